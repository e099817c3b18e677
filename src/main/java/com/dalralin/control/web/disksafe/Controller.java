/*
 * Drives the ZK pages for listing, filtering, inspecting and creating disk safes, creating each
 * dialog with Executions.createComponents and keeping it in a field until its follow-up handler
 * detaches it and nulls the field. Slow actions run in two steps: the first handler validates, may
 * show a busy message and echoes an event, and the echoed handler does the work and clears the
 * busy message. Filters are stored in the session scope under LIST_FILTER_PARAM_KEY, and each
 * change is announced as onDiskSafeFilterChanged on the session-scoped "diskSafeEventQueue".
 * Creation runs onCreateSetup, an optional tip, onDoSelectCdp, onSelectCdp, onDisplayCreateWindow,
 * onCreateVolume and onCreateDiskSafe, which sends the request through ControlMessagingFacade.
 */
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
import com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.DiskSafeData;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.ToolTipWindow;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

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
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.Messagebox;

@SuppressWarnings("restriction")
public class Controller extends BaseController{
	static final long serialVersionUID = 1L;
	public static final String LIST_URL = "/DiskSafe/list.zul";
	protected static final String SETTINGS_URL = "/DiskSafe/settings.zul";
	protected static final String LIMITS_URL = "/DiskSafe/limits.zul";
	private static final String SELECT_CDP_URL = "/DiskSafe/cdp.zul";
	private static final String CREATE_URL = "/DiskSafe/create.zul";
	public static final String DETAIL_URL = "/DiskSafe/detail.zul";
	private static final String DISK_SAFE_BEST_PRACTICES_URL = "/DiskSafe/best-practices-tip.zul";
	private static final String BASIC_FILTER_URL = "/DiskSafe/basic-filter.zul";
	private static final String ADVANCED_FILTER_URL = "/DiskSafe/advanced-filter.zul";
	/**
	 * Must be the id of a Center on the current desktop, because onDiskSafeSelected looks the
	 * component up by this id and casts it to Center.
	 */
	private static final String DETAIL_PANEL_ID = "diskSafeDetailsPanel";
	/**
	 * Session key for the active DiskSafeListFilter: onDoBasicFilter and onDoAdvancedFilter
	 * overwrite it, and onClearFilter removes it.
	 */
	protected static final String LIST_FILTER_PARAM_KEY = "diskSafeListFilter";

	// Filter windows
	private BasicFilterWindow basicFilterWindow = null;
	/**
	 * Each filter window field is non-null only between its setup handler and its onDo handler;
	 * the onDo and intermediate handlers throw IllegalStateException when it is null.
	 */
	private AdvancedFilterWindow advancedFilterWindow = null;
	
	/**
	 * Set only when the best-practices tip is actually shown, so onDoSelectCdp can detach it if
	 * present.
	 */
	private ToolTipWindow diskSafeBestPracticesTip = null;
	private SelectCdpWindow selectCdpWindow = null;
	/**
	 * Shared between onDisplayCreateWindow, onCreateVolume and onCreateDiskSafe; reset to null
	 * only after a successful create.
	 */
	protected CreateWindow createWindow;
	// Create window variables
	protected CDP cdp = null;

	public enum BackupDevicesType{ ALL, CHOOSE };
	
	/**
	 * Generates a local, mutable DiskSafe object that contains both data on the CDP and cached live stats about the device on the CDP. 
	 */
	public static class SelectableDiskSafe implements Comparable<SelectableDiskSafe>, Serializable
	{
		static final long serialVersionUID = 1L;
		
		protected Boolean selected = false;
		protected DiskSafe diskSafe = null;
		/**
		 * Snapshot read from DiskSafeCache when constructed and replaced only by updateCacheStats;
		 * null when the cache holds no entry, in which case count getters return null, block and
		 * page getters return 0 and flag getters return false.
		 */
		protected DiskSafeCachePOJO cacheEntry = null;
		
		/**
		 * Reached only through this() in the public constructor, so the public way to build one
		 * always supplies a disk safe.
		 */
		private SelectableDiskSafe()
		{
			
		}
		
		public void setDiskSafe(DiskSafe aDiskSafe){
			this.diskSafe = aDiskSafe;
		}
		
