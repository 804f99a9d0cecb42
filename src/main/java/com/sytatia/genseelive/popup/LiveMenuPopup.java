/*
 * Small menu of live-room actions: switch window, share, switch network and send error report. The
 * constructor stores the context and the switch-window flag, then builds the content view and
 * binds each item. Every item click first dismisses the popup and then forwards the event to a
 * newly created callback bridge. Switch window goes to a MediaCallbackBridge, and the other three
 * items go to a RoomCallbackBridge.
 */
package com.sytatia.genseelive.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.oblelio.mygenseelive.R;
import com.sytatia.action.MediaCallbackBridge;
import com.sytatia.action.RoomCallbackBridge;

public class LiveMenuPopup extends PopupWindow {
    private final Context context;
    private View switchWindowView;//切换窗口
    private View shareView;//分享
    private View netRouterView;//切换网络
    private View errorReportView;//错误报告
    /**
     * Read by bindMenuItems during construction only; changing it afterwards does not show or hide
     * the item.
     */
    private boolean switchWindowVisible;//切换窗口是否可见

    public LiveMenuPopup(Context context, boolean switchWindowVisible) {
        super();
        this.context = context;
        this.switchWindowVisible = switchWindowVisible;
        initPopup();
    }

    private void initPopup() {
        setFocusable(true);
        View menuView = View.inflate(context, R.layout.gs_popup_window_live_menu, null);
        setContentView(menuView);
        // Width is a fixed 110 dp converted to pixels, e.g. 220 px at a density of 2.0, while the
        // height follows the content.
        setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, context.getResources().getDisplayMetrics()));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindMenuItems(menuView);
    }

    private void bindMenuItems(View menuView) {
        switchWindowView = menuView.findViewById(R.id.gs_switch_window);//切换窗口
        // When the flag is false the item is GONE, so it takes no space in the menu.
        switchWindowView.setVisibility(switchWindowVisible ? View.VISIBLE : View.GONE);
        switchWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                MediaCallbackBridge bridge = new MediaCallbackBridge();
                bridge.postViewClick(v, "ONCLICK_MENU_SWITCH_WINDOW__NULL");
            }
        });
        shareView = menuView.findViewById(R.id.gs_tv_share);//分享
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                RoomCallbackBridge bridge = new RoomCallbackBridge();
                bridge.onShareClick();
            }
        });

        netRouterView = menuView.findViewById(R.id.gs_tv_swtich_net_router);//切换网络
        netRouterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                RoomCallbackBridge bridge = new RoomCallbackBridge();
                bridge.onSelectBetterNetClick();
            }
        });

        errorReportView = menuView.findViewById(R.id.gs_tv_send_error_report);//发送错误报告
        errorReportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                RoomCallbackBridge bridge = new RoomCallbackBridge();
                bridge.onSendErrorReportClick();
            }
        });
    }

}
