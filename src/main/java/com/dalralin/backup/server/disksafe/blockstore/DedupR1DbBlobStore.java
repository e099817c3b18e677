package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DB;
import com.dalralin.r1db.R1DBConnection;
import com.dalralin.r1db.R1DBException;
import com.dalralin.r1db.R1DBStatement;
import com.dalralin.util.NativeUtil;
import com.dalralin.util.misc.UIInsulator;

import java.io.File;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.time.StopWatch;
import org.apache.log4j.Logger;

public class DedupR1DbBlobStore implements DedupBlobStore {

	/**
	 * logger takes message keys that are resolved through the i18n layer, while debug below takes
	 * literal strings and is used for trace and debug output.
	 */
	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DedupR1DbBlobStore.class);
	private static final Logger debug = Logger.getLogger(DedupR1DbBlobStore.class);

	public static final String FILE_NAME = "blob.db";
	private static final String ENGINE_NAME = "R1DB";

	private static final String DATABASE_NAME = "blobstore";
	private static final String TABLE_PREFIX = DATABASE_NAME + ".";

	public static final int DEFAULT_PAGE_CACHE_SIZE_IN_PAGES = 512;
	// 1MB chunk size used to grow the database file on Windows
	public static final int CHUNK_SIZE_IN_BYTES = 1048576;
	// Database Page Size of 32K
	public static final int DB_PAGE_SIZE = 32768;

	/**
	 * Byte values for R1DB.setSoftHeapLimit: 33554432 is 32 MB and 167772160 is 160 MB.
	 */
	public static final int DEFAULT_SOFT_HEAP_LIMIT = 33554432;
	public static final int DEFAULT_SOFT_HEAP_LIMIT_ENTERPRISE_PRODUCT = 167772160;
	public static final int DEFAULT_SOFT_HEAP_LIMIT_STANDARD_EDITION_PRODUCT = 33554432;
	public static final int DEFAULT_SOFT_HEAP_LIMIT_ADVANCED_EDITION_PRODUCT = 33554432;

	public static final String DEFAULT_COUNT_CHANGES = "OFF";
	/**
	 * Set as max_page_count only when the file is created; at 32768 bytes per page this allows
	 * about 64 TiB.
	 */
	public static final long DEFAULT_MAX_PAGE_COUNT = Integer.MAX_VALUE;
	public static final String READ_UNCOMMITTED = "true";
	public static final String CREATE_TABLES_SUPPORTING_LEGACY_FILE_FORMAT = "OFF";

	/**
	 * Set by start once the heap limit has been applied, so later start calls do nothing; shutdown
	 * does not clear it, so a start after shutdown applies no new limit.
	 */
	private static boolean globalInitCompleted = false;

	/**
	 * A 32-bit x86 JVM always gets 32 MB, whatever the edition. Otherwise the edition flags are
	 * tried in the order enterprise, advanced, standard, and the first that is true decides, so a
	 * 64-bit enterprise install gets 160 MB. With no UIInsulator instance or no flag set, a
	 * warning is logged and 32 MB is used.
	 */
	public static int getProductSoftHeapLimit()
	{
		if (System.getProperty("os.arch").equals("x86"))
		{
			return DEFAULT_SOFT_HEAP_LIMIT;
		}
		
		if (UIInsulator.getInstance() != null) {
			if (UIInsulator.getInstance().isEnterpriseEdition()) {
				return DEFAULT_SOFT_HEAP_LIMIT_ENTERPRISE_PRODUCT;
			} else if (UIInsulator.getInstance().isAdvancedEdition()) {
				return DEFAULT_SOFT_HEAP_LIMIT_ADVANCED_EDITION_PRODUCT;
			} else if (UIInsulator.getInstance().isStandardEdition()) {
				return DEFAULT_SOFT_HEAP_LIMIT_STANDARD_EDITION_PRODUCT;
			} 
		}
		logger.warn("Errors.Blockstore.detect-product-type-failed");
		return DEFAULT_SOFT_HEAP_LIMIT;
	}
	
	/**
	 * A null, zero or negative argument falls back to the product default, so start(0) on a 64-bit
	 * enterprise install applies 167772160. The page cache size logged here is only the constant;
	 * it is set per connection in configPragmas.
	 */
	public static void start(Integer heapSoftLimit) throws Exception {
		if (!globalInitCompleted) {
			logger.info("Messages.Blockstore.starting-disk-safe-block-store");
			Integer myHeapSoftLimit = heapSoftLimit;
			if (myHeapSoftLimit == null || myHeapSoftLimit <= 0) {
				myHeapSoftLimit = getProductSoftHeapLimit();
			}
			logger.info("Messages.Blockstore.native-heap-memory-soft-limit", myHeapSoftLimit);
			logger.info("Messages.Blockstore.disk-safe-page-cache-size", DEFAULT_PAGE_CACHE_SIZE_IN_PAGES);

			R1DB.setSoftHeapLimit(myHeapSoftLimit);
			globalInitCompleted = true;
		}
	}
	
	public static void shutdown() throws Exception {
		logger.info("Messages.Blockstore.shutting-down-starting-disk-safe-block-store");
		// Do Nothing
	}
	
	/**
	 * The table name is qualified with the "blobstore" schema, which resolves only on a connection
	 * that attached the file under that name. The CREATE statement is unqualified because createDB
	 * runs on a connection opened directly on the file, where the table lands in the main schema.
	 */
	private static final String BLOB_TABLE = TABLE_PREFIX + "blob";
	private static final String CREATE_BLOB_TABLE_SQL =
			"CREATE TABLE blob(" +
				"id INTEGER PRIMARY KEY NOT NULL, " +
				"blob BLOB NOT NULL)";
	private static final String INSERT_BLOB_SQL =
			"INSERT INTO " + BLOB_TABLE + " (blob) VALUES (?)";
	private static final String DELETE_BLOB_SQL =
			"DELETE FROM " + BLOB_TABLE + " WHERE id = ?";
	private  static final String READ_BLOB_SQL =
			"SELECT blob FROM " + BLOB_TABLE + " WHERE id = ?";

	/**
	 * Used only when the file is created; an existing file keeps the page size stored in it.
	 */
	private int pageSize;
	private VacuumMode vacuumMode;

	/**
	 * Both counters are set to zero at each begin, commit and rollback.
	 */
	private long blocksAddedDeletedThisTransaction = 0;
	private long blockBytesAddedDeletedThisTransaction = 0;

	private final File dbFile;

	public static DedupR1DbBlobStore create(File blockStoreDir, R1DBConnection conn) throws BlockStoreException {
		DedupR1DbBlobStore db = new DedupR1DbBlobStore(blockStoreDir, null);

		db.initialize();
		db.createDB();
		db.close();

		return openBlobStore(blockStoreDir, conn);
	}

	/**
	 * The success flag makes the finally block close the store only when initialize or loadDB
	 * threw; a failure during that close is logged, so the original exception still propagates.
	 */
	public static DedupR1DbBlobStore openBlobStore(File blockStoreDir, R1DBConnection conn) throws BlockStoreException {
		boolean success = false;

		DedupR1DbBlobStore db = new DedupR1DbBlobStore(blockStoreDir, conn);

		try {
			db.initialize(conn);
			db.loadDB();
			success = true;
		} finally {
			try {
				if (!success) db.close();
			} catch (Throwable t) {
				logger.error(t, "Errors.Blockstore.failed-to-close-block-store-after-open-failure");
			}
		}

		return db;
	}

	/**
	 * Chooses only by whether blob.db exists, so an existing but empty file goes through
	 * openBlobStore rather than create.
	 */
	public static DedupR1DbBlobStore openOrCreate(File blockStoreDir, R1DBConnection conn) throws BlockStoreException {
		File dbFile = new File(blockStoreDir, FILE_NAME);

		if (!dbFile.exists()) {
			return create(blockStoreDir, conn);
		} else {
			return openBlobStore(blockStoreDir, conn);
		}
	}

	static File getFile(File dbDir) {
		return new File(dbDir, FILE_NAME);
	}

	public static boolean doesExist(File dbDir) {
		File dbFile = getFile(dbDir);
		return dbFile.exists();
	}

	/**
	 * Removes blob.db and then its "-journal" sibling. A delete that fails while the file still
	 * exists returns false and leaves the journal in place; a file that vanished between the check
	 * and the delete counts as removed.
	 */
	public static boolean destroy(File dbDir) {
		File dbFile = getFile(dbDir);

		if (dbFile.exists()) {
			if( !dbFile.delete() && dbFile.exists() ) return false;
		}

		File dbJournalFile = new File( dbFile.toString() + "-journal"  );

		if( dbJournalFile.exists() ) {
			if( !dbJournalFile.delete() && dbJournalFile.exists() ) return false;
		}

		return true;
	}

	/**
	 * Opens nothing; conn may be null until initialize runs.
	 */
	DedupR1DbBlobStore(File blockStoreDir, R1DBConnection conn) {
		this.dbFile =  getFile(blockStoreDir);

		this.pageSize = DB_PAGE_SIZE;
		this.conn = conn;
		setVacuumMode(VacuumMode.VACUUM_MODE_INCREMENTAL);
	}

	public String getEngineName() {
		return ENGINE_NAME;
	}

	/**
	 * Holds either the caller's connection with this file attached or a connection owned by this
	 * store; close disposes whichever one is held.
	 */
	protected R1DBConnection conn;

	R1DBConnection getConnection() {
		return this.conn;
	}

	/////////////////////////////////////////////////////////////////////////////
	// Initialization and teardown
	protected void initialize() throws BlockStoreException {
		initialize(null);
	}

	/**
	 * Shared cache is enabled globally before any connection is used. With a parent connection the
	 * file's absolute path is attached in single quotes under the "blobstore" name; otherwise a
	 * new connection is opened on the file. The inner try/finally disposes the connection if the
	 * version lookup for the debug log throws, and any R1DBException becomes a
	 * BlockStoreException.
	 */
	protected void
	initialize(R1DBConnection parentConn)
			throws BlockStoreException
	{
		boolean
				successful = false;
		try {
			R1DB.setSharedCache(true);
			if (parentConn != null) {
				this.conn = parentConn;
				conn.exec("ATTACH '" + dbFile.getAbsolutePath() + "' as " + DATABASE_NAME);
			}
			else {
				this.conn = new R1DBConnection(dbFile);
				this.conn.openV2(22);

			}
			try {
				if( logger.isDebugEnabled() )logger.debug("Debug.Blockstore.r1db-version", R1DB.getSQLiteVersion());
				successful = true;
			} finally {
				if (!successful)
					this.conn.dispose();
			}
			if( logger.isDebugEnabled() )logger.debug("Debug.Blockstore.r1db-version", R1DB.getSQLiteVersion());
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.could-not-open-or-create-block-store");
		}
	}

	// Database/Block Management Operations //

	public byte[] readBlob(long blobId) throws BlockStoreException {
		// Needs the statements that loadDB prepares. A missing id gives null rather than an
		// exception, and reset in the finally block readies the shared statement for the next
		// call.
		try {
			try {
				readBlobStatement.bind(1, blobId);
				if (!readBlobStatement.step()) return null;
				return readBlobStatement.columnBlob(0);
			}
			finally {
				readBlobStatement.reset();
			}
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block", blobId);
		}
	}

	public long insertBlob(byte[] blob) throws BlockStoreException {
		// Because id is an INTEGER PRIMARY KEY, the connection's last insert id is the new row's
		// id. It is read right after the step, before reset, since the next insert on the same
		// connection replaces it.
		try {
			try {
				insertBlobStatement.bind(1, blob);
				insertBlobStatement.step();
				return conn.getLastInsertId();
			}
			finally {
				insertBlobStatement.reset();
			}
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-insert-block", 0, e.getMessage());
		}
	}

	public boolean removeBlob(long blobId) throws BlockStoreException {
		// Returns true only when the connection reports at least one changed row, so an unknown id
		// gives false. The statement is reset here because executeUpdatePS does not reset it.
		try {
			try {
				deleteBlobStatement.bind(1, blobId);
				return executeUpdatePS(deleteBlobStatement) > 0;
			}
			finally {
				deleteBlobStatement.reset();
			}
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-delete-block", 0, e.getMessage());
		}
	}

	public void beginTransaction() throws BlockStoreException {
		// A plain begin on the connection; with the file attached, one transaction covers both the
		// main and the "blobstore" schemas.
		try {
			conn.exec("begin");
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
		}
		this.blockBytesAddedDeletedThisTransaction = 0;
		this.blocksAddedDeletedThisTransaction = 0;
	}

	/**
	 * Id ranges queued for bulk deletion at commit; the tree spans ids from 0 up to Long.MAX_VALUE
	 * - 100.
	 */
	ExtentTree extentTreeToDelete = new ExtentTree(0, Long.MAX_VALUE - 100);

	private static final String DELETE_BULK_BLOB_SQL =
			"DELETE FROM " + BLOB_TABLE + " WHERE id >= ? AND id < ?";

	public void commitChanges() throws BlockStoreException {
		try {
			// Each extent becomes the half-open range [start, start + length); an extent with
			// start 100 and length 5 deletes ids 100 to 104. These deletes run inside the open
			// transaction, and the tree is emptied before the commit statement runs.
			for (Extent extent : extentTreeToDelete) {
				try {
					deleteBulkBlobStatement.bind(1, extent.start);
					deleteBulkBlobStatement.bind(2, extent.start+extent.length);
					deleteBulkBlobStatement.stepThrough();
				} finally {
					deleteBulkBlobStatement.reset();
				}
			}


			System.out.println(extentTreeToDelete.toString());
			extentTreeToDelete.reset();



			conn.exec("commit");
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
		}
		this.blockBytesAddedDeletedThisTransaction = 0;
		this.blocksAddedDeletedThisTransaction = 0;
	}

	/**
	 * The counters are reset only when the rollback statement succeeds.
	 */
	public void rollbackChanges() throws BlockStoreException {
		try {
			conn.exec("rollback");
			this.blockBytesAddedDeletedThisTransaction = 0;
			this.blocksAddedDeletedThisTransaction = 0;
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-roll-back-changes-made-to-the-block-store");
		}
	}


	protected R1DBStatement readBlobStatement;
	protected R1DBStatement insertBlobStatement;
	protected R1DBStatement deleteBlobStatement;
	protected R1DBStatement deleteBulkBlobStatement;

	/**
	 * Prepared once per open by loadDB and shared by every call; each use must end with reset, and
	 * closeStatements disposes them.
	 */
	protected void createStatements() throws R1DBException {
		this.insertBlobStatement = conn.prepare(INSERT_BLOB_SQL, false);
		this.readBlobStatement = conn.prepare(READ_BLOB_SQL, false);
		this.deleteBlobStatement = conn.prepare(DELETE_BLOB_SQL, false);
		this.deleteBulkBlobStatement = conn.prepare(DELETE_BULK_BLOB_SQL, false);
	}

	protected void closeStatements() {
		if (this.insertBlobStatement != null) this.insertBlobStatement.dispose();
		if (this.readBlobStatement != null) this.readBlobStatement.dispose();
		if (this.deleteBlobStatement != null) this.deleteBlobStatement.dispose();
		if (this.deleteBulkBlobStatement != null) this.deleteBulkBlobStatement.dispose();
	}


	/**
	 * Statements are disposed before the connection they belong to, and nothing is done if the
	 * connection is already closed.
	 */
	public void close() throws BlockStoreException {
		if (conn.isOpen()) {
			closeStatements();
			conn.dispose();
		}
	}

	private void setVacuumMode(VacuumMode vacuumMode) {
		this.vacuumMode = vacuumMode;
	}


	/**
	 * Per-connection settings applied on both create and open. read_uncommitted matters because
	 * initialize turns on shared cache. The chunk size is set only on Windows, with a null schema
	 * argument.
	 */
	private void configPragmas() throws R1DBException {
		conn.exec("PRAGMA count_changes = " + DEFAULT_COUNT_CHANGES);
		conn.exec("PRAGMA read_uncommitted = " + READ_UNCOMMITTED);
		conn.exec("PRAGMA cache_size = " + DEFAULT_PAGE_CACHE_SIZE_IN_PAGES);

		if (NativeUtil.isWindows()) {
			if( debug.isDebugEnabled() )debug.debug("SETTING CHUNK SIZE TO: " + CHUNK_SIZE_IN_BYTES);
			this.conn.setChunkSize(null, CHUNK_SIZE_IN_BYTES);
		}
	}

	/**
	 * File-format settings that must precede table creation, so createDB runs this before
	 * configPragmas and createTables.
	 */
	private void configCreatePragmas() throws R1DBException {

		conn.exec("PRAGMA page_size = " + this.pageSize);
		conn.exec("PRAGMA legacy_file_format = " + CREATE_TABLES_SUPPORTING_LEGACY_FILE_FORMAT);
		conn.exec("PRAGMA max_page_count = " + DEFAULT_MAX_PAGE_COUNT);
		conn.exec("PRAGMA auto_vacuum = " + this.vacuumMode.getNumericValue() );
	}

	/**
	 * Only acts on Windows and for hints of at least 1 GB: 536870912 returns at once, while
	 * 2147483648 is passed to the connection.
	 */
	private void setSizeHint(long sizeInBytes) throws BlockStoreException {
		if (!NativeUtil.isWindows()) {
			return;
		}
		// Size hints below 1GB are ignored
		if (sizeInBytes < 1073741824L) {
			return;
		}
		try {
			if( debug.isDebugEnabled() )debug.debug("setSizeHint (" + sizeInBytes + ") called on " + conn.getDatabaseFile() + " " + conn.hashCode());
			this.conn.setSizeHint(null, sizeInBytes);
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-set-size-hint", sizeInBytes);
		}
	}

	public int getSynchronousFromSqlite() throws R1DBException {
		R1DBStatement stmt = conn.prepare("PRAGMA synchronous", false);
		try {
			stmt.step();
			return stmt.columnInt(0);
		} finally {
			stmt.dispose();
		}
	}

	public long getVacuumModeFromSqlite() throws R1DBException {
		R1DBStatement stmt = conn.prepare("PRAGMA auto_vacuum", false);
		try {
			stmt.step();
			return stmt.columnLong(0);
		} finally {
			stmt.dispose();
		}
	}



	protected void createDB() throws BlockStoreException {
		try {

			configCreatePragmas();
			configPragmas();
			createTables();

			// These calls run only for their trace logging; a failure to read header stats is
			// traced instead of failing creation.
			if( debug.isTraceEnabled() ) {
				getMaxPageCount();
				getPageSize();
				try {
					getHeaderStats();
				} catch (BlockStoreException e) {
					debug.trace("Header stats unavailable", e);
				}
			}


		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-create-block-store");}
	}

	private void createTables() throws R1DBException {
		conn.exec(CREATE_BLOB_TABLE_SQL);
	}

	protected void loadDB() throws BlockStoreException {

		try {
			configPragmas();

			createStatements();


		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-load-block-store");
		}
	}

	/**
	 * Reads only the first row of the unqualified "header" table; an empty table throws instead of
	 * returning zero counts.
	 */
	public HeaderStats getHeaderStats() throws BlockStoreException {
		try {
			R1DBStatement stmt = conn.prepare("SELECT blocksInStore, blockBytesInStore FROM header", false);
			try {
				if (stmt.step() == false) throw new BlockStoreException("Errors.Blockstore.failed-to-read-block-store-header-stats");
				HeaderStats hs = new HeaderStats(stmt.columnLong(0), stmt.columnLong(1));
				if( debug.isTraceEnabled() )debug.trace("Read Header Stats: BlocksInStore(" + hs.getBlocksInStore() + ") BlockBytesInStore(" + hs.getBlockBytesInStore() + ")" );
				return hs;
			}
			finally {
				stmt.dispose();
			}
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block-store-header-stats");
		}
	}



	/**
	 * Closes the connection and deletes only blob.db; unlike the static destroy, any journal file
	 * is left.
	 */
	public boolean destroy() throws BlockStoreException {
		this.close();
		return this.dbFile.delete();
	}

	/**
	 * The timed path runs only when trace is on and a description is given; both paths reset the
	 * statement after stepping.
	 */
	private void executePS(R1DBStatement stmt, String debugDescription) throws R1DBException {
		if (debug.isTraceEnabled() && debugDescription != null) {
			StopWatch timer = new StopWatch();
			timer.start();
			stmt.stepThrough();
			stmt.reset();
			timer.stop();
			StringBuilder sb = new StringBuilder(debugDescription);
			sb.append(": ").append(timer.getTime());
			debug.trace(sb.toString());
		} else {
			stmt.stepThrough();
			stmt.reset();
		}
	}

	/**
	 * Reads the connection's change count straight after stepping, before another statement can
	 * change it, and leaves reset to the caller.
	 */
	private int executeUpdatePS(R1DBStatement stmt, String debugDescription) throws R1DBException {

		if (debug.isTraceEnabled() && debugDescription != null) {
			StopWatch timer = new StopWatch();
			timer.start();
			stmt.stepThrough();
			int rowsModified = this.conn.getChanges();
			timer.stop();
			StringBuilder sb = new StringBuilder(debugDescription);
			sb.append(": ").append(timer.getTime());
			debug.trace(sb.toString());
			return rowsModified;
		} else {
			stmt.stepThrough();
			return this.conn.getChanges();
		}
	}

	private int executeUpdatePS(R1DBStatement stmt) throws R1DBException {
		return executeUpdatePS(stmt, null);
	}

	public int getTempStoreType() throws BlockStoreException {
		int tempType;
		try {
			R1DBStatement stmt = conn.prepare("PRAGMA temp_store", false);
			try {
				stmt.step();
				tempType = stmt.columnInt(0);
			} finally {
				stmt.dispose();
			}
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-temp-store-type");
		}
		if( debug.isTraceEnabled() )debug.trace("Temp Store Type = " + tempType);
		return tempType;
	}

	public long getFreeListCount() throws BlockStoreException {
		long freeList = 0;
		try {
			R1DBStatement stmt = conn.prepare("PRAGMA freelist_count", false);
			try {
				stmt.step();
				freeList = stmt.columnLong(0);
			} finally {
				stmt.dispose();
			}
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-free-list-count");
		}
		return freeList;
	}

	public long getPageCount() throws BlockStoreException {
		long pages = 0;
		try {
			R1DBStatement stmt = conn.prepare("PRAGMA page_count", false);
			try {
				stmt.step();
				pages = stmt.columnLong(0);
			} finally {
				stmt.dispose();
			}
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-page-count");
		}
		return pages;
	}

	public long getMaxPageCount() throws BlockStoreException {
		long pages = 0;
		try {
			R1DBStatement stmt = conn.prepare("PRAGMA max_page_count", false);
			try {
				stmt.step();
				pages = stmt.columnLong(0);
			} finally {
				stmt.dispose();
			}
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-max-page-count");
		}

		if( debug.isTraceEnabled() )debug.trace("Max Page Count=" + pages );

		return pages;
	}

	/**
	 * Any R1DBException leaves the remaining fields at their defaults, so a partly filled result
	 * is returned rather than an error.
	 */
	public static MemoryStatus getMemoryUsage() {
		MemoryStatus stats = new MemoryStatus();
		try {

			// status codes: 1 = page cache used, 2 = page cache overflow, 4 = scratch overflow
			stats.setStatusMemoryUsed(R1DB.getMemoryUsed());
			stats.setStatusPageCacheUsed(R1DB.getStatus(1, false).getCurrent());
			stats.setStatusPageCacheOverflow(R1DB.getStatus(2, false).getCurrent());
			stats.setStatusScratchOverflow(R1DB.getStatus(4, false).getCurrent());

			debug.debug("R1DB STATUS_MEMORY_USED=" + stats.getStatusMemoryUsed());
			debug.debug("R1DB STATUS_PAGECACHE_USED=" + stats.getStatusPageCacheUsed());
			debug.debug("R1DB STATUS_PAGECACHE_OVERFLOW=" + stats.getStatusPageCacheOverflow());
			debug.debug("R1DB STATUS_SCRATCH_OVERFLOW=" + stats.getStatusScratchOverflow());

		} catch (R1DBException e) {
			// best effort; return whatever was collected
		}

		return stats;
	}

	public long getPageCacheSize() throws BlockStoreException {
		long cacheSize = 0;
		try {
			R1DBStatement stmt = conn.prepare("PRAGMA cache_size", false);
			try {
				stmt.step();
				cacheSize = stmt.columnLong(0);
			} finally {
				stmt.dispose();
			}
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-store-page-cache-size");
		}
		if( debug.isTraceEnabled() )debug.trace("Cache size=" + cacheSize);

		return cacheSize;
	}

	public long getPageSize() throws BlockStoreException {
		long ps = 0;
		try {
			R1DBStatement stmt = conn.prepare("PRAGMA page_size", false);
			try {
				stmt.step();
				ps = stmt.columnLong(0);
			} finally {
				stmt.dispose();
			}
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-store-page-size");
		}
		if( debug.isTraceEnabled() )debug.trace("Page Size=" + ps);

		return ps;
	}

	/**
	 * The table name is concatenated into the SQL text, and the statement is prepared and disposed
	 * per call.
	 */
	private void truncateTempTable(String tempBlocksTable) throws BlockStoreException {
		try {
			R1DBStatement stmt = conn.prepare("DELETE FROM " + tempBlocksTable, false);
			try {
				executeUpdatePS(stmt, "Truncate Temp Table");
			} finally {
				stmt.dispose();
			}
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-truncate-temporary-block-table");
		}
	}

	/**
	 * Prefixes the query with the explain keyword and joins each row's columns with "|". A line
	 * separator is added only before the first row, later rows follow directly, and a query plan
	 * with no rows gives an empty string.
	 */
	private String doExplainQuery(String explainType, String query) throws BlockStoreException {
		try {
			StringBuilder qsb = new StringBuilder(explainType);
			qsb.append(" ").append(query);
			R1DBStatement stmt = conn.prepare(qsb.toString(), false);
			try {
				final int columnCount = stmt.columnCount();
				final String newLine = System.getProperty("line.separator");
				StringBuilder sb = new StringBuilder();
				boolean firstLine = true;
				while (stmt.step()) {
					if (firstLine) {
						sb.append(newLine);
						firstLine = false;
					}
					for (int i = 0; i < columnCount; i++) {
						if (i != 0) sb.append("|");
						sb.append(stmt.columnString(i));
					}
				}
				return sb.toString();
			} finally {
				stmt.dispose();
			}
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-explain-query");
		}
	}

	private String explainQueryPlan(String query) throws BlockStoreException {
		return doExplainQuery("EXPLAIN QUERY PLAN", query);
	}

	private void printExplainQueryDebug(String query) throws BlockStoreException {
		String explainPlan = explainQueryPlan(query);
		if( debug.isDebugEnabled() )debug.debug("EXPLAIN QUERY PLAN (" + query + "):");
		if( debug.isDebugEnabled() )debug.debug(explainPlan);
		if( debug.isDebugEnabled() )debug.debug("");
	}


	/**
	 * Half the usable disk space is divided by the page size, then capped at maxPagesPerQuery.
	 * With 10 GiB free and 32768-byte pages, 10737418240 / 2 / 32768 = 163840, so a cap of 1000
	 * gives 1000. Less than two pages of space gives 0 and an exception, and a value above
	 * Integer.MAX_VALUE returns the cap before the int cast.
	 */
	private int pickPagesPerQueryForVacuum(final int maxPagesPerQuery) throws BlockStoreException {
		final long pagesForHalfOfSpace = this.dbFile.getUsableSpace() / 2 / this.getPageSize();

		// Limit the pages per step to half of the usable space, constrained to maxPagesPerQuery,
		// careful of integer limits.
		if (pagesForHalfOfSpace > Integer.MAX_VALUE) return maxPagesPerQuery;
		if (pagesForHalfOfSpace == 0) throw new BlockStoreException("Errors.Main.not-enough-usable-space");

		int numPages = Math.min((int)pagesForHalfOfSpace, maxPagesPerQuery);
		if (numPages <= 0) numPages = 1;
		return numPages;
	}

	// Vacuums the database incrementally, a limited number of pages per step
	public IVacuumCleaner startVacuum(final int maxNumPages) throws BlockStoreException {
		if (maxNumPages <= 0) throw new IllegalArgumentException("Attempt to vacuum 0 or less pages");
		final int numPages =  pickPagesPerQueryForVacuum(maxNumPages);

		try {
			return new IVacuumCleaner() {
				R1DBStatement deleteStmt = conn.prepare("PRAGMA " + TABLE_PREFIX + "incremental_vacuum(" + numPages + ")", false);

				public boolean continueVacuum() throws BlockStoreException {
					try {
						return deleteStmt.step();
					} catch (R1DBException e) {
						throw new BlockStoreException(e, "Failed to continue to vacuum the block store");
					}
				}

				public void close() throws BlockStoreException {
					deleteStmt.dispose();
				}
			};
		} catch (R1DBException e) {
			e.printStackTrace();
			throw new BlockStoreException(e, "Failed to vacuum block store");

		}
	}
}
