/*
 * Holds one native connection handle from Vix.connect or connectEx and passes it to per-path
 * native operations, raising failures through Vix.checkAndThrow. The constructor is
 * package-private, so instances come only from this package. open hands back a VixDisk, and close
 * disconnects without checking the result.
 */
package com.dalralin.server.backup.vix;

import com.dalralin.server.backup.vix.jna.VixDiskLib;
import com.dalralin.server.backup.vix.jna.VixDiskLibCreateParams;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

public class VixConnection {
	
	PointerByReference connPtr;
	VixDiskLib.VixDiskLibConnection conn;
	
	VixConnection(PointerByReference connPtr) {
		this.connPtr = connPtr;
		this.conn = new VixDiskLib.VixDiskLibConnection(connPtr.getValue());
	}
	
	public void create(String path, VixDiskLibCreateParams params) throws VixDiskException {
		// No progress callback and a NULL callback-data pointer are passed, so creation reports no
		// progress.
		Vix.checkAndThrow(VixDiskLib.INSTANCE.VixDiskLib_Create(conn, path, params, null, Pointer.NULL));
	}
	
	public VixDisk open(String path, int flags) throws VixDiskException {
		PointerByReference diskHandleRef = new PointerByReference();
		Vix.checkAndThrow(VixDiskLib.INSTANCE.VixDiskLib_Open(conn, path, flags, diskHandleRef));
		// The handle is wrapped only after the open has succeeded, and the path is stored
		// alongside it.
		return new VixDisk(diskHandleRef, path);
	}
	
	public void checkRepair(String path, boolean flag) throws VixDiskException {
		Vix.checkAndThrow(VixDiskLib.INSTANCE.VixDiskLib_CheckRepair(conn, path, flag));
	}
	
	public void unlink(String path) throws VixDiskException {
		Vix.checkAndThrow(VixDiskLib.INSTANCE.VixDiskLib_Unlink(conn, path));
	}
	public void grow(String path, long newCapacity, boolean flag, VixDiskLib.VixDiskLibProgressFunc progressFunc, Pointer progressCallBackData) throws VixDiskException {
		Vix.checkAndThrow(VixDiskLib.INSTANCE.VixDiskLib_Grow(conn, path, newCapacity, flag, progressFunc, progressCallBackData));
	}

	public void close() {
		VixDiskLib.INSTANCE.VixDiskLib_Disconnect(this.conn);
	}
}
