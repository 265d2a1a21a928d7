/*
 * Runs as a small input form whose mode is set by the "title" intent extra. When a title is
 * present, it shows one text field under that title and passes the submit click to
 * DialogConfirmClickListener along with the hint. With no title, it shows a name and ID-card form
 * whose submit goes to IdCardConfirmClickListener. The close and cancel icons both finish the
 * activity, and the activity stays registered with MyApplication until it is destroyed.
 */
package com.bribetec.view.ui.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;

public class DialogActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout inputLayout;
    private LinearLayout idVerifyLayout;
    private TextView title;
    private Button submit;
    private ImageView cancel;
    private ImageView close;

    EditText input;
    EditText name;
    EditText idcard;

    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity);
        MyApplication.getInstance().addActivity(this);
        type = getIntent().getStringExtra("title");
        initViews();
        if (type != null) {
            inputLayout.setVisibility(View.VISIBLE);
            // The hint is "请输入您的" followed by the title without its last two characters, e.g.
            // "昵称修改" becomes "请输入您的昵称". A title shorter than two characters makes substring throw.
            String hints = "请输入您的" + type.substring(0, type.length() - 2);
            title.setText(type);
            // input is looked up only in this branch, so it stays null in ID-verification mode.
            input = (EditText) findViewById(R.id.ed_input);
            // Only these two titles get a length cap here, 20 and 200 characters; any other title
            // gets no filter from this code.
            if (type.equals("昵称修改")) {
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }
            if (type.equals("回复内容")) {
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            }
            input.setHint(hints);
            submit.setOnClickListener(new DialogConfirmClickListener(this, hints));
        } else {
            // The name field is capped at 10 characters, while the ID-card field gets no filter
            // here.
            name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            idVerifyLayout.setVisibility(View.VISIBLE);
            submit.setOnClickListener(new IdCardConfirmClickListener(this));
        }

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

    /**
     * Binds the views used by both modes. It must run before onCreate reads inputLayout,
     * idVerifyLayout, title, submit or name.
     */
    public void initViews() {
        inputLayout = (LinearLayout) findViewById(R.id.ll_input);
        title = (TextView) findViewById(R.id.tv_title);
        idVerifyLayout = (LinearLayout) findViewById(R.id.ll_idverify);
        submit = (Button) findViewById(R.id.btn_submit);
        cancel = (ImageView) findViewById(R.id.iv_cancel);
        cancel.setOnClickListener(this);
        close = (ImageView) findViewById(R.id.iv_close);
        close.setOnClickListener(this);
        name = (EditText) findViewById(R.id.ed_name);
        idcard = (EditText) findViewById(R.id.ed_idcard);
    }

    @Override
    public void onClick(View v) {
        // Close and cancel both just finish the activity, and other ids do nothing.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
