/*
 * Keeps the submit view of InformationCommentActivity in step with the comment box after every
 * edit.
 */
package com.bribetec.view.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The send icon reacts only while the comment box holds text.
 */
class CommentTextWatcher implements TextWatcher {
	final InformationCommentActivity activity;

	CommentTextWatcher(InformationCommentActivity activity) {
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
		// Both lines use the same length test: one or more characters gives enabled at opacity 1,
		// an empty box gives disabled at 0.5.
		activity.submitView.setEnabled(s.length() > 0);
		activity.submitView.setAlpha(s.length() > 0 ? 1f : 0.5f);
	}
}
