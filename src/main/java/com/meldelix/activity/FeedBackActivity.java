/*
 * Shows the feedback page in a WebView: the base activity's steps set the layout and title, look
 * up the WebView, then enable JavaScript and load the fixed page address.
 */
package com.meldelix.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;

/**
 * 我的反馈
 * 
 * @ClassName: FeedBackActivity
 * 
 */
public class FeedBackActivity extends HgyBaseActivity {
	private String url = "http://m.appsite.example/wechat/feedback";
	private WebView wView;

	@Override
	protected void setUpContentView() {
		setContentView(R.layout.activity_web, R.string.myfeedback, 0);
	}

	@Override
	protected void initUI() {
		wView = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initData() {
		wView.getSettings().setJavaScriptEnabled(true);
		wView.setWebChromeClient(new WebChromeClient());
		wView.loadUrl(url);
		// Each link the page follows is loaded back into the same WebView, and returning true
		// keeps navigation inside this screen instead of handing it to another app.
		wView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void initEvent() {

	}
}
