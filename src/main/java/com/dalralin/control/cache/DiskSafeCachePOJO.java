/*
 * Carries cached statistics for one disk safe: counts and byte totals, the owning agent id, a
 * loaded flag, any load exception, and a DiskSafeData holder. Identity is the disk safe id alone.
 * That lets DiskSafeCache's per-agent sets treat two objects for the same disk safe as one.
 */
package com.dalralin.control.cache;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.facade.DiskSafeData;
import com.dalralin.util.LocalizedException;

public class DiskSafeCachePOJO {

	/**
	 * Key for equals and hashCode. Changing it while the object sits in a hash set or map breaks
	 * lookup.
	 */
	protected UUID		id;
  	/**
  	 * Null when the disk safe has no agent; such entries stay out of DiskSafeCache's agent index.
  	 */
  	protected UUID      agentId;
  	/**
  	 * Statistics use wrapper types and stay null until set, so an unset value is told apart from
  	 * zero.
  	 */
  	protected Integer   deviceCount;
  	protected Long      recoveryPointCount;
  	protected Long      bytesOnDisk;
  	protected Long      blocksInDiskSafe;
  	protected Long      blockBytesInDiskSafe;
  	protected Long      totalFreePages;
  	protected Long      totalFreePagesBytes;
  	protected Long      totalPageCount;
  	protected Long      totalPageBytes;
  	/**
  	 * Starts false; together with loadException it records the outcome of filling this entry.
  	 */
  	protected boolean   loaded 				= false;
  	protected LocalizedException loadException		= null;
  	/**
  	 * Created eagerly, so getDiskSafeData has an object to return from the start.
  	 */
  	protected DiskSafeData diskSafeData 	= new DiskSafeData();

  	public DiskSafeData getDiskSafeData()
  	{
  		return this.diskSafeData;
  	}
  	/**
  	 * Only chained from the public constructors.
  	 */
  	private DiskSafeCachePOJO() {
	}
  	
  	/**
  	 * Takes only the id and the agent's id from the record; the statistics stay null until set.
  	 */
  	public DiskSafeCachePOJO(DiskSafe diskSafe) {
  		this();
  		this.id		= diskSafe.getId();
  		this.agentId = (diskSafe.getAgent() != null? diskSafe.getAgent().getId():null);
  	}
  	
  	public DiskSafeCachePOJO(UUID diskSafeId) {
  		this();
  		this.id		= diskSafeId;
  	}
  	
	public UUID getId()
	{
		return id;
	}
	public void setId(UUID id)
	{
		this.id = id;
	}
	public UUID getAgentId() {
		return agentId;
	}
	public void setAgentId(UUID agentId) {
		this.agentId = agentId;
	}
	public Integer getDeviceCount()
	{
		return deviceCount;
	}
	public void setDeviceCount(Integer deviceCount)
	{
		this.deviceCount = deviceCount;
	}
	public Long getRecoveryPointCount()
	{
		return recoveryPointCount;
	}
	public void setRecoveryPointCount(Long recoveryPointCount)
	{
		this.recoveryPointCount = recoveryPointCount;
	}
	public Long getBytesOnDisk()
	{
		return bytesOnDisk;
	}
	public void setBytesOnDisk(Long bytesOnDisk)
	{
		this.bytesOnDisk = bytesOnDisk;
	}
	public Long getBlocksInDiskSafe()
	{
		return blocksInDiskSafe;
	}
	public void setBlocksInDiskSafe(Long blocksInDiskSafe)
	{
		this.blocksInDiskSafe = blocksInDiskSafe;
	}
	public Long getBlockBytesInDiskSafe()
	{
		return blockBytesInDiskSafe;
	}
	public void setBlockBytesInDiskSafe(Long blockBytesInDiskSafe)
	{
		this.blockBytesInDiskSafe = blockBytesInDiskSafe;
	}
	public Long getTotalFreePages()
	{
		return totalFreePages;
	}
	public void setTotalFreePages(Long totalFreePages)
	{
		this.totalFreePages = totalFreePages;
	}
	public Long getTotalFreePagesBytes()
	{
		return totalFreePagesBytes;
	}
	public void setTotalFreePagesBytes(Long totalFreePagesBytes)
	{
		this.totalFreePagesBytes = totalFreePagesBytes;
	}
	public Long getTotalPageCount()
	{
		return totalPageCount;
	}
	public void setTotalPageCount(Long totalPageCount)
	{
		this.totalPageCount = totalPageCount;
	}
	public Long getTotalPageBytes()
	{
		return totalPageBytes;
	}
	public void setTotalPageBytes(Long totalPageBytes)
	{
		this.totalPageBytes = totalPageBytes;
	}
	public boolean isLoaded() {
		return loaded;
	}
	/**
	 * Bean-style alias of isLoaded.
	 */
	public boolean getLoaded() {
		return isLoaded();
	}
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	public LocalizedException getLoadException() {
		return loadException;
	}
	public void setLoadException(LocalizedException loadException) {
		this.loadException = loadException;
	}
	/**
	 * True once a load failure has been stored.
	 */
	public boolean hasLoadException() {
		return (loadException != null);
	}

	/**
	 * Hashes the id alone, matching equals. A null id gives 31*1+0 = 31; otherwise the result is
	 * 31 + id.hashCode().
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	/**
	 * Equal only when the exact classes match and the ids are equal, with two null ids counting as
	 * equal. A subclass instance never equals a base one.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DiskSafeCachePOJO other = (DiskSafeCachePOJO) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
  	
}
