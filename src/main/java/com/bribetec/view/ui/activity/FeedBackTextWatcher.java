/*
 * Counter for FeedBackActivity: after every edit the text shows the current length over 250, e.g.
 * 12 characters show "12/250".
 */
package com.bribetec.view.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many of the 250 allowed characters the feedback uses.
 */
class FeedBackTextWatcher implements TextWatcher {
	final FeedBackActivity activity;

	FeedBackTextWatcher(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.feedbackCountText.setText(s.length() + "/250");
	}
}
