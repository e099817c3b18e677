/*
 * Carries block bytes with flags saying whether they are compressed and encrypted; the array is
 * kept by reference, not copied.
 */
package com.dalralin.backup.server.disksafe.blockstore;

// block payload
class BlockPayload
{
	BlockPayload(byte[] data, int digestSize, boolean compressed, boolean encrypted) {
		this.data = data;
		this.compressed = compressed;
		this.encrypted = encrypted;
	}
	
	public boolean compressed = false;
	public boolean encrypted = false;
	public byte[] data;
}
