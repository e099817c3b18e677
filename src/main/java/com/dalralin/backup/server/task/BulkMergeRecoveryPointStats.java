/*
 * Aggregates one merge task's statistics across its devices, keyed by device unique ID. The
 * constructor records each recovery point's ID and its state before the merge. addDevice or
 * addDevices then registers one per-device stats object per file-system device. Totals, progress
 * and timing figures sum or count over those objects. The timing sums fetch the task execution
 * context once and pass it to every device. All loops follow the order in which devices were
 * added.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.blockstore.BulkDeleteRecoveryPointState;
import com.dalralin.backup.server.disksafe.metadata.IBulkMergeRecoveryPointStats;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class BulkMergeRecoveryPointStats implements Serializable, IBulkMergeRecoveryPointStats  {
	static final long serialVersionUID = 1L;

	
	protected UUID taskCTXId;
	/**
	 * IDs in the order the recovery points were given to the constructor.
	 */
	protected List<Long> recoveryPointIds;
	/**
	 * State of each recovery point at construction time, in the same order as the ID list; the
	 * setter can overwrite or add entries.
	 */
	protected Map<Long, RecoveryPoint.RecoveryPointState> recoveryPointStatesBeforeMerge;
	/**
	 * Insertion-ordered map from device unique ID to its stats, so loops and getRunningDevice see
	 * devices in the order they were added.
	 */
	protected Map<String, BulkMergeRecoveryPointDeviceStats> deviceStats = null;

	
	/**
	 * A recovery point given twice appears twice in the ID list but only once in the state map,
	 * which keeps the later state.
	 */
	public BulkMergeRecoveryPointStats(UUID taskCTXId, List<RecoveryPoint> recoveryPoints) {
		this.taskCTXId = taskCTXId;
		deviceStats = new LinkedHashMap<String, BulkMergeRecoveryPointDeviceStats>();
		recoveryPointIds = new ArrayList<Long>();
		recoveryPointStatesBeforeMerge = new LinkedHashMap<Long, RecoveryPoint.RecoveryPointState>();
		for(RecoveryPoint rp : recoveryPoints) {
			recoveryPointIds.add(rp.getId());
			recoveryPointStatesBeforeMerge.put(rp.getId(), rp.getState());
		}
	}

	public BulkMergeRecoveryPointDeviceStats getStatsForDevice(String uuid) {
		if (deviceStats == null)
			return null;
		return deviceStats.get(uuid);
	}

	@Override
	public BulkMergeRecoveryPointDeviceStats addDevice(Device device) {
		BulkMergeRecoveryPointDeviceStats mst = new BulkMergeRecoveryPointDeviceStats(taskCTXId, device);
		deviceStats.put(device.getUniqueID(), mst);
		return mst;
	}

	/**
	 * Only memberships of file-system content type get a device entry; other memberships of the
	 * recovery point are skipped.
	 */
	public void addDevices(DiskSafeMetaData metaData, RecoveryPoint rp) {
		Collection<RecoveryPointMembership> rpms = metaData.getRecoveryPointMemberships(rp.getId());
		for (RecoveryPointMembership rpm : rpms) {
			if (rpm.isFileSystemContentType()) {
				Device device = metaData.getDevice(rpm.getUniqueID());
				addDevice(device);
			}
		}
	}
	
	/**
	 * Returns the live map, so callers' changes affect this object; getDeviceStatsCollection
	 * instead returns a copied list holding the same stats objects.
	 */
	public Map<String, BulkMergeRecoveryPointDeviceStats> getDeviceStats() {
		return deviceStats;
	}

	public Collection<BulkMergeRecoveryPointDeviceStats> getDeviceStatsCollection() {
		return new ArrayList<BulkMergeRecoveryPointDeviceStats>(deviceStats.values());
	}

	/**
	 * First device in insertion order whose state counts as running, or null when none is.
	 */
	public BulkMergeRecoveryPointDeviceStats getRunningDevice() {
		Collection<BulkMergeRecoveryPointDeviceStats> devices = deviceStats.values();
		for (BulkMergeRecoveryPointDeviceStats device : devices) {
			if (BulkDeleteRecoveryPointState.isRunning(device.getState())) {
				return device;
			}
		}
		return null;
	}

	public Integer getDeviceCount() {
		return deviceStats.values().size();
	}

	public Integer getFinishedDeviceCount() {
		int count = 0;
		Collection<BulkMergeRecoveryPointDeviceStats> devices = deviceStats.values();
		for (BulkMergeRecoveryPointDeviceStats device : devices) {
			if (device.getState() == BulkDeleteRecoveryPointState.FINISHED) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Uses the same rounding as each device: values between 0 and 1 percent report 1, and others
	 * are truncated.
	 */
	public int getProgress() {
		if (getProgressPercent() < 1.0 && getProgressPercent() > 0) {
			return 1;
		}
		return (int) getProgressPercent();
	}

	public double getProgressPercent() {
		return BulkMergeRecoveryPointDeviceStats.PROGRESS_100_PERCENT * getProgressPercentValue();
	}

	/**
	 * Counts whole devices only, ignoring partial progress inside a device: 3 of 4 finished gives
	 * 0.75, or 75 percent. An empty map gives 0 rather than dividing by zero.
	 */
	public double getProgressPercentValue() {
		if (getDeviceCount() == 0)
			return 0;
		final double double_finishedDeviceCount = (double) getFinishedDeviceCount();
		final double double_deviceCount = (double) getDeviceCount();
		double result = double_finishedDeviceCount / double_deviceCount;
		if (result > 1.0) {
			return 1.0;
		}
		return result;
	}

	public Boolean getHasRunningDevice() {
		return hasRunningDevice();
	}

	public Boolean hasRunningDevice() {
		Collection<BulkMergeRecoveryPointDeviceStats> devices = deviceStats.values();
		for (BulkMergeRecoveryPointDeviceStats device : devices) {
			if (BulkDeleteRecoveryPointState.isRunning(device.getState())) {
				return true;
			}
		}
		return false;
	}

	public long getBlocksDeleted() {
		long total = 0;
		Collection<BulkMergeRecoveryPointDeviceStats> devices = deviceStats.values();
		for (BulkMergeRecoveryPointDeviceStats device : devices) {
			total += device.getDeletedBlocks();
		}
		return total;
	}

	public long getBlockBytesDeleted() {
		long total = 0;
		Collection<BulkMergeRecoveryPointDeviceStats> devices = deviceStats.values();
		for (BulkMergeRecoveryPointDeviceStats device : devices) {
			total += device.getDeletedBlockBytes();
		}
		return total;
	}

	/**
	 * Devices with an unknown block size add 0 to this total.
	 */
	public long getUncompressedBytesDeleted() {
		long total = 0;
		Collection<BulkMergeRecoveryPointDeviceStats> devices = deviceStats.values();
		for (BulkMergeRecoveryPointDeviceStats device : devices) {
			total += device.getUncompressedBytesDeleted();
		}
		return total;
	}
		
	/**
	 * Each device's value is already clamped at 0, so a device that lost free pages does not
	 * cancel another's gain.
	 */
	public long getPagesFreed() {
		long freed = 0;
		Collection<BulkMergeRecoveryPointDeviceStats> devices = deviceStats.values();
		for (BulkMergeRecoveryPointDeviceStats device : devices) {
			freed += device.getPagesFreed();
		}
		return freed;
	}
	
	public long getPageBytesFreed() {
		long freed = 0;
		Collection<BulkMergeRecoveryPointDeviceStats> devices = deviceStats.values();
		for (BulkMergeRecoveryPointDeviceStats device : devices) {
			freed += device.getPageBytesFreed();
		}
		return freed;
	}
	
	/**
	 * Divides total blocks by summed delete times instead of averaging per-device rates; e.g. 4000
	 * and 2000 blocks over 1000 and 2000 ms give 6000 × 1000 / 3000 = 2000. A zero total time is
	 * raised to 1 ms.
	 */
	public long getAverageDeletedBlocksPerSecond() {
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, getTaskExecutionContextID());

		long blocks = 0;
		long milis = 0;
		Collection<BulkMergeRecoveryPointDeviceStats> devices = deviceStats.values();
		for (BulkMergeRecoveryPointDeviceStats device : devices) {
			blocks += device.getDeletedBlocks();
			milis += device.getTimeElapsedDeleteMilis(ctx);
		}
		if (milis == 0) {
			milis = 1;
		}
		return (1000 * blocks) / milis;

	}
	
	/**
	 * Adds up per-device merge spans, so devices that ran at overlapping times each contribute
	 * their full span.
	 */
	public long getCurrentTotalTimeElapsedMilis() {
		long milis = 0;
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, getTaskExecutionContextID());
		Collection<BulkMergeRecoveryPointDeviceStats> devices = deviceStats.values();
		for (BulkMergeRecoveryPointDeviceStats device : devices) {
			milis += device.getTimeElapsedMilis(ctx);
		}
		return milis;
	}

	public long getCurrentTotalTimeElapsedCalculateMilis() {
		long milis = 0;
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, getTaskExecutionContextID());
		Collection<BulkMergeRecoveryPointDeviceStats> devices = deviceStats.values();
		for (BulkMergeRecoveryPointDeviceStats device : devices) {
			milis += device.getTimeElapsedCalculateMilis(ctx);
		}
		return milis;
	}

	public long getCurrentTotalTimeElapsedDeleteMilis() {
		long milis = 0;
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, getTaskExecutionContextID());
		Collection<BulkMergeRecoveryPointDeviceStats> devices = deviceStats.values();
		for (BulkMergeRecoveryPointDeviceStats device : devices) {
			milis += device.getTimeElapsedDeleteMilis(ctx);
		}
		return milis;
	}
	
	public UUID getTaskExecutionContextID() {
		return taskCTXId;
	}

	/**
	 * Returns null for an ID that was neither recorded at construction nor set later.
	 */
	public RecoveryPoint.RecoveryPointState getRecoveryPointStateBeforeMerge(long recoveryPointID) {
		return recoveryPointStatesBeforeMerge.get(recoveryPointID);
	}
	
	@Override
	public void setRecoveryPointStateBeforeMerge(long recoveryPointID, RecoveryPoint.RecoveryPointState state ) {
		recoveryPointStatesBeforeMerge.put(recoveryPointID, state);
	}
	
	public List<Long> getRecoveryPointIds() {
		return recoveryPointIds;
	}

	/**
	 * Compares all four fields; the device maps compare through per-device equality, which looks
	 * only at context and device IDs.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this)
			return true;
		if (obj.getClass() != getClass()) {
			return false;
		}
		BulkMergeRecoveryPointStats rhs = (BulkMergeRecoveryPointStats) obj;
		return new EqualsBuilder()
		.append(this.taskCTXId, rhs.taskCTXId)
		.append(this.recoveryPointIds, rhs.recoveryPointIds)
		.append(this.recoveryPointStatesBeforeMerge, rhs.recoveryPointStatesBeforeMerge)
		.append(deviceStats, rhs.deviceStats)		
		.isEquals();
	}

	/**
	 * Hashes the same four fields as equals, so it keeps changing while states are set or devices
	 * are added.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
		.append(taskCTXId)
		.append(recoveryPointIds)
		.append(recoveryPointStatesBeforeMerge)		
		.append(deviceStats)
		.toHashCode();
	}
}
