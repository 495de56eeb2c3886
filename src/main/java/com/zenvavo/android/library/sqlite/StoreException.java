/*
 * Checked exception for storage and HTTP failures, which can carry the HTTP status code that
 * ApiClient.request sets on non-200 responses; the code is 0 when never set.
 */
package com.zenvavo.android.library.sqlite;

public class StoreException extends Exception
{
	
	public StoreException()
	{
		super();
	}

	public StoreException(String detailMessage)
	{
		super(detailMessage);
	}

	public StoreException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public StoreException(Throwable throwable)
	{
		super(throwable);
	}	
	
	
	private int statusCode;

	public void setStatusCode(int statusCode)
	{
		this.statusCode = statusCode;
	}

	public int getStatusCode()
	{
		return statusCode;
	}
	
	
}
