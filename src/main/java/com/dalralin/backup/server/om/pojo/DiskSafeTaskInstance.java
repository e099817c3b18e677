package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.uuid.UUID;

/**
 * Task instance tied to a disk safe pointer; the pointer is null until set, which
 * isDiskSafePointerSet reports.
 */
public class DiskSafeTaskInstance extends TaskInstance {
	private static final long serialVersionUID = 1;

	protected DiskSafePointer diskSafePointer;
	
	/**
	 * Create a new task instance
	 */
	public DiskSafeTaskInstance() {
		super();
	}
	
	/**
	 * Create a new task instance using its id.
	 * @param id The instance id.
	 */
	public DiskSafeTaskInstance(UUID id) {
		super(id);
	}

	/**
	 * @return the diskSafePointer
	 */
	public DiskSafePointer getDiskSafePointer() {
		return diskSafePointer;
	}

	/**
	 * @param diskSafePointer the diskSafePointer to set
	 */
	public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}

	/**
	 * Used to determine if the disk safe pointer value is set. 
	 * @return False if the disk safe pointer value is not set or null and true otherwise.
	 */
	public boolean isDiskSafePointerSet() {
		if(diskSafePointer == null) {
			return false;
		} else {
			return true;
		}
	}
}
