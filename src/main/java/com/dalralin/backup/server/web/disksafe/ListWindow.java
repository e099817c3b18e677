/*
 * Lists the disk safes the current user may see, lets the user sort, filter, page, highlight and
 * check rows, and runs single and bulk actions on them: open, close, detach, delete, vacuum and
 * edit. The list model holds flat ShallowDiskSafeEntry snapshots built from DiskSafeCache entries.
 * Each action looks the chosen rows up again as pointers and cache entries before it calls a
 * facade. Slow work first shows a busy message and then uses Events.echoEvent, so it runs in a
 * later request once the message has reached the browser; each bulk action pops one disk safe per
 * echoed event from a shared LinkedList. Application and session event queues keep the rows in
 * step with outside changes, and afterCompose must run before any handler because it wires every
 * component field they use.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.facade.DiskSafeData;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade.DiskSafeAttribute;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.GenericSelectedObjectWindow;
import com.dalralin.backup.server.web.component.GenericSelectedObjectsWindow;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry;
import com.dalralin.control.web.filter.Filter;
import com.dalralin.backup.server.web.filter.UUIDFilter;
import com.dalralin.backup.server.web.recoverypoints.BaseListWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Listheader;

/**
 * The unchecked warnings come from casting event data to generic LinkedList and List types and
 * from casting created components to raw GenericSelectedObjectWindow and
 * GenericSelectedObjectsWindow types.
 */
@SuppressWarnings("unchecked")
public class ListWindow extends GenericAbstractListWindow implements AfterCompose {
	/**
	 * Success paths log a message key and pass the disk safe path as its argument, instead of
	 * logging finished text.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ListWindow.class);
	static final long serialVersionUID = 1L;
	/**
	 * The key that loadItemsPerPage and setItemsPerPage use when they store and read the per-page
	 * value.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "diskSafesPerPage";
	
	// view fields
	private Listbox diskSafesListbox;
	/**
	 * Filled by Components.wireVariables in afterCompose, by matching the component id to the
	 * field name, and passed together with itemsPerPage to the page size helpers.
	 */
	private Paging listPager;
	/**
	 * The box where the user types the page size; onChange and onOK on it both lead to
	 * onItemsPerPageChanged.
	 */
	private Intbox itemsPerPage;
	// model fields
	private BindingListModelList diskSafesListModel = new BindingListModelList(new ArrayList<ShallowDiskSafeEntry>(), false);
	// selectall checkbox
	private Checkbox checkAllCheckbox;
	// buttons
	private Button diskSafeListBulkOpenButton;
	/**
	 * Like the other bulk buttons, this one is only enabled or disabled by setButtonStates, from
	 * what the checked rows hold.
	 */
	private Button diskSafeListBulkCloseButton;
	/**
	 * setButtonStates enables this button whenever at least one row is checked, whether those rows
	 * are open or closed.
	 */
	private Button diskSafeListBulkRemoveButton;
	/**
	 * setButtonStates disables this button as soon as any checked row is closed.
	 */
	private Button bulkVacuumButton;
	/**
	 * setButtonStates enables this button on the same rule as the vacuum button.
	 */
	private Button bulkEditButton;
	// edit window
	private EditWindow editWindow;
	/**
	 * Set when the bulk edit dialog opens. onDoBulkEdit reads the agent and compression settings
	 * from it for each disk safe in the chain, then detaches it and clears the field after the
	 * last one, so it must stay non-null until the chain ends.
	 */
	private BulkEditWindow bulkEditWindow;
	// local filter
	private transient DiskSafeListFilter localFilter = null;

	/**
	 * Created once in afterCompose, after the fields are wired, and loaded with loadAll once the
	 * model has been filled and sorted.
	 */
	protected AnnotateDataBinder binder;

	/**
	 * Passed with DEFAULT_ITEMS_PER_PAGE (10) to both loadItemsPerPage and setItemsPerPage, so the
	 * first load and later edits get the same bounds.
	 */
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;

	/**
	 * One list row: a serializable flat copy of a DiskSafeCacheEntry, so rows carry no live cache
	 * object. equals and hashCode use only id, so the model's contains, indexOf and remove find a
	 * row by disk safe id even when its other fields are stale; hasAnyDifferences is the separate
	 * field-by-field check that tells whether a row needs replacing.
	 */
	public static class ShallowDiskSafeEntry implements Serializable {
		static final long serialVersionUID = 1L;

		protected UUID id;
		/**
		 * The row checkbox state. getSelectedDiskSafes, setButtonStates and check-all read and
		 * write it, and the update handlers copy it onto the replacing row so a refresh never
		 * unchecks a row.
		 */
		protected Boolean selected;
		/**
		 * Taken from the disk safe data when the entry has a pointer and forced to false when it
		 * has none.
		 */
		protected Boolean open;
		protected UUID agentID;
		protected String agentHostname;
		protected String agentDescription;
		protected String volumeDescription;
		protected String volumeName;
		protected String description;
		protected String location;
		/**
		 * These statistics and settings are filled only when the safe is both loaded and open;
		 * otherwise they stay null, which CompareToBuilder orders before any value, so such rows
		 * come first in ascending sorts.
		 */
		protected Long recoveryPointCount;
		protected Long nondeletedRecoveryPointsCount;
		/**
		 * Starts false and becomes true only when the disk safe data reports Boolean.TRUE, so a
		 * null flag reads as not a replica.
		 */
		protected Boolean replica = false;
		protected Integer storedDevicesCount;
		protected Long size;
		protected Boolean autoAddDevices;
		protected CompressionType compressionType;
		protected Integer compressionLevel;
		protected EncryptionType encryptionType;
		/**
		 * Together with loadException, this gates the statistics in the constructor and the
		 * isCompressed and isEncrypted checks.
		 */
		protected Boolean loaded;
		protected Exception loadException;

		/**
		 * Leaves every field null except replica, which is false.
		 */
		public ShallowDiskSafeEntry() {
		}

		/**
		 * Keeps the caller's checkbox state; getSelected() is unboxed here, so that entry must
		 * have a non-null selected flag.
		 */
		public ShallowDiskSafeEntry(SelectableDiskSafeCacheEntry sdsce) {
			this(sdsce.getDiskSafeCacheEntry(), sdsce.getSelected().booleanValue());
		}

		/**
		 * Builds a row that starts unchecked, as getFullDiskSafesList does for every row it
		 * builds.
		 */
		public ShallowDiskSafeEntry(DiskSafeCacheEntry dsce) {
			this(dsce, false);
		}

		/**
		 * Copies identity and display fields from the cache entry; the counts, size and
		 * compression and encryption settings come only from a safe that is both loaded and open,
		 * as the check below shows.
		 */
		public ShallowDiskSafeEntry(DiskSafeCacheEntry dsce, boolean selected) {
			this.selected = selected;
			id = dsce.getDiskSafeId();
			// Description and location come only from the pointer, so with no pointer they stay
			// null and the row also counts as closed.
			if (dsce.getDiskSafePointer() != null) {
				description = dsce.getDiskSafePointer().getDescription();
				location = dsce.getDiskSafePointer().getFullDiskSafePath();
				// The open state comes from the disk safe data, not from the pointer, even though
				// the pointer's presence decides whether it is read.
				open = dsce.getDiskSafeData().getOpen();
			} else {
				open = false;
			}
			Agent agent = dsce.getDiskSafeData().getAgent();
			if (agent != null) {
				agentID = agent.getId();
				agentHostname = agent.getHostname();
				agentDescription = agent.getDescription();
			}
			Volume volume = dsce.getDiskSafeData().getVolume();
			if (volume != null) {
				volumeDescription = volume.getDescription();
				volumeName = volume.getName();
			}
			// loaded and open are unboxed in the check below, so both must be non-null by then;
			// open always is, from the branch above.
			loaded = dsce.getLoaded();
			loadException = dsce.getLoadException();
			if (dsce.getDiskSafeData() != null) {
				replica = Boolean.TRUE.equals(dsce.getDiskSafeData().getIsReplica());
			}
			// Example: a closed safe with 40 recovery points gets null for the count, the size and
			// the compression fields, so the grid shows no statistics for it instead of stale
			// ones.
			if (loaded && open) {
				recoveryPointCount = dsce.getDiskSafeData().getRecoveryPointCount();
				nondeletedRecoveryPointsCount = dsce.getDiskSafeData().getNondeletedRecoverPointsCount();
				// The device count is the size of the stored devices collection, not a value kept
				// in the data.
				storedDevicesCount = dsce.getDiskSafeData().getStoredDevices().size();
				// Size means bytes on disk from the size stats, which the size comparators sort
				// by.
				size = dsce.getDiskSafeSizeStats().getBytesOnDisk();
				autoAddDevices = dsce.getDiskSafeData().getAutoAddDevices();
				compressionType = dsce.getDiskSafeData().getCompressionType();
				compressionLevel = dsce.getDiskSafeData().getCompressionLevel();
				encryptionType = dsce.getDiskSafeData().getEncryptionType();
			}
		}

