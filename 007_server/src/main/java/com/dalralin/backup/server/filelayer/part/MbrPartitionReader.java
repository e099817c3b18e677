/*
 * Computes how many bytes of a backed-up disk are in use for a finished incremental, and returns
 * the larger of two ends. The first is the furthest partition end in the four-entry MBR partition
 * table read from record 0 of the incremental's partition file layer. The second is the furthest
 * end of any block descriptor record in that layer. Error messages come from a string table built
 * once in the static initializer. The protected helpers turn raw bytes into
 * least-significant-bit-first bit arrays, CHS triples and little-endian unsigned 32-bit values.
 */
package com.dalralin.backup.server.filelayer.part;

import com.dalralin.backup.server.filelayer.BackingFile;
import com.dalralin.backup.server.filelayer.FileLayerPaths;
import com.dalralin.backup.server.om.Disk;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.util.ServerException;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MbrPartitionReader {
	/**
	 * Message table indexed by the error paths in getUsedDiskBytes; filled once before any call
	 * and never changed.
	 */
	private static final String[] decodedStrings;
	static {
		// Thirteen slots are filled in order: ctr starts at -1 so the default branch fills slot 0,
		// cases 0 to 10 fill slots 1 to 11, and case 11 fills slot 12 and leaves the loop.
		String[] buffer = new String[13]; String inputString = "";
		int ctr = -1, index = 0;
		decode: while (true) {
			char[] charArray = inputString.toCharArray();
			// XOR each character with a repeating five-value key
			for (int i = 0; i < charArray.length; i++) {
				int key;
				switch (i % 5) {
				case 0: key = 92; break;
				case 1: key = 82; break;
				case 2: key = 6; break;
				case 3: key = 95; break;
				default: key = 30; break;
				}
				// XOR with the same key is its own inverse, so each character's key depends only
				// on its position modulo 5.
				charArray[i] = (char) (charArray[i] ^ key);
			}
			String decodedString = new String(charArray).intern();
			switch (ctr) {
			case 0:
				buffer[index] = decodedString;
				inputString = "";
				ctr = 1; index=2; continue decode;
			case 1:
				buffer[index] = decodedString;
				inputString = "";
				ctr = 2; index=3; continue decode;
			case 2:
				buffer[index] = decodedString;
				inputString = "";
				ctr = 3; index=4; continue decode;
			case 3:
				buffer[index] = decodedString;
				inputString = "";
				ctr = 4; index=5; continue decode;
			case 4:
				buffer[index] = decodedString;
				inputString = "";
				ctr = 5; index=6; continue decode;
			case 5:
				buffer[index] = decodedString;
				inputString = "";
				ctr = 6; index=7; continue decode;
			case 6:
				buffer[index] = decodedString;
				inputString = "";
				ctr = 7; index=8; continue decode;
			case 7:
				buffer[index] = decodedString;
				inputString = "";
				ctr = 8; index=9; continue decode;
			case 8:
				buffer[index] = decodedString;
				inputString = "";
				ctr = 9; index=10; continue decode;
			case 9:
				buffer[index] = decodedString;
				inputString = "";
				ctr = 10; index=11; continue decode;
			case 10:
				buffer[index] = decodedString;
				inputString = "";
				ctr = 11; index=12; continue decode;
			case 11:
				buffer[index] = decodedString;
				break decode;
			default:
				buffer[index] = decodedString;
				inputString = "";
				ctr = 0; index=1; continue decode;
			}
		}
		decodedStrings = buffer;
	}
	public static Long getUsedDiskBytes(Host client, Disk disk,Long setid,Long incrementalId) throws ServerException {
		//Load Partition Table from Incremental
		BackingFile base = null;
		PartitionFileLayer fl = null;
		Set backupSet = null;
		try {
			// A lookup failure and a missing set are turned into ServerException with different
			// messages; the missing-set message includes the requested set id.
			backupSet = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetByPK(setid,client);
		}catch(OMException e) {
			throw new ServerException(decodedStrings[7],e);
		}catch(OMNotFoundException e) {
			throw new ServerException((decodedStrings[1]+setid+decodedStrings[11]),e);
		}
		List<PartitionTableEntry> list = new ArrayList<PartitionTableEntry>();
		// The set directory is resolved on the set's own storage disk and holds the incremental's
		// partition file.
		File dir = FileLayerPaths.SetPaths.getSetDirectory(client, backupSet,backupSet.getStorageDisk(), true);

		Incremental incremental = null;
		try {
			incremental = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetByPK(incrementalId,backupSet,disk);
		}catch(OMException e) {
			throw new ServerException((decodedStrings[8]+incrementalId+decodedStrings[9]+disk.getDevicePath()+""));
		}catch(OMNotFoundException e) {
			throw new ServerException((decodedStrings[2]+incrementalId+decodedStrings[6]+disk.getDevicePath()+""));
		}
		// Only finished incrementals are measured, so a partial partition file is never read.
		if(!incremental.isIncrementalFinished()) {
			throw new ServerException(decodedStrings[12]+incrementalId+decodedStrings[10]+setid+decodedStrings[5]+disk.getDevicePath()+decodedStrings[4]);
		}

		try {
			File file = null;
			try {
				file = new File(dir,incremental.getFileName()+decodedStrings[0]);
			}catch(NullPointerException e) {
				throw new ServerException(decodedStrings[3],e);
			}

			base =  new BackingFile(file,"",true);
			fl = new PartitionFileLayer(base);
			// The layer must be loaded before readRecord or the length getters are used.
			fl.load();
			EntryRecord mbr = new EntryRecord((int)fl.getDataLength());
			// Record 0 holds the MBR, and the record is sized to the layer's data length.
			fl.readRecord(0, mbr);
			ByteBuffer mbrBB = mbr.getBuffer();


			//Load PartitionTable
			{
				byte[] partitionTableData = new byte[64];
				// The MBR partition table starts at byte 446 and holds four 16-byte entries, 64
				// bytes in all.
				mbrBB.position(446);
				mbrBB.get(partitionTableData,0,partitionTableData.length);
				ByteBuffer  partitionTableDataBB = ByteBuffer.wrap(partitionTableData);
				for(int index = 0; index < partitionTableData.length; index+=16) {
					partitionTableDataBB.position(index);
					byte[] partitionTableEntry = new byte[16];
					partitionTableDataBB.get(partitionTableEntry,0,partitionTableEntry.length);
					ByteBuffer partitionTableEntryBB = ByteBuffer.wrap(partitionTableEntry);

					// Entry layout: status byte, 3-byte CHS start, type byte, 3-byte CHS end, then
					// little-endian first sector and sector count; each get advances the buffer in
					// that order.
					Short bootRecord =  (short)(0xFF & partitionTableEntryBB.get());
					byte[] startingSectors = new byte[3];
					partitionTableEntryBB.get(startingSectors,0,startingSectors.length);
					long[] startingSectorCHS = decodeChs(startingSectors);

					Short systemId  = (short)(0xFF & partitionTableEntryBB.get());

					byte[] endingSectors = new byte[3];
					partitionTableEntryBB.get(endingSectors,0,endingSectors.length);
					long[] endingSectorCHS = decodeChs(endingSectors);

					Long entryOffset  = readUnsignedInt(partitionTableEntryBB);
					Long sizeInSectors = readUnsignedInt(partitionTableEntryBB);

					PartitionTableEntry entry = new PartitionTableEntry(bootRecord, startingSectorCHS, systemId, endingSectorCHS, entryOffset, sizeInSectors,fl.getDataLength());
					list.add(entry);
				}
			}

			//Determine the offset
			long offset = 0;
			for (PartitionTableEntry entry : list) {
				// End of the partition in bytes; for example first sector 2048, length 409600 and
				// sector size 512 give (2048+409600)*512 = 210763776.
				long tmp = (entry.getFirstSector() +entry.getLengthInSectors()  )*entry.getSectorSize();
				offset = Math.max(offset, tmp);
			}

			//Cross reference with block references
			{
				long index=0;
				// Scans every record from 0 to getTotalLength()-1, record 0 included, keeping the
				// furthest block end seen.
				while(index<fl.getTotalLength() ) {
					EntryRecord block_desc = new EntryRecord((int)fl.getDataLength());
					fl.readRecord(index, block_desc);
					long seriesOffset = block_desc.getValue(); 
					/*
					 * If the source os is linux, the stored offset
					 * is multiplied by the data length.
					 */
					if(client.isLinuxHost())  {
						seriesOffset = seriesOffset*fl.getDataLength();
					}
					// Adding one data length turns a block's start into its end. For example, with
					// a data length of 512 and a stored value of 10 on a Linux host, 10*512+512 =
					// 5632.
					seriesOffset = seriesOffset + fl.getDataLength();
					offset = Math.max(offset, seriesOffset);
					index++;
				}
			}
			// The larger of the last partition end and the last stored block end, in bytes.
			return offset;
		}finally {
			// Only what was created is released, and the layer is reset before its backing file is
			// closed.
			if(fl!=null) fl.reset();
			if(base!=null) base.close();
		}
	}

	/**
	 * Bits are taken least significant first per byte: bits 0-7 of byte 0 form sector, bits 0-5 of
	 * byte 1 form cylinder, and the rest form head. The result is ordered head, sector, cylinder;
	 * for example {0x01,0x02,0x00} gives {0,1,2}.
	 */
	protected static long[] decodeChs(byte[] input) {

		long[] result = new long[3];
		boolean[] sector, cylinder, head;
		List<boolean[]> data;
		sector = new boolean[8];
		cylinder = new boolean[6];
		head = new boolean[10];
		boolean[] decompressedCHS = bytesToBits(input);
		data = new ArrayList<boolean[]>();
		data.add(0,sector);
		data.add(1,cylinder);
		data.add(2,head);

		for (int index = 0; index < 24; index++) {
			if (index < 8) {
				sector[index] = decompressedCHS[index];

			}else if(index >= 8 && index < 14) {
				cylinder[index-8] = decompressedCHS[index];
			} else head[index-14] = decompressedCHS[index];

		}

		result[0] = bitsToLong(head);
		result[1] = bitsToLong(sector);
		result[2] = bitsToLong(cylinder);    

		return result;
	}

	/**
	 * Element i sets bit i, so element 0 is the least significant; for example {true,false,true}
	 * gives 5.
	 */
	protected static Long bitsToLong(boolean[] input) {

		long result = 0L;
		for (int i = 0; i < input.length; i++) {
			if (input[i]) {
				result |= (1L << i );

			}
		}
		return result;
	}
	/**
	 * Consumes four bytes and puts the first byte lowest (little-endian); for example 00 08 00 00
	 * gives 2048. The result always lies in 0 to 4294967295.
	 */
	protected static Long readUnsignedInt(ByteBuffer bb) {
		int[] byteGroup = new int[4];
		for (int j = 0; j < byteGroup.length; j++) {
			byteGroup[j] = 0xFF & bb.get(); 
		}

		// Consolidate integers for output
		long result = (((long) byteGroup[3] << 24) | ((long) byteGroup[2]
				<< 16) | ((long) byteGroup[1] << 8) | ((long) byteGroup[0]));
		long unsignedInt = (result & 0xffffffffL);

		return unsignedInt;
	}

	/**
	 * Bit j of input byte k lands at k*8+j, so the output is eight times the input length.
	 */
	protected static boolean[] bytesToBits(byte[] input) {
		boolean[] result = new boolean[input.length*8];
		for (int index = 0; index < input.length; index++) {
			boolean[] temp = byteToBits(Byte.valueOf(input[index]));
			for (int j = 0; j < temp.length; j++) {
				result[index * 8 + j] = temp[j];
			}              
		}  

		return result;
	}

	/**
	 * Only bits 0-7 are tested, so sign extension of negative bytes does not matter.
	 */
	protected static boolean[] byteToBits(Byte input) {
		boolean[] bits = new boolean[8];
		for (int index = 0; index < 8; index++) {
			bits[index] = (input & (1 << index)) != 0;
		}
		return bits;
	}

}
