/*
 * The path through which RestClient sends every request it builds; DefaultRequestExecutor is the
 * implementation here.
 */
package com.zenvavo.android.library.http;

import android.net.Uri;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

interface RequestExecutor
{
	public HttpResponse execute(Uri uri, HttpUriRequest request);
}
