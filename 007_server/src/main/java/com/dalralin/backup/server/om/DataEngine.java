/*
 * Sets up, upgrades and shuts down the server's relational store through JDBC and an Apache
 * Commons DBCP connection pool. The static initializer turns character data into SQL statements,
 * table, function and index names, and the lookupStrings table of keys and messages that the
 * methods use by position. start() runs the work in a fixed order: it sets system properties,
 * loads DATABASE_DRIVER, registers the pool, runs a test query, and calls initTables. initTables
 * creates missing tables, alters columns and constraints, rebuilds indexes, creates functions and
 * writes default objects, then commits or rolls back once. Afterwards start converts host types,
 * schedules the system tasks and clears deleted flags; stop() closes the pool. All state is
 * static, and initTables changes TABLE_NAMES in place.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.ServerFlags;
import com.dalralin.backup.server.properties.ConfigOptionProperties;
import com.dalralin.backup.server.task.LogCleanupTask;
import com.dalralin.backup.server.task.SystemQuotaCheckTask;
import com.dalralin.backup.server.task.Task;
import com.dalralin.util.uuid.UuidGenerator;
import com.dalralin.util.uuid.UUID;

import edu.columbia.cpl.Recurrence;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Properties;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDriver;
import org.apache.commons.pool.KeyedObjectPoolFactory;
import org.apache.commons.pool.impl.GenericKeyedObjectPool;
import org.apache.commons.pool.impl.GenericKeyedObjectPoolFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

/**
 * Every member is static, so the pool, the decoded constants and TABLE_NAMES are shared by the
 * whole class loader. start must finish before getEmbeddedConnection can lend pooled connections,
 * because the pool is registered only inside setupPool.
 */
public class DataEngine {
	private static Logger logger = Logger.getLogger(DataEngine.class.getName());

	/**
	 * Default size of a page into the cache. 4k
	 */
	public static final int DEFAULT_PAGE_SIZE_BYTES = 1024 * 4;
	/**
	 * Fixed once when the class loads. When BUServer.useLargeDatabaseCache() is true it is one
	 * eighth of the JVM's maximum heap, so a 1 GiB heap gives 128 MiB; otherwise it is 32 MiB
	 * (33,554,432 bytes, which fits in an int before widening to long). setProperties passes it
	 * through Long.getLong, so a system property under lookupStrings[58] overrides it, and then
	 * converts it to pages.
	 */
	public static final long DEFAULT_CACHE_SIZE_BYTES;
	static {
		if(BUServer.useLargeDatabaseCache()){
			DEFAULT_CACHE_SIZE_BYTES = Runtime.getRuntime().maxMemory()/8L;
		}else{
			DEFAULT_CACHE_SIZE_BYTES = 1024 * 1024 * 32; // 32MB
		}
	}
	
	/**
	 * Used as the value of many different properties: system properties under lookupStrings[57],
	 * [51] and [47], and pool connection properties under [43], [41] and [46]. Changing it changes
	 * all of them at once.
	 */
	public static final String DERBY_LOG_FILE_APPEND;

	public static final String DATABASE_AUTH_METHOD;
	public static final String DATABASE_NAME;
	/**
	 * getConnProp and setProperties both send this to the driver. createSuperUser(Connection) also
	 * passes it as the super user's password argument when the config property lookupStrings[12]
	 * is absent.
	 */
	public static final String DATABASE_USERNAME;
	public static final String DATABASE_PASSWORD;
	public static final String DATABASE_FRAMEWAORK;
	/**
	 * start loads this class by name and instantiates it before setupPool. This is done so that
	 * DriverManager can resolve EMBEDDED_DATABASE_URL when the pool opens physical connections.
	 */
	public static final String DATABASE_DRIVER;
	public static final String DATABASE_PROTOCOL;
	/**
	 * The DriverManagerConnectionFactory built in setupPool opens every physical pooled connection
	 * against this URL, together with the properties from getConnProp.
	 */
	public static final String EMBEDDED_DATABASE_URL;
	
	/**
	 * The pool is registered with the PoolingDriver under this name in setupPool, and stop()
	 * closes it under the same name.
	 */
	public static final String EMBEDDED_POOL_NAME;
	/**
	 * getEmbeddedConnection passes this URL to DriverManager each time it lends a connection. Code
	 * that borrows connections therefore never uses EMBEDDED_DATABASE_URL directly.
	 */
	public static final String EMBEDDED_POOL_URL;
	
	/**
	 * checkLockFile looks for a file of this name directly inside getDatabaseDir(); it only tests
	 * whether the file exists.
	 */
	public static final String DB_LOCK_FILE_NAME;

	/**
	 * PoolableConnectionFactory applies this isolation level to every pooled connection.
	 * initIndices(boolean) raises each of its own connections to TRANSACTION_SERIALIZABLE.
	 */
	public static final int DATABASE_ISOLATION = Connection.TRANSACTION_READ_COMMITTED;

	/**
	 * Idle connections are kept between 10 and 20. At most 500 connections are out at once, and a
	 * borrow waits up to 1000 ms when all of them are in use.
	 */
	public static final int MIN_IDLE_CONNECTIONS = 10;
	public static final int MAX_IDLE_CONNECTIONS = 20;
	public static final int MAX_ACTIVE_CONNECTIONS = 500;
	public static final int MAX_CONNECTION_WAIT_MS = 1000;
	/**
	 * Used both as the pool's validation query, which runs on every borrow because testOnBorrow is
	 * set, and in testConnection. testConnection reads the first column of the first row with
	 * getTime, so the query must return at least one row whose first column can be read as a time.
	 */
	public static final String TEST_CONNECTION_QUERY;

	/**
	 * Pooled connections start in manual-commit mode. Callers must therefore commit or roll back
	 * themselves, as initTables and initIndices(boolean) do; compressTables switches its
	 * connection to auto-commit instead.
	 */
	public static final boolean DEFAULT_AUTO_COMMIT = false;
	public static final boolean DEFAULT_READ_ONLY = false;

	/**
	 * Holds four names built from lookupStrings[33], [23], [26] and [31]. initTables compares each
	 * against those same entries to choose which CREATE_FUNCTION statement to run.
	 */
	public static final String[] FUNCTION_NAMES;

	public static final String CREATE_FUNCTION_bitwiseAnd;
	public static final String CREATE_FUNCTION_bitwiseOr;
	public static final String CREATE_FUNCTION_invertBits;
	public static final String CREATE_FUNCTION_hostTypeToString;

	/**
	 * initTables sets an entry to null for each table it finds already present. After start, this
	 * array holds only the names that were missing at that time, so a second initTables call in
	 * the same JVM sees fewer names.
	 */
	public static final String[] TABLE_NAMES;
	/**
	 * An independent copy of TABLE_NAMES taken before initTables nulls any entries. compressTables
	 * and mapIndices walk it because they need every table, not only the ones that were created.
	 */
	public static final String[] PERMANENT_TABLE_NAMES;

	public static final String CREATE_TABLE_BackupUser;
	public static final String CREATE_TABLE_Host;
	public static final String CREATE_TABLE_BackupSet;
	public static final String CREATE_TABLE_DataFile;
	public static final String CREATE_TABLE_Device;
	public static final String CREATE_TABLE_Incremental;	
	public static final String CREATE_TABLE_Volume;
	public static final String CREATE_TABLE_StoragePool;
	public static final String CREATE_TABLE_StorageDisk;
	public static final String CREATE_TABLE_UserCanAdminHost;
	public static final String CREATE_TABLE_UserCanAdminUser;
	public static final String CREATE_TABLE_UserCanUseVolume;
	public static final String CREATE_TABLE_ScheduledTask;
	public static final String CREATE_TABLE_TaskRun;
	public static final String CREATE_TABLE_TaskLogMsg;
	public static final String CREATE_TABLE_ClusterNode;
	public static final String CREATE_TABLE_mysqlInstance;
	public static final String CREATE_TABLE_mysqlIncremental;

	public static final String CREATE_INDEX_HOST_NAME_INDEX;
	public static final String CREATE_INDEX_TASK_RUN_START_TIME_INDEX;
	public static final String CREATE_INDEX_TASK_RUN_END_TIME_INDEX;
	public static final String CREATE_INDEX_TASK_RUN_START_TIME_INDEX_DESC;
	public static final String CREATE_INDEX_TASK_RUN_END_TIME_INDEX_DESC;
	public static final String CREATE_INDEX_TASK_RUN_STATE_INDEX;
	public static final String CREATE_INDEX_TASK_RUN_NAME_INDEX;
	public static final String TASK_RUN_RUN_BY_INDEX;
	public static final String CREATE_INDEX_DEVICE_MOUNT_POINT;
	/**
	 * mapIndices returns an int array in the same order as this one, and both initIndices variants
	 * walk the two arrays by the same position. Reordering entries changes which index each flag
	 * refers to.
	 */
	public static final String[][] INDICES;

	public static final String INSERT_ADMIN_USER;
	public static final String INSERT_ADMIN_USER_PERMISSIONS;
	public static final String INSERT_DEFAULT_STORAGE_POOL;
	public static final String INSERT_DEFAULT_VOLUME;

	// encoded at build time, decoded once when the class is loaded
	private static final String[] lookupStrings;

