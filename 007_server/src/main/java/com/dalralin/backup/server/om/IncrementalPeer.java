/*
 * Reads and writes incremental rows through the Peer framework. The static initializer builds
 * column names and a string table with decode(), then setup() assembles every SQL statement once
 * into static fields, so later calls only prepare, bind and run them. An incremental is identified
 * by its ID plus set ID, device path and the host UUID split into most and least significant
 * longs, and the key-based statements bind those five in that order. Methods without a Connection
 * parameter fetch one from DataEngine and close it themselves, while overloads taking a Connection
 * leave commit and close to the caller. rs2Obj turns each joined row into an Incremental with its
 * Set, its device and a per-row count query.
 */
package com.dalralin.backup.server.om;

import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * Gives the Peer superclass its statements and row converters. All state here is static and fixed
 * once the class is initialized; instances only act as converters, handed to _doMultipleSelect or
 * to the superclass statement builders in setup().
 */
public class IncrementalPeer extends Peer {

    private static final long serialVersionUID = 1L;

    /**
     * Used only for debug output in the primary-key lookups. Each call is guarded by
     * isDebugEnabled, so the message strings are not concatenated when debugging is off.
     */
    private static Logger logger;

    // Table name
    protected static String TABLE_NAME;
    // Column Names
    protected static String INCREMENTAL_ID_COL;
    /**
     * The *_COL fields hold bare column names. rs2Obj reads the ResultSet by these labels, and the
     * flag update statements name FLAGS_COL directly. The table-qualified counterparts declared
     * below are the ones spliced into SELECT, INSERT and WHERE text.
     */
    protected static String SET_ID_COL;
    protected static String DEVICE_COL;
    protected static String HOST_ID_MOST_COL;
    protected static String HOST_ID_LEAST_COL;
    protected static String TIME_INCREMENTAL_CREATED_COL;
    protected static String FLAGS_COL;
    protected static String DIRTY_BYTES_COL;
    protected static String SCHEDULED_TASK_ID_MOST_COL;
    protected static String SCHEDULED_TASK_ID_LEAST_COL;
    /**
     * Table-qualified column names, each formed in the static initializer from TABLE_NAME and the
     * matching *_COL value. They must therefore be assigned after TABLE_NAME and after the bare
     * column name they use.
     */
    protected static String INCREMENTAL_ID;
    protected static String SET_ID;
    protected static String DEVICE;
    protected static String HOST_ID_MOST;
    protected static String HOST_ID_LEAST;
    protected static String TIME_INCREMENTAL_CREATED;
    protected static String FLAGS;
    protected static String DIRTY_BYTES;
    protected static String SCHEDULED_TASK_ID_MOST;
    protected static String SCHEDULED_TASK_ID_LEAST;

    /**
     * Size of COLUMNS. setup() fills indexes 0 to 4 without checking, so the value assigned in the
     * static initializer, 5, must match the number of entries written there; a smaller value makes
     * setup() throw ArrayIndexOutOfBoundsException during class initialization.
     */
    protected static int numColumns;
    /*
     * Array containing column names which are accessed by methods in superclass
     */
    protected static String[] COLUMNS;
    /*
     * Where Clause used for Security checking
     */
    protected static String WHERE_CLAUSE = null;
    /*
     * Where clause for finding an incremental using a primary key. Redundant set/device/host information is placed
     * in here as well.
     * Constructed via initSelectPKWhereClause();
     */
    protected static String SELECT_PK_WHERE_CLAUSE = null;
    /**
     * Has the same key placeholders and join conditions as SELECT_PK_WHERE_CLAUSE but no FLAGS
     * condition on 8. A lookup through it is therefore not narrowed by the flag that
     * doSetIncrementalIsDeleted writes.
     */
    protected static String SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE = null;
    /**
     * Names only this table's five key columns, in the order psSetPK binds them, with no join
     * conditions. That is why DELETE_STATEMENT can apply it to the single incremental table.
     */
    protected static String DELETE_PK_WHERE_CLAUSE = null;
    /*
     * String containing a prepared statement for inserting an incremental
     */
    private static String INSERT_STATEMENT = null;
    /**
     * Produced during setup() by the superclass helper initUpdateStatement from a peer instance of
     * this class.
     */
    protected static String UPDATE_STATEMENT = null;
    /*
     * String containing a prepared statement for deleting an incremental
     */
    protected static String DELETE_STATEMENT = null;
    /*
     * Select Statement And WhereClause
     */
    protected static String SELECT_STATEMENT = null;
    protected static String SELECT_STATMENT_COUNT = null;

    protected static String SELECT_PK_STATEMENT = null;
    protected static String SELECT_PK_INCLUDE_DELETED_STATEMENT = null;
    /**
     * Takes no parameters. doUnsetAllDeletedFlags runs it without binding anything, so it is not
     * narrowed to one incremental, set or host.
     */
    private static String UNSET_ALL_DELETED_FLAGS_STATMENT = null;
    protected static String SELECT_ALL_PARTITION_SET_ID_STATEMENT = null;
    protected static String SELECT_ALL_INCREMENTAL_PARTITION_SET_ID_STATEMENT = null;
    protected static String SELECT_ALL_PARTITION_SET_ID_SCHEDULED_TASK_STATEMENT = null;
    protected static String SELECT_ALL_BY_PARTITION_STATEMENT = null;
    protected static String SELECT_COUNT_BY_PARTITION_STATEMENT = null;
    /**
     * Like the partition count statement, with one more placeholder for the incremental ID, which
     * is bound last. rs2Obj runs it once for every row it converts.
     */
    protected static String SELECT_COUNT_BY_PARTITION_STATEMENT_BY_INCREMENTAL = null;
    protected static String SELECT_ALL_BY_SET_ID_STATEMENT = null;
    protected static String DELETE_ALL_SET_STATEMENT = null;
    protected static String SELECT_LAST_PARTITION_SET_ID_STATEMENT = null;
    protected static String SELECT_LAST_SET_ID_STATEMENT = null;
    /**
     * The group ID is bound into the slot of the incremental ID column, so a group is looked up by
     * the same value that is stored as an incremental ID.
     */
    protected static String SELECT_GROUP_STATEMENT = null;
    protected static String SELECT_LAST_FINISHED_PARTITION_SET_ID_STATEMENT = null;
    protected static String SELECT_FIRST_PARTITION_SET_ID_STATEMENT = null;
    protected static String SELECT_NEXT_INCREMENTAL_PARTITION_SET_ID_STATEMENT = null;
    protected static String SELECT_PREVIOUS_INCREMENTAL_PARTITION_SET_ID_STATEMENT = null;
    /**
     * The set and unset variants share one layout: the flag value is parameter 1, followed by the
     * five key values.
     */
    protected static String SET_INCREMENTAL_FLAGS_STATEMENT = null;
    protected static String UNSET_INCREMENTAL_FLAGS_STATEMENT = null;
    protected static String SET_SCHEDULED_TASK_ID_NULL_STATEMENT = null;

    /**
     * Passed as the row limit when getIncrementalGroup loads a group. The static initializer
     * assigns the same 64 again before setup() runs.
     */
    protected static int MAX_SUPPORTED_PARTITIONS = 64;

    // Encoded string table, decoded once when the class is loaded
    private static final String[] strings;

    /*
     * doGetByPK
     */

    /*
     * Private method for getting an Incremental by its primary key
     */
    private static Incremental doGetByPKPS(long incrementalID, Set set, BaseDevice device, PreparedStatement ps) throws OMException, OMNotFoundException {
        // Unpacks the Set and device into raw key values so that both key lookups can share
        // doGetByPKPSByIDS. The set's host and its host ID must be present, or this throws
        // NullPointerException before any SQL runs.
        return IncrementalPeer.doGetByPKPSByIDS(incrementalID, set.getSetID(), device.getDevicePath(), set.getHost().getHostID().getMostSignificantBits(), set.getHost().getHostID().getLeastSignificantBits(), ps);
    }

    /**
     * Binds the five key values in the column order shared by the select-by-key and
     * include-deleted where clauses, so one binder serves both SELECT_PK_STATEMENT and
     * SELECT_PK_INCLUDE_DELETED_STATEMENT. The result object starts with the requested ID, is
     * passed with the statement to _doSelect and is then returned. The caller owns ps and closes
     * it.
     */
    private static Incremental doGetByPKPSByIDS(long incrementalID, long setID, String devicePath, long hostIDMost, long hostIDLeast, PreparedStatement ps) throws OMException, OMNotFoundException {
        Incremental incremental = new Incremental(incrementalID);
        try {
            ps.setLong(1, incrementalID);
            ps.setLong(2, setID);
            ps.setString(3, devicePath);
            ps.setLong(4, hostIDMost);
            ps.setLong(5, hostIDLeast);
            _doSelect(incremental, ps);
        } catch (SQLException e) {
            // An SQLException from binding or from _doSelect is wrapped in OMException with its
            // cause kept. OMNotFoundException passes through unchanged to the caller.
            throw new OMException(strings[58], e);
        }
        return incremental;
    }

