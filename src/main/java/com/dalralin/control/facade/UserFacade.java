/*
 * Provides user management and user-centred access checks over a Hibernate-backed object model,
 * reached through the shared instance from getInstance. Most methods first reload the given user
 * by id through findById, which builds a fresh HibernateDAO on each call, and then read the stored
 * sub-users, agent grants, groups and volumes. Access is layered: super users pass agent and
 * volume checks outright, power users reach their own sub-users, and agent access is the union of
 * ownership with owner permissions, direct user grants and group grants. Most of the
 * query-parameter builders return null for super users and a list of permission parameters
 * otherwise. create and merge run validate before saving and then fire a user event; remove clears
 * dependent data before deleting.
 */
package com.dalralin.control.facade;

import com.dalralin.ServerConstants;
import com.dalralin.backup.server.facade.LDAPProperties;
import com.dalralin.backup.server.facade.PasswordEncoder;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.hibernate.HibernateUtil;
import com.dalralin.control.dao.hibernate.SimpleCriteriaRestriction;
import com.dalralin.control.dao.hibernate.UserDAO;
import com.dalralin.control.dao.hibernate.UserDataDAO;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.dao.pojo.UserData;
import com.dalralin.control.dao.pojo.Volume;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;

/**
 * Fills the generic Facade contract for User entities keyed by UUID and adds the user-specific
 * lookups, permission checks and query-parameter builders.
 */
public class UserFacade implements Facade<User, UUID> {
    /**
     * validate rejects a username whose length is greater than or equal to this limit, so 254
     * characters pass and 255 fail.
     */
    public static final int MAX_USERNAME_LENGTH = 255;
    /**
     * validateUserPassword uses a strict greater-than test against this limit, so a 255-character
     * password passes and a 256-character one fails.
     */
    public static final int MAX_PASSWORD_LENGTH = 255;
    /**
     * validate rejects a non-empty name of 255 or more characters, using the same
     * greater-than-or-equal test as the username limit.
     */
    public static final int MAX_NAME_LENGTH = 255;
    /**
     * validate applies this limit with greater-than-or-equal, and only when an email address is
     * present, before checking the address against the server's pattern.
     */
    public static final int MAX_EMAIL_LENGTH = 255;
    /**
     * Created on first use by getInstance. Because getInstance is synchronized, concurrent first
     * calls cannot each create their own instance.
     */
    private static UserFacade instance = null;

    public static synchronized UserFacade getInstance() {
        if (UserFacade.instance == null) {
            UserFacade.instance = new UserFacade();
        }
        return UserFacade.instance;
    }

    /**
     * Runs the same validate checks as create and merge, then saves through the UserDAO singleton
     * rather than a new HibernateDAO. No user event is fired, and the saved instance the DAO
     * returns is handed back to the caller.
     */
    public User recoverUser(final User user) throws UserException {
        this.validate(user);
        try {
            return UserDAO.getInstance().saveOrUpdate(user);
        }
        catch (HibernateException ex) {
            // Only the Hibernate exception's cause is wrapped, together with the localized message
            // key for a failed persist.
            throw new UserException(ex.getCause(), "Errors.Main.failed-to-persist-user-to-object-model");
        }
    }

    /**
     * validate calls this to detect usernames that are already taken by a different stored user.
     */
    public User getUserByUsername(final String username) {
        return new HibernateDAO().getUserByUsername(username);
    }

    // LDAP users carry a fixed token in place of a password hash
    public static Boolean getUseLDAPAuthentication(final User user) {
        // The token is the receiver of equals, so a user whose password field is null gives false
        // rather than an exception.
        return (user == null) ? Boolean.valueOf(false) : Boolean.valueOf(LDAPProperties.ENCRYPTED_LDAP_AUTHENTICATION_PASSWORD_TOKEN.equals(user.getPassword()));
    }

    public static String getAuthenticationType(final User user) {
        // Picks the LDAP or local label by the token test above and localizes it through I18NUtil.
        return getUseLDAPAuthentication(user) ? I18NUtil.getLocalizedMessage("Messages.authentication-type-ldap") : I18NUtil.getLocalizedMessage("Messages.authentication-type-local");
    }

    /**
     * Returns one page of users the caller may manage. Super users get power and sub users, paged
     * in the database. Power users get their own sub-users, paged in memory. Any other type gets
     * an empty list.
     */
    public List<User> getPermissibleUsers(User user, final int start, final int numRecs, final Collection<String> excludeUserNames) {
        final List<User> users = new ArrayList<User>();
        // The user is replaced by its stored copy, so its type flags and sub-user set come from
        // the database rather than from the caller's object.
        user = this.findById(user.getId());
        if (user.isSuperUser()) {
            final ArrayList<UserType> types = new ArrayList<UserType>();
            types.add(UserType.POWER_USER);
            types.add(UserType.SUB_USER);
            // No filters and no order are passed, so the query sorts by userName, ascending
            // because the descending flag is false.
            users.addAll(this.getUsersByTypes(types, start, numRecs, excludeUserNames, null, null, null, false));
        }
        else if (user.isPowerUser() && user != null) {
            // When every sub-user fits in one page, start is ignored. For example, with 4
            // sub-users, numRecs 10 and start 11, all 4 are still returned.
            if (user.getSubUsers().size() <= numRecs) {
                users.addAll(user.getSubUsers());
            }
            else {
                // page through the sub users, counting from 1
                int i = 1;
                for (final User subUser : user.getSubUsers()) {
                    // The loop keeps positions start through start+numRecs-1. For example, with 12
                    // sub-users, start 6 and numRecs 5, it keeps positions 6 to 10. Set iteration
                    // order decides which users hold those positions.
                    if (i >= start && i < start + numRecs) {
                        users.add(subUser);
                    }
                    ++i;
                }
            }
        }
        return users;
    }

