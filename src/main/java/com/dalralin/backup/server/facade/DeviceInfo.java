/*
 * Captures a device's identity, type and state, plus its last known size, path, disk and
 * file-system details, paired with the disk safe pointer it was read under, as a serializable
 * read-only value. The constructor reads each field from the Device once, and the getters return
 * them unchanged. Identity rests only on the pointer ID and the device's unique ID, so snapshots
 * of one device taken at different times compare equal.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID diskSafePointerID = null;
	private String uniqueID;
	private Device.ContentType contentType;
	private Device.DeviceType deviceType;
	private Device.DeviceState state;
	private Long lastDeviceSize;
	private String lastDevicePath;

	/**
	 * These hold the same object references that the device's getters return; the constructor
	 * assigns them directly and builds no new objects.
	 */
	private DiskInfo lastDiskInfo = null;
	private FileSystemProperties lastFileSystemProperties = null;
	
	public DeviceInfo(UUID diskSafePointerID,Device device){
		this.diskSafePointerID = diskSafePointerID;
		this.uniqueID = device.getUniqueID();
		this.contentType = device.getContentType();
		this.deviceType = device.getDeviceType();
		this.state = device.getState();
		this.lastDeviceSize = device.getLastDeviceSize();
		this.lastDevicePath = device.getLastDevicePath();
		this.lastDiskInfo = device.getLastDiskInfo();
		this.lastFileSystemProperties = device.getLastFileSystemProperties();
	}

	public UUID getDiskSafePointerID() {
		return diskSafePointerID;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public Device.ContentType getContentType() {
		return contentType;
	}

	public Device.DeviceType getDeviceType() {
		return deviceType;
	}

	public Device.DeviceState getState() {
		return state;
	}

	public Long getLastDeviceSize() {
		return lastDeviceSize;
	}

	public String getLastDevicePath() {
		return lastDevicePath;
	}

	public DiskInfo getLastDiskInfo() {
		return lastDiskInfo;
	}

	public FileSystemProperties getLastFileSystemProperties() {
		return lastFileSystemProperties;
	}

	@Override
	public int hashCode() {
		// Mixes only the two fields that equals checks, which keeps the equals/hashCode contract.
		// With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((diskSafePointerID == null) ? 0 : diskSafePointerID
						.hashCode());
		result = prime * result
				+ ((uniqueID == null) ? 0 : uniqueID.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// State, size, path, content type and device type are ignored, so a device whose state or
		// size has changed still matches its earlier snapshot.
		DeviceInfo other = (DeviceInfo) obj;
		if (diskSafePointerID == null) {
			if (other.diskSafePointerID != null)
				return false;
		} else if (!diskSafePointerID.equals(other.diskSafePointerID))
			return false;
		if (uniqueID == null) {
			if (other.uniqueID != null)
				return false;
		} else if (!uniqueID.equals(other.uniqueID))
			return false;
		return true;
	}
	
	

}
