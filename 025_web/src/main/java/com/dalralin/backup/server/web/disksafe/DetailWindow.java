/*
 * Shows the details of one disk safe in a modal ZK window and keeps them current while the window
 * is open. afterCompose wires child components, creates the data binder and subscribes to two
 * application-wide event queues; detach unsubscribes. setDiskSafeCacheEntry must run after
 * afterCompose, because it uses the binder and the wired labels. The recovery point and archive
 * point tabs load from disk safe metadata on demand, and each load has two steps: the tab handler
 * shows a busy overlay and echoes an event, and the echoed handler opens the metadata, fills a
 * list model and hands the metadata back to DiskSafeManager. Archive points load only once per
 * window; after that, archive point events keep the list current.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;
import org.zkoss.zul.api.Listheader;

public class DetailWindow extends BaseDetailWindow implements AfterCompose {
    static final long serialVersionUID = 1L;
    /**
     * Returned by the getModalHeight and getModalWidth overrides, which give the base window its
     * size.
     */
    static final Integer MODAL_HEIGHT = 600;
    static final Integer MODAL_WIDTH = 650;

    /**
     * The disk safe being shown. It is null until setDiskSafeCacheEntry runs, and the tab and
     * button handlers dereference it without checking, so a non-null entry must be set before they
     * fire.
     */
    private Controller.SelectableDiskSafeCacheEntry cacheEntry;

    /**
     * Wired by component id in afterCompose. When the entry is closed, not loaded or failed to
     * load, setDiskSafeCacheEntry writes the offline text into every one of these labels.
     */
    private Label size;
    private Label totalPageBytes;
    private Label totalEmptyPageBytes;
    private Label totalBlockBytes;
    private Label deviceCount;
    private Label recoveryPointCount;
    private Label compressionType;
    private Label compressionLevel;
    /**
     * Shown only when the compression type is ZLIB, the only case that has a level.
     */
    private Row compLevelRow;

    private Listbox recoveryPointsListbox;
    /**
     * Starts empty. Each selection of the recovery points tab clears it and fills it again.
     */
    private ListModelList recoveryPointsModel = new BindingListModelList(new ArrayList(), false);
    private ImageLabel noRecoveryPointsLabel;

    private Listbox archivePointsListbox;
    /**
     * Filled once, by the first load of the archive points tab; after that only the archive point
     * event handlers change it.
     */
    private ListModelList archivePointsModel = new BindingListModelList(new ArrayList(), false);
    private ImageLabel noArchivePointsLabel;

    /**
     * Set after the load attempt even when it raised MetaDataException, so selecting the tab again
     * does not retry the load.
     */
    private Boolean archivePointsLoaded = false;
    /**
     * Set to this in afterCompose; onDiskSafeDelete rebuilds the window's content through it.
     */
    private DetailWindow local;
    protected AnnotateDataBinder binder;
    /**
     * Kept so that detach can unsubscribe the same listener instances it subscribed.
     */
    private EventListener diskSafeListener;
    private EventListener archivePointListener;

    @Override
    public void afterCompose() {
        // wireVariables fills the fields from child components with matching ids, and addForwards
        // connects handlers named like onSelect$recoveryPointsTab. Both must run before the binder
        // is built and before any label is used.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
        local = this;
        binder = new AnnotateDataBinder(this);
        binder.loadAll();

        // Dispatches on the event name; any other name on this queue is ignored.
        diskSafeListener = new EventListener() {
            @Override
            public void onEvent(Event event) throws Exception {
                String eventName = event.getName();
                if (eventName.equals("onDiskSafeUpdated")) {
                    onDiskSafeUpdate(event);
                } else if (eventName.equals("onDiskSafesUpdated")) {
                    onDiskSafesUpdate(event);
                } else if (eventName.equals("onDiskSafeDeleted")) {
                    onDiskSafeDelete(event);
                }
            }
        };
        // The queue has APPLICATION scope, so events published from any session arrive here. That
        // is why each handler checks the user's permission and compares the entry with cacheEntry.
        // The true argument creates the queue if it does not exist yet.
        EventQueues.lookup("diskSafeEventQueue", EventQueues.APPLICATION, true).subscribe(diskSafeListener);

        // Handles archive point creation and update; any other event name is ignored.
        archivePointListener = new EventListener() {
            @Override
            public void onEvent(Event event) throws Exception {
                String eventName = event.getName();
                if (eventName.equals("onArchivePointCreated")) {
                    onArchivePointCreated(event);
                } else if (eventName.equals("onArchivePointUpdated")) {
                    onArchivePointUpdated(event);
                }
            }   
        };
        EventQueues.lookup("archivePointEventQueue", EventQueues.APPLICATION, true).subscribe(archivePointListener);
    }

    @Override
    public void detach() {
        if (diskSafeListener != null) {
            EventQueues.lookup("diskSafeEventQueue", EventQueues.APPLICATION, true).unsubscribe(diskSafeListener);
            diskSafeListener = null;
        }
        if (archivePointListener != null) {
            EventQueues.lookup("archivePointEventQueue", EventQueues.APPLICATION, true).unsubscribe(archivePointListener);
            archivePointListener = null;
        }
        super.detach();
    }

    public Controller.SelectableDiskSafeCacheEntry getDiskSafeCacheEntry() {
        return cacheEntry;
    }

    /**
     * Called by the opener and again by the disk safe update handlers. It rebinds the "data" bean
     * and reloads every binding before it adjusts the labels.
     */
    public void setDiskSafeCacheEntry(Controller.SelectableDiskSafeCacheEntry cacheEntry) {
        this.cacheEntry = cacheEntry;

        binder.bindBean("data", this.cacheEntry);
        binder.loadAll();

        // With a null entry the binding is cleared and the labels keep their current values.
        if (cacheEntry == null) {
            return; // Short-circuit
        }

        // Disk safe properties are only set IFF loaded without exception
        if (!cacheEntry.getOpen() || !cacheEntry.getLoaded() || cacheEntry.hasLoadException()) {
            size.setValue(ELFunctions.getLabel("Labels.UI.offline"));
            deviceCount.setValue(ELFunctions.getLabel("Labels.UI.offline"));
            recoveryPointCount.setValue(ELFunctions.getLabel("Labels.UI.offline"));
            compressionType.setValue(ELFunctions.getLabel("Labels.UI.offline"));
            compressionLevel.setValue(ELFunctions.getLabel("Labels.UI.offline"));
            totalPageBytes.setValue(ELFunctions.getLabel("Labels.UI.offline"));
            totalEmptyPageBytes.setValue(ELFunctions.getLabel("Labels.UI.offline"));
            totalBlockBytes.setValue(ELFunctions.getLabel("Labels.UI.offline"));

            compLevelRow.setVisible(false);
            return; // Short circuit
        }

        // On the usable path only the compression level label and its row are set here. The level
        // is turned into locale-specific text for the session's selected locale.
        if (cacheEntry.getCompressionType() == CompressionType.ZLIB) {
            compressionLevel.setValue(
                CompressionLevelConverter.getString(
                    cacheEntry.getCompressionLevel(),
                    SessionUtil.getSelectedLocale())
            );
            compLevelRow.setVisible(true);
        } else {
            compLevelRow.setVisible(false);
        }
    }

    @Override
    protected Integer getModalHeight() {
        return MODAL_HEIGHT;
    }

    @Override
    protected Integer getModalWidth() {
        return MODAL_WIDTH;
    }

    public ListModel getRecoveryPointsModel() {
        return recoveryPointsModel;
    }

    /**
     * Clears the old list and hides the empty label, shows the busy overlay, then echoes
     * onDoLoadRecoveryPoints. The echo runs the slow load in a later request, so the overlay
     * reaches the browser first.
     */
    public void onSelect$recoveryPointsTab(Event event) {
        if (!cacheEntry.getLoaded()) return; // Short-circuit

        recoveryPointsModel.clear();
        noRecoveryPointsLabel.setVisible(false);
        Clients.showBusy(
            ELFunctions.getMessageWithParams(
                "Messages.UI.loading-recovery-points-from", cacheEntry.getDescription()
            )
        );
        Events.echoEvent("onDoLoadRecoveryPoints", this, null);
    }

    /**
     * Opens the disk safe metadata, wraps each recovery point in a RecoveryPointInfo, skips
     * deleted ones, and then sorts the list by the listbox's current header.
     */
    public void onDoLoadRecoveryPoints(Event event) {
        if (!cacheEntry.getLoaded()) return; // Short-circuit

        DiskSafePointer pointer = (DiskSafePointer) EntityManagerFacade.findPOJO(
            DiskSafePointer.class, cacheEntry.getId()
        );
        File dsf = pointer.getDiskSafeFile();
        DiskSafeMetaData dsmd = null;

        try {
            dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);
            List<RecoveryPoint> rps = dsmd.getRecoveryPoints();
            if (!rps.isEmpty()) {
                for (RecoveryPoint rp : rps) {
                    RecoveryPointInfo rpi = new RecoveryPointInfo(pointer.getId(), rp);
                    if (rpi.isDeleted()) continue;

                    // The tab handler emptied the model, so a match here means two points compare
                    // equal, and the later one replaces the earlier at the same position.
                    int index = recoveryPointsModel.indexOf(rpi);
                    if (index != -1) {
                        recoveryPointsModel.set(index, rpi);
                    } else {
                        recoveryPointsModel.add(rpi);
                    }
                }
                sortRecoveryPointsList();
            }
        } catch (MetaDataException ex) {
            // Clears the overlay before the error box opens so it does not cover the box; the
            // clearBusy at the end then runs as well.
            Clients.clearBusy();
            showErrorBox(
                ex, "Errors.UI.could-not-load-recovery-points-from-disk-safe",
                new Object[] { pointer.getDescription() }
            );
        } finally {
            if (dsmd != null) {
                // Every successful openDiskSafe is paired with returnDiskSafe for the same file,
                // whether the read succeeded or failed.
                DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
            }
        }

        // Runs after an error too, so whatever points were added before the failure are still
        // shown.
        binder.bindBean("recoveryPointsModel", recoveryPointsModel);
        binder.loadAll();
        Clients.clearBusy();
    }

    public ListModel getArchivePointsModel() {
        return archivePointsModel;
    }

    /**
     * Shows the overlay and echoes the load only on the first selection; later selections reuse
     * the model as the events have kept it.
     */
    public void onSelect$archivePointsTab(Event event) {
        if (!cacheEntry.getLoaded()) return; // Short-circuit

        noArchivePointsLabel.setVisible(false);
        if (!archivePointsLoaded) {
            Clients.showBusy(
                ELFunctions.getMessageWithParams(
                    "Messages.UI.loading-archive-points-from", cacheEntry.getDescription()
                )
            );
            Events.echoEvent("onDoLoadArchivePoints", this, null);
        }
    }

    /**
     * Adds a SelectableArchivePointInfo for each ACTIVE archive point. The model is not cleared
     * first, because archivePointsLoaded keeps this load to a single run.
     */
    public void onDoLoadArchivePoints(Event event) {
        if (!cacheEntry.getLoaded()) return; // Short-circuit

        DiskSafePointer pointer = (DiskSafePointer) EntityManagerFacade.findPOJO(
            DiskSafePointer.class, cacheEntry.getId()
        );
        File dsf = pointer.getDiskSafeFile();
        DiskSafeMetaData dsmd = null;

        try {
            dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);
            List<ArchivePoint> aps = dsmd.getArchivePoints(ArchivePoint.ArchiveState.ACTIVE);
            if (!aps.isEmpty()) {
                for (ArchivePoint ap : aps) {
                    com.dalralin.backup.server.web.recoverypoints.Controller.SelectableArchivePointInfo sapi =
                        new com.dalralin.backup.server.web.recoverypoints.Controller.SelectableArchivePointInfo(pointer.getId(), ap);
                    archivePointsModel.add(sapi);
                }
                sortArchivePointsList();
            }
        } catch (MetaDataException ex) {
            Clients.clearBusy();
            showErrorBox(
                ex, "Errors.UI.could-not-load-archive-points-from-disk-safe",
                new Object[] { pointer.getDescription() }
            );
        } finally {
            if (dsmd != null) {
                DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
            }
        }

        // Set outside the try, so a failed load also marks the list as loaded.
        archivePointsLoaded = true;

        binder.bindBean("archivePointsModel", archivePointsModel);
        binder.loadAll();
        Clients.clearBusy();
    }

    /**
     * Creates the agent detail window from its zul page, loads the Agent entity again by the
     * entry's agent id, and opens the window highlighted above this one.
     */
    public void onClick$viewAgentButton(Event evt) {
        com.dalralin.backup.server.web.agent.DetailWindow detailWindow =
            (com.dalralin.backup.server.web.agent.DetailWindow) Executions.createComponents("/Agent/detail.zul", null, null);
        detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
        Agent agent = (Agent) EntityManagerFacade.find(Agent.class, cacheEntry.getAgent().getId());
        detailWindow.setAgent(new com.dalralin.backup.server.web.agent.Controller.SelectableAgent(agent));
        doHighlighted(detailWindow);
    }

    /**
     * Works like the agent view: it looks up the volume POJO by the id of the disk safe data's
     * volume and opens its detail window.
     */
    public void onClick$viewVolumeButton(Event evt) {
        com.dalralin.backup.server.web.volume.DetailWindow detailWindow =
            (com.dalralin.backup.server.web.volume.DetailWindow) Executions.createComponents("/Volume/detail.zul", null, null);
        detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
        Volume volume = (Volume) EntityManagerFacade.findPOJO(
            Volume.class, cacheEntry.getDiskSafeData().getVolume().getId()
        );
        detailWindow.setVolume(new com.dalralin.backup.server.web.volume.Controller.SelectableVolume(volume));
        doHighlighted(detailWindow);
    }

    /**
     * Builds the primary message from the exception's key, adding parameters only when the
     * exception has variable arguments, and lists the exception's localized strings in a closable,
     * maximizable error window.
     */
    public void onClick$viewLoadExceptionButton(Event evt) {
        if (!cacheEntry.hasLoadException()) return; // Short-circuit

        String msg = null;
        LocalizedException ex = cacheEntry.getLoadException();
        if (ex.getVarArgs().length == 0) {
            msg = ELFunctions.getMessage(ex.getMsgKey());
        } else {
            msg = ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs());
        }
        
        ErrorMessageWindow window = (ErrorMessageWindow) Executions.createComponents(
            "/error-msg.zul", null, null);
        window.setPrimaryCause(msg);
        window.setErrorMessages(new ListModelList(BaseController.getLocalizedExceptionStrings(ex)));
        window.setClosable(true);
        window.setMaximizable(true);
        window.doHighlighted();
    }

    /**
     * Takes the device bound to the clicked row. The title uses the primary mount point when file
     * system properties exist, otherwise the last device path.
     */
    public void onClick$viewDeviceButton(Event event) {
        Device device = (Device) WebUtil.getRowBindingData(event);

        DeviceDetailsWindow detailWindow =
            (DeviceDetailsWindow) Executions.createComponents("/DiskSafe/device-details.zul", null, null);
        detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
        detailWindow.setDevice(device);
        detailWindow.setTitle(
            ELFunctions.getLabelWithParams(
                "Labels.UI.device-details-for",
                device.getLastFileSystemProperties() != null ?
                    device.getLastFileSystemProperties().getPrimaryMountPoint() : device.getLastDevicePath()
            )
        );
        doHighlighted(detailWindow);
    }

    // Event handlers

    private void onDiskSafeUpdate(Event event) {
        // Ignores events for agents the user lacks DISK_SAFE permission on, and events for any
        // disk safe other than the one shown.
        Controller.SelectableDiskSafeCacheEntry selected = (Controller.SelectableDiskSafeCacheEntry) event.getData();
        if (!SessionUtil.userHasAgentPermission(selected.getAgent(), GrantedAgentPermission.DISK_SAFE)) return; // Short-circuit
        if (selected.equals(cacheEntry)) {
            setDiskSafeCacheEntry(selected);
        }
    }

    /**
     * Refreshes from the first permitted entry that equals the one shown and stops looking after
     * it.
     */
    private void onDiskSafesUpdate(Event event) {
        List<Controller.SelectableDiskSafeCacheEntry> entries =
            (List<Controller.SelectableDiskSafeCacheEntry>) event.getData();
        for (Controller.SelectableDiskSafeCacheEntry selected : entries) {
            if (!SessionUtil.userHasAgentPermission(selected.getAgent(), GrantedAgentPermission.DISK_SAFE)) continue;
            if (selected.equals(cacheEntry)) {
                setDiskSafeCacheEntry(selected);
                break; // We found it, stop looping
            }
        }
    }

    /**
     * Does not close the window. It removes all children and the caption and shows a removal
     * message in their place.
     */
    private void onDiskSafeDelete(Event event) {
        Controller.SelectableDiskSafeCacheEntry selected = (Controller.SelectableDiskSafeCacheEntry) event.getData();
        if (!SessionUtil.userHasAgentPermission(selected.getAgent(), GrantedAgentPermission.DISK_SAFE)) return;
        if (!selected.equals(cacheEntry)) return;

        // Selected disk safe was deleted, dismember the window :(
        local.getChildren().clear();
        if (local.getCaption() != null) {
            local.getCaption().detach();
        }

        ImageLabel deletedLabel = new ImageLabel();
        deletedLabel.setLabel(
            ELFunctions.getMessage("Messages.UI.the-disk-safe-you-were-viewing-has-been-removed"));
        deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
        deletedLabel.setSclass("r1-info-label");

        local.appendChild(deletedLabel);
    }

    /**
     * Returns true only when the archive point's disk safe pointer id equals the shown entry's id
     * and a lookup by the point's UUID succeeds. The lookup's result is not used: success alone
     * counts as found, and any MetaDataException, including one from opening the disk safe, counts
     * as not found.
     */
    private boolean archivePointExistsInDiskSafe(com.dalralin.backup.server.web.recoverypoints.Controller.SelectableArchivePointInfo sapi) {
        if ((sapi.getDiskSafePointerID() != null) &&
            (sapi.getDiskSafePointerID().equals(cacheEntry.getId()))) { // Check disk safe first
            DiskSafePointer pointer = (DiskSafePointer) EntityManagerFacade.findPOJO(
                DiskSafePointer.class, cacheEntry.getId()
            );
            if (pointer == null) return false; // Short circuit

            DiskSafeMetaData dsmd = null;
            try {
                dsmd = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
                dsmd.getArchivePoint(sapi.getArchivePoint().getUUID());
                return true;
            } catch (MetaDataException ex) {
                // Didn't find it
                return false;
            } finally {
                if (dsmd != null) {
                    DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), dsmd);
                }
            }
        }
        return false;
    }

    /**
     * Adds the point only when it belongs to the shown disk safe and the model does not already
     * hold an equal entry, then sorts the list again.
     */
    private void onArchivePointCreated(Event event) {
        com.dalralin.backup.server.web.recoverypoints.Controller.SelectableArchivePointInfo sapi =
            new com.dalralin.backup.server.web.recoverypoints.Controller.SelectableArchivePointInfo((ArchivePointInfo) event.getData());
        if (archivePointExistsInDiskSafe(sapi)) {
            if (!archivePointsModel.contains(sapi)) {
                archivePointsModel.add(sapi);
                sortArchivePointsList();
            }
        }
    }

    /**
     * Ignores points that are not already in the model. A deleted point is removed; any other
     * point replaces the equal entry at its index, and the list is sorted again.
     */
    private void onArchivePointUpdated(Event event) {
        com.dalralin.backup.server.web.recoverypoints.Controller.SelectableArchivePointInfo sapi =
            new com.dalralin.backup.server.web.recoverypoints.Controller.SelectableArchivePointInfo((ArchivePointInfo) event.getData());
        if (archivePointExistsInDiskSafe(sapi)) {
            if (archivePointsModel.contains(sapi)) {
                if (sapi.getArchivePoint().isDeleted()) {
                    archivePointsModel.remove(sapi);
                } else {
                    archivePointsModel.set(archivePointsModel.indexOf(sapi), sapi);
                }
                sortArchivePointsList();
            }
        }
    }

    // Helper methods

    private void sortRecoveryPointsList() {
        // Applies the sort the user chose on the listbox. With no sorted header, or no comparator
        // for the direction, the items stay in the order they were added. Any direction other than
        // "ascending" is treated as descending.
        Listheader hdr = recoveryPointsListbox.getSortedHeader();
        if (hdr == null) return; // Short-circuit

        boolean asc = hdr.getSortDirection().equals("ascending");
        Comparator comp = asc ? hdr.getSortAscending() : hdr.getSortDescending();
        if (comp != null) {
            recoveryPointsModel.sort(comp, asc);
        }
    }

    /**
     * Does the same for the archive points listbox.
     */
    private void sortArchivePointsList() {
        Listheader hdr = archivePointsListbox.getSortedHeader();
        if (hdr == null) return; // Short-circuit

        boolean asc = hdr.getSortDirection().equals("ascending");
        Comparator comp = asc ? hdr.getSortAscending() : hdr.getSortDescending();
        if (comp != null) {
            archivePointsModel.sort(comp, asc);
        }
    }
}
