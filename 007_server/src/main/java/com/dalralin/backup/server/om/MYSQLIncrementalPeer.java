/*
 * Maps rows of one table to MYSQLIncremental objects and runs a fixed set of queries over that
 * table. Each row is identified by seven key values: the two halves of a MYSQLInstance UUID, the
 * two halves of a host UUID, an incremental ID, a set ID and a device path. Class loading first
 * fills the column-name fields, then the literals array, and only then calls setup, which joins
 * those pieces into every statement string; all later methods only read those static strings.
 * Public finders either open an embedded connection and close it afterwards, or take the caller's
 * connection and close only their PreparedStatement. Rows are read through rs2Obj, which reloads
 * the linked MYSQLInstance and Incremental through their own peers.
 */
package com.dalralin.backup.server.om;

import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Peer subclass that supplies its table-specific statements through the get... overrides, plus
 * parameter binding (obj2Statement, psSetPK) and row reading (rs2Obj) for the inherited insert and
 * select helpers.
 */
public class MYSQLIncrementalPeer extends Peer
{
    private static final long serialVersionUID = 1L;
    private	static Logger logger = Logger.getLogger(MYSQLIncrementalPeer.class.getName());
    /**
     * Fields without the _COL suffix hold table-qualified names, built in the first static block
     * as TABLE_NAME + "" + bare name; these are what setup splices into statement text.
     */
    protected static	String   MYSQLINSTANCE_ID_MOST;
    /**
     * The _COL fields hold bare column names, and rs2Obj reads result columns by these labels, so
     * they have to match the names the select returns.
     */
    protected static	String   MYSQLINSTANCE_ID_MOST_COL;
    protected static	String   MYSQLINSTANCE_ID_LEAST;
    protected static	String   MYSQLINSTANCE_ID_LEAST_COL;
    protected static	String   HOST_ID_MOST;
    protected static	String   HOST_ID_MOST_COL;
    protected static	String   HOST_ID_LEAST;
    protected static	String   HOST_ID_LEAST_COL;
    protected static	String	 INCREMENTAL_ID;
    protected static	String	 INCREMENTAL_ID_COL;
    protected static	String	 SET_ID;
    protected static	String	 SET_ID_COL;
    /**
     * DEVICE_PATH is the qualified name used in statements; DEVICE_PATH_ID is its bare counterpart
     * read in rs2Obj, playing the part the _COL suffix plays for the other columns.
     */
    protected static	String	 DEVICE_PATH;
    protected static	String	 DEVICE_PATH_ID;
    /**
     * FLAGS_COL is used bare inside the flags expressions of setup; FLAGS is the qualified name
     * and the sole entry of COLUMNS.
     */
    protected static	String	 FLAGS_COL;
    protected static	String	 FLAGS;
    /**
     * Prefix of every qualified name and the table named in each statement.
     */
    protected static String   TABLE_NAME;
    
