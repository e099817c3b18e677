package com.dalralin.control.api.user;

import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.OperationFailedFault;
import com.dalralin.control.api.UnknownObjectFault;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.UserFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Static helpers that turn internal user records into API users and resolve API user ids back into
 * internal users, raising faults for missing or inaccessible ids.
 */
public class UserUtil {
    /**
     * Given an internal user object, translate it into a generic user
     *
     * @param omUser - user
     * @return generic user
     */
    public static User translate(com.dalralin.control.dao.pojo.User omUser) {
        // A null input gives null, not an empty user, so callers must check the result.
        if (omUser == null) {
            return null;
        }


        User result = new User();
        result.setId(APIUtil.translateUUID(omUser.getId()));

        result.setUserName(omUser.getUsername());

        result.setName(omUser.getName());
        // The user type crosses layers by its string form, so the API enum must accept every
        // string the internal type produces; a null internal type throws here.
        result.setUserType(User.UserTypes.fromString(omUser.getUserType().asString()));
        result.setEmailAddress(omUser.getEmailAddress());

        result.setEnabled(omUser.getEnabled());

        result.setAuthenticationType(UserFacade.getAuthenticationType(omUser));
        result.setUseLDAPAuthentication(UserFacade.getUseLDAPAuthentication(omUser));

        // Translate administrators
        List<UUID> tmpIDList = new ArrayList<UUID>();
        // Null relation collections become empty id lists, so the administrator, subuser and group
        // lists set on the result are never null.
        if (omUser.getAdministrators() != null) {
            for (com.dalralin.control.dao.pojo.User admin : omUser.getAdministrators()) {
                tmpIDList.add(APIUtil.translateUUID(admin.getId()));
            }
        }
        result.setAdministratorIDs(tmpIDList);

        // Translate subusers
        tmpIDList = new ArrayList<UUID>();
        if (omUser.getSubUsers() != null) {
            for (com.dalralin.control.dao.pojo.User subUser : omUser.getSubUsers()) {
                tmpIDList.add(APIUtil.translateUUID(subUser.getId()));
            }
        }
        result.setSubUserIDs(tmpIDList);

        //Translate groups
        tmpIDList = new ArrayList<UUID>();
        if (omUser.getGroups() != null) {
            for (Group group : omUser.getGroups()) {
                tmpIDList.add(APIUtil.translateUUID(group.getId()));
            }
        }
        result.setGroupIDs(tmpIDList);

        //Translate volumes
        tmpIDList = new ArrayList<UUID>();
        if (omUser.getVolumes() != null) {
            for (Volume volume : omUser.getVolumes()) {
                tmpIDList.add(APIUtil.translateUUID(volume.getId()));
            }
        }
        return result;
    }

    /**
     * Translate a list of users to generic format
     *
     * @param omUsers users to translate
     * @return generic user list
     */
    public static List<User> translate(List<com.dalralin.control.dao.pojo.User> omUsers) {
        if (omUsers == null) {
            return null;
        }

        List<User> results = new ArrayList<User>();
        for (com.dalralin.control.dao.pojo.User user : omUsers) {
            // Each entry is reloaded by id instead of translated as given, so the output reflects
            // the stored record; an id that no longer resolves gives a null element, because
            // translate(null) returns null.
            results.add(translate(UserFacade.getInstance().findById(user.getId())));
        }
        return results;
    }