		/**
		 * Another name for storedDevicesCount; DEV_ASC_COMP and DEV_DSC_COMP sort through this
		 * getter.
		 */
		public Integer getDeviceCount() {
			return storedDevicesCount;
		}

		public void setDeviceCount(Integer deviceCount) {
			this.storedDevicesCount = deviceCount;
		}

		public UUID getId() {
			return id;
		}

		public void setId(UUID id) {
			this.id = id;
		}

		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public Boolean getOpen() {
			return open;
		}

		public void setOpen(Boolean open) {
			this.open = open;
		}

		public UUID getAgentID() {
			return agentID;
		}

		public void setAgentID(UUID agentID) {
			this.agentID = agentID;
		}

		public String getAgentHostname() {
			return agentHostname;
		}

		public void setAgentHostname(String agentHostname) {
			this.agentHostname = agentHostname;
		}

		public String getAgentDescription() {
			return agentDescription;
		}

		public void setAgentDescription(String agentDescription) {
			this.agentDescription = agentDescription;
		}

		public String getVolumeDescription() {
			return volumeDescription;
		}

		public void setVolumeDescription(String volumeDescription) {
			this.volumeDescription = volumeDescription;
		}

		public String getVolumeName() {
			return volumeName;
		}

		public void setVolumeName(String volumeName) {
			this.volumeName = volumeName;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public Long getNondeletedRecoveryPointsCount() {
			return nondeletedRecoveryPointsCount;
		}

		/**
		 * Whether all devices are backed up, new ones included: the disk safe adds devices by
		 * itself.
		 */
		public Boolean getBackUpAllDevices() {
			return autoAddDevices;
		}

		/**
		 * Unboxes replica, which the constructors keep non-null.
		 */
		public boolean isReplica() {
			return replica;
		}

		public Long getRecoveryPointCount() {
			return recoveryPointCount;
		}

		public void setRecoveryPointCount(Long recoveryPointCount) {
			this.recoveryPointCount = recoveryPointCount;
		}

		public Integer getStoredDevicesCount() {
			return storedDevicesCount;
		}

		public void setStoredDevicesCount(Integer storedDevicesCount) {
			this.storedDevicesCount = storedDevicesCount;
		}

		public Long getSize() {
			return size;
		}

		public void setSize(Long size) {
			this.size = size;
		}

		public Boolean getAutoAddDevices() {
			return autoAddDevices;
		}

		public void setautoAddDevices(Boolean autoAddDevices) {
			this.autoAddDevices = autoAddDevices;
		}

		public CompressionType getCompressionType() {
			return compressionType;
		}

		public void setCompressionType(CompressionType compressionType) {
			this.compressionType = compressionType;
		}

		public Integer getCompressionLevel() {
			return compressionLevel;
		}

		public void setCompressionLevel(Integer compressionLevel) {
			this.compressionLevel = compressionLevel;
		}

		public EncryptionType getEncryptionType() {
			return encryptionType;
		}

		public void setEncryptionType(EncryptionType encryptionType) {
			this.encryptionType = encryptionType;
		}

		/**
		 * True only for an open, loaded safe with no load exception whose compression type is not
		 * NONE; a closed or failed safe never reports compression, whatever its settings.
		 */
		public boolean isCompressed() {
			return (open && loaded && (loadException == null) && (compressionType != CompressionType.NONE));
		}

		/**
		 * Uses the same gate as isCompressed, applied to the encryption type.
		 */
		public boolean isEncrypted() {
			return (open && loaded && (loadException == null) && (encryptionType != EncryptionType.NONE));
		}

		public Boolean getLoaded() {
			return loaded;
		}

		public void setLoaded(Boolean loaded) {
			this.loaded = loaded;
		}

		/**
		 * Returns a Boolean, false when no exception was recorded.
		 */
		public Boolean hasLoadException() {
			return (loadException == null) ? false : true;
		}

		public Exception getLoadException() {
			return loadException;
		}

		public void setLoadException(Exception loadException) {
			this.loadException = loadException;
		}

		/**
		 * The exact class check means a subclass instance never equals a plain entry, even with
		 * the same id; apart from that, only id counts.
		 */
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			if (obj.getClass() != getClass()) {
				return false;
			}
			ShallowDiskSafeEntry rhs = (ShallowDiskSafeEntry) obj;
			return new EqualsBuilder().append(id, rhs.id).isEquals();
		}

		/**
		 * Hashes only id, to match equals, so model lookups by a freshly built row find the
		 * existing row with the same id.
		 */
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(id).toHashCode();
		}

