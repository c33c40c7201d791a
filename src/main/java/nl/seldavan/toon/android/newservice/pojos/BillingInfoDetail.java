/*
 * Billing data for one type: change and next billing dates, last bill period figures, current
 * usage, rates, prices and install details.
 */
package nl.seldavan.toon.android.newservice.pojos;

public class BillingInfoDetail {

    public String type;

    public long changeDate;
    public long nextBillingDate;
    public int lastBillStart;
    public int lastBillEnd;
    public int lastBillRate;
    public int lastBillUsage;
    public int lastBillLowUsage;

    public int usage;
    public int rate;
    public int lowUsage;
    public float price;
    public float lowPrice;
    public long installedDate;
    public int telmiEnabled;

}
