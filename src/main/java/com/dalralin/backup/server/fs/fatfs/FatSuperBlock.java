/*
 * Holds the fields of a FAT boot sector and derives layout figures from them. loadFromBuffer reads
 * each field at a fixed byte offset through the FsUtils given to setFsUtils, so that setter must
 * be called before loading. After reading, it rejects zero counts, bad power-of-two sizes and a
 * root directory that does not fill whole sectors. getNumSectors, getNumClusters, getFatBits and
 * getFirstDataSector build on one another to decide the FAT width and where file data begins.
 */
package com.dalralin.backup.server.fs.fatfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.SuperBlock;
import com.dalralin.backup.server.fs.io.BlockPointer;

public class FatSuperBlock implements SuperBlock{

	protected byte[] bootStrap;
	protected String systemId;
	protected int sectorSize;
	protected int sectorsPerCluster;
	protected int reservedSectors;
	protected int numFATs;
	protected int rootDirEntries;
	protected int sectors;
	protected byte media;
	protected int fatLength;
	protected int sectorsPerTrack;
	protected int heads;
	protected long hiddenSectors;
	protected long totalSectors;
	protected long fat32Length;
	protected int flags;
	protected int version;
	protected long rootCluster;
	protected int infoSector;
	protected int backupBootSector;
	/**
	 * Needed by loadFromBuffer for every 16- and 32-bit field, so it must be set before loading.
	 */
	private com.dalralin.backup.server.fs.FsUtils fsUtils;
	private com.dalralin.backup.server.fs.io.BlockPointer blockPointer;

	/**
	 * Byte size of one directory entry, taken from FatDirEntry; it turns the root entry count into
	 * sectors.
	 */
	private static final int DIRENTRY_SIZE = new FatDirEntry().getDataSize();

	public void setFsUtils(com.dalralin.backup.server.fs.FsUtils fsUtils){
		this.fsUtils = fsUtils;
	}

	public com.dalralin.backup.server.fs.FsUtils getFsUtils(){
		return this.fsUtils;
	}

	public com.dalralin.backup.server.fs.io.BlockPointer getBlockPointer(){
		return this.blockPointer;	
	}

	public void setBlockPointer(com.dalralin.backup.server.fs.io.BlockPointer blockPointer){
		this.blockPointer = blockPointer;
	}

	public byte[] getBootStrap() {
		return bootStrap;
	}
	

	public void setBootStrap(byte[] bootStrap) {
		this.bootStrap = bootStrap;
	}
	

	public String getSystemId() {
		return systemId;
	}
	

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	

	public int getSectorSize() {
		return sectorSize;
	}
	

	public void setSectorSize(int sectorSize) {
		this.sectorSize = sectorSize;
	}
	

	public int getSectorsPerCluster() {
		return sectorsPerCluster;
	}
	

	public void setSectorsPerCluster(int sectorsPerCluster) {
		this.sectorsPerCluster = sectorsPerCluster;
	}
	

	public int getReservedSectors() {
		return reservedSectors;
	}
	

	public void setReservedSectors(int reservedSectors) {
		this.reservedSectors = reservedSectors;
	}
	

	public int getNumFATs() {
		return numFATs;
	}
	

	public void setNumFATs(int numFATs) {
		this.numFATs = numFATs;
	}
	

	public int getRootDirEntries() {
		return rootDirEntries;
	}
	

	public void setRootDirEntries(int rootDirEntries) {
		this.rootDirEntries = rootDirEntries;
	}
	

	public int getSectors() {
		return sectors;
	}
	

	public void setSectors(int sectors) {
		this.sectors = sectors;
	}
	

	public byte getMedia() {
		return media;
	}
	

	public void setMedia(byte media) {
		this.media = media;
	}
	

	public int getFatLength() {
		return fatLength;
	}
	

	public void setFatLength(int fatLength) {
		this.fatLength = fatLength;
	}
	

	public int getSectorsPerTrack() {
		return sectorsPerTrack;
	}
	

	public void setSectorsPerTrack(int sectorsPerTrack) {
		this.sectorsPerTrack = sectorsPerTrack;
	}
	

	public int getHeads() {
		return heads;
	}
	

	public void setHeads(int heads) {
		this.heads = heads;
	}
	

