package com.dalralin.control.web.disksafe;

import com.dalralin.backup.server.message.ControlMessagingException;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.message.RemoteException;
import com.dalralin.backup.server.message.RemoteUnrecognizedException;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.cache.DiskSafeCache;
import com.dalralin.control.cache.DiskSafeCachePOJO;
import com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionLevel;
import com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.DiskSafeData;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.ToolTipWindow;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherException;
import com.dalralin.web.dispatcher.DispatcherFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.Messagebox;

public class Controller extends BaseController {
	/*
	 * SerialVersion UID
	 */
	static final long serialVersionUID = 1L;
	/*
	 * LIST_ZUL is the URL to the .zul page which will display disk safe list
	 */
	public static final String LIST_URL = "/DiskSafe/list.zul";
	/*
	 * SETTINGS_URL is a URL to the .zul page which will display controller
	 * configurable settings
	 */
	protected static final String SETTINGS_URL = "/DiskSafe/settings.zul";
	/*
	 * LIMITS_URL is a URL to the .zul page which will display controller with
	 * disk-safe limits
	 */
	protected static final String LIMITS_URL = "/DiskSafe/limits.zul";
	/*
	 * SELECT_CDP_URL is a URL to the .zul page which will display the CDP
	 * selector window
	 */
	private static final String SELECT_CDP_URL = "/DiskSafe/cdp.zul";
	/*
	 * CREATE_URL is a URL to .zul page which will display the create disk
	 * safe as a modal window
	 */
	public static final String CREATE_URL = "/DiskSafe/create.zul";
	/*
	 * DETAIL_URL is a URL to the .zul page which will display the disk safe
	 * detail information Window
	 */
	public static final String DETAIL_URL = "/DiskSafe/detail.zul";
	/*
	 * DISK_SAFE_BEST_PRACTICES_URL is a URL to the .zul page which will display
	 * disk-safe best-practices information
	 */
	private static final String DISK_SAFE_BEST_PRACTICES_URL = "/DiskSafe/best-practices-tip.zul";
	/*
	 * OPEN_URL is a URL to the .zul page which will display open disk-safe
	 * window
	 */
	private static final String OPEN_URL = "/DiskSafe/open.zul";
	/*
	 * VACCUM_URL is a URL to the .zul page which will display the disk-safe
	 * vaccum operation confirmation window
	 */
	static final String VACUUM_URL = "/DiskSafe/vacuum.zul";
	/*
	 * BASIC_FILTER_URL is a URL to the .zul page which displays the basic
	 * filter window
	 */
	private static final String BASIC_FILTER_URL = "/DiskSafe/basic-filter.zul";
	/*
	 * ADVANCED_FILTER_URL is a URL to the .zul page which displays the advanced
	 * filter window
	 */
	private static final String ADVANCED_FILTER_URL = "/DiskSafe/advanced-filter.zul";
	/*
	 * BULK_EDIT_URL is a URL to the .zul page that will allow multiple disk
	 * safes be edited in bulk.
	 */
	static final String BULK_EDIT_URL = "/DiskSafe/bulk-edit.zul";
	/*
	 * DETAIL_PANEL_ID is an element identifier string for the group details
	 * panel
	 */
	private static final String DETAIL_PANEL_ID = "diskSafeDetailsPanel";
	/*
	 * BasicFilterWindow is the basic filter window object
	 */
	private BasicFilterWindow basicFilterWindow = null;
	/*
	 * AdvancedFilterWindow is the advanced filter window object
	 */
	private AdvancedFilterWindow advancedFilterWindow = null;
	/*
	 * LIST_FILTER_PARAM_KEY is the key used to store a diskSafeListFilter
	 * object in the Session.
	 */
	protected static final String LIST_FILTER_PARAM_KEY = "diskSafeListFilter";
	/*
	 * DiskSafeBestPracticesTip is displayed to inform the user some best
	 * practices to setting up disksafes.
	 */
	private ToolTipWindow diskSafeBestPracticesTip = null;
	/*
	 * selectCdpWindow is an overlapping SelectCdpWindow which will be loaded
	 * and displayed highlighted by the Disk Safes list Controller when creating
	 * a new disk safe.
	 */
	private SelectCdpWindow selectCdpWindow = null;
	/*
	 * CreateWindow is the create disk safe window
	 */
	protected CreateWindow createWindow;
	/*
	 * cdp stores the user selected cdp
	 */
	protected CDP cdp = null;
	/*
	 * CLOSE_MANY_URL is a URL to the .zul page for closing multiple disk safes
	 */
	public static final String CLOSE_MANY_URL = "/DiskSafe/close-many.zul";
	/*
	 * REMOVE_MANY_URL is a URL to the .zul page for removing multiple disk safes
	 */
	public static final String REMOVE_MANY_URL = "/DiskSafe/remove-many.zul";
	/*
	 * VACUUM_MANY_URL is a URL to the .zul page for vacuuming multiple disk safes
	 */
	public static final String VACUUM_MANY_URL = "/DiskSafe/vacuum-many.zul";

	/**
	 * BackupDevicesType is an enumeration of the different backup device options that can be selected via the create disk safe window.
	 */
	public enum BackupDevicesType {
		ALL, CHOOSE
	};

