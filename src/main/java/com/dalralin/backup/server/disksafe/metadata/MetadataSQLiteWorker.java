package com.dalralin.backup.server.disksafe.metadata;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.dalralin.r1db.R1DBConnection;
import com.dalralin.r1db.R1DBStatement;
import com.dalralin.rest.JSONHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;
import org.bouncycastle.util.encoders.Base64;

/**
 * Subclasses implement only doWork, and call() is final, so the create/open/transaction/close
 * sequence around doWork stays fixed. An instance holds one connection and its statements between
 * open and close, and nothing here synchronizes those fields, so one instance should not run calls
 * from two threads at once.
 */
public abstract class MetadataSQLiteWorker implements Callable<Void> {
    /**
     * Used only by cleanupLeftoverMetadata for its batch progress and statement trace messages.
     */
    private static final Logger debug = Logger.getLogger(MetadataSQLiteWorker.class);

    /**
     * Caps how many recovery-point IDs, and so how many placeholders, go into one DELETE built by
     * cleanupLeftoverMetadata. It does not cap the rows deleted, since each ID can match many
     * KitchenSink rows.
     */
    public static final Integer METADATA_CLEANUP_MAX_ROW_COUNT = 500;

    /**
     * Shared by createTables for new files and by createBlockStoreArchive for already open ones;
     * IF NOT EXISTS lets both run on a file that already has the table. The key allows one row per
     * recovery point, device and session key, with the key stored as Base64 text by
     * insertBlockStoreArchive.
     */
    public static final String CREATE_BLOCKSTORE_ARCHIVE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS BlockStoreArchive" +
            "(recoveryPoint INTEGER NOT NULL, " +
            "device TEXT NOT NULL, " +
            "sessionKey TEXT NOT NULL, " +
            "blockStoreID INTEGER NOT NULL, " +
            "PRIMARY KEY(recoveryPoint, device, sessionKey) )";

    //DB variables
    private String dsPath = "";
    /**
     * When true, call() brackets doWork with begin and commit and rolls back on an exception. The
     * static write helpers set it; the static read helpers leave it false.
     */
    private boolean useTransaction = false;

    /**
     * Replaced by doWork's return value only when doWork returns normally. Until then getResult
     * hands back this placeholder Object, which fails the caller-side cast if a specific type is
     * expected.
     */
    private Object result = new Object();
    /**
     * Non-null only between init and close; init and checkConnection both test for null to tell
     * whether a connection exists.
     */
    private R1DBConnection conn = null;

    private boolean pragmasConfigured = false;

    public static final int DEFAULT_PAGE_CACHE_SIZE_IN_PAGES = 512;
    /**
     * Integer.MAX_VALUE pages; at 32768 bytes per page that is about 2^31 × 2^15 = 2^46 bytes,
     * roughly 64 TiB.
     */
    public static final long DEFAULT_MAX_PAGE_COUNT = 2147483647;
    public static final String CREATE_TABLES_SUPPORTING_LEGACY_FILE_FORMAT = "OFF";
    public static final String DEFAULT_COUNT_CHANGES = "OFF";
    public static final String READ_UNCOMMITTED = "true";
    /**
     * SQLite applies page_size only before the first table is written, which is why configPragmas
     * sets it before createTables runs.
     */
    public static final int DB_PAGE_SIZE = 32768;
    /**
     * WAL journal mode is recorded in the database file itself, so setting it once at creation
     * keeps it for later opens of the same file.
     */
    public static final String DEFAULT_JOURNAL_MODE = "WAL";
    public static final int DEFAULT_BUSY_TIMEOUT = 5000;

    //cached prepared statements
    private R1DBStatement getListStatement = null;
    private R1DBStatement insertStatement = null;
    private R1DBStatement updateStatement = null;
    private R1DBStatement updateOptionalStatement = null;
    private R1DBStatement deleteStatement = null;
    private R1DBStatement getItemStatement = null;
    private R1DBStatement deleteByOptionalStatement = null;
    private R1DBStatement deleteByRPStatement = null;
    private R1DBStatement getListByContextStatement = null;
    private R1DBStatement getListByUniqueIDStatement = null;
    private R1DBStatement getListByOptionalIDStatement = null;
    private R1DBStatement getListByUniqueAndOptionalIDStatement = null;
    private R1DBStatement getItemByOptionalIDStatement = null;
    private R1DBStatement getItemByRPAndOptionalStatement = null;
    private R1DBStatement getItemByRPAndUniqueStatement = null;
    private R1DBStatement getItemByRPStatement = null;
    private R1DBStatement getItemByLikeUnique = null;
    private R1DBStatement getItemByLikeOptional = null;
    private R1DBStatement checkTableExistsStatement = null;
    /**
     * The last four statements are not prepared by prepareStatements. Their own methods prepare
     * them on first use, and cleanupStatements still disposes them with the rest.
     */
    private R1DBStatement insertBlockStoreArchiveStatement = null;
    private R1DBStatement getSessionKeyStatement = null;
    private R1DBStatement getBlockStoreIDStatement = null;
    private R1DBStatement getBlockStoreIDWithKeyStatement = null;

    /**
     * Workers built this way run doWork without begin and commit, as every static read helper
     * does.
     */
    public MetadataSQLiteWorker(String dsPath) {
        this(dsPath, false);
    }

    /**
     * dsPath is the datastore root; constructPath places the database file beneath it.
     */
    public MetadataSQLiteWorker(String dsPath, boolean useTransaction) {
        this.dsPath = dsPath;
        this.useTransaction = useTransaction;
    }

    /**
     * Performs the work against the open database.
     *
     * @return the value made available through getResult()
     * @throws Exception
     */
    public abstract Object doWork() throws Exception;

    /**
     * Runs one full database session per invocation and rethrows any exception after cleanup. The
     * static helpers call it directly, on the calling thread, rather than through an executor.
     */
    @Override
    public final Void call() throws Exception {
        try {
            if (!exists()) {
                //database does not exist - need to create it
                create();
            }
            open();

            if (useTransaction) {
                beginTransaction();
            }

            //perform the abstract method specific to this helper
            result = doWork();

            // Commit happens only after doWork returns, with result already assigned; all of
            // doWork's writes become permanent together here.
            if (useTransaction) {
                finishTransaction();
            }
        }
        catch (Exception ex) {
            // With a transaction, a failure in doWork or in commit rolls back all of doWork's
            // writes before the original exception is rethrown to the caller.
            if (useTransaction) {
                rollbackTransaction();
            }
            throw ex;
        } finally {
            // Runs on success and failure alike, so the cached statements and the connection are
            // released whether or not doWork succeeded.
            close();
        }

        // Callable requires a return value; the real output goes through getResult.
        return null;
    }

    /**
     * Unchecked cast: the caller chooses T, so it must match what doWork returned, or a
     * ClassCastException surfaces where the value is assigned.
     */
    public <T> T getResult() {
        return (T)result;
    }

