/*
 * Posts the given note records as one form field, datas, to a URL built from the user's name,
 * device id and current product type. A reply that Code.isSuccess rejects is only logged with the
 * record count, so nothing is retried here.
 */
package com.tellenix.net.task;

import com.tellenix.bean.Code;
import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.network.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;
import com.tellenix.util.tools.UserDataSync;

import java.util.List;

import okhttp3.FormBody;

/** Sends the user's changed notes (pending rows of table 2) as UserDataSync.toJson's list; runs on the caller's thread. */
public class UploadUserInfoTask implements Runnable {

    /**
     * Kept as the caller's list and read only when run is called, so later changes to it before
     * then are sent too.
     */
    private final List<UploadUserInfo> items;

    public UploadUserInfoTask(List<UploadUserInfo> items) {
        this.items = items;
    }

    @Override
    public void run() {
        UserInfo user = UserInfo.getInstance();
        String answer = CacheManager.getInstance().post(ApiUrls.userDatasUrl(user.getUsername(), user.getTmDevice(),
                AppProductManager.getCurrentProduct().getProductType()), new FormBody.Builder().add("datas", UserDataSync.toJson(items)));
        if (!Code.isSuccess(answer)) {
            LogUtil.logError("UploadUserInfoTask", "notes not sent: " + items.size());
        }
    }
}
