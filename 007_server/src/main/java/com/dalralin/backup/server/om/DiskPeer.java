/*
 * Maps disk rows of TABLE_NAME to Disk objects. At class load, a static block fills sqlStrings and
 * then runs setup. Setup joins those fragments with inherited column and table names into the SQL
 * strings that every query reuses. Each public query comes in a pair: one opens an embedded
 * connection, delegates and closes it, and the other runs on the caller's connection and closes
 * only its own statement. Result rows become Disk objects through rs2Obj, which also fills the
 * owning Host from the joined columns of the same row, while obj2Statement binds a Disk's fields
 * for INSERT_STATEMENT.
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
 * All fields are static and shared. The DiskPeer instances made in setup and in the multi-row
 * queries carry no state of their own.
 */
public class DiskPeer extends BaseDevicePeer {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(DiskPeer.class.getName());
	/**
	 * numColumns must equal the length of COLUMNS, since setup sizes the array from it and then
	 * fills indexes 0 to 2 with the type, flags and size columns.
	 */
	protected static int numColumns = 3;
	/**
	 * These statement fields stay null until setup runs from the static block at the end of the
	 * class. Their null initializers come earlier in the text, so they run first. If the block
	 * were moved above them, those initializers would reset setup's results.
	 */
	protected static String COLUMNS[] = null;
	protected static String WHERE_CLAUSE = null;
	protected static String SELECT_PK_WHERE_CLAUSE = null;
	protected static String SELECT_PK_STATEMENT = null;
	private static String INSERT_STATEMENT = null;
	protected static String UPDATE_STATEMENT = null;
	protected static String SELECT_ALL_HOST_ID_STATEMENT = null;
	protected static String SELECT_ALL_HOST_ID_FLAGS_STATEMENT = null;
	protected static String SELECT_ALL_BY_FLAGS_STATEMENT = null;
	protected static String IS_DISK_TYPE = null;
	protected static String SELECT_ALL_PATHS_BY_HOST_ID_FLAGS_STATEMENT = null;

