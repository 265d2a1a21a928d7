package com.bribetec.view.ui.common;

import android.app.Activity;
import android.os.Bundle;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;

/** Screen base: hands the app component to the screen's injection hook. */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject(MyApplication.fromContext(this).getAppComponent());
    }

    protected abstract void inject(ComponentInjector component);
}
