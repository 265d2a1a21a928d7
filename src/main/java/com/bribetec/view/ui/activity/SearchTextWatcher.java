/*
 * Reacts to each finished edit of the search box: it shows the clear icon only while there is
 * text, and it posts the activity's loadRunnable.
 */
package com.bribetec.view.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

	private final EightClassifyActivity activity;

	SearchTextWatcher(EightClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0) {
			activity.deleteImage.setVisibility(View.GONE);
		} else {
			activity.deleteImage.setVisibility(View.VISIBLE);
		}
		// Posted even when the text is empty, so clearing the box also triggers a load.
		activity.handler.post(activity.loadRunnable);
	}
}
