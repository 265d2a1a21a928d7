/*
 * Background download of an app package. onStartCommand takes the name and URL from the Intent or
 * from defaults, prepares the target file and posts an ongoing notification. A worker thread then
 * streams the file and reports to the handler. The thread reads downloadUrl from the service, and
 * its only result is the handler message, 1 for done or 0 for failure.
 */
package com.bribetec.view.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.bribetec.view.R;
import com.bribetec.view.util.ApkStorage;
import com.bribetec.view.util.ServerUrls;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the app's APK to ApkStorage.apkFile; UpdateHandler gets 1 when done and 0 on failure. */
public class UpdateService extends Service {

    /**
     * Receives the worker thread's result message, 1 or 0, from off the main thread.
     */
    private final Handler handler = new UpdateHandler(this);
    String appName;
    private String downloadUrl;
    Notification notification;
    PendingIntent pendingIntent;
    NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding returns null, so clients cannot bind to it.
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // intent can be null when the system restarts the service. Both extras then fall back, the
        // name to the app_name resource and the URL to ServerUrls.appDownloadUrl.
        appName = intent != null ? intent.getStringExtra("Key_App_Name") : null;
        if (appName == null) {
            appName = getString(R.string.app_name);
        }
        downloadUrl = intent != null ? intent.getStringExtra("Key_Down_Url") : null;
        if (downloadUrl == null) {
            downloadUrl = ServerUrls.appDownloadUrl;
        }
        // The target file is prepared before the availability check and before any download. With
        // no storage, the service toasts and stops without posting a notification.
        ApkStorage.prepareApkFile(appName);
        if (!ApkStorage.available) {
            Toast.makeText(this, "没有sd卡", Toast.LENGTH_SHORT).show();
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The notification is ongoing, so the user cannot swipe it away during the download. Its
        // id is the layout resource id, which any later update or cancel must reuse.
        notification = new Notification.Builder(this).setContentTitle(appName).setContentText("正在下载...")
                .setSmallIcon(R.drawable.ic_logo_m).setOngoing(true).getNotification();
        notificationManager.notify(R.layout.notification_item, notification);
        // Network I/O runs on its own thread, since Android forbids it on the main thread.
        new DownloadThread().start();
        return super.onStartCommand(intent, flags, startId);
    }

    /** Opens the installer for the downloaded APK. */
    void onDownloadComplete() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(ApkStorage.apkFile), "application/vnd.android.package-archive");
        // NEW_TASK is required because a Service, not an Activity, starts the installer screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
                // Connect and read timeouts are 10 seconds each. A timeout throws and is reported
                // as failure 0.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // Any status other than 200 fails before the file is opened, so an earlier file
                // stays untouched.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new Exception("fail!");
                }
                long size = 0;
                try {
                    InputStream is = conn.getInputStream();
                    try {
                        // With append set to false, any earlier file is truncated, so a previous
                        // partial download is overwritten.
                        OutputStream os = new FileOutputStream(ApkStorage.apkFile, false);
                        try {
                            byte[] buffer = new byte[4096];
                            // size totals the bytes written. For example, one full 4096-byte read
                            // and then 100 bytes gives 4196.
                            for (int n; (n = is.read(buffer)) != -1; size += n) {
                                os.write(buffer, 0, n);
                            }
                        } finally {
                            // The nested finally blocks close output, then input, then disconnect,
                            // even when a read or write throws.
                            os.close();
                        }
                    } finally {
                        is.close();
                    }
                } finally {
                    conn.disconnect();
                }
                // An empty body yields 0 even with status 200, so an empty file is never reported
                // as done.
                handler.sendEmptyMessage(size > 0 ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including the one thrown for a non-200 status, ends here and
                // reports 0. Bytes already written stay in the file.
                handler.sendEmptyMessage(0);
            }
        }
    }
}
