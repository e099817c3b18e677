/*
 * Reads and writes storage pool rows in one database table and maps each row to a StoragePool
 * object. A static block decodes the table name, column names and text fragments, then setup()
 * joins them into every statement string. Each public doGet method either opens an embedded
 * connection or uses the caller's, prepares a statement, binds parameters and passes it to the
 * inherited _doSelect or _doMultipleSelect, which fill objects through rs2Obj. Pool and cluster
 * node UUIDs are each stored as two long columns, the most and least significant halves. The
 * static block must set the names before setup() runs.
 */
package com.dalralin.backup.server.om;

import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

public class StoragePoolPeer extends Peer {
	private static final long serialVersionUID = 1L;
	/** The logger object for this class. */
	private static Logger logger;

	// The table name
	protected static String TABLE_NAME;
	// The fields
	protected static String STORAGE_POOL_NAME_COL;
	/**
	 * Column names for the two long halves of the pool's own UUID, read by rs2Obj and psSetPK.
	 */
	protected static String STORAGE_POOL_ID_MOST_COL;
	protected static String STORAGE_POOL_ID_LEAST_COL;
	/**
	 * Column names for the two long halves of the owning cluster node's UUID; either may be SQL
	 * NULL.
	 */
	protected static String CLUSTER_NODE_ID_MOST_COL;
	protected static String CLUSTER_NODE_ID_LEAST_COL;
	// The fully qualified fields
	protected static String STORAGE_POOL_NAME;
	/**
	 * Qualified forms, each built in the static block from TABLE_NAME and the matching column
	 * name; statement text uses these, while rs2Obj reads by the bare _COL names.
	 */
	protected static String STORAGE_POOL_ID_MOST;
	protected static String STORAGE_POOL_ID_LEAST;
	protected static String CLUSTER_NODE_ID_MOST;
	protected static String CLUSTER_NODE_ID_LEAST;
	// The number of columns
	protected static int numColumns;

	/**
	 * Filled in setup() with name and cluster node halves only; the pool id halves are left out
	 * and appended separately in INSERT_STATEMENT.
	 */
	protected static String[] COLUMNS;

	protected static String WHERE_CLAUSE;
	protected static String SELECT_PK_WHERE_CLAUSE;

	private static String INSERT_STATEMENT;
	protected static String UPDATE_STATEMENT;
	protected static String DELETE_STATEMENT;
	protected static String SELECT_STATEMENT;
	protected static String SELECT_PK_STATEMENT;

	protected static String SELECT_ALL_ORDER_BY_NAME_STATEMENT;
	protected static String SELECT_STORAGE_POOL_NAME_STATEMENT;
	protected static String SELECT_ALL_BY_CLUSTER_NODE_STATEMENT;
	protected static String SELECT_STORAGE_POOL_NAME_BY_CLUSTER_NODE_STATEMENT;

	/**
	 * Fragments used by fixed index to build statements, debug lines and exception messages, so an
	 * entry's position is its identity.
	 */
	private static final String[] decodedStrings;

