/*
 * Maps rows of the host table to Host and BaseHost objects and back over JDBC, joining the volume
 * table for most reads. The static block at the end of the class unmasks the SQL fragments and
 * column names, joins each column name to TABLE_NAME, sets numColumns and then calls setup(),
 * which builds every fixed SQL string once into static fields. The public methods mostly come in
 * pairs: one opens an embedded connection from DataEngine, delegates and closes it (committing for
 * writes), the other works on a caller's Connection and closes only its own statement. Reads fill
 * objects through rs2Obj and writes bind values through obj2Statement, while doGetByHostsFilter
 * alone builds its SQL per call.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Instances hold no fields of their own: all SQL text and column names are static and built once
 * at class load, and instances such as those handed to _doMultipleSelect supply the overridden
 * row-mapping methods rs2Obj, obj2Statement and psSetPK.
 */
public class HostPeer extends Peer {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Only used for debug output, and every call site checks isDebugEnabled first, so the message
	 * strings are never concatenated while debug logging is off.
	 */
	private static Logger logger = Logger.getLogger(com.dalralin.backup.server.om.HostPeer.class.getName());

	/**
	 * Bare column names, filled by the static block; rs2Obj and doLoadUsageAndQuota read
	 * result-set columns by these names, and the builders for description, flags, disk usage,
	 * public key and last-backup fields put these bare forms into their text.
	 */
	protected static String TABLE_NAME;
	protected static String HOST_ID_MOST_COL;
	protected static String HOST_ID_LEAST_COL;
	protected static String VOLUME_ID_MOST_COL;
	protected static String VOLUME_ID_LEAST_COL;
	protected static String HOST_NAME_COL;
	protected static String LAST_SET_ID_COL;
	protected static String HOST_TYPE_COL;
	protected static String QUOTA_COL;
	protected static String DISK_USAGE_COL;
	protected static String MODULUS_COL;
	protected static String PUBLIC_EXPONENT_COL;
	protected static String FLAGS_COL;
	protected static String LAST_BACKUP_TASK_FINISH_TIME_COL;
	protected static String LAST_BACKUP_TASK_FINISH_STATE_COL;
	protected static String LAST_BACKUP_TASK_TASK_RUN_ID_COL;
	protected static String DESCRIPTION_COL;
	protected static String REMOTE_PORT_COL; 
	protected static String TIMEOUT_COL;
	
	/**
	 * Each is TABLE_NAME joined to the matching bare column name in the static block; the query
	 * builders in setup() and doGetByHostsFilter use these joined forms, while result-set reads
	 * use the bare _COL names.
	 */
	protected static String HOST_ID_MOST;
	protected static String HOST_ID_LEAST;
	protected static String VOLUME_ID_MOST;
	protected static String VOLUME_ID_LEAST;
	protected static String HOST_NAME;
	protected static String LAST_SET_ID;
	protected static String HOST_TYPE;
	protected static String QUOTA;
	protected static String DISK_USAGE;
	protected static String MODULUS;
	protected static String PUBLIC_EXPONENT;
	protected static String FLAGS;
	protected static String LAST_BACKUP_TASK_FINISH_TIME;
	protected static String LAST_BACKUP_TASK_FINISH_STATE;
	protected static String LAST_BACKUP_TASK_TASK_RUN_ID;
	protected static String DESCRIPTION;
	protected static String REMOTE_PORT; 
	protected static String TIMEOUT;
	
	/**
	 * Set to 16 in the static block before setup() sizes COLUMNS with it; it counts only the
	 * non-key columns, since the two host ID halves are appended to INSERT_STATEMENT separately
	 * after them.
	 */
	protected static int numColumns;
	protected static String[] COLUMNS;
	protected static String WHERE_CLAUSE;  
	protected static String DELETE_PK_WHERE_CLAUSE;
	protected static String SELECT_PK_WHERE_CLAUSE;
	protected static String SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE;

	/**
	 * Private unlike its neighbours, so subclasses reach the insert text only through
	 * getINSERT_STATEMENT().
	 */
	private static String INSERT_STATEMENT;
	protected static String UPDATE_STATEMENT;
	protected static String DELETE_STATEMENT;
	protected static String SELECT_STATEMENT;
	protected static String SELECT_PK_STATEMENT; 
	protected static String SELECT_PK_INCLUDE_DELETED_STATEMENT;
	protected static String SELECT_HOST_NAME_STATEMENT;
	protected static String SELECT_DESCRIPTION_STATEMENT;
	protected static String SELECT_BY_VOLUME_STATEMENT;
	protected static String SELECT_BY_MODULUS_AND_PUBLIC_EXPONENT_STATEMENT;
	protected static String SELECT_BY_HOST_NAME_EXCLUDE_HOST_ID_STATEMENT;
	protected static String SELECT_BY_DESCRIPTION_EXCLUDE_HOST_ID_STATEMENT;
	protected static String SELECT_ALL_ORDER_BY_HOST_NAME_STATEMENT;
	protected static String SELECT_ALL_ORDER_BY_DESCRIPTION_STATEMENT;
	protected static String SELECT_ALL_BY_USER_STATEMENT;
	protected static String SELECT_ALL_BY_FLAGS_STATEMENT;
	
	protected static String SET_DESCRIPTION_STATEMENT;
	protected static String SET_HOST_FLAGS_STATEMENT;
	protected static String UNSET_HOST_FLAGS_STATEMENT;
	protected static String SELECT_COUNT_HOSTS_BY_TYPE;
	protected static String SELECT_COUNT_HOSTS_BY_VOLUME;
	protected static String SELECT_COUNT_HOSTS_BY_VOLUME_AND_TYPE;
	protected static String SELECT_COUNT_HOSTS_BY_VOLUME_AND_FLAGS;

	/**
	 * Each of these except SET_NULL_DESCRIPTION_TO_HOST_NAME_STATEMENT and
	 * CONVERT_LINUX_CONTROL_PANEL_HOST_TYPE_HOSTS_STATEMENT is run with a host ID bound; those two
	 * are executed with no bound parameters at all.
	 */
	protected static String LOAD_USAGE_AND_QUOTA_STATEMENT;
	protected static String CHANGE_USAGE_STATEMENT;
	protected static String SET_PUBLIC_KEY_STATEMENT;
	protected static String SET_NULL_DESCRIPTION_TO_HOST_NAME_STATEMENT;
	protected static String SYNC_DISK_USAGE_WITH_SETS_STATEMENT;
	protected static String UPDATE_LAST_BACKUP_TASK_FIELDS_STATEMENT;
	protected static String CONVERT_LINUX_CONTROL_PANEL_HOST_TYPE_HOSTS_STATEMENT;

	/**
	 * Run by doUnsetAllDeletedFlags with no parameters; its text embeds the literal 8, the same
	 * flag value doSetHostIsDeleted passes to doSetHostFlags.
	 */
	private static String UNSET_ALL_DELETED_FLAGS_STATMENT;
	
	/**
	 * Prefixes for the query doGetByHostsFilter assembles per call; they name only the host ID
	 * columns, the second also VolumePeer.VOLUME_NAME, because full rows are loaded afterwards by
	 * primary key.
	 */
	protected static String OPTIMIZED_FILTER_SELECT_STATEMENT;
	protected static String OPTIMIZED_FILTER_SELECT_WITH_VOLUME_NAME_STATEMENT;

	/**
	 * Creates a new Host with the requested ID and lets the BaseHost overload bind and fill it, so
	 * every call returns a fresh object even when one statement is reused, as doGetByHostsFilter
	 * does inside its loop.
	 */
	private static Host doGetByPKPS(UUID hostID, PreparedStatement preparedStatement) throws OMException, OMNotFoundException {
		Host obj = new Host(hostID);
		doGetByPKPS(obj, preparedStatement);
		return obj;
	}

	/**
	 * Binds the host ID as parameters 1 and 2, most then least significant bits, and lets
	 * _doSelect fill obj, so any statement passed here must expect the key in those two positions.
	 * A null ID is refused before the statement is touched. The statement is never closed here;
	 * the caller that prepared it closes it.
	 */
	private static BaseHost doGetByPKPS(BaseHost obj, PreparedStatement preparedStatement) throws OMException, OMNotFoundException {
		if (obj.getHostID() == null) {
			throw new OMException(decodedStrings[59]);
		}
		if (logger.isDebugEnabled()) {
			logger.debug(decodedStrings[60] + obj.getHostID().toString());
		}
		try {
			preparedStatement.setLong(1, obj.getHostID().getMostSignificantBits());
			preparedStatement.setLong(2, obj.getHostID().getLeastSignificantBits());
			_doSelect(obj, preparedStatement);
			return obj;
		} catch (SQLException e) {
			throw new OMException(decodedStrings[58], e);
		}
	}

    /**
     * Unmasks one character with a key chosen by its index modulo 5, so the key repeats every five
     * characters: index 7 gives 7 % 5 = 2 and takes the third case, index 10 wraps back to case 0.
     * Applying it twice at the same index restores the character, because XOR with the same key
     * cancels.
     */
    private static char xorChar(char _c, int _i) {
        switch (_i % 5) {
            case 0:
                return (char) (_c ^ 72);
            case 1:
                return (char) (_c ^ 124);
            case 2:
                return (char) (_c ^ 97);
            case 3:
                return (char) (_c ^ 87);
            default:
                return (char) (_c ^ 57);
        }
    }
	
