/*
 * Maps archive point actions between their JPA entities and the POJO classes of the same name, and
 * deletes every action that belongs to one task execution context. A single lazily created
 * instance is shared through getInstance. Conversions pass the context part of the composite id
 * through TaskExecutionContextFacade and copy the archive point UUID as is. The bulk delete can
 * run in its own PersistenceContext or inside a caller's EntityManager, where it joins an active
 * transaction instead of opening one.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.ArchivePointAction;
import com.dalralin.backup.server.om.entity.ArchivePointActionID;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class ArchivePointActionFacade extends BaseOMFacade<ArchivePointAction, ArchivePointActionID,com.dalralin.backup.server.om.pojo.ArchivePointAction, com.dalralin.backup.server.om.pojo.ArchivePointActionID> {

	/**
	 * Created on the first getInstance call and then reused; the private constructor makes
	 * getInstance the only way to obtain an instance.
	 */
	private static ArchivePointActionFacade singleton = null;

	private ArchivePointActionFacade() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot both see null and create two
	 * instances.
	 */
	public synchronized static ArchivePointActionFacade getInstance() {
		if (ArchivePointActionFacade.singleton == null) {
			ArchivePointActionFacade.singleton = new ArchivePointActionFacade();
		}
		return ArchivePointActionFacade.singleton;
	}

	@Override
	public Class<ArchivePointAction> getEntityClass() {
		return ArchivePointAction.class;
	}

	@Override
	public ArchivePointActionID primaryKeyFromString(String id) {
		return ArchivePointActionID.fromString(id);
	}

	/**
	 * Package-private wrapper that runs the batched delete in the current PersistenceContext. It
	 * calls finished only when the delete returns normally, closes the context on every path and
	 * turns the listed runtime exceptions into PersistenceException.
	 */
	void remove(TaskExecutionContext tec) throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			remove(pc.getEm(), tec);
			pc.finished();
		} catch (IllegalStateException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-remove-entity");
		} catch (IllegalArgumentException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-remove-entity");
		} catch (javax.persistence.TransactionRequiredException e) {
			throw new PersistenceException(e,"Errors.OM.could-not-remove-entity");
		}finally {
			pc.close();
		}
	}
	
	/**
	 * Removes all archive point actions of the given task execution context in batches,
	 * committing or rolling back only a transaction opened here.
	 */
	void remove(EntityManager em, TaskExecutionContext tec) {
		EntityTransaction tx = em.getTransaction();
		
		// An already active transaction belongs to the caller and is neither begun nor ended here;
		// only when none is active does this method open one and finish it.
		boolean transactionOpened = !tx.isActive();
		boolean success = false;
		if (transactionOpened) {
			tx.begin();
		}
		// Matches actions whose composite id points at the given context; the builder is asked for
		// ids only, so the result list holds ArchivePointActionID values rather than loaded
		// entities.
		QueryParameter _tec = new QueryParameter("id.taskExecutionContext.id","taskExecutionContextID",tec.getId(), QueryComparisonOperator.EQUAL);		
		SelectQueryBuilder sqb = new SelectQueryBuilder(ArchivePointAction.class);
		sqb.addQueryParameter(_tec);
		sqb.setSelectIDOnly(true);
		Query q = em.createQuery(sqb.getQueryText());
		q.setParameter(_tec.getParameterName(), _tec.getValue());
		
		try {
			List<ArchivePointActionID> ids = q.getResultList();		
			int batchCount = 0;
			for( ArchivePointActionID id : ids ) {
				// Each id is loaded again because the periodic clear detaches everything; an id
				// that no longer resolves to a row is skipped and not counted.
				ArchivePointAction ap = em.find(ArchivePointAction.class, id);
				if( ap == null ) {
					continue;
				}
				em.remove(ap);
				batchCount++;
				// Every 1000 removals the pending deletes are flushed and the context is cleared
				// so managed entities do not pile up. With 2500 ids, flushes happen after the
				// 1000th and 2000th removal, and the last 500 go out in the flush after the loop.
				if( batchCount >= 1000 ) {
					em.flush();
					em.clear();
					batchCount =0;
				}
			}
			em.flush();
			em.clear();
			// Set only after the final flush succeeds, so any exception above leaves it false; the
			// finally block then rolls back an owned transaction and the exception propagates
			// unchanged.
			success = true;
		} catch (IllegalStateException e) {
			throw e;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (TransactionRequiredException e) {
			throw e;
		} finally {
			if (transactionOpened) {
				if (success) {
					tx.commit();
				} else {
					tx.rollback();
				}
			}
		}		
	}

	@Override
	public com.dalralin.backup.server.om.pojo.ArchivePointAction entityToPOJO(ArchivePointAction ap) {
		if (ap == null) {
			return null;
		}
		TaskExecutionContextFacade tecf = TaskExecutionContextFacade.getInstance();

		// Builds the POJO id from the converted task execution context plus the unchanged archive
		// point UUID, then copies the four data fields.
		com.dalralin.backup.server.om.pojo.ArchivePointActionID pojoAPAID = new com.dalralin.backup.server.om.pojo.ArchivePointActionID(tecf.entityToPOJO(ap.getId().getTaskExecutionContext()), ap.getId().getArchivePointUUID());
		com.dalralin.backup.server.om.pojo.ArchivePointAction pojoAP = new com.dalralin.backup.server.om.pojo.ArchivePointAction(pojoAPAID);
		pojoAP.setCreatedOnTimestamp(ap.getCreatedOnTimestamp());
		pojoAP.setState(ap.getState());
		pojoAP.setRecoveryPointID(ap.getRecoveryPointID());
		pojoAP.setRecoveryPointCreation(ap.getRecoveryPointCreation());
		return pojoAP;
	}

	@Override
	public ArchivePointActionID pojoIDToEntityID(com.dalralin.backup.server.om.pojo.ArchivePointActionID id) {
		if (id == null) {
			return null;
		}
		TaskExecutionContextFacade tecf = TaskExecutionContextFacade.getInstance();
		// Reverses the id conversion: the POJO context becomes an entity again through
		// TaskExecutionContextFacade and is paired with the same UUID.
		return new ArchivePointActionID(tecf.pojoToEntity(id.getTaskExecutionContext()), id.getArchivePointUUID());
	}

	@Override
	public com.dalralin.backup.server.om.pojo.ArchivePointActionID entityIDToPOJOID(ArchivePointActionID id) {
		if (id == null) {
			return null;
		}
		TaskExecutionContextFacade tecf = TaskExecutionContextFacade.getInstance();
		return new com.dalralin.backup.server.om.pojo.ArchivePointActionID(tecf.entityToPOJO(id.getTaskExecutionContext()), id.getArchivePointUUID());
	}

	@Override
	public ArchivePointAction pojoToEntity(com.dalralin.backup.server.om.pojo.ArchivePointAction p) {
		if (p == null) {
			return null;
		}
		ArchivePointAction apa = new ArchivePointAction(pojoIDToEntityID(p.getId()));
		apa.setCreatedOnTimestamp(p.getCreatedOnTimestamp());
		apa.setState(p.getState());
		apa.setRecoveryPointID(p.getRecoveryPointID());
		apa.setRecoveryPointCreation(p.getRecoveryPointCreation());
		return apa;
	}

	@Override
	public ArchivePointAction pojoObjectToEntity(Object pojo) {
		if (pojo == null) {
			return null;
		}

		// Checks the type before the cast, so a wrong object fails with an
		// IllegalArgumentException that names its class and the expected POJO class.
		if (!(pojo instanceof com.dalralin.backup.server.om.pojo.ArchivePointAction)) {
			throw new IllegalArgumentException("object:" + pojo + " of type:" + pojo.getClass().getName() + "; " + "expected type: " + com.dalralin.backup.server.om.pojo.ArchivePointAction.class.getName());
		}
		return pojoToEntity((com.dalralin.backup.server.om.pojo.ArchivePointAction) pojo);
	}

	@Override
	public Object pojoIDObjectToEntityID(Object pojoID) {
		if (pojoID == null) {
			return null;
		}

		if (!(pojoID instanceof com.dalralin.backup.server.om.pojo.ArchivePointActionID)) {
			throw new IllegalArgumentException("object:" + pojoID + " of type:" + pojoID.getClass().getName() + "; " + "expected type: " + com.dalralin.backup.server.om.pojo.ArchivePointActionID.class.getName());
		}
		return pojoIDToEntityID((com.dalralin.backup.server.om.pojo.ArchivePointActionID) pojoID);
	}

	/**
	 * Forms an entity key from a POJO context and an archive UUID, using the same context
	 * conversion as pojoIDToEntityID.
	 */
	public ArchivePointActionID newArchivePointActionID(com.dalralin.backup.server.om.pojo.TaskExecutionContext pojoTEC, UUID archiveUUID) {
		TaskExecutionContextFacade tecf = TaskExecutionContextFacade.getInstance();
		return new ArchivePointActionID(tecf.pojoToEntity(pojoTEC),archiveUUID);
	}

	@Override
	public com.dalralin.backup.server.om.pojo.ArchivePointAction entityObjectToPOJO(Object o) {
		if (o == null) {
			return null;
		}

		if (!(o instanceof ArchivePointAction)) {
			throw new IllegalArgumentException("object:" + o + " of type:" + o.getClass().getName() + "; " + "expected type: " + ArchivePointAction.class.getName());
		}
		return entityToPOJO((ArchivePointAction) o);
	}

	@Override
	public Class<com.dalralin.backup.server.om.pojo.ArchivePointAction> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.ArchivePointAction.class;
	}

}
