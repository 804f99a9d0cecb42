/*
 * Shows a list of products fetched from a remote JSON document and lets the user switch the app's
 * active product by tapping a row. Each time the screen starts, loadProducts empties the shared
 * rows list and reads and parses the document off the main thread. Back on the main thread, it
 * fills rows, attaches a new ProductAdapter over that same list and reveals the content view of
 * the ChangingFaces container. ProductViewHolder marks the row that matches the current product as
 * selected. Tapping another row asks AppProductManager to switch, and the callback result decides
 * whether the screen opens the main screen and closes or offers a fresh login.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.tellenix.bean.CmsProductRelation;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.ui.adapter.BaseRecyclerAdapter;
import com.tellenix.ui.viewholder.base.BaseViewHolder;
import com.tellenix.ui.widget.DialogUtil;
import com.tellenix.util.CacheManager;
import com.tellenix.util.ListUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.ActivityNavigator;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductSelectActivity extends AppCompatActivity {
    public static final String TAG = "ProductSelectActivity";
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.tv_search)
    TextView mTvSearch;
    public static final String CMS_PRODUCT_URL = "http://download.products.example/cms_product_relation.json";
    public static final String TK_APK_DETAIL_URL = "http://download.products.example/tk_apk_detail.json";
    @Bind(R.id.changingfaces_news)
    ChangingFaces mChangingfacesNews;
    /**
     * Not bound by ButterKnife; it is looked up in onCreate, so it stays null until onCreate has
     * run.
     */
    RecyclerView recyclerView;

    /**
     * Backing list for the adapter: each ProductAdapter keeps this same list instance, so clearing
     * or filling it here changes what the visible list shows.
     */
    List<CmsProductRelation.DataBean.RowBean> rows = new ArrayList<>();
    private void loadProducts() {
        // Emits one parsed CmsProductRelation, or an error, from a blocking load. subscribeOn runs
        // the load on the io scheduler, and observeOn delivers the results on the main thread,
        // which the subscriber needs because it touches views.
        Observable
                .create(new Observable.OnSubscribe<CmsProductRelation>() {
                    @Override
                    public void call(Subscriber<? super CmsProductRelation> subscriber) {
                        // Loads the JSON with the NetFirst cache policy. Any exception from the
                        // load or from Gson parsing is logged and turned into onError, which swaps
                        // the screen to its network error view.
                        try {
                            String netData = CacheManager.getInstance().load(CacheManager.CachePolicy.NetFirst, CMS_PRODUCT_URL);
                            CmsProductRelation cmsProductRelation = new Gson().fromJson(netData, CmsProductRelation.class);
                            subscriber.onNext(cmsProductRelation);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            LogUtil.e(TAG, e);
                            subscriber.onError(e);
                        }


                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CmsProductRelation>() {
                    private ProductAdapter adapter;

                    // onStart runs on the subscribing thread before the load starts; that is the
                    // main thread here, because loadProducts is called from the activity's
                    // onStart.
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Clearing first keeps a restart from appending a second copy of the
                        // products. The previous adapter still holds this list, so it must be told
                        // that its data changed.
                        rows.clear();
                        // On the first load no adapter is set yet, so there is nothing to refresh.
                        if (recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                        mChangingfacesNews.showNetErrorView();
                    }

                    @Override
                    public void onNext(CmsProductRelation cmsProductRelation) {
                        // The rows from the response are appended as they are; a response with two
                        // rows puts exactly two entries into the list emptied in onStart.
                        CmsProductRelation.DataBean data = cmsProductRelation.getData();
                        List<CmsProductRelation.DataBean.RowBean> row = data.getRow();
                        rows.addAll(row);

                        // A fresh layout manager and adapter are installed on every successful
                        // load, each wrapping the same rows list.
                        recyclerView.setLayoutManager(new LinearLayoutManager(ProductSelectActivity.this));
                        adapter = new ProductAdapter(rows);
                        recyclerView.setAdapter(adapter);
                        // The success view that holds the list is shown only after the adapter is
                        // in place.
                        mChangingfacesNews.showContentView();
                    }
                });

    }

    /**
     * Plain launch with no extras; the screen fetches its own data once it starts.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ProductSelectActivity.class));
    }

    @Override
    public void finish() {
        // ActivityNavigator is told about the finish before the activity actually finishes.
        ActivityNavigator.notifyFinish(ProductSelectActivity.this);
        super.finish();
    }

    /**
     * The generated binder forwards debounced clicks from both views to this method.
     */
    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back goes through the overridden finish, so ActivityNavigator is notified.
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_select);

        // Binding must come after setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);


        // 列表位于成功状态视图中
        View accountsLay = mChangingfacesNews.getView(ViewStatus.SuccessView.name());
        // This lookup must follow binding, since mChangingfacesNews is null until ButterKnife
        // fills it.
        recyclerView = (RecyclerView)
                accountsLay.findViewById(R.id.listview);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reloading here means every return to this screen refetches the products and rebuilds the
        // list.
        loadProducts();
    }

    /**
     * Adapts rows to RecyclerView: the framework callbacks delegate to typed create and bind
     * methods, which inflate item_pelmerio_product and hand one RowBean to each holder.
     */
    public class ProductAdapter extends BaseRecyclerAdapter {

        List<CmsProductRelation.DataBean.RowBean> items;

        public ProductAdapter(List<CmsProductRelation.DataBean.RowBean> items) {
            // Keeps the caller's list reference, so later changes to that list show up after
            // notifyDataSetChanged.
            this.items = items;
        }

        public ProductViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pelmerio_product, viewGroup, false);

            return new ProductViewHolder(itemView);
        }

        public void bindItemViewHolder(ProductViewHolder productViewHolder, int i) {
            // The position indexes straight into items, so position 0 binds the first row of the
            // response.
            CmsProductRelation.DataBean.RowBean rowBean = items.get(i);
            productViewHolder.bind(rowBean);
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(items);
        }

        /**
         * The cast holds because onCreateViewHolder only ever returns ProductViewHolder instances.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindItemViewHolder((ProductViewHolder) holder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createItemViewHolder(viewGroup, viewType);
        }
    }

    /**
     * Shows one product row, with product_cname as the title and product_name as the detail, and
     * handles taps that switch the active product.
     */
    public class ProductViewHolder extends BaseViewHolder<CmsProductRelation.DataBean.RowBean> {

        private final TextView titleView;
        private final TextView detailView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            detailView = (TextView) itemView.findViewById(R.id.tv_detail);

            // The listener reads the inherited data field at tap time, not at construction, so it
            // acts on the row the holder currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    final AppProductManager appProductManager = AppProductManager.getInstance();
                    AppProduct appProduct = appProductManager.getAppProduct();
                    // The row's product_name is compared with the current product's type, and
                    // TextUtils.equals treats two nulls as equal. Tapping the product that is
                    // already active does nothing.
                    boolean equals = TextUtils.equals(data.getProduct_name(), appProduct.getProductType());
                    if (!equals) {
                        // 如果不同，则切换产品
                        // 切换后的产品
                        AppProduct changeToProduct = new AppProduct(view.getContext(), data.getProduct_name(), data.getProduct_cname());

                        // The outcome of the switch arrives through this callback, and what the
                        // screen does next depends on whether a login was needed and whether it
                        // worked.
                        appProductManager.switchProduct(view.getContext(),
                                changeToProduct,
                                new AppProductManager.LoginCallback() {
                                    @Override
                                    public void onLoginFailed() {
                                        // A failed switch only shows a toast; the screen stays
                                        // open with its current list.
                                        ToastUtil.show("切换失败", false);
                                    }

                                    @Override
                                    public void onLoginResult(LoginResult loginResult) {
                                        switch (loginResult) {
                                            case DONT_NEED_LOGIN:
                                                // The screen closes on DONT_NEED_LOGIN and
                                                // LOGIN_SUCCESS, opening the main screen of the new
                                                // product. On LOGIN_ERROR it stays open and shows a
                                                // non-cancelable dialog that offers login again or
                                                // ignore.
                                                Main2Activity.start(ProductSelectActivity.this);
                                                finish();
                                                break;
                                            case LOGIN_ERROR:
                                                // Relogin opens Login2Activity from the tapped
                                                // view's context, cast to Activity. Ignore only
                                                // closes the dialog and leaves this screen as it is.
                                                DialogUtil.show(new AlertDialog.Builder(view.getContext())
                                                        .setCancelable(false)
                                                        .setTitle(R.string.notice)
                                                        .setMessage(R.string.loging_notice_service_error)
                                                        .setPositiveButton(R.string.relogin, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Login2Activity.start((Activity) view.getContext());
                                                            }
                                                        }).setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                            }
                                                        }).show());
                                                break;
                                            case LOGIN_SUCCESS:
                                                Main2Activity.start(ProductSelectActivity.this);
                                                finish();
                                                break;
                                        }

                                        // Reached after each of the three results, including the
                                        // two cases where the screen has already been asked to
                                        // finish.
                                        ToastUtil.show("切换成功", false);
                                    }
                                });
                    }

                }
            });
        }

        /**
         * Highlights the active product's row: if the current product type is A, the row whose
         * product_name is A gets both text views selected. Every other row gets them deselected,
         * which also resets selection left over on a recycled holder.
         */
        @Override
        protected void bindData(CmsProductRelation.DataBean.RowBean data) {
            titleView.setText(data.getProduct_cname());
            detailView.setText(data.getProduct_name());
            boolean equals = TextUtils.equals(data.getProduct_name(), AppProductManager.getInstance().getAppProduct().getProductType());
            titleView.setSelected(equals);
            detailView.setSelected(equals);
        }
    }
}
