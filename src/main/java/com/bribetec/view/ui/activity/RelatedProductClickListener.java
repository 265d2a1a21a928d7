/*
 * Opens another ProductDetailActivity for the related product tapped in the list, passing its id
 * as productId.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 相关推荐项点击监听器
 */
class RelatedProductClickListener implements AdapterView.OnItemClickListener{

	final ProductDetailActivity activity;
	
	RelatedProductClickListener(ProductDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(activity, ProductDetailActivity.class);
		// The Product comes from the list that ProductDetailResponseHandler built from the
		// hotproduct array.
		intent.putExtra("productId", activity.productAdapter.getProduct(position).getId());
		activity.startActivity(intent);
	}

}
