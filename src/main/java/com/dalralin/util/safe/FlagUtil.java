package com.dalralin.util.safe;

/**
 * Tests the trust managers' check levels, which are bit flags.
 */
public class FlagUtil {

	public static boolean hasFlag(int flags, int flag) {
		return (flags & flag) != 0;
	}
}