		public SelectableDiskSafe(DiskSafe diskSafe)
		{
			this();
			this.diskSafe = diskSafe;
			// diskSafe must be non-null here, since its id is used as the cache key.
			this.cacheEntry = DiskSafeCache.getInstance().read(diskSafe.getId());
		}
		
		public SelectableDiskSafe(DiskSafe diskSafe, Boolean selected)
		{
			this(diskSafe);
			this.selected = selected;
		}
		
		public Boolean getSelected(){
			return this.selected;
		}
		
		public void setSelected(Boolean anObj){
			this.selected = anObj;
		}
		
		public Boolean getLoaded(){
			return cacheEntry != null ? cacheEntry.getLoaded() : false;
		}
		
		public DiskSafe getDiskSafe(){
			return this.diskSafe;
		}
		
		/**
		 * Null rather than zero when no cache entry exists, so callers can tell "not loaded" from
		 * an empty disk safe.
		 */
		public Integer getDeviceCount(){
			return cacheEntry != null ? cacheEntry.getDeviceCount() : null ;
		}
		
		public Long getRecoveryPointCount(){
			return cacheEntry != null ? cacheEntry.getRecoveryPointCount() : null;
		}
		
		public Long getSize(){
			return cacheEntry != null ? cacheEntry.getBytesOnDisk() : null; 
		}
		
		public String getName(){
			return diskSafe.getName();
		}
		
		public UUID getId(){
			return diskSafe.getId();
		}
		
		public String getPath(){
			return diskSafe.getPath();
		}
		
		public String getCDPServerName()
		{
			return getCdp().getName();
		}
		
		public com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionType getCompressionType(){
			return diskSafe.getCompressionType();
		}
		
		public Integer getCompressionLevel(){
			// Turns the compression level enum into its int value, e.g. a stored level returns its
			// getIntValue(); null when no level is set.
			return diskSafe.getCompressionLevel() != null ? Integer.valueOf(diskSafe.getCompressionLevel().getIntValue()) :  null;
		}
		
		public com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType getEncryptionType(){
			return this.diskSafe.getEncryptionType();
		}
		
		public boolean getAutoAddDevices()
		{
			// A null stored flag counts as false; the next two getters follow the same rule.
			return this.diskSafe.getBackupAllDevices() != null ? diskSafe.getBackupAllDevices().booleanValue() : false;
		}
		
		public boolean getBackupPartitionTables()
		{
			return this.diskSafe.getBackupPartitionTables() != null ? diskSafe.getBackupPartitionTables().booleanValue() : false;
		}
		
		public boolean getBackupUnmountedDevices()
		{
			return this.diskSafe.getBackupUnmountedDevices() != null ? diskSafe.getBackupUnmountedDevices().booleanValue() : false;
		}
		
		public Boolean getOpen() {
			return this.diskSafe.getOpen();
		}
		
		public Long getBlockBytesInDiskSafe(){
			// Unlike the count getters above, these statistics report 0 when no cache entry
			// exists; with an entry present, the cached number is converted with longValue().
			return cacheEntry != null ? this.cacheEntry.getBlockBytesInDiskSafe().longValue() : 0l;
		}
		
		public Long getBlocksInDiskSafe(){
			return cacheEntry != null ? this.cacheEntry.getBlocksInDiskSafe().longValue() : 0l;
		}
		
		public Long getTotalFreePagesBytes(){
			return cacheEntry != null ? this.cacheEntry.getTotalFreePagesBytes().longValue() : 0l;
		}
		
		public Long getTotalFreePages(){
			return cacheEntry != null ? this.cacheEntry.getTotalFreePages().longValue() : 0l;
		}

		public Long getTotalPageBytes(){
			return cacheEntry != null ? this.cacheEntry.getTotalPageBytes().longValue() : 0l;
		}

		public Long getTotalPageCount(){
			return cacheEntry != null ? this.cacheEntry.getTotalPageCount().longValue() : 0l;
		}
		
		public DiskSafeData getDiskSafeData(){
			return cacheEntry != null ? this.cacheEntry.getDiskSafeData() : null;
		}
		
		public Boolean getFileExcludesEnabled(){
			// Starts from false and keeps it when either the disk safe or its stored flag is null;
			// the archiving and control-panel getters below work the same way.
			Boolean result = new Boolean(false);
			if(this.diskSafe != null && this.diskSafe.getFileExcludes() != null){
				result = this.diskSafe.getFileExcludes(); 
			}
			return result;
		}
		
