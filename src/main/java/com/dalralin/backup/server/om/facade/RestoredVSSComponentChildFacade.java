/*
 * Converts child records of restored VSS components between persistence entities and plain
 * objects, keyed by Long ids, and deletes every child that belongs to one component. getInstance
 * hands out a single shared instance. The removal entry point gets a context from
 * PersistenceContext, passes that context's EntityManager to the batched overload, and closes the
 * context afterwards. The conversion methods hand the parent component to
 * RestoredVSSComponentFacade, so the parent is converted by that facade.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.RestoredVSSComponentChild;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class RestoredVSSComponentChildFacade extends
		BaseOMFacade<RestoredVSSComponentChild, Long,
			com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild, Long> {

	//Singleton
	private static RestoredVSSComponentChildFacade singleton = null;
	private RestoredVSSComponentChildFacade(){}
	/**
	 * Creates the shared instance on the first call only; synchronization keeps concurrent first
	 * calls from building two instances.
	 */
	public static synchronized RestoredVSSComponentChildFacade getInstance(){
		if(singleton == null){
			singleton = new RestoredVSSComponentChildFacade();
		}
		return singleton;
	}

	public Long primaryKeyFromString(String primaryKeyString) {
		// Long.parseLong throws NumberFormatException for null, empty or non-numeric text, and for
		// values outside the long range.
		return Long.parseLong(primaryKeyString);
	}

	/**
	 * Runs the batched removal with the context's EntityManager and calls pc.finished only if
	 * removal returns normally; the context is always closed. The three persistence runtime
	 * exceptions become PersistenceException under one message key.
	 */
	void remove(final Long componentID) throws PersistenceException  {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			remove(pc.getEm(), componentID);
			pc.finished();
		} catch(IllegalStateException e) {
			throw new PersistenceException(e, "Errors.OM.could-not-remove-entity");
		} catch(IllegalArgumentException e) {
			throw new PersistenceException(e, "Errors.OM.could-not-remove-entity");
		} catch(TransactionRequiredException e) {
			throw new PersistenceException(e, "Errors.OM.could-not-remove-entity");
		} finally {
			pc.close();	
		}
	}

	/**
	 * Deletes every child whose restoredVSSComponent id equals componentID. It begins and ends its
	 * own transaction only when none was active, and otherwise leaves commit or rollback to the
	 * caller.
	 */
	@SuppressWarnings("unchecked")
	void remove(final EntityManager em, final Long componentID) {
		EntityTransaction tx = em.getTransaction();
		/* remove in batches */
		final int BATCH_SIZE = 1000;

		/*
		 * only start a transaction if one isn't already active. If an active
		 * transaction is found we assume that the caller wants to manage
		 * committing themselves.
		 */
		boolean txActive = !tx.isActive();
		// txActive is true only when this method began the transaction, and only then does the
		// finally block end it.
		boolean success = false;
		if (txActive)
			tx.begin();
		// Only the ids of the component's children are fetched; each entity is loaded separately
		// below.
		QueryParameter componentIDParam = new QueryParameter("restoredVSSComponent.id", "componentID", componentID, QueryComparisonOperator.EQUAL);
		SelectQueryBuilder sqb = new SelectQueryBuilder(RestoredVSSComponentChild.class);
		sqb.addQueryParameter(componentIDParam);
		sqb.setSelectIDOnly(true);
		Query q = em.createQuery(sqb.getQueryText());
		q.setParameter(componentIDParam.getParameterName(), componentIDParam.getValue());
		try {
			List<Long> entityIDs = q.getResultList();
			int currentBatchSize = 0;
			for (Long entityID : entityIDs) {
				RestoredVSSComponentChild entity = em.find(RestoredVSSComponentChild.class, entityID);
				// A null from find means the row is already gone, so that id is skipped.
				if (entity == null) continue;
				em.remove(entity);
				
				// Every 1000 removals the deletes are flushed and the context is cleared to keep
				// memory bounded. For 2500 ids this happens at 1000 and 2000, and the flush after
				// the loop writes the remaining 500.
				if ((++currentBatchSize) >= BATCH_SIZE) {
					em.flush();
					em.clear();
					currentBatchSize = 0;
				}
			}
			// Writes the final partial batch; it is a no-op when no ids matched.
			em.flush();
			em.clear();

			// Reached only after the final flush, so any earlier exception from getResultList,
			// find, remove or flush causes a rollback of a transaction this method began.
			success = true;
		} finally {
			if (txActive) {
				if (success)
					tx.commit();
				else
					tx.rollback();
			}
		}
	}

	@Override
	public com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild entityToPOJO(final RestoredVSSComponentChild entity) {
		// Null maps to null. The parent component is converted through RestoredVSSComponentFacade
		// and the name is kept, then successful, caption and targetComponentName are copied.
		if (entity == null) return null;

		com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild pojo = new com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild(RestoredVSSComponentFacade.getInstance().entityToPOJO(entity.getRestoredVSSComponent()), entity.getName());
		pojo.setSuccessful(entity.getSuccessful());
		pojo.setCaption(entity.getCaption());
		pojo.setTargetComponentName(entity.getTargetComponentName());
		return pojo;
	}

	@Override
	public RestoredVSSComponentChild pojoToEntity(final com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild pojo) {
		if (pojo == null) return null;

		// Reverse of entityToPOJO: the parent goes through
		// RestoredVSSComponentFacade.pojoToEntity, the name is kept, and the same three fields are
		// copied back.
		RestoredVSSComponentChild entity = new RestoredVSSComponentChild(RestoredVSSComponentFacade.getInstance().pojoToEntity(pojo.getRestoredVSSComponent()), pojo.getName());
		entity.setSuccessful(pojo.getSuccessful());
		entity.setCaption(pojo.getCaption());
		entity.setTargetComponentName(pojo.getTargetComponentName());
		return entity;
	}

	@Override
	public RestoredVSSComponentChild pojoObjectToEntity(final Object pojo) {
		if (pojo == null) return null;
		// Null gives null; any object that is not the plain child type throws
		// IllegalArgumentException naming both types.
		if (!(pojo instanceof com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild)) throw new IllegalArgumentException("object:" + pojo + " of type:" + pojo.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild.class.getName());

		return pojoToEntity((com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild)pojo);
	}


	@Override
	public Long pojoIDObjectToEntityID(final Object pojoID) {
		if (pojoID == null) return null;
		// Accepts only a Long and returns it re-parsed from its decimal text, which yields the
		// same number. Null gives null, and other types throw IllegalArgumentException.
		if (!(pojoID instanceof Long)) throw new IllegalArgumentException("object:" + pojoID + " of type:" + pojoID.getClass().getName() + "; expected type: " + Long.class.getName());

		return Long.parseLong(pojoID.toString());
	}

	@Override
	public com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild entityObjectToPOJO(final Object entity) {
		if (entity == null) return null;
		// Accepts only the child entity type and delegates to entityToPOJO; any other type throws
		// IllegalArgumentException.
		if (!(entity instanceof RestoredVSSComponentChild)) throw new IllegalArgumentException("object:" + entity + " of type:" + entity.getClass().getName() + "; expected type: " + RestoredVSSComponentChild.class.getName());

		return entityToPOJO((RestoredVSSComponentChild)entity);
	}

	public Class<RestoredVSSComponentChild> getEntityClass() {
		return RestoredVSSComponentChild.class;
	}

	@Override
	public Class<com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild.class;
	}

}
