package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.GlobalUtil;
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
 *
 * This class implements a disksafe storage file based on the R1DB database
 * format.
 *
 * Block data and block checksums are kept in separate "block" and "checksum"
 * tables.
 *
 */
public class R1DBBlockStore extends BlockStore {

    /**
     * Two loggers: logger takes message keys handled by the i18n library, while debug is a plain
     * log4j logger used for literal diagnostic text and timings.
     */
    private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(R1DBBlockStore.class);
    private static final Logger debug = Logger.getLogger(R1DBBlockStore.class);

    private static final String ENGINE_NAME = "R1DB";

    /**
     * Default number of pages dedicated to the pager cache.
     */
    public static final int DEFAULT_PAGE_CACHE_SIZE_IN_PAGES = 512;

    /**
     * The chunk size set for the database file on Windows.
     */
    public static final int CHUNK_SIZE_IN_BYTES = 1024 * 1024 * 256;

    /**
     * The size, in bytes, of a database page. Must be a power of two between
     * 512 and 32768 inclusive.
     */
    public static final int DB_PAGE_SIZE = 32 * 1024;
    /**
     * Soft limits for the native heap that all connections allocate from.
     */
    public static final int DEFAULT_SOFT_HEAP_LIMIT = 32 * 1048576;
    /**
     * Edition-specific limits picked by getProductSoftHeapLimit; 160 * 1048576 is 167772160 bytes
     * (160 MiB), and the standard and advanced values equal the 32 MiB default.
     */
    public static final int DEFAULT_SOFT_HEAP_LIMIT_ENTERPRISE_PRODUCT = 160 * 1048576;
    public static final int DEFAULT_SOFT_HEAP_LIMIT_STANDARD_EDITION_PRODUCT = 32 * 1048576;
    public static final int DEFAULT_SOFT_HEAP_LIMIT_ADVANCED_EDITION_PRODUCT = 32 * 1048576;

    /**
     * Value of the count_changes pragma.
     */
    public static final String DEFAULT_COUNT_CHANGES = "OFF";

    /**
     * Maximum page count limit property. This property controls the maximum
     * size of the disksafe.
     */
    public static final long DEFAULT_MAX_PAGE_COUNT = (long) 2147483647; // Magic number max allowed for max page count

    /**
     * Value of the read_uncommitted pragma.
     */
    public static final String READ_UNCOMMITTED = "true";

    /**
     * Timeout for when a database is busy.
     */
    public static final int DEFAULT_BUSY_TIMEOUT = 600000;
    private static final String BLOCKSTORE_BUSY_TIMEOUT_PROPERTY = "blockstore.busy_timeout";

    public static final String CREATE_TABLES_SUPPORTING_LEGACY_FILE_FORMAT = "OFF";

    private static final String blockTableName = "block";

    /**
     * Column names used to build the merge query in findChangedOnceAndChangedTwiceForDeletingRange
     * and the temporary delete table; FIRST_INCREMENTAL_COLUMN names the "incremental" column,
     * which holds the recovery point ID a version was written under.
     */
    private static final String BLOCK_NUM_COLUMN = "block_num";
    private static final String FIRST_INCREMENTAL_COLUMN = "incremental";
    private static final String FLAGS_COLUMN = "flags";
    private static final String BLOCK_DATA_COLUMN = "block_data";
    private static final String MD5SUM_COLUMN = "md5sum";
    private static final String BLOCK_DATA_SIZE_COLUMN = "block_size";

    /**
     * Only the presence of this property matters: start then turns off the time and size triggers
     * in mergeCheckpoint, while a forced checkpoint still commits.
     */
    private static final String DISABLE_PERIODIC_COMMIT_ON_MERGE_PROPERY = "disable.merge.commit";
    /**
     * Static state shared by every instance in the process; start sets both once, and after that
     * globalInitCompleted makes later start calls do nothing.
     */
    private static boolean globalInitCompleted = false;
    private static boolean disablePeriodicCommitOnMerge = false;

    /**
     * Commit after this many bytes of blocks have been deleted during a merge.
     */
    private static final long COMMIT_EVERY_X_BYTES_DURING_DELETE = 1024 * 1024 * 1024 * 2L;

    /**
     * The minimum time to wait between commit attempts during a merge.
     */
    private static final long COMMIT_EVERY_X_MSEC_DURING_DELETE = 60L * 1000L;
    /**
     * Each row is one version of one block; the key (block_num, incremental) allows one row per
     * block number per recovery point, so a block's history is its rows ordered by incremental.
     */
    private static final String CREATE_BLOCK_TABLE_SQL;

    static {
        // @formatter:off
        CREATE_BLOCK_TABLE_SQL =
                "CREATE TABLE block("
                        + "block_num INTEGER NOT NULL, "
                        + "incremental INTEGER NOT NULL, "
                        + "flags INTEGER NOT NULL, "
                        + "block_data BLOB NOT NULL, "
                        + " PRIMARY KEY(block_num, incremental))";
        // @formatter:on
    }
    /**
     * Same key as the block table, holding the stored data length and MD5 sum. Merges, header
     * recounts and checksum reads consult only this table, so block and checksum rows are inserted
     * and deleted in pairs.
     */
    private static final String CREATE_CHECKSUM_TABLE_SQL;

    static {
        // @formatter:off
        CREATE_CHECKSUM_TABLE_SQL =
                "CREATE TABLE checksum ("
                        + "block_num INTEGER NOT NULL, "
                        + "incremental INTEGER NOT NULL, "
                        + "block_size INTEGER NOT NULL, "
                        + "md5sum BLOB NOT NULL, "
                        + " PRIMARY KEY(block_num, incremental))";
        // @formatter:on
    }
    /**
     * One row per allocated extent of a recovery point, keyed by (incremental, start);
     * READ_ALLOCATION_EXTENT_SQL returns them in ascending start order.
     */
    private static final String CREATE_ALLOCATION_TABLE_SQL;

    static {
        // @formatter:off
        CREATE_ALLOCATION_TABLE_SQL =
                "CREATE TABLE allocation ( "
                        + "incremental INTEGER NOT NULL, "
                        + " start INTEGER NOT NULL, "
                        + " length INTEGER NOT NULL, "
                        + " PRIMARY KEY(incremental, start))";
        // @formatter:on
    }

    /**
     * IF NOT EXISTS is needed because performUpdates runs this same statement on every load to add
     * the table to files created without it.
     */
    private static final String CREATE_PARTITION_TABLE_SQL;

    static {
        // @formatter:off
        CREATE_PARTITION_TABLE_SQL =
        		"CREATE TABLE IF NOT EXISTS partitionTable ( "
                        + "recoveryPointID INTEGER NOT NULL, "
                        + " sectorNum INTEGER NOT NULL, "
                        + " data BLOB NOT NULL, "
                        + " PRIMARY KEY(recoveryPointID, sectorNum))";
        // @formatter:on
    }

    /**
     * Indexes for lookups by incremental alone, such as the per-recovery-point scan of checksum
     * made while merging.
     */
    private static final String CREATE_BLOCK_INCREMENTAL_INDEX_SQL = "CREATE INDEX block_incremental ON block(incremental)";
    private static final String CREATE_CHECKSUM_INCREMENTAL_INDEX_SQL = "CREATE INDEX checksum_incremental ON checksum(incremental)";
    /**
     * createDB inserts a single row; loadDB and getHeaderStats read the first row returned, and
     * the stats UPDATE has no WHERE clause.
     */
    private static final String CREATE_HEADER_TABLE_SQL =
            "CREATE TABLE header "
                    + "(contentUUID TEXT,blockSize INTEGER, encType TEXT, blocksInStore INTEGER, blockBytesInStore INTEGER) ";
    /**
     * date holds milliseconds since the epoch from Date.getTime, and compType the numeric
     * CompressionType value.
     */
    private static final String CREATE_RECOVERY_POINT_TABLE_SQL =
            "CREATE TABLE recovery_point "
                    + "(id INTEGER, totalBlockCount INTEGER, compType INTEGER, date INTEGER ) ";
    /**
     * REPLACE with an explicit rowid removes any existing row that has that rowid or the same
     * (block_num, incremental) before inserting; insertChangedBlockNewWay binds the block number
     * as rowid and re-inserts a displaced row itself.
     */
    private static final String INSERT_BLOCK_SQL =
            "REPLACE INTO block"
                    + "(rowid,block_num,incremental,flags,block_data) "
                    + "VALUES"
                    + " (?, ?, ?, ?, ?)";
    /**
     * Plain INSERT forms, used with a NULL rowid by insertChangedBlockOldWay and with the block
     * number as rowid by insertChangedBlockForSeed; unlike REPLACE they never remove an existing
     * row.
     */
    private static final String INSERT_BLOCK_SQL_OLD =
            "INSERT INTO block"
                    + "(rowid,block_num,incremental,flags,block_data) "
                    + "VALUES"
                    + " (?, ?, ?, ?, ?)";
    /**
     * Checksum counterpart of INSERT_BLOCK_SQL, with the same rowid handling.
     */
    private static final String INSERT_CHECKSUM_SQL =
            "REPLACE INTO checksum"
                    + "(rowid,block_num,incremental,block_size,md5sum) "
                    + "VALUES"
                    + " (?, ?, ?, ?, ?)";
    private static final String INSERT_CHECKSUM_SQL_OLD =
            "INSERT INTO checksum"
                    + "(rowid,block_num,incremental,block_size,md5sum) "
                    + "VALUES"
                    + " (?, ?, ?, ?, ?)";
    /**
     * Values go in table column order: incremental, start, length.
     */
    private static final String INSERT_ALLOCATED_EXTENT_SQL =
            "INSERT INTO allocation "
                    + "VALUES "
                    + "(?, ?, ?)";
    /**
     * Newest version of a block at or before a recovery point. Example: block 9 has rows at
     * incrementals 0, 3 and 7; binding 9 and 5 returns the row from incremental 3.
     */
    private static final String READ_BLOCK_SQL =
            "SELECT incremental, flags, block_data"
                    + " FROM block"
                    + " WHERE block_num = ?"
                    + " AND incremental <= ?"
                    + " ORDER BY incremental DESC"
                    + " LIMIT 1";
    /**
     * Adds an exclusive lower bound. With the same rows, upper bound 5 and sinceRp 3 return
     * nothing because 3 is not greater than 3, while sinceRp 2 returns the row from 3.
     */
    private static final String READ_BLOCK_SINCE_RP_SQL =
            "SELECT incremental, flags, block_data"
                    + " FROM block"
                    + " WHERE block_num = ?"
                    + " AND incremental <= ?"
                    + " AND incremental > ?"
                    + " ORDER BY incremental DESC"
                    + " LIMIT 1";
    /**
     * Same lookups as the block queries, made against checksum and returning only the MD5 sum.
     */
    private static final String READ_BLOCK_SUM_SQL =
            "SELECT md5sum"
                    + " FROM checksum "
                    + " WHERE block_num = ?"
                    + " AND incremental <= ?"
                    + " ORDER BY incremental DESC"
                    + " LIMIT 1";
    private static final String READ_BLOCK_SUM_SINCE_RP_SQL =
            "SELECT md5sum"
                    + " FROM checksum "
                    + " WHERE block_num = ?"
                    + " AND incremental <= ?"
                    + " AND incremental > ?"
                    + " ORDER BY incremental DESC"
                    + " LIMIT 1";
    /**
     * Rowid lookups used by insertChangedBlockNewWay to save the row that a REPLACE at that rowid
     * would remove.
     */
    private static final String READ_BLOCK_BY_ROWID_SQL =
            "SELECT block_num, incremental, flags, block_data"
                    + " FROM block"
                    + " WHERE rowid  = ?"
                    + " LIMIT 1";
    private static final String READ_BLOCK_SUM_BY_ROWID_SQL =
            "SELECT block_num, incremental, block_size, md5sum"
                    + " FROM checksum "
                    + " WHERE rowid = ?"
                    + " LIMIT 1";
    private static final String READ_ALLOCATION_EXTENT_SQL =
            "SELECT start, length FROM allocation"
                    + " WHERE incremental = ?"
                    + " ORDER BY start ASC";
    /**
     * Newest means highest id; on an empty table no row comes back and getNewestRecoveryPointID
     * reports -1.
     */
    private static final String GET_NEWEST_RECOVERY_POINT_SQL =
            "SELECT id FROM recovery_point"
                    + " ORDER BY id DESC"
                    + " LIMIT 1";
    private static final String INSERT_RECOVERY_POINT_SQL =
            "INSERT INTO recovery_point"
                    + " VALUES (?, ?, ?, ?)";
    private static final String READ_RECOVERY_POINT_SQL =
            "SELECT totalBlockCount, compType, date"
                    + " FROM recovery_point"
                    + " WHERE id = ?";
    /**
     * Nearest neighbours of an id: the smallest id above it, and the largest id below it; the Java
     * wrappers return -1 when there is none.
     */
    private static final String GET_NEWER_RECOVERY_POINT_SQL =
            "SELECT id FROM recovery_point"
                    + " WHERE id > ?"
                    + " ORDER BY id ASC"
                    + " LIMIT 1";
    private static final String GET_OLDER_RECOVERY_POINT_SQL =
            "SELECT id FROM recovery_point"
                    + " WHERE id < ?"
                    + " ORDER BY id DESC"
                    + " LIMIT 1";
    /**
     * Temporary table created and dropped inside each call of deleteRecoveryPointList.
     */
    private static final String DELETE_LIST_TEMP_TABLE_NAME = "tempDeleteList";
    /**
     * Remove one (block_num, incremental) version; deleteBlocksForMerge runs both for each version
     * it drops.
     */
    private static final String DELETE_BLOCK_SQL =
            "DELETE FROM block"
                    + " WHERE block_num = ?"
                    + " AND incremental = ?";
    private static final String DELETE_CHECKSUM_SQL =
            "DELETE FROM checksum"
                    + " WHERE block_num = ?"
                    + " AND incremental = ?";
    /**
     * Lists one block's versions in (older, newer] from newest to oldest. LIMIT -1 means no row
     * limit, and the OFFSET skips that many of the newest rows, so binding 1 keeps the newest
     * version and 0 returns all of them for deletion.
     */
    private static final String GET_BLOCKS_TO_DELETE_SQL =
            " SELECT checksum.rowid, checksum.incremental, checksum.block_size"
                    + " FROM checksum "
                    + " WHERE block_num = ? "
                    + " AND incremental <= ? "
                    + " AND incremental > ? "
                    + " ORDER BY incremental DESC "
                    + " LIMIT -1 OFFSET ?";
    /**
     * Rowid of one exact version in the block table.
     */
    private static final String GET_BLOCK_ROWID_SQL =
            " SELECT block.rowid"
                    + " FROM block "
                    + " WHERE block_num = ? "
                    + " AND incremental = ?";
    /**
     * No WHERE clause, so the header counts are set on every header row.
     */
    private static final String UPDATE_HEADER_STATS_SQL =
            "UPDATE header SET blocksInStore = ?, blockBytesInStore = ?";

