/*
 * Mirrors the native disk-creation struct, with its four fields laid out in the order
 * getFieldOrder gives. TestMain fills it through the four-argument constructor and passes it to
 * VixDiskLib_Create.
 */
package com.dalralin.server.backup.vix.jna;

import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class VixDiskLibCreateParams extends Structure {

    public int diskType;
    public int adapterType;

    public short hwVersion;

    public long capacity;

    public VixDiskLibCreateParams() {
        super();
    }

    protected List<String> getFieldOrder() {
        return Arrays.asList("diskType", "adapterType", "hwVersion", "capacity");
    }

    public VixDiskLibCreateParams(int diskType, int adapterType, short hwVersion, long capacity) {
        super();
        this.diskType = diskType;
        this.adapterType = adapterType;
        this.hwVersion = hwVersion;
        this.capacity = capacity;
    }

    public VixDiskLibCreateParams(Pointer peer) {
        super(peer);
    }

    public static class ByReference extends VixDiskLibCreateParams implements Structure.ByReference {

    }

    ;

    public static class ByValue extends VixDiskLibCreateParams implements Structure.ByValue {

    }

    ;

    /**
     * With 4-byte alignment on Windows, capacity sits at offset 12, right after the 2-byte
     * hwVersion at 8 plus 2 bytes of padding. With 8-byte alignment for long it would sit at 16.
     */
    @Override
    public int getNativeAlignment(Class<?> type, Object value, boolean isFirstElement) {
        if (Platform.isWindows()) {
            return 4;
        }
        return super.getNativeAlignment(type, value, isFirstElement);
    }
}
