/*
 * Holds one 16-byte inode btree record read from a buffer: a 32-bit starting inode number, a
 * 32-bit free count and a 64-bit free field. These are decoded in the byte order of the FsUtils
 * passed in. loadFromBuffer fills the fields, while the getters and setters only hold the values.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

public class XfsInoBtreeRec implements DiskStructure {
    private long startino;
    private long freecount;
    private long free;
    private FsUtils fsUtils;

    XfsInoBtreeRec(FsUtils fsUtils) {
        this.fsUtils = fsUtils;
    }

    /* (non-Javadoc)
     * @see com.dalralin.backup.server.fs.DiskStructure#getDataSize()
     */
    @Override
    public int getDataSize() {
        return 16;
    }

    public FsUtils getFsUtils() {
        return fsUtils;
    }

    public void setFsUtils(FsUtils fsUtils) {
        this.fsUtils = fsUtils;
    }

    public long getStartino() {
        return startino;
    }

    public void setStartino(long startino) {
        this.startino = startino;
    }

    public long getFreecount() {
        return freecount;
    }

    public void setFreecount(long freecount) {
        this.freecount = freecount;
    }

    public long getFree() {
        return free;
    }

    public void setFree(long free) {
        this.free = free;
    }

    public void loadFromBuffer(byte[] buffer, int offset)
            throws FsException {
        // A record that would run past the end of the buffer is refused before any field is set,
        // so a failed load leaves the earlier values in place.
        if (buffer.length < offset + this.getDataSize()) {
            throw new FsException("Errors.Blockstore.insufficient-buffer-to-load-super-block");
        }

        // The fields sit back to back at offsets 0, 4 and 8, and the 32-bit values are kept in
        // longs.
        this.setStartino(this.fsUtils.getU32(buffer, offset + 0));
        this.setFreecount(this.fsUtils.getU32(buffer, offset + 4));
        this.setFree(this.fsUtils.getU64(buffer, offset + 8));
    }

}
