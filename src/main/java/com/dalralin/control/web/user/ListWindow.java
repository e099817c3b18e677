/*
 * Backs the user administration list. It loads the users the signed-in user may access into one
 * bindable model shown by a listbox, and lets the operator page, sort, filter, edit, delete and
 * bulk-delete them. Checked rows are tracked by record ID in an ObjectIDTree kept apart from the
 * model, so the checks survive reloads. Long operations show a busy message and echo a second
 * event, whose handler does the work in a later request. Two event queues named userEventQueue,
 * one application-scoped and one session-scoped, keep the model in step with user changes and
 * filter changes.
 */
package com.dalralin.control.web.user;

import com.dalralin.backup.server.facade.PasswordEncoder;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.facade.UserFacade.UserFilter;
import com.dalralin.control.task.TaskException;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.ObjectIDTree;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.component.GenericSelectedObjectWindow;
import com.dalralin.control.web.filter.Filter;
import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.control.web.user.Controller.SelectableUser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listhead;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Listheader;

/**
 * afterCompose must run before any handler, because it wires the component fields, creates the
 * selection tree and subscribes to both queues.
 */
public class ListWindow extends GenericAbstractListWindow implements AfterCompose {
    static final long serialVersionUID = 1L;
    /**
     * These two values are passed as the maximum and default page size to both inherited page-size
     * helpers.
     */
    private final static int DEFAULT_MAX_ITEMS_PER_PAGE = 100;
    private final static int DEFAULT_ITEMS_PER_PAGE = 10;
    /**
     * Both inherited page-size helpers get the same key, so loading and saving refer to one
     * setting.
     */
    private final static String RESULTS_PER_PAGE_KEY = "usersPerPage";

    protected AnnotateDataBinder binder;
    protected Listbox usersListbox;
    protected Paging listPager;
    protected Intbox itemsPerPage;
    protected Checkbox checkAllCheckbox;
    protected Button bulkDeleteButton;
    protected EditWindow editWindow;
    protected GenericSelectedObjectWindow<SelectableUser> deleteWindow;
    protected SelectedUsersWindow bulkDeleteWindow;
    /**
     * The listbox is bound to this one instance through getUsersModel, and every refresh clears
     * and refills it rather than replacing it.
     */
    protected final BindingListModelList usersListModel = new BindingListModelList(new ArrayList(), false);
    /**
     * Holds checked users as bits keyed by record ID rather than as user objects, so checking all
     * can mark a whole ID range at once.
     */
    protected ObjectIDTree selectedIDs;

