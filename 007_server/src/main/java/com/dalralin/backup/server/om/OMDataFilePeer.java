package com.dalralin.backup.server.om;

import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * DB-Layer class for <code>OMDataFile</code>.
 */
public class OMDataFilePeer extends Peer {
    private static final long serialVersionUID = 1L;

    /**
     * Decoded string table.
     */
    private static final String[] STRINGS = {
	    decode(unmask("")), decode(unmask("")), decode(unmask("")),
	    decode(unmask("")), decode(unmask("")), decode(unmask("")),
	    decode(unmask("")), decode(unmask("")), decode(unmask("")),
	    decode(unmask("")), decode(unmask("")), decode(unmask("")),
	    decode(unmask("")), decode(unmask("")), decode(unmask("")),
	    decode(unmask("")), decode(unmask("")), decode(unmask("")),
	    decode(unmask("")), decode(unmask("")), decode(unmask("")),
	    decode(unmask("")), decode(unmask("")), decode(unmask("")),
	    decode(unmask("")), decode(unmask("")), decode(unmask("")) };

    private static Logger logger = Logger
	    .getLogger(OMDataFilePeer.class.getName());

    /**
     * <code>OMDataFile</code> table name
     */
    protected static String TABLE_NAME = decode(unmask(""));

    /**
     * <code>OMDataFile</code> table column name.
     */
    protected static String DATA_FILE_ID_COL = decode(unmask(""));

    /**
     * <code>OMDataFile</code> table column name.
     */
    protected static String HOST_ID_MOST_COL = decode(unmask(""));

    /**
     * <code>OMDataFile</code> table column name.
     */
    protected static String HOST_ID_LEAST_COL = decode(unmask(""));

    /**
     * <code>OMDataFile</code> table column name.
     */
    protected static String SET_ID_COL = decode(unmask(""));

    /**
     * <code>OMDataFile</code> table column name.
     */
    protected static String DEVICE_PATH_COL = decode(unmask(""));

    /**
     * <code>OMDataFile</code> table column name.
     */
    protected static String STORAGE_DISK_ID_MOST_COL = decode(unmask(""));

    /**
     * <code>OMDataFile</code> table column name.
     */
    protected static String STORAGE_DISK_ID_LEAST_COL = decode(unmask(""));

    /**
     * <code>TABLE_NAME</code> prefixed column name.
     */
    protected static String DATA_FILE_ID = TABLE_NAME + "" + DATA_FILE_ID_COL;

    /**
     * <code>TABLE_NAME</code> prefixed column name.
     */
    protected static String HOST_ID_MOST = TABLE_NAME + ""
	    + HOST_ID_MOST_COL;

    /**
     * <code>TABLE_NAME</code> prefixed column name.
     */
    protected static String HOST_ID_LEAST = TABLE_NAME + ""
	    + HOST_ID_LEAST_COL;

    /**
     * <code>TABLE_NAME</code> prefixed column name.
     */
    protected static String SET_ID = TABLE_NAME + "" + SET_ID_COL;

    /**
     * <code>TABLE_NAME</code> prefixed column name.
     */
    protected static String DEVICE_PATH = TABLE_NAME + "" + DEVICE_PATH_COL;

    /**
     * <code>TABLE_NAME</code> prefixed column name.
     */
    protected static String STORAGE_DISK_ID_MOST = TABLE_NAME + ""
	    + STORAGE_DISK_ID_MOST_COL;

    /**
     * <code>TABLE_NAME</code> prefixed column name.
     */
    protected static String STORAGE_DISK_ID_LEAST = TABLE_NAME + ""
	    + STORAGE_DISK_ID_LEAST_COL;

    /**
     * Number of columns in table.
     */
    protected static int numColumns = 2;

    /**
     * Array of columns in table.
     */
    protected static String[] COLUMNS = null;

    /**
     * <code>WHERE_CLAUSE</code> template for doSelect(Criteria).
     */
    protected static String WHERE_CLAUSE = null;

    /**
     * <code>WHERE_CLAUSE</code> for doSelect(OMDataFile).
     */
    protected static String SELECT_PK_WHERE_CLAUSE = null;

    /**
     * INSERT SQL statement template.
     * <p>
     * The <code>INSERT_STATEMENT</code> is initialized in
     * <code>setup()</code>.
     */
    private static String INSERT_STATEMENT = null;

