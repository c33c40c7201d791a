/*
 * An unbound Android Service that owns the simulator's lifetime: onCreate builds and starts the
 * server, and onDestroy resets its endpoints and stops it.
 */
package nl.seldavan.toon.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * Service to run the simulator for the Backend communication server locally.
 */
public class BackendSimulatorService extends Service {

    private BackendSimulatorServer simulator;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(BackendSimulatorService.class.getSimpleName(), "Starting backend simulator.");
        try {
            // The constructor already starts listening; if it throws, the error is logged and the
            // service stops itself, leaving simulator null.
            simulator = new BackendSimulatorServer(this);
        } catch (IOException e) {
            Log.e(BackendSimulatorService.class.getSimpleName(), e.getMessage(), e);
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Null when construction failed in onCreate.
        if (simulator != null) {
            // Endpoints are reset before the HTTP server is stopped.
            this.simulator.stopEndpoints();
            this.simulator.stop();
            Log.d(BackendSimulatorService.class.getSimpleName(), "Stopped backend simulator.");
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts the server.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
