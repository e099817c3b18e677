package com.dalralin.backup.server.api.group;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.agent.GroupAgentPermission;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService()
public interface GroupService {
	/**
	 * Create a new group.
	 * 
	 * @param name
	 *            group name
	 * @param description
	 *            group description
	 * @param userIDs
	 *            list of user IDs
	 * @param volumeIDs
	 *            list of volume IDs
	 * @param groupAgentPermissions
	 *            list of group agent permissions
	 * @return created group
	 * 
	 * @throws AccessControlFault
	 *             if access to the service is restricted
	 * @throws OperationFailedFault
	 *             if the operation fails
	 * @throws UnknownObjectFault
	 *             if a given user or volume id doesn't exist
	 */
	public Group createGroup(@WebParam(name = "name") String name,
			@WebParam(name = "description") String description,
			@WebParam(name = "userIDs") List<UUID> userIDs,
			@WebParam(name = "volumeIDs") List<UUID> volumeIDs,
			@WebParam(name = "groupAgentPermissions") List<GroupAgentPermission> groupAgentPermissions)
			throws AccessControlFault, OperationFailedFault,
			UnknownObjectFault;
	
	/**
	 * Create a new group from a group object: its name, description, user IDs, volume IDs and
	 * group agent permissions.
	 */
	public Group createGroupWithObject(@WebParam(name = "group") Group group)
			throws AccessControlFault, OperationFailedFault,
			UnknownObjectFault;
	
	/**
	 * Retrieve a group of the data center console by its position among them.
	 */
	public Group getGroup(@WebParam(name = "index") Integer index)
			throws AccessControlFault, OperationFailedFault;
	
	/**
	 * Retrieve the IDs of all groups.
	 */
	public List<UUID> getGroupsIDs() throws AccessControlFault;
	
	/**
	 * Retrieve a group by ID.
	 * 
	 * @param id
	 *            group ID
	 * @return group
	 * 
	 * @throws AccessControlFault
	 *             if access to the service is restricted
	 * @throws UnknownObjectFault
	 *             if group with the group id doesn't exist
	 */
	public Group getGroupById(@WebParam(name = "id") UUID id)
			throws AccessControlFault, UnknownObjectFault;
	
	/**
	 * Retrieve all groups.
	 * 
	 * @return list of groups
	 * 
	 * @throws AccessControlFault
	 *             if access to the service is restricted
	 */
	public List<Group> getGroups() throws AccessControlFault;
	
	/**
	 * Update a group with the provided parameter to overwrite the
	 * existing instance in the server.
	 * 
	 * @param group
	 *            group
	 * 
	 * @throws AccessControlFault
	 *             if access to the service is restricted
	 * @throws UnknownObjectFault
	 *             if group with the group id doesn't exist
	 * @throws OperationFailedFault
	 *             if validation or the operation fails
	 */
	public void updateGroup(@WebParam(name = "group") Group group)
			throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault;
	
	/**
	 * Delete a group.
	 * 
	 * @param group
	 *            group
	 * 
	 * @throws AccessControlFault
	 *             if access to the service is restricted
	 * @throws UnknownObjectFault
	 *             if group with the group id doesn't exist
	 * @throws OperationFailedFault
	 *             if the operation fails
	 */
	public void deleteGroup(@WebParam(name = "group") Group group)
			throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault;
	
	/**
	 * Delete a group by ID.
	 * 
	 * @param id
	 *            group ID
	 * 
	 * @throws AccessControlFault
	 *             if access to the service is restricted
	 * @throws UnknownObjectFault
	 *             if group with the group id doesn't exist
	 * @throws OperationFailedFault
	 *             if the operation fails
	 */
	public void deleteGroupById(@WebParam(name = "id") UUID id)
			throws AccessControlFault, UnknownObjectFault,
			OperationFailedFault;
}