	/**
	 * SelectableDiskSafe is a encapsulating object around DiskSafe that deals specifically with disply information about the disk safe.
	 */
	public static class SelectableDiskSafe implements Comparable<SelectableDiskSafe>, Serializable {
		/*
		 * SERIAL VERSION UID
		 */
		static final long serialVersionUID = 1L;
		/*
		 * selected is a boolean which indicates whether this item has been 
		 * selected by a user.
		 */
		protected Boolean selected = false;
		/*
		 * diskSafe is the disk safe which this class is encapsulating
		 */
		protected DiskSafe diskSafe = null;
		/*
		 * cacheEntry is the disk-safe cache entry for this disk-safe
		 */
		protected DiskSafeCachePOJO cacheEntry = null;
		
		/**
		 * Private default constructor, used by the public constructors.
		 */
		@SuppressWarnings("unused")
		private SelectableDiskSafe(){}
		
		/**
		 * Replacing the disk safe does not reload cacheEntry, so cache-based getters keep
		 * reporting the previous disk safe until updateCacheStats is called.
		 */
		public void setDiskSafe(DiskSafe aDiskSafe){
			diskSafe = aDiskSafe;
		}
		
		/**
		 * SelectableDiskSafe is the class constructor
		 * 
		 * @param diskSafe
		 * The disk safe this object wraps
		 */
		public SelectableDiskSafe(DiskSafe diskSafe) {
			this();
			this.diskSafe = diskSafe;
			// The diskSafe argument must be non-null, since its id is read here; cache statistics
			// are a snapshot taken now and refreshed only by updateCacheStats.
			this.cacheEntry = DiskSafeCache.getInstance().read(diskSafe.getId());
		}
		
		/**
		 * SelectableDiskSafe is a class constructor
		 * 
		 * @param ds
		 * The disk safe to wrap
		 * 
		 * @param selected
		 * Boolean flag indicating whether this object is currently selected.
		 */
		public SelectableDiskSafe(DiskSafe ds, Boolean selected) {
			// The cache lookup in the one-argument constructor runs first; the selected flag is
			// set afterwards and does not affect it.
			this(ds);
			this.selected = selected;
		}
		
		/**
		 * getSelected will return the current selected value for this disk safe
		 * 
		 * @return the current selected value as a Boolean object
		 */
		public Boolean getSelected() {
			return this.selected;
		}
		
		public void setSelected(Boolean aVal){
			this.selected = aVal;
		}
		
		public Boolean getLoaded(){
			// A missing cache entry counts as not loaded, which also makes getIsCompressed and
			// getIsEncrypted false.
			return this.cacheEntry != null ? this.cacheEntry.getLoaded() : false;
		}
		
		/**
		 * getDiskSafe will return this objects internal disk safe 
		 * 
		 * @return the disk safe this object wraps
		 */
		public DiskSafe getDiskSafe() {
			return this.diskSafe;
		}
		
		public Integer getDeviceCount() {
			// Without a cache entry the device count, recovery point count and size are null,
			// while the block and page statistics below fall back to 0.
			return this.cacheEntry != null ? this.cacheEntry.getDeviceCount() : null;
		}
		
		public Long getRecoveryPointCount() {
			return this.cacheEntry != null ? this.cacheEntry.getRecoveryPointCount() : null;
		}
		
		public Long getSize() {
			return this.cacheEntry != null ? this.cacheEntry.getBytesOnDisk() : null;
		}
		
		public String getName() {
			return this.diskSafe.getName();
		}
		
		public UUID getId() {
			return this.diskSafe.getId();
		}

		public String getPath() {
			return this.diskSafe.getPath();
		}

		public String getReplicationPath() {
			return this.diskSafe.getReplicationPath();
		}
		
		public String getReplicationCommand() {
			return this.diskSafe.getReplicationCommand();
		}
		
		public String getCDPServerName() {
			return this.getCdp().getName();
		}
		
		public com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionType getCompressionType() {
			return this.diskSafe.getCompressionType();
		}
		
		public Integer getCompressionLevel() {
			return this.diskSafe.getCompressionLevel() != null ?  this.diskSafe.getCompressionLevel().getIntValue() : null;
		}

		public boolean getIsCompressed() {
			// Compression is reported only for an open, loaded disk safe with no load exception;
			// for example a closed ZLIB disk safe reports false.
			return getOpen()
					&& getLoaded()
					&& !hasLoadException()
					&& getCompressionType() != com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionType.NONE;
		}

		public boolean getIsEncrypted() {
			return getOpen()
					&& getLoaded()
					&& !hasLoadException()
					&& getEncryptionType() != com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType.NONE;
		}
		
		public com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType getEncryptionType() {
			return this.diskSafe.getEncryptionType();
		}
		
		public boolean getAutoAddDevices() {
			return this.diskSafe.getBackupAllDevices() != null ? this.diskSafe.getBackupAllDevices() : false;
		}
		
		public boolean getBackupPartitionTables() {
			return this.diskSafe.getBackupPartitionTables() != null ? this.diskSafe.getBackupPartitionTables() : false;
		}
		
