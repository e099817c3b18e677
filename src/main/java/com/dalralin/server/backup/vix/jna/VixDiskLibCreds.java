/*
 * Mirrors a native union of three credential forms: user name and password, session cookie, or
 * ticket. Only one member is meaningful at a time. Each one-argument constructor stores its member
 * and calls setType, so JNA writes that member when the union is copied to native memory. The
 * union is as large as its largest member.
 */
package com.dalralin.server.backup.vix.jna;

import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.Union;

public class VixDiskLibCreds extends Union {
    public VixDiskLibUidPasswdCreds uid;
    public VixDiskLibSessionIdCreds sessionId;
    public VixDiskLib.VixDiskLibTicketIdCreds ticketId;

    public VixDiskLibCreds() {
        super();
    }

    public VixDiskLibCreds(VixDiskLib.VixDiskLibTicketIdCreds ticketId) {
        super();
        this.ticketId = ticketId;
        setType(VixDiskLib.VixDiskLibTicketIdCreds.class);
    }

    public VixDiskLibCreds(VixDiskLibUidPasswdCreds uid) {
        super();
        this.uid = uid;
        setType(VixDiskLibUidPasswdCreds.class);
    }

    public VixDiskLibCreds(VixDiskLibSessionIdCreds sessionId) {
        super();
        this.sessionId = sessionId;
        setType(VixDiskLibSessionIdCreds.class);
    }

    /**
     * Maps the union onto existing native memory at peer instead of allocating its own.
     */
    public VixDiskLibCreds(Pointer peer) {
        super(peer);
    }

    public static class ByReference extends VixDiskLibCreds implements Structure.ByReference {

    }

    ;

    public static class ByValue extends VixDiskLibCreds implements Structure.ByValue {

    }

    ;

    /**
     * Every member is aligned to 4 bytes on Windows, as in the other structures; other platforms
     * use the default native alignment.
     */
    @Override
    public int getNativeAlignment(Class<?> type, Object value, boolean isFirstElement) {
        if (Platform.isWindows()) {
            return 4;
        }
        return super.getNativeAlignment(type, value, isFirstElement);
    }

}
