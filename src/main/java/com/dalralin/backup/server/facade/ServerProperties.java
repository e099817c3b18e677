/*
 * Holds the server's tunable settings and moves them between memory and a Java properties file.
 * loadFromFile reads the file into a Properties table and parses each key, falling back to the
 * matching DEFAULT_ constant when the key is absent. It then applies build-type overrides from
 * LicenseFacade and a cap on task limits for 32-bit JVMs, and creates the file from the result
 * when none existed. saveToFile goes the other way, writing each non-null field under the same key
 * names, so a key left out comes back as its default on the next load. Several getters replace a
 * null or empty field with a default and store it, so a later save persists that value.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.blockstore.Rq;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Serializable, so an instance can be copied by Java serialization; the two static loggers are
 * class-level and are not part of the serialized state.
 */
public class ServerProperties implements Serializable {
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(ServerProperties.class);
	/**
	 * log4j logger used by saveToFile to record the target path, the data center console URL being
	 * saved and the successful write.
	 */
	protected final static Logger debug = Logger.getLogger(ServerProperties.class);
	
	/**
	 * Fixed stream version id: serialized instances stay readable after recompiling as long as the
	 * fields stay compatible, because Java does not derive a new id from the class shape.
	 */
	static final long serialVersionUID = 1l;
	/**
	 * Most settings are boxed so that null can mean "not set": saveToFile skips null fields, and
	 * the next loadFromFile then supplies the DEFAULT_ value for the missing key.
	 */
	protected Integer softQuota;
	protected Integer hardQuota;
	protected Integer maxRunningGenericTasks;
	protected Integer maxRunningPolicyTasks;
	protected Integer maxRunningRestoreTasks;
	protected Integer taskHistoryLimit;
	protected String serverAllowIP;
	protected String smtpHost;
	protected String smtpLocalHost;
	protected String smtpDefaultReturnAddress;
	protected Integer smtpPort;
	/**
	 * Primitive, so it is never null and saveToFile writes it on every call; loadFromFile also
	 * turns the strings "ssl" and "tls" into true here.
	 */
	protected boolean smtpEncryptedChannel;
	protected String smtpUsername;
	/**
	 * No default exists for the SMTP credentials: each field is null when its key is absent from
	 * the file, and it then stays out of the saved file.
	 */
	protected String smtpPassword;
	protected Boolean apiEnabled;
	/**
	 * Primitive like smtpEncryptedChannel, so saveToFile always writes the velocity-cache-enabled
	 * key.
	 */
	protected boolean velocityCacheEnabled;
	protected String velocityDefaultOutputEncoding;
	/**
	 * Its fallback comes from a call, Rq.getProductSoftHeapLimit(), made during each load, instead
	 * of from a DEFAULT_ constant.
	 */
	protected Integer diskSafeSoftHeapLimit;
	protected Boolean closeAllDiskSafesOnStartUp;
	/**
	 * Defaults to null, so an instance without this key keeps null and saveToFile leaves the key
	 * out again.
	 */
	protected String dataCenterConsoleAPIURL;
	protected String cdpServerName;
	protected Integer cdpStatsUpdateFrequency;
	protected Boolean dataCenterConsoleUseSSL;
	protected String cdpDescription;
	protected Integer pageAutoRefresh;
	protected Integer comPort;
	protected Integer diskSafeCacheMaxIdleTime;
	protected Integer networkConnectionTimeout;
	protected String externalHostAddress;
	protected String dccVersion;
	protected Integer maxRunningVerificationTasks;
	protected Boolean displayPageViewTimes;
	protected Integer maxRunningReplicationTasks;
	protected String ctlCommunicationURL;
	protected String auCommunicationURL;
	/**
	 * These initializers give a freshly constructed instance usable values before any load;
	 * loadFromFile then overwrites each of them from the file or the same defaults.
	 */
	protected Boolean maintenanceMode = DEFAULT_MAINTENANCE_MODE;
	protected Integer loginFailureCount = DEFAULT_LOGIN_FAILURE_COUNT;
	/**
	 * Keeps the minute unit stated for the default; loadFromFile parses the value as a plain
	 * integer and does no unit conversion.
	 */
	protected Integer loginFailureTimeInterval = DEFAULT_LOGIN_FAILURE_TIME_INTERVAL; // in minutes
	protected Integer lockoutTimeInterval = DEFAULT_LOCK_OUT_TIME_INTERVAL; // in minutes
	protected String protectedServerLogDownloadPath;
    protected Boolean allowNonSuperUserConcurrentRestores = DEFAULT_ALLOW_NON_SUPER_USER_CONCURRENT_RESTORES;
    protected Boolean allowEnhancedLogging = DEFAULT_ALLOW_ENHANCED_LOGGING;
    protected Integer enhancedLogTimeIntervalInSec = DEFAULT_ENHANCED_LOG_TIME_INTERVAL_IN_SEC;
    protected Boolean allowControlPanelUserConcurrentRestores = DEFAULT_ALLOW_CONTROL_PANEL_USER_CONCURRENT_RESTORES;
	protected String docStoreURL;
	protected Boolean allowSqliteWAL;
	protected Boolean useOldRemoteReplication;
	protected Boolean allowDataCollection;
	protected Integer limitMerge;
	protected Boolean enableTaskGraphs;
    protected Integer dsUpgradeThreadCount;
    /**
     * Unlike most settings this stays null unless the file contains
     * disk-safe-open-timeout-seconds, so callers of getDiskSafeOpenTimeout must handle null.
     */
    protected Integer dsOpenTimeout;
    protected Boolean sendEmailviaCM;
    protected Integer truVerifyTimeout;
    /**
     * Private, so other classes reach it only through getSeedExportVersion and
     * setSeedExportVersion.
     */
    private Integer seedExportVersion;
    /**
     * Neither loadFromFile nor saveToFile reads or writes this field; it is set only through its
     * setter and filled with the default by its getter when null.
     */
    protected Float vacuumFragmentationRatioThreshold;
    protected Integer sbmRestartWaitTimeout= DEFAULT_SBM_RESTART_WAIT_TIMEOUT;
    protected Integer maxRunningLTATasks;
    /**
     * A Long unlike the other numeric settings; it is parsed with Long.parseLong and becomes 0
     * when its setter receives null.
     */
    protected Long currentThrottleValue;
    protected Integer ftpConnectionTimeout = DEFAULT_FTP_CONNECTION_TIMEOUT;
    protected Integer ftpDataTimeout = DEFAULT_FTP_DATA_TIMEOUT;
    protected Integer awsConnectionTimeout = DEFAULT_AWS_CONNECTION_TIMEOUT;
    protected Integer awsDataTimeout = DEFAULT_AWS_DATA_TIMEOUT;
    protected Integer awsMaxErrorRetryCount = DEFAULT_AWS_MAX_ERROR_RETRY_COUNT;
    protected Integer maxRunningTruVerifyTasks;
    /**
     * Assigned in loadFromFile through setTruVerifyVmMemoryMb on both the SSBM and the non-SSBM
     * path.
     */
    private Integer truVerifyVmMemoryMb;
    /**
     * Starts equal to DEFAULT_SMTP_ENCRYPTION; saveToFile writes it with no null check, and
     * Properties.setProperty throws NullPointerException on a null value, so it must hold a string
     * before any save.
     */
    protected String smtpEncryptionType = "STARTTLS";

    /**
     * Lower-case values that loadFromFile accepts in the smtpEncryptedChannel key as meaning an
     * encrypted channel; String.equals is case-sensitive, so "TLS" or "SSL" fall through to
     * Boolean.parseBoolean and give false.
     */
    protected final static String SMTP_SSL = "ssl";
    protected final static String SMTP_TLS = "tls";

	/**
	 * Key names used in the properties file. Each pairs with one field and, for most, a DEFAULT_
	 * constant; renaming a string here makes the value already stored under the old name invisible
	 * to loadFromFile and drops it on the next save.
	 */
	protected static final String SOFT_QUOTA = "soft-quota";
	protected static final String HARD_QUOTA = "hard-quota";
	protected static final String TASK_HISTORY_LIMIT = "task-history-limit";
	protected static final String SERVER_ALLOW_IP = "source.ip";

	/**
	 * SMTP_LOCAL_HOST uses a dotted key name while its neighbours use dashed names; each key is
	 * matched exactly as written, so the file must use these strings verbatim.
	 */
	protected static final String SMTP_HOST = "smtp-host";
	protected static final String SMTP_LOCAL_HOST = "mail.smtp.localhost";

	protected static final String SMTP_DEFAULT_RETURN_ADDRESS = "smtp-default-return-address";
	protected static final String SMTP_PORT = "smtp-port";
	protected static final String SMTP_ENCRYPTED_CHANNEL = "smtpEncryptedChannel";

