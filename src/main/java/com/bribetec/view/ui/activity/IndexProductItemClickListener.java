/*
 * Opens the detail page for a clicked home product, or shows a toast when that product's id is
 * empty.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bribetec.view.models.Product;

class IndexProductItemClickListener implements AdapterView.OnItemClickListener {
    final IndexActivity activity;

    IndexProductItemClickListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                            long arg3) {
        // List positions run one ahead of the product list, so position 1 maps to index 0.
        Product product = activity.productAdapter.getProducts().get(arg2 - 1);
        // An empty id marks an entry with no product page to open.
        if (!product.getId().equals("")) {
            Intent intent = new Intent(activity, ProductDetailActivity.class);
            intent.putExtra("productId", product.getId());
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "没有该产品", Toast.LENGTH_SHORT).show();
        }
    }
}
