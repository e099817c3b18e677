package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DB;
import com.dalralin.r1db.R1DBConnection;
import com.dalralin.r1db.R1DBException;
import com.dalralin.r1db.R1DBStatement;
import com.dalralin.util.NativeUtil;
import com.dalralin.util.misc.UIInsulator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.time.StopWatch;
import org.apache.log4j.Logger;

public class R1DBBlockStore3 extends AbstractBlockStore {

	/**
	 * messageLogger is always given message keys plus arguments, while log below is given
	 * ready-built strings and most of its calls are guarded by level checks so the strings are
	 * only built when the level is on.
	 */
	private static final mazz.i18n.Logger messageLogger = LoggerFactory.getLogger(R1DBBlockStore3.class);
    private static final Logger log = Logger.getLogger(R1DBBlockStore3.class);
    private static final String ENGINE_NAME = "R1DB";
    public static final int PAGE_CACHE_SIZE = 512;
	/**
	 * Passed to setChunkSize in configPragmas, and only when running on Windows.
	 */
	public static final int CHUNK_SIZE = 268435456; // 256 MB
	/**
	 * Copied into the pageSize field by the constructor; configCreatePragmas applies it only when
	 * a new database is created, so loadDB leaves an existing file's page size as it is.
	 */
	public static final int DEFAULT_PAGE_SIZE = 32768;

    /**
     * getProductSoftHeapLimit picks one of these four values; only the enterprise value differs
     * from the other three.
     */
    public static final int SOFT_HEAP_LIMIT_X86 = 33554432;
    public static final int SOFT_HEAP_LIMIT_ENTERPRISE = 167772160;
    public static final int SOFT_HEAP_LIMIT_ADVANCED = 33554432;
    public static final int SOFT_HEAP_LIMIT_STANDARD = 33554432;
    
    public static final String PRAGMA_COUNT_CHANGES_OFF="OFF";
    /**
     * Equal to Integer.MAX_VALUE; it is the max_page_count set on a new database and also the
     * cut-off in pickPagesPerQueryForVacuum above which the requested page count is returned
     * before any int cast.
     */
    public static final long MAX_PAGE_COUNT = 2147483647L;

	
    public static final String TRUE_VALUE = "true";
	public static final String PRAGMA_LEGACY_FORMAT_OFF = "OFF"; 

    /**
     * Table and column names spliced into the SQL strings below; changing one changes the schema
     * of new files and breaks reads of files created with the old name.
     */
    private static final String TABLE_BLOCK = "block";
    private static final String COLUMN_BLOCK_NUM = "block_num";
    private static final String COLUMN_INCREMENTAL = "incremental";
    private static final String COLUMN_FLAGS = "flags";
    private static final String COLUMN_BLOCK_DATA = "block_data";

    private static final String COLUMN_MD5SUM = "md5sum";
    private static final String COLUMN_BLOCK_SIZE = "block_size";

    /**
     * start() only checks whether this system property is present; its value is never read.
     */
    private static final String DISABLE_MERGE_COMMIT_PROPERTY = "disable.merge.commit";
    /**
     * Process-wide flag shared by every instance: start() sets it once and nothing clears it, so
     * later start() calls are ignored even with a different soft heap limit.
     */
    private static boolean started = false;

    /**
     * Read by deleteBlocks; when true the interim commits inside the delete loop are skipped.
     */
    private static boolean mergeCommitDisabled = false;

    /**
     * Chooses the native soft heap limit: the x86 check comes first, so an x86 JVM gets
     * SOFT_HEAP_LIMIT_X86 whatever the edition, and only then are the edition flags tried from
     * enterprise down to free standard.
     */
    public static int getProductSoftHeapLimit(){
        if(System.getProperty("os.arch").equals("x86")){
            return SOFT_HEAP_LIMIT_X86;
        }
        if(UIInsulator.getInstance() != null){
            if(UIInsulator.getInstance().isEnterpriseEdition()){
                return SOFT_HEAP_LIMIT_ENTERPRISE;
            }else if(UIInsulator.getInstance().isAdvancedEdition()){
                return SOFT_HEAP_LIMIT_ADVANCED;
            }else if(UIInsulator.getInstance().isStandardEdition() ||  UIInsulator.getInstance().isFreeStandardEdition() ){
                return SOFT_HEAP_LIMIT_STANDARD;
            }
        }
        // Reached when UIInsulator has no instance or none of the edition checks matched; the
        // warning is logged and the standard limit used as the fallback.
        messageLogger.warn("Errors.Blockstore.detect-product-type-failed");
        return SOFT_HEAP_LIMIT_STANDARD;
    }
    /**
     * One-time process-wide setup: sets the R1DB soft heap limit and reads the merge-commit
     * switch; the started flag makes every call after the first a no-op.
     */
    public static void start(Integer softHeapLimit) throws Exception {
        if (!started) {

            messageLogger.info("Messages.Blockstore.starting-disk-safe-block-store");

            Integer minExtentThreshold;
            // A null or non-positive argument falls back to the product default, so start(null)
            // and start(0) on an x86 JVM both end up with 33554432.
            if (softHeapLimit != null && softHeapLimit > 0) {

                minExtentThreshold = softHeapLimit;
            } else {
            	
            	minExtentThreshold = getProductSoftHeapLimit();
            	
            }
            messageLogger.info("Messages.Blockstore.native-heap-memory-soft-limit", minExtentThreshold);
            messageLogger.info("Messages.Blockstore.disk-safe-page-cache-size",PAGE_CACHE_SIZE);

            R1DB.setSoftHeapLimit(minExtentThreshold);
            // The property is read only here, so setting it after the first start() call has no
            // effect on mergeCommitDisabled.
            if (System.getProperty(DISABLE_MERGE_COMMIT_PROPERTY) != null) {
                mergeCommitDisabled = true;

            }
            

            started = true;
        }
    }

    /**
     * deleteBlocks moves at most this many rows from the delete list into its batch table per
     * pass, so each pass deletes up to 1000 block rows and their checksum rows.
     */
    private static final int BLOCKS_PER_DELETE_BATCH = 1000;
    /**
     * deleteBlocks commits once either limit is reached. Example: batches of 1000 blocks whose
     * sizes add up to 1048576000 bytes reach 2097152000 after two passes, still below 2147483648,
     * so the third pass triggers the commit unless a minute has already passed.
     */
    private static final long DELETE_BYTES_PER_COMMIT = (long) 2048 * 1024 * 1024; // 2 GiB
    private static final long DELETE_MILLIS_PER_COMMIT = 60000; // 1 minute


    /**
     * One row per (block_num, incremental) pair, so a block has at most one version per recovery
     * point; the implicit rowid of this table is what the delete list records.
     */
    private static final String SQL_CREATE_BLOCK_TABLE = "CREATE TABLE "
            + TABLE_BLOCK
            + "("
            + COLUMN_BLOCK_NUM + " INTEGER NOT NULL, "
            + COLUMN_INCREMENTAL + " INTEGER NOT NULL, "
            + COLUMN_FLAGS + " INTEGER NOT NULL, "
            + COLUMN_BLOCK_DATA + " BLOB NOT NULL, "
            + " PRIMARY KEY(" + COLUMN_BLOCK_NUM + ", " + COLUMN_INCREMENTAL + ")" +
            ")";

    /**
     * Mirrors the block table's key and stores the data length in block_size, so header totals,
     * delete sizes and version scans can be computed without reading the block blobs.
     */
    private static final String SQL_CREATE_CHECKSUM_TABLE = "CREATE TABLE checksum"
            + " ("
            + COLUMN_BLOCK_NUM + " INTEGER NOT NULL, "
            + COLUMN_INCREMENTAL + " INTEGER NOT NULL, "
            + COLUMN_BLOCK_SIZE + " INTEGER NOT NULL, "
            + COLUMN_MD5SUM + " BLOB NOT NULL, "
            + " PRIMARY KEY(" + COLUMN_BLOCK_NUM + ", " + COLUMN_INCREMENTAL + ")" +
            ")";

    /**
     * Allocated extents recorded per recovery point; a recovery point's extents are read back as
     * extent trees when working out which block versions may be deleted.
     */
    private static final String SQL_CREATE_ALLOCATION_TABLE = "CREATE TABLE allocation"
            + " ( "
            + COLUMN_INCREMENTAL + " INTEGER NOT NULL, "
            + " start INTEGER NOT NULL, "
            + " length INTEGER NOT NULL, "
            + " PRIMARY KEY(" + COLUMN_INCREMENTAL + ", start)" +
            ")";

    /**
     * Both indexes are on incremental, supporting the queries that filter block and checksum rows
     * by recovery point range.
     */
    private static final String SQL_CREATE_BLOCK_INDEX = "CREATE INDEX block_incremental ON " + TABLE_BLOCK + "(" + COLUMN_INCREMENTAL + ")";

    private static final String SQL_CREATE_CHECKSUM_INDEX = "CREATE INDEX checksum_incremental ON checksum(" + COLUMN_INCREMENTAL + ")";

    /**
     * createDB inserts exactly one row; the stats update below has no WHERE clause and so rewrites
     * every row of this table.
     */
    private static final String SQL_CREATE_HEADER_TABLE = "CREATE TABLE header"
            + " ("
            + "contentUUID TEXT,"
            + "blockSize INTEGER, "
            + "encType TEXT, "
            + "blocksInStore INTEGER, "
            + "blockBytesInStore INTEGER"
            + ") ";

    /**
     * date holds milliseconds from Date.getTime(), and compType the CompressionType value mapped
     * back with CompressionType.valueOf on open.
     */
    private static final String SQL_CREATE_RECOVERY_POINT_TABLE = "CREATE TABLE recovery_point"
            + " ("
            + "id INTEGER, "
            + "totalBlockCount INTEGER, "
            + "compType INTEGER, "
            + "date INTEGER "
            + ") ";

    private static final String SQL_INSERT_BLOCK = "INSERT INTO "
            + TABLE_BLOCK
            + " VALUES (?, ?, ?, ?)";

    private static final String SQL_INSERT_CHECKSUM = "INSERT INTO checksum"
            + " VALUES (?, ?, ?, ?)";

    private static final String SQL_INSERT_ALLOCATION = "INSERT INTO allocation"
            + " VALUES (?, ?, ?)";

    /**
     * Returns the newest version at or before the given recovery point. Example: block 12 stored
     * at incrementals 3 and 7 yields the incremental 3 row when read at 5, the 7 row at 9, and no
     * row at 2.
     */
    private static final String SQL_SELECT_BLOCK = "SELECT " + COLUMN_INCREMENTAL + ", " + COLUMN_FLAGS + ", " + COLUMN_BLOCK_DATA
            + " FROM " + TABLE_BLOCK + " WHERE " + COLUMN_BLOCK_NUM + " = ?"
            + " AND " + COLUMN_INCREMENTAL + " <= ?"
            + " ORDER BY " + COLUMN_INCREMENTAL + " DESC"
            + " LIMIT 1";

    /**
     * Same newest-at-or-before rule as the block query, but returns only the stored md5sum.
     */
    private static final String SQL_SELECT_CHECKSUM = "SELECT " + COLUMN_MD5SUM + " FROM checksum "
            + " WHERE " + COLUMN_BLOCK_NUM + " = ? AND " + COLUMN_INCREMENTAL + " <= ?"
            + " ORDER BY " + COLUMN_INCREMENTAL + " DESC"
            + " LIMIT 1";

    /**
     * Extents come back in ascending start order for one recovery point.
     */
    private static final String SQL_SELECT_ALLOCATION = "SELECT start, length"
            + " FROM allocation WHERE " + COLUMN_INCREMENTAL + " = ?"
            + " ORDER BY start ASC";

    /**
     * Highest id, or no row on an empty table, which getNewestRecoveryPointID turns into -1.
     */
    private static final String SQL_SELECT_NEWEST_RECOVERY_POINT_ID = "SELECT id FROM recovery_point"
            + " ORDER BY id DESC LIMIT 1";

    private static final String SQL_INSERT_RECOVERY_POINT = "INSERT INTO recovery_point VALUES (?, ?, ?, ?)";

