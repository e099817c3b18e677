/*
 * Mirrors the session-based credential struct, one member of the VixDiskLibCreds union, made of
 * three native string pointers.
 */
package com.dalralin.server.backup.vix.jna;

import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class VixDiskLibSessionIdCreds extends Structure {
    /**
     * Each field is a raw Pointer, so the caller allocates the text it points to and keeps it
     * alive for as long as the struct is used natively.
     */
    public Pointer cookie;
    public Pointer userName;
    public Pointer key;

    public VixDiskLibSessionIdCreds() {
        super();
    }

    protected List<String> getFieldOrder() {
        return Arrays.asList("cookie", "userName", "key");
    }

    public VixDiskLibSessionIdCreds(Pointer cookie, Pointer userName, Pointer key) {
        super();
        this.cookie = cookie;
        this.userName = userName;
        this.key = key;
    }

    public VixDiskLibSessionIdCreds(Pointer peer) {
        super(peer);
    }

    public static class ByReference extends VixDiskLibSessionIdCreds implements Structure.ByReference {

    }

    ;

    public static class ByValue extends VixDiskLibSessionIdCreds implements Structure.ByValue {

    }

    ;

    /**
     * All three fields are pointers, so on 64-bit Windows the 4-byte alignment still gives offsets
     * 0, 8 and 16.
     */
    @Override
    public int getNativeAlignment(Class<?> type, Object value, boolean isFirstElement) {
        if (Platform.isWindows()) {
            return 4;
        }
        return super.getNativeAlignment(type, value, isFirstElement);
    }

}
