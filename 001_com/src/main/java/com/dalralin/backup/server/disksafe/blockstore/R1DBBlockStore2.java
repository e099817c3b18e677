/*
 * Keeps per-recovery-point block pointers, allocation extents, recovery-point rows and header
 * totals in a database file, while block contents and signatures live in a separate block-info
 * store that owns the connection. create builds the tables on a private connection, closes it, and
 * reopens through open, which attaches the file to the connection borrowed from BlockInfoManager
 * so all later SQL names the instance as its schema. Reads pick the newest pointer at or before a
 * requested incremental. beginTransaction, commitChanges and rollbackChanges wrap the connection's
 * transaction with the block-info store's hooks and fold the running inserted or deleted counts
 * into the header on commit. deleteRecoveryPointList locks, computes deletable pointers per
 * contiguous id range into a temporary list, deletes them in batches with periodic commits, then
 * drops the recovery-point and allocation rows. startVacuum runs incremental vacuum here and then
 * hands over to the block-info store.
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

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.lang.time.StopWatch;
import org.apache.log4j.Logger;

/**
 * R1DB-based implementation of a block store.
 *
 */
public class R1DBBlockStore2 extends AbstractBlockStore {
    /**
     * Internationalised logger: it takes message keys plus arguments, used for user-facing info,
     * warnings and errors.
     */
    private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(R1DBBlockStore2.class);
    /**
     * Plain log4j logger for literal debug and trace text such as timings, page counts and query
     * plans; most uses are wrapped in level checks so the strings are only built when needed.
     */
    private static final org.apache.log4j.Logger log4jLogger = org.apache.log4j.Logger.getLogger(R1DBBlockStore2.class);

    private static final String ENGINE_NAME = "R1DB";
    public static final String FILE_NAME_PREFIX = "Filesystem-";
    public static final String FILE_EXTENSION = ".db";
    @SuppressWarnings("unused")
    private static final String NO_SUFFIX = "";

    public static final int PAGE_CACHE_SIZE_KB = 512;
    /**
     * Chunk size passed to the connection on Windows, so the database file is extended in steps of
     * 1,048,576 bytes.
     */
    public static final int ONE_MEGABYTE = 1024 * 1024;
    public static final int DEFAULT_PAGE_SIZE = 32768;

    /**
     * 2 * 1024 * 1024 * 16 = 33,554,432 bytes, that is 32 MiB; used for x86 and whenever the
     * edition cannot be detected.
     */
    public static final int SOFT_HEAP_LIMIT_32MB = 2 * 1024 * 1024 * 16;

    /**
     * Five times the 32 MiB limit: 167,772,160 bytes, which still fits in an int.
     */
    public static final int ENTERPRISE_SOFT_HEAP_LIMIT = SOFT_HEAP_LIMIT_32MB * 5;
    public static final int ADVANCED_SOFT_HEAP_LIMIT = SOFT_HEAP_LIMIT_32MB;
    public static final int STANDARD_SOFT_HEAP_LIMIT = SOFT_HEAP_LIMIT_32MB;

    public static final String COUNT_CHANGES_OFF = "OFF";
    /**
     * Integer.MAX_VALUE pages; with the default 32,768-byte page that allows roughly 7.0e13 bytes
     * before the database refuses to grow.
     */
    public static final long MAX_PAGE_COUNT = Integer.MAX_VALUE;

    public static final String READ_UNCOMMITTED_TRUE = "true";

    public static final String LEGACY_OFF = "OFF";
    /**
     * System property read once in start; its mere presence, whatever its value, turns off the
     * periodic commits in deleteBlocks.
     */
    private static final String DISABLE_MERGE_COMMIT_PROPERTY = "disable.merge.commit";

    @SuppressWarnings("unused")
    private static boolean started = false;
    /**
     * Set only by start; when true, deleteBlocks skips the commits inside its loop, though the
     * commit when the loop ends still runs.
     */
    private static boolean mergeCommitDisabled = false;
    /**
     * Number of entries moved from the delete list into the working batch table on each pass of
     * deleteBlocks.
     */
    private static final int DELETE_BATCH_SIZE = 1000;
    /**
     * Cast to long before adding one so the sum is 2,147,483,648 instead of wrapping to
     * Integer.MIN_VALUE in int arithmetic.
     */
    private static final long MAX_DELETE_BYTES_PER_COMMIT = (long) Integer.MAX_VALUE + 1;
    /**
     * 60,000 ms: once this much time has passed since the last commit, deleteBlocks commits and
     * opens a new transaction.
     */
    private static final long COMMIT_INTERVAL_MILLIS = DateUtils.MILLIS_PER_MINUTE;

    /**
     * One row per (block number, incremental) pair, enforced by the primary key; block_id refers
     * to the entry in the block-info store that holds the data. Every '%s' in these templates is
     * replaced by schemaName.
     */
    private static final String CREATE_BLOCK_POINTER_TABLE_SQL =
        "CREATE TABLE '%s'.block_pointer (block_num INTEGER NOT NULL, incremental INTEGER NOT NULL, " +
            "block_id INTEGER NOT NULL,  PRIMARY KEY(block_num, incremental))";
    /**
     * One row per allocated extent of a recovery point; the key (incremental, start) stops two
     * extents of one incremental from sharing a start block.
     */
    private static final String CREATE_ALLOCATION_TABLE_SQL = "CREATE TABLE '%s'.allocation ( incremental INTEGER NOT NULL,  start INTEGER NOT NULL,  length INTEGER NOT NULL,  PRIMARY KEY(incremental, start))";
    /**
     * Secondary index ordered by incremental first, serving queries that filter on an incremental
     * range rather than on a block number.
     */
    private static final String CREATE_BLOCK_INCREMENTAL_INDEX_SQL =
        "CREATE INDEX '%s'.block_incremental_block_num ON block_pointer(incremental, block_num)";
    /**
     * Single row written by createDB with the identity, block size, encryption type and zeroed
     * block and byte totals.
     */
    private static final String CREATE_HEADER_TABLE_SQL =
        "CREATE TABLE '%s'.header (contentUUID TEXT,blockSize INTEGER, " +
            "encType TEXT, blocksInStore INTEGER, blockBytesInStore INTEGER) ";
    /**
     * One row per recovery point; id is the incremental number and date holds milliseconds since
     * the epoch from Date.getTime().
     */
    private static final String CREATE_RECOVERY_POINT_TABLE_SQL =
        "CREATE TABLE '%s'.recovery_point (id INTEGER, totalBlockCount INTEGER, compType INTEGER, date INTEGER ) ";
    private static final String INSERT_BLOCK_POINTER_SQL = "INSERT INTO '%s'.block_pointer VALUES (?, ?, ?)";
    private static final String INSERT_ALLOCATION_SQL = "INSERT INTO '%s'.allocation VALUES (?, ?, ?)";

    // Finds the record pertaining to the latest incremental to have updated the
    // block
    private static final String SELECT_BLOCK_POINTER_SQL = "SELECT incremental, block_id FROM '%s'.block_pointer " +
        "WHERE block_num = ? AND incremental <= ? ORDER BY incremental DESC LIMIT 1";
    /**
     * Extents of one incremental in ascending start order.
     */
    private static final String SELECT_ALLOCATION_SQL =
        "SELECT start, length FROM '%s'.allocation WHERE incremental = ? ORDER BY start ASC";

    /**
     * Highest id; with no rows the query yields nothing and getNewestRecoveryPointID returns -1.
     */
    private static final String SELECT_NEWEST_RECOVERY_POINT_SQL = "SELECT id FROM '%s'.recovery_point ORDER BY id DESC LIMIT 1";
    private static final String INSERT_RECOVERY_POINT_SQL = "INSERT INTO '%s'.recovery_point VALUES (?, ?, ?, ?)";
    private static final String SELECT_RECOVERY_POINT_SQL =
        "SELECT totalBlockCount, compType, date FROM '%s'.recovery_point WHERE id = ?";
    /**
     * Next id above the bound, whether or not the ids between are consecutive.
     */
    private static final String SELECT_NEWER_RECOVERY_POINT_SQL = "SELECT id FROM '%s'.recovery_point WHERE id > ? ORDER BY id ASC LIMIT 1";
    /**
     * Next id below the bound, used to find the recovery point that survives just before a deleted
     * range.
     */
    private static final String SELECT_OLDER_RECOVERY_POINT_SQL = "SELECT id FROM '%s'.recovery_point WHERE id < ? ORDER BY id DESC LIMIT 1";

    // process deletes
    private static final String TEMP_DELETE_LIST_TABLE = "tempDeleteList";

    /**
     * Parameters are block number, inclusive upper incremental, exclusive lower incremental and
     * how many of the newest rows to skip; LIMIT -1 means no limit. For pointers at 3, 5 and 7
     * with bounds (2, 8] and skip 1, it yields 5 then 3.
     */
    private static final String SELECT_DELETABLE_BLOCKS_SQL = " SELECT block_pointer.rowid, block_pointer.incremental" +
        " FROM '%s'.block_pointer " +
        " WHERE block_num = ? " +
        " AND incremental <= ? " +
        " AND incremental > ? " +
        " ORDER BY incremental DESC " +
        " LIMIT -1 OFFSET ?";
    /**
     * Exact lookup of one pointer, giving its rowid and the block-info id it refers to.
     */
    private static final String SELECT_BLOCK_ID_SQL = " SELECT block_pointer.rowid, block_pointer.block_id" +
        " FROM '%s'.block_pointer " +
        " WHERE block_num = ? " +
        " AND incremental = ?";
    /**
     * No WHERE clause, so every header row is rewritten; createDB inserts exactly one.
     */
    private static final String UPDATE_HEADER_STATS_SQL = "UPDATE '%s'.header SET blocksInStore = ?, " +
        "blockBytesInStore = ?";
    private int pageSize;
    private VacuumMode vacuumMode;
    private final File file;
    /**
     * Kept only for prefixing debug messages.
     */
    private final String absolutePath;
    private final File directory;
    /**
     * Alias given to the file in the ATTACH statement in initializeForOpen.
     */
    private String databaseName;
    /**
     * Schema qualifier put into all table names: "main" while the store is being created on its
     * own connection, the instance name once it is attached to the shared one.
     */
    private String schemaName;
    /**
     * Borrowed from BlockInfoManager in initializeForOpen and handed back in close; it also
     * supplies the connection and the transaction hooks.
     */
    private BlockStore blockInfoStore;

    /**
     * Either this store's own connection (create path) or the block-info store's connection (open
     * path); ownsConnection records which.
     */
    protected R1DBConnection connection;
    /**
     * These prepared statements are built by createStatements and reused; each use binds, steps
     * and resets in a finally block so the next caller starts from a clean state.
     */
    protected R1DBStatement getBlockStatement;
    protected R1DBStatement getExtentsStatement;
    protected R1DBStatement insertBlockPointerStatement;
    protected R1DBStatement insertAllocationStatement;
    protected R1DBStatement selectDeletableBlocksStatement;
    protected R1DBStatement findBlockIdStatement;
    protected R1DBStatement updateHeaderStatement;


    /**
     * Returns the soft native memory limit that should be enforced for the
     * current edition.
     *
     * @return An int soft memory limit
     */
    public static int getProductSoftHeapLimit() {
        // Any x86 JVM gets the 32 MiB limit regardless of edition; otherwise the edition reported
        // by UIInsulator picks the limit, and a missing instance or an unrecognised edition falls
        // through to the warning and the 32 MiB default.
        if (System.getProperty("os.arch").equals("x86")) {
            return SOFT_HEAP_LIMIT_32MB;
        } else if (UIInsulator.getInstance() != null) {
            if (UIInsulator.getInstance().isEnterpriseEdition()) {
                return ENTERPRISE_SOFT_HEAP_LIMIT;
            } else if (UIInsulator.getInstance().isAdvancedEdition()) {
                return ADVANCED_SOFT_HEAP_LIMIT;
            } else if (UIInsulator.getInstance().isStandardEdition()) {
                return STANDARD_SOFT_HEAP_LIMIT;
            }
        }
        logger.warn("Errors.Blockstore.detect-product-type-failed");
        return SOFT_HEAP_LIMIT_32MB;
    }

