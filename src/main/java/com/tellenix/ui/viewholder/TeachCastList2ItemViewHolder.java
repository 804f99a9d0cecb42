/*
 * Shows one live lesson as a list row and turns taps on it into the action that fits the lesson's
 * status. A caller builds the holder with create2, passes the image base URL, the lesson and a
 * referrer to setData, then calls bindData, which fills the texts, the avatar and the status
 * badge. setData must come first, because every other method reads the stored lesson. onClick
 * branches on the tapped view and on the TeachcastStatus, and leads to joining the room, copying a
 * room number, playing a replay, reserving, opening a detail page or an audition flow. Network
 * calls run on the io scheduler and report back on the main thread.
 */
package com.tellenix.ui.viewholder;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.AlarmClock;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblelio.mediaplayer.enums.VideoPlayRole;
import com.oblelio.views.LoadingDialog;
import com.squareup.picasso.Picasso;
import com.tellenix.bean.LiveLessonRole;
import com.tellenix.bean.LiveReservation;
import com.tellenix.bean.TeachCastListBean;
import com.tellenix.bean.VideoInfo;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.enumerate.OrderType;
import com.tellenix.enumerate.TeachcastStatus;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.live.LiveRoomLauncher;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.tellenix.network.ApiUrls;
import com.tellenix.network.ServiceFactory;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.activity.FullScreenVideoActivity;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.tools.BaseActivity;
import com.tellenix.ui.viewholder.base.BaseViewHolder;
import com.tellenix.ui.view.CircleImageView;
import com.tellenix.ui.view.MarqueeText;
import com.tellenix.ui.widget.DialogUtil;
import com.tellenix.util.DateFormatUtil;
import com.tellenix.util.ListUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.ActivityNavigator;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.util.VideoInfoDownloader;
import com.sytatia.escode.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 直播item的新列表
 */

public class TeachCastList2ItemViewHolder extends BaseViewHolder {

    /**
     * Prefix placed in front of the teacher image path in bindData. It is set only through
     * setData.
     */
    private String baseUrl;
    /**
     * The lesson this row shows. It stays null until setData runs, so bindData and every click
     * handler depend on that call.
     */
    private TeachCastListBean.TeachCastItemBean teachCastItem;
    /**
     * Sent with reservations and passed to the detail page. When it is empty, reserve sends "0"
     * instead.
     */
    private String referrer;

    /**
     * The full class name, used as the tag for debug and error logs.
     */
    private String logTag = getClass().getName();

    @Bind(R.id.tv_teach_day)
    TextView tvTeachDay;

    @Bind(R.id.teach_icon)
    CircleImageView teachIcon;

    @Bind(R.id.tv_teach_title)
    TextView tvTeachTitle;

    @Bind(R.id.tv_teach_desc)
    TextView tvTeachDesc;

    @Bind(R.id.view_item_bottom)
    View viewItemBottom;

    @Bind(R.id.tv_order_count)
    TextView tvOrderCount;

    @Bind(R.id.tv_teach_state)
    MarqueeText tvTeachState;

    @Bind(R.id.ll_teach_container)
    LinearLayout llTeachContainer;

    @Bind(R.id.tv_teach_role)
    TextView mTvRole;