    /**
     * Every worker for the same dsPath resolves to the same file, dsPath/metadata2/Metadata.db.
     * exists and init both go through this path.
     */
    private Path constructPath() {
        return Paths.get(dsPath, "metadata2", "Metadata.db");
    }

    /**
     * Checks only that the file is present. A file that exists but lacks the tables is opened as
     * it is and never passed to create.
     */
    public boolean exists() {
        return Files.exists(constructPath());
    }

    /**
     * Prepare connection object.
     *
     * @throws Exception
     */
    private void init() throws Exception {
        // Idempotent: in a call() that first creates the file, open() reaches this point with the
        // connection already made and returns.
        if (conn != null) {
            //already initialized
            return;
        }
        conn = new R1DBConnection(constructPath().toFile());
        conn.open();
    }

    /**
     * Configure pragmas
     *
     * @throws Exception
     */
    private void configPragmas(boolean shouldExec) throws Exception {
        if (pragmasConfigured) {
            //already configured for this session
            return;
        }
        pragmasConfigured = true;

        // page_size is set before journal_mode because SQLite cannot change the page size of a
        // database in WAL mode, and both are set before createTables writes the first table.
        if (shouldExec) {

            //explicitly set page_size to 32768
            conn.exec("PRAGMA page_size = " + DB_PAGE_SIZE);

            //set CREATE_TABLES_SUPPORTING_LEGACY_FILE_FORMAT to "OFF" this is a new DB file
            conn.exec("PRAGMA legacy_file_format = " + CREATE_TABLES_SUPPORTING_LEGACY_FILE_FORMAT);
            conn.exec("PRAGMA max_page_count = " + DEFAULT_MAX_PAGE_COUNT);
            conn.exec("PRAGMA journal_mode = " + DEFAULT_JOURNAL_MODE);
        }

        //perform on open pragmas

        //Set busy timeout to wait up to 5 seconds
        conn.exec("PRAGMA busy_timeout = " + DEFAULT_BUSY_TIMEOUT);
        conn.exec("PRAGMA count_changes = " + DEFAULT_COUNT_CHANGES);
        conn.exec("PRAGMA read_uncommitted = " + READ_UNCOMMITTED);
        conn.exec("PRAGMA cache_size = " + DEFAULT_PAGE_CACHE_SIZE_IN_PAGES);
    }

    /**
     * Creates the database tables.
     * Only called once when database is initialized.
     *
     * @throws Exception
     */
    private void createTables() throws Exception {
        // KitchenSink holds every object type in one table: context is the class's simple name and
        // serializedData its JSON bytes. The four-part primary key lets the same uniqueID appear
        // under different recovery points or optionalIDs. This plain create table has no IF NOT
        // EXISTS, so it fails on a file that already has the table, and it runs only on the create
        // path.
        conn.exec("create table KitchenSink(recoveryPoint INTEGER NOT NULL, context TEXT NOT NULL, uniqueID TEXT NOT NULL, optionalID TEXT NOT NULL, serializedData BLOB NOT NULL, PRIMARY KEY(recoveryPoint, context, uniqueID, optionalID))");
        // Serves lookups by optionalID that have no recovery point, such as deleteItemByOptionalID
        // and getList(cls, optionalID). Queries that begin with recoveryPoint can use the primary
        // key instead.
        conn.exec("create index if not exists optionalIDIndex on KitchenSink(optionalID)");
        conn.exec(CREATE_BLOCKSTORE_ARCHIVE_TABLE_QUERY);
    }

    /**
     * Prepares all cached statements.
     *
     * @throws Exception
     */
    private void prepareStatements() throws Exception {
        // Each statement is prepared once per connection and reused. The query methods bind, step
        // and then reset in a finally block, so a statement is ready for its next use even after
        // an exception. The null checks make a repeated call harmless, and cleanupStatements sets
        // the fields back to null so the next open prepares fresh statements.
        if (getListStatement == null) {
            getListStatement = conn.prepare("select serializedData from KitchenSink where recoveryPoint = ? and context = ? and optionalID = ?", false);
        }

        if (insertStatement == null) {
            insertStatement = conn.prepare("insert into KitchenSink(recoveryPoint, context, uniqueID, optionalID, serializedData) values(?, ?, ?, ?, ?)", false);
        }

        if (updateStatement == null) {
            // serializedData comes first in the column list, so updateItem binds the data at index
            // 1 and the four key values after it. Insert or replace removes any row with the same
            // four-part key before inserting.
            updateStatement = conn.prepare("insert or replace into KitchenSink(serializedData, recoveryPoint, context, uniqueID, optionalID) values (?, ?, ?, ?, ?)", false);
        }

        if (updateOptionalStatement == null) {
            // With update or replace, if changing optionalID would collide with another row's key,
            // SQLite deletes that other row so that this update succeeds.
            updateOptionalStatement = conn.prepare("update or replace KitchenSink set serializedData = ?, optionalID = ? where recoveryPoint = ? and context = ? and uniqueID = ?;", false);
        }

        if (deleteStatement == null) {
            deleteStatement = conn.prepare("delete from KitchenSink where recoveryPoint=? and context=? and uniqueID=? and optionalID=?", false);
        }

        if (getItemStatement == null) {
            getItemStatement = conn.prepare("select serializedData from KitchenSink where recoveryPoint = ? and context = ? and uniqueID = ? and optionalID = ?", false);
        }

        if (deleteByOptionalStatement == null) {
            deleteByOptionalStatement = conn.prepare("delete from KitchenSink where context=? and optionalID=?", false);
        }

        if (deleteByRPStatement == null) {
            deleteByRPStatement = conn.prepare("delete from KitchenSink where context=? and recoveryPoint=?", false);
        }

        if (getListByContextStatement == null) {
            getListByContextStatement = conn.prepare("select serializedData from KitchenSink where context = ?", false);
        }

        if (getListByUniqueIDStatement == null) {
            // recoveryPoint is selected, but readers take only column 0. The descending order puts
            // the newest recovery point first.
            getListByUniqueIDStatement = conn.prepare("select serializedData, recoveryPoint from KitchenSink where context = ? and uniqueID = ? order by recoveryPoint desc", false);
        }

        if (getListByOptionalIDStatement == null) {
            getListByOptionalIDStatement = conn.prepare("select serializedData from KitchenSink where context = ? and optionalID = ?", false);
        }

        if (getListByUniqueAndOptionalIDStatement == null) {
            // The descending recoveryPoint order is what lets getList with getAll false return the
            // newest matching row by stopping after the first one.
            getListByUniqueAndOptionalIDStatement = conn.prepare("select serializedData, recoveryPoint from KitchenSink where context = ? and uniqueID = ? and optionalID = ? order by recoveryPoint desc", false);
        }

        if (getItemByOptionalIDStatement == null) {
            getItemByOptionalIDStatement = conn.prepare("select serializedData from KitchenSink where context = ? and uniqueID = ? and optionalID = ?", false);
        }

        if (getItemByRPAndUniqueStatement == null) {
            getItemByRPAndUniqueStatement = conn.prepare("select serializedData from KitchenSink where recoveryPoint = ? and context = ? and uniqueID = ?", false);
        }

        if (getItemByRPAndOptionalStatement == null) {
            getItemByRPAndOptionalStatement = conn.prepare("select serializedData from KitchenSink where recoveryPoint = ? and context = ? and optionalID = ?", false);
        }

        if (getItemByRPStatement == null) {
            getItemByRPStatement = conn.prepare("select serializedData from KitchenSink where recoveryPoint = ? and context = ?", false);
        }


        if (getItemByLikeUnique == null) {
            // A LIKE comparison: '%' and '_' in the bound pattern act as wildcards.
            getItemByLikeUnique = conn.prepare("select serializedData from KitchenSink where context = ? and uniqueID like ?", false);
        }

        if (getItemByLikeOptional == null) {
            getItemByLikeOptional = conn.prepare("select serializedData, recoveryPoint from KitchenSink where context = ? and optionalID like ? order by recoveryPoint desc", false);
        }

        if (checkTableExistsStatement == null) {
            // sqlite_master rows carry a tbl_name for tables and for indexes on them; any matching
            // row counts as the name existing.
            checkTableExistsStatement = conn.prepare("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = ?", false);
        }
    }


