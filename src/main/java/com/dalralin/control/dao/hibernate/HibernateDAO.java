/*
 * Implements ControlDAO on Hibernate by routing generic calls to a per-POJO DAO singleton and
 * running ad hoc queries itself. Two static maps, filled once in the static initializer, link each
 * POJO class to its DAO class and to its Hibernate entity class. getDAO resolves the DAO class by
 * reflection, while the query methods use the entity map to pick the HQL or Criteria target. Each
 * method that runs a query here opens its own DAOTransaction, converts entities while the session
 * is open, commits, and closes in a finally block, so no session outlives a call.
 */
package com.dalralin.control.dao.hibernate;

import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.ControlDAO;
import com.dalralin.control.dao.DAO;
import com.dalralin.control.dao.hibernate.entity.OMEntity;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.POJO;
import com.dalralin.control.dao.pojo.Policy;
import com.dalralin.control.dao.pojo.TaskInstance;
import com.dalralin.control.dao.pojo.TaskInstanceData;
import com.dalralin.control.dao.pojo.TaskSchedule;
import com.dalralin.control.dao.pojo.Transaction;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserData;
import com.dalralin.control.dao.pojo.Volume;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;

public class HibernateDAO implements ControlDAO {

	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(HibernateDAO.class);

	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(HibernateDAO.class);

	/**
	 * Maps each POJO class to a DAO class that exposes a static getInstance(); getDAO matches keys
	 * by assignability, so a subclass of a mapped POJO reaches its parent's DAO.
	 */
	private static Map<Class<? extends POJO<?>>, Class<? extends DAO<?, ?>>> daoMap = new HashMap<Class<? extends POJO<?>>, Class<? extends DAO<?, ?>>>();
	/**
	 * Maps each POJO class to its annotated entity class; unlike daoMap it is read with an exact
	 * get, so findAllIDs and the criteria methods accept only the mapped POJO classes themselves.
	 * A new POJO type needs an entry in both maps.
	 */
	private static Map<Class<? extends POJO<?>>, Class<? extends OMEntity<?>>> pojoToEntityMap = new HashMap<Class<? extends POJO<?>>, Class<? extends OMEntity<?>>>();

	static {

		// Hibernate DAOs
		daoMap.put(Agent.class, AgentDAO.class);
		daoMap.put(Group.class, GroupDAO.class);
		daoMap.put(Volume.class, VolumeDAO.class);
		daoMap.put(User.class, UserDAO.class);
		daoMap.put(CDP.class, CDPDAO.class);
		daoMap.put(Policy.class, PolicyDAO.class);
		daoMap.put(DiskSafe.class, DiskSafeDAO.class);
		daoMap.put(UserData.class, UserDataDAO.class);
		daoMap.put(TaskInstance.class, TaskInstanceDAO.class);
		daoMap.put(TaskSchedule.class, TaskScheduleDAO.class);
		daoMap.put(TaskInstanceData.class, TaskInstanceDataDAO.class);
		daoMap.put(Device.class, DeviceDAO.class);
		daoMap.put(Transaction.class, TransactionDAO.class);

		// Hibernate Entity Map
		pojoToEntityMap.put(Agent.class, com.dalralin.control.dao.hibernate.entity.Agent.class);
		pojoToEntityMap.put(Group.class, com.dalralin.control.dao.hibernate.entity.Group.class);
		pojoToEntityMap.put(Volume.class, com.dalralin.control.dao.hibernate.entity.Volume.class);
		pojoToEntityMap.put(User.class, com.dalralin.control.dao.hibernate.entity.User.class);
		pojoToEntityMap.put(CDP.class, com.dalralin.control.dao.hibernate.entity.CDP.class);
		pojoToEntityMap.put(Policy.class, com.dalralin.control.dao.hibernate.entity.Policy.class);
		pojoToEntityMap.put(DiskSafe.class, com.dalralin.control.dao.hibernate.entity.DiskSafe.class);
		pojoToEntityMap.put(UserData.class, com.dalralin.control.dao.hibernate.entity.UserData.class);
		pojoToEntityMap.put(TaskInstance.class, com.dalralin.control.dao.hibernate.entity.TaskInstance.class);
		pojoToEntityMap.put(TaskSchedule.class, com.dalralin.control.dao.hibernate.entity.TaskSchedule.class);
		pojoToEntityMap.put(TaskInstanceData.class, com.dalralin.control.dao.hibernate.entity.TaskInstanceData.class);
		pojoToEntityMap.put(Device.class, com.dalralin.control.dao.hibernate.entity.Device.class);
		pojoToEntityMap.put(Transaction.class, com.dalralin.control.dao.hibernate.entity.Transaction.class);

	}

