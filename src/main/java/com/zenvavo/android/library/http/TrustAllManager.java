/*
 * An X509TrustManager whose client and server checks return without throwing and which reports no
 * accepted issuers. It keeps the TrustAllSocketFactory passed to its constructor.
 */
package com.zenvavo.android.library.http;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager
{
	TrustAllManager(TrustAllSocketFactory owner)
	{
		this.owner = owner;
	}

	final TrustAllSocketFactory owner;

	@Override
	public void checkClientTrusted(X509Certificate[] certificates, String authType)
	{
		// accept all certificates
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certificates, String authType)
	{
		// accept all certificates
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		// Returns null rather than an empty array.
		return null;
	}
}
