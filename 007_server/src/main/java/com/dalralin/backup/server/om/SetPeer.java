/*
 * Maps set records between the database and Set objects over JDBC, and runs the table's other SQL.
 * When the class loads, the static block calls setup(), which builds each statement string once
 * from the column-name fields, the STRINGS table and the HostPeer and VolumePeer names; later
 * calls read those static strings. Reads prepare a statement and bind the set id plus the two
 * halves of the host UUID, or a host, disk or flag value, and rows are mapped by rs2Obj. rs2Obj
 * also fills a Host from the same row and looks up the storage disk. Each public operation comes
 * as a pair: one opens, closes and sometimes commits its own embedded connection, and the other
 * works on the caller's connection and leaves closing and committing to the caller.
 */
package com.dalralin.backup.server.om;

import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import org.apache.log4j.Logger;

/**
 * This class/objects handles persistence for the SET database record and
 * does other JDBC/SQL functions.
 */

public class SetPeer extends Peer {

	private static final long serialVersionUID = 1L;

	/** String table, decoded when the class is loaded. */
	private static final String[] STRINGS = {
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")) };

	private static Logger logger                                  = Logger.getLogger(SetPeer.class.getName());
	/**
	 * Bare table and column names; rs2Obj and doLoadUsageAndQuota read result columns by these
	 * _COL names, while SQL spanning several tables uses the qualified forms below.
	 */
	protected static String TABLE_NAME                            = decode(unmask(""));
	protected static String SET_ID_COL                            = decode(unmask(""));
	protected static String HOST_ID_MOST_COL                      = decode(unmask(""));
	protected static String HOST_ID_LEAST_COL                     = decode(unmask(""));

	protected static String COMPRESSION_TYPE_COL                  = decode(unmask(""));
	protected static String COMPRESSION_LEVEL_COL                 = decode(unmask(""));
	protected static String ENCRYPTION_TYPE_COL                   = decode(unmask(""));
	protected static String ENCRYPTION_KEY_SIZE_COL               = decode(unmask(""));
	protected static String TIME_SET_CREATED_COL                  = decode(unmask(""));
	protected static String DISK_USAGE_COL                        = decode(unmask(""));
	protected static String STORAGE_DISK_ID_MOST_COL              = decode(unmask(""));
	protected static String STORAGE_DISK_ID_LEAST_COL             = decode(unmask(""));

	protected static String MAX_INCREMENTALS_COL                  = decode(unmask(""));
	protected static String MAX_FREE_SPACE_COL                    = decode(unmask(""));
	protected static String FLAGS_COL                             = decode(unmask(""));
	/**
	 * Each qualified name is built from TABLE_NAME and the matching _COL name at class load, so it
	 * depends on both fields above being assigned first, which their textual order ensures.
	 */
	@SuppressWarnings("hiding")
	protected static String SET_ID                                = TABLE_NAME+""+SET_ID_COL;
	@SuppressWarnings("hiding")
	protected static String HOST_ID_MOST                          = TABLE_NAME+""+HOST_ID_MOST_COL;
	@SuppressWarnings("hiding")
	protected static String HOST_ID_LEAST                         = TABLE_NAME+""+HOST_ID_LEAST_COL;

	@SuppressWarnings("hiding")
	protected static String COMPRESSION_TYPE                      = TABLE_NAME+""+COMPRESSION_TYPE_COL;
	@SuppressWarnings("hiding")
	protected static String COMPRESSION_LEVEL                     = TABLE_NAME+""+COMPRESSION_LEVEL_COL;
	@SuppressWarnings("hiding")
	protected static String ENCRYPTION_TYPE                       = TABLE_NAME+""+ENCRYPTION_TYPE_COL;
	@SuppressWarnings("hiding")
	protected static String ENCRYPTION_KEY_SIZE                   = TABLE_NAME+""+ENCRYPTION_KEY_SIZE_COL;
	@SuppressWarnings("hiding")
	protected static String TIME_SET_CREATED                      = TABLE_NAME+""+TIME_SET_CREATED_COL;
	@SuppressWarnings("hiding")
	protected static String DISK_USAGE                            = TABLE_NAME+""+DISK_USAGE_COL;
	@SuppressWarnings("hiding")
	protected static String STORAGE_DISK_ID_MOST                  = TABLE_NAME+""+STORAGE_DISK_ID_MOST_COL;
	@SuppressWarnings("hiding")
	protected static String STORAGE_DISK_ID_LEAST                 = TABLE_NAME+""+STORAGE_DISK_ID_LEAST_COL;

	@SuppressWarnings("hiding")
	protected static String MAX_INCREMENTALS                      = TABLE_NAME+""+MAX_INCREMENTALS_COL;
	@SuppressWarnings("hiding")
	protected static String MAX_FREE_SPACE                        = TABLE_NAME+""+MAX_FREE_SPACE_COL;
	@SuppressWarnings("hiding")
	protected static String FLAGS                                 = TABLE_NAME+""+FLAGS_COL;

	/**
	 * Count of the non-key columns; it must match the eleven entries setup stores in COLUMNS,
	 * indexes 0 to 10, and the eleven values obj2Statement binds before the three key values.
	 */
	@SuppressWarnings("hiding")
	protected static int numColumns                               = 11;

	/**
	 * This and the statement fields below are null until setup() assigns them from the static
	 * block.
	 */
	@SuppressWarnings("hiding")
	protected static String COLUMNS[]                             = null;

	@SuppressWarnings("hiding")
	protected static String WHERE_CLAUSE                          = null;

	@SuppressWarnings("hiding")
	protected static String DELETE_PK_WHERE_CLAUSE                = null;

	@SuppressWarnings("hiding")
	protected static String SELECT_PK_WHERE_CLAUSE                = null;

	@SuppressWarnings("hiding")
	private static String INSERT_STATEMENT                        = null;

	@SuppressWarnings("hiding")
	protected static String UPDATE_STATEMENT                      = null;

	@SuppressWarnings("hiding")
	protected static String DELETE_STATEMENT                      = null;

	@SuppressWarnings("hiding")
	protected static String SELECT_STATEMENT                      = null;

	@SuppressWarnings("hiding")
	protected static String SELECT_PK_STATEMENT                   = null;

	@SuppressWarnings("hiding")
	protected static String SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE    = null;

	@SuppressWarnings("hiding")
	protected static String SELECT_PK_INCLUDE_DELETED_STATEMENT   = null;

	@SuppressWarnings("hiding")
	protected static String SELECT_ALL_HOST_ID_STATEMENT          = null;

	@SuppressWarnings("hiding")
	protected static String SELECT_ALL_HOST_ID_INCLUDE_DELETED_STATEMENT          = null;

	@SuppressWarnings("hiding")
	protected static String SELECT_ALL_STORAGE_DISK_ID_STATEMENT  = null;

	@SuppressWarnings("hiding")
	protected static String SELECT_ALL_BY_FLAGS_STATEMENT         = null;

	@SuppressWarnings("hiding")
	protected static String SET_SET_FLAGS_STATEMENT               = null;

	@SuppressWarnings("hiding")
	protected static String UNSET_SET_FLAGS_STATEMENT             = null;

	@SuppressWarnings("hiding")
	protected static String CHANGE_USAGE_STATEMENT                = null;

	@SuppressWarnings("hiding")
	protected static String LOAD_USAGE_STATEMENT                  = null;

	@SuppressWarnings("hiding")
	protected static String UNSET_ALL_DELETED_FLAGS_STATMENT      = null;

	static {
		// Placed after every static field initializer, so it runs last: STRINGS and the column
		// names are already decoded, and the null initializers above have already run and cannot
		// overwrite what setup assigns.
		setup();
	}

	/**
	 * Do a select and fill a set object with a pk, using the given statement.
	 */
	private static Set doGetByPKPS(long setID, Host host, PreparedStatement stmt) throws OMException, OMNotFoundException {
		// Builds a fresh Set keyed by setID and attaches host before the lookup, because the
		// overload below reads the host UUID halves from the set; host and its id must be
		// non-null.
		Set set = new Set(setID);

		set.setHost(host);

		doGetByPKPS(set, stmt);

		return set;
	}

	/**
	 * Binds parameter 1 to the set id and parameters 2 and 3 to the most and least significant
	 * halves of the host UUID, the order both primary-key selects expect, then lets _doSelect fill
	 * the given object in place and returns that same object. SQLExceptions are wrapped in
	 * OMException; OMNotFoundException is declared and not caught here.
	 */
	private static BaseSet doGetByPKPS(BaseSet set, PreparedStatement stmt) throws OMException, OMNotFoundException {
		// The guard keeps the message from being concatenated when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug(STRINGS[19] + set.getSetID());
		}

		try {
			stmt.setLong(1, set.getSetID());
			stmt.setLong(2, set.getHost().getHostID().getMostSignificantBits());
			stmt.setLong(3, set.getHost().getHostID().getLeastSignificantBits());

			_doSelect(set, stmt);

		} catch (SQLException e) {
			throw new OMException(STRINGS[18], e);
		}

		return set;

	}

