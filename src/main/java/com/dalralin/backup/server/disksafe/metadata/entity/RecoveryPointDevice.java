/*
 * Records how one device looked when it was captured in one recovery point: path, unique ID,
 * content and device type, size, label, disk and file-system details, member state, backup type
 * and disk extents. Rows are keyed by the recovery point and the device path, and the named
 * queries select them by recovery point (entity or ID) together with path, content type or unique
 * ID. Each constructor that takes a source runs through the three-argument constructor, which
 * links the recovery point entity only when it is a RecoveryPointSQL but always keeps its ID. That
 * ID is not a column, so populateJSON and the post-load hook copy it back from the linked entity,
 * and equality, hashing and toString all depend on it.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.Device.ContentType;
import com.dalralin.backup.server.disksafe.metadata.entity.Device.DeviceType;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership.BackupType;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership.MemberState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.PostLoad;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Jackson reads and writes fields only, never getters, setters or creators, and skips unknown JSON
 * properties; JOINED inheritance keeps subclass columns in their own tables joined on this key.
 */
@Entity
@NamedQueries({
        // Some parameter-name constants are also spliced in as entity field paths, so
        // x.recoveryPoint and x.devicePath here come from RECOVERY_POINT_PARAM_NAME and
        // DEVICE_PATH_PARAM_NAME; renaming either field without its constant breaks these queries.
        @NamedQuery(name = RecoveryPointDevice.GET_BY_RECOVERY_POINT_AND_DEVICE_PATH_QUERY,
                query = "SELECT x FROM RecoveryPointDevice AS x WHERE x.recoveryPoint = :"
                        + RecoveryPointDevice.RECOVERY_POINT_PARAM_NAME + " AND x."
                        + RecoveryPointDevice.DEVICE_PATH_PARAM_NAME + " = :"
                        + RecoveryPointDevice.DEVICE_PATH_PARAM_NAME),
        @NamedQuery(name = RecoveryPointDevice.GET_BY_RECOVERY_POINT_AND_CONTENT_TYPE_QUERY,
                query = "SELECT x FROM RecoveryPointDevice AS x WHERE x.recoveryPoint = :"
                        + RecoveryPointDevice.RECOVERY_POINT_PARAM_NAME + " AND x."
                        + RecoveryPointDevice.CONTENT_TYPE_PARAM_NAME + " = :"
                        + RecoveryPointDevice.CONTENT_TYPE_PARAM_NAME),
        @NamedQuery(name = RecoveryPointDevice.GET_BY_RECOVERY_POINT_QUERY,
                query = "SELECT x FROM RecoveryPointDevice AS x WHERE x." + RecoveryPointDevice.RECOVERY_POINT_PARAM_NAME
                + " = :" + RecoveryPointDevice.RECOVERY_POINT_PARAM_NAME),
        @NamedQuery(name = RecoveryPointDevice.GET_BY_RECOVERY_POINT_ID_QUERY,
                query = "SELECT x FROM RecoveryPointDevice AS x WHERE x." + RecoveryPointDevice.RECOVERY_POINT_PARAM_NAME
                + ".id = :" + RecoveryPointDevice.RECOVERY_POINT_ID_PARAM_NAME),
        @NamedQuery(name = RecoveryPointDevice.GET_BY_RECOVERY_POINT_ID_AND_CONTENT_TYPE_QUERY,
                query = "SELECT x FROM RecoveryPointDevice AS x WHERE x." + RecoveryPointDevice.RECOVERY_POINT_PARAM_NAME
                + ".id = :" + RecoveryPointDevice.RECOVERY_POINT_ID_PARAM_NAME + " AND x."
                + RecoveryPointDevice.CONTENT_TYPE_PARAM_NAME + " = :"
                + RecoveryPointDevice.CONTENT_TYPE_PARAM_NAME),
        @NamedQuery(name = RecoveryPointDevice.GET_BY_RECOVERY_POINT_ID_AND_UNIQUE_ID_QUERY,
                query = "SELECT x FROM RecoveryPointDevice AS x WHERE x." + RecoveryPointDevice.RECOVERY_POINT_PARAM_NAME
                + ".id = :" + RecoveryPointDevice.RECOVERY_POINT_ID_PARAM_NAME + " AND x.uniqueID = :"
                + RecoveryPointDevice.UNIQUE_ID_PARAM_NAME)})
