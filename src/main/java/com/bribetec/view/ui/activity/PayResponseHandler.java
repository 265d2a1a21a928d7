/*
 * Handles the reply to the points transfer sent by PwdTextWatcher. On success it broadcasts the
 * DialogPwd action, opens IntegralDealActivity with the amount and closes the password dialog. A
 * rejection clears the password and shows the server's content message.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PayResponseHandler extends JsonHttpResponseHandler {

    final PwdTextWatcher outer;

    PayResponseHandler(PwdTextWatcher outer) {
        this.outer = outer;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(outer.activity, "连接服务器失败", Toast.LENGTH_SHORT)
                .show();
        outer.activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // initialized is set true just before the request and cleared by DialogCancelListener,
            // so a reply that comes after the dialog was cancelled does nothing.
            if (outer.activity.initialized) {
                if (response.getString("result").equals("success")) {
                    outer.activity.progressDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("DialogPwd");
                    outer.activity.sendBroadcast(intent);
                    intent = new Intent(outer.activity,
                            IntegralDealActivity.class);
                    intent.putExtra("integral",
                            outer.activity.integral);
                    outer.activity.startActivity(intent);
                    outer.activity.finish();
                } else {
                    outer.activity.progressDialog.dismiss();
                    // Clearing the field fires PwdTextWatcher again with length 0, which blanks
                    // all six dots without resubmitting.
                    outer.activity.pwdEdit.setText("");
                    Toast.makeText(outer.activity,
                            response.getString("content"), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } catch (JSONException e) {
            // A missing result or content field lands here, and the input and dialog are reset as
            // for a rejection.
            e.printStackTrace();
            outer.activity.pwdEdit.setText("");
            outer.activity.progressDialog.dismiss();
            Toast.makeText(outer.activity, R.string.data_error,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
