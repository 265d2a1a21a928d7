/*
 * Bridges the comment list's load-more callback to InformationCommentActivity.loadMoreComments,
 * adding no logic of its own.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.AutoLoadListView;

class CommentLoadMoreListener implements AutoLoadListView.OnLoadMoreListener
{
	final InformationCommentActivity activity;
	
	CommentLoadMoreListener(InformationCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loadMoreComments();
		
	}
	
}
