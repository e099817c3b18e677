/*
 * ZK controller for the group pages. It opens create and filter popups, each stored in a field and
 * set back to null when done. Each action runs in two steps: onX validates the popup, shows a busy
 * message and echoes "onDoX" to the popup, and onDoX does the work, clears the busy message and
 * detaches the popup. Filters are stored in session scope under "groupsListFilter" and announced
 * as onGroupFilterChanged on the session-scoped "groupEventQueue". Selecting a group rebuilds the
 * detail panel. SelectableGroup wraps a Group for list rows.
 */
package com.dalralin.backup.server.web.group;

import com.dalralin.backup.server.facade.GroupException;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.GroupAgentPermission;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;

public class Controller extends BaseController {

    static final long serialVersionUID = 1L;

    /**
     * Row wrapper around a Group with a selection flag. Equality and hash use only the group id,
     * so two wrappers for the same id are equal whatever their selected flags.
     */
    public static class SelectableGroup implements Serializable {

        static final long serialVersionUID = 1L;

        protected Group group;
        protected Boolean selected = false;

        @SuppressWarnings("unused")
        private SelectableGroup() {

        }

        public SelectableGroup(Group group) {
            // The stored copy is reloaded by id. The given group is used as-is only when the
            // lookup returns null.
            Group persistentGroup = GroupFacade.make().getGroupById(group.getId());
            if (persistentGroup != null) {
                this.group = persistentGroup;
            } else {
                this.group = group;
            }
        }

        public UUID getId() {
            return group.getId();
        }

        public void setId(UUID id) {
            group.setId(id);
        }

        public String getName() {
            return group.getName();
        }

        public void setName(String name) {
            group.setName(name);
        }

        public String getDescription() {
            return group.getDescription();
        }

        public void setDescription(String description) {
            group.setDescription(description);
        }

        /**
         * A super user sees all of the group's users. Anyone else sees only themselves and their
         * sub-users, found by retainAll on a copy of the group's users. Example: the group has
         * users A, B and C, and the current user B has sub-user C; the result is B and C.
         */
        public Collection<User> getUsers() {
            User currentUser = SessionUtil.getCurrentUser();
            if (currentUser.isSuperUser()) {
                return group.getUsers();
            } else {
                List<User> retain;
                retain = new ArrayList<User>(currentUser.getSubUsers());
                retain.add(currentUser);

                List<User> users;
                users = new ArrayList<User>(group.getUsers());
                users.retainAll(retain);
                return users;
            }

        }

        public void setUsers(Collection<User> users) {
            group.setUsers(users);
        }

        public List<User> getUsersList() {
            return new ArrayList<User>(getUsers());
        }

        public Integer getUserCount() {
            // The null check comes before getUsers, because for a non-super user getUsers copies
            // group.getUsers() into a new ArrayList, which fails on null.
            if (group.getUsers() == null)
                return 0;
            return getUsers().size();
        }

        public Group getGroup() {
            return group;
        }

        public void setGroup(Group group) {
            this.group = group;
        }

        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public Integer getAgentCount() {
            return group.getGroupAgentPermissions().size();
        }

        public Collection<GroupAgentPermission> getGroupAgentPermissions() {
            return group.getGroupAgentPermissions();
        }

        public void setGroupAgentPermissions(Collection<GroupAgentPermission> groupAgentPermissions) {
            group.setGroupAgentPermissions(groupAgentPermissions);
        }

        public Integer getVolumeCount() {
            // Each call queries VolumeFacade again through getVolumes.
            return getVolumes().size();
        }

        public Collection<Volume> getVolumes() {
            return VolumeFacade.make().getVolumesForGroup(group);
        }

        public boolean isLocalGroup() {
            return group.isLocalGroup();
        }

        public boolean isControlServerGroup() {
            return group.isControlServerGroup();
        }

        public Owner getOwner() {
            return group.getOwner();
        }

