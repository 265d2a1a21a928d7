/*
 * Builds the search screen's promoted-keyword area from the server's ad response. On success it
 * updates the search hint, then, if the ad list is non-empty, replaces every view in adLayout with
 * one inflated row per entry: a business-type icon, the type text and up to two keyword chips in a
 * FlowLayout. Each chip carries "type,id" as its tag and opens through KeywordClickListener. A
 * network failure only shows a toast and leaves the current ads in place.
 */
package com.bribetec.view.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.widget.FlowLayout;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchAdResultHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final SearchActivity activity;

    SearchAdResultHandler(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // Both listSearchAd and searchText are read with getString, so if either key is
            // missing a JSONException skips all rendering and is only logged.
            JSONArray searchAdList = response.getJSONArray("listSearchAd");
            if (!response.getString("searchText").equals("")) {
                this.activity.searchEdit.setHint(response.getString("searchText"));
            }

            // An empty list returns before removeAllViews, so the previously shown ads stay.
            if (searchAdList.length() <= 0) {
                return;
            }

            this.activity.adLayout.removeAllViews();
            int adLoopCount = 0;
            while (adLoopCount < searchAdList.length()) {
                JSONObject adEntry = searchAdList.getJSONObject(adLoopCount);
                // businessTypeId is required; a missing one throws mid-loop, leaving rows already
                // added in place. The other fields use optString, giving "" when absent, so a
                // missing ad1Type and ad1Id yield the tag ",".
                String businessTypeId = adEntry.getString("businessTypeId");
                String businessTypeText = adEntry.optString("businessTypeText");
                String ad1Name = adEntry.optString("ad1Name");
                String ad2Name = adEntry.optString("ad2Name");
                String ad1Value = adEntry.optString("ad1Type") + "," + adEntry.optString("ad1Id");
                String ad2Value = adEntry.optString("ad2Type") + "," + adEntry.optString("ad2Id");
                RelativeLayout itemLayout = (RelativeLayout) this.activity.inflater.inflate(R.layout.item_keyword, null);
                ImageView imageView = (ImageView) itemLayout.findViewById(R.id.iv_type);
                // Ids "1" to "8" each pick one icon; any other id sets no image resource here.
                if (businessTypeId.equals("1")) {
                    imageView.setImageResource(R.drawable.dk4);
                } else if (businessTypeId.equals("2")) {
                    imageView.setImageResource(R.drawable.gp4);
                } else if (businessTypeId.equals("3")) {
                    imageView.setImageResource(R.drawable.aj4);
                } else if (businessTypeId.equals("4")) {
                    imageView.setImageResource(R.drawable.lc4);
                } else if (businessTypeId.equals("5")) {
                    imageView.setImageResource(R.drawable.bx4);
                } else if (businessTypeId.equals("6")) {
                    imageView.setImageResource(R.drawable.xm4);
                } else if (businessTypeId.equals("7")) {
                    imageView.setImageResource(R.drawable.rr4);
                } else if (businessTypeId.equals("8")) {
                    imageView.setImageResource(R.drawable.xy4);
                }

                TextView tvKeyword = (TextView) itemLayout.findViewById(R.id.tv_keyword);
                tvKeyword.setText(businessTypeText);
                FlowLayout flKeyword = (FlowLayout) itemLayout.findViewById(R.id.fl_keyword);
                int keywordIndex = 0;
                // Two passes, index 0 for the first ad and 1 for the second; an empty name skips
                // its chip, so a row can have zero, one or two chips.
                while (keywordIndex < 2) {
                    String label = keywordIndex == 0 ? ad1Name : ad2Name;
                    if (!label.equals("")) {
                        TextView keywordLabel = new TextView(this.activity);
                        keywordLabel.setEllipsize(TextUtils.TruncateAt.END);
                        // The height comes from the activity's dpOffset, and the margins and
                        // padding are raw pixels.
                        ViewGroup.MarginLayoutParams lp2 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.activity.dpOffset);
                        lp2.setMargins(15, 0, 15, 15);
                        keywordLabel.setSingleLine();
                        keywordLabel.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.search_keyword_shape));
                        keywordLabel.setText(keywordIndex == 0 ? ad1Name : ad2Name);
                        // The tag pairs type and id, e.g. type "2" and id "15" give "2,15", which
                        // KeywordClickListener hands to ImageViewer.open.
                        keywordLabel.setTag(keywordIndex == 0 ? ad1Value : ad2Value);
                        keywordLabel.setPadding(20, 0, 20, 0);
                        keywordLabel.setTextSize(16f);
                        keywordLabel.setTextColor(Color.parseColor("#757475"));
                        keywordLabel.setGravity(Gravity.CENTER);
                        // A new listener per chip; it reaches the activity through this handler's
                        // activity field.
                        keywordLabel.setOnClickListener(new KeywordClickListener(this));
                        flKeyword.addView(keywordLabel, lp2);
                    }

                    ++keywordIndex;
                }

                // The row is added only after its chips, and rows keep the server's order.
                this.activity.adLayout.addView(itemLayout);
                ++adLoopCount;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
