/*
 * Filesystem object for a directory: it finds an entry's inode pointer by name, iterates its
 * entries, or returns them all as a map.
 */
package com.dalralin.backup.server.fs;

import java.io.IOException;
import java.util.Map;

public interface Directory extends FsObject {

	public InodePtr getInodePtr(String name) throws FsException,
			IOException;

	public DirIterator iterator() throws FsException, IOException;
	@Deprecated
	public Map<String, InodePtr> getInodePtrMap();

}