	/**
	 * Create the pseudo constants for this module.
	 */
	@SuppressWarnings("unused")
	protected static void setup() {

		Object placeholder = null;
		// Instance passed to initUpdateStatement and initSelectPKStatement below.
		SetPeer peer = new SetPeer();

		// COLUMNS lists the eleven non-key columns in the exact order obj2Statement binds them:
		// compression type and level, encryption type and key size, creation time, disk usage, the
		// two storage-disk id halves, max incrementals, max free space and flags.
		COLUMNS = new String[numColumns];

		COLUMNS[0] = COMPRESSION_TYPE;
		COLUMNS[1] = COMPRESSION_LEVEL;
		COLUMNS[2] = ENCRYPTION_TYPE;
		COLUMNS[3] = ENCRYPTION_KEY_SIZE;
		COLUMNS[4] = TIME_SET_CREATED;
		COLUMNS[5] = DISK_USAGE;
		COLUMNS[6] = STORAGE_DISK_ID_MOST;
		COLUMNS[7] = STORAGE_DISK_ID_LEAST;
		COLUMNS[8] = MAX_INCREMENTALS;
		COLUMNS[9] = MAX_FREE_SPACE;
		COLUMNS[10] = FLAGS;

		// The where clauses are built before the statements that concatenate them,
		// DELETE_STATEMENT and SELECT_PK_INCLUDE_DELETED_STATEMENT; moving these lines lower would
		// splice null into those strings.
		WHERE_CLAUSE = initWhereClause();
		SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();
		SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE = initSelectPKIncludeDeletedWhereClause();
		UPDATE_STATEMENT = initUpdateStatement(peer);
		DELETE_PK_WHERE_CLAUSE = initDeletePKWhereClause();

		DELETE_STATEMENT = STRINGS[27] + TABLE_NAME + " " + DELETE_PK_WHERE_CLAUSE;
		// The base select names this table, HostPeer's and VolumePeer's, so each row it returns
		// also carries the host columns that rs2Obj passes to the host's own peer.
		SELECT_STATEMENT = STRINGS[35]
				+ TABLE_NAME
				+ STRINGS[21]
				+ HostPeer.TABLE_NAME
				+ STRINGS[21] + VolumePeer.TABLE_NAME + "";
		// Depends on SELECT_STATEMENT having been assigned just above.
		SELECT_PK_INCLUDE_DELETED_STATEMENT = SELECT_STATEMENT + " "
				+ SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE;

		// The insert names the eleven COLUMNS entries, then SET_ID and the two host id halves,
		// fourteen columns in all, in the same order in which obj2Statement binds its fourteen
		// parameters.
		INSERT_STATEMENT = STRINGS[40]
				+ TABLE_NAME
				+ STRINGS[38]
				+ COMPRESSION_TYPE
				+ STRINGS[21]
				+ COMPRESSION_LEVEL
				+ STRINGS[21]
				+ ENCRYPTION_TYPE
				+ STRINGS[21]
				+ ENCRYPTION_KEY_SIZE
				+ STRINGS[21]
				+ TIME_SET_CREATED
				+ STRINGS[21]
				+ DISK_USAGE
				+ STRINGS[21]
				+ STORAGE_DISK_ID_MOST
				+ STRINGS[21]
				+ STORAGE_DISK_ID_LEAST
				+ STRINGS[21]
				+ MAX_INCREMENTALS
				+ STRINGS[21]
				+ MAX_FREE_SPACE
				+ STRINGS[21]
				+ FLAGS
				+ STRINGS[21]
				+ SET_ID
				+ STRINGS[21]
				+ HOST_ID_MOST
				+ STRINGS[21]
				+ HOST_ID_LEAST + STRINGS[41];
		
		  // initSelectPKStatement is not declared in this class; it receives peer, and its result
		  // is the statement doGetByPK and the instance lookups prepare.
		  SELECT_PK_STATEMENT = initSelectPKStatement(peer);
		  
		  // Host listing: after the base select come the flag condition with the literal 8, then
		  // HOST_ID_MOST and HOST_ID_LEAST, which match the two host values doGetAllHost binds,
		  // then the column pairs linking HostPeer's host id to this table's and VolumePeer's
		  // volume id to HostPeer's, and SET_ID last.
		  StringBuffer buff = new StringBuffer(SELECT_STATEMENT);
		  buff.append(" ");
			buff.append(STRINGS[12]);
		  
		  buff.append(STRINGS[22]
					+ FLAGS + STRINGS[21] + 8 + STRINGS[23]);
		  buff.append(STRINGS[11]);
		  
		  buff.append(HOST_ID_MOST);
		  buff.append(STRINGS[13]);
		  buff.append(HOST_ID_LEAST);
		  buff.append(STRINGS[13]);
		  
		  buff.append(HostPeer.HOST_ID_MOST);
			buff.append(STRINGS[10]);
		  buff.append(HOST_ID_MOST);
			buff.append(STRINGS[11]);
		  buff.append(HostPeer.HOST_ID_LEAST);
			buff.append(STRINGS[10]);
		  buff.append(HOST_ID_LEAST);
		  
			buff.append(STRINGS[11]);
		  buff.append(VolumePeer.VOLUME_ID_MOST);
			buff.append(STRINGS[10]);
		  buff.append(HostPeer.VOLUME_ID_MOST);
			buff.append(STRINGS[11]);
		  buff.append(VolumePeer.VOLUME_ID_LEAST);
			buff.append(STRINGS[10]);
		  buff.append(HostPeer.VOLUME_ID_LEAST);
		  
			buff.append(STRINGS[32]);
		  buff.append(SET_ID);
		  buff.append(STRINGS[25]);
		  

		  SELECT_ALL_HOST_ID_STATEMENT = buff.toString();
		  
		  // Built the same way as the host listing but without the flag condition, which is the
		  // only difference doGetAllHostIncludeDeleted relies on.
		  buff = new StringBuffer(SELECT_STATEMENT);
		  buff.append(" ");
			buff.append(STRINGS[12]);
		  buff.append(HOST_ID_MOST);
			buff.append(STRINGS[13]);
		  buff.append(HOST_ID_LEAST);
		  
			buff.append(STRINGS[13]);
		  buff.append(HostPeer.HOST_ID_MOST);
			buff.append(STRINGS[10]);
		  buff.append(HOST_ID_MOST);
			buff.append(STRINGS[11]);
		  buff.append(HostPeer.HOST_ID_LEAST);
		  
			buff.append(STRINGS[10]);
		  buff.append(HOST_ID_LEAST);
			buff.append(STRINGS[11]);
		  buff.append(VolumePeer.VOLUME_ID_MOST);
		  
			buff.append(STRINGS[10]);
		  buff.append(HostPeer.VOLUME_ID_MOST);
			buff.append(STRINGS[11]);
		  buff.append(VolumePeer.VOLUME_ID_LEAST);
			buff.append(STRINGS[10]);
		  buff.append(HostPeer.VOLUME_ID_LEAST);
		  
			buff.append(STRINGS[32]);
		  buff.append(SET_ID);
		  buff.append(STRINGS[25]);
		  
		  SELECT_ALL_HOST_ID_INCLUDE_DELETED_STATEMENT = buff.toString();
		  
		  // Disk listing: the same shape as the host listing with its flag condition, except that
		  // STORAGE_DISK_ID_MOST and STORAGE_DISK_ID_LEAST take the place of the host id columns,
		  // matching the disk UUID halves doGetByDisk binds.
		  buff = new StringBuffer(SELECT_STATEMENT);
		  
		  buff.append(" ");
			buff.append(STRINGS[12]);
		  buff.append(STRINGS[22]
					+ FLAGS + STRINGS[21] + 8 + STRINGS[23]);
		  
		  buff.append(STRINGS[11]);
		  buff.append(STORAGE_DISK_ID_MOST);
			buff.append(STRINGS[13]);
		  buff.append(STORAGE_DISK_ID_LEAST);
			buff.append(STRINGS[13]);
		  buff.append(HostPeer.HOST_ID_MOST);
			buff.append(STRINGS[10]);
		  buff.append(HOST_ID_MOST);
			buff.append(STRINGS[11]);
		  buff.append(HostPeer.HOST_ID_LEAST);
			buff.append(STRINGS[10]);
		  buff.append(HOST_ID_LEAST);
			buff.append(STRINGS[11]);
		  buff.append(VolumePeer.VOLUME_ID_MOST);
			buff.append(STRINGS[10]);
		  buff.append(HostPeer.VOLUME_ID_MOST);
			buff.append(STRINGS[11]);
		  buff.append(VolumePeer.VOLUME_ID_LEAST);
			buff.append(STRINGS[10]);
		  buff.append(HostPeer.VOLUME_ID_LEAST);
		  
			buff.append(STRINGS[32]);
		  buff.append(SET_ID);
			buff.append(STRINGS[25]);
		  SELECT_ALL_STORAGE_DISK_ID_STATEMENT = buff.toString();
		  
		  
		  // After the base select only FLAGS is named, with no key or host column pairs;
		  // doGetByFlags and doGetByNotFlags bind two int parameters to this one statement.
		  SELECT_ALL_BY_FLAGS_STATEMENT = SELECT_STATEMENT
		        + STRINGS[43]
		        + STRINGS[30]
		        + FLAGS + STRINGS[45] + STRINGS[24] + "";
		  
		  
		  // The set-flags and unset-flags updates share everything except the expression built
		  // around FLAGS_COL; both end with SET_ID and the two host halves, which
		  // doSetSetIsDeleted binds as parameters 2 to 4 after the flag value at parameter 1.
		  buff = new StringBuffer(STRINGS[26]);
		  buff.append(TABLE_NAME);
		  buff.append(STRINGS[46]);
		  buff.append(FLAGS_COL);
		  buff.append(STRINGS[42]+(FLAGS_COL)+STRINGS[45]);
		  buff.append(STRINGS[33]);
		  buff.append(SET_ID);
			buff.append(STRINGS[13]);
		  buff.append(HOST_ID_MOST);
			buff.append(STRINGS[13]);
		  buff.append(HOST_ID_LEAST);
		  
			buff.append(STRINGS[24]);
		  buff.append("");
		  
		  SET_SET_FLAGS_STATEMENT = buff.toString();
		  
		  
		  buff = new StringBuffer(STRINGS[26]);
		  buff.append(TABLE_NAME);
		  buff.append(STRINGS[46]);
		  buff.append(FLAGS_COL);
		  
		  
		  buff.append(STRINGS[31]+FLAGS_COL+STRINGS[34]);
		  buff.append(STRINGS[33]);
		  buff.append(SET_ID);
			buff.append(STRINGS[13]);
		  buff.append(HOST_ID_MOST);
			buff.append(STRINGS[13]);
		  buff.append(HOST_ID_LEAST);
		  
			buff.append(STRINGS[24]);
		  buff.append("");
		  UNSET_SET_FLAGS_STATEMENT = buff.toString();
		
		  
		  // The usage load names only this table, with the set id and host halves as its key, so
		  // just the usage column comes back rather than a full row.
		  buff = new StringBuffer(STRINGS[36]);
		  buff.append(DISK_USAGE_COL);
		  buff.append(STRINGS[37]);
		  buff.append(TABLE_NAME);
		  buff.append(STRINGS[43]);
		  buff.append(SET_ID);
		  buff.append(STRINGS[13]);
		  buff.append(HOST_ID_MOST);
		  buff.append(STRINGS[13]);
		  buff.append(HOST_ID_LEAST);
		  
		  buff.append(STRINGS[29]);
		  
		  LOAD_USAGE_STATEMENT = buff.toString();
		
		  // The usage change names DISK_USAGE_COL on both sides of one expression; doChangeUsage
		  // binds the delta as parameter 1 and the three key values as parameters 2 to 4.
		  buff = new StringBuffer(STRINGS[26]);
		  buff.append(TABLE_NAME);
		  buff.append(STRINGS[46]);
		  buff.append(DISK_USAGE_COL);
		  
		  buff.append(STRINGS[10]);
		  buff.append(DISK_USAGE_COL);
		  buff.append(STRINGS[28]);
		  
		  buff.append(STRINGS[33]);
		  buff.append(SET_ID);
		  
		  buff.append(STRINGS[13]);
		  buff.append(HOST_ID_MOST);
		  
		  buff.append(STRINGS[13]);
		  buff.append(HOST_ID_LEAST);
		  
		  buff.append(STRINGS[29]);
		  
		  
		  CHANGE_USAGE_STATEMENT = buff.toString();
		  
		  
		  // No key column is appended here and the literal 8 is the only value, so the statement
		  // takes no parameters and its update is not limited to one set's key.
		  buff = new StringBuffer(STRINGS[26]);
		  buff.append(TABLE_NAME);
		  buff.append(STRINGS[46]);
		  buff.append(FLAGS_COL);


		  
		  buff.append(STRINGS[31]
					+ FLAGS_COL + STRINGS[39]
					+ 8 + STRINGS[44]);
		  UNSET_ALL_DELETED_FLAGS_STATMENT = buff.toString();
	};

