/*
 * Binder returned from ToonStatePollingService.onBind; getService gives a bound client the service
 * so it can call startPolling or stopPolling.
 */
package nl.seldavan.toon.android.services;

import android.os.Binder;

public class PollingBinder extends Binder {
    final ToonStatePollingService service;

    public PollingBinder(ToonStatePollingService groupService) {
        super();
        this.service = groupService;
    }

    public ToonStatePollingService getService() {
        return service;
    }
}