		public Boolean getArchivingEnabled(){
			Boolean result = new Boolean(false);

			if(this.diskSafe != null && this.diskSafe.getArchiving() != null){
				result = this.diskSafe.getArchiving();
			}
			return result;
		}
		
		public Boolean getControlPanelsEnabled(){
			Boolean result = new Boolean(false);
			
			if(this.diskSafe != null && this.diskSafe.getControlPanels()  != null){
				result = this.diskSafe.getControlPanels();
			}
			return result;
		}
		
		public FrequencyLimit getReplicationFrequencyLimit(){
			// A missing replication limit is reported as FrequencyLimit.NO_LIMIT, so callers never
			// receive null.
			FrequencyLimit result = FrequencyLimit.NO_LIMIT;
			if(this.diskSafe != null && this.diskSafe.getReplicationLimit() != null){
				result = this.diskSafe.getReplicationLimit();
			}
			return result;
		}
		
		public Integer getRecoveryPointLimit(){
			// Null means no recovery point limit; hasRecoveryPointLimit relies on that.
			Integer result = null;
			if(this.diskSafe != null ){
				result = this.diskSafe.getRecoveryPointLimit();
			}
			return result;
		}
		
		public Integer getArchivePointLimit(){
			Integer result = null;
			if(this.diskSafe != null ){
				result = this.diskSafe.getArchivePointLimit();
			}
			return result;
		}
		
		public Boolean hasReplicationFrequencyLimit(){
			// Because getReplicationFrequencyLimit maps null to NO_LIMIT, an unset limit yields
			// false here.
			return ( this.getReplicationFrequencyLimit() != FrequencyLimit.NO_LIMIT );
		}
		
		public String getReplicationFrequencyLimitString(){
			return this.getReplicationFrequencyLimit().toString();
		}
		
		public Boolean hasRecoveryPointLimit(){
			return (this.getRecoveryPointLimit() != null);
		}
		
		public Boolean hasArchivePointLimit(){
			return (this.getArchivePointLimit() != null);
		}
		
		public Boolean getBackupAllDevices() {
			return diskSafe.getBackupAllDevices();
		}
		
		public List<Agent> getAgents(){
			// Queries UserFacade for the current session user and sorts the result for the
			// dropdown on every call; nothing is cached in this object.
			User currentUser = SessionUtil.getCurrentUser();
			List<Agent> agents = UserFacade.getInstance().getAgentsWithDiskSafeAccessForUser(currentUser);
			Collections.sort( agents, WebUtil.AGENT_DROPDOWN_COMPARATOR );
			return agents;
		}
		
		public Volume.VolumeQuotaType getQuotaType(){
			return this.diskSafe.getVolumeQuotaType();
		}
		
		public Double getSoftQuotaValue(){
			return this.diskSafe.getSoftQuotaValue();
		}
		
		public Double getHardQuotaValue(){
			return this.diskSafe.getHardQuotaValue();
		}
		
		public Agent getAgent(){
			return this.diskSafe.getAgent();
		}
		
		public String getAgentName(){
			return this.diskSafe.getAgent().getDescription();
		}
		
		public Volume getVolume(){
			return this.diskSafe.getVolume();
		}
		
		public String getVolumeName(){
		    // Returns an empty string instead of null when the disk safe has no volume.
		    return this.diskSafe.getVolume() == null ? "" : this.diskSafe.getVolume().getName(); 
		}
		
		public Boolean hasLoadException() {
			return cacheEntry != null ? cacheEntry.hasLoadException() : false;
		}
		
		public LocalizedException getLoadException()
		{
			return cacheEntry != null ? cacheEntry.getLoadException() : null;
		}
		

		public CDP getCdp() {
			return diskSafe.getCdp();
		}

		public void updateCacheStats()
		{
			// Re-reads the cache entry by id; call after the cache has been refreshed, otherwise
			// the getters keep showing the snapshot taken at construction.
			this.cacheEntry = DiskSafeCache.getInstance().read(diskSafe.getId());
		}
		
		public List<Device> getStoredDevices()
		{

			return diskSafe.getDevices();
			
		}

