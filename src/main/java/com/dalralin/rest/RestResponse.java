/*
 * Holds a status code and a body. The constructor's cast to T is unchecked at run time, so a type
 * mismatch shows only as a ClassCastException where the value of getResultObject is used.
 */
package com.dalralin.rest;

/**
 * The outcome of a call made through {@link RestClient}: the HTTP status code and the body read as
 * the type the call asked for (the raw bytes when it asked for none).
 */
public class RestResponse<T> {

	private final int statusCode;

	private final T resultObject;

	@SuppressWarnings("unchecked")
	public RestResponse(int statusCode, Object resultObject) {
		this.statusCode = statusCode;
		this.resultObject = (T) resultObject;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public T getResultObject() {
		return resultObject;
	}
}
