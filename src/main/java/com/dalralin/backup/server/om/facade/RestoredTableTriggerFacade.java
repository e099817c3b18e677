/*
 * Converts trigger records of restored tables between their persistence entities and plain
 * objects, and deletes every trigger that belongs to one restored table. getInstance hands out a
 * single shared instance. Deletion gets a persistence context from PersistenceContext, passes that
 * context's EntityManager to the batched worker overload, and closes the context afterwards. The
 * conversion methods pass the table part of each key to RestoredTableFacade, so a trigger's table
 * is converted by that facade's own rules.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.RestoredTablePK;
import com.dalralin.backup.server.om.entity.RestoredTableTrigger;
import com.dalralin.backup.server.om.entity.RestoredTableTriggerPK;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class RestoredTableTriggerFacade extends
		BaseOMFacade<RestoredTableTrigger, RestoredTableTriggerPK,
			com.dalralin.backup.server.om.pojo.RestoredTableTrigger, com.dalralin.backup.server.om.pojo.RestoredTableTriggerPK> {

	//Singleton
	private static RestoredTableTriggerFacade singleton = null;
	private RestoredTableTriggerFacade(){}
	/**
	 * Creates the shared instance on the first call only; the method is synchronized, so two
	 * concurrent first calls cannot build two instances.
	 */
	public static synchronized RestoredTableTriggerFacade getInstance(){
		if(singleton == null){
			singleton = new RestoredTableTriggerFacade();
		}
		return singleton;
	}

	/**
	 * Parsing is left to RestoredTableTriggerPK.fromString, so the accepted string format is
	 * whatever that method defines.
	 */
	public RestoredTableTriggerPK primaryKeyFromString(String primaryKeyString) {
		return RestoredTableTriggerPK.fromString(primaryKeyString);
	}

	/**
	 * Runs the batched removal with the context's EntityManager and calls pc.finished only if
	 * removal returns normally; the context is closed in every case. The three persistence runtime
	 * exceptions are rethrown as PersistenceException under one message key, and any other
	 * exception passes through unchanged.
	 */
	void remove(final RestoredTablePK tableID) throws PersistenceException  {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			remove(pc.getEm(), tableID);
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
	 * Deletes every trigger whose key's table equals tableID. The query selects only primary keys,
	 * and each key is then loaded with find before it is passed to remove.
	 */
	@SuppressWarnings("unchecked")
	void remove(final EntityManager em, final RestoredTablePK tableID) {
		EntityTransaction tx = em.getTransaction();
		/* remove in batches */
		final int BATCH_SIZE = 1000;

		/*
		 * only start a transaction if one isn't already active. If an active
		 * transaction is found we assume that the caller wants to manage
		 * committing themselves.
		 */
		boolean txActive = !tx.isActive();
		// txActive is true exactly when this method began the transaction, so only in that case
		// does the finally block commit or roll back.
		boolean success = false;
		if (txActive)
			tx.begin();
		QueryParameter tableIDParam = new QueryParameter("id.table.id", "tableID", tableID, QueryComparisonOperator.EQUAL);
		SelectQueryBuilder sqb = new SelectQueryBuilder(RestoredTableTrigger.class);
		sqb.addQueryParameter(tableIDParam);
		sqb.setSelectIDOnly(true);
		Query q = em.createQuery(sqb.getQueryText());
		q.setParameter(tableIDParam.getParameterName(), tableIDParam.getValue());
		try {
			List<RestoredTableTriggerPK> entityIDs = q.getResultList();
			int currentBatchSize = 0;
			for (RestoredTableTriggerPK entityID : entityIDs) {
				RestoredTableTrigger entity = em.find(RestoredTableTrigger.class, entityID);
				// find returns null when the row no longer exists, so such a key is skipped
				// instead of being passed to remove.
				if (entity == null) continue;
				em.remove(entity);
				
				// After every 1000 removals the pending deletes are flushed and the persistence
				// context is cleared, so loaded entities do not pile up. For 2500 keys this
				// happens after the 1000th and the 2000th removal, and the flush after the loop
				// writes the last 500.
				if ((++currentBatchSize) >= BATCH_SIZE) {
					em.flush();
					em.clear();
					currentBatchSize = 0;
				}
			}
			// Writes the final partial batch; when no keys matched, there is nothing to flush.
			em.flush();
			em.clear();

			// Set only after the last flush succeeds, so an exception from getResultList, find,
			// remove or flush leads to a rollback of a transaction this method began.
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
	public com.dalralin.backup.server.om.pojo.RestoredTableTrigger entityToPOJO(final RestoredTableTrigger entity) {
		// Null maps to null. The key's table is converted through RestoredTableFacade and the name
		// is kept, then event, schema and timing are copied across.
		if (entity == null) return null;

		com.dalralin.backup.server.om.pojo.RestoredTableTrigger pojo = new com.dalralin.backup.server.om.pojo.RestoredTableTrigger(RestoredTableFacade.getInstance().entityToPOJO(entity.getId().getTable()), entity.getId().getName());
		pojo.setEvent(entity.getEvent());
		pojo.setSchema(entity.getSchema());
		pojo.setTiming(entity.getTiming());
		return pojo;
	}

	@Override
	public RestoredTableTriggerPK pojoIDToEntityID(final com.dalralin.backup.server.om.pojo.RestoredTableTriggerPK pojoID) {
		if (pojoID == null) return null;

		// Rebuilds the key with its table converted by RestoredTableFacade.pojoToEntity and the
		// trigger name unchanged; null gives null.
		return new RestoredTableTriggerPK(RestoredTableFacade.getInstance().pojoToEntity(pojoID.getTable()), pojoID.getName());
	}


	@Override
	public com.dalralin.backup.server.om.pojo.RestoredTableTriggerPK entityIDToPOJOID(final RestoredTableTriggerPK entityID) {
		if (entityID == null) return null;

		return new com.dalralin.backup.server.om.pojo.RestoredTableTriggerPK(RestoredTableFacade.getInstance().entityToPOJO(entityID.getTable()), entityID.getName());
	}

	@Override
	public RestoredTableTrigger pojoToEntity(final com.dalralin.backup.server.om.pojo.RestoredTableTrigger pojo) {
		if (pojo == null) return null;

		// Mirrors entityToPOJO: the table from the object's id goes through RestoredTableFacade,
		// the name is kept, and event, schema and timing are copied.
		RestoredTableTrigger entity = new RestoredTableTrigger(RestoredTableFacade.getInstance().pojoToEntity(pojo.getId().getTable()), pojo.getId().getName());
		entity.setEvent(pojo.getEvent());
		entity.setSchema(pojo.getSchema());
		entity.setTiming(pojo.getTiming());
		return entity;
	}

	@Override
	public RestoredTableTrigger pojoObjectToEntity(final Object pojo) {
		if (pojo == null) return null;
		// Untyped entry point: null gives null, and any object that is not the plain trigger type
		// throws IllegalArgumentException naming its actual type and the expected one.
		if (!(pojo instanceof com.dalralin.backup.server.om.pojo.RestoredTableTrigger)) throw new IllegalArgumentException("object:" + pojo + " of type:" + pojo.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.RestoredTableTrigger.class.getName());

		return pojoToEntity((com.dalralin.backup.server.om.pojo.RestoredTableTrigger)pojo);
	}


	@Override
	public Object pojoIDObjectToEntityID(final Object pojoID) {
		if (pojoID == null) return null;
		// Accepts only the plain key type and delegates to pojoIDToEntityID; any other type throws
		// IllegalArgumentException.
		if (!(pojoID instanceof com.dalralin.backup.server.om.pojo.RestoredTableTriggerPK)) throw new IllegalArgumentException("object:" + pojoID + " of type:" + pojoID.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.RestoredTableTriggerPK.class.getName());

		return pojoIDToEntityID((com.dalralin.backup.server.om.pojo.RestoredTableTriggerPK)pojoID);
	}

	@Override
	public com.dalralin.backup.server.om.pojo.RestoredTableTrigger entityObjectToPOJO(final Object entity) {
		if (entity == null) return null;
		// Accepts only the trigger entity type and delegates to entityToPOJO; any other type
		// throws IllegalArgumentException.
		if (!(entity instanceof RestoredTableTrigger)) throw new IllegalArgumentException("object:" + entity + " of type:" + entity.getClass().getName() + "; expected type: " + RestoredTableTrigger.class.getName());

		return entityToPOJO((RestoredTableTrigger)entity);
	}

	public Class<RestoredTableTrigger> getEntityClass() {
		return RestoredTableTrigger.class;
	}

	@Override
	public Class<com.dalralin.backup.server.om.pojo.RestoredTableTrigger> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.RestoredTableTrigger.class;
	}

}
