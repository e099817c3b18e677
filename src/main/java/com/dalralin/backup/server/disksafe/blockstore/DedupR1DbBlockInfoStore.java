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

public class DedupR1DbBlockInfoStore
{

	/**
	 * Two loggers are used: the i18n logger takes message keys plus arguments, while the log4j
	 * debug logger takes literal strings and is checked with isTraceEnabled or isDebugEnabled
	 * before costly work.
	 */
	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DedupR1DbBlockInfoStore.class);
	private static final Logger debug = Logger.getLogger(DedupR1DbBlockInfoStore.class);
	/**
	 * Name used to open connection to the R1DB file
	 */
	public static final String FILE_NAME = "blockinfo.db";
	private static final String ENGINE_NAME = "R1DB";
	private static final String DATABASE_NAME = "blockinfo";
	private static final String DATABASE_PREFIX = DATABASE_NAME + ".";

	/**
	 * Size of the page cache in pages.... include Control Info rows in the
	 * calculation
	 */
	public static final int DEFAULT_PAGE_CACHE_SIZE_IN_PAGES = 512;

	/**
	 * Used as the page size when a new file is created; at 16384 bytes a page, the 64-page chunk
	 * below is 1048576 bytes.
	 */
	public static final int DB_PAGE_SIZE = 16384;

	/**
	 * The size in bytes of the data for a single chunk
	 */
	public static final int CHUNK_SIZE_IN_BYTES = DB_PAGE_SIZE * 64;

	/**
	 * The number of bytes we have designated for R1DB to consume
	 */

	public static final int DEFAULT_SOFT_HEAP_LIMIT = 33554432; // 32 mb

	/**
	 * 167772160 bytes is 160 × 1048576; the standard and advanced values equal the 32 MB default.
	 */
	public static final int DEFAULT_SOFT_HEAP_LIMIT_ENTERPRISE_PRODUCT = 167772160; // 160
	// mb

	public static final int DEFAULT_SOFT_HEAP_LIMIT_STANDARD_EDITION_PRODUCT = 33554432; // 32
	// mb

	public static final int DEFAULT_SOFT_HEAP_LIMIT_ADVANCED_EDITION_PRODUCT = 33554432; // 32
	// mb

	/**
	 * Pragma string to turn off the keeping track of the number of rows
	 * affected by update and delete query and the total number of changes since
	 * engine start.
	 */
	public static final String DEFAULT_COUNT_CHANGES = "OFF";
	/**
	 * Default max page count before engine starts returning full error
	 */
	public static final long DEFAULT_MAX_PAGE_COUNT = 2147483647;

	/**
	 * Pragma code for turning on read_uncommitted
	 */
	public static final String READ_UNCOMMITTED = "true";

	/**
	 * Pragma code for setting the legacy_file_format flag
	 */
	public static final String CREATE_TABLES_SUPPORTING_LEGACY_FILE_FORMAT = "OFF";

	/**
	 * Only the presence of this system property matters; its value is never read.
	 */
	private static final String DISABLE_PERIODIC_COMMIT_ON_MERGE_PROPERY = "disable.merge.commit";

	/**
	 * Set once start has run, so later start calls do nothing, whatever heap limit they pass.
	 */
	private static boolean globalInitCompleted = false;

	/**
	 * Becomes true in start when the disable.merge.commit property is present; it stays false
	 * otherwise.
	 */
	private static boolean disablePeriodicCommitOnMerge = false;

	/**
	 * A JVM reporting os.arch "x86" always gets the 32 MB limit; any other architecture gets a
	 * limit picked from the product edition. For example, on "amd64" with an enterprise edition
	 * the result is 167772160.
	 */
	public static int getProductSoftHeapLimit()
	{
		if (System.getProperty("os.arch").equals("x86"))
		{
			return DEFAULT_SOFT_HEAP_LIMIT; // limit to 32mb of ram for 32 bit
			// java
		}
		else
		{
			// Without a UIInsulator instance, or when no edition check matches, control falls
			// through to the warning and the 32 MB default.
			if (UIInsulator.getInstance() != null)
			{
				if (UIInsulator.getInstance().isEnterpriseEdition())
				{
					return DEFAULT_SOFT_HEAP_LIMIT_ENTERPRISE_PRODUCT;
				}
				else if (UIInsulator.getInstance().isAdvancedEdition())
				{
					return DEFAULT_SOFT_HEAP_LIMIT_ADVANCED_EDITION_PRODUCT;
				}
				else if (UIInsulator.getInstance().isStandardEdition())
				{
					return DEFAULT_SOFT_HEAP_LIMIT_STANDARD_EDITION_PRODUCT;
				}
			}
			// Reached when there is no UIInsulator or no edition matches.
			logger.warn("Errors.Blockstore.detect-product-type-failed");
			return DEFAULT_SOFT_HEAP_LIMIT;
		}
	}

	/**
	 * Application level call when we need to use R1DB at all
	 *
	 * @throws Exception
	 */
	public static void start(Integer heapSoftLimit)
			throws Exception
	{

		// The first call does the setup; the flag makes every later call a no-op.
		if (!globalInitCompleted)
		{
			logger.info("Messages.Blockstore.starting-disk-safe-block-store");

			Integer myHeapSoftLimit = heapSoftLimit;

			// A null, zero or negative argument means "use the product default", so start(null) on
			// a 64-bit enterprise install sets 167772160 bytes.
			if (myHeapSoftLimit == null || myHeapSoftLimit <= 0)
			{
				myHeapSoftLimit = getProductSoftHeapLimit();
			}

			logger.info("Messages.Blockstore.native-heap-memory-soft-limit", myHeapSoftLimit);
			logger.info("Messages.Blockstore.disk-safe-page-cache-size", DEFAULT_PAGE_CACHE_SIZE_IN_PAGES);

			// The soft heap limit is set on R1DB as a whole, not on a single connection, which is
			// why it is done once here rather than per store.
			R1DB.setSoftHeapLimit(myHeapSoftLimit);
			if (System.getProperty(DISABLE_PERIODIC_COMMIT_ON_MERGE_PROPERY) != null)
			{
				disablePeriodicCommitOnMerge = true;
			}

			globalInitCompleted = true;
		}
	}

	/**
	 * Only logs; no engine or connection state is released here.
	 */
	public static void shutdown()
			throws Exception
	{
		logger.info("Messages.Blockstore.shutting-down-starting-disk-safe-block-store");

		// INTENTIONAL EMPTY
	}

	/**
	 * Updated by every successful insertChangedBlock and describes only the most recent one; it
	 * reads false before any insert.
	 */
	private boolean wasLastBlockDeduped = false;

	/**
	 * The database connection to use for this store
	 */

	protected R1DBConnection conn;
	/**
	 * All eight statements are prepared once by createStatements after the table exists, and stay
	 * null before that. Each use binds, steps and then resets in a finally block so the next call
	 * starts from a clean statement.
	 */
	protected R1DBStatement readBlockInfoStatement;
	protected R1DBStatement readBlockSumStatement;
	protected R1DBStatement insertBlockInfoStatement;
	protected R1DBStatement deleteBlockInfoStatement;
	protected R1DBStatement checkForBlockStatement;
	protected R1DBStatement readLinkCountStatement;
	protected R1DBStatement incrementLinkCountStatement;
	protected R1DBStatement decrementLinkCountStatement;

	/**
	 * Holds the block bytes; rows in block_info use the blob's id as their own id.
	 */
	private DedupBlobStore blobStore;

	/**
	 * The blob store is opened before the metadata store. If initialize or createDB throws,
	 * success stays false and the blob store is destroyed, so a failed first-time creation does
	 * not leave blob data behind.
	 */
	public static DedupR1DbBlockInfoStore createBlockInfoStore(File blockStoreDir, R1DBConnection conn)
			throws BlockStoreException
	{
		boolean success = false;

		DedupBlobStore blobStore = DedupR1DbBlobStore.openOrCreate(blockStoreDir, conn);
		try
		{
			DedupR1DbBlockInfoStore db = new DedupR1DbBlockInfoStore(blockStoreDir, conn, blobStore);
			db.initialize();
			db.createDB();

			success = true;

			return db;
		}
		finally
		{
			if (!success)
				blobStore.destroy();
		}

	}

	/**
	 * On failure the new store is closed, not destroyed, so an existing file and its blobs remain.
	 * An error while closing is only logged so that the exception from initialize or loadDB is the
	 * one the caller sees.
	 */
	public static DedupR1DbBlockInfoStore openBlockInfoStore(File blockStoreDir, R1DBConnection conn)
			throws BlockStoreException
	{
		boolean success = false;

		DedupBlobStore blobStore = DedupR1DbBlobStore.openOrCreate(blockStoreDir, conn);
		try
		{

			DedupR1DbBlockInfoStore db = new DedupR1DbBlockInfoStore(blockStoreDir, conn, blobStore);
			try
			{
				db.initialize();
				db.loadDB();

				success = true;
			}
			finally
			{

				try
				{
					if (!success)
						db.close();
				}
				catch (Throwable t)
				{
					// ONLY WANT THE INITIAL EXCEPTION TO BE THROWN
					logger.error(t, "Errors.Blockstore.failed-to-close-block-store-after-open-failure");
				}
			}
			return db;
		}
		finally
		{
			if (!success)
				blobStore.close();
		}
	}

	/**
	 * The choice depends only on whether blockinfo.db exists in the directory, so a directory that
	 * has blob data but no database file takes the create path.
	 */
	public static DedupR1DbBlockInfoStore openOrCreate(File blockStoreDir, R1DBConnection conn)
			throws BlockStoreException
	{
		File dbFile = new File(blockStoreDir, FILE_NAME);

		if (!dbFile.exists())
			return createBlockInfoStore(blockStoreDir, conn);
		else
			return openBlockInfoStore(blockStoreDir, conn);

	}

	/**
	 * The location of the file
	 */
	private final File dbFile;

	/**
	 * Call to delete or check to see if files for this DB exist at all...
	 */
	static File getFile(File dbDir)
	{
		return new File(dbDir, FILE_NAME);
	}

	public static boolean doesExist(File dbDir)
	{
		return getFile(dbDir).exists();
	}

	/**
	 * Attempt to delete the blob store, the database file and its journal
	 *
	 * @param dbDir
	 * @return
	 */
	public static boolean destroy(File dbDir)
	{
		// destroy blob store
		if (!DedupR1DbBlobStore.destroy(dbDir))
			return false;

		// destroy db file

		File dbFile = getFile(dbDir);
		// A failed delete counts as failure only if the file is still there afterwards; the blob
		// store is removed before this, so a false from it leaves the database file untouched.
		if (dbFile.exists() && !dbFile.delete() && dbFile.exists())
			return false;

		// The journal sits beside the database file with "-journal" appended, for example
		// blockinfo.db-journal.
		File dbJournalFile = new File(dbFile.toString() + "-journal");
		if (dbJournalFile.exists() && !dbJournalFile.delete() && dbJournalFile.exists())
			return false;

		return true;
	}

	/**
	 * Touches neither the file nor the connection; it only records the file path, the 16384-byte
	 * page size and incremental vacuum mode for configCreatePragmas to apply later.
	 */
	DedupR1DbBlockInfoStore(File blockStoreDir, R1DBConnection conn, DedupBlobStore blobStore)
	{
		this.dbFile = getFile(blockStoreDir);
		this.blobStore = blobStore;
		this.pageSize = DB_PAGE_SIZE;
		this.conn = conn;
		setVacuumMode(VacuumMode.VACUUM_MODE_INCREMENTAL);
	}

	/**
	 * Returns the name of the database engine
	 */
	public String getEngineName()
	{
		return ENGINE_NAME;
	}

	/**
	 * @return the conn
	 */
	R1DBConnection getConnection()
	{
		return conn;
	}

	protected void initialize()
			throws BlockStoreException
	{
		boolean successful = false;
		try
		{

			R1DB.setSharedCache(true);

			// attach the db
			conn.exec("ATTACH '" + dbFile.getAbsolutePath() + "' as " + DATABASE_NAME);

			// successful is set only after the version lookup, so the connection is disposed here
			// only when that debug lookup throws; an ATTACH failure goes straight to the catch and
			// becomes a BlockStoreException.
			try
			{
				if (logger.isDebugEnabled()) {
					logger.debug("Debug.Blockstore.r1db-version", R1DB.getSQLiteVersion());
				}
				successful = true;
			}
			finally
			{
				if (!successful)
					conn.dispose();
			}
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.could-not-open-or-create-block-store");
		}
	}

	/**
	 * Returns null when no row has this id; otherwise builds a DedupBlockInfo from the six columns
	 * in the order of READ_BLOCK_INFO_SQL.
	 */
	public DedupBlockInfo readBlockInfo(long blockId)
			throws BlockStoreException
	{
		try
		{

			try
			{
				readBlockInfoStatement.bind(1, blockId);
				if (!readBlockInfoStatement.step())
					return null;

				long id = readBlockInfoStatement.columnLong(0);
				long weakSum = readBlockInfoStatement.columnLong(1);
				byte[] strongSum = readBlockInfoStatement.columnBlob(2);
				int flags = readBlockInfoStatement.columnInt(3);
				long links = readBlockInfoStatement.columnLong(4);
				int size = readBlockInfoStatement.columnInt(5);

				return new DedupBlockInfo(id, weakSum, strongSum, flags, links, size);
			}
			finally
			{
				// The reset runs on the early null return, on success and on failure, so the
				// shared statement is always reusable.
				readBlockInfoStatement.reset();
			}
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block", blockId);
		}
	}

	/**
	 * The block id is passed to the blob store as the blob id; this works because
	 * insertChangedBlock stores each new row with the blob's id as its primary key.
	 */
	public byte[] readBlockData(long blockId)
			throws BlockStoreException
	{
		return blobStore.readBlob(blockId);
	}

	/**
	 * Only blockNum is bound: the result is the strong_sum of the block_info row whose id equals
	 * blockNum, or null when no such row exists.
	 */
	public byte[] readBlockSum(long incrementalNum, long blockNum)
			throws BlockStoreException
	{

		try
		{

			try
			{
				readBlockSumStatement.bind(1, blockNum);

				if (!readBlockSumStatement.step())
					return null;

				byte[] md5sum = readBlockSumStatement.columnBlob(0);

				return md5sum;
			}
			finally
			{
				readBlockSumStatement.reset();
			}
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block-sum");
		}

	}

	public boolean wasLastBlockDeduped()
	{
		return wasLastBlockDeduped;
	}

	/**
	 * Duplicate detection uses only the strong sum; the weak sum and flags are stored but never
	 * compared. Example: inserting the same data twice returns a new id with links 1 the first
	 * time, then that same id with links 2 the second time, with wasLastBlockDeduped true.
	 */
	public long insertChangedBlock(byte[] blockData, long weakSum, byte[] strongSum, int flags)
			throws BlockStoreException
	{
		try
		{
			Long foundBlockId = null;
			try
			{
				checkForBlockStatement.bind(1, strongSum);
				// Only the first matching row is used if more than one shares the strong sum.
				if (checkForBlockStatement.step())
				{
					foundBlockId = checkForBlockStatement.columnLong(0);
				}
			}
			finally
			{
				checkForBlockStatement.reset();
			}

			// On a match the blob store is not touched and blockData is not stored again; the
			// existing row only gains one link.
			if (foundBlockId != null)
			{
				try
				{
					incrementLinkCountStatement.bind(1, foundBlockId);
					incrementLinkCountStatement.stepThrough();
					wasLastBlockDeduped = true;

					return foundBlockId;
				}
				finally
				{
					incrementLinkCountStatement.reset();
				}
			}
			// INSERT NEW BLOB
			long newBlobId = blobStore.insertBlob(blockData);
			// INSERT NEW BLOCK INFO
			try
			{
				// The new blob id is bound as the row's primary key, which keeps block id and blob
				// id equal.
				insertBlockInfoStatement.bind(1, newBlobId);
				insertBlockInfoStatement.bind(2, weakSum);
				insertBlockInfoStatement.bind(3, strongSum);
				insertBlockInfoStatement.bind(4, flags);
				insertBlockInfoStatement.bind(5, 1); // NEW BLOCK LINKS
				// ONLY CONNECTED
				// TO THIS BLOCKINFO
				// ONCE
				insertBlockInfoStatement.bind(6, blockData.length);

				insertBlockInfoStatement.stepThrough();
				wasLastBlockDeduped = false;

				// Because the row id was bound explicitly, this returns the same value as
				// newBlobId.
				return conn.getLastInsertId();
			}
			finally
			{
				insertBlockInfoStatement.reset();
			}
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-insert-block", weakSum, e.getMessage());
		}
	}

	/**
	 * Each call removes one reference: links above 1 are decremented and the blob kept, while a
	 * count of 1 or less deletes the row and then the blob with the same id. Example: links 2
	 * becomes 1 on the first call, and the second call deletes both. A missing row throws an
	 * Error, which the R1DBException catch does not wrap.
	 */
	public void removeChangedBlock(long blockId)
			throws BlockStoreException
	{
		try
		{
			Long linkCount = null;

			try
			{
				readLinkCountStatement.bind(1, blockId);

				if (readLinkCountStatement.step())
				{
					linkCount = readLinkCountStatement.columnLong(0);
				}
			}
			finally
			{
				readLinkCountStatement.reset();
			}

			if (linkCount == null)
				throw new Error("block to remove not found");

			if (linkCount > 1)
			{
				// DECREMENT LINK COUNT
				try
				{
					decrementLinkCountStatement.bind(1, blockId);
					decrementLinkCountStatement.step();
				}
				finally
				{
					decrementLinkCountStatement.reset();
				}
			}
			else
			{
				// DELETE BLOCK AND BLOB
				try
				{
					deleteBlockInfoStatement.bind(1, blockId);
					deleteBlockInfoStatement.step();
				}
				finally
				{
					deleteBlockInfoStatement.reset();
				}

				blobStore.removeBlob(blockId);
			}

		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-insert-block", blockId, e.getMessage());
		}

	}

	/**
	 * The blob store's transaction is opened first, then the connection's; commitChanges and
	 * rollbackChanges follow the same order.
	 */
	public void beginTransaction()
			throws BlockStoreException
	{
		blobStore.beginTransaction();
		try
		{
			conn.exec("begin");
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
		}
	}

	/**
	 * Blob data is committed before the metadata that points to it.
	 */
	public void commitChanges()
			throws BlockStoreException
	{
		blobStore.commitChanges();
		try
		{
			conn.exec("commit");
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
		}
	}

	public void rollbackChanges()
			throws BlockStoreException
	{
		blobStore.rollbackChanges();
		try
		{
			conn.exec("rollback");
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-roll-back-changes-made-to-the-block-store");
		}
	}

	/**
	 * Must run after the table exists, which is why createDB and loadDB call it last.
	 */
	protected void createStatements()
			throws R1DBException
	{
		readBlockInfoStatement = conn.prepare(READ_BLOCK_INFO_SQL, false);
		readBlockSumStatement = conn.prepare(READ_BLOCK_SUM_SQL, false);
		insertBlockInfoStatement = conn.prepare(INSERT_BLOCK_INFO_SQL, false);
		deleteBlockInfoStatement = conn.prepare(DELETE_BLOCK_INFO_SQL, false);
		checkForBlockStatement = conn.prepare(CHECK_FOR_BLOCK_SQL, false);
		readLinkCountStatement = conn.prepare(READ_LINK_COUNT_SQL, false);
		incrementLinkCountStatement = conn.prepare(INCREMENT_LINK_COUNT_SQL, false);
		decrementLinkCountStatement = conn.prepare(DECREMENT_LINK_COUNT_SQL, false);

	}

	/**
	 * Null checks let this run even when createStatements failed part way through.
	 */
	protected void closeStatements()
	{
		if (readBlockInfoStatement != null)
			readBlockInfoStatement.dispose();
		if (readBlockSumStatement != null)
			readBlockSumStatement.dispose();
		if (insertBlockInfoStatement != null)
			insertBlockInfoStatement.dispose();
		if (deleteBlockInfoStatement != null)
			deleteBlockInfoStatement.dispose();
		if (checkForBlockStatement != null)
			checkForBlockStatement.dispose();
		if (readLinkCountStatement != null)
			readLinkCountStatement.dispose();
		if (incrementLinkCountStatement != null)
			incrementLinkCountStatement.dispose();
		if (decrementLinkCountStatement != null)
			decrementLinkCountStatement.dispose();
	}

	/**
	 * Close the blob store, then the statements and the connection
	 *
	 * @throws BlockStoreException
	 */
	public void close()
			throws BlockStoreException
	{
		// The blob store is closed every time; statements and connection are released only when
		// the connection is still open, so a second close does not dispose them twice.
		blobStore.close();

		if (conn.isOpen())
		{
			closeStatements();
			conn.dispose();
		}
	}

	/**
	 * Set only by the constructor, to DB_PAGE_SIZE; it is what configCreatePragmas sends as
	 * page_size.
	 */
	private int pageSize;

	private VacuumMode vacuumMode;

	private void setVacuumMode(VacuumMode vacuumMode)
	{
		this.vacuumMode = vacuumMode;
	}

	/**
	 *
	 * Configure PRAGMA configuration items that can be run on the fly
	 * irregardless of it being the create or load side
	 *
	 * @throws R1DBException
	 */
	private void configPragmas()
			throws R1DBException
	{

		// TURN OFF OR ON COUNT CHANGES
		String query1 = "PRAGMA count_changes = " + DEFAULT_COUNT_CHANGES;
		// These settings are applied on both the create and load paths, since loadDB skips
		// configCreatePragmas.
		conn.exec(query1);

		// turn on read_uncommited

		String query2 = "PRAGMA read_uncommitted = " + READ_UNCOMMITTED;
		conn.exec(query2);

		// Set the cache size to our application defined number of pages
		String query3 = "PRAGMA cache_size = " + DEFAULT_PAGE_CACHE_SIZE_IN_PAGES;
		// 512 pages of 16384 bytes allow up to 8388608 bytes of page cache.
		conn.exec(query3);

		// Set default chunk size on windows platforms
		if (NativeUtil.isWindows())
		{
			if (debug.isDebugEnabled())
			{
				debug.debug("SETTING CHUNK SIZE TO: " + CHUNK_SIZE_IN_BYTES);
			}
			// Only on Windows is the file chunk size set, to 1048576 bytes.
			conn.setChunkSize(null, CHUNK_SIZE_IN_BYTES);
		}
	}

	/**
	 *
	 * Configure PRAGMA configuration items that have to be set before database
	 * creation
	 *
	 * @throws R1DBException
	 */
	private void configCreatePragmas()
			throws R1DBException
	{

		// configCreatePragmas runs before createTables inside createDB, so these values are in
		// place before any table is written.
		String query1 = "PRAGMA page_size = " + pageSize;
		conn.exec(query1);

		String query2 = "PRAGMA legacy_file_format = " + CREATE_TABLES_SUPPORTING_LEGACY_FILE_FORMAT;
		conn.exec(query2);

		// 2147483647 equals Integer.MAX_VALUE; at 16384 bytes a page that is a ceiling of
		// 35184372056064 bytes.
		String query3 = "PRAGMA max_page_count = " + DEFAULT_MAX_PAGE_COUNT;
		conn.exec(query3);

		String query4 = "PRAGMA auto_vacuum = " + vacuumMode.getNumericValue();
		conn.exec(query4);

	}

	/**
	 * The step result is not checked; the value is read from column 0 of the first row.
	 */
	public int getSynchronousFromSqlite()
			throws R1DBException
	{
		R1DBStatement stmt = conn.prepare("PRAGMA synchronous", false);
		try
		{
			stmt.step();
			return stmt.columnInt(0);
		}
		finally
		{
			stmt.dispose();
		}
	}

	public long getVacuumModeFromSqlite()
			throws R1DBException
	{
		R1DBStatement stmt = conn.prepare("PRAGMA auto_vacuum", false);
		try
		{
			stmt.step();
			return stmt.columnLong(0);
		}
		finally
		{
			stmt.dispose();
		}
	}

	protected void createDB()
			throws BlockStoreException
	{
		try
		{

			configCreatePragmas();
			configPragmas();

			createTables();

			createStatements();

			if (debug.isTraceEnabled())
			{
				getMaxPageCount();
				getPageSize();
				getHeaderStats();
			}

		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-create-block-store");
		}
	}

	private static final String BLOCK_INFO_TABLE = "block_info";

	/**
	 * id is shared with the blob id, links counts how many inserts refer to the row, and size is
	 * the byte length of the stored data.
	 */
	private static final String CREATE_BLOCK_INFO_TABLE_SQL = "CREATE TABLE " + DATABASE_PREFIX + BLOCK_INFO_TABLE + "(id INTEGER PRIMARY KEY, weak_sum INTEGER NOT NULL, strong_sum BLOB NOT NULL, flags INTEGER NOT NULL, links INTEGER NOT NULL, size INTEGER NOT NULL)";
	/**
	 * Indexes strong_sum, the column CHECK_FOR_BLOCK_SQL searches on every insert.
	 */
	private static final String CREATE_BLOCK_INFO_WEAK_SUM_INDEX_SQL = "CREATE INDEX " + DATABASE_PREFIX + "block_info_weak_sum ON " + BLOCK_INFO_TABLE + "(strong_sum)";

	// Prepared statements for r1db
	private static final String INSERT_BLOCK_INFO_SQL = "INSERT INTO " + BLOCK_INFO_TABLE + " VALUES (?, ?, ?, ?, ?, ?)";
	private static final String DELETE_BLOCK_INFO_SQL = "DELETE FROM " + DATABASE_PREFIX + BLOCK_INFO_TABLE + " WHERE id = ?";
	private static final String READ_BLOCK_INFO_SQL = "SELECT id, weak_sum, strong_sum, flags, links, size FROM " + DATABASE_PREFIX + BLOCK_INFO_TABLE + " WHERE id = ? LIMIT 1";
	private static final String READ_BLOCK_SUM_SQL = "SELECT strong_sum FROM " + DATABASE_PREFIX + BLOCK_INFO_TABLE + " WHERE id = ? LIMIT 1";
	private static final String CHECK_FOR_BLOCK_SQL = "select id from " + DATABASE_PREFIX + BLOCK_INFO_TABLE + " where strong_sum = ?";
	private static final String READ_LINK_COUNT_SQL = "SELECT links FROM " + DATABASE_PREFIX + BLOCK_INFO_TABLE + " WHERE id = ?";
	private static final String INCREMENT_LINK_COUNT_SQL = "UPDATE " + DATABASE_PREFIX + BLOCK_INFO_TABLE + " SET links = links + 1 WHERE id = ?";
	private static final String DECREMENT_LINK_COUNT_SQL = "UPDATE " + DATABASE_PREFIX + BLOCK_INFO_TABLE + " SET links = links - 1 WHERE id = ?";

	private void createTables()
			throws R1DBException
	{
		// ** BLOCK INFO TABLES **
		conn.exec(CREATE_BLOCK_INFO_TABLE_SQL);
		conn.exec(CREATE_BLOCK_INFO_WEAK_SUM_INDEX_SQL);

	}

	protected void loadDB()
			throws BlockStoreException
	{
		try
		{

			configPragmas();

			if (debug.isTraceEnabled())
			{
				getMaxPageCount();
				getPageSize();
				getPageCacheSize();
				getHeaderStats();
				getTempStoreType();
			}

			if (debug.isDebugEnabled())
			{
				getMemoryUsage();
			}

			createStatements();
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-load-block-store");
		}
	}

	/**
	 * Reads from a header table that this class never creates; a query with no row throws rather
	 * than returning zeros.
	 */
	public HeaderStats getHeaderStats()
			throws BlockStoreException
	{
		try
		{
			R1DBStatement stmt = conn.prepare("SELECT blocksInStore, blockBytesInStore FROM header", false);
			try
			{
				// using debug.isTraceEnabled() here because this is quite
				// verbose and we only ever
				// want this when we are debugging the blockstore itself
				if (stmt.step())
				{
					HeaderStats hs = new HeaderStats(stmt.columnLong(0), stmt.columnLong(1));
					if (debug.isTraceEnabled())
					{
						debug.trace("Read Header Stats: BlocksInStore(" + hs.getBlocksInStore() + ") BlockBytesInStore(" + hs.getBlockBytesInStore() + ")");
					}
					return hs;
				}
				throw new BlockStoreException("Errors.Blockstore.failed-to-read-block-store-header-stats");
			}
			finally
			{
				stmt.dispose();
			}
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block-store-header-stats");
		}
	}

	/**
	 * Closes the blob store without destroying it and deletes only the database file; the result
	 * is File.delete's answer.
	 */
	public boolean destroy()
			throws BlockStoreException
	{
		close();

		return dbFile.delete();
	}

	/**
	 * Runs the statement to completion and resets it; when tracing is on and a description is
	 * given, it also logs the elapsed milliseconds.
	 */
	private void executePS(R1DBStatement stmt, String debugDescription)
			throws R1DBException
	{
		// using debug.isTraceEnabled() here because this is quite verbose and
		// we only ever
		// want this when we are debugging the blockstore itself
		if (debug.isTraceEnabled() && debugDescription != null)
		{
			StopWatch timer = new StopWatch();
			timer.start();
			stmt.stepThrough();
			stmt.reset();
			timer.stop();
			StringBuilder sb = new StringBuilder(debugDescription);
			sb.append(": ").append(timer.getTime());
			debug.trace(sb.toString());
		}
		else
		{
			stmt.stepThrough();
			stmt.reset();
		}
	}

	/**
	 * Returns conn.getChanges after running the statement to completion, without resetting it, so
	 * the caller must reset before reusing it.
	 */
	private int executeUpdatePS(R1DBStatement stmt, String debugDescription)
			throws R1DBException
	{
		// using debug.isTraceEnabled() here because this is quite verbose and
		// we only ever
		// want this when we are debugging the blockstore itself
		if (debug.isTraceEnabled() && debugDescription != null)
		{
			StopWatch timer = new StopWatch();
			timer.start();
			stmt.stepThrough();
			int rowsModified = conn.getChanges();
			timer.stop();
			StringBuilder sb = new StringBuilder(debugDescription);
			sb.append(": ").append(timer.getTime());
			debug.trace(sb.toString());
			return rowsModified;
		}
		else
		{
			stmt.stepThrough();
			return conn.getChanges();
		}
	}

	private int executeUpdatePS(R1DBStatement stmt)
			throws R1DBException
	{
		return executeUpdatePS(stmt, null);
	}

	public int getTempStoreType()
			throws BlockStoreException
	{
		int tempType;
		try
		{
			R1DBStatement stmt = conn.prepare("PRAGMA temp_store", false);
			try
			{
				stmt.step();
				tempType = stmt.columnInt(0);
			}
			finally
			{
				stmt.dispose();
			}
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-temp-store-type");
		}

		// using debug.isTraceEnabled() here because this is quite verbose and
		// we only ever
		// want this when we are debugging the blockstore itself
		if (debug.isTraceEnabled())
		{
			debug.trace("Temp Store Type = " + tempType);
		}

		return tempType;
	}

	public long getFreeListCount()
			throws BlockStoreException
	{

		try
		{
			long freeList = 0;
			R1DBStatement stmt = conn.prepare("PRAGMA freelist_count", false);
			try
			{
				stmt.step();
				freeList = stmt.columnLong(0);
			}
			finally
			{
				stmt.dispose();
			}
			return freeList;
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-free-list-count");
		}
	}

	public long getPageCount()
			throws BlockStoreException
	{
		try
		{

			long pages = 0;
			R1DBStatement stmt = conn.prepare("PRAGMA page_count", false);
			try
			{
				stmt.step();
				pages = stmt.columnLong(0);
			}
			finally
			{
				stmt.dispose();
			}
			return pages;
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-page-count");
		}
	}

	public long getMaxPageCount()
			throws BlockStoreException
	{

		long pages = 0;

		try
		{
			R1DBStatement stmt = conn.prepare("PRAGMA max_page_count", false);
			try
			{
				stmt.step();
				pages = stmt.columnLong(0);
			}
			finally
			{
				stmt.dispose();
			}
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-max-page-count");
		}

		// using debug.isTraceEnabled() here because this is quite verbose and
		// we only ever
		// want this when we are debugging the blockstore itself
		if (debug.isTraceEnabled())
		{
			debug.trace("Max Page Count=" + pages);
		}
		return pages;
	}

	/**
	 * Static because it reads global R1DB counters rather than this store's connection. An
	 * R1DBException stops collection, and fields set before the failure keep their values while
	 * the rest stay at MemoryStatus defaults.
	 */
	public static MemoryStatus getMemoryUsage()
	{
		MemoryStatus stats = new MemoryStatus();

		try
		{
			// status codes: 1 = page cache used, 2 = page cache overflow, 4 = scratch overflow
			stats.setStatusMemoryUsed(R1DB.getMemoryUsed());
			stats.setStatusPageCacheUsed(R1DB.getStatus(1, false).getCurrent());
			stats.setStatusPageCacheOverflow(R1DB.getStatus(2, false).getCurrent());
			stats.setStatusScratchOverflow(R1DB.getStatus(4, false).getCurrent());

			debug.debug("R1DB STATUS_MEMORY_USED=" + stats.getStatusMemoryUsed());
			debug.debug("R1DB STATUS_PAGECACHE_USED=" + stats.getStatusPageCacheUsed());
			debug.debug("R1DB STATUS_PAGECACHE_OVERFLOW=" + stats.getStatusPageCacheOverflow());
			debug.debug("R1DB STATUS_SCRATCH_OVERFLOW=" + stats.getStatusScratchOverflow());
		}
		catch (R1DBException e)
		{
			// ignored, return whatever was collected
		}
		return stats;
	}

	public long getPageCacheSize()
			throws BlockStoreException
	{
		long cacheSize = 0;
		try
		{
			R1DBStatement stmt = conn.prepare("PRAGMA cache_size", false);
			try
			{
				stmt.step();
				cacheSize = stmt.columnLong(0);
			}
			finally
			{
				stmt.dispose();
			}
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-store-page-cache-size");
		}
		// using debug.isTraceEnabled() here because this is quite verbose and
		// we only ever
		// want this when we are debugging the blockstore itself
		if (debug.isTraceEnabled())
		{
			debug.trace("Cache size=" + cacheSize);
		}
		return cacheSize;
	}

	public long getPageSize()
			throws BlockStoreException
	{
		long ps = 0;
		try
		{
			R1DBStatement stmt = conn.prepare("PRAGMA page_size", false);
			try
			{
				stmt.step();
				ps = stmt.columnLong(0);
			}
			finally
			{
				stmt.dispose();
			}
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-store-page-size");
		}

		// using debug.isTraceEnabled() here because this is quite verbose and
		// we only ever
		// want this when we are debugging the blockstore itself
		if (debug.isTraceEnabled())
		{
			debug.trace("Page Size=" + ps);
		}

		return ps;
	}

	/**
	 * The query is prefixed with explainType. Each row's columns are joined with "|", and one line
	 * separator goes before the first row only; a query with no rows yields an empty string.
	 */
	private String doExplainQuery(String explainType, String query)
			throws BlockStoreException
	{
		StringBuilder qsb;
		try
		{
			qsb = new StringBuilder(explainType);
			qsb.append(" ").append(query);
			R1DBStatement stmt = conn.prepare(qsb.toString(), false);
			try
			{
				final int columnCount = stmt.columnCount();
				final String newLine = System.getProperty("line.separator");
				final StringBuilder sb = new StringBuilder();
				boolean firstLine = true;
				while (stmt.step())
				{
					if (firstLine)
					{
						sb.append(newLine);
						firstLine = false;
					}
					for (int i = 0; i < columnCount; i++)
					{
						if (i != 0)
						{
							sb.append("|");
						}
						sb.append(stmt.columnString(i));
					}
				}
				return sb.toString();
			}
			finally
			{
				stmt.dispose();
			}
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-explain-query");
		}
	}

	private String explainQueryPlan(String query)
			throws BlockStoreException
	{
		return doExplainQuery("EXPLAIN QUERY PLAN", query);
	}

	/**
	 * Logs the plan for one query at debug level, framed by the query text and a blank line.
	 */
	private void printExplainQueryDebug(String query)
			throws BlockStoreException
	{
		String explainPlan = explainQueryPlan(query);
		debug.debug("EXPLAIN QUERY PLAN (" + query + "):");
		debug.debug(explainPlan);
		debug.debug("");
	}

	/**
	 * Caps a vacuum step at half the usable disk space. Example: 1073741824 usable bytes / 2 /
	 * 16384 gives 32768 pages, so a maximum of 1000 yields 1000. Fewer than two pages of free
	 * space gives 0 and throws, and a result over Integer.MAX_VALUE returns the maximum unchanged.
	 */
	private int pickPagesPerQueryForVacuum(int maxPagesPerQuery)
			throws BlockStoreException
	{
		long pagesForHalfOfSpace = dbFile.getUsableSpace() / 2 / this.getPageSize();
		if (pagesForHalfOfSpace > Integer.MAX_VALUE)
		{
			return maxPagesPerQuery;
		}
		if (pagesForHalfOfSpace == 0)
		{
			throw new BlockStoreException("Errors.Main.not-enough-usable-space");
		}
		int numPages = Math.min((int) pagesForHalfOfSpace, maxPagesPerQuery);
		if (numPages <= 0)
		{
			numPages = 1;
		}
		return numPages;
	}

	public IVacuumCleaner startVacuum(int maxNumPages)
			throws BlockStoreException
	{
		if (maxNumPages <= 0)
		{
			throw new IllegalArgumentException("Attempt to vacuum 0 or less pages");
		}

		int numPages = pickPagesPerQueryForVacuum(maxNumPages);

		try
		{
			return new IVacuumCleaner()
			{

				// The statement is prepared while the anonymous object is built, inside the try,
				// so a prepare failure is caught below and wrapped.
				R1DBStatement deleteStmt = conn.prepare("PRAGMA " + DATABASE_PREFIX + "incremental_vacuum(" + numPages + ")", false);

				@Override
				public boolean continueVacuum()
						throws BlockStoreException
				{
					try
					{
						return deleteStmt.step();
					}
					catch (R1DBException e)
					{
						throw new BlockStoreException(e, "Failed to continue to vacuum the block store");
					}
				}

				@Override
				public void close()
						throws BlockStoreException
				{
					deleteStmt.dispose();
				}
			};

		}
		catch (R1DBException e)
		{
			e.printStackTrace();
			throw new BlockStoreException(e, "Failed to vacuum block store");
		}
	}

	/**
	 * For each block_num, selects the checksum row with the highest incremental at or below
	 * recoveryPointID, in ascending block order. Example: with rows for block 7 at incrementals 3
	 * and 5 and a recovery point of 4, the row from 3 is returned. The bound statement is passed
	 * to BlockSumIterator without being disposed here.
	 */
	protected BlockSumIterator readAllBlockSums(final long recoveryPointID)
			throws BlockStoreException
	{
		try
		{
			R1DBStatement stmt = conn.prepare("SELECT block_num, md5sum FROM checksum  WHERE incremental <= ? GROUP BY block_num HAVING incremental = max(incremental) ORDER BY block_num ASC", false);

			stmt.bind(1, recoveryPointID);

			return new BlockSumIterator(recoveryPointID, stmt);
		}
		catch (R1DBException e)
		{
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-sums-for-recovery-point", recoveryPointID);
		}

	}

	/**
	 * The tree is given this store's connection, so it must not be used after close disposes that
	 * connection.
	 */
	public R1DBExtentTree createR1DBExtentTree(long start, long count)
			throws R1DBException
	{
		return new R1DBExtentTree(conn, start, count);
	}
}
