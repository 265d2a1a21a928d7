package com.bribetec.view.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 1 reloads the first page after a pull, 2 loads the next page (sent by NewsLoadMoreListener).
 */
class NewsLoadHandler extends Handler {
	final CollectedNewsFragment fragment;

	NewsLoadHandler(CollectedNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				fragment.refreshing = true;
				fragment.loadFirstPage();
				break;
			case 2:
				if (!fragment.loadingMore) {
					fragment.loadingMore = true;
					fragment.page++;
					fragment.loadNextPage();
				}
				break;
		}
	}
}
