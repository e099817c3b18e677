/*
 * Walks a database result of block numbers and checksum bytes, turning each row into a BlockSum.
 * next() returns null at the end and marks the iterator finished, after which it no longer touches
 * the result set. close() closes the result set and then the statement, ignoring errors, and
 * clears both so a second close does nothing.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class UnallocatedBlockSumIterator implements IBSIterator<BlockSum> {
	Statement statement;
	ResultSet md5ResultSet;
	long nextBlock = 0;
	boolean finished = false;
	long recoveryPointID;

	UnallocatedBlockSumIterator(long recoveryPointID, Statement stmt, ResultSet resultSet) {
		this.statement = stmt;
		this.md5ResultSet = resultSet;
		this.recoveryPointID = recoveryPointID;
	}

	@Override
	public void close() {
		if (this.md5ResultSet != null) {
			try {
				this.md5ResultSet.close();
			} catch (SQLException e) {
			}
			this.md5ResultSet = null;
		}
		if (this.statement != null) {
			try {
				this.statement.close();
			} catch (SQLException e) {
			}
			this.statement = null;
		}
	}

	@Override
	public BlockSum next() throws BlockStoreException {
		if (this.finished) {
			return null;
		}
		try {
			if (this.md5ResultSet.next() == false) {

				this.finished = true;

				return null;
			}
			this.nextBlock = this.md5ResultSet.getLong(1);
			byte[] md5 = this.md5ResultSet.getBytes(2);
			return new BlockSum(this.nextBlock, md5);
		} catch (SQLException e) {
			// Read errors are wrapped together with the recovery point id.
			throw new BlockStoreException(
					e,
					"Errors.Blockstore.failed-to-read-next-checksum-from-recovery-point",
					this.recoveryPointID);
		}
	}

	@Override
	public boolean isFinished() {
		return this.finished;
	}

}
