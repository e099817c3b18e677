/*
 * Mutable data holder describing one storage disk as returned by the storage disk web service: its
 * path, device, device type, sizes in bytes, validity flags, and the cache's load state and last
 * check time. Its constructor is package-private, so instances are created inside this package, by
 * StorageUtil when it translates a disk cache entry, and are then filled through the setters.
 */
package com.dalralin.backup.server.api.storagedisk;

import java.util.Date;

public class StorageDiskInformation
{
	private String path;
	private String device;
	private int deviceType;
	private boolean isValid = false;
	private boolean isValidType;
	/**
	 * Starts at -1 rather than 0 until set, as does freeBytes; usageBytes has no such default and
	 * starts at 0.
	 */
	private long capacityBytes = -1;
	private long usageBytes;
	private long freeBytes = -1;
	private boolean hasLoadException;
	private boolean getLoaded;
	/**
	 * Stores whatever Date reference is passed in; the setter makes no copy.
	 */
	private Date lastCheck;
	
	/**
	 * Package-private, so code outside this package cannot construct one directly.
	 */
	StorageDiskInformation()
	{
		// Intentionally blank
	}
	
	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public long getFreeBytes()
	{
		return freeBytes;
	}

	public void setFreeBytes(long freeBytes)
	{
		this.freeBytes = freeBytes;
	}

	public String getDevice()
	{
		return device;
	}
	
	public void setDevice(String device)
	{
		this.device = device;
	}
	
	public int getDeviceType()
	{
		return deviceType;
	}
	
	public void setDeviceType(int deviceType)
	{
		this.deviceType = deviceType;
	}

	public long getCapacityBytes()
	{
		return capacityBytes;
	}

	public void setCapacityBytes(long capacityBytes)
	{
		this.capacityBytes = capacityBytes;
	}

	public long getUsageBytes()
	{
		return usageBytes;
	}

	public void setUsageBytes(long usageBytes)
	{
		this.usageBytes = usageBytes;
	}

	public void setIsValid(boolean isValid)
	{
		this.isValid = isValid;
	}

	public boolean getIsValid()
	{
		return isValid;
	}

	public void setIsValidType(boolean isValidType)
	{
		this.isValidType = isValidType;
	}

	public boolean getIsValidType()
	{
		return isValidType;
	}

	public void setHasLoadException(boolean hasLoadException)
	{
		this.hasLoadException = hasLoadException;
	}

	public boolean getHasLoadException()
	{
		return hasLoadException;
	}

	public void setGetLoaded(boolean getLoaded)
	{
		this.getLoaded = getLoaded;
	}

	public boolean getGetLoaded()
	{
		return getLoaded;
	}

	public void setLastCheck(Date lastCheck)
	{
		this.lastCheck = lastCheck;
	}

	public Date getLastCheck()
	{
		return lastCheck;
	}
	
}
