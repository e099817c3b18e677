/*
 * Base class for filesystem readers that subclasses open through a block reader.
 * getObjectUsingCache keeps Directory objects in a lazily created LRU map of 50 entries, keyed by
 * the pointer the caller passes. It counts cache hits and misses for directory-mode inodes. close
 * empties that cache and logs both counters when debug logging is on, so a reader reused after
 * close starts again with an empty cache.
 */
package com.dalralin.backup.server.fs;

import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

import mazz.i18n.LoggerFactory;

import org.apache.commons.collections.map.LRUMap;
import org.apache.log4j.Logger;

public abstract class BaseFileSystem implements FileSystem {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger( BaseFileSystem.class);
	protected final static Logger debug = Logger.getLogger( BaseFileSystem.class);
	protected Set<String> entriesToCleanFromRoot;

	abstract public SuperBlock open(FSBlockReader reader)
			throws FsException, IOException;

	public void close() throws IOException {
		if (directoryCacheMap != null)
			directoryCacheMap.clear();
		if (debug.isDebugEnabled()) {
			debug.debug("BaseFileSystem dirCacheHits=" + dirCacheHits);
			debug.debug("BaseFileSystem dirCacheMiss=" + dirCacheMiss);
		}
	}

	abstract public InodePtr getRootDir();

	long dirCacheHits = 0;
	long dirCacheMiss = 0;

	protected Map<InodePtr, Directory> directoryCacheMap = null;
	private static final int DEFAULT_CACHE_SIZE_DIRECTORIES = 50;

	protected Map<InodePtr, Directory> getDirectoryCacheMap() {
		if (directoryCacheMap == null) {
			// The map is created on first use, so close must tolerate it still being null.
			directoryCacheMap = new LRUMap(DEFAULT_CACHE_SIZE_DIRECTORIES);
		}
		return directoryCacheMap;
	}

	@CheckForNull
	public FsObject getObjectUsingCache(InodePtr parentDirInodePtr, Inode inode)
			throws IOException, FsException {

		// file type bits (S_IFMT) equal to S_IFDIR
		if ((inode.getMode() & 0xF000) == 0x4000) {

			// The lookup key is the pointer the caller supplies, not one taken from the inode. A
			// hit returns without calling getObject.
			Directory dir = getDirectoryCacheMap().get(parentDirInodePtr);
			if (dir != null) {
				dirCacheHits++;
				return dir;
			}

			dirCacheMiss++;
		}

		FsObject obj;

		obj = getObject(inode);

		// Any Directory result is stored, replacing an older entry under the same key. Once the
		// map holds 50 keys, adding a new one evicts the least recently used entry.
		if (obj instanceof Directory) {

			Directory dirToCache = (Directory) obj;
			getDirectoryCacheMap().put(parentDirInodePtr, dirToCache);

		}

		return obj;

	}

	@CheckForNull
	abstract public Inode getInode(InodePtr inodePtr) throws FsException,
			IOException;

	@CheckForNull
	abstract public FsObject getObject(Inode inode) throws FsException,
			IOException;

	public void setEntriesToCleanFromRoot(Set<String> entriesToCleanFromRoot) {
		this.entriesToCleanFromRoot = entriesToCleanFromRoot;
	}
	protected String ioCharacterSet;
	public String getIoCharacterSet(){
		return ioCharacterSet;
	}
	
	
}
