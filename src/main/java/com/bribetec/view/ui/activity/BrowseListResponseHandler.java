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
 * Loads the first page of browse history into MyBrowse.
 */
class BrowseListResponseHandler extends JsonHttpResponseHandler
{
  final MyBrowse activity;

  BrowseListResponseHandler(MyBrowse paramMyBrowse)
  {
    this.activity = paramMyBrowse;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
  {
    Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    // refreshing decides between showing status 1 on the loading view and closing the pull header.
    if (!this.activity.refreshing)
    {
      this.activity.loadingView.setLoadingStatus(1);
      return;
    }
    this.activity.pullView.onHeaderRefreshComplete();
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    super.onSuccess(paramInt, paramArrayOfHeader, paramJSONObject);
    // A JSON object where an array is expected shows status 2 and closes the pull header.
    this.activity.loadingView.setLoadingStatus(2);
    Toast.makeText(this.activity, R.string.data_error, Toast.LENGTH_SHORT).show();
    this.activity.pullView.onHeaderRefreshComplete();
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONArray paramJSONArray)
  {
    super.onSuccess(paramInt, paramArrayOfHeader, paramJSONArray);
    try
    {
      // browses is cleared before the length check, so an empty reply also empties the adapter and
      // shows status 2.
      this.activity.browses.clear();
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
        // The loading view is hidden only on a first load. A pull-refresh relies on the finally
        // block.
        if (!this.activity.refreshing)
          this.activity.loadingView.hide();
        // A short page is treated as the last: 7 rows give the NOMOR footer. A full page of
        // exactly 10 gives LOADING, and the next page may come back empty.
        if (paramJSONArray.length() < 10)
          this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
        else
          this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
      }
      else
      {
        this.activity.adapter.setBrowses(this.activity.browses);
        this.activity.loadingView.setLoadingStatus(2);
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      return;
    }
    finally
    {
      // Runs on every path, including the early return after a JSONException, so the pull header
      // always closes.
      this.activity.pullView.onHeaderRefreshComplete();
    }
  }
}
