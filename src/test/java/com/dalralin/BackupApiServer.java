/*
 * A test helper that starts the web server once and talks to its API. start runs
 * BackupServerHarness, writes two free ports into the port property files, starts TomcatWrapper
 * and logs in a new super user; later calls return the saved address. request sends JSON over HTTP
 * with Basic authentication, client builds a CXF SOAP proxy, and newDiskSafe creates an agent and
 * its disk safe through the facades. All of them call start first.
 */
package com.dalralin;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.DiskSafeServices;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.UUID;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;

/**
 * Serves the backup server's web apps as Main does, once per test JVM: the early services
 * (BackupServerHarness), then TomcatWrapper with the UI (backup-web) and the API (backup-api) on
 * free HTTP ports written into the configuration directory's web.properties and api.properties.
 * Gives the API's address and a super user to sign in with.
 */
public final class BackupApiServer {

	private static String url;
	private static String admin;

	private BackupApiServer() {
	}

	/** @return the API's address, http://localhost:port */
	public static synchronized String start() throws Exception {
		// The address is set only at the end, so a start that failed part way runs again in full.
		if (url != null) {
			return url;
		}
		BackupServerHarness.start();
		File conf = new File(GlobalUtil.configDir);
		// Port 0 asks the system for a free port; keeping it open while freePort runs makes the
		// two ports differ.
		ServerSocket held = new ServerSocket(0); // held open, so that the web port is another one
		int apiPort = held.getLocalPort();
		write(new File(conf, "api.properties"), apiPort);
		write(new File(conf, "web.properties"), freePort());
		held.close();
		TomcatWrapper tomcat = TomcatWrapper.getInstance();
		tomcat.setUIWebAppName("backup-web");
		tomcat.setAPIWebAppName("backup-api");
		tomcat.setWebServerProperties(ServerFacade.getWebServerProperties());
		tomcat.setAPIServerProperties(ServerFacade.getAPIServerProperties());
		tomcat.start();
		// A random suffix gives a name that no earlier user has.
		admin = "api-admin-" + UUID.randomUUID();
		BackupServerHarness.loginAsNewUser(admin, UserType.SUPER_USER);
		url = "http://localhost:" + apiPort;
		return url;
	}

	/** The super user that start() created; its password is BackupServerHarness.PASSWORD. */
	public static String admin() {
		return admin;
	}

	/**
	 * A request to the API as the super user (HTTP Basic), with the body sent when not null.
	 * @return the status code and, after a space, the answer's body
	 */
	public static String request(String method, String path, String body) throws Exception {
		start();
		return request(method, path, body, admin, BackupServerHarness.PASSWORD);
	}

	public static String request(String method, String path, String body, String user, String password) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(start() + path).openConnection();
		connection.setRequestMethod(method);
		// With a null user no Authorization header is sent.
		if (user != null) {
			// Example: user "a" with password "b" sends "Basic " plus the Base64 of "a:b", which
			// is YTpi.
			connection.setRequestProperty("Authorization", "Basic "
					+ Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
		}
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		int status = connection.getResponseCode();
		// From status 400 on, the body is on the error stream, which can be null; the answer is
		// then empty.
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			// read gives -1 at the end and, with a non-empty buffer, never returns 0, so the loop
			// stops only at the end of the body.
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			in.close();
		}
		// Example: "404 " followed by the error body, or "204 " alone when no body came.
		return status + " " + answer.toString("UTF-8");
	}

	/**
	 * A SOAP client of the API's service at the path (/Configuration ...), made as the Control
	 * server's CDPConfigAPIProxy makes it: CXF's proxy factory with the user's HTTP Basic login.
	 */
	public static <T> T client(Class<T> service, String path, String user) throws Exception {
		JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
		factory.setServiceClass(service);
		factory.setAddress(start() + path);
		factory.setUsername(user);
		// Every client signs in with the harness password, so the user must have been made with
		// that password, as loginAsNewUser does.
		factory.setPassword(BackupServerHarness.PASSWORD);
		return service.cast(factory.create());
	}

	/** A new disk safe of a new agent, created through the facades as the UI does. */
	public static DiskSafePointer newDiskSafe(String name) throws Exception {
		start();
		File home = DiskSafeServices.start();
		// The agent name gets a random suffix, so each call creates a new agent.
		Agent agent = AgentFacade.make().createAgent(ActivitySource.SYSTEM_ACTIVITY_SOURCE,
				new Agent(name + "-" + UUID.randomUUID(), 1167, name), null, true);
		DiskSafePointer pointer = new DiskSafePointer();
		pointer.setDescription(name);
		pointer.setAgent(agent);
		// Each disk safe gets its own new folder under the directory that DiskSafeServices.start
		// returns.
		pointer.setDiskSafePath(new File(home, name + "-" + UUID.randomUUID()).getPath());
		return DiskSafeFacade.make().createDiskSafe(ActivitySource.SYSTEM_ACTIVITY_SOURCE, pointer, false,
				EncryptionType.NONE, null, CompressionType.ZLIB, 3, true, true, false, new HashMap<String, String>());
	}

	private static int freePort() throws Exception {
		// The port is released before it is used, so it is known to be free only at the time of
		// this call.
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}

	private static void write(File properties, int port) throws Exception {
		// Writes three lines: the port, binding to localhost and SSL off. ISO-8859-1 is the
		// encoding that Properties.load reads.
		Files.write(properties.toPath(), ("http-port=" + port + "\nbind-to-interface=localhost\nssl-enabled=false\n")
				.getBytes(StandardCharsets.ISO_8859_1));
	}
}
