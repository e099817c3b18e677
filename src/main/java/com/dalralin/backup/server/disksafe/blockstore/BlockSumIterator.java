/*
 * Walks a prepared R1DB statement row by row, turning each row's first column into a block number
 * and its second column into checksum bytes.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DBException;
import com.dalralin.r1db.R1DBStatement;

public class BlockSumIterator implements IBSIterator<BlockSum> {
	R1DBStatement statement;
	boolean finished = false;
	long recoveryPointID;

	BlockSumIterator(long recoveryPointID, R1DBStatement stmt) {
		this.statement = stmt;
		this.recoveryPointID = recoveryPointID;
	}

	@Override
	public void close() {
		if (this.statement != null) {
			this.statement.dispose();
			this.statement = null;
		}
	}

	@Override
	public BlockSum next() throws BlockStoreException {
		// Once the end has been seen, next keeps returning null without touching the statement.
		if (this.finished)
			return null;
		try {
			if (!this.statement.step()) {
				this.finished = true;
				return null;
			}
			long blockNum = this.statement.columnLong(0);
			byte[] md5 = this.statement.columnBlob(1);
			return new BlockSum(blockNum, md5);
		} catch (R1DBException e) {
			// Database errors are rethrown with the recovery point ID as the message argument.
			throw new BlockStoreException(e,
					"Errors.Blockstore.failed-to-read-next-blocksum-from-recovery-point",
					this.recoveryPointID);
		}
	}

	@Override
	public final boolean isFinished() {
		return this.finished;
	}
}
