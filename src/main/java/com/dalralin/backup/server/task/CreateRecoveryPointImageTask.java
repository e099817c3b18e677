/*
 * Turns one recovery point of a disk safe into a virtual machine image in a single run. run reads
 * the disk safe pointer, recovery point id and passphrase from the task instance's stored data and
 * removes the passphrase from that data. It then resolves the disk safe and its agent and asks the
 * virtualization facade to build a VM from the recovery point. The task polls the VM's work state,
 * publishing each change through the shared contextData map, until the state is DR_COMPLETED or
 * stops changing for too long. On success it stops the VM and exports its disks through the REST
 * client; if waiting fails or the export throws a REST error, the VM is deleted.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VirtualizationConstants;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestException;
import com.dalralin.rest.ctl.DRClient;
import com.dalralin.rest.ctl.VMInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;

public class CreateRecoveryPointImageTask extends BaseTask implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 1800000 ms is 30 minutes. It limits how long the VM's state may stay unchanged, not the
     * whole wait, because the timer restarts on every state change.
     */
    public static final long DEFAULT_TOTAL_WAIT_TIME_MILLIS = 1800000;
    /**
     * At one poll every 2 seconds, a state that never changes ends the wait after about 900 polls.
     */
    public static final long TIME_BETWEEN_POLLS_MILLIS = 2000;
    /**
     * Keys into the task instance data map: the first three are written for display, and the last
     * three are inputs read in run.
     */
    public static final String PROTECTED_MACHINE_KEY = "protectedMachine";
    public static final String RECOVERY_POINT_DATE_KEY = "recoveryPointDate";
    public static final String RUNNING_STATUS_KEY = "runningStatus";
    public static final String DISK_SAFE_POINTER_ID_KEY = "diskSafePointerId";
    public static final String RECOVERY_POINT_ID_KEY = "recoveryPointId";
    public static final String PASSPHRASE_KEY = "passphrase";

    protected String protectedMachine;
    protected String recoveryPointDate;
    protected String runningStatus;
    protected UUID diskSafePointerId;
    protected Long recoveryPointId;
    protected String passphrase;

    /**
     * Stays null until run loads it, so the updateTaskStatus overloads must not be called before
     * that point.
     */
    Map<String, Serializable> contextData = null;
    protected VirtualizationFacade virtFacade = VirtualizationFacade.make();
    protected TaskFacade taskFacade = TaskFacade.make();
    /**
     * Built when the task object is created; the feature check that chooses the client's mode is
     * made with a null user.
     */
    protected DRClient drClient = new DRClient(CDPServerFacade.make().getCtlCommunicationURL(), CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK));

    public CreateRecoveryPointImageTask(TaskExecutionContext ctx)
    {
        super(ctx);
    }

    /**
     * The execution context is saved right after the base setup, before run moves the task to
     * RUNNING.
     */
    protected void setUp() throws TaskException
    {
        super.setUp();
        saveTaskExecutionContext();
    }

    /**
     * Linear scan of all VMs comparing exact names; run uses it to refuse to build a second image
     * for the same recovery point and agent.
     */
    private boolean imageVmAlreadyExist(String vmName) throws VirtualizationException
    {
        for (VMInfo vmInfo : virtFacade.getVmList())
        {
            if (vmName.equals(vmInfo.getName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing or unrecognised VMWorkState entry in the VM's extra data maps to UNKNOWN through
     * getState, because a null key matches no constant.
     */
    private VMWorkState getImageVmWorkState(String vmId) throws VirtualizationException
    {
        final String VM_WORK_STATE_KEY = "VMWorkState";

        Map<String, ?> vmStatus = virtFacade.getAllExtraVmData(vmId);
        return VMWorkState.getState((String) vmStatus.get(VM_WORK_STATE_KEY));
    }

    /**
     * The status is localised from a message key and the whole map is handed back with
     * setContextData, so other keys written earlier go along with it.
     */
    private void updateTaskStatus(String status)
    {
        contextData.put(RUNNING_STATUS_KEY, I18NUtil.getLocalizedMessage(status));
        setContextData(contextData);
    }

    private void updateTaskStatus(VMWorkState state)
    {
        contextData.put(RUNNING_STATUS_KEY, state.getDescription());
        setContextData(contextData);
    }

    /**
     * A failure to persist the log message is only logged and does not affect the task.
     */
    private void logVmWorkState(VMWorkState state)
    {
        TaskLogMessage log = new TaskLogMessage(ctx, com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource.SERVER, Level.INFO, "Labels.UI.log-activity", new Date(), state.getDescription());
        try
        {
            taskFacade.persistLogMessage(log);
        }
        catch (PersistenceException e)
        {
            logger.error(e, "Messages.Main.could-not-save-log-message-to-om");
            return;
        }
    }

    /**
     * Returns true only when DR_COMPLETED is seen. An interrupt during the sleep or at
     * checkInterrupt returns false at once, and no timeout alert is raised on that path. For
     * example, if the state reaches STARTED at minute 5 and never changes again, the loop gives up
     * at about minute 35.
     */
    private boolean waitForImageVmConstruction(String vmId, Map<String, Serializable> allData) throws InterruptedException, VirtualizationException
    {
        // Starting from an empty string makes the first polled state count as a change, so it is
        // always logged and resets the timer.
        String oldState = "";
        VMWorkState newState = null;
        boolean returnValue = false;
        long imageVmLastUpdated = System.currentTimeMillis();
        do
        {
            try
            {
                Thread.sleep(TIME_BETWEEN_POLLS_MILLIS);
            }
            catch (InterruptedException e)
            {
                return returnValue;
            }
            newState = getImageVmWorkState(vmId);
            updateTaskStatus(newState);
            // Changes are detected by comparing localised descriptions, and only a change writes a
            // task log entry.
            if (!oldState.equals(newState.getDescription()))
            {
                imageVmLastUpdated = System.currentTimeMillis();
                oldState = newState.getDescription();
                TaskLogMessage logMessage = new TaskLogMessage(ctx, com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource.SERVER, Level.INFO, "Labels.UI.log-activity", new Date(), oldState);
                try
                {
                    taskFacade.persistLogMessage(logMessage);
                }
                catch (PersistenceException e)
                {
                    logger.error(e, "Messages.Main.could-not-save-log-message-to-om");
                }
                // The history-update event is fired only when a context exists; the status map was
                // already updated above in either case.
                if (ctx != null)
                {
                    EventFacade.make().fireTaskHistoryUpdateTask(ctx);
                }
            }

            // Checked after logging, so the completed state is recorded in the task log before the
            // loop exits.
            if (newState == VMWorkState.DR_COMPLETED)
            {
                returnValue = true;
                break;
            }
            try
            {
                checkInterrupt();
            }
            catch (InterruptedException e)
            {
                return returnValue;
            }
        }
        while (System.currentTimeMillis() - imageVmLastUpdated <= DEFAULT_TOTAL_WAIT_TIME_MILLIS);

        // Reached with false only when the unchanged-state limit runs out, since the interrupt
        // paths have already returned.
        if (returnValue == false)
        {
            this.assureAlertError("Messages.failed-to-create-image", "Errors.timed-out-while-waiting-for-vm-to-be-ready");
        }

        return returnValue;
    }

    /**
     * Builds a fixed export spec with 1 CPU, 1024 memory, SATA/ICH6 storage, PIIX3 chipset, BIOS
     * firmware, and VRDP enabled on address 0.0.0.0. The passphrase read in run goes into the
     * spec. The facade's 1800-second timeout matches the 30-minute wait limit. It returns the new
     * VM's id, which run treats as failed when it is null or empty.
     */
    private String prepareImageVm(String vmName, DiskSafePointer diskSafePointer, Agent agent) throws VirtualizationException
    {
        int cpuCount = 1;
        int memAmount = 1024;
        String vrdpAddress = "0.0.0.0";
        boolean vrdpEnabled = true;
        int timeoutSeconds = 1800;
        boolean makeDiskSnapshot = false;

        DiskSafeExportTask.VMDKExportSpec diskSafeExportSpec = new DiskSafeExportTask.VMDKExportSpec();
        diskSafeExportSpec.setCpuCount(cpuCount);
        diskSafeExportSpec.setMemoryAmount(memAmount);
        diskSafeExportSpec.setOsType(VirtualizationConstants.VirtualBoxOsType.AUTO);
        diskSafeExportSpec.setStorageControllerType(VirtualizationConstants.StorageControllerType.SATA);
        diskSafeExportSpec.setStorageControllerSubtype(VirtualizationConstants.StorageControllerSubtype.ICH6);
        diskSafeExportSpec.setChipsetType(VirtualizationConstants.VirtualBoxChipsetType.PIIX3);
        diskSafeExportSpec.setFirmwareType(VirtualizationConstants.VirtualBoxFirmwareType.BIOS);
        diskSafeExportSpec.setNicType(VirtualizationConstants.VirtualBoxNicType.INTEL_PRO1000_MT_DESKTOP);
        diskSafeExportSpec.setEncryptionPassphrase(passphrase);
        diskSafeExportSpec.setVrdpAddress(vrdpAddress);
        diskSafeExportSpec.setVrdpEnabled(vrdpEnabled);

        return virtFacade.startDRExt(new ActivitySource(ActivitySourceType.SBM), agent, diskSafePointer.getId(), recoveryPointId, diskSafeExportSpec, vmName, makeDiskSnapshot, timeoutSeconds);
    }

    /**
     * A failed stop raises an alert but still goes on to the delete attempt, so the VM is removed
     * whenever possible.
     */
    private void deleteVM(String vmId)
    {
        try
        {
            virtFacade.stop(vmId);
        }
        catch (VirtualizationException e)
        {
            assureAlertErrorWithException(e.getCause(), "Messages.failed-to-create-image", e.getMsgKey(), (Object[]) e.getVarArgs());
        }
        try
        {
            virtFacade.delete(vmId);
        }
        catch (VirtualizationException e)
        {
            assureAlertErrorWithException(e.getCause(), "Messages.failed-to-create-image", e.getMsgKey(), (Object[]) e.getVarArgs());
            return;
        }
    }

    /**
     * Errors only raise an alert; the caller carries on to the disk export anyway.
     */
    private void stopVM(String vmId)
    {
        try
        {
            virtFacade.stop(vmId);
        }
        catch (VirtualizationException e)
        {
            assureAlertErrorWithException(e.getCause(), "Messages.failed-to-create-image", e.getMsgKey(), (Object[]) e.getVarArgs());
            return;
        }
    }

    @Override
    public boolean scheduleable()
    {
        return false;
    }

    /**
     * Each early return leaves an alert, and most of them also set the status to an error label
     * first.
     */
    public void run() throws InterruptedException
    {
        try
        {
            this.setUp();
        }
        catch (TaskException e)
        {
            assureAlertErrorWithException(e, "Messages.failed-to-create-image", "Errors.unknown-task-error");
            return;
        }
        // Set only after setUp succeeds; a setup failure returns before any task data is read.
        ctx.setState(TaskState.RUNNING);

        contextData = TaskFacade.make().getTaskInstanceDataMap(ctx.getTaskInstance());

        // The casts assume the stored values have exactly these types; a wrong type would throw a
        // ClassCastException here.
        diskSafePointerId = (UUID) contextData.get(DISK_SAFE_POINTER_ID_KEY);
        recoveryPointId = (Long) contextData.get(RECOVERY_POINT_ID_KEY);
        passphrase = (String) contextData.get(PASSPHRASE_KEY);
        try
        {
            // the passphrase is only kept in memory, not in the stored task data
            TaskFacade.make().removeTaskInstanceData(ctx.getTaskInstance(), PASSPHRASE_KEY);
        }
        catch (PersistenceException e)
        {
            // A failed removal is only logged, and the task continues with the passphrase still in
            // memory.
            logger.error(e, "Messages.failed-to-create-image", "Errors.OM.could-not-persist-entity");
        }

        // Placeholder only; it is overwritten before use, because the DiskSafeException path
        // returns.
        Date recoveryPointDate = new Date(0);

        DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafePointerId);
        if (diskSafePointer == null)
        {
            this.updateTaskStatus("Labels.UI.error");
            assureAlertError("Messages.failed-to-create-image", "Errors.UI.invalid-disk-safe");
            return;
        }
        Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(diskSafePointer);
        if (agent == null)
        {
            this.updateTaskStatus("Labels.UI.error");
            assureAlertError("Messages.failed-to-create-image", "Messages.UI.invalid-agent");
            return;
        }

        try
        {
            RecoveryPointInfo rpInfo = DiskSafeFacade.make().getRecoveryPointInfo(diskSafePointer, recoveryPointId);
            // These entries reach the stored context only through the setContextData call below,
            // which is skipped if the lookup throws.
            contextData.put(PROTECTED_MACHINE_KEY, agent.getDescription());
            contextData.put(RECOVERY_POINT_DATE_KEY, rpInfo.getCreatedOnTimestamp());
            recoveryPointDate = rpInfo.getCreatedOnTimestamp();
        }
        catch (DiskSafeException e)
        {
            this.updateTaskStatus("Labels.UI.error");
            assureAlertErrorWithException(e.getCause(), "Messages.failed-to-create-image", "Messages.failed-to-create-image");
            return;
        }
        setContextData(contextData);

        // The raw key is stored without localisation and without setContextData. It is sent out
        // only when a later status update pushes the map.
        contextData.put(RUNNING_STATUS_KEY, "Messages.starting");
        String vmId = "";

        int replicaNum = 0;
        // With recoveryPointId 42 the name becomes "__INTERNAL_VM_IMAGE_42_" followed by the agent
        // id, so one name exists per recovery point and agent pair.
        String vmName = "__INTERNAL_VM_IMAGE_" + recoveryPointId + "_" + agent.getId().toString();
        try
        {
            boolean imageVmAlreadyExist = imageVmAlreadyExist(vmName);
            if (imageVmAlreadyExist)
            {
                this.updateTaskStatus("Labels.UI.error");
                assureAlertError("Messages.failed-to-create-image", "Errors.an-image-for-recovery-point-x-already-exist", recoveryPointDate.toString());
                return;
            }

            // From here on a VM may exist, so the failure paths below delete it.
            vmId = prepareImageVm(vmName, diskSafePointer, agent);
            if (vmId == null || vmId.isEmpty())
            {
                this.updateTaskStatus("Labels.UI.error");
                assureAlertError("Messages.failed-to-create-image", "Messages.could-not-get-vm-id");
                return;
            }

            // On timeout or interrupt the half-built VM is removed and the task state is set to
            // ERROR explicitly.
            if (waitForImageVmConstruction(vmId, contextData) == false)
            {
                deleteVM(vmId);
                this.updateTaskStatus("Labels.UI.error");
                ctx.setState(TaskState.ERROR);
                return;
            }

            updateTaskStatus("Labels.UI.export-disks");
            try
            {
                // The VM is stopped before its disks are exported; because stopVM swallows its own
                // errors, the export is attempted even if stopping failed.
                stopVM(vmId);
                drClient.exportVirtualDisks(vmId);
            }
            catch (RestException e)
            {
                deleteVM(vmId);
                // Unlike updateTaskStatus, this writes the raw key without localising it and does
                // not call setContextData.
                contextData.put(RUNNING_STATUS_KEY, "Labels.UI.error");
                assureAlertErrorWithException(e, "Messages.failed-to-create-image", "Messages.failed-to-export-recovery-point-to-image");
                return;
            }
        }
        catch (VirtualizationException e)
        {
            // A VirtualizationException reaching here does not delete the VM, even when one was
            // already created.
            contextData.put(RUNNING_STATUS_KEY, "Labels.UI.error");
            assureAlertErrorWithException(e.getCause(), "Messages.failed-to-create-image", e.getMsgKey(), (Object[]) e.getVarArgs());
            return;
        }
        // Reached only after the export call returns without an exception.
        this.updateTaskStatus("Labels.UI.finished");
    }

    /**
     * Maps the raw state strings reported in a VM's extra data to message keys for status display.
     */
    public enum VMWorkState
    {
        UNKNOWN("UNKNOWN", "Labels.UI.unknown"), 
        UNAVAILABLE("UNAVAILABLE", "Messages.unavailable"), 
        CREATING("CREATING", "Messages.creating-vm"), 
        CREATED("CREATED", "Messages.created-vm"), 
        RUNNING("RUNNING", "Messages.running-vm"), 
        STARTING("STARTING", "Messages.starting-vm"),
        STARTED("STARTED", "Messages.started-vm"), 
        STOPPING("STOPPING", "Messages.stopping-vm"), 
        STOPPED("STOPPED", "Messages.stopped-vm"), 
        DESTROYING("DESTROYING", "Messages.destroying-vm"), 
        DESTROYED("DESTROYED", "Messages.destroyed-vm"), 
        BMRSTARTED("BMRSTARTED", "Messages.started-bmr-process"), 
        BMR_FAILED("BMR_FAILED", "Messages.bmr-process-failed"),
        VM_SETUP_FAILED("VM_SETUP_FAILED", "Messages.vm-setup-failed"),
        VM_DEVICE_LIST("VM_DEVICE_LIST", "Messages.list-vm-devices"), 
        VM_SETUP_PARTITION_TABLE("VM_SETUP_PARTITION_TABLE", "Messages.setup-partition-tables"),
        VM_SETUP_LVM("VM_SETUP_LVM", "Messages.setup-lvm"),
        DR_BMR_TASK_STARTED("DR_BMR_TASK_STARTED", "Messages.started-bmr-task"), 
        DR_POST_BMR_SETUP("DR_POST_BMR_SETUP", "Messages.post-bmr-setup"), 
        DR_ADDITIONAL_WINDOWS_CONFIG("DR_ADDITIONAL_WINDOWS_CONFIG", "Messages.performing-additional-windows-configuration"), 
        DR_STARTED("DR_STARTED", "Messages.disaster-recovery-process-started"), 
        DR_COMPLETED("DR_COMPLETED", "Messages.disaster-recovery-process-completed");

        private String state;
        private String description;

        VMWorkState(String state, String description)
        {
            this.state = state;
            this.description = description;
        }

        /**
         * Localises the message on every call, so the text follows the locale in effect at that
         * moment.
         */
        public String getDescription()
        {
            return I18NUtil.getLocalizedMessage(description);
        }

        /**
         * Exact, case-sensitive match on the raw state string; null or any unlisted value returns
         * UNKNOWN.
         */
        public static VMWorkState getState(String state)
        {
            for (VMWorkState s : VMWorkState.values())
            {
                if (s.state.equals(state))
                    return s;
            }
            return UNKNOWN;
        }
    }

}
