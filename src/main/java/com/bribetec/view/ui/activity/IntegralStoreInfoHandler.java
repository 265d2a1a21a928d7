/*
 * Fills IntegralStoreActivity's header and its recommended-goods slots from the store data reply.
 * On success it sets the name, check-in day, integral and notice texts. It uses isCheckToday to
 * decide whether today's sign-in is still open, loads up to three goods into parallel view arrays,
 * and then hides the loading view. A network failure, a null body or a JSON error sets the loading
 * view to status 1, and the progress dialog is dismissed on every onSuccess path.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IntegralStoreInfoHandler extends JsonHttpResponseHandler {
    final IntegralStoreActivity activity;

    IntegralStoreInfoHandler(final IntegralStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        activity.loadingView.setLoadingStatus(1);
        activity.progressDialog.dismiss();
        activity.registrationLayout.setEnabled(true);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        if (response != null) {
            try {
                // goodlist is read first, so a missing array jumps to the catch block before any
                // view is touched.
                final JSONArray goodList = response.getJSONArray("goodlist");
                activity.nameView.setText(response.optString("name"));
                activity.dateView.setText(response.optString("checkDay"));
                activity.integralView.setText(response.optString("integral"));
                activity.adView.setText(response.optString("notice"));
                activity.adView.setTag(response.optString("noticeUrl"));

                //判断能否签到
                if (response.optString("isCheckToday").equals("0")) {
                    activity.signIntegralView.setText("今日签到+" + response.optString("todayIntegral"));
                    activity.signIntegralView.setTextColor(activity.getResources().getColor(R.color.darkblue));
                    activity.canSignIn = true;
                } else {
                    activity.signIntegralView.setText("明日签到+" + response.optString("tomorrowIntegral"));
                    activity.signIntegralView.setTextColor(activity.getResources().getColor(R.color.green));
                    activity.canSignIn = false;
                }
                activity.registrationLayout.setEnabled(true);

                //加载推荐商品列表
                int size = goodList.length() <= 3 ? goodList.length() : 3;
                for (int i = 0; i < size; i++) {
                    JSONObject item = goodList.getJSONObject(i);
                    activity.bodyIds[i] = item.optString("id");
                    activity.imageLoader.displayImage(ServerUrls.backupApiBaseUrl + goodList.getJSONObject(i).optString("gi"), activity.imageViews[i], activity.imageOptions);
                    activity.titleViews[i].setText(item.optString("gn"));
                    activity.integralViews[i].setText(item.optString("gf"));
                }
                activity.loadingView.hide();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, R.string.data_error, Toast.LENGTH_SHORT).show();
                activity.loadingView.setLoadingStatus(1);
            }
        } else {
            activity.loadingView.setLoadingStatus(1);
        }
        activity.progressDialog.dismiss();
    }
}