		public boolean getBackupUnmountedDevices() {
			return this.diskSafe.getBackupUnmountedDevices() != null ? this.diskSafe.getBackupUnmountedDevices() : false;
		}
		
		public Boolean getOpen() {
			return this.diskSafe.getOpen();
		}
		
		public Long getBlockBytesInDiskSafe() {
			// Without a cache entry this returns 0 rather than null, so callers cannot tell an
			// empty disk safe from one that is not cached.
			return this.cacheEntry != null ? this.cacheEntry.getBlockBytesInDiskSafe().longValue() : 0L;
		}
		
		public Long getBlocksInDiskSafe() {
			return this.cacheEntry != null ? this.cacheEntry.getBlocksInDiskSafe().longValue() : 0L;
		}
		
		public Long getTotalFreePagesBytes() {
			return this.cacheEntry != null ? this.cacheEntry.getTotalFreePagesBytes().longValue() : 0L;
		}
		
		public Long getTotalFreePages() {
			return this.cacheEntry != null ? this.cacheEntry.getTotalFreePages().longValue() : 0L;
		}
		
		public Long getTotalPageBytes() {
			return this.cacheEntry != null ? this.cacheEntry.getTotalPageBytes().longValue() : 0L;
		}
		
		public Long getTotalPageCount() {
			return this.cacheEntry != null ? this.cacheEntry.getTotalPageCount().longValue() : 0L;
		}
		
		public DiskSafeData getDiskSafeData() {
			// Unlike the other cache getters this has no null check, so it needs a cache entry to
			// be present.
			return this.cacheEntry.getDiskSafeData();
		}
		
		public Boolean getFileExcludesEnabled() {
			Boolean result = Boolean.FALSE;
			if (this.diskSafe != null && this.diskSafe.getFileExcludes() != null) {
				result = this.diskSafe.getFileExcludes();
			}
			return result;
		}
		
		public Boolean getArchivingEnabled() {
			Boolean result = Boolean.FALSE;
			if (this.diskSafe != null && this.diskSafe.getArchiving() != null) {
				result = this.diskSafe.getArchiving();
			}
			return result;
		}
		
		public Boolean getControlPanelsEnabled() {
			Boolean result = Boolean.FALSE;
			if (this.diskSafe != null && this.diskSafe.getControlPanels() != null) {
				result = this.diskSafe.getControlPanels();
			}
			return result;
		}
		
		public Boolean getDatabaseBackupsEnabled() {
			return this.diskSafe != null && this.diskSafe.getDatabaseBackupsEnabled() != null ? this.diskSafe.getDatabaseBackupsEnabled() : false;
		}
		
		public FrequencyLimit getReplicationFrequencyLimit() {
			// An unset limit is reported as NO_LIMIT, so hasReplicationFrequencyLimit is false for
			// it.
			FrequencyLimit result = FrequencyLimit.NO_LIMIT;
			if (this.diskSafe != null && this.diskSafe.getReplicationLimit() != null) {
				result = this.diskSafe.getReplicationLimit();
			}
			return result;
		}
		
		public Integer getRecoveryPointLimit() {
			// Null means no recovery point limit, which is what hasRecoveryPointLimit tests.
			Integer result = null;
			if (this.diskSafe != null) {
				result = this.diskSafe.getRecoveryPointLimit();
			}
			return result;
		}
		
		public Integer getArchivePointLimit() {
			Integer result = null;
			if (this.diskSafe != null) {
				result = this.diskSafe.getArchivePointLimit();
			}
			return result;
		}
		
		public Boolean hasReplicationFrequencyLimit() {
			return getReplicationFrequencyLimit() != FrequencyLimit.NO_LIMIT;
		}
		
		public String getReplicationFrequencyLimitString() {
			return getReplicationFrequencyLimit().toString();
		}
		
		public Boolean hasRecoveryPointLimit() {
			return getRecoveryPointLimit() != null;
		}		
		
		public Boolean hasArchivePointLimit() {
			return getArchivePointLimit() != null;
		}
		
		public Boolean getBackupAllDevices() {
			return this.diskSafe.getBackupAllDevices();
		}
		
		public List<Agent> getAgents() {
			User currentUser = SessionUtil.getCurrentUser();
			List<Agent> agents = UserFacade.getAgentsWithDiskSafeAccessForUser(currentUser);
			// The list from UserFacade is sorted in place before being returned.
			Collections.sort(agents, WebUtil.AGENT_DROPDOWN_COMPARATOR);
			return agents;
		}
		
		public Volume.VolumeQuotaType getQuotaType(){
			return this.diskSafe.getQuotaType();
		}
		
		public Double getSoftQuotaValue(){
			return this.diskSafe.getSoftQuotaValue();
		}
		
		public Double getHardQuotaValue(){
			return this.diskSafe.getHardQuotaValue();
		}
		
		public Agent getAgent() {
			return this.diskSafe.getAgent();
		}
		
		public String getAgentName() {
			return this.diskSafe.getAgent() != null ? this.diskSafe.getAgent().getDescription() : null;
		}
		
		public Volume getVolume() {
			return this.diskSafe.getVolume();
		}
		
