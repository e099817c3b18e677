/*
 * Main boots and stops the backup server process. startServer parses nothing itself; it fixes the
 * config directory, then loads language files and logging. It then starts the startup web server,
 * registers the security provider and checks authentication. configureServices then fills two
 * ordered wrapper lists. Early wrappers start, then policy, archive and task upgrades run, then
 * late wrappers start, then database defaults are seeded, and finally the thread sleeps until
 * interrupted and exits with status 1. shutdown runs ShutdownThread, which waits for the restart
 * handler and then stops late wrappers and then early wrappers, each list in reverse start order.
 * Most methods copy the shared static abortFlag into a local once and branch on that snapshot.
 */
package com.dalralin;

import com.dalralin.backup.server.ServerControl;
import com.dalralin.backup.server.disksafe.metadata.MetadataConverter;
import com.dalralin.backup.server.event.Event;
import com.dalralin.backup.server.event.EventListener;
import com.dalralin.backup.server.event.EventQueues;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.APIServerProperties;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.COMServerProperties;
import com.dalralin.backup.server.facade.DatabaseFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.LangProperties;
import com.dalralin.backup.server.facade.LicenseException;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.RemoteReplicationProperties;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeException;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.facade.WebServerProperties;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.facade.policy.Policy;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.message.CDPInboundMessageProcessor;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.install.UpgradeV39;
import com.dalralin.backup.server.om.install.UpgradeV40;
import com.dalralin.backup.server.om.install.UpgradeV42;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DerbyToH2MigrationTask;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;
import com.dalralin.backup.server.task.ScheduleVMVerificationTask;
import com.dalralin.nat.NativeLibManager;
import com.dalralin.startup.StartUpWebServer;
import com.dalralin.util.ClassPathUtil;
import com.dalralin.util.LocalizedException;
import com.dalralin.util.NativeUtil;
import com.dalralin.util.NonLocalizedByteSizeFormatter;
import com.dalralin.util.safe.AuthUpgradeException;
import com.dalralin.util.safe.AuthUpgrader;
import com.dalralin.util.safe.GeneralServiceRegistry;
import com.dalralin.util.safe.KeyPairFactory;
import com.dalralin.util.safe.KeystoreUtil;
import com.dalralin.util.safe.PrimaryDatabaseAuthConfig;
import com.dalralin.util.safe.SecondaryDatabaseAuthConfig;
import com.dalralin.util.safe.ServerKeyException;
import com.dalralin.util.safe.SocketMessenger;
import com.dalralin.util.safe.StartupHook;
import com.dalralin.web.DatabaseAuthStrategy;
import com.dalralin.web.SimpleAuth;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;
import mazz.i18n.Msg;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.PropertyConfigurator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Process entry object. run() parses the command line and then calls startServer, and shutdown()
 * blocks until every started wrapper has been asked to stop. Nearly all state is static, so the
 * instance mostly carries the argument array and option definitions.
 */
public class Main extends MonitorProtocol
{
	// CDP CONSTANTS
	public final static int defaultPort = 8063;
	
	// handed to ServerOptions when the command line is processed
	private static final String configDirProperty = decode("");
	
	// BEGIN: Wrapper Classes
	private static final H2Wrapper h2Wrapper = H2Wrapper.getInstance();
	private static final HibernateWrapper hibernateWrapper = HibernateWrapper.getInstance();
	private static final TomcatWrapper tomcatWrapper = TomcatWrapper.getInstance();
	private static final TaskSchedulerWrapper taskSchedulerWrapper = TaskSchedulerWrapper.getInstance();
	private static final DiskSafeWrapper diskSafeWrapper = DiskSafeWrapper.getInstance();
	private static final ServiceWrapper serviceWrapper = ServiceWrapper.getInstance();
	private static final StorageCacheWrapper storageCacheWrapper = StorageCacheWrapper.getInstance();
	private static final VelocityWrapper velocityWrapper = VelocityWrapper.getInstance();
	private static final EventServiceWrapper eventServiceWrapper = EventServiceWrapper.getInstance();
	private static final MessageEventServiceWrapper messageEventServiceWrapper = MessageEventServiceWrapper.getInstance();
	private static final ControlStatsTransmitterWrapper controlStatsTransmitterWrapper = ControlStatsTransmitterWrapper.getInstance();
	private static final ComServerWrapper comServerWrapper = ComServerWrapper.getInstance();
	private static final CDPMessagePublisherWrapper cdpMessagePublisherWrapper = CDPMessagePublisherWrapper.getInstance();
	private static final StatsCacheWrapper statsCacheWrapper = StatsCacheWrapper.getInstance();
	private static final ReplicationRequestListenerWrapper replicationRequestListenerWrapper = ReplicationRequestListenerWrapper.getInstance();
	private static final UiLoginTokenService uiLoginTokenService = UiLoginTokenService.getInstance();
	private static final SBMInfoCollectionWrapper sbmInfoCollectionWrapper = SBMInfoCollectionWrapper.getInstance();
	// END: Wrapper classes

	private static final List<Wrapper> earlyWrappers = new ArrayList<Wrapper>();
	/**
	 * Started only after upgrades, system task cleanup and VM verification rescheduling, so the
	 * task scheduler and COM server in here see already-cleaned data. Stopped before the early
	 * list on shutdown.
	 */
	private static final List<Wrapper> lateWrappers = new ArrayList<Wrapper>();
	
	/**
	 * Both loggers are assigned only by loadLoggingConfig, after log4j has been configured from
	 * the properties file.
	 */
	protected static Logger logger;
	protected static org.apache.log4j.Logger log4jLogger;
	
	/**
	 * Set by startServer when it had to wait for an authentication upgrade. configureServices
	 * copies it into serviceWrapper, so it must be set before configureServices runs.
	 */
	private static boolean needsNewTrialKey = false;
	
	/**
	 * Runs the stop sequence on its own thread so shutdown() can join it. If the restart handler
	 * is not yet ready, it starts a restart and waits for a named event. Then it stops late
	 * wrappers and early wrappers in reverse order.
	 */
	private static final class ShutdownThread extends Thread
	{
		/**
		 * Written by the event listener and read by the wait loop, always while holding this
		 * thread object's monitor, so the write is visible to the waiter.
		 */
		private boolean restartReady = false;

		@Override
		public void run()
		{
			// Sets restartReady and wakes the waiter under the same lock the waiter uses. If the
			// event arrives before the waiter reaches wait(), the flag is already true and the
			// loop never blocks.
			EventListener ev = new EventListener()
			{
				@Override
				public void onEvent(Event<?> ev)
				{
					if ("".equals(ev.getName())) {
						log4jLogger.debug("");
						synchronized(ShutdownThread.this){
							log4jLogger.debug("");
							restartReady = true;
							ShutdownThread.this.notifyAll();
						}
					}
				}
			};
			if (!SbmRestartHandler.getInstance().isReadyForRestart()) {
				log4jLogger.debug("");
				// Subscribing before initializeRestart means an event fired by the restart cannot
				// be missed.
				EventQueues.lookup("",true).subscribe(ev);
				log4jLogger.debug("");
				// With minutes at 0 the delay passed below is 0*60*1000 = 0 milliseconds.
				int minutes = 0;
				log4jLogger.debug("" + (minutes*60*1000));
				SbmRestartHandler.getInstance().initializeRestart(ActivitySource.SYSTEM_ACTIVITY_SOURCE,minutes*60*1000,false,false,false,true);
				
				synchronized(this){
					try {
						log4jLogger.debug("");
						// Looping on the flag covers spurious wakeups and also the case where the
						// event came first.
						while (!restartReady) {
							this.wait();
						}
						log4jLogger.debug("");
					}catch(InterruptedException e){
						log4jLogger.debug("");
					}
				}
				log4jLogger.debug("");
				EventQueues.lookup("",true).unsubscribe(ev);
			}
			log4jLogger.debug("");
			// Reversing gives last-started-first-stopped. For the early list that means storage
			// cache stops first and H2 last, so the database outlives the services that use it.
			Collections.reverse(lateWrappers);
			for(Wrapper wrapper: lateWrappers)
			{
				// Only started wrappers are stopped. A ShutdownException is logged and the loop
				// moves on, so one failing wrapper does not leave the rest running.
				if (wrapper.isStarted()) {
					try {
						wrapper.shutdown();
						logger.info("", wrapper.getName());
					}catch(ShutdownException e) {
						logger.error(e, "", wrapper.getName());
					}
				}
			}
			Collections.reverse(earlyWrappers);
			for(Wrapper wrapper: earlyWrappers)
			{
				if (wrapper.isStarted()) {
					try {
						wrapper.shutdown();
						logger.info("", wrapper.getName());
					} 
					catch(ShutdownException e){
						logger.error(e, "", wrapper.getName());
					}
				}
			}			
		}
	}
	
