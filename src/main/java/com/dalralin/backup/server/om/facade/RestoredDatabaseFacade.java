/*
 * Converts restored-database records between persistence entities and plain objects, and
 * bulk-deletes every such record of one task execution context together with its child views,
 * stored procedures and tables. Callers reach one shared instance through getInstance. The
 * converters hand nested fields (the execution context, the alert, each error log message) to the
 * matching facades' singletons. The one-argument remove opens a PersistenceContext and calls the
 * EntityManager overload, which joins the caller's transaction or runs its own.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.RestoredDatabase;
import com.dalralin.backup.server.om.entity.RestoredDatabasePK;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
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

/**
 *	RestoredDatabaseFacade, a implementation of the
 *	BaseOMFacade, will handle the persistence of
 *	RestoredDatabase from the system to the web 
 *	tier.
 */

public class RestoredDatabaseFacade
	extends BaseOMFacade<RestoredDatabase, RestoredDatabasePK, com.dalralin.backup.server.om.pojo.RestoredDatabase, com.dalralin.backup.server.om.pojo.RestoredDatabasePK> 
{

    /** The singleton instance of this class. */
    private static RestoredDatabaseFacade singleton = null;
	
	//
	//Constructor Section
	//

	private RestoredDatabaseFacade() 
	{
	}

	//
	//Instance Creation Section
	//
	/** 
	 *	getInstance, will return the single object that fulfills
	 *	the role of the Singleton pattern.
	 */
	
	public static synchronized RestoredDatabaseFacade getInstance()
	{
		// The method is synchronized on the class, so the lazy null check and creation run for one
		// thread at a time and only one instance is ever built; the catch rethrows the same
		// exception.
		try
		{
		
			if(singleton == null)
				singleton = new RestoredDatabaseFacade();
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		return(singleton);
		
	}

	@Override
	public RestoredDatabasePK primaryKeyFromString(String pkString) 
	{
		// Parsing the string form is left entirely to the key class.
		return RestoredDatabasePK.fromString(pkString);
	}
	
	//
	// Bulk Operations
	//
	
	/**
	 * This method remove all RestoredDatabase  having the specified TaskExecutionContext .
	 * 
	 * @param  id the TaskExecutionContext .
	 * @exception PersistenceException 
	 */
	 
	void remove(TaskExecutionContext id) throws PersistenceException 
	{
		// pc.finished() is reached only when the delete returns normally, while pc.close() in the
		// finally runs on both the normal and the failing path.
		final PersistenceContext pc = PersistenceContext.getPc();
		
		try
		{

			final EntityManager em = pc.getEm();

			remove(em, id);
			
			pc.finished();

		}
		catch(IllegalStateException ise)
		{
			// Only these three runtime exceptions are wrapped, all under the same message key; any
			// other exception passes out unwrapped.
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
	 * This method remove all RestoredDatabase  having the specified TaskExecutionContext .
	 * 
	 * @param  em the entity manager
	 * @param  id the TaskExecutionContext .
	 */
	void remove(EntityManager em, TaskExecutionContext id) 
	{
		
	    // If the caller already has an active transaction, the work joins it and this method
	    // neither commits nor rolls back; otherwise it begins one here and ends it in the inner
	    // finally.
	    EntityTransaction tx = em.getTransaction();
	    try 
	    {
	        final boolean isNewTx = !tx.isActive();
	        boolean shouldCommit = false;
	        
	        if (isNewTx)
	        	tx.begin();
	        
			// Rows are matched on the nested path id.taskExecutionContext.id against the context's
			// id, bound under the name taskExecutionContextID.
			QueryParameter parameter1 = new QueryParameter("id.taskExecutionContext.id", "taskExecutionContextID", id.getId(), QueryComparisonOperator.EQUAL);
			
			SelectQueryBuilder builder = new SelectQueryBuilder(RestoredDatabase.class );
			builder.addQueryParameter(parameter1);
			
			// Only primary keys are selected, so the result list holds RestoredDatabasePK values
			// that are cheap to load and stay usable after em.clear().
			builder.setSelectIDOnly(true);
			Query q = em.createQuery(builder.getQueryText());
			
			q.setParameter(parameter1.getParameterName(), parameter1.getValue());
	        
	        try 
	        {
			// Execute the delete
			
			int entryCount = 0;
			// Removals are flushed and the context cleared every 1000 entities to keep memory
			// bounded, e.g. 2500 matches flush after the 1000th and 2000th removal, and the flush
			// after the loop writes the last 500.
			final int FLUSH_COUNT = 1000;
			
			List<RestoredDatabasePK> results = q.getResultList();
			// Children are removed before their parent row, on the same EntityManager, so they
			// take part in the same transaction.
			for (RestoredDatabasePK result : results) 
			{
				//Delete all of the sub children
				RestoredViewFacade.getInstance().remove(em, result);
				RestoredStoredProcedureFacade.getInstance().remove(em, result);
				RestoredTableFacade.getInstance().remove(em, result);
				
				//Delete this entity
				RestoredDatabase entity = em.find(RestoredDatabase.class, result);
				// A key with no matching row yields null and is skipped, and skipped keys do not
				// count towards the flush batch.
				if(entity != null)
				{
					em.remove(entity);
					
					if (++entryCount >= FLUSH_COUNT) 
					{
						em.flush();
						// Clearing detaches every managed entity, which is why each pass of the
						// loop looks its entity up again by key with em.find.
						em.clear();
						entryCount = 0;
					}
					
				}
				
			}
			
			em.flush();
			em.clear();
			
			// The flag is set only after the final flush succeeds; any exception leaves it false,
			// so a transaction started here is rolled back.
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
	public com.dalralin.backup.server.om.pojo.RestoredDatabase entityToPOJO(RestoredDatabase entity) {
	
		// Helper facades are fetched before the null check, so they are created even when the
		// input is null.
		final com.dalralin.backup.server.om.facade.TaskExecutionContextFacade f1 = com.dalralin.backup.server.om.facade.TaskExecutionContextFacade.getInstance();
		final com.dalralin.backup.server.om.facade.TaskAlertFacade f2 = com.dalralin.backup.server.om.facade.TaskAlertFacade.getInstance();
		final com.dalralin.backup.server.om.facade.TaskLogMessageFacade f3 = com.dalralin.backup.server.om.facade.TaskLogMessageFacade.getInstance();
	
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
		
		// The POJO is keyed by the converted execution context and the database name copied from
		// the entity's composite id.
		com.dalralin.backup.server.om.pojo.RestoredDatabase pojo = new com.dalralin.backup.server.om.pojo.RestoredDatabase(
			f1.entityToPOJO(entity.getId().getTaskExecutionContext()), 
			entity.getId().getDatabaseName());
		
		pojo.setAlert(f2.entityToPOJO(entity.getAlert()));
		
		// Each error log message is converted one at a time into a new list, so the POJO does not
		// share the entity's collection.
		List<com.dalralin.backup.server.om.pojo.TaskLogMessage> errorLogMessagesPOJOS = new ArrayList<com.dalralin.backup.server.om.pojo.TaskLogMessage>();
		for(TaskLogMessage errorLogMessagesEntity : entity.getErrorLogMessages())
		{
			errorLogMessagesPOJOS.add(f3.entityToPOJO(errorLogMessagesEntity));
		}
		pojo.setErrorLogMessages(errorLogMessagesPOJOS);
		
		pojo.setSuccessful(entity.getSuccessful());
		
		pojo.setAllChildrenSuccessful(entity.getAllChildrenSuccessful());
		
		pojo.setTargetDatabaseName(entity.getTargetDatabaseName());
		
		pojo.setDisplayAllDetails(entity.getDisplayAllDetails());
		
		return(pojo);
	
	}

	@Override
	public RestoredDatabasePK pojoIDToEntityID(com.dalralin.backup.server.om.pojo.RestoredDatabasePK pojoID) {
	
		final com.dalralin.backup.server.om.facade.TaskExecutionContextFacade f1 = com.dalralin.backup.server.om.facade.TaskExecutionContextFacade.getInstance();
	
		try
		{
			// A null key maps to null.
			if(pojoID == null)
				return(null);
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		// The entity key is rebuilt from the POJO key's converted context and its unchanged
		// database name.
		RestoredDatabasePK entityID = new RestoredDatabasePK(
			f1.pojoToEntity(pojoID.getTaskExecutionContext()), 
			pojoID.getDatabaseName());
		
		return(entityID);
	
	}

	@Override
	public com.dalralin.backup.server.om.pojo.RestoredDatabasePK entityIDToPOJOID(RestoredDatabasePK id)
	{
		
		try
		{
			if(id == null)
				return(null);
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		// Unlike the other converters, the context facade is fetched only after the null check.
		TaskExecutionContextFacade f1 = TaskExecutionContextFacade.getInstance();
	
		com.dalralin.backup.server.om.pojo.RestoredDatabasePK iD = new com.dalralin.backup.server.om.pojo.RestoredDatabasePK(
			f1.entityToPOJO(id.getTaskExecutionContext()), 
			id.getDatabaseName());
		
		return(iD);
	}


	@Override
	public RestoredDatabase pojoToEntity(com.dalralin.backup.server.om.pojo.RestoredDatabase pojo) {
	
		final com.dalralin.backup.server.om.facade.TaskExecutionContextFacade f1 = com.dalralin.backup.server.om.facade.TaskExecutionContextFacade.getInstance();
		final com.dalralin.backup.server.om.facade.TaskAlertFacade f2 = com.dalralin.backup.server.om.facade.TaskAlertFacade.getInstance();
		final com.dalralin.backup.server.om.facade.TaskLogMessageFacade f3 = com.dalralin.backup.server.om.facade.TaskLogMessageFacade.getInstance();
	
		try
		{
			if(pojo == null)
				return(null);
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		// This mirrors entityToPOJO in reverse, using pojoToEntity on each nested facade.
		RestoredDatabase entity = new RestoredDatabase(
			f1.pojoToEntity(pojo.getId().getTaskExecutionContext()), 
			pojo.getId().getDatabaseName());
		
		entity.setAlert(f2.pojoToEntity(pojo.getAlert()));
		
		List<TaskLogMessage> errorLogMessagesENTITIES = new ArrayList<TaskLogMessage>();
		for(com.dalralin.backup.server.om.pojo.TaskLogMessage errorLogMessagesPOJOS : pojo.getErrorLogMessages())
		{
			errorLogMessagesENTITIES.add(f3.pojoToEntity(errorLogMessagesPOJOS));
		}
		entity.setErrorLogMessages(errorLogMessagesENTITIES);
		
		entity.setSuccessful(pojo.getSuccessful());
		
		entity.setAllChildrenSuccessful(pojo.getAllChildrenSuccessful());
		
		entity.setTargetDatabaseName(pojo.getTargetDatabaseName());
		
		entity.setDisplayAllDetails(pojo.getDisplayAllDetails());
		
		return(entity);
	
	}

	@Override
	public RestoredDatabase pojoObjectToEntity(Object pojo)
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
			// Checking the type before the cast turns a wrong argument into an
			// IllegalArgumentException that names both the actual and the expected class, instead
			// of a ClassCastException.
			if((pojo instanceof com.dalralin.backup.server.om.pojo.RestoredDatabase) == false)
			{
				throw new IllegalArgumentException("object:" + pojo + " of type:" + pojo.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.RestoredDatabase.class.getName() );
			}
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		return pojoToEntity((com.dalralin.backup.server.om.pojo.RestoredDatabase)pojo);
	}


	@Override
	public com.dalralin.backup.server.om.pojo.RestoredDatabase entityObjectToPOJO(Object entity)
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
			if((entity instanceof RestoredDatabase) == false)
			{
				throw new IllegalArgumentException("object:" + entity + " of type:" + entity.getClass().getName() + "; expected type: " + RestoredDatabase.class.getName() );
			}
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		
		return entityToPOJO((RestoredDatabase)entity);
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
			if((pojoID instanceof com.dalralin.backup.server.om.pojo.RestoredDatabasePK) == false)
			{
				throw new IllegalArgumentException("object:" + pojoID + " of type:" + pojoID.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.RestoredDatabasePK.class.getName() );
			}
		}
		catch(IllegalStateException ise)
		{
			throw ise;
		}
		
		return pojoIDToEntityID((com.dalralin.backup.server.om.pojo.RestoredDatabasePK)pojoID);
	}


	@Override
	public Class<RestoredDatabase> getEntityClass()
	{
			// These class accessors let the generic base class work with both concrete types.
			return RestoredDatabase.class;
	}

	@Override
	public Class<com.dalralin.backup.server.om.pojo.RestoredDatabase> getPOJOClass()
	{
			return com.dalralin.backup.server.om.pojo.RestoredDatabase.class;
	}
	

}
