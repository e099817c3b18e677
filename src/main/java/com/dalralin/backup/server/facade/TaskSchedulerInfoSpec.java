/*
 * Serializable map from each task pool kind to its TaskExecutionPoolInfoSpec. Setting a kind again
 * replaces its earlier spec, and a kind never set reads back as null.
 */
package com.dalralin.backup.server.facade;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaskSchedulerInfoSpec implements Serializable
{
    private static final long serialVersionUID = 1L;
    public static enum TaskPoolType
    {
        GENERIC( "GenericPool" ),
        RESTORE( "RestorePool" ),
        POLICY( "PolicyPool" ),
        VERIFICATION("VerificationPool"),
        REPLICATION( "ReplicationPool" ),
        LTA( "LTAPool" ),
        VM_VERIFICATION( "VmVerificationPool" ),
        ;
        /**
         * Display string returned by getValue, distinct from the constant's name() such as "LTA".
         */
        private String poolType;
        private TaskPoolType( String poolType )
        {
            this.poolType = poolType;
        }
        public String getValue()
        {
            return poolType;
        }
    }
    
    /**
     * A HashMap keyed by enum constant, so each pool kind holds at most one spec.
     */
    Map<TaskSchedulerInfoSpec.TaskPoolType, TaskExecutionPoolInfoSpec> poolInfos = new HashMap<TaskSchedulerInfoSpec.TaskPoolType, TaskExecutionPoolInfoSpec>();
    
   
    
    public TaskExecutionPoolInfoSpec getTaskPoolSpec(
            TaskPoolType taskPoolType)
    {
        return poolInfos.get(taskPoolType);
    }
    
    public void setTaskPoolSpec(
            TaskPoolType taskPoolType, 
            TaskExecutionPoolInfoSpec taskExecutionPoolInfoSpec )
    {
        poolInfos.put(taskPoolType, taskExecutionPoolInfoSpec);
    }
}
