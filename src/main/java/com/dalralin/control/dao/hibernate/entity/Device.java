/*
 * JPA entity for a row in DEVICES, keyed by an embedded DevicePK that is built from a disk safe
 * and a unique id string. It records the device's last known size, path and mount points and three
 * enum attributes, all as plain get/set pairs. Identity rests on the key alone: equals and
 * hashCode compare only id, and toString prints a localized label followed by the key, so toString
 * and getUniqueId need id to be set first.
 */
package com.dalralin.control.dao.hibernate.entity;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.control.dao.pojo.Device.ContentType;
import com.dalralin.control.dao.pojo.Device.DeviceState;
import com.dalralin.control.dao.pojo.Device.DeviceType;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Mounted/Unmounted Devices
 */
@Entity
@Table(name = "DEVICES")
public class Device implements OMEntity<DevicePK> {
	static final long serialVersionUID = 1L;

	@EmbeddedId
	private DevicePK id;

	@Column(name = "DEVICESIZE")
	protected Long lastDeviceSize;

	@Column(name = "DEVICEPATH")
	protected String lastDevicePath;

	/**
	 * The three enum columns are stored by ordinal, so inserting or reordering constants in
	 * DeviceState, DeviceType or ContentType changes what existing rows decode to.
	 */
	@Column(name = "DEVICESTATE")
	@Enumerated(EnumType.ORDINAL)
	protected DeviceState deviceState;

	@Column(name = "DEVICETYPE")
	@Enumerated(EnumType.ORDINAL)
	protected DeviceType deviceType;

	@Column(name = "CONTENTTYPE")
	@Enumerated(EnumType.ORDINAL)
	protected ContentType contentType;

	@Column(name = "MOUNTPOINTS")
	protected String mountPoints;

	/**
	 * No-argument constructor for the persistence provider; it leaves id null, so getUniqueId and
	 * toString have no key to read until setId or loading fills it.
	 */
	protected Device() {

	}

	public Device(DevicePK id) {
		this.id = id;
	}

	public Device(DiskSafe disksafe, String uniqueId) {
		this.id = new DevicePK(disksafe, uniqueId);
	}

	@Override
	public DevicePK getId() {
		return id;
	}

	@Override
	public void setId(DevicePK id) {
		this.id = id;
	}

	public String getUniqueId() {
		return id.getUniqueId();
	}

	public Long getLastDeviceSize() {
		return lastDeviceSize;
	}

	public void setLastDeviceSize(Long lastDeviceSize) {
		this.lastDeviceSize = lastDeviceSize;
	}

	public String getLastDevicePath() {
		return lastDevicePath;
	}

	public void setLastDevicePath(String lastDevicePath) {
		this.lastDevicePath = lastDevicePath;
	}

	public DeviceState getDeviceState() {
		return deviceState;
	}

	public void setDeviceState(DeviceState deviceState) {
		this.deviceState = deviceState;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}
	
	public String getMountPoints() {
		return this.mountPoints;
	}
	
	public void setMountPoints(String mountPoints) {
		this.mountPoints = mountPoints;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(I18NUtil.getLocalizedMessage("Labels.UI.device"));
		sb.append(" ");
		sb.append(id.toString());
		return sb.toString();
	}

	@Override
	public int hashCode() {
		// Built from id only, to match equals; changing the key with setId while the object sits
		// in a hash-based collection leaves it filed under the old hash.
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Exact runtime class comparison: an instance of a subclass never equals a plain Device,
		// even when both have the same key.
		if (this.getClass() != obj.getClass())
			return false;
		Device rhs = (Device) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
