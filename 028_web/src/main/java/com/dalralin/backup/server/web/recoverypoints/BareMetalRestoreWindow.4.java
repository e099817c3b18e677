package com.dalralin.backup.server.web.recoverypoints;
import com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelMap;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelMap;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Row;

/**
 * Wizard window for bare-metal restore. Each step link re-runs the checks of every earlier step
 * before opening its panel, so jumping straight to a later step cannot skip a check that would
 * otherwise throw.
 */
public class BareMetalRestoreWindow extends AbstractWizardWindow {

    public static class SelectableUIPartitionTable extends UIPartitionTable {
        public SelectableUIPartitionTable(PartitionTable partitionTable) {
            super(partitionTable);
        }
        protected boolean selected = false;

        public SelectableUIPartitionTable(PartitionTable partitionTable, boolean selected) {
            this(partitionTable);
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Identity comes from UIPartitionTable only, so toggling the selected flag never changes
         * how an instance is found as a key in partitionTableRestoreMap.
         */
        @Override
        public boolean equals(Object obj) {
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    /**
     * Pairs a recovery point device with the target device its partition table is written to.
     */
    public static class RPDDeviceMapping {
        protected RecoveryPointDevice source;
        protected Device target;

        public RPDDeviceMapping(RecoveryPointDevice source, Device target) {
            this.source = source;
            this.target = target;
        }

        public RecoveryPointDevice getSource() {
            return source;
        }

        public Device getTarget() {
            return target;
        }

        public void setTarget(Device target) {
            this.target = target;
        }

        /**
         * Equality and hash use only the source, so changing the target with setTarget keeps the
         * mapping's identity. A mapping with a null source throws in both methods.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }

            if (!(obj instanceof RPDDeviceMapping)) {
                return false;
            }

            return source.equals(((RPDDeviceMapping)obj).getSource());
        }

        @Override
        public int hashCode() {
            return source.hashCode();
        }
    }

    /* step components */
    protected A restoreSoftwareRaidListItem;
    protected A chooseLVMListItem;
    protected A selectLVMListItem;
    protected A mapLVMListItem;
    protected A restoreLVMListItem;
    protected A mapFilesystemsListItem;
    protected A restoreOptionsListItem;
    protected A selectSwapListItem;

    /* step panels */
    protected Panel restoreSoftwareRaidPanel;
    protected Panel chooseLVMPanel;
    protected Panel selectLVMPanel;
    protected Panel mapLVMPanel;
    protected Panel restoreLVMPanel;
    protected Panel mapFilesystemsPanel;
    protected Panel restoreOptionsPanel;
    protected Panel selectSwapPanel;

    protected RecoveryPointInfo rpi;

    protected Radiogroup hostTypeRadiogroup;

    protected Radio restoreStorageConfigurationRadio;

    /* Partition Table Restore components */
    protected Radio restorePartitionTablesRadio;
    protected Radio restoreSoftwareRaidRadio;
    protected Radio restoreLVMRadio;

    protected Grid mapPartitionTablesGrid;
    protected ListModelMap partitionTableRestoreMap = new BindingListModelMap(new HashMap(), false);
    protected Grid restorePartitionTablesGrid;

    protected Checkbox disableLVMAndMDForPTRestoreCheckbox;

    /* Software Raid Restore components */
    protected Grid mapSoftwareRaidGrid;
    protected ListModelMap softwareRaidRestoreMap = new BindingListModelMap(new HashMap(), false);
    protected Grid restoreSoftwareRaidGrid;

    /* Filesystem Restore components */
    protected Grid mapFilesystemsGrid;
    protected ListModelMap filesystemRestoreMap = new BindingListModelMap(new HashMap(), false);
    protected Grid restoreFilesystemsGrid;

    protected AnnotateDataBinder binder;

    protected LinkedList<RPMDeviceMapping> partitionTablesToRestore;

    protected boolean partitionTablesRestored = false;

    /**
     * Last device paths of targets whose partition table was restored successfully. Marked
     * transient, so it is left out when the window is serialized.
     */
    protected transient Set<String> usedTargetDevicePaths = new HashSet<String>();

    /**
     * The checks run in wizard order. The first one that throws stops the step from opening.
     */
    public void onClick$restoreSoftwareRaidListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateSelectedSoftwareRaid();
        validateMappedSoftwareRaid();

        activate(restoreSoftwareRaidListItem, restoreSoftwareRaidPanel);
    }

    public void onClick$chooseLVMListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();

        activate(chooseLVMListItem, chooseLVMPanel);
    }

    public void onClick$selectLVMListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();

        activate(selectLVMListItem, selectLVMPanel);
    }