		public String getVolumeName() {
			// A missing volume gives an empty string, whereas getAgentName gives null for a
			// missing agent.
			return this.diskSafe.getVolume() == null ? "" : this.diskSafe.getVolume().getName();
		}
		
		public Boolean hasLoadException() {
			return this.cacheEntry != null ? this.cacheEntry.hasLoadException() : false;
		}
		
		public LocalizedException getLoadException() {
			return this.cacheEntry != null ? this.cacheEntry.getLoadException() : null;
		}
		
		public CDP getCdp() {
			return this.diskSafe.getCdp();
		}
		
		public void updateCacheStats() {
			this.cacheEntry = DiskSafeCache.getInstance().read(this.diskSafe.getId());
		}
		
		public List<Device> getStoredDevices() {
			return this.diskSafe.getDevices();
		}
		
		public boolean getIsDedup(){
			return this.diskSafe.getDedupEnabled();
		}

		/**
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			// Comparing classes keeps a subclass instance from ever equalling a
			// SelectableDiskSafe, so equals stays symmetric.
			if (obj.getClass() != getClass()) {
				return false;
			}
			SelectableDiskSafe rhs = (SelectableDiskSafe) obj;
			// Equality depends only on the disk-safe id; two wrappers of the same id are equal
			// whatever their selected flag or cached statistics.
			return new EqualsBuilder().append(this.getId(), rhs.getId()).isEquals();
		}

		/**
		 * @see java.lang.Object#hashCode()
		 */
		public int hashCode() {
			// HashCodeBuilder needs odd non-zero seeds; hashing only the id keeps this consistent
			// with equals.
			return new HashCodeBuilder(17, 37).append(getId()).toHashCode();
		}

		/**
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		public int compareTo(SelectableDiskSafe rhs) {
			// Ordering is by id, not by name, and agrees with equals, so sorted sets hold one
			// wrapper per disk safe.
			return new CompareToBuilder().append(this.getId(), rhs.getId()).toComparison();
		}
	
	}
	
	/**
	 * onDiskSafeSelected is the event listener for when a disk safe is selected
	 * 
	 * @param evt
	 * The event that is being processed
	 */
	public void onDiskSafeSelected(Event evt) {
		SelectableDiskSafe diskSafe = (SelectableDiskSafe) evt.getData();
		final Desktop desktop = Executions.getCurrent().getDesktop();
		Component parent = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		
		if(parent == null) {
			throw new IllegalArgumentException("Could not identify group details panel");
		}
		
		// The panel with DETAIL_PANEL_ID must be a Center, or this cast throws; clearing its
		// children keeps only one detail window in it.
		Center center = (Center)parent;
		center.getChildren().clear();
		
		// A fresh detail window is created for every selection, replacing the one cleared above.
		DetailWindow detailWindow = (DetailWindow) Executions.createComponents(DETAIL_URL, center, null);
		detailWindow.setDiskSafe(diskSafe);
	}
	
	/**
	 * onBasicFilterSetup is used by the disk safe list's tool bar 'Basic Filter'
	 * button.  It loads the basic filter window, and makes it visible to the
	 * user.
	 */
	public void onBasicFilterSetup() {
		// Create the basic filter window and make it visible
		this.basicFilterWindow = (BasicFilterWindow) Executions.createComponents(BASIC_FILTER_URL, null, null);
		this.basicFilterWindow.setMaximizable(true);
		this.basicFilterWindow.doHighlighted();
	}
	
	/**
	 * onBasicFilter is the basic filter apply button click event handler.
	 * It marks the page busy, and sends the onDoBasicFilter event to the basic
	 * filter window.
	 */
	public void onBasicFilter() {
		// First, make sure the filter window object is available
		if(null == this.basicFilterWindow) {
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}
		
		// Validate the filter
		this.basicFilterWindow.validate();
		
		// Mark the page as busy, and send the onDoBasicFilter event to the
		// filter window
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		
		// Send the onDoBasicFilter event to the filter window itself
		Events.echoEvent("onDoBasicFilter", this.basicFilterWindow, null);
	}
	
	/**
	 * onDoBasicFilter is the event listener for when the basic filter window
	 * has received the 'onDoBasicFilter' event.  The resulting filter is stored
	 * in the session, and an onDiskSafeFilterChanged event is sent to the disk
	 * safe event queue.
	 */
	public void onDoBasicFilter() {
		// Make sure the filter window object is available
		if(null == this.basicFilterWindow) {
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}
		
		// Get the filter, and store it in the session
		DiskSafeListFilter filter = this.basicFilterWindow.getListFilter();
		// The same session key is removed by onClearFilter, so both must keep using
		// LIST_FILTER_PARAM_KEY.
		this.sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		
		// Send the onDiskSafeFilterChanged message to the disk safe event queue
		EventQueue eventQueue = EventQueues.lookup("diskSafeEventQueue", "session", true);
		eventQueue.publish(new Event("onDiskSafeFilterChanged", null, new ArrayList()));
		
		// Remove the 'Busy' state from the page, and remove the filter window
		// object
		Clients.clearBusy();
		// Detaching and clearing the field means a repeated onDoBasicFilter without a new setup
		// throws instead of reusing a closed window.
		this.basicFilterWindow.detach();
		this.basicFilterWindow = null;
	}
	