    /**
     * OR REPLACE means writing the same recovery point and sector number again overwrites the
     * earlier data.
     */
    private static final String INSERT_PARTITION_SECTOR_SQL = 
            "INSERT OR REPLACE INTO partitionTable VALUES (?, ?, ?)";
    private static final String READ_SECTORS_SQL =
            "SELECT sectorNum, data from partitionTable WHERE recoveryPointID = ?";
    /**
     * Used by deletePartitionSectors to drop every sector of one recovery point.
     */
    private static final String DELETE_SECTORS_SQL =
            "DELETE FROM partitionTable WHERE recoveryPointID = ?";

    /**
     * System property that selects the old insert method.
     */
    public static final String OLD_INSERT_PROPERTY = "old.insert";

    /**
     * WAL pragmas (Write-Ahead Logging).
     */
    public static final String PRAGMA_JOURNAL = "PRAGMA journal_mode";
    public static final String JOURNAL_WAL = "WAL";
    public static final String JOURNAL_DELETE = "DELETE";

    /**
     * Get the maximum allowable blockstore heap size for the current product
     * edition type.
     *
     * @return Native Heap Limit
     */
    public static int getProductSoftHeapLimit() {
        // On x86 systems return the lower limit
        if (System.getProperty("os.arch").equals("x86")) {
            // The x86 check comes before any edition check, so a 32-bit JVM gets 32 MiB whatever
            // the edition.
            return DEFAULT_SOFT_HEAP_LIMIT;
        }

        // Editions are tested in order: enterprise, then advanced, then standard or free standard.
        if (UIInsulator.getInstance() != null) {
            if (UIInsulator.getInstance().isEnterpriseEdition()) {
                return DEFAULT_SOFT_HEAP_LIMIT_ENTERPRISE_PRODUCT;
            } else if (UIInsulator.getInstance().isAdvancedEdition()) {
                return DEFAULT_SOFT_HEAP_LIMIT_ADVANCED_EDITION_PRODUCT;
            } else if (UIInsulator.getInstance().isStandardEdition() || UIInsulator.getInstance().isFreeStandardEdition()) {
                return DEFAULT_SOFT_HEAP_LIMIT_STANDARD_EDITION_PRODUCT;
            }
        }

        // The product type could not be detected
        logger.warn("Errors.Blockstore.detect-product-type-failed");
        // Reached when there is no UIInsulator instance or none of the edition checks is true; the
        // 32 MiB default is used.
        return DEFAULT_SOFT_HEAP_LIMIT;
    }
    /**
     * Call this function to initialize the disk safe storage lib. If this is
     * not called then a lot of global disksafe related settings are not going
     * to be set.
     *
     * @param heapSoftLimit Native heap soft limit; null or not positive picks
     * the product default.
     * @throws Exception Thrown on system errors.
     */
    public static void start(Integer heapSoftLimit) throws Exception {
        // Only a call made while globalInitCompleted is false does any work; later calls ignore
        // their argument, so the heap limit cannot be changed afterwards through start.
        if (globalInitCompleted == false) {
            logger.info("Messages.Blockstore.starting-disk-safe-block-store");
            Integer myHeapSoftLimit = heapSoftLimit;
            // Example: start(null) or start(0) on a non-x86 enterprise install sets 160 * 1048576
            // = 167772160 bytes, while start(50000000) uses 50000000 as given.
            if (myHeapSoftLimit == null || myHeapSoftLimit <= 0) {
                myHeapSoftLimit = R1DBBlockStore.getProductSoftHeapLimit();
            }
            logger.info("Messages.Blockstore.native-heap-memory-soft-limit", myHeapSoftLimit);
            logger.info("Messages.Blockstore.disk-safe-page-cache-size", DEFAULT_PAGE_CACHE_SIZE_IN_PAGES);
            // Set through a static R1DB call, so it applies to the native heap all connections
            // allocate from rather than to one store.
            R1DB.setSoftHeapLimit(myHeapSoftLimit);

            if (System.getProperty(DISABLE_PERIODIC_COMMIT_ON_MERGE_PROPERY) != null) {
                disablePeriodicCommitOnMerge = true;
            }

            globalInitCompleted = true;
        }
    }

    /**
     * Logs the shutdown of the disksafe storage.
     *
     * @throws Exception Thrown on system errors.
     */
    public static void shutdown() throws Exception {
        // Only logs; no connection is closed here, so each store still has to be closed through
        // close.
        logger.info("Messages.Blockstore.shutting-down-starting-disk-safe-block-store");
    }
    /**
     * Whether we are using the old_insert sql by default.
     */
    protected boolean useOldInsertMethod = false;
    /**
     * One connection per instance; createStatements prepares every statement field below on it,
     * and closeStatements disposes them before close disposes the connection.
     */
    protected R1DBConnection conn;
    /**
     * Prepared once per store and reused by every call: each method binds, steps, and resets in a
     * finally block so the next caller starts from a clean statement. They stay null until
     * createDB or loadDB succeeds, which closeStatements allows for.
     */
    protected R1DBStatement readBlockStatement;
    protected R1DBStatement readBlockSinceRpStatement;
    protected R1DBStatement readBlockByRowidStmt;
    protected R1DBStatement readBlockSumStatement;
    protected R1DBStatement readBlockSumSinceRpStatement;
    protected R1DBStatement readBlockSumByRowidStmt;
    protected R1DBStatement readAllocatedExtentStatement;
    protected R1DBStatement insertBlockStatement;
    protected R1DBStatement insertChecksumStatement;
    protected R1DBStatement insertBlockStatementOld;
    protected R1DBStatement insertChecksumStatementOld;
    protected R1DBStatement insertAllocatedExtentStatement;
    protected R1DBStatement getBlocksToDeleteStmt;
    protected R1DBStatement deleteBlockStmt;
    protected R1DBStatement deleteChecksumStmt;
    protected R1DBStatement getBlockRowIdStmt;
    protected R1DBStatement updateHeaderStatsStmt;
    protected R1DBStatement writeSectorsStmt;
    protected R1DBStatement readSectorsStmt;
    /**
     * Absolute path of the database file; initialize opens the connection on it.
     */
    protected String dbName;
    /**
     * Running deltas for the open transaction, changed by insertedBlocks and deletedBlocks;
     * commitChanges adds them to the header row, and begin, commit and rollback each zero them.
     * They can go negative while a merge deletes blocks.
     */
    private long blocksAddedDeletedThisTransaction = 0;
    private long blockBytesAddedDeletedThisTransaction = 0;

    /**
     * Use this to create a new disksafe.
     *
     * @param dbDir Where to save this disksafe.
     * @param contentUUID The unique id of this disksafe.
     * @param blockSize The size of each block in this disksafe.
     * @param encType The encryption type of this disksafe.
     * @return an R1DBBlockStore instance.
     * @throws BlockStoreException Thrown on system errors.
     */
    public static R1DBBlockStore create(File dbDir, String contentUUID, int blockSize, EncryptionType encType)
            throws BlockStoreException {

        // The file lies in dbDir and is named from the ID's device UID plus ".db", as built by
        // getFileForBlockStore.
        File dbFile = getFileForBlockStore(new BlockStoreID(dbDir, contentUUID));
        return createR1DBBlockStoreUsingFile(dbFile, contentUUID, blockSize, encType);
    }

    public static R1DBBlockStore createR1DBBlockStoreUsingFile(File dbFile, String contentUUID, int blockSize, EncryptionType encType) throws BlockStoreException {
        R1DBBlockStore db = new R1DBBlockStore(dbFile);
        db.initialize();
        db.createDB(contentUUID, blockSize, encType);
        return db;
    }

    /**
     * Use this function to open an existing disksafe.
     *
     * @param dbDir directory to disksafe.
     * @param contentUUID id of disksafe to open.
     * @return R1DBBlockStore instance.
     * @throws BlockStoreException Thrown on system errors.
     */
    public static R1DBBlockStore open(File dbDir, String contentUUID)
            throws BlockStoreException {
        // -1 and null tell updateHeaderData to leave the stored block size and encryption type
        // unchanged.
        return open(dbDir, contentUUID, -1, null);
    }

    /**
     * Use this function to open an existing disksafe. A blockSize other than
     * -1 and a non-null encType are written to the disksafe header.
     *
     * @param dbDir directory to disksafe.
     * @param contentUUID id of disksafe to open.
     * @param blockSize block size to store, or -1 to keep the stored one.
     * @param encType encryption type to store, or null to keep the stored one.
     * @return R1DBBlockStore instance.
     * @throws BlockStoreException Thrown on system errors.
     */
    public static R1DBBlockStore open(File dbDir, String contentUUID, int blockSize, EncryptionType encType)
            throws BlockStoreException {

        File dbFile = getFileForBlockStore(new BlockStoreID(dbDir, contentUUID));
        return openR1DBBlockStoreUsingFile(dbFile, blockSize, encType);
    }

    /**
     * Opens with the stored block size and encryption type left as they are.
     */
    public static R1DBBlockStore openR1DBBlockStoreUsingFile(File dbFile) throws BlockStoreException {
        return openR1DBBlockStoreUsingFile(dbFile, -1, null);
    }
    
    public static R1DBBlockStore openR1DBBlockStoreUsingFile(File dbFile, int blockSize, EncryptionType encType) throws BlockStoreException {
        boolean success = false;

        // Checked first because initialize opens the connection with a create flag, which would
        // otherwise make an empty file instead of reporting it missing.
        if (!dbFile.exists()) {
            throw new BlockStoreException("Errors.Metadata.block-store-not-found-for", dbFile.toString());
        }

        R1DBBlockStore db = new R1DBBlockStore(dbFile);
        try {
            db.initialize();
            db.loadDB(blockSize, encType);
            success = true;
        } finally {
            try {
                // If initialize or loadDB threw, the half-open store is closed so its connection
                // and statements are released, and the original exception keeps propagating; a
                // failure during that close is only logged so it cannot replace the original
                // error.
                if (!success) {
                    db.close();
                }
            } catch (Throwable t) {
                logger.error(t, "Errors.Blockstore.failed-to-close-block-store-after-open-failure");
            }
        }
        return db;
    }

    /**
     * Opens or creates a disksafe, which ever is required.
     *
     * @param dbDir Location of disksafe.
     * @param contentUUID disksafe id.
     * @param blockSize Size of blocks in disksafe.
     * @param encType Encryption type of disksafe to be opened.
     * @return R1DBBlockStore instance
     * @throws BlockStoreException Thrown if any errors occur.
     */
    public static R1DBBlockStore openOrCreate(final File dbDir, String contentUUID, int blockSize, EncryptionType encType)
            throws BlockStoreException {
        // Existence is judged by the database file alone; a leftover journal file does not count.
        if (doesExist(dbDir, contentUUID)) {
            return open(dbDir, contentUUID, blockSize, encType);
        } else {
            return create(dbDir, contentUUID, blockSize, encType);
        }
    }

    /**
     * Returns whether the given disksafe file exists.
     */
    public static boolean doesExist(File dbDir, String contentUUID) {
        File dbFile = getFileForBlockStore(new BlockStoreID(dbDir, contentUUID));
        return dbFile.exists();
    }

