/*
 * A started service that turns one start intent into one notification. It reads the dialogMessage
 * and remindMeMessage extras, stores the dialog message in the application singleton, and posts a
 * notification whose tap opens StartActivity with showDialog set. It also sends a
 * ToonCoachLocalNotification broadcast carrying both texts and the notification id, then stops
 * itself. Binding returns a NotificationBinder instead.
 */
package nl.seldavan.toon.android.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.activities.StartActivity;

public class NotificationService extends Service {

    private final IBinder binder = new NotificationBinder(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("NotificationService", "Received start id " + startId + ": " + intent);

        String dialogMessage = intent.getStringExtra("dialogMessage");
        String remindMeMessage = intent.getStringExtra("remindMeMessage");

        showNotification(dialogMessage, remindMeMessage);

        // START_NOT_STICKY: the service is not recreated after being killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void showNotification(String dialogMessage, String remindMeMessage) {
        // Also kept in the application singleton, outside the notification's extras.
        ToonApplication.getInstance().setDialogMessage(dialogMessage);
        Bundle bundle = new Bundle();
        bundle.putString("dialogMessage", dialogMessage);
        bundle.putString("showDialog", "yes");

        Intent intent = new Intent(this, StartActivity.class);
        intent.putExtras(bundle);

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent whose extras are replaced by the latest call, so tapping an older
        // notification opens with the newest dialogMessage.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(remindMeMessage)
                        .setExtras(bundle)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentIntent(contentIntent)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true);

        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // With no dialogMessage, nothing is posted or broadcast, but the service still stops
        // below.
        if (dialogMessage != null) {
            // The id comes from the message text, so a second start with the same dialogMessage
            // replaces the earlier notification instead of adding one.
            int id = dialogMessage.hashCode();

            mNotifyMgr.notify(id, mBuilder.build());

            Intent localNotificationIntent = new Intent("ToonCoachLocalNotification");
            localNotificationIntent.putExtra("dialogMessage", dialogMessage);
            localNotificationIntent.putExtra("remindMeMessage", remindMeMessage);
            // Receivers get the same id that the notification was posted under.
            localNotificationIntent.putExtra("notificationId", id);

            sendBroadcast(localNotificationIntent);
        }

        // Stops after handling a single start.
        this.stopSelf();
    }

}
