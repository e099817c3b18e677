/*
 * Drives the volume management screens of the web UI, built on ZK: creating, importing and editing
 * volumes, showing a volume's details, filtering the volume list and showing the merge tips. Each
 * dialog follows the same sequence. A setup handler loads a ZUL page and keeps the window in a
 * field. An onX handler validates the window, shows a busy message and echoes onDoX. onDoX copies
 * the window's values into a Volume and a map of string attributes, calls VolumeFacade, reports
 * the outcome, then detaches the window and nulls the field. SelectableVolume wraps each Volume as
 * a list row, and the static comparators sort those rows. Filters travel through session scope and
 * the session event queue "volumeEventQueue".
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.cache.VolumeCache;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeException;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.ToolTipWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.Messagebox;

public class Controller extends BaseController {

	static final long serialVersionUID = 1L;

	/**
	 * ZUL page that onVolumeSelected loads into the details panel for the chosen volume.
	 */
	public static final String DETAIL_URL = "/Volume/detail.zul";

	/**
	 * Session-scope key that holds the current VolumeListFilter. The basic and advanced filters
	 * both overwrite it, and onClearFilter removes it.
	 */
	protected static final String LIST_FILTER_PARAM_KEY = "volumesListFilter";

	/**
	 * Id of the Center component on the desktop that onVolumeSelected empties and refills with the
	 * detail page.
	 */
	protected static final String DETAIL_PANEL_ID = "volumeDetailsPanel";

	/**
	 * Pages loaded by the setup handlers. Each page's root is cast to the matching window class,
	 * so that root must be of that class or the cast fails.
	 */
	protected static final String CREATE_URL = "/Volume/create.zul";
	protected static final String EDIT_URL = "/Volume/edit.zul";
	protected static final String DELETE_URL = "/Volume/delete.zul";
	protected static final String REMOVE_URL = "/Volume/remove.zul";
	protected static final String IMPORT_URL = "/Volume/import.zul";
	protected static final String BASIC_FILTER_URL = "/Volume/basic-filter.zul";
	protected static final String ADVANCED_FILTER_URL = "/Volume/advanced-filter.zul";

	private static final String RECOVERYPOINT_MERGE_TIP_URL = "/Volume/recovery-point-merge-tip.zul";
	private static final String ARCHIVEPOINT_MERGE_TIP_URL = "/Volume/archive-point-merge-tip.zul";

	/**
	 * Each window field is set by its setup handler and set back to null by its onDoX handler
	 * after detaching the window. While a field is null, the onX and onDoX handlers for it throw
	 * IllegalStateException.
	 */
	protected ListWindow volumesListWindow;

	protected CreateWindow createWindow;

	protected ImportWindow importWindow;

	protected EditWindow editWindow;

	protected DetailWindow detailWindow;

	protected BasicFilterWindow basicFilterWindow;

	protected AdvancedFilterWindow advancedFilterWindow;

	/**
	 * -1 is written when a limit checkbox is unchecked. SelectableVolume treats a stored -1 as no
	 * limit and leaves its limit field null.
	 */
	protected static final Integer DEFAULT_RECOVERY_POINT_LIMIT = -1;
	protected static final Integer DEFAULT_ARCHIVE_POINT_LIMIT = -1;

	/**
	 * Hold the most recently shown merge tip windows. Each display handler replaces its field
	 * whenever it shows a tip.
	 */
	private ToolTipWindow recoveryPointMergeTip = null;
	private ToolTipWindow archivePointMergeTip = null;
	
	/**
	 * List-row model around a Volume and its VolumeCacheEntry. Names, paths, quotas and membership
	 * are read live from the wrapped Volume. The file-excludes, archiving and control-panel flags,
	 * the frequency limit and both point limits are captured once by setVolumeData when the row is
	 * built.
	 */
	public static class SelectableVolume implements Serializable {

		static final long serialVersionUID = 1L;

		protected Volume volume;

		protected VolumeCacheEntry volumeCacheEntry;

		/**
		 * Snapshot taken at construction. The AsString methods read it, so they do not reflect
		 * attribute changes made after the row was built.
		 */
		protected Boolean isFileExcludesEnabled;

		protected Boolean isArchivingEnabled;

		protected Boolean isControlPanelsEnabled;

		protected Boolean hasReplicationFrequencyLimit;

		protected FrequencyLimit replicationFrequencyLimit;

		/**
		 * Null when the stored limit is -1; otherwise the stored count.
		 */
		protected Integer recoveryPointLimit;

		protected Integer archivePointLimit;

		protected Boolean selected;

		/**
		 * Looks up the cache entry for the volume. volume must be assigned before setVolumeData
		 * runs, because that method reads this.volume.
		 */
		public SelectableVolume(Volume volume) {
			this.volume = volume;
			this.volumeCacheEntry = (VolumeCacheEntry) VolumeCache.getInstance().getCacheEntry(
					volume);

			setVolumeData();
		}

		/**
		 * Builds the row from an existing cache entry and takes the Volume from that entry, so the
		 * two always match at construction.
		 */
		public SelectableVolume(VolumeCacheEntry volumeCacheEntry) {
			this.volume = volumeCacheEntry.getVolume();
			this.volumeCacheEntry = volumeCacheEntry;

			setVolumeData();
		}

		/**
		 * Each call to VolumeFacade.make() goes to the facade again. The recovery point limit
		 * comes from a dedicated facade getter. The archiving flag and the archive point limit
		 * come from raw attribute strings via getVolumeAttribute.
		 */
		private void setVolumeData() {
			this.setIsFileExcludesEnabled(VolumeFacade.make()
					.isFileExcludesEnabled(this.volume));
			this.setIsArchivingEnabled(Boolean.valueOf(getVolumeAttribute(VolumeFacade.VolumeAttributes.ARCHIVING_ENABLED)));
			this.setIsControlPanelsEnabled(VolumeFacade.make()
					.isControlPanelsEnabled(this.volume));
			this.setReplicationFrequencyLimit(VolumeFacade.make()
					.getReplicationFrequencyLimit(this.volume));
			
			// A result of -1 means no limit and leaves recoveryPointLimit null. For example, a
			// stored 10 sets the field to 10.
			if(VolumeFacade.make().getRecoveryPointLimit(this.volume) != -1) {
				this.setRecoveryPointLimit(VolumeFacade.make()
						.getRecoveryPointLimit(this.volume));
			}
	
			// The attribute string is parsed as an integer, so a non-numeric stored value makes
			// Integer.valueOf throw NumberFormatException. Stored "5" gives 5; stored "-1" leaves
			// the field null.
			Integer archivePointLimit = Integer.valueOf(getVolumeAttribute(VolumeFacade.VolumeAttributes.ARCHIVE_POINT_LIMIT));
			if(archivePointLimit != -1) {
				this.setArchivePointLimit(archivePointLimit);
			}
		}

		/**
		 * The volume's stored value of the attribute, or the attribute's default when none is
		 * stored.
		 */
		private String getVolumeAttribute(VolumeFacade.VolumeAttributes attribute) {
			String value = VolumeFacade.make().getVolumeDataByVolumeAttribute(this.volume, attribute);
			// A stored empty string is treated the same as no stored value.
			return value == null || value.isEmpty() ? attribute.getDefaultValue() : value;
		}

		/**
		 * @return the id
		 */
		public UUID getId() {
			return volume.getId();
		}

		/**
		 * @param id
		 *            the id to set
		 */
		public void setId(UUID id) {
			// Writes through to the wrapped Volume. The wrapper keeps no separate copy, so anyone
			// holding the same Volume sees the change.
			volume.setId(id);
		}

		/**
		 * @return the name
		 */
		public String getName() {
			return volume.getName();
		}

		/**
		 * @param name
		 *            the name to set
		 */
		public void setName(String name) {
			volume.setName(name);
		}

		/**
		 * @return the description
		 */
		public String getDescription() {
			return volume.getDescription();
		}

		/**
		 * @param description
		 *            the description to set
		 */
		public void setDescription(String description) {
			volume.setDescription(description);
		}

		/**
		 * @return the volumePath
		 */
		public String getVolumePath() {
			return volume.getVolumePath();
		}

		/**
		 * @param volumePath
		 *            the volumePath to set
		 */
		public void setVolumePath(String volumePath) {
			volume.setVolumePath(volumePath);
		}

		/**
		 * @return the volumeQuotaType
		 */
		public VolumeQuotaType getVolumeQuotaType() {
			return volume.getVolumeQuotaType();
		}

		/**
		 * @param volumeQuotaType
		 *            the volumeQuotaType to set
		 */
		public void setVolumeQuotaType(VolumeQuotaType volumeQuotaType) {
			volume.setVolumeQuotaType(volumeQuotaType);
		}

		/**
		 * @return the softQuota
		 */
		public Double getSoftQuota() {
			return volume.getSoftQuota();
		}

		/**
		 * @param softQuota
		 *            the softQuota to set
		 */
		public void setSoftQuota(Double softQuota) {
			volume.setSoftQuota(softQuota);
		}

		/**
		 * @return the hardQuota
		 */
		public Double getHardQuota() {
			return volume.getHardQuota();
		}

		/**
		 * @param hardQuota
		 *            the hardQuota to set
		 */
		public void setHardQuota(Double hardQuota) {
			volume.setHardQuota(hardQuota);
		}

		/**
		 * @return the users
		 */
		public Collection<User> getUsers() {
			return volume.getUsers();
		}

		/**
		 * @param users
		 *            the users to set
		 */
		public void setUsers(Collection<User> users) {
			volume.setUsers(users);
		}

		/**
		 * @return the groups
		 */
		public Collection<Group> getGroups() {
			return volume.getGroups();
		}

		/**
		 * @param groups
		 *            the groups to set
		 */
		public void setGroups(Collection<Group> groups) {
			volume.setGroups(groups);
		}

		/**
		 * @return the diskSafePointers
		 */
		public Collection<DiskSafePointer> getDiskSafePointers() {
			// Queries the facade on every call. The DISK_SAFES comparators therefore make two
			// lookups per comparison.
			return DiskSafeFacade.make().getDiskSafePointersForVolume(volume);
		}

		/**
		 * @return the onDiskSize
		 */
		public Long getOnDiskSize() {
			// These statistics come from the cache entry given at construction or through
			// setVolumeCacheEntry, not from the Volume.
			return volumeCacheEntry.getOnDiskSize();
		}

		/**
		 * @return the totalDeltaCount
		 */
		public Long getTotalDeltaCount() {
			return volumeCacheEntry.getTotalDeltaCount();
		}

		/**
		 * @return the totalDeltaSize
		 */
		public Long getTotalDeltaSize() {
			return volumeCacheEntry.getTotalDeltaSize();
		}

		/**
		 * @return the volume
		 */
		public boolean isUsingRemoteReplication() {
			// The constant is the receiver of equals, so a volume with a null replication type
			// yields false instead of throwing.
			return com.dalralin.backup.server.om.entity.Volume.ReplicationType.REMOTE.equals(volume.getReplicationType());
		}

		public Boolean getReplicationEnabled() {
			return volume.getReplicationEnabled();
		}

		public String getReplicationPath() {
			return volume.getReplicationPath();
		}

		public Boolean isDatabaseBackupsEnabled() {
			// Read live from the facade on each call, unlike the flags captured in setVolumeData.
			return VolumeFacade.make().isDatabaseBackupsEnabled(volume);
		}

		public com.dalralin.backup.server.om.entity.Volume.ReplicationAction getReplicationAction() {
			return volume.getReplicationAction();
		}

		public String getReplicationCommand() {
			return volume.getReplicationCommand();
		}

		public Volume getVolume() {
			return volume;
		}

		/**
		 * @param volume
		 *            the volume to set
		 */
		public void setVolume(Volume volume) {
			this.volume = volume;
		}

		/**
		 * @return the volumeCacheEntry
		 */
		public VolumeCacheEntry getVolumeCacheEntry() {
			return volumeCacheEntry;
		}

		/**
		 * @param volumeCacheEntry
		 *            the volumeCacheEntry to set
		 */
		public void setVolumeCacheEntry(VolumeCacheEntry volumeCacheEntry) {
			this.volumeCacheEntry = volumeCacheEntry;
		}

		/**
		 * @return the selected
		 */
		public Boolean getSelected() {
			return selected;
		}

		/**
		 * @param selected
		 *            the selected to set
		 */
		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public boolean isFileExcludesEnabled() {
			// Reads the facade live. isFileExcludesEnabledAsString uses the snapshot field
			// instead, so the two can disagree after the attribute changes.
			return VolumeFacade.make().isFileExcludesEnabled(volume);
		}

		public String isFileExcludesEnabledAsString() {
			// Comparing the Boolean field with true unboxes it, so this depends on setVolumeData
			// having set a non-null value.
			if (this.isFileExcludesEnabled == true) {
				return ELFunctions.getMessage("Messages.UI.allowed")
						.toString();
			} else {
				return ELFunctions.getMessage("Messages.UI.not-allowed")
						.toString();
			}
		}

		public void setIsFileExcludesEnabled(Boolean status) {
			this.isFileExcludesEnabled = status;
		}

		public boolean isArchivingEnabled() {
			// Returns the snapshot taken at construction, unboxed to a primitive.
			return isArchivingEnabled;
		}

		public String isArchivingEnabledAsString() {
			if (this.isArchivingEnabled == true) {
				return ELFunctions.getMessage("Messages.UI.allowed")
						.toString();
			} else {
				return ELFunctions.getMessage("Messages.UI.not-allowed")
						.toString();
			}
		}

		public void setIsArchivingEnabled(Boolean status) {
			this.isArchivingEnabled = status;
		}

		public boolean isControlPanelsEnabled() {
			return this.isControlPanelsEnabled;
		}

		public String isControlPanelsEnabledAsString() {
			if (this.isControlPanelsEnabled == true) {
				return ELFunctions.getMessage("Messages.UI.allowed")
						.toString();
			} else {
				return ELFunctions.getMessage("Messages.UI.not-allowed")
						.toString();
			}
		}

		public void setIsControlPanelsEnabled(Boolean status) {
			this.isControlPanelsEnabled = status;
		}

		public boolean hasReplicationFrequencyLimit() {
			// False only for FrequencyLimit.NO_LIMIT. The setter never stores null, so after
			// construction this call does not see a null value.
			if (getReplicationFrequencyLimit().equals(FrequencyLimit.NO_LIMIT)) {
				return false;
			}

			return true;
		}

		public FrequencyLimit getReplicationFrequencyLimit() {
			return replicationFrequencyLimit;
		}

		public void setReplicationFrequencyLimit(FrequencyLimit frequencyLimit) {
			// A null limit, meaning none stored, is replaced by the facade's default. That keeps
			// hasReplicationFrequencyLimit from calling equals on null.
			if (frequencyLimit == null) {
				this.replicationFrequencyLimit = VolumeFacade.DEFAULT_FREQUENCY_LIMIT;
			} else {
				this.replicationFrequencyLimit = frequencyLimit;
			}
		}
		
		public Integer getArchivePointLimit() {
			return archivePointLimit;
		}

		public void setArchivePointLimit(Integer archivePointLimit) {
			this.archivePointLimit = archivePointLimit;
		}
		
		public Integer getRecoveryPointLimit() {
			return recoveryPointLimit;
		}

		public void setRecoveryPointLimit(Integer recoveryPointLimit) {
			this.recoveryPointLimit = recoveryPointLimit;
		}

		@Override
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
			SelectableVolume rhs = (SelectableVolume) obj;
			// Two rows are equal when their volumes share an id, even if their snapshots were
			// taken at different times. hashCode uses the same id, which keeps hash-based
			// collections consistent with equals.
			return new EqualsBuilder().append(volume.getId(), rhs.volume.getId()).isEquals();
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(volume.getId()).toHashCode();
		}
	}

	/**
	 * Each column has an ascending and a descending comparator; the descending one swaps the
	 * arguments. Names are lower-cased before comparison, so "alpha" and "Alpha" compare equal.
	 */
	public static final Comparator<SelectableVolume> NAME_ASC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			return o1.getName().toLowerCase()
					.compareTo(o2.getName().toLowerCase());
		}

	};

	public static final Comparator<SelectableVolume> NAME_DSC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			return o2.getName().toLowerCase()
					.compareTo(o1.getName().toLowerCase());
		}

	};

	/**
	 * Null descriptions sort before non-null ones in ascending order. For example, null, "b" and
	 * "A" sort as null, "A", "b".
	 */
	public static final Comparator<SelectableVolume> DESC_ASC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			if (o1.getDescription() == null && o2.getDescription() == null) {
				return 0;
			}

			if (o1.getDescription() != null && o2.getDescription() == null) {
				return 1;
			}

			if (o1.getDescription() == null && o2.getDescription() != null) {
				return -1;
			}

			return o1.getDescription().toLowerCase()
					.compareTo(o2.getDescription().toLowerCase());
		}

	};

	/**
	 * Reverses DESC_ASC_COMP, null handling included, so null descriptions sort last. For example,
	 * "b", "A" and null sort as "b", "A", null.
	 */
	public static final Comparator<SelectableVolume> DESC_DSC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			if (o1.getDescription() == null && o2.getDescription() == null) {
				return 0;
			}

			if (o1.getDescription() != null && o2.getDescription() == null) {
				return -1;
			}

			if (o1.getDescription() == null && o2.getDescription() != null) {
				return 1;
			}

			return o2.getDescription().toLowerCase()
					.compareTo(o1.getDescription().toLowerCase());
		}

	};

	public static final Comparator<SelectableVolume> VOLUME_PATH_ASC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			return o1.getVolumePath().toLowerCase()
					.compareTo(o2.getVolumePath().toLowerCase());
		}

	};

	public static final Comparator<SelectableVolume> VOLUME_PATH_DSC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			return o2.getVolumePath().toLowerCase()
					.compareTo(o1.getVolumePath().toLowerCase());
		}

	};

	public static final Comparator<SelectableVolume> QUOTA_TYPE_ASC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			// Compares enum constants, which orders volumes by the declaration order of
			// VolumeQuotaType.
			return o1.getVolumeQuotaType().compareTo(o2.getVolumeQuotaType());
		}

	};

	public static final Comparator<SelectableVolume> QUOTA_TYPE_DSC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			return o2.getVolumeQuotaType().compareTo(o1.getVolumeQuotaType());
		}

	};

	public static final Comparator<SelectableVolume> SOFT_QUOTA_ASC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			// Volumes are grouped by quota type first, so quota amounts are compared only between
			// volumes of the same type. For example, a type-A volume with quota 500 sorts before a
			// type-B volume with quota 1, when A is declared before B.
			if (!o1.getVolumeQuotaType().equals(o2.getVolumeQuotaType())) {
				return o1.getVolumeQuotaType().compareTo(o2.getVolumeQuotaType());
			}

			return o1.getSoftQuota().compareTo(o2.getSoftQuota());
		}

	};

	public static final Comparator<SelectableVolume> SOFT_QUOTA_DSC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			if (!o1.getVolumeQuotaType().equals(o2.getVolumeQuotaType())) {
				return o2.getVolumeQuotaType().compareTo(o1.getVolumeQuotaType());
			}

			return o2.getSoftQuota().compareTo(o1.getSoftQuota());
		}

	};

	public static final Comparator<SelectableVolume> HARD_QUOTA_ASC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			if (!o1.getVolumeQuotaType().equals(o2.getVolumeQuotaType())) {
				return o1.getVolumeQuotaType().compareTo(o2.getVolumeQuotaType());
			}
			
			return o1.getHardQuota().compareTo(o2.getHardQuota());
		}

	};

	public static final Comparator<SelectableVolume> HARD_QUOTA_DSC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			if (!o1.getVolumeQuotaType().equals(o2.getVolumeQuotaType())) {
				return o2.getVolumeQuotaType().compareTo(o1.getVolumeQuotaType());
			}
			
			return o2.getHardQuota().compareTo(o1.getHardQuota());
		}

	};

	public static final Comparator<SelectableVolume> ON_DISK_ASC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			// Sorts on the on-disk size held in each row's cache entry.
			return o1.getOnDiskSize().compareTo(o2.getOnDiskSize());
		}

	};

	public static final Comparator<SelectableVolume> ON_DISK_DSC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			return o2.getOnDiskSize().compareTo(o1.getOnDiskSize());
		}

	};

	public static final Comparator<SelectableVolume> TOTAL_DELTA_ASC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			// Sorts on total delta size, not on total delta count.
			return o1.getTotalDeltaSize().compareTo(o2.getTotalDeltaSize());
		}

	};

	public static final Comparator<SelectableVolume> TOTAL_DELTA_DSC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			return o2.getTotalDeltaSize().compareTo(o1.getTotalDeltaSize());
		}

	};

	public static final Comparator<SelectableVolume> DISK_SAFES_ASC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			// Sorts on the number of disk safe pointers. The facade is queried afresh for both
			// rows on every comparison.
			return Integer.valueOf(o1.getDiskSafePointers().size()).compareTo(
					Integer.valueOf(o2.getDiskSafePointers().size()));
		}

	};

	public static final Comparator<SelectableVolume> DISK_SAFES_DSC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			return Integer.valueOf(o2.getDiskSafePointers().size()).compareTo(
					Integer.valueOf(o1.getDiskSafePointers().size()));
		}

	};

	public static final Comparator<SelectableVolume> GROUPS_ASC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			// Sorts on the number of groups and users attached to each volume. Membership itself
			// is not compared.
			return Integer.valueOf(o1.getGroups().size()).compareTo(
					Integer.valueOf(o2.getGroups().size()));
		}

	};

	public static final Comparator<SelectableVolume> GROUPS_DSC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			return Integer.valueOf(o2.getGroups().size()).compareTo(
					Integer.valueOf(o1.getGroups().size()));
		}

	};

	public static final Comparator<SelectableVolume> USERS_ASC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			return Integer.valueOf(o1.getUsers().size()).compareTo(
					Integer.valueOf(o2.getUsers().size()));
		}

	};

	public static final Comparator<SelectableVolume> USERS_DSC_COMP = new Comparator<SelectableVolume>() {

		public int compare(SelectableVolume o1, SelectableVolume o2) {
			return Integer.valueOf(o2.getUsers().size()).compareTo(
					Integer.valueOf(o1.getUsers().size()));
		}

	};

	public List<User> getUsers() {
		// Returns a new list each call, holding the users the session user may assign, sorted for
		// the dropdown.
		List<User> users = new ArrayList<User>();
		users.addAll(UserFacade.getPermissibleUsers(SessionUtil
				.getCurrentUser()));

		Collections.sort(users, WebUtil.USER_DROPDOWN_COMPARATOR);
		return users;
	}

	public List<Group> getGroups() {
		// Same as getUsers, but for the groups the session user may assign.
		List<Group> groups = new ArrayList<Group>();
		groups.addAll(GroupFacade.make().getPermissibleGroups(SessionUtil
				.getCurrentUser()));

		Collections.sort(groups, WebUtil.GROUP_DROPDOWN_COMPARATOR);

		return groups;
	}

	public void onCreateSetup(Event evt) {
		// Only super users may open the create dialog. For anyone else the event is ignored
		// without a message.
		if (!SessionUtil.getCurrentUser().isSuperUser()) {
			return;
		}
		createWindow = (CreateWindow) Executions.createComponents(CREATE_URL,
				null, null);
		try {
			// The window is modal. If the current event thread does not allow suspension, the
			// exception is only printed and the window stays open.
			createWindow.doModal();
		} catch (SuspendNotAllowedException e) {
			e.printStackTrace();
		}
	}

	public void onCreateVolume(Event evt) {
		if (createWindow == null) {
			throw new IllegalStateException(
					"CreateWindow object is not available");
		}

		// validate runs before any path check. The path checks below therefore see the location
		// exactly as entered.
		createWindow.validate();
		String location = createWindow.getVolumePath();

		// If the volume location does not exist on the server, ask whether to
		// create it; if it exists, it must be empty before the volume is
		// created.

		if (!ServerFacade.pathExistsOnServer(location)) {

			// Clears any busy message so the confirmation box is usable.
			Clients.clearBusy();
			int buttonPressed = Messagebox.show(ELFunctions
					.getMessage("Messages.UI.directory-does-not-exist-create"),
					ELFunctions.getLabel("Labels.UI.warning"),
					Messagebox.OK | Messagebox.CANCEL, Messagebox.EXCLAMATION);
			// Only a return value of 1 continues. Any other button leaves the create window open
			// and creates nothing.
			if (buttonPressed == 1) {
				Clients.showBusy(ELFunctions
						.getMessage("Messages.UI.creating-volume"));

				// Echoing defers onDoCreate to a later request, so the busy message reaches the
				// browser before the volume is created.
				Events.echoEvent("onDoCreate", createWindow, null);
			}
		} else {
			// An existing directory must be empty. Otherwise an error box is shown and the window
			// stays open for another attempt.
			if (!ServerFacade.isDirectoryEmpty(location)) {
				showErrorBox("Messages.UI.directory-is-not-empty");
			} else {
				Events.echoEvent("onDoCreate", createWindow, null);
			}
		}
	}

	public void onDoCreate(Event evt) {
		if (createWindow == null) {
			throw new IllegalStateException(
					"CreateWindow object is not available");
		}

		Volume volume = new Volume();
		Map<String, String> attributeMap = new HashMap<String, String>();

		volume.setName(createWindow.getName());
		volume.setDescription(createWindow.getDescription());

		// The canonical form resolves "." and ".." segments and symbolic links into an absolute
		// path. For example, "/data/../vol1" becomes "/vol1".
		String canonicalPath = "";

		File tmpFile = new File(createWindow.getVolumePath());

		try {
			canonicalPath = tmpFile.getCanonicalPath();
		} catch (Exception e) {
			// If the path cannot be resolved, the window is discarded, so the user must reopen the
			// create dialog.
			Clients.clearBusy();
			showErrorBox(e, "Messages.UI.could-not-create-volume", volume.getName());
			
			createWindow.detach();
			createWindow = null;

			return;
		}

		volume.setVolumePath(canonicalPath);
		volume.setVolumeQuotaType(createWindow.getQuotaType());
		volume.setSoftQuota(createWindow.getSoftQuota());
		volume.setHardQuota(createWindow.getHardQuota());
		volume.setUsers(createWindow.getUsers());
		volume.setGroups(createWindow.getGroups());
		volume.setReplicationAction(createWindow.getReplicationAction());
		volume.setReplicationPath(createWindow.getReplicationPath());
		volume.setReplicationCommand(createWindow.getReplicationCommand());
		volume.setReplicationType(createWindow.getReplicationType());
		volume.setPairedCDPServer(createWindow.getTargetServer());
		// Each attribute value is stored as the string form of the window's value, keyed by the
		// attribute's name.
		attributeMap.put(VolumeFacade.VolumeAttributes.DATABASE_BACKUPS_ENABLED.getAttribute(),
				createWindow.getDatabaseBackupsEnabled().toString());

		attributeMap.put(
				VolumeFacade.VolumeAttributes.FILE_EXCLUDES_ENABLED
						.getAttribute(), createWindow.getFileExcludeEnabled()
						.toString());

		attributeMap.put(VolumeFacade.VolumeAttributes.ARCHIVING_ENABLED
				.getAttribute(), createWindow.getArchivingEnabled().toString());
		
		attributeMap.put(VolumeFacade.VolumeAttributes.CONTROLPANELS_ENABLED
						.getAttribute(), createWindow.getControlPanelEnabled()
						.toString());

		attributeMap.put(
				VolumeFacade.VolumeAttributes.REPLICATION_FREQUENCY_LIMIT
						.getAttribute(), createWindow.getSelectedFrequencyLimit()
						.toString());

		/**
		 * If the recovery point limit is not checked, set it at the default limit.
		 * Otherwise, set the limit that we've created with.
		 */
		if (createWindow.getVolumeRecoveryPointLimitCheckbox() == false) {
			// An unchecked box stores "-1". SelectableVolume reads that back as no limit and
			// leaves its field null.
			attributeMap.put(
					VolumeFacade.VolumeAttributes.RECOVERY_POINT_LIMIT
							.getAttribute(), DEFAULT_RECOVERY_POINT_LIMIT.toString());
		} else {
			attributeMap.put(
					VolumeFacade.VolumeAttributes.RECOVERY_POINT_LIMIT
							.getAttribute(), createWindow.getRecoveryPointLimit()
							.toString());
		}

		/**
		 * If the archive limit is not checked, set it at the default limit.
		 * Otherwise, set the limit that we've created with.
		 */
		if (createWindow.getVolumeArchivingLimitCheckbox() == false) {
			attributeMap.put(
					VolumeFacade.VolumeAttributes.ARCHIVE_POINT_LIMIT
							.getAttribute(), DEFAULT_ARCHIVE_POINT_LIMIT.toString());
		} else {
			attributeMap.put(
					VolumeFacade.VolumeAttributes.ARCHIVE_POINT_LIMIT
							.getAttribute(), createWindow.getArchivePointLimit()
							.toString());
		}
		
		//	Create volume
		try {
			// A VolumeException skips the success message. The facade records the volume
			// transaction, which the message publisher sends to Control.
			VolumeFacade.make().createVolume(SessionUtil.buildActivitySource(), volume, attributeMap);

			// The busy message is cleared on both the success path and the VolumeException path,
			// before a message box is shown.
			Clients.clearBusy();

			logger.info("Messages.UI.successfully-created-volume",
					new Object[] { volume.getName() });

			Messagebox.show(
					ELFunctions.getMessageWithParams("Messages.UI.successfully-created-volume",
							volume.getName()), ELFunctions
							.getLabel("Labels.UI.success"), Messagebox.OK,
					Messagebox.NONE);
		} catch (VolumeException ex) {
			Clients.clearBusy();

			showErrorBox(ex, "Messages.UI.could-not-create-volume",
					volume.getName());
		}

		// The window is detached after success or failure alike, so a failed create needs
		// onCreateSetup again.
		createWindow.detach();
		createWindow = null;
	}

	public void onImportSetup(Event evt) {
		// Like onCreateSetup, only super users may open the import dialog.
		if (!SessionUtil.getCurrentUser().isSuperUser()) {
			return;
		}

		importWindow = (ImportWindow) Executions.createComponents(IMPORT_URL,
				null, null);

		// Shown highlighted rather than modal, so there is no suspension exception to catch here.
		importWindow.doHighlighted();
	}

	public void onImport(Event evt) {
		if (importWindow == null) {
			throw new IllegalStateException(
					"ImportWindow object is not available");
		}

		// Unlike onCreateVolume, import checks no path on the server and goes straight to
		// onDoImport after validation.
		importWindow.validate();

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.importing-volume"));

		Events.echoEvent("onDoImport", importWindow, null);
	}

	public void onDoImport(Event evt) {
		if (importWindow == null) {
			throw new IllegalStateException(
					"ImportWindow object is not available");
		}

		//	Import Volume
		Map<String,String> attributeMap = new HashMap<String, String>();
		Volume volume = new Volume();
		volume.setName(importWindow.getName());
		volume.setDescription(importWindow.getDescription());
		// The path is stored as entered, without the canonical form that onDoCreate computes.
		// Replication settings and the database-backups attribute are not set on import.
		volume.setVolumePath(importWindow.getVolumePath());
		volume.setVolumeQuotaType(importWindow.getQuotaType());
		volume.setSoftQuota(importWindow.getSoftQuota());
		volume.setHardQuota(importWindow.getHardQuota());
		volume.setUsers(importWindow.getUsers());
		volume.setGroups(importWindow.getGroups());
		attributeMap.put(VolumeFacade.VolumeAttributes.FILE_EXCLUDES_ENABLED.getAttribute(), importWindow.getFileExcludeEnabled().toString());
		attributeMap.put(VolumeFacade.VolumeAttributes.ARCHIVING_ENABLED.getAttribute(), importWindow.getArchivingEnabled().toString());
		attributeMap.put(VolumeFacade.VolumeAttributes.CONTROLPANELS_ENABLED.getAttribute(), importWindow.getControlPanelEnabled().toString());
		attributeMap.put(VolumeFacade.VolumeAttributes.REPLICATION_FREQUENCY_LIMIT.getAttribute(), importWindow.getSelectedFrequencyLimit().toString());
		/**
		 * If the recovery point limit is not checked, set it at the default limit.
		 * Otherwise, set the limit that we've created with.
		 */
		if(importWindow.getVolumeRecoveryPointLimitCheckbox()) {
			// A checked box stores the entered limit. An unchecked box stores -1, which readers
			// treat as no limit.
			attributeMap.put(VolumeFacade.VolumeAttributes.RECOVERY_POINT_LIMIT.getAttribute(), importWindow.getRecoveryPointLimit().toString());
		} else {
			attributeMap.put(VolumeFacade.VolumeAttributes.RECOVERY_POINT_LIMIT.getAttribute(), DEFAULT_ARCHIVE_POINT_LIMIT.toString());
		}
		
		/**
		 * If the archive limit is not checked, set it at the default limit.
		 * Otherwise, set the limit that we've created with.
		 */
		if(importWindow.getVolumeArchivingLimitCheckbox()) {
			attributeMap.put(VolumeFacade.VolumeAttributes.ARCHIVE_POINT_LIMIT.getAttribute(), importWindow.getArchivePointLimit().toString());
		} else {
			attributeMap.put(VolumeFacade.VolumeAttributes.ARCHIVE_POINT_LIMIT.getAttribute(), DEFAULT_RECOVERY_POINT_LIMIT.toString());
		}
		
		try {
			// The facade records the volume transaction, which the message publisher sends to
			// Control with the attributes stored by the import.
			VolumeFacade.make().importVolume(SessionUtil.buildActivitySource(), volume, attributeMap);
			
			Clients.clearBusy();

			logger.info("Messages.UI.successfully-imported-volume",
					new Object[] { volume.getName() });

			Messagebox.show(
					ELFunctions.getMessageWithParams("Messages.UI.successfully-imported-volume",
							volume.getName()), ELFunctions
							.getLabel("Labels.UI.success"), Messagebox.OK,
					Messagebox.NONE);
		} catch (VolumeException ex) {
			Clients.clearBusy();

			showErrorBox(ex, "Messages.UI.could-not-import-volume",
					volume.getName());
		}

		// The window is discarded after either outcome, just as in onDoCreate.
		importWindow.detach();
		importWindow = null;
	}

	public void onEditSetup(Event evt) {
		// The event data must be the SelectableVolume of the row being edited. Any other type
		// fails the cast.
		SelectableVolume volume = (SelectableVolume) evt.getData();

		// An edit window that is still open is detached first, so at most one edit window exists
		// at a time.
		if (editWindow != null) {
			editWindow.detach();
			editWindow = null;
		}

		editWindow = (EditWindow) Executions.createComponents(EDIT_URL, null,
				null);
		editWindow.setVolume(volume);

		editWindow.doHighlighted();
	}

	public void onEdit(Event evt) {
		if (editWindow == null) {
			throw new IllegalStateException(
					"EditWindow object is not available");
		}

		// Validation failures stop here, before the busy message and the deferred onDoEdit.
		editWindow.validate();

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));

		Events.echoEvent("onDoEdit", editWindow, null);
	}

	public void onDoEdit(Event evt) {
		if (editWindow == null) {
			throw new IllegalStateException(
					"EditWindow object is not available");
		}

		User currentUser = SessionUtil.getCurrentUser();
		
		// The volume is reloaded by id rather than taken from the row's wrapper. The edit is
		// applied to that freshly found POJO.
		Volume volume = EntityManagerFacade.findPOJO(Volume.class,
				editWindow.getVolume().getId());

		Map<String, String> attributeMap = new HashMap<String, String>();
		// Copies the window's selection into sets, which drops duplicate users or groups.
		Set<User> newUsers = new HashSet<User>(editWindow.getUsers());
		Set<Group> newGroups = new HashSet<Group>(editWindow.getGroups());

		//	Superusers Privileges
		if (currentUser.isSuperUser()){
			volume.setName(editWindow.getName());
			volume.setDescription(editWindow.getDescription());
			volume.setVolumePath(editWindow.getVolumePath());
			volume.setVolumeQuotaType(editWindow.getQuotaType());
			volume.setSoftQuota(editWindow.getSoftQuota());
			volume.setHardQuota(editWindow.getHardQuota());
			attributeMap.put(VolumeFacade.VolumeAttributes.FILE_EXCLUDES_ENABLED.getAttribute(), editWindow.getFileExcludeEnabled().toString());
			attributeMap.put(VolumeFacade.VolumeAttributes.ARCHIVING_ENABLED.getAttribute(), editWindow.getArchivingEnabled().toString());
			attributeMap.put(VolumeFacade.VolumeAttributes.CONTROLPANELS_ENABLED.getAttribute(), editWindow.getControlPanelEnabled().toString());
			attributeMap.put(VolumeFacade.VolumeAttributes.REPLICATION_FREQUENCY_LIMIT.getAttribute(), editWindow.getSelectedFrequencyLimit().toString());
			attributeMap.put(VolumeFacade.VolumeAttributes.DATABASE_BACKUPS_ENABLED.getAttribute(), editWindow.getDatabaseBackupsEnabled().toString());
			volume.setReplicationAction(editWindow.getReplicationAction());
			volume.setReplicationPath(editWindow.getReplicationPath());
			volume.setReplicationCommand(editWindow.getReplicationCommand());
			volume.setReplicationType(editWindow.getReplicationType());
			volume.setPairedCDPServer(editWindow.getTargetServer());
			/**
			 * If the recovery point limit is not checked, set it at the default limit.
			 * Otherwise, set the limit that we've created with.
			 */
			if(editWindow.getVolumeRecoveryPointLimitCheckbox()) {
				attributeMap.put(VolumeFacade.VolumeAttributes.RECOVERY_POINT_LIMIT.getAttribute(), editWindow.getRecoveryPointLimit().toString());
			} else {
				attributeMap.put(VolumeFacade.VolumeAttributes.RECOVERY_POINT_LIMIT.getAttribute(), DEFAULT_RECOVERY_POINT_LIMIT.toString());
			}
			
			/**
			 * If the archive limit is not checked, set it at the default limit.
			 * Otherwise, set the limit that we've created with.
			 */
			if(editWindow.getVolumeArchivingLimitCheckbox()) {
				attributeMap.put(VolumeFacade.VolumeAttributes.ARCHIVE_POINT_LIMIT.getAttribute(), editWindow.getArchivePointLimit().toString());
			} else {
				attributeMap.put(VolumeFacade.VolumeAttributes.ARCHIVE_POINT_LIMIT.getAttribute(), DEFAULT_ARCHIVE_POINT_LIMIT.toString());
			}
		}
		//	Poweruser Privileges
		//	Ensure that powerusers cannot remove access for users and groups of which they are not a part.
		else if (currentUser.isPowerUser()) {
			// Existing users outside the power user's sub-users are put back, so a power user can
			// add them but never drop them. For example, volume users {A, B}, sub-users {A} and
			// selection {} give {B}.
			for (User user : volume.getUsers()) {
				if (!currentUser.getSubUsers().contains(user)) {
					newUsers.add(user);
				}
			}
			
			for (Group group : volume.getGroups()) {
				if (!currentUser.getGroups().contains(group)) {
					newGroups.add(group);
				}
			}
		}
		
		// The volume's own collections are cleared and refilled rather than replaced. A user who
		// is neither super nor power gets membership equal to the window's selection alone.
		volume.getUsers().clear();
		volume.getUsers().addAll(newUsers);
		
		volume.getGroups().clear();
		volume.getGroups().addAll(newGroups);
		
		try {
			// The facade records the volume transaction, which the message publisher sends to
			// Control.
			VolumeFacade.make().editVolume(SessionUtil.buildActivitySource(), volume, attributeMap);

			Clients.clearBusy();

			Messagebox.show(
					ELFunctions.getMessageWithParams("Messages.UI.successfully-saved-changes-to-volume",
							volume.getName()), ELFunctions
							.getLabel("Labels.UI.success"), Messagebox.OK,
					Messagebox.NONE);
		} catch (VolumeException e) {
			Clients.clearBusy();

			showErrorBox(e,
					"Messages.UI.could-not-save-changes-to-volume",
					volume.getName());
		}

		// The busy message is cleared again after both branches before the window is discarded.
		Clients.clearBusy();

		editWindow.detach();
		editWindow = null;
	}

	public void onDisplayRecoveryPointMergeTip(Event event) {
		// The event data is the session user-data key for this tip. The tip shows unless the value
		// stored under that key is false, so a key never set shows it.
		String keyString = (String) event.getData();

		Boolean displayTip = (Boolean) SessionUtil.getUserData(keyString);

		if (displayTip == null || displayTip == true) {

			recoveryPointMergeTip = (ToolTipWindow) Executions
					.createComponents(RECOVERYPOINT_MERGE_TIP_URL, null, null);

			// The window receives the same key that was used to look up whether to show the tip.
			recoveryPointMergeTip.setUserDataKey(keyString);

			recoveryPointMergeTip.doHighlighted();
		}
	}

	public void onDisplayArchivePointMergeTip(Event event) {
		String keyString = (String) event.getData();

		Boolean displayTip = (Boolean) SessionUtil.getUserData(keyString);

		if (displayTip == null || displayTip == true) {
			// Same rule as the recovery point tip: shown when the stored value is null or true.
			archivePointMergeTip = (ToolTipWindow) Executions
					.createComponents(ARCHIVEPOINT_MERGE_TIP_URL, null, null);

			archivePointMergeTip.setUserDataKey(keyString);

			archivePointMergeTip.doHighlighted();
		}
	}

	public void onVolumeSelected(Event evt) {
		SelectableVolume volume = (SelectableVolume) evt.getData();
		// The event data must be the selected SelectableVolume. The details panel is found by id
		// on the current desktop.
		Desktop desktop = Executions.getCurrent().getDesktop();

		Component parent = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		if (parent == null) {
			// A missing panel is reported as an IllegalArgumentException, not as a null result.
			throw new IllegalArgumentException(
					"Could not identify volume details panel");
		}

		Center center = (Center) parent;
		// Removing the Center's children discards any earlier detail page, so one page is shown at
		// a time.
		center.getChildren().clear();

		// The new window is held in a local variable, and the detailWindow field is left
		// unchanged.
		DetailWindow detailWindow = (DetailWindow) Executions.createComponents(
				DETAIL_URL, (Component) center, null);
		detailWindow.setVolume(volume);
	}

	public void onBasicFilterSetup(Event evt) {
		// Any user may open the filter dialogs. No permission check is made, unlike create and
		// import.
		basicFilterWindow = (BasicFilterWindow) Executions.createComponents(
				BASIC_FILTER_URL, null, null);

		basicFilterWindow.doHighlighted();
	}

	public void onBasicFilter(Event evt) {
		if (basicFilterWindow == null) {
			throw new IllegalStateException(
					"BasicFilterWindow object is not available");
		}

		basicFilterWindow.validate();

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));

		Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);
	}

	public void onDoBasicFilter(Event evt) {
		if (basicFilterWindow == null) {
			throw new IllegalStateException(
					"BasicFilterWindow object is not available");
		}

		VolumeListFilter filter = basicFilterWindow.getListFilter();

		// Stores the filter under the shared session key, replacing any earlier basic or advanced
		// filter.
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);

		// The true argument creates the session queue if it does not exist yet.
		EventQueue eq = EventQueues.lookup("volumeEventQueue",
				EventQueues.SESSION, true);

		// The event carries no data. The filter reaches readers only through the session-scope
		// entry stored above.
		Event volumeFilterChangedEvt = new Event("onVolumeFilterChanged", null,
				null);

		eq.publish(volumeFilterChangedEvt);

		Clients.clearBusy();

		basicFilterWindow.detach();
		basicFilterWindow = null;
	}

	public void onAdvancedFilterSetup(Event evt) {
		advancedFilterWindow = (AdvancedFilterWindow) Executions
				.createComponents(ADVANCED_FILTER_URL, null, null);

		advancedFilterWindow.doHighlighted();
	}

	public void onAdvancedFilter(Event evt) {
		if (advancedFilterWindow == null) {
			throw new IllegalStateException(
					"AdvancedFilterWindow object is not available");
		}

		advancedFilterWindow.validate();

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));

		Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);
	}

	public void onDoAdvancedFilter(Event evt) {
		if (advancedFilterWindow == null) {
			throw new IllegalStateException(
					"AdvancedFilterWindow object is not available");
		}

		VolumeListFilter filter = advancedFilterWindow.getListFilter();

		// Uses the same session key as the basic filter, so whichever filter ran last is the one
		// in effect.
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);

		EventQueue eq = EventQueues.lookup("volumeEventQueue",
				EventQueues.SESSION, true);

		Event volumeFilterChangedEvt = new Event("onVolumeFilterChanged", null,
				null);

		// Publishes the same event name as the basic filter, so subscribers need not tell the two
		// filters apart.
		eq.publish(volumeFilterChangedEvt);

		Clients.clearBusy();

		advancedFilterWindow.detach();
		advancedFilterWindow = null;
	}

	public void onClearFilter(Event evt) {
		// Removing the session entry leaves no filter. No window or busy message is involved, so
		// the event is published straight away.
		sessionScope.remove(LIST_FILTER_PARAM_KEY);

		EventQueue eq = EventQueues.lookup("volumeEventQueue",
				EventQueues.SESSION, true);

		Event filterClearedEvt = new Event("onVolumeFilterChanged", null, null);

		// The same event name as a filter change tells subscribers to re-read the session entry,
		// which is now absent.
		eq.publish(filterClearedEvt);

		return;
	}
}
