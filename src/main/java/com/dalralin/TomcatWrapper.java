/*
 * Builds, runs and tears down one embedded Tomcat through a lazily created singleton. Callers set
 * the web app names and both property sets, then call start. Start stops the start-up server and
 * builds the server with a UI service and, when an API web app name is set, a second service with
 * its own engine and host. It then starts everything at once. The Tomcat object, services, UI
 * context and started flag live in fields that start, shutdown and the reconfig methods change
 * under the instance lock. Shutdown clears those fields, so a later start builds a fresh server.
 * The reconfig methods swap only connectors and leave the deployed web apps running.
 */
package com.dalralin;

import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.APIServerProperties;
import com.dalralin.backup.server.facade.WebServerProperties;
import com.dalralin.startup.StartUpWebServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;

import mazz.i18n.LoggerFactory;

import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Host;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.Service;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.core.StandardEngine;
import org.apache.catalina.core.StandardHost;
import org.apache.catalina.core.StandardService;
import org.apache.catalina.loader.WebappLoader;
import org.apache.catalina.startup.Constants;
import org.apache.catalina.startup.ContextConfig;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.JarResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.apache.tomcat.util.descriptor.web.SecurityCollection;
import org.apache.tomcat.util.descriptor.web.SecurityConstraint;
import org.apache.tomcat.util.net.SSLHostConfig;
import org.apache.tomcat.util.net.SSLHostConfigCertificate;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * The embedded web server: one Tomcat server with two services, the UI web app on the ports of the
 * web server settings and the API web app on the ports of the API server settings, each with an
 * HTTP and an SSL connector where the settings enable them.
 * <p>
 * A web app is found by its name: a war file or a directory of that name in {@link #WEBAPPS_DIR}
 * when there is one, otherwise the folder of the class path named like it less ".war" (the UI
 * "control-web.war" is the class path folder "control-web", with its WEB-INF/web.xml). The web
 * apps load their classes from the program's own class path.
 */
public class TomcatWrapper implements Wrapper
{
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(TomcatWrapper.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(TomcatWrapper.class);

	/**
	 * Also the display name of the redirect security constraint; setSslRedirect uses it to find
	 * and remove the constraint it added earlier.
	 */
	private static final String NAME = "Web Server";

	/** Directory, relative to the working directory, searched first for the named web apps. */
	public static final String WEBAPPS_DIR = "webapps";

	/** Password of the SSL keystores, as the server's own keystores are written. */
	public static final String KEYSTORE_PASSWORD = "password";

	/**
	 * Used for the UI SSL connector always, and for the API SSL connector when its settings name
	 * no protocol.
	 */
	private static final String DEFAULT_TLS_PROTOCOL = "TLSv1.2";
	private static final String API_SERVICE_NAME = "API";
	private static final String HOST_NAME = "localhost";

	/**
	 * Created on the first getInstance call; because that static method is synchronized, two
	 * threads cannot create two instances.
	 */
	private static TomcatWrapper instance = null;

	private String uiWebAppName;
	private String apiWebAppName;
	private WebServerProperties webServerProperties;
	private APIServerProperties apiServerProperties;
	/**
	 * Set by the Control server, which runs without a product licence. Nothing in the web server
	 * depends on it.
	 */
	private boolean isLicensed = true;

	/**
	 * These stay null until start builds the server; shutdown sets them back to null.
	 */
	private Tomcat tomcat = null;
	private Service uiService = null;
	private Service apiService = null;
	private Context uiContext = null;
	/**
	 * True only after tomcat.start has returned without throwing.
	 */
	private boolean started = false;

	private TomcatWrapper()
	{
	}

	public static synchronized TomcatWrapper getInstance()
	{
		if (instance == null) {
			instance = new TomcatWrapper();
		}
		return instance;
	}

	public String getName()
	{
		return NAME;
	}

	public synchronized Boolean isStarted()
	{
		return started;
	}

	public void setUIWebAppName(String uiWebAppName)
	{
		this.uiWebAppName = uiWebAppName;
	}

	public void setAPIWebAppName(String apiWebAppName)
	{
		this.apiWebAppName = apiWebAppName;
	}

	public void setWebServerProperties(WebServerProperties webServerProperties)
	{
		this.webServerProperties = webServerProperties;
	}

	public void setAPIServerProperties(APIServerProperties apiServerProperties)
	{
		this.apiServerProperties = apiServerProperties;
	}

	public void setIsLicensed(boolean isLicensed)
	{
		this.isLicensed = isLicensed;
	}

	/**
	 * Stops the start-up web server, which holds the UI port until now, then deploys both web apps
	 * and opens their connectors.
	 */
	public synchronized void start() throws StartupException
	{
		// A second start on a running server does nothing, so the server keeps its ports and apps.
		if (started) {
			return;
		}
		// The start-up server is stopped before anything else, so if the start below fails neither
		// server is left running.
		StartUpWebServer.getInstance().shutdown();
		try {
			File baseDir = new File(System.getProperty("java.io.tmpdir"), "web-server");
			baseDir.mkdirs();
			tomcat = new Tomcat();
			tomcat.setBaseDir(baseDir.getAbsolutePath());
			// Port -1 disables Tomcat's shutdown-command port, so the server stops only through
			// shutdown or the program's exit.
			tomcat.getServer().setPort(-1);

			// Tomcat's default service, with its engine and a host named localhost, serves the UI.
			uiService = tomcat.getService();
			uiContext = addWebApp(tomcat.getHost(), uiWebAppName);
			addWebConnectors();

			if (apiWebAppName != null) {
				// A separate service, engine and host let both web apps sit at the root path
				// without clashing, and the API connectors reach only the API app.
				apiService = new StandardService();
				apiService.setName(API_SERVICE_NAME);
				Engine engine = new StandardEngine();
				engine.setName(API_SERVICE_NAME);
				engine.setDefaultHost(HOST_NAME);
				Host host = new StandardHost();
				host.setName(HOST_NAME);
				host.setAppBase(baseDir.getAbsolutePath());
				engine.addChild(host);
				apiService.setContainer(engine);
				tomcat.getServer().addService(apiService);
				addWebApp(host, apiWebAppName);
				addApiConnectors();
			}

			tomcat.start();
			started = true;
		} catch (Exception e) {
			// Tears down whatever was built; started stays false, so the next start builds a new
			// Tomcat from scratch.
			stopTomcat();
			throw new StartupException(e, "Messages.Main.could-not-start-web-server");
		}
	}

	public synchronized void shutdown() throws ShutdownException
	{
		if (!started) {
			return;
		}
		try {
			tomcat.stop();
			tomcat.destroy();
		} catch (LifecycleException e) {
			throw new ShutdownException(e, "Errors.Main.encountered-errors-shutting-down-web-server");
		} finally {
			tomcat = null;
			uiService = null;
			apiService = null;
			uiContext = null;
			started = false;
		}
	}

	/**
	 * Takes the new web server settings and, when the server runs, reopens the UI connectors with
	 * them.
	 */
	public synchronized void reconfigWebServerProperties(WebServerProperties properties) throws StartupException
	{
		// The settings are kept even when the server is down, so the next start opens its
		// connectors with them.
		this.webServerProperties = properties;
		if (started) {
			// The old connectors are removed first so their ports are free before the new ones
			// bind. For example, moving HTTP from 8080 to 8081 releases 8080 and then opens 8081.
			removeConnectors(uiService);
			addWebConnectors();
		}
	}

	/**
	 * Takes the new API server settings and, when the server runs, reopens the API connectors with
	 * them.
	 */
	public synchronized void reconfigApiServerProperties(APIServerProperties properties) throws StartupException
	{
		this.apiServerProperties = properties;
		// apiService is null when start ran without an API web app name; the settings are still
		// kept for a later start.
		if (started && apiService != null) {
			removeConnectors(apiService);
			addApiConnectors();
		}
	}

	private void addWebConnectors() throws StartupException
	{
		WebServerProperties web = webServerProperties;
		// A redirect needs both the redirect setting and SSL on. It is dropped again below when no
		// SSL connector can be built, so plain HTTP is never sent to a port nothing listens on.
		boolean redirect = web.getSslRedirect() && web.isSslEnabled();
		if (web.isHttpEnabled()) {
			Connector http = httpConnector(web.getHttpPort(), web.getHttpBindToInterface(), web.getHttpMaxConnections());
			if (redirect) {
				http.setRedirectPort(web.getSslPort());
			}
			uiService.addConnector(http);
		}
		if (web.isSslEnabled()) {
			Connector ssl = sslConnector(web.getSslPort(), web.getSslBindToInterface(), web.getSslMaxConnections(),
					web.getSslKeystorePath(), DEFAULT_TLS_PROTOCOL);
			if (ssl != null) {
				uiService.addConnector(ssl);
			} else {
				redirect = false;
			}
		}
		// This runs on each reconfig too: it always removes the constraint it added earlier, then
		// adds a new one only when redirect holds.
		setSslRedirect(uiContext, redirect);
	}

	private void addApiConnectors() throws StartupException
	{
		APIServerProperties api = apiServerProperties;
		if (api.isHttpEnabled()) {
			apiService.addConnector(httpConnector(api.getHttpPort(), api.getHttpBindToInterface(), api.getHttpMaxConnections()));
		}
		if (api.isSslEnabled()) {
			// A null or empty protocol setting falls back to TLSv1.2.
			String protocol = api.getProtocol() != null && !api.getProtocol().isEmpty() ? api.getProtocol() : DEFAULT_TLS_PROTOCOL;
			Connector ssl = sslConnector(api.getSslPort(), api.getSslBindToInterface(), api.getSslMaxConnections(),
					api.getSslKeystorePath(), protocol);
			if (ssl != null) {
				apiService.addConnector(ssl);
			}
		}
	}

	/**
	 * Stops the service's connectors and frees their ports.
	 */
	private static void removeConnectors(Service service) throws StartupException
	{
		for (Connector connector : service.findConnectors()) {
			service.removeConnector(connector);
			try {
				// The first failure ends the loop, leaving the later connectors in the service.
				connector.destroy();
			} catch (LifecycleException e) {
				throw new StartupException(e, "Errors.Main.encountered-errors-restarting-web-server");
			}
		}
	}

	private static Connector httpConnector(Integer port, String bindToInterface, Integer maxConnections)
	{
		Connector connector = new Connector("HTTP/1.1");
		connector.setPort(port);
		// Without a bind address the connector keeps Tomcat's default of listening on all
		// interfaces.
		if (bindToInterface != null && !bindToInterface.isEmpty()) {
			connector.setProperty("address", bindToInterface);
		}
		// A null limit keeps Tomcat's default.
		if (maxConnections != null) {
			connector.setProperty("maxConnections", maxConnections.toString());
		}
		return connector;
	}

	/**
	 * An SSL connector with the keystore's key, or none, with an error logged, when the keystore
	 * is missing or does not open with the keystore password.
	 */
	private static Connector sslConnector(Integer port, String bindToInterface, Integer maxConnections,
			String keystorePath, String protocol)
	{
		// When the keystore is missing, the connector is left out and an error is logged, and the
		// rest of the server still starts.
		if (keystorePath == null || !new File(keystorePath).isFile()) {
			logger.error("Messages.UI.could-not-find-keystore-on-server-filesystem", keystorePath);
			return null;
		}
		try {
			InputStream in = new FileInputStream(keystorePath);
			try {
				// A trial load whose result is thrown away: a wrong password, or a keystore that
				// is not JKS, fails here instead of inside Tomcat.
				KeyStore.getInstance("JKS").load(in, KEYSTORE_PASSWORD.toCharArray());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			logger.error(e, "Messages.API.error-accessing-ssl-key-store-path", keystorePath);
			return null;
		}

		Connector connector = httpConnector(port, bindToInterface, maxConnections);
		connector.setSecure(true);
		connector.setScheme("https");
		connector.setProperty("SSLEnabled", "true");
		SSLHostConfig sslHostConfig = new SSLHostConfig();
		sslHostConfig.setProtocols(protocol);
		// UNDEFINED lets Tomcat take the key type from what the keystore holds.
		SSLHostConfigCertificate certificate = new SSLHostConfigCertificate(sslHostConfig, SSLHostConfigCertificate.Type.UNDEFINED);
		// The path is made absolute because Tomcat resolves a relative keystore path against its
		// own base directory, not the working directory.
		certificate.setCertificateKeystoreFile(new File(keystorePath).getAbsolutePath());
		certificate.setCertificateKeystorePassword(KEYSTORE_PASSWORD);
		sslHostConfig.addCertificate(certificate);
		connector.addSslHostConfig(sslHostConfig);
		return connector;
	}

	/**
	 * With the redirect on, every request of the UI must come over SSL: plain HTTP requests are
	 * sent to the SSL port.
	 */
	private static void setSslRedirect(Context context, boolean redirect)
	{
		for (SecurityConstraint constraint : context.findConstraints()) {
			// Only the constraint tagged with NAME is removed; constraints declared by the web
			// app's own web.xml stay.
			if (NAME.equals(constraint.getDisplayName())) {
				context.removeConstraint(constraint);
			}
		}
		if (redirect) {
			SecurityConstraint constraint = new SecurityConstraint();
			constraint.setDisplayName(NAME);
			constraint.setUserConstraint("CONFIDENTIAL");
			SecurityCollection collection = new SecurityCollection();
			collection.addPattern("/*");
			constraint.addCollection(collection);
			context.addConstraint(constraint);
		}
	}

	/**
	 * Deploys the named web app at the root of the host, with its own web.xml and the default
	 * servlet for its static files.
	 */
	private static Context addWebApp(Host host, String webAppName) throws Exception
	{
		// A missing name makes start fail with the same message as any other start error.
		if (webAppName == null || webAppName.isEmpty()) {
			throw new StartupException("Messages.Main.could-not-start-web-server");
		}
		StandardContext context = new StandardContext();
		// A name and path of "" make this the root context of its host.
		context.setName("");
		context.setPath("");
		context.setParentClassLoader(TomcatWrapper.class.getClassLoader());
		WebappLoader loader = new WebappLoader();
		// Delegation looks in the parent loader, the program's class path, before the web app's
		// own classes, so both share one copy of each class.
		loader.setDelegate(true);
		context.setLoader(loader);

		StandardJarScanner jarScanner = new StandardJarScanner();
		// Jar scanning for web fragments and tag libraries skips the class path and jar manifests,
		// so only the web app's own jars are scanned.
		jarScanner.setScanClassPath(false);
		jarScanner.setScanManifest(false);
		context.setJarScanner(jarScanner);

		// The path is relative to the working directory; a war file or directory found there wins
		// over the class path.
		File deployed = new File(WEBAPPS_DIR, webAppName);
		if (deployed.exists()) {
			context.setDocBase(deployed.getAbsolutePath());
		} else {
			// Only a trailing .war is cut; a name such as "api" stays "api".
			String folder = webAppName.endsWith(".war") ? webAppName.substring(0, webAppName.length() - 4) : webAppName;
			URL webXml = TomcatWrapper.class.getClassLoader().getResource(folder + "/WEB-INF/web.xml");
			if (webXml == null) {
				throw new StartupException("Messages.Main.could-not-start-web-server");
			}
			if ("jar".equals(webXml.getProtocol())) {
				// A folder inside the program's jar: an empty document base with the folder laid over it.
				File empty = Files.createTempDirectory(folder).toFile();
				empty.deleteOnExit();
				context.setDocBase(empty.getAbsolutePath());
				WebResourceRoot resources = new StandardRoot(context);
				// The jar URL's path is percent-encoded, so a space, for example, arrives as %20
				// and is decoded before the path is used as a file name.
				String jar = ((JarURLConnection) webXml.openConnection()).getJarFileURL().getPath();
				// Mounted at "/" with the internal path "/" + folder, so the app's
				// /WEB-INF/web.xml is read from folder/WEB-INF/web.xml inside the jar.
				resources.addPreResources(new JarResourceSet(resources, "/", URLDecoder.decode(jar, "UTF-8"), "/" + folder));
				context.setResources(resources);
			} else {
				// The parent of web.xml is WEB-INF, and the parent of WEB-INF is the app root.
				File root = new File(webXml.toURI()).getParentFile().getParentFile();
				context.setDocBase(root.getAbsolutePath());
			}
		}
		debug.debug("Web app " + webAppName + " deployed from " + context.getDocBase());

		ContextConfig config = new ContextConfig();
		// With no global default web.xml, the default servlet and MIME types are added by hand
		// below.
		config.setDefaultWebXml(Constants.NoDefaultWebXml);
		context.addLifecycleListener(config);

		// Fully qualified because this class implements its own Wrapper interface.
		org.apache.catalina.Wrapper defaultServlet = context.createWrapper();
		defaultServlet.setName("default");
		defaultServlet.setServletClass("org.apache.catalina.servlets.DefaultServlet");
		defaultServlet.addInitParameter("listings", "false");
		defaultServlet.setLoadOnStartup(1);
		// Overridable, so a servlet named default in the app's web.xml replaces this one.
		defaultServlet.setOverridable(true);
		context.addChild(defaultServlet);
		// Mapped to "/", the default servlet answers every request that no other servlet mapping
		// matches, serving static files.
		context.addServletMappingDecoded("/", "default");
		Tomcat.addDefaultMimeTypeMappings(context);

		host.addChild(context);
		return context;
	}

	/**
	 * Used only when start fails: errors are logged, not thrown, so the StartupException keeps the
	 * original cause.
	 */
	private void stopTomcat()
	{
		if (tomcat != null) {
			try {
				tomcat.stop();
				tomcat.destroy();
			} catch (LifecycleException e) {
				logger.error(e, "Errors.Main.encountered-errors-shutting-down-web-server");
			}
			tomcat = null;
		}
	}
}
