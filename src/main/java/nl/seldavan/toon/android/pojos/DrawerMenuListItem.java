/*
 * Bundles one drawer menu row: text and icon ids, an activity class, a tracking string and badge
 * settings.
 */
package nl.seldavan.toon.android.pojos;

public class DrawerMenuListItem {

	public int mDrawableResId;
	public int mBadgeDrawableResId;
	public int mTextResId;
	public int mBadgeCount;
	public int mBadgeColor;
	public String mTrackingId;
	public Class mActivityClass;
	
	
	/**
	 * The arguments come in a different order from the fields, text id before drawable id;
	 * swapping them still compiles because both are int.
	 */
	public DrawerMenuListItem(int textResId, int drawableResId, Class activityClass, String trackingId, int badgeCount, int badgeColor, int badgeDrawableResId) {
		mTextResId = textResId;
		mDrawableResId = drawableResId;
		mActivityClass = activityClass;
		mTrackingId = trackingId;
		mBadgeCount = badgeCount;
		mBadgeColor = badgeColor;
		mBadgeDrawableResId = badgeDrawableResId;
	}
}
