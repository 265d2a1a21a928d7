/*
 * Reacts to a pick in the category popup by closing it and showing the chosen name. It then
 * reloads the types, ads and products for that category.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	private final EightClassifyActivity activity;

	CategoryItemClickListener(final EightClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.dismissPopup();
		activity.classifyText.setText(activity.categoryNames.get(position));
		activity.loanTypeItems.clear();
		// Category ids passed to loadType are one-based, so position 0 sends "1".
		activity.loadType((position + 1) + "");
		activity.productAdapter.setViewType(1);
		activity.loadingView.setLoadingStatus(0);
		activity.loadAds();
		activity.loadProducts();
	}
}
