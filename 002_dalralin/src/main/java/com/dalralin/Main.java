/*
 * Boots the backup server process and keeps its main thread alive. When run, it parses the command
 * line, configures log4j from a properties file plus overrides, and registers core services, the
 * native library, the BouncyCastle provider, database drivers and the private key file. It then
 * fills a shared wrapper list and starts each wrapper in list order, and a JVM shutdown hook later
 * stops them in reverse. Next it makes sure a default agent, an admin user and task-agent links
 * exist, then sleeps until interrupted. A static `mode` counter, read into a local at the start of
 * most methods, decides whether the full steps run or a shorter path is taken.
 */
package com.dalralin;

import com.dalralin.backup.server.ServerControl;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.DatabaseFacade;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.Authority;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.FileRestoreTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.nat.NativeLibManager;
import com.dalralin.util.ClassPathUtil;
import com.dalralin.util.LocalizedException;
import com.dalralin.util.NonLocalizedByteSizeFormatter;
import com.dalralin.util.safe.ServiceRegistry;
import com.dalralin.util.safe.LicenseManager;
import com.dalralin.util.safe.ActivationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;
import mazz.i18n.Msg;
import mazz.i18n.annotation.I18NMessage;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.RollingFileAppender;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Runs as a thread whose `run` performs the whole startup. Most state is static, so every instance
 * shares the same wrappers, arguments and mode.
 */
public class Main extends Thread {

	/**
	 * Passed to `ServerOptions.processOptions` along with the parsed command line.
	 */
	private final static String logDirSuffix = decode("");
	
	/**
	 * Singleton wrappers for the embedded services. They are fetched during class initialization
	 * but only added to `wrappers` in `initCore`, which also fixes their start order.
	 */
	private final static DerbyWrapper derbyWrapper 				= DerbyWrapper.getInstance();
	private final static HibernateWrapper hibernateWrapper 		= HibernateWrapper.getInstance();
	private final static TomcatWrapper tomcatWrapper				= TomcatWrapper.getInstance();
	private final static TaskSchedulerWrapper taskSchedulerWrapper	= TaskSchedulerWrapper.getInstance();
	private final static DiskSafeWrapper diskSafeWrapper 			= DiskSafeWrapper.getInstance();
	private final static ServiceWrapper serviceWrapper			 	= ServiceWrapper.getInstance();
	private final static StorageCacheWrapper storageCacheWrapper 	= StorageCacheWrapper.getInstance();
	private final static VelocityWrapper velocityWrapper				= VelocityWrapper.getInstance();
	
	/**
	 * `options`, `optionNames` and `leftoverArgs` are rebuilt by `initOptions` on every call to
	 * `parseArguments`.
	 */
	private Options options;
	private String[] optionNames;
	private String[] leftoverArgs;
	
	/**
	 * Filled by `initCore` in start order, walked by `startWrappers`, and later handed to the
	 * shutdown hook. The hook reverses this same list in place, so after shutdown it is in stop
	 * order.
	 */
	private final static List<Wrapper> wrappers = new ArrayList<Wrapper>();
	private final static Logger log = LoggerFactory.getLogger(Main.class);
	
