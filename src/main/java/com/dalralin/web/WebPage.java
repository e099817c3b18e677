/*
 * Contract for a page object that answers its request through handleRequest.
 */
package com.dalralin.web;

import java.io.IOException;

public interface WebPage {
	public void handleRequest() throws IOException;
}
