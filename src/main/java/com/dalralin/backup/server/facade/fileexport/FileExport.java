package com.dalralin.backup.server.facade.fileexport;

import java.util.Arrays;
import java.util.Objects;

/**
 * Plain holder for one file export request. It is not Serializable itself, and the Serializable
 * subclass ListFileExport relies on its implicit no-arg constructor.
 */
public class FileExport {
	protected String machineName;
	
	protected String agentId;
	
	protected long recoveryPoint;
	
	protected long recoveryPointTimeStamp;
	
	protected String diskSafePath;
	
	protected String salt;
	
	protected String[] allowedHosts;
	
	protected String shareName;
	
	/**
	 * @return the machineName
	 */
	public String getMachineName() {
		return machineName;
	}

	/**
	 * @param machineName the machineName to set
	 */
	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}
	
	/**
	 * @return the Agent Id
	 */
	public String getAgentId() {
		return agentId;
	}
	
	/**
	 * @param agentId the agent id
	 */
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
	
	/**
	 * @return the recoveryPoint
	 */
	public long getRecoveryPoint() {
		return recoveryPoint;
	}
	
	
	/**
	 * @param recoveryPoint the recoverypoint to set
	 */
	public void setRecoveryPoint(long recoveryPoint) {
		this.recoveryPoint = recoveryPoint;
	}
	
	/**
	 * @return the timestamp of the recovery point
	 */
	public long getRecoveryPointTimeStamp() {
		return recoveryPointTimeStamp;
	}
	
	/**
	 * @param recoveryPointTimeStamp the recoverypoint timestamp to set
	 */
	public void setRecoveryPointTimeStamp(long recoveryPointTimeStamp) {
		this.recoveryPointTimeStamp = recoveryPointTimeStamp;
	}
	
	/**
	 * @return the disksafe path
	 */
	public String getDiskSafePath() {
		return diskSafePath;
	}
	
	/**
	 * @param diskSafePath the disksafe path to set
	 */
	public void setDiskSafePath(String diskSafePath) {
		this.diskSafePath = diskSafePath;
	}
	
	/**
	 * Gets the salt 
	 * @return the salt
	 */
	public String getSalt() {
		return salt;
	}
	
	/**
	 * Sets the salt
	 * @param salt the salt to set
	 */
	public void setSalt(String salt) {
		this.salt = salt;
	}
	
	/**
	 * gets the allowed hosts
	 * @return the allowedHosts
	 */
	public String[] getAllowedHosts() {
		// Returns the stored array itself, so edits to its elements change equals and hashCode.
		return allowedHosts;
	}

	/**
	 * sets the allowed hosts
	 * @param allowedHosts the allowedHosts to set
	 */
	public void setAllowedHosts(String[] allowedHosts) {
		this.allowedHosts = allowedHosts;
	}
	
	/**
	 * Gets the share name
	 * @return the shareName
	 */
	public String getShareName() {
		return shareName;
	}

	/**
	 * Sets the share name
	 * @param shareName the shareName to set
	 */
	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode hashes the host strings by content, which matches Arrays.equals in
		// equals. A null array hashes to 0, so with null hosts the result is 31 * 31 +
		// Objects.hash(...), i.e. 961 plus the field hash.
		result = prime * result + Arrays.hashCode(allowedHosts);
		result = prime
				* result
				+ Objects.hash(agentId, diskSafePath, machineName,
						recoveryPoint, recoveryPointTimeStamp, salt, shareName);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof lets subclasses such as ListFileExport through; they compare their own extra
		// fields after calling this method.
		if (!(obj instanceof FileExport))
			return false;
		FileExport other = (FileExport) obj;
		return Objects.equals(agentId, other.agentId)
				&& Arrays.equals(allowedHosts, other.allowedHosts)
				&& Objects.equals(diskSafePath, other.diskSafePath)
				&& Objects.equals(machineName, other.machineName)
				&& recoveryPoint == other.recoveryPoint
				&& recoveryPointTimeStamp == other.recoveryPointTimeStamp
				&& Objects.equals(salt, other.salt)
				&& Objects.equals(shareName, other.shareName);
	}
}
