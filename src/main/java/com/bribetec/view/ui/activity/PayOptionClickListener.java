/*
 * Marks the tapped pay option as the only selected entry in VipPayActivity.pays, shows its money
 * and hands the list back to the adapter to redraw.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.models.Pay;

/**
 * @description : 选择付款条款监听器
 */
class PayOptionClickListener implements AdapterView.OnItemClickListener {

	final VipPayActivity activity;

	PayOptionClickListener(VipPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		for (int i = 0; i < activity.pays.size(); i++) {
			if (i == position) {
				activity.pays.get(i).setStatus(true);
				activity.moneyText.setText(activity.pays.get(i).getMoney());
				// timeout is the option's money times 100, and it decides goodsCount. For example,
				// "1200" gives 120000 and 12, "600" gives 60000 and 6, and "180" gives 18000 and
				// 1. Other amounts leave goodsCount unchanged, and a non-numeric money string
				// makes parseInt throw.
				activity.timeout = Integer.parseInt(activity.pays.get(i)
						.getMoney()) * 100;
				if (activity.timeout == 120000) {
					activity.goodsCount = 12;
				} else if (activity.timeout == 60000) {
					activity.goodsCount = 6;
				}
				if (activity.timeout == 18000) {
					activity.goodsCount = 1;
				}
			} else {
				activity.pays.get(i).setStatus(false);
			}
		}

		activity.adapter.setData(activity.pays);
	}
}
