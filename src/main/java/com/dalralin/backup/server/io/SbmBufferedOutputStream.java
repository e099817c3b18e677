/*
 * Collects writes to another SbmOutputStream in a fixed-size buffer and passes them on in blocks
 * of bufferSize bytes. The buffer is sent when it fills, on close, and on closeEntry when
 * flushOnCloseEntry is set. Without that flag, bytes from one entry can still sit in the buffer
 * when the next entry is opened.
 */
package com.dalralin.backup.server.io;

import java.io.IOException;

public class SbmBufferedOutputStream extends SbmOutputStream {

	private final SbmOutputStream outputStream;
	private final int bufferSize;
	private final byte[] buffer;
	private final boolean flushOnCloseEntry;
	private int position;

	public SbmBufferedOutputStream(SbmOutputStream outputStream, int bufferSize, boolean flushOnCloseEntry) {
		position = 0;
		this.outputStream = outputStream;
		this.bufferSize = bufferSize;
		buffer = new byte[bufferSize];
		this.flushOnCloseEntry = flushOnCloseEntry;
	}

	public void open() throws IOException {
		outputStream.open();
	}

	public void close() throws IOException {
		try {
			sendBuffer();
		} finally {
			// The inner stream is closed in finally, so it is closed even when sending the last
			// buffer fails.
			outputStream.close();
		}
	}

	public void openEntry(String name, long size) throws IOException {
		outputStream.openEntry(name, size);
	}

	public void closeEntry() throws IOException {
		try {
			if (flushOnCloseEntry)
				sendBuffer();
		} catch (IOException e) {
			throw e;
		}
		outputStream.closeEntry();
	}

	public void write(byte[] b, int off, int len) throws IOException {
		int _len = len;
		int _off = off;
		// Each pass fills the buffer to its end, which sends it. Example: bufferSize 8, position 5
		// and len 10. The first 3 bytes complete the buffer and send it, then the other 7 fit,
		// leaving position at 7.
		while (position + _len > bufferSize) {
			int chunk = bufferSize - position;
			try {
				_off = addToBuffer(b, _off, chunk);
				_len -= chunk;
			} catch (IOException e) {
				throw e;
			}
		}

		if (_len > 0) {
			try {
				addToBuffer(b, _off, _len);
			} catch (IOException e) {
				throw e;
			}
		}
	}

	private int addToBuffer(byte[] b, int off, int len) throws IOException {
		int _off = off;
		try {
			System.arraycopy(b, off, buffer, position, len);
			_off += len;
			position += len;
			// A full buffer is sent at once, so position never goes past bufferSize before the
			// next copy.
			if (position >= bufferSize)
				sendBuffer();
		} catch (IOException e) {
			throw e;
		}
		return _off;
	}

	private void sendBuffer() throws IOException {
		try {
			// Empty buffers are skipped, so the inner stream never gets a zero-length write.
			// position resets only after the write succeeds.
			if (position > 0) {
				outputStream.write(buffer, 0, position);
				position = 0;
			}
		} catch (IOException e) {
			throw e;
		}
	}
}
