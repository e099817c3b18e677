/*
 * Decodes a fast symlink's target once, in the constructor, from the inode's block area, and keeps
 * it as a String for getLink().
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.SymLink;

import java.io.UnsupportedEncodingException;

/**
 * A link target short enough (under 60 bytes) to be stored in the inode's block area instead of a
 * data block. The target is the first i_size bytes of that area.
 */
public class Ext4FastSymLink implements SymLink {
	private String linkTarget;

	public Ext4FastSymLink(final Ext4Inode inode) throws FsException {
		final byte[] data = inode.getBlockData();
		// Clamps the stored size to the area: a size of 80 with a 60-byte area reads only 60
		// bytes.
		int length = (int) Math.min(inode.getSize(), data.length);
		// Stop at a NUL, as the slow link does.
		for (int i = 0; i < length; i++) {
			// Example: size 5 with the bytes a, b, c, NUL, d gives length 3, so the target is abc.
			if (data[i] == 0) {
				length = i;
				break;
			}
		}
		try {
			this.linkTarget = new String(data, 0, length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Wraps the checked encoding error in FsException and keeps it as the cause.
			final FsException fsexception = new FsException(e.getMessage());
			fsexception.initCause(e);
			throw fsexception;
		}
	}

	public String getLink() {
		return this.linkTarget;
	}
}
