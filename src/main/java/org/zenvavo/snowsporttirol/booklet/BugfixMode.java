/*
 * Selects which media-store workaround, if any, MediaCache.refresh applies.
 */
package org.zenvavo.snowsporttirol.booklet;

public enum BugfixMode {

	NORMAL, PICTURE_BUGFIX, VIDEO_BUGFIX
}
