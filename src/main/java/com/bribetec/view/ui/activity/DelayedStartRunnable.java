/*
 * Posted work that calls NearlyActivity.playEntryAnimation when it runs.
 */
package com.bribetec.view.ui.activity;

class DelayedStartRunnable implements Runnable {
	final NearlyActivity activity;

	DelayedStartRunnable(NearlyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.playEntryAnimation();
	}
}
