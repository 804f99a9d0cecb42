/*
 * A FrameLayout that shows one status view at a time (loading, error, network error, empty,
 * success or one of five custom slots) and switches between them by status name. setViewStatus
 * looks for a view in three places in order: the cache mViewMaps, a layout inflated from a
 * CustomViewStatusBean, or a built-in sample view from getDefaultView dressed with the
 * SampleViewStatusBean text and drawable. XML attributes fill these maps in obtainAttributes,
 * while the Builder fills the cache and sample beans directly. onFinishInflate turns the first XML
 * child into the SuccessView and then shows the initial status. With needRemoveFromParent set, the
 * layout takes itself out of its parent and puts each status view into that parent instead.
 */
package com.oblelio.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblelio.changingfaces.R;
import com.oblelio.views.bean.CustomViewStatusBean;
import com.oblelio.views.bean.SampleViewStatusBean;
import com.oblelio.views.interfaces.DrawableChangeable;
import com.oblelio.views.interfaces.MessageChangeable;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.oblelio.views.interfaces.RetryClickable;
import com.oblelio.views.sampleviews.EmptyView;
import com.oblelio.views.sampleviews.ErrorView;
import com.oblelio.views.sampleviews.LoadingView;
import com.oblelio.views.sampleviews.NetErrorView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 页面状态的归一化:<br/>
 * <p>
 * 没有数据的空页面，这种状态，我们称为EmptyView<br/>
 * <p>
 * 页面正在获取数据，这种状态，我们称为LoadingView<br/>
 * <p>
 * 解析异常等错误，这种状态统一称为ErrorView<br/>
 * <p>
 * 与网络相关的错误，我们统一可以称之为NetErrorView<br/>
 * <p>
 * 获取数据顺利结束后显示的正常页面，这种状态可以称之为ContentView<br/>
 * <p>
 * ChangingFaces要做的事情就是在ContentView,EmptyView,LoadingView,ErrorView,NetErrorView...之间切换
 * <p>
 */
public class ChangingFaces extends FrameLayout {

    public static final String TAG = "ChangingFaces";
    /**
     * Created on the constructing thread, so status changes sent through postSetViewStatus run on
     * that thread's Looper.
     */
    final Handler mHandler = new Handler();
    /**
     * 各状态对应视图的缓存
     */
    protected final ConcurrentHashMap<String, View> mViewMaps = new ConcurrentHashMap<String, View>();
    /**
     * 存储不同的状态的默认文案和图片资源
     */
    protected final Map<String, SampleViewStatusBean> mSampleViewStatusBeanMap = new HashMap<String, SampleViewStatusBean>();
    /**
     * 存储状态对应的自定义布局
     */
    protected final Map<String, CustomViewStatusBean> mCustomViewStatusBeanMap = new HashMap<String, CustomViewStatusBean>();

    /**
     * 自定义别名
     */
    protected final Map<String, String> mCustomViewAliasMap = new HashMap<String, String>();
    /**
     * One params object is shared by every addView call here, so each status view fills this
     * layout or the remembered parent.
     */
    protected final ViewGroup.LayoutParams mLayoutParamsMatchBoth = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Read from the needRemoveFromParent attribute; when true, setViewStatus swaps views inside
     * the parent rather than inside this layout.
     */
    protected boolean mNeedRemoveFromParent;
    protected boolean mIsCreatByBuilder = false;
    /**
     * setViewStatus lets this status through even when it is already current, so it can always be
     * shown again.
     */
    protected String mInitViewStatus = ViewStatus.LoadingView.name();
    protected String mCurrentViewStatus = ViewStatus.LoadingView.name();
    /**
     * The last view shown; removeThisFromParent takes it out of the remembered parent before
     * adding the next one.
     */
    private View mCurrentView;
    /**
     * Captured the first time this layout detaches itself; afterwards getParent() returns null, so
     * this field is the only link back to that parent.
     */
    private ViewGroup mParentView;
    private OnErrorReloadListener mOnErrorReloadListener;

