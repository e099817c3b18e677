/*
 * A JAXB-annotated bean holding one machine's row in a machine listing: identity and host details,
 * protected volumes, cloud backup totals, the backup interval, and four task statuses. Each task
 * status is its own nested TaskStatus object. A new instance has no null fields except each
 * TaskStatus's agentState, because every field starts from a placeholder (empty string, -1 total,
 * an UNKNOWN or UNSCHEDULED result) until the setters fill it.
 */
package com.dalralin.backup.server.rest.machines;

import com.dalralin.backup.server.om.entity.Agent;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB rejects a propOrder that omits or misnames a mapped property, so adding or renaming a
 * property of this class means editing this list too.
 */
@XmlRootElement
@XmlType(
		propOrder={"id",
				"hostnameIp",
				"machineName",
				"machineStatus",
				"os",
				"protectedVolumes",
				"totalCloudBackupsCount",
				"totalCloudBackupsSize",
				"backupInterval",
				"localBackupStatus",
				"localVerificationStatus",
				"cloudBackupStatus",
				"cloudVerificationStatus"
				})
public class MachinesListData {

	// FIELD access makes JAXB serialize the protected fields directly rather than going through
	// the getters and setters below.
	@XmlType
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class TaskStatus {
		
		@XmlEnum
		public static enum Result {
			UNKNOWN("UNKNOWN"),
			DISABLED("DISABLED"),
			UNSCHEDULED("UNSCHEDULED"),
			SCHEDULED("SCHEDULED"),
			LOCAL_ONLY("LOCAL_ONLY"),
			SUCCESS("SUCCESS"),
			IN_PROGRESS("IN_PROGRESS"),
			FAILED("FAILED");
			
			private String label;
			private Result(String label){
				this.label = label;
			}
			public String getLabel(){
				return label;
			}
		}
		
		/**
		 * A status that no setter has touched carries progress -1.0, timestamp 0 and result
		 * UNSCHEDULED.
		 */
		protected double currentProgress = -1.0d;
		protected long lastTimestamp = 0l;
		protected Result lastResult = Result.UNSCHEDULED;
		/**
		 * The getter hands out this live list, so callers can append errors in place; the setter
		 * replaces the reference and accepts null.
		 */
		protected List<String> errorList = new ArrayList<String>();
		/**
		 * Kept out of the XML. Its type is the one ServiceUtil.translateFromTaskState takes, so it
		 * can be carried in memory and mapped to a Result there.
		 */
		@XmlTransient
		protected Agent.AgentState agentState;

		public double getCurrentProgress() {
			return currentProgress;
		}

		public void setCurrentProgress(double currentProgress) {
			this.currentProgress = currentProgress;
		}

		public long getLastTimestamp() {
			return lastTimestamp;
		}

		public void setLastTimestamp(long lastTimestamp) {
			this.lastTimestamp = lastTimestamp;
		}

		public Result getLastResult() {
			return lastResult;
		}

		public void setLastResult(Result lastResult) {
			this.lastResult = lastResult;
		}

		public List<String> getErrorList() {
			return errorList;
		}

		public void setErrorList(List<String> errorList) {
			this.errorList = errorList;
		}

		public void setAgentState(Agent.AgentState state) {
			agentState = state;
		}

		public Agent.AgentState getAgentState() {
			return agentState;
		}
		
		
	}
	
	@XmlEnum
	public static enum MachineStatus {
		UNKNOWN("UNKNOWN"),
		HEALTHY("HEALTHY"),
		DEPLOYING("DEPLOYING"),
		SCHEDULED("SCHEDULED"),
		NEEDS_ATTENTION("NEEDS_ATTENTION"),
		DEPLOYMENT_FAILED("DEPLOYMENT_FAILED");
		
		private String label;
		private MachineStatus(String label){
			this.label = label;
		}
		public String getLabel(){
			return label;
		}
	}
	
	// Fields are package-private and reached through the accessors below; the non-null defaults
	// let an unfilled row still serialize every element.
	String id = "";
    String machineName = "";
    MachineStatus machineStatus = MachineStatus.UNKNOWN;
    String hostnameIp = "";
    String os = "";
    List<String> protectedVolumes = new ArrayList<String>();
    // Boxed Long defaulting to -1 rather than null; the setters still allow null.
    Long totalCloudBackupsCount = -1l;
    Long totalCloudBackupsSize = -1l;
    String backupInterval = "";
    // Every row builds its own four TaskStatus objects, so changing one row's status never affects
    // another row.
    TaskStatus localBackupStatus = new TaskStatus();
    TaskStatus localVerificationStatus = new TaskStatus();
    TaskStatus cloudBackupStatus = new TaskStatus();
    TaskStatus cloudVerificationStatus = new TaskStatus();
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMachineName() {
		return machineName;
	}
	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}
	public MachineStatus getMachineStatus() {
		return machineStatus;
	}
	public void setMachineStatus(MachineStatus machineStatus) {
		this.machineStatus = machineStatus;
	}
	public String getHostnameIp() {
		return hostnameIp;
	}
	public void setHostnameIp(String hostnameIp) {
		this.hostnameIp = hostnameIp;
	}
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public List<String> getProtectedVolumes() {
		return protectedVolumes;
	}
	public void setProtectedVolumes(List<String> protectedVolumes) {
		this.protectedVolumes = protectedVolumes;
	}
	public Long getTotalCloudBackupsCount() {
		return totalCloudBackupsCount;
	}
	public void setTotalCloudBackupsCount(Long totalCloudBackupsCount) {
		this.totalCloudBackupsCount = totalCloudBackupsCount;
	}
	public Long getTotalCloudBackupsSize() {
		return totalCloudBackupsSize;
	}
	public void setTotalCloudBackupsSize(Long totalCloudBackupsSize) {
		this.totalCloudBackupsSize = totalCloudBackupsSize;
	}
	public String getBackupInterval() {
		return backupInterval;
	}
	public void setBackupInterval(String backupInterval) {
		this.backupInterval = backupInterval;
	}
	public TaskStatus getLocalBackupStatus() {
		return localBackupStatus;
	}
	public void setLocalBackupStatus(TaskStatus localBackupStatus) {
		this.localBackupStatus = localBackupStatus;
	}
	public TaskStatus getCloudBackupStatus() {
		return cloudBackupStatus;
	}
	public void setCloudBackupStatus(TaskStatus cloudBackupStatus) {
		this.cloudBackupStatus = cloudBackupStatus;
	}
	public TaskStatus getLocalVerificationStatus() {
		return localVerificationStatus;
	}
	public void setLocalVerificationStatus(
			TaskStatus localVerificationStatus) {
		this.localVerificationStatus = localVerificationStatus;
	}
	public TaskStatus getCloudVerificationStatus() {
		return cloudVerificationStatus;
	}
	public void setCloudVerificationStatus(
			TaskStatus cloudVerificationStatus) {
		this.cloudVerificationStatus = cloudVerificationStatus;
	}
	
	
	
}
