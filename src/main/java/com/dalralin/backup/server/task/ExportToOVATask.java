/*
 * Exports a VirtualBox virtual machine to an OVA file by running the VBoxManage export command as
 * a child process. run reads the machine id, export directory and an optional file name from the
 * task instance data map. If no file name is given, it builds one from the id and the current
 * time. It checks the process every five seconds and shows its output as it grows. After a
 * successful exit, the file path is stored in the machine's extra data under the next free
 * numbered key, and an update event is fired for the cached VM. If the task was interrupted, the
 * file is deleted at the end.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VirtualizationConstants;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

@Deprecated
public class ExportToOVATask extends BaseTask
{
   static final long serialVersionUID = 1L;

   private static final String VBOXMANAGE_EXPORT_COMMAND = "VBoxManage export %s -o %s/%s";
   
   /**
    * Keys for the inputs read from the task instance data map; the file name is written back when
    * it is generated.
    */
   public static final String VIRTUALBOX_ID_KEY = "virtualboxId";
   public static final String EXPORT_PATH_KEY = "exportPath";
   public static final String OVA_FILENAME_KEY = "ovaFilename";

   protected UUID virtualboxId;
   protected String exportPath;
   protected String ovaFilename;
   protected String fullExportPath;

   public ExportToOVATask(TaskExecutionContext ctx)
   {
      super(ctx);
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
         assureAlertErrorWithException(e, "Messages.failed-to-export-recovery-point-as-a-vm",
            "Errors.unknown-task-error");
         return;
      }
      Map taskInstanceDataMap = TaskFacade.make().getTaskInstanceDataMap(ctx.getTaskInstance());
      setContextData(taskInstanceDataMap);

      if (taskInstanceDataMap.containsKey(VIRTUALBOX_ID_KEY))
      {
         try
         {
            // A malformed id raises an error and leaves virtualboxId null, so the export below is
            // skipped.
            this.virtualboxId = UUID.fromString(((java.io.Serializable)taskInstanceDataMap.get(VIRTUALBOX_ID_KEY)).toString());
         }
         catch (UUIDFormatException e)
         {
            assureAlertErrorWithException(
               e, "Messages.failed-to-export-recovery-point-as-a-vm",
                  "Messages.invalid-virtual-machine-id-specified",
                  ((java.io.Serializable)taskInstanceDataMap.get(VIRTUALBOX_ID_KEY))
            );
         }
      }
      else
      {
         // run goes on to read the other inputs, but without an id the export never starts.
         assureAlertError("Messages.failed-to-export-recovery-point-as-a-vm",
            "Messages.invalid-virtual-machine-id-specified", "null");
      }
      if (taskInstanceDataMap.get(EXPORT_PATH_KEY) != null)
      {
         this.exportPath = ((java.io.Serializable)taskInstanceDataMap.get(EXPORT_PATH_KEY)).toString();
      }
      else
      {
         assureAlertError("Messages.failed-to-export-recovery-point-as-a-vm",
            "Messages.no-export-path-was-provided");
      }
      if (taskInstanceDataMap.get(OVA_FILENAME_KEY) != null)
      {
         this.ovaFilename = ((java.io.Serializable)taskInstanceDataMap.get(OVA_FILENAME_KEY)).toString();
      }
      else if (this.virtualboxId != null)
      {
         // Generated as "<id>-<millis>.ova", for example "<id>-123456.ova", and saved to the
         // context so the name can be found later.
         this.ovaFilename = this.virtualboxId + "-" + System.currentTimeMillis() + ".ova";
         setContextData(OVA_FILENAME_KEY, this.ovaFilename);
      }
      //To continue the task, must have a valid virtualboxId, exportPath, ovaFilename
      if(this.virtualboxId != null && this.exportPath != null && this.ovaFilename != null)
      {
         try
         {
            setRunningStatusAndLogInfo("Messages.exporting-vm-to-an-ova-file");
            //assemble the fullExportPath
            String fileSeparator = System.getProperty("file.separator");
            // A separator is added only when it is missing: "/exports" with "vm.ova" gives
            // "/exports/vm.ova", and "/exports/" does not get a second separator.
            this.fullExportPath = this.exportPath + (
            ( this.exportPath.endsWith(fileSeparator) ) ? "" : fileSeparator ) + this.ovaFilename;

            // Each argument is passed separately, so spaces in the id or path need no quoting.
            ProcessBuilder builder = new ProcessBuilder("VBoxManage","export",
                  this.virtualboxId.toString(), "-o", this.fullExportPath);
            builder.redirectErrorStream(true);
            final Process export = builder.start();
            // If the task signal exits, the child process is destroyed, so the export does not
            // outlive the task.
            getTaskSignal().addExtendedExitHandler(new Runnable()
            {
               public void run()
               {
                  export.destroy();
               }
            });

            // -1 is the "still running" sentinel; exitValue throws IllegalThreadStateException
            // until the process ends, and the catch below keeps the loop going.
            int exitCode = -1;
            InputStream ouputStream = export.getInputStream();
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();

            while (exitCode == -1)
            {
               // Only the bytes already available are read, so the loop does not block on the
               // process. The status shows all output collected so far, not just the new part.
               int available = ouputStream.available();
               if (available > 0)
               {
                  byte[] buff = new byte[available];
                  int read = ouputStream.read(buff);
                  if (read > 0)
                  {
                     byteOutputStream.write(buff, 0, read);
                     setVerboseRunningStatus("Messages.Main.non-i18n-msg", new String(byteOutputStream.toByteArray()));
                  }
               }
               //sleep for 5000 ms
               synchronized (this)
               {
                  // Pauses five seconds on this object's monitor; an InterruptedException here
                  // leaves run, but the finally block still runs.
                  wait(5000);
               }
               try
               {
                  exitCode = export.exitValue();
               }
               catch (IllegalThreadStateException ex)
               {
               }
            }
            //If not successful, set error status
            if (exitCode != 0)
            {
               // A non-zero exit reports failure and returns, so no extra data is written; the
               // finally block still runs.
               assureAlertError("Messages.failed-to-export-vm-as-an-ova",
                  "Messages.virtual-machine-export-command-failed");

               BufferedReader errors = new BufferedReader(new InputStreamReader(export.getErrorStream()));
               String errorData;
               while ( ( errorData = errors.readLine() ) != null )
               {
                  assureAlertError("Messages.failed-to-export-vm-as-an-ova",
                     "Messages.Main.non-i18n-msg", errorData);
               }
               errors.close();
               return;
            }
            
            setRunningStatusAndLogInfo("Messages.export-completed-successfully");

            VirtualizationFacade facade = VirtualizationFacade.make();
            Map<String,String> allExtraData = new HashMap<String,String>();
            try
            {
               // If the extra data cannot be read, only a warning is raised and the exported file
               // is kept.
               allExtraData.putAll(facade.getAllExtraVmData(this.virtualboxId.toString()));
            }
            catch (VirtualizationException e)
            {
               //it's not worth crashing the completed export just because we don't know the data
               assureAlertWarnWithException(e, "Messages.could-not-read-extra-data-fields-for-vm",
                  "Messages.we-will-be-unable-to-track-the-ova-file-other-than-through-the-task-history");
               return;
            }
            // Starts at -1 so that, with no matching keys, the new key ends in 0; existing numbers
            // 0 and 3 give 4.
            int numberToUse = -1;
            for(Map.Entry<String,String> entry : allExtraData.entrySet())
            {
               Matcher matcher = VirtualizationConstants.OVA_EXPORT_EXTRA_DATA_PATTERN.matcher(entry.getKey());
               if(matcher.matches())
               {
                  //use the next number in the sequence
                  int number = Integer.parseInt(matcher.group(1));
                  numberToUse = Math.max(numberToUse, number);
               }
            }
            try
            {
               facade.setExtraVmData(this.virtualboxId.toString(),
                     "R1SoftOVAExport" + (numberToUse + 1),
                     this.fullExportPath);
               //update gui
               VirtualizationCache.VM vm = VirtualizationCache.getInstance().getVmByVirtualBoxId(this.virtualboxId);
               // The update event is fired only when the VM is in the cache.
               if(vm != null)
               {
                  VirtualizationCache.VMCacheEntry entry = (VirtualizationCache.VMCacheEntry)
                        VirtualizationCache.getInstance().getCacheEntry(vm);
                  EventFacade.make().fireVmUpdated(entry);
               }
            }
            catch (VirtualizationException e)
            {
               //it's not worth crashing the completed export just because we could not write the data
               assureAlertWarnWithException(e, "Messages.could-not-write-extra-data-fields-to-vm",
                  "Messages.we-will-be-unable-to-track-the-ova-file-other-than-through-the-task-history");
               return;
            }
         }
         catch (IOException e)
         {
            // An IOException from starting the process or reading its output ends the export with
            // this alert.
            alertErrorWithException(e, "Messages.failed-to-export-vm-as-an-ova",
               "Messages.virtual-machine-export-command-failed");
         }
         finally
         {
            //if the export was interrupted, then we had better kill the ova file
            if(getTaskSignal().hasInterrupt())
            {
               new File(this.exportPath + "/" + this.ovaFilename).delete();
            }
         }
      }
   }

   /**
    * Unlike the image export task, this task can be scheduled.
    */
   public boolean scheduleable()
   {
      return true;
   }
   
}
