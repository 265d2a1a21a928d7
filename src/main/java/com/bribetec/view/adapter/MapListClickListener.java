/*
 * Opens ProductDetailActivity for the product bound to a map list row. It passes the product's id
 * under the "productId" extra and starts the activity from the adapter's context. The product is
 * fixed at construction, and one listener is created per bind.
 */
package com.bribetec.view.adapter;

import android.content.Intent;
import android.view.View;

import com.bribetec.view.models.Product;
import com.bribetec.view.ui.activity.ProductDetailActivity;

class MapListClickListener implements View.OnClickListener {

    private final MapListAdapter adapter;
    private final Product product;

    MapListClickListener(MapListAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ProductDetailActivity.class);
        intent.putExtra("productId", product.getId());
        adapter.context.startActivity(intent);
    }
}
