/*
 * Event object carrying one BillingInfo value in a public field.
 */
package nl.seldavan.toon.android.events;

import nl.seldavan.toon.android.newservice.pojos.BillingInfo;

public class BillingInfoHolder {
	public BillingInfo billingInfo;

	public BillingInfoHolder(BillingInfo billingInfo) {
		this.billingInfo = billingInfo;
	}
}
