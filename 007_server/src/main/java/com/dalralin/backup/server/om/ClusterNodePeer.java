/*
 * Maps rows of one database table to ClusterNode objects and back, where each row is keyed by a
 * server ID stored as two long columns. A static initializer builds every column name and
 * statement string once, and all later calls only read them. Each public lookup either takes a
 * caller's Connection or opens an embedded one from DataEngine and closes it afterwards. It
 * prepares one of the prebuilt statements, binds the search values, and passes the statement to
 * the inherited _doSelect or _doMultipleSelect. The overrides near the end bind an object's fields
 * into statement parameters and copy result columns back into an object, using the same value
 * encodings.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.ServerType;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.crypto.CryptoKeys;
import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class ClusterNodePeer extends Peer {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Assigned in the static block after stringTable is filled, so it is non-null before any
	 * method can log.
	 */
	private static Logger logger;

    /**
     * The *_COL fields hold bare column names that rs2Obj reads from result sets. The matching
     * fields without the suffix are those names prefixed with TABLE_NAME, and the statements are
     * built from the prefixed forms.
     */
    protected static String TABLE_NAME;
    protected static String SERVER_ID_MOST_COL;
    protected static String SERVER_ID_LEAST_COL;
    protected static String HOST_NAME_COL;
    protected static String SERVER_TYPE_COL;
    protected static String MODULUS_COL;
    protected static String PUBLIC_EXPONENT_COL;
    protected static String FLAGS_COL;
    protected static String SERVER_ID_MOST;
    protected static String SERVER_ID_LEAST;
    protected static String HOST_NAME;
    protected static String SERVER_TYPE;
    protected static String MODULUS;
    protected static String PUBLIC_EXPONENT;
    protected static String FLAGS;
    /**
     * Counts only the five non-key columns in COLUMNS. The two server ID columns are not included.
     */
    protected static int numColumns;
    protected static String COLUMNS[];
    protected static String WHERE_CLAUSE;
    protected static String SELECT_PK_WHERE_CLAUSE;
    private static String INSERT_STATEMENT;
    protected static String UPDATE_STATEMENT;
    protected static String DELETE_STATEMENT;
    protected static String SELECT_STATEMENT;
    protected static String SELECT_PK_STATEMENT;
    protected static String SELECT_ALL_BY_SERVER_TYPE_STATEMENT;
    protected static String SELECT_ALL_ORDER_BY_HOST_NAME_STATEMENT;
    protected static String SELECT_BY_HOST_NAME_STATEMENT;
    protected static String SELECT_BY_PUBLIC_KEY_STATEMENT;

    /**
     * Holds 22 fragments. Indexes 0, 1, 2 and 10 to 17 are spliced into statements in setup and
     * the where-clause builders, and the rest are exception or debug-log messages, so every index
     * has exactly one role.
     */
    private static final String[] stringTable;

    static {
        // This array must be complete before setup runs, because setup and the where-clause
        // builders index into stringTable directly.
        String[] strings = new String[22];
        strings[0] = decode(toMaskedChars(""));
        strings[1] = decode(toMaskedChars(""));
        strings[2] = decode(toMaskedChars(""));
        strings[3] = decode(toMaskedChars(""));
        strings[4] = decode(toMaskedChars(""));
        strings[5] = decode(toMaskedChars(""));
        strings[6] = decode(toMaskedChars(""));
        strings[7] = decode(toMaskedChars(""));
        strings[8] = decode(toMaskedChars(""));
        strings[9] = decode(toMaskedChars(""));
        strings[10] = decode(toMaskedChars(""));
        strings[11] = decode(toMaskedChars(""));
        strings[12] = decode(toMaskedChars(""));
        strings[13] = decode(toMaskedChars(""));
        strings[14] = decode(toMaskedChars(""));
        strings[15] = decode(toMaskedChars(""));
        strings[16] = decode(toMaskedChars(""));
        strings[17] = decode(toMaskedChars(""));
        strings[18] = decode(toMaskedChars(""));
        strings[19] = decode(toMaskedChars(""));
        strings[20] = decode(toMaskedChars(""));
        strings[21] = decode(toMaskedChars(""));
        stringTable = strings;
        logger = Logger.getLogger(ClusterNodePeer.class.getName());
        // The bare names must be assigned before the prefixed names below, which concatenate
        // TABLE_NAME with each of them.
        TABLE_NAME = decode(toMaskedChars(""));
        SERVER_ID_MOST_COL = decode(toMaskedChars(""));
        SERVER_ID_LEAST_COL = decode(toMaskedChars(""));
        HOST_NAME_COL = decode(toMaskedChars(""));
        SERVER_TYPE_COL = decode(toMaskedChars(""));
        MODULUS_COL = decode(toMaskedChars(""));
        PUBLIC_EXPONENT_COL = decode(toMaskedChars(""));
        FLAGS_COL = decode(toMaskedChars(""));
        SERVER_ID_MOST = (new StringBuilder()).append(TABLE_NAME).append("").append(SERVER_ID_MOST_COL).toString();
        SERVER_ID_LEAST = (new StringBuilder()).append(TABLE_NAME).append("").append(SERVER_ID_LEAST_COL).toString();
        HOST_NAME = (new StringBuilder()).append(TABLE_NAME).append("").append(HOST_NAME_COL).toString();
        SERVER_TYPE = (new StringBuilder()).append(TABLE_NAME).append("").append(SERVER_TYPE_COL).toString();
        MODULUS = (new StringBuilder()).append(TABLE_NAME).append("").append(MODULUS_COL).toString();
        PUBLIC_EXPONENT = (new StringBuilder()).append(TABLE_NAME).append("").append(PUBLIC_EXPONENT_COL).toString();
        FLAGS = (new StringBuilder()).append(TABLE_NAME).append("").append(FLAGS_COL).toString();
        // Must equal the number of entries setup puts into COLUMNS, because setup sizes the array
        // from this value.
        numColumns = 5;
        COLUMNS = null;
        WHERE_CLAUSE = null;
        SELECT_PK_WHERE_CLAUSE = null;
        INSERT_STATEMENT = null;
        UPDATE_STATEMENT = null;
        DELETE_STATEMENT = null;
        SELECT_STATEMENT = null;
        SELECT_PK_STATEMENT = null;
        SELECT_ALL_BY_SERVER_TYPE_STATEMENT = null;
        SELECT_ALL_ORDER_BY_HOST_NAME_STATEMENT = null;
        SELECT_BY_HOST_NAME_STATEMENT = null;
        SELECT_BY_PUBLIC_KEY_STATEMENT = null;
        // Runs last, once every name it concatenates is set. Calling it earlier would bake null
        // into the statement strings.
        setup();
    }

    /**
     * Fills COLUMNS and every statement field from the names set in the static block, creating one
     * instance of this peer to pass to the inherited statement builders.
     */
    protected static void setup()
    {
        Object obj = null;
        ClusterNodePeer clusternodepeer = new ClusterNodePeer();
        // The column order here is host name, server type, modulus, public exponent, flags. It is
        // the same order obj2Statement uses for parameters 1 to 5.
        COLUMNS = new String[numColumns];
        COLUMNS[0] = HOST_NAME;
        COLUMNS[1] = SERVER_TYPE;
        COLUMNS[2] = MODULUS;
        COLUMNS[3] = PUBLIC_EXPONENT;
        COLUMNS[4] = FLAGS;
        WHERE_CLAUSE = initWhereClause();
        SELECT_PK_WHERE_CLAUSE = initSelectPKWhereClause();
        UPDATE_STATEMENT = initUpdateStatement(clusternodepeer);
        DELETE_STATEMENT = initDeleteStatement(clusternodepeer);
        SELECT_STATEMENT = (new StringBuilder()).append(stringTable[11]).append(TABLE_NAME).toString();
        // The insert lists the five data columns and then the two server ID halves. This gives
        // seven parameters whose positions match obj2Statement exactly, so reordering either side
        // would store values in the wrong columns.
        INSERT_STATEMENT = (new StringBuilder()).append(stringTable[14]).append(TABLE_NAME).append(stringTable[13]).append(HOST_NAME).append(stringTable[15]).append(SERVER_TYPE).append(stringTable[15]).append(MODULUS).append(stringTable[15]).append(PUBLIC_EXPONENT).append(stringTable[15]).append(FLAGS).append(stringTable[15]).append(SERVER_ID_MOST).append(stringTable[15]).append(SERVER_ID_LEAST).append(stringTable[12]).toString();
        SELECT_PK_STATEMENT = initSelectPKStatement(clusternodepeer);
        // Appends fragment 16 and the prefixed host-name column to the base select, with no bound
        // parameters. doGetAllOrderByHostName therefore binds nothing.
        SELECT_ALL_ORDER_BY_HOST_NAME_STATEMENT = (new StringBuilder()).append(SELECT_STATEMENT).append(" ").append(stringTable[16]).append(HOST_NAME).append("").toString();
        // Each of the three filtered selects adds fragments 17 and 13 to the base select, then the
        // compared column or columns, then fragments 0 and 10. The parameter positions bound by
        // the lookup methods follow the column order here.
        StringBuffer stringbuffer = new StringBuffer(SELECT_STATEMENT);
        stringbuffer.append(stringTable[17]);
        stringbuffer.append(stringTable[13]);
        stringbuffer.append(SERVER_TYPE);
        stringbuffer.append(stringTable[0]);
        stringbuffer.append(stringTable[10]);
        SELECT_ALL_BY_SERVER_TYPE_STATEMENT = stringbuffer.toString();
        stringbuffer = new StringBuffer(SELECT_STATEMENT);
        stringbuffer.append(stringTable[17]);
        stringbuffer.append(stringTable[13]);
        stringbuffer.append(HOST_NAME);
        stringbuffer.append(stringTable[0]);
        stringbuffer.append(stringTable[10]);
        SELECT_BY_HOST_NAME_STATEMENT = stringbuffer.toString();
        stringbuffer = new StringBuffer(SELECT_STATEMENT);
        stringbuffer.append(stringTable[17]);
        stringbuffer.append(stringTable[13]);
        // The public-key select compares two columns, joined by fragment 1 the same way the key
        // clauses join the two ID halves. The modulus is parameter 1 and the exponent is parameter
        // 2.
        stringbuffer.append(MODULUS);
        stringbuffer.append(stringTable[1]);
        stringbuffer.append(PUBLIC_EXPONENT);
        stringbuffer.append(stringTable[0]);
        stringbuffer.append(stringTable[10]);
        SELECT_BY_PUBLIC_KEY_STATEMENT = stringbuffer.toString();
    }

    /**
     * Compares the most-significant ID column and then the least-significant one. This is the
     * order in which doGetByPKPS and psSetPK bind parameters 1 and 2.
     */
    protected static String initSelectPKWhereClause()
    {
        StringBuffer stringbuffer = new StringBuffer(stringTable[2]);
        stringbuffer.append(SERVER_ID_MOST);
        stringbuffer.append(stringTable[1]);
        stringbuffer.append(SERVER_ID_LEAST);
        stringbuffer.append(stringTable[0]);
        stringbuffer.append("");
        return stringbuffer.toString();
    }

    /**
     * Produces the same text as initSelectPKWhereClause, from the same fragments and the same two
     * key columns.
     */
    protected static String initWhereClause()
    {
        StringBuffer stringbuffer = new StringBuffer(stringTable[2]);
        stringbuffer.append(SERVER_ID_MOST);
        stringbuffer.append(stringTable[1]);
        stringbuffer.append(SERVER_ID_LEAST);
        stringbuffer.append(stringTable[0]);
        stringbuffer.append("");
        return stringbuffer.toString();
    }

    /**
     * Creates a ClusterNode carrying the requested ID, then lets the overload below bind that ID
     * and fill the node in place.
     */
    private static ClusterNode doGetByPKPS(UUID uuid, PreparedStatement preparedstatement)
        throws OMException, OMNotFoundException
    {
        ClusterNode clusternode = new ClusterNode(uuid);
        doGetByPKPS(clusternode, preparedstatement);
        return clusternode;
    }

    private static ClusterNode doGetByPKPS(ClusterNode clusternode, PreparedStatement preparedstatement)
        throws OMException, OMNotFoundException
    {
        // Rejects a node without an ID before touching the statement, so no parameters are bound
        // and no query runs.
        if(clusternode.getServerID() == null)
            throw new OMException(stringTable[8]);
        // The isDebugEnabled check keeps the message from being concatenated when debug logging is
        // off.
        if(logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append(stringTable[7]).append(clusternode.getServerID().toString()).toString());
        try
        {
            // A server ID is split into two 64-bit halves, most significant bits first. rs2Obj
            // rebuilds it from the same two columns.
            preparedstatement.setLong(1, clusternode.getServerID().getMostSignificantBits());
            preparedstatement.setLong(2, clusternode.getServerID().getLeastSignificantBits());
            _doSelect(clusternode, preparedstatement);
        }
        catch(SQLException sqlexception)
        {
            throw new OMException(stringTable[6], sqlexception);
        }
        return clusternode;
    }

    /**
     * Owns the connection it opens: closeConnection runs in the finally block whether the lookup
     * returns or throws. A failure to obtain the connection is wrapped with message 5, the same
     * message the other connection-opening overloads use.
     */
    public static ClusterNode doGetByPK(UUID uuid)
        throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetByPK(uuid, connection);
        }
        catch(SQLException sqlexception)
        {
            throw new OMException(stringTable[5], sqlexception);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Closes only the prepared statement. The caller keeps ownership of the Connection, so several
     * lookups can share one.
     */
    public static ClusterNode doGetByPK(UUID uuid, Connection connection)
        throws OMException, OMNotFoundException
    {
        PreparedStatement preparedstatement = null;
        Object obj = null;
        try
        {
            preparedstatement = Peer.prepareSelectStatement(connection, SELECT_PK_STATEMENT);
            return doGetByPKPS(uuid, preparedstatement);
        }
        catch(SQLException sqlexception)
        {
            throw new OMException(stringTable[19], sqlexception);
        }
        finally
        {
            closePreparedStmt(preparedstatement);
        }
    }

    /**
     * Forwards i and j unchanged to the Connection overload and on to _doMultipleSelect.
     */
    public static Records doGetAllOrderByHostName(int i, int j)
        throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetAllOrderByHostName(connection, i, j);
        }
        catch(SQLException sqlexception)
        {
            throw new OMException(stringTable[5], sqlexception);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    public static Records doGetAllOrderByHostName(Connection connection, int i, int j)
        throws OMException, OMNotFoundException
    {
        PreparedStatement preparedstatement = null;
        Object obj = null;
        try
        {
            preparedstatement = Peer.prepareSelectStatement(connection, SELECT_ALL_ORDER_BY_HOST_NAME_STATEMENT);
            // A fresh peer instance is handed to _doMultipleSelect so that the base code can reach
            // this class's overrides, such as rs2Obj and newObject.
            return _doMultipleSelect(new ClusterNodePeer(), preparedstatement, i, j);
        }
        catch(SQLException sqlexception)
        {
            throw new OMException(stringTable[18], sqlexception);
        }
        finally
        {
            closePreparedStmt(preparedstatement);
        }
    }

    public static Records doGetAllByServerType(ServerType servertype, int i, int j)
        throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetAllByServerType(servertype, connection, i, j);
        }
        catch(SQLException sqlexception)
        {
            throw new OMException(stringTable[5], sqlexception);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Binds the numeric value of the server type, the same encoding obj2Statement writes in
     * parameter 2 and ServerType.valueOf reads back in rs2Obj.
     */
    public static Records doGetAllByServerType(ServerType servertype, Connection connection, int i, int j)
        throws OMException, OMNotFoundException
    {
        PreparedStatement preparedstatement = null;
        Object obj = null;
        try
        {
            preparedstatement = Peer.prepareSelectStatement(connection, SELECT_ALL_BY_SERVER_TYPE_STATEMENT);
            preparedstatement.setInt(1, servertype.getNumericValue());
            return _doMultipleSelect(new ClusterNodePeer(), preparedstatement, i, j);
        }
        catch(SQLException sqlexception)
        {
            throw new OMException(stringTable[9], sqlexception);
        }
        finally
        {
            closePreparedStmt(preparedstatement);
        }
    }

    public static Records doGetAllByPublicKey(PublicKey publickey, int i, int j)
        throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetAllByPublicKey(publickey, connection, i, j);
        }
        catch(SQLException sqlexception)
        {
            throw new OMException(stringTable[5], sqlexception);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Converts the key before preparing a statement. If the conversion fails, the CryptoException
     * is wrapped with message 4 and nothing needs closing, because preparedstatement is still
     * null.
     */
    public static Records doGetAllByPublicKey(PublicKey publickey, Connection connection, int i, int j)
        throws OMException, OMNotFoundException
    {
        PreparedStatement preparedstatement = null;
        Object obj = null;
        RSAPublicKeySpec rsapublickeyspec = null;
        try
        {
            rsapublickeyspec = CryptoKeys.getRSAPublicKeySpec(publickey);
        }
        catch(CryptoException cryptoexception)
        {
            throw new OMException(stringTable[4], cryptoexception);
        }
        try
        {
            preparedstatement = Peer.prepareSelectStatement(connection, SELECT_BY_PUBLIC_KEY_STATEMENT);
            // The modulus is bound as BigInteger.toByteArray bytes and the exponent as a long, the
            // same forms obj2Statement stores. Matching needs equal values in both encodings. For
            // example, an exponent of 65537 is bound as the long 65537.
            preparedstatement.setBytes(1, rsapublickeyspec.getModulus().toByteArray());
            preparedstatement.setLong(2, rsapublickeyspec.getPublicExponent().longValue());
            return _doMultipleSelect(new ClusterNodePeer(), preparedstatement, i, j);
        }
        catch(SQLException sqlexception)
        {
            throw new OMException(stringTable[3], sqlexception);
        }
        finally
        {
            closePreparedStmt(preparedstatement);
        }
    }

    public static ClusterNode doGetByHostName(String s)
        throws OMException, OMNotFoundException
    {
        Connection connection = null;
        try
        {
            connection = DataEngine.getEmbeddedConnection();
            return doGetByHostName(s, connection);
        }
        catch(SQLException sqlexception)
        {
            throw new OMException(stringTable[5], sqlexception);
        }
        finally
        {
            closeConnection(connection);
        }
    }

    /**
     * Returns a single node rather than Records. The UUID supplied to the constructor is
     * overwritten by rs2Obj with the stored ID halves when a row is copied into the node.
     */
    public static ClusterNode doGetByHostName(String s, Connection connection)
        throws OMException, OMNotFoundException
    {
        PreparedStatement preparedstatement = null;
        ClusterNode clusternode = new ClusterNode(new UUID());
        try
        {
            preparedstatement = Peer.prepareSelectStatement(connection, SELECT_BY_HOST_NAME_STATEMENT);
            preparedstatement.setString(1, s);
            _doSelect(clusternode, preparedstatement);
        }
        catch(SQLException sqlexception)
        {
            throw new OMException(stringTable[20], sqlexception);
        }
        finally
        {
            closePreparedStmt(preparedstatement);
        }
        return clusternode;
    }

    @Override
    protected BaseObject newObject()
    {
        // Each object built this way starts with a newly generated UUID. rs2Obj sets the real
        // server ID when it fills the object from a row.
        return new ClusterNode(new UUID());
    }

    @Override
    protected void obj2Statement(BaseObject baseobject, PreparedStatement preparedstatement)
        throws SQLException
    {
        // The casts assume the caller passes a BaseClusterNode. Any other BaseObject raises
        // ClassCastException.
        BaseClusterNode baseclusternode = (BaseClusterNode)baseobject;
        preparedstatement.setString(1, baseclusternode.getHostName());
        // Parameters 1 to 7 line up with the column list of INSERT_STATEMENT: the five data
        // columns, then the most and least significant ID halves.
        preparedstatement.setInt(2, baseclusternode.getServerType().getNumericValue());
        preparedstatement.setBytes(3, baseclusternode.getModulus().toByteArray());
        preparedstatement.setLong(4, baseclusternode.getPublicExponent());
        preparedstatement.setInt(5, baseclusternode.getFlags());
        preparedstatement.setLong(6, baseclusternode.getServerID().getMostSignificantBits());
        preparedstatement.setLong(7, baseclusternode.getServerID().getLeastSignificantBits());
    }

    @Override
    protected void rs2Obj(BaseObject baseobject, ResultSet resultset)
        throws OMException, SQLException
    {
        BaseClusterNode baseclusternode = (BaseClusterNode)baseobject;
        // Reads by bare column names rather than the prefixed names used to build the statements.
        // It rebuilds the UUID from the same two halves that doGetByPKPS and psSetPK bind.
        baseclusternode.setServerID(new UUID(resultset.getLong(SERVER_ID_MOST_COL), resultset.getLong(SERVER_ID_LEAST_COL)));
        baseclusternode.setHostName(resultset.getString(HOST_NAME_COL));
        baseclusternode.setServerType(ServerType.valueOf(resultset.getInt(SERVER_TYPE_COL)));
        // Rebuilds the modulus from the bytes written by toByteArray, so the stored value is
        // restored unchanged.
        baseclusternode.setModulus(new BigInteger(resultset.getBytes(MODULUS_COL)));
        baseclusternode.setPublicExponent(resultset.getLong(PUBLIC_EXPONENT_COL));
        baseclusternode.setFlags(resultset.getInt(FLAGS_COL));
        // Called only after every field is copied, so a failed getter in the middle leaves the
        // object unmarked.
        markObjectSaved(baseobject);
    }

    @Override
    protected void psSetPK(BaseObject baseobject, PreparedStatement preparedstatement)
        throws SQLException
    {
        // Binds the two ID halves in the order used by WHERE_CLAUSE and SELECT_PK_WHERE_CLAUSE:
        // most significant as parameter 1, least significant as parameter 2.
        BaseClusterNode baseclusternode = (BaseClusterNode)baseobject;
        preparedstatement.setLong(1, baseclusternode.getServerID().getMostSignificantBits());
        preparedstatement.setLong(2, baseclusternode.getServerID().getLeastSignificantBits());
    }

    @Override
    protected String[] getCOLUMNS()
    {
        return COLUMNS;
    }

    /**
     * Returns the DATABASE_NAME field, which this class reads but never assigns.
     */
    @Override
    protected String getDATABASE_NAME()
    {
        return DATABASE_NAME;
    }

    @Override
    protected String getDELETE_STATEMENT()
    {
        return DELETE_STATEMENT;
    }

    @Override
    protected String getINSERT_STATEMENT()
    {
        return INSERT_STATEMENT;
    }

    @Override
    protected int getNumColumns()
    {
        return numColumns;
    }

    /**
     * Returns the PRIMARYKEY field, which, like DATABASE_NAME, is not assigned in this class.
     */
    @Override
    protected String getPRIMARYKEY()
    {
        return PRIMARYKEY;
    }

    @Override
    protected String getSELECT_PK_STATEMENT()
    {
        return SELECT_PK_STATEMENT;
    }

    @Override
    protected String getSELECT_STATEMENT()
    {
        return SELECT_STATEMENT;
    }

    @Override
    protected String getTABLE_NAME()
    {
        return TABLE_NAME;
    }

    @Override
    protected String getUPDATE_STATEMENT()
    {
        return UPDATE_STATEMENT;
    }

    @Override
    protected String getWHERE_CLAUSE()
    {
        return WHERE_CLAUSE;
    }

    @Override
    protected String getSELECT_PK_WHERE_CLAUSE()
    {
        return SELECT_PK_WHERE_CLAUSE;
    }

    /**
     * Binds all seven insert parameters through obj2Statement and executes the statement. The
     * object is marked saved only after executeUpdate returns without an SQLException.
     */
    @Override
    protected void _doInsertPS(BaseObject baseobject, PreparedStatement preparedstatement)
        throws OMException
    {
        try
        {
            obj2Statement(baseobject, preparedstatement);
            preparedstatement.executeUpdate();
        }
        catch(SQLException sqlexception)
        {
            // On failure, the SQLException is wrapped with message 21 and markObjectSaved is
            // skipped, so the object keeps its unsaved state.
            throw new OMException(stringTable[21], sqlexception);
        }
        markObjectSaved(baseobject);
    }

    // First decoding step: a single-character string has its character masked with 0x55.
    private static char[] toMaskedChars(String s)
    {
        // Works on the char array from toCharArray, so changes to it never reach the argument
        // string.
        char[] chars = s.toCharArray();
        int length;
        do
        {
            // An array of two or more chars is returned unchanged, leaving decode to do all the
            // work.
            length = chars.length;
            if(length >= 2)
                return chars;
        } while(length == 0);
        chars[0] ^= 0x55;
        return chars;
    }

    // Second decoding step: XOR every character with a repeating five-value key.
    private static String decode(char[] chars)
    {
        // Each character is XORed with the key chosen by its position modulo 5. For example, index
        // 7 gives 7 % 5 = 2, which selects 112, and index 10 gives 0, which selects 43.
        int index = 0;
        do
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 43;
                break;
            case 1:
                key = 46;
                break;
            case 2:
                key = 112;
                break;
            case 3:
                key = 2;
                break;
            default:
                key = 85;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while(index < chars.length);
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
