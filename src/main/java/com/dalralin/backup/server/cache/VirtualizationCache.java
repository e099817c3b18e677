/*
 * Keeps an in-memory cache of VirtualBox machines and can also scan a configured export directory
 * for exported OVF machines. Cache keys are VM objects that compare equal by VirtualBox id, and
 * each key maps to a VMCacheEntry holding the latest VM read for that machine; pathMap separately
 * indexes entries found through exported OVF files by file path. Each polling cycle, update
 * refreshes the path-indexed entries and drops those that fail, then checkVirtualBox lists the
 * hypervisor's machines, merges in migration status reports, fires created, updated and deleted
 * events through EventFacade, and prunes machines no longer listed. The nested enums translate
 * hypervisor state text, disaster-recovery work phases and migration statuses. Repeated failures
 * of the directory scan or the hypervisor listing are counted, and logging is silenced after five
 * in a row until a run succeeds.
 */
package com.dalralin.backup.server.cache;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.VirtualBoxUtil;
import com.dalralin.backup.server.facade.VirtualizationConstants;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.facade.VirtualizationProperties;
import com.dalralin.backup.server.facade.VmMigrationException;
import com.dalralin.backup.server.facade.VmMigrationFacade;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.rest.ctl.VMInfo;
import com.dalralin.rest.ctl.VmMigrationStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.bind.annotation.XmlEnum;

import mazz.i18n.LoggerFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Holds the VM cache; cacheMap, getCacheEntry and updaterThread used below come from the inherited
 * types, while pathMap, the error counters and the polling logic are defined here.
 */
public class VirtualizationCache extends BaseCache<VirtualizationCache.VM> implements VirtualizationConstants  {
	/**
	 * Message-key logger for errors and warnings meant for users; the log4j logger below carries
	 * the plain-text debug and trace lines.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(VirtualizationCache.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(VirtualizationCache.class);
	
	/**
	 * Single shared instance handed out by getInstance; the maps and error counters below all live
	 * on it.
	 */
	protected static final VirtualizationCache INSTANCE = new VirtualizationCache();
	
	/**
	 * Measured in seconds: start multiplies it by 1000, giving the updater thread a sleep of 30000
	 * ms.
	 */
	protected static final int POLLING_INTERVAL = 30;
	/**
	 * Number of consecutive failed runs that triggers silencing: on the fifth failure in a row the
	 * two warnings are logged once and the matching silenced flag is set.
	 */
	protected static final int SILENCE_ERRORS_THRESHOLD = 5;
	
	// mapping of export OVF file path -> vm cache entry
	final protected ConcurrentHashMap<String, VMCacheEntry> pathMap = new ConcurrentHashMap<String, VMCacheEntry>();
	
	// class level members to hold error state so logging can be silenced after a certain point...
	protected int checkExportErrors = 0;
	/**
	 * Consecutive failures of the hypervisor listing in checkVirtualBox; reset to zero by any run
	 * that finishes without errorEncountered set, just like checkExportErrors for the directory
	 * scan.
	 */
	protected int checkVirtualBoxErrors = 0;
	/**
	 * True once errors from the export directory scan are suppressed; cleared by the next scan
	 * that ends without a path error.
	 */
	protected boolean exportErrorsSilenced = false;
	/**
	 * True once hypervisor listing errors are suppressed; cleared by the next successful listing.
	 */
	protected boolean virtualBoxErrorsSilenced = false;
	
	/**
	 * Machine states as reported in show vminfo output, each with an i18n label key, an i18n
	 * description key and an anchored regular expression tested by fromShowVmInfoString. The
	 * patterns are written in lowercase and String.matches is case-sensitive, so only lowercase
	 * state text can match, e.g. 'running (since ...)' gives RUNNING but 'Running' gives no match.
	 */
	@XmlEnum
	public static enum VMState {
		// show vminfo values
		NULL("Messages.null",
				"Messages.null-value-used-by-the-api",
				"^null.*$"),
		/**
		 * The optional group accepts both 'poweroff' and 'powered off' as the start of the text.
		 */
		POWERED_OFF("Messages.powered-off",
				"Messages.the-machine-is-not-running-and-has-no-saved-execution-state-it-has-either-never-been-started-or-been-shut-down-successfully",
				"^power(?:ed\\s)?off.*$"),
		SAVED("Messages.saved",
				"Messages.the-machine-is-not-currently-running-but-the-execution-state-of-the-machine-has-been-saved-to-an-external-file-when-it-was-running-from-where-it-can-be-resumed",
				"^saved.*$"),
		TELEPORTED("Messages.teleported",
				"Messages.the-machine-was-teleported-to-a-different-host-or-process-and-then-powered-off",
				"^teleported.*$"),
		ABORTED("Messages.aborted",
				"Messages.the-process-running-the-machine-has-terminated-abnormally-this-may-indicate-a-crash-of-the-vm-process-in-host-execution-context-or-the-vm-process-has-been-terminated-externally",
				"^aborted.*$"),
		RUNNING("Labels.UI.running",
				"Messages.the-machine-is-currently-being-executed",
				"^running.*$"),
		PAUSED("Messages.paused",
				"Messages.execution-of-the-machine-has-been-paused",
				"^paused.*$"),
		/**
		 * Accepts 'guru meditation' with or without the space between the words.
		 */
		STUCK("Messages.stuck",
				"Messages.execution-of-the-machine-has-reached-the-guru-meditation-condition-this-indicates-a-severe-error-in-the-hypervisor-itself",
				"^guru\\s?meditation.*$"),
		/**
		 * This pattern also accepts 'teleporting paused vm' and the incoming variant, which is why
		 * PATTERN_MATCH_ORDER tries those two states before this one.
		 */
		TELEPORTING("Messages.teleporting",
				"Messages.the-machine-is-about-to-be-teleport-to-a-different-host-or-process",
				"^teleporting.*$"),
		LIVE_SNAPSHOTTING("Messages.live-snapshotting",
				"Messages.a-live-snapshot-is-being-taken",
				"^live\\s?snapshotting.*$"),
		STARTING("Messages.starting",
				"Messages.the-machine-is-being-started-after-powering-it-on-from-a-zero-execution-state",
				"^starting.*$"),
		STOPPING("Messages.stopping",
				"Messages.the-machine-is-being-normally-stopped-powering-it-off-or-after-the-gues-os-has-initiated-a-shutdown-sequence",
				"^stopping.*$"),
		SAVING("Messages.saving",
				"Messages.the-machine-is-saving-its-execution-state-to-a-file-or-an-online-snapshot-of-the-machine-is-being-taken",
				"^saving.*$"),
		RESTORING("Messages.restoring",
				"Messages.execution-state-of-the-machine-is-being-restored-from-a-file-after-powering-it-on-from-the-saved-execution-state",
				"^restoring.*$"),
		TELEPORTING_PAUSED_VM("Messages.teleporting-paused-vm",
				"Messages.the-machine-is-being-teleported-to-another-host-or-process-but-it-is-not-running",
				"^teleporting\\s?paused\\s?vm.*$"),
		TELEPORTING_IN("Messages.teleporting-incoming",
				"Messages.teleporting-the-machine-state-in-from-another-host-or-process",
				"^teleporting\\s?[(]?in(?:coming)[)]?.*$"),
		FAULT_TOLERANT_SYNCING("Messages.fault-tolerant-syncing",
				"Messages.the-machine-is-being-synced-with-a-fault-tolerant-vm-running-elsewhere",
				"^fault\\s?tolerant\\s?sync(?:ing)?.*$"),
		/**
		 * This pattern also accepts text that goes on with 'paused', so PATTERN_MATCH_ORDER tests
		 * DELETING_SNAPSHOTS_PAUSED first.
		 */
		DELETING_SNAPSHOTS_ONLINE("Messages.deleting-snapshot-live",
				"Messages.a-machine-snapshot-is-being-deleted-this-can-take-a-long-time-since-this-may-require-merging-differencing-media-the-merging-of-media-is-ongoing-in-the-background-while-the-machine-is-running",
				"^deleting\\s?snapshot\\s?live.*$"),
		DELETING_SNAPSHOTS_PAUSED("Messages.deleting-snapshot-live-paused",
				"Messages.a-machine-snapshot-is-being-deleted-this-can-take-a-long-time-since-this-may-require-merging-differencing-media-the-machine-was-paused-when-the-merging-of-differencing-media-was-started.",
				"^deleting\\s?snapshot\\s?live\\s?paused.*$"),
		/**
		 * The broadest snapshot-deletion pattern: it accepts every string starting with 'deleting
		 * snapshot', including the live and live-paused forms, so it is tried after both of them.
		 */
		DELETING_SNAPSHOT("Messages.deleting-snapshot",
				"Messages.a-machine-snapshot-is-being-deleted-this-can-take-a-long-time-since-this-may-require-merging-differencing-media-the-machine-is-not-running-while-the-snapshot-is-being-deleted",
				"^deleting\\s?snapshot.*$"),
		/**
		 * Requires a literal single space between the words, unlike the optional \s used by the
		 * other multi-word patterns.
		 */
		SETTING_UP("Messages.setting-up",
				"Messages.lengthy-setup-operation-is-in-progress",
				"^setting up.*$");

