/*
 * Holds static helpers only, and the private constructor keeps the class from being instantiated.
 */
package com.dalralin.backup.server.om.uuid;

/**
 * Byte array helpers for UUID.getRawBytes: big-endian longs and concatenation.
 */
public class Bytes {

	private Bytes() {
	}

	/**
	 * The eight bytes of value, most significant first.
	 */
	public static byte[] toBytes(long value) {
		byte[] bytes = new byte[8];
		// Fills from the last index back: each cast keeps the low eight bits, then the unsigned
		// shift brings the next byte down. For 258 (0x0102), bytes[7] is 2, bytes[6] is 1 and the
		// rest are 0.
		for (int i = 7; i >= 0; i--) {
			bytes[i] = (byte) value;
			value >>>= 8;
		}
		return bytes;
	}

	/**
	 * A new array holding a followed by b.
	 */
	public static byte[] append(byte[] a, byte[] b) {
		byte[] result = new byte[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}
}
