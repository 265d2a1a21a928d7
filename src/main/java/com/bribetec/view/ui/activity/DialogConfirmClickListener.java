/*
 * Validates the single text field of DialogActivity and, if it passes, returns the trimmed text as
 * the edittext extra with RESULT_OK and closes the dialog. Checks run in order: network, empty
 * input, emoji, and then an e-mail format check only for the e-mail verification type.
 */
package com.bribetec.view.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.NetworkUtils;
import com.bribetec.view.R;
import com.bribetec.view.util.EmojiUtil;

class DialogConfirmClickListener implements View.OnClickListener{
    private final DialogActivity activity;
    private final String hint;

    DialogConfirmClickListener(DialogActivity activity, String hint) {
        this.activity=activity;
        this.hint = hint;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.the_current_network,
                    Toast.LENGTH_SHORT).show();
        } else if (activity.input.getText().toString().trim().equals("")) {
            Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show();
        } else if(EmojiUtil.containsEmoji(activity.input.getText().toString().trim())){
            Toast.makeText(activity, "操作失败，不能含有表情", Toast.LENGTH_SHORT).show();
        }  else if (activity.type.equals("邮箱认证")) {
            if (EmojiUtil.isEmail(activity.input.getText().toString().trim())) {
                activity.setResult(Activity.RESULT_OK,
                        new Intent().putExtra("edittext", activity.input
                                .getText().toString().trim()));
                activity.finish();
            } else {
                Toast.makeText(activity, "您填写的邮箱格式不正确",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.setResult(Activity.RESULT_OK,
                    new Intent().putExtra("edittext", activity.input
                            .getText().toString().trim()));
            activity.finish();
        }
    }
}
