/*
 * Converts restored stored procedure records between their persistence entities and plain objects,
 * and deletes every such record belonging to one restored database. One lazily created instance,
 * guarded by a synchronized accessor, is shared by all callers. Conversions hand the restored
 * database part of the key to that facade, and the alert and error log messages to their own
 * facades. Deletion takes an entity manager from a persistence context that is closed in every
 * case. The inner method joins a caller's open transaction or runs its own, removing records in
 * flushed batches.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.RestoredDatabasePK;
import com.dalralin.backup.server.om.entity.RestoredStoredProcedure;
import com.dalralin.backup.server.om.entity.RestoredStoredProcedurePK;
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

public class RestoredStoredProcedureFacade extends
	BaseOMFacade<RestoredStoredProcedure, RestoredStoredProcedurePK, com.dalralin.backup.server.om.pojo.RestoredStoredProcedure, com.dalralin.backup.server.om.pojo.RestoredStoredProcedurePK> {

    private RestoredStoredProcedureFacade() {

    }
    /**
     * Built on the first getInstance call and reused after that; the synchronized accessor keeps
     * two threads arriving together from each creating one.
     */
    private static RestoredStoredProcedureFacade singleton = null;
    public synchronized static RestoredStoredProcedureFacade getInstance() {
	if (singleton == null) {
	    singleton = new RestoredStoredProcedureFacade();
	}
	return singleton;
    }


    @Override
    public RestoredStoredProcedurePK primaryKeyFromString(String idStr) {
        return RestoredStoredProcedurePK.fromString(idStr);
    }
    
    
    /**
     * Removes every stored procedure record of one restored database through the context from
     * PersistenceContext.getPc(). finished() runs only after a normal return, while close() runs
     * in every case. Any of the three listed runtime errors, from the inner method or from
     * finished(), is wrapped in a PersistenceException with one shared message key.
     */
    void remove(RestoredDatabasePK backupDatabaseId) throws PersistenceException {		
		PersistenceContext pc = PersistenceContext.getPc();
		
		try {
			remove(pc.getEm(), backupDatabaseId);		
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
		}finally {
			pc.close();
		}		
	}
    
    /**
     * Queries only the keys of matching records, then loads and removes each record one at a time,
     * so it can run alone or inside a larger unit of work.
     */
    void remove(EntityManager em, RestoredDatabasePK id) {
		EntityTransaction tx = em.getTransaction();
		boolean beganTx = false, success = false;
		// When a transaction is already open, the removals join it and its owner commits or rolls
		// back; otherwise this method begins one, and beganTx makes the finally block end it.
		if(!tx.isActive()) {
			tx.begin();
			beganTx = true;
		}

		// Matches records whose key's restored database id equals the given key, bound under the
		// name databaseID below.
		QueryParameter parameter = new QueryParameter(
				"id.restoredDatabase.id", "databaseID", id, QueryComparisonOperator.EQUAL);
		SelectQueryBuilder qb = new SelectQueryBuilder(RestoredStoredProcedure.class);
		qb.addQueryParameter(parameter);
		qb.setSelectIDOnly(true);
		
		Query query = em.createQuery(qb.getQueryText());
		query.setParameter(parameter.getParameterName(), parameter.getValue());
		
		try {
			int deleteCount = 0;

			List<RestoredStoredProcedurePK> storedProcedureIDs = query.getResultList();
			for (RestoredStoredProcedurePK storedProcedureID : storedProcedureIDs) {
				RestoredStoredProcedure storedProcedure = em.find(RestoredStoredProcedure.class, storedProcedureID);
				// A key returned by the query may not resolve to an entity; it is skipped, since
				// EntityManager.remove rejects null with IllegalArgumentException.
				if(storedProcedure == null) {
					continue;
				}
				
				em.remove(storedProcedure);
								
				deleteCount++;
				
				// flush and detach in batches to keep the persistence context small
				if(deleteCount >= 1000) {
					// With 2,500 keys, removals are flushed after the 1,000th and 2,000th, and the
					// last 500 by the flush after the loop. Clearing detaches every managed
					// entity, so objects loaded earlier in the same context are no longer tracked.
					em.flush();
					em.clear();
					deleteCount = 0;
				}
			}
			// Pushes the removals left over since the last batch to the database before any
			// commit.
			em.flush();
			em.clear();
			// Set only after the final flush, so any exception above leaves it false and an owned
			// transaction is rolled back instead of committed.
			success = true;
			
		} catch (IllegalStateException e) {
			throw e;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (TransactionRequiredException e) {
			throw e;
		} finally {
			if(beganTx){
				if(success) {
					tx.commit();
				} else {
					tx.rollback();
				}
			}
		}		
	}



    /**
     * Null maps to null. Builds the plain object from the key's restored database, converted by
     * its facade, and the procedure name, then copies the alert, each error log message in list
     * order, the procedure value and the success flag.
     */
    @Override
    public com.dalralin.backup.server.om.pojo.RestoredStoredProcedure entityToPOJO(RestoredStoredProcedure destination) {
	if (destination == null)
	    return null;

	com.dalralin.backup.server.om.pojo.RestoredStoredProcedure pojo = new com.dalralin.backup.server.om.pojo.RestoredStoredProcedure(RestoredDatabaseFacade.getInstance().entityToPOJO(destination.getId().getRestoredDatabase()), destination.getId().getStoredProcedureName());
	pojo.setAlert(TaskAlertFacade.getInstance().entityToPOJO(destination.getAlert()));
    	// A fresh list, so the plain object holds converted messages rather than the entity's own
    	// collection.
    	List<com.dalralin.backup.server.om.pojo.TaskLogMessage> errorLogMessages = new ArrayList<com.dalralin.backup.server.om.pojo.TaskLogMessage>();
    	for(TaskLogMessage destinationLogMessage: destination.getErrorLogMessages()) {
    		com.dalralin.backup.server.om.pojo.TaskLogMessage logMessage = TaskLogMessageFacade.getInstance().entityToPOJO(destinationLogMessage);
    		errorLogMessages.add(logMessage);
    	}
    	pojo.setErrorLogMessages(errorLogMessages);
    	pojo.setProcedure(destination.getProcedure());
    	pojo.setSuccessful(destination.getSuccessful());
	return pojo;
    }

    /**
     * Rebuilds the entity key from the plain key, converting its restored database through that
     * facade; null gives null.
     */
    @Override
    public RestoredStoredProcedurePK pojoIDToEntityID(com.dalralin.backup.server.om.pojo.RestoredStoredProcedurePK id) {
	if (id == null)
	    return null;
	return new RestoredStoredProcedurePK(RestoredDatabaseFacade.getInstance().pojoToEntity(id.getRestoredDatabase()), id.getStoredProcedureName());
    }

    @Override
    public com.dalralin.backup.server.om.pojo.RestoredStoredProcedurePK entityIDToPOJOID(RestoredStoredProcedurePK id) {
	if (id == null)
	    return null;
	return new com.dalralin.backup.server.om.pojo.RestoredStoredProcedurePK(RestoredDatabaseFacade.getInstance().entityToPOJO(id.getRestoredDatabase()), id.getStoredProcedureName());
    }

    /**
     * Mirror of entityToPOJO: each field copied there is copied back here, so a field added on one
     * side needs the same step on the other.
     */
    @Override
    public RestoredStoredProcedure pojoToEntity(com.dalralin.backup.server.om.pojo.RestoredStoredProcedure source) {
	if (source == null)
	    return null;

	RestoredStoredProcedure destination = new RestoredStoredProcedure(RestoredDatabaseFacade.getInstance().pojoToEntity(source.getId().getRestoredDatabase()), source.getId().getStoredProcedureName());
	destination.setAlert(TaskAlertFacade.getInstance().pojoToEntity(source.getAlert()));
    	List<TaskLogMessage> errorLogMessages = new ArrayList<TaskLogMessage>();
    	for(com.dalralin.backup.server.om.pojo.TaskLogMessage sourceLogMessage: source.getErrorLogMessages()) {
    		TaskLogMessage logMessage = TaskLogMessageFacade.getInstance().pojoToEntity(sourceLogMessage);
    		errorLogMessages.add(logMessage);
    	}
    	destination.setErrorLogMessages(errorLogMessages);
    	destination.setProcedure(source.getProcedure());
    	destination.setSuccessful(source.getSuccessful());
	return destination;
    }

    /**
     * Untyped entry point: null returns null, and an object of any other class throws
     * IllegalArgumentException naming its class and the expected one.
     */
    @Override
    public RestoredStoredProcedure pojoObjectToEntity(Object destination) {
	if (destination == null) {
	    return null;
	}
	if (!(destination instanceof com.dalralin.backup.server.om.pojo.RestoredStoredProcedure)) {
	    throw new IllegalArgumentException("object:" + destination + " of type:" + destination.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.RestoredStoredProcedure.class.getName());
	}
	return pojoToEntity((com.dalralin.backup.server.om.pojo.RestoredStoredProcedure) destination);
    }

    /**
     * Same checks as pojoObjectToEntity, applied to keys.
     */
    @Override
    public Object pojoIDObjectToEntityID(Object destinationID) {
	if (destinationID == null) {
	    return null;
	}
	if (!(destinationID instanceof com.dalralin.backup.server.om.pojo.RestoredStoredProcedurePK)) {
	    throw new IllegalArgumentException("object:" + destinationID + " of type:" + destinationID.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.RestoredStoredProcedurePK.class.getName());
	}
	return pojoIDToEntityID((com.dalralin.backup.server.om.pojo.RestoredStoredProcedurePK) destinationID);
    }

    /**
     * Same checks, for entities going to plain objects.
     */
    @Override
    public com.dalralin.backup.server.om.pojo.RestoredStoredProcedure entityObjectToPOJO(Object source) {
	if (source == null) {
	    return null;
	}
	if (!(source instanceof RestoredStoredProcedure)) {
	    throw new IllegalArgumentException("object:" + source + " of type:" + source.getClass().getName() + "; expected type: " + RestoredStoredProcedure.class.getName());
	}
	return entityToPOJO((RestoredStoredProcedure) source);
    }

    @Override
    public Class<RestoredStoredProcedure> getEntityClass() {
	return RestoredStoredProcedure.class;
    }

    @Override
    public Class<com.dalralin.backup.server.om.pojo.RestoredStoredProcedure> getPOJOClass() {
	return com.dalralin.backup.server.om.pojo.RestoredStoredProcedure.class;
    }
}