    /**
     * Setup method called from the static block. Creates a base
     * SELECTSTATMENT, SELECT_PK_STATEMENT and DELETE_PK_STATEMENT. Then assigns the various statements to their
     * corresponding local variables
     */
    protected static void setup() {
        Incremental incremental = null;
        // The init*Statement helpers inherited from Peer take an instance, unlike this class's own
        // clause builders, so a throwaway peer is created here just for them.
        IncrementalPeer incrementalPeer = new IncrementalPeer();
        // COLUMNS lists the non-key columns in the order obj2Statement binds parameters 1 to 5:
        // creation time, flags, dirty bytes, and then the two scheduled task halves.
        COLUMNS = new String[numColumns];

        COLUMNS[0] = TIME_INCREMENTAL_CREATED;
        COLUMNS[1] = FLAGS;
        COLUMNS[2] = DIRTY_BYTES;
        COLUMNS[3] = SCHEDULED_TASK_ID_MOST;
        COLUMNS[4] = SCHEDULED_TASK_ID_LEAST;

        // The where clauses are assigned before the statements that append them. For example,
        // SELECT_PK_INCLUDE_DELETED_STATEMENT below reads SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE,
        // and if that were still null, StringBuffer would append the literal text null.
        WHERE_CLAUSE = initWhereClause();
        SELECT_PK_WHERE_CLAUSE = IncrementalPeer.initSelectPKWhereClause();
        SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE = IncrementalPeer.initSelectPKIncludeDeletedWhereClause();

        UPDATE_STATEMENT = initUpdateStatement(incrementalPeer);
        // DELETE_PK_WHERE_CLAUSE has to be set before the next line concatenates it. A null here
        // would become the text null inside DELETE_STATEMENT.
        DELETE_PK_WHERE_CLAUSE = initDeletePKWhereClause();
        DELETE_STATEMENT = strings[13] + TABLE_NAME + " " + DELETE_PK_WHERE_CLAUSE;

        // Base SELECT text naming the incremental, host, volume, set and partition tables. Every
        // join-based statement below starts from it, and rs2Obj reads set and device columns from
        // the rows of those statements, so the joined tables must stay in this list.
        SELECT_STATEMENT = strings[43] + TABLE_NAME + strings[3] + HostPeer.TABLE_NAME + strings[3] + VolumePeer.TABLE_NAME + strings[3] + SetPeer.TABLE_NAME + strings[3] + PartitionPeer.TABLE_NAME;

        // The column order here fixes the parameter order for obj2Statement: creation time, flags,
        // dirty bytes, scheduled task most and least, then incremental ID, set ID, device, host
        // most and host least, ten parameters in all.
        INSERT_STATEMENT = strings[31] + TABLE_NAME + strings[18] + TIME_INCREMENTAL_CREATED + strings[3] + FLAGS + strings[3] + DIRTY_BYTES + strings[3] + SCHEDULED_TASK_ID_MOST + strings[3] + SCHEDULED_TASK_ID_LEAST + strings[3] + INCREMENTAL_ID + strings[3] + SET_ID + strings[3] + DEVICE + strings[3] + HOST_ID_MOST + strings[3] + HOST_ID_LEAST + strings[39];

        SELECT_PK_STATEMENT = initSelectPKStatement(incrementalPeer);
        // The include-deleted variant is the base select followed by the clause without the FLAGS
        // condition. doGetByPKIncludeDeleted runs it with the same five bindings as the normal key
        // lookup.
        StringBuffer sbuffer = new StringBuffer(SELECT_STATEMENT);
        sbuffer.append(" ");
        sbuffer.append(IncrementalPeer.SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE);
        SELECT_PK_INCLUDE_DELETED_STATEMENT = sbuffer.toString();

        // Rows of one set across every device of its host. There are three placeholders, bound by
        // doGetAllSet as set ID, host most and host least. They are followed by join conditions
        // that pair host, volume, set and partition keys with the incremental's columns, and the
        // text opens with the FLAGS condition on 8.
        sbuffer = new StringBuffer(SELECT_STATEMENT);
        sbuffer.append(" ");
        sbuffer.append(strings[1]);
        sbuffer.append(strings[32] + FLAGS + strings[3] + 8 + strings[38]);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[0]);
        sbuffer.append(HostPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(HostPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[27]);
        sbuffer.append(SetPeer.SET_ID);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[27]);
        sbuffer.append(PartitionPeer.DEVICE_PATH);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[36]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[22]);
        SELECT_ALL_BY_SET_ID_STATEMENT = sbuffer.toString();

        // Differs from the set-wide statement only by an extra device placeholder after the set
        // ID. That gives four parameters, in the order doGetAllSetBaseDevice binds them: set ID,
        // device path, host most, host least.
        sbuffer = new StringBuffer(SELECT_STATEMENT);
        sbuffer.append(" ");
        sbuffer.append(strings[1]);
        sbuffer.append(strings[32] + FLAGS + strings[3] + 8 + strings[38]);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[0]);
        sbuffer.append(HostPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(HostPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[27]);
        sbuffer.append(SetPeer.SET_ID);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[27]);
        sbuffer.append(PartitionPeer.DEVICE_PATH);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[36]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[22]);
        SELECT_ALL_PARTITION_SET_ID_STATEMENT = sbuffer.toString();

        // Adds the incremental ID as the first placeholder, ahead of the set, device and host
        // ones, five in all. doGetBySetBaseDeviceIncrementalID binds them in that order, and like
        // the other listing statements this one keeps the FLAGS condition on 8.
        sbuffer = new StringBuffer(SELECT_STATEMENT);
        sbuffer.append(" ");
        sbuffer.append(strings[1]);
        sbuffer.append(strings[32] + FLAGS + strings[3] + 8 + strings[38]);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[0]);
        sbuffer.append(HostPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(HostPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[27]);
        sbuffer.append(SetPeer.SET_ID);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[27]);
        sbuffer.append(PartitionPeer.DEVICE_PATH);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[36]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[22]);
        SELECT_ALL_INCREMENTAL_PARTITION_SET_ID_STATEMENT = sbuffer.toString();

        /*
         * Same as the partition statement, additionally filtered by scheduled task id
         */
        sbuffer = new StringBuffer(SELECT_STATEMENT);
        // Six parameters: set ID, device path, host most and host least, then the scheduled task's
        // most and least significant halves. This matches the binding order in
        // doGetAllSetBaseDeviceScheduledTask.
        sbuffer.append(" ");
        sbuffer.append(strings[1]);
        sbuffer.append(strings[32] + FLAGS + strings[3] + 8 + strings[38]);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.SCHEDULED_TASK_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.SCHEDULED_TASK_ID_LEAST);
        sbuffer.append(strings[0]);
        sbuffer.append(HostPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(HostPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[27]);
        sbuffer.append(SetPeer.SET_ID);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[27]);
        sbuffer.append(PartitionPeer.DEVICE_PATH);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[36]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[22]);
        SELECT_ALL_PARTITION_SET_ID_SCHEDULED_TASK_STATEMENT = sbuffer.toString();

        /*
         * Selects all incrementals of a partition
         */
        sbuffer = new StringBuffer(SELECT_STATEMENT);
        // Has no FLAGS condition and no set placeholder. Its three parameters are the device path
        // and the two host halves, so it spans every set of that device, including rows that carry
        // flag 8.
        sbuffer.append(" ");
        sbuffer.append(strings[1]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[0]);
        sbuffer.append(HostPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(HostPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[27]);
        sbuffer.append(SetPeer.SET_ID);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[27]);
        sbuffer.append(PartitionPeer.DEVICE_PATH);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[36]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[22]);
        SELECT_ALL_BY_PARTITION_STATEMENT = sbuffer.toString();

        // Counts incremental IDs directly from the incremental table, without joins or the FLAGS
        // condition. It takes four parameters in the order set, device, host most, host least, as
        // bound by doCountAllSetBaseDevice.
        sbuffer = new StringBuffer(strings[11]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[5]);
        sbuffer.append(strings[9]);
        sbuffer.append(IncrementalPeer.TABLE_NAME);
        sbuffer.append(strings[12]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[14]);
        SELECT_COUNT_BY_PARTITION_STATEMENT = sbuffer.toString();

        // The same count with the incremental ID as a fifth and last parameter.
        // doCountAllSetBaseDeviceByIncremental binds it after the host halves, and rs2Obj stores
        // the result in incrementalCount.
        sbuffer = new StringBuffer(strings[11]);
        sbuffer.append(INCREMENTAL_ID);
        sbuffer.append(strings[5]);
        sbuffer.append(strings[9]);
        sbuffer.append(TABLE_NAME);
        sbuffer.append(strings[12]);
        sbuffer.append(SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(HOST_ID_LEAST);
        sbuffer.append(strings[0]);
        sbuffer.append(INCREMENTAL_ID);
        sbuffer.append(strings[17]);
        SELECT_COUNT_BY_PARTITION_STATEMENT_BY_INCREMENTAL = sbuffer.toString();

        // Works on the incremental table alone and takes three parameters: set ID and the two host
        // halves. It therefore covers the set's rows for every device at once.
        sbuffer = new StringBuffer(strings[13]);
        sbuffer.append(IncrementalPeer.TABLE_NAME);
        sbuffer.append(" ");
        sbuffer.append(strings[1]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[8]);
        DELETE_ALL_SET_STATEMENT = sbuffer.toString();

        // Names the incremental table a second time after an inner reference to INCREMENTAL_ID, so
        // the set, device and host placeholders appear twice. doGetLastSetBaseDevice binds the
        // same four values into slots 1 to 4 and again into slots 5 to 8.
        sbuffer = new StringBuffer(SELECT_STATEMENT);
        sbuffer.append(" ");
        sbuffer.append(strings[1]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[34]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[6]);
        sbuffer.append(IncrementalPeer.TABLE_NAME);
        sbuffer.append(strings[29]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[24]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[0]);
        sbuffer.append(HostPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(HostPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[27]);
        sbuffer.append(SetPeer.SET_ID);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[27]);
        sbuffer.append(PartitionPeer.DEVICE_PATH);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[36]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[22]);
        SELECT_LAST_PARTITION_SET_ID_STATEMENT = sbuffer.toString();

        // Reads a single value built from the incremental ID column for one set and host.
        // doGetLastSet takes column 1 of the first row and treats either no row or SQL NULL as not
        // found.
        sbuffer = new StringBuffer(strings[20]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[6]);
        sbuffer.append(IncrementalPeer.TABLE_NAME);
        sbuffer.append(strings[29]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[2]);
        SELECT_LAST_SET_ID_STATEMENT = sbuffer.toString();

        // Has no FLAGS condition and no host, volume or set join conditions, only the partition
        // ones. It takes four parameters: set ID, the group ID placed on the incremental ID
        // column, host most, host least.
        sbuffer = new StringBuffer(SELECT_STATEMENT);
        sbuffer.append(" ");
        sbuffer.append(strings[1]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[8]);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[27]);
        sbuffer.append(PartitionPeer.DEVICE_PATH);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        SELECT_GROUP_STATEMENT = sbuffer.toString();

        // Same shape as the last-incremental statement, with a different fragment after the first
        // INCREMENTAL_ID reference. doGetFirstSetBaseDevice binds the same eight parameters.
        sbuffer = new StringBuffer(SELECT_STATEMENT);
        sbuffer.append(" ");
        sbuffer.append(strings[1]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[23]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[6]);
        sbuffer.append(IncrementalPeer.TABLE_NAME);
        sbuffer.append(strings[29]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[24]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[0]);
        sbuffer.append(HostPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(HostPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[27]);
        sbuffer.append(SetPeer.SET_ID);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[27]);
        sbuffer.append(PartitionPeer.DEVICE_PATH);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[36]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[22]);
        SELECT_FIRST_PARTITION_SET_ID_STATEMENT = sbuffer.toString();

        // Puts one more incremental ID placeholder before the inner set, device and host ones, so
        // it takes nine parameters: the reference incremental ID, then the set, device and host
        // values twice.
        sbuffer = new StringBuffer(SELECT_STATEMENT);
        sbuffer.append(" ");
        sbuffer.append(strings[1]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[23]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[6]);
        sbuffer.append(IncrementalPeer.TABLE_NAME);
        sbuffer.append(strings[29]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[33]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[24]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[0]);
        sbuffer.append(HostPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(HostPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[27]);
        sbuffer.append(SetPeer.SET_ID);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[27]);
        sbuffer.append(PartitionPeer.DEVICE_PATH);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[36]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[22]);
        SELECT_NEXT_INCREMENTAL_PARTITION_SET_ID_STATEMENT = sbuffer.toString();

        // Mirrors the next-incremental statement but uses different fragments around the reference
        // ID. The parameters are again the reference incremental ID, followed by set, device and
        // host twice.
        sbuffer = new StringBuffer(SELECT_STATEMENT);
        sbuffer.append(" ");
        sbuffer.append(strings[1]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[34]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[6]);
        sbuffer.append(IncrementalPeer.TABLE_NAME);
        sbuffer.append(strings[29]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[19]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[24]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[0]);
        sbuffer.append(HostPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(HostPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[27]);
        sbuffer.append(SetPeer.SET_ID);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[27]);
        sbuffer.append(PartitionPeer.DEVICE_PATH);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[36]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[22]);
        SELECT_PREVIOUS_INCREMENTAL_PARTITION_SET_ID_STATEMENT = sbuffer.toString();

        // Like the last-incremental statement, except that its inner part adds a FLAGS condition
        // built with 1 instead of 8. doGetLastFinishedSetBaseDevice binds the same eight values as
        // doGetLastSetBaseDevice.
        sbuffer = new StringBuffer(SELECT_STATEMENT);
        sbuffer.append(" ");
        sbuffer.append(strings[1]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[34]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[6]);
        sbuffer.append(IncrementalPeer.TABLE_NAME);
        sbuffer.append(strings[29]);
        sbuffer.append(strings[32] + FLAGS + strings[3] + 1 + strings[26]);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[24]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[0]);
        sbuffer.append(HostPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(HostPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[27]);
        sbuffer.append(SetPeer.SET_ID);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[27]);
        sbuffer.append(PartitionPeer.DEVICE_PATH);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[36]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[22]);
        SELECT_LAST_FINISHED_PARTITION_SET_ID_STATEMENT = sbuffer.toString();

        // Rewrites FLAGS_COL from its current value and a placeholder for the flag, then picks the
        // row by its five key columns. doSetIncrementalFlags binds the flag first and the key
        // after it, six parameters in all.
        sbuffer = new StringBuffer(strings[42]);
        sbuffer.append(IncrementalPeer.TABLE_NAME);
        sbuffer.append(strings[21]);
        sbuffer.append(IncrementalPeer.FLAGS_COL);
        sbuffer.append(strings[4] + IncrementalPeer.FLAGS_COL + strings[40]);
        sbuffer.append(strings[35]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[30]);
        SET_INCREMENTAL_FLAGS_STATEMENT = sbuffer.toString();

        // Same layout as the set statement, with different fragments around FLAGS_COL. The flag
        // argument and the five key values therefore bind identically whichever of the two
        // statements doSetIncrementalFlags picks.
        sbuffer = new StringBuffer(strings[42]);
        sbuffer.append(IncrementalPeer.TABLE_NAME);
        sbuffer.append(strings[21]);
        sbuffer.append(IncrementalPeer.FLAGS_COL);
        sbuffer.append(strings[28] + IncrementalPeer.FLAGS_COL + strings[41]);
        sbuffer.append(strings[35]);
        sbuffer.append(IncrementalPeer.INCREMENTAL_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.HOST_ID_LEAST);
        sbuffer.append(strings[30]);
        UNSET_INCREMENTAL_FLAGS_STATEMENT = sbuffer.toString();

        // Names the scheduled task columns both in the assignment part and in the condition.
        // doRemoveAllFromScheduledTask binds two parameters, the task's most and least significant
        // halves.
        sbuffer = new StringBuffer(strings[42]);
        sbuffer.append(IncrementalPeer.TABLE_NAME);
        sbuffer.append(" ");
        sbuffer.append(strings[15]);
        sbuffer.append(IncrementalPeer.SCHEDULED_TASK_ID_MOST);
        sbuffer.append(strings[16]);
        sbuffer.append(IncrementalPeer.SCHEDULED_TASK_ID_LEAST);
        sbuffer.append(strings[25]);
        sbuffer.append(strings[1]);
        sbuffer.append(IncrementalPeer.SCHEDULED_TASK_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(IncrementalPeer.SCHEDULED_TASK_ID_LEAST);
        sbuffer.append(strings[14]);
        SET_SCHEDULED_TASK_ID_NULL_STATEMENT = sbuffer.toString();

        // Built from FLAGS_COL and the constant 8, with no key columns and no placeholders. It
        // therefore touches every row its fragments admit rather than a single incremental.
        StringBuffer b9 = new StringBuffer(strings[42]);
        b9.append(TABLE_NAME);
        b9.append(strings[21]);
        b9.append(FLAGS_COL);
        b9.append(strings[28] + FLAGS_COL + strings[37] + 8 + strings[10]);

        UNSET_ALL_DELETED_FLAGS_STATMENT = b9.toString();
    }

    /**
     * Key lookup clause. It starts with the FLAGS condition on 8, then has five key placeholders
     * in the order incremental ID, set ID, device, host most, host least, then the join conditions
     * tying host, volume, set and partition rows to this incremental. doGetByPKPSByIDS binds
     * exactly that order.
     */
    protected static String initSelectPKWhereClause() {

        StringBuffer sbuffer = new StringBuffer(strings[1]);
        sbuffer.append(strings[32] + FLAGS + strings[3] + 8 + strings[38]);
        sbuffer.append(strings[7]);
        sbuffer.append(INCREMENTAL_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(HOST_ID_LEAST);
        sbuffer.append(strings[0]);
        sbuffer.append(HostPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(HostPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(SET_ID);
        sbuffer.append(strings[27]);
        sbuffer.append(SetPeer.SET_ID);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(DEVICE);
        sbuffer.append(strings[27]);
        sbuffer.append(PartitionPeer.DEVICE_PATH);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HOST_ID_LEAST);
        sbuffer.append("");

        return sbuffer.toString();
    }

    /**
     * Identical to initSelectPKWhereClause without the leading FLAGS fragment. The five
     * placeholders stay in the same positions, so the same binder works for both clauses.
     */
    protected static String initSelectPKIncludeDeletedWhereClause() {

        StringBuffer sbuffer = new StringBuffer(strings[1]);
        sbuffer.append(INCREMENTAL_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(HOST_ID_LEAST);
        sbuffer.append(strings[0]);
        sbuffer.append(HostPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(HostPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(VolumePeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HostPeer.VOLUME_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(SET_ID);
        sbuffer.append(strings[27]);
        sbuffer.append(SetPeer.SET_ID);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(SetPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HOST_ID_LEAST);
        sbuffer.append(strings[7]);
        sbuffer.append(DEVICE);
        sbuffer.append(strings[27]);
        sbuffer.append(PartitionPeer.DEVICE_PATH);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_MOST);
        sbuffer.append(strings[27]);
        sbuffer.append(HOST_ID_MOST);
        sbuffer.append(strings[7]);
        sbuffer.append(PartitionPeer.HOST_ID_LEAST);
        sbuffer.append(strings[27]);
        sbuffer.append(HOST_ID_LEAST);
        sbuffer.append("");

        return sbuffer.toString();
    }

    /**
     * Key condition on the incremental table alone, preceded by the FLAGS condition on 8 and with
     * no join conditions. It reaches the superclass through getWHERE_CLAUSE.
     */
    protected static String initWhereClause() {
        StringBuffer sbuffer = new StringBuffer(strings[1]);
        sbuffer.append(strings[32] + FLAGS + strings[3] + 8 + strings[38]);
        sbuffer.append(strings[7]);
        sbuffer.append(INCREMENTAL_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(HOST_ID_LEAST);
        sbuffer.append(strings[2]);
        sbuffer.append("");

        return sbuffer.toString();
    }

    /**
     * Uses the same five key columns and the same closing fragment as initWhereClause, but has no
     * FLAGS condition. A delete built on it therefore reaches a row whatever its flags are.
     */
    protected static String initDeletePKWhereClause() {
        StringBuffer sbuffer = new StringBuffer(strings[1]);
        sbuffer.append(INCREMENTAL_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(SET_ID);
        sbuffer.append(strings[0]);
        sbuffer.append(DEVICE);
        sbuffer.append(strings[0]);
        sbuffer.append(HOST_ID_MOST);
        sbuffer.append(strings[0]);
        sbuffer.append(HOST_ID_LEAST);
        sbuffer.append(strings[2]);
        sbuffer.append("");

        return sbuffer.toString();
    }

    static {
        // The string table is filled first because setup() indexes into it at the end of this
        // block. If it were moved below that call, strings would still be null and class
        // initialization would fail.
        strings = new String[]{
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars(""))
        };
        logger = Logger.getLogger(IncrementalPeer.class.getName());
        INCREMENTAL_ID_COL = decode(toChars(""));
        SET_ID_COL = decode(toChars(""));
        DEVICE_COL = decode(toChars(""));
        HOST_ID_MOST_COL = decode(toChars(""));
        HOST_ID_LEAST_COL = decode(toChars(""));
        TIME_INCREMENTAL_CREATED_COL = decode(toChars(""));
        FLAGS_COL = decode(toChars(""));
        DIRTY_BYTES_COL = decode(toChars(""));
        SCHEDULED_TASK_ID_MOST_COL = decode(toChars(""));
        SCHEDULED_TASK_ID_LEAST_COL = decode(toChars(""));
        // TABLE_NAME must be assigned before the qualified names below, because each of them
        // concatenates it with a *_COL value.
        TABLE_NAME = decode(toChars(""));
        INCREMENTAL_ID = TABLE_NAME + "" + INCREMENTAL_ID_COL;
        SET_ID = TABLE_NAME + "" + SET_ID_COL;
        DEVICE = TABLE_NAME + "" + DEVICE_COL;
        HOST_ID_MOST = TABLE_NAME + "" + HOST_ID_MOST_COL;
        HOST_ID_LEAST = TABLE_NAME + "" + HOST_ID_LEAST_COL;
        TIME_INCREMENTAL_CREATED = TABLE_NAME + "" + TIME_INCREMENTAL_CREATED_COL;
        FLAGS = TABLE_NAME + "" + FLAGS_COL;
        DIRTY_BYTES = TABLE_NAME + "" + DIRTY_BYTES_COL;
        SCHEDULED_TASK_ID_MOST = TABLE_NAME + "" + SCHEDULED_TASK_ID_MOST_COL;
        SCHEDULED_TASK_ID_LEAST = TABLE_NAME + "" + SCHEDULED_TASK_ID_LEAST_COL;
        // numColumns is set before setup() sizes COLUMNS from it. At 5 it matches the five entries
        // setup() writes.
        numColumns = 5;
        IncrementalPeer.COLUMNS = null;
        WHERE_CLAUSE = null;
        SELECT_PK_WHERE_CLAUSE = null;
        SELECT_PK_INCLUDE_DELETED_WHERE_CLAUSE = null;
        IncrementalPeer.DELETE_PK_WHERE_CLAUSE = null;
        IncrementalPeer.INSERT_STATEMENT = null;
        IncrementalPeer.UPDATE_STATEMENT = null;
        IncrementalPeer.DELETE_STATEMENT = null;
        IncrementalPeer.SELECT_STATEMENT = null;
        SELECT_STATMENT_COUNT = null;
        SELECT_PK_STATEMENT = null;
        SELECT_PK_INCLUDE_DELETED_STATEMENT = null;
        SELECT_ALL_PARTITION_SET_ID_STATEMENT = null;
        SELECT_ALL_INCREMENTAL_PARTITION_SET_ID_STATEMENT = null;
        SELECT_ALL_PARTITION_SET_ID_SCHEDULED_TASK_STATEMENT = null;
        SELECT_ALL_BY_PARTITION_STATEMENT = null;
        SELECT_COUNT_BY_PARTITION_STATEMENT = null;
        SELECT_COUNT_BY_PARTITION_STATEMENT_BY_INCREMENTAL = null;
        SELECT_ALL_BY_SET_ID_STATEMENT = null;
        DELETE_ALL_SET_STATEMENT = null;
        SELECT_LAST_PARTITION_SET_ID_STATEMENT = null;
        SELECT_LAST_SET_ID_STATEMENT = null;
        SELECT_GROUP_STATEMENT = null;
        SELECT_LAST_FINISHED_PARTITION_SET_ID_STATEMENT = null;
        SELECT_FIRST_PARTITION_SET_ID_STATEMENT = null;
        SELECT_NEXT_INCREMENTAL_PARTITION_SET_ID_STATEMENT = null;
        SELECT_PREVIOUS_INCREMENTAL_PARTITION_SET_ID_STATEMENT = null;
        SET_INCREMENTAL_FLAGS_STATEMENT = null;
        UNSET_INCREMENTAL_FLAGS_STATEMENT = null;
        SET_SCHEDULED_TASK_ID_NULL_STATEMENT = null;
        MAX_SUPPORTED_PARTITIONS = 64;
        // setup() must stay the last step. It reads the table name, every qualified column,
        // numColumns and the string table, as well as the host, volume, set and partition peers'
        // fields, which triggers their own class initialization.
        IncrementalPeer.setup();
    }

    @Override
    protected BaseObject newObject() {
        // The ID -1 is overwritten by rs2Obj from the row's incremental ID column.
        return new Incremental(-1);
    }

    @Override
    protected void obj2Statement(BaseObject theObj, PreparedStatement ps) throws SQLException {
        BaseIncremental incremental = (BaseIncremental) theObj;
        // A null creation time throws NullPointerException here. The Date is converted to
        // java.sql.Timestamp through its millisecond value.
        ps.setTimestamp(1, new java.sql.Timestamp(incremental.getTimeIncrementalCreated().getTime()));
        ps.setInt(2, incremental.getFlags());
        ps.setLong(3, incremental.getDirtyBytes());
        // A task ID is written as two BIGINT halves, or both halves as SQL NULL when there is no
        // task. rs2Obj restores a task only when neither half is NULL, so both states survive a
        // write and a read.
        if (incremental.getScheduledTaskID() != null) {
            ps.setLong(4, incremental.getScheduledTaskID().getMostSignificantBits());
            ps.setLong(5, incremental.getScheduledTaskID().getLeastSignificantBits());
        } else {
            ps.setNull(4, java.sql.Types.BIGINT);
            ps.setNull(5, java.sql.Types.BIGINT);
        }
        // Parameters 6 to 10 are the key, in the order incremental ID, set ID, device path, host
        // most, host least. This is the same order psSetPK uses for parameters 1 to 5.
        ps.setLong(6, incremental.getIncrementalID());
        ps.setLong(7, incremental.getSet().getSetID());
        ps.setString(8, incremental.getDevice().getDevicePath());
        ps.setLong(9, incremental.getSet().getHost().getHostID().getMostSignificantBits());
        ps.setLong(10, incremental.getSet().getHost().getHostID().getLeastSignificantBits());
    }

    @Override
    protected void rs2Obj(BaseObject theObj, ResultSet rs) throws OMException, SQLException {
        // Columns are read by bare label, so every statement whose rows reach this method must
        // return the incremental columns under those names alongside the set and device columns.
        BaseIncremental incremental = (BaseIncremental) theObj;
        Set set = new Set(-1);
        BaseDevice device = null;
        long scheduledTaskIDMost = -1;
        long scheduledTaskIDLeast = -1;

        // The ID is assigned to the field directly rather than through a setter. It replaces the
        // -1 that newObject and the lookup methods start with.
        incremental.incrementalID = rs.getLong(IncrementalPeer.INCREMENTAL_ID_COL);
        incremental.setTimeIncrementalCreated(rs.getTimestamp(IncrementalPeer.TIME_INCREMENTAL_CREATED_COL));
        incremental.setFlags(rs.getInt(IncrementalPeer.FLAGS_COL));
        incremental.setDirtyBytes(rs.getLong(IncrementalPeer.DIRTY_BYTES_COL));
        // wasNull must be checked right after each getLong, because getLong returns 0 for NULL and
        // the flag refers only to the last column read. For example, a most half of 5 with a NULL
        // least half gives no scheduled task, not a UUID built from 5 and 0.
        scheduledTaskIDMost = rs.getLong(IncrementalPeer.SCHEDULED_TASK_ID_MOST_COL);
        boolean mostWasNull = rs.wasNull();
        scheduledTaskIDLeast = rs.getLong(IncrementalPeer.SCHEDULED_TASK_ID_LEAST_COL);
        boolean leastWasNull = rs.wasNull();

        if (!mostWasNull && !leastWasNull) {
            incremental.hasScheduledTask = true;
            incremental.setScheduledTaskID(new UUID(scheduledTaskIDMost, scheduledTaskIDLeast));
        } else {
            incremental.hasScheduledTask = false;
            incremental.setScheduledTaskID(null);
        }

        // The same row fills the Set through its own peer, since the join-based selects carry the
        // set and host columns. The Set is created with ID -1 before that.
        set.getPeer().rs2Obj(set, rs);
        incremental.set = set;
        // BaseDevicePeer chooses the device object from this row, and the device's own peer then
        // fills it from the same row.
        device = BaseDevicePeer.newBaseDeviceForRS(rs);
        device.getPeer().rs2Obj(device, rs);
        incremental.device = device;
        // Runs a separate count query on a new embedded connection for each converted row, so
        // converting N rows issues N extra queries. The count uses this row's set, device and
        // host, with its incremental ID as the extra parameter.
        incremental.incrementalCount = IncrementalPeer.doCountAllSetBaseDeviceByIncremental(incremental.set, incremental.device, incremental.incrementalID);
        // The object is marked saved only after its fields, set, device and count are all filled.
        // An exception thrown above leaves it unmarked.
        markObjectSaved(theObj);
    }

    @Override
    protected void psSetPK(BaseObject theObj, PreparedStatement ps) throws SQLException {
        // Binds only the five key values, in the order used by initDeletePKWhereClause and the key
        // where clauses.
        BaseIncremental incremental = (BaseIncremental) theObj;
        ps.setLong(1, incremental.getIncrementalID());
        ps.setLong(2, incremental.getSet().getSetID());
        ps.setString(3, incremental.getDevice().getDevicePath());
        ps.setLong(4, incremental.getSet().getHost().getHostID().getMostSignificantBits());
        ps.setLong(5, incremental.getSet().getHost().getHostID().getLeastSignificantBits());
    }

    @Override
    protected String[] getCOLUMNS() {
        // The getters below expose statements and column data to the Peer superclass. Those whose
        // fields are declared in this class return values assigned during class initialization,
        // before any instance exists.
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
    protected void _doInsertPS(BaseObject theObj, PreparedStatement ps) throws OMException {

        BaseIncremental incremental = null;
        incremental = (BaseIncremental) theObj;
        // obj2Statement binds all ten INSERT parameters before executeUpdate runs. If either step
        // throws, the OMException leaves the method before markObjectSaved, so a failed insert
        // stays unmarked.
        try {
            obj2Statement(incremental, ps);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new OMException(strings[64], e);
        }
        markObjectSaved(theObj);
    }

    /**
     * Opens an embedded connection, delegates to the connection overload and closes the connection
     * in finally without committing, which is enough for a read. An SQLException from obtaining
     * the connection becomes an OMException.
     */
    public static Incremental doGetByPKIncludeDeleted(long incrementalID, Set set, BaseDevice device) throws OMException, OMNotFoundException {
        Incremental result = null;

        Connection conn = null;

        try {
            conn = DataEngine.getEmbeddedConnection();
            if (IncrementalPeer.logger.isDebugEnabled()) {
                IncrementalPeer.logger.debug(strings[53]);
            }
            result = doGetByPKIncludeDeleted(incrementalID, set, device, conn);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return result;
    }

    /**
     * Unlike SELECT_PK_STATEMENT, the statement used here has no FLAGS condition. The set, the
     * device and the set's host must be non-null, because both the debug message and the bindings
     * dereference them.
     */
    public static Incremental doGetByPKIncludeDeleted(long incrementalID, Set set, BaseDevice device, Connection conn) throws OMException, OMNotFoundException {

        PreparedStatement ps = null;
        Incremental incremental = null;

        if (IncrementalPeer.logger.isDebugEnabled()) {
            IncrementalPeer.logger.debug(strings[56] + IncrementalPeer.SELECT_PK_INCLUDE_DELETED_STATEMENT);
            IncrementalPeer.logger.debug(strings[54] + Long.toString(incrementalID) + strings[3] + Long.toString(set.getSetID()) + strings[3] + device.getDevicePath() + strings[3] + set.getHost().getHostID().toString() + "");
        }

        try {
            // prepareSelectStatement is called inside the try block so that its SQLException is
            // wrapped. The statement is closed in finally, even when doGetByPKPS throws
            // OMNotFoundException.
            ps = prepareSelectStatement(conn, IncrementalPeer.SELECT_PK_INCLUDE_DELETED_STATEMENT);
            incremental = doGetByPKPS(incrementalID, set, device, ps);

        } catch (SQLException e) {
            throw new OMException(strings[55], e);
        } finally {
            closePreparedStmt(ps);
        }
        return incremental;
    }

    /**
     * Same connection handling as doGetByPKIncludeDeleted, but it runs SELECT_PK_STATEMENT, whose
     * where clause carries the FLAGS condition on 8.
     */
    public static Incremental doGetByPK(long incrementalID, Set set, BaseDevice device) throws OMException, OMNotFoundException {
        Incremental result = null;

        Connection conn = null;

        try {
            conn = DataEngine.getEmbeddedConnection();
            if (IncrementalPeer.logger.isDebugEnabled()) {
                IncrementalPeer.logger.debug(strings[53]);
            }
            result = doGetByPK(incrementalID, set, device, conn);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return result;
    }

    public static Incremental doGetByPK(long incrementalID, Set set, BaseDevice device, Connection conn) throws OMException, OMNotFoundException {

        PreparedStatement ps = null;
        Incremental incremental = null;

        try {
            ps = prepareSelectStatement(conn, IncrementalPeer.SELECT_PK_STATEMENT);
            incremental = doGetByPKPS(incrementalID, set, device, ps);

        } catch (SQLException e) {
            throw new OMException(strings[50], e);
        } finally {
            closePreparedStmt(ps);
        }
        return incremental;
    }

    /**
     * Raw-ID overload for callers that have no Set or device objects. The five values go straight
     * to doGetByPKPSByIDS in key order.
     */
    public static Incremental doGetByPK(long incrementalID, long setID, String devicePath, long hostIDMost, long hostIDLeast) throws OMException, OMNotFoundException {
        Incremental result = null;

        Connection conn = null;

        try {
            conn = DataEngine.getEmbeddedConnection();
            if (IncrementalPeer.logger.isDebugEnabled()) {
                IncrementalPeer.logger.debug(strings[53]);
            }
            result = doGetByPK(incrementalID, setID, devicePath, hostIDMost, hostIDLeast, conn);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return result;
    }

    public static Incremental doGetByPK(long incrementalID, long setID, String devicePath, long hostIDMost, long hostIDLeast, Connection conn) throws OMException, OMNotFoundException {

        PreparedStatement ps = null;
        Incremental incremental = null;

        try {
            ps = prepareSelectStatement(conn, IncrementalPeer.SELECT_PK_STATEMENT);
            incremental = doGetByPKPSByIDS(incrementalID, setID, devicePath, hostIDMost, hostIDLeast, ps);

        } catch (SQLException e) {
            throw new OMException(strings[50], e);
        } finally {
            closePreparedStmt(ps);
        }
        return incremental;
    }

    /**
     * The partition methods below only forward to the BaseDevice versions; a Partition is accepted
     * wherever a BaseDevice parameter is declared.
     */
    public static Records doGetAllSetPartition(Set set, Partition partition, int start, int limit) throws OMException, OMNotFoundException {
        return doGetAllSetBaseDevice(set, partition, start, limit);
    }

    public static Records doGetAllByPartition(Partition partition, int start, int limit) throws OMException, OMNotFoundException {
        return doGetAllByBaseDevice(partition, start, limit);
    }

    public static Incremental doGetLastSetPartition(Set set, Partition partition) throws OMException, OMNotFoundException {
        return doGetLastSetBaseDevice(set, partition);
    }

    public static Incremental doGetLastFinishedSetPartition(Set set, Partition partition) throws OMException, OMNotFoundException {
        return doGetLastFinishedSetBaseDevice(set, partition);
    }

    public static Incremental doGetFirstSetPartition(Set set, Partition partition) throws OMException, OMNotFoundException {
        return doGetFirstSetBaseDevice(set, partition);
    }

    public static Incremental doGetNextIncrementalSetPartition(Incremental incremental, Set set, Partition partition) throws OMException, OMNotFoundException {
        return doGetNextIncrementalSetBaseDevice(incremental, set, partition);
    }

    public static Incremental doGetPreviousIncrementalSetPartition(Incremental incremental, Set set, Partition partition) throws OMException, OMNotFoundException {
        return doGetPreviousIncrementalSetBaseDevice(incremental, set, partition);
    }

    /**
     * Read wrappers like this one use closeConnection without a commit. start and limit pass
     * through unchanged to _doMultipleSelect.
     */
    public static Records doGetAllSet(Set set, int start, int limit) throws OMException, OMNotFoundException {
        Records result = null;
        Connection conn = null;
        try {
            conn = DataEngine.getEmbeddedConnection();
            result = doGetAllSet(set, conn, start, limit);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return result;
    }

    public static Records doGetAllSet(Set set, Connection conn, int start, int limit) throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        Records result = null;
        try {
            // Three parameters: set ID, host most, host least. The device is not bound, so rows
            // for every device of the set come back, with a new IncrementalPeer converting each
            // one.
            ps = prepareSelectStatement(conn, SELECT_ALL_BY_SET_ID_STATEMENT);
            ps.setLong(1, set.getSetID());
            ps.setLong(2, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(3, set.getHost().getHostID().getLeastSignificantBits());
            result = _doMultipleSelect(new IncrementalPeer(), ps, start, limit);
        } catch (SQLException e) {
            throw new OMException(strings[57], e);
        } finally {
            closePreparedStmt(ps);
        }
        return result;
    }

    public static Records doGetAllSetBaseDevice(Set set, BaseDevice device, int start, int limit) throws OMException, OMNotFoundException {
        Records result = null;
        Connection conn = null;
        try {
            conn = DataEngine.getEmbeddedConnection();
            result = doGetAllSetBaseDevice(set, device, conn, start, limit);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return result;
    }

    public static Records doGetAllSetBaseDevice(Set set, BaseDevice device, Connection conn, int start, int limit) throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        Records result = null;
        try {
            // Four parameters in statement order: set ID, device path, host most, host least.
            ps = prepareSelectStatement(conn, SELECT_ALL_PARTITION_SET_ID_STATEMENT);
            ps.setLong(1, set.getSetID());
            ps.setString(2, device.getDevicePath());
            ps.setLong(3, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(4, set.getHost().getHostID().getLeastSignificantBits());
            result = _doMultipleSelect(new IncrementalPeer(), ps, start, limit);
        } catch (SQLException e) {
            throw new OMException(strings[49], e);
        } finally {
            closePreparedStmt(ps);
        }
        return result;
    }

    public static Records doGetAllSetBaseDeviceScheduledTask(Set set, BaseDevice device, ScheduledTask scheduledTask, int start, int limit) throws OMException, OMNotFoundException {
        Records result = null;
        Connection conn = null;
        try {
            conn = DataEngine.getEmbeddedConnection();
            result = doGetAllSetBaseDeviceScheduledTask(set, device, scheduledTask, conn, start, limit);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return result;
    }

    public static Records doGetAllSetBaseDeviceScheduledTask(Set set, BaseDevice device, ScheduledTask scheduledTask, Connection conn, int start, int limit) throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        Records result = null;
        try {
            // The scheduledTask must have a non-null task ID. Its two halves become parameters 5
            // and 6, after the set, device and host values.
            ps = prepareSelectStatement(conn, SELECT_ALL_PARTITION_SET_ID_SCHEDULED_TASK_STATEMENT);
            ps.setLong(1, set.getSetID());
            ps.setString(2, device.getDevicePath());
            ps.setLong(3, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(4, set.getHost().getHostID().getLeastSignificantBits());
            ps.setLong(5, scheduledTask.getScheduledTaskID().getMostSignificantBits());
            ps.setLong(6, scheduledTask.getScheduledTaskID().getLeastSignificantBits());
            result = _doMultipleSelect(new IncrementalPeer(), ps, start, limit);
        } catch (SQLException e) {
            throw new OMException(strings[48], e);
        } finally {
            closePreparedStmt(ps);
        }
        return result;
    }

    public static Records doGetAllByBaseDevice(BaseDevice device, int start, int limit) throws OMException, OMNotFoundException {
        Records result = null;
        Connection conn = null;
        try {
            conn = DataEngine.getEmbeddedConnection();
            result = doGetAllByBaseDevice(device, conn, start, limit);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return result;
    }

    public static Records doGetAllByBaseDevice(BaseDevice device, Connection conn, int start, int limit) throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        Records result = null;
        try {
            // The host comes from the device itself rather than from a set, because this statement
            // has no set parameter.
            ps = prepareSelectStatement(conn, SELECT_ALL_BY_PARTITION_STATEMENT);
            ps.setString(1, device.getDevicePath());
            ps.setLong(2, device.getHost().getHostID().getMostSignificantBits());
            ps.setLong(3, device.getHost().getHostID().getLeastSignificantBits());
            result = _doMultipleSelect(new IncrementalPeer(), ps, start, limit);
        } catch (SQLException e) {
            throw new OMException(strings[49], e);
        } finally {
            closePreparedStmt(ps);
        }
        return result;
    }

    /**
     * Wrapper for the newest-incremental lookup, following the same open, delegate and close
     * pattern as the other readers.
     */
    public static Incremental doGetLastSetBaseDevice(Set set, BaseDevice device) throws OMException, OMNotFoundException {
        Incremental result = null;
        Connection conn = null;
        try {
            conn = DataEngine.getEmbeddedConnection();
            result = doGetLastSetBaseDevice(set, device, conn);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return result;
    }

    public static Incremental doGetBySetBaseDeviceIncrementalID(Set set, BaseDevice device, long incrementalID) throws OMException, OMNotFoundException {
        Incremental result = null;
        Connection conn = null;
        try {
            conn = DataEngine.getEmbeddedConnection();
            result = doGetBySetBaseDeviceIncrementalID(set, device, incrementalID, conn);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return result;
    }

    /**
     * Unlike the key lookup, this uses the listing statement with the incremental ID first. It
     * starts from an Incremental with ID -1 and hands it to _doSelect.
     */
    public static Incremental doGetBySetBaseDeviceIncrementalID(Set set, BaseDevice device, long incrementalID, Connection conn) throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        Incremental result = new Incremental(-1);
        try {
            ps = prepareSelectStatement(conn, SELECT_ALL_INCREMENTAL_PARTITION_SET_ID_STATEMENT);
            ps.setLong(1, incrementalID);
            ps.setLong(2, set.getSetID());
            ps.setString(3, device.getDevicePath());
            ps.setLong(4, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(5, set.getHost().getHostID().getLeastSignificantBits());
            _doSelect(result, ps);
        } catch (SQLException e) {
            throw new OMException(strings[47], e);
        } finally {
            closePreparedStmt(ps);
        }
        return result;
    }

    public static Incremental doGetLastSetBaseDevice(Set set, BaseDevice device, Connection conn) throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        Incremental result = new Incremental(-1);
        try {
            // The set, device and host values are bound twice, into slots 1 to 4 and 5 to 8,
            // because the statement names them once in its inner part and once in its outer
            // conditions.
            ps = prepareSelectStatement(conn, SELECT_LAST_PARTITION_SET_ID_STATEMENT);
            ps.setLong(1, set.getSetID());
            ps.setString(2, device.getDevicePath());
            ps.setLong(3, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(4, set.getHost().getHostID().getLeastSignificantBits());
            ps.setLong(5, set.getSetID());
            ps.setString(6, device.getDevicePath());
            ps.setLong(7, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(8, set.getHost().getHostID().getLeastSignificantBits());
            _doSelect(result, ps);
        } catch (SQLException e) {
            throw new OMException(strings[45], e);
        } finally {
            closePreparedStmt(ps);
        }
        return result;
    }

    /**
     * Read-only wrapper. OMNotFoundException from the connection overload passes through
     * unchanged, and startNewIncrementalGroup relies on that to start numbering at 0.
     */
    public static long doGetLastSet(Set set) throws OMException, OMNotFoundException {
        long result = -1l;
        Connection conn = null;
        try {
            conn = DataEngine.getEmbeddedConnection();
            result = doGetLastSet(set, conn);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return result;
    }

    /**
     * Unlike the object lookups, this reads the value straight from the ResultSet instead of going
     * through _doSelect, and it closes both the result set and the statement in finally.
     */
    public static long doGetLastSet(Set set, Connection conn) throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        long result = -1l;
        ResultSet rs = null;
        try {
            ps = prepareSelectStatement(conn, SELECT_LAST_SET_ID_STATEMENT);
            ps.setLong(1, set.getSetID());
            ps.setLong(2, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(3, set.getHost().getHostID().getLeastSignificantBits());
            // setMaxRows(1) limits the result to the first row, which is the only row read.
            ps.setMaxRows(1);
            rs = ps.executeQuery();
            if (rs.next()) {
                result = rs.getLong(1);
                // getLong returns 0 for SQL NULL, so wasNull is what tells a NULL apart from a
                // stored 0. Both a NULL and a missing row raise the exception returned by
                // getOMNFE.
                if (rs.wasNull()) {
                    throw getOMNFE();
                }
            } else {
                throw getOMNFE();
            }
        } catch (SQLException e) {
            throw new OMException(strings[46], e);
        } finally {
            closeResultSet(rs);
            closePreparedStmt(ps);
        }
        return result;
    }

    /**
     * Unlike the other read wrappers, this one finishes with commitAndCloseConnection.
     */
    public static Records doGetGroupSetByID(Set set, Long groupID, int limit) throws OMException, OMNotFoundException {
        Records result = null;
        Connection conn = null;
        try {
            conn = DataEngine.getEmbeddedConnection();
            result = doGetGroupSetByID(set, groupID, limit, conn);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            commitAndCloseConnection(conn);
        }
        return result;
    }

    public static Records doGetGroupSetByID(Set set, Long groupID, int limit, Connection conn) throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        Records result = null;
        try {
            ps = prepareSelectStatement(conn, SELECT_GROUP_STATEMENT);
            ps.setLong(1, set.getSetID());
            // groupID is unboxed for setLong, so a null Long throws NullPointerException here.
            // limit is passed to _doMultipleSelect without a start offset.
            ps.setLong(2, groupID);
            ps.setLong(3, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(4, set.getHost().getHostID().getLeastSignificantBits());
            result = _doMultipleSelect(new IncrementalPeer(), ps, limit);
        } catch (SQLException e) {
            throw new OMException(strings[59], e);
        } finally {
            closePreparedStmt(ps);
        }
        return result;
    }

    public static Incremental doGetLastFinishedSetBaseDevice(Set set, BaseDevice device) throws OMException, OMNotFoundException {
        Incremental result = null;
        Connection conn = null;
        try {
            conn = DataEngine.getEmbeddedConnection();
            result = doGetLastFinishedSetBaseDevice(set, device, conn);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return result;
    }

    /**
     * Binds the same eight values as doGetLastSetBaseDevice; only the statement, with its FLAGS
     * condition on 1, differs.
     */
    public static Incremental doGetLastFinishedSetBaseDevice(Set set, BaseDevice device, Connection conn) throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        Incremental result = new Incremental(-1);
        try {
            ps = prepareSelectStatement(conn, SELECT_LAST_FINISHED_PARTITION_SET_ID_STATEMENT);
            ps.setLong(1, set.getSetID());
            ps.setString(2, device.getDevicePath());
            ps.setLong(3, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(4, set.getHost().getHostID().getLeastSignificantBits());
            ps.setLong(5, set.getSetID());
            ps.setString(6, device.getDevicePath());
            ps.setLong(7, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(8, set.getHost().getHostID().getLeastSignificantBits());
            _doSelect(result, ps);
        } catch (SQLException e) {
            throw new OMException(strings[45], e);
        } finally {
            closePreparedStmt(ps);
        }
        return result;
    }

    public static Incremental doGetFirstSetBaseDevice(Set set, BaseDevice device) throws OMException, OMNotFoundException {
        Incremental result = null;
        Connection conn = null;
        try {
            conn = DataEngine.getEmbeddedConnection();
            result = doGetFirstSetBaseDevice(set, device, conn);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return result;
    }

    /**
     * Same eight bindings as the last and last-finished lookups, run against the first-incremental
     * statement.
     */
    public static Incremental doGetFirstSetBaseDevice(Set set, BaseDevice device, Connection conn) throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        Incremental result = new Incremental(-1);
        try {
            ps = prepareSelectStatement(conn, SELECT_FIRST_PARTITION_SET_ID_STATEMENT);
            ps.setLong(1, set.getSetID());
            ps.setString(2, device.getDevicePath());
            ps.setLong(3, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(4, set.getHost().getHostID().getLeastSignificantBits());
            ps.setLong(5, set.getSetID());
            ps.setString(6, device.getDevicePath());
            ps.setLong(7, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(8, set.getHost().getHostID().getLeastSignificantBits());
            _doSelect(result, ps);
        } catch (SQLException e) {
            throw new OMException(strings[60], e);
        } finally {
            closePreparedStmt(ps);
        }
        return result;
    }

    public static Incremental doGetNextIncrementalSetBaseDevice(Incremental incremental, Set set, BaseDevice device) throws OMException, OMNotFoundException {
        Incremental result = null;
        Connection conn = null;
        try {
            conn = DataEngine.getEmbeddedConnection();
            result = doGetNextIncrementalSetBaseDevice(incremental, set, device, conn);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return result;
    }

    public static Incremental doGetNextIncrementalSetBaseDevice(Incremental incremental, Set set, BaseDevice device, Connection conn) throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        Incremental result = new Incremental(-1);
        // A null reference incremental is rejected before any statement is prepared, with a
        // NullPointerException wrapped as the cause of an OMException. The set and device are not
        // checked.
        if (incremental == null) {
            throw new OMException(strings[68], new java.lang.NullPointerException());
        }
        try {
            ps = prepareSelectStatement(conn, SELECT_NEXT_INCREMENTAL_PARTITION_SET_ID_STATEMENT);
            // Parameter 1 is the reference ID. After it, set ID, device path and the host halves
            // are bound twice, into slots 2 to 5 and 6 to 9.
            ps.setLong(1, incremental.getIncrementalID());
            ps.setLong(2, set.getSetID());
            ps.setString(3, device.getDevicePath());
            ps.setLong(4, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(5, set.getHost().getHostID().getLeastSignificantBits());
            ps.setLong(6, set.getSetID());
            ps.setString(7, device.getDevicePath());
            ps.setLong(8, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(9, set.getHost().getHostID().getLeastSignificantBits());
            _doSelect(result, ps);
        } catch (SQLException e) {
            throw new OMException(strings[69], e);
        } finally {
            closePreparedStmt(ps);
        }
        return result;
    }

    public static Incremental doGetPreviousIncrementalSetBaseDevice(Incremental incremental, Set set, BaseDevice device) throws OMException, OMNotFoundException {
        Incremental result = null;
        Connection conn = null;
        try {
            conn = DataEngine.getEmbeddedConnection();
            result = doGetPreviousIncrementalSetBaseDevice(incremental, set, device, conn);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return result;
    }

    public static Incremental doGetPreviousIncrementalSetBaseDevice(Incremental incremental, Set set, BaseDevice device, Connection conn) throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        Incremental result = new Incremental(-1);
        // Same null check and the same nine bindings as the next-incremental lookup, run against
        // the previous-incremental statement.
        if (incremental == null) {
            throw new OMException(strings[61], new java.lang.NullPointerException());
        }
        try {
            ps = prepareSelectStatement(conn, SELECT_PREVIOUS_INCREMENTAL_PARTITION_SET_ID_STATEMENT);
            ps.setLong(1, incremental.getIncrementalID());
            ps.setLong(2, set.getSetID());
            ps.setString(3, device.getDevicePath());
            ps.setLong(4, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(5, set.getHost().getHostID().getLeastSignificantBits());
            ps.setLong(6, set.getSetID());
            ps.setString(7, device.getDevicePath());
            ps.setLong(8, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(9, set.getHost().getHostID().getLeastSignificantBits());
            _doSelect(result, ps);
        } catch (SQLException e) {
            throw new OMException(strings[62], e);
        } finally {
            closePreparedStmt(ps);
        }
        return result;
    }

    public static int doDeleteAllBySet(Set set) throws OMException {
        int result = 0;
        Connection conn = null;
        try {
            conn = DataEngine.getEmbeddedConnection();
            result = doDeleteAllBySet(set, conn);
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            // commitAndCloseConnection runs in finally, so it is reached both after a successful
            // delete and when the delete throws.
            commitAndCloseConnection(conn);
        }
        return result;
    }

    public static int doDeleteAllBySet(Set set, Connection conn) throws OMException {
        PreparedStatement ps = null;
        int result = 0;
        try {
            // Three parameters: set ID and the two host halves. The row count from executeUpdate
            // is returned, and it is 0 when the set had no incrementals.
            ps = prepareSelectStatement(conn, DELETE_ALL_SET_STATEMENT);
            ps.setLong(1, set.getSetID());
            ps.setLong(2, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(3, set.getHost().getHostID().getLeastSignificantBits());
            result = ps.executeUpdate();
        } catch (SQLException e) {
            throw new OMException(strings[59], e);
        } finally {
            closePreparedStmt(ps);
        }
        return result;
    }

    public static void doSetIncrementalFlags(long incrementalID, Set set, BaseDevice device, int flag, boolean set_reset) throws OMException, OMNotFoundException {
        Connection conn = null;

        try {
            conn = DataEngine.getEmbeddedConnection();
            doSetIncrementalFlags(incrementalID, set, device, flag, set_reset, conn);
        } catch (SQLException e) {
            throw new OMException(strings[66], e);
        } finally {
            // Commits and closes in finally, including when the inner call throws
            // OMNotFoundException because no row matched.
            commitAndCloseConnection(conn);
        }
    }

    public static void doSetIncrementalFlags(long incrementalID, Set set, BaseDevice device, int flag, boolean set_reset, Connection conn) throws OMException, OMNotFoundException {

        PreparedStatement ps = null;
        try {
            // set_reset true picks the set statement and false the unset one. Both take the flag
            // as parameter 1 and the key as parameters 2 to 6.
            if (set_reset) {
                ps = prepareStatement(conn, SET_INCREMENTAL_FLAGS_STATEMENT);
            } else {
                ps = prepareStatement(conn, UNSET_INCREMENTAL_FLAGS_STATEMENT);
            }
            ps.setInt(1, flag);
            ps.setLong(2, incrementalID);
            ps.setLong(3, set.getSetID());
            ps.setString(4, device.getDevicePath());
            ps.setLong(5, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(6, set.getHost().getHostID().getLeastSignificantBits());
            // An update that touches no row means the key matched nothing, and that is reported as
            // OMNotFoundException. One or more rows counts as success.
            if (ps.executeUpdate() < 1) {
                throw getOMNFE();
            }

        } catch (SQLException e) {
            throw new OMException(strings[52], e);
        } finally {
            closePreparedStmt(ps);
        }
    }

    public static void doSetIncrementalIsDeleted(Incremental incremental, boolean isDeleted) throws OMException, OMNotFoundException {
        // Reads the key from the Incremental, so its set, its device and the set's host must all
        // be filled, as they are after rs2Obj.
        IncrementalPeer.doSetIncrementalIsDeleted(incremental.getIncrementalID(), incremental.getSet(), incremental.getDevice(), isDeleted);
    }

    public static void doSetIncrementalIsDeleted(long incrementalID, Set set, BaseDevice device, boolean isDeleted) throws OMException, OMNotFoundException {
        // The deleted marker is flag value 8, the same constant used to build the FLAGS conditions
        // in the listing and key statements. true sets it and false clears it.
        IncrementalPeer.doSetIncrementalFlags(incrementalID, set, device, 8, isDeleted);
    }

    public static int doRemoveAllFromScheduledTask(ScheduledTask scheduledTask) throws OMException {
        int count = 0;
        Connection conn = null;
        try {
            conn = DataEngine.getEmbeddedConnection();
            count = doRemoveAllFromScheduledTask(scheduledTask, conn);
            // The commit happens only after the update returns normally. On an exception, the
            // finally block closes the connection without that commit.
            conn.commit();
        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return count;
    }

    public static int doRemoveAllFromScheduledTask(ScheduledTask scheduledTask, Connection conn) throws OMException {
        int count = 0;
        PreparedStatement ps = null;

        try {

            // Two parameters, the task ID halves. The returned count is the number of incremental
            // rows the update touched, and it is 0 when no row referred to the task.
            ps = prepareSelectStatement(conn, SET_SCHEDULED_TASK_ID_NULL_STATEMENT);
            ps.setLong(1, scheduledTask.getScheduledTaskID().getMostSignificantBits());
            ps.setLong(2, scheduledTask.getScheduledTaskID().getLeastSignificantBits());
            count = ps.executeUpdate();

        } catch (SQLException e) {
            throw new OMException(strings[67], e);
        } finally {
            closePreparedStmt(ps);
        }

        return count;

    }

    /**
     * Read-only wrapper that closes without a commit. It returns 0 if the count query yields no
     * row.
     */
    public static long doCountAllSetBaseDevice(Set set, BaseDevice device) throws OMException {
        long count = 0;
        Connection conn = null;
        try {

            conn = DataEngine.getEmbeddedConnection();
            count = doCountAllSetBaseDevice(set, device, conn);

        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return count;
    }

    public static long doCountAllSetBaseDevice(Set set, BaseDevice device, Connection conn) throws OMException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        long count = 0;

        try {

            ps = prepareSelectStatement(conn, SELECT_COUNT_BY_PARTITION_STATEMENT);
            ps.setLong(1, set.getSetID());
            ps.setString(2, device.getDevicePath());
            ps.setLong(3, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(4, set.getHost().getHostID().getLeastSignificantBits());
            rs = ps.executeQuery();
            // A missing row leaves count at 0 rather than raising not-found.
            if (rs.next()) {
                count = rs.getLong(1);
            }

        } catch (SQLException e) {
            throw new OMException(strings[51], e);
        } finally {
            closeResultSet(rs);
            closePreparedStmt(ps);
        }
        return count;
    }

    public static long doCountAllSetBaseDeviceByIncremental(Set set, BaseDevice device, long incrementalID) throws OMException {
        long count = 0;
        Connection conn = null;
        try {

            conn = DataEngine.getEmbeddedConnection();
            count = doCountAllSetBaseDeviceByIncremental(set, device, incrementalID, conn);

        } catch (SQLException e) {
            throw new OMException(strings[44], e);
        } finally {
            closeConnection(conn);
        }
        return count;
    }

    /**
     * Binds the four set, device and host values, then the incremental ID as parameter 5. rs2Obj
     * reaches this method through the three-argument overload.
     */
    public static long doCountAllSetBaseDeviceByIncremental(Set set, BaseDevice device, long incrementalID, Connection conn) throws OMException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        long count = 0;

        try {

            ps = prepareSelectStatement(conn, SELECT_COUNT_BY_PARTITION_STATEMENT_BY_INCREMENTAL);
            ps.setLong(1, set.getSetID());
            ps.setString(2, device.getDevicePath());
            ps.setLong(3, set.getHost().getHostID().getMostSignificantBits());
            ps.setLong(4, set.getHost().getHostID().getLeastSignificantBits());
            ps.setLong(5, incrementalID);
            rs = ps.executeQuery();
            if (rs.next()) {
                count = rs.getLong(1);
            }

        } catch (SQLException e) {
            throw new OMException(strings[51], e);
        } finally {
            closeResultSet(rs);
            closePreparedStmt(ps);
        }
        return count;
    }

    /**
     * Derives the next group ID from doGetLastSet. A stored value of 4 yields group 5, while
     * OMNotFoundException, raised for no row or a NULL value, starts numbering at 0. Other
     * OMExceptions propagate, and no statement here writes the group.
     */
    public static IncrementalGroup startNewIncrementalGroup(Set set) throws OMException {
        long newGroupID = -1;
        try {
            newGroupID = doGetLastSet(set);
            newGroupID = newGroupID + 1;
        } catch (OMNotFoundException e) {
            newGroupID = 0;
        }
        return new IncrementalGroup(newGroupID);
    }

    public static IncrementalGroup getIncrementalGroup(Set set, Long groupID) throws OMException, OMNotFoundException {
        IncrementalGroup incGroup = new IncrementalGroup(groupID);
        // Loads at most MAX_SUPPORTED_PARTITIONS rows, 64, and adds them to the group in the order
        // the records iterate. The group ID is matched against the incremental ID column.
        Records records = doGetGroupSetByID(set, groupID, MAX_SUPPORTED_PARTITIONS);
        for (Object record : records) {
            Incremental incremental = (Incremental) record;
            incGroup.addIncremental(incremental);
        }

        return incGroup;
    }

    protected static void doUnsetAllDeletedFlags() throws OMException {
        Connection conn = null;

        try {
            conn = DataEngine.getEmbeddedConnection();
            doUnsetAllDeletedFlags(conn);
        } catch (SQLException e) {
            throw new OMException(strings[63], e);
        } finally {
            // Commits and closes in finally, whether the update succeeded or failed.
            commitAndCloseConnection(conn);
        }
    }

    protected static void doUnsetAllDeletedFlags(Connection conn) throws OMException {

        PreparedStatement ps = null;
        try {
            // Nothing is bound before executeUpdate because the statement has no placeholders. The
            // affected row count is not used.
            ps = prepareStatement(conn, UNSET_ALL_DELETED_FLAGS_STATMENT);
            ps.executeUpdate();

        } catch (SQLException e) {
            throw new OMException(strings[65], e);
        } finally {
            closePreparedStmt(ps);
        }

    }

    // First decoding step: a single-character string has its character flipped
    private static char[] toChars(String s) {
        // Works on a fresh character array, so the caller's String is never changed. Inputs that
        // are empty or longer than one character pass through untouched.
        char[] buf = s.toCharArray();
        if (buf.length == 1) {
            // For a one-character input, this xor with 0x3a comes on top of the index-0 key 86 in
            // decode, so that character ends up xored with 0x3a ^ 86 = 108.
            buf[0] ^= 0x3a;
        }
        return buf;
    }

    // Second decoding step: every character is xored with a key cycling over five values
    private static String decode(char[] buf) {
        // Each position i uses the key chosen by i % 5 in the switch. For example, index 7 gives 7
        // % 5 = 2 and so key 4, while index 10 wraps back to key 86. Because xor is its own
        // inverse, applying the same loop twice to an array restores its input.
        for (int i = 0; i < buf.length; i++) {
            int m;
            switch (i % 5) {
                case 0:
                    m = 86;
                    break;
                case 1:
                    m = 98;
                    break;
                case 2:
                    m = 4;
                    break;
                case 3:
                    m = 100;
                    break;
                default:
                    m = 58;
                    break;
            }
            buf[i] = (char) (buf[i] ^ m);
        }
        // intern() returns the pooled instance, so equal decoded values share one String object
        // across the class.
        return new String(buf).intern();
    }


}
