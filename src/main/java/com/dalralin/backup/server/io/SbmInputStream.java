/*
 * Declares the entry-by-entry read protocol that each stream layer implements, and builds the
 * single-byte read() on the array form.
 */
package com.dalralin.backup.server.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream of entries (files of an archive) read one after the other: open the stream, then for
 * each entry openEntry, read its bytes up to -1, closeEntry; close at the end. The layers (tar,
 * buffering, archive protocol, transport) wrap each other.
 */
public abstract class SbmInputStream extends InputStream {

	public abstract void open() throws IOException;

	/**
	 * Opens the next entry and gives its name, or null when there are no more entries.
	 */
	public abstract String openEntry() throws IOException;

	public abstract void closeEntry() throws IOException;

	@Override
	public abstract int read(byte[] b, int off, int len) throws IOException;

	/**
	 * One byte of the current entry through read(byte[], int, int), or -1 at its end.
	 */
	@Override
	public int read() throws IOException {
		byte[] b = new byte[1];
		int n;
		do {
			n = read(b, 0, 1);
		} while (n == 0);
		// Masking with 0xff maps the byte -1 to 255, so data never looks like the end marker.
		return (n < 0) ? -1 : (b[0] & 0xff);
	}

}
