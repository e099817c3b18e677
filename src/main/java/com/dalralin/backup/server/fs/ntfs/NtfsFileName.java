/*
 * Holds one file-name attribute record and decodes it from a byte array or from a stream. Both
 * loaders read the same fixed 0x42-byte little-endian header through FsUtils, then read the name
 * as 16-bit code units. The buffer loader decodes the name only when isValid accepts the header
 * and leaves it null otherwise, while the stream loader always decodes it. setFsUtils must be
 * called before either loader. The time getters turn stored NT tick counts into seconds, and
 * isValid uses them to reject implausible records.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

import java.io.IOException;
import java.io.InputStream;

public class NtfsFileName {
    /**
     * Counts a fixed 0x42-byte header plus two bytes per name character, so an 8-character name
     * gives 66 + 16 = 82 bytes.
     */
    public int getDataSize() {
        return 0x42 + (2 * this.getNameLen());
    }
    
    public long getParentDir() {
        return this.parentDir;
    }

    public void setParentDir(long parentDir) {
        this.parentDir = parentDir;
    }

    public long getCreationTimeNT() {
        return this.creationTimeNT;
    }

    public void setCreationTimeNT(long creationTimeNT) {
        this.creationTimeNT = creationTimeNT;
    }

    public long getModifyTimeNT() {
        return this.modifyTimeNT;
    }

    public void setModifyTimeNT(long timeModifyNT) {
        this.modifyTimeNT = timeModifyNT;
    }
    
    /**
     * Subtracts the tick count of the Unix epoch and divides by 10,000,000 ticks per second,
     * giving whole seconds since that epoch.
     */
    public long getModifyTime() {
        return (this.getModifyTimeNT()-116444736000000000L)/10000000L;
    }
   
    public long getChangedTimeNT() {
        return this.changeTimeNT;
    }
    
    public void setChangedTimeNT(long timeChangedNT) {
        this.changeTimeNT = timeChangedNT;
    }
    
    /**
     * Uses the same conversion as getModifyTime, applied to the change time.
     */
    public long getChangedTime() {
        return (this.getChangedTimeNT()-116444736000000000L)/10000000L;
    }
    
    public long getAccessTimeNT() {
        return this.accessTimeNT;
    }
    
    public long getAccessTime() {
        return (this.getAccessTimeNT()-116444736000000000L)/10000000L;
    }

    public void setAccessTimeNT(long timeAccessNT) {
        this.accessTimeNT = timeAccessNT;
    }

    public long getAllocatedSize() {
        return this.allocatedSize;
    }

    public void setAllocatedSize(long allocatedSize) {
        this.allocatedSize = allocatedSize;
    }

    public long getRealSize() {
        return this.realSize;
    }

    public void setRealSize(long realSize) {
        this.realSize = realSize;
    }

    public long getFileAttrFlags() {
        return this.fileAttrFlags;
    }

    public void setFileAttrFlags(long fileAttrFlags) {
        this.fileAttrFlags = fileAttrFlags;
    }

    public long getReparseTag() {
        return this.reparseTag;
    }

    public void setReparseTag(long reparseTag) {
        this.reparseTag = reparseTag;
    }

    public int getEaSize() {
        return this.eaSize;
    }

    public void setEaSize(int eaSize) {
        this.eaSize = eaSize;
    }

    public int getNameLen() {
        return this.nameLen;
    }

    public void setNameLen(int nameLen) {
        this.nameLen = nameLen;
    }

    public int getNameType() {
        return this.nameType;
    }

    public void setNameType(int nameType) {
        this.nameType = nameType;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFsUtils(FsUtils fsUtils) {
        this.fsUtils = fsUtils;
    }
    
    public FsUtils getFsUtils() {
        return this.fsUtils;
    }
    
    /**
     * Acts as a plausibility check on raw bytes that may not be a file-name record. Creation must
     * not be later than any of the other three times, each of those must fall between the epoch
     * and maxTime seconds after it, and the name type must be 0 to 3.
     */
    public boolean isValid() {
    	// 100 * 365 * 24 * 3600 = 3,153,600,000 seconds, about a century after the epoch, with
    	// leap days ignored.
    	long maxTime = (100L * 365L * 24L * 3600L);
        if (this.getCreationTimeNT() > this.getModifyTimeNT()) {
            return false;
        }
        if (this.getCreationTimeNT() > this.getChangedTimeNT()) {
            return false;
        }
        if (this.getCreationTimeNT() > this.getAccessTimeNT()) {
            return false;
        }
        if (this.getModifyTime() < 0 || this.getModifyTime() > maxTime) {
            return false;
        }
        if (this.getChangedTime() < 0 || this.getChangedTime() > maxTime) {
            return false;
        }
        if (this.getAccessTime() < 0 || this.getAccessTime() > maxTime) {
            return false;
        }
        // The three named name-type constants are 0 to 2, and 3 is also accepted.
        if (this.getNameType() > 3) {
            return false;
        }
        return true;
    }
    
    public void loadFromBuffer(byte [] buffer, int offset) throws FsException {
        // Keeps only the low 48 bits of the parent reference and drops the upper 16 bits.
        this.setParentDir(this.fsUtils.getU64(buffer, offset + 0x0) & 0xFFFFFFFFFFFFL);
        this.setCreationTimeNT(this.fsUtils.getU64(buffer, offset + 0x08));
        this.setModifyTimeNT(this.fsUtils.getU64(buffer, offset + 0x10));
        this.setChangedTimeNT(this.fsUtils.getU64(buffer, offset + 0x18));
        this.setAccessTimeNT(this.fsUtils.getU64(buffer, offset + 0x20));
        this.setAllocatedSize(this.fsUtils.getU64(buffer, offset + 0x28));
        this.setRealSize(this.fsUtils.getU64(buffer, offset + 0x30));
        this.setFileAttrFlags(this.fsUtils.getU32(buffer, offset + 0x38));
        this.setReparseTag(this.fsUtils.getU32(buffer, offset + 0x3C));
        this.setEaSize(this.fsUtils.getU16(buffer, offset + 0x3C));
        // The name length is a single byte, so a name holds at most 255 code units.
        this.setNameLen(this.fsUtils.getU8(buffer, offset + 0x40));
        this.setNameType(this.fsUtils.getU8(buffer, offset + 0x41));
        // Cleared first so that an invalid record leaves name null rather than the name from an
        // earlier load.
        this.name = null;
        if (this.isValid()) {
            char [] chars = new char[this.getNameLen()];
            int fileNamePos = offset + 0x42;
            for (int i = 0; i < chars.length; i++) {
                // Each character is two bytes, low byte first, so bytes 0x41 0x00 become 'A'.
                chars[i] = (char)((buffer[fileNamePos + i * 2 + 0] & 0xFF) |
                                  ((buffer[fileNamePos + i * 2 + 1] & 0xFF) << 8));
            }
            this.name = new String(chars);
        }
    }
    
    /**
     * Unlike loadFromBuffer, this path runs no isValid check and always sets a name; it reads 0x42
     * + 2 * nameLen bytes from the stream.
     */
    public void loadFromStream(InputStream inStream) throws FsException, IOException {
        byte [] header = new byte[0x42];
        
        // read may return fewer bytes than requested, so the loop repeats until the whole header
        // is filled.
        for (int off=0; off<header.length; ) {
            off += inStream.read(header, off, header.length - off);
        }
        
        this.setParentDir(this.fsUtils.getU64(header, 0x0) & 0xFFFFFFFFFFFFL);
        this.setCreationTimeNT(this.fsUtils.getU64(header, 0x08));
        this.setModifyTimeNT(this.fsUtils.getU64(header, 0x10));
        this.setChangedTimeNT(this.fsUtils.getU64(header, 0x18));
        this.setAccessTimeNT(this.fsUtils.getU64(header, 0x20));
        this.setAllocatedSize(this.fsUtils.getU64(header, 0x28));
        this.setRealSize(this.fsUtils.getU64(header, 0x30));
        this.setFileAttrFlags(this.fsUtils.getU32(header, 0x38));
        this.setReparseTag(this.fsUtils.getU32(header, 0x3C));
        this.setEaSize(this.fsUtils.getU16(header, 0x3C));
        this.setNameLen(this.fsUtils.getU8(header, 0x40));
        this.setNameType(this.fsUtils.getU8(header, 0x41));

        // Needs a second read because the name's size comes from the length byte in the header
        // just read.
        byte [] fileNameBuf = new byte[this.getNameLen()*2];
        for (int off=0; off<fileNameBuf.length; ) {
            off += inStream.read(fileNameBuf, off, fileNameBuf.length - off);
        }
        
        char [] chars = new char[this.getNameLen()];
        int fileNamePos = 0;
        
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char)((fileNameBuf[fileNamePos + i * 2 + 0] & 0xFF) |
                              ((fileNameBuf[fileNamePos + i * 2 + 1] & 0xFF) << 8));
        }
        this.name = new String(chars);
    }

    protected long parentDir;
    protected long creationTimeNT;
    protected long modifyTimeNT;
    protected long changeTimeNT;
    protected long accessTimeNT;
    protected long allocatedSize;
    protected long realSize;
    protected long fileAttrFlags;
    protected long reparseTag;
    protected int eaSize;
    protected int nameLen;
    protected int nameType;
    protected String name;
    private FsUtils fsUtils;

    private static final long NTFS_TIME_OFFSET = 116444736000000000L;
    
    public final static int FILE_ATTR_READONLY = 1;
    public final static int FILE_ATTR_HIDDEN = 2;
    public final static int FILE_ATTR_SYSTEM = 4;
    public final static int FILE_ATTR_DIRECTORY = 0x10;
    public final static int FILE_ATTR_ARCHIVE = 0x20;
    public final static int FILE_ATTR_DEVICE = 0x40;
    public final static int FILE_ATTR_NORMAL = 0x80;
    public final static int FILE_ATTR_TEMPORARY = 0x100;
    public final static int FILE_ATTR_SPARSE = 0x200;
    public final static int FILE_ATTR_REPARSE_POINT = 0x400;
    public final static int FILE_ATTR_COMPRESSED = 0x800;
    public final static int FILE_ATTR_OFFLINE = 0x1000;
    public final static int FILE_ATTR_NOT_CONTEXT_INDEXED = 0x2000;
    public final static int FILE_ATTR_ENCRYPTED = 0x4000;
    
    /**
     * NtfsDirectory compares these name types and replaces a stored name only when it is of type
     * FILE_NAME_DOS.
     */
    public final static int FILE_NAME_POSIX = 0;
    public final static int FILE_NAME_WIN32 = 1;
    public final static int FILE_NAME_DOS = 2;
}