    /**
     * Disposes each statement that is set and nulls it, including the lazily prepared
     * BlockStoreArchive statements. close calls it before disposing the connection, since the
     * statements belong to that connection.
     */
    private void cleanupStatements() {
        if (getListStatement != null) {
            getListStatement.dispose();
            getListStatement = null;
        }

        if (insertStatement != null) {
            insertStatement.dispose();
            insertStatement = null;
        }

        if (updateStatement != null) {
            updateStatement.dispose();
            updateStatement = null;
        }

        if (updateOptionalStatement != null) {
            updateOptionalStatement.dispose();
            updateOptionalStatement = null;
        }

        if (deleteStatement != null) {
            deleteStatement.dispose();
            deleteStatement = null;
        }

        if (getItemStatement != null) {
            getItemStatement.dispose();
            getItemStatement = null;
        }

        if (deleteByOptionalStatement != null) {
            deleteByOptionalStatement.dispose();
            deleteByOptionalStatement = null;
        }

        if (deleteByRPStatement != null) {
            deleteByRPStatement.dispose();
            deleteByRPStatement = null;
        }

        if (getListByContextStatement != null) {
            getListByContextStatement.dispose();
            getListByContextStatement = null;
        }

        if (getListByUniqueIDStatement != null) {
            getListByUniqueIDStatement.dispose();
            getListByUniqueIDStatement = null;
        }

        if (getListByOptionalIDStatement != null) {
            getListByOptionalIDStatement.dispose();
            getListByOptionalIDStatement = null;
        }

        if (getListByUniqueAndOptionalIDStatement != null) {
            getListByUniqueAndOptionalIDStatement.dispose();
            getListByUniqueAndOptionalIDStatement = null;
        }

        if (getItemByOptionalIDStatement != null) {
            getItemByOptionalIDStatement.dispose();
            getItemByOptionalIDStatement = null;
        }

        if (getItemByRPAndUniqueStatement != null) {
            getItemByRPAndUniqueStatement.dispose();
            getItemByRPAndUniqueStatement = null;
        }

        if (getItemByRPAndOptionalStatement != null) {
            getItemByRPAndOptionalStatement.dispose();
            getItemByRPAndOptionalStatement = null;
        }

        if (getItemByRPStatement != null) {
            getItemByRPStatement.dispose();
            getItemByRPStatement = null;
        }


        if (getItemByLikeUnique != null) {
            getItemByLikeUnique.dispose();
            getItemByLikeUnique = null;
        }

        if (getItemByLikeOptional != null) {
            getItemByLikeOptional.dispose();
            getItemByLikeOptional = null;
        }

        if (checkTableExistsStatement != null) {
            checkTableExistsStatement.dispose();
            checkTableExistsStatement = null;
        }

        if (insertBlockStoreArchiveStatement != null) {
            insertBlockStoreArchiveStatement.dispose();
            insertBlockStoreArchiveStatement = null;
        }

        if (getSessionKeyStatement != null) {
            getSessionKeyStatement.dispose();
            getSessionKeyStatement = null;
        }

        if (getBlockStoreIDStatement != null) {
            getBlockStoreIDStatement.dispose();
            getBlockStoreIDStatement = null;
        }

        if (getBlockStoreIDWithKeyStatement != null) {
            getBlockStoreIDWithKeyStatement.dispose();
            getBlockStoreIDWithKeyStatement = null;
        }
    }

    /**
     * Checks if there is a valid connection, otherwise throw exception
     */
    private void checkConnection() throws Exception {
        // Guards every public instance method. Outside call(), before open or after close, conn is
        // null, and this throws a clear message instead of a NullPointerException on a statement
        // field.
        if (conn == null) {
            throw new Exception("Not connected to database");
        }
    }

    /**
     * Creates a SQLite DB file on disk.  Also creates all necessary tables.
     * Assumes that database file does not exist.
     *
     * @throws Exception
     */
    private void create() throws Exception {
        //initialize internal connection object
        init();

        //Execute PRAGMAS for sqlite database. This will create a brand new empty DB file
        configPragmas(true);

        //Now that the database is initialized and configured, create the database tables
        createTables();
    }

    /**
     * Open an existing database.
     * Assumes file already exist.
     *
     * @throws Exception
     */
    private void open() throws Exception {
        //initialize internal connection object
        init();

        //Execute PRAGMAS for sqlite database.  This will open a database file that already exists
        configPragmas(false);

        // On the create path this runs after createTables in the same call(), so the KitchenSink
        // statements find their table.
        prepareStatements();
    }

    /**
     * Close the database and clean up all resources.
     * Helper must be re-initialized if reuse is desired.
     *
     * @throws Exception
     */
    private void close() throws Exception {
        // Afterwards conn is null and checkConnection rejects further instance calls, so the
        // worker methods cannot be used once call() has returned.
        if (conn == null) {
            return;
        }

        if (!conn.isOpen()) {
            return;
        }

        cleanupStatements();
        conn.dispose();
        conn = null;
    }

    /**
     * A plain BEGIN is deferred in SQLite: the write lock is taken at the first write, and
     * busy_timeout controls how long that waits.
     */
    private void beginTransaction() throws Exception {
        conn.exec("begin");
    }

    private void finishTransaction() throws Exception {
        conn.exec("commit");
    }

    private void rollbackTransaction() throws Exception {
        conn.exec("rollback");
    }

    /**
     * Create custom query against datastore
     *
     * @param sql
     * @return
     * @throws Exception
     */
   public R1DBStatement customQuery(String sql) throws Exception {
       // Uses the one-argument prepare and keeps the statement in no field, so cleanupStatements
       // never disposes it. The caller disposes it before call() closes the connection, as
       // cleanupLeftoverMetadata does with its own statements.
       checkConnection();
       return conn.prepare(sql);
   }