	protected static final String SMTP_USERNAME = "smtp-username";
	protected static final String SMTP_PASSWORD = "smtp-password";
	protected static final String API_ENABLED = "api-enabled";
	protected static final String VELOCITY_CACHE_ENABLED = "velocity-cache-enabled";
	protected static final String VELOCITY_DEFAULT_OUTPUT_ENCODING = "velocity-default-output-encoding";
	protected static final String MAX_RUNNING_TASKS = "max-running-tasks";
	protected static final String MAX_RUNNING_POLICY_TASKS = "max-running-policy-tasks";
	protected static final String MAX_RUNNING_RESTORE_TASKS = "max-running-restore-tasks";
	protected static final String DISK_SAFE_SOFT_HEAP_LIMIT = "disk-safe-soft-heap-limit";
	protected static final String CLOSE_ALL_DISK_SAFES_ON_START_UP = "close-all-disk-safes-on-start-up";
	protected static final String DATA_CENTER_CONSOLE_API_URL = "data-center-console-api-url";
	protected static final String CDP_SERVER_NAME = "cdp-server-name";
	protected static final String CDP_STATS_UPDATE_FREQUENCY = "cdp-stats-update-frequency";
	protected static final String DATA_CENTER_CONSOLE_USE_SSL = "data-center-use-ssl";
	protected static final String CDP_DESCRIPTION = "cdp-description";
	protected static final String PAGE_AUTO_REFRESH = "page-auto-refresh";
	protected static final String COM_PORT = "com-port";
	protected static final String DISK_SAFE_CACHE_MAX_IDLE_TIME = "disk-safe-cache-max-idle-time";
	protected static final String AGENT_NETWORK_CONNECTION_TIMEOUT = "agent-network-connection-timeout";
	protected static final String EXTERNAL_HOST_ADDRESS = "external-host-address";
    protected static final String DATA_CENTER_CONSOLE_VERSION = "data-center-console-version";
	protected static final String MAX_RUNNING_DISKSAFE_VERIFICATION_TASKS = "max-running-verification-tasks";
	protected static final String DISPLAY_PAGE_VIEW_TIMES = "display-page-view-times";
	protected static final String MAX_RUNNING_REPLICATION_TASKS = "max-running-replication-tasks";
	protected static final String CTL_COMMUNICATION_URL = "ctl.communication.url";
    protected static final String AU_COMMUNICATION_URL = "au.communication.url";
    protected static final String MAINTENANCE_MODE = "maintenance-mode";
    protected static final String LOGIN_FAILURE_COUNT = "login-failure-count";
    protected static final String LOGIN_FAILURE_TIME_INTERVAL = "login-failure-time-interval-minutes";
    protected static final String LOCK_OUT_TIME_INTERVAL = "lock-out-time-interval-minutes";
    protected static final String PROTECTED_SERVER_LOG_DOWNLOAD_PATH = "protected-server-log-download-path";
    protected static final String ALLOW_NON_SUPER_USER_CONCURRENT_RESTORES = "allow-non-super-user-concurrent-restores";
    protected static final String ALLOW_ENHANCED_LOGGING = "allow-enhanced-logging";
    protected static final String ENHANCED_LOG_TIME_INTERVAL_IN_SEC = "enhanced-log-time-interval-seconds";
    protected static final String ALLOW_CONTROL_PANEL_USER_CONCURRENT_RESTORES = "allow-control-panel-user-concurrent-restores";
	protected static final String DOCSTORE_URL = "docstore-url";
	protected static final String ALLOW_SQLITE_WAL = "allow-sqlite-wal";
	protected static final String USE_OLD_REMOTE_REPLICATION = "use-old-remote-replication";
	protected static final String ALLOW_DATA_COLLECTION = "allow-dataCollection";
	protected static final String LIMIT_MERGE = "limit-merge-count";
	protected static final String ENABLE_TASK_GRAPHS = "enable-task-graphs";
    protected static final String DS_UPGRADE_THREAD_COUNT = "ds-upgrade-thread-count";
    protected static final String DISK_SAFE_OPEN_TIMEOUT = "disk-safe-open-timeout-seconds";
    protected static final String SEND_EMAIL_VIA_CM = "send-email-via-cm";
    protected static final String TRU_VERIFY_TIMEOUT = "tru-verify-timeout";
    protected static final String SEED_EXPORT_VERSION = "seed-export-version";
    protected static final String VACUUM_FRAGMENTATION_RATIO_THRESHOLD = "vacuum-fragmentation-ratio-threshold";
    protected static final String SBM_RESTART_WAIT_TIMEOUT = "sbm-restart-wait-timeout";
    protected static final String MAX_RUNNING_LTA_TASKS = "max-running-lta-tasks";
    protected static final String CURRENT_THROTTLE_VALUE = "current-throttle-value";
    protected static final String DEV_MODE_ENALED = "dev-mode-enabled";
    protected static final String FTP_CONNECTION_TIMEOUT = "ftp-connection-timeout";
    protected static final String FTP_DATA_TIMEOUT = "ftp-data-timeout";
    protected static final String AWS_CONNECTION_TIMEOUT = "aws-connection-timeout";
    protected static final String AWS_DATA_TIMEOUT = "aws-data-timeout";
    protected static final String AWS_MAX_ERROR_RETRY_COUNT = "aws-max-error-retry-count";
    protected static final String MAX_RUNNING_TRU_VERIFY_TASKS = "max-running-tru-verify-tasks";
    protected static final String TRU_VERIFY_VM_MEMORY_MB = "tru-verify-vm-memory-mb";
    protected static final String SMTP_ENCRYPTION_TYPE = "smtpEncryptionType";