	/**
	 * Key clause for doGetByPK: the flag condition with 8, then SET_ID, HOST_ID_MOST and
	 * HOST_ID_LEAST in the order doGetByPKPS binds them, then the host and volume column pairs
	 * that go with the three-table base select.
	 */
	protected static String initSelectPKWhereClause() {

		StringBuffer buff = new StringBuffer(STRINGS[12]);

		buff.append(STRINGS[22]
					+ FLAGS + STRINGS[21] + 8 + STRINGS[23]);

		buff.append(STRINGS[11]);
		buff.append(SET_ID);
		buff.append(STRINGS[13]);
		buff.append(HOST_ID_MOST);
		buff.append(STRINGS[13]);
		buff.append(HOST_ID_LEAST);

		buff.append(STRINGS[13]);
		buff.append(HostPeer.HOST_ID_MOST);
		buff.append(STRINGS[10]);
		buff.append(HOST_ID_MOST);
		buff.append(STRINGS[11]);
		buff.append(HostPeer.HOST_ID_LEAST);
		buff.append(STRINGS[10]);
		buff.append(HOST_ID_LEAST);

		buff.append(STRINGS[11]);
		buff.append(VolumePeer.VOLUME_ID_MOST);
		buff.append(STRINGS[10]);
		buff.append(HostPeer.VOLUME_ID_MOST);
		buff.append(STRINGS[11]);
		buff.append(VolumePeer.VOLUME_ID_LEAST);
		buff.append(STRINGS[10]);
		buff.append(HostPeer.VOLUME_ID_LEAST);

		buff.append("");
		return buff.toString();
	}

