/*
 * Holds the locally kept settings and session data in plain fields: login details, the token, tour
 * and notification flags, promotion tracking, the selected agreement and the tile list.
 */
package nl.seldavan.toon.android.newservice.pojos;

import java.util.HashMap;
import java.util.List;

public class ToonSettingsModel {
    public String mServerCertificateFingerprint;
    public boolean mCoachIntroViewed;
    public boolean mTourDone;
    public boolean mSmokeDetectorTourDone;
    public boolean mRemember;
    public String mUsername;
    public String mHashedPassword;
    public String mSecurityCode;
    public boolean mSecurityCodeActive;
    public boolean mSample;
    public boolean mNotificationIsOn;
    public int mNotificationTime;
    public boolean mPushNotificationsOn;
    public Token mToken;
    public List<String> mSeenPromotions;
    public long mPromotionsUpdatedTime;
    public long mSilentUsageStartTime;

    public String mSelectedAgreementId;

    public String mTileList;


    /**
     * Starts as an empty map rather than null, so entries can be put and read at once.
     */
    public HashMap<String, Boolean> savedIsToonly = new HashMap<String, Boolean>();
}
