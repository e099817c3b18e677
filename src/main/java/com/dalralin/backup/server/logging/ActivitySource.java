/*
 * Describes who or what caused a logged activity: a source type plus an optional user, owner and
 * host. toString puts the type in angle brackets, then adds a localized label and value for each
 * field that is not empty. For example, type UI with user "u1" and host "h1" gives "<UI> ", then
 * the Labels.UI.user text with ": u1", then a space, the Labels.UI.host text and ": h1".
 */
package com.dalralin.backup.server.logging;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.i18n.I18NUtil;

public class ActivitySource {
	/**
	 * These shared instances stand for activity from the server itself (SBM) and from the system.
	 * Their setters change them for every holder.
	 */
	public static final ActivitySource INTERNAL_ACTIVITY_SOURCE = new ActivitySource(ActivitySourceType.SBM);
	public static final ActivitySource SYSTEM_ACTIVITY_SOURCE = new ActivitySource(ActivitySourceType.SYSTEM);

	protected String user;
	protected String host;
	protected String owner;
	protected ActivitySourceType sourceType = ActivitySourceType.UNKNOWN;

	private ActivitySource() {
	}

	public ActivitySource(ActivitySourceType activitySourceType) {
		sourceType = activitySourceType;
	}

	public ActivitySource(ActivitySourceType activitySourceType, String user, String host) {
		this(activitySourceType);
		this.user = user;
		this.host = host;
	}

	/**
	 * Owner is set only here or through setOwner. The three-argument constructor leaves it null.
	 */
	public ActivitySource(ActivitySourceType activitySourceType, String user, String owner, String host) {
		this(activitySourceType);
		this.user = user;
		this.owner = owner;
		this.host = host;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public ActivitySourceType getActivitySourceType() {
		return sourceType;
	}

	public void setActivitySourceType(ActivitySourceType activitySourceType) {
		sourceType = activitySourceType;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append(sourceType);
		sb.append(">");
		// Null or empty fields are left out. Labels are looked up in English on every call, and a
		// missing label key shows up as the placeholder text.
		if (!GlobalUtil.isNullOrEmpty(user)) {
			sb.append(" ");
			sb.append(I18NUtil.getLocalizedMessage("Labels.UI.user"));
			sb.append(": ");
			sb.append(user);
		}
		if (!GlobalUtil.isNullOrEmpty(owner)) {
			sb.append(" ");
			sb.append(I18NUtil.getLocalizedMessage("Labels.UI.owner"));
			sb.append(": ");
			sb.append(owner);
		}
		if (!GlobalUtil.isNullOrEmpty(host)) {
			sb.append(" ");
			sb.append(I18NUtil.getLocalizedMessage("Labels.UI.host"));
			sb.append(": ");
			sb.append(host);
		}
		return sb.toString();
	}
}
