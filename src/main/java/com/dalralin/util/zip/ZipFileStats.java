/*
 * Mutable progress counters for a zip operation, holding a processing flag and processed/total
 * counts for files and bytes. ZipInputStream and ZipOutputStream raise the totals when an entry is
 * opened, and raise the processed counts as bytes move and entries close.
 */
package com.dalralin.util.zip;

import java.io.Serializable;

public class ZipFileStats implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts true; the streams set it again on open and clear it on close.
	 */
	private boolean processing = true;
	
	private int totalFiles = 0;
	private int processedFiles = 0;
	
	private long totalBytes = 0;
	private long processedBytes = 0;
	
	public Boolean isProcessing() {
		return processing;
	}
	
	public void setProcessing(boolean processing) {
		this.processing = processing;
	}
	
	public int getProcessedFilesPercent() {
		// Divides as doubles and truncates, so 3 of 8 gives 37.5 and returns 37. With totalFiles
		// 0, 0/0 is NaN and yields 0, while a nonzero count over 0 is Infinity and yields
		// Integer.MAX_VALUE.
		return Double.valueOf(Double.valueOf(this.processedFiles) / Double.valueOf(this.totalFiles) * 100).intValue();
	}
	
	public int getTotalFiles() {
		return totalFiles;
	}
	
	public void setTotalFiles(int totalFiles) {
		this.totalFiles = totalFiles;
	}
	
	public void addTotalFile() {
		this.addTotalFiles(1);
	}
	
	public void addTotalFiles(int amount) {
		// There is no range check, so a negative amount lowers the total.
		this.totalFiles += amount;
	}
	
	public int getProcessedFiles() {
		return processedFiles;
	}
	
	public void setProcessedFiles(int processedFiles) {
		this.processedFiles = processedFiles;
	}
	
	public void addProcessedFile() {
		this.addProcessedFiles(1);
	}
	
	public void addProcessedFiles(int amount) {
		this.processedFiles += amount;
	}
	
	public int getProcessedBytesPercent() {
		// Uses the same truncating arithmetic as the file percent; for example, 1024 of 4096 bytes
		// gives 25, and a zero total gives 0 or Integer.MAX_VALUE.
		return Double.valueOf(Double.valueOf(this.processedBytes) / Double.valueOf(this.totalBytes) * 100).intValue();
	}
	
	public long getTotalBytes() {
		return totalBytes;
	}
	
	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}
	
	public void addTotalBytes(long amount) {
		this.totalBytes += amount;
	}
	
	public long getProcessedBytes() {
		return processedBytes;
	}
	
	public void setProcessedBytes(long processedBytes) {
		this.processedBytes = processedBytes;
	}
	
	public void addProcessedBytes(long amount) {
		this.processedBytes += amount;
	}
	
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append("Processing:").append(this.processing);
		// For example, this produces "Processing:true, 3/8 37%, 1024/4096 25%".
		stringBuilder.append(", ").append(this.processedFiles).append("/").append(this.totalFiles).append(" ").append(this.getProcessedFilesPercent()).append("%");
		stringBuilder.append(", ").append(this.processedBytes).append("/").append(this.totalBytes).append(" ").append(this.getProcessedBytesPercent()).append("%");
		
		return stringBuilder.toString();
	}
	
}