    /**
     * While validation is done as part of the update process, we can also pre-validate the modifications by calling this method
     *
     * @param user user to validate
     * @throws com.dalralin.control.api.OperationFailedFault                    exception thrown while updating
     * @throws com.dalralin.control.api.UnknownObjectFault                      object not found
     */
    public static void validateUser(User user) throws OperationFailedFault, UnknownObjectFault {
        if (user == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-user-with-valid-properties-for-this-operation");
        }

        // A given id must belong to an existing user
        if (user.getId() != null && UserFacade.getInstance().findById(APIUtil.translateUUID(user.getId())) == null) {
            throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-user-with-a-uuid-argument-for-this-operation");
        }

        /**
         *  VALIDATE PASSWORD
         */
        if (user.getUseLDAPAuthentication()) {
            // User has requested LDAP authentication, but it's not enabled
            if (!ServerFacade.isLDAPAuthenticationEnabled()) {
                throw APIUtil.getOperationFailedFault("Messages.ldap-authentication-is-not-enabled");
            }
        } else {
            // A new user using local authentication needs a password
            if (user.getId() == null && (user.getPassword() == null || user.getPassword().isEmpty())) {
                throw APIUtil.getOperationFailedFault("Messages.UI.password-cannot-be-empty");
            }

            // The bound is exclusive: 254 characters pass, 255 fail.
            if (user.getPassword() != null && user.getPassword().length() >= UserFacade.MAX_PASSWORD_LENGTH) {
                throw APIUtil.getOperationFailedFault("Messages.UI.password-must-be-x-characters-or-less");
            }
        }

        // The current user is dereferenced without a null check, so this expects a logged-in
        // caller.
        com.dalralin.control.dao.pojo.User currentUser = APIUtil.getCurrentUser();

        // A power user may only give SUB_USER or no type at all; any other type is rejected.
        if (currentUser.isPowerUser() && user.getUserType() != null && !User.UserTypes.SUB_USER.equals(user.getUserType())) {
            throw APIUtil.getOperationFailedFault("Messages.API.you-are-a-poweruser-cannot-create-super-user-or-power-user");
        }
    }

    /**
     * Retrieve the administrator id provided and return as object. Check that it exists.
     *
     * @param adminID list whose first entry is the administrator id
     * @return user in internal format
     * @throws UnknownObjectFault unknown object
     */
    public static List<com.dalralin.control.dao.pojo.User> getAdministratorFromID(List<UUID> adminID) throws UnknownObjectFault {
        List<com.dalralin.control.dao.pojo.User> adminList = new ArrayList<com.dalralin.control.dao.pojo.User>();
        // Only the first id is used. A null list, an empty list or a null first entry means no
        // administrator and gives an empty list, not a fault.
        if (adminID == null || adminID.isEmpty() || adminID.get(0) == null) {
            return adminList;
        }

        com.dalralin.control.dao.pojo.User administrator = UserFacade.getInstance().findById(APIUtil.translateUUID(adminID.get(0)));
        if (administrator == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.invalid-administrator-id", adminID, APIUtil.getLocalizedMessage("Messages.VALIDATION.user-not-found"));
        }


        adminList.add(administrator);
        return adminList;
    }

    /**
     * Retrieve the user object for the requested users ids. If one is not found throw an unknownobjectfault
     *
     * @param userIDs - the ids of the users to retrieve
     * @return list of user objects
     * @throws UnknownObjectFault unable to retrieve object,  access denied
     */
    public static List<com.dalralin.control.dao.pojo.User> getUsersFromID(Collection<UUID> userIDs) throws AccessControlFault, UnknownObjectFault {
        List<com.dalralin.control.dao.pojo.User> adminList = new ArrayList<com.dalralin.control.dao.pojo.User>();
        if (userIDs == null || userIDs.isEmpty()) {
            return adminList;
        }

        com.dalralin.control.dao.pojo.User currentUser = APIUtil.getCurrentUser();

        // Stops at the first bad id and returns nothing partial. Duplicate ids give duplicate
        // entries. A permission failure is reported as an UnknownObjectFault, like a missing id.
        for (UUID tmpID : userIDs) {
            com.dalralin.control.dao.pojo.User tmpUser = UserFacade.getInstance().findById(APIUtil.translateUUID(tmpID));
            if (tmpUser == null) {
                throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-user-id-does-not-exist-on-this-server", tmpID);
            }

            if (!UserFacade.getInstance().userHasUserPermission(currentUser, tmpUser)) {
                throw APIUtil.getUnknownObjectFault("Messages.API.you-do-not-have-permission-to-access-the-specified-user-id", tmpID);
            }

            adminList.add(tmpUser);
        }
        return adminList;
    }

}
