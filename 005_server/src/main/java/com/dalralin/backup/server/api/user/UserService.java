/*
 * Declares the user-management operations published as a JAX-WS web service. They cover creating,
 * looking up, listing, updating and deleting User records, plus an authenticate call. Failures
 * come back as the declared faults, not as unchecked errors.
 */
package com.dalralin.backup.server.api.user;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.agent.UserAgentPermission;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface UserService {


    /**
     * Older creation form. It passes the user's type and each relation list as separate arguments,
     * one for each matching list field on User, instead of as a single User object.
     */
    @Deprecated
    User createUser(
            @WebParam(name = "username") String username,
            @WebParam(name = "password") String password,
            @WebParam(name = "userType") User.UserType userType,
            @WebParam(name = "administratorIDs") List<UUID> administratorIDs,
            @WebParam(name = "subuserIDs") List<UUID> subuserIDs,
            @WebParam(name = "groupIDs") List<UUID> groupIDs,
            @WebParam(name = "volumeIDs") List<UUID> volumeIDs,
            @WebParam(name = "userAgentPermissions") List<UserAgentPermission> userAgentPermissions)
    throws AccessControlFault, OperationFailedFault, UnknownObjectFault;

    /**
     * Deprecated as well; createUserWithObject is the non-deprecated way to create a user from a
     * whole User object.
     */
    @Deprecated
    User createUserFromObject(@WebParam(name = "user") User user)
    throws AccessControlFault, OperationFailedFault, UnknownObjectFault;

    User createUserWithObject(@WebParam(name = "user") User user)
    throws AccessControlFault, OperationFailedFault, UnknownObjectFault;


    User getUserById(@WebParam(name = "id") UUID id) throws AccessControlFault, UnknownObjectFault;

    User getUserByUsername(@WebParam(name = "username") String username) throws AccessControlFault, UnknownObjectFault;

    /**
     * Looks a user up by username together with an owner string, for cases where a username alone
     * may not identify one user.
     */
    User getUserByUsernameAndOwner(@WebParam(name = "username") String username,
                                   @WebParam(name = "owner") String owner
    ) throws AccessControlFault, UnknownObjectFault;

    Collection<User> getUsers() throws AccessControlFault;


    /**
     * Returns only the identifiers, as a lighter alternative to getUsers, which returns full User
     * objects.
     */
    List<UUID> getUserIDs() throws AccessControlFault;

    void updateUser(@WebParam(name = "user") User user) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    void deleteUser(@WebParam(name = "user") User user)
    throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * Deletes by identifier alone, so the caller does not need to build a User object first.
     */
    void deleteUserById(@WebParam(name = "userID") UUID userID)
    throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    User getUser(Integer id) throws AccessControlFault, OperationFailedFault;

    UserAuthenticationDetails authenticate() throws AccessControlFault, OperationFailedFault;

}
