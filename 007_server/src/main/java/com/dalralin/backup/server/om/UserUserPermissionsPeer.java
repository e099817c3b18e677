/*
 * Maps rows that link a user to an admin, where each side is a UUID stored as two long columns
 * (most and least significant halves). At class load the static initializer unmasks the column
 * names and text pieces, then setup assembles every SQL statement once into static fields. Public
 * finders and deleters come in pairs: one opens an embedded connection, delegates, and closes it
 * (deletes commit first), while the other runs on a caller-supplied connection. The instance
 * overrides give the inherited Peer machinery its statements, parameter binding and row mapping;
 * row mapping loads both users through UserPeer.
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
 * Every member below is static except the Peer overrides, so all instances share one set of
 * statement strings built at class load.
 */
public class UserUserPermissionsPeer extends Peer {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(UserUserPermissionsPeer.class.getName());
	/**
	 * The *_COL fields hold bare column names, which rs2Obj uses to read a ResultSet; the four
	 * fields after them are the table-qualified forms placed into statement text.
	 */
	protected static String TABLE_NAME;
	protected static String USER_ID_MOST_COL;
	protected static String USER_ID_LEAST_COL;
	protected static String ADMIN_ID_MOST_COL;
	protected static String ADMIN_ID_LEAST_COL;
	
	protected static String USER_ID_MOST;
	protected static String USER_ID_LEAST;
	protected static String ADMIN_ID_MOST;
	protected static String ADMIN_ID_LEAST;
	
	protected static int numColumns;
	protected static String COLUMNS[];
	protected static String WHERE_CLAUSE;
	protected static String SELECT_PK_WHERE_CLAUSE;
	private static String INSERT_STATEMENT;
	protected static String UPDATE_STATEMENT;
	protected static String DELETE_STATEMENT;
	
