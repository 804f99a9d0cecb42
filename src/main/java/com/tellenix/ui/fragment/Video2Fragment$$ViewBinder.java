/*
 * Wires the video fragment's layout to its fields and click handling, pairing `bind`, which fills
 * ten fields of the target from a view hierarchy, with `unbind`, which clears them again. Four
 * entries (courseware, answer board, download, teach-cast) also send their clicks to the target's
 * single `onClick`, which tells them apart by view id.
 */
package com.tellenix.ui.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblelio.views.ChangingFaces;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.sytatia.escode.R;

public class Video2Fragment$$ViewBinder<T extends com.tellenix.ui.fragment.Video2Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each `findRequiredView` call makes ButterKnife fail at bind time when the id is absent from
   * `source`. The quoted description only goes into that error message, or into the one `castView`
   * raises when the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_videofgt_top, "field 'mLlVideofgtTop'");
    target.mLlVideofgtTop = finder.castView(view, R.id.ll_videofgt_top, "field 'mLlVideofgtTop'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.changeFaces, "field 'mChangingFaces'");
    target.mChangingFaces = finder.castView(view, R.id.changeFaces, "field 'mChangingFaces'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    target.mCollapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    view = finder.findRequiredView(source, R.id.refresh_layout_video, "field 'mRefreshLayoutVideo'");
    target.mRefreshLayoutVideo = finder.castView(view, R.id.refresh_layout_video, "field 'mRefreshLayoutVideo'");
    view = finder.findRequiredView(source, R.id.ll_video_ppt, "field 'mLlVideoCourseware' and method 'onClick'");
    target.mLlVideoCourseware = finder.castView(view, R.id.ll_video_ppt, "field 'mLlVideoCourseware'");
    // The debouncing wrapper drops a click that arrives too soon after a previous one, so a double
    // tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_video_answerboard, "field 'mLlVideoAnswerboard' and method 'onClick'");
    target.mLlVideoAnswerboard = finder.castView(view, R.id.ll_video_answerboard, "field 'mLlVideoAnswerboard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_video_download, "field 'mLlVideoDownload' and method 'onClick'");
    target.mLlVideoDownload = finder.castView(view, R.id.ll_video_download, "field 'mLlVideoDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_teachcast, "field 'mllTeachCast' and method 'onClick'");
    // No cast is needed because the field is declared as a plain `View`.
    target.mllTeachCast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar'");
    target.mAppbar = finder.castView(view, R.id.appbar, "field 'mAppbar'");
  }

  /**
   * Nulls the same ten fields that `bind` sets, so the target keeps no view references after its
   * view is destroyed. The click listeners set in `bind` are not removed here.
   */
  @Override public void unbind(T target) {
    target.mLlVideofgtTop = null;
    target.mToolbar = null;
    target.mChangingFaces = null;
    target.mCollapsingToolbar = null;
    target.mRefreshLayoutVideo = null;
    target.mLlVideoCourseware = null;
    target.mLlVideoAnswerboard = null;
    target.mLlVideoDownload = null;
    target.mllTeachCast = null;
    target.mAppbar = null;
  }
}
