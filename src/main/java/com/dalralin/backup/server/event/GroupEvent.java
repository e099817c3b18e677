/*
 * Event carrying a Group as its payload, passed with a type string to the base Event; getGroup
 * returns that same payload.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.om.pojo.Group;

public class GroupEvent extends Event<Group> {
	private static final long serialVersionUID = 1L;
	
	public GroupEvent(String type, Group data){
		super(type,data);
	}

	public Group getGroup() {
		return getData();
	}

}
