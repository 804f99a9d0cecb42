/*
 * Shows one web page in a WebView, with the URL passed through the fragment arguments that
 * newInstance sets. onCreateView configures the WebView before loading the URL. The WebView is
 * paused and resumed with the fragment and destroyed in onDestroyView, which also nulls the field
 * so later pause and resume calls skip it.
 */
package com.sytatia.genseelive.livetop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblelio.mygenseelive.R;

public class BrowserFragment extends BaseLiveFragment {
    public static final String ARG_URL_KEY = "BrowserSimpleFragment";
    WebView webView;
    private WebViewClient webViewClient;
    private long timestamp;

    public static BrowserFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL_KEY, url);
        BrowserFragment browserFragment = new BrowserFragment();
        browserFragment.setArguments(bundle);
        return browserFragment;
    }

    private void configureSettings(WebSettings mwebSettings) {
        // Uses cached resources whenever they exist, even expired ones, and goes to the network
        // only when nothing is cached.
        mwebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    private void initWebView() {
        WebSettings mwebSettings = webView.getSettings();
        mwebSettings.setJavaScriptEnabled(true);
        mwebSettings.setAppCacheEnabled(true);
        webView.requestFocus();
        configureSettings(mwebSettings);
        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links starting with "http" (which includes https) are loaded in this same
                // WebView and reported as handled; any other scheme is offered to an external app
                // through ACTION_VIEW.
                boolean flag = true;
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this scheme; ignore the link.
                    }
                    flag = false;
                }
                return flag;
            }
        };
        webView.setWebViewClient(webViewClient);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout params are not applied.
        View root = inflater.inflate(R.layout.gs_fragment_broswer_simple, null);
        webView = (WebView) root.findViewById(R.id.gs_webView);
        //要加载的url
        String url = getArguments().getString(ARG_URL_KEY);
        // Settings and the client must be in place before loadUrl, so that JavaScript, caching and
        // link handling apply to the first page.
        initWebView();
        webView.loadUrl(url);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Child views are removed before destroy, and the field is then nulled so onPause and
            // onResume skip it.
            webView.removeAllViews();
            webView.destroy();
            webView=null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
