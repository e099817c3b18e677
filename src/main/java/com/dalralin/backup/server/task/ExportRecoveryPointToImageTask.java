/*
 * Exports one recovery point to a disk image through the REST client and polls until the export
 * ends. run reads the request, agent id, recovery point id and date from the task instance data
 * map, then removes the stored request and starts the export. It then polls the status every two
 * seconds. Each poll writes the status, a start time and a transfer rate back into the map and
 * republishes it as context data. An interrupt asks the server to cancel and marks the task
 * cancelled; the task cannot be scheduled.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.rest.RestException;
import com.dalralin.rest.ctl.DRClient;
import com.dalralin.rest.ctl.RecoveryPointToImageRequest;
import com.dalralin.rest.ctl.RecoveryPointToImageStatus;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class ExportRecoveryPointToImageTask extends BaseTask implements java.io.Serializable
{
   private static final long serialVersionUID = 1L;
   
   /**
    * Keys into the task instance data map: the first four are inputs read by run, and the last
    * three are written by run while it polls.
    */
   public static final String RECOVERY_POINT_TO_IMAGE_REQUEST_KEY = "recoveryPointToImageRequest";
   public static final String RECOVERY_POINT_TO_IMAGE_STATUS_KEY = "recoveryPointToImageStatus";
   public static final String AGENT_ID_KEY = "agentId";
   public static final String RECOVERY_POINT_ID_KEY = "recoveryPoint";
   public static final String RECOVERY_POINT_DATE_KEY = "recoveryPointDate";
   public static final String START_TIME_KEY = "startTimeKey";
   public static final String TRANSFER_RATE_KEY = "transferRate";
   
   protected RecoveryPointToImageRequest expImageObj;
   protected RecoveryPointToImageStatus status;
   protected String agentId;
   protected String rpId;
   protected String rpDate;
   /**
    * Last action text that was published, so an action repeated across polls is logged only once.
    */
   protected String previousMsg;

   public static final long TIME_BETWEEN_POLLS_MILLIS = 2000;
   
   /**
    * Built when the instance is created, from the control communication URL and a feature-access
    * check made with a null user.
    */
   protected DRClient drClient = new DRClient(CDPServerFacade.make().getCtlCommunicationURL(),
         CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK));
   
   public ExportRecoveryPointToImageTask(TaskExecutionContext ctx)
   {
      super(ctx);
   }

   @Override
   protected void setUp() throws TaskException
   {
      super.setUp();
      saveTaskExecutionContext();
   }

   @Override
   public void run() throws InterruptedException
   {
      try
      {
         setUp();
      }
      catch (TaskException e)
      {
         assureAlertErrorWithException(e, "Messages.errors-encountered-during-vmdk-vhdx-export", "Errors.unknown-task-error");
         return;
      }

      //retrieve the taskInstanceDataMap
      Map taskInstanceDataMap = TaskFacade.make().getTaskInstanceDataMap(ctx.getTaskInstance());
      setContextData(taskInstanceDataMap);

      //check taskInstanceDataMap for Export VM Image params
      if(taskInstanceDataMap.containsKey(RECOVERY_POINT_TO_IMAGE_REQUEST_KEY)
            && taskInstanceDataMap.containsKey(AGENT_ID_KEY)
               && taskInstanceDataMap.containsKey(RECOVERY_POINT_ID_KEY)
                  && taskInstanceDataMap.containsKey(RECOVERY_POINT_DATE_KEY))
      {
         // set the variables and delete the recoveryPointToImageRequest from the db
         this.agentId = ((Serializable)taskInstanceDataMap.get(AGENT_ID_KEY)).toString();
         this.rpId = ((Serializable)taskInstanceDataMap.get(RECOVERY_POINT_ID_KEY)).toString();
         this.rpDate = ((Serializable)taskInstanceDataMap.get(RECOVERY_POINT_DATE_KEY)).toString();
         this.expImageObj = (RecoveryPointToImageRequest) taskInstanceDataMap.get(RECOVERY_POINT_TO_IMAGE_REQUEST_KEY);
         try
         {
            // The request is deleted from the stored data once it has been read; if the delete
            // fails, an error is raised but the export still goes ahead.
            TaskFacade.make().removeTaskInstanceData(ctx.getTaskInstance(), RECOVERY_POINT_TO_IMAGE_REQUEST_KEY);
         }
         catch(PersistenceException e)
         {
            assureAlertErrorWithException(e, "Messages.errors-encountered-during-vmdk-vhdx-export",
                  "Errors.OM.could-not-persist-entity");
         }
      }
      else
      {
         assureAlertError("Messages.errors-encountered-during-vmdk-vhdx-export", 
         "Messages.UI.rest-parameters-cannot-be-empty");
         return;
      }

      try
      {
         setRunningStatusAndLogInfo("Messages.exporting-image-to-usb-device");
         drClient.exportRecoveryPointToImage(this.agentId, this.rpId, expImageObj);

         // query the ctl for info on the job
         status = drClient.getRecoveryPointToImageStatus(this.agentId, this.rpId);
         setRunningStatusAndLogInfo("Messages.Main.non-i18n-msg",status.getAction());
         previousMsg = status.getAction();

         // Any state other than FINISHED or ERROR keeps the loop polling.
         while(!"FINISHED".equals(status.getState()) && !"ERROR".equals(status.getState()))
         {

            try
            {
               checkInterrupt();
            }
            catch (InterruptedException e)
            {
               // The task is marked cancelled and the loop is left even when the cancel call
               // itself fails.
               try
               {
                  drClient.cancelExportRecoveryPointToImage(agentId, rpId);

               } catch (RestException e1)
               {
                  alertErrorWithException(e1, "Messages.failed-to-export-vm-as-an-image",
                        "Messages.virtual-machine-export-command-failed");
               }
               ctx.setState(TaskState.CANCELLED);
               break;
            }

            status = drClient.getRecoveryPointToImageStatus(this.agentId, this.rpId);

            // The action is republished only when its text differs from the last one shown.
            if (!previousMsg.equals(status.getAction()))
            {
               previousMsg = status.getAction();
               setRunningStatusAndLogInfo("Messages.Main.non-i18n-msg",status.getAction());
            }

            // A rate is measured only once the server reports a non-negative total byte count.
            if(isTotalBytesSet(status.getTotalBytes()))
            {
               // The first poll that has a total only records the start time, so no rate exists
               // yet. Later polls divide the bytes moved by the elapsed seconds; for example,
               // starting at 10000 ms with 2000000 bytes moved at 14000 ms gives 4.0 s and
               // 500000.0 bytes per second.
               if(taskInstanceDataMap.get(START_TIME_KEY) == null)
               {
                  taskInstanceDataMap.put(START_TIME_KEY, System.currentTimeMillis());
               }
               else
               {
                  Long startTime = (Long )taskInstanceDataMap.get(START_TIME_KEY);
                  Long currentTime = new Date().getTime() - startTime;
                  Double takenTimeInSeconds = currentTime / 1000.0;
                  Long transferedBytes = status.getTransferedBytes();
                  Double transferedRate = (transferedBytes / takenTimeInSeconds);
                  taskInstanceDataMap.put(TRANSFER_RATE_KEY, transferedRate);
               }
            }

            // The latest status is stored and republished on every pass, whether or not a rate was
            // computed.
            taskInstanceDataMap.put(RECOVERY_POINT_TO_IMAGE_STATUS_KEY, status);
            setContextData(taskInstanceDataMap);

            //Wait 2 seconds before querying the CTL for the status again.
            try
            {
               // An interrupt during this sleep is swallowed, and the loop goes on to the next
               // interrupt check.
               Thread.sleep(TIME_BETWEEN_POLLS_MILLIS);
            }
            catch (InterruptedException e)
            {
            }
         }
         // Only an ERROR end state reports the server's error text; FINISHED and a cancellation
         // add nothing more here.
         if ("ERROR".equals(status.getState()))
         {
            assureAlertError("Messages.errors-encountered-during-vmdk-vhdx-export", "Messages.Main.single-variable-output",status.getError());
         }
      }
      catch (RestException e)
      {
         // A RestException from starting the export or from any poll ends the task with this
         // alert.
         alertErrorWithException(e, "Messages.failed-to-export-vm-as-an-image", "Messages.virtual-machine-export-command-failed");
      }
   }

   /**
    * True for zero or any positive count, and false for null or a negative value such as -1.
    */
   public boolean isTotalBytesSet(Long totalBytes)
   {
      if(totalBytes != null && totalBytes >= 0)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   @Override
   public boolean scheduleable()
   {
      return false;
   }
}
