/*
 * Stacks a full-size ViewPager and a translucent title strip pinned to the bottom inside one
 * FrameLayout. The pager adapter and the page listener share the items list. setData replaces the
 * items, installs a fresh adapter and resets the title to the first ad; after that, page changes
 * keep the title in step. Ads with a link open it through an ACTION_VIEW intent.
 */
package com.tellenix.ui.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tellenix.bean.AdsBean;
import com.tellenix.bean.BannerItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad strip of the question-bank page: one swipeable page an ad, its picture with its title
 * below; tapping an ad with a link opens the link.
 */
public class Banner extends FrameLayout {

    private final ViewPager pager;
    private final TextView title;
    private final List<BannerItemBean> items = new ArrayList<>();

    public Banner(Context context) {
        // Chains to the two-argument constructor, so banners created in code and from XML are set
        // up the same way.
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        // Semi-transparent black, so the picture stays visible behind the title text.
        title.setBackgroundColor(0x66000000);
        title.setPadding(16, 8, 16, 8);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position indexes items directly, which holds because the adapter's count is
                // items.size().
                title.setText(items.get(position).getTitle());
            }
        });
    }

    public void setData(AdsBean ads) {
        items.clear();
        // A null ad list yields an empty banner with the title hidden; ads itself must not be
        // null.
        if (ads.getAds() != null) {
            items.addAll(ads.getAds());
        }
        // Installs a new adapter instead of notifying the old one, so the pager rebuilds its pages
        // and starts again at page 0.
        pager.setAdapter(new Adapter());
        // Set here because onPageSelected does not fire for the initial page after setAdapter.
        title.setText(items.isEmpty() ? null : items.get(0).getTitle());
        title.setVisibility(items.isEmpty() ? GONE : VISIBLE);
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final BannerItemBean item = items.get(position);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An ad without a picture gives a blank page that can still be tapped.
            if (!TextUtils.isEmpty(item.getAdpic())) {
                Picasso.with(getContext()).load(item.getAdpic()).into(image);
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ads with an empty link ignore taps.
                    if (!TextUtils.isEmpty(item.getLink())) {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, so off-screen pages do not pile up in
            // the pager.
            container.removeView((View) object);
        }
    }
}
