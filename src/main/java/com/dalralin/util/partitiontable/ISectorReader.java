/*
 * Sector-by-sector read access to a disk; the partition table parsers read through it, and the
 * caller closes it.
 */
package com.dalralin.util.partitiontable;

import java.io.IOException;

/**
 * Reads a disk sector by sector, by logical block address.
 */
public interface ISectorReader {

	public byte[] getSector(long lba) throws IOException;

	public int getSectorSize();

	public void close() throws IOException;

}
