/*
 * Applies the server's reply to pinning one spread product to the top. On a "success" result it
 * opens the share flow for that product, shows any reward points and stores the VIP flag. It may
 * also arm the activity's authorisation notice and saves per-channel share rewards in SharedPrefs;
 * other results get a toast. Every path through both callbacks dismisses the activity's progress
 * dialog and clears locating.
 */
package com.bribetec.view.ui.fragment;

import android.widget.Toast;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.models.SpreadProduct;
import com.bribetec.view.ui.activity.MySpreadActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.ShareUtil;
import com.bribetec.view.util.SharedPrefs;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TopProductHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final SpreadListFragment fragment;
    final int position;

    TopProductHandler(SpreadListFragment listFragment, int i) {
        this.fragment = listFragment;
        this.position = i;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable error, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, error, errorResponse);
        if (this.fragment.getActivity() != null) {
            Toast.makeText(this.fragment.getActivity(), R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
        }
        // The dialog and locating are reset on this path too, matching the finally block of the
        // success callback.
        this.fragment.activity.progressDialog.dismiss();
        this.fragment.activity.locating = false;
    }

    @Override
    public void onSuccess(int statusCode,
                  Header[] headers, JSONObject jsonObject) {
        try {
            // Returning here still runs the finally block, so the dialog is dismissed even when
            // the fragment has been detached.
            if (this.fragment.getActivity() == null) {
                return;
            }
            if (jsonObject.optString("result").equals("success")) {
                // The share link points at the product page on the mobile site, using the id at
                // the position given when the request was made.
                String url = ServerUrls.mobileSiteUrl
                        + "product_con.html?" + "productId="
                        + this.fragment.adapter.getProducts().get(this.position).getId();
                ShareUtil.shareType = "0";
                ShareUtil.share(this.fragment.getActivity(),
                        jsonObject.optString("productName"), "",
                        jsonObject.optString("productDesc"), ServerUrls.backupApiBaseUrl
                                + jsonObject.optString("productCover"), url, "0", true);
                // integral is only shown when the server sent a non-empty value, suffixed with the
                // points label.
                if ((this.fragment.getActivity() != null)
                        && (!jsonObject.optString("integral").equals("")))
                    MyApplication.showGoldToast(this.fragment.getActivity(),
                            jsonObject.optString("integral") + "积分");
                // The latest VIP flag is stored even if the channel rewards below fail to parse.
                SharedPrefs.putString(this.fragment.getActivity(), "isVip",
                        jsonObject.optString("isVip"));

                // Example: count "4" with isVip "0" sets the static showAuthDialog flag and its
                // message for MySpreadActivity; with isVip "1", or any other count, nothing is
                // set.
                if ((jsonObject.optString("count").equals("4"))
                        && (!jsonObject.optString("isVip").equals("1"))) {
                    MySpreadActivity.showAuthDialog = true;
                    MySpreadActivity.authMessage = "您今天置顶的奖励已结束，再次置顶会扣积分，成为会员可免费发布置顶噢";
                }
                // store the reward for each share channel
                JSONArray jsonArray = jsonObject
                        .getJSONArray("integrallist");
                if (jsonArray.length() > 0) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // Each item_code maps to its own prefs key (wechat_friends to weixin,
                        // circle_friends to pengyou, microblog to weibo, share_qq to qqfriend,
                        // share_qzone to qqzone). Unknown codes are skipped, and a repeated code
                        // overwrites the earlier value.
                        if ((jsonArray.getJSONObject(j).getString(
                                "item_code").equals("wechat_friends")))
                            SharedPrefs.putString(this.fragment.getActivity(), "weixin",
                                    jsonArray.getJSONObject(j).getString(
                                            "item_integral"));
                        else if ((jsonArray.getJSONObject(j).getString(
                                "item_code").equals("circle_friends")))
                            SharedPrefs.putString(this.fragment.getActivity(), "pengyou",
                                    jsonArray.getJSONObject(j).getString(
                                            "item_integral"));
                        else if ((jsonArray.getJSONObject(j).getString(
                                "item_code").equals("microblog")))
                            SharedPrefs.putString(this.fragment.getActivity(), "weibo",
                                    jsonArray.getJSONObject(j).getString(
                                            "item_integral"));
                        else if ((jsonArray.getJSONObject(j).getString(
                                "item_code").equals("share_qq")))
                            SharedPrefs.putString(this.fragment.getActivity(), "qqfriend",
                                    jsonArray.getJSONObject(j).getString(
                                            "item_integral"));
                        else if ((jsonArray.getJSONObject(j).getString(
                                "item_code").equals("share_qzone"))) {
                            SharedPrefs.putString(this.fragment.getActivity(), "qqzone",
                                    jsonArray.getJSONObject(j).getString(
                                            "item_integral"));
                        }
                    }
                }
            } else if (this.fragment.getActivity() != null) {
                Toast.makeText(this.fragment.getActivity(), "置顶失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // After the data_error toast, return still passes through finally, so the dialog and
            // locating are reset here too.
            Toast.makeText(this.fragment.getActivity(),
                    this.fragment.getResources().getString(
                            R.string.data_error), Toast.LENGTH_SHORT)
                    .show();
            return;
        } finally {
            this.fragment.activity.progressDialog.dismiss();
            this.fragment.activity.locating = false;
        }
    }
}
