package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.BaseDirectory;
import com.dalralin.backup.server.fs.DirIterator;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.MapDirIterator;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Class representing an XFS V3 shortform directory, whose entries are stored
 * inline in the inode's data fork.
 */
public class XfsDir3Shortform extends BaseDirectory {
    private TreeMap<String, InodePtr> inodePtrMap = new TreeMap<String, InodePtr>();
    /** Number of directory entries in this directory */
    private final short count;
    /** Determines the size of inode numbers in the shortform directory.
     * If equal to zero this directory uses small (32bit) inode numbers.
     * Otherwise this directory uses large (64bit) inode numbers.
     */
    private final short wideCount;

    /**
     * @param superBlock
     *            superblock.
     * @param fsUtils
     *            helper used to read values from the data fork.
     * @param cs
     *            charset used to decode entry names.
     * @param ii
     *            inode associated with directory.
     * @throws FsException
     *             if a file system logic error occurs.
     */
    public XfsDir3Shortform(XfsSuperBlock superBlock, FsUtils fsUtils,
            String cs, XfsInode ii) throws FsException {
        // Header layout: byte 0 holds the entry count and byte 1 selects the inode number width.
        // The parent inode number follows, so a narrow header is 2 + 4 = 6 bytes before the first
        // entry.
        this.count = (short) fsUtils.getU8(ii.dataFork, 0);
        this.wideCount = (short) fsUtils.getU8(ii.dataFork, 1);
        boolean wide = this.wideCount != 0;
        int offset = 2;
        long parentInodeNum;

        if (wide) {
            parentInodeNum = fsUtils.getU64(ii.dataFork, offset);
            offset += 8;
        } else {
            parentInodeNum = fsUtils.getU32(ii.dataFork, offset);
            offset += 4;
        }
        // Each entry is a 1-byte name length, a 2-byte offset, the name, a 1-byte file type, and
        // then a 4- or 8-byte inode number. A narrow entry named "ab" takes 1 + 2 + 2 + 1 + 4 = 10
        // bytes.
        for (int i = 0; i < count; i++) {
            short nameLen = (short) fsUtils.getU8(ii.dataFork, offset);
            offset++;
            offset += 2; // skip the entry offset, which is not used
            String name;
            try {
                name = new String(ii.dataFork, offset, nameLen, cs);
            } catch (UnsupportedEncodingException e) {
                // An unknown charset is raised as an Error, not as an FsException.
                throw new Error(e);
            }
            offset += nameLen;
            offset++; // skip the file type byte
            long inodeNum;

            if (wide) {
                inodeNum = fsUtils.getU64(ii.dataFork, offset);
                offset += 8;
            } else {
                // extend to 64bit
                inodeNum = fsUtils.getU32(ii.dataFork, offset);
                offset += 4;
            }
            inodePtrMap.put(name, XfsInodePtr.absolute(inodeNum));
        }
        // "." and ".." are put after the stored entries, so they replace any stored entries with
        // those names. Among duplicate names, the last one wins. The TreeMap keeps iteration in
        // name order.
        inodePtrMap.put(".", XfsInodePtr.absolute(ii.getInodeNum()));
        inodePtrMap.put("..", XfsInodePtr.absolute(parentInodeNum));

    }

    /**
     * Returns the live internal map. Changes made by a caller are seen by getInodePtr and
     * iterator.
     */
    @Override
    @Deprecated
    public Map<String, InodePtr> getInodePtrMap() {
        return inodePtrMap;
    }

    /* @see
     * com.dalralin.backup.server.fs.Directory#getInodePtr(java.lang.String)
     */
    @Override
    public InodePtr getInodePtr(String name) {
        // Returns null for a name that is not present.
        return this.inodePtrMap.get(name);
    }

    /* @see com.dalralin.backup.server.fs.Directory#iterator() */
    @Override
    public DirIterator iterator() {
        return new MapDirIterator(this.inodePtrMap);
    }

}
