/*
 * Converts restored table constraint records between their persistence entities and plain objects,
 * and deletes all constraints of one restored table. One lazily created instance, guarded by a
 * synchronized accessor, is shared by all callers. Key and record conversions hand the table part
 * to the restored table facade and copy the constraint name and schema value directly. Deletion
 * gets an entity manager from a persistence context that is always closed. The inner method joins
 * a caller's open transaction or runs its own, removing records in flushed batches.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.RestoredTableConstraint;
import com.dalralin.backup.server.om.entity.RestoredTableConstraintPK;
import com.dalralin.backup.server.om.entity.RestoredTablePK;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class RestoredTableConstraintFacade extends
	BaseOMFacade<RestoredTableConstraint, RestoredTableConstraintPK, com.dalralin.backup.server.om.pojo.RestoredTableConstraint, com.dalralin.backup.server.om.pojo.RestoredTableConstraintPK> {

    private RestoredTableConstraintFacade() {

    }

    private static RestoredTableConstraintFacade singleton = null;

    public synchronized static RestoredTableConstraintFacade getInstance() {
	if (singleton == null) {
	    singleton = new RestoredTableConstraintFacade();
	}
	return singleton;
    }


    @Override
    public RestoredTableConstraintPK primaryKeyFromString(String idStr) {
        return RestoredTableConstraintPK.fromString(idStr);
    }
    
    /**
     * Removes every constraint of one restored table through the context from
     * PersistenceContext.getPc(). finished() follows only a normal return, close() always runs,
     * and the three listed runtime errors are wrapped in a PersistenceException with one message
     * key.
     */
    void remove(RestoredTablePK backupTableId) throws PersistenceException {		
		PersistenceContext pc = PersistenceContext.getPc();
		
		try {
			remove(pc.getEm(), backupTableId);		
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
     * Queries only the matching keys, then loads and removes each record; commit or rollback
     * happens here only when this method began the transaction.
     */
    void remove(EntityManager em, RestoredTablePK id) {
		EntityTransaction tx = em.getTransaction();
		boolean beganTx = false, success = false;
		if(!tx.isActive()) {
			tx.begin();
			beganTx = true;
		}

		// Matches constraints whose key's table id equals the given key, bound under the name
		// tableID below.
		QueryParameter parameter = new QueryParameter(
				"id.table.id", "tableID", id, QueryComparisonOperator.EQUAL);
		SelectQueryBuilder qb = new SelectQueryBuilder(RestoredTableConstraint.class);
		qb.addQueryParameter(parameter);
		qb.setSelectIDOnly(true);
		
		Query query = em.createQuery(qb.getQueryText());
		query.setParameter(parameter.getParameterName(), parameter.getValue());
		
		try {
			int deleteCount = 0;

			List<RestoredTableConstraintPK> constraintIDs = query.getResultList();
			for (RestoredTableConstraintPK constraintId : constraintIDs) {
				RestoredTableConstraint constraint = em.find(RestoredTableConstraint.class, constraintId);
				// A key that does not resolve is skipped, since EntityManager.remove rejects null
				// with IllegalArgumentException.
				if(constraint == null) {
					continue;
				}
				em.remove(constraint);
				
				
				deleteCount++;
				
				// flush and detach in batches to keep the persistence context small
				if(deleteCount >= 1000) {
					// Every 1,000 removals are flushed and the context cleared, so with 1,500 keys
					// one flush happens here and the last 500 go after the loop. Clearing also
					// detaches entities loaded earlier in the same context.
					em.flush();
					em.clear();
					deleteCount = 0;
				}
			}
			em.flush();
			em.clear();
			// Reached only after the last flush; an exception before it leaves success false, so
			// an owned transaction rolls back.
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
     * Null maps to null; otherwise the table part of the key goes through the table facade, and
     * the name and schema value are copied.
     */
    @Override
    public com.dalralin.backup.server.om.pojo.RestoredTableConstraint entityToPOJO(RestoredTableConstraint destination) {
	if (destination == null)
	    return null;

	com.dalralin.backup.server.om.pojo.RestoredTableConstraint pojo = new com.dalralin.backup.server.om.pojo.RestoredTableConstraint(RestoredTableFacade.getInstance().entityToPOJO(destination.getId().getTable()), destination.getId().getName());
	pojo.setSchema(destination.getSchema());
	return pojo;
    }

    /**
     * Null gives null; the table part is converted by the restored table facade and the name is
     * copied.
     */
    @Override
    public RestoredTableConstraintPK pojoIDToEntityID(com.dalralin.backup.server.om.pojo.RestoredTableConstraintPK id) {
	if (id == null)
	    return null;
	return new RestoredTableConstraintPK(RestoredTableFacade.getInstance().pojoToEntity(id.getTable()), id.getName());
    }

    @Override
    public com.dalralin.backup.server.om.pojo.RestoredTableConstraintPK entityIDToPOJOID(RestoredTableConstraintPK id) {
	if (id == null)
	    return null;
	return new com.dalralin.backup.server.om.pojo.RestoredTableConstraintPK(RestoredTableFacade.getInstance().entityToPOJO(id.getTable()), id.getName());
    }

    /**
     * Mirror of entityToPOJO; a field copied in one direction must be copied in the other as well.
     */
    @Override
    public RestoredTableConstraint pojoToEntity(com.dalralin.backup.server.om.pojo.RestoredTableConstraint source) {
	if (source == null)
	    return null;

	RestoredTableConstraint destination = new RestoredTableConstraint(RestoredTableFacade.getInstance().pojoToEntity(source.getId().getTable()), source.getId().getName());
	destination.setSchema(source.getSchema());
	return destination;
    }

    /**
     * Null returns null; any object not of the plain constraint class throws
     * IllegalArgumentException naming both classes.
     */
    @Override
    public RestoredTableConstraint pojoObjectToEntity(Object destination) {
	if (destination == null) {
	    return null;
	}
	if (!(destination instanceof com.dalralin.backup.server.om.pojo.RestoredTableConstraint)) {
	    throw new IllegalArgumentException("object:" + destination + " of type:" + destination.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.RestoredTableConstraint.class.getName());
	}
	return pojoToEntity((com.dalralin.backup.server.om.pojo.RestoredTableConstraint) destination);
    }

    @Override
    public Object pojoIDObjectToEntityID(Object destinationID) {
	if (destinationID == null) {
	    return null;
	}
	if (!(destinationID instanceof com.dalralin.backup.server.om.pojo.RestoredTableConstraintPK)) {
	    throw new IllegalArgumentException("object:" + destinationID + " of type:" + destinationID.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.RestoredTableConstraintPK.class.getName());
	}
	return pojoIDToEntityID((com.dalralin.backup.server.om.pojo.RestoredTableConstraintPK) destinationID);
    }

    @Override
    public com.dalralin.backup.server.om.pojo.RestoredTableConstraint entityObjectToPOJO(Object source) {
	if (source == null) {
	    return null;
	}
	if (!(source instanceof RestoredTableConstraint)) {
	    throw new IllegalArgumentException("object:" + source + " of type:" + source.getClass().getName() + "; expected type: " + RestoredTableConstraint.class.getName());
	}
	return entityToPOJO((RestoredTableConstraint) source);
    }

    @Override
    public Class<RestoredTableConstraint> getEntityClass() {
	return RestoredTableConstraint.class;
    }

    @Override
    public Class<com.dalralin.backup.server.om.pojo.RestoredTableConstraint> getPOJOClass() {
	return com.dalralin.backup.server.om.pojo.RestoredTableConstraint.class;
    }
}