    private static final String SQL_SELECT_RECOVERY_POINT = "SELECT totalBlockCount, compType, date FROM "
            + "recovery_point WHERE id = ?";

    /**
     * Nearest id strictly greater than the bound; the older-id query below is the mirror image
     * with a descending order.
     */
    private static final String SQL_SELECT_NEWER_RECOVERY_POINT_ID = "SELECT id FROM recovery_point"
            + " WHERE id > ?"
            + " ORDER BY id ASC"
            + " LIMIT 1";

    private static final String SQL_SELECT_OLDER_RECOVERY_POINT_ID = "SELECT id FROM recovery_point"
            + " WHERE id < ?"
            + " ORDER BY id DESC"
            + " LIMIT 1";
    /**
     * Fixed name of the temporary delete list: deleteRecoveryPointList creates and drops it,
     * addToDeleteList fills it through an INSERT prepared in
     * addBlocksToDeleteListFromDeletingRange, and deleteBlocks drains it.
     */
    private static final String TEMP_DELETE_LIST_TABLE = "tempDeleteList";

    /**
     * Binds are block_num, upper bound (inclusive), lower bound (exclusive) and rows to skip.
     * LIMIT -1 means no limit, which SQLite needs before an OFFSET. Example: versions at 2, 4 and
     * 5 with bounds (1, 5] and offset 1 return 4 then 2.
     */
    private static final String SQL_SELECT_CHECKSUM_RANGE =
            " SELECT checksum.rowid, checksum." + COLUMN_INCREMENTAL + ", checksum." + COLUMN_BLOCK_SIZE
                    + " FROM checksum "
                    + " WHERE " + COLUMN_BLOCK_NUM + " = ? "
                    + " AND " + COLUMN_INCREMENTAL + " <= ? "
                    + " AND " + COLUMN_INCREMENTAL + " > ? "
                    + " ORDER BY " + COLUMN_INCREMENTAL + " DESC "
                    + " LIMIT -1 OFFSET ?";
    /**
     * Maps a checksum row's (block_num, incremental) to the rowid of the matching block row, which
     * is what the delete statements remove.
     */
    private static final String SQL_SELECT_BLOCK_ROWID =
            " SELECT " + TABLE_BLOCK + ".rowid FROM " + TABLE_BLOCK + " "
                    + " WHERE " + COLUMN_BLOCK_NUM + " = ? "
                    + " AND " + COLUMN_INCREMENTAL + " = ?";


    /**
     * No WHERE clause, so the values replace the totals in every header row; createDB writes only
     * one.
     */
    private static final String SQL_UPDATE_HEADER_STATS = "UPDATE header"
            + " SET blocksInStore = ?, blockBytesInStore = ?";
    /**
     * pageSize and vacuumMode are read only by configCreatePragmas, so they matter only for newly
     * created files.
     */
    private int pageSize;
	private VacuumMode vacuumMode;
	/**
	 * Kept for destroy(), which deletes it, and for pickPagesPerQueryForVacuum, which checks its
	 * volume's usable space.
	 */
	private final File file;


    /**
     * A connection to the R1DB database storing the block data.
     */
    protected R1DBConnection connection;

    /**
     * These statements are prepared once by createStatements, reused through bind/step/reset by
     * the methods below, and disposed by closeStatements; using them before createDB or loadDB
     * finds them null.
     */
    protected R1DBStatement readBlockStatement;
    protected R1DBStatement readBlockSumStatement;
    protected R1DBStatement readAllocationStatement;

    protected R1DBStatement insertBlockStatement;
    protected R1DBStatement insertChecksumStatement;
    protected R1DBStatement insertAllocationStatement;
    protected R1DBStatement selectChecksumRangeStatement;
    protected R1DBStatement selectBlockRowidStatement;
    protected R1DBStatement updateHeaderStatement;


    /**
     * Used to open the connection in initialize() and to prefix the deletion debug logs.
     */
    protected String absolutePath;



    /**
     * Only logs: it does not clear the started flag, so a later start() in the same process stays
     * a no-op.
     */
    public static void shutdown() throws Exception {
        messageLogger.info("Messages.Blockstore.shutting-down-starting-disk-safe-block-store");
    }

    /**
     * During this session, the number of blocks that were inserted into the block store. Can be negative indicating
     * the number of blocks deleted if more were deleted in a session than were inserted. A session is either from
     * opening to closing the block store or from a commit/rollback of a transaction to another commit/rollback of a
     * transaction.
     */
    private long blocksInsertedPending = 0;

    /**
     * During this session, the number of block bytes that were inserted into the block store. Can be negative indicating
     * the number of bytes deleted if more were deleted in a session than were inserted. A session is either from opening
     * to closing the block store or from a commit/rollback of a transaction to another commit/rollback of a transaction.
     */
    private long bytesInsertedPending = 0;

	/**
	 * Re-created before each scan pass in addBlocksToDeleteListFromDeletingRange and started or
	 * stopped inside addToDeleteList only when debug logging is on, so they are null until the
	 * first deletion.
	 */
	private TimingStats addToDeleteListTimer;
	private TimingStats getBlocksToDeleteTimer;
	private TimingStats findBlockIdTimer;
	private TimingStats insertIntoDeleteListTimer;
	private TimingStats updateStatsTimer;

    /**
     * Create a new empty block store.
     *
     * @param blockStoreDir a {@link File} representing the recovery points's block store directory
     */
    public static R1DBBlockStore3 create(File blockStoreDir, String sessionId, int blockSize, EncryptionType encryptionType) throws BlockStoreException {
        // The file path comes from the directory and session id; no existence check is made here,
        // which openOrCreate does before choosing this method.
        BlockStoreID blockStoreId = new BlockStoreID(blockStoreDir, sessionId);
        File file = getFileForBlockStore(blockStoreId);
        return createR1DBBlockStoreUsingFile(file, sessionId, blockSize, encryptionType);
    }

    public static R1DBBlockStore3 createR1DBBlockStoreUsingFile(File file, String sessionId, int blockSize, EncryptionType encType) throws BlockStoreException {
        R1DBBlockStore3 store = new R1DBBlockStore3(file);
        store.initialize();
        store.createDB(sessionId, blockSize, encType);
        return store;
    }

    /**
     * Open an existing block store.
     *
     * @param blockStoreDir a {@link File} representing the recovery point's block store directory
     */
    public static R1DBBlockStore3 open(File blockStoreDir, String sessionId) throws BlockStoreException {
        BlockStoreID blockStoreId = new BlockStoreID(blockStoreDir, sessionId);
        File file = getFileForBlockStore(blockStoreId);
        return openR1DBBlockStoreUsingFile(file);
    }

    public static R1DBBlockStore3 openR1DBBlockStoreUsingFile(File file) throws BlockStoreException {
        // A missing file is reported as not found before any connection is opened.
        if (!file.exists()) {
            throw new BlockStoreException("Errors.Metadata.block-store-not-found-for", file.toString());
        }
        R1DBBlockStore3 store = new R1DBBlockStore3(file);
        // success stays false if initialize or loadDB throws, and the finally block then closes
        // the half-opened store before the exception leaves.
        boolean success = false;
        try {
            store.initialize();
            store.loadDB();
            success = true;
        }
        finally {
            try {
                if(store != null && !success) {
                    store.close();
                }
            }
            catch(Throwable e) {
            	// A failure while closing is only logged, so the exception from initialize or
            	// loadDB is the one the caller sees.
            	messageLogger.error(e, "Errors.Blockstore.failed-to-close-block-store-after-open-failure");
            }
        }
        return store;
    }

    /**
     * Open or create if necessary a block store.
     *
     * @param blockStoreDir a {@link File} representing the recovery point's block store directory
     */
    public static R1DBBlockStore3 openOrCreate(File blockStoreDir, String sessionId, int blockSize, EncryptionType encType) throws BlockStoreException {
        // Chooses between open and create by whether the database file for this session already
        // exists.
        if (doesExist(blockStoreDir, sessionId)) {
            return open(blockStoreDir, sessionId);
        }
        else {
            return create(blockStoreDir, sessionId, blockSize, encType);
        }
    }

    public static boolean doesExist(File blockStoreDir, String sessionId) {
        BlockStoreID blockStoreId = new BlockStoreID(blockStoreDir, sessionId);
        File file = getFileForBlockStore(blockStoreId);
        return file.exists();
    }

    /**
     * Deletes the database file and its "-journal" sidecar. A missing file counts as success;
     * false is returned only when a delete fails and the file is still there afterwards, and the
     * journal is not attempted if the main file could not be removed.
     */
    public static boolean destroy(File blockStoreDir, String sessionId) {
        BlockStoreID blockStoreId = new BlockStoreID(blockStoreDir, sessionId);
        File file = getFileForBlockStore(blockStoreId);
        if (file.exists() && ! file.delete() && file.exists()) {
            return false;
        }
        File journalFile = new File(file.toString() + "-journal");
        if (journalFile.exists() && ! journalFile.delete() && journalFile.exists()) {
            return false;
        }
        return true;
    }

    public static boolean removeBlockStoreFromDiskSafe(File blockStoreDir, String sessionId) {
        return destroy(blockStoreDir, sessionId);
    }

    /**
     * Package-private; the constructor opens nothing. It only records the path and sets the
     * default page size and incremental vacuum mode that createDB will apply.
     */
    R1DBBlockStore3(File file) {
        absolutePath = file.getAbsolutePath();
        this.file = file;
        pageSize = DEFAULT_PAGE_SIZE;
        setVacuumMode(VacuumMode.VACUUM_MODE_INCREMENTAL);
    }

    @Override
    public String getEngineName() {

        return ENGINE_NAME;
    }

