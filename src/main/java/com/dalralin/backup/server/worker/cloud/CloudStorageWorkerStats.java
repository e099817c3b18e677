/*
 * Serializable holder for progress counters: the tally walk adds to the totals, the zip walk adds
 * to the processed counts, and the percent getters compare the two.
 */
package com.dalralin.backup.server.worker.cloud;

import java.io.Serializable;

public class CloudStorageWorkerStats implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Set true while a worker run is in progress and reset to false when it ends.
	 */
	protected Boolean running = false;
	
	protected Integer totalFiles = 0;
	protected Integer processedFiles = 0;
	
	protected Long totalBytes = 0l;
	protected Long processedBytes = 0l;
	
	public Boolean getRunning() {
		return running;
	}
	
	public void setRunning(Boolean running) {
		this.running = running;
	}
	
	public Integer getProcessedFilesPercent() {
		// The percent is truncated toward zero: 1 of 3 files gives 33.33, returned as 33; with
		// both counts at zero the division gives NaN, which intValue turns into 0.
		return Double.valueOf((Double.valueOf(this.processedFiles)/ Double.valueOf(this.totalFiles)) *  100D).intValue();		
	}
	
	public Integer getTotalFiles() {
		return totalFiles;
	}
	
	public void setTotalFiles(Integer totalFiles) {
		this.totalFiles = totalFiles;
	}
	
	public void addTotalFiles(Integer totalFiles) {
		this.totalFiles += totalFiles;
	}
	
	public Integer getProcessedFiles() {
		return processedFiles;
	}
	
	public void setProcessedFiles(Integer processedFiles) {
		this.processedFiles = processedFiles;
	}
	
	public void addProcessedFiles(Integer processedFiles) {
		this.processedFiles += processedFiles;
	}
	
	public Integer getProcessedBytesPercent() {
		// Worked out the same way over bytes, so 512 of 2048 bytes gives 25.
		return Double.valueOf((Double.valueOf(this.processedBytes)/ Double.valueOf(this.totalBytes)) *  100D).intValue();
	}
	
	public Long getTotalBytes() {
		return totalBytes;
	}
	
	public void setTotalBytes(Long totalBytes) {
		this.totalBytes = totalBytes;
	}
	
	public void addTotalBytes(Long totalBytes) {
		this.totalBytes += totalBytes;
	}
	
	public Long getProcessedBytes() {
		return processedBytes;
	}
	
	public void setProcessedBytes(Long processedBytes) {
		this.processedBytes = processedBytes;
	}
	
	public void addProcessedBytes(Long l) {
		this.processedBytes += l;
	}
}