	/**
	 * Fallbacks for absent keys. Integer and Boolean defaults are turned into strings with
	 * toString() so they pass through Properties.getProperty and are then parsed exactly like a
	 * value read from the file.
	 */
	protected final static Integer DEFAULT_SOFT_QUOTA = 20;
	protected final static Integer DEFAULT_HARD_QUOTA = 10;
	protected final static Integer DEFAULT_TASK_HISTORY_LIMIT = 30;
	/**
	 * Shared fallback for the generic, policy, restore and replication task limits, so each of
	 * them is 4 when its key is missing.
	 */
	protected final static Integer DEFAULT_MAX_RUNNING_TASKS = 4;
	protected final static String DEFAULT_SERVER_ALLOW_IP = "0.0.0.0";
	protected final static String DEFAULT_SMTP_HOST = "";
	/**
	 * An empty local host makes getSmtpLocalHost look up the machine's own host name instead.
	 */
	protected final static String DEFAULT_SMTP_LOCAL_HOST = "";
	protected final static String DEFAULT_SMTP_DEFAULT_RETURN_ADDRESS = "";
	protected final static Integer DEFAULT_SMTP_PORT = 25;
	protected final static String DEFAULT_SMTP_ENCRYPTED_CHANNEL = "false";
	protected final static Boolean DEFAULT_API_ENABLED = false;
	protected final static String DEFAULT_VELOCITY_CACHE_ENABLED = "true";
	protected final static String DEFAULT_VELOCITY_OUTPUT_ENCODING = "ISO-8859-1";
	protected final static Boolean DEFAULT_CLOSE_ALL_DISK_SAFES_ON_START_UP = false;
	/**
	 * Null defaults: Properties.getProperty then returns null for a missing key, so the field
	 * stays null and saveToFile leaves the key out.
	 */
	protected final static String DEFAULT_DATA_CENTER_CONSOLE_API_URL = null;
	protected final static String DEFAULT_CDP_SERVER_NAME = null;
	protected final static Integer DEFAULT_CDP_STATS_UPDATE_FREQUENCY = 1;
	protected final static Boolean DEFAULT_DATA_CENTER_CONSOLE_USE_SSL = false;
	protected final static String DEFAULT_CDP_DESCRIPTION = null;
	protected final static Integer DEFAULT_PAGE_AUTO_REFRESH = 86400;
	protected final static Integer DEFAULT_COM_PORT = 5443;
	protected final static Integer DEFAULT_DISK_SAFE_CACHE_MAX_IDLE_TIME = 180;
	protected final static Integer DEFAULT_AGENT_NETWORK_CONNECTION_TIMEOUT = 1800;
	/**
	 * Public defaults can be read by other classes, so changing one changes behaviour outside this
	 * class as well.
	 */
	public final static Integer DEFAULT_MAX_RUNNING_VERIFICATION_TASKS = 2;
	protected final static Boolean DEFAULT_DISPLAY_PAGE_VIEW_TIMES = false;
	protected final static String DEFAULT_CTL_COMMUNICATION_URL = "http://localhost:81";
	protected final static String DEFAULT_AU_COMMUNICATION_URL = "http://localhost:447";
	protected final static Boolean DEFAULT_MAINTENANCE_MODE = false;
	public final static Integer DEFAULT_LOGIN_FAILURE_COUNT = 10; // times
	public final static Integer DEFAULT_LOGIN_FAILURE_TIME_INTERVAL = 60; // minutes
	public final static Integer DEFAULT_LOCK_OUT_TIME_INTERVAL = 60; // minutes
	protected final static String DEFAULT_PROTECTED_SERVER_LOG_DOWNLOAD_PATH = "";
	protected final static Boolean DEFAULT_ALLOW_NON_SUPER_USER_CONCURRENT_RESTORES = true;
    protected final static Boolean DEFAULT_ALLOW_ENHANCED_LOGGING = true;
    protected final static Integer DEFAULT_ENHANCED_LOG_TIME_INTERVAL_IN_SEC = 300;
    protected final static Boolean DEFAULT_ALLOW_CONTROL_PANEL_USER_CONCURRENT_RESTORES = true;
	protected final static String DEFAULT_DOCSTORE_URL = "http://localhost:446";
	/**
	 * Used only on a BigSky build; on any other build loadFromFile sets allowSqliteWAL to false
	 * without reading the file.
	 */
	protected final static Boolean DEFAULT_ALLOW_SQLITE_WAL_C247 = true;
	protected final static Boolean DEFAULT_USE_OLD_REMOTE_REPLICATION = false;
	protected final static Boolean DEFAULT_ALLOW_DATA_COLLECTION = true;	
	/**
	 * Used by getProtectedServerLogDownloadPath on an SSBM build when the configured path is null
	 * or empty.
	 */
	protected final static String DEFAULT_BS_PROTECTED_SERVER_LOG_DOWNLOAD_PATH = "/storage/protectedServerLogs/";
	protected final static Integer DEFAULT_LIMIT_MERGE = -1;
	protected final static Boolean DEFAULT_ENABLE_TASK_GRAPHS = false;
    protected final static Integer DEFAULT_DS_UPGRADE_THREAD_COUNT = -1;
    protected final static Integer DEFAULT_DISK_SAFE_OPEN_TIMEOUT = 300;
    /**
     * Computed once, when the class is initialized, by asking LicenseFacade, so loading this class
     * requires LicenseFacade.make() to work. It is "false" on a BigSky build and "true" otherwise,
     * but loadFromFile only reads it on a BigSky build.
     */
    protected final static String DEFAULT_SEND_EMAIL_VIA_CM = LicenseFacade.make().isBigSkyBuild() ?  "false" : "true";
    protected final static Integer DEFAULT_TRU_VERIFY_TIMEOUT = 120;
    public static final Integer DEFAULT_SEED_EXPORT_VERSION = 2;
    protected final static Float DEFAULT_VACUUM_FRAGMENTATION_RATIO_THRESHOLD = 1.50f;
    public final static Integer DEFAULT_SBM_RESTART_WAIT_TIMEOUT = 60;
    public final static Integer DEFAULT_MAX_RUNNING_LTA_TASKS = 4;
    /**
     * Used both as the fallback for current-throttle-value at load and by setCurrentThrottleValue
     * when given null.
     */
    public final static Long DEFAULT_THROTTLE_SPEED = 0l;
    public final static Boolean DEFAULT_DEV_MODE_ENABLED = false;
    public final static Integer DEFAULT_FTP_CONNECTION_TIMEOUT = 180000;
    public final static Integer DEFAULT_FTP_DATA_TIMEOUT = 300000;
    public final static Integer DEFAULT_AWS_CONNECTION_TIMEOUT = 10000;
    public final static Integer DEFAULT_AWS_DATA_TIMEOUT = 50000;
    public final static Integer DEFAULT_AWS_MAX_ERROR_RETRY_COUNT = 3;
    public final static Integer DEFAULT_MAX_RUNNING_TRU_VERIFY_TASKS = 2;
    public final static Integer DEFAULT_TRU_VERIFY_VM_MEMORY_MB = 1024;
    public static final String DEFAULT_SMTP_ENCRYPTION = "STARTTLS";


    /**
     * Leaves most fields null; only the fields with initializers hold defaults until loadFromFile
     * is called.
     */
    public ServerProperties() {
		super();
	}

	/**
	 * Converts the path to a File and delegates, so the same load-and-maybe-create behaviour
	 * applies.
	 */
	public ServerProperties(String propFile) throws IOException {
		this(new File(propFile));
	}

	/**
	 * Loads at construction time; when the file does not exist it is created holding the loaded
	 * values, so constructing can write to disk and can throw IOException from reading or from
	 * writing.
	 */
	public ServerProperties (File propFile) throws IOException {
		this();
		loadFromFile(propFile);
	}

	/**
	 * Convenience overload that wraps the path in a File and performs the same load.
	 */
	public void loadFromFile(String propFile) throws IOException {
		loadFromFile(new File(propFile));
	}

