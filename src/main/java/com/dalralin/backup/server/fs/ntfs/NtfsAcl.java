/*
 * Wraps the descriptor bytes it is given without copying them, and getByteArray() returns that
 * same array, so a change to it shows for every holder.
 */
package com.dalralin.backup.server.fs.ntfs;

/**
 * The security descriptor of an NTFS file as stored in $Secure:$SDS, kept as its raw
 * self-relative bytes, which the agent applies as they are. Null when the file has none or it
 * could not be found.
 */
public class NtfsAcl {
	private final byte[] securityDescriptor;

	public NtfsAcl(byte[] securityDescriptor) {
		this.securityDescriptor = securityDescriptor;
	}

	public byte[] getByteArray() {
		return securityDescriptor;
	}
}
