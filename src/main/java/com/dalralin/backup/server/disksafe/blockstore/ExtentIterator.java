/*
 * Turns a database statement's rows into Extents, reading each row's first two long columns as
 * start and length. Once step reports no more rows, next returns null and records that, so later
 * calls return null without touching the statement. close disposes of the statement only once;
 * calling next after close on an unfinished iterator fails because the statement is gone.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DBException;
import com.dalralin.r1db.R1DBStatement;

public class ExtentIterator
  implements IBSIterator<Extent>
{
  R1DBStatement statement;
  boolean finished = false;
  long recoveryPointID;

  ExtentIterator(long recoveryPointID, R1DBStatement stmt) {
    this.statement = stmt;
    this.recoveryPointID = recoveryPointID;
  }

  public void close()
  {
    if (this.statement != null) {
      this.statement.dispose();
      this.statement = null;
    }
  }

  public Extent next()
    throws BlockStoreException
  {
    if (this.finished)
      return null;
    try {
      if (!this.statement.step()) {
        this.finished = true;
        return null;
      }

      long start = this.statement.columnLong(0);
      long length = this.statement.columnLong(1);

      return new Extent(start, length);
    } catch (R1DBException e) {
      // Database failures are rethrown with the recovery point ID as the message argument.
      throw new BlockStoreException(e, "Errors.Blockstore.failed-to-read-next-extent-from-recovery-point", new Object[] { Long.valueOf(this.recoveryPointID) });
    }
  }

  public final boolean isFinished()
  {
    return this.finished;
  }
}
