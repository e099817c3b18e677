/*
 * Decodes one on-disk XFS inode from a byte buffer into fields and exposes them through getters
 * and setters. loadFromBuffer reads the fixed core at fixed offsets through FsUtils, then the
 * version 3 extension when version is 3 or more. It then converts the timestamps, checks the
 * extent count against its limit, splits the bytes after the core into data and attribute forks by
 * forkoff, and for extent-format inodes parses the data fork into XfsExtent records. The flags2
 * word read in the version 3 step decides how timestamps and extent counts are read, so it must be
 * loaded before the conversion and the check.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.Inode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XfsInode implements Inode, DiskStructure{

    /**
     * Bit values tested against the 16-bit flags word that loadFromBuffer reads at offset 0x5A.
     */
    public static final int XFS_DIFLAG_REALTIME = 1;
    public static final int XFS_DIFLAG_PREALLOC = 2;
    public static final int XFS_DIFLAG_NEWRTBM = 4;
    public static final int XFS_DIFLAG_IMMUTABLE = 8;
    public static final int XFS_DIFLAG_APPEND = 16;
    public static final int XFS_DIFLAG_SYNC = 32;
    public static final int XFS_DIFLAG_NOATIME = 64;
    public static final int XFS_DIFLAG_NODUMP = 128;
    public static final int XFS_DIFLAG_RTINHERIT = 256;
    public static final int XFS_DIFLAG_PROJINHERIT = 512;
    public static final int XFS_DIFLAG_NOSYMLINKS = 1024;
    public static final int XFS_DIFLAG_EXTSIZE = 2048;
    public static final int XFS_DIFLAG_EXTSZINHERIT = 4096;
    public static final int XFS_DIFLAG_NODEFRAG = 8192;
    public static final int XFS_DIFLAG_FILESTREAM = 16384;


    /**
     * Bits of flags2, which is read only for version 3 inodes: BIGTIME switches timestamps to one
     * 64-bit nanosecond count, and NREXT64 switches to the wider extent counters.
     */
    public static final int XFS_DIFLAG2_BIGTIME      = 1 << 3;
    public static final int XFS_DIFLAG2_NREXT64      = 1 << 4;

    // Version 3 inode only.
    public static final long NSEC_PER_SEC = 1000000000L;
    /**
     * Subtracted from big-time seconds to get Unix seconds, so a stored second count of 2^31 maps
     * to Unix time 0.
     */
    public static final long XFS_BIGTIME_EPOCH_OFFSET = ((1L << 31 ));

    public static final long XFS_MAX_EXTCNT_DATA_FORK_LARGE = ((1L << 48) - 1);

    /**
     * Evaluates to 2^31-1 even in int arithmetic, because 1 << 31 wraps to Integer.MIN_VALUE and
     * subtracting one wraps back to Integer.MAX_VALUE.
     */
    public static final long XFS_MAX_EXTCNT_DATA_FORK_SMALL = (1 << 31) - 1;

    /**
     * Values of format and aformat; only EXTENTS makes loadFromBuffer parse the data fork into
     * extents.
     */
    public static final int XFS_DINODE_FMT_DEV = 0;
    public static final int XFS_DINODE_FMT_LOCAL = 1;
    public static final int XFS_DINODE_FMT_EXTENTS = 2;
    public static final int XFS_DINODE_FMT_BTREE = 3;
    public static final int XFS_DINODE_FMT_UUID  = 4;

    int magic;                           /*  inode magic number */
    int mode;                            /*  mode and type of file */
    int version;                         /*  inode version    */
    int format;                          /*  format of file   */
    int onlink;                          /*  old number of links  */
    long uid;                             /*  owner's user id  */
    long gid;                             /*  owner's group id */
    long nlink;                           /*  number of links  */
    int projid_lo;                       /*  lower part owner's project id    */
    int projid_hi;                       /*  higher part owner's project id    */
    int flushiter;                       /*  flush iteration number  */
                                         /*  for V2 inodes   */
    long atime_sec; // sec since the epoch */
    long atime_nsec; // nanoseconds part */
    long mtime_sec; // sec since the epoch */
    long mtime_nsec; // nanoseconds part */
    long ctime_sec; // sec since the epoch */
    long ctime_nsec; // nanoseconds part */
    long size; // number of bytes in file */
    long nblocks; // number of direct & btree blocks used */
    long extsize; // basic/minimum extent size for file */
    /**
     * Both data-extent counters are filled on every load, and getLargeExtents picks the one that
     * applies.
     */
    int b32_nextents; // number of extents in data fork */
    long b64_nextents; // number of extents in data fork */
    int b16_anextents; // number of extents in attribute fork*/
    int b32_anextents; // number of extents in attribute fork*/
    int forkoff; // attr fork offs, <<3 for 64b align*/
    int aformat; // format of attr fork's data */
    long dmevmask; // DMIG event mask */
    int dmstate; // DMIG state info */
    int flags; // random flags, XFS_DIFLAG_... */
    long gen; // generation number */
    long next_unlinked; // agino of next unlinked inode */
    long crc; // CRC of the inode */
    long changecount; // number of attribute changes */
    long lsn; // flush sequence */
    long flags2; // more random flags */
    long cowextsize; // basic cow extent size for file */
    long crtime_sec; // sec since the epoch */
    long crtime_nsec; // nanoseconds part */
    long ino; // inode number (agno,agino)*/

    byte[] uuid;
    /**
     * Byte length of the on-disk inode, set by loadFromBuffer; it bounds where the forks end.
     */
    int inodeSize;
    /**
     * Copies of the bytes after the core; extents are parsed from dataFork only.
     */
    byte[] dataFork; // data extents */
    byte[] attributeFork; // attribute fork */
    long inodeNum;

    /**
     * Filled by loadFromBuffer for extent-format inodes in on-disk order; it is never cleared, so
     * each further load on the same object appends to it.
     */
    List<XfsExtent> extentList = new ArrayList<XfsExtent>();

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getNumLinks() {
        return nlink;
    }

    public void setNumLinks(long links) {
        nlink = links;
    }

    public long getUserId() {
        return uid;
    }

    public void setUserId(long uid) {
        this.uid = uid;
    }

    public long getGroupId() {
        return gid;
    }

    public void setGroupId(long gid) {
        this.gid = gid;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getAccessTime() {
        return atime_sec;
    }

    /**
     * Takes whole seconds only, narrowed through int, and clears the nanosecond part;
     * setModifyTime and setChangedTime do the same.
     */
    public void setAccessTime(long atime) {
        atime_sec = (int)atime;
        atime_nsec = 0L;
    }

    public long getModifyTime() {
        return mtime_sec;
    }

    public void setModifyTime(long mtime) {
        mtime_sec = (int)mtime;
        mtime_nsec = 0L;
    }

    public long getChangedTime() {
        return ctime_sec;
    }

    public void setChangedTime(long ctime) {
        ctime_sec = (int)ctime;
        ctime_nsec = 0L;
    }

    /**
     * Returns the inode size from the last load, not a fork length; loadFromBuffer uses it for its
     * buffer-length check.
     */
    public int getDataSize() {
        return inodeSize;
    }


    public int getMagic() {
        return magic;
    }

    public void setMagic(int magic) {
        this.magic = magic;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getOnlink() {
        return onlink;
    }

    public void setOnlink(int onlink) {
        this.onlink = onlink;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getNlink() {
        return nlink;
    }

    public void setNlink(long nlink) {
        this.nlink = nlink;
    }

    public int getProjid_lo() {
        return projid_lo;
    }

    public void setProjid_lo(int projid_lo) {
        this.projid_lo = projid_lo;
    }

    public int getProjid_hi() {
        return projid_hi;
    }

    public void setProjid_hi(int projid_hi) {
        this.projid_hi = projid_hi;
    }

    public int getFlushiter() {
        return flushiter;
    }

    public void setFlushiter(int flushiter) {
        this.flushiter = flushiter;
    }

    public long getAtime_sec() {
        return atime_sec;
    }

    public void setAtime_sec(long atime_sec) {
        this.atime_sec = atime_sec;
    }

    public long getAtime_nsec() {
        return atime_nsec;
    }

    public void setAtime_nsec(long atime_nsec) {
        this.atime_nsec = atime_nsec;
    }

    public long getMtime_sec() {
        return mtime_sec;
    }

    public void setMtime_sec(long mtime_sec) {
        this.mtime_sec = mtime_sec;
    }

    public long getMtime_nsec() {
        return mtime_nsec;
    }

    public void setMtime_nsec(long mtime_nsec) {
        this.mtime_nsec = mtime_nsec;
    }

    public long getCtime_sec() {
        return ctime_sec;
    }

    public void setCtime_sec(long ctime_sec) {
        this.ctime_sec = ctime_sec;
    }

    public long getCtime_nsec() {
        return ctime_nsec;
    }

    public void setCtime_nsec(long ctime_nsec) {
        this.ctime_nsec = ctime_nsec;
    }

    /**
     * Returns the array itself, so changes made by callers affect this inode.
     */
    public byte[] getDataFork() {
        return dataFork;
    }

    public long getNblocks() {
        return nblocks;
    }

    public void setNblocks(long nblocks) {
        this.nblocks = nblocks;
    }

    public long getExtsize() {
        return extsize;
    }

    public void setExtsize(long extsize) {
        this.extsize = extsize;
    }

    public int getNextents() {
        return b32_nextents;
    }

    public void setNextents(int nextents) {
        this.b32_nextents = nextents;
    }

    public long getB64Nextents() {
        return b64_nextents;
    }

    public void setB64Nextents(long nextents) {
        this.b64_nextents = nextents;
    }

    /**
     * With NREXT64 set on a version 3 inode, returns the 64-bit count read at 0x18; otherwise
     * returns the 32-bit count read at 0x4c.
     */
    public long getLargeExtents()
    {
        if(xfsInodeHasLargeExtentCounts())
        {
            return getB64Nextents();
        }
        return (long)getNextents();
    }

    public int getAnextents() {
        return b16_anextents;
    }

    public void setAnextents(int anextents) {
        this.b16_anextents = anextents;
    }

    public int getB32Anextents() {
        return b32_anextents;
    }

    public void setB32Anextents(long anextents) {
        this.b32_anextents = (int) anextents;
    }

    /**
     * With NREXT64, the attribute extent count is the 32-bit word at 0x4c; otherwise it is the
     * 16-bit word at 0x50.
     */
    public int getLargeAnextents()
    {
        if(xfsInodeHasLargeExtentCounts())
        {
            return getB32Anextents();
        }
        return getAnextents();
    }

    public int getForkoff() {
        return forkoff;
    }

    public void setForkoff(int forkoff) {
        this.forkoff = forkoff;
    }

    public int getAformat() {
        return aformat;
    }

    public void setAformat(int aformat) {
        this.aformat = aformat;
    }

    public long getDmevmask() {
        return dmevmask;
    }

    public void setDmevmask(long dmevmask) {
        this.dmevmask = dmevmask;
    }

    public int getDmstate() {
        return dmstate;
    }

    public void setDmstate(int dmstate) {
        this.dmstate = dmstate;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public long getGen() {
        return gen;
    }

    public void setGen(long gen) {
        this.gen = gen;
    }

    public long getNext_unlinked() {
        return next_unlinked;
    }

    public void setNext_unlinked(long next_unlinked) {
        this.next_unlinked = next_unlinked;
    }

    public long getCrc() {
        return crc;
    }

    public void setCrc(long crc) {
        this.crc = crc;
    }

    public long getChangecount() {
        return changecount;
    }

    public void setChangecount(long changecount) {
        this.changecount = changecount;
    }

    public long getLsn() {
        return lsn;
    }

    public void setLsn(long lsn) {
        this.lsn = lsn;
    }

    public long getFlags2() {
        return flags2;
    }

    public void setFlags2(long flags2) {
        this.flags2 = flags2;
    }

    public long getCowextsize() {
        return cowextsize;
    }

    public void setCowextsize(long cowextsize) {
        this.cowextsize = cowextsize;
    }

    public long getCrtime_sec() {
        return crtime_sec;
    }

    public void setCrtime_sec(long crtime_sec) {
        this.crtime_sec = crtime_sec;
    }

    public long getCrtime_nsec() {
        return crtime_nsec;
    }

    public void setCrtime_nsec(long crtime_nsec) {
        this.crtime_nsec = crtime_nsec;
    }

    public long getIno() {
        return ino;
    }

    public void setIno(long ino) {
        this.ino = ino;
    }

    public byte[] getUuid() {
        return uuid;
    }

    public void setUuid(byte[] uuid) {
        this.uuid = uuid;
    }

    public long getInodeNum() {
        return inodeNum;
    }

    public void setInodeNum(long inodeNum) {
        this.inodeNum = inodeNum;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<XfsExtent> getExtentList() {
        return extentList;
    }

    /**
     * Both predicates also require version 3, because flags2 is only read for those inodes and
     * otherwise keeps its earlier value, which is zero on a new object.
     */
    private boolean xfsInodeHasBigTime()
    {
        return (this.version >= 3) && ((this.flags2 & XFS_DIFLAG2_BIGTIME) > 0);
    }

    private boolean xfsInodeHasLargeExtentCounts()
    {
        return (this.version >= 3) && ((this.flags2 & XFS_DIFLAG2_NREXT64) > 0);
    }

    private long xfsBigTimeToUnix(long xt)
    {
        return xt - XFS_BIGTIME_EPOCH_OFFSET;
    }

    /**
     * Without big time, keeps the separate second and nanosecond words; with it, splits the 64-bit
     * word at the same offset, so a raw value of (2^31 + 10) * 10^9 + 5 gives 10 seconds and 5
     * nanoseconds.
     */
    private void setAtime(long di_atime_sec, long di_atime_nsec, long di_atime) {
        if (xfsInodeHasBigTime()) {
            // nanoseconds part
            di_atime_nsec = di_atime % NSEC_PER_SEC;
            // in seconds.
            di_atime_sec = xfsBigTimeToUnix(di_atime / NSEC_PER_SEC);
        }
        setAtime_sec(di_atime_sec);
        setAtime_nsec(di_atime_nsec);
    }

    /**
     * Same conversion as setAtime, applied to the modification time.
     */
    private void setMtime(long di_mtime_sec, long di_mtime_nsec, long di_mtime) {
        if (xfsInodeHasBigTime()) {
            di_mtime_nsec = di_mtime % NSEC_PER_SEC;
            di_mtime_sec = xfsBigTimeToUnix(di_mtime / NSEC_PER_SEC);
        }
        setMtime_sec(di_mtime_sec);
        setMtime_nsec(di_mtime_nsec);
    }

    /**
     * Same conversion as setAtime, applied to the change time.
     */
    private void setCtime(long di_ctime_sec, long di_ctime_nsec, long di_ctime) {
        if (xfsInodeHasBigTime()) {
            di_ctime_nsec = di_ctime % NSEC_PER_SEC;
            di_ctime_sec = xfsBigTimeToUnix(di_ctime / NSEC_PER_SEC);
        }
        setCtime_sec(di_ctime_sec);
        setCtime_nsec(di_ctime_nsec);
    }

    /**
     * Limit used by loadFromBuffer's count check: 2^48-1 with NREXT64, otherwise 2^31-1.
     */
    private long getMaxDataExtCount()
    {
        if (xfsInodeHasLargeExtentCounts())
            return XFS_MAX_EXTCNT_DATA_FORK_LARGE;
        return XFS_MAX_EXTCNT_DATA_FORK_SMALL;
    }

    /**
     * inodeSize is the on-disk inode length and bounds both forks, and inodeNum is stored as
     * given. Throws FsException when the buffer is shorter than the size check requires, when the
     * extent count passes its limit, or when the extents do not fit in the data fork.
     */
    public void loadFromBuffer(FsUtils u, int inodeSize, long inodeNum, byte[] data, int offset) throws FsException {
        try
        {
            // Rejects a buffer that holds fewer than getDataSize() bytes from offset.
            if ((data.length) < (offset + getDataSize()))
            {
                throw new FsException("Errors.Blockstore.insufficient-buffer-to-load-super-block");
            }
        }
        catch (FsException t)
        {
            throw t;
        }

        setMagic(u.getU16(data, offset + 0));
        setMode(u.getU16(data, offset + 0x2));
        setVersion(u.getU8(data, offset + 0x4));
        setFormat(u.getU8(data, offset + 0x5));
        setOnlink(u.getU16(data, offset + 0x6));
        setUid(u.getU32(data, offset + 0x8));
        setGid(u.getU32(data, offset + 0XC));
        setNlink(u.getU32(data, offset + 0X10));
        setProjid_lo(u.getU16(data, offset + 0X14));
        setProjid_hi(u.getU16(data, offset + 0X16));
        setFlushiter(u.getU16(data, offset + 0X1A));

        // The 64-bit data extent counter at 0x18 is read for every version; getLargeExtents uses
        // it only when NREXT64 is set.
        setB64Nextents(u.getU64(data, offset + 0X18));

        // Each timestamp is read both as two 32-bit words and as one 64-bit word at the same
        // offset, because the reading that applies depends on flags2, which is loaded further
        // down.
        long di_atime_sec = u.getU32(data, offset + 0X20);
        long di_atime_nsec = u.getU32(data, offset + 0X24);
        long di_atime = u.getU64(data, offset + 0X20);
        long di_mtime_sec = u.getU32(data, offset + 0X28);
        long di_mtime_nsec = u.getU32(data, offset + 0X2C);
        long di_mtime = u.getU64(data, offset + 0X28);
        long di_ctime_sec = u.getU32(data, offset + 0X30);
        long di_ctime_nsec = u.getU32(data, offset + 0X34);
        long di_ctime = u.getU64(data, offset + 0X30);
        setSize(u.getU64(data, offset + 0X38));
        setNblocks(u.getU64(data, offset + 0X40));
        setExtsize(u.getU32(data, offset + 0X48));

        // The 32-bit word at 0x4c is stored both as the small data extent count and as the wide
        // attribute extent count, and the flags later decide which meaning applies.
        long nextents = u.getU32(data, offset + 0x4c);
        setNextents((int) nextents);

        setAnextents(u.getU16(data, offset + 0X50));
        setB32Anextents(u.getU32(data, offset + 0X4c));
        setForkoff(u.getU8(data, offset + 0X52));
        setAformat(u.getS8(data, offset + 0X53) );
        setDmevmask(u.getU32(data, offset + 0X54));
        setDmstate(u.getU16(data, offset + 0X58));
        setFlags(u.getU16(data, offset + 0X5A));
        setGen(u.getU32(data, offset + 0X5C));
        setNext_unlinked(u.getU32(data, offset + 0X60));

        // Version 3 adds the CRC, change count, log sequence, flags2, CoW extent size, creation
        // time and inode number.
        if(version >= 3)
        {
            setCrc(u.getU32(data, offset + 0X64));
            setChangecount(u.getU64(data, offset + 0X68));
            setLsn(u.getU64(data, offset + 0X70));
            setFlags2(u.getU64(data, offset + 0X78));
            setCowextsize(u.getU32(data, offset + 0X80));
            setCrtime_sec(u.getU32(data, offset + 0X90));
            setCrtime_nsec(u.getU32(data, offset + 0X94));
            setIno(u.getU64(data, offset + 0X98));
        }

        try
        {
            // Runs only after flags2 is loaded, since both the timestamp conversion and the extent
            // limit depend on it.
            setAtime(di_atime_sec, di_atime_nsec, di_atime);
            setMtime(di_mtime_sec, di_mtime_nsec, di_mtime);
            setCtime(di_ctime_sec, di_ctime_nsec, di_ctime);

            long maxExt = getMaxDataExtCount();

            // Rejects, for example, a count above 2^31-1 when NREXT64 is not set.
            if (getLargeExtents() > maxExt)
            {
                throw new FsException("Messages.Main.non-i18n-msg", "Invalid nextents " + nextents);
            }
        }
        catch (FsException t)
        {
            throw t;
        }

        this.inodeNum = inodeNum;
        this.inodeSize = inodeSize;

        // Forks start after the core, which is 0x64 bytes for older inodes and 0xB0 bytes for
        // version 3.
        int dataStartIdx = 0x64;
        if (version >= 3) {
            dataStartIdx = 0xB0;
        }

        // A forkoff of zero means there is no attribute fork, so the data fork runs to the end of
        // the inode. Otherwise forkoff counts 8-byte units: for a version 3 inode with forkoff 15
        // and size 512, the data fork is bytes 176 to 296 and the attribute fork is bytes 296 to
        // 512.
        if (getForkoff() == 0)
        {
            dataFork = Arrays.copyOfRange(data, offset + dataStartIdx, offset+inodeSize);
            attributeFork = new byte[0];
        }
        else
        {
            dataFork = Arrays.copyOfRange(data, offset + dataStartIdx, offset+dataStartIdx + (getForkoff() * 8));
            attributeFork = Arrays.copyOfRange(data, offset+dataStartIdx+(getForkoff() * 8), offset+inodeSize);
        }

        // Only extent-format inodes are parsed; other formats keep just the raw fork bytes.
        if (format == XFS_DINODE_FMT_EXTENTS)
        {
            long extentCount = getLargeExtents();
            long extentSize = new XfsExtent().getDataSize();
            // Ensures every record lies inside the data fork, so for a 120-byte fork with records
            // of size s the count is at most 120 / s rounded down; this also keeps the int cast
            // below in range.
            if (extentCount < 0 || extentCount * extentSize > dataFork.length)
            {
                throw new FsException("Messages.Main.non-i18n-msg", "Invalid nextents " + extentCount);
            }
            int numExtents = (int) extentCount;
            for (int i=0; i<numExtents; i++)
            {
                XfsExtent e = new XfsExtent();
                // Record i starts at i times the record size within the data fork.
                e.loadFromBuffer(dataFork, i * e.getDataSize());
                extentList.add(e);
            }
        }
    }
}
