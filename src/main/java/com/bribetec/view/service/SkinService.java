/*
 * Started service that downloads a file over HTTP into the path prepared by ApkStorage and then
 * hands that path to b_2 through applySkin. onStartCommand reads the app name, skin code and URL
 * from the intent extras and starts a DownloadThread only when ApkStorage.available is set after
 * prepareApkFile; otherwise it shows a toast and stops. The thread calls downloadFile and posts
 * what 1 to SkinHandler for a positive byte count, or what 0 for zero bytes or any exception. The
 * handler then applies the skin or just stops the service.
 */
package com.bribetec.view.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.bribetec.view.util.ApkStorage;
import com.zhy.changeskin.b_2;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SkinService extends Service {

    /**
     * A Handler built without a looper binds to the constructing thread's looper, so messages sent
     * from DownloadThread are handled there rather than on the download thread.
     */
    private final Handler handler = new SkinHandler(this);

    private static String downloadUrl;
    private String appName;
    int skinCode;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so the service stops at once and asks not to be restarted.
        if (intent == null) {
            this.stopSelf();
            return START_NOT_STICKY;
        }
        appName = intent.getStringExtra("Key_App_Name");
        skinCode = intent.getIntExtra("Skin_Code", 0);
        downloadUrl = intent.getStringExtra("Key_Down_Url");
        // prepareApkFile must run before available and apkFile are read, both here and later in
        // the thread and in applySkin.
        ApkStorage.prepareApkFile(appName);
        if (ApkStorage.available) {
            startDownload();
        } else {
            Toast.makeText(this, "没有sd卡", Toast.LENGTH_SHORT).show();
            this.stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void applySkin() {
        String skinPackageName = ApkStorage.apkFile.getPath();
        b_2.a().a(skinPackageName, "com.example.com.bribetec.skin", new SkinCallback(this));
    }

    /**
     * 下载方法，线程开始
     */
    public void startDownload() {
        (new SkinService.DownloadThread()).start();
    }

    private class DownloadThread extends Thread {
        public void run() {
            Message message = new Message();
            try {
                // An empty body returns 0, while a 404 or an I/O failure throws; every one of
                // these ends as what 0.
                long downloadsize = downloadFile(downloadUrl, ApkStorage.apkFile.toString());
                if (downloadsize > 0) {
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    message.what = 0;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = 0;
                handler.sendMessage(message);
            }
        }
    }


    public long downloadFile(String url, String fileName) throws Exception {
        long downloadSize = 0;
        URL connectUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) connectUrl.openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        int fileSize = conn.getContentLength();
        // Only 404 is rejected here; other error codes make getInputStream throw, and that reaches
        // the caller.
        if (conn.getResponseCode() == 404) {
            throw new Exception("fail!");
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = conn.getInputStream();
            // false truncates any earlier file at this path instead of appending to it.
            os = new FileOutputStream(fileName, false);
            byte buffer[] = new byte[1024];
            int readsize = 0;
            int num = 0;
            while ((readsize = is.read(buffer)) != -1) {
                os.write(buffer, 0, readsize);
                downloadSize += readsize;
                // num advances by 3 on the first chunk and whenever the percentage read, less 3,
                // reaches it; with fileSize 1000 and 60 bytes read, 6 - 3 = 3 >= 3, so num goes
                // from 3 to 6.
                if (num == 0 || (downloadSize * 100) / fileSize - 3 >= num) {
                    num += 3;
                }
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // The closes are nested in finally so the output stream is still closed if closing the
            // input stream throws.
            try {
                if (is != null) {
                    is.close();
                }
            } finally {
                if (os != null) {
                    os.close();
                }
            }
        }
        // Total bytes written, counted from each read rather than taken from the Content-Length
        // header.
        return downloadSize;
    }
}
