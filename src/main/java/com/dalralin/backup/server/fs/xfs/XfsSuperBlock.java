/*
 * Decodes an XFS superblock from a byte buffer into typed fields, checks its magic number and
 * version and feature bits, and works out the inode cluster size. loadFromBuffer reads each field
 * at a fixed offset using the unsigned readers of the shared FsUtils and stores it through the
 * setters. Some groups of fields are read only when the matching bit is set in versionnum. The
 * predicates such as hasCrc and hasFType derive their answers from versionnum, features2 and
 * features_incompat, so they are meaningful only after loadFromBuffer has filled those fields.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.SuperBlock;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.UUID;

/**
 * Holds one parsed superblock. Every field stays at its Java default until loadFromBuffer sets it,
 * and a field that the loader skips for a given version keeps whatever value an earlier load left
 * in it.
 */
public class XfsSuperBlock implements SuperBlock {

    /**
     * loadFromBuffer reads the first four bytes as an unsigned 32-bit value and rejects the
     * superblock unless it equals this constant.
     */
    public static final long XFS_SB_MAGIC = 0x58465342l; /* 'XFSB' */
    public static final long XFS_SB_VERSION_1 = 1l;      /* 512 byte blocks, CWD1, quotas, no dir v2 */
    public static final long XFS_SB_VERSION_2 = 2l;      /* 512 byte block, CWD1, quotas, dirv2, no logv2 */
    public static final long XFS_SB_VERSION_3 = 3l;      /* 512 byte block, CWD*, quotas, dirv2, logv2 */
    public static final long XFS_SB_VERSION_4 = 4l;      /* variable block size, CWD*, quotas, align, logv2 */
    public static final long XFS_SB_VERSION_5 = 5l;      /* CRC enabled filesystem */
    /**
     * The low four bits of versionnum carry the format version, and fetchXfsVersion masks with
     * this value to get it; the higher bits are feature flags.
     */
    public static final long XFS_SB_VERSION_NUMBITS = 0x000fl;
    public static final long XFS_SB_VERSION_ALLFBITS = 0xfff0l;
    public static final long XFS_SB_VERSION_ATTRBIT = 0x0010l; /* set if any attributes exist */
    public static final long XFS_SB_VERSION_NLINKBIT = 0x0020l; /* set if any inodes have > 32 bit length */
    public static final long XFS_SB_VERSION_QUOTABIT = 0x0040l; /* quotas are enabled */
    public static final long XFS_SB_VERSION_ALIGNBIT = 0x0080l; /* inode alignment */
    public static final long XFS_SB_VERSION_DALIGNBIT = 0x0100l; /* data alignment */
    public static final long XFS_SB_VERSION_SHAREDBIT = 0x0200l; /* shared versionnumber */
    public static final long XFS_SB_VERSION_LOGV2BIT = 0x0400l; /* version 2 logs */
    public static final long XFS_SB_VERSION_SECTORBIT = 0x0800l; /* sector != BBSIZE */
    public static final long XFS_SB_VERSION_EXTFLGBIT = 0x1000l; /* version 3 unwritten extents */
    public static final long XFS_SB_VERSION_DIRV2BIT = 0x2000l; /* version 2 dir management */
    public static final long XFS_SB_VERSION_BORGBIT = 0x4000l; /* ASCII only case-insens. */
    public static final long XFS_SB_VERSION_MOREBITSBIT = 0x8000l; /* More features in features2 field */
    /**
     * The flags a versionnum may carry. loadFromBuffer rejects any bit outside this mask.
     * XFS_SB_VERSION_SHAREDBIT is the one flag below 0x10000 that the mask leaves out, so the mask
     * works out to 0xFDFF.
     */
    public static final long XFS_SB_VERSION_OKBITS = XFS_SB_VERSION_NUMBITS |
                    XFS_SB_VERSION_ATTRBIT |
                    XFS_SB_VERSION_NLINKBIT |
                    XFS_SB_VERSION_QUOTABIT |
                    XFS_SB_VERSION_ALIGNBIT |
                    XFS_SB_VERSION_DALIGNBIT |
                    XFS_SB_VERSION_LOGV2BIT |
                    XFS_SB_VERSION_SECTORBIT |
                    XFS_SB_VERSION_EXTFLGBIT |
                    XFS_SB_VERSION_DIRV2BIT |
                    XFS_SB_VERSION_BORGBIT |
                    XFS_SB_VERSION_MOREBITSBIT;
    /**
     * The bits below belong to the features2 word, which loadFromBuffer reads only when
     * XFS_SB_VERSION_MOREBITSBIT is set.
     */
    public static final long XFS_SB_VERSION2_RESERVED1BIT = 0x00000001l;
    public static final long XFS_SB_VERSION2_LAZYSBCOUNTBIT = 0x00000002l; /* Superblk counters */
    public static final long XFS_SB_VERSION2_RESERVED4BIT = 0x00000004l;
    public static final long XFS_SB_VERSION2_ATTR2BIT = 0x00000008l; /* Inline attr rework */
    public static final long XFS_SB_VERSION2_PARENTBIT = 0x00000010l; /* parent pointers */
    public static final long XFS_SB_VERSION2_PROJID32BIT = 0x00000080l; /* 32 bit project id */
    public static final long XFS_SB_VERSION2_CRCBIT = 0x00000100l; /* metadata CRCs */
    public static final long XFS_SB_VERSION2_FTYPE = 0x00000200l; /* inode type in dir */
    /**
     * The base set of features2 bits that loadFromBuffer accepts: 0x2 | 0x8 | 0x80 | 0x200 =
     * 0x28A. For CRC superblocks the loader adds XFS_SB_VERSION2_CRCBIT to this set.
     */
    public static final long XFS_SB_VERSION2_OKBITS = XFS_SB_VERSION2_LAZYSBCOUNTBIT |
                    XFS_SB_VERSION2_ATTR2BIT |
                    XFS_SB_VERSION2_PROJID32BIT |
                    XFS_SB_VERSION2_FTYPE;
    /**
     * The starting inode cluster size in bytes. loadFromBuffer resets inodeClusterSize to this
     * value on every load, before it may scale the size up.
     */
    public static final int XFS_INODE_BIG_CLUSTER_SIZE = 8192;
    /**
     * Equals log2 of XFS_DINODE_MIN_SIZE, since 2^8 = 256.
     */
    public static final int XFS_DINODE_MIN_LOG = 8;
    /**
     * loadFromBuffer divides inodesize by this value to find how many times larger than the
     * minimum an inode is; for example, 512-byte inodes give a factor of 2.
     */
    public static final int XFS_DINODE_MIN_SIZE = 256;
    /*
     * Features for filesystems with the "V5" (CRC enabled)
     * superblock format
     */
    public static final long XFS_SB_FEAT_INCOMPAT_FTYPE = (1 << 0);              /* filetype in dirent */
    /**
     * These shifts are int expressions that are widened to long, so XFS_SB_FEAT_INCOMPAT_ALL works
     * out to 0x7.
     */
    public static final long XFS_SB_FEAT_INCOMPAT_SPINODES = (1 << 1);            /* sparse inode chunks */
    public static final long XFS_SB_FEAT_INCOMPAT_META_UUID = (1 << 2);           /* metadata UUID */
    public static final long XFS_SB_FEAT_INCOMPAT_ALL =
                    (XFS_SB_FEAT_INCOMPAT_FTYPE | XFS_SB_FEAT_INCOMPAT_SPINODES
                                    | XFS_SB_FEAT_INCOMPAT_META_UUID);
    /**
     * The complement of 0x7 as a long, so every bit from 3 to 63 is set; hasIncompatFeature could
     * test a word against it.
     */
    public static final long XFS_SB_FEAT_INCOMPAT_UNKNOWN =
                    ~XFS_SB_FEAT_INCOMPAT_ALL; /* Bad features */
    /**
     * Magic number for the superblock.
     */
    private long magicnum;
    /**
     * Logical size of a block (data allocation unit).
     */
    private long blocksize;
    /**
     * number of data blocks.
     */
    private long dblocks;
    /**
     * number of realtime blocks.
     */
    private long rblocks;
    /**
     * number of realtime extents.
     */
    private long rextents;
    /**
     * file system unique id.
     */
    private UUID uuid;
    /**
     * starting block of log, if internal.
     */
    private long logstart;
    /**
     * root inode number.
     */
    private long rootino;
    /**
     * real-time bitmap inode.
     */
    private long rbmino;
    /**
     * real-time summary inode.
     */
    private long rsumino;
    /**
     * realtime extent size, blocks.
     */
    private long rextsize;
    /**
     * size of an allocation group (blocks).
     */
    private long agblocks;
    /**
     * number of allocation groups.
     */
    private long agcount;
    /**
     * number of realtime bitmap blocks.
     */
    private long rbmblocks;
    /**
     * number of log blocks.
     */
    private long logblocks;
    /**
     * header version == XFS_CURRENT.
     */
    private int versionnum;
    /**
     * volume sector size, bytes.
     */
    private int sectsize;
    /**
     * inode size, bytes.
     */
    private int inodesize;
    /**
     * inodes per block.
     */
    private int inopblock;
    /**
     * file system name.
     */
    private String fname;
    /**
     * log2 of sb_blocksize.
     */
    private int blocklog;
    /**
     * log2 of sb_sectsize.
     */
    private int sectlog;
    /**
     * log2 of sb_inodesize.
     */
    private int inodelog;
    /**
     * log2 of sb_inopblock.
     */
    private int inopblog;
    /**
     * log2 of sb_agblocks (rounded up).
     */
    private int agblklog;
    /**
     * log2 of sb_rextsize.
     */
    private int rextslog;
    /**
     * XFS_SB_TYPE_*.
     */
    private int inprogress;
    /**
     * max % of fs for inodes.
     */
    private int imax_pct;
    /**
     * number of allocated inodes.
     */
    private long icount;
    /**
     * number of unallocated inodes.
     */
    private long ifree;
    /**
     * number of free data blocks.
     */
    private long fdblocks;
    /**
     * number of free realtime extents.
     */
    private long frextents;
    /**
     * user quota inode.
     */
    private long uquotino;
    /**
     * group quota inode.
     */
    private long gquotino;
    /**
     * quota flags.
     */
    private int qflags;
    /**
     * misc. flags.
     */
    private int flags;
    /**
     * shared version number.
     */
    private int shared_vn;
    /**
     * inode chunk alignment, fsblocks.
     */
    private long inoalignmt;
    /**
     * stripe or raid unit.
     */
    private long unit;
    /**
     * stripe or raid width.
     */
    private long width;
    /**
     * log2 of sb_dirblocksize.
     */
    private int dirblklog;
    /**
     * log2 of the log subvolume sector size.
     */
    private int logsectlog;
    /**
     * sector size for the log, bytes.
     */
    private int logsectsize;
    /**
     * stripe unit size for the log.
     */
    private long logsunit;
    /**
     * additional feature bits.
     */
    private long features2;
    /**
     * Read together with features2 at offset 0xcc, and only when XFS_SB_VERSION_MOREBITSBIT is
     * set. None of the checks in loadFromBuffer use it.
     */
    private long bad_features2;
    /* version 5 superblock fields start here */
    /* feature masks */
    private long features_compat;
    /**
     * This word and the next five are read at offsets 0xd0 to 0xe4 for every format version, not
     * just version 5.
     */
    private long features_ro_compat;
    /**
     * hasIncompatFeature and hasFType test their bits against this word.
     */
    private long features_incompat;
    private long features_log_incompat;
    private long crc;
    private long pad;
    /**
     * project quota inode.
     */
    private long pquotino;
    /**
     * last write sequence.
     */
    private long lsn;
    /**
     * Supplies the getU8, getU16, getU32 and getU64 readers that loadFromBuffer uses to decode
     * every numeric field.
     */
    private FsUtils fsUtils;
    /**
     * Set at the end of loadFromBuffer and stays 0 until then; setInodelusterSize can overwrite
     * the computed value.
     */
    private int inodeClusterSize;

