/*
 * Implements a SQLite-backed block store on top of BaseBlockStore. It supplies the SQL text the
 * base class uses, creates or loads the database file, and deletes recovery points. SQL text,
 * column names and messages are stored XOR-encoded and decoded once at class load into the shared
 * strings array, which fields and methods index into. start loads the native library once per
 * process and sets its soft heap limit. createDB or loadDB configures the connection and then
 * calls createStatements. deleteRecoveryPoint fills a delete list through three temporary-table
 * stages and then removes the listed blocks in batches, all in one transaction under the recovery
 * point's write lock.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.backup.server.fs.BlockBitmap;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.r1db.CAPI;
import com.dalralin.util.ExtentTree;
import com.dalralin.util.misc.UIInsulator;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.locks.Lock;

import javax.crypto.Cipher;

import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NMessage;

import org.apache.commons.lang.time.StopWatch;
import org.apache.log4j.Logger;

/**
 * Abstract with package-private constructors, so instances come from subclasses in this package.
 */
public abstract class BlockStore extends BaseBlockStore {
	/**
	 * Two loggers are used: the i18n logger writes the start and shutdown messages, and the log4j
	 * logger guards and writes all trace and debug output.
	 */
	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(BlockStore.class);
	private static final Logger log4jLogger = Logger.getLogger(BlockStore.class.getName());

	/**
	 * Each message field is filled by decode when the class initialises, and its annotation
	 * carries the readable text. These fields are passed to BlockStoreException and to the
	 * loggers, some with one {0} argument.
	 */
	@I18NMessage("Failed to create block store")
	public static final String createFailedMessage = decode("");
	@I18NMessage("Failed to get block store page size")
	public static final String getPageSizeFailedMessage = decode("");
	@I18NMessage("Failed to detect the product type when setting default Disk Safe block store native heap size")
	public static final String productTypeFailedMessage = decode("");
	@I18NMessage("Failed to get block store page cache size")
	public static final String getPageCacheSizeFailedMessage = decode("");
	@I18NMessage("Failed to read block store header")
	public static final String readHeaderFailedMessage = decode("");
	@I18NMessage("Failed to load block store")
	public static final String loadFailedMessage = decode("");
	@I18NMessage("Failed to save block store header stats")
	public static final String saveHeaderStatsFailedMessage = decode("");
	@I18NMessage("Failed to read block store header stats")
	public static final String readHeaderStatsFailedMessage = decode("");
	@I18NMessage("Failed to set temp table type to {0}")
	public static final String setTempTableTypeFailedMessage = decode("");
	@I18NMessage("Failed to get block store page free list count")
	public static final String getFreeListCountFailedMessage = decode("");
	@I18NMessage("Failed to get block store temp path")
	public static final String getTempPathFailedMessage = decode("");
	@I18NMessage("Failed to get block store temp type")
	public static final String getTempTypeFailedMessage = decode("");
	@I18NMessage("Failed to get block store page count")
	public static final String getPageCountFailedMessage = decode("");
	@I18NMessage("Failed to get block store max page count")
	public static final String getMaxPageCountFailedMessage = decode("");
	@I18NMessage("Failed to create temporary table {0}")
	public static final String createTempTableFailedMessage = decode("");
	@I18NMessage("Failed to insert blocks into temporary table for delete")
	public static final String insertTempDeleteFailedMessage = decode("");
	@I18NMessage("Failed to find blocks that were overwritten in newer recovery points")
	public static final String overwrittenBlocksFailedMessage = decode("");
	@I18NMessage("Failed to find blocks that were unallocated in newer recovery points")
	public static final String unallocatedBlocksFailedMessage = decode("");
	@I18NMessage("Failed to delete blocks")
	public static final String deleteBlocksFailedMessage = decode("");
	@I18NMessage("Failed to get block sizes form delete list")
	public static final String deleteListSizesFailedMessage = decode("");
	@I18NMessage("Failed to delete temporary block table")	
	public static final String dropTempTableFailedMessage = decode("");
	@I18NMessage("Failed to truncate temporary block table")
	public static final String truncateTempTableFailedMessage = decode("");
	@I18NMessage("Failed to explain query")
	public static final String explainQueryFailedMessage = decode("");
	@I18NMessage("Cannot delete newest recovery point")
	public static final String newestRecoveryPointMessage = decode("");
	@I18NMessage("Invalid recovery point ID ({0})") 
	public static final String invalidRecoveryPointMessage = decode("");
	@I18NMessage("Failed to create statement for temporary table")
	public static final String tempStatementFailedMessage = decode("");
	@I18NMessage("Failed to find blocks that were past the end of the newer recovery points")
	public static final String pastEndBlocksFailedMessage = decode("");
	@I18NMessage("Failed to delete recovery point {0} from recovery points")
	public static final String removeRecoveryPointFailedMessage = decode("");
	@I18NMessage("Failed to delete allocation extents from recovery point {0}")
	public static final String removeExtentsFailedMessage = decode("");
	@I18NMessage("Failed to delete recovery point {0}")
	public static final String deleteRecoveryPointFailedMessage = decode("");
	@I18NMessage("Failed to perform an incremental vacuum")
	public static final String incrementalVacuumFailedMessage = decode("");
	@I18NMessage("Failed to get block sums for recovery point {0}")
	public static final String blockSumsFailedMessage = decode("");
	@I18NMessage("Failed to vacuum block store")
	public static final String vacuumFailedMessage = decode("");
	@I18NMessage("Disk Safe block store native heap memory soft limit: {0} (bytes)")
	public static final String heapLimitMessage = decode("");
	@I18NMessage("Disk Safe Page Cache Size: {0} (pages)")
	public static final String pageCacheSizeMessage = decode("");
	@I18NMessage("Starting Disk Safe block store")
	public static final String startingMessage = decode("");
	@I18NMessage("Shutting down Disk Safe block store")
	public static final String shuttingDownMessage = decode("");
	
	/**
	 * The numeric values 0, 1 and 2 match SQLite's auto_vacuum settings none, full and
	 * incremental. configCreatePragmas appends getNumericValue to one of its statements when a
	 * store is created.
	 */
	public enum VacuumMode 
	{
		VACUUM_MODE_NONE(0),
		VACUUM_MODE_FULL(1),
		VACUUM_MODE_INCREMENTAL(2);
		
		private int numericValue;
		
		private VacuumMode(int numericValue) {
			this.numericValue = numericValue;
		}
		
		public int getNumericValue() {
			return this.numericValue;
		}
	}

	/**
	 * In this class the value appears only in start's log output.
	 */
	public static final int DEFAULT_PAGE_SIZE = 512; 	
		
	/**
	 * 160 * 1024 * 1024 = 167,772,160 bytes, and 32 * 1024 * 1024 = 33,554,432 bytes; both are far
	 * below Integer.MAX_VALUE, so int arithmetic does not overflow.
	 */
	public static final int ENTERPRISE_HEAP_LIMIT = 160 * 1024 * 1024;
	public static final int ADVANCED_HEAP_LIMIT = 32 * 1024 * 1024;
	public static final int STANDARD_HEAP_LIMIT = 32 * 1024 * 1024;
	
	/**
	 * The edition checks run in order and the first true one wins, so a build that reports both
	 * enterprise and advanced gets 167,772,160. If no edition matches, a warning is logged and the
	 * standard limit is used.
	 */
	public static int getProductSoftHeapLimit() {
		if (UIInsulator.getInstance().isEnterpriseEdition()) {
			// Enterprise gets a larger limit than the other editions
			return ENTERPRISE_HEAP_LIMIT;
		} else if (UIInsulator.getInstance().isAdvancedEdition()) {
			// Advanced core
			return ADVANCED_HEAP_LIMIT;
		} else if (UIInsulator.getInstance().isStandardEdition()) {
			// Standard core
			return STANDARD_HEAP_LIMIT;
		} else {
			// Unknown edition: warn and fall back to the standard limit
			log4jLogger.warn(productTypeFailedMessage);
			return STANDARD_HEAP_LIMIT;
		}
	}
	
	public static final String deleteListSuffix = decode("");
	

	/**
	 * Integer.MAX_VALUE widened to long, i.e. 2,147,483,647 pages.
	 */
	public static final long MAX_PAGE_LIMIT = Integer.MAX_VALUE;
	public static final String tempTableSuffix = decode("");
	public static final String tempTableName = decode("");
	private static final String defaultTempPath = decode("");
	
	private static final String pageSizeColumn = decode("");
	private static final String blockNumColumn = decode("");
	private static final String blockSizeColumn = decode("");
	private static final String pageCountColumn = decode("");
	private static final String freeListColumn = decode("");
	private static final String blockBytesColumn = decode("");
	
