/*
 * Serves worker-node requests by handing each call to a local helper: the TaskManager singleton
 * for task queues and the scheduler, tree, grid and XML builders for browsing backups, DiskUtil
 * and NativeDisk for volumes, and java.io.File for path and test-file checks. No instance fields
 * are kept, and every browsing call builds a new builder from its arguments, so calls do not
 * depend on one another. The only shared state is the static message table and logger, which the
 * static initializer fills when the class loads. Those messages prefix the logged errors and the
 * ServerException texts.
 */
package com.dalralin.backup.server.cluster.client;

import com.dalralin.backup.server.cron.TaskManager;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.keys.SetPrivateKeyInstaller;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.list.checked.CheckedFileList;
import com.dalralin.backup.server.filelayer.part.MbrPartitionReader;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.BlockRef;
import com.dalralin.backup.server.om.BaseDevice;
import com.dalralin.backup.server.om.Disk;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.OMDataFile;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.ScheduledTask;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.StorageDisk;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.Task;
import com.dalralin.backup.server.task.TaskForSet;
import com.dalralin.backup.server.util.DiskUtil;
import com.dalralin.backup.server.util.NativeDiskInfo;
import com.dalralin.backup.server.web.report.BackupTreeBuilder;
import com.dalralin.backup.server.web.report.IncrementalXmlLoader;
import com.dalralin.backup.server.web.browser.util.BackupFileTree;
import com.dalralin.backup.server.web.browser.util.BrowserGridBuilder;
import com.dalralin.backup.server.web.browser.util.CheckedFileListPaths;
import com.dalralin.backup.server.web.browser.util.CheckedPathCollector;
import com.dalralin.backup.server.web.browser.util.IncrementalFileLayer;
import com.dalralin.backup.server.web.browser.util.OptionSet;
import com.dalralin.nat.NativeDisk;
import com.dalralin.nat.NativeException;
import com.dalralin.nat.VolumeNotFoundException;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.crypto.CryptoKeys;
import com.dalralin.util.web.util.xml.Grid;
import com.dalralin.util.web.util.xml.Tree;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class WorkerServerClientImpl extends ClusterNodeClientImpl
		implements
			WorkerServerClient {
	/**
	 * Holds 18 message fragments, filled once by the static initializer and read by index in log
	 * and exception messages.
	 */
	private static final String[] stringTable;
	private static Logger logger;

	static {
		String[] strings = new String[18];
		int index = 0;
		String string = "";
		int next = -1;

		// Runs as a small state machine: next picks which switch case stores the next finished
		// string, and index picks the slot it goes into.
		nextString : while (true) {
			// Starts at -1, so the first string goes to the default case, which stores it in slot
			// 0 and sets index 1 and next 0. Case 0 then fills slot 1, and so on until case 16
			// fills slot 17 and leaves the loop, so slots 0 to 17 are filled in order.
			int current = next;
			char[] chars = string.toCharArray();
			int len = chars.length;
			int charPos = 0;
			// strings of at most one character are decoded before the length check
			boolean decode = len <= 1;
			while (true) {
				if (decode) {
					int key;
					// Each character is XORed with a key chosen by its position modulo 5, so the
					// five keys repeat along the string.
					switch (charPos % 5) {
						case 0 :
							key = 74;
							break;
						case 1 :
							key = 119;
							break;
						case 2 :
							key = 30;
							break;
						case 3 :
							key = 29;
							break;
						default :
							key = 3;
							break;
					}
					chars[charPos] = (char) (chars[charPos] ^ key);
					charPos++;
					// Alternates with the length check below: one character is transformed, then
					// the loop tests whether the end has been reached, and if not it sets decode
					// again for the next one.
					decode = false;
					continue;
				}
				if (len <= charPos) {
					// Interning lets equal strings from the table share one instance.
					String decoded = new String(chars).intern();
					switch (current) {
						case 0 :
							strings[index] = decoded;
							index = 2;
							string = "";
							next = 1;
							continue nextString;
						case 1 :
							strings[index] = decoded;
							index = 3;
							string = "";
							next = 2;
							continue nextString;
						case 2 :
							strings[index] = decoded;
							index = 4;
							string = "";
							next = 3;
							continue nextString;
						case 3 :
							strings[index] = decoded;
							index = 5;
							string = "";
							next = 4;
							continue nextString;
						case 4 :
							strings[index] = decoded;
							index = 6;
							string = "";
							next = 5;
							continue nextString;
						case 5 :
							strings[index] = decoded;
							index = 7;
							string = "";
							next = 6;
							continue nextString;
						case 6 :
							strings[index] = decoded;
							index = 8;
							string = "";
							next = 7;
							continue nextString;
						case 7 :
							strings[index] = decoded;
							index = 9;
							string = "";
							next = 8;
							continue nextString;
						case 8 :
							strings[index] = decoded;
							index = 10;
							string = "";
							next = 9;
							continue nextString;
						case 9 :
							strings[index] = decoded;
							index = 11;
							string = "";
							next = 10;
							continue nextString;
						case 10 :
							strings[index] = decoded;
							index = 12;
							string = "";
							next = 11;
							continue nextString;
						case 11 :
							strings[index] = decoded;
							index = 13;
							string = "";
							next = 12;
							continue nextString;
						case 12 :
							strings[index] = decoded;
							index = 14;
							string = "";
							next = 13;
							continue nextString;
						case 13 :
							strings[index] = decoded;
							index = 15;
							string = "";
							next = 14;
							continue nextString;
						case 14 :
							strings[index] = decoded;
							index = 16;
							string = "";
							next = 15;
							continue nextString;
						case 15 :
							strings[index] = decoded;
							index = 17;
							string = "";
							next = 16;
							continue nextString;
						case 16 :
							strings[index] = decoded;
							break nextString;
						default :
							strings[index] = decoded;
							index = 1;
							string = "";
							next = 0;
							continue nextString;
					}
				}
				decode = true;
			}
		}

		stringTable = strings;
		// Runs after the table is filled, so the logger exists before any method that uses the
		// table is called.
		logger = Logger.getLogger(WorkerServerClientImpl.class.getName());
	}

	public double getLoad(int queueName) throws ServerException {
		return TaskManager.getInstance().getQueueUtilization(queueName);
	}

	public boolean runNewTask(int QueueName, Task task, TaskRun taskRun,
			String passphrase, boolean force) throws ServerException {
		// Only set-bound tasks take a passphrase, and other task types ignore it. The task run and
		// the cleanup flag are attached before TaskManager sees the task.
		if (task instanceof TaskForSet) {
			((TaskForSet) task).setPassphrase(passphrase);
		}
		task.setTaskRun(taskRun);
		task.setRunCleanup(force);
		// Returns whatever TaskManager.cancelQueuedTask reports for the prepared task.
		return TaskManager.getInstance().cancelQueuedTask(task);
	}

	public Task cancelTask(long taskId, int queueName, String reason, String descr,
			boolean force) throws ServerException {
		return TaskManager.getInstance().cancelTask2(taskId, queueName, reason,
				descr, force);
	}

	public Tree getRootDBTree(User nodeUser, Host host, boolean append)
			throws ServerException {
		BackupTreeBuilder builder = new BackupTreeBuilder(nodeUser, host);
		return builder.buildTree(append);
	}

	public Tree getRootTree(User nodeUser, Host host, boolean append,
			String imgMapType) throws ServerException {
		BackupFileTree builder = new BackupFileTree(nodeUser, host, imgMapType);
		return builder.buildTree(append);
	}

	public Tree getRootTree(User nodeUser, Host host, OptionSet expand,
			String imgMapType) throws ServerException {
		BackupFileTree builder = new BackupFileTree(nodeUser, host, imgMapType);
		return builder.buildTree(expand);
	}

	public Tree getLeafDBTree(User nodeUser, Host host, Document doc,
			String rootName, int depth) throws ServerException {
		BackupTreeBuilder builder = new BackupTreeBuilder(nodeUser, host);
		return builder.buildTreeFromDocument(doc, rootName, depth);
	}

	public Tree getSetLeafTree(User nodeUser, Host host, String path)
			throws ServerException {
		BackupTreeBuilder builder = new BackupTreeBuilder(nodeUser, host);
		return builder.buildInstanceTree(path);
	}

	public Tree getIncrementalLeafTree(User nodeUser, Host host, String path)
			throws ServerException {
		BackupTreeBuilder builder = new BackupTreeBuilder(nodeUser, host);
		return builder.buildIncrementalTree(path);
	}

	public Document loadDocument(User nodeUser, Host host, String varPath)
			throws ServerException {
		IncrementalXmlLoader loader = new IncrementalXmlLoader(nodeUser, host);
		return loader.loadDocument(varPath);
	}

	public Document loadDocument(User nodeUser, Host host, String varPath,
			long sinceInCurrent, long offsetinMillis) throws ServerException {
		IncrementalXmlLoader loader = new IncrementalXmlLoader(nodeUser, host);

		return loader.fetchDocument(varPath, sinceInCurrent, offsetinMillis);
	}

	public Tree getLeafTreeForBaseDevice(User nodeUser, Set set, BaseDevice dev,
			String path, int depth, boolean expand, String docPath)
			throws ServerException {
		// The host comes from the set rather than from a separate argument, so the tree is built
		// for the host that owns the set.
		BackupFileTree builder = new BackupFileTree(nodeUser, set.getHost(),
				docPath);
		return builder.buildDeviceTree(set, dev, path, depth, expand);
	}

	public Tree getLeafTreeForBaseDevice(User nodeUser, Set set, BaseDevice dev,
			String path, OptionSet expand, String docPath)
			throws ServerException {
		BackupFileTree builder = new BackupFileTree(nodeUser, set.getHost(),
				docPath);
		return builder.buildDeviceTree(set, dev, path, expand);
	}

	public Tree getLeafTree(User nodeUser, Incremental instance, String path,
			int depth, String docPath) throws ServerException {
		BackupFileTree builder = new BackupFileTree(nodeUser,
				instance.getHost(), docPath);
		// instance.getDevice() must be a Partition, or the cast throws ClassCastException before
		// any tree is built.
		return builder.buildPartitionTree(instance.getSet(),
				(Partition) instance.getDevice(), instance, path, depth);
	}

	public Tree getLeafTree(User nodeUser, Incremental instance, String path,
			OptionSet expand, String docPath) throws ServerException {
		BackupFileTree builder = new BackupFileTree(nodeUser,
				instance.getHost(), docPath);
		return builder.buildPartitionTree(instance.getSet(),
				(Partition) instance.getDevice(), instance, path, expand);
	}

	public Grid getGrid(User nodeUser, Incremental instance, String path,
			int maxPage, String sortField, CheckedFileList checkedFileLists,
			String docPath) throws ServerException {
		BrowserGridBuilder browserGridBuilder = new BrowserGridBuilder(
				nodeUser, instance.getHost(), docPath);
		// As with the leaf trees, the incremental's device is cast to Partition, and its set and
		// host come from the same incremental.
		return browserGridBuilder.buildGrid(instance.getSet(),
				(Partition) instance.getDevice(), instance, path, maxPage,
				sortField, checkedFileLists);
	}

	public Long getUsedDiskSizeFromPartitionTable(User nodeUser, Host host,
			Disk disk, Long disk2, Long mbrPartitionReader)
			throws ServerException {
		// Passes the two Long arguments through unchanged to MbrPartitionReader, which computes
		// the used byte count.
		return MbrPartitionReader.getUsedDiskBytes(host, disk, disk2,
				mbrPartitionReader);
	}

	public CheckedFileListPaths getCheckedFileListPaths(Host host, Set set,
			Partition partition, Incremental instance, String nextPage,
			CheckedFileList checkedFileList) throws ServerException {
		CheckedPathCollector collector = new CheckedPathCollector(host, set,
				partition, instance, nextPage, checkedFileList);
		return collector.getPaths();
	}

	public Collection getNativeDiskInfoForAllDiskVolumes()
			throws ServerException, NativeException {
		return DiskUtil.getNativeDiskInfoForAllDiskVolumes();
	}

	public NativeDiskInfo getNativeDiskInfo(String path)
			throws ServerException, NativeException, VolumeNotFoundException {
		return DiskUtil.getNativeDiskInfo(path);
	}

	public boolean isNativeDiskAccessible(String path) throws ServerException {
		try {
			// A volume that is found but whose type is not valid also yields false.
			return NativeDisk.getVolume(path).isValidType();
		} catch (NativeException e) {
			// A native failure is logged with the path, the exception message and the stack trace.
			// A missing volume below logs only the path and falls through to the final return
			// false.
			logger.error(stringTable[10] + path + stringTable[9] + e.getMessage(),
					e);
			return false;
		} catch (VolumeNotFoundException e) {
			logger.error(stringTable[8] + path);
		}
		return false;
	}

	public boolean pathExists(String path) throws ServerException {
		File f = new File(path);
		return f.exists();
	}

	public boolean pathIsAbsolute(String path) throws ServerException {
		File f = new File(path);
		return f.isAbsolute();
	}

	public boolean pathIsDirectory(String path) throws ServerException {
		File f = new File(path);
		return f.isDirectory();
	}

	public boolean createPath(String path) throws ServerException {
		File f = new File(path);
		try {
			// File.mkdirs returns false when the directory already exists, not only when creation
			// fails. Either way the else branch throws, so a true return means the directories
			// were actually created.
			boolean res = f.mkdirs();
			if (res) {
				if (logger.isDebugEnabled())
					logger.debug(stringTable[15] + res + stringTable[14]
							+ f.getAbsolutePath());
			} else {
				throw new ServerException(stringTable[16]);
			}
			return res;
		} catch (SecurityException e) {
			// Wraps only the exception message, so the original stack trace is not attached here.
			throw new ServerException(stringTable[17] + e.getMessage());
		}
	}

	public String getAbsolutePath(String path) throws ServerException {
		File f = new File(path);
		return f.getAbsolutePath();
	}

	public boolean isDuplicateTask(TaskRun taskRun, Task task, ScheduledTask sched)
			throws ServerException, OMException {
		// Attaches the run before the check so that TaskManager compares a task that carries its
		// run. The host is taken from that same run.
		task.setTaskRun(taskRun);
		return TaskManager.getInstance().isDuplicateTask2(taskRun.getHost(),
				task, sched);
	}

	public int startCrontab() throws ServerException {
		try {
			// Any failure while starting the scheduler is wrapped in ServerException. The 0 return
			// marks success.
			TaskManager.getInstance().start();
			return 0;
		} catch (Exception e) {
			throw new ServerException(e);
		}
	}

	public int shutdownCrontab() throws ServerException {
		TaskManager.getInstance().shutdown();
		return 0;
	}

	public boolean isInRunningTasks(long taskId) throws ServerException {
		return TaskManager.getInstance().isTaskRunning(taskId);
	}

	public long getInodeNumberForPath(String path, Incremental instance)
			throws ServerException {
		IncrementalFileLayer dfl = null;
		try {
			// The file layer is opened for this one lookup and closed in the finally block,
			// including when the lookup throws.
			dfl = new IncrementalFileLayer(instance, null);
			dfl.open();
			BlockRef blockRef = dfl.getFileSystem().getBlockRef(path);
			if (blockRef != null)
				return blockRef.getInodeNumber();
			else
				// no entry found for the path
				return -999L;
		} catch (FsException e) {
			// Filesystem and I/O failures are wrapped with the same message, so callers cannot
			// tell them apart by text.
			throw new ServerException(stringTable[7], e);
		} catch (IOException e) {
			throw new ServerException(stringTable[7], e);
		} finally {
			if (dfl != null)
				dfl.close();
		}
	}

	public int changeEncryptionPassphrase(String oldPassphrase,
			String newPassphrase, Set set) throws ServerException {
		try {
			// The stored key pair is unlocked with the old passphrase. A wrong old passphrase
			// fails here, before anything is rewritten.
			KeyPair kp = SetPrivateKeyInstaller.loadPrivateKeyPair(set,
					oldPassphrase.toCharArray());
			PrivateKey k = kp.getPrivate();
			// Only the private key is rewrapped, now under the new passphrase. The installer then
			// replaces the stored wrapped key and persists it, and save must follow installKey or
			// the change is not written.
			byte[] wrappedKey = CryptoKeys.wrapKey(k,
					newPassphrase.toCharArray());
			SetPrivateKeyInstaller installer = new SetPrivateKeyInstaller(set);
			installer.installKey(wrappedKey);
			installer.save();
			return 0;
		} catch (CryptoException e) {
			// All three failure types get the same prefix followed by the cause's message, with
			// the cause kept attached.
			throw new ServerException(stringTable[0] + e.getMessage(), e);
		} catch (FileLayerException e) {
			throw new ServerException(stringTable[0] + e.getMessage(), e);
		} catch (IOException e) {
			throw new ServerException(stringTable[0] + e.getMessage(), e);
		}
	}

	public boolean writeTestFile(String path, String string)
			throws ServerException {
		try {
			File f = new File(path);
			// The false flag truncates any existing file, so the file ends up holding exactly the
			// given string.
			FileWriter fileWriter = new FileWriter(f, false);
			fileWriter.write(string);
			fileWriter.close();
			return true;
		} catch (IOException e) {
			throw new ServerException(stringTable[12] + e.getMessage(), e);
		}
	}

	public boolean checkTestFile(String path, String string)
			throws ServerException {
		BufferedReader br = null;
		try {
			File f = new File(path);
			// An unreadable file skips this whole block and reaches the throw below, so true is
			// returned only when the file can be read, its first line equals string, and
			// controlFlag is 0.
			if (f.canRead()) {
				FileInputStream fis = new FileInputStream(f);
				InputStreamReader isr = new InputStreamReader(fis);
				br = new BufferedReader(isr);
				// Only the first line is compared, so a written string that contains a line break
				// will not match what is read back.
				String testStr = br.readLine();
				br.close();
				if (logger.isDebugEnabled()) {
					logger.debug(stringTable[5] + string);
					logger.debug(stringTable[1] + testStr);
				}
				if (!testStr.equals(string))
					throw new ServerException(stringTable[2]);

				// With controlFlag not 0, a matching file still falls through to the exception
				// below.
				if (ControlServerClientFactory.controlFlag == 0)
					return true;
			}
			throw new ServerException(stringTable[6] + path
					+ stringTable[4]);
		} catch (IOException e) {
			throw new ServerException(stringTable[3] + e.getMessage(), e);
		} catch (ServerException e) {
			throw new ServerException(stringTable[3] + e.getMessage(), e);
		}
	}

	public boolean deleteTestFile(String path) throws ServerException {
		try {
			File f = new File(path);
			// The boolean from File.delete is ignored, so true is returned even when nothing was
			// deleted; only a SecurityException produces an error.
			f.delete();
			return true;
		} catch (SecurityException e) {
			throw new ServerException(stringTable[13] + e.getMessage(), e);
		}
	}

	public boolean canFindFilesOnNewPath(StorageDisk disk, String newPath)
			throws ServerException {
		// Starts true and is ANDed with each existence check, so finding no records at all yields
		// true.
		boolean canFind = true;
		OMDataFile tmpDf = null;
		try {
			Collection dataFiles = PeerClientFactory.getPeerClientFactory()
					.getOmDataFilePeerClient().doGetByDisk(disk, 0, 1);
			// The loop stops at the first data file that is missing under the new path. The set
			// loop below has no such early exit.
			for (Iterator i = dataFiles.iterator(); i.hasNext()
					&& canFind != false;) {
				tmpDf = (OMDataFile) i.next();
				// Points the fetched record's disk at the new path, so that getDataFile resolves
				// the file's location under newPath instead of the current one.
				tmpDf.getDisk().setPath(newPath);
				File f = PartitionFileLayer.getDataFile(tmpDf, false);
				canFind &= f.exists();
			}
		} catch (OMException e) {
			throw new ServerException(stringTable[11], e);
		} catch (OMNotFoundException e) {
		}
		try {
			Collection sets = PeerClientFactory.getPeerClientFactory()
					.getSetPeerClient().doGetByDisk(disk, 0, 1);
			for (Iterator i = sets.iterator(); i.hasNext();) {
				Set set = (Set) i.next();
				// Same redirection for sets: the set's storage disk is given the new path before
				// its directory is resolved.
				set.getStorageDisk().setPath(newPath);
				File f = PartitionFileLayer.getSetDirectory(set.getHost(), set,
						set.getStorageDisk(), false);
				canFind &= f.exists();
			}
		} catch (OMException e) {
			throw new ServerException(stringTable[11], e);
		} catch (OMNotFoundException e) {
		}
		return canFind;
	}

	public long queueTask(TaskRun taskRun, Host host, Task task,
			ScheduledTask sched, boolean continuously, String password,
			boolean dryRun) {
		// Prepares the task the same way as runNewTask. Here the dryRun argument is what is passed
		// to setRunCleanup.
		if (task instanceof TaskForSet) {
			((TaskForSet) task).setPassphrase(password);
		}
		task.setTaskRun(taskRun);
		task.setRunCleanup(dryRun);
		// Returns the long produced by TaskManager.runLocalTask for this run, host and schedule.
		return TaskManager.getInstance().runLocalTask(taskRun, host, task, sched,
				continuously);
	}
}
