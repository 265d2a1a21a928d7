/*
 * Fills LegalIntroduceActivity with the detail record returned for one entry, and may open a chat
 * with that entry. Scalar fields are read with optString, so absent keys become empty text. The
 * "s" array is read with getJSONArray, and if it is absent control goes to the error branch. The
 * loaded and loginRequested flags on the activity decide which loading indicator is cleared and
 * whether ChatActivity is started.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.bribetec.view.R;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LegalDetailHandler extends JsonHttpResponseHandler {
    final LegalIntroduceActivity activity;

    LegalDetailHandler(final LegalIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        // When loaded is true, only the loading view is switched to status 1; otherwise the
        // progress dialog is dismissed.
        if (activity.loaded) {
            activity.loadingView.setLoadingStatus(1);
        } else {
            activity.loaded = false;
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        // The same base-URL prefix is applied to the stored headIcon, which is later passed to
        // ChatActivity as userHead.
        activity.imageLoader.displayImage(ServerUrls.backupApiBaseUrl + response.optString("i"), activity.headImage, activity.imageOptions);
        activity.headIcon = ServerUrls.backupApiBaseUrl + response.optString("i");
        activity.userName = response.optString("n");
        activity.userId = response.optString("userId");
        activity.nameView.setText(response.optString("n"));

        // A chat starts only when a login was requested, SharedPrefs marks isLogin as "1", and the
        // stored userId differs from this record's userId. loginRequested is cleared first, so a
        // later reply does not open the chat again.
        if (activity.loginRequested && SharedPrefs.getString(activity, "isLogin", "").equals("1") && !SharedPrefs.getString(activity, "userId", "").equals(activity.userId)) {
            activity.loginRequested = false;
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("userId", activity.userId);
            intent.putExtra("userName", activity.userName);
            intent.putExtra("userHead", activity.headIcon);
            intent.putExtra("selfHead", SharedPrefs.getString(activity, "headIcon", ""));
            activity.startActivity(intent);
        }

        activity.educationView.setText(response.optString("e"));
        activity.addressView.setText(response.optString("c"));
        activity.aboutView.setText(response.optString("d"));

        // "1" and "0" each choose one of the two icons; any other value, including an absent key,
        // hides the icon.
        if (response.optString("io").equals("1")) {
            activity.onlineImage.setVisibility(View.VISIBLE);
            activity.onlineImage.setImageResource(R.drawable.ic_online);
        } else if (response.optString("io").equals("0")) {
            activity.onlineImage.setVisibility(View.VISIBLE);
            activity.onlineImage.setImageResource(R.drawable.ic_offline);
        } else {
            activity.onlineImage.setVisibility(View.GONE);
        }

        try {
            JSONArray caseArray = response.getJSONArray("s");
            String caseString = "";
            // Builds a numbered list with one line per element, so two elements give "1、A\n2、B\n".
            // An empty array shows 暂无案例 instead.
            if (caseArray.length() > 0) {
                for (int i = 0; i < caseArray.length(); i++) {
                    caseString += (i + 1) + "、" + caseArray.getJSONObject(i).optString("CASE_DESCRIPTION") + "\n";
                }
            } else {
                caseString = "暂无案例";
            }
            activity.worksView.setText(caseString);
            activity.phone = response.optString("p");
            activity.loadingView.hide();
            activity.loaded = false;
            activity.progressDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.data_error, Toast.LENGTH_SHORT).show();
            if (activity.loaded) {
                activity.loadingView.setLoadingStatus(1);
            } else {
                activity.loaded = false;
                activity.progressDialog.dismiss();
            }
        }
    }
}
