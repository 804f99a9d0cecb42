/*
 * Binds StuffOrderFragment's status container to the view with id changingfaces_stufforder,
 * failing if it is absent or of the wrong type, and unbind clears that field.
 */
package com.tellenix.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.sytatia.escode.R;

public class StuffOrderFragment$$ViewBinder<T extends StuffOrderFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.changingfaces_stufforder, "field 'mChangingfacesStufforder'");
        target.mChangingfacesStufforder = finder.castView(view, R.id.changingfaces_stufforder, "field 'mChangingfacesStufforder'");
    }

    @Override public void unbind(T target) {
        target.mChangingfacesStufforder = null;
    }
}