    private TeachCastList2ItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static TeachCastList2ItemViewHolder create2(ViewGroup parent) {
        // Inflates with attachToRoot false, so the parent only supplies layout parameters and
        // adding the view is left to the caller.
        View container = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teachcast_2_list, parent, false);
        return new TeachCastList2ItemViewHolder(container);
    }

    private void share(Context context) {
        // Opens the live room for this lesson, passing its id, address, detail URL, share URL,
        // share title and share description. It is reached when the user may watch, either
        // directly or after requestAudition returns 1.
        LiveRoomLauncher.launch(
                context,
                teachCastItem.getId(),
                teachCastItem.getAddress(),
                teachCastItem.getUrl(),
                teachCastItem.getSurl(),
                teachCastItem.getStitle(),
                teachCastItem.getSdesc()
        );
    }

    @OnClick({R.id.ll_teach_container, R.id.tv_teach_state, R.id.tv_order_count})
    public void onClick(View v) {
        // The status badge and the booking count share one branch, and the row body has another. A
        // status with no case in a branch does nothing.
        switch (v.getId()) {
            case R.id.tv_teach_state:
            case R.id.tv_order_count:
                switch (teachCastItem.getTeachcastStatus()) {
                    case Doing:
                        // The action runs only when needLogin returns false. The cast requires the
                        // holder's context to be an Activity.
                        if (!Login2Activity.needLogin((Activity) context)) {
                            String address = teachCastItem.getAddress();
                            // An address with the "yy" prefix carries a room number instead of a
                            // room to open. For "yy12345", "12345" is shown in a toast and copied
                            // to the clipboard.
                            if (!TextUtils.isEmpty(address) && address.startsWith("yy")) {
                                String rome = address.substring(2);
                                ToastUtil.showMessage(context.getString(R.string.yy_rome_num, rome), true);
                                ClipboardManager cmb = (ClipboardManager) context
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText(null, rome));

                            } else {
                                // With permission the room opens at once. Without it, the user is
                                // first asked for a service teacher's phone number before access
                                // is checked.
                                if (teachCastItem.isHasPermission()) {
                                    share(context);
                                } else {
                                    showAuditionInput("" + teachCastItem.getId());
                                }
                            }
                        }
                        break;
                    case TooLate:
                        // On the badge, TooLate only reports that the replay is being prepared.
                        // The row body handles TooLate like PlayBack instead.
                        ToastUtil.show(context.getString(R.string.playback_video_is_prepareing), 0);
                        break;
                    case PlayBack:
                        if (!Login2Activity.needLogin((Activity) context)) {
                            // An empty video path means no replay is available yet. In that case
                            // only a toast is shown, and playReplay, which reads that path, is not
                            // called.
                            if (TextUtils.isEmpty(teachCastItem.getVedioPath())) {
                                ToastUtil.showMessage(context.getString(R.string.playback_video_is_prepareing), false);
                            } else {
                                if (teachCastItem.isHasPermission()) {
                                    playReplay();
                                } else {
                                    ToastUtil.showMessage(tvTeachTitle.getResources().getString(R.string.you_have_no_permission), true);
                                }

                            }
                        }
                        break;
                    case TooEarly:
                        ToastUtil.show(context.getString(R.string.live_not_star), 0);
                        break;
                    case Order:
                        ToastUtil.show(context.getString(R.string.live_had_order), 0);
                        break;
                    case NoneOrder:
                        // reserve sends the logged-in user's phone number, so guests are taken to
                        // the login screen instead.
                        if (UserInfo.getInstance().hasLogin()) {
                            reserve(context, teachCastItem);
                        } else {
                            ActivityNavigator.start((Activity) context, Login2Activity.class);
                        }
                        break;
                }
                break;
            case R.id.ll_teach_container:
                // Same live and replay handling as the badge branch, except that TooLate also
                // tries the replay here.
                switch (teachCastItem.getTeachcastStatus()) {
                    case Doing:
                        if (!Login2Activity.needLogin((Activity) context)) {
                            String address = teachCastItem.getAddress();
                            if (!TextUtils.isEmpty(address) && address.startsWith("yy")) {
                                String rome = address.substring(2);
                                ToastUtil.showMessage(context.getString(R.string.yy_rome_num, rome), true);
                                ClipboardManager cmb = (ClipboardManager) context
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText(null, rome));

                            } else {
                                if (teachCastItem.isHasPermission()) {
                                    share(context);
                                } else {
                                    showAuditionInput("" + teachCastItem.getId());
                                }
                            }
                        }

                        break;
                    case TooLate:
                    case PlayBack:
                        if (!Login2Activity.needLogin((Activity) context)) {
                            if (TextUtils.isEmpty(teachCastItem.getVedioPath())) {
                                ToastUtil.showMessage(context.getString(R.string.playback_video_is_prepareing), false);
                            } else {
                                if (teachCastItem.isHasPermission()) {
                                    playReplay();
                                } else {
                                    ToastUtil.showMessage(tvTeachTitle.getResources().getString(R.string.you_have_no_permission), true);
                                }

                            }
                        }
                        break;
                    case TooEarly:
                    case Order:
                    // Lessons that are not live and have no replay open the detail page in the
                    // browser.
                    case NoneOrder:
                        openBrowser();
                        break;
                }
                break;
        }

    }

    private void reserve(final Context context, final TeachCastListBean.TeachCastItemBean itemBean) {
        // The dialog stays up until the request completes or fails.
        final LoadingDialog loadingDialog = LoadingDialog.show(context);
        loadingDialog.show();
        // The referrer falls back to "0" when empty, so the request always carries a value.
        ServiceFactory.createMobileRxApi()
                .reserveLiveLesson(UserInfo.getInstance().getPhoneNum(), itemBean.getId() + "", TextUtils.isEmpty(referrer) ? "0" : referrer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveReservation>() {
                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        // A failure only closes the dialog and shows a toast. The item keeps its
                        // state, so the user can tap again.
                        ToastUtil.show("预约失败", 0);
                    }

                    @Override
                    public void onNext(LiveReservation liveReservation) {
                        String ret = liveReservation.getRet();
                        // Only "200" counts as a booking. Each other listed code shows its own
                        // string resource, and any unlisted code shows nothing.
                        if ("200".equals(ret)) {
                            // Changing the bean as well as the views keeps the Order state after
                            // the row is rebound. A later tap then shows the already-booked toast
                            // instead of reserving again.
                            itemBean.setSignin(1);
                            itemBean.setTeachcastStatus(TeachcastStatus.Order);
                            // Applies the same booked style that bindData uses for Order, without
                            // waiting for a rebind.
                            tvTeachState.setBackground(context.getResources().getDrawable(R.drawable.shape_teach_ordered));
                            tvTeachState.setTextColor(context.getResources().getColor(R.color.textColorRedff860f));
                            tvTeachState.setText("已预订");
                            // Builds the count text as bindData does: the number and its suffix in
                            // the accent colour, followed by the plain label.
                            Spannable sp = new SpannableStringBuilder(SpanUtil.colored(String.valueOf(itemBean.getAppointNum()) + "人", context.getResources().getColor(R.color.textColorRedff860f))).append("已预约");
                            tvOrderCount.setText(sp);
                            DialogUtil.showConfirmDialog((Activity) context, "是否设置闹钟?", "", "是", "否", new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Calendar calendar = Calendar.getInstance();
                                        // Sets the alarm five minutes before the start. For a
                                        // start of 20:00 the calendar reads 19:55, so hour 19 and
                                        // minute 55 go into the intent.
                                        calendar.setTimeInMillis(itemBean.getStartTime() - 5 * 60 * 1000);
                                        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                                        intent.putExtra(AlarmClock.EXTRA_MINUTES, calendar.get(Calendar.MINUTE));
                                        intent.putExtra(AlarmClock.EXTRA_HOUR, calendar.get(Calendar.HOUR_OF_DAY));
                                        intent.putExtra(AlarmClock.EXTRA_DAYS, calendar.get(Calendar.DAY_OF_YEAR));
                                        intent.putExtra(AlarmClock.EXTRA_MESSAGE, itemBean.getTitle() + "开始了!!");
                                        intent.putExtra(AlarmClock.EXTRA_VIBRATE, false);
                                        // With EXTRA_SKIP_UI false, the clock app shows its own
                                        // screen, where the user can confirm or edit the alarm.
                                        intent.putExtra(AlarmClock.EXTRA_SKIP_UI, false);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else if ("8945".equals(ret)) {
                            ToastUtil.show(context.getString(R.string.teachcast_had_order), 0);
                        } else if ("234683".equals(ret)) {
                            ToastUtil.show(context.getString(R.string.teachcast_account_not_exsit), 0);
                        } else if ("34685".equals(ret)) {
                            ToastUtil.show(context.getString(R.string.teachcast_need_share), 0);
                        } else if ("27847".equals(ret)) {
                            ToastUtil.show(context.getString(R.string.teachcast_need_buy), 0);
                        }

                    }
                });

    }

    public void setData(String baseUrl, TeachCastListBean.TeachCastItemBean teachCastItem, String referrer) {
        // Only stores the row's inputs. Call it before bindData and before any tap can reach
        // onClick.
        this.baseUrl = baseUrl;
        this.referrer = referrer;
        this.teachCastItem = teachCastItem;
    }

    /**
     * 提示试听需要支付的费用
     */
    private void showAuditionFee(final LiveLessonRole liveLessonRole) {
        // Confirming builds an audition order keyed by "lv" plus the lesson id and priced at the
        // role's fee, then opens OrderActivity with it. Cancelling only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(itemView.getContext())
                .setTitle("试听提示")
                .setMessage(String.format("您需要支付%s元，进入试听", liveLessonRole.getFee() + ""))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrderDoorBell bell = new OrderDoorBell(OrderType.LiveAudition, "lv" + teachCastItem.getId(),
                                teachCastItem.getTitle(), liveLessonRole.getFee(), false, false);
                        // The map carries the same lesson fields that share passes to
                        // LiveRoomLauncher, plus the course id.
                        HashMap data = new HashMap();
                        data.put("liveId", teachCastItem.getAddress());
                        data.put("courseId", teachCastItem.getId());
                        data.put("shareUrl", teachCastItem.getSurl());
                        data.put("shareTitle", teachCastItem.getStitle());
                        data.put("shareDesc", teachCastItem.getSdesc());
                        data.put("detailUrl", teachCastItem.getUrl());
                        bell.setData(data);
                        OrderActivity.start(itemView.getContext(), bell);
                    }
                })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
        // A dialog's buttons exist only after show(), so their colours are set once it is
        // displayed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(itemView.getContext().getResources().getColor(R.color.textColorBlue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(itemView.getContext().getResources().getColor(R.color.textColorGray));

    }

    /**
     * Asks for an optional service-teacher phone number, then requests an audition for courseId. A
     * blank entry goes on without a phone, a valid number is passed on, and an invalid one keeps
     * the dialog open with a toast.
     */
    private void showAuditionInput(final String courseId) {
        final EditText editText = new EditText(itemView.getContext());
        editText.setSingleLine();
        try {
            // Uses reflection to set TextView's private cursor drawable to the app's shape. If the
            // field is absent or not accessible, the empty catch keeps the default cursor.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, R.drawable.shape_text_cursor);
        } catch (Exception e) {
        }
        editText.setHint("(如没有，可不填)");
        // Input is capped at 20 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, itemView.getContext().getResources().getDrawable(R.drawable.shape_line_blue));
        editText.setCompoundDrawablePadding(10);
        // The blue line drawable under the field stands in for the transparent background. The
        // view is inset by 80 on the sides and 10 at top and bottom.
        final AlertDialog dialog = new AlertDialog.Builder(itemView.getContext())
                .setTitle("请填写试听信息")
                .setView(editText, 80, 10, 80, 10)
                .setMessage("为了更好的为您服务，请输入您的服务老师的手机号")
                .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .setPositiveButton(android.R.string.ok, null).show();
        // The positive button gets a null listener in the builder and this listener after show().
        // A builder listener would close the dialog on every press, even when the number is
        // rejected.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String teacherPhone = editText.getText().toString().trim();
                // A blank entry goes on without a phone, and requestAudition then sends "0" in its
                // place.
                if (TextUtils.isEmpty(teacherPhone) || TextUtils.isEmpty(teacherPhone.replace(" ", ""))) {
                    dialog.dismiss();
                    requestAudition(courseId, null);
                } else {
                    // Only input that passes ListUtil.isPhoneNumber is forwarded, and the dialog
                    // closes just in that case.
                    if (ListUtil.isPhoneNumber(teacherPhone)) {
                        dialog.dismiss();
                        requestAudition(courseId, teacherPhone);
                    } else {
                        ToastUtil.show("电话填写不正确", 0);
                    }

                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(itemView.getContext().getResources().getColor(R.color.textColorBlue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(itemView.getContext().getResources().getColor(R.color.TextColorLightGray));

    }

    /**
     * 请求试听权限
     */
    private void requestAudition(String courseId, String teacherPhone) {
        // Asks the server whether the user may audit courseId, sending the teacher phone or "0".
        // Result 1 opens the room, and 0 offers a paid audition. Result -1 shows a message with a
        // contact button.
        final LoadingDialog loadingDialog = LoadingDialog.show(itemView.getContext(), null, true, false);
        Subscription subscription = ServiceFactory.createMobileRxApi().validateLiveLesson(UserInfo.getInstance().getUsername(), courseId, TextUtils.isEmpty(teacherPhone) ? "0" : teacherPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LiveLessonRole>() {
                    @Override
                    public void call(LiveLessonRole liveRole) {
                        loadingDialog.dismiss();
                        switch (liveRole.getRet()) {
                            case 1:
                                /**
                                 * 直接开始该课程的直播
                                 */
                                share(itemView.getContext());
                                break;
                            case 0:
                                /**
                                 * 需要支付给直播方一定的费用
                                 */
                                if (liveRole.getFee() > 0) {
                                    showAuditionFee(liveRole);
                                }
                                break;
                            case -1:
                                // An empty server message falls back to a fixed refusal text.
                                String message = TextUtils.isEmpty(liveRole.getMsg()) ? "服务器拒绝为您提供试听权限" : liveRole.getMsg();
                                new AlertDialog.Builder(itemView.getContext())
                                        .setTitle("购买提示")
                                        .setMessage(message)
                                        .setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opens a fixed web page in whichever app handles
                                                // the VIEW action for it.
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri contentUrl = Uri.parse("http://www.company.example");
                                                intent.setData(contentUrl);
                                                itemView.getContext().startActivity(intent);
                                            }
                                        })
                                        .create().show();
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are logged, the dialog is closed and a retry toast is shown.
                        LogUtil.error(logTag, throwable);
                        loadingDialog.dismiss();
                        ToastUtil.showMessage(itemView.getResources().getString(R.string.netErrorPleaseTryAgainlatter), false);

                    }
                });
        // When the host is a BaseActivity, its subscription manager also holds this request. Other
        // contexts leave the subscription untracked.
        if (itemView.getContext() instanceof BaseActivity) {
            ((BaseActivity) itemView.getContext()).getSubscriptionManager().add(subscription);
            Log.d(getClass().getSimpleName(), "addSubscription");
        }
    }

    private void openBrowser() {
        // The share URL is built from the current product type, the user's phone and the lesson
        // id. The bean itself also travels with the doorbell, and the literal 3 and request code 1
        // are passed through as given.
        Browser2DoorBell bell = new Browser2DoorBell(teachCastItem.getTitle(),
                ApiUrls.liveShareUrl(AppProductManager
                                .getInstance()
                                .getAppProduct()
                                .getProductType(),
                        UserInfo.getInstance().getPhoneNum(), teachCastItem.getId() + ""),
                referrer,
                3);
        bell.setItemBean(teachCastItem);
        Browser2Activity.start(context, bell, 1);
    }

    /**
     * 播放回放视频
     */
    private void playReplay() {
        // A path without a comma is one playable source, so "abc" starts full-screen playback of
        // it with a one-item list. A path such as "id1,id2" is instead read as video ids, whose
        // details are fetched one at a time on the io scheduler.
        if (!teachCastItem.getVedioPath().contains(",")) {
            VideoInfo videoInfo = new VideoInfo(VideoPlayRole.Play, "", "", "", teachCastItem.getTitle(), teachCastItem.getVedioPath());
            FullScreenVideoActivity.start((Activity) itemView.getContext(), videoInfo, new ArrayList<VideoInfo>(Arrays.asList(new VideoInfo[]{videoInfo})));
        } else {
            final ArrayList<VideoInfo> videos = new ArrayList<>();
            //多个视频
            final LoadingDialog loadingDialog = LoadingDialog.show(itemView.getContext());
            Subscription subscription = Observable.just(teachCastItem.getVedioPath())
                    .map(new Func1<String, String[]>() {
                        @Override
                        public String[] call(String videoPathList) {

                            return videoPathList.split(",");
                        }
                    })
                    .flatMap(new Func1<String[], Observable<String>>() {
                        @Override
                        public Observable<String> call(String[] pathList) {
                            return Observable.from(pathList);
                        }
                    })
                    .map(new Func1<String, CCVideoBean>() {
                        @Override
                        public CCVideoBean call(String videoId) {

                            // A failed lookup returns null instead of throwing, so one bad id does
                            // not end the stream. onNext skips the nulls.
                            CCVideoBean ccVideoBean = null;

                            try {
                                ccVideoBean = VideoInfoDownloader.getInstance(itemView.getContext().getApplicationContext()).requestCCVideoBean(videoId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return ccVideoBean;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CCVideoBean>() {
                        @Override
                        public void onCompleted() {
                            // Runs once every id has been processed. If none resolved, a failure
                            // toast is shown; otherwise playback starts at the first resolved
                            // video, with the whole list in path order.
                            loadingDialog.dismiss();
                            if (ListUtil.isEmpty(videos)) {
                                ToastUtil.showMessage("打开回放失败，请稍后重试", false);
                            } else {
                                FullScreenVideoActivity.start((Activity) itemView.getContext(), videos.get(0), videos);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.error(logTag, e);
                            loadingDialog.dismiss();
                            ToastUtil.showMessage("获取回放视频信息失败，请稍后重试", false);
                        }

                        @Override
                        public void onNext(CCVideoBean videoBean) {
                            if (videoBean != null) {
                                // Resolved videos use PlayAndDownload, with the bean's id as the
                                // source instead of a path.
                                videos.add(new VideoInfo(VideoPlayRole.PlayAndDownload, null, null, null, videoBean.getTitle(), videoBean.getId()));
                            }
                        }
                    });

            // Tracked the same way as in requestAudition when the host is a BaseActivity.
            if (itemView.getContext() instanceof BaseActivity) {
                ((BaseActivity) itemView.getContext()).getSubscriptionManager().add(subscription);
            }
        }
    }


    @Override
    public void bindData() {
        // Fills every view from the stored lesson. A view shared between rows could keep an
        // earlier state, so each visibility check sets both outcomes and every status sets
        // background, colour and text.
        Log.d(logTag, "bindDateWithView: " + teachCastItem.getTeacherImg());
        // The avatar URL is baseUrl plus the teacher image path. The default head image covers
        // both loading and failure, and fit scales the image to the view.
        Picasso.with(context).load(baseUrl + teachCastItem.getTeacherImg())
                .placeholder(R.drawable.ic_default_comment_head)
                .error(R.drawable.ic_default_comment_head)
                .fit()
                .into(teachIcon);
        tvTeachTitle.setText(teachCastItem.getTitle());
        // Start time, end time and teacher name are formatted into one resource string.
        tvTeachDesc.setText(context.getResources().getString(R.string.teachcast_item_desc, DateFormatUtil.formatTime(teachCastItem.getStartTime()), DateFormatUtil.formatTime(teachCastItem.getEndTime()),
                teachCastItem.getTeacherName()));
        Spannable sp = new SpannableStringBuilder(SpanUtil.colored(String.valueOf(teachCastItem.getAppointNum()) + "人", context.getResources().getColor(R.color.textColorRedff860f))).append("已预约");
        tvOrderCount.setText(sp);
        tvTeachDay.setText(DateFormatUtil.formatDay(teachCastItem.getStartTime()));
        // Hides the bottom divider for a month's last item.
        if (teachCastItem.isMonthLastItem()) {
            viewItemBottom.setVisibility(View.GONE);
        } else {
            viewItemBottom.setVisibility(View.VISIBLE);
        }
        //判断用户角色
        if (teachCastItem.getRole() == 7) {
            // The role label shows only when the role equals 7.
            mTvRole.setVisibility(View.VISIBLE);
        } else {
            mTvRole.setVisibility(View.GONE);
        }

        // The status sets the badge style. TooLate and PlayBack share the replay style, and
        // TooEarly and Order share the booked style that reserve also applies after a successful
        // booking.
        switch (teachCastItem.getTeachcastStatus()) {
            case Doing:
                tvTeachState.setBackground(context.getResources().getDrawable(R.drawable.shape_teach_living));
                tvTeachState.setTextColor(context.getResources().getColor(com.oblelio.ccvideo.R.color.white));
                // Only the live state uses setMarqueeText; the other states use plain setText.
                tvTeachState.setMarqueeText("正在直播");
                Log.d("TAG", "doing");
                break;
            case TooLate:
            case PlayBack:
                tvTeachState.setBackground(context.getResources().getDrawable(R.drawable.shape_teach_review));
                tvTeachState.setTextColor(context.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
                tvTeachState.setText("看回放");
                Log.d("TAG", "playBack");
                break;
            case TooEarly:
            case Order:
                tvTeachState.setBackground(context.getResources().getDrawable(R.drawable.shape_teach_ordered));
                tvTeachState.setTextColor(context.getResources().getColor(R.color.textColorRedff860f));
                tvTeachState.setText("已预订");

                break;
            case NoneOrder:
                tvTeachState.setBackground(context.getResources().getDrawable(R.drawable.shape_teach_no_order));
                tvTeachState.setTextColor(context.getResources().getColor(R.color.textColorGray));
                tvTeachState.setText("未预定");

                break;
        }

    }
}
