/*
 * Converts users between the Hibernate User entity and the User pojo and stores them along with
 * their volume, group, agent, administrator and sub-user links. Static helpers work inside a
 * Session the caller owns. The DAO instance methods each open a DAOTransaction, commit it only
 * after all work succeeds, and close it in a finally block, so a failure closes without
 * committing. saveOrUpdate and remove first turn the pojo and its association lists into entities
 * and then write them in that single session. The find methods query entities and pass each one to
 * loadFullDetails, which rebuilds the pojo with its associations, while loadShallowDetails fills
 * in only association counts.
 */
package com.dalralin.control.dao.hibernate;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.DAO;
import com.dalralin.control.dao.hibernate.entity.Agent;
import com.dalralin.control.dao.hibernate.entity.AgentUser;
import com.dalralin.control.dao.hibernate.entity.Group;
import com.dalralin.control.dao.hibernate.entity.GroupUser;
import com.dalralin.control.dao.hibernate.entity.OMEntity;
import com.dalralin.control.dao.hibernate.entity.SubUserAdmin;
import com.dalralin.control.dao.hibernate.entity.TaskInstance;
import com.dalralin.control.dao.hibernate.entity.TaskInstanceData;
import com.dalralin.control.dao.hibernate.entity.Volume;
import com.dalralin.control.dao.hibernate.entity.VolumeUser;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.ReportingTaskInstance;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.type.StandardBasicTypes;

public class UserDAO implements DAO<User, UUID>
{
	/**
	 * Created eagerly when the class loads, and the private constructor means no other instance
	 * can be made, so getInstance always returns this object.
	 */
	protected static final UserDAO		instance	= new UserDAO();

	private UserDAO()
	{
		// empty
	}

	public static UserDAO getInstance()
	{
		return instance;
	}

	/**
	 * Saves or updates the entity within the caller's session and returns the same object it was
	 * given, so the caller decides when to flush and commit.
	 */
	public static com.dalralin.control.dao.hibernate.entity.User saveOrUpdate(Session hibernateSession, com.dalralin.control.dao.hibernate.entity.User entityObj) throws HibernateException
	{
		hibernateSession.saveOrUpdate(entityObj);
		return entityObj;
	}

	public static void delete(Session session, UUID id) throws HibernateException
	{
		// Builds a User entity carrying only the id and deletes it, so no row needs to be loaded
		// first; the join rows that point at this user are not touched here.
		session.delete(new com.dalralin.control.dao.hibernate.entity.User(id));
	}

	public static User getByUserName(Session hibernateSession, String username) throws HibernateException, IllegalStateException
	{
		// The username is bound as a parameter. Every match is fetched so that duplicates can be
		// found.
		List<?> list = hibernateSession.createQuery("from User AS x where x.userName = :username ").setParameter("username", username).list();
		Iterator<?> iterator = list.iterator();
		// With no match the entity is null, and entityToPojo then returns null, so an unknown
		// username gives null rather than an exception.
		com.dalralin.control.dao.hibernate.entity.User user = iterator.hasNext() ? (com.dalralin.control.dao.hibernate.entity.User) iterator.next() : null;
		// A second row means the username is not unique, and this raises IllegalStateException
		// instead of picking one row at random.
		if (iterator.hasNext())
		{
			throw new IllegalStateException("Multiple users have the same UUID!");
		}
		return entityToPojo(user);
	}

	protected static long getMaxUserRecID(Session adminApplicationSession)
	{
		String sqlString = "select max(u.RECID) as recId from USERS AS u";
		SQLQuery aQuery = adminApplicationSession.createSQLQuery(sqlString);
		aQuery.addScalar("recId", StandardBasicTypes.LONG);
		Long result = (Long) aQuery.uniqueResult();
		// max() over an empty USERS table returns SQL NULL, which comes back as a null Long and is
		// turned into 0 here. For example, with rows 3, 7 and 12 the result is 12.
		return result == null ? 0L : result;
	}