@IdClass(RecoveryPointDevicePK.class)
@Inheritance(strategy = InheritanceType.JOINED)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE,
                creatorVisibility = JsonAutoDetect.Visibility.NONE)
public class RecoveryPointDevice implements Serializable, JsonConverter 
{
    static final long serialVersionUID = 1L;
    
    
    // Named query names share one namespace across the persistence unit; each of these carries the
    // entity name as a prefix.
    public static final String GET_BY_RECOVERY_POINT_AND_DEVICE_PATH_QUERY = "recoveryPointDeviceGetByRecoveryPointAndDevicePath";
    public static final String GET_BY_RECOVERY_POINT_AND_CONTENT_TYPE_QUERY = "recoveryPointDeviceGetByRecoveryPointAndContentType";
    public static final String GET_BY_RECOVERY_POINT_QUERY = "recoveryPointDeviceGetByRecoveryPoint";
    public static final String GET_BY_RECOVERY_POINT_ID_QUERY = "recoveryPointDeviceGetByRecoveryPointId";
    public static final String GET_BY_RECOVERY_POINT_ID_AND_CONTENT_TYPE_QUERY = "recoveryPointDeviceGetByRecoveryPointIdAndContentType";
    public static final String GET_BY_RECOVERY_POINT_ID_AND_UNIQUE_ID_QUERY = "recoveryPointDeviceGetByRecoveryPointIdAndUniqueId";
    
    
    // RECOVERY_POINT_PARAM_NAME, DEVICE_PATH_PARAM_NAME and CONTENT_TYPE_PARAM_NAME must stay
    // equal to their field names, since the queries use them as both; RECOVERY_POINT_ID_PARAM_NAME
    // and UNIQUE_ID_PARAM_NAME serve only as parameter names.
    public static final String RECOVERY_POINT_PARAM_NAME = "recoveryPoint";
    public static final String RECOVERY_POINT_ID_PARAM_NAME = "recoveryPointId";
    public static final String DEVICE_PATH_PARAM_NAME = "devicePath";
    public static final String CONTENT_TYPE_PARAM_NAME = "contentType";
    public static final String UNIQUE_ID_PARAM_NAME = "uniqueId";
    
    // First half of the composite key, matched by RecoveryPointDevicePK; it stays null when a
    // constructor, setter or copy receives a recovery point that is not a RecoveryPointSQL.
    @Id
    @ManyToOne
    @JsonIgnore
    protected RecoveryPointSQL recoveryPoint;
    // Not stored in the table. It stays -1 until a constructor, setRecoveryPoint, populateJSON or
    // a load from the database fills it. equals and hashCode use this ID rather than the recoveryPoint entity.
    @Transient
    protected Long recoveryPointID = -1L;
    
    // Second half of the key, so a recovery point holds at most one row per path.
    @Id
    @Column( columnDefinition = "VARCHAR(32672)")
    protected String devicePath;
    
    // Not part of the key; matched by the unique-ID named query together with the recovery point
    // ID.
    @Column( columnDefinition = "VARCHAR(32672)")
    protected String uniqueID;
    
    @Column 
    protected ContentType contentType;
    
    // Declared not null. Every argument constructor sets it, while a row from the no-argument
    // constructor needs setDeviceType before it is stored.
    @Column( nullable = false )
    protected DeviceType deviceType;
    
    @Column
    protected Long deviceSize;
    
    @Column( columnDefinition = "VARCHAR(32672)")
    protected String label;
    
    // createCopyWithNoRelationships hands its copy this same DiskInfo object, and likewise the
    // same lastFileSystemProperties object.
    @Embedded
    @Column( nullable = true )
    protected DiskInfo diskInfo = null;
    
    @Embedded
    @Column( nullable = true )
    protected FileSystemProperties lastFileSystemProperties = null;
    
    // Stored by ordinal, so reordering the MemberState constants would change what existing rows
    // mean. Only the membership constructor overwrites the INCOMPLETE default; the Device
    // constructor keeps it.
    @Column
    @Enumerated( EnumType.ORDINAL )
    protected MemberState state = MemberState.INCOMPLETE;
    
    // Also stored by ordinal; left null by the Device constructor and the three-argument one.
    @Column
    @Enumerated ( EnumType.ORDINAL )
    protected BackupType backupType;
    
