/*
 * Tells the helper's listener that billing failed; it runs through DeliverResultTask on the
 * handler thread.
 */
package org.zenvavo.snowsporttirol.billing;

class NotifyFailureTask implements Runnable {
	
	final InAppBillingHelper helper;

	NotifyFailureTask(InAppBillingHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void run() {
		helper.listener.onBillingFailed();		
	}

}
