/*
 * Drives the user management pages: it opens create, filter and detail windows, turns their input
 * into a persisted user or a session-stored list filter, and announces filter changes. The create
 * and filter actions run in two steps. The confirm handler shows a busy message and echoes a
 * follow-up event to the open window. The follow-up does the work, clears the busy state, detaches
 * the window and sets its field back to null. The window fields therefore carry state from a setup
 * event through the confirm event to its echo. SelectableUser wraps a User with a selection flag
 * for list and detail views.
 */
package com.dalralin.control.web.user;

import com.dalralin.backup.server.facade.PasswordEncoder;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.session.SessionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.Messagebox;

@SuppressWarnings("serial")
public class Controller extends BaseController {
	public static final String DETAIL_URL = "/User/detail.zul";
	/**
	 * Session-scope key for the active UserListFilter; the filter handlers put it there and the
	 * clear handler removes it.
	 */
	protected static final String LIST_FILTER_PARAM_KEY = "usersListFilter";
	static final long serialVersionUID = 1;
	protected static final String DETAIL_PANEL_ID = "userDetailsPanel";
	protected static final String CREATE_URL = "/User/create.zul";
	protected static final String EDIT_URL = "/User/edit.zul";
	protected static final String DELETE_URL = "/User/delete.zul";
	protected static final String BULK_DELETE_URL = "/User/bulk-delete.zul";
	protected static final String BASIC_FILTER_URL = "/User/basic-filter.zul";
	protected static final String ADVANCED_FILTER_URL = "/User/advanced-filter.zul";

	protected ListWindow usersListWindow;
	/**
	 * Set by onCreateSetup and cleared by onDoCreate. onCreateUser and onDoCreate throw
	 * IllegalStateException while it is null.
	 */
	protected CreateWindow createWindow;
	/**
	 * Set by onBasicFilterSetup and cleared by onDoBasicFilter; the basic filter handlers throw
	 * IllegalStateException while it is null.
	 */
	protected BasicFilterWindow basicFilterWindow;
	protected AdvancedFilterWindow advancedFilterWindow;
	protected DetailWindow detailWindow;

	/**
	 * Pairs an id with a selection flag that is held as a primitive boolean behind Boolean
	 * accessors.
	 */
	public static class SelectableUUID implements Serializable {
		static final long serialVersionUID = 1L;
		protected UUID id;
		protected boolean selected;

		public UUID getId() {
			return id;
		}