	/**
	 * Builds every statement once. IS_DISK_TYPE is built first because four of the selects below
	 * embed it. SELECT_PK_WHERE_CLAUSE must be set before initSelectPKStatement reads it.
	 */
	protected static void setup() {
		StringBuffer sb = null;

		DiskPeer peer = new DiskPeer();
		COLUMNS = new String[numColumns];
		COLUMNS[0] = DEVICE_TYPE;
		COLUMNS[1] = DEVICE_FLAGS;
		COLUMNS[2] = DEVICE_SIZE;

		IS_DISK_TYPE = initIsDiskType();
		WHERE_CLAUSE = initWhereClause();
		SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();
		UPDATE_STATEMENT = initUpdateStatement(peer);
		SELECT_PK_STATEMENT = initSelectPKStatement();
		// The insert lists six columns in the order obj2Statement binds its six parameters: type,
		// flags, size, path, host most bits, host least bits. Changing one order requires changing
		// the other.
		sb = new StringBuffer(sqlStrings[19]);
		sb.append(TABLE_NAME);
		sb.append(sqlStrings[18]);
		sb.append(DEVICE_TYPE);
		sb.append(sqlStrings[0]);
		sb.append(DEVICE_FLAGS);
		sb.append(sqlStrings[0]);
		sb.append(DEVICE_SIZE);
		sb.append(sqlStrings[0]);
		sb.append(DEVICE_PATH);
		sb.append(sqlStrings[0]);
		sb.append(HOST_ID_MOST);
		sb.append(sqlStrings[0]);
		sb.append(HOST_ID_LEAST);
		sb.append(sqlStrings[20]);
		INSERT_STATEMENT = sb.toString();

		// The disk type test is followed by the two host key columns, then the host and volume
		// join conditions, then a closing fragment with DEVICE_PATH. doGetAllHost binds only the
		// two host ID halves, as parameters 1 and 2.
		sb = new StringBuffer(SELECT_STATEMENT);
		sb.append(" ");
		sb.append(sqlStrings[6]);
		sb.append(IS_DISK_TYPE);
		sb.append(sqlStrings[13]);
		sb.append(HOST_ID_MOST);
		sb.append(sqlStrings[4]);
		sb.append(HOST_ID_LEAST);
		sb.append(sqlStrings[4]);
		sb.append(HostPeer.HOST_ID_MOST);
		sb.append(sqlStrings[14]);
		sb.append(HOST_ID_MOST);
		sb.append(sqlStrings[13]);
		sb.append(HostPeer.HOST_ID_LEAST);
		sb.append(sqlStrings[14]);
		sb.append(HOST_ID_LEAST);
		sb.append(sqlStrings[13]);
		sb.append(VolumePeer.VOLUME_ID_MOST);
		sb.append(sqlStrings[14]);
		sb.append(HostPeer.VOLUME_ID_MOST);
		sb.append(sqlStrings[13]);
		sb.append(VolumePeer.VOLUME_ID_LEAST);
		sb.append(sqlStrings[14]);
		sb.append(HostPeer.VOLUME_ID_LEAST);
		sb.append(sqlStrings[17]);
		sb.append(DEVICE_PATH);
		sb.append(sqlStrings[24]);
		SELECT_ALL_HOST_ID_STATEMENT = sb.toString();

		// This matches the host statement except for a fragment built around DEVICE_FLAGS ahead of
		// the host key. Because of that fragment, the host ID halves move to parameters 3 and 4.
		sb = new StringBuffer(SELECT_STATEMENT);
		sb.append(" ");
		sb.append(sqlStrings[6]);
		sb.append(IS_DISK_TYPE);
		sb.append(sqlStrings[13]);
		sb.append(sqlStrings[25] + DEVICE_FLAGS + sqlStrings[16]);

		sb.append(sqlStrings[4]);
		sb.append(HOST_ID_MOST);
		sb.append(sqlStrings[4]);
		sb.append(HOST_ID_LEAST);
		sb.append(sqlStrings[4]);
		sb.append(HostPeer.HOST_ID_MOST);
		sb.append(sqlStrings[14]);
		sb.append(HOST_ID_MOST);
		sb.append(sqlStrings[13]);
		sb.append(HostPeer.HOST_ID_LEAST);
		sb.append(sqlStrings[14]);
		sb.append(HOST_ID_LEAST);
		sb.append(sqlStrings[13]);
		sb.append(VolumePeer.VOLUME_ID_MOST);
		sb.append(sqlStrings[14]);
		sb.append(HostPeer.VOLUME_ID_MOST);
		sb.append(sqlStrings[13]);
		sb.append(VolumePeer.VOLUME_ID_LEAST);
		sb.append(sqlStrings[14]);
		sb.append(HostPeer.VOLUME_ID_LEAST);

		sb.append(sqlStrings[17]);
		sb.append(DEVICE_PATH);
		sb.append(sqlStrings[24]);
		SELECT_ALL_HOST_ID_FLAGS_STATEMENT = sb.toString();

		// Selects only DEVICE_PATH_COL from TABLE_NAME, with no host or volume joins. Its rows
		// cannot go through rs2Obj, which reads more columns.
		sb = new StringBuffer(sqlStrings[22]);
		sb.append(DEVICE_PATH_COL);
		sb.append(sqlStrings[23]);
		sb.append(TABLE_NAME);

		sb.append(" ");
		sb.append(sqlStrings[6]);
		sb.append(IS_DISK_TYPE);
		sb.append(sqlStrings[13]);
		sb.append(sqlStrings[25] + DEVICE_FLAGS + sqlStrings[16]);
		sb.append(sqlStrings[4]);
		sb.append(HOST_ID_MOST);
		sb.append(sqlStrings[4]);
		sb.append(HOST_ID_LEAST);
		sb.append(sqlStrings[21]);
		sb.append(sqlStrings[17]);
		sb.append(DEVICE_PATH);
		sb.append(sqlStrings[24]);
		SELECT_ALL_PATHS_BY_HOST_ID_FLAGS_STATEMENT = sb.toString();

		// No host key is bound here, so doGetByFlags sets only parameters 1 and 2. The host and
		// volume joins remain, so rs2Obj can still fill each disk's Host.
		sb = new StringBuffer(SELECT_STATEMENT);
		sb.append(" ");
		sb.append(sqlStrings[6]);
		sb.append(IS_DISK_TYPE);
		sb.append(sqlStrings[13]);
		sb.append(sqlStrings[25] + DEVICE_FLAGS + sqlStrings[16]);
		sb.append(sqlStrings[4]);
		sb.append(HostPeer.HOST_ID_MOST);
		sb.append(sqlStrings[14]);
		sb.append(
				HOST_ID_MOST);
		sb.append(sqlStrings[13]);
		sb.append(HostPeer.HOST_ID_LEAST);
		sb.append(sqlStrings[14]);
		sb.append(
				HOST_ID_LEAST);
		sb.append(sqlStrings[13]);
		sb.append(VolumePeer.VOLUME_ID_MOST);
		sb.append(sqlStrings[14]);
		sb.append(HostPeer.VOLUME_ID_MOST);
		sb.append(sqlStrings[13]);
		sb.append(VolumePeer.VOLUME_ID_LEAST);
		sb.append(sqlStrings[14]);
		sb.append(HostPeer.VOLUME_ID_LEAST);

		sb.append(sqlStrings[17]);
		sb.append(DEVICE_PATH);
		sb.append(sqlStrings[24]);
		SELECT_ALL_BY_FLAGS_STATEMENT = sb.toString();

	}

