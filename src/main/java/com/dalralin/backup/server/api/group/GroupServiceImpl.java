package com.dalralin.backup.server.api.group;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.agent.AgentUtil;
import com.dalralin.backup.server.api.agent.GroupAgentPermission;
import com.dalralin.backup.server.api.volume.VolumeUtil;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.GroupException;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.jws.WebService;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.apache.commons.lang.builder.EqualsBuilder;

@WebService(endpointInterface = "com.dalralin.backup.server.api.group.GroupService", serviceName = "Group", name = "Group")
@Path("/group")
public class GroupServiceImpl extends AbstractServiceImpl implements GroupService {

    @Override
    @Deprecated
    public Group createGroup(String name, String description, List<UUID> userIDs, List<UUID> volumeIDs,
                             List<GroupAgentPermission> groupAgentPermissions) throws AccessControlFault,
            OperationFailedFault, UnknownObjectFault {
        Group apiGroup = new Group();

        apiGroup.setName(name);
        apiGroup.setDescription(description);
        apiGroup.setUserIDs(userIDs);
        apiGroup.setVolumeIDs(volumeIDs);
        apiGroup.setGroupAgentPermissions(groupAgentPermissions);
        return createGroupWithObject(apiGroup);
    }

    @POST
    @Consumes("application/json")
    @Produces("application/json")
    @Override
    public Group createGroupWithObject(Group apiGroup) throws AccessControlFault, OperationFailedFault,
            UnknownObjectFault {
        // check caller's authorization
        User currentUser = APIUtil.getCurrentUser();
        superAccessCheck(currentUser);

        try {
            GroupFacade.make().validateGroupName(apiGroup.getName(), Owner.CDP_SERVER);
            GroupFacade.make().validateGroupDescription(apiGroup.getDescription(), Owner.CDP_SERVER);
        } catch (GroupException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }

        // initialize the group with info that doesn't require database queries
        com.dalralin.backup.server.om.pojo.Group omGroup = new com.dalralin.backup.server.om.pojo.Group();
        omGroup.setName(apiGroup.getName());
        omGroup.setDescription(apiGroup.getDescription());

        // set the users on the group from the provided API ids
        omGroup.getUsers().addAll(getUsersFromIDs(apiGroup.getUserIDs()));

        // if agent permissions are being assigned, check that their group ids are null and add
        // them to the new group
        if (apiGroup.getGroupAgentPermissions() != null && !apiGroup.getGroupAgentPermissions().isEmpty()) {
            UUID apiID = APIUtil.translateUUID(omGroup.getId());
            for (GroupAgentPermission uap : apiGroup.getGroupAgentPermissions()) {
                if (uap.getGroupID() != null) {
                    throw APIUtil.getOperationFailedFault("Messages.API.group-id-should-not-be-specified-when-assigning-agent-permissions-to-a-new-group");
                }
                uap.setGroupID(apiID);
            }
            omGroup.getGroupAgentPermissions().addAll(getGroupAgentPermissions(omGroup,
                    apiGroup.getGroupAgentPermissions()));
        }

        // set the volumes on the group from the provided API ids
        List<Volume> omVolume = new ArrayList<Volume>();
        if (apiGroup.getVolumeIDs() != null) {
            omVolume = new ArrayList<Volume>(VolumeUtil.translateFromApi(new ArrayList<UUID>(apiGroup.getVolumeIDs())));
        }


        // save the new group
        try {
            GroupFacade.make().createGroup(APIUtil.buildActivitySource(), omGroup, omVolume);
        } catch (GroupException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }
        return GroupUtil.translateFromOm(omGroup);
    }

