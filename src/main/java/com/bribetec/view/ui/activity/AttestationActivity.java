/*
 * Drives real-name verification in two steps. A form activity gathers the name and ID number, then
 * onActivityResult shows them on screen and posts them with the stored userId. Request code 1 ties
 * the form's reply to this page. The progress dialog is shown before the post and closed by the
 * response handler.
 */
package com.bribetec.view.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;
import com.bribetec.view.util.ServerUrls;
import com.bribetec.view.util.SharedPrefs;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.easemob.chatuidemo.utils.NetworkUtils;

/**
 * Real-name verification: name and ID number are entered in DialogActivity's ID form, then sent to
 * Account/DoAttestation; AttestationSubmitHandler finishes the page on success.
 */
public class AttestationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-private so AttestationSubmitHandler can dismiss it when the request ends.
     */
    ProgressDialog progressDialog;
    private TextView nameText, idCardText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attestation);
        MyApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.title)).setText("实名认证");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.tv_name);
        idCardText = (TextView) findViewById(R.id.tv_idcard);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在认证...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Runs only on a fresh start, so recreating the activity, such as on rotation, does not
        // stack a second form.
        if (savedInstanceState == null) openIdForm();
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

    /** DialogActivity without a title shows its name + ID form and checks both. */
    private void openIdForm() {
        startActivityForResult(new Intent(this, DialogActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled form and a missing result Intent.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) return;
        String name = data.getStringExtra("name"), code = data.getStringExtra("code");
        nameText.setText(name);
        idCardText.setText(code);
        // With no network, the entered values stay on screen and nothing is sent. Pressing submit
        // reopens the form.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.the_current_network));
            return;
        }
        progressDialog.show();
        RequestParams params = new RequestParams();
        // userId falls back to an empty string when none is stored and is sent as is.
        params.put("userId", SharedPrefs.getString(this, "userId", ""));
        params.put("realName", name);
        params.put("idCard", code);
        // A new client is created for each submit. The handler holds this activity so it can
        // toast, dismiss the dialog and finish the page.
        new AsyncHttpClient().post(ServerUrls.apiBaseUrl + "Account/DoAttestation", params, new AttestationSubmitHandler(this));
    }

    /**
     * Package-private so the response handler can show its messages through it.
     */
    void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_submit:
                openIdForm();
                break;
        }
    }
}
