/*
 * Stores the share image, title and content for MoreGiftsActivity from the gifts-info reply. A
 * failure shows a toast and status 1 on the loading view. A success leaves the loading view alone.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONObject;

class GiftsInfoResponseHandler extends JsonHttpResponseHandler
{
  final MoreGiftsActivity activity;

  GiftsInfoResponseHandler(MoreGiftsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
  {
    super.onFailure(statusCode, headers, throwable, errorResponse);
    Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    this.activity.loadingView.setLoadingStatus(1);
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response)
  {
    super.onSuccess(statusCode, headers, response);
    // The image path is appended to ServerUrls.backupApiBaseUrl; a missing "img" reads as "",
    // leaving just the base URL.
    this.activity.shareImage = (ServerUrls.backupApiBaseUrl + response.optString("img"));
    this.activity.shareTitle = response.optString("title");
    this.activity.shareContent = response.optString("content");
  }
}
