/*
 * Parses the fixed-layout header of a ReiserFS volume from a byte buffer into plain fields, which
 * callers read back through getters. loadFromBuffer fills every field from one buffer in three
 * steps. It first settles the byte order on the shared FsUtils, then reads each value at a fixed
 * offset through that FsUtils, and last checks the magic text and the version number. The byte
 * order lives in the FsUtils instance, so setFsUtils must be called before loading. Any other
 * reader sharing that FsUtils keeps the byte order chosen here.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.SuperBlock;
import com.dalralin.backup.server.fs.io.BlockPointer;

public class ReiserSuperBlock implements SuperBlock {

	/**
	 * Decodes the integers in the buffer. It also holds the byte-order flag that loadFromBuffer
	 * may flip, so that choice outlives a single load.
	 */
	private FsUtils fsUtils;
	private BlockPointer blockPointer;
	
	public void setFsUtils(FsUtils fsUtils) {
		this.fsUtils = fsUtils;
	}
	
	public FsUtils getFsUtils() {
		return fsUtils;
	}
	
	public BlockPointer getBlockPointer() {
		return blockPointer;
	}
	
	public void setBlockPointer(BlockPointer blockPointer) {
		this.blockPointer = blockPointer;
	}
	
	/**
	 * Reports 204 bytes, while loadFromBuffer reads, and requires, only the first 116 bytes from
	 * the offset.
	 */
	@Override
	public int getDataSize() {
		return 204;
	}

	/**
	 * Filled by loadFromBuffer or the setters. Values read with getU32 are held in long fields and
	 * values read with getU16 in int fields.
	 */
	protected long blockCount;
	protected long freeBlocks;
	protected long rootBlock;
	protected long journalBlock;
	protected long journalDev;
	protected long origJournalSize;
	protected long journalTransMax;
	protected long journalBlockCount;
	protected long journalMaxBatch;
	protected long journalCommitAge;
	protected long journalTransAge;
	protected int blockSize;
	protected int oldMaxSize;
	protected int currSize;
	protected int state;
	/**
	 * Raw 12 bytes copied from the buffer, compared as text only after every numeric field has
	 * been read.
	 */
	protected byte[] magic;
	protected long hashFunc;
	protected int treeHeight;
	protected int bitmapBlocks;
	protected int version;
	protected int reserved;
	protected long inodeGen;
	protected long flags;
	/**
	 * uniqueID and label are 16 raw bytes each, copied without decoding from offsets 84 and 100.
	 */
	protected byte[] uniqueID;
	protected byte[] label;

	public long getBlockCount() {
		return blockCount;
	}

	public void setBlockCount(long blockCount) {
		this.blockCount = blockCount;
	}

	public long getFreeBlocks() {
		return freeBlocks;
	}

	public void setFreeBlocks(long freeBlocks) {
		this.freeBlocks = freeBlocks;
	}

	public long getRootBlock() {
		return rootBlock;
	}

	public void setRootBlock(long rootBlock) {
		this.rootBlock = rootBlock;
	}

	public long getJournalBlock() {
		return journalBlock;
	}

	public void setJournalBlock(long journalBlock) {
		this.journalBlock = journalBlock;
	}

	public long getJournalDev() {
		return journalDev;
	}

	public void setJournalDev(long journalDev) {
		this.journalDev = journalDev;
	}

	public long getOrigJournalSize() {
		return origJournalSize;
	}

	public void setOrigJournalSize(long origJournalSize) {
		this.origJournalSize = origJournalSize;
	}

	public long getJournalTransMax() {
		return journalTransMax;
	}

	public void setJournalTransMax(long journalTransMax) {
		this.journalTransMax = journalTransMax;
	}

	public long getJournalBlockCount() {
		return journalBlockCount;
	}

	public void setJournalBlockCount(long journalBlockCount) {
		this.journalBlockCount = journalBlockCount;
	}

	public long getJournalMaxBatch() {
		return journalMaxBatch;
	}

	public void setJournalMaxBatch(long journalMaxBatch) {
		this.journalMaxBatch = journalMaxBatch;
	}

	public long getJournalCommitAge() {
		return journalCommitAge;
	}

	public void setJournalCommitAge(long journalCommitAge) {
		this.journalCommitAge = journalCommitAge;
	}

	public long getJournalTransAge() {
		return journalTransAge;
	}

	public void setJournalTransAge(long journalTransAge) {
		this.journalTransAge = journalTransAge;
	}

	public int getBlockSize() {
		return blockSize;
	}

	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	public int getOldMaxSize() {
		return oldMaxSize;
	}

	public void setOldMaxSize(int oldMaxSize) {
		this.oldMaxSize = oldMaxSize;
	}

	public int getCurrSize() {
		return currSize;
	}

	public void setCurrSize(int currSize) {
		this.currSize = currSize;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public byte[] getMagic() {
		return magic;
	}

	public void setMagic(byte[] magic) {
		this.magic = magic;
	}

	public long getHashFunc() {
		return hashFunc;
	}

	public void setHashFunc(long hashFunc) {
		this.hashFunc = hashFunc;
	}

	public int getTreeHeight() {
		return treeHeight;
	}

	public void setTreeHeight(int treeHeight) {
		this.treeHeight = treeHeight;
	}

	public int getBitmapBlocks() {
		return bitmapBlocks;
	}

	public void setBitmapBlocks(int bitmapBlocks) {
		this.bitmapBlocks = bitmapBlocks;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getReserved() {
		return reserved;
	}

	public void setReserved(int reserved) {
		this.reserved = reserved;
	}

	public long getInodeGen() {
		return inodeGen;
	}

	public void setInodeGen(long inodeGen) {
		this.inodeGen = inodeGen;
	}

	public long getFlags() {
		return flags;
	}

	public void setFlags(long flags) {
		this.flags = flags;
	}

	public byte[] getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(byte[] uniqueID) {
		this.uniqueID = uniqueID;
	}

	public byte[] getLabel() {
		return label;
	}

	public void setLabel(byte[] label) {
		this.label = label;
	}

	/**
	 * Fields are overwritten as they are read, so a load that fails the magic or version check
	 * still leaves this object holding the new values. Every failure in the inner block, including
	 * the FsExceptions thrown for bad magic or version, reaches the caller wrapped as the generic
	 * superblock error, with the specific one as its cause.
	 */
	public void loadFromBuffer(byte[] buffer, int offset) throws FsException {
		try {

			// 116 bytes cover everything read below: the last field, the label, spans offsets 100
			// to 115.
			if (buffer.length < offset + 116) {
				throw new FsException("Errors.Blockstore.insufficient-buffer-to-load-superblock");
			}

			// Before we process anything, we need to auto-detect if the the
			// underlying filesystem is little endian or big endian.
			// A version field above 255 means we have the wrong endianess
			if (fsUtils.getU16(buffer, offset + 72) > 255) {
				// For example, version 2 stored as bytes 02 00 and read big-endian gives 0x0200 =
				// 512, so the order is flipped and the later read at offset 72 gives 2. The flip
				// happens before any field is read, so every field uses the corrected order.
				fsUtils.setBigEndian(!fsUtils.isBigEndian());
			}

			setBlockCount(fsUtils.getU32(buffer, offset + 0));
			setFreeBlocks(fsUtils.getU32(buffer, offset + 4));
			setRootBlock(fsUtils.getU32(buffer, offset + 8));
			setJournalBlock(fsUtils.getU32(buffer, offset + 12));
			setJournalDev(fsUtils.getU32(buffer, offset + 16));
			setOrigJournalSize(fsUtils.getU32(buffer, offset + 20));
			setJournalTransMax(fsUtils.getU32(buffer, offset + 24));
			setJournalBlockCount(fsUtils.getU32(buffer, offset + 28));
			setJournalMaxBatch(fsUtils.getU32(buffer, offset + 32));
			setJournalCommitAge(fsUtils.getU32(buffer, offset + 36));
			setJournalTransAge(fsUtils.getU32(buffer, offset + 40));
			setBlockSize(fsUtils.getU16(buffer, offset + 44));
			setOldMaxSize(fsUtils.getU16(buffer, offset + 46));
			setCurrSize(fsUtils.getU16(buffer, offset + 48));
			setState(fsUtils.getU16(buffer, offset + 50));
			this.magic = new byte[12];
			System.arraycopy(buffer, offset + 52, this.magic, 0, 12);
			setHashFunc(fsUtils.getU32(buffer, offset + 64));
			setTreeHeight(fsUtils.getU16(buffer, offset + 68));
			setBitmapBlocks(fsUtils.getU16(buffer, offset + 70));
			setVersion(fsUtils.getU16(buffer, offset + 72));
			setReserved(fsUtils.getU16(buffer, offset + 74));
			setInodeGen(fsUtils.getU32(buffer, offset + 76));
			setFlags(fsUtils.getU32(buffer, offset + 80));
			uniqueID = new byte[16];
			System.arraycopy(buffer, offset + 84, uniqueID, 0, 16);
			label = new byte[16];
			System.arraycopy(buffer, offset + 100, label, 0, 16);

			try {
				
				// ISO-8859-1 maps each byte to one char, so any byte values decode and the prefix
				// test sees them as stored. startsWith ignores whatever follows the signature in
				// the 12 bytes.
				if( 
					!new String(magic,"ISO-8859-1").startsWith("ReIsErFs") &&
					!new String(magic,"ISO-8859-1").startsWith("ReIsEr2Fs") &&
					!new String(magic,"ISO-8859-1").startsWith("ReIsEr3Fs")
				) {
					throw new FsException("Errors.Blockstore.invalid-reiserfs-magic",new String(magic,"ISO-8859-1") );					
				}
				
				// Only 0, 1 and 2 pass, tested on the value read after any byte-order flip.
				if( version < 0 || version > 2 ) {
					throw new FsException("Errors.Blockstore.unsupported-reiserfs-version",version);
				}
				
			} catch (Exception e) {
				// This turns the specific errors thrown just above into the cause of one generic
				// error, so callers need getCause to learn the reason.
				FsException ne;
				ne = new FsException("Errors.Blockstore.error-processing-superblock");
				ne.initCause(e);
				throw ne;
			}

		} catch (Exception e) {
			// Rethrows unchanged, so the length check's FsException and any read error from
			// FsUtils reach the caller unwrapped.
			throw e;
		}
	}
}
