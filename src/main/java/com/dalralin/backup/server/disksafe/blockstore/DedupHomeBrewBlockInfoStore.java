/*
 * Stores deduplicated data blocks in one directory, using two files. An R1DB database (blob.db)
 * holds a header row, a per-page free-space table and one row per unique block. A flat data file
 * (blob.ebs) is cut into fixed-size pages that hold the block bytes back to back. Each block row
 * finds its bytes through one long that packs page number and in-page offset, using the
 * power-of-two page size. New blocks are looked up by strong checksum: a hit only raises the row's
 * link count, and a miss appends the bytes into a cached page. Page contents and free-space
 * figures are cached in memory, written out by commitChanges before the database commit and
 * discarded by rollbackChanges.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DB;
import com.dalralin.r1db.R1DBConnection;
import com.dalralin.r1db.R1DBException;
import com.dalralin.r1db.R1DBStatement;
import com.dalralin.util.NativeUtil;
import com.dalralin.util.misc.UIInsulator;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.time.StopWatch;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

/**
 * Callers get a loaded instance from create, open or openOrCreate. Changes belong between
 * beginTransaction and commitChanges or rollbackChanges, because commitChanges is where the page
 * and free-space caches are written out and rollbackChanges is where they are dropped. close
 * releases the data-file channel and the connection.
 */
public class DedupHomeBrewBlockInfoStore {

    private final static mazz.i18n.Logger logger = LoggerFactory
            .getLogger(DedupHomeBrewBlockInfoStore.class);

    private final static Logger debug = Logger
            .getLogger(DedupHomeBrewBlockInfoStore.class);

    public final static String DB_FILE_NAME = "blob.db";

    public final static String EBS_FILE_NAME = "blob.ebs";

    private final static String ENGINE_NAME = "R1DB";

    private final static String DATABASE_NAME = "main";

    private final static String DATABASE_PREFIX = DATABASE_NAME + ".";

    public final static int DEFAULT_PAGE_CACHE_SIZE_IN_PAGES = 512;

    /**
     * Growth step for the database file, applied by configPragmas on Windows only.
     */
    public final static int CHUNK_SIZE_IN_BYTES = 1048576;

    public final static int DB_PAGE_SIZE = 32768;

    /**
     * Upper bound on one read slice; a 131072-byte data page is read as two 65536-byte slices.
     */
    public final static int MAX_READ_LENGTH = 65536;

    /**
     * Upper bound on one write slice; cleanPage writes a 131072-byte page as two 65536-byte
     * slices.
     */
    public final static int MAX_WRITE_LENGTH = 65536;

    /**
     * Soft heap limits in bytes: 32 MiB for the default and for the standard and advanced
     * editions, 160 MiB for the enterprise edition, chosen by getProductSoftHeapLimit.
     */
    public final static int DEFAULT_SOFT_HEAP_LIMIT = 33554432;

    public final static int DEFAULT_SOFT_HEAP_LIMIT_ENTERPRISE_PRODUCT = 167772160;

    public final static int DEFAULT_SOFT_HEAP_LIMIT_STANDARD_EDITION_PRODUCT = 33554432;

    public final static int DEFAULT_SOFT_HEAP_LIMIT_ADVANCED_EDITION_PRODUCT = 33554432;

    public final static String DEFAULT_COUNT_CHANGES = "OFF";

    /**
     * Equal to Integer.MAX_VALUE; with 32768-byte database pages this caps blob.db at roughly 64
     * TiB.
     */
    public final static long DEFAULT_MAX_PAGE_COUNT = 2147483647;

    public final static String READ_UNCOMMITTED = "true";

    public final static String CREATE_TABLES_SUPPORTING_LEGACY_FILE_FORMAT = "OFF";

    /**
     * Set by start so that its native setup runs only once while this class stays loaded.
     */
    private static boolean globalInitCompleted = false;

    private static final String FREE_TABLE = "free";

    private static final String BLOCK_INFO_TABLE = "block_info";

    /**
     * bisheader has a single row: format version, data-file page size, data-file page count and
     * four running totals to which updateHeader adds at each commit.
     */
    private static final String CREATE_HEADER_TABLE_SQL = "CREATE TABLE bisheader (version INTEGER, pageSize INTEGER, numPages INTEGER, totalBlocks INTEGER, totalBlockBytes INTEGER, uniqueBlocks INTEGER, uniqueBlockBytes INTEGER)";

    /**
     * One row per data-file page, keyed by page number, where size is the free bytes left in that
     * page. A size equal to the page size marks a wholly free page. The size index serves the
     * best-fit and most-free lookups.
     */
    private static final String CREATE_FREE_TABLE_SQL = "CREATE TABLE free(page INTEGER PRIMARY KEY, size INTEGER NOT NULL)";

    private static final String CREATE_FREE_SIZE_INDEX = "CREATE INDEX blob_free_size_index ON free(size)";

    private static final String CREATE_BLOCK_INFO_PAGE_INDEX = "CREATE INDEX blob_page_index ON block_info(pageoffset)";

    private static final String UPDATE_HEADER_TABLE_SQL = "UPDATE bisheader SET numPages = ?, totalBlocks = totalBlocks + ?, totalBlockBytes = totalBlockBytes + ?, uniqueBlocks = uniqueBlocks + ?, uniqueBlockBytes = uniqueBlockBytes + ?";

    private static final String GET_MAX_EBS_PAGE_SQL = "SELECT max(page) FROM main.free WHERE size < ?";

    private static final String FIND_FREE_PAGE = "SELECT page FROM main.free WHERE size = ? ORDER BY page LIMIT 1";

    private static final String COUNT_PAGES_WITH_SIZE_SQL = "SELECT count(*) FROM main.free WHERE size = ? ORDER BY page LIMIT 1";

    private static final String FIND_FREE_SPACE_ASC = "SELECT page, size FROM main.free WHERE size >= ? ORDER BY size ASC";

    private static final String FIND_FREE_SPACE_DESC = "SELECT page, size FROM main.free WHERE size <= ? ORDER BY size DESC";

    private static final String INSERT_NEW_FREE_ENTRY = "INSERT INTO main.free (page, size) VALUES (?,?)";

    /**
     * Range over packed pageoffset values. Binding page << shift and (page + 1) << shift selects
     * every block whose bytes lie in that page, in on-page order.
     */
    private static final String SELECT_ENTRIES_IN_A_PAGE = "SELECT id, pageoffset, size FROM main.block_info WHERE pageoffset >= ? AND pageoffset < ? ORDER BY pageoffset";

    private static final String REMOVE_FREE = "DELETE FROM main.free WHERE page = ?";

    private static final String GET_FREE = "SELECT size FROM  main.free WHERE PAGE = ?";

    private static final String INCREASE_FREE = "UPDATE main.free SET size = size + ? WHERE PAGE = ?";

    private static final String UPDATE_BLOB_PAGEOFFSET = "UPDATE main.block_info SET pageoffset = ? WHERE id = ?";

    /**
     * id is also the blob id that readBlob takes. links counts references to the block, pageoffset
     * is the packed page and offset, and size is the byte length.
     */
    private static final String CREATE_BLOCK_INFO_TABLE_SQL = "CREATE TABLE block_info(id INTEGER PRIMARY KEY AUTOINCREMENT, weak_sum INTEGER NOT NULL, strong_sum BLOB NOT NULL, flags INTEGER NOT NULL, links INTEGER NOT NULL, pageoffset INTEGER NOT NULL,size INTEGER NOT NULL)";

    /**
     * Indexes strong_sum, the only column checkForBlock matches on.
     */
    private static final String CREATE_BLOCK_INFO_WEAK_SUM_INDEX_SQL = "CREATE INDEX block_info_weak_sum ON block_info(strong_sum)";

    private static final String INSERT_BLOCK_INFO_SQL = "INSERT INTO main.block_info VALUES (null, ?, ?, ?, ?, ?, ?)";

    private static final String DELETE_BLOCK_INFO_SQL = "DELETE FROM main.block_info WHERE id = ?";

    private static final String READ_BLOCK_INFO_SQL = "SELECT id, weak_sum, strong_sum, flags, links, size FROM main.block_info WHERE id = ? LIMIT 1";

    private static final String READ_BLOCK_SUM_SQL = "SELECT strong_sum FROM main.block_info WHERE id = ? LIMIT 1";

    private static final String CHECK_FOR_BLOCK_SQL = "select id from main.block_info where strong_sum = ?";

    private static final String READ_LINK_COUNT_SQL = "SELECT links, pageoffset, size FROM main.block_info WHERE id = ?";

    private static final String INCREMENT_LINK_COUNT_SQL = "UPDATE main.block_info SET links = links + 1 WHERE id = ?";

    private static final String DECREMENT_LINK_COUNT_SQL = "UPDATE main.block_info SET links = links - 1 WHERE id = ?";

    private static final String SELECT_BLOB_SQL = "SELECT pageoffset, size FROM block_info WHERE id = ?";

    /**
     * The store's single connection. Every prepared statement below belongs to it, so
     * closeStatements must run before the connection is disposed.
     */
    protected R1DBConnection conn;

    /**
     * Prepared once in createStatements and reused. The methods that use them bind, step and then
     * reset in a finally block, so the next caller starts from an unbound statement.
     */
    protected R1DBStatement findFreePageStmt;

    protected R1DBStatement findFreeSpaceAscStmt;

    protected R1DBStatement findFreeSpaceDescStmt;

    protected R1DBStatement insertNewBlobEntryStmt;

    protected R1DBStatement insertNewFreeEntryStmt;

    protected R1DBStatement selectEntriesInAPageStmt;

    protected R1DBStatement selectFreeStmt;

    protected R1DBStatement removeFreeEntryStmt;

    protected R1DBStatement getFreeStmt;

    protected R1DBStatement increaseFreeEntryStmt;

    protected R1DBStatement removeBlobEntryStmt;

    protected R1DBStatement getMaxEbsPageStmt;

    protected R1DBStatement updateOffsetAndSizeStmt;

    protected R1DBStatement readBlockInfoStatement;

    protected R1DBStatement readBlockSumStatement;

    protected R1DBStatement insertBlockInfoStatement;

    protected R1DBStatement deleteBlockInfoStatement;

    protected R1DBStatement checkForBlockStatement;

    protected R1DBStatement readLinkCountStatement;

    protected R1DBStatement incrementLinkCountStatement;

    protected R1DBStatement decrementLinkCountStatement;

    protected R1DBStatement selectBlobStmt;

    protected R1DBStatement updateBlobPageoffsetStmt;

