/*
 * When run, sends empty message 1 to the fragment's handler, which NewsLoadHandler treats as a
 * first-page reload.
 */
package com.bribetec.view.ui.fragment;

class NewsRefreshRunnable implements Runnable {
	final CollectedNewsFragment fragment;

	NewsRefreshRunnable(CollectedNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.sendEmptyMessage(1);
	}
}
