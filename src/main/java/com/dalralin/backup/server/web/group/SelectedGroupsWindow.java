/*
 * A ZK window that holds a caller-supplied list of Controller.SelectableGroup items and detaches
 * itself on cancel; the list starts empty.
 */
package com.dalralin.backup.server.web.group;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Window;

public class SelectedGroupsWindow extends Window {
	static final long serialVersionUID = 1L;
	protected List<Controller.SelectableGroup> groups = new ArrayList<Controller.SelectableGroup>();

	public SelectedGroupsWindow() {
	}

	public List<Controller.SelectableGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<Controller.SelectableGroup> groups) {
		// Stores the given list reference itself, so the caller and this window share one list.
		this.groups = groups;
	}

	public void onClick$cancelButton(Event e) {
		detach();
	}
}
