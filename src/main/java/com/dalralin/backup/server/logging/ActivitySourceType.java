/*
 * Lists where an activity came from. Each constant carries a text equal to its name, and toString
 * returns that text. fromString maps the text back and gives UNKNOWN for unmatched or null input.
 * It is not static, so it must be called on a constant.
 */
package com.dalralin.backup.server.logging;

public enum ActivitySourceType {
	UNKNOWN("UNKNOWN"), API("API"), DCC("DCC"), SBM("SBM"), UI("UI"), SYSTEM("SYSTEM");

	private String description;

	private ActivitySourceType(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public ActivitySourceType fromString(String description) {
		ActivitySourceType[] types;
		int j = (types = values()).length;
		for (int i = 0; i < j; i++) {
			ActivitySourceType at = types[i];
			if (at.getDescription().equals(description))
				return at;
		}
		return UNKNOWN;
	}

	public String toString() {
		return getDescription();
	}
}
