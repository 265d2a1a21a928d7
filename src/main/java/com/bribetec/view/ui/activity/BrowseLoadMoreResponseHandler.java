package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.models.Browse;
import com.bribetec.view.widget.AutoLoadListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends the next page of browses. On failure or an empty page, one currentPage step is undone.
 */
class BrowseLoadMoreResponseHandler extends JsonHttpResponseHandler
{
  final MyBrowse activity;

  BrowseLoadMoreResponseHandler(MyBrowse paramMyBrowse)
  {
    this.activity = paramMyBrowse;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
  {
    super.onFailure(paramInt, paramArrayOfHeader, paramThrowable, paramJSONObject);
    Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    // The RETRY footer lets the user ask again. currentPage is rolled back, so the retry requests
    // the same page; for example, page 4 fails, currentPage returns to 3, and the retry asks for
    // 4.
    this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
    this.activity.loadingMore = false;
    this.activity.currentPage -= 1;
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    super.onSuccess(paramInt, paramArrayOfHeader, paramJSONObject);
    Toast.makeText(this.activity, R.string.data_error, Toast.LENGTH_SHORT).show();
    this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
    this.activity.loadingMore = false;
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
        for (int i = 0; i < paramJSONArray.length(); i++)
        {
          JSONObject localJSONObject = paramJSONArray.getJSONObject(i);
          Browse localBrowse = new Browse();
          localBrowse.setId(localJSONObject.optString("id"));
          localBrowse.setName(localJSONObject.optString("n"));
          localBrowse.setType(localJSONObject.optString("bt"));
          localBrowse.setTime(localJSONObject.optString("dd"));
          localBrowse.setDate(localJSONObject.optString("yy"));
          localBrowse.setSmallType(localJSONObject.optString("t"));
          this.activity.browses.add(localBrowse);
        }
        this.activity.adapter.setBrowses(this.activity.browses);
        // Every non-empty extra page sets LOADING, with no short-page check like the first page's.
        this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
      }
      else
      {
        // An empty page marks the end. The page step is undone and the NOMOR footer shown.
        this.activity.currentPage -= 1;
        this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
      }
      // loadingMore is cleared on both branches so another load can start.
      this.activity.loadingMore = false;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      // A JSONException leaves loadingMore as it was and shows RETRY.
      this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
    }
  }
}
