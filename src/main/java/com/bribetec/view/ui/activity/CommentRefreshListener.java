/*
 * Responds to a pull-down on the comment screen by showing the progress dialog with a refresh
 * message. It then schedules CommentRefreshDelayTask on the activity's handler, which runs
 * refreshComments 2000 ms later.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.PullToRefreshView;

class CommentRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {
	final InformationCommentActivity activity;
	CommentRefreshListener(InformationCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		activity.progressDialog.setMessage("正在刷新数据...");
		activity.progressDialog.show();
		activity.handler.postDelayed(new CommentRefreshDelayTask(this), 2000);
	}

}
