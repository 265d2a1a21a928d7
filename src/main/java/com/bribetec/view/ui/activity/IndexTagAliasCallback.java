/*
 * Logs the result of setting the push alias: code 0 is logged as success and any other code as an
 * error carrying that code, with nothing else reacting to it.
 */
package com.bribetec.view.ui.activity;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class IndexTagAliasCallback implements TagAliasCallback {
    final IndexActivity activity;

    IndexTagAliasCallback(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
            case 0:
                Log.i("log", "Set tag and alias success");
                break;
            default:
                Log.e("log", "Failed with errorCode = " + code);
                break;
        }
    }
}
