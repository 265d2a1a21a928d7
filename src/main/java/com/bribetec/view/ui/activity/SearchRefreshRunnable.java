/*
 * Asks EightClassifyActivity to refresh by sending message 1 to its refreshHandler.
 */
package com.bribetec.view.ui.activity;

class SearchRefreshRunnable implements Runnable {

	final EightClassifyActivity activity;

	SearchRefreshRunnable(EightClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshHandler.sendEmptyMessage(1);
	}
}
