/*
 * Groups the JSON types that CTL's disaster recovery calls take as nested static classes; the
 * outer class holds no state itself. CTLVMConfig describes the virtual machine to build.
 * CTLRecoveryPoint names the point that machine boots from and owns a list of
 * CTLRecoveryPointDevice entries. Each nested class ignores unknown JSON keys and is filled
 * through setters, and Jackson reads the annotated private fields when it writes them out.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The objects CTL's disaster recovery calls take (see {@link DRObjectWrapper}): the configuration
 * of a VM and the recovery point it boots from, with its devices.
 */
public class DRObjects {

	public DRObjects() {
	}

	/**
	 * Configuration of a VM made from a recovery point. Memory is in bytes.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CTLVMConfig {

		@JsonProperty("VmName")
		private String vmName;

		@JsonProperty("VboxID")
		private UUID vboxID;

		/**
		 * Boxed, so an unset CPU count stays null, while maxMemory, test and testTimeout are
		 * primitives that read 0 or false until set.
		 */
		@JsonProperty("CpuCount")
		private Integer cpuCount;

		@JsonProperty("MaxMemory")
		private long maxMemory;

		@JsonProperty("OsType")
		private String osType;

		/**
		 * Passphrase and encryptionKey are write-only here: they can be set and are serialized,
		 * but no getter returns them.
		 */
		@JsonProperty("Passphrase")
		private String passphrase;

		@JsonProperty("EncryptionKey")
		private String encryptionKey;

		/**
		 * Held as a string, not a UUID, so any identifier format passes through unchanged.
		 */
		@JsonProperty("BootDiskId")
		private String bootDiskId;

		@JsonProperty("FirmwareType")
		private String firmwareType;

		@JsonProperty("StorageControllerType")
		private String storageControllerType;

		@JsonProperty("BridgedInterface")
		private String bridgedInterface;

		@JsonProperty("IpAddress")
		private String ipAddress;

		@JsonProperty("NicType")
		private String nicType;

		@JsonProperty("MacAddress")
		private String macAddress;

		/**
		 * Boxed, so leaving it unset keeps null rather than false.
		 */
		@JsonProperty("VrdpEnabled")
		private Boolean vrdpEnabled;

		@JsonProperty("VrdpAddress")
		private String vrdpAddress;

		/**
		 * Primitive, so a config that never calls setTest carries false.
		 */
		@JsonProperty("Test")
		private boolean test;

		/**
		 * Primitive int with no unit fixed here; it reads 0 until set.
		 */
		@JsonProperty("TestTimeout")
		private int testTimeout;

		public CTLVMConfig() {
		}

		/**
		 * The only getter on the config, so vmName is the one value callers can read back.
		 */
		public String getVmName() {
			return vmName;
		}

		public void setVmName(String vmName) {
			this.vmName = vmName;
		}

		public void setVboxID(UUID vboxID) {
			this.vboxID = vboxID;
		}

		public void setCpuCount(Integer cpuCount) {
			this.cpuCount = cpuCount;
		}

		public void setMaxMemory(long maxMemory) {
			this.maxMemory = maxMemory;
		}

		public void setOsType(String osType) {
			this.osType = osType;
		}

		public void setPassphrase(String passphrase) {
			this.passphrase = passphrase;
		}

		public void setEncryptionKey(String encryptionKey) {
			this.encryptionKey = encryptionKey;
		}

		public void setBootDiskId(String bootDiskId) {
			this.bootDiskId = bootDiskId;
		}

		public void setFirmwareType(String firmwareType) {
			this.firmwareType = firmwareType;
		}

		public void setStorageControllerType(String storageControllerType) {
			this.storageControllerType = storageControllerType;
		}

		public void setBridgedInterface(String bridgedInterface) {
			this.bridgedInterface = bridgedInterface;
		}

		public void setIpAddress(String ipAddress) {
			this.ipAddress = ipAddress;
		}

		public void setNicType(String nicType) {
			this.nicType = nicType;
		}

		public void setMacAddress(String macAddress) {
			this.macAddress = macAddress;
		}

		public void setVrdpEnabled(Boolean vrdpEnabled) {
			this.vrdpEnabled = vrdpEnabled;
		}

		public void setVrdpAddress(String vrdpAddress) {
			this.vrdpAddress = vrdpAddress;
		}

		public void setTest(boolean test) {
			this.test = test;
		}

		public void setTestTimeout(int testTimeout) {
			this.testTimeout = testTimeout;
		}
	}

	/**
	 * A recovery point of a disk safe, with the devices it holds.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CTLRecoveryPoint {

		/**
		 * Primitive long, so an unset id reads as 0.
		 */
		@JsonProperty("ID")
		private long id;

		@JsonProperty("AgentID")
		private UUID agentID;

		@JsonProperty("DiskSafeID")
		private UUID diskSafeID;

		@JsonProperty("State")
		private String state;

		/**
		 * Typed as Date despite its name, so its JSON form follows the Jackson date settings in
		 * use rather than anything in this class.
		 */
		@JsonProperty("CreatedOnMillis")
		private Date createdOnMillis;

		/**
		 * Starts empty, not null, and is filled through getDevices.
		 */
		@JsonProperty("Devices")
		private List<CTLRecoveryPointDevice> devices = new ArrayList<CTLRecoveryPointDevice>();

		public CTLRecoveryPoint() {
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public void setAgentID(UUID agentID) {
			this.agentID = agentID;
		}

		public void setDiskSafeID(UUID diskSafeID) {
			this.diskSafeID = diskSafeID;
		}

		public void setState(String state) {
			this.state = state;
		}

		public void setCreatedOnMillis(Date createdOnMillis) {
			this.createdOnMillis = createdOnMillis;
		}

		/**
		 * Returns the live list; devices added to it belong to this recovery point.
		 */
		public List<CTLRecoveryPointDevice> getDevices() {
			return devices;
		}
	}

	/**
	 * A device of a recovery point: its path, size in bytes and file system block size.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CTLRecoveryPointDevice {

		@JsonProperty("BackupType")
		private String backupType;

		@JsonProperty("ContentType")
		private String contentType;

		@JsonProperty("Path")
		private String path;

		/**
		 * Boxed like size, so either can be null when it is not set.
		 */
		@JsonProperty("BlockSize")
		private Integer blockSize;

		@JsonProperty("Size")
		private Long size;

		@JsonProperty("State")
		private String state;

		/**
		 * Kept as a string rather than a UUID, so no parsing or format check happens here.
		 */
		@JsonProperty("UniqueID")
		private String uniqueID;

		public CTLRecoveryPointDevice() {
		}

		public void setBackupType(String backupType) {
			this.backupType = backupType;
		}

		public void setContentType(String contentType) {
			this.contentType = contentType;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public void setBlockSize(Integer blockSize) {
			this.blockSize = blockSize;
		}

		public void setSize(Long size) {
			this.size = size;
		}

		public void setState(String state) {
			this.state = state;
		}

		public void setUniqueID(String uniqueID) {
			this.uniqueID = uniqueID;
		}
	}
}
