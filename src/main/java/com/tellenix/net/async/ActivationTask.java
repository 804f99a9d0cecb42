/*
 * Posts the user's phone number, device id, product type and activation code as a form, inside
 * ProgressTask's loading dialog. doInBackground refreshes the user's info from the server when the
 * answer reports success. onPostExecute then shows the server's message, or a default text when
 * the answer is not JSON or has no message.
 */
package com.tellenix.net.async;

import android.app.Activity;
import android.widget.Toast;

import com.tellenix.bean.Code;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.network.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * Sends the user's activation code (注册码) of the current product to the server. On success the
 * user's VIP state is fetched anew; otherwise the server's message (or a network error) is shown.
 */
public class ActivationTask extends ProgressTask<Void, Void, String> {

    public static final String ACTIVATE_URL = ApiUrls.MOBILE_HOST + "/mobileUser/activate.do";

    private final String code;

    public ActivationTask(Activity activity, String message, String code) {
        super(activity, message);
        this.code = code;
    }

    @Override
    protected String doInBackground(Void... params) {
        UserInfo user = UserInfo.getInstance();
        String answer = CacheManager.getInstance().post(ACTIVATE_URL, new FormBody.Builder()
                .add("username", user.getPhoneNum())
                .add("phoneId", user.getTmDevice())
                .add("productType", AppProductManager.getCurrentProduct().getProductType())
                .add("code", code));
        if (Code.isSuccess(answer)) {
            // The refresh runs on the worker thread before onPostExecute, so the user's info is
            // updated by the time the toast appears. Its return value is not checked.
            UserInfo.getUserInfoFromServer(user.getPhoneNum(), user.getPassword(), true);
        }
        return answer;
    }

    @Override
    protected void onPostExecute(String answer) {
        // The default text depends only on Code.isSuccess; a null answer replaces it with the
        // network-error text.
        String msg = Code.isSuccess(answer) ? "激活成功" : "激活失败";
        if (answer == null) {
            msg = "网络错误，激活失败";
        } else {
            try {
                // A "msg" field in the answer overrides the default. A successful answer without
                // one keeps the success text, and a non-JSON answer also keeps the default.
                msg = new JSONObject(answer).optString("msg", msg);
            } catch (JSONException ignored) {
            }
        }
        ToastUtil.show(msg, Toast.LENGTH_LONG);
    }
}
