/*
 * Holds request headers in a ConcurrentHashMap, and every constructor fills it through put.
 */
package com.talletia.slcustomerservicer.request;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestHeaders {
	public ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();

	public RequestHeaders() {
		this(null);
	}

	public void put(String key, String value) {
		// ConcurrentHashMap rejects null keys and values, so null pairs are dropped here instead
		// of throwing.
		if (key != null && value != null) {
			headers.put(key, value);
		}
	}

	public RequestHeaders(Map<String, String> source) {
		if (source != null) {
			for (Map.Entry<String, String> entry : source.entrySet()) {
				put(entry.getKey(), entry.getValue());
			}
		}
	}

	public RequestHeaders(final String key, final String value) {
		this(new HashMap<String, String>() {
			{
				put(key, value);
			}
		});
	}
}
