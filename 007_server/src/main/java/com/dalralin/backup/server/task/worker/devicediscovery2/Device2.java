/*
 * Device2 holds one storage device or volume reported by a backup agent, as a plain serializable
 * bean that DeviceDiscoveryTask fills field by field from the agent's reply. Its toXML method
 * turns the bean into an XMLElement tree with one child per scalar field and one container element
 * per list. Enum fields are written as ordinal numbers and the three untyped lists are read back
 * with casts, so what goes into them has to match what toXML expects.
 */
package com.dalralin.backup.server.task.worker.devicediscovery2;

import com.dalralin.backup.server.util.XMLElement;
import com.dalralin.backup.server.web.screens.base.BaseScreen;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class Device2 implements Serializable {
	static final long serialVersionUID = 1;
	private DeviceType deviceType;
	private ContentType contentType;
	private String contentUniqueID;
	private long sizeInBytes;
	private String devicePath;
	private long linuxMajor;
	private long linuxMinor;
	private String diskModelSerial;
	private long diskSectorSize;
	private boolean windowsIsSystemVolume;
	private String windowsSystemPath;
	private String parentUniqueID;
	/**
	 * Boxed so that null can mean "no drive letter"; the setter takes a primitive char, so once a
	 * letter is set it cannot be cleared through the setter.
	 */
	private Character windowsDriveLetter = null;
	/**
	 * Elements are WindowsMountPointData, which toXML casts them to; the two lists that follow
	 * hold Strings.
	 */
	private List windowsFSMountPoints;
	private List windowsVolumePaths;
	private List unixFSMountPoints;

	/**
	 * toXML uses these entries by position as element names, and every one of the 21 indexes, 0 to
	 * 20, is used there.
	 */
	private static final String[] xmlNames = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "" };

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public String getContentUniqueID() {
		return contentUniqueID;
	}

	public void setContentUniqueID(String contentUniqueID) {
		this.contentUniqueID = contentUniqueID;
	}

	public long getSizeInBytes() {
		return sizeInBytes;
	}

	public void setSizeInBytes(long sizeInBytes) {
		this.sizeInBytes = sizeInBytes;
	}

	public String getDevicePath() {
		return devicePath;
	}

	public void setDevicePath(String devicePath) {
		this.devicePath = devicePath;
	}

	public long getLinuxMajor() {
		return linuxMajor;
	}

	public void setLinuxMajor(long linuxMajor) {
		this.linuxMajor = linuxMajor;
	}

	public long getLinuxMinor() {
		return linuxMinor;
	}

	public void setLinuxMinor(long linuxMinor) {
		this.linuxMinor = linuxMinor;
	}

	public String getDiskModelSerial() {
		return diskModelSerial;
	}

	public void setDiskModelSerial(String diskModelSerial) {
		this.diskModelSerial = diskModelSerial;
	}

	public long getDiskSectorSize() {
		return diskSectorSize;
	}

	public void setDiskSectorSize(long diskSectorSize) {
		this.diskSectorSize = diskSectorSize;
	}

	public boolean isWindowsIsSystemVolume() {
		return windowsIsSystemVolume;
	}

	public void setWindowsIsSystemVolume(boolean windowsIsSystemVolume) {
		this.windowsIsSystemVolume = windowsIsSystemVolume;
	}

	public String getWindowsSystemPath() {
		return windowsSystemPath;
	}

	public void setWindowsSystemPath(String windowsSystemPath) {
		this.windowsSystemPath = windowsSystemPath;
	}

	public String getParentUniqueID() {
		return parentUniqueID;
	}

	public void setParentUniqueID(String parentUniqueID) {
		this.parentUniqueID = parentUniqueID;
	}

	public Character getWindowsDriveLetter() {
		return windowsDriveLetter;
	}

	/**
	 * The primitive char is autoboxed into the Character field.
	 */
	public void setWindowsDriveLetter(char windowsDriveLetter) {
		this.windowsDriveLetter = windowsDriveLetter;
	}

	public List getWindowsFSMountPoints() {
		return windowsFSMountPoints;
	}

	public void setWindowsFSMountPoints(List windowsFSMountPoints) {
		this.windowsFSMountPoints = windowsFSMountPoints;
	}

	public List getUnixFSMountPoints() {
		return unixFSMountPoints;
	}

	public void setUnixFSMountPoints(List unixFSMountPoints) {
		this.unixFSMountPoints = unixFSMountPoints;
	}

	public List getWindowsVolumePaths() {
		return windowsVolumePaths;
	}

	public void setWindowsVolumePaths(List windowsVolumePaths) {
		this.windowsVolumePaths = windowsVolumePaths;
	}

	/**
	 * Both mount point lists must be non-null before this is called, because isEmpty is called on
	 * them directly; the result is true if either list has at least one entry, and the Windows
	 * list is not read when the Unix list is non-empty.
	 */
	public Boolean isMounted() {
		return !this.unixFSMountPoints.isEmpty() || !this.windowsFSMountPoints.isEmpty();
	}

	/**
	 * The tree is built by newChild calls on the root in a fixed order, so child order in the
	 * output follows the statement order below.
	 */
	public XMLElement toXML() {
		int ttch = DeviceType.counter;
		XMLElement e = new XMLElement(xmlNames[7]);
		// When the type is null, an empty child with the same name is still written, so the
		// element is present either way; the content type and drive letter below work the same
		// way.
		if (getDeviceType() != null) {
			// The ordinal is written rather than the name, so reordering DeviceType constants
			// changes the output: the third constant is written as "2".
			e.newChild(xmlNames[11], Integer.toString(getDeviceType().ordinal()));
			if (ttch != 0) {
				BaseScreen.instanceCount++;
				e.newChild(xmlNames[11]);
			}
		} else
			e.newChild(xmlNames[11]);
		if (getContentType() != null) {
			e.newChild(xmlNames[10], Integer.toString(getContentType().ordinal()));
			if (ttch != 0) {
				e.newChild(xmlNames[10]);
			}
		} else
			e.newChild(xmlNames[10]);
		e.newChild(xmlNames[9], getContentUniqueID());
		// Longs are written as decimal text, for example 1073741824 for a 1 GiB device.
		e.newChild(xmlNames[18], Long.toString(getSizeInBytes()));
		e.newChild(xmlNames[1], getDevicePath());
		e.newChild(xmlNames[0], Long.toString(getLinuxMajor()));
		e.newChild(xmlNames[4], Long.toString(getLinuxMinor()));
		e.newChild(xmlNames[2], getDiskModelSerial());
		e.newChild(xmlNames[20], Long.toString(getDiskSectorSize()));
		// Boolean.toString writes exactly "true" or "false".
		e.newChild(xmlNames[5], Boolean.toString(isWindowsIsSystemVolume()));
		e.newChild(xmlNames[15], getParentUniqueID());
		if (getWindowsDriveLetter() != null) {
			// A single-character string, for example 'D' becomes "D".
			e.newChild(xmlNames[13], Character.toString(getWindowsDriveLetter().charValue()));
			if (ttch != 0) {
				e.newChild(xmlNames[13]);
			}
		} else
			e.newChild(xmlNames[13]);
		// The container element is created even when the list is null or empty, so readers see an
		// empty element rather than a missing one.
		XMLElement paths = e.newChild(xmlNames[12]);
		// The null check lets a Device2 built without lists still serialize.
		if ((getWindowsVolumePaths() != null) && !getWindowsVolumePaths().isEmpty()) {
			for (Iterator localIterator = getWindowsVolumePaths().iterator(); localIterator.hasNext();) {
				// Entries must be Strings or this cast throws ClassCastException.
				String path = (String) localIterator.next();
				paths.newChild(xmlNames[8], path);
				if (ttch != 0) {
					break;
				}
			}
		}
		XMLElement fsmountpoints = e.newChild(xmlNames[3]);
		if ((getUnixFSMountPoints() != null) && !getUnixFSMountPoints().isEmpty()) {
			for (Iterator localIterator = getUnixFSMountPoints().iterator(); localIterator.hasNext();) {
				String s = (String) localIterator.next();
				fsmountpoints.newChild(xmlNames[6], s);
				if (ttch != 0) {
					break;
				}
			}
		}
		XMLElement winMountPoints = e.newChild(xmlNames[16]);
		if ((getWindowsFSMountPoints() != null) && !getWindowsFSMountPoints().isEmpty()) {
			for (Iterator localIterator = getWindowsFSMountPoints().iterator(); localIterator.hasNext();) {
				WindowsMountPointData mountPoint = (WindowsMountPointData) localIterator.next();
				// Each mount point gets its own element holding the volume name and directory, and
				// is attached with addChild only after both children are filled.
				XMLElement mpxml = new XMLElement(xmlNames[19]);
				mpxml.newChild(xmlNames[17], mountPoint.getWindowsVolumeName());
				mpxml.newChild(xmlNames[14], mountPoint.getMountPointDir());

				winMountPoints.addChild(mpxml);
				if (ttch != 0) {
					break;
				}
			}
		}

		return e;
	}
}
