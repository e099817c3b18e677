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

public class R1DBBlockStore implements BlockEngine {
	/**
	 * Takes message keys plus arguments, while the log4j logger below takes ready-built text for
	 * debug and trace output.
	 */
	private static final mazz.i18n.Logger i18nLogger = LoggerFactory.getLogger(R1DBBlockStore.class);
	private static final Logger logger = Logger.getLogger(R1DBBlockStore.class);

	@Override
	public String getEngineName() {
		return ENGINE_NAME;
	}

    /**
     * File name of the database inside a store directory; the static destroy also removes this
     * name with -journal appended.
     */
    public static final String BLOB_FILE_NAME = "blob.db";
    private static final String ENGINE_NAME = "R1DB";
    private static final String SCHEMA_NAME = "blobstore";
    private static final String SCHEMA_PREFIX = SCHEMA_NAME + ".";
    
    public static final int PAGE_CACHE_SIZE = 512;
    /**
     * 1024 * 1024 = 1,048,576 bytes; configPragmas applies it on Windows only.
     */
    public static final int CHUNK_SIZE = 1024 * 1024;
    
    public static final int DEFAULT_PAGE_SIZE = 32768;
    /**
     * Soft heap limits are byte counts for R1DB.setSoftHeapLimit: 32 * 1024 * 1024 = 33,554,432,
     * and the enterprise figure below is 167,772,160.
     */
    public static final int DEFAULT_SOFT_HEAP_LIMIT = 32 * 1024 * 1024;
    //Enterprise 160 mb
    public static final int ENTERPRISE_SOFT_HEAP_LIMIT = 160 * 1024 * 1024;
    public static final int ADVANCED_SOFT_HEAP_LIMIT = 32 * 1024 * 1024;
    public static final int STANDARD_SOFT_HEAP_LIMIT = 32 * 1024 * 1024;
    public static final String COUNT_CHANGES_MODE = "OFF";
    /**
     * Integer.MAX_VALUE, 2,147,483,647, is written as max_page_count at create, where with
     * 32768-byte pages it caps the file at 70,368,744,144,896 bytes. pickPagesPerQueryForVacuum
     * also uses it as the point above which the request is kept unchanged.
     */
    public static final long MAX_PAGE_COUNT_LIMIT = Integer.MAX_VALUE;
    public static final String READ_UNCOMMITTED_VALUE = "true";
    public static final String OFF_MODE = "OFF";
    
    /**
     * Chooses the limit that start falls back to. An os.arch of exactly x86 is checked before any
     * edition and gets 32 MiB. Otherwise editions are tried in the order enterprise, advanced,
     * standard. With no UIInsulator instance or no matching edition, a warning is logged and 32
     * MiB is returned, so only enterprise on a non-x86 JVM gets 160 MiB.
     */
    public static int getProductSoftHeapLimit() {
		if (System.getProperty("os.arch").equals("x86"))
			return DEFAULT_SOFT_HEAP_LIMIT;
		if (UIInsulator.getInstance() != null) {
			if (UIInsulator.getInstance().isEnterpriseEdition()) {
				return ENTERPRISE_SOFT_HEAP_LIMIT;
			} else if (UIInsulator.getInstance().isAdvancedEdition()) {
				return ADVANCED_SOFT_HEAP_LIMIT;
			} else if (UIInsulator.getInstance().isStandardEdition()) {
				return STANDARD_SOFT_HEAP_LIMIT;
			}
		}
		i18nLogger.warn("Errors.Blockstore.detect-product-type-failed");
		return DEFAULT_SOFT_HEAP_LIMIT;
	}
    /**
     * Static, so the soft heap limit is set once per class loader: later start calls return at
     * once even with a different limit, and shutdown never clears it.
     */
    private static boolean started = false;

