package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

/**
 *<pre>
typedef struct xfs_da_intnode {
	struct xfs_da_node_hdr {	
		struct xfs_da3_blkinfo info;	: block headers     
		__be16 count;
		__be16 level;					: level above leaves (leaf == 0)
	} hdr;
	struct xfs_da_node_entry {
		__be32 hashval;					4 bytes: hash value for this descendant
		__be32 before;					4 bytes: Btree block before this key
	} btree[];
} xfs_da_intnode_t;
*</pre> 
 */
public class XfsDaNodeHeader implements DiskStructure {
	
	XfsDaBlockInfo daBlockInfo;
	
	int count; // 16 bits
	int level; // 16 bits : level above leaves (leaf == 0)
	
	/**
	 * @return 4 bytes (8 bytes on v3) + whatever is in daBlockInfo
	 */
	public int getDataSize() {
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
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}

	public void loadFromBuffer(byte[] buf, int offset) throws FsException {
		daBlockInfo = new XfsDaBlockInfo();
		daBlockInfo.loadFromBuffer(buf, offset);
		
		// Checked only after daBlockInfo is loaded, because getDataSize depends on its version
		// flag.
		if(buf.length < (offset + getDataSize())) {
			throw new FsException("Messages.Main.non-i18n-msg", "Insufficient buffer for XfsDaNodeHeader"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Count and level are big-endian 16-bit values placed directly after the block info.
		setCount(FsUtils.getBeU16(buf, offset + daBlockInfo.getDataSize()));
		setLevel(FsUtils.getBeU16(buf, offset + daBlockInfo.getDataSize() + 2));
		
		// node magic (v4) or v3 node magic
		if(daBlockInfo.getMagic() != 0xFEBE && daBlockInfo.getMagic() != 0x3EBE) {
			// The magic is checked after count and level are set, so a failed load still leaves
			// those fields filled.
			throw new FsException("Messages.Main.non-i18n-msg", "Invalid magic on XfsDaNodeHeader "+daBlockInfo.getMagic()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

}
