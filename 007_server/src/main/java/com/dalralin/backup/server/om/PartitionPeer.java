/*
 * Maps partition rows to Partition objects and back, on top of the generic select, insert and
 * update machinery inherited from BaseDevicePeer. Class loading runs three steps in text order.
 * The string table is restored first. Then the qualified FS_TYPE and PARENT_DEVICE_PATH names are
 * built. Last, setup() assembles every SQL text from those names plus HostPeer and VolumePeer
 * columns. Each public finder comes as a pair: one overload opens an embedded connection,
 * delegates and closes it, while the other prepares a statement, binds the host-id halves and
 * other filters, and hands it to _doMultipleSelect or _doSelect, which fill objects through
 * rs2Obj.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.task.util.CPUserDir;
import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

/**
 * Peer for Partition rows; TABLE_NAME, SELECT_STATEMENT and the DEVICE_*, HOST_ID_* names used
 * below come from BaseDevicePeer.
 */
public class PartitionPeer extends BaseDevicePeer{

	
	private static final long serialVersionUID = 1L;

	// string constants, kept in masked form and restored on class load
	private static final String[] strings;
	static {
		// Holds 33 entries, decoded one-for-one into strings; index 32 is the highest one read, at
		// the debug log in doGetByFlags.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// prepare must run before decode, because the extra mask on single-character entries
			// is applied on top of decode's positional mask.
			strings[i] = decode(prepare(encoded[i]));
		}
	}

	/**
	 * Used only for debug output, in doGetByPKPS and doGetByFlags.
	 */
	private static Logger logger = Logger.getLogger(PartitionPeer.class.getName());
	/**
	 * Qualified name (table plus separator plus column) used inside SQL texts; the matching _COL
	 * field holds the bare name that rs2Obj passes to ResultSet getters.
	 */
	protected static String FS_TYPE;
	protected static String FS_TYPE_COL = decode(prepare(""));
	protected static String PARENT_DEVICE_PATH;
	protected static String PARENT_DEVICE_PATH_COL = decode(prepare(""));
	/**
	 * Sizes COLUMNS and is reported to the base class through getNumColumns. It must match the six
	 * entries filled in setup and bind positions 1 to 6 in obj2Statement.
	 */
	protected static int numColumns = 6;
	
	/**
	 * All statement texts stay null until setup() runs from the static block below.
	 */
	protected static String COLUMNS[] = null;
	protected static String WHERE_CLAUSE = null;
	protected static String SELECT_PK_WHERE_CLAUSE = null;
	protected static String SELECT_PK_STATEMENT = null;
	private static String INSERT_STATEMENT = null;
	
	protected static String UPDATE_STATEMENT = null;
	protected static String SELECT_ALL_HOST_ID_STATEMENT = null;
	protected static String SELECT_ALL_HOST_ID_FLAGS_STATEMENT = null;
	protected static String SELECT_ALL_HOST_ID_FLAGS_TYPE_STATEMENT = null;
	protected static String SELECT_ALL_HOST_ID_FLAGS_NOT_TYPE_STATEMENT = null;
	protected static String SELECT_ALL_BY_FLAGS_STATEMENT = null;
	protected static String SELECT_ALL_PARENT_DEVICE_STATEMENT = null;
	protected static String SELECT_ALL_BY_CP_USER_STATEMENT = null;
	protected static String SELECT_ALL_PATHS_BY_HOST_ID_FLAGS_STATEMENT = null;
	static {
		// This block runs after the field initializers above, so the _COL names are already set;
		// setup() has to come last because COLUMNS reads FS_TYPE and PARENT_DEVICE_PATH.
		PARENT_DEVICE_PATH = TABLE_NAME + "" + PARENT_DEVICE_PATH_COL;
		FS_TYPE = TABLE_NAME + "" + FS_TYPE_COL;
		setup();
	}
	
	protected static void setup(){
		// A fresh instance is needed only because the inherited initUpdateStatement takes a peer.
		PartitionPeer peer = new PartitionPeer();
		
		// The order of these six entries is the bind order used by obj2Statement: type, flags,
		// file-system type, size, parent path, mount point.
		COLUMNS = new String[numColumns];
		COLUMNS[0] = DEVICE_TYPE;//INT
		COLUMNS[1] = DEVICE_FLAGS;//INT
		COLUMNS[2] = FS_TYPE;//INT
		COLUMNS[3] = DEVICE_SIZE;//LONG
		COLUMNS[4] = PARENT_DEVICE_PATH;//STRING
		COLUMNS[5] = DEVICE_MOUNT_POINT;//STRING
		
		// SELECT_PK_WHERE_CLAUSE must be assigned before initSelectPKStatement runs, since
		// StringBuffer.append on a null String writes the text "null" into the statement.
		WHERE_CLAUSE = initWhereClause();
		SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();
		UPDATE_STATEMENT = initUpdateStatement(peer);
		SELECT_PK_STATEMENT = initSelectPKStatement();
		
		// Names nine columns: the six of COLUMNS, then DEVICE_PATH and both host-id halves,
		// matching obj2Statement positions 7 to 9.
		INSERT_STATEMENT = (strings[29] + TABLE_NAME + strings[5] +  DEVICE_TYPE + strings[14] + DEVICE_FLAGS + strings[14] + FS_TYPE + strings[14] + DEVICE_SIZE + strings[14] + PARENT_DEVICE_PATH + strings[14] + DEVICE_MOUNT_POINT + strings[14] + DEVICE_PATH + strings[14] + HOST_ID_MOST + strings[14] + HOST_ID_LEAST + strings[28]);
				
		// append(1) writes the digit 1 into the SQL text, so the device-type filter is fixed here
		// and not bound. doGetAllHost binds only the two host-id halves, at positions 1 and 2. The
		// HostPeer and VolumePeer columns give rs2Obj the host fields it reads from the same row.
		StringBuffer sb = new StringBuffer(SELECT_STATEMENT);
		sb.append(" ");
		sb.append(strings[2]);
		sb.append(DEVICE_TYPE);
		sb.append(strings[26]);
		sb.append(1);
		sb.append(strings[19]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[1]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[1]);
		sb.append(HostPeer.HOST_ID_MOST);
		sb.append(strings[26]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[19]);
		sb.append(HostPeer.HOST_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_MOST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_MOST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_LEAST);
		sb.append(strings[8]);
		sb.append(DEVICE_PATH);
		sb.append(strings[6]);
		SELECT_ALL_HOST_ID_STATEMENT = sb.toString();
		
		// Same shape as the previous text with DEVICE_FLAGS added; doGetAllHostEnabled binds four
		// values: 1, 1, then the host-id halves.
		sb = new StringBuffer(SELECT_STATEMENT);
		sb.append(" ");
		sb.append(strings[2]);
		sb.append(DEVICE_TYPE);
		sb.append(strings[26]);
		sb.append(1);
		sb.append(strings[19]);
		sb.append(strings[20]);
		sb.append(DEVICE_FLAGS);
		sb.append(strings[18]);
		sb.append(strings[1]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[1]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[1]);
		sb.append(HostPeer.HOST_ID_MOST);
		sb.append(strings[26]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[19]);
		sb.append(HostPeer.HOST_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_MOST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_MOST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_LEAST);
		sb.append(strings[8]);
		sb.append(DEVICE_PATH);
		sb.append(strings[6]);
		SELECT_ALL_HOST_ID_FLAGS_STATEMENT = sb.toString();
		
		
		// Starts from strings[24] and the bare DEVICE_PATH_COL instead of SELECT_STATEMENT, and
		// appends no HostPeer or VolumePeer columns. doGetAllPathsByHostEnabled therefore reads
		// only the path column from each row.
		sb = new StringBuffer(strings[24]);
		sb.append(DEVICE_PATH_COL);
		sb.append(strings[27]);
		sb.append(TABLE_NAME);
		sb.append(" ");
		sb.append(strings[2]);
		sb.append(DEVICE_TYPE);
		sb.append(strings[26]);
		sb.append(1);
		sb.append(strings[19]);
		sb.append(strings[20]);
		sb.append(DEVICE_FLAGS);
		sb.append(strings[18]);
		sb.append(strings[1]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[1]);
		sb.append(HOST_ID_LEAST);
		
		sb.append(strings[23]);
		
		sb.append(strings[8]);
		sb.append(DEVICE_PATH);
		sb.append(strings[6]);
		SELECT_ALL_PATHS_BY_HOST_ID_FLAGS_STATEMENT = sb.toString();
		
		// Adds FS_TYPE after the flags filter. doGetAllHostEnabledType binds five values: 1, 1,
		// the caller's type, then the host-id halves, so type is compared with the file-system
		// type column.
		sb = new StringBuffer(SELECT_STATEMENT);
		sb.append(" ");
		sb.append(strings[2]);
		sb.append(DEVICE_TYPE);
		sb.append(strings[26]);
		sb.append(1);
		sb.append(strings[19]);
		sb.append(strings[20]);
		sb.append(DEVICE_FLAGS);
		sb.append(strings[18]);
		sb.append(strings[1]);
		sb.append(FS_TYPE);
		sb.append(strings[1]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[1]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[1]);
		sb.append(HostPeer.HOST_ID_MOST);
		sb.append(strings[26]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[19]);
		sb.append(HostPeer.HOST_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_MOST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_MOST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_LEAST);
		sb.append(strings[8]);
		sb.append(DEVICE_PATH);
		sb.append(strings[6]);
		SELECT_ALL_HOST_ID_FLAGS_TYPE_STATEMENT = sb.toString();
		
		
		// Identical to the previous text except for the fragment after FS_TYPE (strings[25]
		// instead of strings[1]); the binding in doGetAllHostEnabledNotType is the same five
		// values.
		sb = new StringBuffer(SELECT_STATEMENT);
		sb.append(" ");
		sb.append(strings[2]);
		sb.append(DEVICE_TYPE);
		sb.append(strings[26]);
		sb.append(1);
		sb.append(strings[19]);
		sb.append(strings[20]);
		sb.append(DEVICE_FLAGS);
		sb.append(strings[18]);
		sb.append(strings[1]);
		sb.append(FS_TYPE);
		sb.append(strings[25]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[1]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[1]);
		sb.append(HostPeer.HOST_ID_MOST);
		sb.append(strings[26]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[19]);
		sb.append(HostPeer.HOST_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_MOST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_MOST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_LEAST);
		sb.append(strings[8]);
		sb.append(DEVICE_PATH);
		sb.append(strings[6]);
		SELECT_ALL_HOST_ID_FLAGS_NOT_TYPE_STATEMENT = sb.toString();
		
		// No partition host-id filter is appended here, only the flags filter and the host and
		// volume join columns; doGetByFlags binds the same flags value to positions 1 and 2.
		sb = new StringBuffer(SELECT_STATEMENT);
		sb.append(" ");
		sb.append(strings[2]);
		sb.append(DEVICE_TYPE);
		sb.append(strings[26]);
		sb.append(1);
		sb.append(strings[19]);
		sb.append(strings[20]);
		sb.append(DEVICE_FLAGS);
		sb.append(strings[18]);
		sb.append(strings[1]);
		sb.append(HostPeer.HOST_ID_MOST);
		sb.append(strings[26]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[19]);
		sb.append(HostPeer.HOST_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_MOST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_MOST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_LEAST);
		sb.append(strings[8]);
		sb.append(DEVICE_PATH);
		sb.append(strings[6]);
		SELECT_ALL_BY_FLAGS_STATEMENT = sb.toString();
		
		// Filters on PARENT_DEVICE_PATH and the host-id halves; doGetAllDisk binds the disk's path
		// and its host id, so a disk's partitions are those rows whose parent path equals that
		// disk's path on the same host.
		sb = new StringBuffer(SELECT_STATEMENT);
		sb.append(" ");
		sb.append(strings[2]);
		sb.append(DEVICE_TYPE);
		sb.append(strings[26]);
		sb.append(1);
		sb.append(strings[19]);
		
		sb.append(PARENT_DEVICE_PATH);
		sb.append(strings[1]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[1]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[1]);
		sb.append(HostPeer.HOST_ID_MOST);
		sb.append(strings[26]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[19]);
		sb.append(HostPeer.HOST_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_MOST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_MOST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_LEAST);
		sb.append(strings[8]);
		sb.append(DEVICE_PATH);
		sb.append(strings[6]);
		SELECT_ALL_PARENT_DEVICE_STATEMENT = sb.toString();
		
		// Only a prefix: it has no device-type filter, and doGetByCPUser appends the rest at call
		// time, with one slot per user directory after the host-id halves at positions 1 and 2.
		sb = new StringBuffer(SELECT_STATEMENT);
		sb.append(strings[22]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[1]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[1]);
		sb.append(HostPeer.HOST_ID_MOST);
		sb.append(strings[26]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[19]);
		sb.append(HostPeer.HOST_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_MOST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_MOST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_LEAST);
		sb.append(strings[19]);
		sb.append(DEVICE_PATH);
		sb.append(strings[21]);
		SELECT_ALL_BY_CP_USER_STATEMENT = sb.toString();
		
	}
	
	/**
	 * Key clause of device path plus both host-id halves, handed to the base class through
	 * getWHERE_CLAUSE.
	 */
	protected static String initWhereClause(){
		StringBuffer sb = new StringBuffer(strings[2]);
		sb.append(DEVICE_PATH);
		sb.append(strings[1]);
		
		
		sb.append(HOST_ID_MOST);
		sb.append(strings[1]);			
		sb.append(HOST_ID_LEAST);
		sb.append(strings[3]);
		sb.append("");
		return sb.toString();
	}
	
	/**
	 * Same three-column key as WHERE_CLAUSE, plus the host and volume join columns, so a
	 * primary-key select also returns the host columns that rs2Obj hands to the host peer.
	 */
	protected static String initSelectPKWhereClause(){
		StringBuffer sb = new StringBuffer(strings[2]);
		sb.append(DEVICE_PATH);
		sb.append(strings[1]);
		
		
		sb.append(HOST_ID_MOST);
		sb.append(strings[1]);			
		sb.append(HOST_ID_LEAST);
		sb.append(strings[1]);
		sb.append(HostPeer.HOST_ID_MOST);
		sb.append(strings[26]);
		sb.append(HOST_ID_MOST);
		sb.append(strings[19]);
		sb.append(HostPeer.HOST_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HOST_ID_LEAST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_MOST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_MOST);
		sb.append(strings[19]);
		sb.append(VolumePeer.VOLUME_ID_LEAST);
		sb.append(strings[26]);
		sb.append(HostPeer.VOLUME_ID_LEAST);
		sb.append("");
	
		return sb.toString();
	}
	
	protected static String initSelectPKStatement(){
		// SELECT_STATEMENT plus a space plus SELECT_PK_WHERE_CLAUSE; doGetByPKPS binds path, host
		// most and host least at positions 1 to 3.
		StringBuffer sb = new StringBuffer(SELECT_STATEMENT);
		sb.append(" ");
		sb.append(SELECT_PK_WHERE_CLAUSE);
		return sb.toString();
	}
	
	
	@Override
	protected BaseObject newObject() {
		// The path starts out null; rs2Obj sets it from DEVICE_PATH_COL of the row.
		Partition d = new  Partition(null);
		return d;
	}

	@Override
	protected void obj2Statement(BaseObject obj, PreparedStatement st) throws SQLException {
		// Positions 1 to 6 follow COLUMNS and 7 to 9 are the key, matching INSERT_STATEMENT.
		// Parent path and mount point may be null and are bound as SQL NULL VARCHAR, while the
		// device path and the host with its id are read without a null check.
		BasePartition device = (BasePartition)obj;
		st.setInt(1,device.getDeviceType());
		st.setInt(2,device.getFlags());
		st.setInt(3,device.getFSType());
		st.setLong(4,device.getSize());
		if (device.getParentDevicePath() != null) {
			st.setString(5,device.getParentDevicePath());
		}else{
			st.setNull(5, Types.VARCHAR);
		}
		if (device.getDeviceMountPoint() != null) {
			st.setString(6,device.getDeviceMountPoint());
		}else{
			st.setNull(6, Types.VARCHAR);
		}
		st.setString(7,device.getDevicePath());
		
		st.setLong(8,device.getHost().getHostID().getMostSignificantBits());
		st.setLong(9,device.getHost().getHostID().getLeastSignificantBits());
	}

	@Override
	protected void rs2Obj(BaseObject obj, ResultSet rs) throws OMException, SQLException {
		// Reads by bare column name. The Host gets its fields from the same row through its own
		// peer, so any statement whose rows reach here must carry the host columns.
		// markObjectSaved then records the object as already persisted.
		BasePartition device = (BasePartition)obj;
		Host host = new Host(new UUID());
		
		device.setDevicePath(rs.getString(DEVICE_PATH_COL));
		device.setFlags(rs.getInt(DEVICE_FLAGS_COL));
		device.setFSType(rs.getInt(FS_TYPE_COL));
		device.setDeviceType(rs.getInt(DEVICE_TYPE_COL));
		device.setSize(rs.getLong(DEVICE_SIZE_COL));
		device.setParentDevicePath(rs.getString(PARENT_DEVICE_PATH_COL));
		device.setDeviceMountPoint(rs.getString(DEVICE_MOUNT_POINT_COL));
		
		host.getPeer().rs2Obj(host, rs);
		
		device.setHost(host);
		
		markObjectSaved(obj);
	}
	
	
	

	/**
	 * These getters expose the static texts built in setup() to the inherited insert, update and
	 * select logic.
	 */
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
	 * _doSelect fills the given Partition in place, and that same object is returned. The debug
	 * message is only built when debug logging is on. A SQLException while binding or selecting is
	 * wrapped in OMException.
	 */
	private static Partition doGetByPKPS(String path, Host host, PreparedStatement st) throws OMException, OMNotFoundException{
		Partition device = new Partition(path);
		if (logger.isDebugEnabled()) {
			logger.debug(strings[15] + path + strings[14] + host.getHostID().toString() + "");
		}
		try {
			st.setString(1, path);
			st.setLong(2, host.getHostID().getMostSignificantBits());
			st.setLong(3, host.getHostID().getLeastSignificantBits());
			_doSelect(device, st);
		} catch (SQLException e) {
			 
			throw new OMException(strings[16],e);
		}
		 
		return device;
	}
	
	/**
	 * Opens an embedded connection, delegates, and closes it in finally even when the delegate
	 * throws; a failure to obtain the connection becomes OMException. The other connection-owning
	 * overloads below follow this pattern.
	 */
	public static Partition doGetByPK(String path, Host host) throws OMException, OMNotFoundException{
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return doGetByPK(path,host, con);
		} catch (SQLException e) {
			 
			throw new OMException(strings[0], e);
		}finally{
			closeConnection(con);
		}
	}
	
	/**
	 * The caller owns the connection; only the prepared statement is created and closed here.
	 */
	public static Partition doGetByPK(String path, Host host, Connection con) throws OMException, OMNotFoundException{
		PreparedStatement st = null;
		try {
			st =  prepareSelectStatement(con,SELECT_PK_STATEMENT);
			return doGetByPKPS(path, host, st);
		} catch (SQLException e) {
			 
			throw new OMException(strings[10], e);
		}finally{
			closePreparedStmt(st);
		}
	}
	
	/**
	 * Connection-owning form of the disk lookup below.
	 */
	public static Records doGetAllDisk(Disk d, int offset, int numRows) throws OMException, OMNotFoundException{
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return doGetAllDisk(d,con,offset, numRows);
		} catch (SQLException e) {
			 
			throw new OMException(strings[0], e);
		}finally{
			closeConnection(con);
		}
	}
	
	/**
	 * Binds the disk's path, then its host-id halves; paging is left to _doMultipleSelect with
	 * offset and numRows.
	 */
	public static Records doGetAllDisk(Disk d, Connection con, int offset, int numRows) throws OMException, OMNotFoundException{
		PreparedStatement st = null;
		try {
			st =  prepareSelectStatement(con,SELECT_ALL_PARENT_DEVICE_STATEMENT);
			st.setString(1, d.getDevicePath());
			st.setLong(2, d.getHost().getHostID().getMostSignificantBits());
			st.setLong(3, d.getHost().getHostID().getLeastSignificantBits());
			return _doMultipleSelect(new PartitionPeer(),st, offset, numRows);
		} catch (SQLException e) {
			 
			throw new OMException(strings[13], e);
		}finally{
			closePreparedStmt(st);
		}
	}
	
	/**
	 * Connection-owning form of the host lookup below.
	 */
	public static Records doGetAllHost(Host host, int offset, int numRows) throws OMException, OMNotFoundException{
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return doGetAllHost(host,con,offset, numRows);
		} catch (SQLException e) {
			 
			throw new OMException(strings[0], e);
		}finally{
			closeConnection(con);
		}
	}
	
	public static Records doGetAllHost(Host host, Connection con, int offset, int numRows) throws OMException, OMNotFoundException{
		PreparedStatement st = null;
		try {
			// Only the two host-id halves are bound; the device type is fixed in the SQL text.
			st =  prepareSelectStatement(con,SELECT_ALL_HOST_ID_STATEMENT);
			st.setLong(1, host.getHostID().getMostSignificantBits());
			st.setLong(2, host.getHostID().getLeastSignificantBits());
			return _doMultipleSelect(new PartitionPeer(),st, offset, numRows);
		} catch (SQLException e) {
			 
			throw new OMException(strings[17], e);
		}finally{
			closePreparedStmt(st);
		}
	}
	
	/**
	 * Connection-owning form of the path-only paging below.
	 */
	public static Records doGetAllPathsByHostEnabled(Host host, int offset, int numRows) throws OMException{
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return doGetAllPathsByHostEnabled(host,con,offset, numRows);
		} catch (SQLException e) {
			 
			throw new OMException(strings[0], e);
		}finally{
			closeConnection(con);
		}
	}
	
	/**
	 * Pages by hand instead of through _doMultipleSelect, collecting path strings rather than
	 * Partition objects.
	 */
	public static Records doGetAllPathsByHostEnabled(Host host, Connection con, int offset, int numRows) throws OMException{
		PreparedStatement st = null;
		ResultSet rs = null;
		Records records = new Records();
		try {
			st =  prepareSelectStatement(con, SELECT_ALL_PATHS_BY_HOST_ID_FLAGS_STATEMENT);
			// Positions 1 and 2 both receive 1 for the two flags placeholders, and 3 and 4 receive
			// the host-id halves.
			st.setInt(1, 1);
			st.setInt(2, 1);
			st.setLong(3, host.getHostID().getMostSignificantBits());
			st.setLong(4, host.getHostID().getLeastSignificantBits());
			rs = st.executeQuery();
			// absolute(offset + 1) jumps to the first wanted row. For offset 10 and numRows 5,
			// rows 11 to 15 are added and the loop stops once five are held; if there is no row
			// 11, absolute returns false and the list stays empty.
			if(rs.absolute(offset + 1)){
				do{
					// The size check comes before the add, so numRows 0 yields an empty page, and
					// a page never exceeds numRows.
					if(records.size() == numRows){
						break;
					}
					records.add(rs.getString(DEVICE_PATH_COL));
				}while(rs.next());
			}
			// The total row count is only set when the page is non-empty; rs.last() moves to the
			// final row so getRow() equals the full result size. On a forward-only result set,
			// absolute and last throw SQLException, which surfaces as OMException.
			if(records.size() > 0){
				rs.last();
				records.setTotalRecordsAvailable(rs.getRow());
			}
		} catch (SQLException e) {
			throw new OMException(strings[9], e);
		}finally{
			closePreparedStmt(st);
		}
		return records;
	}
	
	
	/**
	 * Connection-owning form of the enabled-partition lookup below.
	 */
	public static Records doGetAllHostEnabled(Host host, int offset, int numRows) throws OMException, OMNotFoundException{
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return doGetAllHostEnabled(host,con,offset, numRows);
		} catch (SQLException e) {
			 
			throw new OMException(strings[0], e);
		}finally{
			closeConnection(con);
		}
	}
	
	public static Records doGetAllHostEnabled(Host host, Connection con, int offset, int numRows) throws OMException, OMNotFoundException{
		PreparedStatement st = null;
		try {
			st =  prepareSelectStatement(con, SELECT_ALL_HOST_ID_FLAGS_STATEMENT);
			// Binds 1 to both flags placeholders, then the host-id halves at positions 3 and 4.
			st.setInt(1, 1);
			st.setInt(2, 1);
			st.setLong(3, host.getHostID().getMostSignificantBits());
			st.setLong(4, host.getHostID().getLeastSignificantBits());
			return _doMultipleSelect(new PartitionPeer(),st, offset, numRows);
		} catch (SQLException e) {
			 
			throw new OMException(strings[12], e);
		}finally{
			closePreparedStmt(st);
		}
	}
	
	/**
	 * Connection-owning form of the type-filtered lookup below.
	 */
	public static Records doGetAllHostEnabledType(Host host, int type, int offset, int numRows) throws OMException, OMNotFoundException{
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return doGetAllHostEnabledType(host, type, con,offset, numRows);
		} catch (SQLException e) {
			 
			throw new OMException(strings[0], e);
		}finally{
			closeConnection(con);
		}
	}
	
	public static Records doGetAllHostEnabledType(Host host, int type, Connection con, int offset, int numRows) throws OMException, OMNotFoundException{
		PreparedStatement st = null;
		try {
			st =  prepareSelectStatement(con, SELECT_ALL_HOST_ID_FLAGS_TYPE_STATEMENT);
			st.setInt(1, 1);
			st.setInt(2, 1);
			// type lands on the placeholder after FS_TYPE in
			// SELECT_ALL_HOST_ID_FLAGS_TYPE_STATEMENT, between the two flag values and the host
			// id.
			st.setInt(3, type);
			st.setLong(4, host.getHostID().getMostSignificantBits());
			st.setLong(5, host.getHostID().getLeastSignificantBits());
			return _doMultipleSelect(new PartitionPeer(),st, offset, numRows);
		} catch (SQLException e) {
			 
			throw new OMException(strings[11], e);
		}finally{
			closePreparedStmt(st);
		}
	}
	

	/**
	 * Connection-owning form of the negated type lookup below.
	 */
	public static Records doGetAllHostEnabledNotType(Host host, int type, int offset, int numRows) throws OMException, OMNotFoundException{
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return doGetAllHostEnabledNotType(host, type, con,offset, numRows);
		} catch (SQLException e) {
			 
			throw new OMException(strings[0], e);
		}finally{
			closeConnection(con);
		}
	}
	
	public static Records doGetAllHostEnabledNotType(Host host, int type, Connection con, int offset, int numRows) throws OMException, OMNotFoundException{
		PreparedStatement st = null;
		try {
			st =  prepareSelectStatement(con, SELECT_ALL_HOST_ID_FLAGS_NOT_TYPE_STATEMENT);
			st.setInt(1, 1);
			st.setInt(2, 1);
			// Same bind layout as doGetAllHostEnabledType; only the statement text differs.
			st.setInt(3, type);
			st.setLong(4, host.getHostID().getMostSignificantBits());
			st.setLong(5, host.getHostID().getLeastSignificantBits());
			return _doMultipleSelect(new PartitionPeer(),st, offset, numRows);
		} catch (SQLException e) {
			 
			throw new OMException(strings[11], e);
		}finally{
			closePreparedStmt(st);
		}
	}
	
	/**
	 * Connection-owning form of the flags lookup below.
	 */
	public static Records doGetByFlags(int flags, int offset, int numRows) throws OMException, OMNotFoundException{
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return doGetByFlags(flags, con,offset, numRows);
		} catch (SQLException e) {
			 
			throw new OMException(strings[0], e);
		}finally{
			closeConnection(con);
		}
	}
	
	public static Records doGetByFlags(int flags, Connection con, int offset, int numRows) throws OMException, OMNotFoundException{
		PreparedStatement st = null;
		try {
			st =  prepareSelectStatement(con, SELECT_ALL_BY_FLAGS_STATEMENT);
			// The SQL text and the driver-reported parameter count are logged only under debug,
			// since getParameterMetaData is an extra driver call.
			if (logger.isDebugEnabled()) {
				logger.debug(strings[31] + SELECT_ALL_BY_FLAGS_STATEMENT);
				logger.debug(strings[32] + st.getParameterMetaData().getParameterCount());
			}
			// The same flags value fills both placeholders of the flags filter.
			st.setInt(1, flags);
			st.setInt(2, flags);
			return _doMultipleSelect(new PartitionPeer(),st, offset, numRows);
		} catch (SQLException e) {
			 
			throw new OMException(strings[30], e);
		}finally{
			closePreparedStmt(st);
		}
	}
	
	/**
	 * Connection-owning form of the per-user lookup below.
	 */
	public static Records doGetByCPUser(CPUser u, Host host, int offset, int numRows) throws OMException, OMNotFoundException{
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return doGetByCPUser(u, host, con,offset, numRows);
		} catch (SQLException e) {
			 
			throw new OMException(strings[0], e);
		}finally{
			closeConnection(con);
		}
	}
	
	public static Records doGetByCPUser(CPUser u, Host host, Connection con, int offset, int numRows) throws OMException, OMNotFoundException{
		PreparedStatement st = null;
		// The statement tail is built per call because the number of user directories varies; an
		// absent or empty directory array raises the not-found exception before any connection
		// work.
		StringBuffer sb = new StringBuffer(strings[5]);
		CPUserDir[] dirs = u.getUserDirs();
		if(dirs == null || dirs.length == 0){
			throw Peer.getOMNFE();
		}
		// strings[4] goes between consecutive entries only, so three directories get two
		// separators.
		for(int i=0;i < dirs.length;i++){
			if(i != 0){
				sb.append(strings[4]);
			}
			sb.append("");
		}
		sb.append(strings[8]);
		sb.append(DEVICE_PATH);
		sb.append(strings[6]);
		
		try {
			// The fixed prefix from setup() and this per-call tail are joined here.
			st =  prepareSelectStatement(con, SELECT_ALL_BY_CP_USER_STATEMENT  + sb.toString());
			st.setLong(1, host.getHostID().getMostSignificantBits());
			st.setLong(2, host.getHostID().getLeastSignificantBits());
			// Directory devices bind from position 3 on, since the host-id halves take 1 and 2;
			// three directories fill 3, 4 and 5.
			for(int i=0;i < dirs.length;i++){
				st.setString(3+i, dirs[i].getDevice());
			}
			return _doMultipleSelect(new PartitionPeer(),st, offset, numRows);
		} catch (SQLException e) {
			 
			throw new OMException(strings[7], e);
		}finally{
			closePreparedStmt(st);
		}
	}

	// a single masked character carries an extra mask
	private static char[] prepare(String s){
		char[] chars = s.toCharArray();
		// Only one-character strings get this XOR with 0x6a; longer strings pass through
		// unchanged.
		if(chars.length == 1){
			chars[0] ^= 0x6a;
		}
		return chars;
	}

	// removes the rotating five-value mask from every character
	private static String decode(char[] chars){
		for(int i=0;i < chars.length;i++){
			int key;
			// The key repeats every five characters, so positions 0, 5 and 10 share one key;
			// position 7 gives 7 % 5 = 2 and key 7. XOR with the same key undoes itself, so this
			// restores each character in place.
			switch(i % 5){
				case 0:
					key = 98;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 106;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// The array from prepare is modified in place and owned by this call; intern makes equal
		// restored strings share one instance.
		return new String(chars).intern();
	}

}
