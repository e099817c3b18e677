/*
 * Starts ControlMain as a separate JVM through Started, which writes port settings into a fresh
 * temporary conf directory and sends the child's output to a log, then drives it over HTTP the way
 * a browser and a SOAP client would. Tests wait for the login page before anything else and sign
 * in through the Spring Security form to get a session cookie. That cookie is reused for rendered
 * pages and for ZK update posts built by au, with widget uuids taken from responses by uuidBefore.
 * API checks go through CXF proxies using HTTP Basic, and every test ends in a finally that kills
 * the process and deletes its directory.
 */
package com.dalralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.dalralin.control.api.group.Group;
import com.dalralin.control.api.group.GroupService;
import com.dalralin.control.api.user.User;
import com.dalralin.control.api.user.UserService;

import javax.xml.ws.WebServiceException;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.junit.Test;

/**
 * The Control server's start as the README gives it: ControlMain in its own JVM, with the
 * configuration directory on the class path, on ports of its settings; its web UI serves the login
 * page and signs the initial admin in; its SOAP API (control-api below /api) publishes every service
 * and answers the admin through HTTP Basic.
 */
public class ControlMainTest {

	/** The pages the navigation of the web UI (/Includes/navigation.zul) opens. */
	private static final String[] NAVIGATION_PAGES = { "/index.zul", "/CDP/index.zul", "/DiskUsage/index.zul",
			"/Volume/index.zul", "/Agent/index.zul", "/DiskSafe/index.zul", "/Policy/index.zul", "/User/index.zul",
			"/Group/index.zul", "/Reporting/index.zul", "/Configuration/index.zul" };

	/** The data of a click the client engine posts with onClick. */
	private static final String CLICK = "{\"pageX\":0,\"pageY\":0,\"which\":1,\"x\":0,\"y\":0}";

	/** The services of control-api's web.xml, below /api. */
	private static final String[] API_SERVICES = { "/Agent", "/Configuration", "/DiskSafe", "/Group", "/Policy",
			"/User", "/Volume" };

	@Test
	public void startServesTheLoginPageOnThePortOfItsSettingsAndSignsTheAdminIn() throws Exception {
		// Constructing Started only launches the process; the server is not ready until
		// waitForPage sees the login page.
		Started started = new Started();
		File dir = started.dir;
		File log = started.log;
		Process process = started.process;
		int webPort = started.webPort;
		int stopPort = started.stopPort;
		try {
			// waitForPage returns the body of the first 200 answer, so the form's field names can
			// be checked on it.
			String page = waitForPage("http://127.0.0.1:" + webPort + "/login.zul", process, log);
			assertTrue(page, page.contains("j_spring_security_check"));
			assertTrue(page, page.contains("j_username") && page.contains("j_password"));

			String check = "http://127.0.0.1:" + webPort + "/j_spring_security_check";
			// post does not follow redirects and returns the Location header; good credentials
			// send the browser on to /index.zul.
			assertTrue(post(check, "j_username=admin&j_password=admin").endsWith("/index.zul"));
			// A wrong password is sent back to the login page with login_error in the address,
			// again as a 302 that post asserts.
			String refused = post(check, "j_username=admin&j_password=wrong");
			assertTrue(refused, refused.contains("login.zul") && refused.contains("login_error"));

			// the stop port opens once every service has started, a little after the web server
			Socket socket = null;
			// Up to 121 tries 500 ms apart, about a minute; i reaches 120 only after every earlier
			// connect was refused, and fail then throws with the log tail.
			for (int i = 0; socket == null; i++) {
				try {
					socket = new Socket("127.0.0.1", stopPort);
				} catch (IOException notYet) {
					if (i == 120) {
						fail("no stop port: " + tail(log));
					}
					Thread.sleep(500);
				}
			}
			try {
				Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				// The stop command is read as a line, so the newline ends it; flush pushes it out
				// before the read below blocks.
				out.write(MonitorProtocol.STOP_COMMAND + "\n");
				out.flush();
				// Reading one byte waits for the server's reply or for it to close the connection,
				// so the socket is not closed before the command is taken.
				socket.getInputStream().read();
			} finally {
				socket.close();
			}
			// The JVM must end by itself within 60 s of the stop command and exit with status 0;
			// waitFor returns false on timeout, which fails with the log tail.
			assertTrue(tail(log), process.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, process.exitValue());
		} finally {
			// end runs even when an assertion fails, so no ControlMain outlives its test.
			started.end();
		}
	}

