/*
 * Builds its RecyclerView in code, fills it from a single timetable request, and renders two view
 * types: plain TextView month headings and lesson rows. The request runs on an io thread and
 * delivers on the main thread. Its subscription goes to the base activity's subscription manager
 * rather than being held here. The adapter and the success callback share the items list and
 * basePath. The referrer is read once from the intent uri and is captured by every row binding.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.bean.TeachCastListBean;
import com.tellenix.business.ActivityRouter;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.network.ServiceFactory;
import com.tellenix.tools.BaseActivity;
import com.tellenix.ui.viewholder.TeachCastList2ItemViewHolder;
import com.tellenix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The live lessons' timetable of the product (MainSiteApi.fetchTimeTable): month headings, then a
 * TeachCastList2ItemViewHolder row a lesson (book it, enter the room, watch the replay). Reached from
 * the video tab and from links with page=timeTable (ActivityRouter), whose uri comes along as the
 * intent data with the sharer's name (ShareUserName), sent on as the rows' referrer.
 */
public class TeachCastListActivity extends BaseActivity {

    /**
     * Backing list of the adapter. It is changed only in the main-thread success callback, which
     * then calls notifyDataSetChanged, so the adapter never sees a half-filled list.
     */
    private final List<TeachCastListBean.TeachCastItemBean> items = new ArrayList<>();
    /**
     * Stays null until a response with a list arrives, and becomes "" when that response has no
     * basepath. Rows exist only after it is set.
     */
    private String basePath;

    public static void start(Context context, Uri uri) {
        context.startActivity(new Intent(context, TeachCastListActivity.class).setData(uri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("直播课表");
        Uri uri = getIntent().getData();
        // Null when the screen was started without a uri or the uri lacks the sharer parameter;
        // rows then get a null referrer.
        final String referrer = uri == null ? null : uri.getQueryParameter(ActivityRouter.RouteParams.SHARE_USER_NAME);
        final RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        setContentView(list);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Maps month items to type 0 and everything else to type 1; onCreateViewHolder
                // depends on exactly this mapping.
                return items.get(position).getViewType() == TeachCastListBean.TeachCastItemBean.VIEW_TYPE_MONTH ? 0 : 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    return TeachCastList2ItemViewHolder.create2(parent);
                }
                // Month headings need no layout. RecyclerView.ViewHolder is abstract, so an empty
                // anonymous subclass wraps the TextView.
                TextView month = new TextView(parent.getContext());
                month.setPadding(30, 20, 30, 10);
                return new RecyclerView.ViewHolder(month) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TeachCastListBean.TeachCastItemBean item = items.get(position);
                // Dispatches on the holder's class rather than the view type, which is consistent
                // because type 1 always creates a TeachCastList2ItemViewHolder.
                if (holder instanceof TeachCastList2ItemViewHolder) {
                    ((TeachCastList2ItemViewHolder) holder).setData(basePath, item, referrer);
                    ((TeachCastList2ItemViewHolder) holder).bindData();
                } else {
                    ((TextView) holder.itemView).setText(item.getMonth());
                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        getSubscriptionManager().add(ServiceFactory.createMainApi()
                .fetchTimeTable(AppProductManager.getCurrentProduct().getProductType(), UserInfo.getInstance().getUsername())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TeachCastListBean>() {
                    @Override
                    public void call(TeachCastListBean bean) {
                        // Clears first, so a null response or one without a list leaves an empty
                        // screen rather than stale rows.
                        items.clear();
                        if (bean != null && bean.getList() != null) {
                            basePath = bean.getBasepath() == null ? "" : bean.getBasepath();
                            for (TeachCastListBean.TeachCastItemBean item : bean.getList()) {
                                if (item.getViewType() != TeachCastListBean.TeachCastItemBean.VIEW_TYPE_MONTH) {
                                    // Only lesson items get their status worked out from the
                                    // response's class ids; month items are added as they are, and
                                    // server order is kept.
                                    item.ensureTeachcastStatus(bean.getClassIds());
                                }
                                items.add(item);
                            }
                        }
                        list.getAdapter().notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the list keeps whatever it showed before (empty on first
                        // load) and nothing retries.
                        ToastUtil.show("网络不可用", Toast.LENGTH_SHORT);
                    }
                }));
    }
}