	/**
	 * Reads and parses every key independently. A value that is not a number makes
	 * Integer.parseInt or Long.parseLong throw NumberFormatException part-way through, leaving
	 * earlier fields updated, later ones unchanged and the missing-file write skipped. A key not
	 * present in the file gets its default.
	 */
	public void loadFromFile(File propFile) throws IOException {
        String strSmtpEncrypt;
        Properties props = new Properties();
		// A missing file is not an error: props stays empty and every getProperty call below
		// returns its fallback.
		if (propFile.exists()) {
			FileInputStream fin = new FileInputStream(propFile);
			// The finally block closes the stream even when Properties.load throws IOException or
			// IllegalArgumentException on a malformed escape.
			try {
				props.load(fin);
			} finally {
				fin.close();
			}
		}
		// Example: soft-quota=35 in the file gives 35; with no such key the default 20 becomes the
		// string "20" and is parsed back to 20.
		softQuota = Integer.parseInt(props.getProperty(SOFT_QUOTA, DEFAULT_SOFT_QUOTA.toString()));
		hardQuota = Integer.parseInt(props.getProperty(HARD_QUOTA, DEFAULT_HARD_QUOTA.toString()));
		maxRunningGenericTasks = Integer.parseInt(props.getProperty(MAX_RUNNING_TASKS, DEFAULT_MAX_RUNNING_TASKS.toString()));
		// Policy and restore limits deliberately share DEFAULT_MAX_RUNNING_TASKS with the generic
		// limit, so each is 4 unless its own key is set.
		maxRunningPolicyTasks = Integer.parseInt(props.getProperty(MAX_RUNNING_POLICY_TASKS, DEFAULT_MAX_RUNNING_TASKS.toString()));
		maxRunningRestoreTasks = Integer.parseInt(props.getProperty(MAX_RUNNING_RESTORE_TASKS, DEFAULT_MAX_RUNNING_TASKS.toString()));
		taskHistoryLimit = Integer.parseInt(props.getProperty(TASK_HISTORY_LIMIT, DEFAULT_TASK_HISTORY_LIMIT.toString()));
		serverAllowIP = props.getProperty(SERVER_ALLOW_IP, DEFAULT_SERVER_ALLOW_IP);
		smtpHost = props.getProperty(SMTP_HOST, DEFAULT_SMTP_HOST);
		smtpLocalHost = props.getProperty(SMTP_LOCAL_HOST, DEFAULT_SMTP_LOCAL_HOST);
		smtpDefaultReturnAddress = props.getProperty(SMTP_DEFAULT_RETURN_ADDRESS, DEFAULT_SMTP_DEFAULT_RETURN_ADDRESS);
		smtpPort = Integer.parseInt(props.getProperty(SMTP_PORT, DEFAULT_SMTP_PORT.toString()));
        // Read first as a raw string because this key may hold either a boolean or an encryption
        // name.
        strSmtpEncrypt = props.getProperty(SMTP_ENCRYPTED_CHANNEL, "false");
        // Example trace: smtpEncryptedChannel=tls gives true through this branch; "ssl" likewise;
        // "TLS" fails both case-sensitive equals checks and goes to the else branch.
        if (SMTP_SSL.equals(strSmtpEncrypt) || SMTP_TLS.equals(strSmtpEncrypt)) {
            smtpEncryptedChannel = true;
        } else {
            // Any other value goes through Boolean.parseBoolean, which is true only for "true" in
            // any letter case; "yes" or "TLS" give false, and an absent key gives false through
            // the default string.
            smtpEncryptedChannel =  Boolean.parseBoolean(props.getProperty(SMTP_ENCRYPTED_CHANNEL, DEFAULT_SMTP_ENCRYPTED_CHANNEL));
        }
		// No fallback: a missing key leaves the field null, which saveToFile then omits.
		smtpUsername = props.getProperty(SMTP_USERNAME);
		smtpPassword = props.getProperty(SMTP_PASSWORD);
		apiEnabled = Boolean.parseBoolean(props.getProperty(API_ENABLED, DEFAULT_API_ENABLED.toString()));
		velocityCacheEnabled = Boolean.parseBoolean(props.getProperty(VELOCITY_CACHE_ENABLED, DEFAULT_VELOCITY_CACHE_ENABLED));
		velocityDefaultOutputEncoding = props.getProperty(VELOCITY_DEFAULT_OUTPUT_ENCODING, DEFAULT_VELOCITY_OUTPUT_ENCODING);
		// The file value wins; otherwise the value returned by Rq.getProductSoftHeapLimit() is
		// converted to a string and parsed back, so a load can give a different default than an
		// earlier one.
		diskSafeSoftHeapLimit = Integer.parseInt(props.getProperty(DISK_SAFE_SOFT_HEAP_LIMIT, Integer.toString(Rq.getProductSoftHeapLimit())));
		closeAllDiskSafesOnStartUp = Boolean.parseBoolean(props.getProperty(CLOSE_ALL_DISK_SAFES_ON_START_UP, DEFAULT_CLOSE_ALL_DISK_SAFES_ON_START_UP.toString()));
		// Null fallback, so an absent key keeps dataCenterConsoleAPIURL null and saveToFile will
		// not write it.
		dataCenterConsoleAPIURL = props.getProperty(DATA_CENTER_CONSOLE_API_URL, DEFAULT_DATA_CENTER_CONSOLE_API_URL);
		cdpServerName = props.getProperty(CDP_SERVER_NAME, DEFAULT_CDP_SERVER_NAME);
		cdpStatsUpdateFrequency = Integer.parseInt(props.getProperty(CDP_STATS_UPDATE_FREQUENCY, DEFAULT_CDP_STATS_UPDATE_FREQUENCY.toString()));
		dataCenterConsoleUseSSL = Boolean.parseBoolean(props.getProperty(DATA_CENTER_CONSOLE_USE_SSL, DEFAULT_DATA_CENTER_CONSOLE_USE_SSL.toString()));
		cdpDescription = props.getProperty(CDP_DESCRIPTION, DEFAULT_CDP_DESCRIPTION);
		pageAutoRefresh = Integer.parseInt(props.getProperty(PAGE_AUTO_REFRESH, DEFAULT_PAGE_AUTO_REFRESH.toString()));
		comPort = Integer.parseInt(props.getProperty(COM_PORT, DEFAULT_COM_PORT.toString()));
		diskSafeCacheMaxIdleTime = Integer.parseInt(props.getProperty(DISK_SAFE_CACHE_MAX_IDLE_TIME, DEFAULT_DISK_SAFE_CACHE_MAX_IDLE_TIME.toString()));
		networkConnectionTimeout = Integer.parseInt(props.getProperty(AGENT_NETWORK_CONNECTION_TIMEOUT, DEFAULT_AGENT_NETWORK_CONNECTION_TIMEOUT.toString()));
		// Like the SMTP credentials, the external host address and data center console version
		// have no fallback and stay null when absent.
		externalHostAddress  = props.getProperty(EXTERNAL_HOST_ADDRESS);
        dccVersion = props.getProperty(DATA_CENTER_CONSOLE_VERSION);
		maxRunningVerificationTasks = Integer.parseInt(props.getProperty(MAX_RUNNING_DISKSAFE_VERIFICATION_TASKS, DEFAULT_MAX_RUNNING_VERIFICATION_TASKS.toString()));
		displayPageViewTimes =  Boolean.parseBoolean(props.getProperty(DISPLAY_PAGE_VIEW_TIMES, DEFAULT_DISPLAY_PAGE_VIEW_TIMES.toString()));
		// Replication also uses DEFAULT_MAX_RUNNING_TASKS, not a separate replication default.
		maxRunningReplicationTasks = Integer.parseInt(props.getProperty(MAX_RUNNING_REPLICATION_TASKS, DEFAULT_MAX_RUNNING_TASKS.toString()));
		ctlCommunicationURL = props.getProperty(CTL_COMMUNICATION_URL, DEFAULT_CTL_COMMUNICATION_URL);
		auCommunicationURL = props.getProperty(AU_COMMUNICATION_URL, DEFAULT_AU_COMMUNICATION_URL);
		maintenanceMode = Boolean.parseBoolean(props.getProperty(MAINTENANCE_MODE, DEFAULT_MAINTENANCE_MODE.toString()));
		loginFailureCount = Integer.parseInt(props.getProperty(LOGIN_FAILURE_COUNT, DEFAULT_LOGIN_FAILURE_COUNT.toString()));
		loginFailureTimeInterval = Integer.parseInt(props.getProperty(LOGIN_FAILURE_TIME_INTERVAL, DEFAULT_LOGIN_FAILURE_TIME_INTERVAL.toString()));
		lockoutTimeInterval = Integer.parseInt(props.getProperty(LOCK_OUT_TIME_INTERVAL, DEFAULT_LOCK_OUT_TIME_INTERVAL.toString()));
        protectedServerLogDownloadPath = props.getProperty(PROTECTED_SERVER_LOG_DOWNLOAD_PATH, DEFAULT_PROTECTED_SERVER_LOG_DOWNLOAD_PATH);
        allowNonSuperUserConcurrentRestores = Boolean.parseBoolean(props.getProperty(ALLOW_NON_SUPER_USER_CONCURRENT_RESTORES, DEFAULT_ALLOW_NON_SUPER_USER_CONCURRENT_RESTORES.toString()));
        allowEnhancedLogging = Boolean.parseBoolean(props.getProperty(ALLOW_ENHANCED_LOGGING, DEFAULT_ALLOW_ENHANCED_LOGGING.toString()));
        enhancedLogTimeIntervalInSec = Integer.parseInt(props.getProperty(ENHANCED_LOG_TIME_INTERVAL_IN_SEC, DEFAULT_ENHANCED_LOG_TIME_INTERVAL_IN_SEC.toString()));
        allowControlPanelUserConcurrentRestores = Boolean.parseBoolean(props.getProperty(ALLOW_CONTROL_PANEL_USER_CONCURRENT_RESTORES, DEFAULT_ALLOW_CONTROL_PANEL_USER_CONCURRENT_RESTORES.toString()));
        docStoreURL = props.getProperty(DOCSTORE_URL, DEFAULT_DOCSTORE_URL);
		useOldRemoteReplication = Boolean.parseBoolean(props.getProperty(USE_OLD_REMOTE_REPLICATION, DEFAULT_USE_OLD_REMOTE_REPLICATION.toString()));
		allowDataCollection = Boolean.parseBoolean(props.getProperty(ALLOW_DATA_COLLECTION, DEFAULT_ALLOW_DATA_COLLECTION.toString()));
		limitMerge = Integer.parseInt(props.getProperty(LIMIT_MERGE, DEFAULT_LIMIT_MERGE.toString()));
		enableTaskGraphs = Boolean.parseBoolean(props.getProperty(ENABLE_TASK_GRAPHS, DEFAULT_ENABLE_TASK_GRAPHS.toString()));
        dsUpgradeThreadCount = Integer.parseInt(props.getProperty(DS_UPGRADE_THREAD_COUNT, DEFAULT_DS_UPGRADE_THREAD_COUNT.toString()));
        // Trace: on a non-BigSky build the result is false whatever the file says; on a BigSky
        // build an absent key uses DEFAULT_SEND_EMAIL_VIA_CM, which there is "false", and
        // send-email-via-cm=true gives true. getSendEmailviaCM can still force true later.
        sendEmailviaCM = LicenseFacade.make().isBigSkyBuild() == false ? false :  Boolean.parseBoolean(props.getProperty(SEND_EMAIL_VIA_CM, DEFAULT_SEND_EMAIL_VIA_CM));
        truVerifyTimeout = Integer.parseInt(props.getProperty(TRU_VERIFY_TIMEOUT, DEFAULT_TRU_VERIFY_TIMEOUT.toString()));
        seedExportVersion = Integer.parseInt(props.getProperty(SEED_EXPORT_VERSION, DEFAULT_SEED_EXPORT_VERSION.toString()));
        sbmRestartWaitTimeout = Integer.parseInt(props.getProperty(SBM_RESTART_WAIT_TIMEOUT, DEFAULT_SBM_RESTART_WAIT_TIMEOUT.toString()));
        maxRunningLTATasks = Integer.parseInt(props.getProperty(MAX_RUNNING_LTA_TASKS, DEFAULT_MAX_RUNNING_LTA_TASKS.toString()));
        // Parsed as a long; an absent key gives DEFAULT_THROTTLE_SPEED, 0.
        currentThrottleValue = Long.parseLong(props.getProperty(CURRENT_THROTTLE_VALUE,DEFAULT_THROTTLE_SPEED.toString()));
        ftpConnectionTimeout = Integer.parseInt(props.getProperty(FTP_CONNECTION_TIMEOUT, DEFAULT_FTP_CONNECTION_TIMEOUT.toString()));
        ftpDataTimeout = Integer.parseInt(props.getProperty(FTP_DATA_TIMEOUT, DEFAULT_FTP_DATA_TIMEOUT.toString()));
        awsConnectionTimeout = Integer.parseInt(props.getProperty(AWS_CONNECTION_TIMEOUT, DEFAULT_AWS_CONNECTION_TIMEOUT.toString()));
        awsDataTimeout = Integer.parseInt(props.getProperty(AWS_DATA_TIMEOUT, DEFAULT_AWS_DATA_TIMEOUT.toString()));
        awsMaxErrorRetryCount = Integer.parseInt(props.getProperty(AWS_MAX_ERROR_RETRY_COUNT, DEFAULT_AWS_MAX_ERROR_RETRY_COUNT.toString()));
        // Taken as a raw string with no validation; the SMTP encryption type defaults to
        // "STARTTLS".
        smtpEncryptionType = props.getProperty(SMTP_ENCRYPTION_TYPE, DEFAULT_SMTP_ENCRYPTION);


        // The containsKey guard means the fallback is reached only when the key exists, so an
        // absent key leaves dsOpenTimeout at its current value, null on a new instance.
        if(props.containsKey(DISK_SAFE_OPEN_TIMEOUT))
        	dsOpenTimeout = Integer.parseInt(props.getProperty(DISK_SAFE_OPEN_TIMEOUT, DEFAULT_DISK_SAFE_OPEN_TIMEOUT.toString()));
        
        // WAL permission is read from the file only on a BigSky build, defaulting to true there;
        // any other build is forced to false.
        if(LicenseFacade.make().isBigSkyBuild()) {
			allowSqliteWAL = Boolean.parseBoolean(props.getProperty(ALLOW_SQLITE_WAL, DEFAULT_ALLOW_SQLITE_WAL_C247.toString()));
		} else {
			allowSqliteWAL = false;
		}

        // TruVerify limits are read from the file only on an SSBM build; other builds get the
        // defaults 2 tasks and 1024 regardless of what the file holds.
        if (LicenseFacade.make().isSSBMBuild()) {
            maxRunningTruVerifyTasks = Integer.parseInt(props.getProperty(MAX_RUNNING_TRU_VERIFY_TASKS, DEFAULT_MAX_RUNNING_TRU_VERIFY_TASKS.toString()));
            setTruVerifyVmMemoryMb(Integer.parseInt(props.
                    getProperty(TRU_VERIFY_VM_MEMORY_MB, DEFAULT_TRU_VERIFY_VM_MEMORY_MB.toString())));
        } else {
            maxRunningTruVerifyTasks = DEFAULT_MAX_RUNNING_TRU_VERIFY_TASKS;
            setTruVerifyVmMemoryMb(DEFAULT_TRU_VERIFY_VM_MEMORY_MB);
        }


        // Check architecture and if 32-bit set max running tasks to 2
        String arch = System.getProperty("os.arch");
        // os.arch is the JVM's architecture string, and only the exact value "x86" triggers the
        // cap. This block runs after the SSBM branch so that maxRunningTruVerifyTasks is already
        // assigned; every field here was set by parseInt above, so unboxing in the comparisons
        // cannot meet null.
        if ( arch.equals("x86") ) {
            // Each limit is lowered to 2 only when larger: max-running-tasks=6 on x86 becomes 2,
            // while max-running-lta-tasks=1 stays 1.
            if ( maxRunningGenericTasks > 2 ) { maxRunningGenericTasks = 2; }
            if ( maxRunningPolicyTasks > 2 ) { maxRunningPolicyTasks = 2; }
            if ( maxRunningRestoreTasks > 2 ) { maxRunningRestoreTasks = 2; }
            if ( maxRunningVerificationTasks > 2 ) { maxRunningVerificationTasks = 2; }
            if ( maxRunningReplicationTasks > 2 ) { maxRunningReplicationTasks = 2; }
            if ( maxRunningLTATasks > 2 ) { maxRunningLTATasks = 2; }
            if ( maxRunningTruVerifyTasks > 2 ) { maxRunningTruVerifyTasks = 2; }
        }

		// only write file if it doesnt exist
		if (!propFile.exists()) {
			this.saveToFile(propFile);
		}
	}

