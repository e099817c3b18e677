/*
 * Holds everything that one block-insertion session uses: the recovery point, a block store
 * borrowed under bsID, the recovery point writer, the membership and the database context. Callers
 * write through getRecoveryPointWriter() and must call close() once they are done. close() returns
 * the borrowed store to the block store manager.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStore;
import com.dalralin.backup.server.disksafe.blockstore.IRecoveryPointWriter;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;

public class BlockWriter {

  private RecoveryPoint recoveryPoint;
  private BlockStoreID bsID;
  private IBlockStore blockStore;
  private IRecoveryPointWriter recoveryPointWriter;
  private RecoveryPointMembership rpm;
  private DBContext dbContext;

  public BlockWriter(
      RecoveryPoint rp,
      BlockStoreID bsID,
      IBlockStore blockStore,
      IRecoveryPointWriter rpw,
      RecoveryPointMembership rpm,
      DBContext dbContext) {

    recoveryPoint = rp;
    this.bsID = bsID;
    this.blockStore = blockStore;
    this.recoveryPointWriter = rpw;
    this.rpm = rpm;
    this.dbContext = dbContext;
  }

  public IRecoveryPointWriter getRecoveryPointWriter() {
    return recoveryPointWriter;
  }

  public void close(boolean successful) throws BlockStoreException {
    try {

      // Passes the caller's success flag on so the writer can finish the insertion one way or the
      // other.
      recoveryPointWriter.finishedInsertingBlocks(successful);

    } finally {
      // Runs in finally, so the borrowed block store goes back to the manager even when finishing
      // throws.
      dbContext.getBlockStoreManager().returnBlockStore(bsID, blockStore);

    }
  }
}
