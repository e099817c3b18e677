/*
 * Finds and describes the volume that holds a path. getVolume checks that the path exists and
 * canonicalizes it. Where the mount table is present, it picks the matching Linux mount and
 * classifies it; elsewhere it asks NIO for the file store and takes the path's root as the mount
 * point. Either branch must set mountPoint before getVolume reads the capacity and free space from
 * it. Instances compare, are equal and hash by device and mount point only.
 */
package com.dalralin.nat;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * The volume that holds a path: its device, mount point, kind and sizes, read when it is looked
 * up. The kinds are numbered as the drive types of the native library: 3 is a fixed disk, 4 a
 * network volume.
 */
public class NativeDisk implements Comparable<NativeDisk>
{
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_NO_ROOT_DIR = 1;
	public static final int TYPE_REMOVABLE = 2;
	public static final int TYPE_FIXED = 3;
	public static final int TYPE_REMOTE = 4;
	public static final int TYPE_CDROM = 5;
	public static final int TYPE_RAMDISK = 6;

	protected String path;
	protected String device;
	protected int type = TYPE_UNKNOWN;
	/**
	 * The sizes stay -1 only on instances not built by getVolume, which always overwrites them
	 * with the mount point's total and usable space.
	 */
	protected long capacityBytes = -1L;
	protected long freeBytes = -1L;
	public String mountPoint;
	/** Set when the volume's device node is gone. */
	private boolean notFound = false;

	protected NativeDisk()
	{
	}

	/**
	 * Looks up the volume that holds the path.
	 *
	 * @throws VolumeNotFoundException when the path does not exist or no volume holds it
	 * @throws NativeException when the machine's volume table cannot be read
	 */
	public static NativeDisk getVolume(String path) throws NativeException, VolumeNotFoundException
	{
		File file = new File(path);
		if (!file.exists()) {
			throw new VolumeNotFoundException("Errors.Main.could-not-find-native-disk", path);
		}
		String canonicalPath;
		try {
			// Canonicalizing resolves "..", and on most platforms symbolic links too, so a link
			// into another volume is measured on its target's volume.
			canonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
			throw new NativeException(e, "Errors.Main.could-not-read-native-disk", path);
		}

		NativeDisk disk = new NativeDisk();
		disk.path = path;
		// A '/' separator together with an existing /proc/self/mounts selects the Linux table;
		// Unix-like systems without that file take the NIO branch.
		if (File.separatorChar == '/' && new File(LinuxVolumeUtil.MOUNTS_FILE).exists()) {
			disk.readLinuxVolume(canonicalPath);
		} else {
			disk.readFileStore(canonicalPath);
		}
		// getTotalSpace and getUsableSpace give 0 when the mount point names no partition.
		disk.capacityBytes = new File(disk.mountPoint).getTotalSpace();
		disk.freeBytes = new File(disk.mountPoint).getUsableSpace();
		return disk;
	}

	private void readLinuxVolume(String canonicalPath) throws VolumeNotFoundException
	{
		List<LinuxVolumeUtil.Mount> mounts;
		try {
			mounts = LinuxVolumeUtil.readMounts();
		} catch (IOException e) {
			throw new NativeException(e, "Errors.Main.could-not-read-native-disk", canonicalPath);
		}
		// The longest mount point holding the path wins; of equal ones the last mounted.
		LinuxVolumeUtil.Mount found = null;
		for (LinuxVolumeUtil.Mount mount : mounts) {
			// Example: for /home/user/x, with mounts /, /home and /home/user, all three hold it
			// and /home/user wins as the longest. The >= lets a later line for the same point
			// replace an earlier one, because readMounts keeps the table's order.
			if (holds(mount.mountPoint, canonicalPath)
					&& (found == null || mount.mountPoint.length() >= found.mountPoint.length())) {
				found = mount;
			}
		}
		if (found == null) {
			throw new VolumeNotFoundException("Errors.Main.could-not-find-native-disk", path);
		}
		device = found.device;
		mountPoint = found.mountPoint;
		type = linuxType(found);
		notFound = device.startsWith("/dev/") && !new File(device).exists();
	}