	/**
	 * Convenience overload that wraps the path in a File and performs the same save.
	 */
	public void saveToFile(String propFile) throws IOException {
		saveToFile(new File(propFile));
	}

	/**
	 * Builds a fresh Properties table from the fields only, then overwrites the file, so any key
	 * in the old file that this method does not write is dropped. Null fields are left out, and
	 * the next load gives them their defaults.
	 */
	public void saveToFile(File propFile) throws IOException {
		debug.debug("ServerProperties.saveToFile() = " + propFile.getPath());
		Properties props = new Properties();
		if(softQuota!=null) {
			props.setProperty(SOFT_QUOTA, softQuota.toString());
		}
		if (hardQuota != null) {
			props.setProperty(HARD_QUOTA, hardQuota.toString());
		}
		if (maxRunningGenericTasks != null) {
			props.setProperty(MAX_RUNNING_TASKS, maxRunningGenericTasks.toString());
		}
		if (maxRunningPolicyTasks != null) {
			props.setProperty(MAX_RUNNING_POLICY_TASKS, maxRunningPolicyTasks.toString());
		}
		if (maxRunningRestoreTasks != null) {
			props.setProperty(MAX_RUNNING_RESTORE_TASKS, maxRunningRestoreTasks.toString());
		}
		if (taskHistoryLimit != null) {
			props.setProperty(TASK_HISTORY_LIMIT, taskHistoryLimit.toString());
		}
        // apiEnabled is never null after a load because parseBoolean always yields a value; it is
        // null only on an instance that was never loaded or was given null through a field write.
        if (apiEnabled != null) {
            props.setProperty(API_ENABLED, apiEnabled.toString());
        }
		if (serverAllowIP != null) {
			props.setProperty(SERVER_ALLOW_IP, serverAllowIP);
		}
		if (smtpHost != null) {
			props.setProperty(SMTP_HOST, smtpHost);
		}
		if (smtpLocalHost != null) {
			props.setProperty(SMTP_LOCAL_HOST, smtpLocalHost);
		}
		if (smtpDefaultReturnAddress != null) {
			props.setProperty(SMTP_DEFAULT_RETURN_ADDRESS, smtpDefaultReturnAddress);
		}
		if (smtpPort != null) {
			props.setProperty(SMTP_PORT, smtpPort.toString());
		}
		// Written unconditionally because the field is a primitive; the saved value is "true" or
		// "false", never the "ssl" or "tls" form that loadFromFile also accepts.
		props.setProperty(SMTP_ENCRYPTED_CHANNEL, Boolean.toString(smtpEncryptedChannel));
        // Not guarded by a null check: Properties extends Hashtable, which rejects null values, so
        // a null smtpEncryptionType makes this call throw NullPointerException and nothing is
        // written.
        props.setProperty(SMTP_ENCRYPTION_TYPE, smtpEncryptionType);
		if (smtpUsername != null) {
			props.setProperty(SMTP_USERNAME, smtpUsername);
		}
		if (smtpPassword != null) {
			// The SMTP password is stored under smtp-password exactly as the field holds it, and
			// read back the same way by loadFromFile.
			props.setProperty(SMTP_PASSWORD, smtpPassword);
		}
		if (diskSafeSoftHeapLimit != null) {
			props.setProperty(DISK_SAFE_SOFT_HEAP_LIMIT, diskSafeSoftHeapLimit.toString());
		}

		if (closeAllDiskSafesOnStartUp != null) {
			props.setProperty(CLOSE_ALL_DISK_SAFES_ON_START_UP, closeAllDiskSafesOnStartUp.toString());
		}
		if (dataCenterConsoleAPIURL != null) {
			// Logs the data center console URL through the log4j debug logger before it is stored
			// in the table.
			debug.debug("ServerProperties:saveToFile saving " + dataCenterConsoleAPIURL);
			props.setProperty(DATA_CENTER_CONSOLE_API_URL, dataCenterConsoleAPIURL);
		}
		if (cdpServerName != null) {
			props.setProperty(CDP_SERVER_NAME, cdpServerName);
		}
		if (cdpStatsUpdateFrequency != null) {
			props.setProperty(CDP_STATS_UPDATE_FREQUENCY, cdpStatsUpdateFrequency.toString());
		}
		if (dataCenterConsoleUseSSL != null) {
			props.setProperty(DATA_CENTER_CONSOLE_USE_SSL, dataCenterConsoleUseSSL.toString());
		}
		if(cdpDescription!= null) {
			props.setProperty(CDP_DESCRIPTION, cdpDescription);
		}
		if(pageAutoRefresh!= null) {
			props.setProperty(PAGE_AUTO_REFRESH, pageAutoRefresh.toString());
		}
		if(comPort!= null) {
			props.setProperty(COM_PORT, comPort.toString());
		}
		if(diskSafeCacheMaxIdleTime!= null) {
			props.setProperty(DISK_SAFE_CACHE_MAX_IDLE_TIME, diskSafeCacheMaxIdleTime.toString());
		}
		if(networkConnectionTimeout!= null) {
			props.setProperty(AGENT_NETWORK_CONNECTION_TIMEOUT, networkConnectionTimeout.toString());
		}
		if(externalHostAddress!=null) {
			props.setProperty(EXTERNAL_HOST_ADDRESS, externalHostAddress);
		}
        if(dccVersion !=null) {
            props.setProperty(DATA_CENTER_CONSOLE_VERSION, dccVersion);
        }
		if(maxRunningVerificationTasks!=null) {
			props.setProperty(MAX_RUNNING_DISKSAFE_VERIFICATION_TASKS, maxRunningVerificationTasks.toString());
		}
		if(displayPageViewTimes!=null) {
			props.setProperty(DISPLAY_PAGE_VIEW_TIMES, displayPageViewTimes.toString());
		}
		// Like smtpEncryptedChannel, velocityCacheEnabled is a primitive and is always written.
		props.setProperty(VELOCITY_CACHE_ENABLED, Boolean.toString(velocityCacheEnabled));
		if(velocityDefaultOutputEncoding!=null) {
			props.setProperty(VELOCITY_DEFAULT_OUTPUT_ENCODING, velocityDefaultOutputEncoding);
		}
		if(ctlCommunicationURL!=null) {
			props.setProperty(CTL_COMMUNICATION_URL, ctlCommunicationURL);
		}
		if(auCommunicationURL!=null) {
			props.setProperty(AU_COMMUNICATION_URL, auCommunicationURL);
		}
		if (maintenanceMode != null) {
			props.setProperty(MAINTENANCE_MODE, maintenanceMode.toString());
		}
		if (loginFailureCount != null) {
			props.setProperty(LOGIN_FAILURE_COUNT, loginFailureCount.toString());
		}
		if (loginFailureTimeInterval != null) {
			props.setProperty(LOGIN_FAILURE_TIME_INTERVAL, loginFailureTimeInterval.toString());
		}
		if (lockoutTimeInterval != null) {
			props.setProperty(LOCK_OUT_TIME_INTERVAL, lockoutTimeInterval.toString());
		}

		if(maxRunningReplicationTasks!=null) {
			props.setProperty(MAX_RUNNING_REPLICATION_TASKS, maxRunningReplicationTasks.toString());
		}
        if(protectedServerLogDownloadPath != null) {
            props.setProperty(PROTECTED_SERVER_LOG_DOWNLOAD_PATH, protectedServerLogDownloadPath);
        }
        if(allowNonSuperUserConcurrentRestores != null) {
            props.setProperty(ALLOW_NON_SUPER_USER_CONCURRENT_RESTORES, allowNonSuperUserConcurrentRestores.toString());
        }
        if(allowEnhancedLogging != null) {
            props.setProperty(ALLOW_ENHANCED_LOGGING, allowEnhancedLogging.toString());
        }
        if(enhancedLogTimeIntervalInSec != null) {
            props.setProperty(ENHANCED_LOG_TIME_INTERVAL_IN_SEC, enhancedLogTimeIntervalInSec.toString());
        }
        if(allowControlPanelUserConcurrentRestores != null) {
            props.setProperty(ALLOW_CONTROL_PANEL_USER_CONCURRENT_RESTORES, allowControlPanelUserConcurrentRestores.toString());
        }
		if(allowDataCollection != null) {
			props.setProperty(ALLOW_DATA_COLLECTION, allowDataCollection.toString());
		}
		if(docStoreURL != null) {
			props.setProperty(DOCSTORE_URL, docStoreURL);
		}
		// allowSqliteWAL is written as held, including the false forced on non-BigSky builds; a
		// later load on such a build ignores the saved value anyway.
		if(allowSqliteWAL != null) {
			props.setProperty(ALLOW_SQLITE_WAL, allowSqliteWAL.toString());
		}
		if(useOldRemoteReplication != null) {
			props.setProperty(USE_OLD_REMOTE_REPLICATION, useOldRemoteReplication.toString());
		}
		if(limitMerge != null) {
			props.setProperty(LIMIT_MERGE, limitMerge.toString());
		}
		// The key is written only when the value is not the default object; a false parsed at load
		// is boxed to Boolean.FALSE, the same object as DEFAULT_ENABLE_TASK_GRAPHS, so it is left
		// out and a load restores it as the default.
		if(enableTaskGraphs!=null && enableTaskGraphs != DEFAULT_ENABLE_TASK_GRAPHS) {
			props.setProperty(ENABLE_TASK_GRAPHS, enableTaskGraphs.toString());
		}
		if(dsUpgradeThreadCount != null) {
		    props.setProperty(DS_UPGRADE_THREAD_COUNT, dsUpgradeThreadCount.toString());
        }
        // dsOpenTimeout is written only when set, so a file without disk-safe-open-timeout-seconds
        // keeps lacking it after a round trip.
        if(dsOpenTimeout != null)
        {
        	props.setProperty(DISK_SAFE_OPEN_TIMEOUT, dsOpenTimeout.toString());
        }
        // sendEmailviaCM is written as currently stored, which includes a true that
        // getSendEmailviaCM may have forced into the field.
        if(sendEmailviaCM != null) {
            props.setProperty(SEND_EMAIL_VIA_CM, sendEmailviaCM.toString());
        }
        if(truVerifyTimeout != null) {
            props.setProperty(TRU_VERIFY_TIMEOUT, truVerifyTimeout.toString());
        }
        if(seedExportVersion != null) {
            props.setProperty(SEED_EXPORT_VERSION, seedExportVersion.toString());
        }
        if(sbmRestartWaitTimeout != null) {
            props.setProperty(SBM_RESTART_WAIT_TIMEOUT, sbmRestartWaitTimeout.toString());
        }
        if(maxRunningLTATasks != null) {
            props.setProperty(MAX_RUNNING_LTA_TASKS, maxRunningLTATasks.toString());
        }
        if(currentThrottleValue!= null) {
            props.setProperty(CURRENT_THROTTLE_VALUE, currentThrottleValue.toString());
        }
        if(ftpConnectionTimeout != null) {
            props.setProperty(FTP_CONNECTION_TIMEOUT, ftpConnectionTimeout.toString());
        }
        if(ftpDataTimeout != null) {
            props.setProperty(FTP_DATA_TIMEOUT, ftpDataTimeout.toString());
        }
        if(awsConnectionTimeout != null) {
            props.setProperty(AWS_CONNECTION_TIMEOUT, awsConnectionTimeout.toString());
        }
        if(awsDataTimeout != null) {
            props.setProperty(AWS_DATA_TIMEOUT, awsDataTimeout.toString());
        }
        if(awsMaxErrorRetryCount != null) {
            props.setProperty(AWS_MAX_ERROR_RETRY_COUNT, awsMaxErrorRetryCount.toString());
        }
        // TruVerify keys are written only on an SSBM build, matching loadFromFile, which reads
        // them only there.
        if(LicenseFacade.make().isSSBMBuild()) {
        	if(maxRunningTruVerifyTasks != null) {
				props.setProperty(MAX_RUNNING_TRU_VERIFY_TASKS, maxRunningTruVerifyTasks.toString());
			}
            if(truVerifyVmMemoryMb != null) {
				props.setProperty(TRU_VERIFY_VM_MEMORY_MB, truVerifyVmMemoryMb.toString());
			}
		}
		// FileOutputStream creates the file or truncates an existing one; a missing parent
		// directory raises FileNotFoundException, an IOException, before anything is written.
		FileOutputStream fout = new FileOutputStream(propFile);
		try {
			// Properties.store escapes keys and values and adds a date comment line; key order in
			// the file follows the hash table, not the order of the calls above. The finally block
			// closes the stream even if store throws.
			props.store(fout, "");
		} finally {
			fout.close();
		}
		debug.debug("ServerProperties:saveToFile successful");
	}

