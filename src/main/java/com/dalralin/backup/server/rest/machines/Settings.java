/*
 * Carries one machine's configuration as a JAXB-annotated bean whose public getter and setter
 * pairs only store and return values, with no validation or cross-field checks. Each retention
 * kind pairs an enabled flag with a RetentionSettings object, and the two are set independently,
 * so a flag can be true while its settings are null, or the reverse. Compression, encryption and
 * agent deployment follow the same shape of a flag plus details. The fields are package-private
 * and carry no annotations, so JAXB binds the public accessor pairs, and renaming a getter or
 * setter renames the serialized property.
 */
package com.dalralin.backup.server.rest.machines;

import com.dalralin.backup.server.apiV2.policy.RetentionSettings;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Settings {
	/**
	 * String fields start as empty strings rather than null, so a new instance marshals them as
	 * present but empty values instead of leaving them out.
	 */
	String id = "";
	String machineName = "";
	String machineStatus = "";
	String hostnameIp = "";
	/**
	 * Zero is the unset value, and nothing here checks that a value set later is a usable port
	 * number.
	 */
	int portNumber = 0;
	String backupInterval = "";
	/**
	 * Starts null, and JAXB leaves null element properties out, so a default instance carries no
	 * frequency block at all.
	 */
	FrequencyValues backupFrequencySettings = null;
	/**
	 * This flag and localRetentionSettings are set separately; the cloud and long-term pairs below
	 * work the same way.
	 */
	boolean localRetentionEnabled = false;
	RetentionSettings localRetentionSettings = null;
	boolean cloudRetentionEnabled = false;
	RetentionSettings cloudRetentionSettings = null;
	boolean longTermRetentionEnabled = false;
	RetentionSettings longTermRetentionSettings = null;
	/**
	 * Null until set, and typed as java.util.UUID, unlike the String identifiers in this class.
	 */
	UUID longTermArchivingCredentialID = null;
	boolean compressionEnabled = false;
	String compressionType = "";
	String compressionLevel = "";
	boolean encryptionEnabled = false;
	/**
	 * Held as a plain string and exposed through a public getter, so JAXB includes it whenever
	 * this bean is marshalled.
	 */
	String encryptionPassphrase = "";
	/**
	 * volumeid defaults to an empty string, while newVolumeName and newVolumePath default to null,
	 * so those two are left out of marshalled output until they are set.
	 */
	String volumeid = "";
	String newVolumeName = null;
	String newVolumePath = null;
	/**
	 * deployAgent and deploymentDetails are independent; the flag can be true while the details
	 * stay null.
	 */
	boolean deployAgent = false;

	DeploymentDetails deploymentDetails = null;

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

	public String getMachineStatus() {
		return machineStatus;
	}

	public void setMachineStatus(String machineStatus) {
		this.machineStatus = machineStatus;
	}

	public String getHostnameIp() {
		return hostnameIp;
	}

	public void setHostnameIp(String hostnameIp) {
		this.hostnameIp = hostnameIp;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public String getBackupInterval() {
		return backupInterval;
	}

	public void setBackupInterval(String backupInterval) {
		this.backupInterval = backupInterval;
	}

	public FrequencyValues getBackupFrequencySettings() {
		return backupFrequencySettings;
	}

	public void setBackupFrequencySettings(
			FrequencyValues backupFrequencySettings) {
		this.backupFrequencySettings = backupFrequencySettings;
	}

	public boolean isLocalRetentionEnabled() {
		return localRetentionEnabled;
	}

	public void setLocalRetentionEnabled(boolean localRetentionEnabled) {
		this.localRetentionEnabled = localRetentionEnabled;
	}

	public RetentionSettings getLocalRetentionSettings() {
		return localRetentionSettings;
	}

	public void setLocalRetentionSettings(
			RetentionSettings localRetentionSettings) {
		this.localRetentionSettings = localRetentionSettings;
	}

	public boolean isCloudRetentionEnabled() {
		return cloudRetentionEnabled;
	}

	public void setCloudRetentionEnabled(boolean cloudRetentionEnabled) {
		this.cloudRetentionEnabled = cloudRetentionEnabled;
	}

	public RetentionSettings getCloudRetentionSettings() {
		return cloudRetentionSettings;
	}

	public void setCloudRetentionSettings(
			RetentionSettings cloudRetentionSettings) {
		this.cloudRetentionSettings = cloudRetentionSettings;
	}

	public boolean isLongTermRetentionEnabled() {
		return longTermRetentionEnabled;
	}

	public void setLongTermRetentionEnabled(boolean longTermRetentionEnabled) {
		this.longTermRetentionEnabled = longTermRetentionEnabled;
	}

	public RetentionSettings getLongTermRetentionSettings() {
		return longTermRetentionSettings;
	}

	public void setLongTermRetentionSettings(
			RetentionSettings longTermRetentionSettings) {
		this.longTermRetentionSettings = longTermRetentionSettings;
	}

	public UUID getLongTermArchivingCredentialID() {
		return longTermArchivingCredentialID;
	}

	public void setLongTermArchivingCredentialID(
			UUID longTermArchivingCredentialID) {
		this.longTermArchivingCredentialID = longTermArchivingCredentialID;
	}

	public boolean isCompressionEnabled() {
		return compressionEnabled;
	}

	public void setCompressionEnabled(boolean compressionEnabled) {
		this.compressionEnabled = compressionEnabled;
	}

	public String getCompressionType() {
		return compressionType;
	}

	public void setCompressionType(String compressionType) {
		this.compressionType = compressionType;
	}

	public String getCompressionLevel() {
		return compressionLevel;
	}

	public void setCompressionLevel(String compressionLevel) {
		this.compressionLevel = compressionLevel;
	}

	public boolean isEncryptionEnabled() {
		return encryptionEnabled;
	}

	public void setEncryptionEnabled(boolean encryptionEnabled) {
		this.encryptionEnabled = encryptionEnabled;
	}

	public String getEncryptionPassphrase() {
		return encryptionPassphrase;
	}

	public void setEncryptionPassphrase(String encryptionPassphrase) {
		this.encryptionPassphrase = encryptionPassphrase;
	}

	/**
	 * The lowercase "id" in getVolumeid and setVolumeid makes the bound property name "volumeid",
	 * so changing the case of these names changes the serialized name.
	 */
	public String getVolumeid() {
		return volumeid;
	}

	public void setVolumeid(String volumeid) {
		this.volumeid = volumeid;
	}

	public String getNewVolumeName() {
		return newVolumeName;
	}

	public void setNewVolumeName(String newVolumeName) {
		this.newVolumeName = newVolumeName;
	}

	public String getNewVolumePath() {
		return newVolumePath;
	}

	public void setNewVolumePath(String newVolumePath) {
		this.newVolumePath = newVolumePath;
	}

	public boolean isDeployAgent() {
		return deployAgent;
	}

	public void setDeployAgent(boolean deployAgent) {
		this.deployAgent = deployAgent;
	}

	public DeploymentDetails getDeploymentDetails() {
		return deploymentDetails;
	}

	public void setDeploymentDetails(DeploymentDetails deploymentDetails) {
		this.deploymentDetails = deploymentDetails;
	}

}
