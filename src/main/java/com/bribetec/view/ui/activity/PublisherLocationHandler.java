/*
 * Stores the default address and "latlog" coordinates from a JSON reply on PublishCompile. A
 * failed request shows a connection-failure toast; a reply missing either key shows a data-error
 * toast and dismisses progressDialog.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PublisherLocationHandler
	extends com.loopj.android.http.JsonHttpResponseHandler
{

	final PublishCompile activity;

	@Override
	public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonobject)
	{
		super.onFailure(i, headers, throwable, jsonobject);
		activity.showToast(activity.getResources().getString(R.string.connect_server_fail));
	}

	@Override
	public void onSuccess(int i, Header[] headers, JSONObject jsonobject)
	{
		super.onSuccess(i, headers, jsonobject);
		try
		{
			activity.defaultAddress = jsonobject.getString("address");
			// If only "latlog" is missing, defaultAddress has already been overwritten.
			activity.defaultLatLng = jsonobject.getString("latlog");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			activity.showToast(activity.getResources().getString(R.string.data_error));
			activity.progressDialog.dismiss();
		}
	}

	PublisherLocationHandler(PublishCompile publishcompile)
	{
		super();
		activity = publishcompile;
	}
}