	/**
	 * The accessors below return or replace the field with no checks unless noted; a setter given
	 * null makes saveToFile omit that key, and the next load restores its default.
	 */
	public Integer getSoftQuota() {
		return softQuota;
	}

	public void setSoftQuota(Integer softQuota) {
		this.softQuota = softQuota;
	}

	public Integer getHardQuota() {
		return hardQuota;
	}

	public void setHardQuota(Integer hardQuota) {
		this.hardQuota = hardQuota;
	}

	public Integer getMaxRunningGenericTasks() {
		return maxRunningGenericTasks;
	}

	public void setMaxRunningGenericTasks(Integer maxRunningGenericTasks) {
		this.maxRunningGenericTasks = maxRunningGenericTasks;
	}

	public Integer getMaxRunningPolicyTasks() {
		return maxRunningPolicyTasks;
	}

	public void setMaxRunningPolicyTasks(Integer maxRunningPolicyTasks) {
		this.maxRunningPolicyTasks = maxRunningPolicyTasks;
	}

	public Integer getMaxRunningRestoreTasks() {
		return maxRunningRestoreTasks;
	}

	public void setMaxRunningRestoreTasks(Integer maxRunningRestoreTasks) {
		this.maxRunningRestoreTasks = maxRunningRestoreTasks;
	}

	public Integer getTaskHistoryLimit() {
		return taskHistoryLimit;
	}

	public void setTaskHistoryLimit(Integer taskHistoryLimit) {
		this.taskHistoryLimit = taskHistoryLimit;
	}

	public String getServerAllowIP() {
		return serverAllowIP;
	}