    /**
     * Package-private, so instances are created only within this package. The fields stay unset
     * until loadFromBuffer runs.
     */
    XfsSuperBlock(FsUtils fsUtils) {
        this.fsUtils = fsUtils;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getDataSize() {
        // Returns 232, the number of bytes after the offset that loadFromBuffer requires. This
        // span ends with the pad word at 0xe4 to 0xe7; the project quota inode and LSN lie beyond
        // it and are optional.
        return 0xe8;
    }

    public long getMagicnum() {
        return magicnum;
    }

    public void setMagicnum(long magicnum) {
        this.magicnum = magicnum;
    }

    public long getBlocksize() {
        return blocksize;
    }

    public void setBlocksize(long blocksize) {
        this.blocksize = blocksize;
    }

    public long getDblocks() {
        return dblocks;
    }

    public void setDblocks(long dblocks) {
        this.dblocks = dblocks;
    }

    public long getRblocks() {
        return rblocks;
    }

    public void setRblocks(long rblocks) {
        this.rblocks = rblocks;
    }

    public long getRextents() {
        return rextents;
    }

    public void setRextents(long rextents) {
        this.rextents = rextents;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public long getLogstart() {
        return logstart;
    }

    public void setLogstart(long logstart) {
        this.logstart = logstart;
    }

    public long getRootino() {
        return rootino;
    }

    public void setRootino(long rootino) {
        this.rootino = rootino;
    }

    public long getRbmino() {
        return rbmino;
    }

    public void setRbmino(long rbmino) {
        this.rbmino = rbmino;
    }

    public long getRsumino() {
        return rsumino;
    }

    public void setRsumino(long rsumino) {
        this.rsumino = rsumino;
    }

    public long getRextsize() {
        return rextsize;
    }

    public void setRextsize(long rextsize) {
        this.rextsize = rextsize;
    }

    public long getAgblocks() {
        return agblocks;
    }

    public void setAgblocks(long agblocks) {
        this.agblocks = agblocks;
    }

    public long getAgcount() {
        return agcount;
    }

    public void setAgcount(long agcount) {
        this.agcount = agcount;
    }

    public long getRbmblocks() {
        return rbmblocks;
    }

    public void setRbmblocks(long rbmblocks) {
        this.rbmblocks = rbmblocks;
    }

    public long getLogblocks() {
        return logblocks;
    }

    public void setLogblocks(long logblocks) {
        this.logblocks = logblocks;
    }

    /**
     * The value combines the format version in the low four bits with the feature flags above
     * them; fetchXfsVersion separates the two.
     */
    public int getVersionnum() {
        return versionnum;
    }

    public void setVersionnum(int versionnum) {
        this.versionnum = versionnum;
    }

    public int getSectsize() {
        return sectsize;
    }

    public void setSectsize(int sectsize) {
        this.sectsize = sectsize;
    }

    public int getInodesize() {
        return inodesize;
    }

    public void setInodesize(int inodesize) {
        this.inodesize = inodesize;
    }

    public int getInopblock() {
        return inopblock;
    }

    public void setInopblock(int inopblock) {
        this.inopblock = inopblock;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public int getBlocklog() {
        return blocklog;
    }

    public void setBlocklog(int blocklog) {
        this.blocklog = blocklog;
    }

    public int getSectlog() {
        return sectlog;
    }

    public void setSectlog(int sectlog) {
        this.sectlog = sectlog;
    }

    public int getInodelog() {
        return inodelog;
    }

    public void setInodelog(int inodelog) {
        this.inodelog = inodelog;
    }

    public int getInopblog() {
        return inopblog;
    }

    public void setInopblog(int inopblog) {
        this.inopblog = inopblog;
    }

    public int getAgblklog() {
        return agblklog;
    }

    public void setAgblklog(int agblklog) {
        this.agblklog = agblklog;
    }

    public int getRextslog() {
        return rextslog;
    }

    public void setRextslog(int rextslog) {
        this.rextslog = rextslog;
    }

    public int getInprogress() {
        return inprogress;
    }

    public void setInprogress(int inprogress) {
        this.inprogress = inprogress;
    }

    public int getImax_pct() {
        return imax_pct;
    }

    public void setImax_pct(int imax_pct) {
        this.imax_pct = imax_pct;
    }

    public long getIcount() {
        return icount;
    }

    public void setIcount(long icount) {
        this.icount = icount;
    }

    public long getIfree() {
        return ifree;
    }

    public void setIfree(long ifree) {
        this.ifree = ifree;
    }

    public long getFdblocks() {
        return fdblocks;
    }

    public void setFdblocks(long fdblocks) {
        this.fdblocks = fdblocks;
    }

    public long getFrextents() {
        return frextents;
    }

    public void setFrextents(long frextents) {
        this.frextents = frextents;
    }

    public long getUquotino() {
        return uquotino;
    }

    public void setUquotino(long uquotino) {
        this.uquotino = uquotino;
    }

    public long getGquotino() {
        return gquotino;
    }

    public void setGquotino(long gquotino) {
        this.gquotino = gquotino;
    }

    public int getQflags() {
        return qflags;
    }

    public void setQflags(int qflags) {
        this.qflags = qflags;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getShared_vn() {
        return shared_vn;
    }

    public void setShared_vn(int shared_vn) {
        this.shared_vn = shared_vn;
    }

    public long getInoalignmt() {
        return inoalignmt;
    }

    public void setInoalignmt(long inoalignmt) {
        this.inoalignmt = inoalignmt;
    }

    public long getUnit() {
        return unit;
    }

    public void setUnit(long unit) {
        this.unit = unit;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public int getDirblklog() {
        return dirblklog;
    }

    public void setDirblklog(int dirblklog) {
        this.dirblklog = dirblklog;
    }

    /**
     * @return the logsectlog
     */
    public int getLogsectlog() {
        return logsectlog;
    }

    /**
     * @param logsectlog the logsectlog to set
     */
    public void setLogsectlog(int logsectlog) {
        this.logsectlog = logsectlog;
    }

    /**
     * @return the logsectsize
     */
    public int getLogsectsize() {
        return logsectsize;
    }

    /**
     * @param logsectsize the logsectsize to set
     */
    public void setLogsectsize(int logsectsize) {
        this.logsectsize = logsectsize;
    }

    /**
     * @return the logsunit
     */
    public long getLogsunit() {
        return logsunit;
    }

    /**
     * @param logsunit the logsunit to set
     */
    public void setLogsunit(long logsunit) {
        this.logsunit = logsunit;
    }

    public long getFeatures2() {
        return features2;
    }

    public void setFeatures2(long features2) {
        this.features2 = features2;
    }

    public long getBad_features2() {
        return bad_features2;
    }

    public void setBad_features2(long bad_features2) {
        this.bad_features2 = bad_features2;
    }

    public long getFeatures_compat() {
        return features_compat;
    }

    public void setFeatures_compat(long features_compat) {
        this.features_compat = features_compat;
    }

    public long getFeatures_ro_compat() {
        return features_ro_compat;
    }

    public void setFeatures_ro_compat(long features_ro_compat) {
        this.features_ro_compat = features_ro_compat;
    }

    public long getFeatures_incompat() {
        return features_incompat;
    }

    public void setFeatures_incompat(long features_incompat) {
        this.features_incompat = features_incompat;
    }

    public long getFeatures_log_incompat() {
        return features_log_incompat;
    }

    public void setFeatures_log_incompat(long features_log_incompat) {
        this.features_log_incompat = features_log_incompat;
    }

    public long getCrc() {
        return crc;
    }

    public void setCrc(long crc) {
        this.crc = crc;
    }

    public long getPad() {
        return pad;
    }

    public void setPad(long pad) {
        this.pad = pad;
    }

    public long getPquotino() {
        return pquotino;
    }

    public void setPquotino(long pquotino) {
        this.pquotino = pquotino;
    }

    public long getLsn() {
        return lsn;
    }

    public void setLsn(long lsn) {
        this.lsn = lsn;
    }

    public FsUtils getFsUtils() {
        return fsUtils;
    }

    /**
     * Builds the UUID from two consecutive 64-bit reads. The word at the offset becomes the most
     * significant half and the word 8 bytes further on becomes the least significant half. The
     * method uses the FsUtils passed in, not the field.
     */
    public UUID loadUuidFromBytes(FsUtils fsUtils, byte[] buf, int offset) {
        return new UUID(fsUtils.getU64(buf, offset + 0), fsUtils.getU64(buf, offset + 8));
    }

    public int getInodeClusterSize() {
        return inodeClusterSize;
    }

    /**
     * Replaces the cluster size that loadFromBuffer computed; the next call to loadFromBuffer
     * overwrites this value again.
     */
    public void setInodelusterSize(int inodeClusterSize) {
        this.inodeClusterSize = inodeClusterSize;
    }

    /**
     * Keeps only the low four bits. For example, a versionnum of 0xB4A5 gives version 5.
     */
    public long fetchXfsVersion() {
        return getVersionnum() & XFS_SB_VERSION_NUMBITS;
    }

    /**
     * A version 5 superblock counts as aligned even when XFS_SB_VERSION_ALIGNBIT is clear.
     * However, loadFromBuffer reads inoalignmt only when that bit is set.
     */
    public boolean hasAlign() {
        return fetchXfsVersion() == XFS_SB_VERSION_5
                || (getVersionnum() & XFS_SB_VERSION_ALIGNBIT) != 0l;
    }

    /**
     * CRC support is decided by the version number alone; the CRC bit in features2 plays no part
     * here.
     */
    public boolean hasCrc() {
        return fetchXfsVersion() == XFS_SB_VERSION_5;
    }

    /**
     * As with hasAlign, version 5 implies the features2 word even when the flag is clear.
     * loadFromBuffer, though, reads features2 only when the flag itself is set.
     */
    public boolean hasMoreBits() {
        return fetchXfsVersion() == XFS_SB_VERSION_5
                || (getVersionnum() & XFS_SB_VERSION_MOREBITSBIT) != 0l;
    }

    /**
     * Returns true if any of the given bits is set in features_incompat, so passing a mask of
     * several bits tests whether at least one is present.
     */
    public boolean hasIncompatFeature(long feature) {
        return (getFeatures_incompat() & feature) != 0l;
    }

    /**
     * Because && binds tighter than ||, this is true in two cases: version 5 with the incompat
     * FTYPE bit set, or features2 in use with XFS_SB_VERSION2_FTYPE set.
     */
    public boolean hasFType() {
        return (fetchXfsVersion() == XFS_SB_VERSION_5 && hasIncompatFeature(XFS_SB_FEAT_INCOMPAT_FTYPE)
                || (hasMoreBits() && (getFeatures2() & XFS_SB_VERSION2_FTYPE) != 0l));
    }

    /**
     * {@inheritDoc}
     */
    public void loadFromBuffer(byte[] buf, int offset) throws FsException {
        // Guarantees that every read up to offset + 0xe7 stays inside the array. For example, a
        // 512-byte buffer with offset 0 passes. The optional fields beyond that point get their
        // own length check further down.
        if (buf.length < offset + getDataSize()) {
            throw new FsException("Errors.Blockstore.insufficient-buffer-to-load-super-block");
        }

        // The fields are read in on-disk order, each at its byte offset from the start of the
        // superblock.
        setMagicnum(fsUtils.getU32(buf, offset + 0x00));
        setBlocksize(fsUtils.getU32(buf, offset + 0x04));
        setDblocks(fsUtils.getU64(buf, offset + 0x08));
        setRblocks(fsUtils.getU64(buf, offset + 0x10));
        setRextents(fsUtils.getU64(buf, offset + 0x18));
        setUuid(loadUuidFromBytes(fsUtils, buf, offset + 0x20));
        setLogstart(fsUtils.getU64(buf, offset + 0x30));
        setRootino(fsUtils.getU64(buf, offset + 0x038));
        setRbmino(fsUtils.getU64(buf, offset + 0x40));
        setRsumino(fsUtils.getU64(buf, offset + 0x48));
        setRextsize(fsUtils.getU32(buf, offset + 0x50));
        setAgblocks(fsUtils.getU32(buf, offset + 0x54));
        setAgcount(fsUtils.getU32(buf, offset + 0x58));
        setRbmblocks(fsUtils.getU32(buf, offset + 0x5c));
        setLogblocks(fsUtils.getU32(buf, offset + 0x60));
        // Read before any of the conditional blocks below, because each of them tests bits in
        // versionnum.
        setVersionnum(fsUtils.getU16(buf, offset + 0x64));
        setSectsize(fsUtils.getU16(buf, offset + 0x66));
        setInodesize(fsUtils.getU16(buf, offset + 0x68));
        setInopblock(fsUtils.getU16(buf, offset + 0x6a));
        final int MAXFSNAME = 12;
        // The name occupies the 12 bytes from 0x6c to 0x77, which lie inside the span checked
        // above.
        byte[] nameLs = Arrays.copyOfRange(buf, offset + 0x6c, offset + 0x6c + MAXFSNAME);
        try {
            // If the charset name were not recognised, the exception would be ignored and fname
            // would keep its earlier value, which is null on a fresh instance.
            String s = new String(nameLs, "UTF8");
            // Finds the first NUL; everything from that point on is padding and is cut off.
            int idx = s.indexOf(0x00);
            // a name filling all 12 bytes has no terminating NUL
            setFname(idx >= 0 ? s.substring(0, idx) : s);
        } catch (UnsupportedEncodingException ignore) {
        }
        // Each of these eight log and percentage fields is a single unsigned byte, packed from
        // 0x78 to 0x7f.
        setBlocklog(fsUtils.getU8(buf, offset + 0x78));
        setSectlog(fsUtils.getU8(buf, offset + 0x79));
        setInodelog(fsUtils.getU8(buf, offset + 0x7a));
        setInopblog(fsUtils.getU8(buf, offset + 0x7b));
        setAgblklog(fsUtils.getU8(buf, offset + 0x7c));
        setRextslog(fsUtils.getU8(buf, offset + 0x7d));
        setInprogress(fsUtils.getU8(buf, offset + 0x7e));
        setImax_pct(fsUtils.getU8(buf, offset + 0x7f));
        setIcount(fsUtils.getU64(buf, offset + 0x080));
        setIfree(fsUtils.getU64(buf, offset + 0x088));
        setFdblocks(fsUtils.getU64(buf, offset + 0x090));
        setFrextents(fsUtils.getU64(buf, offset + 0x098));
        // The quota inodes and flags are read only when the quota bit is set. Otherwise uquotino,
        // gquotino and qflags keep their earlier values, which are 0 on a fresh instance.
        if ((getVersionnum() & XFS_SB_VERSION_QUOTABIT) != 0) {
            setUquotino(fsUtils.getU64(buf, offset + 0x0a0));
            setGquotino(fsUtils.getU64(buf, offset + 0x0a8));
            setQflags(fsUtils.getU16(buf, offset + 0x0b0));
        }
        // The flags byte is read for every version.
        setFlags(fsUtils.getU8(buf, offset + 0x0b2));
        // Read only when the shared bit is set. Such a versionnum is then rejected by the OKBITS
        // check further down, but shared_vn has already been stored.
        if ((getVersionnum() & XFS_SB_VERSION_SHAREDBIT) != 0) {
            setShared_vn(fsUtils.getU8(buf, offset + 0x0b3));
        }
        // When the alignment bit is clear, inoalignmt stays at its earlier value. The cluster size
        // calculation at the end of this method compares against that value.
        if ((getVersionnum() & XFS_SB_VERSION_ALIGNBIT) != 0) {
            setInoalignmt(fsUtils.getU32(buf, offset + 0x0b4));
        }
        // The stripe unit and width share this single bit and are read together.
        if ((getVersionnum() & XFS_SB_VERSION_DALIGNBIT) != 0) {
            setUnit(fsUtils.getU32(buf, offset + 0x0b8));
            setWidth(fsUtils.getU32(buf, offset + 0x0bc));
        }
        // The directory block log and the log sector fields are read for every version.
        setDirblklog(fsUtils.getU8(buf, offset + 0x0c0));

        setLogsectlog(fsUtils.getU8(buf, offset + 0x0c1));
        setLogsectsize(fsUtils.getU16(buf, offset + 0x0c2));
        setLogsunit(fsUtils.getU32(buf, offset + 0x0c4));

        // When XFS_SB_VERSION_MOREBITSBIT is clear, features2 keeps its earlier value (0 on a
        // fresh instance), so the features2 check below passes trivially.
        if ((getVersionnum() & XFS_SB_VERSION_MOREBITSBIT) != 0) {
            setFeatures2(fsUtils.getU32(buf, offset + 0x0c8));
            setBad_features2(fsUtils.getU32(buf, offset + 0x0cc));
        }

        setFeatures_compat(fsUtils.getU32(buf, offset + 0x0d0));
        setFeatures_ro_compat(fsUtils.getU32(buf, offset + 0x0d4));
        setFeatures_incompat(fsUtils.getU32(buf, offset + 0x0d8));
        setFeatures_log_incompat(fsUtils.getU32(buf, offset + 0x0dc));
        setCrc(fsUtils.getU32(buf, offset + 0x0e0));
        setPad(fsUtils.getU32(buf, offset + 0x0e4));
        // The project quota inode and LSN lie past getDataSize(); they are read only when the
        // buffer holds them.
        if (buf.length >= offset + 0x0f8) {
            setPquotino(fsUtils.getU64(buf, offset + 0x0e8));
            setLsn(fsUtils.getU64(buf, offset + 0x0f0));
        }

        // Works out the set of features2 bits allowed for this superblock. Without CRC it is
        // 0x28A; with CRC, adding 0x100 gives 0x38A (the FTYPE bit is already in the base set).
        long fts2 = hasCrc() ? (XFS_SB_VERSION2_OKBITS | XFS_SB_VERSION2_CRCBIT | XFS_SB_VERSION2_FTYPE) : XFS_SB_VERSION2_OKBITS;

        // These checks run only after every field has been stored, so when they fail the object
        // still holds the parsed values. Any exception thrown here, including the specific
        // FsExceptions, is wrapped in a generic error-processing-superblock exception, and the
        // specific cause is reachable through getCause.
        try {
            if ((getMagicnum()) != XFS_SB_MAGIC) {
                throw new FsException("Errors.Blockstore.invalid-magic");
            }
            long xfsVersion = fetchXfsVersion();
            // For example, a low nibble of 6 in versionnum exceeds version 5 and is rejected here.
            if (xfsVersion > XFS_SB_VERSION_5) {
                throw new FsException("Errors.Blockstore.unsupported-features", "XFS version > 5: " + (xfsVersion));
            }
            // The message reports the offending bits. Because versionnum is read as 16 bits, the
            // only bit this can catch is 0x0200, so a versionnum of 0x0204 reports 512.
            if ((getVersionnum() & ~XFS_SB_VERSION_OKBITS) != 0) {
                throw new FsException("Errors.Blockstore.unsupported-features", "Version: " + (getVersionnum() & ~XFS_SB_VERSION_OKBITS));
            }
            // For example, features2 = 0x100 on a superblock without CRC leaves 0x100 outside the
            // allowed set, so the message reports 256.
            if ((getFeatures2() & ~fts2) != 0) {
                throw new FsException("Errors.Blockstore.unsupported-features", "Features2: " + (getFeatures2() & ~fts2));
            }
        } catch (Exception e) {
            FsException fsXfsException = new FsException("Errors.Blockstore.error-processing-superblock");
            fsXfsException.initCause(e);
            throw fsXfsException;
        }

        // Reset on every load, so a superblock without CRC always ends with a cluster size of
        // 8192.
        inodeClusterSize = XFS_INODE_BIG_CLUSTER_SIZE;
        // On a CRC filesystem, a blocksize of 0 makes the division below throw
        // ArithmeticException, which is not wrapped in FsException the way the checks above are.
        if (hasCrc()) {
            // Scales the base cluster size by how many minimum-size inodes fit in one inode. For
            // example, 512-byte inodes give 8192 * 2 = 16384 bytes.
            int newInodeSize = inodeClusterSize * (getInodesize() / XFS_DINODE_MIN_SIZE);
            // Integer division turns the scaled cluster into whole blocks. For example, 16384 /
            // 4096 = 4, so the cluster grows only when the inode alignment is at least 4 blocks;
            // with the alignment bit clear, inoalignmt was not loaded.
            if (getInoalignmt() >= newInodeSize / getBlocksize()) {
                // Adopted only when the alignment condition holds. Otherwise the cluster size
                // stays at 8192.
                inodeClusterSize = newInodeSize;
            }
        }

    }

}
