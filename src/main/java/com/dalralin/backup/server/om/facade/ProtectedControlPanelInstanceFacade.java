/*
 * Handles protected control panel instances the same way: one shared instance, an id-only bulk
 * delete for a single task execution context, and two-way entity and pojo conversion. The instance
 * conversions also carry the alert through TaskAlertFacade, each error log message through
 * TaskLogMessageFacade, and the entries of the advanced options map. primaryKeyFromString rebuilds
 * a composite key from a colon-separated string and loads the context through EntityManagerFacade
 * on the way.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.BaseEntity;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.ProtectedControlPanelInstance;
import com.dalralin.backup.server.om.entity.ProtectedControlPanelInstancePK;
import com.dalralin.backup.server.om.entity.TaskLogMessage;
import com.dalralin.backup.server.om.pojo.IPOJO;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class ProtectedControlPanelInstanceFacade extends BaseOMFacade<ProtectedControlPanelInstance, ProtectedControlPanelInstancePK,  com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstance, com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstancePK>{

	/**
	 * Holds the single instance, created by the first getInstance call under the class lock.
	 */
	private static ProtectedControlPanelInstanceFacade singleton = null;
	
	private ProtectedControlPanelInstanceFacade(){
		
	}
	
	public synchronized static ProtectedControlPanelInstanceFacade getInstance(){
		if(singleton==null){
			singleton = new ProtectedControlPanelInstanceFacade();
		}
		return singleton;
	}
	
	@Override
	public ProtectedControlPanelInstancePK primaryKeyFromString(final String pk) {
		// Expects "contextUUID:instanceUUID". parts[0] is looked up as a task execution context
		// and parts[1] becomes the instance id. Input with more than two parts ignores the extras,
		// and input with no colon throws ArrayIndexOutOfBoundsException at parts[1].
		final String parts[] = pk.split(":");
		final com.dalralin.backup.server.om.pojo.TaskExecutionContext taskExecutionContext = EntityManagerFacade.findPOJO(com.dalralin.backup.server.om.pojo.TaskExecutionContext.class, UUID.fromString(parts[0]));
		// The context found by the lookup is converted back to an entity before it is placed in
		// the key, so every parse costs a database lookup.
		return new ProtectedControlPanelInstancePK(TaskExecutionContextFacade.getInstance().pojoToEntity(taskExecutionContext), UUID.fromString(parts[1]));
		
	}
	
	void remove(final com.dalralin.backup.server.om.entity.TaskExecutionContext execContext)
			throws PersistenceException {
		// Wraps IllegalStateException, IllegalArgumentException and TransactionRequiredException
		// from the delete in PersistenceException. The context is closed on every path, and
		// finished is reached only on success.
		final PersistenceContext pc = PersistenceContext.getPc();
		try {
			remove(pc.getEm(), execContext);
			pc.finished();
		} catch (final IllegalStateException e) {
			throw new PersistenceException(e, "Errors.OM.could-not-remove-entity");
		} catch (final IllegalArgumentException e) {
			throw new PersistenceException(e, "Errors.OM.could-not-remove-entity");
		} catch (final TransactionRequiredException e) {
			throw new PersistenceException(e, "Errors.OM.could-not-remove-entity");
		} finally {
			pc.close();
		}
	}
	
	
	void remove(final EntityManager mgr, final com.dalralin.backup.server.om.entity.TaskExecutionContext execContext) {
		final EntityTransaction t = mgr.getTransaction();
		// The method begins a transaction only when none is active, and only that transaction is
		// committed or rolled back in the finally block.
		final boolean startedTransaction = !t.isActive();
		boolean finished = false;
		if (startedTransaction) {
			t.begin();
		}
		
		// Selects the rows whose key holds a task execution context with the given id.
		final QueryParameter execContextParam = new QueryParameter<>("id.taskExecutionContext.id", "taskExecutionContextID", execContext.getId(), QueryComparisonOperator.EQUAL);
		
		final SelectQueryBuilder qb = new SelectQueryBuilder(ProtectedControlPanelInstance.class);
		qb.addQueryParameter(execContextParam);
		// Only primary keys are fetched. Each instance is then loaded with find so that mgr.remove
		// receives a managed entity.
		qb.setSelectIDOnly(true);

		final Query query = mgr.createQuery(qb.getQueryText());
		query.setParameter(execContextParam.getParameterName(), execContextParam.getValue());
		

		try{
			final List<ProtectedControlPanelInstancePK> resultList = query.getResultList();
			int batchSize=0;
			for (final ProtectedControlPanelInstancePK instPK : resultList) {
				final ProtectedControlPanelInstance inst = mgr.find(ProtectedControlPanelInstance.class, instPK);

				// A key whose find returns null is skipped and does not count toward the batch.
				if(inst==null){
					continue;
				}
				mgr.remove(inst);
				
				// flush and clear in batches to keep the persistence context small
				if(++batchSize>=1000){
					// After every 1000 removals, pending deletes are written and all managed
					// entities are detached. For 1500 rows this means one flush here and one after
					// the loop.
					mgr.flush();
					mgr.clear();
					batchSize=0;
				}
			}
			
			// Writes the final partial batch. clear also detaches entities the caller may still
			// hold through the same manager.
			mgr.flush();
			mgr.clear();
			// Marks success only after the last flush, so a failure in the loop or the flush rolls
			// back a transaction this method opened.
			finished=true;
			
		} catch (final IllegalStateException e) {
			throw e;
		} catch (final IllegalArgumentException e) {
			throw e;
		} catch (final TransactionRequiredException e) {
			throw e;
		} finally {
			if (startedTransaction) {
				if (finished) {
					t.commit();
				} else {
					t.rollback();
				}
			}
		}
	}
	
	
	
	@Override
	public com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstance entityToPOJO(
			final ProtectedControlPanelInstance inst) {
		// inst and its id must not be null, because unlike the id converters below there is no
		// null guard. The pojo is built from the converted context and the instance id.
		final com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstance pojo = new com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstance(TaskExecutionContextFacade.getInstance().entityToPOJO(inst.getId().getTaskExecutionContext()), inst.getId().getInstanceID());
		pojo.setAlert(TaskAlertFacade.getInstance().entityToPOJO(inst.getAlert()));
		pojo.setName(inst.getName());
		pojo.setDescription(inst.getDescription());
		pojo.setType(inst.getType());
		pojo.setVirtuozzoContainerID(inst.getVirtuozzoContainerID());
		// Adds the entity's options into the map the pojo already holds instead of replacing that
		// map's reference.
		pojo.getAdvancedOptions().putAll(inst.getAdvancedOptions());
		pojo.setState(inst.getState());
		
		// Each message is converted on its own and appended in the order the entity's collection
		// iterates.
		for (final TaskLogMessage m : inst.getErrorLogMessages()) {
			pojo.getErrorLogMessages().add(TaskLogMessageFacade.getInstance().entityToPOJO(m));
		}
		return pojo;
	}

	@Override
	public ProtectedControlPanelInstance pojoToEntity(
			final com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstance pojo) {
		// Mirror of entityToPOJO, so pojo and its id must be non-null. The alert and log messages
		// go through their own facades.
		final ProtectedControlPanelInstance inst = new ProtectedControlPanelInstance(TaskExecutionContextFacade.getInstance().pojoToEntity(pojo.getId().getTaskExecutionContext()), pojo.getId().getInstanceID());
		inst.setAlert(TaskAlertFacade.getInstance().pojoToEntity(pojo.getAlert()));
		inst.setName(pojo.getName());
		inst.setDescription(pojo.getDescription());
		inst.setType(pojo.getType());
		inst.setVirtuozzoContainerID(pojo.getVirtuozzoContainerID());
		// Copies entries into the entity's own options map rather than sharing the pojo's map.
		inst.getAdvancedOptions().putAll(pojo.getAdvancedOptions());
		inst.setState(pojo.getState());		
		
		for (final com.dalralin.backup.server.om.pojo.TaskLogMessage m : pojo.getErrorLogMessages()) {
			inst.getErrorLogMessages().add(TaskLogMessageFacade.getInstance().pojoToEntity(m));
		}
		return inst;
	}


	@Override
	public BaseEntity<?> pojoObjectToEntity(final Object obj) {
		// Untyped entry point that returns null for null and rejects any other class with an
		// IllegalArgumentException naming the actual and expected types.
		if(obj==null) return null;
		if(!(obj instanceof com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstance)){
			throw new IllegalArgumentException("object:"+obj + " of type:"+obj.getClass().getName()+"; expected type: "+com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstance.class.getName());
		}
		return pojoToEntity((com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstance)obj);
	}

	@Override
	public IPOJO<?, ?, ?> entityObjectToPOJO(final Object obj) {
		// Same guard for entity objects before they are passed to entityToPOJO.
		if(obj==null) return null;
		if(!(obj instanceof ProtectedControlPanelInstance)){
			throw new IllegalArgumentException("object:"+obj + " of type:"+obj.getClass().getName()+"; expected type: "+ProtectedControlPanelInstance.class.getName());
		}
		return entityToPOJO((ProtectedControlPanelInstance)obj);
	}

	@Override
	public ProtectedControlPanelInstancePK pojoIDToEntityID(
			final com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstancePK pk) {
		// A null key converts to null. Otherwise the context is converted through
		// TaskExecutionContextFacade and the instance id is copied.
		if(pk==null) return null;
		final TaskExecutionContextFacade tecFacade = TaskExecutionContextFacade.getInstance();
		return new ProtectedControlPanelInstancePK(tecFacade.pojoToEntity(pk.getTaskExecutionContext()), pk.getInstanceID());
	}

	@Override
	public com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstancePK entityIDToPOJOID(
			final ProtectedControlPanelInstancePK pk) {
		// Reverse of pojoIDToEntityID, with the same null handling.
		if(pk==null) return null;
		final TaskExecutionContextFacade tecFacade = TaskExecutionContextFacade.getInstance();
		return new com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstancePK(tecFacade.entityToPOJO(pk.getTaskExecutionContext()), pk.getInstanceID());
	}

	@Override
	public Class<ProtectedControlPanelInstance> getEntityClass() {
		return ProtectedControlPanelInstance.class;
	}
	
	@Override
	public Class<com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstance> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.ProtectedControlPanelInstance.class;
	}
	
}
