/*
 * An abstract block store that keeps records and their blocks in a database reached over JDBC,
 * while subclasses supply the driver class, connection URL and every SQL text. A caller first
 * connects, which loads the driver and opens one connection with auto-commit off, then prepares
 * the four shared statements used for block insert, delete, select and data select. Most public
 * methods are synchronized on the store because they share that connection and those statements.
 * Writes stay pending until commit or rollback, and close rolls back uncommitted work before
 * closing.
 */
package com.dalralin.backup.server.filelayer.blockstore;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.concurrent.locks.Lock;

/**
 * The Class JdbcBlockStore. BlockStore implementation backed by a JDBC
 * compliant data source
 */
public abstract class JdbcBlockStore extends BlockStore {

	/** The connection. */
	protected Connection connection;

	/** The blockquery. */
	protected PreparedStatement blockQuery;

	/** The payloadquery. */
	protected PreparedStatement dataQuery;

	/** The blockinsert. */
	protected PreparedStatement blockInsert;

	/** The deleteblock. */
	protected PreparedStatement blockDelete;

	/** The path. */
	protected String path;

	/**
	 * Instantiates a new jdbc block store.
	 * 
	 * @param path
	 *            the path
	 * @param resolver
	 *            the resolver
	 */
	protected JdbcBlockStore(String path, BlockResolver resolver) {
		super(resolver);
		this.path = path;
	}

	/**
	 * Connect to the database
	 * 
	 * @throws BlockStoreException
	 */
	protected synchronized void connect() throws BlockStoreException {
		// Auto-commit is turned off, so every update made later by storeBlock, deleteBlock and
		// addRecord stays in one open transaction until commit() or rollback().
		try {
			loadDriver();
			connection = DriverManager.getConnection(getConnectionUrl());
			connection.setAutoCommit(false);
		} catch (SQLException e) {
			throw new BlockStoreException(strings[14], e);
		}
	}

	@Override
	public synchronized BlockPayload findBlock(long blockId, long mtraceId)
			throws BlockStoreException {

		try {
			// The record id is bound first and the block id second, so the subclass's select SQL
			// must place its placeholders in that order.
			blockQuery.setLong(1, mtraceId);
			blockQuery.setLong(2, blockId);
			ResultSet rs = blockQuery.executeQuery();
			try {
				// A missing block yields null rather than an exception, so callers must check for
				// it.
				if (!rs.next()) {
					return null;
				}
				// Columns are read by position: an int checksum, an int, then two byte columns
				// passed as e and a, with mtraceId inserted as the payload's second argument.
				int csum = rs.getInt(1);
				int od = rs.getInt(2);
				byte[] e = rs.getBytes(3);
				byte[] a = rs.getBytes(4);
				return new BlockPayload(csum, mtraceId, od, e, a);
			} finally {
				// Only the result set is closed; the prepared statement is kept for reuse by later
				// calls.
				rs.close();
			}
		} catch (SQLException e) {
			throw new BlockStoreException(strings[15] + mtraceId, e);
		}
	}

