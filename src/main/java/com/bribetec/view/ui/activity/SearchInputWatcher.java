/*
 * Reruns the search whenever the search box text changes, unless the activity has set its flag to
 * skip one change.
 */
package com.bribetec.view.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchInputWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchInputWatcher(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!activity.skipNextTextChange) {
            activity.handler.post(this.activity.refreshRunnable);
            return;
        }

        // For a skipped change no search is posted; the cursor is moved to the end of the text and
        // the flag cleared so the next edit searches again.
        this.activity.searchEdit.setSelection(this.activity.searchEdit.getText().toString().length());
        this.activity.skipNextTextChange = false;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

    }
}
