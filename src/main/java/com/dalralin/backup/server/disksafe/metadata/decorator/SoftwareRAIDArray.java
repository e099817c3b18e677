package com.dalralin.backup.server.disksafe.metadata.decorator;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RaidLevel;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Instance of a software RAID array
 */
public class SoftwareRAIDArray extends BaseRecoveryPointDeviceDecorator {
    /**
     * The total number of devices in the RAID array
     */
    protected Integer numDevices;
    /**
     * The RAID level being used by the RAID device
     */
    protected RaidLevel raidLevel;
    /**
     * The RAID layout
     */
    protected String layout;
    /**
     * The RAID chunk size
     */
    protected Integer chunkSize;
    /**
     * The major version number of this RAID software metadata format
     */
    protected Integer majorVersion;
    /**
     * The minor version number of this RAID software metadata format
     */
    protected Integer minorVersion;
    /**
     * The patch version number of this RAID software metadata format
     */
    protected Integer patchVersion;
    /**
     * A globally unique identifier for this RAID array.
     */
    protected String uuid;
    /**
     * A short human readable name for this RAID array.
     */
    protected String name;
    /**
     * Active members within the RAID array
     */
    protected List<RecoveryPointDevice> activeMembers = new ArrayList<RecoveryPointDevice>();
    /**
     * Spare members within the RAID array
     */
    protected List<RecoveryPointDevice> spareMembers = new ArrayList<RecoveryPointDevice>();

    /**
     * Create the decorator
     *
     * @param recoveryPointDevice instance representing a software RAID array
     */
    public SoftwareRAIDArray(RecoveryPointDevice recoveryPointDevice) {
        // Only the device is set here. The RAID fields stay null and both member lists start empty
        // until their setters run.
        super(recoveryPointDevice);
    }

    /**
     * Reads the same device value as the inherited getUniqueID; the two differ only in the
     * spelling of the name.
     */
    public String getUniqueId() {
        return recoveryPointDevice.getUniqueID();
    }

    /**
     * Setters that touch recoveryPointDevice write through to the wrapped device, so every other
     * decorator holding the same device sees the change.
     */
    public void setUniqueId(String uniqueId) {
        recoveryPointDevice.setUniqueID(uniqueId);
    }

    /**
     * Same behavior as the inherited method.
     */
    @Override
    public String getDevicePath() {
        return recoveryPointDevice.getDevicePath();
    }

    public void setDevicePath(String devicePath) {
        recoveryPointDevice.setDevicePath(devicePath);
    }

    /**
     * Same value as the inherited getDeviceSize.
     */
    public Long getSize() {
        return recoveryPointDevice.getDeviceSize();
    }

    public void setSize(Long size) {
        recoveryPointDevice.setDeviceSize(size);
    }

    /**
     * numDevices and the other RAID fields live only in this decorator, not in the device; a new
     * decorator for the same device starts without them.
     */
    public Integer getNumDevices() {
        return numDevices;
    }

    public void setNumDevices(Integer numDevices) {
        this.numDevices = numDevices;
    }

    public RaidLevel getRaidLevel() {
        return raidLevel;
    }

    public void setRaidLevel(RaidLevel raidLevel) {
        this.raidLevel = raidLevel;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public Integer getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(Integer chunkSize) {
        this.chunkSize = chunkSize;
    }

    @Override
    public Device.ContentType getContentType() {
        return recoveryPointDevice.getContentType();
    }

    public void setContentType(Device.ContentType contentType) {
        recoveryPointDevice.setContentType(contentType);
    }

    @Override
    public DiskInfo getDiskInfo() {
        return recoveryPointDevice.getDiskInfo();
    }

    public void setDiskInfo(DiskInfo diskInfo) {
        recoveryPointDevice.setDiskInfo(diskInfo);
    }

    /**
     * Reads and writes the device's last filesystem properties, the same object the Filesystem
     * getters read.
     */
    public FileSystemProperties getFileSystemProperties() {
        return recoveryPointDevice.getLastFileSystemProperties();
    }

    public void setFileSystemProperties(FileSystemProperties fileSystemProperties) {
        recoveryPointDevice.setLastFileSystemProperties(fileSystemProperties);
    }

    public Integer getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(Integer majorVersion) {
        this.majorVersion = majorVersion;
    }

    public Integer getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(Integer minorVersion) {
        this.minorVersion = minorVersion;
    }

    public Integer getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(Integer patchVersion) {
        this.patchVersion = patchVersion;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the held list itself, so callers may add members to it directly.
     */
    public List<RecoveryPointDevice> getActiveMembers() {
        return activeMembers;
    }

    public void setActiveMembers(List<RecoveryPointDevice> activeMembers) {
        this.activeMembers = activeMembers;
    }

    public List<RecoveryPointDevice> getSpareMembers() {
        return spareMembers;
    }

    /**
     * Stores the given list as is. Passing null here makes the getter return null.
     */
    public void setSpareMembers(List<RecoveryPointDevice> spareMembers) {
        this.spareMembers = spareMembers;
    }

    /**
     * {@inheritDoc} based on the underlying recovery point device instance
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

        SoftwareRAIDArray rhs = (SoftwareRAIDArray) o;

        // Only the wrapped device counts. RAID level, members and the other fields are ignored, so
        // arrays that differ only in those compare equal.
        return new EqualsBuilder()
                .append(this.recoveryPointDevice, rhs.recoveryPointDevice)
                .isEquals();
    }

    /**
     * {@inheritDoc} based on the underlying recovery point device instance
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(this.recoveryPointDevice)
                .toHashCode();
    }


}
