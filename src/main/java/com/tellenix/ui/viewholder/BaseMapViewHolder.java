/*
 * Drives one row of a course map list. setData stores the chapter and its video detail, and the
 * other methods read them to style the row, open the chapter's video, topic or extract-mode test,
 * and report clicks. applyStatusStyle chooses a status icon, a title colour and a leading drawable
 * from the login state, the test id and the test score. Along the way it calls checkLockState,
 * which records the lock flags that onClick later passes to the listener. setData must run before
 * the styling, navigation and click methods, because they dereference chapter and videoDetail.
 */
package com.tellenix.ui.viewholder;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tellenix.bean.ClassMapBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeReviewDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.bean.topicInfo.ExtractModeInfo;
import com.tellenix.business.ChapterRepository;
import com.tellenix.callback.OnMapItemClickListener;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.mvp.presenter.activity.Topic3Activity;
import com.tellenix.ui.activity.PapersActivity;
import com.tellenix.ui.widget.DialogUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.ActivityNavigator;
import com.sytatia.escode.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BaseMapViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
    @Bind(R.id.iv_video_status)
    ImageView ivVideoStatus;
    @Bind(R.id.tv_video_title)
    TextView tvVideoTitle;
    @Bind(R.id.tv_progress)
    public TextView tvProgress;
    @Bind(R.id.progress_video)
    public ProgressBar progressVideo;
    /**
     * Set by setData and read by the styling, navigation and click methods. Neither is checked for
     * null before use, apart from videoDetail in playVideo.
     */
    ClassMapBean.MapVideoDetail.ChapterBean chapter;
    ClassMapBean.MapVideoDetail videoDetail;
    @Bind(R.id.iv_audition)
    ImageView ivAudition;
    @Bind(R.id.rl_video)
    RelativeLayout rlVideo;

    private OnMapItemClickListener listener;
    /**
     * Written only by checkLockState and read by onClick. A click therefore reports the result of
     * the last styling pass, not a fresh check.
     */
    private boolean classLocked;
    private boolean chapterLocked;
    /**
     * The leading drawable for the title. Each style helper overwrites it, so the last assignment
     * in a pass wins.
     */
    private Drawable statusDrawable;

    /**
     * The whole row is the click target. The listener may be null, in which case onClick does
     * nothing.
     */
    BaseMapViewHolder(View itemView, OnMapItemClickListener l) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.listener = l;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Applies the neutral look: the unclicked test drawable, a gray title and the good icon. If
     * checkLockState reports a locked chapter, the title turns light gray instead. The call also
     * refreshes the lock flags as a side effect.
     */
    private void applyUnclickedStyle(TextView textView) {
        statusDrawable = context.getResources().getDrawable(R.drawable.ic_map_test_unclick);
        textView.setTextColor(context.getResources().getColor(R.color.textColorGray));
        ivVideoStatus.setImageResource(R.drawable.ic_map_good);

        if (checkLockState()) {
            statusDrawable = context.getResources().getDrawable(R.drawable.ic_map_test_unclick);
            textView.setTextColor(context.getResources().getColor(R.color.TextColorLightGray));
            ivVideoStatus.setImageResource(R.drawable.ic_map_good);
        }
    }

    /**
     * Chooses the look from the test score: 60 or more is a pass, 0 to 59 a fail, and anything
     * below 0 means no score. For example, 45 gets the no-pass drawable and a red title unless the
     * chapter is locked, in which case the light-gray locked look replaces it. A score of -1 goes
     * to applyUnclickedStyle.
     */
    private void applyScoreStyle(TextView textView) {
        // 大于及格分
        if (chapter.getTestScore() >= 60) {
            // Its result is ignored, so it only refreshes the lock flags. A passing chapter keeps
            // the pass look even when locked.
            checkLockState();
            statusDrawable = context.getResources().getDrawable(R.drawable.ic_map_test_pass);
            textView.setTextColor(context.getResources().getColor(R.color.textColorGray));
            ivVideoStatus.setImageResource(R.drawable.ic_map_pass);
        }
        // 大于等于零（即不是未有成绩）
        else if (chapter.getTestScore() < 60 && chapter.getTestScore() >= 0) {
            statusDrawable = context.getResources().getDrawable(R.drawable.ic_map_test_no_pass);
            textView.setTextColor(context.getResources().getColor(R.color.textColorMapRed));
            ivVideoStatus.setImageResource(R.drawable.ic_map_not_pass);
            if (checkLockState()) {
                statusDrawable = context.getResources().getDrawable(R.drawable.ic_map_test_unclick);
                textView.setTextColor(context.getResources().getColor(R.color.TextColorLightGray));
                ivVideoStatus.setImageResource(R.drawable.ic_map_good);
            }
        }
        // 未有成绩
        else {
            applyUnclickedStyle(textView);
        }
    }

    /**
     * The transparent image in the else branch clears any continue icon left from an earlier
     * chapter shown in a reused row.
     */
    private void refreshResumeIcon() {
        if (chapter.isChapterResume()) {
            ivAudition.setImageResource(R.drawable.ic_map_class_continue);
        } else {
            ivAudition.setImageResource(R.drawable.transparent);
        }
    }

    @Override
    public void onRecycle() {
    }

    /**
     * Resets statusDrawable and lets the helpers choose it. Every path reaches applyUnclickedStyle
     * or applyScoreStyle, and each branch of those assigns statusDrawable, so it is non-null at
     * setBounds. Logged-out users get the unclicked look. With no test id, a submitted
     * extract-mode result still gets score styling, which runs after the unclicked look and
     * overrides it.
     */
    void applyStatusStyle(TextView textView) {
        statusDrawable = null;

        if (UserInfo.getInstance().hasLogin()) {
            // 没有测试id
            if (TextUtils.isEmpty(chapter.getTestId())) {
                applyUnclickedStyle(textView);
                // 已提交过提取式模块测试，显示分数
                ExtractModeInfo extractModeInfo = chapter.getExtractModeInfo();
                if ((extractModeInfo != null && extractModeInfo.isHasSubmit())) {
                    applyScoreStyle(textView);
                }
            } else {
                applyScoreStyle(textView);
            }
        } else {
            applyUnclickedStyle(textView);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size before it is placed left of the text.
        statusDrawable.setBounds(0, 0, statusDrawable.getMinimumWidth(), statusDrawable.getMinimumHeight());
        textView.setCompoundDrawables(statusDrawable, null, null, null);
    }

    /**
     * Only stores references; nothing is redrawn, so the caller must run the styling methods
     * afterwards.
     */
    public void setData(ClassMapBean.MapVideoDetail.ChapterBean chapter, ClassMapBean.MapVideoDetail videoDetail) {
        this.chapter = chapter;
        this.videoDetail = videoDetail;
    }


    /**
     * Opens the media player for this chapter's class. If the video detail or its price entry is
     * null, it only shows a toast saying the course is being updated. The request carries the
     * price id as a string, the purchase flag, auto-play, the parent unit id, the sample list and
     * primary page 1.
     */
    void playVideo() {
        MediaPlayDoorBell doorBell = new MediaPlayDoorBell();

        if (videoDetail == null) {
            ToastUtil.show("课程正在更新中...", true);
        } else {
            VideoHomePageBean.PricesBean price = videoDetail.getDetail();
            if (price == null) {
                ToastUtil.show("课程正在更新中...", true);
            } else {
                doorBell.setPriceId(price.getId() + "")
                        .setPrice(price.getPrice())
                        .setProduceName(price.getName())
                        .setCouldBuyOnPhone(price.isGoumai())
                        .setAutoPlay(true)
                        .setSelectedUnitId(videoDetail.getParentId())
                        .setShowSampleList(true)
                        .setPrimaryPage(1);

                // A specific video is preselected only when the chapter has video info; otherwise
                // the player receives no selected video.
                if (chapter.getVideoInfo() != null) {
                    doorBell.setSelectVideoId(chapter.getVideoInfo().getVideoId(), chapter.getVideoInfo().getChapterId());
                }

                chapter.setAnimationCanPlay(true);
                // The cast requires that the row's context is an Activity, as in the other
                // navigation methods.
                MediaPlayActivity.start((Activity) context, doorBell);
            }
        }
    }

    /**
     * Returns true only when the detail is VIP, its class has a lock and the chapter itself has a
     * lock, and only that case sets chapterLocked. Both flags are reset to false first, so each
     * call replaces the previous result.
     */
    boolean checkLockState() {
        classLocked = false;
        chapterLocked = false;
        if (videoDetail.isVip()) {
            if (videoDetail.checkClassHasLock()) {
                classLocked = true;
                if (chapter.checkChapterHasLock()) {
                    classLocked = false;
                    chapterLocked = true;
                    return true;
                } else {
                    classLocked = false;
                }
            } else {
                classLocked = false;
                chapterLocked = false;
            }
        }

        return false;
    }

    /**
     * Does nothing when the corresponding chapter id is empty; parseInt throws
     * NumberFormatException if the id is not numeric. Ids above 900, such as 901, load a PageSet
     * on the io scheduler and open PapersActivity on the main thread. Ids of 900 or less, such as
     * 12, open the chapter topic screen in practice mode.
     */
    void openChapterTopic() {
        final String corrChapterId = chapter.getCorrChapterId();
        // The same Point object is passed to loadPageSet and then to PapersActivity, so both steps
        // share it.
        final Point lastPoint = new Point();

        if (!TextUtils.isEmpty(corrChapterId)) {
            if (Integer.parseInt(corrChapterId) > 900) {
                Observable.create(new Observable.OnSubscribe<PageSet>() {
                    @Override
                    public void call(Subscriber<? super PageSet> subscriber) {
                        subscriber.onNext(ChapterRepository.getInstance(context)
                                .loadPageSet(Integer.parseInt(corrChapterId), lastPoint));
                        subscriber.onCompleted();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PageSet>() {
                            @Override
                            public void call(PageSet pageSet) {
                                PapersActivity.start(context, pageSet, lastPoint);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Nothing is opened when the page set cannot be loaded.
                            }
                        });
            } else {
                HasChapterTopicDoorBell doorBell = new HasChapterTopicDoorBell(Integer.parseInt(corrChapterId),
                        chapter.getCharpterName(), null, PageSet.CourseMap, TopicMode.Practice);
                Topic3Activity.startChapterTopic((Activity) context, doorBell);
                ActivityNavigator.applyTransition((Activity) context);
            }
        }
    }

    /**
     * Starts the extract-mode test directly unless a submission already exists. In that case a
     * choice dialog offers to restart, cancel or review the last attempt.
     */
    void openExtractMode() {
        final ExtractModeDoorBell doorBell = new ExtractModeDoorBell(chapter.getTestId(), chapter.getCorrChapterId() + "", chapter.getCharpterName(),
                videoDetail.getClassId(), null);
        ExtractModeInfo extractModeInfo = chapter.getExtractModeInfo();
        if (extractModeInfo != null && extractModeInfo.isHasSubmit()) {
            DialogUtil.showChoiceDialog((Activity) context, "提示",
                    "发现你已经完成了测试",
                    "重新开始",
                    "取消",
                    "查看上次",
                    new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the stored result first means the row no longer counts as
                            // submitted, and the request is flagged as a restart.
                            chapter.setExtractModeInfo(null);
                            doorBell.setReStart(true);
                            Topic3Activity.startExtractMode((Activity) context, doorBell);

                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            // Uses the chapter's own test id, falling back to the test id inside
                            // the saved extract-mode info when the chapter has none.
                            String testId = TextUtils.isEmpty(chapter.getTestId()) ?
                                    chapter.getExtractModeInfo().getModeInfo().getTest().getTestId()
                                    : chapter.getTestId();
                            ExtractModeReviewDoorBell doorBell = new ExtractModeReviewDoorBell(testId,
                                    chapter.getCharpterId() + "", chapter.getCharpterName(), videoDetail.getClassId(), null);
                            Topic3Activity.startReview((Activity) context, doorBell);
                        }
                    });
        } else {
            Topic3Activity.startExtractMode((Activity) context, doorBell);
        }
    }

    /**
     * Returns the progress views to the zero, not-joined state. It reads no chapter data, so it
     * works before setData.
     */
    void resetProgressView() {
        tvProgress.setText("0%");
        ivAudition.setImageResource(R.drawable.transparent);
        tvProgress.setBackgroundResource(R.drawable.bg_map_gray);
        progressVideo.setSecondaryProgress(0);
        ivVideoStatus.setImageResource(R.drawable.ic_map_not_join);
        tvVideoTitle.setTextColor(context.getResources().getColor(R.color.textColorGray));
    }

    /**
     * A positive rate gets the highlighted badge with white text; zero or less gets the gray
     * badge. The bar and badge update in a Runnable posted to a new Handler, so they change on a
     * later pass of the current thread's looper. The badge x is 238dp in pixels times rate / 100,
     * so a rate of 50 puts it about halfway along.
     */
    public void updateProgress() {
        final int rate = chapter.queryVideoInfoRate();

        if (rate > 0) {
            tvProgress.setBackgroundResource(R.drawable.bg_map_progress);
            tvProgress.setTextColor(context.getResources().getColor(com.oblelio.ccvideo.R.color.white));
        } else {
            tvProgress.setBackgroundResource(R.drawable.bg_map_gray);
            tvProgress.setTextColor(context.getResources().getColor(R.color.gray));
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                progressVideo.setSecondaryProgress(rate);
                tvProgress.setX(ActivityNavigator.dp2px(context, 238.0F) * rate / 100);
                tvProgress.setText(rate + "%");
            }
        });

    }

    /**
     * Refreshes the resume icon and shows the good icon with a black title. It leaves
     * statusDrawable and the lock flags alone.
     */
    void showPassedState() {
        refreshResumeIcon();
        ivVideoStatus.setImageResource(R.drawable.ic_map_good);
        tvVideoTitle.setTextColor(context.getResources().getColor(R.color.TextColorBlack));
    }

    /**
     * Passes the adapter position, the corresponding chapter id, both lock flags, the class id and
     * a parent name. The name is the chapter name when chapterLocked is set, the parent name when
     * classLocked is set, and empty otherwise. A row clicked before any styling pass reports both
     * flags as false.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            String parentName = "";

            if (chapterLocked) {
                parentName = chapter.getCharpterName();
            } else if (classLocked) {
                parentName = videoDetail.getParentName();
            }

            listener.onItemClick(this.getAdapterPosition(),
                    chapter.getCorrChapterId(),
                    classLocked,
                    chapterLocked,
                    videoDetail.getClassId(),
                    parentName);
        }
    }
}
