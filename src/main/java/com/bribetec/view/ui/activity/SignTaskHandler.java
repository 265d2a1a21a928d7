/*
 * Fills the sign screen's task texts from the reply and then hides the loading view. A connection
 * failure shows a toast and sets the loading view to status 1, the status the other handlers also
 * use for connection failures.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Fills the sign task texts; the JSONObject onSuccess is where SignActivity's loading view switches
 * to content.
 */
class SignTaskHandler extends JsonHttpResponseHandler {
    final SignActivity activity;

    SignTaskHandler(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable,
            JSONObject jsonObject) {
        super.onFailure(i, headers, throwable, jsonObject);
        Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        this.activity.loadingView.setLoadingStatus(1);
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(i, headers, jsonObject);
        // A missing key becomes an empty string, so a reply without integral shows just 积分+.
        this.activity.integralView.setText("积分+" + jsonObject.optString("integral"));
        this.activity.taskRoleView.setText(jsonObject.optString("taskRole"));
        this.activity.taskRequestView.setText(jsonObject.optString("taskRequest"));
        this.activity.taskIntroductView.setText(jsonObject.optString("taskIntroduct"));
        this.activity.loadingView.hide();
    }
}