    // Cascades every operation to the extents, so storing or removing this row does the same to
    // them.
    @Column
    @OneToMany( cascade = CascadeType.ALL )
    List<RpdDiskExtent> diskExtents = new ArrayList<RpdDiskExtent>();
    
    // Needed by JPA and used by createCopyWithNoRelationships; leaves recoveryPointID at -1, state
    // INCOMPLETE and deviceType null.
    public RecoveryPointDevice () 
    {
        
    }
    
    // Path comes from the member's last device path and type from its device; unlike the Device
    // constructor this also copies state and backup type. Both member and member.getDevice() must
    // be non-null.
    public RecoveryPointDevice( RecoveryPointMembership member )
    {
        this( member.getRecoveryPoint(), member.getLastDevicePath(), member.getDevice().getDeviceType() );
        this.uniqueID = member.getUniqueID();
        this.contentType = member.getContentType();
        this.deviceSize = member.getLastDeviceSize();
        this.diskInfo = member.getLastDiskInfo();
        this.lastFileSystemProperties = member.getLastFileSystemProperties();
        this.label = member.getDevice().getLabel();
        this.state = member.getState();
        this.backupType = member.getBackupType();
    }
    
    // State stays INCOMPLETE and backupType null; recoveryPoint and device must be non-null.
    public RecoveryPointDevice( RecoveryPoint recoveryPoint, Device device )
    {
        this( recoveryPoint, device.getLastDevicePath(), device.getDeviceType() );
        this.uniqueID = device.getUniqueID();
        this.contentType = device.getContentType();
        this.deviceSize = device.getLastDeviceSize();
        this.diskInfo = device.getLastDiskInfo();
        this.lastFileSystemProperties = device.getLastFileSystemProperties();
        this.label = device.getLabel();
    }
    
    public RecoveryPointDevice( RecoveryPoint recoveryPoint, String devicePath, DeviceType deviceType ) 
    {
        this();
        
        // Only a RecoveryPointSQL can fill the JPA relation; any other RecoveryPoint leaves
        // this.recoveryPoint null and is known only by its ID.
        if( recoveryPoint instanceof RecoveryPointSQL )
        {
            this.recoveryPoint = (RecoveryPointSQL)recoveryPoint;
        }
        // Runs for every recovery point type and calls getId, so a null recoveryPoint throws
        // NullPointerException here. Example: a non-SQL point with ID 12 gives recoveryPoint null
        // and recoveryPointID 12.
        this.recoveryPointID = recoveryPoint.getId();
        
        this.devicePath = devicePath;
        this.deviceType = deviceType;
    }
    
    public String getDevicePath() 
    {
        return devicePath;
    }

    public void setDevicePath( String devicePath ) 
    {
        this.devicePath = devicePath;
    }

    public String getUniqueID() 
    {
        return uniqueID;
    }

    public void setUniqueID( String uniqueID ) 
    {
        this.uniqueID = uniqueID;
    }

    public ContentType getContentType() 
    {
        return contentType;
    }

    public void setContentType( ContentType contentType ) 
    {
        this.contentType = contentType;
    }

    public DeviceType getDeviceType() 
    {
        return deviceType;
    }

    public void setDeviceType( DeviceType deviceType ) 
    {
        this.deviceType = deviceType;
    }

    public Long getDeviceSize() 
    {
        return deviceSize;
    }

    public void setDeviceSize( Long deviceSize ) 
    {
        this.deviceSize = deviceSize;
    }

    public DiskInfo getDiskInfo() 
    {
        return diskInfo;
    }

    public void setDiskInfo( DiskInfo diskInfo ) 
    {
        this.diskInfo = diskInfo;
    }

    public FileSystemProperties getLastFileSystemProperties() 
    {
        return lastFileSystemProperties;
    }

    public void setLastFileSystemProperties( FileSystemProperties lastFileSystemProperties ) 
    {
        this.lastFileSystemProperties = lastFileSystemProperties;
    }
    
    public Long getRecoveryPointID()  
    {
        return recoveryPointID;
    }

    // Same rule as the constructor: a non-SQL recovery point updates only the ID, and any
    // previously linked entity is left in place.
    // The recovery point this device was recorded in, when it is at hand; a device read from the
    // JSON store carries only its ID.
    public RecoveryPoint getRecoveryPoint()
    {
        // Null when only non-SQL recovery points were ever given, even though getRecoveryPointID
        // still returns an ID.
        return recoveryPoint;
    }

