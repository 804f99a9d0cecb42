package com.tellenix.net.task;

import com.tellenix.bean.Code;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.network.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;

/** Fetches the user's records kept on the server (userDatas.do); runs on the caller's thread. */
public class DownloadNoteTask implements Runnable {

    @Override
    public void run() {
        UserInfo user = UserInfo.getInstance();
        String answer = CacheManager.getInstance().request(CacheManager.CachePolicy.NetOnly, ApiUrls.userDatasUrl(user.getUsername(),
                user.getTmDevice(), AppProductManager.getCurrentProduct().getProductType()));
        LogUtil.logInfo("DownloadNoteTask", Code.isSuccess(answer) ? answer : "no user data");
    }
}