    public ChangingFaces(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ChangingFaces(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * The Builder's maps are copied before setViewStatus so the initial status can be found in the
     * cache; custom layouts and aliases stay empty, and init(null, 0) reads no attributes.
     */
    public ChangingFaces(Builder builder) {
        super(builder.mContext);
        mSampleViewStatusBeanMap.putAll(builder.mViewStatusBeanMap);
        mViewMaps.putAll(builder.mViewConcurrentHashMap);
        mInitViewStatus = builder.mInitViewStatus;
        setViewStatus(mInitViewStatus);
        mIsCreatByBuilder = true;
        init(null, 0);
    }

    private void changeCurrentView(View child) {
        // Detaches the child from its current parent, so a view already shown elsewhere can be
        // added here.
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        addView(child, mLayoutParamsMatchBoth);
    }

    /**
     * 获取用户自定义的视图
     *
     * @param status 名称
     */
    private View getCustomView(String status) {
        if (TextUtils.isEmpty(status)) {
            return null;
        }
        // Cache first; on a miss the layout recorded by obtainAttributes is inflated once and
        // cached, so later calls return the same instance. A status with no custom layout returns
        // null and callers fall through to getDefaultView.
        View view = mViewMaps.get(status);
        if (view == null) {
            CustomViewStatusBean customViewStatusBean = mCustomViewStatusBeanMap.get(status);
            if (customViewStatusBean == null) {
                return null;
            }
            int layoutId = customViewStatusBean.getLayoutId();
            // -1 is the value obtainAttributes uses for an absent layout attribute.
            if (layoutId != -1) {
                view = View.inflate(getContext(), layoutId, null);
            }
            if (view != null) {
                mViewMaps.put(status, view);
            }
        }
        return view;
    }

    /**
     * 获取默认的视图
     *
     * @param status 名称
     */
    private View getDefaultView(String status) {
        View view = mViewMaps.get(status);
        if (view == null) {
            // valueOf throws IllegalArgumentException for a name that is not a ViewStatus
            // constant, such as an alias or an arbitrary Builder key.
            ViewStatus viewStatus = ViewStatus.valueOf(status);
            switch (viewStatus) {
                case LoadingView:
                    view = new LoadingView(getContext());
                    break;
                case ErrorView:
                    view = new ErrorView(getContext());
                    break;
                case NetErrorView:
                    view = new NetErrorView(getContext());
                    break;
                case EmptyView:
                    view = new EmptyView(getContext());
                    break;
                // SuccessView and CustomView1 to CustomView5 have no built-in view, so view stays
                // null and the method returns null.
                default:
                    break;
            }

            if (view == null) {
                return null;
            }

            // The view is cached before styling, and the stored message and drawable are applied
            // only here, when it is created. Later changes to mSampleViewStatusBeanMap reach an
            // existing view only through setMessage, which also sets the text directly.
            mViewMaps.put(status, view);

            SampleViewStatusBean sampleViewStatusBean = mSampleViewStatusBeanMap.get(viewStatus.name());

            if (sampleViewStatusBean != null) {
                String message = sampleViewStatusBean.getMessage();
                // An empty message, or a view without MessageChangeable, leaves the view's text as
                // it is.
                if (!TextUtils.isEmpty(message) && view instanceof MessageChangeable) {
                    ((MessageChangeable) view).setText(message);
                }
                Drawable drawable = sampleViewStatusBean.getDrawable();
                if (drawable != null && view instanceof DrawableChangeable) {
                    ((DrawableChangeable) view).setDrawable(drawable);
                }
            }


        }
        return view;
    }

    /**
     * Failures while reading attributes are logged and swallowed, so the layout still constructs
     * with whatever was read before the failure plus the field defaults.
     */
    private void init(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            try {
                obtainAttributes(attrs, defStyle);
            } catch (Exception e) {
                Log.e("ChangingFaces", Log.getStackTraceString(e));
            }
        }
    }

    private void obtainAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ChangingFaces, defStyle, 0);
        mNeedRemoveFromParent = a.getBoolean(R.styleable.ChangingFaces_needRemoveFromParent, false);

