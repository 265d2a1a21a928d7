/*
 * Handles the server check of a third-party account made after authorization, and keeps the
 * Platform that was authorized. A success with content "1" logs in through doLogin with the
 * returned phone and pwd. Content "0" sends the platform's user details to AuthActivity for
 * binding. A non-success result or a network failure shows a toast and dismisses the progress
 * dialog.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class ThirdPartyLoginHandler extends JsonHttpResponseHandler {
    final LoginActivity activity;
    final Platform platform;

    ThirdPartyLoginHandler(final LoginActivity activity, final Platform platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        if (response.optString("result").equals("success")) {
            //返回已绑定的手机号, 自动登录
            if (response.optString("content").equals("1")) {
                //账号自动登录
                activity.doLogin(response.optString("phone"), response.optString("pwd"));
            } else if (response.optString("content").equals("0")) {
                //跳转到绑定手机号页面
                Toast.makeText(activity, "请先绑定手机号", Toast.LENGTH_SHORT).show();

                // The platform's name plus its stored user name, user id, icon and gender, and the
                // activity's action, are all passed as extras to AuthActivity.
                Intent intent = new Intent(activity, AuthActivity.class);
                intent.putExtra("name", platform.getDb().getUserName());
                intent.putExtra("type", platform.getName());
                intent.putExtra("id", platform.getDb().getUserId());
                intent.putExtra("icon", platform.getDb().getUserIcon());
                intent.putExtra("gender", platform.getDb().getUserGender());
                intent.putExtra("action", activity.action);
                activity.startActivity(intent);
                // On the doLogin path the dialog stays open. A success with any content other than
                // "1" or "0" also leaves the dialog open and shows nothing.
                activity.progressDialog.dismiss();
            }
        } else {
            //登录失败
            Toast.makeText(activity, response.optString("content"), Toast.LENGTH_SHORT).show();
            activity.progressDialog.dismiss();
        }
    }
}
