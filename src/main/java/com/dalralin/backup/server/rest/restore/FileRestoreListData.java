/*
 * Describes one file restore task as a JAXB-serializable row that RestoreService.getFileRestores
 * fills field by field and returns in its JSON list. Every field is boxed but starts at "" or 0. A
 * task context that lacks statistics, a restore method or a recovery point therefore still reports
 * zeros and empty strings, not nulls. The setters accept null, and a null would replace those
 * defaults.
 */
package com.dalralin.backup.server.rest.restore;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FileRestoreListData {
	protected String id = "";
	protected String recoveryStatus = "";
	/**
	 * Copied from FileRestoreStats.getProgress, and stays 0 when the task context holds no
	 * statistics.
	 */
	protected Integer recoveryProgress = 0;
	protected String machineName = "";
	/**
	 * The two "to restore" fields hold estimated totals and the two "restored" fields hold what
	 * has been done so far. Comparing them, for example 40 restored of 100 estimated, gives a
	 * client a measure of completion.
	 */
	protected Long filesToRestoreCount = 0L;
	protected Long filesToRestoreSize = 0L;
	protected Long restoredFilesCount = 0L;
	protected Long restoredFilesSize = 0L;
	protected String restoreMethod = "";
	protected Long recoveryPointId = 0L;
	/**
	 * Holds the getTime() value of the recovery point's creation timestamp, as set by
	 * getFileRestores; 0 means no statistics were found.
	 */
	protected Long recoveryPointDate = 0L;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecoveryStatus() {
		return recoveryStatus;
	}

	public void setRecoveryStatus(String recoveryStatus) {
		this.recoveryStatus = recoveryStatus;
	}

	public Integer getRecoveryProgress() {
		return recoveryProgress;
	}

	public void setRecoveryProgress(Integer recoveryProgress) {
		this.recoveryProgress = recoveryProgress;
	}

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public Long getFilesToRestoreCount() {
		return filesToRestoreCount;
	}

	public void setFilesToRestoreCount(Long filesToRestoreCount) {
		this.filesToRestoreCount = filesToRestoreCount;
	}

	public Long getFilesToRestoreSize() {
		return filesToRestoreSize;
	}

	public void setFilesToRestoreSize(Long filesToRestoreSize) {
		this.filesToRestoreSize = filesToRestoreSize;
	}

	public Long getRestoredFilesCount() {
		return restoredFilesCount;
	}

	public void setRestoredFilesCount(Long restoredFilesCount) {
		this.restoredFilesCount = restoredFilesCount;
	}

	public Long getRestoredFilesSize() {
		return restoredFilesSize;
	}

	public void setRestoredFilesSize(Long restoredFilesSize) {
		this.restoredFilesSize = restoredFilesSize;
	}

	public String getRestoreMethod() {
		return restoreMethod;
	}

	public void setRestoreMethod(String restoreMethod) {
		this.restoreMethod = restoreMethod;
	}

	public Long getRecoveryPointId() {
		return recoveryPointId;
	}

	public void setRecoveryPointId(Long recoveryPointId) {
		this.recoveryPointId = recoveryPointId;
	}

	public Long getRecoveryPointDate() {
		return recoveryPointDate;
	}

	public void setRecoveryPointDate(Long recoveryPointDate) {
		this.recoveryPointDate = recoveryPointDate;
	}

}
