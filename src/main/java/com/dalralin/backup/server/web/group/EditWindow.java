/*
 * Reuses the create dialog to edit an existing group. setGroup copies the name, description,
 * users, agent permissions and volumes into the inherited fields and models, sorting each list for
 * display. Because the group may be set before the window is composed, setGroup only stores it
 * until afterCompose has wired the fields, and afterCompose then repeats the call.
 */
package com.dalralin.backup.server.web.group;

import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;

public class EditWindow
	extends CreateWindow
{
	static final long serialVersionUID = 1L;
	
	protected Controller.SelectableGroup group;
	protected Boolean composed = false;
	
	@Override
	public void afterCompose()
	{
		super.afterCompose();
		composed = true;
		if (this.group != null) {
			setGroup(group);
		}
	}
	
	public Controller.SelectableGroup getGroup()
	{
		return group;
	}
	
	@SuppressWarnings("unchecked")
	public void setGroup(Controller.SelectableGroup group)
	{
		this.group = group;
		// Before composition the text boxes and binder are not yet wired, so only the reference is
		// kept.
		if (!composed) {
			return;
		}
		binder.bindBean("group", this.group);
		name.setValue(group.getName());
		description.setValue(group.getDescription());
		
		usersModel.clear();
		
		User currentUser = SessionUtil.getCurrentUser();
		// Super users see every member. Others see only members that are also their own sub-users,
		// and none at all when they have no sub-users.
		if (currentUser.isSuperUser()) {
			usersModel.addAll(group.getUsers());
		} else {
			if (!currentUser.getSubUsers().isEmpty()) {
				for (User user : group.getUsers()) {
					if (currentUser.getSubUsers().contains(user)) {
						usersModel.add(user);
					}
				}
			}
		}
		
		usersModel.sort(WebUtil.USER_DROPDOWN_COMPARATOR, true);
		
		agentsModel.clear();
		agentsModel.addAll(group.getGroupAgentPermissions());
		agentsModel.sort(WebUtil.GAP_AGENT_COMPARATOR, true);
		
		volumesModel.clear();
		volumesModel.addAll(group.getVolumes());
		volumesModel.sort(WebUtil.VOLUME_DROPDOWN_COMPARATOR, true);
		
		binder.loadAll();
	}
	
	public void onClick$editButton(Event event)
	{
		Events.postEvent("onEdit", this.
				getParent() != null ? getParent() : null, null);
	}
	
	/**
	 * Overrides the CreateWindow validate method which must be called.
	 * 
	 */
	public void validate()
		throws WrongValuesException
	{
		// Errors from the parent checks and the user check are merged into one exception; the
		// parent's tab switch still happens first.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		try {
			super.validate();
		} catch (WrongValuesException ex) {
			exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
		}
		
		try {
			validateUsers();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	protected void validateUsers()
	{
		for (User user : usersModel.getInnerList()) {
			// Stops at the first sub-user found, so several sub-users produce a single message.
			if (user.isSubUser()) {
				throw new WrongValueException(users, ELFunctions.getMessage("Messages.UI.sub-users-cannot-be-assigned-to-groups"));
			}
		}
	}
}
