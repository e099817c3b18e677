/*
 * Parses the header of a single-block directory: a big-endian 32-bit magic, which must equal the
 * block magic, followed by three free-space records read into bestfree.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

import java.util.ArrayList;
import java.util.List;

/*
typedef struct xfs_dir2_data_hdr {
    __uint32_t            magic;        // XFS_DIR2_DATA_MAGIC or XFS_DIR2_BLOCK_MAGIC
    xfs_dir2_data_free_t  bestfree[XFS_DIR2_DATA_FD_COUNT];
} xfs_dir2_data_hdr_t;
*/
public class XfsDir2DataHeader implements DiskStructure {
	long magic; // 32 bits
	/**
	 * Each loadFromBuffer call appends three records, so loading one object twice leaves six.
	 */
	List<XfsDir2DataFree> bestfree = new ArrayList<XfsDir2DataFree>();
	
	static long XFS_DIR2_BLOCK_MAGIC = 0x58443242;
	static int XFS_DIR2_DATA_FD_COUNT = 3;

	
	public int getDataSize() {
		return 16;
	}

	public long getMagic() {
		return magic;
	}

	public void setMagic(long magic) {
		this.magic = magic;
	}

	public List<XfsDir2DataFree> getBestfree() {
		return bestfree;
	}
	
	public void loadFromBuffer(byte[] buf, int offset) throws FsException {
		if(buf.length < (offset + getDataSize())) {
			throw new FsException("Messages.Main.non-i18n-msg", "Insufficient buffer for XfsDir2DataHeader"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		setMagic(FsUtils.getBeU32(buf, offset + 0));
		

		// Any other magic is rejected here, before the free records are read.
		if(getMagic() != XfsDir2DataHeader.XFS_DIR2_BLOCK_MAGIC) {
			throw new FsException("Messages.Main.non-i18n-msg", "Invalid magic on XfsDir2DataHeader "+getMagic()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		for(int i=0; i < XfsDir2DataHeader.XFS_DIR2_DATA_FD_COUNT; i++) {
			XfsDir2DataFree free = new XfsDir2DataFree();
			// Records follow the 4-byte magic back to back: with a record size of s they start at
			// offset+4, offset+4+s and offset+4+2s.
			int free_offset = offset + 4 + (i * free.getDataSize());
			free.loadFromBuffer(buf, free_offset);
			bestfree.add(free);
		}
	
	}
}
