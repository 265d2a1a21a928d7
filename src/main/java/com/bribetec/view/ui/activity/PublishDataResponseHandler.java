/*
 * Fills the PublishCompile edit form from a JSON reply describing a product: text fields,
 * location, type and earning rate are copied, the type spinner is matched against typeCodes, and
 * each non-empty image path among "c", "a1", "a2" and "a3" is displayed and stored in imageData
 * slots 0 to 3. Both callbacks dismiss progressDialog, the success one only while locating is
 * true.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PublishDataResponseHandler
	extends com.loopj.android.http.JsonHttpResponseHandler
{

	final PublishCompile activity;

	@Override
	public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonobject)
	{
		super.onFailure(i, headers, throwable, jsonobject);
		activity.showToast(activity.getResources().getString(R.string.connect_server_fail));
		activity.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(int i, Header[] headers, JSONObject jsonobject)
	{
		int j = 0;
		super.onSuccess(i, headers, jsonobject);
		// The reply is ignored unless locating is still true. PublishLoadCancelListener clears it when
		// the dialog is cancelled.
		if (activity.locating)
		{
			try
			{
				activity.nameEdit.setText(jsonobject.getString("n"));
				activity.descEdit.setText(jsonobject.getString("d"));
				activity.latLng = jsonobject.getString("ll");
				activity.productType = jsonobject.getString("t");
				activity.addressEdit.setText(jsonobject.getString("address"));
				activity.earningRate = jsonobject.getString("e");
				// Only typeId "4" shows the rate in earningEdit; other types still store
				// earningRate.
				if (activity.typeId.equals("4"))
				{
					activity.earningEdit.setText(activity.earningRate);
				}
				// With productType "2" and typeCodes {"1","2","3"} the spinner selects position 1;
				// with no match the selection stays as it was.
				while (j < activity.typeCodes.length)
				{
					if (activity.typeCodes[j].equals(activity.productType))
					{
						activity.typeSpinner.setSelection(j);
						break;
					}
					j++;
				}
				// getString throws on a missing key, so each image key must exist even when empty;
				// an empty value leaves that view and its imageData slot untouched.
				if (!"".equals(jsonobject.getString("c")))
				{
					activity.imageLoader.displayImage(activity.serverUrl + jsonobject.getString("c"), activity.coverView, activity.imageOptions);
					activity.coverView.setLayoutParams(activity.imageParams);
					// The slot keeps the server-relative path, not the serverUrl-prefixed display
					// URL.
					activity.imageData[0] = jsonobject.getString("c");
				}
				if (!"".equals(jsonobject.getString("a1")))
				{
					activity.imageLoader.displayImage(activity.serverUrl + jsonobject.getString("a1"), activity.album1View, activity.imageOptions);
					activity.album1View.setLayoutParams(activity.imageParams);
					activity.imageData[1] = jsonobject.getString("a1");
				}
				if (!"".equals(jsonobject.getString("a2")))
				{
					activity.imageLoader.displayImage(activity.serverUrl + jsonobject.getString("a2"), activity.album2View, activity.imageOptions);
					activity.album2View.setLayoutParams(activity.imageParams);
					activity.imageData[2] = jsonobject.getString("a2");
				}
				if (!"".equals(jsonobject.getString("a3")))
				{
					activity.imageLoader.displayImage(activity.serverUrl + jsonobject.getString("a3"), activity.album3View, activity.imageOptions);
					activity.album3View.setLayoutParams(activity.imageParams);
					activity.imageData[3] = jsonobject.getString("a3");
				}
			}
			catch (JSONException e)
			{
				// Fields set before the missing key keep their new values.
				e.printStackTrace();
				activity.showToast(activity.getResources().getString(R.string.connect_server_fail));
			}
			finally
			{
				// Runs whether the copy finished or failed.
				activity.progressDialog.dismiss();
				if (activity.getIntent().getStringExtra("enablePublish").equals("0"))
				{
					activity.showToast("\u60A8\u7684\u79EF\u5206\u4E0D\u8DB3\uFF0C\u6682\u65F6\u65E0\u6CD5\u4FDD\u5B58");
				}
			}
		}
	}

	PublishDataResponseHandler(PublishCompile publishcompile)
	{
		super();
		activity = publishcompile;
	}
}