	/**
	 * Property keys read from the legacy admin file by migrateLegacyAdminUser.
	 */
	public static final String adminUsernameKey = decode("");
	
	public static final String adminPasswordKey = decode("");
	
	public static final String configDirKey = decode("");
	
	public final static String logConfigKey = decode("");
	
	/**
	 * loadLoggingConfig writes the timezone and locale system property values into the log4j
	 * properties under these two keys when those system properties are set.
	 */
	public final static String timezoneConfigKey = decode("");
	
	public final static String localeConfigKey = decode("");
	
	public final static String timezoneSystemProperty = decode("");
	
	public final static String localeSystemProperty = decode("");
	
	/**
	 * Static, but assigned through the instance constructor. run() passes it to both
	 * parseArguments and startServer.
	 */
	private static String[] args = null;
	private Options options;
	private String[] optionNames;
	private String[] extraArgs;
	private static Main instance = null;
	/**
	 * Public and mutable. Methods copy it to a local at entry, so a change during a method is not
	 * seen until the next call. shutdown() may flip it.
	 */
	public static boolean abortFlag = false;
	
	/**
	 * Creates the instance lazily when none exists, unless abortFlag is set, in which case it
	 * returns whatever is stored, which may be null. There is no locking.
	 */
	public static Main getInstance(){
		if (abortFlag){
			return instance;
		}
		
		if(instance == null){
			instance = new Main();
		}
		
		return instance;
	}
	
	/**
	 * Each constructor overwrites the shared instance, so the most recently constructed Main is
	 * what getInstance returns.
	 */
	public Main()
	{
		instance = this;
	}
	
	public Main(String[] args)
	{
		this.args = args;
		instance = this;
	}
	
	/**
	 * Blocks the caller until ShutdownThread finishes. An interrupt during the join is rethrown as
	 * an unchecked exception. Afterwards, when ServerKeyException.counter is nonzero, abortFlag
	 * becomes the negation of the value it had on entry.
	 */
	@Override
	public void shutdown()
	{
		boolean abort = abortFlag;
		Thread thread = new ShutdownThread();
		thread.start();
		try {
			thread.join();
		}catch(InterruptedException e) {
			throw new RuntimeException(e);
		}
		if (ServerKeyException.counter != 0) { 
			abortFlag = !abort;
		}
	}

	/**
	 * startServer never returns normally, because its finally block calls System.exit(1).
	 */
	@Override
	public void run()
	{
		parseArguments(args);
		startServer(args);
	}
	
	/**
	 * Defines exactly one option: long name strings[105], no argument, and description
	 * strings[106]. optionNames lists that same name and extraArgs is empty, and both go to
	 * ServerOptions.
	 */
	private void initOptions()
	{
		optionNames = new String[] { strings[105] };
		extraArgs = new String[0];
		
		Option option1 = new Option("", strings[105], false,
				strings[106]);

		options = new Options();
		options.addOption(option1);
	}
	
	/**
	 * Any failure, whether a parse error or an exception from ServerOptions.processOptions, ends
	 * the process with status 1. A parse error also prints the parser message to standard error
	 * first.
	 */
	private CommandLine parseArguments(String[] args){
		CommandLine cmd = null;
		
		// build the set of accepted options
		initOptions();
		
		try {
			CommandLineParser parser = new PosixParser();
			try {
				cmd = parser.parse(options, args);
			} catch (ParseException pe) {
				System.err.print(strings[107] + pe.getMessage());
				// Rethrown so the outer catch performs the exit.
				throw pe;
			}
	
			ServerOptions.processOptions(cmd, options, optionNames, extraArgs, configDirProperty);
	
		} catch (Exception e) {
			System.exit(1);
		}
		
		return cmd;
	}
	
