/*
 * Drives the six-digit payment password entry: each change redraws the six dot views, and the
 * sixth character submits the points transfer. PayResponseHandler handles the reply.
 */
package com.bribetec.view.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

class PwdTextWatcher implements TextWatcher {

    final DialogPwdActivity activity;

    PwdTextWatcher(DialogPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        // Dot j is filled when the text has more than j characters, e.g. three characters fill
        // dots 0 to 2 and blank dots 3 to 5.
        for (int j = 0; j < 6; j++) {
            if (j < activity.pwdEdit.getText().toString().length()) {
                activity.pwdViews[j].setText("●");
            } else {
                activity.pwdViews[j].setText("");
            }
        }
        if (activity.pwdEdit.getText().toString().length() == 6) {// 密码输入完毕
            activity.progressDialog.setMessage("正在提交...");
            activity.progressDialog.setCanceledOnTouchOutside(false);
            // Set before sending so PayResponseHandler acts on the reply unless the dialog is
            // cancelled in the meantime.
            activity.initialized = true;
            activity.progressDialog.show();
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("formUserId",
                    SharedPrefs.get(activity, "userId", ""));
            params.put("toUserId",
                    activity.getIntent().getStringExtra("toUserId"));
            // The six characters go in the form as payPwd, together with the sender id from
            // preferences and the recipient from the intent.
            params.put("payPwd", activity.pwdEdit.getText().toString());
            params.put("integral", activity.integral);
            String url = ServerUrls.apiBaseUrl + "IntegralMall/SendIntegral";
            new com.loopj.android.http.AsyncHttpClient().post(url, params, new PayResponseHandler(this));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
