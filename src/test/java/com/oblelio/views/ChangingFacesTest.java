/*
 * Inflates fragment_stufforder, whose root is a ChangingFaces, inside a Robolectric activity. It
 * walks loading, content, net error, error, empty and an unknown alias, clicking the error and
 * empty views to see which reach the reload listener. assertShows requires exactly one child, of
 * the expected status-view class.
 */
package com.oblelio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.oblelio.views.sampleviews.EmptyView;
import com.oblelio.views.sampleviews.ErrorView;
import com.oblelio.views.sampleviews.LoadingView;
import com.oblelio.views.sampleviews.NetErrorView;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.tellenix.zhongjikuaiji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A screen's status switching, on the material-orders layout as StuffOrderFragment inflates it. */
@RunWith(RobolectricTestRunner.class)
public class ChangingFacesTest {

    @Test
    public void showsOneStatusViewAtATimeAndRetriesFromErrorViews() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final ChangingFaces faces = (ChangingFaces) LayoutInflater.from(a).inflate(R.layout.fragment_stufforder, null);
        a.setContentView(faces);
        // A freshly inflated layout starts on the loading view.
        assertShows(faces, LoadingView.class);

        View content = faces.getView(ViewStatus.SuccessView);
        assertTrue(content instanceof BaseSwipeRefreshLayout);
        assertNotNull(content.findViewById(R.id.expandablelistview));
        faces.showContentView();
        // getView returns the success view before it is shown, and showContentView installs that
        // same instance as the only child.
        assertSame(content, faces.getChildAt(0));
        assertEquals(1, faces.getChildCount());

        final List<ViewStatus> reloads = new ArrayList<>();
        faces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus currentStatus) {
                reloads.add(currentStatus);
                // The listener switches back to loading itself, which is why LoadingView is
                // expected after the net-error click.
                faces.showLoadingView();
            }
        });
        faces.showNetErrorView();
        assertShows(faces, NetErrorView.class).performClick();
        assertShows(faces, LoadingView.class);
        faces.showErrorView();
        assertShows(faces, ErrorView.class).performClick();
        // Each entry is the status the reload was clicked from, in click order.
        assertEquals("[NetErrorView, ErrorView]", reloads.toString());

        faces.showEmptyView();
        assertShows(faces, EmptyView.class).performClick();
        // Clicking the empty view does not reach the listener, so the count stays at 2.
        assertEquals(2, reloads.size());
        faces.setViewStatusByAlias("noSuchAlias");
        // An alias that matches no status falls back to the error view.
        assertShows(faces, ErrorView.class);
    }

    private static View assertShows(ChangingFaces faces, Class<?> type) {
        assertEquals(1, faces.getChildCount());
        View shown = faces.getChildAt(0);
        assertTrue(shown.getClass().getSimpleName(), type.isInstance(shown));
        return shown;
    }
}
