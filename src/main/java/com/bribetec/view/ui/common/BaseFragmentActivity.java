package com.bribetec.view.ui.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bribetec.view.ComponentInjector;
import com.bribetec.view.MyApplication;

/** Base of the screens that host support fragments: hands the app component to the injection hook. */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject(MyApplication.fromContext(this).getAppComponent());
    }

    protected abstract void inject(ComponentInjector component);
}
