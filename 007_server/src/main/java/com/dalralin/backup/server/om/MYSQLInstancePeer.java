/*
 * Maps rows of one database table to MYSQLInstance objects and back, for the persistence layer
 * built on Peer. The static initializer decodes the table name, column names and SQL fragments,
 * then setup() joins them into the statements that the overridden getters hand to Peer. Writes go
 * through obj2Statement, reads through rs2Obj, and the static finders open or accept a Connection,
 * bind the instance or host ID as two long halves and let Peer run the query. Column order is
 * shared by COLUMNS, INSERT_STATEMENT and obj2Statement, so these three must be changed together.
 */
package com.dalralin.backup.server.om;

import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class MYSQLInstancePeer extends Peer {
	private static final long serialVersionUID = 1L;
	/**
	 * Used only for debug output of the primary-key select and the key being looked up.
	 */
	private static Logger logger = Logger.getLogger(MYSQLInstancePeer.class.getName());
	/**
	 * Table name; it prefixes every qualified column name below and is spliced into each
	 * statement.
	 */
	protected static String TABLE_NAME;
	/**
	 * Unqualified column names; rs2Obj reads result columns by these labels rather than by the
	 * qualified forms.
	 */
	protected static String MYSQLINSTANCE_ID_MOST_COL;
	protected static String MYSQLINSTANCE_ID_LEAST_COL;
	protected static String HOST_ID_MOST_COL;
	protected static String HOST_ID_LEAST_COL;
	protected static String DEVICEPATH_COL;
	protected static String MYSQLSOCKET_COL;
	protected static String SOCKET_TYPE_COL;
	protected static String MYSQL_PORT_COL;
	protected static String MYSQL_USER_COL;
	protected static String MYSQL_PASS_COL;
	protected static String MYSQL_DATA_DIR_COL;
	protected static String MYSQL_START_COMMAND_COL;
	protected static String MYSQL_STOP_COMMAND_COL;
	protected static String INNO_DATA_DIR_COL;
	protected static String INNO_LOG_DIR_COL;
	protected static String MYSQL_DATA_OVERRIDE_DIR_COL;
	protected static String DESCRIPTION_COL;
	protected static String FLAGS_COL;
	/**
	 * Qualified names, each built from TABLE_NAME and the matching *_COL value; these are the
	 * names the statements use.
	 */
	protected static String MYSQLINSTANCE_ID_MOST;
	protected static String MYSQLINSTANCE_ID_LEAST;
	protected static String HOST_ID_MOST;
	protected static String HOST_ID_LEAST;
	protected static String DEVICEPATH;
	protected static String MYSQLSOCKET;
	protected static String SOCKET_TYPE;
	protected static String MYSQL_PORT;
	protected static String MYSQL_USER;
	protected static String MYSQL_PASS;
	protected static String MYSQL_DATA_DIR;
	protected static String MYSQL_START_COMMAND;
	protected static String MYSQL_STOP_COMMAND;
	protected static String INNO_DATA_DIR;
	protected static String INNO_LOG_DIR;
	protected static String MYSQL_DATA_OVERRIDE_DIR;
	protected static String DESCRIPTION;
	protected static String FLAGS;
	/**
	 * Counts the entries in COLUMNS; the two instance ID halves are not included, so the count is
	 * 16 and not 18.
	 */
	protected static int numColumns;
	/**
	 * Non-key columns in bind order; entry n matches parameter n+1 in obj2Statement.
	 */
	protected static String[] COLUMNS;
	protected static String WHERE_CLAUSE;
	protected static String SELECT_PK_WHERE_CLAUSE;
	protected static String SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE;
	protected static String DELETE_PK_WHERE_CLAUSE;
	private static String INSERT_STATEMENT;
	protected static String UPDATE_STATEMENT;
	protected static String DELETE_STATEMENT;
	protected static String SELECT_STATEMENT;
	protected static String SELECT_STATMENT_COUNT;
	protected static String SELECT_PK_STATEMENT;
	protected static String SELECT_ALL_BY_HOST_STATEMENT;
	protected static String SELECT_COUNT_BY_HOST_STATEMENT;
	protected static String SELECT_ALL_BY_HOST_PARTITIONID_STATEMENT;
	protected static String SELECT_ALL_BY_PARTITION_STATEMENT;
	protected static String SELECT_COUNT_BY_PARTITION_STATEMENT;
	protected static String SELECT_COUNT_BY_PARTITION_STATEMENT_BY_INCREMENTAL;
	protected static String DELETE_ALL_HOST_ID_STATEMENT;
	/**
	 * Decoded SQL fragments and error messages, read by index throughout the class; assigned once
	 * in the static block.
	 */
	private static final String[] strings;

	// String literals are stored encoded and decoded when the class is loaded.
	static {
		// The fragments must be decoded before setup() runs, because setup() reads strings by
		// index.
		String[] strs = new String[24];
		strs[0] = decodeChars(prepareChars(""));
		strs[1] = decodeChars(prepareChars(""));
		strs[2] = decodeChars(prepareChars(""));
		strs[3] = decodeChars(prepareChars(""));
		strs[4] = decodeChars(prepareChars(""));
		strs[5] = decodeChars(prepareChars(""));
		strs[6] = decodeChars(prepareChars(""));
		strs[7] = decodeChars(prepareChars(""));
		strs[8] = decodeChars(prepareChars(""));
		strs[9] = decodeChars(prepareChars(""));
		strs[10] = decodeChars(prepareChars(""));
		strs[11] = decodeChars(prepareChars(""));
		strs[12] = decodeChars(prepareChars(""));
		strs[13] = decodeChars(prepareChars(""));
		strs[14] = decodeChars(prepareChars(""));
		strs[15] = decodeChars(prepareChars(""));
		strs[16] = decodeChars(prepareChars(""));
		strs[17] = decodeChars(prepareChars(""));
		strs[18] = decodeChars(prepareChars(""));
		strs[19] = decodeChars(prepareChars(""));
		strs[20] = decodeChars(prepareChars(""));
		strs[21] = decodeChars(prepareChars(""));
		strs[22] = decodeChars(prepareChars(""));
		strs[23] = decodeChars(prepareChars(""));
		strings = strs;

		// Table and column names are decoded next, because the qualified names below are built
		// from them.
		TABLE_NAME = decodeChars(prepareChars(""));
		MYSQLINSTANCE_ID_MOST_COL = decodeChars(prepareChars(""));
		MYSQLINSTANCE_ID_LEAST_COL = decodeChars(prepareChars(""));
		HOST_ID_MOST_COL = decodeChars(prepareChars(""));
		HOST_ID_LEAST_COL = decodeChars(prepareChars(""));
		DEVICEPATH_COL = decodeChars(prepareChars(""));
		MYSQLSOCKET_COL = decodeChars(prepareChars(""));
		SOCKET_TYPE_COL = decodeChars(prepareChars(""));
		MYSQL_PORT_COL = decodeChars(prepareChars(""));
		MYSQL_USER_COL = decodeChars(prepareChars(""));
		MYSQL_PASS_COL = decodeChars(prepareChars(""));
		MYSQL_DATA_DIR_COL = decodeChars(prepareChars(""));
		MYSQL_START_COMMAND_COL = decodeChars(prepareChars(""));
		MYSQL_STOP_COMMAND_COL = decodeChars(prepareChars(""));
		INNO_DATA_DIR_COL = decodeChars(prepareChars(""));
		INNO_LOG_DIR_COL = decodeChars(prepareChars(""));
		MYSQL_DATA_OVERRIDE_DIR_COL = decodeChars(prepareChars(""));
		DESCRIPTION_COL = decodeChars(prepareChars(""));
		FLAGS_COL = decodeChars(prepareChars(""));

		// Qualified names are built only after both TABLE_NAME and the column names have values.
		MYSQLINSTANCE_ID_MOST = TABLE_NAME + "" + MYSQLINSTANCE_ID_MOST_COL;
		MYSQLINSTANCE_ID_LEAST = TABLE_NAME + "" + MYSQLINSTANCE_ID_LEAST_COL;
		HOST_ID_MOST = TABLE_NAME + "" + HOST_ID_MOST_COL;
		HOST_ID_LEAST = TABLE_NAME + "" + HOST_ID_LEAST_COL;
		DEVICEPATH = TABLE_NAME + "" + DEVICEPATH_COL;
		MYSQLSOCKET = TABLE_NAME + "" + MYSQLSOCKET_COL;
		SOCKET_TYPE = TABLE_NAME + "" + SOCKET_TYPE_COL;
		MYSQL_PORT = TABLE_NAME + "" + MYSQL_PORT_COL;
		MYSQL_USER = TABLE_NAME + "" + MYSQL_USER_COL;
		MYSQL_PASS = TABLE_NAME + "" + MYSQL_PASS_COL;
		MYSQL_DATA_DIR = TABLE_NAME + "" + MYSQL_DATA_DIR_COL;
		MYSQL_START_COMMAND = TABLE_NAME + "" + MYSQL_START_COMMAND_COL;
		MYSQL_STOP_COMMAND = TABLE_NAME + "" + MYSQL_STOP_COMMAND_COL;
		INNO_DATA_DIR = TABLE_NAME + "" + INNO_DATA_DIR_COL;
		INNO_LOG_DIR = TABLE_NAME + "" + INNO_LOG_DIR_COL;
		MYSQL_DATA_OVERRIDE_DIR = TABLE_NAME + "" + MYSQL_DATA_OVERRIDE_DIR_COL;
		DESCRIPTION = TABLE_NAME + "" + DESCRIPTION_COL;
		FLAGS = TABLE_NAME + "" + FLAGS_COL;
		// Must be set before setup(), which sizes COLUMNS from it; a value below 16 would make the
		// array stores there throw.
		numColumns = 16;
		// Runs last, so that every name and fragment it joins is already set.
		setup();
	}

	/**
	 * Builds every statement from the decoded names and fragments, and uses a throwaway peer for
	 * the statements made from it.
	 */
	protected static void setup() {
		MYSQLInstance obj = null;
		MYSQLInstancePeer peer = new MYSQLInstancePeer();

		// Order here must stay in step with obj2Statement, which binds these columns as parameters
		// 1 to 16.
		COLUMNS = new String[numColumns];
		COLUMNS[0] = MYSQLSOCKET;
		COLUMNS[1] = SOCKET_TYPE;
		COLUMNS[2] = MYSQL_PORT;
		COLUMNS[3] = MYSQL_USER;
		COLUMNS[4] = MYSQL_PASS;
		COLUMNS[5] = MYSQL_DATA_DIR;
		COLUMNS[6] = MYSQL_START_COMMAND;
		COLUMNS[7] = MYSQL_STOP_COMMAND;
		COLUMNS[8] = DESCRIPTION;
		COLUMNS[9] = DEVICEPATH;
		COLUMNS[10] = HOST_ID_MOST;
		COLUMNS[11] = HOST_ID_LEAST;
		COLUMNS[12] = INNO_DATA_DIR;
		COLUMNS[13] = INNO_LOG_DIR;
		COLUMNS[14] = MYSQL_DATA_OVERRIDE_DIR;
		COLUMNS[15] = FLAGS;
		WHERE_CLAUSE = initWhereClause();

		UPDATE_STATEMENT = initUpdateStatement(peer);
		DELETE_STATEMENT = initDeleteStatement(peer);

		// Plain select over the table; the by-host and by-partition statements below start from
		// this text.
		SELECT_STATEMENT = strings[14] + TABLE_NAME + "";

		// Lists the 16 data columns in COLUMNS order and then the two instance ID halves, giving
		// the 18 parameters that obj2Statement binds in that same order.
		INSERT_STATEMENT = strings[23] + TABLE_NAME + strings[20] + MYSQLSOCKET + strings[18] + SOCKET_TYPE + strings[18] + MYSQL_PORT + strings[18] 
				+ MYSQL_USER + "" + MYSQL_PASS + "" + MYSQL_DATA_DIR + "" + MYSQL_START_COMMAND + "" + MYSQL_STOP_COMMAND + "" + DESCRIPTION + "" + DEVICEPATH + strings[18] 
				+ HOST_ID_MOST + strings[18] + HOST_ID_LEAST + strings[18] + INNO_DATA_DIR + "" + INNO_LOG_DIR + "" + MYSQL_DATA_OVERRIDE_DIR + "" 
				+ FLAGS + "" + MYSQLINSTANCE_ID_MOST + "" + MYSQLINSTANCE_ID_LEAST + strings[16];

		SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();
		SELECT_PK_STATEMENT = initSelectPKStatement(peer);
		
	    // By-host select: the host ID halves fill parameters 1 and 2, and the description column
	    // is appended after them.
	    StringBuffer statement = new StringBuffer(SELECT_STATEMENT);
	    statement.append(" ");
	    statement.append(strings[6]);
	    statement.append(HOST_ID_MOST);
	    statement.append(strings[5]);
	    statement.append(HOST_ID_LEAST);
	    statement.append(strings[17]);
	    statement.append(strings[21]);
	    statement.append(DESCRIPTION);
	    statement.append(strings[22]);
	    SELECT_ALL_BY_HOST_STATEMENT = statement.toString();
		
	    // A fresh buffer starts again from SELECT_STATEMENT, so this statement does not carry the
	    // previous one's text.
	    statement = new StringBuffer(SELECT_STATEMENT);
	    statement.append(" ");
	    statement.append(strings[6]);
	    statement.append(HOST_ID_MOST);
	    statement.append(strings[5]);
	    statement.append(HOST_ID_LEAST);
	    statement.append(strings[5]);
	    statement.append(DEVICEPATH);
	    statement.append(strings[17]);
	    statement.append("");
	    SELECT_ALL_BY_HOST_PARTITIONID_STATEMENT = statement.toString();
	    
	    // Parameters 1 and 2 are the host ID most and least halves, as bound in doDeleteAllHost.
	    DELETE_ALL_HOST_ID_STATEMENT = strings[19] + TABLE_NAME + strings[15] + HOST_ID_MOST + strings[5] + HOST_ID_LEAST + strings[17] + "";
	    
	}

	/**
	 * Names the instance ID most half and then the least half, matching psSetPK, which binds them
	 * as parameters 1 and 2.
	 */
	protected static String initWhereClause() {
		StringBuffer where = new StringBuffer(strings[6]);
		where.append(MYSQLINSTANCE_ID_MOST).append(strings[5]);
		where.append(MYSQLINSTANCE_ID_LEAST).append(strings[4]).append("");
		return where.toString();
	}

	/**
	 * Builds the same text as initWhereClause, so the primary-key select binds the same two
	 * parameters in the same order.
	 */
	protected static String initSelectPKWhereClause() {
		StringBuffer where = new StringBuffer(strings[6]);
		where.append(MYSQLINSTANCE_ID_MOST).append(strings[5]);
		where.append(MYSQLINSTANCE_ID_LEAST).append(strings[4]).append("");
		return where.toString();
	}

	@Override
	protected void _doInsertPS(BaseObject baseObj, PreparedStatement ps) throws OMException {
		// Throws ClassCastException if the object is not a BaseMYSQLInstance.
		BaseMYSQLInstance obj = (BaseMYSQLInstance) baseObj;
		try{ 
			obj2Statement( obj, ps );
			ps.executeUpdate();
		}catch(java.sql.SQLException e){
			throw new OMException( strings[1],e );
		}
		markObjectSaved(baseObj);
	}
	  
	@Override
	protected String[] getCOLUMNS(){
		return COLUMNS;
	}
	  
	@Override
	protected String getDATABASE_NAME(){
		// DATABASE_NAME is not declared in this class; it is inherited.
		return DATABASE_NAME;
	}
	  
	@Override
	protected String getDELETE_STATEMENT(){
		return DELETE_STATEMENT;
	}
	  
	@Override
	protected String getINSERT_STATEMENT(){
		return INSERT_STATEMENT;
	}
	  
	@Override
	protected int getNumColumns(){
		return numColumns;
	}
	  
	@Override
	protected String getPRIMARYKEY(){
		// PRIMARYKEY is inherited as well; this class never assigns it.
		return PRIMARYKEY;
	}
	  
	@Override
	protected String getSELECT_PK_STATEMENT(){
		return SELECT_PK_STATEMENT;
	}
	  
	@Override
	protected String getSELECT_PK_WHERE_CLAUSE(){
		return SELECT_PK_WHERE_CLAUSE;
	}
	  
	@Override
	protected String getSELECT_STATEMENT(){
		return SELECT_STATEMENT;
	}
	  
	@Override
	protected String getTABLE_NAME(){
		return TABLE_NAME;
	}
	  
	@Override
	protected String getUPDATE_STATEMENT(){
		return UPDATE_STATEMENT;
	}
	  
	@Override
	protected String getWHERE_CLAUSE(){
		return WHERE_CLAUSE;
	}
	
	@Override
	protected BaseObject newObject(){
		// Starts with a null ID; rs2Obj later sets the ID from the row.
		return new MYSQLInstance((UUID)null);
	}
	
	@Override
	protected void obj2Statement(BaseObject baseObject, PreparedStatement ps) throws SQLException {
		BaseMYSQLInstance obj = (BaseMYSQLInstance) baseObject;
		int index = 0;
		ps.setString(++index, obj.getMysqlSocket() );
		ps.setInt(++index, obj.getSocketType() );
		ps.setInt(++index, obj.getMysqlPort() );
		ps.setString(++index, obj.getMysqlUser() );
		ps.setString(++index, obj.getMysqlPass() );
		ps.setString(++index, obj.getMysqlDataDir() );
		ps.setString(++index, obj.getMysqlStartCommand() );
		ps.setString(++index, obj.getMysqlStopCommand() );
		ps.setString(++index, obj.getDescription() );
		// Stores only the partition's device path; a null partition or host throws
		// NullPointerException here or on the next lines.
		ps.setString(++index, obj.getPartition().getDevicePath() );
		// The host UUID is split into two long columns; rs2Obj joins them back with new UUID(most,
		// least).
		ps.setLong(++index, obj.getHost().getHostID().getMostSignificantBits());
		ps.setLong(++index, obj.getHost().getHostID().getLeastSignificantBits());
		ps.setString(++index, obj.getInnoDataDir() );
		ps.setString(++index, obj.getInnoLogDir() );
		ps.setString(++index, obj.getMysqlDataOverrideDir() );
		ps.setInt(++index, obj.getFlags() );
		// The key halves come last, after every data column.
		ps.setLong(++index, obj.getMysqlInstanceID().getMostSignificantBits());
		ps.setLong(++index, obj.getMysqlInstanceID().getLeastSignificantBits());
	}
	
	@Override
	protected void psSetPK(BaseObject baseObject, PreparedStatement ps) throws SQLException {
		BaseMYSQLInstance obj = (BaseMYSQLInstance) baseObject;
		ps.setLong(1, obj.getMysqlInstanceID().getMostSignificantBits());
		ps.setLong(2, obj.getMysqlInstanceID().getLeastSignificantBits());
	}
	
	@Override
	protected void rs2Obj(BaseObject baseObject, ResultSet rs) throws OMException, SQLException {
		BaseMYSQLInstance obj = (BaseMYSQLInstance) baseObject;
		UUID uuid = null;
		Host host;
		Partition partition = null;
		String devicePath = null;

		// Reads by unqualified column label, so the result set must expose the plain column names.
		obj.setMysqlInstanceID( new UUID(rs.getLong(MYSQLINSTANCE_ID_MOST_COL), rs.getLong(MYSQLINSTANCE_ID_LEAST_COL )) );
		obj.setMysqlSocket(rs.getString(MYSQLSOCKET_COL));
		obj.setSocketType(rs.getInt(SOCKET_TYPE_COL));
		obj.setMysqlPort(rs.getInt(MYSQL_PORT_COL));
		obj.setMysqlUser(rs.getString(MYSQL_USER_COL));
		obj.setMysqlPass(rs.getString(MYSQL_PASS_COL));
		obj.setMysqlDataDir( rs.getString( MYSQL_DATA_DIR_COL) );
		obj.setMysqStartCommand(rs.getString(MYSQL_START_COMMAND_COL));
		obj.setMysqlStopCommand(rs.getString(MYSQL_STOP_COMMAND_COL));
		obj.setInnoDataDir(rs.getString(INNO_DATA_DIR_COL));
		obj.setInnoLogDir(rs.getString(INNO_LOG_DIR_COL));
		obj.setMysqlDataOverrideDir(rs.getString(MYSQL_DATA_OVERRIDE_DIR_COL));
		obj.setDescription(rs.getString(DESCRIPTION_COL));
		obj.setFlags(rs.getInt(FLAGS_COL));
		try{
			long hostID0 = rs.getLong(HOST_ID_MOST_COL);
			long hostID1 = rs.getLong(HOST_ID_LEAST_COL);
			uuid = new UUID( hostID0, hostID1 );
			// Loads the host even if it is marked deleted, so instances of removed hosts still
			// load.
			host = HostPeer.doGetByPKIncludeDeleted(uuid);
		}catch(OMNotFoundException e){
			// A missing host becomes an OMException whose message carries the host UUID.
			throw new OMException(strings[10] + uuid + strings[11] );
		}
		obj.setHost(host);
		try{
			devicePath = rs.getString(DEVICEPATH_COL);
			// Needs the host just resolved, so the host must be looked up first; unlike the host
			// lookup, this one does not include deleted records.
			partition = PartitionPeer.doGetByPK(devicePath, host);
		}catch(OMNotFoundException e){
			throw new OMException(strings[12] + devicePath + strings[11] );
		}
		obj.setPartition(partition);
		// Marks the loaded object as saved, matching what the database holds.
		markObjectSaved(obj);
	}

	/**
	 * Opens its own embedded connection and always closes it in finally; a failure to connect is
	 * wrapped in OMException and OMNotFoundException passes through.
	 */
	public static MYSQLInstance doGetByPK(UUID pk) throws OMException, OMNotFoundException {
		Connection c = null;
		try{
			c = DataEngine.getEmbeddedConnection();
			return doGetByPK( pk, c );
		}catch(SQLException e){
			throw new OMException(strings[9],e);
		}
		finally{
			closeConnection(c);
		}
	}

	/**
	 * The caller owns the connection and it is left open; only the prepared statement is closed.
	 */
	public static MYSQLInstance doGetByPK(UUID pk, Connection c) throws OMException, OMNotFoundException {
		
		PreparedStatement ps = null;
		MYSQLInstance obj=null;
		
		try{
			if( logger.isDebugEnabled() ) logger.debug( strings[2] + SELECT_PK_STATEMENT );
			ps = prepareSelectStatement( c, SELECT_PK_STATEMENT );
			return doGetByPKPS( pk, ps );
		}catch(SQLException e){
			throw new OMException( strings[3],e );
		}finally {
			closePreparedStmt( ps );
		}
	}

	private static MYSQLInstance doGetByPKPS(UUID pk, PreparedStatement ps) throws OMException, OMNotFoundException {
		// The object is created with the requested key before the query, and _doSelect fills the
		// remaining fields.
		MYSQLInstance obj=new MYSQLInstance(pk);
		if( logger.isDebugEnabled() ) logger.debug(strings[7] + pk + "");
		try {
			// A null key throws NullPointerException here, before any query runs.
			ps.setLong(1, pk.getMostSignificantBits());
			ps.setLong(2, pk.getLeastSignificantBits());
			_doSelect(obj, ps);
			return obj; 
		}
		catch(SQLException e){
			throw new OMException( strings[8], e );
		}
	}

	/**
	 * Opens and closes its own connection around the paged query.
	 */
	public static Records doGetAllHost(Host host, int startIndex, int maxResults) throws OMException, OMNotFoundException {
		Connection c = null;
		try{
			c = DataEngine.getEmbeddedConnection();
			return doGetAllHost( host, c, startIndex, maxResults );
		}catch(SQLException e){
			throw new OMException(strings[9],e);
		}finally{
			closeConnection(c);
		}
	}
	
	/**
	 * startIndex and maxResults pass through to _doMultipleSelect for paging; the new peer
	 * instance is handed to it along with the statement.
	 */
	public static Records doGetAllHost(Host host, Connection c, int startIndex, int maxResults) throws OMException, OMNotFoundException {
		PreparedStatement ps=null;
		try{
			ps = Peer.prepareSelectStatement(c, SELECT_ALL_BY_HOST_STATEMENT);
			ps.setLong(1, host.getHostID().getMostSignificantBits() );
			ps.setLong(2, host.getHostID().getLeastSignificantBits() );
			return _doMultipleSelect(new MYSQLInstancePeer(), ps, startIndex, maxResults );
		}catch(SQLException e){
			throw new OMException(strings[13],e);
		}finally{
			closePreparedStmt(ps);
		}
	}
	
	public static Records doGetAllHostPartitionPath(Host host, Partition partition, int startIndex, int maxResults) throws OMException, OMNotFoundException {
		Connection c = null;
		try{
			c = DataEngine.getEmbeddedConnection();
			return doGetAllHostPartitionPath( host, partition, c, startIndex, maxResults );
		}catch(SQLException e){
			throw new OMException(strings[9],e);
		}finally{
			closeConnection(c);
		}
	}

	/**
	 * Binds three parameters in statement order: host ID most half, least half and then the
	 * partition's device path.
	 */
	public static Records doGetAllHostPartitionPath(Host host, Partition partition, Connection c, int startIndex, int maxResults) throws OMException, OMNotFoundException {
		PreparedStatement ps=null;
		try{
			ps = Peer.prepareSelectStatement(c, SELECT_ALL_BY_HOST_PARTITIONID_STATEMENT);
			ps.setLong(1, host.getHostID().getMostSignificantBits() );
			ps.setLong(2, host.getHostID().getLeastSignificantBits() );
			ps.setString(3,  partition.getDevicePath() );
			return _doMultipleSelect(new MYSQLInstancePeer(), ps, startIndex, maxResults );
		}catch(SQLException e){
			throw new OMException(strings[13],e);
		}finally{
			closePreparedStmt(ps);
		}
	}
	
	/**
	 * Commits and closes in finally, so this runs whether or not the delete succeeded.
	 */
	public static int doDeleteAllHost( Host host ) throws OMException {
		Connection c = null;
		try{
			c = DataEngine.getEmbeddedConnection();
			return doDeleteAllHost( host, c );
		}catch( SQLException e ){
			throw new OMException(strings[9],e);
		}finally{
			commitAndCloseConnection(c);
		}
	}
	
	/**
	 * Returns the executeUpdate count of rows removed; no commit happens here, so committing is
	 * left to the caller who owns the connection.
	 */
	public static int doDeleteAllHost( Host host, Connection c ) throws OMException {
		PreparedStatement ps=null;
		try{
			ps = Peer.prepareSelectStatement( c, DELETE_ALL_HOST_ID_STATEMENT );
			ps.setLong(1, host.getHostID().getMostSignificantBits() );
			ps.setLong(2, host.getHostID().getLeastSignificantBits() );
			return ps.executeUpdate();
		}catch( SQLException e ){
			throw new OMException(strings[0],e );
		}finally{
			closePreparedStmt( ps );
		}
	}

	// First decoding step: a single-character literal has its first character flipped.
  	private static char[] prepareChars(String s)
  	{
  		// toCharArray gives a new array, so the decoding in place never changes the string passed
  		// in.
  		char ac[] = s.toCharArray();
  		// Only one-character input is changed; longer input passes through untouched.
  		if (ac.length == 1)
  			ac[0] ^= 0x20;
  		return ac;
  	}

	// Second decoding step: XORs every character with a five-value repeating key.
  	private static String decodeChars(char ac[])
  	{
  		for (int i = 0; i < ac.length; i++)
  		{
  			int k;
  			// The key position repeats every five characters, so positions 0, 5 and 10 use the
  			// same value.
  			switch (i % 5)
  			{
  			// Position 4 has no case of its own and takes the default value.
  			default:
  				k = 32;
  				break;

  			case 0: // '\0'
  				k = 101;
  				break;

  			case 1: // '\001'
  				k = 10;
  				break;

  			case 2: // '\002'
  				k = 85;
  				break;

  			case 3: // '\003'
  				k = 1;
  				break;
  			}
  			ac[i] = (char)(ac[i] ^ k);
  		}
  		String s = new String(ac);
  		// Interned, so equal decoded strings share a single instance.
  		s = s.intern();
  		return s;
	}

}
