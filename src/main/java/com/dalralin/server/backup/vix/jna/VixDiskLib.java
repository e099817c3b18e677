/*
 * Maps each method of this interface, by name, to the native function of the same name. The
 * PointerType classes serve as typed handles and error codes, and the Callback interfaces carry
 * messages and progress back into Java. The library expects Init or InitEx first, then Connect or
 * ConnectEx, Open, reads and writes, Close and Disconnect. Connections and disk handles come back
 * through PointerByReference out parameters, to be wrapped in VixDiskLibConnection and
 * VixDiskLibHandle for the later calls.
 */
package com.dalralin.server.backup.vix.jna;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;
import com.sun.jna.Structure;
import com.sun.jna.ptr.PointerByReference;

import java.util.Arrays;
import java.util.List;

/**
 * JNA binding of the virtual disk library (libvixDiskLib) installed on the host. Every call that
 * can fail returns a VixError, which is null for success (VIX_OK is 0). Where the library is not
 * installed, INSTANCE is the stand-in VixDiskLibStandIn, whose calls fail with an error.
 */
public interface VixDiskLib extends Library {

    public static final String LIBRARY_NAME = "vixDiskLib";

    /**
     * Interface fields are implicitly public static final, so load runs once, when the interface
     * is first initialised.
     */
    public static final VixDiskLib INSTANCE = load();

    static VixDiskLib load() {
        try {
            // JNA turns the name into the platform's file name, such as libvixDiskLib.so or
            // vixDiskLib.dll, and searches the library paths for it.
            return Native.loadLibrary(LIBRARY_NAME, VixDiskLib.class);
        } catch (UnsatisfiedLinkError e) {
            // Only UnsatisfiedLinkError is caught, so once loading ends INSTANCE refers to an
            // object either way.
            return new VixDiskLibStandIn();
        }
    }

    /**
     * A 64-bit error code; JNA gives null for 0, the success code.
     */
    public static class VixError extends PointerType {
        /**
         * JNA creates return values of a PointerType through this no-arg constructor.
         */
        public VixError() {
            super();
        }

        public VixError(Pointer code) {
            super(code);
        }

        @Override
        public String toString() {
            return "VixError(" + Pointer.nativeValue(getPointer()) + ")";
        }
    }

    /**
     * An open connection to a host or to local disks.
     */
    public static class VixDiskLibConnection extends PointerType {
        public VixDiskLibConnection() {
            super();
        }

        public VixDiskLibConnection(Pointer handle) {
            super(handle);
        }
    }

    /**
     * An open virtual disk.
     */
    public static class VixDiskLibHandle extends PointerType {
        public VixDiskLibHandle() {
            super();
        }

        public VixDiskLibHandle(Pointer handle) {
            super(handle);
        }
    }

    /**
     * The ticket member of the credentials union: a pointer the library fills in.
     */
    public static class VixDiskLibTicketIdCreds extends Structure {
        public Pointer dummy;

        public VixDiskLibTicketIdCreds() {
            super();
        }

        @Override
        protected List<String> getFieldOrder() {
            // JNA lays out native memory in this order, and the list must name every public field
            // exactly as spelled.
            return Arrays.asList("dummy");
        }
    }

    /**
     * Receives the library's log, warning and panic messages: a printf format and its arguments.
     */
    public interface VixDiskLibGenericLogFunc extends Callback {
        /**
         * A callback object passed to the library must stay referenced from Java for as long as
         * the library may call it, because JNA's native stub goes away once the object is
         * collected.
         */
        void apply(String fmt, Pointer varargs);
    }

    /**
     * Reports progress of a long operation; returning false cancels it.
     */
    public interface VixDiskLibProgressFunc extends Callback {
        boolean apply(Pointer progressData, int percentCompleted);
    }

    VixError VixDiskLib_Init(int majorVersion, int minorVersion, VixDiskLibGenericLogFunc log,
            VixDiskLibGenericLogFunc warn, VixDiskLibGenericLogFunc panic, String libDir);

    VixError VixDiskLib_InitEx(int majorVersion, int minorVersion, VixDiskLibGenericLogFunc log,
            VixDiskLibGenericLogFunc warn, VixDiskLibGenericLogFunc panic, String libDir, String configFile);

    Pointer VixDiskLib_ListTransportModes();

    /**
     * On success the out parameter holds the new connection's pointer; read it with getValue.
     */
    VixError VixDiskLib_Connect(VixDiskLibConnectParams connectParams, PointerByReference connection);

    VixError VixDiskLib_ConnectEx(VixDiskLibConnectParams connectParams, boolean readOnly,
            String snapshotRef, String transportModes, PointerByReference connection);

    VixError VixDiskLib_Disconnect(VixDiskLibConnection connection);

    /**
     * Pairs with EndAccess, which takes the same parameters and identity, around the work on a
     * virtual machine.
     */
    VixError VixDiskLib_PrepareForAccess(VixDiskLibConnectParams connectParams, String identity);

    VixError VixDiskLib_EndAccess(VixDiskLibConnectParams connectParams, String identity);

    VixError VixDiskLib_Rename(String srcFileName, String dstFileName);

    /**
     * The returned text is read from the pointer and then handed to VixDiskLib_FreeErrorText.
     */
    Pointer VixDiskLib_GetErrorText(VixError err, String locale);

    void VixDiskLib_FreeErrorText(Pointer errMsg);

    VixError VixDiskLib_Create(VixDiskLibConnection connection, String path,
            VixDiskLibCreateParams createParams, VixDiskLibProgressFunc progressFunc, Pointer progressCallbackData);

    VixError VixDiskLib_Open(VixDiskLibConnection connection, String path, int flags, PointerByReference diskHandle);

    VixError VixDiskLib_CheckRepair(VixDiskLibConnection connection, String path, boolean repair);

    VixError VixDiskLib_Unlink(VixDiskLibConnection connection, String path);

    /**
     * The new capacity is counted in 512-byte sectors; for example, 2097152 sectors make 1 GiB.
     */
    VixError VixDiskLib_Grow(VixDiskLibConnection connection, String path, long capacityInSectors,
            boolean updateGeometry, VixDiskLibProgressFunc progressFunc, Pointer progressCallbackData);

    /**
     * Sectors are 512 bytes and numbered from 0, so the buffer must hold numSectors times 512
     * bytes; reading 8 sectors needs 4096 bytes. Write takes the same sizes.
     */
    VixError VixDiskLib_Read(VixDiskLibHandle diskHandle, long startSector, long numSectors, byte[] readBuffer);

    VixError VixDiskLib_Write(VixDiskLibHandle diskHandle, long startSector, long numSectors, byte[] writeBuffer);

    VixError VixDiskLib_Shrink(VixDiskLibHandle diskHandle, VixDiskLibProgressFunc progressFunc, Pointer progressCallbackData);

    VixError VixDiskLib_Defragment(VixDiskLibHandle diskHandle, VixDiskLibProgressFunc progressFunc, Pointer progressCallbackData);

    /**
     * Every open handle is closed before its connection is disconnected.
     */
    VixError VixDiskLib_Close(VixDiskLibHandle diskHandle);
}
