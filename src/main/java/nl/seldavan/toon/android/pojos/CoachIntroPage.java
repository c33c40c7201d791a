/*
 * Holds three int values from the constructor in public, mutable fields, with no checks.
 */
package nl.seldavan.toon.android.pojos;

public class CoachIntroPage {
    public int mImageResourceId;
    public int mFirstTextId;
    public int mSecondTextId;

    public CoachIntroPage(int imageResourceId, int first, int second) {
        this.mImageResourceId = imageResourceId;
        this.mFirstTextId = first;
        this.mSecondTextId = second;
    }
}
