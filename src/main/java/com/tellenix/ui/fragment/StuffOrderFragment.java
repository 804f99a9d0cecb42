/*
 * Loads the current user's book exchange orders, completes each order's image path, attaches
 * logistics information, and shows the orders in an expandable list. The list sits inside a
 * ChangingFaces container that switches between content, empty, error and network-error views.
 * onViewCreated calls loadOrders, whose Rx chain flattens the response into single orders; a
 * subscriber collects them and, on completion, copies them into the list shared with the adapter
 * and calls initView. initView builds the list, adapter and reload hooks once and on later loads
 * only refreshes them. onDestroyView clears those references so a recreated view is built again.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.oblelio.views.ChangingFaces;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.tellenix.bean.EbusinessOrderHandleBean;
import com.tellenix.bean.StuffOrderBean;
import com.tellenix.core.http.LogisticApi;
import com.tellenix.network.ServiceFactory;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.rx.ManagedSubscription;
import com.tellenix.ui.adapter.StuffOrderAdapter;
import com.tellenix.ui.callback.DownloadingCallback;
import com.tellenix.ui.fragment.base.BaseFragment;
import com.tellenix.ui.view.BaseSwipeRefreshLayout;
import com.tellenix.util.ListUtil;
import com.tellenix.util.rx.OrderSubscriber;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class StuffOrderFragment extends BaseFragment implements DownloadingCallback<StuffOrderBean.BookOrderBean> {


    public static final String TAG = "StuffOrderFragment";

    @Bind(R.id.changingfaces_stufforder)
    ChangingFaces mChangingfacesStufforder;
    /**
     * The adapter holds this same instance, so it is only ever changed in place and never
     * reassigned.
     */
    private List<StuffOrderBean.BookOrderBean> bookOrders = new ArrayList<>();


    private StuffOrderAdapter orderAdapter;
    /**
     * Set from each response inside concatMap and read by the following map step for that
     * response's orders.
     */
    private String basePath;
    /**
     * A null value tells initView that the content view has not been set up yet.
     */
    private BaseSwipeRefreshLayout refreshLayout;
    ExpandableListView expandableListView;

    public StuffOrderFragment() {
    }

    public static StuffOrderFragment newInstance() {
        Bundle args = new Bundle();
        StuffOrderFragment fragment = new StuffOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }




    private Observable<EbusinessOrderHandleBean> fetchLogisticInfo(StuffOrderBean.BookOrderBean bookOrderBean) {
        HashMap<String, String> params = LogisticApi.buildLogisticParams(null, bookOrderBean.getLogisticCode(), bookOrderBean.getLogisticNo());
        return ServiceFactory.createCourseApi().getLogisticInfo(params);
    }

    /**
     * On the first call it finds the refresh layout and list inside the success view and wires the
     * adapter and listeners. On later calls it only stops the refresh spinner, notifies the
     * adapter and shows the content.
     */
    private void initView() {

        if(null==refreshLayout){
            refreshLayout = (BaseSwipeRefreshLayout) mChangingfacesStufforder.getView(ViewStatus.SuccessView);
            expandableListView = (ExpandableListView) refreshLayout.findViewById(R.id.expandablelistview);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads through the same path as the first load.
                    loadOrders();
                }
            });
            orderAdapter = new StuffOrderAdapter(bookOrders);
            orderAdapter.setDownloadingCallback(this);
            expandableListView.setAdapter(orderAdapter);
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning false leaves expand and collapse on group taps to
                    // ExpandableListView's default handling.
                    return false;
                }
            });
            mChangingfacesStufforder.showContentView();
            mChangingfacesStufforder.setOnErrorReloadListener(new OnErrorReloadListener() {
                @Override
                public void onReload(ViewStatus currentStatus) {
                    loadOrders();
                }
            });
        }else {
            refreshLayout.setRefreshing(false);
            // notifyDataSetChanged is needed because bookOrders was changed in place rather than
            // given to a new adapter.
            orderAdapter.notifyDataSetChanged();
            mChangingfacesStufforder.showContentView();
        }


    }

    private void loadOrders(){
        // New orders are collected separately and copied into the list in place on completion,
        // because the adapter keeps a reference to this same instance.
        final List<StuffOrderBean.BookOrderBean> loadedOrders = new ArrayList<>();
        // Its callbacks run on the main thread because of the observeOn below.
        OrderSubscriber<StuffOrderBean.BookOrderBean> stateSubscriber = new OrderSubscriber<StuffOrderBean.BookOrderBean>() {
            @Override
            public void onCompleted() {
                // The list is replaced only when the whole stream completes, so an error keeps the
                // previously shown orders.
                bookOrders.clear();
                bookOrders.addAll(loadedOrders);
                // An empty result shows the empty view and skips initView.
                if (ListUtil.isEmpty(bookOrders)) {
                    mChangingfacesStufforder.showEmptyView();
                } else {
                    initView();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Uses the application instance, so the network check works without an attached
                // activity. It tells a server error apart from having no network.
                if (NetworkUtil.isNetworkAvailable(PelmeRioApplication.getInstance())) {
                    mChangingfacesStufforder.showErrorView();

                }else {
                    mChangingfacesStufforder.showNetErrorView();
                }
            }

            @Override
            public void onNext(StuffOrderBean.BookOrderBean bookOrderBean) {
                loadedOrders.add(bookOrderBean);

            }


        };
        String username = PelmeRioApplication.userInfo.getUsername();
        Observable<StuffOrderBean> stuffOrderBeanObservable = ServiceFactory.createMainApi().fetchBooks(PelmeRioApplication.productInfo.getProductType(), username);
        // concatMap handles one response at a time, emitting its orders synchronously in order, so
        // basePath is still that response's value when map sees those orders.
        stuffOrderBeanObservable.concatMap(new Func1<StuffOrderBean, Observable<StuffOrderBean.BookOrderBean>>() {
            @Override
            public Observable<StuffOrderBean.BookOrderBean> call(StuffOrderBean stuffOrderBean) {
                basePath = stuffOrderBean.getBasepath();
                return Observable.from(stuffOrderBean.getList());
            }

        }).map(new Func1<StuffOrderBean.BookOrderBean, StuffOrderBean.BookOrderBean>() {
            // 补全兑换图片地址，并附上物流信息
            @Override
            public StuffOrderBean.BookOrderBean call(StuffOrderBean.BookOrderBean bookOrderBean) {
                // Prefixes the relative image path, for example basePath "base/" with "a.png"
                // gives "base/a.png".
                bookOrderBean.setExchangeImg(basePath + bookOrderBean.getExchangeImg());
                // The logistics lookup and save run synchronously for each order before observeOn,
                // on whatever thread delivers fetchBooks results.
                EbusinessOrderHandleBean orderHandleBean = LogisticApi.queryEbusinessOrder(bookOrderBean.getLogisticCode(), bookOrderBean.getLogisticNo());
                LogisticApi.saveEbusinessOrder(orderHandleBean);
                // The value returned by the setter is what is passed on downstream.
                return bookOrderBean.setEbusinessOrderHandleBean(orderHandleBean);
            }
        }).observeOn(AndroidSchedulers.mainThread()).
                subscribe(stateSubscriber);
                // Handed to the fragment's Rx manager together with the subscription just started.
                getRxManager().add((ManagedSubscription) stateSubscriber);
    }

    @Override
    public void onItemClick(StuffOrderBean.BookOrderBean item, int grouPosition, int childPosition) {
        // Tapping an item toggles its group, collapsing it if open and otherwise expanding it with
        // animation.
        if (expandableListView.isGroupExpanded(grouPosition)) {
            expandableListView.collapseGroup(grouPosition);
        } else {
            expandableListView.expandGroup(grouPosition, true);

        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates against container without attaching, so the fragment manager adds the view
        // itself.
        View inflate = inflater.inflate(R.layout.fragment_stufforder, container, false);
        ButterKnife.bind(this, inflate);

        return inflate;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Clearing these makes the next initView treat the new view as a first setup and wire it
        // again.
        refreshLayout = null;
        expandableListView = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Orders are fetched again each time the view is created.
        loadOrders();

    }
}
