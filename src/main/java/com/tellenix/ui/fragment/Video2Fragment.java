/*
 * Shows the video home page: a collapsing header with shortcut entries above a swipe-to-refresh
 * list of the user's courses, courses for sale and books. `onCreateView` binds the views and runs
 * `initView`, which hooks up the listeners and starts the first `loadData`. `loadData` fetches the
 * page on an io thread, attaches each owned course's last play record, sorts by it, and hands the
 * result back on the main thread to `showContent`. User changes, swipe-to-refresh, error reload,
 * successful orders and new play info all funnel through `refreshData` to reload. `onDestroyView`
 * undoes the bindings and registrations made in `onCreateView` and `initView`.
 */
package com.tellenix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.listener.UserInfoListener;
import com.tellenix.bean.ProductBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.bean.eventbusmsg.OrderMessage;
import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.network.ApiUrls;
import com.tellenix.network.ServiceFactory;
import com.tellenix.ui.adapter.VideoListAdapter2;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.activity.CourseWareActivity;
import com.tellenix.ui.activity.MapActivity;
import com.tellenix.ui.activity.TeachCastListActivity;
import com.tellenix.ui.activity.VideoDownloadActivity;
import com.tellenix.ui.dialog.CourseMapDialog;
import com.tellenix.ui.dialog.TeachCastTipDialog;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.tellenix.ui.view.CcRecyclerView;
import com.tellenix.util.CacheManager;
import com.tellenix.util.ListUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SharedPrefs;
import com.tellenix.util.tools.ActivityNavigator;
import com.tellenix.video.db.VideoDBManager;
import com.sytatia.escode.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Video2Fragment extends BaseFragment {
    public static final String TAG = "Video2Fragment";

    @Bind(R.id.ll_videofgt_top)
    FrameLayout mLlVideofgtTop;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.changeFaces)
    ChangingFaces mChangingFaces;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @Bind(R.id.refresh_layout_video)
    BaseSwipeRefreshLayout mRefreshLayoutVideo;
    @Bind(R.id.ll_video_ppt)
    LinearLayout mLlVideoCourseware;
    @Bind(R.id.ll_video_answerboard)
    LinearLayout mLlVideoAnswerboard;
    @Bind(R.id.ll_video_download)
    LinearLayout mLlVideoDownload;
    @Bind(R.id.ll_teachcast)
    View mllTeachCast;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    /**
     * Not bound by ButterKnife; `initView` looks it up inside the success view of
     * `mChangingFaces`.
     */
    CcRecyclerView mRecyclerView;

    /**
     * Written on the io thread inside `loadData` and read on the main thread in `onLoaded` and
     * `showContent`. A failed request leaves the previous value in place.
     */
    private VideoHomePageBean videoHomePage;

    public Video2Fragment() {
    }

    public static Video2Fragment newInstance() {
        Bundle args = new Bundle();
        Video2Fragment fragment = new Video2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any change of user, or of the current user's info, reloads the page with the cache flag set.
     * It is added to `UserInfo` in `initView` and removed in `onDestroyView`.
     */
    UserInfoListener userInfoListener = new UserInfoListener() {
        @Override
        public void onUserChanged() {
            super.onUserChanged();
            refreshData();
        }

        @Override
        public void onUserInfoChanged(UserInfo userInfo) {
            super.onUserInfoChanged(userInfo);
            refreshData();
        }
    };

    private void initView() {

        // This lookup needs the success view of `ChangingFaces` to contain `recyclerview_video`,
        // or later calls on `mRecyclerView` fail.
        mRecyclerView = (CcRecyclerView) mChangingFaces.getView(ViewStatus.SuccessView).findViewById(R.id.recyclerview_video);
        mChangingFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus viewStatus) {
                mChangingFaces.showLoadingView();
                refreshData();
            }
        });
        mRefreshLayoutVideo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        mToolbar.inflateMenu(R.menu.menu_video_fgt);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_filter:
                        ActivityNavigator.start(getActivity(), MapActivity.class);
                        break;
                }
                return true;
            }
        });


        // Swipe-to-refresh is enabled only while the app bar is fully expanded (offset 0), so a
        // downward drag on a collapsed bar scrolls the bar instead of refreshing.
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mRefreshLayoutVideo.setEnabled(verticalOffset == 0);

                // fade the header out as the app bar collapses
                float progress = 1.0f - Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
                // Squaring makes the fade speed up toward the end. With a scroll range of 200 and
                // an offset of -100, progress is 0.5 and alpha is 0.25.
                mLlVideofgtTop.setAlpha(progress * progress);
            }
        });


        UserInfo.getInstance().addListener(userInfoListener);
        // The first load skips the cache request; later reloads through `refreshData` pass true.
        loadData(false);

        showCourseMapDialog();
        // Exactly one of the teach-cast and answer-board entries is visible, chosen by the
        // product's teach-cast flag.
        boolean showTeachCast = AppProductManager.getInstance().getAppProduct().isTeachcastEnable();
        if (showTeachCast) {
            mllTeachCast.setVisibility(View.VISIBLE);
            mLlVideoAnswerboard.setVisibility(View.GONE);
        } else {
            mllTeachCast.setVisibility(View.GONE);
            mLlVideoAnswerboard.setVisibility(View.VISIBLE);
        }
    }

    private void showTeachCastTip() {
        boolean showTeachCast = AppProductManager.getInstance().getAppProduct().isTeachcastEnable();
        // The tip is anchored to `mllTeachCast`, so it is skipped when that view is unbound (null)
        // or hidden.
        if (showTeachCast && mllTeachCast != null && mllTeachCast.getVisibility() == View.VISIBLE) {
            TeachCastTipDialog.newInstance(mllTeachCast)
                    .show(getFragmentManager());
        }
    }

    private void showCourseMapDialog() {
        // Nothing in this class sets this flag, so the dialog keeps appearing on each view
        // creation until other code records that it was shown.
        boolean hasShowed = SharedPrefs.getBoolean("remind_coursemap_dialog_has_show", false);
        if (!hasShowed) {
            CourseMapDialog courseMapDialog = CourseMapDialog.newInstance();
            // Setting the target with `REQUEST_CODE_COURSE_MAP` routes the dialog's result to
            // `onActivityResult`, which then shows the teach-cast tip.
            courseMapDialog.setTargetFragment(this, REQUEST_CODE_COURSE_MAP);
            courseMapDialog.show(getFragmentManager());
        }
    }

    private void refreshData() {
        // Posting moves the reload off the EventBus background thread onto `handler`'s thread. The
        // null check skips it once `unbind` has cleared the views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mChangingFaces != null) {
                    loadData(true);
                }
            }
        });
    }

    /**
     * Sorts owned courses in place inside `videoHomePage`, so `showContent` later lists them in
     * this order.
     */
    private void sortVipsByLastPlay() {
        if (videoHomePage != null) {
            List<VideoHomePageBean.VipsBean> vipsBeans = videoHomePage.getVips();
            if (!ListUtil.isEmpty(vipsBeans)) {
                for (VideoHomePageBean.VipsBean vip : vipsBeans) {
                    String priceId = String.valueOf(vip.getPrice().getId());
                    // Looks up the last play record for each course by its price id; a course with
                    // no record gets null.
                    vip.setLastVideoPlayInfoBean(VideoDBManager.getInstance().queryLastVideoPlayInfoByPriceId(priceId));
                }
                // most recently played courses first
                Collections.sort(vipsBeans, new Comparator<VideoHomePageBean.VipsBean>() {
                    private long getUpdateTime(VideoHomePageBean.VipsBean vipsBean) {
                        if (vipsBean != null && vipsBean.getLastVideoPlayInfoBean() != null) {
                            return vipsBean.getLastVideoPlayInfoBean().getUpdataTime();
                        }
                        // Courses never played rank as -1, behind any course with a recorded time.
                        return -1;
                    }

                    private int compareByUpdateTime(VideoHomePageBean.VipsBean aThis, VideoHomePageBean.VipsBean vip) {
                        long dateof = getUpdateTime(aThis);
                        long dateof_ = getUpdateTime(vip);
                        // The result is the second time minus the first, giving descending order.
                        // For times 100 and 300, compare returns 200, so the course played at 300
                        // comes first.
                        return Math.round(-dateof + dateof_);
                    }

                    @Override
                    public int compare(VideoHomePageBean.VipsBean vip, VideoHomePageBean.VipsBean vip2) {
                        return compareByUpdateTime(vip, vip2);
                    }
                });
            }
        }
    }

    /**
     * Called only from `onLoaded` after a non-null check, so `videoHomePage` is set here.
     */
    private void showContent() {
        List<Object> objectList = new ArrayList<>();
        ProductBean productBean = videoHomePage.getProduct();

        List<VideoHomePageBean.VipsBean> vipsList = videoHomePage.getVips();
        List<VideoHomePageBean.PricesBean> pricesList = videoHomePage.getPrices();
        List<VideoHomePageBean.BooksBean> booksList = videoHomePage.getBooks();

        // With no owned courses, the product row goes at the top, but only if it has a free video.
        // Otherwise a "my course" divider heads the owned list.
        if (ListUtil.isEmpty(vipsList)) {
            if (productBean != null && !TextUtils.isEmpty(productBean.getFreeVedio())) {
                objectList.add(0, productBean);
            }
        } else {
            // Example: two owned courses, no prices and three books give [course divider, v1, v2,
            // book divider, b1, b2, b3].
            objectList.add(new VideoHomePageBean.VideoDividerBean(R.string.myCourse, R.drawable.ic_mycourse_small));
            objectList.addAll(vipsList);
        }
        if (!ListUtil.isEmpty(pricesList)) {
            objectList.add(new VideoHomePageBean.VideoDividerBean(R.string.buyCourse, R.drawable.ic_buycourse_small));
            objectList.addAll(pricesList);
        }
        if (!ListUtil.isEmpty(booksList)) {
            VideoHomePageBean.VideoDividerBean bookTypeData = new VideoHomePageBean.VideoDividerBean(R.string.buyBook, R.drawable.ic_buycourse_small);
            // The book divider is the only one built with `needLine` false.
            bookTypeData.setNeedLine(false);
            objectList.add(bookTypeData);
            objectList.addAll(booksList);
        }

        // Each load installs a new layout manager and adapter instead of updating the old ones.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        VideoListAdapter2 video2Adapter = new VideoListAdapter2(objectList, videoHomePage.getBasepath());
        mRecyclerView.setAdapter(video2Adapter);
        mChangingFaces.showContentView();
    }


    /**
     * Runs on an EventBus background thread, so the one-second sleep blocks only that thread
     * before the reload.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onOrderMessage(OrderMessage orderMessage) {
        if (orderMessage != null && orderMessage.getStatus() == OrderMessage.Status.Success) {
            SystemClock.sleep(1000);
            refreshData();
        }
    }

    /**
     * Any non-null play-info event triggers the same delayed reload, which brings in new last-play
     * times for sorting.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onVideoPlayInfoMessage(VideoPlayInfoMessage videoPlayInfoBean) {
        if (videoPlayInfoBean != null) {
            SystemClock.sleep(1000);
            refreshData();
        }
    }

    public void loadData(final boolean showCache) {
        // The loading view is shown before the request starts; either `showContent` or the error
        // view replaces it.
        mChangingFaces.showLoadingView();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<VideoHomePageBean>() {
            @Override
            public void call(Subscriber<? super VideoHomePageBean> subscriber) {
                LogUtil.log(TAG, "loadData Start" + System.currentTimeMillis());
                // With `showCache` true, this URL built from product type and phone number is
                // passed to `CacheManager` under the cache-first policy before the live request.
                String url = ApiUrls.pricesAndAdsByUserUrl(PelmeRioApplication.appProduct.getProductType(), PelmeRioApplication.userInfo.getPhoneNum());
                if (showCache) {
                    CacheManager.getInstance().request(CacheManager.CachePolicy.CacheFirst, url);
                }
                // `execute()` is a blocking call, which is allowed because this subscriber runs on
                // `Schedulers.io()`.
                Call<VideoHomePageBean> call = ServiceFactory.createMainApi().fetchHomePage(
                        AppProductManager.getInstance().getAppProduct().getProductType(),
                        UserInfo.getInstance().getUsername());
                try {
                    videoHomePage = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Sorting happens here on the io thread, before the result reaches the main
                // thread.
                sortVipsByLastPlay();
                subscriber.onNext(videoHomePage);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VideoHomePageBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.log(TAG, e);
                        mChangingFaces.showNetErrorView();
                    }

                    // Checks the fragment's field rather than the parameter. The error view
                    // appears only when no response has ever loaded, or the last response had a
                    // null body.
                    public void onLoaded(VideoHomePageBean videoHomePage) {
                        // `mRefreshLayoutVideo` is null after `unbind`, so a result that arrives
                        // after the view is destroyed is ignored.
                        if (mRefreshLayoutVideo != null) {
                            mRefreshLayoutVideo.setRefreshing(false);
                            if (Video2Fragment.this.videoHomePage == null) {
                                mChangingFaces.showNetErrorView();
                            } else {
                                showContent();
                            }
                        }
                    }

                    @Override
                    public void onNext(VideoHomePageBean videoHomePage) {
                        onLoaded(videoHomePage);
                    }
                });

        // Adding the subscription to the base fragment's composite subscription ties its lifetime
        // to that owner.
        getCompositeSubscription().add(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_COURSE_MAP:
                showTeachCastTip();
                break;
        }
    }

    /**
     * Request code that links the course map dialog to `onActivityResult`.
     */
    public static final int REQUEST_CODE_COURSE_MAP = 7;

    @OnClick({R.id.ll_video_ppt, R.id.ll_video_answerboard, R.id.ll_teachcast, R.id.ll_video_download})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_video_ppt:
                CourseWareActivity.start(getContext());
                break;
            case R.id.ll_video_answerboard:
                String url;
                // A logged-in user gets the answer-index page wrapped in a login URL with phone,
                // device and product. Otherwise the answer-index path is appended to a fixed host.
                if (PelmeRioApplication.userInfo.hasLogin()) {
                    url = ApiUrls.loginUrl(
                            PelmeRioApplication.userInfo.getPhoneNum(), PelmeRioApplication.userInfo.getTmDevice(),
                            PelmeRioApplication.appProduct.getProductType(),
                            ApiUrls.answerIndexUrl(PelmeRioApplication.appProduct.getProductType()));
                } else {
                    url = "http://www.course-portal.example" + ApiUrls.answerIndexUrl(PelmeRioApplication.appProduct.getProductType());
                }
                Browser2DoorBell browser2DoorBell = new Browser2DoorBell("答疑板", url);
                // `activity` is a member not declared in this class, unlike the other branches,
                // which use `getContext()`.
                Browser2Activity.start(activity, browser2DoorBell);
                break;
            case R.id.ll_teachcast:
                TeachCastListActivity.start(getContext(), null);
                break;
            case R.id.ll_video_download:
                VideoDownloadActivity.start(getContext(), 0);
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the root's layout params come from the fragment's
        // container when attached, not from the XML.
        View rootView = inflater.inflate(R.layout.fragment_video2, null);
        ButterKnife.bind(this, rootView);
        initView();
        // Registers after `initView`, so no event-driven reload can run before the first
        // `loadData` has started.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fields become null after this. The `mChangingFaces` null check in `refreshData` and the
        // `mRefreshLayoutVideo` null check in `onLoaded` skip work that arrives later.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        UserInfo.getInstance().removeListener(userInfoListener);
    }
}