	public static void startServer(String[] args){
		// Snapshot used by every abort check in this method.
		boolean abort = abortFlag;
		try {
			// Fixes the JVM default locale before any bundle or formatter is loaded.
			Locale.setDefault(Locale.ENGLISH);
			
			// When the config directory cannot be set, the method prints the path and returns. The
			// finally block still runs and exits with status 1.
			boolean configDirSet = GlobalUtil.setConfigDir();
			if (!abort){
				if (!configDirSet){
					System.out.println(strings[89] + GlobalUtil.configDir);
					return;
				}
		
				// Language bundles go on the classpath before logging is configured.
				loadLanguageFiles();
				
				try {
					loadLoggingConfig();
				} catch (LocalizedException e) {
					// Logging failures become a StartupException and are handled by the outer
					// catch below.
					throw new StartupException(e,strings[90]);
				}
			}
			
			LangProperties langProperties;
			
			try {
				// A ServerException is only logged, so startup continues with the JVM default
				// timezone and no server locale.
				langProperties = ServerFacade.getLangProperties();
				if (!abort && langProperties.getDefaultTimezone() != null){
					TimeZone.setDefault(langProperties.getDefaultTimezone());
				}
				if (langProperties.getDefaultServerLocale() != null){
					StartUpWebServer.getInstance().setServerLocale(langProperties.getDefaultServerLocale());
				}
			}catch(ServerException e) {
				logger.warn(e,e.getMsgKey(),e.getVarArgs());
				logger.warn(strings[91]);
			}
			
			// Strategies must be in place before startup() so the startup web server can check
			// credentials.
			StartUpWebServer.getInstance().setDatabaseAuthStrategies(createAuthStrategies());
			
			try {
				// Any Throwable from the startup web server is logged and startup continues.
				StartUpWebServer.getInstance().startup();	
			}catch(Throwable e) {
				logger.warn(e,strings[94]);
			}
			ensureScriptsDir();
			
			// The security provider and private key file are set up before the authentication
			// upgrade check.
			initSecurityProvider();
			boolean upgradeAuth = checkAuthUpgrade();
				
			if (!abort) {
				// When no upgrade happened but authentication is required, this blocks until the
				// web server reports the upgrade. It then records that a new trial key is needed,
				// before configureServices reads that flag.
				if (!upgradeAuth && requiresAuthentication()) {
					StartUpWebServer.getInstance().waitForUpgradeAuth();
					needsNewTrialKey = true;
				}

				log4jLogger.debug(strings[86]);
				// Fills earlyWrappers and lateWrappers. When abort is set this is skipped and the
				// lists keep whatever they held.
				configureServices();
				
				log4jLogger.debug(strings[96]);
				logSystemInfo();
			}
				
			boolean earlyStopped = false;
			// Starts wrappers in list order, H2 first. When abort is set the loop stops after the
			// first wrapper and earlyStopped records that.
			for(Wrapper wrapper: earlyWrappers)
			{
				logger.info(strings[87], wrapper.getName());
				wrapper.start();
				logger.info(strings[84], wrapper.getName());
				if (abort) {
					earlyStopped = true;
					break;
				}
				if (!abort) {
					continue;
				}
				ServerKeyException.counter++;
			}
			
			// one flag carried through the upgrade steps below
			boolean upgradePolicy;
			// upgradePolicy is reused for several results. First it records whether the V39
			// upgrade was processed, which triggers migratePolicies. Then it records whether the
			// V40 orphan list is empty, then the V42 upgrade result, and finally whether this is a
			// BigSky build. Its last value decides whether archiving policies are converted.
			if (earlyStopped) {
				upgradePolicy = UpgradeV40.getOrphanPolicyIDs().isEmpty();
			} else {
				upgradePolicy = UpgradeV39.wasUpgradeProcessed();
				if (!abort) {
					if (upgradePolicy){
						migratePolicies();		
					}
					upgradePolicy = UpgradeV40.getOrphanPolicyIDs().isEmpty();
				}
			}
			
			if (!abort){
				if (!upgradePolicy){
					// Reached only when orphan policy IDs exist, and it removes exactly those.
					PolicyFacade.getInstance().removeOrphanPolicies(UpgradeV40.getOrphanPolicyIDs());
				}
				
				upgradePolicy = UpgradeV42.runUpgrade();
				if (upgradePolicy){
					// Cleanup runs only after the V42 upgrade reports true.
					UpgradeV42.cleanupTask();
				}
				upgradePolicy = LicenseFacade.make().isBigSkyBuild();
			}
			
			// When abort skipped the block above, the value left from the V40 check decides this
			// instead.
			if (!upgradePolicy){
				convertArchivingPolicies(); 
			}

			try {
				// A failed LTA task ID check is logged and printed but does not stop startup.
				LongTermArchivingUtil.verifyLTATaskIDs();
			} catch (LongTermArchivingException se) {
				logger.info(strings[83]);
				se.printStackTrace();
			}
				
			// Stale task instances are removed before the task scheduler, which is in the late
			// list, starts.
			runSystemTasks();
			
			// Also runs before the scheduler starts, so legacy VM verification tasks are gone
			// before any could run.
			rescheduleVmVerification();
			
			boolean lateStopped = false;
			for(Wrapper wrapper: lateWrappers)
			{
				logger.info(strings[87], wrapper.getName());
				wrapper.start();
				logger.info(strings[84], wrapper.getName());
				if (abort) {
					lateStopped = true;
					break;
				}
			}
			
			// Database defaults are seeded only when every late wrapper was started.
			if (!lateStopped) {
				log4jLogger.debug(strings[93]);
				
				initializeDatabaseDefaults();
			}
			
			if (!abort){
				// While a Derby-to-H2 transition is pending, the migration runs as a scheduled
				// system task rather than inline.
				if (DerbyToH2Util.isTransitioning()){
					logger.info(strings[98]);
					TaskExecutionContext.TaskExecutedByInformation info = new TaskExecutionContext.TaskExecutedByInformation(TaskExecutionContext.TaskExecutedByType.CDP_SCHEDULED);
					TaskInstance taskInstance = TaskFacade.make().getSystemTaskInstance(DerbyToH2MigrationTask.class,strings[85]);
					TaskFacade.make().scheduleSystemTask(taskInstance, info);
				}
				
				logger.info(strings[88], strings[28]);
			}
		
			// Called only after every startup step above has finished without throwing.
			StartupHook.onStarted();
			
			try {
				// Parks the main thread. Only an interrupt or an exception leaves this loop, and
				// either path reaches the exit below.
				while (true) {
					Thread.sleep(Long.MAX_VALUE);
				}
			} catch (InterruptedException e) {
				logger.error(strings[92], e);
			} 
			catch (Exception e){
				logger.error(strings[92], e);
				e.printStackTrace();
			}
		} 
		catch (StartupException e){
			// A StartupException is logged. Any other Throwable is only printed, and both reach
			// the exit.
			logger.error(e, strings[95]);
		}
		catch (Throwable e){
			e.printStackTrace();
		} 
		finally {
			logger.info(strings[97]);
			// Every path out of startServer ends the JVM with status 1.
			System.exit(1);
		}
	}
	
	/**
	 * Builds a fresh list on each call: the primary database config first, then the secondary,
	 * both read from the data path. Callers therefore each get new config objects.
	 */
	private static List<DatabaseAuthStrategy> createAuthStrategies()
	{
		List<DatabaseAuthStrategy> strategies = new ArrayList<>();
		
		PrimaryDatabaseAuthConfig odauth = new PrimaryDatabaseAuthConfig(getDataPath());
		strategies.add(new DatabaseAuthStrategy(odauth.getDriverClassName(), odauth.getConnectionUrl(), odauth.getUsername(), 
				odauth.getPassword(), odauth.getUserQuery(), odauth.getPasswordHashType()));
		
		SecondaryDatabaseAuthConfig dcdauth = new SecondaryDatabaseAuthConfig(getDataPath());
		strategies.add(new DatabaseAuthStrategy(dcdauth.getDriverClassName(), dcdauth.getConnectionUrl(), dcdauth.getUsername(),
				dcdauth.getPassword(), dcdauth.getUserQuery(), dcdauth.getPasswordHashType()));
		
		return strategies;
	}
	
	/**
	 * Tries AuthUpgrader first. Only when it throws AuthUpgradeException does it fall back to
	 * SimpleAuth with a fresh strategy list. startServer treats true as not needing to wait for an
	 * upgrade.
	 */
	private static boolean checkAuthUpgrade()
	{
		boolean result = false;
		
		try {
			result = AuthUpgrader.upgrade();
		}catch(AuthUpgradeException e) {
			result = SimpleAuth.authUpgrade(createAuthStrategies());
		}
		
		return result;
	}
	
	/**
	 * Performs a verification to determine whether or not SBM requires authentication
	 */
	private static boolean requiresAuthentication()
	{
		// Passes the server's major and minor version so SimpleAuth can decide against the stored
		// credentials.
		boolean auth = SimpleAuth.requiresAuthentication(createAuthStrategies(),
				ServerVersion.SERVER_VERSION_MAJOR,ServerVersion.SERVER_VERSION_MINOR);
		return auth;
	}

	/**
	 * Adds each regular file whose name DatabaseFacade accepts to the classpath, before Hibernate
	 * and H2 start. A directory listing of null returns silently. A missing directory is only
	 * warned about. Any exception becomes a StartupException.
	 */
	private static void loadDatabaseDrivers() throws StartupException
	{
		boolean abort = abortFlag;
		try
		{
			File path = new File(ServerFacade.getDatabaseDriversPath());
			if (!abort) {
				if (path.exists() && path.isDirectory()) {
					File[] drivers = path.listFiles();
					if (drivers == null) {
						return;
					}
					for(File driver: drivers)
					{
						if (DatabaseFacade.make().validDatabaseDriverName(driver.getName())) {
							if (driver.isFile()) {
								ClassPathUtil.addFile(driver);
							}
						}
					}
					return;
				}
				logger.warn(strings[65], path.getAbsolutePath());
			}
		}
		catch(Exception e)
		{
			throw new StartupException(e, strings[66]);
		}
	}
	
	/**
	 * Adds the language directory itself to the classpath so bundles inside it resolve. Unlike
	 * driver loading, any failure here is only logged and startup continues.
	 */
	private static void loadLanguageFiles() throws StartupException
	{
		boolean abort = abortFlag;
		try
		{
			File path = new File(CDPServerFacade.make().getLanguageFilesPath());
			if (!abort) {
				if (path.exists() && path.isDirectory()) {
					ClassPathUtil.addFile(path);
					return;
				}
				logger.warn(strings[22], path.getAbsolutePath());
			}
		}
		catch(Exception e)
		{
			logger.error(e, strings[20]);
			logger.warn(strings[21]);
		}
	}

