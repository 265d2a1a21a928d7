/*
 * Keeps navigation inside WebViewActivity's WebView, but hands mailto:, geo: and tel: links to the
 * system through an ACTION_VIEW intent. It also dismisses the activity's progress dialog when each
 * page finishes loading.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * @description : 打开WebView页面之前的处理
 */
class WebViewNavigationClient extends WebViewClient {

	final WebViewActivity activity;

	WebViewNavigationClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mailto:") || url.startsWith("geo:")
				|| url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		} else {
			view.loadUrl(url);
		}

		// Returning true stops WebView from loading the URL itself; the explicit loadUrl above
		// does the loading instead.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressDialog.dismiss();
	}

}
