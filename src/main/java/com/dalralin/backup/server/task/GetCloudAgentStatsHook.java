/*
 * After a task finishes, copies cloud size figures for that task's agent into the agent's stored
 * data. onTaskCompleted runs a chain of checks, looks up the agent in the cloud agents list and
 * writes two values; lookup failures become warning alerts on the context.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CloudEventException;
import com.dalralin.backup.server.facade.CloudEventFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.scheduler.TaskSchedulerTaskCompletedHook;
import com.dalralin.rest.rm.CloudAgentInfo;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class GetCloudAgentStatsHook implements TaskSchedulerTaskCompletedHook {

	protected static final Logger logger = LoggerFactory.getLogger(GetCloudAgentStatsHook.class);
	@Override
	public void onTaskCompleted(TaskExecutionContext ctx) {
		// Returns at once unless the server has the feature checked here; the following && chain
		// also requires an agent, cloud backup enabled and a RemoteReplicationSendTask run.
		if( !CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_SITE_EDITION_CHECK) ) return;
		try {
			if (ctx.getAgent() != null && CDPServerFacade.make().isCloudBackupEnabled() 
					&& RemoteReplicationSendTask.class.equals(ctx.getTaskClass())) {
				for( CloudAgentInfo cloudAgentInfo : CloudEventFacade.make().getCloudAgentsInfo().getServers() ){
					// Matches on the agent id as a string; the loop does not stop at a match, so
					// if several entries match, the last one's values remain.
					if(cloudAgentInfo.getServerID().equals(ctx.getAgent().getId().toString()))
					{
						// Both figures are stored as their String.valueOf text under the agent
						// data keys.
						String dataKey = String.valueOf(cloudAgentInfo.getSizeOfDeltas());
						AgentFacade.make().setAgentData(ctx.getAgent(), AgentFacade.AgentAttributes.CLOUD_SIZE_OF_DELTAS.getDataKey(),
							    dataKey);
						dataKey = String.valueOf(cloudAgentInfo.getProtectedSize());
						AgentFacade.make().setAgentData(ctx.getAgent(), AgentFacade.AgentAttributes.CLOUD_PROTECTED_SIZE.getDataKey(),
							    dataKey);
					}
				}
			}
		} catch (PersistenceException e) {
			BaseTask.alertWarnWithException(ctx, e, "Errors.failed-to-get-cloud-data", "Error.failed-to-get-cloud-data-for-x",
					ctx.getAgent().getDescription());
		} catch (CloudEventException e) {
			BaseTask.alertWarnWithException(ctx, e, "Errors.failed-to-get-cloud-data", "Error.failed-to-get-cloud-data-for-x", 
					ctx.getAgent().getDescription());
		}
	}
}
