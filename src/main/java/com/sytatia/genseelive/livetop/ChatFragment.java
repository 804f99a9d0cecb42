/*
 * Chat panel for a live session that sends public or private messages through RtSdk, receives its
 * chat callbacks, caches messages and shows them in a list. Every refresh goes through message 0
 * on a Handler, which reloads the adapter and scrolls to the bottom. A global layout listener
 * infers the keyboard height and opens or dismisses a ChatInputPopup, whose ChatInputListener
 * callbacks return text, toggle state and send requests here. Sending needs two gates:
 * chatAllowed, set from RxBus PairEvents, and chatEnabled, set by onChatEnable.
 */
package com.sytatia.genseelive.livetop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.callback.IChatCallBack;
import com.gensee.chat.msg.PrivateMessage;
import com.gensee.room.RTRoom;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.view.ChatEditText;
import com.oblelio.mygenseelive.R;
import com.sytatia.event.PairEvent;
import com.sytatia.event.StoreChangeEvent;
import com.sytatia.genseelive.LiveMainActivity;
import com.sytatia.genseelive.RxBus;
import com.sytatia.genseelive.adapter.ChatMessageAdapter;
import com.sytatia.genseelive.entity.PublicChatMessage;
import com.sytatia.genseelive.chat.PublicChatCache;
import com.sytatia.genseelive.chat.UserChatCache;
import com.sytatia.genseelive.listener.ChatInputListener;
import com.sytatia.genseelive.popup.ChatInputPopup;
import com.sytatia.genseelive.utils.DialogUtils;