        /*============================================= 获取样式{ ====================================*/
        String errorMessage = a.getString(R.styleable.ChangingFaces_errorMessage);
        String emptyMessage = a.getString(R.styleable.ChangingFaces_emptyMessage);
        String loadingMessage = a.getString(R.styleable.ChangingFaces_loadingMessage);
        String netErrorMessage = a.getString(R.styleable.ChangingFaces_netErrorMessage);
        Drawable errorDrawable = a.getDrawable(R.styleable.ChangingFaces_errorDrawable);
        Drawable emptyDrawable = a.getDrawable(R.styleable.ChangingFaces_emptyDrawable);
        Drawable loadingDrawable = a.getDrawable(R.styleable.ChangingFaces_loadingDrawable);
        Drawable netErrorDrawable = a.getDrawable(R.styleable.ChangingFaces_netErrorDrawable);

        // A sample bean is stored for every built-in status even when its attributes are absent;
        // getString and getDrawable then give null, which getDefaultView skips.
        SampleViewStatusBean errorViewStatusBean = new SampleViewStatusBean(ViewStatus.ErrorView).setDrawable(errorDrawable).setMessage(errorMessage);
        SampleViewStatusBean emptyViewStatusBean = new SampleViewStatusBean(ViewStatus.EmptyView).setDrawable(emptyDrawable).setMessage(emptyMessage);
        SampleViewStatusBean loadingViewStatusBean = new SampleViewStatusBean(ViewStatus.LoadingView).setDrawable(loadingDrawable).setMessage(loadingMessage);
        SampleViewStatusBean netErrorViewStatusBean = new SampleViewStatusBean(ViewStatus.NetErrorView).setDrawable(netErrorDrawable).setMessage(netErrorMessage);
        mSampleViewStatusBeanMap.put(errorViewStatusBean.getState(), errorViewStatusBean);
        mSampleViewStatusBeanMap.put(emptyViewStatusBean.getState(), emptyViewStatusBean);
        mSampleViewStatusBeanMap.put(loadingViewStatusBean.getState(), loadingViewStatusBean);
        mSampleViewStatusBeanMap.put(netErrorViewStatusBean.getState(), netErrorViewStatusBean);
        /*============================================= 获取样式} ====================================*/


        /*============================================= 获取layout{ ==================================*/

        int errorViewLayout = a.getResourceId(R.styleable.ChangingFaces_errorView, -1);
        int emptyViewLayout = a.getResourceId(R.styleable.ChangingFaces_emptyView, -1);
        int loadingViewLayout = a.getResourceId(R.styleable.ChangingFaces_loadingView, -1);
        int netErrorViewLayout = a.getResourceId(R.styleable.ChangingFaces_netErrorView, -1);
        int successView = a.getResourceId(R.styleable.ChangingFaces_successView, -1);
        int customView1 = a.getResourceId(R.styleable.ChangingFaces_customView1, -1);
        int customView2 = a.getResourceId(R.styleable.ChangingFaces_customView2, -1);
        int customView3 = a.getResourceId(R.styleable.ChangingFaces_customView3, -1);
        int customView4 = a.getResourceId(R.styleable.ChangingFaces_customView4, -1);
        int customView5 = a.getResourceId(R.styleable.ChangingFaces_customView5, -1);

