package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Checksum kinds. BaseBlockStore picks SHA2_256 for encrypted stores and MD5 otherwise.
 */
public enum ChecksumType {
	MD5(),
	SHA2_256();
}
