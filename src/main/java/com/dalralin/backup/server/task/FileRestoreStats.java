/*
 * Tracks a file restore for display: the estimate and the transfer each get a start and a finish
 * time. The estimate fills in the expected bytes and objects. The transfer adds restored objects,
 * file bytes and compression totals. The counter and phase methods are synchronized on the
 * instance, so restore threads updating counters and readers such as getProgress see consistent
 * values. getProgress compares the transfer counters with a finished estimate, and the elapsed
 * times combine the phase timestamps with the task context's state.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Date;

/**
 * Statistics of a file restore, kept in the task context as "fileRestoreStats". A restore has two
 * phases: an optional estimate, which counts the objects and bytes to restore, and the transfer to
 * the agent. The bytes sent over the network are sampled by the base class; this class counts the
 * objects restored or failed, the file bytes sent, and the compression of what was sent.
 */
public class FileRestoreStats extends BaseBytesProcessedStats implements EstimatedFileSizeStats {

	static final long serialVersionUID = 1L;

	protected Date recoveryPointCreatedOnTimeStamp;

	/**
	 * Null until an estimate runs; they grow while it runs.
	 */
	protected Long estimatedObjectCount = null;
	protected Long estimatedRestoreSize = null;

	/**
	 * Each is set by its started or finished method; a null finish means the phase is still
	 * running or never ended, which elapsed() resolves.
	 */
	protected Date startedEstimateTimestamp;
	protected Date finishedEstimateTimestamp;
	protected Date startedTransferTimestamp;
	protected Date finishedTransferTimestamp;

	/**
	 * Both are raised only by objectProcessed, and getProgress adds them together to count the
	 * objects done.
	 */
	protected long totalSuccessfulObjectCount = 0;
	protected long totalFailedObjectCount = 0;
	/**
	 * The sizes of the objects processed, restored or not.
	 */
	protected long totalBytesProcessed = 0;
	/**
	 * The file data sent to the agent, before compression.
	 */
	protected long totalRestoredBytes = 0;

	protected boolean usingCompression = false;
	/**
	 * Running totals fed by addCompressionBytes, one pair per chunk sent.
	 */
	protected long totalUnCompressedBytes = 0;
	protected long totalCompressedBytes = 0;

	public FileRestoreStats(UUID contextID) {
		super(contextID);
	}

	public Date getRecoveryPointCreatedOnTimeStamp() {
		// Returns a copy, so a caller changing the returned Date cannot alter the stored time; the
		// setter copies its argument for the same reason.
		return recoveryPointCreatedOnTimeStamp == null ? null : new Date(recoveryPointCreatedOnTimeStamp.getTime());
	}

	public void setRecoveryPointCreatedOnTimeStamp(Date createdOnTimeStamp) {
		this.recoveryPointCreatedOnTimeStamp = createdOnTimeStamp == null ? null : new Date(createdOnTimeStamp.getTime());
	}

	public synchronized void startedEstimate() {
		this.startedEstimateTimestamp = new Date();
	}

	public synchronized void finishedEstimate() {
		this.finishedEstimateTimestamp = new Date();
	}

	public synchronized void startedTransfer() {
		this.startedTransferTimestamp = new Date();
	}

	public synchronized void finishedTransfer() {
		this.finishedTransferTimestamp = new Date();
	}

	/**
	 * The transfer has ended.
	 */
	public synchronized boolean isFinished() {
		return finishedTransferTimestamp != null;
	}

	/**
	 * The running figures of an estimate in progress.
	 */
	@Override
	public synchronized void setEstimate(Long estimatedRestoreSize, Long objectCount) {
		this.estimatedRestoreSize = estimatedRestoreSize;
		this.estimatedObjectCount = objectCount;
	}

	public synchronized Long getEstimatedObjectCount() {
		return estimatedObjectCount;
	}

	public synchronized void setEstimatedObjectCount(Long estimatedObjectCount) {
		this.estimatedObjectCount = estimatedObjectCount;
	}

	public synchronized Long getEstimatedRestoreSize() {
		return estimatedRestoreSize;
	}

	public synchronized void setEstimatedRestoreSize(Long estimatedRestoreSize) {
		this.estimatedRestoreSize = estimatedRestoreSize;
	}

	/**
	 * Progress can be measured against the estimate once the estimate has finished.
	 */
	public synchronized boolean canEstimateBytesProgress() {
		// A finished estimate alone is not enough: estimatedRestoreSize stays null unless a setter
		// gave it a value.
		return finishedEstimateTimestamp != null && estimatedRestoreSize != null;
	}

	public synchronized boolean canEstimateObjectProgress() {
		return finishedEstimateTimestamp != null && estimatedObjectCount != null;
	}

