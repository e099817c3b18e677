/*
 * A plain mutable bean of four byte counts, filled through setters; any count never set reads 0.
 */
package com.dalralin.backup.server.facade;

import java.io.Serializable;

/**
 * A snapshot of one JVM memory pool (heap or non-heap), in bytes, as java.lang.management gives
 * it.
 */
public class MemorySpec implements Serializable {
	private static final long serialVersionUID = 1L;

	protected long init;
	/**
	 * Nothing here checks the values; the -1 that MemoryUsage uses for an undefined init or max is
	 * kept as it is.
	 */
	protected long max;
	protected long committed;
	protected long used;

	public long getInit() {
		return init;
	}
	public void setInit(long init) {
		this.init = init;
	}
	public long getMax() {
		return max;
	}
	public void setMax(long max) {
		this.max = max;
	}
	public long getCommitted() {
		return committed;
	}
	public void setCommitted(long committed) {
		this.committed = committed;
	}
	public long getUsed() {
		return used;
	}
	public void setUsed(long used) {
		this.used = used;
	}
}
