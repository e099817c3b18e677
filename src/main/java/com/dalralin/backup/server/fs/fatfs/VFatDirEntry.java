/*
 * Decodes one 32-byte long-name directory entry: a sequence byte, 13 two-byte name characters
 * spread over three byte ranges, an attribute byte, the byte at 0xd and a 16-bit start field.
 * loadFromBuffer reads the start field through the FsUtils given to setFsUtils, so that setter
 * must run first. It rejects any entry whose attribute is not 0x0f.
 */
package com.dalralin.backup.server.fs.fatfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.BlockPointer;

public class VFatDirEntry implements DiskStructure{

	protected byte sequence;
	protected String name;
	protected byte attr;
	protected byte hashValue;
	protected int start;
	private com.dalralin.backup.server.fs.FsUtils fsUtils;
	private com.dalralin.backup.server.fs.io.BlockPointer blockPointer;

	public int getDataSize() {
		return 32;
	}

	public void setFsUtils(com.dalralin.backup.server.fs.FsUtils fsUtils){
		this.fsUtils = fsUtils;
	}

	public com.dalralin.backup.server.fs.FsUtils getFsUtils(){
		return this.fsUtils;
	}

	public com.dalralin.backup.server.fs.io.BlockPointer getBlockPointer(){
		return this.blockPointer;	
	}

	public void setBlockPointer(com.dalralin.backup.server.fs.io.BlockPointer blockPointer){
		this.blockPointer = blockPointer;
	}

	public byte getSequence() {
		return sequence;
	}
	

	public void setSequence(byte sequence) {
		this.sequence = sequence;
	}
	

	public String getName() {
		return name;
	}
	

	public void setName(String name) {
		this.name = name;
	}
	

	public byte getAttr() {
		return attr;
	}
	

	public void setAttr(byte attr) {
		this.attr = attr;
	}
	

	public byte getHashValue() {
		return hashValue;
	}
	

	public void setHashValue(byte hashValue) {
		this.hashValue = hashValue;
	}

	public int getStart() {
		return start;
	}
	

	public void setStart(int start) {
		this.start = start;
	}
	

	public void loadFromBuffer(byte buf[], int off) throws FsException{
			sequence = buf[off + 0];
			// Holds 13 characters: 5 at 0x1, 6 at 0xe and 2 at 0x1c, each built from two bytes
			// with the low byte first.
			char [] chars = new char[13];
			int i = 0;
			for(i = 0; i < 5; i++) {
				chars[i] = (char)((buf[off + 0x1 + (i * 2)] & 0xff) | ((buf[off + 0x1 + (i * 2) + 1] & 0xff) << 8)); 
			}
			for(i = 0; i < 6; i++) {
				chars[i + 5] = (char)((buf[off + 0xe + (i * 2)] & 0xff) | ((buf[off + 0xe + (i * 2) + 1] & 0xff) << 8));
			}
			for(i = 0; i < 2; i++) {
				chars[i + 11] = (char)((buf[off + 0x1c + (i * 2)] & 0xff) | ((buf[off + 0x1c + (i * 2) + 1] & 0xff) << 8));
			}
			name = new String(chars);
			// The name is cut at the first NUL only when that NUL is past index 0; a NUL at index
			// 0 leaves all 13 characters in place.
			int zero = name.indexOf(0);
			if(zero > 0)
				name = name.substring(0, zero);
			try {
				// Any attribute other than 0x0f throws, with the value shown in hex, after
				// sequence and name have already been overwritten.
				attr = buf[off + 0xb];
				// Make sure we have a normal vfat entry.
				if(attr != 0xf)
					throw new FsException("Invalid attribute byte.  0x" + Integer.toString(attr & 0xff, 16));
			} catch (FsException e1) {
				throw e1;
			}
			hashValue = buf[off + 0xd];
			// Read last, so it is set only for entries that pass the attribute check.
			setStart(fsUtils.getU16(buf, off + 0x1a));
	}

}