		// this is used for matching show vminfo output; some of the strings may partially match
		// raw output values - but the pattern matches are in this order to reduce that possibility
		private static final VMState[] PATTERN_MATCH_ORDER = {
				TELEPORTING_PAUSED_VM,
				TELEPORTING_IN,
				TELEPORTING,
				DELETING_SNAPSHOTS_PAUSED,
				DELETING_SNAPSHOTS_ONLINE,
				DELETING_SNAPSHOT,
				NULL,
				ABORTED,
				FAULT_TOLERANT_SYNCING,
				LIVE_SNAPSHOTTING,
				PAUSED,
				POWERED_OFF,
				RESTORING,
				RUNNING,
				SAVED,
				SAVING,
				SETTING_UP,
				STARTING,
				STOPPING,
				STUCK,
				TELEPORTED
		};
		/**
		 * Set behind isRunningState; besides RUNNING it holds the start, stop, save, restore and
		 * live-snapshot transitions, while PAUSED, STUCK and every teleporting or
		 * snapshot-deletion state answer false.
		 */
		private static final Set<VMState> RUNNING_STATES = new HashSet<VMState>(Arrays.asList(new VMState[] {
				RUNNING,
				LIVE_SNAPSHOTTING,
				STARTING,
				SAVING,
				RESTORING,
				STOPPING
		}));
		
		/**
		 * Holds a key into the Messages or Labels bundles rather than display text; the same holds
		 * for the description key below.
		 */
		private String labelI18NKey;
		private String descriptionI18NKey;
		/**
		 * Anchored regex read only by fromShowVmInfoString.
		 */
		private String showVmInfoPattern;
		
		private VMState(String labelI18NKey, String descriptionI18NKey, String showVmInfoPattern) {
			this.labelI18NKey = labelI18NKey;
			this.descriptionI18NKey = descriptionI18NKey;
			this.showVmInfoPattern = showVmInfoPattern;
		}
		
		public String getLabelI18NKey() {
			return labelI18NKey;
		}
		
		public String getDescriptionI18NKey() {
			return descriptionI18NKey;
		}
		
		/**
		 * Plain set membership: STARTING gives true, PAUSED and SAVED give false.
		 */
		public boolean isRunningState() {
			return RUNNING_STATES.contains(this);
		}

		/**
		 * Turns raw state text into a constant, returning null for null input or for text that no
		 * pattern accepts. Each regex must match the whole string, so 'deleting snapshot live
		 * paused' fails the three teleporting patterns, matches DELETING_SNAPSHOTS_PAUSED and
		 * stops there, even though DELETING_SNAPSHOTS_ONLINE and DELETING_SNAPSHOT would also
		 * accept it.
		 */
		public static VMState fromShowVmInfoString(final String showVmInfo) {
			if(null == showVmInfo) {
				return null;
			}

			// The ordered pass decides the result whenever more than one pattern accepts the same
			// text.
			for(VMState state : PATTERN_MATCH_ORDER) {
				if(showVmInfo.matches(state.showVmInfoPattern)) {
					return state;
				}
			}
			
			// fall back to declaration order
			for(VMState state : values()) {
				if(showVmInfo.matches(state.showVmInfoPattern)) {
					return state;
				}
			}

			return null;
		}
	}

	/**
	 * Migration progress for a VM; checkVirtualBox converts the status strings reported by
	 * VmMigrationFacade with fromString.
	 */
	public static enum MigrationStatus {
		UNKNOWN(""),
		IMAGING("IMAGING"),
		REFRESHING("REFRESHING"),
		PAUSED("PAUSED"),
		FINISHING("FINISHING"),
		FINISHED("FINISHED"),
		STOPPING("STOPPING"),
		ERROR("ERROR"),
		CANCELLED("CANCELLED");
		
		private String status;
		private MigrationStatus(String status) {
			this.status = status;
		}
		
		/**
		 * Compares the input with each constant's name, exactly and case-sensitively: 'FINISHED'
		 * gives FINISHED, while 'finished', null, empty text or an unknown word all give UNKNOWN,
		 * so the result is never null.
		 */
		public static MigrationStatus fromString(String status) {
			MigrationStatus defaultVal = UNKNOWN;
			if (status == null || status.isEmpty()) {
				return defaultVal;
			}
			
			for (MigrationStatus s : values()) {
				if (s.toString().equals(status)) {
					return s;
				}
			}
			
			return defaultVal;
		}
	}

	/**
	 * Disaster-recovery work phases stored on each VM; each constant carries the label key to
	 * show, and most phases share the generic processing label.
	 */
	public static enum DRWorkState {
		UNKNOWN("Labels.UI.unknown"),
		UNAVAILABLE("Messages.vm-unavailable"),
		CREATING("Messages.UI.processing"),
		CREATED("Messages.UI.processing"),
		RUNNING("Messages.UI.processing"),
		STARTING("Messages.UI.processing"),
		STOPPING("Messages.UI.processing"),
		STOPPED("Messages.UI.processing"),
		DESTROYING("Messages.UI.processing"),
		DESTROYED("Messages.UI.processing"),
		BMRSTARTED("Messages.UI.processing"),
		BMR_FAILED("Labels.UI.failed"), 
		VM_SETUP_FAILED("Labels.UI.failed"), 
		VM_DEVICE_LIST("Messages.UI.processing"),
		VM_SETUP_PARTION_TABLE("Messages.UI.processing"),
		VM_SETUP_LVM("Messages.UI.processing"),
		DR_BMR_TASK_STARTED("Messages.UI.processing"),
		DR_POST_BMR_SETUP("Messages.UI.processing"),
		DR_ADDTIONAL_WINDOWS_CONFIG("Messages.UI.processing"),
		DR_COMPLETED("Labels.UI.success");


		/**
		 * Phases for which isInProcess answers true; the five left out are UNKNOWN, UNAVAILABLE,
		 * BMR_FAILED, VM_SETUP_FAILED and DR_COMPLETED.
		 */
		private static final List<DRWorkState> IN_PROCESS_STATES = Arrays.asList(new DRWorkState[] {
				CREATING,
				CREATED,
				RUNNING,
				STARTING,
				STOPPING,
				STOPPING,
				STOPPED,
				DESTROYING,
				DESTROYED,
				BMRSTARTED,
				VM_DEVICE_LIST,
				VM_SETUP_PARTION_TABLE,
				VM_SETUP_LVM,
				DR_BMR_TASK_STARTED,
				DR_POST_BMR_SETUP,
				DR_ADDTIONAL_WINDOWS_CONFIG
		});

		private String labelI18NKey;

		private DRWorkState(String labelI18NKey) {
			this.labelI18NKey = labelI18NKey;
		}

		public String getLabelI18NKey() {
			return labelI18NKey;
		}
		
		public boolean isInProcess() {
			return isInProcess(this);
		}
		
		/**
		 * Linear scan of a short list; a null argument is simply not found and gives false.
		 */
		public static boolean isInProcess(DRWorkState drWorkState) {
			return IN_PROCESS_STATES.contains(drWorkState);
		}
		
		/**
		 * Parses the name first, so 'RUNNING' gives true while 'running' turns into UNKNOWN and
		 * gives false.
		 */
		public static boolean isInProcess(String drWorkState) {
			DRWorkState state = fromString(drWorkState);
			return null == state ? false : state.isInProcess();
		}
		
