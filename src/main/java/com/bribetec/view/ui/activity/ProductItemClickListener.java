/*
 * Opens ProductDetailActivity for the tapped row, passing the product's id under the "productId"
 * extra.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.models.Product;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
	private final EightClassifyActivity activity;

	ProductItemClickListener(final EightClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The product is looked up in productAdapter by row position, so the adapter's current
		// contents decide which id is sent.
		Product product = activity.productAdapter.getProduct(position);
		Intent intent = new Intent(activity, ProductDetailActivity.class);
		intent.putExtra("productId", product.getId());
		activity.startActivity(intent);
	}
}
