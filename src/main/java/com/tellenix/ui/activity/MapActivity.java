package com.tellenix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.ClassMapBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.network.ServiceFactory;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ThreadUtils;
import com.tellenix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The course map: every class of the user's courses with its chapters and how much of each
 * chapter's video was watched; a chapter opens its video in the player (as the map's rows do).
 */
public class MapActivity extends AppCompatActivity {

    private ArrayAdapter<Object[]> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setTitle(R.string.video_course_map);
        ListView list = (ListView) findViewById(R.id.lv_map_chapters);
        list.setEmptyView(findViewById(R.id.tv_map_empty));
        adapter = new ArrayAdapter<Object[]>(this, R.layout.item_map_chapter, R.id.tv_map_chapter) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Object[] row = getItem(position);
                ClassMapBean.MapVideoDetail detail = (ClassMapBean.MapVideoDetail) row[0];
                ClassMapBean.MapVideoDetail.ChapterBean chapter = (ClassMapBean.MapVideoDetail.ChapterBean) row[1];
                ((TextView) view.findViewById(R.id.tv_map_class)).setText(detail.getParentName());
                ((TextView) view.findViewById(R.id.tv_map_chapter)).setText(chapter.getCharpterName());
                ((TextView) view.findViewById(R.id.tv_map_rate)).setText((Integer) row[2] + "%");
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object[] row = adapter.getItem(position);
                play((ClassMapBean.MapVideoDetail) row[0], (ClassMapBean.MapVideoDetail.ChapterBean) row[1]);
            }
        });
        load();
    }

    private void load() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<Object[]> rows = new ArrayList<>();
                try {
                    ClassMapBean map = ServiceFactory.createMainApi().fetchUserClassMap(UserInfo.getInstance().getUsername(),
                            AppProductManager.getInstance().getAppProduct().getProductType()).execute().body();
                    if (map != null && map.getVideos() != null) {
                        for (ClassMapBean.MapVideoDetail detail : map.getVideos()) {
                            if (detail.getChapters() == null) continue;
                            for (ClassMapBean.MapVideoDetail.ChapterBean chapter : detail.getChapters()) {
                                rows.add(new Object[]{detail, chapter, chapter.queryVideoInfoRate()});
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("MapActivity", e);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clear();
                        adapter.addAll(rows);
                    }
                });
            }
        });
    }

    private void play(ClassMapBean.MapVideoDetail detail, ClassMapBean.MapVideoDetail.ChapterBean chapter) {
        VideoHomePageBean.PricesBean price = detail.getDetail();
        if (price == null) {
            ToastUtil.show("课程正在更新中...", true);
            return;
        }
        MediaPlayDoorBell doorBell = new MediaPlayDoorBell().setPriceId(price.getId() + "").setPrice(price.getPrice())
                .setProduceName(price.getName()).setCouldBuyOnPhone(price.isGoumai()).setAutoPlay(true)
                .setSelectedUnitId(detail.getParentId()).setShowSampleList(true).setPrimaryPage(1);
        if (chapter.getVideoInfo() != null) {
            doorBell.setSelectVideoId(chapter.getVideoInfo().getVideoId(), chapter.getVideoInfo().getChapterId());
        }
        MediaPlayActivity.start(this, doorBell);
    }
}
