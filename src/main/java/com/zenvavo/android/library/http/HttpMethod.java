/*
 * The verbs ApiClient.request chooses a RestClient call by.
 */
package com.zenvavo.android.library.http;

public enum HttpMethod
{
	PUT, DELETE, GET, POST
}
