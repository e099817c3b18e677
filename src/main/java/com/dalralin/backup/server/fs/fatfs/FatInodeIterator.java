/*
 * Walks a FAT filesystem depth-first from the root directory and yields an InodePtr for every
 * entry except "." and "..". The constructor loads the root and prefetches the first pointer.
 * next() returns the prefetched pointer, and when that pointer names a directory it pushes the
 * current directory and its name iterator onto parallel stacks and descends into it. When a
 * directory runs out of names, both stacks are popped together until a pointer turns up or the
 * stacks are empty. I/O and filesystem errors are rethrown as RuntimeException.
 */
package com.dalralin.backup.server.fs.fatfs;

import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodePtr;

import java.io.IOException;
import java.util.Iterator;
import java.util.Stack;

/**
 * Iterator to read all the inodes in a fat filesystem.
 *
 */
public class FatInodeIterator implements Iterator<InodePtr> {
	protected FatFileSystem fs;
	/**
	 * Pushed and popped in step with itrStack, so the same depth in both stacks belongs to the
	 * same parent directory and its partly used name iterator.
	 */
	protected Stack<Directory> dirStack;
	protected Stack<Iterator<String>> itrStack;
	protected Directory currentDirectory;
	protected Iterator<String> fnameIterator;
	/**
	 * Pointer to hand out on the next call to next(); null means the walk is over and hasNext()
	 * reports false.
	 */
	protected InodePtr nextPtr;

	public FatInodeIterator(FatFileSystem fs) throws FsException, IOException {
		this.fs = fs;
		dirStack = new Stack<Directory>();
		itrStack = new Stack<Iterator<String>>();

		currentDirectory = (Directory) fs.getObject(fs.getInode(fs.getRootDir()));
		fnameIterator = currentDirectory.getInodePtrMap().keySet().iterator();
		nextPtr = nextInCurrentDir();
	}

	@Override
	public boolean hasNext() {
		return (nextPtr != null);
	}

	@Override
	public InodePtr next() {
		try {
			InodePtr retPtr = nextPtr;
			Inode inode = fs.getInode(retPtr);
			// File type bits of the mode say directory
			if ((inode.getMode() & 0xf000) == 0x4000) {
				Directory subDir = (Directory) fs.getObject(inode);
				dirStack.push(currentDirectory);
				itrStack.push(fnameIterator);
				currentDirectory = subDir;
				fnameIterator = currentDirectory.getInodePtrMap().keySet().iterator();
			}
			nextPtr = nextInCurrentDir();
			while(nextPtr == null && !dirStack.isEmpty()) {
				currentDirectory = dirStack.pop();
				fnameIterator = itrStack.pop();
				nextPtr = nextInCurrentDir();
			}
			return retPtr;
		} catch (IOException e) {
			RuntimeException e2 = new RuntimeException("Error iterating inodes.");
			e2.initCause(e);
			throw e2;
		} catch (FsException e) {
			RuntimeException e2 = new RuntimeException("Error iterating inodes.");
			e2.initCause(e);
			throw e2;
		}
	}
	
	private InodePtr nextInCurrentDir() {
		String fname;
		while(fnameIterator.hasNext()) {
			fname = fnameIterator.next();
			if(!fname.equals(".") && !fname.equals(".."))
				return currentDirectory.getInodePtrMap().get(fname);
		}
		return null;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("Remove not supported.");
	}

}
