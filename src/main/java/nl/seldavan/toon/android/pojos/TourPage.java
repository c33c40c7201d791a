package nl.seldavan.toon.android.pojos;

public class TourPage {
    public int mImageResourceId;
    public int mFirstTextId;
    public int mSecondTextId;
    public int mButtonTextId;

    /**
     * Like CoachIntroPage, plus a button text resource id as the fourth argument.
     */
    public TourPage(int imageResourceId, int first, int second, int buttonTextId) {
        this.mImageResourceId = imageResourceId;
        this.mFirstTextId = first;
        this.mSecondTextId = second;
        this.mButtonTextId = buttonTextId;
    }
}
