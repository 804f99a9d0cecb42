/*
 * Orders screen: a toolbar whose navigation button closes the screen, and a StuffOrderFragment
 * placed in the layout's container.
 */
package com.tellenix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.sytatia.escode.R;
import com.tellenix.tools.BaseActivity;
import com.tellenix.ui.fragment.StuffOrderFragment;

/** The user's orders: the books and stuff ordered, with their delivery routes (StuffOrderFragment). */
public class OrderListActivity extends BaseActivity {

    /**
     * The BaseActivity is used only as the context to start from.
     */
    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, OrderListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ((Toolbar) findViewById(R.id.toolbar_order_list)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager restores the fragment itself, so adding it only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_order_list, StuffOrderFragment.newInstance()).commit();
        }
    }
}
