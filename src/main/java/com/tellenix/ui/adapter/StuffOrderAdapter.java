/*
 * Adapts a caller-owned order list, held by reference rather than copied, to an expandable list.
 * Each group's children come from route(), so child counts and child lookups always read the same
 * source. Group views show the order picture and logistics text and report taps to the optional
 * callback. Child views are bound by BookOrderChildrenViewholder with their position and whether
 * they are the last child.
 */
package com.tellenix.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sytatia.escode.R;
import com.tellenix.bean.EbusinessOrderHandleBean;
import com.tellenix.bean.StuffOrderBean;
import com.tellenix.ui.callback.DownloadingCallback;
import com.tellenix.ui.viewholder.BookOrderChildrenViewholder;

import java.util.Collections;
import java.util.List;

/** The user's book orders, each a group whose children are the stations of its delivery route. */
public class StuffOrderAdapter extends BaseExpandableListAdapter {

    private final List<StuffOrderBean.BookOrderBean> orders;
    /**
     * Optional; while null, group taps do nothing.
     */
    private DownloadingCallback<StuffOrderBean.BookOrderBean> callback;

    public StuffOrderAdapter(List<StuffOrderBean.BookOrderBean> orders) {
        this.orders = orders;
    }

    public void setDownloadingCallback(DownloadingCallback<StuffOrderBean.BookOrderBean> callback) {
        this.callback = callback;
    }

    /**
     * Returns an empty list when the order has no handle bean or no traces, so such an order shows
     * zero children instead of throwing.
     */
    private List<EbusinessOrderHandleBean.RouteMessage> route(int group) {
        EbusinessOrderHandleBean handle = orders.get(group).getEbusinessOrderHandleBean();
        return handle == null || handle.getTraces() == null ? Collections.<EbusinessOrderHandleBean.RouteMessage>emptyList() : handle.getTraces();
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return route(groupPosition).size();
    }

    @Override
    public StuffOrderBean.BookOrderBean getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public EbusinessOrderHandleBean.RouteMessage getChild(int groupPosition, int childPosition) {
        return route(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stufforder_group, parent, false);
        }
        final StuffOrderBean.BookOrderBean order = orders.get(groupPosition);
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_stufforder_img);
        Picasso.with(parent.getContext()).load(order.getExchangeImg()).into(image);
        ((TextView) convertView.findViewById(R.id.tv_stufforder_logistic)).setText(
                parent.getContext().getString(R.string.stufforder_logistic, order.getLogisticCode(), order.getLogisticNo()));
        // A new listener is set on each bind and captures this position's order, so a recycled
        // view reports its current order. The -1 child position marks a tap on the group itself.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(order, groupPosition, -1);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuse assumes a recycled child view carries its holder as its tag.
        BookOrderChildrenViewholder holder = convertView == null ? new BookOrderChildrenViewholder(parent)
                : (BookOrderChildrenViewholder) convertView.getTag();
        // Receives isLastChild as well as the index, so the row can draw differently at the end of
        // the route.
        holder.bindPosition(childPosition, isLastChild);
        holder.bindData(getChild(groupPosition, childPosition));
        return holder.itemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