	/**
	 * onAdvancedFilterSetup is used by the advanced filter toolbar button click
	 * event to load the advanced filter window, and display it to the user
	 */
	public void onAdvancedFilterSetup() {
		// Create the advanced filter window, and display it to user.
		this.advancedFilterWindow = (AdvancedFilterWindow) Executions.createComponents(ADVANCED_FILTER_URL, null, null);
		this.advancedFilterWindow.setMaximizable(true);
		this.advancedFilterWindow.doHighlighted();
	}
	
	/**
	 * onAdvancedFilter is the event listener for the apply button in the
	 * advanced filter window.  It ensures that the advanced filter window 
	 * object is available, and the current form field values are valid.  It
	 * then marks the page busy, and sends an onDoAdvancedFilter event to the
	 * filter window itself.
	 */
	public void onAdvancedFilter() {
		// Make sure the filter window is available
		if(null == this.advancedFilterWindow) {
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}
		
		// Validate the filter
		this.advancedFilterWindow.validate();
		
		// Mark the page busy, and send the onDoAdvancedFilter message to the
		// advanced filter window
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		
		// Send the onDoAdvancedFilter event to the filter window itself
		Events.echoEvent("onDoAdvancedFilter", this.advancedFilterWindow, null);
	}
	
	/**
	 * onDoAdvancedFilter is the event listener for the onDoAdvancedFilter
	 * event in the advanced filter window, which will be sent after the 
	 * onAdvancedFilter event method has validated the current field values,
	 * and made the page show as 'Busy'.  It creates a diskSafeListFilter object
	 * from the window, and stores it in the session.  It then sends an
	 * onDiskSafeFilterChanged event to the disk safe event queue.  It removes
	 * the 'Busy' state from the page, and detaches the filter window, then
	 * sets its respective object to null.
	 */
	public void onDoAdvancedFilter() {
		// Make sure the advanced filter window object is available
		if(null == this.advancedFilterWindow) {
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}
		
		// Get the filter, and store it in the session
		DiskSafeListFilter filter = this.advancedFilterWindow.getListFilter();
		this.sessionScope.put(LIST_FILTER_PARAM_KEY, filter);

		// Send the onDiskSafeFilterChanged event to the diskSafeEventQueue
		EventQueue eventQueue = EventQueues.lookup("diskSafeEventQueue", "session", true);
		// Subscribers must accept null event data, since this path publishes null while the basic
		// filter and clear paths publish an empty list.
		eventQueue.publish(new Event("onDiskSafeFilterChanged", null, null));

		// Remove the busy status, detach the advanced filter window and set its
		// respective object to null
		Clients.clearBusy();
		this.advancedFilterWindow.detach();
		this.advancedFilterWindow = null;
	}
	
	/**
	 * onClearFilter is the event listener for the clear filter toolbar button
	 * click event.  It removes the filter stored in the session, and sends the
	 * onDiskSafeFilterChanged event to the disk safe event queue.
	 */
	public void onClearFilter() {
		// Remove the filter from the session
		this.sessionScope.remove(LIST_FILTER_PARAM_KEY);
		
		// Send the onDiskSafeFilterChanged event to the diskSafeEventQueue
		EventQueue eventQueue = EventQueues.lookup("diskSafeEventQueue", "session", true);
		eventQueue.publish(new Event("onDiskSafeFilterChanged", null, new ArrayList()));
	}
	
	/**
	 * onCreateSetup is the event listener for the create disk safe button click
	 * event.  It loads and displays the create disk safe tips tooltip, unless
	 * the user has chosen not to see it again.
	 * 
	 * @param event
	 * The event that is being processed
	 */
	public void onCreateSetup(Event event) {
		// If the system has already been configured to avoid displaying the
		// create disk safe tips, just send the onDoSelectCdp event
		String displayTipString = SessionUtil.getUserData("diskSafeBestPracticesTip");
		// The tip is shown when nothing is stored for the user or the stored text parses as true;
		// parseBoolean gives true only for "true" in any case, so "false", "no" or "0" all skip
		// it.
		if(null == displayTipString || Boolean.parseBoolean(displayTipString)) {
			// Show the tip again
			this.diskSafeBestPracticesTip = (ToolTipWindow) Executions.createComponents(DISK_SAFE_BEST_PRACTICES_URL, null, null);
			// The tooltip is given the same user-data key read above and onDoSelectCdp as the
			// event to follow, so the flow resumes at the CDP selector once the tip is closed.
			this.diskSafeBestPracticesTip.setUserDataKey("diskSafeBestPracticesTip");
			this.diskSafeBestPracticesTip.setFollowingEventName("onDoSelectCdp");
			
			this.diskSafeBestPracticesTip.doHighlighted();
		} else {
			// Raise the onDoSelectCdp event ourself
			this.onDoSelectCdp(new Event(""));
		}
	}
	