	/* static initialization block */
	static{
		// Each constant is the result of xorChars followed by xorToString. These fields must all
		// be assigned before the INDICES entries below read the CREATE_INDEX fields and
		// TASK_RUN_RUN_BY_INDEX; the earlier static block has already set
		// DEFAULT_CACHE_SIZE_BYTES.
		CREATE_TABLE_UserCanUseVolume = xorToString(xorChars(""));
		TASK_RUN_RUN_BY_INDEX = xorToString(xorChars(""));
		CREATE_TABLE_BackupUser = xorToString(xorChars(""));
		CREATE_TABLE_StorageDisk = xorToString(xorChars(""));
		CREATE_INDEX_TASK_RUN_START_TIME_INDEX_DESC = xorToString(xorChars(""));
		DATABASE_PROTOCOL = xorToString(xorChars(""));
		TEST_CONNECTION_QUERY = xorToString(xorChars(""));
		CREATE_TABLE_TaskRun = xorToString(xorChars(""));
		CREATE_TABLE_ClusterNode = xorToString(xorChars(""));
		INSERT_DEFAULT_VOLUME = xorToString(xorChars(""));
		CREATE_INDEX_HOST_NAME_INDEX = xorToString(xorChars(""));
		CREATE_TABLE_Host = xorToString(xorChars(""));
		CREATE_TABLE_DataFile = xorToString(xorChars(""));
		CREATE_INDEX_TASK_RUN_END_TIME_INDEX = xorToString(xorChars(""));
		CREATE_TABLE_UserCanAdminHost = xorToString(xorChars(""));
		CREATE_FUNCTION_bitwiseAnd = xorToString(xorChars(""));
		DERBY_LOG_FILE_APPEND = xorToString(xorChars(""));
		EMBEDDED_POOL_NAME = xorToString(xorChars(""));
		CREATE_TABLE_Volume = xorToString(xorChars(""));
		DATABASE_FRAMEWAORK = xorToString(xorChars(""));
		CREATE_INDEX_TASK_RUN_STATE_INDEX = xorToString(xorChars(""));
		CREATE_TABLE_mysqlIncremental = xorToString(xorChars(""));
		DATABASE_AUTH_METHOD = xorToString(xorChars(""));
		CREATE_INDEX_TASK_RUN_END_TIME_INDEX_DESC = xorToString(xorChars(""));
		DATABASE_PASSWORD = xorToString(xorChars(""));
		CREATE_FUNCTION_bitwiseOr = xorToString(xorChars(""));
		CREATE_FUNCTION_invertBits = xorToString(xorChars(""));
		CREATE_INDEX_TASK_RUN_START_TIME_INDEX = xorToString(xorChars(""));
		INSERT_DEFAULT_STORAGE_POOL = xorToString(xorChars(""));
		DATABASE_NAME = xorToString(xorChars(""));
		CREATE_TABLE_BackupSet = xorToString(xorChars(""));
		CREATE_TABLE_StoragePool = xorToString(xorChars(""));
		EMBEDDED_POOL_URL = xorToString(xorChars(""));
		CREATE_TABLE_TaskLogMsg = xorToString(xorChars(""));
		CREATE_TABLE_mysqlInstance = xorToString(xorChars(""));
		DATABASE_USERNAME = xorToString(xorChars(""));
		CREATE_FUNCTION_hostTypeToString = xorToString(xorChars(""));
		DATABASE_DRIVER = xorToString(xorChars(""));
		CREATE_INDEX_DEVICE_MOUNT_POINT = xorToString(xorChars(""));
		DB_LOCK_FILE_NAME = xorToString(xorChars(""));
		CREATE_TABLE_UserCanAdminUser = xorToString(xorChars(""));
		EMBEDDED_DATABASE_URL = xorToString(xorChars(""));
		INSERT_ADMIN_USER_PERMISSIONS = xorToString(xorChars(""));
		CREATE_TABLE_Device = xorToString(xorChars(""));
		INSERT_ADMIN_USER = xorToString(xorChars(""));
		CREATE_INDEX_TASK_RUN_NAME_INDEX = xorToString(xorChars(""));
		CREATE_TABLE_ScheduledTask = xorToString(xorChars(""));
		CREATE_TABLE_Incremental = xorToString(xorChars(""));

		// Holds 204 entries, numbered 0 to 203. Every method refers to them by position, so
		// inserting or removing an entry shifts every later index; new strings can only be
		// appended safely.
		lookupStrings = new String[204];
		lookupStrings[0] = xorToString(xorChars(""));
		lookupStrings[1] = xorToString(xorChars(""));
		lookupStrings[2] = xorToString(xorChars(""));
		lookupStrings[3] = xorToString(xorChars(""));
		lookupStrings[4] = xorToString(xorChars(""));
		lookupStrings[5] = xorToString(xorChars(""));
		lookupStrings[6] = xorToString(xorChars(""));
		lookupStrings[7] = xorToString(xorChars(""));
		lookupStrings[8] = xorToString(xorChars(""));
		lookupStrings[9] = xorToString(xorChars(""));
		lookupStrings[10] = xorToString(xorChars(""));
		lookupStrings[11] = xorToString(xorChars(""));
		lookupStrings[12] = xorToString(xorChars(""));
		lookupStrings[13] = xorToString(xorChars(""));
		lookupStrings[14] = xorToString(xorChars(""));
		lookupStrings[15] = xorToString(xorChars(""));
		lookupStrings[16] = xorToString(xorChars(""));
		lookupStrings[17] = xorToString(xorChars(""));
		lookupStrings[18] = xorToString(xorChars(""));
		lookupStrings[19] = xorToString(xorChars(""));
		lookupStrings[20] = xorToString(xorChars(""));
		lookupStrings[21] = xorToString(xorChars(""));
		lookupStrings[22] = xorToString(xorChars(""));
		lookupStrings[23] = xorToString(xorChars(""));
		lookupStrings[24] = xorToString(xorChars(""));
		lookupStrings[25] = xorToString(xorChars(""));
		lookupStrings[26] = xorToString(xorChars(""));
		lookupStrings[27] = xorToString(xorChars(""));
		lookupStrings[28] = xorToString(xorChars(""));
		lookupStrings[29] = xorToString(xorChars(""));
		lookupStrings[30] = xorToString(xorChars(""));
		lookupStrings[31] = xorToString(xorChars(""));
		lookupStrings[32] = xorToString(xorChars(""));
		lookupStrings[33] = xorToString(xorChars(""));
		lookupStrings[34] = xorToString(xorChars(""));
		lookupStrings[35] = xorToString(xorChars(""));
		lookupStrings[36] = xorToString(xorChars(""));
		lookupStrings[37] = xorToString(xorChars(""));
		lookupStrings[38] = xorToString(xorChars(""));
		lookupStrings[39] = xorToString(xorChars(""));
		lookupStrings[40] = xorToString(xorChars(""));
		lookupStrings[41] = xorToString(xorChars(""));
		lookupStrings[42] = xorToString(xorChars(""));
		lookupStrings[43] = xorToString(xorChars(""));
		lookupStrings[44] = xorToString(xorChars(""));
		lookupStrings[45] = xorToString(xorChars(""));
		lookupStrings[46] = xorToString(xorChars(""));
		lookupStrings[47] = xorToString(xorChars(""));
		lookupStrings[48] = xorToString(xorChars(""));
		lookupStrings[49] = xorToString(xorChars(""));
		lookupStrings[50] = xorToString(xorChars(""));
		lookupStrings[51] = xorToString(xorChars(""));
		lookupStrings[52] = xorToString(xorChars(""));
		lookupStrings[53] = xorToString(xorChars(""));
		lookupStrings[54] = xorToString(xorChars(""));
		lookupStrings[55] = xorToString(xorChars(""));
		lookupStrings[56] = xorToString(xorChars(""));
		lookupStrings[57] = xorToString(xorChars(""));
		lookupStrings[58] = xorToString(xorChars(""));
		lookupStrings[59] = xorToString(xorChars(""));
		lookupStrings[60] = xorToString(xorChars(""));
		lookupStrings[61] = xorToString(xorChars(""));
		lookupStrings[62] = xorToString(xorChars(""));
		lookupStrings[63] = xorToString(xorChars(""));
		lookupStrings[64] = xorToString(xorChars(""));
		lookupStrings[65] = xorToString(xorChars(""));
		lookupStrings[66] = xorToString(xorChars(""));
		lookupStrings[67] = xorToString(xorChars(""));
		lookupStrings[68] = xorToString(xorChars(""));
		lookupStrings[69] = xorToString(xorChars(""));
		lookupStrings[70] = xorToString(xorChars(""));
		lookupStrings[71] = xorToString(xorChars(""));
		lookupStrings[72] = xorToString(xorChars(""));
		lookupStrings[73] = xorToString(xorChars(""));
		lookupStrings[74] = xorToString(xorChars(""));
		lookupStrings[75] = xorToString(xorChars(""));
		lookupStrings[76] = xorToString(xorChars(""));
		lookupStrings[77] = xorToString(xorChars(""));
		lookupStrings[78] = xorToString(xorChars(""));
		lookupStrings[79] = xorToString(xorChars(""));
		lookupStrings[80] = xorToString(xorChars(""));
		lookupStrings[81] = xorToString(xorChars(""));
		lookupStrings[82] = xorToString(xorChars(""));
		lookupStrings[83] = xorToString(xorChars(""));
		lookupStrings[84] = xorToString(xorChars(""));
		lookupStrings[85] = xorToString(xorChars(""));
		lookupStrings[86] = xorToString(xorChars(""));
		lookupStrings[87] = xorToString(xorChars(""));
		lookupStrings[88] = xorToString(xorChars(""));
		lookupStrings[89] = xorToString(xorChars(""));
		lookupStrings[90] = xorToString(xorChars(""));
		lookupStrings[91] = xorToString(xorChars(""));
		lookupStrings[92] = xorToString(xorChars(""));
		lookupStrings[93] = xorToString(xorChars(""));
		lookupStrings[94] = xorToString(xorChars(""));
		lookupStrings[95] = xorToString(xorChars(""));
		lookupStrings[96] = xorToString(xorChars(""));
		lookupStrings[97] = xorToString(xorChars(""));
		lookupStrings[98] = xorToString(xorChars(""));
		lookupStrings[99] = xorToString(xorChars(""));
		lookupStrings[100] = xorToString(xorChars(""));
		lookupStrings[101] = xorToString(xorChars(""));
		lookupStrings[102] = xorToString(xorChars(""));
		lookupStrings[103] = xorToString(xorChars(""));
		lookupStrings[104] = xorToString(xorChars(""));
		lookupStrings[105] = xorToString(xorChars(""));
		lookupStrings[106] = xorToString(xorChars(""));
		lookupStrings[107] = xorToString(xorChars(""));
		lookupStrings[108] = xorToString(xorChars(""));
		lookupStrings[109] = xorToString(xorChars(""));
		lookupStrings[110] = xorToString(xorChars(""));
		lookupStrings[111] = xorToString(xorChars(""));
		lookupStrings[112] = xorToString(xorChars(""));
		lookupStrings[113] = xorToString(xorChars(""));
		lookupStrings[114] = xorToString(xorChars(""));
		lookupStrings[115] = xorToString(xorChars(""));
		lookupStrings[116] = xorToString(xorChars(""));
		lookupStrings[117] = xorToString(xorChars(""));
		lookupStrings[118] = xorToString(xorChars(""));
		lookupStrings[119] = xorToString(xorChars(""));
		lookupStrings[120] = xorToString(xorChars(""));
		lookupStrings[121] = xorToString(xorChars(""));
		lookupStrings[122] = xorToString(xorChars(""));
		lookupStrings[123] = xorToString(xorChars(""));
		lookupStrings[124] = xorToString(xorChars(""));
		lookupStrings[125] = xorToString(xorChars(""));
		lookupStrings[126] = xorToString(xorChars(""));
		lookupStrings[127] = xorToString(xorChars(""));
		lookupStrings[128] = xorToString(xorChars(""));
		lookupStrings[129] = xorToString(xorChars(""));
		lookupStrings[130] = xorToString(xorChars(""));
		lookupStrings[131] = xorToString(xorChars(""));
		lookupStrings[132] = xorToString(xorChars(""));
		lookupStrings[133] = xorToString(xorChars(""));
		lookupStrings[134] = xorToString(xorChars(""));
		lookupStrings[135] = xorToString(xorChars(""));
		lookupStrings[136] = xorToString(xorChars(""));
		lookupStrings[137] = xorToString(xorChars(""));
		lookupStrings[138] = xorToString(xorChars(""));
		lookupStrings[139] = xorToString(xorChars(""));
		lookupStrings[140] = xorToString(xorChars(""));
		lookupStrings[141] = xorToString(xorChars(""));
		lookupStrings[142] = xorToString(xorChars(""));
		lookupStrings[143] = xorToString(xorChars(""));
		lookupStrings[144] = xorToString(xorChars(""));
		lookupStrings[145] = xorToString(xorChars(""));
		lookupStrings[146] = xorToString(xorChars(""));
		lookupStrings[147] = xorToString(xorChars(""));
		lookupStrings[148] = xorToString(xorChars(""));
		lookupStrings[149] = xorToString(xorChars(""));
		lookupStrings[150] = xorToString(xorChars(""));
		lookupStrings[151] = xorToString(xorChars(""));
		lookupStrings[152] = xorToString(xorChars(""));
		lookupStrings[153] = xorToString(xorChars(""));
		lookupStrings[154] = xorToString(xorChars(""));
		lookupStrings[155] = xorToString(xorChars(""));
		lookupStrings[156] = xorToString(xorChars(""));
		lookupStrings[157] = xorToString(xorChars(""));
		lookupStrings[158] = xorToString(xorChars(""));
		lookupStrings[159] = xorToString(xorChars(""));
		lookupStrings[160] = xorToString(xorChars(""));
		lookupStrings[161] = xorToString(xorChars(""));
		lookupStrings[162] = xorToString(xorChars(""));
		lookupStrings[163] = xorToString(xorChars(""));
		lookupStrings[164] = xorToString(xorChars(""));
		lookupStrings[165] = xorToString(xorChars(""));
		lookupStrings[166] = xorToString(xorChars(""));
		lookupStrings[167] = xorToString(xorChars(""));
		lookupStrings[168] = xorToString(xorChars(""));
		lookupStrings[169] = xorToString(xorChars(""));
		lookupStrings[170] = xorToString(xorChars(""));
		lookupStrings[171] = xorToString(xorChars(""));
		lookupStrings[172] = xorToString(xorChars(""));
		lookupStrings[173] = xorToString(xorChars(""));
		lookupStrings[174] = xorToString(xorChars(""));
		lookupStrings[175] = xorToString(xorChars(""));
		lookupStrings[176] = xorToString(xorChars(""));
		lookupStrings[177] = xorToString(xorChars(""));
		lookupStrings[178] = xorToString(xorChars(""));
		lookupStrings[179] = xorToString(xorChars(""));
		lookupStrings[180] = xorToString(xorChars(""));
		lookupStrings[181] = xorToString(xorChars(""));
		lookupStrings[182] = xorToString(xorChars(""));
		lookupStrings[183] = xorToString(xorChars(""));
		lookupStrings[184] = xorToString(xorChars(""));
		lookupStrings[185] = xorToString(xorChars(""));
		lookupStrings[186] = xorToString(xorChars(""));
		lookupStrings[187] = xorToString(xorChars(""));
		lookupStrings[188] = xorToString(xorChars(""));
		lookupStrings[189] = xorToString(xorChars(""));
		lookupStrings[190] = xorToString(xorChars(""));
		lookupStrings[191] = xorToString(xorChars(""));
		lookupStrings[192] = xorToString(xorChars(""));
		lookupStrings[193] = xorToString(xorChars(""));
		lookupStrings[194] = xorToString(xorChars(""));
		lookupStrings[195] = xorToString(xorChars(""));
		lookupStrings[196] = xorToString(xorChars(""));
		lookupStrings[197] = xorToString(xorChars(""));
		lookupStrings[198] = xorToString(xorChars(""));
		lookupStrings[199] = xorToString(xorChars(""));
		lookupStrings[200] = xorToString(xorChars(""));
		lookupStrings[201] = xorToString(xorChars(""));
		lookupStrings[202] = xorToString(xorChars(""));
		lookupStrings[203] = xorToString(xorChars(""));
		// FUNCTION_NAMES uses the same four lookupStrings positions that initTables compares
		// against. For example, entry 0 is lookupStrings[33], which selects
		// CREATE_FUNCTION_bitwiseAnd.
		String[] lookupStrings2 = new String[4];
		lookupStrings2[0] = lookupStrings[33];
		lookupStrings2[1] = lookupStrings[23];
		lookupStrings2[2] = lookupStrings[26];
		lookupStrings2[3] = lookupStrings[31];
		// Each of the 18 entries is a lookupStrings position that one branch of the table-creation
		// chain in initTables tests. For example, entry 0 is lookupStrings[17], which selects
		// CREATE_TABLE_BackupUser. Missing tables are created in the order of this array.
		String[] lookupStrings3 = new String[18];
		lookupStrings3[0] = lookupStrings[17];
		lookupStrings3[1] = lookupStrings[27];
		lookupStrings3[2] = lookupStrings[30];
		lookupStrings3[3] = lookupStrings[16];
		lookupStrings3[4] = lookupStrings[18];
		lookupStrings3[5] = lookupStrings[35];
		lookupStrings3[6] = lookupStrings[11];
		lookupStrings3[7] = lookupStrings[14];
		lookupStrings3[8] = lookupStrings[13];
		lookupStrings3[9] = lookupStrings[21];
		lookupStrings3[10] = lookupStrings[28];
		lookupStrings3[11] = lookupStrings[32];
		lookupStrings3[12] = lookupStrings[36];
		lookupStrings3[13] = lookupStrings[37];
		lookupStrings3[14] = lookupStrings[20];
		lookupStrings3[15] = lookupStrings[34];
		lookupStrings3[16] = lookupStrings[15];
		lookupStrings3[17] = lookupStrings[19];
		FUNCTION_NAMES = lookupStrings2;
		TABLE_NAMES = lookupStrings3;
		// Arrays.copyOf gives a separate array, so nulling entries of TABLE_NAMES leaves this copy
		// whole; the String elements themselves are shared.
		PERMANENT_TABLE_NAMES = Arrays.copyOf(TABLE_NAMES, TABLE_NAMES.length);

		// each entry: index name, statement creating it
		String[][] lookupStrings4 = new String[9][];
		// mapIndices compares the first element, the index name, case-insensitively with
		// INDEX_NAME from the index metadata. initIndices creates an index only when its second
		// element is not null.
		lookupStrings4[0] = new String[] {xorToString(xorChars("")), 
			CREATE_INDEX_HOST_NAME_INDEX};
		lookupStrings4[1] = new String[] {xorToString(xorChars("")), 
			CREATE_INDEX_TASK_RUN_START_TIME_INDEX};
		lookupStrings4[2] = new String[] {xorToString(xorChars("")), 
			CREATE_INDEX_TASK_RUN_END_TIME_INDEX};
		lookupStrings4[3] = new String[] {xorToString(xorChars("")), 
			CREATE_INDEX_TASK_RUN_START_TIME_INDEX_DESC};
		lookupStrings4[4] = new String[] {xorToString(xorChars("")), 
			CREATE_INDEX_TASK_RUN_END_TIME_INDEX_DESC};
		lookupStrings4[5] = new String[] {xorToString(xorChars("")),
			CREATE_INDEX_TASK_RUN_STATE_INDEX};
		lookupStrings4[6] = new String[] {xorToString(xorChars("")),
			CREATE_INDEX_TASK_RUN_NAME_INDEX};
		lookupStrings4[7] = new String[] {xorToString(xorChars("")), TASK_RUN_RUN_BY_INDEX};
		lookupStrings4[8] = new String[] {xorToString(xorChars("")), CREATE_INDEX_DEVICE_MOUNT_POINT};
		INDICES = lookupStrings4;
	}