        public void setOwner(Owner owner) {
            this.group.setOwner(owner);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null)
                return false;
            if (obj == this)
                return true;
            // Classes are compared exactly, so a subclass instance is never equal to a
            // SelectableGroup.
            if (obj.getClass() != getClass())
                return false;

            SelectableGroup rhs = (SelectableGroup) obj;
            return new EqualsBuilder().append(group.getId(), rhs.group.getId()).isEquals();
        }

        @Override
        public int hashCode() {
            // Uses the same id as equals, which keeps hashCode consistent with it.
            return new HashCodeBuilder(17, 37).append(group.getId()).toHashCode();
        }
    }

    public static final String DETAIL_URL = "/Group/detail.zul";

    protected static final String LIST_FILTER_PARAM_KEY = "groupsListFilter";
    protected static final String DETAIL_PANEL_ID = "groupDetailsPanel";
    protected static final String CREATE_URL = "/Group/create.zul";
    protected static final String EDIT_URL = "/Group/edit.zul";
    protected static final String DELETE_URL = "/Group/delete.zul";
    protected static final String BULK_DELETE_URL = "/Group/bulk-delete.zul";
    protected static final String ADVANCED_FILTER_URL = "/Group/advanced-filter.zul";
    protected static final String FILTER_HISTORY_NAME_PARAM_KEY = "groupNameHistoryFilter";

    /**
     * The popup fields hold the currently open window of each kind and are null when none is open.
     */
    protected ListWindow groupsListWindow;

    protected CreateWindow createWindow;
    protected BasicFilterWindow basicFilterWindow;
    protected AdvancedFilterWindow advancedFilterWindow;
    protected DetailWindow detailWindow;

    public List<Agent> getAgents() {
        // The result is copied into a new list before sorting, so the facade's collection is not
        // reordered.
        List<Agent> agents = new ArrayList<Agent>();
        agents.addAll(UserFacade.make().getAgentsWithUserPermissions(SessionUtil.getCurrentUser()));
        Collections.sort(agents, WebUtil.AGENT_DROPDOWN_COMPARATOR);
        return agents;
    }

    public List<User> getUsers() {
        List<User> users = new ArrayList<User>();
        users.addAll(UserFacade.make().getAssignablePowerUsers(SessionUtil.getCurrentUser()));
        Collections.sort(users, WebUtil.USER_DROPDOWN_COMPARATOR);
        return users;
    }

    public void onCreateSetup(Event evt) {
        // Non-super users get no create popup.
        if (!SessionUtil.getCurrentUser().isSuperUser())
            return;
        createWindow = (CreateWindow) Executions.createComponents(CREATE_URL, null, null);
        createWindow.doHighlighted();

    }
    
    public void onCreateGroup(Event evt) {
        // When denyDemoUser reports true, nothing is validated or created.
        if(denyDemoUser()) {
            return;
        }
    	if (createWindow == null) {
    		throw new IllegalStateException("CreateWindow object is not available");
    	}
    	// Validation runs before the busy message, so if it throws, no busy indicator is left
    	// showing. The echo then lets the browser render the message before onDoCreate runs.
    	createWindow.validate();
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.creating-group"));
        Events.echoEvent("onDoCreate", createWindow, null);
    }

    public void onDoCreate(Event evt) {
        // The busy message is cleared first, so it is gone before any step below can fail.
        Clients.clearBusy();
        if (createWindow == null) {
            throw new IllegalStateException("CreateWindow object is not available");
        }
        Group group = new Group();
        group.setName(createWindow.getName());
        group.setDescription(createWindow.getDescription());
        group.setUsers(createWindow.getUsers());

        Set<GroupAgentPermission> permissions = new HashSet<GroupAgentPermission>();
        // Each permission chosen in the popup is pointed at the new group before being attached.
        // The HashSet drops permissions that compare equal.
        for (GroupAgentPermission permission : createWindow.getGroupAgentPermissions()) {
            permission.setGroup(group);
            permissions.add(permission);
        }
        group.setGroupAgentPermissions(permissions);

        try {
            // The chosen volumes are passed separately from the group. A GroupException shows an
            // error box with the group name instead of the success box.
            GroupFacade.make().createGroup(SessionUtil.buildActivitySource(), group, createWindow.getVolumes());
            WebUtil.showSuccessBox("Messages.UI.successfully-created-group", group.getName());
        } catch (GroupException ex) {
            showErrorBox(ex, "Messages.UI.could-not-create-group", group.getName());
        }

        // The popup is detached and forgotten whether creation succeeded or failed.
        createWindow.detach();
        createWindow = null;
    }

    public void onGroupSelected(Event evt) {
        // The event data must be a SelectableGroup; the cast fails otherwise.
        SelectableGroup ag = (SelectableGroup) evt.getData();

        Desktop desktop = Executions.getCurrent().getDesktop();
        Component c = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
        if (c == null) {
            throw new IllegalArgumentException("Could not identify group details panel");
        }
        // The detail panel must be a Center. Its contents are replaced with a new detail page, and
        // the group is handed to that page after it is created.
        Center center = (Center) c;
        center.getChildren().clear();

        DetailWindow w = (DetailWindow) Executions.createComponents(DETAIL_URL, center, null);
        w.setGroup(ag);
    }

    public void onBasicFilter(Event evt) {
    	if (basicFilterWindow == null) {
    		// Fails if no basic filter popup is currently recorded.
    		throw new IllegalStateException("BasicFilterWindow object is not available");
    	}
    	basicFilterWindow.validate();
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
        Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);
    }

    public void onDoBasicFilter(Event event) {
    	if (basicFilterWindow == null) {
    		throw new IllegalStateException("BasicFilterWindow object is not available");
    	}
    	GroupListFilter filter = basicFilterWindow.getListFilter();
    	// Any earlier filter is replaced. The queue is looked up with create set to true, so
    	// publishing works even before any subscriber has created it.
    	sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
        EventQueues.lookup("groupEventQueue", "session", true).publish(new Event("onGroupFilterChanged", null, null));
        Clients.clearBusy();
        // Detaching and nulling the field means a repeated onDoBasicFilter hits the
        // IllegalStateException above.
        basicFilterWindow.detach();
        basicFilterWindow = null;
    }

    public void onAdvancedFilterSetup(Event evt) {
        // The popup has no parent, so it becomes a top-level highlighted window. Its reference is
        // kept for the two filter steps.
        advancedFilterWindow = (AdvancedFilterWindow) Executions.createComponents(ADVANCED_FILTER_URL, null, null);
        advancedFilterWindow.doHighlighted();

    }

    public void onAdvancedFilter(Event evt) {
    	if (advancedFilterWindow == null) {
    		throw new IllegalStateException("AdvancedFilterWindow object is not available");
    	}
    	// After validation, the actual filtering is deferred to onDoAdvancedFilter through an echo
    	// to the popup.
    	advancedFilterWindow.validate();
        Clients.clearBusy();
        Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);
    }

    public void onDoAdvancedFilter(Event evt) {
    	if (advancedFilterWindow == null) {
    		throw new IllegalStateException("AdvancedFilterWindow object is not available");
    	}
    	GroupListFilter filter = advancedFilterWindow.getListFilter();
    	// The same session key and event as the basic filter are used, so the two filters replace
    	// each other.
    	sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
        EventQueues.lookup("groupEventQueue", "session", true).publish(new Event("onGroupFilterChanged", null, null));
        Clients.clearBusy();
        advancedFilterWindow.detach();
        advancedFilterWindow = null;
    }

    public void onClearFilter(Event evt) {
        // Removing the key and publishing the same event tells subscribers that no filter applies.
        sessionScope.remove(LIST_FILTER_PARAM_KEY);
        EventQueues.lookup("groupEventQueue", "session", true).publish(new Event("onGroupFilterChanged", null, null));
    }
}