	/**
	 * Appended to the text of the batched statements in deleteBlocks and
	 * addBlocksInRangeAndListToDeleteList, so changing it affects stages 1 and 3 and the final
	 * block delete together.
	 */
	private final int batchSize = 500;
	
	/**
	 * These instance fields read the static strings array at construction time, after the static
	 * block below has filled it. Turning one into a static field declared above that block would
	 * read strings while it is still null and fail class initialisation.
	 */
	private final String createBlockTableSql = strings[2];
	private final String createRecoveryPointIndexSql = strings[1];
	private final String createAllocationTableSql = strings[4];
	private final String dropAllocationTableSql = strings[74];
	private final String createStatsTableSql = strings[5];
	private final String createChecksumTableSql = strings[6];
	private final String createRecoveryPointTableSql = strings[0];
	private final String createBlockIndexSql = strings[3];
	
	private final String insertBlockSql = strings[73];
	private final String insertChecksumSql = strings[71];
	private final String insertAllocatedExtentSql = strings[76];
	private final String readBlockSql = strings[70];
	private final String readBlockSumSql = strings[77];
	private final String readAllocationExtentSql = strings[78];
	
	private final String newestRecoveryPointSql = strings[10];
	private final String insertRecoveryPointSql  = strings[15];
	private final String readRecoveryPointSql = strings[75];
	
	private final String newerRecoveryPointSql = strings[17];
	private final String olderRecoveryPointSql = strings[72];
	
	
	/**
	 * Index 63 is also the name of the shared delete-list table that deleteRecoveryPoint creates
	 * and drops and that deleteBlocks refers to.
	 */
	private final String tempTableNameSql = strings[63];
	
	
	/**
	 * Set only by the four-argument constructor and read only in configCreatePragmas, so a store
	 * built with the two-argument form keeps 0 and null here.
	 */
	private int pageCacheSize;
	private VacuumMode vacuumMode;
	/**
	 * Kept so destroy can delete the database file after closing the store.
	 */
	private File storeFile;
	
	/**
	 * Holds 151 decoded entries (indices 0 to 150); strings[150] in createDB is the highest index
	 * used.
	 */
	private static final String[] strings;

