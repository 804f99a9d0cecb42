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
 * endpoints (form: username, meId, productType, questionIds); the answer's code 1 is success. The
 * user is the one when the task is made: a logout resets the user while the task waits to run.
 */
abstract class IdsPostTask extends AsyncTask<Void, Void, Boolean> {

    private final String url;
    private final String ids;
    private final FormBody.Builder form;

    /**
     * The form is built here, so the user, device id and product are the ones current at
     * construction. A later product switch does not change what this task posts.
     */
    IdsPostTask(String url, String ids) {
        this.url = url;
        this.ids = ids;
        UserInfo user = UserInfo.getInstance();
        form = new FormBody.Builder()
                .add("username", user.getUsername())
                .add("meId", user.getTmDevice())
                .add("productType", AppProductManager.getCurrentProduct().getProductType())
                .add("questionIds", ids);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Anything but a success code returns false. The ids are only logged and not retried here,
        // so sending them again is up to the caller.
        boolean ok = Code.isSuccess(CacheManager.getInstance().post(url, form));
        if (!ok) {
            LogUtil.logError(getClass().getSimpleName(), "not sent: " + ids);
        }
        return ok;
    }
}
