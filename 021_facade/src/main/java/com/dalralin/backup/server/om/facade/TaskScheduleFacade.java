/*
 * Converts task schedules between the persisted entity form and the plain POJO form, and saves and
 * merges them through the shared base facade. One lazily created instance is handed out by a
 * synchronized accessor. Before saving, a schedule whose frequency type is not NOW has its next
 * execution time read. Both conversion directions compare the raw next execution time before and
 * after the copy and log at debug level when it changed. Nested task instances are converted by
 * TaskInstanceFacade, and the untyped conversion methods check the runtime type before delegating
 * to the typed ones.
 */
package com.dalralin.backup.server.om.facade;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Date;

import org.apache.log4j.Logger;

public class TaskScheduleFacade
    extends
    BaseOMFacade<TaskSchedule, UUID, com.dalralin.backup.server.om.pojo.TaskSchedule, UUID>
{
    protected static final Logger debug = Logger
            .getLogger(TaskScheduleFacade.class);

    /**
     * Created on the first getInstance call; because the accessor is synchronized, two threads
     * cannot each build their own instance.
     */
    private static TaskScheduleFacade singleton = null;

    /**
     * Private, so getInstance is the only way to obtain a facade.
     */
    private TaskScheduleFacade()
    {
    }

    public synchronized static TaskScheduleFacade getInstance()
    {
        if (singleton == null)
        {
            singleton = new TaskScheduleFacade();
        }
        return singleton;
    }

    @Override
    public TaskSchedule persist(TaskSchedule entity)
            throws com.dalralin.backup.server.om.PersistenceException
    {
        // NOW schedules skip the read. For all others it happens before super.persist, so whatever
        // it sets on the entity is included in what gets saved.
        if (entity.getFrequencyType() != FrequencyType.NOW)
        {
            // called for its side effect on the entity's next execution time
            entity.getNextExecutionTime();
         }
        super.persist(entity);
        // The same object that was passed in is returned, not the result of super.persist.
        return entity;
    }

    @Override
    public UUID primaryKeyFromString(String pkString)
    {
        return UUID.fromString(pkString);
    }

    @Override
    public com.dalralin.backup.server.om.pojo.TaskSchedule entityToPOJO(TaskSchedule entity)
    {
        if (entity == null)
        {
            return null;
        }
        // The raw field is captured before copying because getNextExecutionTime, used for the copy
        // below, may return a different value than the stored field.
        Date nextBefore = entity.getRawNextExecutionTime();
        
        com.dalralin.backup.server.om.pojo.TaskSchedule pojo = new com.dalralin.backup.server.om.pojo.TaskSchedule(entity.getId());
        pojo.setCrontabEntry(entity.getCrontabEntry());
        pojo.setDescription(entity.getDescription());
        pojo.setEnabled(entity.getEnabled());
        pojo.setFrequencyType(entity.getFrequencyType());
        pojo.setLastExecutionTime(entity.getLastExecutionTime());
        pojo.setNextExecutionTime(entity.getNextExecutionTime());
        pojo.setPriority(entity.getPriority());
        pojo
                .setTaskInstance(TaskInstanceFacade.getInstance()
                        .entityToPOJO(entity.getTaskInstance()));
        pojo.setName(entity.getName());
        
        // Read back from the new POJO so the comparison below checks what actually landed in the
        // copy.
        Date nextAfter = pojo.getRawNextExecutionTime();
        
        // Logged when exactly one side is null, or when both are set with different millisecond
        // values. For example, a raw null that the getter fills in with a computed time is logged,
        // while two nulls are not.
        if(nextBefore == null && nextAfter != null ||
           nextBefore != null && nextAfter == null ||
           nextBefore != null && nextAfter != null && nextBefore.getTime() != nextAfter.getTime())
        { 
            debug.debug("entityToPOJO " + pojo.getId() + " next execution time differs (" + nextBefore + " vs " + nextAfter + ")");
        }
        return pojo;
    }

    @Override
    public TaskSchedule pojoToEntity(com.dalralin.backup.server.om.pojo.TaskSchedule pojo)
    {
        if (pojo == null)
        {
            return null;
        }
        // Same before-and-after check as entityToPOJO, here in the POJO-to-entity direction.
        Date nextBefore = pojo.getRawNextExecutionTime();
        
        TaskSchedule entity = new TaskSchedule(pojo.getId());
        entity.setCrontabEntry(pojo.getCrontabEntry());
        entity.setDescription(pojo.getDescription());
        entity.setEnabled(pojo.getEnabled());
        entity.setFrequencyType(pojo.getFrequencyType());
        entity.setLastExecutionTime(pojo.getLastExecutionTime());
        entity.setNextExecutionTime(pojo.getNextExecutionTime());
        entity.setPriority(pojo.getPriority());
        entity.setTaskInstance(TaskInstanceFacade.getInstance().pojoToEntity(
                pojo.getTaskInstance()));
        entity.setName(pojo.getName());
        
        Date nextAfter = entity.getRawNextExecutionTime();
        
        if(nextBefore == null && nextAfter != null ||
           nextBefore != null && nextAfter == null ||
           nextBefore != null && nextAfter != null && nextBefore.getTime() != nextAfter.getTime())
        { 
            debug.debug("pojoToEntity " + entity.getId() + " next execution time differs (" + nextBefore + " vs " + nextAfter + ")");
        }        
        
        return entity;
    }

    @Override
    public TaskSchedule pojoObjectToEntity(Object o)
    {
        if (o == null)
        {
            return null;
        }
        // Passing an entity or any other non-POJO type throws an IllegalArgumentException that
        // names both the actual and the expected class.
        if (o instanceof com.dalralin.backup.server.om.pojo.TaskSchedule)
        {
            com.dalralin.backup.server.om.pojo.TaskSchedule pojo = (com.dalralin.backup.server.om.pojo.TaskSchedule) o;
            return pojoToEntity(pojo);
        } else
            throw new IllegalArgumentException("object:" + o + " of type:"
                    + o.getClass().getName()
                    + "; expected type: "
                    + com.dalralin.backup.server.om.pojo.TaskSchedule.class
                            .getName());
    }

    @Override
    public com.dalralin.backup.server.om.pojo.TaskSchedule entityObjectToPOJO(
            Object o)
    {
        // Null maps to null instead of raising an error; any non-entity type falls through to the
        // exception below.
        if (o == null)
        {
            return null;
        }
        if (o instanceof TaskSchedule)
        {
            TaskSchedule entity = (TaskSchedule) o;
            return entityToPOJO(entity);
        } else
            throw new IllegalArgumentException("object:" + o + " of type:"
                    + o.getClass().getName()
                    + "; expected type: "
                    + TaskSchedule.class
                            .getName());
    }

    @Override
    public Class<TaskSchedule> getEntityClass()
    {
        return TaskSchedule.class;
    }

    @Override
    public Class<com.dalralin.backup.server.om.pojo.TaskSchedule> getPOJOClass()
    {
        return com.dalralin.backup.server.om.pojo.TaskSchedule.class;
    }

    @Override
    public synchronized com.dalralin.backup.server.om.pojo.TaskSchedule mergePOJO(
            com.dalralin.backup.server.om.pojo.TaskSchedule taskSchedule)
            throws PersistenceException
    {
        debug.debug("Merging task schedule " + taskSchedule.getId());
        return super.mergePOJO(taskSchedule);
    }

}
