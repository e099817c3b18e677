/*
 * Names kinds of logged activity, each tied to a message-bundle key. toString shows the English
 * text for that key, not the constant name.
 */
package com.dalralin.backup.server.logging;

import com.dalralin.backup.server.i18n.I18NUtil;

public enum ActivityType {
	/**
	 * RESTART uses a Messages key, while every other constant uses a Labels.UI key.
	 */
	UNKNOWN("Labels.UI.unknown"), CREATED("Labels.UI.created"), DELETED("Labels.UI.deleted"), UPDATED(
			"Labels.UI.updated"), ADDED("Labels.UI.added"), REMOVED("Labels.UI.removed"), OPENED(
			"Labels.UI.opened"), CLOSED("Labels.UI.closed"), ENABLED("Labels.UI.enabled"), DISABLED(
			"Labels.UI.disabled"), IMPORTED("Labels.UI.imported"), EXPORTED("Labels.UI.exported"), LOCKED(
			"Labels.UI.locked"), UNLOCKED("Labels.UI.unlocked"), INSTALLED("Labels.UI.installed"), UNINSTALLED(
			"Labels.UI.uninstalled"), STARTED("Labels.UI.started"), STOPPED("Labels.UI.stopped"), ACTIVATED(
			"Labels.UI.activated"), DEACTIVATED("Labels.UI.deactivated"), SUCCESSFUL_LOGIN(
			"Labels.UI.successful-login"), UNSUCCESSFUL_LOGIN("Labels.UI.unsuccessful-login"), RESTART("Messages.restart");

	private String msgKey;

	private ActivityType(String msgKey) {
		this.msgKey = msgKey;
	}

	public String getMsgKey() {
		return msgKey;
	}

	/**
	 * Keys are compared exactly, so a null or unknown key gives UNKNOWN. This is not static, so
	 * call it on any constant.
	 */
	public ActivityType fromMsgKey(String msgKey) {
		ActivityType[] types;
		int j = (types = values()).length;
		for (int i = 0; i < j; i++) {
			ActivityType at = types[i];
			if (at.getMsgKey().equals(msgKey))
				return at;
		}
		return UNKNOWN;
	}

	public String toString() {
		// No arguments are passed, so the bundle text comes back unformatted. An absent key shows
		// the placeholder string instead.
		return I18NUtil.getLocalizedMessage(msgKey, new Object[0]);
	}
}