		/**
		 * True when any displayed field differs. The fields compared are id, open, loaded,
		 * loadException, the agent fields, volume description, description, location, recovery
		 * point and device counts, size, auto-add and compression type and level. selected,
		 * volumeName, nondeletedRecoveryPointsCount, replica and encryptionType are not compared,
		 * so a change in only those leaves the row unreplaced. loadException is compared with
		 * equals, which Throwable inherits from Object, so a new exception instance counts as a
		 * difference.
		 */
		public boolean hasAnyDifferences(ShallowDiskSafeEntry sdse) {
			return !(new EqualsBuilder().append(id, sdse.id).append(open, sdse.open).append(loaded, sdse.loaded).append(loadException, sdse.loadException).append(agentID, sdse.agentID).append(agentHostname, sdse.agentHostname).append(agentDescription, sdse.agentDescription).append(volumeDescription, sdse.volumeDescription).append(description, sdse.description).append(location, sdse.location).append(recoveryPointCount, sdse.recoveryPointCount).append(storedDevicesCount, sdse.storedDevicesCount)
					.append(size, sdse.size).append(autoAddDevices, sdse.autoAddDevices).append(compressionType, sdse.compressionType).append(compressionLevel, sdse.compressionLevel).isEquals());
		}
	}

	/**
	 * Each comparator throws NullPointerException when either row is null; a null field inside a
	 * row is still ordered by CompareToBuilder, before any non-null value. Here Boolean ordering
	 * puts closed (false) rows before open (true) ones.
	 */
	public static final Comparator<ShallowDiskSafeEntry> STATE_ASC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(o1.getOpen(), o2.getOpen()).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Swapping the arguments reverses the order, so open rows come first and rows with a null
	 * state last.
	 */
	public static final Comparator<ShallowDiskSafeEntry> STATE_DSC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(o2.getOpen(), o1.getOpen()).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * StringUtils.lowerCase returns null for null and makes the order ignore case: "alpha" comes
	 * before "Beta", where a plain String compare would put "Beta" first because uppercase letters
	 * sort below lowercase. afterCompose applies this comparator for the first ordering.
	 */
	public static final Comparator<ShallowDiskSafeEntry> DESC_ASC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(StringUtils.lowerCase(o1.getDescription()), StringUtils.lowerCase(o2.getDescription())).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Reverses DESC_ASC_COMP by swapping the lowercased descriptions.
	 */
	public static final Comparator<ShallowDiskSafeEntry> DESC_DSC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(StringUtils.lowerCase(o2.getDescription()), StringUtils.lowerCase(o1.getDescription())).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Despite the name, this sorts by the agent description, not by the hostname.
	 */
	public static final Comparator<ShallowDiskSafeEntry> AGENT_NAME_ASC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(StringUtils.lowerCase(o1.getAgentDescription()), StringUtils.lowerCase(o2.getAgentDescription())).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Reverse of AGENT_NAME_ASC_COMP, still on the agent description.
	 */
	public static final Comparator<ShallowDiskSafeEntry> AGENT_NAME_DSC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(StringUtils.lowerCase(o2.getAgentDescription()), StringUtils.lowerCase(o1.getAgentDescription())).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Case-insensitive order of agent hostnames; rows whose cache entry had no agent have a null
	 * hostname and sort first.
	 */
	public static final Comparator<ShallowDiskSafeEntry> AGENT_HOST_NAME_ASC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(StringUtils.lowerCase(o1.getAgentHostname()), StringUtils.lowerCase(o2.getAgentHostname())).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Reverse of AGENT_HOST_NAME_ASC_COMP, so rows without an agent come last.
	 */
	public static final Comparator<ShallowDiskSafeEntry> AGENT_HOST_NAME_DSC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(StringUtils.lowerCase(o2.getAgentHostname()), StringUtils.lowerCase(o1.getAgentHostname())).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Compares volume names case-insensitively; rows without a volume have a null name.
	 */
	public static final Comparator<ShallowDiskSafeEntry> VOLUME_NAME_ASC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(StringUtils.lowerCase(o1.getVolumeName()), StringUtils.lowerCase(o2.getVolumeName())).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Reverse of VOLUME_NAME_ASC_COMP.
	 */
	public static final Comparator<ShallowDiskSafeEntry> VOLUME_NAME_DSC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(StringUtils.lowerCase(o2.getVolumeName()), StringUtils.lowerCase(o1.getVolumeName())).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Location is the full disk safe path copied from the pointer, compared case-insensitively.
	 */
	public static final Comparator<ShallowDiskSafeEntry> LOC_ASC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(StringUtils.lowerCase(o1.getLocation()), StringUtils.lowerCase(o2.getLocation())).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Reverse of LOC_ASC_COMP.
	 */
	public static final Comparator<ShallowDiskSafeEntry> LOC_DSC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(StringUtils.lowerCase(o2.getLocation()), StringUtils.lowerCase(o1.getLocation())).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Uses the total recovery point count, not the non-deleted count; closed or unloaded safes
	 * have null and sort first.
	 */
	public static final Comparator<ShallowDiskSafeEntry> RP_ASC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(o1.getRecoveryPointCount(), o2.getRecoveryPointCount()).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Reverse of RP_ASC_COMP, so closed or unloaded safes sort last.
	 */
	public static final Comparator<ShallowDiskSafeEntry> RP_DSC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(o2.getRecoveryPointCount(), o1.getRecoveryPointCount()).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Orders by bytes on disk; example: 500 before 2048, with null sizes ahead of both.
	 */
	public static final Comparator<ShallowDiskSafeEntry> SIZE_ASC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(o1.getSize(), o2.getSize()).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Reverse of SIZE_ASC_COMP.
	 */
	public static final Comparator<ShallowDiskSafeEntry> SIZE_DSC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(o2.getSize(), o1.getSize()).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Orders by the auto-add flag, with false before true and null before both.
	 */
	public static final Comparator<ShallowDiskSafeEntry> ALL_DEVICES_ASC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(o1.getAutoAddDevices(), o2.getAutoAddDevices()).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Reverse of ALL_DEVICES_ASC_COMP.
	 */
	public static final Comparator<ShallowDiskSafeEntry> ALL_DEVICES_DSC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(o2.getAutoAddDevices(), o1.getAutoAddDevices()).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Orders by stored device count through getDeviceCount.
	 */
	public static final Comparator<ShallowDiskSafeEntry> DEV_ASC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(o1.getDeviceCount(), o2.getDeviceCount()).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Reverse of DEV_ASC_COMP.
	 */
	public static final Comparator<ShallowDiskSafeEntry> DEV_DSC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(o2.getDeviceCount(), o1.getDeviceCount()).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Orders first by compression type in the enum's declaration order, then by level when the
	 * types match; example: two rows of the same type with levels 3 and 9 put 3 first.
	 */
	public static final Comparator<ShallowDiskSafeEntry> COMPR_ASC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(o1.getCompressionType(), o2.getCompressionType()).append(o1.getCompressionLevel(), o2.getCompressionLevel()).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Both keys are reversed, so within one type the higher level comes first.
	 */
	public static final Comparator<ShallowDiskSafeEntry> COMPR_DSC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(o2.getCompressionType(), o1.getCompressionType()).append(o2.getCompressionLevel(), o1.getCompressionLevel()).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Orders by encryption type in enum declaration order.
	 */
	public static final Comparator<ShallowDiskSafeEntry> ENCRYPTION_ASC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(o1.getEncryptionType(), o2.getEncryptionType()).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * Reverse of ENCRYPTION_ASC_COMP.
	 */
	public static final Comparator<ShallowDiskSafeEntry> ENCRYPTION_DSC_COMP = new Comparator<ShallowDiskSafeEntry>() {
		@Override
		public int compare(ShallowDiskSafeEntry o1, ShallowDiskSafeEntry o2) {
			if (o1 != null && o2 != null) {
				return new CompareToBuilder().append(o2.getEncryptionType(), o1.getEncryptionType()).toComparison();
			}
			throw new NullPointerException();
		}
	};

	/**
	 * ZK calls this once the children exist. Every step below depends on wired fields, so the
	 * wiring must come first.
	 */
	public void afterCompose() {
		// Binds child components to fields by id and names; without it, diskSafesListbox,
		// checkAllCheckbox and the buttons stay null and updateDiskSafesListModel fails.
		Components.wireVariables(this, this);
		// Routes child events to the onEvent$componentId handlers in this class, such as
		// onClick$editDiskSafe.
		Components.addForwards(this, this);
		// A localFilter passed when the window is created takes the place of the session filter in
		// updateDiskSafesListModel and can supply the agent for onClick$createDiskSafeButton.
		if (Executions.getCurrent().getArg().containsKey("localFilter")) {
			this.localFilter = (DiskSafeListFilter) Executions.getCurrent().getArg().get("localFilter");
		}
		binder = new AnnotateDataBinder(this);
		// The page size is applied before the model is filled, so the pager starts with the right
		// number of rows per page.
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		updateDiskSafesListModel();
		// Imposes the initial order by description, ascending, ignoring case; the sort inside
		// updateDiskSafesListModel does nothing when no header is sorted.
		diskSafesListModel.sort(DESC_ASC_COMP, true);
		// Pushes the filled model into the bound components in one pass, after filling and
		// sorting.
		binder.loadAll();

		// Application scope, so events raised in any session reach this window. They are
		// dispatched by name, and other names are ignored.
		addGlobalEventQueueListener("diskSafeEventQueue", "application", new EventListener() {
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onDiskSafeCreated")) {
					onDiskSafeCreated(event);
				} else if (eventName.equals("onDiskSafeUpdated")) {
					onDiskSafeUpdated(event);
				} else if (eventName.equals("onDiskSafeDeleted")) {
					onDiskSafeDeleted(event);
				} else if (eventName.equals("onDiskSafesUpdated")) {
					onDiskSafesUpdated(event);
				}
			}
		});
		// Session scope: only a filter change made in this user's session rebuilds the rows.
		addGlobalEventQueueListener("diskSafeEventQueue", "session", new EventListener() {
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onDiskSafeFilterChanged")) {
					updateDiskSafesListModel();
				}
			}
		});
	}

	/**
	 * Returns the live model itself, not a copy.
	 */
	public ListModelList getDiskSafesModel() {
		return diskSafesListModel;
	}

	/**
	 * Any lookup that finds nothing ends the handler silently. The row's id is looked up again
	 * through the facade and the cache so the detail window shows current data, and the window is
	 * made a child of this one.
	 */
	public void onClick$diskSafeDetail(final Event event) {
		final SelectableDiskSafeCacheEntry sCacheEntry = getSelectedDiskSafe();
		if (sCacheEntry == null) {
			return;
		}
		final DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(sCacheEntry.getId());
		if (pointer == null) {
			return;
		}
		final DiskSafeCacheEntry cacheEntry = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer);
		if (cacheEntry == null) {
			return;
		}
		final DetailWindow detailWindow = (DetailWindow) Executions.createComponents("/DiskSafe/detail.zul", this, null);
		detailWindow.setDiskSafeCacheEntry(new SelectableDiskSafeCacheEntry(cacheEntry));
		WebUtil.doHighlighted(detailWindow);
		detailWindow.setMinimizable(false);
	}

	/**
	 * Opens the recovery points list as a top-level window with the disk safe id and
	 * setSelectedTab 0 as creation arguments.
	 */
	public void onClick$viewRecoveryPoints(final Event event) {
		final SelectableDiskSafeCacheEntry sCacheEntry = getSelectedDiskSafe();
		if (sCacheEntry == null) {
			return;
		}
		final DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(sCacheEntry.getId());
		if (pointer == null) {
			return;
		}
		final Map<Object, Object> arg = new HashMap<Object, Object>();
		arg.put("diskSafeId", pointer.getId());
		arg.put("setSelectedTab", 0);
		final BaseListWindow recoveryPointsListWindow = (BaseListWindow) Executions.createComponents("/RecoveryPoints/list.zul", null, arg);
		recoveryPointsListWindow.doHighlighted();
	}

	/**
	 * The desktop lookup blocks a second edit dialog while one is open. The new window is kept in
	 * editWindow because onEdit and onDoEdit read from it later.
	 */
	public void onClick$editDiskSafe(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "editWindow") != null)
			return;
		final SelectableDiskSafeCacheEntry sCacheEntry = getSelectedDiskSafe();
		if (sCacheEntry == null) {
			return;
		}
		editWindow = (EditWindow) Executions.createComponents("/DiskSafe/edit.zul", this, null);
		editWindow.setDiskSafeCacheEntry(sCacheEntry);
		editWindow.doHighlighted();
	}

	/**
	 * Needs editWindow from onClick$editDiskSafe; the save itself is deferred to onDoEdit through
	 * an echoed event so the busy message shows first.
	 */
	public void onEdit(Event event) {
		if (editWindow == null) {
			throw new IllegalStateException("EditWindow object is not available");
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
		Events.echoEvent("onDoEdit", this, null);
	}

	/**
	 * The busy message is cleared first, so it also goes away on the early return when the pointer
	 * no longer exists.
	 */
	public void onDoEdit(Event event) {
		Clients.clearBusy();
		if (editWindow == null) {
			throw new IllegalStateException("EditWindow object is not available");
		}
		final DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(editWindow.getDiskSafeCacheEntry().getId());
		if (pointer == null) {
			return;
		}
		final String description = editWindow.getDescription();
		// The new description and agent are set on the pointer object before the merge and are
		// also passed to mergeSettings.
		pointer.setDescription(description);
		final Agent agent = editWindow.getAgent();
		pointer.setAgent(agent);
		Boolean autoAddDevices = editWindow.getAutoAddDevices();
		Boolean backupPartitionTables = editWindow.getBackupPartitionTables();
		Boolean backupUnmountedDevices = editWindow.getBackupUnmountedDevices();
		Integer compressionLevel = editWindow.getCompressionLevel();
		// valueOf requires the edit window's string to equal a CompressionType constant name
		// exactly, and this runs before the try block.
		CompressionType compressionType = CompressionType.valueOf(editWindow.getCompressionType());
		// The extra settings travel as a string map keyed by each DiskSafeAttribute's attribute
		// name; each value is converted with toString except the replication frequency limit,
		// which already is a string.
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put(DiskSafeAttribute.FILE_EXCLUDES_ENABLED.getAttribute(), editWindow.getFileExcludesEnabled().toString());
		attributes.put(DiskSafeAttribute.ARCHIVING_ENABLED.getAttribute(), editWindow.getArchivingEnabled().toString());
		attributes.put(DiskSafeAttribute.CONTROLPANELS_ENABLED.getAttribute(), editWindow.getControlPanelsEnabled().toString());
		attributes.put(DiskSafeAttribute.REPLICATION_FREQUENCY_LIMIT.getAttribute(), editWindow.getReplicationFrequencyLimit());
		attributes.put(DiskSafeAttribute.RECOVERY_POINT_LIMIT.getAttribute(), editWindow.getRecoveryPointLimit().toString());
		attributes.put(DiskSafeAttribute.ARCHIVE_POINT_LIMIT.getAttribute(), editWindow.getArchivePointLimit().toString());
		attributes.put(DiskSafeAttribute.QUOTA_TYPE.getAttribute(), editWindow.getQuotaType().toString());
		attributes.put(DiskSafeAttribute.SOFT_QUOTA_VALUE.getAttribute(), editWindow.getSoftQuota().toString());
		attributes.put(DiskSafeAttribute.HARD_QUOTA_VALUE.getAttribute(), editWindow.getHardQuota().toString());
		try {
			// The volume id and name are passed as null when the pointer has no volume.
			DiskSafeFacade.make().mergeSettings(SessionUtil.buildActivitySource(), pointer, compressionType, compressionLevel, autoAddDevices, backupPartitionTables, backupUnmountedDevices, description, agent.getId(), agent.getDescription(), agent.getHostname(), agent.getPortNumber(), ((pointer.getVolume() != null) ? pointer.getVolume().getId() : null), ((pointer.getVolume() != null) ? pointer.getVolume().getName() : null), attributes);
			// After the merge, the archiving schedule states are set from the same pointer.
			PolicyFacade.getInstance().setArchivingScheduleStates(pointer);
			// When auto-add is off, the user must choose devices, so the device chooser opens with
			// the disk safe id; autoAddDevices is unboxed here.
			if (!autoAddDevices) {
				final GenericSelectedObjectWindow<UUID> chooseDevicesWindow = (GenericSelectedObjectWindow) Executions.createComponents("/DiskSafe/choose-devices.zul", null, null);
				chooseDevicesWindow.setSelectedObject(pointer.getId());
				chooseDevicesWindow.doHighlighted();
			}
		} catch (LocalizedException ex) {
			showErrorBox(ex, ex.getMsgKey(), ex.getVarArgs());
		} catch (Throwable ex) {
			showErrorBox(ex, "Errors.UI.could-not-edit-disk-safe");
		}
		// The dialog is detached and the field cleared whether the save worked or not, so the next
		// edit click can open a fresh dialog.
		editWindow.detach();
		editWindow = null;
	}

	/**
	 * Opens a confirmation dialog for the highlighted row; the desktop check keeps a second one
	 * from opening, and the delete itself goes through onDeleteDiskSafe and onDoDelete.
	 */
	public void onClick$deleteDiskSafe(final Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "deleteWindow") != null)
			return;
		final SelectableDiskSafeCacheEntry selectedDiskSafe = this.getSelectedDiskSafe();
		if (selectedDiskSafe == null) {
			return;
		}
		final GenericSelectedObjectWindow<SelectableDiskSafeCacheEntry> deleteWindow = (GenericSelectedObjectWindow) Executions.createComponents("/DiskSafe/delete.zul", this, null);
		deleteWindow.setSelectedObject(selectedDiskSafe);
		deleteWindow.doHighlighted();
	}

	/**
	 * The event data from the dialog is passed on unchanged to onDoDelete.
	 */
	public void onDeleteDiskSafe(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-disk-safe"));
		Events.echoEvent("onDoDelete", this, event.getData());
	}

	/**
	 * After the delete succeeds, onDiskSafeDeleted is published on the application queue, so every
	 * open list, this one included, drops the row. On failure nothing is published and the row
	 * stays.
	 */
	public void onDoDelete(final Event event) {
		Clients.clearBusy();
		SelectableDiskSafeCacheEntry dsd = (SelectableDiskSafeCacheEntry) event.getData();
		DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, dsd.getId());
		try {
			DiskSafeFacade.make().delete(SessionUtil.buildActivitySource(), pointer);
			GlobalUpdater.lookupEventQueue("diskSafeEventQueue").publish(new Event("onDiskSafeDeleted", null, dsd));
			logger.info("Messages.UI.successfully-deleted-disk-safe-at", pointer.getDiskSafePath());
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-deleted-disk-safe"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (LocalizedException ex) {
			this.showErrorBox(ex, ex.getMsgKey(), ex.getVarArgs());
		} catch (Throwable ex) {
			showErrorBox(ex, "Errors.UI.could-not-delete-disk-safe");
		}
	}

	/**
	 * Confirmation dialog for closing the highlighted disk safe; the desktop check allows only one
	 * at a time.
	 */
	public void onClick$closeDiskSafe(final Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "closeWindow") != null)
			return;
		final SelectableDiskSafeCacheEntry sCacheEntry = getSelectedDiskSafe();
		if (sCacheEntry == null) {
			return;
		}
		final GenericSelectedObjectWindow<SelectableDiskSafeCacheEntry> closeWindow = (GenericSelectedObjectWindow) Executions.createComponents("/DiskSafe/close.zul", this, null);
		closeWindow.setSelectedObject(sCacheEntry);
		closeWindow.doHighlighted();
	}

	/**
	 * Passes the dialog's data on to onDoClose after the busy message is shown.
	 */
	public void onCloseDiskSafe(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.closing-disk-safe"));
		Events.echoEvent("onDoClose", this, event.getData());
	}

	/**
	 * The disk safe is looked up again by id; if it no longer exists, the handler returns
	 * silently.
	 */
	public void onDoClose(Event event) {
		Clients.clearBusy();
		final SelectableDiskSafeCacheEntry sCacheEntry = (SelectableDiskSafeCacheEntry) event.getData();
		final DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, sCacheEntry.getId());
		if (pointer == null) {
			return;
		}
		try {
			DiskSafeFacade.make().close(SessionUtil.buildActivitySource(), pointer);
			logger.info("Messages.UI.successfully-closed-disk-safe-at", pointer.getDiskSafePath());
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-closed-disk-safe"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (LocalizedException ex) {
			showErrorBox(ex, ex.getMsgKey(), ex.getVarArgs());
		} catch (Throwable ex) {
			showErrorBox(ex, "Errors.UI.could-not-close-disk-safe");
		}
	}

	/**
	 * Hands the highlighted disk safe's id to a new Controller as the data of an
	 * onManageDevicesSetup event.
	 */
	public void onClick$manageDevices(Event event) {
		final SelectableDiskSafeCacheEntry selectedDiskSafe = getSelectedDiskSafe();
		if (selectedDiskSafe == null) {
			return;
		}
		new Controller().onManageDevicesSetup(new Event("onManageDevicesSetup", null, selectedDiskSafe.getId()));
	}

	/**
	 * Opens without a confirmation dialog; the highlighted entry rides as the data of the echoed
	 * onReopen event.
	 */
	public void onClick$reopenDiskSafe(Event event) {
		final SelectableDiskSafeCacheEntry selectedDiskSafe = getSelectedDiskSafe();
		if (selectedDiskSafe == null) {
			return;
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.opening-disk-safe"));
		Events.echoEvent("onReopen", this, selectedDiskSafe);
	}

	/**
	 * On a non-localized failure the error names the disk safe by its description.
	 */
	public void onReopen(Event evt) {
		Clients.clearBusy();
		SelectableDiskSafeCacheEntry diskSafeCacheEntry = (SelectableDiskSafeCacheEntry) evt.getData();
		DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, diskSafeCacheEntry.getId());
		if (pointer == null) {
			return;
		}
		try {
			DiskSafeFacade.make().open(SessionUtil.buildActivitySource(), pointer);
			logger.info("Messages.UI.successfully-opened-disk-safe", pointer.getDiskSafePath());
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-opened-disk-safe", pointer.getDiskSafePath()), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (LocalizedException ex) {
			showErrorBox(ex, ex.getMsgKey(), ex.getVarArgs());
		} catch (Throwable ex) {
			showErrorBox(ex, "Errors.UI.could-not-open-disk-safe", pointer.getDescription());
		}
	}

	/**
	 * Confirmation dialog for vacuuming; the desktop check allows only one at a time.
	 */
	public void onClick$vacuumDiskSafe(final Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "vacuumWindow") != null)
			return;
		final SelectableDiskSafeCacheEntry diskSafeData = getSelectedDiskSafe();
		if (diskSafeData == null) {
			return;
		}
		final GenericSelectedObjectWindow<SelectableDiskSafeCacheEntry> vacuumWindow = (GenericSelectedObjectWindow) Executions.createComponents("/DiskSafe/vacuum.zul", this, null);
		vacuumWindow.setSelectedObject(diskSafeData);
		vacuumWindow.doHighlighted();
	}

	/**
	 * Passes the dialog's data on to onDoVacuum after the busy message is shown.
	 */
	public void onVacuumDiskSafe(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.vacuuming-disk-safe"));
		Events.echoEvent("onDoVacuum", this, event.getData());
	}

	/**
	 * Schedules a vacuum task recorded as run by a CDP_USER and shows its task detail window; only
	 * TaskException is caught.
	 */
	public void onDoVacuum(Event event) {
		Clients.clearBusy();
		final SelectableDiskSafeCacheEntry sCacheEntry = (SelectableDiskSafeCacheEntry) event.getData();
		final DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, sCacheEntry.getId());
		if (pointer == null) {
			return;
		}
		try {
			WebUtil.displayTaskWindow(TaskFacade.make().scheduleVacuum(pointer, SessionUtil.buildExecutedByInformation(TaskExecutedByType.CDP_USER)), "/TaskHistory/vacuum/detail.zul");
		} catch (TaskException ex) {
			showErrorBox(ex, "Messages.UI.could-not-schedule-vacuum");
		}
	}

	/**
	 * Confirmation dialog for detaching the highlighted disk safe; the desktop check allows only
	 * one at a time.
	 */
	public void onClick$removeDiskSafe(final Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "removeWindow") != null)
			return;
		final SelectableDiskSafeCacheEntry sCacheEntry = getSelectedDiskSafe();
		if (sCacheEntry == null) {
			return;
		}
		final GenericSelectedObjectWindow<SelectableDiskSafeCacheEntry> removeWindow = (GenericSelectedObjectWindow) Executions.createComponents("/DiskSafe/remove.zul", this, null);
		removeWindow.setSelectedObject(sCacheEntry);
		removeWindow.doHighlighted();
	}

	/**
	 * Passes the dialog's data on to onDoRemove after the busy message is shown.
	 */
	public void onRemoveDiskSafe(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.detaching-disk-safe"));
		Events.echoEvent("onDoRemove", this, event.getData());
	}

	public void onDoRemove(final Event event) {
		Clients.clearBusy();
		SelectableDiskSafeCacheEntry dsd = (SelectableDiskSafeCacheEntry) event.getData();
		DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, dsd.getId());
		if (pointer == null) {
			return;
		}
		try {
			// Removes the disk safe with false as the flag argument, the same call the bulk detach
			// makes.
			DiskSafeFacade.make().remove(SessionUtil.buildActivitySource(), pointer, false);
			logger.info("Messages.UI.successfully-detached-disk-safe-at", pointer.getDiskSafePath());
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-detached-disk-safe"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (LocalizedException ex) {
			this.showErrorBox(ex, ex.getMsgKey(), ex.getVarArgs());
		} catch (Throwable ex) {
			showErrorBox(ex, "Errors.UI.could-not-detach-disk-safe");
		}
	}

	/**
	 * Posts the named event with no target component, carrying a freshly looked-up entry for the
	 * highlighted row; nothing is posted when no row is highlighted.
	 */
	protected void postEventForSingleDiskSafe(String eventName) {
		final SelectableDiskSafeCacheEntry cacheEntry = getSelectedDiskSafe();
		if (cacheEntry == null) {
			return;
		}
		Events.postEvent(new Event(eventName, null, cacheEntry));
	}

	/**
	 * Works from the listbox highlight, the model's selection set, not from the row checkboxes;
	 * only the first selected row counts. It returns null when nothing is highlighted, the pointer
	 * is gone or the cache has no entry.
	 */
	protected SelectableDiskSafeCacheEntry getSelectedDiskSafe() {
		final Set<?> selected = diskSafesListModel.getSelection();
		if ((selected == null) || (selected.isEmpty()) || (!selected.iterator().hasNext())) {
			return null;
		}
		final ShallowDiskSafeEntry entry = (ShallowDiskSafeEntry) selected.iterator().next();
		final DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, entry.getId());
		if (pointer == null) {
			return null;
		}
		final DiskSafeCacheEntry cacheEntry = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer);
		if (cacheEntry == null) {
			return null;
		}
		return new SelectableDiskSafeCacheEntry(cacheEntry);
	}

	/**
	 * With a local filter whose first agentID filter is a UUIDFilter, that agent's id pre-fills
	 * the create dialog; in every other case the dialog gets null.
	 */
	public void onClick$createDiskSafeButton(Event event) {
		UUID agentID = null;
		if (localFilter != null) {
			List<Filter<?>> idFilters = localFilter.getPropertyFilters("agentID");
			if ((idFilters != null) && !(idFilters.isEmpty())) {
				if (idFilters.get(0) instanceof UUIDFilter) {
					UUIDFilter idFilter = (UUIDFilter) idFilters.get(0);
					agentID = idFilter.getValue();
				}
			}
		}
		new Controller().onCreateSetup(new Event("onCreateSetup", null, agentID));
	}

	/**
	 * Copies the checked rows into a LinkedList because the echo chain pops one entry per event;
	 * the busy message names the first entry, which is the next one popped.
	 */
	public void onClick$diskSafeListBulkOpenButton(Event event) {
		LinkedList<SelectableDiskSafeCacheEntry> diskSafes = new LinkedList<SelectableDiskSafeCacheEntry>(getSelectedDiskSafes());
		if ((diskSafes == null) || (diskSafes.isEmpty())) {
			return;
		}
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.opening", diskSafes.element().getDescription()));
		Events.echoEvent("onDoBulkOpen", this, diskSafes);
	}

	/**
	 * Each pass opens one disk safe and echoes itself with what is left, so the browser gets an
	 * update between safes. A DiskSafeException returns before the next echo, so the safes after
	 * the failing one are not opened.
	 */
	public void onDoBulkOpen(Event event) {
		Clients.clearBusy();
		LinkedList<SelectableDiskSafeCacheEntry> diskSafes = (LinkedList<SelectableDiskSafeCacheEntry>) event.getData();
		SelectableDiskSafeCacheEntry sCacheEntry = diskSafes.pop();
		DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(sCacheEntry.getId());
		if (pointer != null) {
			try {
				DiskSafeFacade.make().open(SessionUtil.buildActivitySource(), pointer);
				logger.info("Messages.UI.successfully-opened-disk-safe", pointer.getDiskSafePath());
			} catch (DiskSafeException ex) {
				showErrorBox(ex, "Errors.UI.could-not-open-disk-safe", pointer.getDiskSafePath());
				return;
			}
		}
		// handle the remaining disk safes one per echoed event
		if (!diskSafes.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.opening", diskSafes.element().getDescription()));
			Events.echoEvent("onDoBulkOpen", this, diskSafes);
		}
	}

	/**
	 * Opens a dialog listing all checked rows for confirmation; the desktop check allows only one
	 * at a time.
	 */
	public void onClick$diskSafeListBulkCloseButton(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "bulkCloseWindow") != null)
			return;
		List<SelectableDiskSafeCacheEntry> diskSafes = getSelectedDiskSafes();
		if (diskSafes == null || diskSafes.isEmpty()) {
			return;
		}
		final GenericSelectedObjectsWindow<SelectableDiskSafeCacheEntry> bulkCloseWindow = (GenericSelectedObjectsWindow) Executions.createComponents("/DiskSafe/close-many.zul", this, null);
		bulkCloseWindow.setSelectedObjects(diskSafes);
		bulkCloseWindow.doHighlighted();
	}

	/**
	 * The event data must be a LinkedList, since the echo chain pops entries from it.
	 */
	public void onBulkClose(Event event) {
		LinkedList<SelectableDiskSafeCacheEntry> diskSafes = (LinkedList<SelectableDiskSafeCacheEntry>) event.getData();
		if ((diskSafes == null) || (diskSafes.isEmpty())) {
			return;
		}
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.closing", diskSafes.element().getDescription()));
		Events.echoEvent("onDoBulkClose", this, diskSafes);
	}

	/**
	 * Unlike the bulk open, a DiskSafeException here shows an error and the chain goes on with the
	 * next disk safe.
	 */
	public void onDoBulkClose(Event event) {
		Clients.clearBusy();
		LinkedList<SelectableDiskSafeCacheEntry> diskSafes = (LinkedList<SelectableDiskSafeCacheEntry>) event.getData();
		if ((diskSafes == null) || (diskSafes.isEmpty())) {
			return;
		}
		SelectableDiskSafeCacheEntry sCacheEntry = diskSafes.pop();
		DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(sCacheEntry.getId());
		if (pointer != null) {
			try {
				DiskSafeFacade.make().close(SessionUtil.buildActivitySource(), pointer);
				logger.info("Messages.UI.successfully-closed-disk-safe", pointer.getDiskSafePath());
			} catch (DiskSafeException ex) {
				showErrorBox(ex, "Errors.UI.could-not-close-disk-safe");
			}
		}
		if (!diskSafes.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.closing", diskSafes.element().getDescription()));
			Events.echoEvent("onDoBulkClose", this, diskSafes);
		}
	}

	/**
	 * Opens a dialog listing all checked rows for confirmation of the detach; the desktop check
	 * allows only one at a time.
	 */
	public void onClick$diskSafeListBulkRemoveButton(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "bulkRemoveWindow") != null)
			return;
		final List<SelectableDiskSafeCacheEntry> diskSafes = getSelectedDiskSafes();
		if (diskSafes == null || diskSafes.isEmpty()) {
			return;
		}
		final GenericSelectedObjectsWindow<SelectableDiskSafeCacheEntry> bulkRemoveWindow = (GenericSelectedObjectsWindow) Executions.createComponents("/DiskSafe/remove-many.zul", this, null);
		bulkRemoveWindow.setSelectedObjects(diskSafes);
		bulkRemoveWindow.doHighlighted();
	}

	/**
	 * Starts the detach chain; the data must be a LinkedList of checked entries.
	 */
	public void onBulkRemove(Event event) {
		LinkedList<SelectableDiskSafeCacheEntry> diskSafes = (LinkedList<SelectableDiskSafeCacheEntry>) event.getData();
		if ((diskSafes == null) || (diskSafes.isEmpty())) {
			return;
		}
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.detaching-disk-safe-x", diskSafes.element().getDescription()));
		Events.echoEvent("onDoBulkRemove", this, diskSafes);
	}

	/**
	 * Detaches one disk safe per echoed event; a failure is reported and the rest still run.
	 */
	public void onDoBulkRemove(Event event) {
		Clients.clearBusy();
		LinkedList<SelectableDiskSafeCacheEntry> diskSafes = (LinkedList<SelectableDiskSafeCacheEntry>) event.getData();
		if ((diskSafes == null) || (diskSafes.isEmpty())) {
			return;
		}
		SelectableDiskSafeCacheEntry sCacheEntry = diskSafes.pop();
		DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(sCacheEntry.getId());
		if (pointer != null) {
			try {
				DiskSafeFacade.make().remove(SessionUtil.buildActivitySource(), pointer, false);
				logger.info("Messages.UI.successfully-detached-disk-safe", pointer.getDiskSafePath());
			} catch (DiskSafeException ex) {
				showErrorBox(ex, "Errors.UI.could-not-detach-disk-safe");
			}
		}
		if (!diskSafes.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.detaching-disk-safe-x", diskSafes.element().getDescription()));
			Events.echoEvent("onDoBulkRemove", this, diskSafes);
		}
	}

	/**
	 * Opens a dialog listing all checked rows for confirmation of the vacuum; the desktop check
	 * allows only one at a time.
	 */
	public void onClick$bulkVacuumButton(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "bulkVacuumWindow") != null)
			return;
		final List<SelectableDiskSafeCacheEntry> diskSafes = getSelectedDiskSafes();
		if (diskSafes == null || diskSafes.isEmpty()) {
			return;
		}
		final GenericSelectedObjectsWindow<SelectableDiskSafeCacheEntry> bulkVacuumWindow = (GenericSelectedObjectsWindow) Executions.createComponents("/DiskSafe/vacuum-many.zul", this, null);
		bulkVacuumWindow.setSelectedObjects(diskSafes);
		bulkVacuumWindow.doHighlighted();
	}

	/**
	 * Starts the vacuum chain with the busy message naming the first disk safe.
	 */
	public void onBulkVacuum(Event event) {
		LinkedList<SelectableDiskSafeCacheEntry> diskSafes = (LinkedList<SelectableDiskSafeCacheEntry>) event.getData();
		if ((diskSafes == null) || (diskSafes.isEmpty())) {
			return;
		}
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.vacuuming", diskSafes.element().getDescription()));
		Events.echoEvent("onDoBulkVacuum", this, diskSafes);
	}

	/**
	 * Only schedules a task for each disk safe, with no task window, so a long list does not open
	 * one window per safe; a failed schedule is reported and the chain goes on.
	 */
	public void onDoBulkVacuum(Event event) {
		Clients.clearBusy();
		LinkedList<SelectableDiskSafeCacheEntry> diskSafes = (LinkedList<SelectableDiskSafeCacheEntry>) event.getData();
		if ((diskSafes == null) || (diskSafes.isEmpty())) {
			return;
		}
		SelectableDiskSafeCacheEntry dsd = diskSafes.pop();
		DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(dsd.getId());
		if (pointer != null) {
			try {
				TaskFacade.make().scheduleVacuum(pointer, SessionUtil.buildExecutedByInformation(TaskExecutedByType.CDP_USER));
			} catch (TaskException ex) {
				showErrorBox(ex, "Messages.UI.could-not-schedule-vacuum");
			}
		}
		if (!diskSafes.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.vacuuming", diskSafes.element().getDescription()));
			Events.echoEvent("onDoBulkVacuum", this, diskSafes);
		}
	}

	/**
	 * The dialog is kept in bulkEditWindow because each step of the onDoBulkEdit chain reads its
	 * settings.
	 */
	public void onClick$bulkEditButton(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "bulkEditWindow") != null)
			return;
		final List<SelectableDiskSafeCacheEntry> diskSafes = getSelectedDiskSafes();
		if (diskSafes == null || diskSafes.isEmpty()) {
			return;
		}
		bulkEditWindow = (BulkEditWindow) Executions.createComponents("/DiskSafe/bulk-edit.zul", this, null);
		bulkEditWindow.setSelectedObjects(diskSafes);
		bulkEditWindow.doHighlighted();
	}

	/**
	 * Starts the bulk edit chain; the data must be a LinkedList of the checked entries.
	 */
	public void onBulkEdit(Event event) {
		LinkedList<SelectableDiskSafeCacheEntry> diskSafes = (LinkedList<SelectableDiskSafeCacheEntry>) event.getData();
		if ((diskSafes == null) || (diskSafes.isEmpty())) {
			return;
		}
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.saving-changes-to-disk-safe", diskSafes.element().getDescription()));
		Events.echoEvent("onDoBulkEdit", this, diskSafes);
	}

	/**
	 * Every disk safe gets the same agent and compression from the dialog. The pointer is merged
	 * only when a non-null agent differs from its current one, and the merged result replaces the
	 * local pointer before setCompression. Compression is always applied, and the dialog is closed
	 * after the last entry.
	 */
	public void onDoBulkEdit(Event event) {
		Clients.clearBusy();
		LinkedList<SelectableDiskSafeCacheEntry> diskSafes = (LinkedList<SelectableDiskSafeCacheEntry>) event.getData();
		if ((diskSafes == null) || (diskSafes.isEmpty())) {
			return;
		}
		SelectableDiskSafeCacheEntry sdsd = diskSafes.pop();
		DiskSafeData dsd = sdsd.getDiskSafeData();
		DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(dsd.getId());
		final Agent agent = bulkEditWindow.getAgent();
		final CompressionType compressionType = CompressionType.valueOf(bulkEditWindow.getCompressionType());
		final Integer compressionLevel = bulkEditWindow.getCompressionLevel();
		try {
			if ((agent != null) && (!agent.equals(pointer.getAgent()))) {
				pointer.setAgent(agent);
				pointer = DiskSafeFacade.make().mergeDiskSafePointer(pointer);
			}
			DiskSafeFacade.make().setCompression(pointer, compressionType, compressionLevel);
		} catch (LocalizedException ex) {
			showErrorBox(ex, ex.getMsgKey(), ex.getVarArgs());
		} catch (Throwable ex) {
			showErrorBox(ex, "Messages.UI.could-not-save-changes-to-disk-safe");
		}
		if (!diskSafes.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.saving-changes-to-disk-safe", diskSafes.element().getDescription()));
			Events.echoEvent("onDoBulkEdit", this, diskSafes);
		} else {
			bulkEditWindow.detach();
			bulkEditWindow = null;
		}
	}

	/**
	 * Checking every row can take a while on a long list, so onDoCheckAll runs after the busy
	 * message shows.
	 */
	public void onCheck$checkAllCheckbox(Event evt) {
		org.zkoss.zk.ui.util.Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	/**
	 * Any row checkbox change recomputes which bulk buttons apply.
	 */
	public void onCheck$diskSafeCheckbox(Event evt) {
		setButtonStates();
	}

	/**
	 * Each highlight change tells listeners which disk safe is now highlighted, with a freshly
	 * built cache entry.
	 */
	public void onSelect$diskSafesListbox(Event event) {
		postEventForSingleDiskSafe("onDiskSafeSelected");
	}

	/**
	 * Both changing the page size box and pressing Enter in it go through the same deferred
	 * rebuild.
	 */
	public void onChange$itemsPerPage(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Errors.UI.loading-disk-safes"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onOK$itemsPerPage(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Errors.UI.loading-disk-safes"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	/**
	 * Saves the page size, rebuilds the rows and clears the busy message in a further echoed
	 * event, so the message stays until this rebuild's output has been sent.
	 */
	public void onItemsPerPageChanged(Event event) {
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		updateDiskSafesListModel();
		Events.echoEvent("onClearBusy", this, null);
	}

	public void onClearBusy(Event event) {
		Clients.clearBusy();
	}

	/**
	 * Skips disk safes on agents the user has no disk safe permission for. A new row is added at
	 * the end without re-sorting, and a second event for the same id adds nothing.
	 */
	protected void onDiskSafeCreated(Event event) {
		SelectableDiskSafeCacheEntry dsce = (SelectableDiskSafeCacheEntry) event.getData();
		if (!SessionUtil.userHasAgentPermission(dsce.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
			return;
		}
		ShallowDiskSafeEntry created = new ShallowDiskSafeEntry(dsce);
		if (!diskSafesListModel.contains(created)) {
			diskSafesListModel.add(created);
			setButtonStates();
		}
	}

	/**
	 * Super users get every update; others only those for agents they have disk safe permission
	 * on. Only rows already listed are replaced, and only when a displayed field changed, keeping
	 * the old checkbox state.
	 */
	protected void onDiskSafeUpdated(Event event) {
		SelectableDiskSafeCacheEntry dsce = (SelectableDiskSafeCacheEntry) event.getData();
		User currentUser = SessionUtil.getCurrentUser();
		if ((!currentUser.isSuperUser()) && (!SessionUtil.userHasAgentPermission(dsce.getAgent(), GrantedAgentPermission.DISK_SAFE))) {
			return;
		}
		ShallowDiskSafeEntry updated = new ShallowDiskSafeEntry(dsce);
		if (diskSafesListModel.contains(updated)) {
			int index = diskSafesListModel.indexOf(updated);
			ShallowDiskSafeEntry shallow = (ShallowDiskSafeEntry) diskSafesListModel.get(index);
			if (shallow.hasAnyDifferences(updated)) {
				updated.setSelected(shallow.getSelected());
				diskSafesListModel.set(index, updated);
				setButtonStates();
			}
		}
	}

	/**
	 * Batch form of onDiskSafeUpdated with the permission check only. The highlighted entry is
	 * noted first, and after any replacement the highlight is set again on the row with the same
	 * id, then the bulk buttons are recomputed once.
	 */
	protected void onDiskSafesUpdated(Event event) {
		List<SelectableDiskSafeCacheEntry> entries = (List<SelectableDiskSafeCacheEntry>) event.getData();
		boolean updated = false;
		Listitem selectedItem = diskSafesListbox.getSelectedItem();
		ShallowDiskSafeEntry selectedEntry = ((selectedItem != null) && (selectedItem.getValue() != null)) ? (ShallowDiskSafeEntry) selectedItem.getValue() : null;
		for (SelectableDiskSafeCacheEntry dsce : entries) {
			if (SessionUtil.userHasAgentPermission(dsce.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
				ShallowDiskSafeEntry update = new ShallowDiskSafeEntry(dsce);
				if (diskSafesListModel.contains(update)) {
					int index = diskSafesListModel.indexOf(update);
					ShallowDiskSafeEntry shallow = (ShallowDiskSafeEntry) diskSafesListModel.get(index);
					if (shallow.hasAnyDifferences(update)) {
						update.setSelected(shallow.getSelected());
						diskSafesListModel.set(index, update);
						updated = true;
					}
				}
			}
		}
		if (updated) {
			if (selectedEntry != null) {
				int index = diskSafesListModel.indexOf(selectedEntry);
				if (index != -1) {
					diskSafesListbox.setSelectedIndex(index);
				}
			}
			setButtonStates();
		}
	}

	/**
	 * Removes the row with the event's id, if it is listed; with no such row nothing changes.
	 */
	protected void onDiskSafeDeleted(Event event) {
		SelectableDiskSafeCacheEntry dsce = (SelectableDiskSafeCacheEntry) event.getData();
		ShallowDiskSafeEntry shallow = new ShallowDiskSafeEntry(dsce);
		if (diskSafesListModel.contains(shallow)) {
			diskSafesListModel.remove(shallow);
			setButtonStates();
		}
	}

	/**
	 * Applies the check-all state to every row in the model, not just the visible page. Setting
	 * each element back in place sends a change event so its row is drawn again.
	 */
	public void onDoCheckAll(Event evt) {
		for (int x = 0; x < diskSafesListModel.getSize(); x++) {
			ShallowDiskSafeEntry entry = (ShallowDiskSafeEntry) diskSafesListModel.get(x);
			entry.setSelected(Boolean.valueOf(checkAllCheckbox.isChecked()));
			diskSafesListModel.set(x, entry);
		}
		setButtonStates();
		Clients.clearBusy();
	}

	/**
	 * Rebuilds all rows from the cache: the local filter if set, else the session filter, else no
	 * filter. The highlighted entry is remembered and highlighted again by id, and while check-all
	 * is on every new row starts checked so it matches the header box.
	 */
	protected void updateDiskSafesListModel() {
		DiskSafeListFilter filter = localFilter;
		if (filter == null) {
			filter = (DiskSafeListFilter) getAttribute("diskSafeListFilter", Component.SESSION_SCOPE);
		}
		Listitem listitem = diskSafesListbox.getSelectedItem();
		ShallowDiskSafeEntry selected = ((listitem != null) ? (ShallowDiskSafeEntry) listitem.getValue() : null);
		// The model is emptied before the rebuild, which is why the highlighted entry was noted
		// above.
		diskSafesListModel.clear();
		List<ShallowDiskSafeEntry> diskSafes = ((filter != null) ? filter.filter(getFullDiskSafesList()) : getFullDiskSafesList());
		if (checkAllCheckbox.isChecked()) {
			for (ShallowDiskSafeEntry diskSafe : diskSafes) {
				diskSafe.setSelected(true);
				diskSafesListModel.add(diskSafe);
			}
		} else {
			diskSafesListModel.addAll(diskSafes);
		}
		if ((selected != null) && (diskSafesListModel.contains(selected))) {
			diskSafesListbox.setSelectedIndex(diskSafesListModel.indexOf(selected));
		}
		// Re-applies the user's header sort, because the refill arrives in cache order.
		sortDiskSafesListModel();
	}

	/**
	 * Uses the sorted header's own comparators. Example: a header sorted "descending" has its
	 * getSortDescending comparator passed with ascending false; with no sorted header the order is
	 * left as it is.
	 */
	protected void sortDiskSafesListModel() {
		Listheader listheader = diskSafesListbox.getSortedHeader();
		if (listheader == null) {
			return;
		}
		Boolean ascending = listheader.getSortDirection().equals("ascending");
		Comparator<?> comparator = ascending.booleanValue() ? listheader.getSortAscending() : listheader.getSortDescending();
		diskSafesListModel.sort(comparator, ascending);
	}

	/**
	 * Super users see every disk safe pointer; other users see the pointers of agents they hold
	 * disk safe permission on. Each pointer is turned into its cache entry and then into an
	 * unchecked row.
	 */
	protected List<ShallowDiskSafeEntry> getFullDiskSafesList() {
		User currentUser = SessionUtil.getCurrentUser();
		List<DiskSafeCacheEntry> diskSafes = new ArrayList<DiskSafeCacheEntry>();
		if (currentUser.isSuperUser()) {
			for (DiskSafePointer pointer : EntityManagerFacade.findAllPOJO(DiskSafePointer.class)) {
				diskSafes.add((DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer));
			}
		} else {
			List<Agent> agents = UserFacade.make().getAgentsWithDiskSafePermissions(currentUser);
			for (Agent agent : agents) {
				for (DiskSafePointer pointer : DiskSafeFacade.make().getDiskSafePointers(agent)) {
					diskSafes.add((DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer));
				}
			}
		}
		List<ShallowDiskSafeEntry> dsceList = new ArrayList<ShallowDiskSafeEntry>();
		for (DiskSafeCacheEntry cacheEntry : diskSafes) {
			dsceList.add(new ShallowDiskSafeEntry(cacheEntry));
		}
		return dsceList;
	}

	/**
	 * Each flag records a case that disables a button: openAll means a checked row is already open
	 * (disables bulk open), closeAll that a checked row is closed (disables close, edit and
	 * vacuum). Example: one open and one closed row checked leaves only Remove enabled; two open
	 * rows checked leave all but Open enabled.
	 */
	protected void setButtonStates() {
		boolean openAll = false;
		boolean closeAll = false;
		boolean bulkEdit = false;
		boolean anySelected = false;
		boolean vacuumAll = false;
		for (int x = 0; x < diskSafesListModel.size(); x++) {
			ShallowDiskSafeEntry entry = (ShallowDiskSafeEntry) diskSafesListModel.get(x);
			if (entry.getSelected()) {
				anySelected = true;
				if (entry.getOpen()) {
					openAll = true;
				} else {
					closeAll = true;
					bulkEdit = true;
					vacuumAll = true;
				}
			}
			// Once all three flags are set, the remaining rows cannot change any button, so the
			// loop stops; vacuumAll always equals bulkEdit.
			if ((openAll) && (closeAll) && (bulkEdit)) {
				break;
			}
		}
		diskSafeListBulkOpenButton.setDisabled(anySelected ? openAll : true);
		diskSafeListBulkCloseButton.setDisabled(anySelected ? closeAll : true);
		diskSafeListBulkRemoveButton.setDisabled(anySelected ? false : true);
		bulkVacuumButton.setDisabled(anySelected ? vacuumAll : true);
		bulkEditButton.setDisabled(anySelected ? bulkEdit : true);
		// With nothing checked, the check-all box is cleared too, so it never shows as checked
		// over an empty selection.
		if (!anySelected) {
			checkAllCheckbox.setChecked(false);
		}
	}

	/**
	 * Works from the row checkboxes across the whole model, not the listbox highlight. Each
	 * checked row is looked up again through the entity manager and the cache, and an empty list
	 * comes back when no row is checked.
	 */
	public List<SelectableDiskSafeCacheEntry> getSelectedDiskSafes() {
		List<SelectableDiskSafeCacheEntry> diskSafes = new ArrayList<SelectableDiskSafeCacheEntry>();
		for (int x = 0; x < diskSafesListModel.getSize(); x++) {
			ShallowDiskSafeEntry sdse = (ShallowDiskSafeEntry) diskSafesListModel.getElementAt(x);
			if (sdse.getSelected()) {
				DiskSafePointer pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, sdse.getId());
				DiskSafeCacheEntry cacheEntry = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer);
				diskSafes.add(new SelectableDiskSafeCacheEntry(cacheEntry));
			}
		}
		return diskSafes;
	}
}
