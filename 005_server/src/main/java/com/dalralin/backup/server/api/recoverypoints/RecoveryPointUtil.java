/*
 * Translates recovery point data from the disk-safe layer into the API's own types.
 * translateFromOm turns each RecoveryPointInfo into a RecoveryPoint, fetching its disk safe
 * pointer and per-device memberships through DiskSafeFacade and turning each membership into a
 * RecoveryPointDevice with the enum translators below. The other helpers copy file system entries
 * or flatten inode pointers into plain numbers. Each translator returns null when its input, or
 * for the two-argument translateFromOm the info, is null.
 */
package com.dalralin.backup.server.api.recoverypoints;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecoveryPointUtil {
	
		
		/**
		 * Keeps only the number of each pointer, in the map's value order, and drops the file
		 * names; an empty map gives an empty list.
		 */
		public static List<Long> translateInodePointerFromOm(Map<String, InodePtr> inodeMap) 
		{
			
			if(inodeMap==null)
			{
				return null;
			}
			
			List<Long> newIndodePointerList= new ArrayList<Long>();
			
			for (InodePtr inodePtr : inodeMap.values()) {
				
				newIndodePointerList.add(inodePtr.getNumber());
			}
			
			return newIndodePointerList;
		}
		
	
		/**
		 * Copies only path, access and modify times, size and directory flag into the API's
		 * FileSystemEntry.
		 */
		public static FileSystemEntry translateSingleFileSystemEntryFromOm(com.dalralin.backup.server.facade.FileSystemEntry fileSystemEntry)
		{
			
			if(fileSystemEntry==null)
			{
				return null;
			}
			
			FileSystemEntry newfileSystemEntry=new FileSystemEntry();
			newfileSystemEntry.setFilePath(fileSystemEntry.getFilePath());
			newfileSystemEntry.setAccessTime(fileSystemEntry.getAccessTime());
			newfileSystemEntry.setFileSize(fileSystemEntry.getFileSize());
			newfileSystemEntry.setModifyTime(fileSystemEntry.getModifyTime());
			newfileSystemEntry.setIsDirectory(fileSystemEntry.getIsDirectory());
			
			return newfileSystemEntry;
		}
		
		/**
		 * Keeps order and length; a null element becomes a null entry in the result, since the
		 * single-entry translator returns null for it.
		 */
		public static List<FileSystemEntry> translateMultipleFileSystemEntryFromOm(List<com.dalralin.backup.server.facade.FileSystemEntry> fileSystemEntry)
		{
			
			if(fileSystemEntry==null)
			{
				return null;
			}
			
			List<FileSystemEntry> newfileSystemEntry=new ArrayList<FileSystemEntry>();
			FileSystemEntry tempFileSytemEntery;
			for (com.dalralin.backup.server.facade.FileSystemEntry point : fileSystemEntry) {
				
				tempFileSytemEntery=translateSingleFileSystemEntryFromOm(point);
				newfileSystemEntry.add(tempFileSytemEntery);
				
			}
			
			return newfileSystemEntry;
		}
	
	
	/**
	 * Looks up the disk safe pointer afresh for each point by its stored ID, then delegates to the
	 * two-argument overload, so each point costs a pointer lookup plus a membership query.
	 */
	public static List<RecoveryPoint> translateFromOm(List<RecoveryPointInfo> recoveryPoints) {
		
		if(recoveryPoints == null) {
			return null;
		}
		
		List<RecoveryPoint> recoveryPointList = new ArrayList<RecoveryPoint>();
		
		for(RecoveryPointInfo point : recoveryPoints) {
			DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(point.getDiskSafePointerID());
			RecoveryPoint tempPoint = translateFromOm(dsp, point);
			recoveryPointList.add(tempPoint);
		}
		return recoveryPointList;
	}
	
	/**
	 * Fills ID, state, disk safe and agent IDs, creation time and devices; the agent ID is left
	 * unset when the pointer has no agent.
	 */
	public static RecoveryPoint translateFromOm(DiskSafePointer pointer, RecoveryPointInfo recoveryPointInfo) {
		RecoveryPoint result = new RecoveryPoint();
		
		if(recoveryPointInfo == null) {
			return null;
		}
		
		result.setRecoveryPointID(recoveryPointInfo.getId());
		result.setRecoveryPointState(translateStateFromOm(recoveryPointInfo.getState()));
		result.setDiskSafeID(APIUtil.translateUUID(pointer.getId()));
		if(pointer.getAgent()!=null) {
			result.setAgentID(APIUtil.translateUUID(pointer.getAgent().getId()));
		}
		// Stored as milliseconds taken from the timestamp's getTime.
		result.setCreatedOnTimestampInMillis(recoveryPointInfo.getCreatedOnTimestamp().getTime());
		
		List<RecoveryPointMembership> rpms = new ArrayList<RecoveryPointMembership>();
		// A DiskSafeException is printed and swallowed, so the point is still returned, with an
		// empty device list.
		try {
			rpms.addAll(DiskSafeFacade.make().getRecoveryPointMemberships(pointer.getId(), recoveryPointInfo.getId()));
		} catch (DiskSafeException e) {
			e.printStackTrace();
		}
		List<RecoveryPointDevice> devices = new ArrayList<RecoveryPointDevice>();
		
		for(RecoveryPointMembership memberShipInfo : rpms) {
			// Null memberships are skipped, so the device count can be lower than the membership
			// count.
			if(memberShipInfo == null) continue;

			RecoveryPointDevice device = new RecoveryPointDevice();
			// Added before it is filled; the setters below complete the same object already in the
			// list.
			devices.add(device);

			device.setBackupType(translateBackupTypeFromOm(memberShipInfo.getBackupType()));
                        // Both the properties object and its block size may be null; in either
                        // case blockSize stays null on the device.
                        if(memberShipInfo.getLastFileSystemProperties() != null && memberShipInfo.getLastFileSystemProperties().getBlockSize() != null) {
			    device.setBlockSize(memberShipInfo.getLastFileSystemProperties().getBlockSize().longValue());
                        }
			device.setSize(memberShipInfo.getLastDeviceSize());
			device.setDevicePath(memberShipInfo.getLastDevicePath());
			device.setContentType(translateContentTypeFromOm(memberShipInfo.getContentType()));
			device.setState(translateMemberStateFromOm(memberShipInfo.getState()));
		}
		result.setDevices(devices);
    	
		return result;
	}

	/**
	 * Maps membership backup kinds to API names: CHANGE_TRACKING to CDP_REPLICATION, CHECKSUM to
	 * BLOCK_SCAN and SEED to INITIAL_REPLICA; any other value gives null.
	 */
	public static RecoveryPointDevice.BackupType translateBackupTypeFromOm(RecoveryPointMembership.BackupType backupType) {
		if(backupType == null) {
			return null;
		}
		
		switch(backupType) {
		case CHANGE_TRACKING:
			return RecoveryPointDevice.BackupType.CDP_REPLICATION;
		case CHECKSUM:
			return RecoveryPointDevice.BackupType.BLOCK_SCAN;
		case SEED:
			return RecoveryPointDevice.BackupType.INITIAL_REPLICA;
		}
		
		return null;
	}

	/**
	 * Same-name mapping of content types; a value not listed falls through to null.
	 */
	public static RecoveryPointDevice.ContentType translateContentTypeFromOm(Device.ContentType contentType) {
		if(contentType == null) {
			return null;
		}
		
		switch(contentType) {
		case EXT3:
			return RecoveryPointDevice.ContentType.EXT3;
		case GPT:
			return RecoveryPointDevice.ContentType.GPT;
		case REISERFS:
			return RecoveryPointDevice.ContentType.REISERFS;
		case MBR:
			return RecoveryPointDevice.ContentType.MBR;
		case NTFS:
			return RecoveryPointDevice.ContentType.NTFS;
		case SWAP:
			return RecoveryPointDevice.ContentType.SWAP;
		case XFS:
			return RecoveryPointDevice.ContentType.XFS;
		case UNKNOWN:
			return RecoveryPointDevice.ContentType.UNKNOWN;
		}
		
		return null;
	}

	/**
	 * Same-name mapping of member states; an unlisted value gives null.
	 */
	public static RecoveryPointDevice.State translateMemberStateFromOm(RecoveryPointMembership.MemberState state) {
		if(state == null) {
			return null;
		}
		
		switch(state) {
		case COMPLETE:
			return RecoveryPointDevice.State.COMPLETE;
		case DELETED:
			return RecoveryPointDevice.State.DELETED;
		case DELETING:
			return RecoveryPointDevice.State.DELETING;
		case ERROR:
			return RecoveryPointDevice.State.ERROR;
		case REMOVED:
			return RecoveryPointDevice.State.REMOVED;
		case INCOMPLETE:
			return RecoveryPointDevice.State.INCOMPLETE;
		}
		return null;
	}
	
	/**
	 * Renames disk-safe states into API terms: BACKINGUP becomes REPLICATING and
	 * BACKUP_INTERRUPTED becomes REPLICATION_INTERRUPTED, while DELETING, DELETED and
	 * DELETE_INTERRUPTED become MERGING, MERGED and MERGE_INTERRUPTED; AVAILABLE and LOCKED keep
	 * their names and anything else gives null.
	 */
	public static RecoveryPoint.RecoveryPointState translateStateFromOm(com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState state) {
		if(state == null) {
			return null;
		}
		
		switch(state) {
		case AVAILABLE:
			return RecoveryPoint.RecoveryPointState.AVAILABLE;
		case BACKINGUP:
			return RecoveryPoint.RecoveryPointState.REPLICATING;
		case BACKUP_INTERRUPTED:
			return RecoveryPoint.RecoveryPointState.REPLICATION_INTERRUPTED;
		case LOCKED:
			return RecoveryPoint.RecoveryPointState.LOCKED;
		case DELETING:
			return RecoveryPoint.RecoveryPointState.MERGING;
		case DELETED:
			return RecoveryPoint.RecoveryPointState.MERGED;
		case DELETE_INTERRUPTED:
			return RecoveryPoint.RecoveryPointState.MERGE_INTERRUPTED;
		}
		return null;
	}
	
}
