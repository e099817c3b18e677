/*
 * Steps through a directory's entries as name-to-inode-pointer pairs, with hasNext checked before
 * each next call.
 */
package com.dalralin.backup.server.fs;

import java.io.IOException;
import java.util.Map;

public interface DirIterator {

	public boolean hasNext() throws FsException, IOException;

	public Map.Entry<String, InodePtr> next() throws FsException, IOException;

}
