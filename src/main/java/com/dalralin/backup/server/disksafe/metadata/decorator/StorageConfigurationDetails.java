package com.dalralin.backup.server.disksafe.metadata.decorator;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of lower storage constructs.
 */
public class StorageConfigurationDetails {
    /**
     * List of disks with partition tables on it
     */
    protected List<PartitionTable> partitionTables = new ArrayList<PartitionTable>();

    /**
     * List of software RAID arrays.
     */
    protected List<SoftwareRAIDArray> softwareRAIDArrays = new ArrayList<SoftwareRAIDArray>();

    /**
     * List of LVM volume groups.
     */
    protected List<LVMVolumeGroup> lvmVolumeGroups = new ArrayList<LVMVolumeGroup>();

    /**
     * List of raw disks containing swap.
     */
    protected List<RecoveryPointDevice> swapDevices = new ArrayList<RecoveryPointDevice>();

    /**
     * Get the partition tables associated to disks with the <code>ContentType.PARTITION_TABLE</code> content type.
     *
     * @return partition tables associated to disks with the <code>ContentType.PARTITION_TABLE</code> content type.
     */
    public List<PartitionTable> getPartitionTables() {
        // Each list starts empty, not null. A getter returns the held list itself, so callers can
        // fill it in place. The class does not override equals, so two instances holding equal
        // lists are still unequal.
        return partitionTables;
    }

    /**
     * Set the partition tables associated to disks with the <code>ContentType.PARTITION_TABLE</code> content type.
     *
     * @param partitionTables partition tables associated to disks with the <code>ContentType.PARTITION_TABLE</code> content type.
     */
    public void setPartitionTables(List<PartitionTable> partitionTables) {
        // Setters store the given list as is, with no copy. Passing null makes the matching getter
        // return null.
        this.partitionTables = partitionTables;
    }

    /**
     * Get the software RAID arrays.
     *
     * @return the software RAID arrays.
     */
    public List<SoftwareRAIDArray> getSoftwareRAIDArrays() {
        return softwareRAIDArrays;
    }

    /**
     * Set the software RAID arrays.
     *
     * @param softwareRAIDArrays the software RAID arrays
     */
    public void setSoftwareRAIDArrays(List<SoftwareRAIDArray> softwareRAIDArrays) {
        this.softwareRAIDArrays = softwareRAIDArrays;
    }

    /**
     * Get the LVM volume groups.
     *
     * @return the LVM volume groups
     */
    public List<LVMVolumeGroup> getLvmVolumeGroups() {
        return lvmVolumeGroups;
    }

    /**
     * Set the LVM volume groups.
     *
     * @param lvmVolumeGroups the LVM volume groups
     */
    public void setLvmVolumeGroups(List<LVMVolumeGroup> lvmVolumeGroups) {
        this.lvmVolumeGroups = lvmVolumeGroups;
    }

    /**
     * Get raw disks containing swap.
     *
     * @return list of raw disk containing swap
     */
    public List<RecoveryPointDevice> getSwapDevices() {
        // These are plain devices, not decorators, unlike the other lists here.
        return swapDevices;
    }

    /**
     * Set the raw disks containing swap.
     *
     * @param swapDevices a list of raw disk containing swap
     */
    public void setSwapDevices(List<RecoveryPointDevice> swapDevices) {
        this.swapDevices = swapDevices;
    }
}
