/*
 * Supplies a ListView with one title row per video from a caller-supplied list, and marks as
 * selected the row whose video equals the current one. The list reference is kept as given.
 * setCurrentVideoInfo only stores the marker, and rows pick it up the next time getView runs for
 * them.
 */
package com.oblelio.mediaplayer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblelio.ccvideo.R;
import com.oblelio.mediaplayer.bean.CCVideoInfo;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private List<CCVideoInfo> mCCVideoInfos;
    private CCVideoInfo mCurrentVideoInfo;

    public VideoListAdapter(List<CCVideoInfo> CCVideoInfos) {
        mCCVideoInfos = CCVideoInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem has no such check, so it expects a position below
        // this count.
        return mCCVideoInfos == null ? 0 : mCCVideoInfos.size();
    }

    public CCVideoInfo getCurrentVideoInfo() {
        return mCurrentVideoInfo;
    }

    @Override
    public Object getItem(int position) {
        return mCCVideoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the video id's hash, so videos with equal ids, or with colliding hashes, share
        // an item id.
        return ((CCVideoInfo) getItem(position)).getVideoId().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoListViewHolder holder;
        // A new row is inflated once and its title view is cached in a holder stored as the tag. A
        // recycled row reuses that holder.
        if (convertView == null) {
            holder = new VideoListViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.cc_item_videolist, null);
            holder.mTextView = (TextView) convertView.findViewById(R.id.cc_tv_video_title);
            convertView.setTag(holder);
        } else {
            holder = (VideoListViewHolder) convertView.getTag();
        }
        CCVideoInfo ccVideoInfo = (CCVideoInfo) getItem(position);
        holder.mTextView.setText(ccVideoInfo.getTitle());

        // Matching goes through CCVideoInfo.equals, which compares video ids. The else branch
        // clears the flag because a recycled row may still carry it from an earlier position.
        if (mCurrentVideoInfo != null && mCurrentVideoInfo.equals(ccVideoInfo)) {
            holder.mTextView.setSelected(true);
        } else {
            holder.mTextView.setSelected(false);
        }
        return convertView;
    }

    public VideoListAdapter setCurrentVideoInfo(CCVideoInfo CCVideoInfo) {
        mCurrentVideoInfo = CCVideoInfo;
        return this;
    }

    public static class VideoListViewHolder {
        public TextView mTextView;
    }
}
