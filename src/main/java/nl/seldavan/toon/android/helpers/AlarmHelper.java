/*
 * Posts a reminder notification when a daily alarm fires, and schedules that alarm.
 * scheduleDailyAlarm registers a repeating broadcast aimed at this same receiver, so each delivery
 * lands in onReceive. onReceive builds a notification whose tap opens StartActivity. The first
 * trigger is today at the given hour, using the calendar from AmsterdamCalendar, or tomorrow if
 * that moment has already passed.
 */
package nl.seldavan.toon.android.helpers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.activities.StartActivity;
import nl.seldavan.toon.android.utils.AmsterdamCalendar;

public class AlarmHelper extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		// One timestamp serves both as the notification's shown time and, cast to int, as its id.
		long temp = System.currentTimeMillis();

		Intent start = new Intent(context, StartActivity.class);

		PendingIntent pi = PendingIntent.getActivity(context, 0, start, 0);

		Notification.Builder builder = new Notification.Builder(context)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.silent_usage_monitor_reminder))
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentIntent(pi)
				.setWhen(temp)
				.setAutoCancel(true);
		// Notification.Builder.build() exists from API 16 (Jelly Bean) onward, and older devices
		// fall back to getNotification().
		Notification notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? builder.build() : builder.getNotification();

		NotificationManager com = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The cast keeps the low 32 bits of the millisecond timestamp, so notifications posted at
		// different moments normally get different ids and stack instead of replacing one another.
		com.notify((int) temp, notification);
	}

	/**
	 * @param context Required context
	 * @param time Hour of the day (0-23) the alarm should go off. Minutes and seconds are set to 0.
	 */
	public static void scheduleDailyAlarm(Context context, int time) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The intent and request code are the same on every call, so scheduling again replaces the
		// earlier alarm instead of adding a second one.
		PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmHelper.class), 0);

		Calendar calendar = AmsterdamCalendar.getCalendar();

		calendar.setTimeInMillis(System.currentTimeMillis());
		// Example: time 7 at 15:42 gives today's 07:00:00, which has already passed, so the check
		// below moves the first trigger to tomorrow's 07:00.
		calendar.set(Calendar.HOUR_OF_DAY, time);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		long currentTime = System.currentTimeMillis();
		long firstAlarmTime = calendar.getTimeInMillis();

		//If time for alarm has passed already today this makes sure we start tomorrow
		if (firstAlarmTime < currentTime) {
			firstAlarmTime += AlarmManager.INTERVAL_DAY;
		}

		// RTC does not wake the device, so a reminder that falls due during sleep is delivered
		// when the device next wakes. INTERVAL_DAY repeats the alarm every 24 hours from the first
		// trigger.
		manager.setRepeating(AlarmManager.RTC, firstAlarmTime, AlarmManager.INTERVAL_DAY, intent);
	}
}
