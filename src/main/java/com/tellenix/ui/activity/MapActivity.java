/*
 * Course map screen. load() fetches the user's class map on a background thread, fills each
 * chapter's video info there, and hands the list to show() on the UI thread. show() builds one tab
 * per class and a ViewPager whose pages are RecyclerViews listing that class's chapters through
 * MapChapterAdapter. An empty result leaves the layout's empty view showing.
 */
package com.tellenix.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sytatia.escode.R;
import com.tellenix.bean.ClassMapBean;
import com.tellenix.bean.TabBean;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.network.ServiceFactory;
import com.tellenix.ui.view.MapTabLayout;
import com.tellenix.ui.viewholder.MapChapterAdapter;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The course map: the classes of the user's courses as tabs, each a page listing its chapters with
 * how much of each chapter's video was watched (rows are BaseMapViewHolder, see MapChapterAdapter).
 */
public class MapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setTitle(R.string.video_course_map);
        load();
    }

    private void load() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Stays empty if the request fails or returns nothing, which show() treats as
                // having no map.
                final List<ClassMapBean.MapVideoDetail> classes = new ArrayList<>();
                try {
                    // A blocking request, so it must stay off the UI thread; the user name and the
                    // product type select the map.
                    ClassMapBean map = ServiceFactory.createMainApi().fetchUserClassMap(UserInfo.getInstance().getUsername(),
                            AppProductManager.getInstance().getAppProduct().getProductType()).execute().body();
                    // A null body or a null video list leaves classes empty.
                    if (map != null && map.getVideos() != null) {
                        classes.addAll(map.getVideos());
                        // the video a chapter's play area opens: the last one watched, else its first
                        for (ClassMapBean.MapVideoDetail detail : classes) {
                            // Classes without chapters are skipped.
                            if (detail.getChapters() == null) continue;
                            for (ClassMapBean.MapVideoDetail.ChapterBean chapter : detail.getChapters()) {
                                // Done here in the background, so the rows later read values that
                                // are already set.
                                chapter.setVideoInfo(chapter.queryPlayInfoProgress());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, whether from the request or from filling chapters, is only
                    // logged. classes keeps whatever was added before the failure, so a failure
                    // while filling chapters still shows the classes.
                    LogUtil.e("MapActivity", e);
                }
                // show() touches views, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(classes);
                    }
                });
            }
        });
    }

    private void show(final List<ClassMapBean.MapVideoDetail> classes) {
        // With nothing to show, the empty view stays visible and no pager or tabs are set up.
        if (classes.isEmpty()) {
            return;
        }
        findViewById(R.id.tv_map_empty).setVisibility(View.GONE);
        ArrayList<TabBean> tabs = new ArrayList<>();
        for (ClassMapBean.MapVideoDetail detail : classes) {
            // Tabs follow the order of classes, so tab i matches page i.
            tabs.add(new TabBean(detail.getParentName(), detail.checkClassHasLock()));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.vp_map);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return classes.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the RecyclerView itself, so identity decides the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh list and adapter are built each time the pager asks for a page.
                RecyclerView list = new RecyclerView(MapActivity.this);
                list.setLayoutManager(new LinearLayoutManager(MapActivity.this));
                list.setAdapter(new MapChapterAdapter(classes.get(position)));
                container.addView(list);
                return list;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are removed from the container and are rebuilt if needed
                // again.
                container.removeView((View) object);
            }
        });
        ((MapTabLayout) findViewById(R.id.tab_map)).setViewPager(pager, tabs);
    }
}
