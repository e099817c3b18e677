package com.dalralin.backup.server.fs.fatfs;

import com.dalralin.backup.server.fs.AbstractBlockBitmap;
import com.dalralin.backup.server.fs.FsException;

import java.io.IOException;

/** Block bitmap for FAT, backed by the FAT table. */

public class FatBlockBitmap extends AbstractBlockBitmap {
  private FatSuperBlock superBlock;
  private FatTable fatTable;

  public FatBlockBitmap(FatSuperBlock superBlock, FatTable fatTable) {
    this.superBlock = superBlock;
    this.fatTable = fatTable;
  }

  @Override
  public boolean isAllocated(long block) throws FsException, IOException {
    // All non-data blocks are allocated.
    // Sectors before the first data sector count as allocated without consulting the FAT.
    if (block < superBlock.getFirstDataSector()) {
      return true;
    }

    // Find the sector in the FAT table
    long cluster =
        ((block - superBlock.getFirstDataSector()) / superBlock
            .getSectorsPerCluster())
            + 2;
    // Data clusters are numbered from 2. For example, first data sector 100 and 4 sectors per
    // cluster put block 109 in cluster (9/4)+2 = 4.
    long fatEnt = fatTable.lookup(cluster);
    return (!fatTable.isFree(fatEnt));
  }

  @Override
  public long next(long block) {
    long next = block + 1;
    // Iteration ends with -1 when the successor reaches the same bound that getNumBlocks()
    // returns.
    if (next == (int) (superBlock.getFirstDataSector() + (superBlock
        .getNumClusters() - 1) * superBlock.getSectorsPerCluster())) {
      next = -1;
    }
    return next;
  }

  @Override
  public long getNumBlocks() {
    return (int) (superBlock.getFirstDataSector() + (superBlock
        .getNumClusters() - 1) * superBlock.getSectorsPerCluster());
  }

}
