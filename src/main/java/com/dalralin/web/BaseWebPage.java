/*
 * The base for pages that answer one HttpExchange: it keeps the exchange and the locale, and
 * sendResponse writes a UTF-8 body with a status and a content type, then closes the response.
 */
package com.dalralin.web;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * A page of the start-up web server: it answers the one request it was made for.
 */
public abstract class BaseWebPage
{
	protected final HttpExchange exchange;
	protected final Locale locale;

	protected BaseWebPage(HttpExchange exchange, Locale locale) throws IOException
	{
		this.exchange = exchange;
		this.locale = locale;
	}

	/**
	 * Sends the text as plain text with status 200.
	 */
	protected void sendResponse(String text) throws IOException
	{
		sendResponse(200, "text/plain; charset=UTF-8", text);
	}

	/**
	 * Sends the body with the status and content type given, and ends the exchange.
	 */
	protected void sendResponse(int status, String contentType, String body) throws IOException
	{
		// The length sent is the byte count, not the character count, so "é" counts as 2.
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		try {
			out.write(bytes);
		} finally {
			// Closing the response body ends the exchange, even when writing fails.
			out.close();
		}
	}
}
