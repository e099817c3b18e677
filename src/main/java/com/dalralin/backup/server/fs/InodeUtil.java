/*
 * Decodes integer mode words into type and permission fields and renders inodes as text for
 * listings. Mask helpers split a mode into its type bits and the three-bit special, owner, group
 * and other fields, and hasReadPermissions and both printMode variants build on them.
 * printMode(Inode) picks a format by inode class. printFile combines the Unix mode string with the
 * owner ids, the name and, for links, the target fetched through the FileSystem.
 */
package com.dalralin.backup.server.fs;

import com.dalralin.backup.server.fs.fakefs.FakeInode;
import com.dalralin.backup.server.fs.ntfs.NtfsInode;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class InodeUtil {
	/**
	 * Keeps only bits 12–15, so 0x41ED gives 0x4000 (16384), which printMode shows as "d".
	 */
	public static int getType(int mode) {
		return mode & 0xF000;
	}

	public static int getType(Inode inode) {
		return getType(inode.getMode());
	}

	/**
	 * Moves bits 9–11 down to the low three bits; for 0x9ED the result is 4, which printMode shows
	 * as an owner "s".
	 */
	public static int getSpecialMode(int mode) {
		return (mode & 0x0E00) >> 9;
	}

	public static int getOwnerMode(int mode) {
		return (mode & 0x01C0) >> 6;
	}

	public static int getGroupMode(int mode) {
		return (mode & 0x0038) >> 3;
	}

	public static int getOtherMode(int mode) {
		return mode & 0x0007;
	}

	/**
	 * Returns true without checking any bits when uid is null or -1, or when gids is null or
	 * empty. Otherwise the owner, group and other read bits are tried in that order. Example: mode
	 * 0x1A0 (rw-r-----) returns true for a uid equal to the owner, and false for a non-owner whose
	 * gids lack the inode's group.
	 */
	public static boolean hasReadPermissions(Inode inode, Integer uid,
			List<Integer> gids) {
		if (uid == null || uid.intValue() == -1 || gids == null
				|| gids.isEmpty()) {
			return true;
		}
		int ownerMode = getOwnerMode(inode.getMode());
		int groupMode = getGroupMode(inode.getMode());
		int otherMode = getOtherMode(inode.getMode());
		boolean ownerReadPermissions = (ownerMode & 4) == 4;
		boolean groupReadPermissions = (groupMode & 4) == 4;
		boolean otherReadPermissions = (otherMode & 4) == 4;
		// A uid that does not match the owner, or an owner without read, does not end the check,
		// because the group and other bits still apply.
		if (ownerReadPermissions && uid.longValue() == inode.getUserId()) {
			return true;
		}
		if (groupReadPermissions) {
			for (Integer integer : gids) {
				if (integer.longValue() == inode.getGroupId()) {
					return true;
				}
			}
		}
		return otherReadPermissions;
	}

	/**
	 * Builds ten characters: one type letter, then read, write and execute for owner, group and
	 * other. Each execute slot also shows its special bit, in lowercase (s or t) when execute is
	 * set and in uppercase when it is not. Example: 0x41ED gives "drwxr-xr-x".
	 */
	public static String printMode(int mode) {
		StringBuffer modeStr = new StringBuffer();
		boolean isuid = false;
		boolean isgid = false;
		boolean sticky = false;
		int modeType = getType(mode);
		int specialMode = getSpecialMode(mode);
		int ownerMode = getOwnerMode(mode);
		int groupMode = getGroupMode(mode);
		int otherMode = getOtherMode(mode);
		if (modeType == 40960) {
			modeStr.append("l");
		} else if (modeType == 24576) {
			modeStr.append("b");
		} else if (modeType == 8192) {
			modeStr.append("c");
		} else if (modeType == 4096) {
			modeStr.append("f");
		} else if (modeType == 49152) {
			modeStr.append("s");
		} else if (modeType == 16384) {
			modeStr.append("d");
		} else {
			modeStr.append("-");
		}
		if ((ownerMode & 4) == 4) {
			modeStr.append("r");
		} else {
			modeStr.append("-");
		}
		if ((ownerMode & 2) == 2) {
			modeStr.append("w");
		} else {
			modeStr.append("-");
		}
		// Special bit 4 belongs to the owner slot, bit 2 to the group slot and bit 1 to the other
		// slot.
		if ((specialMode & 4) == 4) {
			if ((ownerMode & 1) == 1) {
				modeStr.append("s");
			} else {
				modeStr.append("S");
			}
		} else if ((ownerMode & 1) == 1) {
			modeStr.append("x");
		} else {
			modeStr.append("-");
		}
		if ((groupMode & 4) == 4) {
			modeStr.append("r");
		} else {
			modeStr.append("-");
		}
		if ((groupMode & 2) == 2) {
			modeStr.append("w");
		} else {
			modeStr.append("-");
		}
		if ((specialMode & 2) == 2) {
			if ((groupMode & 1) == 1) {
				modeStr.append("s");
			} else {
				modeStr.append("S");
			}
		} else if ((groupMode & 1) == 1) {
			modeStr.append("x");
		} else {
			modeStr.append("-");
		}
		if ((otherMode & 4) == 4) {
			modeStr.append("r");
		} else {
			modeStr.append("-");
		}
		if ((otherMode & 2) == 2) {
			modeStr.append("w");
		} else {
			modeStr.append("-");
		}
		if ((specialMode & 1) == 1) {
			if ((otherMode & 1) == 1) {
				modeStr.append("t");
			} else {
				modeStr.append("T");
			}
		} else if ((otherMode & 1) == 1) {
			modeStr.append("x");
		} else {
			modeStr.append("-");
		}
		return modeStr.toString();
	}

	/**
	 * Appends D, R, H, A and S in that fixed order for each flag that is set, so an inode with
	 * none of them gives an empty string.
	 */
	public static String printWindowsMode(NtfsInode inode) {
		StringBuilder modeStr = new StringBuilder();
		if (inode.isDirectory()) {
			modeStr.append("D");
		}
		if (inode.isReadyOnly()) {
			modeStr.append("R");
		}
		if (inode.isHidden()) {
			modeStr.append("H");
		}
		if (inode.isArchive()) {
			modeStr.append("A");
		}
		if (inode.isSystem()) {
			modeStr.append("S");
		}
		return modeStr.toString();
	}

	/**
	 * A FakeInode prints as empty and an NtfsInode as attribute letters; any other inode gets the
	 * Unix mode string.
	 */
	public static String printMode(Inode inode) {
		if (inode instanceof FakeInode) {
			return "";
		}
		if (inode instanceof NtfsInode) {
			return printWindowsMode((NtfsInode) inode);
		}
		return printMode(inode.getMode());
	}

	/**
	 * Produces "mode  uid gid<TAB>name". Directories get a trailing "/", and links get " name ->
	 * target" appended after the name.
	 */
	public static String printFile(String name, Inode inode, FileSystem fs)
			throws FsException, IOException {
		SymLink link = null,
		resolved = null;
		boolean isLink = false;
		StringBuffer buffer = new StringBuffer();
		String filename = null;
		int mode = inode.getMode();
		int fileType = getType(mode);
		buffer.append(printMode(mode));
		buffer.append("  ");
		buffer.append(inode.getUserId());
		buffer.append(" ");
		buffer.append(inode.getGroupId());
		buffer.append("\t");
		buffer.append(name);
		if (fileType == 40960) {
			// For a link-type inode the object returned must be a SymLink, or the cast throws
			// ClassCastException.
			link = (SymLink) fs.getObject(inode);
			buffer.append(" ");
			buffer.append(name);
			buffer.append(" -> ");
			buffer.append(link.getLink());
		} else {
			if (fileType == 16384) {
				buffer.append("/");
			}
		}
		return buffer.toString();
	}

	/**
	 * Negative seconds are replaced by the current time in whole seconds; zero and positive values
	 * pass through unchanged.
	 */
	public static long fixCorruptUnixTime(long unixTime) {
		if (unixTime < 0) {
			Calendar c = Calendar.getInstance();
			unixTime = c.getTimeInMillis() / 1000L;
		}
		return unixTime;
	}
}
