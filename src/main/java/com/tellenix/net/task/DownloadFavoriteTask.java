package com.tellenix.net.task;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.bean.Code;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.network.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * Fetches the user's favorites kept on the server (favoriteList.do: questionIds, each bank << 16 |
 * question) and marks them in the question banks; runs on the caller's thread.
 */
public class DownloadFavoriteTask implements Runnable {

    @Override
    public void run() {
        UserInfo user = UserInfo.getInstance();
        String name = user.getUsername();
        String answer = CacheManager.getInstance().request(CacheManager.CachePolicy.NetOnly, ApiUrls.favoriteListUrl(name,
                user.getTmDevice(), AppProductManager.getCurrentProduct().getProductType()));
        // The user name is compared before and after the request.
        if (!Objects.equals(name, user.getUsername())) {
            return; // the user logged out meanwhile: these records are not the next user's
        }
        if (!Code.isSuccess(answer)) {
            LogUtil.logInfo("DownloadFavoriteTask", "no favorites");
            return;
        }
        try {
            // Empty entries are skipped, such as those from an empty list or a trailing comma.
            for (String id : new JSONObject(answer).getString("questionIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    // 196615 is 3 << 16 | 7: bank 3, question 7.
                    int testId = Integer.parseInt(id.trim());
                    // This only marks favorites. Local favorites missing from the server's list
                    // are left as they are.
                    DBAdapter.updateFavoriteFlag(PelmeRioApplication.appContext, testId & 0xffff, "1", testId >> 16);
                }
            }
        } catch (JSONException e) {
            LogUtil.logError("DownloadFavoriteTask", e);
        }
    }
}
