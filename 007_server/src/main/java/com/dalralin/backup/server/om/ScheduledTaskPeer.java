/*
 * Maps scheduled-task objects to rows of one database table and back. The static initializer
 * builds the column names and statement text, and `setup` assembles the SQL that the finder and
 * delete methods prepare. `obj2Statement` binds an object's fields to twelve numbered parameters,
 * storing the task and its recurrence as Java-serialized byte streams. `rs2Obj` rebuilds an object
 * from a row, deserializing the recurrence and resolving the host through `HostPeer`, while the
 * task blob is read only through `doGetTaskForScheduledTask`. Most public finders come in pairs:
 * one opens and closes an embedded connection, and the other runs on a connection the caller
 * supplies.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.task.Task;
import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import edu.columbia.cpl.Recurrence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Concrete peer for scheduled tasks: the `Peer` base class drives generic insert, select and
 * update through the abstract hooks overridden here, and this class adds static finders specific
 * to scheduled tasks.
 */
public class ScheduledTaskPeer extends Peer {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(ScheduledTaskPeer.class.getName());
	/**
	 * Names ending in `_COL` are bare column names, used for lookups by name in `ResultSet`; the
	 * unsuffixed names further down are built from `TABLE_NAME` and are used in SQL text.
	 */
	protected static String TABLE_NAME;
	protected static String SCHEDULED_TASK_NAME_COL;
	protected static String TASK_ID_MOST_COL;
	protected static String TASK_ID_LEAST_COL;
	protected static String HOST_ID_MOST_COL;
	protected static String HOST_ID_LEAST_COL;
	protected static String TASK_COL;
	protected static String CRONTAB_ENTRY_COL;
	protected static String FLAGS_COL;
	protected static String CREATED_BY_COL;
	protected static String LAST_EDITED_BY_COL;
	protected static String TASK_TYPE_COL;
	protected static String RECURRENCE_TYPE_COL;
	/**
	 * Table-qualified column names, set in the static initializer from `TABLE_NAME` and the
	 * matching bare name.
	 */
	protected static String SCHEDULED_TASK_NAME;
	protected static String TASK_ID_MOST;
	protected static String TASK_ID_LEAST;
	protected static String HOST_ID_MOST;
	protected static String HOST_ID_LEAST;
	protected static String TASK;
	protected static String CRONTAB_ENTRY;
	protected static String FLAGS;
	protected static String CREATED_BY;
	protected static String LAST_EDITED_BY;
	protected static String TASK_TYPE;
	protected static String RECURRENCE_TYPE;
	/**
	 * Count of non-key columns; it sizes `COLUMNS` in `setup`, and the two task ID halves are
	 * handled separately as the primary key.
	 */
	protected static int numColumns;
	/**
	 * Non-key columns in parameter order: index 0 matches `obj2Statement` parameter 1, up to index
	 * 9 matching parameter 10.
	 */
	protected static String[] COLUMNS;
	protected static String WHERE_CLAUSE;
	protected static String SELECT_PK_WHERE_CLAUSE;
	private static String INSERT_STATEMENT;
	protected static String UPDATE_STATEMENT;
	protected static String DELETE_STATEMENT;
	protected static String SELECT_STATEMENT;
	protected static String SELECT_PK_STATEMENT;
	protected static String SELECT_ALL_HOST_ID_STATEMENT;
	protected static String SELECT_ALL_HOST_ID_TASK_TYPE_STATEMENT;
	protected static String DELETE_ALL_HOST_ID_STATEMENT;
	protected static String SELECT_ALL_BY_FLAGS_STATEMENT;
	protected static String SELECT_TASK_BY_SCHEDULED_TASK_ID_STATEMENT;
	protected static String UPDATE_LAST_RUN_FIELDS_STATEMENT;
	/**
	 * Message texts and SQL fragments referenced by index throughout the class; it must be filled
	 * before `setup` runs, because `setup` indexes into it.
	 */
	private static final String[] strings;
	static 
	{
		// The statements below must stay in this order: `strings`, then the bare names, then the
		// qualified names, then `setup`, since each step reads values set by the one before it.
		strings = new String[]
		{
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
			decodeChars(keyChars("")),
		};

		// Every statement built in `setup` starts from this table name, so it must be assigned
		// before any qualified name is built.
		TABLE_NAME = decodeChars(keyChars(""));
		SCHEDULED_TASK_NAME_COL = decodeChars(keyChars(""));
		TASK_ID_MOST_COL = decodeChars(keyChars(""));
		TASK_ID_LEAST_COL = decodeChars(keyChars(""));
		HOST_ID_MOST_COL = decodeChars(keyChars(""));
		HOST_ID_LEAST_COL = decodeChars(keyChars(""));
		TASK_COL = decodeChars(keyChars(""));
		CRONTAB_ENTRY_COL = decodeChars(keyChars(""));
		FLAGS_COL = decodeChars(keyChars(""));
		CREATED_BY_COL = decodeChars(keyChars(""));
		LAST_EDITED_BY_COL = decodeChars(keyChars(""));
		TASK_TYPE_COL = decodeChars(keyChars(""));
		RECURRENCE_TYPE_COL = decodeChars(keyChars(""));

		// Each qualified name depends on `TABLE_NAME` and its bare name, both assigned just above.
		SCHEDULED_TASK_NAME = TABLE_NAME + "" + SCHEDULED_TASK_NAME_COL;
		TASK_ID_MOST = TABLE_NAME + "" + TASK_ID_MOST_COL;
		TASK_ID_LEAST = TABLE_NAME + "" + TASK_ID_LEAST_COL;
		HOST_ID_MOST = TABLE_NAME + "" + HOST_ID_MOST_COL;
		HOST_ID_LEAST = TABLE_NAME + "" + HOST_ID_LEAST_COL;
		TASK = TABLE_NAME + "" + TASK_COL;
		CRONTAB_ENTRY = TABLE_NAME + "" + CRONTAB_ENTRY_COL;
		FLAGS = TABLE_NAME + "" + FLAGS_COL;
		CREATED_BY = TABLE_NAME + "" + CREATED_BY_COL;
		LAST_EDITED_BY = TABLE_NAME + "" + LAST_EDITED_BY_COL;
		TASK_TYPE = TABLE_NAME + "" + TASK_TYPE_COL;
		RECURRENCE_TYPE = TABLE_NAME + "" + RECURRENCE_TYPE_COL;
		numColumns = 10;

		// Runs once, at class load, after every name field has been set; all statement text used
		// by the static finders comes from here.
		setup();
	}