	/**
	 * onDoSelectCdp is used when the disk safe create tips popup is hidden,
	 * and will load the cdp servier selector window on top of this page and
	 * display it on top of the page.
	 * 
	 * @param event
	 */
	public void onDoSelectCdp(Event event) {
		// Detach the disk safe best practices tooltip if not null
		if(null != this.diskSafeBestPracticesTip) {
			this.diskSafeBestPracticesTip.detach();
			this.diskSafeBestPracticesTip = null;
		}
		// Instantiate the select cpd window, and display it on top of the page
		this.selectCdpWindow = (SelectCdpWindow) Executions.createComponents(SELECT_CDP_URL, null, null);
		this.selectCdpWindow.setMaximizable(true);
		this.selectCdpWindow.doHighlighted();
		// onSelectCdp throws if this event name is missing, so it must be set before the user can
		// press next.
		this.selectCdpWindow.setEventToEcho("onDisplayCreateWindow");
	}
	
	/**
	 * onSelectCdp is the event listener for when the cdp select and next button
	 * click event occurs.  It gets the user selected cdp from the selection
	 * window and echos the event to it.
	 * 
	 * @param event
	 */
	public void onSelectCdp(Event event) {
		if(null == this.selectCdpWindow) {
			throw new IllegalStateException("selectCdpWindow object is not available");
		}
		if(null == this.selectCdpWindow.getEventToEcho()) {
			throw new IllegalStateException("selectCdpWindow object does not have an evento to echo");
		}
		// A null choice still overwrites any earlier cdp with null, and returning without the echo
		// leaves the selector open so the user can pick again.
		this.cdp = this.selectCdpWindow.getCDP();
		if(null == this.cdp) {
			return;
		}
		// The event echoed is the one set in onDoSelectCdp, onDisplayCreateWindow, which detaches
		// this selector and opens the create window.
		Events.echoEvent(this.selectCdpWindow.getEventToEcho(), this.selectCdpWindow, null);
	}
	
