/*
 * An abstract block store that keeps blocks in a relational database through JDBC. Subclasses
 * supply the driver class, connection URL and every SQL text, and this class runs them. connect
 * opens one connection with auto-commit off, and prepareStatements caches four statements on it,
 * so both must run before the lookup, insert and ref-update methods. Writes stay pending until
 * commit or rollback, and close discards whatever was not committed. All methods that touch the
 * connection or the cached statements synchronize on the instance, so their parameter binding and
 * execution never interleave.
 */
package com.dalralin.backup.server.filelayer.blockstore;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.concurrent.locks.Lock;

public abstract class AbstractJdbcBlockStore extends BlockStore {
    /**
     * Shared by every method below; set only by connect. Any use before connect fails on a null
     * reference.
     */
    protected Connection connection;
    protected String databasePath;
    /**
     * The four cached statements are created once by prepareStatements and rebound on each call,
     * which is why their users are synchronized.
     */
    protected PreparedStatement findBlockStatement;
    protected PreparedStatement findBytesStatement;
    protected PreparedStatement insertStatement;
    protected PreparedStatement updateRefStatement;

    // Message texts are kept XOR-masked and unmasked when the class loads.
    private static final String[] STRINGS = {
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask("")
    };

    /**
     * XORs each character with one of five fixed values chosen by its position modulo 5, then
     * interns the result. Because XOR with the same value undoes itself, applying this twice gives
     * back the input.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Read by connect to open the connection after the driver from getDriverClassName is loaded.
     */
    protected abstract String getConnectionUrl();

    protected abstract String getDeleteSql();

    protected abstract String getSchemaSql();

    protected abstract String getFindBlockSql();

    protected abstract String getFindBytesSql();

    protected abstract String getInsertBlockSql();

    protected abstract String getUpdateRefSql();

    protected abstract String getMaxIdSql();

    protected abstract String getCreateBlockSql();

    protected abstract String getGetBlockSql();

    protected abstract String getRowIdSql();

    protected abstract String getRowCountSql();

    protected abstract void initialize(long maxBatchSize, String blockHashingAlgorithmName, int keyLengthBits, EncryptionType encryptionType)
            throws SQLException, BlockStoreException;

    protected abstract void initializeSchema()
            throws SQLException, BlockStoreException;

    protected abstract String getDriverClassName();

    protected AbstractJdbcBlockStore(String databasePath, BlockStoreContext context) {
        super(context);
        this.databasePath = databasePath;
    }

    /**
     * Auto-commit is switched off here, so every insert or update after this call is only stored
     * once commit is called. A missing driver escapes as the RuntimeException from loadDriver,
     * because only SQLException is caught.
     */
    protected synchronized void connect()
            throws BlockStoreException {
        try {
            loadDriver();

            this.connection = DriverManager.getConnection(getConnectionUrl());
            this.connection.setAutoCommit(false);
        } catch (SQLException e) {
            throw new BlockStoreException(STRINGS[18], e);
        }
    }

    @Override
    public synchronized BlockRecord findBlock(long nodeId, long crc)
            throws BlockStoreException {
        try {
            // Parameter order is crc first, then node id. The SQL from getFindBlockSql must place
            // its placeholders the same way.
            this.findBlockStatement.setLong(1, crc);
            this.findBlockStatement.setLong(2, nodeId);

            ResultSet rs = this.findBlockStatement.executeQuery();
            try {
                // Only the first row is read. Result columns are ref count, checksum, data and
                // key, in that order. The crc in the record is the argument passed in, not a value
                // read back. A miss returns null rather than throwing.
                if (rs.next()) {
                    int refCount = rs.getInt(1);
                    int checksum = rs.getInt(2);
                    byte[] data = rs.getBytes(3);
                    byte[] key = rs.getBytes(4);

                    return new BlockRecord(refCount, crc, checksum, data, key);
                }
                return null;
            } finally {
                rs.close();
            }
        } catch (SQLException e) {
            throw new BlockStoreException(STRINGS[10] + crc, e);
        }
    }