		// default = [ UNKNOWN ]
		public static DRWorkState fromString(String inputPath) {
			DRWorkState defaultVal = UNKNOWN;
			if(null == inputPath || inputPath.isEmpty()) {
				return defaultVal;
			}
			
			// Compares with the enum constant name, so 'DR_COMPLETED' matches but 'dr_completed'
			// or a label key such as 'Labels.UI.success' does not.
			for(DRWorkState state : values()) {
				if(state.toString().equals(inputPath)) {
					return state;
				}
			}
			return defaultVal;
		}
	}
	
	/**
	 * Remote display (VRDE) settings for one VM; the auth type is an enum that converts to and
	 * from the values the VBoxManage tool uses.
	 */
	public static class VrdeSettings implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public static enum VrdeAuthType {
			NULL("null"),
			EXTERNAL("external"),
			GUEST("guest");
			
			private String vboxManageValue;
			private VrdeAuthType(String value) {
				vboxManageValue = value;
			}
			
			public String getVboxManageValue() {
				return vboxManageValue;
			}
			
			/**
			 * Exact, case-sensitive lookup: 'guest' gives GUEST, while 'Guest', null or any
			 * unlisted value gives null.
			 */
			public static VrdeAuthType fromVboxManageValue(String value) {
				for(VrdeAuthType type : VrdeAuthType.values()) {
					if(type.vboxManageValue.equals(value)) {
						return type;
					}
				}
				
				return null;
			}
			
			/**
			 * Treats the number as an ordinal: 0 gives NULL, 2 gives GUEST, and anything below 0
			 * or above 2 gives null instead of an index exception.
			 */
			public static VrdeAuthType valueOf(int value) {
				return (value < 0 || value >= VrdeAuthType.values().length) ? null : VrdeAuthType.values()[value];
			}
		}

		protected boolean enabled = false;
		/**
		 * -1 stands for a port that has not been set.
		 */
		protected int port = -1;
		protected String address = "";
		protected VrdeAuthType authType = VrdeAuthType.NULL;
		protected boolean multiConn = false;
		protected boolean reuseConn = false;
		protected boolean videoChannel = false;
		/**
		 * TreeMap keeps the extra properties sorted by key.
		 */
		protected Map<String, String> properties = new TreeMap<String, String>();

		public boolean isEnabled() {
			return this.enabled;
		}

		/**
		 * @return same as isEnabled()
		 */
		public boolean getEnabled() {
			return this.isEnabled();
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public VrdeAuthType getAuthType() {
			return authType;
		}

		public void setAuthType(VrdeAuthType authType) {
			this.authType = authType;
		}

		public boolean isMultiConn() {
			return multiConn;
		}

		public void setMultiConn(boolean multiConn) {
			this.multiConn = multiConn;
		}

		public boolean isReuseConn() {
			return reuseConn;
		}

		public void setReuseConn(boolean reuseConn) {
			this.reuseConn = reuseConn;
		}

		public boolean isVideoChannel() {
			return videoChannel;
		}

		public void setVideoChannel(boolean videoChannel) {
			this.videoChannel = videoChannel;
		}

		/**
		 * Returns the live map, so a caller's changes go straight into these settings.
		 */
		public Map<String, String> getProperties() {
			return properties;
		}

		/**
		 * Copies the entries into the existing map rather than keeping the caller's map, so later
		 * changes to the argument don't show up here; null just empties the map.
		 */
		public void setProperties(Map<String, String> properties) {
			this.properties.clear();
			
			if(null != properties) {
				this.properties.putAll(properties);
			}
		}
		
		/**
		 * Compares only the enabled flag, the port and the multi-connection, reuse and video
		 * channel flags; address, auth type and the properties map are not compared, and the
		 * getClass check makes an instance of a subclass never equal.
		 */
		public boolean isExactlyEqualTo(Object other) {
			if(null == other) {
				return false;
			}
			
			if(this == other) {
				return true;
			}
			
			if(getClass() != other.getClass()) {
				return false;
			}
			
			VrdeSettings cast = (VrdeSettings)other;
			return new EqualsBuilder()
				.append(enabled, cast.enabled)
				.append(multiConn, cast.multiConn)
				.append(port, cast.port)
				.append(reuseConn, cast.reuseConn)
				.append(videoChannel, cast.videoChannel)
				.isEquals();
		}
	}
	
	/**
	 * JSON binding for one disk and its partitions, read from the capitalised DiskID and
	 * Partitions keys; unknown JSON keys are skipped instead of failing the parse.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class VMDevicePartitionMap {
		@JsonProperty(value = "DiskID")
		public String diskID;
		@JsonProperty(value = "Partitions")
		public List<String> partitions;
			
		public String getDiskID() {
			return diskID;
		}
	
		public void setDiskID(String diskID) {
			this.diskID = diskID;
		}
	
		public List<String> getPartitions() {
			return partitions;
		}
	
		public void setPartitions(List<String> partitions) {
			this.partitions = partitions;
		}
	}
	
	/**
	 * An ISO image attached to a named storage controller at a given port and device slot.
	 */
	public static class ISOInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		int port;
		int device;
		String isoPath;
		String controlerName;
		
		public ISOInfo(String controllerName, int port, int device, String isoPath) {
			this.controlerName = controllerName;
			this.port = port;
			this.device = device;
			this.isoPath = isoPath;
		}
		
		public int getPort() {
			return port;
		}
		
		public void setPort(int port) {
			this.port = port;
		}
		
		public int getDevice() {
			return device;
		}
		
		public void setDevice(int device) {
			this.device = device;
		}
	
		public String getIsoPath() {
			return isoPath;
		}
	
		public void setIsoPath(String isoPath) {
			this.isoPath = isoPath;
		}
		
		public String getControlerName() {
			return controlerName;
		}
	
		public void setControlerName(String controlerName) {
			this.controlerName = controlerName;
		}
		