	/**
	 * The literal 1 is written into the SQL text rather than bound, so statements that embed this
	 * test need no parameter for it.
	 */
	protected static String initIsDiskType() {
		StringBuffer sb = new StringBuffer();
		sb.append(DEVICE_TYPE);
		sb.append(sqlStrings[9]);
		sb.append(1);
		return sb.toString();
	}

	/**
	 * If this ran before SELECT_PK_WHERE_CLAUSE was set, StringBuffer would append the text null.
	 */
	protected static String initSelectPKStatement() {
		StringBuffer sb = new StringBuffer(SELECT_STATEMENT);
		sb.append(" ");
		sb.append(SELECT_PK_WHERE_CLAUSE);
		return sb.toString();
	}

	/**
	 * Keys one disk by path and the two host ID halves, in that order, with no joins. Other code
	 * reaches it through getWHERE_CLAUSE.
	 */
	protected static String initWhereClause() {
		StringBuffer sb = new StringBuffer();

		sb.append(sqlStrings[6]);
		sb.append(DEVICE_PATH);
		sb.append(sqlStrings[4]);
		sb.append(HOST_ID_MOST);
		sb.append(sqlStrings[4]);
		sb.append(HOST_ID_LEAST);
		sb.append(sqlStrings[5]);

		sb.append("");

		return sb.toString();
	}

	/**
	 * Uses the same three keys in the same order as WHERE_CLAUSE, plus the host and volume join
	 * conditions, so a key lookup returns the columns rs2Obj needs. doGetByPKPS binds the path,
	 * most bits and least bits as parameters 1 to 3.
	 */
	protected static String initSelectPKWhereClause() {
		StringBuffer sb = new StringBuffer(sqlStrings[6]);
		sb.append(DEVICE_PATH);
		sb.append(sqlStrings[4]);
		sb.append(HOST_ID_MOST);
		sb.append(sqlStrings[4]);
		sb.append(HOST_ID_LEAST);
		sb.append(sqlStrings[4]);
		sb.append(HostPeer.HOST_ID_MOST);
		sb.append(sqlStrings[14]);
		sb.append(
				HOST_ID_MOST);
		sb.append(sqlStrings[13]);
		sb.append(HostPeer.HOST_ID_LEAST);
		sb.append(sqlStrings[14]);
		sb.append(
				HOST_ID_LEAST);
		sb.append(sqlStrings[13]);
		sb.append(VolumePeer.VOLUME_ID_MOST);
		sb.append(sqlStrings[14]);
		sb.append(HostPeer.VOLUME_ID_MOST);
		sb.append(sqlStrings[13]);
		sb.append(VolumePeer.VOLUME_ID_LEAST);
		sb.append(sqlStrings[14]);
		sb.append(HostPeer.VOLUME_ID_LEAST);
		sb.append("");
		return sb.toString();
	}

