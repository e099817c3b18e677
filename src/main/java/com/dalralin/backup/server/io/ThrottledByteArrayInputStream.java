/*
 * Reads from a byte array through a Throttler whose first rate comes from the ThrottleUpdater.
 * Each read lets the updater adjust the throttler, asks how many bytes may move now, reads them
 * and records them. An interrupted throttle wait ends the read quietly instead of throwing.
 */
package com.dalralin.backup.server.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ThrottledByteArrayInputStream extends ByteArrayInputStream {

	private final Throttler throttler;
	private final ThrottleUpdater throttleUpdater;

	public ThrottledByteArrayInputStream(byte[] buf, int offset, int length, ThrottleUpdater throttleUpdater) {
		super(buf, offset, length);
		throttler = new Throttler(throttleUpdater.ThrottleBytes());
		this.throttleUpdater = throttleUpdater;
	}

	public int read() {
		try {
			throttleUpdater.Update(throttler);
			throttler.throttle(1);

			int b = super.read();
			throttler.account(1);

			return b;
		} catch (IOException e) {
		}
		return -1;
	}

	public int read(byte[] b, int off, int len) {
		throttleUpdater.Update(throttler);
		int sent = 0;
		try {
			int read;
			for (; sent < len; sent += read) {
				// Each pass asks for no more than the current window still allows, so one call may
				// span several windows.
				read = throttler.throttle(len - sent);
				read = super.read(b, off + sent, read);
				if (read == -1)
					break;
				throttler.account(read);
			}
		} catch (IOException e) {
		}
		// If no bytes were read, whether because the data ended, the wait was interrupted or len
		// was 0, the result is -1.
		return sent != 0 ? sent : -1;
	}
}
