/*
 * Parses an NTFS boot sector from a byte buffer into plain fields that callers then read through
 * getters. loadFromBuffer first runs testChecksum, which at most logs a warning. It then copies
 * the jump bytes, checks the eight-byte system id, and decodes each remaining field from a fixed
 * offset with the FsUtils helpers. setFsUtils must be called before loading, since both methods
 * read through it. getBlockSize is derived from two loaded fields, so it only means something
 * after a load or after both setters have run.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.SuperBlock;
import com.dalralin.backup.server.fs.io.BlockPointer;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class NtfsSuperBlock implements SuperBlock {
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(
            NtfsSuperBlock.class);
    /**
     * The log4j logger is the one testChecksum sends its mismatch warning through.
     */
    protected static final Logger debug = Logger.getLogger(
            NtfsSuperBlock.class);

    /**
     * Holds the first three bytes of the sector; each load copies them into a fresh array.
     */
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

    /**
     * The fields from here down are read from offsets 0x28 to 0x48, after the older boot-sector
     * fields above.
     */
    protected long numberOfSectors;
    protected long mftCluster;
    protected long mftMirrCluster;
    protected int clustersPerMFTRecord;
    protected int clustersPerIndexRecord;
    protected long volumeSerialNumber;

    private FsUtils fsUtils;
    private BlockPointer blockPointer;

    public void setFsUtils(FsUtils fsUtils) {
		this.fsUtils = fsUtils;
	}
    
    public FsUtils getFsUtils() {
		return fsUtils;
	}

    public BlockPointer getBlockPointer() {
		return blockPointer;
	}
    
    public void setBlockPointer(BlockPointer blockPointer) {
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

    /**
     * Cluster size in bytes: 512 bytes per sector with 8 sectors per cluster gives 4096. It is
     * zero until both values are loaded or set.
     */
    public int getBlockSize() {
        return getSectorSize() * getSectorsPerCluster();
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

    public long getNumberOfSectors() {
        return numberOfSectors;
    }

    public void setNumberOfSectors(long numberOfSectors) {
        this.numberOfSectors = numberOfSectors;
    }

    public long getMftCluster() {
        return mftCluster;
    }

    public void setMftCluster(long mftCluster) {
        this.mftCluster = mftCluster;
    }

    public long getMftMirrCluster() {
        return mftMirrCluster;
    }

    public void setMftMirrCluster(long mftMirrCluster) {
        this.mftMirrCluster = mftMirrCluster;
    }

    public int getClustersPerMFTRecord() {
        return clustersPerMFTRecord;
    }

    public void setClustersPerMFTRecord(int clustersPerMFTRecord) {
        this.clustersPerMFTRecord = clustersPerMFTRecord;
    }

    public int getClustersPerIndexRecord() {
        return clustersPerIndexRecord;
    }

    public void setClustersPerIndexRecord(int clustersPerIndexRecord) {
        this.clustersPerIndexRecord = clustersPerIndexRecord;
    }

    public long getVolumeSerialNumber() {
        return volumeSerialNumber;
    }

    public void setVolumeSerialNumber(long volumeSerialNumber) {
        this.volumeSerialNumber = volumeSerialNumber;
    }

    /**
     * Size of the structure as read from the buffer, one 512-byte sector, whatever the sectorSize
     * field says.
     */
    public int getDataSize() {
        return 512;
    }

    /**
     * Adds the first twenty 32-bit words (bytes 0x00 to 0x4F) in int arithmetic, so the sum wraps
     * on overflow, and compares it with the word stored at 0x50.
     */
    private void testChecksum(byte[] buffer, int offset)
        throws FsException
    {
        int checksum = 0;

        for (int i = 0; i < 20; i++) {
            // The mask keeps each word unsigned before the compound assignment narrows the sum
            // back to int.
            checksum += fsUtils.getU32(buffer, offset + (i * 4)) & 0x00000000ffffffffL;
        }


        int fileChecksum = (int) (fsUtils.getU32(buffer, offset + 0x50) & 0x00000000ffffffffL);

        // A stored value of zero means no checksum was recorded, so the comparison is skipped.
        if (fileChecksum == 0) {
            return;
        }   

        // A mismatch only logs a warning, and loading carries on.
        if (checksum != fileChecksum) {
            debug.warn("Invalid NTFS checksum 0x" + Integer.toHexString(checksum));
        }
    }

    public void loadFromBuffer(byte[] buffer, int offset)
        throws FsException
    {
        // fsUtils must already be set. The checksum is tested before any field is assigned.
        testChecksum(buffer, offset);

        this.bootStrap = new byte[3]; 
        System.arraycopy(buffer, offset + 0, bootStrap, 0, 3);

        try {
            // ISO-8859-1 maps each byte to one char, so the id is always exactly eight characters
            // long.
            this.systemId = new String(buffer, (offset + 3), 8, "ISO-8859-1");
        } catch (Exception e) {
            FsException e2 = new FsException(e.getMessage());
            e2.initCause(e);
            throw e2;
        }

        try {
            // The id must be "NTFS" followed by four spaces, exactly. Anything else aborts the
            // load after the bootstrap bytes have already been copied.
            if (!systemId.equals("NTFS    ")) {
                throw new FsException("Invalid magic");
            }
        } catch (FsException e) {
            throw e;
        }

        // Every offset is relative to offset, the start of the sector within buffer.
        setSectorSize(fsUtils.getU16(buffer, offset + 0x0B));
        setSectorsPerCluster(fsUtils.getU8(buffer, offset + 0x0D));
        setReservedSectors(fsUtils.getU16(buffer, offset + 0x0E));
        setNumFATs(fsUtils.getU8(buffer, offset + 0x10));
        setRootDirEntries(fsUtils.getU16(buffer, offset + 0x11));
        setSectors(fsUtils.getU16(buffer, offset + 0x13));
        // The media byte is kept raw and signed, unlike the fields decoded through FsUtils.
        setMedia(buffer[offset + 0x15]);
        setFatLength(fsUtils.getU16(buffer, offset + 0x16));
        setSectorsPerTrack(fsUtils.getU16(buffer, offset + 0x18));
        setHeads(fsUtils.getU16(buffer, offset + 0x1a));
        setHiddenSectors(fsUtils.getU32(buffer, offset + 0x1c));
        setTotalSectors(fsUtils.getU32(buffer, offset + 0x20));
        setNumberOfSectors(fsUtils.getU64(buffer, offset + 0x28));
        setMftCluster(fsUtils.getU64(buffer, offset + 0x30));
        setMftMirrCluster(fsUtils.getU64(buffer, offset + 0x38));
        // signed bytes: negative values encode a size of 2^-n bytes
        setClustersPerMFTRecord(buffer[offset + 0x40]);
        setClustersPerIndexRecord(buffer[offset + 0x44]);
        // Read as a signed 64-bit value, so a serial with its top bit set comes out negative.
        setVolumeSerialNumber(fsUtils.getS64(buffer, offset + 0x48));
    }
}
