/*
 * Shows a six-box password entry dialog together with a nickname and an integral amount taken from
 * the intent extras. Input goes into pwdEdit, whose PwdTextWatcher and PwdFieldTouchListener both
 * receive this activity, next to the six TextViews held in pwdViews. A one-shot Timer runs
 * ShowKeyboardTask 100 ms after the views are bound. onCreate then creates a ProgressDialog that
 * touching outside cannot dismiss, with cancellation reported to DialogCancelListener.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class DialogPwdActivity extends BaseActivity implements View.OnClickListener{

    private TextView nameText;
    private TextView numberText;
    private ImageView closeImage;

    TextView[] pwdViews = new TextView[6];
    EditText pwdEdit;
    String integral;

    boolean initialized;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_pwd);
        MyApplication.getInstance().addActivity(this);

        // A missing extra yields 0, so the number text then shows "0".
        int number = getIntent().getIntExtra("integral", 0);
        integral = "" + number;

        initViews();

        pwdEdit.setOnTouchListener(new PwdFieldTouchListener(this));

        // This is set after initViews and the touch listener are in place; progressDialog is
        // created only afterwards.
        initialized = true;

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogCancelListener(this));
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

    public void initViews() {
        nameText = (TextView) findViewById(R.id.tv_name);
        nameText.setText(getIntent().getStringExtra("nickName"));
        numberText = (TextView) findViewById(R.id.tv_number);
        numberText.setText(integral);
        closeImage = (ImageView) findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);
        // The array follows the layout ids one to six, so index i is box i + 1.
        pwdViews[0] = (TextView) findViewById(R.id.tv_one);
        pwdViews[1] = (TextView) findViewById(R.id.tv_two);
        pwdViews[2] = (TextView) findViewById(R.id.tv_thress);
        pwdViews[3] = (TextView) findViewById(R.id.tv_four);
        pwdViews[4] = (TextView) findViewById(R.id.tv_five);
        pwdViews[5] = (TextView) findViewById(R.id.tv_six);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        pwdEdit.setOnClickListener(this);
        // textWatcher is a field initialiser, which runs when the activity is constructed, so it
        // is already set here even though it is declared further down.
        pwdEdit.addTextChangedListener(textWatcher);
        pwdEdit.requestFocus();

        // A new Timer runs the task once after 100 ms on the timer's own background thread, not on
        // the main thread. The finally block cancels the timer so its thread ends even if the task
        // throws.
        final Timer timer = new Timer();
        final TimerTask task = new ShowKeyboardTask(this);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 100);
    }

    private TextWatcher textWatcher = new PwdTextWatcher(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.et_pwd:
                // Tapping the field moves the cursor to the end of its current text.
                pwdEdit.setSelection(pwdEdit.getText().toString().length());
                break;
            default:
                break;
        }
    }
}
