/*
 * Serves blocks of a resident attribute's stream from the owning record's updated buffer instead
 * of reading the disk. The block size is the cluster size (sectors per cluster times sector size),
 * and setBlockSize can replace it.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.IOException;

public class NtfsResidentAttributeReader implements FSBlockReader {

	protected NtfsRecord record;

	protected int blockSize;

	public NtfsResidentAttributeReader(NtfsRecord record) {
		this.record = record;
		NtfsSuperBlock sb = record.getSuperBlock();
		blockSize = sb.getSectorsPerCluster() * sb.getSectorSize();
	}

	public byte[] getBlock(long blkno) throws IOException {
		byte[] result = new byte[blockSize];
		int offset = (int) record.getBlockPointer().getOffset();
		// Block number relative to the record's first block, so blkno one past it copies from byte
		// blockSize of the buffer.
		int blkdiff = (int) (blkno - record.getBlockPointer().getBlockNum());
		int bufsize = record.getUpdatedBuffer().length;

		// Limits the copy to one block when the record buffer is larger.
		if (blockSize < bufsize) {
			bufsize = blockSize;
		}

		System.arraycopy(record.getUpdatedBuffer(), blkdiff * blockSize, result, offset, bufsize);

		return result;
	}

	public int getBlockSize() {
		return blockSize;
	}

	public void setBlockSize(int b) {
		blockSize = b;
	}

	public void close() throws IOException {

	}
}
