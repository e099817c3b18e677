/*
 * Presents one MFT record as a read-only inode. The constructor loads the $STANDARD_INFORMATION
 * attribute into stdInfo, or builds one when it is absent. The getters then take type,
 * permissions, times and security id from stdInfo and the record header. Size and reparse data are
 * looked up in the record's attributes on every call, and ACLs come from the shared secure file
 * when one was supplied. Every setter throws UnsupportedOperationException.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

import java.io.IOException;
import java.util.Calendar;

public class NtfsInode implements Inode {

    /**
     * Record this inode reads from; its header gives the in-use and directory flags and its
     * attributes give size and reparse data.
     */
    protected NtfsMFTRecord mftRecord;
    /**
     * Parsed or synthesized standard information; it is always non-null after construction, so the
     * getters need no null check.
     */
    protected NtfsStandardInformation stdInfo;
    /**
     * Source of security descriptors; may be null, in which case getAcl returns an NtfsAcl
     * wrapping null instead of asking it.
     */
    protected NtfsSecureFile secureFile;

    public NtfsInode(NtfsMFTRecord mftRecord, NtfsSecureFile secureFile) throws FsException, IOException {
        this.mftRecord = mftRecord;
        this.secureFile = secureFile;
        /* 16 = $STANDARD_INFORMATION */
        NtfsAttribute attr = this.mftRecord.getAttribute(16, "");
        stdInfo = new NtfsStandardInformation();
        // fsUtils is set before either branch fills stdInfo.
        stdInfo.setFsUtils(mftRecord.getFsUtils());

        // When the attribute is missing, values are synthesized: all four times are set to the
        // current moment and the security id to -1. The attribute flags are 16 for a record with
        // header bit 0x0002 set and 128 otherwise.
        if (attr == null) {
            int fileFlags;
            if ((((NtfsMFTRecordHeader) mftRecord.getHeader()).getFlags() & 0x0002) != 0) {
                fileFlags = 16;
            } else {
                fileFlags = 128;
            }
            Calendar calendar = java.util.Calendar.getInstance();
            long now = calendar.getTimeInMillis() / 1000;
            /* Seconds between 1601-01-01 and 1970-01-01, then to 100ns units */
            now = (now + 11644473600L) * 10000000L;
            // Example: at the Unix epoch now is 0 seconds, which becomes 11644473600 * 10000000 =
            // 116444736000000000.
            stdInfo.setCreationTimeNT(now);
            stdInfo.setModifyTimeNT(now);
            stdInfo.setChangedTimeNT(now);
            stdInfo.setAccessTimeNT(now);
            stdInfo.setFileAttrFlags(fileFlags);
            stdInfo.setSecurityID(-1);
        } else {
            stdInfo.loadFromStream(attr.getData());
        }
    }

    public NtfsMFTRecord getMftRecord() {
        return mftRecord;
    }

    public NtfsStandardInformation getStdInfo() {
        return stdInfo;
    }

    /**
     * Builds a POSIX-style mode: the file type bits come from the record header, the write bits
     * from the read-only attribute, and each read bit from its own attribute.
     */
    public int getMode() {
        int flags = 0;
        int fileAttrs = (int) stdInfo.getFileAttrFlags();

        if ((((NtfsMFTRecordHeader) mftRecord.getHeader()).getFlags() & NtfsMFTRecordHeader.MFT_RECORD_IS_DIRECTORY) != 0) {
            // 0x4000 and 0x8000 are the directory and regular-file type bits.
            flags |= 0x4000;
        } else {
            flags |= 0x8000;
        }

        /* Write permissions are granted unless the file is read-only */
        if ((fileAttrs & 1) == 0) {
            // 0x92 is octal 0222, which is write for owner, group and other.
            flags |= 0x92;
        }

        /*
         * Owner, group and other read permissions are cleared when the file
         * is tagged as hidden, system and archive respectively.
         */
        if ((fileAttrs & 2) == 0) {
            // 0x100, 0x20 and 4 are octal 0400, 040 and 004.
            flags |= 0x100;
        }
        if ((fileAttrs & 4) == 0) {
            flags |= 0x20;
        }
        if ((fileAttrs & 0x20) == 0) {
            flags |= 4;
        }

        // Example: a hidden, read-only regular file with neither system nor archive set gives
        // 0x8000 | 0x20 | 4 = 0x8024, octal 100044.
        return flags;

    }

    public boolean isDirectory() {
        return (((NtfsMFTRecordHeader) mftRecord.getHeader()).getFlags() & NtfsMFTRecordHeader.MFT_RECORD_IS_DIRECTORY) != 0;
    }

    /**
     * Tests attribute bit 1, the same bit getMode checks before granting write permission.
     */
    public boolean isReadyOnly() {
        return (((int) stdInfo.getFileAttrFlags()) & 1) != 0;
    }

    public boolean isHidden() {
        return (((int) stdInfo.getFileAttrFlags()) & 2) != 0;
    }

    public boolean isSystem() {
        return (((int) stdInfo.getFileAttrFlags()) & 4) != 0;
    }

    public boolean isArchive() {
        return (((int) stdInfo.getFileAttrFlags()) & 0x20) != 0;
    }

    /**
     * Nothing about the inode can be changed through this class; each setter throws.
     */
    public void setMode(int mode) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public long getNumLinks() {
        NtfsMFTRecordHeader header = (NtfsMFTRecordHeader) mftRecord.getHeader();
        // A record not marked in use reports zero links, whatever count is stored in the header.
        if ((header.getFlags() & NtfsMFTRecordHeader.MFT_RECORD_IN_USE) == 0) {
            return 0;
        }
        return header.getNumLinks();
    }

    public void setNumLinks(long links) {
        throw new UnsupportedOperationException("Not supported.");
    }

    /**
     * User and group ids are not read from the record, so both are always 0.
     */
    public long getUserId() {
        return 0;
    }

    public void setUserId(long userId) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public long getGroupId() {
        return 0;
    }

    public void setGroupId(long groupId) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public long getSize() {
        /* 128 = $DATA */
        NtfsAttribute attr = this.mftRecord.getAttribute(128, "");
        if (attr == null) {
            return 0;
        }
        // For a non-resident $DATA attribute the value length is the header's real data size. A
        // record without $DATA reports 0.
        return attr.getHeader().getValueLength();
    }

    public void setSize(long size) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public long getAccessTime() {
        return stdInfo.getAccessTime();
    }

    public void setAccessTime(long time) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public long getModifyTime() {
        return stdInfo.getModifyTime();
    }

    public void setModifyTime(long time) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public long getChangedTime() {
        return stdInfo.getChangedTime();
    }

    public void setChangedTime(long time) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public long getSecurityID() {
        return stdInfo.getSecurityID();
    }

    public void setSecurityID(long securityID) {
        throw new UnsupportedOperationException("Not supported.");
    }

    public NtfsAcl getAcl() throws FsException {
        long securityId = stdInfo.getSecurityID();
        // Without a secure file the method returns an ACL wrapping null rather than null itself.
        if (isSecureLoaded()) {
            return secureFile.getSecurityDescriptor(securityId);
        } else {
            return new NtfsAcl(null);
        }
    }

    public boolean isSecureLoaded() {
        if (secureFile != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *
     * @return Returns the contents of the $REPARSE_POINT attribute if it
     * exists, otherwise null.
     */
    public byte[] getReparseBuffer() {
        NtfsMFTRecord record = this.getMftRecord();
        /* 192 = $REPARSE_POINT */
        NtfsAttribute attr = record.getAttribute(192, "");
        byte[] reparseBuffer;

        if (attr == null) {
            return null;
        }

        RandomAccessBPInputStream ras = attr.getData();
        // The whole attribute is read into one array, sized from the stream and cast to int.
        reparseBuffer = new byte[(int) ras.getSize()];
        try {
            ras.read(reparseBuffer, 0, (int) ras.getSize());
            return reparseBuffer;
        } catch (IOException ex) {
        }
        // A read failure is swallowed and reported the same way as a missing attribute, as null.
        return null;
    }
}