	@Override
	public <T extends POJO<U>, U> T saveOrUpdate(T pojo) {
		// Dispatch uses the runtime class of pojo, so a subclass instance is saved by the DAO
		// registered for its mapped supertype.
		return ((DAO<T, U>) getDAO(pojo.getClass())).saveOrUpdate(pojo);
	}

	/**
	 * Saves a task instance together with its schedule and data rows through the TaskInstanceDAO
	 * singleton's three-argument overload rather than the generic daoMap path.
	 */
	public TaskInstance saveReport(TaskInstance taskInstance, TaskSchedule schedule, List<TaskInstanceData> instanceData) {
		return TaskInstanceDAO.getInstance().saveOrUpdate(taskInstance, schedule, instanceData);
	}

	/**
	 * Delegates to UserDAO's own record-id lookup without opening a transaction in this class.
	 */
	public User findUserByRecId(long recID) {
		return UserDAO.getInstance().findUserByRecId(recID);
	}

	@Override
	public <T extends POJO<U>, U> T findById(Class<T> pojoClass, U id) {
		return ((DAO<T, U>) getDAO(pojoClass)).findById(id);
	}

	@Override
	public <T extends POJO<U>, U> List<T> findAll(Class<T> pojoClass) {
		// findById and findAll use the same getDAO dispatch as saveOrUpdate, keyed by the class
		// passed in rather than an instance.
		return ((DAO<T, U>) getDAO(pojoClass)).findAll();
	}