	protected static String SELECT_STATEMENT;
	protected static String SELECT_PK_STATEMENT;
	protected static String SELECT_ALL_BY_USER_ID_STATEMENT; 
	protected static String SELECT_ALL_BY_ADMIN_ID_STATEMENT;
	protected static String SELECT_BY_USER_ADMIN_STATEMENT;
	
	
	protected static String DELETE_ALL_BY_USER_OR_ADMIN_STATEMENT;
	protected static String DELETE_ALL_BY_USER_STATEMENT;
	protected static String DELETE_ALL_BY_ADMIN_STATEMENT;
	/**
	 * Text pieces picked by position: setup and the where-clause builders take indexes 0–2, 16 and
	 * 19–28 for statement text, and the rest become exception and debug messages. Reordering
	 * entries changes every statement and message. Because this initializer comes before the
	 * static block, it runs first, which setup depends on.
	 */
	private static final String[] STRINGS = new String[] {
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		};
	
	
	static {
		UserUserPermissionsPeer.TABLE_NAME = xorToString(xorToChars(""));
		USER_ID_MOST_COL = xorToString(xorToChars(""));
		USER_ID_LEAST_COL = xorToString(xorToChars(""));
		ADMIN_ID_MOST_COL = xorToString(xorToChars(""));
		ADMIN_ID_LEAST_COL = xorToString(xorToChars(""));
		// Each qualified name joins TABLE_NAME and the column name with a literal between them, so
		// TABLE_NAME must be assigned above these four lines.
		USER_ID_MOST = TABLE_NAME + "" + USER_ID_MOST_COL;
		USER_ID_LEAST = TABLE_NAME + "" + USER_ID_LEAST_COL;
		ADMIN_ID_MOST = TABLE_NAME + "" + ADMIN_ID_MOST_COL;
		ADMIN_ID_LEAST = TABLE_NAME + "" + ADMIN_ID_LEAST_COL;
		
		// Placeholder values only; setup, called last in this block, overwrites every one of them
		// except numColumns.
		UserUserPermissionsPeer.numColumns = 0;
		COLUMNS = null;
		WHERE_CLAUSE = null;
		SELECT_PK_WHERE_CLAUSE = null;
		
		
		INSERT_STATEMENT = null;
		UPDATE_STATEMENT = null;
		DELETE_STATEMENT = null;
		
		SELECT_STATEMENT = null;
		SELECT_PK_STATEMENT = null;
		SELECT_ALL_BY_USER_ID_STATEMENT = null;
		SELECT_ALL_BY_ADMIN_ID_STATEMENT = null;
		SELECT_BY_USER_ADMIN_STATEMENT = null;
		
		DELETE_ALL_BY_USER_OR_ADMIN_STATEMENT = null;
		DELETE_ALL_BY_USER_STATEMENT = null;
		DELETE_ALL_BY_ADMIN_STATEMENT = null;
		
		// Must come after the table and column names are assigned, since every statement built in
		// setup embeds them.
		setup();
	}
	/**
	 * Builds all statement text from the names set in the static block. The dummy instance is
	 * passed to the inherited builders initUpdateStatement, initDeleteStatement and
	 * initSelectPKStatement.
	 */
	protected static void setup() {
		UserUserPermissionsPeer dummy = new UserUserPermissionsPeer();
		
		// The length comes from numColumns, which the static block sets to 0 before calling setup.
		COLUMNS = new String[numColumns];
		// Both clauses are set before the inherited statement builders below are called.
		WHERE_CLAUSE = initWhereClause();
		SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();
		
		UPDATE_STATEMENT = initUpdateStatement(dummy);
		DELETE_STATEMENT = initDeleteStatement(dummy);
		
		// Serves as the prefix for the two select-all statements further down, so it must be
		// assigned before them.
		SELECT_STATEMENT = STRINGS[27] + TABLE_NAME + "";
		
		// The four qualified columns appear in the order obj2Statement binds parameters 1–4: user
		// most, user least, admin most, admin least.
		INSERT_STATEMENT = STRINGS[20] + TABLE_NAME + STRINGS[25] + USER_ID_MOST + STRINGS[28] + USER_ID_LEAST + STRINGS[28] + ADMIN_ID_MOST + STRINGS[28] + ADMIN_ID_LEAST + STRINGS[21];
		SELECT_PK_STATEMENT = initSelectPKStatement(dummy);
		
		// doGetByUser binds parameter 1 to the most and parameter 2 to the least significant half,
		// so the user-most column must be appended before user-least here.
		StringBuffer b = new StringBuffer(SELECT_STATEMENT);
		b.append(STRINGS[19]);
		b.append(STRINGS[25]);
		b.append(USER_ID_MOST);
		b.append(STRINGS[0]);
		b.append(STRINGS[22]);
		b.append(USER_ID_LEAST);
		b.append(STRINGS[0]);
		b.append(STRINGS[24]);
		SELECT_ALL_BY_USER_ID_STATEMENT = b.toString();
		
		// Same shape as the user query but on the admin columns; doGetByAdmin binds its UUID
		// halves in this order.
		b = new StringBuffer(SELECT_STATEMENT);
		b.append(STRINGS[19]);
		b.append(STRINGS[25]);
		b.append(ADMIN_ID_MOST);
		b.append(STRINGS[0]);
		b.append(STRINGS[22]);
		b.append(ADMIN_ID_LEAST);
		b.append(STRINGS[0]);
		b.append(STRINGS[24]);
		SELECT_ALL_BY_ADMIN_ID_STATEMENT = b.toString();
		
		// The user pair comes first and STRINGS[23] joins the admin pair; doDeleteAllByUserOrAdmin
		// binds one UUID to all four parameters in that same order.
		b = new StringBuffer(STRINGS[26]);
		b.append(TABLE_NAME);
		b.append(STRINGS[19]);
		b.append(STRINGS[25]);
		b.append(USER_ID_MOST);
		b.append(STRINGS[0]);
		b.append(STRINGS[22]);
		b.append(USER_ID_LEAST);
		b.append(STRINGS[0]);
		b.append(STRINGS[24]);
		b.append(STRINGS[23]);
		b.append(ADMIN_ID_MOST);
		b.append(STRINGS[0]);
		b.append(STRINGS[22]);
		b.append(ADMIN_ID_LEAST);
		b.append(STRINGS[0]);
		b.append(STRINGS[24]);
		DELETE_ALL_BY_USER_OR_ADMIN_STATEMENT = b.toString();
		
		
		// Two parameters, user most then user least, matching doDeleteAllByUser's binding.
		b = new StringBuffer(STRINGS[26]);
		b.append(TABLE_NAME);
		b.append(STRINGS[19]);
		b.append(STRINGS[25]);
		b.append(USER_ID_MOST);
		b.append(STRINGS[0]);
		b.append(STRINGS[22]);
		b.append(USER_ID_LEAST);
		b.append(STRINGS[0]);
		b.append(STRINGS[24]);
		DELETE_ALL_BY_USER_STATEMENT = b.toString();
		
		// Two parameters, admin most then admin least, matching doDeleteAllByAdmin's binding.
		b = new StringBuffer(STRINGS[26]);
		b.append(TABLE_NAME);
		b.append(STRINGS[19]);
		b.append(STRINGS[25]);
		b.append(ADMIN_ID_MOST);
		b.append(STRINGS[0]);
		b.append(STRINGS[22]);
		b.append(ADMIN_ID_LEAST);
		b.append(STRINGS[0]);
		b.append(STRINGS[24]);
		DELETE_ALL_BY_ADMIN_STATEMENT = b.toString();
		
	}
	/**
	 * Lists the four qualified key columns separated by STRINGS[2] in the same order psSetPK binds
	 * parameters 1–4.
	 */
	protected static String initSelectPKWhereClause() {
		StringBuffer b = new StringBuffer(STRINGS[1]);			
		b.append(USER_ID_MOST);
		b.append(STRINGS[2]);
		b.append(USER_ID_LEAST);
		b.append(STRINGS[2]);
		b.append(ADMIN_ID_MOST);
		b.append(STRINGS[2]);
		b.append(ADMIN_ID_LEAST);
		b.append(STRINGS[0]);
		b.append("");
		
		
		return b.toString();
	}
	/**
	 * Same column sequence as the primary-key clause; only the closing piece differs (STRINGS[16]
	 * instead of STRINGS[0]).
	 */
	protected static String initWhereClause() {
		StringBuffer b = new StringBuffer(STRINGS[1]);
		b.append(USER_ID_MOST);
		b.append(STRINGS[2]);
		b.append(USER_ID_LEAST);
		b.append(STRINGS[2]);
		b.append(ADMIN_ID_MOST);
		b.append(STRINGS[2]);
		b.append(ADMIN_ID_LEAST);
		b.append(STRINGS[16]);
		return b.toString();
	}
	/**
	 * Both links start null; rs2Obj is what sets them from a row.
	 */
	@Override
	protected BaseObject newObject() {
		return new UserUserPermissions(null,null);
	}
	/**
	 * Only the user's id is used; a null user fails with NullPointerException before any
	 * connection is opened.
	 */
	public static Records doGetByUser(User user, int offset, int count) throws OMException, OMNotFoundException {
		return doGetByUser(user.getUserID(), offset, count);
	}
	/**
	 * Owns the connection: a failure to obtain it becomes an OMException with the STRINGS[3]
	 * message shared by the read wrappers, and the finally block closes it whether or not the
	 * delegate throws.
	 */
	public static Records doGetByUser(UUID user_id,int offset, int count) throws OMException, OMNotFoundException {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetByUser(user_id, conn, offset, count);
		} catch(SQLException e) {
			throw new OMException(STRINGS[3], e);
		} finally {
			closeConnection(conn);
		}
		
	}
	/**
	 * The caller owns conn, which stays open; only the statement is closed. offset and count go
	 * unchanged to _doMultipleSelect, and the fresh peer supplies rs2Obj for each row.
	 */
	public static Records doGetByUser(UUID user_id, Connection conn,int offset, int count) throws OMException, OMNotFoundException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = prepareSelectStatement(conn, SELECT_ALL_BY_USER_ID_STATEMENT);
			ps.setLong(1, user_id.getMostSignificantBits());
			ps.setLong(2, user_id.getLeastSignificantBits());
			return _doMultipleSelect(new UserUserPermissionsPeer(), ps, offset, count);
			
		}catch(SQLException e){
			throw new OMException(STRINGS[17], e);
		} finally {
			closePreparedStmt(ps);
		}
	}
	/**
	 * Reads by the admin side of the link, taking the id from the given user.
	 */
	public static Records doGetByAdmin(User user, int offset, int count) throws OMException, OMNotFoundException {
		return doGetByAdmin(user.getUserID(), offset, count);
	}
	public static Records doGetByAdmin(UUID admin_id, int offset, int count) throws OMException, OMNotFoundException {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetByAdmin(admin_id,conn, offset, count);
		} catch (SQLException e) {
			throw new OMException(STRINGS[3], e);
		} finally {
			closeConnection(conn);
		}
	}
	/**
	 * Same flow as the user variant, but the UUID fills the admin-id parameters and failures carry
	 * STRINGS[29].
	 */
	public static Records doGetByAdmin(UUID admin_id,Connection conn, int offset, int count) throws OMException, OMNotFoundException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = prepareSelectStatement(conn, SELECT_ALL_BY_ADMIN_ID_STATEMENT);
			ps.setLong(1, admin_id.getMostSignificantBits());
			ps.setLong(2, admin_id.getLeastSignificantBits());
			return _doMultipleSelect(new UserUserPermissionsPeer(), ps, offset, count);
		} catch (SQLException e) {
			throw new OMException(STRINGS[29], e);
		} finally {
			closePreparedStmt(ps);
		}
	}
	/**
	 * Argument order matters: the first user fills the user key columns and the second the admin
	 * key columns.
	 */
	public static UserUserPermissions doGetByUserAdmin(User user, User admin) throws OMNotFoundException, OMException {
		return doGetByPK(user.getUserID(), admin.getUserID());
	}
	
	/**
	 * A read-only wrapper that closes the connection without committing, unlike the delete
	 * wrappers.
	 */
	public static UserUserPermissions doGetByPK(UUID user_id, UUID admin_id) throws OMException, OMNotFoundException {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetByPK(user_id, admin_id, conn);
		} catch(SQLException e) {
			throw new OMException(STRINGS[3], e);
		} finally {
			closeConnection(conn);
		}
	}
	
	/**
	 * The debug log is guarded so the message is only concatenated when debug output is enabled.
	 */
	public static UserUserPermissions doGetByPK(UUID user_id, UUID admin_id, Connection conn) throws OMException, OMNotFoundException {
		
		PreparedStatement ps = null;
		try {
			if(logger.isDebugEnabled())
				logger.debug(STRINGS[9] + SELECT_PK_STATEMENT);
			ps = Peer.prepareSelectStatement(conn, SELECT_PK_STATEMENT);
			return doGetByPKPS(user_id, admin_id, ps);
			
		} catch(SQLException e) {
			throw new OMException(STRINGS[8], e);
		} finally {
			closePreparedStmt(ps);
			
		}
	}
	/**
	 * Builds a key-only object from two User wrappers around the ids, binds its four key parts
	 * with psSetPK, and returns that same object after _doSelect. The statement is left open for
	 * the caller to close.
	 */
	private static UserUserPermissions doGetByPKPS(UUID user_id, UUID admin_id, PreparedStatement ps) throws OMException, OMNotFoundException {
		
		UserUserPermissions obj = new UserUserPermissions(new User(user_id), new User(admin_id));
		if(logger.isDebugEnabled()) 
			logger.debug(STRINGS[5] + user_id.toString() + STRINGS[7] + admin_id.toString() + "");
		try {
			obj.getPeer().psSetPK(obj, ps);
			_doSelect(obj, ps);
			return obj;
		} catch(SQLException e) {
			throw new OMException(STRINGS[6], e);
		}
	}
	
	

	/**
	 * The finally block calls commitAndCloseConnection even when the delete throws. The result is
	 * the row count from executeUpdate, so 0 means no row matched.
	 */
	public static int doDeleteAllByUserOrAdmin(UUID user_id) throws OMException {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doDeleteAllByUserOrAdmin(user_id, conn);
		} catch(SQLException e) {
			throw new OMException(STRINGS[18], e);
		} finally {
			commitAndCloseConnection(conn);
		}
	}
	/**
	 * One id fills all four parameters: for most bits M and least bits L the bindings are M, L, M,
	 * L.
	 */
	public static int doDeleteAllByUserOrAdmin(UUID user_id, Connection conn) throws OMException {
		PreparedStatement ps = null;
		int rows = 0;
		try {
			ps = prepareSelectStatement(conn, DELETE_ALL_BY_USER_OR_ADMIN_STATEMENT);
			ps.setLong(1, user_id.getMostSignificantBits());
			ps.setLong(2, user_id.getLeastSignificantBits());
			ps.setLong(3, user_id.getMostSignificantBits());
			ps.setLong(4, user_id.getLeastSignificantBits());
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new OMException(STRINGS[11], e);
		} finally {
			closePreparedStmt(ps);
		}
	}
	/**
	 * Same connection and commit handling as doDeleteAllByUserOrAdmin, using only the user-side
	 * statement.
	 */
	public static int doDeleteAllByUser(UUID user_id) throws OMException {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doDeleteAllByUser(user_id, conn);
		} catch(SQLException e) {
			throw new OMException(STRINGS[15], e);
		} finally {
			commitAndCloseConnection(conn);
		}
	}
	public static int doDeleteAllByUser(UUID user_id, Connection conn) throws OMException {
		PreparedStatement ps = null;
		int rows = 0;
		try {
			ps = prepareSelectStatement(conn, DELETE_ALL_BY_USER_STATEMENT);
			ps.setLong(1, user_id.getMostSignificantBits());
			ps.setLong(2, user_id.getLeastSignificantBits());
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new OMException(STRINGS[12], e);
		} finally {
			closePreparedStmt(ps);
		}
	}
	/**
	 * Same connection and commit handling as doDeleteAllByUserOrAdmin, using only the admin-side
	 * statement.
	 */
	public static int doDeleteAllByAdmin(UUID admin_id) throws OMException {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			return doDeleteAllByAdmin(admin_id, conn);
		} catch(SQLException e) {
			throw new OMException(STRINGS[4], e);
		} finally {
			commitAndCloseConnection(conn);
		}
	}
	public static int doDeleteAllByAdmin(UUID admin_id, Connection conn) throws OMException {
		PreparedStatement ps = null;
		int rows = 0;
		try {
			ps = prepareSelectStatement(conn, DELETE_ALL_BY_ADMIN_STATEMENT);
			ps.setLong(1, admin_id.getMostSignificantBits());
			ps.setLong(2, admin_id.getLeastSignificantBits());
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new OMException(STRINGS[13], e);
		} finally {
			closePreparedStmt(ps);
		}
	}	
	/**
	 * Both user and admin must be set. Parameter order follows the INSERT column list: user most,
	 * user least, admin most, admin least.
	 */
	@Override
	protected void obj2Statement(BaseObject obj, PreparedStatement ps) throws SQLException {
		BaseUserUserPermissions bobj = (BaseUserUserPermissions)obj;
		ps.setLong(1, bobj.getUser().getUserID().getMostSignificantBits());
		ps.setLong(2, bobj.getUser().getUserID().getLeastSignificantBits());
		ps.setLong(3, bobj.getAdmin().getUserID().getMostSignificantBits());
		ps.setLong(4, bobj.getAdmin().getUserID().getLeastSignificantBits());
	}
	@Override
	protected void rs2Obj(BaseObject obj, ResultSet rs) throws OMException, SQLException {
		BaseUserUserPermissions bobj = (BaseUserUserPermissions)obj;
		
		User tempCreatedByUser = new User(new UUID());
		User tempChangedByUser = new User(new UUID());
		
		long mostUserId, leastUserId;
		
		mostUserId = rs.getLong(USER_ID_MOST_COL);
		leastUserId= rs.getLong(USER_ID_LEAST_COL);
		
		UUID user_id = new UUID(mostUserId, leastUserId);
		User user_obj;
		try {
			user_obj = UserPeer.doGetByPK(user_id);
		} catch(OMNotFoundException e) {
			throw new OMException(STRINGS[14], e);
		}
		
		bobj.setUser(user_obj);
		
		mostUserId = rs.getLong(ADMIN_ID_MOST_COL);
		leastUserId = rs.getLong(ADMIN_ID_LEAST_COL);
		
		UUID admin_id = new UUID(mostUserId, leastUserId);
		User admin_obj;
		try {
			admin_obj = UserPeer.doGetByPK(admin_id);
		} catch(OMNotFoundException e) {
			throw new OMException(STRINGS[14], e);
		}
		
		bobj.setAdmin(admin_obj);
		
		markObjectSaved(obj);
		
	}
	/**
	 * Binds the key in the column order of SELECT_PK_WHERE_CLAUSE, matching doGetByPKPS's use.
	 */
	@Override
	protected void psSetPK(BaseObject obj, PreparedStatement ps) throws SQLException {
		BaseUserUserPermissions bobj = (BaseUserUserPermissions) obj;
		ps.setLong(1, bobj.getUser().getUserID().getMostSignificantBits());
		ps.setLong(2, bobj.getUser().getUserID().getLeastSignificantBits());
		ps.setLong(3, bobj.getAdmin().getUserID().getMostSignificantBits());
		ps.setLong(4, bobj.getAdmin().getUserID().getLeastSignificantBits());
	}

	/**
	 * These getters hand the static statement text to the inherited Peer code; DATABASE_NAME and
	 * PRIMARYKEY are inherited rather than declared here.
	 */
	@Override
	protected String[] getCOLUMNS() {
		return this.COLUMNS;
	}
	@Override
	protected String getDATABASE_NAME() {
		return this.DATABASE_NAME;
	}
	@Override
	protected String getDELETE_STATEMENT() {
		return this.DELETE_STATEMENT;
	}
	@Override
	protected String getINSERT_STATEMENT() {
		return this.INSERT_STATEMENT;
	}
	@Override
	protected int getNumColumns() {
		return this.numColumns;
	}
	@Override
	protected String getPRIMARYKEY() {
		return this.PRIMARYKEY;
	}
	@Override
	protected String getSELECT_PK_STATEMENT() {
		return this.SELECT_PK_STATEMENT;
	}
	@Override
	protected String getSELECT_STATEMENT() {
		return this.SELECT_STATEMENT;
	}
	@Override
	protected String getTABLE_NAME() {
		return this.TABLE_NAME;
	}
	@Override
	protected String getUPDATE_STATEMENT() {
		return this.UPDATE_STATEMENT;
	}

	
	@Override
	protected String getWHERE_CLAUSE() {
		return this.WHERE_CLAUSE;
	}
	@Override
	protected String getSELECT_PK_WHERE_CLAUSE() {
		return this.SELECT_PK_WHERE_CLAUSE;
	}
	/**
	 * Binds through obj2Statement and executes. A thrown SQLException skips markObjectSaved, so
	 * only a successful insert marks the object saved. Committing and closing the statement are
	 * left to the caller.
	 */
	@Override
	protected void _doInsertPS(BaseObject obj, PreparedStatement ps) throws OMException {
		BaseUserUserPermissions bobj = (BaseUserUserPermissions) obj;
		
		try {
			
			obj2Statement(bobj, ps);
			ps.executeUpdate();
		} catch(SQLException e) {
			throw new OMException(STRINGS[10], e);
		}
		markObjectSaved(obj);
		
	}
	// First decoding step: a single-character string gets its only char masked with 4.
	private static char[] xorToChars(String value) {
		char[] chars = value.toCharArray();
		if(chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 4);
		}
		return chars;
	}
	// Second decoding step: every char is masked with a five-value rolling key.
	private static String xorToString(char[] array) {
		for(int i = 0; i < array.length; i++) {
			int key;
			switch(i % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 98;
				break;
			case 2:
				key = 106;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 4;
				break;
			}
			array[i] = (char)(array[i] ^ key);
		}
		return new String(array).intern();
	}
}