	public long getHiddenSectors() {
		return hiddenSectors;
	}
	

	public void setHiddenSectors(long hiddenSectors) {
		this.hiddenSectors = hiddenSectors;
	}
	

	public long getTotalSectors() {
		return totalSectors;
	}
	

	public void setTotalSectors(long totalSectors) {
		this.totalSectors = totalSectors;
	}
	

	public long getFat32Length() {
		return fat32Length;
	}
	

	public void setFat32Length(long fat32Length) {
		this.fat32Length = fat32Length;
	}
	

	public int getFlags() {
		return flags;
	}
	

	public void setFlags(int flags) {
		this.flags = flags;
	}
	

	public int getVersion() {
		return version;
	}
	

	public void setVersion(int version) {
		this.version = version;
	}
	

	public long getRootCluster() {
		return rootCluster;
	}
	

	public void setRootCluster(long rootCluster) {
		this.rootCluster = rootCluster;
	}
	

	public int getInfoSector() {
		return infoSector;
	}
	

	public void setInfoSector(int infoSector) {
		this.infoSector = infoSector;
	}
	

	public int getBackupBootSector() {
		return backupBootSector;
	}
	

	public void setBackupBootSector(int backupBootSector) {
		this.backupBootSector = backupBootSector;
	}
	


	/** 
	 * Get the total number of sectors in this filesystem.
	 * @return The number of sectors in the filesystem.
	 */
	public long getNumSectors() {
		long numSectors = getSectors();
		// A zero 16-bit count means the real count is in the 32-bit totalSectors field; for
		// example, sectors 0 and totalSectors 1048576 give 1048576.
		if(numSectors == 0) numSectors = getTotalSectors();
		return numSectors;
	}

	/**
	 * Get the total number of clusters in this filesystem.
	 * @return The number of clusters in the filesystem.
	 */
	public long getNumClusters() {
		long numSectors = getNumSectors();
		int fatLen;
		// The 16-bit FAT length is used unless it is zero and a positive 32-bit length is present,
		// which is the same test getFatBits uses to detect FAT32.
		if(getFatLength() != 0 || getFat32Length() <= 0)
			fatLen = getFatLength();
		else
			fatLen = (int)getFat32Length();
		int fatSectors = fatLen * getNumFATs();
		// Root directory size in sectors, rounded down by integer division; loadFromBuffer
		// requires the entry count to fill whole sectors, so nothing is lost.
		int rootSize = getRootDirEntries() * DIRENTRY_SIZE / getSectorSize();
		// Worked example: 20000 sectors, 1 reserved, 14 root sectors, 2 FATs of 9 sectors gives
		// (20000-1-14-18)/4 = 4991 clusters at 4 sectors per cluster.
		return (numSectors - getReservedSectors() - rootSize - fatSectors) / getSectorsPerCluster();
	}

	/** 
	 * Calculates the number of bits each FAT entry takes up.  This allows
	 * callers to know if they are dealing with a FAT 12, 16, or 32.
	 * @return The number of bits per FAT entry: 12, 16 or 32.
	 */
	public int getFatBits() {
		// FAT32 is recognised from the length fields alone; only FAT12 and FAT16 need a cluster
		// count, e.g. 4991 clusters exceed 4084 and give 16.
		if(getFatLength() == 0 && getFat32Length() > 0) return 32;

		// More clusters than FAT12 can address means FAT16.
		if(getNumClusters() > MAX_FAT12)
			return 16;
		else 
			return 12;
	}

	/** 
	 * Largest number of clusters for FAT12.
	 */
	public static final int MAX_FAT12 = 4084; 
	/**
	 * Largest number of clusters for FAT16.
	 */
	public static final int MAX_FAT16 = 0xfff4;
	/**
	 * Largest number of clusters for FAT32.
	 */
	public static final int MAX_FAT32 = 0x0ffffff4;


	/** 
	 * Calculates the offset from the beginning of the filesystem that the file data begins.
	 * @return Offset in sectors where file data starts.
	 */
	public int getFirstDataSector() {
		// Uses the FAT length field that matches the width found by getFatBits.
		int fatSize = getFatBits() == 32 ? (int)getFat32Length() : getFatLength();
		int rootDirSectors = ((getRootDirEntries() * DIRENTRY_SIZE) / getSectorSize());
		// Worked example: 1 reserved + 2 FATs of 9 sectors + 14 root sectors = data starting at
		// sector 33.
		return getReservedSectors() + (getNumFATs() * fatSize) + rootDirSectors;
	}

