/*
 * Grid adapter over a list copied from SpanResource's emoji map once, in the constructor.
 * Positions therefore stay fixed, and emoji added to the map later do not appear. Each cell is a
 * reused ImageView that shows the picture and uses the key as its content description. On a tap it
 * passes the key and picture to the listener given at construction.
 */
package com.sytatia.genseelive.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gensee.chat.gif.SpanResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Grid of the chat emoji; a tap hands the emoji's key and picture to the listener.
 */
public class ExpressionAdapter extends BaseAdapter {
    private final Context context;
    private final ExpressionClickListener listener;
    private final List<Map.Entry<String, Drawable>> expressions;

    public ExpressionAdapter(Context context, ExpressionClickListener listener) {
        this.context = context;
        this.listener = listener;
        expressions = new ArrayList<>(SpanResource.getBrowMap().entrySet());
    }

    @Override
    public int getCount() {
        return expressions.size();
    }

    @Override
    public Map.Entry<String, Drawable> getItem(int position) {
        return expressions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(context);
            // Grid children need AbsListView.LayoutParams, and the height of 96 is in pixels, not
            // dp.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96));
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        final Map.Entry<String, Drawable> expression = getItem(position);
        view.setImageDrawable(expression.getValue());
        view.setContentDescription(expression.getKey());
        // Set again on every bind, so a recycled cell reports the emoji it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExpressionClick(expression.getKey(), expression.getValue());
            }
        });
        return view;
    }

    /**
     * Receives the emoji key, which is the text that ChatMessageAdapter later turns back into a
     * picture, together with its drawable.
     */
    public interface ExpressionClickListener {
        void onExpressionClick(String key, Drawable drawable);
    }
}
