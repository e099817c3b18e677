/*
 * Parses one boot record sector into its disk signature, its boot signature and its four raw
 * partition entries, all read little endian at fixed offsets. Objects are built only through
 * parseStruct and are not changed afterwards. PartitionTable uses this class to test sector 0 for
 * a boot signature before it reads the table.
 */
package com.dalralin.util.partitiontable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout of one MBR or extended boot record sector: the disk signature at byte 440, four
 * 16-byte partition entries from byte 446 and the boot signature 0x55 0xAA at byte 510.
 */
public class MbrPartitionTableStruct {

	public static final int DISK_SIGNATURE_OFFSET = 440;
	public static final int PARTITION_ENTRIES_OFFSET = 446;
	public static final int PARTITION_ENTRY_SIZE = 16;
	public static final int PRIMARY_ENTRY_COUNT = 4;
	public static final int BOOT_SIGNATURE_OFFSET = 510;
	/**
	 * The bytes 0x55 0xAA, read as a little-endian short, give 0xAA55.
	 */
	public static final int BOOT_SIGNATURE = 0xAA55;

	private long diskSignature;
	private int bootSignature;
	private List<MbrPartitionEntry> primaryEntries;

	private MbrPartitionTableStruct() {
	}

	/**
	 * @param sectorData the sector, at least 512 bytes
	 */
	public static MbrPartitionTableStruct parseStruct(byte[] sectorData) {
		// A sector shorter than 512 bytes makes the reads below throw IndexOutOfBoundsException.
		ByteBuffer buffer = ByteBuffer.wrap(sectorData);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		MbrPartitionTableStruct struct = new MbrPartitionTableStruct();
		// Masked to keep the four bytes unsigned; without the mask, a signature of 0xFFFFFFFF
		// would read as -1.
		struct.diskSignature = buffer.getInt(DISK_SIGNATURE_OFFSET) & 0xFFFFFFFFL;
		struct.bootSignature = buffer.getShort(BOOT_SIGNATURE_OFFSET) & 0xFFFF;
		struct.primaryEntries = new ArrayList<MbrPartitionEntry>(PRIMARY_ENTRY_COUNT);
		for (int i = 0; i < PRIMARY_ENTRY_COUNT; i++) {
			// Entry i starts at 446 + 16 * i, so the entries start at 446, 462, 478 and 494, and
			// the last one ends at byte 510, where the boot signature begins.
			struct.primaryEntries.add(MbrPartitionEntry.parsePartitionEntry(sectorData,
					PARTITION_ENTRIES_OFFSET + i * PARTITION_ENTRY_SIZE));
		}
		return struct;
	}

	public long getDiskSignature() {
		return diskSignature;
	}

	/**
	 * True when the sector ends with 0x55 0xAA, the mark of a boot record.
	 */
	public boolean hasBootSignature() {
		return bootSignature == BOOT_SIGNATURE;
	}

	/**
	 * The four entries in table order, empty ones included.
	 */
	public List<MbrPartitionEntry> getPrimaryEntries() {
		return primaryEntries;
	}
}
