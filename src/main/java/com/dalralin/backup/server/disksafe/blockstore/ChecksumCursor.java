/*
 * Turns the rows of a JDBC result set into BlockSum objects one call at a time, taking the block
 * number from column 1 and the checksum bytes from column 2. The cursor owns the statement and
 * result set it is given and releases both in close, so next relies on close not having run yet.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Walks through a results set and generates block checksum objects to return.
 */
public class ChecksumCursor implements FinishableIterator<BlockSum> {
	Statement statement;
	ResultSet resultSet;
	/**
	 * Holds the block number of the most recently returned row; it stays 0 until the first row is
	 * read.
	 */
	long lastBlockNum = 0;
	boolean finished = false;
	long recoveryPointId;

	ChecksumCursor(long recoveryPointId, Statement statement, ResultSet resultSet) {
		this.statement = statement;
		this.resultSet = resultSet;
		this.recoveryPointId = recoveryPointId;
	}
	
	@Override
	public void close() {
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (SQLException e) {
				// failures on close are ignored
			}
			resultSet = null;
		}

		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				// failures on close are ignored
			}
			statement = null;
		}
	}

	@Override
	public BlockSum next() throws BlockStoreException {
		// Once the rows run out the cursor stays finished and keeps returning null without
		// touching the result set again.
		if(finished) {
			return null;
		}
		
		try {
			if (resultSet.next()) {
				lastBlockNum = resultSet.getLong(1);
				
				byte[] md5sum = resultSet.getBytes(2);
	            
				return new BlockSum(lastBlockNum, md5sum);
			}
			else {
				finished = true;
				return null;
			}
		} catch (SQLException e) {
			// SQL failures are rethrown as BlockStoreException carrying the recovery point id for
			// the message.
			throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-next-checksum-from-recovery-point", recoveryPointId);
		}
	}

	@Override
	public boolean isFinished() {
		return finished;
	}
}