    /**
     * Retrieve data object from datastore
     *
     * @param cls
     * @param uniqueID
     * @param optionalID
     * @param <T>
     * @return
     * @throws Exception
     */
 public <T> T getItem(long recoveryPointID, Class<T> cls, String uniqueID, String optionalID) throws Exception {
        // Matches the exact four-part primary key, so at most one row is found, and null is
        // returned when none is. Context is cls.getSimpleName(), so classes with the same simple
        // name in different packages share rows.
        checkConnection();

        try {
            T item = null;
            getItemStatement.bind(1, recoveryPointID);
            getItemStatement.bind(2, cls.getSimpleName());
            getItemStatement.bind(3, uniqueID);
            getItemStatement.bind(4, optionalID);
            if (getItemStatement.step()) {
                byte[] serializedData = getItemStatement.columnBlob(0);
                // JSONHelper takes a Jackson JavaType; building it from cls makes cls the
                // deserialization target.
                JavaType type = TypeFactory.defaultInstance().constructType(cls);
                item = (T) JSONHelper.deserializeFromJson(serializedData, type);
            }

            return item;
        } finally {
            // Reset in finally so the statement is ready for the next bind even if binding,
            // stepping or deserializing threw.
            getItemStatement.reset();
        }
    }

    /**
     * The same lookup without the recovery point, so several rows can match. The query has no
     * ORDER BY and only the first row SQLite returns is read; null means no match.
     */
    public <T> T getItem(Class<T> cls, String uniqueID, String optionalID) throws Exception {
        checkConnection();

        try {
            T item = null;
            getItemByOptionalIDStatement.bind(1, cls.getSimpleName());
            getItemByOptionalIDStatement.bind(2, uniqueID);
            getItemByOptionalIDStatement.bind(3, optionalID);
            if (getItemByOptionalIDStatement.step()) {
                byte[] serializedData = getItemByOptionalIDStatement.columnBlob(0);
                JavaType type = TypeFactory.defaultInstance().constructType(cls);
                item = (T) JSONHelper.deserializeFromJson(serializedData, type);
            }

            return item;
        } finally {
            getItemByOptionalIDStatement.reset();
        }
    }

    /**
     * Retrieve List of data objects.
     *
     * @param cls
     * @param list
     * @param <T>
     * @return
     * @throws Exception
     */
    public <T> List<T> getList(long recoveryPointID, Class<T> cls, String list) throws Exception {
        // Binds list to the optionalID column, so it returns every object of this class in one
        // recovery point with that optionalID. No match gives an empty list, not null.
        checkConnection();

        List<T> items = new ArrayList();
        try {
            getListStatement.bind(1, recoveryPointID);
            getListStatement.bind(2, cls.getSimpleName());
            getListStatement.bind(3, list);

            while (getListStatement.step()) {
                byte[] serializedData = getListStatement.columnBlob(0);

                // The JavaType is rebuilt for each row; getList(Class) builds it once before its
                // loop, with the same result.
                JavaType type = TypeFactory.defaultInstance().constructType(cls);
                T item = (T) JSONHelper.deserializeFromJson(serializedData, type);
                items.add(item);
            }

            return items;
        } finally {
            getListStatement.reset();
        }
    }

    /**
     * All rows for one recovery point and uniqueID, across every optionalID.
     */
    public <T> List<T> getListByUnique(Class<T> cls, long recoveryPoint, String uniqueID) throws Exception {
        checkConnection();

        List<T> items = new ArrayList();
        try {
            getItemByRPAndUniqueStatement.bind(1, recoveryPoint);
            getItemByRPAndUniqueStatement.bind(2, cls.getSimpleName());
            getItemByRPAndUniqueStatement.bind(3, uniqueID);

            while (getItemByRPAndUniqueStatement.step()) {
                byte[] serializedData = getItemByRPAndUniqueStatement.columnBlob(0);

                JavaType type = TypeFactory.defaultInstance().constructType(cls);
                T item = (T) JSONHelper.deserializeFromJson(serializedData, type);
                items.add(item);
            }

            return items;
        } finally {
            getItemByRPAndUniqueStatement.reset();
        }
    }

    /**
     * The third argument is bound to the optionalID column, so this returns the rows of one
     * recovery point whose optionalID equals it.
     */
    public <T> List<T> getList(Class<T> cls, long recoveryPoint, String uniqueID) throws Exception {
        checkConnection();

        List<T> items = new ArrayList();
        try {
            getItemByRPAndOptionalStatement.bind(1, recoveryPoint);
            getItemByRPAndOptionalStatement.bind(2, cls.getSimpleName());
            getItemByRPAndOptionalStatement.bind(3, uniqueID);

            while (getItemByRPAndOptionalStatement.step()) {
                byte[] serializedData = getItemByRPAndOptionalStatement.columnBlob(0);

                JavaType type = TypeFactory.defaultInstance().constructType(cls);
                T item = (T) JSONHelper.deserializeFromJson(serializedData, type);
                items.add(item);
            }

            return items;
        } finally {
            getItemByRPAndOptionalStatement.reset();
        }
    }

    /**
     * Every stored object of this class across all recovery points.
     */
    public <T> List<T> getList(Class<T> cls) throws Exception {
        checkConnection();

        JavaType type = TypeFactory.defaultInstance().constructType(cls);
        List<T> items = new ArrayList();
        try {
            getListByContextStatement.bind(1, cls.getSimpleName());

            while (getListByContextStatement.step()) {
                byte[] serializedData = getListByContextStatement.columnBlob(0);
                T item = (T) JSONHelper.deserializeFromJson(serializedData, type);
                items.add(item);
            }
            return items;
        } finally {
            getListByContextStatement.reset();
        }
    }

    /**
     * All objects of this class in one recovery point, whatever their uniqueID and optionalID.
     */
    public <T> List<T> getList(Class<T> cls, long recoveryPoint) throws Exception {
        checkConnection();

        List<T> items = new ArrayList();
        try {
            getItemByRPStatement.bind(1, recoveryPoint);
            getItemByRPStatement.bind(2, cls.getSimpleName());

            while (getItemByRPStatement.step()) {
                byte[] serializedData = getItemByRPStatement.columnBlob(0);

                JavaType type = TypeFactory.defaultInstance().constructType(cls);
                T item = (T) JSONHelper.deserializeFromJson(serializedData, type);
                items.add(item);
            }

            return items;
        } finally {
            getItemByRPStatement.reset();
        }
    }

    /**
     * Rows for this uniqueID across all recovery points, newest recovery point first.
     */
    public <T> List<T> getListByUnique(Class<T> cls, String uniqueID) throws Exception {
        checkConnection();

        List<T> items = new ArrayList();
        try {
            getListByUniqueIDStatement.bind(1, cls.getSimpleName());
            getListByUniqueIDStatement.bind(2, uniqueID);

            while (getListByUniqueIDStatement.step()) {
                byte[] serializedData = getListByUniqueIDStatement.columnBlob(0);
                JavaType type = TypeFactory.defaultInstance().constructType(cls);
                T item = (T) JSONHelper.deserializeFromJson(serializedData, type);
                items.add(item);
            }
            return items;
        } finally {
            getListByUniqueIDStatement.reset();
        }
    }

