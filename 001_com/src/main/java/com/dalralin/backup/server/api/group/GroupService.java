/*
 * Declares the JAX-WS contract for managing groups. It covers reading one group by an Integer key
 * or by a String id, listing all groups or only their ids, creating a group from separate fields
 * or from a Group object, updating a group, and deleting one by object or by id. Each operation's
 * wrapper annotations tie it to a named wrapper class and element in the group namespace.
 * Parameters and results travel as unqualified elements. Callers must handle the checked faults
 * each method declares, and the two listing calls declare only the access-control fault.
 */
package com.dalralin.backup.server.api.group;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://group.api.server.backup.dalralin.com/", name = "GroupService")
@XmlSeeAlso({com.dalralin.backup.server.api.group.ObjectFactory.class})
public interface GroupService {


    /**
     * 
     * @param arg0
     * @return
     *     returns com.dalralin.backup.server.api.group.Group
     * @throws AccessControlFault_Exception
     * @throws OperationFailedFault_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getGroup", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.GetGroup")
    @ResponseWrapper(localName = "getGroupResponse", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.GetGroupResponse")
    public Group getGroup(
        @WebParam(name = "arg0", targetNamespace = "")
        Integer arg0)
        throws AccessControlFault_Exception, OperationFailedFault_Exception
    ;

    /**
     * 
     * @param group
     * @throws AccessControlFault_Exception
     * @throws UnknownObjectFault_Exception
     * @throws OperationFailedFault_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "updateGroup", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.UpdateGroup")
    @ResponseWrapper(localName = "updateGroupResponse", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.UpdateGroupResponse")
    public void updateGroup(
        @WebParam(name = "group", targetNamespace = "")
        Group group)
        throws AccessControlFault_Exception, UnknownObjectFault_Exception, OperationFailedFault_Exception
    ;

    /**
     * 
     * @return
     *     returns java.util.List<com.dalralin.backup.server.api.group.Group>
     * @throws AccessControlFault_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getGroups", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.GetGroups")
    @ResponseWrapper(localName = "getGroupsResponse", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.GetGroupsResponse")
    public List<Group> getGroups()
        throws AccessControlFault_Exception
    ;

    /**
     * 
     * @param group
     * @return
     *     returns com.dalralin.backup.server.api.group.Group
     * @throws AccessControlFault_Exception
     * @throws UnknownObjectFault_Exception
     * @throws OperationFailedFault_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "createGroupWithObject", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.CreateGroupWithObject")
    @ResponseWrapper(localName = "createGroupWithObjectResponse", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.CreateGroupWithObjectResponse")
    public Group createGroupWithObject(
        @WebParam(name = "group", targetNamespace = "")
        Group group)
        throws AccessControlFault_Exception, UnknownObjectFault_Exception, OperationFailedFault_Exception
    ;

    /**
     * 
     * @param name
     * @param description
     * @param userIDs
     * @param groupAgentPermissions
     * @return
     *     returns com.dalralin.backup.server.api.group.Group
     * @throws AccessControlFault_Exception
     * @throws UnknownObjectFault_Exception
     * @throws OperationFailedFault_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "createGroup", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.CreateGroup")
    @ResponseWrapper(localName = "createGroupResponse", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.CreateGroupResponse")
    public Group createGroup(
        @WebParam(name = "name", targetNamespace = "")
        String name,
        @WebParam(name = "description", targetNamespace = "")
        String description,
        @WebParam(name = "userIDs", targetNamespace = "")
        List<String> userIDs,
        @WebParam(name = "groupAgentPermissions", targetNamespace = "")
        List<GroupAgentPermission> groupAgentPermissions)
        throws AccessControlFault_Exception, UnknownObjectFault_Exception, OperationFailedFault_Exception
    ;

    /**
     * 
     * @param group
     * @throws AccessControlFault_Exception
     * @throws UnknownObjectFault_Exception
     * @throws OperationFailedFault_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "deleteGroup", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.DeleteGroup")
    @ResponseWrapper(localName = "deleteGroupResponse", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.DeleteGroupResponse")
    public void deleteGroup(
        @WebParam(name = "group", targetNamespace = "")
        Group group)
        throws AccessControlFault_Exception, UnknownObjectFault_Exception, OperationFailedFault_Exception
    ;

    /**
     * 
     * @param id
     * @throws AccessControlFault_Exception
     * @throws UnknownObjectFault_Exception
     * @throws OperationFailedFault_Exception
     */
    @WebMethod
    @RequestWrapper(localName = "deleteGroupById", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.DeleteGroupById")
    @ResponseWrapper(localName = "deleteGroupByIdResponse", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.DeleteGroupByIdResponse")
    public void deleteGroupById(
        @WebParam(name = "id", targetNamespace = "")
        String id)
        throws AccessControlFault_Exception, UnknownObjectFault_Exception, OperationFailedFault_Exception
    ;

    /**
     * 
     * @param id
     * @return
     *     returns com.dalralin.backup.server.api.group.Group
     * @throws AccessControlFault_Exception
     * @throws UnknownObjectFault_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getGroupById", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.GetGroupById")
    @ResponseWrapper(localName = "getGroupByIdResponse", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.GetGroupByIdResponse")
    public Group getGroupById(
        @WebParam(name = "id", targetNamespace = "")
        String id)
        throws AccessControlFault_Exception, UnknownObjectFault_Exception
    ;

    /**
     * 
     * @return
     *     returns java.util.List<java.lang.String>
     * @throws AccessControlFault_Exception
     */
    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    @RequestWrapper(localName = "getGroupsIDs", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.GetGroupsIDs")
    @ResponseWrapper(localName = "getGroupsIDsResponse", targetNamespace = "http://group.api.server.backup.dalralin.com/", className = "com.dalralin.backup.server.api.group.GetGroupsIDsResponse")
    public List<String> getGroupsIDs()
        throws AccessControlFault_Exception
    ;

}