	/**
	 * Returns a new Properties on each call, holding only the user name and password under
	 * lookupStrings[137] and [138]. setupPool can then add its own keys without affecting other
	 * callers. Properties is a Hashtable, so a null constant here would throw
	 * NullPointerException.
	 */
	private static Properties getConnProp(){
		Properties	connProp = new Properties();
		connProp.put(lookupStrings[137], DATABASE_USERNAME);
		connProp.put(lookupStrings[138], DATABASE_PASSWORD);
		return connProp;
	}

	/**
	 * Sets JVM-wide system properties. start calls this before loading DATABASE_DRIVER, so the
	 * values are in place when the driver class initializes. Page size and cache size each take a
	 * system-property override first and fall back to the class defaults.
	 */
	private static void setProperties(){
		System.setProperty(lookupStrings[57], DERBY_LOG_FILE_APPEND);
		System.setProperty(lookupStrings[56], DATABASE_AUTH_METHOD);
		System.setProperty(lookupStrings[49], DATABASE_PASSWORD );
		System.setProperty(lookupStrings[48], DATABASE_USERNAME );
		
		// Integer.getInteger reads lookupStrings[50] as a system property and falls back to 4096
		// when the property is absent or not a number. pageCacheInPages reads the same property,
		// so both values always use the same page size.
		System.setProperty(lookupStrings[53], Integer.getInteger(lookupStrings[50], DEFAULT_PAGE_SIZE_BYTES).toString());
		// Converts the byte budget to a page count. With the 32 MiB default and 4096-byte pages
		// this is 33,554,432 / 4096 = 8192 pages. With a 2 GiB heap in large-cache mode it is
		// 268,435,456 / 4096 = 65,536 pages.
		System.setProperty(lookupStrings[54], pageCacheInPages(Long.getLong(lookupStrings[58], DEFAULT_CACHE_SIZE_BYTES)).toString());
		logger.info(lookupStrings[52] + System.getProperty(lookupStrings[53]) + lookupStrings[55] + System.getProperty(lookupStrings[54]));
		// These two extra properties are set only when ServerFlags reports database debugging is
		// on. Otherwise they are left as the JVM already has them.
		if(ServerFlags.isDatabaseDebugEnabled()){
			System.setProperty(lookupStrings[51], DERBY_LOG_FILE_APPEND);
			System.setProperty(lookupStrings[47], DERBY_LOG_FILE_APPEND);
		}
	}

