/*
 * Handles the reply to MyBrowse's first-page load, both for the initial load and for
 * pull-to-refresh, which it tells apart by the refreshing flag. A JSON array replaces
 * activity.browses, feeds the adapter and sets the list footer. A JSON object is treated as a data
 * error and a request failure as a connection error.
 */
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

class BrowseListResponseHandler extends JsonHttpResponseHandler
{
  final MyBrowse activity;

  BrowseListResponseHandler(MyBrowse activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
  {
    Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    // On an initial load a failure shows status 1 on the loading view; during a refresh only the
    // pull header is finished and the current list stays.
    if (!this.activity.refreshing)
    {
      this.activity.loadingView.setLoadingStatus(1);
      return;
    }
    this.activity.pullView.onHeaderRefreshComplete();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response)
  {
    super.onSuccess(statusCode, headers, response);
    // An object where an array was expected shows status 2 and finishes the pull header, whichever
    // mode is active.
    this.activity.loadingView.setLoadingStatus(2);
    Toast.makeText(this.activity, R.string.data_error, Toast.LENGTH_SHORT).show();
    this.activity.pullView.onHeaderRefreshComplete();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONArray response)
  {
    super.onSuccess(statusCode, headers, response);
    try
    {
      // The list is cleared before parsing, so an empty array leaves the adapter empty and shows
      // status 2.
      this.activity.browses.clear();
      if (response.length() > 0)
      {
        for (int i = 0; i < response.length(); i++)
        {
          JSONObject item = response.getJSONObject(i);
          Browse browse = new Browse();
          browse.setId(item.optString("id"));
          browse.setName(item.optString("n"));
          browse.setType(item.optString("bt"));
          browse.setTime(item.optString("dd"));
          browse.setDate(item.optString("yy"));
          browse.setSmallType(item.optString("t"));
          this.activity.browses.add(browse);
        }
        this.activity.adapter.setBrowses(this.activity.browses);
        if (!this.activity.refreshing)
          this.activity.loadingView.hide();
        // Fewer than 10 items means no further page: 7 items shows NOMOR, while 10 or more shows
        // LOADING so the list can ask for more.
        if (response.length() < 10)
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
    catch (JSONException e)
    {
      e.printStackTrace();
      return;
    }
    finally
    {
      // Runs after a successful parse and also after a JSONException, whose return still passes
      // through here, so the pull header is finished in both cases.
      this.activity.pullView.onHeaderRefreshComplete();
    }
  }
}
