/*
 * Fills and clears the view fields of a TeachCastListItemViewHolder for ButterKnife. bind finds
 * each required view in the item layout by its id, casts it to the field's type and stores it on
 * the target. unbind sets the same nine fields back to null, so the holder's views cannot be used
 * until bind runs again.
 */
package com.tellenix.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.oblelio.ccvideo.R;

public class TeachCastListItemViewHolder$$ViewBinder<T extends com.tellenix.ui.viewholder.TeachCastListItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is not found in the source, and its message carries the
   * quoted field name. The space view is looked up with the id from the ccvideo R class, and every
   * other view with ids from the escode R class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.space_center, "field 'mSpaceCenter'");
    target.mSpaceCenter = (Space) finder.castView(view, R.id.space_center, "field 'mSpaceCenter'");
    view = finder.findRequiredView(source, com.sytatia.escode.R.id.tv_data, "field 'mTvData'");
    target.mTvData = (TextView) finder.castView(view, com.sytatia.escode.R.id.tv_data, "field 'mTvData'");
    view = finder.findRequiredView(source, com.sytatia.escode.R.id.tv_week, "field 'mTvWeek'");
    target.mTvWeek = (TextView) finder.castView(view, com.sytatia.escode.R.id.tv_week, "field 'mTvWeek'");
    view = finder.findRequiredView(source, com.sytatia.escode.R.id.rl_left, "field 'mRlLeft'");
    target.mRlLeft = (RelativeLayout) finder.castView(view, com.sytatia.escode.R.id.rl_left, "field 'mRlLeft'");
    view = finder.findRequiredView(source, com.sytatia.escode.R.id.line, "field 'mLine'");
    // mLine is declared as a plain View, so no cast is needed and a view of any type with this id
    // is accepted.
    target.mLine = view;
    view = finder.findRequiredView(source, com.sytatia.escode.R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, com.sytatia.escode.R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, com.sytatia.escode.R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = (TextView) finder.castView(view, com.sytatia.escode.R.id.tv_desc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, com.sytatia.escode.R.id.ll_center, "field 'mLlCenter'");
    target.mLlCenter = (LinearLayout) finder.castView(view, com.sytatia.escode.R.id.ll_center, "field 'mLlCenter'");
    view = finder.findRequiredView(source, com.sytatia.escode.R.id.tv_button, "field 'mTvButton'");
    target.mTvButton = (TextView) finder.castView(view, com.sytatia.escode.R.id.tv_button, "field 'mTvButton'");
  }

  /**
   * Nulls every field that bind set, which drops the holder's references to the item's views. The
   * order of the assignments does not matter.
   */
  @Override public void unbind(T target) {
    target.mSpaceCenter = null;
    target.mTvData = null;
    target.mTvWeek = null;
    target.mRlLeft = null;
    target.mLine = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mLlCenter = null;
    target.mTvButton = null;
  }
}
