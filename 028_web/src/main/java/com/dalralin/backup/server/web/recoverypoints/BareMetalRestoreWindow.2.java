package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup;
import com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable;
import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RaidLevel;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import com.dalralin.util.partitiontable.IPartitionEntry;
import com.dalralin.util.partitiontable.PartitionFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

// Nested helper classes that wrap partition tables, RAID arrays, LVM volume groups
// and device mappings for the bare metal restore wizard.
public class BareMetalRestoreWindow extends AbstractWizardWindow {
	
	/**
	 * Orders partition entries by starting sector only. Long.compareTo is used instead of
	 * subtracting, so very large LBAs cannot overflow the result. Entries with the same start
	 * compare as equal.
	 */
	public static final Comparator<IPartitionEntry> PARTITION_ENTRY_COMPARATOR = new Comparator<IPartitionEntry>(){
		@Override
		public int compare(IPartitionEntry o1, IPartitionEntry o2) {
			return Long.valueOf(o1.getLbaStart()).compareTo(Long.valueOf(o2.getLbaStart()));
		}
	};

	public static class UIPartitionTable {
		protected
		PartitionTable partitionTable;
		
		protected
		List<UIPartitionTableEntry> partitionTableEntries = new ArrayList<UIPartitionTableEntry>();
		
		private UIPartitionTable(){};
		
		public UIPartitionTable(PartitionTable partitionTable){
			this();
			
			this.partitionTable = partitionTable;
			
			// This sorts the list returned by the table's getter in place, by start LBA, so the UI
			// entries built below follow on-disk order rather than table slot order.
			Collections.sort(partitionTable.getPartitionTableEntries(), PARTITION_ENTRY_COMPARATOR);
			for(IPartitionEntry partitionEntry : partitionTable.getPartitionTableEntries())	{
				// getSectorSize() is unboxed here. If the table has no recovery point device or
				// disk info, construction fails with a NullPointerException. A null partitionTable
				// already fails on the sort above.
				partitionTableEntries.add(new UIPartitionTableEntry(getSectorSize().intValue(), partitionEntry));
			}
		}

		public PartitionTable getPartitionTable() {
			return partitionTable;
		}

		/**
		 * Replacing the table does not rebuild partitionTableEntries. That list is built only in
		 * the constructor.
		 */
		public void setPartitionTable(PartitionTable partitionTable) {
			this.partitionTable = partitionTable;
		}

		public List<UIPartitionTableEntry> getPartitionTableEntries() {
			return partitionTableEntries;
		}

		public void setPartitionTableEntries(
				List<UIPartitionTableEntry> partitionTableEntries) {
			this.partitionTableEntries = partitionTableEntries;
		}
		
		public Device.ContentType getContentType() {
			if(partitionTable != null && partitionTable.getRecoveryPointDevice() != null) {
				return partitionTable.getRecoveryPointDevice().getContentType();
			}
			return null;
		}
		
		/**
		 * This returns an empty string instead of null when no device path is known, so callers
		 * can display it directly.
		 */
		public String getLastDevicePath(){
			if(
					partitionTable != null && partitionTable.getRecoveryPointDevice() != null
					&& partitionTable.getRecoveryPointDevice().getDevicePath() != null
			) {
				return partitionTable.getRecoveryPointDevice().getDevicePath();
			}
			return "";
		}
		
		public Long getSize() {
			if(partitionTable != null && partitionTable.getRecoveryPointDevice() != null) {
				return partitionTable.getRecoveryPointDevice().getDeviceSize();
			}
			return null;
		}
		
		public Long getNumberOfSectors() {
			if(
					partitionTable != null && partitionTable.getRecoveryPointDevice() != null
					&& partitionTable.getRecoveryPointDevice().getDiskInfo() != null
			) {
				return partitionTable.getRecoveryPointDevice().getDiskInfo().getNumberOfSectors();
			}
			return null;
		}
		
		public Integer getSectorSize() {
			if(
					partitionTable != null 
					&& partitionTable.getRecoveryPointDevice() != null
					&& partitionTable.getRecoveryPointDevice().getDiskInfo() != null
			) {
				return partitionTable.getRecoveryPointDevice().getDiskInfo().getSectorSize();
			}
			return null;
		}
		
