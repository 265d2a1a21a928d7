// Obfuscated name of loopj 1.4.6 AsyncHttpClient: a(...) hands on to get, b(...) to post.
package com.c.a.a;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class b_2 extends AsyncHttpClient {
    public RequestHandle a(String url, RequestParams params, ResponseHandlerInterface handler) {
        return get(url, params, handler);
    }

    public RequestHandle b(String url, RequestParams params, ResponseHandlerInterface handler) {
        return post(url, params, handler);
    }
}
