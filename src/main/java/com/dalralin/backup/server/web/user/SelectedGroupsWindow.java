package com.dalralin.backup.server.web.user;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Window;

/**
 * Window holding a list of selectable groups for its ZUL page. The list starts empty, setGroups
 * replaces it, and the cancel button closes the window by detaching it.
 */
public class SelectedGroupsWindow extends Window {
	static final long serialVersionUID = 1L;
	protected List<com.dalralin.backup.server.web.group.Controller.SelectableGroup> groups = new ArrayList<com.dalralin.backup.server.web.group.Controller.SelectableGroup>();

	public List<com.dalralin.backup.server.web.group.Controller.SelectableGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<com.dalralin.backup.server.web.group.Controller.SelectableGroup> groups) {
		this.groups = groups;
	}

	public void onClick$cancelButton(Event event){
		detach();
	}
}
