// Stand-in for the host's virtual disk library (libvixDiskLib), a host program that is not
// installed here: VixDiskLib.INSTANCE is this object when the library cannot be loaded. Every
// call that opens, reads or writes a disk fails with VIX_E_FAIL, whose text says the library is
// missing; closing and freeing succeed and do nothing.
package com.dalralin.server.backup.vix.jna;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

public class VixDiskLibStandIn implements VixDiskLib {

    /** VIX_E_FAIL, the library's generic failure code. */
    public static final long VIX_E_FAIL = 1;

    private static final String NOT_INSTALLED = "The virtual disk library (lib" + LIBRARY_NAME
            + ") is not installed on this host";

    private static VixError fail() {
        return new VixError(new Pointer(VIX_E_FAIL));
    }

    private static Pointer text(String s) {
        Memory m = new Memory(s.getBytes().length + 1);
        m.setString(0, s);
        return m;
    }

    public VixError VixDiskLib_Init(int majorVersion, int minorVersion, VixDiskLibGenericLogFunc log,
            VixDiskLibGenericLogFunc warn, VixDiskLibGenericLogFunc panic, String libDir) {
        return fail();
    }

    public VixError VixDiskLib_InitEx(int majorVersion, int minorVersion, VixDiskLibGenericLogFunc log,
            VixDiskLibGenericLogFunc warn, VixDiskLibGenericLogFunc panic, String libDir, String configFile) {
        return fail();
    }

    public Pointer VixDiskLib_ListTransportModes() {
        // Gives an empty list, where the real library lists the transport modes it can use, joined
        // by colons.
        return text("");
    }

    public VixError VixDiskLib_Connect(VixDiskLibConnectParams connectParams, PointerByReference connection) {
        return fail();
    }

    public VixError VixDiskLib_ConnectEx(VixDiskLibConnectParams connectParams, boolean readOnly,
            String snapshotRef, String transportModes, PointerByReference connection) {
        return fail();
    }

    public VixError VixDiskLib_Disconnect(VixDiskLibConnection connection) {
        return null;
    }

    public VixError VixDiskLib_PrepareForAccess(VixDiskLibConnectParams connectParams, String identity) {
        return fail();
    }

    public VixError VixDiskLib_EndAccess(VixDiskLibConnectParams connectParams, String identity) {
        return fail();
    }

    public VixError VixDiskLib_Rename(String srcFileName, String dstFileName) {
        return fail();
    }

    /**
     * Only VIX_E_FAIL gets a text, the one naming the missing library; any other code, and a null
     * error, gives a null pointer, where the real library describes every code it knows.
     */
    public Pointer VixDiskLib_GetErrorText(VixError err, String locale) {
        if (err != null && Pointer.nativeValue(err.getPointer()) == VIX_E_FAIL) {
            return text(NOT_INSTALLED);
        }
        return Pointer.NULL;
    }

    /**
     * Frees nothing, unlike the real call; the text here is JNA Memory, released when garbage
     * collected.
     */
    public void VixDiskLib_FreeErrorText(Pointer errMsg) {
    }

    public VixError VixDiskLib_Create(VixDiskLibConnection connection, String path,
            VixDiskLibCreateParams createParams, VixDiskLibProgressFunc progressFunc, Pointer progressCallbackData) {
        return fail();
    }

    public VixError VixDiskLib_Open(VixDiskLibConnection connection, String path, int flags, PointerByReference diskHandle) {
        return fail();
    }

    public VixError VixDiskLib_CheckRepair(VixDiskLibConnection connection, String path, boolean repair) {
        return fail();
    }

    public VixError VixDiskLib_Unlink(VixDiskLibConnection connection, String path) {
        return fail();
    }

    public VixError VixDiskLib_Grow(VixDiskLibConnection connection, String path, long capacityInSectors,
            boolean updateGeometry, VixDiskLibProgressFunc progressFunc, Pointer progressCallbackData) {
        return fail();
    }

    public VixError VixDiskLib_Read(VixDiskLibHandle diskHandle, long startSector, long numSectors, byte[] readBuffer) {
        return fail();
    }

    public VixError VixDiskLib_Write(VixDiskLibHandle diskHandle, long startSector, long numSectors, byte[] writeBuffer) {
        return fail();
    }

    public VixError VixDiskLib_Shrink(VixDiskLibHandle diskHandle, VixDiskLibProgressFunc progressFunc, Pointer progressCallbackData) {
        return fail();
    }

    public VixError VixDiskLib_Defragment(VixDiskLibHandle diskHandle, VixDiskLibProgressFunc progressFunc, Pointer progressCallbackData) {
        return fail();
    }

    public VixError VixDiskLib_Close(VixDiskLibHandle diskHandle) {
        return null;
    }
}
