/*
 * Receives the next, yes and no button taps from the coach intro pages.
 */
package nl.seldavan.toon.android.smokedetectors;

public interface CoachIntroListener {
    void onNext();
    void onYes();
    void onNo();
}