import java.util.Calendar;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ChatFragment extends BaseLiveFragment implements View.OnClickListener,
        IChatCallBack, OnTaskRet, ChatInputListener{
    private View chatView;

    private ChatInputPopup emojiPopup;
    private ChatEditText chatEditText;

    private LinearLayout chatContainer;
    private RtSdk rtSdk;
    private ImageView lookSelfIcon;
    private ChatMessageAdapter chatAdapter;
    private ListView chatList;

    /**
     * Height of the decor root view, updated on each global layout pass.
     */
    private int screenHeight;

    /**
     * Holds the RxBus subscription made in onCreateView; onDestroyView clears it.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    //公聊配置
    public static final int PUBLIC_CHAT_ID = -1000;
    /**
     * PUBLIC_CHAT_ID selects public chat; any other value is the user id used for private chat and
     * for loading that conversation.
     */
    private long privateChatUserId = PUBLIC_CHAT_ID;

    /**
     * Last measured height hidden below the visible frame; the layout listener acts only when this
     * value changes.
     */
    private int keyboardHeight = 0;
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    //老师禁言规则
    private boolean chatAllowed = true;
    /**
     * Set only by onChatEnable; a message goes out only while both this and chatAllowed are true.
     */
    private boolean chatEnabled = true;

    /**
     * Bound to the looper of the thread that constructs the fragment; callbacks post message 0
     * here so the list is rebuilt there, and the message's contents are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (lookSelfIcon.isSelected()) {
                // Look-self mode lists only the current user's messages; otherwise the cached
                // conversation for privateChatUserId is loaded.
                chatAdapter.loadMessages(rtSdk.getSelfUserInfo().getId());
            } else {
                chatAdapter.loadHistory(privateChatUserId);
            }
            ((ChatMessageAdapter) chatList.getAdapter()).notifyDataSetChanged();
            // Scrolls to the last row; with an empty adapter the target position is -1.
            chatList.smoothScrollToPosition(chatList.getAdapter().getCount()-1);
            Log.d("TAG",chatList.getAdapter().getCount() +"");
        }
    };

    private ChatInputPopup showEmojiPopup( int mode){
        // The inline input row is hidden while the popup shows, and onInputChanged brings it back;
        // the popup starts with the current text and look-self state.
        chatContainer.setVisibility(View.GONE);
        return DialogUtils.showChatPopup(getActivity(),chatView,lookSelfIcon.isSelected(),mode,this,chatEditText.getText());
    }

    /**
     * Events of the given type are delivered on the main thread, so the action may touch views.
     */
    private <T extends StoreChangeEvent> Subscription subscribeEvent(Class<T> tClass, Action1<T> action1){
        return RxBus.getInstance()
                .toObservable(tClass)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action1);
    }

    private void sendMessage(final ChatEditText textview) {
        // The adapter receives the self id before the gates are checked, so this also runs when
        // sending is blocked.
        chatAdapter.setSelfUserId(rtSdk.getSelfUserInfo().getId());
        if (chatAllowed && chatEnabled) {
            //判断是公聊还是私聊
            String plain = textview.getChatText();
            String rich = textview.getRichText();
            // If either the plain or the rich text is empty, nothing is sent and the editor and
            // popup stay as they are, with no toast.
            if (!TextUtils.isEmpty(plain) && !TextUtils.isEmpty(rich)) {
                if (privateChatUserId == PUBLIC_CHAT_ID) {
                    rtSdk.chatWithPublic(plain, rich, this);
                } else {
                    // This fragment is passed as the OnTaskRet for the call, and onTaskRet
                    // refreshes the list.
                    rtSdk.chatWithPersion(plain, rich, privateChatUserId, this);
                }
                textview.setText("");
                //延迟关闭软键盘
                textview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard(textview);
                    }
                }, 200);
                if (emojiPopup != null && emojiPopup.isShowing()) {
                    emojiPopup.dismiss();
                }
            }
        } else {
            // Shown when either gate is closed, whatever the text holds.
            Toast.makeText(getContext(), getString(R.string.gs_chat_disable), Toast.LENGTH_LONG).show();
        }
    }

    private void hideKeyboard(ChatEditText textview) {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(textview.getWindowToken(), 0);
    }

    public static ChatFragment newInstance() {
        Bundle args = new Bundle();
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String tag = getClass().getName();

    private void refreshChatList() {
        ((ChatMessageAdapter) chatList.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void setChatEditor(ChatEditText mChatEditor) {
        // Sends from the popup use the same gates and public/private dispatch as the inline send
        // button.
        sendMessage(mChatEditor);
    }

    @Override
    public void onInputChanged(boolean isSelf, Editable editable) {
        lookSelfIcon.setSelected(isSelf);
        chatEditText.setText(editable);
        // Puts the caret after the last character of the text copied from the popup.
        chatEditText.setSelection(String.valueOf(editable).length());
        // The inline row reappears after 120 ms, and the activity's soft input mode is then set to
        // always hidden.
        chatContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatContainer.setVisibility(View.VISIBLE);
            }
        }, 120);
        Activity activity = getActivity();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        refreshChatList();
    }

    @Override
    public void onSend() {
        chatContainer.setVisibility(View.GONE);
        // Gives focus back to the inline editor while its row is hidden.
        chatEditText.setFocusable(true);
        chatEditText.requestFocus();
    }

    @Override
    public void onInputClear() {
        // the dialog's 只看自己 was toggled; the dialog opened with this toggle's state
        lookSelfIcon.setSelected(!lookSelfIcon.isSelected());
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onChatEnable(boolean isEnable) {
        // Only stored here; it takes effect at the next send attempt.
        chatEnabled = isEnable;
    }

    @Override
    public void onChatJoinConfirm(boolean b) {

    }


    @Override
    public void onChatToPersion(long toId, String plain, String rich) {
        // Records a private message this user sent and caches it under the receiver's id, so a
        // conversation is keyed by the other party. The sender name comes through a cast, so the
        // host activity must be a LiveMainActivity.
        PrivateMessage message = new PrivateMessage();
        message.setText(plain);
        message.setTime(Calendar.getInstance().getTimeInMillis());
        message.setSendUserId(RTRoom.getIns().getUserId());
        message.setRich(rich);
        message.setReceiveUserId(toId);
        message.setSendUserName(((LiveMainActivity) getActivity()).disposeAll().getSelfUserInfo().getName());
        UserChatCache.getInstance().addMessage(toId, message);
        // Refreshes without checking the current conversation, unlike the incoming-message
        // callbacks.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onChatWithPersion(UserInfo userInfo, String plain, String rich) {
        PrivateMessage privateMessage = new PrivateMessage();
        privateMessage.setText(plain);
        privateMessage.setTime(Calendar.getInstance().getTimeInMillis());
        privateMessage.setSendUserId(userInfo.getId());
        privateMessage.setRich(rich);
        privateMessage.setSendUserName(userInfo.getName());
        // Incoming private messages are cached under the sender's id, which matches how outgoing
        // ones are keyed by receiver.
        UserChatCache.getInstance().addMessage(userInfo.getId(), privateMessage);
        //只有是来自私聊对象才能发给界面
        if (privateChatUserId == userInfo.getId()) {
            handler.sendEmptyMessage(0);
        }
    }


    @Override
    public void onChatWithPublic(UserInfo userInfo, String plain, String rich) {
        PublicChatMessage publicMessage = new PublicChatMessage();
        publicMessage.setText(plain);
        publicMessage.setRich(rich);
        publicMessage.setSendUserName(userInfo.getName());
        //发送者是否是老师
        publicMessage.setPresenter(userInfo.IsPresentor());
        publicMessage.setSendUserId(userInfo.getId());
        publicMessage.setTime(Calendar.getInstance().getTimeInMillis());
        // Every public message is cached, but the list is refreshed only in public mode.
        PublicChatCache.getInstance().addMessage(publicMessage);
        //只有是来自公聊对象才能发给界面
        if (privateChatUserId == PUBLIC_CHAT_ID) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gs_img_look_self) {
            // Toggles between the user's own messages and the current conversation, then rebuilds
            // the list.
            lookSelfIcon.setSelected(!lookSelfIcon.isSelected());
            handler.sendEmptyMessage(0);
        } else if (v.getId() == R.id.gs_img_facebread) {
            emojiPopup = showEmojiPopup(ChatInputPopup.MODE_FACE);
        } else if (v.getId() == R.id.gs_chat_send_msg) {
            sendMessage(chatEditText);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container,@Nullable Bundle savedInstanceState) {
        // The listener watches the activity's content view rather than this fragment's view, so it
        // sees resizes of the whole window; onDestroy removes it.
        rootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);

        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                screenHeight = ((Activity) (getContext())).getWindow().getDecorView().getRootView().getHeight();
                // Holds the height hidden below the visible frame. Example: screenHeight 1920 and
                // r.bottom 1100 give 820, which is above 1920/5 = 384, so the keyboard counts as
                // open and the popup opens in keyboard mode.
                int visibleHeight = screenHeight - r.bottom;
                if (keyboardHeight != visibleHeight) {
                    keyboardHeight = visibleHeight;
                    if(visibleHeight>(screenHeight/5)){
                        // The popup is not reopened while one is already showing.
                        if(emojiPopup==null||!emojiPopup.isShowing()){
                            emojiPopup = showEmojiPopup(ChatInputPopup.MODE_KEYBOARD);
                        }
                    }else {
                        if(emojiPopup!=null){
                            // A hidden height of one fifth of the screen or less counts as the
                            // keyboard being closed, and the popup's dismissIfKeyboardPending is
                            // called.
                            emojiPopup.dismissIfKeyboardPending();
                        }
                    }
                    refreshChatList();
                }
            }
        };

        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        subscriptions.add(subscribeEvent(PairEvent.class, new Action1<PairEvent>() {
            @Override
            public void call(PairEvent topicEvent) {
                Pair pairs = topicEvent.getPair();
                // pairs.first is cast to int. Only 0 disables chat, and every other value,
                // including 1 and 2, enables it. When chat is disabled, pairs.second is shown as
                // the toast text.
                int what = (int) (pairs.first);
                if (what == 0) {
                    chatAllowed = false;
                } else if (what == 1) {
                    chatAllowed = true;
                } else if (what == 2) {
                    chatAllowed = true;
                } else {
                    chatAllowed = true;
                }
                if (!chatAllowed) {
                    Toast.makeText(getContext(), (CharSequence) pairs.second, Toast.LENGTH_SHORT).show();
                }
                GenseeLog.d(tag, "Integer :" + (int) (pairs.first) + "String :" + (String) (pairs.second));
            }
        }));


        chatView = inflater.inflate(R.layout.gs_chat_view, container, false);
        chatEditText = (ChatEditText) chatView.findViewById(R.id.gs_chat_edit_text);
        chatContainer = (LinearLayout) chatView.findViewById(R.id.gs_chat_container);
        lookSelfIcon = (ImageView) chatView.findViewById(R.id.gs_img_look_self);
        ImageView faceBtn = (ImageView) chatView.findViewById(R.id.gs_img_facebread);
        TextView chatSend = (TextView) chatView.findViewById(R.id.gs_chat_send_msg);
        // rtSdk comes from the host controller, and this fragment becomes its chat callback only
        // once the view is created.
        rtSdk=getController().disposeAll();
        chatSend.setOnClickListener(this);
        faceBtn.setOnClickListener(this);
        lookSelfIcon.setOnClickListener(this);
        rtSdk.setChatCallback(this);

        //聊天列表
        chatList = (ListView) chatView.findViewById(R.id.gs_chat_list);
        chatAdapter = new ChatMessageAdapter(getContext());
        chatList.setAdapter(chatAdapter);
        chatAdapter.notifyDataSetChanged();



        //按下输入框时获取焦点并弹出软键盘
        chatEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus and the keyboard are handled on ACTION_DOWN; returning true consumes every
                // touch, so the editor's own touch handling never runs.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    chatEditText.setFocusableInTouchMode(true);
                    chatEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) chatEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(chatEditText, 0);
                }
                return true;
            }
        });

        return chatView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener belongs to the activity's content view, which outlives this fragment's
        // view, so it has to be removed explicitly.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing keeps the CompositeSubscription usable, so a recreated view can subscribe
        // again.
        if(!subscriptions.isUnsubscribed()){
            subscriptions.clear();
        }
    }

    @Override
    public void onTaskRet(boolean b, int i, String s) {
        // Every task result, success or failure, triggers a refresh; the flag, code and text are
        // ignored.
        handler.sendEmptyMessage(0);
    }
}