	static {
		// Each of the 28 entries passes through xorToChars and then xorToString; indexes 0 to 27
		// are all read further down.
		String[] strings = new String[28];
		strings[0] = xorToString(xorToChars(""));
		strings[1] = xorToString(xorToChars(""));
		strings[2] = xorToString(xorToChars(""));
		strings[3] = xorToString(xorToChars(""));
		strings[4] = xorToString(xorToChars(""));
		strings[5] = xorToString(xorToChars(""));
		strings[6] = xorToString(xorToChars(""));
		strings[7] = xorToString(xorToChars(""));
		strings[8] = xorToString(xorToChars(""));
		strings[9] = xorToString(xorToChars(""));
		strings[10] = xorToString(xorToChars(""));
		strings[11] = xorToString(xorToChars(""));
		strings[12] = xorToString(xorToChars(""));
		strings[13] = xorToString(xorToChars(""));
		strings[14] = xorToString(xorToChars(""));
		strings[15] = xorToString(xorToChars(""));
		strings[16] = xorToString(xorToChars(""));
		strings[17] = xorToString(xorToChars(""));
		strings[18] = xorToString(xorToChars(""));
		strings[19] = xorToString(xorToChars(""));
		strings[20] = xorToString(xorToChars(""));
		strings[21] = xorToString(xorToChars(""));
		strings[22] = xorToString(xorToChars(""));
		strings[23] = xorToString(xorToChars(""));
		strings[24] = xorToString(xorToChars(""));
		strings[25] = xorToString(xorToChars(""));
		strings[26] = xorToString(xorToChars(""));
		strings[27] = xorToString(xorToChars(""));
		decodedStrings = strings;

		// Assigned here because the debug guards in the doGet methods and rs2Obj need it.
		logger = Logger.getLogger(StoragePoolPeer.class.getName());

		// Decoded before the qualified names below, which concatenate it.
		TABLE_NAME = xorToString(xorToChars(""));
		STORAGE_POOL_NAME_COL = xorToString(xorToChars(""));
		STORAGE_POOL_ID_MOST_COL = xorToString(xorToChars(""));
		STORAGE_POOL_ID_LEAST_COL = xorToString(xorToChars(""));
		CLUSTER_NODE_ID_MOST_COL = xorToString(xorToChars(""));
		CLUSTER_NODE_ID_LEAST_COL = xorToString(xorToChars(""));
		// The fully qualified fields
		STORAGE_POOL_NAME = TABLE_NAME + "" + STORAGE_POOL_NAME_COL;
		STORAGE_POOL_ID_MOST = TABLE_NAME + "" + STORAGE_POOL_ID_MOST_COL;
		STORAGE_POOL_ID_LEAST = TABLE_NAME + "" + STORAGE_POOL_ID_LEAST_COL;
		CLUSTER_NODE_ID_MOST = TABLE_NAME + "" + CLUSTER_NODE_ID_MOST_COL;
		CLUSTER_NODE_ID_LEAST = TABLE_NAME + "" + CLUSTER_NODE_ID_LEAST_COL;
		// The number of columns
		numColumns = 3;

		COLUMNS = null;

		WHERE_CLAUSE = null;
		SELECT_PK_WHERE_CLAUSE = null;

		INSERT_STATEMENT = null;
		UPDATE_STATEMENT = null;
		DELETE_STATEMENT = null;
		SELECT_STATEMENT = null;
		SELECT_PK_STATEMENT = null;

		SELECT_ALL_ORDER_BY_NAME_STATEMENT = null;
		SELECT_STORAGE_POOL_NAME_STATEMENT = null;
		SELECT_ALL_BY_CLUSTER_NODE_STATEMENT = null;
		SELECT_STORAGE_POOL_NAME_BY_CLUSTER_NODE_STATEMENT = null;

		// Runs last because it reads decodedStrings, the column names and numColumns, all set
		// above.
		setup();
	}

