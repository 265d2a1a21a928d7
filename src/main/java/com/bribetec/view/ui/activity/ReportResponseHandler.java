package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报商品Controller
 */
class ReportResponseHandler extends com.c.a.a.l{

	final ProductDetailActivity activity;
	
	ReportResponseHandler(ProductDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.a(statusCode, headers, throwable, errorResponse);
			Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
			activity.progressDialog.dismiss();
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		try {
			// Only "success" counts. Any other result, or the exception text when it is missing,
			// is shown in the failure toast.
			String result = response.getString("result");
			if(result.equals("success")){
				Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, "举报失败：" + result, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(activity, "举报失败：" + e.toString(), Toast.LENGTH_SHORT).show();
		}
		// The dialog is dismissed on every path of this callback, including the JSON error.
		activity.progressDialog.dismiss();
	}
}
