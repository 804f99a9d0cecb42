/*
 * Binds MineFragment's view fields to views found by id under source, and sends clicks on the
 * profile rows to MineFragment.onClick; unbind clears those fields again. Each lookup is required,
 * so a layout missing any of these ids makes bind fail instead of leaving a null field. Every
 * click listener is a ButterKnife DebouncingOnClickListener, which drops rapid repeated clicks.
 * All of them forward to the same target.onClick, which branches on the view id.
 */
package com.tellenix.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytatia.escode.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * The quoted descriptions are only used in the exception message that findRequiredView or
     * castView throws when a view is missing or has the wrong type. view is reused for each
     * lookup, so each listener is attached to the view found just before it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar_mime, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar_mime, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.multiScrollView, "field 'multiScrollView'");
        target.multiScrollView = finder.castView(view, R.id.multiScrollView, "field 'multiScrollView'");
        // user_icon serves as both a field and a click source, so the view found here is cast into
        // the field and also given a listener.
        view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onClick'");
        target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
        // The listener captures target, which is final, so later clicks reach the same fragment
        // instance that was bound.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_vip_icon, "field 'ivVipIcon'");
        target.ivVipIcon = finder.castView(view, R.id.iv_vip_icon, "field 'ivVipIcon'");
        // tv_account forwards to the same onClick as user_icon, and the fragment handles both ids
        // in one shared case.
        view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount' and method 'onClick'");
        target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_profession, "field 'tvProfession'");
        target.tvProfession = finder.castView(view, R.id.tv_profession, "field 'tvProfession'");
        view = finder.findRequiredView(source, R.id.tv_coins_count, "field 'tvCoinsCount'");
        target.tvCoinsCount = finder.castView(view, R.id.tv_coins_count, "field 'tvCoinsCount'");
        // From here, each rl_ row that is bound with "and method 'onClick'" follows the same
        // pattern: find, cast into the field, then attach a debounced listener.
        view = finder.findRequiredView(source, R.id.rl_coins, "field 'rlCoins' and method 'onClick'");
        target.rlCoins = finder.castView(view, R.id.rl_coins, "field 'rlCoins'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_report, "field 'rlReport' and method 'onClick'");
        target.rlReport = finder.castView(view, R.id.rl_report, "field 'rlReport'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_order_list, "field 'rlOrderList' and method 'onClick'");
        target.rlOrderList = finder.castView(view, R.id.rl_order_list, "field 'rlOrderList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onClick'");
        target.rlShare = finder.castView(view, R.id.rl_share, "field 'rlShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // homeUpdateProduct, ivUpdateTips and tvVersion are display-only, so they get no listener.
        view = finder.findRequiredView(source, R.id.home_update_product, "field 'homeUpdateProduct'");
        target.homeUpdateProduct = finder.castView(view, R.id.home_update_product, "field 'homeUpdateProduct'");
        view = finder.findRequiredView(source, R.id.iv_update_tips, "field 'ivUpdateTips'");
        target.ivUpdateTips = finder.castView(view, R.id.iv_update_tips, "field 'ivUpdateTips'");
        view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
        target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
        view = finder.findRequiredView(source, R.id.rl_product_update, "field 'rlProductUpdate' and method 'onClick'");
        target.rlProductUpdate = finder.castView(view, R.id.rl_product_update, "field 'rlProductUpdate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_more_product, "field 'rlMoreProduct' and method 'onClick'");
        target.rlMoreProduct = finder.castView(view, R.id.rl_more_product, "field 'rlMoreProduct'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_agent, "field 'rlAgent' and method 'onClick'");
        target.rlAgent = finder.castView(view, R.id.rl_agent, "field 'rlAgent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rl_answer_board is looked up only for its click listener and has no field, which is why
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.rl_answer_board, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls every field that bind assigned so the fragment stops holding views after its view is
     * destroyed. Listeners stay attached to the views themselves.
     */
    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.multiScrollView = null;
        target.userIcon = null;
        target.ivVipIcon = null;
        target.tvAccount = null;
        target.tvProfession = null;
        target.tvCoinsCount = null;
        target.rlCoins = null;
        target.rlReport = null;
        target.rlOrderList = null;
        target.rlShare = null;
        target.homeUpdateProduct = null;
        target.ivUpdateTips = null;
        target.tvVersion = null;
        target.rlProductUpdate = null;
        target.rlMoreProduct = null;
        target.rlAgent = null;
    }
}
