package com.bribetec.view.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.models.SpreadProduct;
import com.bribetec.view.ui.activity.PublishCompile;

class SpreadProductClickListener implements AdapterView.OnItemClickListener {
    final SpreadListFragment fragment;

    SpreadProductClickListener(SpreadListFragment listFragment) {
        this.fragment = listFragment;
    }

    /**
     * position indexes the adapter's list directly. Opens PublishCompile for the tapped product,
     * passing its type, its id and the activity's enablePublish as the publish flag.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.fragment.context, PublishCompile.class);
        SpreadProduct product = this.fragment.adapter.getProducts().get(position);
        intent.putExtra("typeId", product.getBusinessType());
        intent.putExtra("productId", product.getId());
        intent.putExtra("enablePublish", this.fragment.activity.enablePublish);
        this.fragment.startActivity(intent);
    }
}
