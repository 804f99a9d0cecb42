/*
 * Looks up each of the six views that the map row uses in the source by resource id and stores
 * them, cast to each field's type, into the holder. unbind sets the same six fields back to null
 * so the holder stops referring to those views.
 */
package com.tellenix.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytatia.escode.R;

public class BaseMapViewHolder$$ViewBinder<T extends BaseMapViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds the view by id and then casts it. A missing id fails at findRequiredView and a
   * widget of the wrong type fails at castView. The quoted field name is passed along for the
   * finder's error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_video_status, "field 'ivVideoStatus'");
    target.ivVideoStatus = finder.castView(view, R.id.iv_video_status, "field 'ivVideoStatus'");
    view = finder.findRequiredView(source, R.id.tv_video_title, "field 'tvVideoTitle'");
    target.tvVideoTitle = finder.castView(view, R.id.tv_video_title, "field 'tvVideoTitle'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tvProgress'");
    target.tvProgress = finder.castView(view, R.id.tv_progress, "field 'tvProgress'");
    view = finder.findRequiredView(source, R.id.progress_video, "field 'progressVideo'");
    target.progressVideo = finder.castView(view, R.id.progress_video, "field 'progressVideo'");
    view = finder.findRequiredView(source, R.id.iv_audition, "field 'ivAudition'");
    target.ivAudition = finder.castView(view, R.id.iv_audition, "field 'ivAudition'");
    view = finder.findRequiredView(source, R.id.rl_video, "field 'rlVideo'");
    target.rlVideo = finder.castView(view, R.id.rl_video, "field 'rlVideo'");
  }

  /**
   * Clears exactly the fields that bind assigned. After this, the holder's view fields are null
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.ivVideoStatus = null;
    target.tvVideoTitle = null;
    target.tvProgress = null;
    target.progressVideo = null;
    target.ivAudition = null;
    target.rlVideo = null;
  }
}
