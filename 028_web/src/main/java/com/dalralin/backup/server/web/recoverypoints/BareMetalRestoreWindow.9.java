package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelMap;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelMap;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Row;

/**
 * Wizard window for a bare-metal restore. Each storage layer (partition tables, software RAID,
 * LVM, filesystems, swap) has select, map and sometimes restore steps. Every validator that fails
 * first calls activate() on the failing step, so the user lands on the panel that holds the error,
 * and then throws.
 */
public class BareMetalRestoreWindow extends AbstractWizardWindow {
    protected A selectPartitionTablesListItem;
    protected A mapPartitionTablesListItem;
    protected A restorePartitionTablesListItem;

    protected A selectSoftwareRaidListItem;
    protected A mapSoftwareRaidListItem;
    protected A restoreSoftwareRaidListItem;

    protected A selectLVMListItem;
    protected A mapLVMListItem;
    protected A restoreLVMListItem;


    protected A mapFilesystemsListItem;

    protected A selectSwapListItem;
    protected A mapSwapListItem;

    protected Panel chooseFilesystemsPanel;
    protected Panel selectPartitionTablesPanel;
    protected Panel mapPartitionTablesPanel;
    protected Panel restorePartitionTablesPanel;

    protected Panel selectSoftwareRaidPanel;
    protected Panel mapSoftwareRaidPanel;
    protected Panel restoreSoftwareRaidPanel;


    protected Panel selectLVMPanel;
    protected Panel mapLVMPanel;
    protected Panel restoreLVMPanel;


    protected Panel mapFilesystemsPanel;


    protected Panel selectSwapPanel;
    protected Panel mapSwapPanel;

    protected Radio restoreStorageConfigurationRadio;
    protected Radio restorePartitionTablesRadio;
    protected Radio restoreSoftwareRaidRadio;
    protected Radio restoreLVMRadio;

    protected Grid selectPartitionTablesGrid;// This is our checkbox grid that allows the
    // user to choose which partition tables to restore
    @SuppressWarnings("unchecked")
    protected ListModelMap partitionTableRestoreMap = new BindingListModelMap(
            new HashMap(), false); // This map will contain the partition
    // tables which have been selected by
    // the user
    protected Grid mapPartitionTablesGrid;// This grid shows our selected ui
    // partition tables as rows that must
    // be mapped to target devices
    protected Grid restorePartitionTablesGrid;// This grid is used to restore
    // the selected partition tables

    protected Grid selectSoftwareRaidGrid;
    protected Grid mapSoftwareRaidGrid;
    @SuppressWarnings("unchecked")
    protected ListModelMap softwareRaidRestoreMap = new BindingListModelMap(
            new HashMap(), false);
    protected Grid restoreSoftwareRaidGrid;


    protected Grid selectLVMGrid;
    protected Grid mapLVMGrid;
    @SuppressWarnings("unchecked")
    protected ListModelMap lvmRestoreMap = new BindingListModelMap(
            new HashMap(), false);
    protected Grid restoreLVMGrid;


    protected Grid mapFilesystemsGrid;


    protected Checkbox rebuildSwapPartitionsCheckbox;
    protected Grid selectSwapGrid;
    protected Grid mapSwapGrid;
    @SuppressWarnings("unchecked")
    protected ListModelMap swapRestoreMap = new BindingListModelMap(
            new HashMap(), false);

    /**
     * Starts false. While it is false and both partition-table radios are checked, the wizard
     * cannot pass the restore step, and the filesystem mapping panel cannot be opened.
     */
    protected boolean partitionTablesRestored = false;// used internally to
    // track whether the partition
    // tables have been restored
    protected boolean softwareRaidRestored = false;

    /**
     * Same role as partitionTablesRestored for the LVM restore step.
     */
    protected boolean lvmRestored = false;


