/*
 * Finds the seven views of a route message row by id and stores them in the holder. The three
 * timeline segments and the divider are stored as plain Views without a cast. The two text views
 * and the left layout are cast to their field types. unbind sets all seven fields back to null.
 */
package com.tellenix.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytatia.escode.R;

public class BookOrderChildrenViewholder$$ViewBinder<T extends BookOrderChildrenViewholder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id fails at findRequiredView with the quoted field name. Only the three cast fields
   * can fail at castView on a widget of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.tv_timestamp, "field 'mTvTimestamp'");
    target.mTvTimestamp = finder.castView(view, R.id.tv_timestamp, "field 'mTvTimestamp'");
    view = finder.findRequiredView(source, R.id.tb_left_top, "field 'mTbLeftTop'");
    target.mTbLeftTop = view;
    view = finder.findRequiredView(source, R.id.tb_left_center, "field 'mTbLeftCenter'");
    target.mTbLeftCenter = view;
    view = finder.findRequiredView(source, R.id.tb_left_bottom, "field 'mTbLeftBottom'");
    target.mTbLeftBottom = view;
    view = finder.findRequiredView(source, R.id.ll_left, "field 'mLlLeft'");
    target.mLlLeft = finder.castView(view, R.id.ll_left, "field 'mLlLeft'");
    view = finder.findRequiredView(source, R.id.view_line3, "field 'mViewLine3'");
    target.mViewLine3 = view;
  }

  /**
   * Clears the same seven fields that bind assigned, leaving the holder with no view references
   * until the next bind.
   */
  @Override public void unbind(T target) {
    target.mTvDesc = null;
    target.mTvTimestamp = null;
    target.mTbLeftTop = null;
    target.mTbLeftCenter = null;
    target.mTbLeftBottom = null;
    target.mLlLeft = null;
    target.mViewLine3 = null;
  }
}
