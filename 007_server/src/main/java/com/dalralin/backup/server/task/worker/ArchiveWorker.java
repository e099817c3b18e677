/*
 * Backs up chosen paths of a host into an archive, one partition at a time. doWork first maps each
 * requested path to the partition whose mount point prefixes it most deeply
 * (mapPathsToPartitions), then picks one incremental per partition (loadIncrementals). It then
 * opens a FileSystemSession per partition and walks each path recursively, writing every node to
 * the archive wrapper. The walk can find that a path belongs to another partition; it then queues
 * the path in pathsByPartition for that partition. pathsByPartition, mountPointParts, visitedDirs
 * and incrementals are shared state that these steps fill and read in that order.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.archive.FileArchiveOutputStreamWrapper;
import com.dalralin.backup.server.fs.ArchiveEntry;
import com.dalralin.backup.server.fs.FileNode;
import com.dalralin.backup.server.fs.FileStreams.AlternateStreams;
import com.dalralin.backup.server.fs.FileSystemSession;
import com.dalralin.backup.server.fs.FsInode;
import com.dalralin.backup.server.fs.FsInodeUtil;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.util.ServerException;
import com.dalralin.util.om.Records;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ArchiveWorker extends TaskWorker {
	private static Logger logger = Logger
			.getLogger(ArchiveWorker.class.getName());

	protected Host host;
	protected Set backupSet;
	protected Incremental incremental;
	protected FileArchiveOutputStreamWrapper archive;
	/**
	 * Unboxed in doWork and findIncremental, so it must be set before doWork runs; true selects
	 * each partition's last finished incremental instead of the one tied to the worker's
	 * incremental.
	 */
	protected Boolean lastSetOnly;
	protected Boolean resume;
	/**
	 * Passed to each FileSystemSession through setPassword when non-null.
	 */
	protected String basePath;

	/**
	 * Root paths are the only requested paths recorded in visitedDirs, so only they are descended
	 * into; file and other paths are written as single entries.
	 */
	protected List rootPaths = null;
	protected List filePaths = null;
	protected List otherPaths = null;

	/**
	 * Partition to the list of paths to walk on it; walkTree can add to this during a run.
	 */
	protected transient Map pathsByPartition = new HashMap();
	/**
	 * Partition to its mount point split into components; the component count ranks partitions in
	 * findPartitionFor and nextPartitionBatch.
	 */
	protected transient Map mountPointParts = new HashMap();

	protected transient java.util.Set completedPartitions = new HashSet();

	/**
	 * Partition to the incremental its FileSystemSession is opened against.
	 */
	protected transient Map incrementals = new HashMap();
	/**
	 * Paths whose children walkTree should visit; holds normalized root paths plus the current
	 * recursion chain.
	 */
	protected transient List visitedDirs = new ArrayList();

	/**
	 * Messages used by index in log lines and exceptions, built once at class load.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		STRINGS = decoded;
	}

	// XORs each character with a repeating five-value key
	private static String decode(String paramString) {
		char[] chars = paramString.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 60;
				break;
			case 2:
				key = 127;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 23;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// XOR with the same key restores the input, so decoding is its own inverse; results are
		// interned.
		return new String(chars).intern();
	}

	/**
	 * No archive is given here, so setArchive must be called before doWork writes entries.
	 */
	public ArchiveWorker(TaskSignal paramTaskSignal, TaskRun paramTaskRun,
			Host paramHost, Set paramSet, Incremental paramIncremental) {
		this(paramTaskSignal, paramTaskRun, paramHost, paramSet,
				paramIncremental, null);
	}

	public ArchiveWorker(TaskSignal paramTaskSignal, TaskRun paramTaskRun,
			Host paramHost, Set paramSet, Incremental paramIncremental,
			FileArchiveOutputStreamWrapper paramFileArchiveOutputStreamWrapper) {
		super(paramTaskSignal, paramTaskRun);
		this.host = paramHost;
		this.backupSet = paramSet;
		this.incremental = paramIncremental;
		this.archive = paramFileArchiveOutputStreamWrapper;
	}

	/**
	 * Without a signal or run, checkInterrupted does nothing and logMessage logs without a task
	 * run ID.
	 */
	public ArchiveWorker(
			Host paramHost,
			Set paramSet,
			Incremental paramIncremental,
			FileArchiveOutputStreamWrapper paramFileArchiveOutputStreamWrapper) {
		this(null, null, paramHost, paramSet, paramIncremental,
				paramFileArchiveOutputStreamWrapper);
	}

	public Host getHost() {
		return this.host;
	}

	public void setHost(Host paramHost) {
		this.host = paramHost;
	}

	public String getBasePath() {
		return this.basePath;
	}

	public void setBasePath(String paramString) {
		this.basePath = paramString;
	}

	public Set getBackupSet() {
		return this.backupSet;
	}

	public void setBackupSet(Set paramSet) {
		this.backupSet = paramSet;
	}

	public Incremental getIncremental() {
		return this.incremental;
	}

	public void setIncremental(Incremental paramIncremental) {
		this.incremental = paramIncremental;
	}

	public Boolean getResume() {
		return this.resume;
	}

	public void setResume(Boolean paramBoolean) {
		this.resume = paramBoolean;
	}

	public List getRootPaths() {
		return this.rootPaths;
	}

	public List getFilePaths() {
		return this.filePaths;
	}

	public List getOtherPaths() {
		return this.otherPaths;
	}

	public Boolean getLastSetOnly() {
		return this.lastSetOnly;
	}

	public void setLastSetOnly(Boolean paramBoolean) {
		this.lastSetOnly = paramBoolean;
	}

	public void setArchive(FileArchiveOutputStreamWrapper paramFileArchiveOutputStreamWrapper) {
		this.archive = paramFileArchiveOutputStreamWrapper;
	}

	/**
	 * Must be called with three non-null lists before doWork or getLatestIncrementalTime;
	 * mapPathsToPartitions iterates all three.
	 */
	public void setPaths(List paramList1, List paramList2, List paramList3)
			throws ServerException {
		this.rootPaths = paramList1;
		this.filePaths = paramList2;
		this.otherPaths = paramList3;
	}

	/**
	 * Returns the newest creation time among the incrementals chosen by loadIncrementals, or null
	 * if none were loaded yet.
	 */
	public Date getLatestIncrementalTime() throws ServerException {
		if ((this.rootPaths == null) || (this.filePaths == null)
				|| (this.otherPaths == null)) {
			throw new ServerException(STRINGS[0]);
		}
		Date localDate = null;
		Iterator localIterator = this.incrementals.values().iterator();
		while (localIterator.hasNext()) {
			Incremental localIncremental = (Incremental) localIterator.next();
			// Replaces the current value only when compareTo reports a later time, so equal times
			// keep the first one seen.
			if ((localDate == null)
					|| (localIncremental.getTimeIncrementalCreated().compareTo(
							localDate) == 1)) {
				localDate = localIncremental.getTimeIncrementalCreated();
			}
		}
		return localDate;
	}

	/**
	 * Groups partitions not yet completed by mount-point depth, then concatenates the groups in
	 * HashMap key order. Every pending partition ends up in the one batch, and an empty list means
	 * all are done.
	 */
	protected List nextPartitionBatch() {
		ArrayList localArrayList = new ArrayList();
		HashMap localHashMap = new HashMap();
		Iterator localIterator = this.mountPointParts.keySet().iterator();
		while (localIterator.hasNext()) {
			Partition localPartition = (Partition) localIterator.next();
			if (!this.completedPartitions.contains(localPartition)) {
				Integer localInteger = Integer
						.valueOf(((String[]) this.mountPointParts
								.get(localPartition)).length);
				if (localHashMap.get(localInteger) == null) {
					localHashMap.put(localInteger, new HashSet());
				}
				((java.util.Set) localHashMap.get(localInteger)).add(localPartition);
			}
		}
		localIterator = localHashMap.keySet().iterator();
		while (localIterator.hasNext()) {
			Integer localInteger = (Integer) localIterator.next();
			localArrayList.addAll((Collection) localHashMap.get(localInteger));
		}
		return localArrayList;
	}

	@Override
	public void doWork() throws ServerException, InterruptedException {
		// Must run before loadIncrementals, which only picks incrementals for partitions already
		// holding paths.
		mapPathsToPartitions();
		loadIncrementals();
		if (this.completedPartitions == null) {
			this.completedPartitions = new HashSet();
		}
		List localObject = nextPartitionBatch();
		if (this.lastSetOnly.booleanValue()) {
			logMessage(STRINGS[12]);
		}
		// Re-queried after each batch so the loop ends once every partition in mountPointParts is
		// marked completed.
		while (!localObject.isEmpty()) {
			Iterator localIterator = localObject.iterator();
			while (localIterator.hasNext()) {
				Partition localPartition = (Partition) localIterator.next();
				backupPartition(localPartition);
				// Marked only after backupPartition returns; an exception from it ends doWork with
				// this partition still pending.
				this.completedPartitions.add(localPartition);
			}
			localObject = nextPartitionBatch();
		}
	}

	/**
	 * Lets a long walk stop between steps; it throws InterruptedException out of whichever method
	 * called it.
	 */
	protected void checkInterrupted() throws InterruptedException {
		if (this.signal != null) {
			this.signal.checkInterrupt();
		}
	}

	/**
	 * When a task run is known, the message is wrapped with its ID so it is tied to that run.
	 */
	protected void logMessage(String paramString) {
		if (this.run != null) {
			logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), paramString));
		} else {
			logger.info(paramString);
		}
	}

	/**
	 * Picks the incremental source for a partition, as decided by lastSetOnly.
	 */
	protected Incremental findIncremental(Partition paramPartition)
			throws ServerException {
		return this.lastSetOnly.booleanValue() ? findLastSetIncremental(paramPartition)
				: findBaseIncremental(paramPartition, this.incremental);
	}

	/**
	 * Skips partitions with no queued paths, which includes every mounted partition that no
	 * requested path reached.
	 */
	protected void backupPartition(Partition paramPartition)
			throws ServerException, InterruptedException {
		checkInterrupted();
		if ((this.pathsByPartition.get(paramPartition) == null)
				|| (((List) this.pathsByPartition.get(paramPartition))
						.isEmpty())) {
			return;
		}
		logMessage(STRINGS[7] + paramPartition.getDevicePath());
		FileSystemSession localFileSystemSession = null;
		Iterator localIterator;
		String str1;
		Incremental localIncremental = (Incremental) this.incrementals
				.get(paramPartition);
		try {
			checkInterrupted();
			// Opened against the incremental chosen for this partition in loadIncrementals.
			localFileSystemSession = new FileSystemSession(this.host,
					this.backupSet, paramPartition, localIncremental);
			if (this.basePath != null) {
				localFileSystemSession.setPassword(this.basePath);
			}
			localFileSystemSession.open();
		} catch (ServerException localServerException) {
			// A failure to open the session is logged and rethrown, which stops doWork.
			logger.error(STRINGS[6], localServerException);
			throw localServerException;
		}
		// walkTree only queues paths for a different partition, because it throws for this one, so
		// the list iterated here is not changed during the loop.
		localIterator = ((List) this.pathsByPartition.get(paramPartition))
				.iterator();
		while (localIterator.hasNext()) {
			str1 = (String) localIterator.next();
			checkInterrupted();
			logMessage(STRINGS[5] + str1);
			String str2 = null;
			// str2 becomes the path relative to the partition for lookups in the session, while
			// str1 keeps the full path used as the archive name.
			if (!paramPartition.getDeviceMountPoint().equals("")) {
				str2 = str1.replace(paramPartition.getDeviceMountPoint()
						.replaceAll(STRINGS[1], ""), "");
			} else {
				str2 = str1;
			}
			str1 = normalizePath(str1);
			str2 = normalizePath(str2);
			// A failure on one path is logged and the remaining paths of the partition are still
			// walked.
			try {
				walkTree(str2, str1, localFileSystemSession);
			} catch (ServerException localServerException) {
				logger.error(localServerException.getMessage(),
						localServerException);
			}
		}
		localFileSystemSession.close();
	}

	/**
	 * Applied to both path forms in backupPartition and to root paths before they enter
	 * visitedDirs, so the visitedDirs checks in walkTree compare the same form.
	 */
	protected String normalizePath(String paramString) {
		if (paramString.matches(STRINGS[4])) {
			paramString = paramString.substring(2, paramString.length());
		}
		if (paramString.startsWith("")) {
			paramString = paramString.substring(1, paramString.length());
		}
		if (paramString.endsWith("")) {
			paramString = paramString.substring(0, paramString.length() - 1);
		}
		return paramString;
	}

	/**
	 * Fetches the session data for the node's type code; codes without a case give a null entry,
	 * which is still passed to the archive.
	 */
	protected ArchiveEntry createArchiveEntry(FsInode paramFsInode,
			FileSystemSession paramFileSystemSession) throws ServerException {
		ArchiveEntry localObject;
		switch (FsInodeUtil.getFileType(paramFsInode)) {
		case 32768:
			localObject = paramFileSystemSession.getFileDataById(paramFsInode);
			break;
		case 16384:
			localObject = paramFileSystemSession
					.getDirectoryById(paramFsInode);
			break;
		case 40960:
			localObject = paramFileSystemSession.getMetadataById(paramFsInode);
			break;
		default:
			localObject = null;
		}
		return (ArchiveEntry) localObject;
	}

	/**
	 * paramString1 is the path inside the session's partition and paramString2 the full path
	 * written to the archive. A child's full path is appended to visitedDirs for the length of its
	 * recursive call.
	 */
	protected void walkTree(String paramString1, String paramString2,
			FileSystemSession paramFileSystemSession) throws ServerException,
			InterruptedException {
		paramString1 = paramString1.equals("") ? "" : paramString1;
		// 解析文件路径
		FileNode localFileNode = paramFileSystemSession
				.resolvePath(paramString1);
		checkInterrupted();
		// A path this session cannot resolve is looked up by mount point, in case it lies on
		// another partition.
		if (localFileNode == null) {
			paramString2 = paramString2.startsWith("") ? paramString2
					: "" + paramString2;
			// Throws when no partition matches or the match is this same partition, so an
			// unresolvable path cannot be requeued forever.
			Partition localPartition = findPartitionFor(paramString2);
			if ((localPartition == null)
					|| ((localPartition != null) && (localPartition
							.equals(paramFileSystemSession.getPartition())))) {
				throw new ServerException(STRINGS[16] + paramString2);
			}
			// Queued for the other partition's backupPartition, which runs only if that partition
			// has not completed yet.
			if (this.pathsByPartition.get(localPartition) == null) {
				this.pathsByPartition.put(localPartition, new ArrayList());
			}
			((List) this.pathsByPartition.get(localPartition))
					.add(paramString2);
			return;
		}
		checkInterrupted();
		FsInode localFsInode = paramFileSystemSession.getIdByPath(localFileNode);
		int i = FsInodeUtil.getFileType(localFsInode);
		boolean writeEntry = true;
		// only directories below a requested root path are descended into
		if ((i == 16384) && (this.visitedDirs.contains(paramString2))) {
			Iterator localIterator = paramFileSystemSession
					.getDirectoryById(localFsInode).getEntries().keySet()
					.iterator();
			while (localIterator.hasNext()) {
				String str1 = (String) localIterator.next();
				if ((!str1.equals("")) && (!str1.equals(STRINGS[17]))) {
					String str2 = paramString1.equals("") ? str1
							: paramString1 + "" + str1;
					String str3 = paramString2 + "" + str1;

					// Added so that, if this child is a directory, the recursive call descends
					// into it too, then removed so later walks do not see it.
					this.visitedDirs.add(str3);
					walkTree(str2, str3, paramFileSystemSession);
					this.visitedDirs.remove(str3);					
				}
			}
		}
		checkInterrupted();
		// writeEntry is always true, so every resolved node is written, and a directory's entry is
		// written after all of its children.
		if ((i != 16384) || (writeEntry)) {
			AlternateStreams localAlternateStreams = null;
			// Only the type code that gets file data also has its extents fetched and passed
			// along.
			if (i == 32768) {
				localAlternateStreams = paramFileSystemSession
						.getExtentsById(localFsInode);
			}
			ArchiveEntry localObject = createArchiveEntry(localFsInode,
					paramFileSystemSession);
			this.archive.write(paramString2, localFsInode, localObject,
					localAlternateStreams);
		}
	}

	/**
	 * Reloads the host's partitions from the partition peer service, asking for records 0 to
	 * Integer.MAX_VALUE.
	 */
	protected void loadMountPoints() throws ServerException {
		if (this.mountPointParts == null) {
			this.mountPointParts = new HashMap();
		}
		Records localRecords;
		try {
			localRecords = PeerClientFactory.getPeerClientFactory()
					.getPartitionPeerClient()
					.doGetAllHost(this.host, 0, 2147483647);
		} catch (OMException localOMException) {
			// OMException is wrapped as the cause; a not-found result gives a ServerException
			// without a cause.
			throw new ServerException(STRINGS[2], localOMException);
		} catch (OMNotFoundException localOMNotFoundException) {
			throw new ServerException(STRINGS[3]);
		}
		// The map is rebuilt from scratch, so partitions loaded by an earlier call do not linger.
		this.mountPointParts = new HashMap();
		Iterator localIterator = ((Iterable) localRecords).iterator();
		while (localIterator.hasNext()) {
			Partition localPartition = (Partition) localIterator.next();
			String str = localPartition.getDeviceMountPoint().replaceAll(
					STRINGS[1], "");
			if (!str.equals("")) {
				if (str.endsWith("")) {
					str = str.substring(0, str.length() - 1);
				}
				// Only partitions stored here can be matched by findPartitionFor or batched by
				// doWork.
				this.mountPointParts.put(localPartition, str.split(""));
			}
		}
	}

	/**
	 * Longest-prefix match by component count: if mount points with 1 and 3 components both prefix
	 * the path, the 3-component one wins. Returns null when none match.
	 */
	protected Partition findPartitionFor(String paramString) {
		Partition localPartition = null;
		int i = 0;
		Iterator localIterator = this.mountPointParts.keySet().iterator();
		while (localIterator.hasNext()) {
			Partition localPartition2 = (Partition) localIterator.next();
			if (paramString.startsWith(localPartition2.getDeviceMountPoint()
					.replaceAll(STRINGS[1], ""))) {
				// Strictly greater, so on a tie the partition seen first in HashMap order is kept.
				if (((String[]) this.mountPointParts.get(localPartition2)).length > i) {
					localPartition = localPartition2;
					i = ((String[]) this.mountPointParts.get(localPartition2)).length;
				}
			}
		}
		return localPartition;
	}

	/**
	 * Throws when no mounted partition covers the path; the same path added twice is kept twice.
	 */
	protected void assignPathToPartition(String paramString) throws ServerException {
		Partition localPartition = findPartitionFor(paramString);
		if (localPartition == null) {
			throw new ServerException(STRINGS[8] + paramString);
		}
		if (this.pathsByPartition.get(localPartition) == null) {
			this.pathsByPartition.put(localPartition, new ArrayList());
		}
		((List) this.pathsByPartition.get(localPartition)).add(paramString);
	}

	/**
	 * Refreshes mount points first, since every assignment depends on mountPointParts.
	 */
	protected void mapPathsToPartitions() throws ServerException {
		loadMountPoints();
		if (this.pathsByPartition == null) {
			this.pathsByPartition = new HashMap();
		}
		Object localObject;
		String str1;
		if (this.visitedDirs == null) {
			this.visitedDirs = new ArrayList();
		}
		// Root paths also go into visitedDirs in normalized form so walkTree descends into them.
		Iterator localIterator = this.rootPaths.iterator();
		while (localIterator.hasNext()) {
			str1 = (String) localIterator.next();
			assignPathToPartition(str1);
			this.visitedDirs.add(normalizePath(str1));
		}
		localIterator = this.filePaths.iterator();
		while (localIterator.hasNext()) {
			localObject = (String) localIterator.next();
			assignPathToPartition((String) localObject);
		}
		localIterator = this.otherPaths.iterator();
		while (localIterator.hasNext()) {
			localObject = (String) localIterator.next();
			assignPathToPartition((String) localObject);
		}
	}

	/**
	 * Only partitions holding paths at this point get an entry; one reached later through walkTree
	 * has none in incrementals.
	 */
	protected void loadIncrementals() throws ServerException {
		Iterator localIterator = this.pathsByPartition.keySet().iterator();
		while (localIterator.hasNext()) {
			Partition localPartition = (Partition) localIterator.next();
			this.incrementals.put(localPartition, findIncremental(localPartition));
		}
	}

	/**
	 * Asks the incremental peer service for the last finished incremental of this backup set on
	 * the partition.
	 */
	protected Incremental findLastSetIncremental(Partition paramPartition)
			throws ServerException {
		Object localObject = null;
		try {
			localObject = PeerClientFactory.getPeerClientFactory()
					.getIncrementalPeerClient()
					.doGetLastFinishedSetPartition(this.backupSet,
							paramPartition);
		} catch (OMException localOMException) {
			throw new ServerException(STRINGS[15]
					+ paramPartition.getDevicePath() + "", localOMException);
		} catch (OMNotFoundException localOMNotFoundException) {
			// A not-found result is reported as a ServerException naming the partition's device
			// path.
			throw new ServerException(STRINGS[14]
					+ paramPartition.getDevicePath() + STRINGS[13]);
		}
		return (Incremental) localObject;
	}

	/**
	 * Example: if the given incremental was taken on this partition it is returned as is;
	 * otherwise the service is asked for the incremental of this set and partition tied to that
	 * incremental's ID.
	 */
	protected Incremental findBaseIncremental(Partition paramPartition,
			Incremental paramIncremental) throws ServerException {
		// Requires a non-null incremental when lastSetOnly is false, because its device is read
		// here.
		if (paramIncremental.getDevice().equals(paramPartition)) {
			return paramIncremental;
		}
		Object localObject = null;
		try {
			localObject = PeerClientFactory.getPeerClientFactory()
					.getIncrementalPeerClient()
					.doGetBySetBaseDeviceIncrementalID(this.backupSet,
							paramPartition,
							paramIncremental.getIncrementalID());
		} catch (OMException localOMException) {
			throw new ServerException(STRINGS[10], localOMException);
		} catch (OMNotFoundException localOMNotFoundException) {
			throw new ServerException(STRINGS[11]
					+ paramIncremental.getIncrementalID()
					+ STRINGS[9]
					+ paramPartition.getDevicePath() + "");
		}
		return (Incremental) localObject;
	}
}
