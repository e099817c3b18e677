package com.dalralin.backup.server.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;
import mazz.i18n.Msg;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

import com.dalralin.GlobalConstants;
import com.dalralin.GlobalUtil;
import com.dalralin.H2Wrapper;
import com.dalralin.HibernateWrapper;
import com.dalralin.TomcatWrapper;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.WebServerProperties;
import com.dalralin.backup.server.logging.ActivitySource;

/**
 * The backup server's web UI as the program serves it: the early services Main starts first (H2
 * and Hibernate; started here, as no shared backup server harness was committed yet), then
 * TomcatWrapper with the UI web app on a free port, settings in a temporary configuration
 * directory.
 */
public class ScreensTest {
	/** The pages the navigation opens; more sections join this list. */
	static final String[] PAGES = { "/index.zul", "/Reporting/base.zul", "/TaskHistory/list.zul" };

	static int port;
	/** Settings other test classes of this JVM set, put back afterwards. */
	static String configDir, dataDir;

	@BeforeClass
	public static void start() throws Exception {
		File dir = Files.createTempDirectory("backup-web").toFile();
		File conf = new File(dir, "conf");
		conf.mkdirs();
		configDir = GlobalUtil.configDir;
		dataDir = System.getProperty("data.dir");
		GlobalUtil.configDir = conf.getPath();
		System.setProperty("data.dir", new File(dir, "data").getPath());
		Msg.setBundleBaseNameDefault(GlobalConstants.DEFAULT_MESSAGE_BUNDLE_BASE_NAME);
		Logger.setDumpLogKeys(false);
		LoggerFactory.resetLoggerType(LoggerFactory.LoggerType.LOG4J);
		H2Wrapper.getInstance().setDataPath(GlobalUtil.getDataDir());
		H2Wrapper.getInstance().start();
		HibernateWrapper.getInstance().start();

		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		WebServerProperties web = new WebServerProperties();
		web.setHttpEnabled(true);
		web.setHttpPort(port);
		web.setHttpBindToInterface("127.0.0.1");
		web.setSslEnabled(false);
		TomcatWrapper tomcat = TomcatWrapper.getInstance();
		tomcat.setUIWebAppName("backup-web");
		tomcat.setWebServerProperties(web);
		tomcat.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		TomcatWrapper.getInstance().shutdown();
		GlobalUtil.configDir = configDir;
		if (dataDir == null) {
			System.clearProperty("data.dir");
		} else {
			System.setProperty("data.dir", dataDir);
		}
	}

	/** Before the login, every page sends the browser to the login page (security.xml). */
	@Test
	public void pagesAskForTheLogin() throws Exception {
		for (String page : PAGES) {
			HttpURLConnection get = open(page, null);
			assertEquals(page, 302, get.getResponseCode());
			String location = get.getHeaderField("Location");
			assertTrue(location, location.contains("/login.zul"));
		}
	}

	/**
	 * Signs in through the login form and opens each page. It cannot run yet: the login page and
	 * the form's user look-up need named queries the object model does not declare yet
	 * (getUserCountByOwner, getUserByUsernameAndOwnerQuery), and every path through
	 * ServerProperties.loadFromFile stops in SafeKeyTool's hidden strings, by construction.
	 */
	@Ignore("login page and user look-up need missing named queries; ServerProperties stops in SafeKeyTool")
	@Test
	public void signedInUserOpensEachPage() throws Exception {
		UserFacade.make().createContinuumUser(ActivitySource.SYSTEM_ACTIVITY_SOURCE, "webtest", "secret");
		assertEquals(200, open("/login.zul", null).getResponseCode());
		HttpURLConnection login = open("/j_spring_security_check", null);
		login.setRequestMethod("POST");
		login.setDoOutput(true);
		try (OutputStream out = login.getOutputStream()) {
			out.write("username=webtest&password=secret&loginDomain=CDP".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(302, login.getResponseCode());
		String location = login.getHeaderField("Location");
		assertFalse(location, location.contains("failed"));
		String cookie = login.getHeaderField("Set-Cookie").split(";")[0];

		for (String page : PAGES) {
			HttpURLConnection get = open(page, cookie);
			assertEquals(page, 200, get.getResponseCode());
			String body;
			try (InputStream in = get.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
				body = s.useDelimiter("\\A").hasNext() ? s.next() : "";
			}
			assertFalse(page + ": " + body, body.contains("Exception") || body.contains("login.zul"));
		}
	}

	static HttpURLConnection open(String path, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setInstanceFollowRedirects(false);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		return c;
	}
}