	/**
	 * The throwaway instance is passed to the inherited init helpers that build the update, delete
	 * and key select statements.
	 */
	protected static void setup() {
		StoragePoolPeer instance = new StoragePoolPeer();
		COLUMNS = new String[numColumns];
		int index = 0;
		COLUMNS[index++] = STORAGE_POOL_NAME;
		COLUMNS[index++] = CLUSTER_NODE_ID_MOST;
		COLUMNS[index++] = CLUSTER_NODE_ID_LEAST;

		WHERE_CLAUSE = initWhereClause();
		SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();

		UPDATE_STATEMENT = initUpdateStatement(instance);
		DELETE_STATEMENT = initDeleteStatement(instance);

		// Key select, insert and ordered select below all reuse fragments from decodedStrings by
		// index.
		SELECT_STATEMENT = decodedStrings[20] + TABLE_NAME;
		// Column order here is name, cluster node most, cluster node least, pool id most, pool id
		// least, the same order obj2Statement binds parameters 1 to 5.
		INSERT_STATEMENT = decodedStrings[25] + TABLE_NAME + decodedStrings[23] + STORAGE_POOL_NAME + decodedStrings[21] + CLUSTER_NODE_ID_MOST + decodedStrings[21] + CLUSTER_NODE_ID_LEAST + decodedStrings[21] + STORAGE_POOL_ID_MOST + decodedStrings[21]
				+ STORAGE_POOL_ID_LEAST + decodedStrings[24];
		SELECT_PK_STATEMENT = initSelectPKStatement(instance);

		SELECT_ALL_ORDER_BY_NAME_STATEMENT = SELECT_STATEMENT + " " + decodedStrings[19] + STORAGE_POOL_NAME + "";
		// One parameter, the pool name, bound by doGetByStoragePoolName.
		SELECT_STORAGE_POOL_NAME_STATEMENT = decodedStrings[20] + TABLE_NAME + decodedStrings[16] + STORAGE_POOL_NAME + decodedStrings[26];
		// Parameters 1 and 2 are the cluster node halves, bound by doGetAllByClusterNode.
		SELECT_ALL_BY_CLUSTER_NODE_STATEMENT = SELECT_STATEMENT + decodedStrings[16] + CLUSTER_NODE_ID_MOST + decodedStrings[22] + CLUSTER_NODE_ID_LEAST + decodedStrings[18] + decodedStrings[17] + STORAGE_POOL_NAME + "";
		// Cluster node halves are parameters 1 and 2 and the pool name is parameter 3, the order
		// doGetByStoragePoolNameAndClusterNode binds them.
		SELECT_STORAGE_POOL_NAME_BY_CLUSTER_NODE_STATEMENT = decodedStrings[20] + TABLE_NAME + decodedStrings[16] + CLUSTER_NODE_ID_MOST + decodedStrings[22] + CLUSTER_NODE_ID_LEAST + decodedStrings[18] + STORAGE_POOL_NAME + decodedStrings[26];
	}

	/**
	 * Builds the key condition on the two pool id halves, with fragment 12 before, 11 after each
	 * half and 10 between them; parameters bind most then least, as psSetPK does.
	 */
	protected static String initSelectPKWhereClause() {
		StringBuffer buff = new StringBuffer(decodedStrings[12]);
		buff.append(STORAGE_POOL_ID_MOST);
		buff.append(decodedStrings[11]).append(decodedStrings[10]).append(STORAGE_POOL_ID_LEAST);
		buff.append(decodedStrings[11]).append("");
		return buff.toString();
	}

	/**
	 * Produces the same text as initSelectPKWhereClause.
	 */
	protected static String initWhereClause() {
		StringBuffer buff = new StringBuffer(decodedStrings[12]);
		buff.append(STORAGE_POOL_ID_MOST);
		buff.append(decodedStrings[11]).append(decodedStrings[10]).append(STORAGE_POOL_ID_LEAST);
		buff.append(decodedStrings[11]).append("");
		return buff.toString();
	}

	// ---------------------------------------------------------------
	// constructors
	// ---------------------------------------------------------------

	/**
	 * Constructor.
	 */
	public StoragePoolPeer() {

	}

	// ---------------------------------------------------------------
	// code to be implemented in concrete classes
	// ---------------------------------------------------------------
	@Override
	protected BaseObject newObject() {
		// Blank StoragePool with no id, handed to the base class to receive row data.
		return new StoragePool((UUID) null);
	}

