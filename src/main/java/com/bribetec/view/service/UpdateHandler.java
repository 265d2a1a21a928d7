/*
 * Turns UpdateService download results into notifications posted under the single id
 * R.layout.notification_item, so each one replaces the previous one with that id. what 0 posts a
 * failure text and stops the service; what 1 builds an ACTION_VIEW intent for ApkStorage.apkFile
 * typed as an Android package, attaches it as the content intent of a success notification, calls
 * onDownloadComplete and then stops the service. It reads and replaces the service's notification,
 * pendingIntent, notificationManager and appName fields.
 */
package com.bribetec.view.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.bribetec.view.R;
import com.bribetec.view.util.ApkStorage;

class UpdateHandler extends Handler {
    final UpdateService service;

    UpdateHandler(UpdateService service) {
        this.service = service;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Notification.Builder n = new Notification.Builder(service).setContentTitle(service.appName).setSmallIcon(R.drawable.ic_logo_m);
                service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                n.setContentText(service.getString(R.string.down_fail));
                service.notification = n.getNotification();
                service.notificationManager.notify(R.layout.notification_item, service.notification);
                service.stopSelf();
                break;
            case 1:
                // A file uri of the downloaded package, handed to whatever app views that MIME
                // type when the notification is tapped.
                Uri uri = Uri.fromFile(ApkStorage.apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                service.pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
                service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                // setAutoCancel removes the notification when tapped, and setOngoing stops the
                // user from swiping it away before then.
                Notification.Builder builder = new Notification.Builder(service).setAutoCancel(true)
                        .setContentTitle(service.appName)
                        .setContentText(service.getString(R.string.down_sucess))
                        .setContentIntent(service.pendingIntent)
                        .setSmallIcon(R.drawable.ic_logo_m)
                        .setWhen(System.currentTimeMillis())
                        .setOngoing(true);
                service.notification = builder.getNotification();
                service.notification.icon = R.drawable.ic_logo_m;
                service.notificationManager.notify(R.layout.notification_item, service.notification);
                service.onDownloadComplete();
                service.stopSelf();
                break;
            default:
                break;
        }
    }
}
