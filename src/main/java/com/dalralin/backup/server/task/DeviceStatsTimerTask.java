/*
 * Logs device progress for a task execution context on a timer: blocks processed and remaining,
 * average throughput and agent network rate, each through BaseTask.info. Logging runs on each
 * timer tick and once more on cancel, and logs nothing when no stats object was given.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;

import java.io.Serializable;
import java.util.TimerTask;

public class DeviceStatsTimerTask extends TimerTask{
	private DataProtectionPolicyDeviceStats _deviceStats = null;
	private TaskExecutionContext _ctx = null;
	
	public DeviceStatsTimerTask(TaskExecutionContext ctx, DataProtectionPolicyDeviceStats deviceStats){
		_deviceStats = deviceStats;
		_ctx = ctx;
	}
	
	public TaskLogMessage info(String key, Serializable... args){ 
		return BaseTask.info(_ctx, key, args);
	}
	
	
	@Override
	public void run() {
		logMetrics();
	}
	
	@Override
	public boolean cancel() {
		// Logs once more before cancelling, so figures reached since the last tick are still
		// recorded.
		logMetrics();
		return super.cancel();
	}
	
	public void logMetrics() {
		if(_deviceStats != null){
			info("Mesages.Main.blocks-processed-blocks-remaining-stat", _deviceStats.getProgressTotalBlocksProcessed(), _deviceStats.getProgressBlocksRemaining()); 
			info("Messages.average-throughput-log", _deviceStats.getProgressMegaBytesPerSecond());
			info("Messages.average-agent-network-rate-log", _deviceStats.getAgentNetworkRate());			
		}
	}
}
