/*
 * Edit form based on the create dialog, preloaded from an existing group. setGroup may be called
 * before or after composition. If it comes first, it only stores the group, and afterCompose
 * applies it once the wired components and binder exist.
 */
package com.dalralin.control.web.group;

import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.User;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;

public class EditWindow extends CreateWindow {

	static final long serialVersionUID = 1L;

	protected Controller.SelectableGroup group;
	protected Boolean composed=false;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
		this.composed=true;
		if (this.group != null) {
			setGroup(this.group);
		}
	}	
	
	public Controller.SelectableGroup getGroup() {
		return group;
	}
	public void setGroup(final Controller.SelectableGroup group) {
		this.group = group;
		if (!this.composed) { return; }		
		this.binder.bindBean("group", this.group);
		name.setValue(group.getName());
		this.description.setValue(group.getDescription());
		
		/* subusers cannot have group membership so only offer power users */
		this.usersModel.clear();
		// Only power users are copied into the member model. Other members visible to the current
		// user are left out of the editable list.
		for (final User user : group.getUsers()) {
			if (user.getUserType().equals(UserType.POWER_USER)) {
				this.usersModel.add(user);
			}			
		}
		this.usersModel.sort(com.dalralin.control.web.user.Controller.USERNAME_ASC_COMPARATOR, true);
		this.binder.loadAll();
	}

	public void onClick$editButton(final Event event) {
		Events.postEvent("onEdit", this.getParent() != null ? this.getParent() : null, null);
	}
}
