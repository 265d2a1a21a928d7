/*
 * Runnable posted by CommentRefreshListener that calls refreshComments on that listener's activity
 * when it runs.
 */
package com.bribetec.view.ui.activity;

class CommentRefreshDelayTask implements Runnable {
	final CommentRefreshListener owner;

	CommentRefreshDelayTask(CommentRefreshListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.refreshComments();
	}

}
