package com.dalralin.backup.server.om;

import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

public class StorageDiskPeer
        extends Peer {

    private static Logger logger;
    protected static String TABLE_NAME; // table name
    protected static String STORAGE_DISK_ID_MOST_COL; // primary key column 1
    protected static String STORAGE_DISK_ID_LEAST_COL; // primary key column 2
    protected static String PATH_COL; // what column in db
    protected static String STORAGE_POOL_ID_MOST_COL; // what column in db
    protected static String STORAGE_POOL_ID_LEAST_COL; // what column in db
    protected static String LIMIT_COL; // what column in db
    protected static String DISK_USAGE_COL; // what column in db
    protected static String CLUSTER_NODE_ID_MOST_COL; // what column in db
    protected static String CLUSTER_NODE_ID_LEAST_COL; // what column in db
    protected static String STORAGE_DISK_ID_MOST; // what column in object map
    protected static String STORAGE_DISK_ID_LEAST; // what column in object map
    protected static String PATH; // what column in object map
    protected static String STORAGE_POOL_ID_MOST; // what column in object map
    protected static String STORAGE_POOL_ID_LEAST; // what column in object map
    protected static String LIMIT; // what column in object map
    protected static String DISK_USAGE; // what column in object map
    protected static String CLUSTER_NODE_ID_MOST; // what column in object map
    protected static String CLUSTER_NODE_ID_LEAST; // what column in object map
    protected static int numColumns;
    protected static String[] COLUMNS;
    protected static String WHERE_CLAUSE;
    protected static String SELECT_PK_WHERE_CLAUSE;
// prepared statements
    private static String INSERT_STATEMENT;
    protected static String UPDATE_STATEMENT;
    protected static String DELETE_STATEMENT;
    protected static String SELECT_STATEMENT;
    protected static String SELECT_PK_STATEMENT;
    protected static String SELECT_ALL_STORAGE_POOL_ID_STATEMENT;
    protected static String SELECT_ALL_UNASSIGNED_STATEMENT;
    protected static String SELECT_ALL_ORDER_BY_PATH_STATEMENT;
    protected static String LOAD_USAGE_AND_QUOTA_STATEMENT;
    protected static String CHANGE_USAGE_STATEMENT;
    protected static String SELECT_ALL_BY_PATH_STATEMENT;
    protected static String SELECT_ALL_BY_CLUSTER_NODE_STATEMENT;
    protected static String SELECT_ALL_BY_PATH_CLUSTER_NODE_STATEMENT;
    protected static String SELECT_ALL_UNASSIGNED_BY_CLUSTER_NODE_STATEMENT;
    private static final long serialVersionUID = 1L;
    private static final String[] lookupStrings;

    static {
        // stored strings are decoded on class load
        String[] strings = new String[43];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode(prepareChars(""));
        }
        lookupStrings = strings;
        logger = Logger.getLogger(StorageDiskPeer.class.getName());
        TABLE_NAME = decode(prepareChars(""));
        STORAGE_DISK_ID_MOST_COL = decode(prepareChars(""));
        STORAGE_DISK_ID_LEAST_COL = decode(prepareChars(""));
        PATH_COL = decode(prepareChars(""));
        STORAGE_POOL_ID_MOST_COL = decode(prepareChars(""));
        STORAGE_POOL_ID_LEAST_COL = decode(prepareChars(""));
        LIMIT_COL = decode(prepareChars(""));
        DISK_USAGE_COL = decode(prepareChars(""));
        CLUSTER_NODE_ID_MOST_COL = decode(prepareChars(""));
        CLUSTER_NODE_ID_LEAST_COL = decode(prepareChars(""));
        STORAGE_DISK_ID_MOST = TABLE_NAME + "" + STORAGE_DISK_ID_MOST_COL;
        STORAGE_DISK_ID_LEAST = TABLE_NAME + "" + STORAGE_DISK_ID_LEAST_COL;
        PATH = TABLE_NAME + "" + PATH_COL;
        STORAGE_POOL_ID_MOST = TABLE_NAME + "" + STORAGE_POOL_ID_MOST_COL;
        STORAGE_POOL_ID_LEAST = TABLE_NAME + "" + STORAGE_POOL_ID_LEAST_COL;
        LIMIT = TABLE_NAME + "" + LIMIT_COL;
        DISK_USAGE = TABLE_NAME + "" + DISK_USAGE_COL;
        CLUSTER_NODE_ID_MOST = TABLE_NAME + "" + CLUSTER_NODE_ID_MOST_COL;
        CLUSTER_NODE_ID_LEAST = TABLE_NAME + "" + CLUSTER_NODE_ID_LEAST_COL;
        numColumns = 7;
        COLUMNS = null;
        WHERE_CLAUSE = null;
        SELECT_PK_WHERE_CLAUSE = null;
        INSERT_STATEMENT = null;
        UPDATE_STATEMENT = null;
        DELETE_STATEMENT = null;
        SELECT_STATEMENT = null;
        SELECT_PK_STATEMENT = null;
        SELECT_ALL_STORAGE_POOL_ID_STATEMENT = null;
        SELECT_ALL_UNASSIGNED_STATEMENT = null;
        SELECT_ALL_ORDER_BY_PATH_STATEMENT = null;
        LOAD_USAGE_AND_QUOTA_STATEMENT = null;
        CHANGE_USAGE_STATEMENT = null;
        SELECT_ALL_BY_PATH_STATEMENT = null;
        SELECT_ALL_BY_CLUSTER_NODE_STATEMENT = null;
        SELECT_ALL_BY_PATH_CLUSTER_NODE_STATEMENT = null;
        SELECT_ALL_UNASSIGNED_BY_CLUSTER_NODE_STATEMENT = null;
        setup();
    }

    protected static void setup() {
        StorageDiskPeer peer = null;
        peer = new StorageDiskPeer();
        COLUMNS = new String[numColumns];
        COLUMNS[0] = PATH;
        COLUMNS[1] = LIMIT;
        COLUMNS[2] = DISK_USAGE;
        COLUMNS[3] = STORAGE_POOL_ID_MOST;
        COLUMNS[4] = STORAGE_POOL_ID_LEAST;
        COLUMNS[5] = CLUSTER_NODE_ID_MOST;
        COLUMNS[6] = CLUSTER_NODE_ID_LEAST;
        WHERE_CLAUSE = initWhereClause();
        SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();
        UPDATE_STATEMENT = initUpdateStatement(peer);
        DELETE_STATEMENT = initDeleteStatement(peer);
        SELECT_STATEMENT = lookupStrings[11] + TABLE_NAME + "";
        INSERT_STATEMENT = lookupStrings[14] + TABLE_NAME + lookupStrings[19] + PATH + lookupStrings[29] + LIMIT + lookupStrings[29] + DISK_USAGE + lookupStrings[29] + STORAGE_POOL_ID_MOST + lookupStrings[29] + STORAGE_POOL_ID_LEAST + lookupStrings[29] + CLUSTER_NODE_ID_MOST + lookupStrings[29] + CLUSTER_NODE_ID_LEAST + lookupStrings[29] + STORAGE_DISK_ID_MOST + lookupStrings[29] + STORAGE_DISK_ID_LEAST + lookupStrings[13];
        SELECT_PK_STATEMENT = initSelectPKStatement(peer);
        StringBuffer stringbuffer = new StringBuffer(SELECT_STATEMENT);
        stringbuffer.append(lookupStrings[21]);
        stringbuffer.append(StoragePoolPeer.TABLE_NAME);
        stringbuffer.append(" ");
        stringbuffer.append(lookupStrings[2]);
        stringbuffer.append(STORAGE_POOL_ID_MOST);
        stringbuffer.append(lookupStrings[1]);
        stringbuffer.append(STORAGE_POOL_ID_LEAST);
        stringbuffer.append(lookupStrings[31]);
        stringbuffer.append(lookupStrings[17]);
        stringbuffer.append(StoragePoolPeer.STORAGE_POOL_ID_MOST);
        stringbuffer.append(lookupStrings[27]);
        stringbuffer.append(STORAGE_POOL_ID_MOST);
        stringbuffer.append(lookupStrings[17]);
        stringbuffer.append(StoragePoolPeer.STORAGE_POOL_ID_LEAST);
        stringbuffer.append(lookupStrings[27]);
        stringbuffer.append(STORAGE_POOL_ID_LEAST);
        stringbuffer.append(lookupStrings[15]);
        stringbuffer.append(PATH);
        stringbuffer.append(lookupStrings[23]);
        SELECT_ALL_STORAGE_POOL_ID_STATEMENT = stringbuffer.toString();
        StringBuffer stringbuffer20 = new StringBuffer(SELECT_STATEMENT);
        stringbuffer20.append(" ");
        stringbuffer20.append(lookupStrings[2]);
        stringbuffer20.append(STORAGE_POOL_ID_MOST);
        stringbuffer20.append(lookupStrings[22]);
        stringbuffer20.append(STORAGE_POOL_ID_LEAST);
        stringbuffer20.append(lookupStrings[28]);
        stringbuffer20.append(lookupStrings[15]);
        stringbuffer20.append(PATH);
        stringbuffer20.append(lookupStrings[23]);
        SELECT_ALL_UNASSIGNED_STATEMENT = stringbuffer20.toString();
        SELECT_ALL_ORDER_BY_PATH_STATEMENT = SELECT_STATEMENT + " " + lookupStrings[26] + PATH + "";
        StringBuffer stringbuffer30 = new StringBuffer(lookupStrings[18]);
        stringbuffer30.append(DISK_USAGE_COL);
        stringbuffer30.append(lookupStrings[29]);
        stringbuffer30.append(LIMIT_COL);
        stringbuffer30.append(lookupStrings[30]);
        stringbuffer30.append(TABLE_NAME);
        stringbuffer30.append(lookupStrings[20]);
        stringbuffer30.append(STORAGE_DISK_ID_MOST);
        stringbuffer30.append(lookupStrings[1]);
        stringbuffer30.append(STORAGE_DISK_ID_LEAST);
        stringbuffer30.append(lookupStrings[0]);
        LOAD_USAGE_AND_QUOTA_STATEMENT = stringbuffer30.toString();
        StringBuffer stringbuffer41 = new StringBuffer(lookupStrings[12]);
        stringbuffer41.append(TABLE_NAME);
        stringbuffer41.append(lookupStrings[24]);
        stringbuffer41.append(DISK_USAGE_COL);
        stringbuffer41.append(lookupStrings[27]);
        stringbuffer41.append(DISK_USAGE_COL);
        stringbuffer41.append(lookupStrings[25]);
        stringbuffer41.append(lookupStrings[20]);
        stringbuffer41.append(STORAGE_DISK_ID_MOST);
        stringbuffer41.append(lookupStrings[1]);
        stringbuffer41.append(STORAGE_DISK_ID_LEAST);
        stringbuffer41.append(lookupStrings[0]);
        CHANGE_USAGE_STATEMENT = stringbuffer41.toString();
        StringBuffer stringbuffer53 = new StringBuffer(SELECT_STATEMENT);
        stringbuffer53.append(" ");
        stringbuffer53.append(lookupStrings[2]);
        stringbuffer53.append(PATH);
        stringbuffer53.append(lookupStrings[31]);
        stringbuffer53.append(lookupStrings[16]);
        SELECT_ALL_BY_PATH_STATEMENT = stringbuffer53.toString();
        StringBuffer stringbuffer59 = new StringBuffer(SELECT_STATEMENT);
        stringbuffer59.append(" ");
        stringbuffer59.append(lookupStrings[2]);
        stringbuffer59.append(CLUSTER_NODE_ID_MOST);
        stringbuffer59.append(lookupStrings[1]);
        stringbuffer59.append(CLUSTER_NODE_ID_LEAST);
        stringbuffer59.append(lookupStrings[1]);
        stringbuffer59.append(STORAGE_POOL_ID_MOST);
        stringbuffer59.append(lookupStrings[22]);
        stringbuffer59.append(STORAGE_POOL_ID_LEAST);
        stringbuffer59.append(lookupStrings[28]);
        stringbuffer59.append(lookupStrings[15]);
        stringbuffer59.append(PATH);
        stringbuffer59.append(lookupStrings[23]);
        SELECT_ALL_UNASSIGNED_BY_CLUSTER_NODE_STATEMENT = stringbuffer59.toString();
        StringBuffer stringbuffer73 = new StringBuffer(SELECT_STATEMENT);
        stringbuffer73.append(" ");
        stringbuffer73.append(lookupStrings[2]);
        stringbuffer73.append(CLUSTER_NODE_ID_MOST);
        stringbuffer73.append(lookupStrings[1]);
        stringbuffer73.append(CLUSTER_NODE_ID_LEAST);
        stringbuffer73.append(lookupStrings[1]);
        stringbuffer73.append(PATH);
        stringbuffer73.append(lookupStrings[31]);
        stringbuffer73.append(lookupStrings[16]);
        SELECT_ALL_BY_PATH_CLUSTER_NODE_STATEMENT = stringbuffer73.toString();
        StringBuffer stringbuffer83 = new StringBuffer(SELECT_STATEMENT);
        stringbuffer83.append(" ");
        stringbuffer83.append(lookupStrings[2]);
        stringbuffer83.append(CLUSTER_NODE_ID_MOST);
        stringbuffer83.append(lookupStrings[1]);
        stringbuffer83.append(CLUSTER_NODE_ID_LEAST);
        stringbuffer83.append(lookupStrings[31]);
        stringbuffer83.append(lookupStrings[15]);
        stringbuffer83.append(PATH);
        stringbuffer83.append(lookupStrings[23]);
        SELECT_ALL_BY_CLUSTER_NODE_STATEMENT = stringbuffer83.toString();
    }

    protected static String initSelectPKWhereClause() {
        StringBuffer stringbuffer = new StringBuffer(lookupStrings[2]);
        stringbuffer.append(STORAGE_DISK_ID_MOST);
        stringbuffer.append(lookupStrings[1]);
        stringbuffer.append(STORAGE_DISK_ID_LEAST);
        stringbuffer.append(lookupStrings[0]);
        stringbuffer.append("");
        return stringbuffer.toString();
    }

    protected static String initWhereClause() {
        StringBuffer stringbuffer = new StringBuffer(lookupStrings[2]);
        stringbuffer.append(STORAGE_DISK_ID_MOST);
        stringbuffer.append(lookupStrings[1]);
        stringbuffer.append(STORAGE_DISK_ID_LEAST);
        stringbuffer.append(lookupStrings[0]);
        stringbuffer.append("");
        return stringbuffer.toString();
    }

    /**
     * create a StorageDisk object from result set
     * 
     * @return empty StorageDisk object
     */
    @Override
    protected BaseObject newObject() {
        return new StorageDisk((UUID) null);
    }

    /**
     * transform the storage disk obj to a prepared statement
     * 
     * @param BaseObject
     *            obj - (StorageDisk obj) to transform
     * @param PreparedStatement
     *            ps - to set paramters of
     * @throws SQLException
     *             if there is a problem with the database
     * 
     */
    @Override
    protected void obj2Statement(BaseObject obj, PreparedStatement ps)
            throws SQLException {
        BaseStorageDisk bsd = (BaseStorageDisk) obj;
        ps.setString(1, bsd.getPath());
        ps.setLong(2, bsd.getLimit().getQuota());
        ps.setLong(3, bsd.getDiskUsage());
        if (bsd.getStoragePool() != null) {
            ps.setLong(4, bsd.getStoragePool().getStoragePoolID().getMostSignificantBits());
            ps.setLong(5, bsd.getStoragePool().getStoragePoolID().getLeastSignificantBits());
        } else {
            ps.setNull(4, Types.BIGINT);
            ps.setNull(5, Types.BIGINT);
        }
        if (bsd.getClusterNode() != null) {
            ps.setLong(6, bsd.getClusterNode().getServerID().getMostSignificantBits());
            ps.setLong(7, bsd.getClusterNode().getServerID().getLeastSignificantBits());
        } else {
            ps.setNull(6, Types.BIGINT);
            ps.setNull(7, Types.BIGINT);
        }
        ps.setLong(8, bsd.getStorageDiskID().getMostSignificantBits());
        ps.setLong(9, bsd.getStorageDiskID().getLeastSignificantBits());
    }

    /**
     * transform result set to the storage disk obj
     * 
     * @param BaseObject
     *            obj (StorageDisk obj) - to transform resultset into
     * @param ResultSet
     *            rs - OM record as result set (straight from db)
     * @throws OMException
     *             object mapper exception
     * @throws SQLException
     *             database exception
     */
    @Override
    protected void rs2Obj(BaseObject obj, ResultSet rs)
            throws OMException, SQLException {
        boolean flag = false;
        boolean flag1 = false;

        BaseStorageDisk bsd = (BaseStorageDisk) obj;
        Quota q = new Quota();
        StoragePool sp = null;
        ClusterNode cn = null;

        bsd.setStorageDiskID(new UUID(rs.getLong(STORAGE_DISK_ID_MOST_COL), rs.getLong(STORAGE_DISK_ID_LEAST_COL)));
        bsd.setPath(rs.getString(PATH_COL));
        q.setQuota(rs.getLong(LIMIT_COL));
        bsd.setLimit(q);
        bsd.setDiskUsage(rs.getLong(DISK_USAGE_COL));
        try {
            long mostSigBits = rs.getLong(STORAGE_POOL_ID_MOST_COL);
            flag = !rs.wasNull();
            long leastSigBits = rs.getLong(STORAGE_POOL_ID_LEAST_COL);
            flag1 = !rs.wasNull();
            if (flag & flag1) {
                sp = StoragePoolPeer.doGetByPK(new UUID(mostSigBits, leastSigBits));
            }
        } catch (SQLException ex) {
            sp = null;
        } catch (OMNotFoundException ex) {
            sp = null;
        }
        bsd.setStoragePool(sp);
        try {
            long cns = rs.getLong(CLUSTER_NODE_ID_MOST_COL);
            flag = !rs.wasNull();

            long cnl = rs.getLong(CLUSTER_NODE_ID_LEAST_COL);
            flag1 = !rs.wasNull();
            if (flag & flag1) {
                cn = ClusterNodePeer.doGetByPK(new UUID(cns, cnl));
            }
        } catch (SQLException ex) {
            cn = null;
        } catch (OMNotFoundException ex) {
            cn = null;
        }

        bsd.setClusterNode(cn);

        markObjectSaved(obj);
    }

    // set the primary key to a prepared statement
    @Override
    protected void psSetPK(BaseObject obj, PreparedStatement ps)
            throws SQLException {
        BaseStorageDisk bsd = (BaseStorageDisk) obj;
        ps.setLong(1, bsd.getStorageDiskID().getMostSignificantBits());
        ps.setLong(2, bsd.getStorageDiskID().getLeastSignificantBits());
    }//end psSetPK

    // transfer COLUMNS array to an caller
    @Override
    protected String[] getCOLUMNS() {
        return COLUMNS;
    }

    // transfer DATABASE_NAME to an caller
    @Override
    protected String getDATABASE_NAME() {
        return DATABASE_NAME;
    }

    // transfer DELETE_STATEMENT to an caller
    @Override
    protected String getDELETE_STATEMENT() {
        return DELETE_STATEMENT;
    }

    // transfer INSERT_STATEMENT to an caller
    @Override
    protected String getINSERT_STATEMENT() {
        return INSERT_STATEMENT;
    }

    // transfer numColumns to an caller
    @Override
    protected int getNumColumns() {
        return numColumns;
    }

    // transfer PRIMARYKEY to an caller
    @Override
    protected String getPRIMARYKEY() {
        return PRIMARYKEY;
    }

    // transfer SELECT_PK_STATEMENT to an caller
    @Override
    protected String getSELECT_PK_STATEMENT() {
        return SELECT_PK_STATEMENT;
    }

    // transfer SELECT_STATEMENT to an caller
    @Override
    protected String getSELECT_STATEMENT() {
        return SELECT_STATEMENT;
    }

    // transfer TABLE_NAME to an caller
    @Override
    protected String getTABLE_NAME() {
        return TABLE_NAME;
    }

    // transfer UPDATE_STATEMENT to an caller
    @Override
    protected String getUPDATE_STATEMENT() {
        return UPDATE_STATEMENT;
    }

    // transfer WHERE_CLAUSE to an caller
    @Override
    protected String getWHERE_CLAUSE() {
        return WHERE_CLAUSE;
    }

    // transfer SELECT_PK_WHERE_CLAUSE to an caller
    @Override
    protected String getSELECT_PK_WHERE_CLAUSE() {
        return SELECT_PK_WHERE_CLAUSE;
    }

    /**
     * inserts a storage disk using the given prepared statement
     * 
     * @param BaseObject
     *            obj - StorageDisk obj to (re-)insert
     * @param PreparedStatement
     *            ps - to use
     * @throws OMException
     *             om exception
     */
    @Override
    protected void _doInsertPS(BaseObject obj, PreparedStatement ps)
            throws OMException {
        BaseStorageDisk bsd = (BaseStorageDisk) obj;
        try {
            obj2Statement(bsd, ps);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new OMException(lookupStrings[38], e);
        }
        markObjectSaved(obj);
    }

    /**
     * Retrieves a storage disk object by primary key
     * 
     * @param UUID
     *            storageDiskID - value of primary key to fetch data on
     * @return StorageDisk object if data for this primary key exists
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static StorageDisk doGetByPK(UUID storageDiskID)
            throws OMException, OMNotFoundException {
        Connection con = null;
        try {
            con = DataEngine.getEmbeddedConnection();
            return doGetByPK(storageDiskID, con);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[4], e);
        } finally {
            closeConnection(con);
        }

    }// end doGetByPK

    /**
     * Retrieves a storage disk object by primary key
     * 
     * @param UUID
     *            storageDiskID - value of primary key to fetch data on
     * @param Connection
     *            con - database connection
     * @return StorageDisk object if data for this primary key exists
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static StorageDisk doGetByPK(UUID storageDiskID, Connection con)
            throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        String stmt = null;
        try {
            if (logger.isDebugEnabled()) {
                logger.debug(lookupStrings[8] + SELECT_PK_STATEMENT);
            }
            ps = Peer.prepareSelectStatement(con, SELECT_PK_STATEMENT);
            return doGetByPKPS(storageDiskID, ps);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[7], e);
        } finally {
            closePreparedStmt(ps);
        }

    }// end doGetByPK

    /**
     * Retrieves a storage disk object by primary key
     * 
     * @param UUID
     *            u - value of primary key to fetch data on
     * @param PreparedStatement
     *            ps - to use
     * @return StorageDisk object if data for this primary key exists
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    private static StorageDisk doGetByPKPS(UUID u, PreparedStatement ps)
            throws OMException, OMNotFoundException {
        StorageDisk sd = new StorageDisk(u);
        if (logger.isDebugEnabled()) {
            logger.debug(lookupStrings[10] + u + "");
        }
        try {
            ps.setLong(1, u.getMostSignificantBits());
            ps.setLong(2, u.getLeastSignificantBits());
            _doSelect(sd, ps);
            return sd;
        } catch (SQLException e) {
            throw new OMException(lookupStrings[9], e);
        }
    }// end doGetByPKPS

    /**
     * Returns all the storage disk records order by path
     * 
     * @param int
     *            offset - records starting from 'offset' position
     * @param int
     *            limit - number of records to be returned
     * @return Records containing StorageDisk objects
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static Records doGetAllOrderByPath(int offset, int limit)
            throws OMException, OMNotFoundException {
        Connection con = null;
        try {
            con = DataEngine.getEmbeddedConnection();
            return doGetAllOrderByPath(con, offset, limit);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[4], e);
        } finally {
            closeConnection(con);
        }

    }// doGetAllOrderByPath

    /**
     * Returns all the storage disk records order by path
     * 
     * @param Connection
     *            con - database connection
     * @param int
     *            offset - records starting from 'offset' position
     * @param int
     *            limit - number of records to be returned
     * @return Records containing StorageDisk objects
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static Records doGetAllOrderByPath(Connection con, int offset, int limit)
            throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        String stmt = null;
        try {
            if (logger.isDebugEnabled()) {
                logger.debug(lookupStrings[35] + SELECT_ALL_ORDER_BY_PATH_STATEMENT);
            }
            ps = Peer.prepareSelectStatement(con, SELECT_ALL_ORDER_BY_PATH_STATEMENT);
            return _doMultipleSelect(new StorageDiskPeer(), ps, offset, limit);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[34], e);
        } finally {
            closePreparedStmt(ps);
        }

    }// doGetAllOrderByPath

    /**
     * Returns all the storage disk records that belong to a pool
     * 
     * @param StoragePool
     *            storagePool - the pool object is used to get the primary key
     * @param int
     *            offset - records starting from 'offset' position
     * @param int
     *            limit - number of records to be returned
     * @return Records containing StorageDisk objects
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static Records doGetByStoragePool(StoragePool storagePool, int offset, int limit)
            throws OMException, OMNotFoundException {
        return doGetByStoragePool(storagePool.getStoragePoolID(), offset, limit);
    }//end doGetByStoragePool

    /**
     * Returns all the storage disk records that belong to a pool
     * 
     * @param UUID
     *            storagePoolID - the pool id to use
     * @param int
     *            offset - records starting from 'offset' position
     * @param int
     *            limit - number of records to be returned
     * @return Records containing StorageDisk objects
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static Records doGetByStoragePool(UUID storagePoolID, int offset, int limit)
            throws OMException, OMNotFoundException {
        Connection con = null;
        try {
            con = DataEngine.getEmbeddedConnection();
            return doGetByStoragePool(storagePoolID, con, offset, limit);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[4], e);
        } finally {
            closeConnection(con);
        }

    }// doGetByStoragePool

    /**
     * Returns all the storage disk records that belong to a pool
     * 
     * @param UUID
     *            storagePoolID - the pool id to use
     * @param Connection
     *            con - database connection
     * @param int
     *            offset - records starting from 'offset' position
     * @param int
     *            limit - number of records to be returned
     * @return Records containing StorageDisk objects
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static Records doGetByStoragePool(UUID storagePoolID, Connection con, int offset, int limit)
            throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        String stmt = null;
        try {
            ps = Peer.prepareSelectStatement(con, SELECT_ALL_STORAGE_POOL_ID_STATEMENT);
            ps.setLong(1, storagePoolID.getMostSignificantBits());
            ps.setLong(2, storagePoolID.getLeastSignificantBits());
            return _doMultipleSelect(new StorageDiskPeer(), ps, offset, limit);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[6], e);
        } finally {
            closePreparedStmt(ps);
        }

    }// doGetByStoragePool by pk

    /**
     * Returns all the storage disk records that does NOT belong to a pool
     * (i.e. all unassigned records)
     * 
     * @param int
     *            offset - records starting from 'offset' position
     * @param int
     *            limit - number of records to be returned
     * @return Records containing StorageDisk objects
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static Records doGetAllUnassigned(int offset, int limit)
            throws OMException, OMNotFoundException {
        Connection con = null;
        try {
            con = DataEngine.getEmbeddedConnection();
            return doGetAllUnassigned(con, offset, limit);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[4], e);
        } finally {
            closeConnection(con);
        }

    }// end of doGetAllUnassigned

    /**
     * Returns all the storage disk records that does NOT belong to a pool
     * (i.e. all unassigned records)
     * 
     * @param Connection
     *            con - database connection
     * @param int
     *            offset - records starting from 'offset' position
     * @param int
     *            limit - number of records to be returned
     * @return Records containing StorageDisk objects
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static Records doGetAllUnassigned(Connection con, int offset, int limit)
            throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        String stmt = null;
        try {
            ps = Peer.prepareSelectStatement(con, SELECT_ALL_UNASSIGNED_STATEMENT);
            return _doMultipleSelect(new StorageDiskPeer(), ps, offset, limit);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[33], e);
        } finally {
            closePreparedStmt(ps);
        }

    }// end of doGetAllUnassigned

    /**
     * Load the disk usage and quota
     * 
     * @param StorageDisk
     *            sd - storage disk to load
     * @return StorageDisk object with disk usage and quota
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static StorageDisk doLoadUsageAndQuota(StorageDisk sd)
            throws OMException, OMNotFoundException {
        Connection con = null;
        try {
            con = DataEngine.getEmbeddedConnection();
            return doLoadUsageAndQuota(sd, con);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[41], e);
        } finally {
            commitAndCloseConnection(con);
        }

    }// doLoadUsageAndQuota

    /**
     * load the disk usage and quota
     * 
     * @param StorageDisk
     *            sd - storage disk to load
     * @param Connection
     *            con - database connection
     * @return StorageDisk object with disk usage and quota
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static StorageDisk doLoadUsageAndQuota(StorageDisk sd, Connection con)
            throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = Peer.prepareStatement(con, LOAD_USAGE_AND_QUOTA_STATEMENT);
            ps.setLong(1, sd.getStorageDiskID().getMostSignificantBits());
            ps.setLong(2, sd.getStorageDiskID().getLeastSignificantBits());
            rs = ps.executeQuery();
            if (rs.next()) {
                sd.setDiskUsage(rs.getLong(DISK_USAGE_COL));
                long quota = rs.getLong(LIMIT_COL);
                sd.setLimit(new Quota(quota));
            } else {
                throw Peer.getOMNFE();
            }
        } catch (SQLException e) {
            throw new OMException(lookupStrings[40], e);
        } finally {
            closeResultSet(rs);
            closePreparedStmt(ps);
        }
        return sd;

    }// end doLoadUsageAndQuota

    /**
     * Change the usage of disk
     * 
     * @param StorageDisk
     *            sd - storage disk to change
     * @param long
     *            newUsage - value used to set usage
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static void doChangeUsage(StorageDisk sd, long newUsage)
            throws OMException, OMNotFoundException {
        Connection con = null;
        try {
            con = DataEngine.getEmbeddedConnection();
            doChangeUsage(sd, newUsage, con);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[32], e);
        } finally {
            commitAndCloseConnection(con);
        }

    }// end doChangeUsage

    /**
     * Change the usage of disk
     * 
     * @param StorageDisk
     *            sd - storage disk to change
     * @param long
     *            newUsage - value used to set usage
     * @param Connection
     *            con - database connection
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static void doChangeUsage(StorageDisk sd, long newUsage, Connection con)
            throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        try {
            ps = Peer.prepareStatement(con, CHANGE_USAGE_STATEMENT);
            ps.setLong(1, newUsage);
            ps.setLong(2, sd.getStorageDiskID().getMostSignificantBits());
            ps.setLong(3, sd.getStorageDiskID().getLeastSignificantBits());
            if (ps.executeUpdate() < 1) {
                throw Peer.getOMNFE();
            }
        } catch (SQLException e) {
            throw new OMException(lookupStrings[42], e);
        } finally {
            closePreparedStmt(ps);
        }

    }// end doChangeUsage

    /**
     * Gets all the disks by path
     * 
     * @param String
     *            path - disk path to search on
     * @param int
     *            offset - records starting from 'offset' position
     * @param int
     *            limit - number of records to be returned
     * @return Records containing StorageDisk objects that matches 'path'
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static Records doGetAllByPath(String path, int offset, int limit)
            throws OMException, OMNotFoundException {
        Connection con = null;
        try {
            con = DataEngine.getEmbeddedConnection();
            return doGetAllByPath(path, con, offset, limit);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[4], e);
        } finally {
            closeConnection(con);
        }
    }// doGetAllByPath

    /**
     * Gets all the disks by path
     * 
     * @param String
     *            path - disk path to search on
     * @param Connection
     *            con - database connection
     * @param int
     *            offset - records starting from 'offset' position
     * @param int
     *            limit - number of records to be returned
     * @return Records containing StorageDisk objects that matches 'path'
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static Records doGetAllByPath(String path, Connection con, int offset, int limit)
            throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        String stmt = null;
        try {
            ps = Peer.prepareSelectStatement(con, SELECT_ALL_BY_PATH_STATEMENT);
            ps.setString(1, path);
            return _doMultipleSelect(new StorageDiskPeer(), ps, offset, limit);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[39], e);
        } finally {
            closePreparedStmt(ps);
        }

    }// doGetAllByPath

    /**
     * Gets all the disks by path and clusternode
     * 
     * @param String
     *            path - disk path to search on
     * @param ClusterNode
     *            cn - clusternode 'cn' to search on
     * @param int
     *            offset - records starting from 'offset' position
     * @param int
     *            limit - number of records to be returned
     * @return Records containing StorageDisk objects that matches 'path'
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static Records doGetAllByPathByClusterNode(String path, ClusterNode cn, int offset, int limit)
            throws OMException, OMNotFoundException {
        Connection con = null;
        try {
            con = DataEngine.getEmbeddedConnection();
            return doGetAllByPathByClusterNode(path, cn, con, offset, limit);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[4], e);
        } finally {
            closeConnection(con);
        }
    }//doGetAllByPathByClusterNode

    /**
     * Gets all the disks by path and clusternode
     * 
     * @param String
     *            path - disk path to search on
     * @param ClusterNode
     *            cn - clusternode 'cn' to search on
     * @param Connection
     *            connection - database connection
     * @param int
     *            offset - records starting from 'offset' position
     * @param int
     *            limit - number of records to be returned
     * @return Records containing StorageDisk objects that matches 'path'
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static Records doGetAllByPathByClusterNode(String path, ClusterNode cn,
            Connection connection, int offset, int limit)
            throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        String stmt = null;
        try {
            ps = Peer.prepareSelectStatement(connection, SELECT_ALL_BY_PATH_CLUSTER_NODE_STATEMENT);
            if (cn != null) {
                ps.setLong(1, cn.getServerID().getMostSignificantBits());
                ps.setLong(2, cn.getServerID().getLeastSignificantBits());
            } else {
                ps.setNull(1, Types.BIGINT);
                ps.setNull(2, Types.BIGINT);
            }
            ps.setString(3, path);
            return _doMultipleSelect(new StorageDiskPeer(), ps, offset, limit);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[5], e);
        } finally {
            closePreparedStmt(ps);
        }
    }//doGetAllByPathByClusterNode

    /**
     * Gets all the disks of a clusternode that do NOT belong to a pool
     * 
     * @param ClusterNode
     *            cn - clusternode 'cn' to search on
     * @param int
     *            offset - records starting from 'offset' position
     * @param int
     *            limit - number of records to be returned
     * @return Records containing StorageDisk objects that matches clusternode
     *         'cn' and are not assigned to a pool
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static Records doGetAllUnassignedByClusterNode(ClusterNode cn, int offset, int limit)
            throws OMException, OMNotFoundException {
        Connection con = null;
        try {
            con = DataEngine.getEmbeddedConnection();
            return doGetAllUnassignedByClusterNode(cn, con, offset, limit);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[4], e);
        } finally {
            closeConnection(con);
        }
    }//end of doGetAllUnassignedByClusterNode

    /**
     * Gets all the disks of a clusternode that do NOT belong to a pool
     * 
     * @param ClusterNode
     *            cn - clusternode 'cn' to search on
     * @param Connection
     *            con - database connection
     * @param int
     *            offset - records starting from 'offset' position
     * @param int
     *            limit - number of records to be returned
     * @return Records containing StorageDisk objects that matches clusternode
     *         'cn' and are not assigned to a pool
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static Records doGetAllUnassignedByClusterNode(ClusterNode cn, Connection con, int offset, int limit)
            throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        String stmt = null;
        try {

            ps = Peer.prepareSelectStatement(con, SELECT_ALL_UNASSIGNED_BY_CLUSTER_NODE_STATEMENT);
            if (cn != null) {
                ps.setLong(1, cn.getServerID().getMostSignificantBits());
                ps.setLong(2, cn.getServerID().getLeastSignificantBits());
            } else {
                ps.setNull(1, Types.BIGINT);
                ps.setNull(2, Types.BIGINT);
            }
            return _doMultipleSelect(new StorageDiskPeer(), ps, offset, limit);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[3], e);
        } finally {
            closePreparedStmt(ps);
        }
    }//end of doGetAllUnassignedByClusterNode

    /**
     * Gets all the disks by clusternode
     * 
     * @param ClusterNode
     *            cn - clusternode 'cn' to search on
     * @param int
     *            offset - records starting from 'offset' position
     * @param int
     *            limit - number of records to be returned
     * @return Records containing StorageDisk objects that matches clusternode
     *         'cn'
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static Records doGetAllByClusterNode(ClusterNode cn, int offset, int limit)
            throws OMException, OMNotFoundException {
        Connection con = null;
        try {
            con = DataEngine.getEmbeddedConnection();
            return doGetAllByClusterNode(cn, con, offset, limit);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[4], e);
        } finally {
            closeConnection(con);
        }
    }//doGetAllByClusterNode

    /**
     * Gets all the disks by clusternode
     * 
     * @param ClusterNode
     *            cn - clusternode 'cn' to search on
     * @param Connection
     *            con - database connection
     * @param int
     *            offset - records starting from 'offset' position
     * @param int
     *            limit - number of records to be returned
     * @return Records containing StorageDisk objects that matches clusternode
     *         'cn'
     * @throws OMException
     *             om exception
     * @throws OMNotFoundException
     *             row not found exception
     */
    public static Records doGetAllByClusterNode(ClusterNode cn, Connection con, int offset, int limit)
            throws OMException, OMNotFoundException {
        PreparedStatement ps = null;
        String stmt = null;
        try {
            if (logger.isDebugEnabled()) {
                logger.debug(lookupStrings[36] + SELECT_ALL_BY_CLUSTER_NODE_STATEMENT);
            }
            ps = Peer.prepareSelectStatement(con, SELECT_ALL_BY_CLUSTER_NODE_STATEMENT);
            if (cn != null) {
                ps.setLong(1, cn.getServerID().getMostSignificantBits());
                ps.setLong(2, cn.getServerID().getLeastSignificantBits());
            } else {
                ps.setNull(1, Types.BIGINT);
                ps.setNull(2, Types.BIGINT);
            }
            return _doMultipleSelect(new StorageDiskPeer(), ps, offset, limit);
        } catch (SQLException e) {
            throw new OMException(lookupStrings[37], e);
        } finally {
            closePreparedStmt(ps);
        }
    }//doGetAllByClusterNode

    // a single char is keyed with 0x21; longer strings pass unchanged
    private static char[] prepareChars(String value) {
        char[] chars = value.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x21;
        return chars;
    }

    // each char is xored with a key chosen by its position
    private static String decode(char[] chars) {
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