    @Override
    public synchronized byte[] loadBlockData(long nodeId, long crc)
            throws BlockStoreException {
        try {
            // Same binding order as findBlock. Returns only the data column, or null when no row
            // matches.
            this.findBytesStatement.setLong(1, crc);
            this.findBytesStatement.setLong(2, nodeId);

            ResultSet rs = this.findBytesStatement.executeQuery();
            try {
                if (rs.next()) {
                    return rs.getBytes(1);
                }

                return null;
            } finally {
                rs.close();
            }

        } catch (SQLException e) {
            throw new BlockStoreException(STRINGS[11], e);
        }
    }

    @Override
    public synchronized void insertBlock(long nodeId, BlockData block)
            throws BlockStoreException {
        try {
            // Five parameters in order: crc, node id, checksum, data, key. The row stays
            // uncommitted until commit.
            this.insertStatement.setLong(1, block.getCrc());
            this.insertStatement.setLong(2, nodeId);
            this.insertStatement.setInt(3, block.getChecksum());
            this.insertStatement.setBytes(4, block.getData());
            this.insertStatement.setBytes(5, block.getKey());
            this.insertStatement.executeUpdate();
        } catch (SQLException e) {
            throw new BlockStoreException(STRINGS[15], e);
        }
    }

    public synchronized void updateBlockRef(long crc, long nodeId, long refCount)
            throws BlockStoreException {
        try {
            // Binds crc, node id, then the new ref count as parameters 1 to 3. Their meaning in
            // the statement depends entirely on getUpdateRefSql.
            this.updateRefStatement.setLong(1, crc);
            this.updateRefStatement.setLong(2, nodeId);
            this.updateRefStatement.setLong(3, refCount);
            this.updateRefStatement.executeUpdate();
        } catch (SQLException e) {
            throw new BlockStoreException(STRINGS[16] + crc + STRINGS[17] + nodeId + "" + refCount + "", e);
        }
    }

    @Override
    public synchronized WritableBlock createBlock(long fileId, CompressionType compressionType)
            throws BlockStoreException {
        // A negative file id is rejected before any database work, so nothing needs rolling back
        // in that case.
        if (fileId < 0L) {
            throw new IllegalArgumentException(STRINGS[0]);
        }

        prepareWrite();
        try {
            // The new row id is one past the current maximum. With a maximum of 41 the block gets
            // 42, and if getMaxId finds no row (-1) the first block gets 0.
            int rowId = getMaxId() + 1;
            PreparedStatement statement = this.connection.prepareStatement(getCreateBlockSql());
            Date currentDate = new Date();
            statement.setInt(1, rowId);
            statement.setLong(2, fileId);
            statement.setInt(3, compressionType.getValue());
            statement.setLong(4, currentDate.getTime());
            statement.executeUpdate();
            // The block is built with the same date stored in the row, so the in-memory and stored
            // times match.
            WritableBlock block = new StoredBlock(this, rowId, fileId, compressionType, currentDate);
            return block;
        } catch (Exception e) {
            rollback();
            throw new BlockStoreException(STRINGS[1], e);
        }
    }

    protected synchronized int getMaxId()
            throws BlockStoreException {
        try {
            ResultSet rs = this.connection.createStatement().executeQuery(getMaxIdSql());
            try {
                // JDBC getInt returns 0 for SQL NULL, so an aggregate over an empty table yields 0
                // here. -1 appears only when the query returns no row at all.
                if (rs.next()) {
                    return rs.getInt(1);
                }
                return -1;
            } finally {
                rs.close();
            }
        } catch (SQLException e) {
            throw new BlockStoreException(STRINGS[14]);
        }
    }

    /**
     * Returns the first column of the first row for the crc, or -1 when nothing matches.
     */
    protected synchronized int findRowId(long crc)
            throws BlockStoreException {
        try {
            PreparedStatement statement = this.connection.prepareStatement(getRowIdSql());
            statement.setLong(1, crc);
            ResultSet rs = statement.executeQuery();
            try {
                if (rs.next()) {
                    return rs.getInt(1);
                }
                return -1;
            } finally {
                rs.close();
            }

        } catch (SQLException e) {
            throw new BlockStoreException(STRINGS[8] + crc);
        }
    }

