/*
 * Saves a disk-safe policy; when replicated complex archiving applies, it first prepares the
 * remote side step by step. Subclasses supply the selected disk safe, policy name, limits and
 * archiving settings, and handle the final onSavePolicy event. The steps run as a chain of ZK
 * events. onValidateOffsitePrerequisites picks the next step from the Boolean flags, and each step
 * handler sets its flag, shows any error and posts back to onValidateOffsitePrerequisites. The
 * chain ends when the policy is saved or an error stops it. The flags are window state, so their
 * values outlive a single save.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;

public abstract class BaseOffsitePolicyWindow extends GenericAbstractWindow {
    static final long serialVersionUID = 1L;

    /**
     * A null flag means its step has not run yet, while true or false is the step's outcome;
     * onValidateOffsitePrerequisites relies on this three-way meaning.
     */
    protected Boolean offsiteServerExists = null;
    protected Boolean offsiteDiskSafeExists = null;
    protected Boolean offsitePolicyExists = null;
    protected Boolean offsiteArchiveSchedulesCreated = null;
    /**
     * Starts false rather than null; once a step sets it, nothing in this class clears it again.
     */
    protected Boolean offsiteCreateError = false;
    protected Boolean offsiteComplexArchivingSet = null;

    public BaseOffsitePolicyWindow() {
        super();
    }

    public abstract DiskSafePointer getSelectedDiskSafe();

    public abstract List<ArchiveScheduleInfo> getArchiveSchedules();

    public abstract String getPolicyName();

    public abstract Integer getRecoveryPointLimit();

    public abstract boolean getComplexArchivingEnabled();

    public abstract FrequencyType getComplexArchivingFrequencyType();

    public abstract FrequencyType getOffsiteComplexArchivingFrequencyType();

    public abstract CrontabEntry getComplexArchivingCrontabEntry();

    public abstract CrontabEntry getOffsiteComplexArchivingCrontabEntry();

    public abstract ArchiveTask.ComplexArchivingSpec getComplexArchivingSpec();

    public abstract ArchiveTask.ComplexArchivingSpec getOffsiteComplexArchivingSpec();

    public abstract boolean getComplexArchivingReplicationEnabled();

    public abstract void updatePolicyStatusMessage(String message);

    public void onDoSavePolicy(Event event) {
        // Removes the busy indicator shown on the client before this event was handled.
        Clients.clearBusy();

        if (denyDemoUser()) {
            return;
        }

        DiskSafePointer selectedDiskSafe = getSelectedDiskSafe();
        // The remote chain runs only when the volume or the disk safe replicates remotely, complex
        // archiving replication is on and this edition feature is available; otherwise the policy
        // is saved directly.
        boolean isBigSiteEdition = CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_SITE_EDITION_CHECK);
        boolean volumeReplEnabled = (selectedDiskSafe != null && selectedDiskSafe.getVolume() != null && Volume.ReplicationType.REMOTE.equals(selectedDiskSafe.getVolume().getReplicationType()));
        boolean diskSafeReplEnabled = (selectedDiskSafe != null && Volume.ReplicationType.REMOTE.equals(selectedDiskSafe.getReplicationType()));
        boolean complexArchivingReplEnabled = (volumeReplEnabled || diskSafeReplEnabled) && getComplexArchivingReplicationEnabled();
        if (complexArchivingReplEnabled && isBigSiteEdition) {
            // echoEvent goes round through the client before the handler runs, so the page can
            // update between steps.
            Events.echoEvent("onValidateOffsitePrerequisites", this, (Object) null);
        } else {
            Events.postEvent("onSavePolicy", this, (Object) null);
        }
    }

    public void onValidateOffsitePrerequisites(Event event) {
        Clients.clearBusy();

        // Steps in order: look for the remote disk safe, then for its policy, then send complex
        // archiving settings once if enabled, then create whatever is missing, and finally save.
        // For example, a found disk safe with no remote policy leads to the policy check, then
        // policy creation, then the settings send if complex archiving is on, and then the save.
        if (this.offsiteDiskSafeExists == null) {
            this.updatePolicyStatusMessage(ELFunctions.getLabel("Messages.checking-for-existing-disk-safe-on-remote-machine"));
            Events.echoEvent(new Event("onCheckForOffsiteDiskSafe", this, event.getData()));
        } else if (this.offsiteDiskSafeExists && this.offsitePolicyExists == null) {
            this.updatePolicyStatusMessage(ELFunctions.getLabel("Messages.checking-for-existing-policy-on-remote-machine"));
            Events.echoEvent(new Event("onCheckForOffsitePolicy", this, event.getData()));
        } else if (this.offsiteDiskSafeExists && this.offsitePolicyExists && this.offsiteComplexArchivingSet == null && getComplexArchivingEnabled()) {
            updatePolicyStatusMessage(ELFunctions.getLabel("Messages.sending-archive-schedules-to-remote-machine"));
            Events.echoEvent(new Event("onSendComplexArchiveSettingsToRemote", this, event.getData()));
        } else if (!this.offsiteCreateError && !this.offsiteDiskSafeExists) {
            this.updatePolicyStatusMessage(ELFunctions.getLabel("Messages.creating-offsite-disk-safe"));
            Events.echoEvent(new Event("onCreateOffsiteDiskSafe", this, event.getData()));
        } else if (!this.offsiteCreateError && !this.offsitePolicyExists) {
            this.updatePolicyStatusMessage(ELFunctions.getLabel("Messages.creating-offsite-policy"));
            Events.echoEvent(new Event("onCreateOffsitePolicy", this, event.getData()));
        } else if (!this.offsiteCreateError) {
            this.updatePolicyStatusMessage(ELFunctions.getMessage("Messages.UI.creating-policy"));
            Events.echoEvent("onSavePolicy", this, event.getData());
        }
    }

    // ==============================
    // This checks if a remote disksafe has been created and not a policy.
    // ==============================
    public void onCheckForOffsiteDiskSafe(Event event) {
        Clients.clearBusy();
        // Defaults to false before the remote call, so an exception leaves the disk safe treated
        // as absent.
        this.offsiteDiskSafeExists = false;
        DiskSafePointer diskSafePointer = getSelectedDiskSafe();
        List<UUID> existingDiskSafeIds = new ArrayList<UUID>();
        try {
            existingDiskSafeIds.addAll(DiskSafeFacade.make().checkForExistingOffsiteDiskSafe(getSelectedDiskSafe()));

            if (existingDiskSafeIds.size() == 0) {
                this.offsiteDiskSafeExists = false;
            } else {
                // In this edition, exactly one remote disk safe is adopted as the target and saved
                // on the pointer. For more than one, an error is shown and the error flag is set.
                if (CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)) {
                    if (existingDiskSafeIds.size() == 1) {
                        diskSafePointer.setTargetDiskSafeId(existingDiskSafeIds.get(0));
                        try {
                            DiskSafeFacade.make().mergeDiskSafePointer(diskSafePointer);
                            this.offsiteDiskSafeExists = true;
                        } catch (DiskSafeException e) {
                            WebUtil.showErrorBox(true, "Errors.UI.could-not-edit-disk-safe");
                            offsiteCreateError = true;
                        }
                    } else if (existingDiskSafeIds.size() > 1) {
                        WebUtil.showErrorBox(true, "Messages.multiple-disk-safes-exist-in-the-cloud-for-this-server-please-contact-support");
                        offsiteCreateError = true;
                    }
                } else {
                    // In other editions a remote disk safe counts only if the pointer already
                    // targets one of the returned ids; this uses a different feature check from
                    // onDoSavePolicy.
                    if (diskSafePointer.getTargetDiskSafeId() != null && existingDiskSafeIds.contains(diskSafePointer.getTargetDiskSafeId())) {
                        this.offsiteDiskSafeExists = true;
                    }
                }

            }
        } catch (DiskSafeException ex) {
            showErrorBox(true, ex, ex.getMsgKey(), (Object[]) ex.getVarArgs());
            this.offsiteCreateError = true;
        }
        // Hands control back to onValidateOffsitePrerequisites, passing the original event data
        // along, as every step handler here does.
        Events.postEvent(new Event("onValidateOffsitePrerequisites", this, event.getData()));
    }

    // ======================
    // Checks whether a policy for the selected disk safe exists on the remote machine.
    // ======================
    public void onCheckForOffsitePolicy(Event event) {
        Clients.clearBusy();
        // Starts false so that a failed lookup counts as no policy; a non-null remote id means one
        // exists.
        this.offsitePolicyExists = false;
        try {
            UUID policyId = DiskSafeFacade.make().getOffsitePolicyId(getSelectedDiskSafe());
            this.offsitePolicyExists = (policyId != null);
        } catch (DiskSafeException ex) {
            showErrorBox(true, ex, ex.getMsgKey(), (Object[]) ex.getVarArgs());
            this.offsiteCreateError = true;
        }

        Events.postEvent(new Event("onValidateOffsitePrerequisites", this, event.getData()));
    }

    public void onSendComplexArchiveSettingsToRemote(Event event) {
        Clients.clearBusy();
        // Set to false first so this step runs at most once per window. When complex archiving is
        // off or no offsite spec is given, nothing is sent and the next pass goes on to save.
        this.offsiteComplexArchivingSet = false;
        if (getComplexArchivingEnabled() && getOffsiteComplexArchivingSpec() != null) {
            DiskSafePointer diskSafePointer = getSelectedDiskSafe();
            FrequencyType frequencyType = getOffsiteComplexArchivingFrequencyType();
            CrontabEntry crontabEntry = getOffsiteComplexArchivingCrontabEntry();
            ArchiveTask.ComplexArchivingSpec spec = getOffsiteComplexArchivingSpec();
            try {
                // Sends the offsite frequency, crontab entry and spec, not the local ones.
                DiskSafeFacade.make().replaceOffsiteComplexArchivingSettings(diskSafePointer, frequencyType, crontabEntry, spec);
                this.offsiteComplexArchivingSet = true;
            } catch (DiskSafeException e) {
                showErrorBox(true, e, e.getMsgKey(), (Object[]) e.getVarArgs());
                this.offsiteCreateError = true;
                this.offsiteComplexArchivingSet = false;
            }
        }
        Events.postEvent(new Event("onValidateOffsitePrerequisites", this, event.getData()));
    }

    public void onCreateOffsiteDiskSafe(Event event) {
        Clients.clearBusy();
        DiskSafePointer diskSafePointer = (DiskSafePointer) getSelectedDiskSafe();
        try {
            // Success marks the disk safe as present, so the next pass moves on to checking for
            // the remote policy.
            DiskSafeFacade.make().createOffsiteTargetDiskSafe(diskSafePointer);
            offsiteDiskSafeExists = true;
        } catch (DiskSafeException e) {
            this.showErrorBox(true, e, e.getMsgKey(), (Object[]) e.getVarArgs());
            this.offsiteCreateError = true;
        }

        Events.postEvent(new Event("onValidateOffsitePrerequisites", this, event.getData()));
    }

    public void onCreateOffsitePolicy(Event event) {
        Clients.clearBusy();
        DiskSafePointer diskSafePointer = (DiskSafePointer) getSelectedDiskSafe();
        try {
            // The remote policy is created with this window's policy name and recovery point
            // limit; success lets the next pass send settings or save.
            DiskSafeFacade.make()
                    .createOffsiteOnDemandPolicy(diskSafePointer, getPolicyName(), this.getRecoveryPointLimit());
            offsitePolicyExists = true;
        } catch (DiskSafeException e) {
            this.showErrorBox(true, e, e.getMsgKey(), (Object[]) e.getVarArgs());
            this.offsiteCreateError = true;
        }

        Events.postEvent(new Event("onValidateOffsitePrerequisites", this, event.getData()));
    }

}
