/*
 * Handles the reply to a like request on the publisher screen. Success does nothing beyond the
 * base class. On failure the handler toggles praised, swaps the icon and moves the shown count by
 * one. When the count would reach 10000 it shows "1万" instead and records this in praiseWan.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class LikeResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final PublisherActivity activity;

    LikeResponseHandler(PublisherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        try {
            // Parsing fails once the label reads "1万", which sends control to the catch branch.
            int i = Integer.parseInt(activity.praiseCountView.getText().toString().trim());
            if (!activity.praised) {
                activity.praised = true;
                activity.praiseIcon.setImageResource(R.drawable.icon_like);
                // For example, a label of 9999 with praised false becomes "1万" rather than 10000.
                if (i+1== 10000) {
                    activity.praiseCountView.setText("1万");
                    activity.praiseWan=true;
                } else {
                    activity.praiseCountView.setText(++i + "");
                }
            } else {
                activity.praised = false;
                activity.praiseIcon.setImageResource(R.drawable.icon_praise);
                activity.praiseCountView.setText(--i + "");
            }
        }catch (NumberFormatException e){
            if (!activity.praised) {
                activity.praised = true;
                activity.praiseIcon.setImageResource(R.drawable.icon_like);
            } else {
                activity.praised = false;
                activity.praiseIcon.setImageResource(R.drawable.icon_praise);
                // Unliking from the "1万" state restores the label to 9999, the reverse of the step
                // above.
                if(activity.praiseWan){
                    activity.praiseWan=false;
                    activity.praiseCountView.setText("9999");
                }
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
    }
}
