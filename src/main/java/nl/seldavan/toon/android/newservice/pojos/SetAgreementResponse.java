/*
 * Adds a display UUID and an epoch string to the common response fields.
 */
package nl.seldavan.toon.android.newservice.pojos;

public class SetAgreementResponse extends BaseResponse {

    public DisplayUuidKpi displayUuidKpi;

    public class DisplayUuidKpi {

        public String uuid;
        public String epoch;
    }
}
