/*
 * Abstract serializable holder for one trigger. The database name is fixed at construction, and
 * the name, timing, event and body are set afterwards. There is no validation; each value is null
 * until set.
 */
package com.dalralin.backup.server.db.info;

import java.io.Serializable;

/**
 * A trigger of a table: the database (schema) it lives in, its name, timing, event and body.
 */
public abstract class TableTrigger implements Serializable {
	private static final long serialVersionUID = 1L;

	private String databaseName = null;
	private String triggerName = null;
	/**
	 * Timing and event are stored as the strings given, without checks.
	 */
	private String triggerTiming = null;
	private String triggerEvent = null;
	/**
	 * Holds the trigger body; the field shares the schema name used by the other info classes.
	 */
	private String schema = null;

	/**
	 * Set only here; there is no setter, so the database name cannot change after construction.
	 */
	public TableTrigger(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public String getTriggerName() {
		return triggerName;
	}

	public void setTriggerName(String triggerName) {
		this.triggerName = triggerName;
	}

	public String getTriggerTiming() {
		return triggerTiming;
	}

	public void setTriggerTiming(String triggerTiming) {
		this.triggerTiming = triggerTiming;
	}

	public String getTriggerEvent() {
		return triggerEvent;
	}

	public void setTriggerEvent(String triggerEvent) {
		this.triggerEvent = triggerEvent;
	}

	/**
	 * The body of the trigger, the statement it runs.
	 */
	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}
}