	protected static int getUnassignedSubUsersCount(Session adminApplicationSession, Collection<String> excludeUserNames, String searchType, String searchValue)
	{
		String sqlString = "select count(u.USERNAME) as usercount from USERS AS u where u.USERTYPE='SUB_USER' and u.USERIDLEAST+u.USERIDMOST not in (select SUBUSERIDLEAST+SUBUSERIDMOST from SUBUSERADMIN)";
		// A sub-user counts as unassigned when no SUBUSERADMIN row matches both halves of its id,
		// USERIDLEAST and USERIDMOST. This is the same filter getUnassignedSubUsers uses, so the
		// count matches the number of rows available for paging.
		sqlString = "select distinct(count(u.USERNAME)) as usercount from USERS AS u where u.USERTYPE='SUB_USER' and not exists (select SUBUSERIDLEAST, SUBUSERIDMOST from SUBUSERADMIN where SUBUSERIDLEAST = u.USERIDLEAST and SUBUSERIDMOST = u.USERIDMOST)";
		// The NOT IN clause and its binding below both depend on this same test. This keeps the
		// named parameter from being bound without a placeholder in the SQL, and keeps an empty
		// collection from producing an empty IN list.
		if (excludeUserNames != null && !excludeUserNames.isEmpty())
		{
			sqlString += " and u.USERNAME NOT IN (:excludeUserNames)";
		}
		if (searchType != null && searchValue != null)
		{
			// searchType is pasted into the SQL text as the column expression and is not bound, so
			// it must name a column in USERS. searchValue is bound and used as a LIKE pattern, so
			// the caller adds any wildcards.
			sqlString += " and " + searchType + " like :searchValue";
		}
		SQLQuery aQuery = adminApplicationSession.createSQLQuery(sqlString);
		if (excludeUserNames != null && !excludeUserNames.isEmpty())
		{
			aQuery.setParameterList("excludeUserNames", excludeUserNames);
		}
		if (searchType != null && searchValue != null)
		{
			aQuery.setParameter("searchValue", searchValue);
		}
		aQuery.addScalar("usercount", StandardBasicTypes.INTEGER);
		// A count query always returns exactly one row, so uniqueResult is never null here and
		// unboxing the Integer to int is well defined.
		return (Integer) aQuery.uniqueResult();
	}

	/**
	 * Returns one page of sub-users that have no administrator, with the same exclusion and search
	 * filters as getUnassignedSubUsersCount, plus ordering and paging.
	 */
	protected static List<User> getUnassignedSubUsers(Session adminApplicationSession, int startRec, int numberOfRows, Collection<String> excludeUserNames, String searchType, String searchValue, String orderBy, boolean descendingFlag)
	{
		List<User> pojoUsers = new ArrayList<User>();
		String sqlString = "select u.* from USERS AS u where u.USERTYPE='SUB_USER' and u.USERIDLEAST+u.USERIDMOST not in (select SUBUSERIDLEAST+SUBUSERIDMOST from SUBUSERADMIN)";
		sqlString = "select u.* from USERS AS u where u.USERTYPE='SUB_USER' and not exists (select SUBUSERIDLEAST, SUBUSERIDMOST from SUBUSERADMIN where SUBUSERIDLEAST = u.USERIDLEAST and SUBUSERIDMOST = u.USERIDMOST)";
		if (excludeUserNames != null && !excludeUserNames.isEmpty())
		{
			sqlString += " and USERNAME NOT IN (:excludeUserNames)";
		}
		if (searchType != null && searchValue != null)
		{
			sqlString += " and " + searchType + " like :searchValue";
		}
		// orderBy is also pasted in as text and falls back to username, ascending unless
		// descendingFlag is set. A stable ordering is what makes the offset paging below give
		// consistent pages.
		sqlString += " order by " + (orderBy != null ? orderBy : "username");
		if (descendingFlag == true)
		{
			sqlString += " desc";
		}
		// addEntity maps each u.* row onto the User entity, so the list below holds entities and
		// not Object arrays.
		SQLQuery aQuery = adminApplicationSession.createSQLQuery(sqlString).addEntity(com.dalralin.control.dao.hibernate.entity.User.class);
		if (excludeUserNames != null && !excludeUserNames.isEmpty())
		{
			aQuery.setParameterList("excludeUserNames", excludeUserNames);
		}
		if (searchType != null && searchValue != null)
		{
			aQuery.setParameter("searchValue", searchValue);
		}
		aQuery.setMaxResults(numberOfRows);
		// startRec is a zero-based row offset and numberOfRows is the page size. For example,
		// startRec 20 with numberOfRows 10 returns rows 21 to 30 of the ordered result.
		aQuery.setFirstResult(startRec);
		List<?> subUserList = aQuery.list();
		for (com.dalralin.control.dao.hibernate.entity.User aUser : (List<com.dalralin.control.dao.hibernate.entity.User>) subUserList)
		{
			User pojoUser = entityToPojo(aUser);
			pojoUsers.add(pojoUser);
		}
		return pojoUsers;
	}

