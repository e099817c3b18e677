/*
 * Reads the primary GPT of a disk through an ISectorReader. parsePartitionTable validates the
 * header in LBA 1 and checks that the entry array fits before the first usable LBA. It then walks
 * the array sector by sector with GptPartitionEntry.parseEntry, keeping every parsed slot in
 * allEntries and, separately, the slots whose type GUID is not all zeros in allValidEntries. An
 * unusable header or layout yields null rather than an exception, while reader and entry-parsing
 * failures still propagate as IOException.
 */
package com.dalralin.util.partitiontable;

import com.dalralin.backup.server.fs.FsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class GptPartitionTable implements IPartitionTable {
	
	protected static final Logger debug = Logger.getLogger( GptPartitionTable.class);
	
	// bytes of a partition entry that are parsed
	private static final int MIN_PARTITION_ENTRY_SIZE = 128;
	
	private GptPartitionTableHeader gptHeader;
	private List<GptPartitionEntry> allEntries;
	private List<GptPartitionEntry> allValidEntries;
	
	public static GptPartitionTable parsePartitionTable(
			ISectorReader sectorReader) throws IOException {
		
		// read the GPT header from the second sector
		byte[] gptHeaderSector = sectorReader.getSector(1);
		if (gptHeaderSector == null) return null;
		
		FsUtils lsbDecoder = new FsUtils();
		lsbDecoder.setBigEndian(false);
		
		GptPartitionTableHeader gptHeader = GptPartitionTableHeader.parseHeader(gptHeaderSector);
		if (gptHeader == null) return null;
		
		// check if the MyLba is 1L		
		if (gptHeader.getMyLba() != 1L) return null;
		
		// partition entries start at the LBA named by the header
		List<GptPartitionEntry> allEntries = new ArrayList<GptPartitionEntry>();
		int partitionsRead = 0;
		int offsetInLba = 0;
		
		long sizeOfPartitionEntry = gptHeader.getSizeOfPartitionEntry();
		
		long currentLba = gptHeader.getPartitionEntryLba();
		
		// the entry array must lie between the header and the first usable LBA
		long sectorSize = sectorReader.getSectorSize();
		if (sizeOfPartitionEntry < MIN_PARTITION_ENTRY_SIZE || sizeOfPartitionEntry > sectorSize) return null;
		// Sectors needed for the array, rounded up: with 512-byte sectors and 128-byte entries,
		// entriesPerSector is 4, so 128 entries need 32 sectors.
		long entriesPerSector = (sectorSize + sizeOfPartitionEntry - 1) / sizeOfPartitionEntry;
		long sectorsNeeded = (gptHeader.getNumberOfPartitionEntries() + entriesPerSector - 1) / entriesPerSector;
		long firstUsableLba = gptHeader.getFirstUsableLba();
		// With entries at LBA 2 and the first usable LBA at 34, 32 sectors fit exactly; one more
		// entry sector would be rejected.
		if (currentLba < 0 || firstUsableLba < currentLba || sectorsNeeded > firstUsableLba - currentLba) return null;
		
		byte[] currentLbaBytes = sectorReader.getSector(currentLba);
		
		debug.debug("parsePartitionTable: Size of Partition Entry: " + sizeOfPartitionEntry); //$NON-NLS-1$
		debug.debug("parsePartitionTable: Current Lba: " + currentLba); //$NON-NLS-1$
		debug.debug("parsePartitionTable: Number of Partition Entries: " + gptHeader.getNumberOfPartitionEntries()); //$NON-NLS-1$		
		
		// offsetInLba moves by the header's entry size, and the next sector is loaded once it
		// reaches the sector size.
		while (partitionsRead < gptHeader.getNumberOfPartitionEntries()) {
			
			debug.debug("parsePartitionTable: Parsing partition " + (partitionsRead + 1) + ": currentLba(" + currentLba + ") offsetInLba(" + offsetInLba + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			
			GptPartitionEntry currentEntry = GptPartitionEntry.parseEntry(
					currentLbaBytes, 
					offsetInLba);
			
			allEntries.add(currentEntry);									
			partitionsRead++;
			
			offsetInLba += sizeOfPartitionEntry;
			if (offsetInLba >= sectorReader.getSectorSize()) {
				
				debug.debug("parseParitiionTable: offsetInLba >= sectorSize(" + sectorReader.getSectorSize() + "), updating Lba"); //$NON-NLS-1$ //$NON-NLS-2$
				
				offsetInLba = 0;
				currentLba++;
				
				// only read the next LBA if entries remain
				if (partitionsRead == gptHeader.getNumberOfPartitionEntries()) {
					break;
				}
				currentLbaBytes = sectorReader.getSector(currentLba);				
			}
			
		}
		
		// populate exclusively the valid partition entry list
		List<GptPartitionEntry> allValidEntries = new ArrayList<GptPartitionEntry>();
		for (GptPartitionEntry e : allEntries) {
			// An all-zero type GUID marks an unused slot; such slots stay only in allEntries.
			if (!new UUID(0, 0).equals(e.getPartitionTypeGuid())) {
				allValidEntries.add(e);
			}
		}
		
		GptPartitionTable table = new GptPartitionTable();
		table.gptHeader = gptHeader;
		table.allEntries = allEntries;
		table.allValidEntries = allValidEntries;
		
		return table;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	@Override
	public List<GptPartitionEntry> getAllValidEntries() {
		return allValidEntries;
	}

	@Override
	public PartitionFormat getPartitionFormat() {
		return PartitionFormat.GPT;
	}

	public GptPartitionTableHeader getGptHeader() {
		return gptHeader;
	}
	
	/**
	 * Includes unused slots, in on-disk order.
	 */
	public Collection<GptPartitionEntry> getAllEntries() {
		return allEntries;
	}
}
