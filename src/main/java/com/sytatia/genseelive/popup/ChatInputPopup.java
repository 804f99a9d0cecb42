/*
 * Bottom chat-input popup that lets the user switch between the soft keyboard and a grid of
 * expressions, and hands its state back to a ChatInputListener. The constructor inflates the
 * layout, fills the edit box with a draft and opens in keyboard or expression mode. Touches on the
 * box and clicks on the face button then flip between the two modes, using keyboardPending and the
 * face button's selected state. Expression taps insert into the box. Every dismiss reports the
 * look-self flag and the current text through onInputChanged.
 */
package com.sytatia.genseelive.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.view.ChatEditText;
import com.oblelio.mygenseelive.R;
import com.sytatia.genseelive.adapter.ExpressionAdapter;
import com.sytatia.genseelive.listener.ChatInputListener;

/*聊天栏弹窗*/
public class ChatInputPopup extends PopupWindow implements View.OnClickListener, ExpressionAdapter.ExpressionClickListener {
    /**
     * Mode values compared in the constructor: only a mode equal to MODE_KEYBOARD opens the
     * keyboard, and any other value, e.g. 0 or 5, opens the expression grid.
     */
    public static int MODE_FACE = 0;//表情模式
    public static int MODE_KEYBOARD = 1;//键盘模式

    private final ChatEditText chatEdit;//聊天栏
    private final ImageView faceButton;//笑脸表情按钮
    private final ImageView lookSelfView;//看自己按钮
    private final GridView faceGrid;//表情图标
    private InputMethodManager inputMethodManager;//获取系统服务的键盘管理
    private ChatInputListener listener;//聊天监听

    /**
     * Set in keyboard mode, on a touch of the box and when the face button is deselected; cleared
     * when the face button is selected and by dismissIfKeyboardPending.
     */
    private boolean keyboardPending;//当前是否处于键盘输入状态

    /**
     * Builds the popup in the given mode with the draft text already in the edit box; text may be
     * null, which leaves the box empty.
     */
    public ChatInputPopup(Context context, ChatInputListener listener, boolean lookSelf, int mode, Editable text) {
        super(context);
        this.listener = listener;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View root = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gs_chat_dialog, null);//布置聊天框布局
        //看自己按钮
        lookSelfView = (ImageView) root.findViewById(R.id.gs_dialog_img_look_self);
        //聊天栏
        chatEdit = (ChatEditText) root.findViewById(R.id.gs_dialog_chat_edit_text);

        // Touching the box always switches to keyboard mode and consumes the touch by returning
        // true; faceGrid and faceButton are assigned further down, which works because this only
        // runs on a later touch.
        chatEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                faceGrid.setVisibility(View.GONE);
                faceButton.setSelected(false);
                keyboardPending = true;
                setInputMethodMode(48);
                faceGrid.setVisibility(View.GONE);

                // Focus and the forced keyboard come 200 ms later, posted on the edit box, after
                // the grid has been hidden.
                chatEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatEdit.setFocusable(true);
                        chatEdit.requestFocus();
                        inputMethodManager.showSoftInput(chatEdit, InputMethodManager.SHOW_FORCED);
                    }
                }, 200);
                return true;
            }
        });
        //笑脸表情按钮
        faceButton = (ImageView) root.findViewById(R.id.gs_dialog_img_facebread);
        //图标表情
        faceGrid = (GridView) root.findViewById(R.id.gs_dialog_chat_grid_view);
        //发送按钮
        TextView sendButton = (TextView) root.findViewById(R.id.gs_dialog_chat_send_msg);
        //点击事件
        chatEdit.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        lookSelfView.setSelected(lookSelf);//是否看自己
        chatEdit.setFocusableInTouchMode(true);
        chatEdit.setText(text);
        // Puts the cursor at the end of the text now in the box; a null text leaves it empty, so
        // the cursor goes to position 0.
        chatEdit.setSelection(chatEdit.getText().length());
        // Keyboard mode unselects the face button and hides the grid at once, while the keyboard
        // itself is shown by the delayed task 200 ms later.
        if (mode == MODE_KEYBOARD) {
            chatEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatEdit.setFocusable(true);
                    chatEdit.requestFocus();
                    inputMethodManager.showSoftInput(chatEdit, InputMethodManager.SHOW_FORCED);
                }
            }, 200);
            faceButton.setSelected(false);
            keyboardPending = true;
            chatEdit.requestFocus();

            faceGrid.setVisibility(View.GONE);//隐藏表情框
        } else {
            faceButton.setSelected(true);
            keyboardPending = false;
            faceGrid.setVisibility(View.VISIBLE);//显示表情框
        }
        lookSelfView.setOnClickListener(this);
        ExpressionAdapter expressionAdapter = new ExpressionAdapter(context, this);
        faceGrid.setAdapter(expressionAdapter);//添加表情适配器

        // The background together with outside-touchable and focusable lets a touch outside the
        // popup close it, and that route also goes through the dismiss override below.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setInputMethodMode(INPUT_METHOD_NEEDED);// 需要软键盘
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // The listener's onSend is called once setup is complete, before the caller can show the
        // popup.
        listener.onSend();
    }

    /**
     * Dismisses only when keyboardPending is set, clearing it first; in expression mode this call
     * does nothing.
     */
    public void dismissIfKeyboardPending() {
        if (keyboardPending) {
            keyboardPending = false;
            dismiss();
        }
    }

    //点击添加表情
    @Override
    public void onExpressionClick(String key, Drawable drawable) {
        // Inserts the expression into the edit box by its key, passing 0 as the maxWidth argument.
        chatEdit.insertAvatar(key, 0);
    }

    @Override
    public void dismiss() {
        // After the window closes, the look-self selection and the edit box's current text go to
        // onInputChanged.
        super.dismiss();
        listener.onInputChanged(lookSelfView.isSelected(), chatEdit.getText());
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; the send button only hands the edit box to the listener through
        // setChatEditor, leaving the popup open and the text in place.
        int id = v.getId();
        if (id == R.id.gs_dialog_img_look_self) {
            //看自己按钮点击选中
            lookSelfView.setSelected(!lookSelfView.isSelected());
            // After the look-self selection has flipped, the listener is told through
            // onInputClear.
            listener.onInputClear();
        } else if (id == R.id.gs_dialog_img_facebread) {
            //笑脸表情按钮
            faceButton.setSelected(!faceButton.isSelected());
            // Face selected hides the keyboard first and shows the grid 59 ms later; face
            // deselected hides the grid at once and brings the keyboard back after 200 ms.
            if (faceButton.isSelected()) {
                keyboardPending = false;
                inputMethodManager.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
                faceGrid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        faceGrid.setVisibility(View.VISIBLE);
                    }
                }, 59);
            } else {
                keyboardPending = true;
                faceGrid.setVisibility(View.GONE);
                chatEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatEdit.setFocusable(true);
                        chatEdit.requestFocus();
                        inputMethodManager.showSoftInput(chatEdit, InputMethodManager.SHOW_FORCED);
                    }
                }, 200);
            }
        } else if (id == R.id.gs_dialog_chat_send_msg) {
            //发送按钮
            listener.setChatEditor(chatEdit);
        }
    }
}
