/*
 * Shows a modal detail view of one disk safe, filling bound labels from a cached selectable entry
 * and putting "offline" text in them when the safe is not open, not loaded, or had a load error.
 * afterCompose wires the child components, builds the data binder and subscribes to the
 * application-wide disk safe event queue, and detach unsubscribes. setDiskSafe uses the binder and
 * wired fields, so it must run after afterCompose; update events call it again for a matching
 * entry, and a delete event replaces the window content with a notice. Button handlers open nested
 * detail windows for the agent, volume, CDP, load error and devices.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.backup.server.message.ControlMessagingException;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.message.RemoteException;
import com.dalralin.backup.server.message.RemoteUnrecognizedException;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.dao.hibernate.entity.DiskSafe;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.CDPProductFeatures;
import com.dalralin.control.facade.VolumeFacade;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.BaseDetailWindow;
import com.dalralin.control.web.component.ErrorMessageWindow;
import com.dalralin.control.web.component.zul.ImageLabel;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;

public class DetailWindow extends BaseDetailWindow {
    static final long serialVersionUID = 1L;
    /**
     * Modal height and width handed to the base window through getModalHeight and getModalWidth.
     */
    final static Integer MODAL_HEIGHT = 600;
    final static Integer MODAL_WIDTH = 650;
    /**
     * The entry being shown; event handlers compare incoming entries with it by equals to decide
     * whether an update or delete applies to this window.
     */
    private Controller.SelectableDiskSafe cacheEntry;
    private Label size;
    private Label totalPageBytes;
    private Label totalEmptyPageBytes;
    private Label totalBlockBytes;
    private Label deviceCount;
    private Label recoveryPointCount;
    private Label compressionType;
    private Label compressionLevel;
    /**
     * Row for the compression level, made visible only for an open, loaded ZLIB safe with no load
     * exception.
     */
    private Row compLevelRow;
    protected Row replicationPathRow;
    protected Row replicationCommandRow;
    /**
     * Alias of this, set in afterCompose and used by the delete handler to rebuild the window
     * content.
     */
    private DetailWindow local;
    /**
     * Last device window opened from here; it is detached before each new device lookup so this
     * window keeps at most one open.
     */
    private DeviceDetailsWindow deviceDetailsWindow;
    /**
     * Transient, so it is not serialized with the window; detach sets it to null.
     */
    private transient EventListener diskSafeListener;
    
    public static final String DEVICE_DETAIL_URL = "/DiskSafe/device-details.zul";
    protected AnnotateDataBinder binder;
    protected CDPProductFeatures features;

    @Override
    public void afterCompose() {
        // Wires child components by id into the Label and Row fields and forwards events;
        // setDiskSafe and the onClick$ handlers depend on both.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
        local = this;
        // The binder must exist before setDiskSafe binds its beans.
        binder = new AnnotateDataBinder(this);
        binder.loadAll();
        diskSafeListener = new EventListener() {
            @Override
            public void onEvent(Event event) throws Exception {

                String eventName = event.getName();

                if (eventName.equals("onDiskSafeUpdated")) {
                    onDiskSafeUpdate(event);
                }
                else if (eventName.equals("onDiskSafesUpdated")) {
                    onDiskSafesUpdate(event);
                }
                else if (eventName.equals("onDiskSafeDeleted")) {
                    onDiskSafeDelete(event);
                }
            }
        };
        // Application scope means the windows of every desktop receive each event; the true
        // argument creates the queue if it does not exist yet.
        EventQueues.lookup("diskSafeEventQueue", "application", true).subscribe(diskSafeListener);
    }

    @Override
    public void detach() {
        // The null check makes a second detach skip the unsubscribe.
        if (diskSafeListener != null) {
            EventQueues.lookup("diskSafeEventQueue", "application", true).unsubscribe(diskSafeListener);
            diskSafeListener = null;
        }
        super.detach();
    }

    public Controller.SelectableDiskSafe getDiskSafe() {
        return this.cacheEntry;
    }

    public void setDiskSafe(Controller.SelectableDiskSafe cacheEntry) {

        this.cacheEntry = cacheEntry;
        // Features are looked up by the CDP id and bound together with the entry, so the page can
        // use both "features" and "data".
        features = CDPCache.getCDPProductFeatures(cacheEntry.getCdp().getId());
        binder.bindBean("features", features);
        binder.bindBean("data", this.cacheEntry);
        binder.loadAll();
        if (cacheEntry != null) {
            // Only a safe that is open, loaded and free of load exception has real statistics; for
            // example, one that is open but not yet loaded takes the offline branch.
            if (cacheEntry.getOpen() && cacheEntry.getLoaded() && !cacheEntry.hasLoadException()) {
                // A compression level applies only to ZLIB; any other type hides its row.
                if (cacheEntry.getCompressionType() == DiskSafe.CompressionType.ZLIB) {
                    compressionLevel.setValue(CompressionLevelConverter.getString(cacheEntry.getCompressionLevel(), SessionUtil.getSelectedLocale()));
                    compLevelRow.setVisible(true);
                }
                else {
                    compLevelRow.setVisible(false);
                }
            }
            else {
                // These run after loadAll, so the offline text replaces whatever the binding just
                // wrote into each statistic label.
                size.setValue(ELFunctions.getLabel("Labels.UI.offline"));
                deviceCount.setValue(ELFunctions.getLabel("Labels.UI.offline"));
                recoveryPointCount.setValue(ELFunctions.getLabel("Labels.UI.offline"));
                compressionType.setValue(ELFunctions.getLabel("Labels.UI.offline"));
                compressionLevel.setValue(ELFunctions.getLabel("Labels.UI.offline"));
                totalPageBytes.setValue(ELFunctions.getLabel("Labels.UI.offline"));
                totalEmptyPageBytes.setValue(ELFunctions.getLabel("Labels.UI.offline"));
                totalBlockBytes.setValue(ELFunctions.getLabel("Labels.UI.offline"));
                compLevelRow.setVisible(false);
            }
        }
        // The replication rows are made visible for a safe with no volume when the session user is
        // a super user.
        if (cacheEntry.getVolume() == null && SessionUtil.isSuperUser()) {
            this.replicationPathRow.setVisible(true);
            this.replicationCommandRow.setVisible(true);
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

    public void onClick$viewAgentButton(Event evt) {
        // Reloads the agent by id through the facade instead of using the cached copy, then shows
        // it as a highlighted child window.
        com.dalralin.control.web.agent.DetailWindow detailWindow = (com.dalralin.control.web.agent.DetailWindow) Executions.createComponents("/Agent/detail.zul", null, null);
        Agent agent = AgentFacade.getAgentById(this.cacheEntry.getAgent().getId());

        detailWindow.setAgent(new com.dalralin.control.web.agent.Controller.SelectableAgent(agent));
        this.doHighlighted(detailWindow);
    }

    public void onClick$viewVolumeButton(Event evt) {
        // Same pattern as the agent view, for the entry's volume.
        com.dalralin.control.web.volume.DetailWindow detailWindow = (com.dalralin.control.web.volume.DetailWindow) Executions.createComponents("/Volume/detail.zul", null, null);
        Volume volume = VolumeFacade.getVolumeById(this.cacheEntry.getVolume().getId());

        detailWindow.setVolume(new com.dalralin.control.web.volume.Controller.SelectableVolume(volume));
        this.doHighlighted(detailWindow);
    }

    public void onClick$cdpServerAnchor(Event event) {
        // Without a CDP there is no dashboard to open.
        if (this.cacheEntry.getCdp() == null) {
            return;
        }

        // A null URL means the login to the CDP failed; the string powersubusernotsupported marks
        // disabled power users; any other value is opened in a new browser tab.
        String url = WebUtil.getDashboardURL(this.cacheEntry.getCdp());
        if (url == null) {
            showErrorBox("Messages.UI.could-not-log-into-cdp", this.cacheEntry.getCdp().getName());
            return;
        }
        if (url.equals("powersubusernotsupported")) {
            showErrorBox("Messages.UI.power-users-are-disabled-in-the-current-product-configuration", this.cacheEntry.getCdp().getName());
        }

        else {
            Executions.getCurrent().sendRedirect(url, "_blank");

        }
    }

    public void onClick$viewCDPButton(Event evt) {

        com.dalralin.control.web.cdp.DetailWindow detailWindow = (com.dalralin.control.web.cdp.DetailWindow) Executions.createComponents("/CDP/detail.zul", null, null);
        CDP cdp = CDPFacade.getCDPById(this.cacheEntry.getCdp().getId());

        detailWindow.setCDP(new com.dalralin.control.web.cdp.Controller.SelectableCDP(cdp));
        this.doHighlighted(detailWindow);
    }

    public void onClick$viewLoadExceptionButton(Event evt) {
        // Without a load exception there is nothing to show.
        if (!this.cacheEntry.hasLoadException()) {
            return;
        }

        String msg = null;

        LocalizedException ex = this.cacheEntry.getLoadException();
        // A key with no arguments uses the plain lookup; otherwise the arguments are passed as an
        // Object[] to be filled into the message.
        if (ex.getVarArgs().length == 0) {
            msg = ELFunctions.getMessage(ex.getMsgKey());
        }
        else {
            msg = ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs());
        }
        // The primary cause is the localized message; the detail list holds the strings
        // BaseController derives from the exception.
        ErrorMessageWindow window =  (ErrorMessageWindow) Executions.createComponents("/error-msg.zul", null, null);
        window.setPrimaryCause(msg);
        window.setErrorMessages(new ListModelList(BaseController.getLocalizedExceptionStrings(ex)));
        window.setClosable(true);
        window.setMaximizable(true);
        window.doHighlighted();
    }

    public void onClick$viewDeviceButton(Event event) {
        // The device is the one bound to the row holding the clicked button.
        Device device = (Device) WebUtil.getRowBindingData(event);

        if (this.deviceDetailsWindow != null) {
            this.deviceDetailsWindow.detach();
            this.deviceDetailsWindow = null;
        }
        // The busy overlay stays until a catch clause clears it or onShowDeviceDetail runs.
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-device-details-from-cdp"));

        Device detailDevice = null;
        try {
            // Asks the CDP server for the current device by its unique id; each failure type
            // clears the busy state and shows its own message, leaving detailDevice null so no
            // window opens.
            detailDevice = ControlMessagingFacade.requestDiskSafeDeviceFromCDP(this.cacheEntry.diskSafe.getCdp(), this.cacheEntry.diskSafe, device.getUniqueId());
        }
        catch (RemoteUnrecognizedException ue) {
            Clients.clearBusy();
            showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
        }
        catch (RemoteException ex) {
            Clients.clearBusy();
            showErrorBox(ex, "Messages.UI.not-supported-in-cdp-version");
        }
        catch (ControlMessagingException ce) {
            Clients.clearBusy();
            showErrorBox(ce, "Messages.UI.could-not-retrieve-device-from-cdp");
        }

        if (detailDevice != null) {

            // Echo event in Zk Async model
            Events.echoEvent("onShowDeviceDetail", this, detailDevice);
        }
    }

    /**
     * Runs on the echoed event with the fetched device as its data, then clears the busy overlay
     * and builds the device window.
     */
    public void onShowDeviceDetail(Event event) {
        Device device = (Device) event.getData();

        Clients.clearBusy();

        this.deviceDetailsWindow = (DeviceDetailsWindow) Executions.createComponents(DEVICE_DETAIL_URL, null, null);
        this.deviceDetailsWindow.setDevice(device);
        // The title uses the primary mount point when file system properties exist, otherwise the
        // last device path.
        this.deviceDetailsWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.device-details-for", device.getLastFileSystemProperties() != null ? device.getLastFileSystemProperties().getPrimaryMountPoint() : device.getLastDevicePath()));
        doHighlighted(this.deviceDetailsWindow);
    }

    /**
     * Ignores entries whose agent the user lacks disk safe permission on; otherwise refreshes only
     * when the event carries the entry shown here.
     */
    private void onDiskSafeUpdate(Event event) {

        Controller.SelectableDiskSafe selected = (Controller.SelectableDiskSafe) event.getData();
        if (!SessionUtil.userHasAgentPermission(selected.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
        	return;
        }
        if (selected.equals(this.cacheEntry)) {
            this.setDiskSafe(selected);
        }

    }

    private void onDiskSafesUpdate(Event event) {

        @SuppressWarnings("unchecked")
        List<Controller.SelectableDiskSafe> entries = (List<Controller.SelectableDiskSafe>) event.getData();

        // Entries without permission are skipped even if they match; the loop stops at the first
        // permitted entry equal to the shown one.
        for (Controller.SelectableDiskSafe selected : entries) {
            if (!SessionUtil.userHasAgentPermission(selected.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
            	continue;
            }
            if (selected.equals(this.cacheEntry)) {
                this.setDiskSafe(selected);
                break;
            }
        }
    }

    private void onDiskSafeDelete(Event event) {
        Controller.SelectableDiskSafe selected = (Controller.SelectableDiskSafe) event.getData();
        if (!SessionUtil.userHasAgentPermission(selected.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
        	return;
        }
        if (!selected.equals(this.cacheEntry)) {
            return;
        }
        // Removes all children and the caption, leaving only a notice that the safe was detached;
        // the window itself stays open.
        local.getChildren().clear();
        if (local.getCaption() != null) {
            local.getCaption().detach();
        }
        ImageLabel deletedLabel = new ImageLabel();
        deletedLabel.setLabel(ELFunctions.getMessage("Messages.UI.the-disk-safe-you-were-viewing-has-been-detached"));
        deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
        deletedLabel.setSclass("r1-info-label");
        local.appendChild(deletedLabel);
    }
}
