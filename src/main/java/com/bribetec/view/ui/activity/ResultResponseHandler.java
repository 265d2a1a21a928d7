package com.bribetec.view.ui.activity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Stores "result" in shareContent, or "" when the key is absent. The Throwable overload adds
 * nothing to the superclass.
 */
class ResultResponseHandler
	extends com.c.a.a.l
{

	final PublisherActivity activity;

	@Override
	public void a(int i, Header aheader[], Throwable throwable, JSONObject jsonobject)
	{
		super.a(i, aheader, throwable, jsonobject);
	}

	@Override
	public void a(int i, Header aheader[], JSONObject jsonobject)
	{
		super.a(i, aheader, jsonobject);
		activity.shareContent = jsonobject.optString("result");
	}

	ResultResponseHandler(PublisherActivity publisheractivity)
	{
		super();
		activity = publisheractivity;
	}
}