    /**
     * Comparators come in ascending/descending pairs, and each descending one swaps its operands.
     * Username and email compare case-insensitively, and CompareToBuilder puts a null before a
     * non-null value, so a missing value sorts first when ascending.
     */
    public final static Comparator<SelectableUser> USERNAME_ASC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
        public int compare(final SelectableUser o1,final SelectableUser o2) {
            return new CompareToBuilder().append(StringUtils.lowerCase(o1.getUsername()),
                StringUtils.lowerCase(o2.getUsername())).toComparison();
        }
    };

    public final static Comparator<SelectableUser> USERNAME_DSC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
        public int compare(final SelectableUser o1, final SelectableUser o2) {
            return new CompareToBuilder().append(StringUtils.lowerCase(o2.getUsername()),
                StringUtils.lowerCase(o1.getUsername())).toComparison();
        }
    };

    public final static Comparator<SelectableUser> EMAIL_ASC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
        public int compare(final SelectableUser o1, final SelectableUser o2) {
            return new CompareToBuilder().append(StringUtils.lowerCase(o1.getEmailAddress()),
                StringUtils.lowerCase(o2.getEmailAddress())).toComparison();
        }
    };

    public final static Comparator<SelectableUser> EMAIL_DSC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
        public int compare(final SelectableUser o1, final SelectableUser o2) {
            return new CompareToBuilder().append(StringUtils.lowerCase(o2.getEmailAddress()),
                StringUtils.lowerCase(o1.getEmailAddress())).toComparison();
        }
    };

    /**
     * Compares the text form of the user type, so the order follows that text, not declaration
     * order.
     */
    public final static Comparator<SelectableUser> TYPE_ASC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
        public int compare(SelectableUser o1, SelectableUser o2) {
            return o1.getUserType().toString().compareTo(o2.getUserType().toString());
        }
    };

    public final static Comparator<SelectableUser> TYPE_DSC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
        public int compare(SelectableUser o1, SelectableUser o2) {
            return o2.getUserType().toString().compareTo(o1.getUserType().toString());
        }
    };

    /**
     * In ascending order super users come first and tie with each other, and only two non-super
     * users are compared by group count. Example: a super user, a user with 3 groups and a user
     * with 1 group sort as super user, 1, 3.
     */
    public final static Comparator<SelectableUser> GROUPS_ASC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
        public int compare(SelectableUser o1, SelectableUser o2) {
            if (!o1.isSuperUser() && o2.isSuperUser()) {
                return 1;
            } else if (o1.isSuperUser() && !o2.isSuperUser()) {
                return -1;
            } else if (o1.isSuperUser() && o2.isSuperUser()) {
                return 0;
            }

            return Integer.valueOf(o1.getGroups().size()).compareTo(o2.getGroups().size());
        }
    };

    /**
     * Super users go last and tie, and the others sort by group count from high to low.
     */
    public final static Comparator<SelectableUser> GROUPS_DSC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
        public int compare(SelectableUser o1, SelectableUser o2) {
            if (!o1.isSuperUser() && o2.isSuperUser()) {
                return -1;
            } else if (o1.isSuperUser() && !o2.isSuperUser()) {
                return 1;
            } else if (o1.isSuperUser() && o2.isSuperUser()) {
                return 0;
            }

            return Integer.valueOf(o2.getGroups().size()).compareTo(o1.getGroups().size());
        }
    };

    /**
     * Only power users are compared by sub-user count. All other users tie and, in ascending
     * order, come before every power user.
     */
    public final static Comparator<SelectableUser> SUBUSERS_ASC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
        public int compare(SelectableUser o1, SelectableUser o2) {
            if (o1.isPowerUser() && !o2.isPowerUser()) {
                return 1;
            } else if (!o1.isPowerUser() && o2.isPowerUser()) {
                return -1;
            } else if (!o1.isPowerUser() && !o2.isPowerUser()) {
                return 0;
            }

            return Integer.valueOf(o1.getSubUserCount()).compareTo(o2.getSubUserCount());
        }
    };

    /**
     * Power users come first, highest sub-user count first, followed by all other users as one
     * tied block.
     */
    public final static Comparator<SelectableUser> SUBUSERS_DSC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
        public int compare(SelectableUser o1, SelectableUser o2) {
            if (o1.isPowerUser() && !o2.isPowerUser()) {
                return -1;
            } else if (!o1.isPowerUser() && o2.isPowerUser()) {
                return 1;
            } else if (!o1.isPowerUser() && !o2.isPowerUser()) {
                return 0;
            }

            return Integer.valueOf(o2.getSubUserCount()).compareTo(o1.getSubUserCount());
        }
    };

    /**
     * Non-sub-users tie and sort first when ascending, and sub-users follow, ordered by
     * administrator count.
     */
    public final static Comparator<SelectableUser> ADMINS_ASC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
        public int compare(SelectableUser o1, SelectableUser o2) {
            if (o1.isSubUser() && !o2.isSubUser()) {
                return 1;
            } else if (!o1.isSubUser() && o2.isSubUser()) {
                return -1;
            } else if (!o1.isSubUser() && !o2.isSubUser()) {
                return 0;
            }

            return Integer.valueOf(o1.getAdministratorCount()).compareTo(o2.getAdministratorCount());
        }
    };

    /**
     * Sub-users come first, most administrators first, followed by the tied non-sub-users.
     */
    public final static Comparator<SelectableUser> ADMINS_DSC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
        public int compare(SelectableUser o1, SelectableUser o2) {
            if (o1.isSubUser() && !o2.isSubUser()) {
                return -1;
            } else if (!o1.isSubUser() && o2.isSubUser()) {
                return 1;
            } else if (!o1.isSubUser() && !o2.isSubUser()) {
                return 0;
            }

            return Integer.valueOf(o2.getAdministratorCount()).compareTo(o1.getAdministratorCount());
        }
    };

    /**
     * Super users come first and tie, and the others are ordered by volume count, lowest first.
     */
    public final static Comparator<SelectableUser> VOLUMES_ASC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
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

    /**
     * Super users go last, and the others are ordered by volume count, highest first.
     */
    public final static Comparator<SelectableUser> VOLUMES_DSC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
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
     * Super users come first as a tied block, and the others are ordered by agent count, lowest
     * first.
     */
    public final static Comparator<SelectableUser> AGENTS_ASC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
        public int compare(SelectableUser o1, SelectableUser o2) {
            if (o1.isSuperUser() && !o2.isSuperUser()) {
                return -1;
            } else if (!o1.isSuperUser() && o2.isSuperUser()) {
                return 1;
            } else if (o1.isSuperUser() && o2.isSuperUser()) {
                return 0;
            }

            return Integer.valueOf(o1.getAgentCount()).compareTo(o2.getAgentCount());
        }
    };

    /**
     * Super users go last, and the others are ordered by agent count, highest first.
     */
    public final static Comparator<SelectableUser> AGENTS_DSC_COMPARATOR = new   Comparator<SelectableUser>() {
        @Override
        public int compare(SelectableUser o1, SelectableUser o2) {
            if (o1.isSuperUser() && !o2.isSuperUser()) {
                return 1;
            } else if (!o1.isSuperUser() && o2.isSuperUser()) {
                return -1;
            } else if (o1.isSuperUser() && o2.isSuperUser()) {
                return 0;
            }

            return Integer.valueOf(o2.getAgentCount()).compareTo(o1.getAgentCount());
        }
    };

    /**
     * Replaces the selection with an empty tree spanning 0 to the largest user record ID plus 100,
     * so any earlier checks are dropped.
     */
    private void initExtentTree() {
        // Get range of valid object IDs
        long maxUsers = UserFacade.getInstance().getMaxUserRecID();
        selectedIDs = new ObjectIDTree(0, maxUsers+100);
    }

    @Override
    public void afterCompose() {
        // ZK calls afterCompose once the child components exist. That is what lets wireVariables
        // fill the protected fields by ID and addForwards route events such as onClick$editUser to
        // this window.
        binder = new AnnotateDataBinder(this);

        Components.wireVariables(this, this);
        Components.addForwards(this, this);

        // setButtonStates reads the tree without a null check, so the tree has to exist before the
        // first check event or refresh.
        initExtentTree();

        loadItemsPerPage(RESULTS_PER_PAGE_KEY,
            this.itemsPerPage,
            this.listPager,
            DEFAULT_MAX_ITEMS_PER_PAGE,
            DEFAULT_ITEMS_PER_PAGE
        );

        // First fill of the model, using whatever filter the session already holds.
        updateUsersListModel();

        // The application-scoped queue is shared by every session, so creations, updates and
        // deletions published there reach this list. Passing true creates the queue if it is
        // missing.
        EventQueue listEvents = EventQueues.lookup("userEventQueue", EventQueues.APPLICATION, true);

        listEvents.subscribe(new EventListener() {
            @Override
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


        // This queue has the same name but session scope, so only this session's filter changes
        // reach it, and each one triggers a full reload.
        EventQueue userEvents = EventQueues.lookup("userEventQueue", EventQueues.SESSION, true);
        userEvents.subscribe(new EventListener() {
            @Override
            public void onEvent(Event event) throws Exception {
                String eventName = event.getName();
                if (eventName.equals("onUserFilterChanged")) {
                    updateUsersListModel();
                }
            }
        });


        // Posting onOK to the page-size box takes the same path as pressing Enter in it, so the
        // page size is applied and the list reloaded once more after composition.
        Events.postEvent("onOK", itemsPerPage, null);
    }

    public ListModelList getUsersModel() {
        return usersListModel;
    }

    /**
     * Any earlier edit dialog is detached first so only one exists. The dialog gets a new wrapper
     * around the row's User instead of the row object.
     */
    public void onClick$editUser(Event event) {
        SelectableUser user = (SelectableUser) WebUtil.getRowBindingData(event);
        if (editWindow != null) {
            editWindow.detach();
            editWindow = null;
        }

        editWindow= (EditWindow) Executions.createComponents("/User/edit.zul", this, null);
        editWindow.setUser(new SelectableUser(user.getUser()));
        editWindow.doHighlighted();
    }

    /**
     * Echoing onDoEdit lets the browser show the busy message before the save runs in a later
     * request.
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
     * The busy message is cleared first, so it goes away whatever the outcome of the save.
     */
    public void onDoEdit(Event evt) {
        Clients.clearBusy();
        if (editWindow == null) {
            throw new IllegalStateException("EditWindow object is not available");
        }

        // The save starts from the stored user, looked up by ID, and then overwrites only the
        // fields the dialog edits.
        User user = UserFacade.getInstance().findById(editWindow.getUser().getId());

        user.setUsername(editWindow.getUsername());
        user.setEmailAddress(editWindow.getEmailAddress());

        /* Only set the password if its been changed
         */
        String newPassword = editWindow.getPassword();
        // A new password is encoded and stored only when the field is non-null, non-empty and not
        // equal to the fixed literal compared here; otherwise the stored password is kept.
        if (newPassword != null && (!newPassword.equals("")) && !newPassword.equals("n5iq2!e)ap92Go#n")) {
            PasswordEncoder passwordEncoder = new PasswordEncoder();
            user.setPassword(passwordEncoder.encodePassword(newPassword, null));
        }

        user.setUserType(editWindow.getUserType());
        // All three relation sets are emptied before refilling, so a change of type drops
        // relations that no longer fit. Power users get groups and sub-users, sub-users get
        // administrators, and any other type ends with all three empty.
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
            // The row is rebuilt from what merge returns, and the session filter decides whether
            // it stays listed. If the filter no longer matches, the row is removed even though the
            // save succeeded; if it now matches and was absent, it is appended.
            SelectableUser merged = new SelectableUser(UserFacade.getInstance().merge(user));

            UserListFilter filter = (UserListFilter) this.<UserListFilter>getAttribute("usersListFilter", Component.SESSION_SCOPE);
            boolean matched = filter == null || filter.matches(merged);

            if (matched) {
                // contains and indexOf find the row by SelectableUser equality, and set replaces
                // it in place so its position is kept.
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

            Messagebox.show(
                ELFunctions.getMessageWithParams("Messages.UI.successfully-saved-changes-to-user",
                    user.getUsername()
                ),
                ELFunctions.getLabel("Labels.UI.success"),
                Messagebox.OK,
                Messagebox.NONE
            );
        } catch (UserException e) {
            showErrorBox(e, "Messages.UI.could-not-save-changes-to-user",
                new Object[]{
                    user.getUsername()
                }
            );
        }

        // The dialog is detached after either the success or the error box, so a failed save also
        // closes it.
        editWindow.detach();
        editWindow = null;
    }

    public void onClick$deleteUser(Event event) {
        SelectableUser user = (SelectableUser) WebUtil.getRowBindingData(event);

        // A new delete dialog is created on each click and holds the clicked row's user until
        // onDoDelete runs.
        deleteWindow = (GenericSelectedObjectWindow) Executions.createComponents("/User/delete.zul", this, null);
        deleteWindow.setSelectedObject(user);
        deleteWindow.doHighlighted();
    }

    public void onDelete(Event evt) {
        if (deleteWindow == null) {
            throw new IllegalStateException("Delete window object is not available");
        }

        // The busy message names the user, and the delete itself runs in the echoed onDoDelete.
        Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-user",
            deleteWindow.getSelectedObject().getUsername())
        );

        Events.echoEvent("onDoDelete", this, null);
    }

    public void onDoDelete(Event evt) {
        Clients.clearBusy();

        if (deleteWindow == null) {
            throw new IllegalStateException("Delete window object is not available");
        }

        User user = deleteWindow.getSelectedObject().getUser();

        try {
            // The signed-in user cannot delete their own account here; a warning is shown instead
            // and nothing is removed.
            if (!user.equals(SessionUtil.getCurrentUser())) {
                UserFacade.getInstance().remove(user);
                // Removing from the model depends on a new wrapper being equal to the listed one
                // for the same user.
                usersListModel.remove(new SelectableUser(user));

                Messagebox.show(
                    ELFunctions.getMessageWithParams("Messages.UI.successfully-deleted-user",
                        user.getUsername()
                    ),
                    ELFunctions.getLabel("Labels.UI.success"),
                    Messagebox.OK,
                    Messagebox.NONE
                );
            } else {
                Messagebox.show(
                    ELFunctions.getMessageWithParams("Messages.UI.user-can-not-delete-himself"),
                    ELFunctions.getLabel("Labels.UI.warning"),
                    Messagebox.OK,
                    "z-msgbox z-msgbox-exclamation"
                );
            }
        } catch (UserException e) {
            showErrorBox(e, "Messages.UI.could-not-delete-user",
                new Object[]{
                    user.getUsername()
                }
            );
        }

        // The dialog closes after any of the three outcomes: deleted, refused or failed.
        deleteWindow.detach();
        deleteWindow = null;
    }

    public void onClick$bulkDeleteButton(Event event) {
        // The selection tree itself, not a list of users, is passed to the bulk-delete dialog as
        // the event data.
        Events.postEvent(new Event("onBulkDeleteSetup", this, selectedIDs));
    }

    public void onBulkDeleteSetup(Event event) {
        bulkDeleteWindow = (SelectedUsersWindow) Executions.createComponents("/User/bulk-delete.zul", this, null);

        bulkDeleteWindow.setSelectedExtentTree((ObjectIDTree) event.getData());
        bulkDeleteWindow.doHighlighted();
    }

    public void onBulkDelete(Event event) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-users"));
        // Starts the bulk-delete loop in a later request, so the busy message is shown first.
        Events.echoEvent("onDoBulkDelete", this, null);
    }

    public void onDoBulkDelete(Event event) {
        // Get next user

        User user = bulkDeleteWindow.getNextSelectedUser();
        if (user != null) {
            // for each user, render message and fire inner loop
            Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", user.getUsername()));
            Events.echoEvent("onDoBulkDeleteUser", this, user);
        } else {
            // No more users to process
            bulkDeleteWindow.detach();
            bulkDeleteWindow = null;
            Clients.clearBusy();
            setButtonStates();
            updateUsersListModel();
        }
    }

    /**
     * Deletes one user, or for the signed-in user only unchecks it. In both cases that user's bit
     * is cleared. Example: with A, B and the current user checked, A and B are removed and their
     * bits cleared, while the current user's row stays but is unchecked.
     */
    public void onDoBulkDeleteUser(Event event) {
        User user = (User) event.getData();

        if (!user.equals(SessionUtil.getCurrentUser())) {
            try {
                UserFacade.getInstance().remove(user);

                // Deselect from extent tree
                selectedIDs.unset(user.getRecId(), 1);

                // Remove user from listbox
                for (int i = 0; i < usersListModel.size(); i++) {
                    // Rows are matched by ID because the event carries a User, not a row wrapper.
                    SelectableUser aUser = (SelectableUser) usersListModel.get(i);
                    if (aUser.getId().equals(user.getId())) {
                        usersListModel.remove(aUser);
                    }
                }
            } catch (UserException ex) {
                // The busy message is cleared before the error box. The loop still goes on to the
                // hasMoreObjects check and the next user.
                Clients.clearBusy();
                showErrorBox(true, ex, "Messages.UI.could-not-delete-user",
                    new Object[]{
                        user.getUsername()
                    }
                );
            }
        } else {
            selectedIDs.unset(user.getRecId(), 1);
            // The current user can't be deleted, so just deselect it
            for (int i = 0; i < usersListModel.size(); i++) {
                SelectableUser aUser = (SelectableUser) usersListModel.get(i);
                if (aUser.getId().equals(user.getId())) {
                    aUser.setSelected(false);
                    // set is called with the same object so the model tells the listbox to redraw
                    // the row as unchecked.
                    usersListModel.set(i, aUser);
                }
            }
        }

        // The loop can also end here, so the last user finishes without a further round through
        // onDoBulkDelete.
        if (!bulkDeleteWindow.hasMoreObjects()) {
            bulkDeleteWindow.detach();
            bulkDeleteWindow = null;
            Clients.clearBusy();

            updateUsersListModel();
            setButtonStates();
        } else {
            // More users to process
            Events.echoEvent("onDoBulkDelete", this, null);
        }
    }

    public void onSelect$usersListbox(Event event) {
        SelectableUser user = (SelectableUser) WebUtil.getRowBindingData(event);

        // Re-fires the selected row's user as an onUserSelected event with no target component.
        Events.postEvent(new Event("onUserSelected", null, user));
    }

    public void onOK$itemsPerPage(Event evt) {
        // Enter and a changed value both take the same busy-then-echo path to
        // onItemsPerPageChanged.
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    public void onChange$itemsPerPage(Event evt) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    public void onItemsPerPageChanged(Event event) throws TaskException {
        // Applies the new page size and reloads. Clearing the busy message is echoed too, so it
        // happens in a request after the reload.
        setItemsPerPage(RESULTS_PER_PAGE_KEY,
            this.itemsPerPage,
            this.listPager,
            DEFAULT_MAX_ITEMS_PER_PAGE,
            DEFAULT_ITEMS_PER_PAGE
        );

        updateUsersListModel();

        Events.echoEvent("onClearBusy", this, null);
    }

    public void onPaging$listPager(Event evt) {
        // Page changes reload the model in a later request, then clear the busy message in yet
        // another echoed request.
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

    public void onCheck$userCheckbox(Event event) {
        // The check arrives forwarded from a checkbox inside a row, so the original CheckEvent is
        // unwrapped first; any other event type is rejected.
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent)event).getOrigin();
        }

        if (!(event instanceof CheckEvent)) {
            throw new IllegalArgumentException("Got something other than a CheckEvent for an onCheck handler");
        }

        SelectableUser user = (SelectableUser) WebUtil.getRowBindingData(event);

        // Guards against a check arriving before the tree was built.
        if (selectedIDs == null) {
            initExtentTree();
        }

        if (((CheckEvent) event).isChecked()) {
            // Each user takes one bit at its record ID, and unset is called only when that bit is
            // set.
            selectedIDs.set(user.getRecId(), 1);
        } else {
            if (selectedIDs.isSet(user.getRecId())) {
                selectedIDs.unset(user.getRecId(), 1);
            }
        }

        // The row is updated only if it is in the model, and set pushes the new checked state back
        // to the listbox.
        if (usersListModel.contains(user)) {
            user.setSelected(((CheckEvent) event).isChecked());
            usersListModel.set(usersListModel.indexOf(user), user);
        }

        setButtonStates();
    }

    public void onCheck$checkAllCheckbox(Event evt) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onDoCheckAll", this, null);
    }

    public void onDoCheckAll(Event evt) {
        Clients.clearBusy();

        if (selectedIDs == null) {
            initExtentTree();
        }

        // Checking all marks the whole ID range up to the current maximum plus 100 without loading
        // any user; unchecking empties the tree.
        if (checkAllCheckbox.isChecked()) {
            // Rebuild extent tree for all users
            long maxUserRecID = UserFacade.getInstance().getMaxUserRecID();

            selectedIDs.set(0, maxUserRecID+100);
        } else {
            // reset tree
            selectedIDs.reset();
        }

        // Sync the selection state of the listed users with the extent tree.
        for (int x = 0; x < usersListModel.getSize(); x++) {
            // Only rows in the model are updated here. Users left out by the filter are covered by
            // the tree alone.
            SelectableUser user = (SelectableUser) usersListModel.get(x);
            user.setSelected(selectedIDs.isSet(user.getRecId()));
            usersListModel.set(x, user);
        }

        setButtonStates();
    }

    /**
     * Skips users the session user lacks permission for and rows already listed, then adds the
     * user only when there is no filter or it matches.
     */
    protected void onUserCreated(Event event) {
        SelectableUser user = (SelectableUser) event.getData();
        if (!SessionUtil.haveUserPermission(user.getUser())) {
            return;
        }

        if (usersListModel.contains(user)) {
            return;
        }

        UserListFilter filter = (UserListFilter) this.<UserListFilter>getAttribute("usersListFilter", Component.SESSION_SCOPE);
        if (filter == null || filter.matches(user)) {
            usersListModel.add(user);
        }
    }

    /**
     * Losing permission removes the row. Otherwise the filter decides between replacing, appending
     * or removing it, as after a local edit.
     */
    protected void onUserUpdated(Event event) {
        SelectableUser user = (SelectableUser) event.getData();
        if (!SessionUtil.haveUserPermission(user.getUser())) {
            if (usersListModel.contains(user)) {
                usersListModel.remove(user);
            }
            return;
        }

        UserListFilter filter = (UserListFilter) this.<UserListFilter>getAttribute("usersListFilter", Component.SESSION_SCOPE);
        boolean matches = filter == null || filter.matches(user);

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

    /**
     * A delete published by any session removes the row here if it is listed.
     */
    protected void onUserDeleted(Event event) {
        SelectableUser user = (SelectableUser) event.getData();

        if (usersListModel.contains(user)) {
            usersListModel.remove(user);
        }
    }

    /**
     * Returns the first header whose sort direction is not natural, or null when no column is
     * sorted.
     */
    public Listheader getSortedHeader() {
        Listhead listhead = usersListbox.getListhead();
        for (Component c : WebUtil.getChildrenByClass(listhead, Listheader.class)) {
            Listheader hdr = (Listheader) c;
            if (!hdr.getSortDirection().equals("natural")) {
                return hdr;
            }
        }

        return null;
    }

    /**
     * Turns each string username filter into a UserFilter. The result is an empty list when the
     * filter is null or has no username filters.
     */
    protected List<UserFacade.UserFilter> getUserFilters(UserListFilter filter) {
        // Go through all filter properties and assign them over to UserFilter objects.
        List<UserFilter> filters = new ArrayList<UserFilter>();
        if (filter != null) {
            List<Filter<?>> usernameFilters = filter.getPropertyFilters("username");

            if (usernameFilters.size() > 0) {
                for (Filter<?> userNameFilter : usernameFilters) {
                    // Non-string filters on username are skipped, not rejected.
                    if (!(userNameFilter instanceof StringFilter)) {
                        continue;
                    }

                    StringFilter strUserNameFilter = (StringFilter) userNameFilter;
                    String aUserName = strUserNameFilter.getValue();

                    UserFilter aFilter = new UserFilter();

                    // CONTAINS maps to operation 1, STARTS_WITH to 0, and any other string filter
                    // type to 2.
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
        }

        return filters;
    }


    /**
     * Rebuilds the model from the full accessible list every time. The selected row is restored
     * only if it is still present after filtering, and the current column sort is then reapplied
     * through WebUtil.
     */
    protected void updateUsersListModel() {
        UserListFilter filter = (UserListFilter) this.<UserListFilter>getAttribute("usersListFilter", Component.SESSION_SCOPE);

        Listitem listitem = usersListbox.getSelectedItem();
        SelectableUser selected = listitem != null ? (SelectableUser) listitem.getValue() : null;

        // Cleared and refilled in place because the listbox keeps this model instance.
        usersListModel.clear();
        if (filter != null) {
            usersListModel.addAll(filter.filter(getFullUsersList()));
        } else {
            usersListModel.addAll(getFullUsersList());
        }

        if (selected != null && usersListModel.contains(selected)) {
            usersListbox.setSelectedIndex(usersListModel.indexOf(selected));
        }

        WebUtil.sortHeaderAndSetDirection(usersListbox, usersListModel);
    }


    /**
     * Wraps each accessible User in a new SelectableUser, keeping the order the facade returns.
     */
    protected List<SelectableUser> getFullUsersList() {
        List<User> users = UserFacade.getInstance().getAccessibleUsers(SessionUtil.getCurrentUser());
        List<SelectableUser> selectableUsers = new ArrayList<SelectableUser>(users.size());
        for (User u : users) {
            selectableUsers.add(new SelectableUser(u));
        }

        return selectableUsers;
    }

    protected void setButtonStates() {
        // Enable or lock off the option of deleting selected users.
        // If there are any checks, enable. If not, disable.

        boolean anySelected = false;
        // The button is enabled when any bit is set, including bits for users not in the model.
        if (selectedIDs.countSetBits() > 0) {
            anySelected = true;
        }

        bulkDeleteButton.setDisabled(!anySelected);
    }
}
