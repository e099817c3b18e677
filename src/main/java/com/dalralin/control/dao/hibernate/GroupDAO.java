/*
 * Maps groups between the plain Group objects used by callers and their Hibernate entities, and
 * stores them with their links to agents, volumes and users. The public methods saveOrUpdate,
 * remove, findById and findAll each open their own DAOTransaction, commit on success and close it
 * in a finally block. loadFullDetails and the permission queries instead run in a session the
 * caller supplies. Group links live in three join entities, AgentGroup, GroupVolume and GroupUser,
 * each keyed by group, and reading a full group takes one query per link type.
 */
package com.dalralin.control.dao.hibernate;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.DAO;
import com.dalralin.control.dao.hibernate.entity.AgentGroup;
import com.dalralin.control.dao.hibernate.entity.GroupUser;
import com.dalralin.control.dao.hibernate.entity.GroupVolume;
import com.dalralin.control.dao.hibernate.entity.OMEntity;
import com.dalralin.control.dao.hibernate.entity.TaskInstance;
import com.dalralin.control.dao.hibernate.entity.User;
import com.dalralin.control.dao.hibernate.entity.Volume;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.ReportingTaskInstance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class GroupDAO implements DAO<Group, UUID> {
	
	/**
	 * Created eagerly when the class loads; the private constructor means getInstance is the only
	 * way to obtain a GroupDAO.
	 */
	private static GroupDAO instance = new GroupDAO();
	
	private GroupDAO() {}
	
	public static GroupDAO getInstance() {
		return instance;
	}
	

	/**
	 * Copies only id, name and description; the agent, volume and user collections of the result
	 * are left as the Group constructor sets them, so callers that need links go through
	 * loadFullDetails. A null entity gives null.
	 */
	public static Group entityToPojo(com.dalralin.control.dao.hibernate.entity.Group group) {
	if (group == null) return null;
		Group returnValue = new Group(group.getId());
		returnValue.setName(group.getName());
		returnValue.setDescription(group.getDescription());
		return returnValue;
	}

	/**
	 * Mirror of entityToPojo: only id, name and description reach the entity, and null gives null.
	 */
	public static com.dalralin.control.dao.hibernate.entity.Group pojoToEntity(Group group) {
		if (group == null) return null;
		com.dalralin.control.dao.hibernate.entity.Group returnValue = new com.dalralin.control.dao.hibernate.entity.Group(group.getId());
		returnValue.setName(group.getName());
		returnValue.setDescription(group.getDescription());
		return returnValue;
	}

	/**
	 * Writes the group and makes its stored links match the pojo. Each agent, volume and user link
	 * in the pojo is saved, then every stored link for the group that is not in the new lists is
	 * deleted. The returned Group is built from the converted lists rather than reread from the
	 * database.
	 */
	@Override
	public Group saveOrUpdate(Group pojo) throws HibernateException {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			
			com.dalralin.control.dao.hibernate.entity.Group entity = pojoToEntity(pojo);
			
			//Convert agents
			List<AgentGroup> agents = new ArrayList<AgentGroup>();
			// Permissions are packed into one int bitmask per agent link via
			// GrantedAgentPermission.getBitmask.
			for(GroupAgentPermission agent : pojo.getAgents()) {
				agents.add(
						new AgentGroup(
								AgentDAO.pojoToEntity(agent.getAgent()),
								entity,
								GrantedAgentPermission.getBitmask(agent.getPermissions()))
						);
			}
			
			//Convert volumes
			List<Volume> volumes = new ArrayList<Volume>();
			for(com.dalralin.control.dao.pojo.Volume volume : pojo.getVolumes()) {
				volumes.add(VolumeDAO.pojoToEntity(volume));
			}
			
			//Convert users
			List<User> users = new ArrayList<User>();
			for(com.dalralin.control.dao.pojo.User user : pojo.getUsers()) {
				users.add(UserDAO.pojoToEntity(user));
			}
			
			//Save
			session.saveOrUpdate(entity);

			// The group row is saved before its links, which reference it as part of their id.
			for(AgentGroup agent : agents) session.saveOrUpdate(agent);
			
			List<AgentGroup> existingAgents =
					session.createQuery("SELECT x FROM AgentGroup AS x WHERE x.id.group = :group")
					.setParameter("group", entity)
					.list();
			for(AgentGroup ag : existingAgents) {
				// contains relies on AgentGroup equality, so a stored link survives only if it
				// equals one just built; an agent left out of pojo.getAgents() loses its link
				// here.
				if (!agents.contains(ag)) {
					session.delete(ag);
				}
			}
			
			for(Volume volume : volumes) {
				session.saveOrUpdate(new GroupVolume(entity,volume));
			}
			
			List<GroupVolume> existingVols =
					session.createQuery("SELECT x FROM GroupVolume AS x WHERE x.id.group = :group")
					.setParameter("group", entity)
					.list();
			for(GroupVolume gv : existingVols) {
				// Here the stored link's volume, not the GroupVolume itself, is compared against
				// the converted Volume entities.
				if (!volumes.contains(gv.getVolume())) {
					session.delete(gv);
				}
			}

			for(User user : users) {
				session.saveOrUpdate(new GroupUser(entity, user));
			}
			
			List<GroupUser> existingUsers =
					session.createQuery("from GroupUser AS x WHERE x.id.group = :group")
					.setParameter("group", entity)
					.list();
			for(GroupUser gu : existingUsers) {
				// Same pruning for users, comparing each stored link's User with the converted
				// list.
				if (!users.contains(gu.getUser())) {
					session.delete(gu);
				}
			}
			

			//Save complete, now convert to pojo and return
			Group returnVal = entityToPojo(entity);
			// Permissions are decoded from the bitmask just built, so the result shows what the
			// int round trip kept.
			for(AgentGroup agent : agents) {
				returnVal.getAgents().add(new GroupAgentPermission(
						returnVal,
						AgentDAO.entityToPojo(agent.getAgent()),
						GrantedAgentPermission.getPermissions(agent.getPermissions().intValue())));
			}
			for(Volume volume : volumes) returnVal.getVolumes().add(VolumeDAO.entityToPojo(volume));
			for(User user : users) returnVal.getUsers().add(UserDAO.entityToPojo(user));
			
			
			// Commit happens only after the result is built; an exception anywhere above skips it,
			// and the finally block just closes the transaction.
			daoT.commit();
			return returnVal;
		} finally {
			daoT.close();
		}
	}

	/**
	 * Deletes the group after detaching it from what points at it. Each report from
	 * TaskInstanceDAO.getAllReports is checked for the group in its recipient and view groups,
	 * relying on Group equality, and only changed reports are converted and saved.
	 */
	@Override
	public void remove(Group pojo) {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();

			//Remove the group from reports that reference it
			List<TaskInstance> reportingTaskInstanceUpdate = new ArrayList<TaskInstance>();
			for(ReportingTaskInstance tmp : TaskInstanceDAO.getAllReports()) {
				boolean changed = false;
				if (tmp.getReceipentGroups().contains(pojo)) {
					tmp.getReceipentGroups().remove(pojo);
					changed = true;
				}
				if (tmp.getViewGroups().contains(pojo)) {
					tmp.getViewGroups().remove(pojo);
					changed = true;
				}
				if (changed) reportingTaskInstanceUpdate.add(TaskInstanceDAO.pojoToEntity(tmp));
			}
			
			com.dalralin.control.dao.hibernate.entity.Group entity = pojoToEntity(pojo);
			
			//Convert volumes
			List<Volume> volumes = new ArrayList<Volume>();
			for(com.dalralin.control.dao.pojo.Volume volume : pojo.getVolumes()) {
				volumes.add(VolumeDAO.pojoToEntity(volume));
			}

			//Convert users
			List<User> users = new ArrayList<User>();
			for(com.dalralin.control.dao.pojo.User user : pojo.getUsers()) {
				users.add(UserDAO.pojoToEntity(user));
			}
			
			//Convert agents
			List<AgentGroup> agents = new ArrayList<AgentGroup>();
			for(GroupAgentPermission agent : pojo.getAgents()) {
				agents.add(
						new AgentGroup(
								AgentDAO.pojoToEntity(agent.getAgent()),
								entity,
								GrantedAgentPermission.getBitmask(agent.getPermissions())
								)
						);
			}
			
			// Report updates and link deletions run before the group row is deleted, so nothing
			// written here still refers to the group when it goes.
			for(TaskInstance ua : reportingTaskInstanceUpdate) session.saveOrUpdate(ua);
			
			// Only links listed in the pojo are deleted, each by building a new link object from
			// the group entity and the converted target.
			for(Volume volume : volumes) session.delete(new GroupVolume(entity,volume));
			
			for(User user : users) session.delete(new GroupUser(entity, user));
			
			for(AgentGroup agent : agents) session.delete(agent);
			
			session.delete(entity);
			
			daoT.commit();
		} finally {
			daoT.close();
		}
		
	}

	/**
	 * Returns null when no group has the id; otherwise the first match, loaded with all its links.
	 */
	@Override
	public Group findById(UUID id) {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();

			Iterator<?> results = session
					.createQuery("from Group AS x WHERE x.id = :id")
					.setParameter("id", id)
					.list().iterator();
			com.dalralin.control.dao.hibernate.entity.Group entity = results.hasNext()
					? (com.dalralin.control.dao.hibernate.entity.Group) results.next() : null;
			
			Group group;
			if (entity == null) group = null;
			else group = loadFullDetails(session, entity);
			daoT.commit();
			
			return group;
		} finally {
			daoT.close();
		}
	}

	/**
	 * Every group is loaded with full details, so each one costs three further queries in the same
	 * transaction.
	 */
	@Override
	public List<Group> findAll() {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			
			ArrayList<Group> pojos = new ArrayList<Group>();
			for(Object result : session.createQuery("from Group").list()) {
				com.dalralin.control.dao.hibernate.entity.Group entity = (com.dalralin.control.dao.hibernate.entity.Group) result;
				pojos.add(loadFullDetails(session, entity));
			}

			daoT.commit();
			
			return pojos;
		} finally {
			daoT.close();
		}	
	}

	/**
	 * Builds a Group from an entity in the caller's session, filling volumes, users and agent
	 * permissions with one query each. Passing any entity that is not a Group throws
	 * IllegalArgumentException.
	 */
	@Override
	public Group loadFullDetails(Session session, OMEntity<?> omEntity) {
		if (!(omEntity instanceof com.dalralin.control.dao.hibernate.entity.Group)) throw new IllegalArgumentException("Must load full details for a Group entity");
		com.dalralin.control.dao.hibernate.entity.Group entity = (com.dalralin.control.dao.hibernate.entity.Group)omEntity;
		
		Group pojo = entityToPojo(entity);
		
		// Selects the volume side of each GroupVolume row, so the list holds Volume entities
		// directly.
		List<?> list = session.createQuery("SELECT x.id.volume FROM GroupVolume AS x WHERE x.id.group = :group").setParameter("group", entity).list();
		Iterator<?> iterator;
		ArrayList<Volume> volumes = new ArrayList<Volume>();
		for(iterator = list.iterator(); iterator.hasNext();) volumes.add((Volume) iterator.next());
		for(Volume volume : volumes) pojo.getVolumes().add(VolumeDAO.entityToPojo(volume));

		list = session.createQuery("SELECT x.id.user FROM GroupUser AS x WHERE x.id.group = :group").setParameter("group", entity).list();
		ArrayList<User> users = new ArrayList<User>();
		for(iterator = list.iterator(); iterator.hasNext();) users.add((User) iterator.next());
		for(User user : users) pojo.getUsers().add(UserDAO.entityToPojo(user));
		
		
		list = session.createQuery("SELECT x FROM AgentGroup AS x WHERE x.id.group = :group").setParameter("group", entity).list();
		for(iterator = list.iterator(); iterator.hasNext();) {
			AgentGroup agent = (AgentGroup) iterator.next();
			pojo.getAgents().add(
					new GroupAgentPermission(
							pojo,
							AgentDAO.entityToPojo(agent.getAgent()),
							GrantedAgentPermission.getPermissions(agent.getPermissions().intValue())
							)
					);
		}
		
		return pojo;
	}

	/**
	 * Shallow loading does the same three link queries as full loading.
	 */
	@Override
	public Group loadShallowDetails(Session session, OMEntity<?> omEntity) {
		return loadFullDetails(session, omEntity);
	}
	
	/**
	 * Finds agents linked to the group whose stored bitmask shares a bit with the requested
	 * permissions, or has the lowest bit set. Example: a request packing to mask 4 matches stored
	 * 6 (6 AND 4 = 4) and stored 1 (lowest bit), but not stored 2. Runs in the caller's session
	 * without its own transaction.
	 */
	public List<Agent> getAgentsWithPermissions(Session session, Group group, Collection<GrantedAgentPermission> permissions) {
		int permBits = GrantedAgentPermission.getBitmask(permissions);
		Query query = session.createQuery("SELECT x.id.agent FROM AgentGroup AS x WHERE x.id.group = :group AND (BITAND(x.permissions, :bitmask) > 0 OR BITAND(x.permissions, 1) > 0)");
		query.setParameter("group", pojoToEntity(group));
		query.setParameter("bitmask", permBits);
		List<Agent> agents = new ArrayList<Agent>();
		for(com.dalralin.control.dao.hibernate.entity.Agent entity : (List<com.dalralin.control.dao.hibernate.entity.Agent>) query.list()) {
			agents.add(AgentDAO.entityToPojo(entity));
		}
		return agents;
	}
	
	/**
	 * Same filter as getAgentsWithPermissions, but returns the agent ids straight from the query
	 * without converting anything.
	 */
	public List<UUID> getAgentIDsWithPermissions(Session session, Group group, Collection<GrantedAgentPermission> permissions) {
		int permBits = GrantedAgentPermission.getBitmask(permissions);
		Query query = session.createQuery("SELECT x.agent.id FROM AgentGroup AS x WHERE x.id.group = :group AND (BITAND(x.permissions, :bitmask) > 0 OR BITAND(x.permissions, 1) > 0)");
		query.setParameter("group", pojoToEntity(group));
		query.setParameter("bitmask", permBits);
		return query.list();
	}
	
	/**
	 * Converts element by element with pojoToEntity, so a null group in the input becomes a null
	 * entry in the result.
	 */
	protected static List<com.dalralin.control.dao.hibernate.entity.Group> pojoGroupToEntityListConverter(Collection<Group> pojoGroupList) {
		List<com.dalralin.control.dao.hibernate.entity.Group> entityGroupList = new ArrayList<com.dalralin.control.dao.hibernate.entity.Group>();
		for(Group tmpGroup : pojoGroupList) {
			entityGroupList.add(GroupDAO.pojoToEntity(tmpGroup));
		}
		return entityGroupList;
	}
	
	/**
	 * Reverse of pojoGroupToEntityListConverter; each result holds only id, name and description.
	 */
	protected static List<Group> entityGroupToPojoListConverter(Collection<com.dalralin.control.dao.hibernate.entity.Group> entityGroupList) {
		List<Group> pojoUserList = new ArrayList<Group>();
		for(com.dalralin.control.dao.hibernate.entity.Group tmpGroup : entityGroupList) {
			pojoUserList.add(GroupDAO.entityToPojo(tmpGroup));
		}
		return pojoUserList;
	}

}
