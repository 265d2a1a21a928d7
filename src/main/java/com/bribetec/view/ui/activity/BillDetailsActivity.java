/*
 * Shows one bill entry as read-only text: the integral, time and name intent extras are copied
 * into three text views, and the title is fixed. The back area closes the screen through a
 * CloseClickListener built with this activity. The activity adds itself to MyApplication in
 * onCreate and removes itself in onDestroy.
 */
package com.bribetec.view.ui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;

public class BillDetailsActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView integralText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_details);
        MyApplication.getInstance().addActivity(this);

        integralText = (TextView) findViewById(R.id.tv_integral);
        // A missing extra gives null, and TextView shows null as empty text.
        integralText.setText(getIntent().getStringExtra("integral"));
        TextView timeText = (TextView) findViewById(R.id.tv_time);
        timeText.setText(getIntent().getStringExtra("time"));
        TextView nameText = (TextView) findViewById(R.id.tv_name);
        nameText.setText(getIntent().getStringExtra("name"));

        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new CloseClickListener(this));
        TextView mTextView = (TextView) findViewById(R.id.title);
        mTextView.setText("账单详情");
    }

    @Override
    protected void inject(ComponentInjector injector) {
        injector.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the application's activity list drops this screen once it
        // is torn down.
        MyApplication.getInstance().removeActivity(this);
    }
}
