/*
 * Tells the helper's listener that billing is ready; it runs through DeliverResultTask on the
 * handler thread.
 */
package org.zenvavo.snowsporttirol.billing;

class NotifyReadyTask implements Runnable {
	
	final InAppBillingHelper helper;

	NotifyReadyTask(InAppBillingHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void run() {
		helper.listener.onBillingReady();		
	}

}
