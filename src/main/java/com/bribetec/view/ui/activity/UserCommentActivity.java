/*
 * Comment form for one publisher. submit() checks in order that all four rating bars have at least
 * one star, that the trimmed text is non-empty and has no emoji, and that a network is available;
 * it then posts to Comment/DoPublisherComment with each rating cut to whole stars. The submitting
 * flag and the progress dialog cover the request while it runs. CommentSubmitHandler and
 * CommentCancelListener are given this activity, so they can reach these package-visible fields
 * and showToast.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.EmojiUtil;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.easemob.chatuidemo.utils.NetworkUtils;

/** Writes a comment on a publisher (extra publisherId): overall, service, response and authenticity stars, text, anonymity. */
public class UserCommentActivity extends BaseActivity implements View.OnClickListener {
    ProgressDialog progressDialog;
    /**
     * Set only in submit; while it is true, further taps return silently. Clearing it is left to
     * the classes given this activity.
     */
    boolean submitting;
    private String publisherId;
    private EditText contentEdit;
    private RatingBar levelBar, serviceBar, responseBar, realBar;
    private CheckBox anonymousBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comment);
        MyApplication.getInstance().addActivity(this);
        publisherId = getIntent().getStringExtra("publisherId");
        ((TextView) findViewById(R.id.title)).setText("评论有礼");
        findViewById(R.id.rl_back).setOnClickListener(this);
        TextView submit = (TextView) findViewById(R.id.tv_submit);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.ed_content);
        contentEdit.setOnTouchListener(new CommentEditTouchListener(this));
        levelBar = (RatingBar) findViewById(R.id.rb_level);
        serviceBar = (RatingBar) findViewById(R.id.rb_service);
        responseBar = (RatingBar) findViewById(R.id.rb_response);
        realBar = (RatingBar) findViewById(R.id.rb_real);
        anonymousBox = (CheckBox) findViewById(R.id.cb_anonymous);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交...");
        progressDialog.setCanceledOnTouchOutside(false);
        // The back key can still cancel the dialog, because only outside touches are blocked; that
        // cancel goes to CommentCancelListener.
        progressDialog.setOnCancelListener(new CommentCancelListener(this));
    }

    @Override
    protected void inject(ComponentInjector component) {
        component.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        // The guard runs before any check or toast, so repeated taps during a request show
        // nothing.
        if (submitting) return;
        // A rating below 1, such as 0.5 if the bar allows half stars, counts as missing.
        if (levelBar.getRating() < 1 || serviceBar.getRating() < 1 || responseBar.getRating() < 1 || realBar.getRating() < 1) {
            showToast("请为发布者评分");
        } else if (content.equals("")) {
            showToast("请输入评论内容");
        } else if (EmojiUtil.containsEmoji(content)) {
            showToast("评论不能含有表情");
        } else if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.the_current_network));
        } else {
            submitting = true;
            progressDialog.show();
            RequestParams params = new RequestParams();
            params.put("userId", SharedPrefs.getString(this, "userId", ""));
            params.put("publisherId", publisherId);
            // The cast drops fractions, e.g. 3.5 stars is sent as 3.
            params.put("level", (int) levelBar.getRating());
            params.put("serviceLevel", (int) serviceBar.getRating());
            params.put("responseLevel", (int) responseBar.getRating());
            params.put("realLevel", (int) realBar.getRating());
            // Anonymity is sent as "1" when checked and "0" otherwise.
            params.put("isAnonymousComment", anonymousBox.isChecked() ? "1" : "0");
            params.put("comment", content);
            new AsyncHttpClient().post(ServerUrls.apiBaseUrl + "Comment/DoPublisherComment", params, new CommentSubmitHandler(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }
}
