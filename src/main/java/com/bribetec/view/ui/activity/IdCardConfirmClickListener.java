/*
 * Validates the name and ID card fields of DialogActivity and returns both trimmed values as name
 * and code with RESULT_OK. Checks stop at the first failure: network, empty name, emoji in name,
 * empty ID, then ID format.
 */
package com.bribetec.view.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.NetworkUtils;
import com.bribetec.view.R;
import com.bribetec.view.util.EmojiUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class IdCardConfirmClickListener implements View.OnClickListener {
    final DialogActivity activity;

    IdCardConfirmClickListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.the_current_network,
                    Toast.LENGTH_SHORT).show();
        } else {
            if (activity.name.getText().toString().trim().equals("")) {
                Toast.makeText(activity.getApplicationContext(), "名字不能为空",
                        Toast.LENGTH_SHORT).show();
            } else if(EmojiUtil.containsEmoji(activity.name.getText().toString().trim())) {
                Toast.makeText(activity, "操作失败，名字不能含有表情", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Accepts 15 or 18 characters: 14 or 17 digits followed by a digit or x/X, so
                // seventeen digits then X passes but an X anywhere else fails.
                String str = "(\\d{14}[0-9xX])|(\\d{17}[0-9xX])";
                Pattern p = Pattern.compile(str);
                Matcher m = p
                        .matcher(activity.idcard.getText().toString().trim());
                // The empty check comes before matches() so a blank field gets its own message
                // rather than the format one.
                if (activity.idcard.getText().toString().trim().equals("")) {
                    Toast.makeText(activity.getApplicationContext(), "身份证不能为空",
                            Toast.LENGTH_SHORT).show();
                } else if (!m.matches()) {
                    Toast.makeText(activity.getApplicationContext(),
                            "身份证格式不对", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    // The returned values are trimmed, the same strings that were checked.
                    intent.putExtra("name", activity.name.getText().toString()
                            .trim());
                    intent.putExtra("code", activity.idcard.getText().toString()
                            .trim());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        }
    }
}
