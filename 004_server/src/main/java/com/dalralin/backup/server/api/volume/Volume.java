/*
 * Plain data holder for one volume's settings: its ID, name, description, path, quota type and
 * limits, and the IDs of its disk safes, users and groups, each read and written through its own
 * getter and setter. VolumeService takes and returns it, and the class itself checks nothing.
 */
package com.dalralin.backup.server.api.volume;

import java.util.List;
import java.util.UUID;

public class Volume {
	
	public enum VolumeQuotaType {
		ON_DISK_SIZE, SIZE_OF_DELTAS_IN_DISK_SAFE
	}
	
	/**
	 * Leaves every field null, the three ID lists included, so readers must allow for null.
	 */
	public Volume() {
		
	}
	
	public Volume(UUID id) {
		this.id = id;
	}

	protected UUID id;
	protected String name;
	protected String description;
	protected String path;
	protected VolumeQuotaType quotaType;
	/**
	 * Both quotas are boxed, so null is allowed, and nothing here keeps the soft quota at or below
	 * the hard quota.
	 */
	protected Long softQuota;
	protected Long hardQuota;
	protected List<UUID> diskSafeIDs;
	protected List<UUID> userIDs;
	protected List<UUID> groupIDs;
	
	
	public UUID getId() {
		return id;
	}
	public void setId(UUID id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public VolumeQuotaType getQuotaType() {
		return quotaType;
	}
	public void setQuotaType(VolumeQuotaType quotaType) {
		this.quotaType = quotaType;
	}
	public Long getHardQuota() {
		return hardQuota;
	}
	public void setHardQuota(Long hardQuota) {
		this.hardQuota = hardQuota;
	}
	public Long getSoftQuota() {
		return softQuota;
	}
	public void setSoftQuota(Long softQuota) {
		this.softQuota = softQuota;
	}
	public List<UUID> getDiskSafeIDs() {
		return diskSafeIDs;
	}
	/**
	 * Setters keep the caller's list itself and getters hand back that same list, so later changes
	 * to it show up in this object.
	 */
	public void setDiskSafeIDs(List<UUID> diskSafeIDs) {
		this.diskSafeIDs = diskSafeIDs;
	}
	public List<UUID> getUserIDs() {
		return userIDs;
	}
	public void setUserIDs(List<UUID> userIDs) {
		this.userIDs = userIDs;
	}
	public List<UUID> getGroupIDs() {
		return groupIDs;
	}
	public void setGroupIDs(List<UUID> groupIDs) {
		this.groupIDs = groupIDs;
	}
	
	
}
