/*
 * Shows one row of a teaching-broadcast schedule and reacts to taps on it. bindData styles the row
 * from the item's status. onClick is registered on the whole row and branches on the same status
 * read from mData. For a live lesson it copies a room number, opens the live room, or asks for a
 * teacher's phone and then queries the server for audition rights, which can lead to a paid order
 * screen. For a replay it plays one video directly, or resolves several comma-separated entries on
 * a background thread before opening the full-screen player; network work is handed to the hosting
 * BaseActivity's subscription holder when the context is one.
 */
package com.tellenix.ui.viewholder;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.oblelio.mediaplayer.enums.VideoPlayRole;
import com.oblelio.views.LoadingDialog;
import com.tellenix.bean.LiveLessonRole;
import com.tellenix.bean.TeachCastListBean;
import com.tellenix.bean.VideoInfo;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.enumerate.OrderType;
import com.tellenix.global.UserInfo;
import com.tellenix.live.LiveRoomLauncher;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.tellenix.network.ServiceFactory;
import com.tellenix.ui.activity.FullScreenVideoActivity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.viewholder.base.BaseViewHolder;
import com.tellenix.util.DateFormatUtil;
import com.tellenix.util.ListUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.util.VideoInfoDownloader;
import com.sytatia.escode.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TeachCastListItemViewHolder extends BaseViewHolder<TeachCastListBean.TeachCastItemBean> implements View.OnClickListener {
    /**
     * Tag used when the Rx error handlers log failures.
     */
    public static final String TAG = "TeachCastListItemViewHolder";
    @Bind(R.id.rl_left)
    RelativeLayout mRlLeft;
    @Bind(com.oblelio.ccvideo.R.id.space_center)
    Space mSpaceCenter;
    @Bind(R.id.tv_data)
    TextView mTvData;
    @Bind(R.id.tv_week)
    TextView mTvWeek;
    @Bind(R.id.line)
    View mLine;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_desc)
    TextView mTvDesc;
    @Bind(R.id.ll_center)
    LinearLayout mLlCenter;
    @Bind(R.id.tv_button)
    TextView mTvButton;

    /**
     * ButterKnife.bind must run before bindData or onClick touch any view field, because it is
     * what fills them. The whole row, not just the button, is the click target.
     */
    public TeachCastListItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }


    /**
     * Inflates with attachToRoot false because the list attaches the row itself; the parent is
     * passed only so the row's layout params resolve against it.
     */
    public static TeachCastListItemViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teachcast_list, parent, false);
        TeachCastListItemViewHolder viewHolder = new TeachCastListItemViewHolder(view);
        return viewHolder;
    }

    /**
     * 进入直播间
     */
    private void openLiveRoom(Context context) {
        // Reached from onClick when the item already grants permission, and from requestAudition
        // when the server answers ret 1. It passes the item's id, address, url and the two share
        // texts to the launcher.
        LiveRoomLauncher.launch(context,
                mData.getId(),
                mData.getAddress(),
                mData.getUrl(),
                mData.getSurl(),
                mData.getStitle(),
                mData.getSdesc());
    }

    /**
     * 播放录播视频
     */
    private void playVideo(final View v) {
        // 检测是否是单例视频
        if (!mData.getVedioPath().contains(",")) {
            // With no comma, the whole path string is used as the video source, and a one-element
            // list is passed so the player starts on this video. For example, "abc" opens a single
            // entry titled with the item's title.
            VideoInfo videoInfo = new VideoInfo(VideoPlayRole.Play, "",
                    "", "", mData.getTitle(), mData.getVedioPath());
            FullScreenVideoActivity.start((Activity) v.getContext(), videoInfo,
                    new ArrayList<VideoInfo>(Arrays.asList(videoInfo)));
            return;
        }

        // 如果含有逗号则为多视频
        final ArrayList<VideoInfo> videos = new ArrayList<>();
        // The loading dialog is shown before the pipeline starts, and both terminal callbacks,
        // onCompleted and onError, dismiss it.
        final LoadingDialog loadingDialog = LoadingDialog.show(itemView.getContext());
        // The path is split on commas and each piece is looked up in turn on the io scheduler,
        // with results delivered on the main thread. For example, "a,b,c" becomes three lookups,
        // and the player opens only after the stream completes.
        Subscription subscription = Observable.just(mData.getVedioPath())
                .map(new Func1<String, String[]>() {
                    @Override
                    public String[] call(String s) {
                        return s.split(",");
                    }
                })
                .flatMap(new Func1<String[], Observable<String>>() {
                    @Override
                    public Observable<String> call(String[] strings) {
                        return Observable.from(strings);
                    }
                })
                .map(new Func1<String, CCVideoBean>() {
                    @Override
                    public CCVideoBean call(String s) {
                        // A failed lookup is caught and turned into null instead of ending the
                        // stream, so one bad entry does not stop the remaining ones from loading.
                        CCVideoBean ccVideoBean = null;
                        try {
                            ccVideoBean = VideoInfoDownloader
                                    .getInstance(itemView.getContext().getApplicationContext())
                                    .requestCCVideoBean(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return ccVideoBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CCVideoBean>() {
                    // Runs once after every entry is processed. If no lookup produced a bean, a
                    // toast reports the failure. Otherwise the player starts on the first resolved
                    // video, with the whole list available to it.
                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                        if (ListUtil.isEmpty(videos)) {
                            ToastUtil.show("打开回放失败，请稍后重试", false);
                        } else {

                            FullScreenVideoActivity.start((Activity) v.getContext(),
                                    videos.get(0), videos);
                        }

                    }

                    // Reached only for errors that escape the per-entry catch. Videos collected so
                    // far are not played.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logError(TAG, e);
                        loadingDialog.dismiss();
                        ToastUtil.show("获取回放视频信息失败，请稍后重试", false);
                    }

                    @Override
                    public void onNext(CCVideoBean ccVideoBean) {
                        addBean(ccVideoBean);
                    }

                    // Null beans from failed lookups are skipped. For example, if "a" fails in
                    // "a,b", the list holds only b and playback starts there; each kept entry uses
                    // the bean's title and id with play-and-download rights.
                    private void addBean(CCVideoBean bean) {
                        if (bean != null) {
                            videos.add(new VideoInfo(VideoPlayRole.PlayAndDownload, null, null, null, bean.getTitle(), bean.getId()));
                        }
                    }
                });
        // Registering with the activity's holder ties the lookups to the activity when it is a
        // BaseActivity; with any other context the subscription is not stored anywhere here.
        if (v.getContext() instanceof BaseActivity) {
            ((BaseActivity) v.getContext()).getSubscriptionHolder().addSubscription(subscription);
        }
    }

    /**
     * 显示试听费用dialog
     */
    private void showAuditionFeeDialog(final LiveLessonRole role) {
        // 如果试听费用不为0 则进行支付
        AlertDialog feeDialog = new AlertDialog.Builder(itemView.getContext())
                .setTitle("试听提示")
                .setMessage(String.format("您需要支付%s元，进入试听", role.getFee() + ""))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order id is "lv" followed by the item id, so item 42 gives "lv42".
                        // The fee comes from the server's role answer, not from the item.
                        OrderDoorBell orderDoorBell = new OrderDoorBell(OrderType.LiveAudition, "lv" + mData.getId(), mData.getTitle(), role.getFee(), false, false);
                        // Extra values carried to the order screen: the live address, course id,
                        // an empty share url, the share title and description, and the detail url.
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        data.put("liveId", mData.getAddress());
                        data.put("courseId", mData.getId());
                        data.put("shareUrl", "");
                        //朋友圈分享时候的标题
                        data.put("shareTitle", mData.getStitle());
                        //朋友圈分享时候的描述
                        data.put("shareDesc", mData.getSdesc());
                        data.put("detailUrl", mData.getUrl());
                        orderDoorBell.setData(data);

                        OrderActivity.start(itemView.getContext(), orderDoorBell);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        // getButton returns the buttons only once the dialog has been shown, so the colors are
        // applied after show().
        feeDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(itemView.getContext().getResources().getColor(R.color.textColorBlue));
        feeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(itemView.getContext().getResources().getColor(R.color.textColorGray));
    }


    /**
     * 显示输入班级课程授课老师的手机号
     */
    private void showTeacherPhoneDialog(final String liveid) {
        final EditText phoneText = new EditText(itemView.getContext());
        phoneText.setSingleLine();
        // Sets a private TextView field to swap the cursor drawable. Any failure, such as the
        // field not existing, is ignored and the default cursor stays.
        try {// 通过反射替换光标
            Class<?> clazz = Class.forName("android.widget.TextView");
            Field field = clazz.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(phoneText, R.drawable.shape_text_cursor);
        } catch (Exception igonreException) {
        }
        phoneText.setHint("(如没有，可不填)");
        // Input is capped at 20 characters before it is validated.
        phoneText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        phoneText.setBackgroundColor(Color.TRANSPARENT);
        phoneText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, itemView.getContext().getResources().getDrawable(R.drawable.shape_line_blue));
        phoneText.setCompoundDrawablePadding(10);
        final AlertDialog dialog = new AlertDialog.Builder(itemView.getContext())
                .setTitle("请填写试听信息")
                .setView(phoneText, 80, 10, 80, 10)
                .setMessage("为了更好的为您服务，请输入您的服务老师的手机号")
                .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // The positive listener is replaced after show() so that a click no longer dismisses the
        // dialog automatically. An invalid number then keeps the dialog open, and only the valid
        // and empty cases dismiss it by hand.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = phoneText.getText().toString().trim();
                // 如果为空，不进行拦截，直接回调检测方法
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone.replace(" ", ""))) {
                    dialog.dismiss();
                    requestAudition(liveid, null);
                    return;
                }
                // 不为空 进行手机号校验
                if (ListUtil.isPhoneNumber(phone)) {
                    dialog.dismiss();
                    requestAudition(liveid, phone);
                } else {
                    ToastUtil.showWithDuration("电话填写不正确", 0);
                }
            }
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(itemView.getContext().getResources().getColor(R.color.textColorBlue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(itemView.getContext().getResources().getColor(R.color.TextColorLightGray));
    }

    /**
     * 试听接口请求
     */
    private void requestAudition(String liveid, String teacherPhone) {
        final LoadingDialog dialog = LoadingDialog.show(itemView.getContext(), null, true, false);
        // An empty or null phone is sent as "0", so the request always carries a value.
        if (TextUtils.isEmpty(teacherPhone)) {
            teacherPhone = "0";
        }
        Subscription subscription = ServiceFactory.getLiveService()
                .requestLiveLessonRole(UserInfo.getInstance().getUsername(), liveid, teacherPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LiveLessonRole>() {
                               @Override
                               public void call(LiveLessonRole role) {
                                   dialog.dismiss();
                                   // ret 1 opens the live room and ret 0 leads to payment. ret -1
                                   // shows the server's message, or a default refusal text when
                                   // that message is empty; any other value does nothing.
                                   switch (role.getRet()) {
                                       case 1:// 拥有权限 进入直播
                                           openLiveRoom(itemView.getContext());
                                           break;
                                       case 0://根据费用进行支付
                                           // A fee of 0 or less with ret 0 shows nothing further.
                                           if (role.getFee() > 0) {
                                               showAuditionFeeDialog(role);
                                           }
                                           break;
                                       // After the toast this falls into default, which only
                                       // breaks, so it ends the same as a break would.
                                       case -1:
                                           ToastUtil.showWithDuration(TextUtils.isEmpty(role.getMsg()) ? "服务器拒绝为您提供试听权限" : role.getMsg(), 1);
                                       default:
                                           break;
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            // Network or parsing failures dismiss the loading dialog and show a
                            // generic retry message.
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.logError(TAG, throwable);
                                dialog.dismiss();
                                ToastUtil.show(itemView.getResources().getString(R.string.netErrorPleaseTryAgainlatter), false);
                            }
                        });
        // The subscription is kept only when the row's context is a BaseActivity, the same rule
        // playVideo uses.
        if (itemView.getContext() instanceof BaseActivity) {
            ((BaseActivity) itemView.getContext()).getSubscriptionHolder().addSubscription(subscription);
            Log.d(getClass().getSimpleName(), "addSubscription");
        }
    }

    @Override
    protected void bindData(TeachCastListBean.TeachCastItemBean teachCastBean) {
        // The start time feeds the date, the weekday and the start hour. The end time is used only
        // for the description text.
        mTvData.setText(DateFormatUtil.formatDate(teachCastBean.getStartTime()));
        mTvWeek.setText(DateFormatUtil.formatWeekDay(teachCastBean.getStartTime()));
        String startTimeHH = DateFormatUtil.formatTime(teachCastBean.getStartTime());
        String endTimeHH = DateFormatUtil.formatTime(teachCastBean.getEndTime());
        // Every branch sets visibility, text colors and backgrounds explicitly, because a reused
        // row would otherwise keep the settings of the status it showed before.
        switch (teachCastBean.getTeachcastStatus()) {
            case None:
                mRlLeft.setBackgroundColor(mRlLeft.getResources().getColor(R.color.GrayBackground));
                mTvData.setTextColor(mTvData.getResources().getColor(R.color.textColorGray));
                mTvWeek.setTextColor(mTvData.getResources().getColor(R.color.textColorGray));

                // For None the title stays hidden, with its old text left in place, and the
                // description shows the placeholder. The button is hidden, but its gray style is
                // still set.
                mTvTitle.setVisibility(View.GONE);
                mTvDesc.setText(R.string.teachcast_none_placeholder);
                mTvButton.setVisibility(View.GONE);
                mTvButton.setTextColor(mTvButton.getResources().getColor(R.color.textColorGray));
                mTvButton.setBackgroundResource(R.drawable.oval_gray);
                break;
            case Doing:
                mRlLeft.setBackgroundColor(mRlLeft.getResources().getColor(R.color.red_ff3ee7));
                mTvData.setTextColor(mTvData.getResources().getColor(R.color.textColorRedff860f));
                mTvWeek.setTextColor(mTvData.getResources().getColor(R.color.textColorRedff860f));

                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(mTvTitle.getContext().getString(R.string.course_name)
                        + teachCastBean.getTitle()
                );
                mTvDesc.setText(mTvDesc.getResources().getString(R.string.teachcast_item_desc, startTimeHH, endTimeHH, teachCastBean.getTeacherName()));
                mTvButton.setVisibility(View.VISIBLE);
                mTvButton.setText("听课");
                mTvButton.setTextColor(mTvButton.getResources().getColor(R.color.textColorRedff860f));
                mTvButton.setBackgroundResource(R.drawable.oval_orange);

                break;
            // TooLate and TooEarly share one gray style with an active-looking button label; they
            // differ only in the toast onClick shows.
            case TooLate:
            case TooEarly:
                mRlLeft.setBackgroundColor(mRlLeft.getResources().getColor(R.color.GrayBackground));
                mTvData.setTextColor(mTvData.getResources().getColor(R.color.textColorBlack));
                mTvWeek.setTextColor(mTvData.getResources().getColor(R.color.textColorBlack));

                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(mTvTitle.getContext().getString(R.string.course_name)
                        + teachCastBean.getTitle()
                );
                mTvDesc.setText(mTvDesc.getResources().getString(R.string.teachcast_item_desc, startTimeHH, endTimeHH, teachCastBean.getTeacherName()));
                mTvButton.setVisibility(View.VISIBLE);
                mTvButton.setText("听课");
                mTvButton.setTextColor(mTvButton.getResources().getColor(R.color.textColorGray));
                mTvButton.setBackgroundResource(R.drawable.oval_gray);
                break;
            case PlayBack:
                mRlLeft.setBackgroundColor(mRlLeft.getResources().getColor(R.color.blue_e9f2fd));
                mTvData.setTextColor(mTvData.getResources().getColor(R.color.textColorBlue));
                mTvWeek.setTextColor(mTvData.getResources().getColor(R.color.textColorBlue));

                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(mTvTitle.getContext().getString(R.string.course_name)
                        + teachCastBean.getTitle()
                );
                mTvDesc.setText(mTvDesc.getResources().getString(R.string.teachcast_item_desc, startTimeHH, endTimeHH, teachCastBean.getTeacherName()));
                mTvButton.setVisibility(View.VISIBLE);
                mTvButton.setText("回放");
                mTvButton.setTextColor(mTvButton.getResources().getColor(R.color.textColorBlue));
                mTvButton.setBackgroundResource(R.drawable.oval_blue);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the status from mData, the same status bindData used to style the row.
        switch (mData.getTeachcastStatus()) {
            case None:
                // Repeats the placeholder text that bindData put in mTvDesc.
                ToastUtil.show(mTvDesc.getText(), true);
                break;
            case TooEarly:
                ToastUtil.showMessage("直播未开始", 1);
                break;
            case Doing:
                // A logged-out user stops here. Otherwise the address is checked for a "yy" room
                // first, and only then is the permission flag used to open the room or ask for the
                // teacher's phone.
                if (Login2Activity.needLogin((Activity) v.getContext())) {
                    break;
                }
                // For "yy" addresses the two-letter prefix is stripped and the rest is treated as
                // a room number. For example, "yy12345" shows and copies "12345" and does not open
                // the live room.
                if (!TextUtils.isEmpty(mData.getAddress()) && mData.getAddress().startsWith("yy")) {
                    String roomNo = mData.getAddress().substring(2);
                    ToastUtil.show(v.getContext().getString(R.string.yy_rome_num, roomNo), true);
                    ClipboardManager clipboardManager = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, roomNo);
                    clipboardManager.setPrimaryClip(clipData);
                    break;
                }
                // 检测是否拥有听课权限 若没有则根据接口提示 是否支付
                if (mData.isHasPermission()) {
                    // 拥有听课权限  直接进入直播间
                    openLiveRoom(v.getContext());
                } else {
                    // 无听课权限  提示输入授课老师的手机号
                    showTeacherPhoneDialog(mData.getId() + "");
                }
                break;
            case TooLate:
                ToastUtil.showMessage("直播已结束,回放视频正在制作中", 1);
                break;
            case PlayBack:
                if (Login2Activity.needLogin((Activity) v.getContext())) {
                    break;
                }
                // An empty video path means the replay is still being prepared. Returning here has
                // the same effect as break.
                if (TextUtils.isEmpty(mData.getVedioPath())) {
                    ToastUtil.show(v.getContext().getString(R.string.playback_video_is_prepareing), false);
                    return;
                }
                // Without permission no video info is fetched and only a toast is shown.
                if (!mData.isHasPermission()) {
                    ToastUtil.show(mTvWeek.getResources().getString(R.string.you_have_no_permission), true);
                    break;
                }
                // Only reached when the user is logged in, has a non-empty video path and holds
                // permission.
                playVideo(v);
                break;
        }
    }
}
