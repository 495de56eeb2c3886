/*
 * Runs a prepared request on the RestClient's shared DefaultHttpClient and is the executor each
 * RestClient installs for itself. Any exception is logged at debug level and rethrown as a
 * StoreException without a declared throws clause; the uri argument is not read.
 */
package com.zenvavo.android.library.http;

import android.net.Uri;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

import com.zenvavo.android.library.sqlite.StoreException;

class DefaultRequestExecutor implements RequestExecutor
{
	/**
	 * Reads httpClient at execute time, so the RestClient constructor must have finished before
	 * any request runs.
	 */
	final RestClient client;

	DefaultRequestExecutor(RestClient client)
	{
		this.client = client;
	}

	@Override
	public HttpResponse execute(Uri uri, HttpUriRequest request)
	{
		try
		{
			return client.httpClient.execute(request);
		}
		catch (Exception e)
		{
			RestClient.LOG.debug("Error occured during request: " + request.toString() + " " + e);
			throw sneakyThrow(new StoreException("Error occured during request: " + request.toString(), e));
		}
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
