/*
 * Handles the reply to a praise request. A successful reply changes nothing. On failure it toggles
 * the activity's praised flag and icon and moves the shown count by one in the matching direction.
 * The praiseOverflow flag carries the count across the 10000 mark.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 点赞Controller
 */
class PraiseResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler{

	final ProductDetailActivity activity;
	
	PraiseResponseHandler(ProductDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		int praiseCount;
		try {
			// Once the view shows "1万", parseInt throws NumberFormatException and control goes to
			// the catch branch.
			praiseCount = Integer.parseInt(activity.praiseCountView.getText().toString().trim());
			if(!activity.praised){
				activity.praised = true;
				activity.praiseIcon.setImageResource(R.drawable.icon_like);
				// Exactly 10000 is shown as "1万" and sets praiseOverflow: 9999 + 1 becomes "1万"
				// rather than "10000".
				if((praiseCount + 1) == 10000){
					activity.praiseCountView.setText("1万");
					activity.praiseOverflow = true;
				}else{
					activity.praiseCountView.setText("" + (praiseCount + 1));
				}
			} else{
				activity.praised = false;
				activity.praiseIcon.setImageResource(R.drawable.icon_praise);
				// Counts below 10000 are decremented as plain numbers, so 10000 - 1 never reaches
				// this line.
				activity.praiseCountView.setText("" + (praiseCount - 1));
			}
		} catch (NumberFormatException e) {
			// With a non-numeric count, only the flag and icon change. Leaving the praised state
			// while praiseOverflow is set restores "9999", one below the 10000 mark.
			if(!activity.praised){
				activity.praised = true;
				activity.praiseIcon.setImageResource(R.drawable.icon_like);
			} else{
				activity.praised = false;
				activity.praiseIcon.setImageResource(R.drawable.icon_praise);
				if(activity.praiseOverflow){
					activity.praiseOverflow = false;
					activity.praiseCountView.setText("9999");
				}
			}
		}
	}

	/**
	 * Success runs only the superclass handling; the praise UI is left as it is.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
	}

}