    /**
     * Builds every statement string from literals and the column-name fields; it is called at the
     * end of the second static block, after both are filled, since an earlier call would index a
     * null literals array. Each WHERE part lists its key columns in a fixed order, and that order
     * is exactly the index order of the ps.setLong/setString calls in the methods that run the
     * statement, so reordering an append here means reordering the matching bindings.
     */
    protected static void setup()
    {
    	// Throwaway instance handed to the inherited statement builders below.
    	MYSQLIncrementalPeer tp = new MYSQLIncrementalPeer();
    	// COLUMNS has numColumns entries, which is 1; its only entry is the qualified FLAGS name,
    	// and none of the key columns is in it.
    	COLUMNS = new String[numColumns];
    	COLUMNS[0] = FLAGS;
    	// Both clauses start from the same seven-column key condition; SELECT_PK_WHERE_CLAUSE is
    	// reassigned further down with initSelectPKWhereClause, which builds the same text.
    	WHERE_CLAUSE = initWhereClause();
    	SELECT_PK_WHERE_CLAUSE = initWhereClause();
    	
    	// COLUMNS and WHERE_CLAUSE are already assigned when these inherited builders run.
    	UPDATE_STATEMENT = initUpdateStatement(tp);
    	DELETE_STATEMENT = initDeleteStatement(tp);
    	
    	SELECT_STATEMENT      = literals[25] + TABLE_NAME + "";
    	SELECT_COUNT_STATEMENT= literals[33] + TABLE_NAME + "";
    	DELETE_INCREMENTAL_STATEMENT= literals[35] + TABLE_NAME + "";
    	
    	// Column order is instance most, instance least, host most, host least, device path,
    	// incremental ID, set ID, which is the order obj2Statement binds parameters 1 to 7; unlike
    	// the key order used elsewhere, device path sits fifth here, not last.
    	INSERT_STATEMENT = literals[20] + TABLE_NAME + literals[32] + MYSQLINSTANCE_ID_MOST  + "" + MYSQLINSTANCE_ID_LEAST  + literals[31] + HOST_ID_MOST  + literals[31] + HOST_ID_LEAST + literals[31] + DEVICE_PATH  + literals[31] + INCREMENTAL_ID + literals[31] + SET_ID + literals[22];
    	
    	// At this point SELECT_PK_WHERE_CLAUSE still holds the initWhereClause text, which matches
    	// what initSelectPKWhereClause produces on the next step.
    	SELECT_PK_STATEMENT = initSelectPKStatement(tp);
    	
    	SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();
    	
    	// Condition on the two host ID halves, parameters 1 and 2 as bound by doGetAllHost,
    	// followed by further literal text naming INCREMENTAL_ID.
    	StringBuffer sb = new StringBuffer(SELECT_STATEMENT);
    	sb.append(" ");
		sb.append(literals[4]);
		sb.append(HOST_ID_MOST);
		sb.append(literals[5]);
		sb.append(HOST_ID_LEAST);
		sb.append(literals[23]);
		sb.append(literals[18]);
		sb.append(INCREMENTAL_ID);
		sb.append(literals[26]);
    	SELECT_ALL_BY_HOST_STATEMENT = sb.toString();
    	
    	// Five-parameter condition: instance most, instance least, host most, host least, set ID,
    	// bound in that order by doGetAllByInstanceHostSet; INCREMENTAL_ID again follows the
    	// condition.
    	sb = new StringBuffer(SELECT_STATEMENT);
    	sb.append(" ");
		sb.append(literals[4]);
		sb.append(MYSQLINSTANCE_ID_MOST);
		sb.append(literals[5]);
		sb.append(MYSQLINSTANCE_ID_LEAST);
		sb.append(literals[5]);
		sb.append(HOST_ID_MOST);
		sb.append(literals[5]);
		sb.append(HOST_ID_LEAST);
		sb.append(literals[5]);
		sb.append(SET_ID);
		sb.append(literals[23]);
		sb.append(literals[18]);
		sb.append(INCREMENTAL_ID);
		sb.append(literals[19]);
		SELECT_ALL_BY_INSTANCE_HOST_SET_STATEMENT = sb.toString();
    	
    	// Same five key columns as the previous statement but on the count select;
    	// doGetCountByInstanceHostSet binds them identically and reads the count from column 1.
    	sb = new StringBuffer(SELECT_COUNT_STATEMENT);
    	sb.append(" ");
		sb.append(literals[4]);
		sb.append(MYSQLINSTANCE_ID_MOST);
		sb.append(literals[5]);
		sb.append(MYSQLINSTANCE_ID_LEAST);
		sb.append(literals[5]);
		sb.append(HOST_ID_MOST);
		sb.append(literals[5]);
		sb.append(HOST_ID_LEAST);
		sb.append(literals[5]);
		sb.append(SET_ID);
		sb.append(literals[23]);
		sb.append("");
		SELECT_COUNT_BY_INSTANCE_HOST_SET_STATEMENT = sb.toString();
		
    	
    	// Parameters 1 to 4 are host most, host least, set ID and device path; the tail wraps
    	// FLAGS_COL in a literal expression taking two more parameters, which
    	// doGetAllByHostPartitionSetNotFlags binds to the caller's flags and to 0.
    	sb = new StringBuffer(SELECT_STATEMENT);
    	sb.append(" ");
		sb.append(literals[4]);
		sb.append(HOST_ID_MOST);
		sb.append(literals[5]);
		sb.append(HOST_ID_LEAST);
		sb.append(literals[5]);
		sb.append(SET_ID);
		sb.append(literals[5]);
		sb.append(DEVICE_PATH);
		sb.append(literals[5]);
		sb.append(literals[30] + FLAGS_COL + literals[37]);
		sb.append(literals[29]);
		SELECT_ALL_BY_HOST_DEVICE_SET_FLAGS_STATEMENT = sb.toString();
    	
    	// Delete condition on incremental ID, host most, host least, set ID and device path,
    	// parameters 1 to 5 as bound by doDeleteAllByIncremental; the instance ID columns are not
    	// part of it, so rows for every instance carrying those five values match.
    	sb = new StringBuffer(DELETE_INCREMENTAL_STATEMENT);
    	sb.append(" ");
		sb.append(literals[4]);
		sb.append(INCREMENTAL_ID);
		sb.append(literals[5]);
		sb.append(HOST_ID_MOST);
		sb.append(literals[5]);
		sb.append(HOST_ID_LEAST);
		sb.append(literals[5]);
		sb.append(SET_ID);
		sb.append(literals[5]);
		sb.append(DEVICE_PATH);
		sb.append(literals[21]);
		SET_DELETE_ALL_BY_INCRMENTAL = sb.toString();
    	
    	// Same five-column condition as the delete, on the plain select; doGetAllByIncremental
    	// binds it in the same order.
    	sb = new StringBuffer(SELECT_STATEMENT);
    	sb.append(" ");
		sb.append(literals[4]);
		sb.append(INCREMENTAL_ID);
		sb.append(literals[5]);
		sb.append(HOST_ID_MOST);
		sb.append(literals[5]);
		sb.append(HOST_ID_LEAST);
		sb.append(literals[5]);
		sb.append(SET_ID);
		sb.append(literals[5]);
		sb.append(DEVICE_PATH);
		sb.append(literals[21]);
		SELECT_ALL_BY_INCRMENTAL = sb.toString();
    	
		// Three parameters: host most, host least and set ID, bound by doGetAllByHostSet.
		sb = new StringBuffer(SELECT_STATEMENT);
    	sb.append(" ");
		sb.append(literals[4]);
		sb.append(HOST_ID_MOST);
		sb.append(literals[5]);
		sb.append(HOST_ID_LEAST);
		sb.append(literals[5]);
		sb.append(SET_ID);
		sb.append(literals[21]);
		SELECT_ALL_BY_HOST_SET = sb.toString();
		
    	// Seven parameters in the order instance most, instance least, incremental ID, host most,
    	// host least, set ID, device path; here the incremental ID comes third while the
    	// primary-key clause puts it fifth, and doGetByInstanceIncremental binds to match this
    	// order.
    	sb = new StringBuffer(SELECT_STATEMENT);
    	sb.append(" ");
		sb.append(literals[4]);
		sb.append(MYSQLINSTANCE_ID_MOST);
		sb.append(literals[5]);
		sb.append(MYSQLINSTANCE_ID_LEAST);
		sb.append(literals[5]);
		sb.append(INCREMENTAL_ID);
		sb.append(literals[5]);
		sb.append(HOST_ID_MOST);
		sb.append(literals[5]);
		sb.append(HOST_ID_LEAST);
		sb.append(literals[5]);
		sb.append(SET_ID);
		sb.append(literals[5]);
		sb.append(DEVICE_PATH);
		sb.append(literals[21]);
		SELECT_ALL_BY_INSTANCE_INCRMENTAL = sb.toString();
    	
    	
    	// Only the two instance ID halves, bound by doGetAllByInstance.
    	sb = new StringBuffer(SELECT_STATEMENT);
    	sb.append(" ");
		sb.append(literals[4]);
		sb.append(MYSQLINSTANCE_ID_MOST);
		sb.append(literals[5]);
		sb.append(MYSQLINSTANCE_ID_LEAST);
		sb.append(literals[21]);
		SELECT_ALL_BY_INSTANCE = sb.toString();
		
		

    	// Update of FLAGS_COL from a literal expression over its current value, limited by the
    	// seven key columns in primary-key order with the device path last.
    	sb = new StringBuffer(literals[36]);
    	sb.append(TABLE_NAME);
    	sb.append(literals[28]);
    	sb.append(FLAGS_COL);
    	sb.append(literals[24] + FLAGS_COL + literals[37]);
    	sb.append(literals[38]);
    	sb.append(MYSQLINSTANCE_ID_MOST);
		sb.append(literals[5]);
		sb.append(MYSQLINSTANCE_ID_LEAST);
		sb.append(literals[5]);
		sb.append(HOST_ID_MOST);
		sb.append(literals[5]);
		sb.append(HOST_ID_LEAST);
		sb.append(literals[5]);
		sb.append(INCREMENTAL_ID);
		sb.append(literals[5]);
		sb.append(SET_ID);
		sb.append(literals[5]);
		sb.append(DEVICE_PATH);
		sb.append(literals[6]);
		sb.append("");
		SET_INCREMENTAL_FLAGS_STATEMENT = sb.toString();
		
		
    	// Counterpart of the statement above with a different literal expression around FLAGS_COL;
    	// the key condition is identical.
    	sb = new StringBuffer(literals[36]);
    	sb.append(TABLE_NAME);
    	sb.append(literals[28]);
    	sb.append(FLAGS_COL);
    	sb.append(literals[34] + FLAGS_COL + literals[27]);
    	sb.append(MYSQLINSTANCE_ID_MOST);
		sb.append(literals[5]);
		sb.append(MYSQLINSTANCE_ID_LEAST);
		sb.append(literals[5]);
		sb.append(HOST_ID_MOST);
		sb.append(literals[5]);
		sb.append(HOST_ID_LEAST);
		sb.append(literals[5]);
		sb.append(INCREMENTAL_ID);
		sb.append(literals[5]);
		sb.append(SET_ID);
		sb.append(literals[5]);
		sb.append(DEVICE_PATH);
		sb.append(literals[6]);
		sb.append("");
		UNSET_INCREMENTAL_FLAGS_STATEMENT = sb.toString();
		
    }

