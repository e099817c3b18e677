/*
 * Runs the agent management screens of a ZK web UI: creating, editing, bulk-editing, deleting,
 * bulk-deleting, filtering and viewing backup agents. SelectableAgent wraps each Agent for list
 * rows, and the paired comparators sort those rows by column. Most actions take three steps. A
 * setup handler opens a popup from a .zul page and keeps it in a field. A confirm handler
 * validates the popup, shows a busy message and echoes a "do" event. The "do" handler calls
 * AgentFacade, reports the result, then detaches the popup and clears the field. Filters are kept
 * in session scope and announced on a session-wide event queue.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.GroupAgentPermission;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericSelectedObjectWindow;
import com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry;
import com.dalralin.backup.server.web.policy.Controller.SelectablePolicy;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.Messagebox;

public class Controller extends BaseController {

	static final long serialVersionUID = 1L;
	public static final String DETAIL_URL = "/Agent/detail.zul";
	/**
	 * Session-scope key for the current AgentListFilter; the basic and advanced filter handlers
	 * write it, and onClearFilter removes it.
	 */
	protected static final String LIST_FILTER_PARAM_KEY = "agentsListFilter";
	/**
	 * Component id of the Center panel that onAgentSelected empties and refills with a detail
	 * window.
	 */
	protected static final String DETAIL_PANEL_ID = "agentDetailsPanel";
	protected static final String CREATE_URL = "/Agent/create.zul";
	protected static final String EDIT_URL = "/Agent/edit.zul";
	protected static final String DELETE_URL = "/Agent/delete.zul";
	protected static final String DELETE_BLOCKED_URL = "/Agent/delete-blocked.zul";
	protected static final String BULK_EDIT_URL = "/Agent/bulk-edit.zul";
	protected static final String BULK_DELETE_URL = "/Agent/bulk-delete.zul";
	protected static final String BASIC_FILTER_URL = "/Agent/basic-filter.zul";
	protected static final String ADVANCED_FILTER_URL = "/Agent/advanced-filter.zul";
	/**
	 * Each of these holds the popup opened by a setup handler, so the later confirm and "do"
	 * handlers can reach it. The "do" handlers detach the popup and reset the field to null. Most
	 * confirm and "do" handlers throw IllegalStateException when their field is null.
	 */
	protected ListWindow agentsListWindow = null;
	protected CreateWindow createWindow = null;
	protected EditWindow editWindow = null;
	protected SelectedAgentWindow deleteWindow = null;
	protected BulkEditWindow bulkEditWindow = null;
	protected BasicFilterWindow basicFilterWindow = null;
	protected AdvancedFilterWindow advancedFilterWindow = null;
	protected SelectedAgentsWindow bulkDeleteWindow = null;

	/*
	 * Convenience class for wrapping Agent items so we can display a "selected"
	 * check box on the list component. The comparators below allow sorting the
	 * list by column headers in the UI.
	 */

	public static class SelectableAgent implements Serializable {

		static final long serialVersionUID = 1L;
		protected Agent agent;
		/**
		 * Starts unchecked, so a row built with the one-argument constructor shows an empty check
		 * box.
		 */
		protected Boolean selected = false;
		protected SelectableDiskSafeCacheEntry sdsc;
		protected SelectablePolicy policy;

		/**
		 * Reloads the agent by id, so the row shows the stored state rather than the possibly
		 * stale object passed in. An agent with no stored record yet is wrapped as given.
		 */
		public SelectableAgent(Agent agent) {
			Agent persistedAgent = AgentFacade.make().getAgentById(agent.getId());
			this.agent = (persistedAgent != null ? persistedAgent : agent);
		}

		public SelectableAgent(Agent agent, Boolean selected) {
			this(agent);
			this.selected = selected;
		}

		/**
		 * The disk safe the detail view shows for the agent, and its policy.
		 */
		/**
		 * Whether notes were saved for the agent.
		 */
		public boolean gethasNotes() {
			// Fetches the whole collection of agent ids that have notes on every call, then tests
			// this row's id against it.
			return AgentFacade.make().getAgentsWithNotes().contains(getId());
		}

		public SelectableDiskSafeCacheEntry getSdsc() {
			return sdsc;
		}

		public void setSdsc(SelectableDiskSafeCacheEntry sdsc) {
			this.sdsc = sdsc;
		}

		public SelectablePolicy getPolicy() {
			return policy;
		}

		public void setPolicy(SelectablePolicy policy) {
			this.policy = policy;
		}

		public UUID getId() {
			return agent.getId();
		}

		public void setId(UUID id) {
			agent.setId(id);
		}

		public String getDescription() {
			return agent.getDescription();
		}

		public void setDescription(String desc) {
			agent.setDescription(desc);
		}

		public String getHostname() {
			return agent.getHostname();
		}

		public void setHostname(String hname) {
			agent.setHostname(hname);
		}

		public Integer getPortNumber() {
			return agent.getPortNumber();
		}

		public void setPortNumber(Integer pnum) {
			agent.setPortNumber(pnum);
		}

		public AgentOSType getAgentOSType() {
			return agent.getAgentOSType();
		}

		public void setAgentOSType(AgentOSType atype) {
			agent.setAgentOSType(atype);
		}

		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean obj) {
			selected = obj;
		}

		public Agent getAgent() {
			return agent;
		}

		public void setAgent(Agent agent) {
			this.agent = agent;
		}

		public Collection<UserAgentPermission> getUserAgentPermissions() {
			User currentUser = SessionUtil.getCurrentUser();
			Collection<UserAgentPermission> userAgentPerms = new ArrayList<UserAgentPermission>();

			// Only display users permissions if the current user is the owners
			// parent
			for (UserAgentPermission uap : AgentFacade.make()
					.getUserAgentPermissions(agent)) {
				if (currentUser.isSuperUser()
						|| currentUser.getSubUsers().contains(uap.getUser())) {
					userAgentPerms.add(uap);
				}
			}
			return userAgentPerms;
		}

		public Collection<GroupAgentPermission> getGroupAgentPermissions() {
			return AgentFacade.make().getGroupAgentPermissions(agent);
		}

		public Collection<DiskSafePointer> getDiskSafePointerCollection() {
			return DiskSafeFacade.make().getDiskSafePointers(agent);
		}

		public Integer getAddOnFlags() {
			return agent.getAddOnFlags();
		}

		public void setAddOnFlags(Integer flags) {
			agent.setAddOnFlags(flags);
		}

		public Boolean getMySQLAddOnEnabled() {
			return agent.getMySQLAddOnEnabled();
		}
		
		public Boolean getHasAnyEnabledAddOns() {
			return agent.hasAnyEnabledAddOns();
		}

		public void setMySQLAddOnEnabled(Boolean enabled) {
			agent.setMySQLAddOnEnabled(enabled);
		}

		public User getOwner() {
			return agent.getOwner();
		}

		public void setOwner(User owner) {
			agent.setOwner(owner);
		}

		public Integer getOwnerPermissions() {
			return agent.getOwnerPermissions();
		}

		public void setOwnerPermissions(Integer flags) {
			agent.setOwnerPermissions(flags);
		}

		public String getLastKnownAgentVersion() {
			return agent.getLastKnownAgentVersion();
		}

		public void setLastKnownAgentVersion(String val) {
			agent.setLastKnownAgentVersion(val);
		}

		public String getLastKnownOsVersion() {
			return agent.getLastKnownOsVersion();
		}

		public void setLastKnownOsVersion(String val) {
			agent.setLastKnownOsVersion(val);
		}

		public String getLastKnownDriverVersion() {
			return agent.getLastKnownDriverVersion();
		}

		public void setLastKnownDriverVersion(String val) {
			agent.setLastKnownDriverVersion(val);
		}

		@Override
		public boolean equals(final Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			if (obj.getClass() != getClass()) {
				return false;
			}
			SelectableAgent rhs = (SelectableAgent) obj;
			// Equality uses the agent id alone, so two wrappers of the same agent are equal even
			// when their selected flags or loaded policy differ.
			return new EqualsBuilder().append(this.getId(), rhs.getId())
					.isEquals();
		}

		@Override
		public int hashCode() {
			// Hashes only the id, matching equals, so wrappers can be used in hash-based sets and
			// maps keyed by agent.
			return new HashCodeBuilder(17, 37).append(this.getId())
					.toHashCode();
		}
	}

	/**
	 * Each column has an ascending and a descending comparator; the descending one swaps the
	 * arguments. Text columns compare lower-cased strings, so "alpha" sorts before "Beta".
	 */
	public static final Comparator<SelectableAgent> DESC_ASC_COMP = new Comparator<SelectableAgent>() {
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o1.getDescription().toLowerCase()
					.compareTo(o2.getDescription().toLowerCase());
		}
	};

	public static final Comparator<SelectableAgent> DESC_DSC_COMP = new Comparator<SelectableAgent>() {
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o2.getDescription().toLowerCase()
					.compareTo(o1.getDescription().toLowerCase());
		}
	};

	public static final Comparator<SelectableAgent> HOST_ASC_COMP = new Comparator<SelectableAgent>() {
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o1.getHostname().toLowerCase()
					.compareTo(o2.getHostname().toLowerCase());
		}
	};

	public static final Comparator<SelectableAgent> HOST_DSC_COMP = new Comparator<SelectableAgent>() {
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o2.getHostname().toLowerCase()
					.compareTo(o1.getHostname().toLowerCase());
		}
	};
	/**
	 * Compares the boxed port numbers numerically, so port 900 sorts before 10000.
	 */
	public static final Comparator<SelectableAgent> PORT_ASC_COMP = new Comparator<SelectableAgent>() {
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o1.getPortNumber().compareTo(o2.getPortNumber());
		}
	};

	public static final Comparator<SelectableAgent> PORT_DSC_COMP = new Comparator<SelectableAgent>() {
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o2.getPortNumber().compareTo(o1.getPortNumber());
		}
	};
	/**
	 * Agents with no recorded version sort first. For example, null versus "5.1" gives -1, and two
	 * nulls give 0. Non-null versions are compared as plain strings, not as numbers.
	 */
	public static final Comparator<SelectableAgent> VERSION_ASC_COMP = new Comparator<SelectableAgent>() {
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			if (o1.getLastKnownAgentVersion() == null) {
				return o2.getLastKnownAgentVersion() == null ? 0 : -1;
			}
			if (o2.getLastKnownAgentVersion() == null) {
				return 1;
			}
			return o1.getLastKnownAgentVersion().compareTo(
					o2.getLastKnownAgentVersion());
		}
	};
	/**
	 * The mirror of the ascending order, so agents with no version sort last. For example, "5.1"
	 * versus null gives -1.
	 */
	public static final Comparator<SelectableAgent> VERSION_DSC_COMP = new Comparator<SelectableAgent>() {
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			if (o2.getLastKnownAgentVersion() == null) {
				return o1.getLastKnownAgentVersion() == null ? 0 : -1;
			}
			if (o1.getLastKnownAgentVersion() == null) {
				return 1;
			}
			return o2.getLastKnownAgentVersion().compareTo(
					o1.getLastKnownAgentVersion());
		}
	};
	/**
	 * Enum compareTo orders OS types by their declaration order in AgentOSType, not by name.
	 */
	public static final Comparator<SelectableAgent> OS_TYPE_ASC_COMP = new Comparator<SelectableAgent>() {
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o1.getAgentOSType().compareTo(o2.getAgentOSType());
		}
	};
	public static final Comparator<SelectableAgent> OS_TYPE_DSC_COMP = new Comparator<SelectableAgent>() {
		public int compare(SelectableAgent o1, SelectableAgent o2) {
			return o2.getAgentOSType().compareTo(o1.getAgentOSType());
		}
	};

	/**
	 * Copies the groups the current user may use into a new list before sorting, so the facade's
	 * collection is not reordered.
	 */
	public List<Group> getGroups() {
		List<Group> groups = new ArrayList<Group>();
		groups.addAll(GroupFacade.make().getPermissibleGroups(SessionUtil
				.getCurrentUser()));
		Collections.sort(groups, WebUtil.GROUP_DROPDOWN_COMPARATOR);
		return groups;
	}

	public List<User> getUsers() {
		List<User> users = new ArrayList<User>();
		users.addAll(UserFacade.getPermissibleUsers(SessionUtil
				.getCurrentUser()));
		Collections.sort(users, WebUtil.USER_DROPDOWN_COMPARATOR);
		return users;
	}

	/**
	 * Same source as getUsers, but keeps only power users, for owner pickers.
	 */
	public List<User> getPowerUsers() {
		List<User> users = new ArrayList<User>();
		for (User user : UserFacade.getPermissibleUsers(SessionUtil
				.getCurrentUser())) {
			if (user.isPowerUser()) {
				users.add(user);
			}
		}
		Collections.sort(users, WebUtil.USER_DROPDOWN_COMPARATOR);
		return users;
	}

	/**
	 * Handles the CreateWindow setup event which first validates if adding an
	 * agent is permitted.
	 *
	 * @param evt
	 */
	public void onCreateSetup(Event evt) {
		User currentUser = SessionUtil.getCurrentUser();
		// Sub-users cannot add agents; the event is ignored with no message.
		if (currentUser.isSubUser()) {
			return;
		}
		// Take into account power user limitations
		if (currentUser.isPowerUser()) {
			// The power-user agent limit is stored as a string in the user's data. When no value
			// is stored, no per-user limit applies.
			String data = (String) UserFacade.make().getUserDataValue(currentUser,
					UserFacade.PowerUserAttributes.MAX_AGENT_COUNT.getDataKey());
			if (data != null) {
				Integer maxAgentCount = Integer.parseInt(data.toString());
				// -1 means unlimited
				if (maxAgentCount.intValue() != -1) {
					Long currentAgentCount = AgentFacade.make()
							.getAgentCountByOwner(currentUser);
					if (currentAgentCount >= maxAgentCount.intValue()) {
						showErrorBox("Messages.UI.you-have-reached-your-maximum-number-of-allowed-agents");
						return;
					}
				}
			}
		}

		// Take into account license limitations
		if (FeatureUtil.hasReachedMaxAgents()) {
			showErrorBox("Messages.UI.you-have-reached-the-maximum-agent-count-for-your-license");
			return;
		}

		createWindow = (CreateWindow) Executions.createComponents(CREATE_URL,
				null, null);
		createWindow.doHighlighted();
	}

	public void onCreateAgent(Event evt) {
		if (createWindow == null) {
			throw new IllegalStateException(
					"CreateWindow object is not available");
		}

		// The license is checked again at confirm time and again in onDoCreate, because other
		// sessions may add agents while the popup is open.
		if (FeatureUtil.hasReachedMaxAgents()) {
			showErrorBox("Messages.UI.you-have-reached-the-maximum-agent-count-for-your-license");
			return;
		}

		createWindow.validate();
		// Showing the busy message and then echoing onDoCreate lets ZK render the message before
		// the slow persist runs in the echoed event.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.creating-agent"));
		Events.echoEvent("onDoCreate", createWindow, null);
	}

	public void onDoCreate(Event evt) {
		Clients.clearBusy();
		if (createWindow == null) {
			throw new IllegalStateException(
					"CreateWindow object is not available");
		}

		if (FeatureUtil.hasReachedMaxAgents()) {
			showErrorBox("Messages.UI.you-have-reached-the-maximum-agent-count-for-your-license");
			return;
		}

		User currentUser = SessionUtil.getCurrentUser();
		String hostname = createWindow.getHostname();
		Integer portNumber = createWindow.getPortNumber();
		// The new agent is built from the form values; the hostname and port are passed to the
		// constructor.
		Agent agent = new Agent(hostname, portNumber);
		agent.setDescription(createWindow.getDescription());
		agent.setMySQLAddOnEnabled(createWindow.getDatabasesAddOnEnabled());
		Set<GroupAgentPermission> groupPermissions = new HashSet<GroupAgentPermission>();
		for (GroupAgentPermission permission : createWindow
				.getGroupAgentPermissions()) {
			// Each permission from the dialog is pointed at the new agent before it is attached,
			// so both sides of the association refer to the same object.
			permission.setAgent(agent);
			groupPermissions.add(permission);
		}
		agent.setGroupAgentPermissions(groupPermissions);

		Set<UserAgentPermission> userPermissions = new HashSet<UserAgentPermission>();
		for (UserAgentPermission permission : createWindow
				.getUserAgentPermissions()) {
			permission.setAgent(agent);
			userPermissions.add(permission);
		}
		agent.setUserAgentPermissions(userPermissions);

		// Set agent ownership
		if (currentUser.isSuperUser()) {
			User owner = createWindow.getOwner();
			if (owner != null) {
				agent.setOwner(owner);
				agent.setOwnerPermissions(createWindow.getOwnerPermissions());
			}
		} else {
			agent.setOwner(currentUser);
			agent.setOwnerPermissions(GrantedAgentPermission.FULL.getBitmask());
		}
		try {
			AgentFacade.make().persist(SessionUtil.buildActivitySource(), agent);
			logger.info("Messages.UI.successfully-created-agent", new Object[]{});
			Messagebox.show(
					ELFunctions
							.getMessageWithParams("Messages.UI.successfully-created-agent"),
					ELFunctions.getLabel("Labels.UI.success"),
					Messagebox.OK, Messagebox.NONE);
		} catch (AgentException ex) {
			showErrorBox(ex, "Messages.UI.could-not-create-agent");
		}
		// The popup is detached and the field cleared whether persist succeeded or failed, so a
		// failed create must be restarted from setup.
		createWindow.detach();
		createWindow = null;
	}

	public void onEditSetup(Event evt) {
		SelectableAgent agent = (SelectableAgent) evt.getData();
		// Any edit popup still open is detached first, so only one edit window exists and
		// editWindow always refers to it.
		if (editWindow != null) {
			editWindow.detach();
			editWindow = null;
		}
		editWindow = (EditWindow) Executions.createComponents(EDIT_URL, null,
				null);
		editWindow.setAgent(agent);
		// The description is copied only when present; hostname and port are always copied.
		if (agent.getDescription() != null) {
			editWindow.setDescription(agent.getDescription());
		}
		editWindow.setHostname(agent.getHostname());
		editWindow.setPortNumber(agent.getPortNumber());
		editWindow.doHighlighted();
	}

	public void onEdit(Event evt) {
		if (editWindow == null) {
			throw new IllegalStateException(
					"EditWindow object is not available");
		}
		// validate() runs before the busy message, so invalid input stops here with no echo event
		// queued.
		editWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
		Events.echoEvent("onDoEdit", editWindow, null);
	}

	public void onDoEdit(Event evt) {
		if (editWindow == null) {
			throw new IllegalStateException(
					"EditWindow object is not available");
		}
		User currentUser = SessionUtil.getCurrentUser();
		Set<GroupAgentPermission> newGroupPerms = new HashSet<GroupAgentPermission>();
		Set<UserAgentPermission> newUserPerms = new HashSet<UserAgentPermission>();
		// Changes are applied to a freshly loaded agent rather than the wrapper held by the popup.
		// Fields the user may not edit therefore keep their stored values.
		Agent agent = AgentFacade.make()
				.getAgentById(editWindow.getAgent().getId());

		// Set agent ownership
		if (currentUser.isSuperUser()) {
			User owner = editWindow.getOwner();
			if (owner != null) {
				agent.setOwner(owner);
				agent.setOwnerPermissions(editWindow.getOwnerPermissions());
			} else {
				agent.setOwner(null);
				agent.setOwnerPermissions(0);
			}
		}

		// Settings and permission lists are guarded separately, so a user may be allowed to change
		// one and not the other.
		if (UserFacade.make().canUserEditAgentSettings(currentUser, agent)) {

			agent.setDescription(editWindow.getDescription());
			agent.setHostname(editWindow.getHostname());
			agent.setPortNumber(editWindow.getPortNumber());
			agent.setMySQLAddOnEnabled(editWindow.getDatabasesAddOnEnabled());
		}
		if (UserFacade.make().canUserEditAgentUsers(currentUser, agent)) {

			// Build a list of group/user permissions that includes
			// what the dialog permissions have set and perhaps
			// previously assigned groups/users that this user is not allow
			// to see.  This ensures their existing permission assignments are
			// not removed by just any user
			
			for (GroupAgentPermission permission: editWindow.getGroupAgentPermissions()) {
				permission.setAgent(agent);
				newGroupPerms.add(permission);
			}
			
			for (UserAgentPermission permission: editWindow.getUserAgentPermissions()) {
				permission.setAgent(agent);
				newUserPerms.add(permission);
			}

			// A power user sees only their own groups and sub-users in the dialog. Existing grants
			// to other groups or users are copied back in, so saving cannot silently drop
			// permissions the user could not see.
			if (currentUser.isPowerUser()) {
				for (GroupAgentPermission permission: AgentFacade.make().getGroupAgentPermissions(agent)) {
					if (!currentUser.getGroups().contains(permission.getGroup())) {
						permission.setAgent(agent);
						newGroupPerms.add(permission);
					}
				}
				for (UserAgentPermission permission: AgentFacade.make().getUserAgentPermissions(agent)) {
					if (!currentUser.getSubUsers().contains(permission.getUser())) {
						permission.setAgent(agent);
						newUserPerms.add(permission);
					}
				}
				
			}
			
			// The agent's own permission collections are cleared and refilled in place instead of
			// replaced with the new sets.
			agent.getGroupAgentPermissions().clear();
			agent.getGroupAgentPermissions().addAll(newGroupPerms);
			agent.getUserAgentPermissions().clear();
			agent.getUserAgentPermissions().addAll(newUserPerms);
			
		}
		try {
			AgentFacade.make().merge(SessionUtil.buildActivitySource(), agent);
			Clients.clearBusy();
			Messagebox.show(
					ELFunctions
							.getMessageWithParams("Messages.UI.changes-saved-successfully"),
					ELFunctions.getLabel("Labels.UI.success"),
					Messagebox.OK, Messagebox.NONE);
		} catch (AgentException e) {
			Clients.clearBusy();
			showErrorBox(e, "Messages.UI.could-not-save-changes-to-agent",
					agent.getDescription());
		}
		Clients.clearBusy();
		editWindow.detach();
		editWindow = null;
	}

	/**
	 * The event data is cast unchecked to a list of SelectableAgent; the popup keeps it and hands
	 * agents out one at a time.
	 */
	public void onBulkEditSetup(Event event) {
		bulkEditWindow = (BulkEditWindow) Executions.createComponents(
				BULK_EDIT_URL, null, null);
		bulkEditWindow.setMaximizable(true);
		bulkEditWindow
				.setAgents((List<SelectableAgent>) event
						.getData());

		bulkEditWindow.doHighlighted();
	}

	public void onBulkEdit(Event evt) {
		if (bulkEditWindow == null) {
			throw new IllegalStateException(
					"BulkEditWindow object is not available");
		}
		bulkEditWindow.validate();

		// The first queued agent is peeked, not removed, only to name it in the busy message. An
		// empty queue just closes the popup.
		if (!bulkEditWindow.getAgents().isEmpty()) {
			SelectableAgent agent = bulkEditWindow
					.getAgents().element();

			Clients.showBusy(ELFunctions.getMessageWithParams(
					"Messages.UI.saving-changes-to", agent.getHostname()));
			Events.echoEvent("onDoBulkEdit", bulkEditWindow, null);
		} else {
			Clients.clearBusy();
			bulkEditWindow.detach();
			bulkEditWindow = null;
		}

	}

	public void onDoBulkEdit(Event evt) {
		if (bulkEditWindow == null) {
			throw new IllegalStateException(
					"BulkEditWindow object is not available");
		}
		// Exactly one agent is removed from the queue per round trip, and only its port number is
		// changed.
		SelectableAgent selectedAgent = bulkEditWindow
				.getAgents().pop();
		Agent agent = selectedAgent.getAgent();
		Integer portNumber = bulkEditWindow.getPortNumber();
		agent.setPortNumber(portNumber);
		try {
			AgentFacade.make().merge(SessionUtil.buildActivitySource(), agent);
		} catch (AgentException e) {
			Clients.clearBusy();
			showErrorBox(e, "Messages.UI.could-not-edit",
					agent.getHostname());
		}
		// Echoing onBulkEdit again repeats validate and the busy message for the next agent. For
		// example, three agents take three onBulkEdit/onDoBulkEdit pairs before the popup closes.
		if (bulkEditWindow.getAgents().isEmpty()) {
			Clients.clearBusy();
			bulkEditWindow.detach();
			bulkEditWindow = null;
		} else {
			Events.echoEvent("onBulkEdit", bulkEditWindow, null);
		}

	}

	/**
	 * Handles the actions that need to occur before the delete popup window is
	 * opened such as validating the selected agent has no associations with
	 * disk safes or policies.
	 * 
	 * @param evt
	 */
	public void onDeleteSetup(Event evt) {
		// If either window is active we want to silently ignore this event
		if (WebUtil.getComponentById("deleteWindow") != null) {
			return;
		}
		if (WebUtil.getComponentById("deleteBlockedWindow") != null) {
			return;
		}
		if (SessionUtil.getCurrentUser().isSubUser()) {
			return;
		}
		SelectableAgent selectableAgent = (SelectableAgent) evt.getData();
		if (selectableAgent == null) {
			return;
		}
		// The agent is reloaded by id, and the handler does nothing if it no longer exists.
		Agent agent = AgentFacade.make().getAgentById(selectableAgent.getId());
		if (agent == null) {
			return;
		}
		// Deletion is blocked while the agent has any disk safe pointer or any data protection
		// policy. The blocked page gets both flags so it can say which one applies.
		boolean associatedWithDiskSafes = DiskSafeFacade.make().getDiskSafePointers(
				agent).size() > 0;
		boolean associatedWithPolicies = AgentFacade
				.getDataProtectionPolicies(agent).size() > 0;
		if (associatedWithDiskSafes || associatedWithPolicies) {
			Map<Object, Object> arg = new HashMap<Object, Object>();
			arg.put("associatedWithDiskSafes", associatedWithDiskSafes);
			arg.put("associatedWithPolicies", associatedWithPolicies);
			@SuppressWarnings("unchecked")
			GenericSelectedObjectWindow<Agent> deleteBlockedWindow = (GenericSelectedObjectWindow<Agent>) Executions
					.createComponents(DELETE_BLOCKED_URL, null, arg);
			deleteBlockedWindow.setSelectedObject(agent);
			deleteBlockedWindow.doHighlighted();
			return;
		}
		// The delete page is the DeleteWindow (as the dashboard opens it): it reads the agent from
		// its arguments and removes it itself.
		Map<Object, Object> deleteArg = new HashMap<Object, Object>();
		// The delete page receives the wrapper under the argument key "agent".
		deleteArg.put("agent", selectableAgent);
		((DeleteWindow) Executions.createComponents(DELETE_URL, null, deleteArg)).doHighlighted();
	}

	public void onDelete(Event evt) {
		if (deleteWindow == null) {
			throw new IllegalStateException(
					"Delete window object is not available");
		}
		// Uses the deleteWindow field, which must already be set when this handler runs.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-agent"));
		Events.echoEvent("onDoDelete", deleteWindow, null);
	}

	public void onDoDelete(Event evt) {
		if (deleteWindow == null) {
			throw new IllegalStateException(
					"Delete window object is not available");
		}
		// The agent is reloaded by id before removal, so the stored record is removed, not the
		// wrapper's copy.
		Agent agent = AgentFacade.make().getAgentById(deleteWindow
				.getAgent().getId());
		try {
			AgentFacade.make().remove(SessionUtil.buildActivitySource(), agent);
			Clients.clearBusy();
			Messagebox
					.show(ELFunctions
							.getMessageWithParams("Messages.UI.successfully-deleted-agent"),
							ELFunctions.getLabel("Labels.UI.success"),
							Messagebox.OK, Messagebox.NONE);
		} catch (AgentException e) {
			Clients.clearBusy();
			showErrorBox(e, "Messages.UI.could-not-delete-agent",
					agent.getDescription());
		}
		// The popup is closed on success and on failure alike.
		deleteWindow.detach();
		deleteWindow = null;
	}

	public void onBulkDeleteSetup(Event event) {
		if (SessionUtil.getCurrentUser().isSubUser()) {
			return;
		}
		List<SelectableAgent> selectableAgents = (List<SelectableAgent>) event
				.getData();
		// If any agent has an associated policy reject this setup
		for (SelectableAgent selectableAgent : selectableAgents) {
			Agent agent = AgentFacade.make()
					.getAgentById(selectableAgent.getId());
			if (AgentFacade.getDataProtectionPolicies(agent).size() > 0) {
				showErrorBox("Messages.UI.agent-is-associated-with-a-policy",
						agent.getDescription());
				return;
			}
		}
		bulkDeleteWindow = (SelectedAgentsWindow) Executions
				.createComponents(BULK_DELETE_URL, null, null);
		bulkDeleteWindow.setMaximizable(true);
		bulkDeleteWindow.setAgents(selectableAgents);
		bulkDeleteWindow.doHighlighted();
	}

	public void onBulkDelete(ForwardEvent event) {
		// Starts the per-agent loop; bulkDeleteWindow must have been set by onBulkDeleteSetup.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-agents"));
		Events.echoEvent("onDoBulkDelete", bulkDeleteWindow, null);
	}

	public void onDoBulkDelete() {
		// Peeks the next agent only to name it in the busy message; the removal happens in the
		// echoed onDoBulkDeleteAgent.
		SelectableAgent agent = bulkDeleteWindow.getAgents().element();
		Clients.showBusy(ELFunctions.getMessageWithParams(
				"Messages.UI.deleting", agent.getDescription()));
		Events.echoEvent("onDoBulkDeleteAgent", bulkDeleteWindow, null);
	}

	public void onDoBulkDeleteAgent(Event event) {
		// Pops one agent per round trip and removes its reloaded record. A failure shows an error
		// but does not stop the loop.
		SelectableAgent selectedAgent = bulkDeleteWindow.getAgents().pop();
		Agent agent = AgentFacade.make().getAgentById(selectedAgent.getId());
		try {
			AgentFacade.make().remove(SessionUtil.buildActivitySource(), agent);
		} catch (AgentException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-delete-agent",
					agent.getDescription());
		}
		// When the queue is empty the popup closes. Otherwise the loop returns to onDoBulkDelete
		// for the next agent.
		if (bulkDeleteWindow.getAgents().isEmpty()) {
			bulkDeleteWindow.detach();
			bulkDeleteWindow = null;
			Clients.clearBusy();
	        return;
		}
		Events.echoEvent("onDoBulkDelete", bulkDeleteWindow, null);
	}

	/**
	 * Triggered when an agent is selected from the list.
	 * 
	 * @param evt
	 */

	public void onAgentSelected(Event evt) {
		SelectableAgent agent = (SelectableAgent) evt.getData();
		Desktop desktop = Executions.getCurrent().getDesktop();
		Component parent = WebUtil.getComponentById(desktop,
				DETAIL_PANEL_ID);
		// The panel must exist on the current desktop; without it the handler throws rather than
		// showing nothing.
		if (parent == null) {
			throw new IllegalArgumentException(
					"Could not identify agent details panel");
		}
		Center center = ((Center) parent);
		// Clearing the Center first keeps a single detail window, for the most recently selected
		// agent.
		center.getChildren().clear();
		DetailWindow detailWindow = (DetailWindow) Executions
				.createComponents(DETAIL_URL, center, null);
		detailWindow.setAgent(agent);
	}

	public void onBasicFilterSetup(Event evt) {
		basicFilterWindow = (BasicFilterWindow) Executions.createComponents(
				BASIC_FILTER_URL, null, null);
		basicFilterWindow.doHighlighted();
	}

	public void onBasicFilter(Event evt) {
		if (basicFilterWindow == null) {
			throw new IllegalStateException(
					"BasicFilterWindow object is not available");
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);
	}

	public void onDoBasicFilter(Event evt) {
		if (basicFilterWindow == null) {
			throw new IllegalStateException(
					"BasicFilterWindow object is not available");
		}
		// Place the filter as an attribute value in the current session
		AgentListFilter filter = basicFilterWindow.getListFilter();
		// Storing the filter in session scope makes it outlive this popup and apply to later list
		// loads in the same session.
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		// Notify listeners that the filter changed so the grid refreshes itself
		EventQueue eventQueue = EventQueues.lookup(
				"agentEventQueue",
				EventQueues.SESSION, true);
		// Listeners on the session queue receive this event; the event carries no data, so they
		// read the filter from session scope.
		eventQueue.publish(new Event("onAgentFilterChanged", null, null));
		Clients.clearBusy();
		basicFilterWindow.detach();
		basicFilterWindow = null;
	}

	public void onAdvancedFilterSetup(Event evt) {
		advancedFilterWindow = (AdvancedFilterWindow) Executions
				.createComponents(ADVANCED_FILTER_URL, null, null);
		advancedFilterWindow.doHighlighted();
	}

	public void onAdvancedFilter(Event evt) {
		if (advancedFilterWindow == null) {
			throw new IllegalStateException(
					"AdvancedFilterWindow object is not available");
		}
		// Only the advanced filter is validated before filtering; the basic filter is applied as
		// entered.
		advancedFilterWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);
	}

	public void onDoAdvancedFilter(Event evt) {
		if (advancedFilterWindow == null) {
			throw new IllegalStateException(
					"AdvancedFilterWindow object is not available");
		}
		// Place the filter as an attribute value in the current session
		AgentListFilter filter = advancedFilterWindow.getListFilter();
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		// Notify listeners that the filter changed so the grid refreshes itself
		EventQueue eventQueue = EventQueues.lookup(
				"agentEventQueue",
				EventQueues.SESSION, true);
		eventQueue.publish(new Event("onAgentFilterChanged", null, null));
		Clients.clearBusy();
		advancedFilterWindow.detach();
		advancedFilterWindow = null;
	}

	public void onClearFilter(Event evt) {
		// Removing the key leaves no filter in session scope before listeners are notified.
		sessionScope.remove(LIST_FILTER_PARAM_KEY);
		// Notify listeners that the filter changed so the grid refreshes itself
		EventQueue eventQueue = EventQueues.lookup(
				"agentEventQueue",
				EventQueues.SESSION, true);
		eventQueue.publish(new Event("onAgentFilterChanged", null, null));
	}
	
	public void onResetPublicKey(Event event) {
		// Resetting the key works on the agent of the open edit popup, so it is only reachable
		// while editing.
		if (editWindow == null) {
			throw new IllegalStateException("EditWindow object is not available");
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.resetting-public-key"));
		Events.echoEvent("onDoResetPublicKey", editWindow, null);
	}
	
	public void onDoResetPublicKey(Event event) {
		if (editWindow == null) {
			throw new IllegalStateException("EditWindow object is not available");
		}
		try {
			// The wrapper's agent field is reached directly, which the enclosing class may do with
			// its nested class's protected field. The edit popup stays open after the reset.
			AgentFacade.make().resetPublicKey(SessionUtil.buildActivitySource(), editWindow.getAgent().agent);
			Clients.clearBusy();
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-reset-agents-public-key"),
					ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (AgentException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-reset-agents-public-key");
		}
	}
	
}
