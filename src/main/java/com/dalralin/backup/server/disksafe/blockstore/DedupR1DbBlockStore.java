/*
 * Keeps the per-recovery-point metadata of a deduplicating block store in an embedded SQL
 * database: each recovery point has a row in recovery_point, its allocated extents in allocation,
 * and one block_pointer row per block number it wrote, pointing at a block id held by a separate
 * block info store that supplies block data and checksums. A store is built by create, which fills
 * a fresh file on a private connection, and is then reopened by open, which attaches the file
 * under its unique ID to the block info store's connection. Writes run between beginTransaction
 * and commitChanges or rollbackChanges, which fold a running block and byte delta into the header
 * row and notify the block info store. Reads find the newest pointer at or below a recovery point.
 * Deleting recovery points marks block numbers in extent-tree bitmaps, queues the chosen pointer
 * rows in temporary tables, removes them in batches with optional periodic commits, and
 * startVacuum later reclaims the freed pages.
 */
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

/**
 * Implementation of BlockStore using the r1db embedded relational database for
 * metadata. Block pointers refer to deduplicated blocks kept in a shared block
 * info store, so the version of a block associated with a recovery point can
 * be looked up during recovery.
 */
public class DedupR1DbBlockStore extends BlockStore {
    /**
     * Two loggers are used: this one takes message keys such as Messages.Blockstore.* plus
     * arguments, while debug below takes literal text and is mostly guarded by level checks.
     */
    private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DedupR1DbBlockStore.class);

    private static final Logger debug = Logger.getLogger(DedupR1DbBlockStore.class);

    private static final String ENGINE_NAME = "R1DB";
    /**
     * Prefix to prepend to the block store's desired name in order to get the
     * block store's file name on disk.
     */
    public static final String FILE_NAME_PREFIX = "Filesystem-";

    /**
     * Postfix to append to the block store's desired name in order to get the
     * block store's file name on disk.
     */
    public static final String FILE_NAME_POSTFIX = ".db";

    private static final String TABLE_PREFIX = "";

    public static final int DEFAULT_PAGE_CACHE_SIZE_IN_PAGES = 512;

    /**
     * Chunk size passed to conn.setChunkSize by configPragmas, and only on Windows.
     */
    public static final int CHUNK_SIZE_IN_BYTES = 1024 * 1024;

    /**
     * Page size written by configCreatePragmas when a file is created; files that are opened keep
     * the page size they were created with, since the open path never sets it.
     */
    public static final int DB_PAGE_SIZE = 32768;

    /**
     * Native soft heap limits in bytes, chosen by getProductSoftHeapLimit: 32 MiB by default and
     * for the standard and advanced editions, 160 MiB for the enterprise edition.
     */
    public static final int DEFAULT_SOFT_HEAP_LIMIT = 32 * 1024 * 1024;
    public static final int DEFAULT_SOFT_HEAP_LIMIT_ENTERPRISE_PRODUCT = 160 * 1024 * 1024;
    public static final int DEFAULT_SOFT_HEAP_LIMIT_STANDARD_EDITION_PRODUCT = DEFAULT_SOFT_HEAP_LIMIT;
    public static final int DEFAULT_SOFT_HEAP_LIMIT_ADVANCED_EDITION_PRODUCT = DEFAULT_SOFT_HEAP_LIMIT;

    /**
     * Set once start has finished, after which start does nothing; disablePeriodicCommitOnMerge is
     * read by deleteBlocks and becomes true when the disable.merge.commit system property exists
     * while start runs.
     */
    private static boolean globalInitCompleted = false;
    private static boolean disablePeriodicCommitOnMerge = false;

    /**
     * Largest number of delete-list entries moved into the batch table on each loop of
     * deleteBlocks.
     */
    private static final int BLOCKS_DELETE_PER_QUERY = 1000;

    /**
     * Periodic commit thresholds for deleteBlocks: a commit happens once 60000 ms have passed
     * since the last one or 2 GiB have been counted as deleted. The cast to long before
     * multiplying keeps 2 * 1024^3 = 2147483648 from overflowing int.
     */
    private static final long COMMIT_EVERY_X_BYTES_DURING_DELETE = (long)2 * 1024 * 1024 * 1024;

    private static final long COMMIT_EVERY_X_MSEC_DURING_DELETE = 60000;

    /**
     * For one block number, lists pointer rows with older < incremental <= newer, newest first,
     * skipping the first ? rows: LIMIT -1 means no limit and OFFSET is the count of newest rows to
     * keep. Example: rows at incrementals 3, 5 and 7 with older 2, newer 7 and offset 1 return 5
     * and 3, keeping 7; offset 0 returns all three. Parameters are bound in the order block
     * number, newer, older, offset.
     */
    private static final String GET_BLOCKS_TO_DELETE_SQL_FORMATTER = " SELECT "
            + "block_pointer.rowid, " + "block_pointer.incremental" + " FROM "
            + "'%s'.block_pointer"
            + "  WHERE block_num = ? "
            + " AND incremental <= ? "
            + " AND incremental > ? "
            + " ORDER BY incremental DESC "
            + " LIMIT -1 OFFSET ?";

    /**
     * Looks up the pointer row for one (block_num, incremental) pair; the primary key allows at
     * most one match, whose rowid and block_id addToDeleteList queues.
     */
    private static final String GET_BLOCK_ROWID_SQL_FORMATTER = " SELECT "
            + "block_pointer.rowid, " + "block_pointer.block_id"
            + " FROM " + "'%s'.block_pointer"
            + "  WHERE "
            + "block_num = ? "
            + " AND incremental = ?";

    // query to set new stats info in header table
    private static final String UPDATE_HEADER_STATS_SQL_FORMATTER =
            "UPDATE '%s'.header SET blocksInStore = ?, blockBytesInStore = ?";

    /**
     * INSERT OR REPLACE keyed on (recoveryPointID, sectorNum), so writing the same sector of a
     * recovery point twice keeps only the last data.
     */
    private static final String INSERT_PARTITION_SECTOR_SQL =
            "INSERT OR REPLACE INTO '%s'.partitionTable VALUES (?, ?, ?)";

    /**
     * Reads every stored sector of one recovery point; the SQL sets no order on the rows.
     */
    private static final String READ_SECTORS_SQL =
            "SELECT sectorNum, data from '%s'.partitionTable WHERE recoveryPointID = ?";

    private static final String DELETE_SECTORS_SQL =
            "DELETE FROM '%s'.partitionTable WHERE recoveryPointID = ?";

    public static final String PRAGMA_JOURNAL = "PRAGMA journal_mode";
    public static final String JOURNAL_WAL = "WAL";
    public static final String JOURNAL_DELETE = "DELETE";
    public static final String DEFAULT_COUNT_CHANGES = "OFF";

    /**
     * Static global setup performed exactly once per process before any r1db block
     * store is opened.
     *
     * @param heapSoftLimit native heap soft limit or null/non-positive to pick one by product
     * @throws Exception
     *             if this fails for any reason.
     */
    public static void start(Integer heapSoftLimit) throws Exception {
        // The guard turns repeat calls into no-ops, so a limit passed on a later call is ignored
        // once the first call has completed.
        if (!globalInitCompleted) {
            logger.info("Messages.Blockstore.starting-disk-safe-block-store");
            Integer myHeapSoftLimit = heapSoftLimit;
            // A null, zero or negative argument falls back to the product default; for example
            // null on an x86 JVM gives 32 MiB.
            if (myHeapSoftLimit == null || myHeapSoftLimit <= 0) {
                myHeapSoftLimit = getProductSoftHeapLimit();
            }
            logger.info("Messages.Blockstore.native-heap-memory-soft-limit", myHeapSoftLimit);
            logger.info("Messages.Blockstore.disk-safe-page-cache-size",
                    DEFAULT_PAGE_CACHE_SIZE_IN_PAGES);
            R1DB.setSoftHeapLimit(myHeapSoftLimit);
            // Only the presence of the property is tested, not its value.
            if (System.getProperty(DISABLE_PERIODIC_COMMIT_ON_MERGE_PROPERY) != null) {
                disablePeriodicCommitOnMerge = true;
            }

            globalInitCompleted = true;
        }
    }

    /**
     * Chooses the soft heap limit from the JVM architecture first and the product edition second.
     */
    public static int getProductSoftHeapLimit() {
        int limit = DEFAULT_SOFT_HEAP_LIMIT;
         // When os.arch is exactly x86 the 32 MiB cap is returned before any edition is consulted;
         // other architectures such as amd64 go on to the edition checks.
         if (System.getProperty("os.arch").equals("x86")) {
            return 32 * 1024 * 1024; // Arch limit
         }
        // Enterprise is tested before advanced and standard; if the insulator is missing or
        // reports none of the three, a warning is logged and the 32 MiB default is returned.
        if (UIInsulator.getInstance() != null) {
            if (UIInsulator.getInstance().isEnterpriseEdition()) {
                limit = DEFAULT_SOFT_HEAP_LIMIT_ENTERPRISE_PRODUCT;
            }
            else if (UIInsulator.getInstance().isAdvancedEdition()) {
                limit = DEFAULT_SOFT_HEAP_LIMIT_ADVANCED_EDITION_PRODUCT;
            }
            else if (UIInsulator.getInstance().isStandardEdition()) {
                limit = DEFAULT_SOFT_HEAP_LIMIT_STANDARD_EDITION_PRODUCT;
            }
            else {
                logger.warn("Errors.Blockstore.detect-product-type-failed");
            }
        }
        else {
            logger.warn("Errors.Blockstore.detect-product-type-failed");
        }

        return limit;
    }

    /**
     * Shuts down this block store class.
     * 
     * @throws Exception
     *             if anything goes wrong.
     */
    public static void shutdown() throws Exception {
        // Only logs; the globalInitCompleted flag set by start is not cleared, so a later start
        // still does nothing.
        logger.info("Messages.Blockstore.shutting-down-starting-disk-safe-block-store");
    }

    public static final String READ_UNCOMMITTED = "true";

    public static final long DEFAULT_MAX_PAGE_COUNT = Integer.MAX_VALUE;

    public static final String CREATE_TABLES_SUPPORTING_LEGACY_FILE_FORMAT = "OFF";

    /**
     * System property whose presence makes start turn off the periodic commits inside
     * deleteBlocks.
     */
    private static final String DISABLE_PERIODIC_COMMIT_ON_MERGE_PROPERY =
            "disable.merge.commit";

    /**
     * Temporary table that gathers (block_pointer rowid, block_id) pairs from every range of one
     * deleteRecoveryPointList call before anything is deleted.
     */
    private static final String DELETE_LIST_TEMP_TABLE_NAME = "tempDeleteList";

    /**
     * One pointer row per (block_num, incremental): a recovery point records a block number at
     * most once, and a second insert for the same pair fails the primary key.
     */
    private static final String CREATE_BLOCK_POINTER_TABLE_SQL_FORMATTER = "CREATE TABLE '%s'.block_pointer"
            + " (block_num INTEGER NOT NULL,"
            + " incremental INTEGER NOT NULL,"
            + " block_id INTEGER NOT NULL,"
            + "  PRIMARY KEY(block_num, incremental))";

    /**
     * Allocated extents per recovery point keyed by their start, so two extents of one recovery
     * point cannot share a start.
     */
    private static final String CREATE_ALLOCATION_TABLE_SQL_FORMATTER = "CREATE TABLE '%s'.allocation"
            + " ( incremental INTEGER NOT NULL,"
            + "  start INTEGER NOT NULL,"
            + "  length INTEGER NOT NULL,"
            + "  PRIMARY KEY(incremental, start))";

    private static final String CREATE_BLOCK_INCREMENTAL_BLOCK_NUM_INDEX_SQL_FORMATTER =
            "CREATE INDEX '%s'.block_incremental_block_num ON block_pointer(incremental, block_num)";

    /**
     * Header holding identity, block size, encryption type and the running totals of blocks and
     * bytes that commitChanges updates.
     */
    private static final String CREATE_HEADER_TABLE_SQL_FORMATTER = "CREATE TABLE '%s'.header"
            + " (contentUUID TEXT,"
            + "blockSize INTEGER, "
            + "encType TEXT, "
            + "blocksInStore INTEGER, "
            + "blockBytesInStore INTEGER) ";

    /**
     * id is assigned by newRecoveryPoint as the previous largest id plus one; date holds
     * milliseconds since the epoch and compType the CompressionType value.
     */
    private static final String CREATE_RECOVERY_POINT_TABLE_SQL_FORMATTER = "CREATE TABLE '%s'.recovery_point"
            + " (id INTEGER, "
            + "totalBlockCount INTEGER, "
            + "compType INTEGER, "
            + "date INTEGER ) ";

    /**
     * IF NOT EXISTS lets performUpdates run this on every open, adding the table only to files
     * that lack it.
     */
    private static final String CREATE_PARTITION_TABLE_SQL_FORMATTER = "CREATE TABLE IF NOT EXISTS '%s'.partitionTable"
            + " ( recoveryPointID INTEGER NOT NULL, "
            + " sectorNum INTEGER NOT NULL, "
            + " data BLOB NOT NULL, "
            + " PRIMARY KEY(recoveryPointID, sectorNum))";

    private static final String INSERT_BLOCK_POINTER_SQL_FORMATTER = "INSERT INTO '%s'.block_pointer VALUES (?, ?, ?)";

    private static final String INSERT_ALLOCATED_EXTENT_SQL_FORMATTER = "INSERT INTO '%s'.allocation VALUES (?, ?, ?)";

    /**
     * Newest pointer at or below a recovery point. Example: block 7 with pointers at incrementals
     * 2 and 5; asking at 4 returns incremental 2, at 9 returns 5, and at 1 returns no row.
     */
    private static final String READ_BLOCK_ID_SQL_FORMATTER = "SELECT incremental, block_id"
            + " FROM '%s'.block_pointer WHERE block_num = ? AND incremental <= ?"
            + " ORDER BY incremental DESC LIMIT 1";

    /**
     * Extents of one recovery point in ascending start order, the order ExtentIterator then yields
     * them in.
     */
    private static final String READ_ALLOCATION_EXTENT_SQL_FORMATTER = "SELECT start, length"
            + " FROM '%s'.allocation WHERE incremental = ? ORDER BY start ASC";

    /**
     * Largest id, or no row on an empty table, which getNewestRecoveryPointID turns into -1.
     */
    private static final String GET_NEWEST_RECOVERY_POINT_SQL_FORMATTER =
            "SELECT id FROM '%s'.recovery_point ORDER BY id DESC LIMIT 1";

    private static final String INSERT_RECOVERY_POINT_SQL_FORMATTER =
            "INSERT INTO '%s'.recovery_point VALUES (?, ?, ?, ?)";

    private static final String READ_RECOVERY_POINT_SQL_FORMATTER = "SELECT totalBlockCount, compType, date"
            + " FROM '%s'.recovery_point WHERE id = ?";

    /**
     * Nearest id strictly above, or below, a given id; deletion uses these to find the recovery
     * points kept on either side of a range.
     */
    private static final String GET_NEWER_RECOVERY_POINT_SQL_FORMATTER =
            "SELECT id FROM '%s'.recovery_point WHERE id > ? ORDER BY id ASC LIMIT 1";

    private static final String GET_OLDER_RECOVERY_POINT_SQL_FORMATTER =
            "SELECT id FROM '%s'.recovery_point WHERE id < ? ORDER BY id DESC LIMIT 1";

    /**
     * Location of the r1db file.
     */
    private final File dbFile;

    /**
     * Name of the db file.
     */
    private final String dbName;

    /**
     * Directory to hold block store files. It is shared among all r1db block
     * stores. The files within it are named using the unique ID.
     */
    private final File blockStoreDir;

    /**
     * Unique ID of this block store, used in its file name and as the name of
     * the attached database.
     */
    private String uniqueId;

    /**
     * Name of the database holding the block store tables.
     */
    private String databaseName;

    /**
     * Store to hold information about blocks.
     */
    private DedupHomeBrewBlockInfoStore blockInfoStore;


    /**
     * R1DB connection for this DB. When opened, this is the block info store's
     * connection with the block store file attached.
     */
    protected R1DBConnection conn;

    /**
     * Statements prepared once by createStatements against databaseName and then reused: every use
     * binds, steps and resets so the next call starts clean, and closeStatements disposes them.
     */
    protected R1DBStatement readBlockIdStatement;
    protected R1DBStatement readAllocatedExtentStatement;
    protected R1DBStatement insertBlockPointerStatement;
    protected R1DBStatement insertAllocatedExtentStatement;

    /**
     * getBlocksToDeleteStmt and getBlockRowIdStmt are rebound for each block number by
     * addToDeleteList; the rest serve header stats and partition sectors.
     */
    protected R1DBStatement getBlocksToDeleteStmt;
    protected R1DBStatement getBlockRowIdStmt;
    protected R1DBStatement updateHeaderStatsStmt;
    protected R1DBStatement writeSectorsStmt;
    protected R1DBStatement readSectorsStmt;


    /**
     * Signed change in block count and bytes since beginTransaction, built by insertedBlocks and
     * deletedBlocks and added to the header row by commitChanges; zeroed at begin, after a commit
     * and after a successful rollback.
     */
    private long blocksAddedDeletedThisTransaction = 0;
    private long blockBytesAddedDeletedThisTransaction = 0;

    /**
     * Timers for addToDeleteList, replaced at the start of each scan in
     * addBlocksToDeleteListFromDeletingRange and only started or stopped when debug logging is on.
     */
    private MultiStopWatch addToDeleteListWatch;
    private MultiStopWatch getBlocksToDeleteStmtStepWatch;
    private MultiStopWatch findBlockIdStepWatch;
    private MultiStopWatch insertIntoDeleteListStmtStepWatch;
    private MultiStopWatch updateStatsWatch;


    /**
     * Page size applied by configCreatePragmas; the constructor sets it to DB_PAGE_SIZE.
     */
    private int pageSize;

    /**
     * Auto-vacuum mode written on creation; the incremental mode set by the constructor is what
     * lets startVacuum reclaim free pages a chunk at a time.
     */
    private VacuumMode vacuumMode;

    /**
     * True only after initializeForCreate has opened a private connection; close disposes the
     * connection only then, since otherwise it belongs to the block info store.
     */
    boolean weOwnConnection = false;

    /**
     * Create a new block store with given name.
     *
     * @param blockStoreDir
     *            directory where block store file resides
     * @param uniqueId
     *            name of the block store (in form of unique ID)
     * @param blockSize block size of blocks in the block store
     * @param encType encryption type for the block store
     * @return a new open block store
     * @throws BlockStoreException on error creating the block store.
     */
    public static DedupR1DbBlockStore create(File blockStoreDir, String uniqueId, int blockSize, EncryptionType encType) throws BlockStoreException {
        // initializeForCreate must run before createDB because it opens the connection and sets
        // databaseName to main; the finally closes the private connection even when createDB
        // throws.
        DedupR1DbBlockStore db = new DedupR1DbBlockStore(blockStoreDir, uniqueId);

        try {
            db.initializeForCreate();
            db.createDB(uniqueId, blockSize, encType);
        } finally {
            db.close();
        }

        // open is called without a block size or encryption type, so the header just written is
        // kept as it is.
        return open(blockStoreDir, uniqueId);
    }

    /**
     * Open an existing block store.
     * @param blockStoreDir directory with block store files in it
     * @param uniqueId ID of the block store to open
     * @return opened block store connection
     * @throws BlockStoreException on error opening the block store.
     */
    public static DedupR1DbBlockStore open(File blockStoreDir, String uniqueId) throws BlockStoreException {
        // -1 and null tell loadDB to leave the stored block size and encryption type unchanged.
        return open(blockStoreDir, uniqueId, -1, null);
    }

    /**
     * Open an existing block store.
     * @param blockStoreDir directory with block store files in it
     * @param uniqueId ID of the block store to open
     * @param blockSize block size for this block store or -1 if any
     * @param encType encryption type of this block store or null if any
     * @return opened block store connection
     * @throws BlockStoreException on error opening the block store.
     */
    public static DedupR1DbBlockStore open(File blockStoreDir, String uniqueId, int blockSize, EncryptionType encType) throws BlockStoreException {
        // A missing file is an error here; openOrCreate is the entry point that creates one.
        File dbFile = getFile(blockStoreDir, uniqueId);
        if (!dbFile.exists()) {
            throw new BlockStoreException("Errors.Metadata.block-store-file-does-not-exist", dbFile);
        }

        boolean success = false;
        // success stays false if initializeForOpen or loadDB throws, and only then is the store
        // closed here; on success the caller owns the store and must close it.
        DedupR1DbBlockStore db = new DedupR1DbBlockStore(blockStoreDir, uniqueId);

        try {
            db.initializeForOpen();
            db.loadDB(blockSize, encType);
            success = true;
        } finally {
            try {
                if (!success) {
                    db.close(); // must close here otherwise return block info store will not work
                }
            } catch (Throwable t) {
                // A failure while closing is logged and swallowed so the exception from the failed
                // open is the one that propagates.
                logger.error(t, "Errors.Blockstore.failed-to-close-block-store-after-open-failure");
            }
        }

        return db;
    }

    /**
     * Overwrites the block size and encryption type in every header row when given; -1 and null
     * mean keep. The encryption type is stored as its toString form, which loadDB reads back with
     * EncryptionType.valueOf.
     */
    private void updateHeaderData(int blockSize, EncryptionType encType) throws R1DBException {
        if (blockSize != -1) {
            R1DBStatement updateBlockStmt =
                    conn.prepare(String.format("UPDATE '%s'.header SET blockSize=?", databaseName), false);
            try {
                updateBlockStmt.bind(1, blockSize);
                updateBlockStmt.step();
            } finally {
                updateBlockStmt.dispose();
            }
        }
        if (encType != null) {
            R1DBStatement updateEncTypeStmt =
                    conn.prepare(String.format("UPDATE '%s'.header SET encType=?", databaseName), false);
            try {
                updateEncTypeStmt.bind(1, encType.toString());
                updateEncTypeStmt.step();
            } finally {
                updateEncTypeStmt.dispose();
            }
        }
    }

    /**
     * Adds partitionTable to an opened file that lacks it; the IF NOT EXISTS in the SQL makes this
     * a no-op otherwise.
     */
    private void performUpdates() throws R1DBException {
        // add the partition table if it is missing
        conn.exec(String.format(
                CREATE_PARTITION_TABLE_SQL_FORMATTER, databaseName));
    }


    /**
     * Opens or creates new r1db file.
     *
     * @param blockStoreDir
     *            directory to store the file in
     * @param uniqueId
     *            is used internally as the database id for block store database
     *            and as the identifier of the block store
     * @param blockSize block size for this block store
     * @param encType encryption type for this block store
     * @return DedupR1DbBlockStore instance
     * @throws BlockStoreException on failure
     */
    public static DedupR1DbBlockStore openOrCreate(File blockStoreDir, String uniqueId, int blockSize, EncryptionType encType) throws BlockStoreException {
        // Decides by file existence alone: a new file gets blockSize and encType in its header,
        // while an existing one has them overwritten through updateHeaderData unless they are -1
        // or null.
        File dbFile = getFile(blockStoreDir, uniqueId);
        if (!dbFile.exists()) {
            return create(blockStoreDir, uniqueId, blockSize, encType);
        } else {
            return open(blockStoreDir, uniqueId, blockSize, encType);
        }
    }

    /**
     * Maps an id to its file: for the id abc the file is Filesystem-abc.db inside dbDir.
     */
    static File getFile(File dbDir, String contentUUID) {
        return new File(dbDir, FILE_NAME_PREFIX + contentUUID + FILE_NAME_POSTFIX);
    }

    /**
     * Check if a block store file is already on disk
     * @param dbDir directory with block store files
     * @param contentUUID id of the block store to check
     * @return true if block store file exists
     */
    public static boolean doesExist(File dbDir, String contentUUID) {
        File dbFile = getFile(dbDir, contentUUID);
        return dbFile.exists();
    }

    /**
     * Delete the r1db file and block info store data.
     *
     * @param dbDir directory with block store files
     * @param contentUUID UUID of the block store to delete
     * @return true if all block store files (including DB file) have been successfully deleted
     */
    public static boolean destroy(File dbDir, String contentUUID) {
        // destroy block info store contents
        if (!DedupR1DbBlockInfoStore.destroy(dbDir)) {
            // If the block info store data in the directory cannot be removed, the block store
            // file is left untouched and false is returned.
            return false;
        }

        File dbFile = getFile(dbDir, contentUUID);

        // delete the db file
        if (dbFile.exists()) {
            // A failed delete counts as failure only if the file still exists afterwards, so a
            // file that vanished in between still yields true.
            if (!dbFile.delete()) {
                if (dbFile.exists()) {
                    return false;
                }
            }
        }

        // delete the journal
        File dbJournalFile = new File(dbFile.toString() + "-journal");
        // The rollback journal beside the file, named with a -journal suffix, is removed the same
        // way; a missing journal is not an error.
        if (dbJournalFile.exists()) {
            if (!dbJournalFile.delete()) {
                if (dbJournalFile.exists()) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean removeBlockStoreFromDiskSafe(File dbDir,
            String contentUUID) {
        throw new UnsupportedOperationException();
    }

    /**
     * Creates a new r1db block store object.
     *
     * @param blockStoreDir
     *            directory to store the r1db file in
     * @param uniqueId
     *            unique ID is used internally as the database id and as the
     *            identifier of the block store
     */
    /* package protected */
    DedupR1DbBlockStore(File blockStoreDir, String uniqueId) {
        // databaseName starts as the unique ID, the name initializeForOpen attaches the file
        // under; initializeForCreate replaces it with main. No connection is opened here.
        dbFile = getFile(blockStoreDir, uniqueId);
        dbName = dbFile.getAbsolutePath();
        this.blockStoreDir = blockStoreDir;
        this.uniqueId = uniqueId;
        this.databaseName = uniqueId;

        pageSize = DB_PAGE_SIZE;

        setVacuumMode(VacuumMode.VACUUM_MODE_INCREMENTAL);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getEngineName() {
        return ENGINE_NAME;
    }

    /**
     * Returns the connection used by this block store.
     */
    /* package protected */R1DBConnection getConnection() {
        return conn;
    }

    /**
     * Should be called manually by create
     */
    protected void initializeForCreate() throws BlockStoreException {
        boolean successful = false;
        try {
            // Shared cache is switched on through the static R1DB setting before the connection
            // opens.
            R1DB.setSharedCache(true);
            weOwnConnection = true;

            // The file becomes this connection's main database, so its tables live in main and
            // databaseName must say so for every formatted query; nothing is attached and no block
            // info store is taken on this path.
            conn = new R1DBConnection(dbFile);
            conn.open();

            this.databaseName = "main";
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.could-not-open-or-create-block-store");
        }
    }

    /**
     * Should be called manually by open
     *
     * @throws BlockStoreException on error
     */
    protected void initializeForOpen() throws BlockStoreException {
        boolean successful = false;
        try {
            R1DB.setSharedCache(true);
            // The manager hands out the block info store for this directory; it must go back
            // through returnBlockInfo, which close does, as does the failure path below.
            blockInfoStore = DedupR1DbBlockInfoStoreManager.getInstance().openOrCreateBlockInfo(blockStoreDir);

            try {
                // The connection is borrowed from the block info store, so weOwnConnection stays
                // false and close will not dispose it.
                weOwnConnection = false;
                conn = blockInfoStore.getConnection();
                // Attaching under the unique ID makes the file's tables reachable as
                // 'uniqueId'.table, matching the databaseName set in the constructor and used by
                // every formatted query.
                conn.exec("ATTACH '" + dbFile.getAbsolutePath() + "' AS '"
                        + uniqueId + "'");

                if (logger.isDebugEnabled()) {
                    logger.debug("Debug.Blockstore.r1db-version",
                            R1DB.getSQLiteVersion());
                }
                successful = true;
            } finally {
                // If the attach throws, the store is returned to the manager at once and the field
                // cleared, so the close called by open afterwards does not return it a second
                // time.
                if (!successful) {
                    DedupR1DbBlockInfoStoreManager.getInstance().returnBlockInfo(blockStoreDir, blockInfoStore);
                    blockInfoStore = null;
                }
            }

            if (logger.isDebugEnabled()) {
                logger.debug("Debug.Blockstore.r1db-version",
                        R1DB.getSQLiteVersion());
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.could-not-open-or-create-block-store");
        }
    }

    /**
     * Finds the incremental of the first recovery point with the given block
     * and then reads the block data.
     *
     * @param incrementalNum the number of the recovery point in which we want to read the block or lower
     * @param blockNum the block number to search for
     * @return null if block not found. Returns the closest block found whose incremental number is not greater than incrementalNum.
     * @throws BlockStoreException on error
     */
    @Override
    public StoredBlock readBlock(long incrementalNum, long blockNum) throws BlockStoreException {
        try {
            try {
                // Block number and upper incremental are bound to the newest-pointer query; the
                // reset in finally leaves the shared statement ready on every path, including the
                // early null returns.
                readBlockIdStatement.bind(1, blockNum);
                readBlockIdStatement.bind(2, incrementalNum);

                if (!readBlockIdStatement.step()) {
                    return null;
                }

                // The incremental where the pointer was found, which can be lower than
                // incrementalNum; it is passed into the StoredBlock.
                int firstIncremental = readBlockIdStatement.columnInt(0);
                long blockId = readBlockIdStatement.columnLong(1);

                // A pointer whose block id has no info or no data in the block info store yields
                // null, the same as a missing pointer.
                DedupBlockInfo blockInfo = blockInfoStore.readBlockInfo(blockId);
                if (blockInfo == null) {
                    return null;
                }

                byte[] blockData = blockInfoStore.readBlockData(blockId);
                if (blockData == null) {
                    return null;
                }

                return new StoredBlock(firstIncremental, blockNum, blockInfo.getFlags(), blockData);
            } finally {
                readBlockIdStatement.reset();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block", blockNum);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public StoredBlock readBlockSinceRp(long incrementalNum, long blockNum, long sinceRp)
            throws BlockStoreException {
        return null;
    }

    /**
     * Finds the incremental of the first recovery point with the given block
     * and then reads the block checksum.
     *
     * @param incrementalNum the upper bound on the number of the recovery point in which we want to read the block
     * @param blockNum the block number to search for
     * @return the checksum of the block or null
     * @throws BlockStoreException on error
     */
    @Override
    public byte[] readBlockSum(long incrementalNum, long blockNum) throws BlockStoreException {
        try {
            try {
                readBlockIdStatement.bind(1, blockNum);
                readBlockIdStatement.bind(2, incrementalNum);

                if (!readBlockIdStatement.step()) {
                    return null;
                }

                // Only the block id column is needed here; the checksum comes from the block info
                // store, not from this database.
                long blockId = readBlockIdStatement.columnLong(1);

                DedupBlockInfo blockInfo = blockInfoStore.readBlockInfo(blockId);
                if (blockInfo == null) {
                    return null;
                }

                return blockInfo.getStrongSum();
            } finally {
                readBlockIdStatement.reset();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block", blockNum);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] readBlockSumSinceRp(long incrementalNum, long blockNum, long sinceRp) throws BlockStoreException {
        return null;
    }

    @Override
    public boolean insertChangedBlock(long incrementalNum, Block block) throws BlockStoreException {

        // the weak sum is built from the first eight checksum bytes, lowest byte first
        byte[] checksum = block.getMd5sum();
        // Example: checksum bytes 01 02 03 04 05 06 07 08 give weakSum 0x0807060504030201; a
        // checksum shorter than eight bytes leaves the upper bytes zero, and an empty one gives 0.
        long weakSum = 0;
        if (checksum.length > 0) {
            // Masking with 0xFF after widening keeps a negative byte such as 0x80 from
            // sign-extending into the higher bytes of the long.
            weakSum = weakSum | ((long)checksum[0] & 0xFF);
        } if (checksum.length > 1) {
            weakSum = weakSum | (((long)checksum[1] & 0xFF) << 8);
        } if (checksum.length > 2) {
            weakSum = weakSum | (((long)checksum[2] & 0xFF) << 16);
        } if (checksum.length > 3) {
            weakSum = weakSum | (((long)checksum[3] & 0xFF) << 24);
        } if (checksum.length > 4) {
            weakSum = weakSum | (((long)checksum[4] & 0xFF) << 32);
        } if (checksum.length > 5) {
            weakSum = weakSum | (((long)checksum[5] & 0xFF) << 40);
        } if (checksum.length > 6) {
            weakSum = weakSum | (((long)checksum[6] & 0xFF) << 48);
        } if (checksum.length > 7) {
            weakSum = weakSum | (((long)checksum[7] & 0xFF) << 56);
        }

        // The MD5 sum also serves as the strong sum, and the incremental is narrowed to int for
        // the overload below.
        return insertChangedBlock(block.getBlockNum(), (int)incrementalNum, weakSum, block.getMd5sum(), block.getFlags(), block.getBlockData());
    }

    /**
     * Inserts a (possibly deduped) block in the block store.
     *
     * @param blockNum the block number in the range 0 to totalBlocks in the current recovery point
     * @param incrementalNum the current recovery point number
     * @param weakSum weak sum
     * @param strongSum strong sum
     * @param flags datatype flags
     * @param encodedBlockData encoded block data
     * @throws BlockStoreException on failure
     * @return true if the last inserted block was deduped
     */
    public boolean insertChangedBlock(long blockNum, int incrementalNum, long weakSum, byte[] strongSum, int flags, byte[] encodedBlockData)
            throws BlockStoreException {
        // Locking on the shared block info store serializes callers of this method that share it,
        // so the block id, the pointer row and the dedup flag read at the end all belong to this
        // call's block.
        synchronized (blockInfoStore) {
            try {
                // The block info store decides whether the data is new or a duplicate and returns
                // the block id the pointer row should reference.
                long blockId = blockInfoStore.insertChangedBlock(
                        encodedBlockData, weakSum, strongSum, flags);

                try {
                    // insert into block_pointer table to mark that block is a
                    // part of recovery point
                    insertBlockPointerStatement.bind(1, blockNum);
                    insertBlockPointerStatement.bind(2, incrementalNum);
                    insertBlockPointerStatement.bind(3, blockId);
                    // A second pointer for the same block number and recovery point fails the
                    // primary key and surfaces as a BlockStoreException.
                    insertBlockPointerStatement.step();
                } finally {
                    insertBlockPointerStatement.reset();
                }

                return blockInfoStore.wasLastBlockDeduped();
            } catch (R1DBException e) {
                throw new BlockStoreException(e,
                        "Errors.Blockstore.failed-to-insert-block", blockNum, e.getMessage());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertAllocatedExtent(long incrementalNum, long start, long length) throws BlockStoreException {
        // stepThrough runs the insert to completion; a second extent with the same (incremental,
        // start) fails the primary key.
        try {
            try {
                insertAllocatedExtentStatement.bind(1, incrementalNum);
                insertAllocatedExtentStatement.bind(2, start);
                insertAllocatedExtentStatement.bind(3, length);

                insertAllocatedExtentStatement.stepThrough();
            } finally {
                insertAllocatedExtentStatement.reset();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-insert-allocated-extent", start, length, e.getMessage());
        }
    }


    /**
     * Creates a new recovery point for writing in this block store.
     *
     * @param totalBlockCount
     *            the total number of blocks in the device or file that will be
     *            backed up in this recovery point
     * @param allocatedBlockCount
     *            the number of allocated blocks in the device or file that will
     *            be backed up in this recovery point
     * @param compType the compression type of this recovery point
     * @param isSeed whether this recovery point is a seed
     * @return a writable recovery point
     * @throws BlockStoreException on failure
     */
    @Override
    public IRecoveryPointWriter newRecoveryPointWithSizeHint(long totalBlockCount, long allocatedBlockCount, CompressionType compType, boolean isSeed)
            throws BlockStoreException {
        // allocatedBlockCount is only checked for sign; newRecoveryPoint receives the total alone.
        if (allocatedBlockCount < 0) {
            throw new IllegalArgumentException("New recovery point allocated block count cannot be negative");
        }

        // This block store ignores the size hint
        return newRecoveryPoint(totalBlockCount, compType);
    }

    /**
     * Begins a transaction and creates a new recovery point, returning a
     * {@link IRecoveryPointWriter} on it. The id of the new recovery point is
     * the id of the newest recovery point incremented by one; its information is
     * inserted into the recovery point table. On failure the changes are rolled back.
     *
     * @param totalBlockCount total number of blocks in recovery point
     * @param compType the compression type of this recovery point
     * @return {@link IRecoveryPointWriter} for the newly created recovery point
     * @throws BlockStoreException on error
     */
    @Override
    public IRecoveryPointWriter newRecoveryPoint(long totalBlockCount, CompressionType compType)
            throws BlockStoreException {
        if (totalBlockCount < 0) {
            throw new IllegalArgumentException("New recovery point total block count cannot be negative");
        }

        // The transaction begun here stays open when the writer is returned, so later inserts
        // through it land in this transaction until a commit or rollback.
        beginTransaction();
        try {
            // Ids are the newest id plus one: an empty store starts at 0 and a store whose newest
            // id is 4 gets 5; ids freed below the newest are not reused.
            long newRecoveryPointID = getNewestRecoveryPointID() + 1;
            R1DBStatement insertStmt = conn.prepare(String.format(
                    INSERT_RECOVERY_POINT_SQL_FORMATTER, databaseName), false);

            try {
                // The same Date is stored as milliseconds and handed to the writer, so both hold
                // the same time.
                Date dateNow = new Date();
                insertStmt.bind(1, newRecoveryPointID);
                insertStmt.bind(2, totalBlockCount);
                insertStmt.bind(3, compType.getValue());
                insertStmt.bind(4, dateNow.getTime());
                insertStmt.step();
                return new BSRecoveryPoint(this, newRecoveryPointID,
                        totalBlockCount, compType, dateNow);
            } finally {
                insertStmt.dispose();
            }
        } catch (Throwable e) {
            // Any Throwable, including one from prepare or the insert, rolls back the transaction
            // just begun; a rollback failure is only logged so the original cause is the one
            // thrown.
            try {
                rollbackChanges();
            } catch (BlockStoreException bse) {
                logger.error(bse, "Messages.Blockstore.failed-to-roll-back-changes");
            }
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-create-new-recovery-point-changes-rolled-back");
        }
    }

    /**
     * Returns -1 when there are no recovery points, which newRecoveryPoint turns into id 0 and the
     * delete checks treat as an empty store.
     */
    protected long getNewestRecoveryPointID() throws BlockStoreException {
        try {
            R1DBStatement stmt = conn.prepare(String.format(
                    GET_NEWEST_RECOVERY_POINT_SQL_FORMATTER, databaseName),
                    false);
            try {
                if (!stmt.step()) {
                    return -1;
                }

                return stmt.columnInt(0);
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(
                    "Errors.Blockstore.failed-to-get-newest-recovery-point-id");
        }
    }

    /**
     * Returns -1 when no id lies above recoveryPointID.
     */
    protected long getNewerRecoveryPointID(long recoveryPointID) throws BlockStoreException {
        try {
            R1DBStatement stmt = conn.prepare(String.format(
                    GET_NEWER_RECOVERY_POINT_SQL_FORMATTER, databaseName), false);
            try {
                stmt.bind(1, recoveryPointID);
                if (!stmt.step()) {
                    return -1;
                }

                return stmt.columnInt(0);
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-find-recovery-point-id-newer-than",
                    recoveryPointID);
        }
    }

    /**
     * Returns -1 when no id lies below, which makes the delete query's lower bound incremental >
     * -1 take in every pointer from the start.
     */
    protected int getOlderRecoveryPointID(long recoveryPointID) throws BlockStoreException {
        try {
            R1DBStatement stmt = conn.prepare(String.format(
                    GET_OLDER_RECOVERY_POINT_SQL_FORMATTER, databaseName), false);
            try {
                stmt.bind(1, recoveryPointID);
                if (!stmt.step()) {
                    return -1;
                }

                return stmt.columnInt(0);
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-find-recovery-point-id-newer-than",
                    recoveryPointID);
        }
    }

    /**
     * Opens a recovery point in the block store.
     *
     * @param recoveryPointID id of recovery point
     * @param blockStoreCipher cipher for the block store data or null if original data is required
     * @return {@link IRecoveryPointReader} for the recovery point
     * @throws BlockStoreException on error or if the recovery point does not exist
     */
    @Override
    public IRecoveryPointReader
            openRecoveryPoint(long recoveryPointID, IBlockStoreCipher blockStoreCipher)
            throws BlockStoreException {
        // check for a valid index in the range of indices for this blockstore
        if (recoveryPointID < 0) {
            throw new IllegalArgumentException(
                    "Cannot open negative recovery point " + recoveryPointID);
        }

        boolean finishedSuccessfully = false;

        // The per-recovery-point read lock is held across the lookup and, on success, stays held
        // after the reader is returned; deleteRecoveryPointList takes the write lock of the same
        // recovery point.
        Lock readLock = getRecoveryPointRWLock(recoveryPointID).readLock();
        readLock.lock();
        try {
            R1DBStatement getRecoveryPointStmt = conn.prepare(String.format(
                    READ_RECOVERY_POINT_SQL_FORMATTER, databaseName), false);
            try {
                getRecoveryPointStmt.bind(1, recoveryPointID);
                // A missing row throws a BlockStoreException that the R1DBException handler does
                // not catch, so it propagates as is while the finally still releases the lock.
                if (!getRecoveryPointStmt.step()) {
                    throw new BlockStoreException(
                            "Errors.Blockstore.failed-to-read-recovery-point-does-not-exist",
                            recoveryPointID);
                }

                long totalBlockCount = getRecoveryPointStmt.columnLong(0);

                // The stored integer is turned back into a CompressionType and the milliseconds
                // into a Date.
                CompressionType compType = CompressionType.valueOf(getRecoveryPointStmt.columnInt(1));
                Date date = new Date(getRecoveryPointStmt.columnLong(2));
                finishedSuccessfully = true;

                return new BSRecoveryPoint(this, blockStoreCipher, recoveryPointID, totalBlockCount,
                        compType, date);
            } finally {
                getRecoveryPointStmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-open-recovery-point",
                    recoveryPointID);
        } finally {
            // finishedSuccessfully is set only after the row has been read, so any failure before
            // that point releases the lock here.
            if (!finishedSuccessfully) {
                readLock.unlock();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean doesRecoveryPointExist(long recoveryPointID) throws BlockStoreException {
        // Negative ids are reported absent without taking the lock or touching the database.
        if (recoveryPointID < 0) {
            return false;
        }
        // The flag is not set anywhere in this method, so the read lock is released on every path;
        // it is held just for the lookup.
        boolean finishedSuccessfully = false;

        Lock readLock = getRecoveryPointRWLock(recoveryPointID).readLock();
        readLock.lock();
        try {
            R1DBStatement getRecoveryPointStmt = conn.prepare(String.format(
                    READ_RECOVERY_POINT_SQL_FORMATTER, databaseName), false);
            try {
                getRecoveryPointStmt.bind(1, recoveryPointID);
                if (!getRecoveryPointStmt.step()) {
                    return false;
                }

                return true;
            } finally {
                getRecoveryPointStmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-open-recovery-point",
                    recoveryPointID);
        } finally {
            if (!finishedSuccessfully) {
                readLock.unlock();
            }
        }
    }

    /**
     * Start a new transaction and reset the header stats counters for it.
     *
     * @throws BlockStoreException
     *             if the transaction could not be started
     */
    @Override
    public void beginTransaction() throws BlockStoreException {
        try {
            // If BEGIN fails, the block info store is not notified and the counters are left as
            // they were.
            conn.exec("begin");
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
        // Once BEGIN succeeds the block info store gets its hook and this transaction's stat
        // deltas start from zero.
        blockInfoStore.postBeginTransaction();
        blockBytesAddedDeletedThisTransaction = 0;
        blocksAddedDeletedThisTransaction = 0;
    }

    /**
     * Commit any changes made in this transaction, after saving the header
     * stats changed during it.
     *
     * @throws BlockStoreException
     *             if the commit fails
     */
    @Override
    public void commitChanges() throws BlockStoreException {
        // The net delta is written into the header row while the transaction is still open, so the
        // totals commit together with the changes they count; if COMMIT throws, the counters keep
        // their values.
        incrementHeaderStats(blocksAddedDeletedThisTransaction, blockBytesAddedDeletedThisTransaction);
        blockInfoStore.preCommit();
        try {
            conn.exec("commit");
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
        blockInfoStore.postCommit();
        blockBytesAddedDeletedThisTransaction = 0;
        blocksAddedDeletedThisTransaction = 0;
    }

    /**
     * Rollback any changes made in this transaction.
     *
     * @throws BlockStoreException
     *             if the rollback fails
     */
    @Override
    public void rollbackChanges() throws BlockStoreException {
        // The block info store is notified before and after the ROLLBACK; the counters are cleared
        // only if the ROLLBACK succeeds, and a failed ROLLBACK skips postRollback.
        blockInfoStore.preRollback();
        try {
            conn.exec("rollback");
            blockBytesAddedDeletedThisTransaction = 0;
            blocksAddedDeletedThisTransaction = 0;
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-roll-back-changes-made-to-the-block-store");
        }
        blockInfoStore.postRollback();
    }

    protected void createStatements() throws R1DBException {
        // Must run after databaseName is final and the tables exist, since every SQL string is
        // formatted with that name and prepared at once; createDB and loadDB call it last.
        insertBlockPointerStatement = conn.prepare(String.format(INSERT_BLOCK_POINTER_SQL_FORMATTER, databaseName), false);
        insertAllocatedExtentStatement = conn.prepare(String.format(INSERT_ALLOCATED_EXTENT_SQL_FORMATTER, databaseName), false);
        readBlockIdStatement = conn.prepare(String.format(READ_BLOCK_ID_SQL_FORMATTER, databaseName), false);
        readAllocatedExtentStatement = conn.prepare(String.format(READ_ALLOCATION_EXTENT_SQL_FORMATTER, databaseName), false);

        getBlocksToDeleteStmt = conn.prepare(String.format(GET_BLOCKS_TO_DELETE_SQL_FORMATTER, databaseName), false);
        getBlockRowIdStmt = conn.prepare(String.format(GET_BLOCK_ROWID_SQL_FORMATTER, databaseName), false);
        updateHeaderStatsStmt = conn.prepare(String.format(UPDATE_HEADER_STATS_SQL_FORMATTER, databaseName), false);
        writeSectorsStmt = conn.prepare(String.format(INSERT_PARTITION_SECTOR_SQL, databaseName), false);
        readSectorsStmt = conn.prepare(String.format(READ_SECTORS_SQL, databaseName), false);
    }

    protected void closeStatements() {
        // The null checks allow closing a store whose statements were never prepared, such as one
        // whose loadDB failed before createStatements.
        if (insertBlockPointerStatement != null) {
            insertBlockPointerStatement.dispose();
        }
        if (insertAllocatedExtentStatement != null) {
            insertAllocatedExtentStatement.dispose();
        }
        if (readBlockIdStatement != null) {
            readBlockIdStatement.dispose();
        }
        if (readAllocatedExtentStatement != null) {
            readAllocatedExtentStatement.dispose();
        }
        if (getBlocksToDeleteStmt != null) {
            getBlocksToDeleteStmt.dispose();
        }
        if (getBlockRowIdStmt != null) {
            getBlockRowIdStmt.dispose();
        }
        if (updateHeaderStatsStmt != null) {
            updateHeaderStatsStmt.dispose();
        }
        if (writeSectorsStmt != null) {
            writeSectorsStmt.dispose();
        }
        if (readSectorsStmt != null) {
            readSectorsStmt.dispose();
        }
    }

    @Override
    public void close() {
        // blockInfoStore is set only by initializeForOpen, so a store built through
        // initializeForCreate skips returning it.
        if (blockInfoStore != null) {
            DedupR1DbBlockInfoStoreManager.getInstance().returnBlockInfo(blockStoreDir, blockInfoStore);
        }

        // Statements are disposed only while the connection is open; the connection itself is
        // disposed only when this store opened it.
        if (this.conn != null && this.conn.isOpen()) {
            closeStatements();
            if (weOwnConnection) {
                conn.dispose();
            }
        }
    }

    /**
     * Update header stats with the blocks added.
     *
     * @param blocksInserted number of new blocks inserted
     * @param bytesInserted total block bytes inserted
     */
    protected void insertedBlocks(long blocksInserted, long bytesInserted) {
        // Adds to the per-transaction delta; negative inputs are rejected so the sign comes from
        // which method is called. Example: inserting 10 blocks of 4096 bytes and deleting 4 leaves
        // +6 blocks and +24576 bytes for commitChanges.
        if ((blocksInserted < 0) || (bytesInserted < 0)) {
            throw new IllegalArgumentException("blocksInserted and bytesInserted cannot be negative");
        }
        blocksAddedDeletedThisTransaction += blocksInserted;
        blockBytesAddedDeletedThisTransaction += bytesInserted;
    }

    /**
     * Update header stats with the blocks deleted.
     *
     * @param blocksDeleted total number of blocks deleted
     * @param bytesDeleted total number of bytes deleted
     */
    protected void deletedBlocks(long blocksDeleted, long bytesDeleted) {
        // Subtracts from the same delta, which may itself go negative before commitChanges adds it
        // to the header totals.
        if ((blocksDeleted < 0) || (bytesDeleted < 0)) {
            throw new IllegalArgumentException("blocksDeleted and bytesDeleted cannot be negative");
        }
        blocksAddedDeletedThisTransaction -= blocksDeleted;
        blockBytesAddedDeletedThisTransaction -= bytesDeleted;
    }

    private void setVacuumMode(VacuumMode vacuumMode) {
        this.vacuumMode = vacuumMode;
    }

    private void configPragmas() throws R1DBException {
        // Per-connection settings applied on both create and open: no row-count results, reads
        // that may see uncommitted data of other connections sharing the cache, and a 512-page
        // cache.
        conn.exec("PRAGMA count_changes = " + DEFAULT_COUNT_CHANGES);
        conn.exec("PRAGMA read_uncommitted = " + READ_UNCOMMITTED);
        conn.exec("PRAGMA cache_size = " + DEFAULT_PAGE_CACHE_SIZE_IN_PAGES);
        // The chunk size is set on Windows only; other platforms keep the library default.
        if (NativeUtil.isWindows()) {
            if (debug.isDebugEnabled()) {
                debug.debug("SETTING CHUNK SIZE TO: " + CHUNK_SIZE_IN_BYTES);
            }
            conn.setChunkSize(null, CHUNK_SIZE_IN_BYTES);
        }
    }

    /**
     * createDB runs this before any table exists, since the page size and auto-vacuum mode only
     * take effect on a database with no tables yet.
     */
    private void configCreatePragmas() throws R1DBException {
        // call the pragma statement to set the pageSize
        conn.exec("PRAGMA page_size = " + pageSize);
        conn.exec("PRAGMA legacy_file_format = " + CREATE_TABLES_SUPPORTING_LEGACY_FILE_FORMAT);
        conn.exec("PRAGMA max_page_count = " + DEFAULT_MAX_PAGE_COUNT);

        // mark the auto vacuum pragma with saved value
        conn.exec("PRAGMA auto_vacuum = " + vacuumMode.getNumericValue());
    }

    private void setSizeHint(long sizeInBytes) throws BlockStoreException {
        // Pre-sizes the file on Windows only and only for hints of at least 1 GiB; smaller hints
        // and other platforms return without touching the connection.
        if (!NativeUtil.isWindows()) {
            return;
        }

        if (sizeInBytes < 1024 * 1024 * 1024) {
            return;
        }

        try {
            if (debug.isDebugEnabled()) {
                debug.debug("setSizeHint (" + sizeInBytes + ") called on " + conn.getDatabaseFile() + " " + conn.hashCode());
            }
            conn.setSizeHint(null, sizeInBytes);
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
        // Returns the auto-vacuum mode as a number, comparable with VacuumMode.getNumericValue.
        R1DBStatement stmt = conn.prepare("PRAGMA auto_vacuum", false);
        try {
            stmt.step();
            return stmt.columnLong(0);
        } finally {
            stmt.dispose();
        }
    }


    /**
     * Creates the structure for an empty block store in the r1db file.
     *
     * @param aContentUUID content UUID for the block store
     * @param aBlockSize block size for the blocks in the block store
     * @param aEncType encryption type for the block store
     * @throws BlockStoreException on error
     */
    protected void createDB(String aContentUUID, int aBlockSize, EncryptionType aEncType)
            throws BlockStoreException {
        // The inherited header fields are set first so the header row below is written from them.
        contentUUID = aContentUUID;
        blockSize = aBlockSize;
        encType = aEncType;

        try {
            configCreatePragmas();
            configPragmas();

            createTables();

            // insert the header table's single row
            R1DBStatement headerInsertStmt = conn.prepare("INSERT INTO header VALUES (?, ?, ?, ?, ?)", false);
            try {
                // The unqualified header name resolves to main, where a file opened by
                // initializeForCreate keeps its tables; both stat totals start at zero.
                headerInsertStmt.bind(1, contentUUID);
                headerInsertStmt.bind(2, blockSize);
                headerInsertStmt.bind(3, encType.toString());
                headerInsertStmt.bind(4, 0L);
                headerInsertStmt.bind(5, 0L);
                headerInsertStmt.step();
            } finally {
                headerInsertStmt.dispose();
            }

            createStatements();

            // print debugging information
            if (debug.isTraceEnabled()) {
                // These getters log their values at trace level; the results are discarded.
                getMaxPageCount();
                getPageSize();

                getHeaderStats();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-create-block-store");
        }
    }

    /**
     * Create the tables for the first time.
     *
     * @throws R1DBException
     *             if unable to create the table
     */
    private void createTables() throws R1DBException {
        // Runs once per new file; apart from partitionTable the statements have no IF NOT EXISTS,
        // so running this on an existing file fails.
        conn.exec(String.format(CREATE_HEADER_TABLE_SQL_FORMATTER, databaseName));

        conn.exec(String.format(CREATE_BLOCK_POINTER_TABLE_SQL_FORMATTER, databaseName));

        // create an index on incremental and block_num so that we can quickly query and join on it
        conn.exec(String.format(CREATE_BLOCK_INCREMENTAL_BLOCK_NUM_INDEX_SQL_FORMATTER, databaseName));

        conn.exec(String.format(
                CREATE_ALLOCATION_TABLE_SQL_FORMATTER, databaseName));

        conn.exec(String.format(
                CREATE_RECOVERY_POINT_TABLE_SQL_FORMATTER, databaseName));

        conn.exec(String.format(
                CREATE_PARTITION_TABLE_SQL_FORMATTER, databaseName));
    }

    /**
     * Reopen an existing database instance.
     */
    protected void loadDB() throws BlockStoreException {
        // Keeps the block size and encryption type stored in the header.
        loadDB(-1, null);
    }

    /**
     * Reopen an existing database instance.
     * @param blockSize block size to store in the header or -1 to keep it
     * @param encType encryption type to store in the header or null to keep it
     *
     * @throws BlockStoreException on error
     */
    protected void loadDB(int blockSize, EncryptionType encType) throws BlockStoreException {
        try {
            // Per-connection settings come first, then the schema update, then the header work.
            configPragmas();

            performUpdates();

            // *** This must happen after performUpdates ***
            updateHeaderData(blockSize, encType);

            R1DBStatement stmt = conn.prepare(String.format(
                    "SELECT contentUUID, blockSize, encType FROM '%s'.header", databaseName), false);
            try {
                // A file with no header row is rejected.
                if (!stmt.step()) {
                    throw new BlockStoreException(
                            "Errors.Blockstore.failed-to-read-block-store-header");
                }
                contentUUID = stmt.columnString(0);
                this.blockSize = stmt.columnInt(1);
                // After updateHeaderData the row already holds any values the caller supplied, so
                // the fields read here match them.
                this.encType = EncryptionType.valueOf(stmt.columnString(2));

                // print debugging information
                if (debug.isTraceEnabled()) {
                    getMaxPageCount();
                    getPageSize();
                    getPageCacheSize();
                    getHeaderStats();

                    getTempStoreType();
                }

                // Memory statistics are logged at debug level only.
                if (debug.isDebugEnabled()) {
                    getMemoryUsage();
                }
            } finally {
                stmt.dispose();
            }

            // Statements are prepared only after the schema is complete, including a
            // partitionTable just added by performUpdates.
            createStatements();
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-load-block-store");
        }
    }

    @Override
    public HeaderStats getHeaderStats() throws BlockStoreException {
        try {
            // Reads the totals from the header row; they reflect only deltas already written, not
            // the counters pending in this transaction.
            R1DBStatement stmt = conn.prepare(String.format(
                    "SELECT blocksInStore, blockBytesInStore FROM '%s'.header", databaseName), false);
            try {
                if (!stmt.step()) {
                    throw new BlockStoreException(
                            "Errors.Blockstore.failed-to-read-block-store-header-stats");
                }
                HeaderStats hs = new HeaderStats(stmt.columnLong(0),
                        stmt.columnLong(1));

                if (debug.isTraceEnabled()) {
                    debug.trace("Read Header Stats: BlocksInStore("
                            + hs.getBlocksInStore() + ") "
                            + "BlockBytesInStore("
                            + hs.getBlockBytesInStore() + ")");
                }
                return hs;

            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-read-block-store-header-stats");
        }
    }

    /**
     * Increments the header stats by the specified parameters.
     *
     * @param blocksAddedDeleted the change in number of blocks in the block store (can be negative)
     * @param blockBytesAddedDeleted the change in number of bytes in the block store (can be negative)
     * @throws BlockStoreException on failure
     */
    protected void incrementHeaderStats(long blocksAddedDeleted, long blockBytesAddedDeleted)
            throws BlockStoreException {
        // Read-modify-write of the totals: 100 blocks and 409600 bytes with a delta of -6 and
        // -24576 become 94 and 385024.
        HeaderStats currentHeaderStats = getHeaderStats();
        long newBlocksInStore = currentHeaderStats.getBlocksInStore() + blocksAddedDeleted;
        long newblockBytesInStore = currentHeaderStats.getBlockBytesInStore() + blockBytesAddedDeleted;
        overwriteHeaderStats(newBlocksInStore, newblockBytesInStore);
    }

    /**
     * Update header stats with the given values.
     *
     * @param newBlocksInStore new blocks in store stats
     * @param newblockBytesInStore new block bytes in store stats
     * @throws BlockStoreException on failure to update to header table
     */
    protected void overwriteHeaderStats(long newBlocksInStore, long newblockBytesInStore) throws BlockStoreException {
        try {
            try {
                // The UPDATE has no WHERE clause, so every header row receives these values; the
                // row count from executeUpdatePS is not used.
                updateHeaderStatsStmt.bind(1, newBlocksInStore);
                updateHeaderStatsStmt.bind(2, newblockBytesInStore);

                executeUpdatePS(updateHeaderStatsStmt);
            } finally {
                updateHeaderStatsStmt.reset();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-save-block-store-header-stats");
        }
    }

    @Override
    public void recalculateHeaderStats() throws BlockStoreException {
        // do nothing
    }

    /**
     * Destroy this block store and the file in which it is stored.
     *
     * @return true if succeeded in deleting file
     * @throws BlockStoreException on error
     */
    @Override
    public boolean destroy() throws BlockStoreException {
        // Closes first so this store's statements and connection are released; only the database
        // file is deleted, not the journal or the block info store data that the static destroy
        // also handles.
        close();
        return dbFile.delete();
    }

    private void executePS(R1DBStatement stmt, String debugDescription) throws R1DBException {
        // Runs a statement to completion and resets it for reuse; with trace logging and a
        // description, the run is timed and logged as description: milliseconds.
        if (debug.isTraceEnabled() && (debugDescription != null)) {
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

    private int executeUpdatePS(R1DBStatement stmt, String debugDescription) throws R1DBException {
        // Returns the connection's change count for the statement just run; unlike executePS it
        // leaves the statement un-reset.
        if (debug.isTraceEnabled() && (debugDescription != null)) {
            StopWatch timer = new StopWatch();

            timer.start();
            stmt.stepThrough();
            int rowsModified = conn.getChanges();
            timer.stop();

            StringBuilder sb = new StringBuilder(debugDescription);
            sb.append(": ").append(timer.getTime());
            debug.trace(sb.toString());

            return rowsModified;
        } else {
            stmt.stepThrough();

            return conn.getChanges();
        }
    }

    private int executeUpdatePS(R1DBStatement stmt) throws R1DBException {
        return executeUpdatePS(stmt, null);
    }

    public int getTempStoreType() throws BlockStoreException {
        int tempType = 0;
        try {
            R1DBStatement stmt = conn.prepare("PRAGMA temp_store", false);
            try {
                stmt.step();
                tempType = stmt.columnInt(0);
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-get-temp-store-type");
        }
        if (debug.isTraceEnabled()) {
            debug.trace("Temp Store Type = " + tempType);
        }
        return tempType;
    }

    @Override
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
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-get-free-list-count");
        }
        return freeList;
    }

    @Override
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
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-get-page-count");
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
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-get-max-page-count");
        }
        if (debug.isTraceEnabled()) {
            debug.trace("Max Page Count=" + pages);
        }
        return pages;
    }

    public static MemoryStatus getMemoryUsage() {
        // Fills a MemoryStatus from global R1DB counters and logs each one; an R1DBException stops
        // the filling and the partly filled object is returned without error.
        MemoryStatus stats = new MemoryStatus();
        try {
            stats.setStatusMemoryUsed(R1DB.getMemoryUsed());
            stats.setStatusPageCacheUsed(R1DB.getStatus(1, false).getCurrent());
            stats.setStatusPageCacheOverflow(R1DB.getStatus(2, false).getCurrent());
            stats.setStatusScratchOverflow(R1DB.getStatus(4, false).getCurrent());

            debug.debug("R1DB STATUS_MEMORY_USED=" + stats.getStatusMemoryUsed());
            debug.debug("R1DB STATUS_PAGECACHE_USED=" + stats.getStatusPageCacheUsed());
            debug.debug("R1DB STATUS_PAGECACHE_OVERFLOW=" + stats.getStatusPageCacheOverflow());
            debug.debug("R1DB STATUS_SCRATCH_OVERFLOW=" + stats.getStatusScratchOverflow());

        } catch (R1DBException e) {
            // do nothing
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
            throw new BlockStoreException(
                    e,
                    "Errors.Blockstore.failed-to-get-block-store-page-cache-size");
        }
        if (debug.isTraceEnabled()) {
            debug.trace("Cache size=" + cacheSize);
        }
        return cacheSize;
    }

    @Override
    public long getPageSize() throws BlockStoreException {
        // Page size of the file as reported by the database, which pickPagesPerQueryForVacuum uses
        // to turn free disk bytes into pages.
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
            throw new BlockStoreException(
                    e,
                    "Errors.Blockstore.failed-to-get-block-store-page-size");
        }
        if (debug.isTraceEnabled()) {
            debug.trace("Page Size=" + ps);
        }
        return ps;
    }

    private void createDeleteListTempTable(final String tableName)
            throws BlockStoreException {
        try {
            // Creates a temporary (block_pointer_rowid, block_id) table; ON CONFLICT REPLACE on
            // the rowid key means a pointer row queued twice, for example once from each scan, is
            // stored once.
            R1DBStatement stmt = conn.prepare("CREATE TEMPORARY TABLE "
                    + tableName + "(" + "block_pointer_rowid" + " INTEGER NOT NULL, " + "block_id" + " INTEGER NOT NULL, "
                    + " PRIMARY KEY(" + "block_pointer_rowid" + ") ON CONFLICT REPLACE " + ")", false);
            try {
                stmt.step();
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-create-temporary-table", DELETE_LIST_TEMP_TABLE_NAME);
        }
    }

    private void dropTempTable(String tempBlocksTable) throws BlockStoreException {
        try {
            // IF EXISTS makes dropping a table that is already gone a no-op.
            R1DBStatement stmt = conn.prepare(
                    "DROP TABLE IF EXISTS " + tempBlocksTable, false);

            stmt.step();
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-delete-temporary-block-table");
        }
    }

    private void truncateTempTable(String tempBlocksTable) throws BlockStoreException {
        try {
            // Empties the batch table so the next INSERT with LIMIT fills it from scratch.
            R1DBStatement stmt = conn.prepare(
                    "DELETE FROM " + tempBlocksTable, false);
            try {
                executeUpdatePS(stmt, "Truncate Temp Table");
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-truncate-temporary-block-table");
        }
    }

    private String doExplainQuery(String explainType, String query) throws BlockStoreException {
        try {
            // Prefixes the query with the explain keyword and joins each result row's columns with
            // |; a line separator is placed before the first row, and a query with no rows gives
            // an empty string.
            StringBuilder qsb = new StringBuilder(explainType);
            qsb.append(" ").append(query);

            R1DBStatement stmt = conn.prepare(qsb.toString(), false);
            try {
                int columnCount = stmt.columnCount();

                String newLine = System.getProperty("line.separator");
                StringBuilder sb = new StringBuilder();
                boolean firstLine = true;

                while (stmt.step()) {
                    if (firstLine) {
                        sb.append(newLine);
                        firstLine = false;
                    }

                    for (int i = 0; i < columnCount; i++) {
                        if (i != 0) {
                            sb.append("|");
                        }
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
        // Logs the query plan of a query at debug level, followed by an empty line.
        String explainPlan = explainQueryPlan(query);

        debug.debug("EXPLAIN QUERY PLAN (" + query + "):");
        debug.debug(explainPlan);
        debug.debug("");
    }

    /**
     * Deletes the blocks listed in the delete list temp table. Batches of
     * BLOCKS_DELETE_PER_QUERY entries are moved to a second temp table, their
     * block infos are removed, the matching block_pointer rows are deleted and
     * the batch is purged from the delete list. Changes are committed
     * periodically unless disabled, and once the list is empty.
     *
     * @param signal to interrupt the delete
     * @param stats object to use to update stats during delete
     * @return total blocks deleted
     * @throws BlockStoreException on error
     * @throws InterruptedException on interrupt
     */
    private long deleteBlocks(BlockStoreSignal signal, BulkDeleteRecoveryPointStats stats) throws BlockStoreException, InterruptedException {
        if (signal != null) {
            signal.checkInterrupt();
        }

        if (stats != null) {
            stats.startedDeleting();
        }

        // A second temporary table holds the current batch; it is dropped in the finally below,
        // while the delete list itself belongs to deleteRecoveryPointList.
        String tempToDeleteTableName = "blocks_to_delete_all_at_once";

        R1DBStatement getBlocksToDelete = null;
        R1DBStatement getStatsStatement = null;

        R1DBStatement purgeListStatement = null,
                deleteBlockStatement = null,
                getBlockIdsToDeleteStatement = null;


        StopWatch deleteRunWatch = null;
        StopWatch betweenCommit = new StopWatch();
        StopWatch duringCommit = new StopWatch();

        if (debug.isDebugEnabled()) {
            deleteRunWatch = new StopWatch();
        }

        long totalBlocksDeleted = 0;
        long deleteRuns = 0;

        try {
            // create temp table to cache blocks that need to be deleted
            createDeleteListTempTable(tempToDeleteTableName);

            try {
                // Copies the lowest-rowid BLOCKS_DELETE_PER_QUERY entries of the delete list into
                // the batch table, so successive batches walk the pointer rows in ascending rowid
                // order.
                String getBlocksToDeleteQuery = new StringBuilder().append("INSERT INTO ").append(tempToDeleteTableName)
                        .append(" SELECT ")
                        .append(DELETE_LIST_TEMP_TABLE_NAME).append(".").append("block_pointer_rowid")
                        .append(", ")
                        .append(DELETE_LIST_TEMP_TABLE_NAME).append(".").append("block_id")
                        .append(" FROM ").append(DELETE_LIST_TEMP_TABLE_NAME)
                        .append(" ORDER BY ").append("block_pointer_rowid").append(" ASC")
                        .append(" LIMIT ").append(BLOCKS_DELETE_PER_QUERY).toString();

                // create query that will need to be run
                if (debug.isDebugEnabled()) {
                    printExplainQueryDebug(getBlocksToDeleteQuery);
                }

                getBlocksToDelete = conn.prepare(getBlocksToDeleteQuery, false);

                // create remove query that will need to be run
                String deleteSublistFromListQuery = "DELETE FROM " + DELETE_LIST_TEMP_TABLE_NAME
                        + " WHERE " + "block_pointer_rowid" + " IN "
                        + " (SELECT " + "block_pointer_rowid" + " FROM " + tempToDeleteTableName + ")";

                if (debug.isDebugEnabled()) {
                    printExplainQueryDebug(deleteSublistFromListQuery);
                }

                // Removes exactly the batch's entries from the delete list, so the next copy picks
                // up the following rowids.
                purgeListStatement = conn.prepare(deleteSublistFromListQuery, false);

                // create delete query that will need to be run
                String deleteFromBlockStmt = new StringBuilder()
                        .append("DELETE FROM '").append(databaseName).append("'.block_pointer")
                        .append(" WHERE block_pointer.rowid IN ")
                        .append("(SELECT ").append("block_pointer_rowid")
                        .append(" FROM ").append(tempToDeleteTableName)
                        .append(" ORDER BY ").append("block_pointer_rowid")
                        .append(")").toString();
                if (debug.isDebugEnabled()) {
                    printExplainQueryDebug(deleteFromBlockStmt);
                }
                // Deletes the pointer rows whose rowids are in the batch.
                deleteBlockStatement = conn.prepare(deleteFromBlockStmt, false);

                String getBlockIdsToDeleteStmt = "SELECT " + "block_id"
                        + " FROM " + tempToDeleteTableName
                        + " ORDER BY " + "block_pointer_rowid";
                if (debug.isDebugEnabled()) {
                    printExplainQueryDebug(getBlockIdsToDeleteStmt);
                }
                // Lists the batch's block ids so each can be handed to the block info store before
                // its pointer row is deleted.
                getBlockIdsToDeleteStatement = conn.prepare(getBlockIdsToDeleteStmt, false);

                // The since-last-commit counters are passed to deletedBlocks just before each
                // commit, so the header totals drop in the same transaction as the pointers they
                // describe.
                long blockRangesToDelete = 0;
                long blocksDeletedLastRun = 0;
                long bytesDeletedLastRun = 0;
                long blocksDeletedSinceLastCommit = 0;
                long bytesDeletedSinceLastCommit = 0;

                if (deleteRunWatch != null) {
                    deleteRunWatch.start();
                }
                // The between-commit timer feeds the periodic commit check at the end of each
                // loop.
                betweenCommit.start();

                // loop through, get a batch of blocks to be deleted and
                // delete them till none are found.
                while (true) {
                    if (signal != null) {
                        signal.checkInterrupt();
                    }

                    deleteRuns++;

                    // The change count read right after copying gives the number of entries moved
                    // into the batch; 0 means the delete list is empty.
                    executePS(getBlocksToDelete, "Build Temp Blocks To Delete");
                    blockRangesToDelete = conn.getChanges();

                    // On an empty list, anything deleted since the last commit is counted and
                    // committed and a fresh transaction begun, since the caller still ends one
                    // open transaction afterwards.
                    if (blockRangesToDelete == 0) {
                        // if nothing in list, then good to stop deleting
                        // after we commit changes
                        if (blocksDeletedSinceLastCommit > 0) {
                            deletedBlocks(blocksDeletedSinceLastCommit, bytesDeletedSinceLastCommit);
                            betweenCommit.stop();
                            debug.debug("Between Commits: " + betweenCommit.getTime());
                            betweenCommit.reset();

                            duringCommit.start();
                            commitChanges();
                            duringCommit.stop();
                            debug.debug("During Commits: " + duringCommit.getTime());
                            duringCommit.reset();

                            betweenCommit.start();
                            // Reopening a transaction here keeps the caller's final commitChanges
                            // or rollbackChanges paired with a BEGIN.
                            beginTransaction();
                            blocksDeletedSinceLastCommit = 0;
                            bytesDeletedSinceLastCommit = 0;
                        }

                        if (deleteRunWatch != null) {
                            deleteRunWatch.stop();
                        }
                        if (debug.isDebugEnabled() && deleteRunWatch != null && deleteRuns != 0) {
                            debug.debug("DELETE RUN: " + deleteRunWatch.getTime() + " msec");
                            debug.debug("DELETE RUN AVERAGE MS per 1000: " + deleteRunWatch.getTime() / deleteRuns);
                        }
                        break;
                    }

                    try {
                        // Each batch entry's block id is passed to removeChangedBlock before the
                        // pointer rows go; an id appearing in several entries is passed once per
                        // entry.
                        while (getBlockIdsToDeleteStatement.step()) {
                            long blockId = getBlockIdsToDeleteStatement.columnLong(0);

                            blockInfoStore.removeChangedBlock(blockId);
                        }
                    } finally {
                        getBlockIdsToDeleteStatement.reset();
                    }

                    // The change count after this is the number of pointer rows deleted, added
                    // both to the run total and to the count since the last commit.
                    executeUpdatePS(deleteBlockStatement, "Delete From Block");
                    blocksDeletedLastRun = conn.getChanges();

                    totalBlocksDeleted += blocksDeletedLastRun;
                    blocksDeletedSinceLastCommit += blocksDeletedLastRun;

                    // TODO: Recalculate blocks and bytes blocksDeleted
                    if (stats != null) {
                        stats.deletedBlocks(blocksDeletedLastRun, bytesDeletedLastRun);
                    }

                    // The batch is then removed from the delete list and the batch table emptied,
                    // so the next loop copies new entries.
                    executeUpdatePS(purgeListStatement, "Purge List");

                    truncateTempTable(tempToDeleteTableName);

                    // Unless turned off by the system property, a commit happens once 60000 ms
                    // have passed since the last one or 2 GiB have been counted; each such commit
                    // means a later failure in this call rolls back only the work done since it.
                    if (!disablePeriodicCommitOnMerge &&
                            ((betweenCommit.getTime() >= COMMIT_EVERY_X_MSEC_DURING_DELETE) ||
                            (bytesDeletedSinceLastCommit >= COMMIT_EVERY_X_BYTES_DURING_DELETE))) {
                        deletedBlocks(blocksDeletedSinceLastCommit, bytesDeletedSinceLastCommit);
                        betweenCommit.stop();
                        debug.debug("Between Commits: " + betweenCommit.getTime());
                        betweenCommit.reset();

                        duringCommit.start();
                        commitChanges();
                        duringCommit.stop();
                        debug.debug("During Commits: " + duringCommit.getTime());
                        duringCommit.reset();

                        betweenCommit.start();

                        beginTransaction();
                        blocksDeletedSinceLastCommit = 0;
                        bytesDeletedSinceLastCommit = 0;
                    }
                }
            } finally {
                // The batch table is dropped here even when the loop failed.
                if (getBlocksToDelete != null) {
                    getBlocksToDelete.dispose();
                }
                if (getStatsStatement != null) {
                    getStatsStatement.dispose();
                }
                if (purgeListStatement != null) {
                    purgeListStatement.dispose();
                }
                if (deleteBlockStatement != null) {
                    deleteBlockStatement.dispose();
                }

                dropTempTable(tempToDeleteTableName);
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-delete-blocks");
        }

        return totalBlocksDeleted;
    }

    private void deleteFromTemp(R1DBStatement deleteFromTempStmt, ExtentTree blockIdsToMerge) throws R1DBException {
        // Runs the caller's statement once per extent with the extent's start and length as its
        // two parameters, resetting it after each run.
        for (Extent extent : blockIdsToMerge) {
            try {
                deleteFromTempStmt.bind(1, extent.start);
                deleteFromTempStmt.bind(2, extent.length);

                deleteFromTempStmt.stepThrough();
            } finally {
                deleteFromTempStmt.reset();
            }
        }
    }

    private void deleteFromBlob(R1DBStatement deleteFromBlobStmt, ExtentTree blockIdsToDelete) throws R1DBException {
        // Same per-extent binding of start and length as deleteFromTemp, applied to the caller's
        // blob delete statement.
        for (Extent extent : blockIdsToDelete) {
            try {
                deleteFromBlobStmt.bind(1, extent.start);
                deleteFromBlobStmt.bind(2, extent.length);

                deleteFromBlobStmt.stepThrough();
            } finally {
                deleteFromBlobStmt.reset();
            }
        }
    }

    private void decrementFromBlockInfo(R1DBStatement decrementFromBlockInfoStmt, ExtentTree blockIdsToDecrement) throws R1DBException {
        // Same per-extent binding of start and length, applied to the caller's decrement
        // statement.
        for (Extent extent : blockIdsToDecrement) {
            try {
                decrementFromBlockInfoStmt.bind(1, extent.start);
                decrementFromBlockInfoStmt.bind(2, extent.length);

                decrementFromBlockInfoStmt.stepThrough();
            } finally {
                decrementFromBlockInfoStmt.reset();
            }
        }
    }

    private void deleteFromBlockInfo(R1DBStatement deleteFromBlockInfoStmt, ExtentTree blockIdsToDelete) throws R1DBException {
        // Same per-extent binding of start and length, applied to the caller's block info delete
        // statement.
        for (Extent extent : blockIdsToDelete) {
            try {
                deleteFromBlockInfoStmt.bind(1, extent.start);
                deleteFromBlockInfoStmt.bind(2, extent.length);

                deleteFromBlockInfoStmt.stepThrough();
            } finally {
                deleteFromBlockInfoStmt.reset();
            }
        }
    }

    private void removeRecoveryPointFromRPS(long recoveryPointID) throws BlockStoreException {
        // Deletes the recovery point's row; an id with no row deletes nothing and raises no error.
        try {
            R1DBStatement stmt = conn.prepare(String.format(
                    "DELETE FROM '%s'.recovery_point   WHERE id = ?", databaseName), false);
            try {
                stmt.bind(1, recoveryPointID);
                stmt.step();
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-delete-recovery-point-from-recovery-points",
                    recoveryPointID);
        }
    }

    private void removeAllocationExtents(long recoveryPointID) throws BlockStoreException {
        // Deletes every allocation extent recorded for the recovery point.
        try {
            R1DBStatement stmt = conn.prepare(String.format(
                    "DELETE FROM '%s'.allocation   WHERE incremental = ? ", databaseName), false);

            try {
                stmt.bind(1, recoveryPointID);
                stmt.stepThrough();
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-delete-recovery-point-from-recovery-points",
                    recoveryPointID);
        }
    }

    /**
     * Queues in tempDeleteList the pointer rows chosen for removal when the inclusive range
     * rpToDeleteLow..rpToDeleteHigh is deleted. Bitmaps of block numbers narrow the work so that
     * only block numbers that can matter are queried one at a time through addToDeleteList.
     */
    private void addBlocksToDeleteListFromDeletingRange(long rpToDeleteLow,
            long rpToDeleteHigh,
            BlockStoreSignal signal,
            BulkDeleteRecoveryPointStats stats) throws BlockStoreException, InterruptedException {
        // check if valid index to be deleted
        if (rpToDeleteLow < 0) {
            // Bounds must be non-negative and in order; a single recovery point is passed as low
            // equal to high.
            throw new IllegalArgumentException(
                    "Recovery point to delete cannot be negative");
        }
        if (rpToDeleteHigh < 0) {
            throw new IllegalArgumentException(
                    "Recovery point to delete cannot be negative");
        }
        if (rpToDeleteLow > rpToDeleteHigh) {
            throw new IllegalArgumentException("Recovery points range to be deleted are out of order ["
                    + rpToDeleteLow + "-" + rpToDeleteHigh + "]");
        }

        if (signal != null) {
            signal.checkInterrupt();
        }

        long totalBlocksDeleted = 0;
        long totalBlocksAddedToDeleteList = 0;

        if (debug.isDebugEnabled()) {
            debug.debug("Page Count (" + getPageCount() + ") Page Cache ("
                    + getPageCacheSize() + ") Page Size (" + getPageSize()
                    + ") Free List(" + getFreeListCount() + ")");
        }

        // do not delete newest recovery point here
        long newestRecoveryPoint = getNewestRecoveryPointID();

        // Check to protect deleting newest recovery point
        if (rpToDeleteHigh == newestRecoveryPoint) {
            // A range ending on the newest recovery point is refused; a range ending beyond it, or
            // any range on an empty store where the newest is -1, fails the next check.
            throw new BlockStoreException(
                    "Errors.Blockstore.cannot-delete-newest-recovery-point");
        }

        // check that the range lies within the existing recovery points
        if (!((rpToDeleteHigh <= newestRecoveryPoint)
                && (newestRecoveryPoint >= 0))) {
            throw new BlockStoreException(
                    "Errors.Blockstore.invalid-recovery-point-id",
                    rpToDeleteHigh);
        }

        // find recovery point after and before the rps to delete.  these
        // are to be kept.
        long olderRecoveryPointID = getOlderRecoveryPointID(rpToDeleteLow);
        // older is the nearest id below the range, or -1 if none, and newer the nearest above it;
        // since high is below the newest, a newer id exists. Example: with ids 0, 1, 2, 5 and 6,
        // deleting 1..2 gives older 0 and newer 5.
        long newerRecoveryPointID = getNewerRecoveryPointID(rpToDeleteHigh);

        if (debug.isDebugEnabled()) {
            debug.debug(dbName + " Deleting recovery points["
                    + rpToDeleteLow + "-" + rpToDeleteHigh + "]"
                    + " olderRecoveryPointID(" + olderRecoveryPointID + ") "
                    + "newerRecoveryPointID(" + newerRecoveryPointID + ")");
        }

        try {
            String insertIntoDeleteList = "INSERT INTO "
                    + DELETE_LIST_TEMP_TABLE_NAME
                    + " VALUES (?, ?)";

            R1DBStatement insertIntoDeleteListStmt = conn.prepare(
                    insertIntoDeleteList, false);
            try {
                // Trees are sized to the largest total block count among the range and the newer
                // recovery point, so every block number either can use fits.
                long maxNumBlocks = 0;
                for (long rpId = rpToDeleteLow; rpId <= rpToDeleteHigh; rpId++) {
                    maxNumBlocks = Math.max(maxNumBlocks, getTotalBlockCount(rpId));
                }
                maxNumBlocks = Math.max(maxNumBlocks, getTotalBlockCount(newerRecoveryPointID));

                StopWatch initializingExtentTreesWatch = new StopWatch();

                initializingExtentTreesWatch.start();

                // changedOnce starts as the blocks allocated in rpToDeleteLow and changedTwice
                // starts empty; the scan below marks a block number in changedOnce when first seen
                // and in changedTwice when seen again.
                R1DBExtentTree changedOnce = createR1DBExtentTree(0, maxNumBlocks);
                try {
                    R1DBExtentTree changedTwice = createR1DBExtentTree(0, maxNumBlocks);
                    try {
                        inPlaceOrR1DBExtentTreeFromAllocationExtents(changedOnce, rpToDeleteLow);

                        // Lists block numbers of pointers with rpToDeleteLow < incremental <=
                        // newer; rows at rpToDeleteLow itself are not listed, since that recovery
                        // point enters through the allocation extents loaded above.
                        String allChangedBlockNumsQueryString =
                                "SELECT block_num FROM '" + databaseName + "'.block_pointer WHERE incremental > ? AND incremental <= ?";

                        if (debug.isDebugEnabled()) {
                            printExplainQueryDebug(allChangedBlockNumsQueryString);
                        }

                        R1DBStatement allOverWrittenBlockNumsStmt =
                                conn.prepare(allChangedBlockNumsQueryString, false);
                        try {
                            allOverWrittenBlockNumsStmt.bind(1, rpToDeleteLow);
                            allOverWrittenBlockNumsStmt.bind(2, newerRecoveryPointID);

                            // Example: block 9, allocated in rpToDeleteLow and rewritten later in
                            // the span, ends up in both trees; block 4, not allocated there and
                            // written once, ends up in changedOnce only.
                            while (allOverWrittenBlockNumsStmt.step()) {
                                long blockNum = allOverWrittenBlockNumsStmt.columnLong(0);

                                if (!changedOnce.isSet(blockNum)) {
                                    changedOnce.set(blockNum, 1L);
                                } else {
                                    changedTwice.set(blockNum, 1L);
                                }
                            }
                        } finally {
                            allOverWrittenBlockNumsStmt.dispose();
                        }

                        // newerExtentTree holds the blocks allocated in the kept newer recovery
                        // point.
                        R1DBExtentTree newerExtentTree = createR1DBExtentTree(0, maxNumBlocks);
                        try {
                            inPlaceOrR1DBExtentTreeFromAllocationExtents(newerExtentTree, newerRecoveryPointID);

                            // blocks allocated in the newer recovery point that changed more than once
                            R1DBExtentTree needOneBlockButMightFindTwo = createR1DBExtentTree(0, maxNumBlocks);
                            try {
                                // Newer allocation AND changedTwice: block numbers that may have
                                // several pointers in (older, newer]; each is scanned with
                                // keepBlocks 1, so its newest pointer in that span stays and the
                                // older ones are queued.
                                needOneBlockButMightFindTwo.inPlaceBitwiseOr(newerExtentTree);
                                needOneBlockButMightFindTwo.inPlaceBitwiseAnd(changedTwice);

                                initializingExtentTreesWatch.stop();

                                if (debug.isDebugEnabled()) {
                                    debug.debug(dbName + " Initializing extent trees: "
                                            + initializingExtentTreesWatch.getTime()
                                            + " ms");
                                }

                                // Fresh timers per scan so the debug lines below report this scan
                                // alone.
                                addToDeleteListWatch = new MultiStopWatch();
                                getBlocksToDeleteStmtStepWatch = new MultiStopWatch();
                                findBlockIdStepWatch = new MultiStopWatch();
                                insertIntoDeleteListStmtStepWatch = new MultiStopWatch();
                                updateStatsWatch = new MultiStopWatch();

                                StopWatch scanBlocks2 = new StopWatch();

                                scanBlocks2.start();
                                long blocksFoundInScan2 = 0;

                                R1DBExtentTree.ExtentIteratorHandle needOneBlockButMightFindTwoIter = needOneBlockButMightFindTwo.iterator();
                                try {
                                    while (needOneBlockButMightFindTwoIter.hasNext()) {
                                        Extent extent = needOneBlockButMightFindTwoIter.next();
                                        // Block numbers of each extent are queried one at a time:
                                        // an extent starting at 100 with length 3 visits 100, 101
                                        // and 102.
                                        for (long blockNum = extent.start; blockNum < extent.start + extent.length; blockNum++) {
                                            blocksFoundInScan2 += addToDeleteList(insertIntoDeleteListStmt, blockNum,
                                                    olderRecoveryPointID, newerRecoveryPointID, 1L, stats);
                                        }
                                    }
                                } finally {
                                    needOneBlockButMightFindTwoIter.close();
                                }

                                scanBlocks2.stop();

                                if (debug.isDebugEnabled()) {
                                    debug.debug(dbName + " scanning "
                                            + needOneBlockButMightFindTwo.countSetBits()
                                            + " blocks for blocks needed only once.  Found "
                                            + blocksFoundInScan2
                                            + " changed blocks to delete. Took: "
                                            + scanBlocks2.getTime() + " ms");
                                    debug.debug(dbName + " addToDeleteList: "
                                            + addToDeleteListWatch.toString());
                                    debug.debug(dbName + " getBlocksToDeleteStmtStep: "
                                            + getBlocksToDeleteStmtStepWatch.toString());
                                    debug.debug(dbName + " findBlockIdStep: "
                                            + findBlockIdStepWatch.toString());
                                    debug.debug(dbName + " insertIntoDeleteListStmtStep: "
                                            + insertIntoDeleteListStmtStepWatch.toString());
                                    debug.debug(dbName + " updateStats: "
                                            + updateStatsWatch.toString());
                                }
                            } finally {
                                needOneBlockButMightFindTwo.close();
                            }

                            StopWatch initializingExtentTrees2 = new StopWatch();

                            initializingExtentTrees2.start();

                            // blocks changed in the range that the newer recovery point does not use
                            R1DBExtentTree needZeroBlocksButMightFindOne = createR1DBExtentTree(0, maxNumBlocks);
                            try {
                                // Newer allocation, negated, AND changedOnce: block numbers the
                                // newer recovery point does not allocate, scanned with keepBlocks
                                // 0 so every pointer for them in (older, newer] is queued.
                                // Example: in a 10-block tree with newer allocating 0..4 and
                                // changedOnce holding 3 and 7, only 7 remains.
                                needZeroBlocksButMightFindOne.inPlaceBitwiseOr(newerExtentTree);
                                needZeroBlocksButMightFindOne.inPlaceBitwiseNegate();
                                needZeroBlocksButMightFindOne.inPlaceBitwiseAnd(changedOnce);

                                initializingExtentTrees2.stop();

                                if (debug.isDebugEnabled()) {
                                    debug.debug(dbName + " Initializing extent trees part 2: "
                                            + initializingExtentTrees2.getTime()
                                            + " ms");
                                }

                                addToDeleteListWatch = new MultiStopWatch();
                                getBlocksToDeleteStmtStepWatch = new MultiStopWatch();
                                findBlockIdStepWatch = new MultiStopWatch();
                                insertIntoDeleteListStmtStepWatch = new MultiStopWatch();
                                updateStatsWatch = new MultiStopWatch();

                                StopWatch scanBlocks1 = new StopWatch();

                                scanBlocks1.start();
                                long blocksFoundInScan1 = 0;

                                R1DBExtentTree.ExtentIteratorHandle needZeroBlocksButMightFindOneIter = needZeroBlocksButMightFindOne.iterator();
                                try {
                                    while (needZeroBlocksButMightFindOneIter.hasNext()) {
                                        Extent extent = needZeroBlocksButMightFindOneIter.next();
                                        for (long blockNum = extent.start; blockNum < extent.start + extent.length; blockNum++) {
                                            blocksFoundInScan1 += addToDeleteList(insertIntoDeleteListStmt, blockNum,
                                                    olderRecoveryPointID, newerRecoveryPointID, 0L, stats);
                                        }
                                    }
                                } finally {
                                    needZeroBlocksButMightFindOneIter.close();
                                }

                                scanBlocks1.stop();

                                if (debug.isDebugEnabled()) {
                                    debug.debug(dbName + " scanning "
                                            + needZeroBlocksButMightFindOne.countSetBits()
                                            + " blocks for unneeded blocks. Found "
                                            + blocksFoundInScan1
                                            + " changed blocks to delete. Took: "
                                            + scanBlocks1.getTime() + " msec");
                                    debug.debug(dbName + " addToDeleteList: "
                                            + addToDeleteListWatch.toString());
                                    debug.debug(dbName + " getBlocksToDeleteStmtStep: "
                                            + getBlocksToDeleteStmtStepWatch.toString());
                                    debug.debug(dbName + " findBlockIdStep: "
                                            + findBlockIdStepWatch.toString());
                                    debug.debug(dbName + " insertIntoDeleteListStmtStep: "
                                            + insertIntoDeleteListStmtStepWatch.toString());
                                    debug.debug(dbName + " updateStats: "
                                            + updateStatsWatch.toString());
                                }
                            } finally {
                                needZeroBlocksButMightFindOne.close();
                            }
                        } finally {
                                newerExtentTree.close();
                        }
                    } finally {
                        changedTwice.close();
                    }
                } finally {
                    changedOnce.close();
                }
            } finally {
                insertIntoDeleteListStmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-finding-blocks-to-delete-from-rps",
                    rpToDeleteLow, rpToDeleteHigh);
        }

        if (debug.isDebugEnabled()) {
            debug.debug(dbName + " Total Blocks Added To Delete List: " +
                    totalBlocksAddedToDeleteList);
        }
    }

    /**
     * Queues the pointer rows for one block number selected by getBlocksToDeleteStmt and returns
     * how many rows that query produced. Binding order is block number, newer id as the inclusive
     * upper bound, older id as the exclusive lower bound, and keepBlocks as the number of newest
     * rows to skip.
     */
    private long addToDeleteList(R1DBStatement insertIntoDeleteListStmt,
            long blockNum,
            long olderRecoveryPointID,
            long newerRecoveryPointID,
            long keepBlocks,
            BulkDeleteRecoveryPointStats stats)
            throws R1DBException {
        if (debug.isDebugEnabled()) {
            addToDeleteListWatch.start();
        }

        try {
            getBlocksToDeleteStmt.bind(1, blockNum);
            getBlocksToDeleteStmt.bind(2, newerRecoveryPointID);
            getBlocksToDeleteStmt.bind(3, olderRecoveryPointID);
            getBlocksToDeleteStmt.bind(4, keepBlocks);

            long blocks = 0;

            if (debug.isDebugEnabled()) {
                getBlocksToDeleteStmtStepWatch.start();
            }

            // For each row, the pointer is looked up again by (block_num, incremental) to read its
            // rowid and block_id; the rowid from the first query is not used.
            while (getBlocksToDeleteStmt.step()) {
                if (debug.isDebugEnabled()) {
                    getBlocksToDeleteStmtStepWatch.stop();
                }
                blocks++;

                @SuppressWarnings("unused")
                long currentRowid = getBlocksToDeleteStmt.columnLong(0);
                long incremental = getBlocksToDeleteStmt.columnLong(1);

                Long blockRowid = null;
                Long blockId = null;

                try {
                    getBlockRowIdStmt.bind(1, blockNum);
                    getBlockRowIdStmt.bind(2, incremental);

                    if (debug.isDebugEnabled()) {
                        findBlockIdStepWatch.start();
                    }

                    boolean hasBlock = getBlockRowIdStmt.step();

                    if (debug.isDebugEnabled()) {
                        findBlockIdStepWatch.stop();
                    }

                    // A failed lookup leaves both values null, and the row is counted but not
                    // queued.
                    if (hasBlock) {
                        blockRowid = getBlockRowIdStmt.columnLong(0);
                        blockId = getBlockRowIdStmt.columnLong(1);
                    }
                } finally {
                    getBlockRowIdStmt.reset();
                }

                // insert rowid to delete list to handle delete of
                // blocks in the same order

                if ((blockRowid != null) && (blockId != null)) {
                    // first param is the rowid of the block pointer containing
                    // this incremental/blocknum pair
                    // second param is the block id as used by the block pointer
                    // table
                    try {
                        // The delete list's REPLACE conflict rule means a rowid already queued by
                        // an earlier range or scan is stored once.
                        insertIntoDeleteListStmt.bind(1, blockRowid.longValue());
                        insertIntoDeleteListStmt.bind(2, blockId.longValue());

                        if (debug.isDebugEnabled()) {
                            insertIntoDeleteListStmtStepWatch.start();
                        }

                        insertIntoDeleteListStmt.step();

                        if (debug.isDebugEnabled()) {
                            insertIntoDeleteListStmtStepWatch.stop();
                        }
                    } finally {
                        insertIntoDeleteListStmt.reset();
                    }
                }
                if (debug.isDebugEnabled()) {
                    getBlocksToDeleteStmtStepWatch.start();
                }
            }
            if (debug.isDebugEnabled()) {
                getBlocksToDeleteStmtStepWatch.stop();
            }

            if (debug.isDebugEnabled()) {
                updateStatsWatch.start();
            }
            if (stats != null) {
                // The count reported to stats and returned is the rows examined, including any
                // whose lookup found nothing.
                stats.calculatedBlocks(blocks);
            }
            if (debug.isDebugEnabled()) {
                updateStatsWatch.stop();
            }

            return blocks;
        } finally {
            // The reset in finally frees the shared statement for the next block number even when
            // a step throws.
            getBlocksToDeleteStmt.reset();

            if (debug.isDebugEnabled()) {
                addToDeleteListWatch.stop();
            }
        }
    }

    /**
     * Deletes the specified list of recovery points if possible. Input error checking
     * performed includes ignoring those that don't exist and refusing to
     * delete the newest recovery point. Also prints debugging information. Upon failure
     * changes made in this delete are rolled back which can be a very intensive
     * operation if large numbers of recovery points are being deleted.
     *
     * @param recoveryPoints the ids of the recovery points to delete
     * @param signal to check if we should interrupt
     * @param stats stats to keep track of
     * @throws BlockStoreException if a block store error occurs or the newest recovery point is in the list
     * @throws InterruptedException on interrupt
     */
    @Override
    public void deleteRecoveryPointList(List<Long> recoveryPoints,
            BlockStoreSignal signal, BulkDeleteRecoveryPointStats stats)
            throws BlockStoreException, InterruptedException {
        // A sorted copy is checked so the caller's list is untouched; sorting puts duplicates side
        // by side, which the loop catches against the previous value. Example: [5, 2, 5] sorts to
        // [2, 5, 5] and fails on the second 5.
        List<Long> sortedRps = new ArrayList<Long>();
        sortedRps.addAll(recoveryPoints);
        Collections.sort(sortedRps);
        long lastNumber = -1;
        for (int i = 0; i < sortedRps.size(); i++) {
            if (sortedRps.get(i) < 0) {
                throw new IllegalArgumentException(
                        "Cannot delete negative recovery point number "
                                + sortedRps.get(i));
            }
            if (sortedRps.get(i) == lastNumber) {
                throw new IllegalArgumentException(
                        "List of block store recovery points to delete contains duplicates");
            }
            lastNumber = sortedRps.get(i);
        }
        // Only the largest id is compared with the newest; an empty list leaves lastNumber at -1
        // and skips the comparison.
        if (lastNumber != -1) {
            // throws exception if trying to delete newest rp
            if (lastNumber == getNewestRecoveryPointID()) {
                throw new BlockStoreException(
                        "Errors.Blockstore.cannot-delete-newest-recovery-point");
            }
        }

        // Ids without a row are logged and dropped instead of failing the whole call.
        List<Long> rps = new ArrayList<Long>();
        for (int i = 0; i < sortedRps.size(); i++) {
            long rpId = sortedRps.get(i);
            if (!doesRecoveryPointExist(rpId)) {
                logger.warn(
                        "Errors.Blockstore.cannot-delete-block-store-recovery-point-doesn-not-exist",
                        rpId);
            } else {
                rps.add(rpId);
            }

        }

        if (signal != null) {
            signal.checkInterrupt();
        }

        long totalBlocksDeleted = 0;
        long totalBlocksAddedToDeleteList = 0;

        StopWatch timeDeleteOperation = new StopWatch();
        timeDeleteOperation.start();
        if (debug.isDebugEnabled()) {
            debug.debug(dbName + " Page Count (" + getPageCount()
                    + ") Page Cache (" + getPageCacheSize()
                    + ") Page Size (" + getPageSize() + ") Free List("
                    + getFreeListCount() + ")");
        }

        // Write locks are taken in ascending id order and released in reverse in the outer
        // finally, so two deletions with overlapping lists acquire shared locks in the same order;
        // every lock is held until the commit or rollback ends.
        for (long rp : rps) {
            Lock writeLock2 = getRecoveryPointRWLock(rp).writeLock();
            writeLock2.lock();
        }
        try {
            // One transaction covers the whole deletion, though deleteBlocks may commit and reopen
            // it part way through.
            beginTransaction();
            boolean finishedSuccessfully = false;

            if (stats != null) {
                stats.startedMerge();
                // Both free page counts start at the current value; the after count is set again
                // once the merge ends.
                stats.setFreePagesBefore(getFreeListCount());
                stats.setFreePagesAfter(getFreeListCount());
            }
            try {
                // tempDeleteList is created once and shared by every range, then dropped in the
                // finally even if a range fails.
                createDeleteListTempTable(DELETE_LIST_TEMP_TABLE_NAME);
                try {
                    StopWatch findToDelete = new StopWatch();

                    findToDelete.start();
                    if (stats != null) {
                        stats.startedCalculatingBlocks();
                    }

                    // group the recovery points into contiguous ranges
                    ExtentTree recoveryPointRanges = new ExtentTree(0, Long.MAX_VALUE);

                    // Setting each id as a one-long extent groups neighbours: [3, 4, 5, 8] gives
                    // one extent starting at 3 with length 3 and one at 8 with length 1, and each
                    // extent is handed on as one range.
                    for (long rp : rps) {
                        recoveryPointRanges.set(rp, 1L);
                    }

                    for (Extent extent : recoveryPointRanges) {
                        addBlocksToDeleteListFromDeletingRange(
                                extent.start,
                                extent.intervalEnd(), signal, stats);
                    }

                    findToDelete.stop();

                    if (debug.isDebugEnabled()) {
                        debug.debug(dbName + " Time to find blocks: " + findToDelete.getTime() + " msec");
                        debug.debug(dbName + " Total Blocks Added To Delete List: " +
                                totalBlocksAddedToDeleteList);
                    }

                    // Every range is queued before any pointer is deleted, so the scans of later
                    // ranges still see the pointer rows of earlier ones.
                    totalBlocksDeleted = deleteBlocks(signal, stats);

                    if (debug.isDebugEnabled()) {
                        debug.debug("Total Blocks Deleted: " + totalBlocksDeleted);
                    }
                } finally {
                    dropTempTable(DELETE_LIST_TEMP_TABLE_NAME);
                }

                // Recovery point rows and their allocation extents are removed only after the
                // blocks, before the final commit.
                for (long rp : rps) {
                    // remove recovery point from table
                    removeRecoveryPointFromRPS(rp);
                    // remove allocation extents from table for this rp
                    removeAllocationExtents(rp);
                }

                timeDeleteOperation.stop();
                if (debug.isDebugEnabled()) {
                    debug.debug(dbName + " Deleting recovery points "
                            + " took: " + timeDeleteOperation.getTime() / 1000 + " seconds"
                            + " and freed (" + totalBlocksDeleted + ") blocks");
                    debug.debug(dbName + " Page Count (" + getPageCount()
                            + ") Page Size (" + getPageSize()
                            + ") Free List(" + getFreeListCount() + ")");
                }
                finishedSuccessfully = true;
            } finally {
                // Commit or rollback runs in finally so the transaction ends on every path; a
                // rollback failure is only logged, while a commit failure propagates.
                if (finishedSuccessfully) {
                    if (debug.isDebugEnabled()) {
                        debug.debug("Starting commit");
                    }
                    commitChanges();
                    if (debug.isDebugEnabled()) {
                        debug.debug("Finished commit");
                    }
                } else {
                    if (debug.isDebugEnabled()) {
                        debug.debug("Starting rollback");
                    }
                    try {
                        rollbackChanges();
                    } catch (BlockStoreException bse) {
                        logger.error(bse, "Messages.Blockstore.failed-to-roll-back-changes");
                    }
                    if (debug.isDebugEnabled()) {
                        debug.debug("Finished rollback");
                    }
                }
                if (stats != null) {
                    stats.finishedMerge(finishedSuccessfully);
                    stats.setFreePagesAfter(getFreeListCount());
                }
            }
        } finally {
            // Release runs in reverse order of acquisition over the same filtered list.
            for (int i = rps.size() - 1; i >= 0; i--) {
                Lock writeLock2 = getRecoveryPointRWLock(rps.get(i).longValue()).writeLock();
                writeLock2.unlock();
            }
        }
    }

    /**
     * Caps one incremental vacuum step at the pages that fit in half the usable space of the
     * file's volume. Example: 10 GiB usable with 32768-byte pages gives 163840 pages, so a
     * maxPagesPerQuery of 1000 returns 1000; 40 MiB usable gives 640.
     */
    private int pickPagesPerQueryForVacuum(int maxPagesPerQuery)
            throws BlockStoreException {
        long pagesForHalfOfSpace = dbFile.getUsableSpace() / 2 / getPageSize();

        if (pagesForHalfOfSpace > Integer.MAX_VALUE) {
            return maxPagesPerQuery;
        }

        // No room for even one page is reported as an error rather than vacuuming nothing.
        if (pagesForHalfOfSpace == 0) {
            throw new BlockStoreException(
                    "Errors.Main.not-enough-usable-space");
        }

        // pagesForHalfOfSpace can fit into an int
        int numPages = Math.min((int)pagesForHalfOfSpace, maxPagesPerQuery);

        if (numPages <= 0) {
            numPages = 1;
        }

        return numPages;
    }

    /**
     * Returns true if freed up pages are available for reallocation.
     *
     * @return true if freed up pages are available for reallocation
     * @throws BlockStoreException on error
     */
    @Override
    public boolean needsVacuum() throws BlockStoreException {
        // True if this connection reports free pages or the block info store says it needs
        // vacuuming.
        return getFreeListCount() > 0 || blockInfoStore.needsVacuum();
    }

    /**
     * Starts an incremental vacuum of this block store, followed by a vacuum
     * of the block info store.
     *
     * @param maxNumPages the maximum number of pages to vacuum
     * @return an IVacuumCleaner with functions for continuing and stopping vacuum
     * @throws BlockStoreException on error
     * @throws IllegalArgumentException if <code>maxNumPages <= 0</code>
     */
    @Override
    public IVacuumCleaner startVacuum(final int maxNumPages) throws BlockStoreException {
    	// The request is validated before the page count is computed, so a non-positive value
    	// never reaches the disk space check.
    	if (maxNumPages <= 0) {
            throw new IllegalArgumentException("Attempt to vacuum 0 or less pages");
        }
        final int numPages = pickPagesPerQueryForVacuum(maxNumPages);

        try {
            return new IVacuumCleaner() {
                R1DBStatement deleteStmt = conn.prepare("PRAGMA incremental_vacuum(" + numPages + ")", false);
                boolean inBlockStoreDelete = true;

                boolean inBlockInfoStoreDelete = false;

                IVacuumCleaner blockInfoStoreVacuumCleaner;

                @Override
                public boolean continueVacuum() throws BlockStoreException {
                    try {
                        if (inBlockStoreDelete) {
                            boolean needsMoreDelete = deleteStmt.step();
                            if (needsMoreDelete) {
                                return true;
                            } else {
                                deleteStmt.dispose();

                                inBlockStoreDelete = false;

                                inBlockInfoStoreDelete = true;
                                blockInfoStoreVacuumCleaner = blockInfoStore.startVacuum(maxNumPages);

                                return true;
                            }
                        } else {
                            // In the second phase the inner cleaner's answer is returned as is.
                            return blockInfoStoreVacuumCleaner.continueVacuum();
                        }
                    } catch (R1DBException e) {
                        throw new BlockStoreException(e, "Failed to continue to vacuum the block store");
                    }
                }

                @Override
                public void close() throws BlockStoreException {
                    if (inBlockStoreDelete) {
                        deleteStmt.dispose();
                    }
                    if (inBlockInfoStoreDelete) {
                        blockInfoStoreVacuumCleaner.close();
                    }
                }
            };
        } catch (R1DBException e) {
            e.printStackTrace();
            throw new BlockStoreException(e, "Failed to vacuum block store");
        }
    }

    @Override
    protected BlockSumIterator readAllBlockSums(long recoveryPointID) throws BlockStoreException {
        try {
            // Picks for each block number the row with the largest incremental at or below the
            // recovery point, in block number order; the bound statement is not disposed here but
            // passed to the BlockSumIterator.
            R1DBStatement stmt =
                    conn.prepare(
                            "SELECT block_num, md5sum "
                                    + "FROM checksum "
                                    + " WHERE incremental <= ? "
                                    + "GROUP BY block_num "
                                    + "HAVING incremental = max(incremental)"
                                    + " ORDER BY block_num ASC", false);
            stmt.bind(1, recoveryPointID);

            return new BlockSumIterator(recoveryPointID, stmt);
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-get-block-sums-for-recovery-point",
                    recoveryPointID);
        }
    }

    @Override
    protected AllocatedBlockSumIterator readAllocatedBlockSums(long recoveryPointID)
            throws BlockStoreException {
        // Pairs the latest checksums with the allocation extents of the same recovery point.
        return new AllocatedBlockSumIterator(
                readAllBlockSums(recoveryPointID),
                readAllocationExtents(recoveryPointID));
    }

    @Override
    protected ExtentIterator readAllocationExtents(long recoveryPointID)
            throws BlockStoreException {
        try {
            // The bound statement is passed to ExtentIterator, which yields extents in ascending
            // start order.
            R1DBStatement stmt =
                    conn.prepare(String.format(
                            READ_ALLOCATION_EXTENT_SQL_FORMATTER, databaseName),
                            false);
            stmt.bind(1, recoveryPointID);

            return new ExtentIterator(recoveryPointID, stmt);
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-get-block-sums-for-recovery-point",
                    recoveryPointID);
        }
    }

    @Override
    @Deprecated
    public ExtentTree getExtentTree(long recoveryPointID) throws BlockStoreException {
        // Opening the recovery point fails for a missing id and supplies the total block count
        // that bounds the tree; the reader is closed before returning.
        IRecoveryPointReader rpr = openRecoveryPoint(recoveryPointID, null);
        try {
            long totalBlockCount = rpr.getTotalBlockCount();
            ExtentIterator extentIterator = readAllocationExtents(recoveryPointID);
            try {
                ExtentTree extentTree = new ExtentTree(0, totalBlockCount);
                Extent extent;
                while ((extent = extentIterator.next()) != null) {
                    extentTree.set(extent.start, extent.length);
                }
                return extentTree;
            } finally {
                extentIterator.close();
            }
        } finally {
            rpr.close();
        }
    }

    public R1DBExtentTree getR1DBExtentTree(long recoveryPointID) throws R1DBException, BlockStoreException {
        // Same as getExtentTree but the tree lives on this connection; the caller owns the
        // returned tree and must close it.
        IRecoveryPointReader rpr = openRecoveryPoint(recoveryPointID, null);
        try {
            long totalBlockCount = rpr.getTotalBlockCount();
            ExtentIterator extentIterator = readAllocationExtents(recoveryPointID);
            try {
                R1DBExtentTree extentTree = createR1DBExtentTree(0, totalBlockCount);
                Extent extent;
                while ((extent = extentIterator.next()) != null) {
                    extentTree.set(extent.start, extent.length);
                }
                return extentTree;
            } finally {
                extentIterator.close();
            }
        } finally {
            rpr.close();
        }
    }

    public void inPlaceOrR1DBExtentTreeFromAllocationExtents(R1DBExtentTree extentTree, long recoveryPointID)
            throws R1DBException, BlockStoreException {
        // ORs the allocation extents of a recovery point into an existing tree without clearing
        // it: a tree holding blocks 0..9 plus an extent at 20 of length 5 ends up with both. The
        // reader is opened to confirm the recovery point exists and closed afterwards.
        IRecoveryPointReader rpr = openRecoveryPoint(recoveryPointID, null);
        try {
            ExtentIterator extentIterator = readAllocationExtents(recoveryPointID);
            try {
                Extent extent;
                while ((extent = extentIterator.next()) != null) {
                    extentTree.set(extent.start, extent.length);
                }
            } finally {
                extentIterator.close();
            }
        } finally {
            rpr.close();
        }
    }

    @Override
    public long getTotalBlockCount(long recoveryPointID) throws BlockStoreException {
        // Goes through openRecoveryPoint, so a missing id throws instead of returning a count.
        IRecoveryPointReader rpr = openRecoveryPoint(recoveryPointID, null);
        try {
            return rpr.getTotalBlockCount();
        } finally {
            rpr.close();
        }
    }

    @Override
    public R1DBExtentTree createR1DBExtentTree(long start, long count) throws R1DBException {
        // Trees are created on this connection, as are the deletion code's bitmaps; each must be
        // closed by whoever created it.
        return new R1DBExtentTree(conn, start, count);
    }

    @Override
    public void writePartitionSector(long recoveryPointID, long sectorNum, byte[] data)
            throws BlockStoreException {
        try {
            // The statement is reset before binding rather than after, so it stays stepped between
            // calls; any Throwable, not only a database error, is wrapped.
            writeSectorsStmt.reset();
            writeSectorsStmt.bind(1, recoveryPointID);
            writeSectorsStmt.bind(2, sectorNum);
            writeSectorsStmt.bind(3, data);

            writeSectorsStmt.step();
        } catch (Throwable t) {
            throw new BlockStoreException(t,
                "Errors.Blockstore.failed-to-insert-partition-sector",
                t.getLocalizedMessage());
        }
    }

    @Override
    public List<PartitionSector> getPartitionSectors(long recoveryPointID)
            throws BlockStoreException {
        // Returns an empty list when the recovery point has no sectors.
        List<PartitionSector> retVal = new ArrayList<PartitionSector>();

        try {
            try {
                readSectorsStmt.bind(1, recoveryPointID);

                while (readSectorsStmt.step()) {
                    long sectorNum = readSectorsStmt.columnLong(0);
                    byte[] data = readSectorsStmt.columnBlob(1);

                    retVal.add(new PartitionSector(sectorNum, data));
                }
            } finally {
                readSectorsStmt.reset();
            }
        } catch (R1DBException dbe) {
            throw new BlockStoreException(dbe,
                    "Errors.Blockstore.failed-to-read-partition-sectors",
                    dbe.getLocalizedMessage());
        }

        return retVal;
    }

    @Override
    public void deletePartitionSectors(long recoveryPointID)
            throws BlockStoreException {
        R1DBStatement stmt = null;

        try {
            // Removes every stored sector of the recovery point.
            stmt = conn.prepare(String.format(DELETE_SECTORS_SQL, databaseName), false);
            stmt.bind(1, recoveryPointID);

            stmt.step();
        } catch (R1DBException dbe) {
            throw new BlockStoreException(dbe,
                    "Errors.Blockstore.failed-to-delete-partition-sectors",
                    dbe.getLocalizedMessage());
        }
    }

    @Override
    public String getJournalModeFromSqlite() throws R1DBException {
        R1DBStatement stmt = conn.prepare(PRAGMA_JOURNAL, false);
        try {
            stmt.step();
            return stmt.columnString(0);
        } finally {
            stmt.dispose();
        }
    }

    @Override
    public void enableJournalModeWAL() throws R1DBException {
        conn.exec(PRAGMA_JOURNAL + "=" + JOURNAL_WAL);
    }

    @Override
    public void disableJournalModeWAL() throws R1DBException {
        conn.exec(PRAGMA_JOURNAL + "=" + JOURNAL_DELETE);
    }

    @Override
    public void walCheckpoint() throws BlockStoreException {
        // no op
    }
}