    /**
     * Unpaged form. The super-user test reads the passed object without reloading it. Power users
     * are reloaded, and an unknown id yields an empty list.
     */
    public List<User> getPermissibleUsers(User user) {
        final List<User> users = new ArrayList<User>();
        if (user.isSuperUser()) {
            final ArrayList<UserType> types = new ArrayList<UserType>();
            types.add(UserType.POWER_USER);
            types.add(UserType.SUB_USER);
            users.addAll(this.getUsersByTypes(types));
        }
        else if (user.isPowerUser()) {
            user = this.findById(user.getId());
            if (user != null) {
                users.addAll(user.getSubUsers());
            }
        }
        return users;
    }

    /**
     * True when the caller is a super user, is the other user, or is a power user whose stored
     * sub-users contain the other user. A null argument, or an id that findById does not resolve,
     * gives false.
     */
    public boolean userHasUserPermission(final User user, final User otherUser) {
        if (user == null || otherUser == null) {
            return false;
        }
        final User loadedUser = this.findById(user.getId());
        final User loadedOtherUser = this.findById(otherUser.getId());
        if (loadedUser != null && loadedOtherUser != null) {
            if (loadedUser.isSuperUser()) {
                return true;
            }
            if (loadedUser.equals(loadedOtherUser)) {
                return true;
            }
            if (loadedUser.isPowerUser() && loadedUser.getSubUsers().contains(loadedOtherUser)) {
                return true;
            }
        }
        else {
            return false;
        }
        return false;
    }

    /**
     * Unlike getPermissibleUsers, the super-user branch returns every stored user, including other
     * super users. Power users get their reloaded sub-users, and all other types get an empty
     * list.
     */
    public List<User> getAccessibleUsers(User user) {
        final List<User> users = new ArrayList<User>();
        if (user.isSuperUser()) {
            users.addAll(new HibernateDAO().findAll(User.class));
        }
        else if (user.isPowerUser()) {
            user = new HibernateDAO().findById(User.class, user.getId());
            users.addAll(user.getSubUsers());
        }
        return users;
    }

    /**
     * Paging, search and sort are passed unchanged to the DAO. The matching count comes from
     * getUnassignedSubUsersCount with the same exclusion and search arguments.
     */
    public List<User> getUnassignedSubUsers(final int startRec, final int numberOfRows, final Collection<String> excludeUserNames, final String searchType, final String searchValue, final String orderBy, final boolean descendingFlag) {
        return new HibernateDAO().getUnassignedSubUsers(startRec, numberOfRows, excludeUserNames, searchType, searchValue, orderBy, descendingFlag);
    }

    public int getUnassignedSubUsersCount(final Collection<String> excludeUserNames, final String searchType, final String searchValue) {
        return new HibernateDAO().getUnassignedSubUsersCount(excludeUserNames, searchType, searchValue);
    }

    public long getMaxUserRecID() {
        return new HibernateDAO().getMaxUserRecID();
    }

    /**
     * Super users may assign any stored sub-user. Power users may assign only their own sub-users,
     * copied into a new list. Every other type gets an empty list.
     */
    public List<User> getAssignableSubUsers(User user) {
        if (user.isSuperUser()) {
            return this.getUsersByType(UserType.SUB_USER);
        }
        if (user.isPowerUser()) {
            user = new HibernateDAO().findById(User.class, user.getId());
            return new ArrayList<User>(user.getSubUsers());
        }
        return new ArrayList<User>();
    }

    /**
     * Only super users may assign power users; every other type gets an empty list.
     */
    public List<User> getAssignablePowerUsers(final User user) {
        if (user.isSuperUser()) {
            return this.getUsersByType(UserType.POWER_USER);
        }
        return new ArrayList<User>();
    }

    /**
     * The power users and then the sub-users the user may assign.
     */
    public List<User> getAssignablePowerAndSubUsers(final User user) {
        final List<User> users = new ArrayList<User>(this.getAssignablePowerUsers(user));
        users.addAll(this.getAssignableSubUsers(user));
        return users;
    }

    /**
     * Builds a single equality restriction on userType and returns every match, with no paging or
     * sort.
     */
    public List<User> getUsersByType(final UserType userType) {
        final List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
        restrictions.add(new SimpleCriteriaRestriction("userType", userType, SimpleCriteriaRestriction.RestrictionType.EQUAL));
        return new HibernateDAO().findBySimpleCriteria(User.class, restrictions);
    }

    /**
     * Counts users whose type is in userTypes, leaving out excluded usernames and applying each
     * filter as a case-insensitive LIKE. The filter parameter chooses the property, and the
     * operation chooses the pattern: 0 gives "value%", 1 gives "%value%" and 2 gives "%value". For
     * example, value "ann" with operation 0 becomes "ann%". All restrictions go into one list
     * handed to the DAO count.
     */
    public Integer getUsersByTypesCount(final Collection<UserType> userTypes, final Collection<String> excludeUserNames, final List<UserFilter> filters) {
        final List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
        restrictions.add(new SimpleCriteriaRestriction("userType", userTypes, SimpleCriteriaRestriction.RestrictionType.IN));
        // The exclusion restriction is added only for a non-empty collection, so null and empty
        // both mean that no usernames are excluded.
        if (excludeUserNames != null && excludeUserNames.size() > 0) {
            restrictions.add(new SimpleCriteriaRestriction("userName", excludeUserNames, SimpleCriteriaRestriction.RestrictionType.IS_NOT_IN));
        }
        if (filters != null) {
            for (final UserFilter aFilter : filters) {
                String propertyName = null;
                String searchValue = null;
                if (aFilter.parameter.equalsIgnoreCase("username")) {
                    propertyName = "userName";
                }
                else if (aFilter.parameter.equalsIgnoreCase("emailAddress")) {
                    propertyName = "emailAddress";
                }
                else if (aFilter.parameter.equalsIgnoreCase("name")) {
                    propertyName = "name";
                }
                if (aFilter.filterOperation == 1) {
                    searchValue = "%" + aFilter.value + "%";
                }
                else if (aFilter.filterOperation == 0) {
                    searchValue = aFilter.value + "%";
                }
                else if (aFilter.filterOperation == 2) {
                    searchValue = "%" + aFilter.value;
                }
                restrictions.add(new SimpleCriteriaRestriction(propertyName, searchValue, SimpleCriteriaRestriction.RestrictionType.LIKE_CASE_INSENSITIVE));
            }
        }
        // A null count from the DAO becomes 0. The Long is narrowed to int for callers.
        final Long result = new HibernateDAO().findBySimpleCriteriaCount(User.class, restrictions);
        if (result != null) {
            return result.intValue();
        }
        return 0;
    }

