/*
 * Handles the reply to a password change. Every reply and failure dismisses the progress dialog
 * and re-enables the submit button. A failure shows the connection error, a result other than
 * success shows the reply's content text, and success shows a toast and starts the chat logout.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class UpdatePwdHandler extends JsonHttpResponseHandler {
    final UpdatePwdActivity activity;

    UpdatePwdHandler(UpdatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, Header[] headers, Throwable throwable,
            JSONObject jsonObject) {
        super.onFailure(i, headers, throwable, jsonObject);
        this.activity.progressDialog.dismiss();
        Toast.makeText(this.activity,
                this.activity.getResources().getString(R.string.connect_server_fail),
                Toast.LENGTH_SHORT).show();
        this.activity.submitText.setEnabled(true);
    }

    @Override
    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(i, headers, jsonObject);
        // The dialog is closed before the result is checked; PasswordChangeLogoutRunnable
        // dismisses it again after the logout.
        this.activity.progressDialog.dismiss();
        String result = jsonObject.optString("result");
        if (result.equals("success")) {
            Toast.makeText(this.activity, "修改密码成功", Toast.LENGTH_SHORT).show();
            // ChatLogoutCallback runs PasswordChangeLogoutRunnable when this call succeeds, clearing the stored
            // login and opening LoginActivity.
            MyApplication.getInstance().logoutChat(new ChatLogoutCallback(this));
        }
        else
            Toast.makeText(this.activity, jsonObject.optString("content"), Toast.LENGTH_SHORT)
                    .show();
        // The button comes back even on success, while the logout that will finish this activity
        // is still pending.
        this.activity.submitText.setEnabled(true);
    }
}
