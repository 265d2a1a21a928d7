/*
 * Drives PersListFragment loads by message code: 1 starts a pull-to-refresh reload, and 2 fetches
 * the next page unless one is already in flight.
 */
package com.bribetec.view.ui.fragment;

import android.os.Handler;
import android.os.Message;

class LoadMessageHandler extends Handler {
	final PersListFragment fragment;

	LoadMessageHandler(PersListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			fragment.isRefreshing = true;
			fragment.loadData();
			break;
		case 2:
			if (!fragment.isLoadingMore) {
				fragment.isLoadingMore = true;
				// The page is advanced before the request; PersMoreHandler steps it back on
				// failure or on an empty page.
				fragment.curPage++;
				fragment.loadMore();
			}
			break;
		}
	}
}