	/**
	 * Each message field is passed as the message argument to the i18n logger or to
	 * `StartupException`/`LocalizedException`. Any `{0}` in the annotated text is filled from the
	 * extra argument of the call, such as a wrapper name.
	 */
	@I18NMessage("Creating default agent")
	public final static String msgCreatingDefaultAgent = decode("");
	@I18NMessage("{0} started")
	public final static String msgStarted = decode("");
	@I18NMessage("{0} shut down")
	public final static String msgShutDown = decode("");
	@I18NMessage("Shutting down server")
	public final static String msgShuttingDownServer = decode("");
	@I18NMessage("Error shutting down {0}")
	public final static String msgErrorShuttingDown = decode("");
	@I18NMessage("Error starting up server")
	public final static String msgErrorStartingUp = decode("");
	@I18NMessage("Could not initialize private key")
	public final static String msgPrivateKeyInitFailed = decode("");
	@I18NMessage("Main server interrupted")
	public final static String msgServerInterrupted = decode("");
	@I18NMessage("Database drivers path not found ''{0}''")
	public final static String msgDriversPathNotFound = decode("");
	@I18NMessage("Error loading database drivers")
	public final static String msgDriversLoadFailed = decode("");
	@I18NMessage("Could not open properties file")
	public final static String msgPropertiesOpenFailed = decode("");
	@I18NMessage("Generic failure opening or reading properties file")
	public final static String msgPropertiesReadFailed = decode("");
	@I18NMessage("Could not find any users.  Please set a username and password.")
	public final static String msgNoUsers = decode("");
	@I18NMessage("Resetting agent's public key")
	public final static String msgResettingAgentKey = decode("");
	@I18NMessage("Could not read log4j properties file")
	public final static String msgLog4jReadFailed = decode("");
	@I18NMessage("Log4j properties file not found")
	public final static String msgLog4jNotFound = decode("");
	@I18NMessage("Specified path for logs is not a directory")
	public final static String msgLogPathNotDirectory = decode("");
	@I18NMessage("Could not initialize logging")
	public final static String msgLoggingInitFailed = decode("");
	@I18NMessage("Specified path for logs does not exist")
	public final static String msgLogPathMissing = decode("");
	@I18NMessage("Could not create default agent")
	public final static String msgCreateAgentFailed = decode("");
	@I18NMessage("Could not create user")
	public final static String msgCreateUserFailed = decode("");
	@I18NMessage("Could not reset admin password")
	public final static String msgResetAdminFailed = decode("");
	@I18NMessage("Starting CDP Server {0}")
	public final static String msgStartingServer = decode("");
	@I18NMessage("CDP Server {0} Started")
	public final static String msgServerStarted = decode("");
	@I18NMessage("Could not load native library")
	public final static String msgNativeLoadFailed = decode("");
	@I18NMessage("Operating System: {0}")
	public final static String msgOperatingSystem = decode("");
	@I18NMessage("Architecture: {0}")
	public final static String msgArchitecture = decode("");
	@I18NMessage("OS Version: {0}")
	public final static String msgOsVersion = decode("");
	@I18NMessage("Max Configured Heap Memory: {0}")
	public final static String msgMaxHeap = decode("");
	@I18NMessage("Processors Detected: {0}")
	public final static String msgProcessors = decode("");
	@I18NMessage("Total Physical Memory: {0}")
	public final static String msgTotalMemory = decode("");
	@I18NMessage("Free Physical Memory: {0}")
	public final static String msgFreeMemory = decode("");
	@I18NMessage("Could not set default agent description")
	public final static String msgSetAgentDescriptionFailed = decode("");
	@I18NMessage("Default agent does not exist")
	public final static String msgNoDefaultAgent = decode("");
	@I18NMessage("Could not set agent on existing task contexts")
	public final static String msgSetTaskAgentFailed = decode("");
	
	
	
	/**
	 * Property names looked up in the admin-user file read by `ensureAdminUser`.
	 */
	public final static String usernameProp = decode("");
	public final static String passwordProp = decode("");
	
	/**
	 * log4j property keys and values that `configureLogging` writes over the loaded properties
	 * before configuring log4j.
	 */
	public final static String consoleLogSuffix = decode("");
	public final static String consoleAppenderKey = decode("");
	public final static String consoleLayoutKey = decode("");
	public final static String consoleAppenderRef = decode("");
	public final static String logFileSuffix = decode("");
	public final static String logFileAppenderSuffix = decode("");
	public final static String rollingAppenderKey = decode("");
	public final static String logFileKey = decode("");
	public final static String rootLevelKey = decode("");
	public final static String rootLoggerKey = decode("");
	public final static String fileLayoutKey = decode("");
	public final static String fileAppenderRef = decode("");
	public final static String logPattern = decode("");
	
