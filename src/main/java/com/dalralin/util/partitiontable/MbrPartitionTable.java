/*
 * Reads sector 0 through an ISectorReader, takes its primary slots, and for each extended primary
 * follows the chain of extended boot records to collect logical partitions with absolute start
 * LBAs. All four lists are built once in parsePartitionTable and stored; the getters return those
 * same lists. allValidEntries is allEntries minus entries whose type is empty.
 */
package com.dalralin.util.partitiontable;

import com.dalralin.backup.server.fs.FsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MbrPartitionTable implements IPartitionTable {

	private long diskSignature;
	private List<MbrPartitionEntry> primaryEntries;
	private List<MbrPartitionEntry> logicalEntries;
	private List<MbrPartitionEntry> allEntries;
	private List<MbrPartitionEntry> allValidEntries;
	
	private MbrPartitionTable()
	{
		
	}
	
	public static MbrPartitionTable parsePartitionTable( ISectorReader reader ) throws IOException
	{
		// A null sector 0 makes the whole parse return null instead of throwing, so callers must
		// check for null.
		byte sectorData[] = reader.getSector(0);
		if( sectorData == null )
		{
			return null;
		}
		
		FsUtils bu = new FsUtils();
		bu.setBigEndian(false);
		MbrPartitionTableStruct struct = MbrPartitionTableStruct.parseStruct(sectorData);
		
		long diskSignature = struct.getDiskSignature();

		List<MbrPartitionEntry> primaryEntries = new ArrayList<MbrPartitionEntry>();
		primaryEntries.addAll( struct.getPrimaryEntries() );
		
		List<MbrPartitionEntry> extendedEntries = new ArrayList<MbrPartitionEntry>();
		
		for(MbrPartitionEntry primaryPartitionEntry : struct.getPrimaryEntries() )
		{
			if( primaryPartitionEntry.isExtended() )
			{
				// The extended partition's own start is the base from which every boot record in
				// its chain is located.
				Collection<MbrPartitionEntry> extendedPartitionEntries = getExtendedPartitionEntries(reader,primaryPartitionEntry.getLbaStart());
				extendedEntries.addAll(extendedPartitionEntries);
			}
		}
		
		List<MbrPartitionEntry> allEntries = new ArrayList<MbrPartitionEntry>();
		allEntries.addAll( primaryEntries );
		allEntries.addAll( extendedEntries );
		
		
		List<MbrPartitionEntry> allValidEntries = new ArrayList<MbrPartitionEntry>();
		for(MbrPartitionEntry entry : allEntries )
		{
			if( !entry.isEmpty() )
			{
				allValidEntries.add( entry );
			}
		}
		
		MbrPartitionTable table = new MbrPartitionTable();
		table.diskSignature = diskSignature;
		table.primaryEntries = primaryEntries;
		// Logical entries appear in chain order, their starts already made absolute.
		table.logicalEntries = extendedEntries;
		table.allEntries = allEntries;
		table.allValidEntries = allValidEntries;
		return table;
	}
	
	/**
	 * Starts the chain walk at the extended partition's first sector, with no extra offset.
	 */
	private static Collection<MbrPartitionEntry> getExtendedPartitionEntries(ISectorReader reader,long diskPartitionLbaStart) throws IOException
	{
		return getLogicalPartitions( reader, diskPartitionLbaStart, 0 );
	}
	
	private static Collection<MbrPartitionEntry> getLogicalPartitions(ISectorReader reader, long extendedPartitionStartLba, long additionalLbaOffset) throws IOException
	{
		return getLogicalPartitions( reader, extendedPartitionStartLba, additionalLbaOffset, new HashSet<Long>() );
	}
	
	/**
	 * EBR links are relative to the first extended partition start, while data entries are
	 * relative to the EBR holding them; example: extended at 1000, EBR at 1000 has a data entry at
	 * 63 (absolute 1063) and a link at 5000, so the next EBR is at 6000 and its entry at 63
	 * becomes 6063.
	 */
	private static Collection<MbrPartitionEntry> getLogicalPartitions(ISectorReader reader, long extendedPartitionStartLba, long additionalLbaOffset, Set<Long> visitedSectors) throws IOException
	{
		Collection<MbrPartitionEntry> entriesColl = new ArrayList<MbrPartitionEntry>();
		long tableSector = extendedPartitionStartLba + additionalLbaOffset;
		// A sector already seen ends this branch with nothing added, so a chain that links back on
		// itself terminates instead of recursing forever.
		if( !visitedSectors.add( tableSector ) )
		{
			return entriesColl;
		}
		MbrPartitionTableStruct logicalPartitionTableStruct = MbrPartitionTableStruct.parseStruct( reader.getSector(tableSector));
		
		for(MbrPartitionEntry logicalPartitionEntry : logicalPartitionTableStruct.getPrimaryEntries() )
		{
			if( logicalPartitionEntry.isExtended() )
			{
				long newDiskPartitionOffsetLba = logicalPartitionEntry.lbaStart;
				// Recursion keeps the original base and shares visitedSectors across the whole
				// chain.
				Collection<MbrPartitionEntry> logicalPartitionEntryColl = getLogicalPartitions(reader,extendedPartitionStartLba,  newDiskPartitionOffsetLba, visitedSectors);
				entriesColl.addAll( logicalPartitionEntryColl );
			}
			else if( !logicalPartitionEntry.isEmpty() )
			{
				// Mutates the parsed entry in place, converting its relative start into an
				// absolute LBA.
				logicalPartitionEntry.lbaStart +=  (additionalLbaOffset + extendedPartitionStartLba);
				entriesColl.add( logicalPartitionEntry );
			}
		}
		return entriesColl;
	}
	
	public long getDiskSignature() {
		return diskSignature;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes by the caller alter the table.
	 */
	public Collection<MbrPartitionEntry> getPrimaryEntries() {
		return primaryEntries;
	}

	public Collection<MbrPartitionEntry> getLogicalEntries() {
		return logicalEntries;
	}
	

	public Collection<MbrPartitionEntry> getAllEntries() {
		return allEntries;
	}

	@Override
	public List<MbrPartitionEntry> getAllValidEntries() {
		return allValidEntries;
	}
	

	@Override
	public PartitionFormat getPartitionFormat() {
		return PartitionFormat.MBR;
	}
	
}
