/*
 * Shows the selected disk safe's devices in two lists, one for devices recorded in the disk safe
 * and one for devices the agent reports live, and lets the user add, enable, disable or remove
 * devices. setSelectedObject fills the stored list and then starts an agent query. Its callback
 * onObtainedDevicesFromAgent fills the live list and flags each live device that is stored and not
 * removed. Enable and disable write to the disk-safe metadata straight away, opening it through
 * DiskSafeManager and returning it afterwards; add and remove change only the in-memory stored
 * list. Disable and remove go through a child dialog, kept in a field until the confirming event
 * arrives.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.agent.AgentQueryWindow;
import com.dalralin.backup.server.web.component.GenericSelectedObjectWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Center;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;

/**
 * The selected disk-safe cache entry is held in the inherited field object, which the event
 * handlers read.
 */
public class DevicesWindow extends GenericSelectedObjectWindow<Controller.SelectableDiskSafeCacheEntry> {

    static final long serialVersionUID = 1l;
    private static final String DISABLE_DEVICE_URL = "/DiskSafe/disable-device.zul";
    private static final String REMOVE_DEVICE_URL = "/DiskSafe/remove-device.zul";
    public static final String DEVICE_DETAIL_URL = "/DiskSafe/device-details.zul";
    protected Listbox storedDevicesListbox;
    protected Listbox liveDevicesListbox;
    /**
     * Holds Device rows: SelectableDevice wrappers from setSelectedObject and plain Device
     * instances appended by onClick$addDevice.
     */
    protected ListModelList storedDevicesModel = new BindingListModelList(new ArrayList(), false);
    /**
     * Holds LiveDevice rows and is replaced as a whole by onObtainedDevicesFromAgent.
     */
    protected ListModelList liveDevicesModel = new BindingListModelList(new ArrayList(), false);
    protected Center deviceDetailsPanel;
    /**
     * Set by onClick$disableDevice and read and cleared by onDisableDevice; null means no disable
     * is pending.
     */
    private DisableDeviceWindow disableDeviceWindow = null;
    private RemoveDeviceWindow removeDeviceWindow = null;

    public DevicesWindow() {
    }

    @Override
    public void setSelectedObject(Controller.SelectableDiskSafeCacheEntry diskSafeCacheEntry) {
        super.setSelectedObject(diskSafeCacheEntry);
        // Both lists are emptied so rows from a previously selected entry don't remain. The live
        // list stays empty until the agent query returns devices.
        liveDevicesModel.clear();
        storedDevicesModel.clear();

        // The copy is sorted, so the cache entry's own collection keeps its order.
        List<Device> storedDevices = new ArrayList(diskSafeCacheEntry.getStoredDevices());
        Collections.sort(storedDevices, Controller.MOUNTPOINT_ASC_COMP);
        Iterator<Device> it = storedDevices.iterator();
        while (it.hasNext()) {
            Device d = it.next();
            // Only the partition-table types MBR and GPT are skipped here; UNKNOWN devices are
            // still listed, unlike in the live list.
            if (!Device.ContentType.MBR.equals(d.getContentType()) && !Device.ContentType.GPT.equals(d.getContentType())) {
                storedDevicesModel.add(new Controller.SelectableDevice(d, diskSafeCacheEntry));
            }
        }
        queryAgentForDevices();
    }

    public ListModel getStoredDevicesModel() {
        return storedDevicesModel;
    }

    public List<Device> getStoredDevices() {
        return storedDevicesModel.getInnerList();
    }

    public ListModel getLiveDevicesModel() {
        return liveDevicesModel;
    }

    public void clearLiveDevicesSelection() {
        liveDevicesListbox.clearSelection();
    }

    public void clearStoredDevicesSelection() {
        storedDevicesListbox.clearSelection();
    }

