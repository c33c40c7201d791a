/*
 * Carries the account and display details of one agreement, with two helpers that parse display
 * strings. shortDisplayName keeps the text after the last dash, and getDisplaySoftwareVersion
 * packs a dotted version into one int that can be compared.
 */
package nl.seldavan.toon.android.pojos.net;

import nl.seldavan.toon.android.FlavorUtils;

public class Agreement {

    public String agreementId;
    public String agreementIdChecksum;
    public String displayCommonName;
    public String displayHardwareVersion;
    public String displaySoftwareVersion;

    public boolean isBoilerManagement;
    public boolean isToonly;
    public boolean isToonSolar;

    public String street;
    public String houseNumber;
    public String postalCode;
    public String city;
    public String heatingType;

    public String uuid = "";

    public String shortDisplayName() {
        String ret = displayCommonName;
        try {
            // With no dash, lastIndexOf gives -1, so the whole name is kept; a null name throws,
            // and the null is returned.
            ret = displayCommonName.substring(displayCommonName.lastIndexOf("-") + 1);
        } catch (Exception e) {}
        return ret;
    }

    public int getDisplaySoftwareVersion(){
        int result = 0;
        try {
            String version = displaySoftwareVersion.substring(displaySoftwareVersion.lastIndexOf("/")+1);
            String[] parts = version.split("\\.");
            // Parts are read right to left, and each is worth 1000 times the one before: "a/1.2.3"
            // gives 3 + 2*1000 + 1*1000000 = 1002003.
            for (int i=parts.length-1, multiplier=1; i>=0; --i, multiplier = 1000 * multiplier) {
                result += (multiplier) * Integer.valueOf(parts[i].trim());
            }

        }
        catch (Exception e) {
            // On null or non-numeric input, the sum built so far is returned, or 0 when nothing
            // was parsed.
            FlavorUtils.logMessage("displaySoftwareVersion error:"+displaySoftwareVersion);
        }
        return result;
    }

}
