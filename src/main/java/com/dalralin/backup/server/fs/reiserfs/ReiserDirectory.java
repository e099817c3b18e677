/*
 * Builds a directory from the DirectoryItems that ReiserFileSystem.createReiserDirectory passes in
 * one at a time. It maps each entry name, in the order set by the comparator, to a stat-data key,
 * and keeps each item's block pointer so that getData can stream the raw directory bytes in the
 * order the items were added.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.BaseDirectory;
import com.dalralin.backup.server.fs.DirIterator;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.MapDirIterator;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ReiserDirectory extends BaseDirectory {
    private TreeMap<String, InodePtr> dirMap;
    private List<BlockPointer> blkPointerList;
    private List<BlockPointer> slackList;
    private FSBlockReader reader;

    public ReiserDirectory(FSBlockReader reader) {
        super();
        // Note the TreeMap is using our own comparator
        dirMap = new TreeMap<String, InodePtr>(inodePtrMapSort);
        blkPointerList = new ArrayList<BlockPointer>();
        slackList = new ArrayList<BlockPointer>();
        this.reader = reader;
    }


    /**
     * Each entry becomes a key with offset 0 and the stat-data type, the form that
     * ReiserFileSystem.getInode looks up. If two entries share a name, the later entry replaces
     * the earlier one.
     */
    public void add(DirectoryItem item) {
        DirEntry[] entries;
        KeyV2 tmpKey;

        entries = item.getEntries();

        for (int i = 0; i < entries.length; i++) {
            tmpKey = new KeyV2();
            tmpKey.setParentDirId(entries[i].getParentDirId());
            tmpKey.setObjectId(entries[i].getObjectId());
            tmpKey.setOffset(0);
            tmpKey.setType(Key.TYPE_STAT_DATA);
            dirMap.put(entries[i].getName(), tmpKey);
        }

        blkPointerList.add(item.getBlockPointer());
    }


    public Map<String, InodePtr> getInodePtrMap() {
        return dirMap;
    }


    public int getStreamType() {
        return 1;
    }


    public String getStreamName() {
        return "";
    }


    public BlockPointerInputStream getData() {
        return new BlockPointerInputStream(reader, blkPointerList);
    }


    public BlockPointerInputStream getSlack() {
        return new BlockPointerInputStream(reader, slackList);
    }


    /**
     * Returns null when the name is absent. The map is the live one, so any removal made through
     * getInodePtrMap, such as createReiserDirectory's cleanup of root entries, also shows here and
     * in iterator.
     */
    public InodePtr getInodePtr(String name) {
        /* We can make this more efficient by directly calling into the tree */
        return getInodePtrMap().get(name);
    }


    public DirIterator iterator() {
        return new MapDirIterator(getInodePtrMap());
    }

}
