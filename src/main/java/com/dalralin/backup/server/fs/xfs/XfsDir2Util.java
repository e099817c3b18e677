package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.FsUtils;

/** 
 * Utility class for some functions related to directories.
 */ 
public class XfsDir2Util
{
	/** 
	 * Performs a binary search on a list of hash values and returns
	 * the index of the first hash value that matches the given hash.
	 * @param buffer the buffer that contains the entries.
	 * @param offset the offset, in the buffer, where the hash array begins.
	 * @param count number of hashes in the array
	 * @param hash hash value to search for
	 * @return array index of hash, if found. otherwise, -(insertionPoint)-1.
	 */
	static int findFirstHashval(byte[] buffer, int offset, int count, long hash) {
		// The hash array must be sorted ascending. Values are unsigned 32-bit read into longs, so
		// the comparisons are unsigned.
		int lowmark = 0;
		// With count 0 the loop never runs and the result is -1.
		int highmark = count - 1;
		while (highmark >= lowmark) {
			int mid = lowmark + (highmark-lowmark)/2;
			long val = readHashval(buffer,offset,mid);
			if (val == hash) {
				// drop back to the earliest matching hash value
				while (mid > 0 && readHashval(buffer, offset, mid-1)==hash)
					--mid;
				return mid;
			}
			else if (val < hash)
				lowmark = mid + 1;
			else
				highmark = mid - 1;
		}
		// the case where the hash isn't found in the hash list
		return -(lowmark + 1);
	}

	/** Reads the hash value of the given entry (8 bytes per entry) */
	static long readHashval(byte[] buffer, int offset, int index) {
		// Entries are 8 bytes, with the hash at byte 0 and the address at byte 4.
		int off = offset + index * 8;
		return FsUtils.getBeU32(buffer, off);
	}

	/** Reads the shifted address value of the given entry */
	static long readAddress(byte[] buffer, int offset, int index) {
		int off = offset + index * 8 + 4;
		return FsUtils.getBeU32(buffer, off);
	}

	/** Calculates the hash value for a name */
	static long hashName(byte[] nameBuf) {
		// Example: the name "a" (0x61) hashes to 0x61, since rol32 of 0 is 0.
		int hash = 0;
		int len = nameBuf.length;
		int offset = 0;
		while (len >= 4) {
			hash = (nameBuf[offset + 0] & 0xFF) << 21 ^ (nameBuf[offset + 1] & 0xFF) << 14 ^
				(nameBuf[offset + 2] & 0xFF) << 7 ^ (nameBuf[offset + 3] & 0xFF) << 0 ^
				rol32(hash, 7 * 4);
			len -= 4;
			offset += 4;
		}
		// hash the remaining 1-3 bytes
		switch (len) {
			case 1:
				hash = (nameBuf[offset + 0] & 0xFF) << 0 ^
					rol32(hash,7 * 1);
				break;
			case 2:
				hash = (nameBuf[offset + 0] & 0xFF) << 7 ^
					(nameBuf[offset+1] & 0xFF) << 0 ^
					rol32(hash,7 * 2);
				break;
			case 3:
				hash = (nameBuf[offset + 0] & 0xFF) << 14 ^
					(nameBuf[offset+1] & 0xFF) << 7 ^
					(nameBuf[offset+2] & 0xFF) << 0 ^
					rol32(hash,7 * 3);
				break;
			default:
				break;
		}
		// Masked to unsigned so it equals what readHashval returns for the same value.
		return hash & 0xFFFFFFFFL;
	}

	/** Rotate left */
	static int rol32(int a, int b) {
		return (a << b) | (a >>> (32 - b));
	}
}
