/*
 * Declares, for JAX-WS, the operations of a SOAP user service: creating users either from separate
 * fields (ID lists for administrators, subusers, groups and volumes, plus agent permissions) or
 * from a User object, and updating, listing, fetching and deleting them. Callers use the proxy
 * that User_Service.getUserServiceImplPort returns, and each call is marshalled into the class its
 * @RequestWrapper names and read back from its @ResponseWrapper class. Declared faults differ per
 * operation: getUserIDs and getUsers raise only the access-control fault, and getUser, unlike
 * getUserById, takes an Integer sent as element arg0 and declares no unknown-object fault.
 */
package com.dalralin.backup.server.api.user;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The target namespace and name fix the portType that incoming and outgoing messages are matched
 * against. This namespace is shared with every request and response wrapper below and with the
 * QNames in User_Service. Parameters and results are declared with an empty namespace, so their
 * elements travel unqualified.
 */
@WebService(targetNamespace = "http://user.api.server.backup.dalralin.com/", name = "UserService")
@XmlSeeAlso({
    // Naming ObjectFactory makes JAXB load it, and the types it refers to, into the same binding
    // context as this interface. Classes the operations reach only indirectly can then still be
    // marshalled.
    ObjectFactory.class
})
public interface UserService {


    /**
     *
     * @param username
     * @param password
     * @param userType
     * @param administratorIDs
     * @param subuserIDs
     * @param groupIDs
     * @param volumeIDs
     * @param userAgentPermissions
     * @return
     *     returns com.dalralin.backup.server.api.user.User
     * @throws UnknownObjectFault_Exception
     * @throws AccessControlFault_Exception
     * @throws OperationFailedFault_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "createUser", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.CreateUser")
    @ResponseWrapper(localName = "createUserResponse", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.CreateUserResponse")
    public User createUser(
        @WebParam(name = "username", targetNamespace = "")
        String username,
        @WebParam(name = "password", targetNamespace = "")
        String password,
        @WebParam(name = "userType", targetNamespace = "")
        UserType userType,
        @WebParam(name = "administratorIDs", targetNamespace = "")
        List<String> administratorIDs,
        @WebParam(name = "subuserIDs", targetNamespace = "")
        List<String> subuserIDs,
        @WebParam(name = "groupIDs", targetNamespace = "")
        List<String> groupIDs,
        @WebParam(name = "volumeIDs", targetNamespace = "")
        List<String> volumeIDs,
        @WebParam(name = "userAgentPermissions", targetNamespace = "")
        List<UserAgentPermission> userAgentPermissions)
        throws OperationFailedFault_Exception, AccessControlFault_Exception, UnknownObjectFault_Exception
    ;

    /**
     * 
     * @param user
     * @throws UnknownObjectFault_Exception
     * @throws AccessControlFault_Exception
     * @throws OperationFailedFault_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "updateUser", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.UpdateUser")
    @ResponseWrapper(localName = "updateUserResponse", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.UpdateUserResponse")
    public void updateUser(
        @WebParam(name = "user", targetNamespace = "")
        User user)
        throws OperationFailedFault_Exception, AccessControlFault_Exception, UnknownObjectFault_Exception
    ;

    /**
     * 
     * @return
     *     returns java.util.List<java.lang.String>
     * @throws AccessControlFault_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getUserIDs", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.GetUserIDs")
    @ResponseWrapper(localName = "getUserIDsResponse", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.GetUserIDsResponse")
    public List<String> getUserIDs()
        throws AccessControlFault_Exception
    ;

    /**
     * 
     * @param user
     * @return
     *     returns com.dalralin.backup.server.api.user.User
     * @throws UnknownObjectFault_Exception
     * @throws AccessControlFault_Exception
     * @throws OperationFailedFault_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "createUserFromObject", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.CreateUserFromObject")
    @ResponseWrapper(localName = "createUserFromObjectResponse", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.CreateUserFromObjectResponse")
    public User createUserFromObject(
        @WebParam(name = "user", targetNamespace = "")
        User user)
        throws OperationFailedFault_Exception, AccessControlFault_Exception, UnknownObjectFault_Exception
    ;

    /**
     * 
     * @param user
     * @return
     *     returns com.dalralin.backup.server.api.user.User
     * @throws UnknownObjectFault_Exception
     * @throws AccessControlFault_Exception
     * @throws OperationFailedFault_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "createUserWithObject", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.CreateUserWithObject")
    @ResponseWrapper(localName = "createUserWithObjectResponse", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.CreateUserWithObjectResponse")
    public User createUserWithObject(
        @WebParam(name = "user", targetNamespace = "")
        User user)
        throws OperationFailedFault_Exception, AccessControlFault_Exception, UnknownObjectFault_Exception
    ;

    /**
     * 
     * @param id
     * @return
     *     returns com.dalralin.backup.server.api.user.User
     * @throws UnknownObjectFault_Exception
     * @throws AccessControlFault_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getUserById", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.GetUserById")
    @ResponseWrapper(localName = "getUserByIdResponse", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.GetUserByIdResponse")
    public User getUserById(
        @WebParam(name = "id", targetNamespace = "")
        String id)
        throws AccessControlFault_Exception, UnknownObjectFault_Exception
    ;

    /**
     * 
     * @return
     *     returns java.util.List<com.dalralin.backup.server.api.user.User>
     * @throws AccessControlFault_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getUsers", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.GetUsers")
    @ResponseWrapper(localName = "getUsersResponse", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.GetUsersResponse")
    public List<User> getUsers()
        throws AccessControlFault_Exception
    ;

    /**
     * 
     * @param user
     * @throws UnknownObjectFault_Exception
     * @throws AccessControlFault_Exception
     * @throws OperationFailedFault_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "deleteUser", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.DeleteUser")
    @ResponseWrapper(localName = "deleteUserResponse", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.DeleteUserResponse")
    public void deleteUser(
        @WebParam(name = "user", targetNamespace = "")
        User user)
        throws OperationFailedFault_Exception, AccessControlFault_Exception, UnknownObjectFault_Exception
    ;

    /**
     * 
     * @param userID
     * @throws UnknownObjectFault_Exception
     * @throws AccessControlFault_Exception
     * @throws OperationFailedFault_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "deleteUserById", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.DeleteUserById")
    @ResponseWrapper(localName = "deleteUserByIdResponse", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.DeleteUserByIdResponse")
    public void deleteUserById(
        @WebParam(name = "userID", targetNamespace = "")
        String userID)
        throws OperationFailedFault_Exception, AccessControlFault_Exception, UnknownObjectFault_Exception
    ;


    /**
     *
     * @param id
     * @return
     *     returns com.dalralin.backup.server.api.user.User
     * @throws OperationFailedFault_Exception
     * @throws AccessControlFault_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getUser", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.GetUser")
    @ResponseWrapper(localName = "getUserResponse", targetNamespace = "http://user.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.user.GetUserResponse")
    public User getUser(
            @WebParam(name = "arg0", targetNamespace = "")
            Integer id)
            throws OperationFailedFault_Exception, AccessControlFault_Exception
    ;
}
