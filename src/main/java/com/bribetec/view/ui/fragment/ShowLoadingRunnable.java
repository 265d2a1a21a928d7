/*
 * Posts message 1 to the PersListFragment handler, which is the refresh code in
 * LoadMessageHandler.
 */
package com.bribetec.view.ui.fragment;

class ShowLoadingRunnable implements Runnable {
	final PersListFragment fragment;

	ShowLoadingRunnable(PersListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.sendEmptyMessage(1);
	}
}