	/**
	 * Assembles every fixed SQL string by concatenation only, so it must run after the static
	 * block has filled decodedStrings, TABLE_NAME and the joined column names; it is that block's
	 * last step. Reading VolumePeer, UserHostPermissionsPeer and SetPeer static names here makes
	 * those classes initialize during this class's initialization.
	 */
	protected static void setup() {
		HostPeer obj = new HostPeer();

		// COLUMNS holds the sixteen non-key columns in the order INSERT_STATEMENT names them and
		// obj2Statement binds parameters 1 to 16; keep all three in the same order when adding or
		// moving a column.
		COLUMNS = new String[numColumns];
		COLUMNS[0] = VOLUME_ID_MOST;
		COLUMNS[1] = VOLUME_ID_LEAST;
		COLUMNS[2] = HOST_NAME;
		COLUMNS[3] = LAST_SET_ID;
		COLUMNS[4] = HOST_TYPE;
		COLUMNS[5] = QUOTA;
		COLUMNS[6] = DISK_USAGE;
		COLUMNS[7] = MODULUS;
		COLUMNS[8] = PUBLIC_EXPONENT;
		COLUMNS[9] = FLAGS;
		COLUMNS[10] = LAST_BACKUP_TASK_FINISH_TIME;
		COLUMNS[11] = LAST_BACKUP_TASK_FINISH_STATE;
		COLUMNS[12] = LAST_BACKUP_TASK_TASK_RUN_ID;
		COLUMNS[13] = DESCRIPTION;
		COLUMNS[14] = REMOTE_PORT;
		COLUMNS[15] = TIMEOUT;

		// The where clauses are assigned before the statements concatenated from them,
		// DELETE_STATEMENT and SELECT_PK_INCLUDE_DELETED_STATEMENT; concatenating a field that is
		// still null would insert the text null into the SQL.
		WHERE_CLAUSE = initWhereClause();
		SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();
		UPDATE_STATEMENT = initUpdateStatement(obj);
		SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE = initSelectPKIncludeDeletedWhereClause();
		DELETE_PK_WHERE_CLAUSE = initDeletePKWhereClause();
		DELETE_STATEMENT = decodedStrings[12] + TABLE_NAME + " " + DELETE_PK_WHERE_CLAUSE;
		// Names this table and VolumePeer.TABLE_NAME; most queries below extend it, which is why
		// rs2Obj can fill the Volume from the same row, and it must be assigned before any of
		// them.
		SELECT_STATEMENT = decodedStrings[27] + TABLE_NAME + decodedStrings[52] + VolumePeer.TABLE_NAME;
		// The column list ends with the host ID halves after the sixteen COLUMNS entries, matching
		// obj2Statement, which binds them as parameters 17 and 18.
		INSERT_STATEMENT = decodedStrings[50] + TABLE_NAME + decodedStrings[40] + VOLUME_ID_MOST + decodedStrings[52]
				+ VOLUME_ID_LEAST + decodedStrings[52] + HOST_NAME + decodedStrings[52] + LAST_SET_ID + decodedStrings[52]
				+ HOST_TYPE + decodedStrings[52] + QUOTA + decodedStrings[52] + DISK_USAGE + decodedStrings[52] + MODULUS
				+ decodedStrings[52] + PUBLIC_EXPONENT + decodedStrings[52] + FLAGS + decodedStrings[52]
				+ LAST_BACKUP_TASK_FINISH_TIME + decodedStrings[52] + LAST_BACKUP_TASK_FINISH_STATE + decodedStrings[52]
				+ LAST_BACKUP_TASK_TASK_RUN_ID + decodedStrings[52] + DESCRIPTION + decodedStrings[52] + REMOTE_PORT
				+ decodedStrings[52] + TIMEOUT + decodedStrings[52] + HOST_ID_MOST + decodedStrings[52] + HOST_ID_LEAST
				+ " " + decodedStrings[30];
		// Built by the inherited initSelectPKStatement; doGetByPKPS, and through it
		// doGetByHostsFilter, bind the host ID as its first two parameters.
		SELECT_PK_STATEMENT = initSelectPKStatement(obj);
		SELECT_PK_INCLUDE_DELETED_STATEMENT = SELECT_STATEMENT + " " + SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE;
		// Both single-row lookups pair VolumePeer's volume ID columns with this table's and take
		// one string value, which doGetByDescription and doGetByHostName bind as parameter 1.
		SELECT_DESCRIPTION_STATEMENT = SELECT_STATEMENT + decodedStrings[24] + decodedStrings[45] + DESCRIPTION
				+ decodedStrings[55] + VolumePeer.VOLUME_ID_MOST + decodedStrings[5] + VOLUME_ID_MOST + decodedStrings[4]
				+ VolumePeer.VOLUME_ID_LEAST + decodedStrings[5] + VOLUME_ID_LEAST + decodedStrings[54] + DESCRIPTION + "";
		SELECT_HOST_NAME_STATEMENT = SELECT_STATEMENT + decodedStrings[18] + decodedStrings[45] + HOST_NAME
				+ decodedStrings[55] + VolumePeer.VOLUME_ID_MOST + decodedStrings[5] + VOLUME_ID_MOST + decodedStrings[4]
				+ VolumePeer.VOLUME_ID_LEAST + decodedStrings[5] + VOLUME_ID_LEAST + decodedStrings[54] + HOST_NAME + "";
		// Embeds FLAGS with the literal 8, the flag doSetHostIsDeleted sets, before the volume ID
		// halves that doGetByVolume binds as parameters 1 and 2; the text ends with
		// VolumePeer.VOLUME_NAME.
		SELECT_BY_VOLUME_STATEMENT = SELECT_STATEMENT + " " + decodedStrings[6] + decodedStrings[33] + FLAGS
				+ decodedStrings[52] + 8 + decodedStrings[13] + VOLUME_ID_MOST + decodedStrings[7] + VOLUME_ID_LEAST
				+ decodedStrings[7] + VolumePeer.VOLUME_ID_MOST + decodedStrings[5] + VOLUME_ID_MOST + decodedStrings[4]
				+ VolumePeer.VOLUME_ID_LEAST + decodedStrings[5] + VOLUME_ID_LEAST + decodedStrings[54]
				+ VolumePeer.VOLUME_NAME + "";
		// Same shape as the by-volume query with MODULUS and PUBLIC_EXPONENT in place of the
		// volume ID halves; doGetByModulusAndPublicExponent binds the modulus bytes as 1 and the
		// exponent as 2.
		SELECT_BY_MODULUS_AND_PUBLIC_EXPONENT_STATEMENT = SELECT_STATEMENT + " " + decodedStrings[6] + decodedStrings[33]
				+ FLAGS + decodedStrings[52] + 8 + decodedStrings[13] + MODULUS + decodedStrings[7] + PUBLIC_EXPONENT
				+ decodedStrings[7] + VolumePeer.VOLUME_ID_MOST + decodedStrings[5] + VOLUME_ID_MOST + decodedStrings[4]
				+ VolumePeer.VOLUME_ID_LEAST + decodedStrings[5] + VOLUME_ID_LEAST + decodedStrings[54] + MODULUS + "";
		// Both exclude-host statements take the value first and the host ID halves next, which the
		// ExcludeHost methods bind as parameters 1, 2 and 3 in that order; both end with MODULUS.
		SELECT_BY_HOST_NAME_EXCLUDE_HOST_ID_STATEMENT = SELECT_STATEMENT + " " + decodedStrings[24] + HOST_NAME
				+ decodedStrings[29] + HOST_ID_MOST + decodedStrings[46] + HOST_ID_LEAST + decodedStrings[22]
				+ VolumePeer.VOLUME_ID_MOST + decodedStrings[5] + VOLUME_ID_MOST + decodedStrings[4]
				+ VolumePeer.VOLUME_ID_LEAST + decodedStrings[5] + VOLUME_ID_LEAST + decodedStrings[54] + MODULUS + "";
		SELECT_BY_DESCRIPTION_EXCLUDE_HOST_ID_STATEMENT = SELECT_STATEMENT + " " + decodedStrings[24] + DESCRIPTION
				+ decodedStrings[29] + HOST_ID_MOST + decodedStrings[46] + HOST_ID_LEAST + decodedStrings[22]
				+ VolumePeer.VOLUME_ID_MOST + decodedStrings[5] + VOLUME_ID_MOST + decodedStrings[4]
				+ VolumePeer.VOLUME_ID_LEAST + decodedStrings[5] + VOLUME_ID_LEAST + decodedStrings[54] + MODULUS + "";
		// Neither of these takes a parameter; they share the FLAGS-with-8 text and the volume
		// pairing and differ only in the final column, HOST_NAME or DESCRIPTION.
		SELECT_ALL_ORDER_BY_HOST_NAME_STATEMENT = SELECT_STATEMENT + " " + decodedStrings[6] + decodedStrings[33] + FLAGS
				+ decodedStrings[52] + 8 + decodedStrings[13] + VolumePeer.VOLUME_ID_MOST + decodedStrings[5]
				+ VOLUME_ID_MOST + decodedStrings[4] + VolumePeer.VOLUME_ID_LEAST + decodedStrings[5] + VOLUME_ID_LEAST
				+ decodedStrings[54] + HOST_NAME + "";
		SELECT_ALL_ORDER_BY_DESCRIPTION_STATEMENT = SELECT_STATEMENT + " " + decodedStrings[6] + decodedStrings[33]
				+ FLAGS + decodedStrings[52] + 8 + decodedStrings[13] + VolumePeer.VOLUME_ID_MOST + decodedStrings[5]
				+ VOLUME_ID_MOST + decodedStrings[4] + VolumePeer.VOLUME_ID_LEAST + decodedStrings[5] + VOLUME_ID_LEAST
				+ decodedStrings[54] + DESCRIPTION + "";

		// Adds UserHostPermissionsPeer's table; its user ID columns come first in the appended
		// text, which is why doGetAllByUser binds the user ID as parameters 1 and 2, followed by
		// the host pairing, the volume pairing and the FLAGS-with-8 text.
		StringBuffer stmt = new StringBuffer(SELECT_STATEMENT);
		stmt.append(decodedStrings[49]);
		stmt.append(UserHostPermissionsPeer.TABLE_NAME);
		stmt.append(" ");
		stmt.append(decodedStrings[6]);
		stmt.append(UserHostPermissionsPeer.USER_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(UserHostPermissionsPeer.USER_ID_LEAST);
		stmt.append(decodedStrings[7]);
		stmt.append(UserHostPermissionsPeer.HOST_ID_MOST);
		stmt.append(decodedStrings[5]);
		stmt.append(HOST_ID_MOST);
		stmt.append(decodedStrings[4]);
		stmt.append(UserHostPermissionsPeer.HOST_ID_LEAST);
		stmt.append(decodedStrings[5]);
		stmt.append(HOST_ID_LEAST);
		stmt.append(decodedStrings[4]);
		stmt.append(VolumePeer.VOLUME_ID_MOST);
		stmt.append(decodedStrings[5]);
		stmt.append(VOLUME_ID_MOST);
		stmt.append(decodedStrings[4]);
		stmt.append(VolumePeer.VOLUME_ID_LEAST);
		stmt.append(decodedStrings[5]);
		stmt.append(VOLUME_ID_LEAST);
		stmt.append(decodedStrings[4]);
		stmt.append(decodedStrings[33] + FLAGS + decodedStrings[52] + 8 + decodedStrings[17]);
		stmt.append(decodedStrings[54] + HOST_NAME + "");
		SELECT_ALL_BY_USER_STATEMENT = stmt.toString();

		// FLAGS appears once between two fragments, and this one text serves both doGetByFlags and
		// doGetByNotFlags, which bind two int parameters: flags twice, or flags and then 0.
		stmt = new StringBuffer(SELECT_STATEMENT);
		stmt.append(" ");
		stmt.append(decodedStrings[6]);
		stmt.append(decodedStrings[32] + FLAGS + decodedStrings[19]);
		stmt.append(decodedStrings[28]);
		stmt.append(decodedStrings[4]);
		stmt.append(VolumePeer.VOLUME_ID_MOST);
		stmt.append(decodedStrings[5]);
		stmt.append(VOLUME_ID_MOST);
		stmt.append(decodedStrings[4]);
		stmt.append(VolumePeer.VOLUME_ID_LEAST);
		stmt.append(decodedStrings[5]);
		stmt.append(VOLUME_ID_LEAST);
		stmt.append(decodedStrings[10]);
		SELECT_ALL_BY_FLAGS_STATEMENT = stmt.toString();

		// Starts from HOST_NAME instead of SELECT_STATEMENT and names only this table;
		// doCountHostsByVolumeAndFlags binds flags twice and then the volume ID halves, the order
		// FLAGS, VOLUME_ID_MOST and VOLUME_ID_LEAST are appended here.
		stmt = new StringBuffer(decodedStrings[36]);
		stmt.append(HOST_NAME);
		stmt.append(decodedStrings[10]);
		stmt.append(decodedStrings[38]);
		stmt.append(TABLE_NAME);
		stmt.append(" ");
		stmt.append(decodedStrings[6]);
		stmt.append(decodedStrings[32] + FLAGS + decodedStrings[19]);
		stmt.append(decodedStrings[28]);
		stmt.append(decodedStrings[4]);
		stmt.append(VOLUME_ID_MOST);
		stmt.append(decodedStrings[28]);
		stmt.append(decodedStrings[4]);
		stmt.append(VOLUME_ID_LEAST);
		stmt.append(decodedStrings[28]);
		stmt.append(decodedStrings[10]);
		SELECT_COUNT_HOSTS_BY_VOLUME_AND_FLAGS = stmt.toString();

		// Uses the bare DESCRIPTION_COL followed by the host ID pair; doSetDescription binds the
		// description as 1 and the host ID as 2 and 3.
		stmt = new StringBuffer(decodedStrings[41]);
		stmt.append(TABLE_NAME);
		stmt.append(decodedStrings[14]);
		stmt.append(DESCRIPTION_COL);
		stmt.append(decodedStrings[28]);
		stmt.append(decodedStrings[18]);
		stmt.append(HOST_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(HOST_ID_LEAST);
		stmt.append(decodedStrings[16]);
		SET_DESCRIPTION_STATEMENT = stmt.toString();

		// The set and unset variants differ only in the fragments around the second FLAGS_COL;
		// doSetHostFlags picks one by its boolean and binds the same three parameters to either,
		// the flag value and then the host ID halves.
		stmt = new StringBuffer(decodedStrings[41]);
		stmt.append(TABLE_NAME);
		stmt.append(decodedStrings[14]);
		stmt.append(FLAGS_COL);
		stmt.append(decodedStrings[23] + FLAGS_COL + decodedStrings[19]);
		stmt.append(decodedStrings[18]);
		stmt.append(HOST_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(HOST_ID_LEAST);
		stmt.append(decodedStrings[16]);
		SET_HOST_FLAGS_STATEMENT = stmt.toString();

		stmt = new StringBuffer(decodedStrings[41]);
		stmt.append(TABLE_NAME);
		stmt.append(decodedStrings[14]);
		stmt.append(FLAGS_COL);
		stmt.append(decodedStrings[26] + FLAGS_COL + decodedStrings[31]);
		stmt.append(decodedStrings[18]);
		stmt.append(HOST_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(HOST_ID_LEAST);
		stmt.append(decodedStrings[16]);
		UNSET_HOST_FLAGS_STATEMENT = stmt.toString();

		// One parameter, the host type, bound by doCountHostsByType; the count is read from column
		// 1 of the single result row.
		stmt = new StringBuffer(decodedStrings[36]);
		stmt.append(HOST_NAME);
		stmt.append(decodedStrings[10]);
		stmt.append(decodedStrings[38]);
		stmt.append(TABLE_NAME);
		stmt.append(decodedStrings[24]);
		stmt.append(HOST_TYPE);
		stmt.append(decodedStrings[21]);
		SELECT_COUNT_HOSTS_BY_TYPE = stmt.toString();

		// The volume ID halves are the only parameters here; the variant below adds HOST_TYPE
		// after them, so doCountHostsByVolumeAndType binds the type as parameter 3.
		stmt = new StringBuffer(decodedStrings[36]);
		stmt.append(HOST_NAME);
		stmt.append(decodedStrings[10]);
		stmt.append(decodedStrings[38]);
		stmt.append(TABLE_NAME);
		stmt.append(decodedStrings[24]);
		stmt.append(VOLUME_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(VOLUME_ID_LEAST);
		stmt.append(decodedStrings[20]);
		stmt.append("");
		SELECT_COUNT_HOSTS_BY_VOLUME = stmt.toString();

		stmt = new StringBuffer(decodedStrings[36]);
		stmt.append(HOST_NAME);
		stmt.append(decodedStrings[10]);
		stmt.append(decodedStrings[38]);
		stmt.append(TABLE_NAME);
		stmt.append(decodedStrings[24]);
		stmt.append(VOLUME_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(VOLUME_ID_LEAST);
		stmt.append(decodedStrings[20]);
		stmt.append(decodedStrings[4]);
		stmt.append(HOST_TYPE);
		stmt.append(decodedStrings[20]);
		stmt.append("");
		SELECT_COUNT_HOSTS_BY_VOLUME_AND_TYPE = stmt.toString();

		// Reads only DISK_USAGE_COL and QUOTA_COL for one host, letting doLoadUsageAndQuota
		// refresh those two values on a Host without reloading the whole row.
		stmt = new StringBuffer(decodedStrings[43]);
		stmt.append(DISK_USAGE_COL);
		stmt.append(decodedStrings[52]);
		stmt.append(QUOTA_COL);
		stmt.append(decodedStrings[42]);
		stmt.append(TABLE_NAME);
		stmt.append(decodedStrings[24]);
		stmt.append(HOST_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(HOST_ID_LEAST);
		stmt.append(decodedStrings[16]);
		LOAD_USAGE_AND_QUOTA_STATEMENT = stmt.toString();

		// DISK_USAGE_COL is appended twice with one fragment between, then the host ID pair;
		// doChangeUsage binds its delta as parameter 1 and the host ID as 2 and 3.
		stmt = new StringBuffer(decodedStrings[41]);
		stmt.append(TABLE_NAME);
		stmt.append(decodedStrings[14]);
		stmt.append(DISK_USAGE_COL);
		stmt.append(decodedStrings[5]);
		stmt.append(DISK_USAGE_COL);
		stmt.append(decodedStrings[35]);
		stmt.append(decodedStrings[18]);
		stmt.append(HOST_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(HOST_ID_LEAST);
		stmt.append(decodedStrings[16]);
		CHANGE_USAGE_STATEMENT = stmt.toString();

		// Binds the modulus bytes, the exponent and then the host ID halves; the FLAGS_COL text
		// embeds the literal 4, the same value getAllHostInitNotDoneHosts passes as its flag.
		stmt = new StringBuffer(decodedStrings[41]);
		stmt.append(TABLE_NAME);
		stmt.append(decodedStrings[14]);
		stmt.append(MODULUS_COL);
		stmt.append(decodedStrings[25]);
		stmt.append(PUBLIC_EXPONENT_COL);
		stmt.append(decodedStrings[25]);
		stmt.append(FLAGS_COL);
		stmt.append(decodedStrings[23] + FLAGS_COL + decodedStrings[52] + 4 + decodedStrings[11]);
		stmt.append(decodedStrings[18]);
		stmt.append(HOST_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(HOST_ID_LEAST);
		stmt.append(decodedStrings[16]);
		SET_PUBLIC_KEY_STATEMENT = stmt.toString();

		// SetPeer's host ID columns appear twice and this table's once, in the order SetPeer, this
		// table, SetPeer; doSyncDiskUsageWithSets therefore binds the same host ID into parameters
		// 1-2, 3-4 and 5-6.
		stmt = new StringBuffer(decodedStrings[41]);
		stmt.append(TABLE_NAME);
		stmt.append(decodedStrings[14]);
		stmt.append(DISK_USAGE_COL);
		stmt.append(decodedStrings[5]);
		stmt.append(decodedStrings[44]);
		stmt.append(SetPeer.DISK_USAGE_COL);
		stmt.append(decodedStrings[39]);
		stmt.append(SetPeer.TABLE_NAME);
		stmt.append(decodedStrings[18]);
		stmt.append(SetPeer.HOST_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(SetPeer.HOST_ID_LEAST);
		stmt.append(decodedStrings[16]);
		stmt.append("");
		stmt.append(decodedStrings[18]);
		stmt.append(HOST_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(HOST_ID_LEAST);
		stmt.append(decodedStrings[7]);
		stmt.append(decodedStrings[44]);
		stmt.append(SetPeer.DISK_USAGE_COL);
		stmt.append(decodedStrings[39]);
		stmt.append(SetPeer.TABLE_NAME);
		stmt.append(decodedStrings[18]);
		stmt.append(SetPeer.HOST_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(SetPeer.HOST_ID_LEAST);
		stmt.append(decodedStrings[16]);
		stmt.append(decodedStrings[37]);
		SYNC_DISK_USAGE_WITH_SETS_STATEMENT = stmt.toString();

		// Three columns then the host ID pair, five parameters in all, bound in this order by
		// doUpdateLastBackupTaskFields.
		UPDATE_LAST_BACKUP_TASK_FIELDS_STATEMENT = decodedStrings[41] + TABLE_NAME + decodedStrings[14]
				+ LAST_BACKUP_TASK_FINISH_TIME_COL + decodedStrings[25] + LAST_BACKUP_TASK_FINISH_STATE_COL
				+ decodedStrings[15] + LAST_BACKUP_TASK_TASK_RUN_ID_COL + decodedStrings[28] + decodedStrings[34]
				+ HOST_ID_MOST + decodedStrings[7] + HOST_ID_LEAST + decodedStrings[20];
		// Names DESCRIPTION_COL twice and HOST_NAME_COL once and binds nothing, so it is not
		// limited to one host by any parameter.
		SET_NULL_DESCRIPTION_TO_HOST_NAME_STATEMENT = decodedStrings[41] + TABLE_NAME + decodedStrings[14]
				+ DESCRIPTION_COL + decodedStrings[5] + HOST_NAME_COL + decodedStrings[34] + DESCRIPTION_COL
				+ decodedStrings[47];

		// StringBuffer.append(0) writes the int as the text 0; no parameters are bound, and
		// doConvertLinuxControlPanelHostTypeHosts runs the result with execute().
		stmt = new StringBuffer(decodedStrings[41]);
		stmt.append(TABLE_NAME);
		stmt.append(decodedStrings[14]);
		stmt.append(FLAGS_COL);
		stmt.append(decodedStrings[23] + FLAGS_COL + decodedStrings[52] + 32 + decodedStrings[11]);
		stmt.append(decodedStrings[52]);
		stmt.append(HOST_TYPE_COL);
		stmt.append(decodedStrings[5]);
		stmt.append(0);
		stmt.append(decodedStrings[18]);
		stmt.append(HOST_TYPE);
		stmt.append(decodedStrings[51]);
		CONVERT_LINUX_CONTROL_PANEL_HOST_TYPE_HOSTS_STATEMENT = stmt.toString();

		// No host ID is appended, so this update is not restricted to one host by any parameter;
		// it embeds the literal 8 inside the fragments around FLAGS_COL.
		stmt = new StringBuffer(decodedStrings[41]);
		stmt.append(TABLE_NAME);
		stmt.append(decodedStrings[14]);
		stmt.append(FLAGS_COL);
		stmt.append(decodedStrings[26] + FLAGS_COL + decodedStrings[53] + 8 + decodedStrings[48]);
		UNSET_ALL_DELETED_FLAGS_STATMENT = stmt.toString();

		stmt = new StringBuffer(decodedStrings[43]);
		stmt.append(HOST_ID_MOST).append("").append(HOST_ID_LEAST);
		stmt.append(decodedStrings[42]).append(TABLE_NAME);
		OPTIMIZED_FILTER_SELECT_STATEMENT = stmt.toString();

		// The volume-name variant also names VolumePeer.TABLE_NAME, whose volume ID columns
		// doGetByHostsFilter pairs with this table's when the filter orders by column 4.
		stmt = new StringBuffer(decodedStrings[43]);
		stmt.append(HOST_ID_MOST).append("").append(HOST_ID_LEAST);
		stmt.append("").append(VolumePeer.VOLUME_NAME);
		stmt.append(decodedStrings[42]).append(TABLE_NAME).append("").append(VolumePeer.TABLE_NAME);
		OPTIMIZED_FILTER_SELECT_WITH_VOLUME_NAME_STATEMENT = stmt.toString();
	}

	/**
	 * Initializes WHERE_CLAUSE.
	 *
	 * @return the WHERE_CLAUSE statement
	 */
	protected static String initWhereClause() {
		// Combines the host ID pair with the FLAGS-with-8 text; the inherited code reads it
		// through getWHERE_CLAUSE().
		StringBuffer stmt = new StringBuffer(decodedStrings[6]);

		// [CMP] Constructing WHERE_CLAUSE
		stmt.append(HOST_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(HOST_ID_LEAST);
		stmt.append(decodedStrings[20]);
		stmt.append(decodedStrings[4]);
		stmt.append(decodedStrings[33] + FLAGS + decodedStrings[52] + 8 + decodedStrings[67]);
		stmt.append("");
		return stmt.toString();
	}

	/**
	 * Initializes DELETE_PK_WHERE_CLAUSE.
	 *
	 * @return the WHERE_CLAUSE statement
	 */
	protected static String initDeletePKWhereClause() {
		// Only the host ID pair, with no FLAGS text, so DELETE_STATEMENT matches a host by key
		// alone and psSetPK's two parameters are all it needs.
		StringBuffer stmt = new StringBuffer(decodedStrings[6]);

		// [CMP] Constructing DELETE_PK_WHERE_CLAUSE
		stmt.append(HOST_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(HOST_ID_LEAST);
		stmt.append(decodedStrings[20]);
		stmt.append("");
		return stmt.toString();
	}

	/**
	 * Initializes SELECT_PK_WHERE_CLAUSE.
	 *
	 * @return the SELECT_PK_WHERE_CLAUSE statement
	 */
	protected static String initSelectPKWhereClause() {
		// Unlike initWhereClause, the FLAGS-with-8 text comes first here, and the volume pairing
		// follows the host ID pair so the joined volume row is selected too.
		StringBuffer stmt = new StringBuffer(decodedStrings[6]);

		// [CMP] Constructing SELECT_PK_WHERE_CLAUSE
		stmt.append(decodedStrings[33] + FLAGS + decodedStrings[52] + 8 + decodedStrings[67]);
		stmt.append(decodedStrings[4]);
		stmt.append(HOST_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(HOST_ID_LEAST);
		stmt.append(decodedStrings[7]);
		stmt.append(VolumePeer.VOLUME_ID_MOST);
		stmt.append(decodedStrings[5]);
		stmt.append(VOLUME_ID_MOST);
		stmt.append(decodedStrings[4]);
		stmt.append(VolumePeer.VOLUME_ID_LEAST);
		stmt.append(decodedStrings[5]);
		stmt.append(VOLUME_ID_LEAST);
		stmt.append("");
		return stmt.toString();
	}

	/**
	 * Initializes SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE.
	 *
	 * @return the SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE statement
	 */
	protected static String initSelectPKIncludeDeletedWhereClause() {
		// The only differences from initSelectPKWhereClause are the leading FLAGS-with-8 text and
		// the fragment joining it to the rest, both absent here; the host ID pair still comes
		// first as parameters 1 and 2.
		StringBuffer stmt = new StringBuffer(decodedStrings[6]);

		// [CMP] Constructing SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE
		stmt.append(HOST_ID_MOST);
		stmt.append(decodedStrings[7]);
		stmt.append(HOST_ID_LEAST);
		stmt.append(decodedStrings[7]);
		stmt.append(VolumePeer.VOLUME_ID_MOST);
		stmt.append(decodedStrings[5]);
		stmt.append(VOLUME_ID_MOST);
		stmt.append(decodedStrings[4]);
		stmt.append(VolumePeer.VOLUME_ID_LEAST);
		stmt.append(decodedStrings[5]);
		stmt.append(VOLUME_ID_LEAST);
		stmt.append("");
		return stmt.toString();
	}

	/**
	 * @return a new instance of a baseobject model.
	 */
	@Override
	protected BaseObject newObject() {
		// Overrides Peer's factory hook with a Host carrying a fresh ID from the no-argument UUID
		// constructor.
		return new Host(new UUID());
	}

	/**
	 * Assigns all column values to the preparedstatement, the primary key last.
	 *
	 * @param obj the BaseObject that contains the values.
	 * @throws SQLException all the jdbc exceptions.
	 */
	@Override
	protected void obj2Statement(BaseObject obj, PreparedStatement preparedStatement) throws SQLException {
		// Parameter order must follow INSERT_STATEMENT: sixteen data columns, then host ID most
		// and least as 17 and 18. The volume ID is taken from the attached Volume, and the modulus
		// is written as its two's-complement byte array, which rs2Obj turns back with new
		// BigInteger(byte[]).
		BaseHost val = (BaseHost) obj;
		preparedStatement.setLong(1, val.getVolume().getVolumeID().getMostSignificantBits());
		preparedStatement.setLong(2, val.getVolume().getVolumeID().getLeastSignificantBits());
		preparedStatement.setString(3, val.getHostName());
		preparedStatement.setLong(4, val.getLastSetID());
		preparedStatement.setInt(5, val.getHostType());
		preparedStatement.setLong(6, val.getQuota().getQuota());
		preparedStatement.setLong(7, val.getDiskUsage());
		preparedStatement.setBytes(8, val.getModulus().toByteArray());
		preparedStatement.setLong(9, val.getPublicExponent() );
		preparedStatement.setInt(10, val.getFlags() );
		// A missing finish time becomes SQL NULL typed as TIMESTAMP; otherwise the Date is
		// converted through getTime(), keeping millisecond precision.
		if (val.getLastBackupTaskFinishTime() != null) {
			preparedStatement.setTimestamp(11, new Timestamp(val.getLastBackupTaskFinishTime().getTime()));
		} else {
			preparedStatement.setNull(11, java.sql.Types.TIMESTAMP);
		}
		preparedStatement.setInt(12, val.getLastBackupTaskFinishState() );
		// -1 is the in-memory value for no run ID; it is written as SQL NULL, and rs2Obj maps NULL
		// back to -1, so the value survives a save and reload.
		if( val.getLastBackupTaskTaskRunID() == -1 )
		{
			preparedStatement.setNull(13, java.sql.Types.BIGINT );
		}else{
			preparedStatement.setLong(13, val.getLastBackupTaskTaskRunID() );
		}
		preparedStatement.setString(14,val.getDescription() );
		preparedStatement.setInt(15, val.getRemotePort() );
		preparedStatement.setInt(16, val.getTimeout() );
		preparedStatement.setLong(17, val.getHostID().getMostSignificantBits());
		preparedStatement.setLong(18, val.getHostID().getLeastSignificantBits());
	}

	/**
	 * Assigns datamember values to obj.
	 *
	 * @param obj object
	 * @param resultSet resultSet holding the host and volume columns.
	 * @throws OMException open Model exception.
	 * @throws SQLException all the jdbc exceptions.
	 */
	@Override
	protected void rs2Obj(BaseObject obj, ResultSet resultSet) throws OMException, SQLException {
		// Expects a joined row holding both host and volume columns: host fields are read by bare
		// column name, then the same ResultSet goes to the Volume's own peer for the volume part.
		// hostID is assigned to the field directly, without a setter.
		BaseHost val = (BaseHost) obj;
		// The Volume starts with a null ID and receives its ID and fields from its peer's rs2Obj
		// below; setVolume is called with this same object before and after that call.
		Volume volume = new Volume(null);
		Quota quota = new Quota();

		val.hostID =  new UUID(resultSet.getLong(HOST_ID_MOST_COL), resultSet.getLong(HOST_ID_LEAST_COL));
		val.setVolume( volume );
		val.setHostName(resultSet.getString(HOST_NAME_COL));
		val.setLastSetID(resultSet.getLong(LAST_SET_ID_COL));
		val.setHostType(resultSet.getInt(HOST_TYPE_COL));
		val.setDiskUsage(resultSet.getLong(DISK_USAGE_COL));
		// new BigInteger(byte[]) reads two's complement, the form obj2Statement wrote with
		// toByteArray; for example 65537 is stored as the three bytes 0x01 0x00 0x01 and read back
		// as 65537.
		val.setModulus( new BigInteger( resultSet.getBytes(MODULUS_COL)));
		val.setPublicExponent(resultSet.getLong(PUBLIC_EXPONENT_COL));
		val.setFlags(resultSet.getInt(FLAGS_COL));
		quota.setQuota( resultSet.getLong( QUOTA_COL ));
		val.setQuota( quota );
		val.setLastBackupTaskFinishTime(resultSet.getTimestamp(LAST_BACKUP_TASK_FINISH_TIME_COL));
		val.setLastBackupTaskFinishState(resultSet.getInt(LAST_BACKUP_TASK_FINISH_STATE_COL));

		// wasNull reports on the latest getter, here getInt of the finish state, so it must stay
		// directly after that call; getInt returns 0 for NULL, and this turns that case into -1.
		if (resultSet.wasNull()) {
			val.setLastBackupTaskFinishState(-1);
		}
		// Same pattern for the run ID: getLong returns 0 for NULL, so wasNull is checked at once
		// and -1L stored instead, mirroring what obj2Statement writes.
		val.setLastBackupTaskTaskRunID(resultSet.getLong(LAST_BACKUP_TASK_TASK_RUN_ID_COL));
		if( resultSet.wasNull() ){
			val.setLastBackupTaskTaskRunID(-1L);
		}
		val.setDescription(resultSet.getString(DESCRIPTION_COL));
		val.setRemotePort(resultSet.getInt(REMOTE_PORT_COL));
		val.setTimeout(resultSet.getInt(TIMEOUT_COL));

		// The volume peer reads its own columns from the current row of the same ResultSet, which
		// is why the host queries join the volume table.
		volume.getPeer().rs2Obj( volume, resultSet );
		
		val.setVolume( volume );

		// Called last, after every field including the volume is set, so the inherited hook marks
		// the object only once it is fully populated.
		markObjectSaved(obj);

	}

	/**
	 * Assigns primary key to preparedstatement. The ordinal string position of the primary key is the same as in the statement string.
	 *
	 * @param obj the BaseObject that contains the key assignment values.
	 * @throws SQLException all the jdbc exceptions.
	 */
	@Override
	protected void psSetPK(BaseObject obj, PreparedStatement preparedStatement) throws SQLException {
		// Binds the host ID as parameters 1 and 2, matching DELETE_PK_WHERE_CLAUSE, whose only
		// content is the host ID pair.
		BaseHost val = (BaseHost) obj;
		preparedStatement.setLong(1, val.getHostID().getMostSignificantBits());
		preparedStatement.setLong(2, val.getHostID().getLeastSignificantBits());
	}

	/**
	 * Getter for the database name.
	 *
	 * @return the database name
	 */
	@Override
	protected String getDATABASE_NAME() {
		// DATABASE_NAME is not declared in this class, so the inherited field is returned.
		return DATABASE_NAME;
	}

	/**
	 * Getter for table name.
	 *
	 * @return the table name
	 */
	@Override
	protected String getTABLE_NAME() {
		return TABLE_NAME;
	}

	/**
	 * Getter for the number of columns.
	 *
	 * @return the number of columns
	 */
	@Override
	protected int getNumColumns() {
		return numColumns;
	}

	/**
	 * Getter for the columns' array.
	 *
	 * @return the array of column names
	 */
	@Override
	protected String[] getCOLUMNS() {
		return COLUMNS;
	}

	/**
	 * Getter for the primary key.
	 *
	 * @return the column name of primary key
	 */
	@Override
	protected String getPRIMARYKEY() {
		// PRIMARYKEY is not declared in this class, so the inherited field is returned.
		return PRIMARYKEY;
	}

	/**
	 * Getter for the where clause statement.
	 *
	 * @return the where clause statement
	 */
	@Override
	protected String getWHERE_CLAUSE() {
		return WHERE_CLAUSE;
	}

	/**
	 * Getter for the where clause SELECT_PK_WHERE_CLAUSE.
	 *
	 * @return the where clause statement
	 */
	@Override
	protected String getSELECT_PK_WHERE_CLAUSE() {
		return SELECT_PK_WHERE_CLAUSE;
	}

	/**
	 * Getter for the insert statement.
	 *
	 * @return the insert statement
	 */
	@Override
	protected String getINSERT_STATEMENT() {
		return INSERT_STATEMENT;
	}

	/**
	 * Getter for the update statement.
	 *
	 * @return the update statement
	 */
	@Override
	protected String getUPDATE_STATEMENT() {
		return UPDATE_STATEMENT;
	}

	/**
	 * Getter for the delete statement.
	 *
	 * @return the delete statement
	 */
	@Override
	protected String getDELETE_STATEMENT() {
		return DELETE_STATEMENT;
	}

	/**
	 * Getter for the select statement.
	 *
	 * @return the select statement
	 */
	@Override
	protected String getSELECT_STATEMENT() {
		return SELECT_STATEMENT;
	}

	/**
	 * Getter for the select pk statement.
	 *
	 * @return the select pk statement
	 */
	@Override
	protected String getSELECT_PK_STATEMENT() {
		return SELECT_PK_STATEMENT;
	}

	/**
	 * Binds all eighteen parameters through obj2Statement and executes once; markObjectSaved runs
	 * only after a successful executeUpdate, since an SQLException leaves the method as
	 * OMException first. The affected row count is not checked.
	 */
	@Override
	protected void _doInsertPS(BaseObject obj, PreparedStatement preparedStatement) throws OMException {
		BaseHost val = (BaseHost) obj;
		try {
			obj2Statement(val, preparedStatement);
			preparedStatement.executeUpdate();
		} catch (SQLException e) {
			throw new OMException(decodedStrings[91], e);
		}
		markObjectSaved( obj );
	}

	/**
	 * Opens an embedded connection, delegates and closes it in finally; an SQLException caught
	 * here can only come from getEmbeddedConnection, because the delegate wraps its own as
	 * OMException, which passes through this catch.
	 */
	public static Host doGetByPK(UUID hostID) throws OMException, OMNotFoundException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doGetByPK(hostID, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * Prepares SELECT_PK_STATEMENT on the caller's connection and closes only the statement,
	 * leaving the connection open for the caller.
	 */
	public static Host doGetByPK(UUID hostID, Connection con) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_PK_STATEMENT);
			return HostPeer.doGetByPKPS(hostID, preparedStatement);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[74], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
	}

	/**
	 * Unlike doGetByPK, checks for a null connection and fails with OMException before delegating.
	 */
	public static Host doGetByPKIncludeDeleted(UUID hostID) throws OMException, OMNotFoundException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			if (con == null) {
				throw new OMException(decodedStrings[94]);
			}
			return HostPeer.doGetByPKIncludeDeleted(hostID, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * Uses SELECT_PK_INCLUDE_DELETED_STATEMENT, whose where clause lacks the FLAGS-with-8 text of
	 * the plain primary-key select; the key binding is identical.
	 */
	public static Host doGetByPKIncludeDeleted(UUID hostID, Connection con) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_PK_INCLUDE_DELETED_STATEMENT);
			return HostPeer.doGetByPKPS(hostID, preparedStatement);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[74], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
	}

	/**
	 * Connection-owning wrapper with the same open, delegate and close pattern as doGetByPK.
	 */
	public static Host doGetByDescription(String description) throws OMException, OMNotFoundException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doGetByDescription(description, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * Starts from a Host with a null ID; rs2Obj sets the real ID from the row when _doSelect finds
	 * one. The object is returned after the statement is closed in finally.
	 */
	public static Host doGetByDescription(String description, Connection con) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		Host obj = new Host(null);
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_DESCRIPTION_STATEMENT);
			preparedStatement.setString(1, description);
			_doSelect(obj, preparedStatement);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[89], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
		return obj;
	}

	/**
	 * Connection-owning wrapper around the lookup by host name below.
	 */
	public static Host doGetByHostName(String hostName) throws OMException, OMNotFoundException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doGetByHostName(hostName, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * Same pattern as doGetByDescription: a Host with a null ID is filled from the single matching
	 * row, with the host name bound as parameter 1.
	 */
	public static Host doGetByHostName(String hostName, Connection con) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		Host obj = new Host(null);
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_HOST_NAME_STATEMENT);
			preparedStatement.setString(1, hostName);
			_doSelect(obj, preparedStatement);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[63], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
		return obj;
	}

	// [CMP] doGetByVolume
	public static Records doGetByVolume(Volume volume, int position, int max) throws OMException, OMNotFoundException {
		// Takes the ID from the Volume and delegates; a null volume fails with
		// NullPointerException at getVolumeID().
		return doGetByVolume(volume.getVolumeID(), position, max);
	}

	// [CMP] doGetByVolume
	public static Records doGetByVolume(UUID volumeID, int position, int max) throws OMException, OMNotFoundException {
		// Opens and closes its own connection around the paged by-volume query.
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doGetByVolume(volumeID, con, position, max);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * Delegates with the Host's ID, so only that ID matters for the exclusion.
	 */
	public static Host doGetByDescriptionExcludeHost(String description, Host host) throws OMException, OMNotFoundException {
		return HostPeer.doGetByDescriptionExcludeHost(description, host.getHostID());
	}

	/**
	 * Connection-owning wrapper; connection failures are wrapped with a different message entry
	 * than most wrappers use.
	 */
	public static Host doGetByDescriptionExcludeHost(String description, UUID host) throws OMException, OMNotFoundException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doGetByDescriptionExcludeHost(description, host, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[66], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * Binds the description and then the host ID halves to exclude, and fills a Host that starts
	 * with a null ID from the matching row.
	 */
	public static Host doGetByDescriptionExcludeHost(String description, UUID host, Connection con) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		Host obj = new Host(null);
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_BY_DESCRIPTION_EXCLUDE_HOST_ID_STATEMENT);
			preparedStatement.setString(1, description);
			preparedStatement.setLong(2, host.getMostSignificantBits());
			preparedStatement.setLong(3, host.getLeastSignificantBits());
			_doSelect(obj, preparedStatement);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[65], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
		return obj;
	}

	/**
	 * Delegates with the Host's ID, so only that ID matters for the exclusion.
	 */
	public static Host doGetByHostNameExcludeHost(String hostName, Host host) throws OMException, OMNotFoundException {
		return HostPeer.doGetByHostNameExcludeHost(hostName, host.getHostID());
	}

	/**
	 * Connection-owning wrapper around the host-name exclusion lookup.
	 */
	public static Host doGetByHostNameExcludeHost(String hostName, UUID host) throws OMException, OMNotFoundException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doGetByHostNameExcludeHost(hostName, host, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[66], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * Binds the host name and then the host ID halves to exclude, and fills a Host that starts
	 * with a null ID from the matching row.
	 */
	public static Host doGetByHostNameExcludeHost(String hostName, UUID host, Connection con) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		Host obj = new Host(null);
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_BY_HOST_NAME_EXCLUDE_HOST_ID_STATEMENT);
			preparedStatement.setString(1, hostName);
			preparedStatement.setLong(2, host.getMostSignificantBits());
			preparedStatement.setLong(3, host.getLeastSignificantBits());
			_doSelect(obj, preparedStatement);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[65], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
		return obj;
	}

	/**
	 * Hands paging to the inherited _doMultipleSelect with a new HostPeer, which supplies rs2Obj
	 * for each row; position and max pass through unchanged.
	 */
	public static Records doGetByVolume(UUID volumeID, Connection con, int position, int max) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_BY_VOLUME_STATEMENT);
			preparedStatement.setLong(1, volumeID.getMostSignificantBits());
			preparedStatement.setLong(2, volumeID.getLeastSignificantBits());
			return _doMultipleSelect(new HostPeer(), preparedStatement, position, max);

		} catch (SQLException e) {
			throw new OMException(decodedStrings[3], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
	}

	// [CMP] doGetByModulusAndPublicExponent
	public static Records doGetByModulusAndPublicExponent(BigInteger modulus, long publicExponent, int position, int max) throws OMException,
			OMNotFoundException {
		// Connection-owning wrapper around the key lookup below.
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doGetByModulusAndPublicExponent(modulus, publicExponent, con, position, max);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * The modulus is bound as toByteArray bytes, the encoding obj2Statement stores, so equal
	 * BigInteger values yield identical byte strings to compare.
	 */
	public static Records doGetByModulusAndPublicExponent(BigInteger modulus, long publicExponent, Connection con, int position, int max)
			throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_BY_MODULUS_AND_PUBLIC_EXPONENT_STATEMENT);
			preparedStatement.setBytes(1, modulus.toByteArray());
			preparedStatement.setLong(2, publicExponent);
			return _doMultipleSelect(new HostPeer(), preparedStatement, position, max);

		} catch (SQLException e) {
			throw new OMException(decodedStrings[85], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
	}

	// [CMP] doGetAllOrderByDescription
	public static Records doGetAllOrderByDescription(int position, int max) throws OMException, OMNotFoundException {
		// Connection-owning wrapper around the paged listing ordered by description.
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doGetAllOrderByDescription(con, position, max);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * No parameters are bound; _doMultipleSelect applies position and max to the full result.
	 */
	public static Records doGetAllOrderByDescription(Connection con, int position, int max) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_ALL_ORDER_BY_DESCRIPTION_STATEMENT);
			return _doMultipleSelect(new HostPeer(), preparedStatement, position, max);

		} catch (SQLException e) {
			throw new OMException(decodedStrings[57], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
	}

	/**
	 * Connection-owning wrapper around the paged listing ordered by host name.
	 */
	public static Records doGetAllOrderByHostName(int position, int max) throws OMException, OMNotFoundException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doGetAllOrderByHostName(con, position, max);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * No parameters are bound; _doMultipleSelect applies position and max to the full result.
	 */
	public static Records doGetAllOrderByHostName(Connection con, int position, int max) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_ALL_ORDER_BY_HOST_NAME_STATEMENT);
			return _doMultipleSelect(new HostPeer(), preparedStatement, position, max);

		} catch (SQLException e) {
			throw new OMException(decodedStrings[61], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
	}

	// [CMP] doGetAllByUser
	public static Records doGetAllByUser(User user, int position, int max) throws OMException, OMNotFoundException {
		// Takes the ID from the User and delegates; a null user fails with NullPointerException at
		// getUserID().
		return doGetAllByUser(user.getUserID(), position, max);
	}

	// [CMP] doGetAllByUser
	public static Records doGetAllByUser(UUID userID, int position, int max) throws OMException, OMNotFoundException {
		// Connection-owning wrapper around the permission-joined listing.
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doGetAllByUser(userID, con, position, max);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * The user ID fills parameters 1 and 2 because the permission table's user ID columns come
	 * first in SELECT_ALL_BY_USER_STATEMENT.
	 */
	public static Records doGetAllByUser(UUID userID, Connection con, int position, int max) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_ALL_BY_USER_STATEMENT);
			preparedStatement.setLong(1, userID.getMostSignificantBits());
			preparedStatement.setLong(2, userID.getLeastSignificantBits());
			return _doMultipleSelect(new HostPeer(), preparedStatement, position, max);

		} catch (SQLException e) {
			throw new OMException(decodedStrings[78], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
	}
	
	/**
	 * Connection-owning wrapper around the flag query below.
	 */
	public static Records doGetByFlags( int flags, int position, int max) throws OMException, OMNotFoundException {
		
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doGetByFlags(flags, con , position, max );
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}
	
	/**
	 * Shares SELECT_ALL_BY_FLAGS_STATEMENT with doGetByNotFlags; only the second bound value
	 * differs between the two.
	 */
	public static Records doGetByFlags( int flags,Connection con, int position, int max) throws OMException, OMNotFoundException {
	
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_ALL_BY_FLAGS_STATEMENT);
			// getParameterMetaData is called only when debug is on, to log the parameter count
			// next to the statement text.
			if( logger.isDebugEnabled() ) {
				logger.debug(decodedStrings[83] + SELECT_ALL_BY_FLAGS_STATEMENT );
				logger.debug( decodedStrings[84] + preparedStatement.getParameterMetaData().getParameterCount() );
			}
			// Binds flags as both parameters; with flags 4 the statement receives 4 and 4.
			preparedStatement.setInt(1, flags);
			preparedStatement.setInt(2, flags );
			return _doMultipleSelect(new HostPeer(), preparedStatement, position, max);

		} catch (SQLException e) {
			throw new OMException( decodedStrings[82], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
	}

	/**
	 * Connection-owning wrapper around the query below.
	 */
	public static Records doGetByNotFlags( int flags, int position, int max) throws OMException, OMNotFoundException {
		
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doGetByNotFlags(flags, con , position, max );
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}
	
	/**
	 * Runs the same statement as doGetByFlags but binds 0 as the second parameter.
	 */
	public static Records doGetByNotFlags( int flags,Connection con, int position, int max) throws OMException, OMNotFoundException {
	
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_ALL_BY_FLAGS_STATEMENT);
			if( logger.isDebugEnabled() ) {
				logger.debug(decodedStrings[83] + SELECT_ALL_BY_FLAGS_STATEMENT );
				logger.debug( decodedStrings[84] + preparedStatement.getParameterMetaData().getParameterCount() );
			}
			// With flags 4 the statement receives 4 and 0, against (4, 4) from doGetByFlags.
			preparedStatement.setInt(1, flags);
			preparedStatement.setInt(2, 0 );
			return _doMultipleSelect(new HostPeer(), preparedStatement, position, max);

		} catch (SQLException e) {
			throw new OMException( decodedStrings[82], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
	}	
	/**
	 * Passes flag 4, position 0 and max 999999, so one call returns at most 999999 hosts in a
	 * single Records.
	 */
	public static Records getAllHostInitNotDoneHosts() throws OMException, OMNotFoundException {
		return doGetByNotFlags( 4, 0, 999999);
	}	
	
	/**
	 * commitAndCloseConnection sits in finally, so it runs whether the update succeeded or threw.
	 */
	public static void doSetHostIsDeleted( UUID hostID, boolean val ) throws OMException, OMNotFoundException{
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			HostPeer.doSetHostIsDeleted( hostID, val, con);
		} catch (SQLException e) {
			throw new OMException(HostPeer.decodedStrings[8], e);
		} finally {
			Peer.commitAndCloseConnection(con);
		}		
	}
	
	/**
	 * Sets or clears flag 8 through doSetHostFlags on the caller's connection, without committing.
	 */
	public static void doSetHostIsDeleted( UUID hostID, boolean val, Connection con ) throws OMException, OMNotFoundException{
		doSetHostFlags(hostID, 8, val, con);
	}
	
	/**
	 * Connection-owning wrapper; commitAndCloseConnection runs in finally on both paths.
	 */
	public static void doSetHostFlags( UUID hostID, int flag, boolean val ) throws OMException, OMNotFoundException{
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			doSetHostFlags( hostID, flag, val, con);
		} catch (SQLException e) {
			throw new OMException(HostPeer.decodedStrings[96], e);
		} finally {
			Peer.commitAndCloseConnection(con);
		}
	}
	
	/**
	 * Picks the set or unset statement by val; both take the same three parameters, so only the
	 * statement choice differs.
	 */
	public static void doSetHostFlags( UUID hostID, int flag, boolean val, Connection con ) throws OMException, OMNotFoundException{
		PreparedStatement preparedStatement = null;
		try {
			if( val == true ) {
				preparedStatement = Peer.prepareStatement(con, SET_HOST_FLAGS_STATEMENT );
			}else{
				preparedStatement = Peer.prepareStatement(con, UNSET_HOST_FLAGS_STATEMENT );
			}
			preparedStatement.setInt(1, flag );
			preparedStatement.setLong(2, hostID.getMostSignificantBits());
			preparedStatement.setLong(3, hostID.getLeastSignificantBits());
			// Zero affected rows means no host has this ID, and the exception from Peer.getOMNFE()
			// is thrown.
			if (preparedStatement.executeUpdate() < 1) {
				throw Peer.getOMNFE();
			}
		} catch (SQLException e) {
			throw new OMException(HostPeer.decodedStrings[95], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
	}
	

	/**
	 * Connection-owning wrapper; commitAndCloseConnection runs in finally.
	 */
	public static void doSetNullDescriptionToHostName() throws OMException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			HostPeer.doSetNullDescriptionToHostName(con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[2], e);
		} finally {
			Peer.commitAndCloseConnection(con);
		}
	}
	
	/**
	 * Binds nothing and ignores the affected row count, so it does not fail when no row matches.
	 */
	public static void doSetNullDescriptionToHostName(Connection con) throws OMException {
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareStatement(con, SET_NULL_DESCRIPTION_TO_HOST_NAME_STATEMENT);
			preparedStatement.executeUpdate();
		} catch (SQLException e) {
			throw new OMException(decodedStrings[93], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
	}

	/**
	 * Connection-owning wrapper; commitAndCloseConnection runs in finally.
	 */
	public static void doSetDescription(UUID hostID, String description) throws OMException, OMNotFoundException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			HostPeer.doSetDescription(hostID, description, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[2], e);
		} finally {
			Peer.commitAndCloseConnection(con);
		}
	}

	/**
	 * Binds the description and then the host ID; zero affected rows throws the exception from
	 * Peer.getOMNFE().
	 */
	public static void doSetDescription(UUID hostID, String description, Connection con) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareStatement(con, SET_DESCRIPTION_STATEMENT);
			preparedStatement.setString(1, description);
			preparedStatement.setLong(2, hostID.getMostSignificantBits());
			preparedStatement.setLong(3, hostID.getLeastSignificantBits());
			if (preparedStatement.executeUpdate() < 1) {
				throw Peer.getOMNFE();
			}
		} catch (SQLException e) {
			throw new OMException(decodedStrings[76], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
	}

	/**
	 * Uses commitAndCloseConnection although the delegate only reads.
	 */
	public static Host doLoadUsageAndQuota(Host host) throws OMException, OMNotFoundException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doLoadUsageAndQuota(host, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[56], e);
		} finally {
			Peer.commitAndCloseConnection(con);
		}
	}

	/**
	 * Overwrites only disk usage and quota on the passed Host and returns that same object; no
	 * other field is refreshed.
	 */
	public static Host doLoadUsageAndQuota(Host host, Connection con) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		try {
			preparedStatement = Peer.prepareStatement(con, LOAD_USAGE_AND_QUOTA_STATEMENT);
			preparedStatement.setLong(1, host.getHostID().getMostSignificantBits());
			preparedStatement.setLong(2, host.getHostID().getLeastSignificantBits());
			rs = preparedStatement.executeQuery();
			// A missing row throws before either field is set, so the Host keeps its old values.
			if (!rs.next()) {
				throw Peer.getOMNFE();
			}
			host.setDiskUsage(rs.getLong(DISK_USAGE_COL));
			long quota = rs.getLong( QUOTA_COL );
			host.setQuota(new Quota( quota ));
		} catch (SQLException e) {
			throw new OMException(decodedStrings[72], e);
		} finally {
			Peer.closeResultSet(rs);
			Peer.closePreparedStmt(preparedStatement);
		}
		return host;
	}

	/**
	 * Connection-owning wrapper; commitAndCloseConnection runs in finally.
	 */
	public static void doChangeUsage(Host host, long delta) throws OMException, OMNotFoundException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			HostPeer.doChangeUsage(host, delta, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[70], e);
		} finally {
			Peer.commitAndCloseConnection(con);
		}
	}