	/**
	 * Owns the connection: opens it, delegates, and closes it in finally; the inner overload
	 * already turns its own SQLExceptions into OMException, so this catch mainly sees a failure to
	 * get the connection.
	 */
	public static Records doGetAllOrderByName(int limit, int offset) throws OMException, OMNotFoundException {
		Connection cnn = null;
		try {
			cnn = DataEngine.getEmbeddedConnection();
			return doGetAllOrderByName(cnn, limit, offset);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[0], e);
		} finally {
			closeConnection(cnn);
		}
	}

	/**
	 * Get all storage pools ordered by name.
	 */
	public static Records doGetAllOrderByName(Connection cnn, int limit, int offset) throws OMException, OMNotFoundException {
		// Leaves the caller's connection open and closes only the statement it prepared.
		PreparedStatement ps = null;
		String cmd = null;
		try {
			// Guard skips building the log text when debug is off.
			if (logger.isDebugEnabled()) {
				cmd = (decodedStrings[5] + SELECT_ALL_ORDER_BY_NAME_STATEMENT);
				logger.debug(cmd);
			}
			ps = prepareSelectStatement(cnn, SELECT_ALL_ORDER_BY_NAME_STATEMENT);
			StoragePoolPeer p = new StoragePoolPeer();
			// Paging by limit and offset is left to the inherited multi-row select, which uses
			// this peer to map each row.
			return _doMultipleSelect(p, ps, limit, offset);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[4], e);
		} finally {
			closePreparedStmt(ps);
		}
	}

	/**
	 * Opens and closes its own embedded connection around the overload taking a connection.
	 */
	public static StoragePool doGetByPK(UUID storagePoolID) throws OMException, OMNotFoundException {
		Connection cnn = null;
		try {
			cnn = DataEngine.getEmbeddedConnection();
			return doGetByPK(storagePoolID, cnn);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[0], e);
		} finally {
			closeConnection(cnn);
		}
	}

	public static StoragePool doGetByPK(UUID storagePoolID, Connection cnn) throws OMException, OMNotFoundException {
		PreparedStatement ps = null;
		String cmd = null;
		try {
			if (logger.isDebugEnabled()) {
				cmd = (decodedStrings[14] + SELECT_PK_STATEMENT);
				logger.debug(cmd);
			}
			ps = prepareSelectStatement(cnn, SELECT_PK_STATEMENT);
			return doGetByPKPS(storagePoolID, ps);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[13], e);
		} finally {
			closePreparedStmt(ps);
		}
	}

	/**
	 * Builds the result object with the requested id, binds the id halves as parameters 1 and 2,
	 * and lets _doSelect fill the rest; a null storagePoolID throws NullPointerException when its
	 * halves are read.
	 */
	private static StoragePool doGetByPKPS(UUID storagePoolID, PreparedStatement ps) throws OMException, OMNotFoundException {
		StoragePool tempManageEntity = new StoragePool(storagePoolID);
		if (logger.isDebugEnabled()) {
			logger.debug(decodedStrings[2] + storagePoolID.toString() + "");
		}
		try {
			int x = 1;
			// For example, an id whose halves are 5 and 9 binds 5 at position 1 and 9 at position
			// 2.
			ps.setLong(x++, storagePoolID.getMostSignificantBits());
			ps.setLong(x++, storagePoolID.getLeastSignificantBits());
			_doSelect(tempManageEntity, ps);
			if (logger.isDebugEnabled()) {
				logger.debug(decodedStrings[1] + tempManageEntity.getStoragePoolName());
			}
		} catch (SQLException e) {
			throw new OMException(decodedStrings[3], e);
		}
		return tempManageEntity;
	}

	/**
	 * Opens and closes its own embedded connection around the overload taking a connection.
	 */
	public static StoragePool doGetByStoragePoolName(String name) throws OMException, OMNotFoundException {
		Connection cnn = null;
		try {
			cnn = DataEngine.getEmbeddedConnection();
			return doGetByStoragePoolName(name, cnn);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[0], e);
		} finally {
			closeConnection(cnn);
		}
	}

	/**
	 * Unlike the other lookups it logs nothing; the object starts with no id and takes the stored
	 * id from rs2Obj.
	 */
	public static StoragePool doGetByStoragePoolName(String name, Connection cnn) throws OMException, OMNotFoundException {
		PreparedStatement ps = null;
		StoragePool p = new StoragePool((UUID) null);
		try {
			ps = prepareSelectStatement(cnn, SELECT_STORAGE_POOL_NAME_STATEMENT);
			int x = 1;
			ps.setString(x++, name);
			_doSelect(p, ps);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[27], e);
		} finally {
			closePreparedStmt(ps);
		}
		return p;
	}

	/**
	 * Opens and closes its own embedded connection around the overload taking a connection.
	 */
	public static Records doGetAllByClusterNode(ClusterNode clusterNode, int limit, int offset) throws OMException, OMNotFoundException {
		Connection cnn = null;
		try {
			cnn = DataEngine.getEmbeddedConnection();
			return doGetAllByClusterNode(clusterNode, cnn, limit, offset);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[0], e);
		} finally {
			closeConnection(cnn);
		}
	}

	/**
	 * Get All Storage Pools by cluster node
	 */
	public static Records doGetAllByClusterNode(ClusterNode clusterNode, Connection cnn, int limit, int offset) throws OMException, OMNotFoundException {
		PreparedStatement ps = null;
		String cmd = null;
		try {
			if (logger.isDebugEnabled()) {
				cmd = (decodedStrings[9] + SELECT_ALL_BY_CLUSTER_NODE_STATEMENT);
				logger.debug(cmd);
			}
			ps = prepareSelectStatement(cnn, SELECT_ALL_BY_CLUSTER_NODE_STATEMENT);
			// A null clusterNode binds both halves as SQL NULL of type BIGINT instead of calling
			// getServerID on null.
			if (clusterNode != null) {
				ps.setLong(1, clusterNode.getServerID().getMostSignificantBits());
				ps.setLong(2, clusterNode.getServerID().getLeastSignificantBits());
			} else {
				ps.setNull(1, Types.BIGINT);
				ps.setNull(2, Types.BIGINT);
			}
			StoragePoolPeer p = new StoragePoolPeer();
			return _doMultipleSelect(p, ps, limit, offset);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			closePreparedStmt(ps);
		}
	}

	/**
	 * Opens and closes its own embedded connection around the overload taking a connection.
	 */
	public static Records doGetByStoragePoolNameAndClusterNode(String storagePoolName, ClusterNode clusterNode, int limit, int offset) throws OMException, OMNotFoundException {
		Connection cnn = null;
		try {
			cnn = DataEngine.getEmbeddedConnection();
			return doGetByStoragePoolNameAndClusterNode(storagePoolName, clusterNode, cnn, limit, offset);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[0], e);
		} finally {
			closeConnection(cnn);
		}
	}

	public static Records doGetByStoragePoolNameAndClusterNode(String storagePoolName, ClusterNode clusterNode, Connection cnn, int limit, int offset) throws OMException, OMNotFoundException {
		PreparedStatement ps = null;
		try {
			ps = prepareSelectStatement(cnn, SELECT_STORAGE_POOL_NAME_BY_CLUSTER_NODE_STATEMENT);
			if (clusterNode != null) {
				ps.setLong(1, clusterNode.getServerID().getMostSignificantBits());
				ps.setLong(2, clusterNode.getServerID().getLeastSignificantBits());
			} else {
				ps.setNull(1, Types.BIGINT);
				ps.setNull(2, Types.BIGINT);
			}
			// Name goes third, after the two cluster node halves.
			ps.setString(3, storagePoolName);
			StoragePoolPeer p = new StoragePoolPeer();
			return _doMultipleSelect(p, ps, limit, offset);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[15], e);
		} finally {
			closePreparedStmt(ps);
		}
	}

	@Override
	protected void obj2Statement(BaseObject o, PreparedStatement st) throws SQLException {
		// Binds parameters in INSERT_STATEMENT's column order: name at 1, cluster node halves at 2
		// and 3, pool id halves at 4 and 5, with x counting up from 1.
		BaseStoragePool obj = (BaseStoragePool) o;
		int x = 1;
		st.setString(x++, obj.getStoragePoolName());
		// No cluster node means both halves are bound as BIGINT NULL, keeping pool id positions at
		// 4 and 5.
		if (obj.getClusterNode() != null) {
			st.setLong(x++, obj.getClusterNode().getServerID().getMostSignificantBits());
			st.setLong(x++, obj.getClusterNode().getServerID().getLeastSignificantBits());
		} else {
			st.setNull(x++, Types.BIGINT);
			st.setNull(x++, Types.BIGINT);
		}
		st.setLong(x++, obj.getStoragePoolID().getMostSignificantBits());
		st.setLong(x++, obj.getStoragePoolID().getLeastSignificantBits());

	}

	@Override
	protected void rs2Obj(BaseObject o, ResultSet rs) throws OMException, SQLException {
		// Reads columns by bare name, so the result set must carry these column labels.
		BaseStoragePool obj = (BaseStoragePool) o;
		String cmd = null;
		obj.setStoragePoolName(rs.getString(STORAGE_POOL_NAME_COL));
		if (logger.isDebugEnabled()) {
			cmd = (decodedStrings[6] + rs.getString(STORAGE_POOL_NAME_COL));
			logger.debug(cmd);
		}
		// Rebuilds the pool UUID from its two stored halves.
		UUID tmp = new UUID(rs.getLong(STORAGE_POOL_ID_MOST_COL), rs.getLong(STORAGE_POOL_ID_LEAST_COL));
		obj.setStoragePoolID(tmp);
		ClusterNode cn = null;
		try {
			// the cluster node is only loaded when both id halves are present
			long clusterNodeIDMost = rs.getLong(CLUSTER_NODE_ID_MOST_COL);
			// getLong returns 0 for SQL NULL, so wasNull is checked after each read to tell a real
			// 0 from a missing value.
			boolean snap = !rs.wasNull();
			long clusterNodeIDLeast = rs.getLong(CLUSTER_NODE_ID_LEAST_COL);
			snap &= !rs.wasNull();
			if (snap) {
				tmp = new UUID(clusterNodeIDMost, clusterNodeIDLeast);
				// A separate ClusterNodePeer lookup runs for every row that has both halves.
				cn = ClusterNodePeer.doGetByPK(tmp);
			}
		} catch (SQLException | OMNotFoundException e) {
			cn = null;
		}
		obj.setClusterNode(cn);
		// Called only after every field, cluster node included, has been set.
		markObjectSaved(o);
	}

	@Override
	protected void psSetPK(BaseObject o, PreparedStatement st) throws SQLException {
		BaseStoragePool obj = (BaseStoragePool) o;
		int x = 1;
		st.setLong(x++, obj.getStoragePoolID().getMostSignificantBits());
		st.setLong(x++, obj.getStoragePoolID().getLeastSignificantBits());
	}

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
	protected void _doInsertPS(BaseObject time, PreparedStatement ps) throws OMException {
		// The object is marked saved only after executeUpdate returns; a SQLException is rethrown
		// as OMException first, so a failed insert never reaches markObjectSaved.
		BaseStoragePool obj = (BaseStoragePool) time;
		try {
			obj2Statement(obj, ps);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new OMException(decodedStrings[7], e);
		}
		markObjectSaved(time);
	}

	// first step of decoding an obfuscated string constant: flips the first char of one-char strings
	private static char[] xorToChars(String s) {
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			// Arrays of two or more chars come back untouched; only a one-char array reaches the
			// XOR, which flips bits with 13, so a char of value 65 becomes 76.
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0xd;
		return chars;
	}

	// second step of decoding: XORs every char with a five-value repeating key
	private static String xorToString(char[] chars) {
		int length = chars.length;
		int index = 0;
		do {
			int key;
			// The key is picked by position modulo 5, so index 7 gives 7 % 5 = 2 and key 21, and
			// index 5 starts again at 32.
			switch (index % 5) {
				case 0 :
					key = 32;
					break;
				case 1 :
					key = 119;
					break;
				case 2 :
					key = 21;
					break;
				case 3 :
					key = 70;
					break;
				default :
					key = 13;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < length);
		// intern returns the pooled String instance, so equal decoded results share one object.
		return new String(chars).intern();
	}
}
