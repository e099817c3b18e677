/*
 * Persists agents with Hibernate and converts between the entity and POJO forms of an agent. An
 * agent's group and user permissions live in separate AgentGroup and AgentUser link rows, stored
 * as a bitmask and turned back into permission sets when read. Each public operation builds a
 * DAOTransaction, works through its session, commits, and closes in a finally block, so an
 * exception before commit leads to a rollback when the transaction was begun here. Reads go
 * through loadFullDetails, which attaches the permission links to the converted agent.
 */
package com.dalralin.control.dao.hibernate;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.DAO;
import com.dalralin.control.dao.hibernate.entity.AgentGroup;
import com.dalralin.control.dao.hibernate.entity.AgentUser;
import com.dalralin.control.dao.hibernate.entity.DiskSafe;
import com.dalralin.control.dao.hibernate.entity.Group;
import com.dalralin.control.dao.hibernate.entity.OMEntity;
import com.dalralin.control.dao.hibernate.entity.User;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.UserAgentPermission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class AgentDAO implements DAO<Agent, UUID> {
	
	/**
	 * One shared instance created at class load; the private constructor leaves getInstance as the
	 * only way to obtain it.
	 */
	private static AgentDAO instance = new AgentDAO();
	
	private AgentDAO() {
	
	}

	public static AgentDAO getInstance() {
		return instance;
	}

	/**
	 * Copies only the agent's own fields; groups and users are left as the POJO creates them and
	 * are filled by loadFullDetails or saveOrUpdate. A null entity gives null, and owner
	 * permissions are copied only when an owner is present.
	 */
	public static Agent entityToPojo(final com.dalralin.control.dao.hibernate.entity.Agent agent) {
		if(agent == null) {
			return null;
		}
		final Agent returnValue = new Agent(agent.getId());
		returnValue.setDescription(agent.getDescription());
		returnValue.setCdp(CDPDAO.entityToPojo(agent.getCdp()));
		returnValue.setHostname(
				agent.getHostname()
				);
		returnValue.setPortNumber(agent.getPortNumber());
		returnValue.setAgentOSType(agent.getAgentOSType());
		returnValue.setAddOnFlags(agent.getAddOnFlags());
		if(agent.getOwner() != null) {
			returnValue.setOwner(UserDAO.entityToPojo(agent.getOwner()));
			returnValue.setOwnerPermissions(agent.getOwnerPermissions());
		}
		returnValue.setLastKnownAgentVersion(agent.getLastKnownAgentVersion());
		returnValue.setLastKnownDriverVersion(agent.getLastKnownDriverVersion());
		returnValue.setLastKnownOSVersion(agent.getLastKnownOSVersion());
		returnValue.setAgentType(agent.getAgentType());
		returnValue.setVmDescription(agent.getVmDescription());

		return returnValue;
	}

	/**
	 * Mirror of entityToPojo for writing; description and hostname are cut to 255 characters by
	 * HibernateUtil.truncate, other strings are copied as they are.
	 */
	public static com.dalralin.control.dao.hibernate.entity.Agent pojoToEntity(final Agent agent) {
		if(agent == null) {
			return null;
		}
		final com.dalralin.control.dao.hibernate.entity.Agent returnValue = new com.dalralin.control.dao.hibernate.entity.Agent(agent.getId());
		returnValue.setDescription(
				HibernateUtil.truncate(agent.getDescription(), 255)
				);
		returnValue.setCdp(CDPDAO.pojoToEntity(agent.getCdp()));
		returnValue.setHostname(
				HibernateUtil.truncate(agent.getHostname(), 255)
				);
		returnValue.setPortNumber(agent.getPortNumber());		
		returnValue.setAgentOSType(agent.getAgentOSType());
		returnValue.setAddOnFlags(agent.getAddOnFlags());
		if(agent.getOwner() != null) {
			returnValue.setOwner(UserDAO.pojoToEntity(agent.getOwner()));
			returnValue.setOwnerPermissions(agent.getOwnerPermissions());
		}
		returnValue.setLastKnownAgentVersion(agent.getLastKnownAgentVersion());
		returnValue.setLastKnownDriverVersion(agent.getLastKnownDriverVersion());
		returnValue.setLastKnownOSVersion(agent.getLastKnownOSVersion());
		returnValue.setAgentType(agent.getAgentType());
		returnValue.setVmDescription(agent.getVmDescription());

		return returnValue;
	}

	@Override
	public Agent saveOrUpdate(final Agent pojo) throws HibernateException {
		final DAOTransaction daoT = new DAOTransaction();
		try {
			final Session session = daoT.getSession();
			com.dalralin.control.dao.hibernate.entity.Agent entity = pojoToEntity(pojo);
			final List<AgentGroup> groups = new ArrayList<AgentGroup>();
			for(final GroupAgentPermission groupPerm : pojo.getGroups()) {
				final Group group = GroupDAO.pojoToEntity(groupPerm.getGroup());
				groups.add(
						new AgentGroup(
								entity , 
								group , 
								GrantedAgentPermission.getBitmask(groupPerm.getPermissions())
								)
						);
			}
			final List<AgentUser> users = new ArrayList<AgentUser>();
			for(final UserAgentPermission userPerm : pojo.getUsers()) {
				final User user = UserDAO.pojoToEntity(userPerm.getUser());
				users.add(
						new AgentUser(
								entity , 
								user , 
								GrantedAgentPermission.getBitmask(userPerm.getPermissions())
								)
						);
			}
			session.saveOrUpdate(
					entity
					);
			for(final AgentGroup group : groups) {
				session.saveOrUpdate(group);
			}
			List<AgentGroup> existingGroups = session.createQuery(
					"from AgentGroup AS x WHERE x.id.agent = :agent"
					)
					.setParameter(
							"agent", 
							entity
							)
					.list();
			for(AgentGroup ag : existingGroups) {
				// Relies on AgentGroup equality to recognise a stored link as one of the wanted
				// links; a stored link equal to none of them is deleted.
				if(!groups.contains(ag)) {
					session.delete(ag);
				}
			}
			for(final AgentUser user : users) {
				session.saveOrUpdate(user);
			}
			List<AgentUser> existingUsers = session.createQuery(
					"from AgentUser AS x WHERE x.id.agent = :agent"
					)
					.setParameter(
							"agent",
							entity
							)
					.list();
			for(AgentUser au : existingUsers) {
				if(!users.contains(au)) {
					session.delete(au);
				}
			}
			// The result is built from the links just written rather than reread, and each
			// permission gets its own agent POJO made by entityToPojo, which carries no groups or
			// users.
			final Agent returnVal = entityToPojo(entity);
			for(final AgentGroup group : groups) {
				returnVal.getGroups().add(
						new GroupAgentPermission(
								GroupDAO.entityToPojo(group.getGroup()) , 
								entityToPojo(entity) , 
								GrantedAgentPermission.getPermissions(group.getPermissions())
								)
						);
			}
			for(final AgentUser user : users) {
				returnVal.getUsers().add(new UserAgentPermission(
						UserDAO.entityToPojo(user.getUser()) , 
						entityToPojo(entity) , 
						GrantedAgentPermission.getPermissions(user.getPermissions())
						));
			}

			// Commit comes before return; the close in finally then finds nothing to roll back.
			daoT.commit();
			return returnVal;
		} finally {
			daoT.close();
		}
	}

	@Override
	public void remove(final Agent pojo) throws HibernateException {
		final DAOTransaction daoT = new DAOTransaction();
		try {
			final Session session = daoT.getSession();
			com.dalralin.control.dao.hibernate.entity.Agent entity = pojoToEntity(pojo);
			final List<AgentGroup> groups = new ArrayList<AgentGroup>();
			for(final GroupAgentPermission groupPerm : pojo.getGroups()) {
				Group group = GroupDAO.pojoToEntity(groupPerm.getGroup());
				groups.add(
						new AgentGroup(
								entity , 
								group , 
								GrantedAgentPermission.getBitmask(groupPerm.getPermissions())
								)
						);
			}
			final List<AgentUser> users = new ArrayList<AgentUser>();
			for(final UserAgentPermission userPerm : pojo.getUsers()) {
				User user = UserDAO.pojoToEntity(userPerm.getUser());
				users.add(
						new AgentUser(
								entity , 
								user , 
								GrantedAgentPermission.getBitmask(userPerm.getPermissions())
								)
						);
			}
			final List<DiskSafe> diskSafes = session.createQuery(
					"FROM DiskSafe AS x WHERE x.agent = :agent"
					)
					.setParameter(
							"agent", 
							entity
							)
					.list();
			for(DiskSafe diskSafe : diskSafes) {
				diskSafe.setAgent(null);
				session.saveOrUpdate(diskSafe);
			}
			final List<AgentGroup> storedGroups = session.createQuery(
					"from AgentGroup AS x WHERE x.id.agent = :agent"
					)
					.setParameter(
							"agent", 
							entity
							)
					.list();
			for(AgentGroup group : storedGroups) {
				session.delete(group);
			}
			final List<AgentUser> storedUsers = session.createQuery(
					"from AgentUser AS x WHERE x.id.agent = :agent"
					)
					.setParameter(
							"agent", 
							entity
							)
					.list();
			for(AgentUser user : storedUsers) {
				session.delete(user);
			}
			// The entity built by pojoToEntity is not attached to this session; merge returns the
			// session's managed instance, which is what gets deleted.
			entity = (com.dalralin.control.dao.hibernate.entity.Agent) session.merge(entity);
			session.delete(entity);
			daoT.commit();
		} finally {
			daoT.close();
		}
	}

	@Override
	public Agent findById(final UUID id) throws HibernateException {
		final DAOTransaction daoT = new DAOTransaction();
		try {
			final Session session = daoT.getSession();
			final List<?> list = session.createQuery(
					"from Agent AS x WHERE x.id = :id"
					).setParameter(
							"id",
							id
							).list();
			final Iterator<?> iterator = list.iterator();
			final com.dalralin.control.dao.hibernate.entity.Agent entity;
			if(iterator.hasNext()) {
				entity = (com.dalralin.control.dao.hibernate.entity.Agent)iterator.next();
			}else {
				entity = null;
			}
			final Agent agent = entity == null ? null : loadFullDetails(session , entity);
			daoT.commit();
			return agent;
		} finally {
			daoT.close();
		}
	}

	@Override
	public List<Agent> findAll() throws HibernateException {
		final DAOTransaction daoT = new DAOTransaction();
		try {
			final Session session = daoT.getSession();
			final ArrayList<Agent> pojos = new ArrayList<Agent>();
			final List<?> eAgents = session.createQuery("from Agent").list();
			for(final Iterator<?> eAgentIterator = eAgents.iterator() ; eAgentIterator.hasNext() ;) {
				final com.dalralin.control.dao.hibernate.entity.Agent entity = (com.dalralin.control.dao.hibernate.entity.Agent)eAgentIterator.next();
				pojos.add(loadFullDetails(session , entity));
			}
			daoT.commit();
			return pojos;
		} finally {
			daoT.close();
		}
	}

	@Override
	public Agent loadFullDetails(final Session session , final OMEntity<?> omEntity) {
		if(!(omEntity instanceof com.dalralin.control.dao.hibernate.entity.Agent)) {
			throw new IllegalArgumentException("Must load full details for an Agent entity");
		}
		final com.dalralin.control.dao.hibernate.entity.Agent entity = (com.dalralin.control.dao.hibernate.entity.Agent)omEntity;
		final Agent pojo = entityToPojo(entity);
		List<?> list = session.createQuery(
				"SELECT x FROM AgentGroup AS x WHERE x.id.agent = :agent"
				)
				.setParameter(
						"agent", 
						entity
						)
				.list();
		for(final Iterator<?> iterator = list.iterator() ; iterator.hasNext() ;) {
			final AgentGroup group = (AgentGroup)iterator.next();
			pojo.getGroups().add(new GroupAgentPermission(
					GroupDAO.entityToPojo(group.getGroup()) , 
					entityToPojo(entity) , 
					GrantedAgentPermission.getPermissions(group.getPermissions())
					));
		}
		list = session.createQuery(
				"SELECT x FROM AgentUser AS x WHERE x.id.agent = :agent"
				)
				.setParameter(
						"agent", 
						entity
						)
				.list();
		for(final Iterator<?> iterator = list.iterator() ; iterator.hasNext();) {
			final AgentUser user = (AgentUser)iterator.next();
			pojo.getUsers().add(new UserAgentPermission(
					UserDAO.entityToPojo(user.getUser()) , 
					entityToPojo(entity) , 
					GrantedAgentPermission.getPermissions(user.getPermissions())
					));
		}
		return pojo;
	}

	@Override
	public Agent loadShallowDetails(final Session session , final OMEntity<?> omEntity) {
		return loadFullDetails(session, omEntity);
	}
}
