/*
 * Wraps an absolute XFS inode number and splits it into an allocation group number, a block within
 * the group and an inode within the group, using the superblock's inopblog and agblklog bit
 * widths.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.InodePtr;

public class XfsInodePtr implements InodePtr{

    private long inodeNumber;

    public static XfsInodePtr absolute(long imum) {
        XfsInodePtr o = new XfsInodePtr();
        o.inodeNumber = imum;
        return o;
    }

    /**
     * Places agnum above the low inopblog + agblklog bits: with widths 3 and 16, agnum 2 and agino
     * 100 give (2 << 19) + 100 = 1048676.
     */
    public static XfsInodePtr relative(XfsSuperBlock sb, long agnum, long agino) {
        XfsInodePtr o = new XfsInodePtr();
        o.inodeNumber = (agnum << (sb.getInopblog() +sb.getAgblklog())) + agino;
        return o;
    }

    private XfsInodePtr() {

    }

    @Override
    public long getNumber() {
        return inodeNumber;
    }

    public long getAgNum(XfsSuperBlock sb) {
        int inoAgBits = sb.getInopblog() +sb.getAgblklog();
        return inodeNumber >> inoAgBits;
    }

    /**
     * Drops the inode-within-block bits, so agino 100 with inopblog 3 is block 12.
     */
    public long getAgBlock(XfsSuperBlock sb) {
        return getAgInode(sb) >> sb.getInopblog();
    }

    public long getAgInode(XfsSuperBlock sb) {
        int inoAgBits = sb.getInopblog() +sb.getAgblklog();
        return inodeNumber & ((1L << inoAgBits) - 1L);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof XfsInodePtr) {
            XfsInodePtr other = (XfsInodePtr) obj;
            if(other.getNumber()==getNumber()) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the low 32 bits of the number, which keeps it consistent with equals.
        return (int) getNumber();
    }

    @Override
    public String toString() {
        return inodeNumber + "(" + inodeNumber + ")";
    }
}
