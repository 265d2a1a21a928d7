/*
 * Handles the reply to a MyBrowse next-page request, appending parsed items to activity.browses.
 * Whenever a request adds no items (failure, a JSON object or an empty array), currentPage is
 * lowered by one. The footer shows RETRY on errors, NOMOR on an empty page and LOADING after new
 * items. loadingMore is cleared on failure, on a data error and after a parse that completes.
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

class BrowseLoadMoreResponseHandler extends JsonHttpResponseHandler
{
  final MyBrowse activity;

  BrowseLoadMoreResponseHandler(MyBrowse activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
  {
    super.onFailure(statusCode, headers, throwable, errorResponse);
    Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
    this.activity.loadingMore = false;
    // Lowering currentPage on every outcome that adds no items keeps it in step with the pages
    // that actually delivered items.
    this.activity.currentPage -= 1;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response)
  {
    super.onSuccess(statusCode, headers, response);
    Toast.makeText(this.activity, R.string.data_error, Toast.LENGTH_SHORT).show();
    this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
    this.activity.loadingMore = false;
    this.activity.currentPage -= 1;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONArray response)
  {
    super.onSuccess(statusCode, headers, response);
    try
    {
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
        // New items are appended to the existing list, and the whole list is handed to the adapter
        // again.
        this.activity.adapter.setBrowses(this.activity.browses);
        this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
      }
      else
      {
        // An empty page also lowers currentPage, and NOMOR tells the list there is nothing further
        // to load.
        this.activity.currentPage -= 1;
        this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
      }
      this.activity.loadingMore = false;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      this.activity.listView.setFootviewType(AutoLoadListView.FootViewType.RETRY);
    }
  }
}
