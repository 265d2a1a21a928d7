/*
 * Handles the server reply to a PublisherMaterial save request. A failed request, or a reply whose
 * result is not "success", shows a toast and leaves the activity open. A success stores the
 * returned publisherId, picks the next screen from activity.action and confirmedSave, and finishes
 * the activity. Every path ends with the progress dialog dismissed and saving set back to false.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;

import com.bribetec.view.R;
import com.bribetec.view.util.SharedPrefs;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PublisherMaterialSaveResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final PublisherMaterial activity;

    PublisherMaterialSaveResponseHandler(PublisherMaterial publisherMaterial) {
        activity = publisherMaterial;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.progressDialog.dismiss();
        activity.saving = false;
        activity.showToast(activity.getResources().getString(R.string.connect_server_fail));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // getString throws JSONException when result or publisherId is missing; that exception
            // lands in the catch below, which shows the save_error toast.
            if (response.getString("result").equals("success")) {
                SharedPrefs.put(activity, "publisherId", response.getString("publisherId"));
                activity.showToast("保存成功");
                // The branches are checked in order: action "publish" wins, then "lightenVip".
                // confirmedSave matters only when action is neither of these, and when nothing
                // matches the activity just finishes.
                if (activity.action != null && activity.action.equals("publish")) {
                    activity.startActivity(new Intent(activity, MyPublish.class).putExtra("action", activity.action).putExtra("isShowTip", activity.defaultsLoaded));
                } else if (activity.action != null && activity.action.equals("lightenVip")) {
                    activity.startActivity(new Intent(activity, VipPayActivity.class));
                } else if (activity.confirmedSave) {
                    Intent intent = new Intent(activity, MySpreadActivity.class);
                    intent.putExtra("action", "usercenter");
                    activity.startActivity(intent);
                }
                activity.finish();
            } else {
                activity.showToast("保存失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showToast(activity.getResources().getString(R.string.save_error));
        } finally {
            // Runs after a success reply, a non-success reply and a JSON error alike, so the
            // dialog and the flag are reset on each of those paths.
            activity.progressDialog.dismiss();
            activity.saving = false;
        }
    }
}
