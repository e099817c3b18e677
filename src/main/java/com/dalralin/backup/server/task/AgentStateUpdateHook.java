/*
 * After a task completes, records its outcome on the task's agent. The outcome comes from the
 * context state and alerts, and the task class picks which agent state is updated: backup, cloud
 * backup, verification, remote deployment or long-term archiving. Contexts without an agent are
 * ignored, and other task classes change nothing.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.scheduler.PublishTaskHistoryToCloudHook;
import com.dalralin.backup.server.task.scheduler.TaskSchedulerTaskCompletedHook;

import java.util.Date;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class AgentStateUpdateHook implements TaskSchedulerTaskCompletedHook {
    /**
     * Both loggers are keyed to PublishTaskHistoryToCloudHook, so their output appears under that
     * class's name.
     */
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(PublishTaskHistoryToCloudHook.class);
    protected static final Logger debug = Logger.getLogger(PublishTaskHistoryToCloudHook.class);
    
    @Override public void onTaskCompleted(TaskExecutionContext ctx) {
        if ( ctx == null || ctx.getAgent() == null) {
            return;
        }
        final Agent.AgentState agentState = getAgentState(ctx);
        Date AgentExecutionTime = ctx.getExecutionTime();
        // A stored recoveryPointTime in milliseconds replaces the execution time, but only the
        // cloud backup, verification and follow-up deployment updates use it; the backup,
        // deployment and archiving updates pass the execution time directly.
        final Long recoveryPointTime = (Long) TaskFacade.make().getTaskExecutionContextData(ctx, "recoveryPointTime");
        if(recoveryPointTime != null) {
            AgentExecutionTime = new Date(recoveryPointTime);
        }
        
        
        if (DataProtectionPolicyTask.class.equals(ctx.getTaskClass())) {
            AgentFacade.make().updateBackupState(ctx.getAgent(), agentState, ctx.getExecutionTime(), ctx.getId());
            // A backup that ended in SUCCESS or ALERT also turns a FAILED deployment state into
            // SUCCESS for the same agent.
            if((Agent.AgentState.SUCCESS.equals(agentState) || Agent.AgentState.ALERT.equals(agentState)) && Agent.AgentState.FAILED.equals(ctx.getAgent().getDeploymentSuccessful())) {
                AgentFacade.make().updateRemoteDeploymentState(ctx.getAgent(), Agent.AgentState.SUCCESS, AgentExecutionTime, ctx.getId());
            }
        } else if (RemoteReplicationSendTask.class.equals(ctx.getTaskClass())) {
            AgentFacade.make().updateCloudBackupState(ctx.getAgent(), agentState, AgentExecutionTime, ctx.getId());
        } else if (DiskSafeVerificationTask.class.equals(ctx.getTaskClass())) {
            AgentFacade.make().updateVerificationState(ctx.getAgent(), agentState, AgentExecutionTime, ctx.getId());
        } else if (RemoteAgentDeploymentTask.class.equals(ctx.getTaskClass())) {
            AgentFacade.make().updateRemoteDeploymentState(ctx.getAgent(), agentState, ctx.getExecutionTime(), ctx.getId());
        } else if (LongTermArchivingUploadTask.class.equals(ctx.getTaskClass())) {
            AgentFacade.make().updateLTAState(ctx.getAgent(), agentState, ctx.getExecutionTime(), ctx.getId());
        }
    }   
    public Agent.AgentState getAgentState(TaskExecutionContext ctx) {
        if(ctx.getState() == null){
            return Agent.AgentState.UNKNOWN;
        }
        // FINISHED maps to ALERT when the run raised alerts and to SUCCESS otherwise, ERROR maps
        // to FAILED, and any other state, or none at all, is UNKNOWN.
        switch (ctx.getState()) {
            case FINISHED:
                return TaskFacade.make().hasAlerts(ctx) ? Agent.AgentState.ALERT : Agent.AgentState.SUCCESS;
            case ERROR:
                return Agent.AgentState.FAILED;
            default:
                return Agent.AgentState.UNKNOWN;
        }
    }
}
