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
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.time.StopWatch;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

/**
 * Instances come from create, open or openOrCreate; the package-private constructor only fixes
 * file paths, and a store can be used only after initialize and loadDB have opened the connection,
 * read the page geometry from the header and prepared the statements.
 */
public class BlockStore {

    /**
     * logger is given message keys with arguments, while debugLogger gets literal text and is
     * tested for trace or debug level before any costly call.
     */
    private final static mazz.i18n.Logger logger = mazz.i18n.LoggerFactory.getLogger(BlockStore.class);
    private static final Logger debugLogger = Logger.getLogger(BlockStore.class);
    /**
     * Database file with the header, free and block_info tables; openOrCreate decides between
     * create and open by its presence alone.
     */
    public static final String DB_FILE_NAME = "blob.db";
    /**
     * Flat page file; page n starts at byte n times the blob page size, so a page's place in the
     * file follows from its number.
     */
    public static final String EBS_FILE_NAME = "blob.ebs";
    private static final String ENGINE_NAME = "R1DB";
    private static final String MAIN_DATABASE_NAME = "main";
    private static final String MAIN_DATABASE_NAME_PREFIX = MAIN_DATABASE_NAME + ".";
    public static final int PAGE_CACHE_SIZE = 512;
    /**
     * Chunk size set on the connection in configPragmas, and only on Windows.
     */
    public static final int CHUNK_SIZE = 1024 * 1024;
    public static final int DEFAULT_PAGE_SIZE = 32768;
    /**
     * Soft heap limits in bytes by processor architecture and edition; the x86, advanced and
     * standard ones are 32 MiB, the enterprise one 160 MiB.
     */
    public static final int X86_HEAP_LIMIT = 32 * 1024 * 1024;
    public static final int ENTERPRISE_HEAP_LIMIT = 160 * 1024 * 1024;
    public static final int ADVANCED_HEAP_LIMIT = 32 * 1024 * 1024;
    public static final int STANDARD_HEAP_LIMIT = 32 * 1024 * 1024;
    public static final String PRAGMA_OFF = "OFF";
    /**
     * Equal to Integer.MAX_VALUE; used as the database max_page_count and, in
     * pickPagesPerQueryForVacuum, as the bound above which the requested page count is kept
     * unchanged.
     */
    public static final long MAX_PAGE_COUNT = 0x7FFFFFFF;
    public static final String TRUE_VALUE="true";
    public static final String OFF_VALUE="OFF";

    
    /**
     * Picks the native heap soft limit: 32 MiB for an x86 JVM whatever the edition, otherwise by
     * the edition UIInsulator reports; when there is no instance or no edition matches, it logs a
     * warning and falls back to the standard limit.
     */
    static public int getProductSoftHeapLimit() {
        if (System.getProperty("os.arch").equals("x86")) {
            
            return X86_HEAP_LIMIT;
        } else if (UIInsulator.getInstance() != null) {
            if (UIInsulator.getInstance().isEnterpriseEdition()) {
                
                return ENTERPRISE_HEAP_LIMIT;
            } else if (UIInsulator.getInstance().isAdvancedEdition()) {
                
                return ADVANCED_HEAP_LIMIT;
            } else if (UIInsulator.getInstance().isStandardEdition()) {
                return STANDARD_HEAP_LIMIT;
            }
        }

        logger.warn("Errors.Blockstore.detect-product-type-failed");
        return STANDARD_HEAP_LIMIT;
    }
   
    /**
     * Set by the first start call so later calls skip configuration; shutdown does not clear it.
     */
    private static boolean started = false;

    
    /**
     * Sets the process-wide soft heap limit of the database engine once; a null or non-positive
     * argument selects getProductSoftHeapLimit, so start(null) and start(0) behave the same.
     */
    public static void start(Integer softHeapLimit) throws Exception {
        if (!started) {
            logger.info("Messages.Blockstore.starting-disk-safe-block-store");
            if (softHeapLimit == null || softHeapLimit <= 0) {
                softHeapLimit = getProductSoftHeapLimit();
            }
            logger.info("Messages.Blockstore.native-heap-memory-soft-limit", softHeapLimit);
            logger.info("Messages.Blockstore.disk-safe-page-cache-size", PAGE_CACHE_SIZE);
            R1DB.setSoftHeapLimit(softHeapLimit);
            started = true;
        }
    }

    /**
     * Only logs; it closes no store and releases no native memory itself.
     */
    public static void shutdown() throws Exception {
        logger.info("Messages.Blockstore.shutting-down-starting-disk-safe-block-store");
    }
    private static final String FREE_TABLE = "free";
    private static final String BLOCK_INFO_TABLE = "block_info";
    /**
     * One-row header: format version, blob page size, page count and four running totals that
     * updateHeader raises by per-transaction deltas.
     */
    private static final String CREATE_BISHEADER_SQL = "CREATE TABLE bisheader (version INTEGER, pageSize INTEGER, numPages INTEGER, totalBlocks INTEGER, totalBlockBytes INTEGER, uniqueBlocks INTEGER, uniqueBlockBytes INTEGER)";
    /**
     * One row per blob page; size holds the page's free bytes, so a size equal to the page size
     * marks an empty page and 0 a full one.
     */
    private static final String CREATE_FREE_TABLE_SQL = "CREATE TABLE " + FREE_TABLE + "(page INTEGER PRIMARY KEY, size INTEGER NOT NULL)";
    /**
     * The size index serves the searches by free size in FIND_FREE_PAGE_SQL,
     * FIND_PAGE_AT_LEAST_SQL and FIND_PAGE_AT_MOST_SQL.
     */
    private static final String CREATE_FREE_SIZE_INDEX_SQL = "CREATE INDEX blob_free_size_index ON free(size)";
    /**
     * The pageoffset index serves SELECT_BLOCKS_IN_RANGE_SQL, which vacuum uses to list every
     * block lying in one page.
     */
    private static final String CREATE_BLOCK_PAGE_INDEX_SQL = "CREATE INDEX blob_page_index ON block_info(pageoffset)";
    /**
     * numPages is written as an absolute value while the four totals are added as deltas, so the
     * transaction counters must be zeroed after each commit or the same changes would be counted
     * twice.
     */
    private static final String UPDATE_HEADER_SQL = "UPDATE bisheader SET numPages = ?, totalBlocks = totalBlocks + ?, totalBlockBytes = totalBlockBytes + ?, uniqueBlocks = uniqueBlocks + ?, uniqueBlockBytes = uniqueBlockBytes + ?";
    private static final String FIND_MAX_PAGE_SQL = "SELECT max(page) FROM main.free WHERE size < ?";
    /**
     * Bound with the page size, this yields the lowest-numbered page without a single used byte.
     */
    private static final String FIND_FREE_PAGE_SQL = "SELECT page FROM main.free WHERE size = ? ORDER BY page LIMIT 1";
    /**
     * Counts pages whose free size equals the bound; getEbsNumFreePages binds the page size to
     * count empty pages.
     */
    private static final String COUNT_FREE_PAGES_SQL = "SELECT count(*) FROM main.free WHERE size = ? ORDER BY page LIMIT 1";
    /**
     * Best fit: rows come from the smallest free size that is still large enough upward, so the
     * first row wastes the least room.
     */
    private static final String FIND_PAGE_AT_LEAST_SQL = "SELECT page, size FROM main.free WHERE size >= ? ORDER BY size ASC";
    /**
     * Bound with pageSize - 1, the first row is the used page with the most free bytes, which is
     * the page with the least data to move.
     */
    private static final String FIND_PAGE_AT_MOST_SQL = "SELECT page, size FROM main.free WHERE size <= ? ORDER BY size DESC";
    private static final String INSERT_FREE_SQL = "INSERT INTO main.free (page, size) VALUES (?,?)";
    /**
     * The bounds are combinePageOffset(page, 0) and combinePageOffset(page + 1, 0), which enclose
     * every offset inside one page and nothing of its neighbours.
     */
    private static final String SELECT_BLOCKS_IN_RANGE_SQL = "SELECT id, pageoffset, size FROM main.block_info WHERE pageoffset >= ? AND pageoffset < ? ORDER BY pageoffset";
    private static final String DELETE_FREE_SQL = "DELETE FROM main.free WHERE page = ?";
    private static final String SELECT_FREE_SIZE_SQL = "SELECT size FROM  main.free WHERE PAGE = ?";
    /**
     * Adds a signed amount to a page's free size in place.
     */
    private static final String UPDATE_FREE_SIZE_SQL = "UPDATE main.free SET size = size + ? WHERE PAGE = ?";
    private static final String UPDATE_BLOCK_PAGEOFFSET_SQL = "UPDATE main.block_info SET pageoffset = ? WHERE id = ?";
    /**
     * links counts the references sharing one stored block; pageoffset is the packed page and
     * offset made by combinePageOffset, and size the blob's byte length.
     */
    private static final String CREATE_BLOCK_INFO_SQL = "CREATE TABLE block_info(id INTEGER PRIMARY KEY AUTOINCREMENT, weak_sum INTEGER NOT NULL, strong_sum BLOB NOT NULL, flags INTEGER NOT NULL, links INTEGER NOT NULL, pageoffset INTEGER NOT NULL,size INTEGER NOT NULL)";
    private static final String CREATE_BLOCK_STRONG_INDEX_SQL = "CREATE INDEX block_info_weak_sum ON block_info(strong_sum)";
    private static final String INSERT_BLOCK_INFO_SQL = "INSERT INTO main.block_info VALUES (null, ?, ?, ?, ?, ?, ?)";
    private static final String DELETE_BLOCK_INFO_SQL = "DELETE FROM main.block_info WHERE id = ?";
    private static final String SELECT_BLOCK_INFO_SQL = "SELECT id, weak_sum, strong_sum, flags, links, size FROM main.block_info WHERE id = ? LIMIT 1";
    private static final String SELECT_STRONG_SUM_SQL = "SELECT strong_sum FROM main.block_info WHERE id = ? LIMIT 1";
    /**
     * Deduplication lookup; it matches on strong_sum alone and the first matching id is taken.
     */
    private static final String SELECT_ID_BY_STRONG_SUM_SQL = "select id from main.block_info where strong_sum = ?";
    private static final String SELECT_LINKS_SQL = "SELECT links, pageoffset, size FROM main.block_info WHERE id = ?";
    private static final String INCREMENT_LINKS_SQL = "UPDATE main.block_info SET links = links + 1 WHERE id = ?";
    private static final String DECREMENT_LINKS_SQL = "UPDATE main.block_info SET links = links - 1 WHERE id = ?";
    /**
     * Read by readBlob to find a blob's packed location and length.
     */
    private static final String SELECT_LOCATION_SQL = "SELECT pageoffset, size FROM block_info WHERE id = ?";
    /**
     * Opened by initialize; the statements below are prepared on it in createStatements and
     * disposed in closeStatements, and every helper resets its statement in a finally block so the
     * next use starts without old bindings or a half-read result.
     */
    protected R1DBConnection connection;
    protected R1DBStatement findFreePageStatement;
    protected R1DBStatement findPageWithFreeSpaceStatement;
    protected R1DBStatement findCompactablePageStatement;
    protected R1DBStatement insertBlobEntryStatement;
    protected R1DBStatement insertFreeEntryStatement;
    protected R1DBStatement selectBlocksInRangeStatement;
    protected R1DBStatement freeListStatement;
    protected R1DBStatement removeFreeEntryStatement;
    protected R1DBStatement getFreeSpaceStatement;
    /**
     * Prepared from UPDATE_FREE_SIZE_SQL and used by increaseFreeEntry on free rows; the block
     * link count goes through incrementLinksStatement2 instead.
     */
    protected R1DBStatement incrementLinksStatement;
    protected R1DBStatement removeBlobEntryStatement;
    protected R1DBStatement findMaxPageStatement;
    protected R1DBStatement blockInfoStatement;
    protected R1DBStatement readBlockInfoStatement;
    protected R1DBStatement readStrongSumStatement;
    protected R1DBStatement insertBlockInfoStatement;
    protected R1DBStatement deleteBlockInfoStatement;
    protected R1DBStatement findBlockByChecksumStatement;
    protected R1DBStatement readLinksStatement;
    protected R1DBStatement incrementLinksStatement2;
    protected R1DBStatement decrementLinksStatement;
    protected R1DBStatement readBlobLocationStatement;
    protected R1DBStatement updatePageOffsetStatement;
    /**
     * Channel on blob.ebs; positions are byte offsets computed from page numbers and the blob page
     * size.
     */
    private FileChannel ebsChannel;
    /**
     * Engine page size applied by configCreatePragmas; the constructor fixes it to
     * DEFAULT_PAGE_SIZE.
     */
    private int initialPageSize;
    private VacuumMode vacuumMode;
    private final File dbDirectory;
    private final File dbFile;
    private final File ebsFile;

