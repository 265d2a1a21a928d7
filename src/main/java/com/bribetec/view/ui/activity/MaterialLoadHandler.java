/*
 * Fills the publisher material form from a saved-profile reply. It copies the text fields and
 * region ids and starts the province, city and district chain. It marks and locks the saved
 * businesses, builds the security grid, and shows the bank section when business 8 is present. It
 * loads four images and stores their raw values from the reply in encodedImages. The reply is
 * ignored unless loadingData is set, and saving is cleared after the fill, including on a JSON
 * error.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

import com.bribetec.view.R;
import com.bribetec.view.models.Bank;
import com.bribetec.view.models.Business;
import com.bribetec.view.models.Security;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MaterialLoadHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final PublisherMaterial material;

    MaterialLoadHandler(PublisherMaterial material) {
        this.material = material;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        material.showToast(material.getResources().getString(R.string.connect_server_fail));
        material.saving = false;
        material.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // Replies are applied only while loadingData is set; this return comes before the try, so
        // the finally block does not run and saving is left as it is.
        if (!material.loadingData)
            return;
        int i;
        try {
            material.companyEdit.setText(response.getString("companyName"));
            material.originalCompanyName = response.getString("companyName");
            material.contactEdit.setText(response.getString("contactName"));
            material.addressEdit.setText(response.getString("companyAddress"));
            material.descEdit.setText(response.getString("companyDescription"));
            material.latLng = response.getString("latlog");
            material.provinceId = response.getString("provinceId");
            material.cityId = response.getString("cityId");
            material.areaId = response.getString("areaId");
            // Region ids are stored before loadProvinces so the province, city and district
            // handlers can match them and restore the spinner selections.
            material.loadProvinces();
            material.businessIds = response.getString("businessIds");
            String[] ids = material.businessIds.split(",");
            material.businessCount = ids.length;
            // Each saved business id is matched against every loaded business, and a match is
            // checked and locked by index j in businessLocked, which must be at least as long as
            // businesses. For example, "2,8" locks the entries with ids 2 and 8 and shows the
            // security section because of id 2.
            for (i = 0; i < material.businessCount; i++) {
                for (int j = 0; j < material.businesses.size(); j++) {
                    Business business = material.businesses.get(j);
                    if (business.getId().equals(ids[i])) {
                        business.setStatus(true);
                        material.businessLocked[j] = true;
                        if (business.getId().equals("2")) {
                            material.securityLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            material.businessAdapter.setData(material.businesses);
            // optString keeps a missing securityId from throwing; the security entry whose id
            // equals it is checked and sets securityLocked.
            material.securityId = response.optString("securityId");
            JSONArray securityList = response.getJSONArray("securityList");
            for (i = 0; i < securityList.length(); i++) {
                JSONObject object = securityList.getJSONObject(i);
                Security security = new Security();
                security.setId(object.optString("id"));
                security.setName(object.optString("name"));
                if (material.securityId.equals(object.optString("id"))) {
                    security.setStatus(true);
                    material.securityLocked = true;
                } else {
                    security.setStatus(false);
                }
                // Securities are appended to the shared list, which SecurityListHandler also
                // fills.
                material.securities.add(security);
            }
            material.securityAdapter.setData(material.securities);
            PublisherMaterial.setGridViewHeight(material.securityGrid);
            // The bank section is shown when 8 is among businessIds, for example "2,8".
            if (java.util.Arrays.asList(ids).contains("8")) {
                material.organizationLayout.setVisibility(View.VISIBLE);
                material.bankId = response.getString("creditCardOrgId");
                JSONArray bankList = (JSONArray) response
                        .get("creditCardOrgList");
                for (i = 0; i < bankList.length(); i++) {
                    JSONObject object = bankList.getJSONObject(i);
                    Bank bank = new Bank();
                    bank.setId(object.getString("id"));
                    bank.setName(object.getString("creditCardOrgName"));
                    // bankId is treated as a comma-separated list and each entry is compared whole.
                    if (java.util.Arrays.asList(material.bankId.split(",")).contains(object.getString("id"))) {
                        bank.setStatus(true);
                    } else {
                        bank.setStatus(false);
                    }
                    material.banks.add(bank);
                }
                material.bankAdapter.setData(material.banks);
                PublisherMaterial.setGridViewHeight(material.bankGrid);
                // With the bank section shown, the work card image replaces the ID card view and
                // its value goes into slot 1 of encodedImages.
                material.idCardImage.setVisibility(View.GONE);
                material.idCardImageNew.setVisibility(View.VISIBLE);
                material.imageLoader.displayImage(material.imageBaseUrl +
                                response.getString("workCardImg")
                        , material.idCardImageNew, material.displayOptions);
                material.encodedImages[1] = response.getString("workCardImg");
            }
            // Image slots in encodedImages are 0 business card, 1 work card, 2 head icon and 3
            // cover; each image URL is imageBaseUrl plus the value from the reply.
            material.imageLoader.displayImage(material.imageBaseUrl +
                            response.getString("headIcon")
                    , material.headImage, material.displayOptions);
            material.encodedImages[2] = response.getString("headIcon");
            material.headImage.setLayoutParams(material.imageLayoutParams);
            material.imageLoader.displayImage(material.imageBaseUrl +
                            response.getString("cover")
                    , material.coverImage, material.displayOptions);
            material.encodedImages[3] = response.getString("cover");
            material.coverImage.setLayoutParams(material.imageLayoutParams);
            material.imageLoader.displayImage(material.imageBaseUrl +
                    response.getString("businessCardImg"), material.businessImage, material.displayOptions);
            material.businessImage.setLayoutParams(material.imageLayoutParams);
            material.encodedImages[0] = response.getString("businessCardImg");
        } catch (JSONException e) {
            e.printStackTrace();
            material.showToast(material.getResources().getString(R.string.data_error));
        } finally {
            material.saving = false;
        }
    }
}
