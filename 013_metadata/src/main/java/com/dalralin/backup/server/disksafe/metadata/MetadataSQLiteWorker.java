package com.dalralin.backup.server.disksafe.metadata;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.dalralin.r1db.R1DB;
import com.dalralin.r1db.R1DBConnection;
import com.dalralin.r1db.R1DBStatement;
import com.dalralin.rest.JSONHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Single-use unit of work; getResult() returns whatever doWork() produced once call() has
 * returned.
 */
public abstract class MetadataSQLiteWorker implements Callable<Void> {
	
	/**
	 * Directory the database path is built from; see constructPath().
	 */
	private String dsPath = "";
	/**
	 * When true, call() brackets doWork() with begin and commit, or with rollback on failure.
	 */
	private boolean useTransaction = false;
	/**
	 * Holds doWork()'s return value; before call() it is a plain placeholder Object, and the write
	 * helpers leave it null because their doWork() returns null.
	 */
	private Object result = new Object();
	/**
	 * Shared by every method; set by init() and null until call() reaches create() or open(),
	 * which is what checkConnection() tests.
	 */
	private R1DBConnection conn = null;
	private boolean pragmasConfigured = false;
	
	public MetadataSQLiteWorker(String dsPath){
		// Defaults to no transaction; the static read helpers use this constructor.
		this(dsPath, false);
	}
	
	/**
	 * Creates a MetadataSQLiteWorker. 
	 * 
	 * @param dsPath the disksafe path where the Metadata.db resides
	 * @param useTransaction set true to wrap the call in a transaction block, otherwise false
	 */
	public MetadataSQLiteWorker(String dsPath, boolean useTransaction){
		this.dsPath = dsPath;
		this.useTransaction = useTransaction;
	}
	
	/**
	 * Runs with the connection open and all statements prepared; its return value becomes the
	 * result. An exception here triggers a rollback when a transaction is active and is then
	 * rethrown.
	 */
	public abstract Object doWork() throws Exception;
	
