/*
 * Converts restored-file records between persistence entities and plain objects, deletes every
 * such record of one task execution context, and bulk-persists lists while giving them consecutive
 * indexes. Callers reach one shared instance through getInstance, and the execution context inside
 * each record or key is converted by TaskExecutionContextFacade. The one-argument remove opens a
 * PersistenceContext and calls the EntityManager overload, which joins the caller's transaction or
 * runs its own. persistAllPOJO converts POJOs to entities, numbers and persists them through
 * persistAll, then converts the persisted entities back.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.RestoredFile;
import com.dalralin.backup.server.om.entity.RestoredFilePK;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

/**
 *	RestoredFileFacade, a implementation of the
 *	BaseOMFacade, will handle the persistence of
 *	RestoredFile from the system to the web 
 *	tier.
 */

public class RestoredFileFacade
	extends BaseOMFacade<RestoredFile, RestoredFilePK, com.dalralin.backup.server.om.pojo.RestoredFile, com.dalralin.backup.server.om.pojo.RestoredFilePK> 
{

    /** The singleton instance of this class. */
    private static RestoredFileFacade singleton = null;
	
	//
	//Constructor Section
	//

	private RestoredFileFacade() 
	{
	}

	//
	//Instance Creation Section
	//
	/** 
	 *	getInstance, will return the single object that fulfills
	 *	the role of the Singleton pattern.
	 */
	
	public static synchronized RestoredFileFacade getInstance()
	{
		// The method is synchronized on the class, so lazy creation happens once even when several
		// threads call it; the catch rethrows the same exception.
		try
		{
		
			if(singleton == null)
				singleton = new RestoredFileFacade();
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		return(singleton);
		
	}

	@Override
	public RestoredFilePK primaryKeyFromString(String pkString) 
	{
		// Parsing the string form is left entirely to the key class.
		return RestoredFilePK.fromString(pkString);
	}
	
	//
	// Bulk Operations
	//
	
	/**
	 * This method remove all RestoredFile  having the specified TaskExecutionContext .
	 * 
	 * @param  id the TaskExecutionContext .
	 * @exception PersistenceException 
	 */
	 
	void remove(TaskExecutionContext id) throws PersistenceException 
	{
		// pc.finished() is reached only on success, while pc.close() in the finally runs on every
		// path.
		final PersistenceContext pc = PersistenceContext.getPc();
		
		try
		{

			final EntityManager em = pc.getEm();

			remove(em, id);
			
			pc.finished();

		}
		catch(IllegalStateException ise)
		{
			// Only these three runtime exceptions are wrapped under the same message key; any
			// other exception propagates as is.
			throw new PersistenceException(ise, "Errors.OM.could-not-remove-entity");
		}
		catch(IllegalArgumentException iae)
		{
			throw new PersistenceException(iae, "Errors.OM.could-not-remove-entity");
		}
		catch(TransactionRequiredException tre)
		{
			throw new PersistenceException(tre, "Errors.OM.could-not-remove-entity");
		}
		finally
		{
			pc.close();
		}
		
	}
	
	/**
	 * This method remove all RestoredFile  having the specified TaskExecutionContext .
	 * 
	 * @param  em the entity manager
	 * @param  id the TaskExecutionContext .
	 */
	void remove(EntityManager em, TaskExecutionContext id) 
	{
		
	    EntityTransaction tx = em.getTransaction();
	    try 
	    {
	        // When the caller's transaction is already active, the work joins it and its outcome
	        // stays with the caller; otherwise a transaction begun here is ended in the inner
	        // finally.
	        final boolean isNewTx = !tx.isActive();
	        boolean shouldCommit = false;
	        
	        if (isNewTx)
	        	tx.begin();
	        
			// Rows are matched on id.taskExecutionContext.id against the context's id, bound under
			// the name taskExecutionContextID.
			QueryParameter parameter1 = new QueryParameter("id.taskExecutionContext.id", "taskExecutionContextID", id.getId(), QueryComparisonOperator.EQUAL);
			
			SelectQueryBuilder builder = new SelectQueryBuilder(RestoredFile.class );
			builder.addQueryParameter(parameter1);
			
			// Selecting ids only gives a list of RestoredFilePK keys, which stay valid after
			// em.clear().
			builder.setSelectIDOnly(true);
			Query q = em.createQuery(builder.getQueryText());
			
			q.setParameter(parameter1.getParameterName(), parameter1.getValue());
	        
	        try 
	        {
			// Execute the delete
			
			int entryCount = 0;
			// The context is flushed and cleared every 1000 removals, e.g. 1200 rows flush once at
			// 1000 and the flush after the loop writes the remaining 200; files have no child
			// records to delete first.
			final int FLUSH_COUNT = 1000;
			
			List<RestoredFilePK> results = q.getResultList();
			for (RestoredFilePK result : results) 
			{
				//Delete this entity
				RestoredFile entity = em.find(RestoredFile.class, result);
				// Keys whose row is already gone are skipped and are not counted towards the
				// batch.
				if(entity != null)
				{
					em.remove(entity);
					
					if (++entryCount >= FLUSH_COUNT) 
					{
						em.flush();
						em.clear();
						entryCount = 0;
					}
					
				}
				
			}
			
			em.flush();
			em.clear();
			
			// The flag becomes true only after the last flush, so any earlier exception rolls back
			// a transaction started here.
			shouldCommit = true;
	        }
	        catch(IllegalStateException ise)
	        {
	            throw ise;
	        }
	        catch(IllegalArgumentException iae)
	        {
	            throw iae;
	        }
	        catch(TransactionRequiredException tre)
	        {
	            throw tre;
	        }
	        finally 
	        {
	            // Only end a transaction that was started here
	            if (isNewTx) 
	            {
	                if (shouldCommit)
	                	tx.commit();
	                else
	                	tx.rollback();
	            }
	        }
	    }
	    catch(IllegalStateException ise)
	    {
	        throw ise;
	    }
	}	


	@Override
	public com.dalralin.backup.server.om.pojo.RestoredFile entityToPOJO(RestoredFile entity) {
	
		final com.dalralin.backup.server.om.facade.TaskExecutionContextFacade f1 = com.dalralin.backup.server.om.facade.TaskExecutionContextFacade.getInstance();
	
		try
		{
			// A null entity maps to null.
			if(entity == null)
				return(null);
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		// The POJO constructor takes the context, index, name, alternate location, inode type,
		// success flag, error key and error params, in that order.
		com.dalralin.backup.server.om.pojo.RestoredFile pojo = new com.dalralin.backup.server.om.pojo.RestoredFile(
			f1.entityToPOJO(entity.getTaskExecutionContext()), 
			entity.getIndex(), 
			entity.getName(), 
			entity.getAlternateLocation(), 
			entity.getInodeType(), 
			entity.getSuccessful(), 
			entity.getErrorMsgKey(), 
			entity.getErrorMsgParams());
		
		return(pojo);
	
	}

	@Override
	public RestoredFile pojoToEntity(com.dalralin.backup.server.om.pojo.RestoredFile pojo) {
	
		final com.dalralin.backup.server.om.facade.TaskExecutionContextFacade f1 = com.dalralin.backup.server.om.facade.TaskExecutionContextFacade.getInstance();
	
		try
		{
			if(pojo == null)
				return(null);
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		// The entity constructor takes the same fields in the same order as the POJO one.
		RestoredFile entity = new RestoredFile(
			f1.pojoToEntity(pojo.getTaskExecutionContext()), 
			pojo.getIndex(), 
			pojo.getName(), 
			pojo.getAlternateLocation(), 
			pojo.getInodeType(), 
			pojo.getSuccessful(), 
			pojo.getErrorMsgKey(), 
			pojo.getErrorMsgParams());
		
		return(entity);
	
	}

	@Override
	public RestoredFile pojoObjectToEntity(Object pojo)
	{
		try
		{
			if(pojo == null)
				return(null);
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		try
		{
			// The type is checked before the cast, so a wrong argument gives an
			// IllegalArgumentException naming the actual and the expected class.
			if((pojo instanceof com.dalralin.backup.server.om.pojo.RestoredFile) == false)
			{
				throw new IllegalArgumentException("object:" + pojo + " of type:" + pojo.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.RestoredFile.class.getName() );
			}
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		return pojoToEntity((com.dalralin.backup.server.om.pojo.RestoredFile)pojo);
	}


	@Override
	public com.dalralin.backup.server.om.pojo.RestoredFile entityObjectToPOJO(Object entity)
	{
		try
		{
			if(entity == null)
				return(null);
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		try
		{
			// Same type check as pojoObjectToEntity, applied to the entity class.
			if((entity instanceof RestoredFile) == false)
			{
				throw new IllegalArgumentException("object:" + entity + " of type:" + entity.getClass().getName() + "; expected type: " + RestoredFile.class.getName() );
			}
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		
		return entityToPOJO((RestoredFile)entity);
	}

	@Override
	public com.dalralin.backup.server.om.pojo.RestoredFilePK entityIDToPOJOID(RestoredFilePK id)
	{
		
		// This method has no null guard, so id must be non-null; the context goes through the
		// Object-typed converter, which checks its type.
		TaskExecutionContextFacade f1 = TaskExecutionContextFacade.getInstance();
	
		com.dalralin.backup.server.om.pojo.RestoredFilePK iD = new com.dalralin.backup.server.om.pojo.RestoredFilePK(
			f1.entityObjectToPOJO(id.getTaskExecutionContext()), 
			id.getIndex());
		
		return(iD);
	}


	@Override
	public RestoredFilePK pojoIDToEntityID(com.dalralin.backup.server.om.pojo.RestoredFilePK pojoID) {
	
		final com.dalralin.backup.server.om.facade.TaskExecutionContextFacade f1 = com.dalralin.backup.server.om.facade.TaskExecutionContextFacade.getInstance();
	
		// pojoID must be non-null; the context goes through pojoObjectToEntity, which type-checks
		// it before converting.
		RestoredFilePK entityID = new RestoredFilePK(
			f1.pojoObjectToEntity(pojoID.getTaskExecutionContext()), 
			pojoID.getIndex());
		
		return(entityID);
	
	}

	@Override
	public Object pojoIDObjectToEntityID(Object pojoID)
	{
		try
		{
			//Check to see if we are empty
			if(pojoID == null)
				return(null);
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		try
		{
			//Check to see if the id was the correct type
			if((pojoID instanceof com.dalralin.backup.server.om.pojo.RestoredFilePK) == false)
			{
				throw new IllegalArgumentException("object:" + pojoID + " of type:" + pojoID.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.RestoredFilePK.class.getName() );
			}
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		return pojoIDToEntityID((com.dalralin.backup.server.om.pojo.RestoredFilePK)pojoID);
	}


	/**
	 * persistAll will persist all of the items in the list.
	 * 
	 * @param list the list that will be persisted.
	 * 
	 * @exception PersistenceException encountered during persistance
	 */
	
	@Override
	public void persistAll(List<RestoredFile> list) throws PersistenceException
	{
	
		// All entries are persisted through one EntityManager, and finished() is called only after
		// every entry has been persisted.
		final PersistenceContext pc = PersistenceContext.getPc();
		
		try
		{ 
			
			final EntityManager em = pc.getEm();
			RestoredFile previousEntity = null;
			
			// The first entry keeps its own index and each later entry gets its predecessor's
			// index plus one, so list order decides the numbering, e.g. first index 4 gives 4, 5,
			// 6 whatever the later entries held; an empty list persists nothing.
			for(RestoredFile entry : list)
			{
				if(previousEntity != null)
				{
					//Set the Index
					entry.setIndex(previousEntity.getIndex() + 1);
				}
				
				// The index is set before persist, so the value assigned here is the one that gets
				// stored.
				em.persist(entry);
				previousEntity = entry;
			}

			pc.finished();
			
		}
		catch(EntityExistsException eee)
		{
			// These four exceptions are wrapped under one message key, and pc.close() still runs
			// in the finally.
			throw new PersistenceException(eee, "Errors.OM.could-not-persist-entities");
		}
		catch(IllegalStateException ise)
		{
			throw new PersistenceException(ise, "Errors.OM.could-not-persist-entities");
		}
		catch(IllegalArgumentException iae)
		{
			throw new PersistenceException(iae, "Errors.OM.could-not-persist-entities");
		}
		catch(TransactionRequiredException tre)
		{
			throw new PersistenceException(tre, "Errors.OM.could-not-persist-entities");
		}
		finally
		{
		
			pc.close();
			
		}
		
	
	
	}
	
		/**
	 * This method persist all entities from a list of pojos.
	 * 
	 * @param list a list of pojo to convert to entities
	 * 
	 * @exception PersistenceException
	 * 
	 * @return  a list of pojos built from the persisted entities.
	 */
	@Override
	public synchronized List<com.dalralin.backup.server.om.pojo.RestoredFile> persistAllPOJO(List<com.dalralin.backup.server.om.pojo.RestoredFile> list) throws PersistenceException
	{
		
		// The method is synchronized on the shared instance, so concurrent calls through this
		// facade run one at a time.
		final List<RestoredFile>  entities = new ArrayList<RestoredFile>();
		for (com.dalralin.backup.server.om.pojo.RestoredFile pojo: list) 
		{
			entities.add(pojoToEntity(pojo));
		}
		
		// persistAll renumbers the entity indexes in place, so index values in the input POJOs
		// after the first are not kept.
		persistAll(entities);
		
		final List<com.dalralin.backup.server.om.pojo.RestoredFile> result = new ArrayList<com.dalralin.backup.server.om.pojo.RestoredFile>();
		// The returned POJOs are built from the persisted entities, so they carry the reassigned
		// indexes rather than the caller's.
		for (RestoredFile entity : entities) 
		{
			result.add(entityToPOJO(entity));
		}
		
		return result;
	}

	@Override
	public Class<RestoredFile> getEntityClass()
	{
		// These class accessors let the generic base class work with both concrete types.
		return RestoredFile.class;
	}

	@Override
	public Class<com.dalralin.backup.server.om.pojo.RestoredFile> getPOJOClass()
	{
		return com.dalralin.backup.server.om.pojo.RestoredFile.class;
	}
	

}