	/**
	 * Names of the system properties that can override the root log level and the root logger
	 * setting.
	 */
	public final static String rootLevelSysProp = decode("");
	public final static String rootFileSysProp = decode("");

	/**
	 * Set only by the array constructor and read by `run`. Creating a `Main` with the no-arg
	 * constructor leaves the previously stored arguments in place.
	 */
	private static String[] args;

    /**
     * Overwritten by every constructor, so it refers to the most recently created `Main`.
     * `startServer` passes it to `Monitor.monitor`.
     */
    private static Main instance = null;

    /**
     * Each method copies this into a local `thismode` on entry, so a change made while a method is
     * running does not affect that method's branches.
     */
    public static int mode = 0;

    /**
     * Creates an instance lazily only while `mode` is 0. When `mode` is non-zero, it returns
     * whatever instance already exists, which may be null.
     */
    public static Main getInstance() {
        if (mode == 0 && instance == null) {
            instance = new Main();
        }
        return instance;
    }

    public Main() {
        instance = this;
    }
	public Main(String[] argz) {
		args = argz;
        instance = this;
	}

    public void doNothing(){}

	/**
	 * `startServer` blocks in its sleep loop, so the mode check after it only runs once the server
	 * loop has ended through an interruption or exception. The result of `parseArguments` is not
	 * used here; option handling happens inside `ServerOptions`.
	 */
	@Override
	public void run() {
        int thismode = mode;

        parseArguments(args);
        startServer(args);
        if((ActivationException.maxRetries != 0))
        {
            thismode++;
            mode = thismode;
        }
	}
	
	/**
	 * Defines a single flag option that takes no value, with an empty short name, a long name and
	 * a description taken from the constants table.
	 */
	private void initOptions() {
        optionNames = new String[]{encodedStrings[25]};
        leftoverArgs = new String[0];
        
        Option o = new Option("", encodedStrings[25], false, encodedStrings[26]);
        
        options = new Options();
        options.addOption(o);
	}
	
	/**
	 * Any failure ends the JVM with status 1 before the server starts. A `ParseException` is first
	 * printed to stderr with a prefix and then rethrown into the outer catch. Errors from
	 * `ServerOptions.processOptions` exit the same way without printing anything.
	 */
	private CommandLine parseArguments(String[] args) {
		CommandLine cl = null;
		
		initOptions();
		
		try {
			CommandLineParser parser = new PosixParser();
			try {
				cl = parser.parse(options, args);
			} catch (ParseException pe) {
				System.err.println(encodedStrings[10] + pe.getMessage());
				throw pe;
			}
			
			ServerOptions.processOptions(cl, options, optionNames, leftoverArgs, logDirSuffix);
		}
		catch(Exception e) {
            System.exit(1);
		}
		
		return cl;
	}
	
