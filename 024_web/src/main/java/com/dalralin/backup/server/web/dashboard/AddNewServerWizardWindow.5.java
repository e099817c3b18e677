package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.cache.CacheUpdateException;
import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.policy.BaseOffsitePolicyWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import org.apache.commons.lang.SystemUtils;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Popup;
import org.zkoss.zul.Vbox;

/**
 * Wizard for adding a server. It collects a disk or volume, a policy and archive schedules, then
 * shows a summary and queues the creation.
 */
public class AddNewServerWizardWindow extends BaseOffsitePolicyWindow implements AfterCompose {
    protected AnnotateDataBinder binder;

    protected Checkbox deployAgentSoftwareNowCheckbox;
    protected Checkbox encryptBackupsCheckbox;

    protected Listbox nativeDiskListbox;
    protected Listbox volumeListbox;
    protected Listbox policyListbox;
    protected Combobox policyFrequencyTypeCombobox;
    protected Combobox policyStartingMinuteCombobox;

    protected Combobox archiveFrequencyTypeCombobox;
    protected Combobox archiveStartingMinuteCombobox;
    protected Intbox archivePointLimitIntbox;

    protected Popup archiveHoursPopup;

    protected Checkbox enableReplicationCheckbox;

    protected Popup addArchivePopup;
    protected Button addArchiveButton;

    protected Vbox cantCreateVolumeVbox;
    protected Vbox demoUserWarningVbox;
    protected Vbox deploymentSummaryVbox;
    protected ImageLabel createServerLabel;
    protected Cell createVolumeCell;
    protected Cell deploySoftwareCell;
    protected Cell sendEncryptionKeyToServerCell;