    /**
     * Same shape as findRowId but driven by getRowCountSql; -1 means the query produced no row.
     */
    protected synchronized int findRowCount(long crc)
            throws BlockStoreException {
        try {
            PreparedStatement statement = this.connection.prepareStatement(getRowCountSql());
            statement.setLong(1, crc);
            ResultSet rs = statement.executeQuery();
            try {
                if (rs.next()) {
                    return rs.getInt(1);
                }
                return -1;
            } finally {
                rs.close();
            }
        } catch (SQLException e) {
            throw new BlockStoreException(STRINGS[8] + crc);
        }
    }

    @Override
    public synchronized Block getBlock(long crc)
            throws BlockStoreException {
        // Checked before taking the lock, so an invalid crc never acquires it.
        if (crc < 0L) {
            throw new IllegalArgumentException(STRINGS[4] + crc);
        }

        // On success the read lock stays held for the returned block.
        boolean success = false;
        // The read lock comes from the per-crc lock of the base class. On success it is
        // deliberately left held, and whoever owns the returned block is responsible for releasing
        // it.
        Lock lock = getKeyLock(crc).readLock();
        lock.lock();
        try {
            PreparedStatement statement = this.connection.prepareStatement(getGetBlockSql());
            statement.setLong(1, crc);
            ResultSet rs = statement.executeQuery();
            try {
                if (rs.next()) {
                    long nodeId = rs.getLong(1);
                    CompressionType c = CompressionType.valueOf(rs.getInt(2));
                    Date d = new Date(rs.getLong(3));
                    success = true;
                    StoredBlock block = new StoredBlock(this, crc, nodeId, c, d);
                    return block;
                }
                // Thrown inside the try while success is still false, so the finally block below
                // releases the lock for a missing block too.
                throw new BlockStoreException(STRINGS[6] + crc + STRINGS[7]);
            } finally {
                rs.close();
            }
        } catch (SQLException e) {
            throw new BlockStoreException(STRINGS[5] + crc);
        } finally {
            if (!success)
                lock.unlock();
        }
    }

    private void loadDriver() {
        String driverName = getDriverClassName();
        try {
            // Loading the class by name lets a JDBC driver register itself with DriverManager
            // before getConnection is called.
            Class.forName(driverName);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(STRINGS[2] + getStoreName() + STRINGS[3] + driverName + "");
        }
    }

    /**
     * Runs the whole schema text from getSchemaSql as one statement, on the same non-auto-commit
     * connection.
     */
    protected synchronized void createSchema()
            throws SQLException {
        this.connection.createStatement().execute(getSchemaSql());
    }

    /**
     * Does nothing here. createBlock calls it before each new block, so a subclass can override it
     * to prepare for writes.
     */
    @Override
    public void prepareWrite()
            throws BlockStoreException {
    }

    @Override
    public synchronized void commit()
            throws BlockStoreException {
        try {
            this.connection.commit();
        } catch (SQLException e) {
            throw new BlockStoreException(STRINGS[12], e);
        }
    }

    @Override
    public synchronized void rollback()
            throws BlockStoreException {
        try {
            this.connection.rollback();
        } catch (SQLException e) {
            throw new BlockStoreException(STRINGS[9], e);
        }
    }

    /**
     * Must run after connect, since it reads the connection. Until it runs, the four statement
     * fields stay null.
     */
    protected synchronized void prepareStatements() throws SQLException {
        this.insertStatement = this.connection.prepareStatement(getInsertBlockSql());
        this.updateRefStatement = this.connection.prepareStatement(getUpdateRefSql());

        this.findBlockStatement = this.connection.prepareStatement(getFindBlockSql());
        this.findBytesStatement = this.connection.prepareStatement(getFindBytesSql());
    }

    @Override
    public synchronized void close()
            throws BlockStoreException {
        try {
            // Auto-commit is off after connect, so this rollback throws away any work not yet
            // committed before the connection is closed.
            if (!this.connection.getAutoCommit()) {
                this.connection.rollback();
            }

            // Closing is skipped for an already closed connection, so calling close again does not
            // attempt a second close.
            if (!this.connection.isClosed()) {
                this.connection.close();
            }
        } catch (SQLException e) {
            throw new BlockStoreException(STRINGS[13], e);
        }
    }
}
