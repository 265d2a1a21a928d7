package com.bribetec.view.ui.activity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Stores "result" in shareContent, or "" when the key is absent. The failure callback adds
 * nothing to the superclass.
 */
class ResultResponseHandler
	extends com.loopj.android.http.JsonHttpResponseHandler
{

	final PublisherActivity activity;

	@Override
	public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonobject)
	{
		super.onFailure(i, headers, throwable, jsonobject);
	}

	@Override
	public void onSuccess(int i, Header[] headers, JSONObject jsonobject)
	{
		super.onSuccess(i, headers, jsonobject);
		activity.shareContent = jsonobject.optString("result");
	}

	ResultResponseHandler(PublisherActivity publisheractivity)
	{
		super();
		activity = publisheractivity;
	}
}
