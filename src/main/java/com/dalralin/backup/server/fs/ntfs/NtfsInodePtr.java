/*
 * Wraps an NTFS inode number as an InodePtr value whose equality, hash and text form all come from
 * that one long.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.InodePtr;

/**
 * A Ntfs Implementation for the InodePtr object.
 *
 * NtfsInodePtr stores their number as a long.
 */
public class NtfsInodePtr 
    implements InodePtr
{
    private long inodeNumber;
    
    public NtfsInodePtr(long inum)
    {
        inodeNumber = inum;
    }
    
    public long getNumber()
    {
        return inodeNumber;
    }
    
    public boolean equals(Object obj)
    {
        // A null argument fails instanceof, so it returns false.
        if (!(obj instanceof NtfsInodePtr)) {
            return false;
        }

        long inum = ((NtfsInodePtr)obj).getNumber();

        return inum == this.getNumber();
    }

    public int hashCode()
    {
        // The cast keeps only the low 32 bits, so 4294967297 and 1 share hash 1, which is allowed
        // because equals compares the full long.
        return (int)getNumber();
    }
    
    public String toString()
    {
        return Long.toString(inodeNumber);
    }
}
