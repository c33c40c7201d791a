/*
 * Binder returned by NotificationService.onBind; its field gives bound callers the service
 * instance.
 */
package nl.seldavan.toon.android.services;

import android.os.Binder;

public class NotificationBinder extends Binder {

    final NotificationService service;

    public NotificationBinder(NotificationService notificationService) {
        super();
        this.service = notificationService;
    }

}
