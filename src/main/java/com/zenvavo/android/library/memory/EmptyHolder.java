/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenvavo.android.library.memory;

class EmptyHolder {
}
