/*
 * Turns a directory item in a leaf node into an array of DirEntry objects, parsed eagerly in the
 * constructor.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

public class DirectoryItem extends Item {
    protected DirEntry[] entries;

    public DirectoryItem(FsUtils fsUtils,
                         String ioCharacterSet,
                         byte[] buffer,
                         int offset,
                         LeafNode b,
                         ItemHead ih)
        throws FsException
    {
        super(fsUtils, buffer, offset, b, ih);
        load(ioCharacterSet);
    }

    /**
     * The header's free-entry count field serves as the number of entries in this item.
     */
    public int numEntries()
    {
        return this.header.getFreeEntCt();
    }

    public DirEntry[] getEntries()
    {
        return entries;
    }

    protected void load(String ioCharacterSet) throws FsException
    {
        // Rejects a negative offset, or a header array that would run past the buffer. The long
        // arithmetic keeps the sum from overflowing. Names are not checked here; DirEntry fails on
        // them instead.
        if (this.bufferOffset < 0
            || (long) this.bufferOffset + this.header.getItemLocation()
               + ((long) numEntries() * 16) > this.buffer.length) {
            throw new FsException("Invalid directory entry count");
        }

        this.entries = new DirEntry[numEntries()];

        // Names are packed backwards from the end of the item. The first name ends at itemLen, and
        // each later one ends where the previous name began. For example, itemLen 64 with
        // locations 48 then 40 puts the names at bytes 48..63 and 40..47.
        int prev = this.header.getItemLen();

        for (int i=0; i<numEntries(); i++) {
            this.entries[i] = new DirEntry(ioCharacterSet);
            this.entries[i].loadFromBuffer(getFsUtils(),
                                           this.buffer, 
                                           this.bufferOffset + this.header.getItemLocation(),
                                           i, prev);
            prev = this.entries[i].getLocation();
        }
    }
}