    /**
     * Starts the global R1DBBlockStore. This must be called once when the
     * server starts up.
     *
     * @param softHeapLimit The soft native memory limit that shall be enforced
     *                      by R1DB
     */
    public static void start(Integer softHeapLimit) throws Exception {
        // The static flag makes repeat calls do nothing, so the soft heap limit and the
        // merge-commit property are read once per JVM.
        if (!started) {
            logger.info("Messages.Blockstore.starting-disk-safe-block-store");
            // Null, zero or a negative value all mean "use the edition default".
            int softHeapLim = (softHeapLimit == null || softHeapLimit <= 0) ?
                R1DBBlockStore2.getProductSoftHeapLimit() : softHeapLimit;
            logger.info("Messages.Blockstore.native-heap-memory-soft-limit", softHeapLim);
            logger.info("Messages.Blockstore.disk-safe-page-cache-size", PAGE_CACHE_SIZE_KB);
            // Library-wide setting, affecting every store that shares the engine, not only this
            // class.
            R1DB.setSoftHeapLimit(softHeapLim);

            String disableMergeCommit = System.getProperty(DISABLE_MERGE_COMMIT_PROPERTY);
            if (disableMergeCommit != null) {
                mergeCommitDisabled = true;
            }

            started = true;
        }
    }

    /**
     * Logs the shutdown of the global R1DBBlockStore.
     *
     * @throws Exception On error shutting down
     */
    public static void shutdown() throws Exception {
        // Only logs; no connection or static state is released here.
        logger.info("Messages.Blockstore.shutting-down-starting-disk-safe-block-store");
    }

    /**
     * Running change to the header totals within the current transaction; insertedBlocks adds,
     * deletedBlocks subtracts, commitChanges applies it, and begin, commit and rollback zero it.
     */
    private long insertedBlockCount = 0;
    private long insertedByteCount = 0;

    /**
     * Timing accumulators recreated for each pass in addBlocksToDeleteListFromDeletingRange and
     * started or stopped only when debug logging is on.
     */
    private TimingStats addToDeleteListTimer;
    private TimingStats getBlocksTimer;
    private TimingStats findBlockIdTimer;
    private TimingStats insertDeleteListTimer;
    private TimingStats updateStatsTimer;


    /**
     * Creates a new, empty block store, using the specified content unique ID
     * to uniquely identify it and using the specific block size for blocks.
     * <br></br>
     *
     * @param folder  The folder to create the block store in
     * @param instanceName   The UUID to assign as the unique identity of this block store
     * @param blockSize  The size that all blocks in this block store will be
     * @param encryptionType The type of encryption to use for the data for the block store. *
     * @return a block store with the given UUID, created in the given folder
     * @throws BlockStoreException
     */
    public static R1DBBlockStore2 create(final File folder, final String instanceName, final int blockSize,
            final EncryptionType encryptionType)
            throws BlockStoreException {
        // The schema is built on a private connection that is closed in the finally block even on
        // failure, then the store is opened again through open so the caller gets an instance
        // attached to the shared block-info connection.
        final R1DBBlockStore2 tempStore = new R1DBBlockStore2(folder, instanceName);
        try {
            tempStore.initializeForCreate();
            tempStore.createDB(instanceName, blockSize, encryptionType);
        } finally {
            tempStore.close();
        }

        return open(folder, instanceName);
    }

    /**
     * Opens an existing block store. If the specified block store does not
     * exist, then an exception is thrown.
     *
     * @param folder       The folder to open the block store from
     * @param instanceName The unique ID of the block store to open up
     * @return a block store that conforms to the specification
     * @throws BlockStoreException
     */
    public static R1DBBlockStore2 open(final File folder,
            final String instanceName) throws BlockStoreException {
        // The file must already exist; a missing file is reported without creating anything.
        final File file = getFile(folder, instanceName);
        if (!file.exists()) {
            throw new BlockStoreException("Errors.Metadata.block-store-file-does-not-exist", file);

        } else {
            // If initialising or loading fails, the half-built store is closed; any error from
            // that close is only logged so the original exception is the one that propagates.
            boolean successfullyOpened = false;
            final R1DBBlockStore2 blockStore = new R1DBBlockStore2(folder, instanceName);

            try {
                blockStore.initializeForOpen();
                blockStore.loadDB();
                successfullyOpened = true;
            } finally {
                try {
                    if (!successfullyOpened) {
                        blockStore.close();
                    }
                } catch (final Throwable e) {
                    logger.error(e, "Errors.Blockstore.failed-to-close-block-store-after-open-failure");
                }
            }
            return blockStore;
        }
    }

    /**
     * Opens a block store. If the specified block store does not exist, then a new
     * one is created. If the block store cannot be
     * opened or created, then errors occurs during that process, then an
     * exception will be thrown.
     *
     * @param folder       The folder to open the block store from
     * @param instanceName The unique ID of the block store to open up
     * @param blockSize    The block size to create the block store with
     * @param encryptionType The type of encryption to use for the data for the block store. *
     * @return a block store that conforms to the specification
     * @throws BlockStoreException
     */
    public static R1DBBlockStore2 openOrCreate(final File folder,
            final String instanceName, final int blockSize, final EncryptionType encryptionType)
            throws BlockStoreException {
        // Chooses between create and open by the presence of the database file alone.
        final File file = getFile(folder, instanceName);
        if (!file.exists()) {
            return create(folder, instanceName, blockSize, encryptionType);
        } else {
            return open(folder, instanceName);
        }
    }

    static File getFile(final File folder, final String instanceName) {
        // Example: folder /data and instance "abc" give /data/Filesystem-abc.db.
        return new File(folder, FILE_NAME_PREFIX + instanceName + FILE_EXTENSION);
    }

    /**
     * Verifies if a block store exists.
     *
     * @param folder       The folder to look for the block store
     * @param instanceName The unique ID of the block store
     * @return true if the block store exists. False otherwise
     */
    public static boolean doesExist(final File folder, final String instanceName) {
        final File file = getFile(folder, instanceName);
        return file.exists();
    }

