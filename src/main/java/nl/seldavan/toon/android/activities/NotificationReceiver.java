/*
 * Receives the local coach broadcast that ActivityBase registers while resumed. It cancels the
 * notification whose id is in the notificationId extra (0 if absent) and stores the dialogMessage
 * extra on the application. It then asks the user with the remindMeMessage text, and the ok button
 * opens the stored message.
 */
package nl.seldavan.toon.android.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class NotificationReceiver extends BroadcastReceiver {

    final ActivityBase activity;

    NotificationReceiver(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String dialogMessage = intent.getStringExtra("dialogMessage");
        String remindMe = intent.getStringExtra("remindMeMessage");
        Log.d("ActivityBase", "Received: " + dialogMessage);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(intent.getIntExtra("notificationId", 0));
        activity.saveDialogMessage(dialogMessage);
        activity.showPushDialog(remindMe);
    }
}