    /**
     * Looks up a blob's packed location and size, then copies the bytes out of the cached page
     * when one is held, because a cached page may carry blobs not yet written by cleanPage;
     * otherwise it reads size bytes from the file. It returns null for an unknown id and when the
     * file ends before size bytes arrive.
     */
    public synchronized byte[] readBlob(long blobId) throws BlockStoreException {
        try {
            try {
                readBlobLocationStatement.bind(1, blobId);
                if (!readBlobLocationStatement.step()) {
                    return null;
                }
                // The packed value serves directly as file position, which equals page * pageSize
                // + offset because pageShift is the log2 of a power-of-two page size: page 3,
                // offset 100 with 131072-byte pages gives 3 << 17 + 100 = 393316.
                long location = readBlobLocationStatement.columnLong(0);
                int size = readBlobLocationStatement.columnInt(1);
                long page = this.extractPage(location);
                int offset = this.extractOffset(location);

                RawBlock p = (RawBlock) pageCache.get(page);
                if (p != null) {
                    byte[] bytes = new byte[size];
                    System.arraycopy(p.data, offset, bytes, 0, size);
                    return bytes;
                }

                this.ebsChannel.position(location);
                ByteBuffer buff = ByteBuffer.allocate(size);
                // A single read may deliver fewer bytes than asked, so reading repeats until the
                // buffer is full or the channel reports end of file.
                while (this.ebsChannel.read(buff) != -1) {
                    if (!buff.hasRemaining()) {
                        break;
                    }
                }
                if (buff.hasRemaining()) {
                    return null;
                }

                return buff.array();
            } finally {
                readBlobLocationStatement.reset();
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-read-block", blobId);
        } catch (IOException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block", blobId);
        }
    }

    /**
     * Builds a BlockSignature from one block_info row, or returns null for an unknown id; it reads
     * metadata only, never block bytes.
     */
    public BlockSignature readBlockInfo(long blockId) throws BlockStoreException {
        try {
            try {
                readBlockInfoStatement.bind(1, blockId);
                if (!readBlockInfoStatement.step()) {
                    return null;
                }
                long id = readBlockInfoStatement.columnLong(0);
                long weakSum = readBlockInfoStatement.columnLong(1);
                byte[] strongSum = readBlockInfoStatement.columnBlob(2);
                int flags = readBlockInfoStatement.columnInt(3);
                long links = readBlockInfoStatement.columnLong(4);
                int size = readBlockInfoStatement.columnInt(5);
                BlockSignature bs = new BlockSignature(id, weakSum, strongSum, flags, links, size);

                return bs;
            } finally {
                readBlockInfoStatement.reset();
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-read-block", blockId);
        }
    }

    /**
     * Block ids are block_info row ids and readBlob looks rows up by that same id, so block data
     * is read straight through readBlob.
     */
    public synchronized byte[] readBlockData(long blockId) throws BlockStoreException {
        return readBlob(blockId);
    }

    /**
     * True when the latest insertChangedBlock call matched an existing block by strong checksum
     * instead of storing new bytes.
     */
    public synchronized boolean wasLastBlockDeduped() {
        return lastBlockDeduped;
    }

    protected long addNewPage() throws R1DBException {
        long pageNumber = numPages;
        try {
            insertFreeEntryStatement.bind(1, pageNumber);
            insertFreeEntryStatement.bind(2, 0);
            insertFreeEntryStatement.bind(3, this.pageSize);
            insertFreeEntryStatement.stepThrough();
            numPages++;
            return this.connection.getLastInsertId();
        } finally {
            insertFreeEntryStatement.reset();
        }
    }

    /**
     * Returns the page from the best-fit query for size free bytes, or else the result of
     * addNewPage; sizes above the page size are rejected before any query runs.
     */
    protected long findFreeSpace(int size) throws R1DBException {
        if (size > this.pageSize) {
            throw new IllegalArgumentException("size " + size + " too large");
        }
        try {
            findPageWithFreeSpaceStatement.bind(1, size);
            if (findPageWithFreeSpaceStatement.step()) {
                return findPageWithFreeSpaceStatement.columnLong(0);
            }
        } finally {
            findPageWithFreeSpaceStatement.reset();
        }
        return addNewPage();
    }

    /**
     * Same best-fit search as findFreeSpace, but returns null instead of adding a page when no
     * page has size free bytes.
     */
    protected Long findExistingPageWithFreeSpace(int size) throws R1DBException {
        if (size > this.pageSize) {
            throw new IllegalArgumentException("size " + size + " too large");
        }
        try {
            findPageWithFreeSpaceStatement.bind(1, size);
            if (findPageWithFreeSpaceStatement.step()) {
                return findPageWithFreeSpaceStatement.columnLong(0);
            } else {
                return null;
            }
        } finally {
            findPageWithFreeSpaceStatement.reset();
        }
    }

    /**
     * Lowest-numbered empty page according to the free table, or null; the table lags behind
     * freeSpaceCache until flushFreeSpaceCache runs, so callers flush first.
     */
    protected Long findFreePage() throws R1DBException {
        try {
            findFreePageStatement.bind(1, this.pageSize);
            if (!findFreePageStatement.step()) {
                return null;
            }
            return findFreePageStatement.columnLong(0);
        } finally {
            findFreePageStatement.reset();
        }
    }

    /**
     * Reads a page's free bytes straight from the free table, bypassing freeSpaceCache; null when
     * the page has no row.
     */
    protected Integer getFreeSpaceForPage(long page) throws R1DBException {
        try {
            getFreeSpaceStatement.bind(1, page);
            if (!getFreeSpaceStatement.step()) {
                return null;
            }
            return getFreeSpaceStatement.columnInt(0);
        } finally {
            getFreeSpaceStatement.reset();
        }
    }

    /**
     * Stores one blob and returns its packed location, trying three places in turn: a cached
     * writable page, an empty page, then a new page at the end of the file. Blobs larger than a
     * page are rejected with IllegalArgumentException, as a blob never spans two pages.
     */
    public synchronized long insertBlob(byte[] blob) throws BlockStoreException {
        if (blob.length > pageSize) {
            throw new IllegalArgumentException("blob size too large " + blob.length);
        }


        try {
            RawBlock cachedPage = null;
            long cachedPageKey = -1;

            // look if any of the pages in cache will fit the blob
            int minFree = Integer.MAX_VALUE;
            // Best fit among cached pages: pages that are not writable or lack room are skipped,
            // and of the rest the one with the least free space wins, so fuller pages fill up
            // before emptier ones.
            for (Map.Entry entry : (Set<Map.Entry>) (Set) pageCache.entrySet()) {
                long potentialPage = (Long) entry.getKey();
                RawBlock potential = (RawBlock) entry.getValue();

                int freeSpace = this.getPageFreeSpace(potentialPage);
                if (!potential.compressed) {
                    continue;
                }
                if (this.getPageFreeSpace(potentialPage) < blob.length) {
                    continue;
                }
                if (cachedPage == null || (cachedPage != null && minFree > freeSpace)) {
                    cachedPage = potential;
                    cachedPageKey = (Long) entry.getKey();
                    minFree = freeSpace;
                }
            }

            // see if we found an acceptable page in cache
            if (cachedPage != null) {
                // A writable page keeps its free bytes in one run at its end, so the blob goes at
                // pageSize - free: with 131072-byte pages and 1000 free, a 600-byte blob lands at
                // offset 130072 and leaves 400 free.
                return insertBlobIntoCache(blob, cachedPage, cachedPageKey, pageSize - minFree);
            }




            // no page in cache will work.
            // see if there is a completely free page.

            this.flushFreeSpaceCache();

            // findFreePage queries the free table, which the flush just above has brought in line
            // with freeSpaceCache, so pages emptied in this transaction are found too.
            Long freePage = findFreePage();
            if (freePage != null) {
                // An empty page has no live data, so its buffer need not be read from the file and
                // the blob goes at offset 0; failing that, loadNewPageForWriting raises numPages,
                // so numPages - 1 on the next line is the new page.
                return insertBlobIntoCache(blob, loadFreePageForWriting(freePage), freePage, 0);
            }



            // worst case, add a new page
            return insertBlobIntoCache(blob, loadNewPageForWriting(), numPages - 1, 0);
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-insert-block", 0, ex.getMessage());
        } catch (IOException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-insert-block", 0, e.getMessage());
        }
    }

    // Insert the given blob into the given cached page at the given offset.
    // Returns the combined pageoffset.
    private long insertBlobIntoCache(byte[] blob, RawBlock cachedPage, long cachedPageNumber, int offset) throws R1DBException {
        // The checks keep the copy inside a non-null, writable page buffer at an offset from 0 to
        // the page size.
        if (blob == null) {
            throw new NullPointerException("blob is null");
        }
        if (cachedPage == null) {
            throw new NullPointerException("cachedPage is null");
        }
        if (!cachedPage.compressed) {
            throw new IllegalArgumentException("cachedPage is not writable");
        }
        if (offset < 0) {
            throw new IllegalArgumentException("offset is < 0");
        }
        if (offset > this.pageSize) {
            throw new IllegalArgumentException("offset is > " + this.pageSize);
        }

        System.arraycopy(blob, 0, cachedPage.data, offset, blob.length);
        // Free space is set, not reduced, to the bytes after the blob's end, so nothing may lie
        // past offset + length: offset 130072 and length 600 in a 131072-byte page leave 400.
        setPageFreeSpace(cachedPageNumber, pageSize - offset - blob.length);
        // Marks the page as changed, so cleanPage writes it to the file at the next flush.
        cachedPage.encrypted = true;

        // Packs page and offset into one long: with pageShift 17, page 2 at offset 5 gives 262144
        // + 5 = 262149.
        return combinePageOffset(cachedPageNumber, offset);
    }

    /**
     * Takes a buffer from pagePool for page number numPages, marks it changed and writable, caches
     * it, records it as empty in the free table and only then counts it in numPages. The file is
     * not extended here; cleanPage writes past the old end when the page is flushed. A pool
     * failure surfaces as an Error.
     */
    private RawBlock loadNewPageForWriting() throws R1DBException {
        long pageNumber = numPages;
        RawBlock cachedPage;
        try {
            cachedPage = (RawBlock) this.pagePool.borrowObject();
        } catch (Exception e) {
            throw new Error();
        }

        cachedPage.encrypted = true;
        cachedPage.compressed = true;
        pageCache.put(pageNumber, cachedPage);

        insertNewFreeEntry(pageNumber, pageSize);
        numPages++;
        return cachedPage;
    }

    /**
     * Reuses the cached buffer of a page when present, else borrows one from the pool without
     * reading the file, since callers pass only empty pages. A cached page that is not writable
     * raises an Error, because appending to it relies on its free bytes forming one run at the
     * end.
     */
    private RawBlock loadFreePageForWriting(long pageNumber) throws IOException, R1DBException {
        RawBlock cachedPage = (RawBlock) pageCache.get(pageNumber);
        if (cachedPage == null) {
            try {
                cachedPage = (RawBlock) this.pagePool.borrowObject();
            } catch (Exception e) {
                throw new Error();
            }
        } else {
            if (!cachedPage.compressed) {
                throw new Error("Loading new page (" + pageNumber + ") for writing that is not writable");
            }
        }

        cachedPage.encrypted = true;
        cachedPage.compressed = true;

        pageCache.put(pageNumber, cachedPage);

        return cachedPage;
    }

    /**
     * Writes every dirty free count to the free table; the entries stay cached and cleanFreeSpace
     * marks them clean.
     */
    private void flushFreeSpaceCache() throws R1DBException {
        for (BlockMark s : freeSpaceCache.values()) {
            if (!s.dirty) {
                continue;
            }
            this.cleanFreeSpace(s.offset, s);
        }
    }

    /**
     * Writes each changed cached page to the file, then the dirty free counts to the free table,
     * then forces file data to disk; pages stay cached. force(false) leaves out file metadata,
     * which postCommit forces after truncating.
     */
    public synchronized void flushCache() throws IOException, R1DBException {
        for (Map.Entry entry : (Set<Map.Entry>) (Set) pageCache.entrySet()) {
            RawBlock cachedPage = (RawBlock) entry.getValue();
            long pageNumber = (Long) entry.getKey();
            cleanPage(pageNumber, cachedPage);
        }
        this.flushFreeSpaceCache();
        ebsChannel.force(false);
    }

    /**
     * Returns every cached page buffer to the pool and empties both caches, dropping unflushed
     * page bytes and free counts; later reads and free lookups fall back to the file and the free
     * table. A pool failure raises an Error.
     */
    public synchronized void invalidateCache() {
        for (RawBlock p : (Collection<RawBlock>) (Collection) pageCache.values()) {
            try {
                this.pagePool.returnObject(p);
            } catch (Exception e) {
                throw new Error(e);
            }

        }
        pageCache.clear();
        freeSpaceCache.blocks.clear();
    }

    /**
     * Sets each cached page's writable flag from its current free count, so a page takes appended
     * blobs only when it is fully empty, such as 131072 free of 131072.
     */
    public synchronized void setPageWritabilities() throws IOException, R1DBException {
        for (Map.Entry entry : (Set<Map.Entry>) (Set) pageCache.entrySet()) {
            long pageNumber = (Long) entry.getKey();
            RawBlock cachedPage = (RawBlock) entry.getValue();
            cachedPage.compressed = (this.getPageFreeSpace(pageNumber) >= pageSize);
        }
    }

    /**
     * Writes a changed page at byte pageSize * pageNumber and clears its changed flag; unchanged
     * pages are skipped. The product is long arithmetic because pageNumber is long, and the loop
     * repeats since one write call may not take the whole buffer.
     */
    protected void cleanPage(long pageNumber, RawBlock cachedPage) throws IOException, R1DBException {
        if (!cachedPage.encrypted) {
            return;
        }
        ByteBuffer src = ByteBuffer.wrap(cachedPage.data);
        ebsChannel.position(pageSize * pageNumber);
        while (src.hasRemaining()) {
            ebsChannel.write(src);
        }
        cachedPage.encrypted = false;

    }

    /**
     * Replaces the page's free row with the cached count; the row is deleted first because page is
     * the table's primary key and a second insert for it would conflict.
     */
    protected void cleanFreeSpace(long pageNumber, BlockMark mark) throws R1DBException {
        if (!mark.dirty) {
            return;
        }

        this.removeFreeEntry(pageNumber);
        this.insertNewFreeEntry(pageNumber, mark.refCount);
        mark.dirty = false;
    }

    /**
     * Checks the cache first, since cached counts may be newer than the table, then the free
     * table; a page with neither raises an Error.
     */
    protected int getPageFreeSpace(long pageNumber) throws R1DBException {
        BlockMark s = this.freeSpaceCache.get(pageNumber);
        if (s != null) {
            return s.refCount;
        }

        Integer free = this.getFreeSpaceForPage(pageNumber);
        if (free != null) {
            return free;
        }
        throw new Error("Cannot get free space for page " + pageNumber);
    }

    /**
     * Records a new free count only in freeSpaceCache, marked dirty, so the table changes at the
     * next flush; a count above the page size raises an Error.
     */
    protected void setPageFreeSpace(long pageNumber, int free) throws R1DBException {
        if (free > pageSize) {
            throw new Error("Cannot set page free space larger than page size (" + free + " / " + pageSize + ")");
        }
        this.freeSpaceCache.put(pageNumber, new BlockMark(pageNumber, true, free));
    }

    /**
     * Drops the cached count without touching the table; the shrink step pairs it with
     * removeFreeEntry.
     */
    protected void removePageFreeSpace(long pageNumber) throws R1DBException {
        this.freeSpaceCache.remove(pageNumber);
    }

    private void insertNewBlobEntry(long pageNumber, int offset, int size) throws R1DBException {
        try {
            insertBlobEntryStatement.bind(2, offset);
            insertBlobEntryStatement.bind(1, pageNumber);
            insertBlobEntryStatement.bind(3, size);
            insertBlobEntryStatement.step();
        } finally {
            insertBlobEntryStatement.reset();
        }
    }

    /**
     * Inserts a free row; a page number that already has a row must lose it first, as
     * cleanFreeSpace does, while new page numbers need no delete.
     */
    private void insertNewFreeEntry(long pageNumber, int free) throws R1DBException {
        try {
            insertFreeEntryStatement.bind(1, pageNumber);
            insertFreeEntryStatement.bind(2, free);
            insertFreeEntryStatement.step();
        } finally {
            insertFreeEntryStatement.reset();
        }
    }

    private void removeFreeEntry(long pageNumber) throws R1DBException {
        try {
            removeFreeEntryStatement.bind(1, pageNumber);
            removeFreeEntryStatement.stepThrough();
        } finally {
            removeFreeEntryStatement.reset();
        }
    }

    private void removeBlobEntry(long block) throws R1DBException {
        try {
            removeBlobEntryStatement.bind(1, block);
            removeBlobEntryStatement.stepThrough();
        } finally {
            removeBlobEntryStatement.reset();
        }
    }

    /**
     * Adds size to a page's free row directly in the table, bypassing freeSpaceCache.
     */
    private void increaseFreeEntry(long page, int size) throws R1DBException {
        try {

            incrementLinksStatement.bind(1, size);
            incrementLinksStatement.bind(2, page);
            incrementLinksStatement.stepThrough();
        } finally {
            incrementLinksStatement.reset();
        }
    }

    /**
     * Points a block_info row at a blob's new packed location once vacuum has copied its bytes
     * there.
     */
    private void updateBlobPageoffset(long newPageOffset, long blobId) throws R1DBException {
        try {
            updatePageOffsetStatement.bind(1, newPageOffset);
            updatePageOffsetStatement.bind(2, blobId);
            updatePageOffsetStatement.stepThrough();
        } finally {
            updatePageOffsetStatement.reset();
        }
    }
    /**
     * Pages in the file including those added in the open transaction; the next new page gets this
     * number.
     */
    private long numPages = 0;
    /**
     * Page count at the last commit or load; postRollback restores numPages from it, and
     * compaction compares against it to decide when to commit.
     */
    private long committedNumPages = 0;
    /**
     * Deltas of the header totals since the last commit, added by updateHeader in preCommit and
     * zeroed after commit or rollback.
     */
    private long transactionBlocks = 0;
    private long transactionBlockBytes = 0;
    private long transactionUniqueBlocks = 0;
    private long transactionUniqueBlockBytes = 0;
    private boolean lastBlockDeduped = false;
    /**
     * Link count written for each new block_info row.
     */
    private static final int DEFAULT_LINK_COUNT = 1;
    /**
     * Blob page size used by create(File): 131072 bytes, a power of two, so packed locations map
     * straight onto file positions.
     */
    private static final int DEFAULT_CREATE_PAGE_SIZE = 128 * 1024;
    /**
     * pageSize comes from the header, pageShift is its base-2 log and pageOffsetMask has the low
     * pageShift bits set; loadDB sets all three and they pack and unpack locations.
     */
    private int pageSize;
    private int pageShift;
    private int pageOffsetMask;

    /**
     * The offset must stay below 1 << pageShift, or it would carry into the page number.
     */
    private long combinePageOffset(long pageNumber, int offset) {
        return (pageNumber << this.pageShift) + offset;
    }

    /**
     * Inverse of combinePageOffset for the page: 393316 >> 17 = 3.
     */
    private long extractPage(long pageOffset) {
        return pageOffset >> this.pageShift;
    }

    /**
     * Inverse for the offset: 393316 & 131071 = 100.
     */
    private int extractOffset(long pageOffset) {
        return (int) (pageOffset & this.pageOffsetMask);
    }

    /**
     * Stores a block unless one with the same strong checksum exists; then only that block's link
     * count rises and its id is returned. Both paths add to the total block counters, and only a
     * new block adds to the unique counters as well.
     */
    public synchronized long insertChangedBlock(byte[] blockData, long weakSum, byte[] strongSum, int flags) throws BlockStoreException {
        try {
            long matchBlockId = this.checkForBlock(weakSum, strongSum);
            if (matchBlockId != -1) {
                incrementLinkCount(matchBlockId);
                this.lastBlockDeduped = true;
                transactionBlocks++;
                transactionBlockBytes += blockData.length;
                return matchBlockId;
            }

            // New bytes get a place in a page first; their packed location then goes into the
            // metadata row.
            long blobPageOffset = insertBlob(blockData);
            insertNewBlockInfo(weakSum, strongSum, flags, DEFAULT_LINK_COUNT, blobPageOffset, blockData.length);
            this.lastBlockDeduped = false;
            this.transactionBlocks++;
            this.transactionBlockBytes += blockData.length;
            this.transactionUniqueBlocks++;
            this.transactionUniqueBlockBytes += blockData.length;
            // Read right after the block_info insert, since insertBlob may insert free rows whose
            // ids would otherwise come back.
            return this.connection.getLastInsertId();
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-insert-block", weakSum, ex.getMessage());
        }
    }

    /**
     * weakSum plays no part in the match; only the strong checksum is compared, and -1 means no
     * stored block has it.
     */
    private long checkForBlock(long weakSum, byte[] strongSum) throws R1DBException {
        try {
            findBlockByChecksumStatement.bind(1, strongSum);
            if (!findBlockByChecksumStatement.step()) {
                return -1;
            }
            return findBlockByChecksumStatement.columnLong(0);
        } finally {
            findBlockByChecksumStatement.reset();
        }
    }

    private void incrementLinkCount(long matchBlockId) throws R1DBException {
        try {
            incrementLinksStatement2.bind(1, matchBlockId);
            incrementLinksStatement2.stepThrough();
        } finally {
            incrementLinksStatement2.reset();
        }
    }

    /**
     * The null id in the insert lets the database assign the next AUTOINCREMENT value, which
     * insertChangedBlock returns.
     */
    private void insertNewBlockInfo(long weakSum, byte[] strongSum, int flags, int links, long pageOffset, int size) throws R1DBException {
        try {
            insertBlockInfoStatement.bind(1, weakSum);
            insertBlockInfoStatement.bind(2, strongSum);
            insertBlockInfoStatement.bind(3, flags);
            insertBlockInfoStatement.bind(4, DEFAULT_LINK_COUNT);
            insertBlockInfoStatement.bind(5, pageOffset);
            insertBlockInfoStatement.bind(6, size);
            insertBlockInfoStatement.stepThrough();
        } finally {
            insertBlockInfoStatement.reset();
        }
    }

    /**
     * Drops one reference to a block: with more than one link only the count falls; with the last
     * link the row is deleted and its size goes back to the page's free count, while the bytes
     * stay in the page until overwritten. An unknown id raises an Error.
     */
    public void removeChangedBlock(long blockId) throws BlockStoreException {
        try {
            // First read the current link count and location
            boolean found = false;
            long linkCount = 0;
            long pageOffset = 0;
            int size = 0;
            try {
                readLinksStatement.bind(1, blockId);
                if (readLinksStatement.step()) {
                    found = true;
                    linkCount = readLinksStatement.columnLong(0);
                    pageOffset = readLinksStatement.columnLong(1);
                    size = readLinksStatement.columnInt(2);
                }
            } finally {
                readLinksStatement.reset();
            }

            if (!found) {
                throw new Error("block to remove not found");
            }

            if (linkCount > 1) {
                this.decrementLinkCount(blockId);
                this.transactionBlocks--;
                this.transactionBlockBytes -= size;
            } else {
                // have to remove row
                deleteBlockInfo(blockId);
                long pageNumber = extractPage(pageOffset);
                // A page with 400 free losing a 600-byte block ends with 1000 free; the count
                // stays dirty in the cache until the next flush.
                int newFree = this.getPageFreeSpace(pageNumber) + size;
                this.setPageFreeSpace(pageNumber, newFree);
                // A cached page takes appended blobs only while its free bytes lie at its end,
                // which after a removal holds only when the page is completely free.
                RawBlock cachedPage = (RawBlock) pageCache.get(pageNumber);
                if (cachedPage != null) {
                    cachedPage.compressed = (newFree >= pageSize);
                }
                this.transactionBlocks--;
                this.transactionBlockBytes -= size;
                this.transactionUniqueBlocks--;
                this.transactionUniqueBlockBytes -= size;
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-insert-block", blockId, ex.getMessage());
        }
    }

    private void decrementLinkCount(long blockId) throws R1DBException {
        try {
            decrementLinksStatement.bind(1, blockId);
            decrementLinksStatement.step();
        } finally {
            decrementLinksStatement.reset();
        }
    }

    private void deleteBlockInfo(long blockId) throws R1DBException {
        try {
            deleteBlockInfoStatement.bind(1, blockId);
            deleteBlockInfoStatement.step();
        } finally {
            deleteBlockInfoStatement.reset();
        }
    }

    /**
     * Starts a database transaction; page bytes stay in the page cache until preCommit writes
     * them.
     */
    public synchronized void beginTransaction() throws BlockStoreException {
        try {
            connection.exec("begin");

        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
    }

    /**
     * Package-level hook that zeroes the two total counters after a transaction begins; the unique
     * counters are left as they are.
     */
    synchronized void postBeginTransaction() {
        this.transactionBlockBytes = 0;
        this.transactionBlocks = 0;
    }

    /**
     * Runs inside the open transaction, so the free rows and the header update commit together
     * with the block_info changes; page bytes reach the file first.
     */
    synchronized void preCommit() throws BlockStoreException {
        try {
            this.flushCache();
            this.updateHeader();
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        } catch (IOException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
    }

    /**
     * After the database commit it clears the counters so the next updateHeader adds only new
     * changes, narrows the writable pages and records numPages as the committed count before the
     * file is cut to length.
     */
    synchronized void postCommit() throws BlockStoreException {
        this.transactionBlockBytes = 0;
        this.transactionBlocks = 0;

        try {
            this.clearTransactionStats();
            // only completely free pages stay writable after the commit
            this.setPageWritabilities();
            this.committedNumPages = this.numPages;
            // then, cut off the free pages at the end of the file
            this.ebsChannel.truncate(numPages * this.pageSize);
            ebsChannel.force(true);
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        } catch (IOException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
    }

    synchronized void preRollback() throws BlockStoreException {
    }

    /**
     * Discards cached pages and free counts, zeroes all four counters and sets numPages back to
     * the committed count, so page numbers added in the rolled-back transaction are handed out
     * again.
     */
    synchronized void postRollback() throws BlockStoreException {
        this.invalidateCache();

        this.transactionBlockBytes = 0;
        this.transactionBlocks = 0;
        this.transactionUniqueBlocks = 0;
        this.transactionUniqueBlockBytes = 0;

        this.numPages = this.committedNumPages;

    }

    /**
     * preCommit must precede the database commit and postCommit follow it; an exception from
     * preCommit leaves the transaction open.
     */
    public synchronized void commitChanges() throws BlockStoreException {
        try {
            this.preCommit();
            connection.exec("commit");
            this.postCommit();
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
    }

    /**
     * The database rollback precedes postRollback, so cached state is cleared only once the rows
     * are back at their committed values.
     */
    public synchronized void rollbackChanges() throws BlockStoreException {
        try {
            this.preRollback();
            connection.exec("rollback");
            this.postRollback();
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-roll-back-changes-made-to-the-block-store");
        }
    }

    public static BlockStore create(File dbDirectory) throws BlockStoreException {
        // Uses 131072-byte blob pages.
        return create(dbDirectory, DEFAULT_CREATE_PAGE_SIZE);
    }

    /**
     * Creates the files with the creation flags, writes schema and header, then closes and reopens
     * through open, because only loadDB reads pageSize, numPages and the shift and prepares the
     * statements.
     */
    public static BlockStore create(File dbDirectory, int pageSize) throws BlockStoreException {
        BlockStore store = new BlockStore(dbDirectory);

        store.initializeForCreation();

        store.createDB(pageSize);

        store.close();


        store = BlockStore.open(dbDirectory);

        return store;
    }

    /**
     * Prepares the reused statements on the connection; loadDB calls it last, once the header has
     * been read.
     */
    protected void createStatements() throws R1DBException {
        findFreePageStatement = connection.prepare(FIND_FREE_PAGE_SQL);
        findPageWithFreeSpaceStatement = connection.prepare(FIND_PAGE_AT_LEAST_SQL);
        findCompactablePageStatement = connection.prepare(FIND_PAGE_AT_MOST_SQL);
        insertFreeEntryStatement = connection.prepare(INSERT_FREE_SQL);
        selectBlocksInRangeStatement = connection.prepare(SELECT_BLOCKS_IN_RANGE_SQL);
        removeFreeEntryStatement = connection.prepare(DELETE_FREE_SQL);
        getFreeSpaceStatement = connection.prepare(SELECT_FREE_SIZE_SQL);
        incrementLinksStatement = connection.prepare(UPDATE_FREE_SIZE_SQL);

        findMaxPageStatement = connection.prepare(FIND_MAX_PAGE_SQL);

        readBlockInfoStatement = connection.prepare(SELECT_BLOCK_INFO_SQL, false);
        readStrongSumStatement = connection.prepare(SELECT_STRONG_SUM_SQL, false);
        insertBlockInfoStatement = connection.prepare(INSERT_BLOCK_INFO_SQL, false);
        deleteBlockInfoStatement = connection.prepare(DELETE_BLOCK_INFO_SQL, false);
        findBlockByChecksumStatement = connection.prepare(SELECT_ID_BY_STRONG_SUM_SQL, false);
        readLinksStatement = connection.prepare(SELECT_LINKS_SQL, false);
        incrementLinksStatement2 = connection.prepare(INCREMENT_LINKS_SQL, false);
        decrementLinksStatement = connection.prepare(DECREMENT_LINKS_SQL, false);
        readBlobLocationStatement = connection.prepare(SELECT_LOCATION_SQL, false);
        updatePageOffsetStatement = connection.prepare(UPDATE_BLOCK_PAGEOFFSET_SQL, false);
    }

    /**
     * Each statement is tested for null because a store can be closed after a failed open, before
     * createStatements ran.
     */
    protected void closeStatements() {
        if (this.findFreePageStatement != null) {
            this.findFreePageStatement.dispose();
        }
        if (this.findPageWithFreeSpaceStatement != null) {
            this.findPageWithFreeSpaceStatement.dispose();
        }
        if (this.findCompactablePageStatement != null) {
            this.findCompactablePageStatement.dispose();
        }
        if (this.insertBlobEntryStatement != null) {
            this.insertBlobEntryStatement.dispose();
        }
        if (this.insertFreeEntryStatement != null) {
            this.insertFreeEntryStatement.dispose();
        }
        if (this.selectBlocksInRangeStatement != null) {
            this.selectBlocksInRangeStatement.dispose();
        }
        if (this.removeFreeEntryStatement != null) {
            this.removeFreeEntryStatement.dispose();
        }
        if (this.getFreeSpaceStatement != null) {
            this.getFreeSpaceStatement.dispose();
        }
        if (this.incrementLinksStatement != null) {
            this.incrementLinksStatement.dispose();
        }
        if (this.removeBlobEntryStatement != null) {
            this.removeBlobEntryStatement.dispose();
        }
        if (this.findMaxPageStatement != null) {
            this.findMaxPageStatement.dispose();
        }

        if (readBlockInfoStatement != null) {
            this.readBlockInfoStatement.dispose();
        }
        if (readStrongSumStatement != null) {
            this.readStrongSumStatement.dispose();
        }
        if (insertBlockInfoStatement != null) {
            this.insertBlockInfoStatement.dispose();
        }
        if (deleteBlockInfoStatement != null) {
            this.deleteBlockInfoStatement.dispose();
        }
        if (findBlockByChecksumStatement != null) {
            this.findBlockByChecksumStatement.dispose();
        }
        if (readLinksStatement != null) {
            this.readLinksStatement.dispose();
        }
        if (incrementLinksStatement2 != null) {
            this.incrementLinksStatement2.dispose();
        }
        if (decrementLinksStatement != null) {
            this.decrementLinksStatement.dispose();
        }
        if (readBlobLocationStatement != null) {
            this.readBlobLocationStatement.dispose();
        }
        if (updatePageOffsetStatement != null) {
            this.updatePageOffsetStatement.dispose();
        }
    }

    /**
     * Closes the file channel first, then statements and connection if the connection is still
     * open; a failed channel close raises an Error before the connection is reached.
     */
    public synchronized void close() {
        try {
            ebsChannel.close();
        } catch (IOException e) {
            throw new Error("Failed to close ebs file");
        }
        if (this.connection.isOpen()) {
            this.closeStatements();
            this.connection.dispose();
        }
    }

    private void setVacuumMode(VacuumMode mode) {
        this.vacuumMode = mode;
    }

    /**
     * Opens read-write and loads the header; on any failure the half-opened store is closed, and
     * an error while closing is only logged so the first exception reaches the caller.
     */
    public static BlockStore open(File dbDirectory) throws BlockStoreException {
        boolean success = false;

        BlockStore store = null;

        store = new BlockStore(dbDirectory);

        try {
            store.initializeForOpen();
            store.loadDB();
            success = true;
        } finally {
            try {
                if (store != null && !success) {
                    store.close();
                }
            } catch (Throwable e) {
                logger.error(e, "Errors.Blockstore.failed-to-close-block-store-after-open-failure");
            }
        }

        return store;
    }

    /**
     * Decides by whether blob.db exists; the page file is not looked at.
     */
    public static BlockStore openOrCreate(File dbDirectory) throws BlockStoreException {
        File dbFile = new File(dbDirectory, DB_FILE_NAME);
        if (!dbFile.exists()) {
            return create(dbDirectory);
        } else {
            return open(dbDirectory);
        }
    }

    static File getDbFile(File dbPath) {
        return new File(dbPath, DB_FILE_NAME);
    }

    static File getEbsFile(File dbPath) {
        return new File(dbPath, EBS_FILE_NAME);
    }

    /**
     * True if either file exists, so a directory holding only a page file counts as a store.
     */
    public static boolean doesExist(File dbDirectory) {
        return BlockStore.getDbFile(dbDirectory).exists() || BlockStore.getEbsFile(dbDirectory).exists();
    }

    /**
     * Deletes the page file, the database and its journal in that order and returns false at the
     * first one that still exists after its delete; absent files count as success.
     */
    public static boolean destroy(File dbDirectory) {
        File ebsFile = BlockStore.getEbsFile(dbDirectory);

        boolean success = false;
        if (ebsFile.exists()) {
            success = ebsFile.delete();
            if (!success && ebsFile.exists()) {
                return false;
            }
        }

        File dbFile = BlockStore.getDbFile(dbDirectory);
        if (dbFile.exists()) {
            success = dbFile.delete();
            if (!success && dbFile.exists()) {
                return false;
            }
        }

        // The journal is named after the database file with a -journal suffix.
        File dbJournalFile = new File(dbFile.toString() + "-journal");
        if (dbJournalFile.exists()) {
            success = dbJournalFile.delete();
            if (!success && dbJournalFile.exists()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only sets file paths and defaults; nothing is opened until initialize runs.
     */
    BlockStore(File dbDirectory) {
        this.dbDirectory = dbDirectory;
        this.dbFile = new File(dbDirectory, DB_FILE_NAME);
        this.ebsFile = new File(dbDirectory, EBS_FILE_NAME);
        this.initialPageSize = DEFAULT_PAGE_SIZE;
        setVacuumMode(VacuumMode.VACUUM_MODE_INCREMENTAL);

    }

    public String getEngineName() {
        return ENGINE_NAME;
    }

    R1DBConnection getConnection() {
        return this.connection;
    }

    protected void initializeForCreation() throws BlockStoreException {
        // exclusive | create | read-write
        this.initialize(22);
    }

    protected void initializeForOpen() throws BlockStoreException {
        // read-write
        this.initialize(2);
    }

    /**
     * Enables the engine's shared cache for the whole process, opens the database with the given
     * open flags and then opens the page file; if the version logging fails, the connection is
     * disposed.
     */
    protected void initialize(int flags) throws BlockStoreException {
        boolean success = false;
        try {
            R1DB.setSharedCache(true);
            this.connection = new R1DBConnection(this.dbFile);


            this.connection.openV2(flags);
            try {
                if (logger.isDebugEnabled()) {
                    logger.debug("Debug.Blockstore.r1db-version", R1DB.getSQLiteVersion());
                }
                success = true;
            } finally {
                if (!success) {
                    this.connection.dispose();
                }
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Debug.Blockstore.r1db-version", R1DB.getSQLiteVersion());
            }

            // Mode rw creates blob.ebs when absent, so both create and open end with a usable
            // channel.
            this.ebsChannel = new RandomAccessFile(ebsFile, "rw").getChannel();

        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.could-not-open-or-create-block-store");
        } catch (IOException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.could-not-open-or-create-block-store");
        }
    }

    // pick the value for PRAGMAs that don't need to be set before each
    // database is created 
    private void configPragmas() throws R1DBException {
        this.connection.exec("PRAGMA count_changes = " + PRAGMA_OFF);

        this.connection.exec("PRAGMA read_uncommitted = " + TRUE_VALUE);

        // Cache size counts database pages, so with the 32768-byte pages set at creation 512 pages
        // allow up to 16 MiB.
        this.connection.exec("PRAGMA cache_size = " + PAGE_CACHE_SIZE);

        if (NativeUtil.isWindows()) {
            if (debugLogger.isDebugEnabled()) {
                debugLogger.debug("SETTING CHUNK SIZE TO: " + CHUNK_SIZE);
            }
            this.connection.setChunkSize(null, CHUNK_SIZE);
        }
    }

    // pick the value for PRAGMAs that need to be set before each
    // database is populated
    private void configCreatePragmas() throws R1DBException {
        // set the initial page size.
        this.connection.exec("PRAGMA page_size = " + this.initialPageSize);
        this.connection.exec("PRAGMA legacy_file_format = " + PRAGMA_OFF);

        this.connection.exec("PRAGMA max_page_count = " + MAX_PAGE_COUNT);

        this.connection.exec("PRAGMA auto_vacuum = " + vacuumMode.getNumericValue());
    }

    /**
     * Passes a size hint to the engine only on Windows and only for hints of at least 1 GiB,
     * 1073741824 bytes; smaller hints and other systems return at once.
     */
    private void setSizeHint(long sizeHint) throws BlockStoreException {
        if( ! NativeUtil.isWindows() ) {
        	return;
        }
        
        // only set the size hint if the file is >= 1 gig
        if( sizeHint < (1024 * 1024 * 1024) ) {
        	return;
        }
        
        try {
            if ( debugLogger.isDebugEnabled()) { 
                debugLogger.debug("setSizeHint (" + sizeHint + ") called on " + this.connection.getDatabaseFile() + " " + this.connection.hashCode());
            }

            this.connection.setSizeHint(null, sizeHint); 

        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-set-size-hint", sizeHint); 
        }
    }

    public synchronized int getSynchronousFromSqlite() throws R1DBException {
        R1DBStatement syncPs = this.connection.prepare("PRAGMA synchronous", false);
        try {
            syncPs.step();
            int retval = syncPs.columnInt(0);
            return retval;
        } finally {
            syncPs.dispose();
        }
    }

    public synchronized long getVacuumModeFromSqlite() throws R1DBException {
        R1DBStatement ps = this.connection.prepare("PRAGMA auto_vacuum", false);
        try {
            ps.step();
            long retval = ps.columnLong(0);
            return retval;
        } finally {
            ps.dispose();
        }
    }

    protected void createDB(long pageSize) throws BlockStoreException {
        try {


            this.configCreatePragmas();
            this.configPragmas();



            createTables();

            // The header must hold exactly one row: loadDB and getHeaderStats read the first row
            // and updateHeader changes every row.
            R1DBStatement headerUpdateStatement = connection.prepare("INSERT INTO bisheader VALUES (?, ?, ?, ?, ?, ?, ?)", false);
            try {
                // New blockstore, so version is 1.
                headerUpdateStatement.bind(1, 1);

                // Initial page size.
                headerUpdateStatement.bind(2, pageSize);

                // No pages yet.
                headerUpdateStatement.bind(3, 0L);

                // No blocks yet.
                headerUpdateStatement.bind(4, 0L);

                // No block bytes yet.
                headerUpdateStatement.bind(5, 0L);

                // No unique blocks yet.
                headerUpdateStatement.bind(6, 0L);

                // No unique block bytes yet.
                headerUpdateStatement.bind(7, 0L);

                headerUpdateStatement.step();
            } finally {
                headerUpdateStatement.dispose();
            }

            // These trace-level calls only log values.
            if (debugLogger.isTraceEnabled()) {
                this.getMaxPageCount();
                this.getDbPageSize();
                getHeaderStats();
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-create-block-store");
        }
    }

    /**
     * Creates the header, free and block_info tables with their indexes, once per new database.
     */
    private void createTables() throws R1DBException {
        connection.exec(CREATE_BISHEADER_SQL);
        connection.exec(CREATE_FREE_TABLE_SQL);
        connection.exec(CREATE_FREE_SIZE_INDEX_SQL);
        connection.exec(CREATE_BLOCK_INFO_SQL);
        connection.exec(CREATE_BLOCK_STRONG_INDEX_SQL);
        connection.exec(CREATE_BLOCK_PAGE_INDEX_SQL);
    }

    /**
     * Reads version, blob page size and page count from the header, refuses versions above 1,
     * derives pageShift and the mask and aligns committedNumPages with the stored count before
     * preparing statements. A missing header row raises BlockStoreException.
     */
    protected void loadDB() throws BlockStoreException {
        try {
            configPragmas();

            R1DBStatement headerStatement = connection.prepare("SELECT version, pageSize, numPages FROM bisheader", false);
            try {
                // First, read access and query header information.
                boolean next = headerStatement.step();
                if (!next) {
                    throw new BlockStoreException("Errors.Blockstore.failed-to-read-block-store-header");
                }

                // Only version 1 is known; a higher value stops the load before any page geometry
                // is set.
                if (headerStatement.columnInt(0) > 1) {
                    // Too new.
                    throw new BlockStoreException("Errors.Metadata.disk-safe-is-too-new");
                }

                pageSize = headerStatement.columnInt(1);
                numPages = headerStatement.columnLong(2);
                committedNumPages = numPages;
                // pageSize 131072 gives pageShift 17 and pageOffsetMask 131071.
                pageShift = log2(pageSize);
                pageOffsetMask = bitMask(pageShift);

                if (debugLogger.isTraceEnabled()) {
                    this.getMaxPageCount();
                    this.getDbPageSize();
                    this.getDbPageCacheSize();
                    this.getHeaderStats();
                    this.getTempStoreType();
                }
                if (debugLogger.isDebugEnabled()) {
                    getMemoryUsage();
                }
            } finally {
                headerStatement.dispose();
            }

            createStatements();
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-load-block-store");
        }
    }

    /**
     * Reads the four totals as stored; counts of the open transaction are not in them until
     * updateHeader runs in preCommit.
     */
    public BlockStoreStats getHeaderStats() throws BlockStoreException {
        try {
            R1DBStatement headerStatement = connection.prepare("SELECT totalBlocks, totalBlockBytes, uniqueBlocks, uniqueBlockBytes FROM bisheader", false);
            try {
                boolean next = headerStatement.step();
                if (!next) {
                    throw new BlockStoreException("Errors.Blockstore.failed-to-read-block-store-header-stats");
                }

                long totalBlocks = headerStatement.columnLong(0);
                long totalBlockBytes = headerStatement.columnLong(1);
                long uniqueBlocks = headerStatement.columnLong(2);
                long uniqueBlockBytes = headerStatement.columnLong(3);
                BlockStoreStats bh = new BlockStoreStats(totalBlocks, totalBlockBytes, uniqueBlocks, uniqueBlockBytes);

                if (debugLogger.isTraceEnabled()) {
                    debugLogger.trace("Read Header Stats: "
                            + "BlocksInStore(" + bh.getBlocksInStore()
                            + ") BlockBytesInStore(" + bh.getBlockBytesInStore()
                            + ") UniqueBlocksInStore(" + bh.getUniqueBlocksInStore()
                            + ") UniqueBlockBytesInStore(" + bh.getUniqueBytesInStore());
                }
                return bh;
            } finally {
                headerStatement.dispose();
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-read-block-store-header-stats");
        }
    }

    /**
     * Adds the transaction deltas: a stored totalBlocks of 100 with 5 blocks added in this
     * transaction becomes 105. The statement is prepared per call and disposed afterwards.
     */
    public void updateHeader() throws R1DBException {
        R1DBStatement updateHeaderStatement = connection.prepare(UPDATE_HEADER_SQL, false);
        try {
            updateHeaderStatement.bind(1, numPages);
            updateHeaderStatement.bind(2, transactionBlocks);
            updateHeaderStatement.bind(3, transactionBlockBytes);
            updateHeaderStatement.bind(4, transactionUniqueBlocks);
            updateHeaderStatement.bind(5, transactionUniqueBlockBytes);
            updateHeaderStatement.stepThrough();
        } finally {
            updateHeaderStatement.dispose();
        }
    }

    /**
     * Zeroes all four deltas; postCommit calls it so a later updateHeader cannot add them again.
     */
    public void clearTransactionStats() throws R1DBException {
        transactionBlocks = 0;
        transactionBlockBytes = 0;
        transactionUniqueBlocks = 0;
        transactionUniqueBlockBytes = 0;
    }

    /**
     * Closes the store and deletes its files plus two further database names and their journals,
     * ignoring every delete result, so it always returns true.
     */
    public synchronized boolean destroy() throws BlockStoreException {
        this.close();

        File dbFile = new File(dbDirectory, BlockStore.DB_FILE_NAME);
        dbFile.delete();

        new File(dbDirectory, "blob.db-journal").delete();

        File ebsFile = new File(dbDirectory, BlockStore.EBS_FILE_NAME);
        ebsFile.delete();

        new File(dbDirectory, "blockinfo.db").delete();
        new File(dbDirectory, "blockinfo.db-journal").delete();

        new File(dbDirectory, "Filesystem-myUUID.db").delete();
        new File(dbDirectory, "Filesystem-myUUID.db-journal").delete();
        return true;
    }

    /**
     * Steps a statement to completion and resets it; with trace logging on and a message given,
     * the elapsed milliseconds are logged with the message.
     */
    private void executePS(R1DBStatement ps, String msg) throws R1DBException {
        if (debugLogger.isTraceEnabled() && msg != null) {
            StopWatch sw = new StopWatch();
            sw.start();
            ps.stepThrough();
            ps.reset();
            sw.stop();
            StringBuilder sb = new StringBuilder(msg);
            sb.append(": ").append(sw.getTime());
            debugLogger.trace(sb.toString());
        } else {
            ps.stepThrough();
            ps.reset();
        }
    }

    /**
     * Like executePS, but returns the changed row count from getChanges and leaves the statement
     * unreset, since callers dispose it.
     */
    private int executeUpdatePS(R1DBStatement ps, String msg) throws R1DBException {
        if (debugLogger.isTraceEnabled() && msg != null) {
            StopWatch sw = new StopWatch();
            sw.start();
            ps.stepThrough();
            int rc = this.connection.getChanges();
            sw.stop();
            StringBuilder sb = new StringBuilder(msg);
            sb.append(": ").append(sw.getTime());
            debugLogger.trace(sb.toString());
            return rc;
        } else {
            ps.stepThrough();
            return this.connection.getChanges();
        }
    }

    private int executeUpdatePS(R1DBStatement ps) throws R1DBException {
        return executeUpdatePS(ps, null);
    }

    public synchronized int getTempStoreType() throws BlockStoreException {
        int rc = 0;
        try {
            R1DBStatement ps = this.connection.prepare("PRAGMA temp_store", false);
            try {
                ps.step();
                rc = ps.columnInt(0);
            } finally {
                ps.dispose();
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-temp-store-type");
        }
        if (debugLogger.isTraceEnabled()) {
            debugLogger.trace("Temp Store Type = " + rc);
        }
        return rc;
    }

    public synchronized long getDbFreeListCount() throws BlockStoreException {
        long rc = 0L;

        try {
            R1DBStatement ps = this.connection.prepare("PRAGMA freelist_count", false);
            try {
                ps.step();
                rc = ps.columnLong(0);
            } finally {
                ps.dispose();
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-free-list-count");
        }
        return rc;
    }

    public synchronized long getDbPageCount() throws BlockStoreException {
        long rc = 0L;

        try {
            R1DBStatement ps = this.connection.prepare("PRAGMA page_count", false);
            try {
                ps.step();
                rc = ps.columnLong(0);
            } finally {
                ps.dispose();
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-page-count");
        }
        return rc;
    }

    public long getMaxPageCount() throws BlockStoreException {
        long rc = 0L;
        try {
            R1DBStatement ps = this.connection.prepare("PRAGMA max_page_count", false);
            try {
                ps.step();
                rc = ps.columnLong(0);
            } finally {
                ps.dispose();
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-max-page-count");
        }

        if (debugLogger.isTraceEnabled()) {
            debugLogger.trace("Max Page Count=" + rc);
        }
        return rc;
    }

    /**
     * Collects engine memory counters; on an R1DBException the values read so far are kept and the
     * rest keep their initial values.
     */
    public static MemoryUsage2 getMemoryUsage() {
        MemoryUsage2 retVal = new MemoryUsage2();
        try {
            retVal.setStatusMemoryUsed(R1DB.getMemoryUsed());
            // status codes: 1 = page cache used, 2 = page cache overflow, 4 = scratch overflow
            retVal.setStatusPageCacheUsed(R1DB.getStatus(1, false).getCurrent());
            retVal.setStatusPageCacheOverflow(R1DB.getStatus(2, false).getCurrent());
            retVal.setStatusScratchOverflow(R1DB.getStatus(4, false).getCurrent());

            debugLogger.debug("R1DB STATUS_MEMORY_USED=" + retVal.getStatusMemoryUsed());
            debugLogger.debug("R1DB STATUS_PAGECACHE_USED=" + retVal.getStatusPageCacheUsed());
            debugLogger.debug("R1DB STATUS_PAGECACHE_OVERFLOW=" + retVal.getStatusPageCacheOverflow());
            debugLogger.debug("R1DB STATUS_SCRATCH_OVERFLOW=" + retVal.getStatusScratchOverflow());
        } catch (R1DBException ex) {
            // ignore
        }
        return retVal;
    }

    public long getDbPageCacheSize() throws BlockStoreException {
        long rc = 0L;
        try {
            R1DBStatement ps = this.connection.prepare("PRAGMA cache_size", false);
            try {
                ps.step();
                rc = ps.columnLong(0);
            } finally {
                ps.dispose();
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-block-store-page-cache-size");
        }
        if (debugLogger.isTraceEnabled()) {
            debugLogger.trace("Cache size=" + rc);
        }
        return rc;
    }

    public synchronized long getDbPageSize() throws BlockStoreException {
        long rc = 0L;
        try {
            R1DBStatement ps = this.connection.prepare("PRAGMA page_size", false);
            try {
                ps.step();
                rc = ps.columnLong(0);
            } finally {
                ps.dispose();
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-block-store-page-size");
        }
        if (debugLogger.isTraceEnabled()) {
            debugLogger.trace("Page Size=" + rc);
        }
        return rc;
    }

    public synchronized long getEbsPageSize() {
        return this.pageSize;
    }

    public synchronized long getEbsNumPages() {
        return this.numPages;
    }

    /**
     * 10 pages of 131072 bytes give 1310720; numPages is long, so the product does not wrap.
     */
    public synchronized long getEbsTotalPageBytes() {
        return this.numPages * this.pageSize;
    }

    /**
     * Counts free rows whose size equals the page size, that is empty pages as recorded in the
     * table; dirty counts in freeSpaceCache are not seen until flushed.
     */
    public synchronized long getEbsNumFreePages() throws BlockStoreException {
        try {
            R1DBStatement getFreeCountPs = this.connection.prepare(COUNT_FREE_PAGES_SQL, false);
            try {
                getFreeCountPs.bind(1, this.pageSize);
                getFreeCountPs.step();
                long rc = getFreeCountPs.columnLong(0);
                return rc;
            } finally {
                getFreeCountPs.dispose();
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-get-free-list-count");
        }
    }

    public synchronized long getEbsFreePageBytes() throws BlockStoreException {
        return this.getEbsNumFreePages() * this.pageSize;
    }

    /**
     * Empties the named table with an unconditional DELETE; the name goes into the SQL text as
     * given.
     */
    private void truncateTempTable(String tblPrefix) throws BlockStoreException {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("DELETE FROM ").append(tblPrefix);
            R1DBStatement ps = this.connection.prepare(sb.toString(), false);
            try {
                this.executeUpdatePS(ps, "Truncate Temp Table");
            } finally {
                ps.dispose();
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-truncate-temporary-block-table");
        }
    }

    /**
     * Runs an EXPLAIN form of query and joins each row's columns with |; a line separator goes
     * only before the first row, so later rows follow directly, and no rows give an empty string.
     */
    private String doExplainQuery(String explainStr, String query) throws BlockStoreException {
        try {
            StringBuilder sb = new StringBuilder(explainStr);
            sb.append(" ").append(query);

            R1DBStatement qps = this.connection.prepare(sb.toString(), false);
            try {
                int queryCols = qps.columnCount();
                String line = System.getProperty("line.separator");
                StringBuilder sbRV = new StringBuilder();
                boolean firstLine = true;
                while (qps.step()) {
                    if (firstLine) {
                        sbRV.append(line);
                        firstLine = false;
                    }
                    for (int i = 0; i < queryCols; i++) {
                        if (i != 0) {
                            sbRV.append("|");
                        }
                        String valueString = qps.columnString(i);
                        sbRV.append(valueString);
                    }
                }
                return sbRV.toString();
            } finally {
                qps.dispose();
            }
        } catch (R1DBException ex) {
            throw new BlockStoreException(ex, "Errors.Blockstore.failed-to-explain-query");
        }
    }

    private String explainQueryPlan(String query) throws BlockStoreException {
        return doExplainQuery("EXPLAIN QUERY PLAN", query);
    }

    private void printExplainQueryDebug(String query) throws BlockStoreException {
        String eqp = explainQueryPlan(query);
        debugLogger.debug("EXPLAIN QUERY PLAN (" + query + "):");
        debugLogger.debug(eqp);
        debugLogger.debug("");
    }

    /**
     * Floor of the base-2 logarithm, testing 16, 8, 4, 2 and 1 bit shifts in turn: 131072 is
     * 0x20000, so the first test shifts it to 2 and adds 16, the last shifts to 1 and adds 1,
     * giving 17. Inputs of 1 or less, negatives included, give 0.
     */
    static int log2(int x) {
        int result = 0;

        if (x >= 0x10000) {
            x = x >> 16;
            result += 16;
        }

        if (x >= 0x100) {
            x = x >> 8;
            result += 8;
        }

        if (x >= 0x10) {
            x = x >> 4;
            result += 4;
        }

        if (x >= 0x4) {
            x = x >> 2;
            result += 2;
        }

        if (x >= 0x2) {
            x = x >> 1;
            result += 1;
        }

        return result;
    }

    /**
     * Returns n low one-bits, for example 17 gives 0x1FFFF = 131071; n of 0 or less gives 0.
     */
    static int bitMask(int n) {
        int result = 0;
        for (int i = 0; i < n; i++) {
            result = (result << 1) | 1;
        }
        return result;
    }

    /**
     * With 10 GiB usable, half is 5 GiB, which over 32768-byte pages is 163840 pages; a request
     * for 1000 stays 1000 and one for 200000 drops to 163840. Less than one page's worth gives 0
     * and the vacuum is refused.
     */
    private int pickPagesPerQueryForVacuum(int pagesPerQuery) throws BlockStoreException {
        // there must be enough usable disk space to accommodate
        // the temporary space that the db engine uses; half of the
        // usable space, counted in db pages, is taken as the limit

        long ebsFileSize = this.dbFile.getUsableSpace() / (long) 2;
        ebsFileSize = ebsFileSize / (long) this.getDbPageSize();
        if (ebsFileSize > MAX_PAGE_COUNT) {
            return pagesPerQuery;
        } else if (ebsFileSize == 0) {
            throw new BlockStoreException("Errors.Main.not-enough-usable-space");
        } else {
            int rv = Math.min((int) ebsFileSize, pagesPerQuery);
            if (rv <= 0) {
                rv = 1;
            }
            return rv;
        }
    }

    /**
     * Prepares an incremental vacuum of up to vacuumPages database pages and returns a task that
     * is driven by repeated continueVacuum calls and then closed. The engine vacuum runs first;
     * once its statement yields no more rows, the task turns to blob page work through
     * continueEbsVacuum.
     */
    public VacuumTask2 startVacuum(int pagesPerQuery) throws BlockStoreException {
        if (pagesPerQuery <= 0) {
            throw new IllegalArgumentException("Attempt to vacuum 0 or less pages");
        }

        final int vacuumPages = this.pickPagesPerQueryForVacuum(pagesPerQuery);

        try {
            return new VacuumTask2() {
                R1DBStatement vacuumStatement = connection.prepare("PRAGMA incremental_vacuum(" + vacuumPages + ")", false);
                boolean hasPendingSteps = true;
                boolean compactionStarted = false;

                // While engine steps remain, a step yielding a row returns false, and a step
                // yielding none disposes the statement, sets COMPACTING and returns true; every
                // later call returns the result of continueEbsVacuum.
                @Override
                public boolean continueVacuum() throws BlockStoreException {
                    try {
                        boolean r1dbFinished = false;
                        if (hasPendingSteps) {
                            if (vacuumStatement.step()) {
                                r1dbFinished = false;
                            } else {
                                r1dbFinished = true;
                                hasPendingSteps = false;
                                compactionStarted = true;
                                vacuumStatement.dispose();
                                vacuumState = VacuumState.COMPACTING;
                                return true;
                            }
                        }
                        return r1dbFinished ? false : compactionStarted ? continueEbsVacuum() : false;
                    } catch (IOException e) {
                        throw new BlockStoreException(e, "Failed to continue to vacuum the block store");
                    } catch (R1DBException ex) {
                        throw new BlockStoreException(ex, "Failed to continue to vacuum the block store");
                    }
                }

                // The statement is disposed here only while steps remain, because continueVacuum
                // has already disposed it once the engine vacuum finished.
                @Override
                public void close() throws BlockStoreException {
                    if (hasPendingSteps) {
                        vacuumStatement.dispose();
                    }
                }
            };
        } catch (R1DBException ex) {
            ex.printStackTrace();
            throw new BlockStoreException(ex, "Failed to vacuum block store");
        }
    }

    /**
     * COMPACTING merges used pages into new pages at the end; SHRINKING_FILE moves the last page
     * into an empty page so the file can shrink at commit.
     */
    enum VacuumState {

        COMPACTING,
        SHRINKING_FILE
    }
    /**
     * Current phase of continueEbsVacuum; null until the engine vacuum has finished.
     */
    VacuumState vacuumState;
    /**
     * Page buffers by page number; a buffer here may hold bytes newer than the file, so readBlob
     * checks it first.
     */
    LruPageMap pageCache = new LruPageMap(this, 128);
    /**
     * Free byte counts by page number as BlockMark entries whose dirty flag marks counts not yet
     * in the free table.
     */
    LruFreeSpaceMap freeSpaceCache = new LruFreeSpaceMap(this, 256);
    long lastPageNumber = -1L;
    /**
     * Recycles page buffers, at most 256 lent out at once; makeObject sizes each one at pageSize,
     * so nothing may be borrowed before loadDB sets it. Returned buffers keep their old bytes, and
     * free counts, not buffer content, decide where blobs go.
     */
    GenericObjectPool pagePool = new GenericObjectPool(new PoolableObjectFactory() {
        public boolean validateObject(Object o) {
            return true;
        }

        public void passivateObject(Object o) throws Exception {
        }

        public Object makeObject() throws Exception {
            return new RawBlock(new byte[BlockStore.this.pageSize], 0, false, false);
        }

        public void destroyObject(Object o) throws Exception {
        }

        public void activateObject(Object o) throws Exception {
        }
    }, 256);

    /**
     * One vacuum step per call. Compacting takes the used page with the most free bytes, adds
     * further pages whose used bytes fit into the room left, copies all their blocks into one new
     * page at the end and marks the sources empty. Shrinking moves the last page's blocks into the
     * lowest empty page and drops the last page. Free counts are flushed first so the table
     * queries see cached changes.
     */
    private boolean continueEbsVacuum() throws BlockStoreException, R1DBException, IOException {
        this.flushFreeSpaceCache();
        if (this.vacuumState == VacuumState.COMPACTING) {
            // get info for page #1 for compacting
            long page1;
            int size1;
            try {
                // pageSize - 1 leaves out only empty pages; ordered by free size descending, the
                // first row is the used page with the least data to move.
                findCompactablePageStatement.bind(1, this.pageSize - 1);
                if (!findCompactablePageStatement.step()) {
                    // no partly used page, so only shrinking is left to do
                    vacuumState = VacuumState.SHRINKING_FILE;
                    return true;
                }
                page1 = findCompactablePageStatement.columnLong(0);
                size1 = findCompactablePageStatement.columnInt(1);
            } finally {
                findCompactablePageStatement.reset();
            }

            List<Long> sourcePageNumbers = new ArrayList<Long>();
            sourcePageNumbers.add(page1);

            // find more pages whose data fits into the rest of the new page
            int needed = size1;
            // needed starts as page1's free bytes, the room left in the target after page1's data.
            // With pageSize 100 and page1 at 70 free, 30 bytes are used and needed is 70; a page
            // with 40 free adds 60 used bytes and leaves 10, and a later page with 20 used is
            // skipped since 20 exceeds 10. The bound is bound once, so each row is checked against
            // the current needed, and page1 itself is skipped by the contains test.
            try {
                findPageWithFreeSpaceStatement.bind(1, this.pageSize - needed);
                while (needed > 0 && findPageWithFreeSpaceStatement.step()) {
                    long page2 = findPageWithFreeSpaceStatement.columnLong(0);
                    long size2 = findPageWithFreeSpaceStatement.columnInt(1);
                    if (size2 >= this.pageSize) {
                        // completely free page, nothing to move
                        break;
                    }
                    if (sourcePageNumbers.contains(page2) || this.pageSize - size2 > needed) {
                        continue;
                    }
                    sourcePageNumbers.add(page2);
                    needed -= this.pageSize - size2;
                }
            } finally {
                findPageWithFreeSpaceStatement.reset();
            }

            // The sources hold pageSize - size1 bytes from page1 plus at most size1 from the
            // others, so everything fits into the one new page.
            RawBlock targetPage = loadNewPageForWriting();
            long targetPageNumber = this.numPages - 1;
            int offset = 0;

            for (long sourcePageNumber : sourcePageNumbers) {
                try {
                    selectBlocksInRangeStatement.bind(1, combinePageOffset(sourcePageNumber, 0));
                    selectBlocksInRangeStatement.bind(2, combinePageOffset(sourcePageNumber + 1, 0));
                    while (selectBlocksInRangeStatement.step()) {
                        long blockId = selectBlocksInRangeStatement.columnLong(0);
                        // Each blob is read, from cache or file, appended at the running offset,
                        // and its row is pointed at the new place.
                        byte[] bytes = this.readBlob(blockId);
                        insertBlobIntoCache(bytes, targetPage, targetPageNumber, offset);
                        updateBlobPageoffset(combinePageOffset(targetPageNumber, offset), blockId);
                        offset += bytes.length;
                    }
                } finally {
                    selectBlocksInRangeStatement.reset();
                }

                // Every block of the source page now lives in the target, so the whole source page
                // counts as free.
                this.setPageFreeSpace(sourcePageNumber, this.pageSize);
            }

            // Commits once more than 100 pages were added since the last commit, or when no two
            // pages can be merged any more; the new transaction lets vacuuming carry on in
            // shrinking mode.
            if (numPages - committedNumPages > 100 || !pagesCanBeCompacted()) {
                vacuumState = VacuumState.SHRINKING_FILE;
                this.commitChanges();
                this.beginTransaction();
            }

            return true;

        } else {// shrink file
            // if there is a completely free page, move the last page into it
            // and drop the last page; otherwise switch back to compacting

            Long freePage = findFreePage();
            // Shrinking needs an empty page; findFreePage returns the lowest-numbered one, so data
            // moves toward the front of the file.
            if (freePage != null) {

                // migrate pages
                long freePageNumber = freePage;
                int offset = 0;
                RawBlock targetPage = this.loadFreePageForWriting(freePageNumber);

                // The last page is the source; when it is itself the empty page found, it holds no
                // blocks and is simply dropped.
                long sourcePageNumber = this.numPages - 1;
                try {
                    selectBlocksInRangeStatement.bind(1, combinePageOffset(sourcePageNumber, 0));
                    selectBlocksInRangeStatement.bind(2, combinePageOffset(sourcePageNumber + 1, 0));
                    while (selectBlocksInRangeStatement.step()) {
                        long blockId = selectBlocksInRangeStatement.columnLong(0);

                        byte[] bytes = this.readBlob(blockId);
                        insertBlobIntoCache(bytes, targetPage, freePageNumber, offset);
                        updateBlobPageoffset(combinePageOffset(freePageNumber, offset), blockId);
                        offset += bytes.length;
                    }
                } finally {
                    selectBlocksInRangeStatement.reset();
                }
                // The last page's free count leaves both cache and table and its buffer goes back
                // to the pool before numPages falls, so postCommit truncates that page away.
                this.removePageFreeSpace(sourcePageNumber);
                this.removeFreeEntry(sourcePageNumber);
                try {
                    RawBlock p = (RawBlock) pageCache.get(sourcePageNumber);
                    if (p != null) {
                        this.pagePool.returnObject(p);
                    }
                } catch (Exception e) {
                    throw new Error(e);
                }
                pageCache.remove(sourcePageNumber);
                this.numPages--;
                return true;
            } else {
                // With no empty page left, this call ends the pass with false; if merging has
                // become possible again, the phase goes back to compacting after a commit.
                this.flushFreeSpaceCache();
                if (this.pagesCanBeCompacted()) {
                    vacuumState = VacuumState.COMPACTING;
                    this.commitChanges();
                    this.beginTransaction();
                }
                return false;
            }

        }
    }

    /**
     * True when the two used pages with the most free bytes could share one page, meaning their
     * free bytes add up to at least a page: with pageSize 100 and free 70 and 40, used 30 + 60 =
     * 90 fits. Fewer than two used pages gives false.
     */
    private boolean pagesCanBeCompacted() throws R1DBException {
        try {
            findCompactablePageStatement.bind(1, this.pageSize - 1);
            if (!findCompactablePageStatement.step()) {
                return false;
            }
            int size1 = findCompactablePageStatement.columnInt(1);

            if (!findCompactablePageStatement.step()) {
                return false;
            }

            int size2 = findCompactablePageStatement.columnInt(1);

            return (size1 + size2 >= this.pageSize);
        } finally {
            this.findCompactablePageStatement.reset();
        }
    }
}
