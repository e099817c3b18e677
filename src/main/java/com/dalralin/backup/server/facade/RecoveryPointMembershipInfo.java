/*
 * Holds a serializable snapshot of one device's membership in a recovery point. The constructor
 * reads backup type, state, last size, last path, disk info and file system properties from a
 * RecoveryPointMembership entity. It wraps that entity's device in a DeviceInfo tied to the disk
 * safe pointer. The is... methods delegate state and backup type tests to static helpers on
 * RecoveryPointMembership, and content type tests to Device.ContentType, so the classification
 * rules live there. Equality and hashing use only device info, disk safe pointer ID and recovery
 * point ID. Two snapshots of the same membership with different states or sizes therefore compare
 * equal.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class RecoveryPointMembershipInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    private UUID diskSafePointerID;
    private Long recoveryPointID;
    private DeviceInfo deviceInfo;
    private RecoveryPointMembership.BackupType backupType;
    private RecoveryPointMembership.MemberState state;
    private Long lastDeviceSize;
    private String lastDevicePath;
    private DiskInfo lastDiskInfo = null;
    /**
     * Can be null, so the mount point getters below fall back to empty values instead of calling
     * through it.
     */
    private FileSystemProperties lastFileSystemProperties = null;

    /**
     * Every value is read from the entity once, here; a null entity fails with a
     * NullPointerException at the first getter call.
     */
    public RecoveryPointMembershipInfo(UUID diskSafePointerID, Long recoveryPointID, RecoveryPointMembership recoveryPointMembership)
    {
        this.diskSafePointerID = diskSafePointerID;
        this.recoveryPointID = recoveryPointID;
        // DeviceInfo is built from the disk safe pointer as well as the device, and it is one of
        // the three fields that decide equality.
        this.deviceInfo = new DeviceInfo(diskSafePointerID, recoveryPointMembership.getDevice());

        this.backupType = recoveryPointMembership.getBackupType();
        this.state = recoveryPointMembership.getState();
        this.lastDeviceSize = recoveryPointMembership.getLastDeviceSize();
        this.lastDevicePath = recoveryPointMembership.getLastDevicePath();
        this.lastDiskInfo = recoveryPointMembership.getLastDiskInfo();
        this.lastFileSystemProperties = recoveryPointMembership.getLastFileSystemProperties();
    }
    public UUID getDiskSafePointerID()
    {
        return diskSafePointerID;
    }
    public Long getRecoveryPointID()
    {
        return recoveryPointID;
    }
    public DeviceInfo getDeviceInfo()
    {
        return deviceInfo;
    }
    public RecoveryPointMembership.BackupType getBackupType()
    {
        return backupType;
    }
    public RecoveryPointMembership.MemberState getState()
    {
        return state;
    }
    public Long getLastDeviceSize()
    {
        return lastDeviceSize;
    }
    public String getLastDevicePath()
    {
        return lastDevicePath;
    }
    public DiskInfo getLastDiskInfo()
    {
        return lastDiskInfo;
    }
    public FileSystemProperties getLastFileSystemProperties()
    {
        return lastFileSystemProperties;
    }
    //convenience methods
    public Boolean isFileSystemContentType()
    {
        // Each content type test reads the type from deviceInfo, which the constructor always
        // assigns.
        return Device.ContentType.isFileSystemContentType( deviceInfo.getContentType() );
    }
    public Boolean isPartitionTableContentType()
    {
        return Device.ContentType.isPartitionTableContentType( deviceInfo.getContentType() );
    }
    //convenience methods
    public Boolean isIncomplete()
    {
        // The answer comes from the state captured at construction, not from the live entity.
        return RecoveryPointMembership.isIncomplete( this.state );
    }
    public Boolean isComplete()
    {
        return RecoveryPointMembership.isComplete(this.state);
    }
    public Boolean isError()
    {
        return RecoveryPointMembership.isError(this.state);
    }
    public Boolean isDeleted()
    {
        return RecoveryPointMembership.isDeleted(this.state);
    }
    public Boolean isDeleting()
    {
        return RecoveryPointMembership.isDeleting(this.state);
    }
    public Boolean isRemoved()
    {
        return RecoveryPointMembership.isRemoved(this.state);
    }

    /**
     * Backup type tests likewise use the type captured at construction.
     */
    public Boolean isTypeSeed()
    {
        return RecoveryPointMembership.isTypeSeed(this.backupType);
    }
    public Boolean isTypeChangeTracking()
    {
        return RecoveryPointMembership.isTypeChangeTracking(this.backupType);
    }
    public Boolean isTypeChecksum()
    {
        return RecoveryPointMembership.isTypeChecksum(this.backupType);
    }
    public Boolean isTypePartitionTable()
    {
        return RecoveryPointMembership.isTypePartitionTable(this.backupType);
    }
    public Device.ContentType getContentType()
    {
        return this.deviceInfo.getContentType();
    }
    /**
     * Without file system properties this returns a new empty HashSet, so callers can iterate
     * without a null check.
     */
    public Set<String> getMountPoints()
    {
        if( this.lastFileSystemProperties == null )
        {
            return new HashSet<String>();
        }
        return this.lastFileSystemProperties.getMountPoints();
    }
    public String getPrimaryMountPoint()
    {
        if( this.lastFileSystemProperties == null )
        {
            // Returns an empty string rather than null when no file system properties were
            // recorded.
            return "";
        }
        return this.lastFileSystemProperties.getPrimaryMountPoint();
    }
    @Override
    public int hashCode()
    {
        // Uses the usual 31-multiplier combination over the same three fields equals compares,
        // with null counting as 0. With all three null: 31*1=31, 31*31=961, 961*31=29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((deviceInfo == null) ? 0 : deviceInfo.hashCode());
        result = prime * result + ((diskSafePointerID == null) ? 0 : diskSafePointerID.hashCode());
        result = prime * result + ((recoveryPointID == null) ? 0 : recoveryPointID.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Uses an exact class match, so a subclass instance never equals an instance of this
        // class.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        RecoveryPointMembershipInfo other = (RecoveryPointMembershipInfo) obj;
        // Null-safe comparisons: two null fields count as equal, and a null against a non-null
        // counts as different.
        if (deviceInfo == null)
        {
            if (other.deviceInfo != null)
            {
                return false;
            }
        }
        else if (!deviceInfo.equals(other.deviceInfo))
        {
            return false;
        }
        if (diskSafePointerID == null)
        {
            if (other.diskSafePointerID != null)
            {
                return false;
            }
        }
        else if (!diskSafePointerID.equals(other.diskSafePointerID))
        {
            return false;
        }
        if (recoveryPointID == null)
        {
            if (other.recoveryPointID != null)
            {
                return false;
            }
        }
        else if (!recoveryPointID.equals(other.recoveryPointID))
        {
            return false;
        }
        return true;
    }


}
