/*
 * Reads XfsFile data through an in-memory block reader with 4096-byte blocks to check how extents
 * map onto the file's size and how the stream behaves after reaching its end.
 */
package com.dalralin.backup.server.fs.xfs;

import static org.junit.Assert.assertEquals;

import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.FSBlockReader;
import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

public class XfsFileTest {

	private static XfsExtent extent(long startoff, long startblock, int count) {
		XfsExtent e = new XfsExtent();
		e.setStartoff(startoff);
		e.setStartblock(startblock);
		e.setBlockcount(count);
		return e;
	}

	private static XfsSuperBlock superBlock() {
		XfsSuperBlock sb = new XfsSuperBlock(new FsUtils());
		sb.setBlocksize(4096);
		sb.setAgblocks(65536);
		sb.setAgblklog(16);
		return sb;
	}

	/** Each block filled with the low byte of its number. */
	private static FSBlockReader reader() {
		return new FSBlockReader() {
			public int getBlockSize() { return 4096; }
			public void setBlockSize(int blockSize) { }
			public byte[] getBlock(long blockNum) { byte[] b = new byte[4096]; Arrays.fill(b, (byte) blockNum); return b; }
			public void close() { }
		};
	}

	@Test
	public void extentPreallocatedPastEndOfFileAddsNoData() throws Exception {
		// One written block, then a block kept beyond the end of the file after a hole.
		XfsFile file = new XfsFile(superBlock(), 4096, reader(), Arrays.asList(extent(0, 10, 1), extent(4, 20, 1)));
		InputStream in = file.getData();
		byte[] buf = new byte[8192];
		long total = 0;
		for (int n; (n = in.read(buf)) != -1; ) {
			total += n;
		}
		// Extent 0 maps logical block 0 to block 10 and supplies the whole 4096-byte size. The
		// extent at logical block 4 begins at byte 16384, beyond that size, so it adds nothing.
		assertEquals(4096, total);
	}

	@Test
	public void aFileReadToItsEndIsReadAgainAfterASeekBack() throws Exception {
		RandomAccessBPInputStream in = new XfsFile(superBlock(), 8192, reader(), Arrays.asList(extent(0, 10, 2))).getData();
		byte[] buf = new byte[4096];
		while (in.read(buf) != -1) {
		}
		in.seek(4096);
		assertEquals(4096, in.tell());
		assertEquals(4096, in.read(buf));
		// The extent maps logical blocks 0 and 1 to blocks 10 and 11, so after seeking to byte
		// 4096 the read returns block 11, whose bytes are all 11.
		assertEquals(11, buf[0]);
	}
}