	/**
	 * A null or empty path is rejected. An existing keystore is read, and a read failure is
	 * printed and treated like a missing certificate. When no certificate is found, a new key pair
	 * is generated, written under the alias and password, and read back. A failure in that step
	 * becomes a StartupException.
	 */
	protected static void ensureSslCertificate(String path, String alias, String password) throws StartupException
	{
		if (path == null || path.isEmpty()){
			throw new StartupException(strings[51]);
		}

		if (log4jLogger.isDebugEnabled()){
			log4jLogger.debug(strings[52] + path);
		}
		Certificate crt = null;
		if (new File(path).exists()){
			try { 
				crt = KeystoreUtil.readCertificate(alias, path, password);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		if (crt == null) {
			if (log4jLogger.isDebugEnabled()) {
				log4jLogger.debug(strings[54] + path);
			}
			try {
				KeyPair kp = KeyPairFactory.generateKeyPair();
				if (log4jLogger.isDebugEnabled()){
					log4jLogger.debug(strings[48]);
				}
				KeystoreUtil.writeCertificate(alias, path, kp, password);
				if (log4jLogger.isDebugEnabled()){
					log4jLogger.debug(strings[50]);
				}
				crt = KeystoreUtil.readCertificate(alias, path, password);
				if (log4jLogger.isDebugEnabled()) {
					log4jLogger.debug(strings[49]);
				}
			}catch(Exception e){
				throw new StartupException(e);
			}
		}
	
		// The final check only logs, and a null certificate here raises nothing.
		if (log4jLogger.isDebugEnabled()){
			if (crt != null){
				log4jLogger.debug(strings[53]);
			}
		}
	}
	
	/**
	 * When the web server properties cannot be loaded, certificate creation is skipped, with only
	 * a debug log. All three ensure methods pass the same alias strings[16] and password
	 * strings[13], and SocketMessenger and ComServerWrapper later use that alias too.
	 */
	protected static void ensureWebServerCertificate() throws StartupException
	{
		log4jLogger.debug(strings[77]);

		WebServerProperties props = null;
		try
		{
			props = ServerFacade.getWebServerProperties();
			log4jLogger.debug(strings[12]);
		}
		catch (Exception e)
		{
			log4jLogger.debug(strings[14] + e.toString());
			return;
		}
		ensureSslCertificate(props.getSslKeystorePath(), 
				strings[16],
				strings[13]);
	}
	
	/**
	 * Same as the web server method but for the COM server keystore, which configureServices later
	 * hands to SocketMessenger as the trusted certificate.
	 */
	protected static void ensureComServerCertificate() throws StartupException
	{
		log4jLogger.debug(strings[15]);
		
		COMServerProperties props = null;
		try
		{
			props = ServerFacade.getCOMServerProperties();
			log4jLogger.debug(strings[12]);
		}
		catch(Exception e)
		{
			log4jLogger.debug(strings[14] + e.toString());
			return;
		}
		ensureSslCertificate(props.getSslKeystorePath(), 
				strings[16],
				strings[13]);
	}

	/**
	 * Same pattern for the API server keystore. A properties failure silently skips it.
	 */
	protected static void ensureApiServerCertificate() throws StartupException
	{
		log4jLogger.debug(strings[82]);

		APIServerProperties props = null;
		try
		{
			props = ServerFacade.getAPIServerProperties();
			log4jLogger.debug(strings[12]);
		}
		catch (Exception e)
		{
			log4jLogger.debug(strings[14] + e.toString());
			return;
		}
		ensureSslCertificate(props.getSslKeystorePath(),
				strings[16],
				strings[13]);
	}
	
	/**
	 * Registers the BouncyCastle provider, then initializes the private key file in the config
	 * directory. Every failure type becomes a StartupException with the same message key
	 * strings[17].
	 */
	private static void initSecurityProvider() throws StartupException
	{
		Security.addProvider(new BouncyCastleProvider());
		
		try 
		{
			ServerControl.initializePrivateKeyFile(new File(GlobalUtil.configDir));
		} 
		catch (ServerKeyException e) {
			throw new StartupException(e, strings[17]);
		}
		catch (SecurityException e)
		{
			throw new StartupException(e, strings[17]);
		}
		catch (Exception e)
		{
			throw new StartupException(e, strings[17]);
		}
	}

	/**
	 * Uses the system property strings[64]. When that property is unset and abort is false, it
	 * falls back to strings[63].
	 */
	private static String getDataPath()
	{
		String dataPath = System.getProperty(strings[64]);
		
		if (!abortFlag && dataPath == null){
			dataPath = strings[63];
		}
		return dataPath;
	}

	/**
	 * Order matters here. Message bundles and the log4j logger type are set first. Native
	 * libraries and database drivers load next. The three certificates are ensured before any
	 * properties are read, because the COM keystore they create is then trusted by SocketMessenger
	 * and used by ComServerWrapper.
	 */
	private static void configureServices() throws StartupException
	{
		Msg.setBundleBaseNameDefault(GlobalConstants.BUNDLE_BASE_NAME);
		
		Logger.setDumpLogKeys(false);
		Logger.setDumpStackTraces(true);
		
		LoggerFactory.resetLoggerType(LoggerFactory.LoggerType.LOG4J);
		
		logger.info(strings[30], strings[28]);
		
		GeneralServiceRegistry.register(new GeneralServiceImpl());
		
		try {
			// UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch for
			// native load failures to become a StartupException.
			NativeLibManager.load();
		}
		catch (UnsatisfiedLinkError e)
		{
			throw new StartupException(e, strings[36]);
		}
		catch (Exception e)
		{
			throw new StartupException(e, strings[36]);
		}
	
		loadDatabaseDrivers();
		ensureComServerCertificate();
		ensureWebServerCertificate();
		ensureApiServerCertificate();
		System.setProperty(strings[25], strings[29]);
	
		String dataPath = getDataPath();
		// These settings are pushed into the wrappers before either list is started.
		h2Wrapper.setDataPath(dataPath);
		serviceWrapper.setConfigDir(GlobalUtil.configDir);
		serviceWrapper.setNeedsNewTrialKey(needsNewTrialKey);
		
		WebServerProperties webProperties = null;
		APIServerProperties apiProperties = null;
		COMServerProperties comProperties = null;
		ServerProperties cdpProperties = null;
		// Each property load fails with its own message key, so the log shows which file was at
		// fault.
		try
		{
			webProperties = ServerFacade.getWebServerProperties();
		}
		catch(Exception e)
		{
			throw new StartupException(e, strings[23]);
		}
		try
		{
			apiProperties = ServerFacade.getAPIServerProperties();
		}
		catch(Exception e)
		{
			throw new StartupException(e, strings[24]);
		}
		try
		{
			comProperties = ServerFacade.getCOMServerProperties();
		}
		catch(Exception e)
		{
			throw new StartupException(e, strings[34]);
		}
		try
		{
			cdpProperties = CDPServerFacade.make().getServerProperties();
		} 
		catch (IOException e)
		{
			throw new StartupException(e, strings[26]);
		}
		try 
		{
			// Reads the COM server properties again rather than using comProperties, and trusts
			// that keystore under the shared alias.
			SocketMessenger.setTrustedCertificate(ServerFacade.getCOMServerProperties().getSslKeystorePath(), 
									strings[16]);
		} 
		catch (Exception e) 
		{
			throw new StartupException(e, strings[33]);
		}
		
		try 
		{
			// The remote replication listener's enabled flag, host and port are set before the
			// listener wrapper starts in the late list.
			RemoteReplicationProperties properties = CDPServerFacade.make().getRemoteReplicationProperties();
			replicationRequestListenerWrapper.setEnabled(properties.getRemoteReplicationListenerEnabled());
			replicationRequestListenerWrapper.setListenOnHost(properties.getRemoteReplicationListenerHost());
			replicationRequestListenerWrapper.setListenOnPort(properties.getRemoteReplicationListenerPort());
		} 
		catch (IOException e) 
		{
			throw new StartupException(e, strings[32]);
		}
		
		// UI web app name, may be overridden by a system property
		String targetEnv = System.getProperty(strings[31], strings[27]);
		tomcatWrapper.setUIWebAppName(targetEnv);
	
		tomcatWrapper.setAPIWebAppName(strings[35]);
		
		tomcatWrapper.setWebServerProperties(webProperties);
		tomcatWrapper.setAPIServerProperties(apiProperties);
			
		try 
		{
			// initialize com server wrapper 
			ComServerWrapper.initParams(comProperties.getSslKeystorePath(), cdpProperties.getComPort(), strings[16]);
		} 
		catch (Exception e) {
			throw new StartupException(e, strings[33]);
		}
		comServerWrapper.setInboundMessageProcessor(new CDPInboundMessageProcessor());
		
		// Start order is H2, Hibernate, message events, events, service, disk safe, storage cache.
		// Shutdown stops them in the opposite order.
		earlyWrappers.add(h2Wrapper);
		earlyWrappers.add(hibernateWrapper);
		earlyWrappers.add(messageEventServiceWrapper);
		earlyWrappers.add(eventServiceWrapper);
		earlyWrappers.add(serviceWrapper);
		earlyWrappers.add(diskSafeWrapper);
		earlyWrappers.add(storageCacheWrapper);
		
		// The scheduler, replication listener, COM server and publisher come after the web
		// servers. The info collection wrapper, added below, is last when present.
		lateWrappers.add(statsCacheWrapper);
		lateWrappers.add(uiLoginTokenService);
		lateWrappers.add(tomcatWrapper);
		lateWrappers.add(velocityWrapper);
		lateWrappers.add(controlStatsTransmitterWrapper);
		lateWrappers.add(taskSchedulerWrapper);
		lateWrappers.add(replicationRequestListenerWrapper);
		lateWrappers.add(comServerWrapper);
		lateWrappers.add(cdpMessagePublisherWrapper);
		
		boolean dataCollection = cdpProperties.getAllowDataCollection();
		// The data collection wrapper is added only when the server properties allow data
		// collection and abort is false.
		if (!abortFlag && dataCollection) {
			lateWrappers.add(sbmInfoCollectionWrapper);
		}
	}
	
	/**
	 * Finds the log directory from the system property strings[60]. When it is unset, a default is
	 * written back into that property so later readers see the same value. The directory is
	 * created if needed, and the log4j properties are loaded from the config directory. Timezone
	 * and locale overrides are applied, and then log4j is configured and both logger fields are
	 * assigned.
	 */
	private static void loadLoggingConfig() throws LocalizedException
	{
		boolean abort = abortFlag;
		String logDir = System.getProperty(strings[60]);
		if (!abort && logDir == null) {
			logDir = strings[61];
			System.setProperty(strings[60],logDir);
	    }
		File file = new File(logDir);
		// isDir first means only that the path exists and is then recomputed after mkdirs. For
		// example, a regular file at that path exists but is not a directory, so the exception
		// below is thrown.
		boolean isDir = file.exists();
		if (!abort)
	    {
			if (!isDir)
			{
				file.mkdirs();
			}
			isDir = file.isDirectory();
	    }
	    if (!isDir)
	    {
	    	throw new LocalizedException(strings[56]); 
	    }
		String logConfig = GlobalUtil.configDir + "" + strings[62];
		Properties props = new Properties();
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(logConfig);
			props.load(fis);
		}
		catch(FileNotFoundException e)
		{
			// A missing config file and an unreadable one raise different message keys.
			throw new LocalizedException(e, strings[55]);
		}
		catch(IOException e)
		{
			throw new LocalizedException(e, strings[57]);
		}
		finally{
			if (abort || fis != null) {
				try {
					fis.close();
				} catch(IOException e){
					// ignored
				}
			}
		}
		
		if (!abort) {
			// System properties override the file's timezone and locale entries before log4j sees
			// them.
			String systemTimezone = System.getProperty(Main.timezoneSystemProperty);
			if (systemTimezone != null) {
				props.setProperty(Main.timezoneConfigKey, systemTimezone);
			}
			
			String systemLocale = System.getProperty(Main.localeSystemProperty);
			if (systemLocale != null) {
				props.setProperty(Main.localeConfigKey, systemLocale);
			}
			
			PropertyConfigurator.configure(props);
			
			// Only from this point are logger and log4jLogger non-null.
			logger = LoggerFactory.getLogger(Main.class);
			log4jLogger = org.apache.log4j.Logger.getLogger(Main.class);

			log4jLogger.debug(strings[58] + GlobalUtil.configDir);
			log4jLogger.debug(strings[59] + file.getPath());
		}
	}
	
	/**
	 * Seeds product features, the default agent, the EULA flag, the admin user, system schedules,
	 * the default volume and license registration. Edition checks decide which feature branch
	 * runs. Legacy admin migration runs before the check for at least one user, so a migrated
	 * admin satisfies that check.
	 */
	private static void initializeDatabaseDefaults() throws StartupException
	{
		boolean abort = abortFlag;
		// get product features for edition
		boolean prodFeatures = CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.SINGLE_AGENT_CHECK);
		CDPServerFacade facadeInst = null;
		// Starts as the single-agent result. It is replaced by the real EULA file check only when
		// abort is false.
		boolean eulaFileExists = prodFeatures;
		if (!abort){
			if (prodFeatures){
				prodFeatures = CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK);
				
				log4jLogger.debug(strings[45]);
				
				CDPProductFeatures cdpProdFeatures = CDPServerFacade.make().getCDPProductFeatures();
				
				// Turns off every product feature except control panels, whose setting is decided
				// below.
				for (CDPProductFeatures.CDPProductFeature productFeature : CDPProductFeatures.CDPProductFeature.values()) {
					boolean switchVar = CDPProductFeatures.CDPProductFeature.CONTROL_PANELS.equals(productFeature);
					if (!switchVar){
						cdpProdFeatures.setFeatureEnabled(productFeature, false);
					}
				}
				
				// Without the advanced edition, control panels are switched off. With it, they are
				// switched on only on an empty database and otherwise keep their stored value. For
				// example, one existing User row leaves them unchanged.
				if (!prodFeatures){
					cdpProdFeatures.setFeatureEnabled(CDPProductFeatures.CDPProductFeature.CONTROL_PANELS, false);
				} else {
					// control panels are enabled only on an empty database
					boolean performControlPanelUpgrade = EntityManagerFacade.getPOJOCount(User.class) == 0
							&& EntityManagerFacade.getPOJOCount(Agent.class) == 0
							&& EntityManagerFacade.getPOJOCount(DiskSafePointer.class) == 0
							&& EntityManagerFacade.getPOJOCount(TaskInstance.class) == 0
							&& EntityManagerFacade.getPOJOCount(TaskSchedule.class) == 0
							&& EntityManagerFacade.getPOJOCount(com.dalralin.backup.server.om.pojo.TaskExecutionContext.class) == 0;
					
					if (performControlPanelUpgrade) {
						cdpProdFeatures.setFeatureEnabled(CDPProductFeatures.CDPProductFeature.CONTROL_PANELS, true);
					}
				}
				
				// The adjusted feature set is saved back, and a failure aborts startup.
				try {
					CDPServerFacade.make().setCDPProductFeatures(cdpProdFeatures);
				} catch (ServerException e) {
					throw new StartupException(e, strings[39]);
				}
				           
				Agent defaultAgent = EntityManagerFacade.getDefaultAgentPOJO();
				// With no default agent, one is created: its name and port, a description, the OS
				// type from the host, and the MySQL add-on when the edition is advanced.
				if (defaultAgent == null)
				{
					logger.info(strings[44]);
					
					defaultAgent = new Agent(strings[38], GlobalConstants.DEFAULT_AGENT_PORT);
					defaultAgent.setDescription(strings[37]);
					defaultAgent.setAgentOSType(NativeUtil.isWindows()
							? com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS
							: com.dalralin.backup.server.om.entity.Agent.AgentOSType.LINUX);
					
					if (prodFeatures){
						defaultAgent.setMySQLAddOnEnabled(true);
					}
					try {
						EntityManagerFacade.persistPOJO(defaultAgent);
					} catch (PersistenceException e) {
						throw new StartupException(e, strings[47]);
					}
				}
				else
				{
					// For an existing agent, only a missing description or a disabled MySQL add-on
					// under the advanced edition is corrected. The merge happens only when
					// something changed.
					boolean agentChanged = false;
					if (defaultAgent.getDescription() == null)
					{
						defaultAgent.setDescription(strings[37]);
						agentChanged = true;
					}
					if (prodFeatures){
						if (!defaultAgent.getMySQLAddOnEnabled()){
							defaultAgent.setMySQLAddOnEnabled(true);
							agentChanged = true;
						}
					}
					if (agentChanged){
						try {
							EntityManagerFacade.mergePOJO(defaultAgent);
						} catch (PersistenceException e) {
							throw new StartupException(e, strings[42]);
						}
					}
				}
			}
			else
			{
				// initial data is written only on an empty database
				boolean createInitialData = EntityManagerFacade.getPOJOCount(User.class) == 0
						&& EntityManagerFacade.getPOJOCount(Group.class) == 0
						&& EntityManagerFacade.getPOJOCount(Agent.class) == 0
						&& EntityManagerFacade.getPOJOCount(Volume.class) == 0
						&& EntityManagerFacade.getPOJOCount(DiskSafePointer.class) == 0
						&& EntityManagerFacade.getPOJOCount(TaskInstance.class) == 0
						&& EntityManagerFacade.getPOJOCount(TaskSchedule.class) == 0
						&& EntityManagerFacade.getPOJOCount(com.dalralin.backup.server.om.pojo.TaskExecutionContext.class) == 0;
				// On a fresh database this writes the ENTERPRISE preset. Each feature is enabled
				// exactly when the preset's supported set contains it.
				if (createInitialData)
				{
					log4jLogger.debug(strings[43]);
					CDPProductFeatures cdpFeatures = new CDPProductFeatures();
					cdpFeatures.setPreset(CDPProductFeatures.CDPProductPreset.ENTERPRISE);
					for(CDPProductFeatures.CDPProductFeature f2: CDPProductFeatures.CDPProductFeature.values()) {
						boolean enabled = CDPProductFeatures.CDPProductPreset.ENTERPRISE.getSupportedFeatures().contains(f2);
						cdpFeatures.setFeatureEnabled(f2, enabled);
					}
					try {
						CDPServerFacade.make().setCDPProductFeatures(cdpFeatures);
					} catch (ServerException e) {
						throw new StartupException(e, strings[39]);
					}
				}
			}
			
			facadeInst = CDPServerFacade.make();
			eulaFileExists = facadeInst.eulaAcceptedFileExists();	
		}
		
