package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

/**
 * Runs for AuthEmCallback's owner activity.
 */
class LogoutRunnable implements Runnable
{
  final AuthEmCallback owner;

  LogoutRunnable(AuthEmCallback owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.activity.progressDialog.dismiss();
    // logoutChat gets a null callback, so its result is not reported here. The activity finishes
    // right after the toast.
    MyApplication.getInstance().logoutChat(null);
    Toast.makeText(this.owner.activity.getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_SHORT).show();
    this.owner.activity.finish();
  }
}
