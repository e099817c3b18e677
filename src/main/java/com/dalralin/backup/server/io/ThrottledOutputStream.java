/*
 * Wraps a stream with a Throttler made from the updater's starting rate; each write lets the
 * updater adjust the throttler, asks the throttler how much may go, writes that much, then records
 * it with account.
 */
package com.dalralin.backup.server.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Paces writes to the updater's bytes-per-second rate, checking for a new rate once per write
 * call; the counterpart of ThrottledInputStream.
 */
public class ThrottledOutputStream extends OutputStream {

	private final Throttler throttler;
	private final OutputStream output;
	private final ThrottleUpdater throttleUpdater;

	public ThrottledOutputStream(OutputStream output, ThrottleUpdater throttleUpdater) {
		throttler = new Throttler(throttleUpdater.ThrottleBytes());
		this.output = output;
		this.throttleUpdater = throttleUpdater;
	}

	@Override
	public void write(int b) throws IOException {
		throttleUpdater.Update(throttler);
		throttler.throttle(1);
		output.write(b);
		throttler.account(1);
	}

	/**
	 * Writes all len bytes, in as many windows as the rate asks for.
	 */
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		throttleUpdater.Update(throttler);
		int sent = 0;
		while (sent < len) {
			// Rate changes are seen once per call, so a long array is sent at the rate in force
			// when the call began; each pass writes exactly the count that throttle returns.
			int chunk = throttler.throttle(len - sent);
			output.write(b, off + sent, chunk);
			throttler.account(chunk);
			sent += chunk;
		}
	}

	@Override
	public void flush() throws IOException {
		output.flush();
	}

	@Override
	public void close() throws IOException {
		output.close();
	}

}
