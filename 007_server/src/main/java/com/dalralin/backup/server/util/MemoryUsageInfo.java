/*
 * Takes a snapshot of the JVM's heap or non-heap MemoryUsage and keeps the four byte counts as
 * plain longs, so the snapshot can be serialized and later calls cannot change it. The AsString
 * getters pass each count to Quota.getFriendlyDiskString for display.
 */
package com.dalralin.backup.server.util;

import com.dalralin.backup.server.filelayer.quota.Quota;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MemoryUsageInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private long init;
	private long max;
	private long committed;
	private long used;
	

	public static MemoryUsageInfo getHeapMemoryUsageInfo(){
		MemoryUsageInfo m = new MemoryUsageInfo(ManagementFactory.getMemoryMXBean().getHeapMemoryUsage());
		return m;
	}
	public static MemoryUsageInfo getNonHeapMemoryUsageInfo(){
		MemoryUsageInfo m = new MemoryUsageInfo(ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage());
		return m;
	}
	/**
	 * MemoryUsage reports -1 for init or max when they are undefined, and that value is copied
	 * unchanged.
	 */
	public MemoryUsageInfo(MemoryUsage mu){
		init = mu.getInit();
		max = mu.getMax();
		committed = mu.getCommitted();
		used =  mu.getUsed();
	}
	/**
	 * @return the init
	 */
	public long getInit() {
		return init;
	}
	/**
	 * @return the max
	 */
	public long getMax() {
		return max;
	}
	/**
	 * @return the committed
	 */
	public long getCommitted() {
		return committed;
	}
	/**
	 * @return the used
	 */
	public long getUsed() {
		return used;
	}
	
	public String getInitAsString(){
		return Quota.getFriendlyDiskString(init);
	}
	public String getMaxAsString(){
		return Quota.getFriendlyDiskString(max);
	}
	public String getCommitedAsString(){
		return Quota.getFriendlyDiskString(committed);
	}
	public String getUsedAsString(){
		return Quota.getFriendlyDiskString(used);
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Reflection lists every field, so a field added later will show up here without any other
		// change.
		return ToStringBuilder.reflectionToString(this);
	}
}
