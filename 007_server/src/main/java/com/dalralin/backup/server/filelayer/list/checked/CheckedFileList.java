/*
 * Selects which entries of a backed-up directory tree are "checked" and walks them depth-first,
 * returning one checked file or directory per call. Per-inode selection states come from
 * addDirStates and live in dirStates, where the key -1 stands for the root. checkedDirectories
 * holds saved CheckedDirectory records. A caller sets a FileSystemSession and a starting
 * directory, then calls getNextChecked until it returns null. The walk keeps its place in
 * transient maps that record, per directory, its pending subdirectories, its pending files and its
 * parent; only the ids, device, checkedDirectories and dirStates are serialized.
 */
package com.dalralin.backup.server.filelayer.list.checked;

import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.fs.FileNode;
import com.dalralin.backup.server.fs.FileSystemSession;
import com.dalralin.backup.server.fs.FsDirectory;
import com.dalralin.backup.server.fs.FsInode;
import com.dalralin.backup.server.fs.FsInodeUtil;
import com.dalralin.util.ServerException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class CheckedFileList implements Serializable{
    
	 private static final long serialVersionUID = 1L;
	 

	public static final int CHECKED_NONE = 0;

	public static final int CHECKED_FULL = 1;

	public static final int CHECKED_PARTIAL = 2;

	/**
	 * Key in dirStates for the root; getDirState exempts it from the root-is-full shortcut, which
	 * is what stops isCheckedFull and getDirState from calling each other forever.
	 */
	public static final long ROOT_VALUE = -1L;

	protected long setID;

	protected long incrementalID;

	protected String device;

	protected transient Long baseInodeNumber = null;

	/**
	 * Directory the walk is positioned in; with both lastFile and lastDirectory null, the next
	 * call lists it afresh.
	 */
	protected transient CheckedDirectory currentDirectory = null;

	/**
	 * Non-null when the previous result was a file of currentDirectory, so the next call keeps
	 * draining that directory's file list.
	 */
	protected transient CheckedFile lastFile = null;

	/**
	 * Set only when climbing back from a child, so the next call resumes with the parent's
	 * remaining subdirectories instead of listing the parent again.
	 */
	protected transient CheckedDirectory lastDirectory = null;

	protected transient List currentFileNames = null;

	protected transient FileSystemSession diskSafeFileReader = null;

	protected transient Integer currentState = null;

	/**
	 * These maps are transient and so null after deserialization, which is why getNextChecked
	 * recreates them before use.
	 */
	protected transient Map parentStateMap = new HashMap();

	/**
	 * Child directory to parent; goUpOneLevel climbs through it and getDirectoryState follows it
	 * to inherit a full state.
	 */
	protected transient Map childParentMap = new HashMap();

	/**
	 * Directory to LinkedList of subdirectories not yet visited; the casts elsewhere rely on
	 * findCheckedDirectories returning a LinkedList.
	 */
	protected transient Map parentDirectoryMap = new HashMap();

	protected transient Map parentFileMap = new HashMap();

	/**
	 * Keyed by whatever getParentInode returns, and looked up by inode number in getDirectory.
	 */
	protected TreeMap checkedDirectories;

	/**
	 * Inode number (Long) to state (Integer 1 or 2); reset sets it to null, so state lookups need
	 * addDirStates first.
	 */
	protected HashMap dirStates;

	private static final String[] STRINGS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode("") };

	private static Logger logger = Logger.getLogger(CheckedFileList.class
			.getName());

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int key;
			switch (i % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 9;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public CheckedFileList(long setID, long incrementalID, String device) {
		reset(setID, incrementalID, device);
	}

	/**
	 * Replaces the selection data and ids but leaves the walk's transient state as it is.
	 */
	public void reset(long setID, long incrementalID, String device) {
		this.checkedDirectories = new TreeMap();
		this.dirStates = null;
		this.setID = setID;
		this.incrementalID = incrementalID;
		this.device = device;
	}

	public boolean isSameList(long setID, long incrementalID, String device) {
		if (setID != this.setID) {
			return false;
		}
		if (incrementalID != this.incrementalID) {
			return false;
		}
		// A null device argument throws NullPointerException here.
		if (!device.equals(this.device)) {
			return false;
		}
		return true;
	}

	public CheckedDirectory getDirectory(Long parentInodeNumber) {
		return ((CheckedDirectory) this.checkedDirectories
				.get(parentInodeNumber));
	}

	public void printInodes() {
		logger.debug(STRINGS[6]);
		for (Iterator iter = this.checkedDirectories.keySet().iterator(); iter
				.hasNext();) {
			logger.debug(STRINGS[5] + (Long) iter.next() + STRINGS[7]);
		}
	}

	public void putCheckedDirectory(CheckedDirectory cDir) {
		this.checkedDirectories.put(cDir.getParentInode(), cDir);
	}

	public CheckedDirectory removeCheckedDirectory(Long inodeNumber) {
		return ((CheckedDirectory) this.checkedDirectories.remove(inodeNumber));
	}

	/**
	 * Drops every saved directory whose key has no entry in dirStates; removing through the
	 * key-set iterator removes the mapping itself.
	 */
	public void cleanUncheckedDirectories() {
		for (Iterator iter = this.checkedDirectories.keySet().iterator(); iter
				.hasNext();) {
			Long id = (Long) iter.next();
			if (!this.dirStates.containsKey(id)) {
				iter.remove();
			}
		}
	}

	/**
	 * Each string must parse as a long; the first bad one throws NumberFormatException, and the
	 * entries already added remain.
	 */
	private void addArrayLong(HashMap dirStates, String[] directories, int state)
			throws NumberFormatException {
		for (int i = 0; i < directories.length; ++i) {
			logger.debug(directories[i] + " " + state);
			dirStates.put(new Long(directories[i]), new Integer(state));
		}
	}

	public void addDirStates(String[] oneStart, String[] twoStart)
			throws FileLayerException {
		// Capacity is 1.5 times the entry count; an inode listed in both arrays ends up with state
		// 2, because twoStart is added last.
		this.dirStates = new HashMap((oneStart.length + twoStart.length) * 3
				/ 2);
		try {
			addArrayLong(this.dirStates, oneStart, 1);
			addArrayLong(this.dirStates, twoStart, 2);
		} catch (NumberFormatException nfe) {
			throw new FileLayerException(STRINGS[8], nfe);
		}
	}

	public void addDirStates(Long[] oneStart, Long[] twoStart) {
		this.dirStates = new HashMap((oneStart.length + twoStart.length) * 3
				/ 2);
		for (int i = 0; i < oneStart.length; ++i) {
			this.dirStates.put(oneStart[i], new Integer(1));
		}
		for (int i = 0; i < twoStart.length; ++i) {
			this.dirStates.put(twoStart[i], new Integer(2));
		}
	}

	public boolean isDirCheckedFull(long inode) {
		int dirState = getDirState(inode);

		return (dirState == 1);
	}

	public boolean isDirCheckedPartial(long inode) {
		int dirState = getDirState(inode);
		return (dirState == 2);
	}

	/**
	 * If the root entry is 1, every other inode reports 1 whatever its own entry. For example,
	 * {-1:1} gives 1 for inode 42, while {-1:2, 42:1} gives 1 for 42 and 0 for an absent inode 7.
	 */
	public int getDirState(long inode) {
		if (inode != ROOT_VALUE && isCheckedFull().booleanValue()) {
			return 1;
		}
		Integer incr = (Integer) this.dirStates.get(new Long(inode));
		if (incr == null) {
			return 0;
		}
		return incr.intValue();
	}

	/**
	 * True when the root has state 1 or 2, meaning something is selected.
	 */
	public Boolean hasAnyChecked() {
		int dirState = getDirState(-1L);
		if (logger.isDebugEnabled()) {
			logger.debug(STRINGS[4] + dirState);
		}
		return Boolean.valueOf(dirState != 0);
	}

	public Boolean isCheckedFull() {
		return Boolean.valueOf(getDirState(-1L) == 1);
	}

	public String getDevice() {
		return this.device;
	}

	public long getIncrementalID() {
		return this.incrementalID;
	}

	public long getSetID() {
		return this.setID;
	}

	@Override
	public String toString() {
		StringBuffer sbuf = new StringBuffer();
		String newline = "\n";
		// TreeMap iteration puts one entry per line in ascending key order.
		for (Iterator iter = this.checkedDirectories.entrySet().iterator(); iter
				.hasNext();) {
			Map.Entry element = (Map.Entry) iter.next();
			sbuf.append(element).append(newline);
		}
		return sbuf.toString();
	}

	public String dirStatesToString() {
		StringBuffer sbuf = new StringBuffer();
		String newline = "\n";
		for (Iterator iter = this.dirStates.keySet().iterator(); iter.hasNext();) {
			Long element = (Long) iter.next();
			sbuf.append(element).append(STRINGS[0]).append(
					this.dirStates.get(element)).append(newline);
		}
		return sbuf.toString();
	}

	/**
	 * Clearing both markers makes the next getNextChecked run initCurrentDir on the new directory.
	 */
	public void setCurrentDirectory(CheckedDirectory currentDirectory) {
		this.currentDirectory = currentDirectory;
		this.lastFile = null;
		this.lastDirectory = null;
	}

	public CheckedDirectory getCurrentDirectory() {
		return this.currentDirectory;
	}

	public FileSystemSession getDiskSafeFileReader() {
		return this.diskSafeFileReader;
	}

	public void setDiskSafeFileReader(FileSystemSession diskSafeFileReader) {
		this.diskSafeFileReader = diskSafeFileReader;
	}

	/**
	 * The order of the checks decides the step: list a new directory, continue its files, or
	 * resume its subdirectories after returning from a child.
	 */
	public CheckedFile getNextChecked() throws ServerException {
		if (this.parentStateMap == null) {
			this.parentStateMap = new HashMap();
		}
		if (this.childParentMap == null) {
			this.childParentMap = new HashMap();
		}
		if (this.parentDirectoryMap == null) {
			this.parentDirectoryMap = new HashMap();
		}
		if (this.parentFileMap == null) {
			this.parentFileMap = new HashMap();
		}

		if (this.currentDirectory == null) {
			return null;
		}

		if ((this.lastFile == null) && (this.lastDirectory == null)) {
			return initCurrentDir();
		}

		if (this.lastFile != null) {
			return getNextFile();
		}

		if (this.lastDirectory != null) {

			return getNextDirectory();
		}

		return null;
	}

	/**
	 * Reached after climbing back from a child; it enters the next sibling subdirectory, or climbs
	 * further once none are left.
	 */
	protected CheckedFile getNextDirectory() throws ServerException {
		if (((LinkedList) this.parentDirectoryMap.get(this.currentDirectory))
				.isEmpty()) {
			this.parentDirectoryMap.remove(this.currentDirectory);
			return goUpOneLevel();
		}
		this.lastFile = null;
		this.lastDirectory = null;
		this.currentDirectory = ((CheckedDirectory) ((LinkedList) this.parentDirectoryMap
				.get(this.currentDirectory)).removeFirst());
		return this.currentDirectory;
	}

	/**
	 * When the files run out, it enters the first pending subdirectory with both markers null, so
	 * that child is listed on the next call.
	 */
	protected CheckedFile getNextFile() throws ServerException {
		if (((LinkedList) this.parentFileMap.get(this.currentDirectory))
				.isEmpty()) {
			this.lastFile = null;
			this.parentFileMap.remove(this.currentDirectory);
			if (!((LinkedList) this.parentDirectoryMap.get(this.currentDirectory))
					.isEmpty()) {
				this.lastDirectory = null;
				this.currentDirectory = ((CheckedDirectory) ((LinkedList) this.parentDirectoryMap
						.get(this.currentDirectory)).removeFirst());
				return this.currentDirectory;
			}
			return goUpOneLevel();
		}
		this.lastFile = ((CheckedFile) ((LinkedList) this.parentFileMap
				.get(this.currentDirectory)).removeFirst());
		return this.lastFile;
	}

	/**
	 * Files are returned before subdirectories. A directory with neither climbs straight back to
	 * its parent within the same call.
	 */
	protected CheckedFile initCurrentDir() throws ServerException {
		List files = findCheckedFiles(this.currentDirectory);
		List dirs = findCheckedDirectories(this.currentDirectory);
		this.parentDirectoryMap.put(this.currentDirectory, dirs);
		Iterator iter = dirs.iterator();
		while (iter.hasNext()) {
			CheckedDirectory dir = (CheckedDirectory) iter.next();
			this.childParentMap.put(dir, this.currentDirectory);
		}
		this.parentFileMap.put(this.currentDirectory, files);
		if (!files.isEmpty()) {
			this.lastFile = ((CheckedFile) ((LinkedList) this.parentFileMap
					.get(this.currentDirectory)).removeFirst());
			return this.lastFile;
		}
		if (!dirs.isEmpty()) {
			this.currentDirectory = ((CheckedDirectory) ((LinkedList) this.parentDirectoryMap
					.get(this.currentDirectory)).removeFirst());
			this.lastDirectory = null;
			return this.currentDirectory;
		}
		return goUpOneLevel();
	}

	/**
	 * The walk ends with null when the directory has no recorded parent, as for the starting
	 * directory. Otherwise it marks lastDirectory and recurses through getNextChecked to resume at
	 * the parent.
	 */
	protected CheckedFile goUpOneLevel() throws ServerException {
		this.parentDirectoryMap.remove(this.currentDirectory);
		CheckedDirectory tmpDirectory = (CheckedDirectory) this.childParentMap
				.get(this.currentDirectory);
		this.childParentMap.remove(this.currentDirectory);
		if (tmpDirectory != null) {
			this.lastDirectory = this.currentDirectory;
			this.currentDirectory = tmpDirectory;
			return getNextChecked();
		}
		return null;
	}

	/**
	 * Full state is inherited recursively, so a child of a full directory reports 1 even without
	 * its own entry. Next comes the directory's own entry, then the root entry for the empty path.
	 */
	public int getDirectoryState(CheckedDirectory dir) {
		if ((this.childParentMap.containsKey(dir))
				&& (getDirectoryState((CheckedDirectory) this.childParentMap
						.get(dir)) == 1)) {
			return 1;
		}
		if (this.dirStates.containsKey(dir.getInodePtr().getInodeNumber())) {
			return ((Integer) this.dirStates.get(dir.getInodePtr()
					.getInodeNumber())).intValue();
		}
		if (dir.getPath().equals("")) {
			return ((Integer) this.dirStates.get(Long.valueOf(-1L))).intValue();
		}
		return 0;
	}

	public LinkedList findCheckedDirectories(CheckedDirectory cDir)
			throws ServerException {
		FsDirectory dir = this.diskSafeFileReader.getDirectoryById(cDir
				.getInode());
		int state = getDirectoryState(cDir);
		Map children = dir.getEntries();
		LinkedList results = new LinkedList();
		Iterator iter = children.keySet().iterator();
		while (iter.hasNext()) {
			String filename = (String) iter.next();
			// Empty names and one reserved name from the constant table are never treated as
			// children.
			if (filename.equals("")) {
				continue;
			}
			if (filename.equals(STRINGS[3]))
				continue;
			FileNode fileNodePtr = (FileNode) children.get(filename);
			FsInode childInode = null;
			// An entry whose inode cannot be read is logged and skipped, so one bad entry does not
			// stop the listing.
			try {
				childInode = this.diskSafeFileReader.getIdByPath(fileNodePtr);
			} catch (Exception e) {
				logger.warn(STRINGS[2] + filename + STRINGS[1], e);
				continue;
			}
			// Only type 16384 is kept here; findCheckedFiles drops exactly that type, so the two
			// lists split a directory's entries between them.
			if (FsInodeUtil.getFileType(childInode) != 16384) {
				continue;
			}
			// A saved record is reused when one exists for the child's inode. Otherwise a new one
			// marks all files as checked only if this directory is full.
			CheckedDirectory checkedDirectory = getDirectory(fileNodePtr
					.getInodeNumber());
			if (checkedDirectory == null) {
				checkedDirectory = new CheckedDirectory(cDir.getInodePtr()
						.getInodeNumber());
				checkedDirectory
						.setAllFilesChecked(state == CHECKED_FULL ? true
								: false);
			}
			checkedDirectory.setInode(childInode);
			checkedDirectory.setInodePtr(fileNodePtr);
			checkedDirectory.setPath(cDir.getPath() + filename + "");

			// The parent link must exist before getDirectoryState below, so the child can inherit
			// a full state; excluded children have it removed again.
			this.childParentMap.put(checkedDirectory, cDir);

			int currentState = (state == CHECKED_FULL) ? CHECKED_FULL
					: getDirectoryState(checkedDirectory);
			if (currentState != CHECKED_NONE)
				results.add(checkedDirectory);
			else {
				this.childParentMap.remove(checkedDirectory);
			}
		}
		return results;
	}

	/**
	 * Returns an empty list for an unselected directory. A partial directory that is not marked
	 * all-files-checked yields only its recorded file names; otherwise every entry is considered.
	 */
	public LinkedList findCheckedFiles(CheckedDirectory cDir)
			throws ServerException {
		LinkedList results = new LinkedList();
		FsDirectory dir = this.diskSafeFileReader.getDirectoryById(cDir
				.getInode());
		int dState = getDirectoryState(cDir);
		if (dState == CHECKED_NONE) {
			return results;
		}

		Map children = dir.getEntries();

		LinkedList searchElements = new LinkedList();
		if ((dState != CHECKED_FULL)
				&& ((cDir == null) || (!cDir.isAllFilesChecked()))) {
			if (cDir != null)
				searchElements.addAll(cDir.getCheckedFileNames());
		} else {
			searchElements.addAll(children.keySet());
		}

		Iterator iter = searchElements.iterator();
		while (iter.hasNext()) {
			String filename = (String) iter.next();
			if (filename.equals("")) {
				continue;
			}
			if (filename.equals(STRINGS[3]))
				continue;
			String filepath = cDir.getPath() + filename;
			FileNode file = null;
			FsInode newInode = null;
			try {
				file = (FileNode) children.get(filename);
				newInode = this.diskSafeFileReader.getIdByPath(file);
			} catch (Exception e) {
				logger.warn(STRINGS[2] + filepath + STRINGS[1], e);
				continue;
			}
			// Directories are left to findCheckedDirectories.
			if (FsInodeUtil.getFileType(newInode) == 16384) {
				continue;
			}

			// Each file is returned with its full path, which is the directory path followed by
			// the entry name.
			results.add(new CheckedFile(filepath, newInode, file));
		}
		return results;
	}
}