	private static boolean holds(String mountPoint, String path)
	{
		// The "/" case is needed because "/" + "/" is "//", which no canonical path starts with.
		// The appended slash keeps /home from holding /homework.
		return mountPoint.equals("/") || path.equals(mountPoint) || path.startsWith(mountPoint + "/");
	}

	private static int linuxType(LinuxVolumeUtil.Mount mount)
	{
		// The type sets are checked before the device, so /dev/sr0 with iso9660 is a CD-ROM rather
		// than removable or fixed, and a tmpfs is never taken for a disk.
		if (LinuxVolumeUtil.NETWORK_TYPES.contains(mount.type)) {
			return TYPE_REMOTE;
		}
		if (LinuxVolumeUtil.MEMORY_TYPES.contains(mount.type)) {
			return TYPE_RAMDISK;
		}
		if (LinuxVolumeUtil.OPTICAL_TYPES.contains(mount.type)) {
			return TYPE_CDROM;
		}
		if (mount.device.startsWith("/dev/")) {
			return isRemovable(mount.device) ? TYPE_REMOVABLE : TYPE_FIXED;
		}
		if (LinuxVolumeUtil.DEVICELESS_DISK_TYPES.contains(mount.type)) {
			return TYPE_FIXED;
		}
		return TYPE_UNKNOWN;
	}

	/**
	 * The kernel marks removable disks in /sys/class/block/<disk>/removable; a partition takes the
	 * mark of its disk.
	 */
	private static boolean isRemovable(String device)
	{
		try {
			// toRealPath follows links such as those under /dev/disk/by-uuid to the kernel's node,
			// e.g. /dev/sda1, whose name sda1 is then looked up under /sys/class/block.
			String name = Paths.get(device).toRealPath().getFileName().toString();
			Path block = Paths.get("/sys/class/block", name).toRealPath();
			Path flag = block.resolve("removable");
			// When the partition's own directory has no removable file, the parent disk's file is
			// read. Any read failure counts as not removable.
			if (!Files.exists(flag)) {
				flag = block.getParent().resolve("removable");
			}
			return Files.exists(flag) && new String(Files.readAllBytes(flag), "US-ASCII").trim().equals("1");
		} catch (IOException e) {
			return false;
		}
	}

	private void readFileStore(String canonicalPath)
	{
		Path file = Paths.get(canonicalPath);
		try {
			FileStore store = Files.getFileStore(file);
			device = store.name();
		} catch (IOException e) {
			throw new NativeException(e, "Errors.Main.could-not-read-native-disk", canonicalPath);
		}
		// getRoot gives e.g. "C:\" or "/", so on this branch the mount point is the path's root,
		// which need not be where the store is mounted.
		mountPoint = file.getRoot().toString();
		// A path that starts with two backslashes is a UNC share and so counts as remote; every
		// path that starts with a drive letter counts as fixed.
		type = canonicalPath.startsWith("\\\\") ? TYPE_REMOTE : TYPE_FIXED;
	}

	public String getPath()
	{
		return path;
	}

	public String getDevice()
	{
		return device;
	}

	public int getType()
	{
		return type;
	}

	public long getCapacityBytes()
	{
		return capacityBytes;
	}

	public long getFreeBytes()
	{
		return freeBytes;
	}

	/**
	 * Disks are ordered by device, then by mount point; two paths on one volume compare equal.
	 */
	public int compareTo(NativeDisk other)
	{
		// String.valueOf turns a null device or mount point into "null", so instances with unset
		// fields compare without throwing.
		int result = String.valueOf(device).compareTo(String.valueOf(other.device));
		return result != 0 ? result : String.valueOf(mountPoint).compareTo(String.valueOf(other.mountPoint));
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof NativeDisk && compareTo((NativeDisk) obj) == 0;
	}

	@Override
	public int hashCode()
	{
		// Hashes the same two fields that compareTo uses, keeping hashCode consistent with equals.
		// The newline between them makes ("a", "bc") and ("ab", "c") give different strings.
		return (String.valueOf(device) + "\n" + String.valueOf(mountPoint)).hashCode();
	}
}
