package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Builds the cipher of a disk safe from its encryption type and key, as Encryption does.
 */
public class BlockCipherFactory extends Encryption {
}