		public String getSerialNumber() {
			if(
					partitionTable != null && partitionTable.getRecoveryPointDevice() != null
					&& partitionTable.getRecoveryPointDevice().getDiskInfo() != null
			) {
				return partitionTable.getRecoveryPointDevice().getDiskInfo().getSerialNumber();
			}
			return null;
		}
		
		public RecoveryPointDevice getRecoveryPointDevice(){
			return partitionTable != null ? partitionTable.getRecoveryPointDevice() : null;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == null) { return false; }
			if (this == obj) { return true; }
			if (getClass() != obj.getClass()) {
				return false;
			}
			UIPartitionTable rhs = (UIPartitionTable) obj;
			

			// Two tables are equal when they wrap the same recovery point device. The entry list
			// is ignored. Because getClass() is compared, a plain table never equals a selectable
			// one for the same device.
			return new EqualsBuilder()
		                 .append(getRecoveryPointDevice(), rhs.getRecoveryPointDevice())
		                 .isEquals();
		}

		public int hashCode() {
			 
			return new HashCodeBuilder()
		                 .append(getRecoveryPointDevice())
		                 .toHashCode();
		}
		
	}
	
	public static class SelectableUIPartitionTable extends UIPartitionTable {
		protected boolean selected = false;

		public SelectableUIPartitionTable(PartitionTable partitionTable) {
			super(partitionTable);
		}

		public SelectableUIPartitionTable(PartitionTable partitionTable, boolean selected) {
			this(partitionTable);
			this.selected = selected;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
		
		/**
		 * This only delegates, so the selected flag never takes part in equality. Toggling
		 * selection keeps the object's place in hashed collections.
		 */
		@Override
		public boolean equals(Object obj) {
			return super.equals(obj);
		}

		public int hashCode() {
			return super.hashCode();
		}
		
	}
	
	/**
	 * Wraps a SoftwareRAIDArray with a selection flag. Every accessor delegates to the wrapped
	 * array, so it must not be null. setSelected accepts null, and isSelected then returns null.
	 */
	public static class SelectableSoftwareRAIDArray {
		protected Boolean selected = false;
		protected SoftwareRAIDArray softwareRAIDArray;
		public SelectableSoftwareRAIDArray(SoftwareRAIDArray softwareRAIDArray) {
			super();
			this.softwareRAIDArray = softwareRAIDArray;
		}
		public Boolean isSelected() {
			return selected;
		}
		public Boolean getSelected() {
			return isSelected();
		}
		public void setSelected(Boolean selected) {
			this.selected = selected;
		}
		public SoftwareRAIDArray getSoftwareRAIDArray() {
			return softwareRAIDArray;
		}
		public void setSoftwareRAIDArray(SoftwareRAIDArray softwareRAIDArray) {
			this.softwareRAIDArray = softwareRAIDArray;
		}
		public String getUniqueId() {
			return softwareRAIDArray.getUniqueId();
		}
		public void setUniqueId(String uniqueId) {
			softwareRAIDArray.setUniqueId(uniqueId);
		}
		public String getDevicePath() {
			return softwareRAIDArray.getDevicePath();
		}
		public void setDevicePath(String devicePath) {
			softwareRAIDArray.setDevicePath(devicePath);
		}
		public Long getSize() {
			return softwareRAIDArray.getSize();
		}
		public void setSize(Long size) {
			softwareRAIDArray.setSize(size);
		}
		public Integer getNumDevices() {
			return softwareRAIDArray.getNumDevices();
		}
		public void setNumDevices(Integer numDevices) {
			softwareRAIDArray.setNumDevices(numDevices);
		}
		public RaidLevel getRaidLevel() {
			return softwareRAIDArray.getRaidLevel();
		}
		public void setRaidLevel(RaidLevel raidLevel) {
			softwareRAIDArray.setRaidLevel(raidLevel);
		}
		public String getLayout() {
			return softwareRAIDArray.getLayout();
		}
		public void setLayout(String layout) {
			softwareRAIDArray.setLayout(layout);
		}
		public Integer getChunkSize() {
			return softwareRAIDArray.getChunkSize();
		}
		public void setChunkSize(Integer chunkSize) {
			softwareRAIDArray.setChunkSize(chunkSize);
		}
		public Device.ContentType getContentType() {
			return softwareRAIDArray.getContentType();
		}
		public void setContentType(Device.ContentType contentType) {
			softwareRAIDArray.setContentType(contentType);
		}
		public DiskInfo getDiskInfo() {
			return softwareRAIDArray.getDiskInfo();
		}
		public void setDiskInfo(DiskInfo diskInfo) {
			softwareRAIDArray.setDiskInfo(diskInfo);
		}
		public FileSystemProperties getFileSystemProperties() {
			return softwareRAIDArray.getFileSystemProperties();
		}
		public void setFileSystemProperties(FileSystemProperties fileSystemProperties) {
			softwareRAIDArray.setFileSystemProperties(fileSystemProperties);
		}
		public Integer getMajorVersion() {
			return softwareRAIDArray.getMajorVersion();
		}
		public void setMajorVersion(Integer majorVersion) {
			softwareRAIDArray.setMajorVersion(majorVersion);
		}
		public Integer getMinorVersion() {
			return softwareRAIDArray.getMinorVersion();
		}
		public void setMinorVersion(Integer minorVersion) {
			softwareRAIDArray.setMinorVersion(minorVersion);
		}
		public Integer getPatchVersion() {
			return softwareRAIDArray.getPatchVersion();
		}
		public void setPatchVersion(Integer patchVersion) {
			softwareRAIDArray.setPatchVersion(patchVersion);
		}
		public String getUuid() {
			return softwareRAIDArray.getUuid();
		}
		public void setUuid(String uuid) {
			softwareRAIDArray.setUuid(uuid);
		}
		public String getName() {
			return softwareRAIDArray.getName();
		}
		public void setName(String name) {
			softwareRAIDArray.setName(name);
		}
		public List<RecoveryPointDevice> getActiveMembers() {
			return softwareRAIDArray.getActiveMembers();
		}
		public void setActiveMembers(List<RecoveryPointDevice> activeMembers) {
			softwareRAIDArray.setActiveMembers(activeMembers);
		}
		public List<RecoveryPointDevice> getSpareMembers() {
			return softwareRAIDArray.getSpareMembers();
		}
		public void setSpareMembers(List<RecoveryPointDevice> spareMembers) {
			softwareRAIDArray.setSpareMembers(spareMembers);
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == null) { return false; }
	        if (this == obj) { return true; }
	        if (getClass() != obj.getClass()) {
	            return false;
	        }
	        SelectableSoftwareRAIDArray rhs = (SelectableSoftwareRAIDArray) obj;
	        // Equality uses only the device path. EqualsBuilder treats two null paths as equal, so
	        // arrays without a path all match each other.
	        return new EqualsBuilder()
	                      .append(this.getDevicePath(), rhs.getDevicePath())
	                      .isEquals();
		}
		
		public int hashCode() {
	        return new HashCodeBuilder() 
	        			.append(getDevicePath())
	        			.toHashCode();
		}
		
	}
		
	/**
	 * Wraps an LVMVolumeGroup with a selection flag. Its accessors write through to the wrapped
	 * group.
	 */
	public static class SelectableLVMVolumeGroup {
		protected Boolean selected = false;
		protected LVMVolumeGroup lvmVolumeGroup;
		protected SelectableLVMVolumeGroup(){};
		public SelectableLVMVolumeGroup(LVMVolumeGroup lvmVolumeGroup) {
			this();
			this.lvmVolumeGroup = lvmVolumeGroup;
		}
		
		public Boolean getSelected() {
			return selected;
		}
		public void setSelected(Boolean selected) {
			this.selected = selected;
		}
		public LVMVolumeGroup getLvmVolumeGroup() {
			return lvmVolumeGroup;
		}
		public void setLvmVolumeGroup(LVMVolumeGroup lvmVolumeGroup) {
			this.lvmVolumeGroup = lvmVolumeGroup;
		}
		public RecoveryPointDevice getRecoveryPointDevice() {
			return lvmVolumeGroup.getRecoveryPointDevice();
		}
		public void setRecoveryPointDevice(RecoveryPointDevice recoveryPointDevice) {
			lvmVolumeGroup.setRecoveryPointDevice(recoveryPointDevice);
		}
		public String getName() {
			return lvmVolumeGroup.getName();
		}
		public void setName(String name) {
			lvmVolumeGroup.setName(name);
		}
		public Long getSize() {
			return lvmVolumeGroup.getSize();
		}
		public void setSize(Long size) {
			lvmVolumeGroup.setSize(size);
		}
		public Integer getPvCount() {
			return lvmVolumeGroup.getPvCount();
		}
		public void setPvCount(Integer pvCount) {
			lvmVolumeGroup.setPvCount(pvCount);
		}
		public Integer getLvCount() {
			return lvmVolumeGroup.getLvCount();
		}
		public void setLvCount(Integer lvCount) {
			lvmVolumeGroup.setLvCount(lvCount);
		}
		public String getAttributes() {
			return lvmVolumeGroup.getAttributes();
		}
		public void setAttributes(String attributes) {
			lvmVolumeGroup.setAttributes(attributes);
		}
		public List<RecoveryPointDevice> getLogicalVolumes() {
			return lvmVolumeGroup.getLogicalVolumes();
		}
		public void setLogicalVolumes(List<RecoveryPointDevice> logicalVolumes) {
			lvmVolumeGroup.setLogicalVolumes(logicalVolumes);
		}
		public List<RecoveryPointDevice> getPhysicalVolumes() {
			return lvmVolumeGroup.getPhysicalVolumes();
		}
		public void setPhysicalVolumes(List<RecoveryPointDevice> physicalVolumes) {
			lvmVolumeGroup.setPhysicalVolumes(physicalVolumes);
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == null) { return false; }
	        if (this == obj) { return true; }
	        if (getClass() != obj.getClass()) {
	            return false;
	        }
	        SelectableLVMVolumeGroup rhs = (SelectableLVMVolumeGroup) obj;
	        // Equality uses only the volume group name. All the delegating accessors require a
	        // non-null lvmVolumeGroup.
	        return new EqualsBuilder()
	                      .append(this.getName(), rhs.getName())
	                      .isEquals();
		}
		
		public int hashCode() {
			return new HashCodeBuilder() 
	        			.append(getName())
	        			.toHashCode();
		}
	}
	
	/**
	 * Pairs a source recovery point device with the target device chosen for it. The target may be
	 * null or replaced later.
	 */
	public static class RPDDeviceMapping {
		
		protected RecoveryPointDevice source;
		protected Device target;
		
		public RPDDeviceMapping(RecoveryPointDevice source, Device target) {
			this.source = source;
			this.target = target;
		}
		
		public RecoveryPointDevice getSource() {
			return source;
		}
		
		public Device getTarget() {
			return target;
		}
		
		public void setTarget(Device target) {
			this.target = target;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == null) { return false; }
	        // instanceof is used here, so a subclass instance can equal this mapping. Only the
	        // source is compared and the target is ignored, so a set holds at most one mapping per
	        // source. setTarget does not change the hash. A null source makes equals and hashCode
	        // throw.
	        if (!(obj instanceof RPDDeviceMapping)){
	            return false;
	        }
	        return source.equals( ((RPDDeviceMapping) obj).getSource() );
		}
		
		public int hashCode() {
	        return source.hashCode();
		}
	}
	
	public static class RPMDeviceMapping {
		
		protected RecoveryPointMembership source;
		protected Device target;
		
		public RPMDeviceMapping(RecoveryPointMembership source, Device target) {
			this.source = source;
			this.target = target;
		}
		
		public RecoveryPointMembership getSource() {
			return source;
		}
		
		public Device getTarget() {
			return target;
		}
		
		public void setTarget(Device target) {
			this.target = target;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == null) { return false; }
	        // Same rule as RPDDeviceMapping: equality and hash come from the membership source
	        // alone. The target can be changed freely while the mapping sits in a hashed
	        // collection.
	        if (!(obj instanceof RPMDeviceMapping)){
	            return false;
	        }
	        return source.equals( ((RPMDeviceMapping) obj).getSource() );
		}
		
		public int hashCode() {
	        return source.hashCode();
		}
	}
		
	/**
	 * Tracks which target device each active and spare member of a selected RAID array is restored
	 * to.
	 */
	public static class MappedSoftwareRAIDArray {
		SelectableSoftwareRAIDArray raidArray;
		/**
		 * Keys are ordered and matched by device path. Two member devices with the same path
		 * collapse into one key, and the later put overwrites the earlier. A null value means the
		 * member has no target device chosen yet.
		 */
		Map<RecoveryPointDevice, TargetDevice> activeMembers = new TreeMap<RecoveryPointDevice, TargetDevice>(WebUtil.RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
		Map<RecoveryPointDevice, TargetDevice> spareMembers = new TreeMap<RecoveryPointDevice, TargetDevice>(WebUtil.RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
		
		public MappedSoftwareRAIDArray(SelectableSoftwareRAIDArray raidArray) {
			super();
			this.raidArray = raidArray;
			// Every active and spare member starts unmapped, so each map's key set is the array's
			// full member list from the start.
			for(RecoveryPointDevice rpd : raidArray.getActiveMembers()) {
				activeMembers.put(rpd, null);
			}
			for(RecoveryPointDevice rpd : raidArray.getSpareMembers()) {
				spareMembers.put(rpd, null);
			}
		}

		public SelectableSoftwareRAIDArray getRaidArray() {
			return raidArray;
		}

		public void setRaidArray(SelectableSoftwareRAIDArray raidArray) {
			this.raidArray = raidArray;
		}

		public Map<RecoveryPointDevice, TargetDevice> getActiveMembers() {
			return activeMembers;
		}

		public void setActiveMembers(
				Map<RecoveryPointDevice, TargetDevice> activeMembers) {
			this.activeMembers = activeMembers;
		}

		public Map<RecoveryPointDevice, TargetDevice> getSpareMembers() {
			return spareMembers;
		}

		public void setSpareMembers(
				Map<RecoveryPointDevice, TargetDevice> spareMembers) {
			this.spareMembers = spareMembers;
		}

		
		/**
		 * containsValue(null) is true while any member is still unmapped. Callers passing null get
		 * "something is unmapped" rather than "null is a target".
		 */
		public boolean containsTarget(TargetDevice targetDevice) {
			return activeMembers.containsValue(targetDevice) || spareMembers.containsValue(targetDevice);
		}
		
		/**
		 * Active members are searched before spares. If the same target is ever mapped to both,
		 * the active member is returned. The null check skips unmapped members.
		 */
		public RecoveryPointDevice getSourceDevice(TargetDevice targetDevice) {		
			for(Map.Entry<RecoveryPointDevice, TargetDevice> entry : activeMembers.entrySet()) {
				if(entry.getValue() != null && entry.getValue().equals(targetDevice)) {
					return entry.getKey();
				}
			}
			for(Map.Entry<RecoveryPointDevice, TargetDevice> entry : spareMembers.entrySet()) {
				if(entry.getValue() != null && entry.getValue().equals(targetDevice)) {
					return entry.getKey();
				}
			}
			return null;
		}
		
		/**
		 * Only spare members are searched. On a match this returns the stored target, which equals
		 * the argument, and not the source device. It returns null when the target is not mapped
		 * to a spare.
		 */
		public TargetDevice getSpareSource(TargetDevice targetDevice) {
			for(Map.Entry<RecoveryPointDevice, TargetDevice> entry : spareMembers.entrySet()) {
				if(entry.getValue() != null && entry.getValue().equals(targetDevice)) {
					return entry.getValue();
				}
			}
			return null;
		}
		

		@Override
		public boolean equals(Object obj) {
			if (obj == null) { return false; }
	        if (this == obj) { return true; }
	        if (getClass() != obj.getClass()) {
	            return false;
	        }
	        MappedSoftwareRAIDArray rhs = (MappedSoftwareRAIDArray) obj;
	        // Identity is the wrapped array alone, which in turn compares by device path. Member
	        // mappings are ignored, so changing them does not disturb sets or maps holding this
	        // object.
	        return new EqualsBuilder()
	                      .append(this.raidArray, rhs.raidArray)
	                      .isEquals();
		}
		
		public int hashCode() {
	        return new HashCodeBuilder() 
	        			.append(raidArray)
	        			.toHashCode();
		}
	}	
	
	public static class MappedLVMVolumeGroup {
		protected SelectableLVMVolumeGroup volumeGroup;
		/**
		 * Same path-ordered map as the RAID members. A null value marks a physical volume not yet
		 * mapped to a target.
		 */
		protected Map<RecoveryPointDevice, TargetDevice> physicalVolumes = new TreeMap<RecoveryPointDevice, TargetDevice>(WebUtil.RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
		
		public MappedLVMVolumeGroup(SelectableLVMVolumeGroup volumeGroup){
			this.volumeGroup = volumeGroup;
			for(RecoveryPointDevice pv : volumeGroup.getPhysicalVolumes()) {
				physicalVolumes.put(pv, null);
			}
		}
		
		public SelectableLVMVolumeGroup getVolumeGroup() {
			return volumeGroup;
		}
		public void setVolumeGroup(SelectableLVMVolumeGroup volumeGroup) {
			this.volumeGroup = volumeGroup;
		}
		public Map<RecoveryPointDevice, TargetDevice> getPhysicalVolumes() {
			return physicalVolumes;
		}
		public void setPhysicalVolumes(
				Map<RecoveryPointDevice, TargetDevice> physicalVolumes) {
			this.physicalVolumes = physicalVolumes;
		}
		
		public boolean containsTarget(TargetDevice targetDevice) {
			return physicalVolumes.containsValue(targetDevice);
		}
		
		public RecoveryPointDevice getSourceDevice(TargetDevice targetDevice) {
			for(Map.Entry<RecoveryPointDevice, TargetDevice> entry : physicalVolumes.entrySet()) {
				if(entry.getValue() != null && entry.getValue().equals(targetDevice)) {
					return entry.getKey();
				}
			}
			return null;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == null) { return false; }
	        if (this == obj) { return true; }
	        if (getClass() != obj.getClass()) {
	            return false;
	        }
	        MappedLVMVolumeGroup rhs = (MappedLVMVolumeGroup) obj;
	        // Identity is the wrapped volume group, so it compares by name. The physical volume
	        // mappings play no part in equals or hashCode.
	        return new EqualsBuilder()
	                      .append(this.volumeGroup, rhs.volumeGroup)
	                      .isEquals();
		}
		
		public int hashCode() {
	        return new HashCodeBuilder() 
	        			.append(volumeGroup)
	        			.toHashCode();
		}
		
		
	}
	
	/**
	 * Partition entries count in sectors. The disk's sector size is carried alongside so sizes can
	 * be given in bytes.
	 */
	public static class UIPartitionTableEntry {
		protected
		int sectorSize;
		
		protected
		IPartitionEntry partitionEntry;
		
		private UIPartitionTableEntry(){};
		
		public UIPartitionTableEntry(int sectorSize, IPartitionEntry partitionEntry){
			this();
			this.sectorSize = sectorSize;
			this.partitionEntry = partitionEntry;
		}
		
		public int getSectorSize() {
			return sectorSize;
		}

		public long getLbaStart() {
			return partitionEntry.getLbaStart();
		}

		public long getLbaEnd() {
			return partitionEntry.getLbaEnd();
		}

		public long getLbaLength() {
			return partitionEntry.getLbaLength();
		}

		public String getTypeNumber() {
			return partitionEntry.getTypeNumber();
		}

		public String getFriendlyType() {
			return partitionEntry.getFriendlyType();
		}

		public PartitionFormat getPartitionFormat() {
			return partitionEntry.getPartitionFormat();
		}

		
		public long getSize(){
			// The int sector size is widened to long before multiplying, so large disks do not
			// overflow int. For example, 512-byte sectors times 2048 sectors gives 1048576 bytes,
			// and 4096 times 1000000 gives 4096000000, which is past the int range.
			return sectorSize * getLbaLength();
		}
	}
	
}
