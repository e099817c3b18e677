/*
 * Dialog controller for building a new group. After composition it wires child components and
 * event handlers by naming convention, then starts a data binder that renders three grids from
 * in-memory list models: users, agent permissions and volumes. Add handlers read the chosen
 * combobox item and append it once, remove handlers drop the row's bound bean, and each change
 * reloads only the affected grid. Permission checkboxes change the row's GroupAgentPermission in
 * place and put it back in its model slot. validate gathers field and permission errors into one
 * WrongValuesException and switches to the first tab that has an error.
 */
package com.dalralin.backup.server.web.group;

import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.GroupAgentPermission;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;

import java.util.ArrayList;
import java.util.Arrays;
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
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class CreateWindow extends Window implements AfterCompose
{
	static final long serialVersionUID = 1L;
	
	protected AnnotateDataBinder binder;
	
	protected Tabbox groupTabbox;
	protected Tab settingsTab;
	protected Tab agentsTab;
	
	protected Textbox name;
	protected Textbox description;
	protected Combobox users;
	protected Grid usersGrid;
	/**
	 * Backs usersGrid; getUsers returns this model's inner list, so the caller reads the same
	 * entries the grid shows.
	 */
	protected ListModelList<User> usersModel = new BindingListModelList<User>(new ArrayList<User>(), true);
	
	protected Combobox agents;
	protected Grid agentsGrid;
	protected ListModelList<GroupAgentPermission> agentsModel = new BindingListModelList<GroupAgentPermission>(new ArrayList<GroupAgentPermission>(), true);
	
	protected Combobox volumes;
	protected Grid volumesGrid;
	protected ListModelList<Volume> volumesModel = new BindingListModelList<Volume>(new ArrayList<Volume>(), true);
	
	@Override
	public void afterCompose()
	{
		// Must run first: wireVariables fills the protected component fields by matching ids, and
		// addForwards routes events from those ids to the onX$id methods. The binder and every
		// handler rely on both.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		// The binder is created only after wiring, so loadAll can read bound getters such as
		// getUsersModel. Handlers call binder.loadComponent, so none of them may run before this
		// point.
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}
	
	/* Settings tab */
	
	public String getName()
	{
		// Textbox.getValue runs the box's constraint, so reading the name here can throw
		// WrongValueException when the entry is invalid.
		return name.getValue();
	}
	
	public String getDescription()
	{
		return description.getValue();
	}
	
	/* Users tab */
	
	public List<User> getUsers()
	{
		return usersModel.getInnerList();
	}
	
	public ListModelList<User> getUsersModel()
	{
		return usersModel;
	}
	
	public void setUsersModel(ListModelList<User> usersModel)
	{
		this.usersModel = usersModel;
	}
	
	/**
	 * Pressing Enter in the users combobox and clicking the add button share one path.
	 */
	public void onOK$users(Event evt)
	{
		addUser(evt);
	}
	
	public void onClick$addUserButton(Event evt)
	{
		addUser(evt);
	}
	
	protected void addUser(Event evt)
	{
		// With no item selected, nothing is added.
		if (users.getSelectedItem() == null) {
			return;
		}
		User user = users.getSelectedItem().getValue();
		// Duplicates are skipped, so picking the same user twice leaves one row; the grid is
		// reloaded only when the model actually changed.
		if (!usersModel.contains(user)) {
			usersModel.add(user);
			binder.loadComponent(usersGrid);
		}
	}
	
	public void onClick$removeUserButton(Event evt)
	{
		// The button lives in a usersGrid row, and that row's bound bean is taken as the User to
		// drop.
		User user = (User) WebUtil.getRowBindingData(evt);
		if (usersModel.contains(user)) {
			usersModel.remove(user);
			binder.loadComponent(usersGrid);
		}
	}
	
	/* Agents tab */
	
	public List<GroupAgentPermission> getGroupAgentPermissions()
	{
		return agentsModel.getInnerList();
	}
	
	public ListModelList<GroupAgentPermission> getAgentsModel()
	{
		return agentsModel;
	}
	
	public void setAgentsModel(ListModelList<GroupAgentPermission> agentsModel)
	{
		this.agentsModel = agentsModel;
	}
	
	public void onOK$agents(Event evt)
	{
		addAgent(evt);
	}
	
	public void onClick$addAgentButton(Event evt)
	{
		addAgent(evt);
	}
	
	protected void addAgent(Event evt)
	{
		if (agents.getSelectedItem() == null) {
			return;
		}
		Agent agent = agents.getSelectedItem().getValue();
		// The check compares agents rather than permission objects, so an agent that already has a
		// row gets no second row, whatever permissions the first one holds.
		if (!isAgentAlreadyAdded(agent)) {
			// validateAgentPermissionCount rejects this new row until at least one permission is
			// set on it.
			GroupAgentPermission perm = new GroupAgentPermission(null, agent);
			if (!agentsModel.contains(perm)) {
				agentsModel.add(perm);
				binder.loadComponent(agentsGrid);
			}
		}
	}
	
	private boolean isAgentAlreadyAdded(Agent agent)
	{
		// Linear scan over the model, so adding to a list of n rows costs up to n equals calls.
		for (GroupAgentPermission gpa : agentsModel) {
			if (agent.equals(gpa.getAgent())) {
				return true;
			}
		}
		return false;
	}
	
	public void onClick$removeAgentButton(Event evt)
	{
		GroupAgentPermission perm = (GroupAgentPermission) WebUtil.getRowBindingData(evt);
		if (agentsModel.contains(perm)) {
			agentsModel.remove(perm);
			binder.loadComponent(agentsGrid);
		}
	}
	
	public void onCheck$fullControl(Event evt)
	{
		Component target;
		// A forwarded event carries the forwarding component as its target, so the original event
		// is unwrapped to reach the checkbox that was clicked.
		if (evt instanceof ForwardEvent) {
			target = ((ForwardEvent)evt).getOrigin().getTarget();
		} else {
			target = evt.getTarget();
		}
		
		Checkbox fullControl = (Checkbox) target;
		
		GroupAgentPermission perm = (GroupAgentPermission) WebUtil.getRowBindingData(evt);
		// Full control toggles only the FULL bit; the finer bits already on the row stay as they
		// were.
		if (fullControl.isChecked()) {
			perm.addPermission(GrantedAgentPermission.FULL);
		} else {
			perm.removePermission(GrantedAgentPermission.FULL);
		}
		// Putting the same object back into its own slot makes the model report a change, so the
		// row is redrawn. The lookup assumes the row's bean is still in agentsModel.
		agentsModel.set(agentsModel.indexOf(perm), perm);
	}
	
	public void onCheck$canEditAgent(Event evt)
	{
		setPermission(evt, GrantedAgentPermission.AGENT);
	}
	
	public void onCheck$canEditDiskSafe(Event evt)
	{
		setPermission(evt, GrantedAgentPermission.DISK_SAFE);
	}
	
	public void onCheck$canEditPolicy(Event evt)
	{
		setPermission(evt, GrantedAgentPermission.POLICY);
	}
	
	public void onCheck$canRestoreFiles(Event event)
	{
		GroupAgentPermission perm = (GroupAgentPermission) WebUtil.getRowBindingData(event);
		// Any finer-grained change drops FULL, so a row never keeps full control after a single
		// permission is edited.
		perm.removePermission(GrantedAgentPermission.FULL);
		
		Component target = event.getTarget();
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent)event).getOrigin().getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		if (checkbox.isChecked()) {
			// Restore needs browse: ticking restore also turns browse on, so a row with RESTORE
			// always has BROWSE too.
			perm.addPermission(GrantedAgentPermission.RESTORE);
			if (!perm.hasPermission(GrantedAgentPermission.BROWSE)) {
				perm.addPermission(GrantedAgentPermission.BROWSE);
			}
		} else {
			perm.removePermission(GrantedAgentPermission.RESTORE);
		}
		
		agentsModel.set(agentsModel.indexOf(perm), perm);
	}
	
	public void onCheck$canBrowse(Event event)
	{
		GroupAgentPermission perm = (GroupAgentPermission) WebUtil.getRowBindingData(event);
		perm.removePermission(GrantedAgentPermission.FULL);
		
		Component target = event.getTarget();
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent)event).getOrigin().getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		if (checkbox.isChecked()) {
			perm.addPermission(GrantedAgentPermission.BROWSE);
		} else {
			// This mirrors the restore rule: clearing browse also clears restore, so a row holding
			// BROWSE and RESTORE ends with neither.
			perm.removePermission(GrantedAgentPermission.BROWSE);
			if (perm.hasPermission(GrantedAgentPermission.RESTORE)) {
				perm.removePermission(GrantedAgentPermission.RESTORE);
			}
		}
		
		agentsModel.set(agentsModel.indexOf(perm), perm);
	}
	
	public void onCheck$canEditUsers(Event evt)
	{
		setPermission(evt, GrantedAgentPermission.USERS);
	}
	
	public void onCheck$canViewTaskHistory(Event evt)
	{
		setPermission(evt, GrantedAgentPermission.TASK_HISTORY);
	}
	
	/**
	 * Shared path for the plain permission checkboxes: unwrap the checkbox, clear FULL, set or
	 * clear the given bit to match the tick, then redraw the row.
	 */
	protected void setPermission(Event evt, GrantedAgentPermission permission)
	{
		Component target;
		if (evt instanceof ForwardEvent) {
			target = ((ForwardEvent)evt).getOrigin().getTarget();
		} else {
			target = evt.getTarget();
		}
		
		Checkbox checkbox = (Checkbox) target;
		
		GroupAgentPermission perm = (GroupAgentPermission) WebUtil.getRowBindingData(evt);
		perm.removePermission(GrantedAgentPermission.FULL);
		if (checkbox.isChecked()) {
			perm.addPermission(permission);
		} else {
			perm.removePermission(permission);
		}
		agentsModel.set(agentsModel.indexOf(perm), perm);
	}
	
	/* Volumes tab */

	public List<Volume> getVolumes()
	{
		return volumesModel.getInnerList();
	}
	
	public ListModelList<Volume> getVolumesModel()
	{
		return volumesModel;
	}
	
	public void setVolumesModel(ListModelList<Volume> volumesModel)
	{
		this.volumesModel = volumesModel;
	}
	
	public void onOK$volumes(Event evt)
	{
		addVolume(evt);
	}
	
	public void onClick$addVolumeButton(Event evt)
	{
		addVolume(evt);
	}
	
	protected void addVolume(Event evt)
	{
		if (volumes.getSelectedItem() == null) {
			return;
		}
		Volume volume = volumes.getSelectedItem().getValue();
		if (!volumesModel.contains(volume)) {
			volumesModel.add(volume);
			binder.loadComponent(volumesGrid);
		}
	}
	
	public void onClick$removeVolumeButton(Event evt)
	{
		Volume volume = (Volume) WebUtil.getRowBindingData(evt);
		if (volumesModel.contains(volume)) {
			volumesModel.remove(volume);
			binder.loadComponent(volumesGrid);
		}
	}
	
	
	public void onClick$cancelButton(Event event)
	{
		// Cancel only removes the window from the page; nothing built up in the models is kept.
		detach();
	}
	
	/**
	 * Every check runs even if an earlier one failed, so the user sees all errors at once.
	 * errorTab keeps the first tab with a problem: a bad name plus an agent with no permissions
	 * selects settingsTab and throws two exceptions.
	 */
	public void validate() throws WrongValuesException
	{
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		Tab errorTab = null;
		try {
			// The value is discarded; the call is made only for the constraint check that getValue
			// performs.
			this.name.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
			if (errorTab == null) {
				errorTab = settingsTab;
			}
		}
		
		try {
			this.description.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
			if (errorTab == null) {
				errorTab = settingsTab;
			}
		}
		
		try {
			validateAgentPermissionCount();
		} catch (WrongValuesException ex) {
			exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
			if (errorTab == null) {
				errorTab = agentsTab;
			}
		}
		
		if (!exs.isEmpty()) {
			if (errorTab != null) {
				// Switching tabs brings the faulty field into view before the errors are shown.
				groupTabbox.setSelectedTab(errorTab);
			}
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	protected void validateAgentPermissionCount()
		throws WrongValuesException
	{
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		for (GroupAgentPermission permission : getAgentsModel().getInnerList()) {
			// A bitmask of zero or less counts as no permission. Each such row adds its own
			// exception, all pinned to agentsGrid, so three rows of which two are empty yield two
			// messages.
			if (permission.getPermissionsBitmask() <= 0) {
				exs.add(
					new WrongValueException(agentsGrid,
						ELFunctions.getMessageWithParams(
								"Messages.UI.must-define-at-least-one-agent-permission")
					));
			}
		}
		
		if (!exs.isEmpty()) {
			throw new WrongValuesException(
				exs.toArray(new WrongValueException[exs.size()])
			);
		}
	}
}
