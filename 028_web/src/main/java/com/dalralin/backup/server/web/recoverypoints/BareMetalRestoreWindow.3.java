package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.decorator.StorageConfigurationDetails;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.worker.BareMetalPostRestoreWorker.PostRestoreAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zkplus.databind.BindingListModelMap;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.ListModelMap;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Textbox;

/**
 * Wizard for a bare-metal restore. Each step pairs a list item with a panel, and clicking a step
 * runs the checks for every earlier step before activating it.
 */
public class BareMetalRestoreWindow extends AbstractWizardWindow {
     /**
      * Copy of a Device used as a restore target. Only lastDevicePath takes part in equality, so
      * two devices with different uniqueIDs but the same path count as one target.
      */
     public static class TargetDevice extends Device {
        static final long serialVersionUID = 1L;

        public TargetDevice(Device device) {
            this.contentType = device.getContentType();
            this.deviceType = device.getDeviceType();
            this.lastDevicePath = device.getLastDevicePath();
            this.lastDeviceSize = device.getLastDeviceSize();
            this.lastDiskInfo = device.getLastDiskInfo();
            this.lastFileSystemProperties = device.getLastFileSystemProperties();
            this.state = device.getState();
            this.uniqueID = device.getUniqueID();
        }

        /**
         * We consider two devices equal if they have the same lastDevicePath.
         */

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            // getClass rather than instanceof, so a plain Device or another subclass is never
            // equal to a TargetDevice. This keeps equals symmetric.
            if (obj.getClass() != getClass()) {
                return false;
            }
            TargetDevice rhs = (TargetDevice) obj;
            return new EqualsBuilder()
                    .append(this.lastDevicePath, rhs.lastDevicePath)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            // Hashes only lastDevicePath to stay consistent with equals. A null path is accepted
            // by HashCodeBuilder, and all null-path targets share one hash.
            return new HashCodeBuilder()
                    .append(lastDevicePath)
                    .hashCode();
        }
    }
    protected A chooseFilesystemsListItem, hostListItem,
            restoreStorageConfigurationListItem,
            choosePartitionTablesListItem, selectPartitionTablesListItem,
            mapPartitionTablesListItem, restorePartitionTablesListItem,
            chooseSoftwareRaidListItem, selectSoftwareRaidListItem,
            mapSoftwareRaidListItem;
    protected Panel chooseFilesystemsPanel, hostPanel,
            restoreStorageConfigurationPanel,
            choosePartitionTablesPanel, selectPartitionTablesPanel,
            mapPartitionTablesPanel, restorePartitionTablesPanel,
            chooseSoftwareRaidPanel, selectSoftwareRaidPanel,
            mapSoftwareRaidPanel;
    protected RecoveryPointInfo rpi;
    // Choose Filesystems
    protected ListModelList availableFilesystems = new BindingListModelList(new ArrayList(), false);
    // Host
    protected Radiogroup hostTypeRadiogroup;
    protected Combobox alternateHostAgent;
    protected Textbox alternateHostname;
    protected Intbox alternateHostnamePort;
    protected ListModel agentsListModel;
    // Restore storage configuration
    protected Radio useExistingStorageConfigurationRadio;
    protected Radio restoreStorageConfigurationRadio;
    protected Radio useExistingPartitionsRadio;
    protected Radio restorePartitionTablesRadio;
    protected Radio useExistingSoftwareRaidRadio;
    protected Radio restoreSoftwareRaidRadio;
    protected Radio useExistingLVMRadio;
    protected Radio restoreLVMRadio;
    // Choose Partition Tables
    protected ListModelList availablePartitionTables = new BindingListModelList(new ArrayList(), false);
    // Map Partition Tables
    protected ListModelList mappablePartitionTables = new BindingListModelList(new ArrayList(), false);
    protected ListModelMap partitionTableRestoreMap = new BindingListModelMap(new HashMap(), false);
    // Select Software RAID
    protected ListModelList availableSoftwareRaid = new BindingListModelList(new ArrayList(), false);
    // Map Software RAID
    protected ListModelList mappableSoftwareRaid = new BindingListModelList(new ArrayList(), false);
    protected ListModelMap softwareRaidRestoreMap = new BindingListModelMap(new HashMap(), false);
    // Select LVM
    protected ListModelList availableLVM = new BindingListModelList(new ArrayList(), false);
    // Map LVM
    protected ListModelList mappableLVM = new BindingListModelList(new ArrayList(), false);
    protected ListModelMap lvmRestoreMap = new BindingListModelMap(new HashMap(), false);
    // Map Filesystems
    protected ListModelList mappableFilesystems = new BindingListModelList(new ArrayList(), false);
    // Post-restore actions
    protected Checkbox rebootAfterRestoreCheckbox;
    protected Checkbox checkFSAfterRestoreCheckbox;
    protected Checkbox rebuildSwapPartitionsCheckbox;
    protected Checkbox resizeFSAfterRestoreCheckbox;
    // Map Swap
    protected ListModelList availableSwap = new BindingListModelList(new ArrayList(), false);
    protected ListModelList mappableSwap = new BindingListModelList(new ArrayList(), false);
    protected ListModelMap swapRestoreMap = new BindingListModelMap(new HashMap(), false);
    // Filesystem restore map
    protected ListModelMap filesystemRestoreMap = new BindingListModelMap(new HashMap(), false);
    protected AnnotateDataBinder binder;
    protected Boolean displayIntro;

    @Override
    public void afterCompose() {
        super.afterCompose();
        binder = new AnnotateDataBinder(this);

        // The preference is absent until the user first toggles the intro checkbox, so a missing
        // value means the intro is shown.
        displayIntro = (Boolean) SessionUtil.getUserData("showBareMetalRestoreIntro");
        if (displayIntro == null) {
            displayIntro = true;
        }

        // These flags start false so the step-visibility bindings resolve before any recovery
        // point is set. setRecoveryPointInfo rebinds them.
        binder.bindBean("sourceIsWindows", false);
        binder.bindBean("sourceIsLinux", false);
        binder.bindBean("rpHasStorageConfiguration", false);
        binder.bindBean("shouldShowPartitionTableSubSteps", false);
        binder.bindBean("shouldShowChooseSoftwareRaidStep", false);
        binder.bindBean("shouldShowSoftwareRaidSubSteps", false);
        binder.bindBean("shouldShowChooseLVMStep", false);
        binder.bindBean("shouldShowLVMSubSteps", false);
        // Saving a binding does not trigger a full reload; views are refreshed only by the
        // explicit loadAll calls.
        binder.setLoadOnSave(false);
        binder.loadAll();

        // Application-scoped queue, so updates from any session arrive here. Event names other
        // than the two below are ignored.
        addGlobalEventQueueListener("recoveryPointEventQueue", "application",
                new EventListener() {
                    public void onEvent(Event event) throws Exception {
                        String eventName = event.getName();
                        if (eventName.equals("onRecoveryPointUpdated")) {
                            onRecoveryPointUpdated(event);
                        } else if (eventName.equals("onRecoveryPointsUpdated")) {
                            onRecoveryPointsUpdated(event);
                        }
                    }
                });

        // Start on the introduction step unless the user turned it off
        AbstractWizardWindow.StepComponents firstStep = displayIntro.booleanValue()
                ? new AbstractWizardWindow.StepComponents(introductionListItem, introductionPanel)
                : new AbstractWizardWindow.StepComponents(chooseFilesystemsListItem, chooseFilesystemsPanel);
        activate(firstStep);
    }

    public Boolean getDisplayIntro() {
        return displayIntro;
    }

    public void setDisplayIntro(Boolean displayIntro) {
        this.displayIntro = displayIntro;
    }

    public RecoveryPointInfo getRecoveryPointInfo() {
        return rpi;
    }

    /**
     * The rpi field is assigned before the storage query. If the query fails, rpi stays set but
     * the bindings, radios and panel data keep their previous state. A null rpi fails on the first
     * call.
     */
    public void setRecoveryPointInfo(RecoveryPointInfo rpi) {
        this.rpi = rpi;

        boolean rpHasPartitionTables = false;
        boolean rpHasSoftwareRaid = false;
        boolean rpHasLVM = false;
        boolean rpHasSwap = false;
        boolean rpHasStorageConfiguration = false;

        try {
            StorageConfigurationDetails scDetails =
                    DiskSafeFacade.getStorageConfigurationDetails(rpi.
                    getDiskSafePointerID(),
                    rpi.getId());
            rpHasPartitionTables = !scDetails.getPartitionTables().isEmpty();
            rpHasSoftwareRaid =
                    !scDetails.getSoftwareRAIDArrays().isEmpty();
            rpHasLVM = !scDetails.getLvmVolumeGroups().isEmpty();
            rpHasSwap = !scDetails.getSwapDevices().isEmpty();
            // Swap alone does not count as a storage configuration. Only partition tables,
            // software RAID or LVM do.
            rpHasStorageConfiguration =
                    (rpHasPartitionTables || rpHasSoftwareRaid || rpHasLVM);
        } catch (DiskSafeException ex) {
            showErrorBox(ex, ex.getMsgKey(), (Object[]) ex.getVarArgs());
            return;
        }

        // Before afterCompose the binder is null. The bindings and radio defaults are then
        // skipped, but the active-panel reload below still runs.
        if (binder != null) {
            boolean isLinux =
                    RecoveryPoint.OSType.LINUX.equals(rpi.getOsType());
            binder.bindBean("recoveryPointInfo", rpi);
            binder.bindBean("sourceIsWindows",
                    RecoveryPoint.OSType.WINDOWS.
                    equals(rpi.getOsType()));
            binder.bindBean("sourceIsLinux",
                    isLinux);
            binder.bindBean("rpHasStorageConfiguration",
                    rpHasStorageConfiguration);
            binder.bindBean("rpHasPartitionTables", rpHasPartitionTables);
            binder.bindBean("rpHasSoftwareRaid", rpHasSoftwareRaid);
            binder.bindBean("rpHasLVM", rpHasLVM);
            binder.bindBean("rpHasSwap", rpHasSwap);
            binder.bindBean("shouldShowPartitionTableSubSteps",
                    rpHasPartitionTables);
            // The software RAID and LVM choice steps appear only for a Linux source that has some
            // storage configuration. Their sub-steps also need that specific kind to exist. For
            // example, Linux with partition tables only shows both choice steps but neither set of
            // sub-steps.
            binder.bindBean("shouldShowChooseSoftwareRaidStep",
                    isLinux && rpHasStorageConfiguration);
            binder.bindBean("shouldShowSoftwareRaidSubSteps",
                    isLinux && rpHasSoftwareRaid);
            binder.bindBean("shouldShowChooseLVMStep",
                    isLinux && rpHasStorageConfiguration);
            binder.bindBean("shouldShowLVMSubSteps",
                    isLinux && rpHasLVM);
            // Without any storage configuration, every layer is forced to "use existing", and
            // restoring the configuration cannot be selected.
            if (!rpHasStorageConfiguration) {
                useExistingStorageConfigurationRadio.setChecked(true);
                restoreStorageConfigurationRadio.setChecked(false);
                restoreStorageConfigurationRadio.setDisabled(true);

                useExistingPartitionsRadio.setChecked(true);

                useExistingSoftwareRaidRadio.setChecked(true);

                useExistingLVMRadio.setChecked(true);
            } else {
                // Each layer defaults to restore when the recovery point holds it. Otherwise it
                // falls back to "use existing", with the restore option disabled.
                if (rpHasPartitionTables) {
                    restorePartitionTablesRadio.setChecked(true);
                } else {
                    useExistingPartitionsRadio.setChecked(true);
                    restorePartitionTablesRadio.setDisabled(true);
                }
                if (rpHasSoftwareRaid) {
                    restoreSoftwareRaidRadio.setChecked(true);
                } else {
                    useExistingSoftwareRaidRadio.setChecked(true);
                    restoreSoftwareRaidRadio.setDisabled(true);
                }
                if (rpHasLVM) {
                    restoreLVMRadio.setChecked(true);
                } else {
                    useExistingLVMRadio.setChecked(true);
                    restoreLVMRadio.setDisabled(true);
                }
            }
            // Reload so the views pick up the new beans and radio states set above.
            binder.loadAll();
        }

        // Only these two steps load their data from the disk safe here. A recovery point change
        // while another step is active leaves that step's lists as they were.
        if (getActivePanel().equals(chooseFilesystemsPanel)) {
            loadFilesystemsFromDiskSafe();
        } else if (getActivePanel().equals(choosePartitionTablesPanel)) {
            loadPartitionTablesFromDiskSafe();
        }
    }

    /**
     * Keyed by the recovery point device's uniqueID. The value is the target's lastDevicePath, or
     * null for a filesystem left unmapped. If two keys share a uniqueID, only one of them
     * survives, and which one depends on HashMap iteration order.
     */
    public Map<String, String> getFilesystemMappings() {
        Map<String, String> filesystemMapping = new HashMap<String, String>();
        Map<SelectableFilesystem, TargetDevice> map =
                this.filesystemRestoreMap.getInnerMap();
        for (Map.Entry<SelectableFilesystem, TargetDevice> entry
                : map.entrySet()) {

            filesystemMapping.
                    put(
                    entry.getKey().getRecoveryPointDevice().getUniqueID(),
                    entry.getValue() != null ? entry.getValue().
                            getLastDevicePath() : null);
        }
        return filesystemMapping;
    }

    /**
     * Keyed by the swap device's path, not its uniqueID. Every entry needs a target here, because
     * a null value is dereferenced.
     */
    public Map<String, String> getSwapDeviceMappings() {
        Map<String, String> swapDeviceMappings = new HashMap<String, String>();
        Map<SelectableRecoveryPointDevice, TargetDevice> map =
                swapRestoreMap.getInnerMap();
        for (Map.Entry<SelectableRecoveryPointDevice, TargetDevice> entry
                : map.entrySet()) {
            swapDeviceMappings.
                    put(
                    entry.getKey().getRecoveryPointDevice().getDevicePath(),
                    entry.getValue().
                            getLastDevicePath());
        }
        return swapDeviceMappings;
    }

    /**
     * Any selected value other than "ORIGINAL" counts as an alternate host. A radio must be
     * selected when this is called.
     */
    public boolean getUseAlternateHost() {
        return !this.hostTypeRadiogroup.getSelectedItem().getValue().
                equals("ORIGINAL");
    }

    /**
     * Returns null when no agent is selected in the combobox.
     */
    public com.dalralin.backup.server.om.pojo.Agent getAlternateAgent() {
        Comboitem item = alternateHostAgent.getSelectedItem();
        return item != null ? (com.dalralin.backup.server.om.pojo.Agent) item.getValue() : null;
    }

    public String getAlternateHostname() {
        return alternateHostname.getValue();
    }

    public Integer getAlternatePort() {
        return alternateHostnamePort.getValue();
    }

    /**
     * Loaded once per window. Agents or permissions that change later are not reflected until a
     * new window is opened.
     */
    public ListModel getAgents() {
        if (this.agentsListModel == null) {
            List<com.dalralin.backup.server.om.pojo.Agent> agents =
                    UserFacade.getAgentsWithBrowsePermissions(SessionUtil.
                    getCurrentUser());
            this.agentsListModel =
                    new BindingListModelList(agents, false);
        }
        return this.agentsListModel;
    }

    public ListModelList getAvailableFilesystems() {
        return availableFilesystems;
    }

    public void setAvailableFilesystems(ListModelList availableFilesystems) {
        this.availableFilesystems = availableFilesystems;
    }

    public ListModelList getMappableFilesystems() {
        return mappableFilesystems;
    }

    public void setMappableFilesystems(ListModelList mappableFilesystems) {
        this.mappableFilesystems = mappableFilesystems;
    }

    public ListModelMap getFilesystemRestoreMap() {
        return filesystemRestoreMap;
    }

    public void setFilesystemRestoreMap(ListModelMap filesystemRestoreMap) {
        this.filesystemRestoreMap = filesystemRestoreMap;
    }

    public ListModelList getAvailablePartitionTables() {
        return availablePartitionTables;
    }

    public void setAvailablePartitionTables(ListModelList
            availablePartitionTables) {
        this.availablePartitionTables = availablePartitionTables;
    }

    public ListModelList getMappablePartitionTables() {
        return mappablePartitionTables;
    }

    public void setMappablePartitionTables(ListModelList mappablePartitionTables) {
        this.mappablePartitionTables = mappablePartitionTables;
    }

    public ListModelMap getPartitionTableRestoreMap() {
        return partitionTableRestoreMap;
    }

    public void setPartitionTableRestoreMap(ListModelMap partitionTableRestoreMap) {
        this.partitionTableRestoreMap = partitionTableRestoreMap;
    }

    public ListModelList getAvailableSoftwareRaid() {
        return availableSoftwareRaid;
    }

    public void setAvailableSoftwareRaid(ListModelList availableSoftwareRaid) {
        this.availableSoftwareRaid = availableSoftwareRaid;
    }

    public ListModelList getMappableSoftwareRaid() {
        return mappableSoftwareRaid;
    }

    public void setMappableSoftwareRaid(ListModelList mappableSoftwareRaid) {
        this.mappableSoftwareRaid = mappableSoftwareRaid;
    }

    public ListModelMap getSoftwareRaidRestoreMap() {
        return softwareRaidRestoreMap;
    }

    public void setSoftwareRaidRestoreMap(ListModelMap softwareRaidRestoreMap) {
        this.softwareRaidRestoreMap = softwareRaidRestoreMap;
    }

    public ListModelList getAvailableLVM() {
        return availableLVM;
    }

    public void setAvailableLVM(ListModelList availableLVM) {
        this.availableLVM = availableLVM;
    }

    public ListModelList getMappableLVM() {
        return mappableLVM;
    }

    public void setMappableLVM(ListModelList mappableLVM) {
        this.mappableLVM = mappableLVM;
    }

    public ListModelMap getLvmRestoreMap() {
        return lvmRestoreMap;
    }

    public void setLvmRestoreMap(ListModelMap lvmRestoreMap) {
        this.lvmRestoreMap = lvmRestoreMap;
    }

    /**
     * Each checked box adds one action, so the set is empty when nothing is checked. No order is
     * implied.
     */
    public Set<PostRestoreAction> getPostRestoreActions() {
        Set<PostRestoreAction> postRestoreActions =
                new HashSet<PostRestoreAction>();
        if (checkFSAfterRestoreCheckbox.isChecked()) {
            postRestoreActions.add(PostRestoreAction.FSCK);
        }
        if (rebootAfterRestoreCheckbox.isChecked()) {
            postRestoreActions.add(PostRestoreAction.REBOOT);
        }
        if (rebuildSwapPartitionsCheckbox.isChecked()) {
            postRestoreActions.add(PostRestoreAction.REBUILD_SWAP);
        }
        if (resizeFSAfterRestoreCheckbox.isChecked()) {
            postRestoreActions.add(PostRestoreAction.RESIZE_FS);
        }
        return postRestoreActions;
    }

    public ListModelList getAvailableSwap() {
        return availableSwap;
    }

    public void setAvailableSwap(ListModelList availableSwap) {
        this.availableSwap = availableSwap;
    }

    public ListModelList getMappableSwap() {
        return mappableSwap;
    }

    public void setMappableSwap(ListModelList mappableSwap) {
        this.mappableSwap = mappableSwap;
    }

    public ListModelMap getSwapRestoreMap() {
        return swapRestoreMap;
    }

    public void setSwapRestoreMap(ListModelMap swapRestoreMap) {
        this.swapRestoreMap = swapRestoreMap;
    }

    // EVENT HANDLERS

    public void onCheck$showIntroCheckbox(Event event) {
        // When the check is forwarded from a child component, the CheckEvent is the origin of the
        // ForwardEvent.
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }
        if (event instanceof CheckEvent) {
            CheckEvent cEvent = (CheckEvent) event;
            // The preference is stored per user and read back in afterCompose. A persistence
            // failure is only printed, and the handler returns normally.
            try {
                SessionUtil.setUserData("showBareMetalRestoreIntro",
                        cEvent.isChecked());
            } catch (PersistenceException e) {
                e.printStackTrace();
            }
        } else {
            // Only check events carry the new state, so any other event reaching this handler is
            // rejected.
            throw new IllegalArgumentException(
                    "onCheck event handler called with an event "
                    + "other than CheckEvent");
        }
    }

    /**
     * The first data step has no earlier step to check.
     */
    public void onClick$chooseFilesystemsListItem(Event event) {
        activate(chooseFilesystemsListItem, chooseFilesystemsPanel);
    }

    public void onClick$hostListItem(Event event) {
        validateSelectedFilesystems();
        activate(hostListItem, hostPanel);
    }

    /**
     * The checks are cumulative. Each later step re-checks everything before it, so jumping ahead
     * in the step list cannot skip a check.
     */
    public void onClick$restoreStorageConfigurationListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        activate(restoreStorageConfigurationListItem,
                restoreStorageConfigurationPanel);
    }

    public void onClick$choosePartitionTablesListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        activate(choosePartitionTablesListItem, choosePartitionTablesPanel);
    }

    public void onClick$selectPartitionTablesListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        activate(selectPartitionTablesListItem, selectPartitionTablesPanel);
    }

    public void onClick$mapPartitionTablesListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        // The mapping step requires a valid partition table selection. The restore step
        // additionally requires a valid mapping.
        validateSelectedPartitionTables();
        activate(mapPartitionTablesListItem, mapPartitionTablesPanel);
    }

    public void onClick$restorePartitionTablesListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateSelectedPartitionTables();
        validateMappedPartitionTables();
        activate(restorePartitionTablesListItem, restorePartitionTablesPanel);
    }

    public void onClick$chooseSoftwareRaidListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        // The software RAID steps check only the partition-table choice, not the partition-table
        // selection or mapping steps.
        validateChoosePartitionTables();
        activate(chooseSoftwareRaidListItem, chooseSoftwareRaidPanel);
    }

    public void onClick$selectSoftwareRaidListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        activate(selectSoftwareRaidListItem, selectSoftwareRaidPanel);
    }

    public void onClick$mapSoftwareRaidListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        // Mapping software RAID also requires a valid RAID selection. Only the choose and select
        // RAID steps skip that check.
        validateSelectedSoftwareRaid();
        activate(mapSoftwareRaidListItem, mapSoftwareRaidPanel);
    }
}
