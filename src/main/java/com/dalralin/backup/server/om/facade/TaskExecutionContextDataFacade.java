/*
 * Converts task-execution-context data records between their JPA entity and plain-object forms,
 * and deletes every data record that belongs to one task execution context. The one-argument
 * remove wraps the EntityManager form in a PersistenceContext and turns three JPA runtime
 * exceptions into PersistenceException. TaskExecutionContextFacade.remove also calls the
 * EntityManager form while deleting a context, and that form joins a transaction that is already
 * active instead of starting its own. Key conversion hands the context part of the composite key
 * to TaskExecutionContextFacade and copies the map key unchanged. The Object-typed variants check
 * the runtime class before casting.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.entity.TaskExecutionContextData;
import com.dalralin.backup.server.om.entity.TaskExecutionContextDataID;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.query.SelectQueryBuilder;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Query;
import javax.persistence.TransactionRequiredException;

public class TaskExecutionContextDataFacade
        extends BaseOMFacade<TaskExecutionContextData, TaskExecutionContextDataID, com.dalralin.backup.server.om.pojo.TaskExecutionContextData, com.dalralin.backup.server.om.pojo.TaskExecutionContextDataID>
{
    /**
     * Created lazily by getInstance and kept for the life of the class.
     */
    private static TaskExecutionContextDataFacade singleton = null;

    private TaskExecutionContextDataFacade()
    {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TaskExecutionContextDataFacade getInstance()
    {
        try
        {
            if (singleton == null)
            {
                singleton = new TaskExecutionContextDataFacade();
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        return singleton;
    }

    /**
     * Parsing and the accepted text format are defined by TaskExecutionContextDataID.fromString.
     */
    public TaskExecutionContextDataID primaryKeyFromString(String pkString)
    {
        return TaskExecutionContextDataID.fromString(pkString);
    }

    /**
     * Marks the persistence context finished only when the delete returns normally, and closes it
     * in every case. IllegalStateException, IllegalArgumentException and
     * TransactionRequiredException become PersistenceException with the could-not-remove message
     * key; any other exception propagates unchanged after close.
     */
    void remove(TaskExecutionContext taskExecutionContext)
            throws PersistenceException
    {
        PersistenceContext pc = PersistenceContext.getPc();
        try
        {
            EntityManager em = pc.getEm();
            remove(em, taskExecutionContext);

            pc.finished();
        }
        catch (IllegalStateException ex)
        {
            throw new PersistenceException(ex, "Errors.OM.could-not-remove-entity", new Object[0]);
        }
        catch (IllegalArgumentException ex)
        {
            throw new PersistenceException(ex, "Errors.OM.could-not-remove-entity", new Object[0]);
        }
        catch (TransactionRequiredException ex)
        {
            throw new PersistenceException(ex, "Errors.OM.could-not-remove-entity", new Object[0]);
        }
        finally
        {
            pc.close();
        }
    }

    /**
     * Deletes every data row whose composite key references the given context. It owns the
     * transaction only when none is active. When TaskExecutionContextFacade.remove calls it inside
     * an active transaction, txnStarted stays false, and commit or rollback is left to that
     * caller.
     */
    void remove(EntityManager em, TaskExecutionContext taskExecutionContext)
    {
        EntityTransaction txn = em.getTransaction();
        boolean txnStarted = false;
        boolean success = false;
        try
        {
            // Ownership is recorded before begin, so the finally block ends only a transaction
            // that this call started.
            if (!txn.isActive())
            {
                txnStarted = true;
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        try
        {
            if (txnStarted)
            {
                txn.begin();
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        // Matches on the context's id through the composite key path, and binds it to the named
        // parameter set below.
        QueryParameter queryParameter = new QueryParameter("id.taskExecutionContext.id", "taskExecutionContextID", taskExecutionContext.getId(), QueryComparisonOperator.EQUAL);

        SelectQueryBuilder selectQueryBuilder = new SelectQueryBuilder(TaskExecutionContextData.class);
        selectQueryBuilder.addQueryParameter(queryParameter);
        // The query returns keys only, so each record is loaded with find to give em.remove a
        // managed instance.
        selectQueryBuilder.setSelectIDOnly(true);

        Query query = em.createQuery(selectQueryBuilder.getQueryText());
        query.setParameter(queryParameter.getParameterName(), queryParameter.getValue());

        int count = 0;
        try
        {
            List<TaskExecutionContextDataID> ids = query.getResultList();
            for (TaskExecutionContextDataID id : ids)
            {
                TaskExecutionContextData data = em.find(TaskExecutionContextData.class, id);
                try
                {
                    // A key whose row is no longer found is skipped and not counted toward the
                    // batch.
                    if (data == null)
                    {
                        continue;
                    }
                }
                catch (IllegalStateException ex)
                {
                    throw ex;
                }
                em.remove(data);
                count++;
                // flush and clear in batches to keep the persistence context small
                if (count >= 1000)
                {
                    em.flush();
                    em.clear();
                    count = 0;
                }
            }
            // Flushes the records left over after the last full batch. For example, 2,500 records
            // flush as 1,000 and 1,000 inside the loop, then 500 here. Even an empty result clears
            // the EntityManager, which detaches every entity the caller had loaded into it.
            em.flush();
            em.clear();

            // Set only after the final flush succeeds, so any exception leaves it false and an
            // owned transaction is rolled back.
            success = true;
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        catch (IllegalArgumentException ex)
        {
            throw ex;
        }
        catch (TransactionRequiredException ex)
        {
            throw ex;
        }
        finally
        {
            try
            {
                // When the caller owns the transaction, nothing is committed or rolled back here,
                // and any exception travels up to that caller.
                if (txnStarted)
                {
                    if (success)
                    {
                        txn.commit();
                    }
                    else
                    {
                        txn.rollback();
                    }
                }
            }
            catch (IllegalStateException ex)
            {
                throw ex;
            }
        }
    }

    /**
     * Builds the plain key from the converted context plus the map key, then copies the data. A
     * null entity gives null. The context is converted through
     * TaskExecutionContextFacade.entityToPOJO, which also converts its agent, task instance and
     * schedule.
     */
    public com.dalralin.backup.server.om.pojo.TaskExecutionContextData entityToPOJO(TaskExecutionContextData entity)
    {
        try
        {
            if (entity == null)
            {
                return null;
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        TaskExecutionContextFacade taskExecutionContextFacade = TaskExecutionContextFacade.getInstance();
        com.dalralin.backup.server.om.pojo.TaskExecutionContextDataID pojoID = new com.dalralin.backup.server.om.pojo.TaskExecutionContextDataID(taskExecutionContextFacade.entityToPOJO(entity.getId().getTaskExecutionContext()),
                entity.getId().getMapKey());
        com.dalralin.backup.server.om.pojo.TaskExecutionContextData pojo = new com.dalralin.backup.server.om.pojo.TaskExecutionContextData(pojoID);
        pojo.setData(entity.getData());

        return pojo;
    }

    /**
     * The key goes through pojoIDToEntityID, which builds a fresh context entity by reflection.
     * The result is therefore a new instance and not one loaded from an EntityManager.
     */
    public TaskExecutionContextData pojoToEntity(com.dalralin.backup.server.om.pojo.TaskExecutionContextData pojo)
    {
        try
        {
            if (pojo == null)
            {
                return null;
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        TaskExecutionContextData entity = new TaskExecutionContextData(pojoIDToEntityID(pojo.getId()), pojo.getData());

        return entity;
    }

    /**
     * A null ID gives null; otherwise the context is converted with
     * TaskExecutionContextFacade.pojoToEntity and the map key is copied.
     */
    public TaskExecutionContextDataID pojoIDToEntityID(com.dalralin.backup.server.om.pojo.TaskExecutionContextDataID pojoID)
    {
        try
        {
            if (pojoID == null)
            {
                return null;
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        TaskExecutionContextFacade taskExecutionContextFacade = TaskExecutionContextFacade.getInstance();
        TaskExecutionContextDataID entityID = new TaskExecutionContextDataID(taskExecutionContextFacade.pojoToEntity(pojoID.getTaskExecutionContext()), pojoID.getMapKey());

        return entityID;
    }

    /**
     * Mirrors pojoIDToEntityID in the other direction and returns null for a null ID.
     */
    public com.dalralin.backup.server.om.pojo.TaskExecutionContextDataID entityIDToPOJOID(TaskExecutionContextDataID entityID)
    {
        try
        {
            if (entityID == null)
            {
                return null;
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        TaskExecutionContextFacade taskExecutionContextFacade = TaskExecutionContextFacade.getInstance();
        com.dalralin.backup.server.om.pojo.TaskExecutionContextDataID pojoID = new com.dalralin.backup.server.om.pojo.TaskExecutionContextDataID(taskExecutionContextFacade.entityToPOJO(entityID.getTaskExecutionContext()),
                entityID.getMapKey());

        return pojoID;
    }

    /**
     * A non-null argument of any other type raises IllegalArgumentException, with a message naming
     * the actual and expected classes.
     */
    public Object pojoIDObjectToEntityID(Object pojoID)
    {
        try
        {
            if (pojoID == null)
            {
                return null;
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        try
        {
            if (!(pojoID instanceof com.dalralin.backup.server.om.pojo.TaskExecutionContextDataID))
            {
                throw new IllegalArgumentException("object:" + pojoID + " of type:" + pojoID.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.TaskExecutionContextDataID.class.getName());
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        return pojoIDToEntityID((com.dalralin.backup.server.om.pojo.TaskExecutionContextDataID) pojoID);
    }

    /**
     * Null gives null, a wrong type raises IllegalArgumentException, and a matching type goes to
     * pojoToEntity.
     */
    public TaskExecutionContextData pojoObjectToEntity(Object pojo)
    {
        try
        {
            if (pojo == null)
            {
                return null;
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        try
        {
            if (!(pojo instanceof com.dalralin.backup.server.om.pojo.TaskExecutionContextData))
            {
                throw new IllegalArgumentException("object:" + pojo + " of type:" + pojo.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.TaskExecutionContextData.class.getName());
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        return pojoToEntity(
                (com.dalralin.backup.server.om.pojo.TaskExecutionContextData) pojo);
    }

    /**
     * Null gives null, a wrong type raises IllegalArgumentException, and a matching type goes to
     * entityToPOJO.
     */
    public com.dalralin.backup.server.om.pojo.TaskExecutionContextData entityObjectToPOJO(Object entity)
    {
        try
        {
            if (entity == null)
            {
                return null;
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        try
        {
            if (!(entity instanceof TaskExecutionContextData))
            {
                throw new IllegalArgumentException("object:" + entity + " of type:" + entity.getClass().getName() + "; expected type: " + TaskExecutionContextData.class.getName());
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        return entityToPOJO((TaskExecutionContextData) entity);
    }

    public Class<TaskExecutionContextData> getEntityClass()
    {
        return TaskExecutionContextData.class;
    }

    public Class<com.dalralin.backup.server.om.pojo.TaskExecutionContextData> getPOJOClass()
    {
        return com.dalralin.backup.server.om.pojo.TaskExecutionContextData.class;
    }
}
