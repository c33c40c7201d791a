package nl.seldavan.toon.android.newservice;

/**
 * Holds the single NotificationService, created once on first access.
 */
class NotificationServiceHolder {
    static final NotificationService INSTANCE = new NotificationService();
}
