/*
 * Handles the reply to a report request. It toasts success, the server's result text or the JSON
 * error text. On every path, success or failure, it dismisses the activity's progress dialog.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报商品Controller
 */
class ReportResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler{

	final ProductDetailActivity activity;
	
	ReportResponseHandler(ProductDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
			Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
			activity.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// getString throws when result is missing, landing in the catch that toasts the
			// exception text.
			String result = response.getString("result");
			if(result.equals("success")){
				Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
			}else{
				// Any result other than "success" is shown to the user after the failure prefix.
				Toast.makeText(activity, "举报失败：" + result, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(activity, "举报失败：" + e.toString(), Toast.LENGTH_SHORT).show();
		}
		activity.progressDialog.dismiss();
	}
}
