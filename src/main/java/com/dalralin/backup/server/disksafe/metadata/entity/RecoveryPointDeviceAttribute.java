/*
 * Stores one named text value for a RecoveryPointDevice, keyed by that device together with the
 * attribute name. Its named queries fetch the attributes of one device, of every device in a
 * recovery point, or one attribute by name. The SQLite IDs all come from the owning device: the
 * recovery point ID through it, and the SQLite and optional IDs from its toString. Each of these
 * dereferences the device, which isValid reports as missing, and populateJSON passes through so
 * the device's recovery point ID is filled in.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker.SQLiteObject;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * GET_BY_RECOVERY_POINT_QUERY walks recoveryPointDevice.recoveryPoint to its id and binds that ID,
 * not an entity; the other two compare the device entity itself.
 */
@Entity
@NamedQueries({
        @NamedQuery( name = RecoveryPointDeviceAttribute.GET_BY_RECOVERY_POINT_DEVICE_QUERY, query = "SELECT x FROM RecoveryPointDeviceAttribute AS x WHERE x." + RecoveryPointDeviceAttribute.RECOVERY_POINT_DEVICE_PARAM_NAME + " = :" + RecoveryPointDeviceAttribute.RECOVERY_POINT_DEVICE_PARAM_NAME),
        @NamedQuery( name = RecoveryPointDeviceAttribute.GET_BY_RECOVERY_POINT_QUERY, query = "SELECT x FROM RecoveryPointDeviceAttribute AS x WHERE x." + RecoveryPointDeviceAttribute.RECOVERY_POINT_DEVICE_PARAM_NAME + "." + RecoveryPointDevice.RECOVERY_POINT_PARAM_NAME + ".id = :" + RecoveryPointDeviceAttribute.RECOVERY_POINT_ID_PARAM_NAME),
        @NamedQuery( name = RecoveryPointDeviceAttribute.GET_BY_RECOVERY_POINT_DEVICE_AND_ATTRIBUTE_NAME_QUERY, query = "SELECT x FROM RecoveryPointDeviceAttribute AS x WHERE x." + RecoveryPointDeviceAttribute.RECOVERY_POINT_DEVICE_PARAM_NAME + " = :" + RecoveryPointDeviceAttribute.RECOVERY_POINT_DEVICE_PARAM_NAME + " AND x." + RecoveryPointDeviceAttribute.ATTRIBUTE_NAME_PARAM_NAME + " = :" + RecoveryPointDeviceAttribute.ATTRIBUTE_NAME_PARAM_NAME)
})
@IdClass(RecoveryPointDeviceAttributePK.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
public class RecoveryPointDeviceAttribute implements Serializable, SQLiteObject, JsonConverter 
{
    static final long serialVersionUID = 1L;
    
    public static final String GET_BY_RECOVERY_POINT_DEVICE_QUERY = "recoveryPointDeviceAttributeGetByRecoveryPointDeviceQuery";
    public static final String GET_BY_RECOVERY_POINT_QUERY = "recoveryPointDeviceAttributeGetByRecoveryPointQuery";
    public static final String GET_BY_RECOVERY_POINT_DEVICE_AND_ATTRIBUTE_NAME_QUERY = "recoveryPointDeviceAttributeGetByRecoveryPointDeviceAndAttributeNameQuery";
    
    // Bound to the recovery point's ID in GET_BY_RECOVERY_POINT_QUERY; used only as a parameter
    // name, never as a field path.
    public static final String RECOVERY_POINT_ID_PARAM_NAME = "recoveryPoint";
    // Doubles as the field path x.recoveryPointDevice in the queries, so it must match that
    // field's name.
    public static final String RECOVERY_POINT_DEVICE_PARAM_NAME = "recoveryPointDevice";
    public static final String ATTRIBUTE_NAME_PARAM_NAME = "attributeName";
    
    public static final String DEV_MAPPER_NAME_ATTRIBUTE = "recoveryPointDeviceDevMapperName";
    
    // Together with attributeName forms the key matched by RecoveryPointDeviceAttributePK, so each
    // device holds at most one value per name.
    @Id
    @ManyToOne
    protected RecoveryPointDevice recoveryPointDevice;
    @Id
    protected String attributeName;
    
    // Declared NOT NULL, so an attribute built with the two-argument constructor needs
    // setAttributeValue before it is stored.
    @Lob
    @Column( columnDefinition = "CLOB(2147483647) NOT NULL")
    protected String attributeValue;
    
    protected RecoveryPointDeviceAttribute() 
    {
        
    }
    
    public RecoveryPointDeviceAttribute( RecoveryPointDevice recoveryPointDevice, String attributeName ) 
    {
        this();
        this.recoveryPointDevice = recoveryPointDevice;
        this.attributeName = attributeName;
    }
    
    public RecoveryPointDeviceAttribute( RecoveryPointDevice recoveryPointDevice, String attributeName, String attributeValue )
    {
        this( recoveryPointDevice, attributeName );
        this.attributeValue = attributeValue;
    }
    
    // Builds a new key object on every call from the current device and name, so it follows later
    // setter calls.
    public RecoveryPointDeviceAttributePK getId() 
    {
        return new RecoveryPointDeviceAttributePK( this.recoveryPointDevice, this.attributeName );
    }

    public RecoveryPointDevice getRecoveryPointDevice() 
    {
        return recoveryPointDevice;
    }

    public void setRecoveryPointDevice( RecoveryPointDevice recoveryPointDevice ) 
    {
        this.recoveryPointDevice = recoveryPointDevice;
    }

    public String getAttributeName() 
    {
        return this.attributeName;
    }

    public void setAttributeName( String attributeName ) 
    {
        this.attributeName = attributeName;
    }

    public String getAttributeValue() 
    {
        return this.attributeValue;
    }

    public void setAttributeValue( String attributeValue ) 
    {
        this.attributeValue = attributeValue;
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
        if( getClass() != obj.getClass() ) 
        {
            return false;
        }
        final RecoveryPointDeviceAttribute other = (RecoveryPointDeviceAttribute)obj;
        // Delegates to RecoveryPointDevice.equals, so two attributes match when their devices
        // share recovery point ID and path and their names are equal; the value is ignored.
        return new EqualsBuilder()
            .append( this.recoveryPointDevice, other.recoveryPointDevice )
            .append( this.attributeName, other.attributeName )
            .isEquals();
    }

    @Override
    public int hashCode() 
    {
        return new HashCodeBuilder()
            .append( this.recoveryPointDevice )
            .append( this.attributeName )
            .toHashCode();
    }

    @Override
    public String getSQLiteID() 
    {
        // The device's toString already joins recovery point ID and path, and the attribute name
        // is added on top. A null device throws NullPointerException here.
        return MetadataSQLiteWorker.safeConcat( this.recoveryPointDevice.toString(), this.attributeName );
    }

    @Override
    public Long getRecoveryPointID() 
    {
        // Read through the device, so it shows whatever the device last stored and is -1 if the
        // device never received an ID.
        return this.recoveryPointDevice.getRecoveryPointID();
    }

    @Override
    public String getOptionalID() 
    {
        // The same device string that begins getSQLiteID, so every attribute of one device shares
        // it.
        return this.recoveryPointDevice.toString();
    }

    @Override
    public Boolean isValid() 
    {
        // Only the device reference is checked; a null name or value still counts as valid.
        if( this.recoveryPointDevice == null )
        {
            return false;
        }
        return true;
    }

    @Override
    public void populateJSON() 
    {
        // A missing device is skipped rather than throwing; otherwise the device refreshes its
        // recoveryPointID from its linked entity.
        if( this.recoveryPointDevice == null )
        {
            return;
        }
        this.recoveryPointDevice.populateJSON();
    }
}
