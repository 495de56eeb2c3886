/*
 * Thrown by createPurchaseIntent when billing answers with response code 7.
 */
package org.zenvavo.snowsporttirol.billing;

public class ItemAlreadyOwnedException extends Exception {
	
}