	/**
	 * Creates an object carrying `taskID`, binds the ID's two 64-bit halves to parameters 1 and 2
	 * of the caller's statement, and lets the base `_doSelect` fill in the rest. The caller owns
	 * `ps` and closes it.
	 */
	private static ScheduledTask doGetByPKPS(UUID taskID, PreparedStatement ps) throws OMException, OMNotFoundException {
		ScheduledTask obj = new ScheduledTask(taskID);
		if (logger.isDebugEnabled()) logger.debug(strings[10] + taskID.toString() +"");

		try {
			// A UUID is stored as two BIGINT columns: the most-significant half goes first and the
			// least-significant half second, and every key lookup in this class binds them in that
			// order.
			ps.setLong(1, taskID.getMostSignificantBits() );
			ps.setLong(2, taskID.getLeastSignificantBits() );

			_doSelect(obj, ps);
		} catch (SQLException sqle) {
			throw new OMException(strings[11], sqle);
		}
		return obj;	
	}
	/**
	 * Builds `COLUMNS` and all statement strings; it is called from the static initializer after
	 * the name fields exist.
	 */
	protected static void setup() {
		Host h = null;
		// The base-class statement builders take a peer instance, so a throwaway instance is
		// passed to them.
		ScheduledTaskPeer st = new ScheduledTaskPeer();
		// The order below fixes the parameter order for `obj2Statement`; reordering one without
		// the other would bind values to the wrong columns.
		COLUMNS = new String[numColumns];
		COLUMNS[0] = SCHEDULED_TASK_NAME;
		COLUMNS[1] = TASK;
		COLUMNS[2] = CRONTAB_ENTRY;
		COLUMNS[3] = FLAGS;
		COLUMNS[4] = CREATED_BY;
		COLUMNS[5] = LAST_EDITED_BY;
		COLUMNS[6] = HOST_ID_MOST;
		COLUMNS[7] = HOST_ID_LEAST;
		COLUMNS[8] = TASK_TYPE;
		COLUMNS[9] = RECURRENCE_TYPE;
		WHERE_CLAUSE = initWhereClause();
		SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();
		UPDATE_STATEMENT= initUpdateStatement(st);
		DELETE_STATEMENT= initDeleteStatement(st);
		StringBuffer sb = null;

		// Base query over the whole table; the per-host, per-type and per-flags queries below
		// extend it.
		SELECT_STATEMENT = strings[32] + TABLE_NAME;

		// Lists the ten non-key columns in `COLUMNS` order followed by the two task ID halves,
		// which gives twelve parameters, matching positions 1–12 in `obj2Statement`.
		INSERT_STATEMENT = strings[28] + TABLE_NAME 
			+ strings[33] 
				+ SCHEDULED_TASK_NAME 
				+ strings[36] 
				+ TASK 
				+ strings[36] 
				+ CRONTAB_ENTRY 
				+ strings[36] 
				+ FLAGS 
				+ strings[36] 
				+ CREATED_BY 
				+ strings[36] 
				+ LAST_EDITED_BY 
				+ strings[36] 
				+ HOST_ID_MOST 
				+ strings[36] 
				+ HOST_ID_LEAST 
				+ strings[36] 
				+ TASK_TYPE 
				+ strings[36] 
				+ RECURRENCE_TYPE 
				+ strings[36] 
				+ TASK_ID_MOST 
				+ strings[36] 
				+ TASK_ID_LEAST 
				+ strings[30];

		// Built after `SELECT_STATEMENT`, which the base-class builder may read.
		SELECT_PK_STATEMENT = initSelectPKStatement(st);

		// Per-host query: `doGetAllHost` binds the host ID halves to parameters 1 and 2.
		sb = new StringBuffer(SELECT_STATEMENT);
		sb.append(" ");
		sb.append(strings[8]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[9]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[7]); 
		sb.append(h == null ? "" : h.getHostID() + "");
		sb.append(strings[31]);
		sb.append(SCHEDULED_TASK_NAME);


		SELECT_ALL_HOST_ID_STATEMENT = sb.toString();

		// Same as the per-host query with a task-type condition added; `doGetAllHostTaskType`
		// binds the task type as parameter 3.
		sb = new StringBuffer(SELECT_STATEMENT);
		sb.append(" ");
		sb.append(strings[8]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[9]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[7]); 
		sb.append(strings[35]);
		sb.append(TASK_TYPE);
		sb.append(strings[7]); 
		sb.append(h == null ? "" : h.getHostID() + "");
		sb.append(strings[31]);
		sb.append(SCHEDULED_TASK_NAME);

		SELECT_ALL_HOST_ID_TASK_TYPE_STATEMENT = sb.toString();


		// Delete by host: parameters 1 and 2 are the host ID halves, bound in `doDeleteAllByHost`.
		sb = new StringBuffer(strings[24]);
		sb.append(TABLE_NAME);
		sb.append(strings[29]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[9]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[25]);

		DELETE_ALL_HOST_ID_STATEMENT = sb.toString();
		// Flags query: `doGetByFlags` binds the same flags value to both of its placeholders.
		sb = new StringBuffer(SELECT_STATEMENT);
		sb.append(" ");
		sb.append(strings[8]);
		sb.append(strings[38] + FLAGS + strings[34]); 
		sb.append(strings[7]);
		sb.append("");
		sb.append(strings[31]);
		sb.append(SCHEDULED_TASK_NAME);

		SELECT_ALL_BY_FLAGS_STATEMENT = sb.toString();
		// Selects only the bare task column by scheduled-task ID halves, so the serialized task is
		// read without building the whole object.
		SELECT_TASK_BY_SCHEDULED_TASK_ID_STATEMENT = strings[37] + TASK_COL + strings[27] + TABLE_NAME + strings[29] + TASK_ID_MOST + strings[9] + TASK_ID_LEAST + strings[26];
	}
	/**
	 * Key condition on the two task ID halves, used by the base class for primary-key selects.
	 */
	protected static String initSelectPKWhereClause() 
	{
		StringBuffer sb = new StringBuffer(strings[8]);
		sb.append(TASK_ID_MOST);
		sb.append(strings[9]);
		sb.append(TASK_ID_LEAST);
		sb.append(strings[7]);
		sb.append("");	    
		return sb.toString();    
	}
	/**
	 * Also a condition on the two task ID halves, with a different closing fragment; the base
	 * class uses it for update and delete.
	 */
	protected static String initWhereClause() 
	{
		StringBuffer sb = new StringBuffer(strings[8]);
		sb.append(TASK_ID_MOST);
		sb.append(strings[9]);
		sb.append(TASK_ID_LEAST);
		sb.append(strings[26]);    
		return sb.toString();    
	}
	/**
	 * Used by the base class as the target of generic selects; it gets a freshly generated ID,
	 * which the row data then overwrites.
	 */
	@Override
	protected BaseObject newObject() {
		return new ScheduledTask(new UUID());
	}
	/**
	 * Binds twelve parameters in the order of `INSERT_STATEMENT`'s column list. Serialization
	 * failures are logged and rethrown as `SQLException`, so callers see only one exception type.
	 */
	@Override
	protected void obj2Statement(BaseObject b, PreparedStatement ps) throws SQLException 
	{

		BaseScheduledTask sc = (BaseScheduledTask)b;

		ObjectOutputStream oos = null;
		ByteArrayOutputStream baos = null;
		ByteArrayInputStream bais = null;

		//Name
		ps.setString(1, sc.getScheduledTaskName());

		//Task LOB
		try 
		{
			// Each blob gets fresh streams; the bytes are fully built in memory before the
			// statement receives them.
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);

			oos.writeObject(sc.getTask());

			bais = new ByteArrayInputStream(baos.toByteArray());
		} 
		catch (Exception e) 
		{
			logger.error(strings[2], e);
			throw new SQLException(strings[2]);
		}