    @GET
    @Path("/{id}")
    @Produces("application/json")
    @Override
    public Group getGroupById(UUID id) throws AccessControlFault, UnknownObjectFault {
        if (id == null) {
            throw APIUtil.getUnknownObjectFault("Errors.API.group-id-cannot-be-null");
        }
        // check caller's authorization
        User currentUser = APIUtil.getCurrentUser();
        GroupUtil.powerAccessCheck(currentUser);

        // return the group
        com.dalralin.backup.server.om.pojo.Group group = GroupFacade.make().getGroupById(APIUtil.translateUUID(id));
        if (group == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-group-id-does-not-exist-on-this-server", id);
        }

        // make sure the user can access the requested group
        if (!GroupFacade.make().getPermissibleGroups(currentUser).contains(group)) {
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-group");
        }
        return GroupUtil.translateFromOm(group);
    }

    @GET
    @Produces("application/json")
    @Override
    public List<Group> getGroups() throws AccessControlFault {
        // check caller's authorization
        User currentUser = APIUtil.getCurrentUser();
        GroupUtil.powerAccessCheck(currentUser);

        // get list of groups the user is allowed to see
        List<Group> apiGroups = new ArrayList<Group>();
        for (com.dalralin.backup.server.om.pojo.Group group : GroupFacade.make().getPermissibleGroups(
                APIUtil.getCurrentUser())) {
            apiGroups.add(GroupUtil.translateFromOm(group));
        }

        return apiGroups;
    }

    @Override
    public Group getGroup(Integer index) throws AccessControlFault, OperationFailedFault {
        User currentUser = APIUtil.getCurrentUser();
        List<com.dalralin.backup.server.om.pojo.Group> tmp = GroupFacade.make().getGroupsByOwner(Owner.CONTROL_SERVER);
        if (tmp == null || index == null || index < 0 || index >= tmp.size()) {
            return null;
        }
        com.dalralin.backup.server.om.pojo.Group group = tmp.get(index);
        // make sure the user can access the requested group
        if (!GroupFacade.make().getPermissibleGroups(currentUser).contains(group)) {
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-group");
        }
        return GroupUtil.translateFromOm(group);
    }

    @Override
    public List<UUID> getGroupsIDs() throws AccessControlFault {
        // check caller's authorization
        User currentUser = APIUtil.getCurrentUser();
        GroupUtil.powerAccessCheck(currentUser);

        List<UUID> apiGroups = new ArrayList<UUID>();
        for (com.dalralin.backup.server.om.pojo.Group group : GroupFacade.make().getPermissibleGroups(
                APIUtil.getCurrentUser())) {
            apiGroups.add(APIUtil.translateUUID(group.getId()));
        }

        return apiGroups;
    }

    @PUT
    @Consumes("application/json")
    @Override
    public void updateGroup(Group group) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        if (group == null || group.getId() == null) {
            throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-group-with-valid-id-argument-for-this-operation");
        }
        // check caller's authorization
        User currentUser = APIUtil.getCurrentUser();
        GroupUtil.powerAccessCheck(currentUser);

        Boolean keepExistingUserList = group.getUserIDs() == null;
        Boolean keepExistingVolumeList = group.getVolumeIDs() == null;

        // get the existing group, and add the new users to it
        com.dalralin.backup.server.om.pojo.Group existing = getOMGroup(group.getId());
        // make sure the user can access the requested group
        if (!GroupFacade.make().getPermissibleGroups(currentUser).contains(existing)) {
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-group");
        }

        // if the user list was left null, they want to keep existing users,
        List<User> existingUsers = new ArrayList<User>(); // no user list to re-add
        List<Volume> existingVolumes = new ArrayList<Volume>();
        List<com.dalralin.backup.server.om.pojo.GroupAgentPermission> existingAgentPerms = new ArrayList<com.dalralin.backup.server.om.pojo.GroupAgentPermission>();
        if (keepExistingUserList) {
            existingUsers.addAll(existing.getUsers()); // save the existing user list if the caller didn't send one
            existingAgentPerms = new ArrayList<com.dalralin.backup.server.om.pojo.GroupAgentPermission>(existing.getGroupAgentPermissions());
        } else {
            // if the caller sent users, since the user list and agent permissions list are managed entirely from the group
            // entity, we still empty the list (any previously existing users who should be retained will be re-added)
            existingUsers.addAll(existing.getUsers());
            existingAgentPerms.addAll(existing.getGroupAgentPermissions());
            existing.getUsers().clear();
            existing.getGroupAgentPermissions().clear();
            existing.getUsers().addAll(getUsersFromIDs(group.getUserIDs()));
            existing.getGroupAgentPermissions().addAll(getGroupAgentPermissions(existing, group.getGroupAgentPermissions()));
        }

