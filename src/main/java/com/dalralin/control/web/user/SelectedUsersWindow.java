/*
 * A ZK window whose buttons either close it or post a configured submit event, and which turns the
 * record IDs set in an ObjectIDTree into Users one at a time. setSelectedExtentTree must be called
 * before getNextSelectedUser or hasMoreObjects, which share the forward-only cursor currentRecID.
 */
package com.dalralin.control.web.user;

import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.ObjectIDTree;
import com.dalralin.control.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;

public class SelectedUsersWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;
	
	protected ObjectIDTree selectedTree = null;
	protected String submitEvent = "";
	protected long currentRecID = 0;
	protected String postEvent = "";
	
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}
	
	public void setSelectedExtentTree(ObjectIDTree aTree) {
		selectedTree = aTree;
	}
	
	public void setPostEvent(String postEvent) {
		this.postEvent = postEvent;
	}
	
	public String getSubmitEvent() {
		return submitEvent;
	}
	
	public void setSubmitEvent(String submitEvent) {
		this.submitEvent = submitEvent;
	}
	
	public void onClick$cancelButton(Event event) {
		detach();
	}
	
	public void onClick$submitButton(Event event) {
		// Goes to the parent when there is one and carries no data.
		Events.postEvent(submitEvent, 
				(getParent() != null) ? getParent() : this, null);
	}
	
	/**
	 * Scans IDs from currentRecID up to, but not including, selectedTree.largest(), and returns
	 * the first one whose user still exists, or null once the range is used up; a set ID with no
	 * matching user is cleared from the tree.
	 */
	public User getNextSelectedUser() {		
		User aSelectedUser = null;
		boolean found = false;
		while (!found) {
			if (currentRecID < selectedTree.largest()) {
				if (selectedTree.isSet(currentRecID)) {
					User aUser = UserFacade.getInstance().getUserForRecID(currentRecID);
					if (aUser != null) {
						aSelectedUser = aUser;
						found = true;
					}
					else
						selectedTree.unset(currentRecID, 1);
				}
				// Runs for a found user too, so the next call starts just past it.
				++currentRecID;
			}
			else
				found = true;
		}
		
		return aSelectedUser;
	}
	
	public boolean hasMoreObjects() {
		return currentRecID < selectedTree.largest();
	}
	
}