	public void setServerAllowIP(String serverAllowIP) {
		this.serverAllowIP = serverAllowIP;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	/**
	 * Returns the configured SMTP local host when it is non-null and non-empty; otherwise it looks
	 * up the local machine's host name through InetAddress. The lookup result is not stored, so
	 * each call with an empty setting repeats it, and an UnknownHostException gives null.
	 */
	public String getSmtpLocalHost() {
	    try {
                return (smtpLocalHost != null && !smtpLocalHost.isEmpty())? smtpLocalHost : InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException ex) {
				return null;
		}
        }

    public void setSmtpLocalHost(String smtpLocalHost) {
        this.smtpLocalHost = smtpLocalHost;
	}

	public String getSmtpDefaultReturnAddress() {
		return smtpDefaultReturnAddress;
	}

	public void setSmtpDefaultReturnAddress(String smtpDefaultReturnAddress) {
		this.smtpDefaultReturnAddress = smtpDefaultReturnAddress;
	}

	public Integer getSmtpPort() {
		return smtpPort;
	}

	public void setSmtpPort(Integer smtpPort) {
		this.smtpPort = smtpPort;
	}

	/**
	 * Returns the parsed flag only; the encryption name itself is kept in smtpEncryptionType.
	 */
	public boolean getSmtpEncryptedChannel() {
		return smtpEncryptedChannel;
	}

	public void setSmtpEncryptedChannel(boolean smtpEncryptedChannel) {
		this.smtpEncryptedChannel = smtpEncryptedChannel;
	}

	public String getSmtpUsername() {
		return smtpUsername;
	}

	public void setSmtpUsername(String smtpUsername) {
		this.smtpUsername = smtpUsername;
	}

	public String getSmtpPassword() {
		return smtpPassword;
	}

	public void setSmtpPassword(String smtpPassword) {
		this.smtpPassword = smtpPassword;
	}

	public boolean isVelocityCacheEnabled() {
		return velocityCacheEnabled;
	}

	public void setVelocityCacheEnabled(boolean velocityCacheEnabled) {
		this.velocityCacheEnabled = velocityCacheEnabled;
	}

	public String getVelocityDefaultOutputEncoding() {
		return velocityDefaultOutputEncoding;
	}

	public void setVelocityDefaultOutputEncoding(
			String velocityDefaultOutputEncoding) {
		this.velocityDefaultOutputEncoding = velocityDefaultOutputEncoding;
	}

	public Integer getDiskSafeSoftHeapLimit() {
		return diskSafeSoftHeapLimit;
	}

	public void setDiskSafeSoftHeapLimit(Integer diskSafeSoftHeapLimit) {
		this.diskSafeSoftHeapLimit = diskSafeSoftHeapLimit;
	}

	/**
	 * May return null on an instance that was never loaded, because this field has no initializer.
	 */
	public Boolean getCloseAllDiskSafesOnStartUp() {
		return closeAllDiskSafesOnStartUp;
	}

	public void setCloseAllDiskSafesOnStartUp(Boolean closeAllDiskSafesOnStartUp) {
		this.closeAllDiskSafesOnStartUp = closeAllDiskSafesOnStartUp;
	}

	public String getDataCenterConsoleAPIURL() {
		return dataCenterConsoleAPIURL;
	}

	public void setDataCenterConsoleAPIURL(String dataCenterConsoleAPIURL) {
		this.dataCenterConsoleAPIURL = dataCenterConsoleAPIURL;
	}

	public String getCDPServerName() {
		return cdpServerName;
	}

	public void setCDPServerName(String cdpServerName) {
		this.cdpServerName = cdpServerName;
	}

	public Integer getCDPStatsUpdateFrequency() {
		return cdpStatsUpdateFrequency;
	}


	public void setCDPStatsUpdateFrequency(Integer cdpStatsUpdateFrequency) {
		this.cdpStatsUpdateFrequency = cdpStatsUpdateFrequency;
	}

	public Boolean getDataCenterConsoleUseSSL() {
		return dataCenterConsoleUseSSL;
	}

	public void setDataCenterConsoleUseSSL(Boolean dataCenterConsoleUseSSL) {
		this.dataCenterConsoleUseSSL = dataCenterConsoleUseSSL;
	}

	public String getCDPDescription() {
		return cdpDescription;
	}

	public void setCDPDescription(String cdpDescription) {
		this.cdpDescription = cdpDescription;
	}

	public Integer getPageAutoRefresh() {
		return pageAutoRefresh;
	}

	public void setPageAutoRefresh(Integer pageAutoRefresh) {
		this.pageAutoRefresh = pageAutoRefresh;
	}

	public Integer getComPort() {
		return comPort;
	}

	public void setComPort(Integer comPort) {
		this.comPort = comPort;
	}

	public Integer getDiskSafeCacheMaxIdleTime() {
		return diskSafeCacheMaxIdleTime;
	}

	public void setDiskSafeCacheMaxIdleTime(Integer diskSafeCacheMaxIdleTime) {
		this.diskSafeCacheMaxIdleTime = diskSafeCacheMaxIdleTime;
	}

	/**
	 * The accessor name and the agent-network-connection-timeout key differ from the field name
	 * networkConnectionTimeout; all three refer to the same value.
	 */
	public Integer getAgentNetworkConnectionTimeout() {
		return networkConnectionTimeout;
	}

	public void setAgentNetworkConnectionTimeout(
			Integer networkConnectionTimeout) {
		this.networkConnectionTimeout = networkConnectionTimeout;
	}

	public String getExternalHostAddress() {
		return externalHostAddress;
	}

	public void setExternalHostAddress(String externalHostAddress) {
		this.externalHostAddress = externalHostAddress;
	}

    public void setDataCenterConsoleVersion(String dccVersion) {
        this.dccVersion = dccVersion;
    }

    public String getDataCenterConsoleVersion() {
        return this.dccVersion;
    }

	public Integer getMaxRunningVerificationTasks() {
		return maxRunningVerificationTasks;
	}

	public void setMaxRunningVerificationTasks(Integer max) {
		this.maxRunningVerificationTasks = max;
	}

	/**
	 * Fills in the default false when the field is null and stores it, so a later save writes the
	 * key.
	 */
	public Boolean getDisplayPageViewTimes() {
		if(displayPageViewTimes == null) {
			displayPageViewTimes = DEFAULT_DISPLAY_PAGE_VIEW_TIMES;
		}
		return displayPageViewTimes;
	}

	public void setDisplayPageViewTimes(Boolean shouldDisplay) {
		this.displayPageViewTimes = shouldDisplay;
	}

	public Integer getMaxRunningReplicationTasks() {
		return maxRunningReplicationTasks;
	}

	public void setMaxRunningReplicationTasks(Integer maxRunningReplicationTasks) {
		this.maxRunningReplicationTasks = maxRunningReplicationTasks;
	}

	public String getCtlCommunicationURL() {
		return this.ctlCommunicationURL;
	}

	public void setCtlCommunicationURL(String ctlCommunicationURL) {
		this.ctlCommunicationURL = ctlCommunicationURL;
	}

	public String getAuCommunicationURL() {
		return this.auCommunicationURL;
	}

	public void setAuCommunicationURL(String ctlCommunicationURL) {
		this.auCommunicationURL = ctlCommunicationURL;
	}

	public Boolean getMaintenanceMode() {
		return maintenanceMode;
	}

	public void setMaintenanceMode(Boolean maintenanceMode) {
		this.maintenanceMode = maintenanceMode;
	}

	public Integer getLoginFailureCount() {
		return loginFailureCount;
	}

	public void setLoginFailureCount(Integer loginFailureCount) {
		this.loginFailureCount = loginFailureCount;
	}

	public Integer getLoginFailureTimeInterval() {
		return loginFailureTimeInterval;
	}

	public void setLoginFailureTimeInterval(Integer loginFailureTimeInterval) {
		this.loginFailureTimeInterval = loginFailureTimeInterval;
	}

	public Integer getLockoutTimeInterval() {
		return lockoutTimeInterval;
	}

	public void setLockoutTimeInterval(Integer lockoutTimeInterval) {
		this.lockoutTimeInterval = lockoutTimeInterval;
	}

    /**
     * On an SSBM build a null or empty path is replaced by
     * DEFAULT_BS_PROTECTED_SERVER_LOG_DOWNLOAD_PATH and stored, so the next save persists it. On
     * other builds the empty default loaded from the file is returned unchanged.
     */
    public String getProtectedServerLogDownloadPath() {
		if((protectedServerLogDownloadPath == null || protectedServerLogDownloadPath.isEmpty()) && LicenseFacade.make().isSSBMBuild()){
			protectedServerLogDownloadPath = DEFAULT_BS_PROTECTED_SERVER_LOG_DOWNLOAD_PATH;
		}
        return protectedServerLogDownloadPath;
    }

    public void setProtectedServerLogDownloadPath(String protectedServerLogDownloadPath) {
        this.protectedServerLogDownloadPath = protectedServerLogDownloadPath;
    }

    public Boolean getAllowNonSuperUserConcurrentRestores() {
        return allowNonSuperUserConcurrentRestores;
    }

    public void setAllowNonSuperUserConcurrentRestores(Boolean allowNonSuperUserConcurrentRestores) {
        this.allowNonSuperUserConcurrentRestores = allowNonSuperUserConcurrentRestores;
    }

    public Boolean getAllowEnhancedLogging() {
        return allowEnhancedLogging;
    }

    public void setAllowEnhancedLogging(Boolean allowEnhancedLogging) {
        this.allowEnhancedLogging = allowEnhancedLogging;
    }

    public Integer getEnhancedLogTimeIntervalInSec() {
        return enhancedLogTimeIntervalInSec;
    }

    public void setEnhancedLogTimeIntervalInSec(Integer enhancedLogTimeIntervalInSec) {
        this.enhancedLogTimeIntervalInSec = enhancedLogTimeIntervalInSec;
    }

    public Boolean getAllowControlPanelUserConcurrentRestores() {
        return allowControlPanelUserConcurrentRestores;
    }

    public void setAllowControlPanelUserConcurrentRestores(Boolean allowControlPanelUserConcurrentRestores) {
        this.allowControlPanelUserConcurrentRestores = allowControlPanelUserConcurrentRestores;
    }

	/**
	 * Only loadFromFile assigns this field among the shown methods, so before a load the result is
	 * null.
	 */
	public String getDocStoreURL() {
		return docStoreURL;
	}

	/**
	 * Null until loadFromFile runs; after a load it is false on any non-BigSky build.
	 */
	public Boolean isSqliteWALEnabled() {
		return allowSqliteWAL;
	}

	/**
	 * A method may share its name with the field in Java; this one returns the field's current
	 * value.
	 */
	public Boolean useOldRemoteReplication() {
		return useOldRemoteReplication;
	}

	public Boolean getAllowDataCollection() {
		return allowDataCollection;
	}

	/**
	 * Reads the limit-merge-count value, which falls back to -1 when the key is absent.
	 */
	public Integer getMergeLimit() {
		return this.limitMerge;
	}

	/**
	 * Null before a load; afterwards the parsed value of enable-task-graphs, false when absent.
	 */
	public Boolean isTaskGraphsEnabled() {
		return this.enableTaskGraphs;
	}

	/**
	 * Reads ds-upgrade-thread-count, which falls back to -1 when absent.
	 */
	public Integer getDSUpgradeThreadCount() {
	    return this.dsUpgradeThreadCount;
    }

    /**
     * Null unless the file had disk-safe-open-timeout-seconds at load time, because of the
     * containsKey guard in loadFromFile.
     */
    public Integer getDiskSafeOpenTimeout() {
    	return dsOpenTimeout;
	}

	/**
	 * The forced value is written into the field, so it also reaches the file on the next
	 * saveToFile. Example: a BigSky build with smtp-host empty and send-email-via-cm=false returns
	 * true here. On other builds the stored value is returned as is, which is false after a load
	 * and null before one.
	 */
	public Boolean getSendEmailviaCM() {
        // without an SMTP host a BigSky build always sends through CM
        sendEmailviaCM = LicenseFacade.make().isBigSkyBuild() && (smtpHost == null || smtpHost.isEmpty()) ? true : sendEmailviaCM;
	    return this.sendEmailviaCM;
    }

    public void setSendEmailviaCM(Boolean value) {
        this.sendEmailviaCM = value;
    }

    public Integer getTruVerifyTimeout() {
        return this.truVerifyTimeout;
    }

    public void setTruVerifyTimeout(Integer timeout) {
        this.truVerifyTimeout = timeout;
    }

	public Integer getSeedExportVersion() {
		return this.seedExportVersion;
	}

	public void setSeedExportVersion(Integer version) {
		this.seedExportVersion = version;
	}

    /**
     * Fills in the 1.5 default when nothing was set and stores it, since loadFromFile never
     * assigns this field.
     */
    public Float getVacuumFragmentationRatioThreshold() {
        if(this.vacuumFragmentationRatioThreshold == null) {
            this.vacuumFragmentationRatioThreshold = DEFAULT_VACUUM_FRAGMENTATION_RATIO_THRESHOLD;
        }

        return this.vacuumFragmentationRatioThreshold;
    }

    /**
     * Takes a primitive float, which is autoboxed into the Float field, so null cannot be passed
     * in through this setter.
     */
    public void setVacuumFragmentationRatioThreshold(float threshold) {
        this.vacuumFragmentationRatioThreshold = threshold;
    }

    /**
     * Fills in the default 60 when null and stores it; the field initializer and loadFromFile
     * normally keep it non-null.
     */
    public Integer getSbmRestartWaitTimeout() {
        if (sbmRestartWaitTimeout == null) {
            sbmRestartWaitTimeout = DEFAULT_SBM_RESTART_WAIT_TIMEOUT;
        }
        return sbmRestartWaitTimeout;
    }

    public void setSbmRestartWaitTimeout(Integer timeout) {
        this.sbmRestartWaitTimeout = timeout;
    }

    public Integer getMaxRunningLTATasks() {
        return this.maxRunningLTATasks;
    }

    public void setMaxRunningLTATasks(Integer maxRunningLTATasks) {
        this.maxRunningLTATasks = maxRunningLTATasks;
    }

    /**
     * Null only before a load; loadFromFile always assigns a value, 0 when the key is absent.
     */
    public Long getCurrentThrottleValue() {
        return currentThrottleValue;
    }
    /**
     * A null argument is replaced by DEFAULT_THROTTLE_SPEED, so after this call the field is never
     * null.
     */
    public void setCurrentThrottleValue(Long throttleValue) {
        currentThrottleValue = throttleValue == null ? DEFAULT_THROTTLE_SPEED : throttleValue;
    }

    /**
     * This getter and the FTP and AWS getters below share one pattern: a null field, possible
     * after a setter received null, is replaced by its default and stored before it is returned.
     */
    public Integer getFtpConnectionTimeout() {
        if(ftpConnectionTimeout == null) {
            ftpConnectionTimeout = DEFAULT_FTP_CONNECTION_TIMEOUT;
        }
        return ftpConnectionTimeout;
    }

    public void setFtpConnectionTimeout(Integer ftpConnectionTimeout) {
        this.ftpConnectionTimeout = ftpConnectionTimeout;
    }

    public Integer getFtpDataTimeout() {
        if(ftpDataTimeout == null) {
            ftpDataTimeout = DEFAULT_FTP_DATA_TIMEOUT;
        }
        return ftpDataTimeout;
    }

    public void setFtpDataTimeout(Integer ftpDataTimeout) {
        this.ftpDataTimeout = ftpDataTimeout;
    }

    public Integer getAwsConnectionTimeout() {
        if(awsConnectionTimeout == null) {
            awsConnectionTimeout = DEFAULT_AWS_CONNECTION_TIMEOUT;
        }
        return awsConnectionTimeout;
    }

    public void setAwsConnectionTimeout(Integer awsConnectionTimeout) {
        this.awsConnectionTimeout = awsConnectionTimeout;
    }

    public Integer getAwsDataTimeout() {
        if(awsDataTimeout == null) {
            awsDataTimeout = DEFAULT_AWS_DATA_TIMEOUT;
        }
        return awsDataTimeout;
    }

    public void setAwsDataTimeout(Integer awsDataTimeout) {
        this.awsDataTimeout = awsDataTimeout;
    }

    public Integer getAwsMaxErrorRetryCount() {
        if(awsMaxErrorRetryCount == null) {
            awsMaxErrorRetryCount = DEFAULT_AWS_MAX_ERROR_RETRY_COUNT;
        }
        return awsMaxErrorRetryCount;
    }

    public void setAwsMaxErrorRetryCount(Integer awsMaxErrorRetryCount) {
        this.awsMaxErrorRetryCount = awsMaxErrorRetryCount;
    }
    /**
     * After a load this is the file value only on an SSBM build, 2 otherwise, and at most 2 on an
     * x86 JVM.
     */
    public Integer getMaxRunningTruVerifyTasks() {
        return maxRunningTruVerifyTasks;
    }

    public void setMaxRunningTruVerifyTasks(Integer max) {
        maxRunningTruVerifyTasks = max;
    }

    public Integer getTruVerifyVmMemoryMb() {
        return truVerifyVmMemoryMb;
    }

    /**
     * Called by loadFromFile on both build paths, so after a load the field is non-null.
     */
    public void setTruVerifyVmMemoryMb(Integer amount) {
        truVerifyVmMemoryMb = amount;
    }

    /**
     * Declared final, so subclasses cannot change how the SMTP encryption type is read or set;
     * saveToFile depends on this value being non-null.
     */
    public final String getSmtpEncryptionType() {
        return smtpEncryptionType;
    }

    public final void setSmtpEncryptionType(String smtpEncryptionType) {
        this.smtpEncryptionType = smtpEncryptionType;
    }
}