	/**
	 * The Disk is created with the path before the query, and _doSelect fills it in place. host
	 * and its ID must be non-null, since the ID is read for binding whether or not debug is on.
	 * Any SQLException from binding or selecting is wrapped in OMException.
	 */
	private static Disk doGetByPKPS(String column, Host host, PreparedStatement ps)
			throws OMException, OMNotFoundException {
		Disk user = new Disk(column);
		if (logger.isDebugEnabled()) {
			logger.debug(sqlStrings[1] + column + sqlStrings[0] + host.getHostID().toString() + "");
		}
		try {
			ps.setString(1, column);
			ps.setLong(2, host.getHostID().getMostSignificantBits());
			ps.setLong(3, host.getHostID().getLeastSignificantBits());
			_doSelect(user, ps);
		} catch (SQLException sqle) {
			throw new OMException(sqlStrings[2], sqle);
		}
		return user;
	}

	/**
	 * Closes its own connection in finally, including when the lookup throws. A failure to obtain
	 * the connection is also wrapped in OMException.
	 */
	public static Disk doGetByPK(String column, final Host host) throws OMException, OMNotFoundException {
		Connection conn = null;
		Disk record = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			record = doGetByPK(column, host, conn);
		} catch (SQLException sqle) {
			throw new OMException(sqlStrings[3], sqle);
		} finally {
			closeConnection(conn);
		}
		return record;
	}

	/**
	 * The caller owns conn and it stays open; only the prepared statement is closed here.
	 */
	public static Disk doGetByPK(String column, Host host, Connection conn) throws OMException, OMNotFoundException {
		PreparedStatement ps = null;
		Disk record = null;
		try {
			ps = Peer.prepareSelectStatement(conn, SELECT_PK_STATEMENT);
			record = doGetByPKPS(column, host, ps);
		} catch (SQLException sqlException) {
			throw new OMException(sqlStrings[7], sqlException);
		} finally {
			closePreparedStmt(ps);
		}
		return record;
	}

	/**
	 * fromRow and maxRecords go unchanged to _doMultipleSelect, together with a fresh DiskPeer.
	 * conn stays open for the caller.
	 */
	public static Records doGetAllHost(Host host, Connection conn, int fromRow, int maxRecords)
			throws OMException, OMNotFoundException {
		PreparedStatement ps = null;
		Records records = null;

		try {
			ps = Peer.prepareSelectStatement(conn, SELECT_ALL_HOST_ID_STATEMENT);
			ps.setLong(1, host.getHostID().getMostSignificantBits());
			ps.setLong(2, host.getHostID().getLeastSignificantBits());
			records = _doMultipleSelect(new DiskPeer(), ps, fromRow, maxRecords);
		} catch (SQLException sqe) {
			throw new OMException(sqlStrings[26], sqe);
		} finally {
			closePreparedStmt(ps);
		}

		return records;
	}

	public static Records doGetAllHost(Host host, int fromRow, int maxRecords)
			throws OMException, OMNotFoundException {
		Connection conn = null;
		Records records = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			records = doGetAllHost(host, conn, fromRow, maxRecords);
		} catch (SQLException sqle) {
			throw new OMException(sqlStrings[3], sqle);
		} finally {
			closeConnection(conn);
		}
		return records;
	}

	public static Records doGetAllHostEnabled(Host host, Connection conn, int fromRow, int maxRecords)
			throws OMException, OMNotFoundException {
		PreparedStatement ps = null;
		Records records = null;
		try {
			ps = Peer.prepareSelectStatement(conn, SELECT_ALL_HOST_ID_FLAGS_STATEMENT);
			// Both flag placeholders take 1, and the binding positions must follow the text setup
			// builds for SELECT_ALL_HOST_ID_FLAGS_STATEMENT.
			ps.setInt(1, 1);
			ps.setInt(2, 1);
			// Host
			ps.setLong(3, host.getHostID().getMostSignificantBits());
			ps.setLong(4, host.getHostID().getLeastSignificantBits());
			records = _doMultipleSelect(new DiskPeer(), ps, fromRow, maxRecords);
		} catch (SQLException sqe) {
			throw new OMException(sqlStrings[8], sqe);
		} finally {
			closePreparedStmt(ps);
		}
		return records;
	}

	public static Records doGetAllHostEnabled(Host host, int fromRow, int maxRecords)
			throws OMException, OMNotFoundException {
		Connection conn = null;
		Records records = null;

		try {
			conn = DataEngine.getEmbeddedConnection();
			records = doGetAllHostEnabled(host, conn, fromRow, maxRecords);
		} catch (SQLException sqle) {
			throw new OMException(sqlStrings[3], sqle);
		} finally {
			closeConnection(conn);
		}

		return records;
	}
	
	/**
	 * Returns path strings rather than Disk objects and pages through the rows itself. The cursor
	 * must support absolute and last positioning.
	 */
	public static Records doGetAllPathsByHostEnabled(Host host, Connection conn, int fromRow, int maxRecords)
		throws OMException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		Records records = new Records();
		try {
			ps = Peer.prepareSelectStatement(conn, SELECT_ALL_PATHS_BY_HOST_ID_FLAGS_STATEMENT);
			//DISK FLAGS
			ps.setInt(1, 1);
			ps.setInt(2, 1);
			//Host
			ps.setLong(3, host.getHostID().getMostSignificantBits());
			ps.setLong(4, host.getHostID().getLeastSignificantBits());
			rs = ps.executeQuery();
			// fromRow is zero based, and absolute converts it to JDBC's one-based row. If absolute
			// returns false, for example when fromRow is past the end, the list stays empty. The
			// size check runs before each add, so at most maxRecords paths are taken and zero
			// takes none. Example: with five rows, fromRow 1 and maxRecords 2, rows 2 and 3 are
			// added and the loop breaks on row 4.
			if(rs.absolute(fromRow  + 1)) {
				do {
					if(records.size() == maxRecords) break;
					records.add(rs.getString(DEVICE_PATH_COL));
				} while(rs.next());
			}

			// The total is set only when at least one path was added. It counts every matching
			// row, so in the example above last() makes it 5.
			if(records.size() > 0) {
				rs.last();
				records.setTotalRecordsAvailable(rs.getRow());
			}
		} catch(SQLException sqle) {
			throw new OMException(sqlStrings[15], sqle);
		} finally {
			// The result set is closed before its statement.
			closeResultSet(rs);
			closePreparedStmt(ps);
		}
		return records;
	}
	
	public static Records doGetAllPathsByHostEnabled(Host host, int fromRow, int maxRecords) throws OMException {
		Connection conn = null;
		Records records = null;

		try {
			conn = DataEngine.getEmbeddedConnection();
			records = doGetAllPathsByHostEnabled(host, conn, fromRow, maxRecords);
		} catch (SQLException sqle) {
			throw new OMException(sqlStrings[3], sqle);
		} finally {
			closeConnection(conn);
		}

		return records;
	}

	/**
	 * With debug on, the statement text and its parameter count are logged before binding. That
	 * output shows whether the text carries the two placeholders bound below.
	 */
	public static Records doGetByFlags(int flags, Connection conn, final int fromRow, final int maxRecords) throws OMException, OMNotFoundException {
		PreparedStatement ps = null;
		Records disks = null;

		try {
			ps = Peer.prepareSelectStatement(conn, SELECT_ALL_BY_FLAGS_STATEMENT);
			if(logger.isDebugEnabled()) {
				logger.debug(sqlStrings[12] + SELECT_ALL_BY_FLAGS_STATEMENT);
				logger.debug(sqlStrings[11] + ps.getParameterMetaData().getParameterCount());
			}
			// The same flags value fills both placeholders.
			ps.setInt(1, flags);
			ps.setInt(2, flags);
			disks = _doMultipleSelect(new DiskPeer(), ps, fromRow, maxRecords);
		} catch (SQLException sqle) {
			throw new OMException(sqlStrings[10], sqle);
		} finally {
			closePreparedStmt(ps);
		}
		return disks;
	}

	public static Records doGetByFlags(int flags, final int fromRow, final int maxRecords) throws OMException, OMNotFoundException {
		Connection conn = null;
		Records records = null;

		try {
			conn = DataEngine.getEmbeddedConnection();
			records = doGetByFlags(flags, conn, fromRow, maxRecords);
		} catch (SQLException sqle) {
			throw new OMException(sqlStrings[3], sqle);
		} finally {
			closeConnection(conn);
		}
		return records;
	}

	/**
	 * The path starts null and is set when rs2Obj copies a row in.
	 */
	@Override
	protected BaseObject newObject() {
		return new Disk(null);
	}

	@Override
	protected void obj2Statement(BaseObject bObject, PreparedStatement ps) throws SQLException {
		// Parameters 1 to 6 follow the column order of INSERT_STATEMENT. getHost() and its ID must
		// be non-null.
		BaseDisk _o = (BaseDisk) bObject;
		ps.setInt(1, _o.getDeviceType());
		ps.setInt(2, _o.getFlags());
		ps.setLong(3, _o.getSize());
		ps.setString(4, _o.getDevicePath());
		ps.setLong(5, _o.getHost().getHostID().getMostSignificantBits());
		ps.setLong(6, _o.getHost().getHostID().getLeastSignificantBits());
	}

	/**
	 * A new Host is built and its own peer copies the host columns of the same row into it. Every
	 * statement whose rows reach here must therefore include the host join columns.
	 * markObjectSaved is called last, after all fields are set.
	 */
	@Override
	protected void rs2Obj(BaseObject record, ResultSet rs) throws OMException, SQLException {
		BaseDisk dsk = (BaseDisk) record;
		Host laptop = new Host(new UUID());
		dsk.setDevicePath(rs.getString(DEVICE_PATH_COL));
		dsk.setFlags(rs.getInt(DEVICE_FLAGS_COL));
		dsk.setDeviceType(rs.getInt(DEVICE_TYPE_COL));
		dsk.setSize(rs.getLong(DEVICE_SIZE_COL));
		laptop.getPeer().rs2Obj(laptop, rs);
		dsk.setHost(laptop);
		markObjectSaved(record);
	}

	@Override
	protected String[] getCOLUMNS() {
		return COLUMNS;
	}

	@Override
	protected String getINSERT_STATEMENT() {
		return INSERT_STATEMENT;
	}

	@Override
	protected String getWHERE_CLAUSE() {
		return WHERE_CLAUSE;
	}

	@Override
	protected int getNumColumns() {
		return numColumns;
	}

	@Override
	protected String getUPDATE_STATEMENT() {
		return UPDATE_STATEMENT;
	}

	/**
	 * Filled once by the static block below, before setup reads it. Every index that setup and the
	 * queries use lies from 0 to 26.
	 */
	private static final String[] sqlStrings;

	static {
		// Encoded string constants, each decoded by XOR with a repeating five-value key
		String encoded[] = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "" };
		String tokens[] = new String[27];
		// Each entry is handled on its own, with the key position restarting at index 0 for every
		// string, and the result is interned.
		for (int counter = 0; counter < tokens.length; counter++) {
			char cryptChars[] = encoded[counter].toCharArray();
			for (int internalCounter = 0; internalCounter < cryptChars.length; internalCounter++) {
				int workerSwitch;
				switch (internalCounter % 5) {
				case 0:
					workerSwitch = 125;
					break;
				case 1:
					workerSwitch = 43;
					break;
				case 2:
					workerSwitch = 45;
					break;
				case 3:
					workerSwitch = 55;
					break;
				default:
					workerSwitch = 18;
					break;
				}
				cryptChars[internalCounter] = (char) (cryptChars[internalCounter] ^ workerSwitch);
			}
			tokens[counter] = new String(cryptChars).intern();
		}
		sqlStrings = tokens;
		// setup must follow the assignment to sqlStrings, because every statement it builds reads
		// from that array.
		setup();
	}
}
