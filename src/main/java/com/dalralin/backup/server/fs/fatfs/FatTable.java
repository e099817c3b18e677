/*
 * Reads cluster-chain entries from the FAT that starts right after the reserved sectors. The
 * constructor picks the end-of-chain and bad-cluster markers for the superblock's entry width.
 * lookup turns an entry index into a sector and an entry offset, fetches the sector through the
 * block reader, and pulls out a 12-, 16- or 32-bit value. isEOF, isBad and isFree classify that
 * value.
 */
package com.dalralin.backup.server.fs.fatfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.IOException;

public class FatTable {
	private FatSuperBlock sb;
	private FSBlockReader blockReader;
	private long eof;
	private long bad;
	private int fatStart;
	private FsUtils fsUtils;

	public FatTable(FatSuperBlock sb, FSBlockReader blockReader, FsUtils fsUtils) {
		this.sb = sb;
		this.blockReader = blockReader;
		this.fsUtils = fsUtils;
		if(sb.getFatBits() == 32) {
			eof = EOF_FAT32;
			bad = BAD_FAT32;
		} else if(sb.getFatBits() == 16) {
			eof = EOF_FAT16;
			bad = BAD_FAT16;
		} else {
			eof = EOF_FAT12;
			bad = BAD_FAT12;
		}
		fatStart = sb.getReservedSectors();
	}

	/** 
	 * An entry with all of these bits set marks the last
	 * cluster in the chain.
	 */
	private static final long EOF_FAT12 = 0xff8L;
	private static final long EOF_FAT16 = 0xfff8L;
	private static final long EOF_FAT32 = 0x0ffffff8L;

	/**
	 * This is the value of a bad block.
	 */
	private static final long BAD_FAT12 = 0xff7L;
	private static final long BAD_FAT16 = 0xfff7L;
	private static final long BAD_FAT32 = 0x0ffffff7L;

	public boolean isEOF(long val) {
		// The check is a mask test, so any value with all marker bits set counts, e.g. 0xff8
		// through 0xfff for FAT12.
		return ((val & eof) == eof);
	}

	public boolean isBad(long val) {
		return val == this.bad;
	}

	public boolean isFree(long val) {
		return val == 0;
	}

	public long lookup(long entry) throws FsException, IOException {
		long pairEntry = entry;
		// FAT12 entries come in 3-byte pairs, so the position is worked out for the even member of
		// the pair.
		if(sb.getFatBits()==12)
			pairEntry &= ~0x1;
		// Bit position divided by bits per sector: FAT16 entry 300 with 512-byte sectors is bit
		// 4800, so sector 1 and fatOff (4800-4096)/16 = 44.
		long fatSector = (pairEntry * sb.getFatBits() / (sb.getSectorSize() * 8)) ;
		int fatOff = (int)((pairEntry * sb.getFatBits()) - fatSector * sb.getSectorSize() * 8) / sb.getFatBits();

		byte []dataBuf = blockReader.getBlock(fatStart + fatSector);
		long retval = 0;
		switch(sb.getFatBits()) {
		case 12:
			// Fat 12 stores a pair of entries in 3 bytes, so when the
			// sector size is not a multiple of 3 a pair may be split
			// across two sectors.
			int off = ( 3- (int)(fatSector * sb.getSectorSize()) % 3) % 3;
			// The first term skips bytes of a pair that began in the previous sector; for sector 1
			// of 512 bytes, 512 % 3 = 2, so pairs start at byte 1.
			off += (fatOff/2) * 3;

			// When the pair may reach past this sector, the following sector is appended so all
			// three bytes can be read.
			if(off + 3 >= dataBuf.length) {
				byte b[] = new byte[dataBuf.length * 2];
				System.arraycopy(dataBuf, 0, b, 0, dataBuf.length);
				byte b2[] = blockReader.getBlock(fatStart + fatSector + 1);
				System.arraycopy(b2, 0, b, dataBuf.length, dataBuf.length);
				dataBuf = b;
			}

			// With bytes 0x34 0x12 0xAB, the even entry is 0x234 (first byte plus low nibble of
			// the middle) and the odd entry is 0xAB1 (high nibble of the middle plus the third
			// byte).
			if(entry % 2 == 0)
				retval = (dataBuf[off + 0] & 0xff) | ((dataBuf[off + 1] & 0x0f) << 8);
			else
				retval = ((dataBuf[off + 1] & 0xf0) >> 4) | ((dataBuf[off + 2] & 0xff) << 4);
			break;
		case 16:
			retval = fsUtils.getU16(dataBuf, fatOff * 2);
			break;
		case 32:
			retval = fsUtils.getU32(dataBuf, fatOff * 4);
			break;
		default:
			throw new FsException("Invalid number of bits per fat entry.");
		}
		return retval;
	}

}
