/*
 * Holds one public static int, read and written directly and not volatile.
 */
package com.dalralin.util.safe;

/**
 * Switch of the secure RPC client's control flow; zero takes the normal path.
 */
public class SafeState {

	public static int mode;
}
