/*
 * Handles taps on the collected-product list. In MyAttentionActivity's edit mode, a tap toggles
 * the row's checkbox and records it in AttentionProductAdapter's shared checked-state map. It also
 * keeps the select-all box in step and enables the delete controls while anything is checked.
 * Outside edit mode, it returns the product to the caller as an Intent result when the activity
 * has an action, and opens ProductDetailActivity otherwise.
 */
package com.bribetec.view.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.R;
import com.bribetec.view.adapter.AttentionProductAdapter;
import com.bribetec.view.models.Product;
import com.bribetec.view.ui.activity.MyAttentionActivity;
import com.bribetec.view.ui.activity.ProductDetailActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ProductCollectFragment fragment;

	ItemClickListener(ProductCollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Product product = fragment.adapter.getProduct(position);
		// The host activity is cast to MyAttentionActivity throughout, so this listener only works
		// inside that activity.
		if (((MyAttentionActivity)fragment.getActivity()).editing) {// 编辑模式
			// The tapped row's tag is read as an AttentionViewHolder to reach its checkbox.
			AttentionProductAdapter.AttentionViewHolder holder = (AttentionProductAdapter.AttentionViewHolder) view.getTag();
			holder.checkBox.toggle();
			AttentionProductAdapter.getCheckedStates().put(position, holder.checkBox.isChecked());
			if (!holder.checkBox.isChecked()) {
				if (((MyAttentionActivity)fragment.getActivity()).selectAllCheckBox.isChecked()) { 
					// 意味着，刚才全是选中状态，所以需要设置no_refresh
					((MyAttentionActivity)fragment.getActivity()).selectAllCheckBox.setTag("no_refresh"); 
					((MyAttentionActivity)fragment.getActivity()).selectAllCheckBox.setChecked(false);
				}
			} else {
				// Select-all is ticked only when the map has one entry per product and none of
				// them is false; for example, 5 products with positions 0 to 4 all true. A map
				// missing untouched rows keeps it unticked.
				if (AttentionProductAdapter
						.getCheckedStates().size() == fragment.products.size()
						&& !AttentionProductAdapter
								.getCheckedStates().containsValue(false)) {
					((MyAttentionActivity)fragment.getActivity()).selectAllCheckBox.setTag("no_refresh");
					((MyAttentionActivity)fragment.getActivity()).selectAllCheckBox
							.setChecked(true);
				}
			}
			
			// Delete is enabled while at least one position is true, using the highlighted icon
			// and dark blue text; otherwise it reverts to the idle icon and colour and stops
			// taking clicks.
			if (AttentionProductAdapter.getCheckedStates().containsValue(true)) {
				((MyAttentionActivity)fragment.getActivity()).deleteImage
						.setBackgroundResource(R.drawable.laji3);
				((MyAttentionActivity)fragment.getActivity()).deleteText
						.setTextColor(fragment.getActivity().getResources()
								.getColor(R.color.darkblue));
				((MyAttentionActivity)fragment.getActivity()).callLayout.setClickable(true);
			} else {
				((MyAttentionActivity)fragment.getActivity()).deleteImage.setBackgroundResource(R.drawable.laji);
				((MyAttentionActivity)fragment.getActivity()).deleteText
						.setTextColor(fragment.getActivity().getResources()
								.getColor(R.color.tab_normal));
				((MyAttentionActivity)fragment.getActivity()).callLayout.setClickable(false);
			}
		} else {
			if (((MyAttentionActivity)fragment.getActivity()).action != null) { // 需要返回所选产品时
				Intent result = new Intent();							
				// The result carries the product under the fixed keys type, id, title, content and
				// cover, so the receiving side must use the same keys.
				result.putExtra("type", "0");
				result.putExtra("id", product.getId());
				result.putExtra("title", product.getTitle());
				result.putExtra("content", product.getContent());
				result.putExtra("cover", product.getProductImg());
				((MyAttentionActivity)fragment.getActivity()).finishWithResult(result);
			} else {
				Intent intent = new Intent(fragment.getActivity(),
						ProductDetailActivity.class); 
				// ProductDetailActivity receives only the product id, under "productId".
				intent.putExtra("productId", product.getId());
				fragment.startActivity(intent);
			}
			
		}
	}
}