	/**
	 * Has the same flag condition and three key columns as initSelectPKWhereClause but no host or
	 * volume column pairs; getWHERE_CLAUSE hands it to the shared Peer code.
	 */
	protected static String initWhereClause() {

		StringBuffer buff = new StringBuffer(STRINGS[12]);

		buff.append(STRINGS[22]
				+ FLAGS + STRINGS[21] + 8 + STRINGS[23]);

		buff.append(STRINGS[11]);
		buff.append(SET_ID);
		buff.append(STRINGS[13]);
		buff.append(HOST_ID_MOST);
		buff.append(STRINGS[13]);
		buff.append(HOST_ID_LEAST);
		buff.append(STRINGS[50]);

		buff.append("");
		return buff.toString();
	}

	/**
	 * Only the three key columns, with no flag condition and no other table, matching
	 * DELETE_STATEMENT, which names this table alone.
	 */
	protected static String initDeletePKWhereClause() {

		StringBuffer buff = new StringBuffer(STRINGS[12]);

		buff.append(SET_ID);
		buff.append(STRINGS[13]);
		buff.append(HOST_ID_MOST);
		buff.append(STRINGS[13]);
		buff.append(HOST_ID_LEAST);
		buff.append(STRINGS[24]);
		buff.append("");

		return buff.toString();
	}

	/**
	 * Same key columns and host and volume pairs as initSelectPKWhereClause, minus the flag
	 * condition.
	 */
	protected static String initSelectPKIncludeDeletedWhereClause() {

		StringBuffer buff = new StringBuffer(STRINGS[12]);

		buff.append(SET_ID);
		buff.append(STRINGS[13]);
		buff.append(HOST_ID_MOST);
		buff.append(STRINGS[13]);
		buff.append(HOST_ID_LEAST);

		buff.append(STRINGS[13]);
		buff.append(HostPeer.HOST_ID_MOST);
		buff.append(STRINGS[10]);
		buff.append(HOST_ID_MOST);
		buff.append(STRINGS[11]);
		buff.append(HostPeer.HOST_ID_LEAST);
		buff.append(STRINGS[10]);
		buff.append(HOST_ID_LEAST);

		buff.append(STRINGS[11]);
		buff.append(VolumePeer.VOLUME_ID_MOST);
		buff.append(STRINGS[10]);
		buff.append(HostPeer.VOLUME_ID_MOST);
		buff.append(STRINGS[11]);
		buff.append(VolumePeer.VOLUME_ID_LEAST);
		buff.append(STRINGS[10]);
		buff.append(HostPeer.VOLUME_ID_LEAST);
		buff.append("");
		return buff.toString();
	}

	@Override
	protected BaseObject newObject() {
		// The id -1 is a placeholder; rs2Obj replaces setID with the value from the row.
		return new Set(-1L);
	}