    /**
     * Matches on optionalID across all recovery points, a lookup served by optionalIDIndex.
     */
    public <T> List<T> getList(Class<T> cls, String optionalID) throws Exception {
        checkConnection();

        List<T> items = new ArrayList();
        try {
            getListByOptionalIDStatement.bind(1, cls.getSimpleName());
            getListByOptionalIDStatement.bind(2, optionalID);

            while (getListByOptionalIDStatement.step()) {
                byte[] serializedData = getListByOptionalIDStatement.columnBlob(0);
                JavaType type = TypeFactory.defaultInstance().constructType(cls);
                T item = (T) JSONHelper.deserializeFromJson(serializedData, type);
                items.add(item);
            }

            return items;
        } finally {
            getListByOptionalIDStatement.reset();
        }
    }

    /**
     * Defaults getAll to true, returning every match.
     */
    public <T> List<T> getList(Class<T> cls, String uniqueID, String optionalID) throws Exception {
        return getList(cls, uniqueID, optionalID, true);
    }

    /**
     * Rows arrive newest recovery point first, so with getAll false the loop stops after one item.
     * For matches at recovery points 7, 5 and 3, the list then holds only the object from 7. No
     * match gives an empty list.
     */
    public <T> List<T> getList(Class<T> cls, String uniqueID, String optionalID, boolean getAll) throws Exception {
        checkConnection();

        List<T> items = new ArrayList();
        try {
            getListByUniqueAndOptionalIDStatement.bind(1, cls.getSimpleName());
            getListByUniqueAndOptionalIDStatement.bind(2, uniqueID);
            getListByUniqueAndOptionalIDStatement.bind(3, optionalID);

            while (getListByUniqueAndOptionalIDStatement.step()) {
                byte[] serializedData = getListByUniqueAndOptionalIDStatement.columnBlob(0);
                JavaType type = TypeFactory.defaultInstance().constructType(cls);
                T item = (T) JSONHelper.deserializeFromJson(serializedData, type);
                items.add(item);

                if (!getAll) {
                    break;
                }
            }

            return items;
        } finally {
            getListByUniqueAndOptionalIDStatement.reset();
        }
    }

    /**
     * likeQueryString is a LIKE pattern on uniqueID, so the caller supplies the wildcards, for
     * example "abc%" for IDs starting with abc. SQLite's LIKE ignores case for ASCII letters by
     * default.
     */
    public <T> List<T> getListFuzzy(Class<T> cls, String likeQueryString) throws Exception {
        checkConnection();
        List<T> items = new ArrayList();

        try {
            getItemByLikeUnique.bind(1, cls.getSimpleName());
            getItemByLikeUnique.bind(2, likeQueryString);

            while (getItemByLikeUnique.step()) {
                byte[] serializedData = getItemByLikeUnique.columnBlob(0);
                JavaType type = TypeFactory.defaultInstance().constructType(cls);
                T item = (T) JSONHelper.deserializeFromJson(serializedData, type);
                items.add(item);
            }
        }
        finally {
            /*
             * Always reset the statement so it does not affect subsequent queries
             */
            getItemByLikeUnique.reset();
        }

        return items;
    }

    /**
     * Like getListFuzzy, but the pattern is applied to optionalID and results come newest recovery
     * point first.
     */
    public <T> List<T> getListOptionalFuzzy(Class<T> cls, String optionalLikeQuery) throws Exception {
        checkConnection();
        List<T> items = new ArrayList();

        try {
            getItemByLikeOptional.bind(1, cls.getSimpleName());
            getItemByLikeOptional.bind(2, optionalLikeQuery);

            while (getItemByLikeOptional.step()) {
                byte[] serializedData = getItemByLikeOptional.columnBlob(0);
                JavaType type = TypeFactory.defaultInstance().constructType(cls);
                T item = (T) JSONHelper.deserializeFromJson(serializedData, type);
                items.add(item);
            }
        }
        finally {
            /*
             *  Always reset the statement so it does not affect subsequent queries
             */
            getItemByLikeOptional.reset();
        }

        return items;
    }

    /**
     * Insert an item in the datastore.
     *
     * @param obj
     * @throws Exception
     */
    public <T> void insertItem(Class<T> cls, SQLiteObject obj) throws Exception {
        // Takes the recovery point from the object itself. getRecoveryPointID returns a Long that
        // is unboxed here, so a null value throws NullPointerException.
        insertItem(obj.getRecoveryPointID(), cls, obj);
    }

    /**
     * Objects whose isValid is false are skipped with no row written. The key comes from
     * getSQLiteID and getOptionalID, which fill NOT NULL columns. This plain insert conflicts with
     * an existing row holding the same four key values; updateItem handles that case with insert
     * or replace.
     */
    public <T> void insertItem(long recoveryPointID, Class<T> cls, SQLiteObject obj) throws Exception {
        checkConnection();

        if (!obj.isValid()) return;

        String sqliteID = obj.getSQLiteID();
        String optionalID = obj.getOptionalID();

        try {
            // The JSON text is converted to bytes with the platform default charset, and those
            // bytes are bound as the BLOB.
            byte[] serializedData = JSONHelper.serializeToJson(obj).getBytes();
            insertStatement.bind(1, recoveryPointID);
            insertStatement.bind(2, cls.getSimpleName());
            insertStatement.bind(3, sqliteID);
            insertStatement.bind(4, optionalID);
            insertStatement.bind(5, serializedData);
            insertStatement.step();
        } finally {
            insertStatement.reset();
        }
    }

    /**
     * Updates an item in the datastore.
     *
     * @param obj
     * @throws Exception
     */
    public <T> void updateItem(Class<T> cls, SQLiteObject obj) throws Exception {
        // The recovery point comes from the object, as in insertItem(Class, SQLiteObject).
        updateItem(obj.getRecoveryPointID(), cls, obj);
    }

    /**
     * Upserts on the full key. Because optionalID is part of the key, changing an object's
     * optionalID adds a second row instead of replacing the first; updateItemOptional covers that
     * case.
     */
    public <T> void updateItem(long recoveryPointID, Class<T> cls, SQLiteObject obj) throws Exception {
        checkConnection();

        if (!obj.isValid()) return;

        String sqliteID = obj.getSQLiteID();
        String optionalID = obj.getOptionalID();

        try {
            byte[] serializedData = JSONHelper.serializeToJson(obj).getBytes();
            // The binding order follows the statement's column list, with the data first.
            updateStatement.bind(1, serializedData);
            updateStatement.bind(2, recoveryPointID);
            updateStatement.bind(3, cls.getSimpleName());
            updateStatement.bind(4, sqliteID);
            updateStatement.bind(5, optionalID);
            updateStatement.step();
        } finally {
            updateStatement.reset();
        }
    }

