package com.sytatia.genseelive;

import android.support.v7.app.AppCompatActivity;

import com.sytatia.genseelive.listener.Releasable;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that releases the room parts added to disposables when it is destroyed.
 */
public class ReleaseActivity extends AppCompatActivity {
    protected final List<Releasable> disposables = new ArrayList<>();

    @Override
    protected void onDestroy() {
        // Released in the order added, before super.onDestroy. The list is cleared so nothing is
        // released twice.
        for (Releasable releasable : disposables) {
            releasable.release();
        }
        disposables.clear();
        super.onDestroy();
    }
}
