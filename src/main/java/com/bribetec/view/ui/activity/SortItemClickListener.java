/*
 * Reacts to taps on the sort menu. When the tapped entry's title is 信用卡, it shows a 敬请期待 toast and
 * returns; any other entry gets no action here.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bribetec.view.models.SortMenu;

class SortItemClickListener implements AdapterView.OnItemClickListener {
    final SortActivity activity;

    SortItemClickListener(SortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (this.activity.adapter.menus.get(i).getTitle().equals("信用卡")) {
            Toast.makeText(this.activity, "敬请期待", 2000)
                    .show();
            return;
        }
    }
}
