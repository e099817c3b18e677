/*
 * Static entry points to the native VixDiskLib, bound through JNA. Each wrapped native call
 * returns a VixError, and checkAndThrow turns any non-null one into a VixDiskException whose
 * message comes from GetErrorText. connect and connectEx receive the native connection handle
 * through an out-parameter and wrap it in a VixConnection, which in turn opens VixDisk objects.
 */
package com.dalralin.server.backup.vix;

import com.dalralin.server.backup.vix.jna.VixDiskLib;
import com.dalralin.server.backup.vix.jna.VixDiskLibConnectParams;
import com.dalralin.server.backup.vix.jna.VixDiskLibCreateParams;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

public class Vix {
	
	/**
	 * Version that init passes to the native initializer.
	 */
	public static final int VIXDISKLIB_VERSION_MAJOR = 5;
	public static final int VIXDISKLIB_VERSION_MINOR = 5;

	/**
	 * A null error means success and returns normally; any other value is thrown.
	 */
	public static void checkAndThrow(VixDiskLib.VixError err) throws VixDiskException {
		try {
			if( err != null ) 
				throw new VixDiskException(err);
		} catch (VixDiskException viex) {
			throw viex;
		} 
	}
	


	public static void init(int majorVersion, int minorVersion, VixDiskLib.VixDiskLibGenericLogFunc log, VixDiskLib.VixDiskLibGenericLogFunc warn, VixDiskLib.VixDiskLibGenericLogFunc panic, String libDir, String configFile) throws VixDiskException {
		checkAndThrow(VixDiskLib.INSTANCE.VixDiskLib_InitEx(VIXDISKLIB_VERSION_MAJOR, VIXDISKLIB_VERSION_MINOR, log, warn, panic, libDir, configFile));
	}
	
	public static String listTransportModes() {
		// Reads the returned native C string starting at offset zero.
		return VixDiskLib.INSTANCE.VixDiskLib_ListTransportModes().getString(0L);
		
	}
	public static VixConnection connect(VixDiskLibConnectParams connectParams) throws VixDiskException {
		// The native call fills this with the connection handle. It is wrapped only after
		// checkAndThrow has passed, so a failed connect throws before any VixConnection exists.
		PointerByReference connVPtr = new PointerByReference();
		checkAndThrow(VixDiskLib.INSTANCE.VixDiskLib_Connect(connectParams, connVPtr));
		return new VixConnection(connVPtr);
	}
	
	public static VixConnection connectEx(VixDiskLibConnectParams connectParams, boolean sharedFlag, String id, String vmcipsecuri) throws VixDiskException {
		PointerByReference connVPtr = new PointerByReference();
		checkAndThrow(VixDiskLib.INSTANCE.VixDiskLib_ConnectEx(connectParams, sharedFlag, id, vmcipsecuri, connVPtr));
		return new VixConnection(connVPtr);
	}
	
	
	public static void prepareForAccess(VixDiskLibConnectParams connectParams, String identity) throws VixDiskException {
		checkAndThrow(VixDiskLib.INSTANCE.VixDiskLib_PrepareForAccess(connectParams, identity));
	}
	
	public static void endAccess(VixDiskLibConnectParams connectParams, String identity) throws VixDiskException {
		checkAndThrow(VixDiskLib.INSTANCE.VixDiskLib_EndAccess(connectParams, identity));
	}
	
	public static void rename(String oldName, String newName) throws VixDiskException {
		checkAndThrow(VixDiskLib.INSTANCE.VixDiskLib_Rename(oldName, newName));
	}
	
	public static void clone(VixConnection srcConn, String srcFile, VixConnection dstConn, String dstFile, VixDiskLibCreateParams createParams, VixDiskLib.VixDiskLibProgressFunc progressFunc, boolean overwrite) {
		
		
	}
	
    public static String GetErrorText(VixDiskLib.VixError error) {
    	    	
        Pointer errTxtPtr = VixDiskLib.INSTANCE.VixDiskLib_GetErrorText(
            error, null);
        // When the library gives no text, a fallback naming the raw error is returned instead.
        if (errTxtPtr.equals(Pointer.NULL))
        {
            return "ErrorDeterminingError(" + error + ")";
        } else
        {
            try
            {
                // The text is copied into a Java string before the finally block frees the native
                // buffer, so the buffer is released even when copying fails.
                return errTxtPtr.getString(0);
            } finally
            {
                VixDiskLib.INSTANCE.VixDiskLib_FreeErrorText(errTxtPtr);
            }
        }
    }

}
