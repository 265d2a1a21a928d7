package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.bribetec.view.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Handles the reply to an address delete for ManageShippingAddressActivity. Only this file's code
 * dismisses the progress dialog, and only on a failed reply.
 */
class DeleteAddressResponseHandler extends JsonHttpResponseHandler
{
  final ManageShippingAddressActivity activity;

  DeleteAddressResponseHandler(ManageShippingAddressActivity paramManageShippingAddressActivity)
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
    // optString gives "" for a missing key, so a reply without "result" takes the failure branch.
    if (paramJSONObject.optString("result").equals("success"))
    {
      Toast.makeText(this.activity, "删除成功", Toast.LENGTH_SHORT).show();
      // On success the progress dialog is left showing. silentRefresh is set before
      // loadAddressList so the flag is in place when the reload starts.
      this.activity.silentRefresh = true;
      this.activity.loadAddressList();
      return;
    }
    this.activity.progressDialog.dismiss();
    Toast.makeText(this.activity, "删除失败", Toast.LENGTH_SHORT).show();
  }
}
