package com.dalralin.backup.server.api.user;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _DeleteUserByIdResponse_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "deleteUserByIdResponse");
    /**
     * The fault element names begin with an uppercase letter and the operation names with a
     * lowercase letter. XML names are case sensitive, so the case must be kept exactly as it is.
     */
    private final static QName _UnknownObjectFault_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "UnknownObjectFault");
    /**
     * createUserWithObject and createUserFromObject are separate element names, each with its own
     * wrapper class and response. Merging or renaming one breaks the mapping for that element
     * only.
     */
    private final static QName _CreateUserWithObject_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "createUserWithObject");
    private final static QName _GetUserById_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "getUserById");
    private final static QName _CreateUserResponse_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "createUserResponse");
    private final static QName _AccessControlFault_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "AccessControlFault");
    private final static QName _CreateUserWithObjectResponse_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "createUserWithObjectResponse");
    private final static QName _GetUserIDs_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "getUserIDs");
    private final static QName _GetUserByIdResponse_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "getUserByIdResponse");
    private final static QName _GetUsersResponse_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "getUsersResponse");
    /**
     * The element getUser is a request wrapper. It is not the User bean. The two differ in case
     * and are handled by different classes.
     */
    private final static QName _GetUser_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "getUser");
    private final static QName _DeleteUserById_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "deleteUserById");
    private final static QName _GetUserResponse_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "getUserResponse");
    private final static QName _UpdateUser_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "updateUser");
    private final static QName _GetUsers_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "getUsers");
    private final static QName _OperationFailedFault_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "OperationFailedFault");
    private final static QName _DeleteUser_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "deleteUser");
    private final static QName _CreateUserFromObjectResponse_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "createUserFromObjectResponse");
    private final static QName _GetUserIDsResponse_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "getUserIDsResponse");
    private final static QName _CreateUserFromObject_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "createUserFromObject");
    private final static QName _DeleteUserResponse_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "deleteUserResponse");
    private final static QName _UpdateUserResponse_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "updateUserResponse");
    private final static QName _CreateUser_QNAME = new QName("http://user.api.server.backup.dalralin.com/", "createUser");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dalralin.backup.server.api.user
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link CreateUserWithObject }
     * 
     */
    public CreateUserWithObject createCreateUserWithObject() {
        // The no-argument factory methods return empty beans. Scalar fields start null, and list
        // properties are created on first access through their getters.
        return new CreateUserWithObject();
    }

    /**
     * Create an instance of {@link UnknownObjectFault }
     * 
     */
    public UnknownObjectFault createUnknownObjectFault() {
        return new UnknownObjectFault();
    }

    /**
     * Create an instance of {@link AccessControlFault }
     * 
     */
    public AccessControlFault createAccessControlFault() {
        return new AccessControlFault();
    }

    /**
     * Create an instance of {@link UpdateUserResponse }
     * 
     */
    public UpdateUserResponse createUpdateUserResponse() {
        return new UpdateUserResponse();
    }

    /**
     * Create an instance of {@link GetUserById }
     * 
     */
    public GetUserById createGetUserById() {
        return new GetUserById();
    }

    /**
     * Create an instance of {@link GetUsersResponse }
     * 
     */
    public GetUsersResponse createGetUsersResponse() {
        return new GetUsersResponse();
    }

    /**
     * Create an instance of {@link DeleteUserResponse }
     * 
     */
    public DeleteUserResponse createDeleteUserResponse() {
        return new DeleteUserResponse();
    }

    /**
     * Create an instance of {@link GetUsers }
     * 
     */
    public GetUsers createGetUsers() {
        return new GetUsers();
    }

    /**
     * Create an instance of {@link DeleteUserById }
     * 
     */
    public DeleteUserById createDeleteUserById() {
        return new DeleteUserById();
    }

    /**
     * Create an instance of {@link GetUser }
     * 
     */
    public GetUser createGetUser() {
        return new GetUser();
    }

    /**
     * Create an instance of {@link GetUserIDs }
     * 
     */
    public GetUserIDs createGetUserIDs() {
        return new GetUserIDs();
    }

    /**
     * Create an instance of {@link CreateUser }
     * 
     */
    public CreateUser createCreateUser() {
        return new CreateUser();
    }

    /**
     * Create an instance of {@link UserAgentPermission }
     * 
     */
    public UserAgentPermission createUserAgentPermission() {
        return new UserAgentPermission();
    }

    /**
     * Create an instance of {@link User.UserAttributes.Entry }
     * 
     */
    public User.UserAttributes.Entry createUserUserAttributesEntry() {
        // Entry is nested two levels deep, inside User.UserAttributes. The method name joins the
        // enclosing class names so it cannot clash with another factory method.
        return new User.UserAttributes.Entry();
    }

    /**
     * Create an instance of {@link GetUserByIdResponse }
     * 
     */
    public GetUserByIdResponse createGetUserByIdResponse() {
        return new GetUserByIdResponse();
    }

    /**
     * Create an instance of {@link User }
     * 
     */
    public User createUser() {
        // This returns the User bean, not a createUser request. The request bean comes from
        // createCreateUser(), and the wrapped request element from createCreateUser(CreateUser).
        return new User();
    }

    /**
     * Create an instance of {@link GetUserIDsResponse }
     * 
     */
    public GetUserIDsResponse createGetUserIDsResponse() {
        return new GetUserIDsResponse();
    }

    /**
     * Create an instance of {@link User.UserAttributes }
     * 
     */
    public User.UserAttributes createUserUserAttributes() {
        return new User.UserAttributes();
    }

    /**
     * Create an instance of {@link CreateUserFromObject }
     * 
     */
    public CreateUserFromObject createCreateUserFromObject() {
        return new CreateUserFromObject();
    }

    /**
     * Create an instance of {@link CreateUserWithObjectResponse }
     * 
     */
    public CreateUserWithObjectResponse createCreateUserWithObjectResponse() {
        return new CreateUserWithObjectResponse();
    }

    /**
     * Create an instance of {@link OperationFailedFault }
     * 
     */
    public OperationFailedFault createOperationFailedFault() {
        return new OperationFailedFault();
    }

    /**
     * Create an instance of {@link UpdateUser }
     * 
     */
    public UpdateUser createUpdateUser() {
        return new UpdateUser();
    }

    /**
     * Create an instance of {@link CreateUserResponse }
     * 
     */
    public CreateUserResponse createCreateUserResponse() {
        return new CreateUserResponse();
    }

    /**
     * Create an instance of {@link DeleteUser }
     * 
     */
    public DeleteUser createDeleteUser() {
        return new DeleteUser();
    }

    /**
     * Create an instance of {@link GetUserResponse }
     * 
     */
    public GetUserResponse createGetUserResponse() {
        return new GetUserResponse();
    }

    /**
     * Create an instance of {@link CreateUserFromObjectResponse }
     * 
     */
    public CreateUserFromObjectResponse createCreateUserFromObjectResponse() {
        return new CreateUserFromObjectResponse();
    }

    /**
     * Create an instance of {@link DeleteUserByIdResponse }
     * 
     */
    public DeleteUserByIdResponse createDeleteUserByIdResponse() {
        // Each response and request class has two factory methods with the same name. The
        // no-argument one builds the bean. The one-argument one wraps a bean in a JAXBElement
        // carrying the element name.
        return new DeleteUserByIdResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeleteUserByIdResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "deleteUserByIdResponse")
    public JAXBElement<DeleteUserByIdResponse> createDeleteUserByIdResponse(DeleteUserByIdResponse value) {
        // A null scope declares the element as global, which matches the @XmlElementDecl that sets
        // no scope. The value is wrapped as given. If it is null, the resulting element reports
        // isNil() as true.
        return new JAXBElement<DeleteUserByIdResponse>(_DeleteUserByIdResponse_QNAME, DeleteUserByIdResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link UnknownObjectFault }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "UnknownObjectFault")
    public JAXBElement<UnknownObjectFault> createUnknownObjectFault(UnknownObjectFault value) {
        // Fault wrappers exist so that fault detail can be marshalled and unmarshalled under the
        // same element name that the @WebFault annotation on the matching exception class
        // declares.
        return new JAXBElement<UnknownObjectFault>(_UnknownObjectFault_QNAME, UnknownObjectFault.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateUserWithObject }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "createUserWithObject")
    public JAXBElement<CreateUserWithObject> createCreateUserWithObject(CreateUserWithObject value) {
        // The element name, the declared type and the value type must all agree. Passing a
        // subclass value still marshals under the createUserWithObject element name.
        return new JAXBElement<CreateUserWithObject>(_CreateUserWithObject_QNAME, CreateUserWithObject.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUserById }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "getUserById")
    public JAXBElement<GetUserById> createGetUserById(GetUserById value) {
        return new JAXBElement<GetUserById>(_GetUserById_QNAME, GetUserById.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateUserResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "createUserResponse")
    public JAXBElement<CreateUserResponse> createCreateUserResponse(CreateUserResponse value) {
        return new JAXBElement<CreateUserResponse>(_CreateUserResponse_QNAME, CreateUserResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AccessControlFault }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "AccessControlFault")
    public JAXBElement<AccessControlFault> createAccessControlFault(AccessControlFault value) {
        return new JAXBElement<AccessControlFault>(_AccessControlFault_QNAME, AccessControlFault.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateUserWithObjectResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "createUserWithObjectResponse")
    public JAXBElement<CreateUserWithObjectResponse> createCreateUserWithObjectResponse(CreateUserWithObjectResponse value) {
        return new JAXBElement<CreateUserWithObjectResponse>(_CreateUserWithObjectResponse_QNAME, CreateUserWithObjectResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUserIDs }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "getUserIDs")
    public JAXBElement<GetUserIDs> createGetUserIDs(GetUserIDs value) {
        return new JAXBElement<GetUserIDs>(_GetUserIDs_QNAME, GetUserIDs.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUserByIdResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "getUserByIdResponse")
    public JAXBElement<GetUserByIdResponse> createGetUserByIdResponse(GetUserByIdResponse value) {
        return new JAXBElement<GetUserByIdResponse>(_GetUserByIdResponse_QNAME, GetUserByIdResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUsersResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "getUsersResponse")
    public JAXBElement<GetUsersResponse> createGetUsersResponse(GetUsersResponse value) {
        return new JAXBElement<GetUsersResponse>(_GetUsersResponse_QNAME, GetUsersResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUser }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "getUser")
    public JAXBElement<GetUser> createGetUser(GetUser value) {
        // The name in the annotation and in the QName constant must be the same string. If only
        // one of them changes, reading and writing map the element differently.
        return new JAXBElement<GetUser>(_GetUser_QNAME, GetUser.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeleteUserById }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "deleteUserById")
    public JAXBElement<DeleteUserById> createDeleteUserById(DeleteUserById value) {
        return new JAXBElement<DeleteUserById>(_DeleteUserById_QNAME, DeleteUserById.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUserResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "getUserResponse")
    public JAXBElement<GetUserResponse> createGetUserResponse(GetUserResponse value) {
        return new JAXBElement<GetUserResponse>(_GetUserResponse_QNAME, GetUserResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link UpdateUser }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "updateUser")
    public JAXBElement<UpdateUser> createUpdateUser(UpdateUser value) {
        return new JAXBElement<UpdateUser>(_UpdateUser_QNAME, UpdateUser.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUsers }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "getUsers")
    public JAXBElement<GetUsers> createGetUsers(GetUsers value) {
        return new JAXBElement<GetUsers>(_GetUsers_QNAME, GetUsers.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OperationFailedFault }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "OperationFailedFault")
    public JAXBElement<OperationFailedFault> createOperationFailedFault(OperationFailedFault value) {
        // This uses the same wrapping as the other fault element. Only the name and declared type
        // differ.
        return new JAXBElement<OperationFailedFault>(_OperationFailedFault_QNAME, OperationFailedFault.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeleteUser }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "deleteUser")
    public JAXBElement<DeleteUser> createDeleteUser(DeleteUser value) {
        return new JAXBElement<DeleteUser>(_DeleteUser_QNAME, DeleteUser.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateUserFromObjectResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "createUserFromObjectResponse")
    public JAXBElement<CreateUserFromObjectResponse> createCreateUserFromObjectResponse(CreateUserFromObjectResponse value) {
        return new JAXBElement<CreateUserFromObjectResponse>(_CreateUserFromObjectResponse_QNAME, CreateUserFromObjectResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetUserIDsResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "getUserIDsResponse")
    public JAXBElement<GetUserIDsResponse> createGetUserIDsResponse(GetUserIDsResponse value) {
        return new JAXBElement<GetUserIDsResponse>(_GetUserIDsResponse_QNAME, GetUserIDsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateUserFromObject }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "createUserFromObject")
    public JAXBElement<CreateUserFromObject> createCreateUserFromObject(CreateUserFromObject value) {
        return new JAXBElement<CreateUserFromObject>(_CreateUserFromObject_QNAME, CreateUserFromObject.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeleteUserResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "deleteUserResponse")
    public JAXBElement<DeleteUserResponse> createDeleteUserResponse(DeleteUserResponse value) {
        return new JAXBElement<DeleteUserResponse>(_DeleteUserResponse_QNAME, DeleteUserResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link UpdateUserResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "updateUserResponse")
    public JAXBElement<UpdateUserResponse> createUpdateUserResponse(UpdateUserResponse value) {
        return new JAXBElement<UpdateUserResponse>(_UpdateUserResponse_QNAME, UpdateUserResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateUser }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://user.api.server.backup.dalralin.com/", name = "createUser")
    public JAXBElement<CreateUser> createCreateUser(CreateUser value) {
        // This wraps a CreateUser request under the createUser element. Compare createUser(),
        // which builds the User bean and takes no element name.
        return new JAXBElement<CreateUser>(_CreateUser_QNAME, CreateUser.class, null, value);
    }

}
