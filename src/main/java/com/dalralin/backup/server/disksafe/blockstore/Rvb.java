package com.dalralin.backup.server.disksafe.blockstore;

/**
 * The cipher a disk safe's blocks are encrypted with, as recovery points are opened with it.
 * Every block store cipher (IBlockStoreCipher, BlockCipher) is one, and each can stand where a
 * SectorCipher is asked for.
 */
public interface Rvb extends SectorCipher {
}
