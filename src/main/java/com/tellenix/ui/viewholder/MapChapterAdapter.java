/*
 * Each row shows one chapter of videoDetail, with BaseMapViewHolder doing the binding and the
 * actions. The adapter passes itself to each holder as the OnMapItemClickListener. onItemClick
 * looks the holder up again through the RecyclerView saved in onAttachedToRecyclerView, so row
 * clicks only work while the adapter is attached.
 */
package com.tellenix.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytatia.escode.R;
import com.tellenix.bean.ClassMapBean;
import com.tellenix.callback.OnMapItemClickListener;
import com.tellenix.util.ToastUtil;

/**
 * The chapters of one class on the course map. The row's progress area plays the chapter's video;
 * a click elsewhere on the row opens the chapter's test (or practice) unless the class or the
 * chapter is locked.
 */
public class MapChapterAdapter extends RecyclerView.Adapter<BaseMapViewHolder> implements OnMapItemClickListener {

    private final ClassMapBean.MapVideoDetail videoDetail;
    /**
     * Set when the adapter is attached, and onItemClick needs it to find the clicked row's holder.
     */
    private RecyclerView recyclerView;

    public MapChapterAdapter(ClassMapBean.MapVideoDetail videoDetail) {
        this.videoDetail = videoDetail;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public BaseMapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseMapViewHolder holder = new BaseMapViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_map_chapter, parent, false), this);
        // The progress area plays the video directly on the holder rather than going through
        // onItemClick.
        holder.rlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.playVideo();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseMapViewHolder holder, int position) {
        // setData must come first because the later calls read holder.chapter. resetProgressView
        // then clears whatever a recycled row showed before, so that updateProgress draws only
        // this chapter's progress.
        holder.setData(videoDetail.getChapters().get(position), videoDetail);
        holder.resetProgressView();
        holder.tvVideoTitle.setText(holder.chapter.getCharpterName());
        holder.applyStatusStyle(holder.tvVideoTitle);
        holder.updateProgress();
    }

    @Override
    public int getItemCount() {
        // A null chapter list counts as empty.
        return videoDetail.getChapters() == null ? 0 : videoDetail.getChapters().size();
    }

    @Override
    public void onItemClick(int position, String corrChapterId, boolean classLocked, boolean chapterLocked,
                            String classId, String parentName) {
        BaseMapViewHolder holder = (BaseMapViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        // This is null when the position has no laid-out row, for example after it scrolled away,
        // and the click is then dropped.
        if (holder == null) {
            return;
        }
        // Locks are checked first, so a locked chapter that has a test only shows the toast naming
        // parentName. Otherwise a non-empty test id opens the test, and an empty one opens the
        // chapter practice.
        if (classLocked || chapterLocked) {
            ToastUtil.show(parentName + "还未解锁", true);
        } else if (!TextUtils.isEmpty(holder.chapter.getTestId())) {
            holder.openExtractMode();
        } else {
            holder.openChapterTopic();
        }
    }
}
