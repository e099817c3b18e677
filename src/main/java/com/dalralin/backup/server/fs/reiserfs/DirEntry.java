/*
 * Decodes one directory entry from a directory item. The entry has a 16-byte header, taken from an
 * array of headers at the start of the item, and a name stored elsewhere in the same item. The
 * caller passes the item start, the entry index and where the name region ends. The header's
 * location field gives where the name begins.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

public class DirEntry {
    protected long hash;
    protected long parentDirId;
    protected long objectId;
    protected int location;
    protected int state;
    protected String name;

    protected String ioCharacterSet;

    /**
     * Size of each entry header, so entry n's header starts at offset + 16 * n.
     */
    private final int dirhsize = 16;

    public DirEntry(String ioCharacterSet) {
        this.ioCharacterSet = ioCharacterSet;
    }

    public long getHash() {
        return hash;
    }

    public void setHash(long hash) {
        this.hash = hash;
    }

    public long getParentDirId() {
        return parentDirId;
    }

    public void setParentDirId(long parentDirId) {
        this.parentDirId = parentDirId;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * offset is the start of the item, not of this entry. itemLen marks where the name ends; for
     * entries after the first, the caller passes the previous entry's location.
     */
    public void loadFromBuffer(FsUtils fsUtils,
                               byte[] buffer,
                               int offset,
                               int numEnt, int itemLen)
        throws FsException
    {
        // Header fields: hash at +0, parent id at +4, object id at +8, location at +12 and state
        // at +14. For numEnt 2 they start at offset + 32.
        setHash(fsUtils.getU32(buffer, (offset + (dirhsize * numEnt) + 0)));
        setParentDirId(fsUtils.getU32(buffer,
                                      (offset + (dirhsize * numEnt) + 4)));
        setObjectId(fsUtils.getU32(buffer,
                                   (offset + (dirhsize * numEnt) + 8)));
        setLocation(fsUtils.getU16(buffer,
                                   (offset + (dirhsize * numEnt) +12)));
        setState(fsUtils.getU16(buffer,
                                (offset + (dirhsize * numEnt) +14)));

        try {
            // The name runs from location up to itemLen. For example, location 48 and itemLen 64
            // give 16 bytes. If no charset was given, UTF8 is used.
            this.name = new String(buffer, offset + getLocation(), itemLen - getLocation(),
                                   ioCharacterSet != null ? ioCharacterSet : "UTF8");
            // Names may be padded with nul bytes; a nul found after the first character cuts the
            // name there.
            int ouch = this.name.indexOf(0);
            try {
                if (ouch > 0) {
                    this.name = this.name.substring(0, ouch);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            // Any failure, such as bounds outside the buffer or an unknown charset, is wrapped
            // with the message key as its text.
            FsException e2 = new FsException("Errors.Blockstore.error-parsing-filename");
            e2.initCause(e);
            throw e2;
        }
    }
}
