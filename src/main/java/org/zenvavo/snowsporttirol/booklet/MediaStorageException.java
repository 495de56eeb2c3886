/*
 * Signals that external storage is not available to MediaCache.
 */
package org.zenvavo.snowsporttirol.booklet;

public class MediaStorageException extends Exception {

}
