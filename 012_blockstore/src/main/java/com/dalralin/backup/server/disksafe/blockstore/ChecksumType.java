/*
 * Lists the two checksum algorithms a block store can name.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public enum ChecksumType{
    MD5,
    SHA2_256;
}
