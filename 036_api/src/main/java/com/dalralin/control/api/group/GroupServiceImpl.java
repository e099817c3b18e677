/*
 * Exposes group create, read, update and delete operations as a web service, turning API Group
 * objects into persistence Group entities and back through GroupUtil and GroupFacade. Each
 * operation identifies the caller with APIUtil.getCurrentUser, and every operation except
 * createGroup first runs APIUtil.subUserCheck. Access is then decided by super-user status or by
 * whether the target entity is in GroupFacade.getPermissibleGroups for that caller. GroupException
 * failures from the facade are rethrown as OperationFailedFault carrying the exception's message
 * key and arguments.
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

/**
 *
 * This is the API Endpoint for accessing Groups
 *
 */
@WebService(endpointInterface = "com.dalralin.control.api.group.GroupService", serviceName = "Group")
public class GroupServiceImpl implements GroupService {

    @Override
    public Group createGroup(Group group) throws AccessControlFault, OperationFailedFault, UnknownObjectFault {

        User currentUser = APIUtil.getCurrentUser();
        // The super-user check comes before any entity is built, so a refused caller causes no
        // lookups or writes.
        if (!currentUser.isSuperUser()) {
            throw APIUtil.getAccessControlFault("Messages.API.only-a-super-user-can-create-a-group");
        }
        com.dalralin.control.dao.pojo.Group omGroup = new com.dalralin.control.dao.pojo.Group();
        omGroup.setDescription(group.getDescription());
        omGroup.setName(group.getName());

        // Member IDs from the request are resolved into User entities before saving, so membership
        // is stored together with name and description.
        omGroup.setUsers(UserUtil.getUsersFromID(group.getUserIDs()));


        try {
            GroupFacade.createGroup(omGroup);
        } catch (GroupException ex) {
            // The message key and arguments are localized here into the fault text, whereas
            // updateGroup and deleteGroupById hand the key and arguments to
            // APIUtil.getOperationFailedFault.
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(ex.getMsgKey(),(Object[]) ex.getVarArgs()));
        }
        // The saved group is read back by the ID now on omGroup, so the caller receives the stored
        // entity, translated, rather than an echo of the request.
        return GroupUtil.translate(GroupFacade.getGroupById(omGroup.getId()));
    }

    /**
     * Builds unsaved GroupAgentPermission entities for one group from API permission entries; null
     * or empty input yields an empty list. The loop stops at the first entry that names another
     * group, an unknown agent, or an agent whose users the caller may not edit.
     */
    protected List<com.dalralin.control.dao.pojo.GroupAgentPermission> getGroupAgentPermissions(
            com.dalralin.control.dao.pojo.Group group, Collection<GroupAgentPermission> apiPermissions) throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        List<com.dalralin.control.dao.pojo.GroupAgentPermission> permissions = new ArrayList<com.dalralin.control.dao.pojo.GroupAgentPermission>();
        if (apiPermissions == null || apiPermissions.isEmpty()) {
            return permissions;
        }
        User currentUser = APIUtil.getCurrentUser();
        for (GroupAgentPermission gap : apiPermissions) {
            // The entity ID is converted to the API UUID form before comparing, so both sides of
            // equals are the same type.
            if(!gap.getGroupID().equals(APIUtil.translateUUID(group.getId()))){
                throw APIUtil.getOperationFailedFault("Messages.API.group-id-on-agent-permissions-should-be-the-same-id-as-the-group-being-modified");
            }

            Agent agent = AgentFacade.getAgentById(APIUtil.translateUUID(gap.getAgentID()));
            if (agent == null) {
                throw APIUtil.getUnknownObjectFault("Messages.API.invalid-agent-id", gap.getAgentID(), APIUtil.getLocalizedMessage("Messages.API.agent-not-found"));
            }

            // Existence is checked before access, so an unknown agent gives UnknownObjectFault and
            // a known but forbidden one gives AccessControlFault.
            if (!UserFacade.canUserEditAgentUsers(currentUser, agent)){
                throw APIUtil.getAccessControlFault("Messages.API.invalid-agent-id", gap.getAgentID(), APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-agent"));
            }

            Set<GrantedAgentPermission> translatedGroupPerms = AgentUtil.translateAPIAgentPermissions(gap.getPermissions());
            com.dalralin.control.dao.pojo.GroupAgentPermission entityGAP = new com.dalralin.control.dao.pojo.GroupAgentPermission(group, agent, translatedGroupPerms);

            permissions.add(entityGAP);
        }
        return permissions;
    }

    @Override
    public Group getGroupById(UUID id) throws AccessControlFault, UnknownObjectFault {
        APIUtil.subUserCheck();
        if (id == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-group-id-for-this-operation");
        }
         User currentUser = APIUtil.getCurrentUser();
        com.dalralin.control.dao.pojo.Group group = GroupFacade.getGroupById(APIUtil.translateUUID(id));
        if (group == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.group-id-not-found");
        } 
        // Existence is checked first, so a missing ID is reported as not found even for callers
        // who could not see it. After that, super users pass and everyone else needs the group in
        // their permissible list.
        if(!currentUser.isSuperUser() && !GroupFacade.getPermissibleGroups(currentUser).contains(group)){
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-group-id",id);
        }

        return GroupUtil.translate(group);
    }

    @Override
    public List<Group> getGroups() throws AccessControlFault {
        APIUtil.subUserCheck();
        
        return GroupUtil.translate(GroupFacade.getPermissibleGroups(APIUtil.getCurrentUser()));
    }

    @Override
    public List<UUID> getGroupsIDs() throws AccessControlFault {
        APIUtil.subUserCheck();
        User currentUser = APIUtil.getCurrentUser();
        List<UUID> groupIDs = new ArrayList<UUID>();
        // Walks the same permissible set that getGroups translates, but returns only each group's
        // converted ID.
        for (com.dalralin.control.dao.pojo.Group group : GroupFacade.getPermissibleGroups(currentUser)) {
            groupIDs.add(APIUtil.translateUUID(group.getId()));
        }

        return groupIDs;
    }

    @Override
    public void updateGroup(Group group) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        APIUtil.subUserCheck();
        if (group == null || group.getId() == null) {
            throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-group-with-valid-id-argument-for-this-operation");
        }
        // Unlike getGroupById and deleteGroupById, this check has no super-user bypass: the target
        // must be in the caller's permissible groups.
        List<com.dalralin.control.dao.pojo.Group> groupList = GroupFacade.getPermissibleGroups(APIUtil.getCurrentUser());
        com.dalralin.control.dao.pojo.Group existing = GroupFacade.getGroupById(APIUtil.translateUUID(group.getId()));
        if(!groupList.contains(existing)){
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-group-id",group.getId());
        }
        // A null description or name means leave it unchanged, so a partial request keeps the
        // stored values.
        if(group.getDescription()!= null){
            existing.setDescription(group.getDescription());
        }
        existing.setId(APIUtil.translateUUID(group.getId()));
        if (group.getName() != null) {
            existing.setName(group.getName());
        }
        // Unlike name and description, membership is always replaced with the users resolved from
        // the request's IDs.
        existing.setUsers(UserUtil.getUsersFromID(group.getUserIDs()));
        try {
            GroupFacade.mergeGroup(existing);
        } catch (GroupException ex) {
            throw APIUtil.getOperationFailedFault (ex.getMsgKey(),(Object[]) ex.getVarArgs());
        }

    }

    @Override
    public void deleteGroup(Group group) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        APIUtil.subUserCheck();
        if (group == null || group.getId() == null) {
            throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-group-with-valid-id-argument-for-this-operation");
        }
        // Delegates to deleteGroupById, which runs the sub-user check again and does the lookup
        // and access checks.
        this.deleteGroupById(group.getId());
    }

    @Override
    public void deleteGroupById(UUID id) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        APIUtil.subUserCheck();
        com.dalralin.control.dao.pojo.Group existing = GroupFacade.getGroupById(APIUtil.translateUUID(id));
        if (existing == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.group-id-not-found");
        }
        User currentUser = APIUtil.getCurrentUser();
        // This follows the same rule as getGroupById: super users may delete any existing group,
        // and others only groups in their permissible list.
        if (!currentUser.isSuperUser() && !GroupFacade.getPermissibleGroups(currentUser).contains(existing)) {
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-group-id", id);
        }
        try {
            GroupFacade.deleteGroup(existing);
        } catch (GroupException ex) {
            throw APIUtil.getOperationFailedFault (ex.getMsgKey(), (Object[]) ex.getVarArgs());
        }
    }
}
