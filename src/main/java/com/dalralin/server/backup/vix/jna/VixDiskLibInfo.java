/*
 * Mirrors the native disk-information struct. It holds two geometry structs inline, then the
 * capacity, adapter type, link count and two native string pointers. The Pointer-taking
 * constructor maps the struct onto existing native memory instead of allocating its own.
 */
package com.dalralin.server.backup.vix.jna;

import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class VixDiskLibInfo extends Structure {

    public VixDiskLibGeometry biosGeo;
    public VixDiskLibGeometry physGeo;
    public long capacity;
    public int adapterType;
    public int numLinks;
    /**
     * These are raw pointers, not Strings, so the text must be read from them explicitly, for
     * example with getString(0).
     */
    public Pointer parentFileNameHint;
    public Pointer uuid;

    public VixDiskLibInfo() {
        super();
    }

    /**
     * The two geometry structs are embedded by value, so their whole size comes before capacity in
     * the layout.
     */
    protected List<String> getFieldOrder() {
        return Arrays.asList("biosGeo", "physGeo", "capacity", "adapterType", "numLinks", "parentFileNameHint", "uuid");
    }

    public VixDiskLibInfo(VixDiskLibGeometry biosGeo, VixDiskLibGeometry physGeo, long capacity, int adapterType, int numLinks, Pointer parentFileNameHint, Pointer uuid) {
        super();
        this.biosGeo = biosGeo;
        this.physGeo = physGeo;
        this.capacity = capacity;
        this.adapterType = adapterType;
        this.numLinks = numLinks;
        this.parentFileNameHint = parentFileNameHint;
        this.uuid = uuid;
    }

    public VixDiskLibInfo(Pointer peer) {
        super(peer);
    }

    public static class ByReference extends VixDiskLibInfo implements Structure.ByReference {

    }

    ;

    public static class ByValue extends VixDiskLibInfo implements Structure.ByValue {

    }

    ;

    @Override
    public int getNativeAlignment(Class<?> type, Object value, boolean isFirstElement) {
        if (Platform.isWindows()) {
            return 4;
        }
        return super.getNativeAlignment(type, value, isFirstElement);
    }

}
