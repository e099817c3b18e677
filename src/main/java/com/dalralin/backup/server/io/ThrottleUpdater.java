/*
 * ThrottledOutputStream reads ThrottleBytes once in its constructor for the starting rate, and
 * calls Update before each write.
 */
package com.dalralin.backup.server.io;

/**
 * Gives the rate a throttled stream may use, in bytes per second (0: no limit), and brings a
 * throttler up to date with it.
 */
public interface ThrottleUpdater {

	void Update(Throttler throttler);

	long ThrottleBytes();

}
