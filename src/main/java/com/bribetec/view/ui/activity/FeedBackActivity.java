/*
 * Collects a name, an email address and a message, validates them and posts them to the feedback
 * endpoint. Tapping submit first disables the button, and each failing check re-enables it and
 * shows a toast. Only a form that passes every check shows the progress dialog and sends the POST,
 * whose outcome is handled by FeedBackResponseHandler.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.EmojiUtil;
import com.bribetec.view.util.ServerUrls;

/** 意见反馈 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout backLayout;
	ProgressDialog progressDialog;
	private EditText nameEdit;//姓名
	private EditText emailEdit;//邮箱
	EditText feedbackEdit;//留言框
	TextView feedbackCountText;
	TextView submitText;//提交按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		MyApplication.getInstance().addActivity(this);
        //创建进度条
		progressDialog = new ProgressDialog(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("意见反馈");
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		submitText = (TextView) findViewById(R.id.tv_submit);
		submitText.setVisibility(View.VISIBLE);
		submitText.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.et_name);
		emailEdit = (EditText) findViewById(R.id.et_email);
		feedbackEdit = (EditText) findViewById(R.id.et_feedback);
		feedbackCountText = (TextView) findViewById(R.id.tv_feedback);
		// textWatcher is set by a field initializer, which runs before onCreate, so it is already
		// non-null here even though it is declared at the end of the class.
		feedbackEdit.addTextChangedListener(textWatcher); 
		feedbackEdit.setOnTouchListener(new FeedBackTouchListener(this));
	}

	@Override
	protected void inject(ComponentInjector injector) {
		injector.inject(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back://返回
			this.finish();
			break;
		case R.id.tv_submit://确定提交
			// Disabling the button before validation stops a second tap from starting a second
			// submission while this one is checked or sent.
			submitText.setEnabled(false);
			submitFeedback();
			break;
		default:
			break;
		}
	}

	private void submitFeedback() {
		// When this check fails, the button is re-enabled and a fixed string resource is shown,
		// and none of the fields are read.
		if (!com.easemob.chatuidemo.utils.a_2.a(this)) {
			submitText.setEnabled(true);
			Toast.makeText(this, R.string.the_current_network, Toast.LENGTH_SHORT).show();
		} else {
			// Inputs are trimmed first, so values made only of whitespace count as empty.
			String name = nameEdit.getText().toString().trim();
			String email = emailEdit.getText().toString().trim();
			String feedback = feedbackEdit.getText().toString().trim();
			// The checks run in a fixed order and stop at the first failure: name empty, name with
			// emoji, email empty, email with emoji, email format, message empty, message with
			// emoji, then message length.
			if (name.equals("")) {
				submitText.setEnabled(true);
				Toast.makeText(this, "请告诉我们您怎么称呼", Toast.LENGTH_SHORT).show();
			} else if (EmojiUtil.containsEmoji(name)) {
				submitText.setEnabled(true);
				Toast.makeText(this, "称呼不能含有表情", Toast.LENGTH_SHORT).show();
			} else if (email.equals("")) {
				submitText.setEnabled(true);	
				Toast.makeText(this, "请填写您的邮箱", Toast.LENGTH_SHORT).show();
			} else if (EmojiUtil.containsEmoji(email)) {
				submitText.setEnabled(true);
				Toast.makeText(this, "邮箱不能含有表情", Toast.LENGTH_SHORT).show();
			} else if (!EmojiUtil.isEmail(email)) {
				submitText.setEnabled(true);
				Toast.makeText(this, "您填写的邮箱格式不正确", Toast.LENGTH_SHORT).show();
			} else if (feedback.equals("")) {
				submitText.setEnabled(true);
				Toast.makeText(this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
			} else if (EmojiUtil.containsEmoji(feedback)) {
				submitText.setEnabled(true);
				Toast.makeText(this, "反馈内容不能含有表情", Toast.LENGTH_SHORT).show();
			} else if (feedback.length() > 250) {
				submitText.setEnabled(true);
				Toast.makeText(this, "反馈内容不能超过250个字符", Toast.LENGTH_SHORT).show();
			}
			else {
                // The dialog cannot be closed by tapping outside it, and the submit button stays
                // disabled in this branch.
                progressDialog.setMessage("提交数据中...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
				RequestParams params = new RequestParams();
				params.put("name", name);
				params.put("email", email);
				params.put("content", feedback);
				String url = ServerUrls.apiBaseUrl + "User/AppCommitFeedBack";
				AsyncHttpClient client = new AsyncHttpClient();
				client.post(url, params, new FeedBackResponseHandler(this));
			}
		}
	}

	private TextWatcher textWatcher = new FeedBackTextWatcher(this); 
}
