/*
 * Decodes one 16-byte MBR partition slot from a sector buffer into a status byte, a type id and an
 * unsigned 32-bit start LBA and length, and serves them through the IPartitionEntry view.
 * Instances come only from parsePartitionEntry. The fields are package-private, and
 * MbrPartitionTable rewrites lbaStart of logical entries after parsing, so getLbaStart and
 * getLbaEnd return whatever absolute value that step left. Friendly names come from one static
 * table shared by every instance.
 */
package com.dalralin.util.partitiontable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class MbrPartitionEntry implements IPartitionEntry
{
    private static final long serialVersionUID = 1L;
    /**
     * Type ids are written in decimal here but match the hex keys in typeTable, e.g. 131 is 0x83,
     * 133 is 0x85 and 238 is 0xee.
     */
    public static final short PART_TYPE_EMPTY = 0;
    public static final short PART_TYPE_LINUX = 131;
    public static final short PART_TYPE_NTFS = 7;
    public static final short PART_TYPE_EXTENDED = 5;
    public static final short PART_TYPE_WIN98_EXTENDED = 15;
    public static final short PART_TYPE_LINUX_EXTENDED = 133;
    public static final short PART_TYPE_GPT = 238;
    /**
     * Keys are boxed Short, so a lookup only hits when given a short; getFriendlyType passes the
     * short field, whereas an int key would box to Integer and never match.
     */
    private static final Map<Short, String> typeTable = new HashMap<Short, String>();
    
 // Friendly names of the partition type ids.
    static {
	typeTable.put((short)0x00, "Empty");
	typeTable.put((short)0x01, "");
	typeTable.put((short)0x02, "XENIX root");
	typeTable.put((short)0x03, "XENIX usr");
	typeTable.put((short)0x04, "Small FAT16");
	typeTable.put((short)0x05, "Extended");
	typeTable.put((short)0x06, "");
	typeTable.put((short)0x07, "");
	typeTable.put((short)0x08, "");
	typeTable.put((short)0x09, "AIX bootable");
	typeTable.put((short)0x0a, "");
	typeTable.put((short)0x0b, "");
	typeTable.put((short)0x0c, "");
	typeTable.put((short)0x0e, "");
	typeTable.put((short)0x0f, "Extended LBA");
	typeTable.put((short)0x10, "OPUS");
	typeTable.put((short)0x11, "Hidden FAT12");
	typeTable.put((short)0x12, "Compaq diag");
	typeTable.put((short)0x14, "");
	typeTable.put((short)0x16, "");
	typeTable.put((short)0x17, "");
	typeTable.put((short)0x18, "AST SmartSleep");
	typeTable.put((short)0x1b, "");
	typeTable.put((short)0x1c, "");
	typeTable.put((short)0x1e, "");
	typeTable.put((short)0x24, "");
	typeTable.put((short)0x39, "Plan 9");
	typeTable.put((short)0x3c, "PMagic recovery");
	typeTable.put((short)0x40, "Venix 80286");
	typeTable.put((short)0x41, "");
	typeTable.put((short)0x42, "");
	typeTable.put((short)0x4d, "");
	typeTable.put((short)0x4e, "");
	typeTable.put((short)0x4f, "");
	typeTable.put((short)0x50, "");
	typeTable.put((short)0x51, "");
	typeTable.put((short)0x52, "");
	typeTable.put((short)0x53, "");
	typeTable.put((short)0x54, "");
	typeTable.put((short)0x55, "EZ Drive");
	typeTable.put((short)0x56, "Golden Bow");
	typeTable.put((short)0x5c, "Priam Edisk");
	typeTable.put((short)0x61, "SpeedStor");
	typeTable.put((short)0x63, "");
	typeTable.put((short)0x64, "Netware 286");
	typeTable.put((short)0x65, "Netware 386");
	typeTable.put((short)0x70, "DiskSec MltBoot");
	typeTable.put((short)0x75, "");
	typeTable.put((short)0x80, "Minix <1.4a");
	typeTable.put((short)0x81, "Minix >1.4b");
	typeTable.put((short)0x82, "Linux swap");
	typeTable.put((short)0x83, "Linux");
	typeTable.put((short)0x84, "OS/2 hidden C:");
	typeTable.put((short)0x85, "Linux extended");
	typeTable.put((short)0x86, "NTFS volume set");
	typeTable.put((short)0x87, "NTFS volume set");
	typeTable.put((short)0x88, "Linux plaintext");
	typeTable.put((short)0x8e, "Linux LVM");
	typeTable.put((short)0x93, "Amoeba");
	typeTable.put((short)0x94, "Amoeba BBT");
	typeTable.put((short)0x9f, "");
	typeTable.put((short)0xa0, "Thinkpad hib");
	typeTable.put((short)0xa5, "");
	typeTable.put((short)0xa6, "");
	typeTable.put((short)0xa7, "NeXTSTEP");
	typeTable.put((short)0xa8, "Darwin UFS");
	typeTable.put((short)0xa9, "");
	typeTable.put((short)0xab, "Darwin boot");
	typeTable.put((short)0xb7, "");
	typeTable.put((short)0xb8, "");
	typeTable.put((short)0xbb, "Boot Wizard Hid");
	typeTable.put((short)0xbe, "Solaris boot");
	typeTable.put((short)0xbf, "Solaris");
	typeTable.put((short)0xc1, "DRDOS/2 FAT12");
	typeTable.put((short)0xc4, "");
	typeTable.put((short)0xc6, "DRDOS/2 FAT16");
	typeTable.put((short)0xc7, "Syrinx");
	typeTable.put((short)0xda, "");
	typeTable.put((short)0xdb, "");
	typeTable.put((short)0xde, "Dell Utility");
	typeTable.put((short)0xdf, "BootIt");
	typeTable.put((short)0xe1, "DOS access");
	typeTable.put((short)0xe3, "");
	typeTable.put((short)0xe4, "SpeedStor");
	typeTable.put((short)0xeb, "");
	typeTable.put((short)0xee, "");
	typeTable.put((short)0xef, "");
	typeTable.put((short)0xf0, "");
	typeTable.put((short)0xf1, "SpeedStor");
	typeTable.put((short)0xf2, "DOS secondary");
	typeTable.put((short)0xf4, "SpeedStor");
	typeTable.put((short)0xfd, "Linux RAID auto");
	typeTable.put((short)0xfe, "LANstep");
	typeTable.put((short)0xff, "XENIX BBT");	
    }
    
	/**
	 * Unsigned byte 0..255 held in a short so values such as 0x80 stay positive.
	 */
	short status;
	short type;
	/**
	 * Unsigned 32-bit value held in a long; for logical partitions MbrPartitionTable later adds
	 * the chain offsets, making it absolute.
	 */
	long lbaStart;
	long lbaLength;
	
	/**
	 * Private so that parsePartitionEntry is the only way to build an entry.
	 */
	private MbrPartitionEntry()
	{
		
	}
	
	/**
	 * Reads byte 0 as status, byte 4 as type, bytes 8-11 as start and 12-15 as length,
	 * little-endian, skipping the bytes between; the buffer must hold at least offset+16 bytes,
	 * otherwise ByteBuffer throws.
	 */
	public static MbrPartitionEntry parsePartitionEntry(byte[] buffer,int offset)
	{
		ByteBuffer bBuffer = ByteBuffer.wrap(buffer);
		bBuffer.order(ByteOrder.LITTLE_ENDIAN);
		MbrPartitionEntry entry = new MbrPartitionEntry();
		bBuffer.position(offset);
		// Masking with 0xFF undoes sign extension: byte 0x80 becomes 128, not -128.
		entry.status = (short)(bBuffer.get()& 0xFF);
		bBuffer.position(offset+4);
		entry.type = (short)(bBuffer.get()& 0xFF);
		bBuffer.position(offset+8);
		// Masking keeps the value unsigned: bytes 00 00 00 80 read as int -2147483648 and become
		// 2147483648.
		entry.lbaStart = bBuffer.getInt()& 0xFFFFFFFFL;
		bBuffer.position(offset+12);
		entry.lbaLength = bBuffer.getInt() & 0xFFFFFFFFL;
		return entry;
	}
	
	public short getStatus() {
		return status;
	}

	public short getType() {
		return type;
	}

	@Override
	public long getLbaStart() {
		return lbaStart;
	}

	@Override
	public long getLbaLength() {
		return lbaLength;
	}

	@Override
	public String toString()
	{
		// Produces "(status,type,start,length)" with the first two in hex, e.g.
		// "(80,83,2048,204800)".
		StringBuffer tmp = new StringBuffer();
		tmp.append('(');
		tmp.append("");
		tmp.append(Integer.toHexString(status));
		tmp.append(',');
		tmp.append("");
		tmp.append(Integer.toHexString(type));
		tmp.append(',');
		tmp.append(lbaStart);
		tmp.append(',');
		tmp.append(lbaLength);
		tmp.append(')');
		return tmp.toString();
	}

	@Override
	public String getFriendlyType() {
		// Ids present in the table return their mapped text unchanged; ids absent from it, such as
		// 0x13, fall through to "Unknown".
		String friendlyType = typeTable.get(type);
		if (friendlyType != null) {
			return friendlyType;
		}
		
		return "Unknown";
	}

	@Override
	public long getLbaEnd() {
		// The end is inclusive: start 2048 with length 2048 gives 4095; a length of 0 yields start
		// - 1.
		return lbaStart + lbaLength - 1;
	}
	
	@Override
	public PartitionFormat getPartitionFormat()
	{
		return PartitionFormat.MBR;
	}
	
	public boolean isExtended() {
		// Only ids 5, 15 and 133 count as extended; 238 (PART_TYPE_GPT) does not, so the table
		// parser never follows it.
		return this.type == PART_TYPE_EXTENDED || this.type == PART_TYPE_WIN98_EXTENDED || this.type == PART_TYPE_LINUX_EXTENDED;
	}
	
	public boolean isEmpty() {
		return this.type == PART_TYPE_EMPTY;
	}
	
	@Override
	public String getTypeNumber()
	{
		// Pads the hex id to two digits: type 7 gives "07", 0x83 gives "83"; values never exceed
		// 0xFF, so no more than two digits appear.
		StringBuffer tmpFixedTypeStr = new StringBuffer();
		tmpFixedTypeStr.append(Integer.toHexString(type));
		if( tmpFixedTypeStr.length() == 1 ) {
			tmpFixedTypeStr.insert(0, '0');
		}
		
		return tmpFixedTypeStr.toString();
	}


}
