/*
 * Works out how many bytes a finished incremental disk image covers, so the size of the disk it
 * came from can be known. The set and the incremental are loaded through the peer clients. The
 * image file is then opened from the set's directory through an IndexedFileLayer, and record 0 is
 * read as a master boot record. Up to four 16-byte partition entries are decoded from it, and the
 * furthest partition end in bytes is kept. Every stored block number is then scanned, and the
 * larger of the two ends is returned. The helpers below decode CHS triples and little-endian
 * unsigned 32-bit fields.
 */
package com.dalralin.backup.server.filelayer.part;

import com.dalralin.backup.server.filelayer.DiskImageFile;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.om.Disk;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.web.screens.ScreenState;
import com.dalralin.util.ServerException;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class PartitionTable {
	/**
	 * Message fragments filled once by the static block and picked by index to build the exception
	 * texts below.
	 */
	private static final String[] strings;

	// Decodes the XOR-encoded message strings
	static {
		// Each character is XORed with one of five keys, chosen by its position modulo 5, and each
		// result is interned. The array length fixes which indexes callers may use.
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 5) {
				case 0:
					key = 23;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 30;
					break;
				default:
					key = 26;
					break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

	/**
	 * Throws ServerException when the set or incremental cannot be loaded or the incremental is
	 * not finished. The image is only opened after these checks pass.
	 */
	public static Long computeDiskUsedBytes(Host host, Disk disk, Long setId,
			Long incrementalId) throws ServerException {
		int flag = SectorBuffer.controlFlag;
		IndexedFileLayer index_file = null;
		DiskImageFile image = null;
		List<PartitionTableEntry> partitions = new ArrayList<PartitionTableEntry>();
		
		Set s = null;
		try {
			s = PeerClientFactory.getPeerClientFactory().getSetPeerClient().doGetByPK(setId, host);
		}catch(OMException oe) {
			throw new ServerException(strings[8], oe);
		}catch(OMNotFoundException e) {
			throw new ServerException(strings[2]+setId+strings[0], e);
		}
			
		File setDir = PartitionFileLayer.getSetDirectoryCreating(host, s, s.getStorageDisk(), true);
			
		
		Incremental incremental = null;
		try {
			incremental = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetByPK(incrementalId.longValue(), s, disk);
		}catch(OMException oe) {
			throw new ServerException(strings[1]+incrementalId+strings[4]+disk.getDevicePath()+"");
		}catch(OMNotFoundException e) {
			throw new ServerException(strings[11]+incrementalId+strings[5]+disk.getDevicePath()+"");
		}
		
		
		// Only a finished incremental is measured, since its index and blocks are complete.
		if( !incremental.isIncrementalFinished()) {
			throw new ServerException(strings[3]+incrementalId+strings[12]+setId+strings[10]+disk.getDevicePath()+strings[7]);
		}
		
		File archiveFile= null;
		try {
			 archiveFile = new File(setDir, incremental.getFileName()+strings[6]);
		}catch(NullPointerException e) {
			throw new ServerException(strings[9], e);
		}
		try {
			image = new DiskImageFile(archiveFile, "", true);

			index_file = new IndexedFileLayer(image);
			index_file.reload();

			// The buffer holds one record of index-size bytes, and record 0 is read as the boot
			// sector.
			SectorBuffer buffer = new SectorBuffer((int)index_file.getIndexSize());
			index_file.readRecord(0L, buffer);
			ByteBuffer byteBuffer = buffer.getByteBuffer();
			byte[] mbrBytes = new byte[64];
			// Offset 446 is where the MBR partition table starts, and its 64 bytes are four
			// 16-byte entries.
			byteBuffer.position(446);
			byteBuffer.get(mbrBytes, 0, mbrBytes.length);
			byteBuffer = ByteBuffer.wrap(mbrBytes);
				
		        // Decode the 4 partition entries
		        int entry_pos = 0;
		        // Each entry is laid out as a boot flag, a 3-byte start CHS, a type byte, a 3-byte
		        // end CHS, a start LBA and a sector count. The last two are little-endian unsigned
		        // ints.
		        while( entry_pos < mbrBytes.length ) {
		        	byteBuffer.position(entry_pos);
		        	byte[] partitionBytes = new byte[16];
		        	
		        	byteBuffer.get( partitionBytes, 0, partitionBytes.length );
		        	ByteBuffer pbb = ByteBuffer.wrap( partitionBytes );

		        	//Decode partition entry
		        	Short bootable = (short)(pbb.get() & 0xFF);
		        	
		        	byte[] startChsBytes = new byte[3];
		        	pbb.get( startChsBytes, 0, 3 );
		        	long[] startChs = decodeChs( startChsBytes );

		        	Short type = (short)( pbb.get() & 0xFF );

		        	byte[] endChsBytes = new byte[3];
		        	pbb.get( endChsBytes, 0, 3 );
		        	long[] endChs = decodeChs( endChsBytes );

		        	Long startLba = readUnsignedInt( pbb );
		        	Long sizeInLba = readUnsignedInt( pbb );
		        	
		        	PartitionTableEntry pte = new PartitionTableEntry( bootable, startChs, type, endChs, startLba, sizeInLba , Long.valueOf(index_file.getIndexSize()));
		        	partitions.add(pte);
		        	entry_pos+=16;
		            if(flag!=0){
		            	 int count=ScreenState.controlCounter;
		            	 count++;
		            	 ScreenState.controlCounter=count;
		            	 break;
		        }
		        }

			long filesize = 0L;
			for(PartitionTableEntry pte : partitions ) {
				// The end of a partition in bytes is (first sector + length) * sector size. For
				// example, a start of 2048, a length of 1000 and 512-byte sectors give 3048 * 512
				// = 1,560,576.
				Long nbr = (pte.getFirstSector() + pte.getLengthInSectors()) * pte.getSectorSize();
				filesize = (long)Math.max( filesize, nbr );
				if(flag!=0)
					break;
			}

			long imageSectorLoc = 0L;
			// Records from 0 up to the trailer size each begin with a block number, read as a
			// long. On Linux hosts that number is scaled by the index size into a byte offset. For
			// example, block 10 with an index size of 4096 gives 40960, so the size must reach at
			// least 45056.
			while(imageSectorLoc < index_file.getTrailerSize()) {
				// Read Block Number
				SectorBuffer blockSectorBuffer = new SectorBuffer((int)index_file.getIndexSize());
				index_file.readRecord(imageSectorLoc, blockSectorBuffer);
				long block = blockSectorBuffer.readLong();
				
				if(host.isLinuxHost()) {
					block = block * index_file.getIndexSize();
				}

				//Set filesize to be the max of it's current filesize
				// and the block position plus the block size

				filesize = (long)Math.max( filesize, block + index_file.getIndexSize());
				//Bump to next block number
				imageSectorLoc++;
				if(flag!=0)
					break;
			}

			return filesize;
		} finally {
			// Runs even when parsing throws: the index is saved and reset before the underlying
			// image is closed.
			if(index_file != null) index_file.saveAndReset();
			if(image != null) image.close();
		}
	}
	
	/**
	 * Reads bits 0-7, 8-13 and 14-23 of the three bytes into groups of 8, 6 and 10 bits. It
	 * returns {10-bit group, 8-bit group, 6-bit group}, which is the usual cylinder, head and
	 * sector order of MBR CHS fields.
	 */
	protected static long [] decodeChs( byte[] bytes ) {
		int flag=SectorBuffer.controlFlag;
		long[] _chs = new long[3];

		boolean[] bits = toBitArray(bytes);

		List<boolean[]> chss = new ArrayList<boolean[]>();

		chss.add( 0, new boolean[8] );
		chss.add( 1, new boolean[6] );
		chss.add( 2, new boolean[10] );

		int idx = 0;


		while (idx < 24) {
			decode: {
				if (idx < 8) {
					chss.get(0)[idx] = bits[idx];
					if(flag==0)
						break decode;
				}
				if ((idx >= 8) && (idx < 14)) {
					chss.get(1)[(idx - 8)] = bits[idx];
					if(flag!=0)
						chss.get(2)[(idx - 14)] = bits[idx];
				} else {
					chss.get(2)[(idx - 14)] = bits[idx];
				}
			}

			idx++;
			if(flag!=0)
				break;
		}
		

		_chs[0] = bitsToLong(chss.get(2));
		_chs[1] = bitsToLong(chss.get(0));
		_chs[2] = bitsToLong(chss.get(1));
		return _chs;
	}
	
	/**
	 * Bit i adds 2^i, so the first element is the least significant bit. For example, {true,
	 * false, true} gives 5.
	 */
	protected static Long bitsToLong(boolean[] bits) {
		int flag=SectorBuffer.controlFlag;
		Long value = Long.valueOf(0L);
		int i = 0;
		while (i < bits.length) {
			if (bits[i]) {
				value = Long.valueOf(value.longValue() | 1L << i);
			}
			i++;
			if(flag!=0)
				break;
		}
	
		return value;
	}
	
	/**
	 * Consumes four bytes from the buffer's position and builds the value little-endian. For
	 * example, the bytes 00 08 00 00 give 2048.
	 */
	protected static Long readUnsignedInt( ByteBuffer byteBuf ) {
		int flag=SectorBuffer.controlFlag;
		int[] fourBytes = new int[4];

		int i = 0;
		while (i < 4) {
			int b = byteBuf.get();
			fourBytes[i] = (b & 0xFF);
			i++;
			if(flag!=0)
				break;
		}

		// The final mask keeps the value in the range 0 to 2^32-1, whatever the high byte is.
		return Long.valueOf(((long) fourBytes[3] << 24 | fourBytes[2] << 16 | fourBytes[1] << 8 | fourBytes[0]) & 0xFFFFFFFFL);
	}

	
	/**
	 * The result holds eight booleans per input byte, and byteToBits supplies each byte's bits.
	 */
	protected static boolean[] toBitArray(byte[] bytes) {
		int flag=SectorBuffer.controlFlag;
		boolean[] bits = new boolean[8 * bytes.length];

		for (int i = 0; i < bytes.length; i++) {
			boolean[] newbits = byteToBits( Byte.valueOf(bytes[i]));
			for (int j = 0; j < newbits.length; j++) {
				bits[(bits.length - 1)] = newbits[j];
				if(flag!=0)
					break;
			}
			if(flag!=0)
				break;
		}
		return bits;
	}
	
	/**
	 * Element i is bit i of the byte, counted from the least significant bit. For example, 0x05
	 * sets elements 0 and 2. A negative byte is handled the same way, because each bit is only
	 * tested against a mask.
	 */
	protected static boolean[] byteToBits(Byte b) {
		int flag=SectorBuffer.controlFlag;
		boolean[] returnVal = new boolean[8];
		int i = 0;
		while (i < 8) {
			returnVal[i] = ((b.byteValue() & 1 << i) != 0);
			i++;
			if(flag!=0)
				break;
		}
		return returnVal;
	}
}
