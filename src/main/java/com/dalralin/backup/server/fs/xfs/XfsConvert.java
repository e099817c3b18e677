/*
 * Static helpers that convert between group-relative, packed and linear block numbers, and between
 * byte, block and directory-block units, using the superblock's log2 sizes as shift counts.
 */
package com.dalralin.backup.server.fs.xfs;

public class XfsConvert {
	/*
	 * Fixed block address: Relative to entire file system.
	 * This combines or virtuallises all data areas to a single
	 * linear address space (not restricted to each AG's range).
	 */
	
	public static long agBlockToFixedBlock(XfsSuperBlock sb, long agnum, long agbno) {
		return agnum * sb.getAgblocks() + agbno;
	}

	public static long agBlockToFsBlock(XfsSuperBlock sb, long agnum, long agbno) {
		// The group number sits above the low agblklog bits; e.g. agblklog 16, agnum 2 and agbno 5
		// give 131077, which fsBlockToAgNum and fsBlockToAgBlock split back into 2 and 5. agbno
		// must be below 2^agblklog or it spills into the group bits.
		return (agnum << sb.getAgblklog()) | agbno;
	}

	public static long fsBlockToAgNum(XfsSuperBlock sb, long fsBno) {
		return fsBno >> sb.getAgblklog();
	}

	public static long fsBlockToAgBlock(XfsSuperBlock sb, long fsBno) {
		return fsBno & ((1L << sb.getAgblklog()) - 1);
	}

	public static long fsBlockToFixedBlock(XfsSuperBlock sb, long fs_block) {
		// Unpacks, then lays the groups end to end; with agblocks 60000 the packed 131077 becomes
		// 2 * 60000 + 5 = 120005.
		return agBlockToFixedBlock(sb, fsBlockToAgNum(sb, fs_block), fsBlockToAgBlock(sb, fs_block));
	}

	public static int inodeToInodeOffsetWithinBlock(XfsSuperBlock sb, long ino) {
		return (int) (ino & ((1L << sb.getInopblog()) - 1L));
	}

	public static long blockToByte(XfsSuperBlock sb, long blocks) {
		return blocks << sb.getBlocklog();
	}

	public static long byteToBlock(XfsSuperBlock sb, long bytes) {
		return bytes >> sb.getBlocklog();
	}

	public static long dirblockToByte(XfsSuperBlock sb, long blocks) {
		return blocks << (sb.getDirblklog() + sb.getBlocklog());
	}

	public static long byteToDirblock(XfsSuperBlock sb, long bytes) {
		return bytes >> (sb.getDirblklog() + sb.getBlocklog());
	}

	public static int byteToDirblockOffset(XfsSuperBlock sb, long byteOffset) {
		// A directory block spans 2^(dirblklog + blocklog) bytes; e.g. blocklog 12 and dirblklog 2
		// give 16384, so byte 20000 falls at offset 3616 within it.
		return (int) (byteOffset & ((1L << (sb.getDirblklog() + sb.getBlocklog())) - 1L));
	}

	public static long dirblockToBlock(XfsSuperBlock sb, long dirblocks) {
		return dirblocks << sb.getDirblklog();
	}

	public static long blockToDirblock(XfsSuperBlock sb, long blocks) {
		return blocks >> sb.getDirblklog();
	}
}
