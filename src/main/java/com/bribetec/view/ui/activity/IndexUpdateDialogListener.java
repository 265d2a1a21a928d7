/*
 * Reacts to update dialog buttons: status 5 leaves the app running, and every other status exits
 * the whole app.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.MyApplication;
import com.umeng.update.UmengDialogButtonListener;

class IndexUpdateDialogListener implements UmengDialogButtonListener {
    final IndexActivity activity;

    IndexUpdateDialogListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int status) {
        switch (status) {
            case 5:
                break;
            default:
                // Exits through the application object rather than finishing only this activity.
                MyApplication.getInstance().exitApp();
                break;
        }
    }
}
