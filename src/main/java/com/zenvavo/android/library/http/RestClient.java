/*
 * Wraps an Apache DefaultHttpClient set up with 20-second socket and connect timeouts, UTF-8
 * content charset, the user agent "android" and a thread-safe connection manager. Each do method
 * builds its request from the Uri's string form and hands it to executor, which runs it on
 * httpClient.
 */
package com.zenvavo.android.library.http;

import android.net.Uri;

import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestClient
{
	/**
	 * the logger
	 */
	static final Logger LOG = LoggerFactory.getLogger(RestClient.class);

	/**
	 * Set once in the constructor to a DefaultRequestExecutor bound to this instance.
	 */
	private RequestExecutor executor;
	private ThreadSafeClientConnManager connManager;
	private SSLSocketFactory sslFactory;
	/**
	 * Package-private so DefaultRequestExecutor can call execute on it directly.
	 */
	DefaultHttpClient httpClient;

	public RestClient()
	{
		this(null);
	}

	/**
	 * A null httpParams is replaced by fresh BasicHttpParams; a passed one is changed in place,
	 * with its timeouts, charset and user agent overwritten.
	 */
	public RestClient(HttpParams httpParams)
	{
		executor = new DefaultRequestExecutor(this);

		try
		{
			// An empty keystore of the platform default type; load(null, null) initializes it,
			// which KeyStore requires before it can be handed to SSLSocketFactory.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			sslFactory = new TrustAllSocketFactory(trustStore);

			if (httpParams == null)
			{
				httpParams = new BasicHttpParams();
			}

			// Both values are milliseconds, so reading and connecting each give up after 20
			// seconds.
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
			HttpProtocolParams.setUserAgent(httpParams, "android");

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// SchemeRegistry keys schemes by name, so the next line replaces this one. "https"
			// then uses sslFactory and port 443 when the URI gives no port.
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			schemeRegistry.register(new Scheme("https", sslFactory, 443));

			// A thread-safe manager lets this one client serve requests from several threads at
			// once.
			connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

			httpClient = new DefaultHttpClient(connManager, httpParams);
		}
		catch (Exception e)
		{
			// Any checked failure from keystore or SSL setup ends construction here.
			throw new RuntimeException();
		}
	}

	public HttpResponse doGet(Uri uri)
	{
		LOG.debug("get request: " + uri);
		return executor.execute(uri, new HttpGet(uri.toString()));
	}

	/**
	 * A null entity sends the POST without a body; doPut below follows the same rule.
	 */
	public HttpResponse doPost(Uri uri, HttpEntity httpEntity)
	{
		LOG.debug("post request: " + uri);
		HttpPost httpPost = new HttpPost(uri.toString());
		if (httpEntity != null)
		{
			httpPost.setEntity(httpEntity);
		}
		return executor.execute(uri, httpPost);
	}

	public HttpResponse doDelete(Uri uri)
	{
		LOG.debug("delete request: " + uri);
		return executor.execute(uri, new HttpDelete(uri.toString()));
	}

	public HttpResponse doPut(Uri uri, HttpEntity httpEntity)
	{
		LOG.debug("put request: " + uri);
		HttpPut httpPut = new HttpPut(uri.toString());
		if (httpEntity != null)
		{
			httpPut.setEntity(httpEntity);
		}
		return executor.execute(uri, httpPut);
	}

}
