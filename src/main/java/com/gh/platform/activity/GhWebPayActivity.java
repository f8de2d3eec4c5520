/*
 * Fills the screen with a WebView that loads getUrl(). Here getUrl reads the url extra, and
 * subclasses override it to build their own address.
 */
package com.gh.platform.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;

/**
 * 网页支付：打开 url
 */
public class GhWebPayActivity extends GHBaseActivity {

	@Override
	public void bindListener() {
	}

	@Override
	public void init() {
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// another app.
		web.setWebViewClient(new WebViewClient());
		setContentView(web);
		web.loadUrl(getUrl());
	}

	public String getUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void requestSuccess(GHData data) {
	}

	@Override
	public void requestFail(GHData data) {
	}
}
