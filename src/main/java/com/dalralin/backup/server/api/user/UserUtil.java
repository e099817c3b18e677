/*
 * Converts user records from the persistence model into API user objects, and converts user types
 * and ID lists in both directions. The two single-user converters fill the same basic fields,
 * agent permissions and power-user attributes. They differ in how they pick which related volume,
 * administrator, sub-user and group IDs to list: translate decides by the rights of the calling
 * user that APIUtil.getCurrentUser returns, and translateFromPojo decides by the type of the user
 * being converted. Permission checks come from UserFacade, and translateUUIDToUsers rejects a
 * whole request when any ID is unknown or not permitted.
 */
package com.dalralin.backup.server.api.user;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.agent.AgentUtil;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.UserType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Static helpers only, with no state kept between calls; every facade is obtained afresh through
 * make().
 */
public class UserUtil {
    /**
     * Builds an API user whose related-ID lists are filtered by what the caller may see, and
     * returns null for null input. A super-user caller gets every volume, administrator, sub-user
     * and group ID. Any other caller gets only the sub-users and volumes it has permission on,
     * only local groups, and no administrator IDs.
     */
    public static com.dalralin.backup.server.api.user.User translate(com.dalralin.backup.server.om.pojo.User user) {
        com.dalralin.backup.server.api.user.User tmpUser;
        if (user == null) {
            return null;
        }
        UserFacade userFacade = UserFacade.make();
        tmpUser = new com.dalralin.backup.server.api.user.User();

        tmpUser.setId(APIUtil.translateUUID(user.getId()));
        tmpUser.setUsername(user.getUsername());
        tmpUser.setName(user.getName());
        tmpUser.setEmailAddress(user.getEmailAddress());
        tmpUser.setEnabled(user.getEnabled());
        tmpUser.setAuthenticationType(userFacade.getAuthenticationType(user));
        tmpUser.setUseLDAPAuthentication(userFacade.isLDAPAuthenticated(user));

        // isSuperUser is called on this result below without a null check, so a current user must
        // be set before this method runs.
        com.dalralin.backup.server.om.pojo.User currentUser = APIUtil.getCurrentUser();

        // Super users get no volume lookup, so their volume list stays empty whoever the caller
        // is.
        Collection<com.dalralin.backup.server.om.pojo.Volume> volumes = new ArrayList();
        if (!(user.isSuperUser())) {
            volumes = VolumeFacade.make().getVolumesForUser(user);
        }
        if (currentUser.isSuperUser()) {
            for (com.dalralin.backup.server.om.pojo.Volume volume : volumes) {
                tmpUser.getVolumeIDs().add(APIUtil.translateUUID(volume.getId()));
            }
            for (com.dalralin.backup.server.om.pojo.User admin : user.getAdministrators()) {
                tmpUser.getAdminIDs().add(APIUtil.translateUUID(admin.getId()));
            }
            for (com.dalralin.backup.server.om.pojo.User subUser : user.getSubUsers()) {
                tmpUser.getSubuserIDs().add(APIUtil.translateUUID(subUser.getId()));
            }
            for (com.dalralin.backup.server.om.pojo.Group group : user.getGroups()) {
                tmpUser.getGroupIDs().add(APIUtil.translateUUID(group.getId()));
            }
        } else {
            // A sub-user the caller has no rights over is left out silently rather than raising a
            // fault.
            for (com.dalralin.backup.server.om.pojo.User subUser : user.getSubUsers()) {
                if (UserFacade.make().userHasUserPermission(currentUser, subUser)) {
                    tmpUser.getSubuserIDs().add(APIUtil.translateUUID(subUser.getId()));
                }
            }

            // Only local groups are listed for a caller that is not a super user.
            for (com.dalralin.backup.server.om.pojo.Group group : user.getGroups()) {
                if (group.isLocalGroup()) {
                    tmpUser.getGroupIDs().add(APIUtil.translateUUID(group.getId()));
                }
            }
            for (com.dalralin.backup.server.om.pojo.Volume volume : volumes) {
                if (UserFacade.make().userHasVolumePermission(currentUser, volume)) {
                    tmpUser.getVolumeIDs().add(APIUtil.translateUUID(volume.getId()));
                }
            }
        }

        // An agent permission is listed only when the caller both has rights over the permission's
        // user and may edit that agent's users; failing either check drops the entry without an
        // error.
        for (com.dalralin.backup.server.om.pojo.UserAgentPermission uap : UserFacade.make().getUserAgentPermissions(user)) {
            if ((UserFacade.make().userHasUserPermission(currentUser, uap.getUser())) &&
                    (UserFacade.make().canUserEditAgentUsers(currentUser, uap.getAgent()))) {
                tmpUser.getUserAgentPermissions().add(new com.dalralin.backup.server.api.agent.UserAgentPermission(
                        APIUtil.translateUUID(uap.getUser().getId()),
                        APIUtil.translateUUID(uap.getAgent().getId()),
                        AgentUtil.translateOMAgentPermissions(uap.getPermissions())));
            }
        }

        if (user.isPowerUser()) {
            // Requests every known power-user data key in one call. Keys are renamed from their
            // stored data key to the API attribute's name, and values are stored in their toString
            // form.
            Set<String> dataKeys = new HashSet<String>();
            for (UserFacade.PowerUserAttributes pua : UserFacade.PowerUserAttributes.values()) {
                dataKeys.add(pua.getDataKey());
            }
            Map<String, Serializable> userAttributes = UserFacade.make().getUserData(user, dataKeys);
            Map.Entry<String, Serializable> entry;
            for (Map.Entry<String, Serializable> entry1 : userAttributes.entrySet()) {
                entry = entry1;
                // A null value is skipped, so an unset attribute is absent from the map rather
                // than mapped to null.
                if (entry.getValue() == null) {
                    continue;
                }
                tmpUser.getUserAttributes().put(User.PowerUserAttribute.getByDataKey(entry.getKey()).toString(), entry.getValue().toString());
            }
        }

        // The super-user check runs first, so a user flagged as both super and power user is
        // reported as SUPER_USER; anything that is neither becomes SUB_USER.
        if (user.isSuperUser()) {
            tmpUser.setUserType(User.UserType.SUPER_USER);
        } else if (user.isPowerUser()) {
            tmpUser.setUserType(User.UserType.POWER_USER);
        } else {
            tmpUser.setUserType(User.UserType.SUB_USER);
        }
        return tmpUser;
    }

