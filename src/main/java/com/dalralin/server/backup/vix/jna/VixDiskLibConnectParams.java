/*
 * Mirrors a native connection-parameter struct for JNA. The field order fixes the native layout,
 * and the ByValue and ByReference subclasses choose whether it is passed as a copy or as a
 * pointer. The credential union is embedded inline rather than pointed to.
 */
package com.dalralin.server.backup.vix.jna;

import com.sun.jna.NativeLong;
import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class VixDiskLibConnectParams extends Structure {
    public Pointer vmxSpec;
    public Pointer serverName;
    public Pointer thumbPrint;
    public NativeLong privateUse;
    public int credType;
    public VixDiskLibCreds creds;
    public int port;

    public VixDiskLibConnectParams() {
        super();
    }

    /**
     * Must list every field in the native struct's order. A missing or reordered name shifts every
     * later offset.
     */
    protected List<String> getFieldOrder() {
        return Arrays.asList("vmxSpec", "serverName", "thumbPrint", "privateUse", "credType", "creds", "port");
    }

    public VixDiskLibConnectParams(Pointer vmxSpec, Pointer serverName, Pointer thumbPrint, NativeLong privateUse, int credType, VixDiskLibCreds creds, int port) {
        super();
        this.vmxSpec = vmxSpec;
        this.serverName = serverName;
        this.thumbPrint = thumbPrint;
        this.privateUse = privateUse;
        this.credType = credType;
        this.creds = creds;
        this.port = port;
    }

    public VixDiskLibConnectParams(Pointer peer) {
        super(peer);
    }

    public static class ByReference extends VixDiskLibConnectParams implements Structure.ByReference {

    }

    ;

    public static class ByValue extends VixDiskLibConnectParams implements Structure.ByValue {

    }

    ;

    /**
     * On 64-bit Windows, where NativeLong is 4 bytes, this gives offsets 0, 8 and 16 for the three
     * pointers, 24 for privateUse and 28 for credType, with creds following at 32.
     */
    @Override
    public int getNativeAlignment(Class<?> type, Object value, boolean isFirstElement) {
        if (Platform.isWindows()) {
            return 4;
        }
        return super.getNativeAlignment(type, value, isFirstElement);
    }

}
