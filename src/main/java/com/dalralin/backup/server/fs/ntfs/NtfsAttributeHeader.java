/*
 * Holds the header fields common to every NTFS attribute and decodes them from a byte buffer,
 * while subclasses define how the value length is found. loadFromBuffer reads through fsUtils, so
 * setFsUtils must be called first or parsing fails with a NullPointerException. Fields sit at
 * fixed offsets from the start of the header: type u32 at 0, length u32 at 4, resident byte at 8,
 * name length u8 at 9, name offset u16 at 10, flags u16 at 12 and instance u16 at 14.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.BlockPointer;

public abstract class NtfsAttributeHeader implements DiskStructure {
    protected long attributeType;
    protected long length;
    protected byte nonResident;
    protected int nameLen;
    protected int nameOffset;
    protected int flags;
    protected int instanceId;
    protected FsUtils fsUtils;
    protected BlockPointer blockPointer;

    /**
     * These are bit masks for the flags word, so a bit is tested with (getFlags() & mask) != 0.
     */
    public final static int
            COMPRESSED_FLAG = 0x0001, // File is compressed
    ENCRYPTED_FLAG = 0x4000, // File is encrypted
    SPARSE_FLAG = 0x8000; // File is sparse


    public NtfsAttributeHeader() {

    }

    public void setFsUtils(FsUtils fsUtils){
        this.fsUtils=fsUtils;
    }

    public FsUtils getFsUtils(){
        return this.fsUtils;
    }

    public BlockPointer getBlockPointer() {
        return blockPointer;
    }

    public void setBlockPointer(BlockPointer blockPointer) {
        this.blockPointer = blockPointer;
    }

    public long getAttributeType() {
        return attributeType;
    }

    public void setAttributeType(long attributeType) {
        this.attributeType = attributeType;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public byte getNonResident() {
        return nonResident;
    }

    public void setNonResident(byte nonResident) {
        this.nonResident = nonResident;
    }

    /**
     * Only a zero byte counts as resident, and any other value means non-resident.
     */
    public boolean isResident() {
        return this.getNonResident() == 0x00;
    }

    public int getNameLen() {
        return nameLen;
    }

    public void setNameLen(int nameLen) {
        this.nameLen = nameLen;
    }

    public int getNameOffset() {
        return nameOffset;
    }

    public void setNameOffset(int nameOffset) {
        this.nameOffset = nameOffset;
    }


    public abstract long getValueLength();

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * The u32 length is narrowed to int here, so a value above 2^31-1 would come out negative.
     */
    public int getDataSize() {
        return (int) this.getLength();
    }

    /**
     * Exactly 16 bytes starting at offset are consumed, and the caller must make sure they lie
     * inside the buffer.
     */
    public void loadFromBuffer(byte[] buffer, int offset) throws FsException {
        setAttributeType(fsUtils.getU32(buffer, offset + 0));
        setLength(fsUtils.getU32(buffer, offset + 4));
        // The resident byte is stored raw and signed rather than decoded through fsUtils.
        setNonResident(buffer[offset + 8]);
        setNameLen(fsUtils.getU8(buffer, offset + 9));
        setNameOffset(fsUtils.getU16(buffer, offset + 10));
        setFlags(fsUtils.getU16(buffer, offset + 12));
        setInstanceId(fsUtils.getU16(buffer, offset + 14));
    }
}