	@Override
	protected void obj2Statement(BaseObject obj, PreparedStatement stmt) throws SQLException {
		// Binds fourteen parameters: the eleven COLUMNS values in COLUMNS order, then the set id
		// and the two host UUID halves. getTimeSetCreated and getHost must be non-null, or this
		// throws before the statement runs.
		BaseSet set = (BaseSet) obj;
		int paramCount = 0;

		stmt.setInt(++paramCount, set.getCompressionType());
		stmt.setInt(++paramCount, set.getCompressionLevel());
		stmt.setInt(++paramCount, set.getEncryptionType());
		stmt.setLong(++paramCount, set.getEncryptionKeySize());
		stmt.setTimestamp(++paramCount, new Timestamp(set.getTimeSetCreated().getTime()));
		stmt.setLong(++paramCount, set.getDiskUsage());
		// A set without a storage disk is written as two BIGINT nulls, which rs2Obj reads back as
		// no disk.
		if (set.getStorageDisk() != null) {
			stmt.setLong(++paramCount, set.getStorageDisk().getStorageDiskID().getMostSignificantBits());
			stmt.setLong(++paramCount, set.getStorageDisk().getStorageDiskID().getLeastSignificantBits());
		} else {
			stmt.setNull(++paramCount, Types.BIGINT);
			stmt.setNull(++paramCount, Types.BIGINT);
		}

		// Parameter 9, the MAX_INCREMENTALS position, is always bound to -1; no value is read from
		// the set for it.
		stmt.setInt(++paramCount, -1);
		stmt.setDouble(++paramCount, set.getMaxFreeSpace());

		stmt.setInt(++paramCount, set.getFlags());

		stmt.setLong(++paramCount, set.getSetID());
		stmt.setLong(++paramCount, set.getHost().getHostID().getMostSignificantBits());
		stmt.setLong(++paramCount, set.getHost().getHostID().getLeastSignificantBits());
	}

	@Override
	protected void rs2Obj(BaseObject obj, ResultSet rs) throws OMException, SQLException {
		// Fills a set from one row of the three-table select: its own columns by bare name, then
		// the storage disk through a separate StorageDiskPeer lookup, then a new Host filled from
		// the same row by that host's peer.
		BaseSet set = (BaseSet) obj;
		Host host = new Host(new UUID());
		StorageDisk storDisk = new StorageDisk((UUID) null);

		// setID is written to the field directly, replacing the -1 a set from newObject starts
		// with.
		set.setID = rs.getLong(SET_ID_COL);
		set.setCompressionType(rs.getInt(COMPRESSION_TYPE_COL));
		set.setCompressionLevel(rs.getInt(COMPRESSION_LEVEL_COL));
		set.setEncryptionType(rs.getInt(ENCRYPTION_TYPE_COL));
		set.setEncryptionKeySize(rs.getInt(ENCRYPTION_KEY_SIZE_COL));
		set.setTimeSetCreated(rs.getTimestamp(TIME_SET_CREATED_COL));
		set.setDiskUsage(rs.getLong(DISK_USAGE_COL));

		try {
			long tmpMost = -1L;
			long tmpLeast = -1L;

			// The storage disk is only loaded when both id halves are not null
			boolean hasStorageDisk = true;
			// wasNull must be checked right after each getLong, because JDBC getLong returns 0 for
			// SQL NULL, so a null half could not be told from a stored 0 afterwards.
			tmpMost = rs.getLong(STORAGE_DISK_ID_MOST_COL);
			hasStorageDisk &= !rs.wasNull();
			tmpLeast = rs.getLong(STORAGE_DISK_ID_LEAST_COL);
			hasStorageDisk &= !rs.wasNull();

			if (hasStorageDisk) {
				if (logger.isDebugEnabled()) {
					logger.debug(STRINGS[17]);
				}

				// This costs one extra lookup for every row that has a disk, including each row of
				// a multi-record listing.
				storDisk = StorageDiskPeer.doGetByPK(new UUID(tmpMost, tmpLeast));
			} else {
				storDisk = null;
			}

		} catch (OMNotFoundException e) {
			// A missing storage disk leaves the set without one
			storDisk = null;
		}

		set.setStorageDisk(storDisk);

		set.setMaxFreeSpace(rs.getDouble(MAX_FREE_SPACE_COL));
		set.setFlags(rs.getInt(FLAGS_COL));

		// This works only because SELECT_STATEMENT includes HostPeer's table, which puts the host
		// columns in the same row.
		host.getPeer().rs2Obj(host, rs);

		set.setHost(host);

		markObjectSaved(obj);
	}

	/**
	 * For a given primary key get the set of columns and set them in the prep
	 * statement.
	 */
	@Override
	protected void psSetPK(BaseObject obj, PreparedStatement stmt) throws SQLException {
		// Same three-parameter key order as doGetByPKPS and the tail of obj2Statement: set id,
		// then host most and least significant bits.
		int paramCount = 0;

		BaseSet set = (BaseSet) obj;

		// Get the object's attributes
		stmt.setLong(++paramCount, set.getSetID());
		stmt.setLong(++paramCount, set.getHost().getHostID().getMostSignificantBits());
		stmt.setLong(++paramCount, set.getHost().getHostID().getLeastSignificantBits());

	}

	/**
	 * Static fields cannot be overridden, so these getters are how the shared Peer code reaches
	 * this class's statements and column data; DATABASE_NAME and PRIMARYKEY are not declared in
	 * this class.
	 */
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
	protected String getWHERE_CLAUSE() {
		return WHERE_CLAUSE;
	}

	@Override
	protected String getSELECT_PK_WHERE_CLAUSE() {
		return SELECT_PK_WHERE_CLAUSE;
	}

	@Override
	protected String getUPDATE_STATEMENT() {
		return UPDATE_STATEMENT;
	}

	/**
	 * Do an insert using a supplied prepared statement
	 */
	@Override
	protected void _doInsertPS(BaseObject obj, PreparedStatement stmt) throws OMException {
		// Depends on obj2Statement's fourteen bindings, so the statement passed in must have
		// INSERT_STATEMENT's column order; markObjectSaved runs only when executeUpdate returned
		// without an SQLException.
		BaseSet set = (BaseSet) obj;

		try {
			obj2Statement(set, stmt);

			stmt.executeUpdate();

			if (logger.isDebugEnabled()) {
				logger.debug(STRINGS[2]
						+ set.toString()
						+ "");

			}
		} catch (SQLException e) {
			throw new OMException(STRINGS[1]
					+ set.getSetID(), e);
		}

		markObjectSaved(obj);
	}