	/**
	 * Key condition in primary-key order: instance most, instance least, host most, host least,
	 * incremental ID, set ID, device path. psSetPK and doGetByPKPS bind indices 1 to 7 in exactly
	 * this order; for example index 5 is the incremental ID and index 7 the device path string.
	 */
	protected static String initSelectPKWhereClause()
	{
		StringBuffer sb = new StringBuffer(literals[4]);
		sb.append(MYSQLINSTANCE_ID_MOST);
		sb.append(literals[5]);
		sb.append(MYSQLINSTANCE_ID_LEAST);
		sb.append(literals[5]);
		sb.append(HOST_ID_MOST);
		sb.append(literals[5]);
		sb.append(HOST_ID_LEAST);
		sb.append(literals[5]);
		sb.append(INCREMENTAL_ID);
		sb.append(literals[5]);
		sb.append(SET_ID);
		sb.append(literals[5]);
		sb.append(DEVICE_PATH);
		sb.append(literals[6]);
		sb.append("");
		
		return sb.toString();
	}

	/**
	 * Produces the same text as initSelectPKWhereClause and becomes the value returned by
	 * getWHERE_CLAUSE; if either builder is edited, the other and the binding order in psSetPK and
	 * doGetByPKPS need the same change.
	 */
	protected static String initWhereClause()
	{
		StringBuffer sb = new StringBuffer(literals[4]);
		sb.append(MYSQLINSTANCE_ID_MOST);
		sb.append(literals[5]);
		sb.append(MYSQLINSTANCE_ID_LEAST);
		sb.append(literals[5]);
		sb.append(HOST_ID_MOST);
		sb.append(literals[5]);
		sb.append(HOST_ID_LEAST);
		sb.append(literals[5]);
		sb.append(INCREMENTAL_ID);
		sb.append(literals[5]);
		sb.append(SET_ID);
		sb.append(literals[5]);
		sb.append(DEVICE_PATH);
		sb.append(literals[6]);
		sb.append("");
		
		return sb.toString();
	}
    
	/**
	 * Binds the seven insert parameters through obj2Statement and executes the insert. Any
	 * SQLException, including obj2Statement's refusal of an object that is not new, becomes an
	 * OMException, and markObjectSaved is reached only when executeUpdate returned without error.
	 */
	@Override
	protected void _doInsertPS(BaseObject obj, PreparedStatement ps) throws OMException
	{
		BaseMYSQLIncremental dobj = (BaseMYSQLIncremental)obj;
		try
		{
			obj2Statement(dobj, ps);
			ps.executeUpdate();
		}
		catch (SQLException e)
		{
			throw new OMException(literals[17], e);
		}
		
		markObjectSaved(obj);
	}

	/**
	 * These get... overrides hand the inherited Peer logic this class's static values, most of
	 * them assigned by setup, so they are only usable once the static blocks have finished.
	 */
	@Override
	protected String[] getCOLUMNS()
	{
		return COLUMNS;
	}
	
	@Override
	protected String getDATABASE_NAME()
	{
		return DATABASE_NAME;
	}

	@Override
	protected String getDELETE_STATEMENT()
	{
		return DELETE_STATEMENT;
	}

	@Override
	protected String getINSERT_STATEMENT()
	{
		return INSERT_STATEMENT;
	}
	
	@Override
	protected int getNumColumns()
	{
		return numColumns;
	}


	@Override
	protected String getPRIMARYKEY()
	{
		return PRIMARYKEY;
	}

	@Override
	protected String getSELECT_PK_STATEMENT()
	{
		return SELECT_PK_STATEMENT;
	}

	@Override
	protected String getSELECT_PK_WHERE_CLAUSE()
	{
		return SELECT_PK_WHERE_CLAUSE;
	}

	@Override
	protected String getSELECT_STATEMENT()
	{
		return SELECT_STATEMENT;
	}
	
