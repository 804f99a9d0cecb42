/*
 * ButterKnife-generated binder that links the row layout to the fields of
 * TeachCastList2ItemViewHolder. bind looks up each required view by resource ID, casts it to the
 * field's type and stores it on the target. It also gives the order-count, state and container
 * views a debouncing click listener, so each of them forwards to the target's single onClick.
 * unbind clears the same nine fields.
 */
package com.tellenix.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tellenix.ui.view.CircleImageView;
import com.tellenix.ui.view.MarqueeText;
import com.sytatia.escode.R;

public class TeachCastList2ItemViewHolder$$ViewBinder<T extends TeachCastList2ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup here is required, so an ID missing from the inflated layout makes binding
        // fail. The quoted text names the field, and the method where there is one, for that
        // failure message.
        view = finder.findRequiredView(source, R.id.tv_teach_day, "field 'tvTeachDay'");
        target.tvTeachDay = finder.castView(view, R.id.tv_teach_day, "field 'tvTeachDay'");
        view = finder.findRequiredView(source, R.id.teach_icon, "field 'teachIcon'");
        target.teachIcon = finder.castView(view, R.id.teach_icon, "field 'teachIcon'");
        view = finder.findRequiredView(source, R.id.tv_teach_title, "field 'tvTeachTitle'");
        target.tvTeachTitle = finder.castView(view, R.id.tv_teach_title, "field 'tvTeachTitle'");
        view = finder.findRequiredView(source, R.id.tv_teach_desc, "field 'tvTeachDesc'");
        target.tvTeachDesc = finder.castView(view, R.id.tv_teach_desc, "field 'tvTeachDesc'");
        view = finder.findRequiredView(source, R.id.view_item_bottom, "field 'viewItemBottom'");
        // The field is declared as a plain View, so the found view is stored without a cast.
        target.viewItemBottom = view;
        view = finder.findRequiredView(source, R.id.tv_order_count, "field 'tvOrderCount' and method 'onClick'");
        target.tvOrderCount = finder.castView(view, R.id.tv_order_count, "field 'tvOrderCount'");
        // The debouncing wrapper filters rapid repeat clicks before calling doClick. The target's
        // onClick then tells the three views apart by their IDs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_teach_state, "field 'tvTeachState' and method 'onClick'");
        target.tvTeachState = finder.castView(view, R.id.tv_teach_state, "field 'tvTeachState'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_teach_container, "field 'llTeachContainer' and method 'onClick'");
        target.llTeachContainer = finder.castView(view, R.id.ll_teach_container, "field 'llTeachContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_teach_role, "field 'mTvRole'");
        target.mTvRole = finder.castView(view, R.id.tv_teach_role, "field 'mTvRole'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind set. The click listeners stay attached to the views
        // themselves.
        target.tvTeachDay = null;
        target.teachIcon = null;
        target.tvTeachTitle = null;
        target.tvTeachDesc = null;
        target.viewItemBottom = null;
        target.tvOrderCount = null;
        target.tvTeachState = null;
        target.llTeachContainer = null;
        target.mTvRole = null;
    }
}
