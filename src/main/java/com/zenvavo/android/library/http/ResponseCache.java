/*
 * Consulted first by fetchList; a non-null list is returned directly, while null means fetching
 * over HTTP.
 */
package com.zenvavo.android.library.http;

import android.net.Uri;

import java.util.List;

public interface ResponseCache
{
	public List load(Uri uri, Class cls);
}
