/*
 * Holds one report recipient as a display name, a display address and a kind: user, group or plain
 * email address. The constructors map both the pojo and entity forms of users and groups onto
 * these three fields. Equality and hashing use only those fields, so targets can be deduplicated
 * in sets or used as map keys.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;

import java.io.Serializable;

public class ReportTarget implements Serializable {
	static final long serialVersionUID = 1L;

	protected String displayName;
	protected String displayAddress;
	protected ReportTargetType type;

	/**
	 * Leaves all three fields null, which equals and hashCode both tolerate.
	 */
	protected ReportTarget() {

	}

	public enum ReportTargetType {
		USER, GROUP, EMAIL_ADDRESS;
	}

	public ReportTarget(String displayName, String displayAddress, ReportTargetType type) {
		this();
		this.displayName = displayName;
		this.displayAddress = displayAddress;
		this.type = type;
	}

	public ReportTarget(User user) {
		this(user.getUsername(), user.getEmailAddress(), ReportTargetType.USER);
	}

	public ReportTarget(com.dalralin.backup.server.om.entity.User user) {
		this(user.getUsername(), user.getEmailAddress(), ReportTargetType.USER);
	}

	public ReportTarget(Group group) {
		// Groups get an empty address rather than null, so two groups with the same name are
		// equal.
		this(group.getName(), "", ReportTargetType.GROUP);
	}

	public ReportTarget(com.dalralin.backup.server.om.entity.Group group) {
		this(group.getName(), "", ReportTargetType.GROUP);
	}

	public ReportTarget(String emailAddress) {
		// The address also serves as the display name, so new ReportTarget("x") has name "x" and
		// address "x".
		this(emailAddress, emailAddress, ReportTargetType.EMAIL_ADDRESS);
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDisplayAddress() {
		return displayAddress;
	}

	public ReportTargetType getType() {
		return type;
	}

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// Covers the same fields as equals, so equal targets always hash alike.
		result = prime * result + ((displayAddress == null) ? 0 : displayAddress.hashCode());
		result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Using exact class comparison means a subclass instance never equals a plain
		// ReportTarget, even when its fields match.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ReportTarget other = (ReportTarget) obj;
		if (displayAddress == null) {
			if (other.displayAddress != null) {
				return false;
			}
		} else if (!displayAddress.equals(other.displayAddress)) {
			return false;
		}
		if (displayName == null) {
			if (other.displayName != null) {
				return false;
			}
		} else if (!displayName.equals(other.displayName)) {
			return false;
		}
		if (type != other.type) {
			return false;
		}
		return true;
	}
}
