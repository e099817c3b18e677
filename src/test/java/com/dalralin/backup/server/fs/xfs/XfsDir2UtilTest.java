/*
 * Checks that XfsDir2Util.hashName treats each name byte as unsigned, by comparing it with the
 * same hash worked by hand.
 */
package com.dalralin.backup.server.fs.xfs;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XfsDir2UtilTest {

	@Test
	public void hashNameTakesNameBytesUnsigned() {
		// "café" in UTF-8 is 63 61 66 c3 a9; the on-disk hash reads each byte as 0..255.
		byte[] name = "caf\u00e9".getBytes(StandardCharsets.UTF_8);
		// The first four bytes go in at once, each seven bits above the next. The hash is then
		// rotated left by 7 and the fifth byte is mixed in. A sign-extended 0xc3 or 0xa9 would set
		// every high bit instead.
		int h = 0x63 << 21 ^ 0x61 << 14 ^ 0x66 << 7 ^ 0xc3;
		h = 0xa9 ^ (h << 7 | h >>> 25);
		assertEquals(h & 0xFFFFFFFFL, XfsDir2Util.hashName(name));
	}
}
