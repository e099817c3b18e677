/*
 * A mutable holder for block bytes with flags for encryption and compression. It keeps the given
 * array itself, not a copy.
 */
package com.dalralin.backup.server.disksafe.blockstore;

class RawBlock{
	RawBlock(byte[] data, int offset, boolean encrypted, boolean compressed){
		this.data = data;
		this.encrypted = encrypted;
		this.compressed = compressed;
	}
	public boolean encrypted = false;
	public boolean compressed = false;
	public byte[] data;
}