	/**
	 * Copies only the scalar fields, including the password value as stored. The pojo's group,
	 * volume, agent, administrator and sub-user lists are left unfilled. A null entity gives a
	 * null pojo, so lookups that find nothing can return this directly.
	 */
	public static User entityToPojo(com.dalralin.control.dao.hibernate.entity.User user)
	{
		if (user == null)
		{
			return null;
		}
		User returnValue = new User(user.getId());
		returnValue.setRecId(user.getRecId());
		returnValue.setEnabled(user.isEnabled());
		returnValue.setUsername(user.getUsername());
		returnValue.setPassword(user.getPassword());
		returnValue.setName(user.getName());
		returnValue.setEmailAddress(user.getEmailAddress());
		returnValue.setUserType(user.getUserType());
		return returnValue;
	}

	/**
	 * The mirror of entityToPojo: it builds a new entity from the pojo's id and scalar fields and
	 * ignores every association list.
	 */
	public static com.dalralin.control.dao.hibernate.entity.User pojoToEntity(User user)
	{
		if (user == null)
		{
			return null;
		}
		com.dalralin.control.dao.hibernate.entity.User returnValue = new com.dalralin.control.dao.hibernate.entity.User(user.getId());
		returnValue.setRecId(user.getRecId());
		returnValue.setEnabled(user.isEnabled());
		returnValue.setUsername(user.getUsername());
		returnValue.setPassword(user.getPassword());
		returnValue.setName(user.getName());
		returnValue.setEmailAddress(user.getEmailAddress());
		returnValue.setUserType(user.getUserType());
		return returnValue;
	}

