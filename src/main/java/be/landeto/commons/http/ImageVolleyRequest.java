/*
 * Volley GET request that returns the raw response body as bytes and builds its own cache entry
 * without reading the response's cache headers. parseNetworkResponse calls getCorrectEntry, which
 * sets fixed lifetimes from the local clock and records the server Date and ETag; deliverResponse
 * then passes the bytes to the listener.
 */
package be.landeto.commons.http;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;

public class ImageVolleyRequest extends Request<byte[]> {

	private static final long EXPIRE = 59000;
	private static final long SOFT_EXPIRE = 50000;
	private Response.Listener<byte[]> mListener;

	public ImageVolleyRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
		// Method 0 is Volley's GET.
		super(0, url, errorListener);
		mListener = listener;

	}

	@Override
	public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		Cache.Entry cacheEntry = getCorrectEntry(response);
		return Response.success(response.data, cacheEntry);
	}
	
	public Cache.Entry getCorrectEntry(NetworkResponse response) {
		long now = System.currentTimeMillis();

		Map<String, String> headers = response.headers;
		long serverDate = 0;
		String serverEtag = null;
		String headerValue;

		headerValue = headers.get("Date");
		if (headerValue != null) {
			serverDate = dateToTimeStamp(headerValue);
		}

		headerValue = headers.get("ETag");
		if (headerValue != null) {
			serverEtag = headerValue;
		}

		// Lifetimes count from the local clock, not the server date: within 50 s a cached copy is
		// served as is, between 50 and 59 s it is served and refreshed, after 59 s it is fetched
		// again.
		final long cacheHitButRefreshed = SOFT_EXPIRE;
		final long cacheExpired = EXPIRE;
		final long softExpire = now + cacheHitButRefreshed;
		final long ttl = now + cacheExpired;

		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = serverEtag;
		entry.softTtl = softExpire;
		entry.ttl = ttl;
		entry.serverDate = serverDate;
		entry.responseHeaders = headers;

		return entry;
	}
	
	/**
	 * Returns 0 when parsing throws ParseException, the same value getCorrectEntry keeps when no
	 * Date header exists.
	 */
	public long dateToTimeStamp(String date){
		long timeInMillis = 0;
		try {
			Date parsedDate = DateUtils.parseDate(date);
			timeInMillis = parsedDate.getTime();
		} catch (ParseException e) {
			//Date is not supported
		}
		return timeInMillis;
	}

	@Override
	protected void deliverResponse(byte[] response) {
		mListener.onResponse(response);
	}

}