    protected void validateSelectedPartitionTables()
            throws WrongValueException {
        // An empty map means the user ticked no partition table. This is checked before mapping,
        // so an empty selection never reaches the mapping step.
        if (partitionTableRestoreMap.entrySet().isEmpty()) {
            activate(selectPartitionTablesListItem, selectPartitionTablesPanel);
            throw new WrongValueException(
                    selectPartitionTablesGrid,
                    ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-partition-table-to-restore"));
        }
    }

    protected void validateMappedPartitionTables() throws WrongValueException {
        // All problems are collected and raised together as one WrongValuesException, so the user
        // sees every bad row at once instead of one per attempt.
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        boolean allMapped = true;

        Map<String, Collection<Combobox>> targetMappings = new HashMap<String, Collection<Combobox>>();// key-value
        // map
        // representing
        // target
        // device
        // mappings
        // that
        // allows
        // us
        // to
        // determine
        // if
        // the
        // user
        // has
        // mapped
        // multiple
        // partition
        // tables
        // to
        // the
        // same
        // device

        for (Row row : mapPartitionTablesGrid.getRows().getChildren()) {
            // The grid row value is a UIPartitionTable
            UIPartitionTable uiPartitionTable = (UIPartitionTable) row
                    .getValue();
            if (uiPartitionTable != null) {
                if (uiPartitionTable.getPartitionTable() != null) {
                    RecoveryPointDevice rpd = uiPartitionTable
                            .getPartitionTable().getRecoveryPointDevice();
                    // Rows whose partition table has no recovery point device take no part in
                    // validation. They are neither counted as unmapped nor checked.
                    if (rpd == null) {
                        continue;
                    }

                    Combobox combobox = WebUtil.getFirstChildByClass(row,
                            Combobox.class);
                    // Clear any mark left by an earlier pass before checking again. Otherwise a
                    // combobox the user has since corrected would still show its old error.
                    WebUtil.clearWrongValue(combobox);
                    Comboitem comboitem = combobox.getSelectedItem();
                    TargetDevice target = null;
                    if (comboitem != null) {
                        // A row with no chosen item, or an item without a value, counts as
                        // unmapped.
                        target = comboitem.getValue();
                    }
                    if (target == null) {
                        allMapped = false;
                        continue;
                    }

                    // Rows are grouped by the target's last device path to catch double mapping.
                    // For example, if rows A and B both pick the same path, that path's list holds
                    // two comboboxes. Both are flagged below, not just the second one.
                    if (!targetMappings.containsKey(target.getLastDevicePath())) {
                        targetMappings.put(target.getLastDevicePath(),
                                new ArrayList<Combobox>());
                    }
                    Collection<Combobox> mappings = targetMappings.get(target
                            .getLastDevicePath());
                    mappings.add(combobox);

                    // A target smaller than the source device fails; an equal size passes. For
                    // example, 500 against 500 is accepted and 499 against 500 is rejected.
                    // Unmapped rows never reach this check.
                    if (target.getLastDeviceSize() < rpd.getDeviceSize()) {
                        exs.add(new WrongValueException(
                                combobox,
                                ELFunctions.getMessage("Messages.UI.the-selected-target-disk-does-not-have-enough-capacity-for-the-partition-layout")));
                    }

                }
            }
        }
        // One grid-level error is added no matter how many rows are unmapped. Those rows are
        // skipped by the size and duplicate checks.
        if (!allMapped) {
            exs.add(new WrongValueException(
                    mapPartitionTablesGrid,
                    ELFunctions.getMessage("Messages.UI.you-must-map-all-of-the-selected-partition-tables")));
        }
        for (Map.Entry<String, Collection<Combobox>> entry : targetMappings
                .entrySet()) {
            // Only paths chosen by more than one combobox produce errors. A path used once is
            // accepted.
            if (entry.getValue().size() > 1) {
                for (Combobox combobox : entry.getValue()) {
                    exs.add(new WrongValueException(
                            combobox,
                            ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times")));
                }
            }
        }
        if (!exs.isEmpty()) {
            activate(mapPartitionTablesListItem, mapPartitionTablesPanel);
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs
                    .size()]));
        }
    }

