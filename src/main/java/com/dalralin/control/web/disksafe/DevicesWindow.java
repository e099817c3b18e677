/*
 * Shows the devices stored in the selected disk safe beside the devices its agent reports live,
 * and sends add, enable, disable and delete requests through ControlMessagingFacade.
 * setSelectedObject fills the stored model and then calls queryAgentForDevices, which flags each
 * live device that matches a non-removed stored device by unique id. Disable and delete first open
 * a confirmation window, and the result comes back here as an event. Each handler changes a model
 * row only after its request returns without exception.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.backup.server.message.ControlMessagingException;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.message.RemoteException;
import com.dalralin.backup.server.message.RemoteUnrecognizedException;
import com.dalralin.control.dao.hibernate.entity.OSType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.dao.pojo.Device.ContentType;
import com.dalralin.control.dao.pojo.Device.DeviceState;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericSelectedObjectWindow;
import com.dalralin.backup.server.web.converter.PrimaryMountPointConverter;
import com.dalralin.control.web.disksafe.Controller.SelectableDiskSafe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Center;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;

public class DevicesWindow extends GenericSelectedObjectWindow<SelectableDiskSafe>
{
	static final long	serialVersionUID	= 1L;

	/**
	 * Confirmation page created as a child of this window by onClick$disableDevice; the window it
	 * builds is cast to DisableDeviceWindow, which posts onDisableDevice back here.
	 */
	private static final String DISABLE_DEVICE_URL = "/DiskSafe/disable-device.zul";
	private static final String REMOVE_DEVICE_URL = "/DiskSafe/remove-device.zul";
	
	/**
	 * Page built inside deviceDetailsPanel by onDeviceSelected for the chosen row.
	 */
	public static final String	DEVICE_DETAIL_URL	= "/DiskSafe/device-details.zul";

	/**
	 * The listboxes and deviceDetailsPanel are filled by Components.wireVariables in afterCompose,
	 * which matches fields to components with the same id; they stay null until then.
	 */
	protected Listbox		storedDevicesListbox;
	protected Listbox		liveDevicesListbox;

	/**
	 * Created in afterCompose; setSelectedObject calls loadAll on it, so afterCompose has to run
	 * before a disk safe is selected.
	 */
	protected AnnotateDataBinder	binder;

	/**
	 * Holds the stored devices minus MBR and GPT entries, in ascending mount point order. Handlers
	 * replace a changed row with set so the bound listbox redraws it.
	 */
	protected ListModelList<Device>	storedDevicesModel	= new BindingListModelList<Device>(new ArrayList<Device>(), false);
	/**
	 * Holds the devices from the agent's last report, wrapped as LiveDevice; queryAgentForDevices
	 * rebuilds it in full.
	 */
	protected ListModelList<LiveDevice>	liveDevicesModel	= new BindingListModelList<LiveDevice>(new ArrayList<LiveDevice>(), false);

	protected Center		deviceDetailsPanel;

	/**
	 * Set while a disable confirmation is open; onDisableDevice throws IllegalStateException if it
	 * is null, reads the device from it, then detaches it and sets it back to null.
	 */
	private DisableDeviceWindow	disableDeviceWindow	= null;
	private RemoveDeviceWindow	removeDeviceWindow	= null;

	/**
	 * Row object for the live listbox: a copy of a reported device plus the storedInDiskSafe flag,
	 * which onClick$addDevice and onRemoveDevice flip after a successful request.
	 */
	public static class LiveDevice extends Device
	{
		static final long	serialVersionUID	= 1L;
		protected Boolean	storedInDiskSafe;

		/**
		 * Starts from the reported device's disk safe and unique id, then copies its type, state,
		 * path, size, disk info, file system properties, mount points and backup status fields.
		 */
		public LiveDevice(Device device, Boolean storedInDiskSafe)
		{
			super(device.getId().getDiskSafe(), device.getId().getUniqueId());
			this.setContentType(device.getContentType());
			this.deviceType = device.getDeviceType();
			this.deviceState = device.getDeviceState();
			this.lastDevicePath = device.getLastDevicePath();
			this.lastDeviceSize = device.getLastDeviceSize();
			this.lastDiskInfo = device.getLastDiskInfo();
			this.lastFileSystemProperties = device.getLastFileSystemProperties();
			
			this.storedInDiskSafe = storedInDiskSafe;
			
			this.setMountPoints(device.getMountPoints());
			this.setSeedCompleted(device.getSeedCompleted());
			this.setMostRecentBackupType(device.getMostRecentBackupType());
			this.setMostRecentRecoveryPointDate(device.getMostRecentRecoveryPointDate());
		}

		/**
		 * Unboxes the flag, so a null flag would throw NullPointerException here; the constructor
		 * call in queryAgentForDevices passes a primitive boolean, which never boxes to null.
		 */
		public boolean isStoredInDiskSafe()
		{
			return this.storedInDiskSafe;
		}

		public Boolean getStoredInDiskSafe()
		{
			return this.storedInDiskSafe;
		}

		public void setStoredInDiskSafe(Boolean storedInDiskSafe)
		{
			this.storedInDiskSafe = storedInDiskSafe;
		}

		/**
		 * Mixes the flag into Device's hash, matching equals, which also compares the flag.
		 */
		@Override
		public int hashCode()
		{
			return new HashCodeBuilder().appendSuper(super.hashCode()).append(storedInDiskSafe).hashCode();
		}

		@Override
		public boolean equals(Object obj)
		{
			if (obj == null)
			{
				return false;
			}
			if (obj == this)
			{
				return true;
			}
			// Exact class match: a LiveDevice never equals a plain Device here, even one with the
			// same unique id.
			if (obj.getClass() != this.getClass())
			{
				return false;
			}

			LiveDevice rhs = (LiveDevice) obj;

			return new EqualsBuilder().appendSuper(super.equals(rhs)).append(storedInDiskSafe, rhs.storedInDiskSafe).isEquals();

		}
	}

	/**
	 * Orders devices by the lower-cased friendly string that PrimaryMountPointConverter builds
	 * from each mount point list. For example, "D:" and "c:" compare as "d:" and "c:", so the c:
	 * device comes first. If either device, its properties, its list or its friendly string is
	 * null, the result is 1.
	 */
	public static final Comparator<Device> MOUNTPOINT_ASC_COMP = new Comparator<Device>()
	{
		public int compare(Device o1, Device o2)
		{
			if(o1 == null || o2 == null)
				return 1;
			else if((o1.getLastFileSystemProperties() == null) || o2.getLastFileSystemProperties() == null)
				return 1;
			else if((o1.getLastFileSystemProperties().getMountPointsList() == null) || o2.getLastFileSystemProperties().getMountPointsList() == null)
				return 1;
			else
			{
				List<String> l1 = o1.getLastFileSystemProperties().getMountPointsList();
				List<String> l2 = o2.getLastFileSystemProperties().getMountPointsList();
				if(PrimaryMountPointConverter.getFriendlyString(l1) == null || PrimaryMountPointConverter.getFriendlyString(l2) == null)
					return 1;
				else 
					return PrimaryMountPointConverter.getFriendlyString(l1).toLowerCase().compareTo(PrimaryMountPointConverter.getFriendlyString(l2).toLowerCase());
			}
		}
	};
	
	/**
	 * Same tests as MOUNTPOINT_ASC_COMP with the two friendly strings swapped, giving descending
	 * order; the null cases still return 1.
	 */
	public static final Comparator<Device> MOUNTPOINT_DSC_COMP = new Comparator<Device>()
	{
		public int compare(Device o1, Device o2)
		{
			if(o1 == null || o2 == null)
				return 1;
			else if((o1.getLastFileSystemProperties() == null) || o2.getLastFileSystemProperties() == null)
				return 1;
			else if((o1.getLastFileSystemProperties().getMountPointsList() == null) || o2.getLastFileSystemProperties().getMountPointsList() == null)
				return 1;
			else
			{
				List<String> l1 = o1.getLastFileSystemProperties().getMountPointsList();
				List<String> l2 = o2.getLastFileSystemProperties().getMountPointsList();
				if(PrimaryMountPointConverter.getFriendlyString(l1) == null || PrimaryMountPointConverter.getFriendlyString(l2) == null)
					return 1;
				else 
					return PrimaryMountPointConverter.getFriendlyString(l2).toLowerCase().compareTo(PrimaryMountPointConverter.getFriendlyString(l1).toLowerCase());
			}
		}
	};
	
	@Override
	public void afterCompose()
	{
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		binder = new AnnotateDataBinder(this);
	}

	/**
	 * Rebuilds both listboxes for a newly chosen disk safe. Stored devices come from the entry
	 * itself, and live ones come from a fresh request to the agent.
	 */
	@Override
	public void setSelectedObject(SelectableDiskSafe diskSafeCacheEntry)
	{
		super.setSelectedObject(diskSafeCacheEntry);

		liveDevicesModel.clear();
		storedDevicesModel.clear();
		
		// Copied so that sorting does not reorder the collection held by the selected entry.
		final List<Device> storedDevices = new ArrayList<Device>(diskSafeCacheEntry.getStoredDevices());
		Collections.sort(storedDevices, MOUNTPOINT_ASC_COMP);
		
		for(Device d : storedDevices)
		{
			//Removed disk info devices from the list
			if(!Device.ContentType.MBR.equals(d.getContentType()) && !Device.ContentType.GPT.equals(d.getContentType()))
			{
				this.storedDevicesModel.add(d);
			}
		}
		
		// Pushes the new models to the bound components. The agent query runs after this so its
		// stored-device checks see the freshly filled stored model.
		binder.loadAll();

		queryAgentForDevices();
	}

	public ListModel getStoredDevicesModel()
	{
		return this.storedDevicesModel;
	}

	public List<Device> getStoredDevices()
	{
		return this.storedDevicesModel.getInnerList();
	}

	public ListModel getLiveDevicesModel()
	{
		return this.liveDevicesModel;
	}

	public void clearLiveDevicesSelection()
	{
		this.liveDevicesListbox.clearSelection();
	}

	public void clearStoredDevicesSelection()
	{
		this.storedDevicesListbox.clearSelection();
	}

	/**
	 * Only file system content may be added. A stored device with the same unique id that is not
	 * removed is an error, a removed one is reused, and otherwise a new Device is created.
	 */
	public void onClick$addDevice(Event event)
	{
		LiveDevice liveDevice = (LiveDevice) WebUtil.getRowBindingData(event);

		if (!liveDevice.isFileSystemContentType())
		{
			showErrorBox("Errors.UI.device-not-eligible-for-replication", liveDevice.getContentType());
			return;
		}

		Device device = null;
		boolean removed = false;

		for (Device d : storedDevicesModel.getInnerList())
		{
			if (d.getUniqueId().equals(liveDevice.getUniqueId()))
			{
				device = d;
				break;
			}
		}

		// Example: if stored device X is marked removed and live device X is clicked, device
		// becomes X and removed is true, so X is refreshed and its row replaced rather than a
		// second row added.
		if (device != null && !device.isRemoved())
		{
			showErrorBox("Errors.UI.device-already-exists-in-disk-safe");
			return;
		}
		else if (device != null)
			removed = true;

		final SelectableDiskSafe aDS = object;

		if (device == null)
			device = new Device(aDS.getDiskSafe(), liveDevice.getUniqueId());

		// Every copied property, with the state forced to ENABLED, overwrites the reused or new
		// device before the request is sent.
		device.setContentType(liveDevice.getContentType());
		device.setDeviceType(liveDevice.getDeviceType());
		device.setDeviceState(DeviceState.ENABLED);
		device.setLastDevicePath(liveDevice.getLastDevicePath());
		device.setLastDeviceSize(liveDevice.getLastDeviceSize());
		device.setLastDiskInfo(liveDevice.getLastDiskInfo());
		device.setLastFileSystemProperties(liveDevice.getLastFileSystemProperties());

		device.setMountPoints(liveDevice.getMountPoints());
		device.setSeedCompleted(liveDevice.getSeedCompleted());
		device.setMostRecentBackupType(liveDevice.getMostRecentBackupType());
		device.setMostRecentRecoveryPointDate(liveDevice.getMostRecentRecoveryPointDate());

		try
		{
			ControlMessagingFacade.requestAddDiskSafeDeviceOnCDP(aDS.getCdp(), aDS.getDiskSafe(), device.getUniqueId());
			
			// A reused device is already in the model, so its row is replaced in place by index; a
			// new device is appended.
			if (removed)
				this.storedDevicesModel.set(this.storedDevicesModel.indexOf(device), device);
			else
				this.storedDevicesModel.add(device);

			// The flag changes before indexOf, which still finds this row because the model holds
			// this same instance and equals returns true on identity.
			liveDevice.setStoredInDiskSafe(true);
			this.liveDevicesModel.set(this.liveDevicesModel.indexOf(liveDevice), liveDevice);
		}
		catch (RemoteUnrecognizedException ue)
		{
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		}
		catch (RemoteException e)
		{
			Clients.clearBusy();
			showErrorBox(e, "Errors.UI.could-not-enable-device", new Object[] { device.getUniqueId() });
		}
		catch (ControlMessagingException ce)
		{
			Clients.clearBusy();
			showErrorBox(ce, "Errors.UI.could-not-enable-device", new Object[] { device.getUniqueId() });
		}
	}

	/**
	 * Shows the busy message first and echoes onEnableDevice, so the message reaches the browser
	 * before the enable request runs in a later round trip.
	 */
	public void onClick$enableDevice(Event event)
	{
		final Device device = (Device) WebUtil.getRowBindingData(event);
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.enabling", device.getUniqueId()));
		Events.echoEvent("onEnableDevice", this, device);
	}
	
	/**
	 * Reloads the disk safe by the selected entry's id to reach its CDP. If it no longer exists,
	 * an error is shown and nothing is sent.
	 */
	public void onEnableDevice(Event event)
	{
		final Device device = (Device) event.getData();
		
		// disable the busy box
		Clients.clearBusy();
		
		SelectableDiskSafe sdsce = this.object;
		DiskSafe pointer = DiskSafeFacade.getDiskSafeById(sdsce.getId());
		if (pointer == null)
		{
			showErrorBox("Errors.UI.could-not-enable-device", new Object[] { device.getUniqueId() });
			return;
		}
		
		try
		{
			ControlMessagingFacade.requestEnableDiskSafeDeviceOnCDP(pointer.getCdp(), pointer, device.getUniqueId());
			
			device.setDeviceState(DeviceState.ENABLED);
			this.storedDevicesModel.set(this.storedDevicesModel.indexOf(device), device);
		}
		catch (RemoteUnrecognizedException ue)
		{
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		}
		catch (RemoteException e)
		{
			Clients.clearBusy();
			showErrorBox(e, "Errors.UI.could-not-enable-device", new Object[] { device.getUniqueId() });
		}
		catch (ControlMessagingException ce)
		{
			Clients.clearBusy();
			showErrorBox(ce, "Errors.UI.could-not-enable-device", new Object[] { device.getUniqueId() });
		}
	}

	/**
	 * Opens the disable confirmation as a highlighted child window and hands it the selected
	 * entry, the clicked device and this window, so its button can post onDisableDevice back here.
	 */
	public void onClick$disableDevice(Event event)
	{
		final Device device = (Device) WebUtil.getRowBindingData(event);

		this.disableDeviceWindow = (DisableDeviceWindow) Executions.createComponents(DISABLE_DEVICE_URL, this, null);
		disableDeviceWindow.setSelectedObject(this.object);
		disableDeviceWindow.setDevice(device);
		disableDeviceWindow.setDevicesWindow(this);
		disableDeviceWindow.setMaximizable(true);
		disableDeviceWindow.doHighlighted();
	}

	public void onDisableDevice(Event event)
	{
		// disable the busy box created by DisableDeviceWindow
		Clients.clearBusy();

		if (this.disableDeviceWindow == null)
			throw new IllegalStateException("Disable device window object is not available");

		// grab device before the window is detached
		final Device device = disableDeviceWindow.getDevice();

		// The window is detached and forgotten before the lookup and request, so it closes whether
		// or not either one fails.
		this.disableDeviceWindow.detach();
		this.disableDeviceWindow = null;
		
		SelectableDiskSafe sdsce = this.object;
		DiskSafe pointer = DiskSafeFacade.getDiskSafeById(sdsce.getId());
		if (pointer == null)
		{
			showErrorBox("Errors.UI.could-not-disable-device", new Object[] { device.getUniqueId() });
			return;
		}
		
		try
		{
			ControlMessagingFacade.requestDisableDiskSafeDeviceOnCDP(pointer.getCdp(), pointer, device.getUniqueId());

			device.setDeviceState(DeviceState.DISABLED);
			this.storedDevicesModel.set(this.storedDevicesModel.indexOf(device), device);
		}
		catch (RemoteUnrecognizedException ue)
		{
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		}
		catch (RemoteException e)
		{
			Clients.clearBusy();
			showErrorBox(e, "Errors.UI.could-not-disable-device", new Object[] { device.getUniqueId() });
		}
		catch (ControlMessagingException ce)
		{
			Clients.clearBusy();
			showErrorBox(ce, "Errors.UI.could-not-disable-device", new Object[] { device.getUniqueId() });
		}
	}

	public void onClick$removeDevice(Event event)
	{
		final Device device = (Device) WebUtil.getRowBindingData(event);

		this.removeDeviceWindow = (RemoveDeviceWindow) Executions.createComponents(REMOVE_DEVICE_URL, this, null);
		removeDeviceWindow.setSelectedObject(this.object);
		removeDeviceWindow.setDevice(device);
		removeDeviceWindow.setDevicesWindow(this);
		removeDeviceWindow.setMaximizable(true);
		removeDeviceWindow.doHighlighted();
	}
	
	/**
	 * Deletes the device passed as event data, puts its live row back to not stored, and drops it
	 * from the stored model. The confirmation window is detached on every path that returns
	 * normally.
	 */
	public void onRemoveDevice(Event event)
	{
		if (this.removeDeviceWindow == null)
			throw new IllegalStateException("Remove device window object is not available");
		
		final Device device = (Device) event.getData();
		
		SelectableDiskSafe sdsce = this.object;
		DiskSafe pointer = DiskSafeFacade.getDiskSafeById(sdsce.getId());
		if (pointer == null)
		{
			showErrorBox("Errors.UI.could-not-remove-device", new Object[] { device.getUniqueId() });
			this.removeDeviceWindow.detach();
			this.removeDeviceWindow = null;
			return;
		}
		
		try
		{
			ControlMessagingFacade.requestDeleteDiskSafeDeviceOnCDP(pointer.getCdp(), pointer, device.getUniqueId());
			
			LiveDevice liveDevice = null;
			boolean removed = false;

			// Finds the live row with the same unique id; if the agent did not report the device,
			// only the stored model changes.
			for (LiveDevice d : liveDevicesModel.getInnerList())
			{
				if (d.getUniqueId().equals(device.getUniqueId()))
				{
					liveDevice = d;
					break;
				}
			}
			
			if(liveDevice != null)
			{
				liveDevice.setStoredInDiskSafe(false);
				this.liveDevicesModel.set(this.liveDevicesModel.indexOf(liveDevice), liveDevice);
			}
			this.storedDevicesModel.remove(device);
		}
		catch (RemoteUnrecognizedException ue)
		{
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		}
		catch (RemoteException e)
		{
			Clients.clearBusy();
			showErrorBox(e, "Errors.UI.could-not-remove-device", new Object[] { device.getUniqueId() });
		}
		catch (ControlMessagingException ce)
		{
			Clients.clearBusy();
			showErrorBox(ce, "Errors.UI.could-not-remove-device", new Object[] { device.getUniqueId() });
		}
		
		this.removeDeviceWindow.detach();
		this.removeDeviceWindow = null;
	}

	/**
	 * Selecting in one listbox clears the other so only one device appears selected; both
	 * listboxes show details the same way.
	 */
	public void onSelect$storedDevicesListbox(Event event)
	{
		this.liveDevicesListbox.clearSelection();

		onDeviceSelected(event);
	}

	public void onSelect$liveDevicesListbox(Event event)
	{
		this.storedDevicesListbox.clearSelection();

		onDeviceSelected(event);
	}

	/**
	 * Empties the details panel before building the details page in it, so the panel holds one
	 * details window at a time.
	 */
	public void onDeviceSelected(Event event)
	{
		final Device device = (Device) WebUtil.getRowBindingData(event);

		this.deviceDetailsPanel.getChildren().clear();
		DeviceDetailsWindow detailWindow = (DeviceDetailsWindow) Executions.createComponents(DEVICE_DETAIL_URL, this.deviceDetailsPanel, null);
		detailWindow.setDevice(device);
	}

	public void onClick$getDevicesButton(Event event)
	{
		queryAgentForDevices();
	}

	/**
	 * Reloads the agent of the selected entry and returns silently if it no longer exists. Each
	 * kept device gets a true flag only when a stored, non-removed device has the same unique id.
	 * For example, a reported X whose stored row is removed gets false and can be added again.
	 */
	protected void queryAgentForDevices()
	{
		Agent agent = AgentFacade.getAgentById(this.object.getAgent().getId());
		if (agent == null)
			return;

		List<LiveDevice> liveDevices = new ArrayList<LiveDevice>();
		List<Device> storedDevices = this.storedDevicesModel.getInnerList();
		
		try
		{
			List<Device> deviceList = ControlMessagingFacade.requestLiveAgentDevicesFromCDP(agent.getCdp(), agent);

			for (Device device : deviceList)
			{
				// For agents whose OS type is not WINDOWS, unmounted devices are skipped; Windows
				// agents keep them.
				if ( !(agent.getAgentOSType().equals(OSType.WINDOWS)) )
				{
					if ( !(device.getMounted()) )
					{
						continue;
					}
				}
				
				// Partition table entries and devices of UNKNOWN content type never become live
				// rows.
				if(device.getContentType().equals(ContentType.GPT) || device.getContentType().equals(ContentType.MBR) || device.getContentType().equals(ContentType.UNKNOWN))
				{
					continue;
				}

				boolean storedInDiskSafe = false;

				for (Device stored : storedDevices)
				{
					if (stored.getUniqueId().equals(device.getUniqueId()) && !stored.isRemoved())
					{
						storedInDiskSafe = true;
						break;
					}
				}

				liveDevices.add(new LiveDevice(device, storedInDiskSafe));
			}

			Collections.sort(liveDevices, MOUNTPOINT_ASC_COMP);

			// The model is cleared only after the whole list is built, so a failed request leaves
			// the previous live rows shown.
			this.liveDevicesModel.clear();
			this.liveDevicesModel.addAll(liveDevices);
		}
		catch (RemoteUnrecognizedException ue)
		{
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		}
		catch (RemoteException e)
		{
			Clients.clearBusy();
			showErrorBox(e, "Errors.UI.could-not-get-agent-devices", new Object[] { agent.getDescription() });
		}
		catch (ControlMessagingException ce)
		{
			Clients.clearBusy();
			showErrorBox(ce, "Errors.UI.could-not-get-agent-devices", new Object[] { agent.getDescription() });
		}

	}

	/**
	 * Detaching removes this window together with its child windows.
	 */
	@Override
	public void onClick$cancelButton(Event event)
	{
		this.detach();
	}
}
