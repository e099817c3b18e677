/*
 * A test helper that starts the server's early services once per JVM in a temporary folder and
 * logs users in. start copies the working directory's conf files into the new folder and points
 * the configuration and data directories there. It sets up logging, messages, the general service,
 * the security provider and the private key file. It then starts the database, Hibernate,
 * messaging and service wrappers in that order, skipping any already running. loginAsNewUser
 * creates a user through UserFacade and authenticates it on the current thread's security context.
 */
package com.dalralin;

import com.dalralin.backup.server.ServerControl;
import com.dalralin.backup.server.auth.CDPDomainAuthenticationProvider;
import com.dalralin.backup.server.auth.ControlPanelAuthenticationProvider;
import com.dalralin.backup.server.auth.ControlServerAuthenticationProvider;
import com.dalralin.backup.server.auth.SimpleAuthenticationProvider;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.util.safe.GeneralServiceRegistry;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;
import mazz.i18n.Msg;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Starts the backup server's early services once per test JVM, as Main.startServer and
 * Main.configureServices do, with the configuration and data directories in a temporary folder.
 * It stops before DiskSafeWrapper; the task scheduler (a late service) is not started: its start
 * reads the server properties, whose loading asks the licence for the edition (hidden strings).
 */
public final class BackupServerHarness {

	/**
	 * Newest first, so that the shutdown hook stops the wrappers in the reverse of their start
	 * order.
	 */
	private static final List<Wrapper> started = new ArrayList<Wrapper>();
	private static File home;
	public static final String PASSWORD = "Secret-1234";

	private BackupServerHarness() {
	}

	/**
	 * Creates a user of the given type through UserFacade, as the users page does, and logs it in
	 * as the API's security filter does: the request's credentials through the authentication
	 * providers of backup-api's security.xml, the answer set on the security context.
	 */
	public static User loginAsNewUser(String username, UserType type) throws Exception {
		start();
		// The user is stored with the hashed password, while login gets the plain one, as a
		// request would carry it.
		User user = new User(username, UserFacade.make().hashPassword(PASSWORD));
		user.setUserType(type);
		UserFacade.make().createUser(ActivitySource.SYSTEM_ACTIVITY_SOURCE, user);
		login(username, PASSWORD);
		return user;
	}

	public static void login(String username, String password) {
		// The providers are tried in this order; if none authenticates, ProviderManager throws and
		// the security context keeps its old authentication.
		ProviderManager manager = new ProviderManager(Arrays.<AuthenticationProvider>asList(
				new ControlServerAuthenticationProvider(), new ControlPanelAuthenticationProvider(),
				new CDPDomainAuthenticationProvider(), new SimpleAuthenticationProvider()));
		// The context is the current thread's, so the login holds only for calls made on this
		// thread.
		SecurityContextHolder.getContext().setAuthentication(
				manager.authenticate(new UsernamePasswordAuthenticationToken(username, password)));
	}

	public static synchronized File start() throws Exception {
		if (home != null) {
			// the Control tests in this JVM point the configuration directory at theirs
			GlobalUtil.configDir = new File(home, "conf").getPath();
			GlobalUtil.setConfigDir();
			return home;
		}
		home = Files.createTempDirectory("bujobs").toFile();
		File conf = new File(home, "conf");
		File data = new File(home, "data");
		conf.mkdirs();
		data.mkdirs();
		// Copies only the plain files of the working directory's conf folder; without that folder,
		// listFiles gives null and the loop throws.
		for (File f : new File("conf").listFiles()) {
			if (f.isFile()) {
				Files.copy(f.toPath(), new File(conf, f.getName()).toPath());
			}
		}
		System.setProperty("config.dir", conf.getPath());
		System.setProperty("data.dir", data.getPath());
		GlobalUtil.configDir = conf.getPath();
		GlobalUtil.setConfigDir();

		Locale.setDefault(Locale.ENGLISH);
		BasicConfigurator.configure();
		// Only warnings and worse are logged, over log4j's basic console setup.
		org.apache.log4j.Logger.getRootLogger().setLevel(Level.WARN);

		// Main.configureServices
		Msg.setBundleBaseNameDefault(GlobalConstants.BUNDLE_BASE_NAME);
		Logger.setDumpLogKeys(false);
		Logger.setDumpStackTraces(true);
		LoggerFactory.resetLoggerType(LoggerFactory.LoggerType.LOG4J);
		GeneralServiceRegistry.register(new GeneralServiceImpl());
		// Main.initSecurityProvider
		Security.addProvider(new BouncyCastleProvider());
		ServerControl.initializePrivateKeyFile(new File(GlobalUtil.configDir));

		H2Wrapper.getInstance().setDataPath(data.getPath());
		ServiceWrapper.getInstance().setConfigDir(GlobalUtil.configDir);

		// The wrappers start in array order, the H2 database first.
		Wrapper[] early = { H2Wrapper.getInstance(), HibernateWrapper.getInstance(),
				MessageEventServiceWrapper.getInstance(), EventServiceWrapper.getInstance(),
				ServiceWrapper.getInstance() };
		// The broker's settings (xbean:activemq.xml, written into the configuration directory)
		// are looked up on the class path, where the server's start script puts that directory.
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		// The new loader adds the configuration folder to the class path; it asks the old loader
		// first.
		thread.setContextClassLoader(new URLClassLoader(new URL[] { conf.toURI().toURL() }, loader));
		try {
			for (Wrapper wrapper : early) {
				if (!wrapper.isStarted()) { // the Control tests in this JVM share the messaging
					wrapper.start();
					started.add(0, wrapper);
				}
			}
		} finally {
			// The old loader is put back even when a wrapper fails to start; the wrappers started
			// before the failure stay in the list.
			thread.setContextClassLoader(loader);
		}
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				for (Wrapper wrapper : started) {
					try {
						// Each wrapper is stopped in turn, and a failure of one does not keep the
						// next from being stopped.
						wrapper.shutdown();
					} catch (Exception e) {
						// the JVM ends anyway
					}
				}
			}
		});
		return home;
	}
}