    /**
     * Deletes the database file, then its "-journal" sibling. A failed delete counts only if the
     * file still exists afterwards, so a file that vanished in the meantime still gives true.
     * Returns false at the first file that remains; if the main file stays, the journal is not
     * tried.
     */
    public static boolean destroy(File dbDir, String contentUUID) {
        File dbFile = getFileForBlockStore(new BlockStoreID(dbDir, contentUUID));
        if (dbFile.exists()) {
            if (!dbFile.delete()) {
                if (dbFile.exists()) {
                    return false;
                }
            }
        }
        File dbJournalFile = new File(dbFile.toString() + "-journal");
        if (dbJournalFile.exists()) {
            if (!dbJournalFile.delete()) {
                if (dbJournalFile.exists()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Same result as destroy(dbDir, contentUUID).
     */
    public static boolean removeBlockStoreFromDiskSafe(File dbDir, String contentUUID) {
        return destroy(dbDir, contentUUID);
    }

    /**
     * Closes this blockstore. Including all connections to the database.
     */
    @Override
    public void close() {
        // The isOpen guard makes a second close do nothing; statements are disposed before the
        // connection they were prepared on.
        if (conn.isOpen()) {
            closeStatements();
            conn.dispose();
        }
    }

    /**
     * Creates a block store backed by the given file.
     *
     * @param dbFile file containing this blockstore.
     */
    R1DBBlockStore(File dbFile) {
        // Vacuum mode and page size only take effect when createDB runs configCreatePragmas on a
        // new file; the old-insert choice depends on whether the system property is present when
        // the store is constructed.
        this.dbName = dbFile.getAbsolutePath();
        this.dbFile = dbFile;
        this.pageSize = DB_PAGE_SIZE;
        this.setVacuumMode(VacuumMode.VACUUM_MODE_INCREMENTAL);
        this.useOldInsertMethod = (System.getProperty(OLD_INSERT_PROPERTY) != null);
    }

    @Override
    public String getEngineName() {
        return ENGINE_NAME;
    }

    protected void initialize() throws BlockStoreException {
        try {
            this.conn = new R1DBConnection(new File(this.dbName));

            // Read/write and create, plus a cache flag depending on the build
            int flags = 6;
            // The build type checks alone decide which of the two cache flags is added to the
            // read/write and create flags.
            if (GlobalUtil.isCSBMBuild() || GlobalUtil.isSSBMBuild()) {
                flags |= 0x40000;
            } else {
                flags |= 0x20000;
            }
            this.conn.openV2(flags);
            if (logger.isDebugEnabled()) {
                logger.debug("Debug.Blockstore.r1db-version", R1DB.getSQLiteVersion());
            }

        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.could-not-open-or-create-block-store");
        }
    }

    /**
     *
     * Read block data from the block store.
     *
     * @param incrementalNum ID of the recovery point.
     * @param blockNum number of the block to be read.
     * @return StoredBlock instance.
     * @throws BlockStoreException Thrown on system errors.
     */
    @Override
    public StoredBlock readBlock(long incrementalNum, long blockNum) throws BlockStoreException {
        // The outer try turns an R1DBException from bind, step or reset into a
        // BlockStoreException; the inner finally resets even on the early return so the shared
        // statement can be reused.
        try {
            try {
                readBlockStatement.bind(1, blockNum);
                readBlockStatement.bind(2, incrementalNum);

                if (!readBlockStatement.step()) {
                    // No matching block.
                    return null;
                } else {
                    // The incremental of the version actually found can be lower than
                    // incrementalNum, and it is what StoredBlock receives.
                    int firstIncremental = readBlockStatement.columnInt(0);
                    int flags = readBlockStatement.columnInt(1);
                    byte[] blockData = readBlockStatement.columnBlob(2);
                    StoredBlock b = new StoredBlock(firstIncremental, blockNum, flags, blockData);

                    return b;
                }
            } finally {
                readBlockStatement.reset();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block", blockNum);
        }
    }

    /**
     * Read block data from the blockstore since a particular snapshot.
     *
     * @param incrementalNum ID of the snapshot.
     * @param blockNum number of the block to be read.
     * @param sinceRp Snapshot ID.
     * @return StoredBlock instance.
     * @throws BlockStoreException Thrown on system errors.
     */
    @Override
    public StoredBlock readBlockSinceRp(long incrementalNum, long blockNum, long sinceRp) throws BlockStoreException {
        // Same flow as readBlock with the extra lower bound, so null here also means the block was
        // not written in (sinceRp, incrementalNum].
        try {
            try {
                readBlockSinceRpStatement.bind(1, blockNum);
                readBlockSinceRpStatement.bind(2, incrementalNum);
                readBlockSinceRpStatement.bind(3, sinceRp);

                if (!readBlockSinceRpStatement.step()) {
                    // No matching block.
                    return null;
                } else {
                    int firstIncremental = readBlockSinceRpStatement.columnInt(0);
                    int flags = readBlockSinceRpStatement.columnInt(1);
                    byte[] blockData = readBlockSinceRpStatement.columnBlob(2);
                    StoredBlock b = new StoredBlock(firstIncremental, blockNum, flags, blockData);

                    return b;
                }
            } finally {
                readBlockSinceRpStatement.reset();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block", blockNum);
        }
    }

    /**
     * Finds the MD5 checksum for a particular block number for a particular
     * snapshot.
     *
     * @param incrementalNum Snapshot ID.
     * @param blockNum number of the block.
     * @return md5sum.
     * @throws BlockStoreException Thrown on system errors.
     */
    @Override
    public byte[] readBlockSum(long incrementalNum, long blockNum) throws BlockStoreException {
        // Returns the MD5 sum of the newest version at or before incrementalNum, or null when the
        // block has no checksum row in that range.
        try {
            try {
                readBlockSumStatement.bind(1, blockNum);
                readBlockSumStatement.bind(2, incrementalNum);

                if (!readBlockSumStatement.step()) {
                    // No matching block.
                    return null;
                } else {
                    byte[] md5sum = readBlockSumStatement.columnBlob(0);
                    return md5sum;
                }

            } finally {
                readBlockSumStatement.reset();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block-sum");
        }
    }

    /**
     * Finds the MD5 checksum for a particular block number for a particular
     * snapshot.
     *
     * @param incrementalNum Snapshot ID.
     * @param blockNum number of the block.
     * @return md5sum.
     * @throws BlockStoreException Thrown on system errors.
     */
    @Override
    public byte[] readBlockSumSinceRp(long incrementalNum, long blockNum, long sinceRp) throws BlockStoreException {
        // As readBlockSum, but only versions newer than sinceRp count.
        try {
            try {
                readBlockSumSinceRpStatement.bind(1, blockNum);
                readBlockSumSinceRpStatement.bind(2, incrementalNum);
                readBlockSumSinceRpStatement.bind(3, sinceRp);

                if (!readBlockSumSinceRpStatement.step()) {
                    // No matching block.
                    return null;
                } else {
                    byte[] md5sum = readBlockSumSinceRpStatement.columnBlob(0);
                    return md5sum;
                }

            } finally {
                readBlockSumSinceRpStatement.reset();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block-sum");
        }
    }

    /**
     * Insert block into block store using the old method.
     *
     * @param incrementalNum Incremental number of this recovery point.
     * @param block The block to store.
     * @return Whether input block is a duplicate of existing block
     * @throws R1DBException Thrown on R1DB related errors.
     */
    private boolean insertChangedBlockOldWay(long incrementalNum, Block block) throws R1DBException {
        // The rowid is bound NULL so the database assigns one; a plain INSERT never removes an
        // existing row, unlike the REPLACE path.
        try {
            // First insert the block data (NULL for rowid gives auto increment pk)
            insertBlockStatementOld.bindNull(1);
            insertBlockStatementOld.bind(2, block.getBlockNum());
            insertBlockStatementOld.bind(3, incrementalNum);
            insertBlockStatementOld.bind(4, block.getFlags());
            insertBlockStatementOld.bind(5, block.getBlockData());
            insertBlockStatementOld.step();
        } finally {
            insertBlockStatementOld.reset();
        }

        // Finally insert the checksum for the block
        try {
            // The checksum row is written after the block row, each in its own try so both
            // statements are reset even when one fails. No transaction is begun here, so atomicity
            // across the two rows is up to the caller.
            insertChecksumStatementOld.bindNull(1);
            insertChecksumStatementOld.bind(2, block.getBlockNum());
            insertChecksumStatementOld.bind(3, incrementalNum);
            insertChecksumStatementOld.bind(4, block.getBlockData().length);
            insertChecksumStatementOld.bind(5, block.getMd5sum());
            insertChecksumStatementOld.step();
        } finally {
            insertChecksumStatementOld.reset();
        }
        return false;
    }

    /**
     * Seed path for incremental 0: the block number becomes the rowid in both tables, so row n
     * holds block n. Nothing is read or moved first, unlike insertChangedBlockNewWay.
     */
    private boolean insertChangedBlockForSeed(long incrementalNum, Block block) throws R1DBException {
        // First insert the block data, using the block number as rowid
        try {
            insertBlockStatementOld.bind(1, block.getBlockNum());
            insertBlockStatementOld.bind(2, block.getBlockNum());
            insertBlockStatementOld.bind(3, incrementalNum);
            insertBlockStatementOld.bind(4, block.getFlags());
            insertBlockStatementOld.bind(5, block.getBlockData());
            insertBlockStatementOld.step();
        } finally {
            insertBlockStatementOld.reset();
        }

        // Finally insert the checksum for the block
        try {
            insertChecksumStatementOld.bind(1, block.getBlockNum());
            insertChecksumStatementOld.bind(2, block.getBlockNum());
            insertChecksumStatementOld.bind(3, incrementalNum);
            insertChecksumStatementOld.bind(4, block.getBlockData().length);
            insertChecksumStatementOld.bind(5, block.getMd5sum());
            insertChecksumStatementOld.step();
        } finally {
            insertChecksumStatementOld.reset();
        }
        return false;
    }

    /**
     * Insert block into block store using replace instead of insert.
     *
     * @param incrementalNum Incremental number of this recovery point.
     * @param block The block to store.
     * @return Whether input block is a duplicate of existing block
     * @throws R1DBException Thrown on R1DB related errors.
     */
    private boolean insertChangedBlockNewWay(long incrementalNum, Block block) throws R1DBException {
        // Holders for a row that the REPLACE below would remove; foundBlockToMove stays false when
        // no row has that rowid.
        boolean foundBlockToMove = false;
        long foundBlockNum = -1;
        long foundIncremental = -1;
        int foundFlags = 0;
        byte[] foundBlockData = null;

        // First fetch the row already at the new block.rowid if it exists.
        // The replace overwrites it and it is then re-inserted with a new rowid.
        try {
            // This read must come before the REPLACE, which deletes whatever row has rowid equal
            // to the block number, and it keeps the only copy of that row. Example: storing block
            // 7 for incremental 5 while rowid 7 holds block 7 from incremental 3 saves that row,
            // replaces it, then re-inserts it.
            readBlockByRowidStmt.bind(1, block.getBlockNum());
            foundBlockToMove = readBlockByRowidStmt.step();
            if (foundBlockToMove) {
                foundBlockNum = readBlockByRowidStmt.columnLong(0);
                foundIncremental = readBlockByRowidStmt.columnLong(1);
                foundFlags = readBlockByRowidStmt.columnInt(2);
                foundBlockData = readBlockByRowidStmt.columnBlob(3);
            }
        } finally {
            readBlockByRowidStmt.reset();
        }
        try {
            // The new version takes rowid = block number.
            insertBlockStatement.bind(1, block.getBlockNum());
            insertBlockStatement.bind(2, block.getBlockNum());
            insertBlockStatement.bind(3, incrementalNum);
            insertBlockStatement.bind(4, block.getFlags());
            insertBlockStatement.bind(5, block.getBlockData());
            insertBlockStatement.step();
        } finally {
            insertBlockStatement.reset();
        }

        // The displaced version goes back with a NULL rowid so the database picks a fresh one; its
        // block number, incremental, flags and data are unchanged.
        if (foundBlockToMove) {
            try {
                insertBlockStatement.bindNull(1);
                insertBlockStatement.bind(2, foundBlockNum);
                insertBlockStatement.bind(3, foundIncremental);
                insertBlockStatement.bind(4, foundFlags);
                insertBlockStatement.bind(5, foundBlockData);
                insertBlockStatement.step();
            } finally {
                insertBlockStatement.reset();
            }
        }

        // Do the same for the row already at the new checksum.rowid.
        boolean foundChecksumToMove = false;
        // Same read, replace, re-insert sequence for checksum; the fresh rowids given to moved
        // block and checksum rows are picked independently.
        long foundChecksumBlockNum = -1;
        long foundChecksumIncremental = -1;
        int foundChecksumBlockDataSize = -1;
        byte[] foundChecksumChecksum = null;
        try {
            readBlockSumByRowidStmt.bind(1, block.getBlockNum());
            foundChecksumToMove = readBlockSumByRowidStmt.step();
            if (foundChecksumToMove) {
                foundChecksumBlockNum = readBlockSumByRowidStmt.columnLong(0);
                foundChecksumIncremental = readBlockSumByRowidStmt.columnLong(1);
                foundChecksumBlockDataSize = readBlockSumByRowidStmt.columnInt(2);
                foundChecksumChecksum = readBlockSumByRowidStmt.columnBlob(3);
            }
        } finally {
            readBlockSumByRowidStmt.reset();
        }


        try {
            insertChecksumStatement.bind(1, block.getBlockNum());
            insertChecksumStatement.bind(2, block.getBlockNum());
            insertChecksumStatement.bind(3, incrementalNum);
            insertChecksumStatement.bind(4, block.getBlockData().length);
            insertChecksumStatement.bind(5, block.getMd5sum());
            insertChecksumStatement.stepThrough();
        } finally {
            insertChecksumStatement.reset();
        }
        if (foundChecksumToMove) {
            try {
                insertChecksumStatement.bindNull(1);
                insertChecksumStatement.bind(2, foundChecksumBlockNum);
                insertChecksumStatement.bind(3, foundChecksumIncremental);
                insertChecksumStatement.bind(4, foundChecksumBlockDataSize);
                insertChecksumStatement.bind(5, foundChecksumChecksum);
                insertChecksumStatement.stepThrough();
            } finally {
                insertChecksumStatement.reset();
            }
        }
        // The helpers for all three insert paths return false.
        return false;
    }

    /**
     * Insert block into block store.
     *
     * @param incrementalNum Incremental number of this recovery point.
     * @param block The block to store.
     * @return Whether input block is a duplicate of existing block
     * @throws BlockStoreException Thrown on system errors.
     */
    @Override
    public boolean insertChangedBlock(long incrementalNum, Block block) throws BlockStoreException {
        try {
            boolean wasDedup = false;
            // Incremental 0 always takes the seed path, even when the old-insert property is set;
            // other incrementals use the plain INSERT path when the property was present at
            // construction, and the REPLACE path otherwise.
            if (incrementalNum == 0) {
                wasDedup = insertChangedBlockForSeed(incrementalNum, block);
            } else if (this.useOldInsertMethod) {
                wasDedup = insertChangedBlockOldWay(incrementalNum, block);
            } else {
                wasDedup = insertChangedBlockNewWay(incrementalNum, block);
            }

            // TODO cache and insert these in batches to reduce i/o
            incrementHeaderStats(1, block.getBlockData().length);
            // The header row was just updated once for this block by a read and a write of its
            // own, separate from the transaction deltas that commitChanges adds.
            return wasDedup;
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-insert-block", block.getBlockNum(), e.getMessage());
        }
    }

    /**
     * Insert allocation extent into blockstore. An allocation extent is defined
     * as a starting block and length that represents the index of the first
     * block of data that has been backed up for an allocated contiguous region
     * of data on a block device and the number of blocks it consists of.
     *
     * @param incrementalNum Incremental number of this recovery point.
     * @param start index of the first block of the extent
     * @param length number of blocks of the allocated extent
     * @throws BlockStoreException
     */
    @Override
    public void insertAllocatedExtent(long incrementalNum, long start, long length) throws BlockStoreException {
        // Rows are keyed by (incremental, start), so a second extent with the same start for one
        // recovery point conflicts with the primary key.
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

    @Override
    public IRecoveryPointWriter newRecoveryPointWithSizeHint(
            long totalBlockCount, long allocatedBlockCount, CompressionType compType, boolean isSeed)
            throws BlockStoreException {
        // Only the sign of allocatedBlockCount is checked before delegating to newRecoveryPoint.
        if (allocatedBlockCount < 0) {
            throw new IllegalArgumentException("New recovery point allocated block count cannot be negative");
        }
        return newRecoveryPoint(totalBlockCount, compType);
    }

    @Override
    public IRecoveryPointWriter newRecoveryPoint(long totalBlockCount, CompressionType compType) throws BlockStoreException {
        if (totalBlockCount < 0) {
            throw new IllegalArgumentException("New recovery point total block count cannot be negative");
        }

        // Begins a transaction that stays open on success: the insert is not committed here, and
        // the writer is returned inside that transaction. Any failure, including one from
        // getNewestRecoveryPointID, rolls back before rethrowing.
        beginTransaction();
        try {
            // IDs grow by one from the newest. With no recovery points the newest is -1, so the
            // first ID is 0, which insertChangedBlock treats as the seed.
            long newRecoveryPointID = getNewestRecoveryPointID() + 1;

            R1DBStatement insertStmt = conn.prepare(INSERT_RECOVERY_POINT_SQL, false);

            try {
                // One Date is stored as milliseconds in the row and passed to the writer, so both
                // hold the same time.
                Date dateNow = new Date();
                insertStmt.bind(1, newRecoveryPointID);
                insertStmt.bind(2, totalBlockCount);
                insertStmt.bind(3, compType.getValue());
                insertStmt.bind(4, dateNow.getTime());
                insertStmt.step();
                return new BSRecoveryPoint(this, newRecoveryPointID, totalBlockCount, compType, dateNow);
            } finally {
                // Prepared per call and disposed here, unlike the shared statement fields.
                insertStmt.dispose();
            }
        } catch (Throwable e) {
            try {
                rollbackChanges();
            } catch (BlockStoreException bse) {
                logger.error(bse, "Messages.Blockstore.failed-to-roll-back-changes");
            }
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-create-new-recovery-point-changes-rolled-back");
        }
    }

    /**
     * Returns -1 when the recovery_point table is empty; the ID is read through columnInt.
     */
    protected long getNewestRecoveryPointID() throws BlockStoreException {
        try {
            R1DBStatement stmt = conn.prepare(GET_NEWEST_RECOVERY_POINT_SQL, false);
            try {

                if (!stmt.step()) {
                    return -1;
                }
                return stmt.columnInt(0);
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-newest-recovery-point-id");
        }
    }

    /**
     * With IDs 0, 2 and 5, this returns 5 for 2 and -1 for 5.
     */
    protected long getNewerRecoveryPointID(long recoveryPointID) throws BlockStoreException {
        try {
            R1DBStatement stmt = conn.prepare(GET_NEWER_RECOVERY_POINT_SQL, false);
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
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-find-recovery-point-id-newer-than", recoveryPointID);
        }
    }

    /**
     * With IDs 0, 2 and 5, this returns 0 for 2 and -1 for 0; mergeRecoveryPointRange then binds
     * -1 as the exclusive lower bound, which admits incremental 0.
     */
    protected int getOlderRecoveryPointID(long recoveryPointID) throws BlockStoreException {
        try {
            R1DBStatement stmt = conn.prepare(GET_OLDER_RECOVERY_POINT_SQL, false);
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
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-find-recovery-point-id-newer-than", recoveryPointID);
        }
    }


    /**
     * Open a recovery point for reading.
     *
     * @param recoveryPointID ID of the recovery point
     * @param blockStoreCipher The encryption instance. Leave null for no encryption.
     * @return IRecoveryPoint instance.
     * @throws BlockStoreException
     */
    @Override
    public IRecoveryPointReader openRecoveryPoint(long recoveryPointID, IBlockStoreCipher blockStoreCipher) throws BlockStoreException {
        // Takes the recovery point's read lock before reading its row. On success the lock is
        // still held when the reader is returned; only the failure paths unlock it in the finally,
        // so the lock outlives this call.
        if (recoveryPointID < 0) {
            throw new IllegalArgumentException("Cannot open negative recovery point " + recoveryPointID);
        }
        boolean finishedSuccessfully = false;
        Lock readLock = this.getRecoveryPointRWLock(recoveryPointID).readLock();
        readLock.lock();
        try {
            R1DBStatement getRecoveryPointStmt = conn.prepare(READ_RECOVERY_POINT_SQL, false);
            try {
                getRecoveryPointStmt.bind(1, recoveryPointID);
                if (getRecoveryPointStmt.step()) {
                    long totalBlockCount = getRecoveryPointStmt.columnLong(0);
                    // The stored compType integer is mapped back through CompressionType.valueOf,
                    // and the date from epoch milliseconds.
                    CompressionType compType = CompressionType.valueOf(getRecoveryPointStmt.columnInt(1));
                    Date date = new Date(getRecoveryPointStmt.columnLong(2));
                    finishedSuccessfully = true;
                    return new BSRecoveryPoint(this, blockStoreCipher, recoveryPointID, totalBlockCount, compType, date);
                } else {
                    throw new BlockStoreException("Errors.Blockstore.failed-to-read-recovery-point-does-not-exist", recoveryPointID);
                }
            } finally {
                getRecoveryPointStmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-open-recovery-point", recoveryPointID);
        } finally {
            if (!finishedSuccessfully) {
                readLock.unlock();
            }
        }
    }

    @Override
    public boolean doesRecoveryPointExist(long recoveryPointID) throws BlockStoreException {
        // A negative ID returns false without taking any lock.
        if (recoveryPointID < 0) {
            return false;
        }
        // finishedSuccessfully is never set here, so the finally always unlocks; the lock covers
        // only the lookup itself.
        boolean finishedSuccessfully = false;
        Lock readLock = this.getRecoveryPointRWLock(recoveryPointID).readLock();
        readLock.lock();
        try {
            R1DBStatement getRecoveryPointStmt = conn.prepare(READ_RECOVERY_POINT_SQL, false);

            try {
                getRecoveryPointStmt.bind(1, recoveryPointID);
                if (getRecoveryPointStmt.step()) {
                    return true;
                } else {
                    return false;
                }
            } finally {
                getRecoveryPointStmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-open-recovery-point", recoveryPointID);
        } finally {
            if (!finishedSuccessfully) {
                readLock.unlock();
            }
        }
    }

    /**
     * Start a transaction for committing inserted blocks. All inserts after
     * this are undone if commitChanges is not called before close()
     * @throws BlockStoreException Thrown on system errors.
     */
    @Override
    public void beginTransaction() throws BlockStoreException {
        // A plain "begin" does not nest, so callers end any open transaction first;
        // mergeCheckpoint commits before beginning again. The deltas are zeroed only after begin
        // succeeds.
        try {
            conn.exec("begin");
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }

        this.blockBytesAddedDeletedThisTransaction = 0;
        this.blocksAddedDeletedThisTransaction = 0;
    }

    /**
     * Commits changes to the disksafe storage that were added after a
     * beginTransaction statement was called.
     * @throws BlockStoreException
     */
    @Override
    public void commitChanges() throws BlockStoreException {
        // The pending deltas are written to the header before the commit so the count change is
        // part of the same transaction; if the commit throws, the deltas are left as they were.
        incrementHeaderStats(blocksAddedDeletedThisTransaction, blockBytesAddedDeletedThisTransaction);
        try {
            conn.exec("commit");
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
        this.blockBytesAddedDeletedThisTransaction = 0;
        this.blocksAddedDeletedThisTransaction = 0;
    }

    @Override
    public void rollbackChanges() throws BlockStoreException {
        try {
            // The deltas are zeroed only when the rollback succeeds.
            conn.exec("rollback");
            this.blockBytesAddedDeletedThisTransaction = 0;
            this.blocksAddedDeletedThisTransaction = 0;
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-roll-back-changes-made-to-the-block-store");
        }
    }

    /**
     * Called at the end of both createDB and loadDB, after the tables exist; loadDB runs
     * performUpdates first so partitionTable exists before writeSectorsStmt and readSectorsStmt
     * are prepared.
     */
    protected void createStatements() throws R1DBException {
        insertBlockStatement = conn.prepare(INSERT_BLOCK_SQL, false);
        insertBlockStatementOld = conn.prepare(INSERT_BLOCK_SQL_OLD, false);
        insertChecksumStatement = conn.prepare(INSERT_CHECKSUM_SQL, false);
        insertChecksumStatementOld = conn.prepare(INSERT_CHECKSUM_SQL_OLD, false);
        insertAllocatedExtentStatement = conn.prepare(INSERT_ALLOCATED_EXTENT_SQL, false);
        readBlockStatement = conn.prepare(READ_BLOCK_SQL, false);
        readBlockSinceRpStatement = conn.prepare(READ_BLOCK_SINCE_RP_SQL, false);
        readBlockByRowidStmt = conn.prepare(READ_BLOCK_BY_ROWID_SQL, false);
        readBlockSumStatement = conn.prepare(READ_BLOCK_SUM_SQL, false);
        readBlockSumSinceRpStatement = conn.prepare(READ_BLOCK_SUM_SINCE_RP_SQL, false);
        readBlockSumByRowidStmt = conn.prepare(READ_BLOCK_SUM_BY_ROWID_SQL, false);
        readAllocatedExtentStatement = conn.prepare(READ_ALLOCATION_EXTENT_SQL, false);
        getBlocksToDeleteStmt = conn.prepare(GET_BLOCKS_TO_DELETE_SQL, false);
        deleteBlockStmt = conn.prepare(DELETE_BLOCK_SQL, false);
        deleteChecksumStmt = conn.prepare(DELETE_CHECKSUM_SQL, false);
        getBlockRowIdStmt = conn.prepare(GET_BLOCK_ROWID_SQL, false);
        updateHeaderStatsStmt = conn.prepare(UPDATE_HEADER_STATS_SQL, false);
        writeSectorsStmt = conn.prepare(INSERT_PARTITION_SECTOR_SQL, false);
        readSectorsStmt = conn.prepare(READ_SECTORS_SQL, false);
    }

    /**
     * Each field is checked for null so close also works after createStatements failed part way
     * through.
     */
    protected void closeStatements() {
        if (insertBlockStatement != null) {
            insertBlockStatement.dispose();
        }
        if (insertBlockStatementOld != null) {
            insertBlockStatementOld.dispose();
        }
        if (insertChecksumStatement != null) {
            insertChecksumStatement.dispose();
        }
        if (insertChecksumStatementOld != null) {
            insertChecksumStatementOld.dispose();
        }
        if (insertAllocatedExtentStatement != null) {
            insertAllocatedExtentStatement.dispose();
        }
        if (readBlockStatement != null) {
            readBlockStatement.dispose();
        }
        if (readBlockSinceRpStatement != null) {
            readBlockSinceRpStatement.dispose();
        }
        if (readBlockByRowidStmt != null) {
            readBlockByRowidStmt.dispose();
        }
        if (readBlockSumStatement != null) {
            readBlockSumStatement.dispose();
        }
        if (readBlockSumSinceRpStatement != null) {
            readBlockSumSinceRpStatement.dispose();
        }
        if (readBlockSumByRowidStmt != null) {
            readBlockSumByRowidStmt.dispose();
        }
        if (readAllocatedExtentStatement != null) {
            readAllocatedExtentStatement.dispose();
        }
        if (getBlocksToDeleteStmt != null) {
            getBlocksToDeleteStmt.dispose();
        }
        if (deleteBlockStmt != null) {
            deleteBlockStmt.dispose();
        }
        if (deleteChecksumStmt != null) {
            deleteChecksumStmt.dispose();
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

    /**
     * Adds to the pending deltas; both arguments must be non-negative, and the direction comes
     * from choosing insertedBlocks or deletedBlocks.
     */
    protected void insertedBlocks(long blocksInserted, long bytesInserted) {
        if (blocksInserted < 0 || bytesInserted < 0) {
            throw new IllegalArgumentException("blocksInserted and bytesInserted cannot be negative");
        }
        this.blocksAddedDeletedThisTransaction += blocksInserted;
        this.blockBytesAddedDeletedThisTransaction += bytesInserted;
    }

    /**
     * Example: starting from zero, deletedBlocks(3, 12288) leaves the deltas at -3 and -12288, and
     * the next commitChanges lowers the header counts by those amounts.
     */
    protected void deletedBlocks(long blocksDeleted, long bytesDeleted) {
        if (blocksDeleted < 0 || bytesDeleted < 0) {
            throw new IllegalArgumentException("blocksDeleted and bytesDeleted cannot be negative");
        }

        this.blocksAddedDeletedThisTransaction -= blocksDeleted;
        this.blockBytesAddedDeletedThisTransaction -= bytesDeleted;
    }
    /**
     * pageSize and vacuumMode are read only by configCreatePragmas; dbFile serves the usable-space
     * check in pickPagesPerQueryForVacuum and the instance destroy.
     */
    private int pageSize;
    private VacuumMode vacuumMode;
    private final File dbFile;

    private void setVacuumMode(VacuumMode vacuumMode) {
        this.vacuumMode = vacuumMode;
    }

    /**
     * Per-connection settings applied on both create and load. The busy timeout comes from the
     * system property when it parses as an int, otherwise DEFAULT_BUSY_TIMEOUT; a malformed value
     * is ignored.
     */
    private void configPragmas() throws R1DBException {
        {
            int busyTimeout = DEFAULT_BUSY_TIMEOUT;
            String busyTimeoutProp = System.getProperty(BLOCKSTORE_BUSY_TIMEOUT_PROPERTY);
            try {
                if (busyTimeoutProp != null) {
                    busyTimeout = Integer.parseInt(busyTimeoutProp);
                }
            } catch (NumberFormatException ex) {
                // ignore
            }

            // Controls how long operations wait to obtain locks.
            conn.exec("PRAGMA busy_timeout = " + busyTimeout);
        }

        // count_changes and read_uncommitted are fixed by constants, OFF and true.
        conn.exec("PRAGMA count_changes = " + DEFAULT_COUNT_CHANGES);

        String readUncommitted = READ_UNCOMMITTED;
        conn.exec("PRAGMA read_uncommitted = " + readUncommitted);


        // Use the default number of cache pages in database
        int pageCount = DEFAULT_PAGE_CACHE_SIZE_IN_PAGES;
        // 512 pages; with the 32768-byte DB_PAGE_SIZE that is 512 * 32768 = 16777216 bytes (16
        // MiB) of cache for this connection.
        conn.exec("PRAGMA cache_size = " + pageCount);

        // Applied on Windows only, so the file grows in steps of CHUNK_SIZE_IN_BYTES, 268435456
        // bytes (256 MiB).
        if (NativeUtil.isWindows()) {
            if (debug.isDebugEnabled()) {
                debug.debug("SETTING CHUNK SIZE TO: " + CHUNK_SIZE_IN_BYTES);
            }
            conn.setChunkSize(null, CHUNK_SIZE_IN_BYTES);
        }
    }

    private void configCreatePragmas() throws R1DBException {
        // These settings take effect only on a file that has no tables yet, so createDB runs them
        // before createTables. With 32768-byte pages, a max_page_count of 2147483647 caps the file
        // just under 2^31 * 2^15 = 2^46 bytes, 64 TiB.
        conn.exec("PRAGMA page_size = " + this.pageSize);
        conn.exec("PRAGMA legacy_file_format = " + CREATE_TABLES_SUPPORTING_LEGACY_FILE_FORMAT);
        conn.exec("PRAGMA max_page_count = " + DEFAULT_MAX_PAGE_COUNT);
        conn.exec("PRAGMA auto_vacuum = " + this.vacuumMode.getNumericValue());
    }

    /**
     * Return the current value of the PRAGMA synchronous flag
     *
     * @return value of the sqlite3_sync control.
     *
     * @throws R1DBException
     */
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

    @Override
    public String getJournalModeFromSqlite() throws R1DBException {
        // Returns the mode name as the database reports it; walCheckpoint compares it with
        // JOURNAL_WAL ignoring case.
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
        // The mode set here is stored in the file and outlives this connection.
        conn.exec(PRAGMA_JOURNAL + "=" + JOURNAL_WAL);
    }

    @Override
    public void disableJournalModeWAL() throws R1DBException {
        conn.exec(PRAGMA_JOURNAL + "=" + JOURNAL_DELETE);
    }

    /**
     * Initialize a new disksafe.
     *
     * @param aContentUUID
     * @param aBlockSize
     * @param aEncType
     * @throws BlockStoreException
     */
    protected void createDB(String aContentUUID, int aBlockSize, EncryptionType aEncType)
            throws BlockStoreException {
        // A blockSize of -1 becomes 0 and a null encType becomes EncryptionType.NONE before they
        // are written to the header.
        this.contentUUID = aContentUUID;
        this.blockSize = aBlockSize;
        this.encType = aEncType;

        if (this.blockSize == -1) {
            this.blockSize = 0;
        }
        if (this.encType == null) {
            this.encType = EncryptionType.NONE;
        }

        try {
            configCreatePragmas();
            configPragmas();
            createTables();

            // Insert the header row for our blockstore
            R1DBStatement headerInsertStmt =
                    conn.prepare("INSERT INTO header VALUES (?, ?, ?, ?, ?)", false);
            try {
                headerInsertStmt.bind(1, contentUUID);
                headerInsertStmt.bind(2, blockSize);
                headerInsertStmt.bind(3, encType.toString());
                // Both header counts start at zero; insertChangedBlock and commitChanges adjust
                // them afterwards.
                headerInsertStmt.bind(4, 0L);
                headerInsertStmt.bind(5, 0L);
                headerInsertStmt.step();
            } finally {
                headerInsertStmt.dispose();
            }
            createStatements();

            // Only with trace on; the getters log their values and the results are dropped.
            if (debug.isTraceEnabled()) {
                getMaxPageCount();
                getPageSize();
                getHeaderStats();
            }

        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-create-block-store");
        }
    }

    private void createTables() throws R1DBException {
        conn.exec(CREATE_HEADER_TABLE_SQL);
        conn.exec(CREATE_BLOCK_TABLE_SQL);
        conn.exec(CREATE_BLOCK_INCREMENTAL_INDEX_SQL);
        conn.exec(CREATE_CHECKSUM_TABLE_SQL);
        conn.exec(CREATE_CHECKSUM_INCREMENTAL_INDEX_SQL);
        conn.exec(CREATE_ALLOCATION_TABLE_SQL);
        conn.exec(CREATE_RECOVERY_POINT_TABLE_SQL);
        conn.exec(CREATE_PARTITION_TABLE_SQL);
    }

    /**
     * Load disksafe from file.
     *
     * @throws BlockStoreException
     */
    protected void loadDB() throws BlockStoreException {
        loadDB(-1, null);
    }

    protected void loadDB(int blockSize, EncryptionType encType) throws BlockStoreException {

        try {
            configPragmas();
            performUpdates();
            updateHeaderData(blockSize, encType);

            // Load file parameters to memory
            R1DBStatement stmt = conn.prepare("SELECT contentUUID, blockSize, encType FROM header", false);
            try {
                // No header row is an error; with several rows only the first one returned is
                // used.
                if (!stmt.step()) {
                    throw new BlockStoreException("Errors.Blockstore.failed-to-read-block-store-header");
                } else {
                    this.contentUUID = stmt.columnString(0);
                    this.blockSize = stmt.columnInt(1);
                    this.encType = EncryptionType.valueOf(stmt.columnString(2));
                    if (debug.isTraceEnabled()) {
                        getMaxPageCount();
                        getPageSize();
                        getPageCacheSize();
                        getHeaderStats();
                        getTempStoreType();
                    }
                }
                // Logs process-wide memory counters at debug level; the returned object is
                // dropped.
                if (debug.isDebugEnabled()) {
                    getMemoryUsage();
                }
            } finally {
                stmt.dispose();
            }
            createStatements();

        } catch (R1DBException e) {
            throw new BlockStoreException(e,"Errors.Blockstore.failed-to-load-block-store");
        }
    }

    /**
     * Each override is an UPDATE with no WHERE clause; a blockSize of -1 or a null encType skips
     * its update.
     */
    private void updateHeaderData(int blockSize, EncryptionType encType) throws R1DBException {
        if (blockSize != -1) {
            R1DBStatement updateBlockStmt = conn.prepare("UPDATE header SET blockSize=?", false);
            try {
                updateBlockStmt.bind(1, blockSize);
                updateBlockStmt.step();
            } finally {
                updateBlockStmt.dispose();
            }
        }
        if (encType != null) {
            R1DBStatement updateEncTypeStmt = conn.prepare("UPDATE header SET encType=?", false);
            try {
                updateEncTypeStmt.bind(1, encType.toString());
                updateEncTypeStmt.step();
            } finally {
                updateEncTypeStmt.dispose();
            }
        }
    }

    /**
     * Safe to run on every load because of IF NOT EXISTS in the table definition.
     */
    private void performUpdates() throws R1DBException {
        // Add the partitionTable to older disksafes
        conn.exec(CREATE_PARTITION_TABLE_SQL);
    }

    /**
     * Throws when the header has no row, both when the step finds nothing and when a database
     * error occurs.
     */
    @Override
    public HeaderStats getHeaderStats() throws BlockStoreException {
        try {

            R1DBStatement stmt = conn.prepare("SELECT blocksInStore, blockBytesInStore FROM header", false);
            try {
                if (!stmt.step()) {
                    throw new BlockStoreException("Errors.Blockstore.failed-to-read-block-store-header-stats");
                } else {
                    HeaderStats hs = new HeaderStats(stmt.columnLong(0), stmt.columnLong(1));
                    if (debug.isTraceEnabled()) {
                        debug.trace("Read Header Stats: BlocksInStore(" + hs.getBlocksInStore()
                                + ") BlockBytesInStore(" + hs.getBlockBytesInStore() + ")");
                    }
                    return hs;
                }
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,"Errors.Blockstore.failed-to-read-block-store-header-stats");
        }
    }

    /**
     * Read-modify-write of the header counts. Example: a header of 100 blocks and 409600 bytes
     * with arguments (-3, -12288) is rewritten as 97 and 397312; each call costs one query and one
     * update.
     */
    protected void incrementHeaderStats(long blocksAddedDeleted, long blockBytesAddedDeleted)
            throws BlockStoreException {
        HeaderStats currentHeaderStats = getHeaderStats();
        long newBlocksInStore = currentHeaderStats.getBlocksInStore() + blocksAddedDeleted;
        long newblockBytesInStore = currentHeaderStats.getBlockBytesInStore() + blockBytesAddedDeleted;
        overwriteHeaderStats(newBlocksInStore, newblockBytesInStore);
    }

    protected void overwriteHeaderStats(long newBlocksInStore, long newblockBytesInStore)
            throws BlockStoreException {
        try {
            try {
                updateHeaderStatsStmt.bind(1, newBlocksInStore);
                updateHeaderStatsStmt.bind(2, newblockBytesInStore);
                // The changed-row count returned by executeUpdatePS is not used.
                executeUpdatePS(updateHeaderStatsStmt);
            } finally {
                updateHeaderStatsStmt.reset();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,"Errors.Blockstore.failed-to-save-block-store-header-stats");
        }
    }

    @Override
    public void recalculateHeaderStats() throws BlockStoreException {
        // Recomputes both counts from checksum inside its own transaction, so no other transaction
        // may be open on the connection. The finally commits on success and rolls back otherwise,
        // including when the result check throws a BlockStoreException.
        boolean txSuccessful = false;
        beginTransaction();
        try {
            HeaderStats currentHeaderStats = getHeaderStats();

            long newBlocksInStore = 0;
            long newblockBytesInStore = 0;

            // One checksum row exists per stored version, so the count is versions in the store
            // and the sum is their stored byte sizes.
            R1DBStatement stmt = conn.prepare("SELECT COUNT(block_size), SUM(block_size) FROM checksum", false);
            try {
                if (!stmt.step()) {
                    throw new BlockStoreException("Errors.Blockstore.failed-to-recalculate-block-store-header-stats");
                } else {
                    newBlocksInStore = stmt.columnLong(0);
                    newblockBytesInStore = stmt.columnLong(1);
                }
            } finally {
                stmt.dispose();
            }
            if (debug.isDebugEnabled()) {
                debug.debug("Recalculated Header Stats: BlocksInStore("
                        + currentHeaderStats.getBlocksInStore() + " => " + newBlocksInStore
                        + ") BlockBytesInStore("
                        + currentHeaderStats.getBlockBytesInStore() + " => " + newblockBytesInStore + ")");
            }
            this.overwriteHeaderStats(newBlocksInStore, newblockBytesInStore);
            txSuccessful = true;
        } catch (R1DBException e) {
            throw new BlockStoreException(e,"Errors.Blockstore.failed-to-recalculate-block-store-header-stats");
        } finally {

            if (txSuccessful) {
                this.commitChanges();
            } else {
                this.rollbackChanges();
            }
        }
    }

    @Override
    public boolean destroy() throws BlockStoreException {
        // Closes first so the connection no longer holds the file; only the main database file is
        // deleted, unlike the static destroy methods that also remove the journal.
        this.close();
        return dbFile.delete();
    }

    /**
     * Returns the number of rows the connection reports as changed by the last statement; with
     * trace on and a description given, also logs the elapsed milliseconds.
     */
    private int executeUpdatePS(R1DBStatement stmt, String debugDescription) throws R1DBException {
        if (debug.isTraceEnabled() && debugDescription != null) {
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
        if (debug.isTraceEnabled()) {
            debug.trace("Temp Store Type = " + tempType);
        }
        return tempType;
    }

    @Override
    public boolean needsVacuum() throws BlockStoreException {
        // True when the file has at least one free page; startVacuum reclaims them in steps.
        return getFreeListCount() > 0;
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
            return freeList;
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-free-list-count");
        }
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
            return pages;
        } catch (R1DBException e) {
            throw new BlockStoreException(e,"Errors.Blockstore.failed-to-get-page-count");
        }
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
            throw new BlockStoreException(e,"Errors.Blockstore.failed-to-get-max-page-count");
        }

        if (debug.isTraceEnabled()) {
            debug.trace("Max Page Count=" + pages);
        }
        return pages;
    }

    /**
     * Static and tied to no connection: the counters read are process-wide. If any R1DB call
     * throws, the remaining fields are left unfilled and the partly filled object is returned.
     */
    public static MemoryStatus getMemoryUsage() {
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
            // Ignore.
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
            throw new BlockStoreException(e,"Errors.Blockstore.failed-to-get-block-store-page-cache-size");
        }

        if (debug.isTraceEnabled()) {
            debug.trace("Cache size=" + cacheSize);
        }
        return cacheSize;
    }

    @Override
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
            throw new BlockStoreException(e,"Errors.Blockstore.failed-to-get-block-store-page-size");
        }

        if (debug.isTraceEnabled()) {
            debug.trace("Page Size=" + ps);
        }
        return ps;
    }

    /**
     * The primary key on block_rowid is ON CONFLICT REPLACE, so inserting a second row for the
     * same block rowid replaces the first, and a second index covers lookups by checksum_rowid.
     */
    private void createDeleteListTempTable(String tableName) throws BlockStoreException {

        // @formatter:off
        StringBuilder sb =
                new StringBuilder()
                .append("CREATE TEMPORARY TABLE ")
                .append(tableName)
                .append("(")
                .append("block_rowid INTEGER NOT NULL, ")
                .append(BLOCK_DATA_SIZE_COLUMN)
                .append(" INTEGER NOT NULL, ")
                .append("checksum_rowid INTEGER NOT NULL, ")
                .append(" PRIMARY KEY(block_rowid) ON CONFLICT REPLACE ")
                .append(")")
                ;
        // @formatter:on
        String sql = sb.toString();

        try {
            R1DBStatement stmt = conn.prepare(sql, false);
            try {
                stmt.step();
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,"Errors.Blockstore.failed-to-create-temporary-table", "tempDeleteList");
        }

        // @formatter:off
        sb = new StringBuilder()
        .append("CREATE INDEX ")
        .append(tableName)
        .append("_checksum_index")
        .append(" ON ")
        .append(tableName)
        .append("(checksum_rowid)")
        ;
        // @formatter:on

        sql = sb.toString();

        try {
            R1DBStatement stmt = conn.prepare(sql, false);
            try {
                stmt.step();
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,"Errors.Blockstore.failed-to-create-temporary-table", "tempDeleteList");
        }

    }

    /**
     * IF EXISTS makes the drop succeed when the table is already gone.
     */
    private void dropTempTable(String tempBlocksTable) throws BlockStoreException {
        String sql = "DROP TABLE IF EXISTS " + tempBlocksTable;
        try {
            R1DBStatement stmt = conn.prepare(sql, false);
            try {
                stmt.step();
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,"Errors.Blockstore.failed-to-delete-temporary-block-table");
        }
    }

    /**
     * Prefixes the query with explainType and appends each result row as its columns joined by
     * "|", starting with a line separator when at least one row is returned.
     */
    private String doExplainQuery(String explainType, String query) throws BlockStoreException {

        try {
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
            throw new BlockStoreException(e,"Errors.Blockstore.failed-to-explain-query");
        }
    }

    private String explainQueryPlan(String query) throws BlockStoreException {
        return doExplainQuery("EXPLAIN QUERY PLAN", query);
    }

    /**
     * Debug aid: logs the query plan for a query, followed by an empty line.
     */
    private void printExplainQueryDebug(String query) throws BlockStoreException {
        String explainPlan = explainQueryPlan(query);
        debug.debug("EXPLAIN QUERY PLAN (" + query + "):");
        debug.debug(explainPlan);
        debug.debug("");
    }

    /**
     * State used to track the progress of a merges periodic commit and status
     * reporting.
     */
    static class MergeState {

        // Total blocks deleted for the entire merge operation
        public long totalBlocksDeleted = 0;
        // Number of delete operations performed
        public long deleteRuns = 0;
        // Number of blocks searched during the merge operation
        public long blocksNumbersSearched = 0;
        // Blocks deleted during the last run.
        public long blocksDeletedLastRun = 0;
        // Bytes deleted during the last run.
        public long bytesDeletedLastRun = 0;
        // Blocks deleted after the most recent commit
        public long blocksDeletedSinceLastCommit = 0;
        // Bytes deleted between the most recent commit
        public long bytesDeletedSinceLastCommit = 0;
        // Time elapsed since the merge deletes started
        public StopWatch deleteRunWatch = new StopWatch();
        // Amount of time in between each commit attempt
        public StopWatch betweenCommit = new StopWatch();
        // Amount of time spent in a commit attempt
        public StopWatch duringCommit = new StopWatch();
    }

    /**
     * Starts the timers for the periodic commits done during a merge.
     *
     * @param signal Notification object in case the user wants to cancel the
     * operation.
     * @param stats Delete progress report.
     * @param mergeState Merge progress state.
     * @throws BlockStoreException
     * @throws InterruptedException
     *
     */
    private void periodicMergeStart(BlockStoreSignal signal, BulkDeleteRecoveryPointStats stats, MergeState mergeState) throws BlockStoreException, InterruptedException {
        // Starts both watches. A commons-lang StopWatch throws if started twice, so each
        // MergeState passes through here once before mergeCheckpoint uses betweenCommit.
        if (signal != null) {
            signal.checkInterrupt();
        }
        if (stats != null) {
            stats.startedDeleting();
        }
        mergeState.deleteRunWatch.start();
        mergeState.betweenCommit.start();

    }

    /**
     * Records merge progress and commits periodically during a merge, so free
     * and available space is reported more often.
     *
     * @param signal Notification object used for user cancel context.
     * @param stats Delete operation status report.
     * @param mergeState Stores the number of incremental merged and deleted.
     * @param forceCommit Whether to force or wait between commits.
     * @throws BlockStoreException
     * @throws InterruptedException
     */
    private void mergeCheckpoint(BlockStoreSignal signal, BulkDeleteRecoveryPointStats stats, MergeState mergeState, boolean forceCommit) throws BlockStoreException, InterruptedException {

        // Called each time deleteBlocksForMerge finds 1000 more versions to delete, and once,
        // forced, at the end of each range.
        if (signal != null) {
            signal.checkInterrupt();
        }

        // Moves the last-run counts into the since-commit and total counts and reports them to
        // stats, then zeroes them, so each run is counted once.
        mergeState.deleteRuns++;
        mergeState.blocksDeletedSinceLastCommit += mergeState.blocksDeletedLastRun;
        mergeState.bytesDeletedSinceLastCommit += mergeState.bytesDeletedLastRun;
        mergeState.totalBlocksDeleted += mergeState.blocksDeletedLastRun;
        if (stats != null) {
            stats.deletedBlocks(mergeState.blocksDeletedLastRun, mergeState.bytesDeletedLastRun);
        }
        if (stats != null) {
            stats.calculatedBlocks(mergeState.blocksDeletedLastRun);
        }
        if (stats != null) {
            stats.setProgressNumerator(mergeState.blocksNumbersSearched);
        }

        //
        // Reset last run stats used to track number of blocks and bytes deleted.
        //
        mergeState.blocksDeletedLastRun = 0;
        mergeState.bytesDeletedLastRun = 0;


        // By operator precedence, forceCommit commits in any case; otherwise a commit needs
        // periodic commits enabled and either 60000 ms since the last commit or at least
        // 2147483648 bytes (2 GiB) deleted since it. Example: 1.5 GiB deleted in 30 s does not
        // commit yet; the first checkpoint after the minute mark does.
        if (!disablePeriodicCommitOnMerge && ((mergeState.betweenCommit.getTime() >= COMMIT_EVERY_X_MSEC_DURING_DELETE) || (mergeState.bytesDeletedSinceLastCommit >= COMMIT_EVERY_X_BYTES_DURING_DELETE)) || forceCommit) {

            // Deletions reach the transaction deltas only here, just before committing, so
            // commitChanges lowers the header counts by exactly what was deleted since the
            // previous commit.
            deletedBlocks(mergeState.blocksDeletedSinceLastCommit, mergeState.bytesDeletedSinceLastCommit);
            mergeState.betweenCommit.stop();
            debug.debug("Between Commits: " + mergeState.betweenCommit.getTime());
            mergeState.betweenCommit.reset();
            mergeState.duringCommit.start();

            // Ends the transaction begun by deleteRecoveryPointList or by the previous checkpoint,
            // so work up to here survives a later failure; the outer rollback then undoes only
            // what followed the last commit.
            this.commitChanges();

            mergeState.duringCommit.stop();
            debug.debug("During Commits: " + mergeState.duringCommit.getTime());
            mergeState.duringCommit.reset();
            mergeState.betweenCommit.start();
            // A new transaction begins at once, keeping the caller inside one as it expects;
            // beginTransaction zeroes the deltas again.
            this.beginTransaction();


            //
            // Reset since last commit stats used to track number of blocks and bytes deleted.
            //
            mergeState.blocksDeletedSinceLastCommit = 0;
            mergeState.bytesDeletedSinceLastCommit = 0;
        }

    }

    /**
     * Removing a recovery point by id.
     *
     * @param recoveryPointID The id of the recovery point to be removed. This
     * will remove it from the recovery point table but not truncate the blocks
     * @throws BlockStoreException Throws on blockstore level errors.
     */
    private void removeRecoveryPointFromRPS(long recoveryPointID)
            throws BlockStoreException {
        // Removes only the recovery_point row; block versions, allocation extents and partition
        // sectors are handled separately.
        try {
            R1DBStatement stmt = conn.prepare("DELETE FROM recovery_point"
                    + "   WHERE id = ?", false);
            try {
                stmt.bind(1, recoveryPointID);
                stmt.step();
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-delete-recovery-point-from-recovery-points", recoveryPointID);
        }

    }

    /**
     * Deleting the allocation extents associated with a recovery point
     *
     * @param recoveryPointID The id of the recovery point.
     * @throws BlockStoreException Throws on blockstore level errors.
     */
    private void removeAllocationExtents(long recoveryPointID)
            throws BlockStoreException {
        // Drops every allocation extent stored under this recovery point ID.
        try {
            R1DBStatement stmt = conn.prepare("DELETE FROM allocation"
                    + "   WHERE incremental = ? ", false);
            try {
                stmt.bind(1, recoveryPointID);
                stmt.stepThrough();
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-delete-recovery-point-from-recovery-points", recoveryPointID);
        }

    }

    /**
     * Runs the same analysis as mergeRecoveryPointRange without deleting anything and returns how
     * many block numbers deleteBlocksForMerge will later visit for the range;
     * deleteRecoveryPointList sums these as the progress denominator, matching the
     * blocksNumbersSearched numerator.
     */
    private long numBlocksToLookThroughForDeletingRange(
            long rpToDeleteLow, long rpToDeleteHigh, BlockStoreSignal signal, BulkDeleteRecoveryPointStats stats)
            throws BlockStoreException, InterruptedException {
        try {
            // Output trees use an unbounded size because
            // findChangedOnceAndChangedTwiceForDeletingRange resets them to (0, Long.MAX_VALUE)
            // anyway.
            long maxExtentSize = Long.MAX_VALUE;
            R1DBExtentTree needZeroBlocksButMightFindOne = createR1DBExtentTree(0, maxExtentSize);
            try {
                R1DBExtentTree needOneBlockButMightFindTwo = createR1DBExtentTree(0, maxExtentSize);
                try {
                    findChangedOnceAndChangedTwiceForDeletingRange(
                            rpToDeleteLow,
                            rpToDeleteHigh,
                            signal,
                            stats,
                            needZeroBlocksButMightFindOne,
                            needOneBlockButMightFindTwo);
                    return needZeroBlocksButMightFindOne.countSetBits() + needOneBlockButMightFindTwo.countSetBits();
                } finally {
                    needOneBlockButMightFindTwo.close();
                }
            } finally {
                needZeroBlocksButMightFindOne.close();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-finding-blocks-to-delete-from-rps", rpToDeleteLow, rpToDeleteHigh);
        }
    }

    /**
     * For the range [low, high], a block number is changed once if low allocates it or any ID from
     * low+1 up to the next surviving newer point wrote a version of it, and changed twice if that
     * happens a second time. Outputs: needOne holds blocks changed twice and allocated by the
     * newer point, whose newest version stays; needZero holds blocks changed and not allocated by
     * the newer point, whose versions in the window can all go.
     */
    private void findChangedOnceAndChangedTwiceForDeletingRange(
            long rpToDeleteLow,
            long rpToDeleteHigh,
            BlockStoreSignal signal,
            BulkDeleteRecoveryPointStats stats,
            R1DBExtentTree needZeroBlocksButMightFindOne,
            R1DBExtentTree needOneBlockButMightFindTwo)
            throws R1DBException, BlockStoreException, InterruptedException {

        if (rpToDeleteLow < 0) {
            throw new IllegalArgumentException("Recovery point to delete cannot be negative");
        }
        if (rpToDeleteHigh < 0) {
            throw new IllegalArgumentException("Recovery point to delete cannot be negative");
        }
        if (rpToDeleteLow > rpToDeleteHigh) {
            throw new IllegalArgumentException("Recovery points range to be deleted are out of order ["
                    + rpToDeleteLow + "-" + rpToDeleteHigh + "]");
        }

        if (signal != null) {
            signal.checkInterrupt();
        }

        long totalBlocksAddedToDeleteList = 0;

        if (debug.isDebugEnabled()) {
            debug.debug("Page Count (" + this.getPageCount() + ") Page Cache (" + this.getPageCacheSize() + ") Page Size (" + this.getPageSize() + ") Free List(" + this.getFreeListCount() + ")");
        }

        long newestRecoveryPoint = getNewestRecoveryPointID();

        // The analysis compares against a surviving newer point, so the newest recovery point can
        // never be in the range.
        if (rpToDeleteHigh == newestRecoveryPoint) {
            throw new BlockStoreException("Errors.Blockstore.cannot-delete-newest-recovery-point");
        }

        // A negative newest ID means the table is empty; a high end beyond the newest does not
        // exist.
        if (rpToDeleteHigh > newestRecoveryPoint || newestRecoveryPoint < 0) {
            throw new BlockStoreException("Errors.Blockstore.invalid-recovery-point-id", rpToDeleteHigh);
        }

        // A newer ID exists here because rpToDeleteHigh is below the newest ID.
        long newerRecoveryPointID = getNewerRecoveryPointID(rpToDeleteHigh);
        try {

            // if blocks were rewritten in the middle then the maximum number of blocks that could have been rewritten
            // is the largest number of blocks in any of the recovery points in the range [(rpToDeleteLow)..rpToDeleteHigh]
            long maxNumBlocks = 0;
            // Sizes the scratch trees from the largest total block count among the range and the
            // newer point. Example: counts 1000 and 1200 for IDs 3 and 4 and 2000 for the newer
            // point give 2000. getTotalBlockCount opens each ID, so a missing one in the range
            // throws.
            for (long rpId = rpToDeleteLow; rpId <= rpToDeleteHigh; ++rpId) {
                maxNumBlocks = Math.max(maxNumBlocks, this.getTotalBlockCount(rpId));
            }
            maxNumBlocks = Math.max(maxNumBlocks, this.getTotalBlockCount(newerRecoveryPointID));

            // These are allocation maps scratch vars used for the algorithm.
            StopWatch initializingExtentTreesWatch = new StopWatch();
            initializingExtentTreesWatch.start();
            // Scratch bitmaps: changedOnce and changedTwice accumulate across the walk, while
            // newChanges and alreadyChangedOnce are rebuilt for each recovery point read.
            R1DBExtentTree changedOnce = createR1DBExtentTree(0, maxNumBlocks);
            try {
                R1DBExtentTree changedTwice = createR1DBExtentTree(0, maxNumBlocks);
                try {
                    R1DBExtentTree newChanges = createR1DBExtentTree(0, maxNumBlocks);
                    try {
                        R1DBExtentTree alreadyChangedOnce = createR1DBExtentTree(0, maxNumBlocks);
                        // changedOnce starts as the allocation of the lowest point being deleted,
                        // so its data counts as a first change.
                        try {

                            // initialize changedOnce with a check for where the RP we're deleting has data
                            this.inPlaceOrR1DBExtentTreeFromAllocationExtents(changedOnce, rpToDeleteLow);

                            // Go through each recovery point after rpToDeleteLow up to and including
                            // the newer recovery point and record its changed blocks into "newChanges".
                            // Blocks that were already changed once are recorded as changed twice.
                            String allChangedBlockNumsQueryString = "SELECT " + BLOCK_NUM_COLUMN
                                    + " FROM checksum"
                                    + " WHERE " + FIRST_INCREMENTAL_COLUMN + " = ?";
                            if (debug.isDebugEnabled()) {
                                printExplainQueryDebug(allChangedBlockNumsQueryString);
                            }
                            R1DBStatement allOverWrittenBlockNumsStmt =
                                    conn.prepare(allChangedBlockNumsQueryString, false);
                            try {
                                // Walks every ID from low+1 through the newer point; IDs with no
                                // checksum rows add nothing.
                                for (long rpToRead = rpToDeleteLow + 1; rpToRead <= newerRecoveryPointID; ++rpToRead) {

                                    newChanges.reset();

                                    try {
                                        allOverWrittenBlockNumsStmt.bind(1, rpToRead);


                                        // Build the extents from the blocknums in DB
                                        // to keep map sizes low and pack results in continuous extents.
                                        Extent extent = new Extent(0, 0);
                                        // Packs block numbers into runs before setting them.
                                        // Example: rows 5, 6, 7, 10 produce set(0,0), set(5,3) and
                                        // finally set(10,1). The query has no ORDER BY; numbers
                                        // out of order only give shorter runs, since each one
                                        // still lands in some extent.
                                        while (allOverWrittenBlockNumsStmt.step()) {
                                            long blockNum = allOverWrittenBlockNumsStmt.columnLong(0);
                                            if (blockNum == extent.start + extent.length) {
                                                extent.length += 1;
                                            } else {
                                                newChanges.set(extent.start, extent.length);
                                                extent.start = blockNum;
                                                extent.length = 1;
                                            }
                                        }
                                        // Flushes the last run; when no rows came back this sets
                                        // the zero-length extent (0, 0).
                                        newChanges.set(extent.start, extent.length);
                                    } finally {
                                        allOverWrittenBlockNumsStmt.reset();
                                    }

                                    // Find the new changes to blocks that were already changed once
                                    alreadyChangedOnce.reset();
                                    // Example for one block: allocated by low, so already in
                                    // changedOnce, and written again at low+2; at that step it is
                                    // in both changedOnce and newChanges, so it goes into
                                    // changedTwice. A block written only once in the walk stays in
                                    // changedOnce alone.
                                    alreadyChangedOnce.inPlaceBitwiseOr(changedOnce);
                                    alreadyChangedOnce.inPlaceBitwiseAnd(newChanges);
                                    // and mark those blocks as changed twice
                                    changedTwice.inPlaceBitwiseOr(alreadyChangedOnce);
                                    // then mark the new changes as changed once
                                    changedOnce.inPlaceBitwiseOr(newChanges);
                                }
                            } finally {
                                allOverWrittenBlockNumsStmt.dispose();
                            }
                        } finally {
                            alreadyChangedOnce.close();
                        }
                    } finally {
                        newChanges.close();
                    }

                    // Allocation of the surviving newer point, used to decide which changed blocks
                    // still need a version.
                    R1DBExtentTree newerExtentTree = createR1DBExtentTree(0, maxNumBlocks);
                    try {
                        this.inPlaceOrR1DBExtentTreeFromAllocationExtents(newerExtentTree, newerRecoveryPointID);

                        // Blocks changed twice that the newer recovery point still allocates
                        // need one block kept. Blocks changed once that the newer recovery
                        // point does not allocate need no block kept.
                        needOneBlockButMightFindTwo.reset(0, Long.MAX_VALUE);
                        // needOne = allocated by the newer point AND changed twice.
                        needOneBlockButMightFindTwo.inPlaceBitwiseOr(newerExtentTree);
                        needOneBlockButMightFindTwo.inPlaceBitwiseAnd(changedTwice);
                        // needZero = NOT allocated by the newer point AND changed once; the
                        // negation runs over the full (0, Long.MAX_VALUE) range before the AND
                        // narrows it.
                        needZeroBlocksButMightFindOne.reset(0, Long.MAX_VALUE);
                        needZeroBlocksButMightFindOne.inPlaceBitwiseOr(newerExtentTree);
                        needZeroBlocksButMightFindOne.inPlaceBitwiseNegate();
                        needZeroBlocksButMightFindOne.inPlaceBitwiseAnd(changedOnce);
                    } finally {
                        newerExtentTree.close();
                    }
                } finally {
                    changedTwice.close();
                }
            } finally {
                changedOnce.close();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-finding-blocks-to-delete-from-rps", rpToDeleteLow, rpToDeleteHigh);
        }
        if (debug.isDebugEnabled()) {
            debug.debug(dbName + " Total Blocks Added To Delete List: " + totalBlocksAddedToDeleteList);
        }
    }

    /**
     * Deletes the unneeded versions for one range of recovery points, bounded by the nearest older
     * and newer IDs outside it, so versions with incremental in (older, newer] are the candidates.
     * The recovery_point rows themselves are removed later by deleteRecoveryPointList.
     */
    private void mergeRecoveryPointRange(long rpToDeleteLow, long rpToDeleteHigh, BlockStoreSignal signal, BulkDeleteRecoveryPointStats stats) throws BlockStoreException, InterruptedException {

        if (rpToDeleteLow < 0) {
            throw new IllegalArgumentException("Recovery point to delete cannot be negative");
        }
        if (rpToDeleteHigh < 0) {
            throw new IllegalArgumentException("Recovery point to delete cannot be negative");
        }
        if (rpToDeleteLow > rpToDeleteHigh) {
            throw new IllegalArgumentException("Recovery points range to be deleted are out of order ["
                    + rpToDeleteLow + "-" + rpToDeleteHigh + "]");
        }

        if (signal != null) {
            signal.checkInterrupt();
        }

        if (debug.isDebugEnabled()) {
            debug.debug("Page Count (" + this.getPageCount() + ") Page Cache (" + this.getPageCacheSize() + ") Page Size (" + this.getPageSize() + ") Free List(" + this.getFreeListCount() + ")");
        }

        long newestRecoveryPoint = getNewestRecoveryPointID();

        if (rpToDeleteHigh == newestRecoveryPoint) {
            throw new BlockStoreException("Errors.Blockstore.cannot-delete-newest-recovery-point");
        }

        if (rpToDeleteHigh > newestRecoveryPoint || newestRecoveryPoint < 0) {
            throw new BlockStoreException("Errors.Blockstore.invalid-recovery-point-id", rpToDeleteHigh);
        }

        // older is -1 when nothing precedes the range, which makes the window start at incremental
        // 0.
        long olderRecoveryPointID = getOlderRecoveryPointID(rpToDeleteLow);
        long newerRecoveryPointID = getNewerRecoveryPointID(rpToDeleteHigh);

        if (debug.isDebugEnabled()) {
            debug.debug(dbName + " Deleting recovery points["
                    + rpToDeleteLow + "-" + rpToDeleteHigh + "]"
                    + " olderRecoveryPointID(" + olderRecoveryPointID + ")"
                    + " newerRecoveryPointID(" + newerRecoveryPointID + ")");
        }

        try {

            // These are allocation maps scratch vars used for the algorithm.
            long maxExtentSize = Long.MAX_VALUE;

            R1DBExtentTree needZeroBlocksButMightFindOne = createR1DBExtentTree(0, maxExtentSize);
            try {
                R1DBExtentTree needOneBlockButMightFindTwo = createR1DBExtentTree(0, maxExtentSize);
                try {
                    findChangedOnceAndChangedTwiceForDeletingRange(
                            rpToDeleteLow,
                            rpToDeleteHigh,
                            signal,
                            stats,
                            needZeroBlocksButMightFindOne,
                            needOneBlockButMightFindTwo);

                    // Fresh counters and watches for each range; periodicMergeStart must run
                    // before any checkpoint uses them.
                    MergeState mergeState = new MergeState();

                    // Init the merge status for the periodic commit
                    this.periodicMergeStart(signal, stats, mergeState);

                    // Next, actually delete the blocks from the disksafe.
                    deleteBlocksForMerge(
                            needOneBlockButMightFindTwo,
                            olderRecoveryPointID,
                            newerRecoveryPointID,
                            true,
                            stats,
                            signal,
                            mergeState);
                    // The call above keeps the newest version in the window for needOne blocks;
                    // this one, with keepNewestBlock false, removes every version in the window
                    // for needZero blocks.
                    deleteBlocksForMerge(
                            needZeroBlocksButMightFindOne,
                            olderRecoveryPointID,
                            newerRecoveryPointID,
                            false,
                            stats,
                            signal,
                            mergeState);

                    // Commit any block that has not yet been committed yet.
                    this.mergeCheckpoint(signal, stats, mergeState, true);
                } finally {
                    needOneBlockButMightFindTwo.close();
                }
            } finally {
                needZeroBlocksButMightFindOne.close();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-finding-blocks-to-delete-from-rps", rpToDeleteLow, rpToDeleteHigh);
        }
    }

    /**
     * Returns the number of versions found and deleted. For each block the incrementals are
     * collected first and deleted only after the select is reset, so no delete runs while that
     * select is still stepping over checksum.
     */
    private long deleteBlocksForMerge(R1DBExtentTree blockNumExtentTree,
            long olderRecoveryPointID,
            long newerRecoveryPointID,
            boolean keepNewestBlock,
            BulkDeleteRecoveryPointStats stats,
            BlockStoreSignal signal,
            MergeState mergeState)
            throws R1DBException, InterruptedException, BlockStoreException {

        long blocksAtLastCheckpoint = 0;
        long blocks = 0;
        ArrayList<Long> incrementals = new ArrayList<Long>(10);
        R1DBExtentTree.ExtentIteratorHandle blockNumExtentTreeIter = blockNumExtentTree.iterator();
        try {
            while (blockNumExtentTreeIter.hasNext()) {
                Extent extent = blockNumExtentTreeIter.next();

                for (long blockNum = extent.start; blockNum < extent.start + extent.length; ++blockNum) {

                    incrementals.clear();
                    //
                    // Find the blocks between the older and newer recovery point
                    // that need to be removed, optionally skipping the newest one.
                    //
                    try {
                        // Example: block 42 with versions at 2, 4 and 5, older 1 and newer 6, with
                        // keepNewestBlock true: rows come back 5, 4, 2, the offset skips 5, and 4
                        // and 2 are deleted.
                        getBlocksToDeleteStmt.bind(1, blockNum);
                        getBlocksToDeleteStmt.bind(2, newerRecoveryPointID);
                        getBlocksToDeleteStmt.bind(3, olderRecoveryPointID);
                        getBlocksToDeleteStmt.bind(4, keepNewestBlock ? 1 : 0);

                        while (getBlocksToDeleteStmt.step()) {
                            ++blocks;

                            long incremental = getBlocksToDeleteStmt.columnLong(1);
                            long dataSize = getBlocksToDeleteStmt.columnLong(2);
                            incrementals.add(incremental);

                            // update the merge stats for periodic commits
                            ++mergeState.blocksDeletedLastRun;
                            // Bytes come from the stored size in checksum, the same value
                            // recalculateHeaderStats sums.
                            mergeState.bytesDeletedLastRun += dataSize;
                        }
                    } finally {
                        getBlocksToDeleteStmt.reset();
                    }

                    //
                    // Delete from real table
                    //
                    for (long incremental : incrementals) {
                        // The checksum row goes first, then the block row, for each chosen
                        // incremental.
                        try {
                            deleteChecksumStmt.bind(1, blockNum);
                            deleteChecksumStmt.bind(2, incremental);
                            deleteChecksumStmt.stepThrough();
                        } finally {
                            deleteChecksumStmt.reset();
                        }
                        try {
                            deleteBlockStmt.bind(1, blockNum);
                            deleteBlockStmt.bind(2, incremental);
                            deleteBlockStmt.stepThrough();
                        } finally {
                            deleteBlockStmt.reset();
                        }
                    }

                    // Count this block number as searched.
                    mergeState.blocksNumbersSearched++;

                    // Checkpoint after every 1000 blocks found for deletion.
                    if (blocksAtLastCheckpoint + 1000 <= blocks) {
                        // Commit checkpoint
                        this.mergeCheckpoint(signal, stats, mergeState, false);
                        // blocks counts versions, not block numbers; a checkpoint fires once 1000
                        // more have been found since the last one, for example at 1000 and then at
                        // the first block that brings the count to 2000 or more.
                        blocksAtLastCheckpoint = blocks;
                    }
                }
            }

        } finally {
            // Closed in finally so the iterator is released even when a delete or checkpoint
            // throws.
            blockNumExtentTreeIter.close();
        }
        return blocks;
    }

    /**
     * Deletes the given recovery points and the blocks that the remaining
     * recovery points no longer need.
     *
     * @param recoveryPoints The list of recovery points to be deleted
     * @param signal This is used for canceling long running processes.
     * @param stats This is a progress call used to report back operation status
     * to the UI.
     * @throws BlockStoreException
     */
    @Override
    public void deleteRecoveryPointList(List<Long> recoveryPoints, BlockStoreSignal signal, BulkDeleteRecoveryPointStats stats)
            throws BlockStoreException, InterruptedException {
        // Sorts a copy, leaving the caller's list untouched.
        List<Long> sortedRps = new ArrayList<Long>();
        sortedRps.addAll(recoveryPoints);
        Collections.sort(sortedRps);
        long lastNumber = -1;
        // Rejects negatives and duplicates; after sorting, duplicates are adjacent, so comparing
        // with the previous value finds them. Example: [5, 2, 5] sorts to [2, 5, 5] and fails at
        // the second 5.
        for (int i = 0; i < sortedRps.size(); ++i) {
            if (sortedRps.get(i) < 0) {
                throw new IllegalArgumentException("Cannot delete negative recovery point number " + sortedRps.get(i));
            }
            if (sortedRps.get(i).equals(lastNumber)) {
                throw new IllegalArgumentException("List of block store recovery points to delete contains duplicates");
            }
            lastNumber = sortedRps.get(i);
        }
        // lastNumber is now the largest ID, or -1 for an empty list, which skips this check.
        if (lastNumber != -1 && lastNumber == getNewestRecoveryPointID()) {
            throw new BlockStoreException("Errors.Blockstore.cannot-delete-newest-recovery-point");
        }

        List<Long> rps = new ArrayList<Long>();
        for (int i = 0; i < sortedRps.size(); ++i) {
            long rpId = sortedRps.get(i);
            // IDs that do not exist are logged and skipped rather than failing the whole call.
            if (!this.doesRecoveryPointExist(rpId)) {
                logger.warn("Errors.Blockstore.cannot-delete-block-store-recovery-point-doesn-not-exist", rpId);
                continue;
            }
            rps.add(rpId);
        }

        if (signal != null) {
            signal.checkInterrupt();
        }

        long totalBlocksDeleted = 0;
        long totalBlocksAddedToDeleteList = 0;

        StopWatch timeDeleteOperation = new StopWatch();
        timeDeleteOperation.start();

        if (debug.isDebugEnabled()) {
            debug.debug(dbName + " Page Count (" + this.getPageCount() + ") Page Cache (" + this.getPageCacheSize() + ") Page Size (" + this.getPageSize() + ") Free List(" + this.getFreeListCount() + ")");
        }
        //
        // Keep other users of this block store from using the recovery
        // points we are trying to delete.
        //
        for (long rp : rps) {
            // Write locks are taken in ascending ID order and released in reverse in the outer
            // finally; they stay held through the whole delete, including periodic commits.
            Lock writeLock = this.getRecoveryPointRWLock(rp).writeLock();
            writeLock.lock();
        }
        try {

            this.beginTransaction();
            boolean finishedSuccessfully = false;
            if (stats != null) {
                stats.startedMerge();
                // Both values start as the current free page count; the finally sets the after
                // value again when the merge ends.
                stats.setFreePagesBefore(this.getFreeListCount());
                stats.setFreePagesAfter(this.getFreeListCount());
            }
            try {

                // Created inside the transaction; the finally below drops it whether the merge
                // succeeds or not.
                createDeleteListTempTable(DELETE_LIST_TEMP_TABLE_NAME);
                try {

                    //
                    // Find and delete blocks that are no longer be used after
                    // removing a recovery point.

                    StopWatch findToDelete = new StopWatch();

                    findToDelete.start();

                    if (stats != null) {
                        stats.startedCalculatingBlocks();
                    }

                    //
                    // Delete all the blocks for each range between the recovery
                    // points we are trying to merge.
                    //
                    ExtentTree recoveryPointRanges;
                    {
                        long maxExtentSize = Long.MAX_VALUE;
                        // Each recovery point becomes a one-unit extent at its ID; iterating the
                        // tree gives extents whose start and intervalEnd are handed on as the low
                        // and high IDs of a range.
                        recoveryPointRanges = new ExtentTree(0, maxExtentSize);
                        for (long rp : rps) {
                            recoveryPointRanges.set(rp, 1);
                        }
                    }
                    long numPlacesToLookForBlocks = 0;
                    // TODO If the recovery point object is correctly enforcing the rw lock
                    // for the block range for the recovery point increased by 1 on either side
                    // we could probably cheaply enumerate the ranges without this.
                    for (Extent extent : recoveryPointRanges) {
                        // First pass over the ranges only counts block numbers to search, to size
                        // the progress bar.
                        numPlacesToLookForBlocks += this.numBlocksToLookThroughForDeletingRange(extent.start, extent.intervalEnd(), signal, stats);
                    }
                    if (stats != null) {
                        stats.setProgressDenominator(numPlacesToLookForBlocks);
                    }

                    for (Extent extent : recoveryPointRanges) {
                        // Second pass deletes. The recovery_point rows are still present here, so
                        // each range finds its older and newer neighbours the same way the
                        // counting pass did.
                        this.mergeRecoveryPointRange(extent.start, extent.intervalEnd(), signal, stats);
                    }

                    findToDelete.stop();

                    if (debug.isDebugEnabled()) {
                        debug.debug(dbName + " Time to find blocks: " + findToDelete.getTime() + " msec");
                        debug.debug(dbName + " Total Blocks Added To Delete List: " + totalBlocksAddedToDeleteList);
                    }
                } finally {
                    dropTempTable(DELETE_LIST_TEMP_TABLE_NAME);
                }

                // Recovery point rows and their allocation extents are removed only after every
                // range has been merged, inside the transaction still open at this point.
                for (long rp : rps) {
                    //
                    // Remove recovery point that we just deleted from the recovery
                    // points table so they are not counted towards the
                    // number of allowable recovery points that can be restored.
                    //
                    removeRecoveryPointFromRPS(rp);
                    // Also remove any associated allocation list
                    removeAllocationExtents(rp);
                }

                timeDeleteOperation.stop();

                if (debug.isDebugEnabled()) {
                    debug.debug(dbName + " Deleting recovery points "
                            + " took: " + (timeDeleteOperation.getTime() / 1000) + " seconds"
                            + " and freed (" + totalBlocksDeleted + ") blocks");

                    debug.debug(dbName + " Page Count (" + this.getPageCount() + ") Page Size (" + this.getPageSize() + ") Free List(" + this.getFreeListCount() + ")");
                }

                finishedSuccessfully = true;
            } finally {
                // Commits on success and rolls back otherwise; a rollback failure is only logged
                // so the original exception propagates, while a commit failure propagates from
                // here.
                if (finishedSuccessfully) {
                    if (debug.isDebugEnabled()) {
                        debug.debug("Starting commit");
                    }
                    this.commitChanges();
                    if (debug.isDebugEnabled()) {
                        debug.debug("Finished commit");
                    }
                } else {
                    if (debug.isDebugEnabled()) {
                        debug.debug("Starting rollback");
                    }
                    try {
                        this.rollbackChanges();
                    } catch (BlockStoreException bse) {
                        logger.error(bse, "Messages.Blockstore.failed-to-roll-back-changes");
                    }
                    if (debug.isDebugEnabled()) {
                        debug.debug("Finished rollback");
                    }
                }
                if (stats != null) {
                    stats.finishedMerge(finishedSuccessfully);
                    stats.setFreePagesAfter(this.getFreeListCount());
                }
            }
        } finally {            
            // Releases the write locks in the reverse of the order they were taken.
            for (int i = rps.size() - 1; i >= 0; --i)
            {
                Lock writeLock = this.getRecoveryPointRWLock(rps.get(i)).writeLock();
                writeLock.unlock();
            }
        }

    }

    /**
     * Picks how many pages to vacuum per query, limited to what fits in half
     * of the usable space left on the disksafe's volume.
     */
    private int pickPagesPerQueryForVacuum(int maxPagesPerQuery) throws BlockStoreException {
        // Example: 10 GiB usable with 32768-byte pages gives 10737418240 / 2 / 32768 = 163840
        // pages, and the result is the smaller of that and maxPagesPerQuery.
        long pagesForHalfOfSpace = dbFile.getUsableSpace() / 2 / getPageSize();
        if (pagesForHalfOfSpace > Integer.MAX_VALUE) {
            return maxPagesPerQuery;
        }
        // Zero means less than two pages of usable space, under 65536 bytes with 32 KiB pages, and
        // the vacuum is refused.
        if (pagesForHalfOfSpace == 0) {
            throw new BlockStoreException("Errors.Main.not-enough-usable-space");
        }
        int numPages = Math.min((int) pagesForHalfOfSpace, maxPagesPerQuery);
        if (numPages <= 0) {
            numPages = 1;
        }
        return numPages;
    }

    @Override
    public IVacuumCleaner startVacuum(int maxNumPages) throws BlockStoreException {
        // A positive page count is required; the count actually used may be lower, as chosen by
        // pickPagesPerQueryForVacuum.
        if (maxNumPages <= 0) {
            throw new IllegalArgumentException("Attempt to vacuum 0 or less pages");
        }
        final int numPages = pickPagesPerQueryForVacuum(maxNumPages);
        try {
            // The returned cleaner owns one prepared incremental_vacuum statement with the page
            // count fixed at creation; each continueVacuum steps it once, and close disposes it.
            return new IVacuumCleaner() {
                R1DBStatement deleteStmt = R1DBBlockStore.this.conn.prepare("PRAGMA incremental_vacuum(" + numPages
                        + ")", false);

                @Override
                public boolean continueVacuum() throws BlockStoreException {
                    try {
                        return deleteStmt.step();
                    } catch (R1DBException e) {
                        throw new BlockStoreException(e, "Failed to continue to vacuum the block store");
                    }
                }

                @Override
                public void close() throws BlockStoreException {
                    deleteStmt.dispose();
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
            // GROUP BY with HAVING incremental = max(incremental) keeps each block's newest
            // checksum at or before the recovery point, in ascending block order. The statement is
            // handed to the iterator without being disposed here.
            R1DBStatement stmt = conn.prepare(
                    "SELECT block_num, md5sum"
                    + " FROM checksum "
                    + " WHERE incremental <= ?"
                    + " GROUP BY block_num HAVING incremental = max(incremental)"
                    + " ORDER BY block_num ASC",
                    false);
            stmt.bind(1, recoveryPointID);
            return new BlockSumIterator(recoveryPointID, stmt);
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-sums-for-recovery-point", recoveryPointID);
        }
    }

    @Override
    protected AllocatedBlockSumIterator readAllocatedBlockSums(long recoveryPointID) throws BlockStoreException {
        // Pairs the newest block sums with the recovery point's allocation extents in one
        // iterator.
        return new AllocatedBlockSumIterator(
                readAllBlockSums(recoveryPointID),
                readAllocationExtents(recoveryPointID));
    }

    @Override
    protected ExtentIterator readAllocationExtents(long recoveryPointID) throws BlockStoreException {
        try {
            // The statement goes to the iterator undisposed; extents come back in ascending start
            // order.
            R1DBStatement stmt = conn.prepare(READ_ALLOCATION_EXTENT_SQL, false);
            stmt.bind(1, recoveryPointID);
            return new ExtentIterator(recoveryPointID, stmt);
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-sums-for-recovery-point", recoveryPointID);
        }
    }

    @Override
    @Deprecated
    public ExtentTree getExtentTree(long recoveryPointID) throws BlockStoreException {
        // The recovery point is opened only for its total block count, which sizes the tree; a
        // missing ID throws from openRecoveryPoint.
        IRecoveryPointReader rpr = openRecoveryPoint(recoveryPointID, null);
        try {
            long totalBlockCount = rpr.getTotalBlockCount();
            ExtentIterator extentIterator = readAllocationExtents(recoveryPointID);
            try {
                ExtentTree extentTree = new ExtentTree(0, totalBlockCount);
                Extent extent;
                while (null != (extent = extentIterator.next())) {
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
        // Same as getExtentTree but builds an R1DBExtentTree on this connection; it is not closed
        // here, so the caller owns it.
        IRecoveryPointReader rpr = openRecoveryPoint(recoveryPointID, null);
        try {
            long totalBlockCount = rpr.getTotalBlockCount();
            ExtentIterator extentIterator = readAllocationExtents(recoveryPointID);
            try {
                R1DBExtentTree extentTree = createR1DBExtentTree(0, totalBlockCount);
                Extent extent;
                while (null != (extent = extentIterator.next())) {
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

    /**
     * ORs a recovery point's allocation extents into an existing tree by setting each extent; bits
     * already set stay set. Opening the recovery point first makes a missing ID throw instead of
     * adding nothing.
     */
    public void inPlaceOrR1DBExtentTreeFromAllocationExtents(
            R1DBExtentTree extentTree,
            long recoveryPointID)
            throws R1DBException, BlockStoreException {
        IRecoveryPointReader rpr = openRecoveryPoint(recoveryPointID, null);
        try {
            ExtentIterator extentIterator = readAllocationExtents(recoveryPointID);
            try {
                Extent extent;
                while (null != (extent = extentIterator.next())) {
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
        // Opens a reader only to read the count, closing it in finally.
        IRecoveryPointReader rpr = openRecoveryPoint(recoveryPointID, null);
        try {
            return rpr.getTotalBlockCount();
        } finally {
            rpr.close();
        }
    }

    @Override
    public R1DBExtentTree createR1DBExtentTree(long start, long count) throws R1DBException {
        // Trees are created on this store's connection.
        return new R1DBExtentTree(conn, start, count);
    }

    public static File getFileForBlockStore(BlockStoreID bsID) {
        // The device UID plus ".db" is passed through the sanitizer, which uses "_" as its
        // replacement text.
        return new File(bsID.getDirPath(),
                FileSanitizer.getSanitizedName(bsID.getDeviceUID() + ".db", "_"));
    }

    @Override
    public void writePartitionSector(long recoveryPointID, long sectorNum, byte[] sectorData) throws BlockStoreException {
        try {
            // The statement is reset before binding rather than after, so it stays in its stepped
            // state until the next write.
            writeSectorsStmt.reset();
            writeSectorsStmt.bind(1, recoveryPointID);
            writeSectorsStmt.bind(2, sectorNum);
            writeSectorsStmt.bind(3, sectorData);
            writeSectorsStmt.step();
        } catch (Throwable t) {
            throw new BlockStoreException(t, "Errors.Blockstore.failed-to-insert-partition-sector", t.getLocalizedMessage());
        }

    }

    @Override
    public List<PartitionSector> getPartitionSectors(long recoveryPointID) throws BlockStoreException {
        // The query has no ORDER BY, so sectors come back in whatever order the database returns
        // them.
        List<PartitionSector> retVal = new ArrayList<PartitionSector>();
        try {
            try {
                readSectorsStmt.bind(1, recoveryPointID);
                while (readSectorsStmt.step()) {
                    long sectorNum = readSectorsStmt.columnLong(0);
                    byte[] data = readSectorsStmt.columnBlob(1);
                    retVal.add(new PartitionSector(sectorNum, data));
                }
                return retVal;
            } finally {
                readSectorsStmt.reset();
            }

        } catch (R1DBException dbe) {
            throw new BlockStoreException(dbe, "Errors.Blockstore.failed-to-read-partition-sectors",
                    dbe.getLocalizedMessage());
        }
    }

    @Override
    public void deletePartitionSectors(long recoveryPointID) throws BlockStoreException {
        try {
            // Prepared and disposed per call.
            R1DBStatement stmt = conn.prepare(DELETE_SECTORS_SQL, false);
            try {
                stmt.bind(1, recoveryPointID);
                stmt.step();
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException dbe) {
            throw new BlockStoreException(dbe, "Errors.Blockstore.failed-to-delete-partition-sectors",
                    dbe.getLocalizedMessage());
        }
    }

    @Override
    public void walCheckpoint() throws BlockStoreException {
        try {
            // Does nothing unless the reported journal mode is WAL, compared ignoring case.
            if (!JOURNAL_WAL.equalsIgnoreCase(this.getJournalModeFromSqlite())) {
                return;
            }
            // Runs a RESTART checkpoint, stepping once and then through any remaining result rows.
            R1DBStatement stmt = this.conn.prepare("PRAGMA wal_checkpoint(RESTART)", false);
            try {
                stmt.step();
                stmt.stepThrough();
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Main.failed-to-wal-checkpoint", e.getLocalizedMessage());
        }
    }

    /**
     * A separate naming scheme: getFile and destroy(File) address a fixed "blob.db" inside a
     * directory, not the "<id>.db" files from getFileForBlockStore.
     */
    public static final String BLOB_FILE_NAME = "blob.db";

    static File getFile(File dir) {
        return new File(dir, BLOB_FILE_NAME);
    }

    /*
     * Deletes the database files for a given block store directory. Returns true if the files are successfully removed,
     * false otherwise.
     */
    public static boolean destroy(File dir) {
        // The short-circuit chain returns false only when the file exists, its delete fails and it
        // still exists; the "-journal" sibling is then handled the same way.
        File file = getFile(dir);
        if (file.exists() && !file.delete() && file.exists()) {
            return false;
        }
        File journal = new File(file.toString() + "-journal");
        if (journal.exists() && !journal.delete() && journal.exists()) {
            return false;
        }
        return true;
    }
}
