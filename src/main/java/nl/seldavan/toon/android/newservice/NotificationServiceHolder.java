package nl.seldavan.toon.android.newservice;

/**
 * Holds the single NotificationService2, created once on first access.
 */
class NotificationServiceHolder {
    static final NotificationService2 INSTANCE = new NotificationService2();
}
