/*
 * JAXB bean pairing a recovery point id with its creation time. The two-argument constructor sets
 * both at once, while the no-argument constructor and the setters let binding build it.
 */
package com.dalralin.backup.server.rest.backup;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A recovery point of a machine and when it was created (milliseconds since the epoch).
 */
@XmlRootElement
public class BackupTimestamp {

	private Long id;

	private Long timestamp;

	public BackupTimestamp() {
	}

	public BackupTimestamp(Long id, Long timestamp) {
		this.id = id;
		this.timestamp = timestamp;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
}