    public void setRecoveryPoint( RecoveryPoint recoveryPoint ) 
    {
        if( recoveryPoint instanceof RecoveryPointSQL )
        {
            this.recoveryPoint = (RecoveryPointSQL)recoveryPoint;
        }
        // A null argument throws here before any field has changed. The new ID also changes
        // hashCode, so a row held in a hash set or map should be removed before this call.
        this.recoveryPointID = recoveryPoint.getId();
    }

    public String getLabel() 
    {
        return label;
    }

    public void setLabel( String label ) 
    {
        this.label = label;
    }

    public MemberState getState() 
    {
        return state;
    }

    public void setState( MemberState state ) 
    {
        this.state = state;
    }
    
    public BackupType getBackupType() 
    {
        return backupType;
    }
    
    public void setBackupType( BackupType backupType ) 
    {
        this.backupType = backupType;
    }

    // Returns the live list, so adds and removes made through it are what the cascade stores.
    public List<RpdDiskExtent> getDiskExtents() 
    {
        return diskExtents;
    }

    public void setDiskExtents( List<RpdDiskExtent> diskExtents ) 
    {
        this.diskExtents = diskExtents;
    }

    @Override
    public boolean equals( Object obj ) 
    {
        if( obj == null ) 
        {
            return false;
        }
        if( this == obj ) 
        {
            return true;
        }
        // Exact class match, so a JOINED subclass row never equals a base row with the same key.
        if( getClass() != obj.getClass() ) 
        {
            return false;
        }
        final RecoveryPointDevice other = (RecoveryPointDevice)obj;
        // Every field but recoveryPointID and devicePath is ignored. Example: two rows for
        // recovery point 7 at path /dev/sda are equal even with different labels, and two rows
        // still at -1 with the same path are equal too.
        return new EqualsBuilder()
            .append( this.recoveryPointID, other.recoveryPointID )
            .append( this.devicePath, other.devicePath )
            .isEquals();
    }

    @Override
    public int hashCode() 
    {
        // Uses the same two fields as equals; changing the path or recovery point of a row held in
        // a hash set leaves it under its old hash.
        return new HashCodeBuilder()
            .append( this.recoveryPointID )
            .append( this.devicePath )
            .toHashCode();
    }

    // Copies every scalar field and rebinds the copy to the given recovery point under the same
    // SQL-only linking rule. diskExtents is not copied, so the copy starts with a new empty list,
    // and a null recoveryPoint throws at getId.
    public RecoveryPointDevice createCopyWithNoRelationships( RecoveryPoint recoveryPoint )
    {
        RecoveryPointDevice rpDev = new RecoveryPointDevice();
        
        if( recoveryPoint instanceof RecoveryPointSQL )
        {
            rpDev.recoveryPoint = (RecoveryPointSQL)recoveryPoint;
        }
        rpDev.recoveryPointID = recoveryPoint.getId();
        
        rpDev.devicePath = this.devicePath;
        rpDev.uniqueID = this.uniqueID;
        rpDev.contentType = this.contentType;
        rpDev.deviceType = this.deviceType;
        rpDev.deviceSize = this.deviceSize;
        rpDev.label = this.label;
        rpDev.diskInfo = this.diskInfo;
        rpDev.lastFileSystemProperties = this.lastFileSystemProperties;
        rpDev.state = this.state;
        rpDev.backupType = this.backupType;
        
        return rpDev;
    }

    @Override
    public void populateJSON() 
    {
        // With no linked entity, as for a non-SQL recovery point or a row read from JSON where
        // recoveryPoint is ignored, the current recoveryPointID is kept rather than reset.
        if( this.recoveryPoint == null )
        {
            return;
        }
        this.recoveryPointID = this.recoveryPoint.getId();
    }
    
    // recoveryPointID is not a column, so a row fresh from the database would keep -1 and break
    // equals, hashCode and toString; this hook copies the loaded entity's ID in.
    @PostLoad
    private void syncRecoveryPointIDAfterLoad()
    {
        populateJSON();
    }
    
    @Override
    public String toString()
    {
        // RecoveryPointDeviceAttribute builds its SQLite and optional IDs from this string, so
        // changing its format changes those IDs.
        return MetadataSQLiteWorker.safeConcat( this.recoveryPointID, this.devicePath );
    }
}
