/*
 * A bound service that links ToonStateManager polling to binding: binding starts polling with the
 * service as context, and destroying the service stops it. Both paths first check
 * ToonStateManager.isPolling, so a repeated start or stop does nothing.
 */
package nl.seldavan.toon.android.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.utils.AppLogger;

/**
 * Service to poll the ToonState regularly.
 */
public class ToonStatePollingService extends Service {

    private final String logTag = getClass().getSimpleName();

    private final IBinder binder = new PollingBinder(this);

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        this.stopPolling();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Polling starts as a side effect of binding, before the binder is returned.
        this.startPolling(this);
        return binder;
    }

    public void startPolling(Context cx) {
        if (!ToonStateManager.isPolling()) {
            AppLogger.logDebug(logTag, "Start polling");
            ToonStateManager.startPolling(cx);
        }
    }

    public void stopPolling() {
        if (ToonStateManager.isPolling()) {
            AppLogger.logDebug(logTag, "Stop polling");
            ToonStateManager.stop();
        }
    }

}
