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

/**
 * A store is bound to one directory and one connection. It is not reusable after close, because
 * close disposes both the statements and the connection.
 */
public class BlockInfoStore {
	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(BlockInfoStore.class);
	private static final Logger log4jLogger = Logger.getLogger(BlockInfoStore.class);
	/**
	 * Name of the metadata file inside the store directory. Its presence alone decides whether
	 * openOrCreate creates a new store or opens an existing one.
	 */
	public static final String BLOCK_INFO_DB_FILE_NAME = "blockinfo.db";
	private static final String ENGINE_NAME = "R1DB";
	private static final String SCHEMA_NAME = "blockinfo";
	/**
	 * Prefix that qualifies tables in the attached database so they resolve there and not in the
	 * connection's other schemas.
	 */
	private static final String SCHEMA_PREFIX = SCHEMA_NAME + ".";

	public static final int PAGE_CACHE_SIZE_KB = 512;
	public static final int DEFAULT_PAGE_SIZE = 16384;

	/**
	 * Chunk size applied through setChunkSize only when running on Windows.
	 */
	public static final int WINDOWS_CHUNK_SIZE = 1048576; //1MB

	/**
	 * Soft heap limits in bytes chosen by getProductSoftHeapLimit. Only the enterprise value
	 * differs from 32 MB.
	 */
	public static final int DEFAULT_HEAP_LIMIT = 32 * 1024 * 1024; // 32MB
	public static final int ENTERPRISE_HEAP_LIMIT = 160 * 1024 * 1024; //160MB
	public static final int ADVANCED_HEAP_LIMIT = 32 * 1024 * 1024; // 32MB
	public static final int STANDARD_HEAP_LIMIT = 32 * 1024 * 1024; //32 MB
	
	public static final String PRAGMA_OFF_VALUE = "OFF";
	public static final long MAX_PAGE_COUNT_LIMIT = Integer.MAX_VALUE;
	public static final String TRUE_VALUE = "true";
	public static final String LEGACY_FORMAT_OFF_VALUE = PRAGMA_OFF_VALUE;
	private static final String DISABLE_MERGE_COMMIT_PROPERTY = "disable.merge.commit";
	/**
	 * Process-wide flag, so start does its work only on the first call in the JVM.
	 */
	private static boolean started = false;
	/**
	 * Set by start when the disable.merge.commit system property is present with any value, even
	 * "false".
	 */
	private static boolean mergeCommitDisabled = false;

	private static final String BLOCK_INFO_TABLE = "block_info";

	/**
	 * The id column is an INTEGER PRIMARY KEY and is filled with the blob store's id. A block's
	 * row id and its blob id are therefore the same number.
	 */
	private static final String CREATE_TABLE_SQL = "CREATE TABLE " + SCHEMA_PREFIX + BLOCK_INFO_TABLE + "(id INTEGER PRIMARY KEY, weak_sum INTEGER NOT NULL, strong_sum BLOB NOT NULL, flags INTEGER NOT NULL, links INTEGER NOT NULL, size INTEGER NOT NULL)";
	/**
	 * Indexes strong_sum, the column findBySumStatement searches on every insert to find
	 * duplicates.
	 */
	private static final String CREATE_INDEX_SQL = "CREATE INDEX " + SCHEMA_PREFIX + BLOCK_INFO_TABLE + "_weak_sum ON " + BLOCK_INFO_TABLE + "(strong_sum)";

	private static final String INSERT_BLOCK_SQL = "INSERT INTO " + BLOCK_INFO_TABLE + " VALUES (?, ?, ?, ?, ?, ?)";
	private static final String DELETE_BLOCK_SQL = "DELETE FROM " + SCHEMA_PREFIX + BLOCK_INFO_TABLE + " WHERE id = ?";
	private static final String SELECT_BLOCK_SQL = "SELECT id, weak_sum, strong_sum, flags, links, size FROM " + SCHEMA_PREFIX + BLOCK_INFO_TABLE + " WHERE id = ? LIMIT 1";
	private static final String SELECT_STRONG_SUM_SQL = "SELECT strong_sum FROM " + SCHEMA_PREFIX + BLOCK_INFO_TABLE + " WHERE id = ? LIMIT 1";
	private static final String SELECT_ID_BY_STRONG_SUM_SQL = "select id from " + SCHEMA_PREFIX + BLOCK_INFO_TABLE + " where strong_sum = ?";
	private static final String SELECT_LINKS_SQL = "SELECT links FROM " + SCHEMA_PREFIX + BLOCK_INFO_TABLE + " WHERE id = ?";
	/**
	 * Link counts record how many references share one stored block. insertChangedBlock raises the
	 * count and removeChangedBlock lowers it.
	 */
	private static final String INCREMENT_LINKS_SQL = "UPDATE " + SCHEMA_PREFIX + BLOCK_INFO_TABLE + " SET links = links + 1 WHERE id = ?";
	private static final String DECREMENT_LINKS_SQL = "UPDATE " + SCHEMA_PREFIX + BLOCK_INFO_TABLE + " SET links = links - 1 WHERE id = ?";

