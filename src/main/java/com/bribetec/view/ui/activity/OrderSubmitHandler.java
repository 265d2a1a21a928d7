/*
 * Runs after VipPayActivity's order request and first dismisses the progress dialog. On a
 * "success" result it builds a JSON object with OrderBuilder from the returned orderNo and
 * orderDate plus the activity's timeout as a string. It then passes that object's text and "00" to
 * a_2.a along with the activity. Any other result shows 提交失败, and a request failure shows the
 * connect-failure toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.a.a.a_2;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.util.OrderBuilder;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @description : 订单创建之后的处理
 */
class OrderSubmitHandler extends JsonHttpResponseHandler {

	final VipPayActivity activity;

	OrderSubmitHandler(VipPayActivity activity) {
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

		if (response.optString("result").equals("success")) {

			JSONObject builder = OrderBuilder.build(
					response.optString("orderNo"),
					response.optString("orderDate"),
					activity.timeout + "");
			a_2.a(activity, builder.toString(), "00");
		} else {
			Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
		}

	}
}
