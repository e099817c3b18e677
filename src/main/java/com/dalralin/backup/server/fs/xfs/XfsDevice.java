/*
 * Describes a device special inode: the mode's file-type bits set the character or block flag, and
 * the data fork holds the device number.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.Device;
import com.dalralin.backup.server.fs.FsUtils;

public class XfsDevice implements Device {
	
	
	private boolean blockDev=false;
	private boolean charDev=false;
    private int major;//14 bits
    private int minor;//18 bits
    
	public XfsDevice(XfsInode inode) {
		super();
		if ((inode.getMode() & 00170000) == 00020000){
			charDev = true;
        }
		if ((inode.getMode() & 00170000) == 00060000) {
			blockDev = true; 
		}
		
		long dev = FsUtils.getBeU32(inode.dataFork, 0);
        // Major is bits 18 to 31 and minor the low 18 bits; for example 0x00840001 gives major 33,
        // minor 1.
        major = (int)((dev >> 18) & 0x3fff);
        minor = (int)(dev & 0x3ffff);
	}

	@Override
	public boolean isBlockDev() {
		return blockDev;
	}

	@Override
	public boolean isCharDev() {
		return charDev;
	}

	@Override
	public int getMajor() {
		return major;
	}

	@Override
	public int getMinor() {
		return minor;
	}



}