        // if they left the volume list null, they want to keep existing volumes
        if (keepExistingVolumeList) {
            existingVolumes = VolumeFacade.make().getVolumesForGroup(existing);
        }
        List<Volume> newVolumes = new ArrayList<Volume>(getVolumesFromIDs(group.getVolumeIDs()));

        // check if this group is the data center group
        if (existing.isControlServerGroup()) {
            // the users assigned to a data center group cannot be changed
            List<UUID> currentUserIDs = new ArrayList<UUID>();
            for (User existingUser : existingUsers) {
                if (group.getUserIDs() != null
                        && !group.getUserIDs().contains(APIUtil.translateUUID(existingUser.getId()))) {
                    throw APIUtil.getAccessControlFault("Messages.API.you-cannot-change-the-users-assigned-to-a-data-center-group");
                }
                currentUserIDs.add(APIUtil.translateUUID(existingUser.getId()));
            }
            if (group.getUserIDs() != null) {
                for (UUID userID : group.getUserIDs()) {
                    if (!currentUserIDs.contains(userID)) {
                        throw APIUtil.getAccessControlFault("Messages.API.you-cannot-change-the-users-assigned-to-a-data-center-group");
                    }
                }
            }
        }

        // validate modifications
        if (!currentUser.isSuperUser()) {
            // power users can not modify basic fields
            // description nor name changes by Power User, throw access control fault, super users are
            // explicitly allowed
            EqualsBuilder equalsBuilder = new EqualsBuilder().append(existing.getName(), group.getName()).append(existing.getDescription(), group.getDescription());
            if (!equalsBuilder.isEquals()) {
                throw APIUtil.getAccessControlFault("Messages.API.power-users-can-only-alter-a-groups-users-volumes-and-agent-permissions");
            }
            // power users may only add/remove users and volumes to the group that they would normally have
            // permission to grant, so check each user and volume entity currently in the group versus the current
            // user's permission to assign such, and if the current user would not normally have permission, re-add
            // the entity to the group so it's caught in the diff in merge()
            for (User user : existingUsers) {
                if (!UserFacade.make().userHasUserPermission(currentUser, user)) {
                    existing.getUsers().add(user);
                }
            }
            for (com.dalralin.backup.server.om.pojo.GroupAgentPermission gap : existingAgentPerms) {
                if (!currentUser.getGroups().contains(gap.getGroup()) || !UserFacade.make().canUserEditAgentUsers(
                        currentUser, gap.getAgent())) {
                    existing.getGroupAgentPermissions().add(gap);
                }
            }
            for (Volume volume : VolumeFacade.make().getVolumesForGroup(existing)) {
                if (keepExistingVolumeList || !UserFacade.make().userHasVolumePermission(currentUser, volume)) {
                    newVolumes.add(volume);
                }
            }
        } else { // super users may change the name and description, and keep all existing entries
            try {
                com.dalralin.backup.server.om.uuid.UUID omID = APIUtil.translateUUID(group.getId());
                // if the name/descriptions have changed, revalidate to ensure they're valid.
                if (group.getName() != null && !existing.getName().equals(group.getName())) {
                    GroupFacade.make().validateGroupName(omID, group.getName(), Owner.CDP_SERVER);
                    existing.setName(group.getName());
                }
                if (group.getDescription() != null && !existing.getDescription().equals(group.getDescription())) {
                    GroupFacade.make().validateGroupDescription(omID, group.getDescription(), Owner.CDP_SERVER);
                    existing.setDescription(group.getDescription());
                }
                // re-add the existing entries retained when the caller left the lists null
                if (keepExistingUserList) {
                    existing.getUsers().addAll(existingUsers);
                    existing.getGroupAgentPermissions().addAll(existingAgentPerms);
                }
                newVolumes.addAll(existingVolumes);
            } catch (GroupException ex) {
                throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
            }
        }

