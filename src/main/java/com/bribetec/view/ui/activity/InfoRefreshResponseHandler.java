/*
 * Handles the reply to a news-list refresh, replacing the adapter's items instead of appending
 * them. When refreshType is 0 it also redraws the index quotes, the update date and the hotNews
 * slideshow. It writes activity.loaded as true after a network failure or an empty list and false
 * after a non-empty list, and LoadingRetryListener reads that flag to choose between a refresh and
 * a fresh load. The pull header's refresh state is ended on every path, including a parse error.
 */
package com.bribetec.view.ui.activity;

import android.graphics.Color;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;
import com.bribetec.view.adapter.InformationAdapter;
import com.bribetec.view.models.InformationList;
import com.bribetec.view.widget.AutoLoadListView;
import com.bribetec.view.widget.LoadingView;
import com.bribetec.view.widget.PullToRefreshView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InfoRefreshResponseHandler extends JsonHttpResponseHandler
{
final InformationActivity activity;	
final PullToRefreshView pullRefreshView;
final LoadingView loadingView;
/**
 * The only value tested here is 0, which selects the full redraw with quotes and slides; any other
 * value updates the news list alone.
 */
final int refreshType;
final InformationAdapter adapter;
final AutoLoadListView listView;
	InfoRefreshResponseHandler(InformationActivity activity,
			PullToRefreshView pullRefreshView, LoadingView loadingView,
			int refreshType, InformationAdapter adapter,
			AutoLoadListView listView) {
		super();
		this.activity = activity;
		this.pullRefreshView = pullRefreshView;
		this.loadingView = loadingView;
		this.refreshType = refreshType;
		this.adapter = adapter;
		this.listView = listView;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		pullRefreshView.onHeaderRefreshComplete();
		loadingView.setLoadingStatus(1);
		// Setting loaded makes the next LoadingRetryListener retry call refreshNewsList instead of
		// a plain load.
		activity.loaded = true;
		Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonObject) {
		super.onSuccess(statusCode, headers, jsonObject);
		try {
			if(refreshType==0)
			{// 上证指数
				// sh, sz and cy are each split as price, change and ratio. The sign of the change
				// picks the price color and whether a + prefix is added, and the ratio always gets
				// a % suffix.
				String[] sh = jsonObject.getString("sh").split(",");
				// 深圳成指
				String[] sz = jsonObject.getString("sz").split(",");
				// 创业板指
				String[] cy = jsonObject.getString("cy").split(",");
				activity.dateView.setText(jsonObject
						.getString("lastUpdateDate"));
				if (Float.parseFloat(sh[1]) < 0) {
					activity.szPriceView.setTextColor(Color
							.parseColor("#078c07"));
				} else {
					activity.szPriceView.setTextColor(Color
							.parseColor("#b30000"));
				}
				activity.szPriceView.setText(sh[0]);
				activity.szChangeView
						.setText(Float.parseFloat(sh[1]) < 0 ? sh[1]
								: "+" + sh[1]);
				activity.szRatioView
						.setText((Float.parseFloat(sh[2]) < 0 ? sh[2]
								: "+" + sh[2])
								+ "%");
				if (Float.parseFloat(sz[1]) < 0) {
					activity.shenzhenPriceView.setTextColor(Color
							.parseColor("#078c07"));
				} else {
					activity.shenzhenPriceView.setTextColor(Color
							.parseColor("#b30000"));
				}
				activity.shenzhenPriceView.setText(sz[0]);
				activity.shenzhenChangeView
						.setText(Float.parseFloat(sz[1]) < 0 ? sz[1]
								: "+" + sz[1]);
				activity.shenzhenRatioView
						.setText((Float.parseFloat(sz[2]) < 0 ? sz[2]
								: "+" + sz[2])
								+ "%");
				if (Float.parseFloat(cy[1]) < 0) {
					activity.cyPriceView.setTextColor(Color
							.parseColor("#078c07"));
				} else {
					activity.cyPriceView.setTextColor(Color
							.parseColor("#b30000"));
				}
				activity.cyPriceView.setText(cy[0]);
				activity.cyChangeView
						.setText(Float.parseFloat(cy[1]) < 0 ? cy[1]
								: "+" + cy[1]);
				activity.cyRatioView
						.setText((Float.parseFloat(cy[2]) < 0 ? cy[2]
								: "+" + cy[2])
								+ "%");
				// Unlike the full first-load handler, this rebuilds the slide arrays and calls
				// initGallery even when hotNews is empty, which leaves zero-length arrays.
				JSONArray hotNews = jsonObject.getJSONArray("hotNews");
				int count = hotNews.length();
				activity.typeNames = new String[count];
				activity.galleryTitles = new String[count];
				activity.galleryUrls = new String[count];
				for (int i = 0; i < count; i++) {
					JSONObject object = hotNews.getJSONObject(i);
					activity.typeNames[i] = activity.imageUrl
							+ object.getString("cover");
					activity.galleryTitles[i] = object.getString("title");
					activity.galleryUrls[i] = object.getString("id");
				}
				activity.gallery.initGallery(activity, activity.typeNames, 3000);
			}
			// This runs for every refreshType, after the optional redraw above.
			JSONArray newsInfos = jsonObject.getJSONArray("news");
			if (newsInfos.length() > 0) {
				adapter.setPage(adapter.getPage() + 1);
				InformationList infos = InformationList.parse(
						jsonObject.getJSONArray("news"), activity.imageUrl);
				// setItems replaces the list, so after a refresh the adapter holds only this page,
				// yet the page counter still increments from its current value instead of being
				// reset.
				adapter.setItems(infos.getInfolist());
				adapter.notifyDataSetChanged();
				activity.loaded = false;
				loadingView.hide();
				if (adapter.getItems().size() < 10) {
					listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
				} else {
					listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
				}
			} else {
				// An empty result clears the list, resets the page to 1 and marks the list loaded
				// so that a retry goes through refresh.
				loadingView.setLoadingStatus(2);
				activity.loaded = true;
				adapter.clearItems();
				adapter.setPage(1);
			}
		} catch (JSONException e) {
			// A JSONException is only logged, leaving loaded and the loading view as they were,
			// but finally still ends the header refresh so the pull indicator does not hang.
			e.printStackTrace();
		}finally{
			pullRefreshView.onHeaderRefreshComplete();
		}		
	}
};