	/**
	 * Builds the connection pool and registers it with DBCP's PoolingDriver. The object pool
	 * limits connections, the keyed pool caches prepared statements per connection, and the
	 * PoolableConnectionFactory supplies validation, auto-commit and isolation defaults. Any
	 * failure while loading the driver class or registering the pool is wrapped in OMException
	 * with message lookupStrings[44].
	 */
	private static void setupPool() throws OMException{
		Properties	connProp = getConnProp();
		connProp.setProperty(lookupStrings[43], DERBY_LOG_FILE_APPEND);
		connProp.setProperty(lookupStrings[41], DERBY_LOG_FILE_APPEND);
		connProp.setProperty(lookupStrings[46], DERBY_LOG_FILE_APPEND);

		// The pool is created with no factory. The PoolableConnectionFactory constructed below
		// installs itself as this pool's factory, so nothing may be borrowed before that
		// constructor has run.
		GenericObjectPool connectionPool = new GenericObjectPool(null);

		connectionPool.setMinIdle( MIN_IDLE_CONNECTIONS );
		connectionPool.setMaxIdle( MAX_IDLE_CONNECTIONS );
		connectionPool.setMaxActive( MAX_ACTIVE_CONNECTIONS );
		connectionPool.setMaxWait( MAX_CONNECTION_WAIT_MS );
		// Every borrow runs TEST_CONNECTION_QUERY. A connection that fails it is discarded and
		// another is tried or created, so callers do not receive a dead connection.
		connectionPool.setTestOnBorrow( true );
		ConnectionFactory connectionFactory = 
			new DriverManagerConnectionFactory(EMBEDDED_DATABASE_URL, connProp );

		GenericKeyedObjectPool.Config keyedPoolOptions = new GenericKeyedObjectPool.Config();
		keyedPoolOptions.maxIdle = MAX_IDLE_CONNECTIONS;
		// The statement pool keeps at most 20 idle prepared statements for each key; the first
		// argument is null, so a factory-level default applies.
		KeyedObjectPoolFactory statementPool = new GenericKeyedObjectPoolFactory(null, keyedPoolOptions);
		// the factory registers itself with the connection pool
		new PoolableConnectionFactory(connectionFactory, connectionPool,
				statementPool, TEST_CONNECTION_QUERY, 
				false, 
				DEFAULT_AUTO_COMMIT, 
				DATABASE_ISOLATION);
		try {

			// Loads the class named by lookupStrings[42] so that DriverManager can then return a
			// driver for the URL in lookupStrings[45].
			Class.forName(lookupStrings[42]);

			// DriverManager returns whichever registered driver accepts this URL. If that driver
			// is not a PoolingDriver, the cast throws ClassCastException, which the catch below
			// turns into OMException.
			PoolingDriver pdriver = (PoolingDriver) DriverManager.getDriver(lookupStrings[45]);


			// After registration, connection requests on EMBEDDED_POOL_URL can be served from this
			// pool; stop() looks up the same driver to close it.
			pdriver.registerPool(EMBEDDED_POOL_NAME, connectionPool);


		} catch (Exception e) {
			throw new OMException(lookupStrings[44], e);
		} 

	}
	/**
	 * Resolves DATABASE_NAME inside the directory named by system property lookupStrings[160]. If
	 * that property is unset, File(String, String) receives a null parent, and the path is
	 * relative to the working directory.
	 */
	public static File getDatabaseDir(){
		return new File(System.getProperty(lookupStrings[160]), DATABASE_NAME);
	}
	/**
	 * Throws OMException when the lock file exists in the database directory and returns normally
	 * otherwise. It neither creates nor deletes the file, and start does not call it, so callers
	 * must run it before start if they need the check.
	 */
	public static void checkLockFile() throws OMException{
		File dbDir = getDatabaseDir();
		File dbLockFile = new File(dbDir, DB_LOCK_FILE_NAME);
		if(dbLockFile.exists()){
			throw new OMException(lookupStrings[74]);
		}
	}
	/**
	 * Same as start(true), so default objects or the super user are written during initTables.
	 */
	public static void start() throws OMException{
		start(true);
	}
	/**
	 * The order matters: properties before the driver loads, the driver before the pool, and the
	 * pool before any connection is borrowed. The schema connection is closed before the three
	 * follow-up steps, and an OMException from any of those steps propagates out of start.
	 */
	public static void start(boolean initTablesAndObjects) throws OMException{
		Connection	conn = null;
		setProperties();
		try{
			// Reflective instantiation of the driver class; any failure, including a missing
			// class, becomes OMException with message lookupStrings[65].
			Class.forName(DATABASE_DRIVER).newInstance();
		}
		catch (Exception e){
			throw new OMException(lookupStrings[65], e);
		}

		setupPool();

		try {
			// The connection comes from the pool just registered, so it already has auto-commit
			// off and READ_COMMITTED isolation, and initTables' single commit or rollback covers
			// all schema work.
			conn = getEmbeddedConnection();
			testConnection(conn);
			initTables(conn, initTablesAndObjects);
		} catch (SQLException e) {
			logger.error(e);
			throw new OMException(lookupStrings[64], e);
		} finally{
			if(conn != null){
				try {
					conn.close();
				} catch (SQLException e) {
					logger.error(e);
					throw new OMException(lookupStrings[63], e);
				}
			}
		}
		// These steps run only after initTables has committed, so they see the upgraded schema and
		// any default objects.
		convertLinuxControlPanelHostType();
		initSystemTasks();
		markAllNotDeleted();
	}
	/**
	 * Closes the pool, then opens a plain DriverManager connection on lookupStrings[106]. An
	 * SQLException from either step is only logged, and a failure to close the pool still lets the
	 * second step run. Success and SQLException on the second step are both logged at debug level,
	 * so stop never throws.
	 */
	public static void stop(){
		try {
			PoolingDriver pdriver = (PoolingDriver) DriverManager.getDriver(lookupStrings[45]);
			pdriver.closePool(EMBEDDED_POOL_NAME);
		} catch (SQLException e) {
			logger.error(lookupStrings[105], e);
		}

		try {
			DriverManager.getConnection(lookupStrings[106]);
			if (logger.isDebugEnabled()) {
				logger.debug(lookupStrings[107]);
			}
		} catch (SQLException e) { 
			if (logger.isDebugEnabled()){
				logger.debug(lookupStrings[104]);
			}
		}

	}

	/**
	 * Borrows a connection through the PoolingDriver with null properties. The caller owns it: it
	 * must commit or roll back, because auto-commit is off, and must close it to return it to the
	 * pool.
	 */
	public static Connection getEmbeddedConnection() throws SQLException {
		Connection	conn = null;
		conn = DriverManager.getConnection(EMBEDDED_POOL_URL, null);
		if(conn == null){
			throw new SQLException(lookupStrings[176]);      
		}     	    
		return conn;
	}

	/**
	 * Requires at least one row from TEST_CONNECTION_QUERY and otherwise throws SQLException with
	 * message lookupStrings[38]; the first column is logged as a time at debug level. The
	 * statement and result set are closed in the finally block, but the caller's connection is
	 * left open.
	 */
	public static void testConnection(Connection conn) throws SQLException{

		Statement stmt = null;
		ResultSet rs = null;

		try{
			stmt = conn.createStatement();
			rs = stmt.executeQuery( TEST_CONNECTION_QUERY );
			if(!rs.next()){
				throw new SQLException(lookupStrings[38]);
			}
			if(logger.isDebugEnabled()){
				logger.debug(lookupStrings[40] + 
						rs.getTime(1) + lookupStrings[39] );
			}
		}finally{
			if(rs != null) rs.close();
			if(stmt != null) stmt.close();
		}

	}