    public User getUserForRecID(final long aRecID) {
        return new HibernateDAO().findUserByRecId(aRecID);
    }

    /**
     * Convenience form that queries non-shallow results.
     */
    public List<User> getUsersByTypes(final Collection<UserType> userTypes, final int start, final int numRecs, final Collection<String> excludeUserNames, final List<UserFilter> filters, final String orderBy, final boolean descendingFlag) {
        return this.getUsersByTypes(userTypes, start, numRecs, excludeUserNames, filters, orderBy, descendingFlag, false);
    }

    /**
     * Paged counterpart of the filter-based count: the restrictions are built the same way, then
     * sorted and paged. orderBy is matched case-insensitively, and the literal "User Type" with a
     * space selects userType. An unknown or null orderBy sorts by userName. start, numRecs and
     * shallowFlag pass straight to the DAO.
     */
    public List<User> getUsersByTypes(final Collection<UserType> userTypes, final int start, final int numRecs, final Collection<String> excludeUserNames, final List<UserFilter> filters, final String orderBy, final boolean descendingFlag, final boolean shallowFlag) {
        final List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
        restrictions.add(new SimpleCriteriaRestriction("userType", userTypes, SimpleCriteriaRestriction.RestrictionType.IN));
        if (excludeUserNames != null && excludeUserNames.size() > 0) {
            restrictions.add(new SimpleCriteriaRestriction("userName", excludeUserNames, SimpleCriteriaRestriction.RestrictionType.IS_NOT_IN));
        }
        if (filters != null) {
            for (final UserFilter aFilter : filters) {
                String propertyName = null;
                String searchValue = null;
                if (aFilter.parameter.equalsIgnoreCase("username")) {
                    propertyName = "userName";
                }
                else if (aFilter.parameter.equalsIgnoreCase("emailAddress")) {
                    propertyName = "emailAddress";
                }
                else if (aFilter.parameter.equalsIgnoreCase("name")) {
                    propertyName = "name";
                }
                if (aFilter.filterOperation == 1) {
                    searchValue = "%" + aFilter.value + "%";
                }
                else if (aFilter.filterOperation == 0) {
                    searchValue = aFilter.value + "%";
                }
                else if (aFilter.filterOperation == 2) {
                    searchValue = "%" + aFilter.value;
                }
                restrictions.add(new SimpleCriteriaRestriction(propertyName, searchValue, SimpleCriteriaRestriction.RestrictionType.LIKE_CASE_INSENSITIVE));
            }
        }
        String sortBy = "userName";
        if (orderBy != null) {
            if (orderBy.equalsIgnoreCase("username")) {
                sortBy = "userName";
            }
            else if (orderBy.equalsIgnoreCase("emailAddress")) {
                sortBy = "emailAddress";
            }
            else if (orderBy.equalsIgnoreCase("name")) {
                sortBy = "name";
            }
            else if (orderBy.equalsIgnoreCase("User Type")) {
                sortBy = "userType";
            }
        }
        return new HibernateDAO().findBySimpleCriteria(User.class, restrictions, start, numRecs, sortBy, descendingFlag, shallowFlag);
    }

    /**
     * Single-search form. searchValue goes into the LIKE restriction exactly as given, with no
     * wildcards added here, so callers supply any % themselves. searchType is consulted only when
     * searchValue is non-null. For sorting, this overload matches "userType" without a space.
     */
    public List<User> getUsersByTypes(final Collection<UserType> userTypes, final int start, final int numRecs, final Collection<String> excludeUserNames, final String searchType, final String searchValue, final String orderBy, final boolean descendingFlag) {
        final List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
        restrictions.add(new SimpleCriteriaRestriction("userType", userTypes, SimpleCriteriaRestriction.RestrictionType.IN));
        if (excludeUserNames != null && excludeUserNames.size() > 0) {
            restrictions.add(new SimpleCriteriaRestriction("userName", excludeUserNames, SimpleCriteriaRestriction.RestrictionType.IS_NOT_IN));
        }
        if (searchValue != null) {
            String propertyName = null;
            if (searchType.equalsIgnoreCase("username")) {
                propertyName = "userName";
            }
            else if (searchType.equalsIgnoreCase("emailAddress")) {
                propertyName = "emailAddress";
            }
            else if (searchType.equalsIgnoreCase("name")) {
                propertyName = "name";
            }
            restrictions.add(new SimpleCriteriaRestriction(propertyName, searchValue, SimpleCriteriaRestriction.RestrictionType.LIKE_CASE_INSENSITIVE));
        }
        String sortBy = "userName";
        if (orderBy != null) {
            if (orderBy.equalsIgnoreCase("username")) {
                sortBy = "userName";
            }
            else if (orderBy.equalsIgnoreCase("emailAddress")) {
                sortBy = "emailAddress";
            }
            else if (orderBy.equalsIgnoreCase("name")) {
                sortBy = "name";
            }
            else if (orderBy.equalsIgnoreCase("userType")) {
                sortBy = "userType";
            }
        }
        return new HibernateDAO().findBySimpleCriteria(User.class, restrictions, start, numRecs, sortBy, descendingFlag, false);
    }

    /**
     * Count counterpart of the single-search query. It builds the same type, exclusion and search
     * restrictions, and returns 0 when the DAO yields null.
     */
    public Integer getUsersByTypesCount(final Collection<UserType> userTypes, final Collection<String> excludeUserNames, final String searchType, final String searchValue) {
        final List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
        restrictions.add(new SimpleCriteriaRestriction("userType", userTypes, SimpleCriteriaRestriction.RestrictionType.IN));
        if (excludeUserNames != null && excludeUserNames.size() > 0) {
            restrictions.add(new SimpleCriteriaRestriction("userName", excludeUserNames, SimpleCriteriaRestriction.RestrictionType.IS_NOT_IN));
        }
        if (searchValue != null) {
            String propertyName = null;
            if (searchType.equalsIgnoreCase("username")) {
                propertyName = "userName";
            }
            else if (searchType.equalsIgnoreCase("emailAddress")) {
                propertyName = "emailAddress";
            }
            else if (searchType.equalsIgnoreCase("name")) {
                propertyName = "name";
            }
            restrictions.add(new SimpleCriteriaRestriction(propertyName, searchValue, SimpleCriteriaRestriction.RestrictionType.LIKE_CASE_INSENSITIVE));
        }
        Long result = null;
        if (searchValue != null) {
            result = new HibernateDAO().findBySimpleCriteriaCount(User.class, restrictions);
        }
        else {
            result = new HibernateDAO().findBySimpleCriteriaCount(User.class, restrictions);
        }
        if (result != null) {
            return result.intValue();
        }
        return 0;
    }