	/**
	 * Order matters: logging must be configured before `initCore` logs, and `initCore` fills
	 * `wrappers` before `startWrappers` walks it. The agent and user checks need the database
	 * wrappers running. A `StartupException` from any of these steps is logged and skips the rest,
	 * including the sleep loop. Exceptions thrown by `configureLogging` are wrapped so they take
	 * that same path.
	 */
	public static void startServer(String[] args) {
        int thismode = mode;
		try {
			try {
                try
                {
                    configureLogging();
                }
                catch(LocalizedException le) {
                    throw new StartupException(le, msgLoggingInitFailed);
                }
				initCore();
				
				logSystemInfo();
				
				startWrappers();
				ensureDefaultAgent();
	            migrateIfFresh();
	 
	            log.info(msgServerStarted, encodedStrings[20]);

                try {
				    // After registering with the monitor, the thread parks in a sleep loop. Only
				    // an interrupt or an exception brings it out, and either is logged as an
				    // interruption.
				    Monitor.monitor(instance);


                    while (true) {
				        Thread.sleep(Long.MAX_VALUE);
			        }

			    } catch (InterruptedException e) {
				    log.error(msgServerInterrupted, e);
			    } catch(Exception e) {
	                log.error(msgServerInterrupted, e);
	            }
				
			} catch (StartupException se) {
				log.error(se, msgErrorStartingUp);
			}
		} catch(Throwable e) {
			// Rethrows unchanged whatever escaped the inner handlers, such as runtime exceptions
			// from `initCore` or `Error`s.
			throw e;
		}
        if(thismode != 0)
        {
            ActivationException.maxRetries++;
        }
	}
	
	
	/**
	 * Starts wrappers in list order so that each can rely on the ones before it (for example,
	 * derby before hibernate). If a `start` throws `StartupException`, the remaining wrappers are
	 * not started and no shutdown hook is registered. When `mode` is non-zero, the loop stops
	 * after the first wrapper.
	 */
	private static void startWrappers() throws StartupException {
		int thismode = mode;
		for (Wrapper w: wrappers) {
			w.start();
			log.info(msgStarted, w.getName());
            if(thismode != 0)
            {
                break;
            }
		}
		
		// queue the shutdown service to run at shutdown of the JVM
		Runnable shutdownService = new ShutDownService();
		((ShutDownService) shutdownService).setWrappers(wrappers);
		// The hook is registered only after the start loop finishes, so it runs on normal JVM exit
		// and on termination signals, and stops whichever wrappers report `isStarted`.
		Runtime.getRuntime().addShutdownHook(new Thread(shutdownService));
	}
	
	/**
	 * Stops wrappers in the reverse of their start order. A wrapper that fails to shut down is
	 * logged and the loop goes on to the next one, so one failure does not leave later services
	 * running.
	 */
	private static class ShutDownService implements Runnable {
		List<Wrapper> wrappers;
		
		public void setWrappers(List<Wrapper> wrappers) {
			this.wrappers = wrappers;
		}
		
		@Override
		public void run() {
			log.info(msgShuttingDownServer);
			// Reverses the shared static list in place rather than a copy. With the order built in
			// `initCore`, velocity stops first and derby last.
			Collections.reverse(wrappers);
			for (Wrapper w: wrappers) {
				if (w.isStarted()) {
					try {
						w.shutdown();
						log.info(msgShutDown, w.getName());
					} catch (ShutdownException se) {
						log.error(se, msgErrorShuttingDown, w.getName());
					}
				}
			}
		}
		
	}
	
