/*
 * Sends HTTP requests through a RestClient and turns JSON array responses into lists of
 * JsonDeserializable objects, optionally backed by a response cache. request picks the RestClient
 * call by HttpMethod, reads the body as UTF-8, treats any status other than 200 as a failure and
 * maps empty bodies to null. fetchList asks the cache first, then calls request with GET, parses
 * the body through parseList and stores the parsed list in the cache. Failures reach callers as
 * StoreException, thrown from request without a throws clause.
 */
package com.zenvavo.android.library.http;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.zenvavo.android.library.sqlite.StoreException;

public class ApiClient
{
	/** the logger for the class */
	private static final Logger LOG = LoggerFactory.getLogger(ApiClient.class);

	/**
	 * While null, fetchList neither loads from nor stores into a cache.
	 */
	private MutableResponseCache cache;
	/**
	 * Protected so subclasses can replace it; built eagerly with the default RestClient settings.
	 */
	protected RestClient client = new RestClient();

	public void setCache(MutableResponseCache cache)
	{
		this.cache = cache;
	}

	private List newEmptyList()
	{
		return new ArrayList();
	}

	/**
	 * Creates one instance of cls per array element through its no-arg constructor and fills it
	 * with readJson, so cls must implement JsonDeserializable. Malformed JSON, a missing
	 * constructor or a failed cast are all wrapped in StoreException.
	 */
	private List parseList(String result, Class cls) throws StoreException
	{
		try
		{
			JSONArray array = parseArray(result);
			List list = new ArrayList(array.length());
			JsonDeserializable json;
			JSONObject jsonObj;
			for (int i = 0; i < array.length(); i++)
			{
				jsonObj = array.getJSONObject(i);
				json = (JsonDeserializable)cls.newInstance();
				json.readJson(jsonObj);
				list.add(json);
			}
			return list;
		}
		catch (Exception e)
		{
			throw new StoreException(e);
		}
	}

	/**
	 * Returns the body as text, or null when it is "", "{}" or "[]". A null json sends POST or PUT
	 * without a body. Transport errors, non-200 statuses and body read errors all reach the caller
	 * as StoreException even though none is declared; for a status failure, getStatusCode carries
	 * the code.
	 */
	public String request(HttpMethod method, Uri uri, String json)
	{
		HttpResponse response = null;
		String result = null;
		try
		{
			LOG.info("{} request: {}", method, uri);
			if (method == HttpMethod.GET)
			{
				response = client.doGet(uri);
			}
			else if (method == HttpMethod.DELETE)
			{
				response = client.doDelete(uri);
			}
			else if (method == HttpMethod.POST)
			{
				StringEntity postArg = json != null ? new StringEntity(json, "UTF-8") : null;
				response = client.doPost(uri, postArg);
			}
			else if (method == HttpMethod.PUT)
			{
				StringEntity postArg = json != null ? new StringEntity(json, "UTF-8") : null;
				response = client.doPut(uri, postArg);
			}
			// If method matched none of the branches, response is still null here and the
			// resulting exception is wrapped in a StoreException below.
			int statusCode = response.getStatusLine().getStatusCode();
			LOG.info("{} statuscode: {} code: {} code: ", new Object[] { method, uri, Integer.valueOf(statusCode) });

			// The body is read before the status check, so the entity of failed responses is
			// consumed as well.
			result = EntityUtils.toString(response.getEntity(), "UTF-8");

			if (!isSuccess(response.getStatusLine()))
			{
				StoreException exp = new StoreException(String.format("Error during %s request: %s statuscode: %d", method, uri,
						response.getStatusLine().getStatusCode()));
				exp.setStatusCode(statusCode);
				throw exp;
			}
			LOG.debug("{} result: {} data: {}", new Object[] { method, uri, result });
			return emptyToNull(result);
		}
		catch (StoreException e)
		{
			LOG.debug(method + " error: " + uri, e);
			throw sneakyThrow(e);
		}
		catch (Exception e)
		{
			LOG.debug(method + " error: " + uri, e);
			throw sneakyThrow(new StoreException(e));
		}
	}

	/**
	 * A non-null list from the cache is returned without a request. An empty body yields a new
	 * empty list that is not cached. The cache gets the body length in chars as the size: "[{}]"
	 * gives 4.
	 */
	public List fetchList(Uri uri, Class cls) throws StoreException
	{
		if (cache != null)
		{
			List result = cache.load(uri, cls);
			if (result != null)
			{
				return result;
			}
		}
		List list = null;
		String result = request(HttpMethod.GET, uri, null);

		if (result == null)
		{
			list = newEmptyList();
		}
		else
		{
			try
			{
				list = parseList(result, cls);
				if (cache != null)
				{
					cache.store(uri, list, result.length());
				}
			}
			catch (StoreException e)
			{
				LOG.debug("get error: " + uri, e);
				throw e;
			}
		}
		return list;
	}

	protected JSONArray parseArray(String data) throws JSONException
	{
		return new JSONArray(data);
	}

	/**
	 * Only exactly 200 counts, so a 201 or 204 response makes request throw.
	 */
	protected boolean isSuccess(StatusLine statusLine)
	{
		return statusLine.getStatusCode() == HttpStatus.SC_OK;
	}

	/**
	 * Expects non-null text; only exact matches map to null, so "[ ]" with a space is returned
	 * unchanged.
	 */
	public String emptyToNull(String text)
	{
		return text.equals("") || text.equals("{}") || text.equals("[]") ? null : text;
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