	// The strings are stored encoded and decoded once when the class is loaded
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			""
		};
		// Each entry is decoded once here, and later lookups are plain array reads. An index
		// outside 0..150 throws ArrayIndexOutOfBoundsException at its first use: in a constructor
		// for the fields, or in the method for inline uses.
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Each character is XORed with a key chosen by its position, and the keys repeat every five
	 * characters. An empty input returns an empty string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Position i uses the key for i % 5, so positions 0, 5 and 10 share a key, and
			// position 7 uses the same key as position 2.
			switch (i % 5) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 32;
					break;
				case 3:
					key = 80;
					break;
				default:
					key = 93;
					break;
			}
			// XOR with the same key is its own inverse, so applying decode twice returns the
			// input.
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
	
	
	/**
	 * Guarded by the class lock, because start is static synchronized.
	 */
	private static boolean nativeStarted = false;
	/**
	 * Only the first successful call loads the native database and sets the heap limit; later
	 * calls log nothing and ignore their argument.
	 */
	public static synchronized void start(Integer heapLimitBytes) throws Exception {
		
		if (!nativeStarted) {
			logger.info(startingMessage);
			CAPI.loadNativeDB();
			// A null or non-positive limit is replaced by the edition default; for example, null
			// on an advanced edition becomes 33,554,432.
			if (heapLimitBytes == null || heapLimitBytes <= 0) {
				heapLimitBytes = getProductSoftHeapLimit();			
			}
			logger.info(heapLimitMessage, heapLimitBytes);
			logger.info(pageCacheSizeMessage, DEFAULT_PAGE_SIZE);
	
			int softHeapLimit = heapLimitBytes;
			CAPI.sqlite3_soft_heap_limit(softHeapLimit);
			
			// The flag is set only after loadNativeDB and the heap limit call return. If either
			// throws, it stays false and the next start tries again.
			nativeStarted = true;
		}
	}
	
	/**
	 * Only logs. nativeStarted is not reset, so a later start call does not load the native
	 * library again.
	 */
	public static synchronized void shutdown() throws Exception {
		
		logger.info(shuttingDownMessage);
	}




	/**
	 * Used when the store will be created, since configCreatePragmas reads the page cache size and
	 * vacuum mode stored here.
	 */
	BlockStore(final File storeFile, int pageCacheSize, VacuumMode vacuumMode, StoreParams storeParams) {
		super(storeFile.getAbsolutePath(), storeParams);
		this.storeFile = storeFile;
		this.pageCacheSize = pageCacheSize;
		setVacuumMode(vacuumMode);
	}

	/**
	 * Leaves pageCacheSize at 0 and vacuumMode null. loadDB reads neither field, while createDB
	 * would dereference vacuumMode.
	 */
	BlockStore(final File storeFile, StoreParams storeParams) {
		super(storeFile.getAbsolutePath(), storeParams);
		this.storeFile = storeFile;
	}

	
	/**
	 * Only delegates to BaseBlockStore, holding this store's lock while it runs.
	 */
	@Override
	protected synchronized void initialize() throws BlockStoreException {
		super.initialize();
	}

	/**
	 * Stores the mode without checking it; a null mode makes configCreatePragmas throw
	 * NullPointerException in createDB.
	 */
	private void setVacuumMode(VacuumMode vacuumMode) {
		
		this.vacuumMode = vacuumMode;
	}




	/**
	 * This and the following overrides hand BaseBlockStore the decoded statement text for each
	 * operation; nothing here executes them.
	 */
	@Override
	protected String getReadBlockSQL() {
		
		return this.readBlockSql;
	}


	@Override
	protected String getReadBlockSumSQL() {
		
		return this.readBlockSumSql;
	}

	@Override
	protected String getReadAllocationExtentSQL() {
		
		return this.readAllocationExtentSql;
	}

	@Override
	protected String getInsertBlockSQL() {
		
		return this.insertBlockSql;
	}


	@Override
	protected String getInsertChecksumSQL() {
		
		return this.insertChecksumSql;
	}


	@Override
	protected String getInsertAllocatedExtentSQL() {
		
		return this.insertAllocatedExtentSql;
	}


	@Override
	protected String getCreateBlockTableSQL() {
		
		return this.createBlockTableSql;
	}


	@Override
	protected String getCreateAllocationTableSQL() {
		
		return this.createAllocationTableSql;
	}


	@Override
	protected String getDropAllocationTableSQL() {
		
		return this.dropAllocationTableSql;
	}




	@Override
	protected String getNewestRecoveryPointSQL() {
		
		return this.newestRecoveryPointSql;
	}

	@Override
	protected String getNewerRecoveryPointSQL() {
		
		return this.newerRecoveryPointSql;
	}
	@Override
	protected String getOlderRecoveryPointSQL() {
		
		return this.olderRecoveryPointSql;
	}

	@Override
	protected String getInsertRecoveryPointSQL() {
		
		return this.insertRecoveryPointSql;
	}

	@Override
	protected String getReadRecoveryPointSQL() {
		
		return this.readRecoveryPointSql;
	}




	/**
	 * Shared by createDB and loadDB, so new and reopened stores get the same three statements on
	 * their connection.
	 */
	private synchronized void configPragmas(Statement statement) throws SQLException {
		
		statement.execute(strings[68]);
		statement.execute(strings[67]);
		statement.execute(strings[69]);
	}
	
	/**
	 * Run only by createDB. For example, a page cache size of 2000 and VACUUM_MODE_INCREMENTAL
	 * produce strings[12] + "2000" and strings[13] + "2".
	 */
	private synchronized void configCreatePragmas(Statement statement) throws SQLException {
		
		statement.execute(strings[12] + this.pageCacheSize);
		statement.execute(strings[11]);
		statement.execute(strings[14]);
		statement.execute(strings[13] + this.vacuumMode.getNumericValue());
	}
	
	/**
	 * Returns the first column of the single result row, which can be compared with
	 * VacuumMode.getNumericValue.
	 */
	public synchronized long getVacuumModeFromSqlite() throws SQLException {
		
		ResultSet rs = connection.createStatement().executeQuery(strings[108]);
		rs.next();
		return rs.getLong(1);
	}
	
	/**
	 * Creates a new store: it records the header fields, configures the connection, creates the
	 * tables, writes the header row and prepares the base class statements, in that order.
	 */
	@Override
	protected synchronized void createDB(String storeName, int version, EncryptionType encType) throws BlockStoreException {
		
		// Assigned first because the header insert below reads these fields.
		this.storeName = storeName;
		this.version = version;
		this.encryptionType = encType;
		
		try {
			Statement cs = connection.createStatement();
			try {
				// The creation-only statements run before the shared ones and before any table
				// exists. The finally block closes the statement even if one of them fails.
				configCreatePragmas(cs);
				configPragmas(cs);
			}finally {
				if (cs != null) {
					cs.close();
				}
			}
			
			
			
			createTables();
			
			// Binds the name, version and encryption type, then 0 for parameters 4 and 5. loadDB
			// later reads the first three columns of a header row back through strings[94].
			PreparedStatement ps = connection.prepareStatement(strings[150]);
			try {

				ps.setString(1, this.storeName);
				ps.setInt(2, this.version);
				// Stored with toString, while loadDB parses it with EncryptionType.valueOf, so the
				// two only round-trip if toString yields the constant name.
				ps.setString(3, this.encryptionType.toString());
				ps.setLong(4, 0);
				ps.setLong(5, 0);
				ps.executeUpdate();
			}finally {
				if (ps != null) {
					ps.close();
				}
			}
			
			// Called only after the tables and header row exist, in both createDB and loadDB.
			this.createStatements();
			
			// after creating all the tables and statistics, we trace some info out
			if (log4jLogger.isTraceEnabled()) {
				
				getMaxPageCount();
				getPageSize();
				getHeaderStats();
			}
			
			
			
		}catch (SQLException e) {
			
			// Only SQLExceptions are wrapped here; a BlockStoreException from the trace getters
			// propagates unchanged.
			throw new BlockStoreException(e, createFailedMessage);
		}
	}

	




	/**
	 * One Statement runs all seven DDL strings in a fixed order. The first failure skips the rest
	 * and reaches createDB's catch as an SQLException.
	 */
	private synchronized void createTables() throws SQLException {
		
		Statement statement = connection.createStatement();
		try {
			statement.execute(createRecoveryPointTableSql);
			statement.execute(createBlockTableSql);
			statement.execute(createStatsTableSql);
			statement.execute(createRecoveryPointIndexSql);
			statement.execute(createChecksumTableSql);
			statement.execute(createAllocationTableSql);
			statement.execute(createBlockIndexSql);
		}finally {
			if (statement != null) {
				statement.close();
			}
		}
	}




	/**
	 * Opens an existing store: it applies the shared statements, reads the header row into
	 * storeName, version and encryptionType, and then prepares the base class statements.
	 */
	@Override
	protected synchronized void loadDB() throws BlockStoreException {
		
		try {
			Statement statement = connection.createStatement();
			try {
				configPragmas(statement);
				ResultSet rs = statement.executeQuery(strings[94]);
				try {
					
					// An empty header result fails the load. Because this is a
					// BlockStoreException, it passes through the SQLException catch below
					// unwrapped.
					if (!rs.next()) {
						throw new BlockStoreException(readHeaderFailedMessage);
					}
					this.storeName = rs.getString(1);
					this.version = rs.getInt(2);
					// valueOf throws IllegalArgumentException for an unknown name, and that is not
					// caught in this method.
					this.encryptionType = EncryptionType.valueOf(rs.getString(3));
					
					// after loading all the tables and statistics, we trace some info out
					if (log4jLogger.isTraceEnabled()) {
						
						getMaxPageCount();
						getPageSize();
						getPageCacheSize();
						getHeaderStats();
						getTempStoreType();
					}
					
					if (log4jLogger.isDebugEnabled()) {
						// getMemoryUsage logs its own figures at debug level; the returned object
						// is not used.
						getMemoryUsage();
					}
				}finally {
					rs.close();
				}
			}finally {
				statement.close();
			}
			this.createStatements();
			
			
		}catch (SQLException e) {
			throw new BlockStoreException(e, loadFailedMessage);
		}
		
	}

	
	/**
	 * Reads one row and maps column 1 to blocks in store and column 2 to block bytes in store. A
	 * missing row raises readHeaderStatsFailedMessage.
	 */
	@Override
	public StoreInfo.Counts getHeaderStats() throws BlockStoreException {
		
		try {
			
			PreparedStatement statement = connection.prepareStatement(strings[39]);
			
			try {
				ResultSet rs = executeQueryPS(statement);
				try {
					if (!rs.next()) {
						throw new BlockStoreException(readHeaderStatsFailedMessage);
					}
					
					StoreInfo.Counts counts = new StoreInfo.Counts(rs.getLong(1), rs.getLong(2));
					
					if (log4jLogger.isTraceEnabled()) {
						log4jLogger.trace(strings[40] + counts.getBlocksInStore() + strings[38] + counts.getBlockBytesInStore() + "");
					}
					return counts;
				}finally {
					rs.close();
				}
			}finally {
				statement.close();
			}
			
		}catch (SQLException e) {
			throw new BlockStoreException(e, readHeaderStatsFailedMessage);
		}
	}
	
	/**
	 * A read-modify-write of the header counters. For example, 100 blocks and 40,960 bytes with
	 * addBlocks -3 and addBytes -1,536 are saved as 97 and 39,424. The deltas are added as given,
	 * so negative values reduce the totals.
	 */
	@Override
	protected void updateHeaderStats(long addBlocks, long addBytes) throws BlockStoreException {
		
		StoreInfo.Counts counts = getHeaderStats();
		long newBlockTotal = counts.getBlocksInStore() + addBlocks;
		long newBytesTotal = counts.getBlockBytesInStore() + addBytes;
		
		if (log4jLogger.isDebugEnabled()) {
			
			log4jLogger.debug(strings[83] + counts.getBlocksInStore() + strings[82] + newBlockTotal +
					strings[38] + counts.getBlockBytesInStore() + strings[82] + newBytesTotal + "");
		}
		

		try {
			PreparedStatement ps = connection.prepareStatement(strings[84]);
			try {
				ps.setLong(1, newBlockTotal);
				ps.setLong(2, newBytesTotal);
				executeUpdatePS(ps);
			}finally {
				ps.close();
			}
			
		}catch (SQLException e) {
			throw new BlockStoreException(e, saveHeaderStatsFailedMessage);
		}
	}
	
	

	
	/**
	 * Closes the store before deleting its file, and returns File.delete's result, which is false
	 * if the file could not be removed.
	 */
	@Override
	public boolean destroy() throws BlockStoreException {
		
		close();
		return storeFile.delete();
	}



	/**
	 * When trace is on and a name is given, the query is timed and traceName + strings[16] +
	 * elapsed milliseconds is logged. Otherwise it simply runs. The one-argument overloads pass
	 * null, so they are never timed.
	 */
	private synchronized ResultSet executeQueryPS(PreparedStatement statement, String traceName) throws SQLException {
		
		
		ResultSet rs = null;
		if (log4jLogger.isTraceEnabled() && traceName != null) {
			
			StopWatch sw = new StopWatch();
			sw.start();
			rs = statement.executeQuery();
			sw.stop();
			StringBuilder sb = new StringBuilder(traceName);
			sb.append(strings[16]).append(sw.getTime());
			log4jLogger.trace(sb.toString());
		}else {
			rs = statement.executeQuery();
		}
		
		return rs;
	}
	
	private ResultSet executeQueryPS(PreparedStatement statement) throws SQLException {
		return executeQueryPS(statement, null);
	}

	/**
	 * Same timing rule as executeQueryPS, for execute(). Callers read getUpdateCount afterwards to
	 * learn how many rows the statement changed.
	 */
	private synchronized void executePS(PreparedStatement statement, String traceName) throws SQLException {
		
		
		if (log4jLogger.isTraceEnabled() && traceName != null) {
			
			StopWatch sw = new StopWatch();
			sw.start();
			statement.execute();
			sw.stop();
			StringBuilder sb = new StringBuilder(traceName);
			sb.append(strings[16]).append(sw.getTime());
			log4jLogger.trace(sb.toString());
		}else {
			statement.execute();
		}
	}
	
	private void executePS(PreparedStatement statement) throws SQLException {
		executePS(statement, null);
	}
	

	
	/**
	 * Same timing rule again, but the row count from executeUpdate is returned in both branches.
	 */
	private synchronized int executeUpdatePS(PreparedStatement statement, String traceName) throws SQLException {
		
		
		if (log4jLogger.isTraceEnabled() && traceName != null) {
			
			StopWatch sw = new StopWatch();
			sw.start();
			int rows = statement.executeUpdate();
			sw.stop();
			StringBuilder sb = new StringBuilder(traceName);
			sb.append(strings[16]).append(sw.getTime());
			log4jLogger.trace(sb.toString());
			
			return rows;
		}else {
			return statement.executeUpdate();
		}
	}
	
	private int executeUpdatePS(PreparedStatement statement) throws SQLException {
		return executeUpdatePS(statement, null);
	}

	
	/**
	 * Reads a single int from the first row; the finally block closes both the result set and the
	 * statement.
	 */
	public synchronized int getTempStoreType() throws BlockStoreException {
		
		try {
			int tempStoreType = 0;
			
			Statement cs = connection.createStatement();
			ResultSet rs = cs.executeQuery(strings[140]);
			try {
				rs.next();
				tempStoreType = rs.getInt(1);
			}finally {
				rs.close();
				cs.close();
			}
			
			if (log4jLogger.isTraceEnabled()) {
				log4jLogger.trace(strings[139] + tempStoreType);
			}
			
			return tempStoreType;
		}catch (SQLException e) {
			throw new BlockStoreException(e, getTempTypeFailedMessage);
		}
	}

	
	/**
	 * deleteRecoveryPoint also calls this to report free pages before and after a merge to the
	 * MergeListener.
	 */
	@Override
	public synchronized long getFreeListCount() throws BlockStoreException {
		
		try {
			Statement cs = connection.createStatement();
			ResultSet rs = cs.executeQuery(strings[79]);
			try {
				rs.next();
				return rs.getLong(1);
			}finally {
				rs.close();
				cs.close();
			}
		}catch (SQLException e) {
			throw new BlockStoreException(e, getFreeListCountFailedMessage);
		}
	}

	
	@Override
	public synchronized long getPageCount() throws BlockStoreException {
		
		try {
			Statement cs = connection.createStatement();
			ResultSet rs = cs.executeQuery(strings[147]);
			try {
				rs.next();
				return rs.getLong(1);
			}finally {
				rs.close();
				cs.close();
			}
		}catch (SQLException e) {
			throw new BlockStoreException(e, getPageCountFailedMessage);
		}
	}
	
	/**
	 * Single-value query like getPageCount; the value is also written to the trace log, and
	 * createDB and loadDB call this only to produce that trace.
	 */
	public synchronized long getMaxPageCount() throws BlockStoreException {
		
		try {
			Statement cs = connection.createStatement();
			ResultSet rs = cs.executeQuery(strings[92]);
			try {
				rs.next();
				long maxPageCount = rs.getLong(1);
				
				if (log4jLogger.isTraceEnabled()) {
					log4jLogger.trace(strings[93] + maxPageCount);
				}
				
				return maxPageCount;
			}finally {
				rs.close();
				cs.close();
			}
		}catch (SQLException e) {
			throw new BlockStoreException(e, getMaxPageCountFailedMessage);
		}
	}

	
	/**
	 * Static synchronized, so it locks the class rather than a store instance. It reads native
	 * status counters 0, 1, 2 and 4 into the matching setters and does not read counter 3.
	 */
	public static synchronized MemoryUsage getMemoryUsage() {
		
		MemoryUsage usage = new MemoryUsage();
		
		usage.setStatusMemoryUsed(CAPI.sqlite3_status_current(0));
		usage.setStatusPageCacheUsed(CAPI.sqlite3_status_current(1));
		usage.setStatusPageCacheOverflow(CAPI.sqlite3_status_current(2));
		usage.setStatusScratchOverflow(CAPI.sqlite3_status_current(4));
		
		if (log4jLogger.isDebugEnabled()) {
			log4jLogger.debug(strings[144] + usage.getStatusMemoryUsed());
			log4jLogger.debug(strings[143] + usage.getStatusPageCacheUsed());
			log4jLogger.debug(strings[142] + usage.getStatusPageCacheOverflow());
			log4jLogger.debug(strings[145] + usage.getStatusScratchOverflow());
		}
		
		return usage;
	}
	
	/**
	 * Queries the connection instead of returning the pageCacheSize field, which stays 0 for
	 * stores built with the two-argument constructor.
	 */
	public synchronized long getPageCacheSize() throws BlockStoreException {
		
		try {
			Statement cs = connection.createStatement();
			ResultSet rs = cs.executeQuery(strings[101]);
			
			try {
				rs.next();
				long cacheSize = rs.getLong(1);
				
				if (log4jLogger.isTraceEnabled()) {
					log4jLogger.trace(strings[102] + cacheSize);
				}
				return cacheSize;
			}finally {
				rs.close();
				cs.close();
			}
		}catch (SQLException e) {
			throw new BlockStoreException(e, getPageCacheSizeFailedMessage);
		}
	}
	
	@Override
	public synchronized long getPageSize() throws BlockStoreException {
		
		try {
			Statement cs = connection.createStatement();
			ResultSet rs = cs.executeQuery(strings[97]);
			try {
				rs.next();
				long pageSize = rs.getLong(1);
				
				if (log4jLogger.isTraceEnabled()) {
					log4jLogger.trace(strings[96] + pageSize);
				}
			
				return pageSize;
			}finally {
				rs.close();
				cs.close();
			}
		}catch (SQLException e) {
			throw new BlockStoreException(e, getPageSizeFailedMessage);
		}
	}

	
	/**
	 * Creates a temporary table named recoveryPointName with the block number, block size and
	 * block bytes columns. A second statement then uses the name recoveryPointName + strings[114].
	 * deleteRecoveryPoint calls this with strings[63], and deleteBlocks with strings[28] plus the
	 * recovery point ID.
	 */
	private synchronized void createDeleteListTempTable(String recoveryPointName) throws BlockStoreException {
		
		try {
			
			String deleteListTableName = recoveryPointName + strings[114];
			
			PreparedStatement ps = connection.prepareStatement(strings[115] + recoveryPointName + ""
						 + strings[111] 
						 + blockNumColumn + strings[112] 
						 + blockSizeColumn + strings[112]
						 + blockBytesColumn
						 + strings[112]
						 + strings[110]
						 + blockNumColumn + strings[46]
						 + blockSizeColumn
						 + strings[109]
						 + "" 
				);
			try {
				ps.executeUpdate();
			
				connection.prepareStatement(strings[113]
				    + deleteListTableName + strings[117]
				    + recoveryPointName + strings[116]).executeUpdate();
				
			}finally {
				ps.close();
			}
			
		}catch (SQLException e) {
			
			throw new BlockStoreException(e, createTempTableFailedMessage, strings[63]);
		}
	}
	
	/**
	 * Builds the table name into the statement text with two fixed fragments; every caller drops
	 * the table with dropTempTable in a finally block.
	 */
	private synchronized void createBlockNumTempTable(String tempTableName) throws BlockStoreException {
		
		try {
			PreparedStatement ps  = connection.prepareStatement(strings[115] + 
					tempTableName  + strings[148] + strings[149]);
			try {
				ps.executeUpdate();
			}finally {
				ps.close();
			}
		}catch (SQLException e) {
			
			throw new BlockStoreException(e, createTempTableFailedMessage, tempTableName);
		}
	}

	
	/**
	 * Binds the block number as parameter 1 and executes once, so each unallocated block costs one
	 * statement execution.
	 */
	private synchronized void insertUnAllocatedBlockInTempTable(PreparedStatement insert_ps, long blockNum) throws BlockStoreException {
		
		try {
			insert_ps.setLong(1, blockNum);
			insert_ps.executeUpdate();
			
		}catch (SQLException e) {
			
			throw new BlockStoreException(e, insertTempDeleteFailedMessage);
		}
	}
	
	/**
	 * Appends the table name to strings[100] and executes it immediately.
	 */
	private synchronized void dropTempTable(String tempTableName) throws BlockStoreException {
		
      try {
			
			connection.prepareStatement(strings[100] + tempTableName).executeUpdate();
			
		}catch (SQLException e) {
			
			throw new BlockStoreException(e, dropTempTableFailedMessage);
		}
	}

	/**
	 * Not synchronized itself; the work runs through executeUpdatePS, which takes the lock and
	 * times it under trace name strings[9].
	 */
	private void truncateTempTable(String tempTableName) throws BlockStoreException {
		
      try {
			
			PreparedStatement truncate_ps = 
				connection.prepareStatement(strings[8] + tempTableName); 
			
			executeUpdatePS(truncate_ps, strings[9]);
			
		}catch (SQLException e) {
			
			throw new BlockStoreException(e, truncateTempTableFailedMessage);
		}
	}
	
	
	/**
	 * Runs prefix + " " + query and flattens the result. Column values of a row are appended in
	 * order, and rows are separated by the line separator from a system property. For example, 2
	 * rows of 3 columns give row 1's values, a newline, then row 2's values.
	 */
	private synchronized String doExplainQuery(String prefix, String query) throws BlockStoreException {

		
		try {
			StringBuilder sb = new StringBuilder(prefix);
			sb.append(" ").append(query);
			PreparedStatement ps = connection.prepareStatement(sb.toString());
			
			ResultSet rs = ps.executeQuery();
			
			ResultSetMetaData rsmd = rs.getMetaData();		
			int columnCount = rsmd.getColumnCount();
			
			String newline = System.getProperty(strings[7]);
			
			StringBuilder stringBuilder = new StringBuilder();
			
			while (rs.next()) {
								
				// isFirst keeps a separator from appearing before the first row.
				if (!rs.isFirst()) {
					// This is not the first row, so add a newline
					stringBuilder.append(newline);
				}
				
				for (int i = 1; i <= columnCount; i++) {
					if (i != 1) {
						// This is not the first column so separate the values
						stringBuilder.append("");
					}
					stringBuilder.append(rs.getString(i));
				}
			}
							
			
			rs.close(); 

			
			return stringBuilder.toString();
			
		}catch (SQLException e) {			
			
			throw new BlockStoreException(e, explainQueryFailedMessage);
		}
	}
	
	private String explainQueryPlan(String query) throws BlockStoreException {

		return doExplainQuery(strings[138], query);
	}
	
	private String explainQuery(String query) throws BlockStoreException {

		return doExplainQuery(strings[95], query);
	}
	
	/**
	 * Runs both explain forms but logs only the plan output; the second result is discarded.
	 * Callers invoke it only when debug is on, before preparing each statement.
	 */
	private void printExplainQueryDebug(String query) throws BlockStoreException {
		
		
		String pr = explainQueryPlan(query);
		explainQuery(query);
				
	    log4jLogger.debug(strings[99] + query + strings[98]);
	    log4jLogger.debug(pr);
	    log4jLogger.debug("");
		
	}
	
	/**
	 * Final step of a recovery point delete. It repeatedly runs a batch statement over the delete
	 * list, and for each batch sums the sizes, marks the rows, removes unallocated entries, cleans
	 * up extents and empties the batch table. It stops when a batch processes nothing and then
	 * reports the totals through deletedBlocks.
	 */
	private long deleteBlocks(long recoveryPointID, InterruptChecker checker, MergeListener mergeListener) throws BlockStoreException, InterruptedException {

		if (checker != null) {
			checker.checkInterrupt();
		}

		if (mergeListener != null) {
			mergeListener.startedDeleting();
		}
				
		// Stages 1 and 3 create and drop a table with this same name, so it must already be gone
		// when createDeleteListTempTable runs below; deleteRecoveryPoint keeps that order.
		String tableName = strings[28] + recoveryPointID;
		
		
		PreparedStatement delete_ps = null;
		PreparedStatement get_blocks_size_ps = null;
		PreparedStatement cleanup_extent_ps = null;
		PreparedStatement delete_mark_ps = null;
		PreparedStatement delete_unallocated_ps = null;
		
		StopWatch sw = null;
		if (log4jLogger.isDebugEnabled()) {
			sw = new StopWatch();
		}

		long dropCount = 0;
		long totalSizeDeleted = 0;
		
		long totalAttempts = 0;
		
		try {
			
			// Created outside the inner try, so a failed creation skips the drop in finally; once
			// created, the table is always dropped.
			createDeleteListTempTable(tableName);
			
			try {
			
				
				String getSizesTempSql = strings[48] + tableName;
				
				if (log4jLogger.isDebugEnabled()) {
					printExplainQueryDebug(getSizesTempSql);
				}
				// All five statements are prepared once here and reused for every batch.
				get_blocks_size_ps = connection.prepareStatement(getSizesTempSql);
				
				
				// The text ends with batchSize. If each pass takes up to 500 rows, 1,200 listed
				// blocks give counts of 500, 500, 200 and 0, which is four attempts and a
				// dropCount of 1,200.
				String deleteTempSql = strings[24] + tableName + strings[44] + strings[63] + strings[58] 
				                       + strings[46] + strings[63] + "" + blockNumColumn +
				                       strings[46] + strings[63] + "" + blockSizeColumn + strings[46] +
				                       strings[63] + "" + blockBytesColumn + strings[35] + strings[63] +
				                       strings[54] + strings[59] + strings[53] +
				                       strings[31] + batchSize;
				
				if (log4jLogger.isDebugEnabled()) {
					printExplainQueryDebug(deleteTempSql);
				}
				
				delete_ps = connection.prepareStatement(deleteTempSql);
				
				String cleanupExtentSql = strings[51] 
				    + tableName + "";
				if (log4jLogger.isDebugEnabled()) {
					printExplainQueryDebug(cleanupExtentSql);
				}
				
				cleanup_extent_ps = connection.prepareStatement(cleanupExtentSql);
				
				
				String deleteMarkSql = strings[52]
				    + tableName + ""; 
				    
				if (log4jLogger.isDebugEnabled()) {
					printExplainQueryDebug(deleteMarkSql);
				}
				delete_mark_ps = connection.prepareStatement(deleteMarkSql);
				
				String cleanupUnallocatedSql = strings[55]
					+ tableName + strings[41]
					+ strings[60] + tableName + strings[66]
					+ strings[47] + tableName + strings[50] + ""; 

				if (log4jLogger.isDebugEnabled()) {
					printExplainQueryDebug(cleanupUnallocatedSql);
				}
				delete_unallocated_ps = connection.prepareStatement(cleanupUnallocatedSql);

				
				long blocksDeleted = 0;
				long bytesDeleted = 0;

				
				// Delete in batches until a batch deletes nothing
				
				if (sw != null) {
					sw.start();
				}
				while(true) {

					if (checker != null) {
						checker.checkInterrupt();
					}
				
					totalAttempts++;
					// Invoke a batch delete
					// Everything depends off the deleteCount since the temporary table
					//   is emptied at the end of each loop
					
					executePS(delete_ps, strings[62]);
					// After execute, getUpdateCount is the number of rows this batch affected.
					// Zero ends the loop, which is why the table must be emptied at the end of
					// each pass.
					long deleteCount = delete_ps.getUpdateCount();
	
					if (deleteCount == 0) {
						break;
					}
					dropCount += deleteCount;
					
					// Get the size of the blocks in this batch
					
					long sizeDeleted;
					ResultSet rs = null;
					try {
						// Read from the batch table before truncateTempTable empties it, so the
						// size covers exactly this batch.
						rs = executeQueryPS(get_blocks_size_ps, strings[57]);
						sizeDeleted = rs.getLong(1);
						
					}finally {
						if (rs != null) {
							rs.close();
						}
					}
					totalSizeDeleted += sizeDeleted;
					if (log4jLogger.isDebugEnabled()) {
						log4jLogger.debug(strings[42] + sizeDeleted);
					}
					
					// Mark the deletes
					executeUpdatePS(delete_mark_ps, strings[65]);
					
					if (log4jLogger.isDebugEnabled()) {
						log4jLogger.debug(strings[56] + deleteCount);
					}
					// Runs after the marking step in every batch, and its count is logged only at
					// debug level.
					executeUpdatePS(delete_unallocated_ps, strings[49]);
					if (log4jLogger.isDebugEnabled()) {
						log4jLogger.debug(strings[45] + delete_unallocated_ps.getUpdateCount());
					}
					
					if (mergeListener != null) {
						// The listener hears about each batch before extent cleanup and truncation
						// run.
						mergeListener.deletedBlocks(deleteCount, sizeDeleted);
					}
					
					
					// Clean up the deleted entries
					executeUpdatePS(cleanup_extent_ps, strings[64]);
					if (log4jLogger.isDebugEnabled()) {
						log4jLogger.debug(strings[43] + cleanup_extent_ps.getUpdateCount());
					}
					
					
					// next batch...
					truncateTempTable(tableName);
				}   
	
				if (sw != null) {
					sw.stop();
				}
				
				if (log4jLogger.isDebugEnabled()) {
					if (sw != null && totalAttempts != 0) {
						// Average milliseconds per attempt, including the final empty pass; for
						// example, 2,000 ms over 4 attempts logs 500.
						log4jLogger.debug(strings[61] + sw.getTime() / totalAttempts);
					}
				}
							
			}finally {
				
				// Always drop the temp table, even if an exception was thrown
				dropTempTable(tableName);

				if (delete_ps != null) {
					delete_ps.close();
				}
				if (get_blocks_size_ps != null) {
					get_blocks_size_ps.close();
				}
				if (cleanup_extent_ps != null) {
					cleanup_extent_ps.close();
				}
				if (delete_mark_ps != null) {
					delete_mark_ps.close();
				}
				if (delete_unallocated_ps != null) {
					delete_unallocated_ps.close();
				}
				
			}
			
			
			
		}catch (SQLException e) {
			
			throw new BlockStoreException(e, deleteBlocksFailedMessage);
		}
		
		// Reached only when every batch succeeded, so the base class hook never sees partial
		// totals from a failed run.
		deletedBlocks(dropCount, totalSizeDeleted);
		return dropCount;
	}
	
	
	/**
	 * Generic batch loop that adds blocks to the delete list. Each pass optionally runs
	 * getBlockListSql, then insertDeleteSql, whose update count is that pass's size. It then
	 * optionally runs cleanupSql and truncates deleteListTableName. A null table name, list query
	 * or cleanup query skips that part. The return value is the sum of all passes.
	 */
	private long addBlocksToDeleteList(String deleteListTableName,
			String getBlockListSql, String insertDeleteSql, String cleanupSql,
			InterruptChecker checker, MergeListener mergeListener)
			throws SQLException, BlockStoreException, InterruptedException {
		

		if (checker != null) {
			checker.checkInterrupt();
		}
		
		PreparedStatement get_block_list_ps = null;
		PreparedStatement addblocks_ps = null;
		PreparedStatement cleanupps = null;
		StopWatch sw = null;
		if (log4jLogger.isDebugEnabled()) {
			sw = new StopWatch();
		}
		
		long totalAttempts = 0;
		long addSize = 0;
		long totalSize = 0;
		

		// Everything depends off the addSize, since the temp table is cleared
		//   each time
		
		if (deleteListTableName != null) {
			// Created before the try, so the finally block drops only a table that exists.
			createBlockNumTempTable(deleteListTableName);
		}
		
		
		try { 
		

			if (log4jLogger.isDebugEnabled()) {
				printExplainQueryDebug(insertDeleteSql);
			}
			addblocks_ps = connection.prepareStatement(insertDeleteSql);
			
			if (getBlockListSql != null) {
				if (log4jLogger.isDebugEnabled()) {
					printExplainQueryDebug(getBlockListSql);
				}
				get_block_list_ps = connection.prepareStatement(getBlockListSql);
			}

			if (cleanupSql != null) {
				if (log4jLogger.isDebugEnabled()) {
					printExplainQueryDebug(cleanupSql);
				}
				cleanupps = connection.prepareStatement(cleanupSql);	
			}
				
			if (sw != null) {
				sw.start();
			}
			while(true) {

				if (checker != null) {
					checker.checkInterrupt();
				}
			
				totalAttempts++;
				
				// Invoke a batch add
				if (get_block_list_ps != null) {
					// The list query fills the batch table first, so the insert that follows sees
					// this pass's entries.
					executePS(get_block_list_ps, strings[86]);
				}
				executePS(addblocks_ps, strings[62]);
				addSize = addblocks_ps.getUpdateCount();

				if (log4jLogger.isDebugEnabled()) {
					log4jLogger.debug(strings[87] + addSize);
				}
				
				// The listener receives every pass count, including the final 0.
				if (mergeListener != null) {
					mergeListener.calculatedBlocks(addSize);
				}
				
				totalSize += addSize;
				// Added to the total before the zero test; adding 0 on the last pass leaves the
				// total unchanged.
				if (addSize == 0) {
					break;
				}
				
				if (cleanupps != null) {
					executeUpdatePS(cleanupps, strings[64]);
					if (log4jLogger.isDebugEnabled()) {
						log4jLogger.debug(strings[43] + cleanupps.getUpdateCount());
					}
				}
								
				// Truncation makes each pass start from an empty batch table. The loop ends only
				// when an insert adds nothing, so the cleanup and truncation must eventually
				// reduce the work to zero.
				if (deleteListTableName != null) {
					truncateTempTable(deleteListTableName);
				}
					
			}   
			if (sw != null) {
				sw.stop();
			}
			if (log4jLogger.isDebugEnabled()) {
				if (sw != null && totalAttempts != 0) {
					log4jLogger.debug(strings[85] + sw.getTime() / totalAttempts);
				}
			}
			

			return totalSize;			
			

		}finally {
			
			// Always drop the temp table, even if an exception was thrown
			if (deleteListTableName != null) {
				dropTempTable(deleteListTableName);
			}
			if (addblocks_ps != null) {
				addblocks_ps.close();
			}
			if (cleanupps != null) {
				cleanupps.close();
			}
			
		}
		
		
		
	}

	
	
	/**
	 * Builds the three statements for addBlocksToDeleteList. The name strings[28] +
	 * recoveryPointID becomes that method's batch table, while this method's deleteListTableName
	 * is the caller's source table, read by the list and cleanup queries. addSQL embeds the older
	 * and newer neighbour IDs.
	 */
	private long addBlocksInRangeAndListToDeleteList(long recoveryPointID, long oldestRecoveryPointID, 
			long newerRecoveryPointID, String deleteListTableName,
			InterruptChecker checker, MergeListener mergeListener)
			throws SQLException, BlockStoreException, InterruptedException {
		
		String tableName = strings[28] + recoveryPointID;
		
		// Add the blocks between the two recovery points to the delete list
		
		String addSQL = strings[36] + oldestRecoveryPointID
				+ strings[30]
			    + newerRecoveryPointID
			    + strings[34]
			    + strings[33] + tableName + strings[29] + "";

		String getBlockListSql = strings[24] + tableName + strings[37]
				+ strings[35] + deleteListTableName + strings[29] + strings[31] + batchSize;
		
		
		String cleanupSQL = strings[8] 
	  	    + deleteListTableName + strings[32]
	  	    + strings[27] + tableName + ""; 
		
		return addBlocksToDeleteList(tableName, getBlockListSql,
				addSQL, cleanupSQL, checker, mergeListener);
	}
	
	/**
	 * Walks block numbers from 0 up to the smaller of the two recovery points' block counts. It
	 * inserts into the named table each block that is allocated in curRP and not in nextRP, and
	 * returns how many it inserted.
	 */
	private long buildUnAllocatedBlocksTempTable(long recoveryPointID, RecoveryPoint2 curRP, RecoveryPoint2 nextRP, String entriesToBlocksSql, InterruptChecker checker)
		throws BlockStoreException, InterruptedException
		{
		
		if (checker != null) {
			checker.checkInterrupt();
		}
		
		BlockBitmap curRP_block_bitmap = null, nextRP_block_bitmap = null;
		StopWatch sw = null, isw = null;
		long count = 0;
			
		try {
			
			curRP_block_bitmap = BaseBlockStore.readBlockBitmap(curRP);
			nextRP_block_bitmap = BaseBlockStore.readBlockBitmap(nextRP);
			
			long blockNum = 0;
			
			// Blocks past the smaller count are not visited; when nextRP is smaller, stage 2
			// handles them by appending nextRP's count to its query.
			long totalBlocksToProcess = Math.min(curRP.getTotalBlockCount(), nextRP.getTotalBlockCount());
			
			if (log4jLogger.isDebugEnabled()) {
				sw = new StopWatch();
				isw = new StopWatch();
				
				// Commons-lang StopWatch can only be resumed from the suspended state, so both
				// watches are started and immediately suspended, and later resume/suspend pairs
				// add up their time.
				sw.start();
				sw.suspend();

				isw.start();
				isw.suspend();
			}
				
			PreparedStatement insertBlockPS = null;

			try {
				insertBlockPS = connection.prepareStatement(strings[24] + entriesToBlocksSql + strings[23]);
			}catch(SQLException e) {			
				throw new BlockStoreException(e, tempStatementFailedMessage);
			}
			
			
			if (log4jLogger.isDebugEnabled()) {
				log4jLogger.debug(strings[22]);
			}
			
			while(blockNum < totalBlocksToProcess) {
				
				if (checker != null) {
					checker.checkInterrupt();
				}

				if (sw != null && log4jLogger.isDebugEnabled()) {
					sw.resume();
				}
				
				// Skip blocks unless they are allocated here and not allocated in the newer recovery point
				while(blockNum < totalBlocksToProcess &&
						(!curRP_block_bitmap.isAllocated(blockNum) ||
						nextRP_block_bitmap.isAllocated(blockNum))) {

					while(blockNum < totalBlocksToProcess && !curRP_block_bitmap.isAllocated(blockNum)) {
						// This loop skips bits until it finds one it is interested in
						
						blockNum++;
					}
					while(blockNum < totalBlocksToProcess && 
						nextRP_block_bitmap.isAllocated(blockNum)) {
						// There is a bit that we're not interested in, so skip it
					
						blockNum++;
					}
					
				}
					
				if (sw != null && log4jLogger.isDebugEnabled()) {
					sw.suspend();
				}

				// The skip loop may run off the end without finding a block, so this check stops
				// the loop before an insert.
				if (blockNum >= totalBlocksToProcess) {
					// We're done
					break;
				}

				
				if (isw != null && log4jLogger.isDebugEnabled()) {
					isw.resume();
				}
				
				insertUnAllocatedBlockInTempTable(insertBlockPS, blockNum);
				
				if (isw != null && log4jLogger.isDebugEnabled()) {
					isw.suspend();
				}

				blockNum++;
				count++;
			}
			
			
			if (isw != null && sw != null && log4jLogger.isDebugEnabled()) {
				log4jLogger.debug(strings[21]);
				log4jLogger.debug(strings[26] + sw.getTime());
				log4jLogger.debug(strings[20] + isw.getTime());
				log4jLogger.debug(strings[25] + count);
			}

			return count;

		}catch (FsException e) {
			throw new BlockStoreException(e, deleteRecoveryPointFailedMessage, recoveryPointID);
		} catch (IOException e) {
			throw new BlockStoreException(e, deleteRecoveryPointFailedMessage, recoveryPointID);
		}
	}


	/**
	 * Stage 1: collects the blocks the newer recovery point no longer allocates into a temporary
	 * table, then adds their stored blocks between the neighbour recovery points to the delete
	 * list. Returns the number added.
	 */
	private long deleteRecoveryPointStage1(long recoveryPointID, long oldestRecoveryPointID, long newerRecoveryPointID,
			RecoveryPoint2 curRP, RecoveryPoint2 nextRP,
			InterruptChecker checker, MergeListener mergeListener) throws BlockStoreException, InterruptedException {

		long unAllocatedCount = 0;

		if (checker != null) {
			checker.checkInterrupt();
		}
		
		if (mergeListener != null) {
			mergeListener.startedCalculatingUnallocated();
		}
			
		ExtentTree unAllocatedBlocksExtents = new ExtentTree(0, curRP.getTotalBlockCount());
			
		
		// The unallocated block numbers are collected in a temporary table
		

		String entriesToBlocksSql = strings[81] + recoveryPointID;
		createBlockNumTempTable(entriesToBlocksSql);
		try {
			
			// Only process this if we have unallocated blocks
			if (buildUnAllocatedBlocksTempTable(recoveryPointID, curRP, nextRP, entriesToBlocksSql, checker) > 0) {
				
				try {
					unAllocatedCount = addBlocksInRangeAndListToDeleteList(recoveryPointID, oldestRecoveryPointID, 
							newerRecoveryPointID, entriesToBlocksSql, checker, mergeListener);
					
				}catch(SQLException e) {
					throw new BlockStoreException(e, unallocatedBlocksFailedMessage);
				}	
			}
			
						
		}finally {
			dropTempTable(entriesToBlocksSql);
		}

		if (log4jLogger.isDebugEnabled()) {
			log4jLogger.debug(strings[80]);
		}
		
		return unAllocatedCount;
	}
	
	/**
	 * Stage 2: adds blocks past the end of a smaller newer recovery point in one statement. For
	 * example, current 1,000 blocks and newer 800 runs it with 800 appended, while current 800 and
	 * newer 1,000 returns 0 without touching the database.
	 */
	private long deleteRecoveryPointStage2(long recoveryPointID, long oldestRecoveryPointID, long newerRecoveryPointID,
			long curTotalBlocks, long nextTotalBlocks, 
			InterruptChecker checker, MergeListener mergeListener) throws BlockStoreException, InterruptedException {

		
		if (checker != null) {
			checker.checkInterrupt();
		}
		
		if (mergeListener != null) {
			mergeListener.startedCalculatingResized();
		}
		
		long totalBlocksDeleted = 0;
		
		if (nextTotalBlocks < curTotalBlocks) {
			// The newer recovery point is smaller, so the blocks past its end are handled here
			try {
				
				String getBlockListSql = strings[36] + oldestRecoveryPointID
					+ strings[30]
				    + newerRecoveryPointID
				    + strings[91]
				    + nextTotalBlocks;
				PreparedStatement get_block_list_ps = null;
				try {
					if (log4jLogger.isDebugEnabled()) {
						printExplainQueryDebug(getBlockListSql);
					}
	
					get_block_list_ps = connection.prepareStatement(getBlockListSql);
					executePS(get_block_list_ps, strings[90]);
					
					// The update count of the single execute is the number of rows this stage
					// added.
					totalBlocksDeleted = get_block_list_ps.getUpdateCount();
					
					if (log4jLogger.isDebugEnabled()) {
						log4jLogger.debug(strings[88] + totalBlocksDeleted);
					}
					
					
					if (mergeListener != null) {
						mergeListener.calculatedBlocks(totalBlocksDeleted);
					}
					
				}finally {
					if (get_block_list_ps != null) {
						get_block_list_ps.close();
					}
				}
				
				
				if (log4jLogger.isDebugEnabled()) {
					log4jLogger.debug(strings[89]);
				}
			}catch(SQLException e) {
				throw new BlockStoreException(e, pastEndBlocksFailedMessage);
			}
		}
		
		return totalBlocksDeleted;
		
	}
	
	/**
	 * Stage 3: fills a temporary table from the newer recovery point, then uses it as the source
	 * for addBlocksInRangeAndListToDeleteList, so blocks that the newer point rewrites are added
	 * to the delete list.
	 */
	private long deleteRecoveryPointStage3(long recoveryPointID, long oldestRecoveryPointID, long newerRecoveryPointID, 
			InterruptChecker checker, MergeListener mergeListener) throws BlockStoreException, InterruptedException {

		if (checker != null) {
			checker.checkInterrupt();
		}
		
		if (mergeListener != null) {
			mergeListener.startedCalculatingOverwritten();
		}
		
		long totalBlocksDeleted = 0;
		
		String newTemporaryTableName = strings[103] + recoveryPointID;
        long temp_deleted = 0;
		try {
			
			createBlockNumTempTable(newTemporaryTableName);
			
			
			String step1Select = strings[24] + newTemporaryTableName +  strings[107]
			   +	newerRecoveryPointID;
			
			if (log4jLogger.isDebugEnabled()) {
				printExplainQueryDebug(step1Select);
			}
			PreparedStatement step1Insert = connection 						
				.prepareStatement(step1Select);
						
						
			// This execute's update count is only logged; the stage's total comes from the batched
			// call below.
			executePS(step1Insert, strings[105]);
			
			if (log4jLogger.isDebugEnabled()) {
			    log4jLogger.debug(strings[106] + step1Insert.getUpdateCount() + strings[104]);
			}
			step1Insert.close();
			
			totalBlocksDeleted = addBlocksInRangeAndListToDeleteList(recoveryPointID, oldestRecoveryPointID, 
					newerRecoveryPointID, newTemporaryTableName, checker, mergeListener);	
            
		}catch (SQLException e) {
			throw new BlockStoreException(e, overwrittenBlocksFailedMessage);
		}finally {
            dropTempTable(newTemporaryTableName);
        }
			
		
		
		return totalBlocksDeleted;
	}


	/**
	 * Runs after deleteBlocks inside deleteRecoveryPoint's transaction, so a rollback restores the
	 * recovery point row along with the blocks.
	 */
	private synchronized void removeRecoveryPointFromRPS(long recoveryPointID) throws BlockStoreException {
			
		
		try {
			
			// Remove the recoveryPointID from the recovery points
			PreparedStatement delete_rp_ps = connection.prepareStatement(strings[146]);
			delete_rp_ps.setLong(1, recoveryPointID);
			delete_rp_ps.executeUpdate();
			
			
		}catch (SQLException e) {
			throw new BlockStoreException(e, removeRecoveryPointFailedMessage, recoveryPointID);
		}
		
		
	}

	
	/**
	 * Also inside the same transaction; binds the ID as the only parameter.
	 */
	private synchronized void removeAllocationExtents(long recoveryPointID) throws BlockStoreException {
			
		
		
		try {
			
			// Remove all allocation extents associated with the recoveryPointID
			PreparedStatement delete_alloc_extents_ps = connection.prepareStatement(strings[141]);
			delete_alloc_extents_ps.setLong(1, recoveryPointID);
			delete_alloc_extents_ps.executeUpdate();	
			
		}catch (SQLException e) {
			throw new BlockStoreException(e, removeExtentsFailedMessage, recoveryPointID);
		}
			
			
		
	}
	
	/**
	 * Deletes one recovery point that is not the newest. Under its write lock and one transaction,
	 * it runs stages 1 to 3 to build the delete list, deletes the listed blocks, then removes the
	 * recovery point and its allocation extents. It commits only if every step finished and rolls
	 * back otherwise.
	 */
	@Override
	public void deleteRecoveryPoint(final long recoveryPointID, final Cipher cipher, InterruptChecker checker, MergeListener mergeListener)
			throws BlockStoreException, InterruptedException {
		
		// Rejected before any lock is taken or transaction begun.
		if (recoveryPointID < 0) {
			throw new IllegalArgumentException(strings[124]);
		}
		
		if (checker != null) {
			checker.checkInterrupt();
		}

		long totalBlocks_deleteRecoveryPoint = 0;
		long nextTotalBlocks_deleteRecoveryPoint = 0;
		
		StopWatch sw = new StopWatch();
		sw.start();
		
		long totalStage1Blocks = 0;
		long totalStage2Blocks = 0;
		long totalStage3Blocks = 0;

		
		if (log4jLogger.isDebugEnabled()) {
			
			log4jLogger.debug(strings[119] + getPageCount()
					+ strings[122] + getPageCacheSize()
					+ strings[121] + getPageSize()
					+ strings[131] + getFreeListCount() + "");
		}
		
		
		Lock recoveryPointWriteLock = null;
		// The write lock is held for the whole operation and released in the outermost finally,
		// even after a rollback.
		recoveryPointWriteLock = getRecoveryPointRWLock(recoveryPointID).writeLock();
		recoveryPointWriteLock.lock();
		try {
		
			// The commit flag decides between commit and rollback in the finally below.
			beginTransaction();
			boolean commit = false;
			if (mergeListener != null) {
				mergeListener.startedMerge();
				
				// Initialize the numbers...
				mergeListener.setFreePagesBefore(getFreeListCount());
				mergeListener.setFreePagesAfter(getFreeListCount());

			}
		
			try {
	
				// For example, with newest ID 12: asking for 12 is refused as the newest, 15 is
				// invalid, and 7 proceeds. A negative newest ID also counts as invalid.
				long newestRecoveryPointID = getNewestRecoveryPointID();
				if (recoveryPointID == newestRecoveryPointID) {
					throw new BlockStoreException(newestRecoveryPointMessage);
				}
				if (recoveryPointID > newestRecoveryPointID || newestRecoveryPointID < 0) {
					throw new BlockStoreException(invalidRecoveryPointMessage, recoveryPointID);
				}
				
				// The older and newer neighbours bound the range that stages 1 to 3 search.
				long oldestRecoveryPointID = getOlderRecoveryPointID(recoveryPointID);
				long newestRecoveryPointID_temp = getNewerRecoveryPointID(recoveryPointID);

				
				if (log4jLogger.isDebugEnabled()) {
                    
					log4jLogger.debug(strings[123] + recoveryPointID + strings[134]
					      + oldestRecoveryPointID + strings[133] + newestRecoveryPointID_temp + "");
				}				
				
				
				// Created before the stages and dropped in the finally block after deleteBlocks,
				// so every stage and the final delete share it.
				createDeleteListTempTable(strings[63]);
				long blocksDeleted;
				try {
				
					RecoveryPoint2 curRP = null;
					RecoveryPoint2 nextRP = null; 
					try {
						
						// Both recovery points are opened with the same cipher and closed right
						// after stage 1, newer first; later stages need only their block counts.
						curRP = openRecoveryPoint(recoveryPointID, cipher);
						
						nextRP = openRecoveryPoint(newestRecoveryPointID_temp, cipher);
				
						// The counts are captured while the points are open because stage 2 runs
						// after they are closed.
						totalBlocks_deleteRecoveryPoint = curRP.getTotalBlockCount();
						nextTotalBlocks_deleteRecoveryPoint = nextRP.getTotalBlockCount();

						totalStage1Blocks += deleteRecoveryPointStage1(recoveryPointID, oldestRecoveryPointID, newestRecoveryPointID_temp, curRP, nextRP, 
								checker, mergeListener);						
					}finally {
						if (nextRP != null) {
							nextRP.close();
							nextRP = null;
						}
						if (curRP != null) {
							curRP.close();
							curRP = null;
						}
					}
					
					// If the newer recovery point is the same size or bigger, this has no effect
					totalStage2Blocks += deleteRecoveryPointStage2(recoveryPointID, oldestRecoveryPointID, newestRecoveryPointID_temp, 
							totalBlocks_deleteRecoveryPoint, nextTotalBlocks_deleteRecoveryPoint, checker, mergeListener);

					totalStage3Blocks += deleteRecoveryPointStage3(recoveryPointID, oldestRecoveryPointID, newestRecoveryPointID_temp, 
							checker, mergeListener);
					if (log4jLogger.isDebugEnabled()) {
						log4jLogger.debug(strings[128] + (totalStage1Blocks + totalStage2Blocks + totalStage3Blocks));
					}
					
					// Runs after all three stages because it consumes the delete list they filled.
					blocksDeleted = deleteBlocks(recoveryPointID, checker, mergeListener);

					if (log4jLogger.isDebugEnabled()) {
						log4jLogger.debug(strings[136] + blocksDeleted);
					}
					
				}finally {
					dropTempTable(strings[63]);
				}

				removeRecoveryPointFromRPS(recoveryPointID);
				removeAllocationExtents(recoveryPointID);
				
				sw.stop();
				
				if (log4jLogger.isDebugEnabled()) {
					log4jLogger.debug(strings[118] + recoveryPointID 
							+ strings[125] + sw.getTime() / 1000 
							+ strings[135] + strings[132] + blocksDeleted
							+ strings[126]
					);
					log4jLogger.debug(strings[119] + getPageCount()
							+ strings[121] + getPageSize()
							+ strings[131] + getFreeListCount() + "");
				}
				
				// Set as the last step of the try, so any exception, including
				// InterruptedException from the checker, leads to a rollback.
				commit = true;
				
			}finally {
				
				if (commit) {
				    if (log4jLogger.isDebugEnabled()) {
				        log4jLogger.debug(strings[127]);
				    }
					commitChanges();
					if (log4jLogger.isDebugEnabled()) {
                        log4jLogger.debug(strings[129]);
                    }
				}else {
				    if (log4jLogger.isDebugEnabled()) {
                        log4jLogger.debug(strings[120]);
                    }
					rollbackChanges();
					if (log4jLogger.isDebugEnabled()) {
						log4jLogger.debug(strings[130]);
					}
				}

				// finishedMerge learns whether the delete was committed, and the free page count
				// is then taken after the commit or rollback.
				if (mergeListener != null) {
					mergeListener.finishedMerge(commit);
					
					// Update the number after the fact
					mergeListener.setFreePagesAfter(getFreeListCount());
				}
			}



		}finally {
			recoveryPointWriteLock.unlock();
		}
		
		
		return;
	}

	/**
	 * numPages must be positive. The returned cursor owns a statement whose result rows drive the
	 * vacuum one step at a time.
	 */
	@Override
	public VacuumCursor startVacuum(int numPages) throws BlockStoreException {
		if (numPages <= 0) {
			throw new IllegalArgumentException(strings[19]);
		}
		try {
			return new VacuumCursor() {
				
				// These field initialisers run when the anonymous cursor is constructed, inside
				// the try, so an SQLException from them reaches the catch below.
				Statement s = connection.createStatement();
				ResultSet rs = s.executeQuery("" + numPages + "");

				@Override
				public boolean continueVacuum() throws BlockStoreException {
					try {
						return rs.next();
					}catch(SQLException e) {
						throw new BlockStoreException(e, "");
					}
				}

				@Override
				public void close() throws BlockStoreException {
					try {
						// Under JDBC, closing the statement also closes its current ResultSet.
						s.close();
					}catch(SQLException e) {
						throw new BlockStoreException(e, "");
					}
				}};
		}catch(SQLException e) {
			e.printStackTrace();
			throw new BlockStoreException(e, strings[18]);
		}
		
	}
	
	/**
	 * The statement and result set are handed to the cursor and not closed here, so they stay open
	 * while it is in use.
	 */
	@Override
	protected BlockSumCursor readAllBlockSums(long recoveryPointID) throws BlockStoreException {
		try {
			PreparedStatement stmt = connection.prepareStatement(strings[137]);
			stmt.setLong(1, recoveryPointID);
			ResultSet rs = stmt.executeQuery();
			return new BlockSumCursor(recoveryPointID, stmt, rs);
		}catch (SQLException e) {
			throw new BlockStoreException(e, blockSumsFailedMessage, recoveryPointID);
		}
	}
	
	/**
	 * The caller owns the returned ResultSet; its statement is not closed here and can be reached
	 * through getStatement.
	 */
	@Override
	@Deprecated
	protected ResultSet oldReadAllBlockSums(long recoveryPointID) throws BlockStoreException {
		
		try {
			PreparedStatement stmt = connection.prepareStatement(strings[137]);
			stmt.setLong(1, recoveryPointID);
			return stmt.executeQuery();
		}catch (SQLException e) {
			throw new BlockStoreException(e, blockSumsFailedMessage, recoveryPointID);
		}
	}

	@Override
	protected AllocationExtentCursor readAllocationExtents(long recoveryPointID) throws BlockStoreException {
		try {
			// strings[78] is the same entry that getReadAllocationExtentSQL returns; the cursor
			// takes ownership of the statement and its results.
			PreparedStatement stmt = connection.prepareStatement(strings[78]);
			stmt.setLong(1, recoveryPointID);
			ResultSet rs = stmt.executeQuery();
			
			return new AllocationExtentCursor(recoveryPointID, stmt, rs);
		}catch (SQLException e) {
			throw new BlockStoreException(e, blockSumsFailedMessage, recoveryPointID);
		}
	}
	

}
