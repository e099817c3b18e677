/*
 * Estimates how many bytes and filesystem objects a file restore would bring back by walking the
 * selected paths inside one recovery point. run fetches the shared FileRestoreStats from the
 * task's running data, tokenizes the spec's base path and passes the spec's child paths to
 * calculateFileListSize. That method splits each path into components and calls estimateSize.
 * estimateSize and estimateDirSize recurse through directories, adding each inode's size to a
 * running total and pushing the total and object count into the stats after every object. Metadata
 * read failures raise an alert and set a flag but do not stop the walk; at the end, a warning says
 * the figures may be inaccurate.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.util.NonLocalizedByteSizeFormatter;

import java.util.ArrayList;
import java.util.List;

public class EstimateFileRestoreSizeWorker extends BaseWorker {

	protected FileRestoreSpec spec;
	protected FileRestoreStats stats;
	protected RecoveryPoint recoveryPoint;

	/**
	 * Prepended to every path before lookup; it is set in run, so estimateSize relies on run
	 * having been called first.
	 */
	private List<String> effectiveBaseComponents;

	protected Long objectsProcessed = 0L;
	protected Long estimatedRestoreSize = 0L;
	protected Boolean metaDataErrors = false;

	public EstimateFileRestoreSizeWorker(TaskExecutionContext ctx) {
		super(ctx);
	}

	public EstimateFileRestoreSizeWorker(TaskExecutionContext ctx, FileRestoreSpec restoreSpec,
			RecoveryPoint recoveryPoint) {
		this(ctx);
		this.spec = restoreSpec;
		this.recoveryPoint = recoveryPoint;
	}

	public Long getObjectsProcessed() {
		return objectsProcessed;
	}

	public Long getEstimatedRestoreSize() {
		return estimatedRestoreSize;
	}

	@Override
	public void run() throws WorkerException, InterruptedException {
		// The caller must put the stats under "fileRestoreStats" before running; without them the
		// worker fails at once with IllegalStateException.
		stats = (FileRestoreStats) ctx.getRunningTaskData().get("fileRestoreStats");
		if (stats == null) {
			throw new IllegalStateException("No FileRestoreStats in execution context");
		}

		List<String> pathTokens = spec.getChildTokens();
		// An empty prefix, so each child path is taken relative to the base path alone.
		List<String> baseTokens = new ArrayList<String>();

		effectiveBaseComponents = RecoveryPoint.tokenizePath(spec.getBasePath());

		calculateFileListSize(pathTokens, baseTokens);
	}

	protected void calculateFileListSize(List<String> objectPaths, List<String> pathToDirParts)
			throws AgentWorkerException, InterruptedException {
		info("Messages.Main.calculating-restore-size");
		setRunningStatus("Messages.Main.calculating-restore-size");

		for (String path : objectPaths) {
			List<String> dirParts = new ArrayList<String>(pathToDirParts);

			// A backslash takes priority, so a path with both separators is split only on
			// backslashes; empty parts from leading or doubled separators are dropped, so
			// "C:\data\\logs" gives [C:, data, logs].
			if (path.contains("\\")) {
				String[] tmpParts = path.split("\\\\");
				for (String part : tmpParts) {
					if (!part.equals("")) {
						dirParts.add(part);
					}
				}
			} else if (path.contains("/")) {
				String[] tmpParts = path.split("/");
				for (String part : tmpParts) {
					if (!part.equals("")) {
						dirParts.add(part);
					}
				}
			} else {
				// A path with no separator is treated as a single component.
				dirParts.add(path);
			}

			estimateSize(dirParts);
		}

		info("Messages.Main.calculation-complete");
		info("Errors.Main.estimated-bytes-to-restore", NonLocalizedByteSizeFormatter
				.getFriendlyString(estimatedRestoreSize), objectsProcessed);
		if (metaDataErrors) {
			warn("Errors.Main.errors-encountered-during-calculations");
			warn("Errors.Main.estimated-size-and-object-count-may-not-be-accurate");
		}
	}

	/**
	 * Retrieve metadata information for object referenced by adjustedPathParts
	 * parameter and handle it appropriately based on whether or not the object
	 * is a directory or file.
	 * 
	 * @param adjustedPathParts
	 *            Path information for object as relative to the base path scope
	 *            of this task.
	 * @throws InterruptedException
	 */
	private void estimateSize(List<String> adjustedPathParts) throws InterruptedException {
		checkInterrupt();

		// Calculate the path in metadata, w.r.t. to the root directory of the
		// mounted file system. This is required because the base path of the
		// task must be translated into a mounted path.
		List<String> actualPathParts = new ArrayList<String>(effectiveBaseComponents);
		actualPathParts.addAll(adjustedPathParts);

		Inode stat = null;
		try {
			// If this lookup fails, the object and everything below it are left out and are not
			// counted.
			stat = recoveryPoint.openFSInode(actualPathParts);
		} catch (MetaDataException e) {
			assureAlertErrorWithException(e, "Errors.Main.errors-encountered-during-calculations",
					"Messages.Main.failed-to-read-filesystem-for-object", convertToOsPath(actualPathParts, spec
							.isWindows(), false));
			metaDataErrors = true;
			return;
		}

		// Counted before the ownership check, so excluded root-owned objects still raise the
		// object count.
		objectsProcessed++;

		// An excluded directory is never descended, so its whole subtree is left out; root-owned
		// objects of other file types fall through and are added.
		if (stat.getUserId() == 0L && spec.getIsControlPanelUser() && !spec.getCanRestoreRootOwnedFiles()) {
			// This is root owned and we're only allowed to restore files &
			// directories owned by panel users, return without
			// adding to estimate...
			// file type bits: regular file, symbolic link, directory
			int mode = stat.getMode() & 0xf000;
			if (mode == 32768 || mode == 40960 || mode == 16384) {
				return;
			}
		}

		estimatedRestoreSize += stat.getSize();
		// Updated per object so that progress is visible while a large tree is being walked.
		stats.setEstimate(estimatedRestoreSize, objectsProcessed);
		setVerboseRunningStatus("Messages.Main.estimating-restore-size", objectsProcessed, NonLocalizedByteSizeFormatter
				.getFriendlyString(estimatedRestoreSize));

		// The directory's own inode size has already been added above, before its children.
		if ((stat.getMode() & 0xf000) == 16384) {
			FsObject obj = null;
			try {
				obj = recoveryPoint.openFSObject(actualPathParts);
			} catch (MetaDataException e) {
				assureAlertErrorWithException(e, "Errors.Main.errors-encountered-during-calculations",
						"Messages.Main.failed-to-read-filesystem-for-directory", convertToOsPath(actualPathParts, spec
								.isWindows(), false));
				metaDataErrors = true;
				return;
			}

			// The cast relies on openFSObject returning a Directory when the mode says directory.
			Directory dir = (Directory) obj;
			estimateDirSize(adjustedPathParts, stat, dir);
		}
	}

	/**
	 * Traverse dir structure. The code in estimateSize above will decide
	 * whether or not to add the current directory to the estimate, this method
	 * simply traverses the directory.
	 * 
	 * @param adjustedPathParts
	 * @param stat
	 * @param dir
	 * @throws InterruptedException
	 */
	private void estimateDirSize(List<String> adjustedPathParts, Inode stat, Directory dir)
			throws InterruptedException {
		checkInterrupt();

		// Dot entries are skipped to avoid revisiting; names stay relative, and estimateSize
		// prepends the base path again.
		for (String name : dir.getInodePtrMap().keySet()) {
			if (name.equals(".") || name.equals("..")) {
				continue;
			}

			List<String> newPathParts = new ArrayList<String>();
			newPathParts.addAll(adjustedPathParts);
			newPathParts.add(name);

			estimateSize(newPathParts);
		}
	}

	/**
	 * Windows paths are joined with backslashes and have no leading separator; other paths get a
	 * leading "/" unless skipFirstPathSeparator is set, so [var, log] gives "/var/log" or
	 * "var/log", and an empty list gives "/" or "".
	 */
	protected static String convertToOsPath(List<String> pathTokens, boolean isWindows, boolean skipFirstPathSeparator) {
		StringBuilder ret = new StringBuilder();

		if (isWindows) {
			boolean first = true;
			for (String token : pathTokens) {
				if (first) {
					ret.append(token);
					first = false;
				} else {
					ret.append("\\");
					ret.append(token);
				}
			}

		} else {
			boolean first = true;
			if (!skipFirstPathSeparator) {
				ret.append("/");
			}
			for (String token : pathTokens) {
				if (first) {
					ret.append(token);
					first = false;
				} else {
					ret.append("/");
					ret.append(token);
				}
			}
		}

		return ret.toString();
	}
}
