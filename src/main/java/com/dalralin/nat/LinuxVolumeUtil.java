/*
 * Parses the Linux mount table into Mount records and picks out the mount points that hold
 * storage. readMounts reads the table line by line, keeps the first three space-separated fields
 * and unescapes the device and the mount point. listRoots filters those records with
 * Mount.isStorage and a directory check, and gathers what passes in a sorted set. The type sets
 * are shared with NativeDisk, which uses readMounts and these sets to classify the volume of a
 * path.
 */
package com.dalralin.nat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The mounted file systems of this Linux machine, read from /proc/self/mounts.
 */
public class LinuxVolumeUtil
{
	static final String MOUNTS_FILE = "/proc/self/mounts";

	/** File system types served over the network. */
	static final Set<String> NETWORK_TYPES = new HashSet<String>(Arrays.asList(
			"nfs", "nfs4", "cifs", "smb3", "smbfs", "sshfs", "fuse.sshfs", "9p", "ceph",
			"glusterfs", "fuse.glusterfs", "afs"));

	/** File system types held in memory. */
	static final Set<String> MEMORY_TYPES = new HashSet<String>(Arrays.asList("tmpfs", "ramfs"));

	/** File system types of optical media. */
	static final Set<String> OPTICAL_TYPES = new HashSet<String>(Arrays.asList("iso9660", "udf"));

	/** Local file systems whose source is no device node. */
	static final Set<String> DEVICELESS_DISK_TYPES = new HashSet<String>(Arrays.asList("overlay", "zfs", "btrfs"));

	/**
	 * One line of the mount table.
	 */
	static class Mount
	{
		final String device;
		final String mountPoint;
		final String type;

		Mount(String device, String mountPoint, String type)
		{
			this.device = device;
			this.mountPoint = mountPoint;
			this.type = type;
		}

		/**
		 * A file system on a disk, on the network or on an overlay of disks, as opposed to the
		 * kernel's own (proc, sysfs, cgroup ...) and memory file systems.
		 */
		boolean isStorage()
		{
			// A device under /dev/ counts as storage whatever its type, so /dev/sdb1 with vfat
			// qualifies. Types in NETWORK_TYPES or DEVICELESS_DISK_TYPES qualify without a device
			// node. Memory and kernel file systems fall through to false.
			return device.startsWith("/dev/") || NETWORK_TYPES.contains(type) || DEVICELESS_DISK_TYPES.contains(type);
		}
	}

	private LinuxVolumeUtil()
	{
	}

	/**
	 * The mount points of the storage file systems, each once, in path order. Files mounted on
	 * files (as containers do for /etc/hosts) are left out.
	 */
	public static String[] listRoots()
	{
		// The TreeSet keeps a mount point listed twice (a path mounted over) only once, and sorts
		// in String order, e.g. "/", "/home", "/mnt/data".
		Set<String> roots = new TreeSet<String>();
		try {
			for (Mount mount : readMounts()) {
				if (mount.isStorage() && new File(mount.mountPoint).isDirectory()) {
					roots.add(mount.mountPoint);
				}
			}
		} catch (IOException e) {
			throw new NativeException(e, "Errors.Main.could-not-read-native-disk", MOUNTS_FILE);
		}
		return roots.toArray(new String[roots.size()]);
	}

	/**
	 * The mount table in mount order: a later line for the same mount point covers an earlier one.
	 */
	static List<Mount> readMounts() throws IOException
	{
		List<Mount> mounts = new ArrayList<Mount>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(MOUNTS_FILE), StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Fields are split on single spaces, and the kernel writes a space inside a path
				// as \040, so such a path stays in one field. Lines with fewer than three fields
				// are skipped rather than failing.
				String[] fields = line.split(" ");
				if (fields.length < 3) {
					continue;
				}
				mounts.add(new Mount(unescape(fields[0]), unescape(fields[1]), fields[2]));
			}
		} finally {
			reader.close();
		}
		return mounts;
	}

	/**
	 * The mount table writes space, tab, newline and backslash as octal escapes: "\040" is a space.
	 */
	static String unescape(String field)
	{
		if (field.indexOf('\\') < 0) {
			return field;
		}
		StringBuilder out = new StringBuilder(field.length());
		for (int index = 0; index < field.length(); index++) {
			char c = field.charAt(index);
			// index + 3 < length makes sure three characters follow the backslash. A backslash
			// without three octal digits is copied as is. Example: in "a\040b" the backslash at 1
			// and the digits at 2..4 give char 32, a space, and index then skips the digits.
			if (c == '\\' && index + 3 < field.length() && isOctal(field, index + 1)) {
				out.append((char) Integer.parseInt(field.substring(index + 1, index + 4), 8));
				index += 3;
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	private static boolean isOctal(String field, int start)
	{
		for (int index = start; index < start + 3; index++) {
			char c = field.charAt(index);
			if (c < '0' || c > '7') {
				return false;
			}
		}
		return true;
	}
}
