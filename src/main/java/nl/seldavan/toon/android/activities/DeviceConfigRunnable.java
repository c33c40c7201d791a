/*
 * Posts a DeviceConfigStatesChangedEvent on the app lifecycle listener with the device config of
 * the current Toon state. ActivitySessionCallback runs it one second after binding the polling
 * service.
 */
package nl.seldavan.toon.android.activities;

import nl.seldavan.toon.android.ToonApplication;
import nl.seldavan.toon.android.newservice.ToonStateManager;
import nl.seldavan.toon.android.newservice.pojos.DeviceConfigStatesChangedEvent;

class DeviceConfigRunnable implements Runnable {
    final ActivitySessionCallback activity;

    DeviceConfigRunnable(ActivitySessionCallback activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The config is null when there is no state or the state has no config, so receivers must
        // accept null.
        ToonApplication.getInstance().getAppLifecycleListener().post(
                new DeviceConfigStatesChangedEvent(

                        (ToonStateManager.getToonState() != null && ToonStateManager.getToonState().deviceConfigInfo != null
                                ? ToonStateManager.getToonState().deviceConfigInfo : null)


                ));

    }
}