    /**
     * Passes without checking the flag when partition-table restore is not selected. That is why
     * activate() can call it for the filesystem panel whatever restore mode is chosen.
     */
    protected void validatePartitionTablesRestored() throws WrongValueException {
        if (restoreStorageConfigurationRadio.isChecked()
                && restorePartitionTablesRadio.isChecked()) {
            if (!partitionTablesRestored) {
                activate(restorePartitionTablesListItem,
                        restorePartitionTablesPanel);
                throw new WrongValueException(
                        restorePartitionTablesGrid,
                        ELFunctions.getMessage("Messages.UI.you-must-restore-the-partition-tables-before-proceeding"));
            }
        }
    }

    protected void validateChoosePartitionTables() throws WrongValueException {
        // This whole step is skipped unless both the storage-configuration radio and the
        // partition-table radio are checked.
        if (restoreStorageConfigurationRadio.isChecked()
                && restorePartitionTablesRadio.isChecked()) {

            // The order matters: selection, then mapping, then the restored flag. Each step throws
            // on failure, so a later check only runs once the earlier ones pass.
            validateSelectedPartitionTables();

            validateMappedPartitionTables();

            validatePartitionTablesRestored();
        }
    }


    protected void validateSelectedSoftwareRaid()
            throws WrongValueException {
        if (softwareRaidRestoreMap.isEmpty()) {
            activate(selectSoftwareRaidListItem, selectSoftwareRaidPanel);
            throw new WrongValueException(selectSoftwareRaidGrid, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-software-raid-device-to-restore"));
        }
    }

    protected void validateMappedSoftwareRaid() throws WrongValueException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        boolean allMapped = true;

        Map<String, Collection<Combobox>> targetMappings = new HashMap<String, Collection<Combobox>>();
        for (Row row : mapSoftwareRaidGrid.getRows().getChildren()) {

            // Each outer row holds one or more nested grids, and each nested row is one member
            // device. targetMappings lives across all outer rows, so the same target picked for
            // members of two different RAID devices is also flagged.
            for (Grid grid : WebUtil.getChildrenByClass(row, Grid.class)) {
                for (Row memberRow : grid.getRows().getChildren()) {

                    RecoveryPointDevice rpd = (RecoveryPointDevice) memberRow.getValue();
                    if (rpd == null) {
                        continue;
                    }

                    Combobox combobox = WebUtil.getFirstChildByClass(memberRow, Combobox.class);
                    WebUtil.clearWrongValue(combobox);

                    Comboitem comboitem = combobox.getSelectedItem();
                    TargetDevice target = null;
                    if (comboitem != null) {
                        target = comboitem.getValue();
                    }
                    if (target == null) {
                        allMapped = false;
                        continue;
                    }

                    if (!targetMappings.containsKey(target.getLastDevicePath())) {
                        targetMappings.put(target.getLastDevicePath(), new ArrayList<Combobox>());
                    }
                    Collection<Combobox> mappings = targetMappings.get(target.getLastDevicePath());
                    mappings.add(combobox);

                    if (target.getLastDeviceSize() < rpd.getDeviceSize()) {
                        exs.add(new WrongValueException(combobox, ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-raid-member")));
                    }
                }
            }
        }

        if (!allMapped) {
            exs.add(new WrongValueException(mapSoftwareRaidGrid, ELFunctions.getMessage("Messages.UI.you-must-map-all-of-the-selected-software-raid-devices")));
        }

        for (Map.Entry<String, Collection<Combobox>> entry : targetMappings.entrySet()) {
            if (entry.getValue().size() > 1) {
                for (Combobox combobox : entry.getValue()) {
                    exs.add(new WrongValueException(combobox, ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times")));
                }
            }
        }
        if (!exs.isEmpty()) {
            activate(mapSoftwareRaidListItem, mapSoftwareRaidPanel);
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    /**
     * Passes when software RAID restore is not selected.
     */
    protected void validateSoftwareRaidRestored() throws WrongValueException {
        if (restoreStorageConfigurationRadio.isChecked() && restoreSoftwareRaidRadio.isChecked()) {
            if (!softwareRaidRestored) {
                activate(restoreSoftwareRaidListItem, restoreSoftwareRaidPanel);
                throw new WrongValueException(restoreSoftwareRaidGrid, ELFunctions.getMessage("Messages.UI.you-must-restore-the-software-raid-devices-before-proceeding"));
            }
        }
    }

    protected void validateChooseSoftwareRaid() throws WrongValueException {
        // Skipped unless both the storage-configuration radio and the software RAID radio are
        // checked.
        if (restoreStorageConfigurationRadio.isChecked() && restoreSoftwareRaidRadio.isChecked()) {

            validateSelectedSoftwareRaid();

            validateMappedSoftwareRaid();

            validateSoftwareRaidRestored();

        }
    }



    protected void validateSelectedLVM()
            throws WrongValueException {
        if (lvmRestoreMap.isEmpty()) {
            activate(selectLVMListItem, selectLVMPanel);
            throw new WrongValueException(selectLVMGrid, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-lvm-volume-group-device-to-restore"));
        }
    }

    protected void validateMappedLVM() throws WrongValueException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        boolean allMapped = true;

        Map<String, Collection<Combobox>> targetMappings = new HashMap<String, Collection<Combobox>>();
        for (Row row : mapLVMGrid.getRows().getChildren()) {

            // Same nested layout as the software RAID grid. Duplicates are detected across all
            // volume groups, not only within one.
            for (Grid grid : WebUtil.getChildrenByClass(row, Grid.class)) {
                for (Row memberRow : grid.getRows().getChildren()) {

                    RecoveryPointDevice rpd = (RecoveryPointDevice) memberRow.getValue();
                    if (rpd == null) {
                        continue;
                    }

                    Combobox combobox = WebUtil.getFirstChildByClass(memberRow, Combobox.class);
                    WebUtil.clearWrongValue(combobox);

                    Comboitem comboitem = combobox.getSelectedItem();
                    TargetDevice target = null;
                    if (comboitem != null) {
                        target = comboitem.getValue();
                    }
                    if (target == null) {
                        allMapped = false;
                        continue;
                    }

                    if (!targetMappings.containsKey(target.getLastDevicePath())) {
                        targetMappings.put(target.getLastDevicePath(), new ArrayList<Combobox>());
                    }
                    Collection<Combobox> mappings = targetMappings.get(target.getLastDevicePath());
                    mappings.add(combobox);

                    if (target.getLastDeviceSize() < rpd.getDeviceSize()) {
                        exs.add(new WrongValueException(combobox, ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-raid-member")));
                    }


                }
            }
        }

        if (!allMapped) {
            exs.add(new WrongValueException(mapLVMGrid, ELFunctions.getMessage("Messages.UI.you-must-map-all-of-the-selected-lvm-volume-groups")));
        }

        for (Map.Entry<String, Collection<Combobox>> entry : targetMappings.entrySet()) {
            if (entry.getValue().size() > 1) {
                for (Combobox combobox : entry.getValue()) {
                    exs.add(new WrongValueException(combobox, ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times")));
                }
            }
        }
        if (!exs.isEmpty()) {
            activate(mapLVMListItem, mapLVMPanel);
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    /**
     * Passes when LVM restore is not selected.
     */
    protected void validateLVMRestored() throws WrongValueException {
        if (restoreStorageConfigurationRadio.isChecked() && restoreLVMRadio.isChecked()) {
            if (!lvmRestored) {
                activate(restoreLVMListItem, restoreLVMPanel);
                throw new WrongValueException(restoreLVMGrid, ELFunctions.getMessage("Messages.UI.you-must-restore-the-lvm-volume-groups-before-proceeding"));
            }
        }
    }

    protected void validateChooseLVM() throws WrongValueException {
        // Skipped unless both the storage-configuration radio and the LVM radio are checked.
        if (restoreStorageConfigurationRadio.isChecked() && restoreLVMRadio.isChecked()) {

            validateSelectedLVM();

            validateMappedLVM();

            validateLVMRestored();

        }
    }





    protected void validateMappedFilesystems() throws WrongValueException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        boolean allMapped = true;

        Map<String, Collection<Combobox>> targetMappings = new HashMap<String, Collection<Combobox>>();
        for (Row row : mapFilesystemsGrid.getRows().getChildren()) {
            // Rows without a filesystem value are skipped. Filesystem rows are flat, unlike the
            // nested RAID and LVM grids.
            SelectableFilesystem sfs = (SelectableFilesystem) row.getValue();
            if (sfs == null) {
                continue;
            }
            Combobox combobox = WebUtil.getFirstChildByClass(row, Combobox.class);
            WebUtil.clearWrongValue(combobox);
            Comboitem comboitem = combobox.getSelectedItem();
            TargetDevice target = null;
            if (comboitem != null) {
                target = comboitem.getValue();
            }
            if (target == null) {
                allMapped = false;
                continue;
            }

            if (!targetMappings.containsKey(target.getLastDevicePath())) {
                targetMappings.put(target.getLastDevicePath(),
                        new ArrayList<Combobox>());
            }
            Collection<Combobox> mappings = targetMappings.get(target
                    .getLastDevicePath());
            mappings.add(combobox);

            if (target.getLastDeviceSize() < sfs.getRecoveryPointDevice().getDeviceSize()) {
                exs.add(new WrongValueException(
                        combobox,
                        ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-filesystem-data")));
            }
        }
        if (!allMapped) {
            exs.add(new WrongValueException(
                    mapFilesystemsGrid,
                    ELFunctions.getMessage("Messages.UI.you-must-map-all-of-the-selected-partition-tables")));
        }
        for (Map.Entry<String, Collection<Combobox>> entry : targetMappings
                .entrySet()) {
            if (entry.getValue().size() > 1) {
                for (Combobox combobox : entry.getValue()) {
                    exs.add(new WrongValueException(
                            combobox,
                            ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times")));
                }
            }
        }
        if (!exs.isEmpty()) {
            activate(mapFilesystemsListItem, mapFilesystemsPanel);
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs
                    .size()]));
        }
    }

    protected void validateSelectedSwap()
            throws WrongValueException {
        // Swap selection is only required when rebuilding swap is requested.
        if (!rebuildSwapPartitionsCheckbox.isChecked()) {
            return;
        }
        if (swapRestoreMap.isEmpty()) {
            activate(selectSwapListItem, selectSwapPanel);
            throw new WrongValueException(selectSwapGrid, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-swap-device-to-restore"));
        }
    }

    protected void validateMappedSwap() throws WrongValueException {
        // Mapping is not checked at all when swap is not being rebuilt.
        if (!rebuildSwapPartitionsCheckbox.isChecked()) {
            return;
        }
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        boolean allMapped = true;

        Map<String, Collection<Combobox>> targetMappings = new HashMap<String, Collection<Combobox>>();
        for (Row row : mapSwapGrid.getRows().getChildren()) {
            // Each row is assumed to carry a SelectableRecoveryPointDevice. Rows whose wrapped
            // device is null are skipped.
            RecoveryPointDevice rpd = ((SelectableRecoveryPointDevice) row.getValue()).getRecoveryPointDevice();
            if (rpd == null) {
                continue;
            }
            Combobox combobox = WebUtil.getFirstChildByClass(row, Combobox.class);
            WebUtil.clearWrongValue(combobox);
            Comboitem comboitem = combobox.getSelectedItem();
            TargetDevice target = null;
            if (comboitem != null) {
                target = comboitem.getValue();
            }
            if (target == null) {
                allMapped = false;
                continue;
            }

            if (!targetMappings.containsKey(target.getLastDevicePath())) {
                targetMappings.put(target.getLastDevicePath(),
                        new ArrayList<Combobox>());
            }
            Collection<Combobox> mappings = targetMappings.get(target
                    .getLastDevicePath());
            mappings.add(combobox);

            if (target.getLastDeviceSize() < rpd.getDeviceSize()) {
                exs.add(new WrongValueException(
                        combobox,
                        ELFunctions.getMessage("Messages.UI.the-selected-target-device-does-not-have-enough-capacity-for-the-swap-device")));
            }
        }
        if (!allMapped) {
            exs.add(new WrongValueException(mapSwapGrid,
                    ELFunctions.getMessage("Messages.UI.you-must-map-all-of-the-selected-swap-devices")));
        }
        for (Map.Entry<String, Collection<Combobox>> entry : targetMappings
                .entrySet()) {
            if (entry.getValue().size() > 1) {
                for (Combobox combobox : entry.getValue()) {
                    exs.add(new WrongValueException(
                            combobox,
                            ELFunctions.getMessage("Messages.UI.the-selected-device-is-mapped-multiple-times")));
                }
            }
        }
        if (!exs.isEmpty()) {
            activate(mapSwapListItem, mapSwapPanel);
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs
                    .size()]));
        }
    }

    @Override
    protected void activate(A listItem, Panel panel) {
        super.activate(listItem, panel);
        if (panel.equals(selectPartitionTablesPanel)) {
            loadPartitionTablesFromDiskSafe();
        } else if (panel.equals(mapPartitionTablesPanel)) {
            // The busy message is shown first and the slow agent call runs in the echoed event.
            // The echo makes the work happen in a later round trip, so the client can render the
            // busy indicator before it starts.
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.retrieving-partition-tables-from-agent"));
            Events.echoEvent("onLoadPartitionTablesFromAgent", this, null);
        } else if (panel.equals(restorePartitionTablesPanel)) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.determining-agent-os"));
            Events.echoEvent("onGetTargetAgentOSType", this, null);
        } else if (panel.equals(selectSoftwareRaidPanel)) {
            loadSoftwareRaidFromDiskSafe();
        } else if (panel.equals(mapSoftwareRaidPanel)) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.retrieving-partition-tables-from-agent"));
            Events.echoEvent("onLoadPartitionTablesFromAgentForSoftwareRaid", this, null);
        } else if (panel.equals(restoreSoftwareRaidPanel)) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.determining-agent-os"));
            Events.echoEvent("onGetTargetAgentOSType", this, null);
        } else if (panel.equals(selectLVMPanel)) {
            loadLVMFromDiskSafe();
        } else if (panel.equals(mapLVMPanel)) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.retrieving-partition-tables-from-agent"));
            Events.echoEvent("onLoadPartitionTablesFromAgentForLVM", this, null);
        } else if (panel.equals(restoreLVMPanel)) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.determining-agent-os"));
            Events.echoEvent("onGetTargetAgentOSType", this, null);
        } else if (panel.equals(chooseFilesystemsPanel)) {
            loadFilesystemsFromDiskSafe();
        } else if (panel.equals(mapFilesystemsPanel)) {
            // the partition tables must be restored before filesystems can be mapped
            validatePartitionTablesRestored();
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.retrieving-filesystems-from-agent"));
            Events.echoEvent("onLoadFilesystemsFromAgent", this, null);
        } else if (panel.equals(selectSwapPanel)) {
            loadSwapFromDiskSafe();
        } else if (panel.equals(mapSwapPanel)) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.retrieving-partition-tables-from-agent"));
            Events.echoEvent("onLoadPartitionTablesFromAgentForSwap", this, null);
        }
    }

}