	@Override
	public final Void call() throws Exception{
		// Setup phase: a failure here closes whatever was opened and rethrows, with no rollback
		// because the transaction may not have begun.
		try{
			// Reads go through this too, so the first call of any kind against a fresh disksafe
			// leaves a new file with an empty table behind.
			if(!exists()){
				create();
			}
		
			open();
		
			if(useTransaction){
				beginTransaction();
			}
		}
		catch(Exception e){
			close();
			throw e;
		}
		try{
			// With a transaction, commit comes only after doWork() returns, so a batch helper that
			// throws halfway rolls back every row it had written in this call.
			this.result = doWork();
			if(useTransaction){
				finishTransaction();
			}
		}
		catch(Exception e){
			if(useTransaction){
				rollbackTransaction();
			}
			throw e;
		}
		finally{
			// Runs on success and on failure, after commit or rollback, so statements and the
			// connection are disposed at the end of every call.
			close();
		}
		
		// Callable<Void> requires a return value; the real output is read through getResult().
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getResult(){
		return (T)this.result;
	}
	
	private Path constructPath() {
		// Example: a dsPath of ds1 gives ds1/metadata2/Metadata.db.
		return Paths.get(this.dsPath, "metadata2", "Metadata.db");
	}
	
	public boolean exists(){
		Path targetPath = this.constructPath();
		return Files.exists(targetPath);
	}
	
	public static final int DEFAULT_PAGE_CACHE_SIZE_IN_PAGES = 512;
	public static final long DEFAULT_MAX_PAGE_COUNT = Integer.MAX_VALUE;
	public static final String CREATE_TABLES_SUPPORTING_LEGACY_FILE_FORMAT = "OFF";
	public static final String DEFAULT_COUNT_CHANGES = "OFF";
	public static final String READ_UNCOMMITTED = "true";
	/**
	 * Page size in bytes, only applied by configPragmas(true), which runs before createTables().
	 */
	public static final int DB_PAGE_SIZE = 32768;
	public static final String DEFAULT_JOURNAL_MODE = "WAL";
	
	private void init() throws Exception{
		
		// Makes init() idempotent, so create() followed by open() in the same call() reuses one
		// connection.
		if(this.conn != null){
			return;
		}
		
		// Static R1DB setting, applied before the connection object is constructed.
		R1DB.setSharedCache(true);
		this.conn = new R1DBConnection(this.constructPath().toFile());
		this.conn.open();
	}
	
	private void configPragmas(boolean newDatabase) throws Exception{
		
		if(pragmasConfigured){
			return;
		}
		
		this.pragmasConfigured = true;
		
		if(newDatabase){
			// Must come first: SQLite keeps its default page size once tables exist or the file is
			// in WAL mode, so this has to precede both journal_mode and createTables().
			conn.exec("PRAGMA page_size = " + DB_PAGE_SIZE);
			conn.exec("PRAGMA legacy_file_format = " + CREATE_TABLES_SUPPORTING_LEGACY_FILE_FORMAT);
			conn.exec("PRAGMA max_page_count = " + DEFAULT_MAX_PAGE_COUNT);
			// SQLite stores WAL mode in the database file, which is why it only needs setting at
			// creation.
			conn.exec("PRAGMA journal_mode = " + DEFAULT_JOURNAL_MODE);
		}
		
		conn.exec("PRAGMA count_changes = OFF");
		conn.exec("PRAGMA read_uncommitted = " + READ_UNCOMMITTED);
		conn.exec("PRAGMA cache_size = " + DEFAULT_PAGE_CACHE_SIZE_IN_PAGES);
	}
	
	private void createTables() throws Exception{
		// The four-column primary key allows one row per recovery point, class simple name, unique
		// ID and optional ID; context always holds targetClass.getSimpleName(), so classes with
		// equal simple names share rows. There is no if-not-exists here, so this runs only from
		// create() when the file was absent.
		conn.exec("create table KitchenSink(recoveryPoint INTEGER NOT NULL, context TEXT NOT NULL, uniqueID TEXT NOT NULL, optionalID TEXT NOT NULL, serializedData BLOB NOT NULL, PRIMARY KEY(recoveryPoint, context, uniqueID, optionalID))");
		// Supports the lookups and deletes that filter on optionalID without a recovery point or
		// unique ID.
		conn.exec("create index if not exists optionalIDIndex on KitchenSink(optionalID)");
	}
	
	/**
	 * Each field holds one statement created in prepareStatements() and reused by one data method,
	 * which binds, steps and resets it.
	 */
	private R1DBStatement getListStatement = null;
	private R1DBStatement insertStatement = null;
	private R1DBStatement updateStatement = null;
	private R1DBStatement updateOptionalStatement = null;
	private R1DBStatement deleteStatement = null;
	private R1DBStatement getItemStatement = null;
	private R1DBStatement deleteByOptionalStatement = null;
	private R1DBStatement deleteByRPStatement = null;
	private R1DBStatement getListByUniqueIDStatement = null;
	private R1DBStatement getListByOptionalIDStatement = null;
	private R1DBStatement getListByUniqueAndOptionalIDStatement = null;
	private R1DBStatement getItemByOptionalIDStatement = null;
	private R1DBStatement getItemByRPAndOptionalStatement = null;
	private R1DBStatement getItemByRPAndUniqueStatement = null;
	private R1DBStatement getItemByRPStatement = null;
	private R1DBStatement getItemByLikeUnique = null;
	private R1DBStatement getItemByLikeOptional = null;
	/**
	 * The null checks make preparing idempotent per worker; every statement is prepared in open(),
	 * before doWork() runs.
	 */
	private void prepareStatements() throws Exception{
		
		if(getListStatement == null){
			getListStatement = this.conn.prepare("select serializedData from KitchenSink where recoveryPoint = ? and context = ? and optionalID = ?", false);
		}
		
		if(insertStatement == null){
			insertStatement = this.conn.prepare("insert into KitchenSink(recoveryPoint, context, uniqueID, optionalID, serializedData) values(?, ?, ?, ?, ?)", false);
		}
		
		if(updateStatement == null){
			// The column list starts with serializedData so bind positions match updateItem():
			// blob first, then the four key columns. A row with the same full key is replaced,
			// otherwise a new row is inserted.
			updateStatement = this.conn.prepare("insert or replace into KitchenSink(serializedData, recoveryPoint, context, uniqueID, optionalID) values (?, ?, ?, ?, ?)", false);
		}
		
		if(updateOptionalStatement == null){
			// Matches on recovery point, class and unique ID whatever optional ID is stored, then
			// rewrites data and optional ID; the or-replace clause removes a row that already
			// holds the new full key instead of failing the update.
			updateOptionalStatement = this.conn.prepare("update or replace KitchenSink set serializedData = ?, optionalID = ? where recoveryPoint = ? and context = ? and uniqueID = ?;", false);
		}
		
		if(deleteStatement == null){
			deleteStatement = this.conn.prepare("delete from KitchenSink where recoveryPoint=? and context=? and uniqueID=? and optionalID=?", false);
		}
		
		if(getItemStatement == null){
			getItemStatement = this.conn.prepare("select serializedData from KitchenSink where recoveryPoint = ? and context = ? and uniqueID = ? and optionalID = ?", false);
		}
		
		if(deleteByOptionalStatement == null){
			deleteByOptionalStatement = this.conn.prepare("delete from KitchenSink where context=? and optionalID=?", false);
		}
		
		if(deleteByRPStatement == null){
			deleteByRPStatement = this.conn.prepare("delete from KitchenSink where context=? and recoveryPoint=?", false);
		}
		
		if(getListByUniqueIDStatement == null){
			// Newest recovery point first; the recoveryPoint column is selected but only column 0
			// is read.
			getListByUniqueIDStatement = this.conn.prepare("select serializedData, recoveryPoint from KitchenSink where context = ? and uniqueID = ? order by recoveryPoint desc", false);
		}
		
		if(getListByOptionalIDStatement == null){
			getListByOptionalIDStatement = this.conn.prepare("select serializedData from KitchenSink where context = ? and optionalID = ?", false);
		}
		
		if(getListByUniqueAndOptionalIDStatement == null){
			// The descending order is what lets getList(..., includeAll=false) return just the row
			// with the highest recovery point.
			getListByUniqueAndOptionalIDStatement = this.conn.prepare("select serializedData, recoveryPoint from KitchenSink where context = ? and uniqueID = ? and optionalID = ? order by recoveryPoint desc", false);
		}
		
		if(getItemByOptionalIDStatement == null){
			getItemByOptionalIDStatement = this.conn.prepare("select serializedData from KitchenSink where context = ? and uniqueID = ? and optionalID = ?", false);
		}
		if(getItemByRPAndUniqueStatement == null){
			getItemByRPAndUniqueStatement = this.conn.prepare("select serializedData from KitchenSink where recoveryPoint = ? and context = ? and uniqueID = ?", false);
		}
		
		if(getItemByRPAndOptionalStatement == null){
			getItemByRPAndOptionalStatement = this.conn.prepare("select serializedData from KitchenSink where recoveryPoint = ? and context = ? and optionalID = ?", false);
		}
		if(getItemByRPStatement == null){
			getItemByRPStatement = this.conn.prepare("select serializedData from KitchenSink where recoveryPoint = ? and context = ?", false);
		}
		if(getItemByLikeUnique == null){
			// The bound value is a LIKE pattern, so callers supply the wildcards; with none it
			// matches one value, case-insensitively for ASCII under SQLite's default LIKE.
			getItemByLikeUnique = this.conn.prepare("select serializedData from KitchenSink where context = ? and uniqueID like ?", false);
		}
		
		if(getItemByLikeOptional == null){
			// Same ordering as the exact-match list queries, highest recovery point first.
			getItemByLikeOptional = this.conn.prepare("select serializedData, recoveryPoint from KitchenSink where context = ? and optionalID like ? order by recoveryPoint desc", false);
		}
		
	}
	
	/**
	 * Disposes only statements that were prepared; statements from customQuery() are not tracked
	 * here.
	 */
	private void cleanupStatements() {
		
		if(this.getListStatement != null){
			this.getListStatement.dispose();
		}
		
		if(this.insertStatement !=null){
			this.insertStatement.dispose();
		}
		
		if(this.updateStatement != null){
			this.updateStatement.dispose();
		}
		
		if(this.updateOptionalStatement != null){
			this.updateOptionalStatement.dispose();
		}
		
		if(this.deleteStatement != null){
			this.deleteStatement.dispose();
		}
		
		if(this.getItemStatement != null){
			this.getItemStatement.dispose();
		}
		
		if(this.deleteByOptionalStatement != null){
			this.deleteByOptionalStatement.dispose();
		}
		
		if(this.deleteByRPStatement != null){
			this.deleteByRPStatement.dispose();
		}
		
		if(this.getListByUniqueIDStatement != null){
			this.getListByUniqueIDStatement.dispose();
		}
		
		if(this.getListByOptionalIDStatement != null){
			this.getListByOptionalIDStatement.dispose();
		}
		
		if(this.getListByUniqueAndOptionalIDStatement != null){
			this.getListByUniqueAndOptionalIDStatement.dispose();
		}
		
		if(this.getItemByOptionalIDStatement != null){
			this.getItemByOptionalIDStatement.dispose();
		}
		
		if(this.getItemByRPAndUniqueStatement != null){
			this.getItemByRPAndUniqueStatement.dispose();
		}
		
		if(this.getItemByRPAndOptionalStatement != null){
			this.getItemByRPAndOptionalStatement.dispose();
		}
		
		if(this.getItemByRPStatement != null){
			this.getItemByRPStatement.dispose();
		}
		
		if(this.getItemByLikeUnique != null){
			this.getItemByLikeUnique.dispose();
		}
		
		if(this.getItemByLikeOptional != null){
			this.getItemByLikeOptional.dispose();
		}
	}
	
	/**
	 * Only tests that a connection object exists; the data methods also rely on the statements
	 * open() prepared before doWork().
	 */
	private void checkConnection() throws Exception{
		if(this.conn == null){
			throw new Exception("Not connected to database");
		}
	}
	
	
	private void create() throws Exception {
		this.init();
		this.configPragmas(true);
		this.createTables();
	}
	
	/**
	 * Runs after create() when creation was needed; the statements reference KitchenSink, so the
	 * table must exist before they are prepared.
	 */
	private void open() throws Exception {
		this.init();
		this.configPragmas(false);
		this.prepareStatements();
	}

	/**
	 * Returns without action when setup never created a connection or it is already closed, so
	 * call()'s error path can use it at any stage.
	 */
	private void close() throws Exception {
		if (this.conn == null) {
			return;
		}

		if (!this.conn.isOpen()) {
			return;
		}

		// Statements are disposed before the connection they were prepared on.
		this.cleanupStatements();
		this.conn.dispose();
	}
	
	private void beginTransaction() throws Exception{
		// The statements the data methods step run inside this transaction until commit or
		// rollback.
		this.conn.exec("begin");
	}
	
	private void finishTransaction() throws Exception{
		this.conn.exec("commit");
	}
	
	private void rollbackTransaction() throws Exception{
		this.conn.exec("rollback");
	}
	
	/**
	 * Prepares any SQL on the open connection; close() does not dispose the returned statement, so
	 * the caller must dispose it.
	 */
	public R1DBStatement customQuery(String queryString) throws Exception{
		checkConnection();
		return this.conn.prepare(queryString);
	}
	
	/**
	 * Exact lookup on the full primary key, so at most one row matches; returns null when none
	 * does.
	 */
	public <T> T getItem(long recoveryPointID, Class<T> targetClass, String uniqueID, String optionalID) throws Exception {

		checkConnection();

		try {
			this.getItemStatement.bind(1, recoveryPointID);
			this.getItemStatement.bind(2, targetClass.getSimpleName());
			this.getItemStatement.bind(3, uniqueID);
			this.getItemStatement.bind(4, optionalID);

			// A single step reads only the first row.
			if (this.getItemStatement.step()) {

				byte[] objectBytes = this.getItemStatement.columnBlob(0);
				// The blob is the JSON written by insertItem() or updateItem(), read back as
				// targetClass.
				TypeFactory t = TypeFactory.defaultInstance();
				JavaType complex = t.constructType(targetClass);
				T result = JSONHelper.deserializeFromJson(objectBytes, complex);

				return result;
			}

			return null;
		} finally {
			// Reset in finally so the shared statement can be bound again by the next call even
			// when deserialization throws.
			this.getItemStatement.reset();
		}

	}
	/**
	 * Looks up by class, unique ID and optional ID across all recovery points; the query has no
	 * ORDER BY, so when several recovery points match, which row comes back is up to the database.
	 */
	public <T> T getItem(Class<T> targetClass, String uniqueID, String optionalID) throws Exception {

		checkConnection();

		try {
			this.getItemByOptionalIDStatement.bind(1, targetClass.getSimpleName());
			this.getItemByOptionalIDStatement.bind(2, uniqueID);
			this.getItemByOptionalIDStatement.bind(3, optionalID);
			
			if (this.getItemByOptionalIDStatement.step()) {

				byte[] objectBytes = this.getItemByOptionalIDStatement.columnBlob(0);
				TypeFactory t = TypeFactory.defaultInstance();
				JavaType complex = t.constructType(targetClass);
				T result = JSONHelper.deserializeFromJson(objectBytes, complex);

				return result;
			}

			return null;
		} finally {
			this.getItemByOptionalIDStatement.reset();
		}

	}
	
	/**
	 * All rows at one recovery point for the class with the given optional ID, in no defined
	 * order; an empty list when nothing matches.
	 */
	public <T> List<T> getList(long recoveryPointID, Class<T> targetClass, String optionalID) throws Exception {
		
		checkConnection();
		
		List<T> retVal = new ArrayList<T>();
		
		try{
			this.getListStatement.bind(1, recoveryPointID);
			this.getListStatement.bind(2, targetClass.getSimpleName());
			this.getListStatement.bind(3, optionalID);
			
			// Each step yields one row; the loop ends when step() reports no more rows.
			while(this.getListStatement.step()){
				
				byte[] objectBytes = this.getListStatement.columnBlob(0);
				TypeFactory t = TypeFactory.defaultInstance();
				JavaType complex = t.constructType(targetClass);
				T result = JSONHelper.deserializeFromJson(objectBytes, complex);;
				
				retVal.add(result);
			}
		}
		finally{
			this.getListStatement.reset();
		}
		
		return retVal;
	}
	
	/**
	 * Rows for one recovery point and unique ID; they can differ in optional ID, so several may
	 * come back.
	 */
	public <T> List<T> getListByUnique(Class<T> targetClass, long recoveryPointID, String uniqueID) throws Exception {
		
		checkConnection();
		
		List<T> retVal = new ArrayList<T>();
		
		try{
			this.getItemByRPAndUniqueStatement.bind(1, recoveryPointID);
			this.getItemByRPAndUniqueStatement.bind(2, targetClass.getSimpleName());
			this.getItemByRPAndUniqueStatement.bind(3, uniqueID);
			
			while(this.getItemByRPAndUniqueStatement.step()){
				
				byte[] objectBytes = this.getItemByRPAndUniqueStatement.columnBlob(0);
				TypeFactory t = TypeFactory.defaultInstance();
				JavaType complex = t.constructType(targetClass);
				T result = JSONHelper.deserializeFromJson(objectBytes, complex);;
				
				retVal.add(result);
			}
		}
		finally{
			this.getItemByRPAndUniqueStatement.reset();
		}
		
		return retVal;
	}
	/**
	 * Same filter as getList(long, Class, String), with the arguments in another order and its own
	 * prepared statement.
	 */
	public <T> List<T> getList(Class<T> targetClass, long recoveryPointID, String optionalID) throws Exception {
		
		checkConnection();
		
		List<T> retVal = new ArrayList<T>();
		
		try{
			this.getItemByRPAndOptionalStatement.bind(1, recoveryPointID);
			this.getItemByRPAndOptionalStatement.bind(2, targetClass.getSimpleName());
			this.getItemByRPAndOptionalStatement.bind(3, optionalID);
			
			while(this.getItemByRPAndOptionalStatement.step()){
				
				byte[] objectBytes = this.getItemByRPAndOptionalStatement.columnBlob(0);
				TypeFactory t = TypeFactory.defaultInstance();
				JavaType complex = t.constructType(targetClass);
				T result = JSONHelper.deserializeFromJson(objectBytes, complex);;
				
				retVal.add(result);
			}
		}
		finally{
			this.getItemByRPAndOptionalStatement.reset();
		}
		
		return retVal;
	}
	
	/**
	 * Every row of the class at one recovery point.
	 */
	public <T> List<T> getList(Class<T> targetClass, long recoveryPointID) throws Exception {
		
		checkConnection();
		
		List<T> retVal = new ArrayList<T>();
		
		try{
			this.getItemByRPStatement.bind(1, recoveryPointID);
			this.getItemByRPStatement.bind(2, targetClass.getSimpleName());
			
			while(this.getItemByRPStatement.step()){
				
				byte[] objectBytes = this.getItemByRPStatement.columnBlob(0);
				TypeFactory t = TypeFactory.defaultInstance();
				JavaType complex = t.constructType(targetClass);
				T result = JSONHelper.deserializeFromJson(objectBytes, complex);;
				
				retVal.add(result);
			}
		}
		finally{
			this.getItemByRPStatement.reset();
		}
		
		return retVal;
	}
	
	/**
	 * Rows for one unique ID across all recovery points, highest recovery point first.
	 */
	public <T> List<T> getListByUnique(Class<T> targetClass, String uniqueID) throws Exception {
		
		checkConnection();
		
		List<T> retVal = new ArrayList<T>();
		
		try{
			this.getListByUniqueIDStatement.bind(1, targetClass.getSimpleName());
			this.getListByUniqueIDStatement.bind(2, uniqueID);
			
			while(this.getListByUniqueIDStatement.step()){
				
				byte[] objectBytes = this.getListByUniqueIDStatement.columnBlob(0);
				TypeFactory t = TypeFactory.defaultInstance();
				JavaType complex = t.constructType(targetClass);
				T result = JSONHelper.deserializeFromJson(objectBytes, complex);;
				
				retVal.add(result);
			}
		}
		finally{
			this.getListByUniqueIDStatement.reset();
		}
		
		return retVal;
	}
	
	/**
	 * Rows with this optional ID across all recovery points, in no defined order.
	 */
	public <T> List<T> getList(Class<T> targetClass, String optionalID) throws Exception {
		
		checkConnection();
		
		List<T> retVal = new ArrayList<T>();
		
		try{
			this.getListByOptionalIDStatement.bind(1, targetClass.getSimpleName());
			this.getListByOptionalIDStatement.bind(2, optionalID);
			
			while(this.getListByOptionalIDStatement.step()){
				
				byte[] objectBytes = this.getListByOptionalIDStatement.columnBlob(0);
				TypeFactory t = TypeFactory.defaultInstance();
				JavaType complex = t.constructType(targetClass);
				T result = JSONHelper.deserializeFromJson(objectBytes, complex);;
				
				retVal.add(result);
			}
		}
		finally{
			this.getListByOptionalIDStatement.reset();
		}
		
		return retVal;
	}
	
	/**
	 * Defaults includeAll to true, so every matching row is returned.
	 */
	public <T> List<T> getList(Class<T> targetClass, String uniqueID, String optionalID) throws Exception {
		return this.getList(targetClass, uniqueID, optionalID, true);
	}
	
	/**
	 * With includeAll false only the first row is kept, which the descending order makes the
	 * highest recovery point. Example: matches at recovery points 3, 7 and 5 give a one-element
	 * list holding the row from 7.
	 */
	public <T> List<T> getList(Class<T> targetClass, String uniqueID, String optionalID, boolean includeAll) throws Exception {
		
		checkConnection();
		
		List<T> retVal = new ArrayList<T>();
		
		try{
			this.getListByUniqueAndOptionalIDStatement.bind(1, targetClass.getSimpleName());
			this.getListByUniqueAndOptionalIDStatement.bind(2, uniqueID);
			this.getListByUniqueAndOptionalIDStatement.bind(3, optionalID);
			
			while(this.getListByUniqueAndOptionalIDStatement.step()){
				byte[] objectBytes = this.getListByUniqueAndOptionalIDStatement.columnBlob(0);
				TypeFactory t = TypeFactory.defaultInstance();
				JavaType complex = t.constructType(targetClass);
				T result = JSONHelper.deserializeFromJson(objectBytes, complex);;
				
				retVal.add(result);
				
				// The break comes after the add, so the list holds one element rather than none.
				if(!includeAll){
					break;
				}
			}
		}
		finally{
			this.getListByUniqueAndOptionalIDStatement.reset();
		}
		
		return retVal;
	}
	
	/**
	 * uniqueLike is a LIKE pattern on the unique ID; results are unordered.
	 */
	public <T> List<T> getListFuzzy(Class<T> targetClass, String uniqueLike) throws Exception {
		
		checkConnection();
		
		List<T> retVal = new ArrayList<T>();
		
		try{
			this.getItemByLikeUnique.bind(1, targetClass.getSimpleName());
			this.getItemByLikeUnique.bind(2, uniqueLike);
			
			while(this.getItemByLikeUnique.step()){
				
				byte[] objectBytes = this.getItemByLikeUnique.columnBlob(0);
				TypeFactory t = TypeFactory.defaultInstance();
				JavaType complex = t.constructType(targetClass);
				T result = JSONHelper.deserializeFromJson(objectBytes, complex);;
				
				retVal.add(result);
			}
		}
		finally{
			this.getItemByLikeUnique.reset();
		}
		
		return retVal;
	}
	
	/**
	 * LIKE pattern on the optional ID; results come back highest recovery point first.
	 */
	public <T> List<T> getListOptionalFuzzy(Class<T> targetClass, String optionalLike) throws Exception {
		
		checkConnection();
		
		List<T> retVal = new ArrayList<T>();
		
		try{
			this.getItemByLikeOptional.bind(1, targetClass.getSimpleName());
			this.getItemByLikeOptional.bind(2, optionalLike);
			
			while(this.getItemByLikeOptional.step()){
				
				byte[] objectBytes = this.getItemByLikeOptional.columnBlob(0);
				TypeFactory t = TypeFactory.defaultInstance();
				JavaType complex = t.constructType(targetClass);
				T result = JSONHelper.deserializeFromJson(objectBytes, complex);;
				
				retVal.add(result);
			}
		}
		finally{
			this.getItemByLikeOptional.reset();
		}
		
		return retVal;
	}
	
	/**
	 * Takes the recovery point from the object; a null recovery point throws a
	 * NullPointerException when unboxed.
	 */
	public <T> void insertItem(Class<T> targetClass, SQLiteObject obj) throws Exception {
		this.insertItem(obj.getRecoveryPointID().longValue(), targetClass, obj);
	}
	
	/**
	 * recoveryPointID is used in place of the object's own value; objects whose isValid() is false
	 * are skipped without error and nothing is written.
	 */
	public <T> void insertItem(long recoveryPointID, Class<T> targetClass, SQLiteObject obj) throws Exception {

		checkConnection();

		if (!obj.isValid()) {
			return;
		}

		String uniqueID = obj.getSQLiteID();
		String optionalID = obj.getOptionalID();

		try {
			// The whole object is serialized, so its key values are stored both as columns and
			// inside the JSON.
			String jsonString = JSONHelper.serializeToJson(obj);
			byte[] objectBytes = jsonString.getBytes();
			this.insertStatement.bind(1, recoveryPointID);
			this.insertStatement.bind(2, targetClass.getSimpleName());
			this.insertStatement.bind(3, uniqueID);
			this.insertStatement.bind(4, optionalID);
			this.insertStatement.bind(5, objectBytes);
			
			// Plain insert: the primary key rejects a second row with the same four-part key;
			// updateItem() is the overwriting variant.
			this.insertStatement.step();
		} finally {
			this.insertStatement.reset();
		}
	}
	
	public <T> void updateItem(Class<T> targetClass, SQLiteObject obj) throws Exception {
		this.updateItem(obj.getRecoveryPointID().longValue(), targetClass, obj);
	}
	
	/**
	 * Upsert through insert-or-replace: writes a new row or overwrites the one with the same full
	 * key; invalid objects are skipped.
	 */
	public <T> void updateItem(long recoveryPointID, Class<T> targetClass, SQLiteObject obj) throws Exception {

		checkConnection();

		if (!obj.isValid()) {
			return;
		}

		String uniqueID = obj.getSQLiteID();
		String optionalID = obj.getOptionalID();
		
		try {
			String jsonString = JSONHelper.serializeToJson(obj);
			byte[] objectBytes = jsonString.getBytes();
			
			// Positions follow the statement's column list, which puts serializedData first.
			this.updateStatement.bind(1, objectBytes);
			this.updateStatement.bind(2, recoveryPointID);
			this.updateStatement.bind(3, targetClass.getSimpleName());
			this.updateStatement.bind(4, uniqueID);
			this.updateStatement.bind(5, optionalID);
			
			this.updateStatement.step();
		
		} finally {
			this.updateStatement.reset();
		}
	}
	
	public <T> void updateItemOptional(Class<T> targetClass, SQLiteObject obj) throws Exception{
		this.updateItemOptional(obj.getRecoveryPointID().longValue(), targetClass, obj);
	}
	
	/*
	 * Will update the data and optional id for a given unique id
	 */
	public <T> void updateItemOptional(long recoveryPointID, Class<T> targetClass, SQLiteObject obj) throws Exception{
		
		// Unlike updateItem(), a changed optional ID moves the existing row instead of adding a
		// second one; nothing happens when no row has this recovery point, class and unique ID.
		checkConnection();
		
		if(!obj.isValid()){
			return;
		}
		
		String uniqueID = obj.getSQLiteID();
		String optionalID = obj.getOptionalID();
		
		try{
			String jsonString = JSONHelper.serializeToJson(obj);
			byte[] objectBytes = jsonString.getBytes();
			
			this.updateOptionalStatement.bind(1, objectBytes);
			// Bind order follows the SET clause, then the WHERE clause: data, new optional ID,
			// then the three match columns.
			this.updateOptionalStatement.bind(2, optionalID);
			this.updateOptionalStatement.bind(3, recoveryPointID);
			this.updateOptionalStatement.bind(4, targetClass.getSimpleName());
			this.updateOptionalStatement.bind(5, uniqueID);
			
			this.updateOptionalStatement.step();
		}
		finally{
			this.updateOptionalStatement.reset();
		}
	}
	
	public <T> void deleteItem(Class<T> targetClass, SQLiteObject obj) throws Exception {
		this.deleteItem(obj.getRecoveryPointID().longValue(), targetClass, obj);
	}
	
	/**
	 * Unlike the write methods, this does not check isValid(); it removes the row with the full
	 * key and does nothing when none exists.
	 */
	public <T> void deleteItem(long recoveryPointID, Class<T> targetClass, SQLiteObject obj) throws Exception {
		checkConnection();
		
		String uniqueID = obj.getSQLiteID();
		String optionalID = obj.getOptionalID();
		
		try {
			this.deleteStatement.bind(1, recoveryPointID);
			this.deleteStatement.bind(2, targetClass.getSimpleName());
			this.deleteStatement.bind(3, uniqueID);
			this.deleteStatement.bind(4, optionalID);
			
			this.deleteStatement.step();
			
		} finally {
			this.deleteStatement.reset();
		}
	}
	
	/**
	 * Removes every row of the class with this optional ID, across all recovery points.
	 */
	public <T> void deleteItemByOptionalID(Class<T> targetClass, String optionalID) throws Exception {
		checkConnection();
		
		try {
			this.deleteByOptionalStatement.bind(1, targetClass.getSimpleName());
			this.deleteByOptionalStatement.bind(2, optionalID);
			
			this.deleteByOptionalStatement.step();
		} finally {
			this.deleteByOptionalStatement.reset();
		}
	}
	
	/**
	 * Removes every row of the class at this recovery point; the statement binds context before
	 * recoveryPoint.
	 */
	public <T> void deleteItemsByRecoveryPoint(Class<T> targetClass, long recoveryPointID) throws Exception{
		checkConnection();
		
		try{
			this.deleteByRPStatement.bind(1, targetClass.getSimpleName());
			this.deleteByRPStatement.bind(2, recoveryPointID);
			
			this.deleteByRPStatement.step();
		}
		finally{
			this.deleteByRPStatement.reset();
		}
	}
	
	/**
	 * Get a list of inserts based on the given filter
	 * 
	 * @param dsPath the disksafe path
	 * @param recoveryPointID the recovery point
	 * @param targetClass the class of the type to return
	 * @return the inserts for the given recovery point
	 * @throws Exception
	 */
	public static <T> List<T> getList(String dsPath, long recoveryPointID, final Class<T> targetClass, final String optionalID) throws Exception {

		// Each static helper builds a fresh worker, so every call opens, prepares and closes its
		// own connection.
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath) {
			@Override
			public Object doWork() throws Exception {
				return this.getList(recoveryPointID, targetClass, optionalID);
			}
		};

		// Runs on the current thread rather than through an executor.
		worker.call();

		// T is inferred from the return type and matches the List the instance method produced.
		return worker.getResult();

	}
	