	/**
	 * A null, zero or negative argument takes the product limit, e.g. start(null) on an enterprise
	 * edition outside x86 sets 167,772,160 bytes; a positive value is used as given.
	 */
	public static void start(Integer softHeapLimit) throws Exception {
		if (started == false) {
			i18nLogger.info("Messages.Blockstore.starting-disk-safe-block-store");
			
			// - - - - - - - - - - - - - - - - - - - - - - - - - -
			// Process R1DB soft heap limit
			// - - - - - - - - - - - - - - - - - - - - - - - - - -
			if((softHeapLimit == null) || (softHeapLimit <= 0)) {
				softHeapLimit = getProductSoftHeapLimit();
			}
			i18nLogger.info("Messages.Blockstore.native-heap-memory-soft-limit", softHeapLimit);
			i18nLogger.info("Messages.Blockstore.disk-safe-page-cache-size", PAGE_CACHE_SIZE);
			// Static call, so the limit applies to the R1DB library as a whole rather than to one
			// store or connection.
			R1DB.setSoftHeapLimit(softHeapLimit);
			
			started = true;
		}
		return;
	}

	/**
	 * Only logs: no store is closed and started stays true, so a later start call changes nothing.
	 */
	public static void shutdown() throws Exception {
		i18nLogger.info("Messages.Blockstore.shutting-down-starting-disk-safe-block-store");
	}
    
    /**
     * Per-transaction counters; beginTransaction, commitChanges and a successful rollbackChanges
     * set both back to zero.
     */
    private long pendingBlockCount = 0;
    private long pendingBlockBytes = 0;
    /**
     * Blob id ranges waiting for deletion; commitChanges turns each into a range delete and then
     * empties the set.
     */
    IntervalSet pendingExtents = new IntervalSet(0, Long.MAX_VALUE - 100);
    
    private static final String BLOB_TABLE_NAME = SCHEMA_PREFIX + "blob";
    /**
     * Unqualified because create runs it on a connection opened directly on blob.db, so the table
     * lands in that file's own schema. readBlob and removeBlob look rows up by the id that
     * insertBlob returned.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE blob(id INTEGER PRIMARY KEY NOT NULL, " + "blob BLOB NOT NULL)";
    private static final String INSERT_BLOB_SQL = "INSERT INTO " + BLOB_TABLE_NAME + " (blob) VALUES (?)";
    private static final String DELETE_BLOB_SQL = "DELETE FROM " + BLOB_TABLE_NAME + " WHERE id = ?";
    /**
     * Half-open bounds: an interval starting at 100 with length 5 binds 100 and 105 and deletes
     * ids 100 through 104.
     */
    private static final String DELETE_BLOB_RANGE_SQL = "DELETE FROM " + BLOB_TABLE_NAME + " WHERE id >= ? AND id < ?";
    private static final String SELECT_BLOB_SQL = "SELECT blob FROM " + BLOB_TABLE_NAME + " WHERE id = ?";
    
    private int pageSize = DEFAULT_PAGE_SIZE;
    private VacuumMode vacuumMode;
    private final File blobFile;
    
    protected R1DBConnection connection;
    /**
     * The read, insert, delete and range-delete statements are prepared once by loadDB and shared
     * by every call. Each use binds, steps and then resets in a finally, so the next call starts
     * from a clean statement. They stay null on a store that never ran loadDB.
     */
    protected R1DBStatement readStatement;
    protected R1DBStatement insertStatement;
    protected R1DBStatement deleteStatement;
    protected R1DBStatement deleteRangeStatement;

    /**
     * Does not check for an existing file; openOrCreate makes that choice. Creation runs on a
     * private connection (initialize with no argument), which is closed before openBlobStore opens
     * the store again with conn. The returned store therefore works through the caller's
     * connection when one is given.
     */
    public static R1DBBlockStore create(File dir, R1DBConnection conn) throws BlockStoreException {
    	R1DBBlockStore blobStore = new R1DBBlockStore(dir,null);
        blobStore.initialize();
        blobStore.createDB();
        blobStore.close();
        return openBlobStore(dir, conn);
    }

