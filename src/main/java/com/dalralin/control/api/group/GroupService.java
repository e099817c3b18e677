/*
 * Declares the JAX-WS web service contract for creating, reading, listing, updating and deleting
 * user groups. Groups are passed as API Group objects and identified by UUID. Each operation
 * declares the faults it may raise: access control faults for permission failures, unknown object
 * faults for missing IDs and operation failed faults for persistence errors.
 */
package com.dalralin.control.api.group;

import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.OperationFailedFault;
import com.dalralin.control.api.UnknownObjectFault;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface GroupService
{
	  public Group createGroup(@WebParam(name = "group") Group group)
	    throws AccessControlFault, OperationFailedFault, UnknownObjectFault;
	  
	  public Group getGroupById(@WebParam(name = "id") UUID id)
	    throws AccessControlFault, UnknownObjectFault;
	  
	  public List<Group> getGroups()
	    throws AccessControlFault;
	  
	  public List<UUID> getGroupsIDs()
	    throws AccessControlFault;
	  
	  public void updateGroup(@WebParam(name = "group") Group group)
	    throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	  
	  public void deleteGroup(@WebParam(name = "group") Group group)
	    throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
	  
	  public void deleteGroupById(@WebParam(name = "id") UUID id)
	    throws AccessControlFault, UnknownObjectFault, OperationFailedFault;
}