	/**
	 * One object (file, directory, link ...) handed to the agent, or that failed.
	 */
	public synchronized void objectProcessed(Boolean successful, long size) {
		// A null successful counts as a failure, just as false does.
		if (successful != null && successful.booleanValue()) {
			totalSuccessfulObjectCount++;
		} else {
			totalFailedObjectCount++;
		}
		// The size counts whether the object succeeded or failed.
		totalBytesProcessed += size;
	}

	public synchronized void processedBytesOnCurrentFile(int bytes) {
		// Chunks arrive as int and are summed into a long, so the total can pass the int range on
		// large restores.
		totalRestoredBytes += bytes;
	}

	public synchronized void setUsingCompression(boolean usingCompression) {
		this.usingCompression = usingCompression;
	}

	/**
	 * A chunk of file data of unCompressedBytes sent as compressedBytes.
	 */
	public synchronized void addCompressionBytes(int unCompressedBytes, int compressedBytes) {
		totalUnCompressedBytes += unCompressedBytes;
		totalCompressedBytes += compressedBytes;
	}

	/**
	 * The long is autoboxed, so these getters never return null despite the Long type.
	 */
	public synchronized Long getTotalCompressedBytes() {
		return totalCompressedBytes;
	}

	public synchronized Long getTotalSuccessfulObjectCount() {
		return totalSuccessfulObjectCount;
	}

	public synchronized Long getTotalFailedObjectCount() {
		return totalFailedObjectCount;
	}

	public synchronized long getTotalBytesProcessed() {
		return totalBytesProcessed;
	}

	public synchronized Long getTotalRestoredBytes() {
		return totalRestoredBytes;
	}

	/**
	 * Percent done: 100 once the transfer has finished, else the bytes restored against the
	 * estimate, or the objects when only they were estimated; 0 without an estimate.
	 */
	public synchronized Integer getProgress() {
		if (isFinished()) {
			return 100;
		}
		long done;
		long total;
		// The > 0 test keeps total from being zero. An estimate of 0 bytes falls through to the
		// object branch, and if that is also 0 or missing the result is 0.
		if (canEstimateBytesProgress() && estimatedRestoreSize > 0) {
			done = totalRestoredBytes;
			total = estimatedRestoreSize;
		} else if (canEstimateObjectProgress() && estimatedObjectCount > 0) {
			// Failed objects count as done, so a restore with failures still moves towards the
			// end.
			done = totalSuccessfulObjectCount + totalFailedObjectCount;
			total = estimatedObjectCount;
		} else {
			return 0;
		}
		// Example: 750 of 1000 bytes gives 75; 1200 of 1000 gives 120, capped to 99, so only
		// finishedTransfer ever reports 100.
		return (int) Math.min(99, (done * 100) / total);
	}

	/**
	 * Returns milliseconds. A finished phase gives its exact span; an unfinished one ends at the
	 * task's completion time or at now, as the cases below choose.
	 */
	private static long elapsed(Date started, Date finished, TaskExecutionContext ctx) {
		if (started == null) {
			return 0;
		}
		if (finished != null) {
			return finished.getTime() - started.getTime();
		}
		// The task stopped before the phase finished, so the span ends at the completion time and
		// stops growing.
		if (ctx != null && !ctx.isRunning() && ctx.getCompletionTime() != null) {
			return ctx.getCompletionTime().getTime() - started.getTime();
		}
		// Still running, or no context was given: count up to now.
		return new Date().getTime() - started.getTime();
	}

	/**
	 * Not started gives 0; a phase that has not finished runs to now while the task runs, and to
	 * the task's completion time after it.
	 */
	public synchronized long getTimeElapsedForEstimateMillis(TaskExecutionContext ctx) {
		return elapsed(startedEstimateTimestamp, finishedEstimateTimestamp, ctx);
	}

	public synchronized long getTimeElapsedForTransferMillis(TaskExecutionContext ctx) {
		return elapsed(startedTransferTimestamp, finishedTransferTimestamp, ctx);
	}

	/**
	 * As getTimeElapsedForEstimateMillis(ctx), looking the context up by its ID.
	 */
	public long getTimeElapsedForEstimateMillis() {
		return getTimeElapsedForEstimateMillis(findContext());
	}

	/**
	 * The estimate and the transfer together.
	 */
	public long getTotalTimeElapsedForRestore() {
		TaskExecutionContext ctx = findContext();
		return getTimeElapsedForEstimateMillis(ctx) + getTimeElapsedForTransferMillis(ctx);
	}

	private TaskExecutionContext findContext() {
		// With no phase started, elapsed() returns 0 for both phases anyway, so the lookup is
		// skipped and the context is null.
		if (startedEstimateTimestamp == null && startedTransferTimestamp == null) {
			return null;
		}
		// The context is looked up by the contextID given to the base class.
		return EntityManagerFacade.findPOJO(TaskExecutionContext.class, contextID);
	}
}
