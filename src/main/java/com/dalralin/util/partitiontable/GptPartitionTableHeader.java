/*
 * Decodes and validates a GPT header from one sector buffer. parseHeader reads every field
 * little-endian, using GptGuidUtil for the disk GUID. It accepts the header only when the
 * signature matches, the declared header size lies between 92 bytes and the buffer length, and the
 * CRC32 over that many bytes, computed with the CRC field zeroed, equals the stored value;
 * otherwise it returns null. GptPartitionTable then uses the entry array location, count and entry
 * size it exposes.
 */
package com.dalralin.util.partitiontable;

import com.dalralin.backup.server.fs.FsUtils;

import java.io.IOException;
import java.util.UUID;
import java.util.zip.CRC32;

public class GptPartitionTableHeader {

	/**
	 * Byte offsets within the header sector; the last field ends at 88 + 4 = 92 bytes.
	 */
	private static final int GPT_SIGNATURE_OFFSET = 0;
	private static final int GPT_REVISION_OFFSET = 8;
	private static final int GPT_HEADER_SIZE_OFFSET = 12;
	private static final int GPT_HEADER_CRC32_OFFSET = 16;
	private static final int GPT_MY_LBA_OFFSET = 24;
	private static final int GPT_ALTERNATE_LBA_OFFSET = 32;
	private static final int GPT_FIRST_USABLE_LBA_OFFSET = 40;
	private static final int GPT_LAST_USABLE_LBA_OFFSET = 48;
	private static final int GPT_DISK_GUID_OFFSET = 56;
	private static final int GPT_PARTITION_ENTRY_LBA_OFFSET = 72;
	private static final int GPT_NUMBER_OF_PARTITION_ENTRIES_OFFSET = 80;
	private static final int GPT_SIZE_OF_PARTITION_ENTRIES_OFFSET = 84;
	private static final int GPT_PARTITION_ENTRY_ARRAY_CRC32_OFFSET = 88;

	private long signature;
	private long revision;
	private long headerSize;
	private long headerCrc32;
	private long myLba;
	private long alternateLba;
	private long firstUsableLba;
	private long lastUsableLba;
	private UUID diskGuid;
	private long partitionEntryLba;
	private long numberOfPartitionEntries;
	private long sizeOfPartitionEntry;
	private long partitionEntryArrayCrc32;
	
