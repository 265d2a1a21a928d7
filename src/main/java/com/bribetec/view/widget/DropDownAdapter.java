/*
 * Feeds a list widget one TextView row per entry of the popup's items list. It reads the popup's
 * items field on every call rather than keeping its own copy.
 */
package com.bribetec.view.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** Rows of a DropDownPopup: one label each, read from the popup's items. */
class DropDownAdapter extends BaseAdapter {
    private final DropDownPopup popup;

    DropDownAdapter(DropDownPopup popup) {
        this.popup = popup;
    }

    @Override
    public int getCount() {
        // A null items list counts as zero rows.
        return popup.items == null ? 0 : popup.items.size();
    }

    @Override
    public Object getItem(int position) {
        return popup.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; otherwise a new TextView is created
        // for the parent's context.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        row.setPadding(30, 24, 30, 24);
        row.setText(popup.items.get(position).getLabel());
        return row;
    }
}
