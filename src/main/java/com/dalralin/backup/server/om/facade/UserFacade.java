/*
 * Maps the backup server's users between their POJO form and JPA entities, and keeps each user's
 * link rows in step with the POJO: agent permissions, group memberships, and
 * sub-user/administrator pairings. Each write follows the same pattern: it gets a context from
 * PersistenceContext.getPc() and works through its EntityManager. It calls finished() only after
 * every step has returned normally, and close() in a finally block. The data-carrying variants
 * call the plain persist or merge inside that same pattern. Reads rebuild a full POJO from the
 * user entity plus three helper queries. Removal deletes dependent rows before the user row, and
 * one shared instance comes from getInstance().
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.GroupUser;
import com.dalralin.backup.server.om.entity.SubUserAdmin;
import com.dalralin.backup.server.om.entity.TaskInstance;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.IPOJO;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.om.pojo.UserData;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class UserFacade extends BaseOMFacade<User, UUID, com.dalralin.backup.server.om.pojo.User, UUID>{
	/**
	 * Lazily created shared instance; getInstance() is synchronized, so concurrent first calls
	 * create only one.
	 */
	private static UserFacade singleton = null;
	/**
	 * Each native delete below matches a user whose id is split over two columns, with the least
	 * significant 64 bits bound as parameter 1 and the most significant as parameter 2, as
	 * remove() binds them.
	 */
	private static final String DELETE_REPORTVIEW_USERS_QUERY = "DELETE FROM R1DERBYUSER.REPORTVIEW_USERS WHERE VIEWUSERSIDLEAST=? AND VIEWUSERSIDMOST=?";
	private static final String DELETE_REPORTRECIPIENT_USERS_QUERY = "DELETE FROM R1DERBYUSER.REPORTRECIPIENT_USERS WHERE RECIPIENTUSERSIDLEAST=? AND RECIPIENTUSERSIDMOST=?";
	private static final String DELETE_VOLUMEUSERS_QUERY = "DELETE FROM R1DERBYUSER.VOLUMEUSERS WHERE USERIDLEAST=? AND USERIDMOST=?";
	private static final String DELETE_CREDENTIAL_BY_OWENR_QUERY = "DELETE FROM R1DERBYUSER.CREDENTIALS WHERE OWNERIDLEAST=? AND OWNERIDMOST=?";
	/**
	 * Private so that instances come only from getInstance().
	 */
	private UserFacade()
	{}
	
	public synchronized static UserFacade getInstance()
	{
		
			if(singleton == null)
				singleton = new UserFacade();
		
		return singleton;
	}

	/**
	 * Turns a string key, as handed to the base facade, into this facade's UUID key type.
	 */
	@Override
	public UUID primaryKeyFromString(String id) {
		return UUID.fromString(id);
	}

	/**
	 * Persists a new user, then one link row for each referenced agent, group, administrator and
	 * sub-user. A reference whose target is not found by id is skipped rather than failing the
	 * call. The returned POJO holds only the links actually written. Example: two permissions
	 * whose agents exist plus one whose agent is gone yield a result with two permissions.
	 */
	@Override
	public synchronized com.dalralin.backup.server.om.pojo.User persistPOJO(com.dalralin.backup.server.om.pojo.User pojo)
			throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		
		try{
			com.dalralin.backup.server.om.pojo.User resultPojo;
			EntityManager em = pc.getEm();
			//Persist the user
			User user = pojoToEntity(pojo);
			// Persisted before any link row, because each link entity is built around this user
			// instance.
			em.persist(user);
			// Conversion copies scalar fields only and leaves the lists empty; the loops below
			// fill them with what was stored.
			resultPojo = entityToPOJO(user);
			//Persist the permissions
			for(UserAgentPermission pojoPerm:pojo.getUserAgentPermissions())
			{
				// Looked up by id so the link refers to a managed Agent; a null result means the
				// agent does not exist and the permission is dropped.
				Agent agent = em.find(Agent.class, pojoPerm.getAgent().getId());
				if(agent != null)
				{
				
					com.dalralin.backup.server.om.entity.UserAgentPermission entityPerm =
						new com.dalralin.backup.server.om.entity.UserAgentPermission(user,agent);
					entityPerm.setPermissionsBitmask(pojoPerm.getPermissionsBitmask());
					em.persist(entityPerm);
					resultPojo.getUserAgentPermissions().add(UserAgentPermissionFacade.getInstance().entityToPOJO(entityPerm));
				}
					
			}
			//Add the user to the groups
			for(Group group:pojo.getGroups())
			{
				com.dalralin.backup.server.om.entity.Group groupEntity = em.find(com.dalralin.backup.server.om.entity.Group.class,group.getId());
				if(groupEntity != null)
				{
					// GroupUser takes the group first and the user second.
					GroupUser subUserAdminEntity = new GroupUser(groupEntity,user);
					em.persist(subUserAdminEntity);
					resultPojo.getGroups().add(GroupFacade.getInstance().entityToPOJO(subUserAdminEntity.getGroup()));
				}
			}
			
			//Persist the subUserAdmin Relationships
			for(com.dalralin.backup.server.om.pojo.User pojoAdmin: pojo.getAdministrators())
			{
				User admin = em.find(User.class, pojoAdmin.getId());
				if(admin != null)
				{
					// SubUserAdmin takes the sub-user first and the admin second, so here the new
					// user becomes a sub-user of each listed administrator.
					SubUserAdmin subUserAdminEntity = new SubUserAdmin(user,admin);
					em.persist(subUserAdminEntity);
					resultPojo.getAdministrators().add(this.entityToPOJO(subUserAdminEntity.getAdmin()));
				}
			}
			
			for(com.dalralin.backup.server.om.pojo.User pojoSubUser: pojo.getSubUsers())
			{
				User subUser = em.find(User.class,pojoSubUser.getId());
				if(subUser != null)
				{
					// The arguments are reversed from the administrator loop: the new user is the
					// admin and each listed user is its sub-user.
					SubUserAdmin subUserAdminEntity = new SubUserAdmin(subUser,user);
					em.persist(subUserAdminEntity);
					resultPojo.getSubUsers().add(this.entityToPOJO(subUserAdminEntity.getSubUser()));
				}
			}
			// Reached only when every step above returned normally; an exception skips it and goes
			// straight to close().
			pc.finished();
			return resultPojo;
		}
		finally
		{
			pc.close();
		}
	}
	
	/**
	 * Stores the user through persistPOJO, then each UserData entry tied to the returned user.
	 * Entries whose data is null are skipped, so a collection of nulls stores only the user.
	 */
	public synchronized com.dalralin.backup.server.om.pojo.User persistPOJOWithData(com.dalralin.backup.server.om.pojo.User pUser, Collection<UserData> data) throws PersistenceException
	{
		PersistenceContext pc = PersistenceContext.getPc();
		
		try{
			//Persist the user's information without the additional data columns
			com.dalralin.backup.server.om.pojo.User bUser = persistPOJO(pUser);
			//Persist the additional data
			for(UserData currentData:data)
			{
				if(currentData.getData() != null)
				{
					// Attached to the POJO returned by persistPOJO, which carries the stored
					// user's id.
					currentData.setUser(bUser);
					UserDataFacade.getInstance().persistPOJO(currentData);
				}
			}
			pc.finished();
			return bUser;
			
		}
		finally
		{
			pc.close();
		}
		
	
	}

	/**
	 * Persists each user in list order through persistPOJO and returns the results in that order;
	 * if one fails, the loop stops and later users are not attempted.
	 */
	@Override
	public synchronized List<com.dalralin.backup.server.om.pojo.User> persistAllPOJO(List<com.dalralin.backup.server.om.pojo.User> pojo)
			throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		
		try{
			
			List<com.dalralin.backup.server.om.pojo.User> list = new ArrayList<com.dalralin.backup.server.om.pojo.User>();
			
			for(com.dalralin.backup.server.om.pojo.User p:pojo)
			{
				list.add(persistPOJO(p));
			}
			
			pc.finished();
			
			return list;
		}
		finally
		{
			pc.close();
		}
	}

	/**
	 * Brings a stored user in line with the POJO. Scalar fields are merged first. For each link
	 * kind, the wanted rows are merged and any stored row not among them is removed, so an empty
	 * list in the POJO clears every link of that kind. Example: with permissions stored for agents
	 * A and B, a POJO listing A and an existing C merges A and C and removes B.
	 */
	@Override
	public synchronized com.dalralin.backup.server.om.pojo.User mergePOJO(com.dalralin.backup.server.om.pojo.User pojo)
			throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		
		try{
			com.dalralin.backup.server.om.pojo.User resultPojo;
			EntityManager em = pc.getEm();
			//Merge the user
			User user = pojoToEntity(pojo);
			// The value returned by merge is not kept; resultPojo is built from user, so its
			// scalar fields are those of the POJO.
			em.merge(user);
			resultPojo = entityToPOJO(user);
			//Merge/remove the permissions
			List<com.dalralin.backup.server.om.entity.UserAgentPermission> mergedPerms = new ArrayList<com.dalralin.backup.server.om.entity.UserAgentPermission>();
			// Snapshot of the permission rows stored before this merge, taken before new ones are
			// merged, and used to find rows to remove.
			List<com.dalralin.backup.server.om.entity.UserAgentPermission> currentPermissionList = this.getUserAgentPermissionEntities(user);
			for(UserAgentPermission pojoPerm:pojo.getUserAgentPermissions())
			{
				Agent agent = em.find(Agent.class, pojoPerm.getAgent().getId());
				if(agent != null)
				{
				
					com.dalralin.backup.server.om.entity.UserAgentPermission entityPerm =
						new com.dalralin.backup.server.om.entity.UserAgentPermission(user,agent);
					entityPerm.setPermissionsBitmask(pojoPerm.getPermissionsBitmask());
					// JPA merge updates a stored row with the same id or inserts a new one, so a
					// re-sent agent gets the new bitmask.
					em.merge(entityPerm);
					mergedPerms.add(entityPerm);
					resultPojo.getUserAgentPermissions().add(UserAgentPermissionFacade.getInstance().entityToPOJO(entityPerm));
				}
					
			}
			// When nothing is wanted, every stored permission is removed without the membership
			// test below.
			if(mergedPerms.isEmpty())
			{
				for(com.dalralin.backup.server.om.entity.UserAgentPermission currentPerm:currentPermissionList)
				{
					// Re-found by id so that remove() receives a managed instance of the row.
					com.dalralin.backup.server.om.entity.UserAgentPermission persistentPerm = em.find(com.dalralin.backup.server.om.entity.UserAgentPermission.class, currentPerm.getId());
					em.remove(persistentPerm);
				}
				
			}else
			{
				for(com.dalralin.backup.server.om.entity.UserAgentPermission currentPerm:currentPermissionList)
				{
					try{
					// Membership uses the entity class's equals, so whether a stored row counts as
					// kept depends on how that class compares a new instance with a loaded one.
					if(!mergedPerms.contains(currentPerm))
					{
						com.dalralin.backup.server.om.entity.UserAgentPermission persistentPerm = em.find(com.dalralin.backup.server.om.entity.UserAgentPermission.class, currentPerm.getId());
						em.remove(persistentPerm);
					}
					}catch(javax.persistence.PersistenceException ex)
					{
						throw ex;
					}
				}
			}
			//Merge the Users Groups
			List<GroupUser> mergedGroupUsers = new ArrayList<GroupUser>();
			// The same snapshot-then-reconcile steps as for permissions, applied to group
			// memberships.
			List<GroupUser> currentGroupUsers = getGroupUserEntities(user);
			for(Group group:pojo.getGroups())
			{
				com.dalralin.backup.server.om.entity.Group groupEntity = em.find(com.dalralin.backup.server.om.entity.Group.class,group.getId());
				if(groupEntity != null)
				{
					GroupUser subUserAdminEntity = new GroupUser(groupEntity,user);
					em.merge(subUserAdminEntity);
					mergedGroupUsers.add(subUserAdminEntity);
					resultPojo.getGroups().add(GroupFacade.getInstance().entityToPOJO(subUserAdminEntity.getGroup()));
				}
			}
			if(mergedGroupUsers.isEmpty())
			{
				for(GroupUser currentGroupUser:currentGroupUsers)
				{
					GroupUser persistant = em.find(GroupUser.class, currentGroupUser.getId());
					em.remove(persistant);
				}
				
			}else
			{
				for(GroupUser currentGroupUser:currentGroupUsers)
				{
					try{
					if(!mergedGroupUsers.contains(currentGroupUser))
					{
						GroupUser persistent = em.find(GroupUser.class, currentGroupUser.getId());
						em.remove(persistent);
					}
					}catch(javax.persistence.PersistenceException ex)
					{
						throw ex;
					}
				}
			}
			//Deal with the sub user admins
			List<SubUserAdmin> mergedSubUserAdmins = new ArrayList<SubUserAdmin>();
			// This query returns rows where the user is either the sub-user or the admin, so the
			// sub-user and administrator loops both add to one merged list that is checked against
			// this snapshot.
			List<SubUserAdmin> currentSubUserAdmins = getSubUserAdminEntities(user);
			for(com.dalralin.backup.server.om.pojo.User pojoSubUser: pojo.getSubUsers())
			{
				User subUser = em.find(User.class, pojoSubUser.getId());
				if(subUser != null)
				{
					SubUserAdmin subUserAdminEntity = new SubUserAdmin(subUser,user);
					em.merge(subUserAdminEntity);
					mergedSubUserAdmins.add(subUserAdminEntity);
					resultPojo.getSubUsers().add(this.entityToPOJO(subUserAdminEntity.getSubUser()));
				}
			}
			
			for(com.dalralin.backup.server.om.pojo.User pojoAdmin: pojo.getAdministrators())
			{
				User admin = em.find(User.class, pojoAdmin.getId());
				if(admin != null)
				{
					SubUserAdmin subUserAdminEntity = new SubUserAdmin(user,admin);
					em.merge(subUserAdminEntity);
					mergedSubUserAdmins.add(subUserAdminEntity);
					resultPojo.getAdministrators().add(this.entityToPOJO(subUserAdminEntity.getAdmin()));
				}
			}
			// An empty merged list means the POJO named no sub-users or administrators that were
			// found, and every pairing involving the user is removed.
			if(mergedSubUserAdmins.isEmpty())
			{
				for(SubUserAdmin currentSubUserAdmin:currentSubUserAdmins)
				{
					SubUserAdmin persistant = em.find(SubUserAdmin.class, currentSubUserAdmin.getId());
					em.remove(persistant);
				}
				
			}else
			{
				for(SubUserAdmin currentSubUserAdmin:currentSubUserAdmins)
				{
					try{
					if(!mergedSubUserAdmins.contains(currentSubUserAdmin))
					{
						SubUserAdmin persistent = em.find(SubUserAdmin.class, currentSubUserAdmin.getId());
						em.remove(persistent);
					}
					}catch(javax.persistence.PersistenceException ex)
					{
						throw ex;
					}
				}
			}
			pc.finished();
			return resultPojo;
		}
		finally
		{
			pc.close();
		}
	}
	
	/**
	 * Merges the user through mergePOJO, then handles each UserData entry: non-null data is merged
	 * and null data is removed, so an entry with null data deletes that value.
	 */
	public synchronized com.dalralin.backup.server.om.pojo.User mergePOJOWithData(com.dalralin.backup.server.om.pojo.User pUser, Collection<UserData> data) throws PersistenceException
	{
		PersistenceContext pc = PersistenceContext.getPc();
		com.dalralin.backup.server.om.pojo.User bUser;
		try{
			//Persist the user's information without the additional data columns
			bUser = mergePOJO(pUser);
			//Persist the additional data
			for(UserData currentData:data)
			{
				// Set before the null check, unlike in persistPOJOWithData, so that entries sent
				// to removePOJO also carry the merged user.
				currentData.setUser(bUser);
				if(currentData.getData() != null)
					UserDataFacade.getInstance().mergePOJO(currentData);
				else
					UserDataFacade.getInstance().removePOJO(currentData);
			}
			pc.finished();
		}
		finally
		{
			pc.close();
		}
		return bUser;
	}

	/**
	 * Loads the user through the base facade's find and assembles the full POJO, or returns null
	 * when no user has this key. It opens no PersistenceContext itself; each helper query gets its
	 * own.
	 */
	@Override
	public synchronized com.dalralin.backup.server.om.pojo.User findPOJO(UUID primaryKey) {
		User u = find(primaryKey);
		if(u == null)
			return null;
		com.dalralin.backup.server.om.pojo.User pojo0 = entityToPOJO(u);
		
		List<GroupUser> guList = getGroupUserEntities(u);
		for(GroupUser gu:guList)
		{
			pojo0.getGroups().add(GroupFacade.getInstance().entityToPOJO(gu.getGroup()));
		}
		List<com.dalralin.backup.server.om.entity.UserAgentPermission> perms = getUserAgentPermissionEntities(u);
		for(com.dalralin.backup.server.om.entity.UserAgentPermission entityPerm:perms)
		{
			pojo0.getUserAgentPermissions().add(UserAgentPermissionFacade.getInstance().entityToPOJO(entityPerm));
		}
		List<SubUserAdmin> subUserAdminList = getSubUserAdminEntities(u);
		for(SubUserAdmin subUserAdmin:subUserAdminList)
		{
			// Each pairing row has this user on one side. If the user is the admin, the other side
			// is a sub-user; otherwise the other side is an administrator. The test relies on
			// User.equals.
			if(u.equals(subUserAdmin.getAdmin()))
				pojo0.getSubUsers().add(entityToPOJO(subUserAdmin.getSubUser()));
			else
				pojo0.getAdministrators().add(entityToPOJO(subUserAdmin.getAdmin()));
		}
		
		return pojo0;
	}

	/**
	 * Loads one page of users: ids are fetched first, then each id is expanded by findPOJO, which
	 * runs several queries per user.
	 */
	@Override
	public synchronized List<com.dalralin.backup.server.om.pojo.User> findAllPOJO(int from, int to) {
		PersistenceContext pc = PersistenceContext.getPc();
		
		try{
			EntityManager em = pc.getEm();
			
			// There is no ORDER BY, so which users fall in a page follows the order in which the
			// database returns rows.
			Query query = em.createQuery("SELECT x.id FROM User AS x");
			query.setFirstResult(from);
			// The second argument is used as a row count, not an end index: from=10, to=20 returns
			// up to 20 users starting at the eleventh.
			query.setMaxResults(to);
			List<UUID> idList = query.getResultList();
			List<com.dalralin.backup.server.om.pojo.User> resultList = new ArrayList<com.dalralin.backup.server.om.pojo.User>();
			
			if(!idList.isEmpty())
			{
				for(UUID id:idList)
				{
					resultList.add(findPOJO(id));
				}
			}
			
			pc.finished();
			
			return resultList;
			
		}
		finally
		{
			pc.close();
		}
	}

	/**
	 * Copies the eight scalar fields, password included, and leaves every link list empty for
	 * callers such as findPOJO to fill; null maps to null.
	 */
	@Override
	public com.dalralin.backup.server.om.pojo.User entityToPOJO(User entity) {
		if(entity == null)
			return null;
		com.dalralin.backup.server.om.pojo.User resultPojo = new com.dalralin.backup.server.om.pojo.User();
		
		resultPojo.setId(entity.getId());
		resultPojo.setUsername(entity.getUsername());
		resultPojo.setPassword(entity.getPassword());
		resultPojo.setName(entity.getName());
		resultPojo.setEmailAddress(entity.getEmailAddress());
		resultPojo.setUserType(entity.getUserType());
		resultPojo.setEnabled(entity.getEnabled());
		resultPojo.setOwner(entity.getOwner());
		
		//Lists are not populated
		
		return resultPojo;
	}

	/**
	 * Mirror of entityToPOJO; link rows are written by the persist and merge methods, not through
	 * the entity built here.
	 */
	@Override
	public User pojoToEntity(com.dalralin.backup.server.om.pojo.User pojo) {
		if(pojo == null)
			return null;
		
		User resultEntity = new User();
		
		resultEntity.setId(pojo.getId());
		resultEntity.setUsername(pojo.getUsername());
		resultEntity.setPassword(pojo.getPassword());
		resultEntity.setName(pojo.getName());
		resultEntity.setEmailAddress(pojo.getEmailAddress());
		resultEntity.setUserType(pojo.getUserType());
		resultEntity.setEnabled(pojo.getEnabled());
		resultEntity.setOwner(pojo.getOwner());
		
		//Lists are not populated
		
		return resultEntity;
	}

	/**
	 * Untyped entry point: null maps to null, and any object that is not a POJO User raises
	 * IllegalArgumentException naming both the actual and the expected class.
	 */
	@Override
	public User pojoObjectToEntity(Object o) {
		if(o == null)
			return null;
		if(!(o instanceof com.dalralin.backup.server.om.pojo.User))
		{
			String msg = "object:"+o+" of type:"+o.getClass().getName()+"; expected type: "+com.dalralin.backup.server.om.pojo.User.class.getName();
			throw new IllegalArgumentException(msg);
		}
		return pojoToEntity((com.dalralin.backup.server.om.pojo.User)o);
	}

	/**
	 * Same check as pojoObjectToEntity, applied to entity User objects.
	 */
	@Override
	public IPOJO<?, ?, ?> entityObjectToPOJO(Object o) {
		if(o == null)
			return null;
		if(!(o instanceof User))
		{
			String msg = "object:"+o+" of type:"+o.getClass().getName()+"; expected type: "+User.class.getName();
			throw new IllegalArgumentException(msg);
		}
		return entityToPOJO((User)o);
	}

	/**
	 * Control panel users are rejected before any database work; any other user goes to the base
	 * persist and the same instance is returned.
	 */
	@Override
	public synchronized User persist(User u) throws PersistenceException
	{
		if(u.isControlPanelUser()){
			throw new IllegalArgumentException("Control panel users cannot be persisted");
		}
		super.persist(u);
		return u;
	}
	
	/**
	 * The whole list is checked first, so one control panel user anywhere in it stops the call
	 * before any user is persisted.
	 */
	@Override
	public void persistAll(List<User> list) throws PersistenceException
	{
		for(User o:list)
		{
			if(o.isControlPanelUser()){
				throw new IllegalArgumentException("Control panel users cannot be persisted");
			}
		}
		super.persistAll(list);
	}

	/**
	 * Same guard as persist, applied before the base merge.
	 */
	@Override
	public synchronized User merge(User u) throws PersistenceException
	{
		if(u.isControlPanelUser()){
			throw new IllegalArgumentException("Control panel users cannot be merged");
		}
		return super.merge(u);
	}
	
	/**
	 * Every user is checked before the base mergeAll runs, so a rejected list merges nothing.
	 */
	@Override
	public List<User> mergeAll(List<User> list) throws PersistenceException
	{
		for(User u:list)
		{
			if(u.isControlPanelUser()){
				throw new IllegalArgumentException("Control panel users cannot be merged");
			}
		}
		return super.mergeAll(list);
	}
	
	/**
	 * Deletes a user and the rows that refer to it, removing dependent rows before the user row;
	 * agents the user owns are kept but detached. IllegalStateException, IllegalArgumentException
	 * and TransactionRequiredException are rewrapped as PersistenceException with the message key
	 * shown.
	 */
	@Override
	public synchronized void remove(User entity) throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		
		try{
			EntityManager em = pc.getEm();
			// Reloaded by id so the later steps work on a managed instance rather than the
			// caller's copy.
			entity = em.find(User.class, entity.getId());
			
			//1. Remove Task Instances
			Query query = em.createNamedQuery("getOwnerTaskInstanceQuery");
			// Each task instance from this named query is removed through TaskInstanceFacade, so
			// that facade's own removal steps run.
			query.setParameter("user", entity);
			List<TaskInstance> tasks = query.getResultList();
			for(TaskInstance ti:tasks)
			{
				TaskInstanceFacade.getInstance().remove(ti);
			}
			//2. Remove credentials
			query = em.createNativeQuery(DELETE_CREDENTIAL_BY_OWENR_QUERY);
			// Parameter 1 takes the least significant half and parameter 2 the most significant,
			// matching the column order in the SQL text.
			query.setParameter(1, entity.getId().getLeastSignificantBits());
			query.setParameter(2, entity.getId().getMostSignificantBits());
			query.executeUpdate();
			//3. Remove entries from report and volume user tables
			query = em.createNativeQuery(DELETE_REPORTVIEW_USERS_QUERY);
			query.setParameter(1, entity.getId().getLeastSignificantBits());
			query.setParameter(2, entity.getId().getMostSignificantBits());
			query.executeUpdate();
			query = em.createNativeQuery(DELETE_REPORTRECIPIENT_USERS_QUERY);
			query.setParameter(1, entity.getId().getLeastSignificantBits());
			query.setParameter(2, entity.getId().getMostSignificantBits());
			query.executeUpdate();
			query = em.createNativeQuery(DELETE_VOLUMEUSERS_QUERY);
			query.setParameter(1, entity.getId().getLeastSignificantBits());
			query.setParameter(2, entity.getId().getMostSignificantBits());
			query.executeUpdate();
			
			
			//Select Parameters
			QueryParameter userDataParam = new QueryParameter<UUID>("id.user.id", "userID", entity.getId(), QueryComparisonOperator.EQUAL);
			// GroupUser and UserAgentPermission share this path and parameter name, so this one
			// parameter object is bound to both queries below.
			QueryParameter userAgtPermParam = new QueryParameter<UUID>("id.user.id", "userID", entity.getId(), QueryComparisonOperator.EQUAL);
			// The sub-user and admin parameters are combined with OR below, selecting every
			// pairing where the user appears on either side.
			QueryParameter subUserParam = new QueryParameter<UUID>("id.subUser.id", "subUserID", entity.getId(), QueryComparisonOperator.EQUAL);
			QueryParameter adminParam = new QueryParameter<UUID>("id.admin.id", "adminID", entity.getId(), QueryComparisonOperator.EQUAL);
			QueryParameter owner = new QueryParameter<UUID>("owner.id", "ownerID", entity.getId(), QueryComparisonOperator.EQUAL);
			//Select Queries
			SelectQueryBuilder userDataQuery = new SelectQueryBuilder(com.dalralin.backup.server.om.entity.UserData.class);
			userDataQuery.addQueryParameter(userDataParam);
			SelectQueryBuilder groupUserQry = new SelectQueryBuilder(GroupUser.class);
			groupUserQry.addQueryParameter(userAgtPermParam);
			SelectQueryBuilder agtPermQry = new SelectQueryBuilder(com.dalralin.backup.server.om.entity.UserAgentPermission.class);
			agtPermQry.addQueryParameter(userAgtPermParam);
			SelectQueryBuilder subUserQry = new SelectQueryBuilder(SubUserAdmin.class);
			subUserQry.addQueryParameter(subUserParam);
			subUserQry.addQueryParameter(adminParam);
			subUserQry.setLogicalOperator(QueryLogicalOperator.OR);
			SelectQueryBuilder agentQuery = new SelectQueryBuilder(Agent.class);
			agentQuery.addQueryParameter(owner);
			//Setup query parameters
			Query userDataSelectQuery = em.createQuery(userDataQuery.getQueryText());
			// Every select is built and bound before any removal; the selects then run in the
			// order of the steps below.
			userDataSelectQuery.setParameter(userDataParam.getParameterName(), userDataParam.getValue());
			query = em.createQuery(groupUserQry.getQueryText());
			query.setParameter(userAgtPermParam.getParameterName(), userAgtPermParam.getValue());
			Query agPermSelectQry = em.createQuery(agtPermQry.getQueryText());
			agPermSelectQry.setParameter(userAgtPermParam.getParameterName(), userAgtPermParam.getValue());
			Query subUserSelectQry = em.createQuery(subUserQry.getQueryText());
			subUserSelectQry.setParameter(subUserParam.getParameterName(), subUserParam.getValue());
			subUserSelectQry.setParameter(adminParam.getParameterName(), adminParam.getValue());
			Query agentQuerySelect = em.createQuery(agentQuery.getQueryText());
			agentQuerySelect.setParameter(owner.getParameterName(), owner.getValue());
			
			
			//4. Remove Additional User Entities
			List<com.dalralin.backup.server.om.entity.UserData> userDataList = userDataSelectQuery.getResultList();
			for(com.dalralin.backup.server.om.entity.UserData ud:userDataList)
			{
				em.remove(ud);
			}
			List<GroupUser> groupUserList = query.getResultList();
			for(GroupUser guser:groupUserList)
			{
				em.remove(guser);
			}
			List<com.dalralin.backup.server.om.entity.UserAgentPermission> permList = agPermSelectQry.getResultList();
			for(com.dalralin.backup.server.om.entity.UserAgentPermission uperm:permList)
			{
				em.remove(uperm);
			}
			List<SubUserAdmin> userSubAdmins = subUserSelectQry.getResultList();
			for(SubUserAdmin u:userSubAdmins)
			{
				em.remove(u);
			}
			List<Agent> agents = agentQuerySelect.getResultList();
			for(Agent ag:agents)
			{
				// Owned agents are not deleted: the owner is cleared and the owner permissions are
				// reset to 0 before merging.
				ag.setOwner(null);
				ag.setOwnerPermissions(0);
				em.merge(ag);
			}
			//5. Remove User Entity
			em.remove(em.find(User.class, entity.getId()));
			pc.finished();
		}catch(IllegalStateException ex)
		{
			// Other runtime exceptions, such as javax.persistence.PersistenceException, are not
			// caught here and propagate unchanged.
			throw new PersistenceException(ex,"Errors.OM.could-not-remove-entity");
		}catch(IllegalArgumentException ex)
		{
			throw new PersistenceException(ex,"Errors.OM.could-not-remove-entity");
		}catch(TransactionRequiredException ex)
		{
			throw new PersistenceException(ex,"Errors.OM.could-not-remove-entity");
		}finally
		{
			pc.close();
		}
	}

	@Override
	public Class<User> getEntityClass() {
		return User.class;
	}

	@Override
	public Class<com.dalralin.backup.server.om.pojo.User> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.User.class;
	}
	
	/**
	 * Returns every permission row for the user. SelectQueryBuilder produces the query text, and
	 * the value is bound under the parameter name the builder put in that text, so the name and
	 * value must stay paired.
	 */
	protected List<com.dalralin.backup.server.om.entity.UserAgentPermission> getUserAgentPermissionEntities(User u)
	{
		PersistenceContext pc = PersistenceContext.getPc();
		try{
			EntityManager em = pc.getEm();
			
			QueryParameter userIdParam = new QueryParameter<UUID>("id.user.id","userID",u.getId(),QueryComparisonOperator.EQUAL);
			SelectQueryBuilder selectQuery = new SelectQueryBuilder(com.dalralin.backup.server.om.entity.UserAgentPermission.class);
			selectQuery.addQueryParameter(userIdParam);
			
			Query query = em.createQuery(selectQuery.getQueryText());
			query.setParameter(userIdParam.getParameterName(), userIdParam.getValue());
			List<com.dalralin.backup.server.om.entity.UserAgentPermission> result = query.getResultList();
			pc.finished();
			
			return result;
		}finally
		{
			pc.close();
		}
	}
	/**
	 * Returns every group membership row for the user, built and bound the same way as the
	 * permission query.
	 */
	@SuppressWarnings({"unchecked"})
	protected List<GroupUser> getGroupUserEntities(User u)
	{
		PersistenceContext pc = PersistenceContext.getPc();
		try{
			EntityManager em = pc.getEm();
			
			QueryParameter userIdParam = new QueryParameter<UUID>("id.user.id","userID",u.getId(),QueryComparisonOperator.EQUAL);
			SelectQueryBuilder selectQuery = new SelectQueryBuilder(GroupUser.class);
			selectQuery.addQueryParameter(userIdParam);
			
			Query query = em.createQuery(selectQuery.getQueryText());
			query.setParameter(userIdParam.getParameterName(), userIdParam.getValue());
			List<GroupUser> result = query.getResultList();
			pc.finished();
			
			return result;
		}finally
		{
			pc.close();
		}
	}
	
	/**
	 * Returns pairings where the user is the sub-user or the admin, combined with OR; findPOJO and
	 * mergePOJO both depend on seeing both directions in one list.
	 */
	@SuppressWarnings({"unchecked"})
	protected List<SubUserAdmin> getSubUserAdminEntities(User u)
	{
		PersistenceContext pc = PersistenceContext.getPc();
		try{
			EntityManager em = pc.getEm();
			
			QueryParameter subUserIDParam = new QueryParameter<UUID>("id.subUser.id","subUserID",u.getId(),QueryComparisonOperator.EQUAL);
			QueryParameter adminIDParam = new QueryParameter<UUID>("id.admin.id","adminID",u.getId(),QueryComparisonOperator.EQUAL);
			SelectQueryBuilder selectQuery = new SelectQueryBuilder(SubUserAdmin.class);
			selectQuery.addQueryParameter(subUserIDParam);
			selectQuery.addQueryParameter(adminIDParam);
			selectQuery.setLogicalOperator(QueryLogicalOperator.OR);
			
			Query query = em.createQuery(selectQuery.getQueryText());
			query.setParameter(subUserIDParam.getParameterName(), subUserIDParam.getValue());
			query.setParameter(adminIDParam.getParameterName(), adminIDParam.getValue());
			List<SubUserAdmin> result = query.getResultList();
			pc.finished();
			
			return result;
		}finally
		{
			pc.close();
		}
	}

	
	
	
}
