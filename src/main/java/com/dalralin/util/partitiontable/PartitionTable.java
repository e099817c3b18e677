/*
 * Wraps whichever table was found, MBR or GPT, behind one interface, and passes both queries on to
 * it.
 */
package com.dalralin.util.partitiontable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The partition table of a disk, whatever its format: sector 0 is read as an MBR, and when it is
 * the protective MBR of a GUID partition table (an entry of type 0xEE), the GPT behind it is read
 * instead.
 */
public class PartitionTable implements IPartitionTable {

	private final IPartitionTable table;

	private PartitionTable(IPartitionTable table) {
		this.table = table;
	}

	/**
	 * Returns null when sector 0 holds no boot record (no 0x55AA signature), so the disk has no
	 * partition table. A protective MBR whose GPT header does not verify is read as the MBR it is.
	 */
	public static PartitionTable parsePartitionTable(ISectorReader reader) throws IOException {
		byte[] sector0 = reader.getSector(0);
		// Sector 0 is parsed here only to check its signature; the full MBR table is then parsed
		// from the reader.
		if (sector0 == null || !MbrPartitionTableStruct.parseStruct(sector0).hasBootSignature()) {
			return null;
		}
		MbrPartitionTable mbr = MbrPartitionTable.parsePartitionTable(reader);
		if (mbr == null) {
			return null;
		}
		// Only the first entry of type 0xEE counts: the GPT is read once, and the loop stops
		// whether or not it verifies.
		for (MbrPartitionEntry entry : mbr.getPrimaryEntries()) {
			if (entry.getType() == MbrPartitionEntry.PART_TYPE_GPT) {
				GptPartitionTable gpt = GptPartitionTable.parsePartitionTable(reader);
				if (gpt != null) {
					return new PartitionTable(gpt);
				}
				break;
			}
		}
		return new PartitionTable(mbr);
	}

	@Override
	public PartitionFormat getPartitionFormat() {
		return table.getPartitionFormat();
	}

	@Override
	public List<IPartitionEntry> getAllValidEntries() {
		// Copied into a new list so callers get a List<IPartitionEntry> they can change without
		// touching the wrapped table.
		return new ArrayList<IPartitionEntry>(table.getAllValidEntries());
	}

}
