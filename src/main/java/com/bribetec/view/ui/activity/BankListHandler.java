/*
 * Fills the bank grid from a server list. Each entry becomes an unselected Bank appended to the
 * form's shared banks list, after which the adapter is rebound and the grid height recalculated.
 * On a network failure the progress dialog is dismissed and a connection-failure toast is shown.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.R;
import com.bribetec.view.models.Bank;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BankListHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final PublisherMaterial material;

    BankListHandler(PublisherMaterial material) {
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
            JSONArray bankList = response;
            for (int i = 0; i < bankList.length(); i++) {
                JSONObject object = bankList.getJSONObject(i);
                Bank bank = new Bank();
                bank.setId(object.getString("id"));
                bank.setName(object.getString("creditCardOrgName"));
                bank.setStatus(false);
                material.banks.add(bank);
            }
            material.bankAdapter.setData(material.banks);
            PublisherMaterial.setGridViewHeight(material.bankGrid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
