/*
 * A ResponseCache that fetchList also writes parsed lists into, passing the body length as size.
 */
package com.zenvavo.android.library.http;

import android.net.Uri;

import java.util.List;

public interface MutableResponseCache extends ResponseCache
{
	public void store(Uri uri, List items, int size);
}