    /**
     * Same conversion as translate, but the related IDs are chosen by the converted user's own
     * type instead of the caller's rank. A power user lists all its volumes, sub-users and groups
     * unfiltered. A sub user lists its administrators, its local groups, and the volumes the
     * caller has permission on. A user that is neither gets none of these lists.
     */
    public static User translateFromPojo(com.dalralin.backup.server.om.pojo.User user) {
        com.dalralin.backup.server.api.user.User tmpUser;
        if (user == null) {
            return null;
        }
        UserFacade userFacade = UserFacade.make();
        tmpUser = new com.dalralin.backup.server.api.user.User();

        tmpUser.setId(APIUtil.translateUUID(user.getId()));
        tmpUser.setUsername(user.getUsername());
        tmpUser.setName(user.getName());
        tmpUser.setEmailAddress(user.getEmailAddress());
        tmpUser.setEnabled(user.getEnabled());
        tmpUser.setAuthenticationType(userFacade.getAuthenticationType(user));
        tmpUser.setUseLDAPAuthentication(userFacade.isLDAPAuthenticated(user));

        // Used only for the volume and agent-permission checks; unlike translate, no method is
        // called on it directly here.
        com.dalralin.backup.server.om.pojo.User currentUser = APIUtil.getCurrentUser();

        // This stays empty for a super user, so a super user that is also a power user lists no
        // volumes.
        Collection<com.dalralin.backup.server.om.pojo.Volume> volumes = new ArrayList();
        if (!(user.isSuperUser())) {
            volumes = VolumeFacade.make().getVolumesForUser(user);
        }
        if (user.isPowerUser()) {
            for (com.dalralin.backup.server.om.pojo.Volume volume : volumes) {
                tmpUser.getVolumeIDs().add(APIUtil.translateUUID(volume.getId()));
            }
            for (com.dalralin.backup.server.om.pojo.User subUser : user.getSubUsers()) {
                tmpUser.getSubuserIDs().add(APIUtil.translateUUID(subUser.getId()));
            }
            for (com.dalralin.backup.server.om.pojo.Group group : user.getGroups()) {
                tmpUser.getGroupIDs().add(APIUtil.translateUUID(group.getId()));
            }
        } else if ((user.isSubUser())) {
            // Load SubUser administrators
            for (com.dalralin.backup.server.om.pojo.User admin : user.getAdministrators()) {
                tmpUser.getAdminIDs().add(APIUtil.translateUUID(admin.getId()));
            }

            // Load SubUser Groups
            for (com.dalralin.backup.server.om.pojo.Group group : user.getGroups()) {
                if (group.isLocalGroup()) {
                    tmpUser.getGroupIDs().add(APIUtil.translateUUID(group.getId()));
                }
            }

            // Load SubUser Volumes
            for (com.dalralin.backup.server.om.pojo.Volume volume : volumes) {
                if (UserFacade.make().userHasVolumePermission(currentUser, volume)) {
                    tmpUser.getVolumeIDs().add(APIUtil.translateUUID(volume.getId()));
                }
            }
        }

        // Filtered by the caller exactly as in translate, independent of the converted user's
        // type.
        for (com.dalralin.backup.server.om.pojo.UserAgentPermission uap : UserFacade.make().getUserAgentPermissions(user)) {
            if ((UserFacade.make().userHasUserPermission(currentUser, uap.getUser())) &&
                    (UserFacade.make().canUserEditAgentUsers(currentUser, uap.getAgent()))) {
                tmpUser.getUserAgentPermissions().add(new com.dalralin.backup.server.api.agent.UserAgentPermission(
                        APIUtil.translateUUID(uap.getUser().getId()),
                        APIUtil.translateUUID(uap.getAgent().getId()),
                        AgentUtil.translateOMAgentPermissions(uap.getPermissions())));
            }
        }

        if (user.isPowerUser()) {
            Set<String> dataKeys = new HashSet<String>();
            for (UserFacade.PowerUserAttributes pua : UserFacade.PowerUserAttributes.values()) {
                dataKeys.add(pua.getDataKey());
            }
            Map<String, Serializable> userAttributes = UserFacade.make().getUserData(user, dataKeys);
            Map.Entry<String, Serializable> entry;
            for (Map.Entry<String, Serializable> entry1 : userAttributes.entrySet()) {
                entry = entry1;
                if (entry.getValue() == null) {
                    continue;
                }
                tmpUser.getUserAttributes().put(User.PowerUserAttribute.getByDataKey(entry.getKey()).toString(), entry.getValue().toString());
            }
        }

        if (user.isSuperUser()) {
            tmpUser.setUserType(User.UserType.SUPER_USER);
        } else if (user.isPowerUser()) {
            tmpUser.setUserType(User.UserType.POWER_USER);
        } else {
            tmpUser.setUserType(User.UserType.SUB_USER);
        }

        return tmpUser;
    }

