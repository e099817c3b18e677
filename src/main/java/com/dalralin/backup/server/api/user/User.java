/*
 * Holds one user's account data as a JAXB-mapped bean, which UserService accepts and returns. It
 * carries identity, login and type fields, the IDs of linked groups, admins, subusers and volumes,
 * agent permissions, and a free-form attribute map. The nested PowerUserAttribute enum ties each
 * power-user limit or permission to its UserFacade counterpart and can find one by that
 * counterpart's data key.
 */
package com.dalralin.backup.server.api.user;

import com.dalralin.backup.server.api.agent.UserAgentPermission;
import com.dalralin.backup.server.facade.UserFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class User {
    @XmlEnum
    public enum UserType {
        SUPER_USER, SUB_USER, POWER_USER;
    }

    public enum PowerUserAttribute {
        /**
         * Each constant wraps one UserFacade.PowerUserAttributes value; getByDataKey searches by
         * that value's data key.
         */
        CAN_ADMIN_SUBUSERS(UserFacade.PowerUserAttributes.CAN_ADMIN_SUBUSERS),
        MAX_SUB_USER_COUNT(UserFacade.PowerUserAttributes.MAX_SUB_USERS_COUNT),
        CAN_ADMIN_AGENTS(UserFacade.PowerUserAttributes.CAN_ADMIN_AGENTS),
        MAX_AGENT_COUNT(UserFacade.PowerUserAttributes.MAX_AGENT_COUNT),
        MAX_MYSQL_ADDON_COUNT(UserFacade.PowerUserAttributes.MAX_MYSQL_ADDON_COUNT);

        private UserFacade.PowerUserAttributes facadeAttribute;

        PowerUserAttribute(UserFacade.PowerUserAttributes facadeAttribute) {
            this.facadeAttribute = facadeAttribute;
        }

        public UserFacade.PowerUserAttributes getFacadeAttribute() {
            return facadeAttribute;
        }

        /**
         * Scans the constants in declaration order and returns the first whose facade data key
         * equals dataKey. It returns null when none match, so callers must handle null.
         */
        public static PowerUserAttribute getByDataKey(String dataKey) {
            for(PowerUserAttribute pua : PowerUserAttribute.values()) {
                if(pua.getFacadeAttribute().getDataKey().equals(dataKey)) {
                    return pua;
                }
            }
            return null;
        }
    }

    protected UUID id;
    protected String username;
    protected String password;
    protected String name;
    protected UserType userType;
    protected String authenticationType;
    /**
     * Starts as false, so an unset value means the user does not use LDAP authentication.
     */
    protected Boolean useLDAPAuthentication = false;
    protected String emailAddress;
    /**
     * New users start enabled unless a caller sets this to false.
     */
    protected Boolean enabled = true;
    /**
     * Every list and the map below start empty rather than null, so a freshly built User can be
     * iterated safely. The setters store whatever reference they receive, however, so a null
     * passed to one of them replaces the empty list.
     */
    protected List<UUID> groupIDs = new ArrayList<UUID>();
    protected List<UUID> adminIDs = new ArrayList<UUID>();
    protected List<UUID> subuserIDs = new ArrayList<UUID>();
    protected List<UUID> volumeIDs = new ArrayList<UUID>();
    protected List<UserAgentPermission> userAgentPermissions = new ArrayList<UserAgentPermission>();
    protected Map<String, String> userAttributes = new HashMap<String, String>();

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items is
     * changing this User.
     */
    public List<UserAgentPermission> getUserAgentPermissions() {
        return userAgentPermissions;
    }

    public void setUserAgentPermissions(List<UserAgentPermission> userAgentPermissions) {
        this.userAgentPermissions = userAgentPermissions;
    }

    public List<UUID> getGroupIDs() {
        return groupIDs;
    }

    public void setGroupIDs(List<UUID> groupIDs) {
        this.groupIDs = groupIDs;
    }

    public List<UUID> getAdminIDs() {
        return adminIDs;
    }

    public void setAdminIDs(List<UUID> adminIDs) {
        this.adminIDs = adminIDs;
    }

    public List<UUID> getSubuserIDs() {
        return subuserIDs;
    }

    public void setSubuserIDs(List<UUID> subuserIDs) {
        this.subuserIDs = subuserIDs;
    }

    public List<UUID> getVolumeIDs() {
        return volumeIDs;
    }

    public void setVolumeIDs(List<UUID> volumeIDs) {
        this.volumeIDs = volumeIDs;
    }

    /**
     * Like the list getters, this hands out the live map, so edits made through it change this
     * User directly.
     */
    public Map<String, String> getUserAttributes() {
        return userAttributes;
    }

    public void setUserAttributes(Map<String, String> userAttributes) {
        this.userAttributes = userAttributes;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public Boolean getUseLDAPAuthentication() {
        return useLDAPAuthentication;
    }

    public void setUseLDAPAuthentication(Boolean useLDAPAuthentication) {
        this.useLDAPAuthentication = useLDAPAuthentication;
    }
}
