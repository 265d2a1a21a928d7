/*
 * Stores the "result" string from the reply as LegalIntroduceActivity's shareText. A failure does
 * nothing beyond the base handler, so shareText keeps its previous value.
 */
package com.bribetec.view.ui.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class LegalIntroduceHandler extends JsonHttpResponseHandler {
    final LegalIntroduceActivity activity;

    LegalIntroduceHandler(final LegalIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // optString gives an empty string when result is absent.
        activity.shareText = response.optString("result");
    }
}
