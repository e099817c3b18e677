/*
 * Starts the control server: it sets up messages, logging, certificates and keys, then builds the
 * list of wrappers that run its services and starts them in list order. A shutdown hook stops them
 * in reverse order. After startup it applies a pending admin password reset, sends this server's
 * identity to each enterprise CDP, and deletes any CDP that is not enterprise. The main thread
 * then hands the singleton to Monitor on the stop port and sleeps until interrupted. The static
 * logger is assigned only in main, so every other static method here relies on main having run
 * first.
 */
package com.dalralin;

import com.dalralin.backup.server.ServerControl;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.APIServerProperties;
import com.dalralin.backup.server.facade.COMServerProperties;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.WebServerProperties;
import com.dalralin.backup.server.message.ControlInboundMessageProcessor;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.common.agent.AgentType;
import com.dalralin.control.CacheWrapper;
import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.DatabaseWrapper;
import com.dalralin.control.HibernateWrapper;
import com.dalralin.control.TaskSchedulerWrapper;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.hibernate.entity.OSType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.Policy;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.AgentException;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPException;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.DiskSafeException;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.GroupException;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.PolicyException;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.facade.VolumeException;
import com.dalralin.control.facade.VolumeFacade;
import com.dalralin.control.velocity.VelocityWrapper;
import com.dalralin.util.ClassPathUtil;
import com.dalralin.util.LocalizedException;
import com.dalralin.util.NonLocalizedByteSizeFormatter;
import com.dalralin.util.safe.R1ObfuscateEncryption;
import com.dalralin.util.safe.R1ObfuscateSecureSender;
import com.dalralin.util.safe.R1ObfuscateSslCertUtil;
import com.sun.management.OperatingSystemMXBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.security.KeyPair;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;
import mazz.i18n.Msg;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class ControlMain extends MonitorProtocol
{
    /**
     * Used when the system property buserver.stop.port is absent or cannot be decoded as an
     * integer, since Integer.getInteger returns the default in both cases.
     */
    public static final int DEFAULT_STOP_PORT = 8064;

	/**
	 * Each service comes from its wrapper's getInstance when this class initializes; configure
	 * later adds them to the wrappers list.
	 */
	private static final DatabaseWrapper databaseWrapper = DatabaseWrapper.getInstance();
	private static final HibernateWrapper hibernateWrapper = HibernateWrapper.getInstance();
	private static final TomcatWrapper tomcatWrapper = TomcatWrapper.getInstance();
	private static final ControlServiceWrapper serviceWrapper = ControlServiceWrapper.getInstance();
	private static final MessageEventServiceWrapper eventServiceWrapper = MessageEventServiceWrapper.getInstance();
	private static final EventServiceWrapper	internalEventServiceWrapper = EventServiceWrapper.getInstance();
	private static final CacheWrapper cacheWrapper = CacheWrapper.getInstance();
	private static final ComServerWrapper comServerWrapper = ComServerWrapper.getInstance();
	private static final VelocityWrapper velocityWrapper = VelocityWrapper.getInstance();
    private static final TaskSchedulerWrapper taskSchedulerWrapper = TaskSchedulerWrapper.getInstance();
    private static final MessagePublisherWrapper publisherWrapper = MessagePublisherWrapper.getInstance();

	/**
	 * Filled by configure in start order and then read by ShutDownService, which reverses this
	 * same list in place.
	 */
	private static final List<Wrapper> wrappers = new ArrayList<Wrapper>();

	/**
	 * Null until main assigns it, so any method that logs through it before main has run would
	 * fail.
	 */
	protected static Logger logger;
	protected static org.apache.log4j.Logger debug;

	/**
	 * Keys read from adminreset.properties by tryPasswordReset; both must be present for a reset
	 * to happen.
	 */
	public static final String ADMIN_USERNAME_PROPERTY = "admin.user";
	public static final String ADMIN_PASSWORD_PROPERTY = "admin.pass";

	public static final String LOG_CONSOLE_APPENDER_BASE_NAME = "stdout";
	/**
	 * Derived property names, e.g. LOG_FILE_NAME_PROPERTY becomes "log4j.appender.LOGFILE.File"
	 * and LOG_CONSOLE_PATTERN_PROPERTY becomes "log4j.appender.stdout.layout.ConversionPattern".
	 */
	public static final String LOG_CONSOLE_APPENDER_NAME = "log4j.appender." + LOG_CONSOLE_APPENDER_BASE_NAME;
	public static final String LOG_CONSOLE_LAYOUT_PROPERTY = LOG_CONSOLE_APPENDER_NAME + ".layout";
	public static final String LOG_CONSOLE_PATTERN_PROPERTY = LOG_CONSOLE_LAYOUT_PROPERTY
			+ ".ConversionPattern";
	public static final String LOG_CONSOLE_OUTPUT_PATTERN = "%d %-5p %x - %m%n";
	public static final String LOG_FILE_APPENDER_BASE_NAME = "LOGFILE";
	public static final String LOG_FILE_APPENDER_NAME = "log4j.appender."
			+ LOG_FILE_APPENDER_BASE_NAME;
	public static final String LOG_FILE_NAME_PROPERTY = LOG_FILE_APPENDER_NAME + ".File";
	public static final String LOG_FILE_MAX_SIZE_PROPERTY = LOG_FILE_APPENDER_NAME
			+ ".MaxFileSize";
	public static final String LOG_FILE_COUNT_PROPERTY = LOG_FILE_APPENDER_NAME
			+ ".MaxBackupIndex";
	public static final String LOG_FILE_LAYOUT_PROPERTY = LOG_FILE_APPENDER_NAME + ".layout";
	public static final String LOG_FILE_PATTERN_PROPERTY = LOG_FILE_LAYOUT_PROPERTY
			+ ".ConversionPattern";
	public static final String LOG_FILE_OUTPUT_PATTERN = "%d %-5p %x - %m%n";
	public static final String LOG_CONF_SIZE_PROPERTY = "log.max-size";
	public static final String LOG_CONF_COUNT_PROPERTY = "log.max-count";


	/**
	 * Set by the array constructor and handed to main by run; main itself never reads its argument
	 * array.
	 */
	private static String[] arguments;
	/**
	 * Holds whichever ControlMain was constructed last, because each constructor overwrites it.
	 */
	private static ControlMain instance = null;
	private static String serverPropertiesPath = GlobalUtil.configDir + "/"
		+ "server.properties";
	/**
	 * While false, populateDummyDatabase returns at once and adds no rows.
	 */
	private static final Boolean DUMMY_DATABASE = false;

	/**
	 * Get this objects main thread to shutdown easily.
	 *
	 * @return singleton
	 */
	public static ControlMain getInstance() {
		// Lazily creates an instance only when no constructor has run yet, e.g. when main is the
		// entry point and nothing else created one.
		if (instance == null) {
			instance = new ControlMain();
		}
		return instance;
	}

	public ControlMain() {
		instance = this;
	}

	/**
	 * Construct ControlMain Object. Used to run this program as a thread.
	 * Use MonitorProtocol to connect to port stopPort to shut down this application.
	 *
	 * @param args
	 */
	public ControlMain(String[] args) {
		arguments = args;
		instance = this;
	}

	@Override
	public void shutdown() {
	}

	/**
	 * Run this as a Thread
	 */

	@Override
	public void run() {
		try {
			// Runs the whole startup and the endless wait on this thread, so run returns only
			// after main does.
			ControlMain.main(arguments);

		} catch (IOException e) {
			// Only IOException can reach here, e.g. from certificate setup in configure;
			// StartupException is handled inside main.
			logger.error(e, "Errors.Main.error-reading-the-configuration-file");
			e.printStackTrace();
		}
	}



	public static void main( String[] args )  throws IOException
    {
		// The result is only logged; startup continues even when setting the directory fails.
		boolean result = GlobalUtil.setConfigDir();
		logger = LoggerFactory.getLogger(ControlMain.class);
		debug = org.apache.log4j.Logger.getLogger(ControlMain.class);

        // The guard skips building the debug strings when debug logging is off.
        if (debug.isDebugEnabled())
        {
            debug.debug("set configuration Directory = " + result);
            debug.debug("configuration Directory = " + GlobalUtil.configDir);
        }

		try
        {

			// Order matters: configure registers the wrappers, the driver jars go on the class
			// path before any wrapper starts, and the password reset and CDP lookups run only
			// after the wrappers are up.
			configure();
			logSystemDetails();
			addDatabaseJars();
			configureWrapperTasks();
			initDefaults();
			logger.info("Messages.Main.started-cdp-console",
					"6.16.3 build 75");

			try {
				// Failures while adding test data are only printed, so they never stop startup.
				populateDummyDatabase();
			} catch (UserException ex) {
				ex.printStackTrace();
			} catch (CDPException ex) {
				ex.printStackTrace();
			} catch (AgentException ex) {
				ex.printStackTrace();
			} catch (DiskSafeException ex) {
				ex.printStackTrace();
			} catch (GroupException ex) {
				ex.printStackTrace();
			} catch (VolumeException ex) {
				ex.printStackTrace();
			} catch (PolicyException ex) {
				ex.printStackTrace();
			}

			//--- Publish this identity to the CDP(s)
			List<CDP> cdps = CDPFacade.getAllCDPs();
            for (CDP cdp : cdps)
            {
				// Only ENTERPRISE CDPs receive the identity; each other CDP is logged and deleted
				// with its dependents, and a failed delete is logged so the loop still reaches the
				// remaining CDPs.
				if ( cdp.getProductType() == com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType.ENTERPRISE ) {
					ControlMessagingFacade.publishCDPIdentityToCDP(cdp.getId(),
							cdp.getName(), cdp.getDescription());
				} else {
					logger.error("Messages.UI.cdp-server-not-enterprise-edition",
							cdp.getDescription());
					try {
						CDPFacade.deleteCDPCascade(cdp.getId());
					} catch(Exception e) {
						logger.error(e, "Messages.UI.could-not-delete-cdp",cdp.getDescription());
					}
				}
			}

			try {

				int port = Integer.getInteger("buserver.stop.port", DEFAULT_STOP_PORT);
                // getInstance returns the instance registered by a constructor, or creates one
                // when main was started directly.
                Monitor.monitor(getInstance(), port );
				// Sleeping forever keeps the main thread alive; it ends only on an interrupt or
				// another exception, which is logged before main returns.
				while (true)
				{
                    Thread.sleep(Long.MAX_VALUE);
				}
			} catch(InterruptedException ex) {
				logger.error("Errors.Main.main-server-interrupted",ex);
			} catch(Exception e) {
				logger.error("Errors.Main.main-server-interrupted",e);
			}
		}
		catch (StartupException ex)
        {
			// Any step that throws StartupException ends startup here; wrappers already started
			// were stopped inside configureWrapperTasks if the failure came from there.
			logger.error(ex, "Messages.Main.error-starting-up-server");
		}
	}

	/**
	 * Starts each registered wrapper in list order and registers a JVM shutdown hook that stops
	 * them in reverse. If one wrapper fails to start, the ones already started are stopped at once
	 * and the exception is passed on. In that case no hook is registered.
	 */
	private static void configureWrapperTasks() throws StartupException
    {
		ShutDownService shutdownService = new ShutDownService();
		shutdownService.setWrappers(wrappers);

        try
        {
            // The first StartupException ends the loop, so wrappers later in the list are never
            // started.
            for (Wrapper wrapper : wrappers) {
                wrapper.start();
                logger.info("Messages.Main.wrapper-started", wrapper.getName());
            }
        }
        catch (StartupException ex)
        {
            // Runs the stop logic on this thread so that a partial start is undone before the
            // error reaches main.
            shutdownService.run();
            throw ex;
        }


		// Registered only after every wrapper started, so the hook never runs on a list that a
		// failed start already handled.
		Runtime.getRuntime().addShutdownHook(new Thread(shutdownService));
	}

    /**
     *
     * helper class to shut down the started wrappers in reverse order
     */
    private static class ShutDownService implements Runnable
    {
        /**
         * Shares the static wrappers list rather than holding a copy, so the reversal below
         * changes that list.
         */
        List<Wrapper> wrappers;

        public void setWrappers(List<Wrapper> wrappers)
        {
            this.wrappers = wrappers;
        }

        public void run()
        {
            logger.info("Messages.Main.shutting-down-server");

            // Reverses in place: the start order database, hibernate, ..., publisher becomes
            // publisher, ..., database, so later services stop before the ones they were started
            // after.
            Collections.reverse(wrappers);

            for (Wrapper wrapper : this.wrappers)
            {
               // Skips wrappers that report they are not started, e.g. after a failed start in the
               // middle of the list only the earlier ones are stopped.
               if(wrapper.isStarted())
               {
                   try
                   {
                       wrapper.shutdown();
                       logger.info("Messages.Main.wrapper-shut-down",wrapper.getName());
                   }
                   catch (ShutdownException e)
                   {
                       // One failed shutdown is logged and the loop goes on to the next wrapper.
                       logger.error(e,"Messages.Main.error-shutting-down-wrapper",wrapper.getName());
                   }
               }
            }
        }
    }

	/**
	 * Puts each .jar file from the database drivers directory on the class path. If that path is
	 * not a directory, nothing is added and no error is raised. Any exception, including a null
	 * listing from an unreadable directory, becomes a StartupException.
	 */
	private static void addDatabaseJars() throws StartupException
    {
        try
        {
            File dbDriverDir = new File(ServerFacade.getDatabaseDriversPath());
            if(dbDriverDir.isDirectory() == true)
            {
                String[] jarFiles = dbDriverDir.list();
                for (int i = 0; i < jarFiles.length; i++)
                {
                    String aFilename = jarFiles[i];
                    // The suffix check is case-sensitive, so "driver.JAR" is skipped.
                    if (aFilename.endsWith(".jar"))
                    {
                        File dbDriver = new File(ServerFacade.getDatabaseDriversPath() + "/" + aFilename);
                        // A listed jar that no longer exists is logged and ends the method, so the
                        // remaining jars are not added but startup is not failed.
                        if (!dbDriver.exists())
                        {
                            logger.error("Errors.error-loading-database-drivers",dbDriver.getAbsolutePath());
                            return;
                        }
                        ClassPathUtil.addFile(dbDriver);
                    }
                }
            }
        }
        catch (Exception e)
        {
            throw new StartupException(e, "Errors.error-loading-database-drivers");
        }
	}

    /**
     * Makes sure a certificate under the alias "control" can be loaded from the COM keystore path.
     * If the keystore file is missing or loading fails, it generates a key pair and a self-signed
     * certificate at that path and loads it again. Only a missing properties object or an empty
     * keystore path throws; other errors are printed and startup continues. The loaded certificate
     * is used only to decide whether one must be generated.
     */
    private static void initializeCertificate() throws IOException
    {
        COMServerProperties comServerProperties = null;
        try
        {
            comServerProperties = ServerFacade.getCOMServerProperties();
        }
        catch (Exception e)
        {
            // Wrapped as IOException so that configure, which declares IOException, passes it up
            // to main unchanged.
            throw new IOException(e);
        }

        String keyStorePath = comServerProperties.getSslKeystorePath();

        // A null or empty path counts as a corrupt configuration and fails startup.
        if (keyStorePath == null ||keyStorePath.isEmpty())
        {
            // fail because the config is corrupt and we wont accept it
            throw new IOException("Errors.Main.could-not-initialize-com-web-properties");
        }

        debug.debug("keyStorePath = " + keyStorePath);

        Certificate myCert = null;
        File file = new File(keyStorePath);
        if(file.exists()){
            try
            {
                myCert = R1ObfuscateSslCertUtil.loadCertificate("control",keyStorePath,"password");
                debug.debug("Control cert loaded");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Still null when the file was absent or when loading threw, and either case leads to
        // generating a new certificate.
        if ( myCert == null ) {
            debug.debug("Control cert not found, creating...");

            try
            {
                KeyPair aKeyPair = R1ObfuscateEncryption.generateKeyPair();

                debug.debug("KeyPair generated");

                R1ObfuscateSslCertUtil.generateSelfSignedSSLCert("control",keyStorePath,aKeyPair,"password");

                debug.debug("Sel Signed Cert generated");

                myCert = R1ObfuscateSslCertUtil.loadCertificate("control",keyStorePath,"password");

                // If the reload gives null, toString throws and the catch below only prints the
                // trace.
                debug.debug("New Cert Loaded : " + myCert.toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Prepares every service before any of them starts: message bundles and the logger type, the
	 * BouncyCastle provider, the certificate and private key, the web, API and COM properties, the
	 * sender and COM wrapper parameters, and finally the wrapper list in start order. Property
	 * failures become StartupException with a key naming the part that failed; certificate setup
	 * can throw IOException.
	 */
	private static void configure() throws StartupException, IOException
    {
		Msg.BundleBaseName messageBundleName = GlobalConstants.DEFAULT_MESSAGE_BUNDLE_BASE_NAME;

		// Message bundle and logger type are set before the first log call below, so keys resolve
		// through the chosen bundle and log4j.
		Msg.setBundleBaseNameDefault(messageBundleName);
		Logger.setDumpLogKeys(false);
		Logger.setDumpStackTraces(true);
		LoggerFactory.resetLoggerType(LoggerFactory.LoggerType.LOG4J);

		logger.info("Messages.Main.starting-cdp-console", "6.16.3 build 75");

        // Registered before initializeCertificate and private-key setup, so those steps run with
        // the provider already installed.
        Security.addProvider(new BouncyCastleProvider());

        initializeCertificate();

        try
        {
            // Both catch blocks give the same message key; the separate SecurityException case
            // leads to the same StartupException.
            ServerControl.initializePrivateKeyFile(new File(GlobalUtil.configDir));
        }
        catch(SecurityException se)
        {
            throw new StartupException(se, "Errors.Main.could-not-initialize-private-key");
        }
        catch (Exception e)
        {
            throw new StartupException(e, "Errors.Main.could-not-initialize-private-key");
        }

        // setup all the properties
        serviceWrapper.setConfigDir(GlobalUtil.configDir);

		WebServerProperties webServerProperties = null;
		APIServerProperties apiServerProperties = null;
		COMServerProperties comServerProperties = null;

		// Each property set is fetched in its own try so the StartupException key names which one
		// failed.
		try
        {
			webServerProperties = ServerFacade.getWebServerProperties();
		}
        catch (Exception e)
        {
			throw new StartupException(e, "Errors.Main.could-not-initialize-ui-web-properties");
		}
		try
        {
			apiServerProperties = ServerFacade.getAPIServerProperties();
		}
        catch (Exception e)
        {
			throw new StartupException(e, "Errors.Main.could-not-initialize-api-web-properties");
		}

		try
        {
			comServerProperties = ServerFacade.getCOMServerProperties();
		}
        catch (Exception e)
        {
			throw new StartupException(e, "Errors.Main.could-not-initialize-com-web-properties");
		}


        //Initialize our own R1OBFUSCATE cert hash.
        try {
            // Reads the COM properties again instead of using the local just fetched, so a failure
            // here gets the sender error key.
            String keystoreFile = ServerFacade.getCOMServerProperties().getSslKeystorePath();

            // Initialize our R1OBFUSCATE Certificate.
            R1ObfuscateSecureSender.initParams( keystoreFile, "control");
        }
        catch(Exception e)
        {
            throw new StartupException(e,"Errors.ControlMain.could-not-initialize-cdp-sender" );
        }

        //--- Initialize tomcat wrapper
		tomcatWrapper.setUIWebAppName("control-web.war");
		tomcatWrapper.setAPIWebAppName("control-api.war");
		tomcatWrapper.setWebServerProperties(webServerProperties);
		tomcatWrapper.setAPIServerProperties(apiServerProperties);
		tomcatWrapper.setIsLicensed(false);

        //--- Initialize COM Wrapper
        try {

            // The external COM port is read from server.properties under the config directory and
            // passed with the keystore path and the same "control" alias.
            ControlServerProperties controlServerProperties = new ControlServerProperties(serverPropertiesPath);
            Integer comPort = new Integer(controlServerProperties.getExternalComPort());
            ComServerWrapper.initParams(comServerProperties.getSslKeystorePath(),comPort, "control");

        } catch(Exception e){
            throw new StartupException(e,"Errors.ControlMain.could-not-initialize-cdp-sender" );
        }

        comServerWrapper.setInboundMessageProcessor(new ControlInboundMessageProcessor());

        // Set before the wrapper is added and started, so the flag is in place when the event
        // service starts.
        eventServiceWrapper.setStartBrokerFlag(true);

        // List order is start order: the database and hibernate wrappers come first and the
        // publisher last, so the reversed shutdown stops the publisher first and the database
        // last.
        wrappers.add(databaseWrapper);
        wrappers.add(hibernateWrapper);
        wrappers.add(eventServiceWrapper);
        wrappers.add(internalEventServiceWrapper);
        wrappers.add(serviceWrapper);
        wrappers.add(tomcatWrapper);
        wrappers.add(cacheWrapper);
        wrappers.add(comServerWrapper);
        wrappers.add(velocityWrapper);
        wrappers.add(taskSchedulerWrapper);
        wrappers.add(publisherWrapper);
	}

	private static void initDefaults() throws StartupException {
		tryPasswordReset();
	}

	/**
	 * If admin.user and admin.pass are set in adminreset.properties - reset the password for that user.
	 * @throws StartupException
	 */
	private static void tryPasswordReset()
			throws StartupException {
		Properties props = new Properties();

		// Falls back to the relative "conf" directory when config.dir is unset, e.g. giving
		// "conf/adminreset.properties".
		String configurationDirectory = System.getProperty("config.dir");
		if (configurationDirectory == null) {
			configurationDirectory = "conf" +"/"+ "adminreset.properties";
		}else {
			configurationDirectory = configurationDirectory + "/" + "adminreset.properties";
		}
		File passResetFile = new File(configurationDirectory);

		// A missing file means no reset was requested, so startup goes on without changes.
		if (!passResetFile.exists()) {
			return;
		}

		FileInputStream propIn;
		try {
			propIn = new FileInputStream(passResetFile);

			try {
				props.load(propIn);
			} finally {
				propIn.close();
			}
		} catch (FileNotFoundException e) {
			// Covers a file that disappears between the exists check and the open, which is
			// treated like no reset request.
			return;
		} catch (IOException e) {
			throw new StartupException(e, "Errors.could-not-open-properties-file");
		}
		catch (Exception e)
        {
			throw new StartupException(e,"Errors.generic-open-reading-properties-file");
		}

		String adminUser = props.getProperty(ADMIN_USERNAME_PROPERTY);
		String adminPass = props.getProperty(ADMIN_PASSWORD_PROPERTY);

		// Both the username and password must be set; one alone is ignored and the file is kept.
		if (adminUser == null || adminPass == null) {
			return;
		}

		try {
			// An existing user keeps all fields except the hashed password; an unknown name
			// creates a new SUPER_USER with that name and an empty email address.
			User user = UserFacade.getInstance().getUserByUsername(adminUser);
			if (user!= null) {
				user.setPassword(UserFacade.getInstance().hashPassword(adminPass));
				UserFacade.getInstance().merge(user);
			} else {
				user = new User();
				user.setUsername(adminUser);
				user.setEmailAddress("");
				user.setPassword(UserFacade.getInstance().hashPassword(adminPass));
				user.setUserType(UserType.SUPER_USER);
				UserFacade.getInstance().create(user);
			}
		} catch (LocalizedException ex) {
			throw new StartupException(ex, "Errors.Main.could-not-reset-admin-password");
		}

		// Deleted only after a successful reset, so the reset is applied once; if any step above
		// throws, the file stays and is retried on the next start.
		passResetFile.delete();
	}

	private static void logSystemDetails() {
		logger.info("Messages.Main.operation-system", System.getProperty("os.name"));
		logger.info("Messages.Main.architecture", System.getProperty("os.arch"));
		logger.info("Messages.Main.os-version-value", System.getProperty("os.version"));

		Runtime runtime = Runtime.getRuntime();

		logger.info("Messages.Main.processors-detected-value", Integer.toString(runtime.availableProcessors()));
		logger.info("Messages.Main.max-configured-heap-memory-value", NonLocalizedByteSizeFormatter.getFriendlyString(runtime.maxMemory()));
		// The cast needs the JVM's bean to implement the com.sun.management interface, or it
		// throws ClassCastException.
		OperatingSystemMXBean osMXBean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		logger.info("Messages.Main.total-physical-memory-value", NonLocalizedByteSizeFormatter.getFriendlyString(osMXBean.getTotalPhysicalMemorySize()));
		logger.info("Messages.Main.free-physical-memory-value", NonLocalizedByteSizeFormatter.getFriendlyString(osMXBean.getFreePhysicalMemorySize()));
	}

	/**
	 * When DUMMY_DATABASE is true, adds 100 CDPs, and under each CDP 100 rows of each linked type:
	 * volume, agent, disk safe, group, user and policy. That gives 10,000 of each type in total,
	 * with progress printed to standard output.
	 */
	private static void populateDummyDatabase() throws UserException,
			CDPException, AgentException, GroupException, DiskSafeException,
			VolumeException, PolicyException {
		if (!DUMMY_DATABASE)
			return;

		Random random = new Random();

		for (int i = 0; i < 100; i++) {
			System.out.println("Adding CDP #" + i);
			CDP cdp = new CDP();
			cdp.setName("CDP " + i);
			cdp.setIpHost("cdp-" + i);
			cdp.setOsType(OSType.LINUX);
			cdp.setProductType(com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType.ENTERPRISE);
			cdp.setProductVersion("Version");
			cdp.setDescription("CDP " + i);

			CDPFacade.createCDP(cdp);

			for (int j = 0; j < 100; j++) {
				Volume volume = new Volume();
				volume.setCdp(cdp);
				volume.setDescription("Volume " + i + "-" + j);
				volume.setName("Volume " + i + " " + j);
				volume.setVolumePath("C:\\volume\\" + i + "\\" + j);
				VolumeFacade.mergeVolume(volume);

				Agent agent = new Agent();
				agent.setAgentOSType(random.nextInt(1) > 0 ? OSType.LINUX : OSType.WINDOWS);
				agent.setAgentType(random.nextInt(1) > 0 ? AgentType.PHYSICAL : AgentType.VM);
				agent.setHostname("agent-" + i + "-" + j);
				agent.setCdp(cdp);
				agent.setDescription("Agent " + i + " " + j);
				AgentFacade.mergeAgent(agent);

				DiskSafe diskSafe = new DiskSafe();
				diskSafe.setAgent(agent);
				diskSafe.setBackupAllDevices(true);
				diskSafe.setBackupPartitionTables(true);
				diskSafe.setBackupUnmountedDevices(true);
				diskSafe.setCdp(cdp);
				diskSafe.setCompressionLevel(com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionLevel.LOW);
				diskSafe.setCompressionType(random.nextInt(1) > 0 ? com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionType.QUICKLZ
						: com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionType.ZLIB);
				diskSafe.setEncryptionType(random.nextInt(1) > 0 ? com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType.AES_256
						: com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType.NONE);
				diskSafe.setName("disk-safe-" + i + "-" + j);
				diskSafe.setOpen(true);
				// The path style follows the agent's OS type, e.g. i=3, j=7 gives "/disk/safe/3/7"
				// for LINUX and "C:\disk\safe\3\7" otherwise.
				diskSafe.setPath(agent.getAgentOSType().equals(OSType.LINUX) ? "/disk/safe/" + i + "/" + j : "C:\\disk\\safe\\" + i + "\\" + j);
				diskSafe.setVolume(volume);
				DiskSafeFacade.mergeDiskSafe(diskSafe);

				Group group = new Group();
				group.setDescription("Group " + i + " " + j);
				group.setName("group" + i + "-" + j);

				// This one FULL permission set backs both the group's entry and the user's entry
				// for the same agent.
				Set<GrantedAgentPermission> grantedAgentPerms = new HashSet<GrantedAgentPermission>();
				grantedAgentPerms.add(GrantedAgentPermission.FULL);

				Set<GroupAgentPermission> groupPerms = new HashSet<GroupAgentPermission>();
				groupPerms.add(new GroupAgentPermission(group, agent, grantedAgentPerms));
				group.setAgents(groupPerms);
				GroupFacade.getInstance().merge(group);

				User user = new User();
				user.setEnabled(true);
				user.setUsername("user" + i + "-" + j);
				user.setPassword("password");
				user.setName("user " + i + " " + j);
				user.setEmailAddress("user" + i + "_" + j + "@domain.com");
				user.setUserType(UserType.POWER_USER);

				Set<UserAgentPermission> agentPerms = new HashSet<UserAgentPermission>();
				agentPerms.add(new UserAgentPermission(user, agent, grantedAgentPerms));
				user.setAgents(agentPerms);
				UserFacade.getInstance().merge(user);

				Policy policy = new Policy();
				policy.setCdp(cdp);
				policy.setName("policy " + i + " " + j);
				policy.setDiskSafe(diskSafe);
				policy.setFrequencyType(com.dalralin.control.dao.hibernate.entity.Policy.PolicyFrequencyType.ON_DEMAND);

				// The policy is linked to the disk safe merged above, so that disk safe must exist
				// first.
				PolicyFacade.getInstance().create(policy);

				System.out.println("- #" + j + " Added.");
			}
		}
	}
}
