/*
 * Handles the combined first-load reply for the main news page, which carries the hotNews
 * slideshow, three index quotes, the update date and the first page of news. An empty hotNews
 * array counts as no data: it sets the loading view to status 2 and touches neither the quotes nor
 * the list. A JSONException sets status 1 without a toast, while a network failure also shows a
 * toast. The adapter's page counter advances only when news entries arrive.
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

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InfoFullRefreshResponseHandler extends JsonHttpResponseHandler 
{
	InfoFullRefreshResponseHandler(InformationActivity activity,
			LoadingView loadingView, InformationAdapter adapter,
			AutoLoadListView listView) {
		super();
		this.activity = activity;
		this.loadingView = loadingView;
		this.adapter = adapter;
		this.listView = listView;
	}
	/**
	 * The views and adapter are passed in by the caller rather than read from the activity, so
	 * this handler updates exactly the list it was built for.
	 */
	final InformationActivity activity;
	final LoadingView loadingView;
	final InformationAdapter adapter;
	final AutoLoadListView listView;
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		loadingView.setLoadingStatus(1);
		Toast.makeText(activity, activity.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonObject) {
		super.onSuccess(statusCode, headers, jsonObject);
		try {
			// 幻灯片
			JSONArray hotNews = jsonObject.getJSONArray("hotNews");
			int count = hotNews.length();
			if(count>0)
			{
				// The loading view is hidden as soon as one slide exists, before the rest of the
				// reply is parsed; a later JSONException still calls setLoadingStatus(1) on it.
				loadingView.hide();
				// The three arrays are rebuilt together, so index i in typeNames (imageUrl plus
				// cover), galleryTitles and galleryUrls (the entry id) always refers to the same
				// slide, which GalleryPageClickListener relies on.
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
				// 上证指数
				String[] sh = jsonObject.getString("sh").split(",");
				// 深圳成指
				String[] sz = jsonObject.getString("sz").split(",");
				// 创业板指
				String[] cy = jsonObject.getString("cy").split(",");
				activity.dateView.setText(jsonObject
						.getString("lastUpdateDate"));
				// Each quote string is split on commas into price, change and ratio. For example
				// "3100.5,-12.3,-0.4" shows price 3100.5 in the negative color, change -12.3 and
				// ratio -0.4%, while a change of 5 shows as +5. The price color follows the change
				// field, not the ratio.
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
				
				// 全部新闻
				

				JSONArray newsInfos = jsonObject.getJSONArray("news");
				// An empty news array leaves both page and footer untouched. Otherwise the page is
				// advanced and the items appended, and the footer becomes NOMOR when the adapter
				// now holds fewer than 10 items in total, LOADING when it holds more.
				if (newsInfos.length() > 0) {
					adapter.setPage(adapter.getPage() + 1);
					InformationList infos = InformationList.parse(
							jsonObject.getJSONArray("news"), activity.imageUrl);
					adapter.addItems(infos.getInfolist());
					adapter.notifyDataSetChanged();
					if (adapter.getItems().size() < 10) {
						listView.setFootviewType(AutoLoadListView.FootViewType.NOMOR);
					} else {
						listView.setFootviewType(AutoLoadListView.FootViewType.LOADING);
					}
				}
			}
			else
			{
				loadingView.setLoadingStatus(2);// no more
			}
		} catch (JSONException e) {
			loadingView.setLoadingStatus(1);
			e.printStackTrace();
		}
	}
};