	/**
	 * Used only by configCreatePragmas, so it affects a store at creation time and not when an
	 * existing one is opened.
	 */
	private int pageSize;
	private VacuumMode vacuumMode;
	private final File file;

	/**
	 * Shared with the blob store and any ExtentTree built from it. close disposes it.
	 */
	protected R1DBConnection connection;

	/**
	 * The prepared statements below are created once by createStatements and reused on every call.
	 * Each use must end with reset, or the next bind on that statement would fail.
	 */
	protected R1DBStatement readStatement;

	protected R1DBStatement readSumStatement;

	protected R1DBStatement insertStatement;

	protected R1DBStatement deleteStatement;

	protected R1DBStatement findBySumStatement;

	protected R1DBStatement linksStatement;

	protected R1DBStatement incrementLinksStatement;

	protected R1DBStatement decrementLinksStatement;

	/**
	 * Holds block bytes keyed by the same id as the block_info row. Every mutating path touches
	 * both stores.
	 */
	private BlockEngine blobStore;

	/**
	 * Picks the soft heap limit. A 32-bit x86 JVM always gets 32 MB; otherwise the product edition
	 * decides. For example, a 64-bit enterprise install gets 160 MB. If no UIInsulator exists or
	 * no edition matches, a warning is logged and the 32 MB default is returned.
	 */
	public static int getProductSoftHeapLimit(){
		// 32-bit x86: use 32 MB
		if( System.getProperty("os.arch").equals("x86") ){
			return STANDARD_HEAP_LIMIT;
		}else{
			if(UIInsulator.getInstance() != null){
				if( UIInsulator.getInstance().isEnterpriseEdition() ){
					return ENTERPRISE_HEAP_LIMIT;
				}else if( UIInsulator.getInstance().isAdvancedEdition() ){
					return ADVANCED_HEAP_LIMIT;
				}else if( UIInsulator.getInstance().isStandardEdition() ){
					return STANDARD_HEAP_LIMIT;
				}
			}
			logger.warn("Errors.Blockstore.detect-product-type-failed");
			return DEFAULT_HEAP_LIMIT;
		}
	}

	/**
	 * Configures engine-wide memory once. A null, zero or negative limit falls back to
	 * getProductSoftHeapLimit; for example, start(null) on 64-bit standard edition sets 32 MB.
	 * Later calls do nothing, even with a different limit.
	 */
	public static void start(Integer softHeapLimit) throws Exception {
		if (!started) {
			logger.info("Messages.Blockstore.starting-disk-safe-block-store");
			// Set memory limits for R1DB
			if (softHeapLimit == null || softHeapLimit.intValue() <= 0){
				softHeapLimit = BlockInfoStore.getProductSoftHeapLimit();
			}
			logger.info("Messages.Blockstore.native-heap-memory-soft-limit", softHeapLimit);
			logger.info("Messages.Blockstore.disk-safe-page-cache-size", PAGE_CACHE_SIZE_KB);
			R1DB.setSoftHeapLimit(softHeapLimit.intValue());
			// Only the presence of the property matters; its value is never read.
			String mergeCommitDisabledProp = System.getProperty(DISABLE_MERGE_COMMIT_PROPERTY);
			if (mergeCommitDisabledProp != null) {
				mergeCommitDisabled = true;
			}
			started = true;
		}
	}

	public static void shutdown() throws Exception {
		logger.info("Messages.Blockstore.shutting-down-starting-disk-safe-block-store");
	}

	/**
	 * Builds a fresh store. The blob store is opened first so the metadata store can reference it.
	 * If construction, attach or schema creation throws, the blob store is destroyed, not just
	 * closed, so no half-built store is left behind.
	 */
	public static BlockInfoStore createBlockInfoStore(File pathDir, R1DBConnection connection) throws BlockStoreException {
		boolean success = false;
		BlockEngine blobStore = R1DBBlockStore.openOrCreate(pathDir, connection);
		try {
			BlockInfoStore store = new BlockInfoStore(pathDir, connection, blobStore);
			store.initialize();
			store.createDB();
			success = true;
			return store;
		} finally {
			// success stays false whenever an exception escapes, because it is set only after
			// createDB returns.
			if (!success) {
				blobStore.destroy();
			}
		}
	}

