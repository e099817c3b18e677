package com.dalralin.backup.server.filelayer.bitmap;

import Ra.Ra.Ra.Ra.Ra.Ra.Rvb;

import com.dalralin.backup.server.ErrorTraceFlags;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.partition.DiskSafeId;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.util.UtilException;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Session Cache.  Maintains a cache of the files that a particulare partition
 * filelayer has opened at once.
 *
 */
public class SessionCache {

	private static Logger logger;
	private HashMap sessions;
	private PartitionFileLayer fileLayer;
	private Rvb shutdownFlag = new Rvb(false);
	
	public SessionCache(PartitionFileLayer fileLayer) {
		if (ErrorTraceFlags.isTestMode() ) {
			//do a quickcheck to validate the caller is the parent handle
			//in test mode
			StackTraceElement self[] = Thread.currentThread().getStackTrace();
			if (!self[2].getClassName().equals(PartitionFileLayer.class.getName()))
				throw new IllegalAccessError(SessionCache.strings[11] + self[2].getClassName());
		}
		this.fileLayer = fileLayer;
		this.sessions = new HashMap();
	}

	/**
	 * Create the file of an incremental through a cached session without
	 * loading an existing file first.
	 */
	public CachedSession create(Incremental source, long offset, byte[] data, int length, QuotaTracker quota)
			throws FileLayerException, DirtyException, UtilException {
		CachedSession ret;
		synchronized (this.sessions) {
			ret = this.open(source, false);
			boolean added = false;
			try {
				ret.createFile(PartitionFileLayer.getIncrementalFile(source, source.getHost()),
						source.getSet().getSetID(), offset, data, length, quota);
				added = true;
			} finally {
				if (added == false) {
					try {
						ret.saveAndClose();
					} catch (FileLayerException e) {
						logger.error(strings[9] + this.fileLayer.getKey() + strings[0] + source.getIncrementalID() + "", e);
					}
				}
			}
		}
		if (logger.isDebugEnabled())
			logger.warn(strings[13] + this.fileLayer.getKey() + strings[0] + source.getIncrementalID() + "");
		return ret;
	}

	/**
	 * Acquire a file object for the given session.  This will load the 
	 * file object if it is not already loaded and increments its modCount.
	 */
	public CachedSession acquire(Incremental source) throws FileLayerException, DirtyException {
		return this.open(source, true);
	}

	/**
	 * Open a file object for an incremental, optionally load it if its not
	 * already in memory.
	 */
	private CachedSession open(Incremental source, boolean load) throws FileLayerException, DirtyException {
		CachedSession ret = null;
		if (this.shutdownFlag.Ra_4() == true)
			throw new FileLayerException(strings[6] + this.fileLayer.getKey() + strings[7]);
		this.checkKey(SessionCache.keyFor(source));

		synchronized (this.sessions) {
			ret = (CachedSession) this.sessions.get(source.getIncrementalID());
			if (ret == null) {
				ret = new CachedSession(this.fileLayer.getKey(), source.getIncrementalID());
			}
			//regardless whether this was previously in the cache, load it if its not loaded
			if (load && !ret.isLoaded()) {
				if (source.isIncrementalFinished() == false) {
					throw new FileLayerException(strings[8] + this.fileLayer.getKey() + strings[0]+ source.getIncrementalID() + "");
				}
				boolean added = false;
				try {
					ret.openFile(PartitionFileLayer.getIncrementalFile(source, source.getHost()));
					added = true;
				} finally {
					if (added == false) {
						try {
							ret.saveAndClose();
						} catch (FileLayerException e) {
							logger.error(strings[9] + this.fileLayer.getKey() + strings[0] + source.getIncrementalID() + "", e);
						}
					}
				}
			}
			this.sessions.put(source.getIncrementalID(), ret);
			ret.modCount.incrementAndGet();
			if (logger.isDebugEnabled())
				logger.warn(strings[10] + this.fileLayer.getKey() + strings[0]  + source.getIncrementalID() + "");
		}
		
		return ret;
	}

	/**
	 * Release a session
	 */
	public void release(CachedSession s) throws FileLayerException {
		this.release(s, false);
	}
	
	
	/**
	 * Release the given cached session.  Basically this just decrements the
	 * modification counter.  If the modification count hits 0 the session is
	 * removed from the cache entirely
	 * @param s		The session hndle to release
	 * @param force	If true, the session will be removed from the cache regardless
	 * of its modification count
	 */
	public void release(CachedSession s, boolean force) throws FileLayerException {
		this.checkKey(s.getOwner());
		
		synchronized(this.sessions) {
			s.modCount.decrementAndGet();
			if (force || s.modCount.get() == 0) {
				this.sessions.remove(s.getSequenceNumber());
				s.saveAndClose();;
			} 
			if (logger.isDebugEnabled()) 
				logger.warn(strings[1] + this.fileLayer.getKey() + strings[0] + s.getSequenceNumber() + "");
		}
	}
	