    /**
     * Returns every user whose type is in the collection, with no paging, exclusion or sort.
     */
    public List<User> getUsersByTypes(final Collection<UserType> userTypes) {
        final List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
        restrictions.add(new SimpleCriteriaRestriction("userType", userTypes, SimpleCriteriaRestriction.RestrictionType.IN));
        return new HibernateDAO().findBySimpleCriteria(User.class, restrictions);
    }

    /**
     * Merges the stored direct grants with one permission object per agent the user owns. Each of
     * those objects carries the agent's owner-permission bitmask. The HashSet drops entries that
     * UserAgentPermission equality treats as the same. The synthesized objects are built around
     * the passed user and are only returned, not saved by this method. An unknown user yields an
     * empty list.
     */
    public List<UserAgentPermission> getUserAgentPermissions(final User user) {
        final Set<UserAgentPermission> permissions = new HashSet<UserAgentPermission>();
        final User loaded = this.findById(user.getId());
        if (loaded != null) {
            permissions.addAll(loaded.getAgents());
            for (final Agent agent : AgentFacade.getAgentsForOwner(loaded)) {
                final UserAgentPermission uap = new UserAgentPermission(user, agent);
                uap.setPermissionsBitmask(agent.getOwnerPermissions());
                permissions.add(uap);
            }
        }
        return new ArrayList<UserAgentPermission>(permissions);
    }

    public List<Agent> getAgentsWithPolicyAccessForUser(final User user) {
        return this.getAgentsWithPermission(user, GrantedAgentPermission.POLICY);
    }

    public List<Agent> getAgentsWithDiskSafeAccessForUser(final User user) {
        return this.getAgentsWithPermission(user, GrantedAgentPermission.DISK_SAFE);
    }

    /**
     * Super users get every agent. Other users get the union of three sources: owned agents whose
     * owner permissions include the requested one, directly granted agents, and agents granted
     * through any group. The HashSet removes duplicates, so the order of the returned list is
     * unspecified. An unknown user yields an empty list.
     */
    protected List<Agent> getAgentsWithPermission(final User user, final GrantedAgentPermission permission) {
        final HashSet<Agent> agents = new HashSet<Agent>();
        final User loaded = this.findById(user.getId());
        if (loaded != null) {
            if (loaded.isSuperUser()) {
                return new HibernateDAO().findAll(Agent.class);
            }
            for (final Agent agent : AgentFacade.getAgentsForOwner(loaded)) {
                if (agent.hasOwnerPermission(permission)) {
                    agents.add(agent);
                }
            }
            for (final UserAgentPermission perm : loaded.getAgents()) {
                if (perm.hasPermission(permission)) {
                    agents.add(perm.getAgent());
                }
            }
            if (!loaded.getGroups().isEmpty()) {
                for (final Group group : loaded.getGroups()) {
                    // Each group is reloaded through GroupFacade so its agent grants come from the
                    // store rather than from the user's loaded collection.
                    final Group gLoaded = GroupFacade.getInstance().findById(group.getId());
                    for (final GroupAgentPermission groupPerm : gLoaded.getAgents()) {
                        if (agents.contains(groupPerm.getAgent())) {
                            continue;
                        }
                        if (!groupPerm.hasPermission(permission)) {
                            continue;
                        }
                        agents.add(groupPerm.getAgent());
                    }
                }
            }
        }
        return new ArrayList<Agent>(agents);
    }

    /**
     * Returns null for super users and unknown ids, meaning no restriction. For others it returns
     * an id IN restriction over the user's stored sub-user ids, or an empty list when the user has
     * no sub-users.
     */
    protected List<QueryParameter<?>> buildAccessibleUserQueryParameters(final User user) {
        final User loaded = this.findById(user.getId());
        if (loaded != null && !loaded.isSuperUser()) {
            if (loaded.isSubUser()) {
                throw new RuntimeException("Not Implemented");
            }
            final List<QueryParameter<?>> permParameters = new LinkedList<QueryParameter<?>>();
            final List<UUID> userIDs = new LinkedList<UUID>();
            for (final User subUser : loaded.getSubUsers()) {
                userIDs.add(subUser.getId());
            }
            if (!userIDs.isEmpty()) {
                permParameters.add(new QueryParameter("id", "permParam1", userIDs, QueryComparisonOperator.IN));
            }
            return permParameters;
        }
        else {
            return null;
        }
    }

    /**
     * For non-super users, restricts policies to those whose disk safe belongs to an agent on
     * which the user holds the disk-safe permission, plus a parameter matching the disk safe's
     * agent owner to the user. Super users and unknown ids get null.
     */
    public List<QueryParameter<?>> buildPolicyQueryParametersForUser(final User user) {
        final User loaded = this.findById(user.getId());
        if (loaded != null && !loaded.isSuperUser()) {
            final List<UUID> agentIDs = this.buildAgentIDsWithPermissionForUser(loaded, GrantedAgentPermission.DISK_SAFE);
            final List<QueryParameter<?>> permParameters = new ArrayList<QueryParameter<?>>();
            if (!agentIDs.isEmpty()) {
                permParameters.add(new QueryParameter("diskSafe.agent.id", "permParam1", agentIDs, QueryComparisonOperator.IN));
            }
            // Added even when no agent ids were found, so a non-super user always receives at
            // least this owner parameter.
            permParameters.add(new QueryParameter("diskSafe.agent.owner.id", "permParam2", user.getId(), QueryComparisonOperator.EQUAL));
            return permParameters;
        }
        else {
            return null;
        }
    }

