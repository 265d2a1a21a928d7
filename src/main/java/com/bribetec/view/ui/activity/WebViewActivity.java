/*
 * Shows the page named by the "url" extra with JavaScript turned on and takes its title from
 * "titleName". The newest instance is kept in a static field, and the back key steps through the
 * web history before it closes the screen.
 */
package com.bribetec.view.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;

/** 网页页面：extras url、titleName */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	public static Activity currentActivity;
	ProgressDialog progressDialog;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		MyApplication.getInstance().addActivity(this);
		// Each new instance replaces the static reference; onDestroy clears it only while it still
		// points at this instance.
		currentActivity = this;
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("titleName"));
		findViewById(R.id.rl_back).setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewNavigationClient(this));
		webView.setWebChromeClient(new WebChromeDialogClient(this));
		// The loading dialog is shown before loadUrl, so it is already up when the first
		// navigation callbacks arrive.
		progressDialog.show();
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void inject(ComponentInjector component) {
		component.inject(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back row is given this listener, so any click here closes the screen.
		finish();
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
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
		// An older instance destroyed after a newer one was created leaves the newer one's
		// reference in place.
		if (currentActivity == this) {
			currentActivity = null;
		}
		// Dismissing the dialog here keeps it from outliving the activity's window.
		progressDialog.dismiss();
	}
}
