/*
 * Holds the fields of an ext4 superblock and fills them from a 1024-byte region of a byte buffer.
 * loadFromBuffer reads each field at its fixed offset from the layout below through the FsUtils
 * helper, and reads the extended fields only when the revision level is at least 1. It then checks
 * the magic number, the revision and the incompatible feature bits, and reports any failure there
 * as one wrapped FsException. Derived getters combine the stored parts: block size from a shift
 * count, 64-bit counts from high and low halves, and inode size with a fixed default for revision
 * 0. The FsUtils helper must be set before loading, while the BlockPointer is only stored and
 * handed back.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.SuperBlock;
import com.dalralin.backup.server.fs.io.BlockPointer;

public class Ext4SuperBlock implements SuperBlock
{
	/*
	    Ext4 Superblock: [0x0000, 0x03FF]
	    +------------------+
	    | __le32 s_inodes_count;
	    | __le32 s_blocks_count_low;
	    | __le32 s_r_blocks_count_low;
	    | __le32 s_free_blocks_count_lo;
	    | __le32 s_free_inodes_count;
	    | __le32 s_first_data_block;
	    | __le32 s_log_block_size;
	    | __le32 s_log_cluster_size;
	    | __le32 s_blocks_per_group;
	    | __le32 s_clusters_per_group;
	    | __le32 s_inodes_per_group;
	    | __le32 s_mtime;
	    | ... s_wtime;
	    | ... s_mnt_count;
	    | ... s_max_mnt_count;
	    | ... s_magic;
	    | ... s_state;
	    | ... s_errors;
	    | ... s_minor_rev_level;
	    | ... s_lastcheck;
	    | ... s_checkinterval;
	    | ... s_creator_os;
	    | ... s_rev_level;
	    | ... s_def_resuid;
	    | ... s_def_resgid;
	    | 0x54 __le32 s_first_ino;          // if revision level > 0
	    | 0x58 __le16 s_inode_size;         // When revision level > 0, this is the size of each inode structure
	    | 0x5A __le16 s_block_group_nr;
	    | 0x5C __le32 s_feature_compat;
	    | 0x60 __le32 s_feature_incompat;
	    | 0x64 __le32 s_feature_ro_compat;
	    | 0x68 16byte s_uuid;
	    | 0x78 16byte s_volume_name;
	    | 0x88 64byte s_last_mounted;
	    | 0xC8 __u32 s_algo_bitmap;
	    |  * Performance hints.  Directory preallocation should only
	    |  * happen if the EXT4_FEATURE_COMPAT_DIR_PREALLOC flag is on.
	    | 0xCC __u8 s_prealloc_blocks;
	    | 0xCD __u8 s_prealloc_dir_blocks;
	    | 0xCE __le16    s_reserved_gdt_blocks;
	    |  * Journaling support valid if EXT4_FEATURE_COMPAT_HAS_JOURNAL set.
	    | 0xD0 16byte s_journal_uuid;
	    | 0xE0 __u32 s_journal_inum;
	    | 0xE4 __u32 s_journal_dev;
	    | 0xE8 __u32 s_last_orphan;
	    | 0xEC int  s_hash_seed[4];
	    | 0xFC __u8 s_def_hash_version;
	    | 0xFD __u8 s_jnl_backup_type;
	    | 0xFE __le16   s_desc_size; 	// only read if 64BIT is enabled, otherwise 32 is used.
	    | 0x100 __le32 s_default_mount_opts;
	    | 0x104 __le32 s_first_meta_bg;    // First metablock block group
	    | 0x108 __le32 s_mkfs_time;
	    | 0x10C __le32 s_jnl_blocks[17]; // Backup of the journal inode
	    | 0x150 __le32  s_blocks_count_hi;        // Blocks count
	    | 0x154 __le32  s_r_blocks_count_hi;    // Reserved blocks count
	    | 0x158 __le32  s_free_blocks_count_hi; // Free blocks count
	    | 0x15C __le16  s_min_extra_isize;      // All inodes have at least # bytes
	    | 0x15E __le16  s_want_extra_isize;     // New inodes should reserve # bytes
	    | 0x160 __le32  s_flags;                // Miscellaneous flags
	    | 0x164 __le16  s_raid_stride;          // RAID stride measured in blocks
	    | 0x166 __le16  s_mmp_interval;         // # seconds to wait in MMP checking
	    | 0x168 __le64    s_mmp_block; 		// Block for multi-mount protection
	    | 0x170 __le32  s_raid_stripe_width;        // blocks on all data disks (N * stride)
	    | 0x174 __u8     s_log_groups_per_flex;       // FLEX_BG group size
	    | 0x178 __le64   kilobytes written
	    | ...
	    +------------------+
	 */
	
	protected long inodeCount;
	// Total blocks, low 32 bits.
	protected long blockCountLow;
	
	// reserved blocks
	protected long reservedBlockCountLow;
	/**
	 * Counts and times are held as long so that the full unsigned 32-bit range of the on-disk
	 * fields fits without turning negative.
	 */
	protected long freeBlockCountLow;
	protected long freeInodes;
	protected long firstDataBlock;
	protected long logBlockSize; // The number of bits to left shift 1024 by to get the block size
	protected long logFragSize; 
	protected long blocksPerGroup;
	protected long fragsPerGroup;
	protected long inodesPerGroup;
	protected long mountTime;
	protected long writeTime;
	protected int mountCount;  // Times mounted since last fsck
	protected int maxMountCount; // Times this can be mounted before requires fsck
	/**
	 * loadFromBuffer fails unless this equals EXT4_SUPER_MAGIC after reading.
	 */
	protected int magic;		// FIXED TO 61267
	protected int state;
	protected int errors;
	protected int minorRevLevel;
	protected long lastCheck; // Time of last fsck
	protected long checkInterval; // Max time before fsck is required
	protected long creatorOS; // The OS that created the file system
	/**
	 * Decides whether loadFromBuffer reads the extended fields, what getInodeSize returns and
	 * whether the feature checks run; validation accepts only 0 and 1.
	 */
	protected long revLevel;
	protected int  defaultResUID; // ReservedUID
	protected int defaultResGID;
	// Start dynamic refs only.. (only valid if revLevel >= 1)
	protected long firstInode;
	/**
	 * Read only at revision 1; getInodeSize ignores it at revision 0.
	 */
	protected int inodeSize;
	protected int groupNumber;
	/**
	 * Of the three feature masks, only featureInCompat is checked during loading; the other two
	 * are only stored.
	 */
	protected long featureCompat;
	protected long featureInCompat;
	protected long featureROCompat;
	/**
	 * The byte arrays are freshly allocated on each revision-1 load; a revision-0 load leaves them
	 * and the other extended fields as they were, which is null or zero on a new instance.
	 */
	protected byte[] uniqueID; // 16 bytes
	protected byte[] label;
	protected byte[] lastMountPoint;
	protected long algorithmUsageBitmap;
	protected byte preallocBlocks;
	protected byte preallocDirBlocks;
	
	
	protected byte[] journalUniqueID;
	protected long journalInode;
	protected long journalDev;
	protected long lastOrphan;
	
	/**
	 * Either read from the buffer when the 64BIT incompat bit is set, or fixed at 32 otherwise.
	 */
	protected int groupDescriptorSize;
	protected int[] hashSeed;
	protected byte defaultHashVersion;
	protected byte reservedCharPad;
	protected int reservedWordPad;
	
	protected long defaultMountOptions;
	
	protected long firstMetaBlockGroup;
	
	protected long fsCreateTime; // time of creation 
	/**
	 * The three high halves are combined with their low counterparts by getBlockCount,
	 * getReservedBlockCount and getFreeBlockCount.
	 */
	protected long blockCountHigh; // high 32 bits, 64 bit support
	protected long reservedBlockCountHigh;
	protected long freeBlockCountHigh;
	protected int minExtraInodeSize;
	protected int wantExtraInodeSize; 
	protected long flags;
	protected int raidStride;
	protected int mmpInterval; //multi-mount protection check interval in seconds
	protected long mmpBlock; // block for multi-mount protection
	protected long raidStripeWidth;
	protected int logGroupPerFlex;
	protected long kiloBytesWritten;
	
	/**
	 * Every multi-byte read in loadFromBuffer goes through this helper, so it must be set before
	 * loading or the first read throws a NullPointerException.
	 */
	private FsUtils fsUtils;
	/**
	 * Only stored and returned here; nothing in this class reads through it.
	 */
	private BlockPointer blockPointer;
	

	/**
	 * EXT4_GOOD_OLD_REV and EXT4_MAX_SUPPORTED_REV bound the revision levels loadFromBuffer
	 * accepts.
	 */
	public static final int EXT4_GOOD_OLD_REV = 0;	/* The good old (original) format */
	public static final int EXT4_DYNAMIC_REV = 1; /* V2 format w/ dynamic inode sizes */
	public static final int EXT4_GOOD_OLD_INODE_SIZE = 128;
	public static final int EXT4_MAX_SUPPORTED_REV = 1;
	
	/*
	 * Feature set definitions
	 */

	public static final int EXT4_FEATURE_COMPAT_DIR_PREALLOC	= 0x0001;
	/**
	 * Compat flags end up in featureCompat; loadFromBuffer does not test any of them.
	 */
	public static final int EXT4_FEATURE_COMPAT_IMAGIC_INODES = 0x0002;
	public static final int EXT4_FEATURE_COMPAT_HAS_JOURNAL = 0x0004;
	public static final int EXT4_FEATURE_COMPAT_EXT_ATTR 		= 0x0008;
	public static final int EXT4_FEATURE_COMPAT_RESIZE_INODE = 0x0010;
	public static final int EXT4_FEATURE_COMPAT_DIR_INDEX	= 0x0020;

	/**
	 * Read-only-compat flags end up in featureROCompat; loadFromBuffer does not test any of them.
	 */
	public static final int EXT4_FEATURE_RO_COMPAT_SPARSE_SUPER	= 0x0001;
	public static final int EXT4_FEATURE_RO_COMPAT_LARGE_FILE	= 0x0002;
	public static final int EXT4_FEATURE_RO_COMPAT_BTREE_DIR		= 0x0004;
	public static final int EXT4_FEATURE_RO_COMPAT_HUGE_FILE        = 0x0008;
	public static final int EXT4_FEATURE_RO_COMPAT_GDT_CSUM		= 0x0010;
	public static final int EXT4_FEATURE_RO_COMPAT_DIR_NLINK	= 0x0020;
	public static final int EXT4_FEATURE_RO_COMPAT_EXTRA_ISIZE	= 0x0040;
	
	/**
	 * These incompat bits are tested against featureInCompat when a revision-1 superblock is
	 * loaded.
	 */
	public static final int EXT4_FEATURE_INCOMPAT_COMPRESSION	= 0x0001;
	public static final int EXT4_FEATURE_INCOMPAT_FILETYPE		= 0x0002;
	public static final int EXT4_FEATURE_INCOMPAT_RECOVER		= 0x0004; /* Needs recovery */
	public static final int EXT4_FEATURE_INCOMPAT_JOURNAL_DEV   = 0x0008; /* Journal device */

	public static final int EXT4_FEATURE_INCOMPAT_META_BG       = 0x0010;

	public static final int EXT4_FEATURE_INCOMPAT_EXTENTS      = 0x0040; /* extents support */
	/**
	 * The same bit loadFromBuffer tests as the literal 0x80 to choose where the group descriptor
	 * size comes from.
	 */
	public static final int EXT4_FEATURE_INCOMPAT_64BIT        = 0x0080;
	public static final int EXT4_FEATURE_INCOMPAT_MMP          = 0x0100;
	public static final int EXT4_FEATURE_INCOMPAT_FLEX_BG      = 0x0200;
	/**
	 * Evaluates to 0x2C6 (0x80 | 0x04 | 0x40 | 0x02 | 0x200); any incompat bit outside this mask,
	 * such as MMP 0x100, makes loading fail.
	 */
	public static final int EXT4_FEATURE_INCOMPAT_SUPP          = (EXT4_FEATURE_INCOMPAT_64BIT
	                                        | EXT4_FEATURE_INCOMPAT_RECOVER
	                                        | EXT4_FEATURE_INCOMPAT_EXTENTS
	                                        | EXT4_FEATURE_INCOMPAT_FILETYPE
	                                        | EXT4_FEATURE_INCOMPAT_FLEX_BG);
	
	/**
	 * Equals 61267 in decimal.
	 */
	public static final int EXT4_SUPER_MAGIC		= 0xEF53;
	
	/*
	 * Minimum block size
	 */
	public static final int EXT4_MIN_BLOCK_SIZE		= 1024; 

	public static final int EXT4_MAX_BLOCK_SIZE		= 4096; 

	public static final int EXT4_MIN_DESC_SIZE		= 32; 

	public static final int EXT4_MIN_DESC_SIZE_64BIT	= 64; 

	public static final int EXT4_MAX_DESC_SIZE		= 1024;	 
	
	/**
	 * Length of the superblock region; loadFromBuffer requires the buffer to hold this many bytes
	 * starting at the given offset.
	 */
	@Override
	public int getDataSize() { return 1024; }
	
	/**
	 * Must be called before loadFromBuffer, which uses the helper for every field wider than a
	 * byte.
	 */
	public void setFsUtils(FsUtils afsutils) { this.fsUtils = afsutils; }
	
	public FsUtils getFsUtils() { return this.fsUtils; }
	
	public BlockPointer getBlockPointer() {
		return blockPointer;
	}
	public void setBlockPointer(BlockPointer aBlockPointer) {
		this.blockPointer = aBlockPointer;
	}
	public long getInodeCount() {
		return inodeCount;
	}
	public void setInodeCount(long aInodeCount) {
		this.inodeCount = aInodeCount;
	}
	public long getBlockCountLow() {
		return blockCountLow;
	}
	public void setBlockCountLow(long aBlockCountLow) {
		this.blockCountLow = aBlockCountLow;
	}
	public long getReservedBlockCountLow() {
		return reservedBlockCountLow;
	}
	public void setReservedBlockCountLow(long aReservedBlockCountLow) {
		this.reservedBlockCountLow = aReservedBlockCountLow;
	}
	public long getFreeBlocksLow() {
		return freeBlockCountLow;
	}
	public void setFreeBlocksLow(long aFreeBlockCountLow) {
		this.freeBlockCountLow = aFreeBlockCountLow;
	}
	public long getFreeInodes() {
		return freeInodes;
	}
	public void setFreeInodes(long aFreeInodes) {
		this.freeInodes = aFreeInodes;
	}
	public long getFirstDataBlock() {
		return firstDataBlock;
	}
	public void setFirstDataBlock(long aFirstDataBlock) {
		this.firstDataBlock = aFirstDataBlock;
	}
	public long getLogBlockSize() {
		return logBlockSize;
	}
	public void setLogBlockSize(long aLogBlockSize) {
		this.logBlockSize = aLogBlockSize;
	}
	
	/**
	 * Shifts 1024 left by the stored count, so 0 gives 1024, 1 gives 2048 and 2 gives 4096. The
	 * count is cast to int, and the int result is widened to long.
	 */
	public long getBlockSize()
	{
		return (1024 << (int) this.getLogBlockSize());
	}
	
	public long getLogFragSize() {
		return logFragSize;
	}
	public void setLogFragSize(long aLogFragSize) {
		this.logFragSize = aLogFragSize;
	}
	
	public long getFragSize()
	{
		return (1024 << (int) this.getLogBlockSize());
	}
	
	
	public long getBlocksPerGroup() {
		return blocksPerGroup;
	}
	public void setBlocksPerGroup(long aBlocksPerGroup) {
		this.blocksPerGroup = aBlocksPerGroup;
	}
	public long getFragsPerGroup() {
		return fragsPerGroup;
	}
	public void setFragsPerGroup(long aFragsPerGroup) {
		this.fragsPerGroup = aFragsPerGroup;
	}
	public long getInodesPerGroup() {
		return inodesPerGroup;
	}
	public void setInodesPerGroup(long aInodesPerGroup) {
		this.inodesPerGroup = aInodesPerGroup;
	}
	public long getMountTime() {
		return mountTime;
	}
	public void setMountTime(long aMountTime) {
		this.mountTime = aMountTime;
	}
	public long getWriteTime() {
		return writeTime;
	}
	public void setWriteTime(long aWriteTime) {
		this.writeTime = aWriteTime;
	}
	public int getMountCount() {
		return mountCount;
	}
	public void setMountCount(int aMountCount) {
		this.mountCount = aMountCount;
	}
	public int getMaxMountCount() {
		return maxMountCount;
	}
	public void setMaxMountCount(int aMaxMountCount) {
		this.maxMountCount = aMaxMountCount;
	}
	public int getMagic() {
		return magic;
	}
	public void setMagic(int aMagic) {
		this.magic = aMagic;
	}
	public int getState() {
		return state;
	}
	public void setState(int aState) {
		this.state = aState;
	}
	public int getErrors() {
		return errors;
	}
	public void setErrors(int aErrors) {
		this.errors = aErrors;
	}
	public int getMinorRevLevel() {
		return minorRevLevel;
	}
	public void setMinorRevLevel(int aMinorRevLevel) {
		this.minorRevLevel = aMinorRevLevel;
	}
	public long getLastCheck() {
		return lastCheck;
	}
	public void setLastCheck(long aLastCheck) {
		this.lastCheck = aLastCheck;
	}
	public long getCheckInterval() {
		return checkInterval;
	}
	public void setCheckInterval(long aCheckInterval) {
		this.checkInterval = aCheckInterval;
	}
	public long getCreatorOS() {
		return creatorOS;
	}
	public void setCreatorOS(long aCreatorOS) {
		this.creatorOS = aCreatorOS;
	}
	public long getRevLevel() {
		return revLevel;
	}
	public void setRevLevel(long aRevLevel) {
		this.revLevel = aRevLevel;
	}
	public int getDefaultResUID() {
		return defaultResUID;
	}
	public void setDefaultResUID(int aDefaultResUID) {
		this.defaultResUID = aDefaultResUID;
	}
	public int getDefaultResGID() {
		return defaultResGID;
	}
	public void setDefaultResGID(int aDefaultResGID) {
		this.defaultResGID = aDefaultResGID;
	}
	public long getFirstInode() {
		return firstInode;
	}
	public void setFirstInode(long aFirstInode) {
		this.firstInode = aFirstInode;
	}
	/**
	 * Revision 0 has no inode size field on disk, so the fixed 128 is returned there whatever
	 * inodeSize holds.
	 */
	public int getInodeSize() {
		if(revLevel == EXT4_GOOD_OLD_REV)
			return EXT4_GOOD_OLD_INODE_SIZE;
		
		return inodeSize;
	}
	public void setInodeSize(int aInodeSize) {
		this.inodeSize = aInodeSize;
	}
	public int getGroupNumber() {
		return groupNumber;
	}
	public void setGroupNumber(int aGroupNumber) {
		this.groupNumber = aGroupNumber;
	}
	public long getFeatureCompat() {
		return featureCompat;
	}
	public void setFeatureCompat(long aFeatureCompat) {
		this.featureCompat = aFeatureCompat;
	}
	public long getFeatureInCompat() {
		return featureInCompat;
	}
	public void setFeatureInCompat(long aFeatureInCompat) {
		this.featureInCompat = aFeatureInCompat;
	}
	public long getFeatureROCompat() {
		return featureROCompat;
	}
	public void setFeatureROCompat(long aFeatureROCompat) {
		this.featureROCompat = aFeatureROCompat;
	}
	public byte[] getUniqueID() {
		return uniqueID;
	}
	public void setUniqueID(byte[] aUniqueID) {
		this.uniqueID = aUniqueID;
	}
	public byte[] getLabel() {
		return label;
	}
	public void setLabel(byte[] aLabel) {
		this.label = aLabel;
	}
	public byte[] getLastMountPoint() {
		return lastMountPoint;
	}
	public void setLastMountPoint(byte[] aLastMountPoint) {
		this.lastMountPoint = aLastMountPoint;
	}
	
	public long getAlgorithmUsageBitmap() {
		return algorithmUsageBitmap;
	}
	public void setAlgorithmUsageBitmap(long aAlgorithmUsageBitmap) {
		this.algorithmUsageBitmap = aAlgorithmUsageBitmap;
	}
	public byte getPreallocBlocks() {
		return preallocBlocks;
	}
	public void setPreallocBlocks(byte aPreallocBlocks) {
		this.preallocBlocks = aPreallocBlocks;
	}
	public byte getPreallocDirBlocks() {
		return preallocDirBlocks;
	}
	public void setPreallocDirBlocks(byte aPreallocDirBlocks) {
		this.preallocDirBlocks = aPreallocDirBlocks;
	}
	public byte[] getJournalUniqueID() {
		return journalUniqueID;
	}
	public void setJournalUniqueID(byte[] aJournalUniqueID) {
		this.journalUniqueID = aJournalUniqueID;
	}
	public long getJournalInode() {
		return journalInode;
	}
	public void setJournalInode(long aJournalInode) {
		this.journalInode = aJournalInode;
	}
	public long getJournalDev() {
		return journalDev;
	}
	public void setJournalDev(long aJournalDev) {
		this.journalDev = aJournalDev;
	}
	public long getLastOrphan() {
		return lastOrphan;
	}
	public void setLastOrphan(long aLastOrphan) {
		this.lastOrphan = aLastOrphan;
	}
	/**
	 * Set during a revision-1 load to either the on-disk value or 32; left unchanged by a
	 * revision-0 load.
	 */
	public int getGroupDescriptorSize() {
		return groupDescriptorSize;
	}
	public void setGroupDescriptorSize(int aGroupDescriptorSize) {
		this.groupDescriptorSize = aGroupDescriptorSize;
	}
	public int[] getHashSeed() {
		return hashSeed;
	}
	public void setHashSeed(int[] aHashSeed) {
		this.hashSeed = aHashSeed;
	}
	public byte getDefaultHashVersion() {
		return defaultHashVersion;
	}
	public void setDefaultHashVersion(byte aDefaultHashVersion) {
		this.defaultHashVersion = aDefaultHashVersion;
	}
	public byte getReservedCharPad() {
		return reservedCharPad;
	}
	public void setReservedCharPad(byte aReservedCharPad) {
		this.reservedCharPad = aReservedCharPad;
	}
	public int getReservedWordPad() {
		return reservedWordPad;
	}
	public void setReservedWordPad(int aReservedWordPad) {
		this.reservedWordPad = aReservedWordPad;
	}
	public long getDefaultMountOptions() {
		return defaultMountOptions;
	}
	public void setDefaultMountOptions(long aDefaultMountOptions) {
		this.defaultMountOptions = aDefaultMountOptions;
	}
	public long getFirstMetaBlockGroup() {
		return firstMetaBlockGroup;
	}
	public void setFirstMetaBlockGroup(long aFirstMetaBlockGroup) {
		this.firstMetaBlockGroup = aFirstMetaBlockGroup;
	}
	
	public long getFsCreateTime() {
		return fsCreateTime;
	}
	public void setFsCreateTime(long fsCreateTime) {
		this.fsCreateTime = fsCreateTime;
	}
	public long getBlockCountHigh() {
		return blockCountHigh;
	}
	public void setBlockCountHigh(long blockCountHigh) {
		this.blockCountHigh = blockCountHigh;
	}
	public long getReservedBlockCountHigh() {
		return reservedBlockCountHigh;
	}
	public void setReservedBlockCountHigh(long reservedBlockCountHigh) {
		this.reservedBlockCountHigh = reservedBlockCountHigh;
	}
	
	public long getFreeBlocksHigh() {
		return freeBlockCountHigh;
	}
	public void setFreeBlocksHigh(long aFreeBlockCountHigh) {
		this.freeBlockCountHigh = aFreeBlockCountHigh;
	}
	public int getMinExtraInodeSize() {
		return minExtraInodeSize;
	}
	public void setMinExtraInodeSize(int minExtraInodeSize) {
		this.minExtraInodeSize = minExtraInodeSize;
	}
	public int getWantExtraInodeSize() {
		return wantExtraInodeSize;
	}
	public void setWantExtraInodeSize(int wantExtraInodeSize) {
		this.wantExtraInodeSize = wantExtraInodeSize;
	}
	public long getFlags() {
		return flags;
	}
	public void setFlags(long flags) {
		this.flags = flags;
	}
	public int getRaidStride() {
		return raidStride;
	}
	public void setRaidStride(int raidStride) {
		this.raidStride = raidStride;
	}
	public int getMmpInterval() {
		return mmpInterval;
	}
	public void setMmpInterval(int mmpInterval) {
		this.mmpInterval = mmpInterval;
	}
	public long getMmpBlock() {
		return mmpBlock;
	}
	public void setMmpBlock(long mmpBlock) {
		this.mmpBlock = mmpBlock;
	}
	public long getRaidStripeWidth() {
		return raidStripeWidth;
	}
	public void setRaidStripeWidth(long raidStripeWidth) {
		this.raidStripeWidth = raidStripeWidth;
	}
	public int getLogGroupPerFlex() {
		return logGroupPerFlex;
	}
	public void setLogGroupPerFlex(int logGroupPerFlex) {
		this.logGroupPerFlex = logGroupPerFlex;
	}
	public long getKiloBytesWritten() {
		return kiloBytesWritten;
	}
	public void setKiloBytesWritten(long kiloBytesWritten) {
		this.kiloBytesWritten = kiloBytesWritten;
	}
	
	/**
	 * Puts the high half in bits 32 to 63 and ORs in the low half. Example: high 1 and low 5 give
	 * 4294967301. The low half must lie in 0 to 2^32 - 1, or its sign bits would overwrite the
	 * high half. After a revision-0 load on a new instance, the high half is 0 and the result is
	 * just the low count.
	 */
	public long getBlockCount()
	{
		long highBits = blockCountHigh << 32;
		return highBits |  blockCountLow;
	}
	/**
	 * Same combination as getBlockCount, applied to the reserved block halves.
	 */
	public long getReservedBlockCount()
	{
		long highBits = reservedBlockCountHigh << 32;
		return highBits |  reservedBlockCountLow;
	}
	/**
	 * Same combination as getBlockCount, applied to the free block halves.
	 */
	public long getFreeBlockCount()
	{
		long highBits = freeBlockCountHigh << 32;
		return highBits |  freeBlockCountLow;
	}
	
	/**
	 * offset is where the superblock starts inside buffer, and every read below adds it to the
	 * field position. All fields are set first and validated afterwards, so a load that fails
	 * validation still leaves the newly read values in this object.
	 */
	public void loadFromBuffer(byte[] buffer, int offset) throws FsException {
		
		// Example: a 2048-byte buffer passes with offset 1024 and fails with offset 1025. This
		// exception is thrown before the try block, so it reaches the caller unwrapped.
		if(buffer.length < (offset + this.getDataSize())) {
			throw new FsException("Errors.Blockstore.insufficient-buffer-to-load-super-block");}

			// Bytes 0 to 83 exist in every revision and are always read.
			this.setInodeCount(fsUtils.getU32(buffer, offset + 0));
			this.setBlockCountLow(fsUtils.getU32(buffer, offset + 4));
			this.setReservedBlockCountLow(fsUtils.getU32(buffer, offset + 8));
			this.setFreeBlocksLow(fsUtils.getU32(buffer, offset + 12));
			this.setFreeInodes(fsUtils.getU32(buffer, offset + 16));
			this.setFirstDataBlock(fsUtils.getU32(buffer, offset + 20));
			this.setLogBlockSize(fsUtils.getU32(buffer, offset + 24));
			this.setLogFragSize(fsUtils.getS32(buffer, offset + 28));
			this.setBlocksPerGroup(fsUtils.getU32(buffer, offset + 32));
			this.setFragsPerGroup(fsUtils.getU32(buffer, offset + 36));
			this.setInodesPerGroup(fsUtils.getU32(buffer, offset + 40));
			this.setMountTime(fsUtils.getU32(buffer, offset + 44));
			this.setWriteTime(fsUtils.getU32(buffer, offset + 48));
			this.setMountCount(fsUtils.getU16(buffer, offset + 52));
			
			this.setMaxMountCount(fsUtils.getS16(buffer, offset + 54));
			this.setMagic(fsUtils.getU16(buffer, offset + 56));
			this.setState(fsUtils.getU16(buffer, offset + 58));
			this.setErrors(fsUtils.getU16(buffer, offset + 60));
			this.setMinorRevLevel(fsUtils.getU16(buffer, offset + 62));
			this.setLastCheck(fsUtils.getU32(buffer, offset + 64));
			this.setCheckInterval(fsUtils.getU32(buffer, offset + 68));
			this.setCreatorOS(fsUtils.getU32(buffer, offset + 72));
			// revLevel has to be set here because the next branch tests the field directly.
			this.setRevLevel(fsUtils.getU32(buffer, offset + 76));
			this.setDefaultResUID(fsUtils.getU16(buffer, offset + 80));
			this.setDefaultResGID(fsUtils.getU16(buffer, offset + 82));
			// Extended fields from byte 84 onward are only meaningful at revision 1 or higher; at
			// revision 0 they are not touched.
			if (this.revLevel >= 1) {
				this.setFirstInode(fsUtils.getU32(buffer, offset + 84));
				this.setInodeSize(fsUtils.getU16(buffer, offset + 88));
				this.setGroupNumber(fsUtils.getU16(buffer, offset + 90));
				this.setFeatureCompat(fsUtils.getU32(buffer, offset + 92));
				this.setFeatureInCompat(fsUtils.getU32(buffer, offset + 96));
				this.setFeatureROCompat(fsUtils.getU32(buffer, offset + 100));
				// System.arraycopy copies the bytes, so this object keeps no reference into the
				// caller's buffer.
				this.uniqueID = new byte[16];
				System.arraycopy(buffer, offset + 104, uniqueID, 0, 16);
				this.label = new byte[16];
				System.arraycopy(buffer, offset + 120, label, 0, 16);
				this.lastMountPoint = new byte[64];
				System.arraycopy(buffer, offset + 136, lastMountPoint, 0, 64);
				this.setAlgorithmUsageBitmap(fsUtils.getU32(buffer, offset + 200));
				// These two single bytes are taken directly as Java bytes, so values above 127
				// read as negative.
				this.setPreallocBlocks(buffer[offset + 204]);
				this.setPreallocDirBlocks(buffer[offset + 205]);
				this.journalUniqueID = new byte[16];
				System.arraycopy(buffer, offset + 208, journalUniqueID, 0, 16);
				this.setJournalInode(fsUtils.getU32(buffer, offset + 224));
				this.setJournalDev(fsUtils.getU32(buffer, offset + 228));
				this.setLastOrphan(fsUtils.getU32(buffer, offset + 232));
				// 0x80 is EXT4_FEATURE_INCOMPAT_64BIT. The test depends on featureInCompat having
				// been set earlier in this branch, so that read must stay ahead of it. If the bit
				// is set, the size comes from byte 254 (0xFE); otherwise it is 32.
				if((featureInCompat & 0x80l) != 0)
				{
					this.setGroupDescriptorSize(fsUtils.getU16(buffer, offset + 254));
				}
				else
				{
					this.setGroupDescriptorSize(32);
				}
				// Reading continues at 256 (0x100), right after the two-byte descriptor size.
				this.setDefaultMountOptions(fsUtils.getU32(buffer, offset + 256));
				this.setFirstMetaBlockGroup(fsUtils.getU32(buffer, offset + 260));
				// This is the last field before the 68-byte journal backup block at bytes 268 to
				// 335 (17 words), which is skipped, so the next read starts at 336 (0x150).
				this.setFsCreateTime(fsUtils.getU32(buffer, offset + 264));
				// @NOTE Not supporting journal Backups
				this.setBlockCountHigh(fsUtils.getU32(buffer, offset + 336));
				this.setReservedBlockCountHigh(fsUtils.getU32(buffer, offset + 340));
				this.setFreeBlocksHigh(fsUtils.getU32(buffer, offset + 344));
				this.setMinExtraInodeSize(fsUtils.getU16(buffer, offset + 348));
				this.setWantExtraInodeSize(fsUtils.getU16(buffer, offset + 350));
				this.setFlags(fsUtils.getU32(buffer, offset + 352));
				this.setRaidStride(fsUtils.getU16(buffer, offset + 356));
				this.setMmpInterval(fsUtils.getU16(buffer, offset + 358));
				// The 8-byte value at 360 ends at 367, so the next field starts at 368.
				this.setMmpBlock(fsUtils.getU64(buffer, offset + 360));
				this.setRaidStripeWidth(fsUtils.getU32(buffer, offset + 368));
				// Only one byte is read at 372; bytes 373 to 375 are skipped, and the 8-byte
				// kilobytes-written value starts at 376 (0x178).
				this.setLogGroupPerFlex(fsUtils.getU8(buffer, offset + 372));
				this.setKiloBytesWritten(fsUtils.getU64(buffer, offset + 376));
			}
			

			/**
			 * Now validate the superblock
			 */
			try {
				// A zeroed or non-ext4 region gives a magic other than 0xEF53 and stops the load
				// here.
				if (magic != EXT4_SUPER_MAGIC)
					throw new FsException("Errors.Blockstore.invalid-magic");

				// Only revisions 0 and 1 get past this check; a revision of 2 is rejected with the
				// revision number attached.
				if (revLevel < EXT4_GOOD_OLD_REV || revLevel > EXT4_MAX_SUPPORTED_REV) {
					throw new FsException("Errors.Blockstore.unsupported-version", this.revLevel);}

				// Feature checks run only at revision 1, since only then has featureInCompat been
				// read in this call.
				if (revLevel >= EXT4_DYNAMIC_REV) {
					// Compression (0x1) and META_BG (0x10) both lie outside the supported mask, so
					// the general check below would reject them too; these two checks run first
					// and give those cases their own messages.
					if((featureInCompat & EXT4_FEATURE_INCOMPAT_COMPRESSION) != 0)
						throw new FsException("Errors.Blockstore.compression-not-supported");

					if((featureInCompat & EXT4_FEATURE_INCOMPAT_META_BG) != 0)
						throw new FsException("Errors.Blockstore.meta-block-not-supported");

					// Example: 0x2C2 (64BIT, EXTENTS, FILETYPE, FLEX_BG) passes, while 0x3C2 fails
					// and reports the leftover bits 0x100.
					if((featureInCompat & ~EXT4_FEATURE_INCOMPAT_SUPP) != 0)
						throw new FsException("Errors.Blockstore.unsupported-features", (featureInCompat & ~EXT4_FEATURE_INCOMPAT_SUPP));

				}
			} catch (Exception ex) {
				// Every exception from the checks above, including their specific FsExceptions, is
				// replaced by this one general error with the original attached as its cause.
				// Callers must read getCause to learn which check failed.
				FsException fex = new FsException("Errors.Blockstore.error-processing-superblock");
				fex.initCause(ex);
				throw fex;
			}
			
			
			}
}
