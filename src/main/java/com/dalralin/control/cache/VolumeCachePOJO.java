/*
 * Extends the Volume record with values kept in the cache: a status that starts as UNKNOWN, delta
 * size and count totals and on-disk size that stay null until set, two feature flags that start
 * true, a replication frequency limit and a recovery point limit. The recovery point limit getter
 * and setter are overridden so reads and writes go to this class's own field, which starts at -1,
 * rather than to Volume's. The replication limit setter never stores null, and whether a limit
 * exists is worked out from that limit on each call.
 */
package com.dalralin.control.cache;

import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.VolumeFacade;

public class VolumeCachePOJO extends Volume {
	private static final long serialVersionUID = 1L;
	private Status status = Status.UNKNOWN;
	private Long totalDeltaSize;
	private Long totalDeltaCount;
	private Long onDiskSize;
	
	protected Boolean isFileExcludesEnabled = true;
	
	protected Boolean isControlPanelsEnabled = true;
	
	protected Boolean hasReplicationFrequencyLimit = false;
	protected FrequencyLimit replicationFrequencyLimit = FrequencyLimit.NO_LIMIT;
	
	protected Integer recoveryPointLimit = -1;
	
	public VolumeCachePOJO() {}
	
	public VolumeCachePOJO(UUID id) {
		super(id);
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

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
	

	/**
	 * @return the isFileExcludesEnabled
	 */
	public boolean isFileExcludesEnabled() {
		return isFileExcludesEnabled;
	}

	public void setIsFileExcludesEnabled(Boolean status) {
		isFileExcludesEnabled = status;
	}
	
	
	/**
	 * @return the isControlPanelsEnabled
	 */
	public boolean isControlPanelsEnabled() {
		return isControlPanelsEnabled;
	}

	/**
	 * @param status the isControlPanelsEnabled to set
	 */
	public void setIsControlPanelsEnabled(Boolean status) {
		isControlPanelsEnabled = status;
	}

	/**
	 * Derived from the stored limit, not from the hasReplicationFrequencyLimit field: false only
	 * when the limit equals FrequencyLimit.NO_LIMIT, true for any other value.
	 */
	public boolean hasReplicationFrequencyLimit() {
		if(getReplicationFrequencyLimit().equals(FrequencyLimit.NO_LIMIT)) {
			return false;
		}
		return true;
	}

	public FrequencyLimit getReplicationFrequencyLimit() {
		return replicationFrequencyLimit;
	}

	public void setReplicationFrequencyLimit(FrequencyLimit frequencyLimit) {
		// A null argument stores VolumeFacade.DEFAULT_FREQUENCY_LIMIT, so this setter never leaves
		// the field null.
		if(frequencyLimit == null) {
			this.replicationFrequencyLimit = VolumeFacade.DEFAULT_FREQUENCY_LIMIT;
		}else {
			this.replicationFrequencyLimit = frequencyLimit;
		}
		
	}
	
	@Override
	public Integer getRecoveryPointLimit() {
		return recoveryPointLimit;
	}

	@Override
	public void setRecoveryPointLimit(Integer recoveryPointLimit) {
		this.recoveryPointLimit = recoveryPointLimit;
	}

	
}
