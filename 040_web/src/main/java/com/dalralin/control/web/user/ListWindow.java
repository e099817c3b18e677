/*
 * Drives the user list screen: the create, edit and delete hooks called by the generic list
 * window, plus enable and disable chains started from row buttons. Each long step shows a busy
 * message, then echoes an event to itself, so the message reaches the browser before the work
 * runs. Disabling a power user goes through a dialog and then optional queues of subusers and
 * policies. The queues are processed one item per echoed event and share disableWindow,
 * disableSelectableUser and the inherited bulkResultsWindow until the last step detaches them.
 */
package com.dalralin.control.web.user;

import com.dalralin.backup.server.facade.PasswordEncoder;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.Policy;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.Facade;
import com.dalralin.control.facade.FacadeUtil;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.MinimalController;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.BulkResultsWindow;
import com.dalralin.control.web.component.MinimalAbstractListWindow;
import com.dalralin.control.web.component.zul.sel.Menulistheader;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherException;
import com.dalralin.web.dispatcher.DispatcherFactory;

import java.util.LinkedList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;

public class ListWindow extends MinimalAbstractListWindow<SelectableUser, User, UUID> {

	private static final long serialVersionUID = 1L;

	protected Menulistheader selectUsernameColumn;

	protected Menulistheader selectNameColumn;

	protected Menulistheader selectEmailAddressColumn;

	protected Menulistheader selectUserTypeColumn;

	/**
	 * Supplies the create and edit windows and the list filter key used by this class.
	 */
	protected Controller controller = new Controller();

	/**
	 * Options dialog for disabling a power user; it is kept attached through the whole chain
	 * because later steps read its object id and checkboxes.
	 */
	protected DisableWindow disableWindow;

	/**
	 * Row passed to the subuser and policy setup steps; it is only assigned in the power-user
	 * branch of onClick$disableUser.
	 */
	private SelectableUser disableSelectableUser;

	/**
	 * Refuses to disable the session user. A non-power user is disabled directly with no dialog. A
	 * power user gets the options dialog, whose submit fires onDisable.
	 */
	public void onClick$disableUser(Event evt) {
		SelectableUser su = (SelectableUser) WebUtil.getRowBindingData(evt);
		if (SessionUtil.getCurrentUser().equals(su.getObject())) {
			WebUtil.showErrorBox("Messages.UI.you-cannot-disable-yourself");
		} else if (!su.isPowerUser()) {
			Events.echoEvent("onDisable", this, su);
		} else {
			// Detaches any earlier dialog first so only one options dialog hangs under this
			// window.
			if(disableWindow != null) {
				disableWindow.detach();
			}
			disableWindow = (DisableWindow) Executions.createComponents(new Controller().getDisableURL(), this, null);
			disableWindow.setObjectID(User.class, su.getId());
			disableSelectableUser = su;
			disableWindow.setSubmitEvent("onDisable");
			// Auto-detach is off so the dialog's choices survive its submit; the final step of
			// each chain detaches it explicitly.
			disableWindow.setAutoDetach(false);
			disableWindow.doHighlighted();
		}
	}

	/**
	 * The id comes from the event data on the direct path, otherwise from the dialog; with
	 * neither, the chain cannot continue and it throws.
	 */
	public void onDisable(Event event) {
		UUID id = null;
		if (event.getData() != null && event.getData() instanceof SelectableUser) {
			id = ((SelectableUser) event.getData()).getId();
		} else if (disableWindow != null) {
			id = disableWindow.getObjectID();
		}
		if(id == null) {
			throw new IllegalStateException("Event data is not SelectableUser and disable window object is not "
					+ "available");
		}
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling-user", id));
		Events.echoEvent("onDoDisable", this, id);
	}

