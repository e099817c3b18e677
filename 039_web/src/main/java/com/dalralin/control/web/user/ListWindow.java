/*
 * Drives the user-management list: it loads users into a bound list model, keeps that model in
 * step with user events, and runs the edit, enable, disable, delete and bulk-delete actions on its
 * rows. Super users page through the user store, while everyone else gets the full list of users
 * they can access, filtered and sorted in memory. Checked rows are tracked by record ID in
 * selectedIDs, so selections survive paging and drive the bulk-delete button. Slow actions show a
 * busy message and echo an onDo... event, so the message appears before the work starts.
 * Multi-item work is chained one item per echo round trip, with the queue carried in the event
 * data.
 */
package com.dalralin.control.web.user;

import com.dalralin.backup.server.facade.PasswordEncoder;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.Policy;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.task.TaskException;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.ObjectIDTree;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.BulkResultsWindow;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.component.GenericSelectedObjectWindow;
import com.dalralin.control.web.component.zul.sel.Listbox;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.Filter;
import com.dalralin.control.web.filter.StringFilter;
import com.dalralin.control.web.filter.StringFilterType;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.control.web.user.Controller.SelectableUser;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherException;
import com.dalralin.web.dispatcher.DispatcherFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listhead;
import org.zkoss.zul.Listheader;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Paging;

/**
 * Methods named event$componentId are bound by the wiring in afterCompose. Dialogs are created as
 * children of this window and report back by posting the plain event names handled here, such as
 * onEdit, onDisable and onDelete.
 */
public class ListWindow extends GenericAbstractListWindow implements AfterCompose {
  static final long serialVersionUID = 1;

  /**
   * Upper limit handed to the inherited page-size helpers, together with the default page size and
   * the key "usersPerPage".
   */
  private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 100;

  private static final int DEFAULT_ITEMS_PER_PAGE = 10;

  private static final String RESULTS_PER_PAGE_KEY = "usersPerPage";

  /**
   * Set by Components.wireVariables from the component with the same ID. The same applies to the
   * other component fields below.
   */
  protected Listbox usersListbox;

  protected Paging listPager;

  protected Intbox itemsPerPage;

  protected Checkbox checkAllCheckbox;

  protected String sortedColumn;

  protected String sortedDirection;

  protected Button bulkDeleteButton;

  /**
   * Each dialog field holds at most one open dialog. It is set when the dialog is created, and
   * cleared when the dialog is detached so the null checks in the handlers can tell whether a
   * dialog is open.
   */
  protected EditWindow editWindow;

  protected GenericSelectedObjectWindow<SelectableUser> deleteWindow;

  protected SelectedUsersWindow bulkDeleteWindow;

  protected DisableWindow disableWindow;

  protected BulkResultsWindow disableUserResultsWindow;

  protected BulkResultsWindow bulkResultsWindow;

  /**
   * Rows currently shown in the listbox, exposed through getUsersModel. Rows are replaced with
   * set(index, row) rather than mutated in place, so the bound listbox redraws them.
   */
  protected final BindingListModelList<SelectableUser> usersListModel =
      new BindingListModelList<SelectableUser>(new ArrayList<SelectableUser>(), false);

  /**
   * Record IDs of checked users, one bit per ID. Unlike the per-row selected flags, it spans every
   * page, so it is the source of truth for bulk delete and for the button state.
   */
  protected ObjectIDTree selectedIDs;

  /**
   * Sizes the selection tree from 0 to the current highest user record ID plus 100, so every
   * existing record ID fits.
   */
  private void initExtentTree() {
    long maxUsers = UserFacade.getMaxUserRecID();
    selectedIDs = new ObjectIDTree(0, maxUsers + 100);
  }

  @SuppressWarnings("unchecked")
  public void afterCompose() {
    // Fills the component fields and registers the onXxx$id handler forwards. Both must happen
    // before the pager, the item box or the listbox is touched below.
    Components.wireVariables(this, this);
    Components.addForwards(this, this);
    initExtentTree();
    // The page size is loaded before the first model update, because updateUsersListModel reads
    // itemsPerPage to work out the slice to fetch.
    loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
        DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
    updateUsersListModel();
    // Application-scoped queue, so create, update and delete events published from any session
    // reach this list.
    EventQueue<Event> usEvtQueue = EventQueues.lookup("userEventQueue", "application", true);
    usEvtQueue.subscribe(new EventListener() {
      public void onEvent(Event event) throws Exception {
        String eventName = event.getName();
        if (eventName.equals("onUserCreated")) {
          onUserCreated(event);
        } else if (eventName.equals("onUserUpdated")) {
          onUserUpdated(event);
        } else if (eventName.equals("onUserDeleted")) {
          onUserDeleted(event);
        }
      }
    });

    // Session-scoped queue, so only filter changes made in this session cause a reload.
    EventQueue<Event> usLocalEvtQueue = EventQueues.lookup("userEventQueue", "session", true);
    usLocalEvtQueue.subscribe(new EventListener() {
      public void onEvent(Event event) throws Exception {
        String eventName = event.getName();
        if (eventName.equals("onUserFilterChanged")) {
          updateUsersListModel();
        }
      }
    });

    // Ensure we query the initial user list
    Events.postEvent("onOK", itemsPerPage, null);
  }

  public ListModelList<SelectableUser> getUsersModel() {
    return usersListModel;
  }

  /**
   * Opens the edit dialog for the clicked row, detaching any earlier edit dialog first so only one
   * exists. The dialog gets a new SelectableUser wrapper around the row's User.
   */
  public void onClick$editUser(Event event) {
    SelectableUser user = (SelectableUser) WebUtil.getRowBindingData(event);
    if (editWindow != null) {
      editWindow.detach();
      editWindow = null;
    }
    editWindow = (EditWindow) Executions.createComponents("/User/edit.zul", this, null);
    editWindow.setUser(new SelectableUser(user.getUser()));
    editWindow.doHighlighted();
  }

  /**
   * validate runs before the busy message and the echoed save. If it throws, onDoEdit is never
   * reached and the dialog stays open.
   */
  public void onEdit(Event evt) {
    if (editWindow == null) {
      throw new IllegalStateException("EditWindow object is not available");
    }
    editWindow.validate();
    Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
    Events.echoEvent("onDoEdit", this, null);
  }

