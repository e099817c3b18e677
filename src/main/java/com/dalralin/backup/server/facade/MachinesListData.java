/*
 * Describes one machine row for an XML-bound machines list: identity and host details, overall
 * machine status, protected volumes, cloud backup totals, backup interval, and four TaskStatus
 * records for local and cloud backup and verification. The outer class is bound through its public
 * getter and setter pairs in the order that propOrder gives. TaskStatus binds its fields directly
 * and leaves out the agent state. Equality and hashing depend on id alone, so rows with the same
 * id count as duplicates in sets and maps whatever their other fields hold.
 */
package com.dalralin.backup.server.facade;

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
 * Every name in propOrder must match a bound property; listing a missing one, or adding a property
 * without listing it here, makes the JAXB context fail to build.
 */
@XmlRootElement
@XmlType(propOrder={ "id", "hostnameIp", "machineName", "machineStatus", "os", "protectedVolumes", "totalCloudBackupsCount", "totalCloudBackupsSize", "backupInterval", "localBackupStatus", "localVerificationStatus", "cloudBackupStatus", "cloudVerificationStatus"})
public class MachinesListData {

	// FIELD access binds the protected fields directly, so these accessors do not decide what
	// appears in the XML.
	@XmlType
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class TaskStatus { 
		
		/**
		 * Constants are written to XML by their names, and each label repeats its constant's name.
		 */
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
			
			private String label = null;
			Result(String label) {
				this.label = label;
			}
			
			public String getLabel() {
				return label;
			}
		}
		
		/**
		 * Defaults are progress -1.0, timestamp 0, result UNSCHEDULED and an empty error list, so
		 * a fresh status serializes with these values.
		 */
		protected double currentProgress = -1.0d;
		protected long lastTimestamp = 0;
		protected Result lastResult = Result.UNSCHEDULED;
		protected List<String> errorList = new ArrayList<String>();
		
		/**
		 * Kept out of the XML; only code holding this object can read it.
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
		public void setAgentState(Agent.AgentState agentState) {
			this.agentState = agentState;
		}
		public Agent.AgentState getAgentState() {
			return agentState;
		}
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(getClass().getSimpleName()).append("(");
			sb.append("currentProgress:").append(currentProgress).append(",");
			sb.append("lastTimestamp:").append(lastTimestamp).append(",");
			sb.append("lastResult:").append(lastResult).append(",");
			// Reports only the number of errors, counting a null list as 0, so error texts never
			// appear in this string.
			sb.append("errorCount:").append((errorList != null) ? errorList.size() : 0).append(",");
			sb.append("agentState:").append(agentState);
			sb.append(")");
			return sb.toString();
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
		
		private String label = null;
		MachineStatus(String label) {
			this.label = label;
		}
		
		public String getLabel() {
			return label;
		}
	}
	
	
	String id = "";
	
	String machineName = "";
	MachineStatus machineStatus = MachineStatus.UNKNOWN;
	String hostnameIp = "";
	String os = "";
	List<String> protectedVolumes = new ArrayList<String>();
	// Both cloud totals start at -1 rather than 0 until they are set.
	Long totalCloudBackupsCount = -1L;
	Long totalCloudBackupsSize = -1L;
    String backupInterval = "";
	// Each row owns four separate TaskStatus objects, so changing one leaves the others untouched.
	TaskStatus localBackupStatus = new TaskStatus();
	TaskStatus localVerificationStatus = new TaskStatus();
	TaskStatus cloudBackupStatus = new TaskStatus(); 
	TaskStatus cloudVerificationStatus = new TaskStatus();
	
	public MachinesListData() {
	}

	public MachinesListData(String id) {
		this.id = id;
	}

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
	public void setMachineStatus(MachineStatus status) {
		this.machineStatus = status;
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
	public void setLocalVerificationStatus(TaskStatus localVerificationStatus) {
		this.localVerificationStatus = localVerificationStatus;
	}
	public TaskStatus getCloudVerificationStatus() {
		return cloudVerificationStatus;
	}
	public void setCloudVerificationStatus(TaskStatus cloudVerificationStatus) {
		this.cloudVerificationStatus = cloudVerificationStatus;
	}

	// Uses id only, matching equals; a null id hashes to 31, and any other id to 31 plus the id's
	// hash.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The exact-class check makes a subclass instance unequal to a plain instance, even when
		// both have the same id.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		MachinesListData other = (MachinesListData) obj;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}
	
}
