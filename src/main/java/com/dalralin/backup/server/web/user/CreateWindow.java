/*
 * Drives a ZK window that collects everything needed to create one user: account settings, the
 * user type, power-user limits, and lists of groups, administrators, sub-users, agent permissions
 * and volumes, each shown in its own tab. afterCompose must run first, because it wires components
 * into the fields, picks a default user type and creates the data binder that every add and remove
 * handler uses to redraw its grid. Event handlers change the list models in place, and the getters
 * read the form back out, giving an empty list for user types that do not use a given list.
 * validate() runs every check, collects all errors, switches to the tab of the first failure and
 * throws them together as one WrongValuesException.
 */
package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.configuration.LanguageSettingsWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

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
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

/**
 * Implements AfterCompose so that afterCompose runs once the child components exist. The protected
 * component fields are filled by ConventionWires, which matches each field name to a component id,
 * so renaming a field breaks its wiring.
 */
public class CreateWindow extends Window implements AfterCompose {
    static final long serialVersionUID = 1L;
    static final Logger logger = LoggerFactory.getLogger(CreateWindow.class);
    /**
     * Created in afterCompose and used by every add, remove and refresh handler through
     * loadComponent, so it is null until afterCompose has run.
     */
    protected AnnotateDataBinder binder;
    /////////////
    //TAB STRIP
    /////////////
    protected Tabbox userTabbox;
    /**
     * The tabs are used only by validate(), which selects the tab holding the first failing check.
     */
    protected Tab settingsTab;
    protected Tab userGroupsTab;
    protected Tab userAdminsTab;
    protected Tab userSubUsersTab;
    protected Tab userAgentsTab;
    protected Tab userVolumesTab;
    ///////////////////////////////////////////
    //SETTINGS TAB
    ///////////////////////////////////////////
    protected Textbox username;
    protected Textbox password;
    protected Textbox confirmPassword;
    protected Textbox name;
    protected Textbox emailAddress;
    protected Combobox language;
    protected Radiogroup userType;
    /**
     * Holds the language choices; afterCompose puts a blank Locale first so the user can leave the
     * language unset, and getSelectedLocale turns that entry into null.
     */
    protected ListModelList<Locale> availableLocalesDataModel = new BindingListModelList(new ArrayList<Locale>(),false);
    protected Checkbox useLDAPAuthenticationCheckbox;
    /**
     * The three type radios are also read directly by validate() and validateAttributes(), not
     * only through getUserType().
     */
    protected Radio superUserType;
    protected Radio powerUserType;
    protected Radio userSubUserTypeRadio;
    ///////////////////////////////////////////
    // POWER USER ATTRIBUTES
    ///////////////////////////////////////////
    protected Checkbox userCanCreateSubUsersCheckbox;
    /**
     * A restrict checkbox and its Intbox take effect only when the matching "can create" checkbox
     * is also checked; every check in this class tests both checkboxes before reading the limit.
     */
    protected Checkbox restrictMaxSubUsersCheckbox;
    protected  Intbox maxSubUsersIntbox;
    protected Checkbox userCanCreateAgentsCheckbox;
    protected Checkbox restrictMaxAgentsCheckbox;
    protected Intbox  maxAgentsIntbox;
    /////////////////////////////
    // USER GROUPS TAB
    /////////////////////////////
    protected Combobox groups;
    protected Grid groupsGrid;
    /**
     * Returned by getGroups() for every type except SUPER_USER.
     */
    protected ListModelList<Group> groupsModel = new BindingListModelList(new ArrayList<Group>(), true);
    /////////////////////////////
    // USER AGENTS TAB
    /////////////////////////////
    protected Combobox agents;
    protected Grid agentsGrid;
    /**
     * Holds one UserAgentPermission per agent; addAgent rejects a second entry for the same agent,
     * and the permission handlers change the bitmask of the row's object in place.
     */
    protected ListModelList<UserAgentPermission> agentsModel = new BindingListModelList(new ArrayList<UserAgentPermission>(),true);
    ////////////////////////////////////
    // USER SUB USERS TAB
    ///////////////////////////////////
    protected Combobox subUsers;
    protected Grid subUsersGrid;
    /**
     * Returned by getSubUsers() only for types other than SUPER_USER and SUB_USER.
     */
    protected ListModelList<User> subUsersModel = new BindingListModelList(new ArrayList<User>(),true);
    /////////////////////////////
    // USER ADMINS TAB
    ///////////////////////////////
    protected Combobox administrators;
    protected Grid administratorsGrid;
    /**
     * addAdministrator and validateAdministrators both keep this list to at most one user.
     */
    protected ListModelList<User> administratorsModel = new BindingListModelList(new ArrayList<User>(),true);
    /////////////////////////////
    // USER VOLUMES TAB
    ////////////////////////////
    protected Combobox volumes;
    protected Grid volumesGrid;
    /**
     * Returned by getVolumes() only when the type is POWER_USER.
     */
    protected ListModelList<Volume> volumesModel = new BindingListModelList(new ArrayList<Volume>(), true);
    //////////////////////////
    // FIELDS
    //////////////////////////
    protected boolean passFocused;
    protected boolean confirmFocused;

    public CreateWindow() {

    }