    /**
     * UPDATE SQL statement template.
     * <p>
     * The <code>UPDATE_STATEMENT</code> is initialized in
     * <code>setup()</code>.
     */
    protected static String UPDATE_STATEMENT = null;

    /**
     * DELETE SQL statement template.
     * <p>
     * The <code>DELETE_STATEMENT</code> is initialized in
     * <code>setup()</code>.
     */
    protected static String DELETE_STATEMENT = null;

    /**
     * SELECT SQL statement template.
     * <p>
     * The <code>SELECT_STATEMENT</code> is initialized in <code>setup()</code>.
     */
    protected static String SELECT_STATEMENT = null;

    /**
     * SELECT PK SQL statement template.
     * <p>
     * The <code>SELECT_PK_STATEMENT</code> is initialized in
     * <code>setup()</code>.
     */
    protected static String SELECT_PK_STATEMENT = null;

    /**
     * SELECT SQL statement by set id and host then device path
     */
    protected static String SELECT_ALL_SET_HOST_DEVICE_STATEMENT = null;

    /**
     * SELECT SQL statement by set id and host
     */
    protected static String SELECT_ALL_SET_HOST_STATEMENT = null;

    /**
     * SELECT ALL datafile for a storage disk
     */
    protected static String SELECT_ALL_STORAGE_DISK_ID_STATEMENT = null;

    /**
     * DELETE SQL statement by set and host
     */
    protected static String DELETE_ALL_SET_ID_STATEMENT = null;

    /**
     * DELETE SQL statement by set, device and host
     */
    protected static String DELETE_ALL_SET_DEVICE_STATEMENT = null;

    static {
	setup();
    }

