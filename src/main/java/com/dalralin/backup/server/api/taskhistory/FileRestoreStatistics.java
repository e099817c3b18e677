/*
 * A plain bean of file-restore counts, neither Serializable nor JAXB-annotated.
 * estimatedFilesToBeRestored is a String that defaults to the word "disabled", so it can hold
 * either that marker or a count written as text. The two restore totals start at 0.
 */
package com.dalralin.backup.server.api.taskhistory;

public class FileRestoreStatistics {
	
	protected String estimatedFilesToBeRestored = "disabled";
	protected long totalSuccessfulRestores = 0;
	protected long totalFailedRestores = 0;

	public String getEstimatedFilesToBeRestored() {
		return estimatedFilesToBeRestored;
	}

	public void setEstimatedFilesToBeRestored(String estimatedFilesToBeRestored) {
		this.estimatedFilesToBeRestored = estimatedFilesToBeRestored;
	}

	public long getTotalSuccessfulRestores() {
		return totalSuccessfulRestores;
	}

	public void setTotalSuccessfulRestores(long totalSuccessfulRestores) {
		this.totalSuccessfulRestores = totalSuccessfulRestores;
	}

	public long getTotalFailedRestores() {
		return totalFailedRestores;
	}

	public void setTotalFailedRestores(long totalFailedRestores) {
		this.totalFailedRestores = totalFailedRestores;
	}
}