	/**
	 * onDisplayCreateWindow is the event listener for when the select cdp
	 * window has received the event it was told to echo, which informs it the
	 * user has selected a CDP server.  First, we detach the selection window,
	 * second, we load and display the create disk safe window.
	 * 
	 * @param event
	 */
	public void onDisplayCreateWindow(Event event) {
		// Remove the select cdp window from view if not null
		if(null != this.selectCdpWindow) {
			this.selectCdpWindow.detach();
			this.selectCdpWindow = null;
		}
		
		this.createWindow = (CreateWindow) Executions.createComponents(CREATE_URL, null, null);
		// The selected CDP is handed to the create window; onDoCreateDiskSafe later reads it back
		// through getCDP rather than using this.cdp.
		this.createWindow.setCdp(this.cdp);
		
		// Failures to show the window modally are only printed; the window stays attached and the
		// field keeps pointing to it.
		try {
			this.createWindow.doModal();
		} catch (SuspendNotAllowedException e) {
			e.printStackTrace();
		} catch (UiException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * onCreateDiskSafe is the event listener for when the user clicks the
	 * create button on the create disk safe form.  Once triggered, the create
	 * window's validate method is called, and, if the form content is valid,
	 * sets the window as 'busy', and sends the onDoCreateDiskSafe event to the
	 * window.
	 * 
	 * @param evt
	 */
	public void onCreateDiskSafe(Event evt) {
		// Make sure there is a create disk safe window object available
		if(null == this.createWindow) {
			throw new IllegalStateException("CreateWindow object is not available");
		}
		
		// Validate the window's input
		this.createWindow.validate();

		// Mark the page busy, and send the onDoCreateDiskSafe message
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.creating-disk-safe"));

		// Send the onDoCreateDiskSafe event to the create window
		Events.echoEvent("onDoCreateDiskSafe", this.createWindow, null);
	}
		
	/**
	 * onDoCreateDiskSafe is the event listener for when the onCreateDiskSafe
	 * event handler has sent this event after validating the form's
	 * content and marking the page busy.
	 * 
	 * @param event
	 * The event that is being processed
	 */
	public void onDoCreateDiskSafe(Event event) {
		// The busy mask set in onCreateDiskSafe is cleared before the null check, so the page is
		// never left busy even when this throws.
		Clients.clearBusy();
		if(null == this.createWindow) {
			throw new IllegalStateException("CreateWindow object is not available");
		}
		
		// Create the new disk safe based on the create window
		DiskSafe newDiskSafe = new DiskSafe();		
		newDiskSafe.setReplicationPath(this.createWindow.getReplicationPath());
		newDiskSafe.setReplicationCommand(this.createWindow.getReplicationCommand());
		newDiskSafe.setName(this.createWindow.getDescription());
		newDiskSafe.setAgent(this.createWindow.getAgent());
		newDiskSafe.setCdp(this.createWindow.getCDP());
		newDiskSafe.setBackupAllDevices(this.createWindow.getAutoAddDevices());
		newDiskSafe.setBackupPartitionTables(this.createWindow.getBackupPartitionTables());
		newDiskSafe.setBackupUnmountedDevices(this.createWindow.getBackupUnmountedDevices());
		
		// Determine which compression level has been selected
		int compLevel = this.createWindow.getCompressionLevel();
		// Only 1, 3 and 5 are mapped, to LOW, MEDIUM and HIGH; any other value, for example 2 or
		// 0, leaves the compression level unset on the new disk safe.
		if(1 == compLevel) {
			newDiskSafe.setCompressionLevel(CompressionLevel.LOW);
		} else if(3 == compLevel) {
			newDiskSafe.setCompressionLevel(CompressionLevel.MEDIUM);
		} else if(5 == compLevel) {
			newDiskSafe.setCompressionLevel(CompressionLevel.HIGH);
		}
		
		// Determine the compression type
		String compressionTypeString = this.createWindow.getCompressionType();
		// Matching ignores case, so "zlib" and "ZLIB" both give ZLIB; a string matching none of
		// the three names leaves the compression type unset.
		if(compressionTypeString.equalsIgnoreCase(CompressionType.QUICKLZ.name())) {
			newDiskSafe.setCompressionType(CompressionType.QUICKLZ);
		} else if(compressionTypeString.equalsIgnoreCase(CompressionType.ZLIB.name())) {
			newDiskSafe.setCompressionType(CompressionType.ZLIB);
		} else if(compressionTypeString.equalsIgnoreCase(CompressionType.NONE.name())) {
			newDiskSafe.setCompressionType(CompressionType.NONE);
		}
		
		// Determine which of the assign to volume radio buttons has been
		// selected
		if(this.createWindow.getAssignToVolume()) {
			newDiskSafe.setVolume(this.createWindow.getVolume());
			newDiskSafe.setPath(this.createWindow.getLocation());
		} else {
			newDiskSafe.setVolume(null);
			newDiskSafe.setPath(this.createWindow.getLocation());
		}
		
		// Determine which encryption type was selected
		newDiskSafe.setEncryptionType(this.createWindow.getEncryptionType());
		newDiskSafe.setDedupEnabled(this.createWindow.getDedupEnabled());
		
		// If we are using encryption, set the new password.
		if (newDiskSafe.getEncryptionType() != com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType.NONE) {
			// Set the encryption password
			String newEncryptionPassphrase = this.createWindow.getEncryptionPassphrase();
			newDiskSafe.setNewPassword(newEncryptionPassphrase);
		}

		// Set whether file excludes are enabled
		newDiskSafe.setFileExcludes(this.createWindow.getFileExcludesEnabled());

		// Set whether archiving is enabled
		newDiskSafe.setArchiving(this.createWindow.getArchivingEnabled());

		// Set the control panel setting
		newDiskSafe.setControlPanels(this.createWindow.getControlPanelsEnabled());

		// Set the database backups setting
		newDiskSafe.setDatabaseBackupsEnabled(this.createWindow.getDatabaseBackupsEnabled());
		
		// Parse the selected replication frequency limit
		FrequencyLimit aLimit = FrequencyLimit.parseFrequencyLimit(this.createWindow.getReplicationFrequencyLimit()); 
		newDiskSafe.setReplicationLimit(aLimit);

		// If we are executing a point limit, then
		// set it
		newDiskSafe.setRecoveryPointLimit(this.createWindow.getRecoveryPointLimit());
		
		// If we are executing an archive point limit, 
		// set that
		newDiskSafe.setArchivePointLimit(this.createWindow.getArchivePointLimit());
		
		//Make sure to set quota type
		newDiskSafe.setQuotaType(this.createWindow.getQuotaType());
		newDiskSafe.setSoftQuotaValue(this.createWindow.getSoftQuota());
		newDiskSafe.setHardQuotaValue(this.createWindow.getHardQuota());		

		// The create window is detached and cleared only on success; on any caught failure it
		// stays open with its input, so the user can correct it and press create again.
		try {
			// Call the disk safe create
			ControlMessagingFacade.requestCreateDiskSafe(newDiskSafe);
			logger.info("Messages.UI.successfully-created-disk-safe", new Object[] { newDiskSafe.getName() });
			WebUtil.showSuccessBox("Messages.UI.successfully-created-disk-safe-please-wait-for-cdp-update", newDiskSafe.getName());
			this.createWindow.detach();
			this.createWindow = null;
		} catch (RemoteUnrecognizedException ue) {
			this.showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException ex) {
			this.showErrorBox(ex, "Errors.UI.could-not-create-disk-safe", newDiskSafe.getName());
		} catch(ControlMessagingException ce) {
			this.showErrorBox(ce, "Errors.UI.could-not-create-disk-safe", newDiskSafe.getName());
		}
	}
	
	/*
	 * openWindow is the OpenWindow object which displays the open disk safe
	 * window
	 */
	private OpenWindow openWindow = null;
	
	/**
	 * onOpenSetup is the action taken when the popup open disk safe button is clicked.
	 * It will load the open disk safe window, and display it highlighted
	 * 
	 * @param event
	 * The event that is being processed
	 */	
	public void onOpenSetup(Event event) {
		// Instantiate the open zul component, and display it to the user
		this.openWindow = (OpenWindow) Executions.createComponents(OPEN_URL, null, null);
		this.openWindow.setMaximizable(true);
		this.openWindow.doHighlighted();
	}
	
	/**
	 * onOpenDiskSafe is the event listener for when an open disk safe process
	 * is initiated by the user.
	 *
	 * @param evt
	 * The event that is being processed
	 */	
	public void onOpenDiskSafe(Event evt) {
		if(null == this.openWindow) {
			throw new IllegalStateException("OpenWindow object is not available");
		}
		// Validate the window's input
		this.openWindow.validate();
		// Mark the opened disk safe to be added to a volume
		this.openWindow.setAddToVolume(true);
		
		// Mark the page busy, and send the onDoOpenCheckVolume message
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.opening-disk-safe"));
		Events.echoEvent("onDoOpenCheckVolume", this.openWindow, null);
	}
	
	/**
	 * onDoOpenCheckVolume is the event listener for when the onOpenDiskSafe
	 * event handler has sent this event after validating the form's
	 * content and marking the page busy.
	 * onDoOpenCheckVolume will check with the server to see if the disk safe being
	 * opened will automatically be assigned to a volume
	 * 
	 * @param evt
	 * The event sent by the onOpenDiskSafe method
	 */		
	public void onDoOpenCheckVolume(Event evt) {
		Boolean volumeCheck = false;
		
		// The busy mask from onOpenDiskSafe is cleared first, so it is gone even if this throws or
		// no agent is chosen.
		Clients.clearBusy();
		if(null == this.openWindow) {
			throw new IllegalStateException("OpenWindow object is not available");
		}
		
		Agent agent = this.openWindow.getAgent();		
		// Without an agent nothing further happens: no check, no dialog, no onDoOpen. The busy
		// mask is already cleared and the open window stays on screen.
		if ( agent != null ) {
			// Ask the server whether the disk safe will automatically be assigned to a volume
			try {
				// Any other reply from the dispatcher, including after a DispatcherException,
				// leaves volumeCheck false, so the else branch below still sends onDoOpen once the
				// error box has been shown.
				if(DispatcherFactory.dispatcher(Dispatcher.Application.DCC).openDiskSafeVolumeCheck(agent.getCdp().getId(), this.openWindow.getLocation()).equals("DISK_SAFE_WILL_AUTOMATICALLY_BE_ASSIGNED_TO_VOLUME")) {
					volumeCheck = true;
				}
			} catch(DispatcherException ex) {
				this.showErrorBox(ex.getMsgKey(), this.openWindow.getDescription());
			}
			
			// If the disk safe will be assigned to the volume we will need to warn the user.
			if ( volumeCheck ) {
				try {
					// if the Yes button is pressed let's continue with opening the Disk Safe
					Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.disk-safe-will-automatically-be-assigned-to-volume", this.openWindow.getDescription()), ELFunctions.getLabel("Labels.UI.warning"), Messagebox.YES | Messagebox.NO, Messagebox.EXCLAMATION, new EventListener(){
						public void onEvent(Event event) {					
							switch((Integer) event.getData()) {
							case Messagebox.YES:
								// Hide the OpenWindow so the background is still visible
								openWindow.setVisible(false);
								
								// Mark the page busy, and send the onDoOpen message
								Clients.showBusy(ELFunctions.getMessage("Messages.UI.opening-disk-safe"));
								Events.echoEvent("onDoOpen", openWindow, null);								
								break;
							default:
								break;
							}
						}
					});
				} catch(UiException ex) {
					this.openWindow.detach();
					this.openWindow = null;
				}
			} else {			
				// Mark the page busy, and send the onDoOpen message
				Clients.showBusy(ELFunctions.getMessage("Messages.UI.opening-disk-safe"));
				Events.echoEvent("onDoOpen", this.openWindow, null);
			}
		}
	}
	