    /**
     * Picks the native soft heap limit. An x86 JVM gets the default. Otherwise the edition
     * reported by UIInsulator decides, checked as enterprise, then advanced, then standard. When
     * there is no UIInsulator instance, or none of the three matches, it logs a warning and falls
     * back to the default.
     */
    public static int getProductSoftHeapLimit() {
        // 32-bit platforms always use the default soft heap limit
        String arch = System.getProperty("os.arch");
        if (arch.equals("x86")) {
            return DedupHomeBrewBlockInfoStore.DEFAULT_SOFT_HEAP_LIMIT;
        }
        if (UIInsulator.getInstance() != null) {
            if (UIInsulator.getInstance().isEnterpriseEdition()) {
                return DedupHomeBrewBlockInfoStore.DEFAULT_SOFT_HEAP_LIMIT_ENTERPRISE_PRODUCT;
            } else if (UIInsulator.getInstance().isAdvancedEdition()) {
                return DedupHomeBrewBlockInfoStore.DEFAULT_SOFT_HEAP_LIMIT_ADVANCED_EDITION_PRODUCT;
            } else if (UIInsulator.getInstance().isStandardEdition()) {
                return DedupHomeBrewBlockInfoStore.DEFAULT_SOFT_HEAP_LIMIT_STANDARD_EDITION_PRODUCT;
            }
        }
        logger.warn("Errors.Blockstore.detect-product-type-failed");
        return DedupHomeBrewBlockInfoStore.DEFAULT_SOFT_HEAP_LIMIT;
    }

    /**
     * One-time native setup. A null or non-positive limit is replaced by getProductSoftHeapLimit,
     * and the result goes to R1DB.setSoftHeapLimit. Once the flag is set, later calls do nothing,
     * so a second call with another limit has no effect.
     */
    public static void start(Integer heapSoftLimit) throws Exception {
        if (!globalInitCompleted) {
            logger.info("Messages.Blockstore.starting-disk-safe-block-store");
            Integer myHeapSoftLimit = heapSoftLimit;
            if ((myHeapSoftLimit == null) || (myHeapSoftLimit <= 0)) {
                myHeapSoftLimit = getProductSoftHeapLimit();
            }
            logger.info("Messages.Blockstore.native-heap-memory-soft-limit", myHeapSoftLimit);
            logger.info("Messages.Blockstore.disk-safe-page-cache-size", DEFAULT_PAGE_CACHE_SIZE_IN_PAGES);
            R1DB.setSoftHeapLimit(myHeapSoftLimit);
            globalInitCompleted = true;
        }
    }

    /**
     * Only logs; globalInitCompleted stays set, so a later start call still does nothing.
     */
    public static void shutdown() throws Exception {
        logger.info("Messages.Blockstore.shutting-down-starting-disk-safe-block-store");
    }

    /**
     * Uses the 131072-byte default data-file page size.
     */
    public static DedupHomeBrewBlockInfoStore create(File blockStoreDir)
            throws BlockStoreException {
        return create(blockStoreDir, DEFAULT_EBS_PAGE_SIZE);
    }

    public static DedupHomeBrewBlockInfoStore create(File blockStoreDir,
            int ebsPageSize) throws BlockStoreException {
        DedupHomeBrewBlockInfoStore db = new DedupHomeBrewBlockInfoStore(
                blockStoreDir);

        db.initializeForCreation();
        db.createDB(ebsPageSize);
        db.close();

        return DedupHomeBrewBlockInfoStore.open(blockStoreDir);
    }

    /**
     * Opens with the open flags, then loads the header and prepares statements. If either step
     * throws, the finally block closes the half-built instance and only logs a failure of that
     * close, so the caller sees the original exception.
     */
    public static DedupHomeBrewBlockInfoStore open(File blockStoreDir)
            throws BlockStoreException {
        boolean success = false;

        DedupHomeBrewBlockInfoStore db = new DedupHomeBrewBlockInfoStore(
                blockStoreDir);
        try {
            db.initializeForOpen();
            db.loadDB();
            success = true;
        } finally {
            try {
                if (success == false) {
                    db.close();
                }
            } catch (Throwable t) {
                // we are in finally block here... nothing that I want else to
                // happen here should be under risk of failure or exception
                // thrown
                logger.error(t,
                        "Errors.Blockstore.failed-to-close-block-store-after-open-failure");
            }
        }
        return db;
    }

    /**
     * Decides by blob.db alone. A directory holding only blob.ebs is created anew, and that
     * existing data file is then cut to zero pages at the first commit, because the new header
     * records no pages.
     */
    public static DedupHomeBrewBlockInfoStore openOrCreate(File blockStoreDir)
            throws BlockStoreException {
        File dbFile = new File(blockStoreDir, DB_FILE_NAME);
        if (dbFile.exists() == false) {
            return DedupHomeBrewBlockInfoStore.create(blockStoreDir);
        } else {
            return DedupHomeBrewBlockInfoStore.open(blockStoreDir);
        }
    }

    static File getDbFile(File dbDir) {
        return new File(dbDir, DB_FILE_NAME);
    }

    static File getEbsFile(File dbDir) {
        return new File(dbDir, EBS_FILE_NAME);
    }

    /**
     * True if either file is present, so a half-deleted store still counts as existing.
     */
    public static boolean doesExist(File dbDir) {
        return getDbFile(dbDir).exists() || getEbsFile(dbDir).exists();
    }

    /**
     * Deletes the data file, the database and its -journal file, in that order. It returns false
     * at the first file still present after a failed delete. A delete that fails because the file
     * is already gone counts as success, and true means all three are absent.
     */
    public static boolean destroy(File dbDir) {
        final File ebsFile = getEbsFile(dbDir);
        if (ebsFile.exists()) {
            if (!ebsFile.delete()) {
                if (ebsFile.exists()) {
                    return false;
                }
            }
        }

        final File dbFile = getDbFile(dbDir);
        if (dbFile.exists()) {
            if (!dbFile.delete()) {
                if (dbFile.exists()) {
                    return false;
                }
            }
        }

        final File dbJournalFile = new File(dbFile.toString() + "-journal");
        if (dbJournalFile.exists()) {
            if (!dbJournalFile.delete()) {
                if (dbJournalFile.exists()) {
                    return false;
                }
            }
        }

        return true;
    }

    DedupHomeBrewBlockInfoStore(File blockStoreDir) {
        this.dbDir = blockStoreDir;
        this.dbFile = new File(blockStoreDir, DB_FILE_NAME);
        this.ebsFile = new File(blockStoreDir, EBS_FILE_NAME);
        this.dbPageSize = DB_PAGE_SIZE;
        setVacuumMode(VacuumMode.VACUUM_MODE_INCREMENTAL);
    }

    public String getEngineName() {
        return ENGINE_NAME;
    }

    R1DBConnection getConnection() {
        return this.conn;
    }

    protected void initializeForCreation() throws BlockStoreException {
        // open flags used when creating the database
        initialize(22);
    }

    protected void initializeForOpen() throws BlockStoreException {
        // open flags used when opening an existing database
        initialize(2);
    }

    /**
     * Opens the connection with the given flags and the data file read-write; mode rw creates the
     * data file when it is missing. If the inner block throws, the connection is disposed there.
     * R1DB and IO failures are both rethrown as BlockStoreException. No statements exist yet,
     * because loadDB prepares them.
     */
    protected void initialize(int flags) throws BlockStoreException {
        boolean successful = false;
        try {
            // Shared cache is a process-wide R1DB switch, so it must be set before this connection
            // opens to apply to it.
            R1DB.setSharedCache(true);

            this.conn = new R1DBConnection(this.dbFile);
            this.conn.openV2(flags);
            try {
                if (logger.isDebugEnabled()) {
                    logger.debug("Debug.Blockstore.r1db-version",
                            R1DB.getSQLiteVersion());
                }
                successful = true;
            } finally {
                if (successful == false) {
                    this.conn.dispose();
                }
            }

            if (logger.isDebugEnabled()) {
                logger.debug("Debug.Blockstore.r1db-version", R1DB.getSQLiteVersion());
            }

            // Only the channel is kept; all later data-file reads, writes, truncation and syncing
            // go through it.
            RandomAccessFile ras = new RandomAccessFile(this.ebsFile, "rw");
            this.ebsFileChannel = ras.getChannel();

        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.could-not-open-or-create-block-store");
        } catch (IOException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.could-not-open-or-create-block-store");
        }
    }