    public void onClick$mapLVMListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();
        validateSelectedLVM();

        activate(mapLVMListItem, mapLVMPanel);
    }

    public void onClick$restoreLVMListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();
        validateSelectedLVM();
        validateMappedLVM();

        activate(restoreLVMListItem, restoreLVMPanel);
    }

    public void onClick$mapFilesystemsListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();

        activate(mapFilesystemsListItem, mapFilesystemsPanel);
    }

    public void onClick$restoreOptionsListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();
        validateMappedFilesystems();

        activate(restoreOptionsListItem, restoreOptionsPanel);
    }

    public void onClick$selectSwapListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();
        validateMappedFilesystems();

        activate(selectSwapListItem, selectSwapPanel);
    }

    public void onClick$mapSwapListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();
        validateMappedFilesystems();
        validateSelectedSwap();

        activate(selectSwapListItem, selectSwapPanel);
    }

    @Override
    public void onClick$summaryListItem(Event event) {
        validateSelectedFilesystems();
        validateHost();
        validateChoosePartitionTables();
        validateChooseSoftwareRaid();
        validateMappedFilesystems();
        validateSelectedSwap();
        validateMappedSwap();

        activate(summaryListItem, summaryPanel);
    }

    /**
     * The checkbox event may arrive forwarded from inside a grid row. Unwrapping gives the
     * original CheckEvent, whose target is the checkbox, so the enclosing Row can be found.
     */
    public void onCheck$selectFilesystemCheckbox(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent)event).getOrigin();
        }

        if (event instanceof CheckEvent) {
            boolean checked = ((CheckEvent)event).isChecked();
            Row row = (Row)WebUtil.getParentByClass(event.getTarget(), Row.class);
            // A row without a SelectableFilesystem value is ignored rather than treated as an
            // error.
            if (row == null || row.getValue() == null || !(row.getValue() instanceof SelectableFilesystem)) {
                return;
            }
            SelectableFilesystem sfs = (SelectableFilesystem) row.getValue();
            sfs.setSelected(checked);
            
            if (checked) {
                if (!filesystemRestoreMap.containsKey(sfs)) {
                    // A newly checked filesystem starts with no target (null value). The map is
                    // re-sorted by mount point only when a key is actually added, so rechecking
                    // does not reorder the grid.
                    filesystemRestoreMap.put(sfs, null);
                    filesystemRestoreMap.sort(ENTRY_SFS_MOUNT_POINT_COMPARATOR, true);
                }
            }else{
                filesystemRestoreMap.remove(sfs);
            }

            // Both the mapping grid and the restore grid show this map, so both are reloaded.
            binder.loadComponent(mapFilesystemsGrid);
            binder.loadComponent(restoreFilesystemsGrid);
        } else  {
            throw new IllegalArgumentException("Expected a " + CheckEvent.class + " got " +
                (event != null ? event.getClass() : "'null'") + " instead.");
        }
    }

    public void onCheck$restoreStorageConfigurationRadiogroup(Event event) {
        // Without a storage configuration restore, every partition table, RAID and LVM step is
        // hidden, whatever the sub-radios say.
        if (!restoreStorageConfigurationRadio.isChecked()) {
            binder.bindBean("shouldShowPartitionTableSubSteps", false);
            binder.bindBean("shouldShowChooseSoftwareRaidStep", false);
            binder.bindBean("shouldShowSoftwareRaidSubSteps", false);
            binder.bindBean("shouldShowChooseLVMStep", false);
            binder.bindBean("shouldShowLVMSubSteps", false);
        } else {
            binder.bindBean("shouldShowPartitionTableSubSteps", restorePartitionTablesRadio.isChecked());
            
            // The RAID and LVM choice steps appear only for Linux recovery points.
            binder.bindBean("shouldShowChooseSoftwareRaidStep", RecoveryPoint.OSType.LINUX.equals(rpi.getOsType()));
            binder.bindBean("shouldShowSoftwareRaidSubSteps", restoreSoftwareRaidRadio.isChecked());

            binder.bindBean("shouldShowChooseLVMStep", RecoveryPoint.OSType.LINUX.equals(rpi.getOsType()));
            binder.bindBean("shouldShowLVMSubSteps", restoreLVMRadio.isChecked());
        }

        // Reloads all bindings so the step list reflects the new visibility flags.
        binder.loadAll();
    }

    public void onCheck$partitionTableTypeRadiogroup(Event event) {
        binder.bindBean("shouldShowPartitionTableSubSteps", restorePartitionTablesRadio.isChecked());

        binder.loadAll();
    }

    public void onCheck$selectPartitionTableCheckbox(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent)event).getOrigin();
        }

        if (event instanceof CheckEvent) {
            boolean checked = ((CheckEvent)event).isChecked();
            Row row = (Row)WebUtil.getParentByClass(event.getTarget(), Row.class);
            if (row == null || row.getValue() == null || !(row.getValue() instanceof SelectableUIPartitionTable)) {
                return;
            }
            SelectableUIPartitionTable rpm = (SelectableUIPartitionTable) row.getValue();
            rpm.setSelected(checked);

            if (checked) {
                if (!partitionTableRestoreMap.containsKey(rpm)) {
                    partitionTableRestoreMap.put(rpm, null);
                    partitionTableRestoreMap.sort(ENTRY_PT_DEVICE_PATH_COMPARATOR, true);
                }
            } else {
                partitionTableRestoreMap.remove(rpm);
            }

            binder.loadComponent(mapPartitionTablesGrid);
            binder.loadComponent(restorePartitionTablesGrid);
        } else  {
            throw new IllegalArgumentException("Expected a " + CheckEvent.class + " got " +
                (event != null ? event.getClass() : "'null'") + " instead.");
        }
    }

    public void onOpen$selectFilesystemDetail(Event event) {
        onOpenChildDetail(event, "filesystem", "/RecoveryPoints/filesystem-detail.zul");
    }

    public void onOpen$mapFilesystemDetail(Event event) {
        onOpenChildDetail(event, "filesystem", "/RecoveryPoints/filesystem-detail.zul");
    }

    public void onOpen$selectPartitionTableDetail(Event event) {
        onOpenChildDetail(event, "partitionTable", "/RecoveryPoints/partition-table-detail.zul");
    }

    public void onOpen$mapPartitionTableDetail(Event event) {
        onOpenChildDetail(event, "partitionTable", "/RecoveryPoints/partition-table-detail.zul");
    }

    public void onChange$mapPartitionTableCombobox(Event event)  {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent)event).getOrigin();
        }

        // Unwrap first so the target is the combobox itself, not the forwarding component.
        Component target = event.getTarget();
        if (!(target instanceof Combobox)) {
            throw new IllegalArgumentException("Expected a " + Combobox.class + " got " +
                (target != null ? target.getClass() : "'null'") + " instead.");
        }

        Combobox combobox = (Combobox) target;
        Comboitem selectedItem = combobox.getSelectedItem();
        // Clearing the combobox or choosing an item with no value leaves the current mapping
        // untouched.
        if (selectedItem == null) {
            return;
        } else {
            TargetDevice targetDevice = (TargetDevice) selectedItem.getValue();
            if (targetDevice == null) {
                return;
            }

            Row row = (Row) WebUtil.getParentByClass(target, Row.class);
            if (row == null || row.getValue() == null || !(row.getValue() instanceof UIPartitionTable)) {
                return;
            }
            UIPartitionTable uiPartitionTable = (UIPartitionTable) row.getValue();
            if (uiPartitionTable.getPartitionTable() == null) {
                return;
            }
            RecoveryPointDevice sourceDevice = uiPartitionTable.getPartitionTable().getRecoveryPointDevice();
            if (sourceDevice == null) {
                return;
            }

            /* we make sure a device is mapped only once per restore */
            for (Map.Entry<SelectableUIPartitionTable, TargetDevice> entry : this.partitionTableRestoreMap.getInnerMap().entrySet()) {

                if (!entry.getKey().getRecoveryPointDevice().equals(sourceDevice) &&
                    targetDevice.equals(entry.getValue()))
                {
                    throw new WrongValueException(combobox, ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times"));
                }
            }

            // The target must be at least as large as the source. A 500-unit source fits a
            // 500-unit target but not a 499-unit one.
            if (targetDevice.getLastDeviceSize() < sourceDevice.getDeviceSize()) {
                throw new WrongValueException(
                    combobox,
                    ELFunctions.getMessage("Messages.UI.the-selected-target-disk-does-not-have-enough-capacity-for-the-partition-layout")
                );
            }

            // The key is looked up by UIPartitionTable equality, so this replaces the value of the
            // selected entry rather than adding a new one.
            this.partitionTableRestoreMap.put(uiPartitionTable, targetDevice);
            binder.loadComponent(restorePartitionTablesGrid);
        }
    }

    public void onClick$restorePartitionTablesButton(Event event) {
        validateSelectedPartitionTables();
        validateMappedPartitionTables();

        LinkedList<RPDDeviceMapping> partitionTablesToRestore = new LinkedList<RPDDeviceMapping>();

        for (Map.Entry<SelectableUIPartitionTable, TargetDevice> entry : this.partitionTableRestoreMap.getInnerMap().entrySet()) {
            partitionTablesToRestore.add(new RPDDeviceMapping(entry.getKey().getRecoveryPointDevice(), entry.getValue()));
        }
        
        // Sorted by device path so the partition tables are restored one after another in a fixed
        // order.
        Collections.sort(partitionTablesToRestore, RPD_DEVICE_MAPPING_DEVICE_PATH_COMPARATOR);

        if (this.disableLVMAndMDForPTRestoreCheckbox.isChecked()) {

            // echoEvent lets the busy message reach the browser before the blocking agent call
            // runs in the echoed event.
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.disabling-lvm-volume-groups-and-software-raid-devices"));
            Events.echoEvent("onDisableLVMAndMDForPartitionTableRestore", this, partitionTablesToRestore);
            
            return;
        }

        Events.echoEvent("onRestorePartitionTables", this, partitionTablesToRestore);
    }

    /**
     * The busy message is cleared before the agent call, so a failure can show a confirmation box.
     * If the user declines, no partition table is restored.
     */
    public void onDisableLVMAndMDForPartitionTableRestore(Event event) {
        Clients.clearBusy();

        boolean proceed = true;

        try {
            AgentFacade.disableLVMAndMD(getTargetAgent(), isTargetAgentTransient());
        } catch (AgentException ex) {
            proceed = showYesNoConfirmationBox("/RecoveryPoints/disable-lvm-md-failed.zul");
        }

        if (proceed) {
            Events.postEvent("onRestorePartitionTables", this, event.getData());
        }
    }

    public void onRestorePartitionTables(Event event) {
        LinkedList<RPDDeviceMapping> partitionTablesToRestore = (LinkedList<RPDDeviceMapping>) event.getData();
        // element() only peeks at the head. The same mapping is popped and restored in
        // onDoRestorePartitionTables. An empty list throws NoSuchElementException here.
        RPDDeviceMapping ptMapping = partitionTablesToRestore.element();

        Clients.showBusy(ELFunctions.getMessageWithParams(
            "Messages.UI.restoring-partition-tables-from-device-to-device",
            ptMapping.getSource().getDevicePath(),
            ptMapping.getTarget().getLastDevicePath()
        ));
            
        Events.echoEvent("onDoRestorePartitionTables", this, event.getData());
    }

    /**
     * Restores one mapping per request and re-echoes itself for the rest, so the busy message can
     * name each device pair in turn.
     */
    public void onDoRestorePartitionTables(Event event) {
        Clients.clearBusy();

        LinkedList<RPDDeviceMapping> partitionTablesToRestore = (LinkedList<RPDDeviceMapping>) event.getData();
        RPDDeviceMapping ptMapping = partitionTablesToRestore.pop();

        DiskSafePointer dsp = DiskSafeFacade.getDiskSafePointerById(rpi.getDiskSafePointerID());

        try {
            // "HOSTNAME" sends the restore to the alternate host and port. "AGENT" uses the
            // alternate agent. Any other choice uses the agent that owns the disk safe.
            if (hostTypeRadiogroup.getSelectedItem().getValue().equals("HOSTNAME")) {
                AgentFacade.restorePartitionTables(
                        getAlternateHostname(),
                        getAlternatePort(),
                        dsp,
                        rpi.getId(),
                        ptMapping.getSource().getUniqueID(),
                        ptMapping.getTarget().getLastDevicePath()
                );
            }else{
                com.dalralin.backup.server.om.pojo.Agent agent = hostTypeRadiogroup.getSelectedItem().getValue().equals("AGENT") ? getAlternateAgent() : dsp.getAgent();

                AgentFacade.restorePartitionTables(
                        agent,
                        dsp,
                        rpi.getId(),
                        ptMapping.getSource().getUniqueID(),
                        ptMapping.getTarget().getLastDevicePath()
                );
            }

            // Recorded only after the agent call returns without an exception.
            this.usedTargetDevicePaths.add(ptMapping.getTarget().getLastDevicePath());
        } catch (AgentException ex) {
            // On failure the remaining mappings are dropped. Tables already restored stay
            // restored, and partitionTablesRestored stays false.
            showErrorBox(
                ex,
                "Messages.UI.partition-table-restore-was-unsuccessful",
                new Object[0]
            );
            return;
        }

        if (partitionTablesToRestore.size() > 0) {
            RPDDeviceMapping nextPTMapping = partitionTablesToRestore.element();

            Clients.showBusy(ELFunctions.getMessageWithParams(
                "Messages.UI.restoring-partition-tables-from-device-to-device",
                nextPTMapping.getSource().getDevicePath(),
                nextPTMapping.getTarget().getLastDevicePath()
            ));

            // The same list, now one shorter, is passed on. Each request pops one entry, so the
            // chain ends when the list is empty.
            Events.echoEvent("onDoRestorePartitionTables", this, partitionTablesToRestore);
            return;
        }

        try {
            Messagebox.show(
                ELFunctions.getMessageWithParams(
                    "Messages.UI.successfully-restored-partition-tables"),
                    ELFunctions.getLabel("Labels.UI.success"),
                    Messagebox.OK,
                    Messagebox.NONE
            );
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        // Set only after every mapping in the list succeeded. The wizard then advances.
        this.partitionTablesRestored = true;
        activate(getNextStep());
    }

    public void onCheck$softwareRaidTypeRadiogroup(Event event) {
        binder.bindBean("shouldShowSoftwareRaidSubSteps", restoreSoftwareRaidRadio.isChecked());

        binder.loadAll();
    }

    public void onOpen$selectSoftwareRaidDetail(Event event) {
        onOpenChildDetail(event, "raidArray", "/RecoveryPoints/raid-array-detail.zul");
    }

    public void onCheck$selectSoftwareRaidCheckbox(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent)event).getOrigin();
        }

        if (event instanceof CheckEvent) {
            boolean checked = ((CheckEvent)event).isChecked();
            Row row = (Row)WebUtil.getParentByClass(event.getTarget(), Row.class);
            if (row == null || row.getValue() == null || !(row.getValue() instanceof SelectableSoftwareRAIDArray)) {
                return;
            }
            SelectableSoftwareRAIDArray ssra = (SelectableSoftwareRAIDArray) row.getValue();
            ssra.setSelected(checked);

            if (checked) {
                if (!softwareRaidRestoreMap.containsKey(ssra)) {
                    // Unlike filesystems and partition tables, a checked RAID array gets a mapping
                    // object at once instead of a null value. That object is kept if the box is
                    // rechecked.
                    softwareRaidRestoreMap.put(ssra, new MappedSoftwareRAIDArray(ssra));
                    softwareRaidRestoreMap.sort(ENTRY_RAID_ARRAY_DEVICE_PATH_COMPARATOR, true);
                }
            }else{
                softwareRaidRestoreMap.remove(ssra);
            }

            binder.loadComponent(mapSoftwareRaidGrid);
            binder.loadComponent(restoreSoftwareRaidGrid);
        } else  {
            throw new IllegalArgumentException("Expected a " + CheckEvent.class + " got " +
                (event != null ? event.getClass() : "'null'") + " instead.");
        }
    }
}
