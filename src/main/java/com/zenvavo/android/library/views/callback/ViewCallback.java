/*
 * Single-method callback through which a view reports an event with one untyped attribute.
 */
package com.zenvavo.android.library.views.callback;

public interface ViewCallback {

	public void onViewEvent(Object attribute); 
	
}
