/*
 * Provides group lookups, create/update/delete with the matching volume and agent side effects,
 * name and description validation, and per-user group access checks. Writes go through
 * EntityManagerFacade and are followed by EventFacade notifications and a LoggingFacade activity
 * entry. For control server groups, mergeGroup also records object transactions through
 * TransactionFacade. Several methods ask UserFacade for the stored user, because the group list of
 * super users and power users comes from different places. mergeGroup and deleteGroup read the
 * stored group before writing, so that they can compare the old and new volume and agent links.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.GroupAgentPermission;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.Tuple;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Root;

public class GroupFacade {
    // The max length that a group name can be.
    public static final int MAX_NAME_LENGTH = 255;
    
    // The max length that a group description can be.
    public static final int MAX_DESCRIPTION_LENGTH = 255;
    
    /**
     * Lazily created shared instance; it is only read and written inside the synchronized make().
     */
    private static GroupFacade instance = null;
    
    /**
     * Synchronized so that concurrent first calls cannot each create a separate instance; every
     * later call returns the same object.
     */
    public static synchronized GroupFacade make() {
        if (instance == null) {
            instance = new GroupFacade();
        }
        
        return instance;
    }

    public Group getGroupById(UUID id) {
        return EntityManagerFacade.findPOJO(
                Group.class, 
                id
            );
    }
    
    public List<Group> getAllGroups() {
        return EntityManagerFacade.findAllPOJO(Group.class);
    }
    
    /**
     * Super users get only the groups whose owner is Owner.CDP_SERVER, not every group as in
     * getPermissibleGroups. Power users get the groups on their stored user record. Any other
     * identity gets an empty list.
     */
    public List<Group> getAssignableGroups(final User identity) {
        final List<Group> groups = new ArrayList<Group>();
        
        if (identity.isSuperUser()) {
            // Get all groups owned by the server.
            groups.addAll(getGroupsByOwner(Owner.CDP_SERVER));
        }
        else if (identity.isPowerUser()) {
            // Take from the list retrieved for this identity.
            final User user = UserFacade.make().getUserById(identity.getId());
            // The identity passed in is only used for its id; the group list is read from the user
            // loaded by UserFacade.
            groups.addAll(user.getGroups());
        }
        
        return groups;
    }
    
    /**
     * Any identity that is not a sub-user, not a control panel user and not a power user (for
     * example a super user) falls through to true. A power user needs at least one sub-user and at
     * least one group; if either list is empty the result is false.
     */
    public static boolean canAssignAnyGroups(final User identity) {
        // Sub-Users and control panel users cannot ever be assigned groups. Or share volumes.
        if (identity.isSubUser() || identity.isControlPanelUser()) {
            return false;
        }
        else if (identity.isPowerUser()) { 
            // Power users that have no sub-users or no groups cannot share any volumes either.
            final User user = UserFacade.make().getUserById(identity.getId());
            if (user.getSubUsers().isEmpty() || user.getGroups().isEmpty()) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Same branching as getAssignableGroups, except that super users get every group from
     * getAllGroups regardless of owner.
     */
    public List<Group> getPermissibleGroups(final User identity) {
        final List<Group> groups = new ArrayList<Group>();
        
        if (identity.isSuperUser()) {
            // Get all groups.
            groups.addAll(getAllGroups());
        }
        else if (identity.isPowerUser()) {
            // Take from the list retrieved for this identity.
            final User user = UserFacade.make().getUserById(identity.getId());
            groups.addAll(user.getGroups());
        }
        
        return groups;
    }
    
    /**
     * Super users get the primary keys straight from EntityManagerFacade, so no Group objects are
     * loaded. Power users get the ids of their stored groups, in the order getGroups returns them.
     */
    public List<UUID> getPermissibleGroupIds(final User identity) {
        final List<UUID> groupIds = new ArrayList<UUID>();
        
        if (identity.isSuperUser()) {
            groupIds.addAll(EntityManagerFacade.getPrimaryKeysForPOJO(
                    Group.class
                ));
        }
        else if (identity.isPowerUser()) {
            final User user = UserFacade.make().getUserById(identity.getId());
            
            for (Group group : user.getGroups()) {
                groupIds.add(group.getId());
            }
        }
        
        return groupIds;
    }
    
    /**
     * The group is persisted first so that it exists before any volume refers to it in the merges
     * below. Each volume in the list supplies only its id; the stored volume is reloaded and gets
     * the group added. Any PersistenceException is wrapped in a GroupException. Steps that already
     * succeeded before the failure are not undone here.
     */
    public void createGroup(
        final ActivitySource activitySource, 
        final Group group,
        final List<Volume> volumes
    ) throws GroupException {
        try {
            EntityManagerFacade.persistPOJO(group);
            
            EventFacade.make().fireGroupCreated(group);
            
            // Add this group to the volumes.
            for (Volume volumeForm : volumes) {
                // The stored volume is reloaded by id so that its full group set is updated and
                // merged, not the caller's copy.
                final Volume volume = VolumeFacade.make().getVolumeById(volumeForm.getId());
                
                volume.getGroups().add(group);
                EntityManagerFacade.mergePOJO(volume);
                
                EventFacade.make().fireVolumeUpdated(volume, true);
            }
            
            LoggingFacade.getInstance().log(
                    activitySource, 
                    ActivityType.CREATED, 
                    group
                );
        }
        catch (PersistenceException e) {
            throw new GroupException(e, "Messages.Main.failed-to-persist-group-to-object-model");
        }
    }
    
    /**
     * The original group, its volumes and its permitted agents are read before the merge, because
     * after mergePOJO the stored state matches the new group and the differences can no longer be
     * worked out. If no stored group exists, both original lists stay empty, so every linked
     * volume and agent counts as new.
     */
    public Group mergeGroup(
        final ActivitySource activitySource, 
        Group group,
        final List<Volume> volumes
    ) throws GroupException {
        final Group originalGroup = getGroupById(group.getId());
        
        final List<Volume> originalVolumes = new ArrayList<Volume>();
        final ArrayList<Agent> originalAgents = new ArrayList<Agent>();
        
        // A null originalGroup means the group is not stored yet; the removal and "previously
        // permitted" loops then do nothing.
        if (originalGroup != null) {
            originalVolumes.addAll(VolumeFacade.make().getVolumesForGroup(originalGroup));
            
            for (GroupAgentPermission gap : originalGroup.getGroupAgentPermissions()) {
                originalAgents.add(gap.getAgent());
            }
        }
        
        try {
            group = EntityManagerFacade.mergePOJO(group);
            EventFacade.make().fireGroupUpdated(group);
            
            // Associate the group with these volumes.
            for (Volume volumeForm : volumes) {
                final Volume volume = VolumeFacade.make().getVolumeById(volumeForm.getId());
                
                // Volumes that already hold the group are skipped, so they get no merge, event or
                // transaction.
                if (!volume.getGroups().contains(group)) {
                    volume.getGroups().add(group);
                    EntityManagerFacade.mergePOJO(volume);
                    
                    EventFacade.make().fireVolumeUpdated(volume, true);
                    
                    if (group.isControlServerGroup()) {
                        // Record the volume update.
                        TransactionFacade.getInstance().objectTransaction(
                            "VOL", 
                            volume.getId(), 
                            "U"
                        );
                    }
                }
            }
            
            // Remove this groups association with volumes that are no longer used.
            if (!originalVolumes.isEmpty()) {
                for (Volume volume : originalVolumes) {
                    // Volumes that were linked before but are missing from the new list lose the
                    // group. The removal uses originalGroup, the object that was loaded before the
                    // merge.
                    if (!volumes.contains(volume)) {
                        volume.getGroups().remove(originalGroup);
                        EntityManagerFacade.mergePOJO(volume);
                        EventFacade.make().fireVolumeUpdated(volume, true);
                        
                        // The control server check uses the merged group, so the new group's flag
                        // decides whether the transaction is recorded.
                        if (group.isControlServerGroup()) {
                            TransactionFacade.getInstance().objectTransaction(
                                "VOL", 
                                volume.getId(), 
                                "U"
                            );
                        }
                    }
                }
            }
            
            // Notify any agents newly permitted to this group on the merge.
            //  That they should attempt to do a sync.
            for (GroupAgentPermission gap : group.getGroupAgentPermissions()) {
                // found stays true only when the agent id matches none of the original agents,
                // meaning the permission is new. Example: originally agents {A, B}, now {B, C}; C
                // is notified here, A in the next loop, and B in neither.
                boolean found = true;
                
                // The agent is reloaded by id before its id is compared and it is passed to
                // fireAgentUpdated.
                final Agent agent = AgentFacade.make().getAgentById(gap.getAgent().getId());
                
                for (Agent originalAgent : originalAgents) {
                    if (originalAgent.getId().equals(agent.getId())) {
                        found = false;
                        
                        break;
                    }
                }
                
                if (found) {
                    // Notify the agent to re-sync.
                    EventFacade.make().fireAgentUpdated(agent);
                    
                    if (group.isControlServerGroup()) {
                        // Record the agent update.
                        TransactionFacade.getInstance().objectTransaction(
                            "AGT", 
                            agent.getId(), 
                            "U"
                        );
                    }
                }
            }
            
            // Notify any agents previously permitted to this group on the merge.
            //  That they should attempt to do a sync.
            for (Agent originalAgent : originalAgents) {
                // Reverse check: found stays true when an original agent no longer has any
                // permission on the merged group. In the {A, B} to {B, C} example, only A gets
                // here with found still true.
                boolean found = true;
                
                for (GroupAgentPermission gap : group.getGroupAgentPermissions()) {
                    final Agent agent = AgentFacade.make().getAgentById(gap.getAgent().getId());
                    
                    if (originalAgent.getId().equals(agent.getId())) {
                        found = false;
                        
                        break;
                    }
                }
                
                if (found) {
                    if (group.isControlServerGroup()) {
                        // Record the agent update.
                        TransactionFacade.getInstance().objectTransaction(
                            "AGT", 
                            originalAgent.getId(), 
                            "U"
                        );
                    }
                    
                    // Notify the agent to re-sync.
                    EventFacade.make().fireAgentUpdated(originalAgent);
                }
            }
            
            // The activity is logged only after all volume and agent updates have succeeded; a
            // PersistenceException before this point skips the log.
            LoggingFacade.getInstance().log(
                    activitySource, 
                    ActivityType.UPDATED, 
                    group
                );
        }
        catch (PersistenceException e) {
            throw new GroupException(e, "Messages.Main.failed-to-merge-group", group.getName());
        }
        
        return group;
    }
    
    /**
     * The group is removed from every volume before it is deleted, so no volume refers to the
     * deleted group. If the stored group is not found, the volume list stays empty and removePOJO
     * is still called with the caller's group.
     */
    public void deleteGroup(
        final ActivitySource activitySource, 
        final Group group
    ) throws GroupException {
        final Group originalGroup = getGroupById(group.getId());
        
        final List<Volume> volumes = new ArrayList<Volume>();
        
        if (originalGroup != null) {
            volumes.addAll(VolumeFacade.make().getVolumesForGroup(originalGroup));
        }
        
        try {
            // Dis-associate the group from these volumes.
            if (!volumes.isEmpty()) {
                for (Volume volume : volumes) {
                    volume.getGroups().remove(originalGroup);
                    EntityManagerFacade.mergePOJO(volume);
                    EventFacade.make().fireVolumeUpdated(volume, true);
                }
            }
            
            // Delete the group.
            EntityManagerFacade.removePOJO(group);
            
            // The activity is logged before fireGroupDeleted; a failure in removePOJO skips both.
            LoggingFacade.getInstance().log(
                    activitySource, 
                    ActivityType.DELETED, 
                    group
                );
            
            EventFacade.make().fireGroupDeleted(group);
        }
        catch (PersistenceException e) {
            throw new GroupException(e, "Messages.Main.failed-to-delete-group", group.getName());
        }
    }

    /**
     * Uses an EQUAL comparison on the name property, so only exact matches are returned; the
     * result can be empty or hold several groups.
     */
    public List<Group> getGroupsByName(
        final String name
    ) {
        return EntityManagerFacade.findPOJOByQueryParameter(
            Group.class, 
            new QueryParameter(
                "name", 
                "name", 
                name, 
                QueryComparisonOperator.EQUAL
            )
        );
    }
    
    public List<Group> getGroupsByDescription(
        final String description
    ) {
        return EntityManagerFacade.findPOJOByQueryParameter(
            Group.class, 
            new QueryParameter(
                "description", 
                "description", 
                description, 
                QueryComparisonOperator.EQUAL
            )
        );
    }

    /**
     * Runs the named query getGroupsByOwnerQuery with the owner bound to the "owner" parameter.
     * The unchecked cast assumes that query returns Group rows.
     */
    public List<Group> getGroupsByOwner(final Owner owner) {
        final Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("owner", owner);
        
        return (List<Group>) EntityManagerFacade.findByNamedQuery(
                "getGroupsByOwnerQuery", 
                parameters
            );
    }
    
    /**
     * Delegates with a null id, so the in-use check runs with no existing group id; this overload
     * is meant for a group being created.
     */
    public void validateGroupName(
        final String name, 
        final Owner owner
    ) throws GroupException {
        validateGroupName(
                null, 
                name, 
                owner
            );
    }
    
    /**
     * The checks run in order: blank, then length, then in-use, and the first failure throws.
     * Example: a 256-character name fails the length check and never reaches the database lookup,
     * while a 255-character name passes it. Uniqueness is checked on the name and owner together,
     * so the same name under a different owner is not reported as in use.
     */
    public void validateGroupName(
        final UUID id, 
        final String name, 
        final Owner owner
    ) throws GroupException {
        // A name made only of non-breaking spaces, such as a single U+00A0 character, is rejected
        // by the replace branch even though trim() leaves it unchanged.
        if (name == null || "".equals(name.trim()) || 
            // Non-breaking spaces are not removed by trim(), so treat them as blank too.
            name.replace(
                    String.valueOf((char) 0x00a0), 
                    ""
                ).isEmpty()
        ) {
            throw new GroupException(
                    "Errors.UI.name-cannot-be-empty"
                );
        }
        else if (name.length() > MAX_NAME_LENGTH) {
            throw new GroupException(
                    "Messages.UI.name-must-be-x-characters-or-less", 
                    MAX_NAME_LENGTH
                );
        }
        
        final Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("name", name);
        properties.put("owner", owner);
        
        if (EntityManagerFacade.areObjectPropertiesInUse(
            Group.class, 
            id, 
            properties
        )) {
            throw new GroupException(
                    "Errors.UI.name-is-in-use"
                );
        }
    }
    
    /**
     * Delegates with a null id, in the same way as the matching validateGroupName overload.
     */
    public void validateGroupDescription(
            final String description, 
            final Owner owner
        ) throws GroupException {
            validateGroupDescription(
                    null, 
                    description, 
                    owner
                );
        }
    
    public void validateGroupDescription(
            final UUID id, 
            final String description, 
            final Owner owner
        ) throws GroupException {
            // The early return means blank descriptions also skip the in-use lookup, so any number
            // of groups under one owner may have no description.
            if (description == null || "".equals(description.trim())) {
                // Descriptions are optional.
                return;
            }
            else if (description.length() > MAX_DESCRIPTION_LENGTH) {
                throw new GroupException(
                        "Messages.UI.description-must-be-x-characters-or-less", 
                        MAX_DESCRIPTION_LENGTH
                    );
            }
            
            // Like names, descriptions must be unique per owner: the in-use check is made on the
            // description and owner pair.
            final Map<String, Object> properties = new HashMap<String, Object>();
            properties.put("description", description);
            properties.put("owner", owner);
            
            if (EntityManagerFacade.areObjectPropertiesInUse(
                Group.class, 
                id, 
                properties
            )) {
                throw new GroupException(
                        "Errors.UI.description-is-in-use"
                    );
            }
        }

    /**
     * Returns one container per matching group: its id, its name, and a flag that is true when the
     * owner is Owner.CONTROL_SERVER. Ids that match no stored group just produce no entry, so the
     * set can be smaller than the input.
     */
    public Set<ImmutableUUIDStringBooleanContainer> getGroupNames(
        final Set<UUID> groupIds
    ) {
        final Set<ImmutableUUIDStringBooleanContainer> groupNames = new HashSet<ImmutableUUIDStringBooleanContainer>();
        
        // A null or empty id set returns an empty set before a persistence context is opened, so
        // no query with an empty IN list is ever built.
        if (groupIds == null || groupIds.isEmpty()) {
            return groupNames;
        }

        // The context is closed in the finally block whether or not the query succeeds; finished()
        // is only reached on the success path.
        final PersistenceContext pc = PersistenceContext.getPc();
        try {
            final EntityManager em = pc.getEm();
            
            final CriteriaBuilder builder = em.getCriteriaBuilder();
            final CriteriaQuery<Tuple> criteriaQuery = builder.createTupleQuery();
            
            // The query runs on the entity class rather than the pojo Group, which is why the
            // fully qualified name is used.
            final Root<com.dalralin.backup.server.om.entity.Group> 
                root = criteriaQuery.from(com.dalralin.backup.server.om.entity.Group.class);
            
            // Build the select for the properties we want to retrieve.
            final Path<UUID> idPath = root.<UUID>get("id");
            // The path objects are kept so that each tuple value can be read back by the same
            // path, instead of by position.
            final Path<String> namePath = root.<String>get("name");
            final Path<Owner> ownerPath = root.<Owner>get("owner");
            
            criteriaQuery.select(
                    builder.tuple(
                        idPath, 
                        namePath, 
                        ownerPath
                    )
                );
            
            // Build the where clause.
            final CriteriaBuilder.In<UUID> possibleValues = builder.in(root.<UUID> get("id"));
            
            // Each requested id becomes one value of the IN clause on the id column.
            for (UUID id : groupIds) {
                possibleValues.value(id);   
            }
            
            criteriaQuery.where(possibleValues);
            
            final Query query = em.createQuery(criteriaQuery);
            
            final List<Tuple> tuples = (List<Tuple>) query.getResultList();

            for (final Tuple tuple : tuples) {
                // A HashSet is used, so results arrive in no fixed order.
                groupNames.add(new ImmutableUUIDStringBooleanContainer(
                        tuple.get(idPath),
                        tuple.get(namePath),
                        Owner.CONTROL_SERVER.equals(tuple.get(ownerPath))
                    ));
            }
            
            pc.finished();
            
            return groupNames;
        }
        finally {
            pc.close();
        }
    }
    
    /**
     * The feature checks run before the empty-collection check, so a user who fails them gets an
     * error even when no groups are passed. Access is denied when the advanced edition check
     * succeeds, and also when the groups-enabled check fails.
     */
    public void checkGroupAccess(
        final User user,
        final Collection<Group> groups
    ) throws GroupException {
        /**
         * Check if the API supports this.
         */
        if (CDPServerFacade.make().userHasFeatureAccess(
            user,
            CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK
        )) {
            throw new GroupException(
                    "Messages.API.the-groups-api-is-unavailable-in-advanced-edition"
                );
        }
        
        /**
         * Check if groups are enabled.
         */
        if (!CDPServerFacade.make().userHasFeatureAccess(
                user,
                CDPFeatureCheck.GROUPS_ENABLED_CHECK
        )) {
            throw new GroupException(
                    "Messages.UI.groups-are-disabled-in-the-current-product-configuration"
                );
        }
        
        // If no groups were being checked then we really don't need to check anything.
        if (groups == null || groups.isEmpty()) {
            return;
        }
        // The permissible list is loaded once and reused for every group in the loop.
        final List<Group> permissibleGroups = getPermissibleGroups(
                user
            );
        
        for (final Group groupSearch : groups) {
            // Each group is looked up by the caller's id, so a group that does not exist is
            // reported by id before any permission check.
            final Group group = getGroupById(groupSearch.getId());
            
            if (group == null) {
                throw new GroupException(
                        "Messages.API.the-specified-group-id-does-not-exist-on-this-server",
                        groupSearch.getId()
                    );
            }
            
            // The first group the user is not permitted to use throws, and the groups after it are
            // not checked.
            if (!permissibleGroups.contains(group)) {
                throw new GroupException(
                        "Messages.API.you-do-not-have-access-to-the-specified-group-id",
                        group.getId()
                    );
            }
        }
    }
}
