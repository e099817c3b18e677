/*
 * Maps task alerts between their persistent entity form and their plain object form, and stores,
 * counts, lists and deletes alerts for a task execution context. An alert is keyed by its task
 * execution context plus a numeric index. persist assigns the next free index before saving. Log
 * messages are linked to alerts through a join table and read with native SQL that matches the
 * alert's index and both 64-bit halves of the context UUID. Most methods open a
 * PersistenceContext, call finished only after the work succeeds, and close it in a finally block.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskAlert;
import com.dalralin.backup.server.om.entity.TaskAlertPK;
import com.dalralin.backup.server.om.entity.TaskLogMessage;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

/**
 * Shared through getInstance; other facades obtain it the same way, for example
 * TaskExecutionContextFacade during key and object conversion.
 */
public class TaskAlertFacade extends
		BaseOMFacade<com.dalralin.backup.server.om.entity.TaskAlert, com.dalralin.backup.server.om.entity.TaskAlertPK, com.dalralin.backup.server.om.pojo.TaskAlert, com.dalralin.backup.server.om.pojo.TaskAlertPK> {

	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	private static TaskAlertFacade singleton = null;
	
	/**
	 * Returns only TASKLOGMESSAGE IDs. The join matches the message ID and both UUID halves of its
	 * context, then filters by alert index (parameter 1) and the alert context's least (2) and
	 * most (3) significant bits.
	 */
	private final static String SELECT_LOG_MESSAGES_ID_QUERY = "" +
			"SELECT R1DERBYUSER.TASKLOGMESSAGE.ID FROM R1DERBYUSER.TASKLOGMESSAGE, R1DERBYUSER.TASKALERT_TASKLOGMESSAGE " +  
	        "WHERE R1DERBYUSER.TASKLOGMESSAGE.ID = " + 
	                	"R1DERBYUSER.TASKALERT_TASKLOGMESSAGE.TASKLOGMESSAGEID AND " +
            	 	"R1DERBYUSER.TASKLOGMESSAGE.TASKEXECUTIONCONTEXTIDLEAST = " +
            		"R1DERBYUSER.TASKALERT_TASKLOGMESSAGE.TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST AND " +
	        	 	"R1DERBYUSER.TASKLOGMESSAGE.TASKEXECUTIONCONTEXTIDMOST = " +
	            	"R1DERBYUSER.TASKALERT_TASKLOGMESSAGE.TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST AND " + 
        			"R1DERBYUSER.TASKALERT_TASKLOGMESSAGE.TASKALERTID=? AND " + 
        			"R1DERBYUSER.TASKALERT_TASKLOGMESSAGE.TASKALERT_TASKEXECUTIONCONTEXTIDLEAST=? AND " + 
        			"R1DERBYUSER.TASKALERT_TASKLOGMESSAGE.TASKALERT_TASKEXECUTIONCONTEXTIDMOST=?";
	
	/**
	 * Same join and parameter order as the ID query, but it selects whole rows so they can be
	 * mapped to TaskLogMessage entities.
	 */
	private final static String SELECT_LOG_MESSAGES_QUERY = "" +
			"SELECT R1DERBYUSER.TASKLOGMESSAGE.* FROM R1DERBYUSER.TASKLOGMESSAGE, R1DERBYUSER.TASKALERT_TASKLOGMESSAGE " +  
	        "WHERE R1DERBYUSER.TASKLOGMESSAGE.ID = " + 
	                	"R1DERBYUSER.TASKALERT_TASKLOGMESSAGE.TASKLOGMESSAGEID AND " +
        	 	"R1DERBYUSER.TASKLOGMESSAGE.TASKEXECUTIONCONTEXTIDLEAST = " +
        		"R1DERBYUSER.TASKALERT_TASKLOGMESSAGE.TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST AND " +
        	 	"R1DERBYUSER.TASKLOGMESSAGE.TASKEXECUTIONCONTEXTIDMOST = " +
        		"R1DERBYUSER.TASKALERT_TASKLOGMESSAGE.TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST AND " + 
		    	"R1DERBYUSER.TASKALERT_TASKLOGMESSAGE.TASKALERTID=? AND " + 
				"R1DERBYUSER.TASKALERT_TASKLOGMESSAGE.TASKALERT_TASKEXECUTIONCONTEXTIDLEAST=? AND " + 
				"R1DERBYUSER.TASKALERT_TASKLOGMESSAGE.TASKALERT_TASKEXECUTIONCONTEXTIDMOST=?";

	/**
	 * Private, so the only instance is the one created by getInstance.
	 */
	private TaskAlertFacade() {
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized TaskAlertFacade getInstance() {
		try {
			if (singleton == null) {
				singleton = new TaskAlertFacade();
			}
			return singleton;
		} catch (IllegalStateException e) {
			throw e;
		}
	}

	/**
	 * Synchronized on the singleton, so two persist calls through this facade cannot read the same
	 * maximum index at the same time.
	 */
	@Override
	public synchronized TaskAlert persist(com.dalralin.backup.server.om.entity.TaskAlert entity)
			throws PersistenceException {
		// Only alerts without an index get one; an alert that already has an index is saved
		// unchanged.
		if (entity.getId().getIndex() == null) {
			// New alerts get the next index within their task execution context
			PersistenceContext pc = PersistenceContext.getPc();
			try {
				Query query = pc.getEm().createNamedQuery("taskAlertMaxIDQuery");
				query.setParameter("taskExecutionContext", entity.getId().getTaskExecutionContext());
				Long maxID = (Long) query.getSingleResult();
				// If the context has no alerts yet, the query returns null and the index starts at
				// 1; if the highest index is 4, the new alert gets 5.
				entity.getId().setIndex(maxID == null ? 1L : (Long) (maxID + 1));

				pc.finished();
			} finally {
				pc.close();
			}
		}
		// Runs after the index lookup's context is closed, so the save uses its own persistence
		// handling in the base class.
		super.persist(entity);
		return entity;
	}

	/**
	 * Expects "index:contextUUID". "7:<uuid>" yields index 7. A string with no colon throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric index throws NumberFormatException.
	 */
	@Override
	public com.dalralin.backup.server.om.entity.TaskAlertPK primaryKeyFromString(String id) {
		String newid = id;
		String[] split = newid.split(":");
		Long index = Long.parseLong( split[0]);
		UUID taskExecutionContextID = UUID.fromString(split[1]);
		// The context is loaded as a plain object and converted back to an entity, so the key
		// refers to a context entity.
		com.dalralin.backup.server.om.pojo.TaskExecutionContext found = EntityManagerFacade.findPOJO(com.dalralin.backup.server.om.pojo.TaskExecutionContext.class, taskExecutionContextID);
		com.dalralin.backup.server.om.entity.TaskExecutionContext taskExecutionContext = TaskExecutionContextFacade.getInstance().pojoToEntity(found);

		return new TaskAlertPK(taskExecutionContext, index);
	}

	/**
	 * Wraps the removal in its own PersistenceContext. IllegalState, IllegalArgument and
	 * TransactionRequired exceptions are turned into a PersistenceException that carries a message
	 * key.
	 */
	void remove(com.dalralin.backup.server.om.entity.TaskExecutionContext tec) throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			remove(pc.getEm(), tec);

			pc.finished();
		} catch (IllegalStateException e) {
			throw new PersistenceException(e, "Errors.OM.could-not-remove-entity");
		} catch (IllegalArgumentException e) {
			throw new PersistenceException(e, "Errors.OM.could-not-remove-entity");
		} catch (TransactionRequiredException e) {
			throw new PersistenceException(e, "Errors.OM.could-not-remove-entity");
		} finally {
			pc.close();
		}
	}
	/**
	 * Deletes every alert of the given context. It joins a transaction that is already active and
	 * only begins, commits or rolls back one it started itself.
	 */
	void remove(EntityManager em, com.dalralin.backup.server.om.entity.TaskExecutionContext tec) {
		EntityTransaction tx = em.getTransaction();
		try {
			boolean newTx = !tx.isActive();
			// Stays true unless the last flush succeeds, so any exception rolls back a transaction
			// started here.
			boolean rollback = true;
			try {
				if (newTx) {
					tx.begin();
				}
				QueryParameter qp = new QueryParameter<UUID>("id.taskExecutionContext.id", "taskExecutionContextID",
						tec.getId(), QueryComparisonOperator.EQUAL);
				SelectQueryBuilder sb = new SelectQueryBuilder(TaskAlert.class);
				sb.addQueryParameter(qp);
				// Only primary keys are loaded at first, so the full alerts are read one at a time
				// and are not all held at once.
				sb.setSelectIDOnly(true);
				Query query = em.createQuery(sb.getQueryText());
				query.setParameter(qp.getParameterName(), qp.getValue());

				// Flush and clear in batches to keep the persistence context small
				int batch = 1000;
				int cur = 0;
				List<TaskAlertPK> removePks = query.getResultList();
				for (TaskAlertPK pk : removePks) {
					TaskAlert alert = em.find(TaskAlert.class, pk);
					// Skips keys whose alert no longer exists by the time it is looked up.
					if (alert == null)
						continue;
					em.remove(alert);
					cur++;
					// With 2500 alerts, flush and clear run after the 1000th and 2000th removal,
					// and the final flush after the loop writes the last 500. clear detaches
					// everything loaded earlier.
					if (cur >= batch) {
						em.flush();
						em.clear();
						cur = 0;
					}
				}

				em.flush();
				em.clear();
				rollback = false;
			} finally {
				if (newTx) {
					if (rollback) {
						tx.rollback();
					} else {
						tx.commit();
					}
				}
			}
		} catch (IllegalStateException e) {
			throw e;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (TransactionRequiredException e) {
			throw e;
		}
	}

	/**
	 * Returns null for null input. Copies index, key, time, parameters and the converted context
	 * into a new plain object.
	 */
	@Override
	public com.dalralin.backup.server.om.pojo.TaskAlert entityToPOJO(com.dalralin.backup.server.om.entity.TaskAlert source) {
		try {
			if (source == null) {
				return null;
			}
			TaskExecutionContextFacade tecFacade = TaskExecutionContextFacade.getInstance();

			com.dalralin.backup.server.om.pojo.TaskAlert target = new com.dalralin.backup.server.om.pojo.TaskAlert(tecFacade
					.entityToPOJO(source.getTaskExecutionContext()));
			target.setIndex(source.getIndex());
			target.setAlertKey(source.getAlertKey());
			target.setAlertTime(source.getAlertTime());
			target.setMessageParameters(source.getMessageParameters());
			target.setTaskExecutionContext(tecFacade.entityToPOJO(source.getTaskExecutionContext()));

			return target;
		} catch (IllegalStateException e) {
			throw e;
		}
	}

	/**
	 * Builds an entity from the plain object's context and alert key. Log messages are attached
	 * only when the source already has an index, because the join query needs it to find them.
	 */
	@Override
	public com.dalralin.backup.server.om.entity.TaskAlert pojoToEntity(com.dalralin.backup.server.om.pojo.TaskAlert source) {
		try {
			if (source == null) {
				return null;
			}
			TaskExecutionContextFacade tecFacade = TaskExecutionContextFacade.getInstance();

			com.dalralin.backup.server.om.entity.TaskAlert target = new com.dalralin.backup.server.om.entity.TaskAlert(tecFacade
					.pojoToEntity(source.getTaskExecutionContext()), source.getAlertKey());
			target.setMessageParameters(source.getMessageParameters());

			PersistenceContext pc = PersistenceContext.getPc();
			try {
				EntityManager em = pc.getEm();
				if (source.getIndex() != null) {
					target.setIndex(source.getIndex());

					// Messages are read from the database, not from the plain object, so the
					// entity receives the links that are currently stored.
					List<TaskLogMessage> messages = getLogMsgEntities(em, source);
					for (TaskLogMessage message : messages) {
						target.addTaskLogMessage(message);
					}
				}

				pc.finished();
			} finally {
				pc.close();
			}

			// A null time is not copied, so the target keeps whatever value its constructor set.
			if (source.getAlertTime() != null) {
				target.setAlertTime(source.getAlertTime());
			}

			return target;
		} catch (IllegalStateException e) {
			throw e;
		}
	}

	/**
	 * Attaches a message to an already stored alert. An alert without an index throws
	 * RuntimeException before any database work starts.
	 */
	public void addTaskLogMessage(com.dalralin.backup.server.om.pojo.TaskAlert alert,
			com.dalralin.backup.server.om.pojo.TaskLogMessage message) throws PersistenceException {
		TaskLogMessageFacade tlmFacade = TaskLogMessageFacade.getInstance();

		try {
			if (alert.getIndex() == null) {
				throw new RuntimeException(
						"TaskAlerts must be merged or persisted before they have TaskLogMessages added");
			}
		} catch (javax.persistence.PersistenceException e) {
			throw e;
		}

		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			// Reloads the managed alert by index and context ID. getSingleResult throws if no
			// match exists, and in that case finished is never called.
			Query query = em
					.createQuery("SELECT x FROM TaskAlert AS x WHERE x.id.index = :index AND x.id.taskExecutionContext.id = :taskExecutionContextID");
			query.setParameter("index", alert.getIndex());
			query.setParameter("taskExecutionContextID", alert.getTaskExecutionContext().getId());
			com.dalralin.backup.server.om.entity.TaskAlert curAlert = (com.dalralin.backup.server.om.entity.TaskAlert) query.getSingleResult();
			curAlert.addTaskLogMessage(tlmFacade.pojoToEntity(message));
			// Merge writes the new link back through the entity manager of the current context.
			em.merge(curAlert);

			pc.finished();
		} finally {
			pc.close();
		}
	}
	/**
	 * Binds tlmID to the alert index column and splits tecID into its least and most significant
	 * bits, in the order the native query expects.
	 */
	public List<Long> getAlertLogMessageIDs(Long tlmID, UUID tecID){
		PersistenceContext pc =PersistenceContext.getPc();
		try {
			Query query = pc.getEm().createNativeQuery(SELECT_LOG_MESSAGES_ID_QUERY);
			query.setParameter(1, tlmID);
			query.setParameter(2, tecID.getLeastSignificantBits());
			query.setParameter(3, tecID.getMostSignificantBits());
			
			@SuppressWarnings("unchecked")
			List<BigInteger> results = query.getResultList();
			List<Long> ids = new ArrayList<Long>();
			for(BigInteger id : results){
				ids.add(id.longValue());
			}
			pc.finished();
			return ids;
		}finally{
			pc.close();
		}
	}
	/**
	 * Returns an empty list when the alert has no linked messages. Each entity is converted
	 * through TaskLogMessageFacade while the context is still open.
	 */
	public List<com.dalralin.backup.server.om.pojo.TaskLogMessage> getAlertLogMessages(com.dalralin.backup.server.om.pojo.TaskAlert alert) {
		List<com.dalralin.backup.server.om.pojo.TaskLogMessage> messages = new ArrayList<com.dalralin.backup.server.om.pojo.TaskLogMessage>();

		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();

			List<TaskLogMessage> rawMessages = getLogMsgEntities(em, alert);
			for (TaskLogMessage rawMessage : rawMessages) {
				messages.add(TaskLogMessageFacade.getInstance().entityToPOJO(rawMessage));
			}

			pc.finished();
			return messages;
		} finally {
			pc.close();
		}
	}

	/**
	 * Needs the alert's index and context ID; the caller supplies the entity manager and closes
	 * its context.
	 */
	protected List<TaskLogMessage> getLogMsgEntities(EntityManager em, com.dalralin.backup.server.om.pojo.TaskAlert alert) {
		Query query = em.createNativeQuery(SELECT_LOG_MESSAGES_QUERY, TaskLogMessage.class);
		query.setParameter(1, alert.getIndex());
		query.setParameter(2, alert.getTaskExecutionContext().getId().getLeastSignificantBits());
		query.setParameter(3, alert.getTaskExecutionContext().getId().getMostSignificantBits());
		return query.getResultList();
	}

	/**
	 * COUNT returns a Number, which is narrowed with intValue, so counts above the int range would
	 * wrap.
	 */
	public Integer getTaskAlertCount(TaskExecutionContext tec) {
		Map<String, Object> queryParameters = new HashMap();

		StringBuilder query = new StringBuilder();
		query.append("SELECT COUNT(x.id.index) ");
		query.append("FROM TaskAlert AS x ");
		query.append("WHERE x.id.taskExecutionContext.id = :tecArg");

		queryParameters.put("tecArg", tec.getId());
		return ((Number) EntityManagerFacade.getSingleResultForQuery(query.toString(), queryParameters)).intValue();
	}
	/**
	 * Delegates to the UUID overload using the context's ID.
	 */
	public List<com.dalralin.backup.server.om.pojo.TaskAlert> getAlerts(TaskExecutionContext tec) {
		return getAlerts(tec.getId());
	}
	/**
	 * Finds all plain alerts whose key's context ID equals tecID.
	 */
	public List<com.dalralin.backup.server.om.pojo.TaskAlert> getAlerts(UUID tecID){
		QueryParameter qp = new QueryParameter<UUID>("id.taskExecutionContext.id", "taskExecutionContextID",
				tecID, QueryComparisonOperator.EQUAL);

		return EntityManagerFacade.findPOJOByQueryParameter(com.dalralin.backup.server.om.pojo.TaskAlert.class, qp);
	}

	/**
	 * Returns null for null input. Any object that is not a plain TaskAlert throws
	 * IllegalArgumentException naming the actual and expected types.
	 */
	@Override
	public TaskAlert pojoObjectToEntity(Object obj) {
		try {
			if (obj == null) {
				return null;
			}
			if (!(obj instanceof com.dalralin.backup.server.om.pojo.TaskAlert)) {
				throw new IllegalArgumentException("object" + ":" + obj + " of type" + ":" + obj.getClass().getName()
						+ "; " + "expected type: " + com.dalralin.backup.server.om.pojo.TaskAlert.class.getName());
			}
			return pojoToEntity((com.dalralin.backup.server.om.pojo.TaskAlert) obj);
		} catch (IllegalStateException e) {
			throw e;
		}
	}

	/**
	 * Same null and type checks as pojoObjectToEntity, but in the entity-to-plain-object
	 * direction.
	 */
	@Override
	public com.dalralin.backup.server.om.pojo.TaskAlert entityObjectToPOJO(Object obj) {
		try {
			if (obj == null) {
				return null;
			}
			if (!(obj instanceof com.dalralin.backup.server.om.entity.TaskAlert)) {
				throw new IllegalArgumentException("object" + ":" + obj + " of type" + ":" + obj.getClass().getName()
						+ "; " + "expected type: " + com.dalralin.backup.server.om.entity.TaskAlert.class.getName());
			}
			return entityToPOJO((com.dalralin.backup.server.om.entity.TaskAlert) obj);
		} catch (IllegalStateException e) {
			throw e;
		}
	}

	/**
	 * Converts only the context part of the key; the index is copied as it is.
	 */
	@Override
	public com.dalralin.backup.server.om.pojo.TaskAlertPK entityIDToPOJOID(
			com.dalralin.backup.server.om.entity.TaskAlertPK pk) {
		return new com.dalralin.backup.server.om.pojo.TaskAlertPK(
				TaskExecutionContextFacade.getInstance().entityObjectToPOJO(pk.getTaskExecutionContext()),
				pk.getIndex());
	}

	/**
	 * Builds the entity key from the converted context and the same index.
	 */
	@Override
	public TaskAlertPK pojoIDToEntityID(com.dalralin.backup.server.om.pojo.TaskAlertPK source) {
		return new TaskAlertPK(TaskExecutionContextFacade.getInstance().pojoObjectToEntity(
				source.getTaskExecutionContext()), source.getIndex());
	}

	/**
	 * Returns null for null input and throws IllegalArgumentException for anything other than a
	 * plain TaskAlertPK.
	 */
	@Override
	public Object pojoIDObjectToEntityID(Object obj) {
		try {
			if (obj == null) {
				return null;
			}
			if (!(obj instanceof com.dalralin.backup.server.om.pojo.TaskAlertPK)) {
				throw new IllegalArgumentException("object" + ":" + obj + " of type" + ":" + obj.getClass().getName()
						+ "; " + "expected type: " + com.dalralin.backup.server.om.pojo.TaskAlertPK.class.getName());
			}
			return pojoIDToEntityID((com.dalralin.backup.server.om.pojo.TaskAlertPK) obj);
		} catch (IllegalStateException e) {
			throw e;
		}
	}

	@Override
	public Class<com.dalralin.backup.server.om.entity.TaskAlert> getEntityClass() {
		return com.dalralin.backup.server.om.entity.TaskAlert.class;
	}

	@Override
	public Class<com.dalralin.backup.server.om.pojo.TaskAlert> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.TaskAlert.class;
	}
}