    /**
     * If initialize or loadDB throws, success stays false and the finally closes the partly opened
     * store before the original exception leaves. Any Throwable from that close is only logged, so
     * it cannot replace the first error.
     */
    public static R1DBBlockStore openBlobStore(File dir, R1DBConnection conn) throws BlockStoreException {
        R1DBBlockStore blobStore = new R1DBBlockStore(dir,conn);
        boolean success = false;
        try {
            blobStore.initialize(conn);
            blobStore.loadDB();
            success = true;
        } finally {
            try {
                if (blobStore != null && !success) {
                	blobStore.close();
                }
            } catch (Throwable t) {
            	i18nLogger.error(t, "Errors.Blockstore.failed-to-close-block-store-after-open-failure");
            }
        }
        return blobStore;
    }

    /**
     * Decides by whether blob.db already exists in the directory: a missing file means a new store
     * is created.
     */
    public static R1DBBlockStore openOrCreate(File file, R1DBConnection conn) throws BlockStoreException {
        File f = new File(file, BLOB_FILE_NAME);
        if (!f.exists()) {
            return create(file, conn);
        } else {
            return openBlobStore(file, conn);
        }
    }

    static File getFile(File dir) {
        return new File(dir, BLOB_FILE_NAME);
    }

    public static boolean doesExist(File dir) {
        return getFile(dir).exists();
    }

