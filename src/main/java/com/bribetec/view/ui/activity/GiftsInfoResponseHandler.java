package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.c.a.a.l;
import com.bribetec.view.R;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Stores the share image, title and text for MoreGiftsActivity. A failed request puts the loading
 * view in status 1.
 */
class GiftsInfoResponseHandler extends l
{
  final MoreGiftsActivity activity;

  GiftsInfoResponseHandler(MoreGiftsActivity paramMoreGiftsActivity)
  {
    this.activity = paramMoreGiftsActivity;
  }

  @Override
  public void a(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
  {
    super.a(paramInt, paramArrayOfHeader, paramThrowable, paramJSONObject);
    Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    this.activity.loadingView.setLoadingStatus(1);
  }

  @Override
  public void a(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    super.a(paramInt, paramArrayOfHeader, paramJSONObject);
    // The image path is appended to the base URL. A missing "img" leaves just the base URL.
    this.activity.shareImage = (ServerUrls.backupApiBaseUrl + paramJSONObject.optString("img"));
    this.activity.shareTitle = paramJSONObject.optString("title");
    this.activity.shareContent = paramJSONObject.optString("content");
  }
}