    /**
     * Looks up the block row by id, returning null when there is none, then copies size bytes from
     * the page that holds them. The page comes from pageCache when it is there, so blocks written
     * in the still-open transaction can be read before they reach the data file. Example with
     * 131072-byte pages: pageoffset 393316 unpacks to page 3, offset 100.
     */
    public synchronized byte[] readBlob(long blobId) throws BlockStoreException {
        try {
            try {
                this.selectBlobStmt.bind(1, blobId);
                if (!this.selectBlobStmt.step()) {
                    return null;
                }
                long pageoffset = this.selectBlobStmt.columnLong(0);
                int size = this.selectBlobStmt.columnInt(1);

                long pageNum = extractPage(pageoffset);
                int offsetWithinPage = extractOffset(pageoffset);

                CachedPage cachedPage = loadPageForReading(pageNum);
                byte[] blob = new byte[size];
                System.arraycopy(cachedPage.blob, offsetWithinPage, blob, 0,
                        size);

                return blob;
            } finally {
                this.selectBlobStmt.reset();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-read-block", blobId);
        } catch (IOException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-read-block", blobId);
        }
    }

    /**
     * Returns the metadata row without touching the data file, or null when the id is absent.
     * Unlike readBlob, this method is not synchronized.
     */
    public DedupBlockInfo readBlockInfo(long blockId)
            throws BlockStoreException {
        try {
            try {
                this.readBlockInfoStatement.bind(1, blockId);
                if (!this.readBlockInfoStatement.step()) {
                    return null;
                }
                long id = this.readBlockInfoStatement.columnLong(0);
                long weakSum = this.readBlockInfoStatement.columnLong(1);
                byte[] strongSum = this.readBlockInfoStatement.columnBlob(2);
                int flags = this.readBlockInfoStatement.columnInt(3);
                long links = this.readBlockInfoStatement.columnLong(4);
                int size = this.readBlockInfoStatement.columnInt(5);
                return new DedupBlockInfo(id, weakSum, strongSum, flags, links,
                        size);
            } finally {
                this.readBlockInfoStatement.reset();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-read-block", blockId);
        }
    }

    /**
     * Block ids and blob ids are the same block_info id, so this is readBlob under another name.
     */
    public synchronized byte[] readBlockData(long blockId)
            throws BlockStoreException {
        return this.readBlob(blockId);
    }

    /**
     * Tells whether the latest insertChangedBlock call matched an existing block instead of
     * storing new bytes.
     */
    public synchronized boolean wasLastBlockDeduped() {
        return this.wasLastBlockDeduped;
    }

    protected long addNewPage() throws R1DBException {
        long newEbsPage = this.ebsNumPages;
        try {
            this.insertNewFreeEntryStmt.bind(1, newEbsPage);
            this.insertNewFreeEntryStmt.bind(2, 0);
            this.insertNewFreeEntryStmt.bind(3, this.ebsPageSize);
            this.insertNewFreeEntryStmt.stepThrough();

            this.ebsNumPages++;

            return this.conn.getLastInsertId();
        } finally {
            this.insertNewFreeEntryStmt.reset();
        }
    }

    /**
     * Best fit from the free table: it returns the page whose free size is the smallest that is
     * still at least size, or grows the file through addNewPage. Only the table is read, so free
     * space held only in freeSpaceCache is not seen.
     */
    protected long findFreeSpace(int size) throws R1DBException {

        if (size > this.ebsPageSize) {
            throw new IllegalArgumentException("size " + size + " too large");
        }
        try {
            this.findFreeSpaceAscStmt.bind(1, size);

            if (this.findFreeSpaceAscStmt.step()) {
                return this.findFreeSpaceAscStmt.columnLong(0);
            }

        } finally {
            this.findFreeSpaceAscStmt.reset();
        }

        return addNewPage();
    }

    /**
     * Same best-fit lookup as findFreeSpace, but it returns null instead of growing the file.
     */
    protected Long findExistingPageWithFreeSpace(int size) throws R1DBException {
        if (size > this.ebsPageSize) {
            throw new IllegalArgumentException("size " + size + " too large");
        }
        try {
            this.findFreeSpaceAscStmt.bind(1, size);

            if (!this.findFreeSpaceAscStmt.step()) {
                return null;
            }
            return this.findFreeSpaceAscStmt.columnLong(0);
        } finally {
            this.findFreeSpaceAscStmt.reset();
        }
    }

    /**
     * Returns the lowest-numbered page whose recorded free size equals the page size, meaning it
     * holds no blocks, or null. It reads only the table, so callers flush freeSpaceCache first.
     */
    protected Long findFreePage() throws R1DBException {
        try {
            this.findFreePageStmt.bind(1, this.ebsPageSize);

            if (!this.findFreePageStmt.step()) {
                return null;
            }

            return this.findFreePageStmt.columnLong(0);
        } finally {
            this.findFreePageStmt.reset();
        }
    }

    /**
     * Null when the page has no free row; the table value only, bypassing freeSpaceCache.
     */
    protected Integer getFreeSpaceForPage(long page) throws R1DBException {
        try {
            this.getFreeStmt.bind(1, page);

            if (!this.getFreeStmt.step()) {
                return null;
            }

            return this.getFreeStmt.columnInt(0);
        } finally {
            this.getFreeStmt.reset();
        }
    }

    /**
     * Places blob bytes and returns their packed pageoffset. It tries three sources in order: a
     * writable cached page with room, a wholly free page from the free table, then a new page at
     * the end of the file. A blob longer than a page is rejected up front.
     */
    public synchronized long insertBlob(byte[] blob) throws BlockStoreException {

        if (blob.length > this.ebsPageSize) {
            throw new IllegalArgumentException("blob size too large "
                    + blob.length);
        }

        try {

            // try to find a page with enough space in cache
            CachedPage foundCachedPage = null;
            long foundCachedPageNum = -1;
            int foundFreeSpace = Integer.MAX_VALUE;

            // Best fit among cached pages: among writable pages with at least blob.length free,
            // the smallest free space wins, and ties keep the first one seen. Example: pages with
            // 5000 and 3000 free and a 2000-byte blob pick the 3000 page. Writable pages are only
            // appended to, so their free space is all at the end and the write offset is page size
            // minus free space.
            for (Map.Entry<Long, CachedPage> cachedPageEntry : (Set<Map.Entry<Long, CachedPage>>) this.pageCache
                    .entrySet()) {
                long page = cachedPageEntry.getKey();
                CachedPage cachedPage = cachedPageEntry.getValue();
                // getPageFreeSpace raises Error if a cached page has no figure in either the cache
                // or the table.
                int pageFreeSpace = getPageFreeSpace(page);
                if (cachedPage.writable
                        && getPageFreeSpace(page) >= blob.length
                        && ((null == foundCachedPage) || (foundFreeSpace > pageFreeSpace))) {
                    foundCachedPage = cachedPage;
                    foundCachedPageNum = cachedPageEntry.getKey();
                    foundFreeSpace = pageFreeSpace;
                }
            }
            if (foundCachedPage != null) {
                return insertBlobIntoCache(blob, foundCachedPage,
                        foundCachedPageNum, ebsPageSize - foundFreeSpace);
            }

            // The free table must match the cache before findFreePage reads it. Otherwise a page
            // that was taken as wholly free and partly filled since would still read as empty and
            // be handed out again, overwriting its blocks. A page emptied by removals in this
            // transaction would also go unseen.
            flushFreeSpaceCache();
            // check for a fully free page that we could write into
            Long freePage = this.findFreePage();
            if (freePage != null) {
                CachedPage cachedPage = loadFreePageForWriting(freePage);
                return insertBlobIntoCache(blob, cachedPage, freePage, 0);
            }

            // loadNewPageForWriting has already counted the new page, so its number is ebsNumPages
            // - 1.
            CachedPage cachedPage = loadNewPageForWriting();
            return insertBlobIntoCache(blob, cachedPage, (ebsNumPages - 1), 0);

        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-insert-block", 0,
                    e.getMessage());
        } catch (IOException e) {

            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-insert-block", 0,
                    e.getMessage());
        }
    }

    /**
     * Copies the blob at offset and records as free everything after it, which is only right when
     * nothing live follows in the page. Example: 4096 bytes at offset 0 of a 131072-byte page
     * leaves 126976 free. If offset plus length runs past the buffer, System.arraycopy throws
     * IndexOutOfBoundsException even though the checks passed.
     */
    private long insertBlobIntoCache(byte[] blob, CachedPage cachedPage,
            long pageNum, int offset) throws R1DBException {
        if (blob == null) {
            throw new NullPointerException("blob is null");
        }
        if (cachedPage == null) {
            throw new NullPointerException("cachedPage is null");
        }
        if (cachedPage.writable == false) {
            throw new IllegalArgumentException("cachedPage is not writable");
        }
        if (offset < 0) {
            throw new IllegalArgumentException("offset is < 0");
        }
        if (offset > ebsPageSize) {
            throw new IllegalArgumentException("offset is > " + ebsPageSize);
        }

        System.arraycopy(blob, 0, cachedPage.blob, offset, blob.length);
        setPageFreeSpace(pageNum, ebsPageSize - offset - blob.length);
        cachedPage.dirty = true;

        return combinePageOffset(pageNum, offset);
    }

    /**
     * Appends a page numbered ebsNumPages. It borrows a buffer, caches it as dirty and writable,
     * and inserts a free row marking the whole page free; the caller's insertBlobIntoCache then
     * replaces that figure in the cache. The count rises last, so the page number is read before
     * the increment.
     */
    private CachedPage loadNewPageForWriting() throws R1DBException {
        long newEbsPage = this.ebsNumPages;
        CachedPage cachedPage;
        try {
            cachedPage = (CachedPage) this.cachedPagePool.borrowObject();
        } catch (Exception e) {
            // allocations should not fail;
            throw new Error();
        }
        cachedPage.dirty = true;
        cachedPage.writable = true;
        this.pageCache.put(newEbsPage, cachedPage);
        insertNewFreeEntry(newEbsPage, this.ebsPageSize);
        this.ebsNumPages++;
        return cachedPage;
    }

    /**
     * No disk read: the page is wholly free, so its old bytes are not needed. An already cached
     * page must be writable or wholly free, otherwise Error.
     */
    private CachedPage loadFreePageForWriting(long page) throws IOException,
            R1DBException {

        CachedPage cachedPage = (CachedPage) this.pageCache.get(page);
        if (null == cachedPage) {
            try {
                cachedPage = (CachedPage) this.cachedPagePool.borrowObject();
            } catch (Exception e) {
                // allocations should not fail.
                throw new Error();
            }
        } else {
            if (!cachedPage.writable && getPageFreeSpace(page) < this.ebsPageSize) {
                throw new Error("Loading new page (" + page
                        + ") for writing that is not writable");
            }
        }
        cachedPage.dirty = true;
        cachedPage.writable = true;
        this.pageCache.put(page, cachedPage);
        return cachedPage;
    }

    /**
     * Returns the cached page if there is one, whatever its flags. Otherwise it reads the whole
     * page from byte page × page size in slices of at most MAX_READ_LENGTH, then caches it as
     * clean and not writable, so insertBlob never appends into it.
     */
    private CachedPage loadPageForReading(long page) throws IOException,
            R1DBException {

        CachedPage cachedPage = (CachedPage) this.pageCache.get(page);
        if (null == cachedPage) {
            try {
                cachedPage = (CachedPage) this.cachedPagePool.borrowObject();
            } catch (Exception e) {
                // allocations should not fail
                throw new Error();
            }
            // page is a long, so the product is computed in long arithmetic and stays correct past
            // 2 GiB.
            this.ebsFileChannel.position(page * this.ebsPageSize);
            int positionInPage = 0;

            while (positionInPage < cachedPage.blob.length) {
                int bytesToRead = Math.min(cachedPage.blob.length
                        - positionInPage, MAX_READ_LENGTH);
                ByteBuffer blobData = ByteBuffer.wrap(cachedPage.blob,
                        positionInPage, bytesToRead);
                positionInPage += bytesToRead;
                // FileChannel.read may return fewer bytes than asked, so each slice is read until
                // full or until -1 signals end of file. A short page raises Error instead of
                // returning partial bytes.
                while (true) {
                    int nread = this.ebsFileChannel.read(blobData);
                    if (nread == -1 || !blobData.hasRemaining()) {
                        break;
                    }
                }
                if (blobData.hasRemaining()) {
                    throw new Error(
                            "Encountered end-of-file while reading page " + page
                                    + " for reading");
                }
            }
            cachedPage.dirty = false;
            cachedPage.writable = false;
            this.pageCache.put(page, cachedPage);
        }
        return cachedPage;
    }

    /**
     * Writes each dirty free-space figure to the free table. Entries stay cached and become clean,
     * so later reads still hit the cache.
     */
    private void flushFreeSpaceCache() throws R1DBException {
        for (CachedFreeSpace cachedFreeSpace : this.freeSpaceCache.values()) {
            if (!cachedFreeSpace.dirty) {
                continue;
            }
            cleanFreeSpace(cachedFreeSpace.page, cachedFreeSpace);
        }
    }

