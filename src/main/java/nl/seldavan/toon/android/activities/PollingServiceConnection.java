/*
 * Connection that ActivityBase uses to bind ToonStatePollingService. On connect it takes the
 * service from the PollingBinder, starts polling for the activity and only then sets serviceBound,
 * so the code that checks the flag sees a usable service. A disconnect only clears the flag;
 * onStop unbinds and clears it too.
 */
package nl.seldavan.toon.android.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import nl.seldavan.toon.android.services.PollingBinder;
import nl.seldavan.toon.android.utils.AppLogger;

class PollingServiceConnection implements ServiceConnection {
    final ActivityBase activity;

    PollingServiceConnection(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        AppLogger.logDebug("ActivityBase", "Binded to polling service: " + activity.getClass().getSimpleName());
        PollingBinder binder = (PollingBinder) service;
        activity.pollingService = binder.getService();
        activity.pollingService.startPolling(activity);
        activity.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        AppLogger.logDebug("ActivityBase", "Disconnected from polling service: " + activity.getClass().getSimpleName());
        activity.serviceBound = false;
    }
}
