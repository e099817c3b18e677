/*
 * Converts restored view records between entities and plain objects, including their composite
 * keys, and bulk-deletes every view that belongs to one restored database. getInstance supplies
 * the shared instance. remove(databaseID) takes an entity manager from PersistenceContext and
 * hands it to remove(em, databaseID), which queries the matching view keys and removes each view
 * in flushed batches. A view's key pairs its restored database with a view name, so record and key
 * conversions both pass the database part to RestoredDatabaseFacade.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.RestoredDatabasePK;
import com.dalralin.backup.server.om.entity.RestoredView;
import com.dalralin.backup.server.om.entity.RestoredViewPK;
import com.dalralin.backup.server.om.entity.TaskLogMessage;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class RestoredViewFacade
		extends
			BaseOMFacade<RestoredView, RestoredViewPK, com.dalralin.backup.server.om.pojo.RestoredView, com.dalralin.backup.server.om.pojo.RestoredViewPK> {
	private RestoredViewFacade() {
	}

	private static RestoredViewFacade singleton = null;

	/**
	 * Creates the instance lazily on first call; synchronized so concurrent first calls cannot
	 * build two instances.
	 */
	public static synchronized RestoredViewFacade getInstance() {
		if (singleton == null) {
			singleton = new RestoredViewFacade();
		}
		return singleton;
	}
	/**
	 * Parsing is left entirely to RestoredViewPK.fromString, so the accepted string format is
	 * whatever that method accepts.
	 */
	@Override
	public RestoredViewPK primaryKeyFromString(String primaryKey) {
		return RestoredViewPK.fromString(primaryKey);
	}
	/**
	 * JPA runtime exceptions are rethrown as PersistenceException with a message key;
	 * pc.finished() runs only when the removal succeeds, and pc.close() runs on every path.
	 */
	void remove(RestoredDatabasePK databaseID) throws PersistenceException {
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			remove(pc.getEm(), databaseID);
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
	 * Begins a transaction only when none is active and then owns it: commit after all removals
	 * and the final flush, rollback on any exception. When the caller's transaction is already
	 * active, commit or rollback stays with the caller.
	 */
	void remove(EntityManager em, RestoredDatabasePK databaseID) {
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
		// Set to false only after the last flush, so any earlier exception leads a self-started
		// transaction to roll back.
		boolean shouldRollback = true;
		// Filters on the database part of the composite key and selects keys only, so the list of
		// RestoredViewPK values does not depend on entities that later clear() calls detach.
		QueryParameter<RestoredDatabasePK> param = new QueryParameter<RestoredDatabasePK>("id.restoredDatabase.id", "databaseID", databaseID, QueryComparisonOperator.EQUAL);
		SelectQueryBuilder qb = new SelectQueryBuilder(RestoredView.class);
		qb.addQueryParameter(param);
		qb.setSelectIDOnly(true);
		Query q = em.createQuery(qb.getQueryText());
		q.setParameter(param.getParameterName(), param.getValue());
		try {
			int c = 0;
			for (RestoredViewPK id : (List<RestoredViewPK>) q.getResultList()){
				// Each key is looked up again one at a time; a view that find no longer returns is
				// skipped and not counted toward the batch.
				RestoredView child = em.find(RestoredView.class, id);
				if (child != null){
					em.remove(child);
					
					// flush and clear in batches to keep the persistence context small
					c++;
					// With 1,001 matching views, the flush at the 1,000th removal resets the
					// counter and the last view is written by the flush after the loop.
					if (c >= 1000){
						em.flush();
						em.clear();
						c = 0;
					}
				}
			}
			// Writes the final partial batch before the commit decision in the finally block.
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
	 * Builds the POJO from the two key parts, converting the restored database through
	 * RestoredDatabaseFacade, then copies alert, error log messages, success flag, schema and
	 * saved view name. No ID is set after construction; only the two key parts go to the
	 * constructor.
	 */
	@Override
	public com.dalralin.backup.server.om.pojo.RestoredView entityToPOJO(RestoredView o) {
		if (o == null) return null;
		com.dalralin.backup.server.om.pojo.RestoredView p = new com.dalralin.backup.server.om.pojo.RestoredView(
				RestoredDatabaseFacade.getInstance().entityToPOJO(o.getId().getRestoredDatabase()),
				o.getId().getViewName()
		);
		p.setAlert(
			com.dalralin.backup.server.om.facade.TaskAlertFacade.getInstance().entityToPOJO(o.getAlert())
		);
		List<com.dalralin.backup.server.om.pojo.TaskLogMessage> taskLogMessageErrorPOJOV134 = new ArrayList<com.dalralin.backup.server.om.pojo.TaskLogMessage>();
		for (com.dalralin.backup.server.om.entity.TaskLogMessage taskLogMessageV134 : o.getErrorLogMessages()){
			taskLogMessageErrorPOJOV134.add(
				com.dalralin.backup.server.om.facade.TaskLogMessageFacade.getInstance().entityToPOJO(taskLogMessageV134)
			);
		}
		p.setErrorLogMessages(taskLogMessageErrorPOJOV134);
		p.setSuccessful(o.getSuccessful());
		p.setSchema(o.getSchema());
		p.setSavedViewName(o.getSavedViewName());
		return p;	
	}
	/**
	 * Rebuilds the composite entity key: the restored database goes through
	 * RestoredDatabaseFacade.pojoToEntity and the view name is copied as is.
	 */
	@Override
	public RestoredViewPK pojoIDToEntityID(com.dalralin.backup.server.om.pojo.RestoredViewPK p) {
		if (p == null) return null;
		return new RestoredViewPK(
			com.dalralin.backup.server.om.facade.RestoredDatabaseFacade.getInstance().pojoToEntity(p.getRestoredDatabase()),
			p.getViewName()
		);
	}
	/**
	 * Inverse of pojoIDToEntityID, converting the restored database part back to its POJO form.
	 */
	@Override
	public com.dalralin.backup.server.om.pojo.RestoredViewPK entityIDToPOJOID(RestoredViewPK p) {
		if (p == null) return null;
		return new com.dalralin.backup.server.om.pojo.RestoredViewPK(
			com.dalralin.backup.server.om.facade.RestoredDatabaseFacade.getInstance().entityToPOJO(p.getRestoredDatabase()),
			p.getViewName()
		);
	}
	/**
	 * Mirror of entityToPOJO; it reads both key parts from p.getId(), so a non-null POJO must
	 * carry a non-null ID.
	 */
	@Override
	public RestoredView pojoToEntity(com.dalralin.backup.server.om.pojo.RestoredView p) {
		if (p == null) return null;
		RestoredView o = new RestoredView(
				RestoredDatabaseFacade.getInstance().pojoToEntity(p.getId().getRestoredDatabase()),
				p.getId().getViewName()
		);
		o.setAlert(
			com.dalralin.backup.server.om.facade.TaskAlertFacade.getInstance().pojoToEntity(p.getAlert())
		);
		List<TaskLogMessage> taskLogMessageErrorV134 = new ArrayList<TaskLogMessage>();
		for (com.dalralin.backup.server.om.pojo.TaskLogMessage taskLogMessagePOJOV134 : p.getErrorLogMessages()){
			taskLogMessageErrorV134.add(
				com.dalralin.backup.server.om.facade.TaskLogMessageFacade.getInstance().pojoToEntity(taskLogMessagePOJOV134)
			);
		}
		o.setErrorLogMessages(taskLogMessageErrorV134);
		o.setSuccessful(p.getSuccessful());
		o.setSchema(p.getSchema());
		o.setSavedViewName(p.getSavedViewName());
		return o;
	}
	/**
	 * Null yields null; any object that is not the POJO type raises IllegalArgumentException
	 * naming the actual and expected classes.
	 */
	@Override
	public RestoredView pojoObjectToEntity(Object p) {
		if (p == null) return null;
		if (!(p instanceof com.dalralin.backup.server.om.pojo.RestoredView)) {
			throw new IllegalArgumentException(
				"object:"+p+" of type:"+
				p.getClass().getName()+"; expected type: "+com.dalralin.backup.server.om.pojo.RestoredView.class.getName()
			);
		}
		return pojoToEntity((com.dalralin.backup.server.om.pojo.RestoredView)p);
	}
	/**
	 * Accepts only the POJO key type and delegates to pojoIDToEntityID; its declared return type
	 * is Object.
	 */
	@Override
	public Object pojoIDObjectToEntityID(Object p) {
		if (p == null) return null;
		if (!(p instanceof com.dalralin.backup.server.om.pojo.RestoredViewPK)) {
			throw new IllegalArgumentException(
				"object:"+p+" of type:"+
				p.getClass().getName()+"; expected type: "+com.dalralin.backup.server.om.pojo.RestoredViewPK.class.getName()
			);	
		}
		return pojoIDToEntityID((com.dalralin.backup.server.om.pojo.RestoredViewPK)p);
	}
	@Override
	public com.dalralin.backup.server.om.pojo.RestoredView entityObjectToPOJO(Object o) {
		if (o == null) return null;
		if (!(o instanceof RestoredView)) {
			throw new IllegalArgumentException(
				"object:"+o+" of type:"+
				o.getClass().getName()+"; expected type: "+RestoredView.class.getName()
			);
		}
		return entityToPOJO((RestoredView)o);
	}
	@Override
	public Class<RestoredView> getEntityClass() {
		return RestoredView.class;
	}
	@Override
	public Class<com.dalralin.backup.server.om.pojo.RestoredView> getPOJOClass() {
		return com.dalralin.backup.server.om.pojo.RestoredView.class;
	}
}
