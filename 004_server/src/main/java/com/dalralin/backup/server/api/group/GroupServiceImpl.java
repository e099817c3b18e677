/*
 * Exposes group management as a SOAP web service. Each operation gets the calling user, applies
 * the edition and role checks, turns API UUIDs and objects into persistence entities, hands
 * storage to GroupFacade, and returns results converted back by GroupUtil. A facade GroupException
 * is rethrown as an OperationFailedFault with the same message key and arguments. Creating and
 * deleting require a super user. Reads and updates check that the group is among the caller's
 * permissible groups. The protected helpers resolve user, volume and agent-permission IDs, and
 * each rejects the whole request at the first unknown or inaccessible entry.
 */
package com.dalralin.backup.server.api.group;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.agent.GroupAgentPermission;
import com.dalralin.backup.server.api.volume.VolumeUtil;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.GroupException;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.jws.WebService;

import org.apache.commons.lang.builder.EqualsBuilder;

@WebService(endpointInterface = "com.dalralin.backup.server.api.group.GroupService", serviceName = "Group", name = "Group")
public class GroupServiceImpl extends AbstractServiceImpl implements GroupService {

    @Override
    @Deprecated
    public Group createGroup(String name, String description, List<UUID> userIDs, List<GroupAgentPermission> groupAgentPermissions)
            throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
        // Packs the separate arguments into an API Group, so the deprecated signature shares all
        // validation and persistence with createGroupWithObject.
        Group apiGroup = new Group();
        apiGroup.setName(name);
        apiGroup.setDescription(description);
        apiGroup.setUserIDs(userIDs);
        apiGroup.setGroupAgentPermissions(groupAgentPermissions);
        return createGroupWithObject(apiGroup);
    }

    @Override
    public Group createGroupWithObject(Group apiGroup) throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
        User currentUser = APIUtil.getCurrentUser();
        // Only super users may create groups; the edition and feature checks run first inside
        // superAccessCheck.
        superAccessCheck(currentUser);
        try {
            // Name and description are validated for Owner.CDP_SERVER before any entity is built,
            // so a rejected name leaves nothing half-created.
            GroupFacade.validateGroupName(apiGroup.getName(), Owner.CDP_SERVER);
            GroupFacade.validateGroupDescription(apiGroup.getDescription(), Owner.CDP_SERVER);
        } catch (GroupException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[])ex.getVarArgs());
        }
        com.dalralin.backup.server.om.pojo.Group omGroup = new com.dalralin.backup.server.om.pojo.Group(apiGroup.getName(), apiGroup.getDescription());
        // A null or empty user ID list gives a group with no users; any unknown, inaccessible or
        // sub-user ID aborts the whole create.
        omGroup.getUsers().addAll(getUsersFromIDs(apiGroup.getUserIDs()));
        if (apiGroup.getGroupAgentPermissions() != null && !apiGroup.getGroupAgentPermissions().isEmpty()) {
            // The new entity's ID is written into each caller-supplied permission (mutating the
            // request objects), so that the group-ID equality check in getGroupAgentPermissions
            // passes.
            UUID apiID = APIUtil.translateUUID(omGroup.getId());
            for (GroupAgentPermission uap : apiGroup.getGroupAgentPermissions()) {
                // A permission that already names a group is rejected, because a new group cannot
                // be referenced by ID before this call.
                if (uap.getGroupID() != null) {
                    throw APIUtil.getOperationFailedFault("Messages.API.group-id-should-not-be-specified-when-assigning-agent-permissions-to-a-new-group");
                }
                uap.setGroupID(apiID);
            }
            omGroup.getGroupAgentPermissions().addAll(getGroupAgentPermissions(omGroup, apiGroup.getGroupAgentPermissions()));
        }
        // Starts empty so that createGroup always receives a list, even when the request carries
        // no volume IDs.
        List<com.dalralin.backup.server.om.pojo.Volume> omVolume = new ArrayList<com.dalralin.backup.server.om.pojo.Volume>();
        if (apiGroup.getVolumeIDs() != null) {
            omVolume = new ArrayList<com.dalralin.backup.server.om.pojo.Volume>(VolumeUtil.translateFromApi(new ArrayList<UUID>(apiGroup.getVolumeIDs())));
        }
        try {
            // Persisting happens only after every lookup and translation above has succeeded.
            GroupFacade.createGroup(omGroup, omVolume);
        } catch (GroupException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[])ex.getVarArgs());
        }
        // Translated from the entity, so the returned volume IDs come from a fresh VolumeFacade
        // lookup rather than from the request.
        return GroupUtil.translateFromOm(omGroup);
    }

    @Override
    public Group getGroupById(UUID id)
            throws AccessControlFault, UnknownObjectFault {
        // The null check runs before any access check, so a null ID gives UnknownObjectFault for
        // every caller.
        if (id == null) {
            throw APIUtil.getUnknownObjectFault("Errors.API.group-id-cannot-be-null");
        }
        User currentUser = APIUtil.getCurrentUser();
        GroupUtil.powerAccessCheck(currentUser);
        com.dalralin.backup.server.om.pojo.Group group = GroupFacade.getGroupById(APIUtil.translateUUID(id));
        if (group == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-group-id-does-not-exist-on-this-server", id);
        }
        // A group that exists but is not permissible gives AccessControlFault, which keeps
        // "unknown" and "forbidden" distinct for callers.
        if (!GroupFacade.getPermissibleGroups(currentUser).contains(group)) {
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-group");
        }
        return GroupUtil.translateFromOm(group);
    }

    @Override
    public List<Group> getGroups() throws AccessControlFault {
        User currentUser = APIUtil.getCurrentUser();
        GroupUtil.powerAccessCheck(currentUser);
        List<Group> apiGroups = new ArrayList<Group>();
        // Results follow the order of GroupFacade.getPermissibleGroups.
        for (com.dalralin.backup.server.om.pojo.Group group : GroupFacade.getPermissibleGroups(APIUtil.getCurrentUser())) {
            apiGroups.add(GroupUtil.translateFromOm(group));
        }
        return apiGroups;
    }

    @Override
    public Group getGroup(Integer index) throws AccessControlFault, OperationFailedFault {
        User currentUser = APIUtil.getCurrentUser();
        // The index selects from the groups owned by Owner.CONTROL_SERVER, not from the caller's
        // permissible list. An out-of-range index returns null rather than a fault: with 3 such
        // groups, index 3 or -1 yields null.
        List<com.dalralin.backup.server.om.pojo.Group> groups = GroupFacade.getGroupsByOwner(Owner.CONTROL_SERVER);
        if(groups == null || index == null || index < 0 || index >= groups.size()) return null;
        com.dalralin.backup.server.om.pojo.Group group = groups.get(index);
        if (!GroupFacade.getPermissibleGroups(currentUser).contains(group)) {
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-group");
        }
        return GroupUtil.translateFromOm(group);
    }

    @Override
    public List<UUID> getGroupsIDs() throws AccessControlFault {
        User currentUser = APIUtil.getCurrentUser();
        GroupUtil.powerAccessCheck(currentUser);
        List<UUID> apiGroups = new ArrayList<UUID>();
        for (com.dalralin.backup.server.om.pojo.Group group : GroupFacade.getPermissibleGroups(APIUtil.getCurrentUser())) {
            apiGroups.add(APIUtil.translateUUID(group.getId()));
        }
        return apiGroups;
    }

    @Override
    public void updateGroup(Group group) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        if (group == null || group.getId() == null) {
            throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-group-with-valid-id-argument-for-this-operation");
        }
        User currentUser = APIUtil.getCurrentUser();
        GroupUtil.powerAccessCheck(currentUser);
        // A null ID list in the request means "keep the current list"; an empty list means "remove
        // all" (subject to the power-user rules below).
        Boolean keepExistingUserList = group.getUserIDs() == null;
        Boolean keepExistingVolumeList = group.getVolumeIDs() == null;
        com.dalralin.backup.server.om.pojo.Group existing = getOMGroup(group.getId());
        if (!GroupFacade.getPermissibleGroups(currentUser).contains(existing)) {
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-group");
        }
        List<User> existingUsers = new ArrayList<User>();
        // Snapshots taken before any clearing, so the power-user and control-server rules can
        // compare against and restore the original users and agent permissions.
        List<User> previousUsers = new ArrayList<User>(existing.getUsers());
        List<com.dalralin.backup.server.om.pojo.GroupAgentPermission> previousAgentPerms = new ArrayList<com.dalralin.backup.server.om.pojo.GroupAgentPermission>(existing.getGroupAgentPermissions());
        List<com.dalralin.backup.server.om.pojo.Volume> existingVolumes = new ArrayList<com.dalralin.backup.server.om.pojo.Volume>();
        List<com.dalralin.backup.server.om.pojo.GroupAgentPermission> existingAgentPerms = new ArrayList<com.dalralin.backup.server.om.pojo.GroupAgentPermission>();
        // The agent permissions follow the user list: keeping users also keeps permissions, and
        // replacing users also replaces permissions.
        if (keepExistingUserList) {
            existingUsers.addAll(existing.getUsers());
            existingAgentPerms = new ArrayList<com.dalralin.backup.server.om.pojo.GroupAgentPermission>(existing.getGroupAgentPermissions());
        } else {
            existing.getUsers().clear();
            existing.getGroupAgentPermissions().clear();
            existing.getUsers().addAll(getUsersFromIDs(group.getUserIDs()));
            // In the replace case the permissions are rebuilt only from the request, so a null
            // permission list leaves the group with none.
            existing.getGroupAgentPermissions().addAll(getGroupAgentPermissions(existing, group.getGroupAgentPermissions()));
        }
        if (keepExistingVolumeList) {
            // When volumes are kept, the current ones are fetched here; newVolumes then starts
            // empty, because getVolumesFromIDs returns an empty list for null.
            existingVolumes = VolumeFacade.getVolumesForGroup(existing);
        }
        List<com.dalralin.backup.server.om.pojo.Volume> newVolumes = new ArrayList<com.dalralin.backup.server.om.pojo.Volume>(getVolumesFromIDs(group.getVolumeIDs()));
        // For a control-server group the requested user IDs must equal the previous set exactly.
        // With previous {A,B}, a request of {A} fails in the first loop, {A,B,C} fails in the
        // second, and {B,A} passes.
        if (existing.isControlServerGroup()) {
            List<UUID> currentUserIDs = new ArrayList<UUID>();
            for (User existingUser : previousUsers) {
                if (group.getUserIDs() != null && !group.getUserIDs().contains(APIUtil.translateUUID(existingUser.getId()))) {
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
        if (!currentUser.isSuperUser()) {
            // EqualsBuilder treats null versus a stored value as unequal, so a power user must
            // send the current name and description unchanged.
            EqualsBuilder equalsBuilder = new EqualsBuilder().append(existing.getName(), group.getName()).append(existing.getDescription(),
                    group.getDescription());
            if (!equalsBuilder.isEquals()) {
                throw APIUtil.getAccessControlFault("Messages.API.power-users-can-only-alter-a-groups-users-volumes-and-agent-permissions");
            }
            // Users the caller has no user permission over are put back. A power user can
            // therefore only add or remove users they control.
            for (User user : previousUsers) {
                if (!UserFacade.userHasUserPermission(currentUser, user)) {
                    existing.getUsers().add(user);
                }
            }
            // A previous permission is dropped only if the caller belongs to that permission's
            // group and may edit that agent's users; every other permission is restored.
            for (com.dalralin.backup.server.om.pojo.GroupAgentPermission gap : previousAgentPerms) {
                if (currentUser.getGroups().contains(gap.getGroup()) && UserFacade.canUserEditAgentUsers(currentUser, gap.getAgent())) {
                    // do nothing, is OK
                } else {
                    existing.getGroupAgentPermissions().add(gap);
                }
            }
            // When volumes are kept, all current volumes are carried over. Otherwise the group's
            // current volumes that the caller cannot access are added back beside the requested
            // ones.
            for (com.dalralin.backup.server.om.pojo.Volume volume : keepExistingVolumeList ? existingVolumes : VolumeFacade.getVolumesForGroup(existing)) {
                if (keepExistingVolumeList || !UserFacade.userHasVolumePermission(currentUser, volume)) {
                    newVolumes.add(volume);
                }
            }
        } else {
            try {
                com.dalralin.backup.server.om.uuid.UUID omID = APIUtil.translateUUID(group.getId());
                // A null name or description leaves that field unchanged. Validation receives the
                // group's own ID along with the new value.
                if (group.getName() != null && !existing.getName().equals(group.getName())) {
                    GroupFacade.validateGroupName(omID, group.getName(), Owner.CDP_SERVER);
                    existing.setName(group.getName());
                }
                if (group.getDescription() != null && !existing.getDescription().equals(group.getDescription())) {
                    GroupFacade.validateGroupDescription(omID, group.getDescription(), Owner.CDP_SERVER);
                    existing.setDescription(group.getDescription());
                }
                // existingUsers, existingAgentPerms and existingVolumes are filled only in the
                // keep cases, so in the replace cases these adds contribute nothing.
                existing.getUsers().addAll(existingUsers);
                existing.getGroupAgentPermissions().addAll(existingAgentPerms);
                newVolumes.addAll(existingVolumes);
            } catch (GroupException ex) {
                throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[])ex.getVarArgs());
            }
        }
        try {
            // A single merge writes the group and its final volume list; an invalid name or
            // description already aborted before this point.
            GroupFacade.mergeGroup(existing, newVolumes);
        } catch (GroupException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[])ex.getVarArgs());
        }
    }

    @Override
    public void deleteGroup(Group group) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        // Only the ID of the supplied group is used; its other fields are ignored.
        if (group == null || group.getId() == null) {
            throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-group-with-valid-id-argument-for-this-operation");
        }
        User currentUser = APIUtil.getCurrentUser();
        // Deletion, like creation, is limited to super users.
        superAccessCheck(currentUser);
        com.dalralin.backup.server.om.pojo.Group existing = getOMGroup(group.getId());
        try {
            GroupFacade.deleteGroup(existing);
        } catch (GroupException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[])ex.getVarArgs());
        }
    }

    @Override
    public void deleteGroupById(UUID id)
            throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        User currentUser = APIUtil.getCurrentUser();
        superAccessCheck(currentUser);
        // getOMGroup turns a missing group into UnknownObjectFault before the facade is called.
        com.dalralin.backup.server.om.pojo.Group existing = getOMGroup(id);
        try {
            GroupFacade.deleteGroup(existing);
        } catch (GroupException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[])ex.getVarArgs());
        }
    }

    protected List<com.dalralin.backup.server.om.pojo.Volume> getVolumesFromIDs(Collection<UUID> volumeIDs)
            throws UnknownObjectFault, AccessControlFault {
        List<com.dalralin.backup.server.om.pojo.Volume> volumes = new ArrayList<com.dalralin.backup.server.om.pojo.Volume>();
        // A null or empty input returns an empty list without checking the current user.
        if (volumeIDs == null || volumeIDs.isEmpty()) {
            return volumes;
        }
        User currentUser = APIUtil.getCurrentUser();
        for (UUID uuid : volumeIDs) {
            com.dalralin.backup.server.om.pojo.Volume volume = VolumeFacade.getVolumeById(APIUtil.translateUUID(uuid));
            // Existence is checked before permission, so an ID that does not exist reports "not
            // found" rather than "no access".
            if (volume == null) {
                throw APIUtil.getUnknownObjectFault("Messages.API.invalid-volume-id", uuid, APIUtil.getLocalizedMessage("Messages.API.volume-id-not-found"));
            }
            if (!UserFacade.userHasVolumePermission(currentUser, volume)) {
                throw APIUtil.getAccessControlFault("Messages.API.invalid-volume-id", uuid, APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-volume"));
            }
            volumes.add(volume);
        }
        return volumes;
    }

    protected List<User> getUsersFromIDs(Collection<UUID> userIDs)
            throws OperationFailedFault, UnknownObjectFault, AccessControlFault {
        List<User> users = new ArrayList<User>();
        if (userIDs == null || userIDs.isEmpty()) {
            return users;
        }
        // The permissible users are fetched once and reused for every ID, instead of being queried
        // per user.
        List<User> allowedUsers = UserFacade.getPermissibleUsers(APIUtil.getCurrentUser());
        for (UUID uuid : userIDs) {
            final User user = UserFacade.getUserById(APIUtil.translateUUID(uuid));
            if (user == null) {
                throw APIUtil.getUnknownObjectFault("Messages.API.invalid-user-id", uuid, APIUtil.getLocalizedMessage("Messages.API.user-id-not-found"));
            }
            if (!allowedUsers.contains(user)) {
                throw APIUtil.getAccessControlFault("Messages.API.invalid-user-id", uuid, APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-user"));
            }
            // A sub-user fails even when it exists and is permissible; this is reported as
            // OperationFailedFault, not as an access fault.
            if (user.isSubUser()) {
                throw APIUtil.getOperationFailedFault("Messages.API.invalid-user-id", uuid, APIUtil.getLocalizedMessage("Messages.UI.sub-users-cannot-be-assigned-to-groups"));
            }
            users.add(user);
        }
        return users;
    }

    protected List<com.dalralin.backup.server.om.pojo.GroupAgentPermission> getGroupAgentPermissions(com.dalralin.backup.server.om.pojo.Group group,
            Collection<GroupAgentPermission> apiPermissions)
            throws UnknownObjectFault, AccessControlFault, OperationFailedFault {
        List<com.dalralin.backup.server.om.pojo.GroupAgentPermission> permissions = new ArrayList<com.dalralin.backup.server.om.pojo.GroupAgentPermission>();
        if (apiPermissions == null || apiPermissions.isEmpty()) {
            return permissions;
        }
        User currentUser = APIUtil.getCurrentUser();
        for (GroupAgentPermission gap : apiPermissions) {
            // Every API permission must name the group being built or changed, which is why
            // createGroupWithObject stamps the new ID first.
            if (!gap.getGroupID().equals(APIUtil.translateUUID(group.getId()))) {
                throw APIUtil.getOperationFailedFault("Messages.API.group-id-on-agent-permissions-should-be-the-same-id-as-the-group-being-modified");
            }
            Agent agent = AgentFacade.getAgentById(APIUtil.translateUUID(gap.getAgentID()));
            if (agent == null) {
                throw APIUtil.getUnknownObjectFault("Messages.API.invalid-agent-id", gap.getAgentID(), APIUtil.getLocalizedMessage("Messages.API.agent-not-found"));
            }
            // The caller must be allowed to edit the agent's users, or the whole list is rejected.
            if (!UserFacade.canUserEditAgentUsers(currentUser, agent)) {
                throw APIUtil.getAccessControlFault("Messages.API.invalid-agent-id", gap.getAgentID(),
                        APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-agent"));
            }
            // Builds new entities tied to the given group; the caller attaches the returned list
            // to the group.
            com.dalralin.backup.server.om.pojo.GroupAgentPermission entityGAP =
                    new com.dalralin.backup.server.om.pojo.GroupAgentPermission(group, agent);

            Set<com.dalralin.backup.server.om.entity.GrantedAgentPermission>
                    translatedGroupPerms = com.dalralin.backup.server.api.agent.AgentUtil.translateAPIAgentPermissions(gap.getPermissions());
            // The API permission values are stored as a single bitmask computed from the
            // translated granted permissions.
            entityGAP.setPermissionsBitmask(com.dalralin.backup.server.om.entity.GrantedAgentPermission.getBitmask(translatedGroupPerms));
            permissions.add(entityGAP);
        }
        return permissions;
    }

    protected com.dalralin.backup.server.om.pojo.Group getOMGroup(UUID id)
            throws UnknownObjectFault {
        // Converts the API UUID form and uses the shared lookup, so both overloads raise the same
        // faults.
        return getOMGroup(APIUtil.translateUUID(id));
    }

    protected com.dalralin.backup.server.om.pojo.Group getOMGroup(com.dalralin.backup.server.om.uuid.UUID id)
            throws UnknownObjectFault {
        // A null ID and an ID that does not exist both raise UnknownObjectFault, with different
        // message keys.
        if (id == null) {
            throw APIUtil.getUnknownObjectFault("Errors.API.group-id-cannot-be-null");
        }
        com.dalralin.backup.server.om.pojo.Group existing = GroupFacade.getGroupById(id);
        if (existing == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-group-id-does-not-exist-on-this-server", id);
        }
        return existing;
    }

    protected void superAccessCheck(User currentUser) throws AccessControlFault {
        // The edition and feature checks come first, so a disabled groups feature is reported
        // before the lack of super-user rights.
        GroupUtil.powerAccessCheck(currentUser);
        if (!currentUser.isSuperUser()) {
            throw APIUtil.getAccessControlFault("Messages.API.you-must-be-a-super-user-to-access-this-method");
        }
    }
}
