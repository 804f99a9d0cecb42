/*
 * Hosts a JavaScript-enabled WebView, fetches page 1 of the product's daily trainings for the
 * user, and loads the first test's page with the username appended. An empty result or a network
 * error shows a toast and closes the screen. Back steps through the web history before leaving.
 * The subscription is cancelled before the WebView is destroyed.
 */
package com.tellenix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tellenix.bean.DailyTrainingBean;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.network.ApiUrls;
import com.tellenix.network.ServiceFactory;
import com.tellenix.util.ListUtil;
import com.tellenix.util.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The daily online test: the newest test of the product's list, taken on the site's test page
 * (ApiUrls.testPaperDoUrl). The screen answers RESULT_OK, so the question-bank tab reloads the
 * test's state.
 */
public class TestPaperActivity extends AppCompatActivity {

    private WebView webView;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Set before any loading so that every exit, including the finish calls after an empty or
        // failed fetch, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        final String productType = AppProductManager.getCurrentProduct().getProductType();
        subscription = ServiceFactory.createMainApi().fetchDailyTrainingByQuery(productType, UserInfo.getInstance().getUsername(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DailyTrainingBean>() {
                    @Override
                    public void call(DailyTrainingBean bean) {
                        // A null bean and an empty list are treated the same: nothing to take, so
                        // the screen closes.
                        if (bean == null || ListUtil.isEmpty(bean.getList())) {
                            ToastUtil.show("暂无线上测试", Toast.LENGTH_SHORT);
                            finish();
                            return;
                        }
                        // Only element 0 is used, and the username is added as a "?username="
                        // query string to the built URL.
                        webView.loadUrl(ApiUrls.testPaperDoUrl(productType, bean.getList().get(0).getTestId())
                                + "?username=" + UserInfo.getInstance().getUsername());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.show("网络不可用", Toast.LENGTH_SHORT);
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops a late response from calling loadUrl on a destroyed WebView.
        subscription.unsubscribe();
        webView.destroy();
        super.onDestroy();
    }
}
