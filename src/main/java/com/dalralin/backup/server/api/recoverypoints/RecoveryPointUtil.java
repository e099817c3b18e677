/*
 * Translates internal recovery-point data into the API's own types: recovery points with their
 * devices, file system entries, inode numbers and enum values. The list translator looks up each
 * point's DiskSafePointer and hands it to the single-point translator. That translator asks
 * DiskSafeFacade for the point's memberships and turns each one into a RecoveryPointDevice using
 * the enum mappers below. A null argument gives null rather than an empty result, and an enum
 * constant with no mapping also gives null.
 */
package com.dalralin.backup.server.api.recoverypoints;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.RecoveryPointMembershipInfo;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecoveryPointUtil {
	
	/**
	 * Keeps only the numbers, in the map's value iteration order, and drops the file names; an
	 * empty map gives an empty list.
	 */
	public static List<Long> translateInodePointerFromOm(Map<String, InodePtr> inodeMap){
		if (inodeMap == null){
			return null;
		}
		List<Long> newIndodePointerList = new ArrayList<Long>();
		for (InodePtr inodePtr : inodeMap.values()) {
			newIndodePointerList.add(inodePtr.getNumber());
		}
		
		return newIndodePointerList;
		
	}
	
	/**
	 * Copies just the path, access and modify times, size and directory flag into a new API
	 * object.
	 */
	public static FileSystemEntry  translateSingleFileSystemEntryFromOm(com.dalralin.backup.server.facade.FileSystemEntry fileSystemEntry){
		if (fileSystemEntry == null){
			return null;
		}
		FileSystemEntry newfileSystemEntry = new FileSystemEntry();
		newfileSystemEntry.setFilePath(fileSystemEntry.getFilePath());
		newfileSystemEntry.setAccessTime(fileSystemEntry.getAccessTime());
		newfileSystemEntry.setFileSize(fileSystemEntry.getFileSize());
		newfileSystemEntry.setModifyTime(fileSystemEntry.getModifyTime());
		newfileSystemEntry.setIsDirectory(fileSystemEntry.getIsDirectory());
		
		return newfileSystemEntry;
		
	}
	
	/**
	 * Keeps order and length; a null element in the input becomes a null element in the result.
	 */
	public static List<FileSystemEntry>  translateMultipleFileSystemEntryFromOm(List<com.dalralin.backup.server.facade.FileSystemEntry> fileSystemEntry){
		if (fileSystemEntry == null){
			return null;
		}
		List<FileSystemEntry> newfileSystemEntry = new ArrayList<FileSystemEntry>(); 
		
		for (com.dalralin.backup.server.facade.FileSystemEntry point : fileSystemEntry){
			FileSystemEntry tempFileSytemEntery = RecoveryPointUtil.translateSingleFileSystemEntryFromOm(point);
			newfileSystemEntry.add(tempFileSytemEntery);
		}
		
		return newfileSystemEntry;
		
	}
	
	
	/**
	 * Makes one EntityManagerFacade lookup per point, using the point's DiskSafePointer ID.
	 */
	public static List<RecoveryPoint> translateFromOm(List<RecoveryPointInfo> recoveryPoints) {
		if (recoveryPoints == null) {
			return null;
		}
		
		List<RecoveryPoint> recoveryPointList = new ArrayList<RecoveryPoint>();
		for (RecoveryPointInfo point : recoveryPoints) {
			DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class,point.getDiskSafePointerID());
			RecoveryPoint tempPoint = RecoveryPointUtil.translateFromOm(dsp,point);
			recoveryPointList.add(tempPoint);
		}
		
		return recoveryPointList;
		
	}
	
	/**
	 * Needs a non-null pointer and a point with a creation timestamp, since both are dereferenced
	 * without checks; a null point gives null.
	 */
	public static RecoveryPoint translateFromOm(DiskSafePointer pointer, RecoveryPointInfo recoveryPointInfo ){

		RecoveryPoint result = new RecoveryPoint();
		if (recoveryPointInfo == null)
			return null;
		
		result.setRecoveryPointID(recoveryPointInfo.getId());
		result.setRecoveryPointState(RecoveryPointUtil.translateStateFromOm(recoveryPointInfo.getState()));
		result.setDiskSafeID(APIUtil.translateUUID(pointer.getId()));
		// The agent is optional; without one, agentID is simply not set.
		if (pointer.getAgent() != null) {
			result.setAgentID(APIUtil.translateUUID(pointer.getAgent().getId()));
		}
		result.setCreatedOnTimestampInMillis(recoveryPointInfo.getCreatedOnTimestamp().getTime());
		List<RecoveryPointMembershipInfo> memberShipInfos = new ArrayList<RecoveryPointMembershipInfo>();
		// A DiskSafeException is printed and swallowed, so the point is still returned, with an
		// empty device list.
		try {
			for (RecoveryPointMembership membership : DiskSafeFacade.make().getRecoveryPointMemberships(pointer.getId(), recoveryPointInfo.getId())) {
				memberShipInfos.add(new RecoveryPointMembershipInfo(pointer.getId(), recoveryPointInfo.getId(), membership));
			}
		} catch (DiskSafeException e) {
			e.printStackTrace();
		}

		List<RecoveryPointDevice> devices = new ArrayList<RecoveryPointDevice>();
		if (memberShipInfos != null) {
			for (RecoveryPointMembershipInfo memberShipInfo : memberShipInfos) {
				// Null memberships are skipped and produce no device.
				if (memberShipInfo == null) {
					continue;
				}
				RecoveryPointDevice device = new RecoveryPointDevice();
				devices.add(device);
				device.setBackupType(RecoveryPointUtil.translateBackupTypeFromOm(memberShipInfo.getBackupType()));
				// Block size is set only when the membership has filesystem properties that carry
				// one; longValue converts it to the long the API stores.
				if (memberShipInfo.getLastFileSystemProperties() != null && memberShipInfo.getLastFileSystemProperties().getBlockSize() != null) {
					device.setBlockSize(memberShipInfo.getLastFileSystemProperties().getBlockSize().longValue());
				}
				device.setSize(memberShipInfo.getLastDeviceSize());
				device.setDevicePath(memberShipInfo.getLastDevicePath());
				device.setContentType(RecoveryPointUtil.translateContentTypeFromOm(memberShipInfo.getContentType()));
				device.setState(RecoveryPointUtil.translateMemberStateFromOm(memberShipInfo.getState()));
			}
		}
		// The list is set even when empty, so the result always carries a device list, never null.
		result.setDevices(devices);
		
		return result;
		
	}
	
	/**
	 * Internal backup methods get API names, for example CHANGE_TRACKING becomes CDP_REPLICATION.
	 * Any constant not listed, like null input, yields null, so callers must accept a null backup
	 * type.
	 */
	public static RecoveryPointDevice.BackupType translateBackupTypeFromOm(RecoveryPointMembership.BackupType backupType){
		if (backupType == null) {
			return null;
		}
		switch(backupType){
			case CHANGE_TRACKING:
				return RecoveryPointDevice.BackupType.CDP_REPLICATION;
			case CHECKSUM:
				return RecoveryPointDevice.BackupType.BLOCK_SCAN;
			case SEED:
				return RecoveryPointDevice.BackupType.INITIAL_REPLICA;
			default:
				return null;
		}
		
	}
	
	/**
	 * Names match one to one; any constant outside the seven listed gives null.
	 */
	public static RecoveryPointDevice.ContentType translateContentTypeFromOm(Device.ContentType contentType){
		if (contentType == null) {
			return null;
		}
		switch(contentType){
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
			case UNKNOWN:
				return RecoveryPointDevice.ContentType.UNKNOWN;	
			default:
				return null;
		}
	}
	
	/**
	 * Same one-to-one mapping for the six member states; anything else gives null.
	 */
	public static RecoveryPointDevice.State translateMemberStateFromOm(RecoveryPointMembership.MemberState state){
		if (state == null){
			return null;
		}
		switch(state){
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
		default:
			return null;
		}
	}
	
	
	/**
	 * Renames states for the API: backup states become replication states and delete states become
	 * merge states, so a point being deleted internally is reported as MERGING. Unlisted states
	 * give null.
	 */
	public static RecoveryPoint.RecoveryPointState translateStateFromOm(com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState state){
		if (state == null){
			return null;
		}
		switch(state){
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
			default:
				return null;
		}
	}
}