		// For a `ByteArrayInputStream`, `available()` is the full byte count, so the whole
		// serialized task is sent.
		ps.setBinaryStream(2,bais,bais.available());


		//Crontab
		try 
		{
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);

			oos.writeObject(sc.getRecurrence());

			bais = new ByteArrayInputStream(baos.toByteArray());
		} 
		catch (Exception e) 
		{
			logger.error(strings[3], e);
			throw new SQLException(strings[3]);
		}

		ps.setBinaryStream(3,bais,bais.available());
		ps.setInt(4,sc.getFlags());

		ps.setString(5, sc.getCreatedBy());
		ps.setString(6, sc.getLastEditedBy());

		// A missing host is stored as NULL in both halves, which `rs2Obj` reads back as no host.
		if (sc.getHost() != null)
		{
			ps.setLong(7, sc.getHost().getHostID().getMostSignificantBits());
			ps.setLong(8, sc.getHost().getHostID().getLeastSignificantBits());
		}
		else
		{
			ps.setNull(7, java.sql.Types.BIGINT);
			ps.setNull(8, java.sql.Types.BIGINT);
		}

		ps.setString(9, sc.getTaskType());
		ps.setInt(10, sc.getRecurrenceType());
		//PrimaryKey
		ps.setLong(11, sc.getScheduledTaskID().getMostSignificantBits() );
		ps.setLong(12, sc.getScheduledTaskID().getLeastSignificantBits() );
	}
	/**
	 * Fills an object from the current row by bare column names. The task blob is not read here.
	 * Any error while deserializing the recurrence becomes an `SQLException`, and an unresolvable
	 * host becomes an `OMException`.
	 */
	@Override
	protected void rs2Obj(BaseObject b, ResultSet rs) throws OMException, SQLException 
	{
		BaseScheduledTask obj = (BaseScheduledTask)b;
		ObjectInputStream ois = null;
		InputStream is = null;
		Recurrence r;

		obj.setScheduledTaskName(rs.getString(SCHEDULED_TASK_NAME_COL));
		obj.setScheduledTaskID(new UUID(rs.getLong(TASK_ID_MOST_COL),rs.getLong(TASK_ID_LEAST_COL )));

		//LOB
		ois = null;
		is = null;

		is = rs.getBinaryStream(CRONTAB_ENTRY_COL);

		// The stored bytes must deserialize as a `Recurrence`; any other class, or a null stream,
		// is caught by the handler below.
		try { 
			ois = new ObjectInputStream(is);
			r = (Recurrence)ois.readObject();
			if (logger.isDebugEnabled()) logger.debug(strings[14] + r);
		} 
		catch(Exception e) 
		{
			logger.error(strings[12], e);
			throw new SQLException(strings[12]);
		}

		obj.setRecurrence(r);
		obj.setFlags(rs.getInt(FLAGS_COL));
		obj.setCreatedBy(rs.getString(CREATED_BY_COL));
		obj.setLastEditedBy(rs.getString(LAST_EDITED_BY_COL));

		// The host is cleared first so that a reused object never keeps an earlier row's host.
		obj.setHost( null );
		long hostIDMost = rs.getLong(HOST_ID_MOST_COL);
		// `getLong` returns 0 for SQL NULL, so `wasNull` has to be checked immediately after each
		// read to tell NULL apart from a real zero.
		boolean mostWasNull = rs.wasNull();
		long hostIDLeast = rs.getLong(HOST_ID_LEAST_COL);

		boolean leastWasNull = rs.wasNull();

		// A host is looked up only when both halves are present; a half-null pair is treated as no
		// host.
		if ( !mostWasNull && !leastWasNull ) 
		{
			try {
				// Uses the lookup that includes deleted hosts, so a task whose host was deleted
				// still loads; a host row that is missing entirely raises `OMException`.
				obj.setHost(HostPeer.doGetByPKIncludeDeleted(new UUID(hostIDMost,hostIDLeast)));
			} 
			catch (OMNotFoundException e) 
			{
				throw new OMException(strings[13], e);
			}
		} 
		else 
		{
			obj.setHost( null );
		}


		obj.setTaskType(rs.getString(TASK_TYPE_COL));
		obj.setRecurrenceType(rs.getInt(RECURRENCE_TYPE_COL));
		// A NULL recurrence type reads as 0 from `getInt`, so it is replaced with -1 to keep it
		// separate from a real type 0.
		if(rs.wasNull()) 
		{
			obj.setRecurrenceType(-1);
		} 

		// Marks the object as matching its stored row, so the base class can decide later whether
		// a save needs an insert or an update.
		markObjectSaved(b);
	}
	/**
	 * Binds only the task ID halves as parameters 1 and 2, for key-only statements.
	 */
	@Override
	protected void psSetPK(BaseObject b, PreparedStatement ps) throws SQLException 
	{
		BaseScheduledTask st = (BaseScheduledTask)b;

		ps.setLong(1, st.getScheduledTaskID().getMostSignificantBits());
		ps.setLong(2, st.getScheduledTaskID().getLeastSignificantBits());
	}
	@Override
	protected String[] getCOLUMNS() { return COLUMNS; }
	/**
	 * `DATABASE_NAME` and `PRIMARYKEY` are not declared in this class; their values come from the
	 * inheritance chain.
	 */
	@Override
	protected String getDATABASE_NAME() { return DATABASE_NAME; }
	@Override
	protected String getDELETE_STATEMENT() { return DELETE_STATEMENT; }
	@Override
	protected String getINSERT_STATEMENT() { return INSERT_STATEMENT; }
	@Override
	protected int getNumColumns() {return numColumns; }
	@Override
	protected String getPRIMARYKEY() { return PRIMARYKEY; }
	@Override
	protected String getSELECT_PK_STATEMENT() { return SELECT_PK_STATEMENT; }
	@Override
	protected String getSELECT_STATEMENT() { return SELECT_STATEMENT; }
	@Override
	protected String getTABLE_NAME() { return TABLE_NAME; }
	@Override
	protected String getUPDATE_STATEMENT() { return UPDATE_STATEMENT; }
	@Override
	protected String getWHERE_CLAUSE() { return WHERE_CLAUSE; }
	@Override
	protected String getSELECT_PK_WHERE_CLAUSE() { return SELECT_PK_WHERE_CLAUSE; }
	/**
	 * Inserts through a statement prepared by the caller, who also closes it. The object is marked
	 * saved only after `executeUpdate` succeeds, because a failure throws before that line is
	 * reached.
	 */
	@Override
	protected void _doInsertPS(BaseObject b, PreparedStatement ps) throws OMException
	{
		BaseScheduledTask st = (BaseScheduledTask)b;
		ResultSet rs = null;
		//insert the scheduled task using this PS.
		try 
		{
			obj2Statement(st, ps);
			ps.executeUpdate();
		} 
		catch (SQLException e) 
		{
			throw new OMException(strings[0], e);
		} 
		finally 
		{
			try 
			{
				if (rs != null) rs.close();
			} 
			catch (SQLException e) 
			{}

		}
		markObjectSaved(b);	    
	}
	/**
	 * Opens an embedded connection, delegates, and closes the connection in `finally` even when
	 * returning normally; this is read-only, so there is no commit.
	 */
	public static ScheduledTask doGetByPK(UUID taskID) throws OMException, OMNotFoundException 
	{
		Connection c = null;

		try 
		{
			c = DataEngine.getEmbeddedConnection();
			return doGetByPK(taskID,c);
		}
		catch (SQLException e) 
		{
			throw new OMException(strings[1], e);
		} 
		finally 
		{
			closeConnection(c);
		}
	}

	/**
	 * Prepares the primary-key select on the caller's connection and always closes the statement;
	 * the connection stays open for the caller.
	 */
	public static ScheduledTask doGetByPK(UUID taskID, Connection c) throws OMException, OMNotFoundException 
	{
		PreparedStatement ps = null;
		ScheduledTask st;

		try {
			ps = prepareSelectStatement(c, SELECT_PK_STATEMENT);
			st = doGetByPKPS(taskID, ps);		
		} catch (SQLException e) {
			throw new OMException(strings[16], e);
		} finally {
			closePreparedStmt(ps);
		}

		return st;
	}

	/**
	 * `offset` and `maxResults` are passed unchanged to the base `_doMultipleSelect`.
	 */
	public static Records doGetAllHost(Host h, int offset, int maxResults) throws OMException, OMNotFoundException 
	{
		Connection c = null;

		try 
		{
			c = DataEngine.getEmbeddedConnection();
			return doGetAllHost(h,c, offset, maxResults);	
		}
		catch (SQLException e) 
		{
			throw new OMException(strings[1], e);
		} 
		finally 
		{
			closeConnection(c);
		}		
	}

	public static Records doGetAllHost(Host h, Connection c, int offset, int maxResults) throws OMException, OMNotFoundException {

		PreparedStatement ps = null;
		Records s;
		try {
			ps = prepareSelectStatement(c, SELECT_ALL_HOST_ID_STATEMENT);
			// `h` must not be null, because its ID halves are read directly.
			ps.setLong(1, h.getHostID().getMostSignificantBits());
			ps.setLong(2, h.getHostID().getLeastSignificantBits());

			// A new peer instance supplies `rs2Obj` and `newObject` for each row the base
			// multi-select builds.
			s = _doMultipleSelect(new ScheduledTaskPeer(),ps, offset, maxResults);
		} catch (SQLException e) {
			throw new OMException(strings[18], e);
		} finally {
			closePreparedStmt(ps);
		}
		return s;
	}
	public static Records doGetAllHostTaskType(Host h, String taskType, int offset, int maxResults) throws OMException, OMNotFoundException 
	{
		Connection c = null;

		try 
		{
			c = DataEngine.getEmbeddedConnection();
			return doGetAllHostTaskType(h,taskType,c, offset, maxResults);	
		}
		catch (SQLException e) 
		{
			throw new OMException(strings[1], e);
		} 
		finally 
		{
			closeConnection(c);
		}		
	}	
	/**
	 * Same as `doGetAllHost`, adding the task type as the third parameter.
	 */
	public static Records doGetAllHostTaskType(Host h, String taskType, Connection c, int offset, int maxResults) throws OMException, OMNotFoundException {

		PreparedStatement ps = null;
		Records s;
		try {
			ps = prepareSelectStatement(c, SELECT_ALL_HOST_ID_TASK_TYPE_STATEMENT);
			ps.setLong(1, h.getHostID().getMostSignificantBits());
			ps.setLong(2, h.getHostID().getLeastSignificantBits());
			ps.setString(3, taskType);

			s = _doMultipleSelect(new ScheduledTaskPeer(),ps, offset, maxResults);
		} catch (SQLException e) {
			throw new OMException(strings[15], e);
		} finally {
			closePreparedStmt(ps);
		}
		return s;
	}
	public static Records doGetAll(int offset, int maxResults) throws OMException, OMNotFoundException 
	{
		Connection c = null;

		try 
		{
			c = DataEngine.getEmbeddedConnection();
			return doGetAll(c, offset, maxResults);	
		}
		catch (SQLException e) 
		{
			throw new OMException(strings[1], e);
		} 
		finally 
		{
			closeConnection(c);
		}		
	}

	/**
	 * Reads the whole table with no condition, paged by `offset` and `maxResults`.
	 */
	public static Records doGetAll(Connection c, int offset, int maxResults) throws OMException, OMNotFoundException 
	{
		PreparedStatement ps = null;
		Records s;
		try {
			ps = prepareSelectStatement(c, SELECT_STATEMENT);
			s = _doMultipleSelect(new ScheduledTaskPeer(),ps, offset, maxResults);
		} catch (SQLException e) {
			throw new OMException(strings[19], e);
		} finally {
			closePreparedStmt(ps);
		}
		return s;
	}

	/**
	 * Shorthand for `doGetByFlags` with flags value 1.
	 */
	public static Records doGetAllEnabled(int offset, int maxResults) throws OMException, OMNotFoundException {
		Connection c = null;

		try 
		{
			c = DataEngine.getEmbeddedConnection();
			return doGetByFlags(1,c, offset, maxResults);	
		}
		catch (SQLException e) 
		{
			throw new OMException(strings[1], e);
		} 
		finally 
		{
			closeConnection(c);
		}		
	}
	public static Records doGetByFlags(int flags,int offset, int maxResults) throws OMException, OMNotFoundException
	{
		Connection c = null;

		try 
		{
			c = DataEngine.getEmbeddedConnection();
			return doGetByFlags(flags,c, offset, maxResults);	
		}
		catch (SQLException e) 
		{
			throw new OMException(strings[1], e);
		} 
		finally 
		{
			closeConnection(c);
		}		
	}	
	/**
	 * Both placeholders of the flags query receive the same `flags` value; for example,
	 * `doGetAllEnabled` binds 1 to each.
	 */
	public static Records doGetByFlags(int flags, Connection c,int offset, int maxResults) throws OMException, OMNotFoundException {

		PreparedStatement ps = null;
		Records s;
		try {
			ps = prepareSelectStatement(c, SELECT_ALL_BY_FLAGS_STATEMENT);
			// Logs the statement text and its placeholder count, which shows whether the two
			// `setInt` calls below fit the statement.
			if (logger.isDebugEnabled())
			{
				logger.debug(strings[5] + SELECT_ALL_BY_FLAGS_STATEMENT);
				logger.debug(strings[6] + ps.getParameterMetaData().getParameterCount());
			}
			ps.setInt(1, flags);
			ps.setInt(2, flags);
			
			s = _doMultipleSelect(new ScheduledTaskPeer(),ps, offset, maxResults);
		} catch (SQLException e) {
			throw new OMException(strings[4], e);
		} finally {
			closePreparedStmt(ps);
		}
		return s;

	}
	/**
	 * `h` must not be null; only its ID is used.
	 */
	public static int doDeleteAllByHost(Host h) throws OMException
	{
		return doDeleteAllByHost(h.getHostID());
	}
	public static int doDeleteAllByHost(UUID hostID) throws OMException
	{
		Connection c = null;
		try 
		{
			c = DataEngine.getEmbeddedConnection(); 

			return doDeleteAllByHost(hostID, c);
		} 
		catch (SQLException e) 
		{
			throw new OMException(strings[20], e);
		}
		finally
		{
			// Unlike the read wrappers, this one commits before closing, so the delete is kept.
			commitAndCloseConnection(c);
		}
	}
	/**
	 * Returns the driver's count of deleted rows, or 0 when the host had no scheduled tasks; the
	 * connection is neither committed nor closed here.
	 */
	public static int doDeleteAllByHost(UUID hostID,Connection c) throws OMException
	{
		PreparedStatement ps = null;
		int rowsUpdated = 0;
		try 
		{
			ps = prepareSelectStatement(c, DELETE_ALL_HOST_ID_STATEMENT);
			ps.setLong(1, hostID.getMostSignificantBits());
			ps.setLong(2, hostID.getLeastSignificantBits());
			rowsUpdated = ps.executeUpdate();
		} catch (SQLException e) {
			throw new OMException(strings[23], e);
		} finally {
			closePreparedStmt(ps);
		}
		return rowsUpdated;
	}

	/**
	 * Loads only the stored task, looked up by the object's scheduled-task ID, without the rest of
	 * the row.
	 */
	public static Task doGetTaskForScheduledTask(BaseScheduledTask st) throws OMException, OMNotFoundException
	{
		return doGetTaskForScheduledTask(st.getScheduledTaskID());
	}

	public static Task doGetTaskForScheduledTask(UUID scheduledTaskID) throws OMException, OMNotFoundException
	{
		Connection conn = null;
		try 
		{
			conn = DataEngine.getEmbeddedConnection();
			return doGetTaskForScheduledTask(scheduledTaskID, conn);
		} 
		catch (SQLException e) 
		{
			throw new OMException(strings[17], e);
		}
		finally
		{
			commitAndCloseConnection(conn);
		}
	}
	/**
	 * Reads the single task blob for one scheduled-task ID, deserializes it, and runs `init()` on
	 * it before returning; the result set and statement are closed in `finally`, and the
	 * connection stays open.
	 */
	public static Task doGetTaskForScheduledTask(UUID scheduledTaskID, Connection conn) throws OMException, OMNotFoundException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		Task task = null;
		InputStream is = null;
		try 
		{
			ps = prepareSelectStatement(conn, SELECT_TASK_BY_SCHEDULED_TASK_ID_STATEMENT);
			ps.setLong(1, scheduledTaskID.getMostSignificantBits());
			ps.setLong(2, scheduledTaskID.getLeastSignificantBits());
			rs = ps.executeQuery();

			// No matching row means the scheduled task does not exist, so the not-found exception
			// from `getOMNFE` is thrown.
			if( !rs.next() ) {
				throw getOMNFE();
			}
			ObjectInputStream ois = null;
			is = rs.getBinaryStream(TASK_COL);
			try 
			{
				// Any deserialization failure, including a class that is not a `Task`, is wrapped
				// as `OMException`; that exception is not an `SQLException`, so it passes through
				// the outer handler unchanged.
				ois = new ObjectInputStream(is);
				task = (Task)ois.readObject();
			}
			catch(Exception e) 
			{
				throw new OMException(strings[22], e);
			}      
			// Deserialized tasks are initialized here before callers get them.
			task.init();			
		} 
		catch (SQLException e) 
		{
			throw new OMException(strings[21], e);
		}
		finally
		{
			closeResultSet(rs);
			closePreparedStmt(ps);
		}
		return task;
	}

	// Stored strings are masked; single-character strings get an extra XOR on their first char.
	private static char[] keyChars(String s)
	{
		char[] chars = s.toCharArray();
		// Only inputs shorter than two characters take the extra step on index 0; longer inputs go
		// straight to `decodeChars` unchanged.
		if (chars.length < 2)
		{
			chars[0] ^= 0x39;
		}
		return chars;
	}

	// Undoes the rolling five-key XOR mask and interns the result.
	private static String decodeChars(char[] chars)
	{
		// XOR is its own inverse, so applying the same per-position key again restores each
		// character.
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key repeats every five characters; for example, index 7 gives 7 % 5 = 2 and
			// takes the third key, just as index 2 does.
			switch (i % 5)
			{
				case 0:
					key = 3;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 57;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

}
