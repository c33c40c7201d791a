/*
 * Reads the push payload's userdata JSON into a PushNotification with Gson. The
 * notification_target field picks the extras for MainActivity, and the whole object is stored in
 * the application singleton before the activity is started in a new task. Any failure while
 * parsing or starting is only logged, and then no activity opens.
 */
package nl.seldavan.toon.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.pushwoosh.internal.PushManagerImpl;

import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.activities.MainActivity;
import nl.seldavan.toon.android.pojos.net.PushNotification;
import nl.seldavan.toon.android.utils.DeviceUtils;

import org.json.JSONObject;

/**
 * Receives Pushwoosh push messages and opens the main screen for them.
 */
public class PushWooshCustomService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("PushWooshCustomReceiver", "Received message");

        Bundle extras = PushManagerImpl.preHandlePush(context, intent);

        // A null bundle from the library ends handling with nothing started.
        if (extras == null) {
            return;
        }

        JSONObject data = PushManagerImpl.bundleToJSON(extras);

        if (data != null) {
            try {

                // Throws when there is no userdata object; the catch below logs it.
                JSONObject userData = data.getJSONObject("userdata");

                Gson gson = new Gson();
                PushNotification pushNotification = gson.fromJson(userData.toString(),
                        PushNotification.class);

                Intent appIntent = new Intent(context, MainActivity.class);

                // set dialog_id if push notification is tooncoach specific
                if (pushNotification.notification_target.equals("tooncoach")) {
                    // A tooncoach push with a missing or empty dialog_id still opens MainActivity,
                    // only without showDialog.
                    if (pushNotification.dialog_id != null && pushNotification.dialog_id.length() > 0) {
                        ToonApplication.getInstance().setDialogMessage(pushNotification.dialog_id);
                        appIntent.putExtra("showDialog", "yes");
                    }
                } else if (pushNotification.notification_target.equals("smokedetector")) {
                    // Targets other than tooncoach and smokedetector get no extra; a null
                    // notification_target throws and is caught.
                    appIntent.putExtra("showBoiler", "yes");
                }

                // set other PushNotification fields
                ToonApplication.getInstance().setPushNotification(pushNotification);

                // Required because the context here is a receiver's, not an Activity's.
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(appIntent);

                // Runs after startActivity so the transition applies to the activity just
                // launched.
                DeviceUtils.applySlideRightTransition(context);

            } catch (Exception ex) {
                Log.e("PushWooshCustomReceiver", ex.getMessage());
            }
        }
    }
}
