/*
 * Maps rows of a user-to-host permissions table to UserHostPermissions objects and back, keyed by
 * a user UUID and a host UUID, each stored as two long columns (most and least significant bits)
 * next to an int permissions value. The static initializer builds the column names and every SQL
 * text once; the instance overrides then hand them to the Peer base class. Each public lookup or
 * delete comes in three forms: from a domain object, from a UUID, or from a UUID plus a
 * caller-supplied connection. Only the UUID form opens an embedded connection, and it releases
 * that connection in finally.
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
 * The UserHostPermissionsPeer is responsible for converting UserHostPermissions
 * objects into primitives to be stored in the database. It is also responsible
 * for converting database rows into UserHostPermissions objects.
 * 
 */
public class UserHostPermissionsPeer extends Peer {
	private static final long serialVersionUID = 1L;
	private static Logger logger;
	/**
	 * Set once in the static block; the SQL texts below are built by concatenating the table name
	 * and the column names.
	 */
	protected static String TABLE_NAME;
	/**
	 * Bare column names, used by rs2Obj to read result columns by name.
	 */
	protected static String USER_ID_MOST_COL;
	protected static String USER_ID_LEAST_COL;
	protected static String HOST_ID_MOST_COL;
	protected static String HOST_ID_LEAST_COL;
	protected static String PERMISSIONS_COL;
	/**
	 * Table-prefixed column names, used inside the generated SQL text.
	 */
	protected static String USER_ID_MOST;
	protected static String USER_ID_LEAST;
	protected static String HOST_ID_MOST;
	protected static String HOST_ID_LEAST;
	protected static String PERMISSIONS;
	/**
	 * Counts only the permissions column as a data column; the four key columns are bound
	 * separately by psSetPK.
	 */
	protected static int numColumns;
	protected static String[] COLUMNS;
	protected static String WHERE_CLAUSE;
	protected static String SELECT_PK_WHERE_CLAUSE;
	private static String INSERT_STATEMENT;
	protected static String UPDATE_STATEMENT;
	protected static String DELETE_STATEMENT;
	protected static String SELECT_STATEMENT;
	protected static String SELECT_PK_STATEMENT;
	protected static String SELECT_ALL_BY_USER_ID_STATEMENT;
	protected static String SELECT_ALL_BY_HOST_ID_STATEMENT;
	protected static String DELETE_ALL_BY_USER_ID_STATEMENT;
	protected static String DELETE_ALL_BY_HOST_ID_STATEMENT;
	protected static String SELECT_BY_USER_HOST_STATEMENT;
	/**
	 * Shared fragments, indexed by position, used to assemble SQL in setup and as log and
	 * exception messages.
	 */
	private static final String[] strings;

