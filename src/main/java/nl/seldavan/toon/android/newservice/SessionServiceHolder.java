package nl.seldavan.toon.android.newservice;

/**
 * Implements the "Initialization-on-demand holder" idiom for a SessionService singleton.
 */
class SessionServiceHolder {
    /**
     * Created when the holder class is first loaded, which the JVM does once and thread-safely.
     */
    static final SessionService instance = new SessionService();
}
