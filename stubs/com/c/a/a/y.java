// Obfuscated name of loopj 1.4.6 RequestParams: a(...) hands on to put, b(...) to add.
package com.c.a.a;

import com.loopj.android.http.RequestParams;

public class y extends RequestParams {
    public void a(String key, String value) {
        put(key, value);
    }

    public void a(String key, int value) {
        put(key, value);
    }

    public void b(String key, String value) {
        add(key, value);
    }
}
