/*
 * Keeps one NativeSize in native memory so it can be passed by pointer to native code and read
 * back afterwards. The buffer is NativeSize.SIZE bytes wide. setValue and getValue use int access
 * when that width is 4 and long access when it is 8, and throw for any other width.
 */
package com.dalralin.server.backup.vix.jna;

import com.sun.jna.ptr.ByReference;

public class NativeSizeByReference extends ByReference {

    public NativeSizeByReference() {
        // The value starts at zero.
        this(new NativeSize(0));
    }

    public NativeSizeByReference(NativeSize value) {
        // Allocates exactly NativeSize.SIZE bytes, so the buffer always matches the int or long
        // access chosen below.
        super(NativeSize.SIZE);
        setValue(value);
    }

    public void setValue(NativeSize value) {
        try {
            if (NativeSize.SIZE == 4) {
                getPointer().setInt(0, value.intValue());
                return;
            }
        }
        catch(RuntimeException e ) {
            throw e;
        }
        try {
            if (NativeSize.SIZE == 8) {
                getPointer().setLong(0, value.longValue());
                return;
            }
        }
        catch(RuntimeException e) {
            throw e;
        }
        throw new RuntimeException("GCCLong has to be either 4 or 8 bytes.");
    }

    public NativeSize getValue() {
        try {
            if (NativeSize.SIZE == 4)
                return new NativeSize(getPointer().getInt(0));
        }
        catch(RuntimeException e) {
            throw e;
        }
        try {
            if (NativeSize.SIZE == 8)
                return new NativeSize(getPointer().getLong(0));
        }
        catch(RuntimeException e) {
            throw e;
        }
        throw new RuntimeException("GCCLong has to be either 4 or 8 bytes.");
    }

}
