package com.tellenix.net.task;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.bean.Code;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.network.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * Fetches the user's notes kept on the server (userDatas.do: datas of QuestionId, each bank << 16 |
 * question, and MyNote) and stores them in the question banks; runs on the caller's thread.
 */
public class DownloadNoteTask implements Runnable {

    @Override
    public void run() {
        UserInfo user = UserInfo.getInstance();
        String name = user.getUsername();
        String answer = CacheManager.getInstance().request(CacheManager.CachePolicy.NetOnly, ApiUrls.userDatasUrl(name,
                user.getTmDevice(), AppProductManager.getCurrentProduct().getProductType()));
        if (!Objects.equals(name, user.getUsername())) {
            return; // the user logged out meanwhile: these records are not the next user's
        }
        if (!Code.isSuccess(answer)) {
            LogUtil.logInfo("DownloadNoteTask", "no user data");
            return;
        }
        try {
            // A missing "datas" or a bad entry is logged. Entries stored before the bad one stay
            // stored.
            JSONArray datas = new JSONObject(answer).getJSONArray("datas");
            for (int i = 0; i < datas.length(); i++) {
                int testId = Integer.parseInt(datas.getJSONObject(i).getString("QuestionId"));
                // Here the bank comes first, unlike updateFavoriteFlag. 131077 is 2 << 16 | 5:
                // bank 2, question 5.
                DBAdapter.updateMyNote(PelmeRioApplication.appContext, testId >> 16, testId & 0xffff, datas.getJSONObject(i).getString("MyNote"));
            }
        } catch (JSONException e) {
            LogUtil.logError("DownloadNoteTask", e);
        }
    }
}
