/*
 * Composite key that names one attribute of a recovery point device by pairing the owning device
 * with the attribute name. Equality and hashing both use exactly these two fields, so keys built
 * from the same device and name match.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Embeddable
public class RecoveryPointDeviceAttributePK implements Serializable {
	static final long serialVersionUID = 1L;

	@ManyToOne
	protected RecoveryPointDevice recoveryPointDevice;
	
	@Column
	protected String attributeName;
	
	/**
	 * JPA instantiates embeddables through this no-argument constructor before filling the fields.
	 */
	protected RecoveryPointDeviceAttributePK(){}
	
	public RecoveryPointDeviceAttributePK(RecoveryPointDevice recoveryPointDevice, String attributeName){
		this();
		this.recoveryPointDevice = recoveryPointDevice;
		this.attributeName = attributeName;
	}

	public RecoveryPointDevice getRecoveryPointDevice(){
		return this.recoveryPointDevice;
	}
	
	public void setRecoveryPointDevice(RecoveryPointDevice rpDev){
		this.recoveryPointDevice = rpDev;
	}
	
	public String getAttributeName(){
		return this.attributeName;
	}
	
	public void setAttributeName(String attrName){
		this.attributeName = attrName;
	}
	
	@Override
	public boolean equals(Object obj){
		if(obj == null) return false;
		if(this == obj) return true;
		// The exact class check means an instance of a subclass never equals an instance of this
		// class, even with equal fields.
		if(this.getClass() != obj.getClass()) return false;
		
		RecoveryPointDeviceAttributePK that = (RecoveryPointDeviceAttributePK)obj;
		
		EqualsBuilder builder = new EqualsBuilder();
		// Device comparison goes to RecoveryPointDevice.equals, and EqualsBuilder treats two null
		// fields as equal.
		builder.append(this.recoveryPointDevice, that.recoveryPointDevice);
		builder.append(this.attributeName, that.attributeName);
		
		return builder.isEquals();
	}
	
	@Override
	public int hashCode(){
		// Hashing the same two fields that equals compares keeps equal keys in the same hash
		// bucket.
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.recoveryPointDevice);
		builder.append(this.attributeName);
		
		return builder.toHashCode();
	}
}
