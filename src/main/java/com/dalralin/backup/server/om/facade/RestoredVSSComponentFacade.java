/*
 * Converts restored VSS component records between their persistence entities and plain objects,
 * and bulk-deletes all components of one task execution context. getInstance hands out one shared
 * instance. The delete path runs from remove(context), which borrows an entity manager from
 * PersistenceContext, to remove(em, context), which selects matching IDs, has
 * RestoredVSSComponentChildFacade remove each component's dependents, then removes the component
 * itself in flushed batches. The conversion methods hand nested values to the facades for task
 * execution contexts, alerts and log messages.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.RestoredVSSComponent;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.entity.TaskLogMessage;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class RestoredVSSComponentFacade
		extends
			BaseOMFacade<RestoredVSSComponent, Long, com.dalralin.backup.server.om.pojo.RestoredVSSComponent, Long> {
	private RestoredVSSComponentFacade() {
	}

	private static RestoredVSSComponentFacade singleton = null;

	/**
	 * Creates the instance lazily on first call; synchronized so concurrent first calls cannot
	 * build two instances.
	 */
	public static synchronized RestoredVSSComponentFacade getInstance() {
		if (singleton == null) {
			singleton = new RestoredVSSComponentFacade();
		}
		return singleton;
	}
	/**
	 * Keys are numeric, so a non-numeric string makes Long.parseLong throw NumberFormatException.
	 */
	@Override
	public Long primaryKeyFromString(String primaryKey) {
		return Long.parseLong(primaryKey);
	}
	/**
	 * Callers see only PersistenceException carrying a message key instead of the JPA runtime
	 * exceptions; pc.finished() runs only after a successful removal, while pc.close() runs on
	 * every path.
	 */
	void remove(TaskExecutionContext context) throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			remove(pc.getEm(), context);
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
	 * If the caller already has an active transaction this method joins it and leaves commit or
	 * rollback to the caller; otherwise it begins its own, commits only when every removal and the
	 * final flush succeed, and rolls back on any exception.
	 */
	void remove(EntityManager em, TaskExecutionContext context) {
		EntityTransaction tx = em.getTransaction();
		boolean handleTransaction = false;
		try {
			handleTransaction = tx.isActive() == false;
		} catch (IllegalStateException e){
			throw e;
		}
		
		try {
			if (handleTransaction) tx.begin();
		} catch (IllegalStateException e){
			throw e;
		}
		// Cleared only after the last flush, so an exception anywhere in between leaves it true
		// and a self-started transaction is rolled back.
		boolean shouldRollback = true;
		// Selects only component IDs for the given execution context, so full entities are not
		// loaded up front and the list of Long values is unaffected by later clear() calls.
		QueryParameter<UUID> param = new QueryParameter<UUID>("taskExecutionContext.id", "ID", context.getId(), QueryComparisonOperator.EQUAL);
		SelectQueryBuilder qb = new SelectQueryBuilder(RestoredVSSComponent.class);
		qb.addQueryParameter(param);
		qb.setSelectIDOnly(true);
		Query q = em.createQuery(qb.getQueryText());
		q.setParameter(param.getParameterName(), param.getValue());
		try {
			int c = 0;
			for (Long id : (List<Long>) q.getResultList()){
				// Dependents are removed through the same entity manager before the component
				// itself is looked up and removed.
				RestoredVSSComponentChildFacade.getInstance().remove(em, id);
				RestoredVSSComponent child = em.find(RestoredVSSComponent.class, id);
				// A component that find no longer returns is skipped and does not count toward the
				// batch.
				if (child != null){
					em.remove(child);
					
					// flush and clear in batches to keep the persistence context small
					c++;
					// With 2,500 matching components, flushes happen after the 1,000th and 2,000th
					// removals; the remaining 500 are written by the flush after the loop.
					if (c >= 1000){
						em.flush();
						em.clear();
						c = 0;
					}
				}
			}
			// Writes the last partial batch before the commit decision in the finally block.
			em.flush();
			em.clear();
			shouldRollback = false;
		} catch (IllegalStateException e){
			throw e;
		} catch (IllegalArgumentException e){
			throw e;	
		} catch (TransactionRequiredException e){
			throw e;
		} finally {
			try {
				if (handleTransaction) {
					if (!shouldRollback) tx.commit();
					else tx.rollback();
				}
			} catch (IllegalStateException e){
				throw e;
			}
		}

	}
	/**
	 * Builds the POJO from the converted task execution context and instance name, then copies
	 * alert, error log messages, path ID, child-success flag, names and ID; a null entity gives
	 * null and an empty message list gives an empty list. The task execution context is set again
	 * through entityObjectToPOJO, replacing the value passed to the constructor.
	 */
	@Override
	public com.dalralin.backup.server.om.pojo.RestoredVSSComponent entityToPOJO(RestoredVSSComponent o) {
		if (o == null) return null;
		com.dalralin.backup.server.om.pojo.RestoredVSSComponent p = new com.dalralin.backup.server.om.pojo.RestoredVSSComponent(
				TaskExecutionContextFacade.getInstance().entityToPOJO(o.getTaskExecutionContext()),
				o.getInstanceName()
		);
		p.setAlert(
			com.dalralin.backup.server.om.facade.TaskAlertFacade.getInstance().entityToPOJO(o.getAlert())
		);
		List<com.dalralin.backup.server.om.pojo.TaskLogMessage> taskLogMessageErrorPOJOV16 = new ArrayList<com.dalralin.backup.server.om.pojo.TaskLogMessage>();
		for (com.dalralin.backup.server.om.entity.TaskLogMessage taskLogMessageV16 : o.getErrorLogMessages()){
			taskLogMessageErrorPOJOV16.add(
				com.dalralin.backup.server.om.facade.TaskLogMessageFacade.getInstance().entityToPOJO(taskLogMessageV16)
			);
		}
		p.setErrorLogMessages(taskLogMessageErrorPOJOV16);
		p.setPathID(o.getPathID());
		p.setAllChildrenSuccessful(o.getAllChildrenSuccessful());
		p.setTargetComponentName(o.getTargetComponentName());
		p.setCaption(o.getCaption());
		p.setInstanceName(o.getInstanceName());
		p.setTaskExecutionContext(
				TaskExecutionContextFacade.getInstance().entityObjectToPOJO(o.getTaskExecutionContext())
		);
		p.setId(o.getId());
		return p;	
	}
	/**
	 * Mirror of entityToPOJO; each error log message is converted one by one into a fresh list,
	 * and the ID is set explicitly so the entity carries the POJO's key.
	 */
	@Override
	public RestoredVSSComponent pojoToEntity(com.dalralin.backup.server.om.pojo.RestoredVSSComponent p) {
		if (p == null) return null;
		RestoredVSSComponent o = new RestoredVSSComponent(
				TaskExecutionContextFacade.getInstance().pojoToEntity(p.getTaskExecutionContext()),
				p.getInstanceName()
		);
		o.setAlert(
			com.dalralin.backup.server.om.facade.TaskAlertFacade.getInstance().pojoToEntity(p.getAlert())
		);
		List<TaskLogMessage> taskLogMessageErrorV16 = new ArrayList<TaskLogMessage>();
		for (com.dalralin.backup.server.om.pojo.TaskLogMessage taskLogMessagePOJOV16 : p.getErrorLogMessages()){
			taskLogMessageErrorV16.add(
				com.dalralin.backup.server.om.facade.TaskLogMessageFacade.getInstance().pojoToEntity(taskLogMessagePOJOV16)
			);
		}
		o.setId(p.getId());
		o.setErrorLogMessages(taskLogMessageErrorV16);
		o.setPathID(p.getPathID());
		o.setAllChildrenSuccessful(p.getAllChildrenSuccessful());
		o.setTargetComponentName(p.getTargetComponentName());
		o.setCaption(p.getCaption());
		o.setInstanceName(p.getInstanceName());
		o.setTaskExecutionContext(
				TaskExecutionContextFacade.getInstance().pojoToEntity(p.getTaskExecutionContext())
		);
		return o;
	}
	/**
	 * Null yields null; any object that is not the POJO type raises IllegalArgumentException
	 * naming the actual and expected classes.
	 */
	@Override
	public RestoredVSSComponent pojoObjectToEntity(Object p) {
		if (p == null) return null;
		if (!(p instanceof com.dalralin.backup.server.om.pojo.RestoredVSSComponent)) {
			throw new IllegalArgumentException(
				"object:"+p+" of type:"+
				p.getClass().getName()+"; expected type: "+com.dalralin.backup.server.om.pojo.RestoredVSSComponent.class.getName()
			);
		}
		return pojoToEntity((com.dalralin.backup.server.om.pojo.RestoredVSSComponent)p);
	}
	/**
	 * Only Long is accepted, and parsing its string form returns the same value, e.g. 42L comes
	 * back as 42.
	 */
	@Override
	public Long pojoIDObjectToEntityID(Object p) {
		if (p == null) return null;
		if (!(p instanceof Long)) {
			throw new IllegalArgumentException(
				"object:"+p+" of type:"+
				p.getClass().getName()+"; expected type: "+Long.class.getName()
			);	
		}
		return Long.parseLong(p.toString());
	}
	@Override
	public com.dalralin.backup.server.om.pojo.RestoredVSSComponent entityObjectToPOJO(Object o) {
		if (o == null) return null;
		if (!(o instanceof RestoredVSSComponent)) {
			throw new IllegalArgumentException(
				"object:"+o+" of type:"+
				o.getClass().getName()+"; expected type: "+RestoredVSSComponent.class.getName()
			);
		}
		return entityToPOJO((RestoredVSSComponent)o);
	}
	@Override
	public Class<RestoredVSSComponent> getEntityClass() {
		return RestoredVSSComponent.class;
	}
	@Override
	public Class<com.dalralin.backup.server.om.pojo.RestoredVSSComponent> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.RestoredVSSComponent.class;
	}
}