    protected ListModelList<FrequencyType> frequencyTypeModel = new BindingListModelList<FrequencyType>(new ArrayList<FrequencyType>(), false);
    protected ListModelList<Integer> startingMinuteModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);

    protected ListModelList<ArchivePoint.ArchiveType> archiveFrequencyTypeModel = new BindingListModelList<ArchivePoint.ArchiveType>(new ArrayList<ArchivePoint.ArchiveType>(), false);
    protected ListModelList<ArchiveScheduleInfo> archiveScheduleModel = new BindingListModelList<ArchiveScheduleInfo>(new ArrayList<ArchiveScheduleInfo>(), false);
    protected ListModelList<Integer> archiveStartingMinuteModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);

    // Standard wizard buttons
    protected Button backButton;
    protected Button nextButton;

    protected ListModelList<SigarDiskCacheEntry> nativeDiskModel = new BindingListModelList<SigarDiskCacheEntry>(new ArrayList<SigarDiskCacheEntry>(), false);
    protected ListModelList<VolumeCacheEntry> volumeModel = new BindingListModelList<VolumeCacheEntry>(new ArrayList<VolumeCacheEntry>(), false);
    protected ListModelList<PredefinedPolicy> policyModel = new BindingListModelList<PredefinedPolicy>(new ArrayList<PredefinedPolicy>(), false);
    protected Agent existingAgent = null;
    protected VolumeCacheEntry selectedVolume = null;
    protected A cancelLink;
    protected Label orLabel;
    protected boolean cantCreateVolume = false;
    protected boolean creationInitiated = false;

    // Events

    protected void activatePolicyPanel() {
        // The null entry is the customized policy. These guards keep every list from gaining
        // duplicates when the panel is activated again.
        if (policyModel.isEmpty()) {
            policyModel.add(PredefinedPolicy.STANDARD);
            policyModel.add(PredefinedPolicy.MISSION_CRITICAL);
            policyModel.add(PredefinedPolicy.ON_DEMAND);
            // Add customized at the end
            policyModel.add(null);
        }
        if (frequencyTypeModel.isEmpty()) {
            frequencyTypeModel.add(FrequencyType.NOW);
            frequencyTypeModel.add(FrequencyType.MINUTELY);
            frequencyTypeModel.add(FrequencyType.HOURLY);
            frequencyTypeModel.add(FrequencyType.DAILY);
        }
        if (startingMinuteModel.isEmpty()) {
            for (int x = 0; x < 60; x++) {
                startingMinuteModel.add(x);
            }
        }

        // Seed the two archive types only on a fresh wizard. Once a schedule exists, the types it
        // uses have been removed from this model, so reseeding here would offer a type that is
        // already scheduled.
        if (archiveFrequencyTypeModel.isEmpty() && archiveScheduleModel.isEmpty()) {
            archiveFrequencyTypeModel.add(ArchivePoint.ArchiveType.HOURLY);
            archiveFrequencyTypeModel.add(ArchivePoint.ArchiveType.DAILY);
        }

        if (archiveStartingMinuteModel.isEmpty()) {
            for (int x = 0; x < 59; x++) {
                archiveStartingMinuteModel.add(x);
            }
        }

        binder.bindBean("policyModel", policyModel);
        binder.bindBean("frequencyTypeModel", frequencyTypeModel);
        binder.bindBean("startingMinuteModel", startingMinuteModel);
        binder.bindBean("archiveFrequencyTypeModel", archiveFrequencyTypeModel);
        binder.bindBean("archiveStartingMinuteModel", archiveStartingMinuteModel);
        binder.bindBean("archiveScheduleModel", archiveScheduleModel);

        if (volumeModel != null && !volumeModel.isEmpty()) {
            Set<VolumeCacheEntry> volumes = volumeModel.getSelection();

            if (volumes != null && !(volumes.size() == 0)) {
                VolumeCacheEntry volumeCacheEntry = volumes.iterator().next();

                // Only an already saved volume can be asked about archiving. For a volume still to
                // be created, the tooltip and disabled bindings are left as they were.
                if (volumeCacheEntry.getVolume().getId() != null) {
                    if (VolumeFacade.make().isArchivingEnabled(volumeCacheEntry.getVolume())) {
                        binder.bindBean("addArchiveScheduleButtonTooltip", ELFunctions.getLabel("Messages.add-another"));
                        binder.bindBean("archivingDisabledOnVolume", false);
                    } else {
                        binder.bindBean("addArchiveScheduleButtonTooltip", ELFunctions.getLabel("Messages.archiving-is-not-enabled-on-the-volume-you-have-selected"));
                        binder.bindBean("archivingDisabledOnVolume", true);
                    }
                }
            }
        }

        // Echoed so the default selections are applied in a later request, after loadAll below has
        // rendered these models.
        Events.echoEvent("onAutoSelectCustomPolicyFields", this, null);
        binder.loadAll();
    }

    protected void activateFinishPanel() {
        backButton.setVisible(false);
        nextButton.setLabel(ELFunctions.getLabel("Labels.UI.close"));
        nextButton.setImage(null);

        // The wizard cannot close or create the server here, so only the explanation is shown.
        if (cantCreateVolume) {
            // Don't let them close or create the server either. Just let them know they can't create a volume
            cancelLink.setVisible(false);
            orLabel.setVisible(false);
            cantCreateVolumeVbox.setVisible(true);
        } else if (SessionUtil.isDemoUser()) {
            // They can't create a server because it's a demo. Let them know.
            creationInitiated = true;
            cancelLink.setVisible(false);
            orLabel.setVisible(false);
            demoUserWarningVbox.setVisible(true);
        } else {
            creationInitiated = true;
            deploymentSummaryVbox.setVisible(true);
            // The create-server step is listed only when no agent exists yet.
            createServerLabel.setVisible(existingAgent == null);

            Volume selectedVolume = this.selectedVolume != null ? this.selectedVolume.getVolume() : null;
            Volume loadedVolume = null;

            if (selectedVolume != null && selectedVolume.getId() != null) {
                // Reload the volume to ensure it exist
                loadedVolume = VolumeFacade.make().getVolumeById(selectedVolume.getId());
            }

            // The volume is also created again when it had an ID but can no longer be loaded.
            Boolean needToCreateVolume = (selectedVolume == null || selectedVolume.getId() == null || loadedVolume == null);

            // Only necessary to create the volume if:
            // * No volume is selected or
            // * Doesn't have an ID
            // * Can't find a volume with the ID specified!
            createVolumeCell.setVisible(needToCreateVolume);

            deploySoftwareCell.setVisible(deployAgentSoftwareNowCheckbox.isChecked());

            // Only necessary to send the encryption key over if encrypting and not deploying the software now
            sendEncryptionKeyToServerCell.setVisible(encryptBackupsCheckbox.isChecked() && !deployAgentSoftwareNowCheckbox.isChecked());
            // Close stays disabled once creation has been queued.
            nextButton.setDisabled(true);
            
            // Echoed so the summary panel is shown before the server creation work starts.
            Events.echoEvent("onCreateServer", this, null);
        }
    }

    public void onAutoSelectVolume(Event event) {
        // Both the rendered items and the model must hold a volume before one is auto-selected.
        if (volumeListbox.getItemCount() >= 1 && volumeModel.size() >= 1) {
            // Select the first volume and fire onSelect so the rest of the wizard reacts to it.
            volumeModel.setSelection(Arrays.asList(volumeModel.get(0)));
            Events.echoEvent(new Event("onSelect", volumeListbox, null));
        }
    }

    public void onAutoSelectNativeDisk(Event event) {
        // With no disks there is nothing to suggest, and the selection is left empty.
        if (nativeDiskModel.isEmpty()) {
            // Arbitrate this situation via the UI, no one will get selected
            return;
        }

        SigarDiskCacheEntry suggestedDrive = null;

        if (nativeDiskModel.size() == 1) {
            // Use the only one available
            suggestedDrive = nativeDiskModel.get(0);
        } else {
            // First try to avoid the OS boot disk and the install disk
            SigarDiskCacheEntry osDrive = null;
            SigarDiskCacheEntry installDrive = null;
            // Work on a copy so discounting drives never changes the listbox model. Removal relies
            // on the entries' equality.
            Set<SigarDiskCacheEntry> possibles = new HashSet<SigarDiskCacheEntry>(nativeDiskModel.getInnerList());

            // The OS drive is looked up only on Windows and Linux. On other systems only the
            // install drive is discounted.
            if (SystemUtils.IS_OS_WINDOWS) {
                // Windows, default to the SystemRoot drive
                String sysRoot = System.getenv("SystemRoot");

                try {
                    osDrive = (SigarDiskCacheEntry) SigarDiskCache.getInstance().getCacheEntry(sysRoot, false);
                } catch (CacheUpdateException e) {
                    // Not a real issue here. The OS drive stays unknown.
                }
            } else if (SystemUtils.IS_OS_LINUX) {
                // Linux uses /boot as the OS drive instead of '/'
                try {
                    osDrive = (SigarDiskCacheEntry) SigarDiskCache.getInstance().getCacheEntry("/boot", false);
                } catch (CacheUpdateException e) {
                    // Not a real issue here. The OS drive stays unknown.
                }
            }

            if (osDrive != null) {
                // Discount the existing OS drive if we know one
                possibles.remove(osDrive);
            }

            String installPath;

            try {
                // The canonical path resolves "." and links to the real directory. If that fails,
                // the absolute path is still good enough to look up a drive.
                installPath = new File(".").getCanonicalPath();
            } catch (IOException ioe) {
                installPath = new File(".").getAbsolutePath();
            }

            try {
                installDrive = (SigarDiskCacheEntry) SigarDiskCache.getInstance().getCacheEntry(installPath, false);
            } catch (CacheUpdateException e) {
                // The install drive stays unknown
            }

            if (installDrive != null) {
                possibles.remove(installDrive);
            }

            if (possibles.isEmpty()) {
                // We have a single option (whether it's the boot or the install location)
                suggestedDrive = installDrive != null ? installDrive : osDrive;
            } else {
                ArrayList<SigarDiskCacheEntry> possiblesList = new ArrayList<SigarDiskCacheEntry>(possibles);
                Collections.sort(possiblesList, NATIVE_DISK_SUGGESTION_COMPARATOR);
                suggestedDrive = possiblesList.get(0);
            }
        }

        // A null suggestion leaves the current selection untouched.
        if (suggestedDrive != null) {
            nativeDiskModel.clearSelection();
            nativeDiskModel.addSelection(suggestedDrive);
            // Posting onSelect runs the listbox's selection handling as if the user had picked the
            // drive.
            Events.postEvent("onSelect", nativeDiskListbox, nativeDiskModel.getSelection());
            binder.loadAll();
        }
    }

    public void onAutoSelectCustomPolicyFields(Event event) {
        if (!policyModel.isEmpty()) {
            policyModel.clearSelection();
            policyModel.addSelection(policyModel.get(0));
            binder.loadComponent(policyListbox);
        }

        if (!frequencyTypeModel.isEmpty()) {
            // Keep an earlier frequency choice when there is one, otherwise fall back to the first
            // entry.
            Set<FrequencyType> freqTypes = frequencyTypeModel.getSelection();
            FrequencyType selectedFreqType = frequencyTypeModel.get(0);

            if (!freqTypes.isEmpty()) {
                selectedFreqType = freqTypes.iterator().next();
            }

            frequencyTypeModel.clearSelection();
            frequencyTypeModel.addSelection(selectedFreqType);
            Events.postEvent("onSelect", policyFrequencyTypeCombobox, frequencyTypeModel.getSelection());
        }

        if (!startingMinuteModel.isEmpty()) {
            Set<Integer> startingMinuteIndex = startingMinuteModel.getSelection();
            Integer selectedFreqType = 0;

            if (!startingMinuteIndex.isEmpty()) {
                selectedFreqType = startingMinuteIndex.iterator().next();
            }

            startingMinuteModel.clearSelection();
            // The model holds 0..59 at the index equal to its value, so the selected minute
            // doubles as its own index. For example, a selection of 15 gives get(15), which is 15.
            startingMinuteModel.addSelection(startingMinuteModel.get(selectedFreqType));
            Events.postEvent("onSelect", policyStartingMinuteCombobox, startingMinuteModel.getSelection());
        }

        if (!archiveFrequencyTypeModel.isEmpty()) {
            archiveFrequencyTypeModel.clearSelection();
            archiveFrequencyTypeModel.addSelection(archiveFrequencyTypeModel.get(0));
            Events.postEvent("onSelect", archiveFrequencyTypeCombobox, archiveFrequencyTypeModel.getSelection());
        }

        if (!archiveStartingMinuteModel.isEmpty()) {
            archiveStartingMinuteModel.clearSelection();
            archiveStartingMinuteModel.addSelection(archiveStartingMinuteModel.get(0));
            Events.postEvent("onSelect", archiveStartingMinuteCombobox, archiveStartingMinuteModel.getSelection());
        }
    }

    public void onClick$addArchiveScheduleButton(Event event) {
        Set<ArchivePoint.ArchiveType> archiveTypes = archiveFrequencyTypeModel.getSelection();

        // Exactly one archive type must be chosen. Otherwise the click is ignored without a
        // message.
        if (archiveTypes.size() == 0 || archiveTypes.size() > 1) {
            return;
        }

        ArchivePoint.ArchiveType archiveType = archiveTypes.iterator().next();
        ArchiveScheduleInfo scheduleInfo = new ArchiveScheduleInfo();
        scheduleInfo.setArchiveType(archiveType);
        scheduleInfo.setRetentionCount(archivePointLimitIntbox.getValue());
        // Without the replication checkbox, schedules are never replicated.
        scheduleInfo.setReplicate((enableReplicationCheckbox != null) ? enableReplicationCheckbox.isChecked() : false);

        // An empty Intbox yields null, and that is rejected here together with zero and negatives.
        if (scheduleInfo.getRetentionCount() == null || scheduleInfo.getRetentionCount() <= 0) {
            throw new WrongValueException(addArchivePopup,
                    ELFunctions.getMessage("Messages.archives-to-keep-must-be-greater-than-zero"));
        }

        if (volumeModel != null && !volumeModel.isEmpty()) {
            Set<VolumeCacheEntry> volumes = volumeModel.getSelection();

            if (volumes != null && !(volumes.size() == 0)) {
                VolumeCacheEntry volume = volumes.iterator().next();
                Integer archivePointLimitOnVolume = VolumeFacade.make().getArchivePointLimit(volume.getVolume());

                // A limit of -1 means the volume puts no cap on the archive points kept.
                if (archivePointLimitOnVolume != -1 && scheduleInfo.getRetentionCount() > archivePointLimitOnVolume) {
                    throw new WrongValueException(addArchivePopup,
                            ELFunctions.getLabelWithParams("Errors.DiskSafe.recovery-point-limit-exceeds-restriction", archivePointLimitOnVolume));
                }
            }
        }

        if (ArchivePoint.ArchiveType.HOURLY == archiveType) {
            Set<Integer> startingMinutes = archiveStartingMinuteModel.getSelection();

            if (startingMinutes.size() == 0 || startingMinutes.size() > 1) {
                return;
            }

            scheduleInfo.setCrontabEntry(CrontabEntryBuilder.getHourlyEntry(startingMinutes.iterator().next()));
            // Removing the type from the choices allows each archive type to be scheduled only
            // once. Removing the schedule adds the type back.
            archiveFrequencyTypeModel.remove(ArchivePoint.ArchiveType.HOURLY);
        } else if (ArchivePoint.ArchiveType.DAILY == archiveType) {
            Set<Integer> startingMinutes = archiveStartingMinuteModel.getSelection();

            if (startingMinutes.size() == 0 || startingMinutes.size() > 1) {
                return;
            }

            Set<Integer> hoursOfDay = new HashSet<Integer>();
            boolean anyChecked = false;

            for (Checkbox checkbox : WebUtil.getChildrenByClass(archiveHoursPopup, Checkbox.class)) {
                if (checkbox.isChecked()) {
                    // Each hour checkbox carries its hour as its value. A value that is not
                    // numeric throws NumberFormatException.
                    hoursOfDay.add(Integer.parseInt(checkbox.getValue().toString()));
                    anyChecked = true;
                }
            }

            // A daily schedule needs at least one hour, or the crontab entry would never fire.
            if (!anyChecked) {
                throw new WrongValueException(addArchivePopup,
                        ELFunctions.getMessage("Errors.UI.at-least-one-hour-of-day-must-be-selected"));
            }

            scheduleInfo.setCrontabEntry(CrontabEntryBuilder.getDailyEntry(startingMinutes.iterator().next(), hoursOfDay));
            archiveFrequencyTypeModel.remove(ArchivePoint.ArchiveType.DAILY);
        }

        archiveScheduleModel.add(scheduleInfo);
        // Sorting keeps the listed schedules in a fixed order regardless of the order they were
        // added in.
        archiveScheduleModel.sort(ARCHIVE_SCHEDULE_COMPARATOR, true);

        // Both types are now scheduled, so there is nothing left to add.
        if (archiveFrequencyTypeModel.isEmpty()) {
            addArchivePopup.close();
            addArchiveButton.setVisible(false);
        } else {
            archiveFrequencyTypeModel.clearSelection();
            archiveFrequencyTypeModel.addSelection(archiveFrequencyTypeModel.get(0));
            Events.postEvent("onSelect", archiveFrequencyTypeCombobox, archiveFrequencyTypeModel.getSelection());
        }

        binder.loadAll();
    }

    public void onClick$removeArchiveScheduleButton(Event event) {
        ArchiveScheduleInfo scheduleInfo = (ArchiveScheduleInfo) WebUtil.getRowBindingData(event);

        // Return the removed schedule's type to the choices and select the first type again so the
        // combobox never shows a stale value.
        archiveFrequencyTypeModel.add(scheduleInfo.getArchiveType());
        archiveFrequencyTypeModel.sort(ARCHIVE_TYPE_COMPARATOR, true);
        archiveFrequencyTypeModel.clearSelection();
        archiveFrequencyTypeModel.addSelection(archiveFrequencyTypeModel.get(0));
        Events.postEvent("onSelect", archiveFrequencyTypeCombobox, archiveFrequencyTypeModel.getSelection());

        archiveScheduleModel.remove(scheduleInfo);
        addArchiveButton.setVisible(true);
    }

    /**
     * Every change to the complex archiving inputs goes through the same flush.
     */
    public void onCheck$enableComplexArchivingCheckbox(Event event) {
        flushComplexArchivingOptions();
    }

    public void onChange$complexArchivingFrequencyTypeCombobox(Event event) {
        flushComplexArchivingOptions();
    }

    public void onChange$cloudArchiveFrequencyTypeCombobox(Event event) {
        flushComplexArchivingOptions();
    }

    public void onCheck$replicateAfterComplexArchivingCheckbox(Event event) {
        flushComplexArchivingOptions();
    }

    // Helper Methods

    protected void validate() throws WrongValuesException {
    }
}
