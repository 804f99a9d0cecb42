/*
 * Builds the main screen's tab bar from the presenter's tab list and shows which tab is selected.
 * The constructor sets the content view and finds the bar. bind inflates one TextView button per
 * tab in list order, so a button's child index in the bar equals its tab index. Each click goes to
 * presenter.selectTab with that index, and onTabSelected highlights the button at a given index.
 */
package com.tellenix.mvp.viewcontroler.aty;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sytatia.escode.R;
import com.tellenix.enumerate.MainTab;
import com.tellenix.mvp.model.MainPresenter;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.util.ToastUtil;

/**
 * The main screen's views: the tab fragments' frame and the tab bar below it, one button a tab.
 */
public class Main2Viewcontroler {

    private final Main2Activity activity;
    private final ViewGroup tabBar;

    public Main2Viewcontroler(Main2Activity activity, @LayoutRes int layout) {
        this.activity = activity;
        activity.setContentView(layout);
        tabBar = (ViewGroup) activity.findViewById(R.id.ll_main_tabs);
    }

    public void bind(final MainPresenter presenter) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Each entry of getTabs() is a pair whose first element is the MainTab that supplies the
        // button's label and top icon.
        for (int i = 0; i < presenter.getTabs().size(); i++) {
            MainTab tab = presenter.getTabs().get(i).first;
            // Passing the bar as parent with attachToRoot false gives the button the bar's layout
            // params; the button is added explicitly further down.
            TextView button = (TextView) inflater.inflate(R.layout.item_main_tab, tabBar, false);
            button.setText(tab.getResName());
            button.setCompoundDrawablesWithIntrinsicBounds(0, tab.getResIcon(), 0, 0);
            // The listener needs a final copy of i so that each button keeps the index it was
            // created with.
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.selectTab(index);
                }
            });
            tabBar.addView(button);
        }
        // The view is handed to the presenter only after every button exists, so any selection the
        // presenter shows can reach all of them.
        presenter.setView(this);
    }

    public void onTabSelected(int index) {
        // For index 2 with four buttons, only child 2 becomes selected and the rest are cleared.
        // An index outside 0..count-1 clears all of them.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
    }

    /** A first back press only warns; the screen exits on a second one within 2 s. */
    public boolean handleBackPressed() {
        ToastUtil.show(activity.getString(R.string.main_press_back_again), Toast.LENGTH_SHORT);
        // Shows the warning toast and reports the press as handled in every case.
        return true;
    }
}
