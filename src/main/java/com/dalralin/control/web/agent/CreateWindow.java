/*
 * Drives a dialog for enrolling a new agent: the user picks a target CDP from those the cache
 * reports as enabled and reachable, enters host, description and port, and optionally chooses an
 * owner, users and groups, each with permission checkboxes. afterCompose wires components and
 * event forwards, creates the data binder and fills the CDP combobox. Later handlers change the
 * shared state in ownerPerm, usersModel and groupsModel, then rebind or reload components so the
 * grids show the change. The permission handlers follow one scheme: changing any specific
 * permission clears FULL, and RESTORE is kept paired with BROWSE. validate gathers every field and
 * permission error into one WrongValuesException so all of them show at once.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.CDPCachePOJO;
import com.dalralin.control.cache.Status;
import com.dalralin.control.dao.pojo.AgentPermission;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.AgentException;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.CDPProductFeatures;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.cdp.LicenseInfoSpec;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.control.web.userpicker.PickerWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Textbox;

/**
 * Controller for the "Create Agent" dialog window.
 */
@SuppressWarnings("unused")
public class CreateWindow extends GenericAbstractWindow implements
		AfterCompose {

	private static final long serialVersionUID = 1L;
	/**
	 * Created in afterCompose; every handler that calls bindBean, loadAll or loadComponent depends
	 * on it, so none of them can run before afterCompose has finished.
	 */
	protected AnnotateDataBinder binder;
	protected Tabbox agentTabbox;
	protected Tab settingsTab;
	/**
	 * Set by onSelect$cdps as soon as a combobox item with a value is chosen, even if that CDP
	 * then fails a check; validate passes it to the duplicate-agent lookup.
	 */
	protected CDP cdp;
	/**
	 * Built from the cached product configuration of the selected CDP and bound under "spec" for
	 * the license display.
	 */
	protected LicenseInfoSpec spec;
	protected CDPProductFeatures features;
	protected Combobox cdps;
	/**
	 * Filled once in afterCompose with getAllAvailableCDPs; getCdps exposes its inner list for
	 * binding.
	 */
	protected ListModelList cdpsModel = new BindingListModelList(
			new ArrayList(), true);

	protected Textbox hostname;
	protected Textbox description;
	protected Intbox portNumber;
	protected Checkbox enableDatabasesAddOnCheckbox;

	protected Combobox owner;
	/**
	 * Null means no owner is chosen; set by onSelect$owner and onSaveSingleUserPicker, cleared by
	 * onClick$removeOwnerButton, and checked by validateOwner.
	 */
	protected User ownerUser;
	protected Textbox ownerTextBox;
	public Button selectOwnerButton;
	/**
	 * Starts with no user and a zero bitmask. onSelect$owner replaces it with a new object, while
	 * the owner picker and remove-owner handlers change the same instance.
	 */
	protected UserAgentPermission ownerPerm = new UserAgentPermission(null,
			null, null);
	
	protected Grid ownerGrid;

	protected Groupbox agagentSelectGroupsGroupbox;
	protected Combobox groups;
	protected Grid groupsGrid;
	/**
	 * Holds one GroupAgentPermission per chosen group; onSaveGroupPicker swaps in a new plain
	 * ListModelList, so code must read the field again and not keep the old reference.
	 */
	protected ListModelList<GroupAgentPermission> groupsModel = new BindingListModelList<GroupAgentPermission>(
			new ArrayList<GroupAgentPermission>(), true);

	protected Combobox users;
	protected Grid usersGrid;
	/**
	 * Holds one UserAgentPermission per chosen user and, like groupsModel, is replaced by
	 * onSaveUserPicker.
	 */
	protected ListModelList<UserAgentPermission> usersModel = new BindingListModelList<UserAgentPermission>(
			new ArrayList<UserAgentPermission>(), true);
	
	protected PickerWindow userPickerWindow;
	protected PickerWindow ownerPickerWindow;
	protected com.dalralin.control.web.grouppicker.PickerWindow groupPickerWindow;
	
	
	@Override
	public void afterCompose() {
		// wireVariables fills the component fields by id, and addForwards sets up the forwarding
		// that lets the onX$y handlers fire; both must run before the binder loads or any handler
		// runs.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		binder = new AnnotateDataBinder(this);
		binder.loadAll();
		// The combobox is bound to this same model instance, so CDPs added after loadAll still
		// reach the list.
		cdpsModel.addAll(getAllAvailableCDPs());
	}

	/**
	 * Returns a list of CDPs that can be enrolled.
	 * 
	 * @return List
	 */
	public List<CDP> getAllAvailableCDPs() {
		// A CDP is kept only when some cache entry has the same id, is enabled and has Status.OK;
		// CDPs with no cache entry are left out. Example: database ids 1, 2, 3, with 1 enabled and
		// OK, 2 enabled but not OK, and 3 not cached, give [1].
		List<CDP> cdps = CDPFacade.getAllCDPs();
		ArrayList<CDPCachePOJO> cachedCDPs = CDPCache.readAll();
		ArrayList<CDP> availableCdps = new ArrayList<CDP>();
		for (int i = 0; i < cdps.size(); i++) {
			CDP aCDP = cdps.get(i);
			for (int j = 0; j < cachedCDPs.size(); j++) {
				CDPCachePOJO cacheCDP = cachedCDPs.get(j);
				if (cacheCDP.getId().equals(aCDP.getId())) {
					if (cacheCDP.isEnabled()) {
						if (cacheCDP.getStatus() == Status.OK) {
							availableCdps.add(aCDP);
						}
					}
				}
			}
		}
		return availableCdps;
	}

	/**
	 * Returns a list of permitted groups that can be added to agent.
	 * 
	 * @return List
	 */
	public List<Group> getGroups() {
		// Copies the facade result into a new list and sorts that copy for the dropdown.
		List<Group> groups = new ArrayList<Group>();
		groups.addAll(GroupFacade.getPermissibleGroups(SessionUtil
				.getCurrentUser()));
		Collections.sort(groups, WebUtil.GROUP_DROPDOWN_COMPARATOR);
		return groups;
	}

	/**
	 * Returns a list of permitted users that can be added to agent.
	 * 
	 * @return List
	 */
	public List<User> getUsers() {
		List<User> permissibleUsers = UserFacade.getInstance().getPermissibleUsers(SessionUtil
				.getCurrentUser());
		Collections.sort(permissibleUsers, WebUtil.USER_DROPDOWN_COMPARATOR);
		return permissibleUsers;
	}

	
	/**
	 * Returns a list of permissible owners that can be added to the agent.
	 * @return List
	 */
	public List<User> getOwners() {
		// Only a power user gets any candidates: the permissible users who are power users
		// themselves, plus the current user. Any other caller gets an empty list, which leaves the
		// owner combobox empty.
		List<User> users = new ArrayList<User>();
		
		if(SessionUtil.getCurrentUser().isPowerUser()) {
			
			for (User user : UserFacade.getInstance().getPermissibleUsers(SessionUtil.getCurrentUser())) {
				if(user.isPowerUser()) {
					users.add(user);
				}
				
			}
			if(SessionUtil.getCurrentUser().isPowerUser()) {
				users.add(SessionUtil.getCurrentUser());
			}
			Collections.sort(users, WebUtil.USER_DROPDOWN_COMPARATOR);
		}
		return users;
	}

	/**
	 * Selects default owner in drop-down list.
	 * @param event
	 */
	public void onInitRenderLater$owner(Event event) {
		// Runs when the owner combobox finishes its deferred render. It finds the current user by
		// equals and selects that index. Nothing is selected when the user is not a power user or
		// is not in the model.
		if(SessionUtil.getCurrentUser().isPowerUser()) {
			// normal power user, select ourselves as the owner in the combo box
			for (int x = 0; x < owner.getModel().getSize(); x++) {
				if (owner.getModel().getElementAt(x)
						.equals(SessionUtil.getCurrentUser())) {
					owner.setSelectedIndex(x);
					break;
				}
			}
		} 
	}

	public CDP getCdp() {
		return cdp;
	}

	public void setCdp(CDP value) {
		cdp = value;
	}

	public ListModel getCdpsModel() {
		return cdpsModel;
	}

	public List<CDP> getCdps() {
		return cdpsModel.getInnerList();
	}

	/**
	 * OnSelect event handler for the agent combobox.
	 * 
	 * @param event
	 */
	public void onSelect$cdps(Event event) {
		// we run a few sanity checks to make sure the agent instance would get
		// enrolled
		
		if(cdps.getSelectedItem().getValue() == null) {
		    // Items without a value, such as a placeholder entry, leave the current state
		    // unchanged.
		    return;
		}
		
		// The checks run in this order: enabled, cache status OK, product version not containing
		// "3.12", and license room left. Each failure clears the selection and throws a
		// WrongValueException on the combobox, so ZK shows the message beside it.
		this.cdp = (CDP) cdps.getSelectedItem().getValue();
		if (!this.cdp.isEnabled()) {
			cdps.setSelectedIndex(-1);
			throw new WrongValueException( cdps,ELFunctions.getMessageWithParams("Messages.ControlMain.cdp-server-not-enabled", this.cdp.getIpHost()));
		}

		// The status comes from the cache, so reachability here is only as fresh as the last cache
		// update.
		if (!CDPCache.read(cdp.getId()).getStatus().equals(Status.OK)) {
			cdps.setSelectedIndex(-1);
			throw new WrongValueException( cdps,ELFunctions.getMessageWithParams("Messages.ControlMain.cdp-server-unreachable", this.cdp.getIpHost()));
		}
		if (this.cdp.getProductVersion().contains("3.12")) {
			cdps.setSelectedIndex(-1);
			throw new WrongValueException( cdps,ELFunctions.getMessageWithParams("Messages.ControlMain.cdp-server-does-not-support-this-request", this.cdp.getIpHost()));
		}

		spec = new LicenseInfoSpec(
				CDPCache.getProductConfigurationMap(cdp.getId()));
		features = CDPCache.getCDPProductFeatures(cdp.getId());

		// Rejects the CDP once the current agent count has reached the licensed count. Example: 10
		// current of 10 licensed fails because 10 >= 10; 9 of 10 passes.
		if (spec.getCurrentAgentCount().intValue() >= spec
				.getLicenseAgentCount().intValue()) {
			cdps.setSelectedIndex(-1);
			throw new WrongValueException(cdps,
					ELFunctions
							.getMessageWithParams(
									"Messages.UI.you-have-reached-the-maximum-agent-count-for-your-license",
									this.cdp.getIpHost()));
		}
		
		// refresh the view 
		binder.bindBean("cdp", this.cdp);
		// The new cdp, spec and features objects are rebound before loadAll so that expressions
		// bound to these names read the new objects.
		binder.bindBean("spec", spec);
		binder.bindBean("features", features);
		binder.loadAll();
	}

	/**
	 * OnSelect event handler for the owner drop-down list. We need to manually
	 * refresh the selected owner UserAgentPermission object when the
	 * drop-down-list is changed.
	 * 
	 * @param event Event
	 */
	public void onSelect$owner(Event event) {
		if (owner.getSelectedItem() == null) {
			return;
		}
		// A fresh object for each selection means checkboxes ticked for the previous owner do not
		// carry over. A zero bitmask grants nothing, and validateOwner rejects it for superusers.
		ownerPerm = new UserAgentPermission(null, null, null);
		ownerUser = ((User) owner.getSelectedItem().getValue());
		ownerPerm.setUser( ownerUser);
		ownerPerm.setPermissionsBitmask(0);
		binder.bindBean("ownerPerm", ownerPerm);
		// The owner combobox itself is bound under "owner" so that bound expressions can read its
		// selection.
		binder.bindBean("owner", owner);
		binder.loadAll();
	}

	

	
	public User getOwnerUser() {
		return ownerUser;
	}

	public UserAgentPermission getOwnerPerm() {
		return ownerPerm;
	}
	
	
	public void onCheck$ownerFullControl(Event evt) {
		// Each owner checkbox handler passes its single permission to setOwnerPermission; restore
		// and browse have their own handlers because they affect each other.
		setOwnerPermission(evt,  GrantedAgentPermission.FULL);
	}

	public void onCheck$ownerCanEditAgent(Event evt) {
		setOwnerPermission(evt,  GrantedAgentPermission.AGENT);
	}

	public void onCheck$ownerCanEditDiskSafe(Event evt) {
		setOwnerPermission(evt, GrantedAgentPermission.DISK_SAFE);
	}

	public void onCheck$ownerCanEditPolicy(Event evt) {
		setOwnerPermission(evt, GrantedAgentPermission.POLICY);
	}


	/**
	 * Restore implies browse: checking it adds both RESTORE and BROWSE, while unchecking removes
	 * only RESTORE. FULL is cleared first so that the specific flags decide access.
	 */
	public void onCheck$ownerCanRestoreFiles(Event event) {
		ownerPerm.removePermission(GrantedAgentPermission.FULL);

		Component target = event.getTarget();
		// Forwarded events carry the real checkbox in their origin; without this unwrapping the
		// cast below would get the forwarding component.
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
		binder.loadAll();
	}
	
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
			// Unchecking browse also removes restore, so RESTORE is never left set without BROWSE.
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

	protected void setOwnerPermission(Event event,
			GrantedAgentPermission permission) {
		// Generic owner toggle: it resolves the checkbox, clears FULL and then adds or removes one
		// permission. For example, ticking AGENT on an owner with only FULL leaves just AGENT.
		Component target;
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		} else {
			target = event.getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		ownerPerm.removePermission(GrantedAgentPermission.FULL);
		if (checkbox.isChecked()) {
			ownerPerm.addPermission(permission);
		} else {
			ownerPerm.removePermission(permission);
		}
		// Rebinding and reloading everything refreshes all owner checkboxes, including the FULL
		// box that was just cleared.
		binder.bindBean("ownerPerm", ownerPerm);
		binder.loadAll();
	}

	/**
	 * Event handler for "Remove Owner".
	 * 
	 * @param evt Event
	 */
	public void onClick$removeOwnerButton(Event evt) {
		// Keeps the same ownerPerm instance but clears its bitmask and user. With ownerUser null,
		// validateOwner skips the owner checks.
		ownerPerm.setPermissionsBitmask(0);
		ownerUser = null;
		ownerPerm.setUser(null);
		ownerTextBox.setText("");
		binder.bindBean("ownerPerm", ownerPerm);
		binder.loadAll();
	}

	// ----- Groups -----------------

	public ListModelList<GroupAgentPermission> getGroupsModel() {
		return groupsModel;
	}

	public void setGroupsModel(ListModelList<GroupAgentPermission> groupsModel) {
		this.groupsModel = groupsModel;
	}

	public void onOK$groups(Event evt) {
		addGroup(evt);
	}

	public void onClick$addGroupButton(Event evt) {
		addGroup(evt);
	}

	protected void addGroup(Event evt) {
		// Typing in the combobox without picking an item leaves the selection null, so the button
		// or Enter does nothing.
		if (groups.getSelectedItem() == null) {
			return;
		}
		Group group = (Group) groups.getSelectedItem().getValue();
		GroupAgentPermission perm = new GroupAgentPermission(group, null,
				null);
		// The duplicate check relies on GroupAgentPermission.equals; addUser compares user ids
		// instead.
		if (!groupsModel.contains(perm)) {
			groupsModel.add(perm);
			binder.loadComponent(groupsGrid);
		}
	}

	public void onClick$removeGroupButton(Event evt) {
		// The row's bound GroupAgentPermission identifies which group to drop.
		GroupAgentPermission perm = (GroupAgentPermission) WebUtil
				.getRowBindingData(evt);
		if (groupsModel.contains(perm)) {
			groupsModel.remove(perm);
			binder.loadComponent(groupsGrid);
		}
	}
	
	public void onCheck$groupFullControl(Event evt) {
		Component target;
		if (evt instanceof ForwardEvent) {
			target = ((ForwardEvent) evt).getOrigin().getTarget();
		} else {
			target = evt.getTarget();
		}

		// Replaces the whole bitmask instead of toggling one bit. Checked gives a mask holding
		// only FULL, unchecked gives the mask of an empty set, so all specific permissions are
		// dropped either way. Unlike the other handlers it writes through the element without
		// calling set on the model.
		Checkbox fullControl = (Checkbox) target;
		HashSet<GrantedAgentPermission> perms = new HashSet<GrantedAgentPermission>();
		if (fullControl.isChecked()) {
			perms.add(GrantedAgentPermission.FULL);
		}
		GroupAgentPermission perm = (GroupAgentPermission) WebUtil
				.getRowBindingData(evt);
		((AgentPermission) groupsModel.get(groupsModel.indexOf(perm)))
				.setPermissionsBitmask(GrantedAgentPermission
						.getBitmask(perms));
	}

	public void onCheck$groupCanEditAgent(Event evt) {
		setPermission(evt,GrantedAgentPermission.AGENT, groupsModel);
	}

	public void onCheck$groupCanEditDiskSafe(Event evt) {
		setPermission(evt,GrantedAgentPermission.DISK_SAFE, groupsModel);
	}

	public void onCheck$groupCanEditPolicy(Event evt) {
		setPermission(evt, GrantedAgentPermission.POLICY, groupsModel);
	}

	public void onCheck$groupCanRestoreFiles(Event event) {
		AgentPermission perm = (AgentPermission) WebUtil
				.getRowBindingData(event);
		// Same restore-implies-browse rule as for the owner, applied to the row's bound permission
		// object.
		perm.removePermission(GrantedAgentPermission.FULL);
		Component target = event.getTarget();
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		if (checkbox.isChecked()) {
			perm.addPermission(GrantedAgentPermission.RESTORE);
			if(!perm.hasPermissionBitMask(GrantedAgentPermission.BROWSE)) {
				perm.addPermission(GrantedAgentPermission.BROWSE);
			}
		} else {
			perm.removePermission(GrantedAgentPermission.RESTORE);

		}
		// Setting the element at its own index makes the list model fire a change event, so the
		// grid row re-renders with the updated checkboxes.
		groupsModel.set(groupsModel.indexOf(perm), (GroupAgentPermission) perm);
	}
	
	public void onCheck$groupCanBrowse(Event event) {
		AgentPermission perm = (AgentPermission) WebUtil
				.getRowBindingData(event);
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
			// Unchecking browse also removes restore, keeping the pair consistent within each
			// group row.
			if(perm.hasPermissionBitMask(GrantedAgentPermission.RESTORE)) {
				perm.removePermission(GrantedAgentPermission.RESTORE);
			}
		
		}
		groupsModel.set(groupsModel.indexOf(perm), (GroupAgentPermission) perm);
	}

	public void onCheck$groupCanEditUsers(Event evt) {
		setPermission(evt, GrantedAgentPermission.USERS, groupsModel);
	}

	public void onCheck$groupCanViewTaskHistory(Event evt) {
		setPermission(evt, GrantedAgentPermission.TASK_HISTORY, groupsModel);
	}

	protected void setPermission(Event evt,
			GrantedAgentPermission permission, ListModelList model) {
		// Shared by group and user rows; the raw model type lets both lists use it. Clearing FULL
		// first mirrors setOwnerPermission.
		Component target;
		if (evt instanceof ForwardEvent) {
			target = ((ForwardEvent) evt).getOrigin().getTarget();
		} else {
			target = evt.getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		AgentPermission perm = (AgentPermission) WebUtil
				.getRowBindingData(evt);
		perm.removePermission(GrantedAgentPermission.FULL);
		if (checkbox.isChecked()) {
			perm.addPermission(permission);
		} else {
			perm.removePermission(permission);
		}
		// indexOf depends on the row object being equal to an element of the model it was bound
		// from; the set call refreshes that row.
		model.set(model.indexOf(perm), perm);
	}

	public void onClick$pickGroupButton(Event evt) {
		// The groups already chosen are passed to the picker so it can show them as selected.
		ListModelList aGroupModel = new ListModelList();
		for(int i = 0; i < groupsModel.getSize(); i++) {
			GroupAgentPermission existingGroupPerm = groupsModel.get(i);

			aGroupModel.add(existingGroupPerm.getGroup());
		}
		groupPickerWindow = WebUtil.createGroupPickerWindow(this, aGroupModel, null, false);
	}
	

	@SuppressWarnings("deprecation")
	public void onSaveGroupPicker(Event evt) {
		// The event data is the full selection from the picker. The first pass adds a permission
		// with no rights for each group not yet present, matched by id.
		ListModelList modifiedGroupsModel = (ListModelList) evt.getData();
		for(int i = 0 ; i < modifiedGroupsModel.getSize();i++) {
			Group aGroup = (Group) modifiedGroupsModel.get(i);
			boolean groupFound = false;
			for(int j = 0; j < groupsModel.getSize(); j++) {
				GroupAgentPermission existingGroupPerm = groupsModel.get(j);
				if(existingGroupPerm.getGroup().getId().equals(aGroup.getId())) {
					groupFound = true;
					break;
				} 
			}
			if(!groupFound) {
				GroupAgentPermission perm = new GroupAgentPermission(aGroup,null,null);
				groupsModel.add(perm);
			}
		}
		
		// Now we have to remove the GroupAgentPermissions that are not in the model 
		
		ListModelList oldGroupsModel = groupsModel;
		// The second pass rebuilds the model in order, keeping only groups still picked, so
		// existing rows keep their checkbox state. Example: model A, B and picker result B, C give
		// A, B, C after pass one and B, C after pass two, with B's permissions unchanged.
		groupsModel = new ListModelList();
		
		while(oldGroupsModel.getSize() > 0) {
			GroupAgentPermission existingGroupPerm = (GroupAgentPermission)oldGroupsModel.get(0);
			boolean groupFound = false;
			for(int j = 0 ; j < modifiedGroupsModel.getSize(); j++) {
				Group aGroup = (Group) modifiedGroupsModel.get(j);
				if(existingGroupPerm.getGroup().getId().equals(aGroup.getId())) {
				  groupFound = true;
				  break;
				}
				
			}
			if(groupFound) {
				groupsModel.add(existingGroupPerm);
			}
			oldGroupsModel.remove(0);
		}
		// Reloading the grid picks up the new model instance through its getter binding.
		binder.loadComponent(groupsGrid);
		
	}

	@SuppressWarnings("deprecation")
	public void onSaveUserPicker(Event evt) {
		
		// Works the same way as onSaveGroupPicker, matching users by id: new users are added with
		// no rights, and users no longer picked are removed while the remaining rows keep their
		// permissions.
		ListModelList modifiedUsersModel = (ListModelList) evt.getData();
		for(int i = 0 ; i < modifiedUsersModel.getSize();i++) {
			User aUser = (User) modifiedUsersModel.get(i);
			boolean userFound = false;
			for(int j = 0; j < usersModel.getSize(); j++) {
				UserAgentPermission existingUserPerm = usersModel.get(j);
				if(existingUserPerm.getUser().getId().equals(aUser.getId())) {
					userFound = true;
					break;
				} 
			}
			if(!userFound) {
				UserAgentPermission perm = new UserAgentPermission(aUser,null);
				usersModel.add(perm);
			}
		}
		
		// Now we have to remove the UserAgentPermission that are not in the model 
		
		ListModelList oldUsersModel = usersModel;
		// The field now points to a new plain ListModelList; getUsersModel and validate read this
		// new instance.
		usersModel = new ListModelList();
		
		while(oldUsersModel.getSize() > 0) {
			UserAgentPermission existingUserPerm = (UserAgentPermission)oldUsersModel.get(0);
			boolean userFound = false;
			for(int j = 0 ; j < modifiedUsersModel.getSize(); j++) {
				User aUser = (User) modifiedUsersModel.get(j);
				if(existingUserPerm.getUser().getId().equals(aUser.getId())) {
				  userFound = true;
				  break;
				}
				
			}
			if(userFound) {
				usersModel.add(existingUserPerm);
			}
			oldUsersModel.remove(0);
		}
		binder.loadComponent(usersGrid);
		
	}

	@SuppressWarnings("deprecation")
	public void onSaveSingleUserPicker(Event evt) {
		// The picked user replaces the owner, but the bitmask is kept, so checkboxes set before
		// picking stay in force.
		ownerUser = (User)evt.getData();
		ownerPerm.setUser(ownerUser);
		ownerTextBox.setText(ownerUser.getUsername());
		binder.bindBean("ownerPerm", ownerPerm);		
		binder.loadAll();
		
	}
	
	public void onClick$pickUserButton(Event evt) {
		// The current users are passed as the picker's preselection.
		ListModelList aUserModel = new ListModelList();
		for(int i = 0; i < usersModel.getSize(); i++) {
			UserAgentPermission existingUserPerm = usersModel.get(i);

			aUserModel.add(existingUserPerm.getUser());
		}
		ArrayList<User> excludedUsers = new ArrayList<User>();
		// The owner is excluded so that the same person cannot also be added as a plain user
		// through this picker.
		if(ownerPerm != null) {
			if(ownerPerm.getUser() != null) {
				excludedUsers.add(ownerPerm.getUser());
			}
		}
		
		// picker mode 1: multi-select of permitted users
		userPickerWindow = WebUtil.createUserPickerWindow(this, 
				aUserModel, excludedUsers , 1, false);
	}
	
	public void onClick$selectOwnerButton(Event evt) {
		// The empty model means the owner picker starts with no preselection.
		ListModelList aUserModel = new ListModelList();
		// Explicitly exclude all of our normal users from being selected as an owner
		List<User> excludedUsers = new ArrayList<User>();
		// Users already in the permission grid are excluded, so the two pickers keep the owner and
		// the plain users apart; validateOwner checks this again.
		for(int j = 0; j < usersModel.getSize(); j++) {
			UserAgentPermission aUserPerm = usersModel.get(j);
			excludedUsers.add(aUserPerm.getUser());
		}
		// picker mode 2: single owner selection
		ownerPickerWindow = WebUtil.createUserPickerWindow(this, aUserModel, excludedUsers,
				2, true  
				);
		
	}

	public ListModelList<UserAgentPermission> getUsersModel() {
		return usersModel;
	}

	public void setUsersModel(ListModelList<UserAgentPermission> usersModel) {
		this.usersModel = usersModel;
	}

	public void onOK$users(Event evt) {
		addUser(evt);
	}

	public void onClick$addUserButton(Event evt) {
		addUser(evt);
	}

	protected void addUser(Event evt) {
		if (users.getSelectedItem() == null) {
			return;
		}
		User user = (User) users.getSelectedItem().getValue();
		// Matches by user id and, without a break, scans the whole list; a user already present is
		// not added again.
		boolean userFound = false;
		for (int i = 0; i < usersModel.getSize(); i++) {
			UserAgentPermission existingPerm = usersModel
					.get(i);
			if (existingPerm.getUser().getId().equals(user.getId())) {
				userFound = true;
			}
		}

		if (!userFound) {
			UserAgentPermission perm = new UserAgentPermission(user,
					null);
			usersModel.add(perm);
			binder.loadComponent(usersGrid);
		}
	}

	public void onClick$removeUserButton(Event evt) {
		// The row's bound UserAgentPermission identifies which user to remove.
		UserAgentPermission perm = (UserAgentPermission) WebUtil
				.getRowBindingData(evt);
		if (usersModel.contains(perm)) {
			usersModel.remove(perm);
			binder.loadComponent(usersGrid);
		}
	}

	public void onCheck$userFullControl(Event evt) {
		Component target;
		if (evt instanceof ForwardEvent) {
			target = ((ForwardEvent) evt).getOrigin().getTarget();
		} else {
			target = evt.getTarget();
		}

		// As with groups, this overwrites the bitmask with either just FULL or an empty mask.
		Checkbox fullControl = (Checkbox) target;
		HashSet<GrantedAgentPermission> perms = new HashSet<GrantedAgentPermission>();
		if (fullControl.isChecked()) {
			perms.add(GrantedAgentPermission.FULL);
		}
		UserAgentPermission perm = (UserAgentPermission) WebUtil
				.getRowBindingData(evt);
		((AgentPermission) usersModel.get(usersModel.indexOf(perm)))
				.setPermissionsBitmask(GrantedAgentPermission
						.getBitmask(perms));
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
		AgentPermission perm = (AgentPermission) WebUtil
				.getRowBindingData(event);
		// Restore implies browse for user rows too; the guard avoids adding BROWSE when it is
		// already present.
		perm.removePermission(GrantedAgentPermission.FULL);
		Component target = event.getTarget();
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		if (checkbox.isChecked()) {
			perm.addPermission(GrantedAgentPermission.RESTORE);
			if(!perm.hasPermissionBitMask(GrantedAgentPermission.BROWSE)) {
				perm.addPermission(GrantedAgentPermission.BROWSE);
			}
		} else {
			
			perm.removePermission(GrantedAgentPermission.RESTORE);

		}
		usersModel.set(usersModel.indexOf(perm), (UserAgentPermission) perm);
	}
	 
	public void onCheck$userCanBrowse(Event event) {
		AgentPermission perm = (AgentPermission) WebUtil
				.getRowBindingData(event);
		perm.removePermission(GrantedAgentPermission.FULL);
		Component target = event.getTarget();
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		}
		Checkbox checkbox = (Checkbox) target;
		if (checkbox.isChecked()) {
			perm.addPermission(GrantedAgentPermission.BROWSE);
		} else {
			// Unchecking browse also removes restore if it was set.
			perm.removePermission(GrantedAgentPermission.BROWSE);
			if(perm.hasPermissionBitMask(GrantedAgentPermission.RESTORE)) {
				perm.removePermission(GrantedAgentPermission.RESTORE);
			}
		
		}
		usersModel.set(usersModel.indexOf(perm), (UserAgentPermission) perm);
	}
	
	public void onCheck$userCanEditUsers(Event evt) {
		setPermission(evt, GrantedAgentPermission.USERS, usersModel);
	}

	public void onCheck$userCanViewTaskHistory(Event evt) {
		setPermission(evt, GrantedAgentPermission.TASK_HISTORY, usersModel);
	}

	// -------------------------

	public void validate() {
		// Each getValue call runs the component's constraint and throws WrongValueException on bad
		// input. The errors are collected instead of thrown one by one.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			// Clears any earlier error on hostname, such as a duplicate-agent message from a
			// previous attempt, before it is checked again.
			hostname.clearErrorMessage();
			hostname.getValue();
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


		// The duplicate lookup needs valid hostname, description and port values, so it runs only
		// when no field or owner error was found. An AgentException becomes a localized error on
		// hostname.
		if (exs.isEmpty()) {
			// Here we check to make sure the same hostname + port do
			// not already exist for this particular CDP
			try {
				AgentFacade.getAgentByNameHostnamePort(cdp, description.getValue(), hostname.getValue(), portNumber.getValue());
			} catch (AgentException ex) {
				exs.add(new WrongValueException(hostname, ELFunctions.getMessageWithParams(
						ex.getMsgKey(), (Object[])  ex.getVarArgs())));
			}
		}

	

		// A user row with no permission ticked has a bitmask of zero or less and is reported by
		// username; group rows are checked the same way below.
		for (UserAgentPermission permission : getUsersModel().getInnerList()) {
			if (permission.getPermissionsBitmask() <= 0) {
				exs.add(new WrongValueException(usersGrid,ELFunctions.getMessageWithParams(
						"Messages.UI.user-permission-must-be-set",
						 permission.getUser().getUsername())));
			}
		}
		
		for (GroupAgentPermission permission : getGroupsModel().getInnerList()) {
			if (permission.getPermissionsBitmask() <= 0) {
				exs.add(new WrongValueException(groupsGrid,ELFunctions.getMessageWithParams(
						"Messages.UI.group-permission-must-be-set",
						 permission.getGroup().getName())));
			}
		}
		
		// All errors are thrown together so that every faulty component is marked at once.
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs
					.toArray(new WrongValueException[exs.size()]));
		}

	}

	protected void validateOwner() {
		// Checks apply only when a superuser has chosen an owner. The owner must have at least one
		// permission and must not also appear in the user grid; that membership test uses
		// User.equals.
		User callingUser  = SessionUtil.getCurrentUser();
		//  we don't want to do any validation if SU has not selected anything in owners combo box
		if(callingUser.isSuperUser()  && ownerUser != null) {
			// permission bitmask should NOT be 0
			if(ownerPerm.getPermissionsBitmask() == 0 ) {
				throw new WrongValueException(ownerGrid,ELFunctions.getMessage("Messages.UI.a-permission-must-be-selected"));
			} 
			
			if(ownerUser != null) {
				// if the Agent owner is a "power user" then we need to verify that they do not exist 
				// in our list of "users"
				for(UserAgentPermission uap : usersModel.getInnerList()) {
					if(uap.getUser().equals(ownerUser)) {
						throw new WrongValueException(ownerTextBox, ELFunctions.getMessage("Messages.UI.you-cannot-specify-a-power-user-as-the-agents-owner-if-they-already-have-user-level-permissions-on-it"));
					}
				}
			}
		}
	}

	public void onClick$cancelButton(Event event) {
		// Detaching closes the dialog without saving; the models and permissions are simply
		// discarded.
		this.detach();

	}



}
