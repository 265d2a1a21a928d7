/*
 * Item-click handler for the publisher's product list. It builds an explicit intent for
 * ProductDetailActivity and starts it from the PublisherActivity passed to its constructor, the
 * only state it keeps.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens ProductDetailActivity with the tapped row's id as "productId". Position i indexes
 * productAdapter directly.
 */
class PublisherProductClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	final PublisherActivity activity;

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
	{
		Intent intent = new Intent(activity, ProductDetailActivity.class);
		// The extra is the product's own id from getProduct(i); the click's row id l is not used.
		intent.putExtra("productId", activity.productAdapter.getProduct(i).getId());
		activity.startActivity(intent);
	}

	PublisherProductClickListener(PublisherActivity publisheractivity)
	{
		activity = publisheractivity;
	}
}