    public <T> void updateItemOptional(Class<T> cls, SQLiteObject obj) throws Exception {
        updateItemOptional(obj.getRecoveryPointID(), cls, obj);
    }

    /**
     * Matches on recovery point, context and uniqueID only, then overwrites both the data and
     * optionalID, moving an object to a new optionalID in place. If no row matches, nothing is
     * written.
     */
    public <T> void updateItemOptional(long recoveryPointID, Class<T> cls, SQLiteObject obj) throws Exception {
        checkConnection();

        if (!obj.isValid()) return;

        String sqliteID = obj.getSQLiteID();
        String optionalID = obj.getOptionalID();

        try {
            byte[] serializedData = JSONHelper.serializeToJson(obj).getBytes();
            updateOptionalStatement.bind(1, serializedData);
            updateOptionalStatement.bind(2, optionalID);
            updateOptionalStatement.bind(3, recoveryPointID);
            updateOptionalStatement.bind(4, cls.getSimpleName());
            updateOptionalStatement.bind(5, sqliteID);
            updateOptionalStatement.step();
        } finally {
            updateOptionalStatement.reset();
        }
    }

    /**
     * Deletes an item from the datastore
     *
     * @param obj
     * @throws Exception
     */
    public <T> void deleteItem(Class<T> cls, SQLiteObject obj) throws Exception {
        deleteItem(obj.getRecoveryPointID(), cls, obj);
    }

    /**
     * Unlike insert and update, this does not consult isValid. It removes the row with the exact
     * four-part key and does nothing when none matches.
     */
    public <T> void deleteItem(long recoveryPointID, Class<T> cls, SQLiteObject obj) throws Exception {
        checkConnection();

        String sqliteID = obj.getSQLiteID();
        String optionalID = obj.getOptionalID();

        try {
            deleteStatement.bind(1, recoveryPointID);
            deleteStatement.bind(2, cls.getSimpleName());
            deleteStatement.bind(3, sqliteID);
            deleteStatement.bind(4, optionalID);
            deleteStatement.step();
        } finally {
            deleteStatement.reset();
        }
    }

    /**
     * Removes this class's rows with that optionalID in every recovery point.
     */
    public <T> void deleteItemByOptionalID(Class<T> cls, String optionalID) throws Exception {
        checkConnection();

        try {
            deleteByOptionalStatement.bind(1, cls.getSimpleName());
            deleteByOptionalStatement.bind(2, optionalID);
            deleteByOptionalStatement.step();
        } finally {
            deleteByOptionalStatement.reset();
        }
    }

    /**
     * Removes all rows of this class in one recovery point; the binding order is context and then
     * recovery point, to match the statement.
     */
    public <T> void deleteItemsByRecoveryPoint(Class<T> cls, long recoveryPoint) throws Exception {
        checkConnection();

        try {

            deleteByRPStatement.bind(1, cls.getSimpleName());
            deleteByRPStatement.bind(2, recoveryPoint);
            deleteByRPStatement.step();
        } finally {
            deleteByRPStatement.reset();
        }
    }

    /**
     * Returns true when at least one sqlite_master row has this tbl_name, and false otherwise.
     */
    public boolean checkTableExists(String tableName) throws Exception {
        checkConnection();
        try {
            boolean exists = false;
            checkTableExistsStatement.bind(1, tableName);
            if (checkTableExistsStatement.step()) {
                exists = true;
            }
            return exists;
        }
        finally {
            checkTableExistsStatement.reset();
        }
    }

    /**
     * Deletes every KitchenSink row of any class whose recovery point is in the list, and leaves
     * BlockStoreArchive alone. IDs go in batches of at most METADATA_CLEANUP_MAX_ROW_COUNT per
     * statement: 1,203 IDs give batches of 500, 500 and 203. An empty list runs no statement; a
     * null list or a null element throws.
     */
    public void cleanupLeftoverMetadata(List<Long> recoveryPointIDs) throws Exception {
        checkConnection();
        debug.debug("cleanupLeftoverMetadata: Cleaning up " + recoveryPointIDs.size() + " recovery point(s)");

        // Works on a copy, so popping IDs off the queue leaves the caller's list untouched.
        LinkedList<Long> removalQueue = new LinkedList<>(recoveryPointIDs);
        int remaining = recoveryPointIDs.size();

        while (remaining > 0) {
            int batchSize;
            if (remaining > METADATA_CLEANUP_MAX_ROW_COUNT) {
                batchSize = METADATA_CLEANUP_MAX_ROW_COUNT;
            }
            else {
                batchSize = remaining;
            }

            // Each batch pops exactly batchSize IDs, so after this subtraction remaining equals
            // what will be left in the queue once the batch is bound.
            remaining -= batchSize;
            debug.debug("cleanupLeftoverMetadata: Removing " + batchSize + " row(s)");

            // For batchSize 3 this builds DELETE FROM KitchenSink WHERE recoveryPoint IN (?,?,?).
            StringBuilder sb = new StringBuilder();
            sb.append("DELETE FROM KitchenSink WHERE recoveryPoint IN (?");
            for (int i=1; i<batchSize; i++) {
                sb.append(",?");
            }
            sb.append(")");
            if (debug.isTraceEnabled()) debug.trace("cleanupLeftoverMetadata: " + sb.toString());

            // A fresh statement is prepared for each batch because the placeholder count changes
            // with batchSize. It is disposed in finally since it is not one of the cached
            // statements.
            R1DBStatement p = conn.prepare(sb.toString());
            try {
                for (int i=1; i <= batchSize; i++) {
                    p.bind(i, removalQueue.pop().longValue());
                }

                // A single step runs the whole DELETE. Without an open transaction, SQLite commits
                // each batch on its own.
                p.step();
            }
            finally {
                p.dispose();
            }
        }
    }

    /**
     * Creates BlockStoreArchive on an already open database; because of IF NOT EXISTS, it changes
     * nothing when the table is already there.
     */
    public void createBlockStoreArchive() throws Exception {
        checkConnection();
        conn.exec(CREATE_BLOCKSTORE_ARCHIVE_TABLE_QUERY);
    }

    /**
     * Stores the key bytes as Base64 text. getSessionKey decodes that text back, and
     * getBlockStoreID with a byte[] encodes in the same way, so its text comparison matches.
     */
    public void insertBlockStoreArchive(long recoveryPoint, String device, byte[] sessionKey, long blockStoreID) throws Exception {
        insertBlockStoreArchive(recoveryPoint, device, new String(Base64.encode(sessionKey)), blockStoreID);
    }

