/*
 * Pairs a sector number with its bytes; the array is stored and returned as given, with no copy
 * made.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public class SectorData {
    private long sectorNum;
    private byte[] data;

    public SectorData(long sectorNum, byte[] data) {
        this.sectorNum = sectorNum;
        this.data = data;
    }

    public long getSectorNum() {
        return sectorNum;
    }
    
    public byte[] getData() {
        return data;
    }
}