    /**
     * Writes every dirty cached page to its place in the data file, then the dirty free-space
     * figures to the free table, then forces file content to disk. force(false) leaves out file
     * metadata; postCommit forces again with metadata after truncating.
     */
    public synchronized void flushCache() throws IOException, R1DBException {
        for (Map.Entry<Long, CachedPage> cachedPageEntry : (Set<Map.Entry<Long, CachedPage>>) this.pageCache
                .entrySet()) {
            cleanPage(cachedPageEntry.getKey(), cachedPageEntry.getValue());
        }
        flushFreeSpaceCache();
        this.ebsFileChannel.force(false);
    }

    /**
     * Drops both caches without writing anything. Page buffers go back to the pool and free-space
     * entries vanish, so the next access rereads the data file and the free table. postRollback
     * uses it so uncommitted bytes and figures are forgotten.
     */
    public synchronized void invalidateCache() {

        for (Object o : this.pageCache.values()) {
            CachedPage cachedPage = (CachedPage) o;
            try {
                this.cachedPagePool.returnObject(cachedPage);
            } catch (Exception e) {
                throw new Error(e);
            }
        }

        this.pageCache.clear();
        this.freeSpaceCache.map.clear();

    }

    /**
     * Run after each commit. Only cached pages that are wholly free stay writable, so appends
     * after a commit go only into pages holding no blocks. Example with 131072-byte pages: a page
     * with 126976 free becomes read-only, and one with 131072 free stays writable.
     */
    public synchronized void setPageWritabilities() throws IOException,
            R1DBException {
        for (Map.Entry<Long, CachedPage> cachedPageEntry : (Set<Map.Entry<Long, CachedPage>>) this.pageCache
                .entrySet()) {
            long pageNum = cachedPageEntry.getKey();
            CachedPage cachedPage = cachedPageEntry.getValue();

            int freeSpace = getPageFreeSpace(pageNum);

            cachedPage.writable = freeSpace >= this.ebsPageSize;
        }
    }

    /**
     * Writes the full page buffer, not just the used bytes, at byte page × page size. It loops
     * because FileChannel.write may take only part of a buffer. Clean pages are skipped. Writing
     * past the current end extends the file, which is how new tail pages reach disk.
     */
    protected void cleanPage(long page, CachedPage cachedPage)
            throws IOException, R1DBException {
        if (!cachedPage.dirty) {
            return;
        }
        this.ebsFileChannel.position(this.ebsPageSize * page);
        int positionInPage = 0;
        while (positionInPage < cachedPage.blob.length) {
            int bytesToWrite = Math.min(cachedPage.blob.length
                    - positionInPage, MAX_WRITE_LENGTH);
            ByteBuffer blobByteBuffer = ByteBuffer.wrap(cachedPage.blob,
                    positionInPage, bytesToWrite);
            positionInPage += bytesToWrite;
            while (blobByteBuffer.hasRemaining()) {
                this.ebsFileChannel.write(blobByteBuffer);
            }
        }
        cachedPage.dirty = false;
    }

    /**
     * Replaces the page's free row by delete-then-insert, which also creates the row when none
     * existed.
     */
    protected void cleanFreeSpace(long page, CachedFreeSpace cachedFreeSpace)
            throws R1DBException {
        if (!cachedFreeSpace.dirty) {
            return;
        }
        removeFreeEntry(page);
        insertNewFreeEntry(page, cachedFreeSpace.freeSpace);
        cachedFreeSpace.dirty = false;
    }

    /**
     * Checks the cache first, then the free table. A page known to neither raises Error, because
     * each page gets a free row when loadNewPageForWriting creates it.
     */
    protected int getPageFreeSpace(long page) throws R1DBException {
        CachedFreeSpace cachedFreeSpace = this.freeSpaceCache.get(page);
        if (null != cachedFreeSpace) {
            return cachedFreeSpace.freeSpace;
        }

        Integer freeSpace = getFreeSpaceForPage(page);
        if (null != freeSpace) {
            return freeSpace;
        }
        throw new Error("Cannot get free space for page " + page);

    }

    /**
     * Updates only the cache and marks the entry dirty; the free table sees the value at the next
     * flushFreeSpaceCache. Values above the page size raise Error, and negative values are not
     * checked.
     */
    protected void setPageFreeSpace(long page, int newFreeSpace)
            throws R1DBException {
        if (newFreeSpace > this.ebsPageSize) {
            throw new Error(
                    "Cannot set page free space larger than page size ("
                            + newFreeSpace + " / " + this.ebsPageSize + ")");
        }
        this.freeSpaceCache.put(page,
                new CachedFreeSpace(page, true, newFreeSpace));
    }

    /**
     * Used when vacuum drops the last page; removeFreeEntry deletes its table row separately.
     */
    protected void removePageFreeSpace(long page) throws R1DBException {
        this.freeSpaceCache.remove(page); // won't flush to backing storage
    }

    private void insertNewBlobEntry(long page, int offset, int size)
            throws R1DBException {
        try {

            this.insertNewBlobEntryStmt.bind(2, offset);
            this.insertNewBlobEntryStmt.bind(1, page);
            this.insertNewBlobEntryStmt.bind(3, size);

            this.insertNewBlobEntryStmt.step();
        } finally {
            this.insertNewBlobEntryStmt.reset();
        }
    }

    /**
     * page is the primary key of free, so a page that already has a row must be deleted first, as
     * cleanFreeSpace does.
     */
    private void insertNewFreeEntry(long page, int size) throws R1DBException {
        try {
            this.insertNewFreeEntryStmt.bind(1, page);
            this.insertNewFreeEntryStmt.bind(2, size);
            this.insertNewFreeEntryStmt.step();
        } finally {
            this.insertNewFreeEntryStmt.reset();
        }
    }

    private void removeFreeEntry(long page) throws R1DBException {
        try {
            this.removeFreeEntryStmt.bind(1, page);
            this.removeFreeEntryStmt.stepThrough();
        } finally {
            this.removeFreeEntryStmt.reset();
        }
    }

    private void removeBlobEntry(long id) throws R1DBException {
        try {
            this.removeBlobEntryStmt.bind(1, id);
            this.removeBlobEntryStmt.stepThrough();
        } finally {
            this.removeBlobEntryStmt.reset();
        }
    }

    /**
     * Adds to a page's free size directly in the table, bypassing freeSpaceCache.
     */
    private void increaseFreeEntry(long page, int increase) throws R1DBException {
        try {
            this.increaseFreeEntryStmt.bind(1, increase);
            this.increaseFreeEntryStmt.bind(2, page);
            this.increaseFreeEntryStmt.stepThrough();
        } finally {
            this.increaseFreeEntryStmt.reset();
        }
    }

    /**
     * Repoints a block row at new bytes; vacuum calls it right after copying those bytes into
     * another page.
     */
    private void updateBlobPageoffset(long pageoffset, long id)
            throws R1DBException {
        try {
            this.updateBlobPageoffsetStmt.bind(1, pageoffset);
            this.updateBlobPageoffsetStmt.bind(2, id);
            this.updateBlobPageoffsetStmt.stepThrough();
        } finally {
            this.updateBlobPageoffsetStmt.reset();
        }
    }

    /**
     * Packs page and offset into one long by shifting the page past the offset bits. With
     * 131072-byte pages the shift is 17, so page 3, offset 100 gives 3 × 131072 + 100 = 393316.
     * The parts only separate cleanly when offset is below the page size.
     */
    private long combinePageOffset(long page, int offset) {
        return (page << this.ebsPageSizeLog2) + offset;
    }

    /**
     * Inverse of combinePageOffset's page part: 393316 >> 17 = 3.
     */
    private long extractPage(long pageAndOffset) {
        return pageAndOffset >> this.ebsPageSizeLog2;
    }

    /**
     * Inverse of combinePageOffset's offset part: 393316 & 131071 = 100.
     */
    private int extractOffset(long pageAndOffset) {
        return (int) (pageAndOffset & this.ebsPageOffsetMask);
    }

