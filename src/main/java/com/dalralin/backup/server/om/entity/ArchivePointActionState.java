/*
 * Enumerates the states an archive point action can be in, each with a readable label from
 * getLabel.
 */
package com.dalralin.backup.server.om.entity;

public enum ArchivePointActionState {
	CREATED("Created"),
	DELETED("Deleted"),
	UNCHANGED("Unchanged"),
	;

	private String label;

	private ArchivePointActionState(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}
}
