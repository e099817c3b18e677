package com.dalralin.backup.server.api.group;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.agent.AgentUtil;
import com.dalralin.backup.server.api.agent.GroupAgentPermission;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.BaseEntity;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.validation.GroupDescriptionValidator;
import com.dalralin.backup.server.validation.GroupNameValidator;
import com.dalralin.backup.server.validation.ValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.jws.WebService;

/**
 * Implementation of the Group API Service. This class allows programmable
 * manipulation of User Groups on the Backup Server.
 */
@WebService(
    endpointInterface = "com.dalralin.backup.server.api.group.GroupService",
    serviceName = "Group",
    name = "Group"
)
public class GroupServiceImpl
    extends AbstractServiceImpl
    implements GroupService {

    public GroupServiceImpl() {
    }

    /**
     * Deletes a User Group from the Backup Server.
     *
     * @param group The Group to be deleted.
     * @throws AccessControlFault
     * @throws UnknownObjectFault
     * @throws OperationFailedFault
     */
    public void deleteGroup(Group group) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {

        // The super-user check comes first, so a caller without that right gets the access fault
        // before any lookup and learns nothing about whether the group exists.
        checkUserIsSuperUser("Messages.API.you-must-be-a-super-user-to-access-the-group-service");
        com.dalralin.backup.server.om.entity.Group omGroup =
            GroupUtil.translateFromApi(group);

        // A null result from the translation means the group could not be matched on this server,
        // so it is reported as an unknown object instead of being passed to remove.
        if (omGroup == null) {
            throw new UnknownObjectFault(
                APIUtil.getLocalizedMessage("Messages.API.the-specified-group-id-does-not-exist-on-this-server", group.getId()));
        }

        try {
            EntityManagerFacade.remove(omGroup);
        } catch (PersistenceException ex) {
            // Persistence errors carry a message key and arguments, which are localized here and
            // wrapped along with the original exception as the cause.
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(ex.getMsgKey(), ex.getVarArgs()), ex);
        }
    }

    /**
     * Retrieves a Group based on the Group ID.
     *
     * @param id This is the Group ID of the Group to retrieve.
     * @return The requested Group.
     * @throws AccessControlFault
     * @throws UnknownObjectFault
     */
    public Group getGroupById(UUID id)
        throws AccessControlFault, UnknownObjectFault {

        checkUserIsSuperUser("Messages.API.you-must-be-a-super-user-to-access-the-group-service");
        // The API id is carried over to the server's own UUID type through its string form.
        com.dalralin.backup.server.om.uuid.UUID uuid = new com.dalralin.backup.server.om.uuid.UUID(id.toString());
        com.dalralin.backup.server.om.entity.Group omGroup =
            (com.dalralin.backup.server.om.entity.Group)
                EntityManagerFacade.find(com.dalralin.backup.server.om.entity.Group.class, uuid);

        if (omGroup == null) {
            throw new UnknownObjectFault(
                APIUtil.getLocalizedMessage("Messages.API.the-specified-group-id-does-not-exist-on-this-server", id));
        }

        return GroupUtil.translateFromOm(omGroup);

    }

    /**
     * Retrieves a List of all Groups on the Backup Server
     *
     * @return The list of Groups.
     * @throws AccessControlFault
     */
    public List<Group> getGroups()
        throws AccessControlFault {

        checkUserIsSuperUser("Messages.API.you-must-be-a-super-user-to-access-the-group-service");
        List<com.dalralin.backup.server.om.entity.Group> omGroups = new ArrayList<com.dalralin.backup.server.om.entity.Group>();

        omGroups.addAll((List<com.dalralin.backup.server.om.entity.Group>)
            EntityManagerFacade.findAll(com.dalralin.backup.server.om.entity.Group.class));

        // This is always a new list, so with no groups stored the caller gets an empty list, not
        // null.
        List<Group> apiGroups = new ArrayList<Group>();

        for (com.dalralin.backup.server.om.entity.Group omGroup : omGroups) {
            apiGroups.add(GroupUtil.translateFromOm(omGroup));
        }

        return apiGroups;

    }

    /**
     * Persists any changes made to a particular Group. This method should be
     * called after any modifications to a Group.
     *
     * @param group The Group to save to the Backup Server.
     * @throws AccessControlFault
     * @throws UnknownObjectFault
     * @throws OperationFailedFault
     */
    public void updateGroup(Group group)
        throws AccessControlFault, UnknownObjectFault, OperationFailedFault {

        checkUserIsSuperUser("Messages.API.you-must-be-a-super-user-to-access-the-group-service");
        com.dalralin.backup.server.om.entity.Group omGroup =
            GroupUtil.translateFromApi(group);

        // validate returns without checking when given null, so running it before the null check
        // still lets a missing group reach the UnknownObjectFault below.
        validate(omGroup);

        if (omGroup == null) {
            throw new UnknownObjectFault(
                APIUtil.getLocalizedMessage("Messages.API.the-specified-group-id-does-not-exist-on-this-server", group.getId()));
        }

        try {
            EntityManagerFacade.merge(omGroup);
        } catch (PersistenceException ex) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(ex.getMsgKey(), ex.getVarArgs()), ex);
        }
    }

    /**
     * Deletes a Group by Group ID.
     *
     * @param id The ID of the Group to delete.
     * @throws AccessControlFault
     * @throws UnknownObjectFault
     * @throws OperationFailedFault
     */
    public void deleteGroupById(UUID id)
        throws AccessControlFault, UnknownObjectFault, OperationFailedFault {

        // This method uses its own access message key, unlike the other group operations.
        checkUserIsSuperUser("Messages.API.you-must-be-a-super-user-to-delete-group");
        com.dalralin.backup.server.om.uuid.UUID uuid = com.dalralin.backup.server.om.uuid.UUID.fromString(id.toString());
        com.dalralin.backup.server.om.entity.Group omGroup = (com.dalralin.backup.server.om.entity.Group)
            EntityManagerFacade.find(com.dalralin.backup.server.om.entity.Group.class, uuid);

        if (omGroup == null) {
            throw new UnknownObjectFault(
                APIUtil.getLocalizedMessage("Messages.API.the-specified-group-id-does-not-exist-on-this-server", id));
        }

        try {
            EntityManagerFacade.remove(omGroup);
        } catch (PersistenceException ex) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(ex.getMsgKey(), ex.getVarArgs()), ex);
        }
    }

    /**
     * Creates a User Group, validates it and persists it to the Backup Server.
     *
     * @param name                   User Group name.
     * @param description            An optional Group description.
     * @param userIDs                Optional IDs of the Users belonging to the Group.
     * @param groupAgentPermissions  Optional Agent permissions of the Group.
     * @return The created Group.
     * @throws AccessControlFault
     * @throws OperationFailedFault
     * @throws UnknownObjectFault
     */
    public Group createGroup(String name, String description, List<UUID> userIDs, List<GroupAgentPermission> groupAgentPermissions)
        throws AccessControlFault, OperationFailedFault, UnknownObjectFault {

        checkUserIsSuperUser("Messages.API.you-must-be-a-super-user-to-access-the-group-service");
        com.dalralin.backup.server.om.entity.Group omGroup = new com.dalralin.backup.server.om.entity.Group();

        try {
            omGroup.setName(name);
            omGroup.setDescription(description);

            /* This logic will take the list of user id's, validate that they exist, and return a list of Users */
            if (userIDs != null && userIDs.size() > 0) {
                // Each id is looked up as a User, and the message key is used for an id that has
                // no match.
                omGroup.setUsers(APIUtil.retrieveObjectListFromIdList(
                    User.class,
                    userIDs,
                    "Messages.API.the-specified-user-id-does-not-exist-on-this-server"
                ));
            }

            /* Translate the API agent permissions for this group */
            if (groupAgentPermissions != null) {
                // The translation receives the group being built, so it must run after omGroup
                // exists. An empty permission list is still translated, while an empty user list
                // is skipped.
                omGroup.setGroupAgentPermissions(AgentUtil.translate(omGroup, groupAgentPermissions));
            }

            // Name and description are checked before persist, so a group that fails validation is
            // never stored.
            validate(omGroup);
            EntityManagerFacade.persist(omGroup);

        } catch (PersistenceException ex) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage(ex.getMsgKey(), ex.getVarArgs()), ex);
        }

        return GroupUtil.translateFromOm(omGroup);

    }

    /**
     * Checks a Group entity's name and description. A null entity passes silently. Any other
     * entity type, or a failed check, becomes an OperationFailedFault.
     */
    @Override
    protected <T extends BaseEntity<?>> void validate(T entity)
        throws OperationFailedFault {

        if ( entity == null ) { return; }

        if ( !(entity instanceof com.dalralin.backup.server.om.entity.Group) ) {
            throw new OperationFailedFault(APIUtil.getLocalizedMessage("Messages.VALIDATION.validator-is-passed-in-object-of-wrong-type"));
        }

        com.dalralin.backup.server.om.entity.Group group = (com.dalralin.backup.server.om.entity.Group)entity;

        try {

            GroupNameValidator.validate(group.getName(), group.getId());
            GroupDescriptionValidator.validate(group.getDescription(), group.getId());

        } catch (ValidationException e) {
            // Only the localized message is kept, and the ValidationException is not attached as
            // the cause.
            throw new OperationFailedFault(e.getLocalizedMessage());
        }
    }

}