	@Override
	public User saveOrUpdate(User pojo) throws HibernateException
	{
		// Owns the session for this call; the finally block closes it whether or not commit was
		// reached.
		DAOTransaction daoT = new DAOTransaction();
		try
		{
			Session session = daoT.getSession();
			// Convert the POJO values into entity values
			List<Group> groups = new ArrayList<Group>();
			// Every association list on the pojo is iterated, so all five getters must return
			// non-null collections.
			for (com.dalralin.control.dao.pojo.Group group : pojo.getGroups())
			{
				groups.add(GroupDAO.pojoToEntity(group));
			}
			List<Volume> volumes = new ArrayList<Volume>();
			for (com.dalralin.control.dao.pojo.Volume volume : pojo.getVolumes())
			{
				volumes.add(VolumeDAO.pojoToEntity(volume));
			}
			List<AgentUser> agents = new ArrayList<AgentUser>();
			// The entity is created before the agent links because each AgentUser refers to this
			// entity object.
			com.dalralin.control.dao.hibernate.entity.User entity = pojoToEntity(pojo);
			for (UserAgentPermission agent : pojo.getAgents())
			{
				agents.add(new AgentUser(AgentDAO.pojoToEntity(agent.getAgent()), entity, GrantedAgentPermission.getBitmask(agent.getPermissions())));
			}
			List<com.dalralin.control.dao.hibernate.entity.User> admins = new ArrayList<com.dalralin.control.dao.hibernate.entity.User>();
			for (User admin : pojo.getAdministrators())
			{
				admins.add(pojoToEntity(admin));
			}
			List<com.dalralin.control.dao.hibernate.entity.User> subUsers = new ArrayList<com.dalralin.control.dao.hibernate.entity.User>();
			for (User subUser : pojo.getSubUsers())
			{
				subUsers.add(pojoToEntity(subUser));
			}
			// Saved entities
			session.saveOrUpdate(entity);
			// The user row is written first because every join row saved after this refers to it.
			for (Volume volume : volumes)
			{
				session.saveOrUpdate(new VolumeUser(volume, entity));
			}
			// This runs after the new links are saved, so the query returns both old and new rows.
			// Any row whose volume is not in the pojo's list is deleted, which leaves the stored
			// links exactly equal to that list. An empty list therefore removes every link.
			List<VolumeUser> existingVols = session.createQuery("from VolumeUser AS x WHERE x.id.user = :user").setParameter("user", entity).list();
			for (VolumeUser vu : existingVols)
			{
				if (!volumes.contains(vu.getVolume()))
				{
					session.delete(vu);
				}
			}
			for (Group group : groups)
			{
				session.saveOrUpdate(new GroupUser(group, entity));
			}
			// Uses the same save-then-prune approach as volumes. Membership is decided by the
			// Group entity's contains/equals.
			List<GroupUser> existingGroups = session.createQuery("from GroupUser AS x WHERE x.id.user = :user").setParameter("user", entity).list();
			for (GroupUser gu : existingGroups)
			{
				if (!groups.contains(gu.getGroup()))
				{
					session.delete(gu);
				}
			}
			for (AgentUser agent : agents)
			{
				session.saveOrUpdate(agent);
			}
			// Here the whole AgentUser objects are compared, so whether a stored row survives
			// depends on AgentUser equality, not on the agent alone.
			List<AgentUser> existingAgents = session.createQuery("SELECT x FROM AgentUser AS x WHERE x.id.user = :user").setParameter("user", entity).list();
			for (AgentUser ag : existingAgents)
			{
				if (!agents.contains(ag))
				{
					session.delete(ag);
				}
			}
			for (com.dalralin.control.dao.hibernate.entity.User admin : admins)
			{
				session.saveOrUpdate(new SubUserAdmin(entity, admin));
			}
			// In SubUserAdmin this user is the sub-user when it is the first constructor argument.
			// The prune therefore runs only on rows where x.id.subUser is this user, leaving rows
			// where it is the admin alone.
			List<SubUserAdmin> existingAdmins = session.createQuery("from SubUserAdmin AS x WHERE x.id.subUser = :subUser").setParameter("subUser", entity).list();
			for (SubUserAdmin ua : existingAdmins)
			{
				if (!admins.contains(ua.getAdmin()))
				{
					session.delete(ua);
				}
			}
			for (com.dalralin.control.dao.hibernate.entity.User subUser : subUsers)
			{
				session.saveOrUpdate(new SubUserAdmin(subUser, entity));
			}
			// This is the reverse direction: rows where this user is the admin. Its sub-user list
			// is synchronised without touching the administrators handled just above.
			List<SubUserAdmin> existingSubUsers = session.createQuery("from SubUserAdmin AS x WHERE x.id.admin = :admin").setParameter("admin", entity).list();
			for (SubUserAdmin ua : existingSubUsers)
			{
				if (!subUsers.contains(ua.getSubUser()))
				{
					session.delete(ua);
				}
			}
			// Convert from entities back to pojos
			User returnVal = entityToPojo(entity);
			for (Group group : groups)
			{
				returnVal.getGroups().add(GroupDAO.entityToPojo(group));
			}
			for (AgentUser agent : agents)
			{
				returnVal.getAgents().add(new UserAgentPermission(returnVal, AgentDAO.entityToPojo(agent.getAgent()), GrantedAgentPermission.getPermissions(agent.getPermissions())));
			}
			for (Volume volume : volumes)
			{
				returnVal.getVolumes().add(VolumeDAO.entityToPojo(volume));
			}
			for (com.dalralin.control.dao.hibernate.entity.User admin : admins)
			{
				returnVal.getAdministrators().add(UserDAO.entityToPojo(admin));
			}
			for (com.dalralin.control.dao.hibernate.entity.User subUser : subUsers)
			{
				returnVal.getSubUsers().add(UserDAO.entityToPojo(subUser));
			}
			// Commit happens only after the whole return value is built. An exception anywhere
			// above goes straight to close without committing.
			daoT.commit();
			return returnVal;
		}
		finally
		{
			daoT.close();
		}
	}

