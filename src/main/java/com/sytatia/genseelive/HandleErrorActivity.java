/*
 * Shows a fixed error layout and nothing else; it reads no intent data and keeps no state.
 */
package com.sytatia.genseelive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.oblelio.mygenseelive.R;

public class HandleErrorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs_activity_handle_error);
    }
}