	/**
	 * Disables the main user first. The subuser and policy options are used only when the dialog
	 * exists and refers to this same id, so a dialog left over for another user does not apply its
	 * choices.
	 */
	public void onDoDisable(Event evt){
		Clients.clearBusy();
		if(evt.getData() != null && evt.getData() instanceof UUID){
			UUID id = (UUID) evt.getData();
			boolean disablePolicies = false;
			boolean disableSubusers = false;
			if (disableWindow != null) {
				if (disableWindow.getObjectID().equals(id)) {
					disablePolicies = disableWindow.getDisablePolicies();
					disableSubusers = disableWindow.getDisableSubusers();
				}
			}
			User user = UserFacade.getInstance().findById(id);
			if(user != null) {
				try {
					user.setEnabled(false);
					UserFacade.getInstance().merge(user);
					logger.info("Messages.UI.successfully-disabled-user", user.getUsername());
					// With any option set, a hidden results window is prepared to collect per-item
					// errors; it is only shown at the end if something failed.
					if (disablePolicies || disableSubusers) {
						bulkResultsWindow = (BulkResultsWindow) Executions.createComponents("/Includes/bulk-results.zul", this, null);
						bulkResultsWindow.setResultsImage("users");
						bulkResultsWindow.setResultsCaption("Messages.UI.disable-user-results");
						bulkResultsWindow.setResultsAction("Labels.UI.disable-user");
						bulkResultsWindow.setResultsName("Labels.UI.name");
						bulkResultsWindow.setVisible(false);
						bulkResultsWindow.addEntityCount();
						// Subusers are handled before policies; the subuser chain moves on to
						// policies later if that option is also checked.
						Events.echoEvent(disableSubusers ? "onDisableSubusersSetup" : "onDisablePoliciesSetup", this, disableSelectableUser);
					} else {
						if(disableWindow != null) {
							disableWindow.detach();
							disableWindow = null;
						}
						WebUtil.showSuccessBox("Messages.UI.successfully-disabled-user", user.getUsername());
					}
				} catch(UserException e) {
					WebUtil.showErrorBox(e, "Messages.UI.could-not-disable-user", user.getUsername());
				}
			} else {
				WebUtil.showErrorBox("Messages.VALIDATION.user-not-found", id);
			}
		} else {
			throw new IllegalStateException("Event data is not UUID");
		}
	}

	/**
	 * Copies the subusers into a LinkedList used as a queue by the following steps; an empty list
	 * skips straight to policies or finishes.
	 */
	public void onDisableSubusersSetup(Event event) {
		SelectableUser su = (SelectableUser) event.getData();
		LinkedList<User> subusers = new LinkedList<User>(su.getSubUsers());
		if (subusers.size() > 0) {
			Events.echoEvent("onDisableSubusers", this, subusers);
		} else {
			if (disableWindow.getDisablePolicies()) {
				Events.echoEvent("onDisablePoliciesSetup", this, su);
			} else {
				// Nothing else to disable, so the unused results window is dropped and a plain
				// success box is shown.
				bulkResultsWindow.detach();
				bulkResultsWindow = null;
				WebUtil.showSuccessBox("Messages.UI.successfully-disabled-user", su.getUsername());
			}
		}
	}

