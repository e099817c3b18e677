/*
 * Static helpers that test, set or clear mask bits in an int, plus wrappers over bitwise not, and,
 * or.
 */
package com.dalralin.backup.server.om.util;

public class BitUtil {
    public static boolean getBits(int bits, int bit_mask) {
        // True only if all mask bits are set: 0b0110 with mask 0b0011 gives false.
        return ((bits & bit_mask) == bit_mask);
    }

    public static int setBits(int bits, boolean value, int bit_mask) {
        if(value)
            bits = (bits|bit_mask);
        else
            bits = (bits&invert(bit_mask));
        return bits;
    }

    public static int invert(int bits) {
        return ~bits;
    }

    public static int bitwiseAnd(int bitsA, int bitsB) {
        return bitsA & bitsB;
    }

    public static int bitwiseOr(int bitsA, int bitsB) {
        return bitsA | bitsB;
    }
}
