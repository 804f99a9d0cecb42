/*
 * Runs on IntentService's single worker thread, so intents are handled one after another. For a
 * logged-in user, each intent builds a main-site API client and reads the current product type.
 * AppStart first pulls server records newer than the stored timestamp into the video database;
 * every action then pushes the local unsynced records. The calls are synchronous Retrofit
 * executes, and any exception ends the intent with a log entry.
 */
package com.tellenix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.tellenix.bean.TimeCodeResult;
import com.tellenix.bean.VideoPlayInfo2Server;
import com.tellenix.bean.VideoPlayInfoFromServer;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.network.MainSiteApi;
import com.tellenix.network.ServiceFactory;
import com.tellenix.util.ListUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SharedPrefs;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Keeps the logged-in user's video watch progress in step with the server, one action at a time
 * off the main thread. AppStart (app start, login, product switch) fetches the records changed on the
 * server since the last fetch ("SyncVideoPlayInfoTimeStamp", cleared with the video database)
 * and then uploads the local ones not sent yet; UploadVideoPlayInfo only uploads.
 */
public class PelmeRioService extends IntentService {
    public static final String TAG = "PelmeRioService";
    private static final String EXTRA_ACTION = "ServiceAction";
    private static final String KEY_SYNC_TIME = "SyncVideoPlayInfoTimeStamp";

    public enum ServiceAction {
        AppStart, UploadVideoPlayInfo
    }

    /**
     * The action enum travels as a Serializable extra, and onHandleIntent compares it by identity,
     * which holds for enum constants.
     */
    public static void start(Context context, ServiceAction action) {
        context.startService(new Intent(context, PelmeRioService.class).putExtra(EXTRA_ACTION, action));
    }

    public PelmeRioService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        UserInfo user = UserInfo.getInstance();
        // A null intent or a logged-out user does nothing.
        if (intent == null || !user.hasLogin()) {
            return;
        }
        MainSiteApi api = ServiceFactory.createMainApi();
        String productType = AppProductManager.getCurrentProduct().getProductType();
        try {
            // Any action other than AppStart, including a missing extra, goes straight to upload.
            if (intent.getSerializableExtra(EXTRA_ACTION) == ServiceAction.AppStart) {
                fetch(api, user, productType);
            }
            upload(api, user, productType);
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }
    }

    private void fetch(MainSiteApi api, UserInfo user, String productType) throws Exception {
        // Taken before the request, so records changed on the server while it runs are fetched
        // again next time rather than missed.
        long now = System.currentTimeMillis();
        VideoPlayInfoFromServer answer = api.fetchVideoPlayInfo(user.getUsername(), user.getTmDevice(), productType,
                String.valueOf(SharedPrefs.getLong(KEY_SYNC_TIME, 0))).execute().body();
        if (answer == null) {
            return;
        }
        if (!ListUtil.isEmpty(answer.getList())) {
            List<VideoPlayInfoBean> list = new ArrayList<>();
            for (VideoPlayInfoFromServer.VideoPlayInfo info : answer.getList()) {
                list.add(VideoPlayInfoBean.build(info));
            }
            VideoDBManager.getInstance().updateOrInsertVideoPlayInfos(list, true, true);
        }
        // Saved even when the list is empty, but not when the body is null or the call throws, so
        // a failed fetch is retried from the old timestamp.
        SharedPrefs.get().edit().putLong(KEY_SYNC_TIME, now).apply();
    }

    private void upload(MainSiteApi api, UserInfo user, String productType) throws Exception {
        List<VideoPlayInfoBean> list = VideoDBManager.getInstance().queryHasnotSyncVideoPlayInfos();
        if (ListUtil.isEmpty(list)) {
            return;
        }
        List<VideoPlayInfo2Server> records = new ArrayList<>();
        for (VideoPlayInfoBean bean : list) {
            records.add(VideoPlayInfo2Server.build(bean));
        }
        Response<TimeCodeResult> response = api.postVideoRecord(user.getUsername(), user.getTmDevice(), productType,
                new Gson().toJson(records)).execute();
        // Rows are marked synced only on a success reply; otherwise they stay pending and are sent
        // again on the next action.
        if (response.body() != null && response.body().isSuccess()) {
            VideoDBManager.getInstance().markVideoPlayInfosHasSync(list);
        }
    }
}
