/*
 * Applies the same throttling to any InputStream. Before each read the ThrottleUpdater may change
 * the Throttler's rate. throttle then limits or delays the request, and account records the bytes
 * actually delivered. Unlike the byte-array version, an interrupted wait comes out as
 * InterruptedIOException.
 */
package com.dalralin.backup.server.io;

import java.io.IOException;
import java.io.InputStream;

public class ThrottledInputStream extends InputStream {

	private final Throttler throttler;
	private final InputStream input;
	private final ThrottleUpdater throttleUpdater;

	public ThrottledInputStream(InputStream input, ThrottleUpdater throttleUpdater) {
		throttler = new Throttler(throttleUpdater.ThrottleBytes());
		this.input = input;
		this.throttleUpdater = throttleUpdater;
	}

	public void close() throws IOException {
		input.close();
	}

	public int read() throws IOException {
		try {
			throttleUpdater.Update(throttler);
			throttler.throttle(1);

			int b = input.read();
			throttler.account(1);

			return b;
		} catch (IOException e) {
			throw e;
		}
	}

	public int read(byte[] b, int off, int len) throws IOException {
		int readed = 0;
		throttleUpdater.Update(throttler);
		try {
			int read;
			int sent;
			// Loops until len bytes arrive, each pass asking for no more than the window's
			// remaining allowance. Example: with 100 bytes per window and len 250, the passes
			// request 100, 100 and 50, sleeping between windows as needed.
			for (sent = 0; sent < len; sent += read) {
				read = throttler.throttle(len - sent);
				read = input.read(b, off + sent, read);
				if (read == -1)
					break;
				throttler.account(read);
			}

			// -1 is returned only when nothing was read, so a short count comes back if the source
			// ends partway through.
			readed = sent != 0 ? sent : -1;
		} catch (IOException e) {
			throw e;
		}
		return readed;
	}
}