	static {
		// Must be filled before setup() runs, because setup reads these entries by index.
		strings = new String[] {
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")) };
		logger = Logger.getLogger(UserHostPermissionsPeer.class.getName());
		TABLE_NAME = decode(prepare(""));
		USER_ID_MOST_COL = decode(prepare(""));
		USER_ID_LEAST_COL = decode(prepare(""));
		HOST_ID_MOST_COL = decode(prepare(""));
		HOST_ID_LEAST_COL = decode(prepare(""));
		PERMISSIONS_COL = decode(prepare(""));
		USER_ID_MOST = TABLE_NAME + "" + USER_ID_MOST_COL;
		USER_ID_LEAST = TABLE_NAME + "" + USER_ID_LEAST_COL;
		HOST_ID_MOST = TABLE_NAME + "" + HOST_ID_MOST_COL;
		HOST_ID_LEAST = TABLE_NAME + "" + HOST_ID_LEAST_COL;
		PERMISSIONS = TABLE_NAME + "" + PERMISSIONS_COL;
		numColumns = 1;
		// Runs last in the initializer because it reads every name assigned above.
		setup();
	}
	
	/**
	 * Builds every statement text from the names set in the static block; the throwaway instance
	 * is passed to the inherited builders for update, delete and primary-key select.
	 */
	protected static void setup(){
		UserHostPermissionsPeer permsPeer = new UserHostPermissionsPeer();
		COLUMNS = new String[numColumns];
		// Permissions is the only non-key column, so COLUMNS has exactly one entry.
		COLUMNS[0]=PERMISSIONS;
		WHERE_CLAUSE = initWhereClause();
		SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();
		UPDATE_STATEMENT = initUpdateStatement(permsPeer);
		DELETE_STATEMENT = initDeleteStatement(permsPeer);
		SELECT_STATEMENT = strings[20] + TABLE_NAME + "";
		// Placeholder order here is permissions, user most, user least, host most, host least, and
		// it must match the parameter indices 1 to 5 in obj2Statement.
		INSERT_STATEMENT = strings[21] + TABLE_NAME + strings[22] + PERMISSIONS + strings[16] 
			+ USER_ID_MOST + strings[16] + USER_ID_LEAST
			+ strings[16] + HOST_ID_MOST + strings[16] + HOST_ID_LEAST + strings[19];
		SELECT_PK_STATEMENT = initSelectPKStatement(permsPeer);
		// Select by host takes two parameters, host most and host least, which doGetByHost binds
		// as indices 1 and 2.
		StringBuffer sql = new StringBuffer(SELECT_STATEMENT);
		sql.append(strings[23]);
		sql.append(strings[22]);
		sql.append(HOST_ID_MOST);
		sql.append(strings[9]);
		sql.append(strings[15]);
		sql.append(HOST_ID_LEAST);
		sql.append(strings[9]);
		sql.append(strings[18]);
		SELECT_ALL_BY_HOST_ID_STATEMENT = sql.toString();
		// Same shape as the host query but on the user key columns; doGetByUser binds user most
		// and user least as indices 1 and 2.
		sql = new StringBuffer(SELECT_STATEMENT);
		sql.append(strings[23]);
		sql.append(strings[22]);
		sql.append(USER_ID_MOST);
		sql.append(strings[9]);
		sql.append(strings[15]);
		sql.append(USER_ID_LEAST);
		sql.append(strings[9]);
		sql.append(strings[18]);
		SELECT_ALL_BY_USER_ID_STATEMENT = sql.toString();
		// Delete texts reuse the select layout on the bare table name, so each one takes the same
		// two UUID-half parameters.
		sql = new StringBuffer(strings[17]);
		sql.append(TABLE_NAME);
		sql.append(strings[23]);
		sql.append(strings[22]);
		sql.append(USER_ID_MOST);
		sql.append(strings[9]);
		sql.append(strings[15]);
		sql.append(USER_ID_LEAST);
		sql.append(strings[9]);
		sql.append(strings[18]);
		DELETE_ALL_BY_USER_ID_STATEMENT = sql.toString();
		sql = new StringBuffer(strings[17]);
		sql.append(TABLE_NAME);
		sql.append(strings[23]);
		sql.append(strings[22]);
		sql.append(HOST_ID_MOST);
		sql.append(strings[9]);
		sql.append(strings[15]);
		sql.append(HOST_ID_LEAST);
		sql.append(strings[9]);
		sql.append(strings[18]);
		DELETE_ALL_BY_HOST_ID_STATEMENT = sql.toString();
	}
	
	/**
	 * Composite key clause over four columns in the order user most, user least, host most, host
	 * least, which psSetPK binds as indices 1 to 4.
	 */
	protected static String initSelectPKWhereClause(){
		StringBuffer sql = new StringBuffer(strings[8]);
		sql.append(USER_ID_MOST);
		sql.append(strings[7]);
		sql.append(USER_ID_LEAST);
		sql.append(strings[7]);
		sql.append(HOST_ID_MOST);
		sql.append(strings[7]);
		sql.append(HOST_ID_LEAST);
		sql.append(strings[9]);
		sql.append("");
		return sql.toString();
	}
	
	/**
	 * Same four key columns as the primary-key clause, but closed with a different trailing
	 * fragment.
	 */
	protected static String initWhereClause(){
		StringBuffer sql = new StringBuffer(strings[8]);
		sql.append(USER_ID_MOST);
		sql.append(strings[7]);
		sql.append(USER_ID_LEAST);
		sql.append(strings[7]);
		sql.append(HOST_ID_MOST);
		sql.append(strings[7]);
		sql.append(HOST_ID_LEAST);
		sql.append(strings[25]);
		return sql.toString();
	}

	/**
	 * Empty instance with no user or host; rs2Obj later sets both from a row.
	 */
	@Override
	protected BaseObject newObject() {
		return new UserHostPermissions(null, null);
	}

	/**
	 * Delegates with the user's ID; a null user raises NullPointerException before any connection
	 * is opened.
	 */
	public static Records doGetByUser(User user, int activePage, int numPerPage)
			throws OMException, OMNotFoundException {
		return doGetByUser(user.getUserID(), activePage, numPerPage);

	}

	/**
	 * Opens its own embedded connection and closes it in finally even when the query fails; a
	 * SQLException from obtaining the connection is wrapped in OMException.
	 */
	public static Records doGetByUser(UUID userID, int activePage, int numPerPage)
			throws OMException, OMNotFoundException {
		Connection connection = null;
		try {
			connection = DataEngine.getEmbeddedConnection();
			return doGetByUser(userID, connection, activePage, numPerPage);

		} catch (java.sql.SQLException sqle) {
			throw new OMException(strings[13], sqle);
		} finally {
			closeConnection(connection);
		}

	}

	/**
	 * Binds the user UUID as two longs and passes the paging values through to _doMultipleSelect;
	 * it closes only the statement, so the caller's connection stays open.
	 */
	public static Records doGetByUser(UUID userID, Connection connection, int activePage, int numPerPage)
			throws OMException, OMNotFoundException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = prepareSelectStatement(connection,
					SELECT_ALL_BY_USER_ID_STATEMENT);
			ps.setLong(1, userID.getMostSignificantBits());
			ps.setLong(2, userID.getLeastSignificantBits());
			return _doMultipleSelect(new UserHostPermissionsPeer(), ps, activePage, numPerPage);
		} catch (SQLException sqle) {
			throw new OMException(strings[0], sqle);
		} finally {
			closePreparedStmt(ps);
		}

	}
	
	/**
	 * Delegates with the host's ID; a null host raises NullPointerException.
	 */
	public static Records doGetByHost(Host host, int activePage, int numPerPage)
			throws OMException, OMNotFoundException {
		return doGetByHost(host.getHostID(), activePage, numPerPage);

	}

	/**
	 * Same connection handling as the user variant: open an embedded connection, delegate, then
	 * close it in finally.
	 */
	public static Records doGetByHost(UUID hostID, int activePage, int numPerPage)
			throws OMException, OMNotFoundException {
		Connection connection = null;
		try {
			connection = DataEngine.getEmbeddedConnection();
			return doGetByHost(hostID, connection, activePage, numPerPage);

		} catch (java.sql.SQLException sqle) {
			throw new OMException(strings[13], sqle);
		} finally {
			closeConnection(connection);
		}

	}

	/**
	 * Mirrors the user query, but binds the host UUID halves against the by-host select.
	 */
	public static Records doGetByHost(UUID hostID, Connection connection, int activePage, int numPerPage)
			throws OMException, OMNotFoundException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = prepareSelectStatement(connection,
					SELECT_ALL_BY_HOST_ID_STATEMENT);
			ps.setLong(1, hostID.getMostSignificantBits());
			ps.setLong(2, hostID.getLeastSignificantBits());
			return _doMultipleSelect(new UserHostPermissionsPeer(), ps, activePage, numPerPage);
		} catch (SQLException sqle) {
			throw new OMException(strings[27], sqle);
		} finally {
			closePreparedStmt(ps);
		}
	}	

	/**
	 * Both IDs together form the primary key, so this yields at most one record.
	 */
	public static UserHostPermissions doGetByUserHost(
			User user, Host host) throws OMException,
			OMNotFoundException {
		return doGetByPK(user.getUserID(), host.getHostID());
	}

	/**
	 * Supplies its own embedded connection for the key lookup and releases it in finally.
	 */
	public static UserHostPermissions doGetByPK(UUID userID, UUID hostID)
			throws OMException, OMNotFoundException {
		Connection connection = null;
		try {
			connection = DataEngine.getEmbeddedConnection();
			return doGetByPK(userID, hostID, connection);

		} catch (java.sql.SQLException sqle) {
			throw new OMException(strings[13], sqle);
		} finally {
			closeConnection(connection);
		}

	}

	/**
	 * The statement text is logged only when debug is enabled, so the string concatenation is
	 * skipped otherwise.
	 */
	public static UserHostPermissions doGetByPK(UUID userID, UUID hostID,
			Connection connection) throws OMException, OMNotFoundException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			if (logger.isDebugEnabled()) {
				logger.debug(strings[11] + SELECT_PK_STATEMENT);
			}
			ps = prepareSelectStatement(connection, SELECT_PK_STATEMENT);
			return doGetByPKPS(userID, hostID, ps);
		} catch (SQLException sqle) {
			throw new OMException(strings[10], sqle);
		} finally {
			closePreparedStmt(ps);
		}
	}

	/**
	 * Builds the result object with User and Host carrying only the IDs, so psSetPK can bind
	 * indices 1 to 4 from them; _doSelect then fills the same object, which is returned.
	 */
	private static UserHostPermissions doGetByPKPS(UUID userID, UUID hostID,
			PreparedStatement ps) throws OMException, OMNotFoundException {
		UserHostPermissions perms = new UserHostPermissions(new User(userID), new Host(hostID) );
		if (logger.isDebugEnabled()) {
			logger.debug(strings[6] + userID.toString()
					+ strings[4] + hostID.toString()
					+ "");
		}
		try {
			perms.getPeer().psSetPK(perms, ps);
			_doSelect(perms, ps);
		} catch (SQLException sqle) {
			throw new OMException(strings[5], sqle);
		}
		return perms;
	}


	/**
	 * Delegates with the host's ID; see the UUID overload for how the connection is handled.
	 */
	public static int doDeleteAllByHost(Host host) throws OMException {
		return doDeleteAllByHost(host.getHostID());
	}

	/**
	 * The finally block uses commitAndCloseConnection, unlike the read paths, which use
	 * closeConnection.
	 */
	public static int doDeleteAllByHost(UUID hostID) throws OMException {

		Connection connection = null;
		try {
			connection = DataEngine.getEmbeddedConnection();
			return doDeleteAllByHost(hostID, connection);

		} catch (java.sql.SQLException sqle) {
			throw new OMException(strings[14], sqle);
		} finally {
			commitAndCloseConnection(connection);
		}

	}

	/**
	 * Returns the row count from executeUpdate, which is 0 when no permission row matches the
	 * host.
	 */
	public static int doDeleteAllByHost(UUID hostID,
			Connection connection) throws OMException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		int updated = 0;
		try {
			ps = prepareSelectStatement(connection,
					DELETE_ALL_BY_HOST_ID_STATEMENT);
			ps.setLong(1, hostID.getMostSignificantBits());
			ps.setLong(2, hostID.getLeastSignificantBits());
			updated = ps.executeUpdate();
		} catch (SQLException sqle) {
			throw new OMException(strings[1], sqle);
		} finally {
			closePreparedStmt(ps);
		}
		return updated;

	}
	
	/**
	 * Delegates with the user's ID.
	 */
	public static int doDeleteAllByUser(User user) throws OMException {
		return doDeleteAllByUser(user.getUserID());
	}

	/**
	 * Like the host delete, the connection is passed to commitAndCloseConnection in finally.
	 */
	public static int doDeleteAllByUser(UUID userID) throws OMException {

		Connection connection = null;
		try {
			connection = DataEngine.getEmbeddedConnection();
			return doDeleteAllByUser(userID, connection);

		} catch (java.sql.SQLException sqle) {
			throw new OMException(strings[24], sqle);
		} finally {
			commitAndCloseConnection(connection);
		}

	}

	/**
	 * Returns how many permission rows were removed for the user; the caller's connection is left
	 * open.
	 */
	public static int doDeleteAllByUser(UUID userID, Connection connection)
			throws OMException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		int updated = 0;
		try {
			ps = prepareSelectStatement(connection,
					DELETE_ALL_BY_USER_ID_STATEMENT);
			ps.setLong(1, userID.getMostSignificantBits());
			ps.setLong(2, userID.getLeastSignificantBits());
			updated = ps.executeUpdate();
		} catch (SQLException sqle) {
			throw new OMException(strings[26], sqle);
		} finally {
			closePreparedStmt(ps);
		}
		return updated;
	}	
	

	/**
	 * Indices 1 to 5 follow the INSERT placeholder order; a permissions object without a user or
	 * host raises NullPointerException here.
	 */
	@Override
	protected void obj2Statement(BaseObject obj, PreparedStatement ps)
			throws SQLException {
		BaseUserHostPermissions perms = (BaseUserHostPermissions) obj;	
		ps.setInt(1, perms.getPermissions());
		ps.setLong(2, perms.getUser().getUserID().getMostSignificantBits());
		ps.setLong(3, perms.getUser().getUserID().getLeastSignificantBits());
		ps.setLong(4, perms.getHost().getHostID().getMostSignificantBits());
		ps.setLong(5, perms.getHost().getHostID().getLeastSignificantBits());
	}

	/**
	 * Rebuilds the key UUIDs from their two long halves and loads the full User and Host, so each
	 * row costs two extra lookups.
	 */
	@Override
	protected void rs2Obj(BaseObject obj, ResultSet rs) throws OMException, SQLException {
		BaseUserHostPermissions perms = (BaseUserHostPermissions) obj;
		// These placeholders are replaced by the peer lookups below before they are used.
		User user = new User(new UUID());
		Host host = new Host(new UUID());
		
		long ml = rs.getLong(USER_ID_MOST_COL);
		long ll = rs.getLong(USER_ID_LEAST_COL);
		UUID userID = new UUID(ml, ll);
		try {
			// A row whose user no longer exists becomes an OMException rather than
			// OMNotFoundException.
			user = UserPeer.doGetByPK(userID);
		} catch (OMNotFoundException e) {
			throw new OMException(strings[2],e);
		}
		perms.setUser(user);
		
		ml = rs.getLong(HOST_ID_MOST_COL);
		ll = rs.getLong(HOST_ID_LEAST_COL);
		UUID hostID = new UUID(ml, ll);
		
		try {
			// Deleted hosts are included, so permissions still load for a host that has been
			// marked deleted.
			host = HostPeer.doGetByPKIncludeDeleted(hostID);
		} catch (OMNotFoundException e) {
			throw new OMException(strings[3], e);
		}
		perms.setHost(host);
		
		perms.setPermissions(rs.getInt(PERMISSIONS_COL));

		// Called only after every field is set, so a failure above leaves the object unmarked.
		markObjectSaved(obj);
	}

	/**
	 * Binds the composite key in the same column order as the primary-key where clause.
	 */
	@Override
	protected void psSetPK(BaseObject obj, PreparedStatement ps)
			throws SQLException {
		BaseUserHostPermissions perms = (BaseUserHostPermissions) obj;		
		ps.setLong(1, perms.getUser().getUserID().getMostSignificantBits());
		ps.setLong(2, perms.getUser().getUserID().getLeastSignificantBits());
		ps.setLong(3, perms.getHost().getHostID().getMostSignificantBits());
		ps.setLong(4, perms.getHost().getHostID().getLeastSignificantBits());
	}

	/**
	 * These getters expose the static texts built in setup to the Peer base class.
	 */
	@Override
	protected String[] getCOLUMNS() {
		return COLUMNS;
	}

	/**
	 * DATABASE_NAME is not declared in this class, so it resolves to an inherited field.
	 */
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

	/**
	 * PRIMARYKEY is likewise inherited rather than declared here.
	 */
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

	/**
	 * Binds all five values through obj2Statement, runs the insert, and marks the object saved
	 * only if no SQLException occurred.
	 */
	@Override
	protected void _doInsertPS(BaseObject obj, PreparedStatement ps)
			throws OMException {
		BaseUserHostPermissions perms = (BaseUserHostPermissions) obj;		
		try {
			obj2Statement(perms, ps);
			ps.executeUpdate();
		} catch (SQLException sqle) {
			throw new OMException(strings[12], sqle);
		}
		markObjectSaved(obj);

	}

	/**
	 * First step of unmasking a stored string: a single-character value has
	 * its only character flipped with a fixed mask.
	 */
	private static char[] prepare(String s) {
		// Strings of any length other than one pass through this step unchanged.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			// A single character is masked here and then masked again by decode at index 0.
			chars[0] ^= 0x7b;
		}
		return chars;
	}

	/**
	 * Second step of unmasking a stored string: every character is flipped
	 * with a five-value rolling mask and the result is interned.
	 */
	private static String decode(char[] chars) {
		// The mask depends on the position modulo 5; for example, index 7 gives 7 % 5 = 2, which
		// selects 69.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 62;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 69;
					break;
				case 3:
					mask = 99;
					break;
				default:
					mask = 123;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal decoded values share one String instance.
		return new String(chars).intern();
	}
}