		/**
		 * Returns the text after the last forward slash: '/isos/boot.iso' gives 'boot.iso'; a path
		 * with no slash or ending in one gives an empty string, as do null and empty paths.
		 */
		public String getFileName() {
			String fileName = "";
			if (isoPath != null && !isoPath.isEmpty() && isoPath.contains("/")) {
				fileName = isoPath.substring(isoPath.lastIndexOf("/") + 1, isoPath.length());
			}
			return fileName;
		}
	}
	
	/**
	 * One cached virtual machine, joining export metadata (OVF path, export date, server, disk
	 * safe and recovery point) with attributes read from the OVF file or the hypervisor. equals
	 * and hashCode use only virtualBoxId, which is what makes it work as the cacheMap key, while
	 * isExactlyEqualTo compares a wider set of fields to spot changes.
	 */
	public static class VM implements Serializable {
		static final long serialVersionUID = 1L;
		
		/**
		 * Null until a constructor or setState supplies a state.
		 */
		protected VMState state;
		protected String ovfPath;
		protected Date exportDate;
		protected Date ovfLastModified;
		protected VirtualBoxUtil.OvfDescription ovfDescription;
		
		protected UUID serverId;
		protected String serverName;
		protected String serverAddress;
		protected UUID diskSafeId;
		protected String diskSafeName;
		protected Long recoveryPointId;
		protected Date recoveryPointDate;
	
		/**
		 * Filled lazily by getVmId from the OVF description.
		 */
		protected String vmId = null;
		/**
		 * -1 marks a value not read yet; getCpuCount and getMemoryAmount replace it on first call,
		 * as does memoryAmount below.
		 */
		protected int cpuCount = -1;
		protected int memoryAmount = -1;
	
		// handle virtual box specific values
		protected VirtualBoxOsType virtualBoxOsType = null;
		protected UUID virtualBoxId = null;
		protected VirtualBoxChipsetType chipset;
		protected VirtualBoxFirmwareType firmware;
		/**
		 * Sorted extra data entries, handed out live by getVirtualBoxExtraData.
		 */
		protected Map<String, String> virtualBoxExtraData = new TreeMap<String, String>();
		
		// storage controllers and devices
		protected List<VirtualBoxUtil.StorageControllerRASDItem> storageControllers = new ArrayList<VirtualBoxUtil.StorageControllerRASDItem>();
		protected List<VirtualizationFacade.VmDisk> unusedVmDisks = new ArrayList<VirtualizationFacade.VmDisk>();
		// network devices
		protected List<VirtualBoxNic> nics = new ArrayList<VirtualBoxNic>();
		
		// Remote display settings...
		protected VrdeSettings vrdeSettings = new VrdeSettings();
		
		/**
		 * Starts as UNKNOWN rather than null, matching what DRWorkState.fromString returns for
		 * text it can't parse.
		 */
		protected DRWorkState drWorkState = DRWorkState.UNKNOWN;

		protected List<ISOInfo> mountedISOs = new ArrayList<ISOInfo>();
	
		/**
		 * Starts as UNKNOWN; checkVirtualBox and VMCacheEntry.update set it from migration
		 * reports.
		 */
		protected MigrationStatus migrationStatus = MigrationStatus.UNKNOWN;

		protected boolean vmMigrationEnabled = false;
		
		/**
		 * Leaves every field at its declared default; the other constructors all chain back to it.
		 */
		public VM() { }
		
		/**
		 * 
		 * @param ovfPath path of the OVF file
		 * @param exportDate export date, copied
		 */
		public VM(
			final String ovfPath,
			final Date exportDate,
			final UUID serverId,
			final UUID diskSafeId,
			final Long recoveryPointId,
			final Date recoveryPointDate) {
			this();
			
			this.ovfPath = ovfPath;
			this.exportDate = (null != exportDate) ? new Date(exportDate.getTime()) : null;
			this.serverId = serverId;
			this.diskSafeId = diskSafeId;
			this.recoveryPointId = recoveryPointId;
			// The recovery point date is stored as given here, whereas setRecoveryPointDate stores
			// a copy.
			this.recoveryPointDate = recoveryPointDate;
		}
		
		/**
		 * Adds a parsed OVF description, from which getVmId, getCpuCount, getMemoryAmount and
		 * getOsType derive their values without calling readOvfFile.
		 */
		public VM(
			final String ovfPath,
			final VirtualBoxUtil.OvfDescription ovfDescription,
			final Date exportDate,
			final UUID serverId,
			final UUID diskSafeId,
			final Long recoveryPointId,
			final Date recoveryPointDate) {
			this(ovfPath, exportDate, serverId, diskSafeId, recoveryPointId, recoveryPointDate);
			
			this.ovfDescription = ovfDescription;
		}
		
		/**
		 * Adds the server and disk safe display names.
		 */
		public VM(
			final String ovfPath,
			final VirtualBoxUtil.OvfDescription ovfDescription,
			final Date exportDate,
			final UUID serverId,
			final String serverName,
			final UUID diskSafeId,
			final String diskSafeName,
			final Long recoveryPointId,
			final Date recoveryPointDate) {
			this(ovfPath, ovfDescription, exportDate, serverId, diskSafeId, recoveryPointId, recoveryPointDate);
			
			this.serverName = serverName;
			this.diskSafeName = diskSafeName;
		}
		
		/**
		 * Adds the machine state and DR work state; a null drWorkState argument is stored as null,
		 * not turned into UNKNOWN.
		 */
		public VM(
			final String ovfPath,
			final VirtualBoxUtil.OvfDescription ovfDescription,
			final Date exportDate,
			final UUID serverId,
			final String serverName,
			final UUID diskSafeId,
			final String diskSafeName,
			final Long recoveryPointId,
			final Date recoveryPointDate,
			final VMState state,
			final DRWorkState drWorkState) {
			this(ovfPath, ovfDescription, exportDate, serverId, serverName, diskSafeId, diskSafeName, recoveryPointId, recoveryPointDate);
			
			this.state = state;
			this.drWorkState = drWorkState;
		}
		
		/**
		 * Fullest form, also used by the copy constructor; adds the server address.
		 */
		public VM(
			final String ovfPath,
			final VirtualBoxUtil.OvfDescription ovfDescription,
			final Date exportDate,
			final UUID serverId,
			final String serverName,
			final String serverAddress,
			final UUID diskSafeId,
			final String diskSafeName,
			final Long recoveryPointId,
			final Date recoveryPointDate,
			final VMState state,
			final DRWorkState drWorkState) {
			this(ovfPath, ovfDescription, exportDate, serverId, serverName, diskSafeId, diskSafeName, recoveryPointId, recoveryPointDate, state, drWorkState);

			this.serverAddress = serverAddress;
		}
		
		// shallow copy: the ovf description and the list elements are shared with the original
		public VM(VM vm) {
			this(
			  vm.getOvfPath(),
			  vm.getOvfDescription(),
			  vm.getExportDate(),
			  vm.getServerId(),
			  vm.getServerName(),
			  vm.getServerAddress(),
			  vm.getDiskSafeId(),
			  vm.getDiskSafeName(),
			  vm.getRecoveryPointId(),
			  vm.getRecoveryPointDate(),
			  vm.getState(),
			  vm.getDRWorkState()
			);
			// These fields are carried over too; chipset, firmware, VRDE settings, extra data,
			// mounted ISOs, unused disks, migration status, the migration flag and ovfLastModified
			// are not, and keep their declared defaults in the copy.
			vmId = vm.vmId;
			cpuCount = vm.cpuCount;
			memoryAmount = vm.memoryAmount;
			virtualBoxOsType = vm.virtualBoxOsType;
			virtualBoxId = vm.virtualBoxId;
			// New ArrayLists over the same elements, so adding to or removing from one VM's list
			// leaves the other's list as it was.
			if(null != vm.storageControllers) {
				storageControllers = new ArrayList<VirtualBoxUtil.StorageControllerRASDItem>(vm.storageControllers);
			}

			if(null != vm.nics) {
				nics = new ArrayList<VirtualizationCache.VirtualBoxNic>(vm.nics);
			}
		}
		
		public VMState getState() {
			return state;
		}

		public void setState(final VMState state) {
			this.state = state;
		}

		public String getOvfPath() {
			return ovfPath;
		}
		
		/**
		 * Hands out a new Date each call, so changing it leaves the stored value untouched; the
		 * other date getters work the same way.
		 */
		public Date getExportDate() {
			return (null != exportDate) ? new Date(exportDate.getTime()) : null;
		}
		
		public Date getOvfLastModified() {
			return (null != ovfLastModified) ? new Date(ovfLastModified.getTime()) : null;
		}
		
		public VirtualBoxUtil.OvfDescription getOvfDescription() {
			return ovfDescription;
		}

		public UUID getServerId() {
			return serverId;
		}

		public void setServerId(final UUID serverId) {
			this.serverId = serverId;
		}

		public String getServerName() {
			return serverName;
		}

		public void setServerName(final String serverName) {
			this.serverName = serverName;
		}

		public String getServerAddress() {
			return serverAddress;
		}

		public void setServerAddress(final String serverAddress) {
			this.serverAddress = serverAddress;
		}

		public UUID getDiskSafeId() {
			return diskSafeId;
		}

		public void setDiskSafeId(final UUID diskSafeId) {
			this.diskSafeId = diskSafeId;
		}

		public String getDiskSafeName() {
			return diskSafeName;
		}

		public void setDiskSafeName(final String diskSafeName) {
			this.diskSafeName = diskSafeName;
		}

		public Long getRecoveryPointId() {
			return recoveryPointId;
		}

		public void setRecoveryPointId(final Long recoveryPointId) {
			this.recoveryPointId = recoveryPointId;
		}

		public Date getRecoveryPointDate() {
			return (null != recoveryPointDate) ? new Date(recoveryPointDate.getTime()) : null;
		}

		public void setRecoveryPointDate(final Date recoveryPointDate) {
			this.recoveryPointDate = (null != recoveryPointDate) ? new Date(recoveryPointDate.getTime()) : null;
		}

		public List<ISOInfo> getMountedISOs() {
			return mountedISOs;
		}

		/**
		 * Reads the file at ovfPath and replaces ovfDescription with the parsed result; a missing
		 * path or a directory raises IllegalArgumentException, and read errors come out as
		 * IOException. ovfLastModified is assigned before reading and parsing, so it is updated
		 * even when parsing then fails.
		 */
		public void readOvfFile() throws IOException {
			final File ovfFile = new File(ovfPath);
			
			if(!ovfFile.exists()) {
				throw new IllegalArgumentException("OVF file does not exist!");
			}
			if(ovfFile.isDirectory()) {
				throw new IllegalArgumentException("OVF path points to a directory!");
			}
			
			ovfLastModified = new Date(ovfFile.lastModified());
			ovfDescription = new VirtualBoxUtil().readOvfString(FileUtils.readFileToString(ovfFile));
		}
		
		/**
		 * Computed once: the OVF virtual system id, or an empty string when the description,
		 * virtual system or id is null. Because the empty string is cached too, a description
		 * loaded later by readOvfFile doesn't change the result unless setVmId is called.
		 */
		public String getVmId() {
			if(null != vmId) {
				return vmId;
			}
			
			vmId = (null != ovfDescription) &&
					(null != ovfDescription.getOvfVirtualSystem()) && 
					null != (ovfDescription.getOvfVirtualSystem().getId()) ?
					ovfDescription.getOvfVirtualSystem().getId() :
					"";
					
			return vmId;
		}
		
		public void setVmId(String vmId) {
			this.vmId = vmId;
		}
		
		/**
		 * For example, an OVF hardware item with ResourceType '3' and VirtualQuantity '2' gives 2;
		 * with no such item the result is 0, which then sticks because only -1 triggers a lookup.
		 */
		public int getCpuCount() {
			if(cpuCount == -1) {
				// OVF resource type 3: processor
				cpuCount = getVirtualResourceQuantity(3);
			}
			return cpuCount;
		}
		
		public void setCpuCount(int cpuCount) {
			this.cpuCount = cpuCount;
		}
		
		/**
		 * Same lazy lookup as getCpuCount, for resource type 4; the quantity is returned exactly
		 * as written in the OVF, with no unit conversion.
		 */
		public int getMemoryAmount() {
			if(memoryAmount == -1) {
				// OVF resource type 4: memory
				memoryAmount = getVirtualResourceQuantity(4);
			}
			return memoryAmount;
		}
		
		public void setMemoryAmount(int memoryAmount) {
			this.memoryAmount = memoryAmount;
		}
		
		/**
		 * Derived once from the OVF operating system id through VirtualBoxOsType.fromOvfId and
		 * cached; never returns null, because a missing or unmapped id falls back to OTHER_32.
		 */
		public VirtualBoxOsType getOsType() {
			if(null != virtualBoxOsType) {
				return virtualBoxOsType;
			} else {
				if(null != ovfDescription &&
						null != ovfDescription.getOvfVirtualSystem() &&
						null != ovfDescription.getOvfVirtualSystem().getOvfOperatingSystem()
				  ) {
						virtualBoxOsType = VirtualBoxOsType.fromOvfId(ovfDescription.getOvfVirtualSystem().getOvfOperatingSystem().getId());
				}
				
				if(null == virtualBoxOsType) {
					// defaulting to the plain old other 32 bit os type
					virtualBoxOsType = VirtualBoxOsType.OTHER_32;
				}
				
				return virtualBoxOsType;
			}
		}
		
		public void setOsType(final VirtualBoxOsType type) {
			virtualBoxOsType = type;
		}
		
		public UUID getVirtualBoxId() {
			return virtualBoxId;
		}
		
		public void setVirtualBoxId(UUID virtualBoxId) {
			this.virtualBoxId = virtualBoxId;
		}
		
		public Map<String, String> getVirtualBoxExtraData() {
			return virtualBoxExtraData;
		}
		
		public List<VirtualBoxUtil.StorageControllerRASDItem> getStorageControllers() {
			return storageControllers;
		}
		
		public List<VirtualBoxNic> getNics() {
			return nics;
		}

		/**
		 * @param resourceType OVF resource type id
		 * @return quantity of appropriate virtual resource specified or 0
		 */
		protected int getVirtualResourceQuantity(int resourceType) {
			if(null != ovfDescription &&
					null != ovfDescription.getOvfVirtualSystem() && 
					null != ovfDescription.getOvfVirtualSystem().getOvfVirtualHardware() &&
					null != ovfDescription.getOvfVirtualSystem().getOvfVirtualHardware().getItems()
			  ) {
				// Items are raw maps of strings; the first item that has both keys and whose
				// ResourceType equals the requested type wins. Non-numeric text in either key
				// makes Integer.parseInt throw NumberFormatException out to the caller.
				for(Map map : ovfDescription.getOvfVirtualSystem().getOvfVirtualHardware().getItems()) {
					if(map.containsKey("VirtualQuantity") &&
							map.containsKey("ResourceType") &&
							Integer.parseInt((String)map.get("ResourceType")) == resourceType) {
						return Integer.parseInt((String)map.get("VirtualQuantity"));
					}
				}
			}
			
			return 0;
		}

		public VrdeSettings getVrdeSettings() {
			return vrdeSettings;
		}

		/**
		 * Keeps the caller's object itself, so later getVrdeSettings calls return that instance;
		 * null is stored as is.
		 */
		public void setVrdeSettings(VrdeSettings vrdeSettings) {
			this.vrdeSettings = vrdeSettings;
		}

		public VirtualBoxChipsetType getChipset() {
			return chipset;
		}

		public void setChipset(VirtualBoxChipsetType chipset) {
			this.chipset = chipset;
		}

		public VirtualBoxFirmwareType getFirmware() {
			return firmware;
		}

		public void setFirmware(VirtualBoxFirmwareType firmware) {
			this.firmware = firmware;
		}

		public DRWorkState getDRWorkState() {
			return drWorkState;
		}
		
		public void setDRWorkState(DRWorkState drWorkState) {
			this.drWorkState = drWorkState;
		}
		
		// parses the name; unknown values become UNKNOWN
		public void setDRWorkState(String drWorkState) {
			this.drWorkState = DRWorkState.fromString(drWorkState);
		}
		
		public void setMigrationStatus(MigrationStatus migrationStatus) {
			this.migrationStatus = migrationStatus;
		}
		
		public MigrationStatus getMigrationStatus() {
			return migrationStatus;
		}

		/**
		 * @param unusedVmDisks the unusedVmDisks to set
		 */
		public void setUnusedVmDisks(List<VirtualizationFacade.VmDisk> unusedVmDisks) {
			this.unusedVmDisks = unusedVmDisks;
		}

		/**
		 * @return the unusedVmDisks
		 */
		public List<VirtualizationFacade.VmDisk> getUnusedVmDisks() {
			return unusedVmDisks;
		}

		public boolean isVmMigrationEnabled() {
			return vmMigrationEnabled;
		}

		public void setVmMigrationEnabled(boolean vmMigrationEnabled) {
			this.vmMigrationEnabled = vmMigrationEnabled;
		}

		/**
		 * Identity is the VirtualBox id alone, so two objects for the same machine match even when
		 * every other field differs, and two VMs with null ids compare equal; checkVirtualBox
		 * relies on this to find the cached entry for a freshly read VM.
		 */
		@Override
		public boolean equals(Object other) {
			if(null == other) {
				return false;
			}
			
			if(this == other) {
				return true;
			}
			
			if(getClass() != other.getClass()) {
				return false;
			}
			
			VM cast = (VM)other;
			return new EqualsBuilder().append(virtualBoxId, cast.virtualBoxId).isEquals();
		}
		
		/**
		 * Built from the same single field as equals, which keeps the two consistent for
		 * hash-based maps.
		 */
		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(virtualBoxId).toHashCode();
		}
		
		// same as equals but with more fields; used to detect changes to store in caches
		public boolean isExactlyEqualTo(Object other) {
			if(null == other) {
				return false;
			}
			
			if(this == other) {
				return true;
			}
			
			if(getClass() != other.getClass()) {
				return false;
			}
			
			VM cast = (VM)other;
			// Fields outside this list, such as the OVF path and description, export date, NICs,
			// storage controllers, VRDE settings, chipset, firmware and DR work state, can differ
			// without counting as a change.
			return new EqualsBuilder()
				.append(serverId, cast.serverId)
				.append(serverName, cast.serverName)
				.append(serverAddress, cast.serverAddress)
				.append(diskSafeId, cast.diskSafeId)
				.append(diskSafeName, cast.diskSafeName)
				.append(recoveryPointId, cast.recoveryPointId)
				.append(recoveryPointDate, cast.recoveryPointDate)
				.append(cpuCount, cast.cpuCount)
				.append(memoryAmount, cast.memoryAmount)
				.append(state, cast.state)
				.append(virtualBoxId, cast.virtualBoxId)
				.append(virtualBoxOsType, cast.virtualBoxOsType)
				.append(migrationStatus, cast.migrationStatus)
				.isEquals();
		}
	}
	
	/**
	 * One network adapter slot; a new instance defaults to index -1, bridged mode, the AMD
	 * PCnet-FAST III type and a connected cable.
	 */
	public static class VirtualBoxNic implements Serializable {
		static final long serialVersionUID = 1L;
		
		protected int index = -1;
		protected VirtualBoxNicMode mode = VirtualBoxNicMode.BRIDGED;
		protected VirtualBoxNicType type = VirtualBoxNicType.AMD_PCNET_FAST_III;
		protected boolean cableConnected = true;
	
		protected String adapterString;
		protected String macAddress;
		
		public VirtualBoxNic() {}
		
		public VirtualBoxNic(
			int index,
			VirtualBoxNicMode mode,
			VirtualBoxNicType type,
			boolean cableConnected,
			String adapterString,
			String macAddress) {
			this();
			
			this.index = index;
			this.mode = mode;
			this.type = type;
			this.cableConnected = cableConnected;
			this.adapterString = adapterString;
			this.macAddress = macAddress;
		}
		
		/**
		 * Field-by-field copy; the strings and enum values are immutable, so nothing in the copy
		 * changes when the original is modified.
		 */
		public VirtualBoxNic(VirtualBoxNic nic) {
			this(
				nic.index,
				nic.mode,
				nic.type,
				nic.cableConnected,
				nic.adapterString,
				nic.macAddress
			);
		}
	
		public int getIndex() {
			return index;
		}
	
		public void setIndex(int index) {
			this.index = index;
		}
	
		public VirtualBoxNicMode getMode() {
			return mode;
		}
	
		public void setMode(VirtualBoxNicMode attachmentType) {
			this.mode = attachmentType;
		}
	
		public VirtualBoxNicType getType() {
			return type;
		}
	
		public void setType(VirtualBoxNicType type) {
			this.type = type;
		}
	
		public boolean isCableConnected() {
			return cableConnected;
		}
	
		public void setCableConnected(boolean cableConnected) {
			this.cableConnected = cableConnected;
		}
	
		public String getAdapterString() {
			return adapterString;
		}
	
		public void setAdapterString(String adapterString) {
			this.adapterString = adapterString;
		}
	
		public String getMacAddress() {
			return macAddress;
		}
	
		public void setMacAddress(String macAddress) {
			this.macAddress = macAddress;
		}
		
		/**
		 * Compares every field. It uses instanceof, unlike the getClass checks in VM and
		 * VrdeSettings, so an instance of a subclass can compare equal to a plain VirtualBoxNic.
		 */
		public boolean isExactlyEqualsTo(Object other) {
			if(null == other) {
				return false;
			}
			
			if(this == other) {
				return true;
			}
			
			if(!(other instanceof VirtualBoxNic)) {
				return false;
			}
			
			VirtualBoxNic cast = (VirtualBoxNic)other;
			
			return new EqualsBuilder()
				.append(index, cast.index)
				.append(mode, cast.mode)
				.append(type, cast.type)
				.append(cableConnected, cast.cableConnected)
				.append(adapterString, cast.adapterString)
				.append(macAddress, cast.macAddress)
				.isEquals();
		}
	}
	
	/**
	 * Holder for the latest VM read for one machine; refreshing swaps in a new VM object rather
	 * than changing the old one, so code that kept the previous VM keeps the older values.
	 */
	public static class VMCacheEntry implements CacheEntry<VM>, Serializable {
		static final long serialVersionUID = 1L;
		
		protected VM vm;
		protected Date lastCheck = null;
		
		public VMCacheEntry(VM vm) {
			this.vm = vm;
		}
		
		@Override
		public boolean update() throws CacheUpdateException {
			// Read before vm is replaced, since the object returned by the hypervisor query gets
			// this value set on it below.
			final MigrationStatus migrationStatus = vm.getMigrationStatus();
			final VM orig = new VM(vm);
			
			try {
				vm = VirtualizationFacade.make().getVmFromShowVmInfo(orig.getVirtualBoxId().toString());
				vm.setMigrationStatus(migrationStatus);
				return !orig.isExactlyEqualTo(vm);
			} catch(VirtualizationException e) {
				throw new CacheUpdateException(e, "Messages.failed_to_read_ovf_file_at", vm.getOvfPath());
			}
		}

		/**
		 * Does nothing when the entry holds no VM.
		 */
		public void updateMigrationStatus(MigrationStatus status) {
			if(null != vm) {
				vm.setMigrationStatus(status);
			}
		}
		
		@Override
		public Date getLastCheck() {
			return (null != lastCheck) ? new Date(lastCheck.getTime()) : null;
		}
		
		public VM getVm() {
			return vm;
		}
	}
	
	/**
	 * Always the same instance, created when the class loads.
	 */
	public static VirtualizationCache getInstance() {
		return INSTANCE;
	}
	
	@Override
	public void update(AtomicBoolean keepRunning) {
		debug.debug("VirtualizationCache: update: Updating existing cache entries");
		// Failed entries are collected here and removed after the loop, so every entry gets its
		// refresh attempt before either map changes.
		final List<VMCacheEntry> cacheEntriesToRemove = new ArrayList<VMCacheEntry>();
		for(VMCacheEntry cacheEntry : pathMap.values()) {
			try {
				debug.trace("VirtualizationCache: update: Updating existing cache entry for OVF file at " + cacheEntry.vm.getOvfPath());
				cacheEntry.update();
			} catch(IllegalArgumentException e) {
				// Only this case is logged; an entry failing with CacheUpdateException is dropped
				// without a log line.
				logger.error(e, "Messages.failed-to-update-cache-for-ovf-file-at", cacheEntry.vm.ovfPath);
				cacheEntriesToRemove.add(cacheEntry);
			} catch(CacheUpdateException e) {
				cacheEntriesToRemove.add(cacheEntry);
			}
		}
		
		debug.debug("VirtualizationCache: update: Removing invalid entries from cache");
		for(VMCacheEntry cacheEntry : cacheEntriesToRemove) {
			debug.trace("VirtualizationCache: update: Removing entry from cache for OVF file at: " + cacheEntry.vm.getOvfPath());
			pathMap.remove(cacheEntry.vm.getOvfPath());
			// cacheMap keys compare by VirtualBox id, so this removes whichever key has the same
			// id as the entry's current VM.
			cacheMap.remove(cacheEntry.vm);
		}

		debug.debug("VirtualizationCache: update: Looking for new virtualization entries");
		// Runs last, so its created, updated and deleted events reflect only the entries that
		// survived the refresh above.
		checkVirtualBox();
	}

	/**
	 * Looks through each subdirectory of the configured default export path for an OVF file and an
	 * optional export.properties file, creates a VM and cache entry for every OVF path not yet in
	 * pathMap, and refreshes the new entry at once. Only a missing or non-directory export path
	 * counts toward checkExportErrors; the finally block turns that count into log silencing.
	 */
	protected void checkDefaultExportDirectory() {
		boolean errorEncountered = false;
		try {
			debug.trace("VirtualizationCache: checkDefaultExportDirectory: Loading virtualization properties");
			final VirtualizationProperties virtualizationProperties = CDPServerFacade.make().getVirtualizationProperties();
			
			debug.trace("VirtualizationCache: checkDefaultExportDirectory: Getting default export path from virtualization properties");
			// Surrounding whitespace is trimmed and a separator added if absent, so '/exports'
			// becomes '/exports/' where the separator is '/', and child names can then be appended
			// directly.
			String exportPath = virtualizationProperties.getDefaultExportPath().trim();
			if(!exportPath.endsWith(System.getProperty("file.separator"))) {
				exportPath += System.getProperty("file.separator");
			}
			debug.trace("VirtualizationCache: checkDefaultExportDirectory: Found default export path: " + exportPath);
			
			debug.trace("VirtualizationCache: checkDefaultExportDirectory: Sanity checking export path");
			final File exportDir = new File(exportPath);
			debug.trace("VirtualizationCache: checkDefaultExportDirectory: Checking to see if export path exists");
			if(!exportDir.exists()) {
				if(!exportErrorsSilenced) {
					logger.error("Messages.default-export-path-does-not-exist");
				}
				errorEncountered = true;
				// Returning here still runs the finally block, which counts this run as a failure.
				return;
			}
			
			debug.trace("VirtualizationCache: checkDefaultExportDirectory: Checking to see if export path is a directory");
			if(!exportDir.isDirectory()) {
				if(!exportErrorsSilenced) {
					logger.error("Messages.default-export-path-is-not-a-directory");
				}
				errorEncountered = true;
				return;
			}
			
			// each VM export directory is expected to hold an OVF file and optionally an export.properties file;
			// directories without an OVF file are skipped
			for(final String f : exportDir.list()) {
				final String fullPath = exportPath + f;
				debug.trace("VirtualizationCache: checkDefaultExportDirectory: Checking: " + f);
				final File fullPathFile = new File(fullPath);
				debug.trace("VirtualizationCache: checkDefaultExportDirectory: Sanity checking possible VM export: " + fullPath);
				if(!fullPathFile.isDirectory()) {
					debug.trace("VirtualizationCache: checkDefaultExportDirectory: Path is not a directory: " + fullPath);
					continue;
				}
				
				// look for an ovf and export.properties file in the directory
				String ovfPath = null, exportPropertiesPath = null;
				// When several files qualify, a later OVF name overwrites an earlier one until
				// both kinds are found; File.list promises no order, so which OVF is picked is not
				// fixed.
				for(String possibleFile : fullPathFile.list()) {
					debug.trace("VirtualizationCache: checkDefaultExportDirectory: Examining file: " + possibleFile);
					// Case-insensitive suffix test with no dot, so 'vm.OVF' qualifies, as does any
					// other name ending in 'ovf'.
					if(possibleFile.toLowerCase().endsWith("ovf")) {
						ovfPath = fullPath + System.getProperty("file.separator") + possibleFile;
						debug.trace("VirtualizationCache: checkDefaultExportDirectory: Found OVF file: " + ovfPath);
					} else if("export.properties".toLowerCase().equals(possibleFile.toLowerCase())) {
						exportPropertiesPath = fullPath + System.getProperty("file.separator") + possibleFile;
						debug.trace("VirtualizationCache: checkDefaultExportDirectory: Found export.properties file: " + exportPropertiesPath);
					}
					
					// Stops reading the listing once both files are known.
					if(null != ovfPath && null != exportPropertiesPath) {
						break;
					}
				}
				
				if(null == ovfPath) {
					debug.trace("VirtualizationCache: checkDefaultExportDirectory: Could not find OVF file in directory: " + fullPath);
					continue;
				}

				if(debug.isTraceEnabled() && null == exportPropertiesPath) {
					debug.trace("VirtualizationCache: checkDefaultExportDirectory: Could not find export.properties file in directory: " + fullPath);
				}
				
				// only OVF files without an existing path map entry get a new cache entry
				debug.trace("VirtualizationCache: checkDefaultExportDirectory: Checking path map for existing cache entry for OVF file: " + ovfPath);
				if(pathMap.containsKey(ovfPath)) {
					debug.debug("VirtualizationCache: checkDefaultExportDirectory: Found an existing cache entry for OVF file: " + ovfPath);
					continue;
				}
				
				// Values missing from export.properties, or failing to parse, stay null and reach
				// the VM as null.
				Date exportDate = null;
				Date recoveryPointDate = null;
				Long recoveryPointId = null;
				UUID diskSafeId = null;
				UUID serverId = null;
				
				if(null != exportPropertiesPath) {
					debug.debug("VirtualizationCache: checkDefaultExportDirectory: Reading export.properties file: " + exportPropertiesPath + "; associated with OVF file: " + ovfPath);
					final Properties exportProperties = new Properties();
					FileInputStream fileInputStream = null;
					try {
						fileInputStream = new FileInputStream(exportPropertiesPath);
						exportProperties.load(fileInputStream);
					  
						// Each key is parsed on its own, so one malformed value leaves only its
						// own field null while the others are still read.
						if(exportProperties.containsKey("diskSafeID")) {
							final String temp = exportProperties.getProperty("diskSafeID");
							debug.trace("VirtualizationCache: checkDefaultExportDirectory: Parsing disk safe uuid property: " + temp);
							try {
								diskSafeId = UUID.fromString(temp);
							} catch(UUIDFormatException e) {
								debug.trace("VirtualizationCache: checkDefaultExportDirectory: Invalid disk safe uuid string: " + temp);
							}
						}
					  
						if(exportProperties.containsKey("serverID")) {
							final String temp = exportProperties.getProperty("serverID");
							debug.trace("VirtualizationCache: checkDefaultExportDirectory: Parsing server uuid property: " + temp);
							try {
								serverId = UUID.fromString(temp);
							} catch(UUIDFormatException e) {
								debug.trace("VirtualizationCache: checkDefaultExportDirectory: Invalid server uuid string: " + temp);
							}
						}
					  
						if(exportProperties.containsKey("recoveryPointID")) {
							final String temp = exportProperties.getProperty("recoveryPointID");
							debug.trace("VirtualizationCache: checkDefaultExportDirectory: Parsing recovery point id property: " + temp);
							try {
								recoveryPointId = Long.parseLong(temp);
							} catch(NumberFormatException e) {
								debug.trace("VirtualizationCache: checkDefaultExportDirectory: Invalid recovery point id string: " + temp);
							}
						}
					  
						if(exportProperties.containsKey("recoveryPointTimestamp")) {
							final String temp = exportProperties.getProperty("recoveryPointTimestamp");
							debug.trace("VirtualizationCache: checkDefaultExportDirectory: Parsing recovery point timestamp property: " + temp);
							try {
								// The value is read as milliseconds since the epoch, as new
								// Date(long) expects; the export timestamp below is handled the
								// same way.
								recoveryPointDate = new Date(Long.parseLong(temp));
							} catch(NumberFormatException e) {
								debug.trace("VirtualizationCache: checkDefaultExportDirectory: Invalid recovery point timestamp string: " + temp);
							}
						}
					  
						if(exportProperties.containsKey("exportTimestamp")) {
							final String temp = exportProperties.getProperty("exportTimestamp");
							debug.trace("VirtualizationCache: checkDefaultExportDirectory: Parsing export timestamp property: " + temp);
							try {
								exportDate = new Date(Long.parseLong(temp));
							} catch(NumberFormatException e) {
								debug.trace("VirtualizationCache: checkDefaultExportDirectory: Invalid export timestamp string: " + temp);
							}
						}
					} catch(IOException e) {
						// A properties file that can't be opened or loaded is only warned about;
						// the VM is still created, with all its export metadata null since parsing
						// happens after loading.
						logger.warn(e, "Messages.could-not-load-export-properties-file", exportPropertiesPath);
					} finally {
						// Closed in finally so the stream is released whether loading succeeded or
						// not.
						if(null != fileInputStream) {
							try { fileInputStream.close(); } catch(IOException e) { logger.warn(e, "Messages.io-error-encountered-while-closing-input-stream"); }
						}
					}
				}
				
				final VM vm = new VM(
					ovfPath,
					exportDate,
					serverId,
					diskSafeId,
					recoveryPointId,
					recoveryPointDate);
				
				debug.debug("VirtualizationCache: checkDefaultExportDirectory: Creating cache entry for OVF file at " + ovfPath);
				// The cast requires a VMCacheEntry, the type getNewCacheEntry produces for this
				// cache.
				final VMCacheEntry vmCacheEntry = (VMCacheEntry) getCacheEntry(vm);
				// Recorded in pathMap before the refresh, so if the refresh below fails the path
				// stays recorded, and the next update cycle retries it and removes it if it fails
				// again.
				pathMap.put(ovfPath, vmCacheEntry);
				
				try{
					debug.trace("VirtualizationCache: checkDefaultExportDirectory: Updating cache entry for OVF file at " + ovfPath);
					vmCacheEntry.update();
					debug.trace("VirtualizationCache: checkDefaultExportDirectory: Cache entry for OVF file at " + ovfPath + " updated successfully");
				} catch(CacheUpdateException e) {
					logger.error(e, "Messages.failed-to-update-cache-for-ovf-file-at", fullPath);
				}
			}
		} catch(IOException e) {
			// errorEncountered is not set on this path, so the finally block resets the export
			// error counter rather than raising it.
			if(!exportErrorsSilenced) {
				logger.error(e, "Messages.could-not-load-virtualization-properties-file");
			}
			return;
		} finally {
			// Example: five runs in a row with a missing export path bring checkExportErrors to 5,
			// which meets SILENCE_ERRORS_THRESHOLD, so the two warnings are logged once and later
			// path errors are suppressed; the first run without a path error sets the count back
			// to 0 and logging resumes.
			if(errorEncountered) {
				checkExportErrors++;
				if(checkExportErrors >= SILENCE_ERRORS_THRESHOLD && !exportErrorsSilenced) {
					logger.warn("Messages.errors-encountered-checking-the-default-export-path-the-last-x-times", checkExportErrors);
					logger.warn("Messages.silencing-errors-until-the-default-export-directory-can-be-read");
					exportErrorsSilenced = true;
				}
			} else {
				checkExportErrors = 0;
				exportErrorsSilenced = false;
			}
		}
	}

	/**
	 * Reconciles cacheMap with the hypervisor: lists all VMs, reads each one's attributes, applies
	 * any matching migration report, creates or replaces cache entries with created or updated
	 * events, then removes entries for machines no longer listed and fires deleted events. Only a
	 * failure to list the VMs counts toward checkVirtualBoxErrors.
	 */
	protected void checkVirtualBox() {
		boolean errorEncountered = false;
		try {
			final List<VMInfo> vmInfoList = new ArrayList<VMInfo>();
			// Starts empty and stays empty when the migration query fails, in which case VMs are
			// processed without migration status changes.
			List<VmMigrationStatus> migrationStatusList = new ArrayList<>();

			try {
				debug.debug("VirtualizationCache: checkVirtualBox: Querying hypervisor for VM attributes");
				vmInfoList.addAll(VirtualizationFacade.make().getVmList());
				debug.debug("VirtualizationCache: checkVirtualBox: Successfully retrieved attributes for " + vmInfoList.size() + " VMs");
			} catch (VirtualizationException e) {
				if(!virtualBoxErrorsSilenced) {
					logger.error(e, "Messages.could-not-query-the-hypervisor-for-vms");
				}
				errorEncountered = true;
				// Returning skips both the per-VM pass and the deletion pass, so a failed listing
				// never removes cached VMs; the finally block counts it as an error.
				return;
			}
			
			try {
				migrationStatusList = VmMigrationFacade.make().listVmMigrationStatus();
			} catch (VmMigrationException e) {
				// Logged on every failure regardless of virtualBoxErrorsSilenced, and not counted
				// as an error for silencing.
				logger.error(e, "Errors.failed-tolist-vm-migrations");
			}

			final Set<String> vboxIds = new HashSet<String>();
			for(final VMInfo vmInfo : vmInfoList) {
				final String vmId = vmInfo.getId().toString();
				// Ids are recorded before the attribute query, so a VM whose show vminfo read
				// fails below still counts as present and isn't deleted from the cache.
				vboxIds.add(vmId);
				
				VM newVm = null;
				boolean isNew = false;
				try {
					debug.debug("VirtualizationCache: checkVirtualBox: Querying hypervisor for attributes for VM: " + vmId);
					newVm = VirtualizationFacade.make().getVmFromShowVmInfo(vmId);
					
					// Reports are matched by case-insensitive id. A VM not already STOPPING takes
					// the status of the first matching report; a STOPPING VM changes only when a
					// matching report says ERROR, so a FINISHED report leaves it STOPPING and the
					// loop goes on to later reports. Unrecognised status text becomes UNKNOWN.
					for (VmMigrationStatus m : migrationStatusList) {
						String vmId_ = newVm.getVirtualBoxId().toString().toLowerCase();
						
						if (m.getVM() != null && vmId_.equals(m.getVM().toLowerCase())) {
							if (!MigrationStatus.STOPPING.equals(newVm.getMigrationStatus())) {
								newVm.setMigrationStatus(MigrationStatus.fromString(m.getStatus()));
								break;
							} else if (MigrationStatus.ERROR.equals(MigrationStatus.fromString(m.getStatus()))) {
								newVm.setMigrationStatus(MigrationStatus.fromString(m.getStatus()));
								break;
							}
						}
					}
				} catch(VirtualizationException e) {
					logger.error(e, "Messages.failed-to-retrieve-vm-attributes-from-hypervisor-for-vm-id", vmId);
					// Skips only this VM's cache update; its id is already in vboxIds.
					continue;
				}
				
				final VMCacheEntry cacheEntry;
				VM copy = null;
				
				// Lookup by VirtualBox id, through VM.equals and hashCode.
				if(!cacheMap.containsKey(newVm)) {
					debug.debug("VirtualizationCache: checkVirtualBox: Creating new cache entry for VM: " + vmId);
					
					cacheEntry = (VMCacheEntry) getCacheEntry(newVm);
					cacheMap.put(newVm, cacheEntry);
					isNew = true;
				} else {
					debug.debug("VirtualizationCache: checkVirtualBox: Using existing cache entry for VM: " + vmId);
					// make a copy to compare for updates below
					copy = new VM(((VMCacheEntry) cacheMap.get(newVm)).vm);
					
					cacheEntry = (VMCacheEntry) cacheMap.get(newVm);
					
					// Snapshot of the cached VM taken before the entry is pointed at the new
					// object; it is compared with the new VM below to decide whether an update
					// event is due.
					copy = new VM(cacheEntry.getVm());
					cacheEntry.vm = newVm;
					cacheMap.put(newVm, cacheEntry);
				}

				if(isNew) {
					debug.debug("VirtualizationCache: checkVirtualBox: Firing VM created event for VM: " + vmId);
					// A newly cached VM fires only the created event in this pass, never an update
					// as well.
					EventFacade.make().fireVmCreated((VMCacheEntry) cacheMap.get(newVm));
				} else if(!copy.isExactlyEqualTo(((VMCacheEntry) cacheMap.get(newVm)).vm)) {
					debug.debug("VirtualizationCache: checkVirtualBox: Firing VM updated event for VM: " + vmId);
					EventFacade.make().fireVmUpdated((VMCacheEntry) cacheMap.get(newVm));
				}
			}

			// remove cached VMs the hypervisor no longer reports
			final Iterator<? extends Map.Entry<VM, ? extends CacheEntry<VM>>> iterator = cacheMap.entrySet().iterator();
			// Removal goes through the iterator, the standard way to drop entries while walking a
			// map.
			while(iterator.hasNext()) {
				final Map.Entry<VM, ? extends CacheEntry<VM>> entry = iterator.next();
				
				// entries without a virtual box id are kept
				if(null != entry.getKey().getVirtualBoxId() && !vboxIds.contains(entry.getKey().getVirtualBoxId().toString())) {
					iterator.remove();
					// Fired after the entry has left the map; the event carries the removed entry
					// with its last known VM.
					EventFacade.make().fireVmDeleted((VMCacheEntry) entry.getValue());
				}
			}
		} finally {
			// Same scheme as the export scan: consecutive listing failures are counted, the fifth
			// in a row logs the warnings once and silences further errors, and any run whose
			// listing succeeds resets both the count and the flag.
			if(errorEncountered) {
				checkVirtualBoxErrors++;
				if(checkVirtualBoxErrors >= SILENCE_ERRORS_THRESHOLD && !virtualBoxErrorsSilenced) {
					logger.warn("Messages.errors-encountered-querying-ctl-the-last-x-times", checkVirtualBoxErrors);
					logger.warn("Messages.silencing-errors-until-ctl-can-be-queried-again");
					virtualBoxErrorsSilenced = true;
				}
			} else {
				checkVirtualBoxErrors = 0;
				virtualBoxErrorsSilenced = false;
			}
		}
	}
	
	@Override
	protected CacheEntry<VM> getNewCacheEntry(VM vm) {
		return new VMCacheEntry(vm);
	}
	
	/**
	 * Linear scan over the cached keys comparing VirtualBox ids; returns the entry's current VM,
	 * which can be a newer object than the key itself, or null for a null id or no match.
	 */
	public VM getVmByVirtualBoxId(UUID vmId) {
		if(null == vmId) {
			return null;
		}
		
		for(VM vm : cacheMap.keySet()) {
			if(vmId.equals(vm.getVirtualBoxId())) {
				return ((VMCacheEntry) cacheMap.get(vm)).getVm();
			}
		}
		
		return null;
	}

	/**
	 * Refreshes one cached VM on demand. An unknown id does nothing, a refresh failure propagates
	 * as CacheUpdateException, the boolean change result is discarded and no events are fired
	 * here.
	 */
	public void updateVmByVirtualBoxId(UUID vmUuid) throws CacheUpdateException {
		final VM vm = getVmByVirtualBoxId(vmUuid);
		if(null != vm) {
			final CacheEntry<VM> cacheEntry = getCacheEntry(vm);
			if(null != cacheEntry) {
				cacheEntry.update();
			}
		}
	}
	
	@Override
	public void start() {
		super.start();
		updaterThread.sleepTimeInMillis = POLLING_INTERVAL * 1000;
	}
}
