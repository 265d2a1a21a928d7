/*
 * Handles the reply to a request on ProductDetailActivity that is guarded by its deleting flag. A
 * "result" of "success" sets showLoading, gives progressDialog a fixed message, shows it and calls
 * loadProductDetail; any other result shows a fixed failure toast. The failure callback shows the
 * connection-failure toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Both callbacks end by dismissing the dialog and clearing deleting, so another request can start.
 */
class RefreshResponseHandler
	extends com.loopj.android.http.JsonHttpResponseHandler
{

	final ProductDetailActivity activity;

	@Override
	public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonobject)
	{
		super.onFailure(i, headers, throwable, jsonobject);
		activity.progressDialog.dismiss();
		activity.deleting = false;
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int i, Header[] headers, JSONObject jsonobject)
	{
		super.onSuccess(i, headers, jsonobject);
		// optString gives "" for a missing "result", which takes the failure-toast branch.
		if (jsonobject.optString("result").equals("success"))
		{
			activity.showLoading = true;
			activity.progressDialog.setMessage("\u6b63\u5728\u5237\u65b0");
			activity.progressDialog.setCanceledOnTouchOutside(false);
			activity.progressDialog.show();
			activity.loadProductDetail();
		} else
		{
			Toast.makeText(activity, "\u5220\u9664\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}
		activity.progressDialog.dismiss();
		activity.deleting = false;
	}

	RefreshResponseHandler(ProductDetailActivity productdetailactivity)
	{
		super();
		activity = productdetailactivity;
	}
}
