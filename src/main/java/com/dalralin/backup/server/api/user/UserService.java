/*
 * Declares the JAX-WS web-service contract for user management: creating, fetching, listing,
 * updating and deleting users, with failures reported as checked fault types.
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
    @Deprecated
    public User createUser(@WebParam(name = "username")
                           String username,
                           @WebParam(name = "password")
                           String password,
                           @WebParam(name = "userType")
                           User.UserType userType,
                           @WebParam(name = "administratorIDs")
                           List<UUID> administratorIDs,
                           @WebParam(name = "subuserIDs")
                           List<UUID> subuserIDs,
                           @WebParam(name = "groupIDs")
                           List<UUID> groupIDs,
                           @WebParam(name = "volumeIDs")
                           List<UUID> volumeIDs,
                           @WebParam(name = "userAgentPermissions")
                           List<UserAgentPermission> userAgentPermissions) throws AccessControlFault, OperationFailedFault, UnknownObjectFault;

    /**
     * Takes a whole User object instead of separate fields; marked deprecated, like createUser.
     */
    @Deprecated
    public User createUserFromObject(@WebParam(name = "user")
                                     User user) throws AccessControlFault, OperationFailedFault, UnknownObjectFault;

    /**
     * The object-based create method that carries no deprecation mark.
     */
    public User createUserWithObject(@WebParam(name = "user")
                                     User user) throws AccessControlFault, OperationFailedFault, UnknownObjectFault;

    public User getUserById(@WebParam(name = "id")
                            UUID id) throws AccessControlFault, UnknownObjectFault;

    /**
     * Throws only AccessControlFault, unlike getUserById, which also reports unknown ids.
     */
    public Collection<User> getUsers() throws AccessControlFault;

    public List<UUID> getUserIDs() throws AccessControlFault;

    public void updateUser(@WebParam(name = "user")
                           User user) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * Identifies the user to delete by a full User object; deleteUserById does the same from just
     * an id.
     */
    public void deleteUser(@WebParam(name = "user")
                           User user) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    /**
     * The Java parameter is named user but holds a UUID, and it is exposed on the wire as userID.
     */
    public void deleteUserById(@WebParam(name = "userID")
                               UUID user) throws AccessControlFault, UnknownObjectFault, OperationFailedFault;

    public User getUser(Integer id) throws AccessControlFault, OperationFailedFault;

}
