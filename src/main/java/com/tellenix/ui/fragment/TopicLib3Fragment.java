/*
 * Shows the question-bank home tab: a toolbar with a login action, an ad banner, counts of
 * favorites, wrong questions and notes, a circular progress for the last practice or test, the
 * state of the daily online test, and rows that open the paper lists. Loading goes through
 * loadData, which starts up to three RxJava jobs (ads, a local database read, the daily training).
 * These run on the io scheduler and apply their results on the main thread. Results are cached in
 * ads, topicLibBean and dailyTraining, so later loads skip the ad and training requests once those
 * are set. A UserInfo listener, added in onViewCreated and removed in onDestroyView, keeps the
 * login menu item and the training cache in step with the login state.
 */
package com.tellenix.ui.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tellenix.bean.AdsBean;
import com.tellenix.bean.DailyTrainingBean;
import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.TopicLibFgtBean;
import com.tellenix.bean.doorbell.FavoriteShow;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.HasChapterTopicInfo;
import com.tellenix.bean.xml.Chapter;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.business.ChapterRepository;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.exam.FavoriteShowList;
import com.tellenix.listener.UserInfoListener;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.network.ServiceFactory;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.PapersActivity;
import com.tellenix.ui.activity.PapersRankActivity;
import com.tellenix.ui.activity.TestPaperActivity;
import com.tellenix.ui.activity.TopicPayActivity;
import com.tellenix.ui.anim.RotateAnimation;
import com.tellenix.ui.banner.Banner;
import com.tellenix.ui.fragment.base.BaseFragment2;
import com.tellenix.ui.view.MySwipyRefreshLayout;
import com.tellenix.util.ListUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.ActivityNavigator;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TopicLib3Fragment extends BaseFragment2 {
    public final static String TAG = "TopicLib3Fragment";
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.swipe_refresh)
    MySwipyRefreshLayout mSwipyRefresh;
    @Bind(R.id.banner)
    Banner mBanner;
    @Bind(R.id.cp_circle_progress)
    CircleProgressBar mCpCircleProgress;
    @Bind(R.id.tv_topic_progress)
    TextView mTvTopicProgress;
    @Bind(R.id.tv_chapter_progress)
    TextView mTvChapterProgress;
    @Bind(R.id.tv_collect)
    TextView mTvCollect;
    @Bind(R.id.tv_wrong)
    TextView mTvWrong;
    @Bind(R.id.tv_notes)
    TextView mTvNotes;
    @Bind(R.id.tv_pay)
    TextView mTvPay;
    @Bind(R.id.iv_rotate_state)
    ImageView mivRotate;
    @Bind(R.id.tv_join_test_count)
    TextView mTvJoinTestCount;
    /**
     * Cached daily online-test response. Null means it has not been fetched yet or was cleared on
     * logout; it decides whether loadDailyTraining makes a request and whether the paper-test row
     * opens at once.
     */
    private DailyTrainingBean dailyTraining;
    /**
     * Cached banner response. loadData requests ads only while this is null, so a failed request
     * is tried again on the next load and a non-null result is reused.
     */
    private AdsBean ads;
    /**
     * Kept in a field so onDestroyView can remove this same instance from UserInfo.
     */
    private UserInfoListener userInfoListener = new UserInfoListener() {
        @Override
        public void onLogout() {
            super.onLogout();
            // The training request carries the username, so clearing the cache makes the next
            // loadDailyTraining fetch again for the next user.
            dailyTraining = null;
        }

        @Override
        public void onUserInfoChanged(UserInfo userInfo) {
            super.onUserInfoChanged(userInfo);
            // Only the login menu item changes, and it is hidden while a user is logged in; init
            // calls this once itself so the menu is right before any change arrives.
            MenuItem item = mToolbar.getMenu()
                                    .findItem(R.id.action_login);
            if (item != null) {
                item.setVisible(!UserInfo.getInstance().hasLogin());
            }
        }
    };

    /**
     * Creates the fragment with an empty arguments bundle; no state is passed in.
     */
    public static TopicLib3Fragment newInstance() {
        Bundle bundle = new Bundle();
        TopicLib3Fragment fragment = new TopicLib3Fragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Last non-null result of the local database read. updateCounts uses it for the progress
     * section, and the last-topic row uses it to build the screen to resume.
     */
    private TopicLibFgtBean topicLibBean;
    /**
     * Held so onDestroyView can cancel a running progress animation; each updateCounts call that
     * has saved progress replaces it.
     */
    private ValueAnimator animator;

    /**
     * Fills the three count labels from fgtBean but the progress section from topicLibBean, so a
     * null fgtBean still shows the earlier progress while the counts fall back to bare labels.
     */
    private void updateCounts(TopicLibFgtBean fgtBean) {
        // Counts appear only for a logged-in user with data; if either is missing, the labels show
        // without numbers.
        if (UserInfo.getInstance().hasLogin() && fgtBean != null) {
            mTvCollect.setText(SpannableStringBuilder.valueOf("收藏 ").append(
                    SpanUtil.createSpan("" + fgtBean.getMyCollecionCounts(), 12,
                            getResources().getColor(R.color.textColorGray))));
            mTvWrong.setText(SpannableStringBuilder.valueOf("错题 ").append(
                    SpanUtil.createSpan("" + fgtBean.getMyWrongTopicCounts(), 12,
                            getResources().getColor(R.color.textColorGray))));
            mTvNotes.setText(SpannableStringBuilder.valueOf("笔记 ").append(
                    SpanUtil.createSpan("" + fgtBean.getMyNotesCounts(), 12,
                            getResources().getColor(R.color.textColorGray))));

        } else {
            mTvCollect.setText(SpannableStringBuilder.valueOf("收藏"));
            mTvWrong.setText(SpannableStringBuilder.valueOf("错题"));
            mTvNotes.setText(SpannableStringBuilder.valueOf("笔记"));
        }
        if (mTvPay != null) {
            // VIP users see the pay label faded to alpha 0.8; the click still works, but it shows
            // a warning instead of the pay screen.
            mTvPay.setAlpha(UserInfo.getInstance().isVip()?0.8f:1.0F);
        }
        if (topicLibBean != null) {

            HasChapterTopicInfo hasChapterTopicInfo = topicLibBean.getHasChapterTopicInfo();
            // No saved position: the section points at the first item of the first section of the
            // FreeTopic chapter, with progress set to zero.
            if (hasChapterTopicInfo == null) {
                String chapterName = null;
                try {
                    // The chapter list is indexed by the ordinal of PageSet.FreeTopic, so the
                    // repository's chapter order must match the enum's declaration order.
                    List<Chapter> chapters = ChapterRepository.getInstance(getContext()
                            .getApplicationContext()).getChapters();
                    Chapter chapter = chapters.get(PageSet.FreeTopic.ordinal());
                    UnitTopicBean unitTopicBean = chapter.getSections().get(0);
                    TKItem item = unitTopicBean.getItems().get(0);
                    chapterName = unitTopicBean.getName() + " > " + item.getName();
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                } finally {
                    if (mCpCircleProgress != null) {
                        mCpCircleProgress.setProgress(0);
                    }
                    mTvChapterProgress.setText(chapterName);
                    mTvTopicProgress.setText(R.string.dotopicRightNow);
                }
            } else {
                // The percentage uses the 1-based position and rounds to nearest. Position 4 of 10
                // gives round(5 * 100 / 10) = 50, position 0 of 3 gives round(33.3) = 33, and a
                // topicCount of 0 gives 0 instead of dividing by zero.
                final int topicCount = hasChapterTopicInfo.getTopicCount();
                int progress = topicCount == 0 ? 0 : Math.round((hasChapterTopicInfo.getPosition() + 1) * 100f / topicCount);

                // Starts from the bar's current value, so a refresh moves from the old percentage
                // to the new one instead of starting again from 0.
                animator = ValueAnimator.ofInt(mCpCircleProgress != null ? mCpCircleProgress.getProgress() : 0, progress);
                animator.setDuration(800);

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Ticks keep coming for 800 ms on the main thread; the null check stops a
                        // tick from using a cleared field.
                        int value = (int) animation.getAnimatedValue();
                        if (mCpCircleProgress != null) {
                            mCpCircleProgress.setProgress(value);
                        }
                    }
                });
                animator.start();
                // For position 4 of 10 this builds "  5/10". The two leading spaces set it apart
                // from the mode label, and the span below draws it at 11dp.
                String topicProgress = "  " + (hasChapterTopicInfo.getPosition() + 1) + "/" +
                        hasChapterTopicInfo.getTopicCount();
                // Practice mode picks the practice label; any other mode picks the test label.
                SpannableStringBuilder progressText = new SpannableStringBuilder(getString(hasChapterTopicInfo.getTopicMode() == TopicMode.Practice ? R.string.lastPracticeProgress : R.string
                        .lastTestProgress));
                SpannableString topicProgressSpan = new SpannableString(topicProgress);
                topicProgressSpan.setSpan(new AbsoluteSizeSpan(11, true), 0, topicProgressSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvTopicProgress.setText(progressText.append(topicProgressSpan));
                // The course name and " > " are added only when a course name exists, giving
                // "Course > Chapter" or just "Chapter".
                String chapterInfo = (hasChapterTopicInfo.getCourseName() == null ? "" : hasChapterTopicInfo.getCourseName() + " > ") + hasChapterTopicInfo.getChapterName();
                mTvChapterProgress.setText(chapterInfo);
            }
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs before the listener is added and calls onUserInfoChanged itself, so the menu
        // is right even if no change event ever arrives.
        init();
        UserInfo.getInstance()
                .addListener(userInfoListener);
    }

    private void init() {
        // The menu must be inflated before onUserInfoChanged runs; otherwise findItem returns null
        // and the login item keeps its default visibility.
        mToolbar.inflateMenu(R.menu.main_menu);
        userInfoListener.onUserInfoChanged(UserInfo.getInstance());
        mToolbar.setTitle(AppProductManager.getCurrentProduct()
                                          .getProductCnName());
        // The listener ignores which item was tapped, so any menu item opens the login screen;
        // returning false leaves the event unconsumed.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The cast requires the host context to be an Activity.
                Login2Activity.start((Activity) getContext());
                return false;
            }
        });
        mSwipyRefresh.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadData();
            }
        });
        // Only repaints from the cached dailyTraining and starts no request, so on first display
        // the row shows nothing or an offline message until loadData's request returns.
        updateDailyTraining();

    }

    /**
     * Called on lazy load, each time the fragment becomes visible, and on pull-to-refresh. The
     * spinner is turned on here and turned off only by the counts result.
     */
    private void loadData() {
        mSwipyRefresh.setRefreshing(true);
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        if (ads == null) {
            // 广告栏加载
            Subscription adsSubscription = ServiceFactory.createMainApi()
                    .fetchAds(AppProductManager.getCurrentProduct()
                            .getProductType(), UserInfo.getInstance()
                            .getUsername())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AdsBean>() {
                        @Override
                        public void call(AdsBean adsBean) {

                            // Assigned even when null, so an empty response also leads to another
                            // request next time.
                            ads = adsBean;
                            if (adsBean != null) {
                                mBanner.setData(adsBean);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // ads stays null, so the banner is fetched again on the next load.
                        }
                    });
            compositeSubscription.add(adsSubscription);
            // Added to the fragment's shared composite subscription so it is tracked with the
            // fragment's other work.
            getCompositeSubscription().add(adsSubscription);
        }
        // 数量加载
        Subscription fgtBeanSubscription = Observable.create(new Observable.OnSubscribe<TopicLibFgtBean>() {
            @Override
            public void call(Subscriber<? super TopicLibFgtBean> subscriber) {
                // Runs on the io scheduler, so the 300 ms pause and the database read keep the
                // main thread free; the pause also keeps the refresh spinner up for at least that
                // long.
                SystemClock.sleep(300);
                subscriber.onNext(TopicLibFgtBean.getDataFromDb(getContext()));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TopicLibFgtBean>() {
                    @Override
                    public void call(TopicLibFgtBean fgtBean) {
                        // A null read keeps the previous topicLibBean, but updateCounts still gets
                        // null and shows the labels without counts.
                        if (fgtBean != null) {
                            topicLibBean = fgtBean;
                        }
                        updateCounts(fgtBean);
                        // Only this result ends the refresh indicator, so it stops after the
                        // database read whether or not the ads or the training have arrived.
                        mSwipyRefresh.setRefreshing(false);
                    }
                });
        compositeSubscription.add(fgtBeanSubscription);
        getCompositeSubscription().add(fgtBeanSubscription);
        // 线上测试加载
        Subscription loadDailyTrainingSubscription = loadDailyTraining(false, false);
        if (loadDailyTrainingSubscription != null) {
            compositeSubscription.add(loadDailyTrainingSubscription);
        }
    }

    /**
     * Sets the not-joined icon and spins it with a repeat count of 4; onInvisible clears the
     * animation.
     */
    private void startRotateAnimation() {
        mivRotate.setImageResource(R.drawable.ic_papertest_nojoin);
        RotateAnimation animation = new RotateAnimation();
        animation.setRepeatCount(4);
        mivRotate.startAnimation(animation);
    }

    /**
     * 更新线上测试信息
     */
    private void updateDailyTraining() {
        // Resets to the neutral icon first, so an old joined or not-joined icon is replaced even
        // when a branch below returns early.
        mivRotate.setImageResource(R.drawable.ic_papertest_none);
        // With no data yet, the message is set only when offline; with a network the count text
        // stays as it was.
        if (dailyTraining == null) {
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                mTvJoinTestCount.setText("网络连接失败");
            }
            return;
        }
        // When the feature is closed, a notice is shown and the icon stays neutral.
        if (dailyTraining.getDailyTraingStateClose()) {
            mTvJoinTestCount.setText("此功能暂未开启");
            return;
        }
        List<DailyTrainingItemBean> list = dailyTraining.getList();
        // Only the first item is shown; when ListUtil reports the list empty, the text and the
        // neutral icon stay as they are.
        if (!ListUtil.isEmpty(list)) {
            DailyTrainingItemBean trainingItemBean = list.get(0);
            mTvJoinTestCount.setText(getString(R.string.paperTestJoinCount, trainingItemBean.getTotal()));
            // A getUstatus() of 1 shows the joined icon; any other value shows the not-joined icon
            // and starts the spin.
            if (trainingItemBean.getUstatus() == 1) {
                mivRotate.setImageResource(R.drawable.ic_papertest_join);
            } else {
                mivRotate.setImageResource(R.drawable.ic_papertest_nojoin);
                startRotateAnimation();
            }
        }

    }

    /**
     * dailyTraining must be non-null here, and both callers check that first. Request code 0 is
     * what onActivityResult matches to refresh the training.
     */
    private void openTestPaper() {
        if (dailyTraining.getDailyTraingStateClose()) {
            ToastUtil.show("此功能暂未开启", Toast.LENGTH_SHORT);
            return;
        }
        startActivityForResult(new Intent(getActivity(), TestPaperActivity.class), 0);

    }

    /**
     * Fetches the daily training when none is cached or force is true; otherwise it returns null
     * and sends no request. The result replaces the cache, even when null, and repaints the row.
     * With doTest, a non-null result opens the test paper, so a first tap on the paper-test row
     * still works before data arrives.
     */
    public Subscription loadDailyTraining(boolean force, final boolean doTest) {
        if (dailyTraining == null | force) {
            Subscription subscription = ServiceFactory.createMainApi()
                    .fetchDailyTrainingByQuery(AppProductManager.getCurrentProduct()
                            .getProductType(), UserInfo.getInstance()
                            .getUsername(), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<DailyTrainingBean>() {
                        @Override
                        public void call(DailyTrainingBean bean) {
                            dailyTraining = bean;
                            updateDailyTraining();
                            if (dailyTraining != null && doTest) {
                                openTestPaper();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On error the cache is left as it was and only a toast is shown, so
                            // doTest never opens the paper after a failure.
                            ToastUtil.show("网络连接失败", Toast.LENGTH_SHORT);
                        }
                    });
            getCompositeSubscription().add(subscription);
            return subscription;
        }
        return null;
    }

    @Override
    public void onVisible() {
        // Reloads each time the fragment becomes visible; ads and training are skipped once
        // cached, so repeat visits mostly rerun the database read.
        loadData();
    }

    @Override
    public void onInvisible() {
        // Stops the icon spin while hidden; the null check covers calls after the views were
        // unbound.
        if (mivRotate != null) {
            mivRotate.clearAnimation();
        }
    }

    @Override
    protected void onLazyLoad() {
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the TestPaperActivity launch. force=true fetches again despite the
        // cached value, so the joined state and count update after a finished test.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {// 刷新线上测试
            loadDailyTraining(true, false);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_topic3lib, container, false);
        // Fills the @Bind fields and attaches the click listeners; everything in init relies on
        // this having run.
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * One handler serves every clickable view and branches on the view id; each id listed here
     * must also be wired in the binder.
     */
    @OnClick({R.id.rl_chapter_practice, R.id.rl_calendar_year_exams, R.id.rl_high_exams, R.id.tv_collect, R.id.rl_forecast_exams, R.id.rl_practice_exam, R.id.tv_wrong, R.id.tv_notes, R.id.rl_paper_test, R.id.rl_last_dotopicinfo, R.id.tv_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                if(UserInfo.getInstance().isVip()){
                    ToastUtil.showWarning("您已是题库VIP，无需再次购买", Toast.LENGTH_LONG);
                }else{
                    ActivityNavigator.navigateTo(getActivity(), TopicPayActivity.class);
                }
                break;
            case R.id.tv_collect:
                FavoriteShowList.start(getContext(), new FavoriteShow(PageSet.MyCollection.getValue()));
                break;
            case R.id.rl_chapter_practice:
                PapersActivity.start(getContext(), PageSet.FreeTopic);
                break;
            case R.id.rl_high_exams:
                PapersRankActivity.start(getActivity());
                break;
            case R.id.rl_paper_test:
                // Online, it uses the cached training, or fetches it with doTest=true so the paper
                // opens when the data arrives. Offline, it resets the icon and shows a toast.
                if (NetworkUtil.isNetworkAvailable(PelmeRioApplication.getInstance())) {
                    if (dailyTraining != null) {
                        openTestPaper();
                    } else {
                        loadDailyTraining(false, true);
                    }
                } else {
                    mivRotate.setImageResource(R.drawable.ic_papertest_none);
                    ToastUtil.show("网络不可用", Toast.LENGTH_SHORT);
                }

                break;
            case R.id.rl_practice_exam:// 模拟考试
                PapersActivity.start(getContext(), PageSet.MockExam);
                break;
            case R.id.rl_calendar_year_exams:
                PapersActivity.start(getContext(), PageSet.HistoryTopic);
                break;
            case R.id.rl_forecast_exams:
                PapersActivity.start(getContext(), PageSet.ForecastTopic);
                break;
            case R.id.tv_wrong:
                FavoriteShowList.start(getContext(), new FavoriteShow(PageSet.MyWrongTopic.getValue()));
                break;
            case R.id.tv_notes:
                FavoriteShowList.start(getContext(), new FavoriteShow(PageSet.MyNote.getValue()));
                break;
            case R.id.rl_last_dotopicinfo:
                // Builds the screen to resume on the io scheduler: the saved chapter from
                // topicLibBean, or the first FreeTopic item in Practice mode when nothing is
                // saved.
                Subscription subscription = Observable.create(new Observable.OnSubscribe<HasChapterTopicDoorBell>() {
                    @Override
                    public void call(Subscriber<? super HasChapterTopicDoorBell> subscriber) {
                        // While topicLibBean is still null nothing is emitted, so the tap does
                        // nothing until the database read has finished once.
                        if (topicLibBean != null) {
                            HasChapterTopicInfo hasChapterTopicInfo = topicLibBean.getHasChapterTopicInfo();
                            HasChapterTopicDoorBell hasChapterTopicDoorBell = null;
                            if (hasChapterTopicInfo == null) {
                                try {
                                    List<Chapter> chapters = ChapterRepository.getInstance(getActivity()).getChapters();
                                    Chapter chapter = chapters.get(PageSet.FreeTopic.ordinal());
                                    UnitTopicBean unitTopicBean = chapter.getSections().get(0);
                                    TKItem item = unitTopicBean.getItems().get(0);
                                    hasChapterTopicDoorBell = new HasChapterTopicDoorBell(item.getId(), item.getName(), unitTopicBean.getName(), PageSet.FreeTopic, TopicMode.Practice);
                                } catch (Exception e) {
                                    // A failed lookup is only logged, and null is emitted, which
                                    // the subscriber ignores.
                                    LogUtil.e(TAG, e);
                                }
                            } else {
                                hasChapterTopicDoorBell = new HasChapterTopicDoorBell(hasChapterTopicInfo.getChapterId(), hasChapterTopicInfo.getChapterName(), hasChapterTopicInfo.getCourseName(), hasChapterTopicInfo.getEntrancePage(), hasChapterTopicInfo.getTopicMode());
                            }
                            subscriber.onNext(hasChapterTopicDoorBell);
                            subscriber.onCompleted();
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<HasChapterTopicDoorBell>() {
                    @Override
                    public void call(HasChapterTopicDoorBell bell) {
                        if (bell != null) {
                            Topic3Activity.start(getActivity(), bell);
                        }
                    }
                });
                getCompositeSubscription().add(subscription);

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound first; then the login listener is dropped so UserInfo no longer
        // calls into this fragment, and the last progress animation is cancelled.
        ButterKnife.unbind(this);
        UserInfo.getInstance()
                .removeListener(userInfoListener);
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }

    }
}
