/*
 * Puts a read-ahead buffer in front of another SbmInputStream. Open, close and entry calls pass
 * straight through. read fills the buffer with one read from the inner stream and hands it out in
 * pieces until it is used up. length counts the valid bytes in the buffer and position marks the
 * next unread one. Both go back to zero once the buffer is drained, which makes the next read
 * refill it.
 */
package com.dalralin.backup.server.io;

import java.io.IOException;

public class SbmBufferedInputStream extends SbmInputStream {

	private final SbmInputStream inputStream;
	private final byte[] buffer;
	private int length;
	private int position;

	public SbmBufferedInputStream(SbmInputStream inputStream, int bufferSize) {
		length = 0;
		position = 0;
		this.inputStream = inputStream;
		buffer = new byte[bufferSize];
	}

	public void open() throws IOException {
		inputStream.open();
	}

	public void close() throws IOException {
		try {
			inputStream.close();
		} finally {
		}
	}

	public String openEntry() throws IOException {
		String entryName;
		try {
			entryName = inputStream.openEntry();
		} finally {
		}
		return entryName;
	}

	public void closeEntry() throws IOException {
		inputStream.closeEntry();
	}

	/**
	 * One call returns at most what is left in the buffer, so callers may get fewer than len
	 * bytes. An inner read of zero or a negative count is returned unchanged.
	 */
	public int read(byte[] b, int off, int len) throws IOException {
		if (length <= 0) {
			try {
				length = inputStream.read(buffer);
				if (length <= 0)
					return length;
			} catch (IOException e) {
				throw e;
			}
			position = 0;
		}

		try {
			// Example: the buffer holds 100 bytes, position is 80 and len is 50. Only the
			// remaining 20 bytes are copied and returned, and the buffer resets for the next call.
			if (position + len > length)
				return drainBuffer(b, off, length - position);
		} catch (IOException e) {
			throw e;
		}
		return drainBuffer(b, off, len);
	}

	private int drainBuffer(byte b[], int off, int len) throws IOException {
		System.arraycopy(buffer, position, b, off, len);
		position += len;
		if (position >= length) {
			length = 0;
			position = 0;
		}
		return len;
	}
}
