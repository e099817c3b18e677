/*
 * Describes one partition table entry: start, end and length in logical block addresses, the type
 * number and a readable type name as strings, and its partition format.
 */
package com.dalralin.backup.server.apiV2.recoverypoints;

import com.dalralin.util.partitiontable.PartitionFormat;

import java.io.Serializable;

public class PartitionEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * These are primitive fields behind boxed accessors, so getters never return null and read 0
	 * until set, while setters throw NullPointerException on unboxing a null.
	 */
	protected long lbaStart;
	protected long lbaEnd;
	/**
	 * Stored as given rather than derived from lbaStart and lbaEnd, so nothing here keeps the
	 * three values consistent.
	 */
	protected long lbaLength;
	protected String typeNumber;
	protected String friendlyType;

	protected PartitionFormat format;

	public Long getLBAStart() {
		return lbaStart;
	}

	public void setLBAStart(Long lbaStart) {
		this.lbaStart = lbaStart;
	}

	public Long getLBAEnd() {
		return lbaEnd;
	}

	public void setLBAEnd(Long lbaEnd) {
		this.lbaEnd = lbaEnd;
	}

	public Long getLBALength() {
		return lbaLength;
	}

	public void setLBALength(Long lbaLength) {
		this.lbaLength = lbaLength;
	}

	public String getTypeNumber() {
		return typeNumber;
	}

	public void setTypeNumber(String typeNumber) {
		this.typeNumber = typeNumber;
	}

	public String getFriendlyType() {
		return friendlyType;
	}

	public void setFriendlyType(String friendlyType) {
		this.friendlyType = friendlyType;
	}

	public PartitionFormat getPartitionFormat() {
		return format;
	}

	public void setPartitionFormat(PartitionFormat format) {
		this.format = format;
	}

}
