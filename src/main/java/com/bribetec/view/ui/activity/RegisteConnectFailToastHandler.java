/*
 * Response handler for a RegisteActivity request whose only visible effect is a
 * connect_server_fail toast when the request fails. A successful reply goes to the base class and
 * is otherwise ignored.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class RegisteConnectFailToastHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final RegisteActivity activity;

    RegisteConnectFailToastHandler(RegisteActivity registeActivity) {
        activity = registeActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
    }
}
