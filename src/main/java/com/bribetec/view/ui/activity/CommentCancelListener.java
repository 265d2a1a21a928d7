/*
 * Reacts to cancelling the comment-submission progress dialog by closing it and clearing the
 * submitting flag, which CommentSubmitHandler also clears when a reply arrives.
 */
package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

/**
 * 提交评论进度框取消监听
 */
class CommentCancelListener implements DialogInterface.OnCancelListener {
	final UserCommentActivity activity;
	CommentCancelListener(UserCommentActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.progressDialog.dismiss();
		activity.submitting = false;
	}
}