	@Override
	protected String getTABLE_NAME()
	{
		return TABLE_NAME;
	}

	@Override
	protected String getUPDATE_STATEMENT()
	{
		return UPDATE_STATEMENT;
	}

	@Override
	protected String getWHERE_CLAUSE()
	{
		return WHERE_CLAUSE;
	}

	/**
	 * Blank object for the inherited select helpers to fill.
	 */
	@Override
	protected BaseObject newObject()
	{
		return new MYSQLIncremental();
	}
	
	/**
	 * Throws SQLException for any object whose isNew is false, and _doInsertPS turns that into an
	 * OMException. The host halves come from the instance's host rather than from the incremental,
	 * and the device path from the incremental's device; the parameter order matches
	 * INSERT_STATEMENT.
	 */
	@Override
	protected void obj2Statement(BaseObject obj, PreparedStatement ps)throws SQLException
	{
		BaseMYSQLIncremental incremental = (BaseMYSQLIncremental)obj;
		if(!incremental.isNew())
		{
			throw new SQLException(literals[15]);
		}
		ps.setLong(1, incremental.getMysqlInstance().getMysqlInstanceID().getMostSignificantBits());
		ps.setLong(2, incremental.getMysqlInstance().getMysqlInstanceID().getLeastSignificantBits());
		ps.setLong(3, incremental.getMysqlInstance().getHost().getHostID().getMostSignificantBits());
		ps.setLong(4, incremental.getMysqlInstance().getHost().getHostID().getLeastSignificantBits());
		ps.setString(5, incremental.getIncremental().getDevice().getDevicePath());
		ps.setLong(6, incremental.getIncremental().getIncrementalID());
		ps.setLong(7, incremental.getIncremental().getSet().getSetID());
	}	
	
	/**
	 * Binds the seven key values in primary-key order for the select-by-key clause; unlike
	 * obj2Statement the device path is the seventh parameter and there is no isNew check.
	 */
	@Override
	protected void psSetPK(BaseObject obj, PreparedStatement ps)throws SQLException
	{
		BaseMYSQLIncremental incremental = (BaseMYSQLIncremental)obj;
		ps.setLong(1, incremental.getMysqlInstance().getMysqlInstanceID().getMostSignificantBits());
		ps.setLong(2, incremental.getMysqlInstance().getMysqlInstanceID().getLeastSignificantBits());
		ps.setLong(3, incremental.getMysqlInstance().getHost().getHostID().getMostSignificantBits());
		ps.setLong(4, incremental.getMysqlInstance().getHost().getHostID().getLeastSignificantBits());
		ps.setLong(5, incremental.getIncremental().getIncrementalID());
		ps.setLong(6, incremental.getIncremental().getSet().getSetID());
		ps.setString(7, incremental.getIncremental().getDevice().getDevicePath());
	}	
		
	/**
	 * Reads only the instance UUID halves, incremental ID, set ID and device path from the row;
	 * the host columns are not read, and the host is taken from the loaded MYSQLInstance instead.
	 * Each row costs two further lookups, one through MYSQLInstancePeer and one through
	 * IncrementalPeer, and a missing target in either becomes a plain OMException, so callers see
	 * an error rather than OMNotFoundException.
	 */
	@Override
	protected void rs2Obj(BaseObject o, ResultSet rs) throws OMException,SQLException
	{
		BaseMYSQLIncremental dobj = (BaseMYSQLIncremental)o;
		UUID mysqlInstanceID = null;
		long incrementalID = 0;
		long setID = 0;
		String devicePath = null;		
		// The UUID is rebuilt from its most and least significant halves, the same split used when
		// binding.
		mysqlInstanceID = new UUID(rs.getLong(MYSQLINSTANCE_ID_MOST_COL),rs.getLong(MYSQLINSTANCE_ID_LEAST_COL));
		incrementalID = rs.getLong(INCREMENTAL_ID_COL);
		setID = rs.getLong(SET_ID_COL);
		devicePath = rs.getString(DEVICE_PATH_ID);
		
		MYSQLInstance mysqlInstance;
		try
		{
			mysqlInstance = MYSQLInstancePeer.doGetByPK(mysqlInstanceID);
		} catch (OMNotFoundException e)
		{
			throw new OMException(literals[39]+mysqlInstanceID+literals[41]);
		}
		
		dobj.setMysqlInstance(mysqlInstance);
		Incremental incremental;
		try {
			// Incremental key passed as incremental ID, set ID, device path, then the host halves
			// of the instance just loaded.
			incremental = IncrementalPeer.doGetByPK(incrementalID, setID, devicePath, mysqlInstance.getHost().getHostID().getMostSignificantBits(), mysqlInstance.getHost().getHostID().getLeastSignificantBits());
		} catch (OMNotFoundException e) {
			throw new OMException(literals[40]+incrementalID+literals[41]);
		}
		dobj.setIncremental(incremental);
		dobj.setDevicePath(devicePath);
		markObjectSaved(dobj);
	}	
    