    public void afterCompose() {

        // wireVariables assigns components to fields with matching ids and addForwards hooks up
        // the onEvent$id methods; both must run before any field below is touched.
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);

        // Chooses the default type radio: sub-user if that feature check passes, else power user
        // if that one passes, else super user. Both checks are made with a null first argument.
        if (CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.SUB_USERS_ENABLED_CHECK) ) {
            this.userSubUserTypeRadio.setSelected(true);
        } else if ( CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.POWER_USERS_ENABLED_CHECK)) {
            this.powerUserType.setSelected(true);
        } else {
            this.superUserType.setSelected(true);
        }

        binder = new AnnotateDataBinder(this);
        // The names given to bindBean are the names the page's binding annotations refer to.
        binder.bindBean("defaultLocale", SessionUtil.getDefaultServerLocale() );
        if( ServerFacade.isLDAPAuthenticationEnabled() ) {
            // Bound only when LDAP authentication is enabled, so the name stays unbound otherwise.
            binder.bindBean("ldapAuthenticationConfigured", true);
        }
        ////////////////////////////////////////
        ///LANGUAGE LIST DATA INIT
        ////////////////////////////////////////
        availableLocalesDataModel.clear();

        // Copies the session's locales into a LinkedList, so the sort below does not reorder the
        // session's collection and addFirst is available.
        LinkedList<Locale> availableLocales = new LinkedList(SessionUtil.getAvailableLocales() );
        Collections.sort(availableLocales, LanguageSettingsWindow.AVAILABLE_LOCALES_COMPARATOR);
        // The blank Locale is added after sorting so that it always stays at index 0. For example,
        // a sorted list of two locales becomes three entries with the blank one first.
        availableLocales.addFirst(new Locale(""));
        this.availableLocalesDataModel.addAll(availableLocales);
        binder.bindBean("availableLocales", this.availableLocalesDataModel);
        // Pushes all bound values into the components once every bean above is bound.
        binder.loadAll();
    }

    public String getUsername() {
        return username.getValue();
    }

    public String getPassword() {
        // When the LDAP checkbox is checked, a fixed constant string is returned in place of the
        // typed text, and validateFinalPassword skips its checks in that case.
        if ( useLDAPAuthenticationCheckbox.isChecked() ) {
            return "{LDAP:RSih6jBN5zfwoMYU4RIvdpjXCHAYyrTIhVVoqpVWDQd4WhHqtgMKB6n0tSAlbS2EyWwh31Q9sRRUtN5v2bEFkrHkhDtDCT6lXwyW}";
        } else {
            return password.getValue();
        }
    }

    public String getName() {
        return name.getValue();
    }

    public String getEmailAddress() {
        return this.emailAddress.getValue();
    }

    public Locale getSelectedLocale() {
        Comboitem comboitem = language.getSelectedItem();
        if (comboitem == null) {
            return null;
        } else {
            Locale locale = (Locale) comboitem.getValue();
            // The blank entry has an empty display name, so choosing it returns null; any locale
            // with a non-empty display name is returned unchanged.
            return locale.getDisplayName().equals("") ? null : locale;
        }
    }

    public UserType getUserType() {
        // When the session may not change user types, the radios are ignored: a super user as
        // current user yields SUPER_USER and any other current user yields SUB_USER. Otherwise the
        // selected radio's value is turned into a string and parsed by UserType.fromString.
        if( !SessionUtil.canChangeUserType() ) {
            return SessionUtil.getCurrentUser().isSuperUser() ? UserType.SUPER_USER : UserType.SUB_USER;
        }
        return UserType.fromString(this.userType.getSelectedItem().getValue().toString());
    }

    public boolean getCanCreateSubUsers() {
        // The null checks cover pages where this checkbox was not wired; a missing checkbox reads
        // as false. The three getters below follow the same rule.
        return this.userCanCreateSubUsersCheckbox != null ? this.userCanCreateSubUsersCheckbox.isChecked() : false;
    }

    public boolean getMaxSubUsersRestricted() {
        return this.restrictMaxSubUsersCheckbox != null ? this.restrictMaxSubUsersCheckbox.isChecked() : false;
    }

    public Integer getMaxSubUsers() {
        return this.maxSubUsersIntbox.getValue();
    }

    public boolean getCanCreateAgents() {
        return this.userCanCreateAgentsCheckbox != null ? this.userCanCreateAgentsCheckbox.isChecked() : false;
    }

    public boolean getMaxAgentsRestricted() {
        return this.restrictMaxAgentsCheckbox != null ? this.restrictMaxAgentsCheckbox.isChecked() : false;
    }

    public Integer getMaxAgents() {
        return this.maxAgentsIntbox.getValue();
    }

    public Map<String, String> getAttributesMap() {
        // Returns a new empty map on each call.
        return new HashMap<String, String>();
    }

    /**
     * Builds the power-user attribute map with string values. A limit is written only when the
     * matching permission is granted, and -1 stands for "no limit". For example, agents allowed
     * with no restriction and sub-users not allowed gives CAN_ADMIN_AGENTS "true", MAX_AGENT_COUNT
     * "-1" and CAN_ADMIN_SUBUSERS "false", with no sub-user maximum key. addAdministrator and
     * validateAdministrators treat a stored "-1" in the same way.
     */
    public Map<String, String> getPowerUserAttributesMap() {
        Map<String, String> attributes = new HashMap<String, String>();
        //
        // CAN ADMIN AGENTS
        //
        boolean canCreateAgents = getCanCreateAgents();
        attributes.put(UserFacade.PowerUserAttributes.CAN_ADMIN_AGENTS.getDataKey(), Boolean.toString(canCreateAgents));
        if (canCreateAgents) {
            if (getMaxAgentsRestricted()) {
                attributes.put(UserFacade.PowerUserAttributes.MAX_AGENT_COUNT.getDataKey(), getMaxAgents().toString());
            } else {
                attributes.put(UserFacade.PowerUserAttributes.MAX_AGENT_COUNT.getDataKey(), Integer.toString(-1));
            }
        }

        //
        // CAN ADMIN SUB USERS
        //
        boolean canCreateSubUsers = getCanCreateSubUsers();
        attributes.put(UserFacade.PowerUserAttributes.CAN_ADMIN_SUBUSERS.getDataKey(), Boolean.toString(canCreateSubUsers));
        if (canCreateSubUsers) {
            if (getMaxSubUsersRestricted()) {
                attributes.put(UserFacade.PowerUserAttributes.MAX_SUB_USERS_COUNT.getDataKey(), getMaxSubUsers().toString());
            } else {
                attributes.put(UserFacade.PowerUserAttributes.MAX_SUB_USERS_COUNT.getDataKey(), Integer.toString(-1));
            }
        }
        return attributes;
    }

    public List<Group> getGroups() {
        // Super users get a new empty list; any other type gets the model's inner list itself, so
        // the caller sees the live rows and not a copy.
        return ( this.getUserType().equals(UserType.SUPER_USER))  ? new ArrayList() : groupsModel.getInnerList();
    }

    public ListModelList<Group> getGroupsModel() {
        return groupsModel;
    }

    public void setGroupsModel(ListModelList<Group> groupsModel) {
        this.groupsModel = groupsModel;
    }

    public List<UserAgentPermission> getUserAgentPermissions() {
        // Follows the same rule as getGroups(): empty for super users, otherwise the live inner
        // list. Each call re-reads the user type, which may consult the session.
        return (this.getUserType().equals(UserType.SUPER_USER)) ? new ArrayList() : agentsModel.getInnerList();
    }

    public ListModelList<UserAgentPermission> getAgentsModel() {
        return agentsModel;
    }

    public void setAgentsModel(ListModelList<UserAgentPermission> agentsModel) {
        this.agentsModel = agentsModel;
    }

    public List<User> getSubUsers() {
        // Sub-users are returned only for types that are neither SUPER_USER nor SUB_USER, so a
        // power user gets the list.
        return ( this.getUserType().equals(UserType.SUPER_USER) ) || (  getUserType().equals(UserType.SUB_USER) ) ? new ArrayList() : this.subUsersModel.getInnerList();
    }

    public ListModelList<User> getSubUsersModel() {
        return subUsersModel;
    }

    public void setSubUsersModel(ListModelList<User> subUsersModel) {
        this.subUsersModel = subUsersModel;
    }

    public List<User> getAdministrators() {
        // Administrators are returned only for types that are neither SUPER_USER nor POWER_USER,
        // so a sub-user gets the list.
        return ( this.getUserType().equals(UserType.SUPER_USER )|| this.getUserType().equals(UserType.POWER_USER) ) ? new ArrayList() : this.administratorsModel.getInnerList();
    }

    public ListModelList<User> getAdministratorsModel() {
        return administratorsModel;
    }

    public void setAdministratorsModel(ListModelList<User> administratorsModel) {
        this.administratorsModel = administratorsModel;
    }

    public List<Volume> getVolumes() {
        // Volumes are returned only for POWER_USER; every other type gets an empty list.
        return !this.getUserType().equals(UserType.POWER_USER) ? new ArrayList() : this.volumesModel.getInnerList();
    }

    public ListModelList<Volume> getVolumesModel() {
        return volumesModel;
    }

    public void setVolumesModel(ListModelList<Volume> volumesModel) {
        this.volumesModel = volumesModel;
    }

    /**
     * Selects the first radio whose value equals the given UserType and returns true; it returns
     * false for null or when no radio matches, and leaves the selection unchanged in that case.
     */
    protected boolean setUserType(UserType userType) {
        if (userType != null) {
            for (int x = 0; x < this.userType.getItemCount(); x++) {
                Radio item = this.userType.getItemAtIndex(x);
                if (item.getValue().equals(userType)) {
                    this.userType.setSelectedItem(item);
                    return true;
                }
            }
        }
        return false;
    }

    public void onCheck$userType(Event evt) {
        // only remove users permission in case we will process the sub-user user type selection
        if(UserType.SUB_USER.equals(this.getUserType()) && this.agentsGrid.getModel().getSize() > 0 ) {
            // Each row loses USERS. FULL is then expanded into the six separate bits other than
            // USERS, so the row keeps its other rights. validateSubuserNoEditUserPermission
            // enforces the same no-USERS rule at save time.
            for(UserAgentPermission uap : this.agentsModel.getInnerList() ) {
                boolean changed = uap.removePermission(GrantedAgentPermission.USERS);
                if( uap.hasPermission(GrantedAgentPermission.FULL)) {
                    uap.removePermission(GrantedAgentPermission.FULL);
                    uap.addPermission(GrantedAgentPermission.AGENT);
                    uap.addPermission(GrantedAgentPermission.BROWSE);
                    uap.addPermission(GrantedAgentPermission.DISK_SAFE);
                    uap.addPermission(GrantedAgentPermission.POLICY);
                    uap.addPermission(GrantedAgentPermission.RESTORE);
                    uap.addPermission(GrantedAgentPermission.TASK_HISTORY);
                    changed = true;
                }
                if (changed ) {
                    // Setting the same object back at its own index makes the model tell the grid
                    // that the row changed, so its checkboxes redraw; rows that did not change are
                    // not touched.
                    this.agentsModel.set(this.agentsModel.indexOf(uap), uap);
                }
            }
        }
    }

    ///////////////////////////////////////////////////////
    // GROUPS TAB EVENTS
    /////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    // ADD GROUP
    ///////////////////////////////////////////////////////////////////////
    public void onOK$groups(Event evt) {
        this.addGroup(evt);
    }

    public void onClick$addGroupButton(Event evt) {
        this.addGroup(evt);
    }

    /**
     * Enter in the combobox and the add button both come here. A group already in the list is
     * ignored, and the grid is reloaded either way.
     */
    protected void addGroup(Event evt) {
        if (groups.getSelectedItem() == null) {
            return;
        }
        Group group = (Group) groups.getSelectedItem().getValue();
        if (!this.groupsModel.contains(group)) {
            this.groupsModel.add(group);
        }
        this.binder.loadComponent(this.groupsGrid);
    }

    //////////////////////////////////////////////////////////////////////
    // ON CLICK REMOVE GROUP
    //////////////////////////////////////////////////////////////////////
    public void onClick$removeGroupButton(Event evt) {
        // The Group is taken from the row the remove button belongs to, not from the combobox.
        Group group = (Group) WebUtil.getRowBindingData(evt);
        if (this.groupsModel.contains(group)) {
            this.groupsModel.remove(group);
        }
        this.binder.loadComponent(this.groupsGrid);
    }


    /////////////////////////////////////////////////////////////////////////////////
    // ADMINISTRATORS EVENTS
    ///////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////
    // ADD ADMINISTRATOR
    //////////////////////////////////////////////////////////////////////////////
    public void onOK$administrators(Event evt) {
        this.addAdministrator(evt);
    }

    public void onClick$addAdministratorButton(Event evt) {
        this.addAdministrator(evt);
    }

    protected void addAdministrator(Event evt) {
        if (this.administrators.getSelectedItem() == null) {
            return;
        }
        User user = (User) this.administrators.getSelectedItem().getValue();

        // Sub Users may only have one administrator
        if (!this.administratorsModel.isEmpty()) {
            if (!this.administratorsModel.contains(user)) {
                throw new WrongValueException(this.administrators, ELFunctions.getMessage("Messages.UI.sub-users-may-only-have-one-administrator"));
            }
        }

        // Validate administrator sub user max count
        User loaded = UserFacade.make().getUserById(user.getId());
        String maxCountString = (String) UserFacade.make().getUserDataValue(loaded, UserFacade.PowerUserAttributes.MAX_SUB_USERS_COUNT.getDataKey());

        if (maxCountString != null) {
            Integer maxCount = Integer.parseInt(maxCountString);
            if (maxCount.intValue() != -1) {
                if (loaded.getSubUsers().size() >= maxCount) {
                    throw new WrongValueException(this.administrators, ELFunctions.getMessage("Messages.UI.user-has-reached-their-max-sub-user-count"));
                }
            }
        }

        // Handle adding user to administrators list
        if (!this.administratorsModel.contains(user)) {
            this.administratorsModel.add(user);
        }
        this.binder.loadComponent(administratorsGrid);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // REMOVE ADMINISTRATOR
    ///////////////////////////////////////////////////////////////////////////////////
    public void onClick$removeAdministratorButton(Event evt) {
        User user = (User) WebUtil.getRowBindingData(evt);
        if (this.administratorsModel.contains(user)) {
            this.administratorsModel.remove(user);
        }
        this.binder.loadComponent(this.administratorsGrid);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // SUB USERS EVENTS
    //////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    // ADD SUB USER
    ////////////////////////////////////////////////////////////////////////////////
    public void onOK$subUsers(Event evt) {
        addSubUser(evt);
    }

    public void onClick$addSubUserButton(Event evt) {
        this.addSubUser(evt);
    }

    protected void addSubUser(Event evt) {
        if (this.subUsers.getSelectedItem() == null) {
            return;
        }
        User subUser = (User) this.subUsers.getSelectedItem().getValue();

        // Validate max sub user count
        if (this.userCanCreateSubUsersCheckbox.isChecked() && this.restrictMaxSubUsersCheckbox.isChecked()) {
            Integer max = this.maxSubUsersIntbox.getValue();
            Integer currrent = this.subUsersGrid.getModel().getSize();
            if (currrent.intValue() >= max.intValue() ) {
                throw new WrongValueException(this.subUsers, ELFunctions.getMessage("Messages.UI.user-has-reached-their-max-sub-user-count"));
            }
        }

        // Validate subuser already has an administrator
        User loaded = UserFacade.make().getUserById(subUser.getId());
        if (!loaded.getAdministrators().isEmpty()) {
            throw new WrongValueException(this.subUsers, ELFunctions.getMessage("Messages.UI.sub-users-may-only-have-one-administrator"));
        }

        // Handle adding user to subusers list
        if (!this.subUsersModel.contains(subUser)) {
            this.subUsersModel.add(subUser);
        }

        binder.loadComponent(this.subUsersGrid);
    }

    ///////////////////////////////////////////////////////////////////////////
    // REMOVE SUBUSER
    //////////////////////////////////////////////////////////////////////////
    public void onClick$removeSubUserButton(Event evt) {
        User user = (User) WebUtil.getRowBindingData(evt);
        if (subUsersModel.contains(user)) {
            subUsersModel.remove(user);
            // Removing a row lowers the count, so any limit error shown on the max Intbox is
            // cleared.
            this.maxSubUsersIntbox.clearErrorMessage();
        }
        this.binder.loadComponent(this.subUsersGrid);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // AGENTS EVENTS
    /////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////
    // ADD AGENT
    ////////////////////////////////////////////////////////////////////////////////
    public void onOK$agents(Event evt) {
        addAgent(evt);
    }

    public void onClick$addAgentButton(Event evt) {
        addAgent(evt);
    }

    protected void addAgent(Event evt) {
        if (agents.getSelectedItem() == null) {
            return;
        }
        Agent agent = (Agent) agents.getSelectedItem().getValue();
        // Returns quietly when the selected item carries no value.
        if (agent == null) {
            return;
        }

        // Validate max agent count
        if (userCanCreateAgentsCheckbox.isChecked() && restrictMaxAgentsCheckbox.isChecked() ) {
            Integer max = maxAgentsIntbox.getValue();
            Integer currrent = agentsGrid.getModel().getSize();
            if (currrent.intValue() >= max.intValue()) {
                throw new WrongValueException(this.agents, ELFunctions.getMessage("Messages.UI.user-has-reached-their-max-agent-count") );
            }
        }

        //
        // ADD PERMISSION TO USER
        //
        UserAgentPermission permission = new UserAgentPermission(null, agent);

        // Default to FULL
        permission.setPermissionsBitmask(GrantedAgentPermission.FULL.getBitmask());

        Boolean found = false;

        // Duplicates are found by comparing agents, because a new permission object is built on
        // every call and would never match by contains.
        for( Object tempPerm : agentsModel.getInnerList() ) {
            UserAgentPermission tmp = (UserAgentPermission) tempPerm;
            if( tmp.getAgent().equals(agent) ) {
                found = true;
                break;
            }
        }
        if(!found) {
            agentsModel.add(permission);
            // Unlike the other add handlers, the grid is reloaded only when a row was actually
            // added.
            binder.loadComponent(agentsGrid);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // REMOVE AGENT
    //////////////////////////////////////////////////////////////////////////////////
    public void onClick$removeAgentButton(Event evt) {
        UserAgentPermission perm = (UserAgentPermission) WebUtil.getRowBindingData(evt);
        if (agentsModel.contains(perm)) {
            agentsModel.remove(perm);
            // A removed row lowers the agent count, so any error on the max agents Intbox is
            // cleared.
            this.maxAgentsIntbox.clearErrorMessage();
        }
        binder.loadComponent(agentsGrid);
    }

    /////////////////////////////////////////////////////////////////////////////
    // FULL CONTROL CHECKED
    ////////////////////////////////////////////////////////////////////////////
    public void onCheck$fullControl(Event evt) {
        Checkbox fullControl;
        // A checkbox inside a grid row fires a ForwardEvent, and its origin's target is the
        // checkbox itself; a direct event targets the checkbox.
        if (evt instanceof ForwardEvent) {
            fullControl = (Checkbox)((ForwardEvent) evt).getOrigin().getTarget();
        } else {
            fullControl = (Checkbox) evt.getTarget();
        }
        UserAgentPermission perm = (UserAgentPermission) WebUtil.getRowBindingData(evt);

        if (fullControl.isChecked()) {
            // Checked sets the bitmask to exactly FULL; unchecked sets it to 0, which
            // validateAgentPermissionCount rejects at save.
            perm.setPermissionsBitmask(GrantedAgentPermission.FULL.getBitmask());
        } else {
            perm.setPermissionsBitmask(0);
        }
        //Reset value
        ListModelList<UserAgentPermission> model = (ListModelList) agentsGrid.getModel();
        // Setting the same object back at its own index makes the grid redraw that row, so the
        // other checkboxes follow the new bitmask.
        model.set(model.indexOf(perm), perm);
    }

    public void onCheck$canEditAgent(Event evt) {
        this.setPermission(evt, GrantedAgentPermission.AGENT);
    }

    public void onCheck$canEditDiskSafe(Event evt) {
        this.setPermission(evt, GrantedAgentPermission.DISK_SAFE);
    }

    public void onCheck$canEditPolicy(Event evt) {
        this.setPermission(evt, GrantedAgentPermission.POLICY);
    }

    public void onCheck$canRestoreFiles(Event event) {
        UserAgentPermission perm = (UserAgentPermission) WebUtil.getRowBindingData(event);
        // Any single toggle drops FULL first, so the row no longer shows full control once the
        // user starts picking individual rights.
        perm.removePermission(GrantedAgentPermission.FULL);

        Component target = event.getTarget();
        if(event instanceof ForwardEvent) {
            target = ((ForwardEvent)event).getOrigin().getTarget();
        }
        Checkbox checkbox = (Checkbox)target;
        if(checkbox.isChecked()) {
            // Also add BROWSE permission when user restore permission is enabled
            perm.addPermission(GrantedAgentPermission.RESTORE);
            if( !perm.hasPermission(GrantedAgentPermission.BROWSE) ) {
                perm.addPermission(GrantedAgentPermission.BROWSE);
            }
        } else {
            perm.removePermission(GrantedAgentPermission.RESTORE);
        }
        //Reset elements metadata(we only allow checkbox UI events changes)
        ListModelList<UserAgentPermission> model = (ListModelList) agentsGrid.getModel();
        model.set(model.indexOf(perm), perm);
    }

    public void onCheck$canBrowse(Event event) {
        UserAgentPermission perm = (UserAgentPermission) WebUtil.getRowBindingData(event);

        // Like canRestoreFiles, this clears FULL before changing the single BROWSE bit.
        perm.removePermission(GrantedAgentPermission.FULL);

        Component target = event.getTarget();
        if(event instanceof ForwardEvent) {
            target = ((ForwardEvent)event).getOrigin().getTarget();
        }
        Checkbox checkbox = (Checkbox)target;
        if(checkbox.isChecked()) {
            perm.addPermission(GrantedAgentPermission.BROWSE);
        } else {
            perm.removePermission(GrantedAgentPermission.BROWSE);
            // Also remove RESTORE permission when user does not have BROWSE permission
            if( perm.hasPermission(GrantedAgentPermission.RESTORE) ) {
                perm.removePermission(GrantedAgentPermission.RESTORE);
            }
        }
        //Reset elements metadata(we only allow checkbox UI events changes)
        ListModelList<UserAgentPermission> model = (ListModelList) agentsGrid.getModel();
        model.set(model.indexOf(perm), perm);
    }

    public void onCheck$canEditUsers(Event evt) {
        this.setPermission(evt, GrantedAgentPermission.USERS);
    }

    public void onCheck$canViewTaskHistory(Event evt) {
        this.setPermission(evt, GrantedAgentPermission.TASK_HISTORY);
    }

    /**
     * Handles toggles that change a single bit with no linked bit: it clears FULL, then adds or
     * removes the given permission, then redraws the row.
     */
    protected void setPermission(Event evt, GrantedAgentPermission permission) {
        Checkbox checkbox;
        if (evt instanceof ForwardEvent) {
            checkbox = (Checkbox)((ForwardEvent) evt).getOrigin().getTarget();
        } else {
            checkbox = (Checkbox) evt.getTarget();
        }
        UserAgentPermission perm = (UserAgentPermission) WebUtil.getRowBindingData(evt);

        perm.removePermission(GrantedAgentPermission.FULL);

        if (checkbox.isChecked()) {
            perm.addPermission(permission);
        } else {
            perm.removePermission(permission);
        }
        //Reset elements metadata(we only allow checkbox UI events changes)
        ListModelList<UserAgentPermission> model = (ListModelList) agentsGrid.getModel();
        model.set(model.indexOf(perm), perm);
    }

    /////////////////////////////////////////////////////////////////////////////
    // VOLUME EVENTS
    /////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    // ADD VOLUME
    ////////////////////////////////////////////////////////////////////////////
    public void onOK$volumes(Event evt) {
        this.addVolume(evt);
    }

    public void onClick$addVolumeButton(Event evt) {
        this.addVolume(evt);
    }

    protected void addVolume(Event evt) {
        if (this.volumes.getSelectedItem() == null) {
            return;
        }
        Volume volume = (Volume) this.volumes.getSelectedItem().getValue();
        if (!this.volumesModel.contains(volume)) {
            this.volumesModel.add(volume);
        }

        this.binder.loadComponent(volumesGrid);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // REMOVE VOLUME
    //////////////////////////////////////////////////////////////////////////////////
    public void onClick$removeVolumeButton(Event evt) {
        Volume volume = (Volume) WebUtil.getRowBindingData(evt);
        if (volumesModel.contains(volume)) {
            volumesModel.remove(volume);
        }
        this.binder.loadComponent(volumesGrid);
    }

    //////////////////////////////////////////////////////////////////////
    // CANCEL BUTTON
    /////////////////////////////////////////////////////////////////////
    public void onClick$cancelButton(Event event) {
        this.detach();
    }

    //////////////////////////
    // PASSWORD CHANGED
    /////////////////////////
    public void onChange$password(Event event) {
        this.validatePasswordFields();

    }

    //////////////////////////
    // CONFIRM PASSWORD CHANGED
    /////////////////////////
    public void onChange$confirmPassword(Event event) {
        this.validatePasswordFields();
    }

    //////////////////////////////////////
    // PASSWORD FOCUSED
    /////////////////////////////////////
    public void onFocus$password(Event event) {
        this.passFocused = true;
    }

    ////////////////////////////////////////////
    // CONFIRM PASSWORD FOCUSED
    ////////////////////////////////////////////
    public void onFocus$confirmPassword(Event event) {
        this.confirmFocused = true;
    }

    /**
     * Runs every check in a fixed order (settings fields, administrators, agent counts, sub-users,
     * the sub-user USERS rule, attributes) and keeps every error. errorTab records only the first
     * failing check. For example, mismatched passwords plus an agent row with no rights select the
     * settings tab, and both errors are thrown together.
     */
    public void validate() throws WrongValuesException {

        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        Tab errorTab = null;

        //Username
        try {
            // Textbox.getValue() throws WrongValueException when the box's constraint fails, so
            // the call is made only to trigger that check; the value itself is not used.
            this.username.getValue();
        } catch (WrongValueException ex) {
            if (errorTab == null)
                errorTab = settingsTab;
            exs.add(ex);
        }
        //Password
        try {
            validateFinalPassword();
        } catch (WrongValuesException ex) {
            if (errorTab == null)
                errorTab = settingsTab;
            exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
        }
        //Name
        try {
            this.name.getValue();
        } catch (WrongValueException ex) {
            if (errorTab == null)
                errorTab = settingsTab;
            exs.add(ex);
        }
        //emailAddress
        try {
            this.emailAddress.getValue();
        } catch (WrongValueException ex) {
            if (errorTab == null)
                errorTab = settingsTab;
            exs.add(ex);
        }

        //PowerUser Agent Count
        if (this.powerUserType.isChecked() && this.userCanCreateAgentsCheckbox.isChecked() && this.restrictMaxAgentsCheckbox.isChecked()) {
            try {
                this.maxAgentsIntbox.getValue();
            } catch (WrongValueException ex) {
                if (errorTab == null)
                    errorTab = settingsTab;
                exs.add(ex);
            }
        }

        //PowerUser SubUser Count
        if (this.powerUserType.isChecked() && this.userCanCreateSubUsersCheckbox.isChecked() && this.restrictMaxSubUsersCheckbox.isChecked()) {
            try {
                this.maxSubUsersIntbox.getValue();
            } catch (WrongValueException ex) {
                if (errorTab == null)
                    errorTab = settingsTab;
                exs.add(ex);
            }
        }

        // Administrators Tab
        try {
            validateAdministrators();
        } catch (WrongValuesException ex) {
            if (errorTab == null)
                errorTab = userAdminsTab;
            exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
        }

        // Agent Permissions Count Validation
        try {
            this.validateAgentPermissionCount();
        } catch (WrongValuesException ex) {
            if (errorTab == null)
                errorTab = userAgentsTab;
            exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
        }

        // Sub User Count Max Validation
        try {
            validateSubusers();
        } catch (WrongValuesException ex) {
            if (errorTab == null)
                errorTab = userSubUsersTab;
            exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
        }

        // No Edit User permissions for a sub-user on Agent Permission tab
        try {
            validateSubuserNoEditUserPermission();
        } catch (WrongValuesException ex) {
            if (errorTab == null) {
                errorTab = userAgentsTab;
            }
            exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
        }

        // User Attributes
        try {
            this.validateAttributes();
        } catch (WrongValuesException ex) {
            if (errorTab == null) {
                errorTab = settingsTab;
            }
            exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
        }

        if (!exs.isEmpty()) {
            // The first tab with an error is selected before throwing, so the user lands where the
            // first problem is.
            if (errorTab != null) {
                this.userTabbox.setSelectedTab(errorTab);
            }
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    /**
     * Clears earlier errors on the administrators combobox first. More than one listed
     * administrator adds an error, and an empty list ends the check. Only the first administrator
     * is reloaded and checked against its own sub-user limit, using the same rules as
     * addAdministrator; that limit error is thrown at once, not added to the list.
     */
    @SuppressWarnings("rawtypes")
    protected void validateAdministrators() throws WrongValueException {
        // Clear errors
        WebUtil.clearWrongValue(administrators);

        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        // This block is intended to validate the state of the administratorsModel.
        if (this.administratorsGrid.getModel().getSize() > 1) {
            exs.add(new WrongValueException(administrators, ELFunctions.getMessage("Messages.UI.sub-users-may-only-have-one-administrator")));
        }
        if(this.administratorsGrid.getModel().getSize() == 0) {
            return;
        }

        User admin = (User)this.administratorsGrid.getModel().getElementAt(0);
        if(admin == null) {
           return;
        }
        // Validate administrator sub user max count
        User loaded = UserFacade.make().getUserById(admin.getId());
        String maxCountString = (String)UserFacade.make().getUserDataValue(loaded, UserFacade.PowerUserAttributes.MAX_SUB_USERS_COUNT.getDataKey());

        if (maxCountString != null) {
            Integer maxCount = Integer.parseInt(maxCountString);
            if (maxCount.intValue() != -1) {
                if( loaded.getSubUsers().size() >= maxCount ) {
                    throw new WrongValueException(this.administrators, ELFunctions.getMessage("Messages.UI.user-has-reached-their-max-sub-user-count") );
                }
            }
        }

        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    protected void validateSubusers() throws WrongValueException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        //CURRENTLY  Does not validate sub users with other users (sub-users already assigned to other parents)

        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }

    }

    /**
     * A bitmask of 0 or less means the row grants nothing, and one error is added for each such
     * row.
     */
    protected void validateAgentPermissionCount() throws  WrongValuesException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        for( UserAgentPermission permission : this.getAgentsModel().getInnerList() ) {
            if(  permission.getPermissionsBitmask() <= 0 ) {
                exs.add(new WrongValueException(this.agentsGrid, ELFunctions.getMessageWithParams("Messages.UI.must-define-at-least-one-agent-permission") ));
            }
        }
        if( !exs.isEmpty() ) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    protected void validateSubuserNoEditUserPermission() throws WrongValuesException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        // Ensure no sub user has edit users permission
        if( UserType.SUB_USER.equals(this.getUserType())) {
            // For a sub-user this is the live agent list, so every row is checked for the USERS
            // bit, with one error per offending row.
            for( UserAgentPermission permission : this.getUserAgentPermissions() ) {
                if( permission.hasPermission(GrantedAgentPermission.USERS)) {
                    exs.add(new WrongValueException(agents, ELFunctions.getMessage("Messages.UI.sub-user-can-not-have-edit-user-permission")));
                }
            }
        }
        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    /**
     * Runs at save time. It reads raw text, so the boxes' own constraints are not triggered. Each
     * password is checked on its own by the facade, and the two are compared only when both pass.
     * The comparison trims both values, so "abc " and "abc" count as equal.
     */
    protected void validateFinalPassword() throws WrongValuesException {
        if( this.useLDAPAuthenticationCheckbox.isChecked() ) {
            return ; // don't validate fields, just use the mark.
        }
        WebUtil.clearWrongValue(password);
        WebUtil.clearWrongValue(confirmPassword);

        String pass = password.getRawText();
        String confirm = confirmPassword.getRawText();

        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        try {
            UserFacade.make().validateUserPassword(pass);
        } catch (UserException ex) {
            // The facade's message key and arguments are turned into the localized error text
            // shown on the box.
            exs.add(new WrongValueException(password, ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs())));
        }
        try {
            UserFacade.make().validateUserPassword(confirm);
        } catch (UserException ex) {
            exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs())));
        }
        if (exs.isEmpty()) {
            if (!pass.trim().equals(confirm.trim())) {
                exs.add(new WrongValueException(password, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
                exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
            }
        }

        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }

    }

    /**
     * Runs on every change of either password box. It applies the same checks as
     * validateFinalPassword, but only to boxes that have been focused, and it compares the two
     * only when both were focused and both passed. For example, while only the first box has been
     * focused, only that box can show an error.
     */
    protected void validatePasswordFields() throws WrongValuesException {
        // Clear errors
        WebUtil.clearWrongValue(password);
        WebUtil.clearWrongValue(confirmPassword);

        // Assign values
        String pass = password.getRawText();
        String confirm = confirmPassword.getRawText();

        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        // Validate password field
        if (passFocused) {
            try {
                UserFacade.make().validateUserPassword(pass);
            } catch (UserException ex) {
                exs.add(new WrongValueException(password, ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs())));
            }
        }
        // Validate confirmpassword field
        if (confirmFocused) {
            try {
                UserFacade.make().validateUserPassword(confirm);
            } catch (UserException ex) {
                exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs())));
            }
        }

        // Validate passwords are equal
        if (passFocused && confirmFocused && exs.isEmpty()) {
            if (!pass.trim().equals(confirm.trim())) {
                exs.add(new WrongValueException(password, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
                exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
            }
        }

        //Throw all errors
        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    /**
     * Applies only to power users and compares the current row count with the max box. It uses a
     * strict greater-than, while the add handlers use at-least, so adding stops at the limit but
     * saving accepts a count equal to it. For example, max 2 with 2 rows passes, while 3 rows, as
     * after lowering the max, fails with both numbers in the message.
     */
    protected void validateAttributes() throws WrongValuesException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        // IF USER TYPE IS POWER USER, THEN ENSURE CURRENT USER IS CURRENTLY IN CONNPLIANCE WITH MAX AGENT COUNT AND MAX SUB USER COUNT, IF APPLICABLE
        if (powerUserType.isChecked()) {

            // MAX SUB USER COUNT VALIDATION
            // LIVE VALIDATION CHECK AGAINST IS PERFORMED WHEN ADDING SUB USERS
            if (userCanCreateSubUsersCheckbox.isChecked() && restrictMaxSubUsersCheckbox.isChecked()) {
                Integer max = maxSubUsersIntbox.getValue();
                Integer currrent = subUsersGrid.getModel().getSize();
                if (currrent > max) {
                    exs.add(new WrongValueException(maxSubUsersIntbox, ELFunctions.getMessageWithParams("Messages.Main.current-sub-user-count-exceeds-max-sub-user-count", currrent, max) ));
                }
            }
            // MAX AGENT COUNT VALIDATION
            if (userCanCreateAgentsCheckbox.isChecked() && restrictMaxAgentsCheckbox.isChecked()) {
                Integer max = maxAgentsIntbox.getValue();
                Integer currrent = agentsGrid.getModel().getSize();
                if (currrent > max) {
                    exs.add(new WrongValueException(maxAgentsIntbox, ELFunctions.getMessageWithParams("Messages.Main.current-agent-count-exceeds-max-agent-count", currrent, max) ));
                }
            }
        }
        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }
}