    /**
     * Configure peer for use. Peer must be configured prior to use.
     */
    protected static void setup() {
	OMDataFilePeer peer = new OMDataFilePeer();

	COLUMNS = new String[numColumns];
	COLUMNS[0] = STORAGE_DISK_ID_MOST_COL;
	COLUMNS[1] = STORAGE_DISK_ID_LEAST_COL;
	WHERE_CLAUSE = initWhereClause();
	SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();
	UPDATE_STATEMENT = initUpdateStatement(peer);
	DELETE_STATEMENT = initDeleteStatement(peer);
	SELECT_STATEMENT = STRINGS[19] + TABLE_NAME + STRINGS[0]
		+ SetPeer.TABLE_NAME + STRINGS[0] + HostPeer.TABLE_NAME
		+ STRINGS[0] + BaseDevicePeer.TABLE_NAME + STRINGS[0]
		+ VolumePeer.TABLE_NAME + "";

	INSERT_STATEMENT = STRINGS[18] + TABLE_NAME + STRINGS[21]
		+ STORAGE_DISK_ID_MOST_COL + STRINGS[0]
		+ STORAGE_DISK_ID_LEAST_COL + STRINGS[0] + SET_ID + STRINGS[0]
		+ HOST_ID_MOST + STRINGS[0] + HOST_ID_LEAST + STRINGS[0]
		+ DATA_FILE_ID + STRINGS[0] + DEVICE_PATH + STRINGS[23];

	SELECT_PK_STATEMENT = initSelectPKStatement(peer);

	/* Set, host and device */
	StringBuffer buf = new StringBuffer(SELECT_STATEMENT);
	buf.append(" ");
	buf.append(STRINGS[5]);
	buf.append(SET_ID);
	buf.append(STRINGS[6]);
	buf.append(HOST_ID_MOST);
	buf.append(STRINGS[6]);
	buf.append(HOST_ID_LEAST);
	buf.append(STRINGS[6]);
	buf.append(DEVICE_PATH);
	buf.append(STRINGS[10]);
	buf.append(STRINGS[7]);
	buf.append(SetPeer.SET_ID);
	buf.append(STRINGS[8]);
	buf.append(SET_ID);
	buf.append(STRINGS[7]);
	buf.append(SetPeer.HOST_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(HOST_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(SetPeer.HOST_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(HOST_ID_LEAST);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(SetPeer.HOST_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(SetPeer.HOST_ID_LEAST);
	buf.append(STRINGS[7]);
	buf.append(VolumePeer.VOLUME_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(HostPeer.VOLUME_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(VolumePeer.VOLUME_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(HostPeer.VOLUME_ID_LEAST);
	buf.append(STRINGS[7]);
	buf.append(PartitionPeer.DEVICE_PATH);
	buf.append(STRINGS[8]);
	buf.append(DEVICE_PATH);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(PartitionPeer.HOST_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(PartitionPeer.HOST_ID_LEAST);
	buf.append(STRINGS[15]);
	buf.append(DATA_FILE_ID);
	buf.append(STRINGS[17]);
	SELECT_ALL_SET_HOST_DEVICE_STATEMENT = buf.toString();

	/* StorageDisk ID */
	buf = new StringBuffer(SELECT_STATEMENT);
	buf.append(" ");
	buf.append(STRINGS[5]);
	buf.append(STORAGE_DISK_ID_MOST);
	buf.append(STRINGS[6]);
	buf.append(STORAGE_DISK_ID_LEAST);
	buf.append(STRINGS[10]);
	buf.append(STRINGS[7]);
	buf.append(SetPeer.SET_ID);
	buf.append(STRINGS[8]);
	buf.append(SET_ID);
	buf.append(STRINGS[7]);
	buf.append(SetPeer.HOST_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(HOST_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(SetPeer.HOST_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(HOST_ID_LEAST);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(SetPeer.HOST_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(SetPeer.HOST_ID_LEAST);
	buf.append(STRINGS[7]);
	buf.append(VolumePeer.VOLUME_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(HostPeer.VOLUME_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(VolumePeer.VOLUME_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(HostPeer.VOLUME_ID_LEAST);
	buf.append(STRINGS[7]);
	buf.append(PartitionPeer.DEVICE_PATH);
	buf.append(STRINGS[8]);
	buf.append(DEVICE_PATH);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(PartitionPeer.HOST_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(PartitionPeer.HOST_ID_LEAST);
	buf.append(STRINGS[15]);
	buf.append(DATA_FILE_ID);
	buf.append(STRINGS[17]);
	SELECT_ALL_STORAGE_DISK_ID_STATEMENT = buf.toString();

	/** DELETE ALL PAIR */
	DELETE_ALL_SET_ID_STATEMENT = STRINGS[16] + TABLE_NAME + STRINGS[20]
		+ SET_ID + STRINGS[6] + HOST_ID_MOST + STRINGS[6]
		+ HOST_ID_LEAST + STRINGS[10] + "";

	/** DELETE ALL DEVICE */
	DELETE_ALL_SET_DEVICE_STATEMENT = STRINGS[16] + TABLE_NAME
		+ STRINGS[20] + SET_ID + STRINGS[6] + DEVICE_PATH + STRINGS[6]
		+ HOST_ID_MOST + STRINGS[6] + HOST_ID_LEAST + STRINGS[10] + "";

	/* Set and host */
	buf = new StringBuffer(SELECT_STATEMENT);
	buf.append(" ");
	buf.append(STRINGS[5]);
	buf.append(SET_ID);
	buf.append(STRINGS[6]);
	buf.append(HOST_ID_MOST);
	buf.append(STRINGS[6]);
	buf.append(HOST_ID_LEAST);
	buf.append(STRINGS[10]);
	buf.append(STRINGS[7]);
	buf.append(SetPeer.SET_ID);
	buf.append(STRINGS[8]);
	buf.append(SET_ID);
	buf.append(STRINGS[7]);
	buf.append(SetPeer.HOST_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(HOST_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(SetPeer.HOST_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(HOST_ID_LEAST);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(SetPeer.HOST_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(SetPeer.HOST_ID_LEAST);
	buf.append(STRINGS[7]);
	buf.append(VolumePeer.VOLUME_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(HostPeer.VOLUME_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(VolumePeer.VOLUME_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(HostPeer.VOLUME_ID_LEAST);
	buf.append(STRINGS[7]);
	buf.append(PartitionPeer.DEVICE_PATH);
	buf.append(STRINGS[8]);
	buf.append(DEVICE_PATH);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(PartitionPeer.HOST_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(PartitionPeer.HOST_ID_LEAST);
	buf.append("");
	buf.append(STRINGS[22]);
	buf.append(DEVICE_PATH);
	buf.append(STRINGS[14]);
	buf.append(DATA_FILE_ID);
	buf.append(STRINGS[17]);
	SELECT_ALL_SET_HOST_STATEMENT = buf.toString();
    }

    /**
     * Setup the <code>SELECT_PK_WHERE_CLAUSE</code> for
     * <code>doSelect(OMDataFile)</code>.
     * 
     * @return <code>String</code> for where clause with qualified name
     */
    protected static String initSelectPKWhereClause() {
	StringBuffer buf = new StringBuffer(STRINGS[5]);
	buf.append(SET_ID);
	buf.append(STRINGS[6]);
	buf.append(HOST_ID_MOST);
	buf.append(STRINGS[6]);
	buf.append(HOST_ID_LEAST);
	buf.append(STRINGS[6]);
	buf.append(DATA_FILE_ID);
	buf.append(STRINGS[9]);
	buf.append(STRINGS[7]);
	buf.append(DEVICE_PATH);
	buf.append(STRINGS[10]);
	buf.append(STRINGS[7]);
	buf.append(SetPeer.SET_ID);
	buf.append(STRINGS[8]);
	buf.append(SET_ID);
	buf.append(STRINGS[7]);
	buf.append(SetPeer.HOST_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(HOST_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(SetPeer.HOST_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(HOST_ID_LEAST);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(SetPeer.HOST_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(SetPeer.HOST_ID_LEAST);
	buf.append(STRINGS[7]);
	buf.append(VolumePeer.VOLUME_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(HostPeer.VOLUME_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(VolumePeer.VOLUME_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(HostPeer.VOLUME_ID_LEAST);
	buf.append(STRINGS[7]);
	buf.append(PartitionPeer.DEVICE_PATH);
	buf.append(STRINGS[8]);
	buf.append(DEVICE_PATH);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_MOST);
	buf.append(STRINGS[8]);
	buf.append(PartitionPeer.HOST_ID_MOST);
	buf.append(STRINGS[7]);
	buf.append(HostPeer.HOST_ID_LEAST);
	buf.append(STRINGS[8]);
	buf.append(PartitionPeer.HOST_ID_LEAST);
	buf.append("");
	return buf.toString();
    }

    /**
     * Setup the where clause template for doSelect(Criteria).
     * 
     * @return <code>String</code>
     * @see #WHERE_CLAUSE
     */
    protected static String initWhereClause() {
	return new StringBuffer(STRINGS[5]).append(SET_ID).append(STRINGS[6])
		.append(HOST_ID_MOST).append(STRINGS[6])
		.append(HOST_ID_LEAST).append(STRINGS[6])
		.append(DATA_FILE_ID).append(STRINGS[6])
		.append(DEVICE_PATH).append(STRINGS[10]).append("").toString();
    }

    /**
     * Creates a new <code>OMDataFile</code> instance.
     * 
     * @return a <code>BaseObject</code> value
     * @see BaseObject
     */
    @Override
    protected BaseObject newObject() {
	return new OMDataFile(-1L, null, null, null);
    }

    /**
     * This method is used internally in the various insert and update methods
     * to convert an <code>OMDataFile</code> to a
     * <code>PreparedStatement</code>.
     * <p>
     * The "?" are arranged and ordered in the following manner:
     * <ul>
     * <li>1 = storageDiks.uuid.mosts [long]
     * <li>2 = storageDiks.uuid.least [long]
     * <li>3 = file.set.setId [long]
     * <li>4 = file.set.host.most [long]
     * <li>5 = file.set.host.least [long]
     * <li>6 = file.datafileId [long]
     * <li>7 = device path [String]
     * </ul>
     * </p>
     * 
     * @param object OMDataFile
     * @param statement PreparedStatement.
     * @see OMDataFile
     */
    @Override
    protected void obj2Statement(BaseObject object, PreparedStatement statement)
	    throws SQLException {
	BaseOMDataFile file = (BaseOMDataFile) object;
	int i = 1;
	// Storage ID
	statement.setLong(i++, file.getDisk().getStorageDiskID()
		.getMostSignificantBits());
	statement.setLong(i++, file.getDisk().getStorageDiskID()
		.getLeastSignificantBits());
	// file ID
	statement.setLong(i++, file.getSet().getSetID());
	statement.setLong(i++, file.getSet().getHost().getHostID()
		.getMostSignificantBits());
	statement.setLong(i++, file.getSet().getHost().getHostID()
		.getLeastSignificantBits());
	statement.setLong(i++, file.getDataFileID());
	// partition
	statement.setString(i++, file.getPartition().getDevicePath());
    }

    /**
     * Reads an <code>OMDataFile</code> from the current row of the
     * <code>ResultSet</code>.
     * 
     * @param object
     * @param result
     * @throws SQLException
     * @throws OMException
     */
    @Override
    protected void rs2Obj(BaseObject object, ResultSet result)
	    throws OMException, SQLException {
	BaseOMDataFile currentDataFile = ((BaseOMDataFile) object);
	Set cs = new Set(-1L);
	// storage disk
	StorageDisk cSDisk = new StorageDisk((UUID) null);
	UUID cSDiskID = null;
	Partition cp = new Partition(null);
	currentDataFile.dataFileID = result.getLong(DATA_FILE_ID_COL);
	cs.getPeer().rs2Obj(cs, result);
	currentDataFile.setSet(cs);
	try {
	    long mostID = -1;
	    long leastID = -1;
	    boolean found = true;
	    mostID = result.getLong(STORAGE_DISK_ID_MOST_COL);
	    found = found & !result.wasNull();
	    leastID = result.getLong(STORAGE_DISK_ID_LEAST_COL);
	    found = found & !result.wasNull();
	    if (found) {
		if (logger.isDebugEnabled()) {
		    logger.debug(STRINGS[13]);
		}
		cSDiskID = new UUID(mostID, leastID);
		cSDisk = StorageDiskPeer.doGetByPK(cSDiskID);
	    } else {
		cSDisk = null;
	    }
	} catch (OMNotFoundException e) {
	    // can be null
	    cSDisk = null;
	}
	currentDataFile.setDisk(cSDisk);
	cp.getPeer().rs2Obj(cp, result);
	currentDataFile.setPartition(cp);
	markObjectSaved(object);
    }

    /**
     * Helper method to set the <code>PreparedStatement</code> parameters for
     * this objects primary key.
     * 
     * @param object a <code>BaseObject</code> value
     * @param statement a <code>PreparedStatement</code> value
     * @exception SQLException if an error occurs
     */
    @Override
    protected void psSetPK(BaseObject object, PreparedStatement statement)
	    throws SQLException {
	BaseOMDataFile currentDataFile = ((BaseOMDataFile) object);
	int i = 1;
	statement.setLong(i++, currentDataFile.getSet().getSetID());
	statement.setLong(i++, currentDataFile.getSet().getHost().getHostID()
		.getMostSignificantBits());
	statement.setLong(i++, currentDataFile.getSet().getHost().getHostID()
		.getLeastSignificantBits());
	statement.setLong(i++, currentDataFile.getDataFileID());
	statement.setString(i++, currentDataFile.getPartition().getDevicePath());
    }

    /**
     * Returns the columns array.
     * 
     * @return <code>String[]</code>
     * @see #COLUMNS
     */
    @Override
    protected String[] getCOLUMNS() {
	return COLUMNS;
    }

    /**
     * Returns the database name for this table.
     * 
     * @return a <code>String</code> value
     * @see #DATABASE_NAME
     */
    @Override
    protected String getDATABASE_NAME() {
	return DATABASE_NAME;
    }

    /**
     * Returns the object DELETE SQL statement template.
     * 
     * @return a <code>String</code> value
     * @see #DELETE_STATEMENT
     */
    @Override
    protected String getDELETE_STATEMENT() {
	return DELETE_STATEMENT;
    }

    /**
     * Returns the object INSERT SQL statement template.
     * 
     * @return a <code>String</code> value
     * @see #INSERT_STATEMENT
     */
    @Override
    protected String getINSERT_STATEMENT() {
	return INSERT_STATEMENT;
    }

    /**
     * Returns the number of columns in this table (table columns only).
     * 
     * @return <code>int</code>
     * @see #numColumns
     */
    @Override
    protected int getNumColumns() {
	return numColumns;
    }

    /**
     * Returns the primary key name that uniquely identifies one record.
     * 
     * @return <code>String</code> with primary key constraint name.
     */
    @Override
    protected String getPRIMARYKEY() {
	return PRIMARYKEY;
    }

    /**
     * Returns the SELECT SQL statement by primary key template.
     * 
     * @return <code>String</code> object select by primary key
     * @see #SELECT_PK_STATEMENT
     */
    @Override
    protected String getSELECT_PK_STATEMENT() {
	return SELECT_PK_STATEMENT;
    }

    /**
     * Returns the SELECT SQL statement template.
     * 
     * @return <code>String</code> object select
     * @see #SELECT_STATEMENT
     */
    @Override
    protected String getSELECT_STATEMENT() {
	return SELECT_STATEMENT;
    }

    /**
     * Returns the table name.
     * 
     * @return a <code>String</code> value
     * @see #TABLE_NAME
     */
    @Override
    protected String getTABLE_NAME() {
	return TABLE_NAME;
    }

    /**
     * Returns the object UPDATE SQL statement template.
     * 
     * @return a <code>String</code> value
     * @see #UPDATE_STATEMENT
     */
    @Override
    protected String getUPDATE_STATEMENT() {
	return UPDATE_STATEMENT;
    }

    /**
     * Returns the WHERE clause template for doSelect(Criteria)
     * 
     * @return <code>String</code> where clause.
     * @see #WHERE_CLAUSE
     */
    @Override
    protected String getWHERE_CLAUSE() {
	return WHERE_CLAUSE;
    }

    /**
     * Returns the WHERE clause template for doSelect(OMDataFile)
     * 
     * @return <code>String</code> where clause.
     * @see #SELECT_PK_WHERE_CLAUSE
     */
    @Override
    protected String getSELECT_PK_WHERE_CLAUSE() {
	return SELECT_PK_WHERE_CLAUSE;
    }

    @Override
    protected void _doInsertPS(BaseObject object, PreparedStatement ps)
	    throws OMException {
	BaseOMDataFile file = (BaseOMDataFile) object;
	try {
	    obj2Statement(file, ps);
	    ps.executeUpdate();
	} catch (SQLException e) {
	    throw new OMException(STRINGS[4], e);
	}
	markObjectSaved(object);
    }

    /**
     * Returns a single <code>OMDataFile</code> object from table using
     * primary key fields.
     * 
     * @return <code>OMDataFile</code>
     * @exception OMException
     * @exception OMNotFoundException
     *                if no object to return.
     * @see #SELECT_PK_STATEMENT
     */
    public static OMDataFile doGetByPK(long setId, Set set, Partition p)
	    throws OMException, OMNotFoundException {
	Connection connection = null;
	try {
	    connection = DataEngine.getEmbeddedConnection();
	    return doGetByPK(setId, set, p, connection);
	} catch (SQLException e) {
	    throw new OMException(STRINGS[24], e);
	} finally {
	    closeConnection(connection);
	}
    }

    /**
     * Returns a single <code>OMDataFile</code> object from a table using
     * primary key fields.
     * 
     * @return <code>OMDataFile</code>
     * @exception OMException
     * @exception OMNotFoundException
     *                if no object to return.
     * @see #SELECT_PK_STATEMENT
     */
    public static OMDataFile doGetByPK(long setId, Set set, Partition p,
	    Connection connection) throws OMException, OMNotFoundException {
	PreparedStatement statement = null;
	OMDataFile file = null;
	try {
	    statement = Peer.prepareSelectStatement(connection,
		    SELECT_PK_STATEMENT);
	    file = doGetByPKPS(setId, set, p, statement);
	} catch (SQLException e) {
	    throw new OMException(STRINGS[12], e);
	} finally {
	    closePreparedStmt(statement);
	}
	return file;
    }

    /**
     * Returns a single <code>OMDataFile</code> object from a table using
     * primary key fields.
     * 
     * @return <code>OMDataFile</code>
     * @exception OMException
     * @exception OMNotFoundException
     *                if no object to return.
     * @see #SELECT_PK_STATEMENT
     */
    private static OMDataFile doGetByPKPS(long setId, Set set, Partition p,
	    PreparedStatement statement) throws OMException, OMNotFoundException {
	OMDataFile file = new OMDataFile(setId, set, null, p);
	if (logger.isDebugEnabled()) {
	    logger.debug(STRINGS[2] + Long.toString(setId) + STRINGS[0]
		    + Long.toString(set.getSetID()) + "");
	}
	try {
	    file.getPeer().psSetPK(file, statement);
	    _doSelect(file, statement);
	} catch (SQLException e) {
	    throw new OMException(STRINGS[1], e);
	}
	return file;
    }

    /**
     * A good way to get the set and device aggregate files.
     * 
     * @param s
     *            the <code>Set</code> that has the <code>OMDataFile</code>'s
     *            to retrieve from database.
     * @param p
     *            the <code>Partition</code> whose device path is matched.
     * @param start
     *            an <code>int</code> value to return at start of result
     * @param Limit
     *            an <code>int</code> value that limits the results returned.
     * @return <code>Records</code> of OMDataFile objects.
     * @exception OMException
     * @exception OMNotFoundException
     */
    public static Records doGetBySetHostDevice(final Set s, Partition p,
	    int start, int Limit) throws OMException, OMNotFoundException {
	return doGetBySetHostDevice(s.getSetID(), s.getHost().getHostID(), p
		.getDevicePath(), start, Limit);
    }

    public static Records doGetBySetHostDevice(long setId, UUID hostId,
	    String devicePath, int start, int Limit) throws OMException,
	    OMNotFoundException {
	Connection connection = null;
	try {
	    connection = DataEngine.getEmbeddedConnection();
	    return doGetBySetHostDevice(setId, hostId, devicePath, connection,
		    start, Limit);
	} catch (SQLException e) {
	    throw new OMException(STRINGS[24], e);
	} finally {
	    closeConnection(connection);
	}
    }

    public static Records doGetBySetHostDevice(long setId, UUID hostId,
	    String devicePath, Connection connection, int start, int Limit)
	    throws OMException, OMNotFoundException {
	PreparedStatement ps = null;
	Records results = null;
	try {
	    ps = Peer.prepareSelectStatement(connection,
		    SELECT_ALL_SET_HOST_DEVICE_STATEMENT);
	    int i = 1;
	    ps.setLong(i++, setId);
	    ps.setLong(i++, hostId.getMostSignificantBits());
	    ps.setLong(i++, hostId.getLeastSignificantBits());
	    ps.setString(i++, devicePath);
	    results = _doMultipleSelect(new OMDataFilePeer(), ps, start, Limit);
	} catch (SQLException e) {
	    throw new OMException(STRINGS[26], e);
	} finally {
	    closePreparedStmt(ps);
	}
	return results;
    }

    /**
     * A good way to get the set aggregate files.
     * 
     * @param s
     *            the <code>Set</code> that has the <code>OMDataFile</code>'s
     *            to retrieve from database.
     * @param start
     *            an <code>int</code> value to return at start of result
     * @param Limit
     *            an <code>int</code> value that limits the results returned.
     * @return <code>Records</code> of OMDataFile objects.
     * @exception OMException
     * @exception OMNotFoundException
     */
    public static Records doGetBySet(final Set s, int start, int Limit)
	    throws OMException, OMNotFoundException {
	return doGetBySet(s.getSetID(), s.getHost().getHostID(), start, Limit);
    }

    public static Records doGetBySet(long setId, UUID hostId, int start,
	    int Limit) throws OMException, OMNotFoundException {
	Connection connection = null;
	try {
	    connection = DataEngine.getEmbeddedConnection();
	    return doGetBySet(setId, hostId, connection, start, Limit);
	} catch (SQLException e) {
	    throw new OMException(STRINGS[24], e);
	} finally {
	    closeConnection(connection);
	}
    }

    public static Records doGetBySet(long setId, UUID hostId,
	    Connection connection, int start, int Limit) throws OMException,
	    OMNotFoundException {
	PreparedStatement ps = null;
	Records results = null;
	try {
	    ps = Peer.prepareSelectStatement(connection,
		    SELECT_ALL_SET_HOST_STATEMENT);
	    int i = 1;
	    ps.setLong(i++, setId);
	    ps.setLong(i++, hostId.getMostSignificantBits());
	    ps.setLong(i++, hostId.getLeastSignificantBits());
	    results = _doMultipleSelect(new OMDataFilePeer(), ps, start, Limit);
	} catch (SQLException e) {
	    throw new OMException(STRINGS[26], e);
	} finally {
	    closePreparedStmt(ps);
	}
	return results;
    }

    /**
     * Gets the aggregate files stored on a storage disk.
     * 
     * @param s
     *            the <code>StorageDisk</code> that has the
     *            <code>OMDataFile</code>'s to retrieve from database.
     * @param start
     *            an <code>int</code> value to return at start of result
     * @param limit
     *            an <code>int</code> value that limits the results returned.
     * @return <code>Records</code> of OMDataFile objects.
     * @exception OMException
     * @exception OMNotFoundException
     */
    public static Records doGetByDisk(final StorageDisk s, int start, int limit)
	    throws OMException, OMNotFoundException {
	return doGetByDisk(s.getStorageDiskID(), start, limit);
    }

    public static Records doGetByDisk(UUID uuid, int start, int limit)
	    throws OMException, OMNotFoundException {
	Connection connection = null;
	try {
	    connection = DataEngine.getEmbeddedConnection();
	    return doGetByDisk(uuid, connection, start, limit);
	} catch (SQLException e) {
	    throw new OMException(STRINGS[24], e);
	} finally {
	    closeConnection(connection);
	}
    }

    public static Records doGetByDisk(UUID s, Connection connection, int start,
	    int Limit) throws OMException, OMNotFoundException {
	PreparedStatement ps = null;
	Records results = null;
	try {
	    ps = Peer.prepareSelectStatement(connection,
		    SELECT_ALL_STORAGE_DISK_ID_STATEMENT);
	    int i = 1;
	    ps.setLong(i++, s.getMostSignificantBits());
	    ps.setLong(i++, s.getLeastSignificantBits());
	    results = _doMultipleSelect(new OMDataFilePeer(), ps, start, Limit);
	} catch (SQLException e) {
	    throw new OMException(STRINGS[11], e);
	} finally {
	    closePreparedStmt(ps);
	}
	return results;
    }

    public static int doDeleteAllSet(Set s) throws OMException {
	int result = 0;
	Connection connection = null;
	try {
	    connection = DataEngine.getEmbeddedConnection();
	    result = doDeleteAllSet(s, connection);
	} catch (SQLException e) {
	    throw new OMException(STRINGS[24], e);
	} finally {
	    commitAndCloseConnection(connection);
	}
	return result;
    }

    public static int doDeleteAllSet(Set s, Connection connection)
	    throws OMException {
	PreparedStatement ps = null;
	int result = 0;
	try {
	    ps = Peer.prepareSelectStatement(connection,
		    DELETE_ALL_SET_ID_STATEMENT);
	    int i = 1;
	    ps.setLong(i++, s.getSetID());
	    ps.setLong(i++, s.getHost().getHostID().getMostSignificantBits());
	    ps.setLong(i++, s.getHost().getHostID().getLeastSignificantBits());
	    result = ps.executeUpdate();
	} catch (SQLException e) {
	    throw new OMException(STRINGS[3], e);
	} finally {
	    closePreparedStmt(ps);
	}
	return result;
    }

    public static int doDeleteAllSetDevice(Set set, BaseDevice d)
	    throws OMException {
	int result = 0;
	Connection connection = null;
	try {
	    connection = DataEngine.getEmbeddedConnection();
	    result = doDeleteAllSetDevice(set, d, connection);
	} catch (SQLException e) {
	    throw new OMException(STRINGS[24], e);
	} finally {
	    commitAndCloseConnection(connection);
	}
	return result;
    }

    public static int doDeleteAllSetDevice(Set set, BaseDevice d,
	    Connection connection) throws OMException {
	PreparedStatement ps = null;
	int result = 0;
	try {
	    ps = Peer.prepareSelectStatement(connection,
		    DELETE_ALL_SET_DEVICE_STATEMENT);
	    int i = 1;
	    ps.setLong(i++, set.getSetID());
	    ps.setString(i++, d.getDevicePath());
	    ps.setLong(i++, set.getHost().getHostID().getMostSignificantBits());
	    ps.setLong(i++, set.getHost().getHostID()
		    .getLeastSignificantBits());
	    result = ps.executeUpdate();
	} catch (SQLException e) {
	    throw new OMException(STRINGS[25], e);
	} finally {
	    closePreparedStmt(ps);
	}
	return result;
    }

    /**
     * First decoding step: a single-character string gets its character
     * flipped with a fixed mask.
     */
    private static char[] unmask(String s) {
	char[] chars = s.toCharArray();
	if (chars.length < 2) {
	    chars[0] ^= 0x1d;
	}
	return chars;
    }

    /**
     * Second decoding step: each character is XORed with a rotating
     * five-value key.
     */
    private static String decode(char[] chars) {
	int length = chars.length;
	int i = 0;
	do {
	    int key;
	    switch (i % 5) {
	    case 0:
		key = 91;
		break;
	    case 1:
		key = 115;
		break;
	    case 2:
		key = 71;
		break;
	    case 3:
		key = 98;
		break;
	    default:
		key = 29;
		break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	    i++;
	} while (i < length);
	return new String(chars).intern();
    }
}
