/*
 * Parses an inode's inline data fork as a short-form directory, once, in the constructor, into a
 * sorted name-to-inode map that lookup, the map getter and the iterator all share. The fork starts
 * with an entry count byte and an i8count byte, then the parent inode number. Each entry then
 * holds a name length byte, a skipped 2-byte offset, the name, an optional file type byte and the
 * inode number. Every read is bounds-checked first, so a truncated fork raises FsException instead
 * of an array error.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.BaseDirectory;
import com.dalralin.backup.server.fs.DirIterator;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.MapDirIterator;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

public class XfsDir2Shortform extends BaseDirectory
{
	/* The map for our DirIterator is always built up front. */
	private TreeMap<String,InodePtr> inodePtrMap;
	private final short count;
	private final short i8count;

	public XfsDir2Shortform(XfsSuperBlock sb, FsUtils fsUtils, 
		String ioCharacterSet, XfsInode inode) throws FsException 
	{
		inodePtrMap = new TreeMap<String,InodePtr>();
		checkBounds(inode.dataFork, 0, 2);
		count = (short)fsUtils.getU8(inode.dataFork, 0);
		i8count = (short)fsUtils.getU8(inode.dataFork, 1);
		// A nonzero i8count makes every inode number in the fork 8 bytes wide, the parent's
		// included; otherwise they are all 4 bytes.
		boolean isWide = (i8count != 0);
		// One file type byte follows each name when the superblock has the ftype feature or the
		// inode is version 3 or later.
		int ftypeLen = (sb.hasFType() || (inode.version >= 3)) ? 1 : 0;

		// skip the header stuff
		int bufOffset = 2;
		// read the parent inode number
		long parentInodeNum;
		// Narrow example: the parent number takes bytes 2 to 5, so the first entry begins at
		// offset 6; in wide form it begins at 10.
		checkBounds(inode.dataFork, bufOffset, isWide ? 8 : 4);
		if (isWide) {
			parentInodeNum = fsUtils.getU64(inode.dataFork, bufOffset);
			bufOffset += 8;
		}
		else {
			parentInodeNum = fsUtils.getU32(inode.dataFork, bufOffset);
			bufOffset += 4;
		}

		// read all the entries
		for (int i=0; i<count; ++i) {
			// The 3 bytes checked here are the name length byte plus the 2-byte offset field that
			// is skipped below.
			checkBounds(inode.dataFork, bufOffset, 3);
			short namelen = (short)fsUtils.getU8(inode.dataFork, bufOffset);
			++bufOffset;

			// skip the offset field.
			bufOffset += 2;

			checkBounds(inode.dataFork, bufOffset, namelen + ftypeLen);
			String entryName;
			try {
				entryName = new String(inode.dataFork, bufOffset, namelen, ioCharacterSet);
			}
			catch (UnsupportedEncodingException e) {
				throw new Error(e);
			}
			// The file type byte is stepped over, not read.
			bufOffset += namelen + ftypeLen;

			long entryInodeNum;
			checkBounds(inode.dataFork, bufOffset, isWide ? 8 : 4);
			if (isWide) {
				entryInodeNum = fsUtils.getU64(inode.dataFork, bufOffset);
				bufOffset += 8;
			}
			else {
				entryInodeNum = fsUtils.getU32(inode.dataFork, bufOffset);
				bufOffset += 4;
			}

			inodePtrMap.put(entryName, 
			  XfsInodePtr.absolute(entryInodeNum));
		}

		// "." and ".." are stored last, so they replace any entry of the same name read from the
		// fork.
		inodePtrMap.put(".", XfsInodePtr.absolute(inode.getInodeNum()));
		inodePtrMap.put("..", 
		  XfsInodePtr.absolute(parentInodeNum));
	}

	private static void checkBounds(byte[] buf, int offset, int len) throws FsException {
		// Comparing offset with buf.length - len rather than offset + len with buf.length keeps
		// the test free of int overflow.
		if (buf == null || offset < 0 || len < 0 || offset > buf.length - len)
			throw new FsException("Messages.Main.non-i18n-msg", "Truncated XFS short form directory");
	}

	@Deprecated
	public Map<String,InodePtr> getInodePtrMap() {
		return inodePtrMap;
	}

	public InodePtr getInodePtr(String name) {
		return inodePtrMap.get(name);
	}

	public DirIterator iterator() {
		return new MapDirIterator(inodePtrMap);
	}
}
