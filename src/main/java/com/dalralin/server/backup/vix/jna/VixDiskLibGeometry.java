/*
 * Maps a native disk geometry of three ints through JNA; VixDiskLibInfo embeds two of them inline
 * as biosGeo and physGeo, so this layout fixes the offset of every field after them.
 */
package com.dalralin.server.backup.vix.jna;

import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Three 4-byte ints, 12 bytes. The order must match the native layout.
 */
public class VixDiskLibGeometry extends Structure {

    public int cylinders;
    public int heads;
    public int sectors;

    public VixDiskLibGeometry() {
        super();
    }

    /**
     * The strings must match the field names exactly, or JNA cannot find the fields.
     */
    protected List<String> getFieldOrder() {
        return Arrays.asList("cylinders", "heads", "sectors");
    }

    public VixDiskLibGeometry(int cylinders, int heads, int sectors) {
        super();
        this.cylinders = cylinders;
        this.heads = heads;
        this.sectors = sectors;
    }

    /**
     * Overlays the structure on existing native memory at peer instead of allocating its own.
     */
    public VixDiskLibGeometry(Pointer peer) {
        super(peer);
    }

    /**
     * Passed as a pointer to the structure in native calls.
     */
    public static class ByReference extends VixDiskLibGeometry implements Structure.ByReference {

    }

    ;

    /**
     * Copied whole into the call when used as an argument or return value.
     */
    public static class ByValue extends VixDiskLibGeometry implements Structure.ByValue {

    }

    ;

    /**
     * All fields are already 4-byte aligned, so the Windows override leaves the offsets unchanged.
     */
    @Override
    public int getNativeAlignment(Class<?> type, Object value, boolean isFirstElement) {
        if (Platform.isWindows()) {
            return 4;
        }
        return super.getNativeAlignment(type, value, isFirstElement);
    }

}
