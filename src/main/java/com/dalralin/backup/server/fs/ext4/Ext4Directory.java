/*
 * Reads a directory's whole data stream once, at construction, and keeps its entries as a map from
 * name to inode pointer. Records are parsed with DirEntry from the front of a 4096-byte buffer,
 * which is shifted down and refilled after each record. Lookups and iteration then use only the
 * map. A corrupt record ends parsing with a logged warning and keeps the entries read before it,
 * while I/O errors propagate to the caller.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.BaseDirectory;
import com.dalralin.backup.server.fs.DirIterator;
import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.MapDirIterator;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class Ext4Directory extends BaseDirectory {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(Ext4Directory.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(Ext4Directory.class);
	/**
	 * Sorted with the comparator inherited from BaseDirectory; a repeated name keeps the pointer
	 * from its last record.
	 */
	private final TreeMap<String, InodePtr> dirMap = new TreeMap<String, InodePtr>(inodePtrMapSort);
	/**
	 * Set once the stream returns -1, after which fillBuffer reads nothing more.
	 */
	private boolean atEOF = false;

	public Ext4Directory(FsUtils fsUtils, String ioCharacterSet, File file) throws IOException {
		load(fsUtils, ioCharacterSet, file);
	}

	private void load(FsUtils fsUtils, String ioCharacterSet, File file) throws IOException {
		// offset at which the next read fills the buffer
		int fillOffset = 0;
		// number of valid bytes left in the buffer
		int leftover = 0;
		BlockPointerInputStream in = file.getData();
		DirEntry dirEntry = new DirEntry(ioCharacterSet);
		try {
			byte[] buffer = new byte[4096];
			while (true) {
				int curLen = leftover + fillBuffer(in, buffer, fillOffset);
				// Fewer than 12 bytes cannot hold a record's fixed fields, so this is the normal
				// exit at the end of the data.
				if (curLen < 12)
					break;
				try {
					dirEntry.loadFromBuffer(fsUtils, buffer, 0);
					// A record longer than the buffer could never be shifted out of it, so it is
					// treated as corruption.
					if (dirEntry.getRecordLen() > buffer.length) {
						throw new FsException("Errors.Blockstore.corrupt-directory-entry-record-length-too-long");
					}
				} catch (FsException e) {
					throw e;
				}
				try {
					// Record lengths must be multiples of 4.
					if (dirEntry.getRecordLen() % 4 != 0) {
						throw new FsException(
								"Errors.Blockstore.corrupt-dir-entry-record-length-modulus-nonzero");
					}
				} catch (FsException e) {
					throw e;
				}
				try {
					// Below 12 bytes a record cannot hold its fixed fields, and a length of zero
					// would never advance the loop.
					if (dirEntry.getRecordLen() < 12) {
						throw new FsException("Errors.Blockstore.corrupt-dir-entry-record-length-too-small");
					}
				} catch (FsException e) {
					throw e;
				}
				InodePtr inodePtr = new Ext4InodePtr(dirEntry.getInode());
				// Records with an empty name or inode 0 are skipped but still consumed.
				if (dirEntry.getNameLen() > 0 && inodePtr.getNumber() > 0L) {
					String name = dirEntry.getName();
					dirMap.put(name, inodePtr);
				}
				// Example: with a full 4096-byte buffer and a 12-byte record, the other 4084 bytes
				// move to the front, leftover becomes 4084, and the next fill reads 12 bytes into
				// offsets 4084 to 4095.
				fillOffset = buffer.length - dirEntry.getRecordLen();
				System.arraycopy(buffer, dirEntry.getRecordLen(), buffer, 0, fillOffset);
				leftover = curLen - dirEntry.getRecordLen();
			}
		} catch (FsException e) {
			debug.warn(e.getMessage());
		}
	}

	/**
	 * Reads from offset until the buffer is full or the stream ends, and returns the number of
	 * bytes added; once end of stream has been seen, it returns 0 at once.
	 */
	private int fillBuffer(InputStream in, byte[] buffer, int offset) throws IOException {
		int originalOffset = offset;
		int sz = buffer.length;
		if (this.atEOF)
			return 0;
		while (offset < sz) {
			int nRead = in.read(buffer, offset, sz - offset);
			if (nRead == -1) {
				this.atEOF = true;
				break;
			}
			offset += nRead;
		}
		return offset - originalOffset;
	}

	public Map<String, InodePtr> getInodePtrMap() {
		return this.dirMap;
	}

	public InodePtr getInodePtr(String name) {
		return getInodePtrMap().get(name);
	}

	public DirIterator iterator() {
		return new MapDirIterator(getInodePtrMap());
	}
}
