/*
 * Holder for four memory figures (initial, maximum, committed, used) as nullable Long values, each
 * null until its setter runs.
 */
package com.dalralin.backup.server.api.configuration;

public class MemoryStatistics {

	private Long Initial;
	private Long Maximum;
	private Long Committed;
	private Long Used;
	
	/**
	 * Package-private constructor, so only classes in this package, such as ServerInformation, can
	 * create instances.
	 */
	MemoryStatistics(){
	}
	
	public Long getInitial() {
		return Initial;
	}
	public void setInitial(Long initial) {
		Initial = initial;
	}

	public Long getMaximum() {
		return Maximum;
	}

	public void setMaximum(Long maximum) {
		Maximum = maximum;
	}

	public Long getCommitted() {
		return Committed;
	}

	public void setCommitted(Long committed) {
		Committed = committed;
	}

	public Long getUsed() {
		return Used;
	}

	public void setUsed(Long used) {
		Used = used;
	}
}
