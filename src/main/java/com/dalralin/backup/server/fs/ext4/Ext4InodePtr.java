/*
 * Wraps an ext4 inode number as an InodePtr. Equality and hash depend only on that number, so two
 * pointers to the same inode match as map or set keys.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.InodePtr;

public class Ext4InodePtr implements InodePtr {
	private long inodeNumber;
	
	
	public Ext4InodePtr(long inum)
	{
		inodeNumber = inum;
	}
	
	@Override
	public long getNumber() {
		return inodeNumber;
	}
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof Ext4InodePtr)) return false;	
		Ext4InodePtr inum = (Ext4InodePtr) obj;
		return inum.getNumber() == this.getNumber();
	}
	@Override
	public int hashCode() {
		return (int) (this.getNumber());
	}

	

}
