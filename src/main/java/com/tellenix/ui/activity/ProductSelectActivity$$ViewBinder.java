/*
 * Wires ProductSelectActivity's views from a source: it finds each required view by id, casts it
 * into the matching target field, and routes clicks on the back and search views to the target's
 * onClick through a debouncing listener. Unbind clears the same four fields.
 */
package com.tellenix.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblelio.views.ChangingFaces;
import com.sytatia.escode.R;

public class ProductSelectActivity$$ViewBinder<T extends ProductSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused for each id that also needs a click listener, because the listener
    // is attached to the found view itself.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtSearch = finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'"), R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onClick'");
    target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mChangingfacesNews = finder.castView(finder.findRequiredView(source, R.id.changingfaces_news, "field 'mChangingfacesNews'"), R.id.changingfaces_news, "field 'mChangingfacesNews'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views once unbinding happens.
    target.mIvBack = null;
    target.mEtSearch = null;
    target.mTvSearch = null;
    target.mChangingfacesNews = null;
  }
}
