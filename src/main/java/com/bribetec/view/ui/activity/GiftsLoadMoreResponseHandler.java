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

/**
 * Appends the next page of gifts. GiftsMessageHandler sets isLoadingMore and raises currentPage
 * before the request goes out.
 */
class GiftsLoadMoreResponseHandler extends JsonHttpResponseHandler
{
  final MoreGiftsActivity activity;

  GiftsLoadMoreResponseHandler(MoreGiftsActivity paramMoreGiftsActivity)
  {
    this.activity = paramMoreGiftsActivity;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
  {
    super.onFailure(paramInt, paramArrayOfHeader, paramThrowable, paramJSONObject);
    Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    this.activity.pullRefreshView.finishLoadMore();
    this.activity.isLoadingMore = false;
    // Undoes the page step so the next attempt asks for the same page. For example, page 3 fails,
    // currentPage returns to 2, and the next attempt requests 3 again.
    this.activity.currentPage -= 1;
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    super.onSuccess(paramInt, paramArrayOfHeader, paramJSONObject);
    Toast.makeText(this.activity, R.string.data_error, Toast.LENGTH_SHORT).show();
    this.activity.pullRefreshView.finishLoadMore();
    this.activity.isLoadingMore = false;
    this.activity.currentPage -= 1;
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONArray paramJSONArray)
  {
    super.onSuccess(paramInt, paramArrayOfHeader, paramJSONArray);
    try
    {
      if (paramJSONArray.length() > 0)
      {
        // Items are appended without clearing, so the list grows page by page.
        for (int i = 0; i < paramJSONArray.length(); i++)
        {
          JSONObject localJSONObject = paramJSONArray.getJSONObject(i);
          Body localBody = new Body();
          localBody.setId(localJSONObject.optString("id"));
          localBody.setImage(ServerUrls.backupApiBaseUrl + localJSONObject.optString("i"));
          localBody.setName(localJSONObject.optString("n"));
          localBody.setIntegralNumber(localJSONObject.optString("f"));
          localBody.setExchangeNumber(localJSONObject.optString("yd"));
          localBody.setSurplusNumber(localJSONObject.optString("s"));
          this.activity.goods.add(localBody);
        }
        this.activity.adapter.setItems(this.activity.goods);
      }
      else
      {
        // An empty page marks the end, and currentPage steps back to the last page that had data.
        this.activity.currentPage -= 1;
        Toast.makeText(this.activity, "没有更多数据", Toast.LENGTH_SHORT).show();
      }
      // Both branches end the load: the footer finishes and isLoadingMore is cleared so
      // GiftsMessageHandler accepts the next request.
      this.activity.pullRefreshView.finishLoadMore();
      this.activity.isLoadingMore = false;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
