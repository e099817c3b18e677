/*
 * Serializable snapshot of one volume's cached figures (delta totals, on-disk size, quotas, quota
 * type and status), filled by VolumeFacade.getCacheStatsForVolume from a cache entry. The numeric
 * fields start at zero and status starts at UNKNOWN, so a new object reads as empty rather than
 * null. Only quotaType starts null.
 */
package com.dalralin.control.facade;

import com.dalralin.control.cache.Status;
import com.dalralin.control.dao.pojo.Volume;

import java.io.Serializable;

public class VolumeCacheStats implements Serializable {
	private static final long serialVersionUID = 1L;
	
	protected Long totalDeltaSize = 0L;
	
	protected Long totalDeltaCount = 0L;
	
	protected Long onDiskSize = 0L;
	
	/**
	 * Quotas are held as Double while the sizes are Long, so comparing a size with a quota needs a
	 * conversion.
	 */
	protected Double hardQuota = 0D;
	
	protected Double softQuota = 0D;
	
	protected Volume.VolumeQuotaType quotaType;
	
	protected Status status = Status.UNKNOWN;
	
	public Long getTotalDeltaSize() {
		return totalDeltaSize;
	}

	public void setTotalDeltaSize(Long totalDeltaSize) {
		this.totalDeltaSize = totalDeltaSize;
	}

	public Long getTotalDeltaCount() {
		return totalDeltaCount;
	}

	public void setTotalDeltaCount(Long totalDeltaCount) {
		this.totalDeltaCount = totalDeltaCount;
	}

	public Long getOnDiskSize() {
		return onDiskSize;
	}

	public void setOnDiskSize(Long onDiskSize) {
		this.onDiskSize = onDiskSize;
	}

	public Double getHardQuota() {
		return hardQuota;
	}

	public void setHardQuota(Double hardQuota) {
		this.hardQuota = hardQuota;
	}

	public Double getSoftQuota() {
		return softQuota;
	}

	public void setSoftQuota(Double softQuota) {
		this.softQuota = softQuota;
	}


	public Volume.VolumeQuotaType getQuotaType() {
		return quotaType;
	}

	public void setQuotaType(Volume.VolumeQuotaType quotaType) {
		this.quotaType = quotaType;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
