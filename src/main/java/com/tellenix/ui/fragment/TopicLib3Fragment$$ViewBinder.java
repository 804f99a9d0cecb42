/*
 * Connects a TopicLib3Fragment to the views of its inflated layout. bind looks up each id in
 * source through the finder and casts the view into the matching field of the target. It gives
 * eleven of the views a debouncing click listener that forwards to the target's single onClick
 * method. unbind sets the twelve view fields back to null. The fragment calls bind from
 * onCreateView and unbind from onDestroyView, so the fields are usable only between those two
 * calls.
 */
package com.tellenix.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.tellenix.ui.banner.Banner;
import com.tellenix.ui.view.MySwipyRefreshLayout;
import com.sytatia.escode.R;

public class TopicLib3Fragment$$ViewBinder<T extends TopicLib3Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one local is reused for every lookup, and each castView reads the view just found, so a
    // lookup and its cast must stay next to each other.
    View view;
    // findRequiredView throws, naming the quoted field, when the id is not in the layout, so every
    // id listed here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView checks the found view against the field's type; a layout that puts another widget
    // class under this id fails here with the same field description.
    target.mToolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipyRefresh'");
    target.mSwipyRefresh = finder.<MySwipyRefreshLayout>castView(view, R.id.swipe_refresh, "field 'mSwipyRefresh'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.<Banner>castView(view, R.id.banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.cp_circle_progress, "field 'mCpCircleProgress'");
    target.mCpCircleProgress = finder.<CircleProgressBar>castView(view, R.id.cp_circle_progress, "field 'mCpCircleProgress'");
    view = finder.findRequiredView(source, R.id.tv_topic_progress, "field 'mTvTopicProgress'");
    target.mTvTopicProgress = finder.<TextView>castView(view, R.id.tv_topic_progress, "field 'mTvTopicProgress'");
    view = finder.findRequiredView(source, R.id.tv_chapter_progress, "field 'mTvChapterProgress'");
    target.mTvChapterProgress = finder.<TextView>castView(view, R.id.tv_chapter_progress, "field 'mTvChapterProgress'");
    // The description names both the field and the handler because this one view serves both, and
    // the listener below is attached to the same view object.
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect' and method 'onClick'");
    target.mTvCollect = finder.<TextView>castView(view, R.id.tv_collect, "field 'mTvCollect'");
    // ButterKnife's debouncing listener lets one click through and ignores more until the main
    // thread re-enables it, so a quick double tap starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same target.onClick, which tells the views apart by switching
        // on v.getId().
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wrong, "field 'mTvWrong' and method 'onClick'");
    target.mTvWrong = finder.<TextView>castView(view, R.id.tv_wrong, "field 'mTvWrong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_notes, "field 'mTvNotes' and method 'onClick'");
    target.mTvNotes = finder.<TextView>castView(view, R.id.tv_notes, "field 'mTvNotes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onClick'");
    target.mTvPay = finder.<TextView>castView(view, R.id.tv_pay, "field 'mTvPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_rotate_state, "field 'mivRotate'");
    target.mivRotate = finder.<ImageView>castView(view, R.id.iv_rotate_state, "field 'mivRotate'");
    view = finder.findRequiredView(source, R.id.tv_join_test_count, "field 'mTvJoinTestCount'");
    target.mTvJoinTestCount = finder.<TextView>castView(view, R.id.tv_join_test_count, "field 'mTvJoinTestCount'");
    // The row views are only click targets and have no field, so nothing is cast and unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_chapter_practice, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_calendar_year_exams, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_high_exams, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_forecast_exams, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_practice_exam, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_paper_test, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_last_dotopicinfo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the destroyed layout; code that runs
    // after this, such as a late network callback, sees null in these fields.
    target.mToolbar = null;
    target.mSwipyRefresh = null;
    target.mBanner = null;
    target.mCpCircleProgress = null;
    target.mTvTopicProgress = null;
    target.mTvChapterProgress = null;
    target.mTvCollect = null;
    target.mTvWrong = null;
    target.mTvNotes = null;
    target.mTvPay = null;
    target.mivRotate = null;
    target.mTvJoinTestCount = null;
  }
}
