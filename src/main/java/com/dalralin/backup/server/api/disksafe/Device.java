package com.dalralin.backup.server.api.disksafe;

import java.io.Serializable;

/**
 * A device (volume or partition) of an agent, as the API shows it: where it is mounted, its
 * content type and path, and its size (capacity in bytes, blocks of blockSize bytes). enabled
 * tells whether the disk safe backs it up.
 */
public class Device implements Serializable {

	private static final long serialVersionUID = 1L;

	private String contentID;

	private String mountPoint;

	private Boolean mounted;

	private String deviceContentType;

	private String devicePath;

	private Long capacity;

	private Integer blockSize;

	private Long totalBlocks;

	private Long allocatedBlocks;

	private Boolean enabled;

	public Device() {
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getMountPoint() {
		return mountPoint;
	}

	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	public Boolean getMounted() {
		return mounted;
	}

	public void setMounted(Boolean mounted) {
		this.mounted = mounted;
	}

	public String getDeviceContentType() {
		return deviceContentType;
	}

	public void setDeviceContentType(String deviceContentType) {
		this.deviceContentType = deviceContentType;
	}

	public String getDevicePath() {
		return devicePath;
	}

	public void setDevicePath(String devicePath) {
		this.devicePath = devicePath;
	}

	public Long getCapacity() {
		return capacity;
	}

	public void setCapacity(Long capacity) {
		this.capacity = capacity;
	}

	public Integer getBlockSize() {
		return blockSize;
	}

	public void setBlockSize(Integer blockSize) {
		this.blockSize = blockSize;
	}

	public Long getTotalBlocks() {
		return totalBlocks;
	}

	public void setTotalBlocks(Long totalBlocks) {
		this.totalBlocks = totalBlocks;
	}

	public Long getAllocatedBlocks() {
		return allocatedBlocks;
	}

	public void setAllocatedBlocks(Long allocatedBlocks) {
		this.allocatedBlocks = allocatedBlocks;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
}
