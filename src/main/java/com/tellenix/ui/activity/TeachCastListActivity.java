package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.tellenix.bean.TeachCastListBean;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.network.ServiceFactory;
import com.tellenix.util.DateFormatUtil;
import com.tellenix.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The live lessons' timetable of the product (MainSiteApi.fetchTimeTable): month headings, then a
 * row a lesson with its time, title, teacher and state for this user. Reached from the video tab
 * and from links with page=timeTable (ActivityRouter), whose uri comes along as the intent data.
 */
public class TeachCastListActivity extends AppCompatActivity {

    private static final String[] STATES = {"", "正在直播", "看回放", "已预订", "已结束", "已预订", "未预定"};

    private Subscription subscription;

    public static void start(Context context, Uri uri) {
        context.startActivity(new Intent(context, TeachCastListActivity.class).setData(uri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("直播课表");
        final ListView list = new ListView(this);
        setContentView(list);
        subscription = ServiceFactory.createMainApi()
                .fetchTimeTable(AppProductManager.getCurrentProduct().getProductType(), UserInfo.getInstance().getUsername())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TeachCastListBean>() {
                    @Override
                    public void call(TeachCastListBean bean) {
                        list.setAdapter(new ArrayAdapter<>(TeachCastListActivity.this,
                                android.R.layout.simple_list_item_1, rows(bean)));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.show("网络不可用", Toast.LENGTH_SHORT);
                    }
                });
    }

    private List<String> rows(TeachCastListBean bean) {
        List<String> rows = new ArrayList<>();
        if (bean == null || bean.getList() == null) {
            return rows;
        }
        for (TeachCastListBean.TeachCastItemBean item : bean.getList()) {
            if (item.getViewType() == TeachCastListBean.TeachCastItemBean.VIEW_TYPE_MONTH) {
                rows.add(item.getMonth());
                continue;
            }
            item.ensureTeachcastStatus(bean.getClassIds());
            rows.add(DateFormatUtil.formatDate(item.getStartTime()) + " " + DateFormatUtil.formatTime(item.getStartTime())
                    + "  " + item.getTitle() + "\n" + item.getTeacherName() + "  "
                    + STATES[item.getTeachcastStatus().ordinal()]);
        }
        return rows;
    }

    @Override
    protected void onDestroy() {
        subscription.unsubscribe();
        super.onDestroy();
    }
}
