/*
 * JAXB bean for one recovery point returned by the REST service. Every field is a boxed type, so
 * any of them stays null until set, and binding relies on the public no-argument constructor and
 * the setters. It holds values only and checks none, so the ranges in the class comment must be
 * kept by whoever fills it.
 */
package com.dalralin.backup.server.rest.backup;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A recovery point of a machine: when it was created (milliseconds since the epoch), its state,
 * whether it was verified, its size in bytes (-1 when unknown) and where it is (LOCAL or CLOUD).
 */
@XmlRootElement
public class BackupDetails {

	private Long id;

	private Long createdTimestamp;

	private String status;

	private Boolean verification;

	private Long size;

	private String location;

	public BackupDetails() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getCreatedTimestamp() {
		return createdTimestamp;
	}

	public void setCreatedTimestamp(Long createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Boolean getVerification() {
		return verification;
	}

	public void setVerification(Boolean verification) {
		this.verification = verification;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