    /**
     * Only devices with file-system content are accepted. A stored entry with the same unique ID
     * that is not removed is rejected as a duplicate. A removed entry is reused and overwritten in
     * place, and otherwise a new Device is appended. Nothing is written to the disk safe here.
     */
    public void onClick$addDevice(Event event) {
        Controller.LiveDevice liveDevice = (Controller.LiveDevice) WebUtil.getRowBindingData(event);

        if (!liveDevice.isFileSystemContentType()) {
            showErrorBox("Errors.UI.device-not-eligible-for-replication", liveDevice.getContentType());
            return;
        }
        Device device = null;
        boolean removed = false;
        // Example: the stored list holds ID "a" in state REMOVED and live device "a" is added. The
        // loop finds it, removed becomes true, its fields are overwritten, its state becomes
        // ENABLED, and it is set back at its own index.
        for (Device d : (List<Device>) storedDevicesModel.getInnerList()) {
            if (d.getUniqueID().equals(liveDevice.getUniqueID())) {
                device = d;
                break;
            }
        }
        if ((device != null) && !device.isRemoved()) {
            showErrorBox("Errors.UI.device-already-exists-in-disk-safe");
            return;
        } else if (device != null) {
            removed = true;
        }
        if (device == null) {
            device = new Device();
        }
        device.setContentType(liveDevice.getContentType());
        device.setDeviceType(liveDevice.getDeviceType());
        device.setState(Device.DeviceState.ENABLED);
        device.setLastDevicePath(liveDevice.getLastDevicePath());
        device.setLastDeviceSize(liveDevice.getLastDeviceSize());
        device.setLastDiskInfo(liveDevice.getLastDiskInfo());
        device.setLastFileSystemProperties(liveDevice.getLastFileSystemProperties());
        device.setUniqueID(liveDevice.getUniqueID());

        if (removed) {
            // Setting the entry at its own index makes the listbox redraw that row instead of
            // adding a second row for the same ID.
            storedDevicesModel.set(storedDevicesModel.indexOf(device), device);
        } else {
            storedDevicesModel.add(device);
        }

        // The live row is set back at its own index so it redraws with the new stored flag.
        liveDevice.setStoredInDiskSafe(true);
        liveDevicesModel.set(liveDevicesModel.indexOf(liveDevice), liveDevice);

    }

    /**
     * Showing the busy message and then echoing the event lets the client display the message
     * before onEnableDevice does the work.
     */
    public void onClick$enableDevice(Event event) {
        Device device = (Device) WebUtil.getRowBindingData(event);
        Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.enabling", device.getUniqueID()));
        Events.echoEvent("onEnableDevice", this, device);
    }

