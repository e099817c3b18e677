/*
 * Decodes the common header of directory and attribute blocks: 32-bit forward and back links, a
 * 16-bit magic and a 16-bit pad, read big-endian through a private FsUtils whatever the volume's
 * setting. The magic sets getDataSize: 56 for the set tested in version3, 12 otherwise.
 * loadFromBuffer rejects any magic outside the seven listed.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

public class XfsDaBlockInfo implements DiskStructure {
	// Block magic numbers
	final static int XFS_DIR2_LEAF1_MAGIC = 0xd2f1; // as long as ascii is 8 bit !!
	final static int XFS_DIR2_LEAFN_MAGIC = 0xd2ff; // as long as ascii is 8 bit !!
	final static int XFS_DA_NODE_MAGIC = 0xfebe; // as long as ascii is 8 bit !!
	final static int XFS_DA3_NODE_MAGIC = 0x3ebe; // as long as ascii is 8 bit !!
	final static int XFS_ATTR3_LEAF_MAGIC = 0x3bee;
	final static int XFS_DIR3_LEAF1_MAGIC = 0x3df1;
	final static int XFS_DIR3_LEAFN_MAGIC = 0x3dff;

	long forw;
	long back;
	int magic;
	int pad;

	public long getForw() {
		return forw;
	}

	public void setForw(long forw) {
		this.forw = forw;
	}

	public long getBack() {
		return back;
	}

	public void setBack(long back) {
		this.back = back;
	}

	public int getMagic() {
		return magic;
	}

	public void setMagic(int magic) {
		this.magic = magic;
	}

	public int getPad() {
		return pad;
	}

	public void setPad(int pad) {
		this.pad = pad;
	}

	@Override
	public int getDataSize() {
		if (version3()) {
			return 56;
		} else {
			return 12;
		}
	}
	
	public boolean version3() {
		return magic == XFS_DIR3_LEAF1_MAGIC || magic == XFS_DIR3_LEAFN_MAGIC ||
				magic == XFS_ATTR3_LEAF_MAGIC || magic == XFS_DA3_NODE_MAGIC;
	}

	public void loadFromBuffer(byte[] buffer, int offset) throws FsException {
		// Runs before the magic is read, so it sizes by whatever magic this object already held;
		// on a new object that is 0, giving 12, exactly the bytes this method reads.
		if (buffer.length < offset + getDataSize()) {
			throw new FsException("Messages.Main.non-i18n-msg", "Insufficient buffer for XfsDaBlockInfo");
		}

		FsUtils fsu = new FsUtils();
		fsu.setBigEndian(true); // always BE
		setForw(fsu.getU32(buffer, offset + 0));
		setBack(fsu.getU32(buffer, offset + 4));
		setMagic(fsu.getU16(buffer, offset + 8));
		setPad(fsu.getU16(buffer, offset + 10));

		// An unknown magic throws after all four fields have already been stored.
		switch (magic) {
			case XFS_DIR2_LEAF1_MAGIC:
			case XFS_DIR2_LEAFN_MAGIC:
			case XFS_DA_NODE_MAGIC:
			case XFS_DA3_NODE_MAGIC:
			case XFS_DIR3_LEAF1_MAGIC:
			case XFS_DIR3_LEAFN_MAGIC:
			case XFS_ATTR3_LEAF_MAGIC:

				break;
			default: {
				throw new FsException("Messages.Main.non-i18n-msg", "Unknown XFS DA Block info magic: " + magic);
			}
		}

	}
}
