package com.bribetec.view.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.models.Product;
import com.bribetec.view.ui.activity.ProductDetailActivity;

/**
 * Opens ProductDetailActivity for the tapped row, passing that product's id as the "productId"
 * extra. The list position is used directly as the adapter index.
 */
class ProductClickListener implements AdapterView.OnItemClickListener {

    final NearlyProductFragment fragment;

    ProductClickListener(NearlyProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Product product = fragment.adapter.getProduct(position);
        Intent intent = new Intent(fragment.getActivity(), ProductDetailActivity.class);
        intent.putExtra("productId", product.getId());
        fragment.startActivity(intent);
    }
}
