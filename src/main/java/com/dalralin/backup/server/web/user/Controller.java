/*
 * Drives the user administration screens of a ZK web UI: it supplies sorted dropdown data, opens
 * and processes the create-user dialog, shows a selected user's details and applies list filters.
 * Slow actions are split across two handlers: the first validates and shows a busy indicator, then
 * echoes an event so the second does the work after the indicator has reached the browser. Dialog
 * windows live in fields between those two steps and are detached and set to null when the work
 * ends. The active list filter is kept in the session under one key, and each change is announced
 * on a session-scoped event queue. SelectableUser wraps a User for list binding and lazily caches
 * its permissions, volumes and power-user limits.
 */
package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.PasswordEncoder;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.om.pojo.UserData;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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
    /**
     * Session key under which the current UserListFilter is stored by the filter handlers and
     * removed by onClearFilter.
     */
    protected static final String LIST_FILTER_PARAM_KEY = "usersListFilter";
    protected static final String DETAIL_PANEL_ID = "userDetailsPanel";
    public static final String DETAIL_URL = "/User/detail.zul";
    protected static final String CREATE_URL = "/User/create.zul";
    protected static final String EDIT_URL = "/User/edit.zul";
    protected static final String DISABLE_URL = "/User/disable.zul";
    protected static final String DELETE_URL = "/User/delete.zul";
    protected static final String BULK_DELETE_URL = "/User/bulk-delete.zul";
    protected static final String ADVANCED_FILTER_URL = "/User/advanced-filter.zul";
    protected static final String FILTER_HISTORY_USERNAME_PARAM_KEY = "userUserNameHistoryFilter";

    protected ListWindow usersListWindow;
    /**
     * Set by onCreateSetup and used by onCreateUser and onDoCreate; onDoCreate detaches it and
     * sets it back to null, so those two throw IllegalStateException if they run without a fresh
     * setup.
     */
    protected CreateWindow createWindow;
    protected BasicFilterWindow basicFilterWindow;
    /**
     * Assigned by onAdvancedFilterSetup and cleared by onDoAdvancedFilter once the filter has been
     * applied.
     */
    protected AdvancedFilterWindow advancedFilterWindow;
    protected DetailWindow detailWindow;

    /**
     * The dropdown getters below sort in place the list the facade returns, so that list must be
     * mutable. Each one is scoped to the logged-in session user or that user's owner.
     */
    public List<Group> getGroups() {
        List<Group> groups = GroupFacade.make().getAssignableGroups(SessionUtil.getCurrentUser());
        Collections.sort(groups, WebUtil.GROUP_DROPDOWN_COMPARATOR);
        return groups;

    }

    public List<Agent> getAgents() {
        List<Agent> agents = UserFacade.make().getAgentsWithUserPermissions(SessionUtil.getCurrentUser());
        Collections.sort(agents, WebUtil.AGENT_DROPDOWN_COMPARATOR);
        return agents;
    }

    public List<User> getPossibleAdministratorUsers() {
        List<User> admins = UserFacade.make().getAssignablePowerUsers(SessionUtil.getCurrentUser());
        Collections.sort(admins, WebUtil.USER_DROPDOWN_COMPARATOR);
        return admins;
    }

    public List<User> getPossibleSubUsers() {
        List<User> subUsers = UserFacade.make().getAssignableSubUsers(SessionUtil.getCurrentUser());
        Collections.sort(subUsers, WebUtil.USER_DROPDOWN_COMPARATOR);
        return subUsers;
    }

    public List<User> getUsers() {
        List<User> users = UserFacade.make().getAllUsersByOwner(SessionUtil.getCurrentUser().getOwner());
        Collections.sort(users, WebUtil.USER_DROPDOWN_COMPARATOR);
        return users;
    }

    /**
     * A power user whose stored sub-user limit is already reached gets an error box, and no dialog
     * opens. A stored limit of -1, or no stored value, means no limit.
     */
    public void onCreateSetup(Event evt) {
        User currentUser = SessionUtil.getCurrentUser();

        if (currentUser.isPowerUser()) {

            String data = (String) UserFacade.make().getUserDataValue(currentUser, UserFacade.PowerUserAttributes.MAX_SUB_USERS_COUNT.getDataKey());

            if (data != null) {
                // Example: stored value "5" with the user having 5 sub users gives 5 >= 5, so the
                // error is shown; with 4 sub users the dialog opens. A non-numeric value makes
                // parseInt throw NumberFormatException.
                Integer maxSubUserCount = Integer.parseInt(data);
                if (maxSubUserCount != -1) {
                    // The sub-user count comes from the user looked up again by id, not from the
                    // session's User object.
                    User loaded = UserFacade.make().getUserById(currentUser.getId());
                    if (loaded.getSubUsers().size() >= maxSubUserCount) {
                        showErrorBox("Messages.UI.you-have-reached-your-maximum-number-of-allowed-sub-users", maxSubUserCount);
                        return;
                    }
                }
            }
        }

        // Any earlier create dialog still attached is removed first, so only one is shown and the
        // field refers to the one that is visible.
        if (createWindow != null) {
            createWindow.detach();
        }
        createWindow = (CreateWindow) Executions.createComponents(CREATE_URL, null, null);

        createWindow.doHighlighted();
    }

    /**
     * Validation runs before the demo-user check and before the busy indicator. The echoed
     * onDoCreate event is sent to createWindow, so the window must forward that event to this
     * controller.
     */
    public void onCreateUser(Event evt) {
        if (createWindow == null) {
            throw new IllegalStateException("CreateWindow object is not available");
        }
        createWindow.validate();
        if (denyDemoUser()) {
            return;
        }
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.creating-user"));
        Events.echoEvent("onDoCreate", createWindow, null);
    }

    /**
     * The busy indicator is cleared first, so it does not stay on screen when the null check below
     * throws.
     */
    public void onDoCreate(Event evt) {
        Clients.clearBusy();

        if (createWindow == null) {
            throw new IllegalStateException("CreateWindow object is not available");
        }

        User currentUser = SessionUtil.getCurrentUser();

        User user = new User();
        user.setUsername(createWindow.getUsername());
        // The password is encoded with a null salt before it goes on the new User; the plain value
        // is not stored on it.
        user.setPassword(new PasswordEncoder().encodePassword(createWindow.getPassword(), null));
        user.setName(createWindow.getName());
        user.setEmailAddress(createWindow.getEmailAddress());
        user.setUserType(createWindow.getUserType());

        List<Volume> volumes = new ArrayList<Volume>();
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.putAll(createWindow.getAttributesMap());

        // A super user gets only the basic fields and attributes. Administrators, groups, agent
        // permissions, volumes and power-user attributes are added only for other user types.
        if (!user.isSuperUser()) {

            if (createWindow.getUserType().equals(UserType.SUB_USER)) {
                user.getAdministrators().addAll(createWindow.getAdministrators());

                // When a power user creates a sub user, the creator is always one of its
                // administrators, added once even if it was not picked in the dialog. The contains
                // check relies on User equality.
                if (currentUser.isPowerUser()) {
                    if (!user.getAdministrators().contains(currentUser)) {
                        user.getAdministrators().add(currentUser);
                    }
                }

            } else if (createWindow.getUserType().equals(UserType.POWER_USER)) {
                user.getSubUsers().addAll(createWindow.getSubUsers());

            }
            user.getGroups().addAll(createWindow.getGroups());

            // Copying into a HashSet merges permissions that compare equal. Each copy then points
            // back at the new user before being attached.
            Set<UserAgentPermission> permissions = new HashSet<UserAgentPermission>(createWindow.getUserAgentPermissions());
            for (UserAgentPermission permission : permissions) {
                permission.setUser(user);
            }
            user.getUserAgentPermissions().addAll(permissions);

            volumes.addAll(createWindow.getVolumes());

            if (user.isPowerUser()) {
                attributes.putAll(createWindow.getPowerUserAttributesMap());
            }
        }

        // The locale is written last, so it replaces any same-key value from the attribute maps
        // above.
        if (createWindow.getSelectedLocale() != null) {
            attributes.put(UserFacade.UserAttributes.SELECTED_LOCALE.getDataKey(), createWindow.getSelectedLocale().toString());
        }

        // A UserException is shown as an error box. In both outcomes the dialog is then detached
        // and the field cleared, so a failed create needs a new setup.
        try {
            UserFacade.make().createUser(SessionUtil.buildActivitySource(), user, volumes, attributes);
            WebUtil.showSuccessBox(logger, "Messages.UI.successfully-created-user", user.getUsername());
        } catch (UserException ex) {
            showErrorBox(ex, "Messages.UI.could-not-create-user", user.getUsername());
        }

        createWindow.detach();
        createWindow = null;
    }

    /**
     * Simple id and selection pair for binding checkbox lists. getSelected boxes the primitive
     * flag.
     */
    @SuppressWarnings({"serial"})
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
     * Wraps a User for list and detail binding, adding a selection flag and values cached per
     * instance. The volumes, permissions, capability flags and limits are each loaded at most once
     * per wrapper and are not refreshed afterwards.
     */
    @SuppressWarnings({"serial", "unused"})
    public static class SelectableUser implements Serializable {

        static final long serialVersionUID = 1L;

        static final String garbagePassword = "n5iq2!e)ap92Go#n";

        protected User user;

        protected Boolean selected = false;

        protected Collection<Volume> volumes = null;

        protected Collection<UserAgentPermission> userAgentPermissions = null;

        protected Boolean canCreateAndAdminSubUsers = null;

        protected Boolean canCreateAndAdminAgents = null;

        protected Integer maxAgentCount = null;
        protected Integer maxSubUserCount = null;
        protected Integer maxMySQLAddOnCount = null;

        @SuppressWarnings("unused")
        private SelectableUser() {
        }

        // The user is reloaded by id; if that lookup returns null, the passed object is wrapped as
        // it is.
        public SelectableUser(User user) {
            this();
            final User existing = UserFacade.make().getUserById(user.getId());
            this.user = (existing != null) ? existing : user;
        }

        public UUID getId() {
            return user.getId();
        }

        public void setId(UUID id) {
            user.setId(id);
        }

        public Boolean getEnabled() {
            return user.getEnabled();
        }

        public void setEnabled(Boolean enabled) {
            user.setEnabled(enabled);
        }

        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public Collection<User> getAdministrators() {
            return user.getAdministrators();
        }

        public void setAdministrators(Collection<User> administrators) {
            user.setAdministrators(administrators);
        }

        public Collection<User> getSubUsers() {
            return user.getSubUsers();
        }

        public void setSubUsers(Collection<User> subUsers) {
            user.setSubUsers(subUsers);
        }

        public Collection<Group> getGroups() {
            return user.getGroups();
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

        public String getName() {
            return user.getName();
        }

        public String getAuthenticationType() {
            return UserFacade.make().getAuthenticationType(user);
        }

        public String getEmailAddress() {
            return user.getEmailAddress();
        }

        public void setEmailAddress(String emailAddress) {
            user.setEmailAddress(emailAddress);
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

        // The getIs* variants exist because JavaBeans introspection treats an "is" prefix as a
        // property getter only for primitive boolean. These Boolean-returning methods can
        // therefore be reached as properties only through the get prefix.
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
            return (user.isPowerUser() || user.isSubUser());
        }

        public Boolean isLocalUser() {
            return user.isLocalUser();
        }

        public Boolean getIsLocalUser() {
            return user.isLocalUser();
        }

        public Boolean isControlServerUser() {
            return user.isControlServerUser();
        }

        public Boolean getIsControlServerUser() {
            return user.isControlServerUser();
        }

        public Boolean isCloudUser() {
            return user.isCloudUser();
        }

        // Loaded from the facade on first access and then served from the cache.
        public Collection<UserAgentPermission> getUserAgentPermissions() {
            if (userAgentPermissions == null) {
                userAgentPermissions = UserFacade.make().getUserAgentPermissions(user);
            }
            return userAgentPermissions;
        }

        // Replaces the contents of the cached collection in place rather than swapping the
        // reference, loading it first if needed.
        public void setUserAgentPermissions(Collection<UserAgentPermission> userAgentPermissions) {
            getUserAgentPermissions().clear();
            getUserAgentPermissions().addAll(userAgentPermissions);
        }

        public Collection<Volume> getVolumes() {
            if (volumes == null) {
                volumes = VolumeFacade.make().getVolumesForUser(user);
            }
            return volumes;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public UserType getUserType() {
            return user.getUserType();
        }

        public void setUserType(UserType userType) {
            user.setUserType(userType);
        }

        public Owner getOwner() {
            return user.getOwner();
        }

        public void setOwner(Owner owner) {
            user.setOwner(owner);
        }

        // Super users can always do this and sub users never can. For any other user the stored
        // flag decides, and a missing flag means true. Example: stored "false" gives false; no
        // stored entry gives true. The result is cached after the first call.
        public boolean canCreateAndAdminSubUsers() {

            if (canCreateAndAdminSubUsers == null) {
                if (user.isSuperUser()) {
                    canCreateAndAdminSubUsers = true;
                } else {

                    if (user.isSubUser()) {

                        canCreateAndAdminSubUsers = false;

                    } else {
                        final UserData data = UserFacade.make().getUserData(user, UserFacade.PowerUserAttributes.CAN_ADMIN_SUBUSERS.getDataKey());
                        canCreateAndAdminSubUsers = (data != null) ? Boolean.valueOf((canCreateAndAdminSubUsers = Boolean.valueOf(data.getData().toString()))) : true;
                    }
                }
            }
            return canCreateAndAdminSubUsers;
        }

        // Same rules as canCreateAndAdminSubUsers, but read from the agent-admin flag.
        public boolean canCreateAndAdminAgents() {

            if (canCreateAndAdminAgents == null) {

                if (user.isSuperUser()) {
                    canCreateAndAdminAgents = true;
                } else {

                    if (user.isSubUser()) {
                        canCreateAndAdminAgents = false;

                    } else {
                        final UserData data = UserFacade.make().getUserData(user, UserFacade.PowerUserAttributes.CAN_ADMIN_AGENTS.getDataKey());
                        canCreateAndAdminAgents = (data != null) ? Boolean.valueOf(data.getData().toString()) : true;
                    }
                }
            }
            return canCreateAndAdminAgents;
        }

        // -1 stands for no limit. A power user with no stored value gets -1, so this returns
        // false; a stored "3" returns true. Super users and sub users always return false.
        public boolean hasMaxAgentCount() {
            if (user.isSuperUser() || user.isSubUser()) {
                return false;
            }
            return (getMaxAgentCount() != -1);
        }

        // Super users get -1 (unlimited) and sub users get 0. A power user's limit is parsed from
        // stored user data, or -1 if none is stored. The first computed value is cached.
        public Integer getMaxAgentCount() {
            if (maxAgentCount == null) {

                if (user.isSuperUser()) {
                    maxAgentCount = -1;
                } else if (user.isSubUser()) {
                    maxAgentCount = 0;
                } else if (user.isPowerUser()) {
                    final UserData data = UserFacade.make().getUserData(user, UserFacade.PowerUserAttributes.MAX_AGENT_COUNT.getDataKey());
                    maxAgentCount = (data != null) ? Integer.parseInt(data.getData().toString()) : -1;
                }
            }
            return maxAgentCount;
        }

        // Same -1 convention as hasMaxAgentCount, applied to the MySQL add-on limit.
        public boolean hasMaxMySQLAddOnCount() {
            if (user.isSuperUser() || user.isSubUser()) {
                return false;
            }
            return (getMaxMySQLAddOnCount() != -1);
        }

        // Same derivation as getMaxAgentCount, read from the MySQL add-on limit key.
        public Integer getMaxMySQLAddOnCount() {
            if (maxMySQLAddOnCount == null) {

                if (user.isSuperUser()) {
                    maxMySQLAddOnCount = -1;
                } else if (user.isSubUser()) {
                    maxMySQLAddOnCount = 0;
                } else if (user.isPowerUser()) {
                    final UserData data = UserFacade.make().getUserData(user, UserFacade.PowerUserAttributes.MAX_MYSQL_ADDON_COUNT.getDataKey());
                    maxMySQLAddOnCount = (data != null) ? Integer.parseInt(data.getData().toString()) : -1;

                }

            }
            return maxMySQLAddOnCount;
        }

        // Same -1 convention as hasMaxAgentCount, applied to the sub-user limit.
        public boolean hasMaxSubUserCount() {
            if (user.isSuperUser() || user.isSubUser()) {
                return false;
            }
            return (getMaxSubUserCount() != -1);
        }

        // Same derivation as getMaxAgentCount, read from the key that onCreateSetup also uses for
        // its limit check.
        public Integer getMaxSubUserCount() {
            if (maxSubUserCount == null) {

                if (user.isSuperUser()) {
                    maxSubUserCount = -1;
                } else if (user.isSubUser()) {
                    maxSubUserCount = 0;
                } else if (user.isPowerUser()) {
                    final UserData data = UserFacade.make().getUserData(user, UserFacade.PowerUserAttributes.MAX_SUB_USERS_COUNT.getDataKey());
                    maxSubUserCount = (data != null) ? Integer.parseInt(data.getData().toString()) : -1;
                }
            }
            return maxSubUserCount;
        }

        public Locale getSelectedLocale() {
            return SessionUtil.getSelectedLocaleForUser(user);
        }

        // Two wrappers are equal when their users have the same id. The exact class check keeps
        // subclasses unequal, and selection and cached values are ignored.
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            } else if (obj == this) {
                return true;
            } else if (obj.getClass() != getClass()) {
                return false;
            }

            SelectableUser rhs = (SelectableUser) obj;
            return new EqualsBuilder().
                    append(user.getId(), rhs.user.getId()).
                    isEquals();
        }

        // Hashes only the user id, which keeps it consistent with equals.
        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37).
                    append(user.getId())
                    .toHashCode();
        }
    }

    /**
     * The event data must be a SelectableUser. The detail panel is looked up on the current
     * desktop and must be a Center; its children are cleared so a fresh detail page replaces the
     * old one.
     */
    public void onUserSelected(Event evt) {
        SelectableUser user = (SelectableUser) evt.getData();
        Desktop desktop = Executions.getCurrent().getDesktop();
        Component parent = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
        if (parent == null) {
            throw new IllegalArgumentException("Could not identify user details panel");
        }

        Center center = (Center) parent;
        center.getChildren().clear();

        DetailWindow detailWindow = (DetailWindow) Executions.createComponents(DETAIL_URL, center, null);
        detailWindow.setUser(user);
    }

    /**
     * Shows the busy indicator, then echoes onDoBasicFilter so the filtering runs after it has
     * been displayed.
     */
    public void onBasicFilter(Event evt) {
        if (basicFilterWindow == null) {
            throw new IllegalStateException("BasicFilterWindow object is not available");
        }
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));

        Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);
    }

    /**
     * Stores the window's filter in the session and publishes onUserFilterChanged on the
     * session-scoped "userEventQueue", creating the queue if it does not exist. The dialog is then
     * detached and its field cleared.
     */
    public void onDoBasicFilter(Event evt) {
        if (basicFilterWindow == null) {
            throw new IllegalStateException("BasicFilterWindow object is not available");
        }
        UserListFilter filter = basicFilterWindow.getListFilter();

        sessionScope.put(LIST_FILTER_PARAM_KEY, filter);

        EventQueues.lookup("userEventQueue", "session", true).publish(new Event("onUserFilterChanged", null, null));
        Clients.clearBusy();

        basicFilterWindow.detach();
        basicFilterWindow = null;
    }

    /**
     * Opens a closable advanced filter dialog, shown highlighted, and keeps it in the field that
     * the next two handlers read.
     */
    public void onAdvancedFilterSetup(Event evt) {

        advancedFilterWindow = (AdvancedFilterWindow) Executions.createComponents(ADVANCED_FILTER_URL, null, null);
        advancedFilterWindow.setClosable(true);
        advancedFilterWindow.doHighlighted();
    }

    /**
     * Validation runs before the busy indicator, so invalid input does not leave the indicator on
     * screen.
     */
    public void onAdvancedFilter(Event evt) {
        if (advancedFilterWindow == null) {
            throw new IllegalStateException("AdvancedFilterWindow object is not available");
        }
        advancedFilterWindow.validate();

        Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));

        Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);
    }

    /**
     * Works like onDoBasicFilter: the filter replaces whatever is stored under the session key,
     * and subscribers are told through the same queue event.
     */
    public void onDoAdvancedFilter(Event evt) {
        if (advancedFilterWindow == null) {
            throw new IllegalStateException("AdvancedFilterWindow object is not available");
        }
        UserListFilter filter = advancedFilterWindow.getListFilter();

        sessionScope.put(LIST_FILTER_PARAM_KEY, filter);

        EventQueues.lookup("userEventQueue", "session", true).publish(new Event("onUserFilterChanged", null, null));
        Clients.clearBusy();

        advancedFilterWindow.detach();
        advancedFilterWindow = null;
    }

    /**
     * Removing the key and publishing the same event makes subscribers that read the key find no
     * filter.
     */
    public void onClearFilter(Event evt) {
        sessionScope.remove(LIST_FILTER_PARAM_KEY);
        EventQueues.lookup("userEventQueue", "session", true).publish(new Event("onUserFilterChanged", null, null));
    }

    static final long serialVersionUID = 1L;

}