	/**
	 * Do a single SELECT given a primary key. This select by definition will
	 * not work on delete flagged objects.
	 * 
	 * @param setID
	 *            8 byte key to look on
	 * @param host
	 *            Host object associated with set record
	 * @return the Set object
	 */
	public static Set doGetByPK(long setID, Host host) throws OMException, OMNotFoundException {
		// Opens an embedded connection, delegates, and closes it in finally on every path without
		// committing; a failure to get the connection is also reported as OMException.
		Connection conn = null;

		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetByPK(setID, host, conn);
		} catch (SQLException sqle) {
			throw new OMException(STRINGS[6], sqle);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * Do a single SELECT given a primary key. This select by definition will
	 * not work on delete flagged objects.
	 * 
	 * @param setID
	 *            8 byte key to look on
	 * @param host
	 *            Host object associated with set record
	 * @return the Set object
	 */
	public static Set doGetByPK(long setID, Host host, Connection conn) throws OMException, OMNotFoundException {
		PreparedStatement stmt = null;
		Set set = null;

		try {
			// Prepares the statement whose where clause carries the flag condition; the statement
			// is closed in finally, and the connection stays open for the caller.
			stmt = prepareSelectStatement(conn, SELECT_PK_STATEMENT);
			set = doGetByPKPS(setID, host, stmt);
		} catch (SQLException e) {
			throw new OMException(STRINGS[20], e);
		} finally {
			closePreparedStmt(stmt);
		}

		return set;
	}

	/**
	 * Do a single SELECT given a primary key and host. This select also
	 * returns objects with the delete flag set.
	 * 
	 * @param setID
	 *            8 byte key to look on
	 * @param host
	 *            Host object associated with set record
	 * @return the Set object
	 */
	public static Set doGetByPKIncludeDeleted(long setID, Host host) throws OMException, OMNotFoundException {
		Connection conn = null;

		try {
			// Same connection handling as doGetByPK: opened here, closed in finally, never
			// committed.
			conn = DataEngine.getEmbeddedConnection();
			return doGetByPKIncludeDeleted(setID, host, conn);
		} catch (SQLException sqle) {
			throw new OMException(STRINGS[6], sqle);
		} finally {
			closeConnection(conn);
		}

	}

	/**
	 * Do a single SELECT given a primary key and host. This select also
	 * returns objects with the delete flag set.
	 * 
	 * @param setID
	 *            8 byte key to look on
	 * @param host
	 *            Host object associated with set record
	 * @param conn
	 *            A Connection object already created.
	 * @return the Set object
	 */
	public static Set doGetByPKIncludeDeleted(long setID, Host host, Connection conn) throws OMException, OMNotFoundException {
		PreparedStatement stmt = null;
		Set set = null;

		try {
			// Only the prepared text differs from doGetByPK; binding and mapping go through the
			// same doGetByPKPS.
			stmt = prepareSelectStatement(conn, SELECT_PK_INCLUDE_DELETED_STATEMENT);
			set = doGetByPKPS(setID, host, stmt);
		} catch (SQLException sqle) {
			throw new OMException(STRINGS[9], sqle);
		} finally {
			closePreparedStmt(stmt);
		}

		return set;

	}

	/**
	 * Return a numResults records off host.
	 */
	public static Records doGetAllHost(Host host, int startingRecNo, int numResults) throws OMException, OMNotFoundException {
		Connection conn = null;

		try {
			// The connection opened here is closed in finally after the overload below has built
			// all the records.
			conn = DataEngine.getEmbeddedConnection();
			return doGetAllHost(host, conn, startingRecNo, numResults);
		} catch (SQLException sqle) {
			throw new OMException(STRINGS[6], sqle);
		} finally {
			closeConnection(conn);
		}

	}

	/**
	 * Return a numResults records off host.
	 */
	public static Records doGetAllHost(Host host, Connection conn, int startingRecNo, int numResults) throws OMException, OMNotFoundException {
		PreparedStatement stmt = null;

		try {
			// Only the host UUID halves are bound, as parameters 1 and 2; no set id is involved.
			stmt = prepareSelectStatement(conn, SELECT_ALL_HOST_ID_STATEMENT);

			stmt.setLong(1, host.getHostID().getMostSignificantBits());
			stmt.setLong(2, host.getHostID().getLeastSignificantBits());

			// A fresh SetPeer supplies the row mapping, and startingRecNo and numResults are
			// passed on unchanged for paging, so fewer records than numResults may come back.
			Records records = _doMultipleSelect(new SetPeer(), stmt,
					startingRecNo, numResults);
			return records;
		} catch (SQLException e) {
			throw new OMException(STRINGS[15], e);
		} finally {
			closePreparedStmt(stmt);
		}

	}
	
	/**
	 * Return a numResults records off host, including deleted ones.
	 */
	public static Records doGetAllHostIncludeDeleted(Host host, int startingRecNo, int numResults) throws OMException, OMNotFoundException {
		Connection conn = null;

		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetAllHostIncludeDeleted(host, conn, startingRecNo, numResults);
		} catch (SQLException sqle) {
			throw new OMException(STRINGS[6], sqle);
		} finally {
			closeConnection(conn);
		}

	}

	/**
	 * Return a numResults records off host, including deleted ones.
	 */
	public static Records doGetAllHostIncludeDeleted(Host host, Connection conn, int startingRecNo, int numResults) throws OMException, OMNotFoundException {
		PreparedStatement stmt = null;

		try {
			// Differs from doGetAllHost only in the statement, which has no flag condition.
			stmt = prepareSelectStatement(conn, SELECT_ALL_HOST_ID_INCLUDE_DELETED_STATEMENT);

			stmt.setLong(1, host.getHostID().getMostSignificantBits());
			stmt.setLong(2, host.getHostID().getLeastSignificantBits());

			Records records = _doMultipleSelect(new SetPeer(), stmt,
					startingRecNo, numResults);
			return records;
		} catch (SQLException e) {
			throw new OMException(STRINGS[47], e);
		} finally {
			closePreparedStmt(stmt);
		}

	}

