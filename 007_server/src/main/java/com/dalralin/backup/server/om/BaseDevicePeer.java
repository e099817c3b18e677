/*
 * Maps rows of one device table to BaseDevice objects and back through prepared SQL statements. A
 * static initializer first builds table-qualified column names from decoded fragments. It then
 * calls setup(), which assembles the where clauses and full statements in a fixed order, because
 * later statements copy earlier ones. Key lookups bind the device path and the host ID's two
 * 64-bit halves in that order, pick Disk or Partition from the stored device type, and let the new
 * object's peer fill it from the row. Methods without a Connection argument open an embedded one
 * and close it themselves; the overloads that take one leave its lifetime to the caller.
 */
package com.dalralin.backup.server.om;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public abstract class BaseDevicePeer extends Peer
{
    private static final long serialVersionUID = 1L;

    private static transient Logger logger = Logger.getLogger(BaseDevicePeer.class.getName());
    /**
     * These names are decoded at class load by xorToChars and then xorToString. They are static
     * and non-final, but the qualified names and statements below are computed once from them, so
     * changing them later leaves those derived values stale.
     */
    protected static String TABLE_NAME = xorToString(xorToChars(""));
    protected static String DEVICE_PATH_COL = xorToString(xorToChars(""));
    protected static String DEVICE_MOUNT_POINT_COL = xorToString(xorToChars(""));
    protected static String HOST_ID_MOST_COL = xorToString(xorToChars(""));
    protected static String HOST_ID_LEAST_COL = xorToString(xorToChars(""));
    protected static String DEVICE_FLAGS_COL = xorToString(xorToChars(""));
    protected static String DEVICE_TYPE_COL = xorToString(xorToChars(""));
    protected static String DEVICE_SIZE_COL = xorToString(xorToChars(""));
    /**
     * Table-qualified forms of the column names, filled by the static initializer before setup()
     * uses them in where clauses.
     */
    protected static String DEVICE_PATH;
    protected static String DEVICE_MOUNT_POINT;
    protected static String HOST_ID_MOST;
    protected static String HOST_ID_LEAST;
    protected static String DEVICE_FLAGS;
    protected static String DEVICE_TYPE;
    protected static String DEVICE_SIZE;
    /**
     * Assembled by setup(); each stays null until the static initializer has run.
     */
    protected static String SELECT_PK_WHERE_CLAUSE = null;
    protected static String DELETE_WHERE_CLAUSE = null;
    protected static String DELETE_STATEMENT = null;
    protected static String SELECT_STATEMENT = null;
    protected static String SELECT_PK_STATEMENT = null;
    protected static String DELETE_ALL_HOST_ID_STATEMENT = null;

    /**
     * Decoded text fragments picked by index for statements and exception messages, so reordering
     * the array changes everything built from it.
     */
    private static final String[] strings = {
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
        xorToString(xorToChars(""))
    };

    static
    {
        // These must be set before the setup() call below, because the where clauses it builds
        // append DEVICE_PATH, HOST_ID_MOST and HOST_ID_LEAST.
        DEVICE_PATH = TABLE_NAME + "" + DEVICE_PATH_COL;
        DEVICE_MOUNT_POINT = TABLE_NAME + "" + DEVICE_MOUNT_POINT_COL;
        HOST_ID_MOST = TABLE_NAME + "" + HOST_ID_MOST_COL;
        HOST_ID_LEAST = TABLE_NAME + "" + HOST_ID_LEAST_COL;
        DEVICE_FLAGS = TABLE_NAME + "" + DEVICE_FLAGS_COL;
        DEVICE_TYPE = TABLE_NAME + "" + DEVICE_TYPE_COL;
        DEVICE_SIZE = TABLE_NAME + "" + DEVICE_SIZE_COL;
        setup();
    }

    /**
     * Order matters here. Both where clauses are built first, SELECT_STATEMENT comes before
     * SELECT_PK_STATEMENT because initSelectPKStatement copies it, and DELETE_STATEMENT comes
     * after DELETE_WHERE_CLAUSE. The select names HostPeer's and VolumePeer's tables, so their
     * static names are read at this point.
     */
    protected static void setup()
    {
        SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();
        DELETE_WHERE_CLAUSE = initDeleteWhereClause();
        SELECT_STATEMENT = strings[14] + TABLE_NAME + strings[13] + HostPeer.TABLE_NAME + strings[13] + VolumePeer.TABLE_NAME;
        DELETE_STATEMENT = initDeleteStatement();
        SELECT_PK_STATEMENT = initSelectPKStatement();
        // Takes two parameters, the host ID's most then least significant bits, matching the
        // indices 1 and 2 that doDeleteAllHost binds.
        DELETE_ALL_HOST_ID_STATEMENT = strings[7] + TABLE_NAME + strings[12] + HOST_ID_MOST + 
        strings[5] + HOST_ID_LEAST + 
        strings[11] + "";
    }
    /**
     * Appends the primary-key where clause to the joined select, so the statement takes the three
     * key parameters bound in doGetBaseDeviceByPKPS.
     */
    protected static String initSelectPKStatement() {
        StringBuffer sql = new StringBuffer(SELECT_STATEMENT);

        sql.append(" ");
        sql.append(SELECT_PK_WHERE_CLAUSE);

        return sql.toString();
    }
    protected static String initDeleteStatement() {
        StringBuffer sql = new StringBuffer(strings[7]);
        sql.append(TABLE_NAME);
        sql.append(" ");
        sql.append(DELETE_WHERE_CLAUSE);
        return sql.toString();
    }

    /**
     * The first three conditions are the key columns in the order path, high bits, low bits, which
     * must stay in step with parameter indices 1 to 3. The rest equate host ID halves between this
     * table and the host table, and volume ID halves between the host and volume tables, tying one
     * device row to its host and volume.
     */
    protected static String initSelectPKWhereClause() {
        StringBuffer wheresql = new StringBuffer(strings[6]);

        wheresql.append(DEVICE_PATH);
        wheresql.append(strings[5]);
        wheresql.append(HOST_ID_MOST);
        wheresql.append(strings[5]);
        wheresql.append(HOST_ID_LEAST);

        wheresql.append(strings[5]);
        wheresql.append(HostPeer.HOST_ID_MOST);
        wheresql.append(strings[4]);
        wheresql.append(HOST_ID_MOST);
        wheresql.append(strings[3]);
        wheresql.append(HostPeer.HOST_ID_LEAST);
        wheresql.append(strings[4]);
        wheresql.append(HOST_ID_LEAST);
        wheresql.append(strings[3]);

        wheresql.append(VolumePeer.VOLUME_ID_MOST);
        wheresql.append(strings[4]);
        wheresql.append(HostPeer.VOLUME_ID_MOST);

        wheresql.append(strings[3]);

        wheresql.append(VolumePeer.VOLUME_ID_LEAST);
        wheresql.append(strings[4]);
        wheresql.append(HostPeer.VOLUME_ID_LEAST);
        wheresql.append("");
        return wheresql.toString();
    }
    /**
     * Has the same key conditions as the select clause but no join conditions, so DELETE_STATEMENT
     * binds the same three parameters psSetPK sets.
     */
    protected static String initDeleteWhereClause() {
        StringBuffer wheresql = new StringBuffer(strings[6]);
        wheresql.append(DEVICE_PATH);
        wheresql.append(strings[5]);
        wheresql.append(HOST_ID_MOST);
        wheresql.append(strings[5]);
        wheresql.append(HOST_ID_LEAST);
        wheresql.append(strings[9]);
        wheresql.append("");
        return wheresql.toString();
    }

    @Override
    protected void psSetPK(BaseObject obj, PreparedStatement stmt)
    throws SQLException
    {
        BaseDevice baseDevice = (BaseDevice)obj;
        // Binds the key in the order the where clauses list it: path at 1, then the host ID's high
        // and low 64 bits at 2 and 3.
        stmt.setString(1,baseDevice.getDevicePath());
        stmt.setLong(2,baseDevice.getHost().getHostID().getMostSignificantBits());
        stmt.setLong(3,baseDevice.getHost().getHostID().getLeastSignificantBits());
    }

    @Override
    protected void _doInsertPS(BaseObject object, PreparedStatement stmt)
    throws OMException
    {
            // obj2Statement binds the values before execution. markObjectSaved is reached only
            // when executeUpdate returns, because a SQLException leaves first as an OMException.
            try {
                obj2Statement(object, stmt);
                stmt.executeUpdate();
            } catch ( SQLException e ) {
                throw new OMException(strings[2],e);
            }
            markObjectSaved(object);
    }

    public static BaseDevice doGetBaseDeviceByPK(
            String devicePath, Host host
        ) throws OMException, OMNotFoundException
    {
            // Opens an embedded connection for this one lookup and closes it in finally without
            // committing, whether the lookup succeeds, finds nothing or fails.
            Connection conn = null;
            try {
                conn = DataEngine.getEmbeddedConnection();
                return doGetBaseDeviceByPK(devicePath, host, conn );
            } catch ( SQLException e ) {
                throw new OMException(strings[1],e);
            } finally {
                closeConnection(conn);
            }
    }
    public static BaseDevice doGetBaseDeviceByPK(
            String devicePath, Host host, Connection conn
    ) throws OMException, OMNotFoundException
    {
            PreparedStatement stmt = null;
            BaseDevice baseDevice = null;
            try {
                // The statement is prepared and closed here, while the result set is closed inside
                // doGetBaseDeviceByPKPS.
                stmt = prepareSelectStatement(conn, SELECT_PK_STATEMENT);
                return doGetBaseDeviceByPKPS(devicePath, host, stmt);
            } catch ( SQLException e ) {
                throw new OMException(strings[10],e);
            } finally {
                closePreparedStmt(stmt);
            }
    }
    private static BaseDevice doGetBaseDeviceByPKPS(
            String devicePath, Host host, PreparedStatement stmt
        ) throws OMException, OMNotFoundException
    {
        ResultSet rs = null;
        BaseDevice baseDevice = null;
        if ( logger.isDebugEnabled() ) {
            logger.debug(strings[15] +
                         devicePath + strings[13] + 
                         host.getHostID().toString() + "");
        }

        try {
            stmt.setString(1,devicePath);
            stmt.setLong(2,host.getHostID().getMostSignificantBits());
            stmt.setLong(3,host.getHostID().getLeastSignificantBits());
            rs = stmt.executeQuery();
            // Exactly one row is expected. No row raises the exception from getOMNFE(), and a
            // second row raises OMException; both are thrown inside the try but pass the
            // SQLException catch unchanged.
            if ( rs.next() ) {
                // The object is created empty from the row's type and then filled by rs2Obj on the
                // peer that object returns.
                baseDevice = newBaseDeviceForRS(rs);
                baseDevice.getPeer().rs2Obj(baseDevice,rs);
                if ( rs.next() ) {
                    throw new OMException(strings[17]);
                }
            } else {
                throw getOMNFE();
            }
        } catch ( SQLException e ) {
            throw new OMException(strings[16],e);
        } finally {
            closeResultSet(rs);
        }
        return baseDevice;
    }
    public static BaseDevice newBaseDeviceForRS(ResultSet rs)
    throws OMException
    {
            BaseDevice baseDevice = null;
            int deviceType = -1;
            try {
                // Reads the unqualified type column from the current row. A failed read throws, so
                // the -1 default never reaches isValidDisk.
                deviceType = rs.getInt(DEVICE_TYPE_COL);
            } catch ( SQLException e ) {
                throw new OMException(strings[0],e);
            }
            // Any type that isValidDisk rejects yields a Partition rather than an error.
            if (BaseDevice.isValidDisk(deviceType)) {
                baseDevice = new Disk(null);
            } else {
                baseDevice = new Partition(null);
            }
            return baseDevice;
    }
    /**
     * Unlike the lookup wrapper, this one commits before closing, so deletions on the embedded
     * connection persist. The overload that takes a Connection does not commit.
     */
    public static int doDeleteAllHost(Host host) throws OMException
    {
            int rowsDeleted;
            Connection conn = null;
            try {
                conn = DataEngine.getEmbeddedConnection();
                rowsDeleted = doDeleteAllHost(host, conn);
            } catch (SQLException e ) {
                throw new OMException(strings[1],e);
            } finally {
                commitAndCloseConnection(conn);
            }
            return rowsDeleted;
    }
    public static int doDeleteAllHost(Host host, Connection conn)
    throws OMException
    {
            int rowsDeleted = -1;
            PreparedStatement delstmt = null;
            try {
                // Prepared through prepareSelectStatement but run with executeUpdate, which
                // returns the number of rows removed, or zero when the host has no devices.
                delstmt = prepareSelectStatement(conn,DELETE_ALL_HOST_ID_STATEMENT);
                delstmt.setLong(1,host.getHostID().getMostSignificantBits());
                delstmt.setLong(2,host.getHostID().getLeastSignificantBits());
                rowsDeleted = delstmt.executeUpdate();
            } catch ( SQLException e ) {
                throw new OMException(strings[8],e);
            } finally {
                closePreparedStmt(delstmt);
            }
            return rowsDeleted;
    }

    /**
     * These getters return the static values in scope here, so shared Peer code runs the device
     * statements built in setup().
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
    protected String getSELECT_PK_WHERE_CLAUSE() {
        return SELECT_PK_WHERE_CLAUSE;
    }

    // first decoding step: strings shorter than two chars get their first char masked
    private static char[] xorToChars(String s) {
        // toCharArray returns a new array, so masking in place leaves the argument string
        // unchanged.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
                chars[0] ^= 54;
        }
        return chars;
    }
    // second decoding step: every char is masked with a five-key rotation
    private static String xorToString(char [] chars) {
        for (int i = 0; i < chars.length; i++) {
            // The mask is chosen by position modulo 5; index 7, for example, falls in case 2 and
            // is masked with 42.
            switch (i % 5) {
            case 0:
                chars[i] ^= 84;
                break;
            case 1:
                chars[i] ^= 101;
                break;
            case 2:
                chars[i] ^= 42;
                break;
            case 3:
                chars[i] ^= 65;
                break;
            default:
                chars[i] ^= 54;
                break;
            }
        }
        // intern returns the pooled instance, so equal decoded names share one String object.
        return new String(chars).intern();
    }
}