        // Only statuses with a layout get a CustomViewStatusBean, so getCustomView returns null
        // for the rest and getDefaultView takes over.
        if (!isNoId(errorViewLayout)) {
            CustomViewStatusBean errorViewStatusBean1 = new CustomViewStatusBean(ViewStatus.ErrorView).setLayoutId(errorViewLayout);
            mCustomViewStatusBeanMap.put(ViewStatus.ErrorView.name(), errorViewStatusBean1);
        }
        if (!isNoId(emptyViewLayout)) {
            CustomViewStatusBean emptyViewStatusBean1 = new CustomViewStatusBean(ViewStatus.EmptyView).setLayoutId(emptyViewLayout);
            mCustomViewStatusBeanMap.put(ViewStatus.EmptyView.name(), emptyViewStatusBean1);
        }
        if (!isNoId(loadingViewLayout)) {
            CustomViewStatusBean loadingViewStatusBean1 = new CustomViewStatusBean(ViewStatus.LoadingView).setLayoutId(loadingViewLayout);
            mCustomViewStatusBeanMap.put(ViewStatus.LoadingView.name(), loadingViewStatusBean1);
        }
        if (!isNoId(netErrorViewLayout)) {
            CustomViewStatusBean netErrorViewStatusBean1 = new CustomViewStatusBean(ViewStatus.NetErrorView).setLayoutId(netErrorViewLayout);
            mCustomViewStatusBeanMap.put(ViewStatus.NetErrorView.name(), netErrorViewStatusBean1);
        }
        if (!isNoId(successView)) {
            CustomViewStatusBean successViewStatusBean = new CustomViewStatusBean(ViewStatus.SuccessView).setLayoutId(successView);
            mCustomViewStatusBeanMap.put(ViewStatus.SuccessView.name(), successViewStatusBean);
        }
        if (!isNoId(customView1)) {
            CustomViewStatusBean custom1ViewStatusBean = new CustomViewStatusBean(ViewStatus.CustomView1).setLayoutId(customView1);
            mCustomViewStatusBeanMap.put(ViewStatus.CustomView1.name(), custom1ViewStatusBean);
        }
        if (!isNoId(customView2)) {
            CustomViewStatusBean custom2ViewStatusBean = new CustomViewStatusBean(ViewStatus.CustomView2).setLayoutId(customView2);
            mCustomViewStatusBeanMap.put(ViewStatus.CustomView2.name(), custom2ViewStatusBean);
        }
        if (!isNoId(customView3)) {
            CustomViewStatusBean custom3ViewStatusBean = new CustomViewStatusBean(ViewStatus.CustomView3).setLayoutId(customView3);
            mCustomViewStatusBeanMap.put(ViewStatus.CustomView3.name(), custom3ViewStatusBean);
        }
        if (!isNoId(customView4)) {
            CustomViewStatusBean custom4ViewStatusBean = new CustomViewStatusBean(ViewStatus.CustomView4).setLayoutId(customView4);
            mCustomViewStatusBeanMap.put(ViewStatus.CustomView4.name(), custom4ViewStatusBean);
        }

        if (!isNoId(customView5)) {
            CustomViewStatusBean custom5ViewStatusBean = new CustomViewStatusBean(ViewStatus.CustomView5).setLayoutId(customView5);
            mCustomViewStatusBeanMap.put(ViewStatus.CustomView5.name(), custom5ViewStatusBean);
        }
        /*============================================= 获取layout} ==================================*/

        /*============================================= 获取alias{ ===================================*/

        String customView1Alias = a.getString(R.styleable.ChangingFaces_customView1Alias);
        String customView2Alias = a.getString(R.styleable.ChangingFaces_customView2Alias);
        String customView3Alias = a.getString(R.styleable.ChangingFaces_customView3Alias);
        String customView4Alias = a.getString(R.styleable.ChangingFaces_customView4Alias);
        String customView5Alias = a.getString(R.styleable.ChangingFaces_customView5Alias);

        // Aliases map a free-form name to a CustomView slot for setViewStatusByAlias. Because
        // slots are put in order 1 to 5, two slots with the same alias leave the higher-numbered
        // slot in the map.
        if (!TextUtils.isEmpty(customView1Alias)) {
            mCustomViewAliasMap.put(customView1Alias, ViewStatus.CustomView1.name());
        }
        if (!TextUtils.isEmpty(customView2Alias)) {
            mCustomViewAliasMap.put(customView2Alias, ViewStatus.CustomView2.name());
        }
        if (!TextUtils.isEmpty(customView3Alias)) {
            mCustomViewAliasMap.put(customView3Alias, ViewStatus.CustomView3.name());
        }
        if (!TextUtils.isEmpty(customView4Alias)) {
            mCustomViewAliasMap.put(customView4Alias, ViewStatus.CustomView4.name());
        }
        if (!TextUtils.isEmpty(customView5Alias)) {
            mCustomViewAliasMap.put(customView5Alias, ViewStatus.CustomView5.name());
        }
        /*============================================= 获取alias} ===================================*/

        int initStatus = a.getInt(R.styleable.ChangingFaces_initStatus, ViewStatus.LoadingView.ordinal());
        mInitViewStatus = ViewStatus.values()[initStatus].name();

