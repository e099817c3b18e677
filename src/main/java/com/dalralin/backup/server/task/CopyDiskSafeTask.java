/*
 * Copies a disk safe's directory tree to a destination path read from the task instance data, then
 * writes round-trip metadata there. run calls setUp, which loads instData and stores
 * destinationPath in the context, then creates stats with a task count of one and calls
 * copyDiskSafe. copyDiskSafe checks the destination's quota through the disk cache, recursively
 * copies directories and files with channel transfers, writes the metadata, and only then marks
 * one successful task. I/O and quota failures become task alerts rather than propagating, while
 * InterruptedException still propagates out of run.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.util.RoundTripDriveUtil;
import com.dalralin.backup.server.worker.HardQuotaException;
import com.dalralin.util.NonLocalizedByteSizeFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class CopyDiskSafeTask extends BaseDiskSafeTask {

	private static final long serialVersionUID = 1L;

	/**
	 * Key used both to read the destination from the instance data map and to publish it in the
	 * context data.
	 */
	public static final String TARGET_PATH_KEY = "destinationPath";
	protected TaskAlert alert = null;
	/**
	 * Created in run before copying; copyDiskSafe dereferences it, so it relies on run having set
	 * it first.
	 */
	protected SystemTask.SystemTaskStats stats = null;
	Map<String, Serializable> instData;
	protected String destinationPath;

	public CopyDiskSafeTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	protected void setUp() throws TaskException {
		super.setUp();
		instData = TaskFacade.make().getTaskInstanceDataMap(ctx.getTaskInstance());
		destinationPath = (String) instData.get(TARGET_PATH_KEY);
		// The destination is saved into the context right away, so it is recorded even if the copy
		// later fails.
		setContextData(TARGET_PATH_KEY, destinationPath);
		saveTaskExecutionContext();
	}

	@Override
	public void run() throws InterruptedException {
		try {
			setUp();
			// Stats are published with a task count of one before copying; the success count is
			// set only after the copy completes.
			stats = new SystemTask.SystemTaskStats();
			stats.setTaskCount(1);
			setContextData("systemTaskStats", stats);
			saveTaskExecutionContext();
			copyDiskSafe();
		} catch (TaskException e) {
			// TaskException from these set-up steps becomes an error alert; copy failures are
			// alerted inside copyDiskSafe instead.
			assureAlertErrorWithException(e, "Errors.UI.disk-safe-copy-failure", "Errors.unknown-task-error");
		}
	}

	private void copyFile(String src, String dst) throws FileNotFoundException, IOException {
		FileInputStream srcStream = null;
		FileOutputStream dstStream = null;

		File srcFile = new File(src);
		File dstFile = new File(dst);
		try {
			srcStream = new FileInputStream(srcFile);
			dstStream = new FileOutputStream(dstFile);

			long position = 0L;

			dstFile.createNewFile();

			FileChannel in2 = null;
			FileChannel out2 = null;
			try {

				in2 = srcStream.getChannel();
				out2 = dstStream.getChannel();

				// Chunk size per transferTo call: 64 MiB minus 32 KiB, i.e. 67,076,096 bytes.
				long maxCount = (64 * 1024 * 1024) - (32 * 1024);
				long size = in2.size();

				// transferTo can move fewer bytes than requested, so the loop advances position by
				// the count actually returned until the source size is reached; a zero-length
				// source skips the loop.
				while (position < size) {
					position += in2.transferTo(position, maxCount, out2);
				}
			} finally {
				try {
					if (in2 != null) {
						in2.close();
					}
				} catch (FileNotFoundException fnfex) {
					throw fnfex;
				}
				try {
					if (out2 != null) {
						out2.close();
					}
				} catch (FileNotFoundException fnfex) {
					throw fnfex;
				}
			}
		} finally {
			try {
				if (srcStream != null) {
					srcStream.close();
				}
			} catch (FileNotFoundException fnfex) {
				throw fnfex;
			}
			try {
				if (dstStream != null) {
					dstStream.close();
				}
			} catch (FileNotFoundException fnfex) {
				throw fnfex;
			}
		}

	}

	private void copyDirectory(String sourceString, String destString) throws FileNotFoundException,
			IOException, InterruptedException {
		File destinationFile = new File(destString);
		File sourceFile = new File(sourceString);
		try {
			// A missing destination is created along with its parents; an existing regular file at
			// that path aborts with an IOException.
			if (!destinationFile.exists()) {
				destinationFile.mkdirs();
			} else if (destinationFile.isFile()) {
				throw new IOException(I18NUtil.getLocalizedMessage("Errors.cannot-copy-folder-to-existing-file"));
			}
		} catch (FileNotFoundException fnfex) {
			throw fnfex;
		}

		// Check that we have enough disk space
		try {
			if (!sourceFile.exists()) {
				throw new FileNotFoundException(sourceFile.getPath());
			}
			// The space check runs at every recursion level: the subtree size plus a margin of
			// 10^9 bytes must not exceed the destination's free space, e.g. 5e9 bytes to copy with
			// 5.5e9 free fails because 6e9 > 5.5e9.
			long sourceFreeSpace = FileUtils.sizeOfDirectory(sourceFile);
			long destFreeSpace = destinationFile.getFreeSpace();
			int spaceGraceDelta = 1000000000;// 1GB
			if (sourceFreeSpace + (spaceGraceDelta) > destFreeSpace) {
				throw new IOException(I18NUtil.getLocalizedMessage("Errors.not-enough-disk-space"));
			}
		} catch (FileNotFoundException fnfex) {
			throw fnfex;
		}

		// Each entry is copied recursively, with checkInterrupt called before and after it.
		for (File srcFile : sourceFile.listFiles()) {
			checkInterrupt();
			String destPath = destString + File.separator + srcFile.getName();
			try {
				if (srcFile.isDirectory()) {
					copyDirectory(srcFile.getPath(), destPath);
				} else {
					copyFile(srcFile.getPath(), destPath);
				}
			} catch (FileNotFoundException fnfex) {
				throw fnfex;
			}
			checkInterrupt();
		}
	}

	/**
	 * Looks up the destination's usage in SigarDiskCache, keyed by its canonical path, and
	 * compares the free percentage with the configured hard and soft quotas. Failing to read the
	 * properties, finding no cache entry, or finding an unloaded or failed entry only raises a
	 * warning alert and returns, so the copy goes ahead unchecked.
	 */
	protected void checkDiskQuota(String destinationPath) throws IOException, HardQuotaException {
		// Check disk quota
		ServerProperties props = null;
		File destFile = new File(destinationPath);
		try {
			props = CDPServerFacade.make().getServerProperties();
		} catch (IOException e) {
			// The warning is added only if the context has no alert with this key yet, so repeated
			// checks don't duplicate it.
			TaskAlert task = TaskFacade.make().containsAlertWithKey(ctx, "Alerts.Main.problem-checking-disk-usage");
			if (task == null) {
				BaseTask.assureAlertWarn(ctx, "Alerts.Main.problem-checking-disk-usage",
						"Messages.Main.failed-to-read-disk-limit-configuration");
			}
			return;
		}
		String destDeviceName = destFile.getCanonicalPath();
		SigarDiskCacheEntry cacheEntry = (SigarDiskCacheEntry) SigarDiskCache.getInstance().getCacheEntry(destDeviceName);
		if (cacheEntry == null) {
			BaseTask.assureAlertWarn(ctx, "Alerts.Main.problem-checking-disk-usage",
					"Messages.Error.failed-to-find-disk-cache-entry-for-x", destDeviceName);
			return;
		}
		// The entry's loaded state and load exception are read under its monitor; the usage values
		// further down are read after the lock is released.
		synchronized (cacheEntry) {
			if (!cacheEntry.getLoaded()) {
				// Disk cache has NOT been loaded
				BaseTask.assureAlertWarn(ctx, "Alerts.Main.problem-checking-disk-usage",
						"Errors.Main.storage-cache-has-not-yet-read-the-native-disk", destDeviceName);
				return;
			} else if (cacheEntry.getLoadException() != null) {
				// Disk cache NOT successfully loaded!
				TaskAlert warned = TaskFacade.make().containsAlertWithKey(ctx, "Alerts.Main.problem-checking-disk-usage");
				if (warned == null) {
					BaseTask.assureAlertWarnWithException(ctx, cacheEntry.getLoadException(),
							"Alerts.Main.problem-checking-disk-usage",
							"Errors.Main.storage-cache-reported-an-error-reading-the-native-disk", destDeviceName);
				}
				return;
			}
		}
		Long usageBytes = cacheEntry.getUsageBytes();
		Long totalBytes = cacheEntry.getCapacityBytes();
		// The cache supplies fractions, which are scaled here to percent for comparison with the
		// integer quotas; e.g. 0.07 available becomes 7.0.
		Double freePercent = cacheEntry.getAvailablePercentage() * 100.0;
		Double usedPercent = cacheEntry.getFullPercentage() * 100.0;
		Integer hardLimitPercent = props.getHardQuota();
		Integer softLimitPercent = props.getSoftQuota();

		// Example with hard quota 10 and soft quota 20: 7% free raises an error alert and throws
		// HardQuotaException, stopping the copy; 15% free only warns; 25% free does nothing.
		if (freePercent < hardLimitPercent) {
			TaskAlert warned = TaskFacade.make().containsAlertWithKey(ctx, "Messages.UI.device-is-below-hard-quota");
			if (warned == null) {
				BaseTask.assureAlertError(ctx, "Messages.UI.device-is-below-hard-quota",
						"Messages.Main.device-used-of-total-capacity", cacheEntry.getDevice(),
						NonLocalizedByteSizeFormatter.getFriendlyString(usageBytes),
						NonLocalizedByteSizeFormatter.getFriendlyString(totalBytes), usedPercent.longValue());
			}
			throw new HardQuotaException("Messages.UI.device-is-below-hard-quota");
		} else if (freePercent < softLimitPercent) {
			TaskAlert warned = TaskFacade.make().containsAlertWithKey(ctx, "Messages.UI.device-is-below-soft-quota");

			if (warned == null) {
				BaseTask.assureAlertWarn(ctx, "Messages.UI.device-is-below-soft-quota",
						"Messages.Main.device-used-of-total-capacity", cacheEntry.getDevice(),
						NonLocalizedByteSizeFormatter.getFriendlyString(usageBytes),
						NonLocalizedByteSizeFormatter.getFriendlyString(totalBytes), usedPercent.longValue());
			}
		}
	}

	/**
	 * Writes metadata for the destination path that names the disk safe and, when it has an agent,
	 * the agent's id and description (null otherwise).
	 */
	protected void dropRoundTripMetaData() throws IOException {
		// Drop round trip meta data file
		RoundTripDriveUtil.RoundTripMetaData rtMetaData = new RoundTripDriveUtil.RoundTripMetaData(destinationPath,
				diskSafePointer.getId(), diskSafePointer.getDescription(), (diskSafePointer.getAgent() != null ? diskSafePointer
						.getAgent().getId() : null),
				(diskSafePointer.getAgent() != null ? diskSafePointer.getAgent().getDescription() : null));
		RoundTripDriveUtil.saveRoundTripMetaData(rtMetaData);
	}

	/**
	 * The quota is checked before any bytes are copied, and the metadata is written only after the
	 * whole tree has been copied.
	 */
	protected void copyDiskSafe() throws InterruptedException {
		final File srcFile = diskSafePointer.getDiskSafeFile();

		try {
			setRunningStatusAndLogInfo("Messages.Main.performing-disk-safe-copy");
			checkDiskQuota(destinationPath);
			copyDirectory(srcFile.getPath(), destinationPath);

			// Drop round trip meta data file
			dropRoundTripMetaData();

			stats.setSuccessfulTasks(1);
			setContextData("systemTaskStats", stats);

			saveTaskExecutionContext();

			setRunningStatusAndLogInfo("Messages.Main.disk-safe-copy-complete");
		} catch (FileNotFoundException fnfex) {
			alertErrorWithException(fnfex, "Errors.Main.disk-safe-not-found", "Errors.Main.disk-safe-not-found-msg",
					srcFile.getPath());
		} catch (IOException ex) {
			alertErrorWithException(ex, "Errors.UI.disk-safe-copy-failure", "Errors.Main.disk-safe-copy-failure-msg",
					ex.getMessage());
		} catch (HardQuotaException hqex) {
			alertErrorWithException(hqex, "Errors.UI.disk-safe-copy-failure", "Errors.Main.disk-safe-copy-failure-msg",
					hqex.getMessage());
		}

	}

	@Override
	public boolean scheduleable() {
		return false;
	}

}
