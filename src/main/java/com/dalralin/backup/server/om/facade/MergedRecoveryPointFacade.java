/*
 * Converts merged recovery point records between their persistence entities and the plain objects
 * in the pojo package, and bulk-deletes every record that belongs to one task execution context.
 * getInstance lazily creates the single shared instance and returns it on every call. A delete
 * starts in remove(TaskExecutionContext), which borrows an entity manager from PersistenceContext
 * and wraps three JPA runtime exceptions in PersistenceException. It then moves to
 * remove(EntityManager, ...), which queries ids only, loads and removes each row, and flushes in
 * batches. Each id conversion hands the task execution context part to TaskExecutionContextFacade
 * and copies the recovery point id unchanged.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.MergedRecoveryPoint;
import com.dalralin.backup.server.om.entity.MergedRecoveryPointID;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class MergedRecoveryPointFacade extends BaseOMFacade<MergedRecoveryPoint, MergedRecoveryPointID, com.dalralin.backup.server.om.pojo.MergedRecoveryPoint, com.dalralin.backup.server.om.pojo.MergedRecoveryPointID>{

	/**
	 * Holds the single instance and stays null until the first getInstance call.
	 */
	private static MergedRecoveryPointFacade singleton = null;
	
	private MergedRecoveryPointFacade(){
		
	}
	
	/**
	 * The method is synchronized, so concurrent first calls cannot both see null and create two
	 * instances.
	 */
	public synchronized static MergedRecoveryPointFacade getInstance(){
		if(singleton==null){
			singleton = new MergedRecoveryPointFacade();
		}
		return singleton;
	}
	
	@Override
	public MergedRecoveryPointID primaryKeyFromString(final String pk) {
		return MergedRecoveryPointID.fromString(pk);
	}
	
	/**
	 * pc.finished() runs only when the delete returns normally, and pc.close() runs on every path.
	 * Exceptions other than the three caught types pass through unwrapped.
	 */
	void remove(final TaskExecutionContext execContext)
			throws PersistenceException {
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
	
	
	/**
	 * If the caller already has an active transaction, the work joins it and this method neither
	 * commits nor rolls back. Otherwise the method begins its own transaction and ends it in the
	 * finally block.
	 */
	void remove(final EntityManager mgr, final TaskExecutionContext execContext) {
		final EntityTransaction t = mgr.getTransaction();
		final boolean startedTransaction = !t.isActive();
		boolean finished = false;
		if (startedTransaction) {
			t.begin();
		}
		
		// Matches rows whose composite id holds a task execution context with the given id. The
		// name "taskExecutionContextID" is the placeholder that is bound at setParameter below.
		final QueryParameter execContextParam = new QueryParameter<>("id.taskExecutionContext.id", "taskExecutionContextID", execContext.getId(), QueryComparisonOperator.EQUAL);
		
		final SelectQueryBuilder qb = new SelectQueryBuilder(MergedRecoveryPoint.class);
		qb.addQueryParameter(execContextParam);
		// The query returns only ids, so each full entity is loaded separately with find before it
		// is removed.
		qb.setSelectIDOnly(true);

		final Query query = mgr.createQuery(qb.getQueryText());
		query.setParameter(execContextParam.getParameterName(), execContextParam.getValue());
		

		try{
			final List<MergedRecoveryPointID> resultList = query.getResultList();
			int batchSize=0;
			for (final MergedRecoveryPointID mergedRecoveryPointID : resultList) {
				final MergedRecoveryPoint r = mgr.find(MergedRecoveryPoint.class, mergedRecoveryPointID);

				// find returns null when no entity with that id exists, and such ids are skipped
				// without being counted toward the batch.
				if(r==null){
					continue;
				}
				mgr.remove(r);
				
				// flush and clear in batches to keep the persistence context small
				if(++batchSize>=1000){
					// The counter is pre-incremented, so the flush happens on the 1000th removal.
					// With 2500 rows, flushes run after rows 1000 and 2000, and the last 500 are
					// flushed after the loop.
					mgr.flush();
					mgr.clear();
					batchSize=0;
				}
			}
			
			// Flushes the remainder of the last batch. clear detaches every entity this manager
			// holds, including entities a caller who shares the manager loaded earlier.
			mgr.flush();
			mgr.clear();
			// Set only after the final flush succeeds, so any failure while querying, removing or
			// flushing leads to a rollback of a transaction this method began.
			finished=true;
			
		} catch (final IllegalStateException e) {
			throw e;
		} catch (final IllegalArgumentException e) {
			throw e;
		} catch (final TransactionRequiredException e) {
			throw e;
		} finally {
			// Only the transaction this method began is committed or rolled back here.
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
	public com.dalralin.backup.server.om.pojo.MergedRecoveryPoint entityToPOJO(final MergedRecoveryPoint mergedRecoveryPoint) {
		// A null entity converts to null. The id is rebuilt with its context converted through
		// TaskExecutionContextFacade, and the timestamp, state and stats are copied.
		if(mergedRecoveryPoint == null ) return null;
		final TaskExecutionContextFacade execContextFacade = TaskExecutionContextFacade.getInstance();
		final com.dalralin.backup.server.om.pojo.MergedRecoveryPointID id = new com.dalralin.backup.server.om.pojo.MergedRecoveryPointID(execContextFacade.entityToPOJO(mergedRecoveryPoint.getId().getTaskExecutionContext()), mergedRecoveryPoint.getId().getRecoveryPointID());
		final com.dalralin.backup.server.om.pojo.MergedRecoveryPoint drp = new com.dalralin.backup.server.om.pojo.MergedRecoveryPoint(id);
		
		drp.setCreatedOnTimestamp(mergedRecoveryPoint.getCreatedOnTimestamp());		
		drp.setState(mergedRecoveryPoint.getState());
		drp.setStats(mergedRecoveryPoint.getStats());
		return drp;
	}
	
	
	@Override
	public MergedRecoveryPointID pojoIDToEntityID(
			final com.dalralin.backup.server.om.pojo.MergedRecoveryPointID mergedRecoveryPointID) {
		// A null id converts to null. Otherwise the pojo context is converted to an entity and
		// paired with the same recovery point id.
		if(mergedRecoveryPointID==null) return null;
		final TaskExecutionContextFacade execContextFacade = TaskExecutionContextFacade.getInstance();
		return new MergedRecoveryPointID(execContextFacade.pojoToEntity(mergedRecoveryPointID.getTaskExecutionContext()), mergedRecoveryPointID.getRecoveryPointID());
	}

	@Override
	public com.dalralin.backup.server.om.pojo.MergedRecoveryPointID entityIDToPOJOID(
			final MergedRecoveryPointID mergedRecoveryPointID) {
		if(mergedRecoveryPointID==null) return null;
		final TaskExecutionContextFacade execContextFacade = TaskExecutionContextFacade.getInstance();
		return new com.dalralin.backup.server.om.pojo.MergedRecoveryPointID(execContextFacade.entityToPOJO(mergedRecoveryPointID.getTaskExecutionContext()), mergedRecoveryPointID.getRecoveryPointID());
	}

	@Override
	public MergedRecoveryPoint pojoToEntity(
			final com.dalralin.backup.server.om.pojo.MergedRecoveryPoint mergedRecoveryPoint) {
		if(mergedRecoveryPoint == null ) return null;
		
		final MergedRecoveryPoint d = new MergedRecoveryPoint(pojoIDToEntityID(mergedRecoveryPoint.getId()));
		d.setCreatedOnTimestamp(mergedRecoveryPoint.getCreatedOnTimestamp());		
		d.setState(mergedRecoveryPoint.getState());
		d.setStats(mergedRecoveryPoint.getStats());
		return d;
	}

	/**
	 * Untyped entry point for callers that hold an Object. Any type other than the pojo class
	 * throws IllegalArgumentException naming the actual and expected classes.
	 */
	@Override
	public MergedRecoveryPoint pojoObjectToEntity(final Object pojo) {
		if(pojo==null) return null;
		if(!(pojo instanceof com.dalralin.backup.server.om.pojo.MergedRecoveryPoint)){
			throw new IllegalArgumentException("object:"+pojo + " of type:"+pojo.getClass().getName()+"; expected type: "+com.dalralin.backup.server.om.pojo.MergedRecoveryPoint.class.getName());
		}
		return pojoToEntity((com.dalralin.backup.server.om.pojo.MergedRecoveryPoint)pojo);
	}

	@Override
	public Object pojoIDObjectToEntityID(Object pojoID) {
		if(pojoID==null) return null;
		if(!(pojoID instanceof com.dalralin.backup.server.om.pojo.MergedRecoveryPointID)){
			throw new IllegalArgumentException("object:"+pojoID + " of type:"+pojoID.getClass().getName()+"; expected type: "+com.dalralin.backup.server.om.pojo.MergedRecoveryPointID.class.getName());
		}
		return pojoIDToEntityID((com.dalralin.backup.server.om.pojo.MergedRecoveryPointID)pojoID);
	}

	/**
	 * Builds an entity id from a pojo context and a recovery point id, using the same context
	 * conversion as pojoIDToEntityID.
	 */
	public MergedRecoveryPointID newMergedRecoveryPointID(
			final com.dalralin.backup.server.om.pojo.TaskExecutionContext taskExecutionContext,
			final Long recoveryPointID) {
		return new MergedRecoveryPointID(TaskExecutionContextFacade.getInstance().pojoToEntity(taskExecutionContext), recoveryPointID);
	}

	@Override
	public com.dalralin.backup.server.om.pojo.MergedRecoveryPoint entityObjectToPOJO(
			final Object obj) {
		// Same null-and-type guard as pojoObjectToEntity, applied to the entity class.
		if(obj==null) return null;
		if(!(obj instanceof MergedRecoveryPoint)){
			throw new IllegalArgumentException("object:"+obj + " of type:"+obj.getClass().getName()+"; expected type: "+MergedRecoveryPoint.class.getName());
		}
		return entityToPOJO((MergedRecoveryPoint)obj);
	}

	@Override
	public Class<MergedRecoveryPoint> getEntityClass() {
		return MergedRecoveryPoint.class;
	}
	@Override
	public Class<com.dalralin.backup.server.om.pojo.MergedRecoveryPoint> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.MergedRecoveryPoint.class;
	}

}
