/*
 * Carries size_t values across JNA calls: IntegerType holds the value with a byte width taken once
 * from Native.SIZE_T_SIZE, so one Java type fits both widths.
 */
package com.dalralin.server.backup.vix.jna;

import com.sun.jna.IntegerType;
import com.sun.jna.Native;

/**
 * A native size_t: 4 or 8 bytes, as the platform has it.
 */
public class NativeSize extends IntegerType {

    private static final long serialVersionUID = 1L;

    public static final int SIZE = Native.SIZE_T_SIZE;

    public NativeSize() {
        // JNA needs a public no-arg constructor to create instances when it converts native
        // values; this one starts at zero.
        this(0);
    }

    public NativeSize(long value) {
        super(SIZE, value);
    }
}