    /*
     * Deletes the database files for a given block store directory. Returns true if the files are successfully removed,
     * false otherwise.
     */
    public static boolean destroy(File dir) {
        File file = getFile(dir);
        // The repeated exists check counts a delete that returned false as success when the file
        // is gone anyway. A missing file counts as removed, and the -journal file next to it gets
        // the same test.
        if (file.exists() && !file.delete() && file.exists()) {
            return false;
        }
        File journal = new File(file.toString() + "-journal");
        if (journal.exists() && !journal.delete() && journal.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Only records the file path, the connection and defaults; nothing is opened until initialize,
     * which also assigns the connection again.
     */
    R1DBBlockStore(File directory, R1DBConnection conn) {
    	this.blobFile = getFile(directory);
        this.pageSize = DEFAULT_PAGE_SIZE;
        this.connection = conn;
        setVacuumMode(VacuumMode.VACUUM_MODE_INCREMENTAL);
    }
    
    R1DBConnection getConnection() {
    	return connection;
    }
    
    protected void initialize() throws BlockStoreException {
    	initialize(null);
    }

    /**
     * Turns on shared cache for the library first. It then either attaches blob.db to the given
     * connection under the blobstore alias or opens a new connection on the file. Any
     * R1DBException becomes a BlockStoreException.
     */
    protected void initialize(R1DBConnection conn) throws BlockStoreException {
        boolean success = false;
        try {
        	R1DB.setSharedCache(true);
        	
        	if(conn != null) {
        		connection = conn;
        		connection.exec("ATTACH '" + blobFile.getAbsolutePath() + "' as " + SCHEMA_NAME);
        	} else {
        		connection = new R1DBConnection(blobFile);
        		connection.openV2(22);
        	}
        	
            // If the version lookup throws, success stays false and the connection now held in the
            // field is disposed before the error propagates, so a failed initialize leaves no
            // connection open.
            try {
                if(i18nLogger.isDebugEnabled()) {
                    i18nLogger.debug("Debug.Blockstore.r1db-version", R1DB.getSQLiteVersion());            	
                }
                success = true;
            } finally {
                if (!success) {
                    connection.dispose();
                }
            }
            
            if(i18nLogger.isDebugEnabled()) {
                i18nLogger.debug("Debug.Blockstore.r1db-version", R1DB.getSQLiteVersion());
            }
        } catch(R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.could-not-open-or-create-block-store");
        }
    }

    /**
     * Returns the bytes of the row with this id, or null when no row matches. The reset in finally
     * leaves the shared statement reusable even after a failed step.
     */
    @Override
    public byte[] readBlob(long blobId) throws BlockStoreException {
        try {
        	try {
        		readStatement.bind(1, blobId);
        		if (readStatement.step()) {
        			return readStatement.columnBlob(0);
        		} else {
        			return null;
        		}
        	} finally {
        		readStatement.reset();
        	}
        } catch(R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block", blobId);
        }
    }

    /**
     * The returned id is the connection's last insert id, read right after the step; another
     * insert on the same connection in between would change it.
     */
    @Override
    public long insertBlob(byte[] blob) throws BlockStoreException {
        try {
            try {
            	insertStatement.bind(1, blob);
            	insertStatement.step();
            	return connection.getLastInsertId();
            }finally {
            	insertStatement.reset();
            }
        } catch (R1DBException sqle) {
            throw new BlockStoreException(sqle, "Errors.Blockstore.failed-to-insert-block", 0, sqle.getMessage());
        }
    }

    /**
     * True only when a row was removed, judged by the change count after stepping; an unknown id
     * gives false rather than an error.
     */
    @Override
    public boolean removeBlob(long blobId) throws BlockStoreException {
        try {
            try {
            	deleteStatement.bind(1, blobId);
            	return executeUpdatePS(deleteStatement) > 0;
            } finally {
            	deleteStatement.reset();
            }
        } catch (R1DBException e) {
        	throw new BlockStoreException(e, "Errors.Blockstore.failed-to-delete-block", 0, e.getMessage());
        }
    }

    /**
     * Starts an explicit transaction; the counters are zeroed only if begin succeeds.
     */
    @Override
    public void beginTransaction() throws BlockStoreException {
        try {
        	connection.exec("begin");
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
        pendingBlockBytes = 0;
    	pendingBlockCount = 0;
    }
    
    /**
     * Deletes the blobs in the pending extents and commits the transaction.
     */
    @Override
    public void commitChanges() throws BlockStoreException {
        try {
            for(Interval i: pendingExtents) {
            	try {
            		deleteRangeStatement.bind(1, i.start);
            		// The second bound is start plus length, so the range stops just before the
            		// first id past the interval.
            		deleteRangeStatement.bind(2, i.start+i.length);
            		deleteRangeStatement.stepThrough();
            	} finally {
            		deleteRangeStatement.reset();
            	}
            }
            
            System.out.println(pendingExtents.toString());
            // The set is emptied before commit runs, so if commit throws, the queued ranges are
            // gone and a later commit will not delete them again.
            pendingExtents.reset();
            
            connection.exec("commit");
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-commit-changes-to-block-store");
        }
        pendingBlockBytes = 0;
    	pendingBlockCount = 0;
    }

    /**
     * Counters are zeroed only when rollback succeeds. pendingExtents is not touched here, so
     * ranges queued before the rollback stay queued.
     */
    @Override
    public void rollbackChanges() throws BlockStoreException {
        try {
        	connection.exec("rollback");
            pendingBlockBytes = 0;
        	pendingBlockCount = 0;
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-roll-back-changes-made-to-the-block-store");
        }
    }

    /**
     * Needs an open connection, so loadDB calls it after configPragmas; only commitChanges uses
     * the range statement.
     */
    protected void createStatements() throws R1DBException {
        insertStatement = connection.prepare(INSERT_BLOB_SQL, false);
        readStatement = connection.prepare(SELECT_BLOB_SQL, false);
        deleteStatement = connection.prepare(DELETE_BLOB_SQL, false);
        deleteRangeStatement = connection.prepare(DELETE_BLOB_RANGE_SQL, false);
    }
    
    /**
     * The null checks matter for a store whose loadDB never ran, such as the private connection
     * create uses, which is closed without any statements prepared.
     */
    protected void closeStatements() {
    	if(insertStatement != null) {
    		insertStatement.dispose();
    	}
    	if(readStatement != null) {
    		readStatement.dispose();
    	}
    	if(deleteStatement != null) {
    		deleteStatement.dispose();
    	}
    	if(deleteRangeStatement != null) {
    		deleteRangeStatement.dispose();
    	}
    }
    
    /**
     * Does nothing once the connection is closed, so a second close has no effect. When the store
     * was opened on a caller's connection, that connection is disposed here as well.
     */
    @Override
    public void close() throws BlockStoreException {
        if (connection.isOpen()) {
            closeStatements();
            connection.dispose();
        }
    }

    private void setVacuumMode(VacuumMode vmode) {
        vacuumMode = vmode;
    }

    /**
     * Per-connection settings applied on every open and at create: count_changes OFF,
     * read_uncommitted true and a cache of 512 pages. Only on Windows does it also set a growth
     * chunk of 1 MiB.
     */
    private void configPragmas() throws R1DBException {
        connection.exec("PRAGMA count_changes = " + COUNT_CHANGES_MODE);
        connection.exec("PRAGMA read_uncommitted = " + READ_UNCOMMITTED_VALUE);
        connection.exec("PRAGMA cache_size = " + PAGE_CACHE_SIZE);
        if (NativeUtil.isWindows()) {
            if (logger.isDebugEnabled()) {
                logger.debug("SETTING CHUNK SIZE TO: " + CHUNK_SIZE);
            }
            connection.setChunkSize(null, CHUNK_SIZE);
        }
    }

    /**
     * Runs first in createDB, before the table exists, because page size and auto_vacuum are fixed
     * once the first table is written. max_page_count becomes Integer.MAX_VALUE, and auto_vacuum
     * takes the numeric value of the mode the constructor sets, incremental.
     */
    private void configCreatePragmas() throws R1DBException {
        connection.exec("PRAGMA page_size = " + pageSize);
        connection.exec("PRAGMA legacy_file_format = " + OFF_MODE);
        connection.exec("PRAGMA max_page_count = " + MAX_PAGE_COUNT_LIMIT);
        connection.exec("PRAGMA auto_vacuum = " + vacuumMode.getNumericValue());
    }

    /**
     * Acts only on Windows and only for sizes of at least 1024 * 1024 * 1024 = 1,073,741,824
     * bytes; smaller sizes and other platforms return without touching the connection.
     */
    private void setSizeHint(long size) throws BlockStoreException {
        if (!NativeUtil.isWindows()) {
            return;
        }
        if (size < 1024 * 1024 * 1024) {
            return;
        }
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("setSizeHint (" + size + ") called on " + connection.getDatabaseFile() + " "
                        + connection.hashCode());
            }
            connection.setSizeHint(null, size);
        } catch (R1DBException e) {
            throw new BlockStoreException(e, "Errors.Blockstore.failed-to-set-size-hint", size);
        }
    }

    public int getSynchronousFromSqlite() throws R1DBException {
        R1DBStatement st = connection.prepare("PRAGMA synchronous",false);
        try {
            st.step();
            return st.columnInt(0);
        } finally {
            st.dispose();
        }
    }

    /**
     * Same pattern as getSynchronousFromSqlite; it shows whether the auto_vacuum value written at
     * create is in effect.
     */
    public long getVacuumModeFromSqlite() throws R1DBException {
        R1DBStatement st = connection.prepare("PRAGMA auto_vacuum",false);
        try {
            st.step();
            return st.columnLong(0);
        } finally {
            st.dispose();
        }
    }

    protected void createDB() throws BlockStoreException {
    	try {
	        configCreatePragmas();
	        configPragmas();
	        
	        createTables();
	        
            if (logger.isTraceEnabled()) {
                getMaxPageCount();
                getPageSize();
                getHeaderStats();
            }
    	} catch(R1DBException e) {
    		throw new BlockStoreException(e, "Errors.Blockstore.failed-to-create-block-store");
    	}
    }

    private void createTables() throws R1DBException {
    	connection.exec(CREATE_TABLE_SQL);
    }
    
    /**
     * Runs on every open; a failure here makes openBlobStore close the store.
     */
    protected void loadDB() throws BlockStoreException {
    	try {
	        configPragmas();
	        createStatements();
    	} catch(R1DBException e) {
    		throw new BlockStoreException(e, "Errors.Blockstore.failed-to-load-block-store");
    	}
    }
    
    /**
     * Reads blocksInStore and blockBytesInStore from the first row of a header table. An empty
     * table throws instead of yielding zeros, and the statement is disposed either way.
     */
    public BlockStoreStats getHeaderStats() throws BlockStoreException {
    	try {
	        R1DBStatement pst = connection.prepare("SELECT blocksInStore, blockBytesInStore FROM header",false);
	        try {
	            if (!pst.step()) {
	                throw new BlockStoreException("Errors.Blockstore.failed-to-read-block-store-header-stats");
	            }
	            BlockStoreStats stats = new BlockStoreStats(pst.columnLong(0), pst.columnLong(1));
	            if (logger.isTraceEnabled()) {
	                logger.trace("Read Header Stats: BlocksInStore(" + stats.getBlocksInStore() + ") BlockBytesInStore("
	                        + stats.getBlockBytesInStore() + ")");
	            }
	            return stats;
	        } finally {
	            pst.dispose();
	        }
    	} catch(R1DBException e) {
    		throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-block-store-header-stats");
    	}
    }

    /**
     * Closes first so the file is not in use when deleted. Only blob.db is removed, unlike the
     * static destroy, which also removes the journal, and the result is what File.delete returns.
     */
    @Override
    public boolean destroy() throws BlockStoreException {
        close();
        return blobFile.delete();
    }

    /**
     * Steps to completion and resets; with trace on and a name given, it also logs the elapsed
     * milliseconds under that name.
     */
    private void executePS(R1DBStatement ps, String qname) throws R1DBException {
        if (logger.isTraceEnabled() && (qname != null)) {
            StopWatch sw = new StopWatch();
            sw.start();
            ps.stepThrough();
            ps.reset();
            sw.stop();
            StringBuilder sb = new StringBuilder(qname);
            sb.append(": ").append(sw.getTime());
            logger.trace(sb.toString());
        } else {
        	ps.stepThrough();
        	ps.reset();
        }
    }

    /**
     * Returns connection.getChanges, read right after stepping so it reflects this statement.
     * Unlike executePS it does not reset: removeBlob resets in its own finally, and
     * truncateTempTable disposes its statement.
     */
    private int executeUpdatePS(R1DBStatement ps, String qname) throws R1DBException {
        if (logger.isTraceEnabled() && (qname != null)) {
            StopWatch sw = new StopWatch();
            sw.start();
            ps.stepThrough();
            int updateCount = connection.getChanges();
            sw.stop();
            StringBuilder sb = new StringBuilder(qname);
            sb.append(": ").append(sw.getTime());
            logger.trace(sb.toString());

            return updateCount;
        }
        ps.stepThrough();
        return connection.getChanges();

    }

    private int executeUpdatePS(R1DBStatement ps) throws R1DBException {
        return executeUpdatePS(ps, null);
    }

    public int getTempStoreType() throws BlockStoreException {
    	int tempStoreType = 0;
    	try {
    		R1DBStatement st = connection.prepare("PRAGMA temp_store", false);
	        try {
	        	st.step();
		        tempStoreType = st.columnInt(0);
	        } finally {
	            st.dispose();
	        }
    	} catch(R1DBException e) {
    		throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-temp-store-type");
    	}
        if (logger.isTraceEnabled()) {
            logger.trace("Temp Store Type = " + tempStoreType);
        }
        return tempStoreType;
    }

    @Override
    public long getFreeListCount() throws BlockStoreException {
        long freeListCount = 0;
        try {
        	R1DBStatement st = connection.prepare("PRAGMA freelist_count", false);
	        try {
	        	st.step();
	        	freeListCount = st.columnLong(0);
            } finally {
                st.dispose();
            }
        } catch(R1DBException e) {
        	throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-free-list-count");
        }
        return freeListCount;
    }

    @Override
    public long getPageCount() throws BlockStoreException {
        long pageCount = 0;
        try {
        	R1DBStatement st = connection.prepare("PRAGMA page_count", false);
        	try {
        		st.step();
        		pageCount = st.columnLong(0);
        	} finally {
        		st.dispose();
            }
        } catch(R1DBException e) {
        	throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-page-count");
        }
        return pageCount;
    }

    public long getMaxPageCount() throws BlockStoreException {
        long count = 0;
        try {
        	R1DBStatement st = connection.prepare("PRAGMA max_page_count", false);
	        try {
	        	st.step();
	        	count = st.columnLong(0);
	        } finally {
	            st.dispose();
	        }
        } catch( R1DBException e) {
        	throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-max-page-count");
        }
        if (logger.isTraceEnabled()) {
            logger.trace("Max Page Count=" + count);
        }
        return count;
    }
    
    /**
     * Static and library-wide rather than per store. An R1DBException is swallowed, so a failure
     * part way through returns the object with the remaining figures unset.
     */
    public static MemoryUsage2 getMemoryUsage() {
    	MemoryUsage2 usage = new MemoryUsage2();
    	try {
    		usage.setStatusMemoryUsed(R1DB.getMemoryUsed());
    		// status codes: 1 = page cache used, 2 = page cache overflow, 4 = scratch overflow
    		usage.setStatusPageCacheUsed(R1DB.getStatus(1,false).getCurrent());
    		usage.setStatusPageCacheOverflow(R1DB.getStatus(2,false).getCurrent());
    		usage.setStatusScratchOverflow(R1DB.getStatus(4,false).getCurrent());
        	logger.debug("R1DB STATUS_MEMORY_USED=" + usage.getStatusMemoryUsed());
        	logger.debug("R1DB STATUS_PAGECACHE_USED=" + usage.getStatusPageCacheUsed());
        	logger.debug("R1DB STATUS_PAGECACHE_OVERFLOW=" + usage.getStatusPageCacheOverflow());
        	logger.debug("R1DB STATUS_SCRATCH_OVERFLOW=" + usage.getStatusScratchOverflow());
    	} catch(R1DBException e) { }
    	return usage;
    }
    
    /**
     * Reads cache_size back, so a store opened through configPragmas reports 512.
     */
    public long getPageCacheSize() throws BlockStoreException {
    	long pageCacheStatus = 0;
    	try {
    		R1DBStatement st = connection.prepare("PRAGMA cache_size", false);
	        try {
	        	st.step();
	        	pageCacheStatus = st.columnLong(0);
	        } finally {
	            st.dispose();
	        }
    	} catch(R1DBException e) {
    		throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-store-page-cache-size");
    	}
        if (logger.isTraceEnabled()) {
            logger.trace("Cache size=" + pageCacheStatus);
        }
        return pageCacheStatus;
    }
    
    @Override
    public long getPageSize() throws BlockStoreException {
        long pageSize = 0;
        try {
        	R1DBStatement st = connection.prepare("PRAGMA page_size", false);
	        try {
	        	st.step();
	        	pageSize = st.columnLong(0);
	        } finally {
	            st.dispose();
	        }
        } catch(R1DBException e) {
        	throw new BlockStoreException(e, "Errors.Blockstore.failed-to-get-block-store-page-size");
        }
        if (logger.isTraceEnabled()) {
            logger.trace("Page Size=" + pageSize);
        }
        return pageSize;
    }

    /**
     * Empties the named table with a one-off statement, timed under the label Truncate Temp Table
     * when trace is on; the name is placed straight into the SQL.
     */
    private void truncateTempTable(String tableName) throws BlockStoreException {
    	try {
	    	R1DBStatement ps = connection.prepare("DELETE FROM " + tableName, false);
	    	try {
		    	executeUpdatePS(ps, "Truncate Temp Table");
	    	} finally {
	    		ps.dispose();
	    	}
    	} catch(R1DBException e) {
    		throw new BlockStoreException(e, "Errors.Blockstore.failed-to-truncate-temporary-block-table");
    	}
    }

    /**
     * Prefixes the query with planType, then appends each row's columns joined by |. A line
     * separator is added once, before the first row, and a plan with no rows yields an empty
     * string.
     */
    private String doExplainQuery(String planType, String query) throws BlockStoreException {
        try {
	        StringBuilder sb = new StringBuilder(planType);
	        sb.append(" ").append(query);
	    	R1DBStatement ps = connection.prepare(sb.toString(), false);
	        try {
		        int colCount = ps.columnCount();
		        String lineSeparator = System.getProperty("line.separator");
		        boolean firstLine = true;
		        StringBuilder results = new StringBuilder();
		        while (ps.step()) {
		            if (firstLine) {
		            	results.append(lineSeparator);
		                firstLine = false;
		            }
		            for (int i = 0; i < colCount; i++) {
		                if (i != 0) {
		                	results.append("|");
		                }
		                results.append(ps.columnString(i));
		            }
		        }
		        return results.toString();
	        } finally {
	        	ps.dispose();
	        }
        } catch(R1DBException e) {
        	throw new BlockStoreException(e,"Errors.Blockstore.failed-to-explain-query");
        }
    }

    private String explainQueryPlan(String query) throws BlockStoreException {
    	return doExplainQuery("EXPLAIN QUERY PLAN", query);
    }

    /**
     * Writes a header line, the plan and a blank line to the debug log.
     */
    private void printExplainQueryDebug(String query) throws BlockStoreException {
    	String queryPlan = explainQueryPlan(query);
        logger.debug("EXPLAIN QUERY PLAN (" + query + "):");
        logger.debug(queryPlan);
        logger.debug("");
    }

    /**
     * Bounds the pages per vacuum step by half the usable disk space. Example: 10 GiB usable gives
     * 5,368,709,120 bytes, which at 32768-byte pages is 163,840 pages; a request for 1000 stays
     * 1000, and one for 200,000 becomes 163,840. Above Integer.MAX_VALUE pages the request is
     * returned as is, which also keeps the int cast below from overflowing. Zero pages throws
     * not-enough-usable-space, and the result is at least 1.
     */
    private int pickPagesPerQueryForVacuum(int requestedPages) throws BlockStoreException {
        long space = blobFile.getUsableSpace() / 2;
        long possiblePagesToVacuum = space / getPageSize();
        if (possiblePagesToVacuum > MAX_PAGE_COUNT_LIMIT) {
            return requestedPages;
        } else if (possiblePagesToVacuum == 0) {
            throw new BlockStoreException("Errors.Main.not-enough-usable-space");
        } else {
            int ppq = (int) possiblePagesToVacuum;
            ppq = Math.min(ppq, requestedPages);
            if (ppq <= 0) {
                ppq = 1;
            }
            return ppq;
        }
    }
    
    @Override
    public VacuumTask2 startVacuum(int requestedPages) throws BlockStoreException {
        if (requestedPages <= 0) {
            throw new IllegalArgumentException("Attempt to vacuum 0 or less pages");
        }
        final int numPages = pickPagesPerQueryForVacuum(requestedPages);
        try {
        	return new VacuumTask2() {
        		// Prepared in the anonymous class's field initializer, so a prepare failure
        		// happens while the task is constructed and is caught by the enclosing catch.
        		R1DBStatement statement = connection.prepare("PRAGMA " + SCHEMA_PREFIX + "incremental_vacuum(" + numPages + ")", false);
        		
                @Override
                public boolean continueVacuum() throws BlockStoreException {
                    try {
                        return statement.step();
                    } catch (R1DBException e) {
                        throw new BlockStoreException(e, "Failed to continue to vacuum the block store");
                    }
                }

                @Override
                public void close() throws BlockStoreException {
                    statement.dispose();
                }
            };
        } catch( R1DBException e ) {
        	e.printStackTrace();
        	throw new BlockStoreException(e,"Failed to vacuum block store");
        }
    }
}
