/*
 * Converts task log messages between persistent entities and plain objects, and handles their
 * composite keys, bulk deletion and per-context queries. A key pairs a task execution context with
 * a numeric index. persist fills in a missing index from the context's current maximum, and
 * primaryKeyFromString rebuilds a key from "index:contextUUID" text. Both removal paths delete a
 * context's messages by loading each one by key, and the entity/POJO conversions hand the context
 * part to TaskExecutionContextFacade. One shared instance is handed out by getInstance.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.entity.TaskLogMessage;
import com.dalralin.backup.server.om.entity.TaskLogMessagePK;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class TaskLogMessageFacade extends
		BaseOMFacade<TaskLogMessage, TaskLogMessagePK, com.dalralin.backup.server.om.pojo.TaskLogMessage, com.dalralin.backup.server.om.pojo.TaskLogMessagePK> {
	/**
	 * Shared instance, created lazily and assigned only by getInstance.
	 */
	private static TaskLogMessageFacade singleton = null;

	private TaskLogMessageFacade() {
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot each create an instance.
	 */
	public synchronized static TaskLogMessageFacade getInstance() {
		if(singleton == null) {
			singleton = new TaskLogMessageFacade();
		}
		return singleton;
	}
	
	@Override
	public TaskLogMessagePK primaryKeyFromString(String pkString) {

		// The text is split as index first, then context UUID, so "12:" followed by a UUID yields
		// index 12. Text without a colon throws ArrayIndexOutOfBoundsException, and a non-numeric
		// index throws NumberFormatException.
		String[] components = pkString.split(":");
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			// If no context has that UUID, find returns null and the key is built with a null
			// context.
			TaskExecutionContext taskExecutionContext = pc.getEm().find(TaskExecutionContext.class, UUID.fromString(components[1]));
			TaskLogMessagePK tlmpk = new TaskLogMessagePK(taskExecutionContext, Long.parseLong(components[0]));
			// finished is reached only when the lookup succeeds, while close in the finally block
			// runs on every path.
			pc.finished();
			return tlmpk;
		}
		finally {
			pc.close();
		}
	}
	/**
	 * Remove all log messages for the given TaskExecutionContext.
	 */
	void remove(TaskExecutionContext taskExecutionContext) throws PersistenceException {
		// Only these three runtime exceptions are wrapped, all with the same message key; any
		// other exception propagates unchanged.
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			this.remove(pc.getEm(), taskExecutionContext);
			pc.finished();
		}
		catch (IllegalStateException e) {
			throw new PersistenceException(e, "Errors.OM.could-not-remove-entity");
		}
		catch (IllegalArgumentException e) {
			throw new PersistenceException(e, "Errors.OM.could-not-remove-entity");
		}
		catch (TransactionRequiredException e) {
			throw new PersistenceException(e, "Errors.OM.could-not-remove-entity");
		}
		finally {
			pc.close();
		}
	}
	
	/**
	 * Remove all log messages for the given TaskExecutionContext.
	 * A transaction is started and committed here only if none is already active.
	 */
	void remove(EntityManager em, TaskExecutionContext taskExecutionContext) {
		EntityTransaction et = em.getTransaction(); 
		// inTransaction is true when no transaction was active, meaning this method owns the
		// transaction and must end it; otherwise the caller's transaction is joined and left open.
		boolean inTransaction = !et.isActive();
		boolean success = false;
		if(inTransaction){
			et.begin();
		}
		// Matches every message whose key refers to the given context's id.
		QueryParameter<UUID> parameter = new QueryParameter<UUID>("id.taskExecutionContext.id", "taskExecutionContextID", taskExecutionContext.getId(), QueryComparisonOperator.EQUAL);
		SelectQueryBuilder qbuilder = new SelectQueryBuilder(TaskLogMessage.class);
		qbuilder.addQueryParameter(parameter);
		qbuilder.setSelectIDOnly(true); // for efficiency we only need the ID
												// fields
		Query query = em.createQuery(qbuilder.getQueryText());
		query.setParameter(parameter.getParameterName(),
				parameter.getValue());
		try{	
			int resultCount = 0;		
			for(Object obj: query.getResultList()) {
				TaskLogMessagePK pk = (TaskLogMessagePK)obj;
				// em.remove needs a managed instance, so each key is loaded first; a key whose
				// message is already gone returns null and is skipped.
				TaskLogMessage entity = em.find(TaskLogMessage.class, pk);
				if(entity != null){
					em.remove(entity);
					resultCount++;
				
					// With 2500 messages, batches are flushed after removals 1000 and 2000, and
					// the last 500 go out at the final flush below. clear detaches every entity in
					// this EntityManager, including any the caller still holds.
					if(resultCount >= 1000){
						// Avoid out of memory problems by flushing intermittently.
						em.flush();
						em.clear();
						resultCount = 0;
					}
				}
			}
			em.flush();
			em.clear();
			// Set only after the final flush, so any exception above leads to a rollback of an
			// owned transaction before it propagates.
			success = true;
		}
		finally {
			// A transaction the caller started is neither committed nor rolled back here.
			if(inTransaction) {
				if(success) {
					et.commit();
				}
				else {
					et.rollback();		
				}
			}
		}
	}
	

	@Override
	public synchronized TaskLogMessage persist(TaskLogMessage value) throws PersistenceException {
	
		// A null index means the key has not been numbered yet; a preset index is kept as is.
		if(value.getId().getIndex() == null) {
			// set the index for the primary key field if it is not already set
			PersistenceContext pc = PersistenceContext.getPc();
			try {
				
				Query query = pc.getEm().createNamedQuery("taskLogMessageMaxIDQuery");
				query.setParameter("taskExecutionContext", value.getId().getTaskExecutionContext());
				
																	
				// The named query's result is read as the current maximum index for this context,
				// or null when the context has no messages.
				Long maxID = (Long)query.getSingleResult();
				
					
				// A maximum of 41 gives index 42, and a context with no messages starts at 1.
				value.getId().setIndex(maxID == null ? 1L : maxID + 1L);
				pc.finished();
			
			}
						
			finally {
				pc.close();
			}
		}
		// The base persist's return value is ignored; the caller gets back the same object, now
		// carrying its index.
		super.persist(value);
		
		return value;
	}
	

	@Override
	public com.dalralin.backup.server.om.pojo.TaskLogMessage entityToPOJO(TaskLogMessage entity) {
		// A null entity maps to null; the context is converted through its own facade and the
		// remaining fields are copied one by one.
		if (entity == null) {
			return null;
		}
		com.dalralin.backup.server.om.pojo.TaskLogMessage pojo = null;
		TaskExecutionContextFacade tecFacade = TaskExecutionContextFacade.getInstance();
		
		pojo = new com.dalralin.backup.server.om.pojo.TaskLogMessage(
				tecFacade.entityToPOJO(entity.getTaskExecutionContext()),
				entity.getIndex());
		pojo.setMessageKey(entity.getMessageKey());
		pojo.setMessageLevel(entity.getMessageLevel());
		pojo.setMessageParameters(entity.getMessageParameters());
		pojo.setMessageSource(entity.getMessageSource());
		pojo.setMessageTime(entity.getMessageTime());

		return pojo;
	}


	@Override
	public TaskLogMessage pojoToEntity(com.dalralin.backup.server.om.pojo.TaskLogMessage pojo) {
		// Mirrors entityToPOJO: the context is converted back through its facade, and the index
		// plus message fields are copied over.
		if (pojo == null) {
			return null;
		}
		TaskLogMessage entity = null;
		TaskExecutionContextFacade tecFacade = TaskExecutionContextFacade.getInstance();
		entity = new TaskLogMessage(tecFacade.pojoToEntity(pojo.getTaskExecutionContext()), pojo.getIndex());
		entity.setMessageKey(pojo.getMessageKey());
		entity.setMessageLevel(pojo.getMessageLevel());
		entity.setMessageParameters(pojo.getMessageParameters());
		entity.setMessageSource(pojo.getMessageSource());
		entity.setMessageTime(pojo.getMessageTime());
		
		return entity;
	}

	@Override
	public TaskLogMessage pojoObjectToEntity(Object object) {
		if (object == null) {
			return null;
		}
		// A wrong type is rejected with a message naming both the actual and the expected class.
		if (!(object instanceof com.dalralin.backup.server.om.pojo.TaskLogMessage)) {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.TaskLogMessage.class.getName());
		}
		return pojoToEntity((com.dalralin.backup.server.om.pojo.TaskLogMessage) object);
	}

	@Override
	public com.dalralin.backup.server.om.pojo.TaskLogMessage entityObjectToPOJO(Object object) {
		if (object == null) {
			return null;
		}
		if (!(object instanceof TaskLogMessage)) {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + TaskLogMessage.class.getName());
		}
		return entityToPOJO((TaskLogMessage) object);
	}

	@Override
	public com.dalralin.backup.server.om.pojo.TaskLogMessagePK entityIDToPOJOID(TaskLogMessagePK entityID) {
		// The key's context goes through the object-level converter of the context facade, so a
		// null context stays null.
		return  new com.dalralin.backup.server.om.pojo.TaskLogMessagePK(TaskExecutionContextFacade.getInstance().entityObjectToPOJO(entityID.getTaskExecutionContext()), entityID.getIndex());
	}

	@Override
	public TaskLogMessagePK pojoIDToEntityID(com.dalralin.backup.server.om.pojo.TaskLogMessagePK pojoID) {
		return  new TaskLogMessagePK(TaskExecutionContextFacade.getInstance().pojoObjectToEntity(pojoID.getTaskExecutionContext()), pojoID.getIndex());
	}

	@Override
	public Object pojoIDObjectToEntityID(Object object) {
		if(object == null) {
			return null;
		}
		if (!(object instanceof com.dalralin.backup.server.om.pojo.TaskLogMessagePK)) {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.TaskLogMessagePK.class.getName());
		}
		return pojoIDToEntityID((com.dalralin.backup.server.om.pojo.TaskLogMessagePK) object);
	}
	
	@SuppressWarnings("unchecked")
	public List<Level> getDistinctLogMessageLevels(TaskExecutionContext aTaskExecutionContext) {
		Map<String,Object> namedParameters = new HashMap<String, Object>();
		namedParameters.put("taskExecutionContext",  aTaskExecutionContext);
		
		StringBuilder query = new StringBuilder();
		query.append("SELECT DISTINCT x.messageLevel ");
		query.append("FROM TaskLogMessage AS x ");
		query.append("WHERE x.id.taskExecutionContext = :taskExecutionContext");
		return (List<Level>) EntityManagerFacade.findByQuery(query.toString(), namedParameters);
		
	}
	
	@Override
	public Class<TaskLogMessage> getEntityClass(){
		return TaskLogMessage.class;
	}
	
	@Override
	public Class<com.dalralin.backup.server.om.pojo.TaskLogMessage> getPOJOClass(){
		return com.dalralin.backup.server.om.pojo.TaskLogMessage.class;
	}
	
	/**
	 * Counts only messages logged at exactly WARNING for the context; other levels, higher ones
	 * included, are left out.
	 */
	public Integer getTaskWarningCount(TaskExecutionContext aTaskExecutionContext) {
		Map<String,Object> namedParameters = new HashMap<String, Object>();
		namedParameters.put("taskExecutionContext",  aTaskExecutionContext);
		namedParameters.put("logLevel", Level.WARNING);
		
		StringBuilder query = new StringBuilder();
		query.append("SELECT COUNT(x.id.index) ");
		query.append("FROM TaskLogMessage AS x ");
		query.append("WHERE x.messageLevel = :logLevel AND ");
		query.append("x.id.taskExecutionContext = :taskExecutionContext");
		
		
		// COUNT comes back as a Number (a Long in JPA), so it is narrowed to an int.
		return ((Number)EntityManagerFacade.getSingleResultForQuery(query.toString(), namedParameters)).intValue();
	}

}
