/*
 * Parses one attribute list entry from a stream, made of a 26-byte fixed part followed by the rest
 * of the entry, which holds the name. The stream is advanced by exactly the entry's declared
 * length, so repeated calls walk consecutive entries. setFsUtils must be called before
 * loadFromStream because all field decoding goes through it. The name is decoded as UTF-16
 * little-endian code units taken from the tail bytes.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class NtfsAttributeListEntry {
    protected long attributeType;
    protected int length;
    protected int nameLength;
    protected int nameOffset;
    protected long lowestVCN;
    protected long mftEntry;
    protected int instance;
    String name;


    public long getAttributeType() {
        return attributeType;
    }

    public void setAttributeType(long attributeType) {
        this.attributeType = attributeType;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getNameLength() {
        return nameLength;
    }

    public void setNameLength(int nameLength) {
        this.nameLength = nameLength;
    }

    public int getNameOffset() {
        return nameOffset;
    }

    public void setNameOffset(int nameOffset) {
        this.nameOffset = nameOffset;
    }

    public long getLowestVCN() {
        return lowestVCN;
    }

    public void setLowestVCN(long lowestVCN) {
        this.lowestVCN = lowestVCN;
    }

    public long getMftEntry() {
        return mftEntry;
    }

    public void setMftEntry(long mftEntry) {
        this.mftEntry = mftEntry;
    }

    public int getInstance() {
        return instance;
    }

    public void setInstance(int instance) {
        this.instance = instance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private FsUtils fsUtils;

    public void setFsUtils(FsUtils fsUtils) {
        this.fsUtils = fsUtils;
    }

    public FsUtils getFsUtils() {
        return fsUtils;
    }

    public void loadFromStream(InputStream stream) throws FsException, IOException {
        byte[] buf = new byte[26];
        // InputStream.read may return fewer bytes than asked, so the loop repeats until all 26
        // arrive, and an early end throws EOFException.
        for (int off = 0; off < buf.length; ) {
            int r = stream.read(buf, off, buf.length - off);
            if (r < 0)
                throw new EOFException();
            off += r;
        }

        this.setAttributeType(fsUtils.getU32(buf, 0x00));
        this.setLength(fsUtils.getU16(buf, 0x04));
        this.setNameLength(fsUtils.getU8(buf, 0x06));
        this.setNameOffset(fsUtils.getU8(buf, 0x07));
        this.setLowestVCN(fsUtils.getU64(buf, 0x08));
        // Only the low 48 bits are kept as the record number, and the upper 16 bits are dropped.
        this.setMftEntry(fsUtils.getU64(buf, 0x10) & 0xFFFFFFFFFFFFl);
        this.setInstance(fsUtils.getU16(buf, 0x18));

        // Checking this before allocating nameBuf avoids a negative array size.
        if (this.getLength() < 26)
            throw new IOException("Invalid attribute list entry length");

        // The tail is everything after the fixed part, including any padding after the name. A
        // length of 32 gives 6 bytes.
        byte[] nameBuf = new byte[this.getLength() - 26];
        for (int off = 0; off < nameBuf.length; ) {
            int r = stream.read(nameBuf, off, nameBuf.length - off);
            if (r < 0)
                throw new EOFException();
            off += r;
        }
        char[] name = new char[this.getNameLength()];
        // The name offset counts from the start of the entry. An offset of 26 with 4 characters
        // therefore reads nameBuf[0..7].
        int o = this.getNameOffset() - 26;
        if (name.length > 0 && (o < 0 || o + name.length * 2 > nameBuf.length))
            throw new IOException("Invalid attribute list entry name");
        for (int i = 0; i < name.length; i++) {
            // The two bytes are joined with the low byte first, as UTF-16 little-endian requires.
            name[i] = (char) ((nameBuf[o + i * 2] & 0xFF) | ((nameBuf[o + i * 2 + 1] & 0xFF) << 8));
        }
        // A name length of zero skips the bounds check and produces an empty name.
        String n = new String(name);
        this.setName(n);
    }
}
