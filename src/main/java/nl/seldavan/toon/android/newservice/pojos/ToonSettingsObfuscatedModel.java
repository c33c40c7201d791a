/*
 * Carries a subset of ToonSettingsModel's values: each field matches one there without the m
 * prefix, but the certificate fingerprint, smoke-detector tour flag, token and savedIsToonly have
 * no counterpart here.
 */
package nl.seldavan.toon.android.newservice.pojos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// Serialized keys are the single-letter field names of the obfuscated settings format.
public class ToonSettingsObfuscatedModel {
    /**
     * A field can be renamed freely as long as its SerializedName key stays the same; changing a
     * key makes data stored under the old key read back as the default value.
     */
    @SerializedName("p")
    public boolean coachIntroViewed;
    @SerializedName("q")
    public boolean tourDone;
    @SerializedName("g")
    public boolean remember;
    @SerializedName("e")
    public String username;
    @SerializedName("f")
    public String hashedPassword;
    @SerializedName("j")
    public String securityCode;
    @SerializedName("k")
    public boolean securityCodeActive;
    @SerializedName("s")
    public boolean sample;
    @SerializedName("u")
    public boolean notificationIsOn;
    @SerializedName("l")
    public int notificationTime;
    @SerializedName("v")
    public boolean pushNotificationsOn;
    @SerializedName("n")
    public List<String> seenPromotions;
    @SerializedName("m")
    public long promotionsUpdatedTime;
    @SerializedName("t")
    public long silentUsageStartTime;

    @SerializedName("o")
    public String selectedAgreementId;

    @SerializedName("r")
    public String tileList;
}
