/*
 * Exports one recovery point of a disk safe into a target directory as virtual disk files, an OVF
 * descriptor and an export.properties file. setUp() reads the export options from the task
 * instance data map into a VMDKExportSpec and copies the whole map into the task context. run()
 * calls setUp() and then exportDiskSafe(), which opens the disk safe and validates the path.
 * DiskSafeExportWorker then writes the disks and yields the disk list that WriteOVFFileWorker
 * needs, after which the properties file is written. Errors become alerts, and once the disk safe
 * is open it is returned and the context saved on every path.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VirtualizationConstants.StorageControllerSubtype;
import com.dalralin.backup.server.facade.VirtualizationConstants.StorageControllerType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxChipsetType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxFirmwareType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxNicType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxOsType;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.DiskSafeExportWorker;
import com.dalralin.backup.server.worker.WriteOVFFileWorker;
import com.dalralin.util.LocalizedException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DiskSafeExportTask extends BaseDiskSafeTask {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Key under which the replication stats are stored in the context data.
	 */
	public static final String REPLICATION_STATS_KEY = "replicationStats";
	/**
	 * Keys written into export.properties; RECOVERY_POINT_ID_KEY and EXPORT_PATH_KEY are also read
	 * from the task instance data.
	 */
	public static final String SERVER_ID_KEY = "serverID";
	public static final String DISK_SAFE_ID_KEY = "diskSafeID";
	public static final String RECOVERY_POINT_ID_KEY = "recoveryPointID";
	public static final String EXPORT_PATH_KEY = "exportPath";
	public static final String EXPORT_TIMESTAMP_KEY = "exportTimestamp";
	public static final String RECOVERY_POINT_TIMESTAMP_KEY = "recoveryPointTimestamp";
	public static final String EXPORT_PROPERTIES_FILENAME = "export.properties";
	public static final String SOURCE_DISK_SAFE_ID_KEY = null;

	/**
	 * Keys of export options in the task instance data map.
	 */
	public static final String OS_TYPE_KEY = "osType";
	public static final String CPU_COUNT_KEY = "cpuCount";
	public static final String MEMORY_AMOUNT_KEY = "memoryAmount";
	public static final String BOOT_DISK_KEY = "bootDisk";
	public static final String STORAGE_CONTROLLER_TYPE_KEY = "storageControllerType";
	public static final String STORAGE_CONTROLLER_SUBTYPE_KEY = "storageControllerSubtype";
	public static final String NETWORKING_KEY = "networking";
	public static final String VRDP_ENABLED_KEY = "vrdpEnabled";

	/**
	 * Mutable holder of virtual machine settings handed to WriteOVFFileWorker; every field stays
	 * null until set, and setUp() fills only boot disk, CPU count, memory, OS type, controller
	 * type and subtype, VRDP and bridged interface.
	 */
	public static class VMDKExportSpec {
		protected VirtualBoxOsType osType;
		protected VirtualBoxChipsetType chipsetType;
		protected VirtualBoxFirmwareType firmwareType;

		protected Integer cpuCount;
		protected Integer memoryAmount;
		protected String bootDiskId;
		protected StorageControllerType storageControllerType;
		protected StorageControllerSubtype storageControllerSubtype;
		protected String bridgedInterface;
		protected VirtualBoxNicType nicType;
		protected String macAddress;
		
		protected Boolean vrdpEnabled;
		protected String vrdpAddress;

		// Encryption options
		protected EncryptionKey encryptionKey;
		protected String encryptionPassphrase = "";
		
		public VirtualBoxOsType getOsType() {
			return osType;
		}
		
		public void setOsType(VirtualBoxOsType osType) {
			this.osType = osType;
		}
		
		public VirtualBoxChipsetType getChipsetType() {
			return chipsetType;
		}

		public void setChipsetType(VirtualBoxChipsetType chipsetType) {
			this.chipsetType = chipsetType;
		}

		public VirtualBoxFirmwareType getFirmwareType() {
			return firmwareType;
		}

		public void setFirmwareType(VirtualBoxFirmwareType firmwareType) {
			this.firmwareType = firmwareType;
		}

		public Integer getCpuCount() {
			return cpuCount;
		}

		public void setCpuCount(Integer cpuCount) {
			this.cpuCount = cpuCount;
		}

		public Integer getMemoryAmount() {
			return memoryAmount;
		}

		public void setMemoryAmount(Integer memoryAmount) {
			this.memoryAmount = memoryAmount;
		}

		public String getBootDiskId() {
			return bootDiskId;
		}

		public void setBootDiskId(String bootDiskId) {
			this.bootDiskId = bootDiskId;
		}

		public StorageControllerType getStorageControllerType() {
			return storageControllerType;
		}

		public void setStorageControllerType(StorageControllerType storageControllerType) {
			this.storageControllerType = storageControllerType;
		}

		public StorageControllerSubtype getStorageControllerSubtype() {
			return storageControllerSubtype;
		}

		public void setStorageControllerSubtype(StorageControllerSubtype storageControllerSubtype) {
			this.storageControllerSubtype = storageControllerSubtype;
		}

		public String getBridgedInterface() {
			return bridgedInterface;
		}

		public void setBridgedInterface(String bridgedInterface) {
			this.bridgedInterface = bridgedInterface;
		}

		public VirtualBoxNicType getNicType() {
			return nicType;
		}

		public void setNicType(VirtualBoxNicType nicType) {
			this.nicType = nicType;
		}
		
		public String getMacAddress() {
			return macAddress;
		}

		public void setMacAddress(String macAddress) {
			this.macAddress = macAddress;
		}

		public Boolean getVrdpEnabled() {
			return vrdpEnabled;
		}

		public void setVrdpEnabled(Boolean vrdpEnabled) {
			this.vrdpEnabled = vrdpEnabled;
		}
		
		public String getVrdpAddress() {
			return vrdpAddress;
		}
		
		public void setVrdpAddress(String vrdpAddress) {
			this.vrdpAddress = vrdpAddress;
		}
		
		public EncryptionKey getEncryptionKey() {
			return encryptionKey;
		}

		public void setEncryptionKey(EncryptionKey encryptionKey) {
			this.encryptionKey = encryptionKey;
		}

		public String getEncryptionPassphrase() {
			return encryptionPassphrase;
		}

		public void setEncryptionPassphrase(String encryptionPassphrase) {
			this.encryptionPassphrase = encryptionPassphrase;
		}
	};
	
	/**
	 * Created with the task and filled by setUp().
	 */
	protected VMDKExportSpec exportSpec = new VMDKExportSpec();

	protected DiskSafeReplicationStats stats;
	/**
	 * Stays 0 until setUp() replaces it with the instance data value.
	 */
	protected Long recoveryPointID = 0L;
	protected File destVmdkDir;
	protected String diskSafeUuid;
	protected String diskSafeName;
	
	Map<String, Serializable> instData;

	public DiskSafeExportTask(TaskExecutionContext ctx){
		super(ctx);
	}

	@Override
	public boolean scheduleable() {
		return true;
	}
	
	@Override
	public void setUp() throws TaskException{
		// A value of another type makes a cast throw ClassCastException, and a controller name
		// matching no constant makes valueOf throw IllegalArgumentException; neither is a
		// TaskException.
		try {
			super.setUp();
			stats = new DiskSafeReplicationStats(ctx);
			this.setContextData(REPLICATION_STATS_KEY, stats);
			instData = TaskFacade.make().getTaskInstanceDataMap(ctx.getTaskInstance());
			
			recoveryPointID = (Long)instData.get(RECOVERY_POINT_ID_KEY);
			
			destVmdkDir = new File((String)this.instData.get(EXPORT_PATH_KEY));
			
			exportSpec.setBootDiskId((String)this.instData.get(BOOT_DISK_KEY));
			exportSpec.setCpuCount((Integer)this.instData.get(CPU_COUNT_KEY));
			exportSpec.setMemoryAmount((Integer)this.instData.get(MEMORY_AMOUNT_KEY));
			// OS type is always AUTO, whatever the instance data holds.
			exportSpec.setOsType(VirtualBoxOsType.AUTO);
			exportSpec.setStorageControllerType(StorageControllerType.valueOf((String)this.instData.get(STORAGE_CONTROLLER_TYPE_KEY)));
			exportSpec.setVrdpEnabled((Boolean)this.instData.get(VRDP_ENABLED_KEY));
			
			// Networking is optional; without the key no bridged interface is set.
			if(instData.containsKey(NETWORKING_KEY)) {
				exportSpec.setBridgedInterface((String)this.instData.get(NETWORKING_KEY));
			}
		}catch(TaskException e){
			// Rethrows unchanged so run() raises the alert.
			throw e;
		}
		
		// The controller subtype is optional and set only when its key is present.
		if(instData.containsKey(STORAGE_CONTROLLER_SUBTYPE_KEY)) {
			exportSpec.setStorageControllerSubtype(StorageControllerSubtype.valueOf((String)this.instData.get(STORAGE_CONTROLLER_SUBTYPE_KEY)));
		}
		
		Map<String,Serializable> tempMap = new HashMap<String,Serializable>();
		// The whole instance map is copied into a new map and stored in the context, so every
		// export option is saved with it.
		tempMap.putAll(instData);
		
		this.setContextData(tempMap);
		this.saveTaskExecutionContext();
	}

	public void run() throws InterruptedException{
		try{
			// A setUp failure raises an alert and skips the export; exportDiskSafe() handles its
			// own errors.
			setUp();
			exportDiskSafe();
		}catch(TaskException e){
			assureAlertErrorWithException(e, "Messages.UI.failed-to-replicate-disk-safe", "Errors.unknown-task-error");
			return;
		}
	}
	
	/**
	 * Prefers the agent description, then the disk safe description, then a fixed name, treating
	 * null and empty alike; both workers call it and so get the same name.
	 */
	private String getExportName() {
		if(agent != null && agent.getDescription() != null && ! agent.getDescription().isEmpty()) {
			return agent.getDescription();
		} else if(diskSafePointer != null && diskSafePointer.getDescription() != null && ! diskSafePointer.getDescription().isEmpty()) {
			return diskSafePointer.getDescription();
		} else {
			return "Exported Disk Safe";
		}
	}
	
	/*
	 * Export the disks of a recovery point into the export path, together with an
	 * OVF descriptor and an export.properties file.
	 */
	protected void exportDiskSafe() throws InterruptedException{
		setRunningStatusAndLogInfo("Error.main.exporting-disk-safe-x", diskSafePointer.getDescription());
		
		// When opening fails the method returns before the try, so its finally never returns a
		// disk safe that was not opened.
		if(!openDiskSafe()){
			return;
		}

		try {
			// The destination is checked before anything is written to it.
			DiskSafeFacade.make().validatePathForReplication(destVmdkDir.toString());
			// checkInterrupt between stages lets a cancelled task stop before the next stage
			// starts.
			checkInterrupt();
			// export disks
			DiskSafeExportWorker exportWorker = new DiskSafeExportWorker(ctx, dsmd, recoveryPointID, destVmdkDir, getExportName(), stats);
			exportWorker.run();
			
			checkInterrupt();
			// generate ovf
			List ovfDisks = exportWorker.getOvfDisks();
			
			new WriteOVFFileWorker(ctx, destVmdkDir.getPath(), getExportName(), exportSpec, ovfDisks).run();
			checkInterrupt();
			
			// write export.properties file containing recovery point and disksafe being exported
			Properties exportProperties = new Properties();
			
			// The export timestamp is the current time in milliseconds since the epoch.
			exportProperties.put(RECOVERY_POINT_ID_KEY, recoveryPointID.toString());
			exportProperties.put(DISK_SAFE_ID_KEY, diskSafePointer.getId().toString());
			exportProperties.put(EXPORT_TIMESTAMP_KEY, Long.toString(System.currentTimeMillis()));
			if(diskSafePointer.getAgent() != null) {
				exportProperties.put(SERVER_ID_KEY, diskSafePointer.getAgent().getId());
			}
			
			RecoveryPoint recoveryPoint = dsmd.getRecoveryPoint(recoveryPointID);
			// The recovery point timestamp is added only when the lookup finds that point.
			if(recoveryPoint != null) {
				exportProperties.put(RECOVERY_POINT_TIMESTAMP_KEY, Long.toString(recoveryPoint.getCreatedOnTimestamp().getTime()));
			}
			
			// Built with the platform separator, e.g. /exports/vm with export.properties becomes
			// /exports/vm/export.properties on Unix.
			String exportPropertiesFilename = destVmdkDir + System.getProperty("file.separator") + EXPORT_PROPERTIES_FILENAME;
			FileOutputStream outputStream = new FileOutputStream(exportPropertiesFilename);
			try {
				exportProperties.store(outputStream, "");
			} finally {
				// A close failure is only logged as a warning, so the export still counts as
				// successful.
				try {
					outputStream.close();
				}catch(IOException e) {
					logger.warn(e, "Messages.io-error-encountered-while-closing-output-stream");
				}
			}			
			
			setRunningStatusAndLogInfo("Messages.UI.disksafe-successfully-replicated");
		}catch(LocalizedException e){
			// Only this case sets the ERROR state and stores an empty context map; file and I/O
			// errors are alerted alone.
			assureAlertErrorWithException(e, "Messages.UI.failed-to-replicate-disk-safe",
					"Messages.UI.failed-to-replicate-disk-safe-x", diskSafePointer.getDescription());
			ctx.setState(TaskState.ERROR);
			
			Map<String,String> tempValues = new java.util.HashMap<String,String>();
			this.setContextData(tempValues);
		} catch (FileNotFoundException e) {
			assureAlertErrorWithException(e, "Messages.UI.failed-to-replicate-disk-safe",
					"Messages.UI.failed-to-replicate-disk-safe-x", diskSafePointer.getDescription());
		}catch(IOException e) {
			assureAlertErrorWithException(e, "Messages.UI.failed-to-replicate-disk-safe",
					"Messages.UI.failed-to-replicate-disk-safe-x", diskSafePointer.getDescription());
		} finally{
			// Runs on every path after a successful open, including interrupts.
			returnDiskSafe();
			saveTaskExecutionContext();
		}
	}

	@Override
	public void setRunningStatusAndLogInfo(String localizedKey, Serializable... args)
	{
		// Also fires a task history update event after each status change.
		super.setRunningStatusAndLogInfo(localizedKey, args);
		if(ctx!=null){
			EventFacade.make().fireTaskHistoryUpdateTask(ctx);
		}
	}
}