	/**
	 * Fields are read before any check, so the buffer must hold at least 92 bytes; readGuid throws
	 * IOException when it is shorter than 72.
	 */
	public static GptPartitionTableHeader parseHeader(byte[] buffer) throws IOException {
		
		FsUtils lsbDecoder = new FsUtils();
		lsbDecoder.setBigEndian(false);
		
		long signature, revision, headerSize, headerCrc32, myLba, alternateLba,
		firstUsableLba, lastUsableLba, partitionEntryLba, numberOfPartitionEntries,
		sizeOfPartitionEntry, partitionEntryArrayCrc32;

		UUID diskGuid;
		
		signature = lsbDecoder.getU64(buffer, GPT_SIGNATURE_OFFSET);
		revision = lsbDecoder.getU32(buffer, GPT_REVISION_OFFSET);
		headerSize = lsbDecoder.getU32(buffer, GPT_HEADER_SIZE_OFFSET);
		headerCrc32 = lsbDecoder.getU32(buffer, GPT_HEADER_CRC32_OFFSET);
		myLba = lsbDecoder.getU64(buffer, GPT_MY_LBA_OFFSET);
		alternateLba = lsbDecoder.getU64(buffer, GPT_ALTERNATE_LBA_OFFSET);
		firstUsableLba = lsbDecoder.getU64(buffer, GPT_FIRST_USABLE_LBA_OFFSET);
		lastUsableLba = lsbDecoder.getU64(buffer, GPT_LAST_USABLE_LBA_OFFSET);
		
		diskGuid = GptGuidUtil.readGuid(buffer, GPT_DISK_GUID_OFFSET);
		
		partitionEntryLba = lsbDecoder.getU64(buffer, GPT_PARTITION_ENTRY_LBA_OFFSET);
		numberOfPartitionEntries = lsbDecoder.getU32(buffer, GPT_NUMBER_OF_PARTITION_ENTRIES_OFFSET);
		sizeOfPartitionEntry = lsbDecoder.getU32(buffer, GPT_SIZE_OF_PARTITION_ENTRIES_OFFSET);
		partitionEntryArrayCrc32 = lsbDecoder.getU32(buffer, GPT_PARTITION_ENTRY_ARRAY_CRC32_OFFSET);
				
		
		// do basic partition verification: "EFI PART" signature and header CRC32
		if (signature != 0x5452415020494645l) {
			return null;
		}
		
		// The lower bound of 92 keeps the header covering every field read here; the upper bound
		// keeps the CRC update inside the buffer.
		if (headerSize < GPT_PARTITION_ENTRY_ARRAY_CRC32_OFFSET + 4 || headerSize > buffer.length) {
			return null;
		}
		
		if (computeHeaderCrc32(buffer, headerSize) != headerCrc32) {
			return null;
		}
		
		GptPartitionTableHeader out = new GptPartitionTableHeader();
		out.signature = signature;
		out.revision = revision;
		out.headerSize = headerSize;
		out.headerCrc32 = headerCrc32;
		out.myLba = myLba;
		out.alternateLba = alternateLba;
		out.firstUsableLba = firstUsableLba;
		out.lastUsableLba = lastUsableLba;
		out.diskGuid = diskGuid;
		out.partitionEntryLba = partitionEntryLba;
		out.numberOfPartitionEntries = numberOfPartitionEntries;
		out.sizeOfPartitionEntry = sizeOfPartitionEntry;
		out.partitionEntryArrayCrc32 = partitionEntryArrayCrc32;
		
		return out;
	}

	/**
	 * Works on a clone, so zeroing the CRC field leaves the caller's sector untouched.
	 */
	private static long computeHeaderCrc32(byte[] buffer, long headerSize) {
		CRC32 crc = new CRC32();
		/* clear the crc32 bytes 
		 * because it would be hard to compute the crc32
		 * if the crc32 to compare had been inserted in the computation
		 * 0x10-0x13 inclusive
		*/
		byte[] header = buffer.clone();
		for (int i = 0; i < 4; i++) {
			header[GPT_HEADER_CRC32_OFFSET + i] = 0;
		}
		// The cast cannot truncate because parseHeader calls this only after checking that
		// headerSize is at most buffer.length.
		crc.update(header, 0, (int) headerSize); // converting from uint32
		// getValue returns the checksum as a long from 0 to 2^32-1, so it is compared with the
		// stored field as a long.
		return crc.getValue();
	}

	public long getSignature() {
		return signature;
	}

	public long getRevision() {
		return revision;
	}

	public long getHeaderSize() {
		return headerSize;
	}

	public long getHeaderCrc32() {
		return headerCrc32;
	}

	/**
	 * GptPartitionTable accepts only headers whose value here is 1, the primary header location.
	 */
	public long getMyLba() {
		return myLba;
	}

	public long getAlternateLba() {
		return alternateLba;
	}

	public long getFirstUsableLba() {
		return firstUsableLba;
	}

	public long getLastUsableLba() {
		return lastUsableLba;
	}

	public UUID getDiskGuid() {
		return diskGuid;
	}

	public long getPartitionEntryLba() {
		return partitionEntryLba;
	}

	/**
	 * Read as an unsigned 32-bit count; GptPartitionTable loops this many times over the entry
	 * array.
	 */
	public long getNumberOfPartitionEntries() {
		return numberOfPartitionEntries;
	}

	public long getSizeOfPartitionEntry() {
		return sizeOfPartitionEntry;
	}

	/**
	 * Returned as read; parseHeader verifies only the header CRC, not this entry-array checksum.
	 */
	public long getPartitionEntryArrayCrc32() {
		return partitionEntryArrayCrc32;
	}
	
}
