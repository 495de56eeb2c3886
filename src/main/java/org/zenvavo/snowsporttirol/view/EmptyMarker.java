/*
 * Empty class with no fields or methods.
 */
package org.zenvavo.snowsporttirol.view;

class EmptyMarker {
}
