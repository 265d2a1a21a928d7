/*
 * Handles the reply to saving a product from PublishCompile. An "r" of "s" counts as success:
 * toasts are shown, other screens are closed or opened when productId is null, isVip is stored,
 * static fields on MySpreadActivity may be set, and the activity finishes. Every path ends with
 * progressDialog dismissed and submitting cleared.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.util.SharedPrefs;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SaveResponseHandler
	extends com.loopj.android.http.JsonHttpResponseHandler
{

	final PublishCompile activity;

	@Override
	public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonobject)
	{
		super.onFailure(i, headers, throwable, jsonobject);
		activity.progressDialog.dismiss();
		activity.submitting = false;
		activity.showToast(activity.getResources().getString(R.string.connect_server_fail));
	}

	@Override
	public void onSuccess(int i, Header[] headers, JSONObject jsonobject)
	{
		super.onSuccess(i, headers, jsonobject);
		try
		{
			if ("s".equals(jsonobject.getString("r")))
			{
				activity.showToast("\u4FDD\u5B58\u6210\u529F");
				// optString gives "" for a missing "i", so no gold toast appears then.
				if (!jsonobject.optString("i").equals(""))
				{
					MyApplication.showGoldToast(activity, jsonobject.optString("i") + "\u79EF\u5206");
				}
				// With productId null, MyPublish.instance is finished when the "action" extra is
				// absent or "usercenter"; any other action opens MySpreadActivity carrying it.
				if (activity.productId == null)
				{
					String s = activity.getIntent().getStringExtra("action");
					if (s == null)
					{
						if (MyPublish.instance != null)
						{
							MyPublish.instance.finish();
						}
					} else if (s.equals("usercenter"))
					{
						if (MyPublish.instance != null)
						{
							MyPublish.instance.finish();
						}
					} else
					{
						activity.startActivity((new Intent(activity, MySpreadActivity.class)).putExtra("action", s));
					}
				}
				SharedPrefs.putString(activity, "isVip", jsonobject.optString("isVip"));
				// getString throws when "count" is absent, which skips activity.finish; a count of
				// "4" with isVip not "1" sets showAuthDialog and a message chosen by productId.
				if (jsonobject.getString("count").equals("4") && !jsonobject.optString("isVip").equals("1"))
				{
					MySpreadActivity.showAuthDialog = true;
					if (activity.productId == null)
					{
						MySpreadActivity.authMessage = "\u60A8\u4ECA\u5929\u7684\u53D1\u5E03\u5956\u52B1\u79EF\u5206\u5DF2\u7ED3\u675F\uFF0C\u518D\u6B21\u53D1\u5E03\u4F1A\u6263\u79EF\u5206\uFF0C\u6210\u4E3A\u4F1A\u5458\u53EF\u514D\u8D39\u53D1\u5E03\u7F6E\u9876\u5662";
					} else
					{
						MySpreadActivity.authMessage = "\u60A8\u4ECA\u5929\u4FEE\u6539\u7684\u5956\u52B1\u5DF2\u7ED3\u675F\uFF0C\u518D\u6B21\u4FEE\u6539\u4F1A\u6263\u79EF\u5206\uFF0C\u6210\u4E3A\u4F1A\u5458\u53EF\u514D\u8D39\u53D1\u5E03\u7F6E\u9876\u5662";
					}
				}
				activity.finish();
			} else
			{
				activity.showToast("\u4FDD\u5B58\u5931\u8D25");
			}
		}
		catch (JSONException e)
		{
			activity.showToast("\u4FDD\u5B58\u5931\u8D25");
			// The finally block still runs after this return.
			return;
		}
		finally
		{
			activity.progressDialog.dismiss();
			activity.submitting = false;
		}
	}

	SaveResponseHandler(PublishCompile publishcompile)
	{
		super();
		activity = publishcompile;
	}
}