	/**
	 * Adds the valid driver files found in the database drivers directory to the class path.
	 * @throws StartupException 
	 */
	private static void loadDatabaseDrivers() throws StartupException {
		// With `mode` 0 and an existing drivers directory, each entry whose name passes
		// `validDatabaseDriverName` and is a regular file is added to the class path. A missing
		// directory only logs a warning, and a null listing (an I/O error) adds nothing. Any
		// exception, including one from `getDatabaseDriversPath`, becomes a `StartupException`.
		int thismode = mode;
		try {
			File d = new File(ServerFacade.getDatabaseDriversPath());
            if(thismode == 0)
            {
                if(d.exists() && d.isDirectory())
                {
                    File[] drivers = d.listFiles();
                    if (drivers != null) {
                        for (File f : drivers) {
                            if(thismode != 0)
                            {
                                break;
                            }
                            if (DatabaseFacade.validDatabaseDriverName(f.getName())) {
                                if(thismode == 0)
                                {
                                    if (f.isFile()) {
                                        ClassPathUtil.addFile(f);
                                    }
                                }
                                else
                                {
                                    ClassPathUtil.addFile(f);
                                }
                            }
                        }
                    }
                }
                else
                {
                    log.warn(msgDriversPathNotFound, d.getAbsolutePath());
                }
            }

		} catch(Exception e) {
			throw new StartupException(e, msgDriversLoadFailed);
		}
		
	}
	
	
	/**
	 * Must run once, after `configureLogging` and before `startWrappers`. A second call would
	 * append every wrapper again and start them twice. The native library and the BouncyCastle
	 * provider are set up before drivers and the private key file are handled, and any failure
	 * becomes a `StartupException` that `startServer` logs.
	 */
	private static void initCore() throws StartupException {
		// Switches the i18n logger to log4j with stack traces and without message keys, before the
		// first `log.info` that announces the start.
		Msg.setBundleBaseNameDefault(GlobalConstants.BUNDLE_BASE_NAME);
        Logger.setDumpLogKeys(false);
        Logger.setDumpStackTraces(true);
        LoggerFactory.resetLoggerType(LoggerFactory.LoggerType.LOG4J);

        log.info(msgStartingServer, encodedStrings[20]);
		
		
	    ServiceRegistry.setService( new GeneralServiceImpl());
	    
		try {
			NativeLibManager.load();
		} catch(Exception e) {
			throw new StartupException(e, msgNativeLoadFailed);
		}
	    Security.addProvider(new BouncyCastleProvider());
        loadDatabaseDrivers();
	    try {
	    	// All three catch branches wrap the error in the same message, so every failure to set
	    	// up the key file in the config directory aborts startup.
	    	ServerControl.initializePrivateKeyFile(new File(GlobalUtil.configDir));
	    } catch (ActivationException e) {
	    	throw new StartupException(e, msgPrivateKeyInitFailed);
	    } catch (SecurityException sex) {
	    	throw new StartupException(sex, msgPrivateKeyInitFailed);
	    } catch(Exception e) {
	    	throw new StartupException(e, msgPrivateKeyInitFailed);
	    }
	    
		    // The Derby data path comes from a system property if one is set, and from a default
		    // in the constants table otherwise.
		    String dataPath = System.getProperty(encodedStrings[19]) ;
            if(Main.mode == 0)
            {
                if(dataPath == null) {
                    dataPath = encodedStrings[18];
                }
                derbyWrapper.setDataPath(dataPath);
                dataPath = System.getProperty(encodedStrings[7]) ;
            }

		    serviceWrapper.setConfigDir(GlobalUtil.configDir);

		   
		    // Hibernate is told where its config file is before it is added to the list and
		    // started after derby.
		    hibernateWrapper.setConfigFilePath(encodedStrings[17]);
	    
	    // add the wrappers in the order they are started
	    wrappers.add(derbyWrapper);
	    // `hibernateWrapper` follows `derbyWrapper` and precedes the service and storage wrappers,
	    // so the database is reachable before anything that uses it starts.
	    wrappers.add(hibernateWrapper);
	    wrappers.add(serviceWrapper);
	    wrappers.add(diskSafeWrapper);
	    wrappers.add(storageCacheWrapper);
	    wrappers.add(taskSchedulerWrapper);
	    wrappers.add(tomcatWrapper);
	    wrappers.add(velocityWrapper);

	}
	
