/*
 * Filesystem wraps a RecoveryPointDevice and exposes its mount point, membership state, backup
 * type and block counts, reading the mount point and block values from the device's last file
 * system properties. Equality and hashing depend only on the wrapped device, so two wrappers
 * around equal devices act as the same key in sets and maps.
 */
package com.dalralin.backup.server.disksafe.metadata.decorator;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A filesystem on a recovery point device.
 */
public class Filesystem extends BaseRecoveryPointDeviceDecorator {
    /**
     * Create the decorator
     *
     * @param recoveryPointDevice instance representing the filesystem
     */
    public Filesystem(RecoveryPointDevice recoveryPointDevice) {
        super(recoveryPointDevice);
    }

    public String getPrimaryMountPoint() {
        // When no file system properties are recorded, this yields an empty string rather than
        // null, so callers can print or compare it directly.
        return recoveryPointDevice.getLastFileSystemProperties() != null ? recoveryPointDevice.getLastFileSystemProperties().getPrimaryMountPoint() : "";
    }

    public RecoveryPointMembership.MemberState getState() {
        return recoveryPointDevice.getState();
    }

    public RecoveryPointMembership.BackupType getBackupType() {
        return recoveryPointDevice.getBackupType();
    }

    /**
     * see FileSystemProperties
     */
    public Integer getBlockSize() {
        // Yields null when no properties are recorded, so a caller that unboxes the result must
        // check for null first.
        return getLastFileSystemProperties() != null ? getLastFileSystemProperties().getBlockSize() : null;
    }

    /**
     * see FileSystemProperties
     */
    public Long getNumberOfBlocks() {
        return getLastFileSystemProperties() != null ? getLastFileSystemProperties().getNumberOfBlocks() : null;
    }

    /**
     * see FileSystemProperties
     */
    public Long getAllocatedBlocks() {
        return getLastFileSystemProperties() != null ? getLastFileSystemProperties().getAllocatedBlocks() : null;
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
        // Comparing classes rather than using instanceof means a Filesystem never equals a base
        // decorator or other subclass wrapping the same device.
        if (getClass() != o.getClass()) {
            return false;
        }

        Filesystem rhs = (Filesystem) o;
        return new EqualsBuilder()
                .append(this.recoveryPointDevice, rhs.recoveryPointDevice)
                .isEquals();
    }

    /**
     * {@inheritDoc} based on the underlying recovery point device instance
     */
    @Override
    public int hashCode() {
        // Hashes only the wrapped device, matching what equals compares.
        return new HashCodeBuilder()
                .append(this.recoveryPointDevice)
                .toHashCode();
    }
}