	/**
	 * element() needs a non-empty list; both callers echo here only after checking the queue is
	 * not empty.
	 */
	public void onDisableSubusers(Event event) {
		LinkedList<User> subusers = (LinkedList<User>) event.getData();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling-user",
				subusers.element().getUsername()));
		Events.echoEvent("onDoDisableSubusers", this, subusers);
	}

	/**
	 * Pops one subuser per call and re-reads it, so three subusers take three echo round trips.
	 * Users that are already disabled are skipped without a merge.
	 */
	public void onDoDisableSubusers(Event event) {
		Clients.clearBusy();
		LinkedList<User> subusers = (LinkedList<User>) event.getData();
		User u = subusers.pop();
		User user = UserFacade.getInstance().findById(u.getId());
		if (user != null) {
			try {
				if (user.isEnabled()) {
					user.setEnabled(false);
					UserFacade.getInstance().merge(user);
					logger.info("Messages.UI.successfully-disabled-user", user.getUsername());
				}
			} catch (UserException e) {
				bulkResultsWindow.addError(u.getUsername(), e.getMessage(), "user");
				// The error count is added once, on the first failure, so hasErrorCount works as a
				// flag; later failures only append rows.
				if (!bulkResultsWindow.hasErrorCount()) {
					bulkResultsWindow.addErrorCount();
				}
			}
		} else {
			bulkResultsWindow.addError(u.getUsername(), ELFunctions.getMessage("Messages.VALIDATION.user-not-found"),
					"user");
			if (!bulkResultsWindow.hasErrorCount()) {
				bulkResultsWindow.addErrorCount();
			}
		}
		if (!subusers.isEmpty()) {
			Events.echoEvent("onDisableSubusers", this, subusers);
		} else {
			if (disableWindow.getDisablePolicies()) {
				Events.echoEvent("onDisablePoliciesSetup", this, disableSelectableUser);
			} else {
				// The user is looked up again by the dialog id for the success message; if it is
				// gone, the raw id is shown instead.
				UUID userId = disableWindow.getObjectID();
				user = UserFacade.getInstance().findById(userId);
				disableWindow.detach();
				disableWindow = null;
				if (bulkResultsWindow.hasErrorCount()) {
					bulkResultsWindow.display();
				} else {
					bulkResultsWindow.detach();
					bulkResultsWindow = null;
					WebUtil.showSuccessBox("Messages.UI.successfully-disabled-user", user != null ? user.getUsername()
							: userId);
				}
			}
		}
	}

	/**
	 * Gathers every policy of every disk safe belonging to each agent the user has a permission
	 * on, in that order, into one queue.
	 */
	public void onDisablePoliciesSetup(Event event) {
		SelectableUser su = (SelectableUser) event.getData();
		LinkedList<Policy> policies = new LinkedList<Policy>();
		LinkedList<UserAgentPermission> uaps = new LinkedList<UserAgentPermission>(su.getAgents());
		for (UserAgentPermission uap : uaps) {
			for (DiskSafe ds : DiskSafeFacade.getDiskSafesForAgent(uap.getAgent())) {
				policies.addAll(PolicyFacade.getPoliciesForDiskSafe(ds));
			}
		}
		if (policies.size() > 0) {
			Events.echoEvent("onDisablePolicies", this, policies);
		} else {
			disableWindow.detach();
			disableWindow = null;
			// With no policies to disable, the results window is shown only if it holds an entity
			// count; otherwise it is dropped and success is reported.
			if (bulkResultsWindow.getEntityCount() > 0) {
				bulkResultsWindow.display();
			} else {
				bulkResultsWindow.detach();
				bulkResultsWindow = null;
				WebUtil.showSuccessBox("Messages.UI.successfully-disabled-user", su.getUsername());
			}
		}
	}

	public void onDisablePolicies(Event event) {
		LinkedList<Policy> policies = (LinkedList<Policy>) event.getData();
		// Shows the name of the policy at the head of the queue; callers only echo here with a
		// non-empty queue.
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling-policy", policies.element().getName()));
		Events.echoEvent("onDoDisablePolicies", this, policies);
	}

	/**
	 * Pops one policy per call and sends a disable request holding only its id and its CDP's id to
	 * the DCC dispatcher. A dispatcher failure is recorded and the loop continues with the next
	 * policy.
	 */
	public void onDoDisablePolicies(Event event) {
		Clients.clearBusy();
		LinkedList<Policy> policies = (LinkedList<Policy>) event.getData();
		Policy p = policies.pop();
		try {
			com.dalralin.web.dispatcher.pojo.Policy rpcPolicy = new com.dalralin.web.dispatcher.pojo.Policy();
			rpcPolicy.setUUID(p.getId());
			rpcPolicy.setCdpId(p.getCdp().getId());
			Dispatcher d = DispatcherFactory.dispatcher(Dispatcher.Application.DCC);
			d.disablePolicy(rpcPolicy);
		} catch (DispatcherException e) {
			bulkResultsWindow.addError(p.getName(), e.getMessage(), "data-protection-policy");
			if(!bulkResultsWindow.hasErrorCount()) {
				bulkResultsWindow.addErrorCount();
			}
		}
		if (!policies.isEmpty()) {
			Events.echoEvent("onDisablePolicies", this, policies);
		} else {
			// After the last policy, the dialog is closed. The results are displayed only if any
			// subuser or policy failed; otherwise a success box names the user.
			UUID userId = disableWindow.getObjectID();
			User user = UserFacade.getInstance().findById(userId);
			disableWindow.detach();
			disableWindow = null;
			if (bulkResultsWindow.hasErrorCount()) {
				bulkResultsWindow.display();
			} else {
				bulkResultsWindow.detach();
				bulkResultsWindow = null;
				WebUtil.showSuccessBox("Messages.UI.successfully-disabled-user", user != null ? user.getUsername()
						: userId);
			}
		}
	}

	public void onClick$enableUser(Event evt) {
		SelectableUser su = (SelectableUser) WebUtil.getRowBindingData(evt);
		Events.echoEvent("onEnable", this, su);
	}

	/**
	 * Shows the busy message first, then echoes onDoEnable so the message appears before the
	 * database work.
	 */
	public void onEnable(Event event) {
		SelectableUser su = (SelectableUser) event.getData();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.enabling-user", su.getUsername()));
		Events.echoEvent("onDoEnable", this, su);
	}

	/**
	 * Re-reads the user by id and sets enabled to true with no dialog or cascade to subusers or
	 * policies. A missing user or failed merge shows an error box.
	 */
	public void onDoEnable(Event evt){
		Clients.clearBusy();
		if(evt.getData() != null && evt.getData() instanceof SelectableUser){
			SelectableUser su = (SelectableUser) evt.getData();
			User user = UserFacade.getInstance().findById(su.getId());
			if(user != null){
				try {
					user.setEnabled(true);
					UserFacade.getInstance().merge(user);
					logger.info("Messages.UI.successfully-enabled-user", su.getUsername());
					WebUtil.showSuccessBox("Messages.UI.successfully-enabled-user", su.getUsername());
				} catch(UserException e) {
					WebUtil.showErrorBox(e, "Messages.UI.could-not-enable-user", su.getUsername());
				}
			} else {
				WebUtil.showErrorBox("Messages.VALIDATION.user-not-found", su.getUsername());
			}
		}else{
			throw new IllegalStateException("Event data is not SelectableUser");
		}
	}

	@Override
	protected MinimalController<SelectableUser, User, UUID> getController() {
		return this.controller;
	}

	@Override
	protected String getEventQueueName() {
		return "userEventQueue";
	}

	@Override
	protected String getCreateEventName() {
		return "onUserCreated";
	}

	@Override
	protected String getDeleteEventName() {
		return "onUserDeleted";
	}

	@Override
	protected String getUpdateEventName() {
		return "onUserUpdated";
	}

	@Override
	protected String getFilterEventName() {
		return "onUserFilterChanged";
	}

	@Override
	protected String getDefaultSortProperty() {
		return "userName";
	}

	@Override
	protected QueryOrderByType getDefaultSortOrder() {
		return QueryOrderByType.ASCENDING;
	}

	@Override
	protected String getFilterKey() {
		// Takes the filter key from the controller, so the list and controller share one session
		// key.
		return getController().getListFilterParamKey();
	}

	@Override
	protected String getPagerKey() {
		return "usersPerPage";
	}

	@Override
	protected List<Menulistheader> getSortedMenulistheaders() {
		List<Menulistheader> menulistHeaders = new LinkedList<Menulistheader>();
		menulistHeaders.add(selectUsernameColumn);
		menulistHeaders.add(selectNameColumn);
		menulistHeaders.add(selectEmailAddressColumn);
		menulistHeaders.add(selectUserTypeColumn);
		return menulistHeaders;
	}

	@Override
	protected void setBulkDeleteValues(BulkResultsWindow bulkResultsWindow) {
		bulkResultsWindow.setResultsImage("user");
		bulkResultsWindow.setResultsAction("Messages.UI.deleting-users");
		bulkResultsWindow.setResultsName("Labels.UI.user");
	}

	@Override
	protected void setBulkEditValues(BulkResultsWindow bulkResultsWindow) {
		throw new RuntimeException("Not Implemented");
	}

	/**
	 * Builds a new User from the create window, encoding the password with a null salt. A power
	 * user receives the chosen subusers. A sub user receives the chosen administrators, and when
	 * the session user is a power user, that user is added as an administrator and gets the new
	 * user in its own subuser set. Returns true on success, or false after showing the error.
	 */
	@Override
	protected boolean performCreateAction() {
		CreateWindow createWindow = (CreateWindow) controller.getCreateWindow();
		User obj = new User();
		obj.setUsername(createWindow.getUsername());
		obj.setPassword(new PasswordEncoder().encodePassword(createWindow.getPassword(), null));
		obj.setName(createWindow.getName());
		obj.setEmailAddress(createWindow.getEmailAddress());
		obj.setUserType(createWindow.getUserType());
		obj.getGroups().addAll(createWindow.getGroups());
		if (obj.isPowerUser()) {
			obj.getSubUsers().addAll(createWindow.getSubUsers());
		} else if (obj.isSubUser()) {
			obj.getAdministrators().addAll(createWindow.getAdministrators());
			User currentUser = SessionUtil.getCurrentUser();
			if (SessionUtil.isPowerUser() && !obj.getAdministrators().contains(currentUser)) {
				obj.getAdministrators().add(currentUser);
			}
			if (SessionUtil.isPowerUser() && !SessionUtil.getCurrentUser().getSubUsers().contains(obj)) {
				SessionUtil.getCurrentUser().getSubUsers().add(obj);
			}
		}

		@SuppressWarnings("unchecked")
		Facade<User, UUID> facade = (Facade<User, UUID>) FacadeUtil.getFacade(User.class);
		try {
			facade.create(obj);
			return true;
		} catch(LocalizedException e) {
			WebUtil.showErrorBox(e, "Messages.UI.could-not-create-user", obj.getUsername());
			return false;
		}
	}

	/**
	 * Deleting the session user is refused with an error box instead of calling the facade.
	 */
	@Override
	protected void performDeleteAction(User pojo) {
		User currentUser = SessionUtil.getCurrentUser();
		if (pojo.equals(currentUser)) {
			WebUtil.showErrorBox("Messages.UI.user-can-not-delete-himself");
			return;
		}
		@SuppressWarnings("unchecked")
		Facade<User, UUID> facade = (Facade<User, UUID>) FacadeUtil.getFacade(User.class);
		try {
			facade.remove(pojo);
		} catch(LocalizedException e) {
			WebUtil.showErrorBox(e, "Messages.UI.could-not-delete-user", pojo.getUsername());
		}
	}

	/**
	 * Bulk variant: failures become rows in the results window instead of dialogs, so the bulk run
	 * can go on to the next user.
	 */
	@Override
	protected void performBulkDeleteAction(User pojo) {
		User currentUser = SessionUtil.getCurrentUser();
		if (pojo.equals(currentUser)) {
			bulkResultsWindow.addError(pojo.getUsername(), ELFunctions.getMessage("Messages.UI.user-can-not-delete-himself"), "error");
			bulkResultsWindow.addErrorCount();
			return;
		}
		@SuppressWarnings("unchecked")
		Facade<User, UUID> facade = (Facade<User, UUID>) FacadeUtil.getFacade(User.class);
		try {
			facade.remove(pojo);
		} catch(LocalizedException e) {
			debug.error(e);
			bulkResultsWindow.addError(pojo.getUsername(),
					ELFunctions.getMessageWithParams(e.getMsgKey(), (Object[]) e.getVarArgs()),
					"disabled");
			bulkResultsWindow.addErrorCount();
		}
	}

	/**
	 * Copies the edit window fields onto the existing User, then clears groups, administrators and
	 * subusers and refills them by type. A user changed to a sub user therefore loses its groups
	 * and subusers, and any other type ends with all three sets empty.
	 */
	@Override
	protected boolean performEditAction(User obj) {
		EditWindow editWindow = (EditWindow) controller.getEditWindow();
		obj.setUsername(editWindow.getUsername());
		obj.setName(editWindow.getName());
		obj.setEmailAddress(editWindow.getEmailAddress());
		// An empty field also leaves the stored password untouched; any other value is encoded
		// with a null salt like on create.
		String password = editWindow.getPassword();
		// A placeholder password is present when it was left unchanged, ignore it
		if (!password.isEmpty() && !password.equals("n5iq2!e)ap92Go#n")) {
			obj.setPassword(new PasswordEncoder().encodePassword(password, null));
		}
		obj.setUserType(editWindow.getUserType());
		obj.getGroups().clear();
		obj.getAdministrators().clear();
		obj.getSubUsers().clear();

		if (obj.isPowerUser()) {
			obj.getGroups().addAll(editWindow.getGroups());
			obj.getSubUsers().addAll(editWindow.getSubUsers());
		} else if (obj.isSubUser()) {
			obj.getAdministrators().addAll(editWindow.getAdministrators());
		}

		@SuppressWarnings("unchecked")
		Facade<User, UUID> facade = (Facade<User, UUID>) FacadeUtil.getFacade(User.class);
		try {
			facade.merge(obj);
			return true;
		} catch(LocalizedException e) {
			WebUtil.showErrorBox(e, "Messages.UI.could-not-save-changes-to-user", obj.getId());
			return false;
		}
	}

	@Override
	protected void performBulkEditAction(User pojo) {
		throw new RuntimeException("Not Implemented");
	}

	/**
	 * The list query is limited by parameters built from the session user.
	 */
	@Override
	protected List<QueryParameter<?>> getPermissionQueryList() {
		return UserFacade.getInstance().buildUserQueryParametersForUser(SessionUtil.getCurrentUser());
	}
}