    /**
     * Reloads each user through getUserById by its ID before translating, so the results reflect
     * stored state rather than the objects passed in. Null input returns null, and an ID that no
     * longer resolves produces a null element because translate returns null for null. Order
     * follows the input's iteration order, and every element is filtered by the current caller.
     */
    public static Collection<com.dalralin.backup.server.api.user.User> translate(Collection<com.dalralin.backup.server.om.pojo.User> users) {
        if (users == null) {
            return null;
        }
        UserFacade userFacade = UserFacade.make();
        Collection<com.dalralin.backup.server.api.user.User> results = new ArrayList();
        for (com.dalralin.backup.server.om.pojo.User user : users) {
            results.add(translate(userFacade.getUserById(user.getId())));
        }
        return results;
    }

    /**
     * Maps persistence user types to API ones one-to-one; null stays null, and any other constant
     * falls back to SUB_USER.
     */
    public static com.dalralin.backup.server.api.user.User.UserType translate(UserType userType) {
        if (userType == null) {
            return null;
        }
        switch (userType) {
            case SUPER_USER:
                return com.dalralin.backup.server.api.user.User.UserType.SUPER_USER;
            case POWER_USER:
                return com.dalralin.backup.server.api.user.User.UserType.POWER_USER;
            case SUB_USER:
                return com.dalralin.backup.server.api.user.User.UserType.SUB_USER;
            default:
                return com.dalralin.backup.server.api.user.User.UserType.SUB_USER;
        }
    }

