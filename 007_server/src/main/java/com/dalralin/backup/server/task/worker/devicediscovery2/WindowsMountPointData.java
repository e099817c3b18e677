package com.dalralin.backup.server.task.worker.devicediscovery2;

import java.io.Serializable;

public class WindowsMountPointData implements Serializable {
	static final long serialVersionUID = 1L;
	protected String windowsVolumeName;
	protected String mountPointDir;
	
	
	public WindowsMountPointData() {
		this(null, null);
	}
	/**
	 * @param windowsVolumeName
	 * @param mountPointDir
	 */
	public WindowsMountPointData(String windowsVolumeName, String mountPointDir) {
		super();
		this.windowsVolumeName = windowsVolumeName;
		this.mountPointDir = mountPointDir;
	}
	/**
	 * @return the windowsVolumeName
	 */
	public String getWindowsVolumeName() {
		return windowsVolumeName;
	}
	/**
	 * @param windowsVolumeName the windowsVolumeName to set
	 */
	public void setWindowsVolumeName(String windowsVolumeName) {
		this.windowsVolumeName = windowsVolumeName;
	}
	/**
	 * @return the mountPointDir
	 */
	public String getMountPointDir() {
		return mountPointDir;
	}
	/**
	 * @param mountPointDir the mountPointDir to set
	 */
	public void setMountPointDir(String mountPointDir) {
		this.mountPointDir = mountPointDir;
	}

}