    /**
     * The statement is prepared on first use and kept until close. The primary key allows one row
     * per recovery point, device and session key, so a second insert of the same three values
     * conflicts.
     */
    public void insertBlockStoreArchive(long recoveryPoint, String device, String sessionKey, long blockStoreID) throws Exception {
        checkConnection();
        if (insertBlockStoreArchiveStatement == null) {
            insertBlockStoreArchiveStatement = conn.prepare("INSERT INTO BlockStoreArchive(recoveryPoint, device, sessionKey, blockStoreID) VALUES (?, ?, ?, ?)", false);
        }

        try {
            insertBlockStoreArchiveStatement.bind(1, recoveryPoint);
            insertBlockStoreArchiveStatement.bind(2, device);
            insertBlockStoreArchiveStatement.bind(3, sessionKey);
            insertBlockStoreArchiveStatement.bind(4, blockStoreID);
            insertBlockStoreArchiveStatement.step();
        }
        finally {
            insertBlockStoreArchiveStatement.reset();
        }
    }

    /**
     * Returns the key recorded at the latest recovery point not after the one requested. With rows
     * for this device at 10 and 20, a request for 15 gets the key from 10 and one for 25 the key
     * from 20; below 10 it gets null. Column 1 is sessionKey and column 0 is recoveryPoint.
     */
    public byte[] getSessionKey(long recoveryPoint, String device) throws Exception {
        checkConnection();
        byte[] sessionKeyBytes = null;

        if (getSessionKeyStatement == null) {
            getSessionKeyStatement = conn.prepare("SELECT recoveryPoint, sessionKey FROM BlockStoreArchive WHERE recoveryPoint <= ? AND device = ? ORDER BY recoveryPoint DESC LIMIT 1", false);
        }

        try {
            getSessionKeyStatement.bind(1, recoveryPoint);
            getSessionKeyStatement.bind(2, device);
            if (getSessionKeyStatement.step()) {
                sessionKeyBytes = Base64.decode(getSessionKeyStatement.columnString(1));
            }
        }
        finally {
            getSessionKeyStatement.reset();
        }

        return sessionKeyBytes;
    }

    /**
     * Uses the same at-or-before lookup as getSessionKey and returns -1 when this device has no
     * row at or before the recovery point.
     */
    public long getBlockStoreID(long recoveryPoint, String device) throws Exception {
        checkConnection();
        long blockStoreID = -1;

        if (getBlockStoreIDStatement == null) {
            getBlockStoreIDStatement = conn.prepare("SELECT recoveryPoint, blockStoreID FROM BlockStoreArchive WHERE recoveryPoint <= ? AND device = ? ORDER BY recoveryPoint DESC LIMIT 1", false);
        }

        try {
            getBlockStoreIDStatement.bind(1, recoveryPoint);
            getBlockStoreIDStatement.bind(2, device);
            if (getBlockStoreIDStatement.step()) {
                blockStoreID = getBlockStoreIDStatement.columnLong(1);
            }
        }
        finally {
            getBlockStoreIDStatement.reset();
        }

        return blockStoreID;
    }

    /**
     * A null key returns -1 without touching the database or checking the connection.
     */
    public long getBlockStoreID(long recoveryPoint, String device, byte[] sessionKey) throws Exception {
        if (sessionKey != null) {
            return getBlockStoreID(recoveryPoint, device, new String(Base64.encode(sessionKey)));
        }
        else {
            return -1;
        }
    }

    /**
     * Narrows the at-or-before lookup to rows whose stored Base64 key text equals sessionKey, and
     * returns -1 when there is no such row.
     */
    public long getBlockStoreID(long recoveryPoint, String device, String sessionKey) throws Exception {
        checkConnection();
        long blockStoreID = -1;

        if (getBlockStoreIDWithKeyStatement == null) {
            getBlockStoreIDWithKeyStatement = conn.prepare("SELECT recoveryPoint, blockStoreID FROM BlockStoreArchive WHERE recoveryPoint <= ? AND device = ? AND sessionKey = ? ORDER BY recoveryPoint DESC LIMIT 1", false);
        }

        try {
            getBlockStoreIDWithKeyStatement.bind(1, recoveryPoint);
            getBlockStoreIDWithKeyStatement.bind(2, device);
            getBlockStoreIDWithKeyStatement.bind(3, sessionKey);
            if (getBlockStoreIDWithKeyStatement.step()) {
                blockStoreID = getBlockStoreIDWithKeyStatement.columnLong(1);
            }
        }
        finally {
            getBlockStoreIDWithKeyStatement.reset();
        }

        return blockStoreID;
    }