	@Override
	public void remove(User pojoUser) throws HibernateException
	{
		DAOTransaction daoT = new DAOTransaction();
		try
		{
			Session session = daoT.getSession();
			// Get List of Reports Owned by this User
			List<TaskInstance> reportingTaskInstance = new ArrayList<TaskInstance>();
			List<TaskInstanceData> taskInstanceDataEntity = new ArrayList<TaskInstanceData>();
			// Reports to be deleted
			for (ReportingTaskInstance ua : TaskInstanceDAO.getTaskInstanceByOwner(pojoUser))
			{
				reportingTaskInstance.add(TaskInstanceDAO.pojoToEntity(ua));
				// Collect the report's task instance data for deletion
				for (com.dalralin.control.dao.pojo.TaskInstanceData taskInstanceDataPojo : TaskInstanceDataDAO.findAllByTaskInstance(ua))
				{
					taskInstanceDataEntity.add(TaskInstanceDataDAO.pojoToEntity(taskInstanceDataPojo));
				}
			}
			// Only Update List
			List<TaskInstance> reportingTaskInstanceUpdate = new ArrayList<TaskInstance>();
			for (ReportingTaskInstance tmp : TaskInstanceDAO.getAllReports())
			{
				boolean changed = false;
				// Owned reports are skipped here because they are deleted outright. For the other
				// reports, the user is removed from the recipient and view lists, and a report is
				// queued for update only when one of those lists actually changed.
				if (tmp.getReportOwner().equals(pojoUser) == false)
				{
					if (tmp.getRecipientUsers().contains(pojoUser))
					{
						tmp.getRecipientUsers().remove(pojoUser);
						changed = true;
					}
					if (tmp.getViewUsers().contains(pojoUser))
					{
						tmp.getViewUsers().remove(pojoUser);
						changed = true;
					}
					if (changed)
					{
						reportingTaskInstanceUpdate.add(TaskInstanceDAO.pojoToEntity(tmp));
					}
				}
			}
			// Join rows are deleted only for the associations listed in the pojo. A pojo from
			// loadShallowDetails, which adds nothing to these lists, would therefore leave its
			// link rows in place.
			com.dalralin.control.dao.hibernate.entity.User entity = pojoToEntity(pojoUser);
			// Convert the user's associations into entities
			List<Volume> volumes = new ArrayList<Volume>();
			for (com.dalralin.control.dao.pojo.Volume volume : pojoUser.getVolumes())
			{
				volumes.add(VolumeDAO.pojoToEntity(volume));
			}
			List<Group> groups = new ArrayList<Group>();
			for (com.dalralin.control.dao.pojo.Group group : pojoUser.getGroups())
			{
				groups.add(GroupDAO.pojoToEntity(group));
			}
			List<AgentUser> agents = new ArrayList<AgentUser>();
			for (UserAgentPermission agent : pojoUser.getAgents())
			{
				agents.add(new AgentUser(AgentDAO.pojoToEntity(agent.getAgent()), entity, GrantedAgentPermission.getBitmask(agent.getPermissions())));
			}
			List<com.dalralin.control.dao.hibernate.entity.User> admins = new ArrayList<com.dalralin.control.dao.hibernate.entity.User>();
			for (User admin : pojoUser.getAdministrators())
			{
				admins.add(pojoToEntity(admin));
			}
			List<com.dalralin.control.dao.hibernate.entity.User> subUsers = new ArrayList<com.dalralin.control.dao.hibernate.entity.User>();
			for (User subUser : pojoUser.getSubUsers())
			{
				subUsers.add(pojoToEntity(subUser));
			}
			// Agents are looked up by owner id rather than taken from the pojo's agent list,
			// because ownership is a separate link from AgentUser permission rows.
			List<Agent> ownedAgents = session.createQuery("SELECT x FROM Agent AS x WHERE x.owner.id = :ownerId").setParameter("ownerId", entity.getId()).list();
			// Delete order is crucial here...
			// ----
			// first update any Report Tasks where the user may be listed
			// but not the owner.
			for (TaskInstance ua : reportingTaskInstanceUpdate)
			{
				session.saveOrUpdate(ua);
			}
			// Second delete the reports that the user owns.
			for (TaskInstance ua : reportingTaskInstance)
			{
				session.delete(ua);
			}
			// Task instance data is deleted after the TaskInstance rows it was collected from.
			for (TaskInstanceData tID : taskInstanceDataEntity)
			{
				session.delete(tID);
			}
			// Now delete all other references
			for (Volume volume : volumes)
			{
				// Each link is deleted by building a new join object from the two ends instead of
				// loading the stored row.
				session.delete(new VolumeUser(volume, entity));
			}
			for (Group group : groups)
			{
				session.delete(new GroupUser(group, entity));
			}
			for (AgentUser agent : agents)
			{
				session.delete(agent);
			}
			for (com.dalralin.control.dao.hibernate.entity.User admin : admins)
			{
				session.delete(new SubUserAdmin(entity, admin));
			}
			for (com.dalralin.control.dao.hibernate.entity.User subUser : subUsers)
			{
				session.delete(new SubUserAdmin(subUser, entity));
			}
			// Owned agents are kept. Their owner is cleared and owner permissions set to 0, then
			// they are merged back, so they stop referring to the user before the user row goes.
			for (Agent agent : ownedAgents)
			{
				agent.setOwner(null);
				agent.setOwnerPermissions(0);
				session.merge(agent);
			}
			// Removes this user's UserDataDAO data ahead of the user row itself.
			UserDataDAO.removeAll(entity);
			// Finally delete the User entity
			session.delete(entity);
			daoT.commit();
		}
		finally
		{
			daoT.close();
		}
	}