	/**
	 * Opens an existing store. On any failure the partially opened store is closed and the blob
	 * store closed. A failure while closing is only logged, so the original exception is the one
	 * that propagates.
	 */
	public static BlockInfoStore openBlockInfoStore(File pathDir, R1DBConnection connection) throws BlockStoreException {
		boolean success = false;
		BlockEngine blobStore = R1DBBlockStore.openOrCreate(pathDir, connection);
		try {
			BlockInfoStore store = new BlockInfoStore(pathDir, connection, blobStore);
			try {
				store.initialize();
				store.loadDB();
				success = true;
			} finally {
				// This catch keeps a close error from replacing the exception that caused the
				// failed open.
				try {
					if (!success) {
						store.close();
					}
				} catch (Throwable t) {
					logger.error(t, "Errors.Blockstore.failed-to-close-block-store-after-open-failure");
				}
			}
			return store;
		} finally {
			if (!success) {
				blobStore.close();
			}
		}
	}

	/**
	 * Existence of blockinfo.db is the only test. A directory holding blob data but no metadata
	 * file is therefore taken down the create path.
	 */
	public static BlockInfoStore openOrCreate(File pathDir, R1DBConnection connection) throws BlockStoreException {
		File file = new File(pathDir, BLOCK_INFO_DB_FILE_NAME);
		boolean exist = file.exists();
		if (!exist) {
			return createBlockInfoStore(pathDir, connection);
		} else {
			return openBlockInfoStore(pathDir, connection);
		}

	}
	/**
	 * Single place that derives the metadata file path, shared by the constructor, doesExist and
	 * destroy.
	 */
	static File getFile(File pathDir){
		return new File(pathDir, BLOCK_INFO_DB_FILE_NAME);
	}
	public static boolean doesExist(File pathDir) {
		File file = getFile(pathDir);
		return file.exists();
	}

