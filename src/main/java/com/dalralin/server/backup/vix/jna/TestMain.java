/*
 * Runs the native disk library from start to end: initialise, connect with all-zero parameters,
 * create a disk, open it, write three 512-byte blocks, read them back into a fresh buffer and
 * close the handle. Each native handle comes back through a PointerByReference and is wrapped
 * before the next call uses it.
 */
package com.dalralin.server.backup.vix.jna;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

public class TestMain {


    /**
     * Log callback that prefixes each message with the label given to the constructor.
     */
    static public class Logger implements VixDiskLib.VixDiskLibGenericLogFunc {

        private String type;

        public Logger(String type) {
            super();
            this.type = type;
        }

        @Override
        public void apply(String fmt, Pointer varargs) {
            // Every %s is replaced by the same single string, which is read from native memory
            // through varargs. print adds no line break of its own.
            if(fmt.contains("%s")) {
                System.out.print(type+": "+fmt.replace("%s", varargs.getPointer(3 * 16).getString(0)));
            }
            else {
                System.out.print(type+": "+fmt);
            }
        }
    }

    public static void printConnectParams(VixDiskLibConnectParams params) {
        System.out.println("hi");
    }
    public static final int VIXDISKLIB_VERSION_MAJOR = 5;
    public static final int VIXDISKLIB_VERSION_MINOR = 5;


    public static void main(String[] args) {
        Logger info = new Logger("Log");
        Logger warn = new Logger("Warn");
        Logger panic = new Logger("Panic");

        VixDiskLib.VixDiskLibGenericLogFunc logFunc = null;
        VixDiskLib.INSTANCE.VixDiskLib_Init(VIXDISKLIB_VERSION_MAJOR, VIXDISKLIB_VERSION_MINOR, logFunc, logFunc, logFunc, null);

        // Connect

        VixDiskLibConnectParams.ByValue cnxParams = new VixDiskLibConnectParams.ByValue();
        // Zeroes the structure's memory, so every pointer field is null and every number is zero.
        cnxParams.clear();

        PointerByReference connPtr = new PointerByReference();
        VixDiskLib.INSTANCE.VixDiskLib_Connect(cnxParams, connPtr);
        // Wraps the connection handle that Connect wrote into connPtr, so later calls can take it.
        VixDiskLib.VixDiskLibConnection vixDiskLibConnection = new VixDiskLib.VixDiskLibConnection(connPtr.getValue());

        // creation
        VixDiskLibCreateParams createParams = new VixDiskLibCreateParams(
                1,
                1,
                (short) 4, 2048);

        VixDiskLib.INSTANCE.VixDiskLib_Create(vixDiskLibConnection, "/home/sampleuser/b.vmdk", createParams, null, Pointer.NULL);

        PointerByReference vixDiskLibHandleRef = new PointerByReference();

        VixDiskLib.INSTANCE.VixDiskLib_Open(vixDiskLibConnection, "/home/sampleuser/b.vmdk", 0, vixDiskLibHandleRef);

        VixDiskLib.VixDiskLibHandle vixDiskLibHandle = new VixDiskLib.VixDiskLibHandle(vixDiskLibHandleRef.getValue());
        try {
            // Builds 1536 bytes as three 512-byte thirds filled with 1, 2 and 3, so each block can
            // be recognised when it is read back.
            byte[] buffer = new byte[3 * 512];
            for(int i=0;i<512;i++) buffer[i]=1;
            for(int i=0;i<512;i++) buffer[i+512]=2;
            for(int i=0;i<512;i++) buffer[i+1024]=3;

            VixDiskLib.INSTANCE.VixDiskLib_Write(vixDiskLibHandle, 2, 3, buffer);

            // A new zeroed buffer means any data seen after the read comes from the disk and not
            // from the earlier write.
            buffer = new byte[3 * 512];
            VixDiskLib.INSTANCE.VixDiskLib_Read(vixDiskLibHandle, 2, 3, buffer);
            System.out.println("");
        }
        finally {
            // Runs even if the write or read throws, so the opened handle is always released.
            VixDiskLib.INSTANCE.VixDiskLib_Close(vixDiskLibHandle);
        }
        System.out.println("done");
    }
}
