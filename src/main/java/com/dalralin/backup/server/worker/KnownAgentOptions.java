/*
 * Holds agent option names as string constants, plus two lists that group the options applying
 * only to Windows or only to Linux.
 */
package com.dalralin.backup.server.worker;

import java.util.Arrays;
import java.util.List;

public abstract interface KnownAgentOptions {
	/**
	 * The values are the option names themselves and differ from some constant names, for example
	 * BIND_ADDRESS is BindTo and PORT_NUMBER is LocalPort.
	 */
	public static final String TIMEOUT = "Timeout";
	public static final String VSS_COPY_ONLY_MODE = "BackupTypeVSSCopy";
	public static final String TRUNCATE_SQL_SERVER_LOGS = "SQLServerDatabaseLogTruncate";
	public static final String EXCLUDE_SECONDARY_SQL_SERVER_DATABASES = "SQLServerExcludeSecondaryDatabase";
	public static final String DEBUG_MODE = "Debug";
	public static final String LOG_DIR = "LogDir";
	public static final String LOG_FILE_MAX_BYTES = "LogFileMaxBytes";
	public static final String LOG_FILE_MAX_FILES = "LogFileMaxFiles";
	public static final String MAX_NETWORK_CONNECTIONS = "MaximumNetworkConnections";
	public static final String BIND_ADDRESS = "BindTo";
	public static final String PORT_NUMBER = "LocalPort";
	public static final String IP_AUTHENTICATION = "IPAuthentication";
	public static final String DEBUG_DEVELOPER_MODE = "DebugDeveloperMode";
	public static final String DEBUG_BLOCK_MODE = "DebugBlockMode";
	public static final String RECOVERY_MODE = "RecoveryMode";
	public static final String SYNCHRONOUS_IO_MODE = "SyncIoMode";
	public static final String IO_CHARACTER_SET = "IoCharacterSet";
	public static final String MAX_DRIVER_THREADS = "MaxDriverThreads";
	public static final String NICE_VALUE = "NiceValue";
	public static final String PID_FILE = "PidFile";
	public static final String LOCK_FILE = "LockFile";
	
	/**
	 * Arrays.asList gives fixed-size lists, so entries cannot be added or removed; these three
	 * Windows options concern VSS and SQL Server.
	 */
	public static final List<String> WINDOWS_SPECIFIC_OPTIONS = Arrays.asList( VSS_COPY_ONLY_MODE, TRUNCATE_SQL_SERVER_LOGS, EXCLUDE_SECONDARY_SQL_SERVER_DATABASES );
	/**
	 * Driver threads, PID file, lock file and nice value are the Linux-only options; the remaining
	 * options appear in neither list.
	 */
	public static final List<String> LINUX_SPECIFIC_OPTIONS = Arrays.asList( MAX_DRIVER_THREADS, PID_FILE, LOCK_FILE, NICE_VALUE );
}
