/*
 * Supplies JAXB with what it needs to build and name the group service's XML messages. No-argument
 * methods return a fresh, empty instance of each wrapper, fault and data class. One-argument
 * overloads wrap a filled instance in a JAXBElement whose name comes from a shared static QName
 * constant. The class keeps no per-instance state, so one factory can serve any number of calls.
 * Adding an operation means adding its class factory, its QName and its element method here
 * together.
 */
package com.dalralin.backup.server.api.group;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _DeleteGroupById_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "deleteGroupById");
    private final static QName _CreateGroupWithObjectResponse_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "createGroupWithObjectResponse");
    private final static QName _GetGroupsIDs_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "getGroupsIDs");
    private final static QName _GetGroupsIDsResponse_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "getGroupsIDsResponse");
    private final static QName _GetGroups_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "getGroups");
    /**
     * Fault element names begin with an upper-case letter, unlike the lower-case operation names,
     * and they name code-bearing fault beans rather than request or response wrappers.
     */
    private final static QName _UnknownObjectFault_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "UnknownObjectFault");
    private final static QName _DeleteGroupResponse_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "deleteGroupResponse");
    private final static QName _DeleteGroupByIdResponse_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "deleteGroupByIdResponse");
    private final static QName _AccessControlFault_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "AccessControlFault");
    private final static QName _GetGroupsResponse_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "getGroupsResponse");
    private final static QName _CreateGroupResponse_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "createGroupResponse");
    private final static QName _GetGroupById_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "getGroupById");
    private final static QName _GetGroupResponse_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "getGroupResponse");
    private final static QName _CreateGroup_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "createGroup");
    private final static QName _UpdateGroup_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "updateGroup");
    private final static QName _CreateGroupWithObject_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "createGroupWithObject");
    private final static QName _UpdateGroupResponse_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "updateGroupResponse");
    private final static QName _OperationFailedFault_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "OperationFailedFault");
    private final static QName _GetGroup_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "getGroup");
    private final static QName _DeleteGroup_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "deleteGroup");
    private final static QName _GetGroupByIdResponse_QNAME = new QName("http://group.api.server.backup.dalralin.com/", "getGroupByIdResponse");

    /**
     * There are no fields to set up, so the empty constructor is all an instance needs.
     */
    public ObjectFactory() {
    }

    /**
     * Each no-argument factory method returns a brand-new object with its fields at their
     * defaults, so two messages never share an instance. The request and response wrappers created
     * here are the classes named by the RequestWrapper and ResponseWrapper annotations in
     * GroupService.
     */
    public UpdateGroupResponse createUpdateGroupResponse() {
        return new UpdateGroupResponse();
    }

    public GetGroupsResponse createGetGroupsResponse() {
        return new GetGroupsResponse();
    }

    public GetGroupById createGetGroupById() {
        return new GetGroupById();
    }
   
    public AccessControlFault createAccessControlFault() {
        return new AccessControlFault();
    }

    public CreateGroup createCreateGroup() {
        return new CreateGroup();
    }

    /**
     * GroupAgentPermission, and Group further down, have factories but no QName or element method,
     * so they are not top-level elements in this factory. They travel nested inside wrappers, such
     * as the permission list that createGroup takes.
     */
    public GroupAgentPermission createGroupAgentPermission() {
        return new GroupAgentPermission();
    }

    public GetGroupByIdResponse createGetGroupByIdResponse() {
        return new GetGroupByIdResponse();
    }

    public GetGroup createGetGroup() {
        return new GetGroup();
    }

    /**
     * An UnknownObjectFault from here, like an OperationFailedFault, is the kind of bean the
     * matching _Exception class holds and returns from getFaultInfo. Its code stays null until
     * setCode is called.
     */
    public UnknownObjectFault createUnknownObjectFault() {
        return new UnknownObjectFault();
    }

    public DeleteGroupByIdResponse createDeleteGroupByIdResponse() {
        return new DeleteGroupByIdResponse();
    }

    public CreateGroupWithObject createCreateGroupWithObject() {
        return new CreateGroupWithObject();
    }

    public GetGroupResponse createGetGroupResponse() {
        return new GetGroupResponse();
    }

    /**
     * createDeleteGroupById is overloaded: this form builds the bare DeleteGroupById object, and
     * the one-argument form further down wraps such an object in a named element. Every wrapper
     * and fault class here has the same pair of methods.
     */
    public DeleteGroupById createDeleteGroupById() {
        return new DeleteGroupById();
    }

    public GetGroupsIDs createGetGroupsIDs() {
        return new GetGroupsIDs();
    }

    public CreateGroupResponse createCreateGroupResponse() {
        return new CreateGroupResponse();
    }

    public GetGroups createGetGroups() {
        return new GetGroups();
    }

    public UpdateGroup createUpdateGroup() {
        return new UpdateGroup();
    }

    public GetGroupsIDsResponse createGetGroupsIDsResponse() {
        return new GetGroupsIDsResponse();
    }

    public DeleteGroupResponse createDeleteGroupResponse() {
        return new DeleteGroupResponse();
    }

    public CreateGroupWithObjectResponse createCreateGroupWithObjectResponse() {
        return new CreateGroupWithObjectResponse();
    }

    public OperationFailedFault createOperationFailedFault() {
        return new OperationFailedFault();
    }

    /**
     * This createGroup builds an empty Group data object and is unrelated to the remote
     * GroupService.createGroup operation. That operation's request wrapper comes from
     * createCreateGroup instead.
     */
    public Group createGroup() {
        return new Group();
    }

    public DeleteGroup createDeleteGroup() {
        return new DeleteGroup();
    }

    /**
     * The element methods pass null as the scope, which makes each one a global element. For
     * example, createDeleteGroupById(w) yields a JAXBElement named {group
     * namespace}deleteGroupById, with declared type DeleteGroupById.class and value w, so
     * marshalling it writes w's fields under a deleteGroupById tag.
     */
    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "deleteGroupById")
    public JAXBElement<DeleteGroupById> createDeleteGroupById(DeleteGroupById value) {
        return new JAXBElement<DeleteGroupById>(_DeleteGroupById_QNAME, DeleteGroupById.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "createGroupWithObjectResponse")
    public JAXBElement<CreateGroupWithObjectResponse> createCreateGroupWithObjectResponse(CreateGroupWithObjectResponse value) {
        return new JAXBElement<CreateGroupWithObjectResponse>(_CreateGroupWithObjectResponse_QNAME, CreateGroupWithObjectResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "getGroupsIDs")
    public JAXBElement<GetGroupsIDs> createGetGroupsIDs(GetGroupsIDs value) {
        return new JAXBElement<GetGroupsIDs>(_GetGroupsIDs_QNAME, GetGroupsIDs.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "getGroupsIDsResponse")
    public JAXBElement<GetGroupsIDsResponse> createGetGroupsIDsResponse(GetGroupsIDsResponse value) {
        return new JAXBElement<GetGroupsIDsResponse>(_GetGroupsIDsResponse_QNAME, GetGroupsIDsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "getGroups")
    public JAXBElement<GetGroups> createGetGroups(GetGroups value) {
        return new JAXBElement<GetGroups>(_GetGroups_QNAME, GetGroups.class, null, value);
    }

    /**
     * Fault elements are declared the same way as operation elements. An UnknownObjectFault bean
     * can therefore be marshalled as its own element named {group namespace}UnknownObjectFault.
     */
    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "UnknownObjectFault")
    public JAXBElement<UnknownObjectFault> createUnknownObjectFault(UnknownObjectFault value) {
        return new JAXBElement<UnknownObjectFault>(_UnknownObjectFault_QNAME, UnknownObjectFault.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "deleteGroupResponse")
    public JAXBElement<DeleteGroupResponse> createDeleteGroupResponse(DeleteGroupResponse value) {
        return new JAXBElement<DeleteGroupResponse>(_DeleteGroupResponse_QNAME, DeleteGroupResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "deleteGroupByIdResponse")
    public JAXBElement<DeleteGroupByIdResponse> createDeleteGroupByIdResponse(DeleteGroupByIdResponse value) {
        return new JAXBElement<DeleteGroupByIdResponse>(_DeleteGroupByIdResponse_QNAME, DeleteGroupByIdResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "AccessControlFault")
    public JAXBElement<AccessControlFault> createAccessControlFault(AccessControlFault value) {
        return new JAXBElement<AccessControlFault>(_AccessControlFault_QNAME, AccessControlFault.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "getGroupsResponse")
    public JAXBElement<GetGroupsResponse> createGetGroupsResponse(GetGroupsResponse value) {
        return new JAXBElement<GetGroupsResponse>(_GetGroupsResponse_QNAME, GetGroupsResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "createGroupResponse")
    public JAXBElement<CreateGroupResponse> createCreateGroupResponse(CreateGroupResponse value) {
        return new JAXBElement<CreateGroupResponse>(_CreateGroupResponse_QNAME, CreateGroupResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "getGroupById")
    public JAXBElement<GetGroupById> createGetGroupById(GetGroupById value) {
        return new JAXBElement<GetGroupById>(_GetGroupById_QNAME, GetGroupById.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "getGroupResponse")
    public JAXBElement<GetGroupResponse> createGetGroupResponse(GetGroupResponse value) {
        return new JAXBElement<GetGroupResponse>(_GetGroupResponse_QNAME, GetGroupResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "createGroup")
    public JAXBElement<CreateGroup> createCreateGroup(CreateGroup value) {
        return new JAXBElement<CreateGroup>(_CreateGroup_QNAME, CreateGroup.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "updateGroup")
    public JAXBElement<UpdateGroup> createUpdateGroup(UpdateGroup value) {
        return new JAXBElement<UpdateGroup>(_UpdateGroup_QNAME, UpdateGroup.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "createGroupWithObject")
    public JAXBElement<CreateGroupWithObject> createCreateGroupWithObject(CreateGroupWithObject value) {
        return new JAXBElement<CreateGroupWithObject>(_CreateGroupWithObject_QNAME, CreateGroupWithObject.class, null, value);
    }

    /**
     * updateGroup returns void in GroupService, yet its response wrapper still gets a declared
     * element, because the ResponseWrapper annotation there names updateGroupResponse as the
     * reply.
     */
    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "updateGroupResponse")
    public JAXBElement<UpdateGroupResponse> createUpdateGroupResponse(UpdateGroupResponse value) {
        return new JAXBElement<UpdateGroupResponse>(_UpdateGroupResponse_QNAME, UpdateGroupResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "OperationFailedFault")
    public JAXBElement<OperationFailedFault> createOperationFailedFault(OperationFailedFault value) {
        return new JAXBElement<OperationFailedFault>(_OperationFailedFault_QNAME, OperationFailedFault.class, null, value);
    }
    
    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "getGroup")
    public JAXBElement<GetGroup> createGetGroup(GetGroup value) {
        return new JAXBElement<GetGroup>(_GetGroup_QNAME, GetGroup.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "deleteGroup")
    public JAXBElement<DeleteGroup> createDeleteGroup(DeleteGroup value) {
        return new JAXBElement<DeleteGroup>(_DeleteGroup_QNAME, DeleteGroup.class, null, value);
    }

    @XmlElementDecl(namespace = "http://group.api.server.backup.dalralin.com/", name = "getGroupByIdResponse")
    public JAXBElement<GetGroupByIdResponse> createGetGroupByIdResponse(GetGroupByIdResponse value) {
        return new JAXBElement<GetGroupByIdResponse>(_GetGroupByIdResponse_QNAME, GetGroupByIdResponse.class, null, value);
    }
}
