/*
 * After a task completes, if the build is SSBM, the class check against
 * `RemoteReplicationSendTask` matches and the context has an agent, the hook starts a background
 * thread. The thread fetches that agent's cloud recovery points through a cloud event task and
 * stores them against the agent's disk safe path. The thread waits 20 seconds and starts the task,
 * then polls every 10 seconds until it gets `SUCCESS`, `FAILURE`, a null task info or 60 seconds
 * elapse. Failures are only logged.
 */
package com.dalralin.backup.server.task;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalralin.backup.server.disksafe.metadata.entity.CloudRecoveryPoint;
import com.dalralin.backup.server.facade.CloudEventException;
import com.dalralin.backup.server.facade.CloudEventFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.scheduler.TaskSchedulerTaskCompletedHook;
import com.dalralin.rest.rm.TaskInfo;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class GetCloudRecoveryPointsHook implements
  TaskSchedulerTaskCompletedHook
{
  protected static final Logger logger = LoggerFactory.getLogger(CloudRecoveryPointThread.class);
  
  public void onTaskCompleted(TaskExecutionContext ctx) {
    if ((LicenseFacade.make().isSSBMBuild()) && 
      (RemoteReplicationSendTask.class.equals(ctx.getClass())) && 
      (ctx.getAgent() != null)) {
      DiskSafePointer dsp = DiskSafeFacade.make()
        .getDiskSafePointerByAgent(ctx.getAgent());
      // Without a disk safe for the agent there is nowhere to store results, so no thread is
      // started.
      if (dsp == null) {
        return;
      }
      CloudRecoveryPointThread cloudRecoveryThread = new CloudRecoveryPointThread();
      cloudRecoveryThread.setAgentID(ctx.getAgent().getId());
      cloudRecoveryThread.setDisksafePath(dsp.getFullDiskSafePath());
      // `start` returns at once; the hook does not wait for the thread.
      cloudRecoveryThread.start();
    }
  }
  
  private class CloudRecoveryPointThread
    extends Thread
  {
    UUID agentID = null;
    String disksafePath = "";
    /**
     * Set only after the cloud task is started, so the initial 20-second sleep does not count
     * toward `WAIT_TIME`.
     */
    long startTime = 0L;
    private static final long WAIT_TIME = 60000L;
    private static final long SLEEP_TIME = 10000L;
    
    private CloudRecoveryPointThread() {}
    
    public void setAgentID(UUID agentID) {
      this.agentID = agentID;
    }
    
    public void setDisksafePath(String disksafePath) {
      this.disksafePath = disksafePath;
    }
    
    public synchronized void run()
    {
      try {
        Thread.sleep(20000L);
        String taskId = 
          CloudEventFacade.make().startGetCloudRecoveryPointTask(
          this.agentID);
        TaskInfo taskInfo = new TaskInfo();
        this.startTime = new Date().getTime();
        
        // poll until the task has finished or the wait time has passed
        do
        {
          // Each poll is preceded by a sleep, so polls fall roughly at 10, 20, …, 60 seconds; at
          // 60 the check 60 < 60 fails, giving at most six polls.
          Thread.sleep(SLEEP_TIME);
          taskInfo = CloudEventFacade.make().getTaskInfo(taskId);
        } while ((taskInfo != null) && (!"SUCCESS".equals(taskInfo.getState())) && 
          (!"FAILURE".equals(taskInfo.getState())) && 
          (new Date().getTime() - this.startTime < WAIT_TIME));
        
        // A timeout, a `FAILURE` state or null task info all take the logging branch, and the disk
        // safe is left unchanged.
        if ((taskInfo != null) && ("SUCCESS".equals(taskInfo.getState()))) {
          ObjectMapper mapper = new ObjectMapper();
          // The result is read as a JSON array; the `TypeReference` keeps the `CloudRecoveryPoint`
          // element type for Jackson.
          List<CloudRecoveryPoint> cloudRecoverPoints = (List)mapper.readValue(
            taskInfo.getResult(), 
            new TypeReference<List<CloudRecoveryPoint>>() {});
          
          DiskSafeFacade.make().updateCloudRecoveryPoint(this.disksafePath, 
            cloudRecoverPoints);
        } else {
          GetCloudRecoveryPointsHook.logger.error(
            "Failed to get cloud recovery point info. Task state - " + 
            (taskInfo != null ? taskInfo.getState() : "null"), new Object[0]);
        }
      }
      catch (CloudEventException|InterruptedException|IOException|DiskSafeException e)
      {
        // Errors end the thread after logging and are not rethrown.
        GetCloudRecoveryPointsHook.logger.error(e, 
          "Failed to get cloud recovery point info.", new Object[0]);
      }
    }
  }
}