    /**
     * The reload decides only the super-user case. The group ids come from the passed user
     * object's own group collection.
     */
    public List<QueryParameter<?>> buildGroupQueryParametersForUser(final User user) {
        final User loaded = this.findById(user.getId());
        if (loaded != null && !loaded.isSuperUser()) {
            final List<UUID> groupIDs = this.buildGroupIDsForUser(user);
            final List<QueryParameter<?>> permParameters = new ArrayList<QueryParameter<?>>();
            if (!groupIDs.isEmpty()) {
                permParameters.add(new QueryParameter("id", "permParam1", groupIDs, QueryComparisonOperator.IN));
            }
            return permParameters;
        }
        return null;
    }

    /**
     * As with groups, the sub-user ids come from the passed object, not the reloaded copy, and an
     * empty sub-user set gives an empty list.
     */
    public List<QueryParameter<?>> buildUserQueryParametersForUser(final User user) {
        final User loaded = this.findById(user.getId());
        if (loaded != null && !loaded.isSuperUser()) {
            final List<UUID> userIDs = this.buildUserIDsForUser(user);
            final List<QueryParameter<?>> permParameters = new ArrayList<QueryParameter<?>>();
            if (!userIDs.isEmpty()) {
                permParameters.add(new QueryParameter("id", "permParam1", userIDs, QueryComparisonOperator.IN));
            }
            return permParameters;
        }
        else {
            return null;
        }
    }

    /**
     * Uses the user's own disk-safe permissions, because no specific agent is given.
     */
    public List<QueryParameter<?>> buildDiskSafeQueryParametersForUser(final User user) {
        return this.buildDiskSafeQueryParametersWithAgentIdForUser(user, null);
    }

    /**
     * When agentId is given, even a super user gets parameters, restricted to that one agent. For
     * example, a super user with agent X receives agent.id IN (X) and agent.owner.id equal to the
     * user's id. Without agentId, super users get null and other users get their disk-safe agent
     * ids.
     */
    public List<QueryParameter<?>> buildDiskSafeQueryParametersWithAgentIdForUser(final User user, final UUID agentId) {
        final User loaded = this.findById(user.getId());
        if (loaded != null && (!loaded.isSuperUser() || agentId != null)) {
            List<UUID> agentIDs;
            if (agentId != null) {
                agentIDs = new ArrayList<UUID>();
                agentIDs.add(agentId);
            }
            else {
                agentIDs = this.buildAgentIDsWithPermissionForUser(loaded, GrantedAgentPermission.DISK_SAFE);
            }
            final List<QueryParameter<?>> permParameters = new ArrayList<QueryParameter<?>>();
            if (!agentIDs.isEmpty()) {
                permParameters.add(new QueryParameter("agent.id", "permParam1", agentIDs, QueryComparisonOperator.IN));
            }
            // The owner parameter uses the passed user's id and is added whether or not any agent
            // ids were found.
            permParameters.add(new QueryParameter("agent.owner.id", "permParam2", user.getId(), QueryComparisonOperator.EQUAL));
            return permParameters;
        }
        return null;
    }

    /**
     * For non-super users, pairs an owner.id parameter, built with the constructor that takes no
     * comparison operator, with an id IN list of every agent granted directly or through a group,
     * whatever the permission bits.
     */
    public List<QueryParameter<?>> buildAgentQueryParametersForUser(final User user) {
        final User loaded = this.findById(user.getId());
        if (loaded != null && !loaded.isSuperUser()) {
            final List<QueryParameter<?>> permParameters = new ArrayList<QueryParameter<?>>();
            permParameters.add(new QueryParameter("owner.id", "permParam1", loaded.getId()));
            final List<UUID> agentIDs = this.buildAgentIDsForUser(user);
            if (!agentIDs.isEmpty()) {
                permParameters.add(new QueryParameter("id", "permParam2", agentIDs, QueryComparisonOperator.IN));
            }
            return permParameters;
        }
        return null;
    }

    public List<QueryParameter<?>> buildAgentQueryParametersWithDiskSafeAccessForUser(final User user) {
        return this.buildAgentQueryParametersWithPermission(user, GrantedAgentPermission.DISK_SAFE);
    }

    /**
     * Permission-filtered counterpart of buildAgentQueryParametersForUser. The reload decides the
     * super-user case, and the permission scan reads the passed user object.
     */
    protected List<QueryParameter<?>> buildAgentQueryParametersWithPermission(final User user, final GrantedAgentPermission permission) {
        final User loaded = this.findById(user.getId());
        if (loaded != null && !loaded.isSuperUser()) {
            final List<QueryParameter<?>> permParameters = new ArrayList<QueryParameter<?>>();
            permParameters.add(new QueryParameter("owner.id", "permParam1", loaded.getId()));
            final List<UUID> agentIDs = this.buildAgentIDsWithPermissionForUser(user, permission);
            if (!agentIDs.isEmpty()) {
                permParameters.add(new QueryParameter("id", "permParam2", agentIDs, QueryComparisonOperator.IN));
            }
            return permParameters;
        }
        return null;
    }

    /**
     * Copies the ids of the user's groups in collection order. A user with no groups gives an
     * empty list.
     */
    protected List<UUID> buildGroupIDsForUser(final User user) {
        final List<UUID> groupIDs = new ArrayList<UUID>();
        for (final Group group : user.getGroups()) {
            groupIDs.add(group.getId());
        }
        return groupIDs;
    }

    protected List<UUID> buildUserIDsForUser(final User user) {
        final List<UUID> userIDs = new ArrayList<UUID>();
        for (final User subUser : user.getSubUsers()) {
            userIDs.add(subUser.getId());
        }
        return userIDs;
    }

