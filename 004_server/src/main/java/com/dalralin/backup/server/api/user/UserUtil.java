/*
 * Converts user objects from the om.pojo model into the API User type, maps between the two
 * UserType enums, and turns user collections into UUID lists and back. The two single-user
 * translations fill the same scalar fields, agent permissions, power-user attributes and type.
 * They differ in how they choose related ids: translate goes by the calling user from
 * APIUtil.getCurrentUser, and translateFromPojo goes by the translated user's own type.
 * translateUUIDToUsers goes the other way, loading each id through UserFacade and checking access
 * for the given user.
 */
package com.dalralin.backup.server.api.user;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.agent.AgentUtil;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.Volume;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UserUtil {

    /**
     * Returns null for null input; otherwise the related ids shown depend on the caller, so two
     * callers can get different results for the same user.
     */
    public static User translate(com.dalralin.backup.server.om.pojo.User user) {
        if (user == null) {
            return null;
        }

        User result = new User();
        result.setId(APIUtil.translateUUID(user.getId()));
        result.setUsername(user.getUsername());
        result.setName(user.getName());
        result.setEmailAddress(user.getEmailAddress());
        result.setEnabled(user.getEnabled());

        // The current user is dereferenced below without a null check, so this assumes a current
        // user is set for the request.
        com.dalralin.backup.server.om.pojo.User currentUser = APIUtil.getCurrentUser();

        // Starting from an empty list means a superuser being translated ends up with no volume
        // ids in either branch.
        List<Volume> volumes = new ArrayList<Volume>();

        // Volumes are not looked up for superusers
        if (!user.isSuperUser()) {
            volumes = VolumeFacade.getVolumesForUser(user);
        }

        // A superuser caller sees every administrator, subuser, group and volume id unfiltered.
        if (currentUser.isSuperUser()) {
            // We don't need to check permissions, they're a superuser.
            for (Volume volume : volumes) {
                result.getVolumeIDs().add(APIUtil.translateUUID(volume.getId()));
            }

            for (com.dalralin.backup.server.om.pojo.User admin : user.getAdministrators()) {
                result.getAdminIDs().add(APIUtil.translateUUID(admin.getId()));
            }

            for (com.dalralin.backup.server.om.pojo.User subUser : user.getSubUsers()) {
                result.getSubuserIDs().add(APIUtil.translateUUID(subUser.getId()));
            }

            for (Group group : user.getGroups()) {
                result.getGroupIDs().add(APIUtil.translateUUID(group.getId()));
            }
        } else {
            // The current user is not a superuser, so let's make sure they have permission to see all the stuff associated with this object.
            for (com.dalralin.backup.server.om.pojo.User subUser : user.getSubUsers()) {
                // If current user has permission to subUser, then add subuser to list.
                if (UserFacade.userHasUserPermission(currentUser, subUser)) {
                    result.getSubuserIDs().add(APIUtil.translateUUID(subUser.getId()));
                }
            }

            // Only local groups are exposed here, with no per-group permission check.
            for (Group group : user.getGroups()) {
                if (group.isLocalGroup()) {
                    result.getGroupIDs().add(APIUtil.translateUUID(group.getId()));
                }
            }

            for (Volume volume : volumes) {
                if (UserFacade.userHasVolumePermission(currentUser, volume)) {
                    result.getVolumeIDs().add(APIUtil.translateUUID(volume.getId()));
                }
            }
        }

        // Applies to both branches: a permission is listed only if the caller may access the
        // permission's user and may edit the users of its agent; failing either check hides it
        // silently.
        for (com.dalralin.backup.server.om.pojo.UserAgentPermission uap : UserFacade.getUserAgentPermissions(user)) {
            if (UserFacade.userHasUserPermission(currentUser, uap.getUser()) && UserFacade.canUserEditAgentUsers(currentUser, uap.getAgent())) {
                result.getUserAgentPermissions().add(new com.dalralin.backup.server.api.agent.UserAgentPermission(APIUtil.translateUUID(uap.getUser().getId()), APIUtil.translateUUID(uap.getAgent().getId()), AgentUtil.translateOMAgentPermissions(uap.getPermissions())));
            }
        }

        // Requests every data key defined in PowerUserAttributes in one call, then re-keys each
        // stored value under the API attribute name found by getByDataKey, storing the value's
        // toString form.
        if (user.isPowerUser()) {
            Set<String> dataKeys = new HashSet<String>();

            for(UserFacade.PowerUserAttributes pua : UserFacade.PowerUserAttributes.values()) {
                dataKeys.add(pua.getDataKey());
            }

            Map<String, Serializable> userAttributes = UserFacade.getUserData(user, dataKeys);

            for(Map.Entry<String, Serializable> entry : userAttributes.entrySet()) {
                // Unset attributes come back as null values and are left out of the map rather
                // than sent as empty.
                if(entry.getValue() == null) {
                    continue;
                }

                result.getUserAttributes().put(User.PowerUserAttribute.getByDataKey(entry.getKey()).toString(), entry.getValue().toString());
            }
        }

        // Superuser is tested first, so a user flagged as both superuser and power user becomes
        // SUPER_USER; any user that is neither falls through to SUB_USER.
        if (user.isSuperUser()) {
            result.setUserType(User.UserType.SUPER_USER);
        } else if (user.isPowerUser()) {
            result.setUserType(User.UserType.POWER_USER);
        } else {
            result.setUserType(User.UserType.SUB_USER);
        }

        return result;
    }
    
     /**
      * Like translate, but which related ids are filled depends on the translated user's type, not
      * on the caller's. Power users get all volume, subuser and group ids. Subusers get
      * administrator ids, local groups, and only volumes the current user may access. A user that
      * is neither gets no related ids.
      */
     public static User translateFromPojo(com.dalralin.backup.server.om.pojo.User user) {
        if (user == null) {
            return null;
        }

        User result = new User();
        result.setId(APIUtil.translateUUID(user.getId()));
        result.setUsername(user.getUsername());
        result.setName(user.getName());
        result.setEmailAddress(user.getEmailAddress());
        result.setEnabled(user.getEnabled());

        com.dalralin.backup.server.om.pojo.User currentUser = APIUtil.getCurrentUser();

        List<Volume> volumes = new ArrayList<Volume>();

        // Volumes are not looked up for superusers
        if (!user.isSuperUser()) {
            volumes = VolumeFacade.getVolumesForUser(user);
        }

        if (user.isPowerUser()) {
            for (Volume volume : volumes) {
                result.getVolumeIDs().add(APIUtil.translateUUID(volume.getId()));
            }

            for (com.dalralin.backup.server.om.pojo.User subUser : user.getSubUsers()) {
                result.getSubuserIDs().add(APIUtil.translateUUID(subUser.getId()));
            }

            for (Group group : user.getGroups()) {
                result.getGroupIDs().add(APIUtil.translateUUID(group.getId()));
            }
        } else if ( user.isSubUser() ){
            for (com.dalralin.backup.server.om.pojo.User admin : user.getAdministrators()) {
                result.getAdminIDs().add(APIUtil.translateUUID(admin.getId()));
            }
            for (Group group : user.getGroups()) {
                if (group.isLocalGroup()) {
                    result.getGroupIDs().add(APIUtil.translateUUID(group.getId()));
                }
            }

            for (Volume volume : volumes) {
                if (UserFacade.userHasVolumePermission(currentUser, volume)) {
                    result.getVolumeIDs().add(APIUtil.translateUUID(volume.getId()));
                }
            }
        }

        // The current user still filters agent permissions here, so this part of the result is
        // caller-dependent.
        for (com.dalralin.backup.server.om.pojo.UserAgentPermission uap : UserFacade.getUserAgentPermissions(user)) {
            if (UserFacade.userHasUserPermission(currentUser, uap.getUser()) && UserFacade.canUserEditAgentUsers(currentUser, uap.getAgent())) {
                result.getUserAgentPermissions().add(new com.dalralin.backup.server.api.agent.UserAgentPermission(APIUtil.translateUUID(uap.getUser().getId()), APIUtil.translateUUID(uap.getAgent().getId()), AgentUtil.translateOMAgentPermissions(uap.getPermissions())));
            }
        }

        if (user.isPowerUser()) {
            Set<String> dataKeys = new HashSet<String>();

            for(UserFacade.PowerUserAttributes pua : UserFacade.PowerUserAttributes.values()) {
                dataKeys.add(pua.getDataKey());
            }

            Map<String, Serializable> userAttributes = UserFacade.getUserData(user, dataKeys);

            for(Map.Entry<String, Serializable> entry : userAttributes.entrySet()) {
                if(entry.getValue() == null) {
                    continue;
                }

                result.getUserAttributes().put(User.PowerUserAttribute.getByDataKey(entry.getKey()).toString(), entry.getValue().toString());
            }
        }

        if (user.isSuperUser()) {
            result.setUserType(User.UserType.SUPER_USER);
        } else if (user.isPowerUser()) {
            result.setUserType(User.UserType.POWER_USER);
        } else {
            result.setUserType(User.UserType.SUB_USER);
        }

        return result;
    }

    /**
     * Null input returns null. Each user is reloaded by id through UserFacade before translation,
     * so the output reflects stored state rather than the passed objects. Order follows the input
     * collection's iteration order.
     */
    public static Collection<User> translate(Collection<com.dalralin.backup.server.om.pojo.User> users) {
        if (users == null) {
            return null;
        }

        Collection<User> results = new ArrayList<User>();

        for (com.dalralin.backup.server.om.pojo.User user : users) {
            results.add(UserUtil.translate(UserFacade.getUserById(user.getId())));
        }

        return results;
    }

    /**
     * Maps entity types to API types; null stays null, and any constant not listed falls back to
     * SUB_USER.
     */
    public static User.UserType translate(com.dalralin.backup.server.om.entity.UserType userType) {
        if (userType == null) {
            return null;
        }

        switch (userType) {
            case SUPER_USER:
                return User.UserType.SUPER_USER;
            case POWER_USER:
                return User.UserType.POWER_USER;
            case SUB_USER:
                return User.UserType.SUB_USER;
            default:
                return User.UserType.SUB_USER;
        }
    }

    /**
     * Unlike the entity-to-API direction, null here yields SUB_USER rather than null, so a request
     * without a type becomes a sub user.
     */
    public static com.dalralin.backup.server.om.entity.UserType translate(User.UserType userType) {
        if (userType == null) {
            return com.dalralin.backup.server.om.entity.UserType.SUB_USER;
        }

        switch (userType) {
            case SUPER_USER:
                return com.dalralin.backup.server.om.entity.UserType.SUPER_USER;
            case POWER_USER:
                return com.dalralin.backup.server.om.entity.UserType.POWER_USER;
            case SUB_USER:
                return com.dalralin.backup.server.om.entity.UserType.SUB_USER;
            default:
                return com.dalralin.backup.server.om.entity.UserType.SUB_USER;
        }
    }
    
     
    /**
     * Never returns null: null or empty input gives an empty list, and ids keep the input order.
     */
    public static List<UUID> translateUserToUUID(Collection<com.dalralin.backup.server.om.pojo.User> userListOM) { 
        List<UUID> tmpUUID = new ArrayList<UUID>();
        if(userListOM != null && !userListOM.isEmpty()){
            for(com.dalralin.backup.server.om.pojo.User tmpUser : userListOM ){
                tmpUUID.add(APIUtil.translateUUID(tmpUser.getId()));
            }
        return tmpUUID;
        }
        return tmpUUID;
    } 
    
    /**
     * Resolves each id in order and stops at the first failure: an unknown id throws
     * UnknownObjectFault, and an id the given user may not access throws AccessControlFault, so no
     * partial list is returned. Null or empty input gives an empty collection, and duplicate ids
     * appear twice.
     */
    public static Collection<com.dalralin.backup.server.om.pojo.User> translateUUIDToUsers(com.dalralin.backup.server.om.pojo.User user, List<UUID> uuidUserList) throws UnknownObjectFault, AccessControlFault {
        Collection<com.dalralin.backup.server.om.pojo.User> userList = new ArrayList<com.dalralin.backup.server.om.pojo.User>();
        if(uuidUserList != null && !uuidUserList.isEmpty()){
            com.dalralin.backup.server.om.pojo.User userEntry = null;
            for( UUID tmpUUID : uuidUserList ){
                userEntry = UserFacade.getUserById(APIUtil.translateUUID(tmpUUID));
                if (userEntry == null) {
                    throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-user-id-does-not-exist-on-this-server", tmpUUID);
                }else if (!UserFacade.userHasUserPermission(user, userEntry)) {
                    throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-permission-to-retrieve-or-update-the-specified-user");
                }
                userList.add(userEntry);
            }
            return userList;
        }
        return userList;
    }
}
