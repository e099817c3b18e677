/*
 * Holds one partition's description as a serializable value object: status and type codes, first
 * and last sector as arrays, starting sector, length in sectors and sector size. Each field has a
 * getter and a setter, and getLengthInBytes derives the byte length from two of them.
 */
package com.dalralin.backup.server.filelayer.part;

import java.io.Serializable;

public class PartitionTableEntry implements Serializable {

    // for serialization
    static final long serialVersionUID = 1L;

    protected Short status;
    protected Short type;
    /**
     * The arrays are stored and returned as the same references, so a caller that changes an array
     * also changes this entry.
     */
    protected long[] firstSectorCHS;
    protected long[] lastSectorCHS;
    protected Long firstSector;
    protected Long lengthInSectors;
    protected Long sectorSize;

    /**
     * The parameter order differs from the field order, because firstSectorCHS comes before type,
     * so callers must match this signature.
     */
    public PartitionTableEntry(
            Short status,
            long[] firstSectorCHS,
            Short type,
            long[] lastSectorCHS,
            Long firstSector,
            Long lengthInSectors,
            Long sectorSize
    ) {
        this.status = status;
        this.firstSectorCHS = firstSectorCHS;
        this.type = type;
        this.lastSectorCHS = lastSectorCHS;
        this.firstSector = firstSector;
        this.lengthInSectors = lengthInSectors;
        this.sectorSize = sectorSize;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public long[] getFirstSectorCHS() {
        return firstSectorCHS;
    }

    public void setFirstSectorCHS(long[] firstSectorCHS) {
        this.firstSectorCHS = firstSectorCHS;
    }

    public long[] getLastSectorCHS() {
        return lastSectorCHS;
    }

    public void setLastSectorCHS(long[] lastSectorCHS) {
        this.lastSectorCHS = lastSectorCHS;
    }

    public Long getFirstSector() {
        return firstSector;
    }

    public void setFirstSector(Long firstSector) {
        this.firstSector = firstSector;
    }

    public Long getLengthInSectors() {
        return lengthInSectors;
    }

    public void setLengthInSectors(Long lengthInSectors) {
        this.lengthInSectors = lengthInSectors;
    }

    public Long getSectorSize() {
        return sectorSize;
    }

    public void setSectorSize(Long sectorSize) {
        this.sectorSize = sectorSize;
    }

    /**
     * Both Long fields are unboxed, so a null value throws NullPointerException; for example, 2048
     * sectors × 512 gives 1,048,576 bytes.
     */
    public Long getLengthInBytes() {
        return lengthInSectors * sectorSize;
    }

}
