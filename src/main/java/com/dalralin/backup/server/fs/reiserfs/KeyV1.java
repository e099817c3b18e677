/*
 * Parses the older 16-byte key layout: parent directory id, object id and offset are read as
 * 32-bit fields, and a fourth 32-bit uniqueness word is mapped to one of the four item types.
 * Key.createKeyFromBuffer falls back to this class only after KeyV2 parsing throws, so the
 * FsException raised here for an unknown uniqueness reaches that factory's caller.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.FsException;

public class KeyV1 extends Key {
    public final static long V1_SD_UNIQUENESS = 0;
    public final static long V1_INDIRECT_UNIQUENESS = 0xFFFFFFFEL;
    public final static long V1_DIRECT_UNIQUENESS = 0xFFFFFFFFL;
    public final static long V1_DIRENTRY_UNIQUENESS = 500;


    public void loadFromBuffer(byte[] buf, int offset)
            throws FsException {
        long uniqueness;

        setParentDirId(fsUtils.getU32(buf, offset + 0));
        setObjectId(fsUtils.getU32(buf, offset + 4));
        setOffset(fsUtils.getU32(buf, offset + 8));
        // The uniqueness word replaces an explicit type field: 0 means stat data, 0xFFFFFFFE
        // indirect, 0xFFFFFFFF direct and 500 directory entry.
        uniqueness = fsUtils.getU32(buf, offset + 12);

        if (uniqueness == V1_SD_UNIQUENESS) {
            setType(TYPE_STAT_DATA);

            return;
        }

        if (uniqueness == V1_INDIRECT_UNIQUENESS) {
            setType(TYPE_INDIRECT);

            return;
        }

        if (uniqueness == V1_DIRECT_UNIQUENESS) {
            setType(TYPE_DIRECT);

            return;
        }

        if (uniqueness == V1_DIRENTRY_UNIQUENESS) {
            setType(TYPE_DIRENTRY);

            return;
        }

        // Any other value, for example 7, ends the load with an FsException carrying "0x7".
        throw new FsException(
                "Errors.Blockstore.unknown-uniqueness-on-format-35-key",
                "0x" + Long.toHexString(uniqueness));
    }
}
