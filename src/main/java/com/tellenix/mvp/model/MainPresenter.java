/*
 * Builds one fragment per MainTab into the content frame in a single transaction, hiding them all,
 * then shows the first. selectTab hides the current fragment and shows the chosen one, tracking
 * its index in current, which stays -1 until a tab is selected. The view controller is told of
 * each selection and, on setView, of the current index.
 */
package com.tellenix.mvp.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;

import com.sytatia.escode.R;
import com.tellenix.enumerate.MainTab;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.mvp.viewcontroler.aty.Main2Viewcontroler;
import com.tellenix.ui.fragment.MineFragment;
import com.tellenix.ui.fragment.TopicLib3Fragment;
import com.tellenix.ui.fragment.Video2Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tabs: one fragment a MainTab, all added to the content frame, the selected one
 * shown and the others hidden. A recreated screen finds its fragments again by their tags and
 * starts on the first tab.
 */
public class MainPresenter {

    private final Main2Activity activity;
    private final List<Pair<MainTab, Fragment>> tabs = new ArrayList<>();
    private Main2Viewcontroler view;
    private int current = -1;

    public MainPresenter(Main2Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (MainTab tab : MainTab.values()) {
            // After recreation the fragment manager already holds the fragments under their tab
            // names; reusing them avoids adding a second copy.
            Fragment fragment = fm.findFragmentByTag(tab.name());
            if (fragment == null) {
                fragment = createFragment(tab);
                // A tab with no fragment is left out of tabs, so tab indices then no longer match
                // MainTab ordinals.
                if (fragment == null) {
                    continue;
                }
                ft.add(R.id.fl_main_content, fragment, tab.name());
            }
            ft.hide(fragment);
            tabs.add(new Pair<>(tab, fragment));
        }
        // commitNow applies the adds synchronously, so the transaction in selectTab finds the
        // fragments in place.
        ft.commitNow();
        selectTab(0);
    }

    /** The fragment of a tab; null for a tab this build has no screen for. */
    private Fragment createFragment(MainTab tab) {
        switch (tab) {
            case TopicLib:
                return TopicLib3Fragment.newInstance();
            case Video:
                return Video2Fragment.newInstance();
            case Mine:
                return MineFragment.newInstance();
            default:
                return null;
        }
    }

    public List<Pair<MainTab, Fragment>> getTabs() {
        return tabs;
    }

    public void setView(Main2Viewcontroler view) {
        this.view = view;
        view.onTabSelected(current);
    }

    public void selectTab(int index) {
        // Reselecting the shown tab or an index outside tabs does nothing; with current at -1, the
        // first selectTab(0) proceeds whenever any tab exists.
        if (index == current || index < 0 || index >= tabs.size()) {
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(tabs.get(current).second);
        }
        ft.show(tabs.get(index).second).commitNowAllowingStateLoss();
        current = index;
        if (view != null) {
            view.onTabSelected(index);
        }
    }
}
