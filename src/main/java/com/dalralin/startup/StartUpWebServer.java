/*
 * The start code gets the one shared object, sets the locale and auth strategies, calls startup to
 * bind, may block in waitForUpgradeAuth, and calls shutdown to free the port. PageHandler picks a
 * page by path and method. A valid login in AuthPage opens the upgradeAuth latch, and
 * waitingForAuth decides whether the starting page shows the form or reloads itself.
 */
package com.dalralin.startup;

import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.WebServerProperties;
import com.dalralin.web.BaseWebPage;
import com.dalralin.web.DatabaseAuthStrategy;
import com.dalralin.web.EulaPage;
import com.dalralin.web.SimpleAuth;
import com.dalralin.web.WebException;
import com.dalralin.web.WebPage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import mazz.i18n.LoggerFactory;

/**
 * The small web server that holds the UI's HTTP port while the backup server starts: it tells
 * visitors that the server is starting, shows the licence agreement, and, when an upgrade needs an
 * administrator's consent, takes the administrator's name and password, checked against the user
 * databases. The embedded web server stops it before it takes the port over.
 */
public class StartUpWebServer
{
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(StartUpWebServer.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(StartUpWebServer.class);

	public static final String AUTH_PATH = "/upgrade-auth";

	private static StartUpWebServer instance = null;

	private Locale serverLocale = Locale.ENGLISH;
	/**
	 * Starts empty and is replaced by reference, not copied, in setDatabaseAuthStrategies;
	 * AuthPage passes it to SimpleAuth.authUser for each login.
	 */
	private List<DatabaseAuthStrategy> databaseAuthStrategies = new ArrayList<DatabaseAuthStrategy>();
	private HttpServer server = null;
	/**
	 * Volatile because the thread blocked in waitForUpgradeAuth writes it while the HTTP thread
	 * reads it when building pages.
	 */
	private volatile boolean waitingForAuth = false;
	/**
	 * Count 1: the first valid login opens it for good, later countDown calls do nothing, and any
	 * later waitForUpgradeAuth returns at once.
	 */
	private final CountDownLatch upgradeAuth = new CountDownLatch(1);

	private StartUpWebServer()
	{
	}

	public static synchronized StartUpWebServer getInstance()
	{
		if (instance == null) {
			instance = new StartUpWebServer();
		}
		return instance;
	}

	public void setServerLocale(Locale serverLocale)
	{
		this.serverLocale = serverLocale;
	}

	public void setDatabaseAuthStrategies(List<DatabaseAuthStrategy> databaseAuthStrategies)
	{
		this.databaseAuthStrategies = databaseAuthStrategies;
	}

	/**
	 * Serves the start-up pages on the UI's HTTP port and interface, when HTTP is enabled.
	 */
	public synchronized void startup() throws IOException
	{
		if (server != null) {
			return;
		}
		WebServerProperties properties = ServerFacade.getWebServerProperties();
		if (!properties.isHttpEnabled()) {
			return;
		}
		String bindInterface = properties.getHttpBindToInterface();
		// A null or empty interface binds the wildcard address, every interface on the port;
		// otherwise the name is resolved and only that address is bound.
		InetSocketAddress address = (bindInterface == null || bindInterface.isEmpty())
				? new InetSocketAddress(properties.getHttpPort())
				: new InetSocketAddress(bindInterface, properties.getHttpPort());
		// Backlog 0 leaves the queue length to the system. A port still held elsewhere makes
		// create throw, and startup passes that IOException on.
		server = HttpServer.create(address, 0);
		server.createContext("/", new PageHandler());
		// No executor is set, so requests run one at a time on the thread that start creates.
		server.start();
		debug.debug("Start-up web server listening on " + address);
	}

	/**
	 * Blocks until an administrator has given a valid name and password on the start-up page.
	 */
	public void waitForUpgradeAuth()
	{
		waitingForAuth = true;
		try {
			upgradeAuth.await();
		} catch (InterruptedException e) {
			// An interrupt ends the wait without consent; the interrupt flag is set again so the
			// caller can see why the method returned.
			Thread.currentThread().interrupt();
		} finally {
			waitingForAuth = false;
		}
	}

	/**
	 * Stops serving and frees the port.
	 */
	public synchronized void shutdown()
	{
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private class PageHandler implements HttpHandler
	{
		public void handle(HttpExchange exchange) throws IOException
		{
			try {
				String path = exchange.getRequestURI().getPath();
				WebPage page;
				// Only a POST reaches AuthPage; a GET of the auth path and every unknown path get
				// the starting page without a notice.
				if (EulaPage.PAGE_PATH.equals(path)) {
					page = new EulaPage(exchange, serverLocale);
				} else if (AUTH_PATH.equals(path) && "POST".equals(exchange.getRequestMethod())) {
					page = new AuthPage(exchange, serverLocale);
				} else {
					page = new StartingPage(exchange, serverLocale, null);
				}
				page.handleRequest();
			} catch (IOException e) {
				// An IOException while reading or answering is logged at debug level, and the
				// exchange is closed so the connection is freed; runtime exceptions are not caught
				// here.
				debug.debug("Start-up page failed: " + e);
				exchange.close();
			}
		}
	}

	/**
	 * Says that the server is starting; while an upgrade waits for consent, it holds the form.
	 */
	private class StartingPage extends BaseWebPage implements WebPage
	{
		private final String notice;

		StartingPage(HttpExchange exchange, Locale locale, String notice) throws IOException
		{
			super(exchange, locale);
			this.notice = notice;
		}

		public void handleRequest() throws IOException
		{
			StringBuilder html = new StringBuilder();
			html.append("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">");
			// The 10-second reload is left out while the form is shown, so a reload cannot wipe
			// what the administrator is typing.
			if (!waitingForAuth) {
				html.append("<meta http-equiv=\"refresh\" content=\"10\">");
			}
			html.append("<title>Backup server</title></head><body>\n");
			html.append("<h1>The backup server is starting</h1>\n");
			if (notice != null) {
				// Added as HTML as it stands; the only non-null notices are the two fixed texts in
				// AuthPage.
				html.append("<p>").append(notice).append("</p>\n");
			}
			if (waitingForAuth) {
				html.append("<p>This upgrade needs the consent of an administrator.</p>\n");
				html.append("<form method=\"post\" action=\"").append(AUTH_PATH).append("\">\n");
				html.append("<p><label>User name <input type=\"text\" name=\"username\"></label></p>\n");
				html.append("<p><label>Password <input type=\"password\" name=\"password\"></label></p>\n");
				html.append("<p><input type=\"submit\" value=\"Continue\"></p>\n</form>\n");
			} else {
				html.append("<p>This page reloads until the server is ready.</p>\n");
			}
			html.append("<p><a href=\"").append(EulaPage.PAGE_PATH).append("\">Licence agreement</a></p>\n");
			html.append("</body></html>\n");
			sendResponse(200, "text/html; charset=UTF-8", html.toString());
		}
	}

	/**
	 * Takes the form of the starting page and, when the name and password are valid, lets the
	 * start go on.
	 */
	private class AuthPage extends BaseWebPage implements WebPage
	{
		AuthPage(HttpExchange exchange, Locale locale) throws IOException
		{
			super(exchange, locale);
		}

		public void handleRequest() throws IOException
		{
			Map<String, String> form = readForm(exchange.getRequestBody());
			boolean valid = false;
			try {
				valid = SimpleAuth.authUser(databaseAuthStrategies, form.get("username"), form.get("password"));
			} catch (WebException e) {
				// A WebException is logged, and the attempt counts as invalid because valid stays
				// false.
				logger.error(e, e.getMsgKey(), (Object[]) e.getVarArgs());
			}
			if (valid) {
				// The page built next may still show the form, because the waiting thread clears
				// waitingForAuth only after it wakes.
				upgradeAuth.countDown();
				new StartingPage(exchange, locale, "Thank you. The upgrade goes on.").handleRequest();
			} else {
				new StartingPage(exchange, locale, "The user name or password is not valid.").handleRequest();
			}
		}
	}

	/**
	 * Reads the whole body, splits it on &, and decodes each name and value with UTF-8 URL
	 * decoding, so + becomes a space; username=admin&password=p%40ss gives admin and p@ss. A pair
	 * without = or with an empty name is skipped, a repeated name keeps its last value, and a
	 * malformed escape such as a lone % throws IllegalArgumentException.
	 */
	private static Map<String, String> readForm(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, count);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(bytes.toByteArray(), StandardCharsets.US_ASCII).split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
						URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return form;
	}
}
