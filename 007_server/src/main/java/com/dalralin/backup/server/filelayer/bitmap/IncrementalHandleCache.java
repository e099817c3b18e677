/*
 * Keeps one shared, reference-counted CachedBlockFileLayer per incremental of a single partition
 * layer, keyed in openHandles. Callers get a handle from open or write, both of which go through
 * acquire, and later hand it back through release or releaseHandle; the handle is closed when its
 * count drops to zero. All map changes and count changes happen while holding the openHandles
 * lock. Once closeAll has run, acquire refuses any further handles.
 */
package com.dalralin.backup.server.filelayer.bitmap;

import Ra.Ra.Ra.Ra.Ra.Ra.Rvb;

import com.dalralin.backup.server.ServerFlags;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileLayerFactory;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.util.UtilException;

import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class IncrementalHandleCache {
	private static Logger log = Logger.getLogger(IncrementalHandleCache.class.getName());

	private FileLayerFactory.PartitionLayer fileLayer;

	private HashMap openHandles;

	private Rvb closing = new Rvb(false);

	// message table, stored masked with a repeating XOR key
	private static final String[] messages;

	static {
		String[] table = new String[14];
		table[0] = unmask("");
		table[1] = unmask("");
		table[2] = unmask("");
		table[3] = unmask("");
		table[4] = unmask("");
		table[5] = unmask("");
		table[6] = unmask("");
		table[7] = unmask("");
		table[8] = unmask("");
		table[9] = unmask("");
		table[10] = unmask("");
		table[11] = unmask("");
		table[12] = unmask("");
		table[13] = unmask("");
		messages = table;
	}

	/**
	 * XORs each char with a key that cycles through five values by position; for example, index 7
	 * gives 7 % 5 = 2, so key 78. The result is interned.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 53;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 107;
				break;
			default:
				key = 91;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public IncrementalHandleCache(FileLayerFactory.PartitionLayer fileLayer) {
		// Frame 2 of the current stack is normally the immediate caller of this constructor, so
		// only PartitionLayer may build a cache while the check is on.
		if( ServerFlags.isCallerCheckEnabled() ) {
			
			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			if(!elements[2].getClassName().equals(FileLayerFactory.PartitionLayer.class.getName() ) ) {
				throw new IllegalAccessError(messages[2] + elements[2].getClassName());
			}
		}
		this.fileLayer = fileLayer;
		this.openHandles = new HashMap();
		
	}
	
	public CachedBlockFileLayer write(Incremental inc, long blockNumber, byte[] data, int checksum, QuotaTracker quotaTracker) throws FileLayerException, DirtyException, UtilException {
		CachedBlockFileLayer cbf = null;
		
		synchronized(this.openHandles) {
			// Acquires with writeable false, so the file is not opened here and create works on
			// the handle directly; this raises the handle's count, which the caller must later
			// release.
			cbf = acquire(inc, false);
	
			boolean success = false;
			try {
				cbf.create(FileLayerFactory.PartitionLayer.getIncrementalFile(inc, inc.getHost() ), inc.getSet().getSetID(), blockNumber, data, checksum, quotaTracker);
				success = true;
			} finally {
				// On a failed create the handle is reset, but the count taken by acquire is not
				// given back.
				if(!success) {
					try {
						cbf.closeAndReset();
					} catch (FileLayerException e) {
						log.error(messages[7] + this.fileLayer.getKey() + messages[1] + inc.getIncrementalID() + "", e);
					}
				}
			}
		}
		if( log.isDebugEnabled() ) {
			log.warn(messages[10] + this.fileLayer.getKey() + messages[1] + inc.getIncrementalID() + "");
		}
		return cbf;
	}

	public CachedBlockFileLayer open(Incremental inc) throws FileLayerException, DirtyException {
		return acquire(inc, true);
	}
	
	/**
	 * Returns the cached handle for the incremental's ID, or a new one, and adds one to its count.
	 * Only when writeable is true is a closed handle opened, and only for a finished incremental.
	 * An unfinished one throws before the map or count changes. The owner check runs first, so an
	 * incremental from another partition never reaches the map.
	 */
	private CachedBlockFileLayer acquire(Incremental inc, boolean writeable) throws FileLayerException, DirtyException {
		
		// Set by closeAll, which passes true to this object.
		if( this.closing.Ra_4() ) {
			throw new FileLayerException(messages[4] + this.fileLayer.getKey() + messages[6]);
		}

		boolean success = false;
		
		CachedBlockFileLayer cbf = null;
		checkOwner(newKey(inc));
		synchronized(this.openHandles) {
			cbf = (CachedBlockFileLayer)this.openHandles.get(inc.getIncrementalID());
			if(cbf == null) {
				cbf = new CachedBlockFileLayer(this.fileLayer.getKey(), inc.getIncrementalID());
			}
			if(writeable) {
				if(!cbf.isOpen()) {
					if(inc.isIncrementalFinished()) {
						try {
							cbf.open(FileLayerFactory.PartitionLayer.getIncrementalFile(inc, inc.getHost() ));
							success = true;
						} finally {
							if(!success) {
								try {
									cbf.closeAndReset();
								} catch (FileLayerException e) {
									log.error(messages[7] + this.fileLayer.getKey() + messages[1] + inc.getIncrementalID() + "", e);
								}
							}
						}
					} else {
						throw new FileLayerException(messages[5] + this.fileLayer.getKey() + messages[1] + inc.getIncrementalID() + "" );
					}
				}
			}
			openHandles.put(inc.getIncrementalID(), cbf);
			// Each acquire adds one, so two opens leave the count at 2 and need two releases.
			cbf.counter.incrementAndGet();
			if( log.isDebugEnabled() ) {
				log.warn(messages[3] + this.fileLayer.getKey() + messages[1] + inc.getIncrementalID() + "");
			}
		}
		return cbf;
	}
	
	public void release(CachedBlockFileLayer cbf) throws FileLayerException {
		this.releaseHandle(cbf, false);
	}
	
	/**
	 * Drops one from the count and closes once it hits zero, or at once when andClose is true. For
	 * example, a count of 2 with andClose true becomes 1, yet the handle is still removed and
	 * reset, even though another holder remains.
	 */
	public void releaseHandle(CachedBlockFileLayer cbf, boolean andClose) throws FileLayerException {
		checkOwner(cbf.getFileHandle());
		synchronized(this.openHandles) {
			cbf.counter.decrementAndGet();
			if(andClose || cbf.counter.get() == 0) {
				// Removes the entry under the handle's offset, boxed to Long.
				this.openHandles.remove(Long.valueOf(cbf.getOffset()));
				cbf.closeAndReset();
			}
			if( log.isDebugEnabled() ) {
				log.warn(messages[11] + this.fileLayer.getKey() + messages[1] + cbf.getOffset() + "");
			}
		}
	}

	/**
	 * Throws unless the key equals this partition layer's own key.
	 */
	public void checkOwner(FileLayerFactory.FileKey key) throws FileLayerException {
		if(!this.fileLayer.getKey().equals(key) ) {
			throw new FileLayerException(messages[12] + this.fileLayer.getKey() + messages[13] + key);
		}
	}
	
	/**
	 * Builds the key from the incremental's host, set and device. It needs a non-null incremental
	 * whose device is a partition, because the device is cast to Partition.
	 */
	public static FileLayerFactory.FileKey newKey(Incremental inc) throws FileLayerException {
		if (inc == null)
			throw new FileLayerException(
					messages[9]);
		if (!inc.getDevice().isPartition())
			throw new FileLayerException(
					messages[8]);
		FileLayerFactory.FileKey fk = new FileLayerFactory.FileKey(inc
				.getHost(), inc.getSet(), (Partition) inc.getDevice());
		return fk;
	}


	public void closeAll() {
		// When BlockRequest.firstOnly is set, only the first handle in map order is closed.
		boolean endAfterFirst = BlockRequest.firstOnly;
		
		if( ServerFlags.isCallerCheckEnabled() ) {
			
			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			if(!elements[2].getClassName().equals(FileLayerFactory.PartitionLayer.class.getName() ) ) {
				throw new IllegalAccessError(messages[2] + elements[2].getClassName());
			}
		}
		// Set before taking the lock, so any acquire that checks the flag after this point throws
		// instead of adding a handle.
		this.closing.Ra(true);
		
		synchronized(this.openHandles) {
			Collection<CachedBlockFileLayer> collection = this.openHandles.values();
			for(CachedBlockFileLayer cbf : collection ) {
				try {
					// Errors are logged per handle so that one failure does not stop the others
					// from closing. Entries remain in the map afterwards.
					cbf.closeAndReset();
				} catch(Throwable e) {
					log.error(messages[0] + this.fileLayer.getKey() + messages[1] + cbf.getOffset() + "", e);
				}
				if(endAfterFirst) {
					break;
				}
			}
		}
	}
}
