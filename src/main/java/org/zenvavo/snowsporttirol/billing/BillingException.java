/*
 * Checked exception for billing responses that InAppBillingHelper cannot accept.
 */
package org.zenvavo.snowsporttirol.billing;

public class BillingException extends Exception {

	public BillingException() {
		super();
	}

	public BillingException(String detailMessage) {
		super(detailMessage);
	}

}
