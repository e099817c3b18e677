/*
 * Extends the attribute header parse for resident values. After the superclass fields, it reads a
 * 32-bit value length at 0x10, a 16-bit value offset at 0x14 and one flag byte at 0x16, all
 * relative to start.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;

public class NtfsResidentAttributeHeader extends NtfsAttributeHeader {
	
	protected long valueLength;
	protected int valueOffset;
	protected byte indexFlag; // the 'indexflags' of the resident attr
	
	 @Override
	 public long getValueLength() {
		 return valueLength;		
	 }
	 
	 public void setValueLength(long valueLength) {
		 this.valueLength = valueLength;
	 }
	 
	 public int getValueOffset() {
		 return valueOffset;
	 }
	 
	 public void setValueOffset(int valueOffset) {
		 this.valueOffset = valueOffset;
	 }
	 
	 public byte getIndexFlag() {
		 return indexFlag;
	 }
	 
	 public void setIndexFlag(byte indexFlag) {
		 this.indexFlag = indexFlag;
	 }
	 
	 @Override
	 public void loadFromBuffer(byte[] buffer, int start) throws FsException {
		super.loadFromBuffer(buffer, start);
		setValueLength(fsUtils.getU32(buffer, start + 0x10));
		setValueOffset(fsUtils.getU16(buffer, start + 0x14));
		// Kept as a signed Java byte, so flag values above 0x7F read back negative.
		setIndexFlag(buffer[start + 0x16]);
	} 
}
