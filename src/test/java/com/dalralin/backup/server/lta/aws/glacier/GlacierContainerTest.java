/*
 * Checks the part size that GlacierContainer.calculatePartSize picks for a 20 TB archive.
 */
package com.dalralin.backup.server.lta.aws.glacier;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The part size an archive upload or download to Glacier uses (GlacierOutputStream, GlacierInputStream).
 */
public class GlacierContainerTest {

	/** 20 TB needs more than 10,000 parts of 1 GiB; the size stops at 1 GiB, the largest power of two an int holds. */
	@Test(timeout = 10000)
	public void partSizeOfAVeryLargeArchiveStopsAtOneGiB() {
		// Spreading 20,000,000,000,000 bytes over 10,000 parts needs 2,000,000,000 bytes a part,
		// above 1 GiB, but the next power of two, 2^31, exceeds Integer.MAX_VALUE. The ten-second
		// timeout turns a size search that never ends into a failure.
		assertEquals(1 << 30, GlacierContainer.calculatePartSize(20000000000000L));
	}
}
