/*
 * Holds one persisted, JSON-mapped extent record: a device path, a start offset and a length, all
 * plain fields with accessors. Jackson reads and writes the fields directly, so the getters and
 * setters matter only to Java callers and to property-based persistence, and unknown JSON keys are
 * skipped.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * One extent of a recovery point device on a disk: the disk's device path and the byte range
 * (start, length) the device takes on it.
 */
@Entity
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RpdDiskExtent implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * The persistence provider fills this on save, so it stays null on a new object. With no
	 * equals override, two extents are equal only when they are the same object.
	 */
	@Id
	@GeneratedValue
	protected Long id;
	@Column(columnDefinition = "VARCHAR(32672)")
	protected String devicePath;
	@Column
	protected long start;
	@Column
	protected long length;

	public String getDevicePath() {
		return devicePath;
	}

	public void setDevicePath(String devicePath) {
		this.devicePath = devicePath;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}
}