	/**
	 * Looks the user up by its numeric record id and returns the full details, or null when
	 * nothing matches.
	 */
	public User findUserByRecId(long recID) throws HibernateException
	{
		DAOTransaction daoT = new DAOTransaction();
		try
		{
			Session session = daoT.getSession();
			List<?> list = session.createQuery("from User AS x WHERE x.recId = :recId").setParameter("recId", recID).list();
			Iterator<?> iterator = list.iterator();
			// Only the first match is used. Unlike getByUserName, a duplicate recId is not
			// reported.
			com.dalralin.control.dao.hibernate.entity.User entity = iterator.hasNext() ? (com.dalralin.control.dao.hibernate.entity.User) iterator.next() : null;
			// loadFullDetails runs inside the open session, so its association queries run before
			// commit and close.
			User returnVal = entity == null ? null : loadFullDetails(session, entity);
			daoT.commit();
			return returnVal;
		}
		finally
		{
			daoT.close();
		}
	}

	@Override
	public User findById(UUID id) throws HibernateException
	{
		DAOTransaction daoT = new DAOTransaction();
		try
		{
			Session session = daoT.getSession();
			// Returns null for an unknown id. A found user comes back with all five association
			// lists filled.
			List<?> list = session.createQuery("from User AS x WHERE x.id = :id").setParameter("id", id).list();
			Iterator<?> iterator = list.iterator();
			com.dalralin.control.dao.hibernate.entity.User entity = iterator.hasNext() ? (com.dalralin.control.dao.hibernate.entity.User) iterator.next() : null;
			User returnVal = entity == null ? null : loadFullDetails(session, entity);
			daoT.commit();
			return returnVal;
		}
		finally
		{
			daoT.close();
		}
	}

	@Override
	public List<User> findAll() throws HibernateException
	{
		DAOTransaction daoT = new DAOTransaction();
		try
		{
			Session session = daoT.getSession();
			ArrayList<User> pojos = new ArrayList<User>();
			List<?> entities = session.createQuery("from User").list();
			for (Iterator<?> entityIterator = entities.iterator(); entityIterator.hasNext();)
			{
				com.dalralin.control.dao.hibernate.entity.User entity = (com.dalralin.control.dao.hibernate.entity.User) entityIterator.next();
				// Each user costs five association queries through loadFullDetails, so the number
				// of queries grows with the number of users.
				User pojo = loadFullDetails(session, entity);
				pojos.add(pojo);
			}
			daoT.commit();
			return pojos;
		}
		finally
		{
			daoT.close();
		}
	}

