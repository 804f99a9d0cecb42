/*
 * Shows one page under a title bar: the intent's "Title" and "Item" extras fill the two text
 * views, its "url" extra picks what the WebView loads, and the back button finishes the screen.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tellenix.zhongjikuaiji.R;

/**
 * 显示一页内容：标题为Title，页眉为Item；url为网址时打开网页，否则为本地页面
 * assets/compass/&lt;Title&gt;/&lt;url&gt;.html (考试指南的"组号子项号"，注册协议的"service")。
 */
public class CompassContent extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.compass_content);
		String title = getIntent().getStringExtra("Title");
		String url = getIntent().getStringExtra("url");
		((TextView) findViewById(R.id.app_title)).setText(title);
		((TextView) findViewById(R.id.compass_item)).setText(getIntent().getStringExtra("Item"));
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		WebView web = (WebView) findViewById(R.id.compass_web);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url.startsWith("http") ? url : "file:///android_asset/compass/" + title + "/" + url + ".html");
	}
}