	@Test
	public void signedInTheNavigationPagesRenderWithoutError() throws Exception {
		Started started = new Started();
		try {
			// One admin session serves every page below.
			String session = signIn(started);
			for (String path : NAVIGATION_PAGES) {
				String page = signedInPage(started, session, path);
				// A rendered ZUL page carries the client engine's zk. calls; the login form's
				// action showing up instead means the session was not accepted.
				assertTrue(path + ": " + page, page.contains("zk.") && !page.contains("j_spring_security_check"));
				assertFalse(path + ": " + page, page.contains("Exception"));
			}
		} finally {
			started.end();
		}
	}

	/**
	 * The users page's Create button opens user.CreateWindow; its fields filled in and its Create
	 * clicked, the section's Controller validates, echoes onDoCreate and stores the user, as the
	 * browser's client engine drives it through ZK's update requests.
	 */
	@Test
	public void signedInTheUsersPageCreatesAUserThroughItsCreateDialog() throws Exception {
		Started started = new Started();
		try {
			String session = signIn(started);
			String page = signedInPage(started, session, "/User/index.zul");
			// The desktop id sits in the page as dt:'...'; every update request must name it.
			Matcher desktop = Pattern.compile("dt:'([^']+)'").matcher(page);
			assertTrue(page, desktop.find());
			String dtid = desktop.group(1);
			// The first label:'Create' on the users page is its Create button; clicking it returns
			// an AU response that renders the dialog.
			String create = uuidBefore(page, "label:'Create'");
			String dialog = au(started, session, dtid, create, "onClick", CLICK);
			// Widgets inside the dialog are looked up in that AU response, not in the page.
			String window = uuidBefore(dialog, "id:'userCreateWindow'");
			String[][] fields = { { "username", "webuser" }, { "password", "secret" }, { "confirmPassword", "secret" },
					{ "emailAddress", "webuser@example.org" } };
			for (String[] field : fields) {
				// onChange with the value and start 0 is how the client engine reports a typed
				// value; each field gets its own request, in this order.
				au(started, session, dtid, uuidBefore(dialog, "id:'" + field[0] + "'"), "onChange",
						"{\"value\":\"" + field[1] + "\",\"start\":0}");
			}
			// label:'Create' is searched in the dialog's response, so this is the dialog's button,
			// not the page's.
			String echo = au(started, session, dtid, uuidBefore(dialog, "label:'Create'"),
					"onClick", CLICK);
			// The server answers the click with an echo of onDoCreate instead of creating at once;
			// the client engine would post that event back to the window, so the next line does
			// the same.
			assertTrue(echo, echo.contains("onDoCreate"));
			au(started, session, dtid, window, "onDoCreate", "null");
			boolean found = false;
			// The user is read back over the SOAP API, outside the web UI; found stays true once
			// any user matches both name and email.
			for (User user : userService(started, "admin").getUsers()) {
				found |= "webuser".equals(user.getUserName()) && "webuser@example.org".equals(user.getEmailAddress());
			}
			assertTrue(tail(started.log), found);
		} finally {
			started.end();
		}
	}

