package nl.seldavan.toon.android.views;

/**
 * Lets ThermostatScrollView ask whether a drag may scroll, and tells when it ends.
 */
public interface ScrollCallback {
    /** Android's config_shortAnimTime, in ms. */
    long shortAnimTime = 200L;

    /** True to let the scroll view scroll by this move. */
    boolean onScrollStart(float deltaY);

    void onScrollEnd(float velocity);
}
