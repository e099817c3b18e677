/*
 * Implements the group web service by checking the caller's rights, converting between API groups
 * and data-layer groups, and handing persistence to the GroupFacade singleton. Reads, updates and
 * deletes start with APIUtil.subUserCheck and then limit access to the groups returned by
 * GroupFacade.getPermissibleGroups. Super users are also let through on single-group reads and
 * deletes, and creation is restricted to super users. A GroupException from the facade becomes an
 * OperationFailedFault, with a localized message built from the exception's key and arguments.
 */
package com.dalralin.control.api.group;

import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.OperationFailedFault;
import com.dalralin.control.api.UnknownObjectFault;
import com.dalralin.control.api.agent.AgentUtil;
import com.dalralin.control.api.agent.GroupAgentPermission;
import com.dalralin.control.api.user.UserUtil;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.GroupException;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.UserFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.jws.WebService;

@WebService(endpointInterface="com.dalralin.control.api.group.GroupService",serviceName="Group")
public class GroupServiceImpl
  implements GroupService
{
  /**
   * Unlike the other public operations, this one does not call subUserCheck; it only requires a
   * super user.
   */
  public Group createGroup(Group group)
    throws AccessControlFault, OperationFailedFault, UnknownObjectFault
  {
    User currentUser = APIUtil.getCurrentUser();
    if (!currentUser.isSuperUser()) {
      throw APIUtil.getAccessControlFault("Messages.API.only-a-super-user-can-create-a-group", new Object[0]);
    }
    com.dalralin.control.dao.pojo.Group omGroup = new com.dalralin.control.dao.pojo.Group();
    omGroup.setDescription(group.getDescription());
    omGroup.setName(group.getName());
    // Member user IDs are resolved to user records through UserUtil.getUsersFromID before saving.
    omGroup.setUsers(UserUtil.getUsersFromID(group.getUserIDs()));
    try
    {
      GroupFacade.getInstance().create(omGroup);
    }
    catch (GroupException ex) {
      throw new OperationFailedFault(APIUtil.getLocalizedMessage(ex.getMsgKey(), (Object[]) ex.getVarArgs()));
    }
    // The group is reloaded by the ID it holds after create, so the returned object reflects what
    // was stored.
    return GroupUtil.translate(GroupFacade.getInstance().findById(omGroup.getId()));
  }
  
  /**
   * Returns an empty list for null or empty input. Otherwise each entry must name this group's ID,
   * an existing agent, and an agent whose users the current user may edit. The first entry that
   * fails any check aborts the whole conversion with a fault, so no partial list is returned.
   */
  protected List<com.dalralin.control.dao.pojo.GroupAgentPermission> getGroupAgentPermissions(com.dalralin.control.dao.pojo.Group group, Collection<GroupAgentPermission> apiPermissions)
    throws UnknownObjectFault, AccessControlFault, OperationFailedFault
  {
    List<com.dalralin.control.dao.pojo.GroupAgentPermission> permissions = new ArrayList();
    if ((apiPermissions == null) || (apiPermissions.isEmpty())) {
      return permissions;
    }
    
    User currentUser = APIUtil.getCurrentUser();
    for (GroupAgentPermission gap : apiPermissions)
    {
      // The comparison is made in API UUID form, after converting the group's stored ID with
      // translateUUID.
      if (!gap.getGroupID().equals(APIUtil.translateUUID(group.getId()))) {
        throw APIUtil.getOperationFailedFault("Messages.API.group-id-on-agent-permissions-should-be-the-same-id-as-the-group-being-modified", new Object[0]);
      }
      

      Agent agent = AgentFacade.getAgentById(APIUtil.translateUUID(gap.getAgentID()));
      if (agent == null) {
        throw APIUtil.getUnknownObjectFault("Messages.API.invalid-agent-id", new Object[] { gap.getAgentID(), APIUtil.getLocalizedMessage("Messages.API.agent-not-found", new Object[0]) });
      }
      
      // Reuses the invalid-agent-id message key with a different reason, but raises an access
      // control fault instead of an unknown object fault.
      if (!UserFacade.getInstance().canUserEditAgentUsers(currentUser, agent)) {
        throw APIUtil.getAccessControlFault("Messages.API.invalid-agent-id", new Object[] { gap.getAgentID(), APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-agent", new Object[0]) });
      }
      
      Set<GrantedAgentPermission> translatedGroupPerms = AgentUtil.translateAPIAgentPermissions(gap.getPermissions());
      


      com.dalralin.control.dao.pojo.GroupAgentPermission entityGAP = new com.dalralin.control.dao.pojo.GroupAgentPermission(group, agent, translatedGroupPerms);
      permissions.add(entityGAP);
    }
    
    return permissions;
  }
  
  public Group getGroupById(UUID id) throws AccessControlFault, UnknownObjectFault {
    APIUtil.subUserCheck();
    // A null ID is reported as an unknown object, not as an access fault.
    if (id == null) {
      throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-group-id-for-this-operation", new Object[0]);
    }
    User currentUser = APIUtil.getCurrentUser();
    com.dalralin.control.dao.pojo.Group group = GroupFacade.getInstance().findById(APIUtil.translateUUID(id));
    
    if (group == null) {
      throw APIUtil.getUnknownObjectFault("Messages.API.group-id-not-found", new Object[0]);
    }
    

    // Super users can read any group. Others can read only groups in their permissible set and get
    // an access fault carrying the requested ID otherwise.
    if ((currentUser.isSuperUser()) || (GroupFacade.getPermissibleGroups(currentUser).contains(group))) {
      return GroupUtil.translate(group);
    }
    
    throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-group-id", new Object[] { id });
  }
  
  /**
   * There is no super-user branch here; the result is exactly the permissible groups of the
   * current user, converted in order.
   */
  public List<Group> getGroups() throws AccessControlFault {
    APIUtil.subUserCheck();
    return GroupUtil.translate(GroupFacade.getPermissibleGroups(APIUtil.getCurrentUser()));
  }
  
  /**
   * Uses the same filtering as getGroups but returns only the converted IDs.
   */
  public List<UUID> getGroupsIDs() throws AccessControlFault {
    APIUtil.subUserCheck();
    User currentUser = APIUtil.getCurrentUser();
    List<UUID> groupIDs = new ArrayList();
    for (com.dalralin.control.dao.pojo.Group group : GroupFacade.getPermissibleGroups(currentUser)) {
      groupIDs.add(APIUtil.translateUUID(group.getId()));
    }
    
    return groupIDs;
  }
  
  /**
   * A missing group or ID fails with an operation fault, not an unknown object fault. Only groups
   * in the caller's permissible set may be updated, with no exception for super users.
   */
  public void updateGroup(Group group)
    throws AccessControlFault, UnknownObjectFault, OperationFailedFault
  {
    APIUtil.subUserCheck();
    if ((group != null) && (group.getId() != null)) {
      List<com.dalralin.control.dao.pojo.Group> groupList = GroupFacade.getPermissibleGroups(APIUtil.getCurrentUser());
      com.dalralin.control.dao.pojo.Group existing = GroupFacade.getInstance().findById(APIUtil.translateUUID(group.getId()));
      
      if (!groupList.contains(existing)) {
        throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-group-id", new Object[] { group.getId() });
      }
      // A null description or name keeps the stored value, but the user list is always replaced
      // from the supplied IDs.
      if (group.getDescription() != null) {
        existing.setDescription(group.getDescription());
      }
      existing.setId(APIUtil.translateUUID(group.getId()));
      if (group.getName() != null) {
        existing.setName(group.getName());
      }
      existing.setUsers(UserUtil.getUsersFromID(group.getUserIDs()));
      
      try
      {
        GroupFacade.getInstance().merge(existing);
      } catch (GroupException ex) {
        throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs());
      }
    }
    else {
      throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-group-with-valid-id-argument-for-this-operation", new Object[0]);
    }
  }
  
  /**
   * Checks the argument and then delegates, so subUserCheck runs twice on this path.
   */
  public void deleteGroup(Group group) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
    APIUtil.subUserCheck();
    if ((group != null) && (group.getId() != null)) {
      deleteGroupById(group.getId());
    } else {
      throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-group-with-valid-id-argument-for-this-operation", new Object[0]);
    }
  }
  
  /**
   * Existence is checked before permissions, so a missing group gives an unknown object fault even
   * to callers without rights to it.
   */
  public void deleteGroupById(UUID id)
    throws AccessControlFault, UnknownObjectFault, OperationFailedFault
  {
    APIUtil.subUserCheck();
    com.dalralin.control.dao.pojo.Group existing = GroupFacade.getInstance().findById(APIUtil.translateUUID(id));
    
    if (existing == null) {
      throw APIUtil.getUnknownObjectFault("Messages.API.group-id-not-found", new Object[0]);
    }
    User currentUser = APIUtil.getCurrentUser();
    if ((!currentUser.isSuperUser()) && (!GroupFacade.getPermissibleGroups(currentUser).contains(existing))) {
      throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-group-id", new Object[] { id });
    }
    try
    {
      GroupFacade.getInstance().remove(existing);
    } catch (GroupException ex) {
      throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs());
    }
  }
}
