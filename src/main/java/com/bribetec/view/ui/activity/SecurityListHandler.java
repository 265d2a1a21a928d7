/*
 * Fills the security grid from a server list. Each entry becomes an unselected Security appended
 * to the form's shared securities list, and then the adapter is rebound and the grid height
 * recalculated. A network failure or a JSON error dismisses the progress dialog and shows a toast.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.models.Security;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SecurityListHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final PublisherMaterial material;

    SecurityListHandler(PublisherMaterial material) {
        this.material = material;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        material.progressDialog.dismiss();
        material.showToast(material.getResources().getString(R.string.connect_server_fail));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.getJSONObject(i);
                Security security = new Security();
                // getString throws on a missing id or name, which ends parsing and leaves the
                // earlier entries in the list without rebinding the adapter.
                security.setId(object.getString("id"));
                security.setName(object.getString("name"));
                security.setStatus(false);
                material.securities.add(security);
            }
            material.securityAdapter.setData(material.securities);
            // The progress dialog is not dismissed on this success path.
            PublisherMaterial.setGridViewHeight(material.securityGrid);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(material, R.string.data_error, Toast.LENGTH_SHORT).show();
            material.progressDialog.dismiss();
        }
    }
}
