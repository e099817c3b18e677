/*
 * getLabel returns the text given to each constant. Appending new states after DUPLICATE leaves
 * stored ordinals unchanged, while inserting one earlier would shift them.
 */
package com.dalralin.backup.server.om.entity;

/**
 * State of a task execution. Stored by ordinal (STATE columns): 0 is FINISHED and 4 is ERROR, as
 * UpgradeV37 reads them, so the order stays fixed. Each label is the constant's name.
 */
public enum TaskState {
	FINISHED("FINISHED"),
	RUNNING("RUNNING"),
	QUEUED("QUEUED"),
	CANCELLED("CANCELLED"),
	ERROR("ERROR"),
	DUPLICATE("DUPLICATE");

	private final String label;

	private TaskState(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