		/**
		 * Equality depends only on the disk safe id, so two wrappers for the same disk safe are
		 * equal even if their selected flag or cache snapshot differ.
		 */
		@Override
		public boolean equals(Object obj) {
			    if (obj == null) { return false; }
			    if (obj == this) { return true; }
			    if (obj.getClass() != getClass()) {
			      return false;
			    }
			    SelectableDiskSafe rhs = (SelectableDiskSafe) obj;
			    return new EqualsBuilder()
			                  .append(this.getId(), rhs.getId())
			                  .isEquals();
		}
		
		/**
		 * Hashes only the id, matching equals, so wrappers can be used in sets and as map keys.
		 */
		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37)
							   .append(this.getId())
			                   .toHashCode();
		}
		
		/**
		 * Orders wrappers by id alone, consistent with equals.
		 */
		public int compareTo(SelectableDiskSafe rhs)
		{
			return new CompareToBuilder()
            			.append(this.getId(), rhs.getId())
            			.toComparison();
		}


	}		

	/**
	 * The event data must be a SelectableDiskSafe; the detail view for it replaces whatever the
	 * detail panel currently shows.
	 */
	public void onDiskSafeSelected(Event evt) {
		SelectableDiskSafe diskSafe = (SelectableDiskSafe) evt.getData();

		Desktop desktop = Executions.getCurrent().getDesktop();
		Component parent = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		if (parent == null) {
			throw new IllegalArgumentException("Could not identify group details panel");
		}
		Center center = (Center) parent;
		// Clearing first keeps exactly one DetailWindow in the panel.
		center.getChildren().clear();

		DetailWindow detailWindow = (DetailWindow) Executions.createComponents(DETAIL_URL, center, null);
		detailWindow.setDiskSafe(diskSafe);
	}

	public void onBasicFilterSetup(){		
		// A null parent makes the filter window a root component of the page rather than a child
		// of this controller.
		basicFilterWindow = (BasicFilterWindow) Executions.createComponents(BASIC_FILTER_URL, null, null);
		basicFilterWindow.setMaximizable(true);				
		basicFilterWindow.doHighlighted();
	}

	public void onBasicFilter(){
		if(basicFilterWindow == null){
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}
		// Validation happens before the busy message, and the filter itself runs later in
		// onDoBasicFilter after the echoed event returns, letting the client render the busy
		// message first.
		basicFilterWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoBasicFilter", this.basicFilterWindow, null);
	}

	public void onDoBasicFilter(){		
		if(basicFilterWindow == null){
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}		
		DiskSafeListFilter filter = basicFilterWindow.getListFilter();
		// The filter is stored before the event is published so listeners on the queue can read it
		// from the session.
		this.sessionScope.put(LIST_FILTER_PARAM_KEY,  filter);			
		EventQueues.lookup("diskSafeEventQueue",EventQueues.SESSION,true).publish(new Event("onDiskSafeFilterChanged",null, new ArrayList<SelectableDiskSafe>()));			
		Clients.clearBusy();	
		basicFilterWindow.detach();
		// Nulling the field makes a later onBasicFilter or onDoBasicFilter without a new setup
		// throw IllegalStateException.
		basicFilterWindow = null;
	}

	public void onAdvancedFilterSetup(){	
		advancedFilterWindow = (AdvancedFilterWindow) Executions.createComponents(ADVANCED_FILTER_URL, null, null);
		advancedFilterWindow.setMaximizable(true);		
		advancedFilterWindow.doHighlighted();
	}

	public void onAdvancedFilter(){
		if(advancedFilterWindow == null){
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}
		// Same two-step pattern as onBasicFilter, with the work done in onDoAdvancedFilter.
		advancedFilterWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoAdvancedFilter", this.advancedFilterWindow, null);
	}

	public void onDoAdvancedFilter(){		
		if(advancedFilterWindow == null){
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}		
		DiskSafeListFilter filter = advancedFilterWindow.getListFilter();
		this.sessionScope.put(LIST_FILTER_PARAM_KEY,  filter);			
		EventQueues.lookup("diskSafeEventQueue",EventQueues.SESSION,true).publish(new Event("onDiskSafeFilterChanged",null, null));			
		Clients.clearBusy();	
		advancedFilterWindow.detach();
		// Cleared so the next advanced filter must start from onAdvancedFilterSetup.
		advancedFilterWindow = null;
	}

	public void onClearFilter(){
		// Removing the key and publishing the change is done in one step, with no busy message or
		// window involved.
		this.sessionScope.remove(LIST_FILTER_PARAM_KEY);
		EventQueues.lookup("diskSafeEventQueue",EventQueues.SESSION,true).publish(new Event("onDiskSafeFilterChanged",null, new ArrayList<SelectableDiskSafe>()));		
	}
	
	public void onCreateSetup(Event evt){
		// The tip is skipped only when a stored value exists and does not parse as true;
		// Boolean.parseBoolean accepts only "true" ignoring case, so "false" skips the tip while a
		// missing value or "TRUE" shows it.
		String displayTipString = SessionUtil.getUserData("diskSafeBestPracticesTip");
		if (displayTipString != null && !Boolean.parseBoolean(displayTipString)) {
			onDoSelectCdp(new Event(""));
		} else {
			diskSafeBestPracticesTip = (ToolTipWindow) Executions.createComponents(DISK_SAFE_BEST_PRACTICES_URL, null, null);
			try {
				diskSafeBestPracticesTip.doModal();
				// The key matches the one read above, and the following event name is this
				// controller's next step in the create flow.
				diskSafeBestPracticesTip.setUserDataKey("diskSafeBestPracticesTip");
				diskSafeBestPracticesTip.setFollowingEventName("onDoSelectCdp");
				diskSafeBestPracticesTip.doHighlighted();
			}catch (SuspendNotAllowedException e) {
				e.printStackTrace();
			}
		}
	}	

	public void onDoSelectCdp(Event event)
	{
		// Runs both after the tip and directly from onCreateSetup, so the tip is detached only
		// when one exists.
		if( this.diskSafeBestPracticesTip != null ){
			this.diskSafeBestPracticesTip.detach();
			this.diskSafeBestPracticesTip = null;
		}
		selectCdpWindow = (SelectCdpWindow) Executions.createComponents(SELECT_CDP_URL, null, null);
		selectCdpWindow.setMaximizable(true);		
		selectCdpWindow.doHighlighted();		
	}

	public void onSelectCdp(Event event) {
		if( selectCdpWindow == null ){
			throw new IllegalStateException("selectCdpWindow object is not available");
		}
		cdp = selectCdpWindow.getCDP();
		// No CDP selected: the selection window stays open and nothing else happens.
		if (cdp == null){
			return;
		}
		// Deferred via echo so the create window is built on a separate event after this one
		// finishes.
		Events.echoEvent("onDisplayCreateWindow", this.selectCdpWindow, null);
	}

	public void onDisplayCreateWindow(Event event){
		// The CDP window is detached before the create window opens, so the two never show
		// together.
		if( this.selectCdpWindow != null ){
			this.selectCdpWindow.detach();
			this.selectCdpWindow = null;
		}		
		createWindow = (CreateWindow) Executions.createComponents(CREATE_URL, null, null);				
		// Uses the CDP stored by onSelectCdp.
		createWindow.setCdp(cdp);		
		try {
			createWindow.doModal();
		}catch (SuspendNotAllowedException e) {
			e.printStackTrace();
		}
		
	}

	public void onCreateVolume(Event evt) {
		if (this.createWindow  == null) {
			throw new IllegalStateException("CreateWindow object is not available");
		}

		// Checks the form first; the actual creation runs in onCreateDiskSafe, which validates
		// once more before building the disk safe.
		this.createWindow.validate();

		Events.echoEvent("onCreateDiskSafe", this.createWindow , null);
	}

	public void onCreateDiskSafe(Event event) {
		if (this.createWindow == null) {
			throw new IllegalStateException("CreateWindow object is not available");
		}
		this.createWindow.validate();

		// The busy message set here is cleared in every outcome of the request below.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.creating-disk-safe"));
		DiskSafe newDiskSafe = new DiskSafe();
		newDiskSafe.setName(createWindow.getDescription());
		newDiskSafe.setAgent(createWindow.getAgent());
		newDiskSafe.setCdp(createWindow.getCDP());
		newDiskSafe.setBackupAllDevices(createWindow.getAutoAddDevices());
		newDiskSafe.setBackupPartitionTables(createWindow.getBackupPartitionTables());
		newDiskSafe.setBackupUnmountedDevices(createWindow.getBackupUnmountedDevices());
		
		// Only 1, 3 and 5 map to LOW, MEDIUM and HIGH; any other value, such as 2, sets no
		// compression level.
		int compLevel = createWindow.getCompressionLevel();
		if (compLevel == 1) {
			newDiskSafe.setCompressionLevel(CompressionLevel.LOW);
		}else if (compLevel == 3) {
			newDiskSafe.setCompressionLevel(CompressionLevel.MEDIUM);
		}else if (compLevel == 5) {
			newDiskSafe.setCompressionLevel(CompressionLevel.HIGH);
		}
		
		
		// Matched ignoring case, so "zlib" gives ZLIB; a string matching none of the three sets no
		// compression type.
		String compressionTypeString = createWindow.getCompressionType();
		if (compressionTypeString.equalsIgnoreCase("QUICKLZ")) {
			newDiskSafe.setCompressionType(CompressionType.QUICKLZ);
		} else if (compressionTypeString.equalsIgnoreCase("ZLIB")) {
			newDiskSafe.setCompressionType(CompressionType.ZLIB);
		} else if (compressionTypeString.equalsIgnoreCase("NONE")) {
			newDiskSafe.setCompressionType(CompressionType.NONE);
		}
		
		// Both branches take the path from the window's location; only whether a volume is
		// assigned differs.
		if (createWindow.getAssignToVolume()){
			newDiskSafe.setVolume(createWindow.getVolume());
			newDiskSafe.setPath(createWindow.getLocation());
		}else {
			newDiskSafe.setVolume(null);
			newDiskSafe.setPath(this.createWindow.getLocation());
		}
		
		// The window's "XTS_AES_256" value is mapped to EncryptionType.AES_256; other strings are
		// matched by name ignoring case.
		String encryptionTypeString = createWindow.getEncryptionType();
		if (encryptionTypeString.equalsIgnoreCase("NONE")) {
			newDiskSafe.setEncryptionType(EncryptionType.NONE);
		} else if(encryptionTypeString.equalsIgnoreCase("BLOWFISH")){
			newDiskSafe.setEncryptionType(EncryptionType.BLOWFISH);
		} else if(encryptionTypeString.equalsIgnoreCase("XTS_AES_256")){
			newDiskSafe.setEncryptionType(EncryptionType.AES_256);
		}
		
		// A passphrase is copied for every encryption type other than NONE.
		if (newDiskSafe.getEncryptionType() != EncryptionType.NONE) {
			String newEncryptionPassphrase = createWindow.getEncryptionPassphrase();
			newDiskSafe.setNewPassword(newEncryptionPassphrase);
		}
		
		newDiskSafe.setFileExcludes(createWindow.getFileExcludesEnabled());
		newDiskSafe.setArchiving(createWindow.getArchivingEnabled());
		newDiskSafe.setControlPanels(createWindow.getControlPanelsEnabled());
		
		// The window supplies the replication limit as a string, parsed here into a
		// FrequencyLimit.
		FrequencyLimit aLimit  = FrequencyLimit.parseFrequencyLimit(createWindow.getReplicationFrequencyLimit());
		newDiskSafe.setReplicationLimit(aLimit);
		newDiskSafe.setRecoveryPointLimit(createWindow.getRecoveryPointLimit());
		newDiskSafe.setArchivePointLimit(createWindow.getArchivePointLimit());
		newDiskSafe.setVolumeQuotaType(createWindow.getQuotaType());
		newDiskSafe.setSoftQuotaValue(createWindow.getSoftQuota());
		newDiskSafe.setHardQuotaValue(createWindow.getHardQuota());

		// On success the window is detached and forgotten; on any caught failure it stays open and
		// referenced, so the user can change the form and submit again.
		try {
			ControlMessagingFacade.requestCreateDiskSafe(newDiskSafe);
			Clients.clearBusy();
			logger.info( "Messages.UI.successfully-created-disk-safe", new Object[] {newDiskSafe.getName()} );
			// The dialog tells the user to wait for the CDP update, since the request only asks
			// the CDP to create the disk safe.
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-created-disk-safe-please-wait-for-cdp-update", newDiskSafe.getName()), 
					ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);

			this.createWindow.detach();
			this.createWindow = null;			
		} catch (RemoteUnrecognizedException ue) {
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-create-disk-safe", newDiskSafe.getName());
		} catch (ControlMessagingException ce) {
			Clients.clearBusy();
			showErrorBox(ce, "Messages.UI.could-not-create-disk-safe", newDiskSafe.getName());
		}

	}
	
}