		public void setId(UUID id) {
			this.id = id;
		}

		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}
	}

	/**
	 * Wraps a User with a selection flag and an agent-permission list that is loaded on first use.
	 * Equality and hash code depend only on the wrapped user's id, so two wrappers of the same
	 * user are equal whatever their selection.
	 */
	public static class SelectableUser implements Serializable {
		static final long serialVersionUID = 1L;

		final static String garbagePassword = "n5iq2!e)ap92Go#n";

		protected User user;
		protected Boolean selected = false;
		protected List<UserAgentPermission> userAgentPermissions = null;

		private SelectableUser() {
		}

		public SelectableUser(User user) {
			this();
			// Reloads the user by id so the wrapper holds the facade's entity. If no entity is
			// found, the passed object is kept.
			User entity = UserFacade.getInstance().findById(user.getId());
			this.user = (entity != null ? entity : user);
		}

		public UUID getId() {
			return user.getId();
		}

		public void setId(UUID id) {
			this.user.setId(id);
		}

		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public int getAdministratorCount() {
			return user.getAdministratorCount();
		}

		public Collection<User> getAdministrators() {
			// Copies into a new list before sorting, so the user's own collection keeps its order.
			// The sort uses User's natural ordering.
			List<User> tmp = new ArrayList<User>(user.getAdministrators());
			Collections.sort(tmp);
			return tmp;
		}

		public void setAdministrators(Collection<User> administrators) {
			user.setAdministrators(administrators);
		}

		public int getSubUserCount() {
			return user.getSubUserCount();
		}

		public Collection<User> getSubUsers() {
			List<User> tmp = new ArrayList<User>(user.getSubUsers());
			Collections.sort(tmp);
			return tmp;
		}

		public void setSubUsers(Collection<User> subUsers) {
			user.setSubUsers(subUsers);
		}

		public Collection<Group> getGroups() {
			List<Group> tmp = new ArrayList<Group>(user.getGroups());
			// Groups are sorted with the group controller's name-ascending comparator rather than
			// a natural ordering.
			Collections.sort(tmp, com.dalralin.control.web.group.Controller.NAME_ASC_COMPARATOR);
			return tmp;
		}

		public void setGroups(Collection<Group> groups) {
			user.setGroups(groups);
		}

		public String getUsername() {
			return user.getUsername();
		}

		public void setUsername(String username) {
			user.setUsername(username);
		}

		public String getPassword() {
			return user.getPassword();
		}

		public void setPassword(String password) {
			user.setPassword(password);
		}

		public String getEmailAddress() {
			return user.getEmailAddress();
		}

		public void setEmailAddress(String emailAddress) {
			user.setEmailAddress(emailAddress);
		}

		public UserType getUserType() {
			return user.getUserType();
		}

		public void setUserType(UserType userType) {
			user.setUserType(userType);
		}

		public Boolean isSuperUser() {
			return user.isSuperUser();
		}

		public Boolean isPowerUser() {
			return user.isPowerUser();
		}

		public Boolean isSubUser() {
			return user.isSubUser();
		}
		
		public Boolean getIsSuperUser() {
			return user.isSuperUser();
		}

		public Boolean getIsPowerUser() {
			return user.isPowerUser();
		}

		public Boolean getIsSubUser() {
			return user.isSubUser();
		}

		public Boolean getIsPowerOrSubUser() {
			return user.isPowerUser() || user.isSubUser();
		}

		public Collection<UserAgentPermission> getAgents() {
			// Permissions are fetched from the facade on the first call, and the same list is
			// returned afterwards.
			if (userAgentPermissions == null) {
				userAgentPermissions = UserFacade.getInstance().getUserAgentPermissions(user);
			}

			return userAgentPermissions;
		}

		public int getAgentCount() {
			return user.getAgentCount();
		}

		public void setAgents(Collection<UserAgentPermission> userAgentPermissions) {
			// Replaces the contents in place: the cached list is loaded if needed, cleared, then
			// filled. A list returned earlier by getAgents therefore shows the new entries.
			getAgents().clear();
			getAgents().addAll(userAgentPermissions);
		}

		public User getUser() {
			return user;
		}

		public void setUser(User user) {
			this.user = user;
		}

		public long getRecId() {
			return user.getRecId();
		}

		public int getVolumeCount() {
			return user.getVolumeCount();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			// Requires the exact same class, so an instance of a subclass never equals a
			// SelectableUser.
			if (obj.getClass() != getClass()) {
				return false;
			}
			SelectableUser rhs = (SelectableUser) obj;
			return new EqualsBuilder().append(getId(), rhs.getId()).isEquals();
		}

		@Override
		public int hashCode() {
			// 17 and 37 are the builder's seed and multiplier. Hashing only the id keeps the hash
			// consistent with equals.
			return new HashCodeBuilder(17, 37).
				append(getId()).
				toHashCode();
		}

	}

    @SuppressWarnings("unchecked")
	public void onCreateSetup(Event evt) {
		// Creates the create-user window with no parent and shows it highlighted. The reference is
		// kept for the confirm and echo events.
		createWindow = (CreateWindow) Executions.createComponents(
				CREATE_URL, null, null);

		createWindow.doHighlighted();
	}

	public void onCreateUser(Event evt) {
		if (createWindow == null) {
			throw new IllegalStateException(
					"CreateWindow object is not available");
		}
		// Validation runs before the busy message, so invalid input stops here without a busy
		// overlay.
		createWindow.validate();
		Clients.showBusy(ELFunctions.getMessageWithParams(
				"Messages.UI.creating-user", createWindow.getUsername()));
		// Echoing defers the creation to onDoCreate, so the client can display the busy message
		// first.
		Events.echoEvent("onDoCreate", createWindow, null);

	}

	public void onDoCreate(Event evt) {
		Clients.clearBusy();
		if (createWindow == null) {
			throw new IllegalStateException(
					"CreateWindow object is not available");
		}
		
		User user = new User();
		user.setUsername(createWindow.getUsername());
		// The password passes through PasswordEncoder before it is set on the entity.
		user.setPassword(new PasswordEncoder().encodePassword(createWindow.getPassword(), null));
		user.setEmailAddress(createWindow.getEmailAddress());
		user.setUserType(createWindow.getUserType());
		user.getGroups().addAll(createWindow.getGroups());
		
		// Power users get the chosen sub-users. Sub-users get the chosen administrators, and when
		// a power user creates one, that creator is added as an administrator if it is not already
		// chosen. Other user types get neither.
		if (user.isPowerUser()) {
			user.getSubUsers().addAll(createWindow.getSubUsers());
		} else if (user.isSubUser()) {
			user.getAdministrators().addAll(createWindow.getAdministrators());
			final User currentUser = SessionUtil.getCurrentUser();
			if(SessionUtil.isPowerUser() && !user.getAdministrators().contains(currentUser)) {
				user.getAdministrators().add(currentUser);
			}
		}
		
		// A UserException from create shows an error box instead of propagating. In both outcomes
		// the window is then detached and the field cleared.
		try {
			UserFacade.getInstance().create(user);
			logger .info("Messages.UI.successfully-created-user", new Object[] { user.getUsername() });
			Messagebox .show(
					ELFunctions.getMessageWithParams("Messages.UI.successfully-created-user", user.getUsername()),
					ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);	
		} catch (UserException e) {
			
			showErrorBox(e, "Messages.UI.could-not-create-user", user.getUsername()); 
		}

		createWindow.detach();
		createWindow = null;
	}

	
	public void onUserSelected(Event evt) {
		// The event data must be a SelectableUser, and the details panel found by id must be a
		// Center. The panel is emptied before a new detail window is created inside it.
		SelectableUser user = (SelectableUser) evt.getData();
		Desktop desktop = Executions.getCurrent().getDesktop();
		
		Component parent = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		if(parent == null) {
			throw new IllegalArgumentException("Could not identify user details panel");
		}

		Center center = (Center) parent;
		center.getChildren().clear();
		
		DetailWindow detailWindow = (DetailWindow) Executions.createComponents(DETAIL_URL, center ,null);
		// The wrapped user is reloaded by id before it is handed over, so the detail view works
		// with the stored entity.
		user.setUser(UserFacade.getInstance().findById(user.getUser().getId()));
		detailWindow.setUser(user);

	}

	public void onBasicFilterSetup(Event evt) {

		// Opens the basic filter dialog as a highlighted window that can be maximized, minimized
		// and closed.
		basicFilterWindow = (BasicFilterWindow) Executions.createComponents(
				BASIC_FILTER_URL, null, null);

		basicFilterWindow.setMaximizable(true);
		basicFilterWindow.setClosable(true);
		basicFilterWindow.setMinimizable(true);
		basicFilterWindow.doHighlighted();
	}

	public void onBasicFilter(Event evt) {
		if (basicFilterWindow == null) {
			throw new IllegalStateException(
					"BasicFilterWindow object is not available");
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		// Filtering is deferred to onDoBasicFilter through an echoed event, after the busy message
		// is shown.
		Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);
	}

	public void onDoBasicFilter(Event evt) {

		if (basicFilterWindow == null) {
			throw new IllegalStateException(
					"BasicFilterWindow object is not available");
		}
		UserListFilter filter = basicFilterWindow.getListFilter();
		// The filter is stored in session scope so it outlasts this dialog.
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);

		// Looks up the session-scoped queue named "userEventQueue", creating it if absent, and
		// publishes an onUserFilterChanged event with no data to its subscribers.
		EventQueue eq = EventQueues.lookup("userEventQueue", "session", true);
		eq.publish(new Event("onUserFilterChanged", null, null));

		Clients.clearBusy();
		basicFilterWindow.detach();
		basicFilterWindow = null;
	}

	public void onAdvancedFilterSetup(Event evt) {

		advancedFilterWindow = (AdvancedFilterWindow) Executions
				.createComponents(ADVANCED_FILTER_URL, null, null);

		advancedFilterWindow.setMaximizable(true);
		advancedFilterWindow.setClosable(true);
		advancedFilterWindow.setMinimizable(true);
		advancedFilterWindow.doHighlighted();
	}

	public void onAdvancedFilter(Event evt) {
		if (advancedFilterWindow == null) {
			throw new IllegalStateException(
					"AdvancedFilterWindow object is not available");
		}
		// AdvancedFilterWindow's validate has an empty body, so this step does not reject input.
		advancedFilterWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);
	}

	public void onDoAdvancedFilter(Event evt) {

				if (advancedFilterWindow == null) {
					throw new IllegalStateException(
							"AdvancedFilterWindow object is not available");
				}
				// The filter comes from the inherited getListFilter, so only the username
				// criterion is applied. The storing and publishing match onDoBasicFilter.
				UserListFilter filter = advancedFilterWindow.getListFilter();
				sessionScope.put(LIST_FILTER_PARAM_KEY, filter);

				EventQueue eq = EventQueues.lookup("userEventQueue", "session",
						true);
				eq.publish(new Event("onUserFilterChanged", null, null));

				Clients.clearBusy();
				advancedFilterWindow.detach();
				advancedFilterWindow = null;
	}

	/**
	 * Needs no open window: it removes the stored filter and publishes the same change event.
	 */
	public void onClearFilter(Event evt) {
		sessionScope.remove(LIST_FILTER_PARAM_KEY);
		EventQueue eq = EventQueues.lookup("userEventQueue", "session",
				true);
		eq.publish(new Event("onUserFilterChanged", null, null));
	}
    
    
	/**
	 * Orders users by username, ascending. CompareToBuilder places a null username before non-null
	 * ones.
	 */
	public static final Comparator<User> USERNAME_ASC_COMPARATOR = new Comparator<User>() {

		public int compare(User o1, User o2) {
			return new CompareToBuilder().append(o1.getUsername(),
					o2.getUsername()).toComparison();
		}
	};

	/**
	 * Swaps the arguments to get descending order, so "b" sorts before "a".
	 */
	public static final Comparator<User> USERNAME_DSC_COMPARATOR = new Comparator<User>() {

		public int compare(User o1, User o2) {
			return new CompareToBuilder().append(o2.getUsername(),
					o1.getUsername()).toComparison();
		}
	};
}
