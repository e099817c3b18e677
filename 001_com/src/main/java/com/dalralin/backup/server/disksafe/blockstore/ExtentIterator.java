/*
 * Turns the rows of a prepared extent query for one recovery point into Interval values. Each next
 * call steps the statement once and reads columns 0 and 1 as start and length. The first step with
 * no row latches finished, so later calls return null. Read errors are rethrown with the recovery
 * point id, and close disposes the statement only once.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DBException;
import com.dalralin.r1db.R1DBStatement;

public class ExtentIterator implements Cursor<Interval> {
	R1DBStatement statement;
	boolean finished = false;
	long recoveryPointId;
	
	ExtentIterator(long recoveryPointId, R1DBStatement statement) {
		this.statement = statement;
		this.recoveryPointId = recoveryPointId;
	}
	
	@Override
	public void close() {
		if (statement != null) {
			statement.dispose();
			statement = null;
		}
	}

	@Override
	public Interval next() throws BlockStoreException {
		if (finished) {
			return null;
		} else {
			try {
				if (!statement.step()) {
					finished = true;
					return null;
				}
				long intervalStart = statement.columnLong(0);
				long intervalLength = statement.columnLong(1);
				return new Interval(intervalStart, intervalLength);
			} catch(R1DBException e) {
				throw new BlockStoreException(e,"Errors.Blockstore.failed-to-read-next-extent-from-recovery-point",recoveryPointId);
			}
		}
	}

	@Override
	public final boolean isFinished() {
		return finished;
	}
};