  /**
   * Saves the dialog values onto a freshly loaded User, merges it, then places the result in the
   * model the same way onUserUpdated does.
   */
  public void onDoEdit(Event evt) {
    Clients.clearBusy();
    if (editWindow == null) {
      throw new IllegalStateException("EditWindow object is not available");
    }
    User user = UserFacade.getUserById(editWindow.getUser().getId());
    user.setUsername(editWindow.getUsername());
    user.setName(editWindow.getName());
    user.setEmailAddress(editWindow.getEmailAddress());
    String newPassword = editWindow.getPassword();
    // A new password is encoded and stored only when the field is neither empty nor equal to the
    // fixed string compared here. Otherwise the stored password is kept.
    if (!newPassword.equals("") && !newPassword.equals("n5iq2!e)ap92Go#n")) {
      PasswordEncoder encoder = new PasswordEncoder();
      user.setPassword(encoder.encodePassword(newPassword, null));
    }
    user.setUserType(editWindow.getUserType());
    // All three relation sets are cleared and then refilled according to the newly set type. Power
    // users get groups and sub-users, sub-users get administrators, and any other type is saved
    // with all three sets empty.
    user.getGroups().clear();
    user.getAdministrators().clear();
    user.getSubUsers().clear();
    if (user.isPowerUser()) {
      user.getGroups().addAll(editWindow.getGroups());
      user.getSubUsers().addAll(editWindow.getSubUsers());
    } else if (user.isSubUser()) {
      user.getAdministrators().addAll(editWindow.getAdministrators());
    }

    try {
      SelectableUser merged = new SelectableUser(UserFacade.mergeUser(user));
      UserListFilter filter =
          (UserListFilter) getAttribute("usersListFilter", 4);
      // With no filter every saved user counts as matching. A match replaces an existing row or
      // appends a new one, and a mismatch removes the row, so an edit can make a user leave the
      // filtered list.
      boolean matched = (filter == null || filter.matches(merged));
      if (matched) {
        if (usersListModel.contains(merged)) {
          usersListModel.set(usersListModel.indexOf(merged), merged);
        } else {
          usersListModel.add(merged);
        }
      } else {
        if (usersListModel.contains(merged)) {
          usersListModel.remove(merged);
        }
      }
      // The dialog is detached only after a successful merge. On UserException it stays open so
      // the values can be corrected.
      WebUtil.showSuccessBox("Messages.UI.successfully-saved-changed-to-user", user.getUsername());
      editWindow.detach();
      editWindow = null;
    } catch (UserException e) {
      showErrorBox(e, "Messages.UI.could-not-save-changes-to-user", user.getUsername());
    }

  }

  /**
   * Refuses to disable the logged-in user. Non-power users are disabled straight away with the row
   * as event data. Power users first get the disable dialog, which offers cascading to sub-users
   * and policies.
   */
  public void onClick$disableUser(Event event) {
    SelectableUser user = (SelectableUser) WebUtil.getRowBindingData(event);
    User currentUser = SessionUtil.getCurrentUser();
    if (currentUser.equals(user.getUser())) {
      showErrorBox("Messages.UI.you-cannot-disable-yourself");
    } else {
      if (!user.isPowerUser()) {
        Events.echoEvent("onDisable", this, user);
      } else {
        if (disableWindow != null) {
          disableWindow.detach();
        }
        disableWindow = (DisableWindow) Executions.createComponents("/User/disable.zul", this, null);
        disableWindow.setSelectedObject(user);
        disableWindow.setSubmitEvent("onDisable");
        // Auto-detach is turned off because the later steps of the chain still read the dialog's
        // selected user and options. The chain detaches it when it finishes.
        disableWindow.setAutoDetach(false);
        disableWindow.doHighlighted();
      }
    }    
  }

  /**
   * Takes the user from the event data when present (the direct path), otherwise from the open
   * disable dialog (the dialog path), then echoes onDoDisable with that user.
   */
  public void onDisable(Event event) {
    SelectableUser user;
    if (event.getData() != null && event.getData() instanceof SelectableUser) {
      user = (SelectableUser) event.getData();
    } else if (disableWindow != null) {
      user = (SelectableUser) disableWindow.getSelectedObject();
    } else {
      throw new IllegalStateException("Event data is not SelectableUser and " +
              "disable window object is not available");
    }
    Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling-user", user.getUsername()));
    Events.echoEvent("onDoDisable", this, user);
  }

  /**
   * Disables the user itself, then either finishes or starts the cascade. Both cascade flags stay
   * false when no dialog is open, which ends the flow after the single user.
   */
  public void onDoDisable(Event event) {
    Clients.clearBusy();
    if (event.getData() != null && event.getData() instanceof SelectableUser) {
      SelectableUser user = (SelectableUser) event.getData();
      boolean disablePolicies = false;
      boolean disableSubusers = false;
      if (disableWindow != null) {
        // The dialog's user must be the one being disabled, otherwise the options read below would
        // apply to a different user.
        if (!disableWindow.getSelectedObject().equals(user)) {
          throw new IllegalStateException("Disable window user does not match event data user");
        } else {
          disablePolicies = disableWindow.getDisablePolicies();
          disableSubusers = disableWindow.getDisableSubusers();
        }
      }
      User updatedUser = UserFacade.getUserById(user.getId());

      if (updatedUser != null) {
        try {
          updatedUser.setEnabled(false);
          UserFacade.mergeUser(updatedUser);
          logger.info("Messages.UI.successfully-disabled-user", user.getUsername());
          if (!disablePolicies && !disableSubusers) {
            if (disableWindow != null) {
              disableWindow.detach();
              disableWindow = null;
            }
            WebUtil.showSuccessBox("Messages.UI.successfully-disabled-user", user.getUsername());
          } else {
            // The results window stays hidden while the cascade runs. It counts the main user as
            // one entity, and it is shown at the end only if errors were recorded.
            disableUserResultsWindow =
              (BulkResultsWindow) Executions.createComponents("/Includes/bulk-results.zul", this, null);
            disableUserResultsWindow.setResultsImage("users");
            disableUserResultsWindow.setResultsCaption("Messages.UI.disable-user-results");
            disableUserResultsWindow.setResultsAction("Labels.UI.disable-user");
            disableUserResultsWindow.setResultsName("Labels.UI.name");
            disableUserResultsWindow.setVisible(false);
            disableUserResultsWindow.addEntityCount();
            // Sub-users are handled before policies. When both options are set, the sub-user chain
            // hands over to onDisablePoliciesSetup after its last item.
            Events.echoEvent(disableSubusers ? "onDisableSubusersSetup" : "onDisablePoliciesSetup", this, user);
          }
        } catch (UserException ex) {
          showErrorBox(ex, "Messages.UI.could-not-disable-user", user.getUsername());
        }
      } else {
        showErrorBox("Messages.VALIDATION.user-not-found", user.getUsername());
      }
    } else {
      throw new IllegalStateException("Event data is not SelectableUser");
    }
  }