    /**
     * Dedup-aware insert that returns the block id. A block whose strong checksum is already
     * stored only gains a link and counts toward the total blocks and bytes. A new block gets its
     * bytes placed by insertBlob and a row with one link, and also counts as unique. Example: a
     * new 4096-byte block, then the same block again, adds 2 blocks and 8192 bytes to the totals
     * but 1 block and 4096 bytes to the unique totals.
     */
    public synchronized long insertChangedBlock(byte[] blockData, long weakSum,
            byte[] strongSum, int flags) throws BlockStoreException {

        try {

            // The lookup matches on strong_sum bytes only; weakSum is just stored with a new row.
            long foundBlockId = checkForBlock(weakSum, strongSum);
            if (foundBlockId != -1) {
                incrementLinkCount(foundBlockId);
                this.wasLastBlockDeduped = true;
                this.blocksAddedDeletedThisTransaction++;
                this.blockBytesAddedDeletedThisTransaction += blockData.length;
                return foundBlockId;
            }

            long pageoffset = insertBlob(blockData);
            insertNewBlockInfo(weakSum, strongSum, flags, 1, pageoffset,
                    blockData.length);
            this.wasLastBlockDeduped = false;
            this.blocksAddedDeletedThisTransaction++;
            this.blockBytesAddedDeletedThisTransaction += blockData.length;
            this.uniqueBlocksAddedDeletedThisTransaction++;
            this.uniqueBlockBytesAddedDeletedThisTransaction += blockData.length;
            // Read right after the block_info insert. insertBlob may itself insert a free row for
            // a new page, so an earlier read could return that row's id.
            return this.conn.getLastInsertId();
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-insert-block", weakSum,
                    e.getMessage());
        }
    }

    /**
     * Returns the id of the first row with equal strong_sum bytes, or -1 when there is none.
     */
    private long checkForBlock(long weakSum, byte[] strongSum)
            throws R1DBException {

        try {
            this.checkForBlockStatement.bind(1, strongSum);
            if (!this.checkForBlockStatement.step()) {
                return -1L;
            }
            return this.checkForBlockStatement.columnLong(0);
        } finally {
            this.checkForBlockStatement.reset();
        }
    }

    private void incrementLinkCount(long blockId) throws R1DBException {
        try {
            this.incrementLinkCountStatement.bind(1, blockId);
            this.incrementLinkCountStatement.stepThrough();
        } finally {
            this.incrementLinkCountStatement.reset();
        }
    }

    /**
     * Binds the six columns after id in table order; the null id lets AUTOINCREMENT assign the new
     * block's id.
     */
    private void insertNewBlockInfo(long weakSum, byte[] strongSum,
            int flags, int links, long pageoffset, int size)
            throws R1DBException {
        try {

            this.insertBlockInfoStatement.bind(1, weakSum);
            this.insertBlockInfoStatement.bind(2, strongSum);
            this.insertBlockInfoStatement.bind(3, flags);
            this.insertBlockInfoStatement.bind(4, 1);
            this.insertBlockInfoStatement.bind(5, pageoffset);
            this.insertBlockInfoStatement.bind(6, size);
            this.insertBlockInfoStatement.stepThrough();
        } finally {
            this.insertBlockInfoStatement.reset();
        }
    }

    /**
     * Drops one reference; a missing id raises Error. With more than one link, only the count
     * falls and the totals shrink. With the last link, the row is deleted and its size is credited
     * back to the page's free space. Example: a page with 1000 free that loses a 4096-byte block
     * shows 5096. The bytes stay in the data file until that area is overwritten by a later write.
     */
    public void removeChangedBlock(long blockId) throws BlockStoreException {
        try {
            boolean foundBlob = false;
            long linkCount = 0;
            long pageoffset = 0;
            int size = 0;

            try {
                this.readLinkCountStatement.bind(1, blockId);
                if (this.readLinkCountStatement.step()) {
                    foundBlob = true;
                    linkCount = this.readLinkCountStatement.columnLong(0);
                    pageoffset = this.readLinkCountStatement.columnLong(1);
                    size = this.readLinkCountStatement.columnInt(2);
                }
            } finally {
                this.readLinkCountStatement.reset();
            }

            if (!foundBlob) {
                throw new Error("block to remove not found");
            }

            if (linkCount > 1) {
                decrementLinkCount(blockId);
                this.blocksAddedDeletedThisTransaction--;
                this.blockBytesAddedDeletedThisTransaction -= size;
            } else {
                deleteBlockInfo(blockId);
                long page = extractPage(pageoffset);
                int oldFreeSpace = getPageFreeSpace(page);
                setPageFreeSpace(page, oldFreeSpace + size);
                // The freed bytes may lie before live ones, so the page no longer takes appends.
                CachedPage removedFromPage = (CachedPage) this.pageCache.get(page);
                if (removedFromPage != null) {
                    removedFromPage.writable = false;
                }
                this.blocksAddedDeletedThisTransaction--;
                this.blockBytesAddedDeletedThisTransaction -= size;
                this.uniqueBlocksAddedDeletedThisTransaction--;
                this.uniqueBlockBytesAddedDeletedThisTransaction -= size;
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-insert-block", blockId,
                    e.getMessage());
        }
    }

    private void decrementLinkCount(long blockId) throws R1DBException {
        try {
            this.decrementLinkCountStatement.bind(1, blockId);
            this.decrementLinkCountStatement.step();
        } finally {
            this.decrementLinkCountStatement.reset();
        }
    }

    private void deleteBlockInfo(long blockId) throws R1DBException {
        try {
            this.deleteBlockInfoStatement.bind(1, blockId);
            this.deleteBlockInfoStatement.step();
        } finally {
            this.deleteBlockInfoStatement.reset();
        }
    }

    /**
     * Opens an explicit database transaction and zeroes the two total counters; commit and
     * rollback zero the unique counters.
     */
    public synchronized void beginTransaction() throws BlockStoreException {
        try {

            // begin transaction
            this.conn.exec("begin");
            postBeginTransaction();
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
    }

    /**
     * Zeroes only blocks and block bytes; the unique counters rely on postCommit, postRollback or
     * loading having left them at zero.
     */
    synchronized void postBeginTransaction() {
        // reset counters
        this.blockBytesAddedDeletedThisTransaction = 0;
        this.blocksAddedDeletedThisTransaction = 0;
    }

    /**
     * Order matters. Cached pages and free figures reach the data file and tables first, then the
     * header takes the page count and the counter deltas. All of this happens before the database
     * commit, so the header and tables commit together, and the data bytes are on disk before rows
     * pointing at them become committed.
     */
    synchronized void preCommit() throws BlockStoreException {
        try {
            // Flush pending writes to ebs file
            flushCache();

            // Update header
            updateHeader();

        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        } catch (IOException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
    }

    /**
     * Runs after the database commit. It clears the counters, makes cached pages read-only unless
     * wholly free, and stores the page count as the rollback target. It then cuts the data file to
     * exactly ebsNumPages pages and forces it with metadata. Example: 40 pages of 131072 bytes
     * truncate the file to 5242880 bytes, dropping tail pages that vacuum released.
     */
    synchronized void postCommit() throws BlockStoreException {
        this.blockBytesAddedDeletedThisTransaction = 0;
        this.blocksAddedDeletedThisTransaction = 0;

        try {

            clearTransactionStats();

            setPageWritabilities();

            this.ebsNumPagesSavedBeforeTransaction = this.ebsNumPages;

            this.ebsFileChannel.truncate(this.ebsNumPages * this.ebsPageSize);
            this.ebsFileChannel.force(true);

        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        } catch (IOException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
    }

    synchronized void preRollback() throws BlockStoreException {

    }

    /**
     * Forgets everything uncommitted. Caches are dropped unwritten, all four counters are zeroed,
     * and ebsNumPages returns to the value saved at the last commit or load. Pages appended since
     * then are reused under the same numbers, overwriting whatever reached the file.
     */
    synchronized void postRollback() throws BlockStoreException {
        // Invalidate page cache
        invalidateCache();
        this.blockBytesAddedDeletedThisTransaction = 0;
        this.blocksAddedDeletedThisTransaction = 0;
        this.uniqueBlocksAddedDeletedThisTransaction = 0;
        this.uniqueBlockBytesAddedDeletedThisTransaction = 0;
        this.ebsNumPages = this.ebsNumPagesSavedBeforeTransaction;
    }

    /**
     * If preCommit throws, the database transaction stays open and the caller must roll back or
     * retry.
     */
    public synchronized void commitChanges() throws BlockStoreException {
        try {
            preCommit();

            // commit transaction
            this.conn.exec("commit");

            postCommit();
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
    }

    /**
     * preRollback does nothing, so the order is database rollback, then postRollback.
     */
    public synchronized void rollbackChanges() throws BlockStoreException {
        try {

            preRollback();

            // roll back transaction
            this.conn.exec("rollback");

            postRollback();
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-roll-back-changes-made-to-the-block-store");
        }
    }

    /**
     * Called only from loadDB, after the header is read; a store in create's first pass has no
     * statements.
     */
    protected void createStatements() throws R1DBException {
        this.findFreePageStmt = this.conn
                .prepare("SELECT page FROM main.free WHERE size = ? ORDER BY page LIMIT 1");
        this.findFreeSpaceAscStmt = this.conn
                .prepare("SELECT page, size FROM main.free WHERE size >= ? ORDER BY size ASC");

        this.findFreeSpaceDescStmt = this.conn
                .prepare("SELECT page, size FROM main.free WHERE size <= ? ORDER BY size DESC");

        this.insertNewFreeEntryStmt = this.conn
                .prepare("INSERT INTO main.free (page, size) VALUES (?,?)");

        this.selectEntriesInAPageStmt = this.conn
                .prepare("SELECT id, pageoffset, size FROM main.block_info WHERE pageoffset >= ? AND pageoffset < ? ORDER BY pageoffset");

        this.removeFreeEntryStmt = this.conn
                .prepare("DELETE FROM main.free WHERE page = ?");

        this.getFreeStmt = this.conn
                .prepare("SELECT size FROM  main.free WHERE PAGE = ?");

        this.increaseFreeEntryStmt = this.conn
                .prepare("UPDATE main.free SET size = size + ? WHERE PAGE = ?");

        this.getMaxEbsPageStmt = this.conn
                .prepare("SELECT max(page) FROM main.free WHERE size < ?");

        this.readBlockInfoStatement = this.conn
                .prepare("SELECT id, weak_sum, strong_sum, flags, links, size FROM main.block_info WHERE id = ? LIMIT 1",
                        false);
        this.readBlockSumStatement = this.conn
                .prepare("SELECT strong_sum FROM main.block_info WHERE id = ? LIMIT 1",
                        false);

        this.insertBlockInfoStatement = this.conn
                .prepare("INSERT INTO main.block_info VALUES (null, ?, ?, ?, ?, ?, ?)",
                        false);
        this.deleteBlockInfoStatement = this.conn
                .prepare("DELETE FROM main.block_info WHERE id = ?", false);

        this.checkForBlockStatement = this.conn
                .prepare("select id from main.block_info where strong_sum = ?",
                        false);

        this.readLinkCountStatement = this.conn
                .prepare("SELECT links, pageoffset, size FROM main.block_info WHERE id = ?",
                        false);
        this.incrementLinkCountStatement = this.conn
                .prepare("UPDATE main.block_info SET links = links + 1 WHERE id = ?",
                        false);
        this.decrementLinkCountStatement = this.conn
                .prepare("UPDATE main.block_info SET links = links - 1 WHERE id = ?",
                        false);

        this.selectBlobStmt = this.conn
                .prepare("SELECT pageoffset, size FROM block_info WHERE id = ?",
                        false);
        this.updateBlobPageoffsetStmt = this.conn
                .prepare("UPDATE main.block_info SET pageoffset = ? WHERE id = ?",
                        false);
    }

    /**
     * Each statement is null-checked, so this also works when loadDB failed partway or never ran.
     */
    protected void closeStatements() {
        if (this.findFreePageStmt != null) {
            this.findFreePageStmt.dispose();
        }
        if (this.findFreeSpaceAscStmt != null) {
            this.findFreeSpaceAscStmt.dispose();
        }
        if (this.findFreeSpaceDescStmt != null) {
            this.findFreeSpaceDescStmt.dispose();
        }
        if (this.insertNewBlobEntryStmt != null) {
            this.insertNewBlobEntryStmt.dispose();
        }
        if (this.insertNewFreeEntryStmt != null) {
            this.insertNewFreeEntryStmt.dispose();
        }
        if (this.selectEntriesInAPageStmt != null) {
            this.selectEntriesInAPageStmt.dispose();
        }
        if (this.removeFreeEntryStmt != null) {
            this.removeFreeEntryStmt.dispose();
        }
        if (this.getFreeStmt != null) {
            this.getFreeStmt.dispose();
        }
        if (this.increaseFreeEntryStmt != null) {
            this.increaseFreeEntryStmt.dispose();
        }
        if (this.removeBlobEntryStmt != null) {
            this.removeBlobEntryStmt.dispose();
        }
        if (this.getMaxEbsPageStmt != null) {
            this.getMaxEbsPageStmt.dispose();
        }
        if (this.readBlockInfoStatement != null) {
            this.readBlockInfoStatement.dispose();
        }
        if (this.readBlockSumStatement != null) {
            this.readBlockSumStatement.dispose();
        }
        if (this.insertBlockInfoStatement != null) {
            this.insertBlockInfoStatement.dispose();
        }
        if (this.deleteBlockInfoStatement != null) {
            this.deleteBlockInfoStatement.dispose();
        }
        if (this.checkForBlockStatement != null) {
            this.checkForBlockStatement.dispose();
        }
        if (this.readLinkCountStatement != null) {
            this.readLinkCountStatement.dispose();
        }
        if (this.incrementLinkCountStatement != null) {
            this.incrementLinkCountStatement.dispose();
        }
        if (this.decrementLinkCountStatement != null) {
            this.decrementLinkCountStatement.dispose();
        }
        if (this.selectBlobStmt != null) {
            this.selectBlobStmt.dispose();
        }
        if (this.updateBlobPageoffsetStmt != null) {
            this.updateBlobPageoffsetStmt.dispose();
        }
    }

    /**
     * Closes the data-file channel first and turns an IO failure into Error. It then disposes
     * statements before the connection, and only if the connection is still open.
     */
    public synchronized void close() {
        try {
            this.ebsFileChannel.close();
        } catch (IOException e) {
            throw new Error("Failed to close ebs file");
        }
        if (this.conn.isOpen()) {
            closeStatements();
            this.conn.dispose();
        }
    }

    private void setVacuumMode(VacuumMode vacuumMode) {
        this.vacuumMode = vacuumMode;
    }

    /**
     * Runs on every open and at creation. These settings belong to the connection rather than the
     * file, so they are reapplied each time.
     */
    private void configPragmas() throws R1DBException {

        // prevents sqlite from counting changes
        this.conn.exec("PRAGMA count_changes = " + DEFAULT_COUNT_CHANGES);

        // permits operations on tables that otherwise result in table locks
        this.conn.exec("PRAGMA read_uncommitted = " + READ_UNCOMMITTED);

        // limits the number of pages sqlite uses to cache blocks of a
        // blockstore database.
        this.conn.exec("PRAGMA cache_size = " + DEFAULT_PAGE_CACHE_SIZE_IN_PAGES);

        // grow database files in fixed-size chunks
        // Windows only
        if (NativeUtil.isWindows()) {
            if (debug.isDebugEnabled()) {
                debug.debug("SETTING CHUNK SIZE TO: " + CHUNK_SIZE_IN_BYTES);
            }
            this.conn.setChunkSize(null, CHUNK_SIZE_IN_BYTES);
        }

    }

    /**
     * Runs only at creation, before any table exists, because the page size and auto-vacuum mode
     * become fixed in the file once it holds tables.
     */
    private void configCreatePragmas() throws R1DBException {

        // sets the database page size
        this.conn.exec("PRAGMA page_size = " + this.dbPageSize);

        // create the database without the legacy file format
        this.conn.exec("PRAGMA legacy_file_format = "
                + CREATE_TABLES_SUPPORTING_LEGACY_FILE_FORMAT);

        this.conn.exec("PRAGMA max_page_count = " + DEFAULT_MAX_PAGE_COUNT);

        // enables or disables auto vacuum
        this.conn.exec("PRAGMA auto_vacuum = " + this.vacuumMode.getNumericValue());

    }

    /**
     * Passes the expected size to R1DB on Windows only, and only from 1073741824 bytes (1 GiB) up;
     * smaller sizes and other platforms return quietly.
     */
    private void setSizeHint(long sizeInBytes) throws BlockStoreException {

        // windows only
        if (!NativeUtil.isWindows()) {
            return;
        }

        // Only applicable to databases with more than 1GB of data
        if (sizeInBytes < 1073741824) {
            return;
        }

        try {
            if (debug.isDebugEnabled()) {
                debug.debug("setSizeHint (" + sizeInBytes
                        + ") called on " + this.conn.getDatabaseFile()
                        + " " + this.conn.hashCode());
            }

            this.conn.setSizeHint(null, sizeInBytes);
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-set-size-hint", sizeInBytes);
        }
    }

    /**
     * Prepares a fresh statement per call and disposes it even if reading fails.
     */
    public synchronized int getSynchronousFromSqlite() throws R1DBException {
        R1DBStatement stmt = this.conn.prepare("PRAGMA synchronous",
                false);
        try {
            stmt.step();
            return stmt.columnInt(0);
        } finally {
            stmt.dispose();
        }
    }

    public synchronized long getVacuumModeFromSqlite() throws R1DBException {
        R1DBStatement stmt = this.conn.prepare("PRAGMA auto_vacuum",
                false);
        try {
            stmt.step();
            return stmt.columnLong(0);
        } finally {
            stmt.dispose();
        }
    }

    protected void createDB(long ebsPageSize) throws BlockStoreException {
        try {

            configCreatePragmas();

            configPragmas();

            createTables();

            R1DBStatement headerInsertStmt = this.conn
                    .prepare("INSERT INTO bisheader VALUES (?, ?, ?, ?, ?, ?, ?)",
                            false);
            try {
                headerInsertStmt.bind(1, CURRENT_VERSION);
                headerInsertStmt.bind(2, ebsPageSize); // pagesize
                headerInsertStmt.bind(3, 0L); // numpages
                headerInsertStmt.bind(4, 0L); // totalblocks
                headerInsertStmt.bind(5, 0L); // totalblockbytes
                headerInsertStmt.bind(6, 0L); // uniqueblocks
                headerInsertStmt.bind(7, 0L); // uniqueblockbytes
                headerInsertStmt.step();
            } finally {
                headerInsertStmt.dispose();
            }

            if (debug.isTraceEnabled()) {
                getMaxPageCount();
                getDbPageSize();
                getHeaderStats();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-create-block-store");
        }
    }

    /**
     * Creates bisheader, free with its size index, and block_info with indexes on strong_sum and
     * on pageoffset. The pageoffset index serves the per-page range scan that vacuum runs.
     */
    private void createTables() throws R1DBException {

        final String bistoreTable = "CREATE TABLE bisheader (version INTEGER, pageSize INTEGER, numPages INTEGER, totalBlocks INTEGER, totalBlockBytes INTEGER, uniqueBlocks INTEGER, uniqueBlockBytes INTEGER)";
        this.conn.exec(bistoreTable);

        this.conn.exec("CREATE TABLE free(page INTEGER PRIMARY KEY, size INTEGER NOT NULL)");

        this.conn.exec("CREATE INDEX blob_free_size_index ON free(size)");

        this.conn.exec("CREATE TABLE block_info(id INTEGER PRIMARY KEY AUTOINCREMENT, weak_sum INTEGER NOT NULL, strong_sum BLOB NOT NULL, flags INTEGER NOT NULL, links INTEGER NOT NULL, pageoffset INTEGER NOT NULL,size INTEGER NOT NULL)");
        this.conn.exec("CREATE INDEX block_info_weak_sum ON block_info(strong_sum)");

        this.conn.exec(CREATE_BLOCK_INFO_PAGE_INDEX);

    }

    /**
     * Reads the single header row; a missing row or a version newer than CURRENT_VERSION stops the
     * open. The page size, page count, rollback target and offset shift and mask are set here.
     * This must happen before any page buffer is borrowed, because the pool sizes new buffers from
     * ebsPageSize.
     */
    protected void loadDB() throws BlockStoreException {

        try {

            configPragmas();

            R1DBStatement stmt = this.conn
                    .prepare("SELECT version, pageSize, numPages FROM bisheader",
                            false);
            try {
                if (!stmt.step()) {
                    throw new BlockStoreException(
                            "Errors.Blockstore.failed-to-read-block-store-header");
                }

                int version = stmt.columnInt(0);
                if (version > CURRENT_VERSION) {
                    throw new BlockStoreException(
                            "Errors.Metadata.disk-safe-is-too-new");
                }

                this.ebsPageSize = stmt.columnInt(1);
                this.ebsNumPages = stmt.columnLong(2);
                this.ebsNumPagesSavedBeforeTransaction = this.ebsNumPages;
                // Example: a page size of 131072 gives shift 17 and mask 131071.
                this.ebsPageSizeLog2 = log2(this.ebsPageSize);
                this.ebsPageOffsetMask = bitMask(this.ebsPageSizeLog2);

                if (debug.isTraceEnabled()) {
                    getMaxPageCount();
                    getDbPageSize();
                    getDbPageCacheSize();
                    getHeaderStats();
                    getTempStoreType();
                }

                if (debug.isDebugEnabled()) {
                    getMemoryUsage();
                }
            } finally {
                stmt.dispose();
            }
            createStatements();

        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-load-block-store");
        }
    }

    /**
     * Reads the committed totals only; the current transaction's deltas are added by updateHeader
     * during commit.
     */
    public HeaderStats getHeaderStats() throws BlockStoreException {
        try {
            R1DBStatement stmt = this.conn
                    .prepare("SELECT totalBlocks, totalBlockBytes, uniqueBlocks, uniqueBlockBytes FROM bisheader",
                            false);
            try {
                if (!stmt.step()) {
                    throw new BlockStoreException(
                            "Errors.Blockstore.failed-to-read-block-store-header-stats");
                }
                long totalBlocks = stmt.columnLong(0);
                long totalBlockBytes = stmt.columnLong(1);
                long uniqueBlocks = stmt.columnLong(2);
                long uniqueBlockBytes = stmt.columnLong(3);
                HeaderStats hs = new HeaderStats(totalBlocks, totalBlockBytes,
                        uniqueBlocks, uniqueBlockBytes);

                if (debug.isTraceEnabled()) {
                    debug.trace("Read Header Stats: BlocksInStore("
                            + hs.getBlocksInStore() + ") BlockBytesInStore("
                            + hs.getBlockBytesInStore()
                            + ") UniqueBlocksInStore("
                            + hs.getUniqueBlocksInStore()
                            + ") UniqueBlockBytesInStore("
                            + hs.getUniqueBytesInStore());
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
     * Overwrites numPages and adds the four counters as deltas, which are negative after net
     * removals. It must run once per transaction, because a second call before
     * clearTransactionStats would add the same deltas again.
     */
    public void updateHeader() throws R1DBException {
        R1DBStatement updateHeaderStmt = this.conn
                .prepare("UPDATE bisheader SET numPages = ?, totalBlocks = totalBlocks + ?, totalBlockBytes = totalBlockBytes + ?, uniqueBlocks = uniqueBlocks + ?, uniqueBlockBytes = uniqueBlockBytes + ?",
                        false);
        try {
            updateHeaderStmt.bind(1, this.ebsNumPages);
            updateHeaderStmt.bind(2, this.blocksAddedDeletedThisTransaction);
            updateHeaderStmt.bind(3, this.blockBytesAddedDeletedThisTransaction);
            updateHeaderStmt.bind(4, this.uniqueBlocksAddedDeletedThisTransaction);
            updateHeaderStmt.bind(5, this.uniqueBlockBytesAddedDeletedThisTransaction);
            updateHeaderStmt.stepThrough();
        } finally {
            updateHeaderStmt.dispose();
        }
    }

    public void clearTransactionStats() throws R1DBException {
        this.blocksAddedDeletedThisTransaction = 0;
        this.blockBytesAddedDeletedThisTransaction = 0;
        this.uniqueBlocksAddedDeletedThisTransaction = 0;
        this.uniqueBlockBytesAddedDeletedThisTransaction = 0;
    }

    /**
     * Closes, then deletes the store's files plus a few fixed extra names, ignoring each delete's
     * result, so the true it returns does not report success.
     */
    public synchronized boolean destroy() throws BlockStoreException {
        close();
        new File(this.dbDir, DB_FILE_NAME).delete();
        new File(this.dbDir, DB_FILE_NAME + "-journal").delete();
        new File(this.dbDir, EBS_FILE_NAME).delete();

        new File(this.dbDir, "blockinfo.db").delete();
        new File(this.dbDir, "blockinfo.db-journal").delete();

        new File(this.dbDir, "Filesystem"
                + "-" + "myUUID"
                + ".db").delete();
        new File(this.dbDir, "Filesystem"
                + "-" + "myUUID"
                + ".db-journal").delete();
        return true;
    }

    /**
     * Steps to completion and resets. With trace logging and a description, it also logs the
     * elapsed milliseconds.
     */
    private void executePS(R1DBStatement stmt, String debugDescription)
            throws R1DBException {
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
     * Returns getChanges, the rows changed by the statement just run. Unlike executePS it leaves
     * the statement unreset, so callers dispose or reset it.
     */
    private int executeUpdatePS(R1DBStatement stmt, String debugDescription)
            throws R1DBException {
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

    public synchronized int getTempStoreType() throws BlockStoreException {
        int tempType;
        try {
            R1DBStatement stmt = this.conn
                    .prepare("PRAGMA temp_store", false);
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

    /**
     * Counts unused pages inside blob.db, not free pages of the data file.
     */
    public synchronized long getDbFreeListCount() throws BlockStoreException {
        long freeList = 0;
        try {
            R1DBStatement stmt = this.conn
                    .prepare("PRAGMA " + "freelist_count", false);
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

    public synchronized long getDbPageCount() throws BlockStoreException {
        long pages = 0;
        try {
            R1DBStatement stmt = this.conn
                    .prepare("PRAGMA page_count", false);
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
            R1DBStatement stmt = this.conn
                    .prepare("PRAGMA max_page_count", false);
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

    /**
     * Static and unsynchronized, reading process-wide R1DB figures rather than this store's. An
     * exception while reading stops the rest, and the figures set so far are returned.
     */
    public static MemoryStatus getMemoryUsage() {
        MemoryStatus stats = new MemoryStatus();
        try {
            stats.setStatusMemoryUsed(R1DB.getMemoryUsed());
            // status codes: 1 = page cache used, 2 = page cache overflow,
            // 4 = scratch overflow
            stats.setStatusPageCacheUsed(R1DB.getStatus(1, false)
                    .getCurrent());
            stats.setStatusPageCacheOverflow(R1DB.getStatus(2, false)
                    .getCurrent());
            stats.setStatusScratchOverflow(R1DB.getStatus(4, false)
                    .getCurrent());
            debug.debug("R1DB STATUS_MEMORY_USED=" + stats.getStatusMemoryUsed());
            debug.debug("R1DB STATUS_PAGECACHE_USED="
                    + stats.getStatusPageCacheUsed());
            debug.debug("R1DB STATUS_PAGECACHE_OVERFLOW="
                    + stats.getStatusPageCacheOverflow());
            debug.debug("R1DB STATUS_SCRATCH_OVERFLOW="
                    + stats.getStatusScratchOverflow());
        } catch (R1DBException e) {
            // ignore exceptions for non-critical statistics
        }
        return stats;
    }

    public long getDbPageCacheSize() throws BlockStoreException {
        long cacheSize = 0;

        try {

            R1DBStatement stmt = this.conn
                    .prepare("PRAGMA cache_size", false);
            try {
                stmt.step();
                cacheSize = stmt.columnLong(0);
            } finally {
                stmt.dispose();
            }

        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-get-block-store-page-cache-size");
        }

        if (debug.isTraceEnabled()) {
            debug.trace("Cache size=" + cacheSize);
        }

        return cacheSize;
    }

    public synchronized long getDbPageSize() throws BlockStoreException {
        long ps = 0;
        try {
            R1DBStatement stmt = this.conn
                    .prepare("PRAGMA page_size", false);
            try {
                stmt.step();
                ps = stmt.columnLong(0);
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-get-block-store-page-size");
        }

        if (debug.isTraceEnabled()) {
            debug.trace("Page Size=" + ps);
        }

        return ps;
    }

    public synchronized long getEbsPageSize() {
        return this.ebsPageSize;
    }

    public synchronized long getEbsNumPages() {
        return this.ebsNumPages;
    }

    /**
     * Example: 40 pages × 131072 = 5242880 bytes, matching the size postCommit truncates to.
     */
    public synchronized long getEbsTotalPageBytes() {
        return this.ebsNumPages * this.ebsPageSize;
    }

    /**
     * Counts wholly free pages as recorded in the free table; figures still only in freeSpaceCache
     * are not included.
     */
    public synchronized long getEbsNumFreePages() throws BlockStoreException {

        try {
            R1DBStatement stmt = this.conn
                    .prepare("SELECT count(*) FROM main.free WHERE size = ? ORDER BY page LIMIT 1",
                            false);
            try {
                stmt.bind(1, this.ebsPageSize);
                stmt.step();
                return stmt.columnLong(0);
            } finally {
                stmt.dispose();
            }
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-get-free-list-count");
        }
    }

    /**
     * Example: 3 free pages × 131072 = 393216 bytes.
     */
    public synchronized long getEbsFreePageBytes() throws BlockStoreException {
        return getEbsNumFreePages() * this.ebsPageSize;
    }

    /**
     * Deletes every row of the named table. The name is spliced into the SQL text, so it must be a
     * bare table name.
     */
    private void truncateTempTable(String tempBlocksTable)
            throws BlockStoreException {
        try {
            R1DBStatement stmt = this.conn
                    .prepare("DELETE FROM " + tempBlocksTable, false);

            try {
                executeUpdatePS(stmt, "Truncate Temp Table");
            } finally {
                stmt.dispose();
            }

        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-truncate-temporary-block-table");
        }
    }

    /**
     * Prefixes the query with explainType and joins each result row's columns with "|". A line
     * separator goes before the first row only, and an empty result gives an empty string.
     * columnCount is read once, before stepping.
     */
    private String doExplainQuery(String explainType, String query)
            throws BlockStoreException {
        try {
            StringBuilder qsb = new StringBuilder(explainType);
            qsb.append(" ").append(query);
            R1DBStatement stmt = this.conn
                    .prepare(qsb.toString(), false);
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
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-explain-query");
        }
    }

    private String explainQueryPlan(String query) throws BlockStoreException {
        return doExplainQuery("EXPLAIN QUERY PLAN", query);
    }

    private void printExplainQueryDebug(String query)
            throws BlockStoreException {
        String explainPlan = explainQueryPlan(query);
        debug.debug("EXPLAIN QUERY PLAN (" + query + "):");
        debug.debug(explainPlan);
        debug.debug("");
    }

    /**
     * Floor of the base-2 logarithm, found by testing 16-, 8-, 4-, 2- and 1-bit shifts in turn.
     * Example: 131072 passes the 16-bit test (x becomes 2) and then the 1-bit test, giving 17;
     * 100000 gives 16. Zero and negative inputs give 0.
     */
    static int log2(int x) {
        int pow = 0;

        if (x >= 0x10000) {
            x >>= 16;
            pow += 16;
        }

        if (x >= 0x100) {
            x >>= 8;
            pow += 8;
        }

        if (x >= 0x10) {
            x >>= 4;
            pow += 4;
        }

        if (x >= 0x4) {
            x >>= 2;
            pow += 2;
        }

        if (x >= 0x2) {
            x >>= 1;
            pow += 1;
        }

        return pow;
    }

    /**
     * An int with the low numBits bits set: 17 gives 131071 and 0 gives 0.
     */
    static int bitMask(int numBits) {
        int mask = 0;
        for (int i = 0; i < numBits; i++) {
            mask <<= 1;
            mask |= 1;
        }
        return mask;
    }

    /**
     * Caps each vacuum step at half the free space on blob.db's volume, measured in database
     * pages. Example: 10 GiB usable with 32768-byte pages gives 163840, so a maximum of 1000 wins.
     * No room at all is an error.
     */
    private int pickPagesPerQueryForVacuum(int maxPagesPerQuery)
            throws BlockStoreException {
        long pagesForHalfOfSpace = dbFile.getUsableSpace() / 2 / getDbPageSize();
        if (pagesForHalfOfSpace > Integer.MAX_VALUE) {
            return maxPagesPerQuery;
        } else if (pagesForHalfOfSpace == 0) {
            throw new BlockStoreException("Errors.Main.not-enough-usable-space");
        }
        int numPages = Math.min((int) pagesForHalfOfSpace, maxPagesPerQuery);
        // Reached only when maxPagesPerQuery is not positive, which startVacuum already rejects.
        if (numPages <= 0) {
            numPages = 1;
        }
        return numPages;

    }

    /**
     * Reads only the free table, so free space still only in freeSpaceCache is not counted.
     */
    public boolean needsVacuum() throws BlockStoreException {
        try {
            return pagesCanBeCompacted();
        } catch (R1DBException e) {
            throw new BlockStoreException(e,
                    "Errors.Blockstore.failed-to-vacuum-block-store");
        }

    }

    public IVacuumCleaner startVacuum(final int maxNumPages)
            throws BlockStoreException {

        if (maxNumPages <= 0) {
            throw new IllegalArgumentException(
                    "Attempt to vacuum 0 or less pages");
        }

        final int numPages = pickPagesPerQueryForVacuum(maxNumPages);

        try {
            return new IVacuumCleaner() {
                R1DBStatement vacuumStmt = conn.prepare(
                        "PRAGMA incremental_vacuum(" + numPages + ")", false);

                boolean inDbVacuum = true;
                boolean inEbsVacuum = false;

                @Override
                public boolean continueVacuum() throws BlockStoreException {
                    try {
                        if (this.inDbVacuum) {
                            boolean stepRet = this.vacuumStmt.step();
                            if (!stepRet) {
                                this.inDbVacuum = false;
                                this.inEbsVacuum = true;
                                this.vacuumStmt.dispose();
                                vacuumState = VacuumState.COMPACTING;
                                beginTransaction();
                            }
                            return true;
                        } else if (this.inEbsVacuum) {
                            return continueEbsVacuum();
                        } else {
                            return false;
                        }
                    } catch (IOException e) {
                        throw new BlockStoreException(e,
                                "Failed to continue to vacuum the block store");
                    } catch (R1DBException e) {
                        throw new BlockStoreException(e,
                                "Failed to continue to vacuum the block store");
                    }
                }

                @Override
                public void close() throws BlockStoreException {
                    if (this.inDbVacuum) {
                        this.vacuumStmt.dispose();
                    }
                    if (this.inEbsVacuum) {
                        commitChanges();
                    }
                }
            };
        } catch (R1DBException e) {
            e.printStackTrace();
            throw new BlockStoreException(e, "Failed to vacuum block store");
        }
    }

    /**
     * Data-file pages in use, including uncommitted appends; it is written into the header at
     * commit.
     */
    private long ebsNumPages = 0;

    /**
     * Page count as of the last commit or load; rollback restores it and vacuum measures growth
     * from it.
     */
    private long ebsNumPagesSavedBeforeTransaction = 0;

    /**
     * Deltas since the last commit, added to the header totals by updateHeader.
     */
    private long blocksAddedDeletedThisTransaction = 0;

    private long blockBytesAddedDeletedThisTransaction = 0;

    private long uniqueBlocksAddedDeletedThisTransaction = 0;

    private long uniqueBlockBytesAddedDeletedThisTransaction = 0;

    private boolean wasLastBlockDeduped = false;

    private static final int CURRENT_VERSION = 1;

    /**
     * Page size for new stores; a power of two, as combinePageOffset requires.
     */
    private static final int DEFAULT_EBS_PAGE_SIZE = 131072;

    private final File dbDir;

    private final File dbFile;

    private final File ebsFile;

    /**
     * Loaded from the header by loadDB and 0 before that.
     */
    private int ebsPageSize;

    private int ebsPageSizeLog2;

    private int ebsPageOffsetMask;

    private FileChannel ebsFileChannel;

    private int dbPageSize;

    private VacuumMode vacuumMode;

    long writingPage = -1;

    /**
     * Page buffers by page number. The dirty flag decides whether cleanPage writes a page, and the
     * writable flag whether insertBlob may append to it.
     */
    LRUPageCache pageCache = new LRUPageCache(this, 128);

    /**
     * Free bytes per page, ahead of the free table until flushFreeSpaceCache writes the dirty
     * entries.
     */
    LRUFreeSpaceCache freeSpaceCache = new LRUFreeSpaceCache(this, 256);

    /**
     * Reuses page-sized buffers, with at most 256 borrowed at once. Buffers come back with their
     * old bytes and flags, so every borrower sets dirty and writable itself.
     */
    GenericObjectPool cachedPagePool = new GenericObjectPool(
            new PoolableObjectFactory() {
                @Override
                public boolean validateObject(Object obj) {
                    return true;
                }

                @Override
                public void passivateObject(Object obj) throws Exception {
                }

                @Override
                public Object makeObject() throws Exception {
                    // Sized from ebsPageSize at creation, so buffers must not be made before
                    // loadDB has set it.
                    return new CachedPage(new byte[DedupHomeBrewBlockInfoStore.this.ebsPageSize],
                            0, false, false);
                }

                @Override
                public void destroyObject(Object obj) throws Exception {
                }

                @Override
                public void activateObject(Object obj) throws Exception {
                }
            }, 256);

    /**
     * COMPACTING merges partly used pages into a new tail page; SHRINKING_FILE moves the last page
     * into the lowest wholly free page.
     */
    enum VacuumState {
        COMPACTING, SHRINKING_FILE
    }

    VacuumState vacuumState;

    /**
     * One unit of phase-two work, inside the transaction startVacuum began. It flushes free
     * figures first, because every lookup below reads the free table. It returns true while work
     * remains. Switching between states commits and begins a new transaction, so each commit
     * truncates the file to the current page count.
     */
    private boolean continueEbsVacuum() throws BlockStoreException,
            R1DBException, IOException {

        flushFreeSpaceCache();

        if (this.vacuumState == VacuumState.COMPACTING) {

            long leastUsedPageNum;
            int leastUsedPageFreeSpace;

            // get free space (descending)
            try {
                // Binding page size minus one leaves out wholly free pages. The first row is the
                // partly used page with the most free space, that is, the fewest live bytes.
                this.findFreeSpaceDescStmt.bind(1, ebsPageSize - 1);
                boolean found = this.findFreeSpaceDescStmt.step();
                if (!found) {
                    throw new Error("Failed to find page1 to compact");
                }
                leastUsedPageNum = this.findFreeSpaceDescStmt.columnLong(0);
                leastUsedPageFreeSpace = this.findFreeSpaceDescStmt
                        .columnInt(1);
            } finally {
                this.findFreeSpaceDescStmt.reset();
            }
            List<Long> pagesToCompact = new ArrayList<Long>();
            pagesToCompact.add(leastUsedPageNum);
            // Starts at the live bytes of the first page. Each further page must have at least
            // that much free space, and its live bytes are then subtracted. Example with
            // 131072-byte pages: a first page with 100000 free gives 31072. A page with 40000 free
            // holds 91072, and 31072 - 91072 is below zero, so the loop ends. The two pages'
            // 122144 bytes fit in one page.
            int spaceLeftInNewPage = ebsPageSize - leastUsedPageFreeSpace;
            while (spaceLeftInNewPage > 0) {
                try {
                    this.findFreeSpaceAscStmt.bind(1, spaceLeftInNewPage);
                    boolean found = this.findFreeSpaceAscStmt.step();
                    if (!found) {
                        break;
                    }
                    long pageNum = this.findFreeSpaceAscStmt.columnLong(0);
                    long freeSpace = this.findFreeSpaceAscStmt.columnInt(1);
                    if (freeSpace >= ebsPageSize) {
                        break;
                    }
                    pagesToCompact.add(pageNum);
                    spaceLeftInNewPage = (int) (spaceLeftInNewPage - (ebsPageSize - freeSpace));
                } finally {
                    this.findFreeSpaceAscStmt.reset();
                }
            }

            // The merged blocks go to a brand-new tail page, written from offset 0 in on-page
            // order.
            CachedPage newCachedPage = loadNewPageForWriting();
            long newPageNum = ebsNumPages - 1;
            int newOffset = 0;
            for (Long pageToCompact : pagesToCompact) {
                try {
                    this.selectEntriesInAPageStmt.bind(1,
                            combinePageOffset(pageToCompact, 0));
                    this.selectEntriesInAPageStmt.bind(2,
                            combinePageOffset(pageToCompact + 1, 0));

                    while (this.selectEntriesInAPageStmt.step()) {
                        long id = this.selectEntriesInAPageStmt.columnLong(0);
                        // readBlob uses its own statement, so the range scan goes on undisturbed.
                        // It may load the source page from disk into the cache.
                        byte[] blob = readBlob(id);
                        insertBlobIntoCache(blob, newCachedPage, newPageNum,
                                newOffset);
                        updateBlobPageoffset(
                                combinePageOffset(newPageNum, newOffset), id);
                        newOffset += blob.length;
                    }
                } finally {
                    this.selectEntriesInAPageStmt.reset();
                }

                // Marks each source page wholly free in the cache, which makes it a target for the
                // shrinking phase.
                setPageFreeSpace(pageToCompact, this.ebsPageSize);
            }

            // After more than 100 pages appended since the last commit, or when no two pages fit
            // into one, it commits and switches to moving tail pages down.
            if (ebsNumPages - ebsNumPagesSavedBeforeTransaction > 100
                    || !pagesCanBeCompacted()) {
                this.vacuumState = VacuumState.SHRINKING_FILE;
                commitChanges();
                beginTransaction();
            }

            return true;

        } else { // SHRINKING_FILE

            // The lowest-numbered wholly free page receives the last page's blocks, starting at
            // offset 0.
            Long freePage = findFreePage();
            if (freePage != null) {
                // move latest blob page into this page

                long newPageNum = freePage;
                int newOffset = 0;

                CachedPage newCachedPage = loadFreePageForWriting(newPageNum);

                long srcPage = ebsNumPages - 1;
                try {
                    this.selectEntriesInAPageStmt.bind(1,
                            combinePageOffset(srcPage, 0));
                    this.selectEntriesInAPageStmt.bind(2,
                            combinePageOffset(srcPage + 1, 0));

                    while (this.selectEntriesInAPageStmt.step()) {
                        long id = this.selectEntriesInAPageStmt.columnLong(0);
                        byte[] blob = readBlob(id);
                        insertBlobIntoCache(blob, newCachedPage, newPageNum,
                                newOffset);
                        updateBlobPageoffset(
                                combinePageOffset(newPageNum, newOffset), id);
                        newOffset += blob.length;
                    }
                } finally {
                    this.selectEntriesInAPageStmt.reset();
                }

                // The last page leaves the free-space cache, the free table and the page cache,
                // and its buffer returns to the pool. The next commit's truncate then cuts it off
                // the file.
                removePageFreeSpace(srcPage);
                removeFreeEntry(srcPage);
                try {
                    CachedPage removedCachedPage = (CachedPage) pageCache.get(srcPage);
                    if (removedCachedPage != null) {
                        cachedPagePool.returnObject(removedCachedPage);
                    }
                } catch (Exception e) {
                    throw new Error(e);
                }
                pageCache.remove(Long.valueOf(srcPage));

                ebsNumPages--;

                return true;
            } else {
                // No wholly free page is left. If compaction has work again, it switches back and
                // commits, but it still returns false, which ends the run. close then commits the
                // transaction left open.
                flushFreeSpaceCache();
                if (pagesCanBeCompacted()) {
                    this.vacuumState = VacuumState.COMPACTING;
                    commitChanges();
                    beginTransaction();
                }
                return false;
            }
        }

    }

    /**
     * True when the two partly used pages with the most free space could share one page. Example
     * with 131072-byte pages: 80000 and 60000 free sum to 140000, so their 51072 and 71072 live
     * bytes (122144) fit. Fewer than two partly used pages gives false. Only the free table is
     * read.
     */
    private boolean pagesCanBeCompacted() throws R1DBException {
        try {
            this.findFreeSpaceDescStmt.bind(1, ebsPageSize - 1);
            if (!this.findFreeSpaceDescStmt.step()) {
                return false;
            }
            int freeSpace1 = this.findFreeSpaceDescStmt.columnInt(1);
            if (!this.findFreeSpaceDescStmt.step()) {
                return false;
            }
            int freeSpace2 = this.findFreeSpaceDescStmt.columnInt(1);
            return (freeSpace1 + freeSpace2) >= ebsPageSize;
        } finally {
            this.findFreeSpaceDescStmt.reset();
        }
    }
}