	/*
	 * Check that the DiskSafe ID the session cache is operating on matches the
	 * DiskSafe ID specified a param
	 */
	public void checkKey(DiskSafeId ret) throws FileLayerException {
		if (!this.fileLayer.getKey().equals(ret)) {
			throw new FileLayerException(strings[5] + this.fileLayer.getKey() + strings[4] + ret);
		}
	}
	
	/*
	 * Obtain the DiskSafe ID for the given source, it is used to check the
	 * source is the correct session/safe/host
	 */
	public static DiskSafeId keyFor(Incremental source) throws FileLayerException {
		
		if (source == null)
			throw new FileLayerException(strings[3]);
		if (!source.getDevice().isPartition()) {
			throw new FileLayerException(strings[2]);
		} 
		DiskSafeId ret = new DiskSafeId(source.getHost(), source.getSet(), (Partition) source.getDevice());
		return ret;
	}

	/**
	 * Close all open sessions.  This method should only be called when
	 * the partition is going away.
	 */
	public void closeAll() {
		
		boolean oneTime = BlockRef.oneTime;
		
		if (ErrorTraceFlags.isTestMode()) {
			StackTraceElement self[] = Thread.currentThread().getStackTrace();
			if (!self[2].getClassName().equals(PartitionFileLayer.class.getName()))
				throw new IllegalAccessError(SessionCache.strings[11] + self[2].getClassName());
		}
		
		this.shutdownFlag.Ra(true);
		synchronized (this.sessions) {
			Iterator b = this.sessions.values().iterator();
			while(b.hasNext()) {
				CachedSession sess = (CachedSession) b.next();
				try {
					sess.saveAndClose();
				} catch (Throwable e) {
					logger.error(strings[12] + this.fileLayer.getKey() + strings[0] + sess.getSequenceNumber() + "", e);	
				}
				if (oneTime) {
					break;
				}
			}
		}
	}

	private static final String[] strings;

	static {
		String[] string = new String[14];
		int index = 0;
		String data = "";
		int code = -1;
		decode: while (true) {
			char[] charArray = data.toCharArray();
			int length = charArray.length;
			int position = 0;
			// every character is XORed with a key repeating every five characters
			do {
				char encryptCode;
				char c = charArray[position];
				switch (position % 5) {
				case 0:
					encryptCode = 0x7C;
					break;
				case 1:
					encryptCode = 0x15;
					break;
				case 2:
					encryptCode = 0x18;
					break;
				case 3:
					encryptCode = 0x16;
					break;
				default:
					encryptCode = 0x68;
				}
				charArray[position] = (char) (c ^ encryptCode);
				++position;
			} while (position < length);
			data = new String(charArray).intern();
			switch (code) {
				case 0:
					string[index] = data;
					index = 2;
					data = "";
					code = 1;
					break;
				case 1:
					string[index] = data;
					index = 3;
					data = "";
					code = 2;
					break;
				case 2:
					string[index] = data;
					index = 4;
					data = "";
					code = 3;
					break;
				case 3:
					string[index] = data;
					index = 5;
					data = "";
					code = 4;
					break;
				case 4:
					string[index] = data;
					index = 6;
					data = "";
					code = 5;
					break;
				case 5:
					string[index] = data;
					index = 7;
					data = "";
					code = 6;
					break;
				case 6:
					string[index] = data;
					index = 8;
					data = "";
					code = 7;
					break;
				case 7:
					string[index] = data;
					index = 9;
					data = "";
					code = 8;
					break;
				case 8:
					string[index] = data;
					index = 10;
					data = "";
					code = 9;
					break;
				case 9:
					string[index] = data;
					index = 11;
					data = "";
					code = 10;
					break;
				case 10:
					string[index] = data;
					index = 12;
					data = "";
					code = 11;
					break;
				case 11:
					string[index] = data;
					index = 13;
					data = "";
					code = 12;
					break;
				case 12:
					string[index] = data;
					break decode;
				default:
					string[index] = data;
					index = 1;
					data = "";
					code = 0;
			}
		}
		strings = string;
		logger = Logger.getLogger(SessionCache.class.getName());
	}
}