	/**
	 * onDoOpen is the event listener for when the onDoOpenCheckVolume
	 * event handler has sent this event after the volume check and
	 * marking the page busy.
	 * 
	 * @param evt
	 * The event that is being processed
	 */		
	public void onDoOpen(Event evt) {
		Clients.clearBusy();
		if(null == this.openWindow) {
			throw new IllegalStateException("OpenWindow object is not available");
		}
			
		Agent agent = this.openWindow.getAgent();
		String description = this.openWindow.getDescription();
		String path = this.openWindow.getLocation();
		Boolean addToVolume = this.openWindow.getAddToVolume();
		
		try {
			// The agent is not null-checked here; the shown sender, onDoOpenCheckVolume, echoes
			// onDoOpen only when getAgent() was non-null.
			DispatcherFactory.dispatcher(Dispatcher.Application.DCC).attachExistingDiskSafe(agent.getId(), description, path, addToVolume);
			WebUtil.showSuccessBox("Messages.UI.successfully-opened-disk-safe");
		} catch(DispatcherException ex) {
			this.showErrorBox(ex.getMsgKey(), description);
		}
		
		// The open window is detached on failure as well as success, so the user starts over after
		// an error, unlike the create flow.
		this.openWindow.detach();
		this.openWindow = null;	
	}
	
	/**
	 * getAgents returns the agents owned by the current user.
	 * 
	 * @return
	 * Returns a List&lt;Agent&gt; containing the agents owned by the
	 * current user.
	 */
	public List<Agent> getAgents() {
		// This returns the agents the current user owns, unsorted, while
		// SelectableDiskSafe.getAgents returns agents with disk-safe access, sorted for the
		// dropdown.
		return AgentFacade.getAgentsForOwner(SessionUtil.getCurrentUser());
	}
}
