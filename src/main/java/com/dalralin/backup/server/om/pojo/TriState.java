/*
 * A three-level state whose constants each carry an attribute and a default value equal to their
 * own name.
 */
package com.dalralin.backup.server.om.pojo;

public enum TriState {
	NONE("NONE", "NONE"),
	PARTIAL("PARTIAL","PARTIAL"),
	FULL("FULL","FULL");

	private String attribute;
	private String defaultValue;

	private TriState(String attribute, String defaultVal) {
		this.attribute = attribute;
		this.defaultValue = defaultVal;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Exact, case-sensitive match on the attribute; unknown or null input returns null.
	 */
	public static TriState fromString(String val) {
		for (TriState state : TriState.values()) {
			if (state.getAttribute().equals(val)) {
				return state;
			}
		}
		return null;
	}
}