	/**
	 * Opens an embedded connection, delegates to the connection-taking overload and closes the
	 * connection in finally whether or not the lookup succeeded. A SQLException while opening
	 * becomes an OMException, while OMNotFoundException from the lookup passes through unchanged.
	 */
	public static MYSQLIncremental doGetByPK(
			MYSQLInstance mysqlInstance, Partition partition,Incremental incremental,Set set) throws OMException, OMNotFoundException
	{
		Connection conn = null;

		try
		{
			conn = DataEngine.getEmbeddedConnection();
			return doGetByPK(mysqlInstance, partition,incremental,set,conn);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[1], e);
		}
		finally
		{
			closeConnection(conn);
		}
	}	
	
	
	/**
	 * Same wrapper for callers holding raw key values instead of objects.
	 */
	public static MYSQLIncremental doGetByPK(
			long mysqlInstanceIDMost,long mysqlInstanceIDLeast,
			long hostIDMost,long hostIDLeast,String devicePath,
			long incrementalID,long setID) throws OMException, OMNotFoundException
			{
		Connection conn = null;

		try
		{
			conn = DataEngine.getEmbeddedConnection();
			return doGetByPK(mysqlInstanceIDMost,mysqlInstanceIDLeast, hostIDMost, hostIDLeast,devicePath,incrementalID, setID,conn);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[1], e);
		}
		finally
		{
			closeConnection(conn);
		}
	}		
	
	/**
	 * Uses the caller's connection and closes only the PreparedStatement, leaving the connection
	 * to the caller; binding and reading are done by doGetByPKPS.
	 */
	public static MYSQLIncremental doGetByPK(
			MYSQLInstance mysqlInstance,Partition partition,Incremental incremental,
			Set set,Connection conn) throws OMException, OMNotFoundException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			if ( logger.isDebugEnabled() ) logger.debug(literals[2]+SELECT_PK_STATEMENT);
			ps = prepareSelectStatement(conn, SELECT_PK_STATEMENT);
			return doGetByPKPS(mysqlInstance,partition, incremental,set, ps);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[3], e);
		}
		finally
		{			
			closePreparedStmt(ps);
		}	
	}	
	
	
	/**
	 * Raw-value form of the overload above, with the same statement and the same ownership of the
	 * connection.
	 */
	public static MYSQLIncremental doGetByPK(
			long mysqlInstanceIDMost,long mysqlInstanceIDLeast,
			long hostIDMost,long hostIDLeast,String devicePath,
			long incrementalID,long setID,Connection conn) throws OMException, OMNotFoundException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			if ( logger.isDebugEnabled() ) logger.debug(literals[2]+SELECT_PK_STATEMENT);
			ps = prepareSelectStatement(conn, SELECT_PK_STATEMENT);
			return doGetByPKPS(mysqlInstanceIDMost, mysqlInstanceIDLeast, hostIDMost, hostIDLeast, devicePath, incrementalID, setID, ps);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[3], e);
		}
		finally
		{			
			closePreparedStmt(ps);
		}	
	}	
	
	
	/**
	 * Flattens the objects into the seven key values: the host comes from the instance's host and
	 * the device path from the partition, so the Incremental and Set contribute only their IDs.
	 */
	private static MYSQLIncremental doGetByPKPS(MYSQLInstance mysqlInstance,Partition partition,
			Incremental incremental,Set set,PreparedStatement ps) throws OMException, OMNotFoundException
	{
		return doGetByPKPS(
				mysqlInstance.getMysqlInstanceID().getMostSignificantBits(),
				mysqlInstance.getMysqlInstanceID().getLeastSignificantBits(),
				mysqlInstance.getHost().getHostID().getMostSignificantBits(),
				mysqlInstance.getHost().getHostID().getLeastSignificantBits(),
				partition.getDevicePath(),
				incremental.getIncrementalID(),
				set.getSetID(),		
				ps);
	}	
	
	/**
	 * Binds in primary-key order (incremental ID 5, set ID 6, device path 7), lets _doSelect fill
	 * a fresh MYSQLIncremental and returns it; any SQLException from binding or selecting becomes
	 * an OMException.
	 */
	private static MYSQLIncremental doGetByPKPS(
			long mysqlInstanceIDMost,long mysqlInstanceIDLeast,
			long hostIDMost,long hostIDLeast,String devicePath,
			long incrementalID,long setID,PreparedStatement ps) throws OMException, OMNotFoundException
	{
		MYSQLIncremental mi = new MYSQLIncremental();
		try
		{
			ps.setLong(1, mysqlInstanceIDMost);
			ps.setLong(2, mysqlInstanceIDLeast);
			ps.setLong(3, hostIDMost);
			ps.setLong(4, hostIDLeast);
			ps.setLong(5, incrementalID);
			ps.setLong(6, setID);
			ps.setString(7, devicePath);
			_doSelect(mi, ps);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[16], e);
		}		
		
		return mi;
	}
	
	/**
	 * Opens and closes its own embedded connection around the connection-taking overload.
	 */
	public static Records doGetAllHost(Host host,int offset,int limit)throws OMException, OMNotFoundException
	{
		Connection conn = null;
		try
		{
			conn = DataEngine.getEmbeddedConnection();
			return doGetAllHost(host,conn,offset,limit);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[1], e);
		}
		finally
		{
			closeConnection(conn);
		}
	}	
	
	/**
	 * Binds the two host ID halves and leaves paging to _doMultipleSelect with the given offset
	 * and limit, passing a fresh peer instance along with the statement.
	 */
	public static Records doGetAllHost(Host host,Connection conn,int offset,int limit)throws OMException, OMNotFoundException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try
		{
			ps = prepareSelectStatement(conn, SELECT_ALL_BY_HOST_STATEMENT);
			ps.setLong(1, host.getHostID().getMostSignificantBits());
			ps.setLong(2, host.getHostID().getLeastSignificantBits());
			return _doMultipleSelect(new MYSQLIncrementalPeer(), ps, offset, limit);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[43], e);
		}
		finally
		{
			closePreparedStmt(ps);
		}		
	}	
	
	/**
	 * Object-based wrapper that opens and closes its own embedded connection.
	 */
	public static Records doGetAllByInstanceHostSet(
			MYSQLInstance mysqlInstance,Host host,Set set,int offset,int limit)throws OMException, OMNotFoundException
	{
		Connection conn = null;
		try
		{
			conn = DataEngine.getEmbeddedConnection();
			return doGetAllByInstanceHostSet(mysqlInstance,host,set,conn,offset,limit);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[1], e);
		}
		finally
		{
			closeConnection(conn);
		}
	}
	
	/**
	 * Raw-value wrapper that opens and closes its own embedded connection.
	 */
	public static Records doGetAllByInstanceHostSet(
			long instance_most,
			long instance_least,
			long host_most,
			long host_least,
			long set_id,
			int offset,int limit)throws OMException, OMNotFoundException
	{
		Connection conn = null;
		try
		{
			conn = DataEngine.getEmbeddedConnection();
			return doGetAllByInstanceHostSet(instance_most,instance_least,host_most,host_least,set_id,conn,offset,limit);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[1], e);
		}
		finally
		{
			closeConnection(conn);
		}
	}	
	
	
	/**
	 * The host halves come from the separate host argument, not from mysqlInstance.getHost().
	 */
	public static Records doGetAllByInstanceHostSet(
			MYSQLInstance mysqlInstance,Host host,Set set,
			Connection conn,int offset,int limit)throws OMException, OMNotFoundException
	{
		return doGetAllByInstanceHostSet(
				mysqlInstance.getMysqlInstanceID().getMostSignificantBits(),
				mysqlInstance.getMysqlInstanceID().getLeastSignificantBits(),
				host.getHostID().getMostSignificantBits(),
				host.getHostID().getLeastSignificantBits(),
				set.getSetID(),conn,offset,limit);
	}

	/**
	 * Binds instance most, instance least, host most, host least and set ID as parameters 1 to 5
	 * and pages the result with offset and limit.
	 */
	public static Records doGetAllByInstanceHostSet(
			long instanceIDMost,long instanceIDLeast,
			long hostIDMost,long hostIDLeast,long setID,
			Connection conn,int offset,int limit)throws OMException, OMNotFoundException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try
		{
			ps = prepareSelectStatement(conn, SELECT_ALL_BY_INSTANCE_HOST_SET_STATEMENT);
			ps.setLong(1, instanceIDMost);
			ps.setLong(2, instanceIDLeast);
			ps.setLong(3, hostIDMost);
			ps.setLong(4, hostIDLeast);
			ps.setLong(5, setID);
			return _doMultipleSelect(new MYSQLIncrementalPeer(), ps, offset, limit);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[9], e);
		}
		finally
		{
			closePreparedStmt(ps);
		}		
	}	
	
	
	/**
	 * Opens and closes its own embedded connection around the counting overload.
	 */
	public static int doGetCountByInstanceHostSet(
			MYSQLInstance mysqlInstance,Host host,Set set,
			int offset,int limit)throws OMException
			{
		Connection conn = null;
		try
		{
			conn = DataEngine.getEmbeddedConnection();
			return doGetCountByInstanceHostSet(mysqlInstance,host,set,conn,offset,limit);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[1], e);
		}
		finally
		{
			closeConnection(conn);
		}
			}		

	/**
	 * Executes the count query directly and returns the integer in the first column of the first
	 * row, or 0 when the query returns no row.
	 */
	public static int doGetCountByInstanceHostSet(
			MYSQLInstance mysqlInstance,Host host,Set set,
			Connection conn,int offset,int limit)throws OMException
			{
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;
		
		try
		{
			ps = prepareSelectStatement(conn, SELECT_COUNT_BY_INSTANCE_HOST_SET_STATEMENT);
			ps.setLong(1, mysqlInstance.getMysqlInstanceID().getMostSignificantBits());
			ps.setLong(2, mysqlInstance.getMysqlInstanceID().getLeastSignificantBits());
			ps.setLong(3, host.getHostID().getMostSignificantBits());
			ps.setLong(4, host.getHostID().getLeastSignificantBits());
			ps.setLong(5, set.getSetID());
			rs = ps.executeQuery();
			if(rs.next())
			{
				count = rs.getInt(1);
			}
		}
		catch (SQLException e)
		{
			throw new OMException(literals[9], e);
		}
		finally
		{
			closePreparedStmt(ps);
		}
		
		return count;
			}	
	
	/**
	 * Opens and closes its own embedded connection around the connection-taking overload.
	 */
	public static Records doGetAllByHostPartitionSetNotFlags(Host host,Set set,Partition partition,int flags,int offset,int limit)throws OMException, OMNotFoundException
	{
		Connection conn = null;
		try
		{
			conn = DataEngine.getEmbeddedConnection();
			return doGetAllByHostPartitionSetNotFlags(host,set,partition,flags,offset,limit,conn);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[1], e);
		}
		finally
		{
			closeConnection(conn);
		}    	
	}	
	/**
	 * Parameter 6 is always 0, completing the two-parameter flags expression that setup placed
	 * after the device path condition.
	 */
	public static Records doGetAllByHostPartitionSetNotFlags(Host host,Set set,Partition partition,int flags,int offset,int limit,Connection conn)throws OMException, OMNotFoundException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try
		{
			ps = prepareSelectStatement(conn, SELECT_ALL_BY_HOST_DEVICE_SET_FLAGS_STATEMENT);
			ps.setLong(1, host.getHostID().getMostSignificantBits());
			ps.setLong(2, host.getHostID().getLeastSignificantBits());
			ps.setLong(3,set.getSetID());
			ps.setString(4,partition.getDevicePath());
			ps.setInt(5,flags);
			ps.setInt(6,0);
			return _doMultipleSelect(new MYSQLIncrementalPeer(), ps, offset, limit);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[14], e);
		}
		finally
		{
			closePreparedStmt(ps);
		}		
	}
	
	/**
	 * Unlike the closeConnection wrappers above, this one ends with commitAndCloseConnection in
	 * finally.
	 */
	public static Records doGetAllByIncremental(Incremental incremental,int offset,int limit)throws OMException, OMNotFoundException
	{
		Connection conn = null;
		logger.debug(literals[42]);
		try
		{
			conn = DataEngine.getEmbeddedConnection();
			return doGetAllByIncremental(incremental,offset,limit,conn);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[1], e);
		}
		finally
		{
			commitAndCloseConnection(conn);
		}    	
	}	
	/**
	 * The host halves come from incremental.getHost() here, whereas psSetPK and rs2Obj take the
	 * host from the instance; the five values follow the order of SELECT_ALL_BY_INCRMENTAL.
	 */
	public static Records doGetAllByIncremental(Incremental incremental,int offset,int limit,Connection conn)throws OMException, OMNotFoundException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try
		{
			ps = prepareSelectStatement(conn, SELECT_ALL_BY_INCRMENTAL);
			ps.setLong(1, incremental.getIncrementalID());
			ps.setLong(2, incremental.getHost().getHostID().getMostSignificantBits());
			ps.setLong(3, incremental.getHost().getHostID().getLeastSignificantBits());
			ps.setLong(4, incremental.getSet().getSetID());
			ps.setString(5, incremental.getDevice().getDevicePath());
			return _doMultipleSelect(new MYSQLIncrementalPeer(), ps, offset, limit);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[8], e);
		}
		finally
		{
			closePreparedStmt(ps);
		}		
	}
	
	/**
	 * Wrapper whose finally hands its own connection to commitAndCloseConnection instead of
	 * closeConnection; with the connection-taking overload the caller decides what happens to the
	 * connection after the delete.
	 */
	public static int doDeleteAllByIncremental(Incremental incremental)throws OMException, OMNotFoundException
	{
		Connection conn = null;
		logger.debug(literals[0]);
		try
		{
			conn = DataEngine.getEmbeddedConnection();
			return doDeleteAllByIncremental(incremental,conn);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[1], e);
		}
		finally
		{
			commitAndCloseConnection(conn);
		}    	
	}		
	/**
	 * The delete is prepared through prepareSelectStatement but run with executeUpdate, and the
	 * returned count is the number of rows removed, 0 when nothing matched. Two debug lines record
	 * the connection's auto-commit state and the five values before they are bound.
	 */
	public static int doDeleteAllByIncremental(Incremental incremental,Connection conn)throws OMException, OMNotFoundException
	{
		PreparedStatement ps = null;
		int rv = 0;
		try
		{
			ps = prepareSelectStatement(conn, SET_DELETE_ALL_BY_INCRMENTAL);
			logger.debug(literals[11]+conn.getAutoCommit()+literals[12]);
			logger.debug(literals[13]+incremental.getIncrementalID()+literals[10]+incremental.getHost().getHostID().getMostSignificantBits()+literals[10]+incremental.getHost().getHostID().getLeastSignificantBits()+literals[10]+incremental.getSet().getSetID()+literals[10]+incremental.getDevice().getDevicePath() +literals[12]);
			ps.setLong(1, incremental.getIncrementalID());
			ps.setLong(2, incremental.getHost().getHostID().getMostSignificantBits());
			ps.setLong(3, incremental.getHost().getHostID().getLeastSignificantBits());
			ps.setLong(4, incremental.getSet().getSetID());
			ps.setString(5, incremental.getDevice().getDevicePath());
			rv = ps.executeUpdate();
		} catch (SQLException e)
		{
			throw new OMException(literals[9], e);
		}
		finally
		{
			closePreparedStmt(ps);
		}
		return rv;		
	}
	
	/**
	 * Wrapper that ends with commitAndCloseConnection around the single-row lookup.
	 */
	public static MYSQLIncremental doGetByInstanceIncremental(MYSQLInstance mysqlInstance,Incremental incremental)throws OMException, OMNotFoundException
	{
		Connection conn = null;
		try
		{
			conn = DataEngine.getEmbeddedConnection();
			return doGetByInstanceIncremental(mysqlInstance,incremental,conn);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[1], e);
		}
		finally
		{
			commitAndCloseConnection(conn);
		}
	}
	/**
	 * Fills one MYSQLIncremental through _doSelect using all seven values in the order of
	 * SELECT_ALL_BY_INSTANCE_INCRMENTAL, which puts the incremental ID third; the host again comes
	 * from the incremental.
	 */
	public static MYSQLIncremental doGetByInstanceIncremental(MYSQLInstance mysqlInstance,Incremental incremental,Connection conn)throws OMException, OMNotFoundException
	{
		PreparedStatement ps = null;
		MYSQLIncremental found = new MYSQLIncremental();
		try
		{
			ps = prepareSelectStatement(conn, SELECT_ALL_BY_INSTANCE_INCRMENTAL);
			ps.setLong(1, mysqlInstance.getMysqlInstanceID().getMostSignificantBits());
			ps.setLong(2, mysqlInstance.getMysqlInstanceID().getLeastSignificantBits());
			ps.setLong(3, incremental.getIncrementalID());
			ps.setLong(4, incremental.getHost().getHostID().getMostSignificantBits());
			ps.setLong(5, incremental.getHost().getHostID().getLeastSignificantBits());
			ps.setLong(6, incremental.getSet().getSetID());
			ps.setString(7, incremental.getDevice().getDevicePath());
			_doSelect(found, ps);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[8], e);
		}
		finally
		{
			closePreparedStmt(ps);
		}
		
		return found;
	}
	
	/**
	 * Wrapper that ends with commitAndCloseConnection around the instance query.
	 */
	public static Records doGetAllByInstance(MYSQLInstance mysqlInstance,int offset,int limit)throws OMException, OMNotFoundException
	{
		Connection conn = null;
		try
		{
			conn = DataEngine.getEmbeddedConnection();
			return doGetAllByInstance(mysqlInstance,offset,limit,conn);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[1], e);
		}
		finally
		{
			commitAndCloseConnection(conn);
		} 
	}	


	/**
	 * Binds only the two instance ID halves and pages the rows with offset and limit.
	 */
	public static Records doGetAllByInstance(MYSQLInstance mysqlInstance,int offset,int limit,Connection conn)throws OMException, OMNotFoundException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try
		{
			ps = prepareSelectStatement(conn, SELECT_ALL_BY_INSTANCE);
			ps.setLong(1, mysqlInstance.getMysqlInstanceID().getMostSignificantBits());
			ps.setLong(2, mysqlInstance.getMysqlInstanceID().getLeastSignificantBits());
			return _doMultipleSelect(new MYSQLIncrementalPeer(), ps, offset, limit);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[7], e);
		}
		finally
		{
			closePreparedStmt(ps);
		}		
	}	
	
	/**
	 * Wrapper that ends with commitAndCloseConnection around the host and set query.
	 */
	public static Records doGetAllByHostSet(Host host,Set set,int offset,int limit)throws OMException, OMNotFoundException
	{
		Connection conn = null;
		try
		{
			conn = DataEngine.getEmbeddedConnection();
			return doGetAllByHostSet(host,set,offset,limit,conn);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[1], e);
		}
		finally
		{
			commitAndCloseConnection(conn);
		} 
	}
	
	/**
	 * Binds host most, host least and set ID as parameters 1 to 3 and pages the rows with offset
	 * and limit.
	 */
	public static Records doGetAllByHostSet(Host host,Set set,int offset,int limit,Connection conn)throws OMException, OMNotFoundException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try
		{
			ps = prepareSelectStatement(conn, SELECT_ALL_BY_HOST_SET);
			ps.setLong(1, host.getHostID().getMostSignificantBits());
			ps.setLong(2, host.getHostID().getLeastSignificantBits());
			ps.setLong(3, set.getSetID());
			return _doMultipleSelect(new MYSQLIncrementalPeer(), ps, offset, limit);
		}
		catch (SQLException e)
		{
			throw new OMException(literals[7], e);
		}
		finally
		{
			closePreparedStmt(ps);
		}		
	}		
	
	/**
	 * Statement strings assigned in setup; they have no initializers, so nothing overwrites them
	 * when the static blocks later in the class run.
	 */
	protected static String UPDATE_STATEMENT;
	private static String INSERT_STATEMENT;
	protected static String DELETE_STATEMENT;
	protected static String DELETE_INCREMENTAL_STATEMENT;
	protected static String SELECT_STATEMENT;
	protected static String SELECT_COUNT_STATEMENT;	
	/**
	 * Its initializer runs before the static blocks below, in textual order, so setup sees 1 when
	 * sizing COLUMNS.
	 */
	protected static int numColumns = 1;

	protected static String[] COLUMNS;

	protected static String WHERE_CLAUSE;


	protected static String SELECT_PK_WHERE_CLAUSE;
	
	protected static String SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE;

	protected static String DELETE_PK_WHERE_CLAUSE;


	protected static String SELECT_STATMENT_COUNT;
	protected static String SELECT_PK_STATEMENT;
	protected static String SELECT_ALL_BY_HOST_STATEMENT;
	protected static String SELECT_ALL_BY_INSTANCE_HOST_SET_STATEMENT;
	protected static String SELECT_COUNT_BY_INSTANCE_HOST_SET_STATEMENT;
	protected static String SET_DELETE_ALL_BY_INCRMENTAL;
	protected static String SELECT_COUNT_BY_HOST_STATEMENT;
	protected static String SELECT_ALL_BY_PARTITION_STATEMENT;
	protected static String SELECT_COUNT_BY_PARTITION_STATEMENT;
	protected static String SELECT_COUNT_BY_PARTITION_STATEMENT_BY_INCREMENTAL;
	protected static String SET_INCREMENTAL_FLAGS_STATEMENT;
	protected static String UNSET_INCREMENTAL_FLAGS_STATEMENT;
	protected static String SELECT_ALL_BY_HOST_DEVICE_SET_FLAGS_STATEMENT;
	protected static String SELECT_ALL_BY_INCRMENTAL;
	protected static String SELECT_ALL_BY_INSTANCE_INCRMENTAL;
	protected static String SELECT_ALL_BY_INSTANCE;
	protected static String SELECT_ALL_BY_HOST_SET;
	
	/**
	 * Fills the bare column names and then the qualified names that prefix TABLE_NAME; it has to
	 * stay above the block that calls setup, because Java runs static initializers top to bottom.
	 */
	static
	{
		TABLE_NAME			 		= decode(toChars(""));
		MYSQLINSTANCE_ID_MOST_COL			 		= decode(toChars(""));
		MYSQLINSTANCE_ID_LEAST_COL			 		= decode(toChars(""));
		HOST_ID_MOST_COL			 		= decode(toChars(""));
		HOST_ID_LEAST_COL			 		= decode(toChars(""));
		INCREMENTAL_ID_COL					= decode(toChars(""));
		SET_ID_COL	= decode(toChars(""));
		DEVICE_PATH_ID			= decode(toChars(""));
		FLAGS_COL			= decode(toChars(""));
		MYSQLINSTANCE_ID_MOST			 		= TABLE_NAME + "" + MYSQLINSTANCE_ID_MOST_COL;
		MYSQLINSTANCE_ID_LEAST			 		= TABLE_NAME + "" + MYSQLINSTANCE_ID_LEAST_COL;
		HOST_ID_MOST			 		= TABLE_NAME + "" + HOST_ID_MOST_COL;
		HOST_ID_LEAST			 		= TABLE_NAME + "" + HOST_ID_LEAST_COL;
		INCREMENTAL_ID					= TABLE_NAME + "" + INCREMENTAL_ID_COL;
		SET_ID	= TABLE_NAME + "" + SET_ID_COL;
		DEVICE_PATH	= TABLE_NAME + "" + DEVICE_PATH_ID;
		FLAGS	= TABLE_NAME + "" + FLAGS_COL;
	}


	/**
	 * Text pieces referenced by index throughout the class, both statement fragments and log and
	 * exception messages; shifting an entry changes every statement and message that uses that
	 * index.
	 */
	private static final String literals[];

	static
	{
		// Holds 44 entries, indices 0 to 43; the highest index in use is 43, in doGetAllHost.
		literals = new String[] {
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))
		};
		// Called last, once both literals and the column-name fields exist.
		setup();
	}

	// first step of decoding a string constant: a single character is masked on its own
	private static char[] toChars(String text)
	{
		char[] chars = text.toCharArray();
		int length;
		do
		{
			length = chars.length;
			// Arrays of two or more characters are returned untouched, so decode alone unmasks
			// them.
			if (length >= 2)
			{
				return chars;
			}
		}
		while (length == 0);
		// Only a one-character array reaches this step; decode then xors that same position again
		// with its index-0 key.
		chars[0] ^= 0x51;
		return chars;
	}

	// second step of decoding a string constant: every character is xored with a key cycling over five values
	private static String decode(char[] chars)
	{
		// The key is chosen by position modulo 5: index 7 gives 7 % 5 = 2 and key 20, and index 10
		// wraps back to key 95. Since xor is its own inverse, the same routine both masks and
		// unmasks.
		int index = 0;
		do
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 95;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 78;
					break;
				default:
					key = 81;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		while (index < chars.length);
		// Interning makes equal constants share one String instance.
		return new String(chars).intern();
	}
}
