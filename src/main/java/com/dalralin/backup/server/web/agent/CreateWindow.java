/*
 * Collects the settings for a new agent in a ZK window: hostname, description, port, a databases
 * add-on flag, an owner with a permission bitmask, and editable lists of group and user permission
 * rows. afterCompose wires the child components and the forwarded events by naming convention,
 * then builds the one AnnotateDataBinder that every handler reuses to refresh the view. The
 * checkbox handlers change permission objects in place and clear FULL whenever a single permission
 * is toggled, while the full-control handlers replace the whole bitmask. validate gathers every
 * field and permission error into one WrongValuesException, and the getters hand the collected
 * values to the caller.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.AgentPermission;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.GroupAgentPermission;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Textbox;

public class CreateWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	protected AnnotateDataBinder binder;
	protected Tabbox agentTabbox;
	protected Tab settingsTab;
	protected Tab agentSelectGroupsTab;
	protected Tab agentSelectUsersTab;

	protected Textbox hostname;
	protected Textbox description;
	protected Intbox portNumber;
	protected Checkbox databasesAddOn;

	protected Combobox owner;
	/**
	 * Owner permissions start with a null user and are bound to the chosen owner in
	 * onChange$owner; getOwnerPermissions and validate read its bitmask.
	 */
	protected UserAgentPermission ownerPerm = new UserAgentPermission(null, null);
	protected Grid ownerGrid;

	protected Combobox groups;
	protected Grid groupsGrid;
	/**
	 * Each entry backs one row of groupsGrid, and addGroup keeps the groups unique;
	 * getGroupAgentPermissions exposes the inner list of this model.
	 */
	protected ListModelList<GroupAgentPermission> groupsModel = new BindingListModelList<GroupAgentPermission>(
			new ArrayList<GroupAgentPermission>(), true);

	protected Combobox users;
	protected Grid usersGrid;
	protected ListModelList<UserAgentPermission> usersModel = new BindingListModelList<UserAgentPermission>(
			new ArrayList<UserAgentPermission>(), true);

	public CreateWindow() {
		super();
	}

	@Override
	public void afterCompose() {
		// Wiring fills the protected component fields by ID and routes the onX$id methods; the
		// binder and all handlers depend on both, so these two calls come before the binder is
		// built.
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	public String getHostname() {
		return hostname.getValue().trim();
	}

	public String getDescription() {
		// Guards a null value so that an empty description is returned as null rather than
		// throwing on trim.
		return (description.getValue() != null) ? description.getValue().trim() : null;
	}

	public Integer getPortNumber() {
		return portNumber.getValue();
	}

	/**
	 * Whether the agent gets the databases (MySQL) add-on.
	 */
	public Boolean getDatabasesAddOnEnabled() {
		return databasesAddOn.isChecked();
	}

	public List<UserAgentPermission> getUserAgentPermissions() {
		// The raw cast returns the model's inner list itself, so the caller sees the rows as they
		// were edited in the grid.
		return (List) usersModel.getInnerList();
	}

	public List<GroupAgentPermission> getGroupAgentPermissions() {
		return (List) groupsModel.getInnerList();
	}

	public ListModelList<GroupAgentPermission> getGroupsModel() {
		return groupsModel;
	}

	public void setGroupsModel(ListModelList<GroupAgentPermission> groupsModel) {
		this.groupsModel = groupsModel;
	}

	public ListModelList<UserAgentPermission> getUsersModel() {
		return usersModel;
	}

	public void setUsersModel(ListModelList<UserAgentPermission> usersModel) {
		this.usersModel = usersModel;
	}

	public User getOwner() {
		if (owner.getSelectedItem() == null) {
			return null;
		}

		return (User) owner.getSelectedItem().getValue();
	}

	public Integer getOwnerPermissions() {
		return ownerPerm.getPermissionsBitmask();
	}

	@SuppressWarnings("unchecked")
	public void onChange$owner(Event event) {
		if (owner.getSelectedItem() == null) {
			return;
		}
		validateOwner();
		User ownerUser = (User) owner.getSelectedItem().getValue();
		ownerPerm.setUser(ownerUser);
		// The bean is rebound because ownerPerm now carries a new user, and usersGrid is reloaded
		// so that it reflects the change of owner.
		binder.bindBean("ownerPerm", ownerPerm);
		binder.loadComponent(usersGrid);
	}

	public void onCheck$ownerFullControl(Event evt) {
		setOwnerPermission(evt, GrantedAgentPermission.FULL);
	}

	public void onCheck$ownerCanEditAgent(Event evt) {
		setOwnerPermission(evt, GrantedAgentPermission.AGENT);
	}

	public void onCheck$ownerCanEditDiskSafe(Event evt) {
		setOwnerPermission(evt, GrantedAgentPermission.DISK_SAFE);
	}

	public void onCheck$ownerCanEditPolicy(Event evt) {
		setOwnerPermission(evt, GrantedAgentPermission.POLICY);
	}

	/**
	 * Restore implies browse: checking adds both RESTORE and BROWSE, while unchecking drops only
	 * RESTORE. For example, an owner holding FULL who checks this box ends with RESTORE and BROWSE
	 * and loses FULL.
	 */
	public void onCheck$ownerCanRestoreFiles(Event event) {
		ownerPerm.removePermission(GrantedAgentPermission.FULL);
		Component target = event.getTarget();
		// A checkbox inside a forwarded component arrives as a ForwardEvent, so the checkbox that
		// was actually clicked is the target of the original event.
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		if (checkbox.isChecked()) {
			ownerPerm.addPermission(GrantedAgentPermission.RESTORE);
			ownerPerm.addPermission(GrantedAgentPermission.BROWSE);
		} else {
			ownerPerm.removePermission(GrantedAgentPermission.RESTORE);
		}
		binder.bindBean("ownerPerm", ownerPerm);
		// Reloads the whole window so that the linked browse checkbox shows the new bitmask as
		// well.
		binder.loadAll();
	}
	
	/**
	 * Mirror of the restore rule: unchecking browse also removes RESTORE, so these handlers never
	 * leave RESTORE set without BROWSE.
	 */
	public void onCheck$ownerCanBrowse(Event event) {
		ownerPerm.removePermission(GrantedAgentPermission.FULL);
		Component target = event.getTarget();
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		if (checkbox.isChecked()) {
			ownerPerm.addPermission(GrantedAgentPermission.BROWSE);
		} else {
			ownerPerm.removePermission(GrantedAgentPermission.BROWSE);
			ownerPerm.removePermission(GrantedAgentPermission.RESTORE);
		}
		binder.bindBean("ownerPerm", ownerPerm);
		binder.loadAll();
	}

	public void onCheck$ownerCanEditUsers(Event evt) {
		setOwnerPermission(evt, GrantedAgentPermission.USERS);
	}

	public void onCheck$ownerCanViewTaskHistory(Event evt) {
		setOwnerPermission(evt, GrantedAgentPermission.TASK_HISTORY);
	}

	public void onOK$groups(Event evt) {
		addGroup(evt);
	}

	public void onClick$addGroupButton(Event evt) {
		addGroup(evt);
	}

	@SuppressWarnings("unchecked")
	protected void addGroup(Event evt) {
		if (groups.getSelectedItem() == null) {
			return;
		}

		Group group = (Group) groups.getSelectedItem().getValue();
		GroupAgentPermission perm = new GroupAgentPermission(group, null);

		Boolean found = false;
		for (Object tmp : groupsModel.getInnerList()) {
			GroupAgentPermission tempPerm = (GroupAgentPermission) tmp;
			if (tempPerm.getGroup().equals(group)) {
				found = true;
				break;
			}
		}
		if (found) {
			throw new WrongValueException(this.groups, ELFunctions
					.getMessage("Messages.UI.group-cannot-be-added-to-agent-because-the-group-already-exists"));
		}
		groupsModel.add(perm);

		binder.loadComponent(groupsGrid);
	}

	public void onClick$removeGroupButton(Event evt) {
		// getRowBindingData returns the permission bean bound to the row that holds the clicked
		// button, and a row that is no longer in the model is ignored.
		GroupAgentPermission perm = (GroupAgentPermission) WebUtil.getRowBindingData(evt);
		if (groupsModel.contains(perm)) {
			groupsModel.remove(perm);
			binder.loadComponent(groupsGrid);
		}
	}

	@SuppressWarnings("unchecked")
	public void onCheck$groupFullControl(Event evt) {
		Component target;
		if (evt instanceof ForwardEvent) {
			target = ((ForwardEvent) evt).getOrigin().getTarget();
		} else {
			target = evt.getTarget();
		}
		Checkbox fullControl = (Checkbox) target;

		HashSet<GrantedAgentPermission> perms = new HashSet<GrantedAgentPermission>();

		if (fullControl.isChecked()) {
			perms.add(GrantedAgentPermission.FULL);
		}

		GroupAgentPermission perm = (GroupAgentPermission) WebUtil.getRowBindingData(evt);
		// indexOf finds the row by equals on the permission object, and the change is made to the
		// model's own entry.
		groupsModel.get(groupsModel.indexOf(perm)).setPermissionsBitmask(GrantedAgentPermission.getBitmask(perms));
	}

	public void onCheck$groupCanEditAgent(Event evt) {
		setPermission(evt, GrantedAgentPermission.AGENT, groupsModel);
	}

	public void onCheck$groupCanEditDiskSafe(Event evt) {
		setPermission(evt, GrantedAgentPermission.DISK_SAFE, groupsModel);
	}

	public void onCheck$groupCanEditPolicy(Event evt) {
		setPermission(evt, GrantedAgentPermission.POLICY, groupsModel);
	}

	public void onCheck$groupCanRestoreFiles(Event event) {
		// Same restore-implies-browse rule as the owner handler, applied to the permission bean of
		// the clicked group row.
		GroupAgentPermission perm = (GroupAgentPermission) WebUtil.getRowBindingData(event);
		perm.removePermission(GrantedAgentPermission.FULL);
		Component target = event.getTarget();
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		if (checkbox.isChecked()) {
			perm.addPermission(GrantedAgentPermission.RESTORE);
			if (!perm.hasPermission(GrantedAgentPermission.BROWSE)) {
				perm.addPermission(GrantedAgentPermission.BROWSE);
			}
		} else {
			perm.removePermission(GrantedAgentPermission.RESTORE);
		}
		// Setting the edited object back at its own index makes the ListModelList report the row
		// as changed, so the grid re-renders it.
		groupsModel.set(groupsModel.indexOf(perm), perm);
	}
	
	public void onCheck$groupCanBrowse(Event event) {
		GroupAgentPermission perm = (GroupAgentPermission) WebUtil.getRowBindingData(event);
		perm.removePermission(GrantedAgentPermission.FULL);
		Component target = event.getTarget();
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		if (checkbox.isChecked()) {
			perm.addPermission(GrantedAgentPermission.BROWSE);
		} else {
			perm.removePermission(GrantedAgentPermission.BROWSE);
			if (perm.hasPermission(GrantedAgentPermission.RESTORE)) {
				perm.removePermission(GrantedAgentPermission.RESTORE);
			}
		}
		groupsModel.set(groupsModel.indexOf(perm), perm);
	}
	
	public void onCheck$groupCanEditUsers(Event evt) {
		setPermission(evt, GrantedAgentPermission.USERS, groupsModel);
	}

	public void onCheck$groupCanViewTaskHistory(Event evt) {
		setPermission(evt, GrantedAgentPermission.TASK_HISTORY, groupsModel);
	}

	public void onOK$users(Event evt) {
		addUser(evt);
	}

	public void onClick$addUserButton(Event evt) {
		addUser(evt);
	}

	@SuppressWarnings("unchecked")
	protected void addUser(Event evt) {
		if (users.getSelectedItem() == null) {
			return;
		}

		User user = (User) users.getSelectedItem().getValue();

		if (owner.getSelectedItem() != null) {
			User ownerUser = (User) owner.getSelectedItem().getValue();
			if (ownerUser != null && ownerUser.equals(user)) {
				throw new WrongValueException(this.users, ELFunctions
						.getMessage("Messages.UI.user-cannot-be-added-to-agent-because-the-user-is-the-agents-owner"));
			}
		}
		UserAgentPermission perm = new UserAgentPermission(user, null);

		Boolean found = false;
		for (Object tmp : usersModel.getInnerList()) {
			UserAgentPermission tempPerm = (UserAgentPermission) tmp;
			if (tempPerm.getUser().equals(user)) {
				found = true;
				break;
			}
		}
		if (found) {
			throw new WrongValueException(this.users, ELFunctions
					.getMessage("Messages.UI.user-cannot-be-added-to-agent-because-the-user-already-exists"));
		}
		usersModel.add(perm);
		binder.loadComponent(usersGrid);

	}

	public void onClick$removeUserButton(Event evt) {
		UserAgentPermission perm = (UserAgentPermission) WebUtil.getRowBindingData(evt);
		if (usersModel.contains(perm)) {
			usersModel.remove(perm);
			binder.loadComponent(usersGrid);
		}
	}

	@SuppressWarnings("unchecked")
	public void onCheck$userFullControl(Event evt) {
		Component target;
		if (evt instanceof ForwardEvent) {
			target = ((ForwardEvent) evt).getOrigin().getTarget();
		} else {
			target = evt.getTarget();
		}
		Checkbox fullControl = (Checkbox) target;

		HashSet<GrantedAgentPermission> perms = new HashSet<GrantedAgentPermission>();

		if (fullControl.isChecked()) {
			perms.add(GrantedAgentPermission.FULL);
		}

		UserAgentPermission perm = (UserAgentPermission) WebUtil.getRowBindingData(evt);
		usersModel.get(usersModel.indexOf(perm)).setPermissionsBitmask(GrantedAgentPermission.getBitmask(perms));

		// Reloads only the enclosing Row, so the other checkboxes in that row reflect the new
		// bitmask.
		binder.loadComponent(WebUtil.getParentByClass(target, Row.class));
	}

	public void onCheck$userCanEditAgent(Event evt) {
		setPermission(evt, GrantedAgentPermission.AGENT, usersModel);
	}

	public void onCheck$userCanEditDiskSafe(Event evt) {
		setPermission(evt, GrantedAgentPermission.DISK_SAFE, usersModel);
	}

	public void onCheck$userCanEditPolicy(Event evt) {
		setPermission(evt, GrantedAgentPermission.POLICY, usersModel);
	}

	public void onCheck$userCanRestoreFiles(Event event) {
		UserAgentPermission perm = (UserAgentPermission) WebUtil.getRowBindingData(event);
		perm.removePermission(GrantedAgentPermission.FULL);
		Component target = event.getTarget();
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		if (checkbox.isChecked()) {
			perm.addPermission(GrantedAgentPermission.RESTORE);
			if (!perm.hasPermission(GrantedAgentPermission.BROWSE)) {
				perm.addPermission(GrantedAgentPermission.BROWSE);
			}
		} else {
			perm.removePermission(GrantedAgentPermission.RESTORE);
		}
		usersModel.set(usersModel.indexOf(perm), perm);
	}
	
	public void onCheck$userCanBrowse(Event event) {
		UserAgentPermission perm = (UserAgentPermission) WebUtil.getRowBindingData(event);
		perm.removePermission(GrantedAgentPermission.FULL);
		Component target = event.getTarget();
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		if (checkbox.isChecked()) {
			perm.addPermission(GrantedAgentPermission.BROWSE);
		} else {
			perm.removePermission(GrantedAgentPermission.BROWSE);
			if (perm.hasPermission(GrantedAgentPermission.RESTORE)) {
				perm.removePermission(GrantedAgentPermission.RESTORE);
			}
		}
		usersModel.set(usersModel.indexOf(perm), perm);
	}
	
	public void onCheck$userCanEditUsers(Event evt) {
		setPermission(evt, GrantedAgentPermission.USERS, usersModel);
	}

	public void onCheck$userCanViewTaskHistory(Event evt) {
		setPermission(evt, GrantedAgentPermission.TASK_HISTORY, usersModel);
	}

	/**
	 * Shared toggle for both grids. FULL is removed first, so editing any single permission turns
	 * full control into an explicit set. For example, a row holding FULL whose AGENT box is
	 * checked ends up holding AGENT alone.
	 */
	protected <T extends AgentPermission> void setPermission(Event evt, GrantedAgentPermission permission,
			ListModelList<T> model) {
		Component target;
		if (evt instanceof ForwardEvent) {
			target = ((ForwardEvent) evt).getOrigin().getTarget();
		} else {
			target = evt.getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		T perm = (T) WebUtil.getRowBindingData(evt);
		perm.removePermission(GrantedAgentPermission.FULL);
		if (checkbox.isChecked()) {
			perm.addPermission(permission);
		} else {
			perm.removePermission(permission);
		}

		model.set(model.indexOf(perm), perm);
	}

	/**
	 * Closes the window by detaching it, without validating or collecting anything.
	 */
	public void onClick$cancelButton(Event event) {
		detach();
	}

	/**
	 * Reading a ZK input's value runs its constraint and throws WrongValueException. Each read is
	 * caught here so that every error can be reported together.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();

		// Starts on the settings tab, and the group and then the user checks overwrite it. If both
		// lists fail, the users tab is the one selected.
		Tab errorTab = this.settingsTab;

		try {
			hostname.getValue().trim();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			description.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			portNumber.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validateOwner();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		// A selected owner whose bitmask is zero or less has no permissions, and this is reported
		// against ownerGrid with the owner's username.
		if (owner.getSelectedItem() != null && ownerPerm.getPermissionsBitmask() <= 0) {
			exs.add(new WrongValueException(this.ownerGrid, ELFunctions
					.getMessageWithParams("Messages.UI.owner-permission-must-be-set", ((User) owner.getSelectedItem()
							.getValue()).getUsername())));
		}

		try {
			validateGroupPermission();
		} catch (WrongValuesException ex) {
			errorTab = this.agentSelectGroupsTab;

			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}

		try {
			validateUserPermission();
		} catch (WrongValuesException ex) {
			errorTab = this.agentSelectUsersTab;

			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}

		if (!exs.isEmpty()) {
			agentTabbox.setSelectedTab(errorTab);
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * Adds one error on groupsGrid for each row whose bitmask is zero or less, naming its group,
	 * and throws only if any row failed.
	 */
	public void validateGroupPermission() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		for (GroupAgentPermission permission : getGroupsModel()) {
			if (permission.getPermissionsBitmask() <= 0) {
				exs.add(new WrongValueException(this.groupsGrid, ELFunctions.getMessageWithParams(
						"Messages.UI.group-permission-must-be-set", permission.getGroup().getName())));
			}
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * Adds one error on usersGrid for each user row whose bitmask is zero or less, naming the
	 * user, and throws only if any row failed.
	 */
	public void validateUserPermission() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		for (UserAgentPermission permission : getUsersModel()) {
			if (permission.getPermissionsBitmask() <= 0) {
				exs.add(new WrongValueException(this.usersGrid, ELFunctions.getMessageWithParams(
						"Messages.UI.user-permission-must-be-set", permission.getUser().getUsername())));
			}
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * Clears any earlier error mark on the combobox first, so that a corrected choice no longer
	 * shows the old message.
	 */
	protected void validateOwner() {
		WebUtil.clearWrongValue(this.owner);
		if (owner.getSelectedItem() != null) {
			User ownerUser = (User) owner.getSelectedItem().getValue();
			if (ownerUser == null) {
				return;
			}
			// An owner who already appears among the user-level permission rows is rejected.
			for (UserAgentPermission uap : usersModel) {
				if (uap.getUser().equals(ownerUser)) {
					throw new WrongValueException(
							this.owner,
							ELFunctions
									.getMessage("Messages.UI.you-cannot-specify-a-power-user-as-the-agents-owner-if-they-already-have-user-level-permissions-on-it"));
				}
			}
			// Reloads the user by id through the facade to read the stored agent limit. A missing
			// value or -1 means there is no limit.
			User loaded = UserFacade.make().getUserById(ownerUser.getId());
			String maxCountString = (String) UserFacade.make().getUserDataValue(loaded,
					UserFacade.PowerUserAttributes.MAX_AGENT_COUNT.getDataKey());
			if (maxCountString == null) {
				return;
			}
			Integer maxCount = Integer.parseInt(maxCountString);
			if (maxCount == -1) {
				return;
			}
			// Rejects the owner once their existing agent permissions reach the limit. For
			// example, with a limit of 3, a user who already holds 3 is rejected and a user who
			// holds 2 passes.
			if (loaded.getUserAgentPermissions().size() >= maxCount.intValue()) {
				throw new WrongValueException(this.owner, ELFunctions
						.getMessage("Messages.UI.user-has-reached-their-max-agent-count"));
			}
		}
	}

	/**
	 * Owner version of setPermission: it clears FULL, sets or clears the one bit, then rebinds
	 * ownerPerm and reloads the whole window.
	 */
	protected void setOwnerPermission(Event event, GrantedAgentPermission permission) {
		Component target;
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		} else {
			target = event.getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		this.ownerPerm.removePermission(GrantedAgentPermission.FULL);

		if (checkbox.isChecked()) {
			this.ownerPerm.addPermission(permission);
		} else {
			this.ownerPerm.removePermission(permission);
		}
		binder.bindBean("ownerPerm", this.ownerPerm);
		binder.loadAll();
	}
}
