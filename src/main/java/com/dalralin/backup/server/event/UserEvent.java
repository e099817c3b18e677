/*
 * Event carrying a User payload, named by its full package path; getUser returns that same payload
 * from getData.
 */
package com.dalralin.backup.server.event;

public class UserEvent extends Event<com.dalralin.backup.server.om.pojo.User> {

	private static final long serialVersionUID = 1L;
	
	public UserEvent(String type, com.dalralin.backup.server.om.pojo.User data) {
		super(type, data);
	}

	public com.dalralin.backup.server.om.pojo.User getUser() {
		return getData();
	}

}