    /**
     * Unlike the other direction, a null input yields SUB_USER. A persistence null therefore
     * becomes an API null and then, converted back, SUB_USER, so a round trip does not preserve
     * null.
     */
    public static UserType translate(com.dalralin.backup.server.api.user.User.UserType userType) {
        if (userType == null) {
            return UserType.SUB_USER;
        }
        switch (userType) {
            case SUPER_USER:
                return UserType.SUPER_USER;
            case POWER_USER:
                return UserType.POWER_USER;
            case SUB_USER:
                return UserType.SUB_USER;
            default:
                return UserType.SUB_USER;
        }
    }

    /**
     * Returns the users' IDs in iteration order as java.util.UUID values. Null or empty input
     * yields a new empty list, never null, and duplicate users give duplicate IDs.
     */
    public static List<UUID> translateUserToUUID(Collection<com.dalralin.backup.server.om.pojo.User> userListOM) {
        List<java.util.UUID> tmpUUID = new ArrayList();

        if (userListOM == null || userListOM.isEmpty()) {
            return tmpUUID;
        }

        for (com.dalralin.backup.server.om.pojo.User tmpUser : userListOM) {
            tmpUUID.add(APIUtil.translateUUID(tmpUser.getId()));
        }
        return tmpUUID;
    }

    /**
     * Resolves each UUID, in list order, to a stored user that the given user has permission on.
     * Processing stops at the first failure: an unknown ID throws UnknownObjectFault carrying that
     * UUID, and a user without access throws AccessControlFault, so no partial list is returned.
     * Null or empty input gives an empty list, and a repeated UUID adds the same user twice. For
     * example, with [a, b] where b does not exist, the call throws for b even though a was found.
     */
    public static Collection<com.dalralin.backup.server.om.pojo.User> translateUUIDToUsers(com.dalralin.backup.server.om.pojo.User user, List<UUID> uuidUserList) throws com.dalralin.backup.server.api.UnknownObjectFault, com.dalralin.backup.server.api.AccessControlFault {
        Collection<com.dalralin.backup.server.om.pojo.User> userList = new ArrayList();

        if (uuidUserList == null || uuidUserList.isEmpty()) {
            return userList;
        }

        com.dalralin.backup.server.om.pojo.User userEntry = null;
        for (UUID tmpUUID : uuidUserList) {
            userEntry = UserFacade.make().getUserById(APIUtil.translateUUID(tmpUUID));
            if (userEntry == null) {
                throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-user-id-does-not-exist-on-this-server", tmpUUID);
            }

            if (UserFacade.make().userHasUserPermission(user, userEntry)) {
                userList.add(userEntry);
            } else {
                throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-retrieve-or-update-the-specified-user");
            }

        }

        return userList;
    }
}
