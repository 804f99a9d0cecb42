/*
 * Shows the user's profile page: account, VIP, coin and product text from the application's shared
 * UserInfo, plus rows that lead to login, profile, orders, sharing, an update check or in-app
 * browser pages. onCreateView binds the views and registers with EventBus, and onViewCreated then
 * runs initToolbar. initToolbar also fills in the user info and starts an asynchronous version
 * check that can reveal an update marker. refreshUserInfo redraws on each onVisible and on each
 * LoginEvent. onDestroyView unregisters and unbinds, which nulls the view fields that late
 * callbacks check before touching views.
 */
package com.tellenix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.bean.VersionBean;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.net.VersionChecker;
import com.tellenix.net.LoginTask.LoginEvent;
import com.tellenix.network.ApiUrls;
import com.tellenix.network.ServiceFactory;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.OrderListActivity;
import com.tellenix.ui.activity.ScanActivity;
import com.tellenix.ui.activity.SettingActivity3;
import com.tellenix.ui.activity.UserInfoActivity;
import com.tellenix.tools.BaseActivity;
import com.tellenix.ui.fragment.base.BaseFragment2;
import com.tellenix.ui.view.MultiScrollView;
import com.tellenix.ui.widget.DialogUtil;
import com.tellenix.ui.widget.UserIcon;
import com.tellenix.util.ListUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.VersionUtil;
import com.tellenix.util.tools.ActivityNavigator;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineFragment extends BaseFragment2 {


    public static final String TAG = "MineFragment";
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and reset to null by
     * ButterKnife.unbind in onDestroyView. Code running outside that window sees them as null.
     */
    @Bind(R.id.toolbar_mime)
    Toolbar mToolbar;
    @Bind(R.id.multiScrollView)
    MultiScrollView multiScrollView;
    @Bind(R.id.user_icon)
    UserIcon userIcon;
    @Bind(R.id.iv_vip_icon)
    ImageView ivVipIcon;
    @Bind(R.id.tv_account)
    TextView tvAccount;
    @Bind(R.id.tv_profession)
    TextView tvProfession;
    @Bind(R.id.tv_coins_count)
    TextView tvCoinsCount;
    @Bind(R.id.rl_coins)
    RelativeLayout rlCoins;
    @Bind(R.id.rl_report)
    RelativeLayout rlReport;
    @Bind(R.id.rl_order_list)
    RelativeLayout rlOrderList;
    @Bind(R.id.rl_share)
    RelativeLayout rlShare;
    @Bind(R.id.home_update_product)
    TextView homeUpdateProduct;
    @Bind(R.id.iv_update_tips)
    ImageView ivUpdateTips;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.rl_product_update)
    RelativeLayout rlProductUpdate;
    @Bind(R.id.rl_more_product)
    RelativeLayout rlMoreProduct;
    @Bind(R.id.rl_agent)
    RelativeLayout rlAgent;

    public MineFragment() {
    }


    /**
     * Attaches an empty Bundle, so the fragment has arguments but reads none.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wraps title and url in a Browser2DoorBell and starts Browser2Activity from getContext().
     */
    private void openBrowser(Context context, String title, String url) {
        Browser2Activity.start(getContext(), new Browser2DoorBell(title, url));
    }


    /**
     * Needs the bound views, so it is called from onViewCreated, which runs after onCreateView has
     * bound them.
     */
    private void initToolbar() {

        mToolbar.setNavigationIcon(R.drawable.home_qrcode);
        mToolbar.setNavigationContentDescription(R.string.scan);
        mToolbar.inflateMenu(R.menu.main_menu_setting);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() is null once the fragment is detached, so the scanner opens only
                // while the fragment is attached.
                if (getActivity() != null) {
                    ActivityNavigator.start(getActivity(), ScanActivity.class);
                }
            }
        });

        // The listener ignores which item was tapped, so every item in main_menu_setting opens the
        // settings screen with a right-to-left transition.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ActivityNavigator.start(getActivity(), SettingActivity3.class);
                getActivity().overridePendingTransition(R.anim.right_2_left_in, R.anim.right_2_left_out);
                // Returning false reports the menu event as not consumed.
                return false;
            }
        });
        mToolbar.setTitle("");

        refreshUserInfo();
        tvVersion.setText(VersionUtil.getVersionName());

        // With no network the request is skipped, and the update marker keeps whatever visibility
        // the layout gave it.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {

            // enqueue runs the request asynchronously, so the reply can arrive after this
            // fragment's view has been destroyed.
            ServiceFactory.createMobileApi().fetchVersion(PelmeRioApplication.productInfo.getProductType()).enqueue(new Callback<VersionBean>() {
                // A failed request is ignored, leaving the update marker as it was.
                @Override
                public void onFailure(Call<VersionBean> call, Throwable t) {
                    //do nothing
                }

                @Override
                public void onResponse(Call<VersionBean> call, Response<VersionBean> response) {
                    VersionBean result = response.body();
                    // body() is null for unsuccessful responses. The ivUpdateTips null check
                    // covers replies that arrive after unbind has cleared the field.
                    if (null != result && result.hasNewVersion() && ivUpdateTips != null) {
                        ivUpdateTips.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    /**
     * Called from initToolbar, onVisible and the EventBus handler. The guard makes calls before
     * bind or after unbind return without touching views.
     */
    private void refreshUserInfo() {
        if (tvAccount == null || ivVipIcon == null) {
            return;
        }
        UserInfo userInfo = PelmeRioApplication.userInfo;
        // Shows the nickname when logged in and the login prompt otherwise. If that text comes out
        // empty (for example, a logged-in user with an empty nickname), the next check replaces it
        // with the add-nickname text.
        tvAccount.setText(userInfo.hasLogin() ? userInfo.getNickName() : getString(R.string.loginstr));
        if(TextUtils.isEmpty(tvAccount.getText())){
            tvAccount.setText(R.string.addNickname);
        }
        if(userInfo.hasLogin()){
            // Any gender other than Male gets the female icon. Logging out clears the right-hand
            // drawable so an icon from the previous login does not remain.
            tvAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, userInfo.getGender() == UserInfo.Gender.Male ? R.drawable.ic_male : R.drawable.ic_female, 0);
        }else {
            tvAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }
        ivVipIcon.setVisibility(userInfo.isVip() ? View.VISIBLE : View.GONE);
        // The coin count is appended directly to the label string.
        tvCoinsCount.setText(getResources().getString(R.string.coins_shopping) + userInfo.getIntegral());

        // Logged in, this gives "<phone>|<product name>" on the next line; logged out, it shows
        // only the product name.
        String phone = userInfo.hasLogin() ? userInfo.getPhoneNum() + "|" : "";

        tvProfession.setText(phone + AppProductManager.getInstance(getContext()).getAppProduct().getProductCnName());

    }
    /**
     * EventBus接收用户信息更新通知事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(LoginEvent userInfoEvent) {
        // ThreadMode.MAIN delivers the event on the main thread, so views can be updated here.
        // Events arrive only while registered, between onCreateView and onDestroyView.
        refreshUserInfo();
    }


    @Override
    protected void onVisible() {
        // Redraws every time the fragment becomes visible, so user-info changes made elsewhere
        // appear on return.
        refreshUserInfo();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onLoadData() {

    }

    /**
     * Shared click handler for every id listed here. rl_answer_board is handled too, even though
     * it has no field.
     */
    @OnClick({R.id.user_icon, R.id.tv_account, R.id.rl_coins, R.id.rl_report, R.id.rl_order_list, R.id.rl_answer_board, R.id.rl_share, R.id.rl_product_update, R.id.rl_more_product, R.id.rl_agent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_icon:
            case R.id.tv_account:
                String userAccount = UserInfo.getInstance().getUsername();
                // This check comes before the login check, so such accounts only get a toast and
                // never reach the login or profile screens.
                if (UserInfo.isAuditionAccount(userAccount)) {
                    ToastUtil.show("试听账号,三天有效", false);
                    return;
                }
                // A logged-out user goes to the login screen and a logged-in user goes to the
                // profile screen. The attached-activity check applies only to the login path.
                if (!PelmeRioApplication.userInfo.hasLogin()) {
                    if (getActivity() != null) {
                        ActivityNavigator.start(getActivity(), Login2Activity.class);
                    }
                    return;

                } else {
                    UserInfoActivity.start(getContext());
                }
                break;
            case R.id.rl_coins:
                openBrowser(getActivity(), getString(R.string.coins), "http://www.study-portal.example/exchange/");
                break;
            case R.id.rl_report:
                Browser2Activity.start(getActivity(), new Browser2DoorBell("帮助中心", "http://www.study-portal.example/product/answer_android.html"));

                break;
            case R.id.rl_order_list:
                // The host activity must be a BaseActivity, otherwise this cast throws
                // ClassCastException.
                OrderListActivity.start((BaseActivity) getActivity());
                break;
            case R.id.rl_answer_board:
                String url;
                // 已登录时使用带登录参数的地址
                if (PelmeRioApplication.userInfo.hasLogin()) {
                    // loginUrl receives the answer-board path together with phone, device and
                    // product type. The logged-out branch instead prefixes the same path with the
                    // site host.
                    url = ApiUrls.loginUrl(PelmeRioApplication.userInfo.getPhoneNum(), PelmeRioApplication.userInfo.getTmDevice(), PelmeRioApplication.productInfo.getProductType(), ApiUrls.answerIndexUrl(PelmeRioApplication.productInfo.getProductType()));
                } else {
                    url = "http://www.study-portal.example" + ApiUrls.answerIndexUrl(PelmeRioApplication.productInfo.getProductType());
                }

                Browser2Activity.start(context, new Browser2DoorBell("答疑板", url));

                break;
            case R.id.rl_share:
                DialogUtil.showShareDialog(getActivity());
                break;
            case R.id.rl_product_update:
                // isFastDoubleClick adds a second guard against rapid repeated taps, on top of the
                // debouncing listener.
                if (!ListUtil.isFastDoubleClick()) {
                    // The update marker is hidden as soon as the row is tapped, whatever the check
                    // then finds.
                    ivUpdateTips.setVisibility(View.INVISIBLE);
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        VersionChecker.checkVersion(getActivity(), false);
                    } else {
                        ToastUtil.show(getResources().getString(R.string.netErrorPleaseTryAgainlatter), Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.rl_more_product:
                openBrowser(getActivity(), getString(R.string.more_product), "http://www.study-portal.example/product/mDownload.html");
                break;
            case R.id.rl_agent:
                openBrowser(getActivity(), getString(R.string.proxy_agent), "http://m.study-portal.example/join.html");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_home, null);
        // Views are bound before registering, so an event delivered later finds the fields set.
        ButterKnife.bind(this, view);
        // This registration is paired with the unregister in onDestroyView, so a recreated view
        // registers again without a duplicate registration.
        EventBus.getDefault().register(this);
        return view;
    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind stops LoginEvent handling before the view fields are nulled.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar setup and version check run on each view creation, after the views have been
        // bound.
        initToolbar();
    }


}