    /**
     * Direct grants are read from the given user object. Groups are reloaded through HibernateDAO
     * before their grants are read. An agent granted both directly and through a group appears
     * more than once, because the result is a list.
     */
    protected List<UUID> buildAgentIDsForUser(final User user) {
        final List<UUID> agentIDs = new ArrayList<UUID>();
        for (final UserAgentPermission uap : user.getAgents()) {
            agentIDs.add(uap.getAgent().getId());
        }
        for (Group group : user.getGroups()) {
            group = new HibernateDAO().findById(Group.class, group.getId());
            for (final GroupAgentPermission gap : group.getAgents()) {
                agentIDs.add(gap.getAgent().getId());
            }
        }
        return agentIDs;
    }

    /**
     * Unlike buildAgentIDsForUser, the groups are not reloaded, so their grants are read from the
     * user's own group objects. Duplicate ids remain possible.
     */
    protected List<UUID> buildAgentIDsWithPermissionForUser(final User user, final GrantedAgentPermission permission) {
        final List<UUID> agentIDs = new ArrayList<UUID>();
        for (final UserAgentPermission uap : user.getAgents()) {
            if (uap.hasPermission(permission)) {
                agentIDs.add(uap.getAgent().getId());
            }
        }
        for (final Group group : user.getGroups()) {
            for (final GroupAgentPermission gap : group.getAgents()) {
                if (gap.hasPermission(permission)) {
                    agentIDs.add(gap.getAgent().getId());
                }
            }
        }
        return agentIDs;
    }

    protected List<UUID> buildPolicyIDsForAgentIDs(final List<UUID> agentIDs) {
        return new ArrayList<UUID>();
    }

    /**
     * Super users get every volume. Other users are reloaded, and the volumes assigned to them are
     * merged with those of each reloaded group. The HashSet removes a volume reached both ways.
     */
    public List<Volume> getVolumesForUser(User user) {
        if (user.isSuperUser()) {
            return new HibernateDAO().findAll(Volume.class);
        }
        final Set<Volume> volumes = new HashSet<Volume>();
        user = new HibernateDAO().findById(User.class, user.getId());
        for (final Volume volume : user.getVolumes()) {
            volumes.add(volume);
        }
        for (Group group : user.getGroups()) {
            group = new HibernateDAO().findById(Group.class, group.getId());
            for (final Volume groupVolume : group.getVolumes()) {
                volumes.add(groupVolume);
            }
        }
        return new ArrayList<Volume>(volumes);
    }

    /**
     * Id-only counterpart of getVolumesForUser. Super users get every volume id through
     * findAllIDs, without loading the entities.
     */
    public List<UUID> getVolumeIDsForUser(User user) {
        if (user.isSuperUser()) {
            return new HibernateDAO().findAllIDs(Volume.class);
        }
        final Set<UUID> ids = new HashSet<UUID>();
        user = new HibernateDAO().findById(User.class, user.getId());
        for (final Volume volume : user.getVolumes()) {
            ids.add(volume.getId());
        }
        for (Group group : user.getGroups()) {
            group = new HibernateDAO().findById(Group.class, group.getId());
            for (final Volume groupVolume : group.getVolumes()) {
                ids.add(groupVolume.getId());
            }
        }
        return new ArrayList<UUID>(ids);
    }

    /**
     * Editing an agent's users requires the USERS permission on that agent.
     */
    public boolean canUserEditAgentUsers(final User user, final Agent agent) {
        return this.userHasAgentPermission(user, agent, GrantedAgentPermission.USERS);
    }

