/*
 * Holds four long counters (total, ok, warning and error), each starting at zero, with plain
 * getters and setters. Nothing checks that total equals the sum of the other three.
 */
package com.dalralin.control.cache;

public abstract class Stats {

	private long total = 0;
	private long ok = 0;
	private long warning = 0;
	private long error=0;
	public long getTotal() {
		return total;
	}
	public void setTotal(long total) {
		this.total = total;
	}
	public long getOk() {
		return ok;
	}
	public void setOk(long ok) {
		this.ok = ok;
	}
	public long getWarning() {
		return warning;
	}
	public void setWarning(long warning) {
		this.warning = warning;
	}
	public long getError() {
		return error;
	}
	public void setError(long error) {
		this.error = error;
	}

	
	
}
