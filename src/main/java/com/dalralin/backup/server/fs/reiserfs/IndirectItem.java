/*
 * Reads an item that is an array of 32-bit block numbers and parses it eagerly in the constructor
 * into a long array.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

public class IndirectItem extends Item {
    protected long[] ptrs;

    public IndirectItem(FsUtils fsUtils,
                        byte[] buffer,
                        int offset,
                        LeafNode b,
                        ItemHead ih)
        throws FsException
    {
        super(fsUtils, buffer, offset, b, ih);
        load();
    }

    /**
     * The count is the item length divided by 4, rounded down. A length of 10 gives 2 pointers,
     * and the trailing 2 bytes are ignored.
     */
    public int numEntries() {
        return this.header.getItemLen() / 4;
    }

    public long[] getEntries() {
        return ptrs;
    }

    protected void load() throws FsException {
        // Checks that the whole item lies inside the buffer before reading. The long arithmetic
        // stops large values from wrapping.
        if (this.bufferOffset < 0
            || (long) this.bufferOffset + this.header.getItemLocation()
               + this.header.getItemLen() > this.buffer.length) {
            throw new FsException("Invalid item location or length");
        }

        this.ptrs = new long[numEntries()];

        for (int i=0; i<numEntries(); i++) {
            this.ptrs[i] = this.fsUtils.getU32(this.buffer,
                                               (this.bufferOffset +
                                                this.header.getItemLocation() +
                                                (i*4)));
        }
    }
}
