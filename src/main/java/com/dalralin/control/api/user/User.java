/*
 * Bean for an API user, with a nested enum that maps each API user type to its internal UserType.
 * The fields start with defaults: LDAP authentication off, enabled on, and empty administrator,
 * sub-user and group ID lists. Getters and setters pass the values through unchanged, lists
 * included.
 */
package com.dalralin.control.api.user;

import com.dalralin.control.dao.UserType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * API-side user. authenticationType is the localized name of how the user signs in; with
 * useLDAPAuthentication the password is checked against the directory.
 */
public class User {

    /**
     * The user types as the API names them; each carries its internal UserType.
     */
    public static enum UserTypes {
        /**
         * Each constant wraps the internal type of the same name; getOMUserType returns it.
         */
        SUPER_USER(UserType.SUPER_USER), SUB_USER(UserType.SUB_USER), POWER_USER(UserType.POWER_USER);

        private final UserType omUserType;

        private UserTypes(UserType omUserType) {
            this.omUserType = omUserType;
        }

        public UserType getOMUserType() {
            return omUserType;
        }

        /**
         * Matches the internal type's string form; null when nothing matches.
         */
        public static UserTypes fromString(String userType) {
            // Searches linearly in declaration order; a string matches a constant only if it
            // equals that constant's internal asString form exactly.
            for (UserTypes type : values()) {
                if (type.omUserType.asString().equals(userType)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Uses java.util.UUID, not the server's own UUID type.
     */
    protected UUID id;
    protected String userName;
    protected String password;
    protected String name;
    protected UserTypes userType;
    protected String authenticationType;
    /**
     * Starts false, so a new user signs in with the stored password unless this is changed.
     */
    protected Boolean useLDAPAuthentication = false;
    protected String emailAddress;
    protected Boolean enabled = true;
    /**
     * The lists start empty rather than null, so callers can add to them directly; passing null to
     * a setter replaces the list, and the getter then returns null.
     */
    protected List<UUID> administratorIDs = new ArrayList<UUID>();
    protected List<UUID> subUserIDs = new ArrayList<UUID>();
    protected List<UUID> groupIDs = new ArrayList<UUID>();

    public User() {
        super();
    }

    public UUID getId() {
        return id;
    }

    public void setId(final UUID id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public UserTypes getUserType() {
        return userType;
    }

    public void setUserType(final UserTypes userType) {
        this.userType = userType;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(final String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public Boolean getUseLDAPAuthentication() {
        return useLDAPAuthentication;
    }

    public void setUseLDAPAuthentication(final Boolean useLDAPAuthentication) {
        this.useLDAPAuthentication = useLDAPAuthentication;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

    public List<UUID> getAdministratorIDs() {
        return administratorIDs;
    }

    /**
     * Stores the given list itself, so later changes to it by the caller show through the getter.
     */
    public void setAdministratorIDs(final List<UUID> administratorIDs) {
        this.administratorIDs = administratorIDs;
    }

    public List<UUID> getSubUserIDs() {
        return subUserIDs;
    }

    public void setSubUserIDs(final List<UUID> subUserIDs) {
        this.subUserIDs = subUserIDs;
    }

    public List<UUID> getGroupIDs() {
        return groupIDs;
    }

    public void setGroupIDs(final List<UUID> groupIDs) {
        this.groupIDs = groupIDs;
    }
}
