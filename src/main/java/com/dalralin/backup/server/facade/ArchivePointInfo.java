/*
 * A serializable snapshot of an archive point within a disk safe. Each constructor stores the disk
 * safe pointer first and then calls setArchivePoint, which copies the archive point's id, type,
 * state and dates into fields and builds a RecoveryPointInfo for the archive's recovery point.
 * Identity rests on the disk safe pointer's id plus the archive point's UUID.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointStatistics;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.Date;

public class ArchivePointInfo implements Serializable {
	static final long serialVersionUID = 1L;
	private DiskSafePointer diskSafePointer;
	private UUID uuid;
	private ArchivePoint archivePoint = null;
	private RecoveryPointInfo recoveryPointInfo;
	private ArchivePoint.ArchiveType type;
	private ArchivePoint.ArchiveState state;
	private Date createdOn = null;
	private Date deletedOn = null;
	
	/**
	 * No statistics are supplied here: recoveryPointInfo is still unset, so the RecoveryPointInfo
	 * is built with null stats.
	 */
	public ArchivePointInfo(DiskSafePointer diskSafePointer, ArchivePoint archivePoint){
		
		this.diskSafePointer = diskSafePointer;
		setArchivePoint(archivePoint, (recoveryPointInfo == null)?null:recoveryPointInfo.stats);
	}
	public ArchivePointInfo(DiskSafePointer diskSafePointer, ArchivePoint archivePoint, RecoveryPointStatistics stats){
		
		this.diskSafePointer = diskSafePointer;
		setArchivePoint(archivePoint, stats);
	}
	
	public ArchivePoint getArchivePoint(){
		return archivePoint;
	}
	
	/**
	 * Expects a non-null archivePoint, and diskSafePointer must already be set because it is
	 * passed into the new RecoveryPointInfo. Both constructors assign it before calling this. The
	 * copied fields are not refreshed if the ArchivePoint changes later; calling this again resets
	 * them all and replaces recoveryPointInfo.
	 */
	public void setArchivePoint(ArchivePoint archivePoint, RecoveryPointStatistics stats){
		this.archivePoint = archivePoint;
		this.uuid = archivePoint.getUUID();
		this.type = archivePoint.getType();
		this.state = archivePoint.getState();
		this.createdOn = archivePoint.getCreatedOn();
		this.deletedOn = archivePoint.getDeletedOn();
		recoveryPointInfo = new RecoveryPointInfo(diskSafePointer, archivePoint.getRecoveryPoint(), stats);
		
	}
	public UUID getDiskSafePointerID(){
		return (diskSafePointer==null)?null:diskSafePointer.getId();
	}
	public UUID getUuid() {
		return uuid;
	}
	public RecoveryPointInfo getRecoveryPointInfo() {
		return recoveryPointInfo;
	}
	public ArchivePoint.ArchiveType getType() {
		return type;
	}
	public ArchivePoint.ArchiveState getState() {
		return state;
	}
	/**
	 * Returns a copy, so callers cannot change the stored creation time through the returned Date.
	 */
	public Date getCreatedOn() {
		if(createdOn == null){
			return null;
		}
		return new Date(createdOn.getTime());
	}
	public Date getDeletedOn() {
		if(deletedOn == null){
			return null;
		}else{
			return new Date(deletedOn.getTime());
		}
	}
	
	/**
	 * Uses the same two values as equals, the pointer id and uuid, keeping equal objects' hashes
	 * equal. Both methods expect diskSafePointer to be non-null.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((diskSafePointer.getId() == null) ? 0 : diskSafePointer.getId().hashCode());
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ArchivePointInfo other = (ArchivePointInfo) obj;
		if (diskSafePointer.getId() == null) {
			if (other.diskSafePointer.getId() != null)
				return false;
		} else if (!diskSafePointer.getId().equals(other.diskSafePointer.getId()))
			return false;
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		return true;
	}
	
	

}