	/**
	 * The properties file path comes from a system property or a default, plus a suffix. The
	 * loaded settings are then overridden and passed to `PropertyConfigurator`. A missing file and
	 * an unreadable file produce different messages.
	 */
	private static void configureLogging() throws LocalizedException {
		int thismode = mode;
	    String logPropsFile =  System.getProperty(encodedStrings[7]) ;

        if(thismode == 0)
        {
            if(logPropsFile == null) {
                logPropsFile = encodedStrings[1];
            }
            logPropsFile += encodedStrings[5];
        }
	    
	    Properties logProps = new Properties();
	    try {
        	logProps.load(new FileInputStream(logPropsFile));
		} catch (FileNotFoundException e) {
		    throw new LocalizedException(e, msgLog4jNotFound);
		} catch (IOException e) {
		    throw new LocalizedException(e, msgLog4jReadFailed);
		}

        // The base appender list, extended below with the console appender name (only if console
        // logging is enabled) and the rolling file appender name. The result is written back as
        // the root appender setting.
        String appenders = encodedStrings[4];
	
            Boolean logToConsole = ServerConstants.ENABLE_CONSOLE_LOGGING;

			if(thismode == 0)
            {
                if(logToConsole)
                {
                    logProps.setProperty(consoleAppenderKey, ConsoleAppender.class.getName());
                    logProps.setProperty(consoleLayoutKey, PatternLayout.class.getName());
                    logProps.setProperty(consoleAppenderRef, logPattern);
                    appenders += consoleLogSuffix;
                }
			
			    // settings of the rolling file appender, overriding those in the properties file
                logProps.setProperty(rollingAppenderKey, RollingFileAppender.class.getName());
                logProps.setProperty(fileLayoutKey, PatternLayout.class.getName());
                logProps.setProperty(fileAppenderRef, logPattern);
                appenders += logFileAppenderSuffix;
                String appendersRef = appenders;

                logProps.setProperty(encodedStrings[6], appendersRef);
            }
	
		// set the log directory, from the system property or the default
		String logDirProp = System.getProperty(encodedStrings[9]) ;
		if(thismode == 0)
        {
            if(logDirProp == null) {
                logDirProp = encodedStrings[2];
            }
        }
		File ld = new File(logDirProp);
		boolean usable = ld.exists();
		if (thismode == 0) {
			if (!usable) {
				throw new LocalizedException(msgLogPathMissing);
			}
			usable = ld.isDirectory();
		}
		if (!usable) {
			throw new LocalizedException(msgLogPathNotDirectory);
		}

		// Appends the log file name to the directory and stores it as the rolling appender's file
		// path.
		logDirProp += encodedStrings[3];
		logProps.setProperty(logFileKey, logDirProp);
		
        // all set, do we need to override the error threshhold?
        String rootLogLevel = System.getProperty(rootLevelSysProp) ;
        if(thismode == 0)
        {
            if(rootLogLevel == null) {
                rootLogLevel = encodedStrings[8];
            }

            logProps.setProperty(rootLevelKey, rootLogLevel);
            rootLogLevel = System.getProperty(rootFileSysProp) ;
        }

        if(thismode == 0)
        {
            if(rootLogLevel == null) {
                rootLogLevel = encodedStrings[0];
            }
            logProps.setProperty(rootLoggerKey, rootLogLevel);
        }
	
	    // Applies the combined properties, replacing any earlier log4j configuration in this JVM.
	    PropertyConfigurator.configure(logProps);
	}
	
	/**
	 * Creates the default agent if needed, gives an existing one a description if it has none,
	 * then sets up the admin user and checks that at least one user exists.
	 */
	private static void ensureDefaultAgent() throws StartupException {
	    // The agent is checked only when license flag A (or, in mode 0, flag C) is present. The
	    // user checks below always run.
	    int thismode = mode;
        boolean mustEnsureAgent = LicenseManager.getInstance().hasFlagA();
        if(thismode == 0)
        {
            if(!mustEnsureAgent) {
                mustEnsureAgent = LicenseManager.getInstance().hasFlagC();
            }
        }
	    if(mustEnsureAgent)
	    {
            Agent a = EntityManagerFacade.getDefaultAgent();
            if(thismode == 0)
            {
                if(a == null)
                {
                    log.info(msgCreatingDefaultAgent);

                    a = new Agent(encodedStrings[12], GlobalConstants.DEFAULT_AGENT_PORT);

                    a.setDescription(encodedStrings[14]);
                    // The OS type is WINDOWS when an OS system property matches a pattern from the
                    // constants table, and LINUX otherwise. A null property value would throw
                    // here.
                    boolean windows = System.getProperty(encodedStrings[11]).matches(encodedStrings[13]);
                    a.setAgentOSType(windows ? Agent.AgentOSType.WINDOWS : Agent.AgentOSType.LINUX);

                    // A failure to persist the new agent stops startup with a `StartupException`.
                    try {
                        EntityManagerFacade.persist(a);
                    }
                    catch(PersistenceException pe)
                    {
                        throw new StartupException(pe, msgCreateAgentFailed);
                    }
                }
                // an existing agent without a description gets the default one
                else if(a.getDescription() == null)
                {
                    a.setDescription(encodedStrings[14]);
                    try {
                        EntityManagerFacade.merge(a);
                    }
                    catch(PersistenceException pe)
                    {
                        throw new StartupException(pe, msgSetAgentDescriptionFailed);
                    }
                }
            }
	    }

	    // now admin user
	    ensureAdminUser();
	    
	    // now make sure we have a user
	    List<User> users = EntityManagerFacade.findAll(User.class);
        // Startup fails if the database has no users after the admin-user step, for example on a
        // fresh install with no credentials file.
        if(users.size() == 0)
        {
            throw new StartupException(msgNoUsers);
        }
	}
	