	public static <T> List<T> getListByUnique(String dsPath, final Class<T> targetClass, final String uniqueID) throws Exception {

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath) {
			@Override
			public Object doWork() throws Exception {
				return this.getListByUnique(targetClass, uniqueID);
			}
		};

		worker.call();

		return worker.getResult();

	}
	
	public static <T> List<T> getList(String dsPath, final Class<T> targetClass, final String optionalID) throws Exception {

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath) {
			@Override
			public Object doWork() throws Exception {
				return this.getList(targetClass, optionalID);
			}
		};

		worker.call();

		return worker.getResult();

	}
	
	public static <T> List<T> getList(String dsPath, final Class<T> targetClass, final String uniqueID, final String optionalID) throws Exception {
		// includeAll true, so all matching rows are returned.
		return MetadataSQLiteWorker.getList(dsPath, targetClass, uniqueID, optionalID, true);
	}
	
	public static <T> List<T> getList(String dsPath, final Class<T> targetClass, final String uniqueID, final String optionalID, final boolean includeAll) throws Exception {

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath) {
			@Override
			public Object doWork() throws Exception {
				return this.getList(targetClass, uniqueID, optionalID, includeAll);
			}
		};

		worker.call();

		return worker.getResult();

	}
	
	/**
	 * Returns null when no row has this full key.
	 */
	public static <T> T getItem(String dsPath, long recoveryPointID, final Class<T> targetClass, final String uniqueID, final String optionalID) throws Exception {
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath) {			
			@Override
			public Object doWork() throws Exception {
				return this.getItem(recoveryPointID, targetClass, uniqueID, optionalID);
			}
		};

		worker.call();

		return worker.getResult();
	}
	
	/**
	 * Matches across recovery points and returns the first row found, or null.
	 */
	public static <T> T getItem(String dsPath, final Class<T> targetClass, final String uniqueID, final String optionalID) throws Exception {
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath) {			
			@Override
			public Object doWork() throws Exception {
				return this.getItem(targetClass, uniqueID, optionalID);
			}
		};

		worker.call();

		return worker.getResult();
	}

	public static <T> List<T> getListByUnique(String dsPath, final Class<T> targetClass, final long recoveryPointID, final String uniqueID) throws Exception {

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath) {
			@Override
			public Object doWork() throws Exception {
				return this.getListByUnique(targetClass, recoveryPointID, uniqueID);
			}
		};

		worker.call();

		return worker.getResult();

	}
	
	public static <T> List<T> getList(String dsPath, final Class<T> targetClass, final long recoveryPointID, final String optionalID) throws Exception {

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath) {
			@Override
			public Object doWork() throws Exception {
				return this.getList(targetClass, recoveryPointID, optionalID);
			}
		};

		worker.call();

		return worker.getResult();

	}
	
	public static <T> List<T> getList(String dsPath, final Class<T> targetClass, final long recoveryPointID) throws Exception {

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath) {
			@Override
			public Object doWork() throws Exception {
				return this.getList(targetClass, recoveryPointID);
			}
		};

		worker.call();

		return worker.getResult();

	}
	
	public static <T> List<T> getListFuzzy(String dsPath, final Class<T> targetClass, final String uniqueLikeString) throws Exception {

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath) {
			@Override
			public Object doWork() throws Exception {
				return this.getListFuzzy(targetClass,  uniqueLikeString);
			}
		};

		worker.call();

		return worker.getResult();

	}
	
	public static <T> List<T> getListOptionalFuzzy(String dsPath, final Class<T> targetClass, final String uniqueLikeString) throws Exception {

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath) {
			@Override
			public Object doWork() throws Exception {
				return this.getListOptionalFuzzy(targetClass,  uniqueLikeString);
			}
		};

		worker.call();

		return worker.getResult();

	}
	
	/**
	 * Write helpers pass true, so the write runs in its own transaction and commits at the end of
	 * call().
	 */
	public static <T> void insertItem(String dsPath, final Class<T> targetClass, final SQLiteObject obj) throws Exception {
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath, true) {
			@Override
			public Object doWork() throws Exception {
				this.insertItem(targetClass, obj);
				return null;
			}
		};

		worker.call();
	}
	
	public static <T> void insertItem(String dsPath, final long recoveryPointID, final Class<T> targetClass, final SQLiteObject obj) throws Exception {
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath, true) {
			@Override
			public Object doWork() throws Exception {
				this.insertItem(recoveryPointID, targetClass, obj);
				return null;
			}
		};

		worker.call();
	}
	
	/**
	 * All objects go into one transaction, so a non-SQLiteObject element or a failing insert rolls
	 * back every insert from this list; an empty list writes nothing.
	 */
	public static <T> void insertItems(String dsPath, final long recoveryPointID, final Class<T> targetClass, final List<?> objs) throws Exception {
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath, true) {
			@Override
			public Object doWork() throws Exception {
				
				for(Object obj : objs){
					if(obj instanceof SQLiteObject){
						// Every element is stored under the given recovery point, not its own.
						this.insertItem(recoveryPointID, targetClass, (SQLiteObject) obj);
					}
					else{
						throw new Exception("Invalid object type.  Expected instance of SQLiteObject");
					}
				}
				
				return null;
			}
		};

		worker.call();
	}

	/**
	 * Each element uses its own getRecoveryPointID(); otherwise behaves like the overload above.
	 */
	public static <T> void insertItems(String dsPath, final Class<T> targetClass, final List<?> objs) throws Exception {
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath, true) {
			@Override
			public Object doWork() throws Exception {
				for(Object obj : objs){
					if(obj instanceof SQLiteObject){
						this.insertItem(targetClass, (SQLiteObject) obj);
					}
					else{
						throw new Exception("Invalid object type.  Expected instance of SQLiteObject");
					}
				}
				
				return null;
			}
		};

		worker.call();
	}
	
	/**
	 * Batch upsert in one transaction; any failure rolls back the whole list.
	 */
	public static <T> void updateItems(String dsPath, final Class<T> targetClass, final List<?> objs) throws Exception {
		
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath, true) {
			@Override
			public Object doWork() throws Exception {
				for(Object obj : objs){
					if(obj instanceof SQLiteObject){
						this.updateItem(targetClass, (SQLiteObject) obj);
					}
					else{
						throw new Exception("Invalid object type.  Expected instance of SQLiteObject");
					}
				}
				
				return null;
			}
		};

		worker.call();
	}
	
	/**
	 * Batch optional-ID update in one transaction, with the same all-or-nothing rollback.
	 */
	public static <T> void updateItemsOptional(String dsPath, final Class<T> targetClass, final List<?> objs) throws Exception {
		
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath, true) {
			@Override
			public Object doWork() throws Exception {
				for(Object obj : objs){
					if(obj instanceof SQLiteObject){
						this.updateItemOptional(targetClass, (SQLiteObject) obj);
					}
					else{
						throw new Exception("Invalid object type.  Expected instance of SQLiteObject");
					}
				}
				
				return null;
			}
		};

		worker.call();
	}
	
	/**
	 * Batch delete in one transaction; missing rows are passed over, but a wrong element type
	 * rolls back the deletions already made.
	 */
	public static <T> void deleteItems(String dsPath, final Class<T> targetClass, final List<?> objs) throws Exception {
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(dsPath, true) {
			@Override
			public Object doWork() throws Exception {
				for(Object obj : objs){
					if(obj instanceof SQLiteObject){
						this.deleteItem(targetClass, (SQLiteObject) obj);
					}
					else{
						throw new Exception("Invalid object type.  Expected instance of SQLiteObject");
					}
				}
				
				return null;
			}
		};

		worker.call();
	}
	
	/**
	 * Contract for stored objects: the first three methods supply key columns and isValid()
	 * decides whether inserts and updates happen.
	 */
	public interface SQLiteObject {
		
		// Get the part that must be unique
		public String getSQLiteID();
		
		/**
		 * Unboxed by the overloads without an explicit recovery point, so it must be non-null
		 * there.
		 */
		public Long getRecoveryPointID();
		
		// Get the optional part about this object.  I.E. user name.  Just a way of allowing "indexing" on the db
		public String getOptionalID();
		
		/**
		 * Returning false makes insert and update skip the object; the result is unboxed, so null
		 * throws.
		 */
		public Boolean isValid();
	}
	
	// *NIX File System friendly concat method
	// concats using _ as the delim, where any instance of _ within the args
	// passed in is escaped using \_
	public static String safeConcat(Object... args){
		
		// Example: safeConcat("a_b", 5) gives a\_b_5; no arguments give an empty result, and a
		// null argument throws from toString().
		StringBuffer sb = new StringBuffer();
		for(Object arg : args){
			// Adds a separator before every argument except the first.
			if(sb.length() > 0){
				sb.append("_");
			}
			
			// Only underscores are escaped; other characters pass through unchanged.
			sb.append(arg.toString().replace("_", "\\_"));
		}
		
		return sb.toString();
	}
}
