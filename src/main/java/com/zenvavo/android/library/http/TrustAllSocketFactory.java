/*
 * Provides Apache HttpClient with TLS sockets taken from its own SSLContext rather than from the
 * superclass. The context is initialized with null key and trust manager arrays, for which JSSE
 * uses the platform default managers. createSocket hands out unconnected sockets, and the layered
 * variant wraps an existing connection and checks the host name with the inherited hostname
 * verifier before returning it.
 */
package com.zenvavo.android.library.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * This is a socket factory that checks certificates against the platform's default trust managers.
 * 
 */
public class TrustAllSocketFactory extends SSLSocketFactory
{

	/**
	 * Field initializers run before the constructor body, so a missing TLS provider fails
	 * construction with NoSuchAlgorithmException.
	 */
	private SSLContext sslContext = SSLContext.getInstance("TLS");

	/**
	 * Constructor which sets up the platform's default trust managers.
	 */
	public TrustAllSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
	{
		super(truststore);

		// Must run before any createSocket call, which the constructor guarantees; a second init
		// is never made.
		sslContext.init(null, (TrustManager[])null, new SecureRandom());
	}

	@Override
	public Socket createSocket() throws IOException
	{
		// Returns an unconnected socket that HttpClient connects itself.
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
	{
		SSLSocket sslSocket = (SSLSocket)sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// verify throws an IOException when the host does not match the peer certificate, so the
		// socket is never returned in that case.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
}
