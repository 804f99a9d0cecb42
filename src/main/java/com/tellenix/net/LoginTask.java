package com.tellenix.net;

import android.content.Context;

import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.async.BaseAsyncTask;
import com.tellenix.network.ApiUrls;
import com.tellenix.service.PelmeRioService;
import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * Logs a user in over HTTP (ApiUrls.LOGIN_URL), then loads the user's info from the server into
 * UserInfo. A successful login tells UserInfo's listeners, posts LoginEvent.Login on EventBus and
 * has the user's watch progress fetched (PelmeRioService).
 * The answer's code: 1 logged in, 10 no such user, 11 the account is bound to another device,
 * 12 wrong password.
 */
public class LoginTask extends BaseAsyncTask<Void, Void, Integer> {
    public static final String TAG = "LoginTask";

    public static final int CODE_NET_ERROR = -1;
    public static final int CODE_SYSTEM_ERROR = 0;
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_OTHER_DEVICE = 11;

    private final Context context;
    private final LoginParams params;
    private final LoginListener listener;

    public LoginTask(Context context, LoginParams params, LoginListener listener) {
        // The application context keeps the task from holding a finished activity.
        this.context = context.getApplicationContext();
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the request is sent.
        listener.onStart();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        FormBody.Builder form = new FormBody.Builder()
                .add("username", params.username)
                .add("password", params.password)
                .add("meId", params.tmDevice)
                .add("productType", AppProductManager.getCurrentProduct().getProductType());
        // A null reply means the request failed, which is reported as CODE_NET_ERROR.
        String reply = CacheManager.getInstance().post(ApiUrls.LOGIN_URL, form);
        if (reply == null) {
            return CODE_NET_ERROR;
        }
        try {
            JSONObject answer = new JSONObject(reply);
            // An answer without a code counts as a system error.
            int code = answer.optInt("code", CODE_SYSTEM_ERROR);
            if (code != CODE_SUCCESS) {
                // Refusal codes such as 10, 11 and 12 are passed through, so onPostExecute can
                // tell them apart.
                return code;
            }
            boolean isVip = UserInfo.TOPIC_VIP.equals(answer.optString("VIPLevel"));
            // A login counts as successful only if the user info also loads. Otherwise the result
            // is CODE_SYSTEM_ERROR.
            return UserInfo.getUserInfoFromServer(params.username, params.password, isVip) ? CODE_SUCCESS : CODE_SYSTEM_ERROR;
        } catch (JSONException e) {
            LogUtil.error(TAG, e);
            return CODE_SYSTEM_ERROR;
        }
    }

    @Override
    protected void onPostExecute(Integer code) {
        boolean success = code == CODE_SUCCESS;
        if (success) {
            UserInfo.getInstance().notifyAllObserverLogin();
            EventBus.getDefault().post(LoginEvent.Login);
            PelmeRioService.start(context, PelmeRioService.ServiceAction.AppStart);
        } else if (listener instanceof LoginCallback) {
            LoginCallback callback = (LoginCallback) listener;
            if (code == CODE_OTHER_DEVICE) {
                callback.onLoginOnOtherDevice();
            } else if (code != CODE_NET_ERROR && UserInfo.isAuditionAccount(params.username)) {
                // the server no longer takes the audition account
                callback.onAuditionExpired();
            }
        }
        // These run on every outcome, after the success or refusal handling above.
        listener.onResult(success);
        listener.onFinish();
    }

    /** Posted on EventBus after a login or a logout. */
    public enum LoginEvent {
        Login, Logout
    }

    public static class LoginParams {
        public final String username;
        public final String password;
        /** The device id the account is bound to. */
        public final String tmDevice;

        public LoginParams(String username, String password, String tmDevice) {
            this.username = username;
            this.password = password;
            this.tmDevice = tmDevice;
        }
    }

    public static class LoginListener {
        public void onStart() {
        }

        public void onResult(boolean isSuccess) {
        }

        public void onFinish() {
        }
    }

    /** A listener that is also told why a login was refused. */
    public abstract static class LoginCallback extends LoginListener {
        public void onAuditionExpired() {
        }

        public void onLoginOnOtherDevice() {
        }
    }
}
