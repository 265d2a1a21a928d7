package com.bribetec.view.ui.activity;

import com.c.a.a.l;

import org.apache.http.Header;
import org.json.JSONObject;

class LegalIntroduceHandler extends l {
    final LegalIntroduceActivity activity;

    LegalIntroduceHandler(final LegalIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.a(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        activity.shareText = response.optString("result");
    }
}