        a.recycle();
    }

    /**
     * On the first call this layout leaves its parent and remembers it; later calls find no parent
     * and reuse mParentView. Example: parent P holds this layout; the first switch removes the
     * layout from P and adds view A to P; the next switch removes A from P and adds B. If there
     * was never a parent, the view is added inside this layout instead.
     */
    private void removeThisFromParent(View view) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            mParentView = parent;
            parent.removeView(this);
        }

        if (mParentView == null) {
            addView(view, mLayoutParamsMatchBoth);
        } else {
            mParentView.removeView(mCurrentView);
            mParentView.addView(view, mLayoutParamsMatchBoth);
        }
    }

    public String getCurrentViewStatus() {
        return mCurrentViewStatus;
    }

    /**
     * 获取指定状态的视图
     *
     * @param statusEnum 视图的状态
     */
    public View getView(ViewStatus statusEnum) {
        return getView(statusEnum.name());
    }

    /**
     * 获取指定状态的视图
     *
     * @param custom 视图的状态
     */
    public View getView(String custom) {
        // Unlike setViewStatus, which maps null to ErrorView, an empty or null name throws here.
        if (TextUtils.isEmpty(custom)) {
            throw new IllegalStateException(" status cannot be empty or null");
        }

        // 先用用户自定义,再用默认的
        View customView = getCustomView(custom);
        // Either lookup may create and cache the view, so getView can build a status view before
        // it is ever shown.
        return customView == null ? getDefaultView(custom) : customView;
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    protected boolean isNoId(int layout) {
        return layout == -1;
    }

    /**
     * 重写FrameLayout的onFinishInflate方法，获取第一个子视图放入viewMaps.SuccessView
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first XML child becomes the SuccessView; any other children are dropped by the
        // removeAllViews inside setViewStatus below.
        View childAt = getChildAt(0);
        if (childAt != null) {
            removeView(childAt);
            mViewMaps.put(ViewStatus.SuccessView.name(), childAt);
        }
        // This always switches, because setViewStatus lets mInitViewStatus through even though
        // mCurrentViewStatus already starts as LoadingView.
        setViewStatus(mInitViewStatus);
    }

    /**
     * 需要在UI线程准备就绪之后再调用它
     */
    public void postSetViewStatus(ViewStatus state) {
        postSetViewStatus(state.name());
    }

    /**
     * 需要在UI线程准备就绪之后再调用它
     */
    public void postSetViewStatus(final String state) {
        // postAtFrontOfQueue runs the change ahead of messages already queued on mHandler's
        // Looper, not after them.
        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                setViewStatus(state);
            }
        });
    }

    /**
     * @param statusEnum 视图的状态
     * @param message    文案
     * @param drawable   drawable
     */
    public void setMessage(ViewStatus statusEnum, CharSequence message, Drawable drawable) {
        // getView creates and caches the view if needed, so the text applies even before the
        // status has been shown; a view without MessageChangeable is left alone and nothing is
        // recorded.
        View view = getView(statusEnum);
        if (view != null && view instanceof MessageChangeable) {

            // This replaces the stored bean; the drawable is recorded only here and is not applied
            // to the existing view.
            SampleViewStatusBean viewStatusBean = new SampleViewStatusBean(statusEnum).setDrawable(drawable).setMessage(message + "");
            mSampleViewStatusBeanMap.put(statusEnum.name(), viewStatusBean);
            ((MessageChangeable) view).setText(message);
        }
    }

    public void setOnErrorReloadListener(OnErrorReloadListener listener) {
        // The listener is handed to a view only when setViewStatus shows it, so setting it later
        // does not reach the current view until a later switch to a RetryClickable view.
        mOnErrorReloadListener = listener;
    }


    /**
     * 修改当前页面的状态
     *
     * @param statusEnum 视图的状态的枚举
     */
    public void setViewStatus(ViewStatus statusEnum) {
        setViewStatus(statusEnum.name());
    }

    /**
     * 修改当前页面的状态，为null时显示ErrorView
     */
    protected void setViewStatus(String status) {

        if (status == null) {
            status = ViewStatus.ErrorView.name();
        }

        // A switch to the status already shown is skipped, except for the initial status. Example:
        // if current and initial are both LoadingView, showLoadingView() rebuilds the display; if
        // current is EmptyView, showEmptyView() only logs.
        if (!TextUtils.equals(status, mCurrentViewStatus) || TextUtils.equals(status, mInitViewStatus)) {

            // A name that is not a ViewStatus constant and is not cached makes getDefaultView
            // throw IllegalArgumentException. A constant with no view, such as SuccessView with no
            // first child and no successView layout, reaches the IllegalStateException below.
            View view = mViewMaps.get(status);
            if (view == null) {
                view = getCustomView(status);
            }
            if (view == null) {
                view = getDefaultView(status);
            }
            if (view == null) {
                throw new IllegalStateException("no such view named" + ":" + status + "" +
                        " are you define this view ?");
            }

            // removeAllViews runs in both branches, so this layout never keeps an earlier status
            // view as a child; in the first branch the new view goes into the remembered parent.
            if (mNeedRemoveFromParent) {
                removeAllViews();
                removeThisFromParent(view);
            } else {
                removeAllViews();
                changeCurrentView(view);
            }

            mCurrentView = view;

            Log.d(TAG, "set view status:" + status);

            // Set only after the view is attached, so an exception above leaves the previous
            // status recorded.
            mCurrentViewStatus = status;

            if (view instanceof RetryClickable && mOnErrorReloadListener != null)
                ((RetryClickable) view).setOnErrorReloadListener(mOnErrorReloadListener);

        } else {
            Log.d(TAG, "status == currentStatus:" + status);
        }
    }

    /**根据xml中定义的别名设置视图状态
     *
     * @param customViewAlias xml中给定的视图别名
     */
    public void setViewStatusByAlias(String customViewAlias) {
        // An unknown alias gives null from the map, which setViewStatus turns into ErrorView.
        setViewStatus(mCustomViewAliasMap.get(customViewAlias));
    }

    /**
     * 显示内容正常界面
     */
    public void showContentView() {
        setViewStatus(ViewStatus.SuccessView);
    }

    /**
     * 显示空信息界面
     */
    public void showEmptyView() {
        setViewStatus(ViewStatus.EmptyView);
    }

    /**
     * 显示信息错误界面
     */
    public void showErrorView() {
        setViewStatus(ViewStatus.ErrorView);
    }

    /**
     * 显示等待界面
     */
    public void showLoadingView() {
        setViewStatus(ViewStatus.LoadingView);
    }

    /**
     * 显示网络错误界面
     */
    public void showNetErrorView() {
        setViewStatus(ViewStatus.NetErrorView);
    }

    /**
     * Collects cached views, sample beans and an initial status for instances created in code;
     * build() hands them to the constructor, which shows the initial status at once.
     */
    public static class Builder {
        /**
         * ConcurrentHashMap rejects null keys and values, so addView with a null view throws
         * NullPointerException.
         */
        private final ConcurrentHashMap<String, View> mViewConcurrentHashMap
                = new ConcurrentHashMap<String, View>();
        private Context mContext;
        private String mInitViewStatus = ViewStatus.LoadingView.name();
        private Map<String, SampleViewStatusBean> mViewStatusBeanMap = new HashMap<String, SampleViewStatusBean>();

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public Builder addView(ViewStatus statusEnum, View view) {
            mViewConcurrentHashMap.put(statusEnum.name(), view);
            return this;
        }

        @Deprecated
        public Builder addView(String status, View view) {
            // Any name is accepted; because setViewStatus checks the cache first, a name that is
            // not a ViewStatus constant can still be shown if it is cached here.
            mViewConcurrentHashMap.put(status, view);
            return this;
        }

        public Builder addViewStatus(ViewStatus statusEnum, SampleViewStatusBean viewStatusBean) {
            mViewStatusBeanMap.put(statusEnum.name(), viewStatusBean);
            return this;
        }

        public ChangingFaces build() {
            return new ChangingFaces(this);
        }

        public Builder initStatus(ViewStatus statusEnum) {
            initStatus(statusEnum.name());
            return this;
        }

        public Builder initStatus(String initStatus) {
            // Not checked here; build() throws if no view can be found for this name.
            mInitViewStatus = initStatus;
            return this;
        }
    }


}