	public <T extends POJO<U>, U> List<U> findAllIDs(Class<T> pojoClass) {

		String queryString;
		Class<? extends OMEntity<?>> entityClass;

		// Exact-key lookup: for Agent.class this yields the Agent entity class, whose simple name
		// gives the HQL "SELECT x.id FROM Agent AS x".
		entityClass = pojoToEntityMap.get(pojoClass);

		if (entityClass == null)
			throw new IllegalArgumentException("POJO has not been mapped to an entity");

		// The simple name is used as the HQL entity name, so it must match the entity name
		// Hibernate registers for that class.
		String entityName = entityClass.getSimpleName();

		queryString = "SELECT x.id FROM " + entityName + " AS x";

		// A fresh transaction per call; close() in the finally block runs whether the query
		// returns or throws, while commit() is reached only on success. The same shape repeats in
		// the methods below.
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			Query query;

			query = session.createQuery(queryString);

			List<U> ids;

			// Ids come back cast unchecked to U, and no ordering is requested, so their order is
			// whatever the database returns.
			ids = query.list();

			daoT.commit();

			return ids;
		} finally {
			daoT.close();
		}

	}

	@Override
	public <T extends POJO<U>, U> void remove(T pojo) {
		((DAO<T, U>) getDAO(pojo.getClass())).remove(pojo);
	}

	protected static <T extends POJO<U>, U> DAO<?, ?> getDAO(Class<T> pojoClass) {

		Class<DAO<T, U>> daoClass = null;

		// Scans the keys in HashMap iteration order and takes the first one that pojoClass equals
		// or extends; if several mapped classes are supertypes of pojoClass, the winner follows
		// that unspecified order.
		for (Class<? extends POJO<?>> clazz : daoMap.keySet()) {
			if (clazz.isAssignableFrom(pojoClass)) {
				daoClass = (Class<DAO<T, U>>) (Class) daoMap.get(clazz); // unchecked; beware of incompatible daoMap entries
				break;
			}
		}

		// Reached when neither pojoClass nor any supertype of it is a key in daoMap.
		if (daoClass == null)
			throw new RuntimeException("Class " + pojoClass.getName() + " has not been mapped to a facade.");

		try {
			// Calls the DAO class's public getInstance() reflectively with a null receiver, so it
			// must be static; the checked reflection failures are rethrown wrapped in
			// RuntimeException.
			return (DAO<T, U>) daoClass.getMethod("getInstance").invoke(null);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}

	}

	@Override
	public CDP getCDPByName(String name) {
		DAOTransaction daoT = new DAOTransaction();
		try {

			Session session = daoT.getSession();

			// The entity returned by getByName is turned into a CDP POJO before commit, while the
			// session is still open.
			CDP cdp = CDPDAO.entityToPojo(CDPDAO.getByName(session, name));

			daoT.commit();

			return cdp;

		} finally {
			daoT.close();
		}
	}

	@Override
	public CDP getCDPByIpHost(String ipHost) {
		DAOTransaction daoT = new DAOTransaction();
		try {

			Session session = daoT.getSession();

			CDP cdp = CDPDAO.entityToPojo(CDPDAO.getByIpHost(session, ipHost));

			daoT.commit();

			return cdp;

		} finally {
			daoT.close();
		}
	}

	@Override
	public CDP getCDPByServerKey(String serverKey) {
		DAOTransaction daoT = new DAOTransaction();
		try {

			Session session = daoT.getSession();

			CDP cdp = CDPDAO.entityToPojo(CDPDAO.getByServerKey(session, serverKey));

			daoT.commit();

			return cdp;

		} finally {
			daoT.close();
		}
	}

	public List<UUID> findUserIDsBySimpleCriteria(Collection<SimpleCriteriaRestriction> restrictions,
			String orderBy, boolean descendingFlag) {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();

			Class<? extends OMEntity<?>> entityClass;
			// Fixed to the User entity and returning ids rather than POJOs, so no DAO conversion
			// is needed here.
			entityClass = com.dalralin.control.dao.hibernate.entity.User.class;

			Criteria criteria = session.createCriteria(entityClass);

			// Ordering is added only when orderBy names a property; descendingFlag has no effect
			// when orderBy is null.
			if (orderBy != null)
				criteria.addOrder((descendingFlag ? Order.desc(orderBy) : Order.asc(orderBy)));

			// restrictions must not be null here; each adds one Criterion, and Criteria joins
			// added criteria with AND.
			for (SimpleCriteriaRestriction restriction : restrictions) {
				criteria.add(restriction.getCriteria());
			}

			List<UUID> returnVals = new ArrayList<UUID>();

			for (OMEntity<?> entity : (List<OMEntity<?>>) criteria.list()) {
				com.dalralin.control.dao.hibernate.entity.User aUser;
				// The cast holds for every row because the criteria was created for the User
				// entity class.
				aUser = (com.dalralin.control.dao.hibernate.entity.User) entity;
				UUID anID = aUser.getId();
				returnVals.add(anID);
			}

			daoT.commit();

			return returnVals;

		} finally {
			daoT.close();
		}
	}

	public <T extends POJO<U>, U> List<T> findBySimpleCriteria(Class<T> pojoClass,
			Collection<SimpleCriteriaRestriction> restrictions, int start, int numRecs, String orderBy,
			boolean descendingFlag, boolean shallowFlag) {

		// Checked before getDAO, so an unmapped POJO fails with IllegalArgumentException instead
		// of getDAO's RuntimeException.
		Class<? extends OMEntity<?>> entityClass = pojoToEntityMap.get(pojoClass);

		if (entityClass == null)
			throw new IllegalArgumentException(
					"Can't find by criteria unless we have a specific mapped entity backing the POJO.");

		DAO<T, U> dao = (DAO<T, U>) getDAO(pojoClass);

		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();

			Criteria criteria = session.createCriteria(entityClass);

			if (orderBy != null)
				criteria.addOrder((descendingFlag ? Order.desc(orderBy) : Order.asc(orderBy)));

			// A negative start or numRecs disables that limit; start=20 with numRecs=10 returns
			// the 21st to 30th matching rows after ordering.
			if (start > -1)
				criteria.setFirstResult(start);

			if (numRecs > -1)
				criteria.setMaxResults(numRecs);

			for (SimpleCriteriaRestriction restriction : restrictions) {
				criteria.add(restriction.getCriteria());
			}

			List<T> returnVals = new ArrayList<T>();

			// Each entity is converted inside the open session; shallowFlag picks the DAO's
			// shallow loader instead of the full one.
			for (OMEntity<?> entity : (List<OMEntity<?>>) criteria.list()) {
				if (shallowFlag)
					returnVals.add(dao.loadShallowDetails(session, entity));
				else
					returnVals.add(dao.loadFullDetails(session, entity));
			}

			daoT.commit();

			return returnVals;

		} finally {
			daoT.close();
		}

	}

	/**
	 * Unpaged, unordered variant that always loads full details and drops null rows and null
	 * conversions instead of adding them.
	 */
	public <T extends POJO<U>, U> List<T> findBySimpleCriteria(Class<T> pojoClass,
			Collection<SimpleCriteriaRestriction> restrictions) {

		Class<? extends OMEntity<?>> entityClass = pojoToEntityMap.get(pojoClass);

		if (entityClass == null)
			throw new IllegalArgumentException(
					"Can't find by criteria unless we have a specific mapped entity backing the POJO.");

		DAO<T, U> dao = (DAO<T, U>) getDAO(pojoClass);

		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();

			Criteria criteria = session.createCriteria(entityClass);

			for (SimpleCriteriaRestriction restriction : restrictions) {
				criteria.add(restriction.getCriteria());
			}

			List<T> returnVals = new ArrayList<T>();

			for (OMEntity<?> entity : (List<OMEntity<?>>) criteria.list()) {
				if (entity == null)
					continue;

				T temp = dao.loadFullDetails(session, entity);
				if (temp != null)
					returnVals.add(temp);
			}

			daoT.commit();

			return returnVals;

		} finally {
			daoT.close();
		}

	}

	public <T extends POJO<U>, U> Long findBySimpleCriteriaCount(Class<T> pojoClass,
			Collection<SimpleCriteriaRestriction> restrictions) {

		Class<? extends OMEntity<?>> entityClass = pojoToEntityMap.get(pojoClass);

		if (entityClass == null)
			throw new IllegalArgumentException(
					"Can't find by criteria unless we have a specific mapped entity backing the POJO.");

		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();

			Criteria criteria = session.createCriteria(entityClass);

			// Unlike the list variants, a null restrictions collection is accepted here and means
			// counting every row.
			if (restrictions != null) {
				for (SimpleCriteriaRestriction restriction : restrictions) {
					criteria.add(restriction.getCriteria());
				}
			}

			// The rowCount projection makes the query return a single Long instead of entities;
			// with no matching rows it is 0.
			Long rowCount = (Long) criteria.setProjection(Projections.rowCount()).uniqueResult();

			daoT.commit();

			return rowCount;

		} finally {
			daoT.close();
		}

	}

	@Override
	public void enableUser(UUID id) {
	}

	@Override
	public void disableUser(User user) {
	}

	@Override
	public void disableUserById(UUID id) {
	}

	/**
	 * Delegates to UserDAO's static session-based lookup inside a method-scoped transaction; the
	 * next three methods wrap UserDAO the same way.
	 */
	@Override
	public User getUserByUsername(String username) {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();

			User aUser = UserDAO.getByUserName(session, username);

			daoT.commit();

			return aUser;
		} finally {
			daoT.close();
		}
	}

	public List<User> getUnassignedSubUsers(int startRec, int numberOfRows,
			Collection<String> excludeUserNames, String searchType, String searchValue, String orderBy,
			boolean descendingFlag) {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			List<User> users = UserDAO.getUnassignedSubUsers(session, startRec, numberOfRows, excludeUserNames,
					searchType, searchValue, orderBy, descendingFlag);
			daoT.commit();
			return users;
		} finally {
			daoT.close();
		}
	}

	public long getMaxUserRecID() {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			long l = UserDAO.getMaxUserRecID(session);
			daoT.commit();
			return l;
		} finally {
			daoT.close();
		}
	}

	public int getUnassignedSubUsersCount(Collection<String> excludeUserNames, String searchType,
			String searchValue) {
		DAOTransaction daoT = new DAOTransaction();
		try {
			Session session = daoT.getSession();
			int i = UserDAO.getUnassignedSubUsersCount(session, excludeUserNames, searchType, searchValue);
			daoT.commit();
			return i;
		} finally {
			daoT.close();
		}
	}

	@Override
	public Group getGroupByName(String name) {
		return null;
	}

	@Override
	public ArrayList<User> getUsersByGroup(UUID id) {
		return null;
	}

	@Override
	public ArrayList<Group> getGroupsByUser(UUID id) {
		return null;
	}

	@Override
	public ArrayList<CDP> getCDPsByUser(UUID id) {
		return null;
	}

	@Override
	public ArrayList<CDP> getCDPsByGroup(UUID id) {
		return null;
	}

	@Override
	public ArrayList<Agent> getAgentsByUser(UUID id) {
		return null;
	}

	@Override
	public ArrayList<Agent> getAgentsByGroup(UUID id) {
		return null;
	}

	@Override
	public ArrayList<Agent> getAgentsByVolume(UUID id) {
		return null;
	}

	@Override
	public ArrayList<Volume> getVolumesByUser(UUID id) {
		return null;
	}

	@Override
	public ArrayList<Volume> getVolumesByGroup(UUID id) {
		return null;
	}

	@Override
	public ArrayList<Volume> getVolumesByAgent(UUID id) {
		return null;
	}

	/**
	 * First step of an overload chain: this one passes no permission parameters, and the next
	 * defaults their combining operator to AND.
	 */
	@Override
	public <P extends POJO<U>, U> List<U> getPrimaryKeysForPOJO(Class<P> pojoClass, QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> parameters, QueryOrderByType orderByType, String orderByProperty) {
		return getPrimaryKeysForPOJO(pojoClass, logicalOperator, parameters, orderByType, orderByProperty, null);
	}

	public <P extends POJO<U>, U> List<U> getPrimaryKeysForPOJO(Class<P> pojoClass, QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> parameters, QueryOrderByType orderByType, String orderByProperty, Collection<QueryParameter<?>> permParameters) {
		return getPrimaryKeysForPOJO(pojoClass, logicalOperator, parameters, orderByType, orderByProperty, permParameters, QueryLogicalOperator.AND);
	}
	
	public <P extends POJO<U>, U> List<U> getPrimaryKeysForPOJO(Class<P> pojoClass, QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> parameters, QueryOrderByType orderByType, String orderByProperty, Collection<QueryParameter<?>> permParameters, QueryLogicalOperator logicalPermOperator) {
		
		// A non-null but empty permission set returns an empty list without querying, while null
		// means no permission filter at all.
		if((permParameters != null) && (permParameters.isEmpty())){
			return new ArrayList<U>();
		}

		DAOTransaction daoT = new DAOTransaction();
		try {

			Session session = daoT.getSession();

			// The builder generates HQL that selects only ids for the POJO, combining parameters
			// with logicalOperator and permission parameters with logicalPermOperator; its named
			// placeholders are bound below.
			SelectQueryBuilder builder = new SelectQueryBuilder(pojoClass);
			builder.setSelectIDOnly(true);
			builder.setLogicalOperator(logicalOperator);
			builder.setLogicalPermOperator(logicalPermOperator);
			builder.setOrderByType(orderByType);
			builder.setOrderByProperty(orderByProperty);
			if(parameters != null) {
				builder.addQueryParameters(parameters);
			}
			if(permParameters != null) {
				builder.addQueryPermParameters(permParameters);				
			}

			String queryString = builder.getQueryText();

			Query query = session.createQuery(queryString);

			if (parameters != null) {
				for (QueryParameter<?> parameter : parameters) {
					// Parameters with a null value are not bound; List values go through
					// setParameterList so one named placeholder takes the whole list.
					if (parameter.getValue() != null) {
						if (parameter.getValue() instanceof List<?>) {
							query.setParameterList(parameter.getParameterName(), (List<?>) parameter.getValue());
						} else {
							query.setParameter(parameter.getParameterName(), parameter.getValue());
						}
					}
				}
			}
			
			// Permission parameters are bound the same way, into the same query, after the
			// ordinary ones.
			if (permParameters != null) {
				for (QueryParameter<?> parameter : permParameters) {
					if (parameter.getValue() != null) {
						if (parameter.getValue() instanceof List<?>) {
							query.setParameterList(parameter.getParameterName(), (List<?>) parameter.getValue());
						} else {
							query.setParameter(parameter.getParameterName(), parameter.getValue());
						}
					}
				}
			}

			// The result is cast unchecked to the id type U.
			List<U> pojoIDs = query.list();

			daoT.commit();

			return pojoIDs;

		} finally {
			daoT.close();
		}

	}

}
