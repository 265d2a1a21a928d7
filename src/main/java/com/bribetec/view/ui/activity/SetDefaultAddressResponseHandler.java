package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles the reply to a set-default-address request. The dialog is dismissed on the failure paths
 * only.
 */
class SetDefaultAddressResponseHandler extends JsonHttpResponseHandler
{
  final ManageShippingAddressActivity activity;

  SetDefaultAddressResponseHandler(ManageShippingAddressActivity paramManageShippingAddressActivity)
  {
    this.activity = paramManageShippingAddressActivity;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
  {
    super.onFailure(paramInt, paramArrayOfHeader, paramThrowable, paramJSONObject);
    Toast.makeText(this.activity, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
    this.activity.progressDialog.dismiss();
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    super.onSuccess(paramInt, paramArrayOfHeader, paramJSONObject);
    // A missing "result" reads as "" and counts as a failure.
    if (paramJSONObject.optString("result").equals("success"))
    {
      // silentRefresh must be set before loadAddressList runs. The progress dialog stays up on
      // success, and the toast shows after the reload call.
      this.activity.silentRefresh = true;
      this.activity.loadAddressList();
      Toast.makeText(this.activity, "设置成功", Toast.LENGTH_SHORT).show();
      return;
    }
    this.activity.progressDialog.dismiss();
    Toast.makeText(this.activity, "设置失败", Toast.LENGTH_SHORT).show();
  }
}
