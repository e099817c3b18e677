package com.dalralin.control.event;

import com.dalralin.backup.server.event.Event;
import com.dalralin.control.dao.pojo.User;

/**
 * An event for user CRUD operations.
 *
 */
public class UserEvent extends Event<User> {
	private static final long serialVersionUID = 1L;

	/**
	 * Passes the name and the User unchanged to Event.
	 */
	public UserEvent(String eventName, User user) {
		super(eventName, user);
	}

	/**
	 * The User the event concerns.
	 */
	public User getUser() {
		return getData();
	}
}
