/*
 * Value object naming a control panel user by panel type and user name. The two-argument
 * constructor leaves userID and groupIDs null. Only type and username have getters, and groupIDs
 * is kept as the same list object that was passed in.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType;

import java.io.Serializable;
import java.util.List;

/**
 * A control panel user whose data is to be archived: the panel type and the user name, and, when
 * a panel user asks for it, the user's own ID and group IDs.
 */
public class ControlPanelUserSpec implements Serializable {

	static final long serialVersionUID = 1L;

	protected ControlPanelInstanceType type;
	protected String username;
	protected Integer userID;
	protected List<Integer> groupIDs;

	public ControlPanelUserSpec(ControlPanelInstanceType type, String username) {
		this(type, username, null, null);
	}

	/**
	 * Assigns the fields as given, with no null or range checks.
	 */
	public ControlPanelUserSpec(ControlPanelInstanceType type, String username, Integer userID,
			List<Integer> groupIDs) {
		this.type = type;
		this.username = username;
		this.userID = userID;
		this.groupIDs = groupIDs;
	}

	public ControlPanelInstanceType getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}
}