	/**
	 * A power user's open groups page follows the groups the admin creates (the application-wide group
	 * queue, delivered on the page's next update request) only where the power user may see them: the
	 * group it is a member of shows up, the one of others does not.
	 */
	@Test
	public void signedInAPowerUsersGroupsPageListsOnlyTheCreatedGroupsItMaySee() throws Exception {
		Started started = new Started();
		try {
			// The admin sign-in also waits until the web UI serves its login page before the API
			// is used.
			signIn(started);
			User power = new User();
			power.setUserName("poweruser");
			power.setPassword("secret");
			power.setUserType(User.UserTypes.POWER_USER);
			// createUser's answer is kept because its id is what the shared group lists below.
			power = userService(started, "admin").createUser(power);
			String session = signIn(started, "poweruser", "secret");
			// Opening the groups page makes the desktop that later receives the queued group
			// events.
			Matcher desktop = Pattern.compile("dt:'([^']+)'").matcher(signedInPage(started, session, "/Group/index.zul"));
			assertTrue(desktop.find());
			// The groups are created by the admin over the API, not through this session, so they
			// reach the page only as server-side events.
			JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
			factory.setServiceClass(GroupService.class);
			factory.setAddress("http://127.0.0.1:" + started.apiPort + "/api/Group");
			factory.setUsername("admin");
			factory.setPassword("admin");
			GroupService groups = (GroupService) factory.create();
			Group others = new Group();
			others.setName("othersgroup");
			groups.createGroup(others);
			Group shared = new Group();
			shared.setName("sharedgroup");
			// Only this group lists the power user's id.
			shared.getUserIDs().add(power.getId());
			groups.createGroup(shared);
			String updates = "";
			// Polls at most 60 times, 500 ms apart (about 30 s), stopping once sharedgroup shows
			// up; responses are concatenated so the checks below cover all of them.
			for (int i = 0; i < 60 && !updates.contains("sharedgroup"); i++) {
				Thread.sleep(500);
				// An empty uuid with the dummy command and null data posts an update with no
				// widget event, only to collect what is pending for the desktop.
				updates += au(started, session, desktop.group(1), "", "dummy", "null");
			}
			assertTrue(updates + tail(started.log), updates.contains("sharedgroup"));
			// othersgroup must be absent from every response collected, including those after
			// sharedgroup.
			assertFalse(updates, updates.contains("othersgroup"));
		} finally {
			started.end();
		}
	}

