/*
 * Serves sectors from an in-memory map keyed by LBA with a fixed sector size, so the GPT parsers
 * can run without a device. An absent LBA raises IOException, and close does nothing.
 */
package com.dalralin.util.partitiontable;

import java.io.IOException;
import java.util.Map;

public class MapSectorReader implements ISectorReader {

	Map<Long, byte[]> sectorMap;
	int sectorSize;
	
	public MapSectorReader(Map<Long, byte[]> sectorMap, int sectorSize) {
		this.sectorMap = sectorMap;
		this.sectorSize = sectorSize;
	}
	
	@Override
	public void close() throws IOException {
		// nothing to close
	}

	@Override
	public byte[] getSector(long lba) throws IOException {
		byte[] data = sectorMap.get(lba);
		if (data == null) {
			throw new IOException("Sector '" + lba + "' not found");
		}
		return data;
	}

	@Override
	public int getSectorSize() {
		return sectorSize;
	}

}
