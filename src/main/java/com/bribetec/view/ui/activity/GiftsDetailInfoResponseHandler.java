/*
 * Stores the server's result string as GiftsDetailActivity's share subtitle; a failed request
 * changes nothing, so the subtitle keeps its earlier value.
 */
package com.bribetec.view.ui.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class GiftsDetailInfoResponseHandler extends JsonHttpResponseHandler {
    final GiftsDetailActivity activity;

    GiftsDetailInfoResponseHandler(GiftsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
        super.onFailure(arg0, arg1, arg2, arg3);
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
        super.onSuccess(arg0, arg1, arg2);
        // optString gives an empty string when result is absent.
        activity.shareSubtitle = arg2.optString("result");
    }
}
