/*
 * Describes the boiler error state through title and follow-up texts, a priority, a code and
 * flags.
 */
package nl.seldavan.toon.android.newservice.pojos;

import nl.seldavan.toon.android.enums.PriorityType;

public class BoilerErrorInfo {

    public String errorTitle;
    public String errorText;
    public String followUpTitle;
    public String followUpText;
    public boolean errorActive;

    public PriorityType priority = PriorityType.UNKNOWN;
    public int errorCode;
    public boolean scDataReady;

    /**
     * Depends only on errorActive; errorCode and priority play no part.
     */
    public boolean hasError() {
        return errorActive;
    }
}
