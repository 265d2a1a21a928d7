/*
 * Shows the points rules page. It sets the title and passes back-layout taps to an
 * IntegralRuleCloseListener built with this activity. It registers with MyApplication in onCreate
 * and removes itself in onDestroy.
 */
package com.bribetec.view.ui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;
import com.bribetec.view.ui.common.BaseActivity;

public class IntegralRuleActivity extends BaseActivity {

    private RelativeLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_integral_rule);
        MyApplication.getInstance().addActivity(this);
        ((TextView)findViewById(R.id.title)).setText("积分规则");

        backLayout=(RelativeLayout)findViewById(R.id.rl_back);
        // The listener receives this activity; this is the only click handling the screen sets up.
        backLayout.setOnClickListener(new IntegralRuleCloseListener(this));
    }

    @Override
    protected void inject(ComponentInjector componentInjector) {
        componentInjector.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }


}
