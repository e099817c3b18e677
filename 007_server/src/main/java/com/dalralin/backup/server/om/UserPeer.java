/*
 * Maps user records between a database table and User objects: it builds SQL text once at class
 * load, then offers lookup, paging, search, flag-update and filter queries over it. Static field
 * initializers run in declaration order, then the static block fills the string table and calls
 * setup(), which assembles the statements the query methods use. Most lookups come in pairs. One
 * gets an embedded connection from DataEngine and always closes it. The other uses the caller's
 * connection, binds the UUID halves or other values, and hands the statement to the inherited
 * _doSelect or _doMultipleSelect. The overridden hooks (obj2Statement, rs2Obj, psSetPK and the
 * getters) give the base Peer the column order and statement text for this table.
 */
package com.dalralin.backup.server.om;

import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class UserPeer extends Peer {
	private static final long serialVersionUID = 1L;


	/**
	 * Every debug call in this class is guarded by isDebugEnabled, so statement text and parameter
	 * counts are only built into messages when debug logging is on.
	 */
	private static Logger logger = Logger.getLogger(UserPeer.class.getName());


	/**
	 * Decoded during class initialization, before the fields below it, because the qualified names
	 * at 31–36 and the statements at 57 and 59 concatenate it when they are initialized.
	 */
	protected static String TABLE_NAME = xorToString(xorToChars(""));

	//DB Column Names
	protected  static String USER_ID_MOST_COL				= xorToString(xorToChars(""));
	/**
	 * Together with USER_ID_MOST_COL, these hold a user's UUID as two long columns, its most and
	 * least significant 64-bit halves; every ID lookup in this class binds both halves, most
	 * first.
	 */
	protected  static String USER_ID_LEAST_COL				= xorToString(xorToChars(""));
	protected  static String USERNAME_COL					= xorToString(xorToChars(""));
	protected  static String EMAIL_ADDRESS_COL				= xorToString(xorToChars(""));
	protected  static String PASSWORD_COL					= xorToString(xorToChars(""));
	protected  static String FLAGS_COL						= xorToString(xorToChars(""));

	/**
	 * Table-qualified names used when building SQL text, whereas rs2Obj and the filter loop read
	 * result columns by the bare _COL names.
	 */
	protected  static String USER_ID_MOST					= TABLE_NAME + "" + USER_ID_MOST_COL;
	protected  static String USER_ID_LEAST					= TABLE_NAME + "" + USER_ID_LEAST_COL;
	protected  static String USERNAME						= TABLE_NAME + "" + USERNAME_COL;
	protected  static String EMAIL_ADDRESS					= TABLE_NAME + "" + EMAIL_ADDRESS_COL;
	protected  static String PASSWORD						= TABLE_NAME + "" + PASSWORD_COL;
	protected  static String FLAGS						= TABLE_NAME + "" + FLAGS_COL;


	/**
	 * Counts only the four non-key columns listed in COLUMNS; the two ID halves are not part of
	 * that array.
	 */
	protected static int numColumns = 4;
	protected static String []COLUMNS = null;
	protected static String WHERE_CLAUSE = null;
	protected static String SELECT_PK_WHERE_CLAUSE = null;

	/**
	 * These stay null until setup() runs at the end of the static block; they are only usable
	 * after class initialization completes.
	 */
	protected static String INSERT_STATEMENT = null;
	protected static String UPDATE_STATEMENT = null;
	protected static String DELETE_STATEMENT = null;

	protected static String SELECT_STATEMENT = null;
	protected static String SELECT_PK_STATEMENT = null;


	protected static String SELECT_ALL_BY_VOLUME_STATEMENT = null;
	protected static String SELECT_ALL_BY_HOST_STATEMENT = null;
	protected static String SELECT_ALL_USERS_BY_ADMIN_STATEMENT = null;
	protected static String SELECT_ALL_ADMINS_BY_USER_STATEMENT = null;
	protected static String SELECT_ALL_BY_FLAGS_STATEMENT = null;
	/**
	 * Built at field initialization rather than in setup(), so it can only use fields declared
	 * above it; doGetByUsername binds exactly one string parameter to it.
	 */
	protected static String SELECT_USERNAME_STATEMENT = xorToString(xorToChars("")) + TABLE_NAME
			+ xorToString(xorToChars("")) + USERNAME + xorToString(xorToChars(""));
	/**
	 * Also assembled at field initialization; doSearchByUserName binds a single string parameter
	 * at position 1.
	 */
	protected static String SEARCH_BY_USER_NAME_STATEMENT = xorToString(xorToChars("")) + TABLE_NAME
			+ xorToString(xorToChars("")) + USERNAME + xorToString(xorToChars(""));
	protected static String SELECT_ALL_ORDER_BY_USER_NAME_STATEMENT = null;
	protected static String SET_USER_FLAGS_STATEMENT = null;
	protected static String UNSET_USER_FLAGS_STATEMENT = null;
	protected static String OPTIMIZED_FILTER_SELECT_STATEMENT = null;


	/**
	 * Creates a User carrying the requested key and lets the BaseUser overload fill its other
	 * fields from the row the statement returns.
	 */
	private static User doGetByPKPS(UUID pPK,
			PreparedStatement pPS) throws OMException, OMNotFoundException {
		User obj =  new User(pPK);
		doGetByPKPS(obj, pPS);
		return obj;
	}


	/**
	 * Fills obj in place: the ID halves go into parameters 1 and 2 of the prepared primary-key
	 * select, then _doSelect copies the row into the object. A null ID is rejected before anything
	 * is bound. SQL failures come back wrapped in OMException. The same prepared statement can be
	 * rebound and reused, as doGetByUsersFilter does.
	 */
	private static BaseUser doGetByPKPS(BaseUser obj,
			PreparedStatement pPS) throws OMException, OMNotFoundException {
		if(obj.getUserID() == null) {
			throw new OMException(decodedStrings[34]);
		}
		if(logger.isDebugEnabled()) {
			logger.debug(decodedStrings[36] +obj.getUserID().toString());
		}
		try {
			pPS.setLong(1, obj.getUserID().getMostSignificantBits());
			pPS.setLong(2, obj.getUserID().getLeastSignificantBits());
			_doSelect(obj, pPS);
			return obj;
		}catch (SQLException e) {
			throw new OMException(decodedStrings[35],e );
		}
	}



	/**
	 * Assembles all statement strings from the table and column names and the decoded fragments;
	 * it relies on decodedStrings already being filled, which the static block guarantees by
	 * calling it last.
	 */
	protected static void setup() {
		Peer peer = new UserPeer();

		// COLUMNS holds the qualified names of the four non-key columns, in the order username,
		// email, password, flags.
		COLUMNS = new String[numColumns];

		COLUMNS[0] = USERNAME;
		COLUMNS[1] = EMAIL_ADDRESS;
		COLUMNS[2] = PASSWORD;
		COLUMNS[3] = FLAGS;

		// The same two-column ID clause serves both the general WHERE clause and the primary-key
		// select clause.
		WHERE_CLAUSE = initWhereClause();

		SELECT_PK_WHERE_CLAUSE = WHERE_CLAUSE;

		// The SET columns come in the order username, email, password, flags, then the ID clause,
		// which gives positions 1–6 the same layout obj2Statement binds, so one binder serves
		// updates.
		UPDATE_STATEMENT = decodedStrings[26]+TABLE_NAME+decodedStrings[31]
		+USERNAME+decodedStrings[17]+EMAIL_ADDRESS+decodedStrings[30]+ PASSWORD+ decodedStrings[30]+FLAGS+
		decodedStrings[14] + WHERE_CLAUSE;
		DELETE_STATEMENT = initDeleteStatement(peer);
		SELECT_STATEMENT = initSelectStatement(peer);
		// The insert lists username, email, password, flags, most bits, least bits, the same order
		// as obj2Statement's parameters 1–6; reordering either side would store values in the
		// wrong columns.
		INSERT_STATEMENT = decodedStrings[13]+TABLE_NAME+decodedStrings[24]
		+USERNAME +decodedStrings[18]+ EMAIL_ADDRESS +decodedStrings[18]+ PASSWORD +decodedStrings[18]+ FLAGS +decodedStrings[18]+ USER_ID_MOST +decodedStrings[18]+ USER_ID_LEAST
		+decodedStrings[6]+decodedStrings[9]+decodedStrings[4]+decodedStrings[10];

		SELECT_PK_STATEMENT = initSelectPKStatement(peer);


		// Extends SELECT_STATEMENT, so that must already be set at 113; it joins the
		// volume-permission table on this user's ID halves, and doGetAllByVolume binds the volume
		// ID halves as parameters 1 and 2.
		StringBuffer strBuff = new StringBuffer(SELECT_STATEMENT);
		strBuff.append(decodedStrings[21]);
		strBuff.append(UserVolumePermissionsPeer.TABLE_NAME);
		strBuff.append(" ");
		strBuff.append(decodedStrings[32]);
		strBuff.append(UserVolumePermissionsPeer.VOLUME_ID_MOST);
		strBuff.append(decodedStrings[8]);
		strBuff.append(UserVolumePermissionsPeer.VOLUME_ID_LEAST);
		strBuff.append(decodedStrings[14]);
		strBuff.append(decodedStrings[22]);
		strBuff.append(UserVolumePermissionsPeer.USER_ID_MOST);
		strBuff.append(decodedStrings[7]);
		strBuff.append(USER_ID_MOST);
		strBuff.append(decodedStrings[22]);
		strBuff.append(UserVolumePermissionsPeer.USER_ID_LEAST);
		strBuff.append(decodedStrings[7]);
		strBuff.append(USER_ID_LEAST);
		strBuff.append(decodedStrings[29] + USERNAME + "");
		SELECT_ALL_BY_VOLUME_STATEMENT = strBuff.toString();

		// Same shape as the volume query but over the host-permission table; doGetAllByHost binds
		// the host ID halves at positions 1 and 2.
		strBuff = new StringBuffer(SELECT_STATEMENT);
		strBuff.append(decodedStrings[21]);
		strBuff.append(UserHostPermissionsPeer.TABLE_NAME);
		strBuff.append(" ");
		strBuff.append(decodedStrings[32]);
		strBuff.append(UserHostPermissionsPeer.HOST_ID_MOST);
		strBuff.append(decodedStrings[8]);
		strBuff.append(UserHostPermissionsPeer.HOST_ID_LEAST);
		strBuff.append(decodedStrings[14]);
		strBuff.append(decodedStrings[22]);
		strBuff.append(UserHostPermissionsPeer.USER_ID_MOST);
		strBuff.append(decodedStrings[7]);
		strBuff.append(USER_ID_MOST);
		strBuff.append(decodedStrings[22]);
		strBuff.append(UserHostPermissionsPeer.USER_ID_LEAST);
		strBuff.append(decodedStrings[7]);
		strBuff.append(USER_ID_LEAST);
		strBuff.append(decodedStrings[29] + USERNAME + "");
		SELECT_ALL_BY_HOST_STATEMENT = strBuff.toString();

		// Uses its own prefix rather than SELECT_STATEMENT. The admin ID columns of the user-user
		// permission table match parameters 1 and 2, and that row's USER_ID columns are tied to
		// this table's ID, so the matching rows are the users an admin holds permissions over.
		strBuff = new StringBuffer(decodedStrings[16]);
		strBuff.append(TABLE_NAME);
		strBuff.append(decodedStrings[33]);
		strBuff.append(decodedStrings[15]);
		strBuff.append(TABLE_NAME);
		strBuff.append(decodedStrings[21]);
		strBuff.append(UserUserPermissionsPeer.TABLE_NAME);
		strBuff.append(" ");
		strBuff.append(decodedStrings[32]);
		strBuff.append(UserUserPermissionsPeer.ADMIN_ID_MOST);
		strBuff.append(decodedStrings[8]);
		strBuff.append(UserUserPermissionsPeer.ADMIN_ID_LEAST);
		strBuff.append(decodedStrings[14]);
		strBuff.append(decodedStrings[22]);
		strBuff.append(UserUserPermissionsPeer.USER_ID_MOST);
		strBuff.append(decodedStrings[7]);
		strBuff.append(USER_ID_MOST);
		strBuff.append(decodedStrings[22]);
		strBuff.append(UserUserPermissionsPeer.USER_ID_LEAST);
		strBuff.append(decodedStrings[7]);
		strBuff.append(USER_ID_LEAST);
		strBuff.append(decodedStrings[29] + USERNAME + "");
		SELECT_ALL_USERS_BY_ADMIN_STATEMENT = strBuff.toString();

		// Mirrors the previous query with the roles swapped: the permission row's USER_ID columns
		// match the bound parameters, and its ADMIN_ID columns are tied to this table's ID, which
		// gives the admins of one user.
		strBuff = new StringBuffer(decodedStrings[16]);
		strBuff.append(TABLE_NAME);
		strBuff.append(decodedStrings[33]);
		strBuff.append(decodedStrings[15]);
		strBuff.append(TABLE_NAME);
		strBuff.append(decodedStrings[21]);
		strBuff.append(UserUserPermissionsPeer.TABLE_NAME);
		strBuff.append(" ");
		strBuff.append(decodedStrings[32]);
		strBuff.append(UserUserPermissionsPeer.USER_ID_MOST);
		strBuff.append(decodedStrings[8]);
		strBuff.append(UserUserPermissionsPeer.USER_ID_LEAST);
		strBuff.append(decodedStrings[14]);
		strBuff.append(decodedStrings[22]);
		strBuff.append(UserUserPermissionsPeer.ADMIN_ID_MOST);
		strBuff.append(decodedStrings[7]);
		strBuff.append(USER_ID_MOST);
		strBuff.append(decodedStrings[22]);
		strBuff.append(UserUserPermissionsPeer.ADMIN_ID_LEAST);
		strBuff.append(decodedStrings[7]);
		strBuff.append(USER_ID_LEAST);
		strBuff.append(decodedStrings[29] + USERNAME + "");
		SELECT_ALL_ADMINS_BY_USER_STATEMENT = strBuff.toString();


		// Appends only an ordering on USERNAME, so doGetAllOrderByUserName binds no parameters.
		SELECT_ALL_ORDER_BY_USER_NAME_STATEMENT = SELECT_STATEMENT + " " + decodedStrings[28] + USERNAME+"";


		// Adds a condition on FLAGS that doGetByFlags fills by binding the same flag value at
		// positions 1 and 2, so the statement must contain exactly two parameters.
		SELECT_ALL_BY_FLAGS_STATEMENT = SELECT_STATEMENT + decodedStrings[20] + decodedStrings[25] + FLAGS + decodedStrings[23] + decodedStrings[14] + "";


		// The set and unset statements differ only in the fragments wrapped around the bare
		// FLAGS_COL. In both, doSetUserFlags binds the flag value first and the ID halves at
		// positions 2 and 3.
		strBuff = new StringBuffer(decodedStrings[26]);
		strBuff.append(TABLE_NAME);
		strBuff.append(decodedStrings[31]);
		strBuff.append(FLAGS_COL);
		strBuff.append(decodedStrings[11] + FLAGS_COL + decodedStrings[23]);
		strBuff.append(decodedStrings[12]);
		strBuff.append(USER_ID_MOST);
		strBuff.append(decodedStrings[8]);
		strBuff.append(USER_ID_LEAST);
		strBuff.append(decodedStrings[19]);

		SET_USER_FLAGS_STATEMENT = strBuff.toString();

		strBuff = new StringBuffer(decodedStrings[26]);
		strBuff.append(TABLE_NAME);
		strBuff.append(decodedStrings[31]);
		strBuff.append(FLAGS_COL);
		strBuff.append(decodedStrings[5] + FLAGS_COL + decodedStrings[27]);
		strBuff.append(decodedStrings[12]);
		strBuff.append(USER_ID_MOST);
		strBuff.append(decodedStrings[8]);
		strBuff.append(USER_ID_LEAST);
		strBuff.append(decodedStrings[19]);

		UNSET_USER_FLAGS_STATEMENT = strBuff.toString();

		// Selects just the two ID columns from the user table; doGetByUsersFilter appends its
		// joins, conditions and ordering to this prefix, then loads each full row by key.
		strBuff = new StringBuffer(decodedStrings[16]);
		strBuff.append(USER_ID_MOST).append("").append(USER_ID_LEAST);
		strBuff.append(decodedStrings[15]).append(TABLE_NAME); 
		OPTIMIZED_FILTER_SELECT_STATEMENT = strBuff.toString();
	}

 



	/**
	 * Builds the clause that matches the two ID-half columns; psSetPK and doGetByPKPS bind those
	 * halves in this order, most significant first.
	 */
	protected static String initWhereClause() {
		StringBuffer strBuff = new StringBuffer(decodedStrings[32]);
		strBuff.append(USER_ID_MOST);
		strBuff.append(decodedStrings[8]);
		strBuff.append(USER_ID_LEAST);
		strBuff.append(decodedStrings[38]);
		return strBuff.toString();
	}



	@Override
	protected BaseObject newObject() {
		// Gives back a blank User with a null ID; rs2Obj assigns the ID directly from the row when
		// it fills such an object.
		return new User(null);
	}



	@Override
	protected void obj2Statement(BaseObject obj, PreparedStatement pPS)
			throws SQLException {
		// Binds the four data fields at positions 1–4 and the ID halves at 5–6, matching both
		// INSERT_STATEMENT and UPDATE_STATEMENT. A null user ID fails here with a
		// NullPointerException.
		BaseUser upo = (BaseUser) obj;
		pPS.setString(1, upo.getUsername());
		pPS.setString(2, upo.getEmailAddress());
		pPS.setString(3, upo.getPassword());
		pPS.setInt(4,upo.getFlags());
		pPS.setLong(5, upo.getUserID().getMostSignificantBits());
		pPS.setLong(6,	upo.getUserID().getLeastSignificantBits());
	}



	@Override
	protected void rs2Obj(BaseObject obj, ResultSet pRS)
			throws OMException, SQLException {
		BaseUser obja = (BaseUser) obj;
		// The UUID is rebuilt from the two long columns, read by their unqualified labels, and
		// written straight to the field rather than through a setter.
		obja.userID = new UUID(pRS.getLong(USER_ID_MOST_COL),pRS.getLong(USER_ID_LEAST_COL));
		obja.setUsername(pRS.getString(USERNAME_COL));
		obja.setEmailAddress(pRS.getString(EMAIL_ADDRESS_COL));
		obja.setPassword(pRS.getString(PASSWORD_COL));
		obja.setFlags(pRS.getInt(FLAGS_COL));
		// Marks the filled object as saved so it counts as matching its stored row.
		markObjectSaved(obj);
	}



	@Override
	protected void psSetPK(BaseObject obj, PreparedStatement pPS)
			throws SQLException {
		BaseUser ba = (BaseUser) obj;
		// Binds only the key at positions 1 and 2, for statements whose sole parameters are the ID
		// clause.
		pPS.setLong(1, ba.getUserID().getMostSignificantBits());
		pPS.setLong(2, ba.getUserID().getLeastSignificantBits());
	}

	/******************************************************
	 * Inherited Methods
	 ******************************************************/

	@Override
	protected String[] getCOLUMNS() {
		return COLUMNS;
	}



	@Override
	protected String getDATABASE_NAME() {
		return DATABASE_NAME;
	}



	@Override
	protected String getDELETE_STATEMENT() {
		return DELETE_STATEMENT;
	}



	@Override
	protected String getINSERT_STATEMENT() {
		return INSERT_STATEMENT;
	}



	@Override
	protected int getNumColumns() {
		return numColumns;
	}

	@Override
	protected String getPRIMARYKEY() {
		return PRIMARYKEY;
	}



	@Override
	protected String getSELECT_PK_STATEMENT() {
		return SELECT_PK_STATEMENT;
	}



	@Override
	protected String getSELECT_STATEMENT() {
		return SELECT_STATEMENT;
	}



	@Override
	protected String getTABLE_NAME() {
		return TABLE_NAME;
	}



	@Override
	protected String getUPDATE_STATEMENT() {
		// Logs the update text at debug level before returning it.
		if(logger.isDebugEnabled()) {
			logger.debug(decodedStrings[52] + UPDATE_STATEMENT);
		}
		return UPDATE_STATEMENT;
	}



	@Override
	protected String getWHERE_CLAUSE() {
		return WHERE_CLAUSE;
	}



	@Override
	protected String getSELECT_PK_WHERE_CLAUSE() {
		return SELECT_PK_WHERE_CLAUSE;
	}



	@Override
	protected void _doInsertPS(BaseObject obj, PreparedStatement pPS)
			throws OMException {
		BaseUser upo = (BaseUser) obj;
		try {
			// The object is marked saved only after executeUpdate returns; a SQLException skips
			// markObjectSaved and comes back wrapped in OMException, leaving the object unsaved.
			obj2Statement(upo, pPS);
			pPS.executeUpdate();

		}catch (SQLException e) {
			throw new OMException(decodedStrings[40],e);
		}

		markObjectSaved(obj);
	}



	public static User doGetByPK(UUID pPK) throws OMException, OMNotFoundException{
		Connection conn = null;
		try {
			// Opens a fresh embedded connection per call; the finally block closes it whether the
			// lookup returns, fails or finds nothing.
			conn = DataEngine.getEmbeddedConnection();
			return doGetByPK(pPK,conn);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[3], e);
		}finally{
			closeConnection(conn);
		}
	}




	public static User doGetByPK(UUID pPK,
			Connection pConn) throws OMException, OMNotFoundException {
		PreparedStatement pp = null;
		ResultSet rs = null;
		try {
			// Only the statement is closed here; the caller owns pConn and keeps it open.
			pp = Peer.prepareSelectStatement(pConn,SELECT_PK_STATEMENT);
			return doGetByPKPS(pPK, pp);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[37],e);
		}finally {
			closePreparedStmt(pp);
		}
	}

	/**
	 * Instance variant that fills the caller's BaseUser in place and returns that same reference
	 * rather than a new object.
	 */
	protected BaseUser doGetByPK(BaseUser pPK) throws OMException, OMNotFoundException{
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetByPK(pPK,conn);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[3], e);
		}finally{
			closeConnection(conn);
		}
	}

	protected BaseUser doGetByPK(BaseUser pPK,
			Connection pConn) throws OMException, OMNotFoundException {
		PreparedStatement pp = null;
		try {
			pp = Peer.prepareSelectStatement(pConn, SELECT_PK_STATEMENT);
			doGetByPKPS(pPK, pp);
		}catch(SQLException e) {
			throw new OMException(decodedStrings[37],e);
		}finally {
			closePreparedStmt(pp);
		}
		return pPK;
	}


	


	public static User doGetByUsername(String pName) throws OMException, OMNotFoundException  {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetByUsername(pName, conn);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[3], e);
		}finally{
			closeConnection(conn);
		}
	}






	public static User doGetByUsername(String pName,
			Connection pConn) throws OMException, OMNotFoundException  {
		PreparedStatement pp = null;
		// Starts with a null ID; _doSelect fills every field, the ID included, from the row whose
		// username matches.
		User result = new User(null);
		try {
			pp = Peer.prepareSelectStatement(pConn, SELECT_USERNAME_STATEMENT);
			// The name is bound as a parameter rather than inserted into the SQL text.
			pp.setString(1, pName );
			_doSelect(result, pp);
		}catch (SQLException e) {
			throw new OMException(decodedStrings[48],e);
		}finally {
			closePreparedStmt(pp);
		}
		return result;
	}


	public static Records doGetAllOrderByUserName(int pOffset,int pMaxRecords) throws OMException, OMNotFoundException {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetAllOrderByUserName(conn,pOffset,pMaxRecords);
		}catch(SQLException e) {
			throw new OMException(decodedStrings[3],e);
		}finally {
			closeConnection(conn);
		}
	}






	public static Records doGetAllOrderByUserName(Connection pConn,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException {
		PreparedStatement pp = null;
		Records rs = null;
		try {
			pp = Peer.prepareSelectStatement(pConn, SELECT_ALL_ORDER_BY_USER_NAME_STATEMENT);
			// A new UserPeer is handed to the inherited paging select along with the offset and
			// maximum count, which limit how many rows come back.
			rs = _doMultipleSelect(new UserPeer(), pp, pOffset, pMaxRecords);
		}catch(SQLException e) {
			throw new OMException(decodedStrings[49],e);
		}finally {
			closePreparedStmt(pp);
		}
		return rs;
	}



	public static Records doGetByFlags(int pFlags,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException  {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetByFlags(pFlags,	conn,pOffset,pMaxRecords);
		}catch(SQLException e) {
			throw new OMException(decodedStrings[3],e);
		}finally {
			closeConnection(conn);
		}
	}






	public static Records doGetByFlags(int pFlags,
			Connection pConn,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException  {
		PreparedStatement pp = null;
		Records rs = null;
		try {
			pp = Peer.prepareSelectStatement(pConn,SELECT_ALL_BY_FLAGS_STATEMENT);
			if(logger.isDebugEnabled()) {
				logger.debug(decodedStrings[2] + SELECT_ALL_BY_FLAGS_STATEMENT);
				// Parameter metadata is queried only for this debug output, to show how many
				// placeholders the prepared statement has.
				logger.debug(decodedStrings[0] + pp.getParameterMetaData().getParameterCount());
			}

			// Both placeholders get the same flag value, which is why
			// SELECT_ALL_BY_FLAGS_STATEMENT must contain exactly two.
			pp.setInt(1, pFlags );
			pp.setInt(2, pFlags);
			rs = _doMultipleSelect(new UserPeer(), pp, pOffset, pMaxRecords);
		}catch (SQLException e) {
			throw new OMException(decodedStrings[1],e);
		}finally {
			closePreparedStmt(pp);
		}
		return rs;
	}

	 

	public static Records doSearchByUserName(String pName,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException  {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doSearchByUserName(pName, conn,pOffset,pMaxRecords);
		}catch(SQLException e) {
			throw new OMException(decodedStrings[3],e);
		}finally{
			closeConnection(conn);
		}
	}






	public static Records doSearchByUserName(String pName,
			Connection pConn,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException  {
		PreparedStatement pp = null;
		Records rs = null;
		try {
			pp = Peer.prepareSelectStatement(pConn, SEARCH_BY_USER_NAME_STATEMENT);
			if(logger.isDebugEnabled()) {
				logger.debug(decodedStrings[47] + SEARCH_BY_USER_NAME_STATEMENT);
				logger.debug(decodedStrings[0] + pp.getParameterMetaData().getParameterCount());
			}
			pp.setString(1, "" + pName + "");
			rs = _doMultipleSelect(new UserPeer(), pp, pOffset, pMaxRecords);
		}catch (SQLException e) {
			throw new OMException(decodedStrings[46],e);
		}finally {
			closePreparedStmt(pp);
		}
		return rs;
	}

	public static Records doGetAllByVolume(Volume pVol,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException {
		// Unwraps the volume's ID and delegates; a null pVol throws NullPointerException before
		// any connection is opened.
		return doGetAllByVolume(pVol.getVolumeID(),pOffset,pMaxRecords);
	}



	public static Records doGetAllByVolume(UUID pVolumeID,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetAllByVolume(pVolumeID,conn,pOffset,pMaxRecords);
		}catch (SQLException e) {
			throw new OMException(decodedStrings[3],e);
		}finally {
			closeConnection(conn);
		}
	}






	public static Records doGetAllByVolume(UUID pVolumeID,
			Connection pConn,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException {
		PreparedStatement pp = null;
		Records rs = null;
		try {
			pp = Peer.prepareSelectStatement(pConn, SELECT_ALL_BY_VOLUME_STATEMENT);
			// Parameters 1 and 2 are the volume ID halves that SELECT_ALL_BY_VOLUME_STATEMENT
			// compares with the volume-permission table.
			pp.setLong(1, pVolumeID.getMostSignificantBits());
			pp.setLong(2, pVolumeID.getLeastSignificantBits());
			rs = _doMultipleSelect(new UserPeer(), pp, pOffset, pMaxRecords);
		}catch (SQLException e) {
			throw new OMException(decodedStrings[51],e);
		}finally {
			closePreparedStmt(pp);
		}
		return rs;
	}
	
	

	public static Records doGetAllUsersByAdmin(User pAdmin,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException {
		return doGetAllUsersByAdmin(pAdmin.getUserID(),pOffset,pMaxRecords);
	}



	public static Records doGetAllUsersByAdmin(UUID pAdminID,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetAllUsersByAdmin(pAdminID,conn,pOffset,pMaxRecords);
		}catch (SQLException e) {
			throw new OMException(decodedStrings[3],e);
		}finally {
			closeConnection(conn);
		}
	}






	public static Records doGetAllUsersByAdmin(UUID pAdminID,
			Connection pConn,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException {
		PreparedStatement pp = null;
		Records rs = null;
		try {
			pp = Peer.prepareSelectStatement(pConn, SELECT_ALL_USERS_BY_ADMIN_STATEMENT);
			// The admin ID halves feed the ADMIN_ID comparison built at 170–172.
			pp.setLong(1, pAdminID.getMostSignificantBits());
			pp.setLong(2, pAdminID.getLeastSignificantBits());
			rs = _doMultipleSelect(new UserPeer(), pp, pOffset, pMaxRecords);
		}catch (SQLException e) {
			throw new OMException(decodedStrings[39],e);
		}finally {
			closePreparedStmt(pp);
		}
		return rs;
	}

	
	
	public static Records doGetAllAdminsByUser(User pUser,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException {
		return doGetAllAdminsByUser(pUser.getUserID(),pOffset,pMaxRecords);
	}



	public static Records doGetAllAdminsByUser(UUID pUserID,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetAllAdminsByUser(pUserID,conn,pOffset,pMaxRecords);
		}catch (SQLException e) {
			throw new OMException(decodedStrings[3],e);
		}finally {
			closeConnection(conn);
		}
	}






	public static Records doGetAllAdminsByUser(UUID pUserID,
			Connection pConn,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException {
		PreparedStatement pp = null;
		Records rs = null;
		try {
			pp = Peer.prepareSelectStatement(pConn, SELECT_ALL_ADMINS_BY_USER_STATEMENT);
			// Here the bound halves are the user's ID, matched against the permission table's
			// USER_ID columns built at 194–196.
			pp.setLong(1, pUserID.getMostSignificantBits());
			pp.setLong(2, pUserID.getLeastSignificantBits());
			rs = _doMultipleSelect(new UserPeer(), pp, pOffset, pMaxRecords);
		}catch (SQLException e) {
			throw new OMException(decodedStrings[39],e);
		}finally {
			closePreparedStmt(pp);
		}
		return rs;

	}

	

	public static Records doGetAllByHost(Host pHost,int pOffset,int pMaxRecords)throws OMException, OMNotFoundException {
		return doGetAllByHost(pHost.getHostID(),pOffset,pMaxRecords);
	}






	public static Records doGetAllByHost(UUID pHostID,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetAllByHost(pHostID, conn,pOffset,pMaxRecords);
		}catch (SQLException e) {
			throw new OMException(decodedStrings[3],e);
		}finally {
			closeConnection(conn);
		}
	}






	public static Records doGetAllByHost(UUID pHostID,
			Connection conn,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException {
		PreparedStatement pp = null;
		Records rs = null;
		try {
			pp = Peer.prepareSelectStatement(conn, SELECT_ALL_BY_HOST_STATEMENT);
			// The host ID halves feed the HOST_ID comparison built at 146–148.
			pp.setLong(1, pHostID.getMostSignificantBits());
			pp.setLong(2, pHostID.getLeastSignificantBits());
			rs = _doMultipleSelect(new UserPeer(), pp, pOffset, pMaxRecords);
		}catch (SQLException e) {
			throw new OMException(decodedStrings[50],e);
		}finally {
			closePreparedStmt(pp);
		}
		return rs;
	}
	

	/**
	 * Unlike the read-only wrappers, this one commits and closes the connection in finally, so the
	 * flag change persists even though the inner method never commits.
	 */
	public static void doSetUserFlags(UUID pUserID, int pFlags,boolean pSetUnset) throws OMException, OMNotFoundException {
		Connection conn= null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			doSetUserFlags(pUserID, pFlags,pSetUnset, conn);
		}catch(SQLException e) {
			throw new OMException(decodedStrings[42],e);
		}finally {
			commitAndCloseConnection(conn);
		}
	}




	public static void doSetUserFlags(UUID pUserID, int pFlags,boolean pSetUnset,
			Connection pConn) throws OMException, OMNotFoundException {
		PreparedStatement pp = null;
		try {
			// pSetUnset picks which of the two flag statements runs; both take the same three
			// parameters.
			if(pSetUnset) {
				pp = Peer.prepareStatement(pConn, SET_USER_FLAGS_STATEMENT);
			}else {
				pp = Peer.prepareStatement(pConn, UNSET_USER_FLAGS_STATEMENT);
			}
			pp.setInt(1, pFlags);
			pp.setLong(2, pUserID.getMostSignificantBits());
			pp.setLong(3, pUserID.getLeastSignificantBits());
			// Zero affected rows means no user has that ID, reported as a not-found exception; it
			// passes the SQLException catch untouched.
			if(pp.executeUpdate() < 1) {
				throw getOMNFE();
			}
		}catch (SQLException e) {
			throw new OMException(decodedStrings[53],e);
		}finally {
			closePreparedStmt(pp);
		}
	}
	
	public static Records doGetByUsersFilter(UsersFilter pFilter,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetByUsersFilter(pFilter,conn,pOffset,pMaxRecords);
		}catch (SQLException e) {
			throw new OMException(decodedStrings[41],e);
		}finally {
			closeConnection(conn);
		}
	}
	
	/**
	 * Builds the query text at run time from the filter, then pages through ID rows and loads each
	 * user by key with a second, reused statement. Example: pOffset 20, pMaxRecords 10 and 25
	 * matching rows gives results from rows 21–25 and a total of 25.
	 */
	public static Records doGetByUsersFilter(UsersFilter pFilter,Connection pConn,int pOffset,int pMaxRecords) throws OMException, OMNotFoundException {
		PreparedStatement queryStmt = null;
		PreparedStatement objectStmt = null;
		Records results = new Records(10);
		ResultSet rs = null;
		// These checks only run when assertions are enabled; otherwise a negative offset or zero
		// maximum reaches the paging logic unchecked.
		assert(pOffset >= 0);
		assert(pMaxRecords > 0);
		
		String filter = pFilter.getFilterString();
		
		try {
			StringBuffer strBuff = new StringBuffer(OPTIMIZED_FILTER_SELECT_STATEMENT);
			// A filter user adds the user-user permission table to the FROM part so the permission
			// conditions below can refer to it.
			if(pFilter.getUser() != null) {
				strBuff.append("");
				strBuff.append(UserUserPermissionsPeer.TABLE_NAME);
			}
			// A condition section is added only when there is filter text or a filter user; with
			// neither, the query is the plain ID select plus ordering.
			if(!(filter.equals("")) || pFilter.getUser() != null) {
				strBuff.append(decodedStrings[20]);
				if(!filter.equals("")) {
					strBuff.append(filter);
				}
				if(pFilter.getUser() != null) {
					User u = pFilter.getUser();
					if(!filter.equals("")) {
						strBuff.append(decodedStrings[44]);
					}
					// The filter user's ID halves are written into the SQL as literal numbers
					// rather than bound, and the permission row's USER_ID columns are tied to this
					// table's ID, so only users this admin has permissions over match.
					strBuff.append(UserUserPermissionsPeer.ADMIN_ID_MOST); strBuff.append(decodedStrings[7]); strBuff.append(u.getUserID().getMostSignificantBits());
					strBuff.append(decodedStrings[22]); strBuff.append(UserUserPermissionsPeer.ADMIN_ID_LEAST); strBuff.append(decodedStrings[7]); strBuff.append(u.getUserID().getLeastSignificantBits());
					strBuff.append(decodedStrings[22]); strBuff.append(UserUserPermissionsPeer.USER_ID_MOST); strBuff.append(decodedStrings[7]); strBuff.append(USER_ID_MOST);
					strBuff.append(decodedStrings[22]); strBuff.append(UserUserPermissionsPeer.USER_ID_LEAST); strBuff.append(decodedStrings[7]); strBuff.append(USER_ID_LEAST);
					if(!filter.equals("")) {
						strBuff.append("");
					}
				}
				strBuff.append("");
			}
			// The order-by text comes from the filter and is always appended, even when there are
			// no conditions.
			strBuff.append(pFilter.getOrderByString());
			if(logger.isDebugEnabled()) {
				logger.debug(decodedStrings[45] + strBuff.toString()+"");
			}
			
			queryStmt = Peer.prepareSelectStatement(pConn, strBuff.toString());
			// One primary-key statement is prepared up front and rebound for every row, instead of
			// one per record.
			objectStmt = Peer.prepareSelectStatement(pConn,SELECT_PK_STATEMENT);
			rs = queryStmt.executeQuery();
			// absolute takes a 1-based row number, so offset 0 positions on the first row. A false
			// result means the offset is past the last row and is reported as not found. Moving
			// this way needs a scrollable result set.
			if(rs.absolute(pOffset + 1) == false) {
				throw	getOMNFE();
			}
			// The loop ends when pMaxRecords users are collected or the rows run out.
			while(results.size() != pMaxRecords) {
				UUID recordUUID = new UUID(rs.getLong(USER_ID_MOST_COL),rs.getLong(USER_ID_LEAST_COL));
				try {
					// The current row's ID is loaded in full through objectStmt; a row whose key
					// no longer loads is skipped and does not count toward pMaxRecords.
					results.add(doGetByPKPS(recordUUID,objectStmt));
				}catch (OMNotFoundException ex) {
					// a record that can no longer be loaded is skipped
				}
				if(rs.next() == false) {
					break;
				}
			}
			// An empty page, for example when every row in range was skipped, is also reported as
			// not found.
			if(results.size() == 0) {
				throw getOMNFE();
			}
			// Jumping to the last row makes getRow the full row count of the query, skipped rows
			// included, which is stored as the total available.
			rs.last();
			results.setTotalRecordsAvailable(rs.getRow());
		}catch (SQLException e) {
			throw new OMException(decodedStrings[43],e);
		}finally {
			// All three JDBC resources are released here in every case, while pConn is left to the
			// caller.
			closeResultSet(rs);
			closePreparedStmt(queryStmt);
			closePreparedStmt(objectStmt);
		}
		return results;
	}
	
	/**
	 * Sized for indexes 0–53. It is created when initialization reaches this field, after the
	 * earlier field initializers. The static block below then fills it before setup() reads it.
	 */
	private static final String[] decodedStrings = new String[54];

	/**
	 * Arrays of two or more characters come back unchanged; a single character is XORed once with
	 * 0x5f; an empty array is returned as is. The array from toCharArray is modified in place.
	 */
	private static char[] xorToChars(String pString) {
		char[] strChars = pString.toCharArray();
		if (strChars.length >= 2)
			return strChars;
		if (strChars.length != 0) {
			strChars[0] = (char) (strChars[0] ^ 0x5f);
		}
		return strChars;
	}

	/**
	 * Walks the array from index 0, XORing each character in place with one of five constants
	 * chosen by index modulo 5, so index 5 reuses the key of index 0. It then returns the result
	 * as an interned String, so equal results share one instance. An empty array returns at once.
	 */
	private static String xorToString(char[] pString) {
		int length = pString.length;
		int keyModulo = 0;
		// a single character is decoded before the end check, anything else checks first
		boolean checkEnd = length != 1;

		while (true) {
			if (checkEnd) {
				if (length <= keyModulo) {
					return new String(pString).intern();
				}
				checkEnd = false;
				continue;
			}

			int actualDecodeKey;
			switch (keyModulo % 5) {
			case 0:
				actualDecodeKey = 62;
				break;
			case 1:
				actualDecodeKey = 43;
				break;
			case 2:
				actualDecodeKey = 73;
				break;
			case 3:
				actualDecodeKey = 63;
				break;
			default:
				actualDecodeKey = 95;
			}

			// Overwrites the character in the caller's array, so the array is consumed by decoding
			// and should not be reused.
			pString[keyModulo] = (char) (pString[keyModulo] ^ actualDecodeKey);
			keyModulo++;
			checkEnd = true;
		}
	}

	static {
		// string table for the SQL fragments and messages
		decodedStrings[0] = xorToString(xorToChars(""));
		decodedStrings[1] = xorToString(xorToChars(""));
		decodedStrings[2] = xorToString(xorToChars(""));
		decodedStrings[3] = xorToString(xorToChars(""));
		decodedStrings[4] = xorToString(xorToChars(""));
		decodedStrings[5] = xorToString(xorToChars(""));
		decodedStrings[6] = xorToString(xorToChars(""));
		decodedStrings[7] = xorToString(xorToChars(""));
		decodedStrings[8] = xorToString(xorToChars(""));
		decodedStrings[9] = xorToString(xorToChars(""));
		decodedStrings[10] = xorToString(xorToChars(""));
		decodedStrings[11] = xorToString(xorToChars(""));
		decodedStrings[12] = xorToString(xorToChars(""));
		decodedStrings[13] = xorToString(xorToChars(""));
		decodedStrings[14] = xorToString(xorToChars(""));
		decodedStrings[15] = xorToString(xorToChars(""));
		decodedStrings[16] = xorToString(xorToChars(""));
		decodedStrings[17] = xorToString(xorToChars(""));
		decodedStrings[18] = xorToString(xorToChars(""));
		decodedStrings[19] = xorToString(xorToChars(""));
		decodedStrings[20] = xorToString(xorToChars(""));
		decodedStrings[21] = xorToString(xorToChars(""));
		decodedStrings[22] = xorToString(xorToChars(""));
		decodedStrings[23] = xorToString(xorToChars(""));
		decodedStrings[24] = xorToString(xorToChars(""));
		decodedStrings[25] = xorToString(xorToChars(""));
		decodedStrings[26] = xorToString(xorToChars(""));
		decodedStrings[27] = xorToString(xorToChars(""));
		decodedStrings[28] = xorToString(xorToChars(""));
		decodedStrings[29] = xorToString(xorToChars(""));
		decodedStrings[30] = xorToString(xorToChars(""));
		decodedStrings[31] = xorToString(xorToChars(""));
		decodedStrings[32] = xorToString(xorToChars(""));
		decodedStrings[33] = xorToString(xorToChars(""));
		decodedStrings[34] = xorToString(xorToChars(""));
		decodedStrings[35] = xorToString(xorToChars(""));
		decodedStrings[36] = xorToString(xorToChars(""));
		decodedStrings[37] = xorToString(xorToChars(""));
		decodedStrings[38] = xorToString(xorToChars(""));
		decodedStrings[39] = xorToString(xorToChars(""));
		decodedStrings[40] = xorToString(xorToChars(""));
		decodedStrings[41] = xorToString(xorToChars(""));
		decodedStrings[42] = xorToString(xorToChars(""));
		decodedStrings[43] = xorToString(xorToChars(""));
		decodedStrings[44] = xorToString(xorToChars(""));
		decodedStrings[45] = xorToString(xorToChars(""));
		decodedStrings[46] = xorToString(xorToChars(""));
		decodedStrings[47] = xorToString(xorToChars(""));
		decodedStrings[48] = xorToString(xorToChars(""));
		decodedStrings[49] = xorToString(xorToChars(""));
		decodedStrings[50] = xorToString(xorToChars(""));
		decodedStrings[51] = xorToString(xorToChars(""));
		decodedStrings[52] = xorToString(xorToChars(""));
		decodedStrings[53] = xorToString(xorToChars(""));

		// Must stay after every table entry is assigned; called earlier, setup() would concatenate
		// null entries into the SQL text as the word "null".
		setup();
	}
}
