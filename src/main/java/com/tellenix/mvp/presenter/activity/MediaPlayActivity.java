/*
 * Plays course videos through the CC player, driven by a MediaPlayDoorBell passed in the start
 * intent. initPlayer creates the PlayerCtrlCore and gets play info and the playlist from the
 * presenter, and local file paths from the video database. Its state observer writes progress into
 * the presenter's VideoPlayInfoBean, which is saved to VideoDBManager on pause and destroy.
 * EventBus order and login messages refresh the view. Click handling covers back, share, QQ and
 * phone consulting, and buying the course.
 */
package com.tellenix.mvp.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.enums.VideoViewSizeConfig;
import com.oblelio.mediaplayer.imp.SamplePlayStateObserver;
import com.oblelio.mediaplayer.interfaces.PreparePlayInBackGroundCallBack;
import com.oblelio.mediaplayer.play.CCVideoView;
import com.oblelio.mediaplayer.play.PlayerCtrlCore;
import com.tellenix.bean.VideoDetail;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.VideoInfo;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.contact.qq.ContactHelper;
import com.tellenix.enumerate.OrderType;
import com.tellenix.interfaces.MediaPlayHost;
import com.tellenix.net.LoginTask;
import com.tellenix.network.ApiUrls;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.model.MediaPlayPresenter;
import com.tellenix.mvp.presenter.base.BasePresenter;
import com.tellenix.mvp.viewcontroler.aty.MediaPlayViewController;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.widget.DialogUtil;
import com.tellenix.util.AnalyticsUtil;
import com.tellenix.util.CacheManager;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ThreadUtils;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.tellenix.video.util.MediaEncrypt;
import com.tellenix.video.util.MediaUtil;
import com.tellenix.video.util.VideoInfoDownloader;
import com.sytatia.escode.R;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaPlayActivity extends BasePresenter<MediaPlayPresenter,MediaPlayViewController> implements View.OnClickListener, MediaPlayHost {

    public static final String TAG = "MediaPlayActivity";
    private MediaPlayViewController viewController;

    private MediaPlayPresenter presenter;

    /**
     * Null until initPlayer runs; playVideo returns false while it is null.
     */
    private PlayerCtrlCore playerCore;
    /**
     * Other player instances are finished before launching, so only one player is active. The
     * doorbell is stored under its class's simple name as the extra key.
     */
    public static void start(Activity activity,MediaPlayDoorBell doorBell){
        CCVideoView.finishOthersPlayer();
        Intent intent = new Intent(activity,MediaPlayActivity.class);
        intent.putExtra(MediaPlayDoorBell.class.getSimpleName(),doorBell);
        activity.startActivity(intent);
    }

    public void initPlayer(CCVideoView ccVideoView) {
        // VideoViewSizeConfig.Both is passed to the core. Each callback below goes through
        // presenter and viewController, so both must exist by the time playback is prepared.
        playerCore = ccVideoView.createCore(mContext, VideoViewSizeConfig.Both, new PreparePlayInBackGroundCallBack() {
            @Override
            public String getVideoFilePath(CCVideoInfo ccVideoInfo) {
                //本地数据库给出视频地址
                return MediaUtil.getVideoFilePathAndQueryDb(ccVideoInfo,getApplicationContext());
            }

            @Override
            public void parparePlayInfo(CCVideoInfo ccVideoInfo) {
                // The presenter prepares the play info before the view learns the new video id.
                presenter.preparePlayInfo(ccVideoInfo);
                viewController.onPreparePlay(ccVideoInfo.getVideoId());
            }

            @Override
            public void errorTry(CCVideoInfo ccVideoInfo) {
                // Only local files are decoded, by title, before a retry; streamed videos get no
                // retry work here.
                if (ccVideoInfo.isLocalPlay()){
                    MediaEncrypt.decode(ccVideoInfo.getTitle());
                }
            }

            @Override
            public List<? extends CCVideoInfo> getVideoInfos(CCVideoInfo ccVideoInfo) {
                return presenter.getVideoInfos(ccVideoInfo);
            }

        });


        playerCore.addPlayStateObserver(new SamplePlayStateObserver(){
            @Override
            public void onProgressUpdate(CCVideoInfo ccVideoInfo) {
                // Play info can still be null before preparation, so progress is dropped in that
                // case. Otherwise duration, position, finish and local flags, title, audition
                // state and an update time are copied on each tick.
                VideoPlayInfoBean playInfoBean = presenter.getPlayInfo();
                if (playInfoBean!=null)
                playInfoBean.setDuration(ccVideoInfo.getDuration())
                        .setPosition(ccVideoInfo.getCurrentPosition())
                        .setHasFinishWatch(ccVideoInfo.isHasFinish())
                        .setHasLocalPlay(ccVideoInfo.isLocalPlay())
                        .setUpdataTime(System.currentTimeMillis())
                        .setTitle(ccVideoInfo.getTitle())
                        .setHasFinishAudition(ccVideoInfo.isHasAuditionFinish());
            }

            @Override
            public void onComplete(CCVideoInfo ccVideoInfo) {
                VideoPlayInfoBean playInfoBean = presenter.getPlayInfo();
                // Increments the watch count and marks the video as watched, which onPause and
                // onDestroy later persist.
                playInfoBean.addWatchEdTiemes().setUpdataTime(System.currentTimeMillis());
                playInfoBean.setHasFinishWatch(true);
            }

            @Override
            public void onError(CCVideoInfo ccVideoInfo, int phase, int errorCode) {
            }

            @Override
            public void onFullScreenChange(boolean isFullScreen) {
                viewController.onFullScreenChange(isFullScreen);


            }

            @Override
            public void onOpenVideoFromVideoPlayerList(CCVideoInfo ccVideoInfo) {
                viewController.onOpenVideo(ccVideoInfo);
            }
        });



    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onOrderMessage(OrderMessage message){
        // Only orders for this screen's price id count. On success the prices URL for the current
        // user is set to NetFirst, so the refresh on the UI thread fetches fresh price data
        // instead of cached data.
        if (message!=null&&message.getProduceId().equals(presenter.getDoorBell().getPriceId())){
            if (message.getStatus()== OrderMessage.Status.Success){
                String pricesUrl = ApiUrls.pricesUrl(presenter.getDoorBell().getPriceId(), UserInfo.getInstance().getPhoneNum());
                CacheManager.getInstance().setPolicy(CacheManager.CachePolicy.NetFirst, pricesUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewController.refresh();
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginEvent(LoginTask.LoginEvent loginEvent) {
        // Runs on an EventBus background thread and reacts only to Login. It waits one second
        // there, then refreshes on the UI thread.
        if (loginEvent== LoginTask.LoginEvent.Login){
            SystemClock.sleep(1000);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewController.refresh();
                }
            });

        }
    }

    /**
     * 注册购买消息
     * 注册登陆消息
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Main2Activity, the presenter is built and initialized before the view controller,
        // which then binds to it. EventBus registration comes last.
        presenter = new MediaPlayPresenter(this);
        presenter.onCreate(savedInstanceState);
        viewController = new MediaPlayViewController(this,R.layout.activity_mediaplay);
        viewController.bind(presenter);
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
       super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The play info is saved with flags true, true on a background thread after teardown. The
        // downloader shutdown is called right after, without waiting for that save.
        viewController.getVideoView().onDestory();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {

                VideoDBManager.getInstance().updateOrInsertVideoPlayInfo(presenter.getPlayInfo(),true,true);
            }
        });

        VideoInfoDownloader.getInstance(this)
                .shutdown();

    }

    @Override
    protected void onPause() {
        super.onPause();
        viewController.getVideoView().onPause();


        //播放信息保存
        VideoDBManager.getInstance().updateOrInsertVideoPlayInfo(presenter.getPlayInfo(),false,false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.getVideoView().onResume();

    }

    @Override
    public boolean playVideo(boolean playWhatever, VideoInfo videoInfo, boolean isAudition
                             ) {
        // Returns false when the view or core is missing. A video opens when playWhatever is set,
        // nothing is loaded, or the ids differ. Example: current id A and a request for A without
        // playWhatever shows the toast and returns false. presenter.onVideoOpened runs only after
        // a successful open.
        boolean playVideo = false;
        if (viewController.getVideoView()==null || playerCore ==null){
            return playVideo;
        }
        //若playwhateveFlag为true或者，新视频和已经播放视频不一样，那么设置信息
        CCVideoInfo currentVideoInfo = playerCore.getCurrentVideoInfo();
        if ((playWhatever) || (currentVideoInfo==null) || !TextUtils.equals(videoInfo.getVideoId(),currentVideoInfo.getVideoId())){
            playVideo = playerCore.openVideo(videoInfo, isAudition);
            if (playVideo){
                presenter.onVideoOpened(videoInfo);
            }
        }else {
            ToastUtil.show("当前视频正在播放",0);
        }
        return playVideo;
    }

    public MediaPlayPresenter getPresenter() {
        return presenter;
    }

    public Object getDataModel() {
        return presenter.getModel();
    }

    @Override
    public View getVideoView() {
        return viewController.getVideoView();
    }

    @Override
    public void onBackPressed() {
        // The video view gets the back press first; default handling runs only if the view is
        // missing or returns false.
        if (viewController==null || viewController.getVideoView()==null ||!viewController.getVideoView().onBackPress()){
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:

                // Shares the course's share URL and title with the launcher icon.
                VideoDetail.CourseBean course = presenter.getVideoDetail().getCourse();
                DialogUtil.showShareDialog(this, course.getSurl(), course.getStitle(), R.drawable.ic_launcher, null);

                break;

            case R.id.ll_qq_consult: {
                UserInfo userInfo = PelmeRioApplication.userInfo;
                // Falls back to a string resource when the user has no consult number. csCopy is
                // final so the dialog runnable can capture it.
                String cs = userInfo.getCs();
                if (SpanUtil.isEmpty((CharSequence) cs)) {
                    cs = getString(R.string.about_tip_mailbox);
                }

                final String csCopy = cs;
                DialogUtil
                        .showIconDialog(this,
                                R.drawable.ssdk_oks_classic_qq,
                                "QQ咨询",
                                SpanUtil.colorText("与QQ：" + csCopy + "咨询",
                                        getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary)),
                                "咨询",
                                "放弃",
                                new Runnable() {

                                    @Override
                                    public void run() {

                                        ContactHelper.openQQ(
                                                mContext,
                                                csCopy);

                                        // The analytics event is sent with an empty parameter map
                                        // on a tagged worker thread.
                                        ThreadUtils.runTagged(TAG, new Runnable() {

                                            @Override
                                            public void run() {
                                                HashMap<String, Object> params = new HashMap<>();

                                                AnalyticsUtil.onEvent("LessonCounselling", params);
                                            }
                                        });
                                    }
                                });
            }
                break;
            case R.id.ll_tel_consult: {
                DialogUtil.showCallDialog(this,getString(R.string.bugHotLine),PelmeRioApplication.userInfo.getPhone());
            }
                break;
            case R.id.ll_buy_btn: {
                UserInfo userInfo = PelmeRioApplication.userInfo;
                // A guest is sent to login and nothing is ordered. A null price detail also leads
                // to no order.
                if (!userInfo.hasLogin()) {
                    Login2Activity.start(this);
                    break;
                }
                VideoHomePageBean.PricesBean detail = presenter.getVideoDetail().getDetail();
                if (detail!=null) {
                    // Extras are offered when the course has either of the isshu or isxiti flags.
                    // The order is marked as coming from video before OrderActivity opens.
                    boolean show = presenter.getVideoDetail().getDetail().isshu() || presenter.getVideoDetail().getDetail().isxiti();
                    OrderDoorBell orderDoorBell = new OrderDoorBell(OrderType.VideoCourse, presenter.getDoorBell().getPriceId(), detail.getName(), detail.getPrice(), true
                            , show
                    );
                    orderDoorBell.setFromVideo(true);
                    OrderActivity.start(mContext, orderDoorBell);
                    ThreadUtils.runTagged(TAG, new Runnable() {
                        @Override
                        public void run() {
                            HashMap<String, Object> params = new HashMap<>(
                            );
                            AnalyticsUtil.onEvent("LessonPurchase", params);
                        }
                    });
                }
            }
                break;
        }
    }
}
