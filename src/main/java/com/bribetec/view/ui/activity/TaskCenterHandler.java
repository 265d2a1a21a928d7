/*
 * Fills the task center rows from the t array in the reply. Each array item is checked against
 * every row of the activity's taskViews by comparing the trimmed tag of the row's first view with
 * task_code. A matching row gets the name, the integral with a plus prefix and the statue text,
 * shown in red when it equals 已完成. The loading view is hidden once the array has been walked
 * without error; a missing t array or a malformed item sets status 1 and shows the data error
 * toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskCenterHandler extends JsonHttpResponseHandler {
    final TaskCenterActivity activity;

    TaskCenterHandler(TaskCenterActivity activity) {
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
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("t");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                // Each row is used as at least three views: name, integral and status. Rows whose
                // tag matches no task_code keep their previous text, and an item that matches
                // several rows fills each of them.
                for (int k = 0; k < this.activity.taskViews.length; k++) {
                    if (this.activity.taskViews[k][0].getTag().toString().trim()
                            .equals(jsonObject2.optString("task_code"))) {
                        this.activity.taskViews[k][0].setText(jsonObject2.optString("name"));
                        // For example, integral 20 is shown as + 20.
                        this.activity.taskViews[k][1].setText("+ "
                                + jsonObject2.optString("integral"));
                        // This handler leaves the invite row's status color unchanged and only
                        // sets its text below.
                        if (!this.activity.taskViews[k][0].getTag().toString().trim()
                                .equals("invite"))
                            if (jsonObject2.optString("statue").equals("已完成")) {
                                this.activity.taskViews[k][2].setTextColor(this.activity.getResources()
                                        .getColor(R.color.red));
                            }
                            else {
                                this.activity.taskViews[k][2].setTextColor(this.activity
                                        .getResources()
                                        .getColor(R.color.index_listview_text_title));
                            }
                        this.activity.taskViews[k][2].setText(jsonObject2.optString("statue"));
                    }
                }
            }
            this.activity.loadingView.hide();
        } catch (JSONException e) {
            // Rows updated before the error keep their new text.
            this.activity.loadingView.setLoadingStatus(1);
            Toast.makeText(this.activity, R.string.data_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