	@Override
	public User loadShallowDetails(Session session, OMEntity<?> omEntity)
	{
		if (!(omEntity instanceof com.dalralin.control.dao.hibernate.entity.User))
		{
			throw new IllegalArgumentException("Must load full details for a User entity");
		}
		com.dalralin.control.dao.hibernate.entity.User entity = (com.dalralin.control.dao.hibernate.entity.User) omEntity;
		User pojo = entityToPojo(entity);
		// Now get the counts for the associations
		String sqlString = "select count(vu.VOLUMEIDLEAST+vu.VOLUMEIDMOST) as volumeCount from VOLUMEUSER as vu, USERS AS u where vu.USERIDLEAST=u.USERIDLEAST and vu.USERIDMOST=u.USERIDMOST and u.RECID = ?";
		SQLQuery aQuery = session.createSQLQuery(sqlString);
		aQuery.setLong(0, pojo.getRecId());
		aQuery.addScalar("volumeCount", StandardBasicTypes.INTEGER);
		Integer result = (Integer) aQuery.uniqueResult();
		pojo.setVolumeCount(result);
		sqlString = "select count(gu.GROUPIDLEAST+gu.GROUPIDMOST) as groupCount from GROUPUSER as gu, USERS AS u where gu.USERIDLEAST=u.USERIDLEAST and gu.USERIDMOST=u.USERIDMOST and u.RECID = ?";
		aQuery = session.createSQLQuery(sqlString);
		aQuery.setLong(0, pojo.getRecId());
		aQuery.addScalar("groupCount", StandardBasicTypes.INTEGER);
		result = (Integer) aQuery.uniqueResult();
		pojo.setGroupCount(result);
		sqlString = "select count(au.AGENTIDLEAST+au.AGENTIDMOST) as agentCount from AGENTUSER as au, USERS AS u where au.USERIDLEAST=u.USERIDLEAST and au.USERIDMOST=u.USERIDMOST and u.RECID = ?";
		aQuery = session.createSQLQuery(sqlString);
		aQuery.setLong(0, pojo.getRecId());
		aQuery.addScalar("agentCount", StandardBasicTypes.INTEGER);
		result = (Integer) aQuery.uniqueResult();
		pojo.setAgentCount(result);
		// Administrators are counted from rows where this user is the sub-user; the next query
		// counts sub-users from rows where it is the admin.
		sqlString = "select count(su.ADMINIDLEAST+su.ADMINIDMOST) as adminCount from SUBUSERADMIN as su, USERS AS u where su.SUBUSERIDLEAST=u.USERIDLEAST and su.SUBUSERIDMOST=u.USERIDMOST and u.RECID = ?";
		aQuery = session.createSQLQuery(sqlString);
		aQuery.setLong(0, pojo.getRecId());
		aQuery.addScalar("adminCount", StandardBasicTypes.INTEGER);
		result = (Integer) aQuery.uniqueResult();
		pojo.setAdministratorCount(result);
		sqlString = "select count(su.SUBUSERIDLEAST+su.SUBUSERIDMOST) as subUserCount from SUBUSERADMIN as su, USERS AS u where su.ADMINIDLEAST=u.USERIDLEAST and su.ADMINIDMOST=u.USERIDMOST and u.RECID = ?";
		aQuery = session.createSQLQuery(sqlString);
		aQuery.setLong(0, pojo.getRecId());
		aQuery.addScalar("subUserCount", StandardBasicTypes.INTEGER);
		result = (Integer) aQuery.uniqueResult();
		pojo.setSubUserCount(result);
		pojo.setShallow(true);
		return pojo;
	}

	@Override
	public User loadFullDetails(Session session, OMEntity<?> omEntity)
	{
		if (!(omEntity instanceof com.dalralin.control.dao.hibernate.entity.User))
		{
			throw new IllegalArgumentException("Must load full details for a User entity");
		}
		com.dalralin.control.dao.hibernate.entity.User entity = (com.dalralin.control.dao.hibernate.entity.User) omEntity;
		User pojo = entityToPojo(entity);
		// Now get all the entities for the associations
		List<?> list = session.createQuery("SELECT x.id.volume FROM VolumeUser AS x WHERE x.id.user = :user").setParameter("user", entity).list();
		Iterator<?> iterator;
		iterator = list.iterator();
		ArrayList<Volume> volumes = new ArrayList<Volume>();
		for (iterator = list.iterator(); iterator.hasNext();)
			volumes.add((Volume) iterator.next());
		for (Volume v: volumes)
			pojo.getVolumes().add(VolumeDAO.entityToPojo(v));
		list = session.createQuery("SELECT x.id.group FROM GroupUser AS x WHERE x.id.user = :user").setParameter("user", entity).list();
		ArrayList<Group> groups = new ArrayList<Group>();
		for (iterator = list.iterator(); iterator.hasNext();)
			groups.add((Group) iterator.next());
		for (Group g : groups)
			pojo.getGroups().add(GroupDAO.entityToPojo(g));
		// Whole AgentUser rows are read so that each link's permission bitmask can be decoded back
		// into a permission collection on the pojo.
		list = session.createQuery("SELECT x FROM AgentUser AS x WHERE x.id.user = :user").setParameter("user", entity).list();
		for (iterator = list.iterator(); iterator.hasNext();)
		{
			AgentUser agent = (AgentUser) iterator.next();
			pojo.getAgents().add(new UserAgentPermission(pojo, AgentDAO.entityToPojo(agent.getAgent()), GrantedAgentPermission.getPermissions(agent.getPermissions())));
		}
		list = session.createQuery("SELECT x.id.admin FROM SubUserAdmin AS x WHERE x.id.subUser = :subUser").setParameter("subUser", entity).list();
		ArrayList<com.dalralin.control.dao.hibernate.entity.User> admins = new ArrayList<com.dalralin.control.dao.hibernate.entity.User>();
		for (iterator = list.iterator(); iterator.hasNext();)
			admins.add((com.dalralin.control.dao.hibernate.entity.User) iterator.next());
		for (com.dalralin.control.dao.hibernate.entity.User admin : admins)
			pojo.getAdministrators().add(UserDAO.entityToPojo(admin));
		list = session.createQuery("SELECT x.id.subUser FROM SubUserAdmin AS x WHERE x.id.admin = :admin").setParameter("admin", entity).list();
		ArrayList<com.dalralin.control.dao.hibernate.entity.User> subUsers = new ArrayList<com.dalralin.control.dao.hibernate.entity.User>();
		for (iterator = list.iterator(); iterator.hasNext();)
			subUsers.add((com.dalralin.control.dao.hibernate.entity.User) iterator.next());
		for (com.dalralin.control.dao.hibernate.entity.User subUser : subUsers)
			pojo.getSubUsers().add(UserDAO.entityToPojo(subUser));
		// Marked as full so that callers such as remove can rely on the association lists.
		pojo.setShallow(false);
		return pojo;
	}

