/*
 * Enum of three actions: BUY, DOWNLOAD and OPEN.
 */
package org.zenvavo.snowsporttirol.view;

enum SchemeAction {
	BUY, DOWNLOAD, OPEN;
}
