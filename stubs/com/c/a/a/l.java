// Obfuscated name of loopj 1.4.6 JsonHttpResponseHandler: its onSuccess/onFailure callbacks are handed on to a(...).
package com.c.a.a;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class l extends JsonHttpResponseHandler {
    public void a(int statusCode, Header[] headers, JSONObject response) {
    }

    public void a(int statusCode, Header[] headers, JSONArray response) {
    }

    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    public void a(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        a(statusCode, headers, response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        a(statusCode, headers, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        a(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        a(statusCode, headers, throwable, errorResponse);
    }

    // A body that is not JSON (an error page, plain text) is a failure with no JSON.
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        a(statusCode, headers, throwable, (JSONObject) null);
    }
}
