/*
 * Adapts a mixed List<Object> whose items are told apart by runtime class at bind time. Every
 * non-divider item shares one course layout and one Holder, filled through bind with a title, an
 * optional description and a picture. The view type comes from the item's retrurnType when it
 * implements BaseVideoHomeItemBeanDef and is TYPE_FREE otherwise; only TYPE_DIVIDER selects a
 * different layout. Both course branches open MediaPlayActivity with a door bell built by
 * doorBell.
 */
package com.tellenix.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sytatia.escode.R;
import com.tellenix.bean.ProductBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.enumerate.OrderType;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.mvp.presenter.activity.OrderActivity;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.List;

/**
 * The video tab's list: section dividers, the free videos entry, the user's courses (opening where
 * they were last watched), courses for sale (opening the player with the course's samples) and
 * books (to order). Pictures are loaded from basePath + the item's picture.
 */
public class VideoListAdapter2 extends RecyclerView.Adapter<VideoListAdapter2.Holder> {

    /**
     * Compared with the values returned by retrurnType; in this class only TYPE_DIVIDER changes
     * the layout.
     */
    private static final int TYPE_FREE = 0, TYPE_PRICE = 1, TYPE_VIP = 2, TYPE_DIVIDER = 3, TYPE_BOOK = 4;

    private final List<Object> items;
    private final String basePath;

    public VideoListAdapter2(List<Object> items, String basePath) {
        this.items = items;
        // Null becomes "" so that picture URLs are not prefixed with "null": for example, picture
        // "a.png" would otherwise become "nulla.png".
        this.basePath = basePath == null ? "" : basePath;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Items without retrurnType, such as ProductBean, fall back to TYPE_FREE and so get the
        // course layout.
        return item instanceof VideoHomePageBean.BaseVideoHomeItemBeanDef
                ? ((VideoHomePageBean.BaseVideoHomeItemBeanDef) item).retrurnType() : TYPE_FREE;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_DIVIDER ? R.layout.item_video_divider : R.layout.item_video_course;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Context context = holder.itemView.getContext();
        Object item = items.get(position);
        // Stays null for dividers and for unmatched items, which also clears a listener left on a
        // recycled view.
        View.OnClickListener click = null;
        if (item instanceof VideoHomePageBean.VideoDividerBean) {
            VideoHomePageBean.VideoDividerBean divider = (VideoHomePageBean.VideoDividerBean) item;
            holder.title.setText(divider.getStrId());
            holder.icon.setImageResource(divider.getDrawId());
            holder.line.setVisibility(divider.isNeedLine() ? View.VISIBLE : View.GONE);
        } else if (item instanceof ProductBean) {
            final String url = ((ProductBean) item).getFreeVedio();
            // The null description hides the subtitle, and the null picture shows the default
            // course icon.
            holder.bind(context.getString(R.string.video_free), null, null);
            click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Browser2Activity.start(context, new Browser2DoorBell(context.getString(R.string.video_free), url));
                }
            };
        } else if (item instanceof VideoHomePageBean.VipsBean) {
            final VideoHomePageBean.PricesBean price = ((VideoHomePageBean.VipsBean) item).getPrice();
            final VideoPlayInfoBean last = ((VideoHomePageBean.VipsBean) item).getLastVideoPlayInfoBean();
            holder.bind(price.getName(), last == null ? context.getString(R.string.video_not_watched)
                    : context.getString(R.string.video_last_watch, last.getTitle()), price.getAdpic());
            click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaPlayDoorBell bell = doorBell(price);
                    // Without a last-watched record the player opens with the course's default
                    // selection; with one it opens at that video and chapter.
                    if (last != null) {
                        bell.setSelectVideoId(last.getVideoId(), last.getChapterId());
                    }
                    // Casts the item view's context to Activity, so the list must be hosted
                    // directly in an activity.
                    MediaPlayActivity.start((Activity) context, bell);
                }
            };
        } else if (item instanceof VideoHomePageBean.PricesBean) {
            final VideoHomePageBean.PricesBean price = (VideoHomePageBean.PricesBean) item;
            // The price is shown after a currency sign, for example price 199 gives "￥199".
            holder.bind(price.getName(), "￥" + price.getPrice(), price.getAdpic());
            click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaPlayActivity.start((Activity) context, doorBell(price).setShowSampleList(true));
                }
            };
        } else if (item instanceof VideoHomePageBean.BooksBean) {
            final VideoHomePageBean.BooksBean book = (VideoHomePageBean.BooksBean) item;
            holder.bind(book.getName(), "￥" + book.getPrice(), book.getAdpic());
            click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderActivity.start(context, new OrderDoorBell(OrderType.Book, String.valueOf(book.getId()),
                            book.getName(), book.getPrice(), false, true));
                }
            };
        }
        holder.itemView.setOnClickListener(click);
    }

    /**
     * Builds a new door bell on each click from the course's id, price, name and buy-on-phone
     * flag, with autoplay on. Vip items and for-sale items share it; only for-sale items also
     * enable the sample list.
     */
    private static MediaPlayDoorBell doorBell(VideoHomePageBean.PricesBean price) {
        return new MediaPlayDoorBell().setPriceId(String.valueOf(price.getId())).setPrice(price.getPrice())
                .setProduceName(price.getName()).setCouldBuyOnPhone(price.isGoumai()).setAutoPlay(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView desc;
        final View line;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_video_item_icon);
            title = (TextView) itemView.findViewById(R.id.tv_video_item_title);
            desc = (TextView) itemView.findViewById(R.id.tv_video_item_desc);
            line = itemView.findViewById(R.id.v_video_item_line);
        }

        void bind(String titleText, String descText, String picture) {
            title.setText(titleText);
            desc.setText(descText);
            // Only null hides the description; an empty string keeps the view visible with no
            // text.
            desc.setVisibility(descText == null ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(picture)) {
                icon.setImageResource(R.drawable.ic_buycourse_small);
            } else {
                // The URL is basePath followed by the picture, for example "img/" + "a.png" gives
                // "img/a.png". The default icon serves as the placeholder while it loads.
                Picasso.with(itemView.getContext()).load(basePath + picture).placeholder(R.drawable.ic_buycourse_small).into(icon);
            }
        }
    }
}