	/**
	 * The boot sector record is a fixed 512 bytes, whatever sector size it declares.
	 */
	public int getDataSize() {
		return 512;
	}

	public void loadFromBuffer(byte buf[], int off) throws com.dalralin.backup.server.fs.FsException{
		bootStrap = new byte[3];

		System.arraycopy(buf, off+ 0, bootStrap, 0, bootStrap.length);
		try {
			// The eight-byte id is decoded as ISO-8859-1, and any decoding failure is rethrown as
			// FsException with its cause kept.
			systemId = new String(buf, off+0x3, 8, "ISO-8859-1");
		} catch (Exception e) {
			com.dalralin.backup.server.fs.FsException e2 = new com.dalralin.backup.server.fs.FsException(e.getMessage());
			e2.initCause(e);
			throw e2;
		}
		setSectorSize(fsUtils.getU16(buf, off+0xB));
		// Sectors per cluster is read unsigned; other single-byte fields are stored as signed Java bytes.
		setSectorsPerCluster(buf[off+0xD] & 0xFF);
		setReservedSectors(fsUtils.getU16(buf, off+0xE));
		setNumFATs(buf[off+0x10]);
		setRootDirEntries(fsUtils.getU16(buf, off+0x11));
		setSectors(fsUtils.getU16(buf, off+0x13));
		setMedia(buf[off+0x15]);
		setFatLength(fsUtils.getU16(buf, off+0x16));
		setSectorsPerTrack(fsUtils.getU16(buf, off+0x18));
		setHeads(fsUtils.getU16(buf, off+0x1a));
		setHiddenSectors(fsUtils.getU32(buf, off+0x1c));
		setTotalSectors(fsUtils.getU32(buf, off+0x20));
		setFat32Length(fsUtils.getU32(buf, off+0x24));
		setFlags(fsUtils.getU16(buf, off+0x28));
		setVersion(fsUtils.getU16(buf, off+0x2a));
		setRootCluster(fsUtils.getU32(buf, off+0x2c));
		setInfoSector(fsUtils.getU16(buf, off+0x30));
		setBackupBootSector(fsUtils.getU16(buf, off+0x32));
		// Checks run only after every setter, so a rejected buffer still leaves its values in this
		// object.
		if(getReservedSectors() == 0) throw new com.dalralin.backup.server.fs.FsException("Invalid number of reserved sectors.\n");
		if(getNumFATs() == 0) throw new com.dalralin.backup.server.fs.FsException("Invalid number of FATs.\n");
		if(getSectorsPerTrack() == 0) throw new com.dalralin.backup.server.fs.FsException("Invalid sectors per track.\n");
		if(getHeads() == 0) throw new com.dalralin.backup.server.fs.FsException("Invalid number of heads.\n");
		if(getHeads() == 0) throw new com.dalralin.backup.server.fs.FsException("Invalid number of heads.\n");
		// n & (n-1) clears the lowest set bit, so zero means a single bit is set: 4096 & 4095 = 0
		// passes, while 1000 & 999 = 992 fails.
		if(getSectorSize() == 0 ||
		   (getSectorSize() & (getSectorSize() - 1)) != 0 ||
		   getSectorSize() < 512) {
			throw new com.dalralin.backup.server.fs.FsException("Invalid logical sector size.\n");
		}
		// Any power of two passes; since the field is one unsigned byte, the largest possible
		// value is 128.
		if(getSectorsPerCluster() == 0 ||
		   (getSectorsPerCluster() & (getSectorsPerCluster() - 1)) != 0) {
			throw new com.dalralin.backup.server.fs.FsException("Invalid sectors per cluster.\n");
		}
		// The root entry count must be a multiple of the entries that fit in one sector, so the
		// root directory ends on a sector boundary.
		int rootEntriesPerSector = getSectorSize() / DIRENTRY_SIZE;
		if(getRootDirEntries() % rootEntriesPerSector != 0) throw new com.dalralin.backup.server.fs.FsException("Invalid number of root directory entries.\n");
	}

}