	@Test
	public void apiServicesPublishTheirWsdlAndAnswerTheAdminThroughHttpBasic() throws Exception {
		Started started = new Started();
		try {
			String base = "http://127.0.0.1:" + started.apiPort + "/api";
			// The web UI's login page serves as the readiness signal; the API is queried only
			// after it answers.
			waitForPage("http://127.0.0.1:" + started.webPort + "/login.zul", started.process, started.log);
			for (String service : API_SERVICES) {
				// The ?wsdl query asks each service for its WSDL; the Basic header is built by
				// hand as Base64 of admin:admin.
				HttpURLConnection connection = (HttpURLConnection) new URL(base + service + "?wsdl").openConnection();
				connection.setRequestProperty("Authorization", "Basic "
						+ Base64.getEncoder().encodeToString("admin:admin".getBytes(StandardCharsets.UTF_8)));
				assertEquals(service + tail(started.log), 200, connection.getResponseCode());
				assertTrue(service, new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)
						.contains("wsdl:definitions"));
			}
			List<User> users = userService(started, "admin").getUsers();
			// The first user listed must be the initial admin.
			assertEquals("admin", users.get(0).getUserName());
		} finally {
			started.end();
		}
	}

	@Test
	public void apiCallWithoutCredentialsIsRefused() throws Exception {
		Started started = new Started();
		try {
			waitForPage("http://127.0.0.1:" + started.webPort + "/login.zul", started.process, started.log);
			// With null the proxy gets neither user name nor password; fail's AssertionError is
			// not a WebServiceException, so the catch below does not take it.
			userService(started, null).getUsers();
			fail();
		} catch (WebServiceException e) {
			// CXF wraps the HTTP failure; the cause's text must carry the 401 status.
			assertTrue(e.toString(), String.valueOf(e.getCause()).contains("401"));
		} finally {
			started.end();
		}
	}

	/** Signs the admin in to the web UI once it serves its login page; the session cookie. */
	private static String signIn(Started started) throws Exception {
		// The initial admin's credentials are admin/admin.
		return signIn(started, "admin", "admin");
	}

	/**
	 * Posts the login form for the given user and returns the session cookie as NAME=value; it
	 * waits for the login page first, so it can be called right after start.
	 */
	private static String signIn(Started started, String user, String password) throws Exception {
		String base = "http://127.0.0.1:" + started.webPort;
		waitForPage(base + "/login.zul", started.process, started.log);
		HttpURLConnection login = (HttpURLConnection) new URL(base + "/j_spring_security_check").openConnection();
		// Redirects are not followed, so the 302 and its Set-Cookie are read from the login
		// response itself.
		login.setInstanceFollowRedirects(false);
		login.setDoOutput(true);
		login.getOutputStream().write(("j_username=" + user + "&j_password=" + password).getBytes(StandardCharsets.UTF_8));
		assertEquals(302, login.getResponseCode());
		// Keeps only the pair before the first ';': JSESSIONID=abc; Path=/; HttpOnly becomes
		// JSESSIONID=abc, ready for a Cookie header.
		return login.getHeaderField("Set-Cookie").split(";")[0];
	}

	/** A page of the web UI, rendered for the signed-in session. */
	private static String signedInPage(Started started, String session, String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + started.webPort + path)
				.openConnection();
		// Without following redirects, a session sent back to the login page shows up as a non-200
		// status and fails the assertion below.
		connection.setInstanceFollowRedirects(false);
		connection.setRequestProperty("Cookie", session);
		int status = connection.getResponseCode();
		// Statuses of 400 and above have their body on the error stream, which can be null; the
		// body goes into the failure message either way.
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		String page = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(path + ": " + page + tail(started.log), 200, status);
		return page;
	}

	/** Posts one event to ZK's update servlet the way the browser's client engine does; the AU response. */
	private static String au(Started started, String session, String dtid, String uuid, String command, String data)
			throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + started.webPort + "/zkau")
				.openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Cookie", session);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		// Every field is URL-encoded except the command, a plain event name; the _0 suffix marks
		// the single event of this request.
		String form = "dtid=" + URLEncoder.encode(dtid, "UTF-8") + "&cmd_0=" + command + "&uuid_0="
				+ URLEncoder.encode(uuid, "UTF-8") + "&data_0=" + URLEncoder.encode(data, "UTF-8");
		connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		assertEquals(tail(started.log), 200, connection.getResponseCode());
		String response = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// A response naming an exception or wrongValue fails the step that caused it, so no later
		// step runs on a broken dialog.
		assertFalse(response + tail(started.log), response.contains("Exception") || response.contains("wrongValue"));
		return response;
	}

	/** The uuid of the last widget that starts before the given text in a rendered page or AU response. */
	private static String uuidBefore(String text, String marker) {
		// at > 0 also rejects a marker at the very start of the text, where no widget could
		// precede it.
		int at = text.indexOf(marker);
		assertTrue(marker + ": " + text, at > 0);
		// Matches each widget's opening ['type','uuid' and captures the uuid; only the text before
		// the marker is searched.
		Matcher uuid = Pattern.compile("\\['[\\w.]+','([^']+)'").matcher(text.substring(0, at));
		String last = null;
		// The last match wins: in
		// ['zul.wnd.Window','w1',{...}],['zul.wgt.Button','b2',{label:'Create'}] the marker
		// follows b2, so b2 is returned; null if no widget precedes it.
		while (uuid.find()) {
			last = uuid.group(1);
		}
		return last;
	}

	/** A CXF client of the API's /User service, signing in with HTTP Basic when a user is given. */
	private static UserService userService(Started started, String user) {
		JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
		factory.setServiceClass(UserService.class);
		factory.setAddress("http://127.0.0.1:" + started.apiPort + "/api/User");
		factory.setUsername(user);
		// The password is the user name itself, so user admin signs in as admin/admin, and null
		// sets neither.
		factory.setPassword(user);
		return (UserService) factory.create();
	}

	/** ControlMain started in its own JVM on free ports of its settings, in a directory of its own. */
	private static class Started {
		/**
		 * Field initializers run in textual order before the constructor body, so dir, log and all
		 * ports exist when the settings are written.
		 */
		final File dir = Files.createTempDirectory("control-start").toFile();
		final File log = new File(dir, "control.log");
		// chosen together, so that no two of them are the same port
		final int[] ports = freePorts(4);
		final int webPort = ports[0];
		final int stopPort = ports[1];
		/**
		 * ports[3] has no field of its own; it goes only into server.properties as the external
		 * COM port.
		 */
		final int apiPort = ports[2];
		final Process process;

		Started() throws IOException {
			File conf = new File(dir, "conf");
			conf.mkdirs();
			// Files.copy throws if a source is missing, so these three files must exist in the
			// conf folder of the working directory.
			for (String name : new String[] { "log4j.properties", "templateActivemq.xml", "messageEventContext.xml" }) {
				Files.copy(new File("conf", name).toPath(), new File(conf, name).toPath());
			}
			// Each settings file holds only what this run sets: the two HTTP ports with SSL off,
			// and the external COM port.
			write(new File(conf, "web.properties"), "http-port=" + webPort + "\nssl-enabled=false\n");
			write(new File(conf, "api.properties"), "http-port=" + apiPort + "\nssl-enabled=false\n");
			write(new File(conf, "server.properties"), "external-com-port=" + ports[3] + "\n");

			// The child uses the same Java installation and class path as the tests, with the
			// temporary conf directory first, so its files are found before any others.
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			List<String> command = Arrays.asList(java,
					"--add-opens", "java.base/java.lang=ALL-UNNAMED",
					"--add-opens", "java.base/jdk.internal.loader=ALL-UNNAMED",
					"-Dconfig.dir=" + conf.getPath(), "-Dbuserver.stop.port=" + stopPort,
					"-cp", conf.getPath() + File.pathSeparator + System.getProperty("java.class.path"),
					"com.dalralin.ControlMain");
			// Standard error is merged into standard output and both go to the log file that tail
			// reads for failure messages.
			process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		}

		void end() throws Exception {
			// The process is killed and waited for before deletion, so nothing writes the log
			// while the tree is removed.
			process.destroyForcibly();
			process.waitFor();
			try (Stream<Path> files = Files.walk(dir.toPath())) {
				// Reverse order puts every path after its children, so each directory is already
				// empty when File.delete reaches it.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	/**
	 * Polls the URL every 500 ms for up to two minutes and returns the first 200 body; a dead
	 * process fails at once with the log tail instead of waiting out the deadline.
	 */
	private static String waitForPage(String url, Process process, File log) throws Exception {
		long end = System.currentTimeMillis() + 120000L;
		while (System.currentTimeMillis() < end) {
			if (!process.isAlive()) {
				fail("ControlMain ended: " + tail(log));
			}
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// A connection that answers with a status other than 200 fails immediately; only
				// an IOException, as when nothing listens yet, leads to another try.
				assertEquals(tail(log), 200, connection.getResponseCode());
				InputStream in = connection.getInputStream();
				try {
					return new String(in.readAllBytes(), StandardCharsets.UTF_8);
				} finally {
					in.close();
				}
			} catch (IOException notYet) {
				// not listening yet
			}
			Thread.sleep(500);
		}
		// fail always throws; the return after it only gives the method a final value.
		fail("no login page: " + tail(log));
		return null;
	}

	/** The redirect a form post gets. */
	private static String post(String url, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// The 302 itself is the answer: its Location says where the form sent the browser.
		connection.setInstanceFollowRedirects(false);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		try {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
		assertEquals(302, connection.getResponseCode());
		return connection.getHeaderField("Location");
	}

	/** Ports that were free, all held open while they are chosen. */
	private static int[] freePorts(int count) throws IOException {
		// All sockets stay bound until the loop ends, so the system cannot hand out the same port
		// twice; closing them in finally frees the ports for ControlMain to bind.
		ServerSocket[] sockets = new ServerSocket[count];
		int[] ports = new int[count];
		try {
			for (int i = 0; i < count; i++) {
				// Port 0 lets the system pick any free port.
				sockets[i] = new ServerSocket(0);
				ports[i] = sockets[i].getLocalPort();
			}
		} finally {
			for (ServerSocket socket : sockets) {
				if (socket != null) {
					socket.close();
				}
			}
		}
		return ports;
	}

	private static void write(File file, String text) throws IOException {
		// ISO 8859-1 is the encoding java.util.Properties uses when it loads from a stream.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static String tail(File log) throws IOException {
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		// Keeps the last 4000 characters: a 10000-character log yields characters 6000 on, and a
		// shorter one is returned whole because of the max with 0.
		return text.substring(Math.max(0, text.length() - 4000));
	}
}
