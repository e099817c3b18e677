/*
 * Shows the users the logged-in user can reach in a paged, sortable ZK listbox, and handles
 * editing, single deletion, bulk deletion and check-box selection for them. The list is built from
 * UserFacade, each User is wrapped in a SelectableUser, and the rows are narrowed by a
 * session-scoped UserListFilter before they fill usersListModel. That model is then kept in step
 * with create, update and delete events from the shared "userEventQueue" at application and
 * session scope. Slow actions run in two steps: one handler shows a busy message and echoes a
 * follow-up event, so the browser shows the busy state before the echoed handler does the blocking
 * work. The dialog windows are held in fields between those steps and detached at the end.
 */
package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.facade.PasswordEncoder;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.GenericSelectedObjectWindow;
import com.dalralin.backup.server.web.component.GenericSelectedObjectsWindow;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.converter.UserTypeConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.user.Controller.SelectableUser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Listheader;

/**
 * Implements AfterCompose so that wiring and the first load run only after ZK has created the
 * child components this class reads, such as usersListbox, listPager and checkAllCheckbox.
 */
public class ListWindow extends GenericAbstractListWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	/**
	 * Upper bound and fallback for the page size, passed together with the key below to
	 * loadItemsPerPage and setItemsPerPage.
	 */
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;
	private static final String RESULTS_PER_PAGE_KEY="usersPerPage";

	/**
	 * These component fields are filled by Components.wireVariables, which matches them to child
	 * components by id, so they stay null until afterCompose has run.
	 */
	protected Listbox usersListbox;
	protected Paging listPager;
	protected Intbox itemsPerPage;
	/**
	 * Holds SelectableUser wrappers, never raw User objects; contains, indexOf, set and remove
	 * below all find rows by SelectableUser equality.
	 */
	protected BindingListModelList usersListModel;
	protected Checkbox checkAllCheckbox;
	protected Button bulkDeleteButton;

	/**
	 * Each dialog field is non-null only while that dialog is open; the onDo handlers throw
	 * IllegalStateException when the field they need is missing.
	 */
	protected EditWindow editWindow;
	protected GenericSelectedObjectWindow<SelectableUser> deleteWindow;
	protected GenericSelectedObjectsWindow<SelectableUser> bulkDeleteWindow;

	public ListWindow() {
		// Passing false keeps the model in its own list instead of wrapping the empty list given
		// here.
		this.usersListModel = new BindingListModelList(new ArrayList(), false);
	}

	@Override
	public void afterCompose() {
		// Wiring must come first, because loadItemsPerPage and updateUsersListModel dereference
		// itemsPerPage, listPager, usersListbox and checkAllCheckbox.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		loadItemsPerPage(
				RESULTS_PER_PAGE_KEY,
				itemsPerPage,
				listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE,
				DEFAULT_ITEMS_PER_PAGE
		);

		updateUsersListModel();
		// The application-scope queue carries user changes from every session; the handler
		// dispatches by event name and ignores any other name.
		addGlobalEventQueueListener("userEventQueue", "application", new EventListener()
		{
			@Override
			public void onEvent(Event event) throws Exception
			{
				String eventName = event.getName();

				if (eventName.equals("onUserCreated"))
				{
					onUserCreated(event);
				}
				else if (eventName.equals("onUserUpdated"))
				{
					onUserUpdated(event);
				}
				else if (eventName.equals("onUserDeleted"))
				{
					onUserDeleted(event);
				}
			}
		});

		// At session scope only a filter change from this same session reaches this window, and it
		// triggers a full reload rather than a per-row update.
		addGlobalEventQueueListener("userEventQueue", "session", new EventListener()
		{
			@Override
			public void onEvent(Event event) throws Exception
			{
				String eventName = event.getName();

				if (eventName.equals("onUserFilterChanged"))
				{
					updateUsersListModel();
				}
			}
		});

	}

	/**
	 * Returns the live model instance, so a listbox bound to it sees every later add, set and
	 * remove.
	 */
	public ListModelList getUsersModel()
	{
		return this.usersListModel;
	}

	/**
	 * Any editor still open is detached first, so at most one edit dialog exists; the dialog gets
	 * a new wrapper around the row's User rather than the row's own wrapper.
	 */
	public void onClick$editUser(Event event)
	{
		SelectableUser user = (SelectableUser) WebUtil.getRowBindingData(event);

		if (this.editWindow != null)
		{
			this.editWindow.detach();
			this.editWindow = null;
		}
		this.editWindow = (EditWindow) Executions.createComponents("/User/edit.zul", this, null);
		this.editWindow.setUser(new SelectableUser(user.getUser()));
		this.editWindow.doHighlighted();
	}

	/**
	 * First half of the save: the busy message is shown and onDoEdit is echoed, so the blocking
	 * save runs in a later request, after the client has shown the message.
	 */
	public void onEdit(Event evt) {
		if (this.editWindow == null) {
			throw new IllegalStateException("EditWindow object is not available");
		}

		this.editWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
		Events.echoEvent("onDoEdit", this, null);
	}

	/**
	 * Clears busy before anything else, so the indicator goes away even when the checks below
	 * throw; the User is reloaded by id and the dialog's values are copied onto it.
	 */
	public void onDoEdit(Event evt) {
		Clients.clearBusy();
		
		if (this.editWindow == null) {
			throw new IllegalStateException("EditWindow object is not available");
		}

		User user = UserFacade.make().getUserById(this.editWindow.getUser().getId());

		// Apply the general changes
		if(user.isLocalUser()) {
		user.setUsername(this.editWindow.getUsername());
		user.setEmailAddress(this.editWindow.getEmailAddress());
		String newPassword = this.editWindow.getPassword();
		// The password is re-encoded only when it is non-null, non-empty and different from the
		// one fixed literal tested here; in every other case the stored hash stays as loaded.
		if ((newPassword != null) && (!newPassword.equals("")) && (!newPassword.equals("n5iq2!e)ap92Go#n"))) {
			PasswordEncoder passEnc = new PasswordEncoder();
			user.setPassword(passEnc.encodePassword(newPassword, null));
		}

		// Apply the specific changes
		user.setUserType(this.editWindow.getUserType());
		// All three relation sets are emptied before the type-specific refill below, so a set the
		// new type doesn't refill stays empty; for example, a power user changed to a sub user
		// ends with no sub-users.
		user.getGroups().clear();
		user.getAdministrators().clear();
		user.getSubUsers().clear();
		}

		// Agent permissions are cleared for every user, local or not, and refilled only for power
		// users and sub users, so any other type is saved with none.
		user.getUserAgentPermissions().clear();
		
		// Only the power-user branch fills this map; every other type passes an empty map to
		// mergeUser.
		Map<String, String> attributes = new HashMap<String, String>();
		if (user.isPowerUser()) {
			if(user.isLocalUser()) {
				user.getGroups().addAll(this.editWindow.getGroups());
				user.getSubUsers().addAll(this.editWindow.getSubUsers());
			}
			for (UserAgentPermission permission : this.editWindow.getUserAgentPermissions()) {
				// A permission without an owner is attached to this user before it is added, so
				// every permission in the set points back at the user being saved.
				if (permission.getUser() == null) {
					permission.setUser(user);
				}
				user.getUserAgentPermissions().add(permission);
			}
			
			attributes.putAll(this.editWindow.getAttributesMap());
		} else if (user.isSubUser()) {
			if(user.isLocalUser()) {
				user.getGroups().addAll(this.editWindow.getGroups());
				user.getAdministrators().addAll(this.editWindow.getAdministrators());
			}
			for (UserAgentPermission permission : this.editWindow.getUserAgentPermissions()) {
				if (permission.getUser() == null) {
					permission.setUser(user);
				}
				user.getUserAgentPermissions().add(permission);
			}
		}

		try {
			// The merged result is wrapped again so the row update below works on the persisted
			// state, including values that mergeUser may change.
			SelectableUser merged = new SelectableUser(UserFacade.make().mergeUser(SessionUtil.buildActivitySource(), user,
					this.editWindow.getVolumes(),
					attributes)
			);

			// A null filter counts as matching everything. A matching user replaces its row in
			// place or is appended; a user that no longer matches is dropped from the list.
			UserListFilter filter = (UserListFilter) getAttribute("usersListFilter", Component.SESSION_SCOPE);
			boolean matched = ((filter == null) || filter.matches(merged));

			if (matched) {
				if (this.usersListModel.contains(merged)) {
					this.usersListModel.set(this.usersListModel.indexOf(merged), merged);
				} else {
					this.usersListModel.add(merged);
				}
			} else if (this.usersListModel.contains(merged)) {
				this.usersListModel.remove(merged);
			}

			sortUsersListModel();

			Messagebox.show(
					ELFunctions.getMessageWithParams("Messages.UI.successfully-saved-changed-to-user", user.getUsername()),
					ELFunctions.getLabel("Labels.UI.success"),
					Messagebox.OK,
					Messagebox.NONE
			);
		} catch (UserException e) {
			// On failure the model is left unchanged, but the dialog is still detached below, so
			// the user must reopen the editor to try again.
			showErrorBox(e, "Messages.UI.could-not-save-changes-to-user", new Object[]{user.getUsername()});
		}

		this.editWindow.detach();
		this.editWindow = null;
	}

	public void onClick$deleteUser(Event event)
	{
		SelectableUser user = (SelectableUser) WebUtil.getRowBindingData(event);

		// The logged-in user can't delete their own account from here; the check compares the
		// row's User with the session's current user.
		if (SessionUtil.getCurrentUser().equals(user.getUser()))
		{
			showErrorBox("Messages.UI.can-not-delete-logged-in-user", new Object[]{user.getUsername()});
		}
		else
		{
			this.deleteWindow = ((GenericSelectedObjectWindow) Executions.createComponents("/User/delete.zul", this, null));

			this.deleteWindow.setSelectedObject(user);
			this.deleteWindow.doHighlighted();
		}
	}

	/**
	 * Same two-step pattern as onEdit, with the busy text naming the user about to be deleted.
	 */
	public void onDelete(Event evt) {
		if (this.deleteWindow == null) {
			throw new IllegalStateException("Delete window object is not available");
		}
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-user", this.deleteWindow.getSelectedObject().getUsername()));
		Events.echoEvent("onDoDelete", this, null);
	}

	public void onDoDelete(Event evt) {
		Clients.clearBusy();
		if (this.deleteWindow == null) {
			throw new IllegalStateException("Delete window object is not available");
		}

		SelectableUser sUser = this.deleteWindow.getSelectedObject();
		User user = sUser.getUser();
		try {
			UserFacade.make().deleteUser(SessionUtil.buildActivitySource(), user);
			// The row is removed only after the facade delete returns without a UserException.
			this.usersListModel.remove(sUser);

			Messagebox.show(
					ELFunctions.getMessageWithParams("Messages.UI.successfully-deleted-user", user.getUsername()),
					ELFunctions.getLabel("Labels.UI.success"),
					Messagebox.OK,
					Messagebox.NONE
			);
		} catch (UserException e) {
			showErrorBox(e, "Messages.UI.could-not-delete-user", new Object[]{user.getUsername()});
		}

		this.deleteWindow.detach();
		this.deleteWindow = null;
	}

	public void onClick$bulkDeleteButton(Event event)
	{
		// Checked rows are gathered from the whole model, not just the visible page; when none are
		// checked nothing happens and no dialog opens.
		List<SelectableUser> selectedUsers = new ArrayList();

		for (int x = 0; x < this.usersListModel.getSize(); x++)
		{
			SelectableUser user = (SelectableUser) this.usersListModel.get(x);

			if (user.getSelected())
			{
				selectedUsers.add(user);
			}

		}

		if (!selectedUsers.isEmpty())
		{
			// The list travels as the event data and is read back in onBulkDeleteSetup.
			Events.postEvent(new Event("onBulkDeleteSetup", this, selectedUsers));
		}

	}

	public void onBulkDeleteSetup(Event event)
	{
		this.bulkDeleteWindow = ((GenericSelectedObjectsWindow) Executions.createComponents("/User/bulk-delete.zul", this, null));
		this.bulkDeleteWindow.setSelectedObjects((List) event.getData());
		this.bulkDeleteWindow.doHighlighted();
	}

	/**
	 * Starts the bulk-delete loop: onDoBulkDelete shows a busy message naming the next user, and
	 * onDoBulkDeleteUser deletes that user and echoes back to onDoBulkDelete while objects remain,
	 * so each delete runs in its own request.
	 */
	public void onBulkDelete(Event event)
	{
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-users"));
		Events.echoEvent("onDoBulkDelete", this, null);
	}

	public void onDoBulkDelete(Event event)
	{
		// Reads the next user only to name it in the busy message; the echoed step below takes it
		// off the queue with popNextObject.
		SelectableUser user = this.bulkDeleteWindow.getNextObject();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", user.getUsername()));
		Events.echoEvent("onDoBulkDeleteUser", this, null);
	}

	public void onDoBulkDeleteUser(Event event)
	{
		SelectableUser sUser = this.bulkDeleteWindow.popNextObject();
		// The user is reloaded to test isLocalUser; a non-local user isn't deleted, its check mark
		// is cleared and its row stays.
		User user = UserFacade.make().getUserById(sUser.getId());
		if (user.isLocalUser()) {
		try
		{
			UserFacade.make().deleteUser(SessionUtil.buildActivitySource(), user);
			this.usersListModel.remove(sUser);
		}
		catch (UserException ex)
		{
			// A failed delete clears busy and shows an error, but the loop still goes on to any
			// remaining users.
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-delete-user", new Object[]{user.getUsername()});
		}
		}
		else {
			sUser.setSelected(false);
		}
		// With three users queued there are three passes through the loop; after the last pop the
		// dialog is detached, the list is re-sorted once and busy is cleared.
		if (!this.bulkDeleteWindow.hasMoreObjects())
		{
			this.bulkDeleteWindow.detach();
			this.bulkDeleteWindow = null;
			sortUsersListModel();
			Clients.clearBusy();
		}
		else
		{
			Events.echoEvent("onDoBulkDelete", this, null);
		}

	}

	public void onSelect$usersListbox(Event event)
	{
		SelectableUser user = (SelectableUser) WebUtil.getRowBindingData(event);
		// A null target makes ZK broadcast the event to the root components of the desktop instead
		// of sending it to this window.
		Events.postEvent(new Event("onUserSelected", null, user));
	}

	/**
	 * Pressing Enter and changing the value both go through the same echoed handler, so the page
	 * size is applied once per request.
	 */
	public void onOK$itemsPerPage(Event evt)
	{
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onChange$itemsPerPage(Event evt) {
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onItemsPerPageChanged(Event event)
	{
		
		// Applies the new page size first, then rebuilds the list so the pager works against the
		// new size.
		setItemsPerPage(
				RESULTS_PER_PAGE_KEY,
				itemsPerPage,
				listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE,
				DEFAULT_ITEMS_PER_PAGE
		);

		updateUsersListModel();
		Events.echoEvent("onClearBusy", this, null);
	}

	public void onCheck$userCheckbox(Event event)
	{
		// A checkbox inside a row reaches this window as a ForwardEvent; unwrapping it yields the
		// original CheckEvent, which carries both the checked state and the row binding.
		if ((event instanceof ForwardEvent)) {
			event = ((ForwardEvent) event).getOrigin();
		}

		if (!(event instanceof CheckEvent)) {
			throw new IllegalArgumentException("Got something other than a CheckEvent for an onCheck handler");
		}

		SelectableUser user = (SelectableUser) WebUtil.getRowBindingData(event);

		if (this.usersListModel.contains(user))
		{
			user.setSelected(Boolean.valueOf(((CheckEvent) event).isChecked()));
			// Setting the same wrapper back at its own index makes the model report a change, so
			// the listbox redraws that row.
			this.usersListModel.set(this.usersListModel.indexOf(user), user);
		}

		setButtonStates();
	}

	/**
	 * Two-step like the other slow actions, because ticking every row of a long list can take a
	 * while.
	 */
	public void onCheck$checkAllCheckbox(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	public void onDoCheckAll(Event evt)
    {
        Clients.clearBusy();
        for (int x = 0; x < usersListModel.getSize(); x++)
        {
            SelectableUser user = (SelectableUser)usersListModel.get(x);
            // Control-server users are skipped, so check-all never checks or unchecks them.
            if (!user.isControlServerUser()) {
                user.setSelected(Boolean.valueOf(checkAllCheckbox.isChecked()));
                usersListModel.set(x, user);
            }
        }

        setButtonStates();
    }

	protected void onUserCreated(Event event)
	{
		SelectableUser user = (SelectableUser) event.getData();
		// Users the session has no permission on are ignored, and a user already in the list isn't
		// added twice.
		if (!SessionUtil.userHasUserPermission(user.getUser())) {
			return;
		}
		if (!this.usersListModel.contains(user))
		{
			UserListFilter filter = (UserListFilter) getAttribute("usersListFilter", Component.SESSION_SCOPE);
			if ((filter == null) || (filter.matches(user))) {
				this.usersListModel.add(user);
				sortUsersListModel();
			}
		}
	}

	protected void onUserUpdated(Event event)
	{
		SelectableUser user = (SelectableUser) event.getData();
		// Updates to the logged-in user's own account are ignored unless the session belongs to a
		// super user.
		if ((SessionUtil.getCurrentUser().equals(user.getUser())) && (!SessionUtil.isSuperUser())) {
			return;
		}
		// When the session has lost permission on the user, the row is removed whatever the filter
		// says.
		if (!SessionUtil.userHasUserPermission(user.getUser())) {
			if (this.usersListModel.contains(user))
			{
				this.usersListModel.remove(user);
				sortUsersListModel();
			}
			return;
		}
		UserListFilter filter = (UserListFilter) getAttribute("usersListFilter", Component.SESSION_SCOPE);
		boolean matches = ((filter == null) || (filter.matches(user)));

		if (matches) {
			if (this.usersListModel.contains(user)) {
				this.usersListModel.set(this.usersListModel.indexOf(user), user);
				sortUsersListModel();
			} else {
				this.usersListModel.add(user);
				sortUsersListModel();
			}
		} else if (this.usersListModel.contains(user)) {
			this.usersListModel.remove(user);
			sortUsersListModel();
		}
	}

	protected void onUserDeleted(Event event)
	{
		SelectableUser user = (SelectableUser) event.getData();
		if (this.usersListModel.contains(user))
		{
			this.usersListModel.remove(user);
			sortUsersListModel();
		}
	}

	/**
	 * Rebuilds the model from the facade, keeps the previously selected row selected when it is
	 * still present, and re-sorts by the current header.
	 */
	protected void updateUsersListModel() {
		UserListFilter filter = (UserListFilter) getAttribute("usersListFilter", Component.SESSION_SCOPE);
		Listitem listitem = this.usersListbox.getSelectedItem();

		SelectableUser selected = listitem != null ? (SelectableUser) listitem.getValue() : null;

		this.usersListModel.clear();
		List users = filter != null ? filter.filter(getFullUsersList()) : getFullUsersList();

		// While check-all is ticked every freshly loaded row is marked selected, control-server
		// users included, since new wrappers start out unselected.
		if (this.checkAllCheckbox.isChecked()) {
			for (Iterator iterator = users.iterator(); iterator.hasNext();) {
				SelectableUser user = (SelectableUser) iterator.next();
				user.setSelected(Boolean.valueOf(true));
				this.usersListModel.add(user);
			}
		} else {
			this.usersListModel.addAll(users);
		}

		if ((selected != null) && (this.usersListModel.contains(selected))) {
			this.usersListbox.setSelectedIndex(this.usersListModel.indexOf(selected));
		}

		sortUsersListModel();
	}

	/**
	 * Builds a new wrapper for each accessible user on every call, so selection flags from earlier
	 * rows don't carry over.
	 */
	protected List<SelectableUser> getFullUsersList() {
		List users = UserFacade.make().getAccessibleUsers(SessionUtil.getCurrentUser());

		List selectableUsers = new ArrayList(users.size());
		for (Iterator iterator = users.iterator(); iterator.hasNext();) {
			User u = (User) iterator.next();
			selectableUsers.add(new SelectableUser(u));
		}

		return selectableUsers;
	}

	/**
	 * Does nothing when no header is sorted; otherwise it sorts with the header's own comparator,
	 * and any direction other than "ascending" uses the descending comparator.
	 */
	protected void sortUsersListModel() {
		Listheader listheader = this.usersListbox.getSortedHeader();

		if (listheader == null) {
			return;
		}

		Boolean ascending = Boolean.valueOf(listheader.getSortDirection().equals("ascending"));
		Comparator comparator = ascending.booleanValue() ? listheader.getSortAscending() : listheader.getSortDescending();

		this.usersListModel.sort(comparator, ascending.booleanValue());
	}

	/**
	 * Enables bulk delete exactly when at least one row is selected; the scan stops at the first
	 * selected row it finds.
	 */
	protected void setButtonStates()
	{
		boolean anySelected = false;

		for (int x = 0; x < this.usersListModel.size(); x++)
		{
			SelectableUser user = (SelectableUser) this.usersListModel.get(x);

			if (user.getSelected())
			{
				anySelected = true;
				break;
			}
		}

		this.bulkDeleteButton.setDisabled(!anySelected);
	}

	/**
	 * CompareToBuilder treats null as less than any non-null value, so users without a username
	 * sort first here and last in the descending comparator.
	 */
	public static final Comparator<SelectableUser> USERNAME_ASC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
            return new CompareToBuilder().append(o1.getUsername(), o2.getUsername()).
                    toComparison();
        }
	};
	public static final Comparator<SelectableUser> USERNAME_DSC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
            return new CompareToBuilder().append(o2.getUsername(), o1.getUsername()).
                    toComparison();
        }
	};

	public static final Comparator<SelectableUser> EMAIL_ASC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
            return new CompareToBuilder().append(o1.getEmailAddress(), o2.getEmailAddress()).
                    toComparison();
        }
	};
	public static final Comparator<SelectableUser> EMAIL_DSC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
            return new CompareToBuilder().append(o2.getEmailAddress(), o1.getEmailAddress()).
                    toComparison();
        }
	};
	
	/**
	 * Types are compared by the text UserTypeConverter gives them, so the order follows that text
	 * rather than any internal type order.
	 */
	public static final Comparator<SelectableUser> TYPE_ASC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
            String t1 = UserTypeConverter.getString(o1.getUser());
            String t2 = UserTypeConverter.getString(o2.getUser());
            
            return new CompareToBuilder().append(t1, t2).toComparison();
        }
	};
	
	public static final Comparator<SelectableUser> TYPE_DSC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
            String t1 = UserTypeConverter.getString(o1.getUser());
            String t2 = UserTypeConverter.getString(o2.getUser());
            
            return new CompareToBuilder().append(t2, t1).toComparison();
        }
	};
	
	/**
	 * Ascending puts super users first and counts them as equal to each other; other users follow
	 * by group count. For example, a super user against a user with 3 groups returns -1.
	 */
	public static final Comparator<SelectableUser> GROUPS_ASC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
			if (!o1.isSuperUser() && o2.isSuperUser())
            {
                return 1;
            }
            if (o1.isSuperUser() && !o2.isSuperUser())
            {
                return -1;
            }
            if ((o1.isSuperUser()) && (o2.isSuperUser()))
            {
                return 0;
            }
            
            return Integer.valueOf(o1.getGroups().size()).compareTo(o2.getGroups().size());
        }
	};
	/**
	 * Reverses the ascending rules: super users come last, and the rest run from most to fewest
	 * groups.
	 */
	public static final Comparator<SelectableUser> GROUPS_DSC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
			if (!o1.isSuperUser() && o2.isSuperUser())
            {
                return -1;
            }
            if (o1.isSuperUser() && !o2.isSuperUser())
            {
                return 1;
            }
            if ((o1.isSuperUser()) && (o2.isSuperUser()))
            {
                return 0;
            }
            
            return Integer.valueOf(o2.getGroups().size()).compareTo(o1.getGroups().size());
        }
	};
	
	/**
	 * Users who aren't power users come first and count as equal to each other; power users
	 * follow, ordered by how many sub-users they have.
	 */
	public static final Comparator<SelectableUser> SUBUSERS_ASC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
			if (o1.isPowerUser() && !o2.isPowerUser())
            {
                return 1;
            }
            if (!o1.isPowerUser() && o2.isPowerUser())
            {
                return -1;
            }
            if ((!o1.isPowerUser()) && (!o2.isPowerUser()))
            {
                return 0;
            }
            
            return Integer.valueOf(o1.getSubUsers().size()).compareTo(o2.getSubUsers().size());
        }
	};
	/**
	 * Puts power users first with the largest sub-user count at the top, then everyone else.
	 */
	public static final Comparator<SelectableUser> SUBUSERS_DSC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
			if (o1.isPowerUser() && !o2.isPowerUser())
            {
                return -1;
            }
            if (!o1.isPowerUser() && o2.isPowerUser())
            {
                return 1;
            }
            if ((!o1.isPowerUser()) && (!o2.isPowerUser()))
            {
                return 0;
            }
            
            return Integer.valueOf(o2.getSubUsers().size()).compareTo(o1.getSubUsers().size());
        }
	};
	
	/**
	 * Ascending puts non-sub-users first, all equal, then sub users ordered by how many
	 * administrators they have.
	 */
	public static final Comparator<SelectableUser> ADMINS_ASC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
			if (o1.isSubUser() && !o2.isSubUser())
            {
                return 1;
            }
            if (!o1.isSubUser() && o2.isSubUser())
            {
                return -1;
            }
            if ((!o1.isSubUser()) && (!o2.isSubUser()))
            {
                return 0;
            }
            
            return Integer.valueOf(o1.getAdministrators().size()).compareTo(o2.getAdministrators().size());
        }
	};
	/**
	 * Reverses the ascending rules: sub users come first, from most to fewest administrators, and
	 * everyone else follows.
	 */
	public static final Comparator<SelectableUser> ADMINS_DSC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
			if (o1.isSubUser() && !o2.isSubUser())
            {
                return -1;
            }
            if (!o1.isSubUser() && o2.isSubUser())
            {
                return 1;
            }
            if ((!o1.isSubUser()) && (!o2.isSubUser()))
            {
                return 0;
            }
            
            return Integer.valueOf(o2.getAdministrators().size()).compareTo(o1.getAdministrators().size());
        }
	};
	
	/**
	 * Super users come first and count as equal; other users are ordered by a volume count that
	 * VolumeFacade looks up for both users on every comparison a sort makes.
	 */
	public static final Comparator<SelectableUser> VOLUMES_ASC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
			if (!o1.isSuperUser() && o2.isSuperUser())
            {
                return 1;
            }
            if (o1.isSuperUser() && !o2.isSuperUser())
            {
                return -1;
            }
            if ((o1.isSuperUser()) && (o2.isSuperUser()))
            {
                return 0;
            }
            
            Integer v1 = VolumeFacade.getVolumeCountForUser(o1.getUser());
            Integer v2 = VolumeFacade.getVolumeCountForUser(o2.getUser());
            return v1.compareTo(v2);
        }
	};
	/**
	 * Super users go last; the remaining users run from the highest volume count to the lowest.
	 */
	public static final Comparator<SelectableUser> VOLUMES_DSC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
			if (!o1.isSuperUser() && o2.isSuperUser())
            {
                return -1;
            }
            if (o1.isSuperUser() && !o2.isSuperUser())
            {
                return 1;
            }
            if ((o1.isSuperUser()) && (o2.isSuperUser()))
            {
                return 0;
            }
            
            Integer v1 = VolumeFacade.getVolumeCountForUser(o1.getUser());
            Integer v2 = VolumeFacade.getVolumeCountForUser(o2.getUser());
            return v2.compareTo(v1);
        }
	};

	/**
	 * Ascending puts super users first, then orders everyone else by how many agent permissions
	 * each holds.
	 */
	public static final Comparator<SelectableUser> AGENTS_ASC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
			if (o1.isSuperUser() && !o2.isSuperUser())
            {
                return -1;
            }
            if (!o1.isSuperUser() && o2.isSuperUser())
            {
                return 1;
            }
            if ((o1.isSuperUser()) && (o2.isSuperUser()))
            {
                return 0;
            }
            
            return Integer.valueOf(o1.getUserAgentPermissions().size()).compareTo(o2.getUserAgentPermissions().size());
        }
	};
	/**
	 * Super users go last; the rest run from the most agent permissions to the fewest.
	 */
	public static final Comparator<SelectableUser> AGENTS_DSC_COMPARATOR = new Comparator<SelectableUser>()
	{
		@Override
        public int compare(SelectableUser o1, SelectableUser o2)
        {
			if (o1.isSuperUser() && !o2.isSuperUser())
            {
                return 1;
            }
            if (!o1.isSuperUser() && o2.isSuperUser())
            {
                return -1;
            }
            if ((o1.isSuperUser()) && (o2.isSuperUser()))
            {
                return 0;
            }
            
            return Integer.valueOf(o2.getUserAgentPermissions().size()).compareTo(o1.getUserAgentPermissions().size());
        }
	};

}
