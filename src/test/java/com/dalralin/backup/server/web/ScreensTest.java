/*
 * Starts the server and its web UI once per class and creates a super user, then drives the login
 * through real HTTP requests. The tests check redirects, page rendering and the return to a page
 * first asked for. open connects to the local port with redirects turned off, so each test sees
 * the 302 and its Location header itself. signIn posts the credentials and collects the session
 * cookies for later requests. Tomcat is shut down after all the tests.
 */
package com.dalralin.backup.server.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dalralin.BackupApiServer;
import com.dalralin.BackupServerHarness;
import com.dalralin.TomcatWrapper;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.task.VmVerificationTask;
import com.dalralin.backup.server.web.taskhistory.Controller;

/**
 * The backup server's web UI as the program serves it (BackupApiServer: the early services, then
 * TomcatWrapper with the UI web app on a free port); a super user signs in through the login
 * form of backup-web's security.xml.
 */
public class ScreensTest {
	/**
	 * The pages the navigation opens. Signed in, each stops where the navigation asks the licence for
	 * the edition (SafeKeyTool hides its strings), by construction.
	 */
	static final String[] PAGES = { "/index.zul", "/Reporting/base.zul", "/TaskHistory/list.zul", "/Agent/base.zul",
			"/Policy/base.zul", "/User/base.zul", "/Group/base.zul", "/Configuration/base.zul", "/DiskSafe/base.zul",
			"/Volume/base.zul", "/Virtualization/base.zul" };

	/**
	 * Set once in start from the server's web properties; open uses it for every request.
	 */
	static int port;

	@BeforeClass
	public static void start() throws Exception {
		BackupApiServer.start();
		port = ServerFacade.getWebServerProperties().getHttpPort();
		// Creates the webtest user whose name every login post sends along with the harness
		// password.
		BackupServerHarness.loginAsNewUser("webtest", UserType.SUPER_USER);
	}

	@AfterClass
	public static void stop() throws Exception {
		TomcatWrapper.getInstance().shutdown();
	}

	/** Before the login, every page sends the browser to the login page (security.xml). */
	@Test
	public void pagesAskForTheLogin() throws Exception {
		for (String page : PAGES) {
			// With no cookie, each request starts a new, signed-out session.
			HttpURLConnection get = open(page, null);
			assertEquals(page, 302, get.getResponseCode());
			String location = get.getHeaderField("Location");
			assertTrue(location, location.contains("/login.zul"));
		}
	}

	/** The login page renders, and its form signs the user in and sends it to the main page. */
	@Test
	public void loginFormSignsIn() throws Exception {
		assertEquals(200, open("/login.zul", null).getResponseCode());
		signIn();
	}

	/**
	 * The login page reads the remember-me cookie; a remembered login domain that names no domain
	 * (here in lower case) falls back to the backup server's own, and the page still renders.
	 */
	@Test
	public void loginPageRendersWithAnUnknownRememberedDomain() throws Exception {
		// The cookie names the remembered user and an unknown login domain; the page must still
		// render and show that user.
		HttpURLConnection get = open("/login.zul", "dalralin-cdp-server=username=webtest:loginDomain=cdp");
		assertEquals(200, get.getResponseCode());
		try (InputStream in = get.getInputStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("webtest"));
		}
	}

	/**
	 * The detail page the task history opens for a VM verification task renders its tabs and the
	 * screenshot window, whose image is not available yet. The task history (and the policy page's
	 * run-now) creates the page with no request parameters and hands the task's context to its
	 * window in code; both pages stop at the navigation's licence check, so the page is fetched alone.
	 */
	@Test
	public void vmVerificationDetailPageShowsTheScreenshotWindow() throws Exception {
		// The session cookies from signIn let the detail page load with a 200 instead of a
		// redirect to the login page.
		HttpURLConnection get = open(Controller.getDetailURLForTask(VmVerificationTask.class), signIn());
		assertEquals(200, get.getResponseCode());
		try (InputStream in = get.getInputStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("id:'screenshotTab'") && page.contains("id:'screenshotImage'")
					&& page.contains("Image Not Available"));
		}
	}

	/** A page asked for before the login is the one the login form then sends the user to. */
	@Test
	public void loginFormSendsBackToThePageAskedFor() throws Exception {
		HttpURLConnection get = open("/TaskHistory/list.zul", null);
		assertEquals(302, get.getResponseCode());
		// Only the first Set-Cookie's name=value is sent back. The login therefore runs in the
		// same session that first asked for the page, so it can send the user back there.
		HttpURLConnection login = open("/j_spring_security_check", get.getHeaderField("Set-Cookie").split(";")[0]);
		login.setRequestMethod("POST");
		login.setDoOutput(true);
		try (OutputStream out = login.getOutputStream()) {
			out.write(("username=webtest&password=" + BackupServerHarness.PASSWORD).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(302, login.getResponseCode());
		String location = login.getHeaderField("Location");
		// The check is endsWith and not index: the target must be the page asked for earlier, not
		// the main page that signIn expects.
		assertTrue(location, location.endsWith("/TaskHistory/list.zul"));
	}

	/** Posts the login form; answers the session's cookies. */
	static String signIn() throws Exception {
		HttpURLConnection login = open("/j_spring_security_check", null);
		login.setRequestMethod("POST");
		login.setDoOutput(true);
		try (OutputStream out = login.getOutputStream()) {
			out.write(("username=webtest&password=" + BackupServerHarness.PASSWORD).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(302, login.getResponseCode());
		String location = login.getHeaderField("Location");
		assertTrue(location, location.contains("/index.zul"));
		StringBuilder cookie = new StringBuilder();
		// Joins each Set-Cookie header's leading name=value with "; " and drops attributes such as
		// Path, giving a Cookie header value; for example, "A=1; Path=/" and "B=2" give "A=1;
		// B=2".
		for (String header : login.getHeaderFields().get("Set-Cookie")) {
			cookie.append(cookie.length() == 0 ? "" : "; ").append(header.split(";")[0]);
		}
		return cookie.toString();
	}

	static HttpURLConnection open(String path, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		// Redirects are not followed, so callers can assert the 302 and its Location header
		// themselves.
		c.setInstanceFollowRedirects(false);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		return c;
	}
}