	/**
	 * Changes only the stored row; the Host's in-memory disk usage is not touched, so callers
	 * needing the new value reload it, for example with doLoadUsageAndQuota.
	 */
	public static void doChangeUsage(Host host, long delta, Connection con) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareStatement(con, CHANGE_USAGE_STATEMENT);
			preparedStatement.setLong(1, delta);
			preparedStatement.setLong(2, host.getHostID().getMostSignificantBits());
			preparedStatement.setLong(3, host.getHostID().getLeastSignificantBits());
			if (preparedStatement.executeUpdate() < 1) {
				throw Peer.getOMNFE();
			}
		} catch (SQLException e) {
			throw new OMException(decodedStrings[77], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
	}

	/**
	 * Connection-owning wrapper; commitAndCloseConnection runs in finally.
	 */
	public static void doUpdatePublicKey(Host host) throws OMException, OMNotFoundException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			HostPeer.doUpdatePublicKey(host, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[73], e);
		} finally {
			Peer.commitAndCloseConnection(con);
		}
	}

	/**
	 * Writes the modulus as toByteArray bytes, as obj2Statement does, then the exponent and the
	 * host ID; zero affected rows throws the not-found exception.
	 */
	public static void doUpdatePublicKey(Host host, Connection con) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareStatement(con, SET_PUBLIC_KEY_STATEMENT );
			preparedStatement.setBytes(1, host.getModulus().toByteArray());
			preparedStatement.setLong(2 , host.getPublicExponent());
			preparedStatement.setLong(3, host.getHostID().getMostSignificantBits());
			preparedStatement.setLong(4, host.getHostID().getLeastSignificantBits());
			if (preparedStatement.executeUpdate() < 1) {
				throw Peer.getOMNFE();
			}
		} catch (SQLException e) {
			throw new OMException(decodedStrings[64], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
	}

	/**
	 * Connection-owning wrapper; commitAndCloseConnection runs in finally.
	 */
	public static void doSyncDiskUsageWithSets(Host host) throws OMException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			HostPeer.doSyncDiskUsageWithSets(host, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[9], e);
		} finally {
			Peer.commitAndCloseConnection(con);
		}
	}

	/**
	 * Protected, unlike its public wrapper, and the affected row count is not checked, so a
	 * missing host raises no error.
	 */
	protected static void doSyncDiskUsageWithSets(Host host, Connection con) throws OMException {
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareStatement(con, SYNC_DISK_USAGE_WITH_SETS_STATEMENT );
			// The same host ID fills three pairs because the host ID column pairs occur three
			// times in the statement text; all six values are identical, so their order cannot mix
			// up hosts.
			preparedStatement.setLong(1, host.getHostID().getMostSignificantBits());
			preparedStatement.setLong(2, host.getHostID().getLeastSignificantBits());
			preparedStatement.setLong(3, host.getHostID().getMostSignificantBits());
			preparedStatement.setLong(4, host.getHostID().getLeastSignificantBits());
			preparedStatement.setLong(5, host.getHostID().getMostSignificantBits());
			preparedStatement.setLong(6, host.getHostID().getLeastSignificantBits());
			preparedStatement.executeUpdate();
		} catch (SQLException e) {
			throw new OMException(decodedStrings[1], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
	}

	/**
	 * Connection-owning wrapper around the count below.
	 */
	public static int doCountHostsByVolume(Volume volume) throws OMException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doCountHostsByVolume(volume, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * Returns 0 when the query yields no row; otherwise the first column of the first row.
	 */
	public static int doCountHostsByVolume(Volume volume, Connection con) throws OMException {
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		int ret = 0;
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_COUNT_HOSTS_BY_VOLUME);
			preparedStatement.setLong(1, volume.getVolumeID().getMostSignificantBits());
			preparedStatement.setLong(2, volume.getVolumeID().getLeastSignificantBits());
			rs = preparedStatement.executeQuery();
			if (rs.next()) {
				ret = rs.getInt(1);
			}
		} catch (SQLException e) {
			throw new OMException(decodedStrings[88], e);
		} finally {
			Peer.closeResultSet(rs);
			Peer.closePreparedStmt(preparedStatement);
		}
		return ret;
	}

	/**
	 * Connection-owning wrapper around the count below.
	 */
	public static int doCountHostsByVolumeAndType(Volume volume, int hostType) throws OMException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doCountHostsByVolumeAndType(volume, hostType, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * Volume ID halves first, host type third; 0 when no row comes back.
	 */
	public static int doCountHostsByVolumeAndType(Volume volume, int hostType, Connection con) throws OMException {
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		int ret = 0;
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_COUNT_HOSTS_BY_VOLUME_AND_TYPE);
			preparedStatement.setLong(1, volume.getVolumeID().getMostSignificantBits());
			preparedStatement.setLong(2, volume.getVolumeID().getLeastSignificantBits());
			preparedStatement.setInt(3, hostType);
			rs = preparedStatement.executeQuery();
			if (rs.next()) {
				ret = rs.getInt(1);
			}
		} catch (SQLException e) {
			throw new OMException(decodedStrings[75], e);
		} finally {
			Peer.closeResultSet(rs);
			Peer.closePreparedStmt(preparedStatement);
		}
		return ret;
	}

	/**
	 * Connection-owning wrapper around the count below.
	 */
	public static int doCountHostsByVolumeAndFlags(Volume volume, int flags) throws OMException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return HostPeer.doCountHostsByVolumeAndFlags(volume, flags, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}
	
	/**
	 * Binds flags twice and then the volume ID halves, following the order of the statement text;
	 * 0 when no row comes back.
	 */
	public static int doCountHostsByVolumeAndFlags(Volume volume, int flags, Connection con ) throws OMException {
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		int ret = 0;
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_COUNT_HOSTS_BY_VOLUME_AND_FLAGS );
			preparedStatement.setInt(1, flags );
			preparedStatement.setInt(2, flags  );
			preparedStatement.setLong(3, volume.getVolumeID().getMostSignificantBits());
			preparedStatement.setLong(4, volume.getVolumeID().getLeastSignificantBits());
			rs = preparedStatement.executeQuery();
			if (rs.next())
			{
				ret = rs.getInt(1);
			}
		} catch (SQLException e)
		{
			throw new OMException( decodedStrings[62], e );
		} finally
		{
			Peer.closeResultSet(rs);
			Peer.closePreparedStmt(preparedStatement);
		}
		return ret;	
		
	}

	/**
	 * Instance variant that fills the caller's BaseHost in place and returns it, rather than
	 * creating a new Host.
	 */
	protected BaseHost doGetByPK(BaseHost comboObj) throws OMException, OMNotFoundException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return doGetByPK(comboObj, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * The passed object must already carry its host ID, since doGetByPKPS binds it and refuses
	 * null.
	 */
	protected BaseHost doGetByPK(BaseHost comboObj, Connection con) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;

		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_PK_STATEMENT);
			HostPeer.doGetByPKPS(comboObj, preparedStatement);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[0], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
		return comboObj;
	}

	/**
	 * Instance wrapper that opens and closes its own connection.
	 */
	protected BaseHost doGetByPKIncludeDeleted(BaseHost comboObj) throws OMException, OMNotFoundException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return doGetByPKIncludeDeleted(comboObj, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * Fills the caller's object in place using the select without the FLAGS-with-8 text.
	 */
	protected BaseHost doGetByPKIncludeDeleted(BaseHost comboObj, Connection con) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;

		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_PK_INCLUDE_DELETED_STATEMENT);
			HostPeer.doGetByPKPS(comboObj, preparedStatement);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[0], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}
		return comboObj;
	}

	/**
	 * An instance method, unlike the other counts, so callers need a HostPeer object.
	 */
	public int doCountHostsByType(int hostType) throws OMException, OMNotFoundException {
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			return doCountHostsByType(hostType, con);
		} catch (SQLException e) {
			throw new OMException(decodedStrings[8], e);
		} finally {
			Peer.closeConnection(con);
		}
	}

	/**
	 * Binds the host type as the only parameter and returns 0 when no row comes back.
	 */
	public int doCountHostsByType(int hostType, Connection con) throws OMException, OMNotFoundException {
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		int ret = 0;
		try {
			preparedStatement = Peer.prepareSelectStatement(con, SELECT_COUNT_HOSTS_BY_TYPE);
			preparedStatement.setInt(1, hostType);
			rs = preparedStatement.executeQuery();
			if (rs.next()) {
				ret = rs.getInt(1);
			}
		} catch (SQLException e) {
			throw new OMException(decodedStrings[92], e);
		} finally {
			Peer.closeResultSet(rs);
			Peer.closePreparedStmt(preparedStatement);
		}
		return ret;
	}

	/**
	 * Commits explicitly after the update succeeds and only closes in finally, so, unlike the
	 * commitAndCloseConnection wrappers, a failure skips the commit.
	 */
	public static void doUpdateLastBackupTaskFields(UUID hostID, Date lastBackupTaskFinishTime, int lastBackupTaskFinishState,
			long lastBackupTaskTaskRunID ) throws OMException, OMNotFoundException {
		Connection conn = null;
		try {
			conn = DataEngine.getEmbeddedConnection();
			doUpdateLastBackupTaskFields(hostID, lastBackupTaskFinishTime, lastBackupTaskFinishState, lastBackupTaskTaskRunID, conn );
			conn.commit();
		} catch (SQLException e) {
			throw new OMException(decodedStrings[87], e);
		} finally {
			Peer.closeConnection(conn);
		}
	}

	/**
	 * Writes the last backup task info into the Host record.
	 *
	 * @param hostID
	 * @param lastBackupTaskFinishTime
	 * @param lastBackupTaskFinishState
	 * @param lastBackupTaskTaskRunID
	 * @param con
	 * @throws OMException
	 * @throws OMNotFoundException
	 */
	public static void doUpdateLastBackupTaskFields(UUID hostID, Date lastBackupTaskFinishTime, int lastBackupTaskFinishState,
			long lastBackupTaskTaskRunID,  Connection con) throws OMException, OMNotFoundException {
		// The finish time must be non-null, since getTime() is called on it. The run ID is bound
		// as given, so -1 is written as the number, whereas obj2Statement writes it as NULL.
		PreparedStatement preparedStatement = null;

		try {
			preparedStatement = Peer.prepareSelectStatement(con, UPDATE_LAST_BACKUP_TASK_FIELDS_STATEMENT);
			preparedStatement.setTimestamp(1, new Timestamp(lastBackupTaskFinishTime.getTime()));
			preparedStatement.setInt(2, lastBackupTaskFinishState );
			preparedStatement.setLong(3, lastBackupTaskTaskRunID );
			preparedStatement.setLong(4, hostID.getMostSignificantBits());
			preparedStatement.setLong(5, hostID.getLeastSignificantBits());

			// Zero affected rows means no host has this ID, and the exception from Peer.getOMNFE()
			// is thrown.
			if (preparedStatement.executeUpdate() < 1) {
				throw Peer.getOMNFE();
			}

		} catch (SQLException e) {
			throw new OMException(decodedStrings[90], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}

	}

	/**
	 * 
	 * @throws OMException
	 */ 
	protected static void doConvertLinuxControlPanelHostTypeHosts() throws OMException
	{
		// Commits only after the delegate returns without error, then closes in finally.
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection();
			doConvertLinuxControlPanelHostTypeHosts( con );
			con.commit();
		} catch (SQLException e) {
			throw new OMException(decodedStrings[86], e);
		} finally {
			Peer.closeConnection(con);
		}
	}
	/**
	 * Sets flag bit 32 and host type 0 on the hosts matched by CONVERT_LINUX_CONTROL_PANEL_HOST_TYPE_HOSTS_STATEMENT.
	 * @param con
	 * @throws OMException
	 */  
	protected static void doConvertLinuxControlPanelHostTypeHosts(Connection con) throws OMException
	{
		// Uses execute() and ignores both its result and the row count, so matching no row is not
		// an error.
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareSelectStatement(con, CONVERT_LINUX_CONTROL_PANEL_HOST_TYPE_HOSTS_STATEMENT);
			preparedStatement.execute();
		} catch (SQLException e) {
			throw new OMException(decodedStrings[69], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}		
	}

	
	/**
	 * commitAndCloseConnection runs in finally, on both success and failure.
	 */
	protected static void doUnsetAllDeletedFlags( ) throws OMException
	{
		Connection con = null;
		try {
			con = DataEngine.getEmbeddedConnection(); 
			doUnsetAllDeletedFlags( con );
		} catch (SQLException e) {
			throw new OMException(decodedStrings[68], e);
		} finally {
			Peer.commitAndCloseConnection(con);
		}
	}
	
	/**
	 * Binds nothing and ignores the affected row count.
	 */
	protected static void doUnsetAllDeletedFlags( Connection con ) throws OMException
	{
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = Peer.prepareStatement(con, UNSET_ALL_DELETED_FLAGS_STATMENT);
			preparedStatement.executeUpdate();
		} catch (SQLException e) {
			throw new OMException(decodedStrings[71], e);
		} finally {
			Peer.closePreparedStmt(preparedStatement);
		}				
	}


	/**
	 * Connection-owning wrapper around the filter query below.
	 */
	public static Records doGetByHostsFilter( HostsFilter filter , int position, int max ) throws OMException, OMNotFoundException {
		Connection con = null;
		
		try {
			con = DataEngine.getEmbeddedConnection();
			return doGetByHostsFilter( filter, con, position, max );
		}catch( SQLException e ) {
			throw new OMException(decodedStrings[68],e);
		}finally{
			Peer.closeConnection( con );
		}
	}
	
	/**
	 * Two-phase paging: a per-call query lists matching host IDs, the result is scrolled to the
	 * page start, and each ID is loaded in full through SELECT_PK_STATEMENT on a second statement.
	 * The total set on the Records is the row count of the ID query, so hosts skipped in the
	 * second phase still count.
	 */
	public static Records doGetByHostsFilter( HostsFilter filter , Connection con, int position, int max ) throws OMException, OMNotFoundException {
		PreparedStatement ps = null;
		PreparedStatement ps2 = null;
		Host obj = null;
		Records records = new Records(10);
		ResultSet rs = null;
		
		// Asserts only run with -ea; without them, max 0 exits the loop at once and throws
		// not-found, and a negative max never equals the size, so the loop reads to the last row.
		assert position >= 0;
		assert max > 0;
		
		String filterStr = filter.getFilterString();
		
		try
		{
			
			StringBuffer sb = null;
			// Order column 4 takes the prefix that also names the volume table and VOLUME_NAME;
			// every other value uses the host-only prefix.
			if( filter.getOrderByCol() != 4 )
			{
				sb = new StringBuffer(OPTIMIZED_FILTER_SELECT_STATEMENT);
			}else{
				sb = new StringBuffer( OPTIMIZED_FILTER_SELECT_WITH_VOLUME_NAME_STATEMENT);
			}
			// A user adds the permission table to the tables named, and the user conditions
			// appended below depend on it.
			if( filter.getUser() != null ) {
				sb.append("");
				sb.append( UserHostPermissionsPeer.TABLE_NAME );
			}
			// The condition block is written only when there is a filter string or a user; with an
			// empty filter and no user the query is prefix, fragment 10 and the order text.
			if( (!filterStr.equals( "" )) || ( filter.getUser() != null )  )  {
				sb.append(decodedStrings[24]);
				if( !filterStr.equals( "" ) )
				{
					sb.append( filterStr );
				}
				if( filter.getUser() != null )
				{
					User user = filter.getUser();
					// Fragment 79 is placed between the filter text and the user conditions only
					// when both are present.
					if( !filterStr.equals("") )
					{
						sb.append( decodedStrings[79] );
					}
					sb.append( UserHostPermissionsPeer.USER_ID_MOST );
					sb.append( decodedStrings[5] );
					// The user ID halves are written into the SQL as decimal longs rather than
					// bound, so each user produces a different statement text.
					sb.append( user.getUserID().getMostSignificantBits());
					sb.append( decodedStrings[4] );
					sb.append( UserHostPermissionsPeer.USER_ID_LEAST );
					sb.append( decodedStrings[5] );
					sb.append( user.getUserID().getLeastSignificantBits()); 
					sb.append( decodedStrings[4] );
					sb.append( UserHostPermissionsPeer.HOST_ID_MOST );
					sb.append( decodedStrings[5] );
					sb.append( HOST_ID_MOST );
					sb.append( decodedStrings[4] );
					sb.append( UserHostPermissionsPeer.HOST_ID_LEAST );
					sb.append( decodedStrings[5] );
					sb.append( HOST_ID_LEAST );
					if( !filterStr.equals("") )
					{
						sb.append( "" );
					}
				}
				
			} 
			sb.append(decodedStrings[10]);
			// Ordering by column 4 also needs the volume ID pairing; fragment 79 goes before it
			// only when a filter string or user wrote conditions earlier.
			if( filter.getOrderByCol() == 4 )
			{
				if(  (!filterStr.equals( "" )) || ( filter.getUser() != null )  ) {
					sb.append( decodedStrings[79] );
				}
				sb.append( VolumePeer.VOLUME_ID_MOST );
				sb.append( decodedStrings[5] )
					.append( VOLUME_ID_MOST );
				sb.append( decodedStrings[4] );
				sb.append( VolumePeer.VOLUME_ID_LEAST )
					.append( decodedStrings[5] )
					.append( VOLUME_ID_LEAST );
				if( (!filterStr.equals( "" )) || ( filter.getUser() != null )  ) {
					sb.append( "" );
				}
				
			}
			
			// Order text comes last, after all conditions, so the scroll below walks rows in this
			// order.
			sb.append( filter.getOrderByString() );

			if( logger.isDebugEnabled() ) {
				logger.debug( decodedStrings[80] + sb.toString() + "" );  
			}
			// Both statements share the connection; ps2 is prepared once and reused for every host
			// loaded in the loop.
			ps = Peer.prepareSelectStatement(con, sb.toString() );
			ps2 = Peer.prepareSelectStatement(con, SELECT_PK_STATEMENT ); 
			// absolute() is 1-based, so position 0 lands on row 1; when position is past the last
			// row it returns false and the not-found exception is thrown, for example position 20
			// with 15 rows. absolute and last are scroll operations, so this relies on a
			// scrollable result set.
			rs = ps.executeQuery();
			
			/* move to position */
			if( rs.absolute(position+1) == false ) {
				throw Peer.getOMNFE();
			}

			/* rs now pointing to first row starting @ position */			
			while( records.size() != max )  {
				// The ID is read by bare column name from the current row; the loop stops once max
				// hosts have been added or the rows run out.
				UUID uuid = new UUID( rs.getLong(HOST_ID_MOST_COL), rs.getLong(HOST_ID_LEAST_COL) );				
				
				// Each doGetByPKPS call rebinds parameters 1 and 2 on ps2 and returns a new Host,
				// so one statement serves every row.
				try{
					obj = doGetByPKPS( uuid, ps2 );
					records.add( obj );
				}catch( OMNotFoundException e ) {
					/* skip hosts the primary key select does not return */
				}
				
				// Running out of rows ends the page early, so fewer than max hosts may come back.
				if( rs.next() == false ) break;
			}
			// A page whose every row was skipped is treated as not found, even though the ID query
			// returned rows.
			if( records.size() == 0 ) {
				throw Peer.getOMNFE();
			}
			/* GO to last and get rowCount */
			rs.last();
			// Example: 23 matching rows, position 10, max 5 loads rows 11 to 15 and sets the total
			// to 23; if row 12 is not found, rows 11 and 13 to 16 fill the page and the total
			// stays 23.
			records.setTotalRecordsAvailable( rs.getRow() );
		}catch( SQLException e ){
			throw new OMException(decodedStrings[81], e );
		}finally{
			// All three resources are closed in finally, the result set before its statement.
			Peer.closeResultSet( rs );
			Peer.closePreparedStmt( ps );
			Peer.closePreparedStmt( ps2 );
		}
		return records;
	}
	
	// string table, unmasked with a rotating XOR key
	private static final String[] decodedStrings = new String[97];
	
	/**
	 * Unmasks the array in place, each character with the key picked by its own index, and interns
	 * the result so equal strings share one instance.
	 */
	private static String xorToString (char[] decoded) {
		for (int i = 0; decoded.length > i; i++) {
            decoded[i] = xorChar(decoded[i], i);
        }
		return new String(decoded).intern();
	}
	
	/**
	 * toCharArray returns a new array, so xorToString's in-place changes never touch the source
	 * string.
	 */
	private static char[] xorToChars (final String xorStr) {
		char[] chars = xorStr.toCharArray();
		// single-character strings carry an extra mask
		if (chars.length == 1) {
			// Such a character is masked with 0x39 here and then, at index 0 in xorToString, with
			// the case-0 key, so both masks apply to it.
			chars[0] ^= 0x39;
		}
		return chars;
	}


	static {
		// The array itself is created by its field initializer, which precedes this block in the
		// text and so runs first; the entries are filled here in index order before setup() reads
		// any of them.
		decodedStrings[0] = xorToString (xorToChars (""));
		decodedStrings[1] = xorToString (xorToChars (""));
		decodedStrings[2] = xorToString (xorToChars (""));
		decodedStrings[3] = xorToString (xorToChars (""));
		decodedStrings[4] = xorToString (xorToChars (""));
		decodedStrings[5] = xorToString (xorToChars (""));
		decodedStrings[6] = xorToString (xorToChars (""));
		decodedStrings[7] = xorToString (xorToChars (""));
		decodedStrings[8] = xorToString (xorToChars (""));
		decodedStrings[9] = xorToString (xorToChars (""));
		decodedStrings[10] = xorToString (xorToChars (""));
		decodedStrings[11] = xorToString (xorToChars (""));
		decodedStrings[12] = xorToString (xorToChars (""));
		decodedStrings[13] = xorToString (xorToChars (""));
		decodedStrings[14] = xorToString (xorToChars (""));
		decodedStrings[15] = xorToString (xorToChars (""));
		decodedStrings[16] = xorToString (xorToChars (""));
		decodedStrings[17] = xorToString (xorToChars (""));
		decodedStrings[18] = xorToString (xorToChars (""));
		decodedStrings[19] = xorToString (xorToChars (""));
		decodedStrings[20] = xorToString (xorToChars (""));
		decodedStrings[21] = xorToString (xorToChars (""));
		decodedStrings[22] = xorToString (xorToChars (""));
		decodedStrings[23] = xorToString (xorToChars (""));
		decodedStrings[24] = xorToString (xorToChars (""));
		decodedStrings[25] = xorToString (xorToChars (""));
		decodedStrings[26] = xorToString (xorToChars (""));
		decodedStrings[27] = xorToString (xorToChars (""));
		decodedStrings[28] = xorToString (xorToChars (""));
		decodedStrings[29] = xorToString (xorToChars (""));
		decodedStrings[30] = xorToString (xorToChars (""));
		decodedStrings[31] = xorToString (xorToChars (""));
		decodedStrings[32] = xorToString (xorToChars (""));
		decodedStrings[33] = xorToString (xorToChars (""));
		decodedStrings[34] = xorToString (xorToChars (""));
		decodedStrings[35] = xorToString (xorToChars (""));
		decodedStrings[36] = xorToString (xorToChars (""));
		decodedStrings[37] = xorToString (xorToChars (""));
		decodedStrings[38] = xorToString (xorToChars (""));
		decodedStrings[39] = xorToString (xorToChars (""));
		decodedStrings[40] = xorToString (xorToChars (""));
		decodedStrings[41] = xorToString (xorToChars (""));
		decodedStrings[42] = xorToString (xorToChars (""));
		decodedStrings[43] = xorToString (xorToChars (""));
		decodedStrings[44] = xorToString (xorToChars (""));
		decodedStrings[45] = xorToString (xorToChars (""));
		decodedStrings[46] = xorToString (xorToChars (""));
		decodedStrings[47] = xorToString (xorToChars (""));
		decodedStrings[48] = xorToString (xorToChars (""));
		decodedStrings[49] = xorToString (xorToChars (""));
		decodedStrings[50] = xorToString (xorToChars (""));
		decodedStrings[51] = xorToString (xorToChars (""));
		decodedStrings[52] = xorToString (xorToChars (""));
		decodedStrings[53] = xorToString (xorToChars (""));
		decodedStrings[54] = xorToString (xorToChars (""));
		decodedStrings[55] = xorToString (xorToChars (""));
		decodedStrings[56] = xorToString (xorToChars (""));
		decodedStrings[57] = xorToString (xorToChars (""));
		decodedStrings[58] = xorToString (xorToChars (""));
		decodedStrings[59] = xorToString (xorToChars (""));
		decodedStrings[60] = xorToString (xorToChars (""));
		decodedStrings[61] = xorToString (xorToChars (""));
		decodedStrings[62] = xorToString (xorToChars (""));
		decodedStrings[63] = xorToString (xorToChars (""));
		decodedStrings[64] = xorToString (xorToChars (""));
		decodedStrings[65] = xorToString (xorToChars (""));
		decodedStrings[66] = xorToString (xorToChars (""));
		decodedStrings[67] = xorToString (xorToChars (""));
		decodedStrings[68] = xorToString (xorToChars (""));
		decodedStrings[69] = xorToString (xorToChars (""));
		decodedStrings[70] = xorToString (xorToChars (""));
		decodedStrings[71] = xorToString (xorToChars (""));
		decodedStrings[72] = xorToString (xorToChars (""));
		decodedStrings[73] = xorToString (xorToChars (""));
		decodedStrings[74] = xorToString (xorToChars (""));
		decodedStrings[75] = xorToString (xorToChars (""));
		decodedStrings[76] = xorToString (xorToChars (""));
		decodedStrings[77] = xorToString (xorToChars (""));
		decodedStrings[78] = xorToString (xorToChars (""));
		decodedStrings[79] = xorToString (xorToChars (""));
		decodedStrings[80] = xorToString (xorToChars (""));
		decodedStrings[81] = xorToString (xorToChars (""));
		decodedStrings[82] = xorToString (xorToChars (""));
		decodedStrings[83] = xorToString (xorToChars (""));
		decodedStrings[84] = xorToString (xorToChars (""));
		decodedStrings[85] = xorToString (xorToChars (""));
		decodedStrings[86] = xorToString (xorToChars (""));
		decodedStrings[87] = xorToString (xorToChars (""));
		decodedStrings[88] = xorToString (xorToChars (""));
		decodedStrings[89] = xorToString (xorToChars (""));
		decodedStrings[90] = xorToString (xorToChars (""));
		decodedStrings[91] = xorToString (xorToChars (""));
		decodedStrings[92] = xorToString (xorToChars (""));
		decodedStrings[93] = xorToString (xorToChars (""));
		decodedStrings[94] = xorToString (xorToChars (""));
		decodedStrings[95] = xorToString (xorToChars (""));
		decodedStrings[96] = xorToString (xorToChars (""));

		// table and column names
		TABLE_NAME = xorToString (xorToChars (""));
		// These bare names, like TABLE_NAME just before them, must be set before the joined names
		// below, which concatenate them.
		HOST_ID_MOST_COL = xorToString (xorToChars (""));
		HOST_ID_LEAST_COL = xorToString (xorToChars (""));
		VOLUME_ID_MOST_COL = xorToString (xorToChars (""));
		VOLUME_ID_LEAST_COL = xorToString (xorToChars (""));
		HOST_NAME_COL = xorToString (xorToChars (""));
		LAST_SET_ID_COL = xorToString (xorToChars (""));
		HOST_TYPE_COL = xorToString (xorToChars (""));
		QUOTA_COL = xorToString (xorToChars (""));
		DISK_USAGE_COL = xorToString (xorToChars (""));
		MODULUS_COL = xorToString (xorToChars (""));
		PUBLIC_EXPONENT_COL = xorToString (xorToChars (""));
		FLAGS_COL = xorToString (xorToChars (""));
		LAST_BACKUP_TASK_FINISH_TIME_COL = xorToString (xorToChars (""));
		LAST_BACKUP_TASK_FINISH_STATE_COL = xorToString (xorToChars (""));
		LAST_BACKUP_TASK_TASK_RUN_ID_COL = xorToString (xorToChars (""));
		DESCRIPTION_COL = xorToString (xorToChars (""));
		REMOTE_PORT_COL = xorToString (xorToChars (""));
		TIMEOUT_COL = xorToString (xorToChars (""));

		// Each joined name concatenates TABLE_NAME with the bare column name; setup() and
		// doGetByHostsFilter build queries from these forms.
		HOST_ID_MOST = TABLE_NAME + "" + HOST_ID_MOST_COL;
		HOST_ID_LEAST = TABLE_NAME + "" + HOST_ID_LEAST_COL;
		VOLUME_ID_MOST = TABLE_NAME + "" + VOLUME_ID_MOST_COL;
		VOLUME_ID_LEAST = TABLE_NAME + "" + VOLUME_ID_LEAST_COL;
		HOST_NAME = TABLE_NAME + "" + HOST_NAME_COL;
		LAST_SET_ID = TABLE_NAME + "" + LAST_SET_ID_COL;
		HOST_TYPE = TABLE_NAME + "" + HOST_TYPE_COL;
		QUOTA = TABLE_NAME + "" + QUOTA_COL;
		DISK_USAGE = TABLE_NAME + "" + DISK_USAGE_COL;
		MODULUS = TABLE_NAME + "" + MODULUS_COL;
		PUBLIC_EXPONENT = TABLE_NAME + "" + PUBLIC_EXPONENT_COL;
		FLAGS = TABLE_NAME + "" + FLAGS_COL;
		LAST_BACKUP_TASK_FINISH_TIME = TABLE_NAME + "" + LAST_BACKUP_TASK_FINISH_TIME_COL;
		LAST_BACKUP_TASK_FINISH_STATE = TABLE_NAME + "" + LAST_BACKUP_TASK_FINISH_STATE_COL;
		LAST_BACKUP_TASK_TASK_RUN_ID = TABLE_NAME + "" + LAST_BACKUP_TASK_TASK_RUN_ID_COL;
		DESCRIPTION = TABLE_NAME + "" + DESCRIPTION_COL;
		REMOTE_PORT = TABLE_NAME + "" + REMOTE_PORT_COL;
		TIMEOUT = TABLE_NAME + "" + TIMEOUT_COL;

		// Must precede setup(): with the default 0, COLUMNS would be a zero-length array and the
		// COLUMNS[0] assignment would throw ArrayIndexOutOfBoundsException.
		numColumns = 16;
		// setup() replaces each of these nulls, and the two filter prefixes assigned below, with
		// built text.
		COLUMNS = null;
		WHERE_CLAUSE = null;
		DELETE_PK_WHERE_CLAUSE = null;
		SELECT_PK_WHERE_CLAUSE = null;
		SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE = null;
		INSERT_STATEMENT = null;
		UPDATE_STATEMENT = null;
		DELETE_STATEMENT = null;
		SELECT_STATEMENT = null;
		SELECT_PK_STATEMENT = null;
		SELECT_PK_INCLUDE_DELETED_STATEMENT = null;
		SELECT_HOST_NAME_STATEMENT = null;
		SELECT_DESCRIPTION_STATEMENT = null;
		SELECT_BY_VOLUME_STATEMENT = null;
		SELECT_BY_MODULUS_AND_PUBLIC_EXPONENT_STATEMENT = null;
		SELECT_BY_HOST_NAME_EXCLUDE_HOST_ID_STATEMENT = null;
		SELECT_BY_DESCRIPTION_EXCLUDE_HOST_ID_STATEMENT = null;
		SELECT_ALL_ORDER_BY_HOST_NAME_STATEMENT = null;
		SELECT_ALL_ORDER_BY_DESCRIPTION_STATEMENT = null;
		SELECT_ALL_BY_USER_STATEMENT = null;
		SELECT_ALL_BY_FLAGS_STATEMENT = null;
		SET_DESCRIPTION_STATEMENT = null;
		SET_HOST_FLAGS_STATEMENT = null;
		UNSET_HOST_FLAGS_STATEMENT = null;
		SELECT_COUNT_HOSTS_BY_TYPE = null;
		SELECT_COUNT_HOSTS_BY_VOLUME = null;
		SELECT_COUNT_HOSTS_BY_VOLUME_AND_TYPE = null;
		SELECT_COUNT_HOSTS_BY_VOLUME_AND_FLAGS = null;
		LOAD_USAGE_AND_QUOTA_STATEMENT = null;
		CHANGE_USAGE_STATEMENT = null;
		SET_PUBLIC_KEY_STATEMENT = null;
		SET_NULL_DESCRIPTION_TO_HOST_NAME_STATEMENT = null;
		SYNC_DISK_USAGE_WITH_SETS_STATEMENT = null;
		UPDATE_LAST_BACKUP_TASK_FIELDS_STATEMENT = null;
		CONVERT_LINUX_CONTROL_PANEL_HOST_TYPE_HOSTS_STATEMENT = null;

		OPTIMIZED_FILTER_SELECT_STATEMENT = "";
		OPTIMIZED_FILTER_SELECT_WITH_VOLUME_NAME_STATEMENT = "";

		// Runs last, once every fragment, bare column name, joined name and numColumns is in
		// place.
		setup();
	}

}
