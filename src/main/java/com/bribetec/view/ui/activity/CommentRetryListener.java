/*
 * When retry is pressed on the loading view, sets its status to 0 before calling loadComments
 * again, so the view changes state before the request starts.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.LoadingView;

class CommentRetryListener implements LoadingView.OnRetryListener
{
	final InformationCommentActivity activity;
	CommentRetryListener(InformationCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.loadingView.setLoadingStatus(0);
		activity.loadComments();
		
	}
	
}
