package com.calrora.ck;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Fired by the alarm that AppDelegate.setCookAlarmOnWithFireDateString sets: posts the "cook
 * finished" notification, tagged with the alarm id (the intent's action), which opens the game.
 */
public class CookAlarmReceiver extends BroadcastReceiver {
	public static final String EXTRA_BODY="body";
	public static final int NOTIFICATION_ID=1;
	private static final String CHANNEL_ID="cook_alarm";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder=null;
		// From Android 8.0 a notification needs a channel. Creating the same channel id again on
		// each alarm leaves the existing channel in place.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder=new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder=new Notification.Builder(context);
		}

		// The launcher intent brings the running game to the front instead of opening a second one.
		Intent launchIntent=new Intent(context, AppMainActivity.class);
		launchIntent.setAction(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// An activity started through a PendingIntent from outside any activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		builder.setSmallIcon(R.drawable.ic_notification);
		builder.setContentTitle(context.getString(R.string.app_name));
		// A missing extra gives null, and the notification then shows only the title.
		builder.setContentText(intent.getStringExtra(EXTRA_BODY));
		builder.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE));
		builder.setAutoCancel(true);

		// The alarm id is the tag. An alarm with the same id replaces its notification, and
		// different ids each get their own.
		notificationManager.notify(intent.getAction(), NOTIFICATION_ID, builder.build());
	}
}
