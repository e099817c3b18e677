/*
 * Converts task execution contexts between their entity and plain-object forms, and deletes a
 * context together with the records that depend on it. Two class maps choose the concrete class to
 * create by reflection, using a public constructor that takes the id. remove loads the entity, has
 * each dependent facade delete its rows through the same EntityManager, and then loads the context
 * again and removes it. Field conversion copies scalar fields and converts the agent, task
 * instance and schedule through their own facades. getWarningCount converts a plain object back
 * into an entity so that TaskLogMessageFacade can count its warnings.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.TransactionRequiredException;

public class TaskExecutionContextFacade
        extends BaseOMFacade<TaskExecutionContext, UUID, com.dalralin.backup.server.om.pojo.TaskExecutionContext, UUID>
{
    /**
     * A LinkedHashMap keeps insertion order, so the constructPOJO scan checks keys in registration
     * order and the first assignable key wins. With only the base class registered, any
     * TaskExecutionContext subclass maps to the plain base class.
     */
    private static final Map<Class<? extends TaskExecutionContext>, Class<? extends com.dalralin.backup.server.om.pojo.TaskExecutionContext>> ENTITY_TO_POJO_CLASS_MAP = new LinkedHashMap();
    /**
     * Reverse lookup used by constructEntity, scanned in the same first-match order.
     */
    private static final Map<Class<? extends com.dalralin.backup.server.om.pojo.TaskExecutionContext>, Class<? extends TaskExecutionContext>> POJO_TO_ENTITY_CLASS_MAP = new LinkedHashMap();
    private static TaskExecutionContextFacade singleton;

    static
    {
        ENTITY_TO_POJO_CLASS_MAP.put(TaskExecutionContext.class, com.dalralin.backup.server.om.pojo.TaskExecutionContext.class);

        POJO_TO_ENTITY_CLASS_MAP.put(com.dalralin.backup.server.om.pojo.TaskExecutionContext.class, TaskExecutionContext.class);

        singleton = null;
    }

    private TaskExecutionContextFacade()
    {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TaskExecutionContextFacade getInstance()
    {
        try
        {
            if (singleton == null)
            {
                singleton = new TaskExecutionContextFacade();
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        return singleton;
    }

    /**
     * UUID here is the project's own com.dalralin.backup.server.om.uuid.UUID, parsed by its
     * fromString.
     */
    public UUID primaryKeyFromString(String pkString)
    {
        return UUID.fromString(pkString);
    }

    /**
     * Synchronized on the singleton, so removals through this facade run one at a time. Only the
     * three listed JPA exceptions become PersistenceException; any other exception propagates
     * after the context is closed.
     */
    public synchronized void remove(TaskExecutionContext taskExecutionContext)
            throws PersistenceException
    {
        PersistenceContext pc = PersistenceContext.getPc();
        try
        {
            EntityManager em = pc.getEm();
            TaskExecutionContext entity = em.find(TaskExecutionContext.class, taskExecutionContext.getId());

            // remove dependent records before the context itself
            ArchivePointActionFacade.getInstance().remove(em, entity);
            MergedRecoveryPointFacade.getInstance().remove(em, entity);
            ProtectedControlPanelInstanceFacade.getInstance().remove(em, entity);
            RestoredDatabaseFacade.getInstance().remove(em, entity);
            RestoredFileFacade.getInstance().remove(em, entity);
            TaskAlertFacade.getInstance().remove(em, entity);
            // Starts and commits its own transaction only if none is active on em, and it always
            // ends by clearing em.
            TaskExecutionContextDataFacade.getInstance().remove(em, entity);
            TaskLogMessageFacade.getInstance().remove(em, entity);

            // Loaded again because the earlier clear detached the first instance, and em.remove
            // raises IllegalArgumentException for a detached entity.
            entity = em.find(TaskExecutionContext.class, entity.getId());
            em.remove(entity);

            // Reached only after every dependent delete and the context's own remove have
            // returned.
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
     * constructPOJO picks the class and sets the id, then every field is copied. The running
     * status goes across as its key plus parameters. Associated agent, task instance and schedule
     * are converted recursively, so one call also builds those objects. A null entity gives null.
     */
    public com.dalralin.backup.server.om.pojo.TaskExecutionContext entityToPOJO(TaskExecutionContext entity)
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
        com.dalralin.backup.server.om.pojo.TaskExecutionContext pojo = constructPOJO(entity);
        pojo.setAgent(AgentFacade.getInstance().entityToPOJO(entity.getAgent()));
        pojo.setCompletionTime(entity.getCompletionTime());
        pojo.setExecutionTime(entity.getExecutionTime());
        pojo.setResult(entity.getResult());
        pojo.setRunningStatus(entity.getRunningStatusKey(), entity.getRunningStatusParameters());

        pojo.setScheduledTime(entity.getScheduledTime());
        pojo.setState(entity.getState());
        pojo.setTaskClass(entity.getTaskClass());
        pojo.setTaskInstance(TaskInstanceFacade.getInstance().entityToPOJO(entity.getTaskInstance()));
        pojo.setTaskSchedule(TaskScheduleFacade.getInstance().entityToPOJO(entity.getTaskSchedule()));
        pojo.setTaskName(entity.getTaskName());
        pojo.setTaskDescription(entity.getTaskDescription());
        pojo.setTaskID(entity.getTaskID());
        pojo.setTaskFrequencyType(entity.getTaskFrequencyType());
        pojo.setExecutedByType(entity.getExecutedByType());
        pojo.setExecutedByUserID(entity.getExecutedByUserID());
        pojo.setExecutedByUserString(entity.getExecutedByUserString());
        pojo.setExecutedByIP(entity.getExecutedByIP());
        pojo.setExecutedByHostname(entity.getExecutedByHostname());
        pojo.setExecutedByChainedID(entity.getExecutedByChainedID());

        return pojo;
    }

    /**
     * Mirror of entityToPOJO. The result is a new instance created by reflection, and nothing here
     * attaches it to an EntityManager.
     */
    public TaskExecutionContext pojoToEntity(com.dalralin.backup.server.om.pojo.TaskExecutionContext pojo)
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
        TaskExecutionContext entity = constructEntity(pojo);
        entity.setAgent(AgentFacade.getInstance().pojoToEntity(pojo.getAgent()));
        entity.setCompletionTime(pojo.getCompletionTime());
        entity.setExecutionTime(pojo.getExecutionTime());
        entity.setResult(pojo.getResult());
        entity.setRunningStatus(pojo.getRunningStatusKey(), pojo.getRunningStatusParameters());

        entity.setScheduledTime(pojo.getScheduledTime());
        entity.setState(pojo.getState());
        entity.setTaskClass(pojo.getTaskClass());
        entity.setTaskInstance(TaskInstanceFacade.getInstance().pojoToEntity(pojo.getTaskInstance()));
        entity.setTaskSchedule(TaskScheduleFacade.getInstance().pojoToEntity(pojo.getTaskSchedule()));
        entity.setTaskName(pojo.getTaskName());
        entity.setTaskDescription(pojo.getTaskDescription());
        entity.setTaskID(pojo.getTaskID());
        entity.setTaskFrequencyType(pojo.getTaskFrequencyType());
        entity.setExecutedByType(pojo.getExecutedByType());
        entity.setExecutedByUserID(pojo.getExecutedByUserID());
        entity.setExecutedByUserString(pojo.getExecutedByUserString());
        entity.setExecutedByIP(pojo.getExecutedByIP());
        entity.setExecutedByHostname(pojo.getExecutedByHostname());
        entity.setExecutedByChainedID(pojo.getExecutedByChainedID());

        return entity;
    }

    /**
     * Uses the first map key that is assignable from the runtime class. For example, an entity
     * subclass matches the base key and produces the plain base class. No match raises
     * IllegalArgumentException, and any reflection failure is wrapped in RuntimeException.
     */
    protected com.dalralin.backup.server.om.pojo.TaskExecutionContext constructPOJO(TaskExecutionContext entity)
    {
        Class<? extends com.dalralin.backup.server.om.pojo.TaskExecutionContext> pojoClass = null;
        for (Class<? extends TaskExecutionContext> currentEntityClass : ENTITY_TO_POJO_CLASS_MAP.keySet())
        {
            if (currentEntityClass.isAssignableFrom(entity.getClass()))
            {
                pojoClass = (Class) ENTITY_TO_POJO_CLASS_MAP.get(currentEntityClass);
                break;
            }
        }
        try
        {
            if (pojoClass == null)
            {
                throw new IllegalArgumentException("No TaskExecutionContext mapping exists for type: " + entity.getClass().getName());
            }
        }
        catch (IllegalArgumentException ex)
        {
            throw ex;
        }
        com.dalralin.backup.server.om.pojo.TaskExecutionContext retval = null;
        try
        {
            // getConstructor finds only public constructors, so the mapped class needs a public
            // constructor taking UUID or NoSuchMethodException is wrapped.
            Constructor<? extends com.dalralin.backup.server.om.pojo.TaskExecutionContext> constructor = pojoClass.getConstructor(new Class[]{UUID.class});

            retval = (com.dalralin.backup.server.om.pojo.TaskExecutionContext) constructor.newInstance(new Object[]{entity.getId()});
        }
        catch (IllegalArgumentException ex)
        {
            throw new RuntimeException(ex);
        }
        catch (SecurityException ex)
        {
            throw new RuntimeException(ex);
        }
        catch (InstantiationException ex)
        {
            throw new RuntimeException(ex);
        }
        catch (IllegalAccessException ex)
        {
            throw new RuntimeException(ex);
        }
        catch (InvocationTargetException ex)
        {
            throw new RuntimeException(ex);
        }
        catch (NoSuchMethodException ex)
        {
            throw new RuntimeException(ex);
        }
        return retval;
    }

    /**
     * Same lookup and reflection path as constructPOJO, keyed on the plain object's runtime class
     * and passing its id to the entity constructor.
     */
    protected TaskExecutionContext constructEntity(com.dalralin.backup.server.om.pojo.TaskExecutionContext pojo)
    {
        Class<? extends TaskExecutionContext> entityClass = null;
        for (Class<? extends com.dalralin.backup.server.om.pojo.TaskExecutionContext> currentPojoClass : POJO_TO_ENTITY_CLASS_MAP.keySet())
        {
            if (currentPojoClass.isAssignableFrom(pojo.getClass()))
            {
                entityClass = (Class) POJO_TO_ENTITY_CLASS_MAP.get(currentPojoClass);
                break;
            }
        }
        try
        {
            if (entityClass == null)
            {
                throw new IllegalArgumentException("No TaskExecutionContext mapping exists for type: " + pojo.getClass().getName());
            }
        }
        catch (IllegalArgumentException ex)
        {
            throw ex;
        }
        TaskExecutionContext retval = null;
        try
        {
            Constructor<? extends TaskExecutionContext> constructor = entityClass.getConstructor(new Class[]{UUID.class});

            retval = (TaskExecutionContext) constructor.newInstance(new Object[]{pojo.getId()});
        }
        catch (IllegalArgumentException ex)
        {
            throw new RuntimeException(ex);
        }
        catch (SecurityException ex)
        {
            throw new RuntimeException(ex);
        }
        catch (InstantiationException ex)
        {
            throw new RuntimeException(ex);
        }
        catch (IllegalAccessException ex)
        {
            throw new RuntimeException(ex);
        }
        catch (InvocationTargetException ex)
        {
            throw new RuntimeException(ex);
        }
        catch (NoSuchMethodException ex)
        {
            throw new RuntimeException(ex);
        }
        return retval;
    }

    /**
     * Null gives null, a non-TaskExecutionContext object raises IllegalArgumentException, and
     * anything else goes to pojoToEntity.
     */
    public TaskExecutionContext pojoObjectToEntity(Object pojo)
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
            if (!(pojo instanceof com.dalralin.backup.server.om.pojo.TaskExecutionContext))
            {
                throw new IllegalArgumentException("object:" + pojo + " of type:" + pojo.getClass().getName() + "; expected type: " + com.dalralin.backup.server.om.pojo.TaskExecutionContext.class.getName());
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        return pojoToEntity((com.dalralin.backup.server.om.pojo.TaskExecutionContext) pojo);
    }

    /**
     * Null gives null, a wrong type raises IllegalArgumentException, and a matching type goes to
     * entityToPOJO.
     */
    public com.dalralin.backup.server.om.pojo.TaskExecutionContext entityObjectToPOJO(Object entity)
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
            if (!(entity instanceof TaskExecutionContext))
            {
                throw new IllegalArgumentException("object:" + entity + " of type:" + entity.getClass().getName() + "; expected type: " + TaskExecutionContext.class.getName());
            }
        }
        catch (IllegalStateException ex)
        {
            throw ex;
        }
        return entityToPOJO((TaskExecutionContext) entity);
    }

    public Class<TaskExecutionContext> getEntityClass()
    {
        return TaskExecutionContext.class;
    }

    public Class<com.dalralin.backup.server.om.pojo.TaskExecutionContext> getPOJOClass()
    {
        return com.dalralin.backup.server.om.pojo.TaskExecutionContext.class;
    }

    /**
     * Builds a fresh entity from the plain object only to pass it to the log message facade, which
     * does the counting. A null argument passes a null entity on.
     */
    public Integer getWarningCount(com.dalralin.backup.server.om.pojo.TaskExecutionContext taskContext)
    {
        TaskExecutionContext entity = pojoToEntity(taskContext);
        return TaskLogMessageFacade.getInstance().getTaskWarningCount(entity);
    }
}
