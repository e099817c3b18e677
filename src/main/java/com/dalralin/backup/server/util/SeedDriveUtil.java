/*
 * Static helpers that each build a new SystemClient from
 * CDPServerFacade.make().getCtlCommunicationURL() and forward one seed-drive request, covering
 * listing, creating, status and finalizing, with V2 variants for create and finalize. A
 * RestException from the client is caught and rethrown unchanged, so callers see the same
 * exception they would get from the client directly.
 */
package com.dalralin.backup.server.util;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.rest.RestException;
import com.dalralin.rest.system.SeedDriveStatus;
import com.dalralin.rest.system.SeedReadyDrive;
import com.dalralin.rest.system.SystemClient;

import java.util.List;

public class SeedDriveUtil {

	public static List<SeedReadyDrive> getSeedReadyDrives ( ) throws RestException {
		try {
			return new SystemClient( CDPServerFacade.make( ).getCtlCommunicationURL( ) ).getSeedReadyDrives( );
		} catch ( RestException re ) {
			throw re;
		}
	}

	public static SeedReadyDrive createSeedDrive ( SeedReadyDrive seedDriveDescriptor ) throws RestException {
		try {
			// The returned id is stored on the caller's descriptor, which is changed in place and
			// returned as the same object; createSeedDriveV2 does the same through the V2 call.
			String uuid = new SystemClient( CDPServerFacade.make( ).getCtlCommunicationURL( ) ).createSeedDrive( seedDriveDescriptor.getPath( ) );
			seedDriveDescriptor.setId( uuid );
			return seedDriveDescriptor;
		} catch ( RestException re ) {
			throw re;
		}
	}

	public static SeedReadyDrive createSeedDriveV2 ( SeedReadyDrive seedDriveDescriptor ) throws RestException {
		try {
			String uuid = new SystemClient( CDPServerFacade.make( ).getCtlCommunicationURL( ) ).createSeedDriveV2( seedDriveDescriptor.getPath( ) );
			seedDriveDescriptor.setId( uuid );
			return seedDriveDescriptor;
		} catch ( RestException re ) {
			throw re;
		}
	}

	public static SeedDriveStatus prepareSeedDriveStatus ( SeedReadyDrive seedDriveDescriptor ) throws RestException {
		try {
			// Status and both finalize calls address the drive by getId, so the descriptor must
			// already carry an id, such as one set by a create call.
			return new SystemClient( CDPServerFacade.make( ).getCtlCommunicationURL( ) ).seedDriveStatus( seedDriveDescriptor.getId( ) );
		} catch ( RestException re ) {
			throw re;
		}
	}

	public static void finalizeSeedDrive ( SeedReadyDrive seedDriveDescriptor, Boolean logout ) throws RestException {
		try {
			new SystemClient( CDPServerFacade.make( ).getCtlCommunicationURL( ) ).finalizeSeedDrive( seedDriveDescriptor.getId( ), logout );
		} catch ( RestException re ) {
			throw re;
		}
	}

	public static void finalizeSeedDriveV2 ( SeedReadyDrive seedDriveDescriptor, Boolean logout ) throws RestException {
		try {
			new SystemClient( CDPServerFacade.make( ).getCtlCommunicationURL( ) ).finalizeSeedDriveV2( seedDriveDescriptor.getId( ), logout );
		} catch ( RestException re ) {
			throw re;
		}
	}

}