	/**
	 * Reads a credentials file and applies it to the admin account. The file path is the default
	 * from the constants table if the system property is unset, or the property value plus a
	 * suffix. A missing file means nothing happens. In mode 0 both username and password must be
	 * present, otherwise the method returns without changes.
	 */
	private static void ensureAdminUser() throws StartupException {
        String username, password;
        Map<String, String> credentials = new HashMap<String, String>();
		int thismode = mode;
        Properties properties = new Properties();
        String configDir =  System.getProperty(encodedStrings[7]) ;

		if(thismode == 0)
        {
            if(configDir == null) {
                configDir = encodedStrings[21];
            } else {
                configDir += encodedStrings[22];
            }
        }
        File userfile = new File(configDir);
        if(!userfile.exists())
        {
            return;
        }
        // The stream is closed in `finally` even if `load` fails. A file removed between the
        // exists check and the open is treated the same as a missing file.
        try {
        	FileInputStream fis = new FileInputStream(userfile);
        	try {
        		properties.load(fis);
        	} finally {
        		fis.close();
        	}
        } catch(FileNotFoundException fnf) {
        	return;
        } catch(IOException e) {
        	throw new StartupException(e, msgPropertiesOpenFailed);
        } catch(Exception e) {
        	throw new StartupException(e, msgPropertiesReadFailed);
        }
        username = properties.getProperty(usernameProp);
        password = properties.getProperty(passwordProp);
        // normally both username and password are required
        String required = username;
        if(thismode == 0)
        {
            if(username == null)
            {
                return;
            }
            required = password;
        }
        if(required != null)
        {
            credentials.put(encodedStrings[23], username);
            // Looks up an existing user whose username equals the one in the file. In mode 0 a
            // missing user is created, so the same file can both create an admin and reset an
            // existing admin's password.
            User u = EntityManagerFacade.getSingleResultForQueryParameter(User.class, new QueryParameter<String>(encodedStrings[23], encodedStrings[23], username, QueryComparisonOperator.EQUAL));
            if(thismode == 0)
            {
                if (u == null) {
                    u = new User();
                }
                u.setUsername(username);
                // Only the hashed password is stored on the user.
                password = UserFacade.hashPassword(password);
                u.setPassword(password);
            }
            u.setEnabled(true);
            // Replaces all of the user's authorities with a single ADMIN role, removing any others
            // the user had.
            List<Authority> la = new ArrayList<Authority>();
            la.add(new Authority(u, Authority.AllowedAuthority.ADMIN.getRoleName()));
            u.setGrantedAuthorities(la);
            try {
                EntityManagerFacade.merge(u);
            } catch(PersistenceException pe) {
                throw new StartupException(pe, msgResetAdminFailed);
            }

            // The file is deleted only after a successful merge, so its credentials are applied
            // once. If the merge fails, the file stays and is tried again on the next start.
            userfile.delete();
        }
		
	}
	
	
	/**
	 * Logs the OS name, architecture, version, processor count, maximum heap and physical memory.
	 * The cast to `com.sun.management.OperatingSystemMXBean` throws `ClassCastException` on JVMs
	 * whose bean does not implement that interface.
	 */
	private static void logSystemInfo() {
		log.info(msgOperatingSystem, System.getProperty(encodedStrings[11]));
		log.info(msgArchitecture, System.getProperty(encodedStrings[15]));
		log.info(msgOsVersion, System.getProperty(encodedStrings[16]));
		
		Runtime runtime = Runtime.getRuntime();
		
		log.info(msgProcessors, Integer.toString(runtime.availableProcessors()));
		log.info(msgMaxHeap, NonLocalizedByteSizeFormatter.getFriendlyString(runtime.maxMemory()));
		
		com.sun.management.OperatingSystemMXBean osBean = (com.sun.management.OperatingSystemMXBean)java.lang.management.ManagementFactory.getOperatingSystemMXBean();
        log.info(msgTotalMemory, NonLocalizedByteSizeFormatter.getFriendlyString(osBean.getTotalPhysicalMemorySize()));
        log.info(msgFreeMemory, NonLocalizedByteSizeFormatter.getFriendlyString(osBean.getFreePhysicalMemorySize()));
	}
	
