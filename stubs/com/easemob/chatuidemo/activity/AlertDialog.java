// Stand-in for the EaseMob chat UI module: confirm dialog started for result. Extras: msg; title (shown,
// default 提示, unless titleIsCancel); cancel (adds 取消). 确定 returns RESULT_OK, 取消 or back RESULT_CANCELED.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 16);
        if (!in.getBooleanExtra("titleIsCancel", false)) {
            TextView title = new TextView(this);
            title.setTextSize(18);
            String t = in.getStringExtra("title");
            title.setText(t != null ? t : "提示");
            root.addView(title);
        }
        TextView msg = new TextView(this);
        msg.setPadding(0, 24, 0, 24);
        msg.setText(in.getStringExtra("msg"));
        root.addView(msg);
        LinearLayout buttons = new LinearLayout(this);
        if (in.getBooleanExtra("cancel", false)) buttons.addView(button("取消", RESULT_CANCELED));
        buttons.addView(button("确定", RESULT_OK));
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(String text, final int result) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(result);
                finish();
            }
        });
        return b;
    }
}
