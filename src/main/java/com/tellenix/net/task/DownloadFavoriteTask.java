package com.tellenix.net.task;

import com.tellenix.bean.Code;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.network.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;

/** Fetches the user's favorites kept on the server (favoriteList.do); runs on the caller's thread. */
public class DownloadFavoriteTask implements Runnable {

    @Override
    public void run() {
        UserInfo user = UserInfo.getInstance();
        String answer = CacheManager.getInstance().request(CacheManager.CachePolicy.NetOnly, ApiUrls.favoriteListUrl(user.getUsername(),
                user.getTmDevice(), AppProductManager.getCurrentProduct().getProductType()));
        LogUtil.logInfo("DownloadFavoriteTask", Code.isSuccess(answer) ? answer : "no favorites");
    }
}
