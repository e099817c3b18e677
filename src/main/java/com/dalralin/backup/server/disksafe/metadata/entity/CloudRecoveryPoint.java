/*
 * Holds three values that Jackson reads straight into the fields, since it is told to see fields
 * only and to ignore unknown properties. There are no setters or constructors, so the getters only
 * report what the reader filled in.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A recovery point of a disk safe that is kept in the cloud, as the cloud task reports it in JSON
 * and as it is stored under the disk safe's path.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudRecoveryPoint implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed types: a property absent from the JSON leaves null.
	 */
	protected Long id;
	protected Long createdOnMillis;
	protected String state;

	public Long getId() {
		return id;
	}

	public Long getCreatedOnMillis() {
		return createdOnMillis;
	}

	public String getState() {
		return state;
	}
}