        // update modifications, return success
        try {
            GroupFacade.make().mergeGroup(APIUtil.buildActivitySource(), existing, newVolumes);
        } catch (GroupException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }
    }

    @Override
    public void deleteGroup(Group group) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        if (group == null || group.getId() == null) {
            throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-group-with-valid-id-argument-for-this-operation");
        }
        // check caller's authorization
        User currentUser = APIUtil.getCurrentUser();
        superAccessCheck(currentUser);

        // check validity fo the entity they've claimed exists
        com.dalralin.backup.server.om.pojo.Group existing = getOMGroup(group.getId());

        // delete
        try {
            GroupFacade.make().deleteGroup(APIUtil.buildActivitySource(), existing);
        } catch (GroupException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }
    }

    @DELETE
    @Path("/{id}")
    @Override
    public void deleteGroupById(@PathParam("id") UUID id) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        // check caller's authorization
        User currentUser = APIUtil.getCurrentUser();
        superAccessCheck(currentUser);

        // check validity fo the entity they've claimed exists
        com.dalralin.backup.server.om.pojo.Group existing = getOMGroup(id);

        // delete
        try {
            GroupFacade.make().deleteGroup(APIUtil.buildActivitySource(), existing);
        } catch (GroupException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), ex.getVarArgs());
        }
    }

    protected List<Volume> getVolumesFromIDs(Collection<UUID> volumeIDs) throws UnknownObjectFault,
            AccessControlFault {
        List<Volume> volumes = new ArrayList<Volume>();
        if (volumeIDs != null && !volumeIDs.isEmpty()) {
            User currentUser = APIUtil.getCurrentUser();
            for (UUID uuid : volumeIDs) {
                Volume volume = VolumeFacade.make().getVolumeById(APIUtil.translateUUID(uuid));
                if (volume == null) {
                    throw APIUtil.getUnknownObjectFault("Messages.API.invalid-volume-id", uuid, APIUtil.getLocalizedMessage("Messages.API.volume-id-not-found"));
                }
                // make sure the user can access the volume
                if (!UserFacade.make().userHasVolumePermission(currentUser, volume)) {
                    throw APIUtil.getAccessControlFault("Messages.API.invalid-volume-id", uuid, APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-volume"));
                }
                volumes.add(volume);
            }
        }
        return volumes;
    }

    protected List<User> getUsersFromIDs(Collection<UUID> userIDs) throws OperationFailedFault, UnknownObjectFault,
            AccessControlFault {
        List<User> users = new ArrayList<User>();
        if (userIDs != null && !userIDs.isEmpty()) {
            List<User> allowedUsers = UserFacade.make().getPermissibleUsers(APIUtil.getCurrentUser());
            for (UUID uuid : userIDs) {
                User user = UserFacade.make().getUserById(APIUtil.translateUUID(uuid));
                if (user == null) {
                    throw APIUtil.getUnknownObjectFault("Messages.API.invalid-user-id", uuid, com.dalralin.backup.server.api.APIUtil.getLocalizedMessage("Messages.API.user-id-not-found"));
                }
                // make sure the current user can access the requested user
                if (!allowedUsers.contains(user)) {
                    throw APIUtil.getAccessControlFault("Messages.API.invalid-user-id", uuid, com.dalralin.backup.server.api.APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-user"));
                }
                // sub users cannot be assigned to a group
                if (user.isSubUser()) {
                    throw APIUtil.getOperationFailedFault("Messages.API.invalid-user-id", uuid, com.dalralin.backup.server.api.APIUtil.getLocalizedMessage("Messages.UI.sub-users-cannot-be-assigned-to-groups"));
                }
                users.add(user);
            }
        }
        return users;
    }

    protected List<com.dalralin.backup.server.om.pojo.GroupAgentPermission> getGroupAgentPermissions(
            com.dalralin.backup.server.om.pojo.Group group, Collection<GroupAgentPermission> apiPermissions) throws
            UnknownObjectFault, AccessControlFault, OperationFailedFault {
        List<com.dalralin.backup.server.om.pojo.GroupAgentPermission> permissions = new ArrayList<com.dalralin.backup.server.om.pojo.GroupAgentPermission>();
        if (apiPermissions != null && !apiPermissions.isEmpty()) {
            User currentUser = APIUtil.getCurrentUser();
            // all GroupAgentPermissions must specify a group.
            for (GroupAgentPermission gap : apiPermissions) {
                if (!gap.getGroupID().equals(APIUtil.translateUUID(group.getId()))) {
                    // just don't let the user try to specify permissions which would imply permissions to another group,
                    // silently assigning group permissions to another group is rather unsubtle, and kinda pointless
                    throw APIUtil.getOperationFailedFault("Messages.API.group-id-on-agent-permissions-should-be-the-same-id-as-the-group-being-modified");
                }
                // attempt to get the agent entity that these permissions will apply to
                Agent agent = AgentFacade.make().getAgentById(APIUtil.translateUUID(gap.getAgentID()));
                if (agent == null) {
                    throw APIUtil.getUnknownObjectFault("Messages.API.invalid-agent-id", gap.getAgentID(), APIUtil.getLocalizedMessage("Messages.API.agent-not-found"));
                }
                // make sure the user can assign permissions for the given agent
                if (!UserFacade.make().canUserEditAgentUsers(currentUser, agent)) {
                    throw APIUtil.getAccessControlFault("Messages.API.invalid-agent-id", gap.getAgentID(), APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-agent"));
                }

                com.dalralin.backup.server.om.pojo.GroupAgentPermission entityGAP = new com.dalralin.backup.server.om.pojo.GroupAgentPermission(
                        group, agent);

                // set the group agent perm bitmask from the list of list of AgentPermissionType given in the api obj
                Set<GrantedAgentPermission> translatedGroupPerms = AgentUtil.translateAPIAgentPermissions(gap.getPermissions());
                entityGAP.setPermissionsBitmask(GrantedAgentPermission.getBitmask(translatedGroupPerms));

                permissions.add(entityGAP);
            }
        }
        return permissions;
    }

    protected com.dalralin.backup.server.om.pojo.Group getOMGroup(UUID id) throws UnknownObjectFault {
        return getOMGroup(APIUtil.translateUUID(id));
    }

    protected com.dalralin.backup.server.om.pojo.Group getOMGroup(com.dalralin.backup.server.om.uuid.UUID id) throws UnknownObjectFault {
        if (id == null) {
            throw APIUtil.getUnknownObjectFault("Errors.API.group-id-cannot-be-null");
        }
        com.dalralin.backup.server.om.pojo.Group existing = GroupFacade.make().getGroupById(id);
        if (existing == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-group-id-does-not-exist-on-this-server", id);
        }
        return existing;
    }

    protected void superAccessCheck(User currentUser) throws AccessControlFault {
        // this first step is just the standard call to check if advanced edition etc.
        GroupUtil.powerAccessCheck(currentUser);

        // 3 - verify super user
        if (!currentUser.isSuperUser()) {
            throw APIUtil.getAccessControlFault("Messages.API.you-must-be-a-super-user-to-access-this-method");
        }
    }
}
