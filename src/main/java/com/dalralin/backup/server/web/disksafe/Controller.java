/*
 * Drives the disk safe pages of the web console: it answers the events raised by the create, open,
 * filter and device-management dialogs and by the selection of a disk safe in the list. Each
 * dialog runs as a chain of handlers. A setup handler stores the dialog in a field. A submit
 * handler shows a busy message and echoes the next step. Later steps read that same field and
 * detach and clear it at the end, so the steps must run in that order. After a successful change
 * the cache entry is reloaded and published on "diskSafeEventQueue" so other views refresh. The
 * nested wrappers adapt cache entries and devices for data binding, and the two comparators sort
 * devices by primary mount point.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.cache.CacheUpdateException;
import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.facade.DiskSafeData;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericSelectedObjectWindow;
import com.dalralin.backup.server.web.component.MultiLineMessageBox;
import com.dalralin.backup.server.web.component.ToolTipWindow;
import com.dalralin.backup.server.web.converter.PrimaryMountPointConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.Messagebox;

public class Controller extends BaseController {


	static final long serialVersionUID = 1L;
	/**
	 * Paths of the ZUL pages that Executions.createComponents loads for the dialogs and panels;
	 * DETAIL_URL and LIST_URL are public, the rest are visible only inside the package.
	 */
	public static final String DETAIL_URL = "/DiskSafe/detail.zul";
	static final String CREATE_URL = "/DiskSafe/create.zul";
	static final String CHOOSE_DEVICES_URL = "/DiskSafe/choose-devices.zul";	
	static final String EDIT_URL = "/DiskSafe/edit.zul";
	static final String OPEN_URL = "/DiskSafe/open.zul";
	static final String CLOSE_URL = "/DiskSafe/close.zul";
	static final String REMOVE_URL = "/DiskSafe/remove.zul";
	static final String VACUUM_URL = "/DiskSafe/vacuum.zul";
	static final String DELETE_URL = "/DiskSafe/delete.zul";
	static final String DEVICES_URL = "/DiskSafe/devices.zul";
	public static final String LIST_URL = "/DiskSafe/list.zul";	
	
	static final String BULK_EDIT_URL = "/DiskSafe/bulk-edit.zul";
	static final String OPEN_MANY_URL = "/DiskSafe/open-many.zul";
	static final String CLOSE_MANY_URL = "/DiskSafe/close-many.zul";
	static final String REMOVE_MANY_URL = "/DiskSafe/remove-many.zul";
	static final String VACUUM_MANY_URL = "/DiskSafe/vacuum-many.zul";
	
	
	private static final String BASIC_FILTER_URL = "/DiskSafe/basic-filter.zul";
	private static final String ADVANCED_FILTER_URL = "/DiskSafe/advanced-filter.zul";
	private static final String DISK_SAFE_BEST_PRACTICES_URL = "/DiskSafe/best-practices-tip.zul";
	
	/**
	 * Id of the Center component that onDiskSafeSelected empties and refills with a detail window;
	 * that handler throws IllegalArgumentException when no component with this id is on the
	 * desktop.
	 */
	private static final String DETAIL_PANEL_ID = "diskSafeDetailsPanel";
	
	/**
	 * Session-scope key under which both filter dialogs store the current DiskSafeListFilter;
	 * onClearFilter removes it, and every change is announced with onDiskSafeFilterChanged.
	 */
	protected static final String LIST_FILTER_PARAM_KEY = "diskSafeListFilter";	
	
	
	protected static final Logger logger = LoggerFactory.getLogger(Controller.class);

	
	/**
	 * Set by onCreateSetup and read by every later create step, each of which throws
	 * IllegalStateException while it is null; onDoCreate detaches and clears it on success and on
	 * failure alike.
	 */
	private CreateWindow createWindow = null;
	/**
	 * Set by onOpenSetup; cleared by onDoOpen, or by onDoOpenCheckVolume when the user declines
	 * the volume assignment.
	 */
	private OpenWindow openWindow = null;
	/**
	 * Set by onManageDevicesSetup and cleared only when onDoSaveDeviceChanges reaches its end; its
	 * early returns leave the dialog open so the user can adjust the selection.
	 */
	private DevicesWindow devicesWindow = null;
	
	/**
	 * Each filter dialog lives from its setup handler until its onDo handler has stored the filter
	 * and detached it.
	 */
	private BasicFilterWindow basicFilterWindow = null;
	private AdvancedFilterWindow advancedFilterWindow = null;
	
	/**
	 * A disk safe pointer with a selection flag, for the pick lists of the seed drive wizard. Two
	 * are equal when they point at the same disk safe.
	 */
	public static class SelectableDiskSafePointer implements Serializable {
		static final long serialVersionUID = 1L;
		protected Boolean isSelected = false;
		protected DiskSafePointer diskSafePointer;

		public SelectableDiskSafePointer(DiskSafePointer diskSafePointer) {
			this.diskSafePointer = diskSafePointer;
		}

		public DiskSafePointer getDiskSafePointer() {
			return diskSafePointer;
		}

		public Boolean getIsSelected() {
			return isSelected;
		}

		public void setIsSelected(Boolean isSelected) {
			this.isSelected = isSelected;
		}

		public boolean equals(Object obj) {
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof SelectableDiskSafePointer)) {
				return false;
			}
			// The selection flag is left out, so toggling it changes neither equality nor the hash
			// code, and a set of these keeps its members while the user ticks boxes.
			return new EqualsBuilder().append(diskSafePointer.getId(), ((SelectableDiskSafePointer) obj).diskSafePointer.getId()).isEquals();
		}

		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(diskSafePointer.getId()).toHashCode();
		}
	}

	/**
	 * Wraps a DiskSafeCacheEntry for data binding. Most getters forward to the entry's
	 * DiskSafeData and so expect that data to be present. The wrapper adds a selection flag and a
	 * list of SelectableDevice copies built once, at construction. Equality, hashing and ordering
	 * all use the disk safe data id.
	 */
	public static class SelectableDiskSafeCacheEntry implements Comparable<SelectableDiskSafeCacheEntry>, Serializable {
		static final long serialVersionUID = 1L;
		protected Boolean selected = false;
        protected DiskSafeCacheEntry cacheEntry = null;
        /**
         * Transient, so serialization does not carry it; readObject replaces it with an empty list
         * rather than rebuilding the devices.
         */
        protected transient List<SelectableDevice> storedDevices = new ArrayList<SelectableDevice>();
		
		private SelectableDiskSafeCacheEntry() {}
		public SelectableDiskSafeCacheEntry( DiskSafeCacheEntry cacheEntry ) {
			this();
			this.cacheEntry = cacheEntry;
			// Without disk safe data the device list stays empty; each stored device otherwise
			// becomes a SelectableDevice that points back at this wrapper.
			if( cacheEntry.getDiskSafeData() != null ) {
				for( Device device : cacheEntry.getDiskSafeData().getStoredDevices() )
					storedDevices.add(new SelectableDevice(device, this));
			}
		}
		
		/**
		 * The flag is set after the one-argument constructor has built the device list, overriding
		 * the default of false.
		 */
		public SelectableDiskSafeCacheEntry( DiskSafeCacheEntry cacheEntry, Boolean selected ) {
			this( cacheEntry );
			this.selected = selected;
		}		
		
		public Boolean getSelected() {
			return selected;
		}

		public void setSelected( Boolean selected ) {
			this.selected = selected;
		}		
        
		public Boolean getLoaded() {
			return cacheEntry.getLoaded();
		}
		
		public DiskSafePointer getDiskSafePointer() {
			return cacheEntry.getDiskSafePointer();
		}
		
		public Integer getDeviceCount() {
			return cacheEntry.getDiskSafeData().getDeviceCount();
		}

		/**
		 * False without a pointer; otherwise true only when the pointer's replication type equals
		 * Volume.ReplicationType.REMOTE.
		 */
		public boolean isUsingRemoteReplication() {
			return getDiskSafePointer() != null
					&& com.dalralin.backup.server.om.entity.Volume.ReplicationType.REMOTE.equals(getDiskSafePointer().getReplicationType());
		}

		public Long getNondeletedRecoveryPointsCount() {
			return cacheEntry.getDiskSafeData().getNondeletedRecoverPointsCount();
		}

		/**
		 * Whether all devices are backed up, new ones included: the disk safe adds devices by
		 * itself.
		 */
		public Boolean getBackupAllDevices() {
			return cacheEntry.getDiskSafeData().getAutoAddDevices();
		}

		public Long getRecoveryPointCount(){
			return cacheEntry.getDiskSafeData().getRecoveryPointCount();
		}
		public Long getArchivePointCount(){
			return cacheEntry.getDiskSafeData().getArchivePointCount();
		}
		/**
		 * Size comes from the entry's size statistics (bytes on disk), not from the disk safe data
		 * like the neighbouring getters.
		 */
		public Long getSize() {
			return cacheEntry.getDiskSafeSizeStats().getBytesOnDisk();
		}
		public String getDescription() {
			return cacheEntry.getDiskSafeData().getDescription();
		}

		public UUID getId() {
            return cacheEntry.getDiskSafeId();
        }		
		public String getLocation() {
			return cacheEntry.getDiskSafeData().getLocation();
		}

		public EncryptionType getEncryptionType() {
			return cacheEntry.getDiskSafeData().getEncryptionType();
		}
		
		/**
		 * Reports false whenever the disk safe is closed, not loaded or carries a load exception,
		 * whatever its stored compression type. Otherwise any type other than NONE counts; for
		 * example, an open, loaded entry with NONE gives false.
		 */
		public boolean isCompressed(){
			if( cacheEntry.getDiskSafeData().getOpen() == false ||
					cacheEntry.getLoaded() == false ||
					cacheEntry.hasLoadException() == true ){
				return false;
			}
			CompressionType ct = getCompressionType();
			
			if( ct != CompressionType.NONE){
				return true;
			}
			return false;
		}
		/**
		 * Same gate as isCompressed: closed, unloaded or failed entries report false, and
		 * otherwise any encryption type other than NONE gives true.
		 */
		public boolean isEncrypted(){
			if( cacheEntry.getDiskSafeData().getOpen() == false ||
					cacheEntry.getLoaded() == false ||
					cacheEntry.hasLoadException() == true ){
				return false;
			}
			
			EncryptionType et = getEncryptionType();
			if( et != EncryptionType.NONE ){
				return true;
			}
			return false;
			}
		
		public CompressionType getCompressionType() {
			return cacheEntry.getDiskSafeData().getCompressionType();
		}		
		public Integer getCompressionLevel() {
			return cacheEntry.getDiskSafeData().getCompressionLevel();
		}
		
        /**
         * Open state is taken from the pointer, not the disk safe data, and falls back to false
         * when the entry has no pointer.
         */
        public Boolean getOpen() {
        	return cacheEntry.getDiskSafePointer() != null ? cacheEntry.getDiskSafePointer().getOpen() : false;
        }
        public byte[] getEncryptedKey() {
        	return cacheEntry.getDiskSafeData().getEncryptedKey();
        }
        
        public Boolean getAutoAddDevices() {
        	return cacheEntry.getDiskSafeData().getAutoAddDevices();
        }

        public Boolean getBackupPartitionTables() {
        	return cacheEntry.getDiskSafeData().getBackupPartitionTables();
        }
        
        public Boolean getBackupUnmountedDevices() {
        	return cacheEntry.getDiskSafeData().getBackupUnmountedDevices();
        }
        
        public List<SelectableDevice> getStoredDevices() {
        	return storedDevices;
        }
		public DiskSafeData getDiskSafeData() {
			return cacheEntry.getDiskSafeData();
		}		
		public Agent getAgent() {
			return cacheEntry.getDiskSafePointer() != null ? cacheEntry.getDiskSafePointer().getAgent() : null;
		}        
		public Volume getVolume() {
			return cacheEntry.getDiskSafePointer() != null ? cacheEntry.getDiskSafePointer().getVolume() : null;
		}
		public Date getLastCheck() {
			return cacheEntry.getLastCheck();
		}
		public Boolean hasLoadException() {
			return cacheEntry.hasLoadException();
		}
		public DiskSafeException getLoadException() {
			return cacheEntry.getLoadException();
		}
        public void setLoadException( DiskSafeException ex ) {
        	cacheEntry.setLoadException( ex );
        }
		public Boolean getFileExcludesEnabled() {
			return cacheEntry.getDiskSafeData().fileExcludesEnabled();
		}
		public Boolean getArchivingEnabled() {
			return cacheEntry.getDiskSafeData().archivingEnabled();
		}
		public Boolean getControlPanelsEnabled() {
			return cacheEntry.getDiskSafeData().controlPanelsEnabled();
		}
		public Boolean hasReplicationFrequencyLimit() {
			return cacheEntry.getDiskSafeData().hasReplicationFrequencyLimit();
		}
		public String getReplicationFrequencyLimit() {
			return cacheEntry.getDiskSafeData().getReplicationFrequencyLimit().toString();
		}
		public Boolean hasRecoveryPointLimit() {
			return cacheEntry.getDiskSafeData().hasRecoveryPointLimit();
		}
		public Integer getRecoveryPointLimit() {
			return cacheEntry.getDiskSafeData().getRecoveryPointLimit();
		}
		public Boolean hasArchivePointLimit() {
			return cacheEntry.getDiskSafeData().hasArchivePointLimit();
		}
		public Integer getArchivePointLimit() {
			return cacheEntry.getDiskSafeData().getArchivePointLimit();
		}
		public com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType getQuotaType() {
			return cacheEntry.getDiskSafeData().getQuotaType();
		}
		public Double getSoftQuotaValue() {
			return cacheEntry.getDiskSafeData().getSoftQuotaValue();
		}
		public Double getHardQuotaValue() {
			return cacheEntry.getDiskSafeData().getHardQuotaValue();
		}
        public DiskSafeCacheEntry getDiskSafeCacheEntry() {
        	return cacheEntry;
        }
		/**
		 * The exact class must match, so a subclass instance is never equal; two wrappers around
		 * different cache entries with the same disk safe id are equal.
		 */
		public boolean equals(Object obj) {
			if( obj == null ) { return false; }
			if( obj == this ) { return true; }
			if( obj.getClass() != getClass() ) {
				return false;
			}
			SelectableDiskSafeCacheEntry rhs = (SelectableDiskSafeCacheEntry) obj;
			return new EqualsBuilder()
	            .append(cacheEntry.getDiskSafeData().getId(), rhs.cacheEntry.getDiskSafeData().getId())
	            .isEquals();
		}		
		public int hashCode() {
			return new HashCodeBuilder(17, 37).
				append(cacheEntry.getDiskSafeData().getId()).
				toHashCode();
		}
		/**
		 * Orders by the same disk safe id that equals uses, so sorted collections and hash
		 * collections treat the same wrappers as duplicates.
		 */
		@Override
		public int compareTo(SelectableDiskSafeCacheEntry rhs ) {
			return new CompareToBuilder()
				.append(cacheEntry.getDiskSafeData().getId(), rhs.cacheEntry.getDiskSafeData().getId())
				.toComparison();
	}
		/**
		 * The default read leaves the transient device list null; it is reset to an empty list so
		 * getStoredDevices never returns null after deserialization.
		 */
		private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
			stream.defaultReadObject();
			storedDevices = new ArrayList<SelectableDevice>();
		}		
	}
	
	/**
	 * A field-by-field copy of a Device with a back reference to the wrapper that owns it, so a
	 * row in a device list can reach its disk safe.
	 */
	public static class SelectableDevice extends Device {

		static final long serialVersionUID = 1L;
		SelectableDiskSafeCacheEntry diskSafeCacheEntry;
		
		public SelectableDevice( Device device, SelectableDiskSafeCacheEntry diskSafeCacheEntry ) {
			super();
			this.contentType = device.getContentType();
			this.deviceType = device.getDeviceType();
			this.state = device.getState();
			this.lastDevicePath = device.getLastDevicePath();
			this.lastDeviceSize = device.getLastDeviceSize();
			this.lastDiskInfo = device.getLastDiskInfo();
			this.lastFileSystemProperties = device.getLastFileSystemProperties();
			this.uniqueID = device.getUniqueID();
			this.diskSafeCacheEntry =diskSafeCacheEntry;
		}
		
		public SelectableDiskSafeCacheEntry getDiskSafeCacheEntry() {
			return diskSafeCacheEntry;
		}
		public void setDiskSafeCacheEntry( SelectableDiskSafeCacheEntry diskSafeCacheEntry ) {
			this.diskSafeCacheEntry = diskSafeCacheEntry;
		}
		/**
		 * Builds a plain Device with the same copied fields and no back reference;
		 * onDoSaveDeviceChanges converts window devices this way before looking them up in the
		 * metadata's device lists.
		 */
		public Device getDevice() {
			Device device = new Device();
			
			device.setContentType(this.getContentType());
			device.setDeviceType(this.getDeviceType());
			device.setState(this.getState());
			device.setLastDevicePath(this.getLastDevicePath());
			device.setLastDeviceSize(this.getLastDeviceSize());
			device.setLastDiskInfo(this.getLastDiskInfo());
			device.setLastFileSystemProperties(this.getLastFileSystemProperties());
			device.setUniqueID(this.getUniqueID());
			
			return device;
		}
		/**
		 * Mixes the Device hash with the owning wrapper's hash, which depends on the disk safe id,
		 * so the same device under two disk safes hashes and compares as different.
		 */
		public int hashCode() {
			return new HashCodeBuilder().
				appendSuper(super.hashCode()).
				append(diskSafeCacheEntry).
				toHashCode();
		}
		public boolean equals(Object obj) {
			if( obj == null ) { return false; }
			if( obj == this ) { return true; }
			if( obj.getClass() != getClass() ) {
				return false;
			}
			SelectableDevice rhs = (SelectableDevice) obj;
			return new EqualsBuilder()
				.appendSuper(super.equals(rhs))
				.append(diskSafeCacheEntry, rhs.diskSafeCacheEntry)
				.isEquals();
		}				
	}
	/**
	 * A field-by-field copy of a Device plus a flag saying whether the device is already stored in
	 * the disk safe; the flag also takes part in equality and hashing.
	 */
	public static class LiveDevice extends Device {
		static final long serialVersionUID = 1L;
		

		protected Boolean storedInDiskSafe;
		
		public LiveDevice( Device device, Boolean storedInDiskSafe ) {
			super();
			this.contentType = device.getContentType();
			this.deviceType = device.getDeviceType();
			this.state = device.getState();
			this.lastDevicePath = device.getLastDevicePath();
			this.lastDeviceSize = device.getLastDeviceSize();
			this.lastDiskInfo = device.getLastDiskInfo();
			this.lastFileSystemProperties = device.getLastFileSystemProperties();
			this.uniqueID = device.getUniqueID();
			this.storedInDiskSafe = storedInDiskSafe;
		}
		public boolean isStoredInDiskSafe() {
			return storedInDiskSafe;
		}
		public Boolean getStoredInDiskSafe() {
			return storedInDiskSafe;
		}
		public void setStoredInDiskSafe( Boolean storedInDiskSafe ) {
			this.storedInDiskSafe = storedInDiskSafe;
		}
		public int hashCode() {
			return new HashCodeBuilder().
				appendSuper(super.hashCode()).
				append(storedInDiskSafe).
				toHashCode();
		}
		public boolean equals(Object obj) {
			if( obj == null ) { return false; }
			if( obj == this ) { return true; }
			if( obj.getClass() != getClass() ) {
				return false;
			}
			LiveDevice rhs = (LiveDevice) obj;
			return new EqualsBuilder()
				.appendSuper(super.equals(rhs))
				.append(storedInDiskSafe, rhs.storedInDiskSafe)
				.isEquals();
		}				
	}	
	


	
	/**
	 * Agents on which the current user holds disk safe permissions, sorted in place with the
	 * dropdown comparator before being returned for binding.
	 */
	public List<Agent> getAgents() {				
		User currentUser = SessionUtil.getCurrentUser();
		List<Agent> agents = UserFacade.make().getAgentsWithDiskSafePermissions(currentUser);			
		Collections.sort(agents, WebUtil.AGENT_DROPDOWN_COMPARATOR);
		return agents;
	}	
	

	/**
	 * The best-practices tip is shown first when the user data flag is unset (null) or true; the
	 * ToolTipWindow receives the same key so it can record the user's choice. doModal waits for
	 * the tip to close; when modal suspension is not allowed the setup stops without opening the
	 * create dialog.
	 */
	public void onCreateSetup( Event event ) {
		
		Boolean displayTip = (Boolean) SessionUtil.getUserData("diskSafeBestPracticesTip");
		if (displayTip == null || displayTip) {
			ToolTipWindow diskSafeBestPracticesTip = (ToolTipWindow) Executions.createComponents(DISK_SAFE_BEST_PRACTICES_URL, null, null);
			diskSafeBestPracticesTip.setUserDataKey("diskSafeBestPracticesTip");
			try {
				diskSafeBestPracticesTip.doModal();
			} catch (SuspendNotAllowedException e) {
				return;
			}
			diskSafeBestPracticesTip.detach();
		}
		
		Map<Object, Object> arg = new HashMap<Object, Object>();
		// Only a UUID payload is passed on, as autoSelectAgentID, to preselect an agent in the
		// create dialog; other payloads are ignored.
		if (event.getData() != null && event.getData() instanceof UUID) {
			arg.put("autoSelectAgentID", event.getData());
		}
		
		createWindow = (CreateWindow) Executions.createComponents(CREATE_URL, null, arg);
		createWindow.setMaximizable(true);
		createWindow.doHighlighted();
	}
	
	/**
	 * Validation runs first. The busy message is then shown and the next step is sent by
	 * echoEvent, which delivers it in a later request, so the browser can draw the busy indicator
	 * before the slow checks start.
	 */
	public void onCreateDiskSafe( Event event ) {
		if( createWindow == null ) {
			throw new IllegalStateException("CreateWindow object is not available");
		}		
		
		
		
		createWindow.validate();		
		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.creating-disk-safe"));		
		Events.echoEvent("onDoCheckDirectory", createWindow, null);
	}

	/**
	 * Busy is cleared first because the step may show message boxes.
	 */
	public void onDoCheckDirectory( Event event ) {

		Clients.clearBusy();
		if( createWindow == null ) {
			throw new IllegalStateException("CreateWindow object is not available");
		}
		
		// With a volume chosen, the typed location is relative to the volume path; a separator is
		// added when missing. For example, "/vol" and "safe1" give "/vol/safe1", and "/vol/" gives
		// the same.
		Volume volume   = createWindow.getVolume();
		String location = createWindow.getLocation();
		if( volume != null ) {
			String newLocation = volume.getVolumePath();
			if( newLocation.endsWith(File.separator) == false ) {
				newLocation += File.separator;
			}
			location = newLocation + location;
		}
		

		// Three outcomes. A missing directory goes on to the volume check, directly when assigning
		// to a volume and otherwise only after the user confirms with OK. An existing directory
		// that is not empty stops with an error. An empty directory goes straight on.
		if( !ServerFacade.pathExistsOnServer(location) ) { 			
			if( createWindow.getAssignToVolume() ) {
				Clients.showBusy(ELFunctions.getMessage("Messages.UI.creating-disk-safe"));
				Events.echoEvent("onDoCheckVolume", createWindow, null);				
				return;
			}
			int buttonPressed = Messagebox.show(
				ELFunctions.getMessage("Messages.UI.directory-does-not-exist-create"),
				ELFunctions.getLabel("Labels.UI.warning"),                
				Messagebox.OK | Messagebox.CANCEL,
				Messagebox.EXCLAMATION
			);
			if( buttonPressed == Messagebox.OK ) {
				Clients.showBusy(ELFunctions.getMessage("Messages.UI.creating-disk-safe"));
				Events.echoEvent("onDoCheckVolume", createWindow, null);
			}
		} else if( ServerFacade.isDirectoryEmpty(location) == false ) {				
			showErrorBox("Messages.UI.directory-is-not-empty");
		} else {	
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.creating-disk-safe"));
			Events.echoEvent("onDoCheckVolume", createWindow, null);
		}		
	}
	
	/**
	 * Only a superuser who has not chosen a volume is warned when the location falls under a known
	 * volume. Cancel ends the chain and leaves the create dialog open; otherwise onDoCreate is
	 * echoed.
	 */
	public void onDoCheckVolume( Event event ) {
		Clients.clearBusy();
		if( createWindow == null ) {
			throw new IllegalStateException("CreateWindow object is not available");
		}		
		User user = SessionUtil.getCurrentUser();
		if( FeatureUtil.supportsVolumes() && user.isSuperUser() && !createWindow.getAssignToVolume() ) {
			Volume volume = VolumeFacade.make().getVolumeForPath(createWindow.getLocation());
			if( volume != null ) {
				int buttonPressed;
				buttonPressed = Messagebox.show(
					ELFunctions.getMessageWithParams("Messages.UI.disk-safe-will-automatically-be-assigned-to-volume",volume.getName()),
					ELFunctions.getLabel("Labels.UI.warning"),
					Messagebox.OK | Messagebox.CANCEL,
					Messagebox.EXCLAMATION
				);
				if( buttonPressed != Messagebox.OK ) {
					return;
				}
			}
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.creating-disk-safe"));
		Events.echoEvent("onDoCreate", createWindow, null);
	}

	/**
	 * Final create step: reads every setting from the dialog, builds a new DiskSafePointer and
	 * asks DiskSafeFacade to create the disk safe. It then publishes the new cache entry, closes
	 * the dialog and, unless devices are added automatically, opens the choose-devices dialog.
	 */
	public void onDoCreate( Event event ) {
		
		Clients.clearBusy();
		if( createWindow == null ) {
			throw new IllegalStateException("CreateWindow object is not available");
		}		
		User user = SessionUtil.getCurrentUser();
		Agent agent = createWindow.getAgent();
		String description = createWindow.getDescription();
		String location = createWindow.getLocation();
		Integer compressionLevel = createWindow.getCompressionLevel();
		CompressionType compressionType = CompressionType.valueOf( createWindow.getCompressionType() );
		EncryptionType encryptionType = EncryptionType.valueOf( createWindow.getEncryptionType() );
		String passphrase = createWindow.getEncryptionPassphrase(); 
		Boolean autoAddDevices = createWindow.getAutoAddDevices();
		// The pointer takes the dialog's GUID only when the disk safe is assigned to a volume;
		// otherwise it is constructed with null.
		DiskSafePointer diskSafePointer = new DiskSafePointer(createWindow.getAssignToVolume() ? createWindow.getGUID() : null);
		diskSafePointer.setAgent(agent);
		diskSafePointer.setEnabled(true);
		diskSafePointer.setDeleted(false);		
		diskSafePointer.setDescription(description);
	
		Volume volume = null;
		// The volume is chosen the same way onDoCheckVolume warned about: looked up by path for a
		// superuser not assigning one, otherwise taken from the dialog.
		if( FeatureUtil.supportsVolumes() ) {
			if( user.isSuperUser() && createWindow.getAssignToVolume() == false ) {
				volume = VolumeFacade.make().getVolumeForPath(location);
			} else {
				volume = createWindow.getVolume();
			}
			diskSafePointer.setVolume(volume);
			// Pattern.LITERAL makes characters such as "." or "\" in the volume path match as
			// themselves, and replaceAll removes every occurrence; for example, volume "/vol"
			// turns "/vol/safe1" into "/safe1".
			if( volume != null && location.contains(volume.getVolumePath()) ) {
				location = Pattern.compile(
					volume.getVolumePath(),
					Pattern.LITERAL
				).matcher(location).replaceAll("");
			}
		}
		
		// A volume-assigned path is kept relative as typed; any other path is made canonical,
		// falling back to the raw string when canonicalization throws IOException.
		if( createWindow.getAssignToVolume() ) {
			diskSafePointer.setDiskSafePath(location);			
		} else {
			try {
				diskSafePointer.setDiskSafePath(new File(location).getCanonicalPath());
			} catch( IOException ex ) {
				diskSafePointer.setDiskSafePath(location);
			}
		}		

		Boolean backupPartitionTables = createWindow.getBackupPartitionTables();
		Boolean backupUnmountedDevices = createWindow.getBackupUnmountedDevices();

		SelectableDiskSafeCacheEntry sdsd=null;
		// Every setting is sent as a string keyed by its DiskSafeAttribute name; the replication
		// frequency limit already arrives as a string, and the others go through toString.
		Map<String,String> attributes = new HashMap<String,String>();
		
		attributes.put(DiskSafeFacade.DiskSafeAttribute.FILE_EXCLUDES_ENABLED.getAttribute(), createWindow.getFileExcludesEnabled().toString());
		attributes.put(DiskSafeFacade.DiskSafeAttribute.ARCHIVING_ENABLED.getAttribute(), createWindow.getArchivingEnabled().toString());
		attributes.put(DiskSafeFacade.DiskSafeAttribute.CONTROLPANELS_ENABLED.getAttribute(), createWindow.getControlPanelsEnabled().toString());

		attributes.put(DiskSafeFacade.DiskSafeAttribute.REPLICATION_FREQUENCY_LIMIT.getAttribute(), createWindow.getReplicationFrequencyLimit());

		attributes.put(DiskSafeFacade.DiskSafeAttribute.RECOVERY_POINT_LIMIT.getAttribute(), createWindow.getRecoveryPointLimit().toString());
		attributes.put(DiskSafeFacade.DiskSafeAttribute.ARCHIVE_POINT_LIMIT.getAttribute(), createWindow.getArchivePointLimit().toString());
		
		attributes.put(DiskSafeFacade.DiskSafeAttribute.QUOTA_TYPE.getAttribute(), createWindow.getQuotaType().toString());
		attributes.put(DiskSafeFacade.DiskSafeAttribute.SOFT_QUOTA_VALUE.getAttribute(), createWindow.getSoftQuota().toString());
		attributes.put(DiskSafeFacade.DiskSafeAttribute.HARD_QUOTA_VALUE.getAttribute(), createWindow.getHardQuota().toString());
		
		try {					
			// the agent and the volume travel on the pointer; the create dialog offers no
			// deduplication
			DiskSafeFacade.make().createDiskSafe( 
				SessionUtil.buildActivitySource(),
				diskSafePointer,
				Boolean.FALSE,
				encryptionType,
				( passphrase.isEmpty() ? null : passphrase ),
				compressionType,
				compressionLevel,
				autoAddDevices,
				backupPartitionTables,
				backupUnmountedDevices,
				attributes
			); 
			
            logger.info("Messages.UI.successfully-created-disk-safe-at", new Object[] {location});
			
			Messagebox.show(
                ELFunctions.getMessageWithParams("Messages.UI.successfully-created-disk-safe"),
                ELFunctions.getLabel("Labels.UI.success"),
                Messagebox.OK,
                Messagebox.NONE
			);
			
			
			try {
	            // The disk safe already exists at this point, so a cache failure only reports an
	            // error. On success the wrapped entry is published as onDiskSafeCreated on the
	            // global queue.
	            sdsd = new SelectableDiskSafeCacheEntry( (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(diskSafePointer, true) );
	            GlobalUpdater.lookupEventQueue("diskSafeEventQueue").publish(
	            	new Event("onDiskSafeCreated", null, sdsd)
	            );
			} catch( CacheUpdateException ex ) {
				showErrorBox(ex, "Errors.UI.could-not-load-disk-safe-metadata-from-disk-safe", diskSafePointer.getDescription());
			}

			
			
			
		} catch( LocalizedException ex) {
			// Both failure branches close the dialog and return before the choose-devices step; a
			// LocalizedException supplies its own message key and arguments.
			showErrorBox(ex, ex.getMsgKey(), ex.getVarArgs());
			createWindow.detach();
			createWindow = null;
			return;			
		} catch( Throwable ex ) {
			showErrorBox(ex, "Errors.UI.could-not-create-disk-safe");
			createWindow.detach();
			createWindow = null;
			return;
		}
		
			
		
		// Reached only after a successful create. With automatic device adding nothing is left to
		// do; otherwise the choose-devices dialog opens with the new disk safe's id as its
		// selected object.
		createWindow.detach();
		createWindow = null;
		
		if( autoAddDevices ) { return; }
		
		
		@SuppressWarnings("unchecked")
		GenericSelectedObjectWindow<UUID> chooseDevicesWindow = (GenericSelectedObjectWindow<UUID>) Executions.createComponents(CHOOSE_DEVICES_URL, null, null);
		chooseDevicesWindow.setSelectedObject(sdsd.getId());
		chooseDevicesWindow.doHighlighted();
		
	}	
	
	public void onOpenSetup( Event event ) {
		openWindow = (OpenWindow) Executions.createComponents(OPEN_URL, null, null);
		openWindow.setMaximizable(true);
		openWindow.doHighlighted();
	}
	
	/**
	 * Same echo pattern as creation: validate, show busy, then continue in onDoOpenCheckVolume.
	 */
	public void onOpenDiskSafe( Event event ) {
		if( openWindow == null ) {
			throw new IllegalStateException("OpenWindow object is not available");
		}				
		openWindow.validate();		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.opening-disk-safe"));		
		Events.echoEvent("onDoOpenCheckVolume", openWindow, null);
	}
	
	/**
	 * Unlike the create flow, the volume warning is shown to every user; declining it closes the
	 * open dialog entirely instead of leaving it for correction.
	 */
	public void onDoOpenCheckVolume( Event evt  ) {
		Clients.clearBusy();
		if( openWindow == null ) {
			throw new IllegalStateException("OpenWindow object is not available");
		}				
		if( FeatureUtil.supportsVolumes() ) {
			Volume volume = VolumeFacade.make().getVolumeForPath(openWindow.getLocation());
			if( volume != null ) {
				int buttonPressed;
				buttonPressed = Messagebox.show(
					ELFunctions.getMessageWithParams("Messages.UI.disk-safe-will-automatically-be-assigned-to-volume",volume.getName()),
					ELFunctions.getLabel("Labels.UI.warning"),
					Messagebox.OK | Messagebox.CANCEL,
					Messagebox.EXCLAMATION
				);
				if( buttonPressed != Messagebox.OK ) {										
					openWindow.detach();
					openWindow = null;
					return;
				}
			}
		}			
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.opening-disk-safe"));
		Events.echoEvent("onDoOpen", openWindow, null);
	}	
	


	
	/**
	 * Opens an existing disk safe at the typed location through a pointer without an id, then
	 * publishes it like a newly created one. The dialog is detached whether the open succeeds or
	 * fails.
	 */
	public void onDoOpen( Event evt ) {
		Clients.clearBusy();
		if( openWindow == null ) {
			throw new IllegalStateException("OpenWindow object is not available");
		}		
		Agent agent = openWindow.getAgent();
		String description = openWindow.getDescription();
		String location = openWindow.getLocation();
		DiskSafePointer diskSafePointer = new DiskSafePointer();

		diskSafePointer.setAgent(agent);
		diskSafePointer.setEnabled(true);
		diskSafePointer.setDeleted(false);			
		diskSafePointer.setDescription(description);		
		EncryptionType encryptionType = EncryptionType.NONE;
		if( FeatureUtil.supportsVolumes() ) {			
			Volume volume = VolumeFacade.make().getVolumeForPath(openWindow.getLocation());
			if( volume != null ) {			
				// The volume path is cut out, and then one leading "/" or "\" is dropped so the
				// stored path is relative; for example, "/vol/safe1" under volume "/vol" becomes
				// "/safe1" and then "safe1".
				if( location.contains(volume.getVolumePath()) ) {
					location = Pattern.compile(volume.getVolumePath(), Pattern.LITERAL).matcher(location).replaceAll("");
					
				}
				if(location.matches("^[\\\\/].*")){
					location = location.substring(1);
				}
				diskSafePointer.setVolume(volume);
			}
			
		}
		diskSafePointer.setDiskSafePath(location);
		
		try {
			DiskSafeFacade.make().open(SessionUtil.buildActivitySource(), diskSafePointer);
			logger.info("Messages.UI.successfully-opened-disk-safe-at", new Object[] {location});
			// The encryption type is read after a successful open only to choose the success
			// message; encrypted disk safes get their own text.
			encryptionType = DiskSafeFacade.make().getEncryptionType(diskSafePointer);
			String successMessage = "Messages.UI.successfully-opened-disk-safe";
			if (encryptionType != EncryptionType.NONE){
				successMessage = "Messages.UI.successfully-opened-encrypted-disk-safe";
			}
			Messagebox.show(
				ELFunctions.getMessageWithParams(successMessage),
				ELFunctions.getLabel("Labels.UI.success"),
				Messagebox.OK,
				Messagebox.NONE
			);
			
			try {
				SelectableDiskSafeCacheEntry sdsd = new SelectableDiskSafeCacheEntry( (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(diskSafePointer, true) );
				GlobalUpdater.lookupEventQueue("diskSafeEventQueue").publish(
					new Event("onDiskSafeCreated", null, sdsd)
				);
			} catch( CacheUpdateException ex ) {
		    	showErrorBox(ex, "Errors.UI.could-not-load-disk-safe-metadata-from-disk-safe", diskSafePointer.getDescription());
			}			
			
		} catch(LocalizedException ex) {
			showErrorBox(ex, ex.getMsgKey(), ex.getVarArgs());
		} catch(Throwable ex) {
			showErrorBox(ex, "Errors.UI.could-not-open-disk-safe", diskSafePointer.getDiskSafePath());
		}
		
		openWindow.detach();
		openWindow = null;		
	}	

	/**
	 * Event data is the selected wrapper; the detail panel's previous children are removed before
	 * a fresh detail window is created inside it, so only one detail view exists at a time.
	 */
	public void onDiskSafeSelected( Event evt ) {
        SelectableDiskSafeCacheEntry diskSafeData = (SelectableDiskSafeCacheEntry) evt.getData();
        Desktop desktop = Executions.getCurrent().getDesktop();
        Component parent = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
        if( parent == null ) {
        	throw new IllegalArgumentException("Could not identify group details panel");
        }
        Center center = (Center) parent;
        center.getChildren().clear();	        
        DetailWindow detailWindow = (DetailWindow) Executions.createComponents(DETAIL_URL, center, null);
        detailWindow.setDiskSafeCacheEntry(diskSafeData);
	}	
	
	public void onBasicFilterSetup( Event event ) {
		basicFilterWindow = (BasicFilterWindow) Executions.createComponents(BASIC_FILTER_URL, null, null);
		basicFilterWindow.setMaximizable(true);
		basicFilterWindow.doHighlighted();
	}

	public void onBasicFilter( Event event ) {
		if( basicFilterWindow == null ) {
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}				
		basicFilterWindow.validate();		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));		
		Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);
	}

	/**
	 * The filter is stored in the session before the event is published, so listeners reading
	 * LIST_FILTER_PARAM_KEY see the new value. The queue is session-scoped and created when
	 * absent, unlike the global queue used for create and update events.
	 */
	public void onDoBasicFilter( Event event ) {
		if( basicFilterWindow == null ) {
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}		
		DiskSafeListFilter filter = basicFilterWindow.getListFilter();
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
        EventQueues.lookup("diskSafeEventQueue", "session", true).publish(
        	new Event("onDiskSafeFilterChanged", null, null)
        );
        Clients.clearBusy();
		basicFilterWindow.detach();
		basicFilterWindow = null;
	}
	
	public void onAdvancedFilterSetup( Event event ) {
		advancedFilterWindow = (AdvancedFilterWindow) Executions.createComponents(ADVANCED_FILTER_URL, null, null);
		advancedFilterWindow.setMaximizable(true);
		advancedFilterWindow.doHighlighted();
	}

	public void onAdvancedFilter( Event event ) {
		if( advancedFilterWindow == null ) {
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}				
		advancedFilterWindow.validate();		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);
	}

	/**
	 * Same sequence as onDoBasicFilter, using the advanced dialog's filter.
	 */
	public void onDoAdvancedFilter( Event event ) {
		if( advancedFilterWindow == null ) {
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}			
		DiskSafeListFilter filter = advancedFilterWindow.getListFilter();
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
        EventQueues.lookup("diskSafeEventQueue", "session", true).publish(
        	new Event("onDiskSafeFilterChanged", null, null)
        );
        Clients.clearBusy();
		advancedFilterWindow.detach();
		advancedFilterWindow = null;
	}	
	
	/**
	 * Removing the key returns the list to its unfiltered state; the same event tells the list to
	 * reload.
	 */
	public void onClearFilter( Event event ) {
		sessionScope.remove(LIST_FILTER_PARAM_KEY);
        EventQueues.lookup("diskSafeEventQueue", "session", true).publish(
        	new Event("onDiskSafeFilterChanged", null, null)
        );
	}
	
	public void onManageDevicesSetup( Event event ) {
		//prevent multiple instances of this window
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "devicesWindow") != null) {
			return;
		}
		
		// Event data is the disk safe id; a missing pointer or cache entry ends the setup without
		// any message.
		UUID diskSafeId = (UUID) event.getData();
		DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId);
		if( pointer == null ) { return; }
		
		DiskSafeCacheEntry cacheEntry = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer);
		if( cacheEntry == null ) { return; }
		
		SelectableDiskSafeCacheEntry sCacheEntry = new SelectableDiskSafeCacheEntry(cacheEntry);
		
		devicesWindow = (DevicesWindow) Executions.createComponents(DEVICES_URL, null, null);
		devicesWindow.setSelectedObject(sCacheEntry);
		devicesWindow.doHighlighted();
	}
	
	/**
	 * Only shows busy and echoes the save, so the indicator appears before the metadata work
	 * starts.
	 */
	public void onSaveDeviceChanges( Event event ) {
		if( devicesWindow == null ) {
			throw new IllegalStateException("DevicesWindow object is not available");
		}			
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));		
		Events.echoEvent("onDoSaveDeviceChanges", devicesWindow, null);
	}
	
	/**
	 * Writes the device selection from the devices dialog into the disk safe metadata. It refuses
	 * when the disk safe is in use, applies the additions and removals, and then refreshes the
	 * cache and publishes onDiskSafeUpdated.
	 */
	public void onDoSaveDeviceChanges( Event event ) {
		Clients.clearBusy();
		if( devicesWindow == null ) {
			throw new IllegalStateException("DevicesWindow object is not available");
		}		
		SelectableDiskSafeCacheEntry sdsce = devicesWindow.getSelectedObject();
		DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, sdsce.getId());	
		try {
			if (DiskSafeFacade.make().isInUse(pointer)) {
				showErrorBox("Errors.UI.disk-safe-is-in-use", pointer.getDescription());
				return;
			}
		} catch (DiskSafeException ex) {
			showErrorBox(ex, ex.getMsgKey(), ex.getVarArgs());
			return;
		}
		
		//figure out which devices need to be added and which need to be removed
		//based on the state of the devices from when the window was generated
		//and the current devices in the metadata.
		
		int errorCount = 0;
		// The metadata handle is always returned in the finally block once it has been opened,
		// including after the early return for an empty selection and after a MetaDataException.
		File dsf = pointer.getDiskSafeFile();
		DiskSafeMetaData dsmd = null;
		try {
			dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);


			List<Device> nonremovedStoredDevices = dsmd.getNonremovedDevices();			
			List<Device> storedDevices = dsmd.getAllDevices();
			List<Device> liveDevices = devicesWindow.getStoredDevices();
			
			
			
			List<Device> newDevices = new ArrayList<Device>();
			List<Device> removedDevices = new ArrayList<Device>();
			
			for( Device windowDevice : liveDevices ) {				
				Device device = windowDevice;
				if( windowDevice instanceof SelectableDevice ) {
					device = ((SelectableDevice) windowDevice).getDevice();
				}				
				// A window device missing from the non-removed list counts as new, which covers
				// both never-stored devices and devices removed earlier and now selected again. A
				// stored device counts as removed only when the window marks it removed and the
				// metadata does not already do so.
				if( nonremovedStoredDevices.contains(device) == false ) {
					newDevices.add(device);
					continue;
				}
				Device stored = storedDevices.get(storedDevices.indexOf(device));
				if( device.isRemoved() && stored.isRemoved() == false ) {
					removedDevices.add(device);
				}	
			}			
			
			// The count expected after saving; for example, 2 stored devices + 1 new − 1 removed =
			// 2. When it would drop below 1 and backing up all found devices is off, the save
			// stops before anything is changed.
			int activeDeviceCount = (nonremovedStoredDevices != null ? nonremovedStoredDevices.size() : 0) + newDevices.size() - removedDevices.size();			
			if( activeDeviceCount < 1 && dsmd.getBackupAllFoundDevices() == false ) {
				MultiLineMessageBox.show(					
					ELFunctions.getMessageWithParams("Errors.Main.no-devices-have-been-selected"),
					ELFunctions.getLabel("Labels.UI.error"),
					Messagebox.OK,
					Messagebox.ERROR, true
				);
				return;
			}

			// Each add or remove is attempted on its own; a failure is reported, counted, and the
			// remaining devices are still processed.
			for( Device device : newDevices ) {
				try {
					dsmd.addDevice(device);
				} catch( Throwable ex ) {
					showErrorBox(ex, "Messages.UI.could-not-add-device-to-disk-safe", device.getUniqueID());
					errorCount++;
				}
			}
			for( Device device : removedDevices ) {			
				try {
					dsmd.removeDevice(device.getUniqueID());				
				} catch( Throwable ex ) {
					showErrorBox(ex, "Errors.UI.could-not-enable-device", device.getUniqueID());
					errorCount++;
				}
			}
			// Any explicit change turns off backing up all found devices, so from then on only the
			// chosen devices are kept.
			if( (newDevices.size() > 0) || (removedDevices.size() > 0) ) {
				dsmd.setBackupAllFoundDevices(false);				
			}

		} catch( MetaDataException ex ) {
			showErrorBox(ex, "Messages.UI.could-not-save-changes-to-disk-safe");
			return;
		} finally {
			if( dsmd != null ) {
				DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
			}
		}
		// The success box appears only when no device failed, but the update event, the cache
		// refresh and the closing of the dialog happen either way.
		if( errorCount == 0 ) {
			Messagebox.show(
					ELFunctions.getMessage("Messages.UI.changes-saved-successfully"),
					ELFunctions.getLabel("Labels.UI.success"),
					Messagebox.OK,
					Messagebox.NONE
				);				
		}

		EventFacade.make().fireDiskSafeUpdated(pointer, true);
		try {
			SelectableDiskSafeCacheEntry sdsd = new SelectableDiskSafeCacheEntry( (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer, true) );
			GlobalUpdater.lookupEventQueue("diskSafeEventQueue").publish(
				new Event("onDiskSafeUpdated", null, sdsd)
			);
		} catch( CacheUpdateException ex ) {
	    	showErrorBox(ex, "Errors.UI.could-not-load-disk-safe-metadata-from-disk-safe", pointer.getDescription());
		}		
		devicesWindow.detach();
		devicesWindow = null;		
	}
	

	/**
	 * Every ArchiveType constant in declaration order, in a new list that callers may change.
	 */
	public List<ArchivePoint.ArchiveType> getArchiveTypes() {
		List<ArchivePoint.ArchiveType> types = new ArrayList<ArchivePoint.ArchiveType>();
		for (ArchivePoint.ArchiveType type : ArchivePoint.ArchiveType.values()) {
			types.add(type);
		}
		
		return types;
	}
	
	/**
	 * Orders devices by the lowercased friendly string of their mount points, so "C:" sorts before
	 * "d:". It returns 1 whenever either device, its file system properties, its mount point list
	 * or its friendly string is null.
	 */
	public static final Comparator<Device> MOUNTPOINT_ASC_COMP = new Comparator<Device>(){
		@Override
		public int compare(Device o1, Device o2) {
			if(o1 == null || o2 == null){
				return 1;
			}
			if(o1.getLastFileSystemProperties() == null || o2.getLastFileSystemProperties() == null ){
				return 1;
			}
			if(o1.getLastFileSystemProperties().getMountPointsList() == null || o2.getLastFileSystemProperties().getMountPointsList() == null ){
				return 1;
			}
			List<String> l1 = o1.getLastFileSystemProperties().getMountPointsList();
			List<String> l2 = o2.getLastFileSystemProperties().getMountPointsList();
			if(PrimaryMountPointConverter.getFriendlyString(l1) == null || PrimaryMountPointConverter.getFriendlyString(l2) == null){
				return 1;
			}
			return PrimaryMountPointConverter.getFriendlyString(l1).toLowerCase().compareTo(PrimaryMountPointConverter.getFriendlyString(l2).toLowerCase());
			
		}
	};
	/**
	 * Mirror of MOUNTPOINT_ASC_COMP with the operands swapped for descending order; the null cases
	 * still return 1.
	 */
	public static final Comparator<Device> MOUNTPOINT_DSC_COMP = new Comparator<Device>(){
		@Override
		public int compare(Device o1, Device o2) {
			if(o1 == null || o2 == null){
				return 1;
			}
			if(o1.getLastFileSystemProperties() == null || o2.getLastFileSystemProperties() == null ){
				return 1;
			}
			if(o1.getLastFileSystemProperties().getMountPointsList() == null || o2.getLastFileSystemProperties().getMountPointsList() == null ){
				return 1;
			}
			List<String> l1 = o1.getLastFileSystemProperties().getMountPointsList();
			List<String> l2 = o2.getLastFileSystemProperties().getMountPointsList();
			if(PrimaryMountPointConverter.getFriendlyString(l1) == null || PrimaryMountPointConverter.getFriendlyString(l2) == null){
				return 1;
			}
			return PrimaryMountPointConverter.getFriendlyString(l2).toLowerCase().compareTo(PrimaryMountPointConverter.getFriendlyString(l1).toLowerCase());
			
		}
	};
	
}
