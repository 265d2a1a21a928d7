/*
 * Turns the publisher-detail JSON reply into PublisherActivity state and views: head and cover
 * images, names, description, contact ids, VIP, online and praise icons, collect state, a static
 * location map and the publisher's product list. Server paths become URLs by prefixing
 * ServerUrls.backupApiBaseUrl. When pendingLogin is set, the same reply also books the publisher
 * and opens a chat. A failed request and a malformed reply share one branching on isFirstLoad: the
 * first load puts loadingView into status 1, and later loads only dismiss progressDialog.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.bribetec.view.R;
import com.bribetec.view.models.Product;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PublisherInfoResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
{

	final PublisherActivity activity;

	@Override
	public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonobject)
	{
		super.onFailure(i, headers, throwable, jsonobject);
		Toast.makeText(activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		// The first-load branch leaves progressDialog open; PublisherRetryListener sets status 0
		// again when the user retries.
		if (activity.isFirstLoad)
		{
			activity.loadingView.setLoadingStatus(1);
			return;
		} else
		{
			activity.isFirstLoad = false;
			activity.progressDialog.dismiss();
			return;
		}
	}

	@Override
	public void onSuccess(int i, Header[] headers, JSONObject jsonobject)
	{
		super.onSuccess(i, headers, jsonobject);
		try
		{
			// userHead keeps the raw path, while shareImageUrl holds the full URL that
			// HeadImageClickListener opens.
			activity.userHead = jsonobject.getString("headIcon");
			activity.shareImageUrl = ServerUrls.backupApiBaseUrl+jsonobject.getString("headIcon");
			activity.imageLoader.displayImage(activity.shareImageUrl, activity.headTopIcon, activity.coverOptions);
			activity.imageLoader.displayImage(activity.shareImageUrl, activity.headBigIcon, activity.coverOptions);
			activity.coverUrl = ServerUrls.backupApiBaseUrl + jsonobject.getString("cover");
			activity.imageLoader.displayImage(ServerUrls.backupApiBaseUrl + jsonobject.getString("cover"), activity.coverImage, activity.headOptions);
			activity.publisherNameView.setText(jsonobject.getString("name"));
			activity.correlationText.setText(jsonobject.getString("name") + "\u7684\u5176\u4ED6\u4EA7\u54C1");
			// Size the underline view to the measured width of the caption
			int widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			// UNSPECIFIED specs let the TextView report its natural width. A caption measuring
			// 240 px makes correlationView 240 px wide.
			int heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			activity.correlationText.measure(widthSpec, heightSpec);
			int measuredWidth = activity.correlationText.getMeasuredWidth();
			// The cast requires correlationView's layout params to be RelativeLayout.LayoutParams;
			// any other type throws ClassCastException.
			RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams)activity.correlationView.getLayoutParams();
			layoutParams.width = measuredWidth;
			activity.correlationView.setLayoutParams(layoutParams);
			activity.topNameView.setText(jsonobject.getString("name"));
			activity.descView.setText(jsonobject.getString("desc"));
			activity.timeView.setText(jsonobject.getString("inDateCount") + "\u5929");
			activity.phone = jsonobject.getString("phone");
			activity.publisherId = jsonobject.getString("id");
			activity.userId = jsonobject.getString("userId");
			// The chat opens only if pendingLogin is set, the stored isLogin is "1" and the stored
			// publisherId differs from this page's; pendingLogin is cleared first so a later
			// reload does not open the chat again.
			if (activity.pendingLogin && SharedPrefs.getString(activity, "isLogin", "").equals("1") && !SharedPrefs.getString(activity, "publisherId", "").equals(activity.publisherId))
			{
				activity.pendingLogin = false;
				activity.bookPublisher();
				Intent intent = new Intent(activity, ChatActivity.class);
				intent.putExtra("userId", activity.userId);
				// userName passes the CharSequence just set from "name".
				intent.putExtra("userName", activity.publisherNameView.getText());
				intent.putExtra("userHead", activity.shareImageUrl);
				intent.putExtra("publisherId", activity.publisherId);
				intent.putExtra("selfHead", SharedPrefs.getString(activity, "headIcon", ""));
				activity.startActivity(intent);
			}
			// A non-VIP hides the icon (GONE) instead of swapping the image.
			if (jsonobject.getString("isVip").equals("1"))
			{
				activity.vipIcon.setImageResource(R.drawable.icon_avip);
			} else
			{
				activity.vipIcon.setVisibility(View.GONE);
			}
			if (jsonobject.getString("isOnLine").equals("1"))
			{
				activity.onlineIcon.setImageResource(R.drawable.ic_online);
			} else
			{
				activity.onlineIcon.setImageResource(R.drawable.ic_offline);
			}
			// optString gives "" for a missing isParise, which is not "0", so an absent key counts
			// as praised.
			if (jsonobject.optString("isParise").equals("0"))
			{
				activity.praised = false;
				activity.praiseIcon.setImageResource(R.drawable.icon_praise);
			} else
			{
				activity.praised = true;
				activity.praiseIcon.setImageResource(R.drawable.icon_like);
			}
			activity.praiseCountView.setText(jsonobject.optString("pariseCount"));
			activity.collectState = jsonobject.getString("isFocus");
			activity.resetCollectState();
			activity.companyName = jsonobject.getString("companyName");
			activity.companyAddress = jsonobject.getString("companyAddress");
			activity.latLng = jsonobject.getString("logLat");
			// The cut to 16 characters happens before escaping, so the result can grow past 16:
			// "A&B" becomes "A%26B".
			if (activity.companyName.length() > 16)
			{
				activity.companyName = activity.companyName.substring(0, 16);
			}
			// Escape characters that would break the static map URL
			if (activity.companyName.contains("\u2022"))
			{
				activity.companyName = activity.companyName.replace("\u2022", "-");
			}
			// % must be replaced before the escapes that follow; run later, it would turn the %26
			// made for & into %2526.
			if (activity.companyName.contains("%"))
			{
				activity.companyName = activity.companyName.replace("%", "%25");
			}
			if (activity.companyName.contains("#"))
			{
				activity.companyName = activity.companyName.replace("#", "%23");
			}
			if (activity.companyName.contains("&"))
			{
				activity.companyName = activity.companyName.replace("&", "%26");
			}
			if (activity.companyName.contains("="))
			{
				activity.companyName = activity.companyName.replace("=", "%3D");
			}
			if (activity.companyName.contains("?"))
			{
				activity.companyName = activity.companyName.replace("?", "%3F");
			}
			if (activity.companyName.contains(" "))
			{
				activity.companyName = activity.companyName.replace(" ", "%20");
			}
			if (activity.companyName.contains("+"))
			{
				activity.companyName = activity.companyName.replace("+", "%2B");
			}
			if (activity.companyName.contains("/"))
			{
				activity.companyName = activity.companyName.replace("/", "%2F");
			}
			// Without a comma no map is requested and locationIcon keeps its previous image.
			if (activity.latLng.contains(","))
			{
				// For latLng "116.40,39.90" and a 10-character escaped companyName, the label
				// lands at about 39.904 on the second value and 116.40 - 0.003*10/2 = 116.385 on
				// the first.
				float f = (float)(Float.parseFloat(activity.latLng.split(",")[1]) + 0.004);
				String labelPosition = Float.parseFloat(activity.latLng.split(",")[0]) - (0.003F * (float)activity.companyName.length()) / 2.0F + "," + f;
				activity.imageLoader.displayImage("http://api.map.baidu.com/staticimage?width=450&height=250&center=" + activity.latLng + "&zoom=14&markers=" + activity.latLng + "&labels=" + labelPosition + "&labelStyles=" + activity.companyName + ",1,18,0xffffff,0x000fff,1", activity.locationIcon, activity.headOptions);
			}
			// A missing productList throws into the catch branch after the views above are already
			// filled.
			JSONArray jsonarray = jsonobject.getJSONArray("productList");
			ArrayList<Product> list = new ArrayList<>();
			int j = 0;
			while (j < jsonarray.length()) 
			{
				JSONObject item = jsonarray.getJSONObject(j);
				Product product = new Product();
				product.setId(item.getString("id"));
				product.setProductImg(item.getString("cover"));
				product.setContent(item.getString("desc"));
				product.setTitle(item.getString("title"));
				product.setSuccessCount(item.getString("bookCount"));
				product.setViewCount(item.getString("viewCount"));
				product.setPraiseCount(item.getString("pariseCount"));
				product.setBusinessType(item.getString("businessType"));
				// isVip is taken from the publisher object, so every product in the list gets the
				// same value.
				product.setVip(jsonobject.getString("isVip"));
				// "level" arrives as text and is parsed to the int rating, "3" giving 3.
				product.setRating(Integer.parseInt(item.getString("level")));
				product.setEarning(item.getString("yield"));
				// A missing item headIcon leaves just the base URL, since optString gives "".
				product.setPublisherHead(ServerUrls.backupApiBaseUrl + item.optString("headIcon"));
				list.add(product);
				j++;
			}
			activity.productAdapter.setItems(list);
			activity.productAdapter.notifyDataSetChanged();
			activity.loadingView.hide();
			activity.progressDialog.dismiss();
			// isFirstLoad is cleared only after a full parse, so a first load that fails keeps the
			// retry branch for the next attempt.
			activity.isFirstLoad = false;
		}
		catch (JSONException e)
		{
			// JSON errors show a fixed toast and use the same retryMode branching as the failure
			// callback.
			e.printStackTrace();
			Toast.makeText(activity, "\u53D1\u5E03\u8005\u4E0D\u5B58\u5728\u6216\u5DF2\u88AB\u5220\u9664", Toast.LENGTH_SHORT).show();
			if (activity.isFirstLoad)
			{
				activity.loadingView.setLoadingStatus(1);
			} else
			{
				activity.isFirstLoad = false;
				activity.progressDialog.dismiss();
			}
		}
	}

	PublisherInfoResponseHandler(PublisherActivity publisheractivity)
	{
		super();
		activity = publisheractivity;
	}
}
