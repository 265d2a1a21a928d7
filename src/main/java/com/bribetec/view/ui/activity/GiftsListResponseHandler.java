/*
 * Handles the first-page reply for MoreGiftsActivity's gift list, both for the initial load and
 * for pull-to-refresh, which it tells apart by isRefreshing. A JSON array replaces goods and feeds
 * the adapter; a JSON object is a data error and a request failure a connection error. In refresh
 * mode the pull header is finished; otherwise the loading view shows the outcome.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.models.Body;
import com.bribetec.view.util.ServerUrls;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GiftsListResponseHandler extends JsonHttpResponseHandler
{
  final MoreGiftsActivity activity;

  GiftsListResponseHandler(MoreGiftsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
  {
    super.onFailure(statusCode, headers, throwable, errorResponse);
    Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    // An initial-load failure shows status 1 on the loading view, while a refresh failure only
    // finishes the pull header and keeps the current list.
    if (!this.activity.isRefreshing)
    {
      this.activity.loadingView.setLoadingStatus(1);
      return;
    }
    this.activity.pullRefreshView.onHeaderRefreshComplete();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONArray response)
  {
    super.onSuccess(statusCode, headers, response);
    try
    {
      // goods is cleared only when the reply has items. An empty reply keeps the previous list,
      // shows status 2 and finishes the pull header on a pull-refresh.
      if (response.length() > 0)
      {
        this.activity.goods.clear();
        int i = 0;
        while (i < response.length())
        {
          JSONObject item = response.getJSONObject(i);
          Body body = new Body();
          body.setId(item.optString("id"));
          // Image URLs are the backup base URL followed by the relative path in "i".
          body.setImage(ServerUrls.backupApiBaseUrl + item.optString("i"));
          body.setName(item.optString("n"));
          body.setIntegralNumber(item.optString("f"));
          body.setExchangeNumber(item.optString("yd"));
          body.setSurplusNumber(item.optString("s"));
          this.activity.goods.add(body);
          i++;
        }
        // The same goods list is handed to the adapter after each full rebuild.
        this.activity.adapter.setItems(this.activity.goods);
        if (!this.activity.isRefreshing)
          this.activity.loadingView.hide();
        else
          this.activity.pullRefreshView.onHeaderRefreshComplete();
      }
      else
      {
        this.activity.loadingView.setLoadingStatus(2);
        if (this.activity.isRefreshing)
          this.activity.pullRefreshView.onHeaderRefreshComplete();
      }
    }
    catch (JSONException e)
    {
      // A parse error only logs the stack trace; the adapter is not updated on this path.
      e.printStackTrace();
    }
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response)
  {
    super.onSuccess(statusCode, headers, response);
    // A JSON object where an array is expected shows status 2 and a data-error toast. The pull
    // header is finished on a pull-refresh.
    this.activity.loadingView.setLoadingStatus(2);
    Toast.makeText(this.activity, R.string.data_error, Toast.LENGTH_SHORT).show();
    if (this.activity.isRefreshing)
      this.activity.pullRefreshView.onHeaderRefreshComplete();
  }
}
