/*
 * Mirrors the user-name and password credential struct, the uid member of the VixDiskLibCreds
 * union. Both fields are raw pointers to native text.
 */
package com.dalralin.server.backup.vix.jna;

import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class VixDiskLibUidPasswdCreds extends Structure {
    public Pointer userName;
    public Pointer password;

    public VixDiskLibUidPasswdCreds() {
        super();
    }

    /**
     * userName must stay first: the native side reads the name at offset 0 and the password one
     * pointer width later.
     */
    protected List<String> getFieldOrder() {
        return Arrays.asList("userName", "password");
    }

    public VixDiskLibUidPasswdCreds(Pointer userName, Pointer password) {
        super();
        this.userName = userName;
        this.password = password;
    }

    /**
     * Maps the struct onto native memory at peer rather than allocating its own.
     */
    public VixDiskLibUidPasswdCreds(Pointer peer) {
        super(peer);
    }

    public static class ByReference extends VixDiskLibUidPasswdCreds implements Structure.ByReference {

    }

    ;

    public static class ByValue extends VixDiskLibUidPasswdCreds implements Structure.ByValue {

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
