/*
 * Wraps an optional RecoveryPointDevice and adds the volume group fields: name, size, attribute
 * string, volume counts and the lists of physical and logical volume devices. Path, unique ID and
 * size come from the wrapped device where the code says so, and path and size fall back to the
 * group's own fields when it is null. Identity rests on the name alone.
 */
package com.dalralin.backup.server.disksafe.metadata.decorator;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * An LVM volume group of a recovery point with its physical and logical volumes. The device of
 * the group itself may be unknown (null) while only its members have been seen; the group is then
 * known by its name, which is also the device path of the group's device.
 */
public class LVMVolumeGroup extends BaseRecoveryPointDeviceDecorator {
    protected String name;
    protected Long size;
    protected String attributes;
    protected Integer pvCount;
    protected Integer lvCount;
    /**
     * Both lists start empty, so their getters return null only after a setter stored null.
     */
    protected List<RecoveryPointDevice> physicalVolumes = new ArrayList<RecoveryPointDevice>();
    protected List<RecoveryPointDevice> logicalVolumes = new ArrayList<RecoveryPointDevice>();

    public LVMVolumeGroup(String name, RecoveryPointDevice recoveryPointDevice) {
        super(recoveryPointDevice);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDevicePath() {
        // Example: with no wrapped device, a group named vg0 reports vg0 as its path.
        return recoveryPointDevice != null ? recoveryPointDevice.getDevicePath() : name;
    }

    @Override
    public String getUniqueID() {
        // No fallback here: without a wrapped device the unique ID is null.
        return recoveryPointDevice != null ? recoveryPointDevice.getUniqueID() : null;
    }

    /**
     * The size recorded for the group (LVM2_VG_SIZE), else that of its device.
     */
    public Long getSize() {
        // A recorded size wins even over the device's; the device is asked only when none is
        // recorded, and with neither the result is null.
        if (size == null && recoveryPointDevice != null) {
            return recoveryPointDevice.getDeviceSize();
        }
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    /**
     * The group's attribute string as LVM reports it (LVM2_VG_ATTR), such as "wz--n-".
     */
    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public Integer getPvCount() {
        return pvCount;
    }

    public void setPvCount(Integer pvCount) {
        this.pvCount = pvCount;
    }

    public Integer getLvCount() {
        return lvCount;
    }

    public void setLvCount(Integer lvCount) {
        this.lvCount = lvCount;
    }

    /**
     * The held list itself, so callers fill it in place.
     */
    public List<RecoveryPointDevice> getPhysicalVolumes() {
        return physicalVolumes;
    }

    public void setPhysicalVolumes(List<RecoveryPointDevice> physicalVolumes) {
        // Stores the given list as is, replacing the one filled so far; later changes to that list
        // show through getPhysicalVolumes.
        this.physicalVolumes = physicalVolumes;
    }

    public List<RecoveryPointDevice> getLogicalVolumes() {
        return logicalVolumes;
    }

    public void setLogicalVolumes(List<RecoveryPointDevice> logicalVolumes) {
        this.logicalVolumes = logicalVolumes;
    }

    /**
     * Groups are equal when they have the same name.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        LVMVolumeGroup rhs = (LVMVolumeGroup) o;
        // Only the name counts, so groups with different devices or volumes but the same name are
        // equal, as are two with null names. Changing the name of a group held in a hash set
        // changes its hash.
        return new EqualsBuilder()
                .append(this.name, rhs.name)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same single field as equals, keeping the two consistent.
        return new HashCodeBuilder()
                .append(this.name)
                .toHashCode();
    }
}
