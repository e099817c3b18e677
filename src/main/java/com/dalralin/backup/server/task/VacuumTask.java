/*
 * Vacuums a disk safe's block store when its fragmentation ratio reaches a threshold. run calls
 * setUp, which puts a new VacuumStats in the context data, and then vacuumBlockStore.
 * vacuumBlockStore opens the disk safe and records its encryption and compression settings in the
 * context. It then totals the free pages, checks the ratio and runs one VacuumWorker per
 * file-system device. The context is saved after each device, and the disk safe is returned in a
 * finally block. The task cannot be scheduled.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.VacuumHandle;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.VacuumWorker;
import com.dalralin.backup.server.worker.WorkerException;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

public class VacuumTask extends BaseDiskSafeTask {
	private static final long serialVersionUID = 1L;
	
	public static final String VACUUM_STATS_KEY = "vacuumStats";
	public static final String ENCRYPTION_TYPE_KEY = "encryptionType";
	public static final String COMPRESSION_TYPE_KEY = "compressionType";
	public static final String COMPRESSION_LEVEL_KEY = "compressionLevel";
	public static final String FRAGMENTATION_RATIO_THRESHOLD_KEY = "fragRatioThreshold";
		
	public VacuumTask(TaskExecutionContext ctx) {
		super(ctx);
	}
	
	
	/**
	 * Created in setUp, so it is null until setUp runs. calculatePages and vacuumBlockStore both
	 * rely on it.
	 */
	private VacuumStats vacuumStats;
	@Override
	protected void setUp() throws TaskException {
		super.setUp();
		vacuumStats = new VacuumStats(ctx);
		setContextData(VACUUM_STATS_KEY, vacuumStats);
		saveTaskExecutionContext();
	}
	

	@Override
	public void run() throws InterruptedException {
		try{
			setUp();			
			vacuumBlockStore();
		}catch(TaskException e) {
			assureAlertErrorWithException(
					e,
					"Errors.Main.could-not-vacuum-disk-safe",
					"Errors.unknown-task-error");
		}
	}
	
	public boolean scheduleable() {
		return false;
	}
	
	public void calculatePages() {
		// Sums the free page count of every non-removed device, each read through a vacuum handle
		// that is closed in finally. A device that throws MetaDataException adds nothing. This
		// needs the disk safe metadata to be open.
		long pagesToProcess = 0;
		for(Device device : dsmd.getNonremovedDevices()) {
			try {
				VacuumHandle vacuumHandle = dsmd.startVacuum(device.getUniqueID());
				try {
					pagesToProcess += vacuumHandle.getFreePageCount();
				}finally {
					vacuumHandle.close();
				}
			}catch(MetaDataException pe) {
				//ignore
			}
		}
		
		vacuumStats.setProgressTotalPagesToProcess(pagesToProcess);
	}
	
	/**
	 * The Lombok annotation lets undeclared checked exceptions from the calls below pass out
	 * unchecked.
	 */
	@SneakyThrows
	public void vacuumBlockStore() throws InterruptedException {
		checkInterrupt();
		// Returns before the try, so returnDiskSafe is called only when opening succeeded.
		if(openDiskSafe() == false) {
			return;
		}
		try{
			
			EncryptionType encType = dsmd.getEncryptionType();
			CompressionType compType = dsmd.getCompType();
			Integer compLevel = dsmd.getCompLevel();
			
			Map<String, Serializable> contextData = new HashMap<String, Serializable>();
			contextData.put(ENCRYPTION_TYPE_KEY, encType);
			contextData.put(COMPRESSION_TYPE_KEY, compType);
			contextData.put(COMPRESSION_LEVEL_KEY, compLevel);
			
			calculatePages();
			setContextData(contextData);
			
			// Both values start at the current size, so if the vacuum is skipped below, the stats
			// show no change.
			vacuumStats.setBytesBeforeVacuum(dsmd.getSizeInBytes());
			vacuumStats.setBytesAfterVacuum(dsmd.getSizeInBytes());
			
			Float fragRatio = 0.0f;
			DiskSafeCacheEntry dcse = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(diskSafePointer);
			// A missing cache entry, or missing size stats, raises two alerts and returns. The
			// finally block still returns the disk safe.
			if(dcse == null) {
				assureAlertError(
						"Errors.Main.could-not-vacuum-disk-safe", "Messages.could-not-determine-disk-safe-fragmentation-ratio");
				assureAlertError(
						"Errors.Main.could-not-vacuum-disk-safe",
						"Messages.Main.could-not-find-cached-disksafe");
				return;
			}
			
			DiskSafeSizeStats stats = dcse.getDiskSafeSizeStats();
			if(stats == null) {
				assureAlertError(
						"Errors.Main.could-not-vacuum-disk-safe", "Messages.could-not-determine-disk-safe-fragmentation-ratio");
				assureAlertError(
						"Errors.Main.could-not-vacuum-disk-safe",
						"Messages.Main.could-not-find-cached-disksafe");
				return;
			}
						
			
			// fragRatio is defined to be disksafesizestats.bytesondisk / disksafesizestats.blockbytesindisksafe
			Float fragRatioThreshold = 1.0f;
			try{
				// The 1.0 default applies only if this call returns no value. An IOException
				// aborts the task with an alert.
				fragRatioThreshold = CDPServerFacade.make().getServerProperties().getVacuumFragmentationRatioThreshold();
			}catch(IOException e) {
				assureAlertErrorWithException( e, "Errors.Main.could-not-vacuum-disk-safe", "Messages.UI.could-not-load-server-properties");
				return;
			}
			
			Long bytesOnDisk = stats.getBytesOnDisk();
			Long blockBytes = stats.getBlockBytesInDiskSafe();
			// For example, 150 bytes on disk over 100 block bytes gives 1.5, which proceeds
			// against a threshold of 1.0. With 0 block bytes the ratio is 0, which skips the
			// vacuum unless the threshold is 0 or lower. A ratio equal to the threshold proceeds.
			fragRatio = blockBytes == 0 ? 0.0f : bytesOnDisk.floatValue() / blockBytes.floatValue();
			
			// if fragmentation ratio is below certain threshold, do not attempt to 
			// perform a vacuum operation (assume it is not needed)
			if(fragRatio < fragRatioThreshold) {
				info("Messages.fragmentation-ratio-is-less-than-x-nothing-to-do",
						new DecimalFormat("#.###").format(fragRatio), fragRatioThreshold);
				return;
			}
			
			
			// File-system devices are counted and saved first, so progress has its total before
			// any worker runs.
			List<Device> devices = dsmd.getNonremovedDevices();
			for(Device device : devices) {
				if(device.isFileSystemContentType()) {
					vacuumStats.incrementTotalDevice();
				}
			}
			
			saveTaskExecutionContext();
			
			for(Device device : devices) {
				if(!device.isFileSystemContentType()) {
					continue;
				}
				
				try{
					VacuumWorker vw = new VacuumWorker(ctx, dsmd,
							device.getUniqueID(), vacuumStats);
					vw.run();
				}catch(WorkerException e) {
					assureAlertErrorWithException(e, "Alerts.Main.errors-encountered-while-vacuuming-the-disk-safe", e.getMsgKey(), e.getVarArgs());
				}finally {
					// Counted as processed even on failure, so the processed count reaches the
					// total.
					vacuumStats.incrementProcessedDevice();
					saveTaskExecutionContext();
				}
				
				// Fired after each device, including one whose worker failed.
				EventFacade.make().fireDiskSafeUpdated(diskSafePointer);
			}
		}finally {
			returnDiskSafe();
		}
	}
}