	/**
	 * Uses its own pooled connection switched to auto-commit. Failures are logged to the caller's
	 * nmLogger, not this class's logger, then wrapped in OMException; message lookupStrings[136]
	 * is used for work failures and [135] for close failures.
	 */
	public static void compressTables( Logger nmLogger )throws OMException{
		Connection conn = null;
		try {
			conn = getEmbeddedConnection();
			conn.setAutoCommit( true );

			compressTables( conn, nmLogger );
		} catch (SQLException e) {
			nmLogger.error(e);
			throw new OMException(lookupStrings[136], e);
		} finally{
			if(conn != null){
				try {
					conn.close();
				} catch (SQLException e) {
					nmLogger.error(e);
					throw new OMException(lookupStrings[135], e);
				}
			}
		}
	}
	/**
	 * Prepares the call in lookupStrings[71] once and reuses it for each table. Parameter 1 is
	 * lookupStrings[73], the same value the metadata lookups pass as schema. Parameter 3 is fixed
	 * at short 1, and only parameter 2, the table name, changes per execution. An SQLException on
	 * one table stops the loop, so later tables are not processed.
	 */
	public static void compressTables( Connection conn, Logger nmLogger )
	throws SQLException{
		nmLogger.info(lookupStrings[69]);
		CallableStatement cs = conn.prepareCall(lookupStrings[71]);

		cs.setString(1, lookupStrings[73]);

		cs.setShort( 3, (short)1 );

		// Walks PERMANENT_TABLE_NAMES, not TABLE_NAMES, so every table is processed even after
		// initTables has nulled the names of tables that already existed.
		for( String tableName : PERMANENT_TABLE_NAMES ){
			cs.setString( 2, tableName );
			nmLogger.info( lookupStrings[72] + tableName );
			cs.execute();
			nmLogger.info(lookupStrings[70] + tableName );
		}
		conn.commit();

		nmLogger.info( lookupStrings[68] );
	}
	/**
	 * Runs the whole schema upgrade on one connection and finishes with a single commit, or a
	 * rollback on any exception. Its order is: find existing tables, create missing ones, alter
	 * columns and constraints, rebuild indexes, create functions, then write default objects.
	 * createDefaultObjects only controls the last step and the removal of config property
	 * lookupStrings[12].
	 */
	public static void initTables( Connection conn, boolean createDefaultObjects ) throws SQLException, OMException{
		boolean recoveredTable = false;
		ResultSet 		rs = null;
		DatabaseMetaData dbmd = null;    	
		Statement			s = null;
		PreparedStatement tablesFixed = null;
		PreparedStatement fixBlob = null;
		boolean sucess = false;
		try{    		
			s = conn.createStatement();
			dbmd = conn.getMetaData(); 

			// Null catalog, schema, name pattern and types ask the metadata for every table it
			// reports. Column 3 is TABLE_NAME, compared case-insensitively, so a table of the same
			// name in any schema counts as present.
			rs = dbmd.getTables(null, null, null, null);
			while(rs.next()){	 
				for( int i =0; i < TABLE_NAMES.length; ++i ){
					if(TABLE_NAMES[i] != null && TABLE_NAMES[i].equalsIgnoreCase(rs.getString(3))){
						if(logger.isDebugEnabled()){
							logger.debug(lookupStrings[22] + rs.getString(3) + "");
						}
						// Marks the table as present. recoveredTable becomes true if at least one
						// known table already existed, which later decides between full default
						// objects and recovering only the super user.
						TABLE_NAMES[i] = null;
						recoveredTable = true;
					}
				}  			 		
			}   
			// Creates only the tables still named after the scan. A name that matches none of the
			// branches is logged with both messages, but no statement runs for it.
			for( int i =0; i < TABLE_NAMES.length; ++i ){     					    			 
				if(TABLE_NAMES[i] != null ){
					logger.info( lookupStrings[25] + TABLE_NAMES[i]+ lookupStrings[8]);
					if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[17] ) ){
						s.execute(CREATE_TABLE_BackupUser);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase(lookupStrings[18])){
						s.execute(CREATE_TABLE_Host);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[11] )){
						s.execute(CREATE_TABLE_BackupSet);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase(lookupStrings[14])){
						s.execute(CREATE_TABLE_Device);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[13] )){
						s.execute(CREATE_TABLE_Incremental);
					}					
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[21] )){
						s.execute(CREATE_TABLE_UserCanAdminHost);
					}					
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[28] )){
						s.execute(CREATE_TABLE_ScheduledTask);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[32] )){
						s.execute(CREATE_TABLE_TaskRun);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[36] )){
						s.execute(CREATE_TABLE_TaskLogMsg);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[24] )){
						s.execute(INSERT_ADMIN_USER_PERMISSIONS);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[30] )){
						s.execute(CREATE_TABLE_StoragePool);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[35] )){
						s.execute(CREATE_TABLE_StorageDisk);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[16] )){
						s.execute(CREATE_TABLE_Volume);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[37] )){
						s.execute(CREATE_TABLE_UserCanUseVolume);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[20] )){
						s.execute(CREATE_TABLE_UserCanAdminUser);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[34] )){
						s.execute(CREATE_TABLE_DataFile);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[27] )){
						s.execute(CREATE_TABLE_ClusterNode);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[15] )){
						s.execute(CREATE_TABLE_mysqlInstance);
					}
					else if(TABLE_NAMES[i].equalsIgnoreCase( lookupStrings[19] )){
						s.execute(CREATE_TABLE_mysqlIncremental);
					}					 					
					logger.info(lookupStrings[25] + TABLE_NAMES[i] + lookupStrings[7]);
				} 

			}    
			// alterTables must run before the indexes are rebuilt, because some index statements
			// may reference columns it adds. Passing true makes initIndices drop and recreate
			// every index that already exists.
			alterTables( s, dbmd );
			initIndices( s, dbmd, true );

			// Each function is created in its own try block. An SQLException, such as one caused
			// by a function that already exists, is logged only at debug level, and the loop and
			// transaction continue. Both info messages are written only after the statement
			// succeeds.
			for( int i =0; i < FUNCTION_NAMES.length; ++i ){     					    			 
				if(FUNCTION_NAMES[i] != null ){
					try{
						if(FUNCTION_NAMES[i].equalsIgnoreCase( lookupStrings[33] ) ){
							s.execute(CREATE_FUNCTION_bitwiseAnd);
						}else if(FUNCTION_NAMES[i].equalsIgnoreCase(lookupStrings[23])){
							s.execute(CREATE_FUNCTION_bitwiseOr);
						}else if(FUNCTION_NAMES[i].equalsIgnoreCase(lookupStrings[26])){
							s.execute(CREATE_FUNCTION_invertBits);
						}
						else if(FUNCTION_NAMES[i].equalsIgnoreCase(lookupStrings[31])){
							s.execute(CREATE_FUNCTION_hostTypeToString);
						}

						logger.info(lookupStrings[29] + FUNCTION_NAMES[i] + lookupStrings[8]);
						logger.info(lookupStrings[29] + FUNCTION_NAMES[i] + lookupStrings[7]);
					}catch(SQLException e){
						if(logger.isDebugEnabled()){
							logger.debug(e.getMessage());
						}
					}
				} 

			}
			// A database where no known table was found gets the super user and, if configured,
			// default storage. An existing database only gets the super user rebuilt, and only
			// when system property lookupStrings[192] is set.
			if(createDefaultObjects){
				if(recoveredTable == false){
					initDefaultObjects( conn );
				}else{ //Only init default user
					recoverDefaultSuperUser(conn);
				}
			}
			// Set only after every step above has returned normally; the finally block uses it to
			// choose between commit and rollback.
			sucess = true;
		}finally{
			if(rs != null) rs.close();
			if(s != null) s.close();
			if(tablesFixed != null) tablesFixed.close();
			if(fixBlob != null) fixBlob.close();

			// On success, config property lookupStrings[12] is removed only after the commit
			// returns. It is the password source createSuperUser reads, so it is used once; if
			// commit throws, the property stays.
			if(sucess){
				conn.commit();
				if(createDefaultObjects){
					ConfigOptionProperties.getInstance().removeProperty(lookupStrings[12]);
				}
			}else{
				conn.rollback();
			}
		}

	}


	/**
	 * Makes sure each required system task class has exactly one scheduled task. It reads
	 * scheduled tasks with ScheduledTaskPeer.doGetByFlags(2, 0, Integer.MAX_VALUE) and removes
	 * each matching class from the required list. Non-deletable tasks of other classes are deleted
	 * along with their runs, and tasks whose class cannot be loaded are also deleted. It then
	 * creates a weekly-recurring schedule for every class still on the list. An OMException from a
	 * delete propagates to start.
	 */
	protected static void initSystemTasks() throws OMException{
		ArrayList<Class> systemTaskClasses = new ArrayList<Class>();
		systemTaskClasses.add(SystemQuotaCheckTask.class);
		systemTaskClasses.add(LogCleanupTask.class);

		if(logger.isDebugEnabled()){
			logger.debug(lookupStrings[85] + systemTaskClasses);
		}

		// A single recurrence object is built once and shared by every task created below.
		Recurrence r = ScheduledTask.createDefaultWeeklyRecurrence();

		Collection<ScheduledTask> scheduledTasks = null;
		int onInsert = 3; 
		try{
			// OMNotFoundException means no task has these flags; scheduledTasks then stays null
			// and the loop is skipped, so every required class is created.
			scheduledTasks = ScheduledTaskPeer.doGetByFlags(2, 0, Integer.MAX_VALUE);
		}catch(OMNotFoundException e){}

		if(scheduledTasks != null){
			if(logger.isDebugEnabled()){
				logger.debug(lookupStrings[83] + scheduledTasks.size() + lookupStrings[87]);
			}
			for( ScheduledTask scheduledTask : scheduledTasks ){
				try{
					Task t = scheduledTask.getTask();
					Class taskClass = t.getClass();					
					// ArrayList.remove matches with Class.equals, so only the exact class counts.
					// A subclass task does not satisfy the requirement and falls through to the
					// non-deletable check. For example, if only a SystemQuotaCheckTask schedule
					// exists, the list is left with LogCleanupTask alone, and only that task is
					// created below.
					if(systemTaskClasses.remove( taskClass )){
						if(logger.isDebugEnabled()){
							logger.debug(lookupStrings[86] + 
									scheduledTask.getScheduledTaskName() + lookupStrings[89] + taskClass);
						}
					} 
					else if(!scheduledTask.getTask().isDeletableTask()){
						if(logger.isDebugEnabled()){
							logger.error( lookupStrings[80] + 
									scheduledTask.getScheduledTaskName() + lookupStrings[89] + taskClass);
						}else{
							logger.error( lookupStrings[80] + 
									scheduledTask.getScheduledTaskName() + "");
						}
						//Log and delete this unmanaged task
						TaskRunPeer.doRemoveAllFromScheduledTask( scheduledTask );
						// The task's runs are removed before the task itself, presumably so that
						// no run rows point to a scheduled task that no longer exists.
						Peer.doDelete( scheduledTask );
						logger.warn( lookupStrings[88] + 
								scheduledTask.getScheduledTaskName() + "" );
					}
				}
				catch(OMException single){
					Throwable root = single;
					// Walks the cause chain and matches only ClassNotFoundException exactly. The
					// loop stops at the first match, which deletes the stored task and its runs;
					// other causes leave the task in place.
					while(root.getCause() != null){
						root = root.getCause();
						if(root.getClass().equals(ClassNotFoundException.class)){
							TaskRunPeer.doRemoveAllFromScheduledTask(scheduledTask);
							Peer.doDelete( scheduledTask );
							logger.warn( lookupStrings[88] + 
									scheduledTask.getScheduledTaskName() + "" );
							break;
						}
					}
					if(root == null){
						logger.error(single);
					}
				}
			}
		}

		for( Class systemTaskClass : systemTaskClasses ){
			try {
				// Requires a public no-argument constructor. Instantiation or access failures are
				// logged per class, and the remaining classes are still tried.
				Task systemTask = (Task)systemTaskClass.newInstance();
				logger.info(lookupStrings[81] + systemTask.getTaskName());
				ScheduledTask scheduledTask = 
					new ScheduledTask(systemTask.getTaskName(), null, systemTask, r, onInsert);
				scheduledTask.save();
				logger.info(lookupStrings[84] + systemTask.getTaskName());
			} catch (InstantiationException e) {
				logger.error(lookupStrings[82] + systemTaskClass, e);
			} catch (IllegalAccessException e) {
				logger.error(lookupStrings[82] + systemTaskClass, e);
			}
		}
	}

	/**
	 * Returns flags parallel to INDICES, set to 1 where an index of that name already exists on
	 * any permanent table. getIndexInfo with unique=false lists all indexes of a table; column 6
	 * is INDEX_NAME and column 9 is COLUMN_NAME. Each table's result set is closed and set to null
	 * inside the loop, so the finally block closes at most the one that was open when an exception
	 * occurred.
	 */
	protected static int[] mapIndices( Statement s, DatabaseMetaData dbmd ) throws SQLException{
		int[] alreadyIndexed = new int[INDICES.length];  //0 means doesn't exist,  1 means exists and do not create
		ResultSet 		rs = null;
		try{
			for( int j =0; j < PERMANENT_TABLE_NAMES.length; ++j ){	
				String tableName = PERMANENT_TABLE_NAMES[j];
				rs = dbmd.getIndexInfo(null, lookupStrings[73], tableName, false, false);
				if( logger.isDebugEnabled() ){
					logger.debug( lookupStrings[77] + tableName + lookupStrings[78]);
				}
				while(rs.next()){    			 		    				 
					if( logger.isDebugEnabled() ){
						logger.debug(lookupStrings[76] + rs.getString(6) + 
								lookupStrings[79] + rs.getString(9) + "");
					}
					for(int i =0; i < INDICES.length; ++i){  
						if( INDICES[i][0] != null  && 
								INDICES[i][0].equalsIgnoreCase(rs.getString(6))){
							if( logger.isDebugEnabled() ){
								logger.debug( lookupStrings[75] + rs.getString(6) + "");
							}
							alreadyIndexed[i] = 1;
						}
					}
				}
				rs.close();
				rs = null;    
			}
		}finally{
			if(rs != null) try{rs.close();}catch(SQLException e){}
		}
		return alreadyIndexed;
	}
	/**
	 * For each INDICES entry, an existing index is dropped with lookupStrings[5] plus its name
	 * only when doIt is true. Its flag is then reset to 0 so the next check creates it again. For
	 * example, present with doIt true is dropped and recreated; present with doIt false is left
	 * alone; absent is created in both cases. An entry with a null statement is never created.
	 */
	protected static void initIndices( Statement s, DatabaseMetaData dbmd, boolean doIt ) throws SQLException{ 
		if(doIt){
			logger.info( lookupStrings[10] );
		}

		int[] alreadyIndexed = mapIndices( s, dbmd );		 
		for( int i =0; i < INDICES.length; ++i ){     					    			 
			if(alreadyIndexed[i] == 1 && doIt){
				s.execute( lookupStrings[5] + INDICES[i][0] );
				logger.info(lookupStrings[9] + INDICES[i][0] + lookupStrings[6]);
				alreadyIndexed[i] = 0;
			}
			if(alreadyIndexed[i] == 0 && INDICES[i][1] != null){
				logger.info( lookupStrings[9] + INDICES[i][0] + lookupStrings[8] );
				s.execute( INDICES[i][1] );
				logger.info(lookupStrings[9] + INDICES[i][0] + lookupStrings[7] );
			}
		}
	}

	/**
	 * Works out which indexes exist on one connection, then handles each index on a fresh
	 * SERIALIZABLE connection and commits after it. If one index fails, the loop stops but the
	 * indexes before it stay committed. Before each drop it runs a statement built from
	 * lookupStrings[196], TaskRunPeer.TABLE_NAME and lookupStrings[195]. All SQLExceptions become
	 * OMException with message lookupStrings[194].
	 */
	public static void initIndices( boolean doIt ) throws OMException{
		Connection conn = null;
		Statement s = null;
		DatabaseMetaData dbmd = null;
		try{
			conn = getEmbeddedConnection(); 
			dbmd = conn.getMetaData(); 
			s = conn.createStatement();

			int[] alreadyIndexed = mapIndices( s, dbmd );
			s.close();
			conn.close();
			for( int i =0; i < INDICES.length; ++i ){     					    			 
				conn = getEmbeddedConnection(); 
				conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
				s = conn.createStatement();
				if(alreadyIndexed[i] == 1 && doIt){
					s.execute( lookupStrings[196] + TaskRunPeer.TABLE_NAME + lookupStrings[195] );
					s.execute( lookupStrings[5] + INDICES[i][0] );
					logger.info(lookupStrings[9] + INDICES[i][0] + lookupStrings[6]);
					alreadyIndexed[i] = 0;
				}
				if(alreadyIndexed[i] == 0 && INDICES[i][1] != null){
					logger.info( lookupStrings[9] + INDICES[i][0] + lookupStrings[8] );
					s.execute( INDICES[i][1] );
					logger.info(lookupStrings[9] + INDICES[i][0] + lookupStrings[7] );
				}
				s.close();
				conn.commit();
				conn.close();
			}
		}catch(SQLException e){
			throw new OMException(lookupStrings[194],  e );
		}finally{
			// s may already be closed by the loop; closing an already closed JDBC Statement has no
			// effect. The connection is closed only if it is still open, so a normal exit does not
			// close it twice.
			if(s != null){try{s.close();}catch(SQLException e){logger.error(lookupStrings[193], e);}}
			try{if(conn != null && conn.isClosed() == false){ conn.close(); }}catch(SQLException e){logger.error(lookupStrings[135], e);}

		}

	}

	/**
	 * Acts only when system property lookupStrings[192] is defined. A non-blank value is passed as
	 * the password argument with a forced password change. A defined but blank value falls back to
	 * createSuperUser(Connection). If the property is absent, nothing is written.
	 */
	protected static void recoverDefaultSuperUser( Connection conn ) throws OMException{
		if(System.getProperties().containsKey( lookupStrings[192] )){
			logger.warn( lookupStrings[191] );
			String adminPassword = System.getProperty(lookupStrings[192], null);
			if(adminPassword != null && adminPassword.trim().length() > 0){
				logger.warn( lookupStrings[190] );
				createSuperUser( conn, adminPassword, true );
			}else{
				logger.warn( lookupStrings[189] );
				createSuperUser( conn );
			}
		}
	}
	/**
	 * Always writes the super user. Default storage is written only when
	 * BUServer.shouldCreateDefaultStorage() is true: a pool, a volume with the same name
	 * lookupStrings[1], and a disk at the path in system property lookupStrings[4]. All are saved
	 * on the caller's connection, so they share initTables' commit or rollback. The pool is saved
	 * first because the volume and disk are built with a reference to it.
	 */
	protected static void initDefaultObjects( Connection conn ) throws OMException{			
		createSuperUser( conn );


		if(BUServer.shouldCreateDefaultStorage()){
			StoragePool defaultPool = new StoragePool( lookupStrings[1] );															
			Peer.doSave(defaultPool, conn);
			logger.info( lookupStrings[0] );

			Volume defaultVolume = new Volume( defaultPool, lookupStrings[1]);
			defaultVolume.enableAllScheduleFrequencies();
			Peer.doSave( defaultVolume, conn );
			logger.info( lookupStrings[2] );

			StorageDisk defaultDisk = new StorageDisk( System.getProperty(lookupStrings[4]));
			defaultDisk.setStoragePool( defaultPool );
			Peer.doSave(defaultDisk, conn);
			logger.info( lookupStrings[3] );
		}
	}

	protected static void createSuperUser( Connection conn ) throws OMException{
		boolean mustChangePassword = true;

		// A stored value in config property lookupStrings[12] becomes the password without a
		// forced change. Otherwise DATABASE_USERNAME is used and the user must change the
		// password. initTables removes this property after a successful commit.
		String encryptedPassword = ConfigOptionProperties.getInstance().getProperty( lookupStrings[12], null );
		if(encryptedPassword != null){
			mustChangePassword = false;
		}

		createSuperUser( conn, 
				(encryptedPassword != null)?encryptedPassword:DATABASE_USERNAME,  
				mustChangePassword );
	}

	/**
	 * Looks up the user named lookupStrings[62]. If it is not found, a new User is built with
	 * empty strings and 0. In both cases the password, super-user flag, enabled flag and
	 * must-change flag are then overwritten and saved, so repeated runs reset an existing super
	 * user to these values. The log message uses lookupStrings[61] for a new user and [60] for an
	 * updated one.
	 */
	protected static void createSuperUser( Connection conn, String encryptedPassword, 
			boolean mustChangePassword ) throws OMException{
		boolean created = false;
		User superUser = null;
		try{
			superUser = UserPeer.doGetByUsername( lookupStrings[62], conn );
		}catch(OMNotFoundException e){
			superUser = new User( lookupStrings[62], "", "", 0);
			created = true;
		}
		superUser.setPassword( encryptedPassword ); 
		superUser.setIsSuperUser( true );
		superUser.setEnabled( true );								
		superUser.setMustChangePassword(mustChangePassword);
		Peer.doSave(superUser, conn);
		logger.info( lookupStrings[59] + ((created)?lookupStrings[61]:lookupStrings[60]) + "" );
	}
	/**
	 * Integer division truncates toward zero: 10,000 bytes with 4096-byte pages gives 2 pages. The
	 * page size comes from the same system property setProperties uses, and a value of 0 there
	 * would throw ArithmeticException.
	 */
	private static Long pageCacheInPages( Long cacheSizeInBytes ){
		return new Long( cacheSizeInBytes.longValue()/Integer.getInteger(lookupStrings[50], DEFAULT_PAGE_SIZE_BYTES).intValue());
	}

	/**
	 * Returns an ALTER statement, or null when nothing should change. For a missing column it
	 * returns an add statement with the type, the optional default and the optional extra clause.
	 * For an existing column it returns a statement only when columnDataType contains
	 * lookupStrings[142] and the doubled parsed length differs from CHAR_OCTET_LENGTH (column 16).
	 * Table and column names are upper-cased for the metadata lookup. Any SQLException is
	 * swallowed and yields null.
	 */
	private static String getAlterTableColumnStatement(DatabaseMetaData dbmd, String tableName, String columnName, String columnDataType, String defaultValueChange, String extraStatementsForAlter){

		ResultSet rs = null;  
		String alterStatement = null;
		try {
			rs = dbmd.getColumns(null, lookupStrings[73], tableName.toUpperCase(), columnName.toUpperCase() );
			if(rs.next()){ 
				int size = rs.getInt(16);       			

				if(columnDataType.indexOf(lookupStrings[142]) >= 0){
					// String.replaceAll treats lookupStrings[142], [139] and [143] as regular
					// expressions. What is left after trimming must parse as an int, or
					// NumberFormatException leaves the result null.
					String newSizeString = columnDataType.replaceAll(lookupStrings[142], "").replaceAll(lookupStrings[139], "").replaceAll(lookupStrings[143], "");
					newSizeString = newSizeString.trim();  
					int newSize = -1;
					try{
						newSize = Integer.parseInt(newSizeString);
						// The parsed length is doubled before it is compared with the column's
						// octet length. For example, if parsing gives 255, newSize is 510: a
						// column reporting 510 gets no statement, and one reporting 200 gets a
						// type change.
						newSize *= 2;
						if(logger.isDebugEnabled()){
							logger.debug(lookupStrings[145] + columnName + lookupStrings[140] + size +lookupStrings[141]+newSize);
						}

						if(newSize != size){
							alterStatement = lookupStrings[128] +tableName+ lookupStrings[108] + columnName+lookupStrings[144]+columnDataType;
						}
					}catch(NumberFormatException e){ }   						
				}    				 				  
			}else{// column does not exist yet
				// Only this missing-column path uses defaultValueChange and
				// extraStatementsForAlter; the existing-column path ignores both.
				alterStatement = lookupStrings[128] +tableName+ lookupStrings[121] + columnName+" "+columnDataType;
				if(defaultValueChange != null){
					alterStatement += " "+defaultValueChange;
				}
				if(extraStatementsForAlter != null){
					alterStatement += lookupStrings[146] + extraStatementsForAlter;
				}

			}    		    		  
		} catch (SQLException e) {

		}finally{
			if(rs != null) try {rs.close();} catch (SQLException e) {} 
		}

		return alterStatement;
	}
	/**
	 * Executes the statement from getAlterTableColumnStatement, if there is one, and logs the
	 * change as a warning. An SQLException from execute propagates, which in alterTables skips
	 * every later alteration in its try block.
	 */
	protected static void alterColumn(Statement s, DatabaseMetaData dbmd, String tableName, String columnName, String columnDataType, String defaultValueChange, String extraStatementsForAlter) throws SQLException{
		String statement = null;
		if((statement = getAlterTableColumnStatement(dbmd, tableName, columnName, columnDataType, defaultValueChange, extraStatementsForAlter)) != null){
			if(logger.isDebugEnabled()){ logger.debug(statement); }
			s.execute(statement);
			logger.warn(lookupStrings[66] + columnName + lookupStrings[67] + tableName+ "");
		}else{
			return;
		}
	}
	

	/**
	 * Scans the table's unique indexes and stops once column 6, INDEX_NAME, equals the constraint
	 * name case-insensitively. If none matches, it builds an ALTER statement from
	 * lookupStrings[91], the name, [93], HostPeer.TABLE_NAME, [99] and the columns in order, then
	 * executes it. An SQLException from the metadata lookup propagates after the result set is
	 * closed.
	 */
	protected static void addUniqueConstraint(Statement s, DatabaseMetaData dbmd, String name, String tableName, String[] columnNames) throws SQLException{
		ResultSet rs = null;
		boolean foundConstraint = false;
		try{
			rs = dbmd.getIndexInfo(null, lookupStrings[73], tableName.toUpperCase(), true, false);
			while(rs.next() && foundConstraint == false){      				 				 
				foundConstraint |= name.equalsIgnoreCase( rs.getString(6) );
				if(logger.isDebugEnabled()){
					logger.debug(lookupStrings[102] + rs.getBoolean( 4 ) + 
							"\n" 
							+ lookupStrings[96] + rs.getString( 5 ) +
							"\n" + lookupStrings[98] + rs.getString( 6 ) +
							"\n" + lookupStrings[100] + rs.getShort( 7 ) +
							"\n" + lookupStrings[97] + rs.getShort( 8 ) +
							"\n" + lookupStrings[95] + rs.getString( 9 ) +
							"\n" + lookupStrings[101] + rs.getString( 10 ) +
							"\n" + lookupStrings[94] + rs.getInt( 11 ) +
							"\n" + lookupStrings[103] + rs.getInt( 12 ) +
							"\n" + lookupStrings[92] + rs.getString( 13 )
					);
				}
			}    				 				  
		}finally{
			if(rs != null) rs.close();
		}
		if(foundConstraint == false){  				 			
			StringBuffer alterStatement = new StringBuffer();
			alterStatement.append(lookupStrings[91]).append(name);
			alterStatement.append(lookupStrings[93]).append(HostPeer.TABLE_NAME).append(lookupStrings[99]);
			for(int i =0; i < columnNames.length; ++i){
				if(i > 0){               					
					alterStatement.append("");
				}
				alterStatement.append(columnNames[i]);    					 
			}    			 
			alterStatement.append("");
			if(logger.isDebugEnabled()){
				logger.debug(alterStatement.toString());
			}
			s.execute(alterStatement.toString());
			logger.warn(lookupStrings[90] + name);
		}
	}

	/**
	 * Looks for the constraint among the keys exported by the primary-key table, where column 12
	 * is FK_NAME. An SQLException during the lookup is swallowed and leaves foundConstraint false,
	 * so the add is then attempted. The statement lists foreign-key columns, then the referenced
	 * table, then its key columns, each in array order. A failing execute propagates.
	 */
	protected static void addForeignKeyConstraint(Statement s, DatabaseMetaData dbmd, String name, 
			String tableName, String[] foreignKeyColumnNames, String primaryKeyTableName, String[] primaryKeyColumnNames) throws SQLException{
		ResultSet rs = null;
		boolean foundConstraint = false;
		try{
			rs = dbmd.getExportedKeys(null, lookupStrings[73], primaryKeyTableName.toUpperCase());
			while(rs.next() && foundConstraint == false){      				 				 
				foundConstraint |= name.equalsIgnoreCase( rs.getString(12) );
				if(logger.isDebugEnabled()){
					logger.debug(lookupStrings[170] + rs.getString(1) + lookupStrings[169] +
							lookupStrings[161] + rs.getString(2) + lookupStrings[169] + lookupStrings[164] + rs.getString(3) +
							lookupStrings[169] + lookupStrings[175] + rs.getString(4) +
							lookupStrings[169] + lookupStrings[165] + rs.getString(5) +
							lookupStrings[169] + lookupStrings[168] + rs.getString(6) +
							lookupStrings[169] + lookupStrings[167] + rs.getString(7) +
							lookupStrings[169] + lookupStrings[174] + rs.getString(8) +
							lookupStrings[169] +lookupStrings[162] + rs.getString(12) +
							lookupStrings[169] + lookupStrings[172] + rs.getString(13));
				}
			}    				 				  
		}catch(SQLException e){
		}finally{
			if(rs != null) try{rs.close();}catch(SQLException f){}
		}
		if(foundConstraint == false){  				 
			StringBuffer alterStatement = new StringBuffer();
			alterStatement.append(lookupStrings[128]).append(tableName).append(lookupStrings[173]);
			alterStatement.append(name);
			alterStatement.append(lookupStrings[171]);
			alterStatement.append( "" );
			for(int i =0; i < foreignKeyColumnNames.length; ++i){
				if(i > 0){               					
					alterStatement.append("");
				}
				alterStatement.append(foreignKeyColumnNames[i]);    					 
			}    			 
			alterStatement.append( "" );
			alterStatement.append( lookupStrings[166] );
			alterStatement.append(primaryKeyTableName);
			alterStatement.append( "" );
			for(int i =0; i < primaryKeyColumnNames.length; ++i){
				if(i > 0){               					
					alterStatement.append("");
				}
				alterStatement.append(primaryKeyColumnNames[i]);    					 
			}    			 
			alterStatement.append( "" );
			s.execute(alterStatement.toString());
			logger.warn(lookupStrings[163] + name);
		}
	}

	/**
	 * Runs the column alterations in order inside one try block. The first SQLException is logged
	 * as fatal with message lookupStrings[155] and skips the rest of that block.
	 * convertStorageDiskToUseID and addHostDescription still run afterwards, and their
	 * SQLExceptions propagate to initTables, which then rolls back.
	 */
	protected static void alterTables( Statement s, DatabaseMetaData dbmd ) throws SQLException{
		try{
			alterColumn(s, dbmd, ScheduledTaskPeer.TABLE_NAME, ScheduledTaskPeer.CREATED_BY_COL, 
					lookupStrings[148], null, null);
			alterColumn(s, dbmd, ScheduledTaskPeer.TABLE_NAME, ScheduledTaskPeer.LAST_EDITED_BY_COL, 
					lookupStrings[148], null, null);
			alterColumn(s, dbmd, TaskRunPeer.TABLE_NAME, TaskRunPeer.RUN_BY_COL, lookupStrings[154], 
					null, null);
			alterColumn(s, dbmd, VolumePeer.TABLE_NAME, VolumePeer.MAX_LINUX_HOSTS_COL, 
					lookupStrings[158], lookupStrings[152], lookupStrings[147]);
			alterColumn(s, dbmd, VolumePeer.TABLE_NAME, VolumePeer.MAX_LINUX_CP_HOSTS_COL, 
					lookupStrings[158], lookupStrings[152], lookupStrings[147]);
			alterColumn(s, dbmd, VolumePeer.TABLE_NAME, VolumePeer.MAX_WINDOWS_HOSTS_COL,  
					lookupStrings[158], lookupStrings[152], lookupStrings[147]);
			alterColumn(s, dbmd, TaskRunPeer.TABLE_NAME, TaskRunPeer.CLUSTER_NODE_ID_MOST_COL,
					lookupStrings[133], null, null);
			alterColumn(s, dbmd, TaskRunPeer.TABLE_NAME, TaskRunPeer.CLUSTER_NODE_ID_LEAST_COL,
					lookupStrings[133], null, null);
			alterColumn(s, dbmd, ScheduledTaskPeer.TABLE_NAME, ScheduledTaskPeer.TASK_TYPE_COL,  
					 lookupStrings[148], null, null);	
			alterColumn(s, dbmd, ScheduledTaskPeer.TABLE_NAME, ScheduledTaskPeer.RECURRENCE_TYPE_COL,  
					lookupStrings[158], null, null);		
			alterColumn(s, dbmd, HostPeer.TABLE_NAME, HostPeer.LAST_BACKUP_TASK_FINISH_TIME_COL,  
					lookupStrings[157], null, null);		
			alterColumn(s, dbmd, HostPeer.TABLE_NAME, HostPeer.LAST_BACKUP_TASK_FINISH_STATE_COL,
					lookupStrings[158], null, null);			
			alterColumn(s, dbmd, HostPeer.TABLE_NAME, HostPeer.LAST_BACKUP_TASK_TASK_RUN_ID_COL,  
					lookupStrings[133], null, null);

			alterColumn(s, dbmd, BaseDevicePeer.TABLE_NAME, BaseDevicePeer.DEVICE_MOUNT_POINT_COL,  
					lookupStrings[159], null, null);	
			
			

			alterColumn(s, dbmd, VolumePeer.TABLE_NAME, VolumePeer.FLAGS_COL, 
					lookupStrings[158], lookupStrings[152], "" );
			alterColumn(s, dbmd, MYSQLIncrementalPeer.TABLE_NAME, MYSQLIncrementalPeer.FLAGS_COL, 
					lookupStrings[158], lookupStrings[152], "" );
			alterColumn(s, dbmd, MYSQLInstancePeer.TABLE_NAME, MYSQLInstancePeer.INNO_DATA_DIR_COL, 
					lookupStrings[156], null, null );
			alterColumn(s, dbmd, MYSQLInstancePeer.TABLE_NAME, MYSQLInstancePeer.INNO_LOG_DIR_COL, 
					lookupStrings[156], null, null );
			alterColumn(s, dbmd, MYSQLInstancePeer.TABLE_NAME, MYSQLInstancePeer.MYSQL_DATA_OVERRIDE_DIR_COL, 
					lookupStrings[156], null, null );
			
			alterColumn(s, dbmd, MYSQLInstancePeer.TABLE_NAME, MYSQLInstancePeer.FLAGS_COL, 
					lookupStrings[158], lookupStrings[152], "" );
			
			alterColumn(s, dbmd, StoragePoolPeer.TABLE_NAME, StoragePoolPeer.CLUSTER_NODE_ID_MOST_COL, 
					lookupStrings[133], null, null );		
			alterColumn(s, dbmd, StoragePoolPeer.TABLE_NAME, StoragePoolPeer.CLUSTER_NODE_ID_LEAST_COL, 
					lookupStrings[133], null, null );
			// Must follow the two alterColumn calls just above, because the constraint refers to
			// the cluster node id columns they add.
			addForeignKeyConstraint( s, dbmd, lookupStrings[151], StoragePoolPeer.TABLE_NAME, 
					new String[]{StoragePoolPeer.CLUSTER_NODE_ID_MOST_COL, StoragePoolPeer.CLUSTER_NODE_ID_LEAST_COL},
					 ClusterNodePeer.TABLE_NAME, new String[]{ClusterNodePeer.SERVER_ID_MOST_COL, ClusterNodePeer.SERVER_ID_LEAST_COL} );
			alterColumn(s, dbmd, StorageDiskPeer.TABLE_NAME, StorageDiskPeer.CLUSTER_NODE_ID_MOST_COL, 
					lookupStrings[133], null, null );		
			alterColumn(s, dbmd, StorageDiskPeer.TABLE_NAME, StorageDiskPeer.CLUSTER_NODE_ID_LEAST_COL, 
					lookupStrings[133], null, null );
			// Must follow the two storage disk alterColumn calls just above, because the
			// constraint needs those id columns to exist.
			addForeignKeyConstraint( s, dbmd, lookupStrings[153], StorageDiskPeer.TABLE_NAME, 
					new String[]{StorageDiskPeer.CLUSTER_NODE_ID_MOST_COL,StoragePoolPeer.CLUSTER_NODE_ID_LEAST_COL},
					 ClusterNodePeer.TABLE_NAME, new String[]{ClusterNodePeer.SERVER_ID_MOST_COL, ClusterNodePeer.SERVER_ID_LEAST_COL} );
			
			alterColumn(s, dbmd, ClusterNodePeer.TABLE_NAME, ClusterNodePeer.FLAGS_COL, 
					lookupStrings[158], lookupStrings[152], "" );
			alterColumn(s, dbmd, VolumePeer.TABLE_NAME, VolumePeer.MAX_CDP_FOR_MYSQL_ADDONS_COL, 
					lookupStrings[158], lookupStrings[152], lookupStrings[147] );
			alterColumn(s, dbmd, VolumePeer.TABLE_NAME, VolumePeer.MAX_ARCHIVING_ADDONS_COL, 
					lookupStrings[158], lookupStrings[152], lookupStrings[147] );
			alterColumn(s, dbmd, HostPeer.TABLE_NAME, HostPeer.REMOTE_PORT_COL, 
					lookupStrings[158], lookupStrings[152], lookupStrings[150] );
			alterColumn(s, dbmd, HostPeer.TABLE_NAME, HostPeer.TIMEOUT_COL, 
					lookupStrings[158], lookupStrings[152], lookupStrings[149] );
			
			
			
		}catch(SQLException e){			
			logger.fatal( lookupStrings[155], e);
		}	

		convertStorageDiskToUseID(s, dbmd);  //this method decides if the disk has already been converted. 
		addHostDescription(s, dbmd);

	}
	/**
	 * Adds the description column, fills null descriptions with host names on the same connection,
	 * calls alterColumn again, and finally adds a unique constraint named
	 * HostPeer.DESCRIPTION_COL. The fill runs before the constraint is added. An OMException from
	 * the fill is only logged, and the steps after it still run.
	 */
	protected static void addHostDescription(Statement s, DatabaseMetaData dbmd )throws SQLException{		
		alterColumn(s, dbmd, HostPeer.TABLE_NAME, HostPeer.DESCRIPTION_COL, 
				lookupStrings[148], null, null );

		if(logger.isDebugEnabled()){
			logger.debug(lookupStrings[203]);
		}
		try{
			HostPeer.doSetNullDescriptionToHostName(s.getConnection());
		}catch(OMException e){
			logger.error( lookupStrings[200], e);
		} // set descriptions to their hostname in case it is null;    			
		
		// By now the column exists, so getAlterTableColumnStatement takes its existing-column
		// path. That path looks only at the type length and does not use lookupStrings[202].
		alterColumn(s, dbmd, HostPeer.TABLE_NAME, HostPeer.DESCRIPTION_COL, 
				lookupStrings[148], lookupStrings[202],	null
		);
		if(logger.isDebugEnabled()){
			logger.debug(lookupStrings[201]);
		}  
		

		addUniqueConstraint( s, dbmd, HostPeer.DESCRIPTION_COL, HostPeer.TABLE_NAME, new String[]{HostPeer.DESCRIPTION_COL} );
	}	
	
	
	/**
	 * Converts storage disk references to two 64-bit id columns, and runs only when
	 * STORAGE_DISK_ID_MOST_COL is missing, so a converted database is skipped. It gives each disk
	 * row a new UUID, then copies each disk's id pair into the data file and set rows, matching
	 * them by path. It turns auto-commit off for the whole conversion and restores the original
	 * mode in the finally block.
	 */
	protected static void convertStorageDiskToUseID(Statement s, DatabaseMetaData dbmd ) throws SQLException{
		ResultSet rs = null;
		Statement   s2 = null;
		boolean autoCommit = s.getConnection().getAutoCommit();
		boolean convert = false;
		s.getConnection().setAutoCommit( false );
		try{
			try{
				rs = dbmd.getColumns( null, lookupStrings[73], StorageDiskPeer.TABLE_NAME.toUpperCase(), 
						StorageDiskPeer.STORAGE_DISK_ID_MOST_COL.toUpperCase() );
				// An empty column lookup means the conversion has not been done yet; any row found
				// means it has, so the conversion runs at most once per database.
				convert = (rs.next() == false);
			}finally{
				if(rs != null) {
					try{
						rs.close();
					}catch( SQLException e2 ){}
				}
			}
			if( convert ) {   								
				logger.warn( lookupStrings[125] );
				s.execute(lookupStrings[128] + OMDataFilePeer.TABLE_NAME + lookupStrings[111] + lookupStrings[114] );
				s.execute(lookupStrings[128] + SetPeer.TABLE_NAME + lookupStrings[111] + lookupStrings[120]);
                s.execute(lookupStrings[128] + StorageDiskPeer.TABLE_NAME + lookupStrings[121] + StorageDiskPeer.STORAGE_DISK_ID_MOST_COL + lookupStrings[110] );
                s.execute(lookupStrings[128] + StorageDiskPeer.TABLE_NAME + lookupStrings[121] + StorageDiskPeer.STORAGE_DISK_ID_LEAST_COL + lookupStrings[110] );
                
                String updateDataFileStatement = null;
                try{
                	s2 = s.getConnection().createStatement();
                	rs = s2.executeQuery( lookupStrings[113] + StorageDiskPeer.PATH_COL + lookupStrings[132] + StorageDiskPeer.TABLE_NAME );                     
                	// One generator serves every row. Each disk row gets its own UUID, whose high
                	// and low 64 bits go into STORAGE_DISK_ID_MOST_COL and
                	// STORAGE_DISK_ID_LEAST_COL of the row with the same path value.
                	final UuidGenerator uuidGen = new UuidGenerator();
                	while(rs.next()){
                	     final UUID uuid = uuidGen.nextUuid();
                	     s.execute(lookupStrings[112] + StorageDiskPeer.TABLE_NAME + lookupStrings[115] + 
                	    		   StorageDiskPeer.STORAGE_DISK_ID_MOST_COL + lookupStrings[118] + uuid.getMostSignificantBits() +
                	    		   lookupStrings[117] +   StorageDiskPeer.STORAGE_DISK_ID_LEAST_COL + lookupStrings[118] +
                	    		   uuid.getLeastSignificantBits() +
                	    		   lookupStrings[130] + rs.getString(1) + "");
                	     
                	}
                }finally{
                	if(rs != null) {
                		try{rs.close();}catch(SQLException e){}
                	}
                	if(s2 != null){
                		try{s2.close();}catch( SQLException e ){}
                	}
                }
                // Runs after every disk row has its id pair, and before any data file or set row
                // is matched to those pairs.
                s.execute( lookupStrings[128] + StorageDiskPeer.TABLE_NAME + lookupStrings[109]  );
                s.execute(lookupStrings[128] + StorageDiskPeer.TABLE_NAME + 
                		lookupStrings[126] + StorageDiskPeer.STORAGE_DISK_ID_MOST_COL + lookupStrings[117] + 
                							StorageDiskPeer.STORAGE_DISK_ID_LEAST_COL + "");

                s.execute(lookupStrings[128] + OMDataFilePeer.TABLE_NAME + lookupStrings[121] 
                      		 + OMDataFilePeer.STORAGE_DISK_ID_MOST_COL + lookupStrings[110]);
               	s.execute(lookupStrings[128] + OMDataFilePeer.TABLE_NAME + lookupStrings[121] 
               	              + OMDataFilePeer.STORAGE_DISK_ID_LEAST_COL + lookupStrings[110]);
               
                
                try{
                	s2 = s.getConnection().createStatement();
                	rs = s2.executeQuery( lookupStrings[113] + StorageDiskPeer.PATH_COL + lookupStrings[117] +
                										StorageDiskPeer.STORAGE_DISK_ID_MOST_COL + lookupStrings[117]
                								      + StorageDiskPeer.STORAGE_DISK_ID_LEAST_COL +
                								      lookupStrings[132] + StorageDiskPeer.TABLE_NAME );
                	// The query selects path, most and least in that order, so getLong(2) and
                	// getLong(3) are the two halves of one disk's id. Every data file row for that
                	// disk's path receives the same pair.
                	while(rs.next()){
                	     updateDataFileStatement = lookupStrings[119] + OMDataFilePeer.TABLE_NAME + lookupStrings[115] + 
                	    		   OMDataFilePeer.STORAGE_DISK_ID_MOST_COL + lookupStrings[118] + rs.getLong(2) +
                	    		   lookupStrings[117] +   OMDataFilePeer.STORAGE_DISK_ID_LEAST_COL + lookupStrings[118] +
                	    		   rs.getLong(3) +
                	    		   lookupStrings[130] + rs.getString(1) + "";
                	     s.execute(updateDataFileStatement);
                	}
                }finally{
                	if(rs != null){
                		try{rs.close();}catch(SQLException e){}
                	}
                	if(s2 != null){
                		try{s2.close();}catch( SQLException e ){}
                	}
                }
               
                
                // These statements on the data file table run only after every data file row has
                // been given its disk's id pair by the loop above.
                s.execute( lookupStrings[128] + OMDataFilePeer.TABLE_NAME + lookupStrings[134]
              	          + lookupStrings[116] + lookupStrings[127]);
              	s.execute( lookupStrings[128] + OMDataFilePeer.TABLE_NAME + lookupStrings[131] 
            	          + lookupStrings[123]);
                s.execute(  lookupStrings[119] + OMDataFilePeer.TABLE_NAME + lookupStrings[115] + lookupStrings[129]);


                
                // The set table is handled the same way as the data file table: add the two id
                // columns, copy each disk's pair by path, then run the final statements.
                s.execute( lookupStrings[128] + SetPeer.TABLE_NAME + lookupStrings[121] + SetPeer.STORAGE_DISK_ID_MOST_COL + lookupStrings[133] );
                s.execute( lookupStrings[128] + SetPeer.TABLE_NAME + lookupStrings[121] + SetPeer.STORAGE_DISK_ID_LEAST_COL +  lookupStrings[133] );
                
                try{
                	s2 = s.getConnection().createStatement();
                	rs = s2.executeQuery( lookupStrings[113] + StorageDiskPeer.PATH_COL + lookupStrings[117] +
                			StorageDiskPeer.STORAGE_DISK_ID_MOST_COL + lookupStrings[117]
                	              + StorageDiskPeer.STORAGE_DISK_ID_LEAST_COL +
                	              lookupStrings[132] + StorageDiskPeer.TABLE_NAME );
                	while(rs.next()){
                	     s.execute(lookupStrings[119] + SetPeer.TABLE_NAME + lookupStrings[115] + 
                	    		   SetPeer.STORAGE_DISK_ID_MOST_COL + lookupStrings[118] + rs.getLong(2) +
                	    		   lookupStrings[117] +  SetPeer.STORAGE_DISK_ID_LEAST_COL + lookupStrings[118] + rs.getLong(3) +
                	    		   lookupStrings[130] + rs.getString(1) + "" );
                	}
                }finally{
                	if(rs != null){
                		try{rs.close();}catch(SQLException e){}
                	}
                	if(s2 != null){
                		try{s2.close();}catch( SQLException e ){}
                	}
                }

                s.execute( lookupStrings[128] + SetPeer.TABLE_NAME + lookupStrings[134] + lookupStrings[122] + lookupStrings[127] );
                s.execute( lookupStrings[128] + SetPeer.TABLE_NAME + lookupStrings[108] + lookupStrings[123] );

                s.execute(lookupStrings[119] + SetPeer.TABLE_NAME + lookupStrings[115] + lookupStrings[129]);

			}else{                                           			
				if(logger.isDebugEnabled()){
					logger.debug(lookupStrings[124]);
				} 	  
			}
		}finally{
			// Restores the caller's auto-commit mode. In JDBC, switching auto-commit back on
			// commits the open transaction. With the pool's default of false, the conversion
			// instead waits for initTables' commit or rollback.
			s.getConnection().setAutoCommit(autoCommit);
		}
	}
	
	/**
	 * Syncs every host's disk usage with its sets, ordered by host name, and then every volume
	 * with its hosts, so volumes see hosts that are already synced. OMNotFoundException in either
	 * pass only means there are no rows. Any other OMException ends both passes and is logged.
	 * Debug-only loading of usage and quota catches every exception, so it never stops the sync.
	 */
	public static void syncDiskUsage(){
		logger.info( lookupStrings[182] );
		try {
			try {
				for( Host h : (Iterable<Host>) HostPeer.doGetAllOrderByHostName(0, Integer.MAX_VALUE) ){
					HostPeer.doSyncDiskUsageWithSets( h );
					if(logger.isDebugEnabled()){
						try{
							HostPeer.doLoadUsageAndQuota( h );
							logger.debug( lookupStrings[184] + h.getHostName() + 
										  lookupStrings[185] + h.getDiskUsage() + lookupStrings[180] );
						}catch(Exception e){
							logger.debug( lookupStrings[179] );
						}
					}
				}
				logger.info( lookupStrings[178] );
			} catch (OMNotFoundException e) {
				logger.info( lookupStrings[181] );
			}
			try{
				for(Volume v : (Iterable<Volume>) VolumePeer.doGetAllOrderByName(0, Integer.MAX_VALUE)){
					VolumePeer.doSyncDiskUsageWithHosts( v );
					if(logger.isDebugEnabled()){
						try{
							VolumePeer.doLoadUsageAndQuota( v );
							logger.debug( lookupStrings[188] + v.getVolumeName() + 
									lookupStrings[185] + v.getDiskUsage() + lookupStrings[180] );
						}catch(Exception e){
							logger.debug( lookupStrings[187] );
						}
					}
				}
				logger.info( lookupStrings[183] );
			}catch(OMNotFoundException e){
				logger.info( lookupStrings[186] );
			}
		}
		catch (OMException e) {
			logger.error(lookupStrings[177], e);
		}		
	}	
	
	/**
	 * Converts volumes before hosts; an OMException from either step propagates to start.
	 */
	protected static void convertLinuxControlPanelHostType() throws OMException{
		VolumePeer.doConvertMaxLinuxControlPanelHosts();
		HostPeer.doConvertLinuxControlPanelHostTypeHosts();
	}
	/**
	 * The three flag resets are independent. Each failure is logged with its own message and does
	 * not stop the next reset, so start never receives an error from this step.
	 */
	private static void markAllNotDeleted(){
		try {
			HostPeer.doUnsetAllDeletedFlags();
		} catch (OMException e) {
			logger.error(lookupStrings[198], e);
		}
		try {
			SetPeer.doUnsetAllDeletedFlags();
		} catch (OMException e) {
			logger.error(lookupStrings[197], e);
		}
		try {
			IncrementalPeer.doUnsetAllDeletedFlags();
		} catch (OMException e) {
			logger.error(lookupStrings[199], e);
		}
	}

	/**
	 * toCharArray returns a new array. An input of two or more characters comes back unchanged,
	 * and a one-character input has that character XORed with 0x12 before xorToString processes
	 * it.
	 */
	private static char[] xorChars( String encoded ) {
		char[] chars = encoded.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x12;
		return chars;
	}

	/**
	 * XORs each character in place with a key chosen by its position modulo five, so positions 0,
	 * 5 and 10 share a key, as do 2, 7 and 12. XOR undoes itself, so applying the same keys again
	 * restores the input. The result is interned, so equal strings share one instance.
	 */
	private static String xorToString( char[] ac ) {
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 83;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 8;
					break;
				default:
					key = 18;
					break;
			}
			ac[i] = (char) (ac[i] ^ key);
			i++;
		} while (i < ac.length);
		return new String(ac).intern();
	}
    
}
