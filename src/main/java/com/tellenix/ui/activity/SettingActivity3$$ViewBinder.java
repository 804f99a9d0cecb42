/*
 * Binds the settings screen's views to the fields of SettingActivity3 and sends clicks on nine
 * rows to that activity's single onClick method. bind looks up each view by resource id in the
 * source through the ButterKnife Finder and casts it into the matching field. For each clickable
 * row it then attaches a DebouncingOnClickListener. unbind sets the same fifteen fields back to
 * null. bind must run after the layout is set and before any of these fields is read, which is the
 * order SettingActivity3.onCreate follows.
 */
package com.tellenix.ui.activity;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytatia.escode.R;

public class SettingActivity3$$ViewBinder<T extends com.tellenix.ui.activity.SettingActivity3> implements ButterKnife.ViewBinder<T> {
    /**
     * One local `view` is reused for every lookup, so each listener has to be attached to the view
     * just found, before the next findRequiredView call replaces it. findRequiredView fails with
     * the given description when the id is not in the source, so a layout without one of these ids
     * stops binding at that point.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar_setting, "field 'mToolbarSetting'");
        // castView converts the found view to the field's type. If the layout holds a different
        // widget type under this id, the failure happens here and not later when the field is
        // used.
        target.mToolbarSetting = finder.castView(view, R.id.toolbar_setting, "field 'mToolbarSetting'");
        view = finder.findRequiredView(source, com.oblelio.ccvideo.R.id.ll_main, "field 'mLlMain'");
        // mLlMain is later used as the anchor view for every Snackbar the activity shows. Its id
        // comes from a different R class than the other ids, so it must still match the id used in
        // the inflated layout.
        target.mLlMain = finder.castView(view, com.oblelio.ccvideo.R.id.ll_main, "field 'mLlMain'");
        view = finder.findRequiredView(source, R.id.rl_register_topic_vip, "field 'mRlRegisterTopicVip' and method 'onClick'");
        target.mRlRegisterTopicVip = finder.castView(view, R.id.rl_register_topic_vip, "field 'mRlRegisterTopicVip'");
        // ButterKnife's debouncing listener ignores clicks that arrive before the main thread has
        // run again after the last accepted click. A quick double tap on any of these rows
        // therefore reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view itself is passed on because target.onClick picks its branch
                // from v.getId().
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_reset_topic_resource_detail, "field 'mTvResetTopicResourceDetail'");
        target.mTvResetTopicResourceDetail = finder.castView(view, R.id.tv_reset_topic_resource_detail, "field 'mTvResetTopicResourceDetail'");
        view = finder.findRequiredView(source, R.id.rl_reset_topic_resource, "field 'mRlResetTopicResource' and method 'onClick'");
        target.mRlResetTopicResource = finder.castView(view, R.id.rl_reset_topic_resource, "field 'mRlResetTopicResource'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.switch_sync_cloud, "field 'mSwitchSyncCloud'");
        // The switch gets no listener of its own. Its checked state changes only when the
        // surrounding row's click handler flips it.
        target.mSwitchSyncCloud = finder.castView(view, R.id.switch_sync_cloud, "field 'mSwitchSyncCloud'");
        view = finder.findRequiredView(source, R.id.rl_sync_cloud, "field 'mRlSyncCloud' and method 'onClick'");
        target.mRlSyncCloud = finder.castView(view, R.id.rl_sync_cloud, "field 'mRlSyncCloud'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.switch_use_mac_address, "field 'mSwitchUseMacAddress'");
        // The same applies here: this switch changes only through the row's onClick handler.
        target.mSwitchUseMacAddress = finder.castView(view, R.id.switch_use_mac_address, "field 'mSwitchUseMacAddress'");
        view = finder.findRequiredView(source, R.id.rl_user_mac_address, "field 'mRlUserMacAddress' and method 'onClick'");
        target.mRlUserMacAddress = finder.castView(view, R.id.rl_user_mac_address, "field 'mRlUserMacAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'mTvCacheSize'");
        target.mTvCacheSize = finder.castView(view, R.id.tv_cache_size, "field 'mTvCacheSize'");
        view = finder.findRequiredView(source, R.id.rl_clear_cache, "field 'mRlClearCache' and method 'onClick'");
        target.mRlClearCache = finder.castView(view, R.id.rl_clear_cache, "field 'mRlClearCache'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on, the rows have no companion views to bind. Each one only gets a field and a
        // click route.
        view = finder.findRequiredView(source, R.id.rl_upload_log, "field 'mRlUploadLog' and method 'onClick'");
        target.mRlUploadLog = finder.castView(view, R.id.rl_upload_log, "field 'mRlUploadLog'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_soft_feedback, "field 'mRlSoftFeedback' and method 'onClick'");
        target.mRlSoftFeedback = finder.castView(view, R.id.rl_soft_feedback, "field 'mRlSoftFeedback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_about_soft, "field 'mRlAboutSoft' and method 'onClick'");
        target.mRlAboutSoft = finder.castView(view, R.id.rl_about_soft, "field 'mRlAboutSoft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_login_out, "field 'mRlLoginOut' and method 'onClick'");
        target.mRlLoginOut = finder.castView(view, R.id.rl_login_out, "field 'mRlLoginOut'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears each field that bind set, in the same order. The click listeners attached in bind
     * stay on the views themselves.
     */
    @Override public void unbind(T target) {
        target.mToolbarSetting = null;
        target.mLlMain = null;
        target.mRlRegisterTopicVip = null;
        target.mTvResetTopicResourceDetail = null;
        target.mRlResetTopicResource = null;
        target.mSwitchSyncCloud = null;
        target.mRlSyncCloud = null;
        target.mSwitchUseMacAddress = null;
        target.mRlUserMacAddress = null;
        target.mTvCacheSize = null;
        target.mRlClearCache = null;
        target.mRlUploadLog = null;
        target.mRlSoftFeedback = null;
        target.mRlAboutSoft = null;
        target.mRlLoginOut = null;
    }
}