	/**
	 * Removes the blob store, then blockinfo.db and its "-journal" file. It returns false at the
	 * first step that fails, leaving later files in place.
	 */
	public static boolean destroy(File pathDir) {
		if (!R1DBBlockStore.destroy(pathDir)) {
			return false;
		}

		File file = getFile(pathDir);
		if (file.exists()) {
			// A failed delete counts as success if the file is gone anyway; only a file that still
			// exists makes this return false.
			if (!file.delete()) {
				if (file.exists()) {
					return false;
				}
			}
		}

		// remove the journal file as well
		File journalFile = new File(file.toString()+"-journal");
		// The journal is the file name with "-journal" appended, such as blockinfo.db-journal next
		// to the metadata file.
		if (journalFile.exists()) {
			if (!journalFile.delete()) {
				if (journalFile.exists()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Only records settings; nothing touches the database until initialize and then createDB or
	 * loadDB run.
	 */
	BlockInfoStore(File pathDir, R1DBConnection connection, BlockEngine blobStore) {
		this.file = getFile(pathDir);
		this.blobStore = blobStore;
		this.pageSize = DEFAULT_PAGE_SIZE;
		this.connection = connection;
		setVacuumMode(VacuumMode.VACUUM_MODE_INCREMENTAL);
	}

	public String getEngineName() {
		return ENGINE_NAME;
	}

	R1DBConnection getConnection() {
		return connection;
	}

	/**
	 * Turns on the engine's shared cache and attaches blockinfo.db under the schema name, so later
	 * SQL can reach it as blockinfo.block_info. The connection is disposed if a step after the
	 * attach fails. R1DB errors are rethrown as BlockStoreException.
	 */
	protected void initialize() throws BlockStoreException {
		boolean success = false;
		try {
			// Enable shared cache
			R1DB.setSharedCache(true);

			// attach the block info database
			connection.exec("ATTACH '" + file.getAbsolutePath() + "' as " + SCHEMA_NAME);
			try {
				if (logger.isDebugEnabled()) {
					logger.debug("Debug.Blockstore.r1db-version", R1DB.getSQLiteVersion());
				}
				success = true;
			} finally {
				if (!success) {
					connection.dispose();
				}
			}

		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.could-not-open-or-create-block-store");
		}
	}

	/**
	 * Looks up one block row by id. It returns null when no row matches, otherwise a
	 * BlockSignature built from the six columns in SELECT order (id, weak_sum, strong_sum, flags,
	 * links, size).
	 */
	public BlockSignature readBlockInfo(long id) throws BlockStoreException {
		try {
			try {
				readStatement.bind(1, id);
				if (!readStatement.step()) {
					return null;
				}

				long storedId = readStatement.columnLong(0);
				long weakSignature = readStatement.columnLong(1);
				byte[] strongSignature = readStatement.columnBlob(2);
				int flags = readStatement.columnInt(3);
				long links = readStatement.columnLong(4);
				int size = readStatement.columnInt(5);

				return new BlockSignature(storedId, weakSignature, strongSignature, flags, links, size);
			} finally {
				// Runs even on the early null return, so the shared statement is ready for the
				// next call.
				readStatement.reset();
			}
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-read-block", Long.valueOf(id));
		}
	}

	/**
	 * Returns the bytes from the blob store under the same id used for the metadata row.
	 */
	public byte[] readBlockData(long id) throws BlockStoreException {
		return blobStore.readBlob(id);
	}

	/**
	 * Reads only the strong checksum for blockId and returns null if the row is missing. The
	 * signature argument takes no part in the query.
	 */
	public byte[] readBlockSum(long blockId, long signature) throws BlockStoreException {
		try {
			try {
				readSumStatement.bind(1, blockId);
				if (!readSumStatement.step()) {
					return null;
				}
				return readSumStatement.columnBlob(0);

			} finally {
				readSumStatement.reset();
			}
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-read-block-sum");
		}
	}

	/**
	 * Records the outcome of the most recent insertChangedBlock that returned normally: true when
	 * it reused an existing block.
	 */
	private boolean lastBlockDeduped = false;

	public boolean wasLastBlockDeduped() {
		return lastBlockDeduped;
	}

	/**
	 * Deduplicates by strong checksum. If a row with the same strong_sum exists, its link count
	 * goes up and its id is returned without writing data. Otherwise the bytes go to the blob
	 * store and a row is inserted with links = 1 and size = data.length. The returned id is the
	 * last insert id, which equals the blob id bound into the id column.
	 */
	public long insertChangedBlock(byte[] data, long weakSign, byte[] strongSign, int flags) throws BlockStoreException {
		try {
			Long id = null;
			try {
				// The first matching row wins when several rows share a strong sum; the weak sum
				// is not compared.
				findBySumStatement.bind(1, strongSign);
				if (findBySumStatement.step()) {
					id = findBySumStatement.columnLong(0);
				}

			} finally {
				findBySumStatement.reset();
			}

			// Dedup path: the caller gets the existing id, and removeChangedBlock must be called
			// once per returned id to balance the link count.
			if (id != null) {
				try {
					incrementLinksStatement.bind(1, id.longValue());
					incrementLinksStatement.stepThrough();
					lastBlockDeduped = true;
					return id;
				} finally {
					incrementLinksStatement.reset();
				}
			}

			// The blob is written before the metadata row so its id can serve as the row's primary
			// key.
			long blobId = blobStore.insertBlob(data);
			try {
				insertStatement.bind(1, blobId);
				insertStatement.bind(2, weakSign);
				insertStatement.bind(3, strongSign);
				insertStatement.bind(4, flags);
				insertStatement.bind(5, 1);
				insertStatement.bind(6, data.length);
				insertStatement.stepThrough();
				lastBlockDeduped = false;
				return connection.getLastInsertId();
			} finally {
				insertStatement.reset();
			}
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-insert-block", Long.valueOf(weakSign), ex.getMessage());
		}
	}


	/**
	 * Drops one reference to a block. While more than one link remains, the count is decremented.
	 * At one or fewer links, the row is deleted and the blob is removed under the same id. An
	 * unknown id throws java.lang.Error, which the R1DBException handler does not wrap.
	 */
	public void removeChangedBlock(long id) throws BlockStoreException {
		try {
			Long links = null;
			try {
				linksStatement.bind(1, id);
				if (linksStatement.step()) {
					links = linksStatement.columnLong(0);
				}
			} finally {
				linksStatement.reset();
			}

			if (links == null) {
				throw new Error("block to remove not found");
			}

			// For example, links = 3 becomes 2 and the data is kept; links = 1 deletes both the
			// row and the blob.
			if (links > 1) {
				try {
					decrementLinksStatement.bind(1, id);
					decrementLinksStatement.step();
				} finally {
					decrementLinksStatement.reset();
				}
			} else {
				try {
					deleteStatement.bind(1, id);
					deleteStatement.step();
				} finally {
					deleteStatement.reset();
				}
				blobStore.removeBlob(id);
			}
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-insert-block", Long.valueOf(id), ex.getMessage());
		}
	}

	/**
	 * Opens a transaction on the blob store, then issues "begin" on the SQL connection. Commit and
	 * rollback follow the same order.
	 */
	public void beginTransaction() throws BlockStoreException {
		blobStore.beginTransaction();

		try {
			connection.exec("begin");
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
		}
	}

	/**
	 * Commits the blob store before the SQL connection. The message key used for a begin failure
	 * above is the same commit-failure key.
	 */
	public void commitChanges() throws BlockStoreException {
		blobStore.commitChanges();

		try {
			connection.exec("commit");
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
		}
	}

	public void rollbackChanges() throws BlockStoreException {
		blobStore.rollbackChanges();

		try {
			connection.exec("rollback");
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-roll-back-changes-made-to-the-block-store");
		}
	}

	/**
	 * Prepares all eight statements. It must run after the tables exist, which createDB ensures by
	 * calling createTables first, because preparing SQL against a missing table fails.
	 */
	protected void createStatements() throws R1DBException {
		readStatement = connection.prepare(SELECT_BLOCK_SQL, false);
		readSumStatement = connection.prepare(SELECT_STRONG_SUM_SQL, false);
		insertStatement = connection.prepare(INSERT_BLOCK_SQL, false);
		deleteStatement = connection.prepare(DELETE_BLOCK_SQL, false);
		findBySumStatement = connection.prepare(SELECT_ID_BY_STRONG_SUM_SQL, false);
		linksStatement = connection.prepare(SELECT_LINKS_SQL, false);
		incrementLinksStatement = connection.prepare(INCREMENT_LINKS_SQL, false);
		decrementLinksStatement = connection.prepare(DECREMENT_LINKS_SQL, false);
	}
	/**
	 * Null checks allow this to run after a partial createStatements or an open that failed before
	 * any statements were prepared.
	 */
	protected void closeStatements(){
		if (readStatement != null) {
			readStatement.dispose();
		}
		if (readSumStatement != null) {
			readSumStatement.dispose();
		}
		if (insertStatement != null) {
			insertStatement.dispose();
		}
		if (deleteStatement != null) {
			deleteStatement.dispose();
		}
		if (findBySumStatement != null) {
			findBySumStatement.dispose();
		}
		if (linksStatement != null) {
			linksStatement.dispose();
		}
		if (incrementLinksStatement != null) {
			incrementLinksStatement.dispose();
		}
		if (decrementLinksStatement != null) {
			decrementLinksStatement.dispose();
		}
	}
	/**
	 * Closes the blob store first. Statements are disposed before the connection, and only while
	 * it is open, so a second close only repeats the blob store close.
	 */
	public void close() throws BlockStoreException {
		blobStore.close();
		if(connection.isOpen()){
			closeStatements();
			connection.dispose();
		}
	}

	private void setVacuumMode(VacuumMode mode) {
		vacuumMode = mode;
	}

	/**
	 * Settings applied on every create and open: row counts off, uncommitted reads allowed, cache
	 * size and, on Windows, file growth in 1 MB chunks.
	 */
	private void configPragmas() throws R1DBException {
		connection.exec("PRAGMA count_changes = OFF");
		connection.exec("PRAGMA read_uncommitted = true");
		connection.exec("PRAGMA cache_size = " + PAGE_CACHE_SIZE_KB);

		if (NativeUtil.isWindows()) {
			if (log4jLogger.isDebugEnabled()) {
				log4jLogger.debug("SETTING CHUNK SIZE TO: " + WINDOWS_CHUNK_SIZE);
			}
			connection.setChunkSize(null, WINDOWS_CHUNK_SIZE);
		}
	}

	/**
	 * Settings fixed into a new database file. They run before createTables because SQLite honours
	 * page_size and auto_vacuum changes only before the database has content.
	 */
	private void configCreatePragmas() throws R1DBException {
		connection.exec("PRAGMA page_size = " + pageSize);
		connection.exec("PRAGMA legacy_file_format = " + LEGACY_FORMAT_OFF_VALUE);
		connection.exec("PRAGMA max_page_count = "+MAX_PAGE_COUNT_LIMIT);
		connection.exec("PRAGMA auto_vacuum = "+vacuumMode.getNumericValue());
	}

	public int getSynchronousFromSqlite() throws R1DBException {
		String query = "PRAGMA synchronous";
		R1DBStatement statement = connection.prepare(query, false);
		try{
			statement.step();
			int result = statement.columnInt(0);
			return result;
		}finally{
			statement.dispose();
		}
	}
	public long getVacuumModeFromSqlite() throws R1DBException {
		String query = "PRAGMA auto_vacuum";
		R1DBStatement statement = connection.prepare(query, false);
		try{
			statement.step();
			long result = statement.columnLong(0);
			return result;
		}finally{
			statement.dispose();
		}
	}
	protected void createDB() throws BlockStoreException {
		// configure the block store
		try {

			configCreatePragmas();
			configPragmas();
			// create the tables
			createTables();
			createStatements();
			if (log4jLogger.isTraceEnabled()) {
				getMaxPageCount();
				getPageSize();
				getHeaderStats();
			}
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-create-block-store");
		}
	}

	private void createTables() throws R1DBException {
		connection.exec(CREATE_TABLE_SQL);
		connection.exec(CREATE_INDEX_SQL);
	}

	protected void loadDB() throws BlockStoreException {
		try {
			configPragmas();
			if (log4jLogger.isTraceEnabled()) {
				getMaxPageCount();
				getPageSize();
				getPageCacheSize();
				getHeaderStats();
				getTempStoreType();
			}
			if (log4jLogger.isDebugEnabled()) {
				getMemoryUsage();
			}
			createStatements();

		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-load-block-store");
		}
	}

	/**
	 * Reads blocksInStore and blockBytesInStore from the first row of table header. An empty table
	 * throws BlockStoreException, just as a query failure does.
	 */
	public BlockStoreStats getHeaderStats() throws BlockStoreException {
		try {
			// The header table name is unqualified, so the engine resolves it across the
			// connection's schemas.
			String query = "SELECT blocksInStore, blockBytesInStore FROM header";
			R1DBStatement statement = connection.prepare(query, false);
			try {
				if (statement.step()) {
					BlockStoreStats stats = new BlockStoreStats(statement.columnLong(0), statement.columnLong(1));
					if (log4jLogger.isTraceEnabled()) {
						StringBuilder builder1 = new StringBuilder();
						builder1.append("Read Header Stats: BlocksInStore(").append(stats.getBlocksInStore()).append(") BlockBytesInStore(").append(stats.getBlockBytesInStore()).append(")");
						log4jLogger.trace(builder1.toString());
					}
					return stats;
				}
				throw new BlockStoreException("Errors.Blockstore.failed-to-read-block-store-header-stats");
			} finally {
				statement.dispose();
			}
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-read-block-store-header-stats");
		}
	}

	/**
	 * Closes the store and deletes only blockinfo.db. Unlike the static destroy, the journal file
	 * is left alone and the blob store is closed rather than destroyed.
	 */
	public boolean destroy() throws BlockStoreException {
		close();
		return file.delete();
	}
	/**
	 * Runs a statement to completion and resets it. When trace logging is on and a message is
	 * given, it logs the elapsed milliseconds after the message.
	 */
	private void executePS(R1DBStatement update, String LOG_MSG) throws R1DBException {
		if(log4jLogger.isTraceEnabled() && LOG_MSG != null){
			StopWatch watch = new StopWatch();
			watch.start();
			update.stepThrough();
			update.reset();
			watch.stop();
			StringBuilder builder = new StringBuilder(LOG_MSG);
			builder.append(": ").append(watch.getTime());
			log4jLogger.trace(builder.toString());
		}else{
			update.stepThrough();
			update.reset();
		}
	}
	/**
	 * Runs a statement to completion and returns the connection's change count. Unlike executePS
	 * it does not reset the statement, so the caller must.
	 */
	@SuppressWarnings("unused")
	private int executeUpdatePS(R1DBStatement update, String LOG_MSG) throws R1DBException {
		if(log4jLogger.isTraceEnabled() && LOG_MSG != null){
			StopWatch watch = new StopWatch();
			watch.start();
			update.stepThrough();
			int changes = connection.getChanges();
			watch.stop();
			StringBuilder builder = new StringBuilder(LOG_MSG);
			builder.append(": ").append(watch.getTime());
			log4jLogger.trace(builder.toString());
			return changes;
		}else{
			update.stepThrough();
			return connection.getChanges();
		}
	}
	/**
	 * Same as the two-argument form without timing, since a null message skips the trace branch.
	 */
	private int executeUpdatePS(R1DBStatement update) throws R1DBException {
		return executeUpdatePS(update, null);
	}
	public int getTempStoreType() throws BlockStoreException {
		try {
			String query = "PRAGMA temp_store";
			R1DBStatement statement = connection.prepare(query, false);
			try {
				statement.step();
				int tempStoreType = statement.columnInt(0);
				if (log4jLogger.isTraceEnabled()) {
					StringBuilder builder1 = new StringBuilder();
					builder1.append("Temp Store Type = ").append(tempStoreType);
					log4jLogger.trace(builder1.toString());
				}
				return tempStoreType;
			} finally {
				statement.dispose();
			}
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-temp-store-type");
		}
	}
	public long getFreeListCount() throws BlockStoreException {
		long freeListCount = 0;
		try {
			String query = "PRAGMA freelist_count";
			R1DBStatement statement = connection.prepare(query, false);
			try {
				statement.step();
				freeListCount = statement.columnLong(0);
				return freeListCount;
			} finally {
				statement.dispose();
			}
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-free-list-count");
		}
	}
	public long getPageCount() throws BlockStoreException {
		long pageCount = 0;
		try {
			String query = "PRAGMA page_count";
			R1DBStatement statement = connection.prepare(query, false);
			try {
				statement.step();
				pageCount = statement.columnLong(0);
				return pageCount;
			} finally {
				statement.dispose();
			}
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-page-count");
		}
	}
	public long getMaxPageCount() throws BlockStoreException {
		long maxPageCount = 0;
		try {
			String query = "PRAGMA max_page_count";
			R1DBStatement statement = connection.prepare(query, false);
			try {
				statement.step();
				maxPageCount = statement.columnLong(0);
			} finally {
				statement.dispose();
			}
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-max-page-count");
		}
		if (log4jLogger.isTraceEnabled()) {
			StringBuilder builder1 = new StringBuilder();
			builder1.append("Max Page Count=").append(maxPageCount);
			log4jLogger.trace(builder1.toString());
		}
		return maxPageCount;
	}
	/**
	 * Collects process-wide engine memory figures; the status codes are passed as they stand. Any
	 * R1DBException is swallowed, so the result may be partly filled and callers cannot tell which
	 * fields were read.
	 */
	public static MemoryUsage2 getMemoryUsage(){
		MemoryUsage2 memory = new MemoryUsage2();
		try {
			memory.setStatusMemoryUsed(R1DB.getMemoryUsed());
			memory.setStatusPageCacheUsed(R1DB.getStatus(1, false).getCurrent());
			memory.setStatusPageCacheOverflow(R1DB.getStatus(2, false).getCurrent());
			memory.setStatusScratchOverflow(R1DB.getStatus(4, false).getCurrent());

			log4jLogger.debug("R1DB STATUS_MEMORY_USED="+memory.getStatusMemoryUsed());
			log4jLogger.debug("R1DB STATUS_PAGECACHE_USED="+memory.getStatusPageCacheUsed());
			log4jLogger.debug("R1DB STATUS_PAGECACHE_OVERFLOW="+memory.getStatusPageCacheOverflow());
			log4jLogger.debug("R1DB STATUS_SCRATCH_OVERFLOW="+memory.getStatusScratchOverflow());
		}catch(R1DBException e){
		}
		return memory;
	}
	public long getPageCacheSize() throws BlockStoreException {
		long cacheSize = 0;
		try {
			String query = "PRAGMA cache_size";
			R1DBStatement statement = connection.prepare(query, false);
			try {
				statement.step();
				cacheSize = statement.columnLong(0);
			} finally {
				statement.dispose();
			}
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-block-store-page-cache-size");
		}
		if (log4jLogger.isTraceEnabled()) {
			StringBuilder builder1 = new StringBuilder();
			builder1.append("Cache size=").append(cacheSize);
			log4jLogger.trace(builder1.toString());
		}
		return cacheSize;
	}
	/**
	 * Reads the page size from the engine, not the pageSize field, so it reflects the open file.
	 * pickPagesPerQueryForVacuum depends on this.
	 */
	public long getPageSize() throws BlockStoreException {
		long pageSize = 0;
		try {
			String query = "PRAGMA page_size";
			R1DBStatement statement = connection.prepare(query, false);
			try {
				statement.step();
				pageSize = statement.columnLong(0);
			} finally {
				statement.dispose();
			}
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-block-store-page-size");
		}
		if (log4jLogger.isTraceEnabled()) {
			StringBuilder builder1 = new StringBuilder();
			builder1.append("Page Size=").append(pageSize);
			log4jLogger.trace(builder1.toString());
		}
		return pageSize;
	}

	/**
	 * Prefixes the query with an EXPLAIN keyword and formats the result. Columns are joined with
	 * "|", and a line separator is added once before the first row only. For example, two rows of
	 * two columns give lineSep + "a|bc|d".
	 */
	private String doExplainQuery(String EXPLAIN_TYPE, String query) throws BlockStoreException {
		try {
			StringBuilder builder = new StringBuilder(EXPLAIN_TYPE);
			builder.append(" ").append(query);
			R1DBStatement statement = connection.prepare(builder.toString(), false);
			try {
				int columnCount = statement.columnCount();
				String lineSep = System.getProperty("line.separator");
				StringBuilder sb = new StringBuilder();
				boolean first = true;
				while (statement.step()) {
					if (first) {
						sb.append(lineSep);
						first = false;
					}
					for (int i = 0; i < columnCount; i++) {
						if (i != 0) {
							sb.append("|");
						}
						sb.append(statement.columnString(i));
					}
				}
				return sb.toString();
			} finally {
				statement.dispose();
			}
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-explain-query");
		}
	}

	/**
	 * Asks the engine for its query plan for the given SQL.
	 */
	private String explainQueryPlan(String query) throws BlockStoreException {
		return doExplainQuery("EXPLAIN QUERY PLAN", query);
	}

	@SuppressWarnings("unused")
	private void printExplainQueryDebug(String query) throws BlockStoreException{
		String explanation = explainQueryPlan(query);
		log4jLogger.debug("EXPLAIN QUERY PLAN (" + query + "):");
		log4jLogger.debug(explanation);
		log4jLogger.debug("");
	}

	/**
	 * Limits one vacuum step to what half the free disk space can hold in pages. For example, with
	 * 1 GiB usable and 16384-byte pages, 536870912 / 16384 = 32768, so a request for 100000
	 * becomes 32768. If the space allows more than Integer.MAX_VALUE pages, the request is
	 * returned unchanged; if it allows none, this throws.
	 */
	private int pickPagesPerQueryForVacuum(int pagesToVacuum) throws BlockStoreException {
		long usableSpace = file.getUsableSpace() / 2;
		long extraPagesPossible = usableSpace / getPageSize();
		if (extraPagesPossible > MAX_PAGE_COUNT_LIMIT) { 
			return pagesToVacuum; 
		}
		if (extraPagesPossible == 0) {
			throw new BlockStoreException("Errors.Main.not-enough-usable-space");
		}
		// The cast to int is safe here, because the preceding check keeps extraPagesPossible at or
		// below Integer.MAX_VALUE.
		pagesToVacuum = Math.min((int) extraPagesPossible, pagesToVacuum);
		if (pagesToVacuum <= 0) {
			return 1;
		}
		return pagesToVacuum;
	}

	public VacuumTask2 startVacuum(final int numPages) throws BlockStoreException {
		if (numPages <= 0) {
			throw new IllegalArgumentException("Attempt to vacuum 0 or less pages");
		}

		final int pagesPerVacuum = pickPagesPerQueryForVacuum(numPages);

		try {
			// The anonymous task's field initializer prepares the statement during construction. A
			// prepare failure is therefore thrown here and caught by the surrounding R1DBException
			// handler.
			VacuumTask2 task = new VacuumTask2() {
				R1DBStatement vacuumStatement = connection.prepare("PRAGMA incremental_vacuum(" + pagesPerVacuum + ")", false);

				@Override
				public boolean continueVacuum() throws BlockStoreException {
					try {
						return vacuumStatement.step();
					} catch (R1DBException e) {
						throw new BlockStoreException(e, "Failed to continue to vacuum the block store");
					}
				}

				@Override
				public void close() throws BlockStoreException {
					vacuumStatement.dispose();
				}
			};
			return task;
		} catch (R1DBException e) {
			e.printStackTrace();
			throw new BlockStoreException(e, "Failed to vacuum block store");
		}
	}

	/**
	 * Selects, for each block_num, the md5sum from the newest checksum row whose incremental is at
	 * or below the argument, in ascending block order. For example, block 7 recorded at
	 * incrementals 3 and 5, queried with 4, yields the row from 3. The returned cursor takes over
	 * the bound statement.
	 */
	protected BlockSumCursor readAllBlockSums(long incremental) throws BlockStoreException {
		try {
			// return an iterator over the incremental
			R1DBStatement st = connection.prepare("SELECT block_num, md5sum FROM checksum " + " WHERE incremental <= ?" + " GROUP BY block_num HAVING incremental = max(incremental) ORDER BY block_num ASC", false);
			st.bind(1, incremental);
			return new BlockSumCursor(incremental, st);
		} catch (R1DBException e) {
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-sums-for-recovery-point", Long.valueOf(incremental));
		}
	}

	/**
	 * The tree shares this store's connection, so it is unusable once close has disposed that
	 * connection.
	 */
	public ExtentTree createR1DBExtentTree(long h, long length) throws R1DBException {
		return new ExtentTree(connection, h, length);
	}
}
