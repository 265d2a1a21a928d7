/*
 * Fills GiftsDetailActivity with one gift's detail from the server: title, cover image, points
 * price, exchanged and remaining counts, description and the user's own points. Failure and
 * refusal alike set the static firstLoad flag, put the loading view into status 1 and dismiss the
 * progress dialog. On success it styles the exchange button by whether the user's points cover the
 * price, then, for a logged-in user, starts the address load and builds the exchange popup before
 * showing the layout.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONObject;

class GiftsDetailDataResponseHandler extends JsonHttpResponseHandler {
    final GiftsDetailActivity activity;

    GiftsDetailDataResponseHandler(GiftsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        // firstLoad is static, so this flag is shared by every instance of the activity.
        GiftsDetailActivity.firstLoad = true;
        activity.loadingView.setLoadingStatus(1);
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // A refusal (a gift no longer on sale) lacks the points fields and is handled as a failure.
        if (!response.has("mf")) {
            Toast.makeText(activity, response.optString("content"), Toast.LENGTH_SHORT).show();
            GiftsDetailActivity.firstLoad = true;
            activity.loadingView.setLoadingStatus(1);
            activity.progressDialog.dismiss();
            return;
        }

        activity.titleText.setText(response.optString("n"));
        activity.nameText.setText(response.optString("n"));
        activity.imageLoader.displayImage(ServerUrls.backupApiBaseUrl + response.optString("i"), activity.coverImage, activity.imageOptions);
        // The stored cover URL is built from the same base and path as the image shown above.
        activity.coverUrl = ServerUrls.backupApiBaseUrl + response.optString("i");
        activity.integralText.setText(response.optString("f"));
        activity.exchangeNumberText.setText(response.optString("yd"));
        activity.surplusNumberText.setText(response.optString("s"));
        activity.detailsText.setText(response.optString("d"));
        activity.myIntegralText.setText(response.optString("mf"));
        activity.goodsType = response.optString("gt");

        //判断是否可以兑换
        if (Integer.parseInt(response.optString("mf")) >= Integer.parseInt(response.optString("f"))) {
            // Reached when the user's points mf are at least the price f, both parsed as integers:
            // mf "120" with f "100" picks this blue style, while mf "80" picks the gray one below.
            activity.exchangeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_blue_round));
            activity.exchangeButton.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            activity.exchangeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_gray_grey_round2));
            activity.exchangeButton.setTextColor(activity.getResources().getColor(R.color.index_listview_text_title));
        }

        //取消进度条
        activity.progressDialog.dismiss();

        //加载地址
        if (!activity.userId.equals("")) {
            // Only a non-empty userId loads addresses. The popup is built at once here and built
            // again by GiftsAddressResponseHandler when the address list arrives.
            activity.loadAddressList();
            activity.buildExchangePopup();
        }

        //完成，显示布局
        activity.loadingView.hide();
    }

}
