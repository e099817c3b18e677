package com.dalralin.control.event;

import com.dalralin.backup.server.event.Event;
import com.dalralin.control.dao.pojo.Group;

/**
 * An event for group CRUD operations.
 *
 */
public class GroupEvent extends Event<Group> {
	private static final long serialVersionUID = 1L;

	/**
	 * Passes the name and the Group unchanged to Event.
	 */
	public GroupEvent(String eventName, Group group) {
		super(eventName, group);
	}

	/**
	 * The Group the event concerns.
	 */
	public Group getGroup() {
		return getData();
	}
}
