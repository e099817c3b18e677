package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

/**
 * typedef struct xfs_dir2_leaf_hdr {
	struct xfs_da_blkinfo	info;			// header for da routines 
	__be16			count;			// count of entries 
	__be16			stale;			// count of stale entries 
} xfs_dir2_leaf_hdr_t;

v4:
typedef struct xfs_da_blkinfo {
	__be32		forw;			
	__be32		back;   
	__be16		magic;			
	__be16		pad;
} xfs_da_blkinfo_t;

v5:
struct xfs_da3_blkinfo {
	struct xfs_da_blkinfo	hdr;
	__be32			crc;	// CRC of block 
	__be64			blkno;	// first block of the buffer 
	__be64			lsn;	// sequence number of last write 
	uuid_t			uuid;	// filesystem we belong to 
	__be64			owner;	// inode that owns the block 
};

 */


public class XfsDir2LeafHeader implements DiskStructure  {
	/**
	 * loadFromBuffer does not compare the block's magic with this value.
	 */
	public static int XFS_DIR2_LEAF1_MAGIC = 0xD2F1;
	XfsDaBlockInfo daBlockInfo;
	
	int count; // 16 bits. count of entries
	int stale; // 16 bits. count of stale entries 
	
	/**
	 * @return 4 bytes (8 bytes on v3) + whatever is in daBlockInfo
	 */
	public int getDataSize() {
		// The v3 form has 4 extra bytes after count and stale; they are counted in the size but
		// not read.
		if(daBlockInfo.version3()) {
			return 8 + daBlockInfo.getDataSize();
		}else {
			return 4 + daBlockInfo.getDataSize();
		}
	}
	public XfsDaBlockInfo getDaBlockInfo() {
		return daBlockInfo;
	}
	public void setDaBlockInfo(XfsDaBlockInfo daBlockInfo) {
		this.daBlockInfo = daBlockInfo;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getStale() {
		return stale;
	}
	public void setStale(int stale) {
		this.stale = stale;
	}

	public void loadFromBuffer(byte[] buf, int offset) throws FsException {
		daBlockInfo = new XfsDaBlockInfo();
		daBlockInfo.loadFromBuffer(buf, offset);
		
		// Checked only after daBlockInfo is loaded, because getDataSize depends on its version
		// flag.
		if(buf.length < (offset+getDataSize())) {
			throw new FsException("Messages.Main.non-i18n-msg", "Insufficient buffer for XfsDir2LeafHeader"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Big-endian 16-bit values placed directly after the block info. XfsDir2Leaf walks all
		// count entries and skips those with address 0. The stale value is only stored.
		setCount(FsUtils.getBeU16(buf, offset + daBlockInfo.getDataSize()));
		setStale(FsUtils.getBeU16(buf, offset + daBlockInfo.getDataSize() + 2));
		
		
	}


}
