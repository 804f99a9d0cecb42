package com.tellenix.net.task;

import android.os.AsyncTask;

import com.tellenix.bean.Code;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;

import okhttp3.FormBody;

/**
 * Posts a comma-separated list of question ids of the user's records to one of the user-data
 * endpoints (form: username, meId, productType, questionIds); the answer's code 1 is success.
 */
abstract class IdsPostTask extends AsyncTask<Void, Void, Boolean> {

    private final String url;
    private final String ids;

    IdsPostTask(String url, String ids) {
        this.url = url;
        this.ids = ids;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        UserInfo user = UserInfo.getInstance();
        boolean ok = Code.isSuccess(CacheManager.getInstance().post(url, new FormBody.Builder()
                .add("username", user.getUsername())
                .add("meId", user.getTmDevice())
                .add("productType", AppProductManager.getCurrentProduct().getProductType())
                .add("questionIds", ids)));
        if (!ok) {
            LogUtil.logError(getClass().getSimpleName(), "not sent: " + ids);
        }
        return ok;
    }
}
