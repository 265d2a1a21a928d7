/*
 * Fetches the top ad's details for IndexActivity and preloads its image. Storing the ad is left to
 * IndexAdImageLoadListener once the download ends. A failed request does nothing beyond the base
 * class.
 */
package com.bribetec.view.ui.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bribetec.view.MyApplication;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONObject;

class IndexAdResponseHandler extends JsonHttpResponseHandler {
    final IndexActivity activity;

    IndexAdResponseHandler(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
        super.onFailure(arg0, arg1, arg2, arg3);
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
        super.onSuccess(arg0, arg1, arg2);

        // Missing fields become empty strings, so an absent tdContent makes the image URL the bare
        // base URL.
        final String content = arg2.optString("tdContent");
        final String target = arg2.optString("tdTarget");
        final String type = arg2.optString("tdType");

        // The image is only loaded, not displayed; the listener decides what gets stored.
        ImageLoader.getInstance().loadImage(ServerUrls.backupApiBaseUrl + content, MyApplication.getEmptyOptions(),
                new IndexAdImageLoadListener(IndexAdResponseHandler.this, content, type, target));
    }

}
