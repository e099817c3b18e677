/*
 * Translates groups between the persistence entity and the POJO form, and keeps the group's two
 * link tables in step with it: user memberships and per-agent permission bitmasks. Write paths
 * convert the POJO's scalar fields into an entity and store it, then create a link row for each
 * referenced agent or user that can be found by id. Merge also deletes existing link rows the POJO
 * no longer lists. Read paths build the scalar POJO with entityToPOJO, then fill its users and
 * permissions from two query helpers. Each method that uses an EntityManager gets it from
 * PersistenceContext.getPc(), calls finished only after its work succeeds and closes the context
 * in finally.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.Group;
import com.dalralin.backup.server.om.entity.GroupUser;
import com.dalralin.backup.server.om.pojo.IPOJO;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class GroupFacade extends BaseOMFacade<Group, UUID, com.dalralin.backup.server.om.pojo.Group, UUID> {
    /**
     * Lazily created by getInstance; the private constructor leaves getInstance as the only way to
     * obtain a GroupFacade.
     */
    private static GroupFacade singleton = null;

    private GroupFacade() {
    }

    /**
     * Synchronized on the class so two concurrent first calls cannot create two instances; later
     * calls return the same object.
     */
    public synchronized static GroupFacade getInstance() {
        try {
            if (singleton == null) {
                singleton = new GroupFacade();
            }
            return singleton;
        } catch (IllegalStateException ex) {
            throw ex;
        }
    }

    /**
     * Parses the textual key with the project's own UUID type, which is the key type declared in
     * the class signature.
     */
    public UUID primaryKeyFromString(String id) {
        return UUID.fromString(id);
    }

    /**
     * Persists a new group with its links. Only the scalar fields go through pojoToEntity. The
     * returned POJO starts with no links and gains one entry per link actually written, so an
     * agent or user id with no stored row is dropped rather than failing the call. Example: a POJO
     * listing three users, one of whose ids has no row, yields a result with two users.
     */
    public synchronized com.dalralin.backup.server.om.pojo.Group persistPOJO(com.dalralin.backup.server.om.pojo.Group pojo) throws PersistenceException {
        PersistenceContext pc = PersistenceContext.getPc();
        try {
            EntityManager em = pc.getEm();
            Group entity = pojoToEntity(pojo);
            // The group is persisted first so the link entities created below reference an
            // instance already known to this EntityManager.
            em.persist(entity);
            com.dalralin.backup.server.om.pojo.Group result = entityToPOJO(entity);
            for (com.dalralin.backup.server.om.pojo.GroupAgentPermission gap : pojo.getGroupAgentPermissions()) {
                // The agent is looked up by id rather than converted from the POJO, so the link
                // points at the stored agent; a missing agent skips that permission.
                Agent agent = em.find(Agent.class, gap.getAgent().getId());
                if (agent == null) {
                    continue;
                }
	            com.dalralin.backup.server.om.entity.GroupAgentPermission agentPermission = new com.dalralin.backup.server.om.entity.GroupAgentPermission(entity, agent);
	            // The bitmask is copied unchanged from the POJO.
	            agentPermission.setPermissionsBitmask(gap.getPermissionsBitmask());
                em.persist(agentPermission);
                result.getGroupAgentPermissions().add(GroupAgentPermissionFacade.getInstance().entityToPOJO(agentPermission));
            }
            for (User user : pojo.getUsers()) {
                // Same rule as for agents: the stored user is looked up by id and a missing one is
                // skipped.
                com.dalralin.backup.server.om.entity.User userEntity = em.find(com.dalralin.backup.server.om.entity.User.class, user.getId());
                if (userEntity == null) {
                    continue;
                }
                GroupUser groupUser = new GroupUser(entity, userEntity);
                em.persist(groupUser);
                // The user entry in the result is built from the stored user entity, not from the
                // supplied POJO.
                result.getUsers().add(UserFacade.getInstance().entityToPOJO(groupUser.getUser()));
            }
            pc.finished();
            return result;
        } finally {
            pc.close();
        }
    }

    /**
     * Persists each group in list order through persistPOJO under an outer context. An exception
     * from any group propagates and the remaining groups are not processed; an empty list returns
     * an empty list.
     */
    public synchronized List<com.dalralin.backup.server.om.pojo.Group> persistAllPOJO(List<com.dalralin.backup.server.om.pojo.Group> objects) throws PersistenceException {
        PersistenceContext pc = PersistenceContext.getPc();
        try {
            List<com.dalralin.backup.server.om.pojo.Group> result = new ArrayList<com.dalralin.backup.server.om.pojo.Group>();
            for (com.dalralin.backup.server.om.pojo.Group pojo : objects) {
                result.add(persistPOJO(pojo));
            }
            pc.finished();
            return result;
        } finally {
            pc.close();
        }
    }

    /**
     * Updates a group and replaces its link rows with those the POJO lists. Scalar fields are
     * merged first. Then, for permissions and for users in turn, the existing rows are fetched,
     * each listed agent or user found by id is merged as a fresh link, and existing rows not among
     * the merged links are removed. If the POJO lists no users, every stored membership row of the
     * group is deleted.
     */
    public synchronized com.dalralin.backup.server.om.pojo.Group mergePOJO(com.dalralin.backup.server.om.pojo.Group pojo) throws PersistenceException {
        PersistenceContext pc = PersistenceContext.getPc();
        try {
            EntityManager em = pc.getEm();
            Group entity = pojoToEntity(pojo);
            em.merge(entity);
            com.dalralin.backup.server.om.pojo.Group result = entityToPOJO(entity);

            List<Object> mergeList = new ArrayList<Object>();
            // Read after the group merge but before any new permission is merged, so removeList
            // holds the rows as they stood before this call.
            List<com.dalralin.backup.server.om.entity.GroupAgentPermission> removeList = getGroupAgentPermissionEntities(entity);
            for (com.dalralin.backup.server.om.pojo.GroupAgentPermission gap : pojo.getGroupAgentPermissions()) {
                Agent agent = em.find(Agent.class, gap.getAgent().getId());
                if (agent == null) {
                    continue;
                }
	            com.dalralin.backup.server.om.entity.GroupAgentPermission agentPermission = new com.dalralin.backup.server.om.entity.GroupAgentPermission(entity, agent);
	            agentPermission.setPermissionsBitmask(gap.getPermissionsBitmask());
                em.merge(agentPermission);
                mergeList.add(agentPermission);
                result.getGroupAgentPermissions().add(GroupAgentPermissionFacade.getInstance().entityToPOJO(agentPermission));
            }
            // No usable permissions supplied means every existing permission row of the group is
            // deleted.
            if (mergeList.isEmpty()) {
                for (com.dalralin.backup.server.om.entity.GroupAgentPermission a : removeList) {
                    // Each row is found again by id through this method's EntityManager before
                    // em.remove, since removeList was loaded by a separate helper call.
                    a = em.find(com.dalralin.backup.server.om.entity.GroupAgentPermission.class, a.getId());
                    em.remove(a);
                }
            } else {
                for (com.dalralin.backup.server.om.entity.GroupAgentPermission a : removeList) {
                    try {
                        // contains compares with equals, so an existing row is kept only when it
                        // equals one of the link objects built above.
                        if (!mergeList.contains(a)) {
                            a = em.find(com.dalralin.backup.server.om.entity.GroupAgentPermission.class, a.getId());
                            em.remove(a);
                        }
                    } catch (javax.persistence.PersistenceException e) {
                        throw e;
                    }
                }
            }
            // Reset so that membership rows are compared only against the user links built below.
            mergeList = new ArrayList<Object>();
            // Loaded before any new membership is merged, so it reflects the stored state before
            // this call.
            List<GroupUser> groupUserRemoveList = getGroupUserEntities(entity);
            for (User user : pojo.getUsers()) {
                com.dalralin.backup.server.om.entity.User userEntity = em.find(com.dalralin.backup.server.om.entity.User.class, user.getId());
                if (userEntity == null) {
                    continue;
                }
                GroupUser groupUser = new GroupUser(entity, userEntity);
                em.merge(groupUser);
                mergeList.add(groupUser);
                result.getUsers().add(UserFacade.getInstance().entityToPOJO(groupUser.getUser()));
            }
            // With no users found, every membership row of the group is deleted.
            if (mergeList.isEmpty()) {
                for (GroupUser groupUser : groupUserRemoveList) {
                    groupUser = em.find(GroupUser.class, groupUser.getId());
                    em.remove(groupUser);
                }
            } else {
                for (GroupUser groupUser : groupUserRemoveList) {
                    try {
                        // As for permissions, a stored membership survives only when it equals one
                        // of the links just merged.
                        if (!mergeList.contains(groupUser)) {
                            groupUser = em.find(GroupUser.class, groupUser.getId());
                            em.remove(groupUser);
                        }
                    } catch (javax.persistence.PersistenceException e) {
	                    throw e;
                    }
                }
            }
            pc.finished();
            return result;
        } finally {
            pc.close();
        }
    }

    /**
     * Merges each group in list order through mergePOJO under an outer context; the first
     * exception stops the loop and propagates.
     */
    public synchronized List<com.dalralin.backup.server.om.pojo.Group> mergeAllPOJO(List<com.dalralin.backup.server.om.pojo.Group> objects) throws PersistenceException {
        PersistenceContext pc = PersistenceContext.getPc();
        try {
            List<com.dalralin.backup.server.om.pojo.Group> result = new ArrayList<com.dalralin.backup.server.om.pojo.Group>();
            for (com.dalralin.backup.server.om.pojo.Group pojo : objects) {
                result.add(mergePOJO(pojo));
            }
            pc.finished();
            return result;
        } finally {
            pc.close();
        }
    }

    /**
     * Deletes a group and everything that refers to it: rows in three tables by native SQL, then
     * membership and permission entities found by JPQL, and finally the group itself. The group is
     * looked up by the argument's id, so only that id needs to be set. The three caught runtime
     * exceptions are wrapped in PersistenceException with the could-not-remove message key.
     */
    public synchronized void remove(Group entity) throws PersistenceException {

        PersistenceContext pc = PersistenceContext.getPc();
        try {
            EntityManager em = pc.getEm();
            Group existingEntity = em.find(Group.class, entity.getId());
            StringBuilder sb = new StringBuilder();
            // this deletes all rows in the reportview_groups join table for this group's id
            sb.append("DELETE FROM ");
            // These tables store the UUID as two numeric columns, so each statement matches both
            // halves; parameters 1 and 2 follow the order of the placeholders, least significant
            // first.
            sb.append("R1DERBYUSER").append(".").append("REPORTVIEW_GROUPS");
            sb.append(" WHERE ").append("VIEWGROUPSIDLEAST").append("=?");
            sb.append(" AND ").append("VIEWGROUPSIDMOST").append("=?");
            Query q = em.createNativeQuery(sb.toString());
            q.setParameter(1, existingEntity.getId().getLeastSignificantBits());
            q.setParameter(2, existingEntity.getId().getMostSignificantBits());
            q.executeUpdate();
            sb = new StringBuilder();
            // same as above, but for recipientgroups table
            sb.append("DELETE FROM ");
            sb.append("R1DERBYUSER").append(".").append("REPORTRECIPIENT_GROUPS");
            sb.append(" WHERE ").append("RECIPIENTGROUPSIDLEAST").append("=?");
            sb.append(" AND ").append("RECIPIENTGROUPSIDMOST").append("=?");
            q = em.createNativeQuery(sb.toString());
            q.setParameter(1, existingEntity.getId().getLeastSignificantBits());
            q.setParameter(2, existingEntity.getId().getMostSignificantBits());
            q.executeUpdate();

	        //delete volumeGroup entities that point to this group
	        sb = new StringBuilder();
	        // same as above, but for VolumeGroups table
	        sb.append("DELETE FROM ");
	        sb.append("R1DERBYUSER").append(".").append("VOLUMEGROUPS");
	        sb.append(" WHERE ").append("GROUPIDLEAST").append("=?");
	        sb.append(" AND ").append("GROUPIDMOST").append("=?");
	        q = em.createNativeQuery(sb.toString());
	        q.setParameter(1, existingEntity.getId().getLeastSignificantBits());
	        q.setParameter(2, existingEntity.getId().getMostSignificantBits());
	        q.executeUpdate();

            // One equality parameter on the group id is shared by both queries, and each query
            // binds it under the parameter's own name.
            QueryParameter qp = new QueryParameter<UUID>("id.group.id", "groupID", existingEntity.getId(), QueryComparisonOperator.EQUAL);
            SelectQueryBuilder sqb = new SelectQueryBuilder(GroupUser.class);
            sqb.addQueryParameter(qp);
            SelectQueryBuilder sqb2 = new SelectQueryBuilder(com.dalralin.backup.server.om.entity.GroupAgentPermission.class);
            sqb2.addQueryParameter(qp);

            Query q1 = em.createQuery(sqb.getQueryText());
            q1.setParameter(qp.getParameterName(), qp.getValue());
            Query q2 = em.createQuery(sqb2.getQueryText());
            q2.setParameter(qp.getParameterName(), qp.getValue());

            // Both lists are read in full before any removal starts.
            List<GroupUser> userList = q1.getResultList();
            List<com.dalralin.backup.server.om.entity.GroupAgentPermission> groupAgentPermissionList = q2.getResultList();

            for (GroupUser _gu : userList) {
                em.remove(_gu);
            }
            for (com.dalralin.backup.server.om.entity.GroupAgentPermission _ga : groupAgentPermissionList) {
                em.remove(_ga);
            }
            // Removed last, after every native and JPQL deletion of rows that reference it.
            em.remove(em.find(Group.class, existingEntity.getId()));
            pc.finished();
        } catch (IllegalStateException ex) {
            throw new PersistenceException(ex, "Errors.OM.could-not-remove-entity");
        } catch (IllegalArgumentException ex) {
            throw new PersistenceException(ex, "Errors.OM.could-not-remove-entity");
        } catch (TransactionRequiredException ex) {
            throw new PersistenceException(ex, "Errors.OM.could-not-remove-entity");
        } finally {
            pc.close();
        }

    }

    /**
     * Merges a group entity directly. Permission rows held by the stored group but absent, by
     * equals, from the argument's permission collection are removed, then the argument is merged
     * and the managed copy returned. Memberships are not touched here. The three caught runtime
     * exceptions become PersistenceException with the could-not-merge key.
     */
    public synchronized Group merge(Group entity) throws PersistenceException {
        PersistenceContext pc = PersistenceContext.getPc();
        try {
            EntityManager em = pc.getEm();
            Group result = null;
            Group existingEntity = em.find(Group.class, entity.getId());
            for (com.dalralin.backup.server.om.entity.GroupAgentPermission gap : existingEntity.getGroupAgentPermissions()) {
                try {
                    if (!entity.getGroupAgentPermissions().contains(gap)) {
                        em.remove(gap);
                    }
                } catch (IllegalStateException ex) {
                    throw ex;
                }
            }
            result = em.merge(entity);
            pc.finished();
            return result;
        } catch (IllegalStateException ex) {
            throw new PersistenceException(ex, "Errors.OM.could-not-merge-entity");
        } catch (IllegalArgumentException ex) {
            throw new PersistenceException(ex, "Errors.OM.could-not-merge-entity");
        } catch (TransactionRequiredException ex) {
            throw new PersistenceException(ex, "Errors.OM.could-not-merge-entity");
        } finally {
            pc.close();
        }

    }

    /**
     * Loads one group with its links. Returns null when no group has that id; otherwise returns
     * the scalar POJO with one user entry per membership row and one permission entry per
     * permission row, each converted by that type's facade.
     */
    public synchronized com.dalralin.backup.server.om.pojo.Group findPOJO(UUID objectID) {
        Group entity = find(objectID);
        try {
            if (entity == null) {
                return null;
            }
        } catch (IllegalStateException exception) {
            throw exception;
        }
        com.dalralin.backup.server.om.pojo.Group pojo = entityToPOJO(entity);
        for (GroupUser groupUser : getGroupUserEntities(entity)) {
            pojo.getUsers().add(UserFacade.getInstance().entityToPOJO(groupUser.getUser()));
        }
        for (com.dalralin.backup.server.om.entity.GroupAgentPermission groupAgentPermission : getGroupAgentPermissionEntities(entity)) {
            pojo.getGroupAgentPermissions().add(GroupAgentPermissionFacade.getInstance().entityToPOJO(groupAgentPermission));
        }
        return pojo;
    }

    /**
     * Pages over group ids, then loads each group fully through findPOJO, so a page of n groups
     * costs one id query plus n group loads. start is the zero-based first row and maxResults the
     * page size: start 20 and maxResults 10 return at most the 21st through 30th ids. The JPQL has
     * no ORDER BY, so page contents follow whatever order the database returns.
     */
    public synchronized List<com.dalralin.backup.server.om.pojo.Group> findAllPOJO(int start, int maxResults) {
        PersistenceContext pc = PersistenceContext.getPc();
        try {
            String jpql = "SELECT x.id FROM Group AS x";
            Query q = pc.getEm().createQuery(jpql);
            q.setFirstResult(start);
            q.setMaxResults(maxResults);
            List<UUID> ids = q.getResultList();
            List<com.dalralin.backup.server.om.pojo.Group> result = new ArrayList<com.dalralin.backup.server.om.pojo.Group>();
            if (ids.isEmpty() == false) {
                for (UUID id : ids) {
                    result.add(findPOJO(id));
                }
            }
            pc.finished();
            return result;
        } finally {
            pc.close();
        }
    }

    /**
     * Copies only description, id, name and owner. Users and permissions stay as the new POJO
     * initialises them and are filled by callers such as findPOJO and persistPOJO. A null entity
     * gives null.
     */
    public com.dalralin.backup.server.om.pojo.Group entityToPOJO(Group entity) {
        try {
            if (entity == null) {
                return null;
            }
        } catch (IllegalStateException ise) {
            throw ise;
        }
        com.dalralin.backup.server.om.pojo.Group pojo = new com.dalralin.backup.server.om.pojo.Group();
        pojo.setDescription(entity.getDescription());
        pojo.setId(entity.getId());
        pojo.setName(entity.getName());
        pojo.setOwner(entity.getOwner());
        return pojo;
    }

    /**
     * Mirror of entityToPOJO: copies the same four scalar fields and no links; null gives null.
     */
    public Group pojoToEntity(com.dalralin.backup.server.om.pojo.Group pojo) {
        try {
            if (pojo == null) {
                return null;
            }
        } catch (IllegalStateException ise) {
            throw ise;
        }
        Group entity = new Group();
        entity.setDescription(pojo.getDescription());
        entity.setId(pojo.getId());
        entity.setName(pojo.getName());
        entity.setOwner(pojo.getOwner());
        return entity;
    }

    /**
     * Untyped entry point: null gives null, and any object that is not a Group POJO raises
     * IllegalArgumentException naming both types. Otherwise it delegates to pojoToEntity.
     */
    public Group pojoObjectToEntity(Object pojoObject) {
        try {
            if (pojoObject == null) {
                return null;
            }
        } catch (IllegalStateException ise) {
            throw ise;
        }
        try {
            if (pojoObject instanceof com.dalralin.backup.server.om.pojo.Group == false) {
                throw new IllegalArgumentException("object:" + pojoObject + " of type:" + pojoObject.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.Group.class.getName());
            }
        } catch (IllegalStateException ise) {
            throw ise;
        }
        return pojoToEntity((com.dalralin.backup.server.om.pojo.Group) pojoObject);
    }

    /**
     * Same contract as pojoObjectToEntity, checking for the Group entity type before delegating to
     * entityToPOJO.
     */
    public IPOJO<?, ?, ?> entityObjectToPOJO(Object entityObject) {
        try {
            if (entityObject == null) {
                return null;
            }
        } catch (IllegalStateException ise) {
            throw ise;
        }
        try {
            if (entityObject instanceof Group == false) {
                throw new IllegalArgumentException("object:" + entityObject + " of type:" + entityObject.getClass().getName() + "; expected type: " + Group.class.getName());
            }
        } catch (IllegalStateException ise) {
            throw ise;
        }
        return entityToPOJO((Group) entityObject);
    }

    /**
     * Class tokens for the entity and POJO types this facade converts between.
     */
    public Class<Group> getEntityClass() {
        return Group.class;
    }

    public Class<com.dalralin.backup.server.om.pojo.Group> getPOJOClass() {
        return com.dalralin.backup.server.om.pojo.Group.class;
    }

    /**
     * Runs a JPQL select over permission rows with one equality parameter on the given group's id,
     * inside its own persistence context; only the entity's id is read.
     */
    protected List<com.dalralin.backup.server.om.entity.GroupAgentPermission> getGroupAgentPermissionEntities(Group entity) {
        PersistenceContext pc = PersistenceContext.getPc();
        try {
            EntityManager em = pc.getEm();
            QueryParameter qp = new QueryParameter<UUID>("id.group.id", "groupID", entity.getId(), QueryComparisonOperator.EQUAL);
            SelectQueryBuilder sqb = new SelectQueryBuilder(com.dalralin.backup.server.om.entity.GroupAgentPermission.class);
            sqb.addQueryParameter(qp);
            Query query = em.createQuery(sqb.getQueryText());
            query.setParameter(qp.getParameterName(), qp.getValue());
            List<com.dalralin.backup.server.om.entity.GroupAgentPermission> results = query.getResultList();
            pc.finished();
            return results;
        } finally {
            pc.close();
        }
    }

    /**
     * Same query shape as getGroupAgentPermissionEntities, applied to membership rows.
     */
    protected List<GroupUser> getGroupUserEntities(Group entity) {
        PersistenceContext pc = PersistenceContext.getPc();
        try {
            EntityManager em = pc.getEm();
            QueryParameter qp = new QueryParameter<UUID>("id.group.id", "groupID", entity.getId(), QueryComparisonOperator.EQUAL);
            SelectQueryBuilder sqb = new SelectQueryBuilder(GroupUser.class);
            sqb.addQueryParameter(qp);
            Query query = em.createQuery(sqb.getQueryText());
            query.setParameter(qp.getParameterName(), qp.getValue());
            List<GroupUser> results = query.getResultList();
            pc.finished();
            return results;
        } finally {
            pc.close();
        }
    }
}