	@Override
	public synchronized byte[] loadBlockData(long blockId, long mtraceId)
			throws BlockStoreException {
		try {
			// Same binding order as findBlock: record id first, block id second.
			dataQuery.setLong(1, mtraceId);
			dataQuery.setLong(2, blockId);
			ResultSet rs = dataQuery.executeQuery();
			try {
				if (!rs.next()) {
					return null;
				}
				return rs.getBytes(1);
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			throw new BlockStoreException(strings[13], e);
		}
	}

	@Override
	public synchronized void storeBlock(long blockID, BlockBuffer block)
			throws BlockStoreException {
		try {
			// block.getBlockId() goes to parameter 1 and the blockID argument to parameter 2; the
			// insert binds A before E, while the block select returns e in column 3 and a in
			// column 4.
			blockInsert.setLong(1, block.getBlockId());
			blockInsert.setLong(2, blockID);
			blockInsert.setInt(3, block.getData());
			blockInsert.setBytes(4, block.getA());
			blockInsert.setBytes(5, block.getE());
			// The row is not committed here; it becomes durable only when commit() is called.
			blockInsert.executeUpdate();
		} catch (SQLException e) {
			throw new BlockStoreException(strings[10], e);
		}
	}

	public void deleteBlock(long recordId, long mtraceId, long blockId)
			throws BlockStoreException {
		try {
			// Parameters are bound as record id, then record trace id, then block id, matching the
			// delete SQL's placeholders.
			blockDelete.setLong(1, recordId);
			blockDelete.setLong(2, mtraceId);
			blockDelete.setLong(3, blockId);
			blockDelete.executeUpdate();
		} catch (SQLException se) {
			throw new BlockStoreException(strings[8] + recordId + strings[9]
					+ mtraceId + "" + blockId + "", se);
		}
	}

	@Override
	public synchronized BlockWriteSession addRecord(long setId, CompressionType method)
			throws BlockStoreException {
		// Negative set ids are rejected before the database is touched; zero is accepted.
		if (setId < 0) {
			throw new IllegalArgumentException(strings[7]);
		}
 		beginWrite();
		try {
			// The new id is one past the current maximum, e.g. a maximum of 41 gives 42; if the
			// max query returns no row, getMaxId gives -1 and the id becomes 0.
			int mtraceId = this.getMaxId() + 1;
			PreparedStatement ps = connection
					.prepareStatement(getInsertRecordSql());
			// One timestamp is stored as epoch milliseconds and also handed to the session, so
			// both agree.
			Date timestamp = new Date();
			ps.setInt(1, mtraceId);
			ps.setLong(2, setId);
			ps.setInt(3, method.getValue());
			ps.setLong(4, timestamp.getTime());
			ps.executeUpdate();
			BlockWriteSession session = new BlockRangeSession(this, mtraceId, setId, method,
					timestamp);
			return session;
		} catch (Exception e) {
			// Because the transaction is shared, this rollback discards all uncommitted work on
			// the connection, not only this record's insert.
			rollback();
			throw new BlockStoreException(strings[6], e);
		}
	}

	/**
	 * Returns -1 when the query yields no row at all.
	 */
	protected synchronized int getMaxId() throws BlockStoreException {
		try {
			Statement s = connection.createStatement();
			ResultSet rs = s.executeQuery(getMaxIdSql());
			try {
				if (!rs.next()) {
					return -1;
				}
				return rs.getInt(1);
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			throw new BlockStoreException(strings[18]);
		}
	}

	/**
	 * Both count methods return -1 when the query yields no row.
	 */
	protected synchronized int countBlocks(long recordId)
			throws BlockStoreException {
		try {
			PreparedStatement ps = connection
					.prepareStatement(getCountBlocksSql());
			ps.setLong(1, recordId);
			ResultSet rs = ps.executeQuery();
			try {
				if (!rs.next()) {
					return -1;
				}
				return rs.getInt(1);
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			throw new BlockStoreException(strings[11] + recordId);
		}
	}

	protected synchronized int countRecordBlocks(long mtraceId)
			throws BlockStoreException {
		try {
			PreparedStatement ps = connection
					.prepareStatement(getCountRecordBlocksSql());
			ps.setLong(1, mtraceId);
			ResultSet rs = ps.executeQuery();
			try {
				if (!rs.next()) {
					return -1;
				}
				return rs.getInt(1);
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			throw new BlockStoreException(strings[11] + mtraceId);
		}

	}

	@Override
	public synchronized BlockRange getBlockInfo(long recordId)
			throws BlockStoreException {

		// Negative record ids are rejected before any lock is taken.
		if (recordId < 0) {
			throw new IllegalArgumentException(strings[1] + recordId);
		}
		// Tracks whether ownership of the read lock has passed to the returned session; if it has
		// not, the outer finally releases the lock.
		boolean locked = false;
		Lock l = this.getLock(recordId).readLock();
		l.lock();
		try {
			
			PreparedStatement ps = connection
					.prepareStatement(getSelectRecordSql());
			ps.setLong(1, recordId);
			ResultSet rs = ps.executeQuery();
			try {
				// Unlike findBlock, a missing record throws instead of returning null, and the
				// lock is released in the finally.
				if (!rs.next()) {
					throw new BlockStoreException(strings[3] + recordId
							+ strings[0]);
				}
				long setId = rs.getLong(1);
				// Columns are read by position: set id, compression code, then timestamp in epoch
				// milliseconds.
				CompressionType method = CompressionType.valueOf(rs.getInt(2));
				Date timestamp = new Date(rs.getLong(3));
				// on success the read lock stays held by the returned session
				locked=true;
				return new BlockRangeSession(this, recordId, setId, method,
						timestamp);
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			throw new BlockStoreException(strings[2] + recordId);

		} finally {
			if (!locked) {
				l.unlock();
			}
		}
	}

	/**
	 * Load driver.
	 */
	private void loadDriver() {
		String driverClassName = getDriverClass();
		try {
			// Loading the class lets drivers register themselves with DriverManager; a missing
			// class becomes an unchecked RuntimeException naming the store and the driver class.
			Class.forName(driverClassName);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(strings[4] + getName()
					+ strings[5] + driverClassName + "");
		}
	}

	/**
	 * Inits the schema.
	 * 
	 * @throws SQLException
	 *             the sQL exception
	 */
	protected synchronized void initSchema() throws SQLException {
		Statement s = connection.createStatement();
		s.execute(getInitSql());
	}

	/**
	 * Does nothing here; addRecord still calls it, so a subclass override runs before the record
	 * is inserted.
	 */
	@Override
	public void beginWrite() throws BlockStoreException {

	}

	@Override
	public synchronized void commit() throws BlockStoreException {
		try {
			// Commits every statement run on the shared connection since the last commit or
			// rollback.
			connection.commit();
		} catch (SQLException e) {
			throw new BlockStoreException(strings[17], e);
		}

	}

	@Override
	public synchronized void rollback() throws BlockStoreException {
		try {
			connection.rollback();
		} catch (SQLException e) {
			throw new BlockStoreException(strings[12], e);
		}

	}

	/**
	 * Prepare statements.
	 * 
	 * @throws SQLException
	 *             the sQL exception
	 */
	protected synchronized void prepareStatements() throws SQLException {
		// Must run after connect; until it does these fields stay null and the block methods
		// cannot run.
		blockInsert = connection.prepareStatement(getInsertBlockSql());
		blockDelete = connection.prepareStatement(getDeleteBlockSql());
		blockQuery = connection.prepareStatement(getSelectBlockSql());
		dataQuery = connection.prepareStatement(getSelectDataSql());
	}

	@Override
	public synchronized void close() throws BlockStoreException {

		try {
			// With auto-commit off, anything not yet committed is discarded when the store is
			// closed.
			if (connection.getAutoCommit() == false) {
				connection.rollback();
			}
			if (!connection.isClosed()) {
				connection.close();
			}
		} catch (SQLException e) {
			throw new BlockStoreException(strings[16], e);
		}

	}
	private static final String[] strings;
	
	/**
	 * Subclasses supply the driver, URL and each SQL text; the column and placeholder orders used
	 * above must match them.
	 */
	protected abstract String getDriverClass();

	protected abstract String getConnectionUrl();

	protected abstract String getSchemaSql();

	protected abstract String getInitSql();

	protected abstract String getSelectBlockSql();

	protected abstract String getSelectDataSql();

	protected abstract String getInsertBlockSql();

	protected abstract String getDeleteBlockSql();

	protected abstract String getMaxIdSql();

	protected abstract String getInsertRecordSql();

	protected abstract String getSelectRecordSql();

	protected abstract String getCountBlocksSql();

	protected abstract String getCountRecordBlocksSql();

	protected abstract void addBlock(long blockId, String name, int volume,
			EncryptionType volumeType) throws SQLException, BlockStoreException;

	protected abstract void createTables() throws SQLException,
			BlockStoreException;

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(String s) {
		// Each character is XORed with one of five masks chosen by its index modulo 5, so indices
		// 0, 5 and 10 share one mask.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
				case 0: chars[i] ^= 21; break;
				case 1: chars[i] ^= 23; break;
				case 2: chars[i] ^= 114; break;
				case 3: chars[i] ^= 38; break;
				default: chars[i] ^= 64; break;
			}
		}
		return new String(chars).intern();
	}

	static {
	    // Built once when the class loads, so the message table is ready before any instance
	    // method throws.
	    String[] strs = new String[19];
	    strs[0] = decode("");
	    strs[1] = decode("");
	    strs[2] = decode("");
	    strs[3] = decode("");
	    strs[4] = decode("");
	    strs[5] = decode("");
	    strs[6] = decode("");
	    strs[7] = decode("");
	    strs[8] = decode("");
	    strs[9] = decode("");
	    strs[10] = decode("");
	    strs[11] = decode("");
	    strs[12] = decode("");
	    strs[13] = decode("");
	    strs[14] = decode("");
	    strs[15] = decode("");
	    strs[16] = decode("");
	    strs[17] = decode("");
	    strs[18] = decode("");
	    strings = strs;
	  }
}
