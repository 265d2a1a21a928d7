/*
 * Handles the reply to a collect or uncollect request for ProductDetailActivity. A "success"
 * result toggles collectState between "1" and "0" and toasts which way it went. Network failure or
 * any other result leaves the state as it was, with an error toast. Every path redraws the state
 * through updateCollectState.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 收藏请求Controller
 */
class CollectResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler{

	final ProductDetailActivity activity;
	
	CollectResponseHandler(ProductDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.updateCollectState();
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// optString yields "" for a missing result key, so a reply without it takes the failure
		// branch.
		if(response.optString("result").equals("success")){
			// collectState still holds the state from before the request: "1" means it was
			// collected, so success means it has now been removed.
			if(activity.collectState.equals("1")){
				Toast.makeText(activity, "取消收藏成功", Toast.LENGTH_SHORT).show();
				activity.collectState = "0";
				if(MainActivity.instance != null){
				}
			}else{
				Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
				activity.collectState = "1";
				if(MainActivity.instance != null){
				}
			}
			activity.updateCollectState();
		}else{
			activity.updateCollectState();
			Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}
}