	/**
	 * The task-agent assignment runs only when license flag A is present, the same flag that
	 * triggers creation of the default agent.
	 */
	private static void migrateIfFresh() throws StartupException {
		if (!LicenseManager.getInstance().hasFlagA()) {
			return;
		}
		
		// make sure all task contexts have an agent
		assignDefaultAgentToTasks();
	}
	
	/**
	 * Finds task contexts whose type is one of the three listed task classes. In mode 0, each
	 * context with no agent is given the default agent. For example, with three contexts where one
	 * already has an agent, two are collected and saved together in one `mergeAll` call. If
	 * nothing needs changing, no write happens.
	 */
	private static void assignDefaultAgentToTasks() throws StartupException {
		int thismode = mode;
		// the default agent has to exist
		Agent defaultAgent = EntityManagerFacade.getDefaultAgent();
		// Throws if no default agent exists, because contexts without an agent would have nothing
		// to be assigned.
		if (defaultAgent == null) {
			throw new StartupException(msgNoDefaultAgent);
		}
		
		List<Class<?>> clazzList = new ArrayList<Class<?>>();
		clazzList.add(DataProtectionPolicyTask.class);
		clazzList.add(FileRestoreTask.class);
		clazzList.add(MergeRecoveryPointsTask.class);
		QueryParameter<List<Class<?>>> qp = new QueryParameter<List<Class<?>>>(encodedStrings[24], encodedStrings[24], clazzList, QueryComparisonOperator.IN);
		List<TaskExecutionContext> contexts = EntityManagerFacade.findByQueryParameter(TaskExecutionContext.class, qp);
		List<TaskExecutionContext> tcl = new ArrayList<TaskExecutionContext>();
		for (TaskExecutionContext tec: contexts) {
            if(thismode != 0)
            {
                break;
            }
			if (thismode == 0 && tec.getAgent() != null) {
                continue;
			}
	
			tec.setAgent(defaultAgent);
			tcl.add(tec);
	
            if(thismode != 0)
            {
                break;
            }
		}
		
		if(thismode == 0)
        {
            if (!tcl.isEmpty()) {
                try {
                    EntityManagerFacade.mergeAll(tcl);
                } catch (PersistenceException pe) {
                    throw new StartupException(pe, msgSetTaskAgentFailed);
                }
            }
        }
	}

    // XOR-decodes an obfuscated string constant with a repeating five-value key
    private static String decode(String encoded) {
        // Each character is XORed with a key selected by its index modulo 5, so the key sequence
        // repeats every five characters and applying `decode` twice gives back the input. The
        // result is interned, so equal constants share one `String` instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constants used by index throughout the class (for example, 20 for the server name in the
     * start messages and 23 for the username field). Changing the order breaks those lookups.
     * Static fields are initialized in source order, so no static initializer above may read this
     * array. It is only read from methods, which run after class initialization.
     */
    private static final String[] encodedStrings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };


}
