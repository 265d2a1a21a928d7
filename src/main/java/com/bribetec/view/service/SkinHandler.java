/*
 * Receives the download thread's result on the handler's looper: what 0 logs an error and stops
 * the service, what 1 applies the downloaded file and then stops it, and any other code is
 * ignored.
 */
package com.bribetec.view.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SkinHandler extends Handler {
    final SkinService service;

    SkinHandler(SkinService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Log.e("log", "皮肤包下载出错!");
                service.stopSelf();
                break;
            case 1:
                // applySkin reads ApkStorage.apkFile, which the download thread has just written.
                service.applySkin();
                service.stopSelf();
                break;
            default:
                break;
        }
    }
}
