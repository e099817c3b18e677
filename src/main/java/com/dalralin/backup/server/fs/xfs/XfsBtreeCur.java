/*
 * Base cursor type that gathers the btree block magic numbers, which XfsBmapBtreeCur compares
 * against the header of each block it loads.
 */
package com.dalralin.backup.server.fs.xfs;

public class XfsBtreeCur {
	public static final int XFS_BTREE_MAXLEVELS = 8;
	public static final long XFS_BLOCK_OFFSET_MAGIC = 0x41425442;
	public static final long XFS_BLOCK_COUNT_MAGIC = 0x41425443;
	public static final long XFS_BMAP_MAGIC = 0x424D4150;
	public static final long XFS_BMAP_CRC_MAGIC = 0x424D4133;
	public static final long XFS_IBT_MAGIC = 0x49414254;
	public static final long XFS_IBT_CRC_MAGIC = 0x49414233;
	public static final long XFS_FIBT_MAGIC = 0x46494254;
	public static final long XFS_FIBT_CRC_MAGIC = 0x46494233;

	/**
	 * Reset to 0 by XfsBmapBtreeCur.fixUpCursor when it moves to a sibling leaf.
	 */
	long nlevels;

	public void lookup() {

	}

}