	/**
	 * Return a numResults records on a storage disk.
	 */
	public static Records doGetByDisk(StorageDisk disk, int startingRecNo, int numResults) throws OMException, OMNotFoundException {
		Connection conn = null;

		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetByDisk(disk, conn, startingRecNo, numResults);
		} catch (SQLException sqle) {
			throw new OMException(STRINGS[6], sqle);
		} finally {
			closeConnection(conn);
		}

	}

	/**
	 * Return a numResults records on a storage disk.
	 */
	public static Records doGetByDisk(StorageDisk disk, Connection conn, int startingRecNo, int numResults) throws OMException, OMNotFoundException {
		PreparedStatement stmt = null;

		try {
			stmt = prepareSelectStatement(conn, SELECT_ALL_STORAGE_DISK_ID_STATEMENT);

			// disk must carry a storage disk id; its halves fill parameters 1 and 2, and a null id
			// throws before the query runs.
			stmt.setLong(1, disk.getStorageDiskID().getMostSignificantBits());
			stmt.setLong(2, disk.getStorageDiskID().getLeastSignificantBits());

			Records records = _doMultipleSelect(new SetPeer(), stmt,
					startingRecNo, numResults);
			return records;
		} catch (SQLException e) {
			throw new OMException(STRINGS[49],
					e);
		} finally {
			closePreparedStmt(stmt);

		}
	}

	/**
	 * Get set records matching the given flags.
	 * 
	 * @param matchFlags
	 *            Flags to match.
	 * @param startingRecNo
	 *            First record to return.
	 * @param numResults
	 *            Number of records to return, could return less.
	 */
	public static Records doGetByFlags(int matchFlags, int startingRecNo, int numResults) throws OMException, OMNotFoundException {
		Connection conn = null;

		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetByFlags(matchFlags, conn, startingRecNo, numResults);
		} catch (SQLException sqle) {
			throw new OMException(STRINGS[6], sqle);
		} finally {
			closeConnection(conn);
		}

	}

	public static Records doGetByFlags(int matchFlags, Connection conn, int startingRecNo, int numResults) throws OMException, OMNotFoundException {
		PreparedStatement stmt = null;

		try {
			stmt = prepareSelectStatement(conn, SELECT_ALL_BY_FLAGS_STATEMENT);

			// getParameterMetaData is an extra driver call, made only when debug logging is on.
			if (logger.isDebugEnabled()) {
				logger.debug(STRINGS[3]
								+ SELECT_ALL_BY_FLAGS_STATEMENT);
				logger.debug(STRINGS[5]
						+ stmt.getParameterMetaData().getParameterCount());
			}

			// Binds matchFlags to both parameters; doGetByNotFlags prepares the same statement and
			// binds 0 as the second. With matchFlags 8 the pair is (8, 8) here and (8, 0) there.
			stmt.setInt(1, matchFlags);
			stmt.setInt(2, matchFlags);

			Records records = _doMultipleSelect(new SetPeer(), stmt,
					startingRecNo, numResults);

			return records;
		} catch (SQLException e) {
			throw new OMException(STRINGS[4], e);
		} finally {
			closePreparedStmt(stmt);

		}

	}

	/**
	 * Get set records not matching the given flags.
	 * 
	 * @param matchFlags
	 *            Flags to NOT match.
	 * @param startingRecNo
	 *            First record to return.
	 * @param numResults
	 *            Number of records to return, could return less.
	 */
	public static Records doGetByNotFlags(int matchFlags, int startingRecNo, int numResults) throws OMException, OMNotFoundException {
		Connection conn = null;

		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetByNotFlags(matchFlags, conn, startingRecNo, numResults);
		} catch (SQLException sqle) {
			throw new OMException(STRINGS[6], sqle);
		} finally {
			closeConnection(conn);
		}

	}

	public static Records doGetByNotFlags(int matchFlags, Connection conn, int startingRecNo, int numResults) throws OMException, OMNotFoundException {
		PreparedStatement stmt = null;

		try {
			stmt = prepareSelectStatement(conn, SELECT_ALL_BY_FLAGS_STATEMENT);

			if (logger.isDebugEnabled()) {
				logger.debug(STRINGS[3]
								+ SELECT_ALL_BY_FLAGS_STATEMENT);
				logger.debug(STRINGS[5]
						+ stmt.getParameterMetaData().getParameterCount());
			}

			// The second parameter of 0 is the only difference from doGetByFlags.
			stmt.setInt(1, matchFlags);
			stmt.setInt(2, 0);

			Records records = _doMultipleSelect(new SetPeer(), stmt,
					startingRecNo, numResults);

			return records;
		} catch (SQLException e) {
			throw new OMException(STRINGS[4], e);
		} finally {
			closePreparedStmt(stmt);

		}

	}

	/**
	 * Sets or clears the deleted flag of a set and commits.
	 * 
	 * @param setID
	 *            set to set isDeleted flags for
	 * @param hostID
	 *            host to set params for
	 * @param isDeleted
	 *            boolean, true if object is now deleted, false for recover
	 * @throws OMException
	 * @throws OMNotFoundException
	 */
	public static void doSetSetIsDeleted(long setID, UUID hostID,
			boolean isDeleted) throws OMException, OMNotFoundException {
		Connection conn = null;

		try {
			conn = DataEngine.getEmbeddedConnection();
			doSetSetIsDeleted(setID, hostID, isDeleted, conn);
			// Commit follows the update and precedes closing, so the change is kept; if the update
			// throws, commit is skipped. The connection-taking overload never commits and leaves
			// that to its caller.
			conn.commit();
		} catch (SQLException sqle) {
			throw new OMException(SetPeer.STRINGS[6], sqle);
		} finally {
			closeConnection(conn);
		}

	}

	/**
	 * Sets or clears the deleted flag of a set on the given connection.
	 * 
	 * @param setID
	 *            set to set isDeleted flags for
	 * @param hostID
	 *            host to set params for
	 * @param isDeleted
	 *            boolean, true if object is now deleted, false for recover
	 */
	public static void doSetSetIsDeleted(long setID, UUID hostID,
			boolean isDeleted, Connection conn) throws OMException,
			OMNotFoundException {
		PreparedStatement stmt = null;

		try {
			// isDeleted picks the statement; both take the same four parameters, so the binding
			// below is shared.
			if (isDeleted) {
				stmt = prepareStatement(conn, SET_SET_FLAGS_STATEMENT);
			} else {
				stmt = prepareStatement(conn, UNSET_SET_FLAGS_STATEMENT);
			}

			// 8 is the same literal setup places in the flag conditions of the key and listing
			// selects and in the statement that clears the flag everywhere.
			stmt.setInt(1, 8);
			stmt.setLong(2, setID);
			stmt.setLong(3, hostID.getMostSignificantBits());
			stmt.setLong(4, hostID.getLeastSignificantBits());
			// The row count is not checked here, so an unknown set id or host completes without an
			// exception, unlike doChangeUsage.
			stmt.executeUpdate();

		} catch (SQLException sqle) {
			throw new OMException(SetPeer.STRINGS[7], sqle);
		} finally {
			closePreparedStmt(stmt);
		}
	}

	/**
	 * Loads the disk usage of a previously lazy loaded set object.
	 */
	public static Set doLoadUsageAndQuota(Set set) throws OMException, OMNotFoundException {
		Connection conn = null;

		try {
			conn = DataEngine.getEmbeddedConnection();
			return doLoadUsageAndQuota(set, conn);
		} catch (SQLException sqle) {
			throw new OMException(STRINGS[8], sqle);
		} finally {
			// commitAndCloseConnection runs in finally on every path, including when the lookup
			// throws.
			commitAndCloseConnection(conn);
		}

	}

	/**
	 * Loads the disk usage of a previously lazy loaded set object.
	 */
	public static Set doLoadUsageAndQuota(Set set, Connection conn) throws OMException, OMNotFoundException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only the disk usage is refreshed, on the given set itself, which is then returned;
			// if no row matches the key, the exception from getOMNFE is thrown.
			stmt = prepareStatement(conn, LOAD_USAGE_STATEMENT);

			stmt.setLong(1, set.getSetID());
			stmt.setLong(2, set.getHost().getHostID().getMostSignificantBits());
			stmt.setLong(3, set.getHost().getHostID().getLeastSignificantBits());

			rs = stmt.executeQuery();

			if (rs.next()) {
				set.setDiskUsage(rs.getLong(DISK_USAGE_COL));
			} else {
				throw Peer.getOMNFE();
			}

		} catch (SQLException sqle) {
			throw new OMException(STRINGS[51], sqle);
		} finally {
			closeResultSet(rs);
			closePreparedStmt(stmt);
		}
		return set;
	}

	/**
	 * Changes the disk usage of a set by the given delta.
	 */
	public static void doChangeUsage(Set set, long sizeDelta) throws OMException, OMNotFoundException {
		Connection conn = null;

		try {
			conn = DataEngine.getEmbeddedConnection();
			doChangeUsage(set, sizeDelta, conn);
		} catch (SQLException sqle) {
			throw new OMException(STRINGS[52], sqle);
		} finally {
			// As in doLoadUsageAndQuota, commitAndCloseConnection runs in finally whether or not
			// the update succeeded.
			commitAndCloseConnection(conn);
		}

	}

	/**
	 * Changes the disk usage of a set by the given delta.
	 */
	public static void doChangeUsage(Set set, long sizeDelta, Connection conn) throws OMException, OMNotFoundException {
		PreparedStatement stmt = null;

		try {
			stmt = prepareStatement(conn, CHANGE_USAGE_STATEMENT);

			// As in the flag updates, the value comes first and the key takes parameters 2 to 4.
			stmt.setLong(1, sizeDelta);
			stmt.setLong(2, set.getSetID());
			stmt.setLong(3, set.getHost().getHostID().getMostSignificantBits());
			stmt.setLong(4, set.getHost().getHostID().getLeastSignificantBits());

			int numRows = stmt.executeUpdate();

			// Zero updated rows means no set matched the id and host, which is reported as not
			// found rather than ignored.
			if (numRows < 1) {
				throw Peer.getOMNFE();
			}

		} catch (SQLException sqle) {
			throw new OMException(STRINGS[48], sqle);
		} finally {
			closePreparedStmt(stmt);
		}

	}

	/**
	 * Unsets the delete flag on all sets.
	 */
	protected static void doUnsetAllDeletedFlags() throws OMException {
		Connection conn = null;

		try {
			conn = DataEngine.getEmbeddedConnection();
			doUnsetAllDeletedFlags(conn);
		} catch (SQLException sqle) {
			throw new OMException(STRINGS[0], sqle);
		} finally {
			commitAndCloseConnection(conn);
		}

	}

	/**
	 * Unsets the delete flag on all sets.
	 */
	protected static void doUnsetAllDeletedFlags(Connection conn) throws OMException {
		PreparedStatement stmt = null;

		try {
			// Nothing is bound, because the statement has no key and no parameter.
			stmt = prepareStatement(conn, UNSET_ALL_DELETED_FLAGS_STATMENT);

			stmt.executeUpdate();

		} catch (SQLException sqle) {
			throw new OMException(STRINGS[14], sqle);
		} finally {
			closePreparedStmt(stmt);
		}
	}

	/**
	 * Does a pk find on the given set object.
	 */
	protected BaseSet doGetByPK(BaseSet set) throws OMException, OMNotFoundException {
		// Instance counterpart for an existing object: set must already hold its id and host, and
		// the columns are filled into that same object.
		Connection conn = null;

		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetByPK(set, conn);
		} catch (SQLException sqle) {
			throw new OMException(STRINGS[6], sqle);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * Does a pk find on the given set object.
	 */
	protected BaseSet doGetByPK(BaseSet set, Connection conn) throws OMException, OMNotFoundException {
		PreparedStatement stmt = null;

		try {
			// Same statement and binding as the static doGetByPK, applied to the caller's object
			// instead of a new Set.
			stmt = prepareSelectStatement(conn, SELECT_PK_STATEMENT);
			set = doGetByPKPS(set, stmt);
		} catch (SQLException e) {
			throw new OMException(STRINGS[16], e);
		} finally {
			closePreparedStmt(stmt);
		}

		return set;
	}

	/**
	 * Does a pk find on the given set object, including deleted ones.
	 */
	protected BaseSet doGetByPKIncludeDeleted(BaseSet set) throws OMException, OMNotFoundException {
		Connection conn = null;

		try {
			conn = DataEngine.getEmbeddedConnection();
			return doGetByPKIncludeDeleted(set, conn);
		} catch (SQLException sqle) {
			throw new OMException(STRINGS[6], sqle);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * Does a pk find on the given set object, including deleted ones.
	 */
	protected BaseSet doGetByPKIncludeDeleted(BaseSet set, Connection conn)
			throws OMException, OMNotFoundException {
		PreparedStatement stmt = null;

		try {
			stmt = prepareSelectStatement(conn,
					SELECT_PK_INCLUDE_DELETED_STATEMENT);
			// The result is not assigned, but doGetByPKPS fills and returns the same object it was
			// given, so returning set gives the same reference.
			doGetByPKPS(set, stmt);
		} catch (SQLException e) {
			throw new OMException(STRINGS[16], e);
		} finally {
			closePreparedStmt(stmt);
		}

		return set;
	}

	/**
	 * First decoding step: a single character string gets its character
	 * xored with a fixed key.
	 */
	private static char[] unmask(String text) {
		// Only a one-character string is changed, its single char xored with 0x2d; any other
		// length comes back as its characters untouched, and decode is applied in every case.
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2d;
		}
		return chars;
	}

	/**
	 * Second decoding step: every character is xored with a five byte
	 * rotating key.
	 */
	private static String decode(char[] chars) {
		// The key cycles with the index modulo 5, so index 7 uses case 2 and key 22; the array
		// from unmask is changed in place.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 4;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 97;
					break;
				default:
					key = 45;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

}
