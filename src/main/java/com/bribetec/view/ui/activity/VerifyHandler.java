/*
 * Checks the real-name verification reply before ordering in VipPayActivity, after first
 * dismissing the progress dialog. A "result" of "1" continues to createOrder. A "0" shows a dialog
 * that leads to verification through GoToAttestationListener or closes through
 * DismissClickListener. Any other value shows 验证出错, and a request failure shows the
 * connect-failure toast.
 */
package com.bribetec.view.ui.activity;

import android.app.AlertDialog;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @description : 先验证用户是否实名认证,是则提交订单
 */
class VerifyHandler extends JsonHttpResponseHandler {

	final VipPayActivity activity;

	VerifyHandler(VipPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);

		Toast.makeText(activity, R.string.connect_server_fail,
				Toast.LENGTH_SHORT).show();
		activity.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);

		activity.progressDialog.dismiss();
		
		// A missing "result" key gives "" from optString, so it falls through to the error toast.
		if (response.optString("result").equals("1")) {
			activity.createOrder();
		} else if (response.optString("result").equals("0")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("您还没有实名认证,是否马上前往认证？");
			builder.setPositiveButton("确定", new GoToAttestationListener(this));
			builder.setNegativeButton("取消", new DismissClickListener(this))
					.create();
			builder.show();
		} else {
			Toast.makeText(activity, "验证出错！", Toast.LENGTH_SHORT).show();
		}

	}
}
