/*
 * Wraps one native disk handle opened through VixConnection.open. It forwards reads, writes and
 * maintenance calls to the library and checks each result except the one from close.
 */
package com.dalralin.server.backup.vix;

import com.dalralin.server.backup.vix.jna.VixDiskLib;
import com.sun.jna.ptr.PointerByReference;

public class VixDisk {
	private String path;
	/**
	 * This initial reference is replaced by the one passed to the constructor.
	 */
	private PointerByReference diskHandleRef = new PointerByReference();
	private VixDiskLib.VixDiskLibHandle diskHandle;
	
	
	VixDisk(PointerByReference diskHandleRef, String path) throws VixDiskException {
		this.path = path;
		this.diskHandleRef = diskHandleRef;
		this.diskHandle = new VixDiskLib.VixDiskLibHandle(this.diskHandleRef.getValue());
		
	}
	
	/**
	 * The caller's array is handed straight to the native call, so it must be sized for the amount
	 * requested.
	 */
	public void read(long offset, long bytes, byte[] data) throws VixDiskException {
		Vix.checkAndThrow(VixDiskLib.INSTANCE.VixDiskLib_Read(diskHandle, offset, bytes, data));
		
	}
	
	public void write(long offset, long bytes, byte[] data) throws VixDiskException {
		Vix.checkAndThrow(VixDiskLib.INSTANCE.VixDiskLib_Write(diskHandle, offset, bytes, data));
		
	}

	
	public void shrink() throws VixDiskException {
		Vix.checkAndThrow(VixDiskLib.INSTANCE.VixDiskLib_Shrink(diskHandle, null, null));
		
	}
	
	public void defragment() throws VixDiskException {
		Vix.checkAndThrow(VixDiskLib.INSTANCE.VixDiskLib_Defragment (diskHandle, null, null));
		
	}
	
	public void close() {
		VixDiskLib.INSTANCE.VixDiskLib_Close(this.diskHandle);
	}

}