	/**
	 * Returns the agents this user holds at least one of the given permissions on. A super user
	 * gets every agent.
	 */
	public List<com.dalralin.control.dao.pojo.Agent> getAgentsWithPermissions(Session session, User user, Collection<GrantedAgentPermission> permissions)
	{
		if (user.isSuperUser())
		{
			return AgentDAO.getInstance().findAll();
		}
		int permBits = GrantedAgentPermission.getBitmask(permissions);
		// A link matches when its stored bits share any bit with the requested mask, or when bit 1
		// is set. For example, mask 4 matches stored 5 (shares 4) and stored 1 (bit 1) but not
		// stored 2.
		Query query = session.createQuery("SELECT x.id.agent FROM AgentUser AS x WHERE x.id.user = :user AND (BITAND(x.permissions, :bitmask) > 0 OR BITAND(x.permissions, 1) > 0)");
		// The user is matched by an entity rebuilt from the pojo, not by one loaded in this
		// session.
		query.setParameter("user", pojoToEntity(user));
		query.setParameter("bitmask", permBits);
		List<com.dalralin.control.dao.pojo.Agent> agents = new ArrayList<com.dalralin.control.dao.pojo.Agent>();
		for (Agent entity : (List<Agent>) query.list())
		{
			agents.add(AgentDAO.entityToPojo(entity));
		}
		return agents;
	}

	/**
	 * Applies the same permission filter as getAgentsWithPermissions but returns only agent ids,
	 * so no Agent pojos are built.
	 */
	public List<UUID> getAgentIDsWithPermissions(Session session, User user, Collection<GrantedAgentPermission> permissions)
	{
		if (user.isSuperUser())
		{
			return new HibernateDAO().findAllIDs(com.dalralin.control.dao.pojo.Agent.class);
		}
		int permBits = GrantedAgentPermission.getBitmask(permissions);
		Query query = session.createQuery("SELECT x.id.agent.id FROM AgentUser AS x WHERE x.id.user = :user AND (BITAND(x.permissions, :bitmask) > 0 OR BITAND(x.permissions, 1) > 0)");
		query.setParameter("user", pojoToEntity(user));
		query.setParameter("bitmask", permBits);
		// The HQL selects agent ids, so the raw list holds UUID values and is returned without
		// conversion.
		return query.list();
	}

	/**
	 * Converts each entity in iteration order; a null element becomes a null entry, because
	 * entityToPojo returns null.
	 */
	protected static List<User> entityUserToPojoListConverter(Collection<com.dalralin.control.dao.hibernate.entity.User> entityUserList)
	{
		List<User> pojoUserList = new ArrayList<User>();
		for (com.dalralin.control.dao.hibernate.entity.User tmpUser : entityUserList)
		{
			pojoUserList.add(UserDAO.entityToPojo(tmpUser));
		}
		return pojoUserList;
	}

	/**
	 * The reverse of entityUserToPojoListConverter. It produces new, detached entity objects that
	 * carry scalar fields only.
	 */
	protected static List<com.dalralin.control.dao.hibernate.entity.User> pojoUserToEntityListConverter(Collection<User> pojoUserList)
	{
		List<com.dalralin.control.dao.hibernate.entity.User> entityUserList = new ArrayList<com.dalralin.control.dao.hibernate.entity.User>();
		for (User tmpUser : pojoUserList)
		{
			entityUserList.add(pojoToEntity(tmpUser));
		}
		return entityUserList;
	}
}
