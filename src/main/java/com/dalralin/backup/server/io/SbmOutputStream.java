/*
 * Declares the entry-by-entry write protocol that each stream layer implements, with openEntry
 * taking the size up front, and builds the single-byte write() on the array form.
 */
package com.dalralin.backup.server.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A stream of entries (files of an archive) written one after the other: open the stream, then for
 * each entry openEntry with its name and size, write its bytes, closeEntry; close at the end. The
 * layers (tar, buffering, archive protocol, transport) wrap each other.
 */
public abstract class SbmOutputStream extends OutputStream {

	public abstract void open() throws IOException;

	public abstract void openEntry(String name, long size) throws IOException;

	public abstract void closeEntry() throws IOException;

	@Override
	public abstract void write(byte[] b, int off, int len) throws IOException;

	/**
	 * One byte through write(byte[], int, int).
	 */
	@Override
	public void write(int b) throws IOException {
		// Only the low 8 bits of b are written, as OutputStream requires: 0x1FF goes out as 0xFF.
		write(new byte[] { (byte) b }, 0, 1);
	}

}