    /**
     * Checks run in this order: a null or unknown user gives false; a super user gives true, even
     * when the agent or permission is null; then ownership with the matching owner permission;
     * then direct grants; then group grants. The first match returns true. Grants are matched by
     * equality with the passed agent. The stored agent is used only for the ownership test.
     */
    public boolean userHasAgentPermission(final User user, final Agent agent, final GrantedAgentPermission perm) {
        if (user == null) {
            return false;
        }
        final User loaded = this.findById(user.getId());
        if (loaded == null) {
            return false;
        }
        if (loaded.isSuperUser()) {
            return true;
        }
        if (agent == null || perm == null) {
            return false;
        }
        final Agent loadedAgent = AgentFacade.getAgentById(agent.getId());
        if (loadedAgent == null) {
            return false;
        }
        if (loaded.equals(loadedAgent.getOwner()) && loadedAgent.hasOwnerPermission(perm)) {
            return true;
        }
        for (final UserAgentPermission uap : loaded.getAgents()) {
            // Equality here is with the caller's agent object, so this relies on Agent equality
            // matching the stored agent's identity.
            if (uap.getAgent().equals(agent) && uap.hasPermission(perm)) {
                return true;
            }
        }
        if (loaded.getGroups().isEmpty()) {
            return false;
        }
        for (final Group group : loaded.getGroups()) {
            // Groups are reloaded through GroupFacade so their current agent grants are checked.
            final Group gLoaded = GroupFacade.getInstance().findById(group.getId());
            for (final GroupAgentPermission gap : gLoaded.getAgents()) {
                if (gap.getAgent().equals(agent) && gap.hasPermission(perm)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Super users get every agent, judged on the passed object without a reload. Other users
     * collect owned agents whose owner permissions include USERS or AGENT, plus directly granted
     * or group-granted agents where the grant can edit the agent or carries USERS. A null user
     * gives an empty list.
     */
    public List<Agent> getEditableAgentsForUser(final User user) {
        if (user == null) {
            return new ArrayList<Agent>();
        }
        if (user.isSuperUser()) {
            return new HibernateDAO().findAll(Agent.class);
        }
        final Set<Agent> agents = new HashSet<Agent>();
        final Set<Agent> userAgents = new HashSet<Agent>();
        final User loaded = this.findById(user.getId());
        if (loaded != null) {
            for (final Agent agent : AgentFacade.getAgentsForOwner(loaded)) {
                if (!agent.hasOwnerPermission(GrantedAgentPermission.USERS) && !agent.hasOwnerPermission(GrantedAgentPermission.AGENT)) {
                    continue;
                }
                agents.add(agent);
            }
            for (final UserAgentPermission uap : loaded.getAgents()) {
                if (!uap.canEditAgent() && !uap.hasPermission(GrantedAgentPermission.USERS)) {
                    continue;
                }
                agents.add(uap.getAgent());
                userAgents.add(uap.getAgent());
            }
            for (final Group group : loaded.getGroups()) {
                final Group loadedGroup = GroupFacade.getInstance().findById(group.getId());
                for (final GroupAgentPermission gap : loadedGroup.getAgents()) {
                    if (!gap.canEditAgent() && !gap.hasPermission(GrantedAgentPermission.USERS)) {
                        continue;
                    }
                    if (agents.contains(gap.getAgent())) {
                        continue;
                    }
                    agents.add(gap.getAgent());
                }
            }
        }
        return new ArrayList<Agent>(agents);
    }

    /**
     * user must not be null. Non-super users are checked against the CDPs cached for them, by id
     * (the cache holds its own kind of CDP objects).
     */
    public boolean canUserAccessCDP(final User user, final CDP cdp) {
        if (user.isSuperUser()) {
            return true;
        }
        // A linear scan over every CDP cached for the user. Null cache entries are skipped, and
        // the first id match grants access.
        for (final CDP cached : CDPCache.readAll(user)) {
            if (cached != null && cached.getId().equals(cdp.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any null argument makes this a silent no-op. Otherwise a new UserData for the user and key
     * is handed to the DAO's saveOrUpdate.
     */
    public void setUserData(final User user, final String mapKey, final String data) {
        if (user == null || mapKey == null || data == null) {
            return;
        }
        final UserDataDAO userDataDAO = UserDataDAO.getInstance();
        userDataDAO.saveOrUpdate(new UserData(user, mapKey, data));
    }

    public String getUserData(final User user, final String mapKey) {
        if (user == null || mapKey == null) {
            return null;
        }
        // Returns null before the Hibernate session factory exists, so lookups made before startup
        // never reach the DAO.
        if (HibernateUtil.getSessionFactory() == null) {
            return null;
        }
        final UserDataDAO userDataDAO = UserDataDAO.getInstance();
        return userDataDAO.findDataByUserMapKey(user, mapKey);
    }

    /**
     * Keys without a stored value are left out of the map, so callers test containsKey rather than
     * look for null values. mapKeys itself must not be null.
     */
    public Map<String, Serializable> getUserData(final User user, final Set<String> mapKeys) {
        final Map<String, Serializable> map = new HashMap<String, Serializable>();
        for (final String mapKey : mapKeys) {
            final String mapValue = this.getUserData(user, mapKey);
            if (mapValue != null) {
                map.put(mapKey, mapValue);
            }
        }
        return map;
    }

    /**
     * The data argument must only be non-null. The stored entry for the user and key is removed
     * whatever its value, and a missing entry is ignored.
     */
    public void removeUserData(final User user, final String mapKey, final String data) {
        if (user == null || mapKey == null || data == null) {
            return;
        }
        final UserDataDAO userDataDAO = UserDataDAO.getInstance();
        final UserData stored = userDataDAO.findByUserMapKey(user, mapKey);
        if (stored != null) {
            userDataDAO.remove(stored);
        }
    }

    /**
     * Encodes with a null salt. testPassword relies on this producing the same string for the same
     * input, because it compares encoded strings.
     */
    public String hashPassword(final String plainTextPassword) {
        final PasswordEncoder enc = new PasswordEncoder();
        return enc.encodePassword(plainTextPassword, null);
    }

    public Boolean testPassword(final User user, final String plainTextPasswordTry) {
        final String encryptedPasswordTry = this.hashPassword(plainTextPasswordTry);
        final String storedPassword = user.getPassword();
        if (storedPassword == null) {
            return false;
        }
        // MessageDigest.isEqual compares the two UTF-8 byte arrays without stopping at the first
        // differing byte.
        return MessageDigest.isEqual(encryptedPasswordTry.getBytes(StandardCharsets.UTF_8), storedPassword.getBytes(StandardCharsets.UTF_8));
    }

    public boolean canUserViewAgent(final User user, final Agent agent) {
        // Viewing is allowed when the user holds FULL, AGENT or USERS on the agent. Each check
        // reloads the user, so a denial costs up to three lookups.
        return this.userHasAgentPermission(user, agent, GrantedAgentPermission.FULL) || this.userHasAgentPermission(user, agent, GrantedAgentPermission.AGENT) || this.userHasAgentPermission(user, agent, GrantedAgentPermission.USERS);
    }

    @Override
    public void create(final User user) throws UserException {
        this.validate(user);
        try {
            final User updated = new HibernateDAO().saveOrUpdate(user);
            EventFacade.fireUserCreated(updated);
        }
        catch (HibernateException ex) {
            throw new UserException(ex.getCause(), "Errors.Main.failed-to-persist-user-to-object-model");
        }
    }

    @Override
    public void remove(final User user) throws UserException {
        if (user == null) {
            throw new UserException("Messages.API.invalid-user");
        }
        try {
            AgentFacade.removeAllAgentPermissions(user);
        }
        catch (AgentException ex) {
            throw new UserException(ex, "Messages.Main.failed-to-remove-user-from-object-model");
        }
        try {
            VolumeFacade.removeAllVolumesFromUser(user);
        }
        catch (VolumeException ex) {
            throw new UserException(ex, "Messages.Main.failed-to-remove-user-from-object-model");
        }
        ReportingFacade.removeAllReportsFromUser(user);
        try {
            new HibernateDAO().remove(user);
            EventFacade.fireUserDeleted(user);
        }
        catch (HibernateException ex) {
            throw new UserException(ex, "Messages.Main.failed-to-remove-user-from-object-model");
        }
    }

    @Override
    public User merge(final User user) throws UserException {
        this.validate(user);
        try {
            final User updated = new HibernateDAO().saveOrUpdate(user);
            EventFacade.fireUserUpdated(updated);
            return updated;
        }
        catch (HibernateException ex) {
            throw new UserException(ex, "Messages.Main.failed-to-update-user-in-object-model");
        }
    }

    @Override
    public User findById(final UUID id) {
        return new HibernateDAO().findById(User.class, id);
    }

    @Override
    public List<User> findAll() {
        return new HibernateDAO().findAll(User.class);
    }

    @Override
    public void validate(final User user) throws UserException {
        if (user == null) {
            throw new UserException("Messages.API.invalid-user");
        }
        if (user.getUsername() == null || user.getUsername().isEmpty()) {
            throw new UserException("Messages.UI.username-cannot-be-empty");
        }
        if (user.getUsername().length() >= MAX_USERNAME_LENGTH) {
            throw new UserException("Messages.UI.username-cannot-be-empty");
        }
        if (user.getPassword() == null || user.getPassword().isEmpty()) {
            throw new UserException("Messages.UI.password-cannot-be-empty");
        }
        if (user.getUserType() == null) {
            throw new UserException("Messages.API.you-must-specify-user-type");
        }
        // A null or empty name passes. A name of 255 or more characters fails.
        if (user.getName() != null && !user.getName().isEmpty() && user.getName().length() >= MAX_NAME_LENGTH) {
            throw new UserException("Messages.UI.name-must-be-x-characters-or-less", new Serializable[] { Integer.valueOf(MAX_NAME_LENGTH) });
        }
        if (user.getEmailAddress() != null && !user.getEmailAddress().isEmpty()) {
            if (user.getEmailAddress().length() >= MAX_EMAIL_LENGTH) {
                throw new UserException("Messages.Main.email-must-be-x-characters-or-less", new Serializable[] { Integer.valueOf(MAX_EMAIL_LENGTH) });
            }
            if (!ServerConstants.EMAIL_ADDRESS_PATTERN.matcher(user.getEmailAddress()).matches()) {
                throw new UserException("Messages.UI.invalid-email-address");
            }
        }
        // Sub users may have at most one administrator.
        if (user.getUserType().equals(UserType.SUB_USER) && user.getAdministrators() != null && user.getAdministrators().size() > 1) {
            throw new UserException("Messages.UI.sub-users-may-only-have-one-administrator");
        }
        // Administrators are allowed only on users that are neither super nor power users, and
        // each administrator must be a power user.
        if (user.getAdministrators() != null && !user.getAdministrators().isEmpty()) {
            if (user.getUserType().equals(UserType.SUPER_USER) || user.getUserType().equals(UserType.POWER_USER)) {
                throw new UserException("Messages.Main.super-users-or-power-users-cannot-have-administrators");
            }
            for (final User admin : user.getAdministrators()) {
                if (!admin.getUserType().equals(UserType.POWER_USER)) {
                    throw new UserException("Messages.UI.only-power-users-can-be-administrators");
                }
            }
        }
        // A user not yet stored has nothing to compare against, so a new user passes this check
        // whatever its type.
        final User existingUser = this.findById(user.getId());
        if (existingUser != null && !existingUser.getUserType().equals(user.getUserType())) {
            throw new UserException("Messages.API.you-cannot-change-a-users-type");
        }
        // A stored user with the same username must be this user itself, so an update keeps its
        // own username.
        final User sameNameUser = this.getUserByUsername(user.getUsername());
        if (sameNameUser != null && !sameNameUser.getId().equals(user.getId())) {
            throw new UserException("Messages.API.username-is-already-in-use", new Serializable[] { user.getUsername() });
        }
        // Only power users may list sub-users. Each listed sub-user must be stored, must be a sub
        // user, and must either have no administrator or already be administered by this user's
        // stored record. For a new power user that stored record is null, so any
        // already-administered sub-user is rejected.
        if (user.getSubUsers() != null && !user.getSubUsers().isEmpty()) {
            if (!user.getUserType().equals(UserType.POWER_USER)) {
                throw new UserException("Messages.UI.only-power-users-can-be-administrators");
            }
            for (final User checkUser : user.getSubUsers()) {
                final User loadedUser = this.findById(checkUser.getId());
                if (loadedUser == null) {
                    throw new UserException("Messages.VALIDATION.user-not-found");
                }
                if (!loadedUser.isSubUser()) {
                    throw new UserException("Messages.Main.super-users-or-power-users-cannot-have-administrators");
                }
                if (loadedUser.getAdministratorCount() > 0 && !loadedUser.getAdministrators().contains(existingUser)) {
                    throw new UserException("Messages.Main.a-sub-user-cannot-have-more-then-one-administrator");
                }
            }
        }
        // Group membership is refused for super and sub users. Power users may belong to groups.
        if (user.getGroups() != null && !user.getGroups().isEmpty()) {
            if (UserType.SUPER_USER.equals(user.getUserType())) {
                throw new UserException("Messages.UI.super-user-cannot-be-a-member-of-a-group");
            }
            if (UserType.SUB_USER.equals(user.getUserType())) {
                throw new UserException("Messages.UI.sub-user-cannot-be-a-member-of-a-group");
            }
        }
    }

    public void validateLDAP() throws UserException {
        // Returns normally only when LDAP authentication is enabled on the server. Otherwise it
        // throws with the localized key.
        if (!ServerFacade.isLDAPAuthenticationEnabled()) {
            throw new UserException("Messages.ldap-authentication-is-not-enabled");
        }
    }

    public void validateUserPassword(final String password) throws UserException {
        // Trimming is used only for the emptiness test, so "   " is rejected. The length check
        // counts the untrimmed value.
        if (password == null || password.trim().isEmpty()) {
            throw new UserException("Messages.UI.password-cannot-be-empty");
        }
        if (password.length() > MAX_PASSWORD_LENGTH) {
            throw new UserException("Messages.UI.password-must-be-x-characters-or-less", new Serializable[] { MAX_PASSWORD_LENGTH });
        }
    }

    /**
     * Mutable holder for one search filter, consumed by the filter loops in getUsersByTypes and
     * getUsersByTypesCount.
     */
    public static class UserFilter
    {
        public static final int OP_STARTS_WITH = 0;
        public static final int OP_CONTAINS = 1;
        public static final int OP_ENDS_WITH = 2;
        public static final int OP_IN = 3;
        /**
         * Matched case-insensitively against "username", "emailAddress" and "name" to choose the
         * filtered property.
         */
        public String parameter;
        /**
         * Placed inside the LIKE pattern that filterOperation selects.
         */
        public String value;
        /**
         * The filter loops read 0, 1 and 2 as starts-with, contains and ends-with, matching the
         * OP_ constants above.
         */
        public int filterOperation;
    }
}
