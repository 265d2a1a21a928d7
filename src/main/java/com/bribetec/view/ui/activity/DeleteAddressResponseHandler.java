/*
 * Handles the reply to deleting a shipping address on ManageShippingAddressActivity. On "success"
 * it reloads the address list with silentRefresh set and does not dismiss the progress dialog. A
 * failed request or any other result dismisses the dialog and shows a toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

class DeleteAddressResponseHandler extends JsonHttpResponseHandler
{
  final ManageShippingAddressActivity activity;

  DeleteAddressResponseHandler(ManageShippingAddressActivity activity)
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
    // failed delete.
    if (response.optString("result").equals("success"))
    {
      Toast.makeText(this.activity, "删除成功", Toast.LENGTH_SHORT).show();
      // silentRefresh is set before loadAddressList so that load sees it.
      this.activity.silentRefresh = true;
      this.activity.loadAddressList();
      return;
    }
    this.activity.progressDialog.dismiss();
    Toast.makeText(this.activity, "删除失败", Toast.LENGTH_SHORT).show();
  }
}