    /**
     * Shared cache is switched on before the connection is opened so this connection joins it; the
     * setting is made on the R1DB class and not per connection.
     */
    protected void initialize() throws BlockStoreException {
        try {
            R1DB.setSharedCache(true);

            connection = new R1DBConnection(new File(absolutePath));
            connection.open();
            if(messageLogger.isDebugEnabled()) {
            	messageLogger.debug("Debug.Blockstore.r1db-version", R1DB.getSQLiteVersion());
            }
        }
        catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.could-not-open-or-create-block-store");
        }
    }

    /**
     * Returns null when no version of the block exists at or before the recovery point; reset runs
     * in the finally block so the shared statement can be bound again even after a failure.
     */
    @Override
    public BlockRecord2 readBlock(long recoveryPointId, long blockNum) throws BlockStoreException {
        try {
            try {
                // get block flags and block data
                readBlockStatement.bind(1, blockNum);
                readBlockStatement.bind(2, recoveryPointId);
                if (! readBlockStatement.step()) {
                    return null;
                }
                // The incremental read here may be older than the requested recovery point, so the
                // returned record carries the recovery point the version was actually stored at.
                int incremental = readBlockStatement.columnInt(0);
                int flags = readBlockStatement.columnInt(1);
                byte[] blockData = readBlockStatement.columnBlob(2);
                return new BlockRecord2(incremental, blockNum, flags, blockData);
            }
            finally {
                readBlockStatement.reset();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block", blockNum);
        }

    }

    /**
     * Returns the md5sum of the newest version at or before the recovery point, or null if there
     * is none; the statement is reset on every path.
     */
    @Override
    public byte[] readBlockSum(long recoveryPointId, long blockNum) throws BlockStoreException {
        try {
            try {
                readBlockSumStatement.bind(1, blockNum);
                readBlockSumStatement.bind(2, recoveryPointId);
                if (! readBlockSumStatement.step()) {
                    return null;
                }
                return readBlockSumStatement.columnBlob(0);
            }
            finally {
                readBlockSumStatement.reset();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block-sum");
        }
    }
    /**
     * Writes the block row, then its checksum row, then bumps the header totals at once through
     * incrementHeaderStats rather than the pending counters, so each insert also costs a header
     * read and update inside the caller's transaction. Returns false on every successful path.
     */
    @Override
    public boolean insertChangedBlock(long recoveryPointID, BlockRecord record) throws BlockStoreException {


        try {
            // Wrap these in a try/finally block so the query is always reset regardless of exception state
            try {
                insertBlockStatement.bind(1, record.getBlockNum());
                insertBlockStatement.bind(2, recoveryPointID);
                insertBlockStatement.bind(3, record.getFlags());
                insertBlockStatement.bind(4, record.getBlockData());
                insertBlockStatement.step();
            }
            finally {
                insertBlockStatement.reset();
            }
            // The checksum row stores the data length as block_size, which recalculateHeaderStats
            // and deleteBlocks later sum.
            try {
                insertChecksumStatement.bind(1, record.getBlockNum());
                insertChecksumStatement.bind(2, recoveryPointID);
                insertChecksumStatement.bind(3, record.getBlockData().length);
                insertChecksumStatement.bind(4, record.getMd5sum());
                insertChecksumStatement.stepThrough();
            }
            finally {
                insertChecksumStatement.reset();
            }


            incrementHeaderStats(1, record.getBlockData().length);
        } catch (R1DBException e) {

            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-insert-block", record.getBlockNum(), e.getMessage());
        }
        return false;
    }

    /**
     * Records one allocated extent for a recovery point; the allocation primary key allows one row
     * per (recovery point, start) pair.
     */
    @Override
    public void insertAllocatedExtent(long recoveryPointID, long start, long length) throws BlockStoreException {

        try {

            try {
                insertAllocationStatement.bind(1, recoveryPointID);
                insertAllocationStatement.bind(2, start);
                insertAllocationStatement.bind(3, length);
                insertAllocationStatement.stepThrough();
            }
            finally {
                insertAllocationStatement.reset();
            }
        } catch (R1DBException e) {

            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-insert-allocated-extent", start, length, e.getMessage());
        }

    }

    /**
     * Only changedBlockCount is checked here; isMergeable and the count itself are not used
     * further, and the work is done by newRecoveryPoint.
     */
    @Override
    public BlockInserter newRecoveryPointWithSizeHint(long totalBlockCount, long changedBlockCount, CompressionType compType, boolean isMergeable) throws BlockStoreException {
        if (changedBlockCount < 0) {
            throw new IllegalArgumentException("New recovery point allocated block count cannot be negative");
        }
        return newRecoveryPoint(totalBlockCount, compType);
    }

    /**
     * Opens a transaction and leaves it open on success, so the returned inserter works inside it
     * and the caller must commit or roll back. The new id is the newest id plus one: 5 when ids 0
     * to 4 exist, 0 for an empty store because the lookup returns -1.
     */
    @Override
    public BlockInserter newRecoveryPoint(long totalBlockCount, CompressionType compType) throws BlockStoreException {
        if (totalBlockCount < 0) {
            throw new IllegalArgumentException("New recovery point total block count cannot be negative");
        }
        beginTransaction();
        try {
            long recoveryPointID = getNewestRecoveryPointID() + 1;
            R1DBStatement stmt = connection.prepare(SQL_INSERT_RECOVERY_POINT, false);
            try {
                Date date = new Date();
                stmt.bind(1, recoveryPointID);
                stmt.bind(2, totalBlockCount);
                stmt.bind(3, compType.getValue());
                stmt.bind(4, date.getTime());
                stmt.step();
                return new RecoveryPoint2(this, recoveryPointID, totalBlockCount, compType, date);
            }
            finally {
                stmt.dispose();
            }
        }
        catch(Throwable e) {
        	
        	try {
				rollbackChanges();
			} catch (BlockStoreException e1) {
				messageLogger.error(e1, "Messages.Blockstore.failed-to-roll-back-changes");
			}
        	
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-create-new-recovery-point-changes-rolled-back");
        }
    }

    /**
     * Returns -1 when the recovery_point table is empty, which both newRecoveryPoint and the
     * deletion checks rely on.
     */
    protected long getNewestRecoveryPointID() throws BlockStoreException {
        try {
            R1DBStatement stmt = connection.prepare(SQL_SELECT_NEWEST_RECOVERY_POINT_ID, false);
            try {
                if (! stmt.step()) {
                    return -1;
                }
                return stmt.columnInt(0);
            }
            finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-newest-recovery-point-id");
        }
    }

    /**
     * Returns -1 when no recovery point is newer than the given id.
     */
    protected long getNewerRecoveryPointID(long recoveryPointID) throws BlockStoreException {
        try {
            R1DBStatement stmt = connection.prepare(SQL_SELECT_NEWER_RECOVERY_POINT_ID, false);
            try {
                stmt.bind(1, recoveryPointID);
                if (! stmt.step()) {
                    return -1;
                }
                return stmt.columnInt(0);
            }
            finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
        	
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-find-recovery-point-id-newer-than", recoveryPointID);
        }
    }


    /**
     * Returns -1 when no recovery point is older than the given id; callers then use -1 as an
     * exclusive lower bound that admits every incremental.
     */
    protected int getOlderRecoveryPointID(long recoveryPointID) throws BlockStoreException {
        try {
            R1DBStatement stmt = connection.prepare(SQL_SELECT_OLDER_RECOVERY_POINT_ID, false);
            try {
                stmt.bind(1, recoveryPointID);
                if (! stmt.step()) {
                    return -1;
                }
                return stmt.columnInt(0);
            }
            finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-find-recovery-point-id-newer-than", recoveryPointID);
        }
    }

    /**
     * Takes the recovery point's read lock before querying. On success the lock is still held when
     * the reader is returned and is not released here; on any failure the finally block releases
     * it.
     */
    @Override
	public RecoveryPointReader openRecoveryPoint(long recoveryPointID, BlockCipher recoveryPointSpecificBlockCipher) throws BlockStoreException {
        if (recoveryPointID < 0) {
            throw new IllegalArgumentException("Cannot open negative recovery point " + recoveryPointID);
        }
        boolean success = false;
        Lock lock = getRecoveryPointRWLock(recoveryPointID).readLock();
        lock.lock();
        try {
            R1DBStatement stmt = connection.prepare(SQL_SELECT_RECOVERY_POINT, false);
            try {
                stmt.bind(1, recoveryPointID);
                if (! stmt.step()) {
                    // A missing row throws BlockStoreException, which the R1DBException catch
                    // below does not rewrap, and success stays false so the lock is released.
                    throw new BlockStoreException("Errors.Blockstore.failed-to-read-recovery-point-does-not-exist", recoveryPointID);
                }
                long totalBlockCount = stmt.columnLong(0);
                // compType was stored with getValue() by newRecoveryPoint and is mapped back here
                // with valueOf.
                CompressionType compType = CompressionType.valueOf(stmt.columnInt(1));
                Date date = new Date(stmt.columnLong(2));
                success = true;
                return new RecoveryPoint2(this, recoveryPointSpecificBlockCipher, recoveryPointID, totalBlockCount, compType, date);
            }
            finally {
                stmt.dispose();
            }
        }
        catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-open-recovery-point", recoveryPointID);
        }
        finally {
            if(!success) {
                lock.unlock();
            }
        }
    }

    /**
     * Negative ids return false without touching a lock; success is never set in this method, so
     * the finally block releases the read lock on every path.
     */
    @Override
	public boolean doesRecoveryPointExist(long recoveryPointID) throws BlockStoreException {
        if (recoveryPointID < 0) {

            return false;
        }
        boolean success = false;
        Lock lock = getRecoveryPointRWLock(recoveryPointID).readLock();
        lock.lock();
        try {
            R1DBStatement stmt = connection.prepare(SQL_SELECT_RECOVERY_POINT, false);
            try {
                stmt.bind(1, recoveryPointID);
                if (! stmt.step()) {
                    return false;
                }
                return true;
            }
            finally {
                stmt.dispose();
            }
        }
        catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-open-recovery-point", recoveryPointID);
        }
        finally {
            if(!success) {
                lock.unlock();
            }
        }
    }

    
    /**
     * Resets the pending counters only after "begin" succeeds, so a failed begin leaves them
     * unchanged.
     */
    @Override
	public void beginTransaction() throws BlockStoreException {
        try {
            connection.exec("begin");
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
        bytesInsertedPending = 0;
        blocksInsertedPending = 0;
    }


    /**
     * The header is updated before "commit" so the new totals land in the same transaction as the
     * changes they describe; if the commit fails the pending counters are kept.
     */
    @Override
	public void commitChanges() throws BlockStoreException {
        incrementHeaderStats(blocksInsertedPending, bytesInsertedPending);
        try {
        	
            connection.exec("commit");
        } catch (R1DBException e) {
        	
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
        bytesInsertedPending = 0;
        blocksInsertedPending = 0;
    }


    /**
     * Pending counters are cleared only when the rollback itself succeeds.
     */
    @Override
	public void rollbackChanges() throws BlockStoreException {
        try {
            connection.exec("rollback");
            bytesInsertedPending = 0;
            blocksInsertedPending = 0;
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-roll-back-changes-made-to-the-block-store");
        }
    }

    /**
     * Must run after the tables exist, since each statement names them; createDB calls it after
     * createTables and loadDB after reading the header.
     */
    protected void createStatements() throws R1DBException {
        insertBlockStatement = connection.prepare(SQL_INSERT_BLOCK, false);
        insertChecksumStatement = connection.prepare(SQL_INSERT_CHECKSUM, false);
        insertAllocationStatement = connection.prepare(SQL_INSERT_ALLOCATION, false);
        readBlockStatement = connection.prepare(SQL_SELECT_BLOCK, false);
        readBlockSumStatement = connection.prepare(SQL_SELECT_CHECKSUM, false);
        readAllocationStatement = connection.prepare(SQL_SELECT_ALLOCATION, false);
        selectChecksumRangeStatement = connection.prepare(SQL_SELECT_CHECKSUM_RANGE, false);
        selectBlockRowidStatement = connection.prepare(SQL_SELECT_BLOCK_ROWID, false);
        updateHeaderStatement = connection.prepare(SQL_UPDATE_HEADER_STATS, false);
    }

    /**
     * Each statement is null-checked so this also works when createStatements failed part-way or
     * was never called.
     */
    protected void closeStatements() {
        if (insertBlockStatement != null) {
            insertBlockStatement.dispose();
        }
        if (insertChecksumStatement != null) {
            insertChecksumStatement.dispose();
        }
        if (insertAllocationStatement != null) {
            insertAllocationStatement.dispose();
        }
        if (readBlockStatement != null) {
            readBlockStatement.dispose();
        }
        if (readBlockSumStatement != null) {
            readBlockSumStatement.dispose();
        }
        if(readAllocationStatement != null) {
            readAllocationStatement.dispose();
        }
        if(selectChecksumRangeStatement != null) {
            selectChecksumRangeStatement.dispose();
        }
        if(selectBlockRowidStatement != null) {
            selectBlockRowidStatement.dispose();
        }
        if(updateHeaderStatement != null) {
            updateHeaderStatement.dispose();
        }
    }

    /**
     * Does nothing once the connection is closed, which lets open-failure cleanup and destroy()
     * call it; statements are disposed before the connection that owns them.
     */
    @Override
    public void close() {
        if (connection.isOpen()) {
            closeStatements();
            connection.dispose();
        }
    }

    /**
     * Adds to the pending counters that commitChanges folds into the header. Example:
     * insertedBlocks(10, 40960) followed by deletedBlocks(15, 61440) leaves pending at -5 blocks
     * and -20480 bytes, so the header totals fall by those amounts on commit.
     */
    protected void insertedBlocks(long blocksInserted, long bytesInserted) {
        if (blocksInserted < 0 || bytesInserted < 0) {
            throw new IllegalArgumentException("blocksInserted and bytesInserted cannot be negative");
        }
        blocksInsertedPending += blocksInserted;
        bytesInsertedPending += bytesInserted;
    }

    /**
     * Both arguments must be non-negative; the subtraction is what can drive the pending counters
     * below zero.
     */
    protected void deletedBlocks(long blocksDeleted, long bytesDeleted) {
        if (blocksDeleted < 0 || bytesDeleted < 0) {
            throw new IllegalArgumentException("blocksDeleted and bytesDeleted cannot be negative");
        }
        blocksInsertedPending -= blocksDeleted;
        bytesInsertedPending -= bytesDeleted;
    }


	private void setVacuumMode(VacuumMode mode) {
        vacuumMode = mode;
    }

    /**
     * Runs on every create and open: count_changes off, read_uncommitted on, cache_size
     * PAGE_CACHE_SIZE, and on Windows the chunk size.
     */
    private void configPragmas() throws R1DBException {
        connection.exec("PRAGMA count_changes = OFF");
        // With the shared cache enabled in initialize(), read_uncommitted lets this connection
        // read tables without waiting for other connections' write locks in the same cache.
        connection.exec("PRAGMA read_uncommitted = true");
        connection.exec("PRAGMA cache_size = "+PAGE_CACHE_SIZE);

        if (NativeUtil.isWindows()) {
            if(log.isDebugEnabled()) {
                log.debug("SETTING CHUNK SIZE TO: "+CHUNK_SIZE);
            }
            connection.setChunkSize(null, CHUNK_SIZE);
        }

    }

    /**
     * Must run before createTables: SQLite only honours page_size and the auto_vacuum mode on a
     * database that has no tables yet, so createDB calls this first.
     */
    private void configCreatePragmas() throws R1DBException {
        connection.exec("PRAGMA page_size = " + pageSize);
        connection.exec("PRAGMA legacy_file_format = " + PRAGMA_LEGACY_FORMAT_OFF);
        connection.exec("PRAGMA max_page_count = " + MAX_PAGE_COUNT);
        connection.exec("PRAGMA auto_vacuum = " + vacuumMode.getNumericValue());
    }


    /**
     * Windows only, and only for sizes of at least 1073741824 bytes.
     */
    private void setSizeHint(long fileSize) throws BlockStoreException {
        if(!NativeUtil.isWindows()) {
            return;
        }
        // size hints are only applied to files of at least 1 GiB
        if (fileSize < 1073741824L) {
            return;
        }
        try {
            if(log.isDebugEnabled()) {
                log.debug("setSizeHint (" +fileSize+ ") called on "  + connection.getDatabaseFile() + " "+ connection.hashCode() );
            }
            connection.setSizeHint(null, fileSize);
        }
        catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-set-size-hint", fileSize);
        }
    }



    /**
     * Reads back the connection's current synchronous setting.
     */
    public int getSynchronousFromSqlite() throws R1DBException {
        R1DBStatement stmt = connection.prepare("PRAGMA synchronous", false);
        try {
            stmt.step();
            int res = stmt.columnInt(0);
            return res;
        }
        finally {
            stmt.dispose();
        }
    }

    /**
     * Reads back the stored auto_vacuum mode, which configCreatePragmas set from vacuumMode when
     * the file was created.
     */
    public long getVacuumModeFromSqlite() throws R1DBException {
        R1DBStatement stmt = connection.prepare("PRAGMA auto_vacuum", false);
        try {
            stmt.step();
            long res = stmt.columnLong(0);
            return res;
        }
        finally {
            stmt.dispose();
        }
    }

    /**
     * The inherited device id, block size and encryption type are set before any database work, so
     * they hold the requested values even if creation fails.
     */
    protected void createDB(String sessionId, int blockSize, EncryptionType encryptionType) throws BlockStoreException {
        this.deviceUid = sessionId;
        this.blockSize = blockSize;
        this.encryptionType = encryptionType;
        try {
            configCreatePragmas();
            configPragmas();
            createTables();

            // The single header row starts with zero blocks and zero bytes; later inserts and
            // commits adjust these totals.
            R1DBStatement stmt = connection.prepare("INSERT INTO header VALUES (?, ?, ?, ?, ?)", false);
            try {
                stmt.bind(1, sessionId);
                stmt.bind(2, blockSize);
                stmt.bind(3, encryptionType.toString());
                stmt.bind(4, 0L);
                stmt.bind(5, 0L);
                stmt.step();
            }
            finally {
                stmt.dispose();
            }

            createStatements();

            // These calls are made only for their trace output; their return values are dropped.
            if(log.isTraceEnabled()) {
	            getMaxPageCount();
	            getPageSize();
	            getHeaderStats();
            }
        }
        catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-create-block-store");
        }
    }

    private void createTables() throws R1DBException {
        connection.exec(SQL_CREATE_HEADER_TABLE);
        connection.exec(SQL_CREATE_BLOCK_TABLE);
        connection.exec(SQL_CREATE_BLOCK_INDEX);
        connection.exec(SQL_CREATE_CHECKSUM_TABLE);
        connection.exec(SQL_CREATE_CHECKSUM_INDEX);
        connection.exec(SQL_CREATE_ALLOCATION_TABLE);
        connection.exec(SQL_CREATE_RECOVERY_POINT_TABLE);
    }

    protected void loadDB() throws BlockStoreException {
    	
        try {
            configPragmas();

            R1DBStatement stmt = connection.prepare("SELECT contentUUID, blockSize, encType FROM header", false);
            
            try {
                // Only the first header row is read; a database with no header row is rejected
                // before any statement is prepared.
                if (stmt.step()) {
                    
                	this.deviceUid = stmt.columnString(0);
                    this.blockSize = stmt.columnInt(1);
                    // The stored text came from encryptionType.toString() in createDB and is
                    // turned back into the enum here.
                    this.encryptionType = EncryptionType.valueOf(stmt.columnString(2));
                    
                    if(log.isTraceEnabled()) {
                    	getMaxPageCount();
   
                        getPageSize();
                        getPageCacheSize(); // PAGE_CACHE_SIZE from config constant
                        getHeaderStats();
                        getTempStoreType();

                    }
                    if(log.isDebugEnabled()) {
                    	getMemoryUsage();

                    }
                } else {
                    throw new BlockStoreException("Errors.Blockstore.failed-to-read-block-store-header");
                }
            }
            finally {
            	
                stmt.dispose();
            }
            createStatements();


        }
        catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-load-block-store");
        }
    }


    /**
     * Reads the single header row; a missing row and a query failure both surface as
     * BlockStoreException.
     */
    @Override
    public BlockStoreStats getHeaderStats() throws BlockStoreException {
        try {
        	R1DBStatement stmt = connection.prepare("SELECT blocksInStore, blockBytesInStore FROM header", false);
            try {
                if (stmt.step()) {
                	BlockStoreStats headerStats = new BlockStoreStats(
                            stmt.columnLong(0),
                            stmt.columnLong(1));
                    if(log.isTraceEnabled()) {
                        log.trace("Read Header Stats: BlocksInStore("+headerStats.getBlocksInStore() +") BlockBytesInStore("+ headerStats.getBlockBytesInStore()+")");
                    }
                    return headerStats;

                } else {
                    throw new BlockStoreException("Errors.Blockstore.failed-to-read-block-store-header-stats");
                }
            }
            finally {
                stmt.dispose();
            }
        }
        catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block-store-header-stats");
        }

    }

    /**
     * Read-modify-write of the totals, so it must run in the same transaction as the change it
     * records. Example: totals 100 blocks and 409600 bytes plus (1, 4096) become 101 and 413696.
     */
    protected void incrementHeaderStats(long blocksToAdd, long blockBytesToAdd) throws BlockStoreException {
        BlockStoreStats stats = getHeaderStats();
        overwriteHeaderStats(stats.getBlocksInStore() + blocksToAdd,
                             stats.getBlockBytesInStore() + blockBytesToAdd);
    }
    

    /**
     * Replaces the totals outright; the statement is reset in the finally block so it can be
     * reused after an error.
     */
    protected void overwriteHeaderStats(long blocksInStore, long blockBytesInStore) throws BlockStoreException {

        try {


            try {
                updateHeaderStatement.bind(1, blocksInStore);
                updateHeaderStatement.bind(2, blockBytesInStore);


                executeUpdatePS(updateHeaderStatement);

            }
            finally {
                updateHeaderStatement.reset();
            }


        }
        catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-save-block-store-header-stats");
        }
    }

    /**
     * Runs in its own transaction and commits only when the recount was written; otherwise the
     * finally block rolls back. beginTransaction zeroed the pending counters, so the commit adds
     * nothing on top of the recomputed values.
     */
    @Override
    public void recalculateHeaderStats() throws BlockStoreException {

        boolean shouldCommit = false;

        beginTransaction();

        try {

            // First, what the current header stats say the count/size is in the block store
            BlockStoreStats stats = getHeaderStats();

            long calculatedBlockCount = 0;
            long calculatedByteCount = 0;

            // Next, we'll read the accurate numbers and overwrite the blocks and bytes values for our metadata/index.

            R1DBStatement recalculateBlockCount = connection.prepare("SELECT COUNT(block_size), SUM(block_size) FROM checksum", false);

            try {
                if(recalculateBlockCount.step()) {

                    calculatedBlockCount = recalculateBlockCount.columnLong(0);
                    calculatedByteCount = recalculateBlockCount.columnLong(1);

                } else {
                    throw new BlockStoreException("Errors.Blockstore.failed-to-recalculate-block-store-header-stats");
                }

            } finally {
                recalculateBlockCount.dispose();
            }

            if(log.isDebugEnabled()) {
                log.debug("Recalculated Header Stats: BlocksInStore("+stats.getBlocksInStore() +" => "+ calculatedBlockCount +") BlockBytesInStore("+ stats.getBlockBytesInStore()+" => "+calculatedByteCount+ ")");
            }
            overwriteHeaderStats(calculatedBlockCount, calculatedByteCount);

            shouldCommit = true;
        }
        catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-recalculate-block-store-header-stats");
        }
        finally {
            if (shouldCommit) {
                commitChanges();
            }
            else {
                rollbackChanges();
            }
        }

    }


    /**
     * Closes the connection first and returns the result of deleting the database file.
     */
    @Override
    public boolean destroy() throws BlockStoreException {
        close();
        return file.delete();
    }

    /**
     * Steps the statement to completion and resets it; when trace logging is on and a label is
     * given, the time taken is logged under that label.
     */
    private void executePS(R1DBStatement ps, String logLabel) throws R1DBException {
        if(log.isTraceEnabled() && logLabel != null) {
            StopWatch stopwatch = new StopWatch();
            stopwatch.start();
            ps.stepThrough();
            ps.reset();
            stopwatch.stop();
            StringBuilder msgBuilder = new StringBuilder(logLabel);
            msgBuilder.append(": ").append(stopwatch.getTime());
            log.trace(msgBuilder.toString());
        }
        else {
            ps.stepThrough();
            ps.reset();
        }
    }
    /**
     * Steps the statement to completion and returns the connection's change count for it; unlike
     * executePS it does not reset, so callers reset or dispose the statement themselves.
     */
    private int executeUpdatePS(R1DBStatement ps, String logLabel) throws R1DBException {
        if(log.isTraceEnabled() && logLabel != null) {
            StopWatch stopwatch = new StopWatch();
            stopwatch.start();
            ps.stepThrough();
            int rowCount = connection.getChanges();
            stopwatch.stop();
            StringBuilder msgBuilder = new StringBuilder(logLabel);
            msgBuilder.append(": ").append(stopwatch.getTime());
            log.trace(msgBuilder.toString());
            return rowCount;
        }
        else {
            ps.stepThrough();
            return connection.getChanges();
        }
    }

    private int executeUpdatePS(R1DBStatement ps) throws R1DBException {
        return executeUpdatePS(ps, null);
    }

    /**
     * Returns the temp_store setting, which decides where temporary tables such as the delete list
     * are kept.
     */
    public int getTempStoreType() throws BlockStoreException {

        int temp_store_type = 0;
        try {
            R1DBStatement stmt = connection.prepare("PRAGMA temp_store", false);
            try {
                stmt.step();
                temp_store_type= stmt.columnInt(0);
            } finally {
                stmt.dispose();
            }
        }
        catch(R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-temp-store-type");
        }

        if(log.isTraceEnabled()){
            log.trace("Temp Store Type = " + temp_store_type);
        }
        return temp_store_type;
    }

	/**
	 * Number of unused pages in the file, which vacuuming can give back; deleteRecoveryPointList
	 * records it before and after a merge.
	 */
	@Override
	public long getFreeListCount() throws BlockStoreException {
		long ret = 0;
		try {
			R1DBStatement stmt = connection.prepare("PRAGMA freelist_count", false);
			try {
				stmt.step();
				ret = stmt.columnLong(0);

			}
			finally {
				stmt.dispose();
			}
		} catch (R1DBException ex) {
			throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-free-list-count");
		}
		return ret;
	}

    @Override
    public long getPageCount() throws BlockStoreException {
        long ret = 0;
        try {
            R1DBStatement stmt = connection.prepare("PRAGMA page_count", false);
            try {
                stmt.step();
                ret = stmt.columnLong(0);

            }
            finally {
                stmt.dispose();
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-page-count");
        }
        return ret;
    }

    public long getMaxPageCount() throws BlockStoreException {
        long max_page_count = 0;
        try {
            R1DBStatement stmt = connection.prepare("PRAGMA max_page_count", false);
            try {
                stmt.step();
                max_page_count= stmt.columnLong(0);
            } finally {
                stmt.dispose();
            }
        }
        catch(R1DBException ex) {
            throw new BlockStoreException(ex,"Errors.Blockstore.failed-to-get-max-page-count");
        }
        if(log.isTraceEnabled()){
            log.trace("Max Page Count=" + max_page_count);
        }
        return max_page_count;
    }

    /**
     * Errors from the status calls are swallowed, so the returned object holds whatever values
     * were set before the failure.
     */
    public static MemoryUsage2 getMemoryUsage() {

        MemoryUsage2 preUsage = new MemoryUsage2();
        try {
            preUsage.setStatusMemoryUsed(R1DB.getMemoryUsed());
            preUsage.setStatusPageCacheUsed(R1DB.getStatus(1, false).getCurrent());
            preUsage.setStatusPageCacheOverflow(R1DB.getStatus(2, false).getCurrent());
            preUsage.setStatusScratchOverflow(R1DB.getStatus(4, false).getCurrent());
            log.debug("R1DB STATUS_MEMORY_USED=" + preUsage.getStatusMemoryUsed());
            log.debug("R1DB STATUS_PAGECACHE_USED=" + preUsage.getStatusPageCacheUsed());
            log.debug("R1DB STATUS_PAGECACHE_OVERFLOW=" + preUsage.getStatusPageCacheOverflow());
            log.debug("R1DB STATUS_SCRATCH_OVERFLOW=" + preUsage.getStatusScratchOverflow());
        } catch (R1DBException e) {
        }
        return preUsage;
    }

    /**
     * Reads back the cache_size set in configPragmas.
     */
    public long getPageCacheSize() throws BlockStoreException {
        long cacheSize = 0;
        try {
            R1DBStatement stmt = connection.prepare("PRAGMA cache_size", false);
            try {
                stmt.step();

                cacheSize = stmt.columnLong(0);
            }
            finally {
                stmt.dispose();
            }
        }
        catch(R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-block-store-page-cache-size");
        }
        if(log.isTraceEnabled()){
            log.trace("Cache size=" + cacheSize);
        }
        return cacheSize;
    }

    @Override
    public long getPageSize() throws BlockStoreException {
        long page_size = 0;
        try {
            R1DBStatement stmt = connection.prepare("PRAGMA page_size", false);
            try {
                stmt.step();

                page_size = stmt.columnLong(0);
            }
            finally {
                stmt.dispose();
            }
        }
        catch(R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-block-store-page-size");
        }
        if(log.isTraceEnabled()){
            log.trace("Page Size=" + page_size);
        }
        return page_size;
    }


    /**
     * block_rowid is the primary key with ON CONFLICT REPLACE, so adding a block row that is
     * already listed replaces the earlier entry instead of failing, and each block row appears
     * once. The index on checksum_rowid serves the checksum delete's subquery.
     */
    private void createDeleteListTempTable(String tableName) throws BlockStoreException {
        try {
            R1DBStatement stmt = connection.prepare("CREATE TEMPORARY TABLE " + tableName + "("
                    + "block_rowid INTEGER NOT NULL, "
                    + "block_size" + " INTEGER NOT NULL, "
                    + "checksum_rowid INTEGER NOT NULL, "
                    + " PRIMARY KEY(block_rowid) ON CONFLICT REPLACE "
                    + ")", false);
            try {
                stmt.step();
            } finally {
                stmt.dispose();
            }
            R1DBStatement indexStmt = connection.prepare("CREATE INDEX " +
                    tableName + "_checksum_index"+ " ON " + tableName + "(checksum_rowid)", false);
            try {
                indexStmt.step();
            } finally {
                indexStmt.dispose();
            }
        }catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-create-temporary-table", TEMP_DELETE_LIST_TABLE);
        }
    }

    /**
     * IF EXISTS means dropping a table that was never created is not an error.
     */
    private void dropTempTable(String tableName) throws BlockStoreException{
        try {
            R1DBStatement dropTemp = connection.prepare("DROP TABLE IF EXISTS " + tableName, false);

            dropTemp.step();
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-delete-temporary-block-table");
        }
    }

    /**
     * Empties the table without dropping it, so deleteBlocks can refill the same batch table on
     * each pass.
     */
    private void truncateTempTable(String tableName) throws BlockStoreException {
        try {
            R1DBStatement truncateTemp = connection.prepare("DELETE FROM "+tableName, false);
            try {
                executeUpdatePS(truncateTemp, "Truncate Temp Table");
            } finally {
                truncateTemp.dispose();
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-truncate-temporary-block-table");
        }
    }
    /**
     * Prefixes the query with the given command and joins each result row's columns with "|"; one
     * line separator is added before the first row only, and rows follow each other without a
     * separator.
     */
    private String doExplainQuery(String command, String query ) throws BlockStoreException{

        try {
            StringBuilder commandAndQuery = new StringBuilder(command);
            commandAndQuery.append(" ").append(query);
            R1DBStatement explainQueryPlan = connection.prepare(commandAndQuery.toString(), false);
            try {
                int colCount = explainQueryPlan.columnCount();
                String newline = System.getProperty("line.separator");
                StringBuilder plan = new StringBuilder();

                boolean isFirst = true;

                while (explainQueryPlan.step()) {
                    if(isFirst){
                        plan.append(newline);
                        isFirst = false;
                    }
                    for (int i = 0; i < colCount; ++i) {
                        if (i != 0) {
                            plan.append("|");
                        }
                        plan.append(explainQueryPlan.columnString(i));
                    }
                }
                return plan.toString();
            } finally {
                explainQueryPlan.dispose();
            }
    }catch(R1DBException e){
        throw new BlockStoreException(e, "Errors.Blockstore.failed-to-explain-query");
    }

    }
    private String explainQueryPlan(String query) throws BlockStoreException{
        return doExplainQuery("EXPLAIN QUERY PLAN", query);
    }

    /**
     * Debug only; the query is prepared under EXPLAIN QUERY PLAN, never run.
     */
    private void printExplainQueryDebug(String query) throws BlockStoreException{
        String queryPlan = explainQueryPlan(query);
        log.debug("EXPLAIN QUERY PLAN (" + query+ "):");
        log.debug(queryPlan);
        log.debug("");
    }


    /**
     * Drains tempDeleteList in batches: each pass moves up to BLOCKS_PER_DELETE_BATCH rows into a
     * batch table, sums their sizes, deletes the matching checksum and block rows, purges them
     * from the list and empties the batch. It returns the number of block rows deleted and may
     * commit and restart the caller's transaction between passes.
     */
    private long deleteBlocks(CancellationToken cancellation, BulkDeleteRecoveryPointStats bulkStats) throws BlockStoreException, InterruptedException{
        if(cancellation!=null) cancellation.checkInterrupt();
        if(bulkStats != null) bulkStats.startedDeleting();
        final String selectBlocksToDelete = "blocks_to_delete";
        final String selectBlocksToDeleteAll = selectBlocksToDelete + "_all_at_once";

        StringBuilder buildTempDeleteListStmtStr;
        StringBuilder deleteBlockData;
        StringBuilder deleteBlockSum;
        StringBuilder selectSumOfBlocksToDelete;

        R1DBStatement buildTempDeleteListStmt = null;
        R1DBStatement selectSumOfBlocksToDeleteStmt = null;
        R1DBStatement purgeTempDeleteListStmt = null;
        R1DBStatement deleteSumBlocks = null;
        R1DBStatement deleteBlocks = null;
        StopWatch batchStopWatch = null;
        StopWatch betweenCommits = new StopWatch();
        StopWatch commitStopWatch = new StopWatch();
        long deletedBlocks = 0;
        if(log.isDebugEnabled()){
            batchStopWatch = new StopWatch();
        }
        long runCount = 0;
        try {
            // The batch table is created before any statement that names it is prepared, and the
            // outer finally drops it again even when preparation fails.
            createDeleteListTempTable(selectBlocksToDeleteAll);
            try {
                // Calculate the byte size of all of the blocks to be deleted
               selectSumOfBlocksToDelete = new StringBuilder("SELECT SUM(block_size) FROM ");
               selectSumOfBlocksToDelete.append(selectBlocksToDeleteAll);
                String selectSumOfBlocksToDeleteStr = selectSumOfBlocksToDelete.toString();
                if(log.isDebugEnabled())printExplainQueryDebug(selectSumOfBlocksToDeleteStr);
                selectSumOfBlocksToDeleteStmt = connection.prepare(selectSumOfBlocksToDeleteStr, false);

               // Copies the lowest 1000 block rowids in ascending order, so successive passes walk
               // the block table in rowid order.
               buildTempDeleteListStmtStr = new StringBuilder("INSERT INTO ");
               buildTempDeleteListStmtStr.append(selectBlocksToDeleteAll)
                       .append(" SELECT ")
                       .append(TEMP_DELETE_LIST_TABLE).append(".").append("block_rowid").append(", ")
                       .append(TEMP_DELETE_LIST_TABLE).append(".").append("block_size").append(", ")
                       .append(TEMP_DELETE_LIST_TABLE).append(".").append("checksum_rowid")
                       .append(" FROM ")
                       .append(TEMP_DELETE_LIST_TABLE)
                       .append(" ORDER BY ").append("block_rowid").append(" ASC")
                       .append(" LIMIT ").append(BLOCKS_PER_DELETE_BATCH);
                String buildTempDeleteListSelectStmtStr = buildTempDeleteListStmtStr.toString();
                if(log.isDebugEnabled())printExplainQueryDebug(buildTempDeleteListSelectStmtStr);
                buildTempDeleteListStmt = connection.prepare(buildTempDeleteListSelectStmtStr, false);
                // Removes from the main list exactly the rows just copied, so each pass shrinks
                // the list and the loop ends when nothing is left.
                String purgeTempDeleteListStmtStr = "DELETE FROM "+TEMP_DELETE_LIST_TABLE
                        + " WHERE block_rowid IN "
                        + " (SELECT block_rowid FROM " + selectBlocksToDeleteAll+ ")";
                if(log.isDebugEnabled())printExplainQueryDebug(purgeTempDeleteListStmtStr);
                purgeTempDeleteListStmt = connection.prepare(purgeTempDeleteListStmtStr, false);


                //Create SUM Statement
                deleteBlockSum = new StringBuilder();
                // The checksum delete matches on checksum rowids stored in the batch table, which
                // avoids another lookup by block number and incremental.
                deleteBlockSum.append("DELETE FROM checksum")
                        .append(" WHERE checksum.rowid IN (SELECT checksum_rowid FROM ")
                        .append(selectBlocksToDeleteAll)
                        .append(" ORDER BY checksum_rowid")
                        .append(")");
                String deleteBlockSumStr = deleteBlockSum.toString();
                if(log.isDebugEnabled())printExplainQueryDebug(deleteBlockSumStr);
                deleteSumBlocks = connection.prepare(deleteBlockSumStr, false);
                //Create Block Statement
                deleteBlockData = new StringBuilder();
                deleteBlockData.append("DELETE FROM ").append(TABLE_BLOCK)
                        .append(" WHERE ").append(TABLE_BLOCK).append(".rowid IN (SELECT block_rowid FROM ")
                        .append(selectBlocksToDeleteAll)
                        .append(" ORDER BY block_rowid")
                        .append(")");
                String deleteBlockDataStr = deleteBlockData.toString();

                if(log.isDebugEnabled())printExplainQueryDebug(deleteBlockDataStr);
                deleteBlocks = connection.prepare(deleteBlockDataStr, false);


                long deleteSizeInBytes = 0;
                long bytesRemovedPending= 0;
                long blocksRemovedPending = 0;
                if(batchStopWatch != null){
                    batchStopWatch.start();
                }

                betweenCommits.start();
                while (true) {
                    if(cancellation != null)cancellation.checkInterrupt();
                    runCount++;
                    // The change count of the copy step is the number of rows moved, so zero means
                    // the delete list is empty.
                    executePS(buildTempDeleteListStmt, "Build Temp Blocks To Delete");
                    long deleteCount = connection.getChanges();
                    // Leftover totals must still be folded into the header before leaving, even
                    // when merge commits are disabled, since deletedBlocks is what feeds them to
                    // commitChanges.
                    if(deleteCount == 0) {
                        // no blocks are left to delete: commit whatever is still pending, then exit the loop
                        if(blocksRemovedPending > 0) {
                            deletedBlocks(blocksRemovedPending, bytesRemovedPending);
                            betweenCommits.stop();
                            log.debug("Between Commits: " + betweenCommits.getTime());
                            betweenCommits.reset();
                            commitStopWatch.start();
                            commitChanges();
                            commitStopWatch.stop();
                            log.debug("During Commits: " + commitStopWatch.getTime());
                            commitStopWatch.reset();
                            betweenCommits.start();
                            beginTransaction();
                        }
                        break;
                    }

                    try {
                        // Sum of block_size for the current batch only; the statement is reset so
                        // it can run again on the next pass.
                        selectSumOfBlocksToDeleteStmt.step();
                        deleteSizeInBytes = selectSumOfBlocksToDeleteStmt.columnLong(0);
                    }
                    finally {
                        selectSumOfBlocksToDeleteStmt.reset();
                    }

                    bytesRemovedPending += deleteSizeInBytes;
                    executeUpdatePS(deleteSumBlocks, "Delete From Checksum");
                    executeUpdatePS(deleteBlocks, "Delete From Block");
                    // Taken right after the block delete, so it counts block rows actually
                    // removed; the result of the checksum delete is not used.
                    long deletedBlocksCount = connection.getChanges();
                    deletedBlocks += deletedBlocksCount;
                    blocksRemovedPending += deletedBlocksCount;
                    if(bulkStats != null) bulkStats.deletedBlocks(deletedBlocksCount, deleteSizeInBytes);
                    executeUpdatePS(purgeTempDeleteListStmt, "Purge List");

                    // Emptied after the purge so the next copy starts from an empty batch table.
                    truncateTempTable(selectBlocksToDeleteAll);

                    // Commits once a minute has passed since the last commit or the pending bytes
                    // reach 2147483648, unless the disable.merge.commit switch was set at start().
                    if(!mergeCommitDisabled && (betweenCommits.getTime() >= DELETE_MILLIS_PER_COMMIT || bytesRemovedPending >= DELETE_BYTES_PER_COMMIT)) {
                        // deletedBlocks must come before commitChanges so the header update is
                        // part of this commit; beginTransaction afterwards leaves the caller
                        // inside an open transaction again, as it expects.
                        deletedBlocks(blocksRemovedPending, bytesRemovedPending);
                        betweenCommits.stop();
                        log.debug("Between Commits: " + betweenCommits.getTime());
                        betweenCommits.reset();
                        commitStopWatch.start();
                        commitChanges();
                        commitStopWatch.stop();
                        log.debug("During Commits: " + commitStopWatch.getTime());
                        commitStopWatch.reset();
                        betweenCommits.start();
                        beginTransaction();

                        // The local totals restart after each interim commit, because the
                        // committed portion is already in the header.
                        bytesRemovedPending = 0;
                        blocksRemovedPending = 0;
                    }
                }

            } finally {
                if(buildTempDeleteListStmt != null) buildTempDeleteListStmt.dispose();
                if(selectSumOfBlocksToDeleteStmt != null) selectSumOfBlocksToDeleteStmt.dispose();
                if(purgeTempDeleteListStmt != null) purgeTempDeleteListStmt.dispose();
                if(deleteSumBlocks != null) deleteSumBlocks.dispose();
                if(deleteBlocks !=null) deleteBlocks.dispose();
                // The batch table is dropped here while tempDeleteList is dropped by the caller.
                dropTempTable(selectBlocksToDeleteAll);
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-delete-blocks");
        }

        if(batchStopWatch != null)batchStopWatch.stop();

        if(log.isDebugEnabled()) {
            if (batchStopWatch != null)
                log.debug("DELETE RUN: " + batchStopWatch.getTime() + " msec");

            // runCount includes the final empty pass, so the average is per pass rather than
            // strictly per 1000 blocks.
            if(batchStopWatch != null && runCount != 0)
                log.debug("DELETE RUN AVERAGE MS per 1000: " +  (batchStopWatch.getTime() / runCount) );
        }
        return deletedBlocks;
    }



    /**
     * Deletes the recovery point's row; called only after its blocks were handled, inside the
     * caller's transaction.
     */
    private void removeRecoveryPointFromRPS(long rpID) throws BlockStoreException {
        try {
            R1DBStatement stmt = connection.prepare(
                    "DELETE "
                    + "FROM recovery_point "
                    + "  WHERE id = ?"
                    , false
            );

            try {
                stmt.bind(1, rpID);
                stmt.step();
            }
            finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-delete-recovery-point-from-recovery-points", rpID);
        }
    }

    /**
     * Deletes every allocation extent recorded for the recovery point.
     */
    private void removeAllocationExtents(long rpID) throws BlockStoreException {
        try {
            R1DBStatement stmt = connection.prepare(
                    "DELETE "
                    +"FROM allocation "
                    +"  WHERE "+COLUMN_INCREMENTAL+" = ? "
                    , false
            );

            try {
                stmt.bind(1, rpID);
                stmt.stepThrough();
            }
            finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-delete-recovery-point-from-recovery-points", rpID);
        }
    }


    /**
     * For one run of consecutive recovery points, fills tempDeleteList with the block versions
     * that the surviving neighbours will not need. The newest recovery point may never be in the
     * range, so a newer neighbour always exists; the older neighbour may be -1, which then admits
     * every earlier incremental.
     */
    private void addBlocksToDeleteListFromDeletingRange(long oldestRecoveryPointID, long newestRecoveryPointID, CancellationToken cancellationToken, BulkDeleteRecoveryPointStats bulkDeleteRecoveryPointStats) throws BlockStoreException, InterruptedException{
        if(oldestRecoveryPointID < 0) {
            throw new IllegalArgumentException("Recovery point to delete cannot be negative");
        }
        if(newestRecoveryPointID < 0) {
            throw new IllegalArgumentException("Recovery point to delete cannot be negative");
        }
        if(oldestRecoveryPointID > newestRecoveryPointID){
            throw new IllegalArgumentException("Recovery points range to be deleted are out of order [" + oldestRecoveryPointID + "-"+newestRecoveryPointID+"]");
        }
        if(cancellationToken != null) cancellationToken.checkInterrupt();
        long TotalBlocksAddedToDeleteList = 0;
        if (log.isDebugEnabled()){
            log.debug("Page Count (" +getPageCount() +") Page Cache (" + getPageCacheSize()+ ") Page Size (" + getPageSize() +") Free List("+getFreeListCount()+")");
        }
        // Deleting the newest recovery point is refused here as well as in
        // deleteRecoveryPointList, and an id past the newest is rejected as invalid.
        long currentNewestRecoveryPointID = getNewestRecoveryPointID();
        if(newestRecoveryPointID == currentNewestRecoveryPointID){
            throw new BlockStoreException("Errors.Blockstore.cannot-delete-newest-recovery-point");
        }
        if(newestRecoveryPointID > currentNewestRecoveryPointID || currentNewestRecoveryPointID < 0) {
            throw new BlockStoreException("Errors.Blockstore.invalid-recovery-point-id", newestRecoveryPointID);
        }



        long oldestOlderRecoveryPointID;
        long newerRecoveryPointID;
        // The neighbours bound the scans below: versions in (oldestOlder, newer] are candidates,
        // versions at or below the older neighbour are never touched.
        oldestOlderRecoveryPointID = getOlderRecoveryPointID(oldestRecoveryPointID);

        newerRecoveryPointID = getNewerRecoveryPointID(newestRecoveryPointID);

        if(log.isDebugEnabled()) {
            log.debug(absolutePath
                    + " Deleting recovery points["+oldestRecoveryPointID+ "-"+newestRecoveryPointID+"]"
                    +" olderRecoveryPointID("+oldestOlderRecoveryPointID+")"
                    +" newerRecoveryPointID("+newerRecoveryPointID+")"

            );
        }
        try {
            R1DBStatement ps = connection.prepare("INSERT INTO tempDeleteList VALUES (?, ?, ?)", false);
            try {

                long pageCount =0;
                // Each extent tree must cover the largest block count among the deleted points and
                // the newer neighbour. Each getTotalBlockCount opens the recovery point, which
                // also fails if one of them is missing.
                for(long i = oldestRecoveryPointID; i <= newestRecoveryPointID;i++){

                    pageCount = Math.max(pageCount, getTotalBlockCount(i));
                }

                pageCount = Math.max(pageCount, getTotalBlockCount(newerRecoveryPointID));

                StopWatch initExtentsStop = new StopWatch();
                initExtentsStop.start();

                // allBlocks starts as the allocation of the oldest recovery point in the range.
                ExtentTree allBlocks = this.createR1DBExtentTree(0, pageCount);
                try {
                    ExtentTree blocksPositiveCount = this.createR1DBExtentTree(0, pageCount);
                    try {

                        this.inPlaceOrR1DBExtentTreeFromAllocationExtents(allBlocks, oldestRecoveryPointID);

                        // Lists the block number of every checksum row changed after the oldest
                        // deleted point and up to the newer neighbour.
                        String primaryBlockSumQuery= "SELECT block_num FROM checksum "
                        		+ "WHERE incremental > ? "
                        		+ "AND incremental <= ?";
                        if(log.isDebugEnabled())printExplainQueryDebug(primaryBlockSumQuery);

                        // collect the blocks changed after the oldest recovery point up to the next remaining one;
                        // blocks seen more than once are also marked in blocksPositiveCount
                        R1DBStatement pBlockSumStmt = connection.prepare(primaryBlockSumQuery, false);
                        try {
                            pBlockSumStmt.bind(1, oldestRecoveryPointID);
                            pBlockSumStmt.bind(2, newerRecoveryPointID);
                            while (pBlockSumStmt.step()) {

                                long block_num = pBlockSumStmt.columnLong(0);
                                // A block already set in allBlocks, whether allocated in the
                                // oldest point or seen earlier in this scan, is marked in
                                // blocksPositiveCount; otherwise it is only added to allBlocks.
                                if(!allBlocks.isSet(block_num)){
                                    allBlocks.set(block_num, 1);
                                }
                                else {
                                    blocksPositiveCount.set(block_num, 1);
                                }
                            }
                        } finally {
                            pBlockSumStmt.dispose();
                        }
                        // Holds the newer neighbour's allocation, which decides which blocks must
                        // keep a version.
                        ExtentTree tempErecoveryPoints = this.createR1DBExtentTree(0, pageCount);
                        try {

                            this.inPlaceOrR1DBExtentTreeFromAllocationExtents(tempErecoveryPoints, newerRecoveryPointID);

                            ExtentTree tempEb = this.createR1DBExtentTree(0, pageCount);
                            try {
                                // The OR into an empty tree copies the newer allocation, and the
                                // AND keeps only blocks also marked in blocksPositiveCount.
                                tempEb.inPlaceBitwiseOr(tempErecoveryPoints);
                                tempEb.inPlaceBitwiseAnd(blocksPositiveCount);


                                initExtentsStop.stop();
                                if (log.isDebugEnabled()){
                                    log.debug(absolutePath + " Initializing extent trees: " + initExtentsStop.getTime()+" ms");
                                }

                                this.addToDeleteListTimer = new TimingStats();
                                this.getBlocksToDeleteTimer = new TimingStats();
                                this.findBlockIdTimer = new TimingStats();
                                this.insertIntoDeleteListTimer = new TimingStats();
                                this.updateStatsTimer = new TimingStats();



                                // Blocks allocated in the newer recovery point that changed more than once in the
                                // range: keep the newest version, add the older ones to the delete list.
                                StopWatch stopwatch = new StopWatch();
                                stopwatch.start();
                                long blocksToDeleteCountOfChangedBlocks = 0;


                                ExtentTree.IntervalIterator iterator = tempEb.iterator();
                                try {
                                    while (iterator.hasNext()) {
                                        Interval extent = iterator.next();
                                        for (long i = extent.start; i < (extent.start + extent.length); i++) {
                                            // A skip count of 1 leaves the newest version at or
                                            // below the newer neighbour in place and lists every
                                            // older one down to the older neighbour.
                                            blocksToDeleteCountOfChangedBlocks += this.addToDeleteList(ps, i, oldestOlderRecoveryPointID, newerRecoveryPointID, 1, bulkDeleteRecoveryPointStats);
                                        }
                                    }

                                } finally {
                                    iterator.close();
                                }
                                stopwatch.stop();
                                if (log.isDebugEnabled()) {
                                    log.debug(absolutePath + " scanning " + tempEb.countSetBits() + " blocks " + "for blocks needed only once.  Found " + blocksToDeleteCountOfChangedBlocks + " changed blocks to delete. Took: " + stopwatch.getTime() + " ms");
                                    log.debug(absolutePath + " addToDeleteList: " + this.addToDeleteListTimer.toString());
                                    log.debug(absolutePath + " getBlocksToDeleteStmtStep: " + this.getBlocksToDeleteTimer.toString());
                                    log.debug(absolutePath + " findBlockIdStep: " + this.findBlockIdTimer.toString());
                                    log.debug(absolutePath + " insertIntoDeleteListStmtStep: " + this.insertIntoDeleteListTimer.toString());
                                    log.debug(absolutePath + " updateStats: " + this.updateStatsTimer.toString());
                                }
                            } finally {
                                tempEb.close();
                            }

                            StopWatch secondExtentsStop = new StopWatch();
                            secondExtentsStop.start();

                            ExtentTree tempEi = this.createR1DBExtentTree(0, pageCount);
                            try {
                                tempEi.inPlaceBitwiseOr(tempErecoveryPoints);
                                // The OR then negate gives every block not allocated in the newer
                                // neighbour; the AND with allBlocks limits that to blocks the
                                // range allocated or changed.
                                tempEi.inPlaceBitwiseNegate();
                                tempEi.inPlaceBitwiseAnd(allBlocks);


                                secondExtentsStop.stop();
                                if (log.isDebugEnabled()) {
                                    log.debug(absolutePath + " Initializing extent trees part 2: " + secondExtentsStop.getTime() + " ms");
                                }

                                this.addToDeleteListTimer = new TimingStats();
                                this.getBlocksToDeleteTimer = new TimingStats();
                                this.findBlockIdTimer = new TimingStats();
                                this.insertIntoDeleteListTimer = new TimingStats();
                                this.updateStatsTimer = new TimingStats();

                                // Blocks not allocated in the newer recovery point: every version in the range
                                // goes to the delete list.
                                StopWatch otherBlocksStopWatch = new StopWatch();
                                otherBlocksStopWatch.start();
                                long blocksToDeleteUnchangedBlocks = 0;

                                ExtentTree.IntervalIterator iterator = tempEi.iterator();
                                try {
                                    while (iterator.hasNext()) {
                                        Interval extent = iterator.next();
                                        for (long i = extent.start; i < (extent.start + extent.length); i++) {
                                            // A skip count of 0 lists every version in
                                            // (oldestOlder, newer], since the newer neighbour does
                                            // not allocate these blocks.
                                            blocksToDeleteUnchangedBlocks += this.addToDeleteList(ps, i, oldestOlderRecoveryPointID, newerRecoveryPointID, 0, bulkDeleteRecoveryPointStats);
                                        }
                                    }
                                } finally {
                                    iterator.close();
                                }

                                otherBlocksStopWatch.stop();
                                if (log.isDebugEnabled()) {
                                    log.debug(absolutePath + " scanning " + tempEi.countSetBits() + " blocks for unneeded blocks. Found " + blocksToDeleteUnchangedBlocks + " changed blocks to delete. Took: " + otherBlocksStopWatch.getTime() + " msec");
                                    log.debug(absolutePath + " addToDeleteList: " + this.addToDeleteListTimer.toString());
                                    log.debug(absolutePath + " getBlocksToDeleteStmtStep: " + this.getBlocksToDeleteTimer.toString());
                                    log.debug(absolutePath + " findBlockIdStep: " + this.findBlockIdTimer.toString());
                                    log.debug(absolutePath + " insertIntoDeleteListStmtStep: " + this.insertIntoDeleteListTimer.toString());
                                    log.debug(absolutePath + " updateStats: " + this.updateStatsTimer.toString());
                                }

                            } finally {
                                tempEi.close();
                            }
                        } finally {
                            tempErecoveryPoints.close();
                        }
                    } finally {
                        blocksPositiveCount.close();
                    }
                } finally {
                    allBlocks.close();
                }
            } finally {
                ps.dispose();
            }
        }
        catch(R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-finding-blocks-to-delete-from-rps", oldestRecoveryPointID,newestRecoveryPointID);
        }
        if(log.isDebugEnabled()) {
            log.debug(absolutePath+" Total Blocks Added To Delete List: " + TotalBlocksAddedToDeleteList);
        }
    }


    /**
     * Lists the checksum versions of one block within (oldestRecoveryPointID,
     * newestRecoveryPointID], newest first, after skipping skipRowCount rows. Example: versions at
     * 2, 4 and 5 with bounds 1 and 5 and a skip of 1 list the versions at 4 and 2. The return
     * value counts checksum rows scanned, even those without a block row.
     */
    private long addToDeleteList(R1DBStatement ps, long blockNum, long oldestRecoveryPointID, long newestRecoveryPointID, long skipRowCount, BulkDeleteRecoveryPointStats bulkDeleteRecoveryPointStats) throws R1DBException {
    	long blocksAdded = 0;
        if(log.isDebugEnabled()) {
            addToDeleteListTimer.start();
        }
        try {
            try { // reset statement if exception occurs
                selectChecksumRangeStatement.bind(1, blockNum);
                selectChecksumRangeStatement.bind(2, newestRecoveryPointID);
                selectChecksumRangeStatement.bind(3, oldestRecoveryPointID);
                selectChecksumRangeStatement.bind(4, skipRowCount);

                if (log.isDebugEnabled()) {
                    getBlocksToDeleteTimer.start();
                }
                while (selectChecksumRangeStatement.step()) {
                    if (log.isDebugEnabled()) {
                        getBlocksToDeleteTimer.stop();
                    }
                    blocksAdded++;


                    long rowidInChecksumTable = selectChecksumRangeStatement.columnLong(0);
                    long lastUsedInIncremental = selectChecksumRangeStatement.columnLong(1);
                    long blockSize = selectChecksumRangeStatement.columnLong(2);

                    // A checksum row whose block row is not found adds nothing to the list but is
                    // still counted in blocksAdded.
                    Long blockRowId = null;
                    try { // reset findBlockIdStmt if exception occurs
                        selectBlockRowidStatement.bind(1, blockNum);
                        selectBlockRowidStatement.bind(2, lastUsedInIncremental);
                        if (log.isDebugEnabled()) {
                            findBlockIdTimer.start();
                        }
                        boolean idExistsInBlockTable = selectBlockRowidStatement.step();
                        if (log.isDebugEnabled()) {
                            findBlockIdTimer.stop();
                        }
                        if (idExistsInBlockTable) {
                            blockRowId = selectBlockRowidStatement.columnLong(0);
                        }

                    } finally {
                        selectBlockRowidStatement.reset();
                    }
                    if(blockRowId != null){
                        try { // reset insertStmt if exception occurs
                            // Inserting a block rowid already listed replaces the old entry
                            // because of the table's ON CONFLICT REPLACE key.
                            ps.bind(1, blockRowId);
                            ps.bind(2, blockSize);
                            ps.bind(3, rowidInChecksumTable);
                            if (log.isDebugEnabled()) {
                                insertIntoDeleteListTimer.start();
                            }
                            ps.step();
                            if (log.isDebugEnabled()) {
                                insertIntoDeleteListTimer.stop();
                            }

                        } finally {
                            ps.reset();
                        }
                    }

                    if (log.isDebugEnabled()) {
                        getBlocksToDeleteTimer.start();
                    }
                }
                if (log.isDebugEnabled()) {
                    getBlocksToDeleteTimer.stop();
                }
                if (log.isDebugEnabled()) {
                    updateStatsTimer.start();
                }
                // Progress is reported per block with the number of rows scanned for it.
                if (bulkDeleteRecoveryPointStats != null) {
                    bulkDeleteRecoveryPointStats.calculatedBlocks(blocksAdded);
                }
                if (log.isDebugEnabled()) {
                    updateStatsTimer.stop();
                }

            } finally {
                selectChecksumRangeStatement.reset();
            }
            
        } finally {
            if(log.isDebugEnabled()) {
                addToDeleteListTimer.stop();
            }
           
        }
        return blocksAdded;
    }
    /**
     * Deletes a set of recovery points and the block versions only they needed, under each point's
     * write lock and in one transaction. Ids that do not exist are skipped with a warning;
     * negative, duplicate or newest ids are rejected before any lock or transaction.
     */
    @Override
    public void deleteRecoveryPointList(List<Long> recoveryPointIDs,CancellationToken cancellation, BulkDeleteRecoveryPointStats bulkStats) throws BlockStoreException, InterruptedException {
        List<Long> rps = new ArrayList<Long>();
        rps.addAll(recoveryPointIDs);
        Collections.sort(rps);
        long last = -1;
        // Validate incoming recovery point IDs
        for(int i=0;i<rps.size();i++){
            if(rps.get(i) < 0) {
                throw new IllegalArgumentException("Cannot delete negative recovery point number " + rps.get(i));
            }
            if(rps.get(i).equals(last)) {
                throw new IllegalArgumentException("List of block store recovery points to delete contains duplicates");
            }
            last = rps.get(i);
        }
        // After sorting, last is the highest id, so only it needs comparing with the newest
        // recovery point; an empty list leaves last at -1 and skips the check.
        if(last != -1 && last == getNewestRecoveryPointID()) {
            throw new BlockStoreException("Errors.Blockstore.cannot-delete-newest-recovery-point");
        }

        List<Long> recoveryPointsToDelete = new ArrayList<Long>();

        for (int i=0; i<rps.size(); i++) {
            long rpID = rps.get(i);
            // doesRecoveryPointExist takes and releases a read lock per id, before any write lock
            // is held here.
            if(! doesRecoveryPointExist(rpID)){
                messageLogger.warn("Errors.Blockstore.cannot-delete-block-store-recovery-point-doesn-not-exist", rpID);
                continue;
            }

            recoveryPointsToDelete.add(rpID);
        }


        if(cancellation != null) cancellation.checkInterrupt();
        long blocksAddedToDeleteList=0;
        long deletedBlocks =0;
        StopWatch stopwatch = new StopWatch();
        stopwatch.start();
        if (log.isDebugEnabled()){
            log.debug(absolutePath + " Page Count (" +getPageCount()  +") Page Cache (" + getPageCacheSize()+ ") Page Size (" + getPageSize() +") Free List("+getFreeListCount()+")");
        }


        // Write locks are taken in ascending id order and released in reverse order in the outer
        // finally block.
        for(long recoveryPointId : recoveryPointsToDelete)
        	getRecoveryPointRWLock(recoveryPointId).writeLock().lock();

        try {
        	
        	// Everything below runs inside this transaction, but deleteBlocks may commit and
        	// reopen it, so a later rollback only undoes work since its last interim commit.
        	this.beginTransaction();
	        boolean committed = false;
	        if(bulkStats != null) {
	            bulkStats.startedMerge();
	            bulkStats.setFreePagesBefore(getFreeListCount());
	            bulkStats.setFreePagesAfter(getFreeListCount());
	        }
	        try {
	        	
	            createDeleteListTempTable(TEMP_DELETE_LIST_TABLE);
	        
	            try {
	
		            StopWatch findTimer = new StopWatch();
		            findTimer.start();
		            if(bulkStats != null) {
		                bulkStats.startedCalculatingBlocks();
		            }
		            // Marks each id to delete in the interval set; each interval it yields is
		            // handed over as one oldest-to-newest range.
		            IntervalSet intervalSet = new IntervalSet(0, Long.MAX_VALUE);
		            for(long recovery : recoveryPointsToDelete) {
		                intervalSet.set(recovery, 1);
		            }
		            Iterable<Interval> intervals = intervalSet;
		            for(Interval interval : intervals) {
		                long modMin = interval.start;
		                long modMax = interval.intervalEnd();
						addBlocksToDeleteListFromDeletingRange(modMin, modMax,cancellation,bulkStats);
		            }
		            findTimer.stop();
		            if(log.isDebugEnabled()){
		                log.debug(absolutePath+" Time to find blocks: " + findTimer.getTime()+" msec");
		                log.debug(absolutePath+" Total Blocks Added To Delete List: " + blocksAddedToDeleteList);
		            }
		            // Deletion runs once, after every range has added its entries to the shared
		            // delete list.
		            deletedBlocks = deleteBlocks(cancellation, bulkStats);
		            if(log.isDebugEnabled())log.debug("Total Blocks Deleted: " + deletedBlocks);
	            	
	            } finally {
	            	
	                // The delete list is dropped even when building or draining it failed.
	                dropTempTable(TEMP_DELETE_LIST_TABLE);
	            }
	           
	
	            // Recovery point and allocation rows are removed after the blocks, so the range
	            // scans above could still open these points and read their extents.
	            for(long rpID: recoveryPointsToDelete) {
	            	
	                removeRecoveryPointFromRPS(rpID);
	                removeAllocationExtents(rpID);
	            }
	
	            stopwatch.stop();
	            if(log.isDebugEnabled()){
	                log.debug(absolutePath + " Deleting recovery points "+" took: " + (stopwatch.getTime() / 1000) + " seconds and freed ("+deletedBlocks+ ")" + " blocks");
	                log.debug(absolutePath+" Page Count ("+this.getPageCount()+") Page Size (" + getPageSize()+") Free List("+getFreeListCount()+")");
	            }
	           
	            committed = true;
	        }
	        finally {
	            // committed is set only after every step above succeeded; otherwise the
	            // transaction is rolled back and a rollback failure is only logged so the original
	            // exception propagates.
	            if(committed) {
	            	
	                if (log.isDebugEnabled()){
	                    log.debug("Starting commit");
	                }
	                commitChanges();
	                if (log.isDebugEnabled()) {
	                    log.debug("Finished commit");
	                }
	            }
	            else {
	            	
	                if (log.isDebugEnabled()){
	                    log.debug("Starting rollback");
	                }
	                try {
						rollbackChanges();
					} catch (BlockStoreException e1) {
	    				messageLogger.error(e1, "Messages.Blockstore.failed-to-roll-back-changes");
					}
	                if (log.isDebugEnabled()){
	                    log.debug("Finished rollback");
	                }
	            }
	
	            // Free-page count after the commit or rollback, so it shows what the merge left
	            // for vacuuming.
	            if(bulkStats != null) {
	            	
	                bulkStats.finishedMerge(committed);
	                bulkStats.setFreePagesAfter(getFreeListCount());
	            }
	        } 
        } finally {
        	
            for(int i=recoveryPointsToDelete.size()-1; i>=0; i--)
            	getRecoveryPointRWLock(recoveryPointsToDelete.get(i)).writeLock().unlock();
        	
        }
    }


    /**
     * Limits pages per vacuum step to what half the free space on the file's volume can hold.
     * Example: 10737418240 usable bytes with 32768-byte pages give 163840, so a request of 1000
     * stays 1000; 32768 usable bytes give 0 and throw.
     */
    private int pickPagesPerQueryForVacuum(int requestedPagesPerQuery) throws BlockStoreException {

        long maximumPagesPerQueryWeCanHandleWithSpaceAvailable = file.getUsableSpace() / 2 / getPageSize();
        // Above MAX_PAGE_COUNT the space is no limit, and returning early also avoids casting a
        // value beyond int range below.
        if(maximumPagesPerQueryWeCanHandleWithSpaceAvailable > MAX_PAGE_COUNT){
            return requestedPagesPerQuery;
        }
        if(maximumPagesPerQueryWeCanHandleWithSpaceAvailable == 0) {
            throw new BlockStoreException("Errors.Main.not-enough-usable-space");
        }

        int vacuumPagesPerQuery = Math.min((int) (maximumPagesPerQueryWeCanHandleWithSpaceAvailable), requestedPagesPerQuery);

        if (vacuumPagesPerQuery <= 0) {
            vacuumPagesPerQuery = 1;
        }
        return vacuumPagesPerQuery;
    }

	@Override
	public VacuumTask2 startVacuum(int pages) throws BlockStoreException {
		
        if(pages <= 0) {
            throw new IllegalArgumentException("Attempt to vacuum 0 or less pages");
        }

        final int numPages = pickPagesPerQueryForVacuum(pages);
        try {
            
            return new VacuumTask2() {

                R1DBStatement vacuumStatement;

                {
                    // The statement is prepared when the task is built, so a prepare failure is
                    // caught by the enclosing try and reported as a vacuum failure.
                    vacuumStatement = connection.prepare("PRAGMA incremental_vacuum(" + numPages + ")", false);
                }

                @Override
                public boolean continueVacuum() throws BlockStoreException {

                    try {
                        return vacuumStatement.step();
                    } catch (R1DBException ex) {
                        throw new BlockStoreException(ex,"Failed to continue to vacuum the block store");
                    }

                    
                }

                @Override
                public void close() throws BlockStoreException {
                    vacuumStatement.dispose();
                }
            };

        } catch(R1DBException ex) {
            ex.printStackTrace();
            
            throw new BlockStoreException(ex,"Failed to vacuum block store");
        }
	}



	/**
	 * For every block, returns the md5sum of its newest version at or before the recovery point,
	 * in block order; the statement is bound here and handed to the cursor, which owns it from
	 * then on.
	 */
	@Override
	protected BlockSumCursor readAllBlockSums(long recoveryPoint) throws BlockStoreException {
        try {
            String sql = "SELECT "+COLUMN_BLOCK_NUM+", "+COLUMN_MD5SUM+" FROM checksum "
                    + " WHERE " + COLUMN_INCREMENTAL + " <= ?"
                    + " GROUP BY " + COLUMN_BLOCK_NUM
                    + " HAVING " + COLUMN_INCREMENTAL + " = max(" + COLUMN_INCREMENTAL + ")"
                    + " ORDER BY " + COLUMN_BLOCK_NUM + " ASC";
            R1DBStatement stmt = connection.prepare(sql, false);
            stmt.bind(1, recoveryPoint);
            return new BlockSumCursor(recoveryPoint, stmt);
        }
        catch(R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-sums-for-recovery-point", recoveryPoint);
        }
    }

    @Override
    protected ExtentFilteredBlockIterator readAllocatedBlockSums(long recoveryPoint) throws BlockStoreException {
        // Combines all block sums with the recovery point's allocation extents so the iterator
        // yields only sums for allocated blocks.
        return new ExtentFilteredBlockIterator(readAllBlockSums(recoveryPoint), readAllocationExtents(recoveryPoint));
    }

    /**
     * Prepares a fresh statement per call and hands it to the iterator, so several extent
     * iterators can be open at once.
     */
    @Override
    protected ExtentIterator readAllocationExtents(long recoveryPoint) throws BlockStoreException {
        try {
            R1DBStatement stmt = connection.prepare("SELECT start, length FROM allocation WHERE incremental = ? ORDER BY start ASC", false);
            stmt.bind(1, recoveryPoint);
            return new ExtentIterator(recoveryPoint, stmt);
        }
        catch(R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-sums-for-recovery-point", recoveryPoint);
        }
    }

    @Override
    @Deprecated
    public IntervalSet getExtentTree(long recoveryPoint) throws BlockStoreException {
        // The recovery point is opened only to learn its total block count, which sizes the
        // interval set; the reader is closed on every path.
        RecoveryPointReader recoveryPointReader = openRecoveryPoint(recoveryPoint, null);
        try {
            long totalBlockCount = recoveryPointReader.getTotalBlockCount();
            ExtentIterator extentIterator = readAllocationExtents(recoveryPoint);
            try {
                IntervalSet intervalSet = new IntervalSet(0,  totalBlockCount);
                Interval interval;
                while((interval = extentIterator.next()) != null) {
                    intervalSet.set(interval.start, interval.length);
                }
                return intervalSet;
            }
            finally {
                extentIterator.close();
            }
        }
        finally {
            recoveryPointReader.close();
        }
    }

	/**
	 * Same as getExtentTree but builds an ExtentTree backed by this store's connection; the caller
	 * owns the returned tree and must close it.
	 */
	public ExtentTree getR1DBExtentTree(long recoveryPoint) throws R1DBException, BlockStoreException {
        RecoveryPointReader recoveryPointReader = this.openRecoveryPoint(recoveryPoint, null);
        try {
            long totalBlockCount = recoveryPointReader.getTotalBlockCount();
            ExtentIterator extentIterator = this.readAllocationExtents(recoveryPoint);
            try {
                ExtentTree extentTree = this.createR1DBExtentTree(0,  totalBlockCount);
                Interval interval;
                while((interval = extentIterator.next()) != null) {
                    extentTree.set(interval.start, interval.length);
                }
                return extentTree;
            }
            finally {
                extentIterator.close();
            }
        }
        finally {
            recoveryPointReader.close();
        }
	}

    /**
     * ORs a recovery point's allocation extents into an existing tree. Opening the recovery point
     * first makes a missing point fail before any extent is read.
     */
    public void inPlaceOrR1DBExtentTreeFromAllocationExtents(ExtentTree extentTree, long recoveryPoint) throws R1DBException, BlockStoreException {
        RecoveryPointReader recoveryPointReader = this.openRecoveryPoint(recoveryPoint, null);
        try {

            ExtentIterator extentIterator = this.readAllocationExtents(recoveryPoint);
            try {
                Interval interval;
                while((interval = extentIterator.next()) != null) {
                    extentTree.set(interval.start, interval.length);
                }
            }
            finally {
                extentIterator.close();
            }
        }
        finally {
            recoveryPointReader.close();
        }
    }

    /**
     * Opens the recovery point just to read its total block count and closes it straight away.
     */
    @Override
	public long getTotalBlockCount(long recoveryPoint) throws BlockStoreException {
        RecoveryPointReader recoveryPointReader = openRecoveryPoint(recoveryPoint, null);
        try {
            long totalBlockCount = recoveryPointReader.getTotalBlockCount();
            return totalBlockCount;
        }
        finally {
            recoveryPointReader.close();
        }
    }

    /**
     * Extent trees are created on this store's connection, so they share its transaction and must
     * be closed before the connection is.
     */
    @Override
    public ExtentTree createR1DBExtentTree(long start, long length) throws R1DBException {
        return new ExtentTree(connection, start, length);
    }


    /**
     * The file name is the device UID plus ".db", passed through the sanitizer with "_" as its
     * replacement text, inside the block store directory.
     */
    public static File getFileForBlockStore(BlockStoreID blockStoreId) {
        return new File(blockStoreId.getDirPath(), FileNameSanitizer.getSanatizedName(blockStoreId.getDeviceUID()+".db", "_"));
    }

}
