/*
 * Loads a hand-built version 5 superblock from a byte array and checks that the file type feature
 * and the inode cluster size are read from it.
 */
package com.dalralin.backup.server.fs.xfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralin.backup.server.fs.FsUtils;

import java.nio.ByteBuffer;

import org.junit.Test;

public class XfsSuperBlockTest {

	@Test
	public void versionFiveFeaturesAndInodeClusterAreRead() throws Exception {
		// A version 5 superblock as mkfs makes it: 4096-byte blocks, 512-byte inodes, inode
		// alignment of 4 blocks, and the file type flag among the incompat features.
		ByteBuffer b = ByteBuffer.allocate(1024);
		b.putInt(0x00, 0x58465342);
		b.putInt(0x04, 4096);
		b.putShort(0x64, (short) 0x0085);
		b.putShort(0x68, (short) 512);
		b.putInt(0xb4, 4);
		b.putInt(0xd8, 1);
		FsUtils fsUtils = new FsUtils();
		// ByteBuffer writes big-endian by default, so FsUtils must read big-endian to see the same
		// values.
		fsUtils.setBigEndian(true);
		XfsSuperBlock sb = new XfsSuperBlock(fsUtils);
		sb.loadFromBuffer(b.array(), 0);
		assertTrue(sb.hasFType());
		// The expected 16384 bytes equals the 4-block inode alignment times the 4096-byte block
		// size.
		assertEquals(16384, sb.getInodeClusterSize());
	}
}
