/*
 * Builds an in-memory tree of directories from lists of path names, with no backing blocks. The
 * constructor makes the root, then calls makeDirWithParents for each path. That method walks down
 * from the root and creates each missing level through newDir. Every directory is found in two
 * steps: inodeTable maps a number to its FakeInode, and dirTable maps that inode to its
 * FakeDirectory. The block-level operations throw NotImplementedException.
 */
package com.dalralin.backup.server.fs.fakefs;

import com.dalralin.backup.server.fs.BaseFileSystem;
import com.dalralin.backup.server.fs.BlockBitmap;
import com.dalralin.backup.server.fs.DataStream;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.SuperBlock;
import com.dalralin.backup.server.fs.io.FSBlockReader;
import com.dalralin.backup.server.fs.ntfs.NtfsInodePtr;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;

public class FakeFileSystem extends BaseFileSystem {

	private Map<Long, Inode> inodeTable = new HashMap<Long, Inode>();
	private Map<Inode, Directory> dirTable = new HashMap<Inode, Directory>();
	/**
	 * Incremented before each use, so the root gets number 1 and later directories get 2, 3 and so
	 * on, in creation order.
	 */
	private long highestInodeNumber = 0;
	private InodePtr rootInodePtr;

	private long inodeTimeStamp;

	public FakeFileSystem(final Collection<List<String>> directories) {
		this(directories, new Date());
	}

	public FakeFileSystem(final Collection<List<String>> directories,
			final Date inodeTimeStamp) {
		// Converts milliseconds to whole seconds, e.g. 1500 ms becomes 1. Every directory made
		// later gets this value as its access, change and modify time.
		this.inodeTimeStamp = inodeTimeStamp.getTime() / 1000;
		final Long rootDirNum = this.newDir();
		this.rootInodePtr = new FakeInodePtr(rootDirNum);

		for (final List<String> dir : directories) {
			this.makeDirWithParents(dir);
		}
	}

	/**
	 * Existing names are reused, so the paths [a, b] and [a, c] share a single "a" directory. An
	 * empty list creates nothing.
	 */
	private void makeDirWithParents(final List<String> dir) {
		Directory currentDir = this.getDirFromInodeNum(this.rootInodePtr
				.getNumber());
		for (final String token : dir) {
			final Map<String, InodePtr> currentDirContent = currentDir
					.getInodePtrMap();
			if (!currentDirContent.containsKey(token)) {
				final Long newInodeNum = this.newDir();
				final FakeInodePtr newInodePtr = new FakeInodePtr(newInodeNum);
				currentDirContent.put(token, newInodePtr);
			}

			final InodePtr nextDirInodePtr = currentDirContent.get(token);
			final Directory nextDir = this.getDirFromInodeNum(nextDirInodePtr
					.getNumber());
			currentDir = nextDir;
		}
	}

	/**
	 * Registers the inode in both tables, so it can be found by number and its directory by inode.
	 */
	private Long newDir() {
		this.highestInodeNumber++;
		final Inode inode = new FakeInode();
		inode.setAccessTime(this.inodeTimeStamp);
		inode.setChangedTime(this.inodeTimeStamp);
		inode.setModifyTime(this.inodeTimeStamp);
		final Directory dir = new FakeDirectory();
		this.inodeTable.put(this.highestInodeNumber, inode);
		this.dirTable.put(inode, dir);
		return this.highestInodeNumber;
	}

	/**
	 * An unknown number gives a null inode. HashMap.get(null) then returns null, so the caller
	 * gets null.
	 */
	private Directory getDirFromInodeNum(final Long num) {
		final Inode dirInode = this.inodeTable.get(num);
		return this.dirTable.get(dirInode);
	}

	@Override
	public void close() throws IOException {
		super.close();
	}

	@Override
	public InodePtr createInodePtr(final String data) throws FsException,
			IOException {
		try {
			// Any parse failure, such as non-numeric text, is rethrown as an FsException with the
			// bad string as its cause.
			return new NtfsInodePtr(Long.parseLong(data));
		} catch (final Exception ex) {
			final FsException fsex = new FsException(
					"Invalid pointer string", data);
			fsex.initCause(ex);
			throw fsex;
		}
	}

	@Override
	public Inode getInode(final InodePtr ptr) throws FsException, IOException {
		// Looks up by number only, so any InodePtr type carrying a known number finds the inode.
		// An unknown number returns null.
		return this.inodeTable.get(ptr.getNumber());
	}

	@Override
	public Iterator<? extends InodePtr> getInodePointers() throws FsException,
			IOException {
		return null;
	}

	@Override
	public InodePtr getInodePtr(final long number) {
		// Does not check that the number exists in inodeTable.
		return new FakeInodePtr(number);
	}

	@Override
	public FsObject getObject(final Inode inode) throws FsException,
			IOException {
		// FakeInode does not override equals, so the argument must be the same instance stored by
		// newDir.
		return this.dirTable.get(inode);
	}

	@Override
	public InodePtr getRootDir() {
		return this.rootInodePtr;
	}

	@Override
	public List<DataStream> getStreams(final Inode inode) throws FsException,
			IOException {
		return null;
	}

	@Override
	public SuperBlock open(final FSBlockReader br) throws FsException,
			IOException {
		throw new NotImplementedException("FakeFS can't read from blocks");
	}

	@Override
	public BlockBitmap getBlockBitmap() throws FsException, IOException {
		throw new NotImplementedException("FakeFS doesn't have a bitmap");
	}

	@Override
	public FSBlockReader getBlockReader() {
		throw new NotImplementedException(
				"FakeFS doesn't have a block reader");
	}

}
