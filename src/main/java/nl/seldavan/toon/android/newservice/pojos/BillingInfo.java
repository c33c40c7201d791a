/*
 * Holds a list of billing detail entries, which is null until assigned.
 */
package nl.seldavan.toon.android.newservice.pojos;

import java.util.List;

public class BillingInfo {

    public List<BillingInfoDetail> info;
}
