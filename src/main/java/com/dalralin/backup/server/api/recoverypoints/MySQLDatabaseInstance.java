/*
 * Serializable pair of a Long id and a String name, with getters and setters. It can be built
 * empty or filled in one step.
 */
package com.dalralin.backup.server.api.recoverypoints;

import java.io.Serializable;

/**
 * A MySQL instance stored in a recovery point: its id in the disk safe and its name.
 */
public class MySQLDatabaseInstance implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String name;

	public MySQLDatabaseInstance() {
	}

	/**
	 * Stores both values as given; either one may be null.
	 */
	public MySQLDatabaseInstance(Long id, String name) {
		this.id = id;
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