    public void onEnableDevice(Event event) {
        Device device = (Device) event.getData();
        // Busy is cleared first so every exit below, error paths included, removes it.
        Clients.clearBusy();
        Controller.SelectableDiskSafeCacheEntry sdsce = object;
        // The persistent pointer supplies the disk-safe file. If it is missing, an error is shown
        // and nothing changes.
        DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, sdsce.getId());
        if (pointer == null) {
            showErrorBox("Errors.UI.could-not-enable-device", device.getUniqueID());
            return;
        }
        File dsf = pointer.getDiskSafeFile();
        DiskSafeMetaData dsmd = null;
        // returnDiskSafe runs in finally only when openDiskSafe succeeded. On any failure the
        // error is shown and the row keeps its old state.
        try {
            dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);
            dsmd.enableDevice(device.getUniqueID());
        } catch (Throwable ex) {
            showErrorBox(ex, "Errors.UI.could-not-enable-device", device.getUniqueID());
            return;
        } finally {
            if (dsmd != null) {
                DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
            }
        }
        // The row's state changes only after the metadata write succeeded.
        device.setState(Device.DeviceState.ENABLED);
        storedDevicesModel.set(storedDevicesModel.indexOf(device), device);
    }

    public void onClick$disableDevice(Event event) {
        Device device = (Device) WebUtil.getRowBindingData(event);
        // DisableDeviceWindow posts onDisableDevice back to the window given by setDevicesWindow,
        // so all of these setters must run before it is shown.
        disableDeviceWindow = (DisableDeviceWindow) Executions.createComponents(DISABLE_DEVICE_URL, this, null);
        disableDeviceWindow.setSelectedObject(object);
        disableDeviceWindow.setDevice(device);
        disableDeviceWindow.setDevicesWindow(this);
        disableDeviceWindow.setMaximizable(true);
        disableDeviceWindow.doHighlighted();
    }

    /**
     * The busy message was set by the dialog's disable button. The dialog is detached before the
     * metadata work, so on a failure it is already closed.
     */
    public void onDisableDevice(Event event) {
        Clients.clearBusy();
        if (this.disableDeviceWindow == null) {
            throw new IllegalStateException("Disable device window object is not available");
        }
        // The device is read from the pending dialog, not from the event data.
        Device device = this.disableDeviceWindow.getDevice();
        this.disableDeviceWindow.detach();
        this.disableDeviceWindow = null;

        Controller.SelectableDiskSafeCacheEntry sdsce = object;
        DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, sdsce.getId());
        if (pointer == null) {
            showErrorBox("Errors.UI.could-not-disable-device", device.getUniqueID());
            return;
        }
        File dsf = pointer.getDiskSafeFile();
        DiskSafeMetaData dsmd = null;
        try {
            dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);
            dsmd.disableDevice(device.getUniqueID());
        } catch (Throwable ex) {
            showErrorBox(ex, "Errors.UI.could-not-disable-device", device.getUniqueID());
            return;
        } finally {
            if (dsmd != null) {
                DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
            }
        }
        device.setState(Device.DeviceState.DISABLED);
        storedDevicesModel.set(storedDevicesModel.indexOf(device), device);
    }

    public void onClick$removeDevice(Event event) {
        Device device = (Device) WebUtil.getRowBindingData(event);

        // onRemoveDevice throws unless this field is set; it reads the device from the event data.
        removeDeviceWindow = (RemoveDeviceWindow) Executions.createComponents(REMOVE_DEVICE_URL, this, null);
        removeDeviceWindow.setSelectedObject(object);
        removeDeviceWindow.setDevice(device);
        removeDeviceWindow.setDevicesWindow(this);
        removeDeviceWindow.setMaximizable(true);
        removeDeviceWindow.doHighlighted();

    }

    /**
     * Checks whether the device is in the disk safe's saved data rather than in the model. A
     * device added only in this session is dropped from the list, and a saved one is kept as
     * REMOVED so onClick$addDevice can reuse it later.
     */
    public void onRemoveDevice(Event event) {
        if (this.removeDeviceWindow == null) {
            throw new IllegalStateException("Remove device window object is not available");
        }
        Device device = (Device) event.getData();
        boolean foundInStoredDevices = false;
        Iterator<Device> it = object.getDiskSafeData().getStoredDevices().iterator();
        while (it.hasNext()) {
            Device d = it.next();
            if (d.getUniqueID().equals(device.getUniqueID())) {
                foundInStoredDevices = true;
                break;
            }
        }

        // Clears the stored flag on the matching live row, if the agent reported one, so the
        // device can be added again.
        it = liveDevicesModel.getInnerList().iterator();
        while (it.hasNext()) {
            Device d = it.next();
            if (d.getUniqueID().equals(device.getUniqueID())) {
                Controller.LiveDevice ld = (Controller.LiveDevice) liveDevicesModel.get(liveDevicesModel.indexOf(d));
                ld.setStoredInDiskSafe(false);
                break;
            }
        }

        if (!foundInStoredDevices) {
            storedDevicesModel.remove(device);
        } else {
            device.setState(Device.DeviceState.REMOVED);
            storedDevicesModel.set(storedDevicesModel.indexOf(device), device);
        }

        // The dialog is closed and the field reset after the lists are updated; another
        // onRemoveDevice without a new dialog then throws.
        removeDeviceWindow.detach();
        removeDeviceWindow = null;
    }

    /**
     * Each list clears the other's selection so at most one row across both is selected.
     */
    public void onSelect$storedDevicesListbox(Event event) {
        liveDevicesListbox.clearSelection();
        onDeviceSelected(event);

    }

    public void onSelect$liveDevicesListbox(Event event) {
        storedDevicesListbox.clearSelection();
        onDeviceSelected(event);
    }

    public void onDeviceSelected(Event event) {
        Device device = (Device) WebUtil.getRowBindingData(event);
        // Any previous details window is removed before a new one is created for the selected row.
        deviceDetailsPanel.getChildren().clear();
        DeviceDetailsWindow detailWindow = (DeviceDetailsWindow) Executions.createComponents(DEVICE_DETAIL_URL, deviceDetailsPanel, null);
        detailWindow.setDevice(device);
    }

    protected void queryAgentForDevices() {
        // The agent is reloaded by ID; if it no longer exists, no query runs and the live list
        // stays as it was.
        Agent agent = EntityManagerFacade.findPOJO(Agent.class, object.getAgent().getId());
        if(agent==null){
            return;
        }
        
        AgentQueryWindow window = (AgentQueryWindow) Executions.createComponents("/Agent/agent_query.zul", this, null);
        // The query dialog runs DevicesAgentQueryThread and delivers its result to
        // onObtainedDevicesFromAgent.
        window.setCallback(this, "onObtainedDevicesFromAgent");
        window.setQueryThread(new DevicesAgentQueryThread(agent, window.getDesktop(), window));
        window.doHighlighted();
    }

    public void onClick$getDevicesButton(Event event) {
        queryAgentForDevices();
    }

    public void onObtainedDevicesFromAgent(Event event) {
        List<Device> deviceList = (List<Device>) event.getData();
        // A null or empty result leaves the current live list unchanged.
        if ((deviceList == null) || deviceList.isEmpty()) {
            return;
        }
        Agent agent = EntityManagerFacade.findPOJO(Agent.class, object.getAgent().getId());
        if(agent==null){
            return;
        }
        
        List<Controller.LiveDevice> liveDevices = new ArrayList();
        List<Device> storedDevices = storedDevicesModel.getInnerList();

        Iterator<Device> it = deviceList.iterator();
        while (it.hasNext()) {
            Device device = it.next();

            // For agents other than Windows only mounted devices are listed; for Windows all are
            // listed.
            if (!(agent.getAgentOSType().equals(com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS)) && !device.getMounted()) {
                continue;
            }
            if (device.getContentType().equals(Device.ContentType.GPT) || device.getContentType().equals(Device.ContentType.MBR) || device.getContentType().equals(Device.ContentType.UNKNOWN)) {
                continue;
            }

            boolean storedInDiskSafe = false;
            Iterator<Device> it2 = storedDevices.iterator();
            while (it2.hasNext()) {
                Device sdev = it2.next();
                // Only stored entries that are not removed count, so a removed device appears as
                // addable. Example: stored "b" is REMOVED and live "b" arrives, so
                // storedInDiskSafe stays false.
                if ((sdev.getUniqueID().equals(device.getUniqueID())) && !sdev.isRemoved()) {
                    storedInDiskSafe = true;
                    break;
                }
            }

            liveDevices.add(new Controller.LiveDevice(device, storedInDiskSafe));
        }
        // Sorting by mount point before a single clear and addAll gives the live list the same
        // order as the stored list.
        Collections.sort(liveDevices, Controller.MOUNTPOINT_ASC_COMP);
        liveDevicesModel.clear();
        liveDevicesModel.addAll(liveDevices);
    }

    @Override
    public void onClick$cancelButton(Event event) {
        this.detach();
    }
}