    /**
     * From here on, each static helper builds a throwaway worker, runs call() on the calling
     * thread and reads the result. Every call opens the file, creating it if it is missing, and
     * closes it again. The inner getList resolves to the instance getList(long, Class, String).
     */
    public static <T> List<T> getList(final String dsPath, final long recoveryPointID, final Class<T> cls, final String optionalID) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath) {
            @Override
            public Object doWork() throws Exception {
                return getList(recoveryPointID, cls, optionalID);
            }
        };
        sm.call();
        return sm.<List<T>>getResult();
    }

    /**
     * Every recovery point's rows for this uniqueID, newest first.
     */
    public static <T> List<T> getListByUnique(final String dsPath, final Class<T> cls, final String uniqueID) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath) {
            @Override
            public Object doWork() throws Exception {
                return getListByUnique(cls, uniqueID);
            }
        };
        sm.call();
        return sm.<List<T>>getResult();
    }

    /**
     * Inside the anonymous class, getList(cls, list) resolves to the instance getList(Class,
     * String), which matches on optionalID.
     */
    public static <T> List<T> getList(final String dsPath, final Class<T> cls, final String list) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath) {
            @Override
            public Object doWork() throws Exception {
                return getList(cls, list);
            }
        };
        sm.call();
        return sm.<List<T>>getResult();
    }

    public static <T> List<T> getList(final String dsPath, final Class<T> cls, final String uniqueID, final String optionalID) throws Exception {
        return getList(dsPath, cls, uniqueID, optionalID, true);
    }

    /**
     * Passes getAll through; with false the list holds at most the newest match.
     */
    public static <T> List<T> getList(final String dsPath, final Class<T> cls, final String uniqueID, final String optionalID, final boolean getAll) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath) {
            @Override
            public Object doWork() throws Exception {
                return getList(cls, uniqueID, optionalID, getAll);
            }
        };
        sm.call();

        return sm.<List<T>>getResult();
    }

    /**
     * Returns null when the four-part key matches no row.
     */
    public static <T> T getItem(final String dsPath, final long recoveryPointID, final Class<T> cls, final String uniqueID, final String optionalID) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath) {
            @Override
            public Object doWork() throws Exception {
                return getItem(recoveryPointID, cls, uniqueID, optionalID);
            }
        };
        sm.call();

        return sm.<T>getResult();
    }

    /**
     * Reads whichever matching row SQLite returns first across recovery points, or null.
     */
    public static <T> T getItem(final String dsPath, final Class<T> cls, final String uniqueID, final String optionalID) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath) {
            @Override
            public Object doWork() throws Exception {
                return getItem(cls, uniqueID, optionalID);
            }
        };
        sm.call();

        return sm.<T>getResult();
    }

    /**
     * One recovery point, matched on uniqueID.
     */
    public static <T> List<T> getListByUnique(final String dsPath, final Class<T> cls, final long recoveryPoint, final String uniqueID) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath) {
            @Override
            public Object doWork() throws Exception {
                return getListByUnique(cls, recoveryPoint, uniqueID);
            }
        };
        sm.call();
        return sm.<List<T>>getResult();
    }

    /**
     * As with the instance method it calls, uniqueID here reaches the optionalID column.
     */
    public static <T> List<T> getList(final String dsPath, final Class<T> cls, final long recoveryPoint, final String uniqueID) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath) {
            @Override
            public Object doWork() throws Exception {
                return getList(cls, recoveryPoint, uniqueID);
            }
        };
        sm.call();
        return sm.<List<T>>getResult();
    }

    /**
     * All objects of the class in one recovery point.
     */
    public static <T> List<T> getList(final String dsPath, final Class<T> cls, final long recoveryPoint) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath) {
            @Override
            public Object doWork() throws Exception {
                return getList(cls, recoveryPoint);
            }
        };
        sm.call();
        return sm.<List<T>>getResult();
    }

    /**
     * sqlQuery is used as a LIKE pattern on uniqueID, not as SQL text.
     */
    public static <T> List<T> getListFuzzy(final String dsPath, final Class<T> cls, final String sqlQuery) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath) {
            @Override
            public Object doWork() throws Exception {
                return getListFuzzy(cls, sqlQuery);
            }
        };
        sm.call();
        return sm.<List<T>>getResult();
    }

    /**
     * sqlQuery is used as a LIKE pattern on optionalID, not as SQL text.
     */
    public static <T> List<T> getListOptionalFuzzy(final String dsPath, final Class<T> cls, final String sqlQuery) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath) {
            @Override
            public Object doWork() throws Exception {
                return getListOptionalFuzzy(cls, sqlQuery);
            }
        };
        sm.call();
        return sm.<List<T>>getResult();
    }

    /**
     * Write helpers pass true, so the insert runs between begin and commit and a failure rolls it
     * back.
     */
    public static <T> void insertItem(final String dsPath, final Class<T> cls, final SQLiteObject obj) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath, true) {
            @Override
            public Object doWork() throws Exception {
                insertItem(cls, obj);
                return null;
            }
        };
        sm.call();
    }

    public static <T> void insertItem(final String dsPath, final long recoveryPointID, final Class<T> cls, final SQLiteObject obj) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath, true) {
            @Override
            public Object doWork() throws Exception {
                insertItem(recoveryPointID, cls, obj);
                return null;
            }
        };
        sm.call();
    }

    /**
     * All objects go in under one transaction. An element that is not a SQLiteObject throws, and
     * the rollback then also removes objects inserted before it in this call. Invalid objects are
     * skipped.
     */
    public static <T> void insertItems(final String dsPath, final long recoveryPointID, final Class<T> cls, final List<?> objs) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath, true) {
            @Override
            public Object doWork() throws Exception {
                for (Object o : objs) {
                    if (o instanceof SQLiteObject) {
                        SQLiteObject obj = (SQLiteObject) o;
                        insertItem(recoveryPointID, cls, obj);
                    } else {
                        throw new Exception("Invalid object type.  Expected instance of SQLiteObject");
                    }
                }
                return null;
            }
        };

        sm.call();
    }

    /**
     * Like the overload above, but each object supplies its own recovery point.
     */
    public static <T> void insertItems(final String dsPath, final Class<T> cls, final List<?> objs) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath, true) {
            @Override
            public Object doWork() throws Exception {
                for (Object o : objs) {
                    if (o instanceof SQLiteObject) {
                        SQLiteObject obj = (SQLiteObject) o;
                        insertItem(cls, obj);
                    } else {
                        throw new Exception("Invalid object type.  Expected instance of SQLiteObject");
                    }
                }
                return null;
            }
        };

        sm.call();
    }

    /**
     * Upserts each object by its full key, all in one transaction.
     */
    public static <T> void updateItems(final String dsPath, final Class<T> cls, final List<?> objs) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath, true) {
            @Override
            public Object doWork() throws Exception {
                for (Object o : objs) {
                    if (o instanceof SQLiteObject) {
                        SQLiteObject obj = (SQLiteObject) o;
                        updateItem(cls, obj);
                    } else {
                        throw new Exception("Invalid object type.  Expected instance of SQLiteObject");
                    }
                }
                return null;
            }
        };

        sm.call();
    }

    /**
     * Moves each object to its current optionalID through updateItemOptional, all in one
     * transaction.
     */
    public static <T> void updateItemsOptional(final String dsPath, final Class<T> cls, final List<?> objs) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath, true) {
            @Override
            public Object doWork() throws Exception {
                for (Object o : objs) {
                    if (o instanceof SQLiteObject) {
                        SQLiteObject obj = (SQLiteObject) o;
                        updateItemOptional(cls, obj);
                    } else {
                        throw new Exception("Invalid object type.  Expected instance of SQLiteObject");
                    }
                }
                return null;
            }
        };

        sm.call();
    }

    /**
     * Deletes each object's exact row in one transaction, without checking isValid.
     */
    public static <T> void deleteItems(final String dsPath, final Class<T> cls, final List<?> objs) throws Exception {
        MetadataSQLiteWorker sm = new MetadataSQLiteWorker(dsPath, true) {
            @Override
            public Object doWork() throws Exception {
                for (Object o : objs) {
                    if (o instanceof SQLiteObject) {
                        SQLiteObject obj = (SQLiteObject) o;
                        deleteItem(cls, obj);
                    } else {
                        throw new Exception("Invalid object type.  Expected instance of SQLiteObject");
                    }
                }
                return null;
            }
        };

        sm.call();
    }

    /**
     * Joins the string forms of the arguments with '_', escaping any '_' inside them as '\_'.
     * @param obj
     * @return
     */
    public static String safeConcat(Object... obj) {
        // For example, safeConcat("a_b", 7) gives a\_b_7: the underscore inside the first value
        // becomes a backslash and an underscore, and a plain underscore separates the parts. No
        // arguments give an empty string; a null argument throws NullPointerException from
        // toString.
        StringBuffer concatString = new StringBuffer();
        for (Object o : obj) {
            if (concatString.length() > 0) concatString.append("_");
            concatString.append(o.toString().replace("_", "\\_"));
        }
        return concatString.toString();
    }

    /**
     * getSQLiteID fills the uniqueID column and getOptionalID the optionalID column.
     * getRecoveryPointID is used when no recovery point is passed, and isValid false makes the
     * insert and update methods skip the object.
     */
    public interface SQLiteObject {
        public String getSQLiteID();
        public Long getRecoveryPointID();
        public String getOptionalID();
        /**
         * The insert and update methods unbox this value, so returning null throws
         * NullPointerException.
         */
        public Boolean isValid();
    }
}
