/*
 * Holds one device's partition table: its format, the list of PartitionEntry records, a unique id,
 * and the device path, all set through plain setters.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import com.dalralin.util.partitiontable.PartitionFormat;

import java.io.Serializable;
import java.util.List;

public class PartitionTable implements Serializable {
	private static final long serialVersionUID = 1L;
	protected PartitionFormat format;
	/**
	 * Null until setPartitionTableEntries is called, and the list is stored by reference rather
	 * than copied.
	 */
	protected List<PartitionEntry> entries;
	protected String uniqueID;
	protected String devicePath;
	public PartitionTable() {
	}
	public PartitionFormat getPartitionFormat() {
		return format;
	}
	public void setPartitionFormat(PartitionFormat format) {
		this.format = format;
	}
	public List<PartitionEntry> getPartitionTableEntries() {
		return entries;
	}
	public void setPartitionTableEntries(List<PartitionEntry> entries) {
		this.entries = entries;
	}
	public String getUniqueId() {
		return uniqueID;
	}
	public void setUniqueId(String uniqueID) {
		this.uniqueID = uniqueID;
	}
	public String getDevicePath() {
		return devicePath;
	}
	public void setDevicePath(String devicePath) {
		this.devicePath = devicePath;
	}
}
