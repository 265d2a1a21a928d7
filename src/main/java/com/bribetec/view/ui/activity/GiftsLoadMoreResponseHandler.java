/*
 * Handles the next-page reply for MoreGiftsActivity. GiftsMessageHandler raises currentPage and
 * sets isLoadingMore before calling loadMoreGoods. This handler lowers currentPage by one whenever
 * a reply adds no items. It clears isLoadingMore and finishes the load-more indicator on failure,
 * on a data error and after a parse that completes.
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

class GiftsLoadMoreResponseHandler extends JsonHttpResponseHandler
{
  final MoreGiftsActivity activity;

  GiftsLoadMoreResponseHandler(MoreGiftsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
  {
    super.onFailure(statusCode, headers, throwable, errorResponse);
    Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    this.activity.pullRefreshView.finishLoadMore();
    // Clearing isLoadingMore lets GiftsMessageHandler start another load; while it stays true,
    // message 2 is ignored.
    this.activity.isLoadingMore = false;
    this.activity.currentPage -= 1;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response)
  {
    super.onSuccess(statusCode, headers, response);
    Toast.makeText(this.activity, R.string.data_error, Toast.LENGTH_SHORT).show();
    this.activity.pullRefreshView.finishLoadMore();
    this.activity.isLoadingMore = false;
    this.activity.currentPage -= 1;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONArray response)
  {
    super.onSuccess(statusCode, headers, response);
    try
    {
      // New items are appended to goods, and the whole list is passed to the adapter again.
      if (response.length() > 0)
      {
        for (int i = 0; i < response.length(); i++)
        {
          JSONObject item = response.getJSONObject(i);
          Body body = new Body();
          body.setId(item.optString("id"));
          body.setImage(ServerUrls.backupApiBaseUrl + item.optString("i"));
          body.setName(item.optString("n"));
          body.setIntegralNumber(item.optString("f"));
          body.setExchangeNumber(item.optString("yd"));
          body.setSurplusNumber(item.optString("s"));
          this.activity.goods.add(body);
        }
        this.activity.adapter.setItems(this.activity.goods);
      }
      else
      {
        // An empty page takes the page step back and shows a toast instead of changing the list.
        this.activity.currentPage -= 1;
        Toast.makeText(this.activity, "没有更多数据", Toast.LENGTH_SHORT).show();
      }
      this.activity.pullRefreshView.finishLoadMore();
      this.activity.isLoadingMore = false;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