  /**
   * Copies the sub-users into a LinkedList that acts as a work queue passed between echo events.
   * With no sub-users it moves straight on to policies, or finishes with a success box.
   */
  public void onDisableSubusersSetup(Event event) {
    SelectableUser user = (SelectableUser) event.getData();
    LinkedList<User> subusers = new LinkedList<User>(user.getSubUsers());
    if (subusers.size() > 0) {
      Events.echoEvent("onDisableSubusers", this, subusers);
    } else {
      if (disableWindow.getDisablePolicies()) {
        Events.echoEvent("onDisablePoliciesSetup", this, user);
      } else {
        disableUserResultsWindow.detach();
        disableUserResultsWindow = null;
        WebUtil.showSuccessBox("Messages.UI.successfully-disabled-user", user.getUsername());
      }
    }
  }

  /**
   * element() peeks at the head of the queue only to name it in the busy message. The item is
   * removed in onDoDisableSubusers.
   */
  public void onDisableSubusers(Event event) {
    LinkedList<User> subusers = (LinkedList<User>) event.getData();
    Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling-user",
            subusers.element().getUsername()));
    Events.echoEvent("onDoDisableSubusers", this, subusers);
  }

  /**
   * Pops one sub-user per round trip, so 3 sub-users take 3 onDisableSubusers and
   * onDoDisableSubusers pairs. A sub-user that is already disabled is not merged again.
   */
  public void onDoDisableSubusers(Event event) {
    Clients.clearBusy();
    LinkedList<User> subusers = (LinkedList<User>) event.getData();
    User subuser = subusers.pop();
    User updatedUser = UserFacade.getUserById(subuser.getId());

    if (updatedUser != null) {
      try {
        if (updatedUser.isEnabled()) {
          updatedUser.setEnabled(false);
          UserFacade.mergeUser(updatedUser);
          logger.info("Messages.UI.successfully-disabled-user", updatedUser.getUsername());
        }
      } catch (UserException ex) {
        disableUserResultsWindow.addError(subuser.getUsername(),
            ex.getMessage(), "user");
        // addErrorCount is called only while hasErrorCount reports false, which makes the error
        // count serve as a yes/no flag for the run.
        if (!disableUserResultsWindow.hasErrorCount()) {
          disableUserResultsWindow.addErrorCount();
        }
      }
    } else {
      disableUserResultsWindow.addError(subuser.getUsername(),
          ELFunctions.getMessage("Messages.VALIDATION.user-not-found"), "user");
      if (!disableUserResultsWindow.hasErrorCount()) {
        disableUserResultsWindow.addErrorCount();
      }
    }

    if (!subusers.isEmpty()) {
      Events.echoEvent("onDisableSubusers", this, subusers);
    } else {
      // With the queue empty, the chain either continues to policies for the dialog's user or
      // closes both windows. The results window is shown only if an error was recorded.
      if (disableWindow.getDisablePolicies()) {
        Events.echoEvent("onDisablePoliciesSetup", this, disableWindow.getSelectedObject());
      } else {
        String userName = disableWindow.getSelectedObject().getUsername();
        disableWindow.detach();
        disableWindow = null;
        if (disableUserResultsWindow.hasErrorCount()) {
          disableUserResultsWindow.display();
        } else {
          disableUserResultsWindow.detach();
          disableUserResultsWindow = null;
          WebUtil.showSuccessBox("Messages.UI.successfully-disabled-user", userName);
        }
      }
    }
  }

  /**
   * Collects every policy of every disk safe of every agent on which the user holds a permission,
   * then queues them for disabling. With none found it closes the dialog and either shows the
   * results or a success box.
   */
  public void onDisablePoliciesSetup(Event event) {
    SelectableUser user = (SelectableUser) event.getData();
    LinkedList<Policy> policies = new LinkedList<Policy>();
    LinkedList<UserAgentPermission> uaps = new LinkedList<UserAgentPermission>(user.getAgents());
    for (UserAgentPermission uap : uaps) {
      for (DiskSafe diskSafe : DiskSafeFacade.getDiskSafesForAgent(uap.getAgent())) {
        policies.addAll(PolicyFacade.getPoliciesForDiskSafe(diskSafe));
      }
    }
    if (policies.size() > 0) {
      Events.echoEvent("onDisablePolicies", this, policies);
    } else {
      disableWindow.detach();
      disableWindow = null;
      if (disableUserResultsWindow.getEntityCount() > 0) {
        disableUserResultsWindow.display();
      } else {
        disableUserResultsWindow.detach();
        disableUserResultsWindow = null;
        WebUtil.showSuccessBox("Messages.UI.successfully-disabled-user", user.getUsername());
      }
    }
  }

  /**
   * Peeks at the head policy to name it in the busy message, then echoes onDoDisablePolicies to do
   * the work.
   */
  public void onDisablePolicies(Event event) {
    LinkedList<Policy> policies = (LinkedList<Policy>) event.getData();
    Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling-policy",
            policies.element().getName()));
    Events.echoEvent("onDoDisablePolicies", this, policies);
  }

  /**
   * Pops one policy per round trip and asks the DCC dispatcher to disable it. A
   * DispatcherException records an error and the chain continues with the next policy.
   */
  public void onDoDisablePolicies(Event event) {
    Clients.clearBusy();
    LinkedList<Policy> policies = (LinkedList<Policy>) event.getData();
    Policy policy = policies.pop();
    try {
      // The dispatcher's own Policy type takes the local policy ID as its UUID, together with its
      // CDP ID.
      com.dalralin.web.dispatcher.pojo.Policy dispatcherPolicy =
          new com.dalralin.web.dispatcher.pojo.Policy();
      dispatcherPolicy.setUUID(policy.getId());
      dispatcherPolicy.setCdpId(policy.getCdp().getId());
      Dispatcher dispatcher = DispatcherFactory.dispatcher(Dispatcher.Application.DCC);
      dispatcher.disablePolicy(dispatcherPolicy);
    } catch (DispatcherException ex) {
      disableUserResultsWindow.addError(policy.getName(), ex.getMessage(),
          "data-protection-policy");
      if (!disableUserResultsWindow.hasErrorCount()) {
        disableUserResultsWindow.addErrorCount();
      }
    }

    if (!policies.isEmpty()) {
      Events.echoEvent("onDisablePolicies", this, policies);
    } else {
      String userName = disableWindow.getSelectedObject().getUsername();
      disableWindow.detach();
      disableWindow = null;
      if (disableUserResultsWindow.hasErrorCount()) {
        disableUserResultsWindow.display();
      } else {
        disableUserResultsWindow.detach();
        disableUserResultsWindow = null;
        WebUtil.showSuccessBox("Messages.UI.successfully-disabled-user", userName);
      }
    }
  }

  /**
   * Enabling needs no dialog. The click goes through onEnable for the busy message and then
   * through onDoEnable for the work.
   */
  public void onClick$enableUser(Event event) {
    SelectableUser user = (SelectableUser) WebUtil.getRowBindingData(event);
    Events.echoEvent("onEnable", this, user);
  }

  public void onEnable(Event event) {
    SelectableUser user = (SelectableUser) event.getData();
    Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.enabling-user",
            user.getUsername()));
    Events.echoEvent("onDoEnable", this, user);
  }

  /**
   * Reloads the user by ID, sets it enabled and merges it. A missing user or a failed merge ends
   * in an error box.
   */
  public void onDoEnable(Event event) {
    Clients.clearBusy();
    if (event.getData() != null && event.getData() instanceof SelectableUser) {
      SelectableUser user = (SelectableUser) event.getData();
      User updatedUser = UserFacade.getUserById(user.getId());

      if (updatedUser != null) {
        try {
          updatedUser.setEnabled(true);
          UserFacade.mergeUser(updatedUser);
          logger.info("Messages.UI.successfully-enabled-user", user.getUsername());
          WebUtil.showSuccessBox("Messages.UI.successfully-enabled-user", user.getUsername());
        } catch (UserException ex) {
          showErrorBox(ex, "Messages.UI.could-not-enable-user", user.getUsername());
        }
      } else {
        showErrorBox("Messages.VALIDATION.user-not-found", user.getUsername());
      }
    } else {
      throw new IllegalStateException("Event data is not SelectableUser");
    }
  }

  /**
   * Opens the confirmation dialog for the clicked row. The dialog reports back through onDelete.
   */
  public void onClick$deleteUser(Event event) {
    SelectableUser user = (SelectableUser) WebUtil.getRowBindingData(event);
    deleteWindow =
        (GenericSelectedObjectWindow<SelectableUser>) Executions
            .createComponents("/User/delete.zul", this, null);
    deleteWindow.setSelectedObject(user);
    deleteWindow.doHighlighted();
  }

  public void onDelete(Event evt) {
    if (deleteWindow == null) {
      throw new IllegalStateException("Delete window object is not available");
    }
    Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-user", 
            deleteWindow.getSelectedObject().getUsername()));
    Events.echoEvent("onDoDelete", this, null);
  }

  /**
   * Deletes the dialog's user unless it is the logged-in user, who gets a warning instead. The
   * dialog is detached in every outcome, including a UserException.
   */
  public void onDoDelete(Event evt) {
    Clients.clearBusy();
    if (deleteWindow == null) {
      throw new IllegalStateException("Delete window object is not available");
    }

    User user = deleteWindow.getSelectedObject().getUser();

    try {
      User loggedInUser = SessionUtil.getCurrentUser();
      if (!user.equals(loggedInUser)) {
        UserFacade.deleteUser(user);
        // List.remove matches by equals, so a new wrapper around the same User finds the row only
        // if SelectableUser equality depends on the wrapped user rather than on identity.
        usersListModel.remove(new SelectableUser(user));

        try {
          Messagebox.show(ELFunctions.getMessageWithParams(
              "Messages.UI.successfully-deleted-user", user.getUsername()),
              ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
        } catch (UiException ex) {
          ex.printStackTrace();
        }

      } else {
        try {
          Messagebox.show(ELFunctions.getMessageWithParams(
              "Messages.UI.user-can-not-delete-himself"),
              ELFunctions.getLabel("Labels.UI.warning"), Messagebox.OK,
              Messagebox.EXCLAMATION);
        } catch (UiException ex) {
          ex.printStackTrace();
        }
      }
    } catch (UserException e) {
      showErrorBox(e, "Messages.UI.could-not-delete-user", user.getUsername());
    }
    deleteWindow.detach();
    deleteWindow = null;
  }

  /**
   * Prepares a hidden results window, created without a parent, and then posts onBulkDeleteSetup
   * with the selection tree as data. It is shown only after the run.
   */
  public void onClick$bulkDeleteButton(Event event) {
    bulkResultsWindow =
        (BulkResultsWindow) Executions.createComponents("/Includes/bulk-results.zul", null, null);

    // Internationalised stuff
    bulkResultsWindow.setResultsImage("users");
    bulkResultsWindow.setResultsCaption("Messages.UI.bulk-delete-results");
    bulkResultsWindow.setResultsAction("Messages.UI.deleting-users");
    bulkResultsWindow.setResultsName("Labels.UI.username");
    bulkResultsWindow.setVisible(false);
    Events.postEvent(new Event("onBulkDeleteSetup", this, selectedIDs));
  }

  /**
   * Hands the selection tree to the bulk-delete dialog, which supplies the selected users one at a
   * time through getNextSelectedUser.
   */
  public void onBulkDeleteSetup(Event event) {
    bulkDeleteWindow =
      (SelectedUsersWindow) Executions.createComponents("/User/bulk-delete.zul", this, null);
    bulkDeleteWindow.setSelectedExtentTree((ObjectIDTree) event.getData());
    bulkDeleteWindow.doHighlighted();
  }

  public void onBulkDelete(Event event) {
    Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-users"));
    Events.echoEvent("onDoBulkDelete", this, null);
  }

  /**
   * Fetches the next selected user and echoes a delete for it. When none is left, it shows the
   * results if any entity was counted, closes the dialog and reloads the list.
   */
  public void onDoBulkDelete(Event event) {
    User user = bulkDeleteWindow.getNextSelectedUser();

    if (user != null) {
      Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", 
        user.getUsername()));
      Events.echoEvent("onDoBulkDeleteUser", this, user);
    } else {
      if (bulkResultsWindow.getEntityCount() > 0) {
        bulkResultsWindow.display();
      }
      bulkDeleteWindow.detach();
      bulkDeleteWindow = null;
      Clients.clearBusy();
      setButtonStates();
      updateUsersListModel();
    }
  }

  /**
   * Deletes one user of the bulk run, then either finishes or echoes onDoBulkDelete again, so the
   * run alternates between the two handlers. The logged-in user is never deleted: its bit is
   * cleared and its row unchecked instead.
   */
  public void onDoBulkDeleteUser(Event event) {
    User user = (User) event.getData();

    // The labelled break leaves this whole if block right after the row is removed, so iteration
    // does not continue over the changed model.
    DONE:
    if (!user.equals(SessionUtil.getCurrentUser())) {
      bulkResultsWindow.addEntityCount();
      try {
        UserFacade.deleteUser(user);
        // The bit is cleared only after a successful delete. A user whose delete failed stays
        // selected.
        selectedIDs.unset(user.getRecId(), 1);
        for (SelectableUser aUser : usersListModel) {
          if (aUser.getId().equals(user.getId())) {
            usersListModel.remove(aUser);
            break DONE;
          }
        }
      } catch (UserException ex) {
        bulkResultsWindow.addError(user.getUsername(),
            ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()), "error");
        bulkResultsWindow.addErrorCount();
        Clients.clearBusy();
      }
    } else {
      selectedIDs.unset(user.getRecId(), 1);
      for (int i=0; i<usersListModel.size(); i++) {
        SelectableUser aUser = usersListModel.get(i);
        if (aUser.getId().equals(user.getId())) {
          aUser.setSelected(false);
          usersListModel.set(i, aUser);
        }
      }
    }
    // Finishes when the dialog has no more users. Otherwise the next user is fetched through
    // another echoed onDoBulkDelete.
    if (!bulkDeleteWindow.hasMoreObjects()) {
      bulkResultsWindow.display();
      bulkDeleteWindow.detach();
      bulkDeleteWindow = null;
      Clients.clearBusy();
      updateUsersListModel();
      setButtonStates();
    } else {
      Events.echoEvent("onDoBulkDelete", this, null);
    }
  }

  /**
   * Stops the default handling of the header sort and asks for a reload through an echoed
   * reloadList event. The rebuild then sorts on the server for super users, or through WebUtil
   * otherwise. The other three column handlers work the same way.
   */
  public void onSort$userNameColumn(Event event) {
    event.stopPropagation();
    Events.echoEvent("reloadList", this, null);
  }

  public void onSort$realNameColumn(Event event) {
    event.stopPropagation();
    Events.echoEvent("reloadList", this, null);
  }

  public void onSort$emailAddressColumn(Event event) {
    event.stopPropagation();
    Events.echoEvent("reloadList", this, null);
  }

  public void onSort$userTypeColumn(Event event) {
    event.stopPropagation();
    Events.echoEvent("reloadList", this, null);
  }

  /**
   * Rebuilds the model for the current page, filter and sort header.
   */
  public void reloadList(Event event) {
    updateUsersListModel();
  }

  /**
   * Posts onUserSelected with no target and the clicked row's user as data.
   */
  public void onSelect$usersListbox(Event event) {
    SelectableUser user = (SelectableUser) WebUtil.getRowBindingData(event);
    Events.postEvent(new Event("onUserSelected", null, user));
  }

  /**
   * Enter and a value change both lead to onItemsPerPageChanged, after the busy message has had a
   * round trip to show.
   */
  public void onOK$itemsPerPage(Event evt) {
    Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
    Events.echoEvent("onItemsPerPageChanged", this, null);
  }
  public void onChange$itemsPerPage(Event evt) {
    Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
    Events.echoEvent("onItemsPerPageChanged", this, null);
  }

  /**
   * Applies and stores the new page size through the inherited helper, reloads the page, and
   * clears the busy message on a later echo.
   */
  public void onItemsPerPageChanged(Event event) throws TaskException {
    setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage,
        listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
    updateUsersListModel();
    Events.echoEvent("onClearBusy", this, null);
  }

  /**
   * Page changes reload through onListPagerPaging after the busy message is shown.
   */
  public void onPaging$listPager(Event evt) {
    Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-user-list"));
    Events.echoEvent("onListPagerPaging", this, null);
  }

  public void onListPagerPaging(Event event) {
    updateUsersListModel();
    Events.echoEvent("onClearBusy", this, null);
  }

  public void onClearBusy(Event event) {
    Clients.clearBusy();
  }

  /**
   * Checkbox events may arrive forwarded from the row template, so the original CheckEvent is
   * unwrapped first. The row's record-ID bit is set or cleared, and the row is replaced in the
   * model so the checkbox redraws.
   */
  public void onCheck$userCheckbox(Event event) {
    if (event instanceof ForwardEvent) {
      event = ((ForwardEvent) event).getOrigin();
    }

    if (!(event instanceof CheckEvent)) {
      throw new IllegalArgumentException("Got something other than a CheckEvent for an onCheck handler");
    } else {
      SelectableUser user = (SelectableUser) WebUtil.getRowBindingData(event);
      // Builds the selection tree here if it does not exist yet, so a check that arrives before
      // any model update still has a tree to record into.
      if (selectedIDs == null) {
        initExtentTree();
      }
      if (((CheckEvent) event).isChecked()) {
        selectedIDs.set(user.getRecId(), 1);
      } else if (selectedIDs.isSet(user.getRecId())) {
        selectedIDs.unset(user.getRecId(), 1);
      }
      if (usersListModel.contains(user)) {
        user.setSelected(((CheckEvent) event).isChecked());
        usersListModel.set(usersListModel.indexOf(user), user);
      }
    }
    setButtonStates();
  }

  /**
   * Select-all shows a busy message and does the work in onDoCheckAll on the echoed event.
   */
  public void onCheck$checkAllCheckbox(Event evt) {
    Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
    Events.echoEvent("onDoCheckAll", this, null);
  }

  public void onDoCheckAll(Event evt) {
    Clients.clearBusy();
    if (selectedIDs == null) {
      initExtentTree();
    }
    // Checking marks every record ID from 0 up to the current maximum plus 100, covering users on
    // other pages too. Unchecking clears the whole tree.
    if (checkAllCheckbox.isChecked()) {
      long maxUserRecID = UserFacade.getMaxUserRecID();
      selectedIDs.set(0, maxUserRecID + 100);
    } else {
      selectedIDs.reset();
    }

    // Only the rows on the current page carry a flag, so each is re-synced from the tree and
    // written back with set so the listbox redraws.
    for (int x=0; x<usersListModel.getSize(); x++) {
      SelectableUser user = usersListModel.get(x);
      user.setSelected(selectedIDs.isSet(user.getRecId()));
      usersListModel.set(x, user);
    }

    setButtonStates();
  }

  /**
   * Handles a create event from any session. The user is ignored when this session lacks
   * permission for it, and otherwise appended only if the filter passes and it is not already
   * listed. New rows go at the end regardless of sort or page.
   */
  protected void onUserCreated(Event event) {
    SelectableUser user = (SelectableUser) event.getData();
    if (!SessionUtil.haveUserPermission(user.getUser())) {
      return;
    }
    if (!usersListModel.contains(user)) {
      UserListFilter filter =
          (UserListFilter) getAttribute("usersListFilter", 4);
      if (filter == null || filter.matches(user)) {
        usersListModel.add(user);
      }
    }
  }

  /**
   * A user this session can no longer see is removed. Otherwise the row is replaced, appended or
   * removed depending on whether it still matches the current filter.
   */
  protected void onUserUpdated(Event event) {
    SelectableUser user = (SelectableUser) event.getData();
    if (!SessionUtil.haveUserPermission(user.getUser())) {
      if (usersListModel.contains(user)) {
        usersListModel.remove(user);
      }
      return;
    }
    UserListFilter filter =
        (UserListFilter) getAttribute("usersListFilter", 4);
    boolean matches = (filter == null || filter.matches(user));
    if (matches) {
      if (usersListModel.contains(user)) {
        usersListModel.set(usersListModel.indexOf(user), user);
      } else {
        usersListModel.add(user);
      }
    } else {
      if (usersListModel.contains(user)) {
        usersListModel.remove(user);
      }
    }
  }

  protected void onUserDeleted(Event event) {
    SelectableUser user = (SelectableUser) event.getData();
    if (usersListModel.contains(user)) {
      usersListModel.remove(user);
    }
  }

  protected void saveItemsPerPage() {
  }

  /**
   * Returns the first header whose sort direction is not "natural", or null when no column is
   * sorted.
   */
  public Listheader getSortedHeader() {
    Listhead listhead = usersListbox.getListhead();

    for (Listheader hdr : WebUtil.getChildrenByClass(listhead, Listheader.class)) {
      if (!hdr.getSortDirection().equals("natural")) {
        return hdr;
      }
    }
    return null;
  }

  /**
   * Returns null when there is no filter or no userType filters. Otherwise it returns the value of
   * the last ArrayListFilter among them, or an empty list when none of them is an ArrayListFilter.
   */
  protected ArrayList<UserType> getTypeFilters(UserListFilter filter) {
    ArrayList<UserType> userTypes = null;
    if (filter != null) {
      List<Filter<?>> userTypeFilters = filter.getPropertyFilters("userType");
      if (userTypeFilters != null && userTypeFilters.size() > 0) {
        userTypes = new ArrayList<UserType>();
        for (Filter<?> userTypeFilter : userTypeFilters) {
          if (!(userTypeFilter instanceof ArrayListFilter)) {
            continue;
          }
          ArrayListFilter aryListFilter = (ArrayListFilter) userTypeFilter;
          userTypes = (ArrayList<UserType>) aryListFilter.getValue();
          UserFacade.UserFilter aFilter = new UserFacade.UserFilter();
          aFilter.filterOperation = 3;
        }
      }
    }
    return userTypes;
  }

  /**
   * Turns the username, name and emailAddress string filters into facade filters. For example,
   * username CONTAINS "adm" becomes operation 1, parameter "username", value "adm". Filter entries
   * that are not StringFilter are skipped.
   */
  protected List<UserFacade.UserFilter> getUserFilters(UserListFilter filter) {
    List<UserFacade.UserFilter> filters = new ArrayList<UserFacade.UserFilter>();
    if (filter != null) {
      List<Filter<?>> usernameFilters = filter.getPropertyFilters("username");
      if (usernameFilters != null && usernameFilters.size() > 0) {
        for (Filter<?> userNameFilter : usernameFilters) {
          if (!(userNameFilter instanceof StringFilter)) {
            continue;
          }
          StringFilter strUserNameFilter = (StringFilter) userNameFilter;
          String aUserName = (String) strUserNameFilter.getValue();
          UserFacade.UserFilter aFilter = new UserFacade.UserFilter();
          // STARTS_WITH maps to 0 and CONTAINS to 1. Every other string filter type, including any
          // added later, falls through to 2.
          if (strUserNameFilter.getFilterType() == StringFilterType.CONTAINS) {
            aFilter.filterOperation = 1;
          } else if (strUserNameFilter.getFilterType() == StringFilterType.STARTS_WITH) {
            aFilter.filterOperation = 0;
          } else {
            aFilter.filterOperation = 2;
          }
          aFilter.parameter = "username";
          aFilter.value = aUserName;
          filters.add(aFilter);
        }
      }

      List<Filter<?>> nameFilters = filter.getPropertyFilters("name");
      if (nameFilters != null && nameFilters.size() > 0) {
        for (Filter<?> nameFilter : nameFilters) {
          if (!(nameFilter instanceof StringFilter)) {
            continue;
          }
          StringFilter strNameFilter = (StringFilter) nameFilter;
          String aName = (String) strNameFilter.getValue();
          UserFacade.UserFilter aFilter = new UserFacade.UserFilter();
          if (strNameFilter.getFilterType() == StringFilterType.CONTAINS) {
            aFilter.filterOperation = 1;
          } else if (strNameFilter.getFilterType() == StringFilterType.STARTS_WITH) {
            aFilter.filterOperation = 0;
          } else {
            aFilter.filterOperation = 2;
          }
          aFilter.parameter = "name";
          aFilter.value = aName;
          filters.add(aFilter);
        }
      }

      List<Filter<?>> emailFilters = filter.getPropertyFilters("emailAddress");
      if (emailFilters != null && emailFilters.size() > 0) {
        for (Filter<?> emailFilter : emailFilters) {
          if (!(emailFilter instanceof StringFilter)) {
            continue;
          }
          StringFilter strEmailFilter = (StringFilter) emailFilter;
          String anEmailAddress = (String) strEmailFilter.getValue();
          UserFacade.UserFilter aFilter = new UserFacade.UserFilter();
          if (strEmailFilter.getFilterType() == StringFilterType.CONTAINS) {
            aFilter.filterOperation = 1;
          } else if (strEmailFilter.getFilterType() == StringFilterType.STARTS_WITH) {
            aFilter.filterOperation = 0;
          } else {
            aFilter.filterOperation = 2;
          }
          // The facade parameter is the lowercase "emailaddress", while the filter property looked
          // up above is "emailAddress".
          aFilter.parameter = "emailaddress";
          aFilter.value = anEmailAddress;
          filters.add(aFilter);
        }
      }
    }

    return filters;
  }

  /**
   * Rebuilds the rows for the current view. Super users get one page fetched from the user store.
   * Everyone else gets their accessible users filtered and sorted in memory. The previously
   * selected row is re-selected when it is still present.
   */
  protected void updateUsersListModel() {
    UserListFilter filter =
        (UserListFilter) getAttribute("usersListFilter", 4);
    // The selected row is captured before clear() empties the model, so it can be restored
    // afterwards.
    Listitem listitem = usersListbox.getSelectedItem();
    SelectableUser selected = listitem != null ? ((SelectableUser) listitem.getValue()) : null;
    // Without a sorted header the method returns before clearing, leaving the current rows in
    // place.
    Listheader listheader = getSortedHeader();
    if (listheader == null) {
      return;
    }
    String sortedHeaderName = listheader.getLabel();
    Boolean ascending = listheader.getSortDirection().equals("ascending");
    usersListModel.clear();
    User currentUser = SessionUtil.getCurrentUser();
    // Super users page on the server: all three user types are included unless the filter supplies
    // its own type list. The count sets the pager total before the page is fetched.
    if (currentUser.isSuperUser()) {
      ArrayList<UserType> types = new ArrayList<UserType>();
      types.add(UserType.POWER_USER);
      types.add(UserType.SUPER_USER);
      types.add(UserType.SUB_USER);

      int activePage = listPager.getActivePage();
      int itemsPerPageValue = DEFAULT_ITEMS_PER_PAGE;
      if (itemsPerPage != null) {
        Integer itemsPerPageIntValue = itemsPerPage.getValue();
        if (itemsPerPageIntValue != null) {
          itemsPerPageValue = itemsPerPageIntValue.intValue();
        }
      }
      List<UserFacade.UserFilter> filters = getUserFilters(filter);
      ArrayList<UserType> typesFilter = getTypeFilters(filter);
      if (typesFilter != null) {
        types = typesFilter;
      }
      int totalSize = UserFacade.getUsersByTypesCount(types, null, filters);
      listPager.setTotalSize(totalSize);

      // Paging is zero-based, so active page 2 with 10 items per page starts at item 20 and
      // fetches up to 10 users.
      int firstItem = activePage * itemsPerPageValue;
      // The header label is passed as the sort key, together with a descending flag that is the
      // inverse of the header's ascending direction.
      List<User> visibleUsers =
          UserFacade.getUsersByTypes(types, firstItem, itemsPerPageValue, null, filters,
              sortedHeaderName, !ascending, true);
      // Each row's checked flag is taken from the selection tree, which keeps checkmarks on users
      // across page changes.
      if (selectedIDs == null) {
        initExtentTree();
      }
      List<SelectableUser> visibleRows = new ArrayList<SelectableUser>(visibleUsers.size());
      for (User aUser : visibleUsers) {
        SelectableUser row = new SelectableUser(aUser);
        row.setSelected(selectedIDs.isSet(row.getRecId()));
        visibleRows.add(row);
      }
      usersListModel.addAll(visibleRows);

    } else {
      // Non-super users are not paged: the full accessible list is filtered in memory when a
      // filter exists and then sorted by the listbox's sorted header.
      UserListFilter afilter =
          (UserListFilter) getAttribute("usersListFilter", 4);
      if (filter != null) {
        usersListModel.addAll(afilter.filter(getFullUsersList()));
      } else {
        usersListModel.addAll(getFullUsersList());
      }
      if (selected != null && usersListModel.contains(selected)) {
        usersListbox.setSelectedIndex(usersListModel.indexOf(selected));
      }
      WebUtil.sortHeaderAndSetDirection(usersListbox, usersListModel);
    }
    if (selected != null && usersListModel.contains(selected)) {
      usersListbox.setSelectedIndex(usersListModel.indexOf(selected));
    }
  }

  /**
   * Wraps every user the logged-in user can access, in the order the facade returns them.
   */
  protected List<SelectableUser> getFullUsersList() {
    List<User> users = UserFacade.getAccessibleUsers(SessionUtil.getCurrentUser());
    List<SelectableUser> selectableUsers = new ArrayList<SelectableUser>(users.size());
    for (User u : users) {
      selectableUsers.add(new SelectableUser(u));
    }
    return selectableUsers;
  }

  /**
   * The bulk-delete button is enabled whenever any record-ID bit is set, including bits for users
   * on other pages.
   */
  protected void setButtonStates() {
    boolean anySelected = false;
    if (selectedIDs.countSetBits() > 0) {
      anySelected = true;
    }
    bulkDeleteButton.setDisabled(!anySelected);
  }

  /**
   * Case-insensitive order through StringUtils.lowerCase. CompareToBuilder places a null value
   * before any non-null one. The DSC variants below simply swap the arguments.
   */
  public static final Comparator<SelectableUser> USERNAME_ASC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          return new CompareToBuilder().append(StringUtils.lowerCase(o1.getUsername()),
              StringUtils.lowerCase(o2.getUsername())).toComparison();
        }
      };

  public static final Comparator<SelectableUser> USERNAME_DSC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          return new CompareToBuilder().append(StringUtils.lowerCase(o2.getUsername()),
              StringUtils.lowerCase(o1.getUsername())).toComparison();
        }
      };

  public static final Comparator<SelectableUser> NAME_ASC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          return new CompareToBuilder().append(StringUtils.lowerCase(o1.getName()),
              StringUtils.lowerCase(o2.getName())).toComparison();
        }
      };

  public static final Comparator<SelectableUser> NAME_DSC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          return new CompareToBuilder().append(StringUtils.lowerCase(o2.getName()),
              StringUtils.lowerCase(o1.getName())).toComparison();
        }
      };

  public static final Comparator<SelectableUser> EMAIL_ASC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          return new CompareToBuilder().append(StringUtils.lowerCase(o1.getEmailAddress()),
              StringUtils.lowerCase(o2.getEmailAddress())).toComparison();
        }
      };

  public static final Comparator<SelectableUser> EMAIL_DSC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          return new CompareToBuilder().append(StringUtils.lowerCase(o2.getEmailAddress()),
              StringUtils.lowerCase(o1.getEmailAddress())).toComparison();
        }
      };

  /**
   * Orders by the text form of the user type, so the order follows those strings rather than the
   * enum's declaration order.
   */
  public static final Comparator<SelectableUser> TYPE_ASC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          return o1.getUserType().toString().compareTo(o2.getUserType().toString());
        }
      };

  public static final Comparator<SelectableUser> TYPE_DSC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          return o2.getUserType().toString().compareTo(o1.getUserType().toString());
        }
      };

  /**
   * Super users come first and count as equal to one another. All other users are ordered by group
   * count, and the DSC variant reverses both rules.
   */
  public static final Comparator<SelectableUser> GROUPS_ASC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          if (!o1.isSuperUser() && o2.isSuperUser()) {
            return 1;
          } else if (o1.isSuperUser() && !o2.isSuperUser()) {
            return -1;
          } else if (o1.isSuperUser() && o2.isSuperUser()) {
            return 0;
          }
          return Integer.valueOf(o1.getGroups().size())
              .compareTo(Integer.valueOf(o2.getGroups().size()));
        }
      };

  public static final Comparator<SelectableUser> GROUPS_DSC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          if (!o1.isSuperUser() && o2.isSuperUser()) {
            return -1;
          } else if (o1.isSuperUser() && !o2.isSuperUser()) {
            return 1;
          } else if (o1.isSuperUser() && o2.isSuperUser()) {
            return 0;
          }
          return Integer.valueOf(o2.getGroups().size())
              .compareTo(Integer.valueOf(o1.getGroups().size()));
        }
      };

  /**
   * Users who are not power users come first and count as equal to one another. Power users are
   * ordered by sub-user count.
   */
  public static final Comparator<SelectableUser> SUBUSERS_ASC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          if (o1.isPowerUser() && !o2.isPowerUser()) {
            return 1;
          } else if (!o1.isPowerUser() && o2.isPowerUser()) {
            return -1;
          } else if (!o1.isPowerUser() && !o2.isPowerUser()) {
            return 0;
          }
          return Integer.valueOf(o1.getSubUserCount())
              .compareTo(Integer.valueOf(o2.getSubUserCount()));
        }
      };

  public static final Comparator<SelectableUser> SUBUSERS_DSC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          if (o1.isPowerUser() && !o2.isPowerUser()) {
            return -1;
          } else if (!o1.isPowerUser() && o2.isPowerUser()) {
            return 1;
          } else if (!o1.isPowerUser() && !o2.isPowerUser()) {
            return 0;
          }
          return Integer.valueOf(o2.getSubUserCount()).compareTo(
              Integer.valueOf(o1.getSubUserCount()));
        }
      };

  /**
   * Users who are not sub-users come first and count as equal to one another. Sub-users are
   * ordered by administrator count.
   */
  public static final Comparator<SelectableUser> ADMINS_ASC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          if (o1.isSubUser() && !o2.isSubUser()) {
            return 1;
          } else if (!o1.isSubUser() && o2.isSubUser()) {
            return -1;
          } else if (!o1.isSubUser() && !o2.isSubUser()) {
            return 0;
          }
          return Integer.valueOf(o1.getAdministratorCount()).compareTo(
              Integer.valueOf(o2.getAdministratorCount()));
        }
      };

  public static final Comparator<SelectableUser> ADMINS_DSC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          if (o1.isSubUser() && !o2.isSubUser()) {
            return -1;
          } else if (!o1.isSubUser() && o2.isSubUser()) {
            return 1;
          } else if (!o1.isSubUser() && !o2.isSubUser()) {
            return 0;
          }
          return Integer.valueOf(o2.getAdministratorCount()).compareTo(
              Integer.valueOf(o1.getAdministratorCount()));
        }
      };

  /**
   * Same grouping as the group comparators: super users first and equal to one another, then the
   * rest by volume count.
   */
  public static final Comparator<SelectableUser> VOLUMES_ASC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          if (!o1.isSuperUser() && o2.isSuperUser()) {
            return 1;
          } else if (o1.isSuperUser() && !o2.isSuperUser()) {
            return -1;
          } else if (o1.isSuperUser() && o2.isSuperUser()) {
            return 0;
          }
          Integer v1 = o1.getVolumeCount();
          Integer v2 = o2.getVolumeCount();
          return v1.compareTo(v2);
        }
      };

  public static final Comparator<SelectableUser> VOLUMES_DSC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          if (!o1.isSuperUser() && o2.isSuperUser()) {
            return -1;
          } else if (o1.isSuperUser() && !o2.isSuperUser()) {
            return 1;
          } else if (o1.isSuperUser() && o2.isSuperUser()) {
            return 0;
          }
          Integer v1 = o1.getVolumeCount();
          Integer v2 = o2.getVolumeCount();
          return v2.compareTo(v1);
        }
      };

  /**
   * Super users first, then the rest by agent count ascending. The DSC variant puts super users
   * last.
   */
  public static final Comparator<SelectableUser> AGENTS_ASC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          if (o1.isSuperUser() && !o2.isSuperUser()) {
            // o1 is higher privileged
            return -1;
          } else if (!o1.isSuperUser() && o2.isSuperUser()) {
            // o2 is higher privileged
            return 1;
          } else if (o1.isSuperUser() && o2.isSuperUser()) {
            // both are at the same level
            return 0;
          }
          return Integer.valueOf(o1.getAgentCount())
              .compareTo(Integer.valueOf(o2.getAgentCount()));
        }
      };

  public static final Comparator<SelectableUser> AGENTS_DSC_COMPARATOR =
      new Comparator<SelectableUser>() {
        public int compare(SelectableUser o1, SelectableUser o2) {
          if (o1.isSuperUser() && !o2.isSuperUser()) {
            // o1 is higher privileged
            return 1;
          } else if (!o1.isSuperUser() && o2.isSuperUser()) {
            // o2 is higher privileged
            return -1;
          } else if (o1.isSuperUser() && o2.isSuperUser()) {
            // both are at the same level
            return 0;
          }
          return Integer.valueOf(o2.getAgentCount())
              .compareTo(Integer.valueOf(o1.getAgentCount()));
        }
      };
}
