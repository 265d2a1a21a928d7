/*
 * Reports the JSON reply to a request made from ProductDetailActivity with toasts. On success,
 * only a "result" of "success" shows the fixed toast, and any other result shows nothing.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class BookingResponseHandler
	extends com.loopj.android.http.JsonHttpResponseHandler
{
	final ProductDetailActivity activity;

	BookingResponseHandler(ProductDetailActivity productdetailactivity)
	{
		super();
		activity = productdetailactivity;
	}

	/**
	 * The failure callback always shows the connect-server-fail string.
	 */
	@Override
	public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonobject)
	{
		super.onFailure(i, headers, throwable, jsonobject);
		Toast.makeText(activity, com.bribetec.view.R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int i, Header[] headers, JSONObject jsonobject)
	{
		super.onSuccess(i, headers, jsonobject);
		if (jsonobject.optString("result").equals("success"))
		{
			Toast.makeText(activity, "\u9884\u7EA6\u6210\u529F", Toast.LENGTH_SHORT).show();
			// optString gives "" for a missing "integral", so no gold toast appears then; a value
			// of "5" shows 5 followed by a fixed suffix.
			if (!jsonobject.optString("integral").equals(""))
			{
				MyApplication.showGoldToast(activity, jsonobject.optString("integral") + "\u79EF\u5206");
				return;
			}
		}
	}
}
