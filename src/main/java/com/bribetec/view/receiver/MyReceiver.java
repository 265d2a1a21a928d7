package com.bribetec.view.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.easemob.c.a.a_2;
import com.easemob.c.b.e_2;
import com.easemob.util.f_2;
import com.bribetec.view.R;
import com.bribetec.view.ui.activity.ChatAllHistoryActivity;
import com.bribetec.view.ui.activity.MainActivity;
import com.bribetec.view.ui.activity.NewWelcomeActivity;
import com.bribetec.view.util.ImageViewer;
import com.bribetec.view.util.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

	Ringtone ringtone = null;
	protected long lastRingTime;
	protected AudioManager audioManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("JPush",
				"[MyReceiver] onReceive - " + intent.getAction()
						+ ", extras: " + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d("JPush",
					"[MyReceiver] 接收Registration Id : "
							+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d("JPush",
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			handleMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");

			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d("JPush",
					"[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户点击打开了通知");

			// 打开自定义的Activity
			Intent i = new Intent(context, MainActivity.class);
			i.putExtras(bundle);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush", "["+MyReceiver.class.getSimpleName()+"]" + intent.getAction() +" connected state change to "+connected);
		}
		else {
			Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else{
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void handleMessage(Context context, Bundle bundle) {
		try {
			playAlert(context);
			bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (!isBlank(extra)) {
				JSONObject jsonObject = new JSONObject(extra);
				if (jsonObject.getString("msg_type").equals("0")) {
					int sysNewsCount = SharedPrefs.getInt(
							context, "sysNewsCount", 0);
					sysNewsCount++;
					SharedPrefs.putInt(context, "sysNewsCount", sysNewsCount);
				} else {
					int localNewsCount = SharedPrefs.getInt(
							context, "localNewsCount", 0);
					localNewsCount++;
					SharedPrefs.putInt(context, "localNewsCount", localNewsCount);
				}
				boolean isPageConversation = f_2.a(context);

				if (isPageConversation) {
					if (MainActivity.instance != null) {
						MainActivity.instance.refreshUnreadCount();
					}
					if (ChatAllHistoryActivity.activeInstance != null) {
						ChatAllHistoryActivity.activeInstance.fetchLastSysNews();
					}
				} else {
					android.support.v4.app.NotificationCompat.Builder notificationBuilder =
							new NotificationCompat.Builder(context);
					notificationBuilder.setSmallIcon(R.drawable.ic_logo_m)
							.setWhen(System.currentTimeMillis())
							.setPriority(NotificationCompat.PRIORITY_DEFAULT)
							.setAutoCancel(true);

					Intent toIntent = new Intent(context, NewWelcomeActivity.class);
					toIntent.putExtra("msg_type",
							jsonObject.getString("msg_type"));
					toIntent.putExtra("action", "notice");
					String actionType = jsonObject.getString("action_type");
					String actionId = jsonObject.getString("action_id");
					boolean hasLocation = SharedPrefs.getBoolean(context,
							"hasLocation", false);
					if (hasLocation) {
						PendingIntent popupPendingIntent = PendingIntent.getActivity(context, 341, toIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						Intent intent = ImageViewer.buildIntent(context, actionType, actionId);
						if (intent != null) {
							intent.putExtra("msg_type",
									jsonObject.getString("msg_type"));
							intent.putExtra("action", "notice");
							popupPendingIntent = PendingIntent.getActivity(context, 341, intent,
									PendingIntent.FLAG_UPDATE_CURRENT);
						}
						notificationBuilder.setContentTitle(jsonObject.getString("msg_title"))
								.setContentText(jsonObject.getString("msg_content"))
								.setTicker(jsonObject.getString("msg_content"))
								.setContentIntent(popupPendingIntent);
						Notification notification = notificationBuilder.build();
						NotificationManager manager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						manager.notify(341, notification);
					}
				}
			}
		} catch (JSONException e) {

		}
	}


	public void playAlert(Context appContext) {
		audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);

		e_2 options = a_2.a().c();

		if (options.a()) {
			if (System.currentTimeMillis() - lastRingTime < 1000) {
				return;
			}

			try {
				lastRingTime = System.currentTimeMillis();
				if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
					com.easemob.util.e_2.b("JPush", "in slient mode now");
				} else {
					if (options.c()) {
						long[] pattern = new long[]{0, 180, 80, 120};
						vibrator.vibrate(pattern, -1);
					}

					if (options.b()) {

						if (ringtone == null) {
							Uri notificationUri = RingtoneManager
									.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
							ringtone = RingtoneManager.getRingtone(
									appContext, notificationUri);
							if (ringtone == null) {
								com.easemob.util.e_2.a("JPush", "cant find ringtone at:"
										+ notificationUri.getPath());
								return;
							}
						}

						if (!ringtone.isPlaying()) {
							String vendor = Build.MANUFACTURER;

							ringtone.play();
							// on Samsung devices, stop the ringtone again after 3s
							if (vendor != null && vendor.toLowerCase().contains("samsung")) {
								Thread ctlThread = new RingtoneStopper(this);
								ctlThread.start();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isBlank(String src) {
		return src == null || src.length() == 0 || src.trim().length() == 0;
	}
}
