/*
 * Serves the license text by reading eula.txt from the configured directory line by line and
 * sending it as the whole response body.
 */
package com.dalralin.web;

import com.dalralin.GlobalUtil;
import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class EulaPage extends BaseWebPage implements WebPage {
	public static final String PAGE_PATH = "/eula.html";

	public EulaPage(HttpExchange exchange, Locale locale) throws IOException {
		super(exchange, locale);
	}

	@Override
	public void handleRequest() throws IOException {
		String filePath = GlobalUtil.configDir + "/" + "eula.txt";

		// A missing file throws from the FileReader constructor before the try, so in that case
		// there is no reader to close.
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		try {
			StringBuilder output = new StringBuilder();

			String line = reader.readLine();
			while (line != null) {
				// Each line gets a "\n" terminator, including the last, because readLine strips
				// line endings.
				output.append(line);
				output.append("\n");

				line = reader.readLine();
			}

			sendResponse(output.toString());
		} finally {
			reader.close();
		}
	}
}
