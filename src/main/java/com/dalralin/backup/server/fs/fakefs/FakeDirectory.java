/*
 * Keeps an in-memory directory whose name-to-inode entries live in one mutable map; callers fill
 * it through getInodePtrMap, and lookup and iteration read that same map.
 */
package com.dalralin.backup.server.fs.fakefs;

import com.dalralin.backup.server.fs.DirIterator;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.MapDirIterator;

import java.util.HashMap;
import java.util.Map;

public class FakeDirectory implements Directory {
  Map<String, InodePtr> inodePtrMap = new HashMap<String, InodePtr>();

  @Override
  public Map<String, InodePtr> getInodePtrMap() {
    return inodePtrMap;
  }

  @Override
  public InodePtr getInodePtr(String name) {
    // Returns null when no entry has this name.
    return getInodePtrMap().get(name);
  }

  @Override
  public DirIterator iterator() {
    // Iterates the live map, so entries added later also appear.
    return new MapDirIterator(getInodePtrMap());
  }
}