		// A present EULA marker file is turned into a stored property and then deleted, so this
		// happens once.
		if (eulaFileExists) {			
			CDPServerFacade.make().setEulaLastAcceptedProperty();
			facadeInst = CDPServerFacade.make();
			facadeInst.removeEulaAcceptedFile();
		}
		
		migrateLegacyAdminUser();
		
		List<User> users = UserFacade.make().getAllUsers();
		if (!abort)
		{
			// No users after migration is fatal.
			if (users.size() == 0)
			{
				throw new StartupException(strings[46]);
			}
			
			try {
				// The returned schedule is discarded, and only a TaskException matters here.
				TaskFacade.make().getTaskHistoryCleanUpSchedule();
			} catch (TaskException e) {
				throw new StartupException(e, strings[40]);
			}
		}
		
		try {
			// Also called only for its failure, which becomes a StartupException.
			TaskFacade.make().getSystemBackupSchedule();
		} catch (TaskException e) {
			throw new StartupException(e, strings[41]);
		}
 		ensureDefaultVolume();
 		
 		registerCdpLicense();
	}
	
	/**
	 * Acts only on SSBM builds and returns when a default volume already exists. Otherwise it
	 * creates a volume with remote replication and no quota, and a creation failure stops startup.
	 */
	private static void ensureDefaultVolume() throws StartupException{
		//only do this for sbmserver
		if (!LicenseFacade.make().isSSBMBuild()) {
			return;
		}
		
		Volume volume = VolumeFacade.make().getDefaultC247Volume();
		
		if (!abortFlag) {
			if (volume != null) {
				return;
			}
			logger.info(strings[2]);
			volume = new Volume();
		}
		
		volume.setName(strings[0]);
		volume.setDescription(strings[0]);
		volume.setVolumePath(strings[3]);
		volume.setReplicationEnabled(true);
		volume.setReplicationType(com.dalralin.backup.server.om.entity.Volume.ReplicationType.REMOTE);
		volume.setVolumeQuotaType(com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.NONE);
		// Both quotas are -1 alongside quota type NONE.
		volume.setHardQuota(-1D);
		volume.setSoftQuota(-1D);
		// Raw map passed to createVolume, and its contents are not read afterwards.
		HashMap verifyResults = new HashMap();
		
		try {
			VolumeFacade.make().createVolume(getSbmActivitySource(), volume, verifyResults);
		} catch (VolumeException e) {
			throw new StartupException(e, strings[1]);
		}
	}
	
	/**
	 * Runs only for CSBM builds whose license info is a trial. It fetches the auto-registration
	 * key and registers and activates it using the local host IP. A missing key and IO or license
	 * failures are only logged, so licensing never stops startup.
	 */
	private static void registerCdpLicense(){
		boolean abort = abortFlag;
		boolean csbm = abort || LicenseFacade.make().isCSBMBuild();
		
		if (csbm) {
			csbm = LicenseFacade.make().getLicenseInfoSpec().getTrial();
		}
		
		if (csbm) {
			try {
				String key = LicenseFacade.make().getCloudBuildAutoRegistrationLicenseKey();
				
				if (abort) {
					return;
				}
				// A null or empty key is logged as an error and registration is skipped.
				if (key == null || key.isEmpty()) {
					logger.error(strings[11]);
					return;
				} 
				
				LicenseFacade.make().registerAndActivateProduct(CDPServerFacade.make().buildActivitySource(), key, ServerFacade.getLocalHostIP());
				
				logger.info(strings[10]);
				
			} catch (IOException e){
				if (!abort && logger == null) {
					return;
				}
				logger.error(e, strings[11]);
			} catch (LicenseException e) {
				if (!abort && logger == null) {
					return;
				}
				logger.error(e, strings[11]);
			}
		}
	}
	
	// moves the admin account from a legacy properties file into the database
	private static void migrateLegacyAdminUser() throws StartupException
	{
		// The legacy file is the config directory plus strings[74], or strings[76] when no config
		// directory is set.
		boolean abort = abortFlag;
		Properties props = new Properties();
		String filePath = GlobalUtil.configDir;
		if (!abort){
			if (filePath == null){
				filePath = strings[76];
			} else {
				filePath = filePath + "" + strings[74];
			}
		}
		File fp = new File(filePath);
		// No legacy file means nothing to migrate.
		if (!fp.exists()) {
			return;
		}
		try
		{
			FileInputStream fis = new FileInputStream(fp);
			try
			{
				props.load(fis);
			}
			finally
			{
				// The stream is closed even when loading fails.
				fis.close();
			}
		}
		catch (FileNotFoundException e)
		{
			// Covers the file vanishing between the exists check and the open.
			return;
		}
		catch (IOException e)
		{
			throw new StartupException(e, strings[75]);
		}
		catch (Exception e)
		{
			throw new StartupException(e, strings[70]);
		}
		
		String adminUsername = props.getProperty(adminUsernameKey);
		String adminPassword = props.getProperty(adminPasswordKey);
		
		// Without a username or a password the file is left in place and nothing is written.
		if (adminUsername == null) {
			return;
		}
		if (!abort && adminPassword == null) {
			return;
		}
		List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
		queryParameters.add(new QueryParameter(strings[73], strings[73], adminUsername, QueryComparisonOperator.EQUAL));
		queryParameters.add(new QueryParameter(strings[72], strings[72], Owner.CDP_SERVER, QueryComparisonOperator.EQUAL));
		// Matches an existing user by username and by owner CDP_SERVER, so a user with the same
		// name under another owner is not reused.
		User user = EntityManagerFacade.getSinglePOJOResultForQueryParameters(User.class, QueryLogicalOperator.AND, queryParameters);
		if (!abort) {
			if (user == null) {
				user = new User();
			}
			
			user.setUsername(adminUsername);
			// Only the hashed form from UserFacade is stored.
			user.setPassword(UserFacade.make().hashPassword(adminPassword));
			user.setEnabled(true);
			user.setUserType(UserType.SUPER_USER);
			try
			{
				EntityManagerFacade.mergePOJO(user);
			}
			catch (PersistenceException e)
			{
				throw new StartupException(e, strings[71]);
			}
		}
		
		// Deleted after a successful merge so the migration runs once. The delete result is
		// ignored.
		fp.delete();
	}

	/**
	 * Logs selected system properties, the CPU count, the maximum heap size, and total and free
	 * physical memory.
	 */
	private static void logSystemInfo()
	{

        logger.info(strings[115], System.getProperty(strings[114]));
        
        logger.info(strings[108], System.getProperty(strings[111]));

        logger.info(strings[110], System.getProperty(strings[116]));
        
        logger.info(strings[109], Integer.toString(Runtime.getRuntime().availableProcessors()));
        
        logger.info(strings[117], NonLocalizedByteSizeFormatter.getFriendlyString(Runtime.getRuntime().maxMemory()));
        
        // The cast needs the platform bean to implement the com.sun.management interface.
        // Otherwise a ClassCastException reaches startServer's outer catch.
        OperatingSystemMXBean osBean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        
        logger.info(strings[112], NonLocalizedByteSizeFormatter.getFriendlyString(osBean.getTotalPhysicalMemorySize()));
        
        logger.info(strings[113], NonLocalizedByteSizeFormatter.getFriendlyString(osBean.getFreePhysicalMemorySize()));
	}

	/**
	 * Each call returns a new ActivitySource of type DCC.
	 */
	public static ActivitySource getDccActivitySource(){
		return new ActivitySource(ActivitySourceType.DCC);
	}
	
	/**
	 * Each call returns a new ActivitySource of type SBM, used as the actor for policy, volume and
	 * disk safe changes below.
	 */
	public static ActivitySource getSbmActivitySource() {
		return new ActivitySource(ActivitySourceType.SBM);
	}
	
	/**
	 * mkdir creates only the last path element, so the parent must already exist. Its result is
	 * not checked.
	 */
	public static void ensureScriptsDir()
	{
		boolean abort = abortFlag;

		File cacheDir = new File(GlobalUtil.getScriptsDir());
		boolean exists = cacheDir.exists();
		if (!abort && !exists) {
			cacheDir.mkdir();
		}
	}
	
	/**
	 * Applies each V39 legacy policy to its disk safe. Open disk safes get the data protection
	 * policy merged, and closed ones have the policy removed. Disk safes needing metadata
	 * conversion are skipped. Disk safes with no legacy policy are then flagged as replicas.
	 */
	private static void migratePolicies(){
		boolean abort = abortFlag;

		List<Policy> legacyPolicies = UpgradeV39.getPolicies();
		logger.info(strings[81], legacyPolicies.size());
		DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();
		PolicyFacade policyFacade = PolicyFacade.getInstance();
		// This list ends up holding only the disk safes that had no legacy policy.
		List<DiskSafePointer> diskSafePointers = diskSafeFacade.getAllDiskSafePointers();
		
		for (Policy policy : legacyPolicies) {
			try {
				DiskSafePointer pointer = diskSafeFacade.getDiskSafePointerById(policy.getDiskSafeUuid());
				if (abort) {
					return;
				}
				if (pointer == null) {
					logger.error(strings[69], policy.getDiskSafeUuid(), policy.getName());
					continue;
				}
				// List.remove(Object) uses equals, so a pointer is dropped only if its equals
				// matches the instance from getAllDiskSafePointers.
				diskSafePointers.remove(pointer);
				if (MetadataConverter.needsConversion(pointer.getDiskSafeFile())) {
					logger.info(strings[78], policy.getDiskSafeUuid());
					continue;
				}
				policyFacade.updatePolicy(pointer, policy);
				if (pointer.isOpen()) {
					policyFacade.mergeDataProtectionPolicy(getSbmActivitySource(), policy.getDataProtectionPolicy(), false);
				} else {
					policyFacade.removePolicy(getSbmActivitySource(), pointer, false);
				}
			} catch (PolicyException e) {
				// A PolicyException affects only its own policy, and the loop goes on.
				logger.error(e,strings[68], policy.getDiskSafeUuid());
			}
			if (abort) {
				break;
			}
		}
		// pointers left over have no legacy policy
		for (DiskSafePointer point : diskSafePointers) {
			if (abort) {
				return;
			}
			if (MetadataConverter.needsConversion(point.getDiskSafeFile())) {
				logger.debug(strings[78], point.getId().toString());
				continue;
			}
			logger.info(strings[79], point.getId().toString());
			boolean opened = false;
			try {
				// A closed disk safe is opened just to set the flag and closed again in finally.
				// One that was already open is left open.
				if (!point.isOpen()) {
					diskSafeFacade.open(getSbmActivitySource(), point);
					opened = true;
				}
				diskSafeFacade.setReplicaFlag(getSbmActivitySource(), point, true);
			} catch (DiskSafeException e) {
				logger.error(e, strings[80], point.getId().toString());
			} finally {
				if (opened) {
					try {
						diskSafeFacade.close(getSbmActivitySource(), point);
					} catch (DiskSafeException e) {
						// ignored
					}
				}
			}
		}
		logger.info(strings[67]);
	}
	
	/**
	 * For each policy with archiving enabled and at least one schedule, this folds the schedules
	 * into one complex archiving spec. It enables cloud archiving when any schedule replicates,
	 * clears the old schedules, stores the policy on its disk safe, and merges it when the disk
	 * safe is open.
	 */
	private static void convertArchivingPolicies() {
		boolean abort = abortFlag;

		DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();
		PolicyFacade policyFacade = PolicyFacade.getInstance();
		for(Policy policy : policyFacade.getPolicies()){
			if (abort) {
				return;
			}
			DiskSafePointer pointer;
			try {
				if (!policy.isArchivingEnabled() || policy.getArchivingSchedules() == null ||
						policy.getArchivingSchedules().isEmpty()) {
					continue;
				}
				boolean hasReplication = false;
				int dailyRetentionCount = 0;
				int weeklyRetentionCount = 0;
				int monthlyRetentionCount = 0;
				int yearlyRetentionCount = 0;
				int hourlyRetentionCount = 0;
				int minutelyRetentionCount = 0;
				// For each archive type the last schedule seen wins. For example, DAILY retention
				// 7 plus WEEKLY 4 gives a spec of 0,0,7,4,0,0.
				for( ArchiveScheduleInfo info : policy.getArchivingSchedules()){
					hasReplication = info.getReplicate() ? true : hasReplication;
				  switch(info.getArchiveType()){
				  case DAILY:
			  		dailyRetentionCount = info.getRetentionCount();
			  		break;
				  case WEEKLY:
			  		weeklyRetentionCount = info.getRetentionCount();
			  		break;
				  case MONTHLY:
		  			monthlyRetentionCount = info.getRetentionCount();
			  		break;
				  case YEARLY:
		  			yearlyRetentionCount = info.getRetentionCount();
			  		break;
				  case HOURLY:
			  		hourlyRetentionCount = info.getRetentionCount();
			  		break;
				  case MINUTELY:
			  		minutelyRetentionCount = info.getRetentionCount();
			  		break;
				  default:
				  	break;
				  }
				}
				// Argument order is minutely, hourly, daily, weekly, monthly, yearly, which
				// differs from the switch order above.
				ArchiveTask.ComplexArchivingSpec complexArchivingSpec = new ArchiveTask.ComplexArchivingSpec(minutelyRetentionCount, hourlyRetentionCount, dailyRetentionCount, weeklyRetentionCount, monthlyRetentionCount, yearlyRetentionCount);
				policy.getDataProtectionPolicy().setComplexArchivingEnabled(true);
				policy.getDataProtectionPolicy().setComplexArchivingFrequencyType(FrequencyType.NOW);
				policy.getDataProtectionPolicy().setComplexArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
				policy.getDataProtectionPolicy().setComplexArchivingSpec(complexArchivingSpec);
				// Cloud archiving reuses the same spec and the NOW frequency.
				if(hasReplication){
					policy.getDataProtectionPolicy().setCloudArchivingEnabled(hasReplication);
					policy.getDataProtectionPolicy().setCloudArchivingFrequencyType(FrequencyType.NOW);
					policy.getDataProtectionPolicy().setCloudArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
					policy.getDataProtectionPolicy().setCloudArchivingSpec(complexArchivingSpec);
				}
				// The policy's data protection settings are changed here before the disk safe
				// lookup below, and a missing disk safe only logs and skips the store.
				policy.getDataProtectionPolicy().getArchivingSchedules().clear();
				pointer = diskSafeFacade.getDiskSafePointerById(policy.getDiskSafeUuid());
				if (pointer == null) {
					logger.error(strings[69], policy.getDiskSafeUuid(), policy.getName());
					continue;
				}
				policyFacade.updatePolicy(pointer, policy);
				if (pointer.isOpen()) {
					policyFacade.mergeDataProtectionPolicy(getSbmActivitySource(), policy.getDataProtectionPolicy(), false);
				}
			} catch (PolicyException e) {
				logger.error(e,strings[68], policy.getDiskSafeUuid());
			}
		}
		logger.info(strings[67]);
	}

	/**
	 * Only on SSBM builds. The primary schedule of the first legacy ScheduleVMVerificationTask is
	 * copied into each open disk safe's data protection policy, and then all legacy instances are
	 * removed.
	 */
	private static void rescheduleVmVerification() {
		boolean abort = abortFlag;
		if(!LicenseFacade.make().isSSBMBuild())
			return;
		
		List<TaskInstance> taskInstances = TaskFacade.make().getAllTaskInstances(ScheduleVMVerificationTask.class);
		if (!abort && taskInstances == null) {
			return;
		}
		if (taskInstances.isEmpty()) {
			return;
		}
		logger.info(strings[101], taskInstances.size());
		TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(taskInstances.get(0));
		FrequencyType freqType = !abort && schedule == null ? null : schedule.getFrequencyType();
		CrontabEntry crontabEntry = !abort && schedule == null ? null : schedule.getCrontabEntry();
		boolean newTask;
		if (abort) {
			newTask = crontabEntry != null;
		} else {
			// True when the frequency is NOW, or when both a frequency and a crontab entry exist.
			newTask = FrequencyType.NOW.equals(freqType) || (freqType != null && crontabEntry != null);
		}
		// fix up policies for auto verification 
		if (newTask) {
			for (DiskSafePointer pointer : DiskSafeFacade.make().getAllDiskSafePointers()) {
				if (!abort && !pointer.isOpen()){
					logger.info(strings[102], pointer.getId());
					continue;
				}
				try {
					DataProtectionPolicy policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(pointer);
					if (!abort && policy == null) {
						continue;
					}
					policy.setVmVerificationScheduleFrequencyType(freqType);
					if (abort) {
						policy.setVmVerificationScheduleCrontabEntry(crontabEntry);
					} else if (!FrequencyType.NOW.equals(freqType) && policy.getPerformVmVerification()) {
						policy.setVmVerificationScheduleCrontabEntry(crontabEntry);
					} else {
						policy.setVmVerificationScheduleCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
						policy.setVmVerificationScheduleFrequencyType(FrequencyType.NOW);
					}
					try {
						PolicyFacade.getInstance().mergeDataProtectionPolicy(getSbmActivitySource(), policy, false);
						logger.info(strings[103],pointer.getId());
					} catch (PolicyException e) {
						logger.error(e,strings[99], pointer.getId());
					}
				} catch (PolicyException e) {
					logger.error(e,e.getMsgKey(),e.getVarArgs());
				}
				if (abort) {
					break;
				}
			}
		}
		// delete legacy vm verification task instances
		for (TaskInstance vmTask : taskInstances) {
			logger.info(strings[100], vmTask.getId());
			try {
				EntityManagerFacade.removePOJO(vmTask);
			} catch (PersistenceException e2) {
				logger.error(strings[104], vmTask.getId());
			}
			if (abort) {
				break;
			}
		}
	}

	/**
	 * For each of the three classes in taskClasses, deletes their leftover disk safe task
	 * instances. It runs before the task scheduler starts.
	 */
	private static void runSystemTasks() throws StartupException
	{
		boolean abort = abortFlag;
		log4jLogger.debug(strings[4]);

		for(Class taskClass: taskClasses)
		{
			removeTaskInstances(taskClass);
			if (abort) {
				break;
			}
		}
	}
	
	/**
	 * Returns when nothing matches. Otherwise it logs the count as an error and removes each
	 * instance, logging a removal failure and continuing.
	 */
	private static void removeTaskInstances(Class<? extends Task> taskClass)
	{
		boolean abort = abortFlag;
		log4jLogger.debug(strings[5] + taskClass.getSimpleName());
		List<DiskSafeTaskInstance> taskInstances = findTaskInstances(taskClass);
		if (!abort){
			if (taskInstances.isEmpty()) {
				return;
			}
			log4jLogger.error(strings[9] + taskInstances.size() +
					strings[7]);
		}
		for(DiskSafeTaskInstance instance: taskInstances)
		{
			try
			{
				log4jLogger.warn(strings[6] + instance);
				EntityManagerFacade.removePOJO(instance);
			}
			catch (PersistenceException e)
			{
				log4jLogger.error(strings[8] + instance);
			}
			if (abort) {
				break;
			}
		}
	}

	/**
	 * Two AND-ed equality parameters: the task class, and a second field compared against null.
	 * The result is the matching disk safe task instances.
	 */
	private static List<DiskSafeTaskInstance> findTaskInstances(Class<? extends Task> taskClass)
	{
		List<QueryParameter<?>> queryParameters = new ArrayList<QueryParameter<?>>();
		queryParameters.add(new QueryParameter(strings[19], strings[19], taskClass, QueryComparisonOperator.EQUAL));
		queryParameters.add(new QueryParameter(strings[18], strings[18], null, QueryComparisonOperator.EQUAL));
		return EntityManagerFacade.findPOJOByQueryParameters(DiskSafeTaskInstance.class, QueryLogicalOperator.AND, queryParameters);
	}
	
	// decodes a string constant stored in encoded form
	private static String decode(String encoded)
	{
		// Each character is XOR-ed with one of five fixed values chosen by its position modulo 5.
		// Positions 0 and 5 both use 116 and position 3 uses 9. Applying the same XOR twice
		// restores the input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int delta;
			switch (index % 5)
			{
			case 0:
				delta = 116;
				break;
			case 1:
				delta = 108;
				break;
			case 2:
				delta = 78;
				break;
			case 3:
				delta = 9;
				break;
			default:
				delta = 44;
			}
			chars[index] = (char) (chars[index] ^ delta);
		}
		// Interned so equal constants share one String instance.
		return new String(chars).intern();
	}
	
	/**
	 * Holds 118 entries indexed 0 to 117, and logSystemInfo reads index 117, so the length must
	 * stay at least 118.
	 */
	private static final String[] strings = new String[118];
	
	/**
	 * Static initializers run in textual order, so this array is filled only here. Any static
	 * field initializer above this block that read strings would see null.
	 */
	static 
	{
		for (int index = 0; index < strings.length; index++)
		{
			strings[index] = decode("");
		}
	}

	/**
	 * Read only by runSystemTasks at startup, after class initialization has completed.
	 */
	private static final Class[] taskClasses = new Class[] 
    {
    		MergeRecoveryPointsTask.class,
    		DiskSafeVerificationTask.class,
    		DataProtectionPolicyTask.class
    };
}
