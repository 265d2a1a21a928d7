/*
 * Handles the reply to making a shipping address the default on ManageShippingAddressActivity. On
 * "success" it reloads the address list with silentRefresh set and does not dismiss the progress
 * dialog. A failed request or any other result dismisses the dialog and shows a toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class SetDefaultAddressResponseHandler extends JsonHttpResponseHandler
{
  final ManageShippingAddressActivity activity;

  SetDefaultAddressResponseHandler(ManageShippingAddressActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
  {
    super.onFailure(statusCode, headers, throwable, errorResponse);
    Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    this.activity.progressDialog.dismiss();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response)
  {
    super.onSuccess(statusCode, headers, response);
    // Only a result of exactly "success" counts; a missing key reads as "" and is reported as a
    // failure.
    if (response.optString("result").equals("success"))
    {
      // silentRefresh is set before loadAddressList so that load sees it; the success toast
      // follows the reload request.
      this.activity.silentRefresh = true;
      this.activity.loadAddressList();
      Toast.makeText(this.activity, "设置成功", Toast.LENGTH_SHORT).show();
      return;
    }
    this.activity.progressDialog.dismiss();
    Toast.makeText(this.activity, "设置失败", Toast.LENGTH_SHORT).show();
  }
}