    /**
     * Destroys the block store that can be found within the given
     * folder using the given filesystem UUID.
     *
     * @param folder        The folder to look for the block store
     * @param instanceName  The unique ID of the filesystem
     * @return true if the block store files were removed. False otherwise
     */
    public static boolean destroy(final File folder, final String instanceName) {
        // destroy block info store as well
        if (!BlockInfoStore.destroy(folder)) {
            // The folder's block-info store is destroyed first; if that fails the block-store file
            // is left alone.
            return false;
        }
        final File blocksFile = getFile(folder, instanceName);
        if (blocksFile.exists()) {
            // A failed delete counts as failure only when the file is still present afterwards, so
            // a file removed by someone else in between still reports success.
            if ((!blocksFile.delete()) && blocksFile.exists()) {
                return false;
            }
        }
        final File journalFile = new File(blocksFile.toString() + "-journal");
        if (journalFile.exists()) {
            if ((!journalFile.delete()) && journalFile.exists()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Removes blocks belonging to the {@code instanceName}-th BlockStore from
     * the DiskSafe file containing hashes and data of blocks.
     *
     * @param folder       The folder under which operation should take place
     * @param instanceName The unique ID of the block store
     * @return {@code true} if operation completed successfully, {@code false}
     * otherwise
     */
    @SuppressWarnings("unused")
    public static boolean removeBlockStoreFromDiskSafe(final File folder, final String instanceName) {
        // Always throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }


    /**
     * Only records paths and defaults; no connection is opened until initializeForCreate or
     * initializeForOpen runs.
     */
    R1DBBlockStore2(File theDirectory, String theInstanceName) {
        file = getFile(theDirectory, theInstanceName);
        absolutePath = file.getAbsolutePath();
        directory = theDirectory;
        databaseName = theInstanceName;
        schemaName = theInstanceName;
        pageSize = DEFAULT_PAGE_SIZE;
        setVacuumMode(VacuumMode.VACUUM_MODE_INCREMENTAL);
    }


    @Override
    public String getEngineName() {
        return ENGINE_NAME;
    }

    @SuppressWarnings("unused")
    R1DBConnection getConnection() {
        return connection;
    }

    /**
     * True only after initializeForCreate; close disposes the connection only in that case,
     * leaving the shared block-info connection open.
     */
    boolean ownsConnection = false;

    protected void initializeForCreate() throws BlockStoreException {
        boolean didInitialize = false;
        try {
            // Shared-cache mode is switched on before the connection is opened so the connection
            // is created in that mode.
            R1DB.setSharedCache(true);
            ownsConnection = true;
            connection = new R1DBConnection(file);
            connection.open();
            // A fresh file is addressed as its own main schema until it is reopened and attached
            // under the instance name.
            schemaName = "main";
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.could-not-open-or-create-block-store");
        }
    }


    protected void initializeForOpen() throws BlockStoreException {
        boolean didInitialize = false;
        try {
            R1DB.setSharedCache(true);
            // The connection comes from the block-info store for this directory, and the
            // block-store file is attached to it so both sets of tables can be used in one
            // transaction.
            blockInfoStore = BlockInfoManager.getInstance().openOrCreateBlockInfo(directory);
            try {
                ownsConnection = false;
                connection = blockInfoStore.getConnection();
                // The absolute path and alias are inserted into the SQL text between single
                // quotes.
                connection.exec("ATTACH '" + file.getAbsolutePath() + "' AS '" + databaseName + "'");
                if (logger.isDebugEnabled()) {
                    logger.debug("Debug.Blockstore.r1db-version", R1DB.getSQLiteVersion());
                }
                didInitialize = true;
            } finally {
                // On any failure before didInitialize is set, the borrowed block-info store is
                // returned at once and the field cleared so close does not return it a second
                // time.
                if (!didInitialize) {
                    BlockInfoManager.getInstance().returnBlockInfo(directory, blockInfoStore);
                    blockInfoStore = null;
                }
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Debug.Blockstore.r1db-version", R1DB.getSQLiteVersion());
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.could-not-open-or-create-block-store");
        }
    }

    /**
     * Finds the newest pointer with incremental at or before the requested one, then fetches
     * signature and data by block id. The record carries the incremental that actually wrote the
     * block: with pointers at 2 and 5, reading at 4 returns incremental 2. Null comes back when no
     * pointer exists or the block-info store has no signature or no data for the id.
     */
    @Override
    public BlockRecord2 readBlock(final long incremental, final long blockNum)
            throws BlockStoreException {
        try {
            try {
                getBlockStatement.bind(1, blockNum);
                getBlockStatement.bind(2, incremental);

                // pull from the database
                if (getBlockStatement.step()) {
                    final int incr = getBlockStatement.columnInt(0);
                    final long blockId = getBlockStatement.columnLong(1);
                    final BlockSignature signature = blockInfoStore.readBlockInfo(blockId);
                    if (signature == null) {
                        return null;
                    }
                    final byte[] blockData = blockInfoStore.readBlockData(blockId);
                    if (blockData == null) {
                        return null;
                    }
                    return new BlockRecord2(incr, blockNum, signature.getFlags(), blockData);
                } else {
                    return null;
                }
            } finally {
                // Resetting in finally returns the shared statement to its start and keeps its
                // bindings from leaking into the next read.
                getBlockStatement.reset();
            }
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block", blockNum);
        }
    }


    /**
     * Same newest-pointer lookup as readBlock, but only the signature is read and its strong sum
     * returned, so the block data is never loaded.
     */
    @Override
    public byte[] readBlockSum(final long incremental, final long blockNum)
            throws BlockStoreException {
        try {
            try {
                getBlockStatement.bind(1, blockNum);
                getBlockStatement.bind(2, incremental);

                // pull from the database
                if (getBlockStatement.step()) {
                    final long blockId = getBlockStatement.columnLong(1);
                    final BlockSignature signature = blockInfoStore.readBlockInfo(blockId);
                    if (signature == null) {
                        return null;
                    }
                    return signature.getStrongSum();
                } else {
                    return null;
                }

            } finally {
                getBlockStatement.reset();
            }
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block", blockNum);
        }
    }

    @Override
    public boolean insertChangedBlock(final long blockNum, final BlockRecord record)
            throws BlockStoreException {
        // build a checksum
        long checksum = 0;
        // The first eight bytes of the MD5 sum are packed little-endian into a long; shorter sums
        // fill fewer bytes and leave the rest zero. Masking with 0xFFL stops sign extension, so
        // byte 0x80 contributes 128 rather than -128. Example: bytes 01 02 then zeros give 0x0201.
        final byte[] sum = record.getMd5sum();
        if (sum.length > 0) {
            checksum = checksum | (sum[0] & 0xFFL);
        }
        if (sum.length > 1) {
            checksum = checksum | ((sum[1] & 0xFFL) << 8);
        }
        if (sum.length > 2) {
            checksum = checksum | ((sum[2] & 0xFFL) << 16);
        }
        if (sum.length > 3) {
            checksum = checksum | ((sum[3] & 0xFFL) << 24);
        }
        if (sum.length > 4) {
            checksum |= ((sum[4] & 0xFFL) << 32);
        }
        if (sum.length > 5) {
            checksum |= ((sum[5] & 0xFFL) << 40);
        }
        if (sum.length > 6) {
            checksum |= ((sum[6] & 0xFFL) << 48);
        }
        if (sum.length > 7) {
            checksum |= ((sum[7] & 0xFFL) << 56);
        }
        // Hands the packed checksum, full MD5 sum, flags and data to the six-argument overload.
        return insertChangedBlock(record.getBlockNum(), (int) blockNum,
                checksum, record.getMd5sum(), record.getFlags(),
                record.getBlockData());
    }


    public boolean insertChangedBlock(final long blockNum, final int incremental, final long checksum,
            final byte[] strongSum,
            final int blockFlags, final byte[] blockData)
            throws BlockStoreException {
        // Synchronizing on the block-info store keeps the insert, the pointer row and the
        // wasLastBlockDeduped read together, so the returned flag belongs to this insert rather
        // than one made by other code locking the same object.
        synchronized (blockInfoStore) {
            try {
                // The data goes into the block-info store first because the pointer row needs the
                // id it returns.
                final long blockId = blockInfoStore.insertChangedBlock(blockData, checksum, strongSum, blockFlags);
                try {
                    insertBlockPointerStatement.bind(1, blockNum);
                    insertBlockPointerStatement.bind(2, incremental);
                    insertBlockPointerStatement.bind(3, blockId);
                    insertBlockPointerStatement.step();
                } finally {
                    insertBlockPointerStatement.reset();
                }
                // True when the block-info store reused an existing block instead of storing a new
                // copy.
                return blockInfoStore.wasLastBlockDeduped();
            } catch (final R1DBException e) {
                throw new BlockStoreException(e, "Errors.Blockstore.failed-to-insert-block", blockNum, e.getMessage());
            }
        }
    }

    @Override
    public void insertAllocatedExtent(final long incremental, final long start, final long length)
            throws BlockStoreException {
        try {
            try {
                insertAllocationStatement.bind(1, incremental);
                insertAllocationStatement.bind(2, start);
                insertAllocationStatement.bind(3, length);
                // stepThrough runs the insert to completion; reset in finally leaves the shared
                // statement ready for the next extent.
                insertAllocationStatement.stepThrough();
            } finally {
                insertAllocationStatement.reset();
            }
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-insert-allocated-extent", start, length,
                    e.getMessage());
        }
    }

    @Override
    public BlockInserter newRecoveryPointWithSizeHint(final long totalBlockCount, final long allocatedBlockCount,
            final CompressionType compressionType,
            @SuppressWarnings("unused") final boolean verify)
            throws BlockStoreException {
        // Only the sign of the allocated count is checked; the count and the verify flag are
        // otherwise not used, and the call goes on to newRecoveryPoint.
        if (allocatedBlockCount < 0) {
            throw new IllegalArgumentException("New recovery point allocated block count cannot be negative");
        }

        return newRecoveryPoint(totalBlockCount, compressionType);
    }


    @Override
    public BlockInserter newRecoveryPoint(final long totalBlockCount, final CompressionType compressionType)
            throws BlockStoreException {
        if (totalBlockCount < 0) {
            throw new IllegalArgumentException("New recovery point total block count cannot be negative");
        }
        // The transaction opened here stays open when this method returns successfully; only the
        // failure path below ends it.
        beginTransaction();
        try {
            // Ids count up from the newest existing one, so an empty store gets 0 because
            // getNewestRecoveryPointID returns -1.
            final long incremental = getNewestRecoveryPointID() + 1;
            final R1DBStatement stmt = connection.prepare(String.format(INSERT_RECOVERY_POINT_SQL, schemaName), false);
            try {
                final Date date = new Date();
                stmt.bind(1, incremental);
                stmt.bind(2, totalBlockCount);
                stmt.bind(3, compressionType.getValue());
                stmt.bind(4, date.getTime());
                stmt.step();
                return new RecoveryPoint2(this, incremental, totalBlockCount, compressionType, date);
            } finally {
                stmt.dispose();
            }
        } catch (final Throwable t) {
            // Any Throwable, including Errors, rolls the transaction back; a failed rollback is
            // only logged so the original cause is what gets wrapped and thrown.
            try {
                rollbackChanges();
            } catch (final BlockStoreException e) {
                logger.error(e, "Messages.Blockstore.failed-to-roll-back-changes");
            }
            throw new BlockStoreException(t, "Errors.Blockstore.failed-to-create-new-recovery-point-changes-rolled-back");
        }
    }

    protected long getNewestRecoveryPointID() throws BlockStoreException {
        try {
            // pull from the database
            final R1DBStatement stmt = connection.prepare(String.format(SELECT_NEWEST_RECOVERY_POINT_SQL, schemaName), false);
            try {
                if (stmt.step()) {
                    // Ids are read as int and widened to long.
                    return stmt.columnInt(0);
                }
                return -1;
            } finally {
                stmt.dispose();
            }
        } catch (final R1DBException e) {
            throw new BlockStoreException("Errors.Blockstore.failed-to-get-newest-recovery-point-id");
        }
    }

    protected long getNewerRecoveryPointID(final long incremental) throws BlockStoreException {
        try {
            // pull from the database
            final R1DBStatement stmt = connection.prepare(String.format(SELECT_NEWER_RECOVERY_POINT_SQL, schemaName), false);
            try {
                stmt.bind(1, incremental);
                if (stmt.step()) {
                    return stmt.columnInt(0);
                }
                return -1;
            } finally {
                stmt.dispose();
            }
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-find-recovery-point-id-newer-than", incremental);
        }
    }

    /**
     * Returns -1 when no recovery point is older than the given id.
     */
    protected int getOlderRecoveryPointID(final long incremental) throws BlockStoreException {
        try {
            // pull from the database
            final R1DBStatement stmt = connection.prepare(String.format(SELECT_OLDER_RECOVERY_POINT_SQL, schemaName), false);
            try {
                stmt.bind(1, incremental);
                if (stmt.step()) {
                    return stmt.columnInt(0);
                }
                return -1;
            } finally {
                stmt.dispose();
            }
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-find-recovery-point-id-newer-than", incremental);
        }
    }

    @Override
    public RecoveryPointReader openRecoveryPoint(final long incremental, final BlockCipher key)
            throws BlockStoreException {
        // Negative ids are rejected before any lock is taken.
        if (incremental < 0) {
            throw new IllegalArgumentException("Cannot open negative recovery point " + incremental);
        }

        boolean successfullyDelivered = false;
        // recovery points don't get deleted until after they're successfully
        // merged and the merge operation takes the write lock against this
        // lock, so opening it makes sure that the recovery point being read is
        // never deleted.
        final Lock lock = getRecoveryPointRWLock(incremental).readLock();
        lock.lock();
        try {
            final R1DBStatement stmt = connection.prepare(String.format(SELECT_RECOVERY_POINT_SQL, schemaName), false);
            try {
                stmt.bind(1, incremental);
                if (stmt.step()) {
                    final long totalBlockCount = stmt.columnLong(0);
                    // Rebuilds the compression type from its stored numeric value, the inverse of
                    // getValue() used in newRecoveryPoint.
                    final CompressionType compressionType = CompressionType.valueOf(stmt.columnInt(1));
                    final Date creationTime = new Date(stmt.columnLong(2));
                    final RecoveryPointReader rp =
                        new RecoveryPoint2(this, key, incremental, totalBlockCount, compressionType,
                            creationTime);
                    // recovery point takes ownership of (unlocking) the lock now
                    successfullyDelivered = true;
                    return rp;
                } else {
                    // This BlockStoreException is not an R1DBException, so it leaves without
                    // rewrapping, and the finally block still releases the read lock because
                    // nothing was delivered.
                    throw new BlockStoreException("Errors.Blockstore.failed-to-read-recovery-point-does-not-exist",
                        incremental);
                }
            } finally {
                stmt.dispose();
            }
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-open-recovery-point", incremental);
        } finally {
            if (!successfullyDelivered) {
                lock.unlock();
            }
        }
    }

    @Override
    public boolean doesRecoveryPointExist(final long incremental) throws BlockStoreException {
        // Negative ids are answered without touching the database or any lock.
        if (incremental < 0) {
            // never exists
            return false;
        }
        boolean doesExist = false;
        // The read lock makes this check wait while a delete holds the write lock for the same id,
        // so it does not see a half-deleted recovery point.
        final Lock lock = getRecoveryPointRWLock(incremental).readLock();
        lock.lock();
        try {
            final R1DBStatement stmt = connection.prepare(String.format(SELECT_RECOVERY_POINT_SQL, schemaName), false);
            try {
                stmt.bind(1, incremental);
                if (stmt.step()) {
                    doesExist = true;
                }
            } finally {
                stmt.dispose();
            }
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-open-recovery-point", incremental);
        } finally {
            lock.unlock();
        }
        return doesExist;
    }

    @Override
    public void beginTransaction() throws BlockStoreException {
        try {
            // The counters are reset only after both the begin statement and the block-info hook
            // have succeeded.
            connection.exec("begin");
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
        blockInfoStore.postBeginTransaction();
        insertedByteCount = 0L;
        insertedBlockCount = 0L;
    }

    @Override
    public void commitChanges() throws BlockStoreException {
        // The header totals are written inside the transaction before the commit, so they become
        // durable together with the changes they describe. Example: stored 100 blocks plus a net
        // -2 gives 98.
        incrementHeaderStats(insertedBlockCount, insertedByteCount);
        blockInfoStore.preCommit();
        try {
            // If the commit fails, the counters are not zeroed and the block-info store's
            // postCommit hook is not called.
            connection.exec("commit");
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
        blockInfoStore.postCommit();
        insertedByteCount = 0L;
        insertedBlockCount = 0L;
    }

    @Override
    public void rollbackChanges() throws BlockStoreException {
        // preRollback runs before the rollback statement and postRollback only if the rollback
        // succeeded; the counters are cleared only after a successful rollback.
        blockInfoStore.preRollback();
        try {
            connection.exec("rollback");
            insertedByteCount = 0L;
            insertedBlockCount = 0L;
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-roll-back-changes-made-to-the-block-store");
        }
        blockInfoStore.postRollback();
    }

    /**
     * Must run after schemaName has its final value and the tables exist, because the table names
     * are fixed into each statement when it is prepared; createDB and loadDB call it last.
     */
    protected void createStatements() throws R1DBException {
        insertBlockPointerStatement = connection.prepare(String.format(INSERT_BLOCK_POINTER_SQL, schemaName), false);
        insertAllocationStatement = connection.prepare(String.format(INSERT_ALLOCATION_SQL, schemaName), false);
        getBlockStatement = connection.prepare(String.format(SELECT_BLOCK_POINTER_SQL, schemaName), false);
        getExtentsStatement = connection.prepare(String.format(SELECT_ALLOCATION_SQL, schemaName), false);
        selectDeletableBlocksStatement = connection.prepare(String.format(SELECT_DELETABLE_BLOCKS_SQL, schemaName), false);
        findBlockIdStatement = connection.prepare(String.format(SELECT_BLOCK_ID_SQL, schemaName), false);
        updateHeaderStatement = connection.prepare(String.format(UPDATE_HEADER_STATS_SQL, schemaName), false);
    }

    /**
     * Each statement is checked for null because close can run after a failure that happened
     * before createStatements.
     */
    protected void closeStatements() {
        if (insertBlockPointerStatement != null) {
            insertBlockPointerStatement.dispose();
        }
        if (insertAllocationStatement != null) {
            insertAllocationStatement.dispose();
        }
        if (getBlockStatement != null) {
            getBlockStatement.dispose();
        }
        if (getExtentsStatement != null) {
            getExtentsStatement.dispose();
        }
        if (selectDeletableBlocksStatement != null) {
            selectDeletableBlocksStatement.dispose();
        }
        if (findBlockIdStatement != null) {
            findBlockIdStatement.dispose();
        }
        if (updateHeaderStatement != null) {
            updateHeaderStatement.dispose();
        }
    }

    @Override
    public void close() {
        // The block-info store is handed back whenever this store borrowed one; statements are
        // disposed only while the connection is still open.
        if (blockInfoStore != null) {
            BlockInfoManager.getInstance().returnBlockInfo(directory, blockInfoStore);
        }
        if (connection != null && connection.isOpen()) {
            closeStatements();
            if (ownsConnection) {
                connection.dispose();

            }
        }
    }

    protected void insertedBlocks(final long count, final long bytes) {
        // Negative arguments are rejected; the running totals themselves may still go negative
        // once deletions outweigh inserts in a transaction.
        if (count < 0 || bytes < 0) {
            throw new IllegalArgumentException("blocksInserted and bytesInserted cannot be negative");
        }
        insertedBlockCount += count;
        insertedByteCount += bytes;
    }

    /**
     * Subtracts from the same running totals, so inserting 3 blocks and then deleting 5 leaves a
     * count of -2 for commitChanges to apply.
     */
    protected void deletedBlocks(final long count, final long bytes) {
        if (count < 0 || bytes < 0) {
            throw new IllegalArgumentException("blocksDeleted and bytesDeleted cannot be negative");
        }
        insertedBlockCount -= count;
        insertedByteCount -= bytes;
    }


    private void setVacuumMode(final VacuumMode theVacuumMode) {
        vacuumMode = theVacuumMode;
    }


    private void configPragmas() throws R1DBException {
        // Runs on every create and open: turns off the row-count results of data-changing
        // statements, allows uncommitted reads on the shared cache, and sets the cache size.
        connection.exec("PRAGMA count_changes = " + COUNT_CHANGES_OFF);
        connection.exec("PRAGMA read_uncommitted = " + READ_UNCOMMITTED_TRUE);

        connection.exec("PRAGMA cache_size = " + PAGE_CACHE_SIZE_KB);
        if (NativeUtil.isWindows()) {
            if (log4jLogger.isDebugEnabled()) {
                log4jLogger.debug("SETTING CHUNK SIZE TO: " + ONE_MEGABYTE);
            }
            // The null database-name argument and the 1 MiB chunk size go straight to the library
            // call; this is done on Windows only.
            connection.setChunkSize(null, ONE_MEGABYTE);
        }
    }

    private void configCreatePragmas() throws R1DBException {
        // page_size and auto_vacuum only take effect on a database that has no tables yet, which
        // is why createDB runs this before createTables.
        connection.exec("PRAGMA page_size = " + pageSize);
        connection.exec("PRAGMA legacy_file_format = " + LEGACY_OFF);
        connection.exec("PRAGMA max_page_count = " + MAX_PAGE_COUNT);
        connection.exec("PRAGMA auto_vacuum = " + vacuumMode.getNumericValue());


    }

    private void setSizeHint(final long size) throws BlockStoreException {
        // size hints are only applied on Windows
        if (!NativeUtil.isWindows()) {
            return;
        }
        // 1,073,741,824 bytes (1 GiB); smaller hints return without touching the connection.
        final long tmp = (long) 1024 * (long) 1024 * (long) 1024;
        if (size < tmp) {
            return;
        }
        try {
            if (log4jLogger.isDebugEnabled()) {
                log4jLogger.debug("setSizeHint (" + size + ") called on " + connection.getDatabaseFile() +
                    " " + connection.hashCode());
            }
            connection.setSizeHint(null, size);
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-set-size-hint", size);
        }
    }

    public int getSynchronousFromSqlite() throws R1DBException {
        final R1DBStatement vacuumStatement = connection.prepare("PRAGMA synchronous", false);
        try {
            vacuumStatement.step();
            return vacuumStatement.columnInt(0);
        } finally {
            vacuumStatement.dispose();
        }
    }

    /**
     * Reads back the auto_vacuum mode, which should match the VacuumMode numeric value written at
     * create time.
     */
    public long getVacuumModeFromSqlite() throws R1DBException {
        final R1DBStatement stmnt = connection.prepare("PRAGMA auto_vacuum", false);
        try {
            stmnt.step();
            return stmnt.columnLong(0);
        } finally {
            stmnt.dispose();
        }
    }

    protected void createDB(final String contentUUID, final int theBlockSize, final EncryptionType theEncryptionType)
            throws BlockStoreException {
        // Sets the identity, block size and encryption fields that loadDB reads back from the
        // header on later opens.
        deviceUid = contentUUID;
        blockSize = theBlockSize;
        encryptionType = theEncryptionType;
        try {

            configCreatePragmas();
            configPragmas();
            createTables();
            // The unqualified table name resolves to the main schema, which is where the tables
            // were just created.
            final R1DBStatement headerStmt = connection.prepare("INSERT INTO header VALUES (?, ?, ?, ?, ?)", false);
            try {
                headerStmt.bind(1, deviceUid);
                headerStmt.bind(2, blockSize);
                headerStmt.bind(3, encryptionType.toString());
                // Block and byte totals start at zero; commitChanges adjusts them from then on.
                headerStmt.bind(4, 0L);
                headerStmt.bind(5, 0L);
                headerStmt.step();
            } finally {
                headerStmt.dispose();
            }
            createStatements();
            // These calls only read and log values at trace level; their results are discarded.
            if (log4jLogger.isTraceEnabled()) {
                getMaxPageCount();
                getPageSize();
                getHeaderStats();
            }
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-create-block-store");
        }
    }

    private void createTables() throws R1DBException {
        connection.exec(String.format(CREATE_HEADER_TABLE_SQL, schemaName));
        connection.exec(String.format(CREATE_BLOCK_POINTER_TABLE_SQL, schemaName));
        // The index must come after block_pointer, the table it covers.
        connection.exec(String.format(CREATE_BLOCK_INCREMENTAL_INDEX_SQL, schemaName));
        connection.exec(String.format(CREATE_ALLOCATION_TABLE_SQL, schemaName));
        connection.exec(String.format(CREATE_RECOVERY_POINT_TABLE_SQL, schemaName));
    }

    protected void loadDB() throws BlockStoreException {
        try {
            configPragmas();
            final R1DBStatement headerStmt =
                connection.prepare(String.format("SELECT contentUUID, blockSize, encType FROM '%s'.header", schemaName), false);
            try {
                // A file without a header row cannot be loaded and fails with a header error.
                if (headerStmt.step()) {
                    deviceUid = headerStmt.columnString(0);
                    blockSize = headerStmt.columnInt(1);
                    // Expects the same text createDB stored with toString().
                    encryptionType = EncryptionType.valueOf(headerStmt.columnString(2));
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
                } else {
                    throw new BlockStoreException("Errors.Blockstore.failed-to-read-block-store-header");
                }
            } finally {
                headerStmt.dispose();
            }
            // Statements are prepared only after the header has been read successfully.
            createStatements();
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-load-block-store");
        }
    }

    @Override
    public BlockStoreStats getHeaderStats() throws BlockStoreException {
        try {
            // Reads the totals fresh on every call.
            final R1DBStatement stmt = connection.prepare(String.format("SELECT blocksInStore, blockBytesInStore FROM '%s'.header", schemaName), false);
            try {
                if (stmt.step()) {
                    final BlockStoreStats stats = new BlockStoreStats(stmt.columnLong(0), stmt.columnLong(1));
                    if (log4jLogger.isTraceEnabled()) {
                        log4jLogger.trace("Read Header Stats: BlocksInStore(" + stats.getBlocksInStore() +
                            ") BlockBytesInStore(" + stats.getBlockBytesInStore() + ")");
                    }
                    return stats;
                }
            } finally {
                stmt.dispose();
            }
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block-store-header-stats");
        }
        // Reached only when the header has no row.
        throw new BlockStoreException("Errors.Blockstore.failed-to-read-block-store-header-stats");
    }

    protected void incrementHeaderStats(final long blocksInStore, final long bytesInStore)
            throws BlockStoreException {
        // Read-modify-write of the totals; commitChanges calls it inside the open transaction so
        // the read and the update happen in that transaction.
        final BlockStoreStats bss = getHeaderStats();
        overwriteHeaderStats(bss.getBlocksInStore() + blocksInStore,
                bss.getBlockBytesInStore() + bytesInStore);
    }


    protected void overwriteHeaderStats(final long blocksInStore, final long bytesInStore)
            throws BlockStoreException {
        try {
            try {
                updateHeaderStatement.bind(1, blocksInStore);
                updateHeaderStatement.bind(2, bytesInStore);
                // The returned change count is not used; the reset in finally prepares the
                // statement for the next commit.
                executeUpdatePS(updateHeaderStatement);
            } finally {
                updateHeaderStatement.reset();
            }
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-save-block-store-header-stats");
        }
    }

    @Override
    public void recalculateHeaderStats() throws BlockStoreException {
    }

    @Override
    public boolean destroy() throws BlockStoreException {
        // Only the main database file is deleted, after closing; false means the delete failed.
        close();
        return file.delete();
    }

    /**
     * Runs the statement to completion and resets it. With trace on and a label given, the elapsed
     * milliseconds are logged as "label: ms".
     */
    private void executePS(final R1DBStatement ps, final String stmt) throws R1DBException {

        if (log4jLogger.isTraceEnabled() && stmt != null) {
            final StopWatch stopWatch = new StopWatch();
            stopWatch.start();
            ps.stepThrough();
            ps.reset();
            stopWatch.stop();
            final StringBuilder sb = new StringBuilder(stmt);
            sb.append(": ").append(stopWatch.getTime());
            log4jLogger.trace(sb.toString());
        } else {
            ps.stepThrough();
            ps.reset();
        }

    }

    /**
     * Unlike executePS, this does not reset the statement, so callers must reset or dispose it; it
     * returns the connection's change count for the statement just run.
     */
    private int executeUpdatePS(final R1DBStatement ps, final String stmt) throws R1DBException {
        int changes = 0;

        if (log4jLogger.isTraceEnabled() && stmt != null) {
            final StopWatch stopWatch = new StopWatch();
            stopWatch.start();
            ps.stepThrough();
            changes = connection.getChanges();
            stopWatch.stop();
            final StringBuilder sb = new StringBuilder(stmt);
            sb.append(": ").append(stopWatch.getTime());
            log4jLogger.trace(sb.toString());
        } else {
            ps.stepThrough();
            changes = connection.getChanges();
        }

        return changes;
    }

    private int executeUpdatePS(final R1DBStatement ps) throws R1DBException {
        return executeUpdatePS(ps, null);
    }


    /**
     * Reads the temp_store setting, which governs where temporary tables such as the delete lists
     * are kept.
     */
    public int getTempStoreType() throws BlockStoreException {
        int tmpStoreType;
        try {
            R1DBStatement stmt = connection.prepare("PRAGMA temp_store", false);
            try {
                stmt.step();
                tmpStoreType = stmt.columnInt(0);
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-temp-store-type");
        }
        if (log4jLogger.isTraceEnabled()) {
            log4jLogger.trace("Temp Store Type = " + tmpStoreType);
        }
        return tmpStoreType;
    }

    @Override
    public long getFreeListCount() throws BlockStoreException {
        long pageCount = 0;
        try {
            R1DBStatement stmt = connection.prepare("PRAGMA freelist_count", false);
            try {
                stmt.step();
                pageCount = stmt.columnLong(0);
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-free-list-count");
        }
        return pageCount;
    }

    @Override
    public long getPageCount() throws BlockStoreException {
        long pageCount = 0;
        try {
            R1DBStatement stmt = connection.prepare("PRAGMA page_count", false);
            try {
                stmt.step();
                pageCount = stmt.columnLong(0);
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-page-count");
        }
        return pageCount;
    }

    public long getMaxPageCount() throws BlockStoreException {
        long maxPageCount = 0;
        try {
            R1DBStatement stmt = connection.prepare("PRAGMA max_page_count", false);
            try {
                stmt.step();
                maxPageCount = stmt.columnLong(0);
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-max-page-count");
        }
        if (log4jLogger.isTraceEnabled()) {
            log4jLogger.trace("Max Page Count=" + maxPageCount);
        }
        return maxPageCount;
    }

    public static MemoryUsage2 getMemoryUsage() {
        // Reads engine-wide counters rather than per-connection ones; an error partway leaves
        // later fields unset and is swallowed, so the object comes back partly filled.
        MemoryUsage2 memoryUsage = new MemoryUsage2();
        try {
            memoryUsage.setStatusMemoryUsed(R1DB.getMemoryUsed());
            // status codes: 1 = page cache used, 2 = page cache overflow, 4 = scratch overflow
            memoryUsage.setStatusPageCacheUsed(R1DB
                    .getStatus(1, false).getCurrent());
            memoryUsage.setStatusPageCacheOverflow(R1DB.getStatus(
                    2, false)
                    .getCurrent());
            memoryUsage.setStatusScratchOverflow(R1DB.getStatus(
                    4, false).getCurrent());
            log4jLogger.debug("R1DB STATUS_MEMORY_USED=" + memoryUsage.getStatusMemoryUsed());
            log4jLogger.debug("R1DB STATUS_PAGECACHE_USED=" + memoryUsage.getStatusPageCacheUsed());
            log4jLogger.debug("R1DB STATUS_PAGECACHE_OVERFLOW=" + memoryUsage.getStatusPageCacheOverflow());
            log4jLogger.debug("R1DB STATUS_SCRATCH_OVERFLOW=" + memoryUsage.getStatusScratchOverflow());
        } catch (R1DBException e) {
            // errors while reading the status are ignored
        }

        return memoryUsage;
    }

    public long getPageCacheSize() throws BlockStoreException {
        long cacheSize = 0;
        try {
            R1DBStatement stmt = connection.prepare("PRAGMA cache_size", false);
            try {
                stmt.step();
                cacheSize = stmt.columnLong(0);
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-store-page-cache-size");
        }
        if (log4jLogger.isTraceEnabled()) {
            log4jLogger.trace("Cache size=" + cacheSize);
        }
        return cacheSize;
    }

    @Override
    public long getPageSize() throws BlockStoreException {
        long pageSize = 0;
        try {
            R1DBStatement stmt = connection.prepare("PRAGMA page_size", false);
            try {
                stmt.step();
                pageSize = stmt.columnLong(0);
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-store-page-size");
        }
        if (log4jLogger.isTraceEnabled()) {
            log4jLogger.trace("Page Size=" + pageSize);
        }
        return pageSize;
    }

    private void createDeleteListTempTable(final String tempName) throws BlockStoreException {
        // The primary key on the pointer rowid with ON CONFLICT REPLACE means inserting a rowid
        // that is already present replaces the earlier row, so a pointer found twice is listed and
        // removed once.
        String createSql = new StringBuilder().append("CREATE TEMPORARY TABLE ").append(tempName)
                .append("(")
                .append("block_pointer_rowid").append(" INTEGER NOT NULL, ")
                .append("block_id").append(" INTEGER NOT NULL, ")
                .append(" PRIMARY KEY(").append("block_pointer_rowid")
                .append(") ON CONFLICT REPLACE )")
                .toString();
        try {
            R1DBStatement stmt = connection.prepare(createSql, false);
            try {
                stmt.step();
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            // The table is temporary, so it is visible only to this connection and is not written
            // into the block-store file.
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-create-temporary-table", TEMP_DELETE_LIST_TABLE);
        }
    }

    private void dropTempTable(final String tempName) throws BlockStoreException {
        try {
            // IF EXISTS makes this a no-op when creation never happened.
            R1DBStatement stmt = connection.prepare("DROP TABLE IF EXISTS " + tempName, false);
            try {
                stmt.step();
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-delete-temporary-block-table");
        }
    }

    private void truncateTempTable(String tempName) throws BlockStoreException {
        try {
            // Empties the table but keeps it, so the statements prepared against it stay usable.
            R1DBStatement stmt = connection.prepare("DELETE FROM " + tempName, false);
            try {
                executeUpdatePS(stmt, "Truncate Temp Table");
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-truncate-temporary-block-table");
        }
    }

    private String doExplainQuery(String explainQuerySyntax, String sql) throws BlockStoreException {
        try {
            StringBuilder b = new StringBuilder(explainQuerySyntax);
            b.append(" ").append(sql);
            R1DBStatement stmt = connection.prepare(b.toString(), false);
            try {
                int columnCount = stmt.columnCount();
                String rsep = System.getProperty("line.separator");
                // Columns of each plan row are joined with "|"; only the first row is preceded by
                // a line separator and later rows follow straight on.
                StringBuilder result = new StringBuilder();
                boolean first = true;
                while (stmt.step()) {
                    if (first) {
                        result.append(rsep);
                        first = false;
                    }
                    for (int i = 0; i < columnCount; i++) {
                        if (i != 0) {
                            result.append("|");
                        }
                        result.append(stmt.columnString(i));
                    }
                }
                return result.toString();
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-explain-query");
        }
    }

    private String explainQueryPlan(String sql) throws BlockStoreException {
        return doExplainQuery("EXPLAIN QUERY PLAN", sql);
    }

    /**
     * Logs the plan of a statement before it is prepared; callers invoke it only when debug is
     * enabled.
     */
    private void printExplainQueryDebug(final String sqlQuery) throws BlockStoreException {
        String eqp = explainQueryPlan(sqlQuery);
        log4jLogger.debug("EXPLAIN QUERY PLAN (" + sqlQuery + "):");
        log4jLogger.debug(eqp);
        log4jLogger.debug("");
    }

    /**
     * Deletes the blocks listed in the temporary delete list from the block
     * store in batches, committing periodically unless merge commits are
     * disabled.
     *
     * @param token Optional {@link CancellationToken} providing a method of
     *              cancelling this operation. Set to null to ignore cancellations.
     * @param stats Optional {@link BulkDeleteRecoveryPointStats} that will
     *              receive statistics about the operation as it progresses.  Set this
     *              to null to ignore statistics.
     * @return The total number of blocks deleted from the block store
     * @throws BlockStoreException on error
     */
    private long deleteBlocks(final CancellationToken token, final BulkDeleteRecoveryPointStats stats)
            throws BlockStoreException, InterruptedException {

        if (token != null) {
            token.checkInterrupt();
        }

        if (stats != null) {
            stats.startedDeleting();
        }

        R1DBStatement fillTempBlocksToDeleteStmt = null;
        R1DBStatement selectTempBlocksList = null;
        R1DBStatement truncateTempBlocksToDeleteStmt = null;
        R1DBStatement deleteFromBlockStatement = null;


        // Working table holding one batch at a time, separate from the full delete list in
        // TEMP_DELETE_LIST_TABLE.
        final String tempTableName = "blocks_to_delete_all_at_once";
        StopWatch runStopWatch = null;
        StopWatch betweenCommitsStopWatch = new StopWatch();
        StopWatch duringCommitsStopWatch = new StopWatch();

        if (log4jLogger.isDebugEnabled()) {
            runStopWatch = new StopWatch();
        }
        long totalBlocksDeleted = 0;
        long timesThroughLoop = 0;
        try {

            createDeleteListTempTable(tempTableName);

            try {

                // Copies the 1,000 lowest-rowid entries of the delete list into the batch table;
                // the INSERT's change count tells the loop whether anything was left.
                String fillTempBlocksToDeleteSql =
                    new StringBuilder().append("INSERT INTO ")
                            .append(tempTableName)
                            .append(" SELECT ")
                            .append(TEMP_DELETE_LIST_TABLE)
                            .append(".")
                            .append("block_pointer_rowid")
                            .append(", ")
                            .append(TEMP_DELETE_LIST_TABLE)
                            .append(".")
                            .append("block_id")
                            .append(" FROM ")
                            .append(TEMP_DELETE_LIST_TABLE)
                            .append(" ORDER BY ")
                            .append("block_pointer_rowid").append(" ASC")
                            .append(" LIMIT ").append(DELETE_BATCH_SIZE)
                            .toString();

                if (log4jLogger.isDebugEnabled()) {
                    printExplainQueryDebug(fillTempBlocksToDeleteSql);
                }

                fillTempBlocksToDeleteStmt = connection.prepare(fillTempBlocksToDeleteSql, false);

                // Removes the current batch's entries from the full list so the next fill picks
                // the following 1,000.
                String truncateTempBlocksToDeleteSql =
                    "DELETE FROM " + TEMP_DELETE_LIST_TABLE +
                        " WHERE " + "block_pointer_rowid" +
                        " IN " +
                        " (SELECT " + "block_pointer_rowid" +
                        " FROM " + tempTableName + ")";

                if (log4jLogger.isDebugEnabled()) {
                    printExplainQueryDebug(truncateTempBlocksToDeleteSql);
                }

                truncateTempBlocksToDeleteStmt = connection.prepare(truncateTempBlocksToDeleteSql, false);

                // Deletes the batch's pointer rows from block_pointer by rowid.
                String deleteFromBlockSql =
                    new StringBuilder().append("DELETE FROM '").append(schemaName).append("'.block_pointer")
                            .append(" WHERE block_pointer.rowid ")
                            .append("IN ")
                            .append("(SELECT ")
                            .append("block_pointer_rowid")
                            .append(" FROM ").append(tempTableName)
                            .append(" ORDER BY ")
                            .append("block_pointer_rowid")
                            .append(")")
                            .toString();

                if (log4jLogger.isDebugEnabled()) {
                    printExplainQueryDebug(deleteFromBlockSql);
                }

                deleteFromBlockStatement = connection.prepare(deleteFromBlockSql, false);

                // Walks the batch's block-info ids so the matching entries can be removed from the
                // block-info store before their pointers go.
                String selectTempBlocksListSql =
                    "SELECT " + "block_id" + " FROM " + tempTableName +
                        " ORDER BY " +
                        "block_pointer_rowid";

                if (log4jLogger.isDebugEnabled()) {
                    printExplainQueryDebug(selectTempBlocksListSql);
                }

                selectTempBlocksList = connection.prepare(selectTempBlocksListSql, false);

                // Pending counters since the last commit: they feed deletedBlocks and are zeroed
                // after each periodic commit.
                long bytesDeletedBetweenCommits = 0;
                long blocksDeletedBetweenCommits = 0;
                long bytesDeletedBlocks = 0;
                long blocksDeletedDuringCommits = 0;

                if (runStopWatch != null) {
                    runStopWatch.start();
                }
                betweenCommitsStopWatch.start();

                // Each pass: fill a batch, remove its block-info entries, delete its pointers,
                // purge it from the full list, empty the batch table, and maybe commit.
                for (; ; ) {

                    if (token != null) {
                        token.checkInterrupt();
                    }

                    timesThroughLoop += 1;
                    executePS(fillTempBlocksToDeleteStmt, "Build Temp Blocks To Delete");

                    // A fill that copied no rows means the delete list is empty, so the loop ends.
                    if (connection.getChanges() == 0) {
                        // commit whatever was deleted since the last commit
                        if (blocksDeletedBetweenCommits > 0) {
                            // The pending count is subtracted from the transaction totals before
                            // the commit so the header reflects the deletions. This runs even when
                            // merge commits are disabled, then a new transaction is opened for the
                            // caller.
                            deletedBlocks(blocksDeletedBetweenCommits, bytesDeletedBetweenCommits);

                            betweenCommitsStopWatch.stop();
                            log4jLogger.debug("Between Commits: " + betweenCommitsStopWatch.getTime());
                            betweenCommitsStopWatch.reset();

                            duringCommitsStopWatch.start();
                            commitChanges();
                            duringCommitsStopWatch.stop();

                            log4jLogger.debug("During Commits: " + duringCommitsStopWatch.getTime());
                            duringCommitsStopWatch.reset();

                            betweenCommitsStopWatch.start();

                            beginTransaction();
                        }
                        break;
                    }

                    try {
                        while (true) {
                            if (!selectTempBlocksList.step()) {
                                break;
                            }
                            long blokId = selectTempBlocksList.columnLong(0);
                            // Called once per pointer, so a block id shared by several deleted
                            // pointers is passed to the block-info store once for each of them.
                            blockInfoStore.removeChangedBlock(blokId);
                        }
                    } finally {
                        selectTempBlocksList.reset();
                    }

                    executeUpdatePS(deleteFromBlockStatement, "Delete From Block");
                    // Change count of the pointer delete, added to both the run total and the
                    // pending count.
                    blocksDeletedDuringCommits = connection.getChanges();
                    totalBlocksDeleted += blocksDeletedDuringCommits;
                    blocksDeletedBetweenCommits += blocksDeletedDuringCommits;
                    // report stats
                    if (stats != null) {
                        stats.deletedBlocks(blocksDeletedDuringCommits, bytesDeletedBlocks);
                    }

                    // The purge must come before the batch table is emptied, since it looks up the
                    // batch's rowids; without it the fill would copy the same rows again and the
                    // loop would not end.
                    executeUpdatePS(truncateTempBlocksToDeleteStmt, "Purge List");

                    truncateTempTable(tempTableName);

                    if (!mergeCommitDisabled) {
                        // Commits when at least 60,000 ms have passed since the last commit or the
                        // pending bytes reach 2,147,483,648. Each commit ends the caller's
                        // transaction and beginTransaction opens a new one, so a later rollback by
                        // the caller only undoes work done after the last commit here.
                        if (betweenCommitsStopWatch.getTime() >= COMMIT_INTERVAL_MILLIS ||
                            bytesDeletedBetweenCommits >= MAX_DELETE_BYTES_PER_COMMIT) {

                            deletedBlocks(blocksDeletedBetweenCommits, bytesDeletedBetweenCommits);

                            betweenCommitsStopWatch.stop();
                            log4jLogger.debug("Between Commits: " + betweenCommitsStopWatch.getTime());
                            betweenCommitsStopWatch.reset();

                            duringCommitsStopWatch.start();
                            commitChanges();
                            duringCommitsStopWatch.stop();

                            log4jLogger.debug("During Commits: " + duringCommitsStopWatch.getTime());
                            duringCommitsStopWatch.reset();

                            betweenCommitsStopWatch.start();

                            beginTransaction();

                            bytesDeletedBetweenCommits = 0;
                            blocksDeletedBetweenCommits = 0;
                        }
                    }
                }

                if (runStopWatch != null) {
                    runStopWatch.stop();
                }

                if (log4jLogger.isDebugEnabled() && runStopWatch != null) {
                    if (timesThroughLoop != 0) {
                        log4jLogger.debug("DELETE RUN: " + runStopWatch.getTime() + " msec");
                        log4jLogger.debug("DELETE RUN AVERAGE MS per 1000: " +
                            (runStopWatch.getTime() / timesThroughLoop));
                    }
                }

            } finally {
                // Statements are disposed and the batch table dropped whether the loop ended
                // normally or threw; the full delete list is left for the caller to drop.
                if (fillTempBlocksToDeleteStmt != null) {
                    fillTempBlocksToDeleteStmt.dispose();
                }
                if (selectTempBlocksList != null) {
                    selectTempBlocksList.dispose();
                }
                if (truncateTempBlocksToDeleteStmt != null) {
                    truncateTempBlocksToDeleteStmt.dispose();
                }
                if (deleteFromBlockStatement != null) {
                    deleteFromBlockStatement.dispose();
                }
                dropTempTable(tempTableName);
            }

        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-delete-blocks");
        }
        return totalBlocksDeleted;
    }


    /**
     * Runs the caller's two-parameter statement once per interval, binding start and length, and
     * resets it after each run.
     */
    private void deleteFromTemp(R1DBStatement deleteFromTmpStmnt, IntervalSet tmpTree)
            throws R1DBException {
        for (Interval tmpInterval : tmpTree) {
            try {
                deleteFromTmpStmnt.bind(1, tmpInterval.start);
                deleteFromTmpStmnt.bind(2, tmpInterval.length);
                deleteFromTmpStmnt.stepThrough();
            } finally {
                deleteFromTmpStmnt.reset();
            }
        }
    }

    /**
     * Same per-interval bind-and-run pattern as deleteFromTemp, for whatever statement the caller
     * supplies.
     */
    private void deleteFromBlob(R1DBStatement deleteFromBlocksStmt, IntervalSet selectFromTmpTree)
            throws R1DBException {
        for (Interval in : selectFromTmpTree) {
            try {
                deleteFromBlocksStmt.bind(1, in.start);
                deleteFromBlocksStmt.bind(2, in.length);
                deleteFromBlocksStmt.stepThrough();
            } finally {
                deleteFromBlocksStmt.reset();
            }
        }
    }

    private void decrementFromBlockInfo(R1DBStatement decrementRefCountStmt, IntervalSet selectFromTmpTree)
            throws R1DBException {
        for (Interval in : selectFromTmpTree) {
            try {
                decrementRefCountStmt.bind(1, in.start);
                decrementRefCountStmt.bind(2, in.length);
                decrementRefCountStmt.stepThrough();
            } finally {
                decrementRefCountStmt.reset();
            }
        }
    }

    private void deleteFromBlockInfo(R1DBStatement deleteFromBlockInfoStmt, IntervalSet selectFromTmpTree)
            throws R1DBException {
        for (Interval in : selectFromTmpTree) {
            try {
                deleteFromBlockInfoStmt.bind(1, in.start);
                deleteFromBlockInfoStmt.bind(2, in.length);
                deleteFromBlockInfoStmt.stepThrough();
            } finally {
                deleteFromBlockInfoStmt.reset();
            }
        }
    }

    /**
     * Removes the recovery_point row for one id; the block pointers are handled separately by the
     * delete list.
     */
    private void removeRecoveryPointFromRPS(final long incremental) throws BlockStoreException {
        try {
            final R1DBStatement stmt = connection.prepare("DELETE FROM '" + schemaName + "'.recovery_point" +
                "   WHERE id = ?", false);
            try {
                stmt.bind(1, incremental);
                stmt.step();
            } finally {
                stmt.dispose();
            }
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-delete-recovery-point-from-recovery-points", incremental);
        }
    }

    /**
     * Removes every allocation extent recorded for the incremental.
     */
    private void removeAllocationExtents(final long incremental) throws BlockStoreException {
        try {
            final R1DBStatement stmt = connection.prepare("DELETE FROM '" + schemaName + "'.allocation" +
                "   WHERE incremental = ? ", false);
            try {
                stmt.bind(1, incremental);
                stmt.stepThrough();
            } finally {
                stmt.dispose();
            }
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-delete-recovery-point-from-recovery-points", incremental);
        }

    }

    /**
     * Fills the delete list with pointers that only the recovery points in [deletingRPStart,
     * deletingRPEnd] need. Example: older point 2, range [3,4], next point 6; block 10 has
     * pointers at 1, 3 and 5 and is allocated in 3 and 6. The pointer at 5 marks block 10 as
     * changed, the first pass walks 5 then 3 and skips the newest, so only 3 is listed, while 5
     * stays for point 6 and 1 for point 2.
     */
    private void addBlocksToDeleteListFromDeletingRange(long deletingRPStart,
            long deletingRPEnd,
            CancellationToken token,
            BulkDeleteRecoveryPointStats stats) throws BlockStoreException,
            InterruptedException {

        if (deletingRPStart < 0) {
            throw new IllegalArgumentException("Recovery point to delete cannot be negative");
        }
        if (deletingRPEnd < 0) {
            throw new IllegalArgumentException("Recovery point to delete cannot be negative");
        }
        if (deletingRPStart > deletingRPEnd) {
            throw new IllegalArgumentException("Recovery points range to be deleted are out of order [" +
                deletingRPStart + "-" + deletingRPEnd + "]");
        }
        if (token != null) {
            token.checkInterrupt();
        }
        long blocksCalculated;
        long calculationsInMemory = 0;
        if (log4jLogger.isDebugEnabled()) {
            log4jLogger.debug("Page Count (" + getPageCount() +
                ") Page Cache (" + getPageCacheSize() + ") Page Size (" +
                getPageSize() + ") Free List(" + getFreeListCount() + ")");
        }

        long maxIncremental = getNewestRecoveryPointID();
        // The newest recovery point is never deleted, and an end beyond the newest or a store with
        // no recovery points is rejected.
        if (deletingRPEnd == maxIncremental) {
            throw new BlockStoreException("Errors.Blockstore.cannot-delete-newest-recovery-point");
        }
        if (deletingRPEnd > maxIncremental || maxIncremental < 0) {
            throw new BlockStoreException("Errors.Blockstore.invalid-recovery-point-id", deletingRPEnd);
        }
        try {


            // The surviving neighbours bound the search: older is -1 when none exists, and next
            // always exists because the end lies below the newest id.
            final long olderRecoveryPointId = getOlderRecoveryPointID(deletingRPStart);
            long nextRPId = getNewerRecoveryPointID(deletingRPEnd);

            if (log4jLogger.isDebugEnabled()) {
                log4jLogger.debug(absolutePath +
                    " Deleting recovery points[" + deletingRPStart + "-" +
                    deletingRPEnd + "]" + " olderRecoveryPointID(" + olderRecoveryPointId +
                    ") newerRecoveryPointID(" + nextRPId + ")");
            }

            R1DBStatement addBlocksToTempDeleteList;
            String addBlocksToTempDeleteListSql =
                "INSERT INTO " + TEMP_DELETE_LIST_TABLE + " VALUES (?, ?)";

            addBlocksToTempDeleteList = connection.prepare(addBlocksToTempDeleteListSql, false);
            try {
                long maxBlockCount = 0;
                // make sure the extent tree is big enough for all it's going to
                // receive from the recovery point
                for (long id = deletingRPStart; id <= deletingRPEnd; id++) {
                    maxBlockCount = Math.max(maxBlockCount, getTotalBlockCount(id));
                }
                // The next point's size is included because its extents are also set into trees of
                // this size.
                maxBlockCount = Math.max(maxBlockCount, getTotalBlockCount(nextRPId));

                StopWatch timer = new StopWatch();

                timer.start();

                ExtentTree deletingRPTree = createR1DBExtentTree(0, maxBlockCount);
                try {
                    ExtentTree nextIDChangedInDeletingRPTree = createR1DBExtentTree(0, maxBlockCount);
                    try {

                        // Only the first recovery point of the range supplies allocation extents;
                        // later ones contribute through the changed-pointer scan below.
                        inPlaceOrR1DBExtentTreeFromAllocationExtents(deletingRPTree, deletingRPStart);

                        // Pointers written after the range start up to and including the next
                        // point; the index on (incremental, block_num) serves this range filter.
                        String changedBlocksQuery =
                            "SELECT block_num FROM '" + schemaName + "'.block_pointer WHERE incremental > ? AND incremental <= ?";

                        if (log4jLogger.isDebugEnabled()) {
                            printExplainQueryDebug(changedBlocksQuery);
                        }
                        R1DBStatement selectChangedBlockNumsStmt;
                        selectChangedBlockNumsStmt = connection.prepare(changedBlocksQuery, false);
                        try {
                            selectChangedBlockNumsStmt.bind(1, deletingRPStart);
                            selectChangedBlockNumsStmt.bind(2, nextRPId);
                            while (selectChangedBlockNumsStmt.step()) {
                                long blocknum = selectChangedBlockNumsStmt.columnLong(0);
                                // A block already in the deleting tree, whether allocated at the
                                // start or seen earlier in this scan, is also marked in the
                                // changed tree, meaning more than one version falls in the window.
                                if (!deletingRPTree.isSet(blocknum)) {
                                    deletingRPTree.set(blocknum, 1);
                                } else {
                                    nextIDChangedInDeletingRPTree.set(blocknum, 1);
                                }
                            }
                        } finally {
                            selectChangedBlockNumsStmt.dispose();
                        }

                        ExtentTree nextRPTree = createR1DBExtentTree(0, maxBlockCount);
                        try {
                            inPlaceOrR1DBExtentTreeFromAllocationExtents(nextRPTree, nextRPId);

                            ExtentTree tmpTree = createR1DBExtentTree(0, maxBlockCount);
                            try {
                                // First pass set: blocks allocated in the next point that changed
                                // more than once in the window.
                                tmpTree.inPlaceBitwiseOr(nextRPTree);
                                tmpTree.inPlaceBitwiseAnd(nextIDChangedInDeletingRPTree);

                                timer.stop();
                                if (log4jLogger.isDebugEnabled()) {
                                    log4jLogger.debug(absolutePath +
                                        " Initializing extent trees: " + timer.getTime() + " ms");
                                }

                                addToDeleteListTimer = new TimingStats();
                                getBlocksTimer = new TimingStats();
                                findBlockIdTimer = new TimingStats();
                                insertDeleteListTimer = new TimingStats();
                                updateStatsTimer = new TimingStats();

                                timer.reset();
                                timer.start();

                                long totalPopulated = 0;
                                ExtentTree.IntervalIterator nextTreeChangedNotInRangeIterator = tmpTree.iterator();
                                try {
                                    while (nextTreeChangedNotInRangeIterator.hasNext()) {
                                        Interval tmpKeyInterval = nextTreeChangedNotInRangeIterator.next();
                                        for (long tmpkey = tmpKeyInterval.start; tmpkey < tmpKeyInterval.start +
                                            tmpKeyInterval.length; tmpkey++) {
                                            // Skip count 1 keeps the newest pointer at or before
                                            // the next point, which that point reads, and lists
                                            // older pointers newer than the surviving older point.
                                            totalPopulated += addToDeleteList(addBlocksToTempDeleteList, tmpkey,
                                                    olderRecoveryPointId,
                                                    nextRPId,
                                                    1,
                                                    stats);
                                        }

                                    }
                                } finally {
                                    nextTreeChangedNotInRangeIterator.close();
                                }

                                timer.stop();

                                if (log4jLogger.isDebugEnabled()) {
                                    log4jLogger.debug(absolutePath +
                                        " scanning " + tmpTree.countSetBits() +
                                        " blocks for blocks needed only once." +
                                        "  Found " + totalPopulated + " changed " +
                                        "blocks to delete." + " Took: " +
                                        +timer.getTime() + " ms");
                                    log4jLogger.debug(absolutePath +
                                        " addToDeleteList: " + addToDeleteListTimer.toString());
                                    log4jLogger.debug(absolutePath +
                                        " getBlocksToDeleteStmtStep: " + getBlocksTimer.toString());
                                    log4jLogger.debug(absolutePath +
                                        " findBlockIdStep: " + findBlockIdTimer.toString());
                                    log4jLogger.debug(absolutePath +
                                        " insertIntoDeleteListStmtStep: " + insertDeleteListTimer.toString());
                                    log4jLogger.debug(absolutePath +
                                        " updateStats: " + updateStatsTimer.toString());
                                }

                            } finally {
                                tmpTree.close();
                                tmpTree = null;
                            }

                            timer.reset();
                            timer.start();

                            tmpTree = createR1DBExtentTree(0, maxBlockCount);
                            try {
                                // Second pass set: blocks in the deleting tree that the next point
                                // does not allocate; it is disjoint from the first pass set.
                                tmpTree.inPlaceBitwiseOr(nextRPTree);
                                tmpTree.inPlaceBitwiseNegate();
                                tmpTree.inPlaceBitwiseAnd(deletingRPTree);

                                timer.stop();

                                if (log4jLogger.isDebugEnabled()) {
                                    log4jLogger.debug(absolutePath +
                                        " Initializing extent trees part 2: " + timer.getTime() + " ms");
                                }

                                addToDeleteListTimer = new TimingStats();
                                getBlocksTimer = new TimingStats();
                                findBlockIdTimer = new TimingStats();
                                insertDeleteListTimer = new TimingStats();
                                updateStatsTimer = new TimingStats();

                                timer.reset();
                                timer.start();

                                long totalPopulated = 0;
                                ExtentTree.IntervalIterator deletingTreeChangedNotInNextRangeIterator =
                                    tmpTree.iterator();
                                try {
                                    while (deletingTreeChangedNotInNextRangeIterator.hasNext()) {
                                        Interval tmpKeyInterval = deletingTreeChangedNotInNextRangeIterator.next();
                                        for (long tmpkey = tmpKeyInterval.start; tmpkey < tmpKeyInterval.start +
                                            tmpKeyInterval.length; tmpkey++) {
                                            // Skip count 0 lists every pointer for the block
                                            // between the older point (exclusive) and the next
                                            // point (inclusive).
                                            totalPopulated += addToDeleteList(addBlocksToTempDeleteList, tmpkey,
                                                    olderRecoveryPointId,
                                                    nextRPId,
                                                    0,
                                                    stats
                                            );
                                        }

                                    }
                                } finally {
                                    deletingTreeChangedNotInNextRangeIterator.close();
                                }
                                timer.stop();

                                if (log4jLogger.isDebugEnabled()) {
                                    log4jLogger.debug(absolutePath +
                                        " scanning " + tmpTree.countSetBits() +
                                        " blocks for unneeded blocks." +
                                        " Found " + totalPopulated + " changed " +
                                        "blocks to delete. Took: " +
                                        +timer.getTime() + " msec");

                                    log4jLogger.debug(absolutePath +
                                        " addToDeleteList: " + addToDeleteListTimer.toString());
                                    log4jLogger.debug(absolutePath +
                                        " getBlocksToDeleteStmtStep: " + getBlocksTimer.toString());
                                    log4jLogger.debug(absolutePath +
                                        " findBlockIdStep: " + findBlockIdTimer.toString());
                                    log4jLogger.debug(absolutePath +
                                        " insertIntoDeleteListStmtStep: " + insertDeleteListTimer.toString());
                                    log4jLogger.debug(absolutePath +
                                        " updateStats: " + updateStatsTimer.toString());
                                }
                            } finally {
                                tmpTree.close();
                                tmpTree = null;
                            }

                        } finally {
                            // Trees are closed in nested finally blocks in reverse order of
                            // creation, so each is released even if a later step fails.
                            nextRPTree.close();
                            nextRPTree = null;
                        }
                    } finally {
                        nextIDChangedInDeletingRPTree.close();
                        nextIDChangedInDeletingRPTree = null;
                    }

                } finally {
                    deletingRPTree.close();
                    deletingRPTree = null;
                }
            } finally {
                addBlocksToTempDeleteList.dispose();
            }
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-finding-blocks-to-delete-from-rps", deletingRPStart,
                deletingRPEnd);
        }

        if (log4jLogger.isDebugEnabled()) {
            log4jLogger.debug(absolutePath + " Total Blocks Added To Delete List: " + calculationsInMemory);
        }

    }

    /**
     * Adds the block pointers of a single block to the {@link #TEMP_DELETE_LIST_TABLE
     * temp delete list}
     * <p/>
     *
     * @param addBlocksToTempDeleteList a {@link R1DBStatement} containing the
     *                                  SQL for inserting into the {@link #TEMP_DELETE_LIST_TABLE temp
     *                                  delete list}
     * @param currentBlock              block number of current block
     * @param prevIncremental           recovery point before the deleted range
     * @param currentIncremental        recovery point after the deleted range
     * @param recoveryFlag              number of newest matching block pointers to skip
     * @param stats                     {@link BulkDeleteRecoveryPointStats} object to which stats
     *                                  can be written
     * @return number of block pointers examined
     * @throws R1DBException if an exception is encountered while adding the blocks
     *                        to the delete list.
     */
    private long addToDeleteList(R1DBStatement addBlocksToTempDeleteList,
            long currentBlock, long prevIncremental,
            long currentIncremental,
            long recoveryFlag,
            BulkDeleteRecoveryPointStats stats) throws R1DBException {
        if (log4jLogger.isDebugEnabled()) {
            addToDeleteListTimer.start();
        }
        try {
            try {
                selectDeletableBlocksStatement.bind(1, currentBlock);
                selectDeletableBlocksStatement.bind(2, currentIncremental);
                selectDeletableBlocksStatement.bind(3, prevIncremental);
                selectDeletableBlocksStatement.bind(4, recoveryFlag);

                long countBlocks = 0;

                if (log4jLogger.isDebugEnabled()) {
                    getBlocksTimer.start();
                }

                while (selectDeletableBlocksStatement.step()) {
                    if (log4jLogger.isDebugEnabled()) {
                        getBlocksTimer.stop();
                    }

                    countBlocks++;

                    // The first column is read but not kept; the rowid and block id come from the
                    // exact lookup that follows.
                    selectDeletableBlocksStatement.columnLong(0);
                    long currentIncrementalToTest = selectDeletableBlocksStatement.columnLong(1);
                    Long block_pointer_rowid2 = null;
                    Long block_id = null;
                    try {
                        findBlockIdStatement.bind(1, currentBlock);
                        findBlockIdStatement.bind(2, currentIncrementalToTest);

                        if (log4jLogger.isDebugEnabled()) {
                            findBlockIdTimer.start();
                        }

                        boolean foundID = findBlockIdStatement.step();

                        if (log4jLogger.isDebugEnabled()) {
                            findBlockIdTimer.stop();
                        }

                        if (foundID) {
                            block_pointer_rowid2 = findBlockIdStatement.columnLong(0);
                            block_id = findBlockIdStatement.columnLong(1);
                        }
                    } finally {
                        findBlockIdStatement.reset();
                    }

                    // A pointer that the exact lookup cannot find is counted but not listed.
                    if (block_pointer_rowid2 != null && block_id != null) {
                        try {
                            addBlocksToTempDeleteList.bind(1, block_pointer_rowid2.longValue());
                            addBlocksToTempDeleteList.bind(2, block_id.longValue());

                            if (log4jLogger.isDebugEnabled()) {
                                insertDeleteListTimer.start();
                            }
                            addBlocksToTempDeleteList.step();
                            if (log4jLogger.isDebugEnabled()) {
                                insertDeleteListTimer.stop();
                            }
                        } finally {
                            addBlocksToTempDeleteList.reset();
                        }
                    }

                    if (log4jLogger.isDebugEnabled()) {
                        getBlocksTimer.start();
                    }
                }
                if (log4jLogger.isDebugEnabled()) {
                    getBlocksTimer.stop();
                }

                if (log4jLogger.isDebugEnabled()) {
                    updateStatsTimer.start();
                }

                if (stats != null) {
                    stats.calculatedBlocks(countBlocks);
                }

                if (log4jLogger.isDebugEnabled()) {
                    updateStatsTimer.stop();
                }

                // Counts pointer rows returned by the deletable-blocks query, including any whose
                // lookup found nothing.
                return countBlocks;
            } finally {
                selectDeletableBlocksStatement.reset();
            }
        } finally {
            if (log4jLogger.isDebugEnabled()) {
                addToDeleteListTimer.stop();
            }
        }
    }

    @Override
    public void deleteRecoveryPointList(List<Long> incrementals, CancellationToken token,
            BulkDeleteRecoveryPointStats stats) throws BlockStoreException, InterruptedException
    {

        // Works on a sorted copy so the caller's list is untouched. Sorting puts duplicates next
        // to each other: [5, 3, 5] becomes [3, 5, 5] and the second 5 matches previous.
        List<Long> incrementalsCopy = new ArrayList<Long>();
        incrementalsCopy.addAll(incrementals);
        Collections.sort(incrementalsCopy);
        long previous = -1;
        for (int i = 0; i < incrementalsCopy.size(); i++) {

            if (incrementalsCopy.get(i) < 0) {
                throw new IllegalArgumentException("Cannot delete negative recovery point number " +
                    incrementalsCopy.get(i));
            }

            if (incrementalsCopy.get(i).equals(previous)) {
                throw new IllegalArgumentException("List of block store recovery points to delete contains duplicates");
            }
            previous = incrementalsCopy.get(i);
        }

        // previous still holds -1 only for an empty list; otherwise it is the largest id, which
        // must not be the newest recovery point.
        if (previous != -1) {
            final long maxIncr = getNewestRecoveryPointID();
            if (previous == maxIncr) {
                throw new BlockStoreException("Errors.Blockstore.cannot-delete-newest-recovery-point");
            }
        }

        // In case a recovery point in the list does not exist, mark those
        // that do for deletion and remove those that don't exist from the
        // list of ones to delete.
        List<Long> recoveryPointsToDelete = new ArrayList<Long>();
        for (int i = 0; i < incrementalsCopy.size(); i++) {
            long incr = incrementalsCopy.get(i);
            // Ids with no recovery_point row are logged and dropped instead of failing the whole
            // request.
            if (!doesRecoveryPointExist(incr)) {
                logger.warn("Errors.Blockstore.cannot-delete-block-store-recovery-point-doesn-not-exist", incr);
            } else {
                recoveryPointsToDelete.add(incr);
            }
        }

        if (token != null) {
            token.checkInterrupt();
        }

        long blocksCalculated;
        long calculationsInMemory = 0;
        long totalFreed = 0;
        final StopWatch totalTime = new StopWatch();

        totalTime.start();
        if (log4jLogger.isDebugEnabled()) {
            log4jLogger.debug(absolutePath +
                " Page Count (" + getPageCount() +
                ") Page Cache (" + getPageCacheSize() +
                ") Page Size (" + getPageSize() +
                ") Free List(" + getFreeListCount() + ")");
        }

        // Lock all the recovery points to delete in ascending order
        for (Long incremental : recoveryPointsToDelete) {
            // Write locks are taken in ascending id order and released in descending order, so
            // callers locking overlapping sets ask for them in the same sequence; each wait until
            // readers of that recovery point close it.
            getRecoveryPointRWLock(incremental).writeLock().lock();
        }

        try {

            // Put everything in a big transaction so that if a problem occurs,
            // nothing happens
            beginTransaction();

            boolean successfullyDeletedAndMerged = false;
            if (stats != null) {
                stats.startedMerge();
                // Both values start as the current free-list count; the after value is refreshed
                // once the merge finishes.
                stats.setFreePagesBefore(this.getFreeListCount());
                stats.setFreePagesAfter(this.getFreeListCount());
            }
            try {

                createDeleteListTempTable(TEMP_DELETE_LIST_TABLE);
                try {

                    StopWatch populateTempStopWatch = new StopWatch();
                    populateTempStopWatch.start();

                    if (stats != null) {
                        stats.startedCalculatingBlocks();
                    }

                    IntervalSet rpsToDelete;
                    // Consecutive ids merge into intervals, for example 3, 4, 5 and 8 give [3..5]
                    // and [8..8], and each interval is processed as one range with its own
                    // surviving neighbours.
                    rpsToDelete = new IntervalSet(0, Long.MAX_VALUE);
                    for (Long incremental : recoveryPointsToDelete) {
                        rpsToDelete.set(incremental, 1);
                    }
                    for (Interval in : rpsToDelete) {
                        addBlocksToDeleteListFromDeletingRange(
                            in.start,
                            in.intervalEnd(),
                            token,
                            stats);
                    }


                    populateTempStopWatch.stop();

                    if (log4jLogger.isDebugEnabled()) {
                        log4jLogger.debug(absolutePath +
                            " Time to find blocks: " + populateTempStopWatch.getTime() + " msec");
                        log4jLogger.debug(absolutePath +
                            " Total Blocks Added To Delete List: " + calculationsInMemory);
                    }

                    // All block-info entries and pointers on the list are removed here, possibly
                    // across several intermediate commits.
                    blocksCalculated = deleteBlocks(token, stats);
                    if (log4jLogger.isDebugEnabled()) {
                        log4jLogger.debug("Total Blocks Deleted: " + blocksCalculated);
                    }
                } finally {
                    dropTempTable(TEMP_DELETE_LIST_TABLE);
                }

                // drop all the recovery points from the recovery points table
                for (Long incremental : recoveryPointsToDelete) {
                    final long incr = incremental;
                    removeRecoveryPointFromRPS(incr);
                    removeAllocationExtents(incr);
                }

                totalTime.stop();
                totalFreed += blocksCalculated;

                if (log4jLogger.isDebugEnabled()) {
                    log4jLogger.debug(absolutePath + " Deleting recovery points " +
                        " took: " + (totalTime.getTime() / 1000) + " seconds and freed (" +
                        totalFreed + ") blocks");
                    log4jLogger.debug(absolutePath +
                        " Page Count (" + getPageCount() + ") Page Size (" + getPageSize() +
                        ") Free List(" + getFreeListCount() + ")");
                }

                successfullyDeletedAndMerged = true;
            } finally {
                // On success everything left since the last intermediate commit is committed; on
                // failure it is rolled back and a rollback error is only logged, so the original
                // exception propagates.
                if (successfullyDeletedAndMerged) {
                    if (log4jLogger.isDebugEnabled()) {
                        log4jLogger.debug("Starting commit");
                    }
                    commitChanges();
                    if (log4jLogger.isDebugEnabled()) {
                        log4jLogger.debug("Finished commit");
                    }
                } else {
                    if (log4jLogger.isDebugEnabled()) {
                        log4jLogger.debug("Starting rollback");
                    }
                    try {
                        rollbackChanges();
                    } catch (final BlockStoreException e) {
                        logger.error(e, "Messages.Blockstore.failed-to-roll-back-changes");
                    }
                    if (log4jLogger.isDebugEnabled()) {
                        log4jLogger.debug("Finished rollback");
                    }
                }

                // report statistics on whether merge completed successfully
                if (stats != null) {
                    stats.finishedMerge(successfullyDeletedAndMerged);
                    stats.setFreePagesAfter(this.getFreeListCount());
                }
            }
        } finally {
            // Unlock the recovery points in descending order
            for (int i = recoveryPointsToDelete.size() - 1; i >= 0; i--) {
                getRecoveryPointRWLock(recoveryPointsToDelete.get(i))
                .writeLock()
                .unlock();
            }
        }
    }

    private int pickPagesPerQueryForVacuum(int pagesDesired) throws BlockStoreException {
        // Caps the pages per vacuum step at half the usable disk space. Example: 10 GiB usable and
        // 32,768-byte pages give 163,840 pages, so a request for 1,000 stays 1,000; under two
        // pages' worth of space fails.
        final long usableSpace = file.getUsableSpace();
        final long pagesUsing50Percent = usableSpace / 2 / getPageSize();

        if (pagesUsing50Percent > (Integer.MAX_VALUE)) {
            return pagesDesired;
        } else if (pagesUsing50Percent == 0) {
            throw new BlockStoreException("Errors.Main.not-enough-usable-space");
        } else {
            int pageCount = (int) Math.min(pagesUsing50Percent, pagesDesired);
            if (pageCount <= 0) {
                pageCount = 1;
            }
            return pageCount;
        }
    }

    @Override
    public VacuumTask2 startVacuum(final int pages) throws  BlockStoreException {
        if (pages <= 0) {
            throw new IllegalArgumentException("Attempt to vacuum 0 or less pages");
        }
        final int numPages = pickPagesPerQueryForVacuum(pages);
        try {
            final int maxNumPages = pages;

            return new VacuumTask2() {

                // Prepared while the anonymous task is constructed, so a prepare failure is caught
                // by the outer catch before any task is returned.
                private R1DBStatement statement = connection.prepare(
                        "PRAGMA incremental_vacuum(" + numPages + ")", false);
                private boolean inStatementPhase = true;
                private boolean delegated = false;
                private VacuumTask2 delegate;

                @Override
                public boolean continueVacuum() throws BlockStoreException {
                    try {
                        if (inStatementPhase) {
                            // Each returned row is one step of progress; callers keep calling
                            // while this returns true.
                            if (statement.step()) {
                                return true;
                            }
                            // Once this file's vacuum is done the statement is disposed and the
                            // block-info store's vacuum takes over, asked for the uncapped page
                            // count.
                            statement.dispose();
                            inStatementPhase = false;
                            delegated = true;
                            delegate = blockInfoStore.startVacuum(maxNumPages);
                            return true;
                        }
                        return delegate.continueVacuum();
                    } catch (R1DBException e) {
                        throw new BlockStoreException(e,
                            "Failed to continue to vacuum the block store");
                    }
                }

                @Override
                public void close() throws BlockStoreException {
                    if (inStatementPhase) {
                        statement.dispose();
                    }
                    if (delegated) {
                        delegate.close();
                    }
                }
            };
        } catch (final R1DBException e) {
            e.printStackTrace();
            throw new BlockStoreException(e,
                "Failed to vacuum block store");
        }
    }

    @Override
    protected BlockSumCursor readAllBlockSums(long incremental) throws BlockStoreException {
        try {
            // Picks the MD5 sum from the newest row at or before the incremental for each block,
            // grouped by block number and in ascending order; the statement belongs to the
            // returned cursor and is not disposed here.
            final R1DBStatement stmt = connection.prepare("SELECT block_num, md5sum" +
                " FROM checksum " +
                " WHERE incremental <= ?" +
                " GROUP BY block_num" +
                " HAVING incremental = max(incremental)" +
                " ORDER BY block_num ASC", false);
            stmt.bind(1, incremental);
            final BlockSumCursor cursor = new BlockSumCursor(incremental, stmt);
            return cursor;
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-sums-for-recovery-point", incremental);
        }
    }

    @Override
    protected ExtentFilteredBlockIterator readAllocatedBlockSums(long incremental) throws BlockStoreException {
        // Pairs the block-sum cursor with the allocation extents of the same incremental so only
        // allocated blocks are returned.
        return new ExtentFilteredBlockIterator(readAllBlockSums(incremental),
            readAllocationExtents(incremental));
    }

    @Override
    protected ExtentIterator readAllocationExtents(long incremental)
            throws BlockStoreException {
        try {
            // The prepared statement is handed to the returned iterator, which steps through it
            // and owns it from then on.
            R1DBStatement stmt = connection.prepare(String.format(
                SELECT_ALLOCATION_SQL, schemaName), false);
            stmt.bind(1, incremental);

            ExtentIterator cursor = new ExtentIterator(incremental, stmt);
            return cursor;
        } catch (final R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-sums-for-recovery-point", incremental);
        }
    }

    /**
     * Retrieves an extent tree that represents which blocks are included in
     * the recovery point and which ones don't exist. If there is an exception
     * when generating the extent tree, then the we return immideately.
     *
     * @param incremental The recovery point for which we're interested in an extent
     *                    tree
     * @return an extent tree with those blocks included in the recovery point
     * set
     * @throws BlockStoreException If anything goes wrong accessing
     *                             the blocks or if the extent tree cannot be
     *                             generated
     */
    @Override
    @Deprecated
    public IntervalSet getExtentTree(long incremental) throws BlockStoreException {
        // Opening the recovery point checks it exists and holds its read lock until the reader is
        // closed. Extents (0, 10) and (20, 5) set bits 0–9 and 20–24 of a set sized to the total
        // block count.
        final RecoveryPointReader reader = openRecoveryPoint(incremental, null);
        try {
            final long blockCount = reader.getTotalBlockCount();
            ExtentIterator sumsIter = readAllocationExtents(incremental);
            try {
                final IntervalSet tree = new IntervalSet(0, blockCount);
                Interval in;
                while ((in = sumsIter.next()) != null) {
                    tree.set(in.start, in.length);
                }
                return tree;

            } finally {
                sumsIter.close();
            }
        } finally {
            reader.close();
        }
    }

    /**
     * Retrieves an extent tree that represents which blocks are included in
     * the recovery point and which ones don't exist. If there is an exception
     * when generating the extent tree, then the we return immideately.
     *
     * @param incremental The recovery point for which we're interested in an extent
     *                    tree
     * @return an extent tree with those blocks included in the recovery point
     * set
     * @throws BlockStoreException If anything goes wrong accessing
     *                             the blocks or if the extent tree cannot be
     *                             generated
     */

    public ExtentTree getR1DBExtentTree(long incremental) throws R1DBException, BlockStoreException {
        final RecoveryPointReader reader = openRecoveryPoint(incremental, null);
        try {
            final long blockCount = reader.getTotalBlockCount();
            ExtentIterator sumsIter = readAllocationExtents(incremental);
            try {

                // Built on this store's connection; the caller owns the returned tree and must
                // close it.
                final ExtentTree tree = createR1DBExtentTree(0, blockCount);
                Interval in;
                while ((in = sumsIter.next()) != null) {
                    tree.set(in.start, in.length);
                }
                return tree;

            } finally {
                sumsIter.close();
            }
        } finally {
            reader.close();
        }
    }


    /**
     * Sets in the given extent tree the blocks allocated in the given
     * recovery point.
     *
     * @throws BlockStoreException If anything goes wrong accessing
     *                             the blocks or if the extent tree cannot be
     *                             generated
     */
    public void inPlaceOrR1DBExtentTreeFromAllocationExtents(final ExtentTree tree, long incremental)
            throws R1DBException, BlockStoreException {
        // Sets bits in the existing tree without clearing any, so it acts as a bitwise OR; the
        // reader is opened only for the existence check and read lock, and closed when done.
        final RecoveryPointReader reader = openRecoveryPoint(incremental, null);
        try {
            ExtentIterator sumsIter = readAllocationExtents(incremental);
            try {
                Interval in;
                while ((in = sumsIter.next()) != null) {
                    tree.set(in.start, in.length);
                }
            } finally {
                sumsIter.close();
            }
        } finally {
            reader.close();
        }
    }


    @Override
    public long getTotalBlockCount(long incremental) throws BlockStoreException {
        // Throws through openRecoveryPoint when the id does not exist, which the range calculation
        // depends on.
        final RecoveryPointReader reader = openRecoveryPoint(incremental, null);
        try {
            return reader.getTotalBlockCount();
        } finally {
            reader.close();
        }
    }

    @Override
    public ExtentTree createR1DBExtentTree(long start, long length) throws R1DBException {
        // Every extent tree is tied to this store's connection, so it should be closed before the
        // store is.
        return new ExtentTree(connection, start, length);
    }

}
