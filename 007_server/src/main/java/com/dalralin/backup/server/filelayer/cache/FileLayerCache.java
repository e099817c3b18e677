/*
 * Caches open BlockMapFile handles for one partition location, keyed by incremental ID and counted
 * per user. createFile and open both go through acquire, which rejects work once the cache is
 * marked dirty. It also checks that the incremental belongs to this location, then reuses or
 * creates the handle and adds one to its operation count. Each acquire must be paired with release
 * or releaseHandle, which saves and closes the file when the count drops to zero or a close is
 * forced. closeAll marks the cache dirty and closes every cached handle.
 */
package com.dalralin.backup.server.filelayer.cache;

import lib.base.util.concurrent.sync.flags.ShutdownFlag;

import com.dalralin.backup.server.Server;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.partition.PartitionLocation;
import com.dalralin.backup.server.filelayer.quota.QuotaListener;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.util.UtilException;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class FileLayerCache {
	static private Logger logger = Logger.getLogger(FileLayerCache.class.getName());

	private PartitionFileLayer fileLayer;
	/**
	 * Maps incremental ID to its BlockMapFile; every read and write of the map happens while
	 * synchronized on the map itself.
	 */
	private HashMap handles;
	/**
	 * Starts false; closeAll sets it and nothing here clears it, so afterwards every acquire fails
	 * at its first check.
	 */
	private ShutdownFlag dirtyFlag = new ShutdownFlag(false);
	private static final String[] messages;

	static {
		// Decoded once at class load; the indexes into messages are used by the log and exception
		// texts below.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		messages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			messages[i] = decode(encoded[i]);
		}
	}

	// Reverses the XOR encoding of the message table, cycling through a five-value mask.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 94;
				break;
			case 1:
				mask = 65;
				break;
			case 2:
				mask = 32;
				break;
			case 3:
				mask = 92;
				break;
			default:
				mask = 57;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning lets each decoded text share one canonical String instance.
		return new String(chars).intern();
	}

	public FileLayerCache(PartitionFileLayer fileLayer) {
		// In debug mode, stack[2] is normally the direct caller of this constructor, so only
		// PartitionFileLayer may build a cache.
		if (Server.isDebugMode() == true) {
			StackTraceElement[] stack = Thread.currentThread().getStackTrace();
			if (stack[2].getClassName().equals(PartitionFileLayer.class.getName()) == false) {
				throw new IllegalAccessError(messages[4] + stack[2].getClassName());
			}
		}
		this.fileLayer = fileLayer;
		this.handles = new HashMap();
	}

	public BlockMapFile createFile(Incremental incremental, long blockNumber, byte[] block, int blockSize, QuotaListener listener) throws FileLayerException, DirtyException, UtilException {
		BlockMapFile bmFile = null;
		// The lock spans acquire and createWithData, so no other thread can obtain this handle
		// before its data is written.
		synchronized (handles) {
			bmFile = acquire(incremental, false);
			boolean success = false;
			try {
				bmFile.createWithData(PartitionFileLayer.getIncrementalFile(incremental, incremental.getHost()), incremental.getSet().getSetID(), blockNumber, block, blockSize, listener);
				success = true;
			} finally {
				// On failure the handle is saved and closed, but the original exception still
				// propagates; a close error is only logged so it cannot replace it.
				if (!success) {
					try {
						bmFile.saveAndClose();
					} catch (FileLayerException ex) {
						logger.error(messages[6] + fileLayer.getFileKey() + messages[2] + incremental.getIncrementalID(), ex);
					}
				}
			}
		}
		if (logger.isDebugEnabled()) {
			logger.warn(messages[5] + fileLayer.getFileKey() + messages[2] + incremental.getIncrementalID());
		}
		return bmFile;
	}

	public BlockMapFile open(Incremental incremental) throws FileLayerException, DirtyException {
		return acquire(incremental, true);
	}

	private BlockMapFile acquire(Incremental incremental, boolean isOpenExisting) throws FileLayerException, DirtyException {
		if (dirtyFlag.get()) {
			throw new FileLayerException(messages[7] + fileLayer.getFileKey() + messages[10]);
		}

		// The location check runs before the lock, so an incremental from another partition fails
		// without touching the map.
		verifyLocation(createLocation(incremental));
		BlockMapFile bmFile = null;
		synchronized (handles) {
			bmFile = (BlockMapFile) handles.get(incremental.getIncrementalID());
			if (bmFile == null) {
				bmFile = new BlockMapFile(fileLayer.getFileKey(), incremental.getIncrementalID());
			}

			// An already open handle is shared as it is; only a closed one is opened from disk,
			// and only for a finished incremental.
			if (isOpenExisting && !bmFile.isOpen()) {
				if (!incremental.isIncrementalFinished()) {
					throw new FileLayerException(messages[8] + fileLayer.getFileKey() + messages[2] + incremental.getIncrementalID());
				}

				boolean success = false;
				try {
					bmFile.openExisting(PartitionFileLayer.getIncrementalFile(incremental, incremental.getHost()));
					success = true;
				} finally {
					if (!success) {
						try {
							bmFile.saveAndClose();
						} catch (FileLayerException ex) {
							logger.error(messages[6] + fileLayer.getFileKey() + messages[2] + incremental.getIncrementalID(), ex);
						}
					}
				}
			}

			handles.put(incremental.getIncrementalID(), bmFile);
			// Each acquire adds one: two open calls on the same incremental give a count of 2, so
			// the file stays open until both have released.
			bmFile.operationCount.incrementAndGet();

			if (logger.isDebugEnabled()) {
				logger.warn(messages[9] + fileLayer.getFileKey() + messages[2] + incremental.getIncrementalID());
			}
		}
		return bmFile;
	}

	public void release(BlockMapFile bmFile) throws FileLayerException {
		releaseHandle(bmFile, false);
	}

	public void releaseHandle(BlockMapFile bmFile, boolean forceClose) throws FileLayerException {
		verifyLocation(bmFile.getBaseFile());
		synchronized (handles) {
			bmFile.operationCount.decrementAndGet();
			// Example: a count going from 1 to 0 closes and drops the handle; going from 2 to 1
			// keeps it open unless forceClose is true.
			if (forceClose || bmFile.operationCount.get() == 0) {
				handles.remove(Long.valueOf(bmFile.getFileNumber()));
				bmFile.saveAndClose();
			}
			if (logger.isDebugEnabled()) {
				logger.warn(messages[3] + fileLayer.getFileKey() + messages[2] + bmFile.getFileNumber());
			}
		}
	}

	public void verifyLocation(PartitionLocation location) throws FileLayerException {
		if (!fileLayer.getFileKey().equals(location)) {
			throw new FileLayerException(messages[1] + fileLayer.getFileKey() + messages[0] + location);
		}
	}

	/**
	 * Throws for a null incremental or a non-partition device, so the cast to Partition is only
	 * reached for partition devices.
	 */
	public static PartitionLocation createLocation(Incremental i) throws FileLayerException {
		if (i == null) {
			throw new FileLayerException(messages[11]);
		}

		if (!i.getDevice().isPartition()) {
			throw new FileLayerException(messages[12]);
		}

		return new PartitionLocation(i.getHost(), i.getSet(), (Partition) i.getDevice());
	}

	public void closeAll() {
		if (Server.isDebugMode() == true) {
			StackTraceElement[] stack = Thread.currentThread().getStackTrace();
			if (stack[2].getClassName().equals(PartitionFileLayer.class.getName()) == false) {
				throw new IllegalAccessError(messages[4] + stack[2].getClassName());
			}
		}

		// Set before the loop, so acquire calls that start after this point are refused before
		// they can add new handles.
		dirtyFlag.set(true);
		synchronized (handles) {
			for (Iterator bmIt = handles.values().iterator(); bmIt.hasNext();) {
				BlockMapFile bmFile = (BlockMapFile) bmIt.next();
				// Throwable is caught per handle, so one failed close is logged and the remaining
				// handles are still closed.
				try {
					bmFile.saveAndClose();
				} catch (Throwable t) {
					logger.error(messages[13] + fileLayer.getFileKey() + messages[2] + bmFile.getFileNumber(), t);
				}
			}
		}
	}

}
