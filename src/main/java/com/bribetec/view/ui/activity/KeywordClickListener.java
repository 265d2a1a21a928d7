/*
 * Opens a search-ad keyword chip: the view's tag, set by SearchAdResultHandler as "type,id", is
 * passed to ImageViewer.open together with the search activity.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

import com.bribetec.view.util.ImageViewer;

class KeywordClickListener implements View.OnClickListener {
    final SearchAdResultHandler parent;

    KeywordClickListener(SearchAdResultHandler handler) {
        this.parent = handler;
    }

    @Override
    public void onClick(View v) {
        ImageViewer.open(this.parent.activity, v.getTag().toString());
    }
}
