/*
 * A horizontally scrolling tab bar that mirrors a ViewPager. setViewPager checks the pager and a
 * list of TabBean entries, registers this view as the pager's page-change listener, and builds one
 * equal-width child per entry inside a single LinearLayout strip. Page callbacks write currentTab
 * and positionOffset. scrollToCurrentTab uses them to centre the active tab, and onDraw uses them,
 * through updateIndicatorBounds, to slide the indicator between neighbouring tabs. Tab clicks move
 * the pager, which then reports back through the same callbacks. Colors, sizes and margins come
 * from the SlidingTabLayout styleable, read once in the constructor.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenix.bean.TabBean;
import com.tellenix.util.LogUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

public class MapTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private Context context;


    /**
     * Index of the page the pager last reported, either as the left page during a drag or as the
     * selected page. The scrolling, indicator and styling code all share it.
     */
    private int currentTab;
    /**
     * Fraction from 0 to 1 of the way from currentTab toward the next tab, as passed to
     * onPageScrolled. It is used to interpolate both the scroll position and the indicator.
     */
    private float positionOffset;
    /**
     * Number of tabs built by populateTabs. The per-tab loops and the last-tab checks use this
     * value rather than the strip's child count.
     */
    private int tabCount;
    private boolean snapOnTabClick;

    // 对外属性
    private float textSize;
    private int selectedTextColor, unselectedTextColor;

    private float indicatorHeight, indicatorMarginLeft, indicatorMarginRight, indicatorMarginBottom;
    private int indicatorColor;
    private int underlineGravity;
    private float underlineHeight;
    private int underlineColor;
    private float dividerWidth, dividerPadding;
    private int dividerColor;

    /**
     * The last scroll target applied, so scrollTo is not reissued while the computed position is
     * unchanged.
     */
    private int lastScrollX;

    // 绘制参数
    private Rect indicatorBounds = new Rect(), tabBounds = new Rect();
    private GradientDrawable indicatorDrawable = new GradientDrawable();
    private Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;
    /**
     * The scroll view's only child. It holds the tab views in pager order, so a child's index
     * equals its page index.
     */
    private LinearLayout tabStrip;
    private List<TabBean> tabTitles;
    private boolean textAllCaps;

    public MapTabLayout(Context context) {
        this(context, null, 0);
    }

    public MapTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the strip to the visible width, so the weighted tabs share the
        // whole width when they fit.
        setFillViewport(true);
        // A ViewGroup normally skips its own onDraw. Clearing this flag is needed for the
        // dividers, underline and indicator to be painted.
        setWillNotDraw(false);
        // With clipping off, children and anything drawn in the padding area are not cut off at
        // the padding edge.
        setClipChildren(false);
        setClipToPadding(false);
        this.context = context;
        tabStrip = new LinearLayout(context);
        addView(tabStrip);
        // attrs is null for the one-argument constructor, and then every attribute takes its
        // default.
        readAttributes(context, attrs);
    }

    /**
     * 根据属性动态初始化tab项
     *
     * @param position tab position
     * @param tabBean  tab title
     * @param tabView  tabView
     */
    private void bindTabView(  int position, final TabBean tabBean, final View tabView) {
        TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_title);
        ImageView lockImageView = (ImageView) tabView.findViewById(R.id.iv_tab_lock);
        ImageView segment = (ImageView) tabView.findViewById(R.id.iv_tab_segment);
        if (textView != null && tabBean != null) {
            textView.setText(tabBean.getClassName());
        }
        if (position == tabCount - 1 && segment != null) {
            segment.setVisibility(INVISIBLE);
        }
        if (tabBean != null && tabBean.isClassLock()) {
            lockImageView.setVisibility(View.VISIBLE);
            lockImageView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        } else {
            lockImageView.setVisibility(GONE);
        }
        tabView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The index is read from the strip at click time rather than captured, so it
                // matches the tab's current place. Clicking the page that is already current does
                // nothing.
                int position = tabStrip.indexOfChild(v);
                if (position != -1) {
                    if (viewPager.getCurrentItem() != position) {
                        if (snapOnTabClick) {
                            viewPager.setCurrentItem(position, false);
                        } else {
                            viewPager.setCurrentItem(position);
                        }
                    }
                }
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the strip. For example, 4 tabs
        // in a 400px strip get 100px each.
        LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        tabStrip.addView(tabView, position, lp_tab);
    }

    /**
     * 读取自定属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        indicatorColor = a.getColor(R.styleable.SlidingTabLayout_tl_indicator_color, Color.parseColor(
                "#ffffff"));
        indicatorHeight = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_height, dipToPx(2));

        indicatorMarginLeft = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_left,
                dipToPx(0));
        indicatorMarginRight = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_right,
                dipToPx(0));
        indicatorMarginBottom = a.getDimension(R.styleable.SlidingTabLayout_tl_indicator_margin_bottom,
                dipToPx(0));

        underlineColor = a.getColor(R.styleable.SlidingTabLayout_tl_underline_color, Color.parseColor(
                "#ffffff"));
        underlineHeight = a.getDimension(R.styleable.SlidingTabLayout_tl_underline_height, dipToPx(0));
        // onDraw compares this only with Gravity.BOTTOM, so any other value draws the underline
        // along the top edge.
        underlineGravity = a.getInt(R.styleable.SlidingTabLayout_tl_underline_gravity, Gravity.BOTTOM);

        dividerColor = a.getColor(R.styleable.SlidingTabLayout_tl_divider_color, Color.parseColor("#ffffff"));
        dividerWidth = a.getDimension(R.styleable.SlidingTabLayout_tl_divider_width, dipToPx(0));
        dividerPadding = a.getDimension(R.styleable.SlidingTabLayout_tl_divider_padding, dipToPx(0));

        textSize = a.getDimension(R.styleable.SlidingTabLayout_tl_textsize, spToPx(14));
        selectedTextColor = a.getColor(R.styleable.SlidingTabLayout_tl_textSelectColor, Color.parseColor(
                "#ffffff"));
        unselectedTextColor = a.getColor(R.styleable.SlidingTabLayout_tl_textUnselectColor, Color.parseColor("#AAffffff"));
        textAllCaps = a.getBoolean(R.styleable.SlidingTabLayout_tl_textAllCaps, false);
        a.recycle();
    }

    /**
     * 创建Tab
     */
    private void populateTabs() {
        tabStrip.removeAllViews();
        tabCount = (tabTitles == null) ? viewPager.getAdapter().getCount()
                : tabTitles.size();
        for (int i = 0; i < tabCount; i++) {
            View tabView = View.inflate(context, R.layout.layout_tab, null);
            bindTabView(i, tabTitles.get(i), tabView);
        }
        updateTabStyles();
    }

    /**
     * 更新Tab选中状态
     *
     * @param position Tab position
     */
    private void updateTabSelection(int position) {
        for (int i = 0; i < tabCount; ++i) {
            View tabView = tabStrip.getChildAt(i);
            boolean isSelect = i == position;
            TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_title);
            ImageView lockImageView = (ImageView) tabView.findViewById(R.id.iv_tab_lock);
            if (textView != null) {
                textView.setTextColor(isSelect ? selectedTextColor : unselectedTextColor);
            }
            if (lockImageView != null) {
                lockImageView.setImageResource(isSelect ? R.drawable.ic_map_lock_selected : R.drawable.ic_map_lock_default);
            }
        }
    }

    /**
     * Computes the horizontal scroll that keeps the active tab, shifted by the drag offset,
     * centred. Example: a tab at left 400 with width 200 and offset 0.5 gives offset 100 and
     * newScrollX 500. In a 1000px-wide view with no padding, 500 is subtracted, leaving 0. Half
     * the 200px tab width is then added, giving 100.
     */
    private void scrollToCurrentTab() {
        if (tabCount <= 0) {
            return;
        }

        int offset = (int) (positionOffset * tabStrip.getChildAt(currentTab).getWidth());
        int newScrollX = tabStrip.getChildAt(currentTab).getLeft() + offset;
        // The first tab at rest skips centring, so the strip stays aligned to its start.
        if (currentTab > 0 || offset > 0) {
            newScrollX -= (getWidth() / 2 - getPaddingLeft());
            // tabBounds must be refreshed for the current offset before its width is used on the
            // next line.
            updateIndicatorBounds();
            newScrollX += (tabBounds.right - tabBounds.left) / 2;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    // 更新指示器的位置
    private void updateIndicatorBounds() {
        View currentTabView = tabStrip.getChildAt(currentTab);
        float lineLeft = currentTabView.getLeft();
        float lineRight = currentTabView.getRight();
        LinearLayout currentTabTitleContainer = (LinearLayout) currentTabView.findViewById(R.id
                .tabContainer);
        int currentTabTitleContainerLeft = currentTabTitleContainer.getLeft();
        int currentTabTitleContainerRight = currentTabTitleContainer.getRight();

        // 滑动过程中按偏移量在当前tab和下一个tab之间插值
        int halfWidthDiff = 0;
        if (currentTab < tabCount - 1) {
            View nextTabView = tabStrip.getChildAt(currentTab + 1);
            float nextTabLeft = 0;
            float nextTabRight = 0;
            LinearLayout nextTabTitleContainer = null;
            if (nextTabView != null) {
                nextTabLeft = nextTabView.getLeft();
                nextTabRight = nextTabView.getRight();
                nextTabTitleContainer = (LinearLayout) nextTabView.findViewById(R.id.tabContainer);
            }
            if (nextTabTitleContainer != null) {
                halfWidthDiff = (nextTabTitleContainer.getRight() - nextTabTitleContainer.getLeft()
                        - (currentTabTitleContainerRight - currentTabTitleContainerLeft)) / 2;
                lineLeft = lineLeft + positionOffset * (nextTabLeft - lineLeft);
                lineRight = positionOffset * (nextTabRight - lineRight) + lineRight;
            }
        }

        // Container coordinates are relative to the tab view, so adding lineLeft converts them to
        // strip coordinates. Both edges use lineLeft as that origin.
        indicatorBounds.left = (int) (currentTabTitleContainerLeft + (lineLeft) - halfWidthDiff * positionOffset);
        indicatorBounds.right = (int) (halfWidthDiff * positionOffset + (currentTabTitleContainerRight + lineLeft));

        tabBounds.left = (int) lineLeft;
        tabBounds.right = (int) lineRight;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 2dp at density 2.75
     * gives 5.5 + 0.5, which is 6.
     */
    protected int dipToPx(float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Restyles every tab for currentTab: text color, text size in pixels and lock drawable. With
     * textAllCaps it overwrites each title with its upper-case form, so the original case is no
     * longer held by the view.
     */
    public void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabStrip.getChildAt(i);
            TextView textView = (TextView) v.findViewById(R.id.tv_tab_title);
            ImageView lockImageView = (ImageView) v.findViewById(R.id.iv_tab_lock);
            if (textView != null) {
                textView.setTextColor(i == currentTab ? selectedTextColor : unselectedTextColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                lockImageView.setImageResource(i == currentTab ? R.drawable.ic_map_lock_selected : R.drawable.ic_map_lock_default);
                if (textAllCaps) {
                    textView.setText(textView.getText().toString().toUpperCase());
                }
            }
        }
    }

    /**
     * An out-of-range index yields no child, so only the redraw happens. Setting the lock to GONE
     * also frees its space in the tab's layout.
     */
    public void hideTabLock(final int index){
        View tabView = tabStrip.getChildAt(index);
        if (tabView != null) {
            View lockImageView = tabView.findViewById(R.id.iv_tab_lock);
            lockImageView.setVisibility(GONE);
        }
        invalidate();
    }

    /**
     * 设置绑定ViewPager
     *
     * @param viewPager the ViewPager to attach to.
     * @param titles    SlidingTabStrip的标题数组。按照页面的顺序排列。
     */
    public void setViewPager(ViewPager viewPager, ArrayList<TabBean> titles) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.size() == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (titles.size() != viewPager.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        this.viewPager = viewPager;
        this.tabTitles = titles;

        this.viewPager.removeOnPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(this);
        populateTabs();
    }

    /**
     * Same rounding as dipToPx, but it uses scaledDensity, so the user's font-size setting is
     * applied.
     */
    protected int spToPx(float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Set the divider padding for this tab strip.
     *
     * @param dividerPadding the divider Top and bottom padding (unit:dp).
     */
    public void setDividerPadding(float dividerPadding) {
        this.dividerPadding = dipToPx(dividerPadding);
        invalidate();
    }

    /**
     * The index is stored even on the early return, so later scrolls and draws use it. This moves
     * only this view's highlight and scroll, not the ViewPager.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (this.currentTab < 0 || tabStrip.getChildCount() <= 0) {
            return;
        }
        updateTabSelection(this.currentTab);
        scrollToCurrentTab();
    }

    public boolean isTextAllCaps() {
        return textAllCaps;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount <= 0) {
            return;
        }

        int height = getHeight();
        int paddingLeft = getPaddingLeft();//应该加上padding值

        // draw divider
        if (dividerWidth > 0) {
            dividerPaint.setStrokeWidth(dividerWidth);
            dividerPaint.setColor(dividerColor);
            // Draws tabCount − 1 lines, one at the right edge of each tab except the last, inset
            // top and bottom by dividerPadding.
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabStrip.getChildAt(i);
                canvas.drawLine(paddingLeft + tab.getRight(), dividerPadding, paddingLeft + tab.getRight(), height - dividerPadding, dividerPaint);
            }
        }

        // draw underline
        if (underlineHeight > 0) {
            underlinePaint.setColor(underlineColor);
            // The underline spans the full strip width, including any part scrolled out of view.
            if (underlineGravity == Gravity.BOTTOM) {
                canvas.drawRect(paddingLeft + 0, height - underlineHeight, tabStrip.getWidth() + paddingLeft - 0, height, underlinePaint);
            } else {
                canvas.drawRect(paddingLeft + 0, 0, tabStrip.getWidth() + paddingLeft - 0, underlineHeight, underlinePaint);
            }
        }

        // draw indicator line
        updateIndicatorBounds();

        // The indicator bounds are recomputed on every draw from the live offset. The indicator
        // sits indicatorMarginBottom above the bottom edge, and the left and right margins shrink
        // its width.
        if (indicatorHeight > 0) {
            indicatorDrawable.setColor(indicatorColor);
            indicatorDrawable.setBounds(paddingLeft + (int) (indicatorMarginLeft) + indicatorBounds.left,
                    height - (int) (indicatorHeight) - (int) (indicatorMarginBottom),
                    paddingLeft + indicatorBounds.right - (int) (indicatorMarginRight),
                    height - (int) (indicatorMarginBottom));
            indicatorDrawable.draw(canvas);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called repeatedly while the user drags and while the pager settles. Storing position and
     * offset, then scrolling and invalidating, makes the strip and indicator follow the drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        currentTab = position;
        this.positionOffset = positionOffset;
        LogUtil.logValue("TAG", currentTab );
        LogUtil.logValue("TAG", this.positionOffset );
        LogUtil.logValue("TAG", positionOffsetPixels );
        scrollToCurrentTab();
        invalidate();
    }

    /**
     * On a settled selection, recolors and restyles all tabs for the new page and recentres the
     * strip.
     */
    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabSelection(currentTab);
        updateTabStyles();
        scrollToCurrentTab();
    }

    /**
     * Unwraps the Bundle written by onSaveInstanceState and passes the inner state on to the
     * superclass. Tab 0 needs no restyle. If tabs are not built yet, the stored index is applied
     * later by populateTabs through updateTabStyles.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            currentTab = bundle.getInt("mCurrentTab");
            state = bundle.getParcelable("instanceState");
            if (currentTab != 0 && tabStrip.getChildCount() > 0) {
                updateTabSelection(currentTab);
                scrollToCurrentTab();
            }
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * The Bundle keys here must match those read in onRestoreInstanceState.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("mCurrentTab", currentTab);
        return bundle;
    }

    /**
     * @param snapOnTabClick true 点击的时候，ViewPager的切换没有动画
     *                       false 点击的时候，ViewPager的切换有动画
     */
    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }
}
