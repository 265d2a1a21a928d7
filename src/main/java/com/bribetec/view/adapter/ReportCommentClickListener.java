/*
 * Makes its row the only selection: it clears the adapter's list, stores the position plus one as
 * a string (for example 0 becomes "1"), and redraws every visible row.
 */
package com.bribetec.view.adapter;

import android.view.View;

class ReportCommentClickListener implements View.OnClickListener {

    private final ReportCommentAdapter adapter;
    private final int position;

    ReportCommentClickListener(ReportCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedItems.clear();
        adapter.selectedItems.add("" + (position + 1));
        adapter.notifyDataSetChanged();
    }
}
