/*
 * Backs up chosen paths of one host's set. Each path is assigned to the partition whose mount
 * point is its longest prefix, and each partition gets an incremental. A file system session per
 * partition then resolves the paths and streams their entries to the archive wrapper. doWork
 * drives the order: collectPaths, then loadIncrementals, then one backupPartition call per pending
 * partition. setPathLists and setLastFinishedOnly must be called first, since the path lists are
 * iterated and the Boolean is unboxed. The derived maps are keyed by Partition and shared across
 * these steps, and writeEntry can move a path it cannot resolve onto another partition's list.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.archive.FileArchiveOutputStreamWrapper;
import com.dalralin.backup.server.fs.ArchiveEntry;
import com.dalralin.backup.server.fs.BlockRef;
import com.dalralin.backup.server.fs.FileModes;
import com.dalralin.backup.server.fs.FileSystemSession;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.block.ChunkReader;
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

public class FileBackupWorker extends TaskWorker {

	private static Logger log = Logger.getLogger(FileBackupWorker.class
			.getName());

	protected Host host;
	protected Set set;
	/**
	 * The incremental used as the base when lastFinishedOnly is false; findBaseIncremental reads
	 * its device and ID.
	 */
	protected Incremental incremental;
	protected FileArchiveOutputStreamWrapper archiveStream;
	/**
	 * Chooses per partition between the last finished incremental and one derived from
	 * incremental; it must be non-null before doWork.
	 */
	protected Boolean lastFinishedOnly;
	protected Boolean dryRun;
	/**
	 * Passed to each FileSystemSession as its password when not null.
	 */
	protected String rootPath;

	// Path lists
	protected List includes = null;
	/**
	 * Excludes and skips are assigned to partitions like includes, but only includes become
	 * recursion roots.
	 */
	protected List excludes = null;
	protected List skips = null;

	// derived data
	protected transient Map pathsByPartition = new HashMap();
	/**
	 * Maps each partition to its mount point split into segments; the segment count ranks mount
	 * depth for findPartitionFor.
	 */
	protected transient Map mountSegments = new HashMap();
	/**
	 * Partitions already backed up in this run, so pendingPartitions leaves them out.
	 */
	protected transient java.util.Set processedPartitions = new HashSet();
	/**
	 * Maps each partition to the incremental its session reads from; filled by loadIncrementals.
	 */
	protected transient Map incrementals = new HashMap();
	/**
	 * Normalized paths whose directories are expanded into their children; writeEntry adds each
	 * child while recursing into it and removes it afterwards.
	 */
	protected transient List includeRoots = new ArrayList();

	public FileBackupWorker(TaskSignal sig, TaskRun run, Host host, Set set,
			Incremental i) {
		this(sig, run, host, set, i, null);
	}

	public FileBackupWorker(TaskSignal sig, TaskRun run, Host host, Set set,
			Incremental i, FileArchiveOutputStreamWrapper archiveWrapper) {
		super(sig, run);
		this.host = host;
		this.set = set;
		this.incremental = i;
		this.archiveStream = archiveWrapper;
	}

	public FileBackupWorker(Host host, Set set, Incremental i,
			FileArchiveOutputStreamWrapper archiveWrapper) {
		// With no signal or run, checkInterrupt never stops the work and log lines carry no task
		// run ID.
		this(null, null, host, set, i, archiveWrapper);
	}

	public Host getHost() {
		return this.host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public String getRootPath() {
		return this.rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public Set getSet() {
		return this.set;
	}

	public void setSet(Set set) {
		this.set = set;
	}

	public Incremental getIncremental() {
		return this.incremental;
	}

	public void setIncremental(Incremental incremental) {
		this.incremental = incremental;
	}

	public Boolean getDryRun() {
		return this.dryRun;
	}

	public void setDryRun(Boolean dryRun) {
		this.dryRun = dryRun;
	}

	public List getIncludes() {
		return this.includes;
	}

	public List getExcludes() {
		return this.excludes;
	}

	public List getSkips() {
		return this.skips;
	}

	public Boolean getLastFinishedOnly() {
		return this.lastFinishedOnly;
	}

	public void setLastFinishedOnly(Boolean b) {
		this.lastFinishedOnly = b;
	}

	public void setArchiveStream(FileArchiveOutputStreamWrapper w) {
		this.archiveStream = w;
	}

	public void setPathLists(List inc, List exc, List skip)
			throws ServerException {
		this.includes = inc;
		this.excludes = exc;
		this.skips = skip;
	}

	public Date getEarliestIncrementalTime() throws ServerException {
		// Refuses to answer until setPathLists has supplied all three lists.
		if ((includes == null) || (excludes == null) || (skips == null)) {
			throw new ServerException(strings[11]);
		}
		Date ret = null;
		for (Iterator ii = incrementals.values().iterator(); ii.hasNext();) {
			Incremental i = (Incremental) ii.next();
			// Replaces ret only when the candidate compares greater, so the latest creation time
			// wins: creation times T1 before T2 yield T2. Returns null if no incrementals are
			// loaded.
			if ((ret == null) || (1 == i.getTimeIncrementalCreated().compareTo(ret))) {
				ret = i.getTimeIncrementalCreated();
			}
		}
		return ret;
	}

	/**
	 * Collects partitions from mountSegments not yet processed, grouped into sets by mount segment
	 * count; order within and across groups follows hash iteration.
	 */
	protected List pendingPartitions() {
		List ret = new ArrayList();
		Map levels = new HashMap();
		for (Iterator mi = mountSegments.keySet().iterator(); mi.hasNext();) {
			Partition p = (Partition) mi.next();
			if (processedPartitions.contains(p))
				continue;
			Integer l = ((String[]) mountSegments.get(p)).length;
			if (levels.get(l) == null)
				levels.put(l, new HashSet());
			((java.util.Set) levels.get(l)).add(p);
		}
		for (Iterator li = levels.keySet().iterator(); li.hasNext();) {
			ret.addAll((Collection) levels.get(li.next()));
		}
		return ret;
	}

	@Override
	public void doWork() throws ServerException, InterruptedException {
		collectPaths();
		loadIncrementals();
		// The field is transient, so it can be null after deserialization and is recreated here.
		if (this.processedPartitions == null)
			this.processedPartitions = new HashSet();
		List pending = pendingPartitions();
		if (lastFinishedOnly) {
			logMessage(strings[7]);
		}
		while (!pending.isEmpty()) {
			// A path that writeEntry hands to another partition is backed up in this pass only if
			// that partition comes later in the list, because each partition is marked processed
			// right after its backup.
			for (Iterator pi = pending.iterator(); pi.hasNext();) {
				Partition p = (Partition) pi.next();
				backupPartition(p);
				processedPartitions.add(p);
			}
			pending = pendingPartitions();
		}
	}

	protected void checkInterrupt() throws InterruptedException {
		if (signal == null)
			return;
		signal.checkInterrupt();
	}

	protected void logMessage(String msg) {
		if (run != null) {
			log.info(new TaskLog4JMsg(run.getTaskRunID(), msg));
		} else
			log.info(msg);
	}

	protected Incremental chooseIncremental(Partition p)
			throws ServerException {
		if (this.lastFinishedOnly.booleanValue()) {
			return findLastFinishedIncremental(p);
		} else {
			return findBaseIncremental(p, this.incremental);
		}
	}

	protected void backupPartition(Partition p) throws ServerException,
			InterruptedException {
		checkInterrupt();
		// Partitions with no assigned paths open no session, and loadIncrementals gave them no
		// incremental.
		if ((pathsByPartition.get(p) == null)
				|| ((List) pathsByPartition.get(p)).isEmpty())
			return;
		logMessage(strings[2] + p.getDevicePath());
		FileSystemSession session = null;
		Incremental inc = (Incremental) incrementals.get(p);
		checkInterrupt();
		try {
			session = new FileSystemSession(host, set, p, inc);
			if (rootPath != null)
				session.setPassword(rootPath);
			session.open();
		} catch (ServerException e) {
			// A session that fails to open is logged and ends the whole run, unlike the per-path
			// errors below.
			log.error(strings[0], e);
			throw e;
		}
		for (Iterator pi = ((List) pathsByPartition.get(p)).iterator(); pi
				.hasNext();) {
			checkInterrupt();
			String canon = (String) pi.next();

			logMessage(strings[3] + canon);
			String relative = null;
			// The mount point, with matches of the strings[1] pattern removed, is cut out of the
			// full path to give the path inside the partition.
			if (!p.getDeviceMountPoint().equals("")) { //$NON-NLS-1$
				relative = canon.replace(p.getDeviceMountPoint().replaceAll(
						strings[1], ""), "");
			} else {
				relative = canon;
			}
			canon = normalizePath(canon);
			relative = normalizePath(relative);
			try {
				// The partition-relative path goes in the lookup slot and the full path in the
				// name slot, so the archive keeps full paths.
				writeEntry(relative, canon, session);
			} catch (ServerException e) {
				// A path that cannot be found or handed off is logged and skipped; the remaining
				// paths still run.
				log.error(e.getMessage(), e);
			}
		}
		session.close();
	}

	protected String normalizePath(String path) {
		// Drops the first two characters when the whole path matches the strings[6] pattern, then
		// trims one character at each end under the checks below.
		if (path.matches(strings[6])) {
			path = path.substring(2, path.length());
		}
		if (path.startsWith("")) { //$NON-NLS-1$
			path = path.substring(1, path.length());
		}
		if (path.endsWith("")) { //$NON-NLS-1$
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	protected ArchiveEntry createEntry(Inode inode, FileSystemSession s)
			throws ServerException {
		// Type bits follow the POSIX values: 16384 is octal 0040000, 40960 is 0120000 and 32768 is
		// 0100000. Any other type returns null.
		switch (FileModes.getFileType(inode)) {
		case 16384: // directory
			return s.getDirectoryByRef(inode);
		case 40960: // symbolic link
			return s.getStoreNodeByRef(inode);
		case 32768: // regular file
			return s.getFileNodeByRef(inode);
		}
		return null;
	}

	// canon is looked up inside the session's partition; relative is the
	// name written to the archive and used to find other partitions
	protected void writeEntry(String canon, String relative,
			FileSystemSession session) throws ServerException,
			InterruptedException {
		if (canon.equals("")) { //$NON-NLS-1$
			canon = "";
		}
		// A null ref means the path is not in this session's partition.
		BlockRef ref = session.getNodeByPath(canon);
		checkInterrupt();
		if (ref == null) {
			if (!relative.startsWith("")) {
				relative = "" + relative;
			}
			// The partition with the longest matching mount prefix takes the path; its list is
			// read only when that partition's backup starts, so the path is written then.
			Partition match = findPartitionFor(relative);
			// Throwing for the session's own partition also keeps this method from appending to
			// the list backupPartition is iterating.
			if ((match == null) || match.equals(session.getPartition())) {
				throw new ServerException(strings[4] + relative);
			}
			if (pathsByPartition.get(match) == null) {
				pathsByPartition.put(match, new ArrayList());
			}
			((List) pathsByPartition.get(match)).add(relative);
			return;
		}
		checkInterrupt();
		Inode inode = session.getRef(ref);
		int ftype = FileModes.getFileType(inode);
		boolean recurse = true;
		// Only directories reached from an include root are expanded; each child is added to
		// includeRoots before recursing so its own subdirectories expand too, and is removed
		// afterwards.
		if ((ftype == 16384) && (includeRoots.contains(relative))) {
			Map map = session.getDirectoryByRef(inode).getEntries();
			for (Iterator ci = map.keySet().iterator(); ci.hasNext();) {
				// Entries named by strings[5] are skipped along with the blank name.
				String cname = (String) ci.next();
				if (cname.equals("")
						|| cname.equals(strings[5]))
					continue;
				String ccanon = (canon.equals("")) ? cname : canon + "" + cname;
				String crel = relative + "" + cname;
				includeRoots.add(crel);
				writeEntry(ccanon, crel, session);
				includeRoots.remove(crel);
			}
		}
		checkInterrupt();
		// recurse is always true, so every resolved node is written, and a directory is written
		// after its children.
		if ((ftype != 16384) || recurse) {
			ChunkReader sfi = null;
			// Only regular files get a chunk reader for their data; the wrapper gets null for
			// every other type.
			if (ftype == 32768) {
				sfi = session.getStoreOf(inode);
			}
			ArchiveEntry e = createEntry(inode, session);
			archiveStream.write(relative, inode, e, sfi);
		}
	}

	protected void loadPartitions() throws ServerException {
		if (mountSegments == null)
			mountSegments = new HashMap();
		Records all;
		try {
			// Fetches every partition of the host in one page, from offset 0 up to
			// Integer.MAX_VALUE.
			all = PeerClientFactory.getPeerClientFactory()
					.getPartitionPeerClient().doGetAllHost(
							this.host, 0, Integer.MAX_VALUE);
		} catch (OMException e) {
			// Lookup errors keep the cause; a not-found result is reported without it.
			throw new ServerException(strings[9], e);
		} catch (OMNotFoundException e) {
			throw new ServerException(strings[10]);
		}
		mountSegments = new HashMap();
		for (Iterator i = all.iterator(); i.hasNext();) {
			Partition p = (Partition) i.next();
			String mount = p.getDeviceMountPoint().replaceAll(
					strings[1], "");
			if (mount.equals(""))
				continue;
			if (mount.endsWith(""))
				mount = mount.substring(0, mount.length() - 1);
			// The segment count of the trimmed mount point is what findPartitionFor and
			// pendingPartitions compare.
			mountSegments.put(p, mount.split(""));
		}
	}

	protected Partition findPartitionFor(String path) {
		Partition ret = null;
		int currentMax = 0;
		for (Iterator mi = mountSegments.keySet().iterator(); mi.hasNext();) {
			Partition p = (Partition) mi.next();
			// TODO this can potentially have false positives on prefixed
			// entries
			if (!path.startsWith(p.getDeviceMountPoint().replaceAll(
					strings[1], "")))
				continue;
			// The strict comparison keeps the first of two equally deep matches. For example,
			// mounts with 1 and 3 segments that both prefix the path give the 3-segment partition.
			if (((String[]) mountSegments.get(p)).length > currentMax) {
				currentMax = ((String[]) mountSegments.get(p)).length;
				ret = p;
			}
		}
		return ret;
	}

	protected void assignPath(String p) throws ServerException {
		Partition part = findPartitionFor(p);
		// A path under no known mount point stops collectPaths and the run.
		if (part == null) {
			throw new ServerException(strings[8] + p);
		}
		if (pathsByPartition.get(part) == null) {
			pathsByPartition.put(part, new ArrayList());
		}
		((List) pathsByPartition.get(part)).add(p);
	}

	protected void collectPaths() throws ServerException {
		// Partitions must be loaded before paths can be matched to mount points.
		loadPartitions();
		if (pathsByPartition == null)
			pathsByPartition = new HashMap();
		if (includeRoots == null)
			includeRoots = new ArrayList();
		for (Iterator ii = includes.iterator(); ii.hasNext();) {
			String include = (String) ii.next();
			assignPath(include);
			// Includes are stored in normalized form so that writeEntry can compare them with the
			// normalized names backupPartition passes in.
			includeRoots.add(normalizePath(include));
		}
		for (Iterator ei = excludes.iterator(); ei.hasNext();) {
			assignPath((String) ei.next());
		}
		for (Iterator si = skips.iterator(); si.hasNext();) {
			assignPath((String) si.next());
		}
	}

	protected void loadIncrementals() throws ServerException {
		for (Iterator ii = pathsByPartition.keySet().iterator(); ii.hasNext();) {
			Partition p = (Partition) ii.next();
			// Only partitions that received paths get an incremental.
			incrementals.put(p, chooseIncremental(p));
		}
	}

	protected Incremental findLastFinishedIncremental(Partition p)
			throws ServerException {
		Incremental i = null;
		try {
			i = PeerClientFactory.getPeerClientFactory()
					.getIncrementalPeerClient()
					.doGetLastFinishedSetPartition(this.set, p);
		} catch (OMException e) {
			throw new ServerException(strings[16]
					+ p.getDevicePath() + "", e);
		} catch (OMNotFoundException e) {
			throw new ServerException(strings[17] 
					+ p.getDevicePath() + strings[15]);
		}
		return i;
	}

	protected Incremental findBaseIncremental(Partition p, Incremental known)
			throws ServerException {
		// When the known incremental already belongs to this partition it is used as is. Otherwise
		// the incremental for this set and partition based on the known ID is fetched.
		if (known.getDevice().equals(p)) {
			return known;
		}
		Incremental i = null;
		try {
			i = PeerClientFactory.getPeerClientFactory()
					.getIncrementalPeerClient()
					.doGetBySetBaseDeviceIncrementalID(this.set, p,
							known.getIncrementalID());
		} catch (OMException e) {
			throw new ServerException(strings[13], e);
		} catch (OMNotFoundException e) {
			throw new ServerException(strings[12]
					+ known.getIncrementalID() + strings[14]
					+ p.getDevicePath() + "");
		}
		return i;
	}

	/*
	 * Constant strings are stored scrambled and de-scrambled once here. The
	 * scrambling/de-scrambling is a simple XOR with [20, 79, 17, 124, 56].
	 */
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "" };
		int rhs[] = { 20, 79, 17, 124, 56 };
		String[] local = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int j = 0, len = chars.length; j < len; j++)
				chars[j] = (char) (chars[j] ^ rhs[j % 5]);
			// Interned once at class load; the table is read by index throughout the class.
			local[index] = new String(chars).intern();
		}
		strings = local;
	}
	

}
