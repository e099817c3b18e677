/*
 * Decodes one allocation group's inode-information header from a byte buffer into plain fields.
 * loadFromBuffer reads ten 32-bit words at offsets 0 to 36, then a 64-entry unlinked table at
 * offsets 40 to 292. Every read goes through the FsUtils given to the constructor, so that
 * instance's byte order applies to every value. The magic is checked only after every field has
 * been stored.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

/**
 * Allocation group inode information
 */
public class XfsAgi  implements DiskStructure {
	public long XFS_AGI_MAGIC = 0x58414749;
	private long magicnum; // magic number  = XFS_AGI_MAGIC
	private long versionnum; // header version == XFS_AGI_VERSION
	private long seqno; // sequence # starting from 0
	private long length; // size in blocks of a.g.
	private long count; // count of inodes in a.g.
	private long root; // root of inode btree
	private long level; // levels in inode btree
	private long freecount; // number of free inodes
	private long newino; // new inode just allocated
	private long dirino; // last directory inode chunk
	private long[] unlinked; // hash table of unlinked inodes

	private FsUtils fsUtils;

	/**
	 * Package-private, so only code in this package builds instances; the fsUtils kept here is the
	 * one loadFromBuffer decodes with.
	 */
	XfsAgi(FsUtils fsUtils) {
		this.fsUtils = fsUtils;
	}

	@Override
	public int getDataSize() {
		// Forty bytes of scalar fields plus 64 four-byte unlinked entries: 40 + 256 = 296.
		return 296;
	}

	public long getMagicnum() {
		return magicnum;
	}

	public void setMagicnum(long magicnum) {
		this.magicnum = magicnum;
	}

	public long getVersionnum() {
		return versionnum;
	}

	public void setVersionnum(long versionnum) {
		this.versionnum = versionnum;
	}

	public long getSeqno() {
		return seqno;
	}

	public void setSeqno(long seqno) {
		this.seqno = seqno;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public long getRoot() {
		return root;
	}

	public void setRoot(long root) {
		this.root = root;
	}

	public long getLevel() {
		return level;
	}

	public void setLevel(long level) {
		this.level = level;
	}

	public long getFreecount() {
		return freecount;
	}

	public void setFreecount(long freecount) {
		this.freecount = freecount;
	}

	public long getNewino() {
		return newino;
	}

	public void setNewino(long newino) {
		this.newino = newino;
	}

	public long getDirino() {
		return dirino;
	}

	public void setDirino(long dirino) {
		this.dirino = dirino;
	}

	public long[] getUnlinked() {
		return unlinked;
	}

	public void setUnlinked(long[] unlinked) {
		this.unlinked = unlinked;
	}

	public FsUtils getFsUtils() {
		return fsUtils;
	}

	public void setFsUtils(FsUtils fsUtils) {
		this.fsUtils = fsUtils;
	}

	public void loadFromBuffer(byte[] buffer, int offset) throws FsException {
		// Checks the whole 296-byte span before any read, e.g. offset 100 needs at least 396
		// bytes, so no later getU32 can run past the end.
		if (buffer.length < offset + getDataSize()) {
			throw new FsException("Messages.Main.non-i18n-msg", "Insufficient buffer to load XFS AGI");
		}
		setMagicnum(fsUtils.getU32(buffer, offset + 0));
		setVersionnum(fsUtils.getU32(buffer, offset + 4));
		setSeqno(fsUtils.getU32(buffer, offset + 8));
		setLength(fsUtils.getU32(buffer, offset + 12));
		setCount(fsUtils.getU32(buffer, offset + 16));
		setRoot(fsUtils.getU32(buffer, offset + 20));
		setLevel(fsUtils.getU32(buffer, offset + 24));
		setFreecount(fsUtils.getU32(buffer, offset + 28));
		setNewino(fsUtils.getU32(buffer, offset + 32));
		setDirino(fsUtils.getU32(buffer, offset + 36));
		long[] unlinked = new long[64];
		for (int i = 0; i < 64; i++) {
			// Entry i lies at offset 40 + 4i; the last one, i = 63, starts at 292 and ends at 295,
			// the end of getDataSize.
			unlinked[i] = fsUtils.getU32(buffer, offset + 40 + (i * 4));
		}
		setUnlinked(unlinked);
		// Because this check runs last, a rejected buffer still leaves every field, including the
		// new unlinked array, overwritten.
		if (getMagicnum() != XFS_AGI_MAGIC) {
			throw new FsException("Errors.Blockstore.invalid-magic");
		}
	}
}
