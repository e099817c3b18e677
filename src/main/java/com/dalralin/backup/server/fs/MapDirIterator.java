/*
 * Adapts a map of name to InodePtr to DirIterator by walking its entry set, so a file system that
 * reads a whole directory into a map can hand it out as an iterator.
 */
package com.dalralin.backup.server.fs;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates the entries of a directory that is already held as a map of name to InodePtr, in the
 * map's own order.
 */
public class MapDirIterator implements DirIterator {

	private final Iterator<Map.Entry<String, InodePtr>> entries;

	public MapDirIterator(Map<String, InodePtr> inodePtrMap) {
		this.entries = inodePtrMap.entrySet().iterator();
	}

	public boolean hasNext() {
		return entries.hasNext();
	}

	public Map.Entry<String, InodePtr> next() {
		return entries.next();
	}

}
