/*
 * Turns the server's reply to searchNearbyProducts into cluster items on the fragment's map,
 * reporting a failed request as a connection error and a JSON object body as a data error.
 */
package com.bribetec.view.ui.fragment;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.bribetec.view.R;
import com.bribetec.view.models.Product;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the map query. Every callback closes and clears the dialog and then calls
 * moveToCurrentLocation, so the map recenters even when no products arrive.
 */
class NearbyProductResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler{

	final NearbyProductMapFragment fragment;

	NearbyProductResponseHandler(NearbyProductMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int status, Header[] headers, Throwable t, JSONObject response) {
		super.onFailure(status, headers, t, response);
		if(fragment.progressDialog!=null){
			fragment.progressDialog.dismiss();
			fragment.progressDialog=null;
		}
		fragment.moveToCurrentLocation();
		// The toast needs an attached fragment, since getResources on a detached fragment throws.
		if(fragment.getActivity()!=null){
		Toast.makeText(fragment.getActivity(),
				fragment.getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {
		super.onSuccess(statusCode, headers, errorResponse);
		if(fragment.getActivity()!=null){
			Toast.makeText(fragment.getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
		}
		if(fragment.progressDialog!=null){
			fragment.progressDialog.dismiss();
			fragment.progressDialog=null;
		}
		fragment.moveToCurrentLocation();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray content) {
		super.onSuccess(statusCode, headers, content);
		try {
			// Clearing both the items and the map removes earlier clusters and the location
			// marker; moveToCurrentLocation in finally adds the marker back.
			fragment.clusterManager.clearItems();
			fragment.baiduMap.clear();
			List<NearbyProductMapFragment.ProductClusterItem> clusterItems=new ArrayList<>();
			if(content.length()>0){
				for(int i = 0; i< content.length(); i++) {
					JSONObject object=content.getJSONObject(i);
					// Each element supplies a point from the string fields annonationLat and
					// annonationLog, a productListModelForMap array and a productCount label. A
					// missing field throws JSONException.
					LatLng ll=new LatLng(Double.parseDouble(object.getString("annonationLat")),Double.parseDouble(object.getString("annonationLog")));
					Bundle bundle=new Bundle();
					JSONArray array=object.getJSONArray("productListModelForMap");
					List<Product> products=new ArrayList<>();
					for(int j=0;j<array.length();j++){
						JSONObject product=array.getJSONObject(j);
						Product p = new Product();
						p.setProductImg(product.getString("productImg"));
						p.setTitle(product.getString("productName"));
						p.setId(product.getString("productId"));
						p.setContent(product.getString("productDesc"));
						products.add(p);
					}
					bundle.putSerializable("info",(ArrayList<Product>)products);
					// ProductClusterItem is an inner class, so it is created through the fragment
					// instance.
					NearbyProductMapFragment.ProductClusterItem item=fragment.new ProductClusterItem(ll,object.getString("productCount"));
					item.setInfo(bundle);
					clusterItems.add(item);
				}
				// 添加聚合点
				fragment.clusterManager.addItems(clusterItems);
				fragment.clusterManager.cluster();

			}else{
				// An empty array leaves the map cleared and shows a no-products toast.
				if(fragment.getActivity()!=null)
					Toast.makeText(fragment.getActivity(),"周边暂无产品", Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			if(fragment.getActivity()!=null)
				Toast.makeText(fragment.getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
		}

		finally {
			if(fragment.progressDialog!=null){
				fragment.progressDialog.dismiss();
				fragment.progressDialog=null;
			}
			fragment.moveToCurrentLocation();
		}

	}
}
